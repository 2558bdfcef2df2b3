/*
 * Renders EPG program rows. bindView fills a ProgramHolder with the start time, title, channel
 * name and category, a live or catch-up status icon, a play-now mark and a reminder mark. The
 * ProgramStateProvider from the constructor decides live, catch-up and reminder state and supplies
 * the playback time, so it must be non-null before any bind. setSelectable turns play-now
 * highlighting on or off for rows bound afterwards.
 */
package app.ui.list;

import app.res.DrawableLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.Program;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

public class ProgramAdapter extends ViewRenderer {

    private ProgramStateProvider provider;
    /**
     * Off by default. While it is off, no row is shown as selected or playing now.
     */
    private boolean selectable;

    public ProgramAdapter(Class cls, RendererAdapter adapter, ProgramStateProvider provider) {
        super(cls, adapter, null);
        this.provider = provider;
        selectable = false;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected ProgramHolder createViewHolder(ViewGroup parent) {
        return new ProgramHolder(inflateView(parent, R.layout.touch_renderer_player_epgprogram), getAdapter());
    }

    @Override
    protected void bindView(Object element, RendererViewHolder holder) {
        super.bindView(element, holder);
        final ProgramHolder holder2 = (ProgramHolder) holder;
        final Program program = (Program) element;
        final Context context = holder2.timeView.getContext();
        boolean playNow = false;
        Integer statusResId = null;

        holder2.timeView.setText(program.getStartTimeText());
        holder2.titleView.setText(program.title);
        ChipHelper.setTextOrHide(holder2.descriptionView, program.channelName);
        // Details or category may be missing; the category field is hidden then.
        ChipHelper.setTextOrHide(holder2.categoryView, program.getCategoryText());

        // Live wins over catch-up: a program the provider reports as both gets the live icon.
        if (provider.isLive(program)) {
            statusResId = R.drawable.ic_player_tab_live;
        }
        else if (provider.isCatchup(program)) {
            statusResId = R.drawable.ic_touch_renderer_catchup;
        }

        if (selectable) {
            // The selected row is the one whose program the code reports as live at the provider's
            // playback time.
            playNow = program.isLiveAt(provider.getPlaybackTime());
            holder2.itemView.setSelected(playNow); // and set to playing program.
        }
        else {
            // Remove play selected color.
            holder2.itemView.setSelected(false);
        }

        // The mark is both cleared and set on each bind, because a reused holder may carry it from
        // an earlier program.
        holder2.playNowIcon.setVisibility(playNow ? View.VISIBLE : View.GONE);

        // The container is hidden when there is neither live nor catch-up status, so a reused row
        // keeps no stale icon.
        if (statusResId != null) {
            holder2.catchupContainer.setVisibility(View.VISIBLE);
            final Drawable drawable = DrawableLoader.getDrawable(context, statusResId);
            holder2.catchupIcon.setImageDrawable(drawable);
        }
        else {
            holder2.catchupContainer.setVisibility(View.GONE);
        }

        ChipHelper.setVisibleOrGone(holder2.notificationIcon, provider.hasReminder(program));
    }

    /**
     * Rows hold nothing to release; status images are replaced or hidden on each bind.
     */
    @Override
    protected void onRecycled(RendererViewHolder holder) {
    }

    /**
     * Holds the row's views; descriptionView shows the program's channel name.
     */
    public class ProgramHolder extends RendererViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView descriptionView;
        private TextView categoryView;
        private ImageView playNowIcon;
        private ImageView catchupIcon;
        private ImageView notificationIcon;
        private View catchupContainer;

        public ProgramHolder(View view, RendererAdapter adapter) {
            super(view, adapter, true, true);
            timeView = (TextView) view.findViewById(R.id.time);
            titleView = (TextView) view.findViewById(R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.description);
            categoryView = (TextView) view.findViewById(R.id.category);
            playNowIcon = (ImageView) view.findViewById(R.id.sign_playnow);
            catchupIcon = (ImageView) view.findViewById(R.id.sign_catchup);
            notificationIcon = (ImageView) view.findViewById(R.id.sign_notification);
            catchupContainer = view.findViewById(R.id.container_sign_catchup);
        }
    }

    /**
     * Supplies per-program state from outside the adapter. isLive and hasReminder are called on
     * every bind, isCatchup only when the program is not live, and getPlaybackTime only when
     * selectable.
     */
    public interface ProgramStateProvider {

        boolean isLive(Program program);
        long getPlaybackTime();
        boolean hasReminder(Program program);
        boolean isCatchup(Program program);

    }

}
