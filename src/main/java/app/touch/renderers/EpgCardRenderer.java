/*
 * Binds Movie items into cards that use the wizard item layout. createViewHolder inflates the
 * layout and caches its child views in an EpgCardHolder, and bindView fills those views from one
 * Movie each time a row is shown. The id set passed to the constructor is kept by reference and
 * read on every bind to decide whether the saved marker appears, so later changes to that set show
 * up on the next bind. Click and long-click handling is passed unchanged to the base renderer.
 */
package app.touch.renderers;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.epg2.Movie;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;
import app.util.ChipHelper;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

public class EpgCardRenderer extends ViewRenderer {
	/**
	 * Ids of saved entries, compared with urlQuery.urlHash() of each bound Movie; bindView treats
	 * null as an empty set.
	 */
	private HashSet<Integer> checkedIds;
	public EpgCardRenderer(Class class2, RendererAdapter rendererAdapter,HashSet<Integer> channelIds) {
		// The handled item class comes from the caller, but bindView casts every item to Movie
		// without checking.
		super(class2, rendererAdapter,null);
		this.checkedIds=channelIds;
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
	protected EpgCardHolder createViewHolder(ViewGroup viewGroup) {
		return new EpgCardHolder( inflateView(viewGroup, R.layout.touch_renderer_wizard_item),getAdapter());
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder1) {
		EpgCardHolder holder = (EpgCardHolder) holder1;
		Context context = holder.titleView.getContext();
		Movie movie = (Movie) item;

		// Every card gets the same fixed EPG icon; only the texts, tags, saved marker and state
		// icon change per item.
		holder.iconView.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_epg));
		holder.titleView.setText(movie.url);
		ChipHelper.setTextOrHide(holder.urlView, movie.urlQuery.url);
		ChipHelper.setTextOrHide(holder.descriptionView,movie.name);
		ChipHelper.setTextOrHide(holder.infoView, movie.details);
		// Shown when the entry's id is among the already saved ones
            ChipHelper.setVisibleOrGone(holder.savedSignView, this.checkedIds != null && checkedIds.contains(movie.urlQuery.urlHash()));
		// Holders are reused for other items, so the previous item's chips are removed before this
		// item's tags are added; without this, chips would pile up across bindings.
		holder.tagGroup.removeAllViews();

		for ( String tag : movie.tags.getTagList() ) {
			holder.tagGroup.addView(ChipHelper.createPreviewChip(context,R.drawable.ic_chip_tag,tag));
		}
		// The item's state object picks and sets the checker icon itself, using the view's
		// context.
		movie.state.setTouchIcon(context,holder.urlCheckerView);

	}

	public class EpgCardHolder extends RendererViewHolder {


		public ImageView iconView;
		public TextView titleView;
		private TextView urlView;
		private ChipGroup tagGroup;
		private TextView infoView;
		private TextView descriptionView;
		private ImageView urlCheckerView;
		private View savedSignView;


		public EpgCardHolder(View itemView, RendererAdapter rendererAdapter) {

			super(itemView, rendererAdapter);

			this.iconView = (ImageView) itemView.findViewById(R.id.icon);
			this.titleView = (TextView) itemView.findViewById(R.id.title);
			this.urlView = (TextView) itemView.findViewById(R.id.url);
			this.tagGroup = (ChipGroup) itemView.findViewById(R.id.tags);
			this.infoView = (TextView) itemView.findViewById(R.id.info);
			this.descriptionView = (TextView) itemView.findViewById(R.id.description);
			this.urlCheckerView = (ImageView) itemView.findViewById(R.id.urlchecker);
			this.savedSignView = itemView.findViewById(R.id.sign_saved);
		}
	}

}
