/*
 * A list adapter that draws two kinds of rows from one shared list of photo-wall items. Type 0
 * rows are posts, showing the author, a relative time, the first image, up to three comments, a
 * like count and a like toggle. Type 6 rows are headers that show a total from the user info
 * response and open a ranking screen. getView binds each row and attaches listeners that start
 * detail, profile, gallery or ranking screens, or send delete and report broadcasts. Likes change
 * the item in place and then fire a request whose result is only logged. The image's touch
 * handling keeps tap state in adapter-wide fields: a tap posts a delayed message to the
 * weak-reference handler, and doHandlerStuff opens the gallery only if no drag or second tap has
 * arrived by then.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.UserPraiseRequest;
import com.ixrivex.android.apis.UserPraiseResponse;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarLightWallCommentReply;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.UserComment;
import com.ixrivex.android.apis.bean.UserCommentList;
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
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.animation.AnimationUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The item list is held by reference, not copied. Like toggles in getView call setIsattituded and
 * setAttitude on its elements, so any other holder of the same list sees those changes.
 */
public class MainPersonalUserFanWallPublishPraiseAdapter extends BaseAdapter {
	private static final String TAG = "MainPersonalUserFanWallPublishPraiseAdapter";
	/**
	 * Message code for the delayed single tap. doHandlerStuff acts only on this code and ignores
	 * every other what value.
	 */
	private static final int ON_GUANGYING_DETAIL = 10071;// 单击图片后延迟处理的消息
	/**
	 * Passed as the busy flag to every image load call in getView. It is only changed from outside
	 * through setBusy.
	 */
	private boolean isBusy;
	private Context context;
	private String userid;
	/**
	 * Sent in every like and unlike request, and passed as the "starid" extra to the detail and
	 * ranking screens.
	 */
	private int starid;
	private GetUserInfoResponse getUserInfoResponse;
	/**
	 * Server "now" as a millisecond string. It is the reference point for each post's relative
	 * time label.
	 */
	private String sysTime;
	
	/**
	 * The screen width is used both as the square load size for the photo and as the cap on the
	 * placeholder height.
	 */
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	/**
	 * Row padding values, each 7dp converted to pixels once in the constructor.
	 */
	private int leftPadding;
	private int rightPadding;
	private int topPadding;
	private int bottomPadding;
	
	/**
	 * 450 ms serves two purposes: it is the delay before a single tap opens the gallery, and the
	 * largest gap allowed between the first UP and the second DOWN of a double tap.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 450;
	/**
	 * 1000 ms is the length of the like animation. It is also the window passed to the fast-click
	 * check on the like button.
	 */
	private static final int ANIMATINO_SET_TIME = 1000;
	/**
	 * Copies of the latest DOWN and UP events. They belong to the adapter, not to a row, so taps
	 * on two different photos are counted as one tap pair.
	 */
	private MotionEvent mPreviousDownEvent;
	private MotionEvent mPreviousUpEvent;
	/**
	 * Set by a second tap that passes the double-tap test. It is cleared when the next single tap
	 * is counted.
	 */
	private boolean onDoubleTap = false;
	/**
	 * Set by any movement after a DOWN. It is cleared only at the DOWN that starts a new tap pair,
	 * that is, while motionEventcount is 0.
	 */
	private boolean onActionMove = false;
	/**
	 * Number of UPs in the current tap pair: 1 after a single tap, 2 on the second. It is reset to
	 * 0 by the delayed message and by the second UP.
	 */
	private int motionEventcount = 0;
	
	/**
	 * Placeholder and real-image containers from every bound post row. Each is tagged with its
	 * middle-image URL so the load callback can find them by URL. contains() keeps a recycled
	 * holder from being added twice.
	 */
	private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList = new ArrayList<RelativeLayout>();

	private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();// 数据列表


	/**
	 * Single handler shared by all rows. It carries the delayed single-tap message back to
	 * doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);// 解决使用Handler内存泄露(更准确地说是引用没释放)的问题

	/**
	 * Keeps only a weak reference to the adapter and passes each message on to doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPersonalUserFanWallPublishPraiseAdapter> {
		public myHandler(MainPersonalUserFanWallPublishPraiseAdapter mainPersonalUserFanWallPublishPraiseAdapter) {
			super(mainPersonalUserFanWallPublishPraiseAdapter);
		}

		@Override
		public void handleMessage(MainPersonalUserFanWallPublishPraiseAdapter mainPersonalUserFanWallPublishPraiseAdapter, Message msg) {
			mainPersonalUserFanWallPublishPraiseAdapter.doHandlerStuff(msg);
		}
	}
	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	/**
	 * Image loader and HTTP helper, both taken from shared instances in the constructor.
	 */
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	private String channelId;
	/**
	 * Device identifiers read once in the constructor. They are sent with every like request.
	 */
	private String imei;
	private String mac;
	
	public ArrayList<LinearLayout> getLightwallPreLinearLayoutArrayList() {
		return lightwallPreLinearLayoutArrayList;
	}

	/**
	 * Replaces the list that image-load callbacks search. Callbacks read the field when they run,
	 * so containers in the old list no longer get visibility updates.
	 */
	public void setLightwallPreLinearLayoutArrayList(ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList) {
		this.lightwallPreLinearLayoutArrayList = lightwallPreLinearLayoutArrayList;
	}

	public ArrayList<RelativeLayout> getLightwallRealRelativeLayoutArrayList() {
		return lightwallRealRelativeLayoutArrayList;
	}

	public void setLightwallRealRelativeLayoutArrayList(ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList) {
		this.lightwallRealRelativeLayoutArrayList = lightwallRealRelativeLayoutArrayList;
	}

	private int from;

	public int getStarid() {
		return starid;
	}
	public void setStarid(int starid) {
		this.starid = starid;
	}
	
