/*
 * Binds WizardLink items into the wizard item layout. createViewHolder inflates that layout, and
 * the holder caches its views and lets the URL line wrap. bindView fills the name, description,
 * details, tvg id, tag chips, a "new" marker taken from the tags, and the link's state icon.
 * Clicks and long clicks go unchanged to the base renderer.
 */
package app.touch.renderers;

import app.res.DrawableLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.epg2.WizardLink;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;
import app.util.ChipHelper;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

/**
 * Renders a WizardLink as a card with icon, name, optional text lines, tag chips and a "new" marker.
 */
public class WizardCardRenderer extends ViewRenderer {

	public WizardCardRenderer(Class class2, RendererAdapter rendererAdapter,HashSet<Integer> channelIds) {
		// The handled class comes from the caller, but bindView casts every item to WizardLink.
		super(class2, rendererAdapter,null);
	}


	@Override
	public void dispatchItemClick(Object item, View view) {
		super.dispatchItemClick(item, view);
	}

	@Override
	protected void dispatchLongClick(Object item, View view) {
		super.dispatchLongClick(item, view);
	}

	@Override
	protected WizardCardHolder createViewHolder(ViewGroup viewGroup) {
		return new WizardCardHolder( inflateView(viewGroup, R.layout.touch_renderer_wizard_item),getAdapter());
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder1) {
		WizardCardHolder holder = (WizardCardHolder) holder1;
		Context context = holder.titleView.getContext();
		WizardLink channel = (WizardLink) item;


		// Every card gets the same fixed link icon.
		holder.iconView.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_link));
		holder.titleView.setText(channel.name);
		ChipHelper.setTextOrHide(holder.descriptionView,channel.description);
		// The details text goes into the url view, which the holder lets wrap to three lines.
		ChipHelper.setTextOrHide(holder.urlView, channel.details);

		// The tvg id fills the info line.
		ChipHelper.setTextOrHide(holder.infoView, channel.tvgId);
		// The marker depends only on whether the item's tags include "new".
		ChipHelper.setVisibleOrGone(holder.signNewView,channel.tags.hasTag("new"));

		// Chips from the holder's previous item are cleared first; without this, tags would pile
		// up as holders are reused.
		holder.tagGroup.removeAllViews();

		for ( String tag : channel.tags.getTagList() ) {
			holder.tagGroup.addView(ChipHelper.createPreviewChip(context,R.drawable.ic_chip_tag,tag));
		}
		// The item's state object sets the checker icon itself, using the view's context.
		channel.state.setTouchIcon(context,holder.urlCheckerView);

	}

	public class WizardCardHolder extends RendererViewHolder {


		public ImageView iconView;
		public TextView titleView;
		private TextView urlView;
		private ChipGroup tagGroup;
		private TextView infoView;
		private TextView descriptionView;
		private ImageView urlCheckerView;
		private View signNewView;


		public WizardCardHolder(View itemView, RendererAdapter rendererAdapter) {

			super(itemView, rendererAdapter);

			this.iconView = (ImageView) itemView.findViewById(R.id.icon);
			this.titleView = (TextView) itemView.findViewById(R.id.title);
			this.urlView = (TextView) itemView.findViewById(R.id.url);
			this.tagGroup = (ChipGroup) itemView.findViewById(R.id.tags);
			this.infoView = (TextView) itemView.findViewById(R.id.info);
			this.descriptionView = (TextView) itemView.findViewById(R.id.description);
			this.urlCheckerView = (ImageView) itemView.findViewById(R.id.urlchecker);
			this.signNewView = itemView.findViewById(R.id.sign_new);

			// Long URLs wrap up to three lines before being ellipsized
			urlView.setSingleLine(false);
			urlView.setMaxLines(3);
			urlView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

}
