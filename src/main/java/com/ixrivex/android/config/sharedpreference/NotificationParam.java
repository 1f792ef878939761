/*
 * Stores unread counts as ints in one private preferences file behind a lazily created singleton.
 * Every accessor goes through getInt or setInt, which reopen the file by name each time, so no
 * values are cached in memory. Reply, praise and review counts can be read and written here, while
 * system and personal-message counts are write-only. The total is stored under its own key, not
 * computed from the others.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unread notice counters, kept in the private "notification_param" preferences file. Unset
 * counters read 0.
 */
public class NotificationParam {
	public static final String NOTIFICATION_PARAM = "notification_param";
	private static final String NOTIFICATION_TOTAL_UNREAD = "notification_total_unread";
	private static final String NOTIFICATION_INTERACTIVE_REPLY_UNREAD = "notification_interactive_reply_unread";
	private static final String NOTIFICATION_INTERACTIVE_PRAISE_UNREAD = "notification_interactive_praise_unread";
	private static final String NOTIFICATION_INTERACTIVE_REVIEW_UNREAD = "notification_interactive_review_unread";
	private static final String NOTIFICATION_SYSTEM_UNREAD = "notification_system_unread";
	private static final String NOTIFICATION_PERSONAL_MSG_UNREAD = "notification_personal_msg_unread";

	private static NotificationParam instance;

	private NotificationParam() {
	}

	/**
	 * synchronized guards the lazy creation; the object itself keeps no counters.
	 */
	public static synchronized NotificationParam getInstance() {
		if (instance == null) {
			instance = new NotificationParam();
		}
		return instance;
	}

	private int getInt(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(NOTIFICATION_PARAM, Context.MODE_PRIVATE);
		return preferences.getInt(key, 0);
	}

	/**
	 * Overwrites the stored count rather than adding to it, so callers pass the new total: setting
	 * 3 and then 5 leaves 5.
	 */
	private void setInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(NOTIFICATION_PARAM, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		// commit is synchronous, so the value is on disk when setInt returns.
		edit.commit();
	}

	public int getNotificationTotalUnread(Context context) {
		return getInt(context, NOTIFICATION_TOTAL_UNREAD);
	}

	/**
	 * The total is a separate key, so setting a per-type counter leaves it unchanged.
	 */
	public void setNotificationTotalUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_TOTAL_UNREAD, unread);
	}

	public int getNotificationinteractiveReplyUnread(Context context) {
		return getInt(context, NOTIFICATION_INTERACTIVE_REPLY_UNREAD);
	}

	public void setNotificationinteractiveReplyUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_INTERACTIVE_REPLY_UNREAD, unread);
	}

	public int getNotificationinteractivePraiseUnread(Context context) {
		return getInt(context, NOTIFICATION_INTERACTIVE_PRAISE_UNREAD);
	}

	public void setNotificationinteractivePraiseUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_INTERACTIVE_PRAISE_UNREAD, unread);
	}

	public int getNotificationinteractiveReviewUnread(Context context) {
		return getInt(context, NOTIFICATION_INTERACTIVE_REVIEW_UNREAD);
	}

	public void setNotificationinteractiveReviewUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_INTERACTIVE_REVIEW_UNREAD, unread);
	}

	public void setNotificationsystemUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_SYSTEM_UNREAD, unread);
	}

	public void setNotificationPersonalMsgUnread(Context context, int unread) {
		setInt(context, NOTIFICATION_PERSONAL_MSG_UNREAD, unread);
	}
}
