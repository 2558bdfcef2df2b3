/*
 * Defines channel and playlist ordering modes, their menu titles and icons, and the comparators
 * that apply them. titleIds and iconIds are indexed by ordinal, so the constant order and both
 * arrays must stay aligned. The populate methods fill a single-choice submenu whose item ids are
 * groupId plus ordinal. comparatorFor orders PlaylistChannel items and comparatorForTree orders
 * Playlist items; in every comparator a null argument compares as equal rather than throwing.
 */
package app.iptv.images;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;
import java.util.Comparator;

import app.epg2.Playlist;
import app.epg2.PlaylistChannel;

public enum SortMode
{
	natural, name, usecount, user;

	static final int[] titleIds = new int[]
	{
			R.string.modeorder_natural, R.string.modeorder_name, R.string.modeorder_usecount, R.string.modeorder_user
	};

	static final int[] iconIds = new int[]
	{
			R.drawable.ic_menu_modeorder_natural,
			R.drawable.ic_menu_modeorder_name,
			R.drawable.ic_menu_modeorder_freq,
			R.drawable.ic_menu_modeorder_user
	};

	public static SortMode defaultMode()
	{
		return natural;
	}

	/**
	 * A negative or too-large index throws inside values()[ord] and falls back to natural.
	 */
	public static SortMode fromOrdinal(int ord)
	{
		try
		{
			return SortMode.values()[ord];
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defaultMode();
		}
	}

