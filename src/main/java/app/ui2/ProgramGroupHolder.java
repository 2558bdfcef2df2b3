package app.ui2;

import androidx.leanback.widget.BaseOnItemViewClickedListener;

/**
 * Fixes the type parameter of BaseOnItemViewClickedListener to EpgRow.
 */
public interface ProgramGroupHolder extends BaseOnItemViewClickedListener<EpgRow> {
}
