/*
 * Builds view models that take a single long id, passing this factory's id to whichever of six
 * classes is requested; any other class yields null.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BookmarksViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Passed unchanged to every view model this factory creates.
     */
    private long id;

    public BookmarksViewModelFactory(long id) {
        super();
        this.id = id;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == ItemViewModel.class) {
            return (T) new ItemViewModel(id);
        }
        if (modelClass == PlaylistViewModel.class) {
            return (T) new PlaylistViewModel(id);
        }
        if (modelClass == ChannelsViewModel.class) {
            return (T) new ChannelsViewModel(id);
        }
        if (modelClass == EpgViewModel.class) {
            return (T) new EpgViewModel(id);
        }
        if (modelClass == ChannelSelectionViewModel.class) {
            return (T) new ChannelSelectionViewModel(id);
        }
        if (modelClass == ItemSelectionViewModel.class) {
            return (T) new ItemSelectionViewModel(id);
        }
        return null;
    }
}
