/*
 * Inflates the Wizard source card layout into itself, keeps references to its child views, and
 * fills them from a Wizard each time bindData runs, so one card can be rebound to another source.
 * The constructor inflates before it registers the focus listener, because that listener uses
 * titleText and the container. Focus turns a marquee on or off for the title and switches the
 * container's focus background.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.Wizard;
import app.iptv.prefs.AppSettings;
import app.util.TimeRangeFormatter;
import app.util.ChipHelper;

/**
 * Card for one Wizard source: name, optional URL, version/comments/tags, last update time, a
 * needs-update badge and a URL check icon.
 */
public class WizardCardView extends BaseCard {
    private TextView statusText;
    private TextView titleText;
    private View container;
    private TextView descriptionText;
    private TextView infoText;
    private ImageView urlCheckerIcon;
    private View newItemBadge;

    public WizardCardView(Context context) {
        super(context);
        initViews();

        setOnFocusChangeListener(focusListener);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tv_card_wizard, this);
        container = findViewById(R.id.container);
        ImageView iconView = findViewById(R.id.icon);
        titleText = findViewById(R.id.title);
        descriptionText = findViewById(R.id.description);
        infoText = findViewById(R.id.info);
        statusText = findViewById(R.id.status);
        newItemBadge = findViewById(R.id.newitem);
        urlCheckerIcon = findViewById(R.id.urlchecker);
    }

    /**
     * Instance field initializers run right after super(context) returns, so this listener is
     * already assigned when the constructor passes it to setOnFocusChangeListener.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ChipHelper.enableMarquee(titleText);
            } else {
                ChipHelper.disableMarquee(titleText);
            }

            setFocusBackground(container, hasFocus);
        }
    };

    public void bindData(Wizard source) {
        final Context context = titleText.getContext();

        titleText.setText(source.displayName);
        descriptionText.setText(source.urlQuery.url);
        // The URL text is always set; the app setting only decides whether the description view is
        // shown.
        ChipHelper.setVisibleOrGone(descriptionText, AppSettings.isShowSourceUrl());
        // Builds three lines: version, comments, tags. String.concat throws NullPointerException
        // on a null argument, so comments and the tags text must be non-null.
        infoText.setText(source.version.concat("\n").concat(source.comments).concat("\n").concat(source.tags.tags));

        // Zero or any negative value counts as never refreshed and shows the never string instead
        // of a date.
        if (source.contentParams.clientLastRefresh > 0) {
            statusText.setText(TimeRangeFormatter.formatShortDateTime(source.contentParams.clientLastRefresh));
        } else {
            statusText.setText(R.string.never);
        }

        ChipHelper.setVisibleOrGone(newItemBadge, source.needUpdate);
        // The sync state sets the URL check icon itself, using the card's context.
        source.syncState.setTvIcon(context, urlCheckerIcon);
    }
}
