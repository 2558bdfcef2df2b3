/*
 * Shows a dialog that offers the premium or the free version and reports the choice to a
 * PremiumListener; the close button dismisses it without calling the listener.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class PremiumDialog {

    public interface PremiumListener {
        void onPremium();
        void onFreemium();
    }

    private Context context;
    private PremiumListener listener;
    private Button premiumButton;
    private Button freemiumButton;

    public PremiumDialog(Context context, PremiumListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A non-empty price is added after the premium button's label with a space, so a label
     * "Upgrade" and a price "2.99" give "Upgrade 2.99"; a null or empty price leaves the label
     * unchanged.
     */
    public void show(String price) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.touch_dialog_premium, null, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(context.getString(R.string.version_premium));

        premiumButton = ((Button)view.findViewById(R.id.button_premium));
        freemiumButton = ((Button)view.findViewById(R.id.button_freemium));

        if(!TextUtils.isEmpty(price)) {
            premiumButton.setText(premiumButton.getText()+" "+price);
        }

        builder.setView(view);
        builder.create();

        AlertDialog dialog = builder.show();
        // Each choice dismisses the dialog first and then notifies the listener.
        premiumButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            listener.onPremium();
        });
        freemiumButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            listener.onFreemium();
        });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(view1 -> dialog.dismiss());

    }

}
