/*
 * Shows one channel's programs as a leanback guided list grouped by day, with a detail panel for
 * the focused program. onCreate builds a ChannelSelectionViewModel from the "uid" argument, and
 * loadData observes its selection data before submitting a load task. Each new ProgramDays value
 * rebuilds the rows and selects the program live at the "time" argument. Day headers and the Back
 * row carry negative ids; program rows carry their index in the flat ProgramDays list, which the
 * presenter and focus handler use to look programs up. Right key or a header click switches to a
 * compact day list, and left, Back or the Back row returns to the full list.
 */
package app.guide.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidedActionsStylist;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;
import java.util.List;

import app.activity.BaseActivity;
import app.core.ArgsRunnable;
import app.core.KeyHandlerRegistry;
import app.core.TaskExecutor;
import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.model.ProgramDays;
import app.tv.settings.BaseSettingsStep;
import app.util.ChipHelper;
import app.viewmodel.ChannelSelectionViewModel;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.res.DrawableLoader;

public class EpgGuidedFragment extends BaseSettingsStep implements KeyHandlerRegistry.KeyHandler {

    /**
     * Runs the load or detail task chosen in loadData; the results arrive through the repository's
     * selection data.
     */
    private TaskExecutor guideModel;
    /**
     * Position in the full grouped list saved by showChannels and restored by showGroupedList;
     * onCreate sets it to -1.
     */
    private int savedPosition;
    /**
     * Built in onCreate from the "uid" argument; its selection value is the ProgramDays that every
     * builder, lookup and bind below reads.
     */
    private ChannelSelectionViewModel repository;

    /**
     * Styles each row: header and Back rows are centred in yellow with no icon, and program rows
     * get a past, live or future icon and colour.
     */
    public class ProgramPresenter extends GuidedActionsStylist {

        @Override
        public void onBindViewHolder(GuidedActionsStylist.ViewHolder vh, GuidedAction action) {
            super.onBindViewHolder(vh, action);

            Drawable icon = null;
            Integer iconRes = null;
            // Default colour, kept for program rows that are neither live nor in the past branch's
            // special case.
            int textColor = R.color.white_soft;

            TextView title = vh.getTitleView();
            Context context = title.getContext();

            // Only headers and the Back row have negative ids, so this branch never indexes the
            // program list.
            if (action.getId() < 0) {
                title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textColor = R.color.yellow_soft;
            } else {
                title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                // ProgramDays is used as a flat list of programs, and the row id is the index
                // buildGroupedActions gave it, so the ids and this list must follow the same
                // order.
                ArrayList<Program> programs = (ProgramDays) repository.getSelectionData().getValue();
                int rowNum = (int) action.getId();
                Program program = programs.get(rowNum);

                if (program.isFuture()) {
                    iconRes = R.drawable.tv_guidedaction_time_future;
                    textColor = R.color.white_soft;
                } else if (program.isLive()) {
                    iconRes = R.drawable.tv_guidedaction_live;
                    textColor = R.color.tv_live;
                } else {
                    iconRes = R.drawable.tv_guidedaction_time_past;
                    textColor = R.color.white_soft;
                }
            }

            title.setTextColor(context.getResources().getColor(textColor));
            vh.getDescriptionView().setTextColor(context.getResources().getColor(textColor));

            // Header rows leave icon null, so setImageDrawable clears any program icon left on a
            // recycled view.
            if (iconRes != null)
                icon = DrawableLoader.getDrawable(context, iconRes);

            vh.getIconView().setImageDrawable(icon);
        }
    }

    /**
     * Switches to the day list and keeps the current day selected. It scans upward from the
     * selection to the nearest header, takes the absolute value of its id, and selects that
     * position in the day list. Example: a program at position 5 under header -2 gives groupIndex
     * 2, which is the second day, since position 0 holds Back.
     */
    private void showChannels() {
        List<GuidedAction> actions = getActions();
        int groupIndex = 0;

        int origPos = getSelectedActionPosition();
        // If nothing is selected (position -1) the loop never runs and groupIndex stays 0, which
        // selects the Back row.
        for (int i = origPos; i >= 0; i--) {
            if (actions.get(i).getId() < 0) {
                groupIndex = (int) Math.abs(actions.get(i).getId());
                break;
            }
        }

        // Saved before setActions replaces the rows, so the later restore points into the full
        // list.
        savedPosition = getSelectedActionPosition();

        actions = buildCategoryList();
        setActions(actions);
        setSelectedActionPosition(groupIndex);
    }

