/*
 * Manages the wizard bundle list, plus running and deleting a single wizard. getItems creates the
 * list on first access and loads it on a background thread. runWizard parses a URL in the
 * background and calls the callback when done, whether or not parsing succeeded. The URL checker
 * tracks pending checks: markProcessedItems queues every item and starts it, and clearSelection
 * stops it.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;
import com.calrinor.lazyiptvdeluxe.wizard.WizardParser;

import java.util.List;

import app.core.UrlChecker;

import app.model.StreamSource;

import app.iptv.images.UrlCheckStatus;

import app.database.AppDatabase;

import app.epg2.Wizard;

import app.callback.ClearCallback;

import tasks.BackgroundTask;
import tasks.CallbackTask;

import app.lifecycle.bridge.ObservableLiveData;

public class WizardViewModel extends PlaceholderViewModel
{
	private UrlChecker loadingState = new UrlChecker(false);
	private ObservableLiveData<List<Wizard>> items;


	public UrlChecker getLoadingState()
	{
		return loadingState;
	}


	public void loadItems()
	{
		BackgroundTask.runAsync(new BackgroundTask.Job() {
			@Override
			public void run()
			{
				// Requires getItems to have created the list, since this posts to the field
				// directly.
				items.postValue(AppDatabase.getDatabase().wizardDao().getAllBundles());
			}
		});
	}

	public void runWizard(final Context context, final String url, final ClearCallback callback)
	{
		CallbackTask.runAsync(new CallbackTask.Listener() {
			Wizard item;

			@Override
			public void onRun()
			{
				WizardParser parser = new WizardParser();
				item = parser.parse(new StreamSource(url));

				// A null or invalid parse shows an error toast. The callback still runs in onDone,
				// so it cannot tell success from failure. Only a valid item is reset, and it is
				// not stored in this view model.
				if(item == null || !item.isValid())
				{
					ToastExtended.showErrorUI(context, R.string.toast_wizard_error);
				}
				else
				{
					item.resetUpdate();
				}
			}

			@Override
			public void onDone()
			{
				callback.onClear();
			}
		});
	}


	/**
	 * Deletes the wizard on a background thread, then calls the callback on completion.
	 */
	public void deleteItem(final Wizard item, final ClearCallback callback)
	{
		CallbackTask.runAsync(new CallbackTask.Listener() {

			@Override
			public void onRun()
			{
				item.delete();
			}

			@Override
			public void onDone()
			{
				callback.onClear();
			}
		});
	}


	public LiveData<List<Wizard>> getItems()
	{
		if(items == null)
		{
			items = new ObservableLiveData<>();
			// The first access triggers the load; later calls return the same instance.
			loadItems();
		}
		return items;
	}


	public boolean hasItems()
	{
		// Reads the field directly, so getItems must have been called first.
		List<Wizard> list = items.getValue();
		return list != null && list.size() > 0;
	}

	public boolean isLoading()
	{
		return loadingState.hasPending();
	}

	public void clearSelection()
	{
		loadingState.stop();
	}

	public void selectItems()
	{
		// Resets statuses against whatever list is posted now, which may still be null just after
		// creation.
		loadingState.resetStatuses(getItems().getValue());
	}

	public void markProcessedItems()
	{
		// Stops first so the queued requests start together. A posted list is required, because
		// the loop reads it without a null check.
		loadingState.stop();

		for(Object item : getItems().getValue())
		{
			if(item instanceof Wizard)
			{
				Wizard recordItem = (Wizard) item;
				loadingState.addRequest(recordItem, recordItem.urlQuery);
				recordItem.syncState = UrlCheckStatus.processed;
			}
		}

		loadingState.start();
	}
}
