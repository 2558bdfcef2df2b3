/*
 * Abstract TitleViewAdapter subclass that adds no members of its own.
 */
package app.ui;

import androidx.leanback.widget.TitleViewAdapter;

public abstract class BaseLeanbackView extends TitleViewAdapter
{

}
