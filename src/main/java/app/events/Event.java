package app.events;

/**
 * Holds only the payload; the action passed to the constructor is not stored.
 */
public class Event
{
    private Object payload;

    public Event(UiAction action, Object payload)
    {
        this.payload = payload;
    }
}
