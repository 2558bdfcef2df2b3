/*
 * Shows a Program row with start time, title, channel name and category, plus live, catchup and
 * notification markers. A ProgramStateChecker supplied at construction decides each marker.
 * Selected programs get a solid theme colour background, resolved once and cached in a static
 * field. Other programs get the state_renderer_selected drawable.
 */
package app.touch.renderers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.ThemeUtils;

import app.epg2.Program;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

public class EpgProgramRenderer extends ViewRenderer {

	/**
	 * Queried three times on every bind, so it must be non-null.
	 */
	private ProgramStateChecker stateChecker;
	/**
	 * Static, so one value serves all instances for the life of the process; the first context
	 * that resolves it decides the colour.
	 */
	private static Integer cachedSelectedColor;

	public EpgProgramRenderer(Class type, RendererAdapter rendererAdapter, ProgramStateChecker stateChecker) {
		super(type, rendererAdapter, null);
		this.stateChecker = stateChecker;
	}

	/**
	 * Resolved lazily on first use, with black_soft as the fallback. Later theme changes don't
	 * reach the cached value.
	 */
	public int getSelectedBackgroundColor(Context context) {
		if (cachedSelectedColor == null) {
			cachedSelectedColor = ThemeUtils.resolveColorAttr(context, R.attr.colorTouchRendererBackgroundSelected, R.color.black_soft);
		}
		return cachedSelectedColor;
	}

	@Override
	protected EpgProgramViewHolder createViewHolder(ViewGroup parent) {
		return new EpgProgramViewHolder(inflateView(parent, R.layout.touch_renderer_epgprogram), getAdapter());
	}

	@Override
	protected void onRecycled(RendererViewHolder holder) {
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder) {
		super.bindView(item, holder);
		EpgProgramViewHolder programHolder = (EpgProgramViewHolder) holder;
		Program program = (Program) item;
		programHolder.timeView.setText(program.getStartTimeString());
		programHolder.titleView.setText(program.title);
		ChipHelper.setTextOrHide(programHolder.descriptionView, program.channelName);
		// Details or category may be missing; the category field is hidden then.
		ChipHelper.setTextOrHide(programHolder.categoryView, program.getCategoryText());
		// Both branches set the background, so a recycled row never keeps the selected colour from
		// an earlier program.
		if (stateChecker.isSelected(program)) {
			programHolder.liveSignView.setVisibility(View.VISIBLE);
			programHolder.itemView.setBackgroundColor(getSelectedBackgroundColor(programHolder.itemView.getContext()));
		} else {
			programHolder.liveSignView.setVisibility(View.GONE);
			programHolder.itemView.setBackground(ContextCompat.getDrawable(programHolder.itemView.getContext(), R.drawable.state_renderer_selected));
		}
		// The catchup marker uses setVisibility directly, while the notification marker goes
		// through ChipHelper.
		programHolder.catchupSignView.setVisibility(stateChecker.hasCatchup(program) ? View.VISIBLE : View.GONE);
		ChipHelper.setVisibleOrGone(programHolder.notificationSignView, stateChecker.hasNotification(program));
	}

	public class EpgProgramViewHolder extends RendererViewHolder {
		/**
		 * Resolves the item at the holder's current position and forwards the click to the
		 * renderer registered for Program; a position of -1 is skipped.
		 */
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				if (position != -1) {
					Object item = EpgProgramRenderer.this.getAdapter().getItem(position);
					if (item instanceof Program) {
						EpgProgramRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(Program.class)).dispatchItemClick(item, v);
					}
				}
			}
		};

		private TextView timeView;
		private TextView titleView;
		private TextView descriptionView;
		private TextView categoryView;

		private View liveSignView;
		private View catchupSignView;
		private View notificationSignView;

		public EpgProgramViewHolder(View view, RendererAdapter adapter) {
			super(view, adapter);
			timeView = (TextView) view.findViewById(R.id.time);
			titleView = (TextView) view.findViewById(R.id.title);
			descriptionView = (TextView) view.findViewById(R.id.description);
			categoryView = (TextView) view.findViewById(R.id.category);
			liveSignView = view.findViewById(R.id.sign_live);
			catchupSignView = view.findViewById(R.id.sign_catchup);
			notificationSignView = view.findViewById(R.id.sign_notification);
		}
	}

	/**
	 * Supplied by the owner of the list and asked about each program while it is bound.
	 */
	public interface ProgramStateChecker {

		boolean isSelected(Program program);

		boolean hasCatchup(Program program);

		boolean hasNotification(Program program);
	}
}
