/*
 * Feeds a ListView with live-broadcast entries taken from a list of NotificationLiteLiveNext
 * records, picking one of three row layouts from each record's own item type. getItemViewType
 * reads that type straight from the record. getView then inflates or reuses the matching layout,
 * caches its child views in a per-type holder kept as the view's tag, fills the text fields and
 * attaches a click listener. Type 1 and type 2 rows run the same click logic: it scans the
 * record's LiveItem array and either opens a video player, opens a browser page or shows a toast.
 * Type 3 is a footer row whose click only logs. The list is shared by reference with the caller
 * through the getter and setter.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.NotificationLiteLiveNext;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.player.ui.player.LiveVideoView;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 已登录首页--直播列表的适配器类
 * */
public class MainRegisterLoginActivityLiveTvAdapter extends BaseAdapter {

	/**
	 * Log tag used by every Logger call in this adapter.
	 */
	private static final String TAG = "MainRegisterLoginActivityLiveTvAdapter";
	
	private Context context;
	/**
	 * The empty list assigned here is replaced by the constructor argument, so after construction
	 * the field holds whatever the caller passed, including null.
	 */
	private ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList = new ArrayList<NotificationLiteLiveNext>();
	/**
	 * Shared image loader taken from the application object once, at construction time.
	 */
	private ImageManager imageManager;
	/**
	 * Flag that callers can set and read through setBusy and isBusy; nothing else in this class
	 * reads or writes it.
	 */
	private boolean isBusy;
	
	/**
	 * Screen density and pixel size of the default display, read once in the constructor and not
	 * refreshed if the display later changes, for example on rotation.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Keeps the given list by reference, so later changes the caller makes to that list show up in
	 * the rows after the list view is notified.
	 */
	public MainRegisterLoginActivityLiveTvAdapter(Context context, ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList){
		super();
		this.context = context;
		this.notificationLiteLiveNextArrayList = notificationLiteLiveNextArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		
		// The context must be able to return the window service; the display metrics and size
		// below are read from its default display.
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// density is the display's scale factor, for example 2.0 on a screen with twice the
		// baseline pixel density; width and height are in raw pixels.
		this.density = dm.density;
		this.deviceWidth = display.getWidth();
		this.deviceHeight = display.getHeight(); 
		Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
	}
	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	/**
	 * Returns the live list itself rather than a copy, so a caller that edits it changes what the
	 * adapter shows.
	 */
	public ArrayList<NotificationLiteLiveNext> getNotificationLiteLiveNextArrayList() {
		return notificationLiteLiveNextArrayList;
	}

	/**
	 * Only swaps the reference; this class never calls notifyDataSetChanged, so the list view
	 * keeps showing the old rows until the caller does.
	 */
	public void setNotificationLiteLiveNextArrayList(
			ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList) {
		this.notificationLiteLiveNextArrayList = notificationLiteLiveNextArrayList;
	}

	/**
	 * A null list is treated as empty, giving zero rows rather than an exception.
	 */
	public int getCount() {
		return notificationLiteLiveNextArrayList != null ? notificationLiteLiveNextArrayList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end; a negative position is
		// not checked and reaches ArrayList.get.
		return (notificationLiteLiveNextArrayList != null && position < notificationLiteLiveNextArrayList.size()) ? notificationLiteLiveNextArrayList.get(position) : null;
	}

