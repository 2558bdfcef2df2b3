/*
 * Builds a catchup stream URL for a program from a live URL and a Catchup setting. resolveUrl
 * first parses the live URL into the urlParts field, then picks a template by the effective mode.
 * buildUrl fills that template's placeholders with URL parts and with times derived from the
 * program start plus a shift. buildUrl reads urlParts without parsing, so it depends on a prior
 * parseUrl call; the parts stay on the instance between calls.
 */
package app.catchup;

import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.net.URI;
import java.net.URISyntaxException;

import app.epg2.Program;

public class ChannelTimeUtils {
    private UrlParts urlParts = null;

    private interface ValueSupplier {
        String getValue();
    }

    public class UrlParts {
        public String domain = "";
        public String path = "";
        public String pathBeforeExt = "";
        public String pathExt = "";
        public String params = "";

        public boolean parse(String input) {
            try {
                URI uri = new URI(input);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    domain = scheme.concat("://").concat(uri.getAuthority());
                } else {
                    domain = uri.getAuthority();
                }
                path = uri.getPath();
                int lastDot = path.lastIndexOf('.');
                if (lastDot > -1) {
                    pathBeforeExt = path.substring(0, lastDot);
                    pathExt = path.substring(lastDot);
                } else {
                    pathBeforeExt = path;
                    pathExt = "";
                }
                int qPos = input.indexOf('?');
                if (qPos > -1) {
                    params = input.substring(qPos);
                } else {
                    params = "";
                }
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private void parseUrl(String input) {
        if (urlParts == null) {
            urlParts = new UrlParts();
        }
        urlParts.parse(input);
    }

    /**
     * Only the first candidate present is replaced, at every occurrence, and the supplier runs
     * only then, so a time is computed at most once per call. Later candidates in the list stay in
     * the text.
     */
    public String replaceFirstPlaceholder(String input, String[] candidates, ValueSupplier cb) {
        for (String placeholder : candidates) {
            if (input.contains(placeholder)) {
                return input.replace(placeholder, cb.getValue());
            }
        }
        return input;
    }

    /**
     * Times are divided by 1000, turning millisecond values into seconds, except {duration}, which
     * stays in milliseconds; {program_length_sec} uses the duration in seconds.
     */
    public String buildUrl(String template, String originUrl, Program program, long shift) {
        // Each quoted ${...} form is listed before its bare {...} form because the bare text lies
        // inside the quoted one; replacing the bare form first would leave a stray $.
        String quoted_ts = "${timestamp}";
        String ts = "{timestamp}";
        String current_ts = "${timeshift}";
        String timeshift = "{timeshift}";

        String quoted_program_start_ts = "${start}";
        String program_start_ts = "{start}";
        String quoted_program_offset = "${offset}";
        String program_offset = "{offset}";

        String quoted_program_duration = "${duration}";
        String program_duration = "{duration}";


        // replace known placeholders
        template = template
                .replace("{url}", originUrl)
                .replace("{url_domain}", urlParts.domain)
                .replace("{url_path}", urlParts.path)
                .replace("{url_path_before_ext}", urlParts.pathBeforeExt)
                .replace("{url_path_ext}", urlParts.pathExt)
                .replace("{url_params}", urlParts.params)
                .replace("{program_length_sec}", String.valueOf(program.getDurationSeconds()));

        // replace placeholders whose values are computed at replacement time
        template = replaceFirstPlaceholder(
                template,
                new String[]{quoted_ts, ts},
                new ValueSupplier() {
                    public String getValue() {
                        return String.valueOf(BaseApplication.now() / 1000L);
                    }
                }
        );
        // Only the first of these four that is found gets filled, so a template holding both
        // {timeshift} and {start} keeps {start} as text.
        template = replaceFirstPlaceholder(
                template,
                new String[]{current_ts, timeshift, quoted_program_start_ts, program_start_ts},
                new ValueSupplier() {
                    public String getValue() {
                        return String.valueOf((program.startTime + shift) / 1000L);
                    }
                }
        );
        template = replaceFirstPlaceholder(
                template,
                new String[]{quoted_program_offset, program_offset},
                new ValueSupplier() {
                    public String getValue() {
                        // Seconds elapsed since the shifted start: with startTime 1,000,000 ms,
                        // shift 60,000 and now 1,300,000, {start} is 1060 and {offset} is 240.
                        return String.valueOf((BaseApplication.now() - (program.startTime + shift)) / 1000L);
                    }
                }
        );
        template = replaceFirstPlaceholder(
                template,
                new String[]{quoted_program_duration, program_duration},
                new ValueSupplier() {
                    public String getValue() {
                        return String.valueOf(program.getDurationMillis());
                    }
                }
        );
        return template;
    }

    /**
     * Any exception while parsing or choosing a template falls back to the plain URL. buildUrl
     * runs outside the try, and even mode no still passes the URL through placeholder
     * substitution.
     */
    public String resolveUrl(String url, Catchup catchup, Program program, long startOffset) {
        String template;
        try {
            parseUrl(url);
            switch (catchup.getMode()) {
                case no:
                    template = url;
                    break;
                case auto:
                    if (TextUtils.isEmpty(catchup.catchupTemplate)) {
                        template = url;
                        break;
                    }
                    template = catchup.catchupTemplate;
                    break;
                case custom:
                    if (TextUtils.isEmpty(catchup.catchupTemplate)) {
                        template = url;
                        break;
                    }
                    template = catchup.catchupTemplate;
                    break;
                case append:
                    if (TextUtils.isEmpty(catchup.catchupTemplate)) {
                        template = url;
                        break;
                    }
                    if (catchup.catchupTemplate.contains("?") && url.contains("?")) {
                        catchup.catchupTemplate = catchup.catchupTemplate.replace("?", "&");
                    }
                    template = url.concat(catchup.catchupTemplate);
                    break;
                case shift:
                    template = "{url}?utc={timeshift}&lutc={timestamp}";
                    break;
                case timeshift:
                    template = "{url}?timeshift={timeshift}&timenow={timestamp}";
                    break;
                case offset:
                    template = "{url_domain}{url_path_before_ext}{url_path_ext}?offset={offset}";
                    break;
                case offset_negative:
                    template = "{url_domain}{url_path_before_ext}{url_path_ext}?offset=-{offset}";
                    break;
                case flussonic:
                    template = "{url_domain}{url_path_before_ext}-{timeshift}-{program_length_sec}{url_path_ext}{url_params}";
                    break;
                default:
                    template = url;
            }
        } catch (Exception e) {
            e.printStackTrace();
            template = url;
        }
        return buildUrl(template, url, program, startOffset);
    }
}
