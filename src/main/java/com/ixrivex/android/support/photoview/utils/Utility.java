package com.ixrivex.android.support.photoview.utils;

import android.content.Context;
import android.content.Intent;

public class Utility {

	/**
	 * Whether some activity on the device can take the intent.
	 */
	public static boolean isIntentSafe(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

}
