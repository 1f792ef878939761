// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat.StatConfig): holds the settings the app makes;
// no report is ever sent. Only the members the app calls (and the debug flag StatService reads).
package com.tencent.stat;

public class StatConfig {

	private static boolean debugEnable;
	private static boolean autoExceptionCaught;
	private static StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static boolean isDebugEnable() {
		return debugEnable;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		statSendStrategy = strategy;
	}
}
