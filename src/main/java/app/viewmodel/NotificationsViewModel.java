package app.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.callback.ActionCallback;
import app.database.AppDatabase;
import app.epg2.NotificationRecord;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.BackgroundTask;

/**
 * Keeps the notification list and reloads it after a notification record is deleted.
 */
public class NotificationsViewModel extends PlaceholderViewModel {

    /**
     * Created by the first getNotificationsLiveData call and null until then.
     */
    private ObservableLiveData<List> notifications;

    /**
     * Deletes the record, then reloads the list once the deletion reports it is done.
     */
    public void deleteAndReload(NotificationRecord record)
    {
       // Reloads once the deletion is done.
       record.deleteFromDb(new ActionCallback() {
           @Override
           public void onDone() {

               reloadNotifications();
           }

           @Override
           public void onBackgroundDone() {

           }
       });

    }

    public void reloadNotifications()
    {
        // The database is read off the main thread, and postValue hands the list to observers on
        // the main thread.
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                // Needs getNotificationsLiveData to have run first. Otherwise notifications is null and this job
                // throws.
                notifications.postValue(AppDatabase.getDatabase().notificationDao().getSettings());

            }
        });
    }

  /**
   * The first call creates the holder and starts the first load.
   */
  public LiveData<List> getNotificationsLiveData()
    {
        if (notifications ==null)
        {
            notifications = new ObservableLiveData<>();
            reloadNotifications();
        }
        return notifications;
    }

    public boolean hasNotifications()
    {
            // Throws when getNotificationsLiveData has never been called.
            List list= notifications.getValue();
            // An empty list counts as no notifications, the same as a list that has not loaded
            // yet.
            return list!=null && list.size()>0;
    }


}
