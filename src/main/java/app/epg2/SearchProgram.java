/*
 * A programme that also carries a search query and title. openSearch starts the channel search
 * screen with searchQuery from the given context.
 */
package app.epg2;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.ui.touch.activities.ActivityTouchSearchPlaylistChannel;

public class SearchProgram extends Program {

    public String searchQuery;
    public String searchTitle;

    public SearchProgram(Long channelSid) {
        super(channelSid);
    }

    public void openSearch(Context context) {
        ActivityTouchSearchPlaylistChannel.start(context, searchQuery);
    }
}
