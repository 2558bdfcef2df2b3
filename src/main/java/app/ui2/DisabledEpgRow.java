/*
 * EpgRow that cannot be selected; final, so subclasses can't re-enable it.
 */
package app.ui2;

public class DisabledEpgRow extends EpgRow {

	@Override
	public final boolean isSelectable() {
		return false;
	}
}
