package com.ixrivex.android.beanrequest.base.urlhelper;

/**
 * Server addresses. Every REST base ends in "?action=", so the action name and then "&k=v"
 * pairs are appended to it.
 */
public class URLHelper {

	public static final String API_BASE_URL = "http://api.fanapp.example/api.php?action=";
	public static final String API_USER_URL = "http://user.fanapp.example/api.php?action=";
	public static final String NOTIFY_ANDROID_URL = "http://notify.android.fanapp.example/api.php?action=";
	public static final String NOTIFY2_ANDROID_URL = "http://notify2.android.fanapp.example/api.php?action=";
	public static final String USER_LIVE_URL = "http://userlive.fanapp.example/api.php?action=";
	public static final String USER_EDIT_CENTER_URL = "http://a.fanapp.example/api.php?action=";
	public static final String UPDATE_URL = "http://update.android.fanapp.example/api.php?action=";
	public static final String USER_QUANZI_URL = "http://userquanzi.android.fanapp.example/api.php?action=";
	public static final String USER_QUANZI_URL_UPDATE = "http://update.userquanzi.android.fanapp.example/api.php?action=";

	/** The caller appends "image_upload". */
	public static final String USER_PUBLISH_TOPIC_UPLOAD_PHOTO_URL = "http://upload.fanapp.example/api.php?action=";
	public static final String USER_EDIT_CENTER_PHOTO_URL = "http://upload.fanapp.example/api.php?action=edit_center_image_upload";
	/** The caller appends "update_user_background". */
	public static final String UPDATE_USER_BACKGROUND = "http://user.fanapp.example/api.php?action=";
	/** The caller appends "get_usertoken" or "refresh_user". */
	public static final String GET_RONG_YUN_TOKEN = "http://im.fanapp.example/api.php?action=";

	/** socket.io host of the private-message service. */
	public static final String PERSONAL_MESSAGE_URL = "http://chat.fanstation.example:6691";
}
