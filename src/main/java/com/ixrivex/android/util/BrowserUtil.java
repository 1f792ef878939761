package com.ixrivex.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.android.lite.activity.main.BrowserActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows text in a TextView with its web addresses as links that open BrowserActivity, and
 * with @mentions and #topics# coloured.
 */
public class BrowserUtil {

	/** extractMentionToLink4: text in a left (other person's) bubble. */
	public static final int BUBBLE_LEFT = 1;
	/** extractMentionToLink4: text in a right (own) bubble. */
	public static final int BUBBLE_RIGHT = 2;

	private static final int LINK_COLOR = Color.rgb(0x3d, 0x8f, 0xe0);
	private static final int LINK_COLOR_ON_DARK = Color.WHITE;

	private static final Pattern URL_PATTERN = Pattern
			.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
	private static final Pattern MENTION_PATTERN = Pattern.compile("@[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+");
	private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\s]+#");

	private BrowserUtil() {
	}

	/**
	 * Sets text on textView with links and coloured mentions and topics. from is passed to
	 * BrowserActivity as its "from" extra.
	 */
	public static void extractMentionToLink(TextView textView, String text, int from) {
		apply(textView, text, from, LINK_COLOR, true);
	}

	/**
	 * As extractMentionToLink, for chat bubbles: BUBBLE_LEFT (1) uses the normal link colour,
	 * BUBBLE_RIGHT (2) white, readable on the coloured own-message bubble.
	 */
	public static void extractMentionToLink4(TextView textView, String text, int from, int bubble) {
		apply(textView, text, from, bubble == BUBBLE_RIGHT ? LINK_COLOR_ON_DARK : LINK_COLOR, true);
	}

	/**
	 * Sets text on textView with only its web addresses turned into links.
	 */
	public static void extractToLinkTextNew(TextView textView, String text) {
		apply(textView, text, 0, LINK_COLOR, false);
	}

	private static void apply(TextView textView, String text, int from, int color, boolean mentions) {
		if (textView == null || text == null) {
			return;
		}
		SpannableString spannable = new SpannableString(text);
		boolean[] taken = new boolean[text.length()];
		boolean hasLink = false;

		Matcher urlMatcher = URL_PATTERN.matcher(text);
		while (urlMatcher.find()) {
			spannable.setSpan(new UrlSpan(urlMatcher.group(), from, color), urlMatcher.start(),
					urlMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			for (int i = urlMatcher.start(); i < urlMatcher.end(); i++) {
				taken[i] = true;
			}
			hasLink = true;
		}

		if (mentions) {
			colour(spannable, MENTION_PATTERN.matcher(text), taken, color);
			colour(spannable, TOPIC_PATTERN.matcher(text), taken, color);
		}

		textView.setText(spannable);
		if (hasLink) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private static void colour(SpannableString spannable, Matcher matcher, boolean[] taken, int color) {
		while (matcher.find()) {
			if (taken[matcher.start()] || taken[matcher.end() - 1]) {
				continue;
			}
			spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			for (int i = matcher.start(); i < matcher.end(); i++) {
				taken[i] = true;
			}
		}
	}

	private static class UrlSpan extends ClickableSpan {
		private final String url;
		private final int from;
		private final int color;

		UrlSpan(String url, int from, int color) {
			this.url = url;
			this.from = from;
			this.color = color;
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			intent.putExtra("from", from);
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(true);
		}
	}
}
