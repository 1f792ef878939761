/*
 * Computes MD5 hashes. getMD5 digests the bytes in one pass and passes them to toHex, which
 * FileUtil also uses for file digests; each byte becomes two characters, so 16 digest bytes give
 * 32.
 */
package com.ixrivex.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex (used for the password sent at login and registration).
 */
public class MD5Utils {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f' };

	private MD5Utils() {
	}

	public static String getMD5(byte[] source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(source);
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		int k = 0;
		for (byte b : bytes) {
			// The byte is sign-extended to int, so the mask is needed: for (byte) 0xA7 this gives
			// 0xa and the low nibble 7, so the text is "a7".
			chars[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
			chars[k++] = HEX_DIGITS[b & 0xf];
		}
		return new String(chars);
	}
}
