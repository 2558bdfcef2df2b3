/*
 * Presents options for one playlist and returns the pick to the host activity as "action_id" plus
 * a long "result_data_long". newInstance passes the playlist and a hide-channels flag through
 * arguments, and they are read only to fill in descriptions and the current order mode. The order
 * action (id 4) opens a ChoiceStep of SortMode titles and returns the selected index as data.
 * Every other click returns its id with data -1, leaving the work to the caller. The URL checker
 * row offers stop (9) or start (8) depending on whether UrlChecker was running when the list was
 * built.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.epg2.Channel;
import app.core.UrlChecker;

import androidx.leanback.widget.GuidedAction;

import app.tv.settings.ChoiceStep;
import app.tv.settings.BaseSettingsStep;

import app.util.StringUtils;

import app.iptv.images.SortMode;

import tv.navigation.GuidedStepUtils;
import app.res.DrawableLoader;

public class PlaylistChannelsOptionsFragment extends BaseSettingsStep
{
    /**
     * data carries the chosen index for the order action and -1 for every other action. The caller
     * must still finish the steps.
     */
    private void sendResultWithData(int actionId, long data)
    {
        Intent intent = new Intent();
        intent.putExtra("action_id", actionId);
        intent.putExtra("result_data_long", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * putSerializable requires Channel to be Serializable, and the step reads a deserialized copy.
     */
    public static PlaylistChannelsOptionsFragment newInstance(Channel playlist, boolean hideChannels)
    {
        PlaylistChannelsOptionsFragment settingsSectionFragment = new PlaylistChannelsOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", playlist);
        bundle.putBoolean("hide_channels", hideChannels);
        settingsSectionFragment.setArguments(bundle);
        return settingsSectionFragment;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        // Must have been set by newInstance, since each description below reads from it.
        Channel playlist = (Channel) getArguments().getSerializable("playlist");

        actions.add(new GuidedAction.Builder(activity)
                .id(-1)
                .title(getString(R.string.options_playlist).toUpperCase())
                .build());

        // The description shows the title of the playlist's current order mode.
        actions.add(new GuidedAction.Builder(activity)
                .id(4)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_order))
                .title(R.string.option_changeorder)
                .description(playlist.getOrderMode().getTitle(activity))
                .editable(true)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        // Passes the negation of hide_channels, so the row describes whether hidden channels are
        // shown.
        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_channel_show))
                .title(R.string.menu_playlistchannel_showhiddenchannel)
                .description(getToggleText(activity, !getArguments().getBoolean("hide_channels")))
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_numberchanner))
                .title(R.string.menu_playlistchannel_showchannelnumber)
                .description(getToggleText(activity, playlist.isShowNumber()))
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(3)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_normalizeicon))
                .title(R.string.menu_playlistchannel_shownormalizeicon)
                .description(getToggleText(activity, playlist.isShowNumber()))
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(5)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_groupoperations))
                .title(R.string.option_groupoperationmode)
                .description(R.string.option_groupoperationmode_description)
                .build());


        actions.add(new GuidedAction.Builder(activity)
                .id(10)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_sort))
                .title(R.string.option_sortmode)
                .description(R.string.option_sortmode_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(-2)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(6)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_reset))
                .title(R.string.option_reset_playlist)
                .description(R.string.option_reset_playlist_description)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(7)
                .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_export))
                .title(R.string.option_export_m3u)
                .description(R.string.option_export_m3u_description)
                .build());

        // Only one of the URL checker rows is added, chosen when the list is built, so it can be
        // out of date if the checker stops while the menu is open.
        if(UrlChecker.isRunning()) {
            actions.add(new GuidedAction.Builder(activity)
                    .id(9)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_urlchecker_stop))
                    .title(R.string.option_urlchecker_stop)
                    .description(R.string.option_urlchecker_stop_description)
                    .build());
        } else {
            actions.add(new GuidedAction.Builder(activity)
                    .id(8)
                    .icon(DrawableLoader.getDrawable(activity, R.drawable.tv_guidedaction_urlchecker_start))
                    .title(R.string.option_urlchecker_start)
                    .description(R.string.option_urlchecker_start_description)
                    .build());
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) 
    {
        int actionId = (int) action.getId();
        switch(actionId)
        {
            case 4:
            {
                Channel playlist = (Channel) getArguments().getSerializable("playlist");
                // The list is built from SortMode.getTitleIds and the initial selection is the
                // current mode's ordinal, so both assume the titles follow SortMode's declaration
                // order.
                ChoiceStep choiceStep = ChoiceStep.newInstance(
                    action.getTitle().toString().toUpperCase(),
                    StringUtils.resourcesToList(getActivity(), SortMode.getTitleIds()),
                    playlist.getOrderMode().ordinal()
                );
                choiceStep.setListener(new ChoiceStep.ChoiceListener() {
                    @Override
                    public void onChoiceSelected(String identifier, int selectedIndex) 
                    {
                        // actionId is an effectively final local captured here. Example: picking
                        // the third title returns action_id 4 and result_data_long 2.
                        sendResultWithData(actionId, selectedIndex);
                        finishGuidedStepSupportFragments();
                    }
                });
                // The choice step is pushed over this one, and the steps finish only after a
                // selection.
                GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), choiceStep);
                break;
            }

            // Covers ids 1 to 3, 5 to 10 and the untitled rows, returning the id with data -1.
            default:
            {
                sendResultWithData(actionId, -1);
                finishGuidedStepSupportFragments();
                break;
            }
        }
    }
}
