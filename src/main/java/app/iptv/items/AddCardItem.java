/*
 * List item for an add card. It wraps an AddType, whose parallel resource tables give each type a
 * title, an icon and a card width, plus an optional label. Its local id hashes the type name, so
 * two items of the same type share an id.
 */
package app.iptv.items;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.sync.model.SyncRecord;

public class AddCardItem extends SyncRecord
{
	public enum AddType
	{
		newplaylist,
		newepg,
		newplaylist_short,
		newepg_short,
		newwizard;
		
		/**
		 * All three tables are indexed by ordinal, so entries must follow the order the constants
		 * are declared in, and a new constant needs an entry in each. For example, newepg_short at
		 * ordinal 3 gets epg_new and tv_card_size.
		 */
		static final int[] titleResIds = new int[]{R.string.playlist_new, R.string.epg_new, R.string.playlist_new, R.string.epg_new, R.string.wizard_add};
		static final int[] iconResIds = new int[]{R.drawable.tv_card_add, R.drawable.tv_card_add, R.drawable.tv_card_add, R.drawable.tv_card_add, R.drawable.tv_card_add};
		static final int[] widthResIds = new int[]{R.dimen.tv_base_card_playlist_width, R.dimen.tv_base_card_epg_width, R.dimen.tv_card_size, R.dimen.tv_card_size, R.dimen.tv_base_card_epg_width};
		
		public String getTitle (Context context)
		{
			return context.getString (titleResIds[ordinal()]);
		}
		
		public int getIcon ()
		{
			return iconResIds[ordinal()];
		}
		
		public int getWidth (Context context)
		{
			return context.getResources().getDimensionPixelSize (widthResIds[ordinal()]);
		}
	}
	
	public AddCardItem (AddType type)
	{
		this (type, null);
	}
	
	public AddCardItem (AddType type, String label)
	{
		this.type = type;
		this.label = label;
	}
	
	@Override
	public long getLocalId ()
	{
		return hashString (type.name ());
	}
	
	public String getLabel ()
	{
		return label;
	}
	
	public String getText (Context context)
	{
		return type.getTitle (context);
	}
	
	public int getIconRes ()
	{
		return type.getIcon ();
	}
	
	public AddType getType ()
	{
		return type;
	}

	private String label;
	private AddType type;
}
