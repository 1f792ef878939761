/*
 * Shows a user's published wall posts, plus a summary row, as rows of a list, and handles taps,
 * double taps and praise toggling on each post. getView picks one of two layouts from the item's
 * type. For a post it fills the author, the publish time, up to three comment previews, the praise
 * count and the first attached image. The touch listener on the image counts taps in fields the
 * adapter shares. The first release queues a message that the handler delivers to doHandlerStuff
 * 450 ms later, and that message opens the gallery only if neither a double tap nor a drag has set
 * its flag in the meantime. Image-load callbacks find the right placeholder and real-image layouts
 * by matching the URL each layout was tagged with, in two lists that getView keeps adding to.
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
 * BaseAdapter over a list of StarLightWallItem. Item type 0 draws a post row and item type 6 draws
 * the praise summary row. One set of gesture fields serves every row's image view, so only one tap
 * sequence can be tracked at a time across the whole list.
 */
public class MainPersonalUserFanWallPublishAdapter extends BaseAdapter {
    private static final String TAG = "MainPersonalUserFanWallPublishAdapter";
    /**
     * Star id sent with every praise request and put into the detail and rank intents under the
     * key "starid".
     */
    private int starid;
    private String userid;
    private GetUserInfoResponse getUserInfoResponse;
    /**
     * Server time as a decimal string of a long. getView passes it with each post's public_time to
     * StringUtil.friendlyTimeBefor. Null, empty or the literal "null" leaves the time label blank.
     */
    private String sysTime;
    private int from;
    /**
     * The adapter keeps the caller's list object itself, so changes the caller makes to that list
     * appear on the next getCount or getView call.
     */
    private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
    private Context context;
    private ImageManager imageManager;
    /**
     * Passed to every image loader call as its busy argument. Callers set it through setBusy, for
     * example while the list is scrolling.
     */
    private boolean isBusy;
    private RestHttpUtil restHttpUtil;
    private String channelId;
    private String imei;
    private String mac;
    /**
     * The Message.what value for the delayed single-tap message that doHandlerStuff turns into a
     * gallery launch.
     */
    private static final  int ON_GUANGYING_DETAIL = 10071;
    /**
     * Duration in milliseconds of the praise animation shown after a double tap, applied to both
     * its scale and alpha parts.
     */
    private static final  int ANIMATINO_SET_TIME = 1000;
    /**
     * Every placeholder layout that getView has bound to an image, each tagged with the URL it
     * currently shows. The image callback scans this list to size and show or hide the matching
     * placeholders. getView only adds to it and skips a layout that is already in it.
     */
    private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
    /**
     * Companion of the placeholder list for the layouts that hold the real image. The same URL tag
     * decides which of them the callback shows or hides.
     */
    private ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList = new ArrayList<RelativeLayout>();
    /**
     * Screen density from DisplayMetrics. It converts dp values to pixels: the 7 dp paddings and
     * the 200 dp default placeholder height.
     */
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    /**
     * The four paddings are all 7 dp in pixels. For example, density 2.0 gives 14 px and density
     * 3.0 gives 21 px. getView applies them to the post row by its view type.
     */
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;
    /**声明handler消息对象*/
    myHandler handler = new myHandler(MainPersonalUserFanWallPublishAdapter.this);
    /**
     * 450 ms. It is both the delay before a queued single tap is acted on and the longest gap
     * between the previous release and the next press that isConsideredDoubleTap accepts.
     */
    private final  int DOUBLE_TAP_TIMEOUT = 450;
    /**
     * Copy of the latest ACTION_DOWN, made with MotionEvent.obtain. ACTION_MOVE measures the drag
     * from it, and the double-tap test reads its time and position.
     */
    private MotionEvent mPreviousDownEvent;
    /**
     * Copy of the latest ACTION_UP. On the next release it becomes firstUpEvent, the earlier
     * release that the double-tap test compares with.
     */
    private MotionEvent mPreviousUpEvent;
    /**
     * Set true when the second release is judged a double tap. The pending single-tap message then
     * opens nothing. The next first release sets it back to false.
     */
    private boolean onDoubleTap = false;
    /**
     * Set by any real movement after a press. It is cleared only on a press that starts a new
     * cycle, when motionEventcount is 0.
     */
    private boolean onActionMove = false;
    /**
     * Counts releases within one tap cycle. 1 queues the single-tap message, 2 decides the double
     * tap, and both the handler and the second release reset it to 0.
     */
    private int motionEventcount = 0;
    
    /**
     * Stores the row data and the display context, takes the shared image loader and REST helper,
     * reads the channel and device identifiers that every praise request carries, and measures the
     * screen for image and padding sizes.
     */
    public MainPersonalUserFanWallPublishAdapter(Context context, String userid, int starid,
			GetUserInfoResponse getUserInfoResponse, String sysTime,
			int from,
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
        this.context = context;
        this.userid = userid;
        this.starid = starid;
        this.getUserInfoResponse = getUserInfoResponse;
        this.sysTime = sysTime;
        this.from = from;
        this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
        // The loader and the REST helper are shared instances fetched once, so every row and every
        // praise request uses the same objects.
        imageManager = IdolApplication.getImageLoader();
        restHttpUtil = RestHttpUtil.getInstance(context);
		channelId = IdolUtil.getChanelId(context.getApplicationContext());
		imei = IdolUtil.getIMEI(context.getApplicationContext());
		mac = IdolUtil.getMac(context.getApplicationContext());
		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
		Logger.LOG(TAG, ">>>>>imei ==" + imei);
		Logger.LOG(TAG, ">>>>>mac ==" + mac);
		
		// The default display's width becomes the width and height target for post images and the
		// cap for placeholder heights. It is read once, so a later rotation does not change these
		// values.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		// 7 dp converted to pixels and truncated by the int cast. With density 1.5, for example,
		// 10.5 becomes 10.
		leftPadding = (int)(dm.density * 7);
		rightPadding = (int)(dm.density * 7);
		topPadding = (int)(dm.density * 7);
		bottomPadding =(int)(dm.density * 7);
		Logger.LOG(TAG, ">>>>>leftPadding ==" + leftPadding);
		Logger.LOG(TAG, ">>>>>rightPadding ==" + rightPadding);
		Logger.LOG(TAG, ">>>>>topPadding ==" + topPadding);
		Logger.LOG(TAG, ">>>>>bottomPadding ==" + bottomPadding);
    }
    
    
    
