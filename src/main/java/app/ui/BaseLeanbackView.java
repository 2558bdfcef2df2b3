package app.ui;

import androidx.leanback.widget.o0000OO0_2;

/**
 * Empty base so views share one superclass; adds no behaviour.
 */
public abstract class BaseLeanbackView extends o0000OO0_2
{

}