	/**
	 * Stores the arguments, fetches the shared image loader and HTTP helper, reads the device
	 * identifiers, and measures the display. These are all needed before getView runs.
	 */
	public MainPersonalUserFanWallPublishPraiseAdapter(Context context, String userid, int starid, GetUserInfoResponse getUserInfoResponse, String sysTime, int from,
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
		super();
		this.context = context;
		this.userid = userid;
		this.starid = starid;
		this.getUserInfoResponse = getUserInfoResponse;
		this.sysTime = sysTime;
		this.from = from;

		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;

		// Image loader kept by the application object and shared with the rest of the app.
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		// The application context is used for these lookups, so the identifiers do not depend on
		// the adapter's context.
		channelId = IdolUtil.getChanelId(context.getApplicationContext());
		imei = IdolUtil.getIMEI(context.getApplicationContext());
		mac = IdolUtil.getMac(context.getApplicationContext());
		
		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
	    Logger.LOG(TAG, ">>>>>imei ==" + imei);
	    Logger.LOG(TAG, ">>>>>mac ==" + mac);
	    
	    // Display metrics supply the density used for dp-to-pixel sizes and the screen width used
	    // to size photos.
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    density = dm.density;// 获得设备的显示密度（1.5, 2.0, 0.75等）
	    deviceWidth = display.getWidth();
	    deviceHeight = display.getHeight();
	    
	    Logger.LOG(TAG, ">>>>>density ==" + density);
	    Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
	    Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	    
	    // 7dp times the density, truncated to an int: a density of 1.5 gives 10.5, stored as 10
	    // px; a density of 2.0 gives 14 px.
	    leftPadding = (int) (7 * density);
        rightPadding = (int) (7 * density);
        topPadding = (int) (7 * density);
        bottomPadding = (int) (7 * density);
        Logger.LOG(TAG, ">>>>>leftPadding ==" + leftPadding);
	    Logger.LOG(TAG, ">>>>>rightPadding ==" + rightPadding);
	    Logger.LOG(TAG, ">>>>>topPadding ==" + topPadding);
	    Logger.LOG(TAG, ">>>>>bottomPadding ==" + bottomPadding);
	}
	