    /**
     * Read by getView for each image load, so a change takes effect on the next bind, not on loads
     * already started.
     */
    public boolean isBusy() {
		return isBusy;
	}



	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}



	/**
	 * Returns the live list, not a copy. The image callbacks and getView still use whatever the
	 * caller does to it.
	 */
	public ArrayList<LinearLayout> getLightwallPreLinearLayoutArrayList() {
		return lightwallPreLinearLayoutArrayList;
	}



	/**
	 * Replaces the tracked placeholder list. Callbacks that run after this scan the new list, so
	 * layouts registered only in the old one are no longer updated.
	 */
	public void setLightwallPreLinearLayoutArrayList(
			ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList) {
		this.lightwallPreLinearLayoutArrayList = lightwallPreLinearLayoutArrayList;
	}



	public ArrayList<RelativeLayout> getLightwallRealRelativeLayoutArrayList() {
		return lightwallRealRelativeLayoutArrayList;
	}



	/**
	 * Replaces the tracked real-image list. The effect matches the placeholder setter.
	 */
	public void setLightwallRealRelativeLayoutArrayList(
			ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList) {
		this.lightwallRealRelativeLayoutArrayList = lightwallRealRelativeLayoutArrayList;
	}



	public int getStarid() {
		return starid;
	}



	/**
	 * Changes the star id for later bindings and clicks. Listeners that are already attached read
	 * the field when they fire, so they see the new value.
	 */
	public void setStarid(int starid) {
		this.starid = starid;
	}



	public GetUserInfoResponse getGetUserInfoResponse() {
		return getUserInfoResponse;
	}



	/**
	 * The summary row (item type 6) reads getFollow from this response on its next bind.
	 */
	public void setGetUserInfoResponse(GetUserInfoResponse getUserInfoResponse) {
		this.getUserInfoResponse = getUserInfoResponse;
	}



	public String getSysTime() {
		return sysTime;
	}



	/**
	 * Affects the relative times drawn on later binds only.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}



	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList() {
		return starInteractiveListItemArrayList;
	}



	/**
	 * The new list is read directly by getCount, getItem, getItemViewType and getView.
	 */
	public void setStarInteractiveListItemArrayList(
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
	}



	/**
	 * Runs on the handler's thread once the 450 ms single-tap delay has passed. It opens the image
	 * gallery only when the gesture was neither a drag (onActionMove) nor a double tap
	 * (onDoubleTap), then ends the tap cycle.
	 */
	public void doHandlerStuff(Message msg){
		switch(msg.what){
		case ON_GUANGYING_DETAIL:
			Logger.LOG(TAG, ">>>>>>====on_guangying_detail>>>>>>");
			if(!onActionMove){
				Logger.LOG(TAG, ">>>>>>====~onActionMove>>>>>>");
				if(!onDoubleTap){
					Logger.LOG(TAG, ">>>>>>====~onDoubleTap>>>>>>");
					
					// Keys must match those the touch listener puts into the message bundle:
					// "nickname" and "galleryurl".
					String nickname = msg.getData().getString("nickname");
					String galleryurl = msg.getData().getString("galleryurl");
			        ArrayList<String>  authorNameList = new ArrayList<String>();
			        ArrayList<String>  galleryurlList = new ArrayList<String>();
			        authorNameList.add(nickname);
			        galleryurlList.add(galleryurl);
					
					Intent intentImageGallery = new Intent();
					// The context may not be an Activity, and starting an activity from a
					// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
					intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentImageGallery.setClass(context, ImageGallery.class);
					intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
					intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
					// Both lists hold exactly one entry, so index 0 is the only valid starting
					// page.
					intentImageGallery.putExtra("currentIndex", 0);
					context.startActivity(intentImageGallery);
				}
			}
			// The tap cycle ends here whether or not the gallery opened, so the tap after a
			// drag starts a new cycle.
			motionEventcount = 0;
            break;
		}
	}
	
	@Override
	public int getCount() {
	    // A null list or an empty list both count as 0 rows.
	    return starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0 ? starInteractiveListItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ? starInteractiveListItemArrayList.get(position)
	             : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change whenever items are inserted or removed before
		// a row.
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        // The type comes from each item's own getItemType. BaseAdapter's default of 0 is used only
        // when the list is null or the position is past its end.
        return starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList.size() ? starInteractiveListItemArrayList.get(position).getItemType()
                : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // The list uses this to keep separate pools of recycled views, one per type. Every
        // getItemType value must lie in 0 to 6, and getView inflates layouts for types 0 and 6.
        return 7;
    }
    
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// Reads every field a post row needs at the top so that the listeners created below can
		// capture them as final locals.
		final StarLightWallItem starInteractive = starInteractiveListItemArrayList.get(position);
		
		
        final String _id = starInteractive.get_id();
        String text = starInteractive.getText();
        int attitude = starInteractive.getAttitude();
        
		String lightwallPhotoThumbnailUrl = null;
		String lightwallPhotoUrl = null;
		String lightwallPhotoOriginUrl = null;
		ImgItemwithId[] imgItemWithId = starInteractive.getImages();
		// Only the first image of a post is shown. Without an image entry or its URL object, all
		// three URLs stay null and the image area is hidden further down.
		if(imgItemWithId != null
				&& imgItemWithId.length > 0
				&& imgItemWithId[0].getImg_url() != null){
			lightwallPhotoThumbnailUrl = imgItemWithId[0].getImg_url().getThumbnail_pic();
			lightwallPhotoUrl = imgItemWithId[0].getImg_url().getMiddle_pic();
			lightwallPhotoOriginUrl = imgItemWithId[0].getImg_url().getOrigin_pic();
		}else{
			Logger.LOG(TAG, ">>>>>>>++++++====imgItemWithId == null>>>>>");
		}
		
		
		int lightwallPhotothumbnailwidth = 0;
		int lightwallPhotothumbnailheight = 0;
		
		int lightwallPhotowidth = 0;
		int lightwallPhotoheight = 0;
		int lightwallPhotoPreHeight = 0;
		
		int lightwallPhotooriginwidth = 0;
		int lightwallPhotooriginheight = 0;
		// Sizes come from the same first image. Any missing size object leaves its width and
		// height at 0.
		if(imgItemWithId != null
				&& imgItemWithId.length > 0
				&& imgItemWithId[0].getSize() != null){
			if(imgItemWithId[0].getSize().getThumbnail_pic() != null){
			    lightwallPhotothumbnailwidth = imgItemWithId[0].getSize().getThumbnail_pic().getWidth();
				lightwallPhotothumbnailheight = imgItemWithId[0].getSize().getThumbnail_pic().getHeight();
			}
			if(imgItemWithId[0].getSize().getMiddle_pic() != null){
				lightwallPhotowidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
				lightwallPhotoheight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
				// Height that keeps the middle image's aspect ratio at full screen width, capped
				// at a square. For example, with width 1080 a 600x400 image gives 1080*400/600 =
				// 720, and 800x1200 gives 1620, which is capped to 1080.
				lightwallPhotoPreHeight = (int) (deviceWidth * ((float)lightwallPhotoheight / lightwallPhotowidth));
				if(lightwallPhotoPreHeight > deviceWidth){
					lightwallPhotoPreHeight = deviceWidth;
				}
				
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoWidth ==>>>>>" + lightwallPhotowidth);
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoHeight ==>>>>>" + lightwallPhotoheight);
				Logger.LOG(TAG, ">>>>>>=====lightwallPhotoPreHeight ==>>>>>" + lightwallPhotoPreHeight);
			}
			if(imgItemWithId[0].getSize().getOrigin_pic() != null){
				lightwallPhotooriginwidth = imgItemWithId[0].getSize().getOrigin_pic().getWidth();
				lightwallPhotooriginheight = imgItemWithId[0].getSize().getOrigin_pic().getHeight();
			}
		}else{
			Logger.LOG(TAG, ">>>>>>>++++++++++====imgItemWithId == null>>>>>");
		}
		
		
		// Declared final so the click, touch and load listeners below can use this item's author
		// and comments.
		final UserInfo userinfo = starInteractive.getUserinfo();
		String public_time = starInteractive.getPublic_time();
		final UserCommentList userCommentList = starInteractive.getComments();
		int isattituded =  starInteractive.getIsattituded();
		
		Logger.LOG(TAG, ">>>>_id>>>" + _id);
		Logger.LOG(TAG, ">>>>text>>>" + text);
		Logger.LOG(TAG, ">>>>attitude>>>" + attitude);
		Logger.LOG(TAG, ">>>>imgItemWithId>>>" + Arrays.toString(imgItemWithId));
		if(userinfo != null){
		    Logger.LOG(TAG, ">>>>userInfo>>>" + userinfo.toString());
		}
		Logger.LOG(TAG, ">>>>public_time>>>" + public_time);
		// This block only logs the comment data. The display of comments is decided again further
		// down.
		if(userCommentList != null){
			Logger.LOG(TAG, ">>>>userCommentList ==" + userCommentList);
			UserComment[] userCommentArray = userCommentList.getList();
		    String allcount = userCommentList.getAllcount();
		    if(userCommentArray != null
		    		&& userCommentArray.length > 0){
		    	Logger.LOG(TAG, ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
		    }else{
		    	Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
		    }
		    Logger.LOG(TAG, ">>>>allcount == " + allcount);
		}else{
			Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
		}
		Logger.LOG(TAG, ">>>>isattituded>>>" + isattituded);
		
		// The same type that the list used to choose which recycled view to pass in, so
		// convertView, if not null, is a row of this same layout.
		int itemViewType = this.getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        switch (itemViewType) {
            case 0:
	            StarLightWallViewHolder holder;
	            // A new row is inflated and its views are looked up once. The holder is stored as
	            // the row's tag so that recycled rows skip findViewById.
	            if (convertView == null) {
	                convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fanwall_publish_list_item,
	                        null);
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
	                
	                convertView.setTag(holder);
	            } else {
	                holder = (StarLightWallViewHolder) convertView.getTag();
	            }
	            
	            // The item's view type sets the row padding. 1700 and 1701 leave out the bottom
	            // padding and 1704 adds it. Any other value keeps whatever padding the recycled
	            // view already has.
	            switch(starInteractive.getViewType()){
		            case 1700:
		            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, 0);
		            	break;
		            case 1701:
		            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, 0);
		            	break;
		            case 1704:
		            	holder.rootViewLinearLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		            	break;
	            }
	            // Listeners are attached again on every bind so that a recycled row opens the
	            // detail screen for its current post's _id, not the one it showed before.
	            holder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>rootViewRelativeLayout onClick>>>>");
				        //跳转到详情界面吧
				        Intent intent = new Intent();
				        intent.setClass(context, MainGuangyingDetail.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putInt("starid", starid);
				        bundle.putString("messageId", _id);
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
	            // Compares the signed-in user id, ignoring case, with the post author's id. A
	            // match broadcasts the delete action and anything else broadcasts the report
	            // action, both carrying the post _id. With no author info the click does nothing.
	            holder.buttonMoreImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 if(userinfo != null){
							 if(UserParamSharedPreference.getInstance().getUserId(context) != null
						        		&& UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userinfo.get_id()) ){
						        	Intent intent = new Intent();
						    		intent.setAction("tab_personal_pohoto_wall_item_delete");
						    		Bundle bundle = new Bundle();
						    		bundle.putString("_id", _id);
						    		intent.putExtras(bundle);
						    		context.sendBroadcast(intent);
						        }else{
						    		Intent intent = new Intent();
						    		intent.setAction("tab_personal_pohoto_wall_item_report");
						    		Bundle bundle = new Bundle();
						    		bundle.putString("_id", _id);
						    		intent.putExtras(bundle);
						    		context.sendBroadcast(intent);
						        }
						 }
						
					}
				});
	            // Comment previews: with at least one comment the total count and the comment area
	            // are shown. With a null list or an empty array every comment view is hidden
	            // again, since a recycled row may still show them.
	            if(userCommentList != null){
			    	UserComment[] userCommentArray = userCommentList.getList();
			    	if(userCommentArray != null 
			        		&& userCommentArray.length > 0){
			        	holder.lightwallPhotocommentMoreTextView.setVisibility(View.VISIBLE);
			    		// Shows the server's total count, not the number of previews, so 12
			    		// comments with 3 previews still show "12".
			    		holder.lightwallPhotocommentMoreTextView.setText(userCommentList.getAllcount() + "");
			    		holder.usercommentOneTextView.setVisibility(View.VISIBLE);
			    		holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
			    		holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
			    		holder.commentView.setVisibility(View.VISIBLE);
			    		holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.VISIBLE);

			    		// Branches on how many previews the server sent: one, two, or three and
			    		// more. The last branch reads only indices 0 to 2, so further entries are
			    		// ignored.
			    		if(userCommentArray.length == 1){
			    			holder.usercommentOneTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
			    			String commentOneText = userCommentArray[0].getText();
			    			StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
				    		if(recommentOne != null
				    				&& recommentOne.getUserinfo() != null){
				    			Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
				        		// Builds "nickname：@repliedNickname text". For author "Ann", reply
				        		// target "Bo" and text "hi", the string is "Ann：@Bo hi". The first
				        		// span covers 0 to 4 ("Ann："), the second covers 4 to 7 ("@Bo"),
				        		// and the rest keeps the TextView's own style.
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" + "@"  + recommentOne.getUserinfo().getNickname() + " " + commentOneText);
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@"  + recommentOne.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentOneTextView.setText(ssb);
			    				// LinkMovementMethod lets the TextView pass touch events to the
			    				// spans in its text.
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
				    			// Without a reply target the text is "nickname：text" and only the
				    			// nickname span is applied. For "Ann" and "hi" that is "Ann：hi"
				    			// with a span from 0 to 4.
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "："  + commentOneText );
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentOneTextView.setText(ssb);
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
				    		// Hidden again here because a recycled row may have shown all three
				    		// previews for an earlier post.
				    		holder.usercommentTwoTextView.setVisibility(View.GONE);
				    		holder.usercommentThreeTextView.setVisibility(View.GONE);
				    		
			    		}else if(userCommentArray.length == 2){
			    			holder.usercommentOneTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
			    			String commentOneText = userCommentArray[0].getText();
			    			StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
			    			if(recommentOne != null
				    				&& recommentOne.getUserinfo() != null){
				    			Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "：" +  "@" +  recommentOne.getUserinfo().getNickname() + " " + commentOneText);
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@" +  recommentOne.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentOneTextView.setText(ssb);
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "："  + commentOneText );
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentOneTextView.setText(ssb);
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
			    			// The second preview is built by the same rules as the first, from
			    			// index 1.
			    			holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentTwoUserInfo = userCommentArray[1].getUserinfo();
			    			String commentTwoText = userCommentArray[1].getText();
			    			StarLightWallCommentReply recommentTwo = userCommentArray[1].getRecomment();
			    			if(recommentTwo != null
				    				&& recommentTwo.getUserinfo() != null){
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname() + " " + commentTwoText);
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentTwoUserInfo.getNickname() + "：").length(), (commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentTwoTextView.setText(ssb);
			    				holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "："  + commentTwoText );
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentTwoTextView.setText(ssb);
			    				holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
			    			// With exactly two comments the third preview row is hidden.
			    			holder.usercommentThreeTextView.setVisibility(View.GONE);						    		
			    		}else{
			    			holder.usercommentOneTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentOneUserInfo = userCommentArray[0].getUserinfo();
			    			String commentOneText = userCommentArray[0].getText();
			    			StarLightWallCommentReply recommentOne = userCommentArray[0].getRecomment();
			    			if(recommentOne != null
				    				&& recommentOne.getUserinfo() != null){
				    			Logger.LOG(TAG, ">>>>>====recomment != null>>>>");
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "："  + "@" + recommentOne.getUserinfo().getNickname() + " " + commentOneText );
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentOneUserInfo.getNickname() + "：").length(), (commentOneUserInfo.getNickname() + "：" + "@" + recommentOne.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentOneTextView.setText(ssb);
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			Logger.LOG(TAG, ">>>>>====recomment == null>>>>");
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentOneUserInfo.getNickname() + "："  + commentOneText);
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentOneUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentOneTextView.setText(ssb);
			    				holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
			    			holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentTwoUserInfo = userCommentArray[1].getUserinfo();
			    			String commentTwoText = userCommentArray[1].getText();
			    			StarLightWallCommentReply recommentTwo = userCommentArray[1].getRecomment();
			    			if(recommentTwo != null
				    				&& recommentTwo.getUserinfo() != null){
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname() + " " + commentTwoText);
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentTwoUserInfo.getNickname() + "：").length(), (commentTwoUserInfo.getNickname() + "：" + "@" + recommentTwo.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentTwoTextView.setText(ssb);
			    				holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentTwoUserInfo.getNickname() + "："  + commentTwoText );
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentTwoUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentTwoTextView.setText(ssb);
			    				holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
			    			holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
			    			UserInfo commentThreeUserInfo = userCommentArray[2].getUserinfo();
			    			String commentThreeText = userCommentArray[2].getText();
			    			StarLightWallCommentReply recommentThree = userCommentArray[2].getRecomment();
			    			if(recommentThree != null
				    				&& recommentThree.getUserinfo() != null){
				        		SpannableStringBuilder ssb = new SpannableStringBuilder(commentThreeUserInfo.getNickname() + "：" + "@" + recommentThree.getUserinfo().getNickname() + " " + commentThreeText );
				        		//设置评论昵称的样式
				    			ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentThreeUserInfo.getNickname() + "：").length(),
				    	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    			//设置评论的@的昵称的样式
				    			ssb.setSpan(new commentAtStyleSpan(android.graphics.Typeface.NORMAL), (commentThreeUserInfo.getNickname() + "：").length(), (commentThreeUserInfo.getNickname() + "：" + "@" + recommentThree.getUserinfo().getNickname()).length(),
				     	                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    				holder.usercommentThreeTextView.setText(ssb);
			    				holder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}else{
				    			SpannableStringBuilder ssb = new SpannableStringBuilder(commentThreeUserInfo.getNickname() + "："  + commentThreeText );
			    				ssb.setSpan(new commentStyleSpan(android.graphics.Typeface.NORMAL), 0, (commentThreeUserInfo.getNickname() + "：").length(),
			    		                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);						
			    				holder.usercommentThreeTextView.setText(ssb);
			    				holder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
				    		}
			    			
			    		}
			        }else{
			        	holder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
			    		holder.usercommentOneTextView.setVisibility(View.GONE);
			    		holder.usercommentTwoTextView.setVisibility(View.GONE);
			    		holder.usercommentThreeTextView.setVisibility(View.GONE);
			    		holder.commentView.setVisibility(View.GONE);
			    		holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
			        }
				}else{
					holder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
		    		holder.usercommentOneTextView.setVisibility(View.GONE);
		    		holder.usercommentTwoTextView.setVisibility(View.GONE);
		    		holder.usercommentThreeTextView.setVisibility(View.GONE);
		    		holder.commentView.setVisibility(View.GONE);
		    		holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
				}
				// Avatar: a thumbnail URL that is null, empty or the literal "null" falls back to
				// the default avatar drawable, so a recycled row never keeps an earlier user's
				// face.
				if(userinfo != null
						&& userinfo.getImage() != null){
					String userHeadUrl = userinfo.getImage().getThumbnail_pic();
					if(userHeadUrl != null 
							&& !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")){
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						// The loader reads the URL and the placeholder from the view's ImageTag,
						// so the tag must be set before load is called.
						holder.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(holder.userHeadImageView, isBusy());
					}else{
					    imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
				}
				
				// The overlay on the avatar opens the author's profile. With no author info it
				// does nothing.
				holder.viewMask.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    if(userinfo == null){
					        return;
					    }
					    Intent intent = new Intent();
					    intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putString("userid", userinfo.get_id());
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
				
				if(userinfo != null){
					holder.userNameTextView.setText(userinfo.getNickname());
					holder.userNameTextView.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE rather than GONE keeps the name's space, so the rest of the header
					// does not move.
					holder.userNameTextView.setVisibility(View.INVISIBLE);
				}
				
				// Both values are parsed with Long.parseLong, so they must be plain decimal
				// numbers once they pass the null, empty and "null" checks.
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")
						&& public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
					String publicTimeValue = StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime));
					holder.publicTimeTextView.setText(publicTimeValue);
				}else{
					holder.publicTimeTextView.setText("");
				}
				
				// Final copies of this row's views for the gesture and praise listeners, which run
				// after the holder may have been rebound.
				final ImageView userPraiseImageView = holder.userPraiseImageView;
				final TextView lightwallPhotoPraiseTextView = holder.lightwallPhotoPraiseTextView;
				final ImageView praiseAnimationImageView = holder.praiseAnimationImageView;
				
				// The image area is shown only when both the middle and the original URL exist.
				// The middle picture is displayed and the original is what the gallery opens.
				if(imgItemWithId != null
						&& lightwallPhotoUrl != null
						&& lightwallPhotoOriginUrl != null){
					Logger.LOG(TAG, ">>>>>>>imgItemWithId != null>>>>>>>");
					Logger.LOG(TAG, ">>>>>>>lightwallPhotoUrl != null>>>>>>>");
					Logger.LOG(TAG, ">>>>>>>lightwallPhotoOriginUrl != null>>>>>>>");
					holder.lightWallFrameLayout.setVisibility(View.VISIBLE);
					
					// The placeholder and real-image layouts are tagged with the middle URL. The
					// load callback compares each layout's tag with the loaded URL to find the
					// rows it belongs to, and a recycled row's tag is overwritten here so it
					// follows its new post.
					holder.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);
					// contains compares view objects, so each layout object is registered once,
					// however often its row is rebound.
					if(!lightwallPreLinearLayoutArrayList.contains(holder.lightWallPreLinearLayout)){
						lightwallPreLinearLayoutArrayList.add(holder.lightWallPreLinearLayout);
					}
					holder.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);
					if(!lightwallRealRelativeLayoutArrayList.contains(holder.lightWallRealRelativeLayout)){
						lightwallRealRelativeLayoutArrayList.add(holder.lightWallRealRelativeLayout);
					}
					
					// Shows the GIF badge when the middle URL ends in "gif". The check is
					// case-sensitive, so "GIF" does not match.
					if(lightwallPhotoUrl.endsWith("gif")){
						holder.gifImageView.setVisibility(View.VISIBLE);
					}else{
						holder.gifImageView.setVisibility(View.INVISIBLE);
					}
					
				    // The image is requested at deviceWidth by deviceWidth, with the loading
				    // drawable as both placeholder and error image.
				    ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth,deviceWidth, R.drawable.idol_photo_loading_default);
				    imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
				    imageTagFactory.setImageScaleType(10072);
					ImageTag imageTag =  imageTagFactory.build(lightwallPhotoUrl, context);
					holder.lightWallImageView.setTag(imageTag);
					// The callback gets a status. The log text names 1 default, 2 cached, 3 loaded
					// and 4 failed. For 1 and 4 the matching placeholders are sized and shown and
					// the real layouts hidden. For 2 and 3 the opposite happens. Matching is by
					// URL, ignoring case, so every tracked row showing the same URL changes
					// together.
					imageManager.getLoader().load(holder.lightWallImageView, isBusy(), new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
							ImageTag imageTag = (ImageTag)imageView.getTag();
							String  url = imageTag.getUrl();
							Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							if(status == 1){
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String preLinearLayoutTag = (String) preLinearLayout.getTag();
									if(preLinearLayoutTag != null
											&& url != null
											&& preLinearLayoutTag.equalsIgnoreCase(url)){
										// Placeholder height defaults to 200 dp, for example 600
										// px at density 3. The middle image's size replaces it
										// when known, by the same ratio-and-cap rule used for the
										// row.
										int tempLightwallPhotoPreHeight = (int) (200 * density);
										if(imgItemWithId != null
												&& imgItemWithId.length > 0
												&& imgItemWithId[0].getSize() != null
												&& imgItemWithId[0].getSize().getMiddle_pic() != null){
											int tempLightwallPhotowidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int tempLightwallPhotoheight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											// Example: width 720 and a middle image of 1000x500
											// give 720*500/1000 = 360 px. A taller-than-wide image
											// is capped at 720.
											tempLightwallPhotoPreHeight = (int) (deviceWidth * ((float)tempLightwallPhotoheight / tempLightwallPhotowidth));
											if(tempLightwallPhotoPreHeight > deviceWidth){
												tempLightwallPhotoPreHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = tempLightwallPhotoPreHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String realRelativeLayoutTag = (String) realRelativeLayout.getTag();
									if(realRelativeLayoutTag != null
											&& url != null
											&& realRelativeLayoutTag.equalsIgnoreCase(url)){
										// The real layout stays hidden until a later callback with
										// status 2 or 3 for the same URL shows it.
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}else if(status == 2){
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String preLinearLayoutTag = (String) preLinearLayout.getTag();
									if(preLinearLayoutTag != null
											&& url != null
											&& preLinearLayoutTag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String realRelativeLayoutTag = (String) realRelativeLayout.getTag();
									if(realRelativeLayoutTag != null
											&& url != null
											&& realRelativeLayoutTag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 3){
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String preLinearLayoutTag = (String) preLinearLayout.getTag();
									if(preLinearLayoutTag != null
											&& url != null
											&& preLinearLayoutTag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String realRelativeLayoutTag = (String) realRelativeLayout.getTag();
									if(realRelativeLayoutTag != null
											&& url != null
											&& realRelativeLayoutTag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 4){
								Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for (int i = 0; i < lightwallPreLinearLayoutArrayList.size(); i++) {
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String preLinearLayoutTag = (String) preLinearLayout.getTag();
									if(preLinearLayoutTag != null
											&& url != null
											&& preLinearLayoutTag.equalsIgnoreCase(url)){
										// A failed load gets the same sized placeholder as the
										// default status, so the row keeps its expected height
										// instead of collapsing.
										int tempLightwallPhotoPreHeight = (int) (200 * density);
										if(imgItemWithId != null
												&& imgItemWithId.length > 0
												&& imgItemWithId[0].getSize() != null
												&& imgItemWithId[0].getSize().getMiddle_pic() != null){
											int tempLightwallPhotowidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int tempLightwallPhotoheight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											tempLightwallPhotoPreHeight = (int) (deviceWidth * ((float)tempLightwallPhotoheight / tempLightwallPhotowidth));
											if(tempLightwallPhotoPreHeight > deviceWidth){
												tempLightwallPhotoPreHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = tempLightwallPhotoPreHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								for (int i = 0; i < lightwallRealRelativeLayoutArrayList.size(); i++) {
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String realRelativeLayoutTag = (String) realRelativeLayout.getTag();
									if(realRelativeLayoutTag != null
											&& url != null
											&& realRelativeLayoutTag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					
					
					
					
					// Tap handling for the image. Returning true consumes every event, so the view
					// receives the full press, move and release sequence. Tap state is kept in
					// adapter fields, not per view.
					holder.lightWallImageView.setOnTouchListener(new View.OnTouchListener() {

						@SuppressLint("Recycle")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
						    if (event.getAction() == MotionEvent.ACTION_DOWN)
						    {
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_down=============");
						    	
						        // The framework reuses the MotionEvent it passes in, so a copy is
						        // kept to read the press time and position later.
						        mPreviousDownEvent = MotionEvent.obtain(event);
						        // Only a press that starts a new cycle clears the drag flag. The
						        // second press of a double tap keeps any drag seen during the
						        // first.
						        if(motionEventcount == 0){
						        	onActionMove = false;
						        }

						    } else if (event.getAction() == MotionEvent.ACTION_UP) {
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_up=============");
						        // Keeps the previous release before it is replaced, so the
						        // double-tap test can measure the gap from that release to the
						        // latest press.
						        MotionEvent firstUpEvent = mPreviousUpEvent;
						        mPreviousUpEvent = MotionEvent.obtain(event);

						        // check previous up, and handle if this is a double tap
						        motionEventcount++;
						        if(motionEventcount == 1){
						        	//单击事件
						        	Logger.LOG(TAG, ">>>>>>>++++Single click=============");
						        	onDoubleTap = false;
						        	
						        	// First release: queue the gallery launch for 450 ms later
						        	// instead of opening it now, so a second tap in that window
						        	// can cancel it.
						        	Message message = Message.obtain();
						    	    message.what = ON_GUANGYING_DETAIL;
						    	    
						    	    String nickname = userinfo != null ? userinfo.getNickname() : null;
						    	    // The gallery gets the original-size URL and the author's
						    	    // nickname, which is null when the post has no author info.
						    	    String galleryurl = imgItemWithId[0].getImg_url().getOrigin_pic();
						    	    Bundle date  = new Bundle();
							    	date.putString("nickname", nickname);
						    	    date.putString("galleryurl", galleryurl);
						    		message.setData(date);
						    		
						    		handler.sendMessageDelayed(message, DOUBLE_TAP_TIMEOUT);
						        }else if(motionEventcount == 2){
						        	//双击事件
						            if (isConsideredDoubleTap(mPreviousDownEvent, firstUpEvent, mPreviousDownEvent)) {
						            	Logger.LOG(TAG, ">>>>>>>>>++++Double click=============");
						            	onDoubleTap = true;
						            	
						                // Without a network the double tap shows a toast and
						                // changes nothing, and no animation plays.
						                if(IdolUtil.checkNet(context)){
									    	// The heart scales from 0 to full size about its
									    	// centre while fading from 0.1 to full opacity over
									    	// 1000 ms. The view is shown when the animation starts
									    	// and hidden again when it ends.
									    	Animation animationScale = AnimationUtil.getInstance().newScaleAnimation(ANIMATINO_SET_TIME, 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					                          Animation animationAlpha = AnimationUtil.getInstance().newAlphaAnimation(ANIMATINO_SET_TIME, 0.1f, 1.0f);
					                          AnimationSet animationSet = new AnimationSet(true);
					                          animationSet.addAnimation(animationScale);
					                          animationSet.addAnimation(animationAlpha);
					                          animationSet.setDuration(ANIMATINO_SET_TIME);
					                          animationSet.setAnimationListener(new Animation.AnimationListener() {
												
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
									    	
									        // A double tap only adds a praise and never removes
									        // one. If the post is already praised, only the
									        // animation plays.
									        if(starInteractive.getIsattituded() == 1){
									        	Logger.LOG(TAG, ">>>>>>>>>====++++已点赞>>>>>>>");
									        }else if(starInteractive.getIsattituded() == 0){
									        	Logger.LOG(TAG, ">>>>>>>>>====++++未点赞>>>>>>>");
											    imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
											    
											    // Local state and the icon are updated before the
											    // request is sent. The response and any
											    // RestException are only logged, so the row keeps
											    // the new count either way.
											    starInteractive.setIsattituded(1);
											    int praiseno = starInteractive.getAttitude() + 1;
											    starInteractive.setAttitude(praiseno);
											    
											    if(starInteractive.getAttitude() > 0){
											    	Logger.LOG(TAG, ">>>>>>======starInteractive.getAttitude() > 0======");
											    	lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
											    	lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
											    }else{
											    	Logger.LOG(TAG, ">>>>>>======starInteractive.getAttitude() <= 0 ======");
											    	lightwallPhotoPraiseTextView.setVisibility(View.GONE);
											    }
											    
												// The fifth builder argument is "1" here and "0" on
												// the un-praise path of the praise button. Together
												// with the post _id it tells the server which action
												// to record.
												UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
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
						                	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
						                }
						            }
						            // The cycle ends after the second release whatever the
						            // outcome, so a third tap starts a new single-tap cycle.
						            motionEventcount = 0;
						        }else{
						        	Logger.LOG(TAG, ">>>>>>>>>++++motionEventcount error=============");
						        	motionEventcount = 0;
						        }

						    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move=============");
						    	
						    	// Offset from the latest press, not from the previous move event,
						    	// so a finger that drifts and comes back still counts as having
						    	// moved.
						    	float deltaMoveX = event.getX() - mPreviousDownEvent.getX();
						    	float deltaMoveY = event.getY() - mPreviousDownEvent.getY();
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getX()==" + event.getX());
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getX()==" + mPreviousDownEvent.getX());
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move event.getY()==" + event.getY());
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move mPreviousDownEvent.getY()==" + mPreviousDownEvent.getY());
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move moveX==" + deltaMoveX);
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move moveY==" + deltaMoveY);
						    	// The squared distance is enough here, since it is only tested for
						    	// being above zero.
						    	float deltaDistance = deltaMoveX * deltaMoveX + deltaMoveY * deltaMoveY;
						    	Logger.LOG(TAG, ">>>>>>>>>++++action_move deltaDistance==" + deltaDistance);
						    	Logger.LOG(TAG, ">>>>>>>>>++++event.getEventTime==" + event.getEventTime());
						    	Logger.LOG(TAG, ">>>>>>>>>++++mPreviousDownEvent.getEventTime==" + mPreviousDownEvent.getEventTime());
						    	long deltaTime = event.getEventTime() - mPreviousDownEvent.getEventTime();
						    	Logger.LOG(TAG, ">>>>>>>>>++++deltaTime==" + deltaTime);
						    	// Any move with a positive time and a non-zero offset from the
						    	// last DOWN marks the gesture as a drag. The pending single-tap
						    	// message then opens nothing. The flag stays set until the next
						    	// DOWN that starts a new tap cycle clears it.
						    	if(deltaTime > 0 && deltaDistance > 0){
						    		onActionMove = true;
						    	}
						    	
						    }

						    return true;
						}
					});
				}else{
					Logger.LOG(TAG, ">>>>>>>imgItemWithId == null>>>>>>>");
					holder.lightWallFrameLayout.setVisibility(View.GONE);
				}
				
				// The description is set on every bind, including null, so a recycled row never
				// keeps an earlier post's text.
				holder.lightwallPhotoDescriptionTextView.setText(text);
				// The praise count is shown only when positive. At 0 the label is removed from the
				// layout.
				if(starInteractive.getAttitude() > 0){
					holder.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
					holder.lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
			    }else{
			    	holder.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
			    }
			    
				// The icon follows the server's isattituded value. Values other than 0 and 1 leave
				// the recycled row's icon unchanged.
				if(isattituded == 1){
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
				}else if(isattituded == 0){
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView), R.drawable.idol_lightwall_bt_like);
				}
				// The praise button toggles: praised goes to un-praised with "0", and un-praised
				// goes to praised with "1". The icon, the count and the item change locally first,
				// then the request is sent. isFastDoubleClick(1000) drops clicks that come too
				// fast one after another.
				holder.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!IdolUtil.isFastDoubleClick(1000)){
							if(IdolUtil.checkNet(context)){
						        if(starInteractive.getIsattituded() == 1){
						        	imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_like);
						        	
						        	starInteractive.setIsattituded(0);
						        	// The count never drops below 0. An attitude of 0 stays 0
						        	// instead of becoming -1.
						        	int praiseno = (starInteractive.getAttitude() - 1 < 0) ? 0 : (starInteractive.getAttitude() - 1);
						        	starInteractive.setAttitude(praiseno);
						        	
						        	if(starInteractive.getAttitude() > 0){
						        		lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
								    	lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
								    }else{
								    	lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								    }
						        	
						        	UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "0", _id).create();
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
						        }else if(starInteractive.getIsattituded() == 0){
		                            // A one-time hint: while the shared-preference flag is true, a
		                            // toast suggests double-tapping to praise, and the flag is
		                            // then cleared so the hint does not repeat.
		                            if(UsercommonSharedPreference.getInstance().getNeedPraiseParam(context)){
		                            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_double_click_to_praise));
		                        		UsercommonSharedPreference.getInstance().setNeedPraiseParam(context, false);
		                            }
		                            
		
								    imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView), R.drawable.idol_lightwall_bt_liked);
								    starInteractive.setIsattituded(1);
								    int praiseno = starInteractive.getAttitude() + 1;
								    starInteractive.setAttitude(praiseno);
								    
								    if(starInteractive.getAttitude() > 0){
								    	lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
								    	lightwallPhotoPraiseTextView.setText(starInteractive.getAttitude() + "");
								    }else{
								    	lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								    }
								    
								    UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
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
			                	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
			                }
						}
					}
				});
				
				// Each comment preview opens the same post detail screen as the row itself, with
				// the same starid and messageId extras.
				holder.usercommentOneTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						//跳转到详情界面吧
				        Intent intent = new Intent();
				        intent.setClass(context, MainGuangyingDetail.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putInt("starid", starid);
				        bundle.putString("messageId", _id);
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
				
				holder.usercommentTwoTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						//跳转到详情界面吧
				        Intent intent = new Intent();
				        intent.setClass(context, MainGuangyingDetail.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putInt("starid", starid);
				        bundle.putString("messageId", _id);
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
				
				holder.usercommentThreeTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentLinearLayout onclick>>>>");
						//跳转到详情界面吧
				        Intent intent = new Intent();
				        intent.setClass(context, MainGuangyingDetail.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putInt("starid", starid);
				        bundle.putString("messageId", _id);
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
				
				// The comment-count area also leads to the post detail screen, where the full
				// comment list lives.
				holder.commentMoreLinearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.commentMoreLinearLayout onclick>>>>");
						//跳转到详情界面吧
				        Intent intent = new Intent();
				        intent.setClass(context, MainGuangyingDetail.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        Bundle bundle = new Bundle();
				        bundle.putInt("starid", starid);
				        bundle.putString("messageId", _id);
				        intent.putExtras(bundle);
				        context.startActivity(intent);
					}
				});
				
				break;
			
            // Item type 6 is the summary row. It uses its own layout and holder and so never
            // shares recycled views with post rows.
            case 6:
                PersonalRankViewHolder personalRankViewHolder;
	            if (convertView == null) {
	                convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fanwall_publish_list_item_title,
	                        null);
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
	            // Tapping the summary row opens the ranking screen for the current star id.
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
	            // Shows the bezan count from the follow data. When the response or its follow part
	            // is null the text is not touched, so it keeps its layout default or a recycled
	            // value.
	            if(getUserInfoResponse != null 
	            		&& getUserInfoResponse.getFollow() != null){
	            	Logger.LOG(TAG, ">>>>>>++++++++++getUserInfoResponse !=null>>>>>>");
	            	personalRankViewHolder.bezanTotalTextView.setText(getUserInfoResponse.getFollow().getBezan_num() + "");
					
				}else{
					Logger.LOG(TAG, ">>>>>>++++++++++getUserInfoResponse ==null>>>>>>");
				}
            	break;
        }
        // For item types with no case in the switch, the view passed in is returned unchanged.
        return convertView;
    }
	
	/**
	 * True when the later press came at most 450 ms after the earlier release and lies less than
	 * 100 px from it, measured as squared distance under 10000. Example: a release at (200,300) at
	 * t=1000 and a press at (260,380) at t=1300 give dt 300 and 60²+80² = 10000, which is not
	 * below 10000, so the result is false. Coordinates are truncated to int before subtracting.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		boolean isDoubleTap = false;
	    if(secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT){
	    	int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
	        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
	        isDoubleTap = (deltaX * deltaX + deltaY * deltaY < 100 * 100);
	    }
        return isDoubleTap;
    }
	
	
	/**
	 * Static nested class, so it holds no implicit reference to the adapter. The adapter passes
	 * itself to the WeakReferenceHandler constructor, and handleMessage receives it as t and
	 * forwards each message to doHandlerStuff.
	 */
	static private class myHandler extends WeakReferenceHandler<MainPersonalUserFanWallPublishAdapter> {
        public myHandler(MainPersonalUserFanWallPublishAdapter t) {
            super(t);
        }
        
        @Override
		public void handleMessage(MainPersonalUserFanWallPublishAdapter t, Message msg) {
        	t.doHandlerStuff(msg);
		}
    }
	
	/**
	 * Cached view references for a post row, filled once when the row is inflated and stored as
	 * the row's tag. The field set must match the ids in
	 * main_personal_user_fanwall_publish_list_item.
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
	 * Cached views for the summary row inflated from the title layout. getView writes only the
	 * root click listener and the bezan total text.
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
	 *自定义CharacterStyle类重写其updateDrawState方法 实现对评论涉及文字的昵称部分进行特殊设置 
	 */
	public  class commentStyleSpan extends StyleSpan {  
	      /**
	       * StyleSpan whose draw and measure passes also set the paint color from
	       * textview_color_transparent_85. getView applies it to the commenter's nickname and the
	       * full-width colon. Its methods reach the resources through the adapter's context, since
	       * this is an inner class.
	       */
	      public commentStyleSpan(int style) {
			super(style);
	      }
	
	    /**
	     * The describeContents, getSpanTypeId, getStyle and writeToParcel overrides here just
	     * return or call the StyleSpan versions unchanged.
	     */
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
			// The color is set before the superclass applies the bold or italic style, so both
			// changes reach the same TextPaint on every draw.
			ds.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));        //覆写父类方法
			super.updateDrawState(ds);
	    }  
	  
	    @Override  
	    public void updateMeasureState(TextPaint paint) {
			// Measuring uses the same color so that draw and measure stay consistent for the same
			// text range.
			paint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));          //覆写父类方法
			super.updateMeasureState(paint);
	    }  
	  
	    @Override  
	    public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
	    }  
	    
	    
	}
	
	/**
	 *自定义CharacterStyle类重写其updateDrawState方法 实现对回复评论涉及文字的@昵称部分进行特殊设置 
	 */
	public  class commentAtStyleSpan extends StyleSpan {  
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
			// The red color is set on every draw call, so spans already on screen pick up the
			// resource's current value when they are drawn again.
			ds.setColor(context.getResources().getColor(R.color.idol_normal_color_red));        //覆写父类方法
			super.updateDrawState(ds);
	    }  
	  
	    @Override  
	    public void updateMeasureState(TextPaint paint) {
			// Measuring sets the same red, so measurement and drawing use one paint state for the
			// "@nickname" range.
			paint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));          //覆写父类方法
			super.updateMeasureState(paint);
	    }  
	  
	    @Override  
	    public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
	    }  
	    
	    
	}
	
}
