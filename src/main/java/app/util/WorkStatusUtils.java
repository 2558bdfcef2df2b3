/*
 * Looks up WorkManager jobs by tag or by unique name, and turns their states into labels. Each
 * lookup blocks the calling thread until WorkManager answers. It returns null on failure or when
 * no job matches.
 */
package app.util;

import android.content.Context;

import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import androidx.work.WorkManager;

public class WorkStatusUtils {
	/**
	 * RUNNING and ENQUEUED use upper-cased string resources; any other state prints its enum name,
	 * such as SUCCEEDED.
	 */
	public static String getStatusLabel(Context context, WorkInfo.State state) {
		switch (state)
		{
			case RUNNING:
				return context.getString(R.string.processing).toUpperCase();

			case ENQUEUED:
				return context.getString(R.string.enqueued).toUpperCase();

			default:
				return state.toString();
		}
	}



	public static boolean isActive(String tag)
	{
		return findWorkStatusByTag(tag, WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING) != null;
	}

	/**
	 * Returns the state of the first job, in WorkManager's list order, whose state is one of
	 * states. With no states given, it always returns null.
	 */
	public static WorkInfo.State findWorkStatusByTag(String tag, WorkInfo.State... states)
	{
		try
		{
			List<WorkInfo> workInfos = WorkManager.getInstance().getWorkInfosByTag(tag).get();
			if (workInfos != null && workInfos.size() > 0)
			{
				for (WorkInfo workInfo : workInfos)
				{
					WorkInfo.State workState = workInfo.getState();
					for (WorkInfo.State state : states)
					{
						if (workState == state)
						{
							return workState;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same search as findWorkStatusByTag, over the jobs of one unique work name.
	 */
	public static WorkInfo.State findWorkStatusByName(String name, WorkInfo.State... states)
	{
		try
		{
			List<WorkInfo> workInfos = WorkManager.getInstance().getWorkInfosForUniqueWork(name).get();
			if (workInfos != null && workInfos.size() > 0)
			{
				for (WorkInfo workInfo : workInfos)
				{
					WorkInfo.State workState = workInfo.getState();
					for (WorkInfo.State state : states)
					{
						if (workState == state)
						{
							return workState;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