	public GetUserInfoResponse getGetUserInfoResponse() {
		return getUserInfoResponse;
	}
	public void setGetUserInfoResponse(GetUserInfoResponse getUserInfoResponse) {
		this.getUserInfoResponse = getUserInfoResponse;
	}
	public String getSysTime() {
		return sysTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList() {
		return starInteractiveListItemArrayList;
	}

	/**
	 * Swaps the backing list. getCount, getItem and getView read the field on each call, but this
	 * setter does not notify the list view itself.
	 */
	public void setStarInteractiveListItemArrayList(ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
	}

	/**
	 * Runs the delayed single-tap message. It opens the gallery with just this one original image,
	 * but only if no move and no double tap were recorded since the tap. The tap count is reset
	 * whether or not the gallery opens, so the tap after a drag starts a new pair.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case ON_GUANGYING_DETAIL: 
			Logger.LOG(TAG, ">>>>>>====on_guangying_detail>>>>>>");
			if (onActionMove == false) {
				Logger.LOG(TAG, ">>>>>>====~onActionMove>>>>>>");
				if (onDoubleTap == false) {
					Logger.LOG(TAG, ">>>>>>====~onDoubleTap>>>>>>");
					
					// Both keys are filled in by the touch listener. nickname is null when the
					// post has no user info.
					String nickname = msg.getData().getString("nickname");
					String galleryurl = msg.getData().getString("galleryurl");
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
	    	        authorNameList.add(nickname);
	    	        galleryurlList.add(galleryurl);
	    	        Intent intentImageGallery = new Intent();
	    	        // The context may not be an Activity, so the new-task flag is set before
	    	        // starting the gallery.
	    	        intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	        intentImageGallery.setClass(context, ImageGallery.class);
	    	        intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
	    	        intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
	    	        // The gallery gets one-element lists, so index 0 is the only valid position.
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
	
	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so getView is never called in that case.
		return starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0 ? starInteractiveListItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end, and a null list, give null instead of throwing.
		return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ? starInteractiveListItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// The row kind comes from the item's getItemType. A list view requires each value to lie
		// between 0 and getViewTypeCount() - 1, here 0 to 6.
		return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ? starInteractiveListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount() { 
		// Seven recycling pools are declared, but getView binds only types 0 and 6. Any other type
		// skips the switch and returns the convertView it was given.
		return 7;
	}
	/**
	 * Reads the item's fields into final locals that the listeners below capture, then inflates or
	 * reuses a row by view type and binds it. The list must be non-null here, because
	 * get(position) is called with no check.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StarLightWallItem starInteractive = starInteractiveListItemArrayList.get(position);
		// 广影ID
		final String _id = starInteractive.get_id();
		// 广影描述
		final String text = starInteractive.getText();
		// 赞
		final int attitude = starInteractive.getAttitude();

		// 广影照片
		ImgItemwithId[] imgItemWithId = starInteractive.getImages();
		String lightwallPhotoUrl = null;// 广影照片URL
		String lightwallPhotoOriginUrl = null;// 广影照片原图URL
		// Only the first image of a post is used. The middle and origin URLs stay null when there
		// is no image or no URL set, and that later hides the whole photo frame.
		if (imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getImg_url() != null) {
			String lightwallPhotoThumbUrl = imgItemWithId[0].getImg_url().getThumbnail_pic();// 广影照片缩略图URL
			lightwallPhotoUrl = imgItemWithId[0].getImg_url().getMiddle_pic();// 广影照片中图URL
			lightwallPhotoOriginUrl = imgItemWithId[0].getImg_url().getOrigin_pic();// 广影照片原图URL
		} else {
			Logger.LOG(TAG, ">>>>>>>++++++====imgItemWithId == null>>>>>");
		}
		// This ratio sizing only feeds the logs below. The placeholder height is actually set in
		// the image-load callback, which repeats the same calculation.
		if (imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null) {
			int lightwallPhotoThumbWidth = 0;
			int lightwallPhotoThumbHeight = 0;
			int lightwallPhotoWidth = 0;
			int lightwallPhotoHeight = 0;
			int lightwallPhotoPreHeight = 0;
			int lightwallPhotoOriginWidth = 0;
			int lightwallPhotoOriginHeight = 0;

			if (imgItemWithId[0].getSize().getThumbnail_pic() != null) {
				lightwallPhotoThumbWidth = imgItemWithId[0].getSize().getThumbnail_pic().getWidth();
				lightwallPhotoThumbHeight = imgItemWithId[0].getSize().getThumbnail_pic().getHeight();
			}

			if (imgItemWithId[0].getSize().getMiddle_pic() != null) {
				lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
				lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
				// 按屏幕宽度和中图宽高比算出占位图高度，最高不超过屏幕宽度
				float lightwallPhotoPreHeightRate = lightwallPhotoHeight/ (float)lightwallPhotoWidth;
				lightwallPhotoPreHeight = (int) (deviceWidth * lightwallPhotoPreHeightRate);
				if(lightwallPhotoPreHeight > deviceWidth){
					lightwallPhotoPreHeight = deviceWidth;
				}
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoWidth ==>>>>>" + lightwallPhotoWidth);
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoHeight ==>>>>>" + lightwallPhotoHeight);
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoPreHeight ==>>>>>" + lightwallPhotoPreHeight);
			}

			if (imgItemWithId[0].getSize().getOrigin_pic() != null) {
				lightwallPhotoOriginWidth = imgItemWithId[0].getSize().getOrigin_pic().getWidth();
				lightwallPhotoOriginHeight = imgItemWithId[0].getSize().getOrigin_pic().getHeight();
			}
		} else {
			Logger.LOG(TAG, ">>>>>>>++++++++++====imgItemWithId == null>>>>>");
		}
		
		// 用户信息
		final UserInfo userinfo = starInteractive.getUserinfo();
		// 时间
		final String public_time = starInteractive.getPublic_time();
		
		// 评论前3条/评论总数
		final UserCommentList userCommentList = starInteractive.getComments();
		
		// 是否赞
		final int isattituded = starInteractive.getIsattituded();
		 
		Logger.LOG(TAG, ">>>>_id>>>" + _id);
		Logger.LOG(TAG, ">>>>text>>>" + text);
		Logger.LOG(TAG, ">>>>attitude>>>" + attitude);
		Logger.LOG(TAG, ">>>>imgItemWithId>>>" + Arrays.toString(imgItemWithId));
		if (userinfo != null) {
			Logger.LOG(TAG, ">>>>userInfo>>>" + userinfo.toString());
		}
		Logger.LOG(TAG, ">>>>public_time>>>" + public_time);
		// Reads and logs the comment data only. The comment views are bound later, inside the type
		// 0 branch.
		if (userCommentList != null) {
			Logger.LOG(TAG, ">>>>userCommentList ==" + userCommentList);
			UserComment[] userCommentArray = userCommentList.getList();
			String allcount = userCommentList.getAllcount();
			if (userCommentArray != null && userCommentArray.length > 0) {
				Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
			} else {
				Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
			}
			Logger.LOG(TAG, ">>>>allcount == " + allcount);
		} else {
			Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
		}
		Logger.LOG(TAG, ">>>>isattituded>>>" + isattituded);
		 
		 
		 // Picks the row kind. A recycled convertView always comes from the pool of the same type,
		 // so its tag holds the matching holder class.
		 int ItemViewType = getItemViewType(position);
			Logger.LOG(TAG, ">>>>>itemViewType ==" + ItemViewType);
			
			switch (ItemViewType) {
			case 0:// 广影
				StarLightWallViewHolder holder = null;
				if (convertView == null) {
					// The layout is inflated with no parent, so the item root's own layout_
					// attributes from the XML do not become layout params here.
					convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fanwall_publish_praise_list_item, null);
					holder = new StarLightWallViewHolder();
					
					holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_view);
					holder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
					
					holder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
					holder.viewMask = convertView.findViewById(R.id.view_mask);
					holder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
					holder.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
					holder.lightWallFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_lightwall);
					holder.lightWallPreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_pre);
					holder.lightWallRealRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lightwall_real);
		            holder.lightWallImageView = (ImageView) convertView.findViewById(R.id.imgv_lightwall);
		            holder.praiseAnimationImageView = (ImageView) convertView.findViewById(R.id.imgv_praise_animation);
		            holder.gifImageView = (ImageView) convertView.findViewById(R.id.imgv_gif);
		            holder.lightwallPhotoDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_description);
		            holder.lightwallPhotoDescriptionMarginBottomView = convertView.findViewById(R.id.view_lightwall_photo_description_margin_bottom);
		            holder.usercommentOneTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_one);
		            holder.usercommentTwoTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_two);
		            holder.usercommentThreeTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_three);
		            holder.commentView = convertView.findViewById(R.id.view_comment);
		            
		            holder.praiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
		            holder.userPraiseImageView = (ImageView) convertView.findViewById(R.id.imgv_user_praise);
		            holder.lightwallPhotoPraiseTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_praise);
		            holder.commentMoreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_more);
		            holder.usercommentsImageView = (ImageView) convertView.findViewById(R.id.imgv_user_comments);
		            holder.lightwallPhotocommentMoreTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_comment);
		            holder.buttonMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_btn_more);
					
					// The holder is kept as the row's tag, so a recycled row skips every
					// findViewById lookup above.
					convertView.setTag(holder);
				} else {
					holder = (StarLightWallViewHolder) convertView.getTag();
				}
				
				// View types 1700 and 1701 get no bottom padding, and 1704 gets the full 7dp
				// padding. Any other value leaves whatever padding the recycled row last had.
				switch (starInteractive.getViewType()) {
	            case 1700:
	            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, 0); 
	                break;
	            case 1701:
	            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, 0); 
	                break;
	            case 1704:
	            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding); 
	                break;
	            default:
	                break;
	       }
				
				// Listeners are replaced on every bind, so a recycled row always opens the post it
				// is showing now, identified by _id.
				holder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>rootViewRelativeLayout onClick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);// 跳转到广影详情
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId",  _id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				// Compares the signed-in user id with the author id, ignoring case. A match sends
				// the delete broadcast; anyone else's post sends the report broadcast. Both carry
				// the post _id. A post with no user info does nothing.
				holder.buttonMoreImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userinfo != null) {
							if (UserParamSharedPreference.getInstance().getUserId(context) != null && UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userinfo.get_id())) {
								Intent intentBroadcast = new Intent();
								intentBroadcast.setAction("tab_personal_praise_pohoto_wall_item_delete");

								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);

								intentBroadcast.putExtras(bundle);
								context.sendBroadcast(intentBroadcast);
							} else {
								Intent intentBroadcast = new Intent();
								intentBroadcast.setAction("tab_personal_praise_pohoto_wall_item_report");

								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);

								intentBroadcast.putExtras(bundle);
								context.sendBroadcast(intentBroadcast);
							}
						}
						
					}
				});
				
	            // Shows at most three comments: one, two, or the first three when three or more
	            // are present. The total from getAllcount goes in the comment counter. Each
	            // comment's user info must be non-null, because getNickname is called without a
	            // check.
	            if (userCommentList != null) {
					UserComment[] userCommentArray = userCommentList.getList();
					if (userCommentArray != null && userCommentArray.length > 0) {
						holder.lightwallPhotocommentMoreTextView.setVisibility(View.VISIBLE);
						holder.lightwallPhotocommentMoreTextView.setText(userCommentList.getAllcount() + "");
						holder.usercommentOneTextView.setVisibility(View.VISIBLE);
						holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
						holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
						holder.commentView.setVisibility(View.VISIBLE);
						holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.VISIBLE);
						
						if (userCommentArray.length == 1) {// 只有一条评论数据
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							 
							UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
							String commentOneText = userCommentArray[0].getText();
							StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
							if (recommentOne != null && recommentOne.getUserinfo() != null) {
								Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
								// Builds "nickname：@replyNickname text". For Ann replying to Bo
								// with "hi", the text is "Ann：@Bo hi". The range 0..4 covers
								// "Ann：" (the full-width colon is one char) and gets the nickname
								// color; 4..7 covers "@Bo" and is drawn red.
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname() + " " + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
								// With no reply target, only the "nickname：" prefix is colored.
								// The rest of the comment uses the view's normal text color.
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentTwoTextView.setVisibility(View.GONE);
							holder.usercommentThreeTextView.setVisibility(View.GONE);
						} else if (userCommentArray.length == 2) {// 只有两条评论数据
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
							String commentOneText = userCommentArray[0].getText();
							StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
							if (recommentOne != null && recommentOne.getUserinfo() != null) {
								Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname() + " " + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo commentTwoUserInfo = userCommentArray[1].getUserinfo();
							String commentTwoText = userCommentArray[1].getText();
							StarLightWallCommentReply recommentTwo = userCommentArray[1].getRecomment();
							if (recommentTwo != null && recommentTwo.getUserinfo() != null) {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname() + " " + commentTwoText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentTwoUserInfo.getNickname() + "：").length(), (commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentTwoTextView.setText(ssb);
						        holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + commentTwoText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentTwoTextView.setText(ssb);
						        holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentThreeTextView.setVisibility(View.GONE);
						} else {
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
							String commentOneText = userCommentArray[0].getText();
							StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
							if (recommentOne != null && recommentOne.getUserinfo() != null) {
								Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname() + " " + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + commentOneText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentOneTextView.setText(ssb);
						        holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo commentTwoUserInfo = userCommentArray[1].getUserinfo();
							String commentTwoText = userCommentArray[1].getText();
							StarLightWallCommentReply recommentTwo = userCommentArray[1].getRecomment();
							if (recommentTwo != null && recommentTwo.getUserinfo() != null) {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname() + " " + commentTwoText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentTwoUserInfo.getNickname() + "：").length(), (commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentTwoTextView.setText(ssb);
						        holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + commentTwoText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentTwoTextView.setText(ssb);
						        holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
							UserInfo commentThreeUserInfo = userCommentArray[2].getUserinfo();
							String commentThreeText = userCommentArray[2].getText();
							StarLightWallCommentReply recommentThree = userCommentArray[2].getRecomment();
							if (recommentThree != null && recommentThree.getUserinfo() != null) {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentThreeUserInfo.getNickname() + "：" + "@" + recommentThree.getUserinfo().getNickname() + " " + commentThreeText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentThreeUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentThreeUserInfo.getNickname() + "：").length(), (commentThreeUserInfo.getNickname() + "：" + "@" + recommentThree.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
						        holder.usercommentThreeTextView.setText(ssb);
						        holder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
							} else {
								SpannableStringBuilder ssb = new SpannableStringBuilder(commentThreeUserInfo.getNickname() + "：" + commentThreeText);
						        ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentThreeUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						       
						        holder.usercommentThreeTextView.setText(ssb);
						        holder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
						}
					} else {
						// An empty comment array hides the counter, the three comment lines, the
						// divider and the margin under the description, just as a null comment
						// list does below.
						holder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
						holder.usercommentOneTextView.setVisibility(View.GONE);
						holder.usercommentTwoTextView.setVisibility(View.GONE);
						holder.usercommentThreeTextView.setVisibility(View.GONE);
						holder.commentView.setVisibility(View.GONE);
						holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
					}
				} else {
					holder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
					holder.usercommentOneTextView.setVisibility(View.GONE);
					holder.usercommentTwoTextView.setVisibility(View.GONE);
					holder.usercommentThreeTextView.setVisibility(View.GONE);
					holder.commentView.setVisibility(View.GONE);
					holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
				}
				
				// An avatar URL that is empty, or the literal text "null", counts as missing and
				// shows the default avatar. Otherwise the request goes in the view's tag before
				// load is called.
				if (userinfo != null && userinfo.getImage() != null) {
					String userHeadUrl = userinfo.getImage().getThumbnail_pic();
					if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder.userHeadImageView, this.isBusy());
					} else {
						imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
					}
				} else {
					// Reached both when the user info is null and when it has no image.
					Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
				}

				// The mask over the avatar opens the author's profile with the author's id. It
				// does nothing when the post has no user info.
				holder.viewMask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userinfo == null) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);// 跳转到个人资料页面
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", userinfo.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				if (userinfo != null) {
					holder.userNameTextView.setText(userinfo.getNickname());
					holder.userNameTextView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE, so the name keeps its space and the row layout
					// does not shift.
					holder.userNameTextView.setVisibility(View.INVISIBLE);
				}

				// Both times must be numeric millisecond strings; Long.parseLong throws on
				// anything else. If the server time is missing, the label is left unchanged; a post
				// without a time shows none.
				if (sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")) {
					if (public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
						holder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
					} else {
						holder.publicTimeTextView.setText("");
					}
				}

				// Final copies of holder views for the touch and click listeners. Each listener
				// updates the views of the row it was bound with.
				final ImageView userPraiseImageView = holder.userPraiseImageView;
				final TextView lightwallPhotoPraiseTextView = holder.lightwallPhotoPraiseTextView;
				final ImageView praiseAnimationImageView = holder.praiseAnimationImageView;
				// The photo is shown only when both the middle and the origin URL exist. The
				// middle URL is displayed, and the origin URL is what a single tap opens in the
				// gallery.
				if (imgItemWithId != null && lightwallPhotoUrl != null && lightwallPhotoOriginUrl != null) {
					Logger.LOG(TAG, ">>>>>>>imgItemWithId != null>>>>>>>");
					Logger.LOG(TAG, ">>>>>>>lightwallPhotoUrl != null>>>>>>>");
					Logger.LOG(TAG, ">>>>>>>lightwallPhotoOriginUrl != null>>>>>>>");
					
					holder.lightWallFrameLayout.setVisibility(View.VISIBLE);
					
					// Tagging both containers with the middle URL lets the load callback match
					// them by URL, ignoring case. Every row showing the same URL is updated
					// together.
					holder.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);// 动态设置tag
					if (!lightwallPreLinearLayoutArrayList.contains(holder.lightWallPreLinearLayout)) {
						lightwallPreLinearLayoutArrayList.add(holder.lightWallPreLinearLayout);
					}
					
					holder.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);// 动态设置tag
					if (!lightwallRealRelativeLayoutArrayList.contains(holder.lightWallRealRelativeLayout)) {
						lightwallRealRelativeLayoutArrayList.add(holder.lightWallRealRelativeLayout);
					}
					
					// Case-sensitive suffix check: a URL ending in "GIF" gets no gif badge.
					if (lightwallPhotoUrl.endsWith("gif")) {
						holder.gifImageView.setVisibility(View.VISIBLE);
					} else {
						holder.gifImageView.setVisibility(View.INVISIBLE);
					}

					// Requests the photo at screen width by screen width, with the loading
					// drawable used both as placeholder and error image.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
					imageTagFactory.setImageScaleType(10072);
					ImageTag imageTag = imageTagFactory.build(lightwallPhotoUrl, context);
					holder.lightWallImageView.setTag(imageTag);
					// Status 1 and 4 show the placeholder, sized from the image ratio, and hide
					// the real container. Status 2 and 3 hide the placeholder and show the real
					// container. Any other status changes nothing.
					imageManager.getLoader().load(holder.lightWallImageView, this.isBusy(), new OnImageLoadedListener() {
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
							// The URL comes from the view's tag when the callback runs, not from
							// the URL captured at bind time. So a recycled view updates containers
							// tagged with its newer URL.
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							if (status == 1) {
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) lightWallPreLinearLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										// With no middle size, the height defaults to 200dp, for
										// example 600 px at density 3.
										int lightwallPhotoPreHeight = (int) (200 * density);
										if (imgItemWithId != null && (imgItemWithId.length > 0) && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null) {
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											// A width of 0 gives a rate of Infinity or NaN.
											// Infinity casts to Integer.MAX_VALUE and is then
											// capped to the screen width; NaN (0/0) casts to a
											// height of 0.
											float lightwallPhotoPreHeightRate = lightwallPhotoHeight / (float) lightwallPhotoWidth;
											lightwallPhotoPreHeight = (int) (deviceWidth * lightwallPhotoPreHeightRate);
											if (lightwallPhotoPreHeight > deviceWidth) {
												lightwallPhotoPreHeight = deviceWidth;
											}
										}
										
										// The placeholder sits inside the inflated item layout, so
										// it already has layout params whose height can be
										// changed.
										ViewGroup.LayoutParams preLayoutParam = lightWallPreLinearLayout.getLayoutParams();
										preLayoutParam.height = lightwallPhotoPreHeight;
										lightWallPreLinearLayout.setLayoutParams(preLayoutParam);
										
										lightWallPreLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) lightWallRealRelativeLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallRealRelativeLayout.setVisibility(View.GONE);
									}
								}
							} else if (status == 2) {
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) lightWallPreLinearLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallPreLinearLayout.setVisibility(View.GONE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) lightWallRealRelativeLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallRealRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							} else if (status == 3) {
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) lightWallPreLinearLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallPreLinearLayout.setVisibility(View.GONE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) lightWallRealRelativeLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallRealRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							} else if (status == 4) {
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout lightWallPreLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) lightWallPreLinearLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										int lightwallPhotoPreHeight = (int) (200 * density);
										if (imgItemWithId != null && (imgItemWithId.length > 0) && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null) {
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											float lightwallPhotoPreHeightRate = lightwallPhotoHeight / (float) lightwallPhotoWidth;
											lightwallPhotoPreHeight = (int) (deviceWidth * lightwallPhotoPreHeightRate);
											if(lightwallPhotoPreHeight > deviceWidth){
												lightwallPhotoPreHeight = deviceWidth;
											}
										}
										
										ViewGroup.LayoutParams preLayoutParam = lightWallPreLinearLayout.getLayoutParams();
										preLayoutParam.height = lightwallPhotoPreHeight;
										lightWallPreLinearLayout.setLayoutParams(preLayoutParam);
										
										lightWallPreLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout lightWallRealRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) lightWallRealRelativeLayout.getTag();
									if (tag != null && url != null && tag.equalsIgnoreCase(url)) {
										lightWallRealRelativeLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});

					// Returns true for every event, so the image view's own click handling never
					// runs, and a touch on the photo does not reach the row's click listener.
					holder.lightWallImageView.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("Recycle")
						@Override
						public boolean onTouch(View v, MotionEvent event) { 
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								Logger.LOG(TAG, ">>>>>>>>>++++action_down=============");
								mPreviousDownEvent = MotionEvent.obtain(event);
								// Clears the move flag only at the DOWN of a first tap. The second
								// tap's DOWN keeps any move recorded since, so dragging between
								// taps still cancels the gallery.
								if (motionEventcount == 0) {
									onActionMove = false;
								}
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								Logger.LOG(TAG, ">>>>>>>>>++++action_up=============");
								// Keeps the previous UP before overwriting it. On a second tap
								// this is the first tap's UP, which the double-tap test needs.
								MotionEvent firstUpEvent = mPreviousUpEvent;
								mPreviousUpEvent = MotionEvent.obtain(event);
							    motionEventcount++;
							    
							    if (motionEventcount == 1) {
							    	Logger.LOG(TAG, ">>>>>>>++++Single click=============");
							    	// The double-tap flag is cleared at the start of each new
							    	// single tap; the move flag at the DOWN that starts it. A move
							    	// or double tap from an earlier gesture therefore cannot block
							    	// this tap's gallery.
							    	onDoubleTap = false;
							    	Message message = Message.obtain();
			        				message.what = ON_GUANGYING_DETAIL;
			        				
			        				String nickname = userinfo != null ? userinfo.getNickname() : null;
			        				// Cannot fail on null here: this listener is attached only
			        				// when the origin URL was read from a non-null first image URL
			        				// object.
			        				String galleryurl = imgItemWithId[0].getImg_url().getOrigin_pic();
			        				
			        				Bundle bundle=new Bundle();
			        		    	bundle.putString("nickname", nickname);
			        		    	bundle.putString("galleryurl", galleryurl);
			        		        message.setData(bundle);
			        		        // If a double tap sets onDoubleTap within 450 ms, this message
			        		        // still runs but opens nothing; it only resets the count.
			        		        handler.sendMessageDelayed(message, DOUBLE_TAP_TIMEOUT);
							    } else if (motionEventcount == 2 ) {
							        // mPreviousDownEvent is now the second tap's DOWN. The test
							        // compares it with the first tap's UP. Example: first UP at 0
							        // ms and second DOWN at 300 ms passes the time check. If the
							        // second DOWN comes at 500 ms, the delayed message has already
							        // reset the count, so that tap starts a new pair.
							        boolean isDoubleTap = isConsideredDoubleTap(mPreviousDownEvent, firstUpEvent, mPreviousDownEvent);
							        // When the test fails, onDoubleTap stays false, so the first
							        // tap's pending message still opens the gallery.
							        if (isDoubleTap) {
							        	Logger.LOG(TAG, ">>>>>>>>>++++Double click=============");
							        	onDoubleTap = true;
							            // Without a network connection, only a toast is shown: no
							            // animation and no like.
							            final boolean isConnected = IdolUtil.checkNet(context);
		                				if (isConnected) {
		    								// 点赞动画
		    								Animation scaleAnimation = AnimationUtil.getInstance().newScaleAnimation(ANIMATINO_SET_TIME, 0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		    								Animation alphaAnimation = AnimationUtil.getInstance().newAlphaAnimation(ANIMATINO_SET_TIME, 0.1f, 1.0f);
		    								
		    								AnimationSet animationSet = new AnimationSet(true);
		    								animationSet.addAnimation(scaleAnimation);
		    								animationSet.addAnimation(alphaAnimation);
		    								animationSet.setDuration(ANIMATINO_SET_TIME);
		    								animationSet.setAnimationListener(new Animation.AnimationListener(){
		    									@Override
		    									public void onAnimationStart(Animation animation) {
		    										Logger.LOG(TAG, ">>>>>animationSet onAnimationStart>>>>>");
		    										praiseAnimationImageView.setVisibility(View.VISIBLE);
		    									}
		    			
		    									@Override
		    									public void onAnimationRepeat(Animation animation) {
		    										Logger.LOG(TAG, ">>>>>animationSet onAnimationRepeat>>>>>");
		    									}
		    			
		    									@Override
		    									public void onAnimationEnd(Animation animation) {
		    										Logger.LOG(TAG, ">>>>>animationSet onAnimationEnd>>>>>");
		    										praiseAnimationImageView.setVisibility(View.INVISIBLE);
		    									}
		    								});
		    								praiseAnimationImageView.startAnimation(animationSet);
		    								
		    								// A double tap only ever likes, never unlikes. On an
		    								// already liked post it plays the animation and
		    								// changes nothing else.
		    								if (starInteractive.getIsattituded() == 1) {
												Logger.LOG(TAG, ">>>>>>>>>====++++已点赞>>>>>>>");
											} else if (starInteractive.getIsattituded() == 0) {
												Logger.LOG(TAG, ">>>>>>>>>====++++未点赞>>>>>>>");
												// Updates the icon, flag and count locally before
												// the request. The response is only logged, so a
												// failed request does not undo the local change.
												imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
												starInteractive.setIsattituded(1);
												int praise = starInteractive.getAttitude();
												starInteractive.setAttitude(praise + 1);
												if (starInteractive.getAttitude() > 0) {
													Logger.LOG(TAG, ">>>>>>======starInteractive.getAttitude() > 0======");
													lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
													lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
												} else {
													Logger.LOG(TAG, ">>>>>>======starInteractive.getAttitude() <= 0 ======");
													lightwallPhotoPraiseTextView.setVisibility(View.GONE);
												}
												UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
												restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>(){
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
		    								
		                				} else {
		                					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
		                				} 
							        }
							        // After any second UP the count goes back to 0, so the next
							        // tap is treated as a new single tap.
							        motionEventcount = 0; 
							    } else {
							    	// Reached only if the count goes above 2. Resetting it puts
							    	// the listener back in its starting state.
							    	Logger.LOG(TAG, ">>>>>>>>>++++motionEventcount error=============");
							    	motionEventcount = 0;
							    }
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								Logger.LOG(TAG, ">>>>>>>>>++++action_move=============");
								
								// Distance from this tap's DOWN. A MOVE always follows a DOWN in
								// the same gesture, so mPreviousDownEvent is set by then.
								float moveX = event.getX() - mPreviousDownEvent.getX();
								float moveY = event.getY() - mPreviousDownEvent.getY();
								Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getX()==" + event.getX());
								Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getX()==" + mPreviousDownEvent.getX());
								
								Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getY()==" + event.getY());
								Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getY()==" + mPreviousDownEvent.getY());
								
								Logger.LOG(TAG, ">>>>>>>>>++++action_move moveX==" + moveX);
								Logger.LOG(TAG, ">>>>>>>>>++++action_move moveY==" + moveY);
								
								float deltaDistance = moveX * moveX + moveY * moveY;
								Logger.LOG(TAG, ">>>>>>>>>++++action_move deltaDistance==" + deltaDistance);
								
								Logger.LOG(TAG, ">>>>>>>>>++++event.getEventTime==" + event.getEventTime());
								Logger.LOG(TAG, ">>>>>>>>>++++mPreviousDownEvent.getEventTime==" + mPreviousDownEvent.getEventTime());
								
								long deltaTime = event.getEventTime() - mPreviousDownEvent.getEventTime();
								Logger.LOG(TAG, ">>>>>>>>>++++deltaTime==" + deltaTime);
							    
								// Any movement at all, with a positive time since the down, marks
								// the gesture as a drag. The queued single-tap gallery message is
								// then ignored. The flag stays set until the DOWN that starts a new
								// tap pair.
								if (deltaTime > 0 && deltaDistance > 0) {
									onActionMove = true;
								}
							} 
							return true;
						}
					});

				} else {
					Logger.LOG(TAG, ">>>>>>>imgItemWithId == null>>>>>>>");
					holder.lightWallFrameLayout.setVisibility(View.GONE);
				}

				// The description is set whether or not the post has an image.
				holder.lightwallPhotoDescriptionTextView.setText(text);
				// A count of 0 or less hides the like label instead of showing "0".
				if (starInteractive.getAttitude() > 0) {
					holder.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
					holder.lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
				} else {
					holder.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
				}
				
				// An isattituded value other than 0 or 1 leaves the icon from the recycled row's
				// previous binding.
				if (isattituded == 1) {
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
				} else if (isattituded == 0) {
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView), R.drawable.idol_lightwall_bt_like);
				}
				
				// Toggles the like through the button. When IdolUtil.isFastDoubleClick returns
				// true for the 1000 ms window, the click is ignored. The local item and views
				// change first, then a request with "0" (unlike) or "1" (like) is sent, and its
				// result is only logged.
				holder.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!IdolUtil.isFastDoubleClick(ANIMATINO_SET_TIME)) {
							boolean isConnected = IdolUtil.checkNet(context);
							if (isConnected) {
								if (starInteractive.getIsattituded() == 1) {
									 
									imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_like);
									
									starInteractive.setIsattituded(0);
									int praise;
									// The count never goes below 0. Unliking with a count of 0
									// keeps 0 and hides the label.
									if (starInteractive.getAttitude() - 1 < 0) {
										praise = 0;
									} else {
										praise = starInteractive.getAttitude() - 1;
									}
									starInteractive.setAttitude(praise);
									if (starInteractive.getAttitude() > 0) {
										lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
										lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
									} else {
										lightwallPhotoPraiseTextView.setVisibility(View.GONE);
									}
									UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "0", _id).create();
									restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>(){
										@Override
										public void onComplete(UserPraiseResponse response) {
											Logger.LOG(TAG, ">>>>userPraiseRequest Finish>>>>");
										}
										@Override
										public void onRestException(RestException e) {
											
											Logger.LOG(TAG, e.toString());
										}
									});
								} else if (starInteractive.getIsattituded() == 0) {
									// The first like made with the button shows a one-time hint
									// about double-tapping, then clears the stored flag so the
									// hint does not appear again.
									if (UsercommonSharedPreference.getInstance().getNeedPraiseParam(context)) {
										UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_double_click_to_praise));
										UsercommonSharedPreference.getInstance().setNeedPraiseParam(context, false);
									}
									
									imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
									
									starInteractive.setIsattituded(1);
									int praise = starInteractive.getAttitude();
									starInteractive.setAttitude(praise + 1);
									if (starInteractive.getAttitude() > 0) {
										lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
										lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
									} else {
										lightwallPhotoPraiseTextView.setVisibility(View.GONE);
									}
									UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
									restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>(){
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
							} else {
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
							}
						}
					}
				});
				
				// Tapping any comment line opens the same post detail screen as tapping the row,
				// with the same extras.
				holder.usercommentOneTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);// 跳转到广影详情
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId",  _id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				holder.usercommentTwoTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);// 跳转到广影详情
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId",  _id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				holder.usercommentThreeTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);// 跳转到广影详情
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId",  _id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				// The comment counter area also opens the post detail screen; it has no separate
				// comment list screen.
				holder.commentMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentMoreLinearLayout onclick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);// 跳转到广影详情
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId",  _id);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				break;
			// Header row. Its holder has several views, but only the total is filled in here.
			case 6:// 排行榜
				PersonalRankViewHolder personalRankViewHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fanwall_publish_praise_list_item_title, null);
					personalRankViewHolder = new PersonalRankViewHolder();
					personalRankViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_root_view);
					personalRankViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
					personalRankViewHolder.bezanTextView = (TextView) convertView.findViewById(R.id.tv_be_zan);
					personalRankViewHolder.bezanImageView = (ImageView) convertView.findViewById(R.id.imgv_be_zan);
					personalRankViewHolder.bezanTotalTextView = (TextView) convertView.findViewById(R.id.tv_be_zan_total);
					personalRankViewHolder.rankTextView = (TextView) convertView.findViewById(R.id.tv_rank);
					convertView.setTag(personalRankViewHolder);
				} else {
					personalRankViewHolder = (PersonalRankViewHolder) convertView.getTag();
				}
				
				// Opens the ranking screen for the same starid as the posts.
				personalRankViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>rootViewRelativeLayout onClick>>>>");
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, MainFragmentInteractiveGuangyingRankActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				// Without a response or its follow data, the total keeps whatever text the
				// recycled or newly inflated view already had.
				if (getUserInfoResponse != null && getUserInfoResponse.getFollow() != null) {
					Logger.LOG(TAG, ">>>>>>++++++++++getUserInfoResponse !=null>>>>>>");
					personalRankViewHolder.bezanTotalTextView.setText(getUserInfoResponse.getFollow().getBezan_num() + "");
				} else {
					Logger.LOG(TAG, ">>>>>>++++++++++getUserInfoResponse ==null>>>>>>");
				}
				
				break;
			}
		return convertView;
	}
	
	/**
	 * View lookups for a post row, filled once when the row is inflated and reused on every
	 * recycle through the row's tag.
	 */
	class StarLightWallViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout rootViewRelativeLayout;
		
		ImageView userHeadImageView;
		View viewMask;
		TextView userNameTextView;
		TextView publicTimeTextView;
		FrameLayout lightWallFrameLayout;
		LinearLayout lightWallPreLinearLayout;
		RelativeLayout lightWallRealRelativeLayout;
		ImageView lightWallImageView;
		ImageView praiseAnimationImageView;
		ImageView gifImageView;
		TextView lightwallPhotoDescriptionTextView;
		View lightwallPhotoDescriptionMarginBottomView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		View commentView;
		
		LinearLayout praiseLinearLayout;
		ImageView userPraiseImageView;
		TextView lightwallPhotoPraiseTextView;
		LinearLayout commentMoreLinearLayout;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		ImageView buttonMoreImageView;
	}
	
