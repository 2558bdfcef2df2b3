/*
 * Shows a full-screen reminder for a channel, filled from the extras of the launching intent:
 * channel name, start and end times, title and description. Pressing open reads the stored channel
 * id and name back from the same intent and hands them to openChannel. openChannel looks the
 * channel up in the database on a background task and plays it, falling back to a channel search
 * by name when there is no id or no matching row. Either button closes the screen.
 */
package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.model.PlayerMode;
import app.model.Playlist;

import app.database.AppDatabase;

import app.epg2.PlaylistChannel;

import tasks.BackgroundTask;

import app.util.TimeRangeFormatter;
import app.util.ChipHelper;

public class ActivityNotification extends AppCompatActivity implements View.OnClickListener {

	public static void start(Context context, Intent intent) {
		// The incoming intent is copied so that all of its extras reach this activity, and only
		// the target class is changed.
		Intent newIntent = new Intent(intent);
		newIntent.setClass(context, ActivityNotification.class);
		// NEW_TASK lets callers start this screen from a context that is not an activity.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(newIntent);
	}

	public void openChannel(long sid, String channelname) {

		// An id of 0 is the default used in onClick when the extra is absent, so it means no
		// stored channel and goes straight to search.
		if (sid != 0) {
			BackgroundTask.runAsync(new BackgroundTask.Job() {

				@Override
				public void run() {
					// The lookup runs inside BackgroundTask.runAsync rather than on the UI thread.
					PlaylistChannel item = AppDatabase.getDatabase().channelDao().getReminder(sid);
					if (item != null) {
						// The playlist is built from this single channel, so playback has only
						// that channel to step through.
						Playlist activePlaylist = Playlist.of(item);
						item.play(ActivityNotification.this, activePlaylist, PlayerMode.resolveMode(item.playerModeConfig));
					} else {
						// The id was set but no row matched it, so this falls back to a search by
						// name.
						ActivityTouchSearchPlaylistChannel.start(ActivityNotification.this, channelname);
					}
				}

			});
		} else {
			ActivityTouchSearchPlaylistChannel.start(this, channelname);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.open) {
			Intent intent = getIntent();
			openChannel(intent.getLongExtra("sid_playlistchannel", 0), intent.getStringExtra("name_channel"));
		}
		// finish runs for both the open and the close button, so the screen closes whichever one
		// is pressed.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must come before setContentView, so both window settings are
		// applied ahead of it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_activity_notification);

		Intent intent = getIntent();

		((TextView) findViewById(R.id.channel)).setText(intent.getStringExtra("name_channel"));

		// Missing time extras default to 0. setTextOrHide is used for the time, title and
		// description so that a field with no value can be hidden instead of left blank.
		ChipHelper.setTextOrHide(((TextView) findViewById(R.id.time)), TimeRangeFormatter.formatTimeRange(intent.getLongExtra("time_start", 0), intent.getLongExtra("time_end", 0)));

		ChipHelper.setTextOrHide(((TextView) findViewById(R.id.title)), intent.getStringExtra("title"));
		ChipHelper.setTextOrHide(((TextView) findViewById(R.id.description)), intent.getStringExtra("description"));
		findViewById(R.id.open).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);

	}
}
