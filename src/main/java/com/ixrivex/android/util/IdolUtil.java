package com.ixrivex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Device, package and click helpers shared by the whole app.
 */
public class IdolUtil {
	private static final String TAG = "IdolUtil";

	/** Manifest meta-data that names the distribution channel. */
	public static final String CHANNEL_META_DATA = "UMENG_CHANNEL";
	/** File that MainLoginActivity writes under IdolGlobalConfig.FILE_FAKE_IMEI_PATH. */
	public static final String FAKE_IMEI_FILE_NAME = "fake_imei.xml";
	/** A second Back within this time finishes the app. */
	public static final long EXIT_INTERVAL = 2000;

	private static long lastClickTime;
	private static long exitTime;

	private IdolUtil() {
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean checkNet(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The channel named by the manifest's meta-data UMENG_CHANNEL, or "" when none is set.
	 */
	public static String getChanelId(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				Object channel = applicationInfo.metaData.get(CHANNEL_META_DATA);
				if (channel != null) {
					return String.valueOf(channel);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The device id when the system gives one out. Otherwise a stand-in id: the one written to
	 * the SD card at first login (FILE_FAKE_IMEI_PATH/fake_imei.xml), else the one kept in the
	 * preferences (UsercommonSharedPreference.FAKE_IMEI), which is made on first use.
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				imei = telephonyManager.getDeviceId();
			}
		} catch (SecurityException e) {
			Logger.LOG(TAG, ">>>>getDeviceId not allowed>>>>");
		}
		if (imei != null && !imei.equalsIgnoreCase("")) {
			return imei;
		}

		imei = readFakeImeiFile();
		if (imei != null && !imei.equalsIgnoreCase("")) {
			return imei;
		}

		imei = UsercommonSharedPreference.getInstance().getFakeImei(context);
		if (imei == null || imei.equalsIgnoreCase("")) {
			imei = RandomNumUtil.random7();
			UsercommonSharedPreference.getInstance().setFakeImei(context, imei);
		}
		return imei;
	}

	private static String readFakeImeiFile() {
		if (IdolGlobalConfig.FILE_FAKE_IMEI_PATH == null) {
			return null;
		}
		File file = new File(IdolGlobalConfig.FILE_FAKE_IMEI_PATH, FAKE_IMEI_FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The Wi-Fi MAC address as the system reports it, or "" when unknown.
	 */
	public static String getMac(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
					return wifiInfo.getMacAddress();
				}
			}
		} catch (SecurityException e) {
			Logger.LOG(TAG, ">>>>getMacAddress not allowed>>>>");
		}
		return "";
	}

	/**
	 * The package's version code as decimal text ("0" when unknown).
	 */
	@SuppressWarnings("deprecation")
	public static String getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo == null ? "0" : String.valueOf(packageInfo.versionCode);
	}

	/**
	 * The package's version name ("" when unknown).
	 */
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo == null || packageInfo.versionName == null) {
			return "";
		}
		return packageInfo.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when the previous accepted click was less than ms milliseconds ago. Only accepted
	 * clicks (those that return false) start a new interval.
	 */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < ms) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * First Back shows a hint; a second one within EXIT_INTERVAL finishes every activity.
	 */
	public static void doubleClickToExit(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - exitTime > EXIT_INTERVAL) {
			UIHelper.ToastMessage(activity, "再按一次退出程序");
			exitTime = now;
		} else {
			exitTime = 0;
			IdolApplicationManager.getInstance().exit();
			activity.finish();
		}
	}

	/**
	 * Converts dp to pixels with the display density, rounded.
	 */
	public static int parsePxByDp(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Copies everything from is to os in 1 KB chunks. Neither stream is closed.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes, 0, bytes.length)) != -1) {
			os.write(bytes, 0, count);
		}
		os.flush();
	}
}
