/*
 * Card for a folder-navigation entry. bind picks the icon and title by node type: fixed labels for
 * root and level-up, the folder's own name for a folder. Focus starts the title marquee and
 * switches the container to the accent background pair.
 */
package app.cards;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.FolderNode;

import app.util.ChipHelper;

public class FolderCard extends BaseCard
{
	public FolderCard (Context context)
	{
		super (context);
		setFocusable (true);
		initViews ();
	}

	public void bind (FolderNode selectedItem)
	{
		// Only these three node types change the card; any other value leaves the icon and title
		// as they were.
		switch (selectedItem.nodeType)
		{
		case root:
			icon.setImageDrawable (DrawableLoader.getDrawable (getContext (), R.drawable.tv_card_folder_root));
			title.setText (R.string.folder_root);
			break;
		case levelup:
			icon.setImageDrawable (DrawableLoader.getDrawable (getContext (), R.drawable.tv_card_folder_parent));
			title.setText (R.string.folder_levelup);
			break;
		case folder:
			icon.setImageDrawable (DrawableLoader.getDrawable (getContext (), R.drawable.tv_card_folder));
			title.setText (selectedItem.name);
			break;
		}
	}

	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_folder, this);
		container = findViewById (R.id.container);
		icon = (ImageView) findViewById (R.id.icon);
		title = (TextView) findViewById (R.id.title);
		TextView info = (TextView) findViewById (R.id.info);
		setOnFocusChangeListener (focusListener);
	}

	View.OnFocusChangeListener focusListener = new OnFocusChangeListener ()
	{
		@Override
		public void onFocusChange (View view, boolean press)
		{
			if (press)
				ChipHelper.enableMarquee (title);
			else
				ChipHelper.disableMarquee (title);
			// Passes the focus flag to setSelectedBackground, so folders get the accent colors
			// where the other cards use setFocusBackground.
			setSelectedBackground (container, press);
		}
	};
	private View container;
	private ImageView icon;
	private TextView title;
}
