/*
 * Plain leanback Row subclass that adds no fields or behaviour.
 */
package app.tv.rows;

import androidx.leanback.widget.Row;

public class BasicRow extends Row {
}
