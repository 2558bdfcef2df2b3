/*
 * Shows per-channel options for a PlaylistChannel passed in the "object" argument, then returns
 * the chosen action id, with an optional string or long, to the hosting activity. The menu is
 * built from the channel's current fields, so each toggle shows only the side that applies, such
 * as add or remove bookmark and hide or show. Most clicks just return the id. Play through, icon
 * select, global bookmark add and name edit first collect a value through a sub-step or dialog.
 * The static applyAction runs on that returned result: it changes the matching channel fields and
 * saves them through saveWithCallback, or updates parental-control keys. The fragment itself never
 * saves the channel.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvSearch;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.File;
import java.util.List;

import androidx.leanback.widget.GuidedAction;

import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;
import app.filebrowser2.FileBrowserFragment;

import app.epg2.PlaylistChannel;

import app.callback.DoneCallback;

import tv.navigation.GuidedStepUtils;

import app.guide.ui.FolderBrowserFragment;
import app.guide.ui.PlayerSourceStep;

import app.tv.settings.BaseSettingsStep;

import app.util.StringUtils;
import app.util.DialogHelper;

import app.iptv.util.ParentControl;

import app.iptv.prefs.TvActivityContracts;
import app.iptv.prefs.AppSettings;

import app.res.DrawableLoader;

public class ChannelOptionsFragment extends BaseSettingsStep
{
    /**
     * The title and separator rows take negative ids; every separator reuses -2. Positive ids are
     * what sendResult returns and what applyAction switches on.
     */
    private static final int ACTION_TITLE = -1;
    private static final int ACTION_SEPARATOR = -2;
    private static final int ACTION_PLAY = 1;
    private static final int ACTION_PLAY_THROUGH = 2;
    private static final int ACTION_EPG_PROGRAM = 10;
    private static final int ACTION_LINK_EPG_REMOVE = 12;
    private static final int ACTION_ICON_SELECT = 13;
    private static final int ACTION_ICON_CLEAR = 14;
    private static final int ACTION_LOCAL_BOOKMARK_ADD = 30;
    private static final int ACTION_LOCAL_BOOKMARK_REMOVE = 31;
    private static final int ACTION_GLOBAL_BOOKMARK_ADD = 32;
    private static final int ACTION_GLOBAL_BOOKMARK_REMOVE = 33;
    private static final int ACTION_DASHBOARD_ADD = 34;
    private static final int ACTION_DASHBOARD_REMOVE = 35;
    private static final int ACTION_EDITCHANNELNAME_EDIT = 51;
    private static final int ACTION_EDITCHANNELNAME_RESET = 52;
    private static final int ACTION_SHOWCHANNEL = 53;
    private static final int ACTION_HIDECHANNEL = 54;
    private static final int ACTION_PARENTCONTROL_ON = 55;
    private static final int ACTION_PARENTCONTROL_OFF = 56;
    private static final int ACTION_FIND_CHANNEL = 70;
    private static final int ACTION_OPEN_PLAYLIST = 71;
    private static final int ACTION_SHOWURL = 72;
    private static final int ACTION_RESET = 73;

    /**
     * Set in onCreateActions from the fragment arguments. onGuidedActionClicked reads it for the
     * name-edit prefill, so it relies on the list having been built first.
     */
    private PlaylistChannel channel;

    /**
     * action_id is stored as an int to match the constants. data_string and data_long are null for
     * rows that carry no extra value.
     */
    private void sendResult(long action_id, String data_string, Long data_long)
    {
        // region Set Results

        Intent data = new Intent();
        data.putExtra("action_id", (int) action_id);
        data.putExtra("result_data_string", data_string);
        data.putExtra("result_data_long", data_long);
        getActivity().setResult(Activity.RESULT_OK, data);

        // endregion
    }

    /**
     * Each handled id changes the channel and calls saveWithCallback, so doneCallback follows the
     * save. Play, play through, EPG program, find, open playlist and show URL have no case: for
     * them nothing changes and doneCallback is not called here.
     */
    public static void applyAction(TvActivityContracts.TvActionResult result, PlaylistChannel channel, DoneCallback doneCallback)
    {
        // region Perform Action

        switch (result.actionId)
        {
            case ACTION_RESET:
                // A reset is saved through the same callback path as the single-field changes.
                channel.resetDefaults();
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_LINK_EPG_REMOVE:
                // The EPG link is cleared in two parts: epgSid goes to -1 and epgChannelId to an
                // empty string. onCreateActions only offers this removal while hasEpgLink is true.
                channel.epgSid = -1L;
                channel.epgChannelId = "";
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_ICON_SELECT:
                // resultString is the absolute path that the icon file browser returned for this
                // id.
                channel.iconUrl = result.resultString;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_ICON_CLEAR:
                channel.iconUrl = "";
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_LOCAL_BOOKMARK_ADD:
                channel.bookmarkedLocal = true;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_LOCAL_BOOKMARK_REMOVE:
                channel.bookmarkedLocal = false;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_GLOBAL_BOOKMARK_REMOVE:
                channel.globalBookmarkId = -1L;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_GLOBAL_BOOKMARK_ADD:
                // A folder id is required; when resultLong is null nothing is saved and
                // doneCallback is not called.
                if (result.resultLong != null)
                {
                    channel.globalBookmarkId = (long) result.resultLong;
                    channel.saveWithCallback(doneCallback);
                }
                break;

            case ACTION_DASHBOARD_ADD:
                channel.onDashboard = true;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_DASHBOARD_REMOVE:
                channel.onDashboard = false;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_EDITCHANNELNAME_EDIT:
                // An empty or null name is ignored, again without calling doneCallback.
                if (!TextUtils.isEmpty(result.resultString))
                {
                    channel.name = result.resultString;
                    channel.saveWithCallback(doneCallback);
                }
                break;

            case ACTION_EDITCHANNELNAME_RESET:
                // A null name drops the custom name. The next menu then offers editing again,
                // because the reset row only appears while name is non-empty.
                channel.name = null;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_SHOWCHANNEL:
                channel.hidden = false;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_HIDECHANNEL:
                channel.hidden = true;
                channel.saveWithCallback(doneCallback);
                break;

            case ACTION_PARENTCONTROL_ON:
                // Parental control is keyed by channelConfig.name, not stored on the channel, so
                // no channel save happens in either of these cases.
                ParentControl.addKeys(doneCallback, channel.channelConfig.name);
                break;

            case ACTION_PARENTCONTROL_OFF:
                ParentControl.removeKeys(doneCallback, channel.channelConfig.name);
                break;
        }

        // endregion
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity context = getActivity();

        // region Title

        channel = (PlaylistChannel) getArguments().getSerializable("object");

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_TITLE)
                .title(channel.getDisplayName().toUpperCase())
                .build());

        // endregion

        // region Play

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_PLAY)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_play))
                .title(R.string.player_video_play)
                .description(R.string.player_video_play_description)
                .build());

        // Both play rows return to the caller the same way. Play through also carries the source
        // string chosen in PlayerSourceStep.
        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_PLAY_THROUGH)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_play))
                .title(R.string.player_video_play_through)
                .description(R.string.player_video_play_through_description)
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Find Channel

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_FIND_CHANNEL)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_search))
                .title(R.string.option_findchannel)
                .description(channel.getPlainName())
                .build());

        // endregion

        // region Navigate

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_OPEN_PLAYLIST)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_open))
                .title(R.string.option_openplaylist)
                .description(R.string.option_openplaylist_description)
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region EPG

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_EPG_PROGRAM)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_openepg))
                .title(R.string.option_epgprogram)
                .build());


        // The removal row is shown only for a linked channel, so unlinked channels get just the
        // EPG program row in this group.
        if (channel.hasEpgLink())
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_LINK_EPG_REMOVE)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_linkepg))
                    .title(R.string.option_linkepg_remove)
                    .build());

        // endregion

        // region Icon

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_ICON_SELECT)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_icon))
                .title(R.string.option_icon_select)
                .build());

        // Clearing is offered only while an icon URL is set; selecting is always offered.
        if (!TextUtils.isEmpty(channel.iconUrl))
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_ICON_CLEAR)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_icon))
                    .title(R.string.option_icon_clear)
                    .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Bookmarks

        if (!channel.bookmarkedLocal)
        {
            // Each bookmark and dashboard pair adds exactly one row, chosen from the current flag,
            // so only the action that changes state can be returned.
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_LOCAL_BOOKMARK_ADD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_localbookmark_add))
                    .title(R.string.option_addlocalbookbark)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_LOCAL_BOOKMARK_REMOVE)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_localbookmark_remove))
                    .title(R.string.option_removelocalbookbark)
                    .build());
        }

        if (!channel.hasGlobalBookmark())
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_GLOBAL_BOOKMARK_ADD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_globalbookmark_add))
                    .title(R.string.option_addglobalbookbark)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_GLOBAL_BOOKMARK_REMOVE)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_globalbookmark_remove))
                    .title(R.string.option_removeglobalbookbark)
                    .build());
        }

        // endregion

        // region Dashboard

        if (!channel.onDashboard)
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_DASHBOARD_ADD)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_dashboard_add))
                    .title(R.string.option_adddashboard)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_DASHBOARD_REMOVE)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_dashboard_remove))
                    .title(R.string.option_removedashboard)
                    .build());
        }

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Channel Name

        if (!TextUtils.isEmpty(channel.name))
        {
            // A channel with a custom name gets only the reset row. Editing is offered only when
            // no custom name exists, so renaming twice needs a reset in between.
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_EDITCHANNELNAME_RESET)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_channelname))
                    .title(R.string.option_useoriginalname)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_EDITCHANNELNAME_EDIT)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_channelname))
                    .title(R.string.option_editchannelname)
                    .build());
        }

        // endregion

        // region Show/Hide

        if (channel.hidden)
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_SHOWCHANNEL)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_channel_show))
                    .title(R.string.options_showchannels)
                    .build());
        } else
        {
            actions.add(new GuidedAction.Builder(context)
                    .id(ACTION_HIDECHANNEL)
                    .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_channel_hide))
                    .title(R.string.options_hidechannels)
                    .build());
        }

        // endregion

        // region Parent Control

        boolean parentControl = ParentControl.isKeyLocked(channel.channelConfig.name);
        boolean hasKey = ParentControl.hasKey(channel.channelConfig.name);


        // Parental rows appear only when the channel's name is key-locked; hasKey then picks off
        // over on. An unlocked channel gets neither row, but the separator below is still added.
        if (parentControl)
        {
            if (hasKey)
            {
                actions.add(new GuidedAction.Builder(context)
                        .id(ACTION_PARENTCONTROL_OFF)
                        .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_parentcontrol_off))
                        .title(R.string.option_parentcontrol_off)
                        .build());
            } else
            {
                actions.add(new GuidedAction.Builder(context)
                        .id(ACTION_PARENTCONTROL_ON)
                        .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_parentcontrol_on))
                        .title(R.string.option_parentcontrol_on)
                        .build());
            }
        }

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region Reset

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_RESET)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_reset))
                .title(R.string.option_reset_channel)
                .build());

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SEPARATOR)
                .build());

        // endregion

        // region URL

        actions.add(new GuidedAction.Builder(context)
                .id(ACTION_SHOWURL)
                .icon(DrawableLoader.getDrawable(context, R.drawable.tv_guidedaction_info))
                .title(R.string.option_showurl)
                .description(channel.urlQueryConfig.url)
                .build());

        // endregion
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        // region Perform Action

        FragmentActivity context = getActivity();
        // The long id is cast once here for the switch. sendResult calls still pass action.getId()
        // and cast it inside.
        int actionId = (int) action.getId();

        switch (actionId)
        {
            // Any row without its own case returns its bare id and closes all guided steps. This
            // covers play, EPG program, open playlist, reset and the plain toggles.
            default:
                // region Send Action Result
                sendResult(action.getId(), null, null);
                finishGuidedStepSupportFragments();
                break;
            // endregion

            case ACTION_PLAY_THROUGH:
                // region Create Playback Source
                PlayerSourceStep sourceStep = PlayerSourceStep.createInternalOnly();
                // Whatever string the source step yields is sent as result_data_string with the
                // play-through id.
                sourceStep.setListener(data ->
                {
                    sendResult(action.getId(), data, null);
                    finishGuidedStepSupportFragments();
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), sourceStep);
                break;
            // endregion

            case ACTION_FIND_CHANNEL:
                // region Find Channel
                ActivityTvSearch.openSearchWithQuery(this, action.getDescription().toString(), 2);
                // The search is launched first with the row's description, the plain name, and
                // request code 2. The id is then returned and the steps close without waiting for
                // the search.
                sendResult(action.getId(), null, null);
                finishGuidedStepSupportFragments();
                break;
            // endregion

            case ACTION_ICON_SELECT:
                // region Select Icon

                FileBrowserFragment fileBrowser = FileBrowserFragment.newInstance(
                        R.string.option_icon_select,
                        R.string.empty,
                        R.string.empty,
                        R.drawable.tv_guidestep_folder,
                        "jpg,jpeg,png",
                        SelectMode.SelectFile,
                        0,
                        AppSettings.getFileManagerPath());

                // The browser accepts only jpg, jpeg and png files in single-file mode and starts
                // at the saved file manager path. Only a clicked item ends the step, and its
                // absolute path becomes the icon result.
                fileBrowser.setListener(new FileBrowserCallback()
                {
                    @Override
                    public void onItemClicked(FileItem item)
                    {
                        sendResult(action.getId(), item.getAbsolutePath2(), null);
                        finishGuidedStepSupportFragments();
                    }

                    // region Ignored Methods

                    @Override
                    public void showError(String error)
                    {
                    }

                    @Override
                    public void onFileSelected(File file)
                    {
                    }

                    @Override
                    public void setLoading(boolean isLoading)
                    {
                    }

                    // endregion
                });

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), fileBrowser);
                break;
            // endregion

            case ACTION_GLOBAL_BOOKMARK_ADD:
                // region Select Bookmark Folder

                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), FolderBrowserFragment.newInstance(
                        new FolderBrowserFragment.FolderListener()
                        {
                            @Override
                            public void onCancel()
                            {
                                // Cancelling pops only the folder browser, so the channel options
                                // stay open and no result is set.
                                getParentFragmentManager().popBackStack();
                            }

                            @Override
                            public void onFolderSelected(Long folderId)
                            {
                                // The folder id goes out as result_data_long; applyAction saves
                                // nothing if it is null.
                                sendResult(action.getId(), null, folderId);
                                finishGuidedStepSupportFragments();
                            }
                        }));
                break;
            // endregion

            case ACTION_EDITCHANNELNAME_EDIT:
                // region Edit name

                DialogHelper.showTextInputDialogFromResources(
                        context,
                        R.string.option_editchannelname,
                        R.string.playlistchannel_editchannelname_description,
                        R.string.playlistchannel_channelname,
                        R.string.save,
                        R.string.cancel,
                        StringUtils.firstNonEmpty(channel.name, channel.channelConfig.name),
                        new DialogHelper.TextInputListener()
                        {
                            // The edit row exists only while channel.name is empty, so
                            // firstNonEmpty prefills the dialog with channelConfig.name. The
                            // confirmed text goes out as result_data_string and the steps close.
                            @Override
                            public void onInputConfirmed(String inputText)
                            {
                                sendResult(action.getId(), inputText, null);
                                finishGuidedStepSupportFragments();
                            }

                            // A cancelled dialog leaves the options menu open and sets no result.
                            @Override
                            public void onCancel()
                            {
                            }
                        });
                break;
            // endregion

            case ACTION_SHOWURL:
                // region Copy Url to Clipboard
                StringUtils.copyToClipboard(context, action.getTitle().toString(), action.getDescription().toString());
                // The clipboard already holds the URL, labelled with the row title. This is the
                // one branch that neither sets a result nor closes the steps, so the menu stays
                // open.
                ToastExtended.showWarning(context, R.string.savedclipboard);
                break;
            // endregion
        }

        // endregion
    }
}
