/*
 * Builds and shows AlertDialogs for choices, confirmations, messages and text input, and each
 * reports the user's action through one of the small listener interfaces declared here. The
 * builder-based dialogs get their builder from createDialogBuilder, which picks a TV dialog theme
 * when AppSettings.isModeApp() is true. The resource-ID variants only resolve strings and delegate
 * to their String counterparts. IconListAdapter renders rows of title, description and optional
 * icon from parallel arrays of resource IDs for showIconListDialog. No dialog registers a cancel
 * listener, so a back press or outside touch, where allowed, closes the dialog without calling the
 * listener.
 */
package app.util;

import app.res.DrawableLoader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.Arrays;

import app.iptv.prefs.AppSettings;

public class DialogHelper
{
    /**
     * Adapter over parallel arrays of string and drawable resource IDs; the row count comes from
     * titleIds, so descriptionIds, and iconIds when given, must be at least as long.
     */
    public static class IconListAdapter extends ArrayAdapter<String> implements View.OnClickListener
    {
        private int[] titleIds;
        private int[] descriptionIds;
        private int[] iconIds;
        Context context;

        public IconListAdapter(Context context, int[] titleIds, int[] descriptionIds, int[] iconIds)
        {
            // The layout is handed to ArrayAdapter, but no items are ever added; getCount and
            // getView read the ID arrays directly.
            super(context, R.layout.touch_renderer_simple);
            this.context = context;

            this.titleIds = titleIds;
            this.descriptionIds = descriptionIds;
            this.iconIds = iconIds;
        }

        @Override
        public int getCount()
        {
            return titleIds.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
            if (convertView == null)
            {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.touch_renderer_simple, parent, false);

                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.description = (TextView) convertView.findViewById(R.id.description);
                holder.description.setMaxLines(7);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                ((View)holder.icon.getParent()).setBackground(null);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(context.getString(titleIds[position]));
            holder.description.setText(context.getString(descriptionIds[position]));

            // A null iconIds array hides the icon on every row instead of leaving an empty slot;
            // otherwise DrawableLoader resolves each row's ID.
            if (iconIds != null)
            {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(DrawableLoader.getDrawable(context, iconIds[position]));
            }
            else
            {
                holder.icon.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void onClick(View view)
        {

        }

        private class ViewHolder
        {
            TextView title;
            TextView description;
            ImageView icon;
        }
    }

    public interface ConfirmListener
    {
        void onConfirm();
        void onCancel();
    }

    public interface TextInputListener
    {
        void onInputConfirmed(String result);
        void onCancel();
    }
    
    public interface CancelableChoiceListener
    {
        void onItemSelected(int index, String value);
        void onCancel();
    }

    public interface IndexedChoiceListener
    {
        void onItemSelected(int index, String value);
    }

    /**
     * Unlike the other choice listeners, this one receives the chosen int value from the array
     * rather than its position.
     */
    public interface IndexChoiceListener
    {
        void onItemSelected(int value);
        void onCancel();
    }

    public static void showSingleChoiceDialog(Context context, String dialog_title,
        final String[] values, int default_value, final CancelableChoiceListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);
        
        // Picking an item closes the dialog at once and passes both the index and the string at
        // that index; there is no confirm button.
        builder.setSingleChoiceItems(values, default_value, new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is cancelled before the listener runs, whereas the cancel button
                // below calls the listener first.
                dialog.cancel();
                listener.onItemSelected(which, values[which]);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onCancel();
                dialog.cancel();
            }
        });
        
