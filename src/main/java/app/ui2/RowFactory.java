/*
 * Creates a DialogHelper for the given row id.
 */
package app.ui2;

public interface RowFactory {
	DialogHelper createRow(int rowId);
}
