/*
 * Holds one guide programme with start and end as epoch milliseconds. The live, past and future
 * checks compare these against BaseApplication.now(), and the text methods format them through
 * TimeRangeFormatter. The static factories build placeholder programmes with channelSid -1,
 * optionally titled from a string resource. Extra string values live in a map that is created on
 * the first putExtra.
 */
package app.epg2;

import android.text.TextUtils;
import android.util.Pair;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.Serializable;
import java.util.HashMap;

import app.model.TagSet;
import app.util.TimeRangeFormatter;
import app.util.StringUtils;

public class Program implements Serializable {
    public String eventId;
    public Long channelSid;
    public Long sid;
    public Long startTime;
    public Long endTime;
    public String title;
    public String channelName;
    public TagSet details;

    private HashMap<String, String> extras;

    public Program(Long channelSid) {
        this.channelSid = channelSid;
        this.details = new TagSet();
    }

    public String getTimeRangeUpper() {
        return TimeRangeFormatter.formatDateRange(startTime, endTime).toUpperCase();
    }

    public String getTimeRangeText() {
        return formatTime(startTime)
                .concat(" - ")
                .concat(formatTime(endTime));
    }

    public String getTitleWithTime() {
        return TimeRangeFormatter.formatTimeRange(startTime, endTime)
                .concat(" ")
                .concat(title);
    }

    /**
     * The category tags in capitals, or null when the programme has no details or no tags.
     */
    public String getCategoryText() {
        return details != null && details.tags != null ? details.tags.toUpperCase() : null;
    }

    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        // Tags go in parentheses with no space, so title News with tags live gives News(live).
        // details must be non-null here.
        if (!TextUtils.isEmpty(details.tags)) {
            sb.append("(");
            sb.append(details.tags);
            sb.append(")");
        }
        return sb.toString();
    }

    public String getExtra(String name) {
        return extras != null && name != null ? extras.get(name) : null;
    }

    public long getDurationMillis() {
        // Negative spans clamp to 0: start 3000 and end 1000 give 0 rather than -2000.
        long min = Math.max(0, endTime - startTime);
        return min;
    }

    public long getDurationSeconds() {
        return getDurationMillis() / 1000;
    }

    public int getProgressPercent() {
        return getProgressPercentAt(BaseApplication.now());
    }

    public String getStartDayUpper() {
        return TimeRangeFormatter.formatDayDate(startTime).toUpperCase();
    }

    public String getStartTimeText() {
        return StringUtils.capitalizeLowerCase(TimeRangeFormatter.formatDayTime(startTime));
    }

    public String getStartTimeString() {
        return formatTime(startTime);
    }

    /**
     * TimeRangeFormatter.computeTimeSlot maps the two times to a pair, which becomes a catch-up
     * placeholder.
     */
    public static Program fromPair(long s, long e) {
        Pair<Long, Long> pair = TimeRangeFormatter.computeTimeSlot(s, e);
        return catchup(pair.first, pair.second);
    }

    public static Program catchup(long s, long e) {
        return ofRangeTitled(s, e, R.string.catchup);
    }

    public static Program ofRangeTitled(long start, long end, int titleRes) {
        Program p = ofRange(start, end);
        p.title = BaseApplication.getAppContext().getString(titleRes);
        return p;
    }

    public static Program ofRange(long start, long end) {
        Program p = new Program(-1L);
        p.startTime = start;
        p.endTime = end;
        return p;
    }

    public int getProgressPercentAt(long at) {
        int progress = 0;

        try {
            long start = startTime;
            long end = endTime;
            // Floats keep the fraction: start 1000, end 5000 and at 2000 give 1000 / 4000 * 100 =
            // 25. The result is not clamped, so times before the start go negative and times after
            // the end exceed 100.
            float current = at - start;
            float total = end - start;
            progress = (int)(current / total * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progress;
    }

    public String formatTime(long time) {
        return TimeRangeFormatter.formatTime(time);
    }

    public boolean isLive() {
        return isLiveAt(BaseApplication.now());
    }

    public boolean isLiveAt(long at) {
        // Start is inclusive and end is exclusive: for 100 to 200, at 200 is no longer live.
        return (startTime <= at && endTime > at);
    }

    public boolean isWithinDays(int daysBefore) {
        long now = BaseApplication.now();
        // Days are multiplied by 86,400,000 ms, so 2 days gives 172,800,000.
        long lookBack = 3600L * 24L * 1000L * daysBefore;

        // True only for a start that is already past but inside the window.
        return (startTime < now) && startTime > now - lookBack;
    }

    public boolean isPast(PlaylistChannel listChannel) {
        // Past means both the start and the end lie before now.
        return startTime < BaseApplication.now() && endTime < BaseApplication.now();
    }

    public boolean isFuture() {
        return startTime > BaseApplication.now();
    }

    public void putExtra(String name, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(name, value);
    }

    public boolean isValid() {
        return !(TextUtils.isEmpty(eventId) ||
                TextUtils.isEmpty(title) ||
                startTime == null ||
                endTime == null);
    }

    public boolean isStartedBefore(long offset) {
        // With offset 60000, this is true once the programme began at least one minute ago.
        return startTime + offset <= BaseApplication.now();
    }

    @Override
    public String toString() {
        return formatTime(startTime).concat(" - ").concat(formatTime(endTime)).concat(" ").concat(title);
    }

    public boolean isSameRange(Program program) {
        // Compares the boxed times with equals, so value rather than identity decides.
        return program != null &&
                program.startTime.equals(this.startTime) &&
                program.endTime.equals(this.endTime);
    }

    public String getShareText() {
        return StringUtils.joinTrimmed("\n", getTimeRangeText(), title);
    }

    public String getFullText() {
        // Adds the channel name and tags after the share text's time range and title.
        return StringUtils.joinTrimmed("\n", getTimeRangeText(), title, "\n", channelName, details.tags);
    }
}
