package app.events;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.lifecycle.bridge.ObservableLiveData;

public class EventDispatcher extends ObservableLiveData<Event>
{
    private static EventDispatcher instance;

    /**
     * Lazy singleton without locking; only calls made through the synchronized post are
     * serialized.
     */
    public static EventDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new EventDispatcher();
        }

        return instance;
    }

    /**
     * Send UI message synchronously/asynchronously
     *
     * @param message - Event to be sent
     */
    private static void dispatch(final Event message)
    {
        // Picks one of two base-class delivery paths depending on whether the caller is on the
        // main thread.
        if (FileUtils.isMainThread())
        {
            getInstance().setValue(message);
        }
        else
        {
            getInstance().postValue(message);
        }
    }

    /**
     * Send UI message
     *
     * @param action  - type of action
     * @param payload - data sent with action
     */
    public static synchronized void post(UiAction action, Object payload)
    {
        // Synchronized so concurrent posts cannot race on creating the singleton.
        dispatch(new Event(action, payload));
    }
}
