/*
 * Holds a channel's catchup settings as read from JSON and answers whether catchup is on and how
 * many days back a program may be replayed. merge builds a private fallback from this object and a
 * second source; once that fallback exists, isCatchupEnabled, isCatchupAvailable and getMode
 * answer from it instead of this object's own fields. A value of -1 in catchupState or catchupDays
 * means unset, and merge and fillDefaults use that to decide what to take from the other source.
 */
package app.catchup;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.epg2.Program;

import app.util.StringUtils;

public class Catchup implements Serializable {
    private Catchup fallback =null;

    /**
     * 0 turns catchup off, setMode writes 1 for explicit modes, and -1 means unset.
     */
    @SerializedName("catchup_state")
    public int catchupState = -1;

    @SerializedName("mode_catchup")
    public String catchupMode = "";

    @SerializedName("catchup_days")
    public int catchupDays = -1;

    @SerializedName("catchup_template")
    public String catchupTemplate = "";

    public Catchup ensureFallback() {
        if (fallback == null) {
            fallback = new Catchup();
        }
        return fallback;
    }

    /**
     * Reads only this object's fields, not the fallback. Unset or zero days give the mode's
     * default: an empty or unknown mode name parses as auto and gives 3, and mode no gives 0.
     */
    public int getCatchupDays() {
        if (catchupDays > 0) {
            return catchupDays;
        }

        return CatchupMode.fromName(catchupMode).getRequiredDays();
    }

    /*
    catchup is enabled unless the state is 0, when:
    a mode other than auto/no has days > 0
    or a template is set
     */
    public boolean isCatchupEnabled() {
        if (hasFallback()) {
            return fallback.isCatchupEnabled();
        }
        if (catchupState == 0) {
            return false;
        }

        CatchupMode mode = getMode();
        // Uses the raw catchupDays, not getCatchupDays, so mode shift with days -1 counts as
        // enabled only when a template is set.
        if ((mode == CatchupMode.auto || mode == CatchupMode.no) || catchupDays <= 0) {
            return !TextUtils.isEmpty(catchupTemplate);
        } else {
            return true;
        }
    }

    public boolean isCatchupAvailable(Program program) {
        if (program == null) {
            return false;
        }
        if (hasFallback()) {
            return fallback.isCatchupAvailable(program);
        }
        if (isCatchupEnabled()) {
            // Passes getCatchupDays(), so unset or zero days give the mode's default.
            return program.isWithinDays(getCatchupDays());
        }
        return false;
    }

    /**
     * Each fallback field takes this object's value unless it is unset (-1 state or days, empty
     * template, or a mode parsing as no or auto), and otherwise takes the argument's value.
     * Example: own days -1, argument days -1 and argument mode shift give fallback days 3.
     */
    public void merge(Catchup catchup) {
        ensureFallback();
        fallback.catchupState = catchupState == -1 ? catchup.catchupState : catchupState;
        CatchupMode mode = CatchupMode.fromName(catchupMode);
        fallback.catchupMode = mode == CatchupMode.no || mode == CatchupMode.auto ? catchup.catchupMode : catchupMode;
        fallback.catchupDays = catchupDays == -1 ? catchup.catchupDays : catchupDays;
        if (fallback.catchupDays == -1) {
            fallback.catchupDays = CatchupMode.fromName(fallback.catchupMode).getRequiredDays();
        }
        fallback.catchupTemplate = TextUtils.isEmpty(catchupTemplate) ? catchup.catchupTemplate : catchupTemplate;
    }

    public boolean hasFallback() {
        return fallback != null;
    }

    public void setMode(CatchupMode mode, int catchup_days, String template) {
        catchupMode = mode.getKey();
        switch (mode) {
            case no:
                catchupState = 0;
                catchupTemplate = "";
                break;
            case auto:
                catchupState = -1;
                catchupTemplate = template;
                break;
            default:
                if (getMode().isEnabled()) {
                    catchupDays = catchup_days;
                }
                catchupState = 1;
                catchupTemplate = template;
        }
        // getMode() returns the fallback's mode when one exists, not the mode just set. Without a
        // fallback, mode no ends with days 0 and every other mode takes catchup_days.
        if (getMode().isEnabled()) {
            catchupDays = catchup_days;
        } else {
            catchupDays = 0;
        }
    }

    /**
     * Runs only while catchupState is unset. It copies a non-empty mode and template and any days
     * of 0 or more, leaves catchupState as it is, and returns whether it ran.
     */
    public boolean fillDefaults(Catchup catchup) {
        if (catchupState == -1) {
            if (!TextUtils.isEmpty(catchup.catchupMode)) {
                catchupMode = catchup.catchupMode;
            }
            if (catchup.catchupDays > -1) {
                catchupDays = catchup.catchupDays;
            }
            if (!TextUtils.isEmpty(catchup.catchupTemplate)) {
                catchupTemplate = catchup.catchupTemplate;
            }
            return true;
        }
        return false;
    }

    public String describe() {
        return StringUtils.joinTrimmed(" \u2022 ",
                String.valueOf(catchupState),
                catchupMode,
                String.valueOf(catchupDays),
                catchupTemplate
        );
    }

    public CatchupMode getMode() {
        if (hasFallback()) {
            return fallback.getMode();
        } else {
            return CatchupMode.fromName(catchupMode);
        }

    }
}
