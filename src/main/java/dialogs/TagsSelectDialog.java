/*
 * Shows tags as clickable chips and reports either the tag the user picked or a newly typed one
 * through a TagsSelectListener, closing the dialog in both cases. The two static helpers build a
 * sorted, de-duplicated tag list from delimiter-joined strings, optionally leaving some tags out,
 * to feed the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.StringUtils;
import app.util.ChipHelper;

public class TagsSelectDialog {

    public interface TagsSelectListener {
        void onTagSelected(String tag);
        void onTagCreated(String tag);
    }

    public static void show(Context context, String title, List<String> tags, boolean addnew, final TagsSelectListener listener) {

        // When adding new tags is off and there is nothing to pick, only a warning toast appears.
        // With addnew true, an empty or null list still opens the dialog so a tag can be created.
        if (!addnew && (tags == null || tags.size()==0)) {
            ToastExtended.showWarning(context, R.string.toast_empty_tags);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.touch_dialog_tags_select, null, false);
        TextView dialogTitle = view.findViewById(R.id.title);
        dialogTitle.setText(title);
        // The new-tag input row is shown only when addnew is true.
        view.findViewById(R.id.addtag_container).setVisibility(addnew? View.VISIBLE:View.GONE);
        ChipGroup container = view.findViewById(R.id.container);
        TextInputEditText tag = view.findViewById(R.id.tag);
        builder.setView(view);
        builder.create();

        AlertDialog dialog = builder.show();
        View add = view.findViewById(R.id.button_add);
        // The typed text is passed on as entered, with no lower-casing; empty input is ignored and
        // the dialog stays open.
        add.setOnClickListener(view1 -> {
            String ctag = tag.getText().toString();
            if (!TextUtils.isEmpty(ctag)) {
                dialog.dismiss();
                listener.onTagCreated(ctag);
            }
        });

        // Picking a chip dismisses the dialog and then passes the chip's text to onTagSelected.
        View.OnClickListener tagClickListener = view12 -> {
            String ctag= ((Chip)view12).getText().toString();
            if (!TextUtils.isEmpty(ctag)) {
                dialog.dismiss();
                listener.onTagSelected(ctag);
            }

        };

        container.removeAllViews();
        if (tags != null) {
            for (String ctag : tags) {
                // Each tag gets a clickable chip with a tag icon, and a click selects that tag
                // rather than toggling it.
                CheckBox chip = ChipHelper.createActionChipWithIcon(context, R.drawable.ic_chip_tag, ctag);
                chip.setOnClickListener(tagClickListener);
                container.addView(chip);
            }
        }

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(view1 -> dialog.dismiss());

    }

    /**
     * Same as collectTagsExcluding with no exclusions.
     */
    public static ArrayList<String> collectTags(List<String> groups, String delimiter) {
        return collectTagsExcluding(groups, null, delimiter);
    }

    /**
     * Joins the split tags of every group into one set, drops any tags found in exception (which
     * may be null), and sorts the rest. For example, if "a,b" and "b,c" split on "," into {a,b}
     * and {b,c}, an exception of ["c"] gives [a, b]. groups itself must not be null.
     */
    public static ArrayList<String> collectTagsExcluding(List<String> groups, List<String> exception, String delimiter) {
        Set<String> result = new HashSet<String>();
        for (String tags : groups) {
            Set<String> alltags = StringUtils.splitToSet(tags, delimiter);
            result.addAll(alltags);
        }
        if (exception != null) {
            Set<String> xtags = new HashSet<>(exception);
            result.removeAll(xtags);
        }
        ArrayList<String> ltags = new ArrayList<String>(result);
        Collections.sort(ltags, StringUtils.stringComparator());
        return ltags;
    }
}
