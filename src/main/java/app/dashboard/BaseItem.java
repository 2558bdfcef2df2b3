package app.dashboard;

import java.io.Serializable;

/**
 * The type argument is accepted but not kept, so items carry no type at runtime.
 */
public class BaseItem implements Serializable
{
	public BaseItem()
	{
		this(ItemType.DUMMY);
	}

	// the type is accepted but not stored
	public BaseItem(ItemType type)
	{
	}

	public enum ItemType
	{
		DUMMY, DASHBOARD
	}
}