    /**
     * Builds the day list: a Back row, then one row per day with ids -1, -2 and so on, matching
     * the header ids of the full list.
     */
    private List<GuidedAction> buildCategoryList() {
        FragmentActivity context = getActivity();
        int groupId = -1;

        List<GuidedAction> actions = new ArrayList<>();
        ProgramDays datePrograms =
                (ProgramDays) repository.getSelectionData().getValue();

        // Integer.MIN_VALUE + 1 marks the Back row; hasBackAction and onGuidedActionClicked test
        // for exactly this id.
        actions.add(new GuidedAction.Builder(context)
                .id(Integer.MIN_VALUE + 1)
                .title(R.string.back)
                .hasNext(true)
                .build());

        // With no data yet, the list holds only the Back row.
        if (datePrograms != null) {
            for (ProgramDays.DayGroup group : datePrograms.getGroups()) {
                actions.add(new GuidedAction.Builder(context)
                        .id(groupId)
                        .title(group.day)
                        .hasNext(true)
                        .build());
                groupId--;
            }
        }

        return actions;
    }

    /**
     * Returns from the day list to the full list, reselecting the row saved by showChannels.
     */
    private void showGroupedList() {
        ProgramDays groups = (ProgramDays) repository.getSelectionData().getValue();
        setActions(buildGroupedActions(groups));
        setSelectedActionPosition(savedPosition);
    }

    // Day headers get negative ids, programs get their index in the program list
    private List<GuidedAction> buildGroupedActions(ProgramDays datePrograms) {
        // Program ids keep counting across groups, so they form one running index into the flat
        // list. Example: two days with 3 and 2 programs give -1, 0, 1, 2, -2, 3, 4.
        FragmentActivity context = getActivity();

        List<GuidedAction> actions = new ArrayList<>();
        if (datePrograms == null) {
            return actions;
        }

        int counter = 1;
        int programId = 0;
        for (ProgramDays.DayGroup group : datePrograms.getGroups()) {
            actions.add(new GuidedAction.Builder(context)
                    .id(-counter)
                    .title(group.day)
                    .hasNext(true)
                    .build());

            ProgramDays pdata = (ProgramDays) repository.getSelectionData().getValue();
            // Takes the programs of the group currently being emitted, by its zero-based position.
            ArrayList<Program> programs = pdata.getGroups().get(counter - 1).programs;

            for (Program program : programs) {
                actions.add(new GuidedAction.Builder(context)
                        .id(programId++)
                        .icon(DrawableLoader.getDrawable(context, R.drawable.lb_ic_guidedactions_item_chevron))
                        .title(program.getTimeRangeText())
                        .description(program.getDisplayName())
                        .build());
            }

            counter++;
        }

        return actions;
    }

    /**
     * Returns the row position of the first program live at the given time, or -1 if none is. It
     * walks the rows and counts only non-negative ids to step through the flat program list in
     * parallel, so it assumes the grouped list is showing.
     */
    private int findPositionByTime(long time) {
        List<GuidedAction> actions = getActions();
        ArrayList<Program> programs = (ProgramDays) repository.getSelectionData().getValue();

        if (actions != null) {
            int positionCounter = 0;
            int programCounter = 0;

            for (GuidedAction action : actions) {
                if (action.getId() >= 0) {
                    Program program = programs.get(programCounter);
                    if (program.isLiveAt(time))
                        return positionCounter;
                    programCounter++;
                }
                positionCounter++;
            }
        }

        return -1;
    }

