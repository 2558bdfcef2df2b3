/*
 * Card for one channel in the EPG grid. bind sets the channel icon and name. Given a work manager,
 * it reads the current EPG live data and shows up to three programs for the channel. With no
 * worker, no data or no list for the channel, the program view is set to zero lines. Focus starts
 * the name marquee and sets the focused background.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;
import app.epg.cache.EpgWorkManager;

import app.epg2.Program;
import app.epg2.ConnectionInfo;

import app.util.ChipHelper;

public class EpgChannelCard extends BaseCard
{
	public EpgChannelCard (Context context)
	{
		super (context);
		setFocusable (true);
		initViews ();
	}

	public void bind (ConnectionInfo channel, EpgWorkManager worker)
	{
		icon.setChannel (channel.url, channel.password);
		channelName.setText (channel.url);
		if (worker != null)
			bindPrograms (channel, worker.getEpgLiveData ().getValue ());
		else
			epgPrograms.setLines (0);
	}

	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_epgchannel, this);
		container = findViewById (R.id.container);
		channelName = (TextView) findViewById (R.id.channel);
		icon = (IconChannelView) findViewById (R.id.icon);
		epgPrograms = (EpgProgramView) findViewById (R.id.epg);
		setOnFocusChangeListener (focusListener);
	}

	private void bindPrograms (ConnectionInfo channel, EpgByChannel value)
	{
		if (value != null)
		{
			// Programs are looked up with the channel's expiresAt field as the key.
			ArrayList<Program> programs = value.get (channel.expiresAt);
			if (programs != null)
			{
				epgPrograms.setLines (0);
				// Each check raises the line count. For example, a list of two sets lines to 2 and
				// shows the first two programs, and entries past the third are ignored.
				if (programs.size () > 0)
				{
					epgPrograms.setLines (1);
					epgPrograms.setEpgProgram (programs.get (0));
				}
				if (programs.size () > 1)
				{
					epgPrograms.setLines (2);
					epgPrograms.setEpgProgram2 (programs.get (1));
				}
				if (programs.size () > 2)
				{
					epgPrograms.setLines (3);
					epgPrograms.setEpgProgram3 (programs.get (2));
				}
				// An empty non-null list returns here with lines reset to 0, so a recycled
				// card does not keep the previous bind's count.
				return;
			}
		}
		epgPrograms.setLines (0);
	}

	View.OnFocusChangeListener focusListener = new OnFocusChangeListener ()
	{
		@Override
		public void onFocusChange (View view, boolean press)
		{
			if (press)
				ChipHelper.enableMarquee (channelName);
			else
				ChipHelper.disableMarquee (channelName);
			setFocusBackground (container, press);
		}
	};
	private TextView channelName;
	private View container;
	private EpgProgramView epgPrograms;
	private IconChannelView icon;
}
