/*
 * Empty ViewModel subclass adding no state or behaviour to the base.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.ViewModel;

public class AppViewModel extends ViewModel {
}
