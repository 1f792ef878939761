/*
 * Builds the rows of a star's personal home page list: a ListView adapter that turns each
 * HomePageStarListItem into one of seven row layouts, picked by the item's type code 0 to 6. The
 * cover, notification, next-plan and live-room rows take their content from single objects the
 * owner sets through the setters, not from the row item. Photo, news and video rows read the
 * payload stored in their own list item. Click handlers build Intents that open detail, gallery,
 * player or browser screens. The constructor registers a broadcast receiver that copies fresh news
 * counters into matching rows and redraws the list, so the owner must later call
 * unregisterReceiver on the same adapter.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetLiveRoomSingleStaticResponse;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.HomePageStarListItem;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.MeyuText;
import com.ixrivex.android.apis.bean.NotificationData;
import com.ixrivex.android.apis.bean.NotificationxcData;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhotoAlbum;
import com.ixrivex.android.lite.activity.main.MainPlanDetailTrailerDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailVideo;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import com.ixrivex.android.config.IdolBroadcastConfig;

/**
 * Uses the holder pattern: each recycled row view carries, as its tag, a holder object for its own
 * row type, so later binds skip the findViewById lookups. Several fields are read at bind time and
 * again when a row is clicked, so setter changes between those moments affect what a click opens.
 */
public class MainFragmentstarPersonalHomePageAdapter extends BaseAdapter {

	/**
	 * This one context is used to inflate rows, read resources, start activities, and register and
	 * unregister the receiver; unregisterReceiver only works if it is still the context the
	 * constructor registered with.
	 */
	private Context context;
	private static final String TAG = "MainFragmentstarPersonalHomePageAdapter";

	/**
	 * The rows the list shows, held by reference; getCount, getItemViewType and the receiver all
	 * read it directly, so changes made to it appear only after notifyDataSetChanged.
	 */
	private ArrayList<HomePageStarListItem> homePageFeedListItemArrayList;
	/**
	 * Star shown by the cover row (header and avatar images); its getSid() is also sent as
	 * "starid" by the plan, photo, news and video click handlers, so it must be non-null before
	 * any of those rows is bound or clicked.
	 */
	private StarInfoListItem starInfoListItem;
	/**
	 * Content of the notification row; null shows a fallback string, and the row's click handler
	 * reads this field again when tapped, not the value seen at bind time.
	 */
	private StarLunbotuItem homePageNotificationItem;
	/**
	 * Display density from DisplayMetrics, used to turn dp sizes into pixels; for example with
	 * density 2.0 a 75 dp thumbnail becomes (int)(75 * 2.0) = 150 px.
	 */
	private float density;
	/**
	 * Screen width in pixels read once in the constructor; the cover height and cover image width
	 * are derived from it, so rotation after construction is not reflected.
	 */
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Passed as the second argument of every image loader call made during binding; it only
	 * changes through setBusy, which the owner calls.
	 */
	private boolean isBusy = false;
	private ImageManager imageManager;
	/**
	 * Padding of the next-plan block in dp; it is multiplied by density before use, so 16 dp at
	 * density 3.0 gives 48 px on each side.
	 */
	private static final int NEXT_PLAN_RELATIVE_LAYOUT_PADDING = 16;

	/**
	 * Text for the cover row; if it is null or its text is empty or the literal "null", the row
	 * keeps whatever text its view already showed.
	 */
	private MeyuText meyuText;
	
	/**
	 * Plan shown in the next-plan row; when null that row's views are left unbound, showing the
	 * layout defaults or what a recycled view held.
	 */
	private StarPlanMonthListItem currentStarPlanMonthListItem;
	
	/**
	 * Live room shown in the live row; when null only a log line is written and the row's views
	 * are not updated.
	 */
	private GetLiveRoomSingleStaticResponse homePageLiveRoom;
	
	/**
	 * Reference time as a string of digits; it is parsed with Long.parseLong and passed as the
	 * "now" value to the relative-time helpers of the plan and live rows, and rows skip relative
	 * times while it is null.
	 */
	private String sysTime;
	
	/**
	 * Created and registered in the constructor; kept so unregisterReceiver can hand the same
	 * instance back to the context.
	 */
	private MainPageAdapterReceiver mainPageAdapterReceiver;
	
	public StarInfoListItem getStarInfoListItem() {
		return starInfoListItem;
	}

	public void setStarInfoListItem(StarInfoListItem starInfoListItem) {
		this.starInfoListItem = starInfoListItem;
	}

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Set by the owner; only image loads started after this call see the new value, as views
	 * already bound are not reloaded.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public MeyuText getMeyuText() {
		return meyuText;
	}

	public void setMeyuText(MeyuText meyuText) {
		this.meyuText = meyuText;
	}
	
	public StarLunbotuItem getHomePageNotificationItem() {
		return homePageNotificationItem;
	}

	public void setHomePageNotificationItem(
			StarLunbotuItem homePageNotificationItem) {
		this.homePageNotificationItem = homePageNotificationItem;
	}

	public StarPlanMonthListItem getCurrentStarPlanMonthListItem() {
		return currentStarPlanMonthListItem;
	}

	public void setCurrentStarPlanMonthListItem(
			StarPlanMonthListItem currentStarPlanMonthListItem) {
		this.currentStarPlanMonthListItem = currentStarPlanMonthListItem;
	}
	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public GetLiveRoomSingleStaticResponse getHomePageLiveRoom() {
		return homePageLiveRoom;
	}

	public void setHomePageLiveRoom(
			GetLiveRoomSingleStaticResponse homePageLiveRoom) {
		this.homePageLiveRoom = homePageLiveRoom;
	}
	