    /**
     * Returns the first row position whose id equals the given id, or -1; it is used to find a day
     * header after switching back from the day list.
     */
    private int findPositionById(int id) {
        List<GuidedAction> actions = getActions();

        if (actions != null) {
            int positionCounter = 0;
            for (GuidedAction action : actions) {
                if (action.getId() == id)
                    return positionCounter;
                positionCounter++;
            }
        }

        return -1;
    }

    /**
     * Registers the observer before submitting the task, so the first result is not missed; the
     * activity is the lifecycle owner.
     */
    private void loadData() {
        repository.getSelectionData().observe(getActivity(), new ValueConsumer<ProgramDays>() {
            @Override
            public void accept(ProgramDays datePrograms) {
                // A null or empty result shows the no-data panel instead of rows.
                if (datePrograms != null && datePrograms.size() > 0) {
                    setActions(buildGroupedActions(datePrograms));
                    // Only the initial load selects by the "time" argument; with no live program
                    // the position is -1.
                    setSelectedActionPosition(findPositionByTime(getArguments().getLong("time")));
                } else {
                    EpgViewHolder holder = (EpgViewHolder) getGuidanceStylist();
                    holder.showNoData();
                }
            }
        });

        // A true "mode" argument selects the repository's detail task, and false selects the load
        // task.
        ArgsRunnable runnable = getArguments().getBoolean("mode") ?
                repository.getDetailTask() : repository.getLoadTask();

        guideModel.submit(runnable);
    }

    private boolean hasBackAction() {
        List<GuidedAction> actions = getActions();
        return actions != null && actions.size() > 0 && actions.get(0).getId() == Integer.MIN_VALUE +1;
    }

