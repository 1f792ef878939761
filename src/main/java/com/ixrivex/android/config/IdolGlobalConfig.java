package com.ixrivex.android.config;

import android.os.Environment;

/**
 * Build switches and the folders the app keeps on external storage. Every folder path ends
 * with "/".
 */
public class IdolGlobalConfig {

	/** Debug logging and debug-only actions. */
	public static final boolean DEBUG = true;
	/** Star selection loads the test star list instead of the normal one. */
	public static final boolean MY_IDOL_DEBUG = false;
	/**
	 * Korean TV shown unconditionally; when false the stored TV-list version and channel list
	 * decide whether it is shown.
	 */
	public static final boolean NEED_KOREA_TV = false;

	private static final String IDOL_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/idol/";

	/** Photos taken or compressed for publishing. */
	public static final String INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH = IDOL_BASE_PATH + "photo/";
	/** Cut user heads and personal covers. */
	public static final String USER_HEAD_PATH = IDOL_BASE_PATH + "head/";
	/** Photos the user saves from galleries. */
	public static final String FILE_IMGE_GALLERY_PATH = IDOL_BASE_PATH + "gallery/";
	/** Downloaded client updates. */
	public static final String CLIENT_UPDATE_PATH = IDOL_BASE_PATH + "update/";
	/** Photos prepared in the edit center and for topics. */
	public static final String USER_EDIT_FILE_PATH = IDOL_BASE_PATH + "edit/";
	/** Video thumbnails of the player. */
	public static final String IDOL_PLAYER_VIDEO_THUMB = IDOL_BASE_PATH + "player/thumb/";
	/** Cache of the player. */
	public static final String IDOL_PLAYER_CACHE_BASE = IDOL_BASE_PATH + "player/cache/";
	/** Downloaded extension apps. */
	public static final String IDOL_EXTENSION_APP_FILE = IDOL_BASE_PATH + "app/";
	/** Folder of the fake IMEI file. */
	public static final String FILE_FAKE_IMEI_PATH = IDOL_BASE_PATH + "idol/";
}
