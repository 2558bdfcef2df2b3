/*
 * Empty view model with no state or methods of its own.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

public class PlaceholderViewModel extends ViewModel {
}