	public ArrayList<HomePageStarListItem> getHomePageFeedListItemArrayList() {
		return homePageFeedListItemArrayList;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the owner must refresh the
	 * list afterwards; the receiver also searches whichever list is set at the moment a broadcast
	 * arrives.
	 */
	public void setHomePageFeedListItemArrayList(
			ArrayList<HomePageStarListItem> homePageFeedListItemArrayList) {
		this.homePageFeedListItemArrayList = homePageFeedListItemArrayList;
	}
	
	/**
	 * Stores the data, fetches the shared image manager from IdolApplication, reads the screen
	 * metrics once, and registers the news-update receiver. The registration is a side effect of
	 * construction, so each adapter created must later get unregisterReceiver called, or the
	 * receiver stays tied to the context.
	 */
	public MainFragmentstarPersonalHomePageAdapter(Context context, StarInfoListItem starInfoListItem, ArrayList<HomePageStarListItem> homePageFeedListItemArrayList) {
		this.context = context;
		this.starInfoListItem = starInfoListItem;
		this.homePageFeedListItemArrayList = homePageFeedListItemArrayList;
		imageManager = IdolApplication.getImageLoader();
		// Density comes from DisplayMetrics while width and height come from the Display itself;
		// both are read here only, so layout math in getView uses the values from construction
		// time.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		
		// The receiver listens for one custom action; the sender must put a
		// StarPlanNewsDetailResponse parcelable under "starPlanNewsDetailResponse" in the extras
		// for the update to apply.
		IntentFilter mainPageAdapterIntentFilter = new IntentFilter();
		mainPageAdapterIntentFilter.addAction("update_main_home_page_news_data");
		mainPageAdapterReceiver = new MainPageAdapterReceiver();
		// From API level 33 a receiver for a non-system broadcast must declare whether it is
		// exported; RECEIVER_NOT_EXPORTED keeps delivery to broadcasts from this app. Older levels
		// instead register with IdolBroadcastConfig.APP_BROADCAST_PERMISSION, so only senders
		// holding that permission reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			this.context.registerReceiver(mainPageAdapterReceiver, mainPageAdapterIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(mainPageAdapterReceiver, mainPageAdapterIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
	}
	
	/**
	 * Android throws IllegalArgumentException when a receiver that is not registered is
	 * unregistered, for example on a second call; the catch turns that into a printed stack trace,
	 * so calling this twice does not crash.
	 */
	public void unregisterReceiver() {
		try {
			context.unregisterReceiver(mainPageAdapterReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 for a null or empty list, otherwise its size; for example 5 items give 5 rows.
	 */
	@Override
	public int getCount() {
		int total = 0;
		total = homePageFeedListItemArrayList != null
				&& homePageFeedListItemArrayList.size() > 0 ? homePageFeedListItemArrayList
				.size() : 0;
		return total;
	}

	/**
	 * Returns null when the list is null or position is at or beyond its size, so callers must
	 * handle null.
	 */
	@Override
	public Object getItem(int position) {
		return homePageFeedListItemArrayList != null
				&& position < homePageFeedListItemArrayList.size() ? homePageFeedListItemArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The item's own getItemType() picks the row layout; with a null list or a position past the
	 * end it falls back to BaseAdapter's default of 0, the cover layout. Every type returned must
	 * lie in 0 to 6 to fit getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return homePageFeedListItemArrayList != null
				&& position < homePageFeedListItemArrayList.size() ? homePageFeedListItemArrayList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	/**
	 * Seven layouts, types 0 to 6, one per switch case in getView; ListView only recycles a view
	 * into a position of the same type, which the holder casts in getView depend on.
	 */
	@Override
	public int getViewTypeCount() {
		
		return 7;
	}
	
	/**
	 * Binds one row: reads the row type, inflates the layout and makes a holder when no recycled
	 * view is given, or reuses the holder from the view's tag, then fills views and sets click
	 * listeners for that type. Only the holder local for the current type is assigned; the others
	 * stay null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageNotificationViewHolder holderNotification = null;
		HomePagecoverViewHolder holderCover = null;
		HomePagePlanNextViewHolder holderPlanNext = null;
		HomePageAudioLiveViewHolder holderAudioLive = null;
		HomePagePhotoViewHolder holderPhoto = null;
		HomePageNewsViewHolder holderNews = null;
		HomePageVideoViewHolder holderVideo = null;
		
		// The same type code decides the layout here and the recycling pool in ListView, so the
		// cast of getTag() in each case matches the holder created when that view was inflated.
		int viewType = getItemViewType(position);  
		switch(viewType) {
		// Cover row: sets the header height from the screen width, loads the star's header image
		// and avatar, and shows the meyuText line when it has content.
		case 0: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_cover, null);
				holderCover = new HomePagecoverViewHolder();
				
				holderCover.coverLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_cover);
				holderCover.coverImageView = (ImageView)convertView.findViewById(R.id.imgv_cover);
				
				holderCover.scrimHomeRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_scrim_home);
				holderCover.coverTalkRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_cover_talk);
				holderCover.talkTextView = (TextView)convertView.findViewById(R.id.tv_talk);
				holderCover.homeIdolshuoAvatarRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_home_idolshuo_avatar);
				holderCover.idolHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_idolhead);
	
				// Storing the holder as the tag is what lets the else branch below skip
				// findViewById on recycled views.
				convertView.setTag(holderCover);
			}else {
				holderCover = (HomePagecoverViewHolder) convertView.getTag();
			}
			
			// The listener is replaced on every bind, so a recycled view never keeps a listener
			// from an earlier binding; this one only logs.
			holderCover.coverLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>coverLinearLayout onClickListener>>>>");
				}
			});
			
			// Blank, empty or literal "null" text leaves talkTextView as it was, which on a
			// recycled view is the text of its previous binding.
			if (meyuText != null) {
				Logger.LOG(TAG, ">>>>meyuText != null>>>>");
				if (meyuText.getText() != null && !meyuText.getText().equalsIgnoreCase("") &&!meyuText.getText().equalsIgnoreCase("null")) {
					holderCover.talkTextView.setText(meyuText.getText());
				}
			}else {
				Logger.LOG(TAG, ">>>>meyuText == null>>>>");
			}
			
			// Keeps a 720:270 aspect ratio for the cover; the multiply runs before the integer
			// division, e.g. width 1080 gives 1080*270 = 291600, then 291600/720 = 405 px high.
			int layoutParamHeight = 0;
			layoutParamHeight =  deviceWidth*270/720;
			Logger.LOG(TAG, ">>>>>layoutParamHeight == " + layoutParamHeight);
			ViewGroup.LayoutParams layoutParam = holderCover.coverLinearLayout.getLayoutParams();
			layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParam.height =layoutParamHeight;
			holderCover.coverLinearLayout.setLayoutParams(layoutParam);
			
			// starInfoListItem must be non-null here, as getDongtai_img() is called on it without
			// a check.
			String homepageImageUrl = starInfoListItem.getDongtai_img();
			
			if (homepageImageUrl != null && !homepageImageUrl.equalsIgnoreCase("") && !homepageImageUrl.equalsIgnoreCase("null")) {
				// The tag tells the loader the target size (screen width by 270), the placeholder
				// shown while loading and the image shown on error; load then reads the tag from
				// the view, so setTag must come before load.
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, 270, R.drawable.idol_photo_loading_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
				ImageTag imageTag = imageTagFactory.build(homepageImageUrl, context);
				imageTag.setImageScaleType(10078);
				holderCover.coverImageView.setTag(imageTag);
				imageManager.getLoader().load(holderCover.coverImageView, isBusy());
			}
			
			
			// The avatar falls back to the default drawable through cacheResourceImage when the
			// URL is empty, null or literal "null", so a recycled view does not keep another row's
			// avatar.
			String idolHeadImageUrl = starInfoListItem.getLogo_img();
			
			if (idolHeadImageUrl != null && !idolHeadImageUrl.equalsIgnoreCase("") && !idolHeadImageUrl.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				ImageTag imageTag = imageTagFactory.build(idolHeadImageUrl, context);
				holderCover.idolHeadImageView.setTag(imageTag);
				imageManager.getLoader().load(holderCover.idolHeadImageView, isBusy());
			}else {
				imageManager.cacheResourceImage(new ImageWrapper(holderCover.idolHeadImageView), R.drawable.idol_userinfo_avatar_default);
			}
			
			
			break;
		}
		// Notification row: shows the notification title or a fallback string, and on tap opens a
		// screen chosen by the notification's type code.
		case 1: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_notification, null);
				holderNotification = new HomePageNotificationViewHolder();
				
				holderNotification.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				holderNotification.nofiticationImageView = (ImageView)convertView.findViewById(R.id.imgv_nofitication);
				holderNotification.notificationTextView = (TextView)convertView.findViewById(R.id.tv_notification);
	
				convertView.setTag(holderNotification);
			}else {
				holderNotification = (HomePageNotificationViewHolder) convertView.getTag();
			}
			
			
			// Fields besides the title are read here but only the title is shown; with no
			// notification the string resource homepage_notification_empty is shown.
			if (homePageNotificationItem != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>=====homePageNotificationItem != null>>>>>>>>>");
				String _id = homePageNotificationItem.get_id();
				final String title = homePageNotificationItem.getTitle();
				String summary = homePageNotificationItem.getText();
				int type = homePageNotificationItem.getType();
				final NotificationData[] notificationData = homePageNotificationItem.getData();
				final int starid = homePageNotificationItem.getStarid();
				final NotificationxcData notificationxcData = homePageNotificationItem.getNotificationxcData();
				ImgItemwithId imgItemwithId = homePageNotificationItem.getImage();
				if (imgItemwithId != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>>>imgItemwithId != null>>>>>>>>>");
					ImgItem imgItem = imgItemwithId.getImg_url();
					String thumbnail_pic = imgItem.getThumbnail_pic();
					String middle_pic = imgItem.getMiddle_pic();
					String origin_pic = imgItem.getOrigin_pic();
				}else {
					Logger.LOG(TAG, ">>>>>>>>>>>>>>imgItemwithId == null>>>>>>>>>");
				}
				
				holderNotification.notificationTextView.setText(title);
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>=====homePageNotificationItem == null>>>>>>>>>");
				holderNotification.notificationTextView.setText(context.getResources().getString(R.string.homepage_notification_empty));
			}
		

			
			// A new listener is set on every bind; it reads homePageNotificationItem when tapped,
			// so it follows the latest value passed to setHomePageNotificationItem.
			holderNotification.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					
					// A null notification at tap time does nothing beyond a log line.
					if (homePageNotificationItem != null) {
						Logger.LOG(TAG, ">>>>>>>>>>>>>>=====homePageNotificationItem != null>>>>>>>>>");
						String _id = homePageNotificationItem.get_id();
						String title = homePageNotificationItem.getTitle();
						String summary = homePageNotificationItem.getText();
						int type = homePageNotificationItem.getType();
						NotificationData[] notificationData = homePageNotificationItem.getData();
						int starid = homePageNotificationItem.getStarid();
						NotificationxcData notificationxcData = homePageNotificationItem.getNotificationxcData();
						ImgItemwithId imgItemwithId = homePageNotificationItem.getImage();
						if (imgItemwithId != null) {
							Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId != null>>>>");
							ImgItem imgItem = imgItemwithId.getImg_url();
							String thumbnail_pic = imgItem.getThumbnail_pic();
							String middle_pic = imgItem.getMiddle_pic();
							String origin_pic = imgItem.getOrigin_pic();
						}else {
							Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId == null>>>>");
						}
						String web_page = homePageNotificationItem.getWeb_page();
						
						// Every navigation path requires IdolUtil.checkNet to report a connection;
						// otherwise a toast is shown and no screen opens.
						if (IdolUtil.checkNet(context)) {
							
							switch (type) {
							// Type 0 only logs; no screen is opened.
							case 0:
								Logger.LOG(TAG, ">>>>notification 系统>>>>");
								break;
							// Type 1 opens MainPlanDetail with the notification's starid and the
							// id from notificationxcData; a null notificationxcData opens nothing.
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is
							// not an Activity.
							case 1:
								Logger.LOG(TAG, ">>>>notification 行程内页>>>>");
								
								if (notificationxcData != null) {
									String id = notificationxcData.get_id();
									String action = notificationxcData.getAction();
									
									Intent intent = new Intent();
									intent.setClass(context, MainPlanDetail.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("starid", starid);
									bundle.putString("_id", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								
								break;
							// Type 2 opens MainLiveDetail the same way as type 1 plus "from" set
							// to 0; nothing opens without notificationxcData.
							case 2:
								Logger.LOG(TAG, ">>>>notification 直播内页>>>>");
								
								if (notificationxcData != null) {
									String id = notificationxcData.get_id();
									String action = notificationxcData.getAction();
									
									Intent intent = new Intent();
									intent.setClass(context, MainLiveDetail.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("from", 0);
									bundle.putInt("starid", starid);
									bundle.putString("_id", id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								break;
							// Type 3 opens MainPlanDetailTrailerDetail using the id of the first
							// data entry only; a null or empty data array opens nothing.
							case 3:
								Logger.LOG(TAG, ">>>>notification 预告内页>>>>");
								
								if (notificationData != null && notificationData.length > 0) {
									String notification_id = notificationData[0].get_id();
								
									Intent intent = new Intent();
									intent.setClass(context, MainPlanDetailTrailerDetail.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("starid", starid);
									bundle.putString("_id", notification_id);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								break;
							// Type 4 opens MainPlanDetailPhoto with starid, the notificationxcData
							// id and its action text; nothing opens without notificationxcData.
							case 4:
								Logger.LOG(TAG, ">>>>notification 图片列表页>>>>");
								
								if (notificationxcData != null) {
									String id = notificationxcData.get_id();
									String action = notificationxcData.getAction();
									
									Intent intent = new Intent();
									intent.setClass(context, MainPlanDetailPhoto.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("starid", starid);
									bundle.putString("_id", id);
									bundle.putString("action", action);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
								break;
							// Type 5 opens ImageGallery at index 0 with one author name and one
							// original image URL per data entry, in data order.
							case 5:
								Logger.LOG(TAG, ">>>>notification 图片内页>>>>");
								ArrayList<String> authorNameList = new ArrayList<String>();
								ArrayList<String> galleryurlList = new ArrayList<String>();
								
								String origin_pic = "";
								
								// For each entry the origin_author wins unless it is null, empty
								// or literal "null", in which case author_name is used; e.g.
								// entries (origin "A"), (origin "", author "B") give ["A", "B"].
								// Each entry's getImg_url() is read without a null check.
								if (notificationData != null) {
									for (int i = 0; i < notificationData.length; i++) {
										String author_name = notificationData[i].getAuthor_name();
										String origin_author = notificationData[i].getOrigin_author();
										if (origin_author != null &&!origin_author.equalsIgnoreCase("") &&!origin_author.equalsIgnoreCase("null")) {
											authorNameList.add(origin_author);
										}else {
											authorNameList.add(author_name);
										}
										
										ImgItem img_url = notificationData[i].getImg_url();
										origin_pic = img_url.getOrigin_pic();
										galleryurlList.add(origin_pic);
									}
								}
								
								
								// Unlike the other cases the gallery opens even when the data
								// array is null, then with two empty lists.
								Intent intent = new Intent();  
								intent.setClass(context, ImageGallery.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putStringArrayListExtra("authorNameList", authorNameList);
								intent.putStringArrayListExtra("galleryurlList", galleryurlList);
								intent.putExtra("currentIndex", 0);
								context.startActivity(intent); 
								break;
							// Type 6 opens MainPlanDetailVideo with starid, id and action from
							// notificationxcData; nothing opens without it.
							case 6:
								Logger.LOG(TAG, ">>>>notification 视频列表页>>>>");
								
								if (notificationxcData != null) {
									String id = notificationxcData.get_id();
									String action = notificationxcData.getAction();
									
									Intent intent1 = new Intent();
									intent1.setClass(context, MainPlanDetailVideo.class);
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("starid", starid);
									bundle.putString("_id", id);
									bundle.putString("action", action);
									intent1.putExtras(bundle);
									context.startActivity(intent1);
								}
								break;
							// Type 7 looks only at the first data entry and prefers a playable
							// source over a web page.
							case 7:
								Logger.LOG(TAG, ">>>>notification 视频内页>>>>");
								
								// Both values are null when the data array is null or empty, which
								// leads to neither branch below and opens nothing.
								String url_page = notificationData != null && notificationData.length > 0 ? notificationData[0].getUrl_page() : null;
								String url_source = notificationData != null && notificationData.length > 0 ? notificationData[0].getUrl_source() : null;

								// A usable url_source starts LiveActivity with the notification
								// title as display name; only if it is missing does a usable
								// url_page open BrowserActivity. "Usable" means not null, not
								// empty and not literal "null".
								if (url_source != null &&!url_source.equalsIgnoreCase("") &&!url_source.equalsIgnoreCase("null")) {
									Intent intent1 = new Intent();
									intent1.setClass(context, LiveActivity.class);
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									Bundle bundle = new Bundle();
									bundle.putString("url", url_source);
									bundle.putString("displayName", title);
									
									intent1.putExtras(bundle);
									context.startActivity(intent1);
								}else if (url_page != null &&!url_page.equalsIgnoreCase("") &&!url_page.equalsIgnoreCase("null")) {
									Intent intent2 = new Intent();
									intent2.setClass(context, BrowserActivity.class);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent2.putExtra("url", url_page);
									context.startActivity(intent2);
								}
								break;
							// Type 8 opens MainPlanStarNews for the first data entry's id with
							// "from" 10005, the same marker the news row's click sends.
							case 8:
								Logger.LOG(TAG, ">>>>notification idol新闻>>>>");
								
								if (notificationData != null && notificationData.length > 0) {
									String notification_id = notificationData[0].get_id();
									
									Intent intent1 = new Intent();  
									intent1.setClass(context, MainPlanStarNews.class);
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									Bundle bundle = new Bundle();
									bundle.putInt("starid", starid);
									bundle.putString("_id", notification_id);
									bundle.putInt("from", 10005);
									intent1.putExtras(bundle);
									context.startActivity(intent1); 
								}
								break;
							// Type 9 opens BrowserActivity on the notification's web_page when it
							// is usable; other unlisted types fall to default and do nothing.
							case 9:
								Logger.LOG(TAG, ">>>>notification webView>>>>");
								
								if (web_page != null && !web_page.equalsIgnoreCase("")  && !web_page.equalsIgnoreCase("null")) {
									
									Intent intent3 = new Intent();  
									intent3.setClass(context, BrowserActivity.class);
									intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent3.putExtra("url", web_page);
									context.startActivity(intent3);
								}
								
								break;
							default:
								break;
							}
							
						}else {
							// Shown instead of any navigation when there is no network, including
							// for type 0 which would otherwise only log.
							UIHelper.ToastMessage(context, R.string.idol_init_network_error_msg);
						}
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>>>>=====homePageNotificationItem == null>>>>>>>>>");
					}
					
				}
			});
			
			
			break;
		}
		// Next-plan row: shows type, place, start time, title and a relative day label for
		// currentStarPlanMonthListItem, plus a live block whose icon, text and visibility depend
		// on the plan's live state (isliving) and the kinds of live coverage it lists.
		case 2: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_plan_next, null);
				holderPlanNext = new HomePagePlanNextViewHolder();
				
				holderPlanNext.nextPlanRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_next_plan);
				holderPlanNext.nextPlanTextView = (TextView)convertView.findViewById(R.id.tv_next_plan);
				
				holderPlanNext.nextPlaniconRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_next_plan_icon);
				holderPlanNext.nextPlaniconImageView = (ImageView)convertView.findViewById(R.id.imgv_next_plan_icon);
				
				holderPlanNext.nextPlanTimeLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_next_plan_time);
				holderPlanNext.nextPlanTimeTextView = (TextView)convertView.findViewById(R.id.tv_next_plan_time);
				holderPlanNext.nextPlanLiveonLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_next_plan_live_on);
				holderPlanNext.nextPlanLiveonTextView = (TextView)convertView.findViewById(R.id.tv_next_plan_live_on);
				
				holderPlanNext.nextPlanTitleTextView = (TextView)convertView.findViewById(R.id.tv_next_plan_title);
				holderPlanNext.planDetailLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_plan_detail);
				holderPlanNext.timeXdateImageView = (ImageView)convertView.findViewById(R.id.imgv_time_xdate);
				holderPlanNext.timeXdateTextView = (TextView)convertView.findViewById(R.id.tv_time_xdate);
				holderPlanNext.planLocateImageView = (ImageView)convertView.findViewById(R.id.imgv_plan_locate);
				holderPlanNext.planLocateTextView = (TextView)convertView.findViewById(R.id.tv_plan_locate);
				holderPlanNext.planTypeTextView = (TextView)convertView.findViewById(R.id.tv_plan_type);
				
				holderPlanNext.viewLine = convertView.findViewById(R.id.view_line);
				
				holderPlanNext.nextLiveRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_next_live);
				holderPlanNext.liveTypeLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_live_type);
				holderPlanNext.liveTypeImageView = (ImageView)convertView.findViewById(R.id.imgv_live_type);
				holderPlanNext.liveTypeTextView = (TextView)convertView.findViewById(R.id.tv_live_type);
				
				holderPlanNext.enterNextLiveLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_enter_next_live);
				holderPlanNext.enterNextLiveTextView = (TextView)convertView.findViewById(R.id.tv_enter_next_live);
	
				convertView.setTag(holderPlanNext);
			}else {
				holderPlanNext = (HomePagePlanNextViewHolder) convertView.getTag();
			}
			
			// All binding for this row happens inside this check; with no current plan, views and
			// listeners keep what they had.
			if (currentStarPlanMonthListItem != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>++++++++ currentStarPlanMonthListItem != null>>>>>>>");
			 	final String _id = currentStarPlanMonthListItem.get_id();
			 	final int planType = currentStarPlanMonthListItem.getPlanType();
			 	String type_cn = currentStarPlanMonthListItem.getType_cn();
			 	String city = currentStarPlanMonthListItem.getCity();
			 	String public_station = currentStarPlanMonthListItem.getPublic_station();
			 	String action = currentStarPlanMonthListItem.getAction();
			 	LiveItem[] live = currentStarPlanMonthListItem.getLive();
			 	int isliving = currentStarPlanMonthListItem.getIslving();
			 	String xdate = currentStarPlanMonthListItem.getXdate();
			 	String xbegintime = currentStarPlanMonthListItem.getXbegintime();
			 	
			 	// _id and planType are captured at bind time, while starid is read from
			 	// starInfoListItem when tapped.
			 	holderPlanNext.nextPlanRelativeLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MainPlanDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						bundle.putString("_id", _id);
						bundle.putInt("planType", planType);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			 	
			 	// Opens MainLiveDetail with "from" 4 and the plan's own _id; this block is only
			 	// visible when the plan has photo or video live coverage.
			 	holderPlanNext.nextLiveRelativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MainLiveDetail.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("from", 4);
						bundle.putString("_id", _id);
						bundle.putInt("starid", starInfoListItem.getSid());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			 	
			 	// Falls back to the plan_type_non string when type_cn is null, empty or literal
			 	// "null".
			 	if (type_cn != null &&!type_cn.equalsIgnoreCase("") &&!type_cn.equalsIgnoreCase("null")) {
			 		holderPlanNext.planTypeTextView.setText(type_cn);
				}else {
					holderPlanNext.planTypeTextView.setText(context.getResources().getString(R.string.plan_type_non));
				}
			 	
			 	// The city wins; public_station is used only when city is missing, and
			 	// plan_location_non when both are missing.
			 	if(city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase("")) {
					if (public_station != null && !public_station.equalsIgnoreCase("null") &&!public_station.equalsIgnoreCase("")) {
						holderPlanNext.planLocateTextView.setText(public_station);
					}else {
						holderPlanNext.planLocateTextView.setText(context.getResources().getString(R.string.plan_location_non));
					}
				}else {
					holderPlanNext.planLocateTextView.setText(city);
				}
			 	
			 	
			 	
			 	// xbegintime must be a string of digits when present, as Long.parseLong throws
			 	// NumberFormatException otherwise; when missing, the plan_xbegintime_non string is
			 	// shown instead of a time.
			 	String xbeginTimeHourMin = null;
			 	if (xbegintime != null && !xbegintime.equalsIgnoreCase("null") &&!xbegintime.equalsIgnoreCase("")) {
			 		Logger.LOG(TAG, ">>>>>>>>>>>>===currentXBeginTime != null>>>>>>>>");
			 		xbeginTimeHourMin = StringUtil.longToDateFormater11(Long.parseLong(xbegintime));
			 	}else {
			 		Logger.LOG(TAG, ">>>>>>>>>>>>===currentXBeginTime == null>>>>>>>>");
			 	}
			 	
				if (xbeginTimeHourMin != null) {
					holderPlanNext.timeXdateTextView.setText(xbeginTimeHourMin);
				}else {
					holderPlanNext.timeXdateTextView.setText(context.getResources().getString(R.string.plan_xbegintime_non));
				}
			 	
			 	holderPlanNext.nextPlanTitleTextView.setText(action);
			 	
			 	// Scans the live entries: type 1 marks photo coverage, types 2 and 3 mark video
			 	// coverage and take that entry's text. The loop overwrites the text, so the last
			 	// type 2 or 3 entry wins; e.g. [type 1, type 3 text "X"] gives photo true, video
			 	// true, text "X".
			 	boolean isSupportPhoto = false;
			 	boolean isSupportVideo = false;
			 	String audioLiveText = "";
			 	
			 	if (live != null && live.length >0) {
			 		for (int i = 0; i < live.length; i++) {
			 			if (live[i].getType() == 1) {
							isSupportPhoto =true;
						}else if (live[i].getType() == 2 || live[i].getType() == 3) {
							audioLiveText = live[i].getText();
							isSupportVideo = true;
						}
					}
			 	}
			 	
			 	
			 	// xdate is parsed with Long.parseLong whenever sysTime is set, so a non-numeric
			 	// xdate throws here.
			 	if (isliving == 0) {//直播未开始
			 		Logger.LOG(TAG, ">>>>++++++isliving 直播未开始>>>>>");
			 		
			 		// Stays null when sysTime is null, and setText(null) later clears the time
			 		// text.
			 		String timeAfter = null;
			 		if (sysTime != null) {
			 			 timeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(sysTime));
					}else {
						Logger.LOG(TAG, ">>>>sysTime == null>>>>");
					}
			 		
			 		if (xbegintime != null && !xbegintime.equalsIgnoreCase("")&& !xbegintime.equalsIgnoreCase("null")) {
			 			StringUtil.longToDateFormater17(Long.parseLong(xbegintime));
			 			// When the day-level label equals the literal "今天", it is replaced by a
			 			// finer label computed from xbegintime against the same sysTime; otherwise
			 			// the day-level label stays.
			 			if (timeAfter != null && timeAfter.equalsIgnoreCase("今天")) {
			 				if (sysTime != null) {
			 					timeAfter = StringUtil.friendlyTimeAfter(Long.parseLong(xbegintime), Long.parseLong(sysTime));
							}else {
								Logger.LOG(TAG, ">>>>sysTime == null>>>>");
							}
						}
					}else {
						StringUtil.longToDateFormater16(Long.parseLong(xdate));
					}
			 		
			 		// Before the start, the time block is shown while the "live on" and "enter
			 		// live" blocks are hidden but keep their space (INVISIBLE, not GONE).
			 		holderPlanNext.nextPlanTimeTextView.setText(timeAfter);
			 		holderPlanNext.nextPlanTimeLinearLayout.setVisibility(View.VISIBLE);
			 		holderPlanNext.nextPlanLiveonLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.enterNextLiveLinearLayout.setVisibility(View.INVISIBLE);
			 		
			 		// Video coverage takes precedence over photo coverage; within video, a usable
			 		// text picks the audio icon and puts that text into the label, otherwise the
			 		// video icon and a fixed label are used.
			 		if (isSupportVideo) {
			 			if (audioLiveText != null &&!audioLiveText.equalsIgnoreCase("") &&!audioLiveText.equalsIgnoreCase("null")) {
			 				Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_audio);
			 				holderPlanNext.liveTypeTextView.setText("提供" + audioLiveText);
						}else {
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_video);
			 				holderPlanNext.liveTypeTextView.setText("提供视频直播");
			 			}
			 			
			 			holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			 			
			 			// Padding is set again after the background because setBackgroundResource
			 			// can replace a view's padding with the new drawable's padding; without
			 			// this the block would change size between bindings.
			 			holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
			 			holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 		}else if (isSupportPhoto) {
			 			imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_photo);
				 		holderPlanNext.liveTypeTextView.setText("提供图文直播");
				 		holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
				 		
				 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
				 		holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 			
					}else {
						// With no coverage the divider and live block are GONE and the plain
						// background is used, so the plan block stands alone.
						Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
						holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_bg_selector);
						holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
						holderPlanNext.viewLine.setVisibility(View.GONE);
						holderPlanNext.nextLiveRelativeLayout.setVisibility(View.GONE);
					}
			 	}else if (isliving == 1) {//行程直播中
			 		Logger.LOG(TAG, ">>>>++++++isliving 直播中>>>>");
			 		// While live, the time block is hidden and the "live on" and "enter live"
			 		// blocks are shown; the labels come from string resources rather than
			 		// literals.
			 		holderPlanNext.nextPlanTimeLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.nextPlanLiveonLinearLayout.setVisibility(View.VISIBLE);
			 		holderPlanNext.enterNextLiveLinearLayout.setVisibility(View.VISIBLE);
			 		
			 		if (isSupportVideo) {
			 			if (audioLiveText != null &&!audioLiveText.equalsIgnoreCase("") &&!audioLiveText.equalsIgnoreCase("null")) {
			 				Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_audio_active);
			 				holderPlanNext.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_audio_on));
						}else {
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_video_active);
			 				holderPlanNext.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_video_on));
			 			}
				 		
			 			// The live color marks an ongoing live; the other states set
			 			// textview_color_transparent_85, so recycled views always get a color set
			 			// on every path that shows the block.
			 			holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.home_page_live_textview_color));
			 			
				 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
			 			holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 		}else if (isSupportPhoto) {
			 			imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_photo_active);
			 			holderPlanNext.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_photo_on));
			 			holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.home_page_live_textview_color));
						
				 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
			 			holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 		}else {
			 			Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
			 			holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_bg_selector);
						holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
						holderPlanNext.viewLine.setVisibility(View.GONE);
						holderPlanNext.nextLiveRelativeLayout.setVisibility(View.GONE);
					}
			 		
			 		
			 	}else if (isliving == 2) {//直播已结束
			 		// Same day-level label as before the start, but here the finer label needs a
			 		// usable xbegintime first, and only sysTime being null leaves the label null.
			 		Logger.LOG(TAG, ">>>>++++++isliving 直播已结束>>>>");
			 		
			 		String timeAfter = null;
			 		if (sysTime != null) {
			 			 timeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(sysTime));
					}else {
						Logger.LOG(TAG, ">>>>sysTime == null>>>>");
					}
			 		
			 		if (timeAfter != null && timeAfter.equalsIgnoreCase("今天")) {
			 			 if (xbegintime != null && !xbegintime.equalsIgnoreCase("") && !xbegintime.equalsIgnoreCase("null")) {
			 				 if (sysTime != null) {
			 					timeAfter = StringUtil.friendlyTimeAfter(Long.parseLong(xbegintime), Long.parseLong(sysTime));
							}else {
								Logger.LOG(TAG, ">>>>sysTime == null>>>>");
							}
		 			 }
					}
			 		
			 		
			 		holderPlanNext.nextPlanTimeTextView.setText(timeAfter);
			 		// Only this state sets the time text color, so a recycled view keeps the color
			 		// from its last ended-state binding in the other states.
			 		holderPlanNext.nextPlanTimeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			 		holderPlanNext.nextPlanTimeLinearLayout.setVisibility(View.VISIBLE);
			 		holderPlanNext.nextPlanLiveonLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.enterNextLiveLinearLayout.setVisibility(View.INVISIBLE);
			 		if (isSupportVideo) {
			 			if (audioLiveText != null &&!audioLiveText.equalsIgnoreCase("") &&!audioLiveText.equalsIgnoreCase("null")) {
			 				Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_audio);
			 				holderPlanNext.liveTypeTextView.setText(audioLiveText + "已结束~");
						}else {
			 				imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_video);
			 				holderPlanNext.liveTypeTextView.setText("视频直播已结束~");
			 			}
				 		
			 			holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			 			
				 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
			 			holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 		}else if (isSupportPhoto) {
			 			imageManager.cacheResourceImage(new ImageWrapper(holderPlanNext.liveTypeImageView), R.drawable.home_page_next_live_photo);
				 		holderPlanNext.liveTypeTextView.setText("图文直播已结束~");
				 		holderPlanNext.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
				 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_top_bg_selector);
			 			holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
			 			holderPlanNext.viewLine.setVisibility(View.VISIBLE);
			 			holderPlanNext.nextLiveRelativeLayout.setVisibility(View.VISIBLE);
			 		}else {
			 			Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
			 			holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_bg_selector);
						holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
						holderPlanNext.viewLine.setVisibility(View.GONE);
						holderPlanNext.nextLiveRelativeLayout.setVisibility(View.GONE);
					}
			 	}else {
			 		// Any other isliving value hides all three status blocks and the live block
			 		// and uses the plain background.
			 		holderPlanNext.nextPlanTimeLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.nextPlanLiveonLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.enterNextLiveLinearLayout.setVisibility(View.INVISIBLE);
			 		holderPlanNext.nextPlanRelativeLayout.setBackgroundResource(R.drawable.idol_item_bg_selector);
					holderPlanNext.nextPlanRelativeLayout.setPadding((int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density), (int)(NEXT_PLAN_RELATIVE_LAYOUT_PADDING * density));
					holderPlanNext.viewLine.setVisibility(View.GONE);
					holderPlanNext.nextLiveRelativeLayout.setVisibility(View.GONE);
			 	}
			 	
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>++++++++ currentStarPlanMonthListItem == null>>>>>>>");
			}
			
			break;
		}
		// Live-room row: shows homePageLiveRoom's title, cover image, viewer and photo counts,
		// time live so far, and the host's name and avatar.
		case 3: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_audio_live, null);
				holderAudioLive = new HomePageAudioLiveViewHolder();
				
				holderAudioLive.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				
				holderAudioLive.audioLiveTextView = (TextView)convertView.findViewById(R.id.tv_audio_live);
				holderAudioLive.audioLivePhotoUploadImageView = (ImageView)convertView.findViewById(R.id.imgv_audio_live_photo_upload);
				holderAudioLive.audioLiveTitleTextView = (TextView)convertView.findViewById(R.id.tv_audio_live_title);
				holderAudioLive.audioLiveLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_audio_live);
				
				holderAudioLive.audioLiveUseronlineRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_audio_live_user_online);
				holderAudioLive.audioLiveUseronlineImageView = (ImageView)convertView.findViewById(R.id.imgv_audio_live_user_online);
				holderAudioLive.audioLiveUserOnlineTextView = (TextView)convertView.findViewById(R.id.tv_audio_live_user_online);
				
				holderAudioLive.audioLivePhotoRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_audio_live_photo);
				holderAudioLive.audioLivePhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_audio_live_photo);
				holderAudioLive.audioLivePhotoTextView = (TextView)convertView.findViewById(R.id.tv_audio_live_photo);
				
				holderAudioLive.audioLiveTimeRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_audio_live_time);
				holderAudioLive.audioLiveTimeImageView = (ImageView)convertView.findViewById(R.id.imgv_audio_live_time);
				holderAudioLive.audioLiveTimeTextView = (TextView)convertView.findViewById(R.id.tv_audio_live_time);
				
				holderAudioLive.audioLiveUserLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_audio_live_user);
				holderAudioLive.audioLiveUserHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_audio_live_user_head);
				holderAudioLive.audioLiveUserNameTextView = (TextView)convertView.findViewById(R.id.tv_audio_live_user_name);
				
				convertView.setTag(holderAudioLive);
			}else {
				holderAudioLive = (HomePageAudioLiveViewHolder) convertView.getTag();
			}

			// The listener is reset on every bind and only logs.
			holderAudioLive.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
				}
			});
			
			// With no live room the row keeps whatever the layout or a recycled view held.
			if (homePageLiveRoom != null) {
				Logger.LOG(TAG, ">>>>>homePageLiveRoom != null>>>>>");
				String build_time = homePageLiveRoom.getBuild_time();
				String open_time = homePageLiveRoom.getOpen_time();
				ImgItemwithId imgItemwithId = homePageLiveRoom.getImage();
				String input_stream = homePageLiveRoom.getInput_stream();
				String output_stream = homePageLiveRoom.getOutput_stream();
				String roomid = homePageLiveRoom.getRoomid();
				int starid = homePageLiveRoom.getStarid();
				int status = homePageLiveRoom.getStatus();
				String title = homePageLiveRoom.getTitle();
				UserInfo userinfo = homePageLiveRoom.getUserinfo();
				int views = homePageLiveRoom.getViews();
				int photo_num = homePageLiveRoom.getPhoto_num();
				
				Logger.LOG(TAG, ">>>>>liveRoom ==" + build_time);
				Logger.LOG(TAG, ">>>>>openTime ==" + open_time);
				Logger.LOG(TAG, ">>>>>imgItemwithId ==" + imgItemwithId);
				Logger.LOG(TAG, ">>>>>inputStream ==" + input_stream);
				Logger.LOG(TAG, ">>>>>outputStream ==" + output_stream);
				Logger.LOG(TAG, ">>>>>roomId ==" + roomid);
				Logger.LOG(TAG, ">>>>>starId ==" + starid);
				Logger.LOG(TAG, ">>>>>status ==" + status);
				Logger.LOG(TAG, ">>>>>liveRoom ==" + build_time);
				Logger.LOG(TAG, ">>>>>title ==" + title);
				Logger.LOG(TAG, ">>>>>userInfo ==" + userinfo);
				Logger.LOG(TAG, ">>>>>views ==" + views);
				Logger.LOG(TAG, ">>>>>photoNum ==" + photo_num);
				
				holderAudioLive.audioLiveTitleTextView.setText(title);
				// The cover loads only when image, its URL item and middle_pic are all non-null;
				// otherwise no load is started for this view.
				if (imgItemwithId != null && imgItemwithId.getImg_url() != null && imgItemwithId.getImg_url().getMiddle_pic() != null) {
					Logger.LOG(TAG, ">>>>>imgItemwithId != null>>>>>");
					String imgUrl = imgItemwithId.getImg_url().getMiddle_pic();
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag =imageTagFactory.build(imgUrl, context);
					holderAudioLive.audioLivePhotoUploadImageView.setTag(imageTag);
					imageManager.getLoader().load(holderAudioLive.audioLivePhotoUploadImageView, isBusy());
				}
				
				// Counts are passed through StringUtil.formatNum before display.
				holderAudioLive.audioLiveUserOnlineTextView.setText(StringUtil.formatNum(views));
				holderAudioLive.audioLivePhotoTextView.setText(StringUtil.formatNum(photo_num));
				
				//直播时间
				if (sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")) {
					Logger.LOG(TAG, ">>>>>sysTime != null>>>>>");
					// The elapsed time needs both sysTime and open_time usable; both are parsed as
					// long, so a non-numeric value throws NumberFormatException.
					if (open_time != null && !open_time.equalsIgnoreCase("") && !open_time.equalsIgnoreCase("null")) {
						Logger.LOG(TAG, ">>>>>openTime != null>>>>>");
						String friendlyTimeFormat = StringUtil.friendlyTimeFormat(Long.parseLong(open_time), Long.parseLong(sysTime));
						Logger.LOG(TAG, ">>>>>>>>>>>>>>friendlyTimeFormat ==" + friendlyTimeFormat);
						holderAudioLive.audioLiveTimeTextView.setText("已直播" + friendlyTimeFormat);
					}else {
						Logger.LOG(TAG, ">>>>>openTime == null>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>sysTime == null>>>>>");
				}
				
				
				//userinfo
				if (userinfo != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>userInfo !=null>>>>>>");
					
					// A null nickname is passed to setText as is; the avatar uses middle_pic when
					// present and the default avatar drawable otherwise.
					String nickname = userinfo.getNickname();
					holderAudioLive.audioLiveUserNameTextView.setText(nickname);
					
					ImgItem imgItem = userinfo.getImage();
					if (imgItem != null && imgItem.getMiddle_pic() != null) {
						Logger.LOG(TAG, ">>>>>userImgItem != null>>>>>");
						String userHeadImgUrl = imgItem.getMiddle_pic();
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						ImageTag imageTag =imageTagFactory.build(userHeadImgUrl, context);
						holderAudioLive.audioLiveUserHeadImageView.setTag(imageTag);
						imageManager.getLoader().load(holderAudioLive.audioLiveUserHeadImageView, isBusy());
					}else {
						// Loading the default through cacheResourceImage replaces any avatar a
						// recycled view still showed.
						imageManager.cacheResourceImage(new ImageWrapper(holderAudioLive.audioLiveUserHeadImageView), R.drawable.idol_userinfo_avatar_default);
					}
				}else {
					Logger.LOG(TAG, ">>>>>>>>>>>>userInfo ==null>>>>>>");
				}
			}else {
				Logger.LOG(TAG, ">>>>>homePageLiveRoom == null>>>>>");
			}
			
			break;
		}
		// Photo row: shows the photo group's action text and up to four thumbnails from the row's
		// own data_image, and opens a photo list or album on tap.
		case 4: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_photo, null);
				holderPhoto = new HomePagePhotoViewHolder();
				
				holderPhoto.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				holderPhoto.photoTextView = (TextView)convertView.findViewById(R.id.tv_photo);
				holderPhoto.photoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_photo);
				
				holderPhoto.photoOneRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_photo_one);
				holderPhoto.photoOneImageView = (ImageView)convertView.findViewById(R.id.imgv_photo_one);
				
				holderPhoto.photoTwoRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_photo_two);
				holderPhoto.photoTwoImageView = (ImageView)convertView.findViewById(R.id.imgv_photo_two);
				
				holderPhoto.photoThreeRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_photo_three);
				holderPhoto.photoThreeImageView = (ImageView)convertView.findViewById(R.id.imgv_photo_three);
				
				holderPhoto.photoFourRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_photo_four);
				holderPhoto.photoFourImageView = (ImageView)convertView.findViewById(R.id.imgv_photo_four);
				
				holderPhoto.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
	
				convertView.setTag(holderPhoto);
			}else {
				holderPhoto = (HomePagePhotoViewHolder) convertView.getTag();
			}
			
			// Only the last row in the list shows the bottom divider, e.g. in 10 rows only
			// position 9; each bind sets it again, so a recycled view does not keep it.
			if (homePageFeedListItemArrayList != null) {
				if (position == homePageFeedListItemArrayList.size() - 1) {
					holderPhoto.viewLineBottom.setVisibility(View.VISIBLE);
				}else {
					holderPhoto.viewLineBottom.setVisibility(View.GONE);
				}
			}
			
			// The payload comes from this row's item, unlike the cover, notification, plan and
			// live rows which use adapter fields.
			final StarPlanPhoto starPlanPhoto = homePageFeedListItemArrayList.get(position).getData_image();
			Logger.LOG(TAG, ">>>>>>>>>>>starPlanPhoto ==" + starPlanPhoto);
			
			// Type 1 opens MainPlanDetailPhoto with id and action, type 2 opens
			// MainPlanDetailPhotoAlbum with id only; any other type, or a null payload, only logs.
			holderPhoto.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					
					if (starPlanPhoto != null) {
						if (starPlanPhoto.getType() == 1) {
							Intent mainPlanPhotoIntent = new Intent();
							mainPlanPhotoIntent.setClass(context, MainPlanDetailPhoto.class);
							mainPlanPhotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle mainPlanPhotoBundle = new Bundle();
							mainPlanPhotoBundle.putInt("starid", starInfoListItem.getSid());
							mainPlanPhotoBundle.putString("_id", starPlanPhoto.get_id());
							mainPlanPhotoBundle.putString("action", starPlanPhoto.getAction());
							mainPlanPhotoIntent.putExtras(mainPlanPhotoBundle);
							context.startActivity(mainPlanPhotoIntent);
						}else if(starPlanPhoto.getType() == 2){
							Intent mainPlanPhotoTogetherIntent = new Intent();
							mainPlanPhotoTogetherIntent.setClass(context, MainPlanDetailPhotoAlbum.class);
							mainPlanPhotoTogetherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle mainPlanPhotoTogetherBundle = new Bundle();
							mainPlanPhotoTogetherBundle.putInt("starid", starInfoListItem.getSid());
							mainPlanPhotoTogetherBundle.putString("_id", starPlanPhoto.get_id());
							mainPlanPhotoTogetherIntent.putExtras(mainPlanPhotoTogetherBundle);
							context.startActivity(mainPlanPhotoTogetherIntent);
						}else {
							Logger.LOG(TAG, ">>>>==========type error>>>>");
						}
					}
				}
			});
			
			// Both stay null when there is no payload, which clears the text and skips every
			// thumbnail.
			String action = null;
			ImgItemwithId[] imgItemwithId = null;
			
			if(starPlanPhoto != null) {
				Logger.LOG(TAG, ">>>>>>>>>+++++++imgItemwithId != null>>>>>");
				action = starPlanPhoto.getAction();
				imgItemwithId =starPlanPhoto.getImages();
			}else {
				Logger.LOG(TAG, ">>>>>>>>>+++++++imgItemwithId == null>>>>>");
			}
			
			holderPhoto.photoTextView.setText(action);
			
			// Slot n is filled only when the array has more than n entries and entry n has a
			// thumbnail URL; e.g. two images fill slots one and two, and slots three and four are
			// not loaded.
			if (imgItemwithId != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemwithId ==" + imgItemwithId);
				
				if ( imgItemwithId.length > 0 && imgItemwithId[0].getImg_url() != null &&imgItemwithId[0].getImg_url().getThumbnail_pic() != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[0].getImg_url().getThumbnail_pic() ==" + imgItemwithId[0].getImg_url().getThumbnail_pic());
					
					// Thumbnails are requested at 75 dp square converted to pixels with the
					// density read in the constructor.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemwithId[0].getImg_url().getThumbnail_pic(), context);
					holderPhoto.photoOneImageView.setTag(imageTag);
					imageManager.getLoader().load(holderPhoto.photoOneImageView, isBusy());
				}
				
				if ( imgItemwithId.length > 1 && imgItemwithId[1].getImg_url() != null &&imgItemwithId[1].getImg_url().getThumbnail_pic() != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[1].getImg_url().getThumbnail_pic() ==" + imgItemwithId[1].getImg_url().getThumbnail_pic());
					
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemwithId[1].getImg_url().getThumbnail_pic(), context);
					holderPhoto.photoTwoImageView.setTag(imageTag);
					// The second slot passes a listener that logs the load status; the other slots
					// load without one.
					imageManager.getLoader().load(holderPhoto.photoTwoImageView, isBusy(), new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
						}
					});
				}
				
				if ( imgItemwithId.length > 2 && imgItemwithId[2].getImg_url() != null &&imgItemwithId[2].getImg_url().getThumbnail_pic() != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[2].getImg_url().getThumbnail_pic() ==" + imgItemwithId[2].getImg_url().getThumbnail_pic());
					
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemwithId[2].getImg_url().getThumbnail_pic(), context);
					holderPhoto.photoThreeImageView.setTag(imageTag);
					imageManager.getLoader().load(holderPhoto.photoThreeImageView, isBusy());
				}
				
				if ( imgItemwithId.length > 3 && imgItemwithId[3].getImg_url() != null &&imgItemwithId[3].getImg_url().getThumbnail_pic() != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[3].getImg_url().getThumbnail_pic() ==" + imgItemwithId[3].getImg_url().getThumbnail_pic());
					
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(imgItemwithId[3].getImg_url().getThumbnail_pic(), context);
					holderPhoto.photoFourImageView.setTag(imageTag);
					imageManager.getLoader().load(holderPhoto.photoFourImageView, isBusy());
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemwithId ==" + imgItemwithId);
			}
			break;
		}
		// News row: shows the title, a shortened text, the first thumbnail, the collector's name
		// and avatar, and the comment count, and opens the news detail on tap.
		case 5: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_news, null);
				holderNews = new HomePageNewsViewHolder();
				
				holderNews.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				holderNews.newsTitleTextView = (TextView)convertView.findViewById(R.id.tv_news_title);
				holderNews.newsPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_news_photo);
				holderNews.newsDetailTextView = (TextView)convertView.findViewById(R.id.tv_news_detail);
				
				holderNews.newsUserRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_news_user);
				holderNews.newsUserHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_news_user_head);
				holderNews.newsUserNameTextView = (TextView)convertView.findViewById(R.id.tv_news_user_name);
				
				holderNews.newscommentRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_news_comment);
				holderNews.usercommentsImageView = (ImageView)convertView.findViewById(R.id.imgv_user_comments);
				holderNews.usercommentsCountTextView = (TextView)convertView.findViewById(R.id.tv_user_comments_count);
				
				holderNews.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
	
				convertView.setTag(holderNews);
			}else {
				holderNews = (HomePageNewsViewHolder) convertView.getTag();
			}
			
			// Same last-row divider rule as the photo row.
			if (homePageFeedListItemArrayList != null) {
				if (position == homePageFeedListItemArrayList.size() - 1) {
					holderNews.viewLineBottom.setVisibility(View.VISIBLE);
				}else {
					holderNews.viewLineBottom.setVisibility(View.GONE);
				}
			}
			
			// data_news must be non-null for a type 5 row, as its getters are called without a
			// check.
			final StarPlanNews starPlanNews = homePageFeedListItemArrayList.get(position).getData_news();
			
			final String m_id = starPlanNews.get_id();
			final String title = starPlanNews.getTitle();
			final ImgItemwithId[] imgItemwithId1 = starPlanNews.getImages();
			final String text = starPlanNews.getText();
			final String web_page = starPlanNews.getWeb_page();
			final int comment_num = starPlanNews.getComment_num();
			final Collector collector = starPlanNews.getCollector();
			// Collector name and image stay null when there is no collector, which hides the name
			// and avatar below.
			String collectorNickname = null;
			ImgItem collectorImgItem = null;
			
			final String author_name = starPlanNews.getAuthor_name();
			final String public_time = starPlanNews.getPublic_time();
			final int views = starPlanNews.getViews();
			final int share_num = starPlanNews.getShare_num();
			final int isattituded = starPlanNews.getIsattituded();
			final int attitude = starPlanNews.getAttitude();
			final String html_text = starPlanNews.getHtml_text();
			
			if (collector != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
				collectorNickname = collector.getNickname();
				collectorImgItem = collector.getImage();
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
			}
			
			Logger.LOG(TAG, ">>>>m_id ==" + m_id);
			Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title);
			Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId1);
			Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text);
			Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page);
			Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num);
			
			Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector);
			Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname);
			Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem);
			
			Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name);
			Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views);
			Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num);
			Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num);
			Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded);
			Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude);
			Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text);
			
			// The values are final locals captured at bind time, so a tap sends the data as it was
			// when the row was last bound, including counters the receiver updated before that
			// bind.
			holderNews.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starInfoListItem.getSid());
					bundle.putString("_id", m_id);
					
					// The detail screen gets a StarPlanNewsDetailResponse filled from the row's
					// fields under "starPlanNewsDetailResponse", the same key the receiver reads
					// when updates come back.
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id);
					starPlanNewsDetailResponse.setImages(imgItemwithId1);
					starPlanNewsDetailResponse.setAuthor_name(author_name);
					starPlanNewsDetailResponse.setCollector(collector);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text);
					starPlanNewsDetailResponse.setTitle(title);
					starPlanNewsDetailResponse.setWeb_page(web_page);
					starPlanNewsDetailResponse.setViews(views);
					starPlanNewsDetailResponse.setComment_num(comment_num);
					starPlanNewsDetailResponse.setShare_num(share_num);
					starPlanNewsDetailResponse.setIsattituded(isattituded);
					starPlanNewsDetailResponse.setAttitude(attitude);
					starPlanNewsDetailResponse.setHtml_text(html_text);
					
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					// The marker 10005 is the same one the type 8 notification sends to
					// MainPlanStarNews.
					bundle.putInt("from", 10005);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			holderNews.newsTitleTextView.setText(title);
			// The body text is passed with the length 25 to StringUtil.cutLenFooter before
			// display.
			holderNews.newsDetailTextView.setText(StringUtil.cutLenFooter(text, 25));
			// The image block needs a non-empty images array whose first entry has a URL item; the
			// thumbnail then must be usable before a load starts.
			if (imgItemwithId1 != null && imgItemwithId1.length >0 && imgItemwithId1[0].getImg_url() != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId != null>>>>>>>>");
				String img_id = imgItemwithId1[0].get_id();
				ImgItem img_url = imgItemwithId1[0].getImg_url();
				String thumbnail_pic = img_url.getThumbnail_pic();
				String middle_pic = img_url.getMiddle_pic();
				String origin_pic = img_url.getOrigin_pic();
				
				Logger.LOG(TAG, ">>>>>>>>>>>>>img_id ==" + img_id);
				Logger.LOG(TAG, ">>>>>>>>>>>>>img_url ==" + img_url);
				Logger.LOG(TAG, ">>>>>>>>>>>>>thumbnail_pic ==" + thumbnail_pic);
				Logger.LOG(TAG, ">>>>>>>>>>>>>middle_pic ==" + middle_pic);
				Logger.LOG(TAG, ">>>>>>>>>>>>>origin_pic ==" + origin_pic);
				if (thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") &&!thumbnail_pic.equalsIgnoreCase("null")) {
					Logger.LOG(TAG, ">>>>>>>>>>>>>thumbnail_pic !=null>>>>>>>");
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					ImageTag imageTag = imageTagFactory.build(thumbnail_pic, context);
					holderNews.newsPhotoImageView.setTag(imageTag);
					imageManager.getLoader().load(holderNews.newsPhotoImageView, isBusy());
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId == null>>>>>>>>");
			}
			//userinfo
			if (collectorNickname != null && !collectorNickname.equalsIgnoreCase("") &&!collectorNickname.equalsIgnoreCase("null")) {
				// A usable collector name shows both name and avatar; without one both become
				// INVISIBLE, keeping their space.
				Logger.LOG(TAG, ">>>>>>>collectorNickname != null>>>>>");
				holderNews.newsUserNameTextView.setText(collectorNickname);
				holderNews.newsUserNameTextView.setVisibility(View.VISIBLE);
				holderNews.newsUserHeadImageView.setVisibility(View.VISIBLE);
				
				// With a collector image, a usable thumbnail is loaded and any other value shows
				// the default avatar; with no collector image the avatar view is not updated.
				if (collectorImgItem != null) {
					Logger.LOG(TAG, ">>>>>>>====collectorImgItem != null>>>>>");
					if(collectorImgItem.getThumbnail_pic() != null && !collectorImgItem.getThumbnail_pic().equalsIgnoreCase("") &&!collectorImgItem.getThumbnail_pic().equalsIgnoreCase("null")) {
						Logger.LOG(TAG, ">>>>>>>====collectorImgItem.getThumbnail_pic() != null>>>>>");
						String userHeadImgUrl = collectorImgItem.getThumbnail_pic();
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						ImageTag imageTag =imageTagFactory.build(userHeadImgUrl, context);
						holderNews.newsUserHeadImageView.setTag(imageTag);
						imageManager.getLoader().load(holderNews.newsUserHeadImageView, isBusy());
					}else {
						imageManager.cacheResourceImage(new ImageWrapper(holderNews.newsUserHeadImageView), R.drawable.idol_userinfo_avatar_default);
					}
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>collectorNickname == null>>>>>");
				holderNews.newsUserNameTextView.setVisibility(View.INVISIBLE);
				holderNews.newsUserHeadImageView.setVisibility(View.INVISIBLE);
			}
			
			// Name and avatar open MainFragmentMainPersonalDetailActivity with the collector id
			// under "userid"; they need collector, its id and its nickname non-null, otherwise
			// they only log.
			holderNews.newsUserNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (collector != null && collector.get_id() != null && collector.getNickname() != null) {
						Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
						String collectorId = collector.get_id();
						String collectorNickname = collector.getNickname();
						
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
					}
				}
			});
			
			// Same target and checks as the name's listener.
			holderNews.newsUserHeadImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (collector != null && collector.get_id() != null && collector.getNickname() != null) {
						Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
						String collectorId = collector.get_id();
						String collectorNickname = collector.getNickname();
						
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
					}
				}
			});
			
			// A count of zero or less hides the count and icon; the receiver can raise comment_num
			// and redraw, which then shows them.
			if (starPlanNews.getComment_num() > 0) {
				holderNews.usercommentsCountTextView.setText(StringUtil.formatNum(comment_num));
				holderNews.usercommentsCountTextView.setVisibility(View.VISIBLE);
				holderNews.usercommentsImageView.setVisibility(View.VISIBLE);
			}else {
				holderNews.usercommentsCountTextView.setVisibility(View.INVISIBLE);
				holderNews.usercommentsImageView.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Video row: shows the video text, the first thumbnail, the collector's name and avatar,
		// and the comment count, and on tap opens a single video or a video list.
		case 6: {
			if (convertView ==null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_new_video, null);
				holderVideo = new HomePageVideoViewHolder();
				
				holderVideo.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				
				holderVideo.videoPhotoFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_video_photo);
				holderVideo.videoPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_video_photo);
				holderVideo.videoBgLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_video_bg);
				holderVideo.videoDetailTextView = (TextView)convertView.findViewById(R.id.tv_video_detail);
				
				holderVideo.videoUserRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_video_user);
				holderVideo.videoUserHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_video_user_head);
				holderVideo.videoUserNameTextView = (TextView)convertView.findViewById(R.id.tv_video_user_name);
				
				holderVideo.videocommentRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_video_comment);
				holderVideo.usercommentsImageView = (ImageView)convertView.findViewById(R.id.imgv_user_comments);
				holderVideo.usercommentsCountTextView = (TextView)convertView.findViewById(R.id.tv_user_comments_count);
				
				holderVideo.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
	
				convertView.setTag(holderVideo);
			}else {
				holderVideo = (HomePageVideoViewHolder) convertView.getTag();
			}
			
			if (homePageFeedListItemArrayList != null) {
				if (position == homePageFeedListItemArrayList.size() - 1) {
					holderVideo.viewLineBottom.setVisibility(View.VISIBLE);
				}else {
					holderVideo.viewLineBottom.setVisibility(View.GONE);
				}
			}
			
			// data_video must be non-null for a type 6 row, as _id and the other fields are read
			// from it without a check.
			final StarPlanVideo starPlanVideo = homePageFeedListItemArrayList.get(position).getData_video();
			Logger.LOG(TAG, ">>>>>>>>>starPlanVideo ==" + starPlanVideo);
			final String _id = starPlanVideo.get_id();
			final String author_name = starPlanVideo.getAuthor_name();
			final String origin_author = starPlanVideo.getOrigin_author();
			final String public_time = starPlanVideo.getPublic_time();
			final String text = starPlanVideo.getText();
			ImgItemwithId[] imgItemwithId = starPlanVideo.getImages();
			final int comment_num = starPlanVideo.getComment_num();
			final Collector collector = starPlanVideo.getCollector();
			final int allcount = starPlanVideo.getAllcount();
			final String xcid = starPlanVideo.getXcid();
			final String action = starPlanVideo.getAction();
			
			String collectorNickname = null;
			ImgItem collectorImgItem = null;
			
			if (collector != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
				collectorNickname = collector.getNickname();
				collectorImgItem = collector.getImage();
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
			}
			
			String thumbnail_pic = null;
			String middle_pic = null;
			String origin_pic = null;
			
			// Only the first image is used; all three sizes stay null when the array is empty or
			// its first URL item is null.
			if (imgItemwithId != null && imgItemwithId.length > 0) {
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemWithId != null>>>>>>>>>");
				ImgItem imgItem = imgItemwithId[0].getImg_url();
				if (imgItem != null) {
					Logger.LOG(TAG, ">>>>>>>>>>>imgItem != null>>>>>>>>>");
					thumbnail_pic = imgItem.getThumbnail_pic();
					middle_pic = imgItem.getMiddle_pic();
					origin_pic = imgItem.getOrigin_pic();
				}else {
					Logger.LOG(TAG, ">>>>>>>>>>>imgItem == null>>>>>>>>>");
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemWithId == null>>>>>>>>>");
			}
			
			// Captured as finals for the click handler; neither is used when choosing what a tap
			// opens.
			final String url_source = starPlanVideo.getUrl_source();
			final String url_page = starPlanVideo.getUrl_page();
			
			Logger.LOG(TAG, ">>>>>_id ==" + _id);
			Logger.LOG(TAG, ">>>>>author_name ==" + author_name);
			Logger.LOG(TAG, ">>>>>origin_author ==" + origin_author);
			Logger.LOG(TAG, ">>>>>public_time ==" + public_time);
			Logger.LOG(TAG, ">>>>>text ==" + text);
			Logger.LOG(TAG, ">>>>>comment_num ==" + comment_num);
			Logger.LOG(TAG, ">>>>>url_source ==" + url_source);
			Logger.LOG(TAG, ">>>>>url_page ==" + url_page);
			Logger.LOG(TAG, ">>>>>thumbnail_pic ==" + thumbnail_pic);
			Logger.LOG(TAG, ">>>>>middle_pic ==" + middle_pic);
			Logger.LOG(TAG, ">>>>>origin_pic ==" + origin_pic);
			
			Logger.LOG(TAG, ">>>>>collector ==" + collector);
			Logger.LOG(TAG, ">>>>>collectorNickname ==" + collectorNickname);
			Logger.LOG(TAG, ">>>>>collectorImgItem ==" + collectorImgItem);
			
			Logger.LOG(TAG, ">>>>>allcount ==" + allcount);
			Logger.LOG(TAG, ">>>>>xcid ==" + xcid);
			Logger.LOG(TAG, ">>>>>action ==" + action);
			
			// The choice depends on allcount: 1 opens MainPlanStarVideo with the whole
			// StarPlanVideo as a parcelable and its id as "messageId"; above 1 opens
			// MainPlanDetailVideo with xcid and action; 0 or negative only logs.
			holderVideo.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Logger.LOG(TAG, ">>>>starPlanVideo ==" + String.valueOf(starPlanVideo));
					
					if (allcount == 1) {//跳转到视频内页
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount == 1 >>>>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainPlanStarVideo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						bundle.putString("messageId", starPlanVideo.get_id());
						bundle.putParcelable("starPlanVideo", starPlanVideo);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else if(allcount > 1) {//跳转到视频列表页
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount > 1 >>>>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainPlanDetailVideo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						bundle.putString("_id", xcid);
						bundle.putString("action", action);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount error >>>>>>>>>");
					}
					
				}
			});
			
			// The text is shown as is, without the cutLenFooter shortening used by the news row.
			holderVideo.videoDetailTextView.setText(text);
			
			// The thumbnail loads only when usable; otherwise no load is started for this view.
			if (thumbnail_pic != null &&!thumbnail_pic.equalsIgnoreCase("") &&!thumbnail_pic.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>>>>>>>=====thumbnail_pic != null>>>>>>>>>");
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(75 * density), (int)(75 * density), R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				ImageTag imageTag = imageTagFactory.build(thumbnail_pic, context);
				holderVideo.videoPhotoImageView.setTag(imageTag);
				imageManager.getLoader().load(holderVideo.videoPhotoImageView, isBusy());
			}
			
			//userinfo
			if (collectorNickname != null && !collectorNickname.equalsIgnoreCase("") &&!collectorNickname.equalsIgnoreCase("null")) {
				// Same collector name and avatar rules as the news row, using this row's
				// collector.
				Logger.LOG(TAG, ">>>>>>>====collectorNickname != null>>>>>");
				holderVideo.videoUserNameTextView.setText(collectorNickname);
				holderVideo.videoUserNameTextView.setVisibility(View.VISIBLE);
				holderVideo.videoUserHeadImageView.setVisibility(View.VISIBLE);
				
				if (collectorImgItem != null) {
					Logger.LOG(TAG, ">>>>>>>====collectorImgItem != null>>>>>");
					if(collectorImgItem.getThumbnail_pic() != null && !collectorImgItem.getThumbnail_pic().equalsIgnoreCase("") &&!collectorImgItem.getThumbnail_pic().equalsIgnoreCase("null")) {
						Logger.LOG(TAG, ">>>>>>>====collectorImgItem.getThumbnail_pic() != null>>>>>");
						String userHeadImgUrl = collectorImgItem.getThumbnail_pic();
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						ImageTag imageTag =imageTagFactory.build(userHeadImgUrl, context);
						holderVideo.videoUserHeadImageView.setTag(imageTag);
						imageManager.getLoader().load(holderVideo.videoUserHeadImageView, isBusy());
					}else {
						imageManager.cacheResourceImage(new ImageWrapper(holderVideo.videoUserHeadImageView), R.drawable.idol_userinfo_avatar_default);
					}
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>====collectorNickname == null>>>>>");
				holderVideo.videoUserNameTextView.setVisibility(View.INVISIBLE);
				holderVideo.videoUserHeadImageView.setVisibility(View.INVISIBLE);
			}
			
			// Both the name and the avatar listeners open the collector's personal page under
			// "userid", under the same null checks as in the news row.
			holderVideo.videoUserNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (collector != null && collector.get_id() != null && collector.getNickname() != null) {
						Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
						String collectorId = collector.get_id();
						String collectorNickname = collector.getNickname();
						
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
					}
				}
			});
			
			holderVideo.videoUserHeadImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (collector != null && collector.get_id() != null && collector.getNickname() != null) {
						Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
						String collectorId = collector.get_id();
						String collectorNickname = collector.getNickname();
						
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else {
						Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
					}
				}
			});
			
			
			// Hidden, not removed, at zero, so the layout keeps its width.
			if (comment_num > 0) {
				holderVideo.usercommentsCountTextView.setText(StringUtil.formatNum(comment_num));
				holderVideo.usercommentsCountTextView.setVisibility(View.VISIBLE);
				holderVideo.usercommentsImageView.setVisibility(View.VISIBLE);
			}else {
				holderVideo.usercommentsCountTextView.setVisibility(View.INVISIBLE);
				holderVideo.usercommentsImageView.setVisibility(View.INVISIBLE);
			}
			
			
			break;
		}
		// Any other type leaves convertView as received, including null when there was none to
		// recycle.
		default:
			break;
		}
		
		
		// The view returned is the recycled or newly inflated one, now carrying this row's data
		// and listeners.
		return convertView;
	}

	
	/**
	 * Views of the cover row (type 0), found once at inflation and kept in the row view's tag.
	 */
	class HomePagecoverViewHolder {
		LinearLayout coverLinearLayout;
		ImageView coverImageView;
		
		RelativeLayout scrimHomeRelativeLayout;
		RelativeLayout coverTalkRelativeLayout;
		TextView talkTextView;
		RelativeLayout homeIdolshuoAvatarRelativeLayout;
		ImageView idolHeadImageView;
	}
	
	/**
	 * Views of the notification row (type 1); the text view shows the title or fallback string and
	 * the root catches taps.
	 */
	class HomePageNotificationViewHolder {
		RelativeLayout rootviewRelativeLayout;
		ImageView nofiticationImageView;
		TextView notificationTextView;
	}
	
	class HomePageNavigationViewHolder {
		LinearLayout idolVideoLinearLayout;
		LinearLayout idolTvLinearLayout;
		LinearLayout idolNewsLinearLayout;
		LinearLayout idolPhotoLinearLayout;
	}
	
	class HomePageNavigationAllViewHolder {
		LinearLayout idolVideoLinearLayout;
		LinearLayout idolPlanLinearLayout;
		LinearLayout idolTvLinearLayout;
		LinearLayout idolNewsLinearLayout;
		LinearLayout idolPhotoLinearLayout;
	}
	
	/**
	 * Views of the next-plan row (type 2); the time, "live on", "enter live", divider and live
	 * blocks switch visibility with the plan's live state.
	 */
	class HomePagePlanNextViewHolder {
		RelativeLayout nextPlanRelativeLayout;
		TextView nextPlanTextView;
		
		RelativeLayout nextPlaniconRelativeLayout;
		ImageView nextPlaniconImageView;
		
		LinearLayout nextPlanTimeLinearLayout;
		TextView nextPlanTimeTextView;
		LinearLayout nextPlanLiveonLinearLayout;
		TextView nextPlanLiveonTextView;
		
		TextView nextPlanTitleTextView;
		LinearLayout planDetailLinearLayout;
		ImageView timeXdateImageView;
		TextView timeXdateTextView;
		ImageView planLocateImageView;
		TextView planLocateTextView;
		TextView planTypeTextView;
		
		View viewLine;
		
		RelativeLayout nextLiveRelativeLayout;
		LinearLayout liveTypeLinearLayout;
		ImageView liveTypeImageView;
		TextView liveTypeTextView;
		LinearLayout enterNextLiveLinearLayout;
		TextView enterNextLiveTextView;
	}
	
	/**
	 * Views of the live-room row (type 3): title, cover, viewer and photo counts, elapsed time and
	 * host.
	 */
	class HomePageAudioLiveViewHolder {
		RelativeLayout rootviewRelativeLayout;
		TextView audioLiveTextView;
		ImageView audioLivePhotoUploadImageView;
		TextView audioLiveTitleTextView;
		LinearLayout audioLiveLinearLayout;
		
		RelativeLayout audioLiveUseronlineRelativeLayout;
		ImageView audioLiveUseronlineImageView;
		TextView audioLiveUserOnlineTextView;

		RelativeLayout audioLivePhotoRelativeLayout;
		ImageView audioLivePhotoImageView;
		TextView audioLivePhotoTextView;
		
		RelativeLayout audioLiveTimeRelativeLayout;
		ImageView audioLiveTimeImageView;
		TextView audioLiveTimeTextView;
		
		LinearLayout audioLiveUserLinearLayout;
		ImageView audioLiveUserHeadImageView;
		TextView audioLiveUserNameTextView;
	}
	
	/**
	 * Views of the photo row (type 4): four fixed thumbnail slots filled in array order, and the
	 * divider shown only on the last row.
	 */
	class HomePagePhotoViewHolder {
		RelativeLayout rootviewRelativeLayout;
		TextView photoTextView;
		LinearLayout photoLinearLayout;
		
		RelativeLayout photoOneRelativeLayout;
		ImageView photoOneImageView;
		
		RelativeLayout photoTwoRelativeLayout;
		ImageView photoTwoImageView;
		
		RelativeLayout photoThreeRelativeLayout;
		ImageView photoThreeImageView;
		
		RelativeLayout photoFourRelativeLayout;
		ImageView photoFourImageView;
		
		View viewLineBottom;
	}
	
	/**
	 * Views of the video row (type 6); shares the last-row divider and the comment count rules
	 * with the news holder.
	 */
	class HomePageVideoViewHolder {
		RelativeLayout rootviewRelativeLayout;
		
		FrameLayout videoPhotoFrameLayout;
		ImageView videoPhotoImageView;
		LinearLayout videoBgLinearLayout;
		TextView videoDetailTextView;
		
		RelativeLayout videoUserRelativeLayout;
		ImageView videoUserHeadImageView;
		TextView videoUserNameTextView;
		
		RelativeLayout videocommentRelativeLayout;
		ImageView usercommentsImageView;
		TextView usercommentsCountTextView;
		
		View viewLineBottom;
	}
	
	/**
	 * Views of the news row (type 5): title, shortened text, one thumbnail, collector and comment
	 * count.
	 */
	class HomePageNewsViewHolder {
		RelativeLayout rootviewRelativeLayout;
		TextView newsTitleTextView;
		ImageView newsPhotoImageView;
		TextView newsDetailTextView;
		
		RelativeLayout newsUserRelativeLayout;
		ImageView newsUserHeadImageView;
		TextView newsUserNameTextView;
		
		RelativeLayout newscommentRelativeLayout;
		ImageView usercommentsImageView;
		TextView usercommentsCountTextView;
		
		View viewLineBottom;
	}
	
	
	/**
	 * Keeps news rows in step with the detail screen: when that screen broadcasts updated
	 * counters, matching rows get them and the list redraws.
	 */
	class MainPageAdapterReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context _context, Intent intent) {
			// getAction() is called without a null check, so the registered filter is what
			// guarantees an action here.
			if (intent.getAction().equals("update_main_home_page_news_data")) {
				Logger.LOG(TAG, ">>>>>>>>>>=====更新新闻详情数据 update_main_home_page_news_data>>>>>>");
				
				// The extras must be present; the parcelable may be missing, in which case the
				// guard below skips the update.
				Bundle bunde = intent.getExtras();
				StarPlanNewsDetailResponse starPlanNewsDetailResponse = bunde.getParcelable("starPlanNewsDetailResponse");
				Logger.LOG(TAG, ">>>>>>++++++starPlanNewsDetailResponse ==" + starPlanNewsDetailResponse);
				// Matching needs a news id; updates without one are dropped.
				if (starPlanNewsDetailResponse != null && starPlanNewsDetailResponse.get_id() != null) {
					Logger.LOG(TAG, ">>>>>>++++++starPlanNewsDetailResponse.get_id != null ==");
					// Walks the whole list without stopping at the first match, so every row with
					// the same news id is updated; the list field must be non-null when a
					// broadcast arrives.
					for (int i =0; i< homePageFeedListItemArrayList.size(); i++) {
						HomePageStarListItem homePageFeedListItem = homePageFeedListItemArrayList.get(i);
						// Compares ids ignoring case and only against rows that carry news data,
						// so photo, video and header rows are skipped.
						if (homePageFeedListItem != null && homePageFeedListItem.getData_news() != null && homePageFeedListItem.getData_news().get_id() != null &&homePageFeedListItem.getData_news().get_id().equalsIgnoreCase(starPlanNewsDetailResponse.get_id())) {
							
							Logger.LOG(TAG, ">>>>>>++++++homePageFeedListItem != nulll ==");
							// Only views, comment count, the attitude flag and attitude are
							// copied; title, text and images stay as they were.
							homePageFeedListItem.getData_news().setViews(starPlanNewsDetailResponse.getViews());
							homePageFeedListItem.getData_news().setComment_num(starPlanNewsDetailResponse.getComment_num());
							homePageFeedListItem.getData_news().setIsattituded(starPlanNewsDetailResponse.getIsattituded());
							homePageFeedListItem.getData_news().setAttitude(starPlanNewsDetailResponse.getAttitude());
							
							// Called once per matching row, so the list redraws and the news row
							// shows the new comment count on its next bind.
							notifyDataSetChanged();
						}
					}
				}
			}
			
		}
	}

}