        builder.create();
        builder.show();
    }

    public static void showTextInputDialogFromResources(
            Context context, final Integer dialog_title, final Integer dialog_message, final Integer dialog_hint,
            final Integer confirm_button, final Integer cancel_button,
            final String default_text, TextInputListener listener)
    {
        // Passes a null inputType, so the EditText keeps its default input type; dialog_title,
        // confirm_button and cancel_button must be non-null because they are unboxed later.
        showTextInputDialogWithIds(context, dialog_title, dialog_message, dialog_hint, confirm_button, cancel_button, default_text, null, listener);
    }

    public static void showTextInputDialog(Context context,
        final String dialog_title,
        final String dialog_message,
        final String hint,
        final String confirm_button,
        final String cancel_button,
            final String default_text,
            final Integer inputType,
        final TextInputListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);

        if (!TextUtils.isEmpty(dialog_message))
        {
            builder.setMessage(dialog_message);
        }

        // 22 dp converted to pixels, used as the left and right padding of the wrapper layout that
        // holds the EditText.
        final int padding = FileUtils.dpToPx(context, 22.0F);

        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setText(default_text);

        //
        // make sure we can capture the enter key
        //
        input.setSingleLine();

        //
        // set the input type, if necessary
        //
        if( inputType != null ) {
            input.setInputType(inputType);
        }

        //
        // make sure the cursor is at the end
        //
        if( !android.text.TextUtils.isEmpty(default_text)) {
            input.setSelection(default_text.length());
        }

        //
        // add padding
        //
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, 0, padding, 0);
        layout.addView(input);

        builder.setView(layout);

        // Confirm hands the current text to the listener and then cancels the dialog.
        builder.setPositiveButton(confirm_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onInputConfirmed(input.getText().toString());
                dialog.cancel();
            }
        });

        builder.setNegativeButton(cancel_button, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onCancel();
                dialog.cancel();
            }
        });

        builder.create();
        // show returns the dialog instance, which the editor action below needs in order to close
        // it.
        final AlertDialog dialog = builder.show();

        //
        // return 'ok' (confirm) result when user presses enter
        //
        input.setSingleLine();
        if( !TextUtils.isEmpty(default_text)) {
            input.setSelection(default_text.length());
        }
        input.requestFocus();
        // Single-line mode makes Enter produce an editor action instead of a newline, and
        // IME_ACTION_GO makes that action GO, which the listener below treats as confirm.
        input.setImeOptions(EditorInfo.IME_ACTION_GO);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action ID returns false, so default handling applies and the dialog
                // stays open.
                if( actionId == EditorInfo.IME_ACTION_GO ) {
                    final String result = new String(input.getText().toString());
                    listener.onInputConfirmed(result);
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
    }

    public static void showMessageDialog(Context context, String dialog_title, String dialog_message, String button_text)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);

        // A null or empty message is left out, so the dialog shows only the title and the button.
        if (!TextUtils.isEmpty(dialog_message))
        {
            builder.setMessage(dialog_message);
        }

        builder.setPositiveButton(button_text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.create();
        builder.show();
   
    }

    public static void showListDialog(Context context, String dialog_title,
        final String[] values, final IndexedChoiceListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);
        
        // setItems closes the list on selection; the listener may be null, in which case picking
        // an item only closes the dialog.
        builder.setItems(values, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                
                if (listener != null)
                {
                    listener.onItemSelected(which, values[which]);
                }
            }
        });

        builder.create();
        builder.show();
    }

    public static ProgressDialog showProgressDialog(Context context,
        String title,
        String message,
        boolean indeterminate,
        boolean cancelable)
    {
        // Shows immediately and returns the dialog so the caller can dismiss it later; it does not
        // go through createDialogBuilder, so the TV theme is not applied.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public static void showIconListDialog(final Context context, String dialog_title,
        final int[] titleIds, final int[] descriptionIds, final int[] iconIds,
        final IndexedChoiceListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);

        final IconListAdapter adapter = new IconListAdapter(context, titleIds, descriptionIds, iconIds);
        // A row tap reports its index and the resolved title string; AlertDialog dismisses adapter
        // lists on item click, so no explicit cancel is needed.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemSelected(which, context.getString(titleIds[which]));
            }
        });

        builder.create();
        builder.show();
    }

    public static void showConfirmDialogFromResources(Context context, int dialog_title_id, int dialog_message_id,
        int confirm_button_id, int cancel_button_id, final ConfirmListener listener)
    {
        // All four IDs are resolved before anything is shown, so each must name an existing string
        // resource.
        final String dialog_title = context.getString(dialog_title_id);
        final String dialog_message = context.getString(dialog_message_id);
        final String confirm_button = context.getString(confirm_button_id);
        final String cancel_button = context.getString(cancel_button_id);

        showConfirmDialog(context, dialog_title, dialog_message, confirm_button, cancel_button, listener);
    }

    public static void showConfirmDialog(Context context, String dialog_title, String dialog_message,
        String confirm_button, String cancel_button, final ConfirmListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);

        if (!TextUtils.isEmpty(dialog_message))
        {
            builder.setMessage(dialog_message);
        }

        // Each button is added only when its label is non-empty, so either can be omitted; with
        // both labels empty and setCancelable(false), the dialog offers no way to close it.
        if (!TextUtils.isEmpty(confirm_button))
        {
            builder.setPositiveButton(confirm_button, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    listener.onConfirm();
                    dialog.cancel();
                }
            });
        }

        if (!TextUtils.isEmpty(cancel_button))
        {
            builder.setNegativeButton(cancel_button, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    listener.onCancel();
                    dialog.cancel();
                }
            });
        }

        // Back presses and outside touches cannot dismiss this dialog, so the user has to press
        // one of the buttons.
        builder.setCancelable(false);

        builder.create();
        builder.show();
    }

    public static void showIndexChoiceDialog(Context context, String dialog_title,
        final int[] values, final int default_value, final IndexChoiceListener listener)
    {
        final Builder builder = createDialogBuilder(context);

        builder.setTitle(dialog_title);

        // binarySearch needs values sorted ascending; for example, values {10, 20, 30} with
        // default 20 gives index 1 as the checked item, and when default_value is absent it
        // returns a negative insertion point.
        int default_index = Arrays.binarySearch(values, default_value);
        
        // The ints are shown as text through StringUtils.intsToStrings, and a selection reports
        // the int itself, not its position.
        builder.setSingleChoiceItems(StringUtils.intsToStrings(values), default_index, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                listener.onItemSelected(values[which]);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onCancel();
                dialog.cancel();
            }
        });

        builder.create();
        builder.show();
    }

    public static void showTermsOfUseDialog(Context context)
    {
        // These callbacks are wired to the button order below: the positive slot carries the
        // decline label, and its onConfirm ends the process with System.exit(0), while the
        // negative slot carries the agree label, and its empty onCancel just lets the dialog
        // close.
        final ConfirmListener terms_of_use_listener = new ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                System.exit(0);
            }

            @Override
            public void onCancel()
            {

        }
            
        };

        // Because showConfirmDialog makes the dialog non-cancelable, the user must choose one of
        // these two buttons.
        DialogHelper.showConfirmDialog(context,
            context.getString(R.string.termsofuse),
            context.getString(R.string.termsofuse_details),
            context.getString(R.string.decline),
            context.getString(R.string.agree), terms_of_use_listener);
    }

    public static Builder createDialogBuilder(Context context)
    {
        Builder builder =  null;
        
        // When AppSettings.isModeApp() is false, the builder uses the context's default dialog
        // theme.
        if (AppSettings.isModeApp())
        {
            builder = new AlertDialog.Builder(context, R.style.Theme_TV_Dialog);
        }
        else
        {
            builder = new AlertDialog.Builder(context);
        }
        
        return builder;
    }

    public static void showTextInputDialogWithIds(Context context,
                                                   final Integer dialog_title_id,
                                                   final Integer dialog_message_id,
                                                   final Integer hint_id,
                                                   final Integer confirm_button_id,
                                                   final Integer cancel_button_id,
                                                   final String default_text,
                                                   final Integer inputType,
                                                   TextInputListener listener) {

        final Resources res = context.getResources();

        // Title, confirm and cancel IDs are auto-unboxed for getString, so a null in any of them
        // throws NullPointerException; only the message and hint IDs are optional.
        final String dialog_title = res.getString(dialog_title_id);
        // A missing message or hint becomes an empty string, which showTextInputDialog treats as
        // no message and an empty hint.
        final String dialog_message = (dialog_message_id != null) ? res.getString(dialog_message_id) : "";
        final String hint = (hint_id != null) ? res.getString(hint_id) : "";
        final String confirm_button = res.getString(confirm_button_id);
        final String cancel_button = res.getString(cancel_button_id);

        showTextInputDialog(context, dialog_title, dialog_message, hint, confirm_button, cancel_button, default_text, inputType, listener);
    }
}