	/**
	 * The row id is simply the position, so ids are not stable when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The view type is the record's own itemType, expected to be 1, 2 or 3; for a position outside
	 * the list it falls back to BaseAdapter's default.
	 */
	public int getItemViewType(int position) {
		return (notificationLiteLiveNextArrayList != null && position < notificationLiteLiveNextArrayList.size()) ? notificationLiteLiveNextArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	public int getViewTypeCount() {
		// ListView requires every type returned by getItemViewType to lie in the range 0 to count
		// minus 1, so with types 1 to 3 the count has to be at least 4.
		return 4;//1--直播中  2--直播前  3--底部
	}
	
	/**
	 * 直播中，内部类
	 * */
	class LiveTvOnViewHolder {
		/**
		 * The holder caches child views of a type 1 row so that a recycled row does not repeat
		 * findViewById; many of these fields are only assigned and never read in getView.
		 */
		RelativeLayout rootViewRelativeLayout;
		LinearLayout registerLoginLiveTvleftLinearLayout;
    	View viewLineTop;
    	RelativeLayout  registerLoginliveTvRelativeLayout;
    	ImageView registerLoginliveTvImageView;
    	TextView registerLoginliveTvtipTextView;
    	TextView registerLoginliveTvtipBottomTextView;
    	View viewLineBottom;
    	ImageView registerLoginliveVideoImageView;
    	View viewLineBottomBelowVideo;
    	RelativeLayout registerLoginliveTvrightRelativeLayout;
    	TextView liveTitleTextView;
    	TextView livestarNameTextView;
    	TextView liveTypeTextView;
	}
	
	/**
	 * 直播前，内部类
	 * */
	class LiveTvViewHolder {
		/**
		 * Child views of a type 2 row, including the day and month labels filled from the start
		 * time.
		 */
		RelativeLayout rootViewRelativeLayout;
		LinearLayout registerLoginliveTvleftLinearLayout;
    	View viewLineTop;
    	RelativeLayout  registerLoginliveTvRelativeLayout;
    	ImageView registerLoginliveTvImageView;
    	TextView  registerLoginliveTvTimedayTextView;
    	TextView registerLoginliveTvTimeMonthTextView;
    	View viewLineBottom;
    	LinearLayout registerLoginliveTvrightLinearLayout;
    	TextView liveTitleTextView;
    	TextView liveTimeTextView;
    	TextView livestarNameTextView;
    	TextView liveTypeTextView;
	}
	
	/**
	 * 底部
	 * */
	class LiveTvBottomViewHolder {
		/**
		 * A footer row only needs its root view, which receives the click listener.
		 */
		RelativeLayout rootViewRelativeLayout;
	}
	
	/**
	 * ListView only hands back a convertView built for the same view type, so in each case the tag
	 * can be cast to that type's holder. Fields are bound again on every call because a recycled
	 * view still shows its previous row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly without the null and bounds checks of getItem; ListView only
		// asks for positions below getCount.
		NotificationLiteLiveNext notificationLiteLiveNext = notificationLiteLiveNextArrayList.get(position);
		// The values captured by the click listeners (_id, action, isliving, live) are final so
		// that the anonymous classes below can use them.
		final String _id = notificationLiteLiveNext.get_id();
		final String action = notificationLiteLiveNext.getAction();
		String area = notificationLiteLiveNext.getArea();
		String city = notificationLiteLiveNext.getCity();
		String description = notificationLiteLiveNext.getDesc();
		String img = notificationLiteLiveNext.getImg();
		String nation_cn = notificationLiteLiveNext.getNation_cn();
		String public_station  = notificationLiteLiveNext.getPublic_station();
		String stars_str = notificationLiteLiveNext.getStars_str();
		String type_cn = notificationLiteLiveNext.getType_cn();
		String xbegintime = notificationLiteLiveNext.getXbegintime();
		String xbegintime_local = notificationLiteLiveNext.getXbegintime_local();
		String xdate = notificationLiteLiveNext.getXdate();
		final int isliving = notificationLiteLiveNext.getIsliving();
		int starid = notificationLiteLiveNext.getStarid();
		StarInfoListItem starInfoListItem = notificationLiteLiveNext.getStarinfo();
		String star_name = notificationLiteLiveNext.getStar_name();
		final LiveItem[] live = notificationLiteLiveNext.getLive();
		int itemType = notificationLiteLiveNext.getItemType();
		
		Logger.LOG(TAG, ">>>>>++++++_id ==" + _id);
		Logger.LOG(TAG, ">>>>>++++++action ==" + action);
		Logger.LOG(TAG, ">>>>>++++++area ==" + area);
		Logger.LOG(TAG, ">>>>>++++++city ==" + city);
		Logger.LOG(TAG, ">>>>>++++++description ==" + description);
		Logger.LOG(TAG, ">>>>>++++++img ==" + img);
		Logger.LOG(TAG, ">>>>>++++++nation_cn ==" + nation_cn);
		Logger.LOG(TAG, ">>>>>++++++public_station ==" + public_station);
		Logger.LOG(TAG, ">>>>>++++++stars_str ==" + stars_str);
		Logger.LOG(TAG, ">>>>>++++++type_cn ==" + type_cn);
		Logger.LOG(TAG, ">>>>>++++++xbegintime ==" + xbegintime);
		Logger.LOG(TAG, ">>>>>++++++xbegintime_local ==" + xbegintime_local);
		Logger.LOG(TAG, ">>>>>++++++xdate ==" + xdate);
		Logger.LOG(TAG, ">>>>>++++++isliving ==" + isliving);
		Logger.LOG(TAG, ">>>>>++++++starid ==" + starid);
		Logger.LOG(TAG, ">>>>>++++++starInfoListItem ==" + starInfoListItem);
		Logger.LOG(TAG, ">>>>>++++++star_name ==" + star_name);
		Logger.LOG(TAG, ">>>>>++++++live ==" + live);	
		Logger.LOG(TAG, ">>>>>++++++itemType ==" + itemType);
		
		// Used instead of itemType so that the layout choice matches what ListView used when it
		// recycled convertView.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemViewType);
		
		// Only the holder matching itemViewType is filled in; the other two stay null.
		LiveTvOnViewHolder liveTvOnViewHolder = null;
		LiveTvViewHolder liveTvViewHolder = null;
		LiveTvBottomViewHolder liveTvBottomViewHolder = null;
		
		switch (itemViewType) {
		case 1://直播中
            if (convertView == null) {
            	LayoutInflater inflater = LayoutInflater.from(context);
            	// Inflating with a null parent means the layout root's own layout parameters are
            	// not applied by the inflater.
            	convertView = inflater
                        .inflate(R.layout.main_activity_register_login_livetv_live_on_list_item, null);
            	liveTvOnViewHolder = new LiveTvOnViewHolder();
            	liveTvOnViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
            	liveTvOnViewHolder.registerLoginLiveTvleftLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_register_login_live_tv_on_left);
            	liveTvOnViewHolder.viewLineTop = convertView.findViewById(R.id.view_line_top);
            	liveTvOnViewHolder.registerLoginliveTvRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_register_login_live_tv);
            	liveTvOnViewHolder.registerLoginliveTvImageView = (ImageView) convertView.findViewById(R.id.imgv_register_login_live_tv);
            	liveTvOnViewHolder.registerLoginliveTvtipTextView = (TextView) convertView.findViewById(R.id.tv_register_login_live_tv_tip);
            	liveTvOnViewHolder.registerLoginliveTvtipBottomTextView = (TextView) convertView.findViewById(R.id.tv_register_login_live_tv_tip_bottom);
            	liveTvOnViewHolder.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
            	liveTvOnViewHolder.registerLoginliveVideoImageView = (ImageView) convertView.findViewById(R.id.imgv_register_login_live_video);
            	liveTvOnViewHolder.viewLineBottomBelowVideo = convertView.findViewById(R.id.view_line_bottom_below_video);
            	liveTvOnViewHolder.registerLoginliveTvrightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_register_login_live_tv_right);
            	liveTvOnViewHolder.liveTitleTextView = (TextView) convertView.findViewById(R.id.tv_live_title);
            	liveTvOnViewHolder.livestarNameTextView = (TextView) convertView.findViewById(R.id.tv_live_star_name);
            	liveTvOnViewHolder.liveTypeTextView = (TextView) convertView.findViewById(R.id.tv_live_type);
            	// Storing the holder as the tag is what lets the else branch recover it from a
            	// recycled view.
            	convertView.setTag(liveTvOnViewHolder);
            } else {
            	liveTvOnViewHolder = (LiveTvOnViewHolder) convertView.getTag();
            }
            
            // The listener is replaced on every bind because it captures this row's action, live
            // and isliving; a listener kept from an earlier bind would act on the row that used
            // the view before.
            liveTvOnViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>>");

					boolean liveEnablePhoto = false;
					boolean liveEnableVideo = false;
					String liveUrlPage = null;
					String liveUrlSource = null;
					String liveWebsite = null;
					String liveText = null;
					
					// Scans every LiveItem in order, and a later item overwrites the values set by
					// an earlier one. Type 1 sets the photo flag and the text; type 2 sets the
					// video flag, both URLs, the website and the text; other types are ignored.
					// Example: [type 2 with source S, type 1 with text T] gives video enabled,
					// source S and text T, the text coming from the later photo entry.
					if (live != null) {
						for (int i = 0; i < live.length; i++) {
							int live_type = live[i].getType();
							String live_url_page = live[i].getUrl_page();
							String live_url_source = live[i].getUrl_source();
							String live_website = live[i].getWebsite();
							String live_text = live[i].getText();
							Logger.LOG(TAG, ">>>>>>>>live type == " + live_type);
							Logger.LOG(TAG, ">>>>>>>>live url_page == " + live_url_page);
							Logger.LOG(TAG, ">>>>>>>>live url_source == " + live_url_source);
							Logger.LOG(TAG, ">>>>>>>>live website == " + live_website);
							Logger.LOG(TAG, ">>>>>>>>live text == " + live_text);
							switch (live_type) {
							case 1://图片
								liveEnablePhoto = true;
								liveText = live_text;
								break;
							case 2://视频
								liveEnableVideo = true;
								liveUrlPage = live_url_page;
								liveUrlSource = live_url_source;
								liveWebsite = live_website;
								liveText = live_text;
								break;
			
							default:
								break;
							}
						}
					} else {
						liveEnablePhoto = false;
						liveEnableVideo = false;
					}
					
					Logger.LOG(TAG, ">>>>>>++++++ liveEnablePhoto ==" + liveEnablePhoto);
					Logger.LOG(TAG, ">>>>>>++++++ liveEnableVideo ==" + liveEnableVideo);
					Logger.LOG(TAG, ">>>>>>++++++ liveUrlPage ==" + liveUrlPage);
					Logger.LOG(TAG, ">>>>>>++++++ liveUrlSource ==" + liveUrlSource);
					Logger.LOG(TAG, ">>>>>>++++++ liveWebsite ==" + liveWebsite);
					Logger.LOG(TAG, ">>>>>>++++++ liveText ==" + liveText);
					
					if (liveEnableVideo) {
						// isliving 1 opens a player if a source URL exists, otherwise a browser if
						// a page URL exists, and does nothing when both are null; source takes
						// priority over page.
						if (isliving == 1) {
							Logger.LOG(TAG, ">>>>>>++++++直播中>>>>>>>>>>");
							if (liveUrlSource != null) {
								Intent intent = new Intent();
								intent.setClass(context, LiveVideoView.class);
								// NEW_TASK is required when startActivity is called from a context
								// that is not an Activity, and the adapter only holds a plain
								// Context.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle extras = new Bundle();
								extras.putString("videoUrl", liveUrlSource);
								// The row's action string doubles as the title passed to the
								// player as videoName.
								extras.putString("videoName", action);
								intent.putExtras(extras);
								context.startActivity(intent);
							} else if (liveUrlPage != null) {
								Intent intent = new Intent();
								intent.setClass(context, BrowserActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("url", liveUrlPage);
								context.startActivity(intent);							
							}
						} else if (isliving == 2) {
							Logger.LOG(TAG, ">>>>>>++++++直播结束>>>>>>>>>>");
							// Text counts as present only if it is non-null, non-empty and not the
							// literal word null in any letter case; the same test is used for
							// star_name, type_cn and xbegintime.
							if (liveText != null 
									&& !liveText.equalsIgnoreCase("") 
									&& !liveText.equalsIgnoreCase("null")) {//音频
								Logger.LOG(TAG, ">>>>>liveText ==" + liveText);
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_audio_living_after));
							} else {//视频
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_video_living_after));
							}
						} else {
							Logger.LOG(TAG, ">>>>>>++++++直播前>>>>>>>>");
							if (liveText != null 
									&& !liveText.equalsIgnoreCase("") 
									&& !liveText.equalsIgnoreCase("null")) {//音频
								Logger.LOG(TAG, ">>>>>liveText ==" + liveText);
							}
						}
					} else {
						Logger.LOG(TAG, ">>>>>>++++++不支持视频或音频直播>>>>>>");
						if (liveText != null 
								&& !liveText.equalsIgnoreCase("") 
								&& !liveText.equalsIgnoreCase("null")) {//音频
							Logger.LOG(TAG, ">>>>>++++++liveText ==" + liveText);
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_audio_not_support));
						} else {//视频
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_video_not_support));
						}
					}
				}
			});
            
            // action is set with no empty check, so a null action shows an empty title.
            liveTvOnViewHolder.liveTitleTextView.setText(action);
            
            // The star name is shown with a fixed label prefix, or cleared so that a recycled row
            // does not keep the previous star.
            if (star_name != null 
					&& !star_name.equalsIgnoreCase("") 
					&& !star_name.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++star_name != null>>>>>>");
				liveTvOnViewHolder.livestarNameTextView.setText("明星：" + star_name);
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++star_name == null>>>>>>");
            	liveTvOnViewHolder.livestarNameTextView.setText("");
            }
            
            // The type label is cleared the same way when type_cn is missing.
            if (type_cn != null 
					&& !type_cn.equalsIgnoreCase("") 
					&& !type_cn.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++type_cn != null>>>>>>");
				liveTvOnViewHolder.liveTypeTextView.setText("类型：" + type_cn);
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++type_cn == null>>>>>>");
            	liveTvOnViewHolder.liveTypeTextView.setText("");
            }
            
			break;
		case 2://直播前
            // Type 2 rows use their own layout and holder; the id lookups follow the same pattern
            // as type 1 but include the start time views.
            if (convertView == null) {
            	LayoutInflater inflater = LayoutInflater.from(context);
            	convertView = inflater
                        .inflate(R.layout.main_activity_register_login_livetv_live_list_item, null);
            	liveTvViewHolder = new LiveTvViewHolder();
            	liveTvViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
            	liveTvViewHolder.registerLoginliveTvleftLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_register_login_live_tv_left);
            	liveTvViewHolder.viewLineTop = convertView.findViewById(R.id.view_line_top);
            	liveTvViewHolder.registerLoginliveTvRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_register_login_live_tv);
            	liveTvViewHolder.registerLoginliveTvImageView = (ImageView) convertView.findViewById(R.id.imgv_register_login_live_tv);
            	liveTvViewHolder.registerLoginliveTvTimedayTextView = (TextView) convertView.findViewById(R.id.tv_register_login_live_tv_time_day);
            	liveTvViewHolder.registerLoginliveTvTimeMonthTextView = (TextView) convertView.findViewById(R.id.tv_register_login_live_tv_time_month);
            	liveTvViewHolder.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
            	liveTvViewHolder.registerLoginliveTvrightLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_register_login_live_tv_right);
            	liveTvViewHolder.liveTitleTextView = (TextView) convertView.findViewById(R.id.tv_live_title);
            	liveTvViewHolder.liveTimeTextView = (TextView) convertView.findViewById(R.id.tv_live_time);
            	liveTvViewHolder.livestarNameTextView = (TextView) convertView.findViewById(R.id.tv_live_star_name);
            	liveTvViewHolder.liveTypeTextView = (TextView) convertView.findViewById(R.id.tv_live_type);
            	convertView.setTag(liveTvViewHolder);
            } else {
            	liveTvViewHolder = (LiveTvViewHolder) convertView.getTag();
            }
            
            // Same click logic as the type 1 row, built on the same captured values, so a change
            // to one listener normally has to be copied to the other.
            liveTvViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>>");

					boolean liveEnablePhoto = false;
					boolean liveEnableVideo = false;
					String liveUrlPage = null;
					String liveUrlSource = null;
					String liveWebsite = null;
					String liveText = null;
					
					if (live != null) {
						for (int i = 0; i < live.length; i++) {
							int live_type = live[i].getType();
							String live_url_page = live[i].getUrl_page();
							String live_url_source = live[i].getUrl_source();
							String live_website = live[i].getWebsite();
							String live_text = live[i].getText();
							Logger.LOG(TAG, ">>>>>>>>live type == " + live_type);
							Logger.LOG(TAG, ">>>>>>>>live url_page == " + live_url_page);
							Logger.LOG(TAG, ">>>>>>>>live url_source == " + live_url_source);
							Logger.LOG(TAG, ">>>>>>>>live website == " + live_website);
							Logger.LOG(TAG, ">>>>>>>>live text == " + live_text);
							switch (live_type) {
							case 1://图片
								liveEnablePhoto = true;
								liveText = live_text;
								break;
							case 2://视频
								liveEnableVideo = true;
								liveUrlPage = live_url_page;
								liveUrlSource = live_url_source;
								liveWebsite = live_website;
								liveText = live_text;
								break;
			
							default:
								break;
							}
						}
					} else {
						liveEnablePhoto = false;
						liveEnableVideo = false;
					}
					
					Logger.LOG(TAG, ">>>>>>++++++ liveEnablePhoto ==" + liveEnablePhoto);
					Logger.LOG(TAG, ">>>>>>++++++ liveEnableVideo ==" + liveEnableVideo);
					Logger.LOG(TAG, ">>>>>>++++++ liveUrlPage ==" + liveUrlPage);
					Logger.LOG(TAG, ">>>>>>++++++ liveUrlSource ==" + liveUrlSource);
					Logger.LOG(TAG, ">>>>>>++++++ liveWebsite ==" + liveWebsite);
					Logger.LOG(TAG, ">>>>>>++++++ liveText ==" + liveText);
					
					// As for type 1, only isliving 1 with a type 2 LiveItem launches anything; the
					// rest ends in a toast or only a log line.
					if (liveEnableVideo) {
						if (isliving == 1) {
							Logger.LOG(TAG, ">>>>>>++++++直播中>>>>>>>>>>");
							if (liveUrlSource != null) {
								Intent intent = new Intent();
								intent.setClass(context, LiveVideoView.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle extras = new Bundle();
								extras.putString("videoUrl", liveUrlSource);
								extras.putString("videoName", action);
								intent.putExtras(extras);
								context.startActivity(intent);
							} else if (liveUrlPage != null) {
								Intent intent = new Intent();
								intent.setClass(context, BrowserActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("url", liveUrlPage);
								context.startActivity(intent);								
							}
						} else if (isliving == 2) {
							Logger.LOG(TAG, ">>>>>>++++++直播结束>>>>>>>>>>");
							if (liveText != null 
									&& !liveText.equalsIgnoreCase("") 
									&& !liveText.equalsIgnoreCase("null")) {//音频
								Logger.LOG(TAG, ">>>>>liveText ==" + liveText);
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_audio_living_after));
							} else {//视频
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_video_living_after));
							}
						} else {
							Logger.LOG(TAG, ">>>>>>++++++直播前>>>>>>>>");
							if (liveText != null 
									&& !liveText.equalsIgnoreCase("") 
									&& !liveText.equalsIgnoreCase("null")) {//音频
								Logger.LOG(TAG, ">>>>>liveText ==" + liveText);
							}
						}
					} else {
						Logger.LOG(TAG, ">>>>>>++++++不支持视频或音频直播>>>>>>");
						if (liveText != null 
								&& !liveText.equalsIgnoreCase("") 
								&& !liveText.equalsIgnoreCase("null")) {//音频
							Logger.LOG(TAG, ">>>>>++++++liveText ==" + liveText);
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_audio_not_support));
						} else {//视频
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tab_live_detail_video_not_support));
						}
					}
				}
			});
            
            // xbegintime is a numeric string of a long timestamp; a value that passes the text
            // check but is not a valid long makes Long.parseLong throw NumberFormatException out
            // of getView.
            if (xbegintime != null 
            		&& !xbegintime.equalsIgnoreCase("") 
            		&& !xbegintime.equalsIgnoreCase("null")) {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime != null>>>>>>");
            	// The same parsed timestamp feeds three StringUtil formatters: this day label, the
            	// month label below and the full time label further down.
            	liveTvViewHolder.registerLoginliveTvTimedayTextView.setText(StringUtil.longToDateFormater8(Long.parseLong(xbegintime)));
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime == null>>>>>>");
            	liveTvViewHolder.registerLoginliveTvTimedayTextView.setText("");
            }
            
            if (xbegintime != null 
            		&& !xbegintime.equalsIgnoreCase("") 
            		&& !xbegintime.equalsIgnoreCase("null")) {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime != null>>>>>>");
            	// Appending an empty string turns the month result into a String whatever type it
            	// has, so the CharSequence form of setText is called rather than an overload
            	// taking an int.
            	liveTvViewHolder.registerLoginliveTvTimeMonthTextView.setText(StringUtil.longToMonth(Long.parseLong(xbegintime)) + "");
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime == null>>>>>>");
            	liveTvViewHolder.registerLoginliveTvTimeMonthTextView.setText("");
            }
            
            // Title is the action string, as in the type 1 row.
            liveTvViewHolder.liveTitleTextView.setText(action);
            
            if (xbegintime != null 
            		&& !xbegintime.equalsIgnoreCase("") 
            		&& !xbegintime.equalsIgnoreCase("null")) {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime != null>>>>>>");
            	// The third formatter fills the separate time line under the title; it is cleared
            	// when xbegintime is missing so a reused view does not keep a stale time.
            	liveTvViewHolder.liveTimeTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(xbegintime)));
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++xbegintime == null>>>>>>");
            	liveTvViewHolder.liveTimeTextView.setText("");
            }
            
            // Star and type labels follow the same present-or-clear rule as in the type 1 row.
            if (star_name != null 
					&& !star_name.equalsIgnoreCase("") 
					&& !star_name.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++star_name != null>>>>>>");
				liveTvViewHolder.livestarNameTextView.setText("明星：" + star_name);
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++star_name == null>>>>>>");
            	liveTvViewHolder.livestarNameTextView.setText("");
            }
            
            if (type_cn != null 
					&& !type_cn.equalsIgnoreCase("") 
					&& !type_cn.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>++++++type_cn != null>>>>>>");
				liveTvViewHolder.liveTypeTextView.setText("类型：" + type_cn);
            } else {
            	Logger.LOG(TAG, ">>>>>>++++++type_cn == null>>>>>>");
            	liveTvViewHolder.liveTypeTextView.setText("");
            }
            
			break;
		case 3:// --底部
			// The footer row has no data fields, so only the root view is looked up and cached.
			if (convertView == null) {
            	LayoutInflater inflater = LayoutInflater.from(context);
            	convertView = inflater
                        .inflate(R.layout.main_activity_register_login_livetv_live_bottom_list_item, null);
            	liveTvBottomViewHolder = new LiveTvBottomViewHolder();
            	liveTvBottomViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
            	convertView.setTag(liveTvBottomViewHolder);
            } else {
            	liveTvBottomViewHolder = (LiveTvBottomViewHolder) convertView.getTag();
            }
			
			// The footer click is attached on each bind but only writes a log line.
			liveTvBottomViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>>");
				}
			});
			
			break;

		// An itemType outside 1 to 3 binds nothing and returns convertView as it came in, which is
		// null when no recycled view was offered.
		default:
			break;
		}
		
		// Returns the bound row, reused from convertView when one of the same type was offered and
		// freshly inflated otherwise.
		return convertView;
	}

}
