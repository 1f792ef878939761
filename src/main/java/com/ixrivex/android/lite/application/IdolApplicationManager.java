package com.ixrivex.android.lite.application;

import android.app.Activity;
import android.content.Context;

import com.ixrivex.android.util.logger.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects activities so exit() can finish them all together.
 */
public class IdolApplicationManager {
	private static IdolApplicationManager instance;
	private List<Activity> activityArrayList;
	private Context contex;

	private IdolApplicationManager() {
		activityArrayList = new LinkedList<Activity>();
	}

	/**
	 * Synchronized so concurrent first calls cannot create two managers.
	 */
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
	 * Entries are never removed. An activity added twice is finished twice by exit().
	 */
	public void addActivity(Activity activity) {
		activityArrayList.add(activity);
	}

	public void exit() {
		// Any exception ends the loop, so activities later in the list stay open.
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
