/*
 * Binds FileItem rows. Each row gets a display name, a details line hidden when empty, an image
 * preview or type icon, and an options button for openable items. The view holder's options button
 * looks up the renderer registered for FileSystemItem and calls its dispatchItemClick with the
 * button as the view. The fragment's listener then can anchor its menu there. Both dispatch
 * overrides only call the superclass.
 */
package filemanager.touch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.filebrowser.FileItem;
import app.filebrowser.FileSystemItem;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ImageLoader;

public class FileRenderer extends ViewRenderer {

    public FileRenderer(Class type, RendererAdapter adapter) {
        super(type, adapter, null);
    }

    @Override
    public void dispatchItemClick(Object item, View view) {
        super.dispatchItemClick(item, view);
    }

    @Override
    protected void dispatchLongClick(Object item, final View view) {
        super.dispatchLongClick(item, view);
    }

    @Override
    protected void bindView(Object item, RendererViewHolder viewHolder) {
        // The cast is safe only because createViewHolder below always builds a FileViewHolder.
        FileViewHolder holder = (FileViewHolder) viewHolder;
        Context ctx = holder.title.getContext();

        FileItem file = (FileItem) item;
        holder.title.setText(file.getDisplayName(ctx));

        // Load details
        holder.extra.setText(file.getDetails());
        // A row without details hides the line instead of leaving an empty gap.
        holder.extra.setVisibility(TextUtils.isEmpty(file.getDetails()) ? View.GONE : View.VISIBLE);

        // Retrieve icon and preview
        Drawable drawable = file.getType().getIcon(ctx);

        // Images are loaded by ImageLoader from the file's absolute path; other files show their
        // type icon, and the view is hidden when the type has none.
        if(file.isImage()) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(holder.icon, file.getAbsolutePath2());
        }
        else {
            holder.icon.setImageDrawable(drawable);
            holder.icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        }

        // Shown only for openable items, the same check the fragment's showItemMenu uses.
        holder.optionsButton.setVisibility(((FileItem) item).isOpenable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected RendererViewHolder createViewHolder(ViewGroup parent) {
        return new FileViewHolder(inflateView(parent, R.layout.touch_renderer_file), getAdapter());
    }

    /**
     * Caches the row views once per holder so bindView only sets values.
     */
    public class FileViewHolder extends RendererViewHolder {

        public ImageView icon;
        public TextView title;
        private TextView extra;
        private ImageView optionsButton;

        public FileViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            extra = itemView.findViewById(R.id.extra);
            optionsButton = itemView.findViewById(R.id.options);
            // Only the options button gets this handler; other clicks go through the base holder.
            optionsButton.setOnClickListener(clickListener2);
        }

        View.OnClickListener clickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecyclerView reports -1 when the holder is not bound to an adapter position,
                // such as during removal, and then the click is dropped.
                final int position = getPosition();
                if (position != -1) {
                    Object item = FileRenderer.this.getAdapter().getItem(position);
                    FileItem fileItem = (FileItem) item;

                    // Only FileSystemItem rows dispatch, through the renderer registered for that
                    // type, which in the fragment's adapter is FolderRenderer.
                    if (item instanceof FileSystemItem) {
                        RendererAdapter adapter = FileRenderer.this.getAdapter();
                        ViewRenderer renderer = adapter.getRenderer(RendererAdapter.getTypeId(FileSystemItem.class));
                        renderer.dispatchItemClick(fileItem, v);
                    }
                }
            }
        };
    }
}
