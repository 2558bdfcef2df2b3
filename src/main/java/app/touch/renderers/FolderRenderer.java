/*
 * Renders FolderNode rows for folder navigation in one of three layouts chosen by a ChannelView
 * mode. createViewHolder inflates the layout for the current mode. The nested holder looks up the
 * icon and title, plus an info text and options icon that a layout may lack. bindView picks icon,
 * title and info from the node type: root and levelup rows get fixed bracket titles and an
 * explanatory string, while plain folders show their name. Taps on a row's options icon are
 * forwarded to the renderer registered for FolderNode.
 */
package app.touch.renderers;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.images.ChannelView;

import app.epg2.FolderNode;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

public class FolderRenderer extends ViewRenderer {
    /**
     * Only read in createViewHolder, so a change applies to holders inflated afterwards.
     */
    private ChannelView viewMode;

    public FolderRenderer(ChannelView viewMode, RendererAdapter adapter) {
        super(FolderNode.class, adapter, null);
        this.viewMode = viewMode;
    }

    @Override
    public void dispatchItemClick(Object object, View view) {
        super.dispatchItemClick(object, view);
    }

    @Override
    protected void dispatchLongClick(Object object, View view) {
        super.dispatchLongClick(object, view);
    }

    public void setViewMode(ChannelView viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    protected FolderViewHolder createViewHolder(ViewGroup parent) {
        // -1 is only a placeholder; each of the three modes replaces it before inflation.
        int layout = -1;
        switch (viewMode) {
            case list:
                layout = R.layout.touch_renderer_folder_list;
                break;
            case grid:
                layout = R.layout.touch_renderer_folder_grid;
                break;
            case icons:
                layout = R.layout.touch_renderer_folder_icons;
                break;
        }
        return new FolderViewHolder(inflateView(parent, layout), getAdapter());
    }

    @Override
    protected void bindView(Object object, RendererViewHolder holder) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        Context context = viewHolder.title.getContext();
        FolderNode folderNode = (FolderNode) object;
        // Every branch sets icon, title, info and options explicitly, so a recycled row never
        // keeps the previous node type's state.
        switch (folderNode.nodeType) {
            case root:
                viewHolder.icon.setImageDrawable(
                        DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_folder_root));
                viewHolder.title.setText("[.]");
                if (viewHolder.info != null) {
                    viewHolder.info.setText(context.getString(R.string.folder_root));
                    viewHolder.info.setVisibility(View.VISIBLE);
                }
                if (viewHolder.options != null) {
                    // INVISIBLE hides the icon but, unlike GONE, keeps its layout space.
                    viewHolder.options.setVisibility(View.INVISIBLE);
                }
                break;
            case levelup:
                viewHolder.icon.setImageDrawable(
                        DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_folder_parent));
                viewHolder.title.setText("[..]");
                if (viewHolder.info != null) {
                    viewHolder.info.setText(context.getString(R.string.folder_levelup));
                    viewHolder.info.setVisibility(View.VISIBLE);
                }
                if (viewHolder.options != null) {
                    viewHolder.options.setVisibility(View.INVISIBLE);
                }
                break;
            case folder:
                viewHolder.icon.setImageDrawable(
                        DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_folder));
                viewHolder.title.setText(folderNode.name);
                if (viewHolder.info != null) {
                    // Plain folders have no info line, so it is removed from the layout with GONE.
                    viewHolder.info.setVisibility(View.GONE);
                }
                if (viewHolder.options != null) {
                    viewHolder.options.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public class FolderViewHolder extends RendererViewHolder {
        public ImageView icon;
        public TextView title;
        private TextView info;
        private ImageView options;

        View.OnClickListener optionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // NO_POSITION means the holder has no adapter position, for example during
                // removal, and then the tap is ignored.
                int index = getPosition();
                if (index != RecyclerView.NO_POSITION) {
                    Object object = FolderRenderer.this.getAdapter().getItem(index);
                    if (object instanceof FolderNode) {
                        // Routed through the renderer registered for FolderNode, so the options
                        // icon opens the same menu as a long press on the row.
                        FolderRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(FolderNode.class))
                                .dispatchItemClick(object, view);
                    }
                }
            }
        };

        public FolderViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            info = (TextView) itemView.findViewById(R.id.info);
            options = (ImageView) itemView.findViewById(R.id.options);
            if (options != null) {
                // This is only the initial state; bindView sets options visibility again for each
                // of the three node types.
                options.setVisibility(FolderRenderer.this.isEnabled() ? View.VISIBLE : View.GONE);
                options.setOnClickListener(optionsClickListener);
            }
        }
    }
}
