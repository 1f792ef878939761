/*
 * Keeps a process-wide list of activities so that all of them can be finished at once. getInstance
 * creates the single instance lazily under synchronisation. addActivity prunes dead entries and
 * then appends, and exit finishes every entry still held without clearing the list.
 */
package com.ixrivex.android.lite.application;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ixrivex.android.util.logger.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IdolApplicationManager {
	private static IdolApplicationManager instance;
	private List<Activity> activityArrayList;
	private Context contex;

	private IdolApplicationManager() {
		activityArrayList = new LinkedList<Activity>();
	}

	public synchronized static IdolApplicationManager getInstance() {
		if (instance == null) {
			instance = new IdolApplicationManager();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.contex = context;
	}

	/**
	 * Finishing or destroyed entries are dropped on each add. An activity added twice is finished twice by exit().
	 */
	public void addActivity(Activity activity) {
		// Before adding, entries that are null, finishing or, on API 17 and above where
		// isDestroyed exists, destroyed are removed through the iterator.
		for (Iterator<Activity> it = activityArrayList.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a == null || a.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
				it.remove();
			}
		}
		activityArrayList.add(activity);
	}

	public void exit() {
		// Any exception thrown while finishing stops the loop, so the remaining activities are
		// left running.
		try {
			for (Activity activity : activityArrayList) {
				if (activity != null) {
					Logger.LOG(this, ">>>>activity ==>>>" + activity.getClass().getSimpleName());
					activity.finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
