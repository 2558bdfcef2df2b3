/*
 * Takes the folder chosen in the bookmark folder dialog, stores its ID as the handler channel's
 * global bookmark, saves the channel, then runs the done callback.
 */
package app.epg2;

import app.callback.DoneCallback;

import dialogs.BookmarkFolderDialog;

class GlobalBookmarkCallback implements BookmarkFolderDialog.FolderSelectListener
{
	final ChannelMenuClickHandler handler;
	final DoneCallback done;

	GlobalBookmarkCallback(ChannelMenuClickHandler handler, DoneCallback done)
	{
		this.handler = handler;
		this.done = done;
	}

	@Override
	public void onFolderSelected(Long bookmarkId)
	{
		handler.channel.globalBookmarkId = bookmarkId;
		handler.channel.saveWithCallback(done);
	}
}
