/*
 * Lets the user edit a tag list shown as chips and returns the result as one comma-joined string.
 * The ctags set tracks the chips: adding text creates a chip and adds it to the set, and a chip's
 * close icon removes both. Save passes the set's contents to the listener, while close discards
 * the changes.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.StringUtils;
import app.util.ChipHelper;

public class TagsModifyDialog {

    public interface TagsModifyListener {
        void onTagsSaved(String tagstr);
    }

    public static void show(Context context, String title, String hint, List<String> tags, final TagsModifyListener listener) {

        final Set<String> ctags;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The set starts from the given tags and is the only thing that save reads.
        ctags = new HashSet<> (tags);
        // Collections.sort reorders the caller's own list, so the chips appear in sorted order; a
        // null on either side compares as equal.
        Collections.sort(tags, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                int res = 0;
                if (s1 == null || s2 == null) {
                    return res;
                }
                try {
                    res = s1.compareTo(s2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }
        });

        View view = LayoutInflater.from(context)
                .inflate(R.layout.touch_dialog_tags_modify, null, false);
        TextView dialogTitle = view.findViewById(R.id.title);
        String ctitle = title;
        dialogTitle.setText(ctitle);
        ChipGroup container = view.findViewById(R.id.container);
        TextInputEditText tag = view.findViewById(R.id.tag);
        TextInputLayout tagInput = view.findViewById(R.id.tag_input);
        tagInput.setHint(hint);
        builder.setView(view);
        builder.create();

        AlertDialog dialog = builder.show();
        View add = view.findViewById(R.id.button_add);

        // Removal uses the chip's text, which is the same string that was added to the set when
        // the chip was created.
        View.OnClickListener tagClickListener = view12 -> {
            Chip ctag= (Chip)view12;
            container.removeView(view12);
            ctags.remove(ctag.getText().toString());
        };

        add.setOnClickListener(view1 -> {
            // Typed text is lower-cased before the duplicate check, so "Sports" is stored as
            // "sports". A duplicate shows an error toast and leaves the text in the field.
            String xtag = tag.getText().toString().toLowerCase();
            if (!TextUtils.isEmpty(xtag)) {
                if(!ctags.contains(xtag)) {
                    Chip chip = ChipHelper.createActionChip(context, xtag);
                    chip.setOnCloseIconClickListener(tagClickListener);
                    container.addView(chip);
                    ctags.add(xtag);
                    tag.setText("");
                } else {
                    ToastExtended.showError(context, R.string.toast_parentcontrol_channel_exist);
                }
            }
        });

        // The starting chips are built after tagClickListener is defined, so each one gets the
        // same removal handler as newly added chips.
        container.removeAllViews();
        for (String ctag : tags) {
            ctags.add(ctag);
            Chip chip = ChipHelper.createActionChip(context, ctag);
            chip.setOnCloseIconClickListener(tagClickListener);
            container.addView(chip);
        }

        View save = view.findViewById(R.id.save);
        save.setOnClickListener(view1 -> {
            // The joined order comes from the HashSet, not from the sorted list, so saved tags may
            // come back in any order.
            listener.onTagsSaved(StringUtils.joinSet(ctags, ","));
            dialog.dismiss();
        });

        View close = view.findViewById(R.id.close);
        // Closing keeps none of the edits, because the listener is only called from save.
        close.setOnClickListener(view1 -> dialog.dismiss());

    }

}
