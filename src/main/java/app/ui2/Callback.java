/*
 * Single-method callback signalled when work has finished; marked deprecated.
 */
package app.ui2;

@Deprecated
public interface Callback {
	void onFinished();
}
