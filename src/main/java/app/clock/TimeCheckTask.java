/*
 * Fetches network time off the main thread and delivers it to a callback on the UI thread;
 * checkDeviceTime uses this to warn when the device clock is wrong. doInBackground tries each
 * entry of ServerEndpoints.ntpServers in order with one SntpClient, and the first success giving a
 * positive time wins. onPostExecute passes that value, or -1 when no server answered, to the
 * callback.
 */
package app.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.ServerEndpoints;
import app.util.DialogHelper;

public class TimeCheckTask extends AsyncTask<Void, Void, Long>
{
	public interface TimeCheckCallback
	{
		void onTimeReceived(Long timeMs);
	}

	TimeCheckCallback callback;

	public TimeCheckTask(TimeCheckCallback callback)
	{
		this.callback = callback;
	}

	public static void execute(TimeCheckCallback callback)
	{
		// THREAD_POOL_EXECUTOR runs this alongside other AsyncTasks instead of queuing behind them
		// on the serial default executor.
		new TimeCheckTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public static void checkDeviceTime(final Activity activity)
	{
		execute(new TimeCheckCallback()
		{
			@Override
			public void onTimeReceived(Long timeMs)
			{
				// timeMs is -1 when no server answered; the positive check below then suppresses
				// the dialog.
				long devTime = System.currentTimeMillis();
				// warn when the device clock is off by more than an hour
				if (timeMs > 0 && Math.abs(devTime - timeMs) > 3600000)
				{
					DialogHelper.showConfirmDialogFromResources(activity, R.string.warning, R.string.dialog_incorrecttime, R.string.settings, R.string.close, new DialogHelper.ConfirmListener()
					{
						@Override
						public void onConfirm()
						{
							try
							{
								// Wrapped because a device may have no activity for the date
								// settings action, which would otherwise throw here.
								activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel(){}
					});
				}
			}
		});
	}

	@Override
	protected void onPostExecute(Long timeMs)
	{
		// With a null callback the result is simply dropped.
		if (callback != null)
			callback.onTimeReceived(timeMs);
	}

	@Override
	protected Long doInBackground(Void... voids)
	{
		SntpClient client = new SntpClient();
		// Each server gets a 5000 ms socket timeout, so a run of failing servers adds roughly five
		// seconds apiece.
		for (String server: ServerEndpoints.ntpServers)
		{
			if (client.requestTime(server, 5000))
			{
				// Advances the server estimate by the ticks since the request, e.g. sent at tick
				// 10000 and read at tick 10300 gives clockOffset + 300.
				Long now = SystemClock.elapsedRealtime() + client.getClockOffset() - client.getRequestElapsed();
				if (now > 0) return now;
			}
		}
		return (long)-1;
	}
}
