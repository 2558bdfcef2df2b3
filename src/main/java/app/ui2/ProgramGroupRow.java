package app.ui2;

import androidx.leanback.widget.BaseOnItemViewSelectedListener;

/**
 * Fixes the type parameter of BaseOnItemViewSelectedListener to EpgRow.
 */
public interface ProgramGroupRow extends BaseOnItemViewSelectedListener<EpgRow> {
}
