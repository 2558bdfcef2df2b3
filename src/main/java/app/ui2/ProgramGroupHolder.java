package app.ui2;

import androidx.leanback.widget.OooO0O0_2;

/**
 * Fixes the type parameter of OooO0O0_2 to EpgRow.
 */
public interface ProgramGroupHolder extends OooO0O0_2<EpgRow> {
}
