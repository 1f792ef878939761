/*
 * Drives the list for one light-wall post: rows of item type 0 show the post itself, type 2 rows
 * show comments and type 1 rows show an empty placeholder. The post row binds from
 * getUserLightwallSingleResponse and allUserPraiseItemArrayList; its listeners change both in
 * place, send praise or unpraise requests through restHttpUtil and update the views they captured
 * directly. A single tap on the photo posts a delayed message to the handler, and a second tap
 * inside that window praises the post and sets onDoubleTap so the delayed message does not open
 * the gallery. Image-load callbacks find the views for a URL through the URL tags on layouts kept
 * in two adapter-level lists.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.UserPraiseRequest;
import com.ixrivex.android.apis.UserPraiseResponse;
import com.ixrivex.android.apis.bean.GetUserPraiseListItem;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.apis.bean.StarLightWallCommentReply;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.animation.AnimationUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.RoundedImageView;

import java.util.ArrayList;

public class MainGuangyingDetailAdapter extends BaseAdapter{
	/**
	 * Log tag passed to every Logger.LOG call in this class.
	 */
	private static final String TAG = "MainGuangyingDetailAdapter";
	private Context context;
	/**
	 * Star id sent with every UserPraiseRequest built by the praise handlers.
	 */
	private int starid;
	/**
	 * Server "now" as a numeric string; it is parsed with Long.parseLong as the reference time for
	 * relative publish times and also stored as the time of praise items created locally.
	 */
	private String sysTime;
	// 当前需求的所有数据
	private ArrayList<StarLightWallComment> dataArrayList = new ArrayList<StarLightWallComment>();
	/**
	 * The single post shown by the type-0 row; praise handlers change its isattituded and attitude
	 * values in place, so a later bind shows the local change.
	 */
	private GetUserLightwallSingleResponse getUserLightwallSingleResponse;
	/**
	 * Users who praised the post, shared by reference with the caller; local praises are inserted
	 * at index 0, and it may be null, which every reader checks.
	 */
	private ArrayList<GetUserPraiseListItem> allUserPraiseItemArrayList = new ArrayList<GetUserPraiseListItem>();
	private ImageManager imageManager;
	/**
	 * Passed as the busy flag to each image load call; the owner changes it through setBusy.
	 */
	private boolean isBusy;
	/**
	 * Density and screen size are read once in the constructor; deviceWidth is the square target
	 * size for the post photo and the cap for its placeholder height.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Milliseconds used both for the praise animation and as the interval for the
	 * fast-double-click guard on the praise button.
	 */
	private static final int ANIMATINO_SET_TIME = 1000;
	private RestHttpUtil restHttpUtil;
	/**
	 * Channel id, IMEI and MAC are read once in the constructor and passed to every praise request
	 * builder.
	 */
	private String channelId;
	private String imei;
	private String mac;
	/**
	 * Message what-code of the delayed single-tap message that doHandlerStuff acts on.
	 */
	private static final int ON_GUANGYING_DETAIL = 10071;
	/**
	 * Milliseconds the single-tap message is delayed, and the largest gap between two ups that
	 * isConsideredDoubleTap accepts.
	 */
	private  final int DOUBLE_TAP_TIMEOUT = 450;
	/**
	 * Copies made with MotionEvent.obtain; the last down is the origin for move distance, and the
	 * last up is kept so the next up can be compared with it.
	 */
	private MotionEvent mPreviousDownEvent;
	private MotionEvent mPreviousUpEvent;
	/**
	 * Set true when a second tap in a cycle arrives; doHandlerStuff reads it when the delayed
	 * message runs, and the next first tap clears it.
	 */
	private boolean onDoubleTap = false;
	/**
	 * Set by any ACTION_MOVE with positive distance and elapsed time since the last down; it is
	 * cleared only by a down that starts a new cycle (motionEventcount 0).
	 */
	private boolean onActionMove = false;
	/**
	 * Number of ACTION_UP events in the current tap cycle: 1 posts the delayed single tap, 2 runs
	 * the double-tap check; both the second up and the delayed message set it back to 0.
	 */
	private int motionEventcount = 0;
	/**
	 * Whether the praiser nickname line is expanded; it chooses the arrow drawable and the cut
	 * length, 25 collapsed or 100 expanded.
	 */
	private boolean onExpandPraise = false;
	/**
	 * Every photo placeholder and real-image container bound so far, with no duplicates; each
	 * carries the photo URL as its tag so the load callback can find the views for a URL.
	 */
	private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList = new ArrayList<RelativeLayout>();
	/**
	 * Handler that receives the delayed single-tap message posted from the photo touch listener.
	 */
	myHandler handler = new myHandler(this);
	/**
	 * Handler subclass that passes each message to doHandlerStuff of the adapter given to its
	 * constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<MainGuangyingDetailAdapter> {
		
		public myHandler(MainGuangyingDetailAdapter mainGuangyingDetailAdapter) {
			super(mainGuangyingDetailAdapter);
		}

		@Override
		public void handleMessage(MainGuangyingDetailAdapter mainGuangyingDetailAdapter, Message msg) {
			// All message handling lives in the adapter so it can read the adapter's tap flags.
			mainGuangyingDetailAdapter.doHandlerStuff(msg);
		}
	}
	
	/**
	 * Runs the delayed single-tap message. The gallery opens only if no move and no double tap was
	 * seen after the tap was posted. Otherwise the message is dropped. Either way motionEventcount
	 * is reset, so the tap after a drag starts a new cycle.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case ON_GUANGYING_DETAIL:
			Logger.LOG(TAG, ">>>>>>====on_guangying_detail>>>>>>");
			if(!onActionMove){
				Logger.LOG(TAG, ">>>>>>====~onActionMove>>>>>>");
				if(!onDoubleTap){
					Logger.LOG(TAG, ">>>>>>====~onDoubleTap>>>>>>");
					// These bundle keys are the ones filled by the single-tap branch of the photo
					// touch listener.
					String nickname = msg.getData().getString("nickname");
					String galleryurl = msg.getData().getString("galleryurl");
					ArrayList<String> authorNameList= new ArrayList<String>();
					ArrayList<String> galleryurlList= new ArrayList<String>();
					// Single-element lists, so the gallery opens with currentIndex 0 on the one
					// photo.
					authorNameList.add(nickname);
					galleryurlList.add(galleryurl);
					Intent intentImageGallery = new Intent();   
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
					// Activity.
					intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					intentImageGallery.setClass(context, ImageGallery.class); 
					intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
					intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
					intentImageGallery.putExtra("currentIndex", 0); 
					context.startActivity(intentImageGallery); 
				}
			}
			motionEventcount = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Lists and the response are stored by reference, not copied, so the praise edits made here
	 * are visible to the caller and the caller's later edits are visible here.
	 */
	public MainGuangyingDetailAdapter(Context context,int starid,String sysTime, ArrayList<StarLightWallComment> dataArrayList, GetUserLightwallSingleResponse getUserLightwallSingleResponse,ArrayList<GetUserPraiseListItem> allUserPraiseItemArrayList) {
		super();
		this.context = context;
		this.starid = starid;
		this.sysTime = sysTime;
		this.dataArrayList = dataArrayList;
		this.getUserLightwallSingleResponse = getUserLightwallSingleResponse;
		this.allUserPraiseItemArrayList = allUserPraiseItemArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		
		// The new DisplayMetrics is replaced at once by the resources' own metrics object.
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	
		//构建网络操作工具对象实例
		restHttpUtil = RestHttpUtil.getInstance(this.context);
		// The application context is used for the device identifier lookups.
		channelId = IdolUtil.getChanelId(context.getApplicationContext());
		imei = IdolUtil.getIMEI(context.getApplicationContext());
		mac = IdolUtil.getMac(context.getApplicationContext());
		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
		Logger.LOG(TAG, ">>>>>imei ==" + imei);
		Logger.LOG(TAG, ">>>>>mac ==" + mac);
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}


	public ArrayList<StarLightWallComment> getDataArrayList() {
		return dataArrayList;
	}

	/**
	 * Only swaps the reference; the list view refreshes only after the owner calls
	 * notifyDataSetChanged.
	 */
	public void setDataArrayList(ArrayList<StarLightWallComment> dataArrayList) {
		this.dataArrayList = dataArrayList;
	}
	
	public GetUserLightwallSingleResponse getGetUserLightwallSingleResponse() {
		return getUserLightwallSingleResponse;
	}

	/**
	 * Replacing the response also changes which object the listeners of later binds mutate;
	 * listeners from earlier binds read the field when they run, so they use the new object too.
	 */
	public void setGetUserLightwallSingleResponse(
			GetUserLightwallSingleResponse getUserLightwallSingleResponse) {
		this.getUserLightwallSingleResponse = getUserLightwallSingleResponse;
	}
	
	public ArrayList<GetUserPraiseListItem> getAllUserPraiseItemArrayList() {
		return allUserPraiseItemArrayList;
	}

	public void setAllUserPraiseItemArrayList(
			ArrayList<GetUserPraiseListItem> allUserPraiseItemArrayList) {
		this.allUserPraiseItemArrayList = allUserPraiseItemArrayList;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	@Override
	public int getCount() {
		int ret = 0;
		if(dataArrayList != null && dataArrayList.size() > 0){
			ret = dataArrayList.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		Object ret = null;
		if (dataArrayList != null && position < dataArrayList.size()) {
			ret = dataArrayList.get(position);
		}
		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int ret = super.getItemViewType(position);
		if (dataArrayList != null && position < dataArrayList.size()) {
			ret = dataArrayList.get(position).getItemType();
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types so ListView keeps separate recycle pools for post, empty and comment
		// rows; every getItemType value has to be in the range 0 to 2.
		return 3;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		int itemType = getItemViewType(position);
		ViewHolderDetailcontent holderDetailcontent = null;
		ViewHolderTopMiddle holderTopBottom = null;
		ViewHolderEmpty holderEmpty = null;
		
		switch(itemType){
		// 详情内容
		case 0:
			// ListView hands back only a view of the same type, so the tag cast on a recycled view
			// matches the holder made here.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_detail_list_item_content, null);
				holderDetailcontent = new ViewHolderDetailcontent();
				holderDetailcontent.userHeadImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_userhead);
				holderDetailcontent.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
				holderDetailcontent.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
				holderDetailcontent.lightWallFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_lightwall);
				holderDetailcontent.lightWallPreLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_pre);
				holderDetailcontent.lightWallRealRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_lightwall_real);
				holderDetailcontent.lightWallImageView = (ImageView)convertView.findViewById(R.id.imgv_lightwall);
				holderDetailcontent.praiseAnimationImageView = (ImageView)convertView.findViewById(R.id.imgv_praise_animation);
				holderDetailcontent.gifImageView = (ImageView)convertView.findViewById(R.id.imgv_gif);
				holderDetailcontent.lightwallPhotoDescriptionTextView = (TextView)convertView.findViewById(R.id.tv_lightwall_photo_description);
				holderDetailcontent.userPraiseImageView = (ImageView)convertView.findViewById(R.id.imgv_user_praise);
				holderDetailcontent.lightwallPhotoPraiseTextView = (TextView)convertView.findViewById(R.id.tv_lightwall_photo_praise);
				holderDetailcontent.praiseLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_praise);
				holderDetailcontent.lightwallPraiseNicknameTextView = (TextView)convertView.findViewById(R.id.tv_lightwall_praise_nickname);
				holderDetailcontent.praiseAllLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_praise_all);
				holderDetailcontent.praiseAllImageView = (ImageView)convertView.findViewById(R.id.imgv_praise_all);
				convertView.setTag(holderDetailcontent);
			}else{
				holderDetailcontent = (ViewHolderDetailcontent)convertView.getTag();
			}
			// The post row reads everything from getUserLightwallSingleResponse; the list entry at
			// this position only decides the row type.
			String msg_id = getUserLightwallSingleResponse.get_id();
			
			String msg_text = getUserLightwallSingleResponse.getText();
			
			ImgItemwithId[] imgItemwithId = getUserLightwallSingleResponse.getImages();
			
			UserInfo msg_userinfo = getUserLightwallSingleResponse.getUserinfo();
			
			int attitude = getUserLightwallSingleResponse.getAttitude();
			
			getUserLightwallSingleResponse.getComments();
			
			String msg_public_time = getUserLightwallSingleResponse.getPublic_time();
			
			int isattituded = getUserLightwallSingleResponse.getIsattituded();
			
			String lightwallPhotoUrl = null;
			// A photo URL is taken only when the post id is non-empty and not the text "null" and
			// the first image has a URL set; the middle-size picture is used in the list.
			if(msg_id != null && !(msg_id.equalsIgnoreCase("")) && !(msg_id.equalsIgnoreCase("null"))){
				if (imgItemwithId != null && imgItemwithId.length > 0 && imgItemwithId[0].getImg_url() != null) {
					Logger.LOG(TAG, ">>>>>>>=====imgItemwithId != null>>>>>>");
					lightwallPhotoUrl = imgItemwithId[0].getImg_url().getMiddle_pic();
					imgItemwithId[0].getImg_url().getOrigin_pic();
				} else {
					Logger.LOG(TAG, ">>>>>>>=====imgItemwithId == null>>>>>>");
				}
		    }
			// Avatar: a usable middle_pic URL is loaded through the image loader, otherwise the
			// default avatar drawable is set directly.
			if(msg_userinfo != null && msg_userinfo.getImage() != null){
				
				String userHeadUrl = msg_userinfo.getImage().getMiddle_pic();
				if(userHeadUrl != null && !(userHeadUrl.equalsIgnoreCase("")) && !(userHeadUrl.equalsIgnoreCase("null"))){
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					// The load call receives only the view, so the ImageTag set on it carries the
					// URL and the default and error drawables.
					holderDetailcontent.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl,context));
					imageManager.getLoader().load(holderDetailcontent.userHeadImageView,isBusy());
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(holderDetailcontent.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				
			}else{
				Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(holderDetailcontent.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
			}
			if(msg_userinfo != null){
				holderDetailcontent.userNameTextView.setText(msg_userinfo.getNickname());
				holderDetailcontent.userNameTextView.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the header layout in place when there is no
				// user info.
				holderDetailcontent.userNameTextView.setVisibility(View.INVISIBLE);
			}
			// Relative time is shown only when both strings are present; each must parse as a
			// long, because Long.parseLong throws NumberFormatException on any other text.
			if(sysTime != null && !(sysTime.equalsIgnoreCase("")) && !(sysTime.equalsIgnoreCase("null"))
					&& msg_public_time != null && !(msg_public_time.equalsIgnoreCase("")) && !(msg_public_time.equalsIgnoreCase("null"))){
				holderDetailcontent.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(msg_public_time),Long.parseLong(sysTime)));
			}
			// Final copies of this bind's views, captured by the listeners below so their later
			// updates hit these views.
			final ImageView userPraiseImageView = holderDetailcontent.userPraiseImageView;
			final TextView lightwallPhotoPraiseTextView = holderDetailcontent.lightwallPhotoPraiseTextView;
			final ImageView praiseAnimationImageView = holderDetailcontent.praiseAnimationImageView;
			if(lightwallPhotoUrl != null && !(lightwallPhotoUrl.equalsIgnoreCase("")) && !(lightwallPhotoUrl.equalsIgnoreCase("null"))){
				Logger.LOG(TAG, ">>>>>>>>lightwallPhotoUrl != null>>>>>>>");
				holderDetailcontent.lightWallFrameLayout.setVisibility(View.VISIBLE);
				// The URL tag links this placeholder to its load; contains() keeps a recycled
				// layout from being added to the list twice.
				holderDetailcontent.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);
				if(!lightwallPreLinearLayoutArrayList.contains(holderDetailcontent.lightWallPreLinearLayout)){
					lightwallPreLinearLayoutArrayList.add(holderDetailcontent.lightWallPreLinearLayout);
				}
				holderDetailcontent.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);
				if(!lightwallRealRelativeLayoutArrayList.contains(holderDetailcontent.lightWallRealRelativeLayout)){
					lightwallRealRelativeLayoutArrayList.add(holderDetailcontent.lightWallRealRelativeLayout);
				}
				
				// The GIF badge depends on a case-sensitive suffix test, so a URL ending in "GIF"
				// gets no badge.
				if(lightwallPhotoUrl.endsWith("gif")){
					holderDetailcontent.gifImageView.setVisibility(View.VISIBLE);
				}else{
					holderDetailcontent.gifImageView.setVisibility(View.INVISIBLE);
				}
				
				// The photo is requested as a deviceWidth by deviceWidth image, with the loading
				// drawable used both while loading and on error.
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						deviceWidth, deviceWidth,
						R.drawable.idol_photo_loading_default);
				imageTagFactory
						.setErrorImageId(R.drawable.idol_photo_loading_default);
				imageTagFactory.setImageScaleType(10072);
				ImageTag imageTag = imageTagFactory.build(lightwallPhotoUrl,
						context);
				holderDetailcontent.lightWallImageView.setTag(imageTag);
				// The callback gets the view and a status code; the URL in the view's tag selects
				// which registered layouts to update.
				imageManager.getLoader().load(holderDetailcontent.lightWallImageView, isBusy(), new OnImageLoadedListener() {
				  @Override
		 		  public void onImageLoaded(ImageView imageView, int status) {
					  
					Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
			        ImageTag imageTag = (ImageTag)imageView.getTag();
			        String url = imageTag.getUrl();
			        Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
					// Status 1, logged as the default state: the placeholder is shown sized to the
					// photo's aspect ratio and the real-image container is hidden.
					if (status == 1) {
						Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
						// Every registered layout is checked, but only those whose tag equals this
						// URL (ignoring case) change, so layouts rebound to another post's photo
						// are left alone.
						for(int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++){
							LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
							String tag = (String) lightWallPreLinearLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								ImgItemwithId[] imgItemWithId = getUserLightwallSingleResponse.getImages();
								// Fallback height is 200 dp; at density 3.0 that is 600 px.
								int lightwallPhotoPreHeight = (int) (200.0f * density);
								if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
									int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
									int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
									// Height follows the middle-picture ratio: width 1080, photo
									// 800x600 gives 1080*0.75 = 810; photo 600x1200 gives 2160,
									// capped below to 1080. A zero width with positive height
									// gives Infinity, which casts to Integer.MAX_VALUE and is then
									// capped.
									lightwallPhotoPreHeight = (int)((float)deviceWidth * ((float)lightwallPhotoHeight /(float)lightwallPhotoWidth));
									if(lightwallPhotoPreHeight > deviceWidth){
										lightwallPhotoPreHeight = deviceWidth;
									}
								}
								// The existing layout params are changed and set again so the new
								// height takes effect.
								ViewGroup.LayoutParams preLayoutParam = lightWallPreLinearLayout.getLayoutParams();
								preLayoutParam.height = lightwallPhotoPreHeight;
								lightWallPreLinearLayout.setLayoutParams(preLayoutParam);
								lightWallPreLinearLayout.setVisibility(View.VISIBLE);
							}
						}
						
						for(int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++){
							RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
							String tag = (String) lightWallRealRelativeLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								lightWallRealRelativeLayout.setVisibility(View.GONE);
							}
						}
			        } else if (status == 2) {
			        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
			        	for(int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++){
							LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
							String tag = (String) lightWallPreLinearLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								lightWallPreLinearLayout.setVisibility(View.GONE);
							}
						}
						
						for(int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++){
							RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
							String tag = (String) lightWallRealRelativeLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								lightWallRealRelativeLayout.setVisibility(View.VISIBLE);
							}
						}
			        } else if (status == 3) {
			        	Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
			        	for(int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++){
							LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
							String tag = (String) lightWallPreLinearLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								lightWallPreLinearLayout.setVisibility(View.GONE);
							}
						}
						
						for(int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++){
							RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
							String tag = (String) lightWallRealRelativeLayout.getTag();
							if(tag != null && url != null && tag.equalsIgnoreCase(url)){
								lightWallRealRelativeLayout.setVisibility(View.VISIBLE);
							}
						}
			        }else {
			        	Logger.LOG(TAG, ">>>>>>onImageLoaded status error==");
			        }
		 	    }
				});
			}else{
				Logger.LOG(TAG, ">>>>>>>>lightwallPhotoUrl == null>>>>>>>");
				// With no usable photo URL the whole photo frame is removed from the layout.
				holderDetailcontent.lightWallFrameLayout.setVisibility(View.GONE);
			}
			holderDetailcontent.lightwallPhotoDescriptionTextView.setText(msg_text);
			if(allUserPraiseItemArrayList == null){
				 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
				 // With a null or empty praise list both the nickname line and the expand arrow
				 // are hidden.
				 holderDetailcontent.lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
				 holderDetailcontent.praiseAllImageView.setVisibility(View.INVISIBLE);
			 }else{
				 // Nicknames are joined in list order with a full-width semicolon and no trailing
				 // separator, e.g. A, B, C gives "A；B；C", then cut with a limit of 25 for display.
				 if(allUserPraiseItemArrayList.size() != 0){
					 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
					 String nickNamestr = "";
	                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
	                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
	                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
	                	 }else{
	                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
	                	 }
	                 }
	                 holderDetailcontent.lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,25));
					 holderDetailcontent.lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
					 holderDetailcontent.praiseAllImageView.setVisibility(View.VISIBLE);
				 }else{
					 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
					 holderDetailcontent.lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
					 holderDetailcontent.praiseAllImageView.setVisibility(View.INVISIBLE);
				 }
			 }
			final TextView lightwallPraiseNicknameTextView = holderDetailcontent.lightwallPraiseNicknameTextView;
			final ImageView praiseAllImageView = holderDetailcontent.praiseAllImageView;
			// Toggling rebuilds the same nickname string; only the cut length (25 or 100) and the
			// arrow drawable differ between collapsed and expanded.
			holderDetailcontent.praiseAllLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//根据onExpandPraise切换点赞列表的展开和收起
					if(onExpandPraise){
						onExpandPraise = false;
						// The arrow drawable is set before the list is checked, so an empty list
						// still ends with the arrow hidden.
						imageManager.cacheResourceImage(new ImageWrapper(praiseAllImageView),R.drawable.ic_sarrow_down);
						 if(allUserPraiseItemArrayList == null){
							 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
							 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
							 praiseAllImageView.setVisibility(View.INVISIBLE);
						 }else{
							 if(allUserPraiseItemArrayList.size() != 0){
								 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
								 String nickNamestr = "";
				                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
				                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
				                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
				                	 }else{
				                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
				                	 }
				                 }
				                 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,25));
								 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
								 praiseAllImageView.setVisibility(View.VISIBLE);
							 }else{
								 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
								 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
								 praiseAllImageView.setVisibility(View.INVISIBLE);
							 }
						 }
					}else{
						 onExpandPraise = true;
						 imageManager.cacheResourceImage(new ImageWrapper(praiseAllImageView),R.drawable.ic_sarrow_up);
						 if(allUserPraiseItemArrayList == null){
							 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
							 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
							 praiseAllImageView.setVisibility(View.INVISIBLE);
						 }else{
							 if(allUserPraiseItemArrayList.size() != 0){
								 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
								 String nickNamestr = "";
				                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
				                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
				                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
				                	 }else{
				                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
				                	 }
				                 }
				                 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,100));
								 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
								 praiseAllImageView.setVisibility(View.VISIBLE);
							 }else{
								 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
								 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
								 praiseAllImageView.setVisibility(View.INVISIBLE);
							 }
						 }
					}
				}
			});
			// The praise count label is removed (GONE) when the count is zero or negative.
			if(attitude > 0){
				Logger.LOG(TAG, ">>>>>>>=====attitude > 0 =====");
				holderDetailcontent.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
				holderDetailcontent.lightwallPhotoPraiseTextView.setText(attitude + "");
			}else{
				Logger.LOG(TAG, ">>>>>>>=====attitude <= 0 =====");
				holderDetailcontent.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
			}
			 //点赞判断
			 if(isattituded == 1){//已点赞
				 imageManager.cacheResourceImage(new ImageWrapper(holderDetailcontent.userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
			 }else if(isattituded == 0){//未点赞
				 imageManager.cacheResourceImage(new ImageWrapper(holderDetailcontent.userPraiseImageView),R.drawable.idol_lightwall_bt_like);
			 }
			 // Post id captured for the praise requests and for praise items created locally.
			 final String starLightwallid = msg_id;
			 // Opens the poster's profile; with no user info it returns before starting anything.
			 holderDetailcontent.userHeadImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						 Intent intent = new Intent();
						 intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 Bundle bundle = new Bundle();
						 if(msg_userinfo == null){
							 return;
						 }
						 bundle.putString("userid", msg_userinfo.get_id());
						 intent.putExtras(bundle);
						 context.startActivity(intent);
					}
			 });
			 // Hand-built tap detector on the photo: ups are counted per cycle, the first posts a
			 // delayed gallery open, and a second qualifying up praises instead. Returning true
			 // consumes the whole gesture on this view.
			 holderDetailcontent.lightWallImageView.setOnTouchListener(new View.OnTouchListener() {
				 @SuppressLint("Recycle")
				 @Override  
			     public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						Logger.LOG(TAG, ">>>>>>>>>++++action_down=============");
						mPreviousDownEvent = MotionEvent.obtain(event);
						// onActionMove is cleared only on the first down of a cycle, so a drag
						// during either tap still cancels the pending gallery open.
						if(motionEventcount == 0){
							onActionMove = false;
						}
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						Logger.LOG(TAG, ">>>>>>>>>++++action_up=============");
						// The previous up is kept before it is overwritten, so the second up can
						// be compared with the first.
						MotionEvent firstUpEvent = mPreviousUpEvent;
						mPreviousUpEvent = MotionEvent.obtain(event);
						motionEventcount = motionEventcount + 1;
						if(motionEventcount == 1){
							Logger.LOG(TAG, ">>>>>>>++++Single click=============");
							// Each new first tap clears onDoubleTap; onActionMove was cleared by
							// this cycle's first down.
							onDoubleTap = false;
							Message msg = Message.obtain();
							msg.what = ON_GUANGYING_DETAIL;
							String nickname = msg_userinfo != null ? msg_userinfo.getNickname() : null;
							// The gallery gets the original-size picture; the nickname may be null
							// when the post has no user info.
							String galleryurl = imgItemwithId[0].getImg_url().getOrigin_pic();
							Bundle bundle = new Bundle();
				    	    bundle.putString("nickname", nickname);
				    	    bundle.putString("galleryurl", galleryurl);
				    	    msg.setData(bundle);
				        	// If no second up arrives within 450 ms, doHandlerStuff opens the
				        	// gallery unless a move was seen.
				        	handler.sendMessageDelayed(msg,DOUBLE_TAP_TIMEOUT);
				        	
						}else if(motionEventcount == 2){
							if(isConsideredDoubleTap(mPreviousDownEvent,firstUpEvent,event)){
								Logger.LOG(TAG, ">>>>>>>>>++++Double click=============");
								// Set before the network check, so even when offline a double tap
								// stops the gallery from opening.
								onDoubleTap = true;
								if (IdolUtil.checkNet(context) ) {
									//doubletap
									final Animation scaleAnimation = AnimationUtil.getInstance().newScaleAnimation(ANIMATINO_SET_TIME, 0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
									Animation alphaAnimation = AnimationUtil.getInstance().newAlphaAnimation(ANIMATINO_SET_TIME, 0.1f, 1.0f);
									AnimationSet animationSet = new AnimationSet(true);
									animationSet.addAnimation(scaleAnimation);
									animationSet.addAnimation(alphaAnimation);
									animationSet.setDuration(ANIMATINO_SET_TIME);
									animationSet.setAnimationListener(new Animation.AnimationListener() {
										// 当动画开始时调用该函数
										@Override
										public void onAnimationStart(Animation animation) {
											Logger.LOG(TAG, ">>>>>animationSet onAnimationStart>>>>>");
											praiseAnimationImageView.setVisibility(View.VISIBLE);
										}
						
										// 当动画结束时调用该函数
										@Override
										public void onAnimationEnd(Animation animation) {
											Logger.LOG(TAG, ">>>>>animationSet onAnimationEnd>>>>>");
											praiseAnimationImageView.setVisibility(View.INVISIBLE);
										}
						
										// 当动画重复时调用该函数
										@Override
										public void onAnimationRepeat(Animation animation) {
											Logger.LOG(TAG, ">>>>>animationSet onAnimationRepeat>>>>>");
										}
									});
									praiseAnimationImageView.startAnimation(animationSet);
									
									 
									 //点赞判断
									 if(getUserLightwallSingleResponse.getIsattituded() == 1){//已点赞
										 Logger.LOG(TAG, ">>>>>>>>>====++++已点赞>>>>>>>");
									 }else if(getUserLightwallSingleResponse.getIsattituded() == 0){//未点赞
										 Logger.LOG(TAG, ">>>>>>>>>====++++未点赞>>>>>>>");
										 imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
										
										 // A praise entry for the current user is built from the
										 // stored profile values and put at the front of the list.
										 String _id = UserParamSharedPreference.getInstance().getUserId(context);
										 String nickname = UserParamSharedPreference.getInstance().getNickName(context);
										 String userHeadThumbnailUrl = UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context);
										 String userHeadMiddleUrl = UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context);
										 String userHeadOriginUrl = UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context);
										 ImgItem imgItem = new ImgItem(userHeadThumbnailUrl,userHeadMiddleUrl,userHeadOriginUrl);
										 UserInfo userinfo = new UserInfo(_id,nickname,imgItem);
										 if(allUserPraiseItemArrayList != null){
											 allUserPraiseItemArrayList.add(0,new GetUserPraiseListItem(starLightwallid, userinfo, sysTime));
										 }
										 if(allUserPraiseItemArrayList == null){
											 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
											 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
											 praiseAllImageView.setVisibility(View.INVISIBLE);
										 }else{
											 if(allUserPraiseItemArrayList.size() != 0){
												 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
												 String nickNamestr = "";
								                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
								                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
								                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
								                	 }else{
								                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
								                	 }
								                 }
								                 // The nickname line is redrawn with the cut length
								                 // matching the current expand state.
								                 if(!onExpandPraise){
								                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,25));
													 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
													 praiseAllImageView.setVisibility(View.VISIBLE);
								                 }else{
								                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,100));
													 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
													 praiseAllImageView.setVisibility(View.VISIBLE);
								                 }
												
											 }else{
												 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
												 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
												 praiseAllImageView.setVisibility(View.INVISIBLE);
											 }
										 }
									 
										 // Local state changes before the request is sent:
										 // isattituded becomes 1 and the count goes up by one,
										 // e.g. 4 to 5.
										 getUserLightwallSingleResponse.setIsattituded(1);
										 int attitudetmp = getUserLightwallSingleResponse.getAttitude() + 1;
										 getUserLightwallSingleResponse.setAttitude(attitudetmp);
										//刷新点赞文本
										 if(	getUserLightwallSingleResponse != null && getUserLightwallSingleResponse.getAttitude() > 0){
											 lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
											 lightwallPhotoPraiseTextView.setText(getUserLightwallSingleResponse.getAttitude() + "");
										 }else{
											 lightwallPhotoPraiseTextView.setVisibility(View.GONE);
										 }
										//用户点赞
										 UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", starLightwallid).create();
										 
										 restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
											@Override
											public void onComplete(UserPraiseResponse response) {
												Logger.LOG(TAG, ">>>>userPraiseRequest Finish>>>>");
		            						}
		            					
											@Override
											public void onRestException(RestException e) {
												Logger.LOG(TAG, e.toString());
											}
		            					
											});
									 }
								  }else{
									//提示网络异常
									    UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));   
								  }
							 }
							// The cycle ends after the second up whether or not it was a double
							// tap.
							motionEventcount = 0;
						}else{
							Logger.LOG(TAG, ">>>>>>>>>++++motionEventcount error=============");
							// Any other count also resets the cycle, so the next up starts as a
							// first tap.
							motionEventcount = 0;
						}
					}else if(event.getAction() == MotionEvent.ACTION_MOVE){
						Logger.LOG(TAG, ">>>>>>>>>++++action_move=============");
						// Squared distance from the last down; any non-zero move with positive
						// elapsed time counts, with no tolerance, e.g. a 1 px shift in x gives 1
						// and sets onActionMove.
						float moveX = event.getX() - mPreviousDownEvent.getX();
						float moveY = event.getY() - mPreviousDownEvent.getY();
						Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getX()==" + event.getX());
						Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getX()==" + mPreviousDownEvent.getX());
						Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getY()==" + event.getY());
						Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getY()==" + mPreviousDownEvent.getY());
						Logger.LOG(TAG, ">>>>>>>>>++++action_move moveX==" + moveX);
						Logger.LOG(TAG, ">>>>>>>>>++++action_move moveY==" + moveY);
						float deltaDistance = moveX * moveX + moveY * moveY;//差值变大代表移动
						Logger.LOG(TAG, ">>>>>>>>>++++action_move deltaDistance==" + deltaDistance);
						
						long eventtime = event.getEventTime();
						Logger.LOG(TAG, ">>>>>>>>>++++event.getEventTime==" + eventtime);
						long mPreviousDownEventtime = mPreviousDownEvent.getEventTime();
						Logger.LOG(TAG, ">>>>>>>>>++++mPreviousDownEvent.getEventTime==" + mPreviousDownEventtime);
						long deltaTime = eventtime - mPreviousDownEventtime;
						Logger.LOG(TAG, ">>>>>>>>>++++deltaTime==" + deltaTime);
						if(deltaTime > 0 && deltaDistance > 0){
							onActionMove = true;
						}
					}
					return true;
			     }
		    });    
			// Praise button: the IdolUtil.isFastDoubleClick check with 1000 ms and a network check
			// come first, then the button toggles the praise state opposite to the current
			// isattituded.
			holderDetailcontent.praiseLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!IdolUtil.isFastDoubleClick(ANIMATINO_SET_TIME)) {
						if (IdolUtil.checkNet(context)) {
							// Removing a praise: the icon goes back to unliked and the current
							// user's entries are removed by case-insensitive id comparison.
							if(getUserLightwallSingleResponse.getIsattituded() == 1){//已点赞
								 imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_like);
								 
								 String currentUserId = UserParamSharedPreference.getInstance().getUserId(context);
								 // The null test sits in the loop condition, so a null list skips
								 // the loop.
								 for(int i = 0; allUserPraiseItemArrayList != null && i < allUserPraiseItemArrayList.size(); i++){
			                		 String userId = allUserPraiseItemArrayList.get(i).getUserinfo().get_id();
			                		 if(userId.equalsIgnoreCase(currentUserId)){
			                			 allUserPraiseItemArrayList.remove(i); 
			                		 }
			                	 }
								 if(allUserPraiseItemArrayList == null){
									 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
									 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
									 praiseAllImageView.setVisibility(View.INVISIBLE);
								 }else{
									 if(allUserPraiseItemArrayList.size() != 0){
										 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
										 String nickNamestr = "";
						                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
						                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
						                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
						                	 }else{
						                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
						                	 }
						                 }
						                 if(!onExpandPraise){
						                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,25));
											 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
											 praiseAllImageView.setVisibility(View.VISIBLE);
						                 }else{
						                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,100));
											 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
											 praiseAllImageView.setVisibility(View.VISIBLE);
						                 }
										 
									 }else{
										 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
										 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
										 praiseAllImageView.setVisibility(View.INVISIBLE);
									 }
								 }
								 getUserLightwallSingleResponse.setIsattituded(0);
								 // The count is lowered by one but never below zero: 1 becomes 0
								 // and hides the label, and 0 stays 0.
								 int attitudetmp = getUserLightwallSingleResponse.getAttitude() - 1 < 0 ? 0 : getUserLightwallSingleResponse.getAttitude() - 1;
								 getUserLightwallSingleResponse.setAttitude(attitudetmp);
								//刷新点赞文本
								 if(	getUserLightwallSingleResponse != null && getUserLightwallSingleResponse.getAttitude() > 0){
									 lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
									 lightwallPhotoPraiseTextView.setText(getUserLightwallSingleResponse.getAttitude() + "");
								 }else{
									 lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								 }
								//用户取消点赞
								 UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "0", starLightwallid).create();
								 restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
									@Override
									public void onComplete(UserPraiseResponse response) {
										Logger.LOG(TAG, ">>>>userPraiseRequest Finish>>>>");
	            					}
	            					
									@Override
									public void onRestException(RestException e) {
										Logger.LOG(TAG, e.toString());
									}
	            					
								});
							}else if(getUserLightwallSingleResponse.getIsattituded() == 0){
								// Before the first praise made with this button, a hint about
								// double-tapping is shown once; the preference flag is then
								// cleared so it does not appear again.
								if(UsercommonSharedPreference.getInstance().getNeedPraiseParam(context)){
									UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_double_click_to_praise));
									UsercommonSharedPreference.getInstance().setNeedPraiseParam(context, false);
								}
								 // The rest of this branch mirrors the double-tap praise path:
								 // icon, front-inserted entry, nickname line, count plus one and a
								 // request with "1".
								 imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
								
								 String _id = UserParamSharedPreference.getInstance().getUserId(context);
								 String nickname = UserParamSharedPreference.getInstance().getNickName(context);
								 String userHeadThumbnailUrl = UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context);
								 String userHeadMiddleUrl = UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context);
								 String userHeadOriginUrl = UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context);
								 ImgItem imgItem = new ImgItem(userHeadThumbnailUrl,userHeadMiddleUrl,userHeadOriginUrl);
								 UserInfo userinfo = new UserInfo(_id,nickname,imgItem);
								 if(allUserPraiseItemArrayList != null){
									 allUserPraiseItemArrayList.add(0,new GetUserPraiseListItem(starLightwallid, userinfo, sysTime));
								 }
								 if(allUserPraiseItemArrayList == null){
									 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
									 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
									 praiseAllImageView.setVisibility(View.INVISIBLE);
								 }else{
									 if(allUserPraiseItemArrayList.size() != 0){
										 Logger.LOG(TAG, ">>>>点赞数据非空>>>");
										 String nickNamestr = "";
						                 for(int i = 0; i < allUserPraiseItemArrayList.size(); i++){
						                	 if(i == (allUserPraiseItemArrayList.size() - 1)){
						                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname();
						                	 }else{
						                		 nickNamestr = nickNamestr + allUserPraiseItemArrayList.get(i).getUserinfo().getNickname() + "；";
						                	 }
						                 }
						                 if(!onExpandPraise){
						                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,25));
											 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
											 praiseAllImageView.setVisibility(View.VISIBLE);
						                 }else{
						                	 lightwallPraiseNicknameTextView.setText(TextLengthFilter.getCuttedString(nickNamestr,100));
											 lightwallPraiseNicknameTextView.setVisibility(View.VISIBLE);
											 praiseAllImageView.setVisibility(View.VISIBLE);
						                 }
										 
									 }else{
										 Logger.LOG(TAG, ">>>>点赞数据为空>>>");
										 lightwallPraiseNicknameTextView.setVisibility(View.INVISIBLE);
										 praiseAllImageView.setVisibility(View.INVISIBLE);
									 }
								 }
							 
									 getUserLightwallSingleResponse.setIsattituded(1);
									 int attitudetmp = getUserLightwallSingleResponse.getAttitude() + 1;
									 getUserLightwallSingleResponse.setAttitude(attitudetmp);
									//刷新点赞文本
									 if(	getUserLightwallSingleResponse != null && getUserLightwallSingleResponse.getAttitude() > 0){
										 lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
										 lightwallPhotoPraiseTextView.setText(getUserLightwallSingleResponse.getAttitude() + "");
									 }else{
										 lightwallPhotoPraiseTextView.setVisibility(View.GONE);
									 }
									//用户点赞
									 UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", starLightwallid).create();
									 
									 restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
										@Override
										public void onComplete(UserPraiseResponse response) {
											Logger.LOG(TAG, ">>>>userPraiseRequest Finish>>>>");
	            						}
	            					
										@Override
										public void onRestException(RestException e) {
											Logger.LOG(TAG, e.toString());
										}
	            					
										});
							}
							
						  }else{
							//提示网络异常
							    UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));   
						  }
					}
				}
			});
			break;
			
		// 评论
		case 2:
			// Comment rows read their item from dataArrayList at this position before the view is
			// inflated or recycled.
			StarLightWallComment starLightWallComment = dataArrayList.get(position);
			String _id = starLightWallComment.get_id();
			String public_time = starLightWallComment.getPublic_time();
			String text = starLightWallComment.getText();
			UserInfo userinfo = starLightWallComment.getUserinfo();
			StarLightWallCommentReply recomment = starLightWallComment.getRecomment();
			Logger.LOG(TAG, ">>>>_id ==" + _id);
			Logger.LOG(TAG, ">>>>public_time ==" + public_time);
			Logger.LOG(TAG, ">>>>text ==" + text);
			Logger.LOG(TAG, ">>>>userinfo ==" + userinfo);
			Logger.LOG(TAG, ">>>>starLightWallCommentReply ==" + recomment);
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_detail_list_item_comment, null);
				holderTopBottom = new ViewHolderTopMiddle();
				holderTopBottom.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
				holderTopBottom.commentRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_comment);
				holderTopBottom.userHeadImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_userhead);
				holderTopBottom.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
				holderTopBottom.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
				holderTopBottom.textTextView = (TextView)convertView.findViewById(R.id.tv_text);
				convertView.setTag(holderTopBottom);
			}else{
				holderTopBottom = (ViewHolderTopMiddle)convertView.getTag();
			}
			
			// This listener only logs, but it makes the row root clickable so taps there are
			// handled here.
			holderTopBottom.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewLinearLayout onClick>>>>>>>");
				}
				
			});
			//点击评论时广播被回复的评论及其用户
			holderTopBottom.commentRelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>======holder.commentRelativeLayout onClick>>>>>>>");
					// The broadcast is sent only when the commenter has an id; receivers get the
					// comment id and the commenter's nickname and id under the keys below.
					if(userinfo != null && userinfo.get_id() != null){
						Logger.LOG(TAG, ">>>>>>======userinfo != null>>>>>>");
						Intent intentBroadcast= new Intent();
						intentBroadcast.setAction("guangying_detail_comment_click");
						Bundle bundle = new Bundle();
						bundle.putString("recommentid",_id);
						bundle.putString("recommentNickname",userinfo.getNickname());
						bundle.putString("recommentUserId",userinfo.get_id());
				    	intentBroadcast.putExtras(bundle);
				    	context.sendBroadcast(intentBroadcast);
					}else{
						Logger.LOG(TAG, ">>>>>>======userinfo == null>>>>>>");
					}
				}
			});
			// Same avatar rule as the post row: a usable middle_pic URL is loaded, otherwise the
			// default avatar is set.
			if(userinfo != null && userinfo.getImage() != null){
				String userHeadUrl = userinfo.getImage().getMiddle_pic();
				if(userHeadUrl != null && !(userHeadUrl.equalsIgnoreCase("")) && !(userHeadUrl.equalsIgnoreCase("null"))){
					
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					holderTopBottom.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl,context));
					imageManager.getLoader().load(holderTopBottom.userHeadImageView,isBusy());
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(holderTopBottom.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(holderTopBottom.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
			}
			// The profile opens only when this comment has user info; otherwise the click does
			// nothing.
			holderTopBottom.userHeadImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					 Intent intent = new Intent();
					 intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 Bundle bundle = new Bundle();
					 if(userinfo == null){
						 return;
					 }
					 bundle.putString("userid", userinfo.get_id());
					 intent.putExtras(bundle);
					 context.startActivity(intent);
				}
			});
			// With no user info the name text is not set, so a recycled row keeps the text it had.
			if(userinfo != null){
				Logger.LOG(TAG, ">>>>>>====userinfo != null>>>>>>");
				holderTopBottom.userNameTextView.setText(userinfo.getNickname());
			}else{
				Logger.LOG(TAG, ">>>>>>====userinfo == null>>>>>>");
			}
			
			// Cleared first so a recycled row shows no time when either time string is missing.
			holderTopBottom.publicTimeTextView.setText("");
			if(sysTime != null && !(sysTime.equalsIgnoreCase("")) && !(sysTime.equalsIgnoreCase("null"))
					&& public_time != null && !(public_time.equalsIgnoreCase("")) && !(public_time.equalsIgnoreCase("null"))){
				holderTopBottom.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time),Long.parseLong(sysTime)));
			}

			// A reply is shown as "@nick：text" with the span over "@nick" only; e.g. nickname
			// "Ann" and text "hi" give "@Ann：hi" with the span on characters 0 to 4.
			if(recomment != null && recomment.getUserinfo() != null){
				Logger.LOG(TAG, ">>>>>====回复别人的评论 starLightWallCommentReply != null>>>>");
				String userNickname = recomment.getUserinfo().getNickname();
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder( "@" + userNickname + "：" + text);
				spannableStringBuilder.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, ("@" + userNickname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holderTopBottom.textTextView.setText(spannableStringBuilder);
			}else{
				Logger.LOG(TAG, ">>>>>====非回复别人的评论>>>>");
				holderTopBottom.textTextView.setText(text);
			}
			break;
		// 无评论
		case 1:
			// Empty-state row: the layout is inflated once and its holder reused; nothing in it
			// depends on the data.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.idol_comment_empty, null);
				holderEmpty = new ViewHolderEmpty();
				holderEmpty.rootViewEmptyRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view_empty);
				holderEmpty.nocommentImageView = (ImageView)convertView.findViewById(R.id.imgv_no_comment);
				holderEmpty.nocommentTextView = (TextView)convertView.findViewById(R.id.tv_no_comment);
				convertView.setTag(holderEmpty);
			}else{
				holderEmpty = (ViewHolderEmpty) convertView.getTag();
			} 
			// Like the comment root, this only logs, but it makes the placeholder consume taps.
			holderEmpty.rootViewEmptyRelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>======holder.rootViewEmptyRelativeLayout onClick>>>>>>>");
				}
				
			});
			break;
		}
		
		return convertView;
	}
	
	
	/**
	 * View holder for comment rows, kept in the row's tag.
	 */
	class ViewHolderTopMiddle{
		LinearLayout rootViewLinearLayout;
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView textTextView;
	}

	class ViewHolderBottom{
		LinearLayout rootViewLinearLayout;
		RelativeLayout commentRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		TextView textTextView;
	}
	
	/**
	 * View holder for the post row; its views are captured by the listeners set in each bind.
	 */
	class ViewHolderDetailcontent{
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		FrameLayout lightWallFrameLayout; 
		LinearLayout lightWallPreLinearLayout;
		RelativeLayout lightWallRealRelativeLayout;
		ImageView lightWallImageView;
		ImageView gifImageView;
		TextView lightwallPhotoDescriptionTextView;
		ImageView praiseAnimationImageView;
		ImageView userPraiseImageView;
		TextView lightwallPhotoPraiseTextView;
		LinearLayout praiseLinearLayout;
		LinearLayout praiseAllLinearLayout;
		TextView lightwallPraiseNicknameTextView;
		ImageView praiseAllImageView;
	}
	
	/**
	 * View holder for the empty-comment placeholder row.
	 */
	class ViewHolderEmpty{
		RelativeLayout rootViewEmptyRelativeLayout;
		ImageView nocommentImageView;
		TextView nocommentTextView;
	}
	
	
	/**
	 * StyleSpan that also paints the text in the comment-mention colour; built with
	 * Typeface.NORMAL it changes only the colour. The other overrides just call the superclass.
	 */
	public class commentStyleSpan extends StyleSpan{

		public commentStyleSpan(int style) {
			super(style);
		}

		@Override
		public int describeContents() {
			return super.describeContents();
		}

		@Override
		public int getSpanTypeId() {
			return super.getSpanTypeId();
		}

		@Override
		public int getStyle() {
			return super.getStyle();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The colour is set before super runs, and super applies only the style, so the colour
			// stays.
			ds.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateDrawState(ds);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.idol_comment_at_color));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}
	}
	
	
	/**
	 * Pager adapter over a fixed list of views; positions are taken modulo the list size, and
	 * since getCount equals that size, an in-range position maps to itself.
	 */
	class ViewpagerAdapter extends PagerAdapter{
		private ArrayList<View> mViewList = new ArrayList<View>();
		public ViewpagerAdapter(ArrayList<View> mViewList) {
			this.mViewList = mViewList;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			int p = position%mViewList.size();
			View view = mViewList.get(p);
			((ViewPager) container).removeView(view);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			int p = position %mViewList.size();
			View view = mViewList.get(p);
            ((ViewPager) container).addView(view);
            return view;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity comparison is enough.
			return view == object;
		}
	}
	
	/**
	 * True when the third event comes at most 450 ms after firstUp and lies within 100 px of it
	 * (squared distance under 10000); firstDown is not read. E.g. ups at 1000 ms (200,300) and
	 * 1300 ms (250,340): gap 300, dx -50, dy -40, 2500+1600 = 4100, so true. A 500 ms gap gives
	 * false.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,MotionEvent secondDown) {
		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}
		
		// Coordinates are cut to int before subtracting, so fractions of a pixel are dropped.
		int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
		int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
		if(deltaX * deltaX + deltaY * deltaY < 10000){
			return true;
		}else{
			return false;
		}
	}
 	
}
