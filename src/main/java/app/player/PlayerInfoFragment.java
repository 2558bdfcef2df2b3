/*
 * Shows a channel banner over the player: it slides in when its view is created, fills in the
 * selected channel's icon, number and name plus its first two EPG programs, and removes itself
 * four seconds after the last populate() call. The channel comes from PlayerStateHolder, and the
 * EPG map comes from the host activity, which must implement PlayerControlsInterface. Destroying
 * the view cancels the pending removal and slides the banner up.
 */
package app.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.ExtendedProgressView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;

import app.epg2.Program;
import app.epg2.PlaylistChannel;

import app.epg3.StateFragment;

import app.util.TimeRangeFormatter;

public class PlayerInfoFragment extends StateFragment {
    private IconChannelView iconChannel;
    private TextView numberChannel, nameChannel;
    private TextView programTime1, programTitle1;
    private TextView programTime2, programTitle2;
    private ExtendedProgressView progress;

    private Handler mHandler;
    private View inflatedView;
    private View infoContainer;
    private View program1;
    private View program2;

    private PlayerControlsInterface player;

    /**
     * Set by show() and hide(), and read through isInfoHidden.
     */
    private boolean hidden = false;

    /**
     * Slide distance, in pixels, that moves the container above its resting place.
     */
    private int infoHeight;


    public boolean isInfoHidden() {
        return hidden;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        infoHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.player_info_height);
        // Bound to the looper of the thread running onCreate, which then runs the delayed removal.
        mHandler = new Handler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            player = (PlayerControlsInterface) context;
        } catch (ClassCastException e) {
            // Replaces the bare cast failure with a message naming the host, so any host activity
            // must implement the interface.
            throw new ClassCastException(context.toString() + " must implement IPlayer");
        }
    }


    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        inflatedView = inflater.inflate(R.layout.fragment_player_info, null);

        infoContainer = inflatedView.findViewById(R.id.container);
        iconChannel = inflatedView.findViewById(R.id.icon_channel);

        numberChannel = inflatedView.findViewById(R.id.number_channel);
        nameChannel = inflatedView.findViewById(R.id.name_channel);

        program1 = inflatedView.findViewById(R.id.program1);
        programTime1 = inflatedView.findViewById(R.id.programtime1);
        programTitle1 = inflatedView.findViewById(R.id.programtitle1);

        program2 = inflatedView.findViewById(R.id.program2);

        programTime2 = inflatedView.findViewById(R.id.programtime2);
        programTitle2 = inflatedView.findViewById(R.id.programtitle2);

        progress = inflatedView.findViewById(R.id.progress);

        TextView day = inflatedView.findViewById(R.id.day);
        // The weekday is set once, from the time the view is created.
        day.setText(TimeRangeFormatter.formatWeekdayName(BaseApplication.now()).toUpperCase());

        return inflatedView;
    }

    private void hide() {
        // Drops the pending removal so it cannot fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null);

        hidden = true;

        infoContainer
                .animate()
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .translationY(-infoHeight)
                .start();
    }

    private void show() {

        hidden = false;

        // Jumping off screen first makes the slide-in start from above every time, whatever the
        // current offset.
        infoContainer.setTranslationY(-infoHeight);

        infoContainer
                .animate()
                .setDuration(300)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        show();
        // show() runs first, and populate() then arms the removal timer.
        populate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hide();
    }

    public static PlayerInfoFragment newInstance(PlaylistChannel channel) {
        PlayerInfoFragment fragment = new PlayerInfoFragment();
        Bundle args = new Bundle();
        // populate() takes the channel from PlayerStateHolder, not from these arguments.
        args.putSerializable("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    public void populate() {

        // This is public, so it may be called at any time, but it does nothing until the fragment
        // is added.
        if (!isAdded()) return;

        ArrayList<Program> programs = null;
        EpgByChannel chprograms = null;

        // Any failure in the lookup chain leaves the EPG map null, so the channel still shows,
        // just without program rows.
        try {
            chprograms = player.getListener().getHelper().getEpgLiveData().getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlaylistChannel bean = PlayerStateHolder.getInstance().getValue().currentItem;

        if (bean != null) {

            // The previous bitmap is released before the new channel is set, and the icon is
            // tinted while the player reports locked.
            iconChannel.releaseBitmap();
            iconChannel.setChannel(bean.getDisplayName(), bean.resolveIconUrl(chprograms));
            iconChannel.setTintEnabled(player.getListener().isLocked());
            iconChannel.invalidate();

            numberChannel.setText(String.valueOf(bean.channelNumber));
            nameChannel.setText(bean.getDisplayName());
        }


        // Both rows start transparent so a row without a program stays invisible; filled rows fade
        // in over 200 ms, the second one 100 ms later.
        program1.setAlpha(0.0f);
        program2.setAlpha(0.0f);

        if (chprograms != null && bean != null) {

            // Programs are keyed by channel id; index 0 fills the first row and the progress bar,
            // and index 1 fills the second row.
            programs = chprograms.get(bean.channelId);

            if (programs != null && programs.size() > 0) {

                Program program;

                if (programs.size() > 0) {
                    program = programs.get(0);

                    programTime1.setText(program.getStartTimeString());

                    programTitle1.setText(program.title);
                    progress.setProgress(program.getProgressPercent());
                    program1.animate().setDuration(200).alpha(1.0f).start();
                }

                if (programs.size() > 1) {
                    program = programs.get(1);

                    programTime2.setText(program.getStartTimeString());
                    programTitle2.setText(program.title);
                    program2.animate().setDuration(200).setStartDelay(100).alpha(1.0f).start();
                }
            }
        }

        // Each call restarts the four-second timer, so repeated calls keep the banner up; for
        // example, a call at 3 s pushes removal to 7 s.
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(() -> removeFragment(), 4000);
    }
}
