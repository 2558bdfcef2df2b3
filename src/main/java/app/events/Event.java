package app.events;

/**
 * Holds the action passed to the constructor and its payload.
 */
public class Event
{
    private UiAction action;
    private Object payload;

    public Event(UiAction action, Object payload)
    {
        this.action = action;
        this.payload = payload;
    }

    public UiAction getAction()
    {
        return action;
    }

    public Object getPayload()
    {
        return payload;
    }
}
