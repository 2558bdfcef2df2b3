/*
 * Fills a single row layout per Wizard item, with URL display fixed by AppSettings when the
 * renderer is built. bindView uses a placeholder name when displayName is missing and shows either
 * the formatted last refresh time or a "never" string. Tapping the options icon forwards the item
 * to the renderer registered for Wizard.
 */
package app.touch.renderers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;

import app.epg2.Wizard;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;
import app.util.TimeRangeFormatter;

/**
 * Renders Wizard entries with name, url, comments, version, update mark and last content time.
 */
public class WizardRenderer extends ViewRenderer {
    /**
     * Cached at construction and not re-read when binding.
     */
    private boolean showUrls;

    /**
     * bindView casts every item to Wizard, so cls must be Wizard or a subtype.
     */
    public WizardRenderer(Class cls, RendererAdapter adapter) {
        super(cls, adapter, null);
        this.showUrls = AppSettings.isShowSourceUrl();
    }

    @Override
    public void dispatchItemClick(Object object, View view) {
        super.dispatchItemClick(object, view);
    }

    @Override
    protected void dispatchLongClick(Object object, View view) {
        super.dispatchLongClick(object, view);
    }

    @Override
    protected WizardViewHolder createViewHolder(ViewGroup parent) {
        return new WizardViewHolder(inflateView(parent, R.layout.touch_renderer_wizard),
                getAdapter());
    }

    @Override
    protected void bindView(Object object, RendererViewHolder holder) {
        WizardViewHolder viewHolder = (WizardViewHolder) holder;
        Context context = viewHolder.title.getContext();
        Wizard playlist2 = (Wizard) object;
        // TextUtils.isEmpty is true for both null and "", so either one shows "Noname".
        String name = TextUtils.isEmpty(playlist2.displayName) ? "Noname" : playlist2.displayName;
        viewHolder.title.setText(name);
        ChipHelper.setTextOrHide(viewHolder.url, showUrls ? playlist2.urlQuery.url : null);
        ChipHelper.setTextOrHide(viewHolder.description, playlist2.comments);
        ChipHelper.setTextOrHide(viewHolder.info, playlist2.version);
        ChipHelper.setVisibleOrGone(viewHolder.signNew, playlist2.needUpdate);
        // Zero or a negative value counts as never refreshed: 0 shows the never string, while any
        // positive timestamp is formatted.
        if (playlist2.contentParams.clientLastRefresh > 0) {
            viewHolder.status.setText(TimeRangeFormatter.formatShortDateTime(playlist2.contentParams.clientLastRefresh));
        } else {
            viewHolder.status.setText(R.string.never);
        }
        playlist2.syncState.setTouchIcon(context, viewHolder.urlChecker);
    }

    public class WizardViewHolder extends RendererViewHolder {
        private TextView title;
        private TextView url;
        private TextView info;
        private TextView status;
        private TextView description;
        private ImageView options;
        private ImageView urlChecker;
        private View signNew;

        View.OnClickListener optionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A holder without an adapter position, for example during removal, ignores the
                // tap.
                int i = getPosition();
                if (i != RecyclerView.NO_POSITION) {
                    Object o = WizardRenderer.this.getAdapter().getItem(i);
                    if (o instanceof Wizard) {
                        WizardRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(Wizard.class))
                                .dispatchItemClick(o, view);
                    }
                }
            }
        };

        public WizardViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            ImageView icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            url = itemView.findViewById(R.id.url);
            info = itemView.findViewById(R.id.info);
            status = itemView.findViewById(R.id.status);
            description = itemView.findViewById(R.id.description);
            options = itemView.findViewById(R.id.options);
            urlChecker = itemView.findViewById(R.id.urlchecker);
            signNew = itemView.findViewById(R.id.sign_new);
            // There is no null check, so the layout must contain an options view.
            options.setOnClickListener(optionsClickListener);
        }
    }
}
