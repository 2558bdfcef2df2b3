/*
 * Holds a list of programs and groups them lazily into day groups by each program's upper-cased
 * start-day label. A new group starts whenever the label differs from the previous program's, so
 * the list must be ordered by start time for each day to form one group. The groups are computed
 * once and cached, and findPosition uses them to map a time to a group index and a position within
 * that group, while findAt scans the flat list.
 */
package app.model;

import android.util.Pair;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.epg2.Program;

public class ProgramDays extends ArrayList<Program> {
    public class DayGroup {
        public ProgramDays programs;
        public String day;

        public DayGroup(String day) {
            this.day = day;
            this.programs = new ProgramDays();
        }

        public Program getLastProgram() {
            Program r = null;
            int s = this.programs.size();
            if (s > 0)
                r = this.programs.get(s - 1);
            return r;
        }


    }

    private ArrayList<DayGroup> groups = null;
    public ProgramDays() { }


    public ArrayList<DayGroup> getGroups() {
        // Programs added after the first call are not reflected, because the cached groups are
        // kept.
        if (groups == null) {
            groups = new ArrayList<DayGroup>();
            String dy = "";
            DayGroup group = null;
            String tmp = null;
            for (Program p : this) {
                tmp = p.getStartDayUpper();
                if (dy.equals(tmp)) {
                    group = groups.get(groups.size() - 1);
                }
                else {
                    group = new DayGroup(tmp);
                    groups.add(group);
                }
                group.programs.add(p);
                dy = tmp;
            }

        }

        return groups;
    }

    public String getDayCountText() {
        // Returns null until getGroups has built the groups at least once.
        if (groups != null) {
            String r = BaseApplication.getAppContext().getResources().getQuantityString(R.plurals.days, getGroups().size(), getGroups().size());
            r = String.format(r);
            return r;
        }
        return null;
    }

    public Pair<Integer, Integer> findPosition(long epoch) {
        int g = 0;
        int p = 0;
        ArrayList<DayGroup> groups = getGroups();
        for (DayGroup dayGroup : groups) {
            Program last = dayGroup.getLastProgram();
            // Skips any day whose last program ends at or before epoch, since no program in that
            // day can hold it.
            if (last != null && last.endTime > epoch) {

                p = 0;
                for (Program itm : dayGroup.programs) {
                    // Both bounds are strict, so a time exactly at a start or end does not match.
                    // The result pairs the group index with the index inside that group, and null
                    // means no program contains the time.
                    if (itm.startTime < epoch && epoch < itm.endTime)
                        return Pair.create(g, p);
                    p++;
                }
            }
            g++;


        }


        return null;
    }


    /**
     * Returns the program live at the given time stamp
     */
    public Program findAt(long epoch) {
        for (Program x : this) {
            if (x.isLiveAt(epoch))
                return x;
        }
        return null;
    }

    public ProgramDays(List<Program> source) { super(source); }

}
