/*
 * Playable channel link inside a playlist, with a stream source, tags and text fields. confirmOpen
 * shows a confirm dialog built from its text and, on confirmation, opens a URL taken from comments
 * or the stream source.
 */
package app.epg2;

import android.content.Context;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.io.Serializable;

import app.model.StreamSource;
import app.model.TagSet;

import app.util.DialogHelper;

import app.util.StringUtils;

public class WizardLink extends StateHolder implements Serializable {
    public Long id;
    public Long playlistId;
    public String tvgId;

    public StreamSource urlQuery = new StreamSource();
    public TagSet tags = new TagSet();
    public String comments = "";
    public String subtitle = "";

    public String name = "";
    public String description = "";
    public String details = "";

    public boolean isPlayable(){
        // Playable only with a non-empty name and a StreamSource that has a URL.
        return !TextUtils.isEmpty(name) && urlQuery.hasUrl();
    }

    public void confirmOpen(final Context ctx){
        // The dialog body is description, a blank line, then details; both fields default to empty
        // strings, so concat does not meet null unless they are set to null.
        DialogHelper.showConfirmDialog(ctx, name, description.concat("\n\n").concat(details),
            ctx.getString(R.string.open), ctx.getString(R.string.cancel), new DialogHelper.ConfirmListener(){
            @Override public void onConfirm() {
                // StringUtils.firstNonEmpty picks between comments and the stream URL, with
                // comments tried first.
                FileUtils.openUrl(ctx, StringUtils.firstNonEmpty(comments, urlQuery.url));
            }
            @Override public void onCancel() {
            }
        });
    }
}
