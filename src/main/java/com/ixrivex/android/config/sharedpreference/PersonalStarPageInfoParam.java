/*
 * Records the star whose page is open in one private preferences file, through a lazily created
 * singleton. Each setter opens its own editor via edit() and commits just one key. Setting several
 * fields therefore means several separate disk writes, and the file may briefly hold a mix of old
 * and new values. Only the star id has a getter in this class.
 */
package com.ixrivex.android.config.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The star whose page is open, kept in the private "personal_star_page_info_param" preferences
 * file.
 */
public class PersonalStarPageInfoParam {
	public static final String PERSONAL_STAR_PAGE_INFO_PARAM = "personal_star_page_info_param";
	private static final String STAR_ID = "starid";
	private static final String STAR_NAME = "star_name";
	private static final String STAR_SCREEN_NAME = "star_screen_name";
	private static final String GIF_IMG = "gif_img";
	private static final String DONGTAI_IMG = "dongtai_img";
	private static final String LOGO_IMG = "logo_img";
	private static final String FULL_IMG = "full_img";
	private static final String AREA_TYPE = "area_type";

	private static PersonalStarPageInfoParam instance;

	private PersonalStarPageInfoParam() {
	}

	public static synchronized PersonalStarPageInfoParam getInstance() {
		if (instance == null) {
			instance = new PersonalStarPageInfoParam();
		}
		return instance;
	}

	/**
	 * Returns a fresh editor on each call. The edit must be committed, as every setter does, or it
	 * is lost.
	 */
	private SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences(PERSONAL_STAR_PAGE_INFO_PARAM, Context.MODE_PRIVATE).edit();
	}

	/**
	 * Returns 0 when no star page has been opened.
	 */
	public int getStarid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PERSONAL_STAR_PAGE_INFO_PARAM, Context.MODE_PRIVATE);
		return preferences.getInt(STAR_ID, 0);
	}

	public void setStarid(Context context, int starid) {
		// The id is stored as an int, unlike the string ids of HttpUrlParamSharedPreference.
		edit(context).putInt(STAR_ID, starid).commit();
	}

	/**
	 * A null name removes the key, as putString with null does.
	 */
	public void setStarName(Context context, String starName) {
		edit(context).putString(STAR_NAME, starName).commit();
	}

	public void setStarscreenName(Context context, String starscreenName) {
		edit(context).putString(STAR_SCREEN_NAME, starscreenName).commit();
	}

	public void setGifImg(Context context, String gifImg) {
		edit(context).putString(GIF_IMG, gifImg).commit();
	}

	public void setDongtaiImg(Context context, String dongtaiImg) {
		edit(context).putString(DONGTAI_IMG, dongtaiImg).commit();
	}

	public void setLogoImg(Context context, String logoImg) {
		edit(context).putString(LOGO_IMG, logoImg).commit();
	}

	public void setFullImg(Context context, String fullImg) {
		edit(context).putString(FULL_IMG, fullImg).commit();
	}

	public void setAreaType(Context context, int areaType) {
		edit(context).putInt(AREA_TYPE, areaType).commit();
	}
}
