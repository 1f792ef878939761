package com.ixrivex.android.util;

import java.util.Random;

/**
 * Random names and numbers for temporary files, local ids and notification ids.
 */
public class RandomNumUtil {

	private static final Random RANDOM = new Random();

	private RandomNumUtil() {
	}

	/**
	 * Seven random decimal digits, e.g. "0483920".
	 */
	public static String random7() {
		StringBuilder builder = new StringBuilder(7);
		synchronized (RANDOM) {
			for (int i = 0; i < 7; i++) {
				builder.append(RANDOM.nextInt(10));
			}
		}
		return builder.toString();
	}

	/**
	 * A random int from 0 (inclusive) to bound (exclusive).
	 */
	public static int random8(int bound) {
		synchronized (RANDOM) {
			return RANDOM.nextInt(bound);
		}
	}
}
