package app.ui2;

import androidx.leanback.widget.OooO0OO_2;

/**
 * Fixes the type parameter of OooO0OO_2 to EpgRow.
 */
public interface ProgramGroupRow extends OooO0OO_2<EpgRow> {
}
