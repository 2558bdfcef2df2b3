/*
 * No-op base for value callbacks; isActive defaults to false.
 */
package app.ui2;

public abstract class AbstractValueCallback {

	public boolean isActive() { return false; }

	public void onValueChanged(float value) {
	}

	public void onNumberChanged(Number value) {}

}
