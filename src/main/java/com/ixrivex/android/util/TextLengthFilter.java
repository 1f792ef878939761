package com.ixrivex.android.util;

/**
 * Shortens text for one-line labels, measured in half-width units.
 */
public class TextLengthFilter {

	private TextLengthFilter() {
	}

	/**
	 * text cut so that it takes at most maxLen half-width units (an ASCII character is 1, any
	 * other character 2), with "..." appended when it was cut. null gives "".
	 */
	public static String getCuttedString(String text, int maxLen) {
		if (text == null) {
			return "";
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			int w = text.charAt(i) < 128 ? 1 : 2;
			if (width + w > maxLen) {
				return text.substring(0, i) + "...";
			}
			width += w;
		}
		return text;
	}
}