    /**
     * Packs the mode flag, channel uid and reference time into arguments; onCreate and loadData
     * read them back under the same keys.
     */
    public static EpgGuidedFragment newInstance(boolean mode, long uid, long time) {
        EpgGuidedFragment fragment = new EpgGuidedFragment();
        Bundle args = new Bundle();
        args.putBoolean("mode", mode);
        args.putLong("uid", uid);
        args.putLong("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    public EpgGuidedFragment() {
    }

    /**
     * Updates the guidance panel for the focused row. Header and Back rows, or rows shown before
     * data exists, bind null, which hides the program fields.
     */
    @Override
    public void onGuidedActionFocused(GuidedAction action) {
        super.onGuidedActionFocused(action);

        Program program = null;
        ArrayList<Program> programs = (ProgramDays) repository.getSelectionData().getValue();
        if (programs != null && action.getId() >= 0) {
            int rowNum = (int) action.getId();
            program = programs.get(rowNum);
        }

        EpgViewHolder holder = (EpgViewHolder) getGuidanceStylist();
        holder.bindProgram(program);
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new ProgramPresenter();
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        return new EpgViewHolder();
    }

    /**
     * Rows are filled later by the selection-data observer, not here.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The guidance view exists only after onViewCreated, so the loading text is set here until
        // data arrives.
        EpgViewHolder holder = (EpgViewHolder) getGuidanceStylist();
        holder.showLoading();
    }

    /**
     * The Back row returns to the full list. Non-positive ids toggle views: in the day list they
     * jump to the matching header, and otherwise they open the day list.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == Integer.MIN_VALUE + 1) {
            // "Back" button
            showGroupedList();
        } else if (action.getId() <= 0) {
            if (hasBackAction()) {
                ProgramDays groups = (ProgramDays) repository.getSelectionData().getValue();
                setActions(buildGroupedActions(groups));
                // Day-list ids -1, -2 and so on equal the header ids of the rebuilt full list, so
                // the lookup selects that day's header.
                setSelectedActionPosition(findPositionById((int) action.getId()));
            } else {
                showChannels();
            }
        }
    }

    /**
     * Registers as a key handler only when hosted by a BaseActivity; onDetach removes it under the
     * same check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).addListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedPosition = -1;
        guideModel = new TaskExecutor();

        long uid = getArguments().getLong("uid");
        repository = new ChannelSelectionViewModel(uid);
        loadData();
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).removeListener(this);
        super.onDetach();
    }

    @Override
    public boolean isKeyEventsVisible() {
        return true;
    }

    /**
     * Left and Back leave the day list, and right opens it. Each key only acts when the opposite
     * view is showing.
     */
    @Override
    public boolean onKeyEventsKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (hasBackAction()) {
                showGroupedList();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!hasBackAction()) {
                showChannels();
            }
        }
        // Always returns false, whatever key was handled.
        return false;
    }

    /**
     * Guidance panel with its own layout, showing the channel, the source name and the focused
     * program's day, time, title, description and category.
     */
    public class EpgViewHolder extends GuidanceStylist {

        private IconChannelView channelIcon;
        private TextView channelNameView;
        private TextView epgNameView;
        private TextView dayView;
        private TextView timeView;
        private TextView titleView;
        private TextView descriptionView;
        private TextView categoryView;

        @Override
        public int onProvideLayoutId() {
            return R.layout.tv_guidance_epgprograms;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, GuidanceStylist.Guidance guidance) {
            // super.onCreateView inflates the layout from onProvideLayoutId; the field lookups
            // must follow it.
            View v = super.onCreateView(inflater, container, guidance);
            channelIcon = (IconChannelView) v.findViewById(R.id.icon_channel);
            channelNameView = (TextView) v.findViewById(R.id.channel_name);
            epgNameView = (TextView) v.findViewById(R.id.epg_name);
            dayView = (TextView) v.findViewById(R.id.day);
            timeView = (TextView) v.findViewById(R.id.time);
            titleView = (TextView) v.findViewById(R.id.title);
            descriptionView = (TextView) v.findViewById(R.id.description);
            categoryView = (TextView) v.findViewById(R.id.category);
            return v;
        }

        /**
         * Shows the channel, if known, with a no-data title and hides the program fields.
         */
        public void showNoData() {
            ConnectionInfo epginfo = (ConnectionInfo) repository.getChannelData().getValue();
            if (epginfo != null) {
                channelIcon.setChannel(epginfo.url, epginfo.password);
                channelNameView.setText(epginfo.url);
            }

            ChipHelper.setVisibleOrInvisible(dayView, false);
            ChipHelper.setVisibleOrInvisible(timeView, false);
            ChipHelper.setTextOrHide(titleView, getString(R.string.no_data));
            ChipHelper.setVisibleOrInvisible(descriptionView, false);
            ChipHelper.setVisibleOrInvisible(categoryView, false);
        }

        public void showLoading() {
            Context context = channelNameView.getContext();
            ChipHelper.setTextOrHide(channelNameView, context.getString(R.string.loading));
        }

        /**
         * Refreshes the source name and channel on every focus change, then either fills the
         * program fields or hides them all for null.
         */
        public void bindProgram(Program program) {
            ProviderSettings providerTemplate = (ProviderSettings) repository.getItemLiveData().getValue();
            if (providerTemplate != null)
                epgNameView.setText(providerTemplate.name);

            ConnectionInfo epginfo = (ConnectionInfo) repository.getChannelData().getValue();
            if (epginfo != null) {
                channelIcon.setChannel(epginfo.url, epginfo.password);
                channelNameView.setText(epginfo.url);
            }

            if (program != null) {
                ChipHelper.setTextOrHide(dayView, program.getStartDayUpper());
                ChipHelper.setTextOrHide(timeView, program.getTimeRangeText());
                ChipHelper.setTextOrHide(titleView, program.title);
                ChipHelper.setTextOrHide(descriptionView, program.channelName);
                // Requires program.details and its tags to be non-null, since toUpperCase is
                // called on them directly.
                ChipHelper.setTextOrHide(categoryView, program.details.tags.toUpperCase());
            } else {
                ChipHelper.setVisibleOrInvisible(dayView, false);
                ChipHelper.setVisibleOrInvisible(timeView, false);
                ChipHelper.setVisibleOrInvisible(titleView, false);
                ChipHelper.setVisibleOrInvisible(descriptionView, false);
                ChipHelper.setVisibleOrInvisible(categoryView, false);
            }
        }
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_TV_GuidedStep;
    }
}
