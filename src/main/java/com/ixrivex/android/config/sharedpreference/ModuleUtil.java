/*
 * Answers whether a module code appears in a star's module array, using a lazily created,
 * stateless singleton whose Context argument is ignored. Each public check calls moduleOn with one
 * fixed code.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;

/**
 * Tells which modules a star has switched on. A star's "module" array lists the codes of its
 * switched-on modules, e.g. [1,2,5].
 */
public class ModuleUtil {
	public static final int MODULE_PLAN = 1;
	public static final int MODULE_WEIBO = 2;
	public static final int MODULE_SNS = 3;
	public static final int MODULE_TV = 4;
	public static final int MODULE_LIVE = 5;
	public static final int MODULE_GAME = 6;
	public static final int MODULE_AUDIO_LIVE = 7;

	private static ModuleUtil instance;

	private ModuleUtil() {
	}

	public static synchronized ModuleUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ModuleUtil();
		}
		return instance;
	}

	/**
	 * Linear scan. A null or empty array means no module is on, and duplicates make no difference.
	 * Example: [1,2,5] with code 5 returns true, and with code 3 returns false.
	 */
	private boolean moduleOn(int[] module, int code) {
		if (module == null) {
			return false;
		}
		for (int i = 0; i < module.length; i++) {
			if (module[i] == code) {
				return true;
			}
		}
		return false;
	}

	public boolean modulePlanOn(int[] module) {
		return moduleOn(module, MODULE_PLAN);
	}

	public boolean moduleWeiboOn(int[] module) {
		return moduleOn(module, MODULE_WEIBO);
	}

	public boolean moduleSnsOn(int[] module) {
		return moduleOn(module, MODULE_SNS);
	}

	public boolean moduleTvOn(int[] module) {
		return moduleOn(module, MODULE_TV);
	}

	public boolean moduleLiveOn(int[] module) {
		return moduleOn(module, MODULE_LIVE);
	}

	public boolean moduleGameOn(int[] module) {
		return moduleOn(module, MODULE_GAME);
	}

	public boolean moduleAudioLiveOn(int[] module) {
		return moduleOn(module, MODULE_AUDIO_LIVE);
	}
}
