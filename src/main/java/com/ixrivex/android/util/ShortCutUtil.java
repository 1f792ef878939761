package com.ixrivex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;

/**
 * Puts the app's launcher shortcut on the home screen through the launcher's
 * INSTALL_SHORTCUT broadcast.
 */
public class ShortCutUtil {

	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	/** addShortcut(ONCE): the launcher is asked not to add a second copy. */
	public static final int ONCE = 1;

	private static ShortCutUtil instance;
	private Context context;

	private ShortCutUtil(Context context) {
		this.context = context;
	}

	public static synchronized ShortCutUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShortCutUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Sends the shortcut for the app's launcher activity, with the app's label and icon. With
	 * mode ONCE (1) the launcher is told not to duplicate an existing shortcut; any other value
	 * allows a duplicate.
	 */
	public void addShortcut(int mode) {
		PackageManager packageManager = context.getPackageManager();
		Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		if (launchIntent == null) {
			launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setPackage(context.getPackageName());
		}
		ApplicationInfo applicationInfo = context.getApplicationInfo();

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, String.valueOf(applicationInfo.loadLabel(packageManager)));
		shortcut.putExtra("duplicate", mode != ONCE);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, applicationInfo.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(shortcut);
	}
}