	/**
	 * View lookups for the header row, cached in its tag in the same way.
	 */
	class PersonalRankViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout rootViewRelativeLayout;
		TextView bezanTextView;
		ImageView bezanImageView;
		TextView bezanTotalTextView;
		TextView rankTextView;
	}
	
	/**
	 * True when the second DOWN comes within 450 ms of the first UP and lies less than 100 px from
	 * it. firstDown is not read.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, 
            MotionEvent secondDown) {
        boolean isDoubleTap = false;
        
        // 第二次点击，距离第一次点击时间较短
        if (secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            // Coordinates are truncated to ints before subtracting. Example: deltaX 60 and deltaY
            // 80 give 3600 + 6400 = 10000, which is not below 10000, so the taps are too far
            // apart.
            int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
            int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
            
            // 两次点击空间的距离差小于100像素
            isDoubleTap = ((deltaX * deltaX + deltaY * deltaY) < (100*100));
        }
        return isDoubleTap;
    }

	public class commentAtStyleSpan extends StyleSpan {
		// 不能缺少这个构造函数
		public commentAtStyleSpan(int style) {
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
			ds.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateDrawState(ds);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}
	}
	
/**
 * Colors the "nickname：" prefix of every comment with textview_color_transparent_85. It otherwise
 * behaves like the @-span above and also reads the adapter's context.
 */
public class commentStyleSpan extends StyleSpan {
	// 不能缺少这个构造函数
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
			ds.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateDrawState(ds);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}
	}

}