	/**
	 * Unknown names and null both throw from valueOf and fall back to natural.
	 */
	public static SortMode fromName(String name)
	{
		try
		{
			return SortMode.valueOf(name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defaultMode();
		}
	}

	/**
	 * Returns the shared array itself, so a write through it changes the icon every later caller
	 * sees.
	 */
	public static int[] getIconIds()
	{
		return iconIds;
	}

	public static int[] getTitleIds()
	{
		return titleIds;
	}

	/**
	 * Keeps the first three titles (natural, name, usecount), leaving out user.
	 */
	public static int[] getSortTitleIds()
	{
		return Arrays.copyOf(titleIds, 3);
	}

	public static SubMenu populateMenu(Context context, MenuItem item, int groupId, SortMode current)
	{
		SubMenu menu = item.getSubMenu();
		menu.clear();
		menu.setHeaderTitle(context.getString(R.string.modeorder));
		for (SortMode sort: new SortMode[]
				{
						natural, name, usecount
				})
		{
			int idx = ((SortMode)sort).ordinal();
			// Using the ordinal for both the item id offset and the menu order keeps entries in
			// enum order and lets id minus groupId recover the mode.
			MenuItem mi = menu.add(groupId, groupId + idx , idx, ((SortMode)sort).getTitle(context)).setIcon(iconIds[idx]);
			if (sort == current)
				mi.setChecked(true);
		}
		// Exclusive set to true makes the group behave as radio buttons, so only one mode is
		// checked.
		menu.setGroupCheckable(groupId, true, true);
		return menu;
	}

	public static SubMenu populateAllMenu(Context context, MenuItem item, int groupId, SortMode current)
	{
		SubMenu menu = item.getSubMenu();
		menu.clear();
		menu.setHeaderTitle(context.getString(R.string.modeorder));
		// Lists all four modes, so every value of current gets a checked item.
		for (int idx = 0; idx < SortMode.values().length; idx++)
		{
			MenuItem mi = menu.add(groupId, groupId + idx , idx, SortMode.values()[idx].getTitle(context)).setIcon(iconIds[idx]);
			if (idx == current.ordinal())
				mi.setChecked(true);
		}
		menu.setGroupCheckable(groupId, true, true);
		return menu;
	}

	public static SubMenu populateUserMenu(Context context, MenuItem item, int groupId, SortMode current)
	{
		SubMenu menu = item.getSubMenu();
		menu.clear();
		menu.setHeaderTitle(context.getString(R.string.modeorder));
		// Leaves out natural, so when current is natural no item is checked.
		for (SortMode sort: new SortMode[]
				{
						name, usecount, user
				})
		{
			int idx = ((SortMode)sort).ordinal();
			MenuItem mi = menu.add(groupId, groupId + idx , idx, ((SortMode)sort).getTitle(context)).setIcon(iconIds[idx]);
			if (sort == current)
				mi.setChecked(true);
		}
		menu.setGroupCheckable(groupId, true, true);
		return menu;
	}

	public int getIconId()
	{
		return iconIds[ordinal()];
	}

	public String getName()
	{
		return super.name();
	}

	public String getTitle(Context context)
	{
		return context.getString(titleIds[ordinal()]);
	}

	/**
	 * Returns a raw Comparator; scope only affects the user mode.
	 */
	public Comparator comparatorFor(BookmarkScope scope)
	{
		switch (this)
		{
			case natural:
				return new Comparator<PlaylistChannel>()
				{
					@Override
					public int compare(PlaylistChannel a, PlaylistChannel b)
					{
						// Ascending by channelNumber, computed by int subtraction.
						return (a != null && b != null) ? a.channelNumber - b.channelNumber : 0;
					}
				};

			case name:
				return new Comparator<PlaylistChannel>()
				{
					@Override
					public int compare(PlaylistChannel a, PlaylistChannel b)
					{
						if (a == null || b == null)
							return 0;
						try
						{
							// Case-sensitive String order; an exception such as a null plain name
							// makes the pair compare as equal.
							return a.getPlainName().compareTo(b.getPlainName());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							return 0;
						}
					}
				};

			case usecount:
				return new Comparator<PlaylistChannel>()
				{
					@Override
					public int compare(PlaylistChannel a, PlaylistChannel b)
					{
						// Subtracting a from b sorts descending: useCount 5 against 2 gives -3, so
						// the more used channel comes first.
						return (a != null && b != null) ? b.useCount - a.useCount : 0;
					}
				};

			// The user order field depends on the scope: localOrder, groupOrder, or order
			// for any other scope.
			case user:
				switch (scope)
				{
					case local_bookmarks:
						return new Comparator<PlaylistChannel>()
						{
							@Override
							public int compare(PlaylistChannel a, PlaylistChannel b)
							{
								return (a != null && b != null) ? a.localOrder - b.localOrder : 0;
							}
						};
					case group:
						return new Comparator<PlaylistChannel>()
						{
							@Override
							public int compare(PlaylistChannel a, PlaylistChannel b)
							{
								return (a != null && b != null) ? a.groupOrder - b.groupOrder : 0;
							}
						};
					default:
						return new Comparator<PlaylistChannel>()
						{
							@Override
							public int compare(PlaylistChannel a, PlaylistChannel b)
							{
								return (a != null && b != null) ? a.order - b.order : 0;
							}
						};
				}

			default:
				return null;
		}
	}

	/**
	 * Unlike comparatorFor, natural yields null here instead of a comparator, and mode only
	 * affects the user mode.
	 */
	public Comparator comparatorForTree(BrowsingMode mode)
	{
		switch (this)
		{
			case natural:
				return null;

			case name:
				return new Comparator<Playlist>()
				{
					@Override
					public int compare(Playlist a, Playlist b)
					{
						if (a == null || b == null)
							return 0;
						try
						{
							// Same rule as the channel name comparator, applied to display names:
							// case-sensitive, with an exception counting as equal.
							return a.getDisplayName().compareTo(b.getDisplayName());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							return 0;
						}
					}
				};

			case usecount:
				return new Comparator<Playlist>()
				{
					@Override
					public int compare(Playlist a, Playlist b)
					{
						// Descending by useCount, most used playlist first.
						return (a != null && b != null) ? b.useCount - a.useCount : 0;
					}
				};

			// Folders use bookmarkOrder; every other browsing mode uses bookmarkListOrder.
			case user:
				if (mode == BrowsingMode.folders)
				{
					return new Comparator<Playlist>()
					{
						@Override
						public int compare(Playlist a, Playlist b)
						{
							return (a != null && b != null) ? a.bookmarkOrder - b.bookmarkOrder : 0;
						}
					};
				}
				else
				{
					return new Comparator<Playlist>()
					{
						@Override
						public int compare(Playlist a, Playlist b)
						{
							return (a != null && b != null) ? a.bookmarkListOrder - b.bookmarkListOrder : 0;
						}
					};
				}

			default:
				return null;
		}
	}
}
