/*
 * Renders NotificationRecord rows in a single layout: channel icon, channel name, a formatted
 * start-to-end time, program title and an optional description. bindView copies the record's
 * fields into views that the holder looks up once. onRecycled releases the channel icon bitmap
 * when RecyclerView recycles the row. Tapping the options icon, when the layout has one, forwards
 * the record to the renderer registered for NotificationRecord.
 */
package app.touch.renderers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import app.epg2.NotificationRecord;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;
import app.util.TimeRangeFormatter;

public class NotificationRenderer extends ViewRenderer {

    public NotificationRenderer(RendererAdapter adapter) {
        super(NotificationRecord.class, adapter, null);
    }

    @Override
    protected void onRecycled(RendererViewHolder holder) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        // The layout must supply icon_channel, since the bitmap is released without a null check.
        viewHolder.icon.releaseBitmap();
    }

    @Override
    protected NotificationViewHolder createViewHolder(ViewGroup parent) {
        return new NotificationViewHolder(inflateView(parent, R.layout.touch_renderer_notification),
                getAdapter());
    }

    @Override
    protected void bindView(Object object, RendererViewHolder holder) {
        super.bindView(object, holder);
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        NotificationRecord notificationRecord = (NotificationRecord) object;
        // iconChannel is handed to the icon view as its image source, together with the channel
        // name.
        viewHolder.icon.setChannel(notificationRecord.channelName,
                notificationRecord.iconChannel);
        ChipHelper.setTextOrHide(viewHolder.channel, notificationRecord.channelName);
        viewHolder.time.setText(
                TimeRangeFormatter.formatDateRange(notificationRecord.timeStart, notificationRecord.timeEnd));
        viewHolder.programTitle.setText(notificationRecord.title);
        ChipHelper.setTextOrHide(viewHolder.programDescription, notificationRecord.description);
    }

    public class NotificationViewHolder extends RendererViewHolder {
        private IconChannelView icon;
        private TextView channel;
        private TextView time;
        private TextView programTitle;
        private TextView programDescription;
        private ImageView options;

        View.OnClickListener optionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A holder without an adapter position, for example during removal, ignores the
                // tap.
                int index = getPosition();
                if (index != RecyclerView.NO_POSITION) {
                    Object object = NotificationRenderer.this.getAdapter().getItem(index);
                    if (object instanceof NotificationRecord) {
                        NotificationRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(NotificationRecord.class))
                                .dispatchItemClick(object, view);
                    }
                }
            }
        };

        public NotificationViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon_channel);
            channel = itemView.findViewById(R.id.channel);
            time = itemView.findViewById(R.id.time);
            programTitle = itemView.findViewById(R.id.program_title);
            programDescription = itemView.findViewById(R.id.program_description);
            options = itemView.findViewById(R.id.options);
            // Layouts without an options view get no listener; here the icon's visibility is not
            // tied to isEnabled.
            if (options != null) {
                options.setOnClickListener(optionsClickListener);
            }
        }
    }
}
