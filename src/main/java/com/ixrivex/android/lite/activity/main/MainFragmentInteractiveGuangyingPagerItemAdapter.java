/*
 * Binds StarLightWallItem posts to ListView rows and reacts to taps on them. It opens the detail,
 * profile and gallery screens, toggles a like both locally and through UserPraiseRequest, and
 * broadcasts menu and share actions. getView picks one of three holder classes by getItemViewType,
 * gets back the holder stored in a recycled row's tag, and rebinds the header, photo, caption,
 * like count and up to three comments. Photo rows register their placeholder and real-photo
 * layouts in two adapter-wide lists tagged with the photo URL, so the image loader's status
 * callback can switch every row showing that URL at once. Photo taps run a small state machine in
 * adapter fields: the first release posts a message delayed by 450 ms to handler, a quick second
 * release counts as a double tap that likes the post, and doHandlerStuff opens the gallery only if
 * neither a move nor a double tap came between. The constructor registers a broadcast receiver, so
 * the owner must call unregisterReceiver when done.
 */
package com.ixrivex.android.lite.activity.main;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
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
import com.ixrivex.android.util.view.RoundedImageView;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter for the light wall items of the interactive tab.
 * Binds StarLightWallItem entries to list rows in one of three layouts chosen by getItemViewType.
 * Type 0 is the full interactive row. Type 1 answers every tap with the guangying_photo_uploading
 * toast. Type 2 is the full row in the photo_real layout. Every bind resets visibility, text and
 * listeners on the reused holder, because a recycled row still carries the state of the item it
 * showed before.
 */
public class MainFragmentInteractiveGuangyingPagerItemAdapter extends BaseAdapter {



	/**
	 * Log tag for the receiver, the constructor and doHandlerStuff; getView logs under the same
	 * text written out as a literal each time, so renaming this constant does not change those log
	 * lines.
	 */
	private static final String TAG = "MainFragmentInteractiveGuangyingPagerItemAdapter";

	/**
	 * Used to inflate rows, read resources and colors, send broadcasts and start activities. Every
	 * startActivity here sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is
	 * not an Activity. The receiver is registered on this context, so unregisterReceiver must use
	 * this same object.
	 */
	private Context context;
	/**
	 * Fixed for the adapter's life; sent as the starid extra to MainGuangyingDetail and as one of
	 * the arguments of every UserPraiseRequest built for a like or an unlike.
	 */
	private int starid;
	/**
	 * Reference time handed to friendlyTimeBefor as its second argument. Replaced through
	 * setSysTime, which only affects rows bound afterwards; rows already on screen keep the label
	 * computed from the old value until the list rebinds them.
	 */
	private String sysTime;
	/**
	 * Carries every like and unlike request built in the praise listeners; its callbacks only log,
	 * so no state here depends on a response arriving.
	 */
	private RestHttpUtil restHttpUtil;
	/**
	 * Shared loader from IdolApplication, used two ways: URL loads driven by the ImageTag stored
	 * on an ImageView's tag, and drawing a resource drawable straight into a view through
	 * cacheResourceImage.
	 */
	private ImageManager imageManager;
	/**
	 * channelId, imei and mac are read once from IdolUtil in the constructor and passed, together
	 * with starid, as the first arguments of every UserPraiseRequest.Builder; they are only logged
	 * otherwise.
	 */
	private String channelId;
	private String imei;
	private String mac;
 
	/**
	 * Converts the dp constants used here into pixels: the 7 dp row padding and the 200 dp
	 * fallback height of the photo placeholder.
	 */
	private float density;//屏幕密度
	/**
	 * Serves three roles: the requested decode size of each main photo, deviceWidth by
	 * deviceWidth; the assumed displayed photo width when a placeholder height is scaled from the
	 * picture's aspect ratio; and the cap on that height, so a placeholder is never taller than it
	 * is wide.
	 */
	private int deviceWidth;//屏幕宽度 px 
	private int deviceHeight;//屏幕高度 px 
	
	/**
	 * The what value of the message posted by a first tap release on a photo; doHandlerStuff acts
	 * on no other value and ignores everything else.
	 */
	private final static int ON_GUANGYING_DETAIL = 10071;
	
	/**
	 * Each side is (int)(density * 7), truncated rather than rounded: a density of 2.625 gives
	 * 18.375 and is stored as 18 px. Applied only to the type-0 root layout in getView, according
	 * to the item's getViewType.
	 */
	private int leftPadding;//light wall的左padding=7dp
	private int rightPadding;//light wall的右padding=7dp
	private int topPadding;//light wall的顶padding=7dp
	private int bottomPadding;//light wall的底padding=7dp
	
 
	/**
	 * Kept so unregisterReceiver can pass exactly the instance the constructor registered; Android
	 * matches receivers by instance, so a new one would not be found.
	 */
	private InteractiveAdapterReceiver interactiveAdapterReceiver;
	
	/**
	 * Its only instance is created and registered by the constructor and removed by
	 * unregisterReceiver. Being an inner class it holds the adapter, so while registered the
	 * context keeps this adapter reachable.
	 */
	class InteractiveAdapterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		 

			// This string must match the action added to the filter in the constructor exactly.
			// For that action the receiver only logs.
			// Only this one action is acted on, and it is only logged. Any other action falls
			// through with no effect.
			if (intent.getAction().equals(
					"tab_interactive_pohoto_wall_item_publish_animation")) {
			 
				Logger.LOG(TAG,
						">>>>tab_interactive_pohoto_wall_item_publish_animation>>>>");
			 
				
			}

		}

	}
	
	/**
	 * Backing list read by getCount, getItem, getItemViewType and getView. The constructor keeps
	 * the caller's reference, not a copy, so changes the caller makes to it appear after
	 * notifyDataSetChanged; getView in turn writes like state back into these same items when the
	 * user likes or unlikes.
	 */
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
	/**
	 * Every placeholder layout bound with a photo, added once per view thanks to the contains
	 * checks and tagged with its current photo URL. Nothing here removes entries, so it holds one
	 * entry per inflated photo row across all three types, and each load callback walks all of
	 * them.
	 */
	private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	/**
	 * The real-photo layouts of the same rows, tagged with the same URL strings; the load callback
	 * always shows or hides these opposite to the matching placeholders.
	 */
	private ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList = new ArrayList<RelativeLayout>();
	
	 
	/**
	 * Messages posted here reach doHandlerStuff() on the handler's thread.
	 * Receives the delayed single-tap message, what 10071, with the poster's nickname and the
	 * original-size photo URL.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Passes the adapter to WeakReferenceHandler and forwards each message, together with the
	 * adapter the superclass supplies, to doHandlerStuff; it holds no state of its own.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFragmentInteractiveGuangyingPagerItemAdapter> {

		public myHandler(
				MainFragmentInteractiveGuangyingPagerItemAdapter mainFragmentInteractiveGuangyingPagerItemAdapter) {
			super(mainFragmentInteractiveGuangyingPagerItemAdapter);

		}

		@Override
		public void handleMessage(
				MainFragmentInteractiveGuangyingPagerItemAdapter mainFragmentInteractiveGuangyingPagerItemAdapter,
				Message msg) {

			mainFragmentInteractiveGuangyingPagerItemAdapter
					.doHandlerStuff(msg);

		}

	}
	
	
	

 
	
	/**
	 * Getter and setter pairs for the two tracking lists. A list set here replaces the one later
	 * binds append to and later load callbacks scan; rows already registered in the old list are
	 * not carried over.
	 */
	public ArrayList<LinearLayout> getLightwallPreLinearLayoutArrayList() {
		return lightwallPreLinearLayoutArrayList;
	}

	public void setLightwallPreLinearLayoutArrayList(
			ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList) {
		this.lightwallPreLinearLayoutArrayList = lightwallPreLinearLayoutArrayList;
	}

	public ArrayList<RelativeLayout> getLightwallRealRelativeLayoutArrayList() {
		return lightwallRealRelativeLayoutArrayList;
	}

	public void setLightwallRealRelativeLayoutArrayList(
			ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList) {
		this.lightwallRealRelativeLayoutArrayList = lightwallRealRelativeLayoutArrayList;
	}

	/**
	 * Passed as the second argument of every imageManager load started in getView; it changes only
	 * through setBusy, and a new value affects only loads started by binds that happen after the
	 * change.
	 */
	private boolean isBusy;//判断是不是在更新data数据
	
	/**
	 * Set to the most recent type-1 row view on every type-1 bind; nothing else in the adapter
	 * assigns it, and each later type-1 bind overwrites it.
	 */
	private View animationView; 
	
 
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
 
 
	
	/**
	 * Photo frame of the most recently bound type-1 row, overwritten on each such bind together
	 * with animationView.
	 */
	private FrameLayout lightWallFrameLayout;
	
	private final int DOUBLE_TAP_TIMEOUT = 450; 
 
	 /**
	  * Copy of the latest ACTION_DOWN on any row's photo, made with MotionEvent.obtain. There is
	  * one field for the whole adapter, so taps on different rows feed the same gesture state.
	  * ACTION_MOVE reads it, so a move is expected only after a down has been stored.
	  */
	 private MotionEvent mPreviousDownEvent;  
	 /**
	  * Latest ACTION_UP copy. Before overwriting it the up handler saves the old value as
	  * firstUpEvent, which isConsideredDoubleTap compares against the new release to judge a
	  * double tap.
	  */
	 private MotionEvent mPreviousUpEvent;
	/**
	 * Set by the touch listeners to describe the current gesture. onDoubleTap is set after a
	 * second tap that isConsideredDoubleTap accepted. onActionMove is set after any movement since
	 * the last down. onDoubleTap is cleared by the first tap of a gesture, onActionMove by the
	 * down that starts a new tap cycle.
	 */
	 private boolean onDoubleTap = false; 
	 private boolean onActionMove = false;
	 
	 /**
	  * Number of releases in the current tap cycle. It becomes 1 on a first tap and returns to 0
	  * either on the second release or when doHandlerStuff runs 450 ms later; so a second release
	  * later than that starts a new cycle as count 1 instead of being judged as a double tap.
	  */
	 private int motionEventcount = 0;
	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	/**
	 * Returns the live list rather than a copy; edits made through it change what getView binds on
	 * the next pass.
	 */
	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList() {
		return starInteractiveListItemArrayList;
	}

	public void setStarInteractiveListItemArrayList(
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
	}

	/**
	 * Length in ms of both praise animations and of the set that plays them together; after a
	 * double tap the praise overlay stays visible for exactly this long before its listener hides
	 * it again.
	 */
	private static final int ANIMATINO_SET_TIME = 1000;
	
	 

	/**
	 * Captures the data and environment, reads display size and density, registers the receiver
	 * and derives the padding values. Because a receiver is registered on the given context, every
	 * adapter built here needs a matching unregisterReceiver call from its owner.
	 */
	public MainFragmentInteractiveGuangyingPagerItemAdapter(Context context,
															int starid, String sysTime,
															ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {

		this.context = context;
		this.starid = starid;
		this.sysTime = sysTime;
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
		this.restHttpUtil = RestHttpUtil.getInstance(this.context);
		this.imageManager = IdolApplication.getImageLoader();
		channelId = IdolUtil.getChanelId(this.context);
		imei = IdolUtil.getIMEI(this.context);
		mac = IdolUtil.getMac(this.context);

		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
		Logger.LOG(TAG, ">>>>>imei ==" + imei);
		Logger.LOG(TAG, ">>>>>mac ==" + mac);

		// Metrics come from the default display at construction time: density from DisplayMetrics,
		// width and height in pixels from Display. They are not refreshed later, so after a
		// rotation rows keep using the old width for decode size and placeholder height.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;//屏幕密度
		
		 deviceWidth = display.getWidth();
		 deviceHeight = display.getHeight();
		 
		 Logger.LOG(TAG, ">>>>>density ==" + density);
		 Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth); 
		 Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		 
		 // The filter holds one action, the same string onReceive compares against; changing one
		 // without the other makes the receiver stop seeing the broadcast.
		 IntentFilter interactiveAdapterIntentFilter = new IntentFilter();
		 interactiveAdapterIntentFilter.addAction("tab_interactive_pohoto_wall_item_publish_animation");
		
		 
		 interactiveAdapterReceiver = new InteractiveAdapterReceiver();
		 
		 
		 
		 // From here until unregisterReceiver the context holds this receiver and, through it, the
		 // adapter.
		 context.registerReceiver(interactiveAdapterReceiver,
				 interactiveAdapterIntentFilter);
		 
		leftPadding = (int)(density*7);
		rightPadding = (int)(density*7);
		topPadding = (int)(density*7); 
		bottomPadding = (int)(density*7);
		
		Logger.LOG(TAG, ">>>>>leftPadding ==" + leftPadding); 
		Logger.LOG(TAG, ">>>>>rightPadding ==" + rightPadding);  
		Logger.LOG(TAG, ">>>>>topPadding ==" + topPadding); 
		Logger.LOG(TAG, ">>>>>bottomPadding ==" + bottomPadding);  

	}


	//on_guangying_detail
	public void doHandlerStuff(Message msg) {
		 
		// Runs on the handler's thread when the single-tap message comes due, 450 ms after the
		// first release. Nothing in the touch code removes that message from the queue, so this
		// method decides from the shared flags whether the tap still counts as a single tap.
		Logger.LOG(TAG, ">>>>>>====doHandlerStuff>>>>>>");
		
		switch (msg.what) {
		case ON_GUANGYING_DETAIL:

			Logger.LOG(TAG, ">>>>>>====on_guangying_detail>>>>>>");
			
			// A tap that turned into a move or a double tap must not open the gallery. The tap
			// cycle ends here whether or not the gallery opens, so the tap after a drag starts a
			// new cycle.
			motionEventcount = 0;
			if(onActionMove)
				return;
			
			Logger.LOG(TAG, ">>>>>>====~onActionMove>>>>>>");
			
			// Example: down, release at 0 ms, down again, release at 200 ms within 100 px sets
			// onDoubleTap; when this message arrives at 450 ms it returns here and the gallery
			// stays closed, while the double tap has already liked the post.
			if(onDoubleTap)
				return;
			
			Logger.LOG(TAG, ">>>>>>====~onDoubleTap>>>>>>");
		
			
			// nickname is the empty string when the row had no userinfo; galleryurl is the first
			// image's origin_pic as captured when the tap happened.
			String nickname = msg.getData().getString("nickname");
			String galleryurl = msg.getData().getString("galleryurl");
			
			// The gallery screen takes parallel lists of author names and URLs; here each holds a
			// single entry, and the currentIndex extra of 0 selects it.
			ArrayList<String> authorNameList = new ArrayList<String>();
	        
	        ArrayList<String> galleryurlList = new ArrayList<String>();
			
			
			authorNameList.add(nickname);
			
			
			galleryurlList.add(galleryurl);
			
			Intent intentImageGallery = new Intent();
			intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentImageGallery.setClass(context, ImageGallery.class);
			intentImageGallery.putStringArrayListExtra("authorNameList",
					authorNameList);

			intentImageGallery.putStringArrayListExtra("galleryurlList",
					galleryurlList);

			intentImageGallery.putExtra("currentIndex", 0);
			context.startActivity(intentImageGallery);
			
			
			
			
			break;
		default:
			break;
		}
	}

 
	
 
 
  
 

 
	/**
	 * Pairs with the registration done in the constructor. Android's unregisterReceiver throws
	 * when the receiver is not registered, as on a second call; the catch prints the stack trace
	 * and returns, so repeated calls only log.
	 */
	public void unregisterReceiver() {

		try {


			context.unregisterReceiver(interactiveAdapterReceiver);
		 

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
 
 
	@Override
	public int getCount() {

		// A null list yields 0 rows, so ListView never calls getView in that case and getView can
		// index the list without its own null check.
		return starInteractiveListItemArrayList != null ? starInteractiveListItemArrayList.size() : 0;
	}

	 

	@Override
	public Object getItem(int position) {

		// Positions at or past the end return null rather than throwing; inside the range it
		// returns the live item object from the list.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position)
				: null;
	}

	 

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids move with their items whenever entries are
		// inserted or removed ahead of them.
		return position;
	}

	
	@Override
	public int getItemViewType(int position) {

		// Uses the item's own getItemType, which must be 0, 1 or 2 to fit getViewTypeCount; past
		// the end of the list BaseAdapter's default of 0 applies. ListView only hands getView a
		// recycled view of the same type, which is why each case in getView can cast the tag
		// straight to its own holder class.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position)
				.getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {

		// Three row layouts: type 0 the full row, 1 the photo_fake layout, 2 the photo_real
		// layout. getItemType values must stay below this count for ListView's recycler to accept
		// them.
		return 3;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row reads its fields from the item at bind time; listeners created below capture
		// these values and replace the listeners set for whatever item the recycled view showed
		// before.
		StarLightWallItem starInteractive = starInteractiveListItemArrayList.get(position);
		final String _id = starInteractive.get_id();
		
		final String text = starInteractive.getText();
		final int attitude = starInteractive.getAttitude();
		
		String lightwallPhotoUrl = null;
		
		final ImgItemwithId[] imgItemWithId;
		imgItemWithId = starInteractive.getImages();
		// Only the first image is displayed, and at its middle_pic size. lightwallPhotoUrl stays
		// null when there are no images or the first has no img_url, and that null later hides the
		// whole photo frame.
		if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getImg_url() != null ){
			imgItemWithId[0].getImg_url().getThumbnail_pic();
			lightwallPhotoUrl = imgItemWithId[0].getImg_url().getMiddle_pic();
			imgItemWithId[0].getImg_url().getOrigin_pic();
		}else{
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>++++++====imgItemWithId == null>>>>>");
		}

		if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null ){
			
			if( imgItemWithId[0].getSize().getThumbnail_pic() != null ){
				imgItemWithId[0].getSize().getThumbnail_pic().getWidth();
				imgItemWithId[0].getSize().getThumbnail_pic().getHeight();
			}
			
			if( imgItemWithId[0].getSize().getMiddle_pic() != null ){
				int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
				int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
				int lightwallPhotoPreHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
				
				if( lightwallPhotoPreHeight > deviceWidth ){
					lightwallPhotoPreHeight = deviceWidth;
				}
				
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>=====lightwallPhotoWidth ==>>>>>" + lightwallPhotoWidth);
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>=====lightwallPhotoHeight ==>>>>>" + lightwallPhotoHeight);
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>=====lightwallPhotoPreHeight ==>>>>>" + lightwallPhotoPreHeight);
			}
			
			if( imgItemWithId[0].getSize().getOrigin_pic() != null ){
				imgItemWithId[0].getSize().getOrigin_pic().getWidth();
				imgItemWithId[0].getSize().getOrigin_pic().getHeight();
			}
		}else{
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>++++++++++====imgItemWithId == null>>>>>");
		}

		final UserInfo userinfo;
		userinfo = starInteractive.getUserinfo();
		
		final String public_time = starInteractive.getPublic_time();
		
		final UserCommentList userCommentList = starInteractive.getComments();
		
		final int isattituded = starInteractive.getIsattituded();
		
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>_id>>>" + _id);
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>text>>>" + text);
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>attitude>>>" + attitude);
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>imgItemWithId>>>" + Arrays.toString(imgItemWithId));
		
		if(userinfo != null){
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userInfo>>>" + userinfo.toString());
		}
		
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>public_time>>>" + public_time);
		
		if(userCommentList != null){
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userCommentList ==" + userCommentList);
			final UserComment[] userCommentArray = userCommentList.getList();
			String allcount = userCommentList.getAllcount();
			if(userCommentArray != null && userCommentArray.length > 0){
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userCommentArray ==" + Arrays.toString(userCommentArray));
			}else{
				Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userCommentArray == null>>>>");
			}
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>allcount == " + allcount);
		}else{
			Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userCommentList == null>>>>");
		}
		
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>isattituded>>>" + isattituded);
		
		// Read again through getItemViewType so the switch agrees with the type ListView used when
		// it chose convertView; a type outside 0 to 2 falls to default and the method returns
		// convertView unchanged.
		int itemType = getItemViewType(position);
		Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>itemType ==" + itemType);
		switch (itemType){
			case 0: {
				final StarLightWallViewHolder holder;
				// 如果没有可复用的 就去new 一个vh和 view
				if (convertView == null) {
					// Inflated with a null parent, so the root's own layout_width and
					// layout_height attributes are dropped and the ListView supplies default
					// layout params for the row.
					convertView = LayoutInflater.from(this.context).inflate(R.layout.main_fragment_tab_interactive_lightwall_list_item, null);
					// The holder caches every findViewById lookup so later binds of a recycled row
					// skip them; it is stored as the row's tag, which is how the else branch below
					// gets it back.
					holder = new StarLightWallViewHolder();
					holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_root_view);
					holder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
					holder.userHeadImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_userhead);
					holder.viewMask = convertView.findViewById(R.id.view_mask);
					holder.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
					holder.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
					holder.lightWallFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_lightwall);
					holder.lightWallPreLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_pre);
					holder.lightWallRealRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_lightwall_real);
					holder.lightWallImageView = (ImageView)convertView.findViewById(R.id.imgv_lightwall);
					holder.praiseAnimationImageView = (ImageView)convertView.findViewById(R.id.imgv_praise_animation);
					holder.gifImageView = (ImageView)convertView.findViewById(R.id.imgv_gif);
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
					holder.actShareImageView = (ImageView) convertView.findViewById(R.id.imgv_actionbar_share);
					convertView.setTag(holder);
				} else {
					holder = (StarLightWallViewHolder) convertView.getTag();
				}

				// getViewType only decides the root's padding: 1700 and 1701 give left, top and
				// right 7 dp with no bottom, and 1704 adds the bottom as well. Any other value
				// skips setPadding, so a recycled row keeps whatever padding its previous item
				// left on it.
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
					default:
						break;
				}
					
				// Opens MainGuangyingDetail for this post with starid and messageId extras; the
				// three comment lines and the comment-more area below start the same screen with
				// identical extras.
				holder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>rootViewRelativeLayout onClick>>>>");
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
				
				// Compares the stored user id with the poster's id ignoring case. A match
				// broadcasts the owner's popup-menu action, any other id or no stored id
				// broadcasts the report action; both carry the post id as "_id". With no userinfo
				// the tap does nothing.
				holder.buttonMoreImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(userinfo != null){
							if(UserParamSharedPreference.getInstance().getUserId(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context) != null && UserParamSharedPreference.getInstance().getUserId(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context).equalsIgnoreCase(userinfo.get_id())){
								Intent intent = new Intent();
								intent.setAction("tab_interactive_pohoto_wall_show_popup_menu");
								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);
								intent.putExtras(bundle);
								context.sendBroadcast(intent);
							}else{
								Intent intent = new Intent();
								intent.setAction("tab_interactive_pohoto_wall_show_report_popup_menu");
								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);
								intent.putExtras(bundle);
								context.sendBroadcast(intent);
							}
						}
					}
				});
					
				//评论框及其抬头
				if(userCommentList != null){
					// Only a non-empty comment array shows the comment block. A null comment list
					// or an empty array takes the else branches, which hide all six comment views
					// so a recycled row shows none of the previous item's comments.
					UserComment[] userCommentArray = userCommentList.getList();
					if(userCommentArray != null && userCommentArray.length > 0){
						
						holder.lightwallPhotocommentMoreTextView.setVisibility(View.VISIBLE);
						// Shows allcount, the total reported with the list, not the array length:
						// a post with 12 comments of which 3 came in the array shows 12.
						holder.lightwallPhotocommentMoreTextView.setText(String.valueOf(userCommentList.getAllcount()));
						holder.usercommentOneTextView.setVisibility(View.VISIBLE);
						holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
						holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
						holder.commentView.setVisibility(View.VISIBLE);
						holder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.VISIBLE);
						
						// Branches on the array length: 1 fills line one, 2 fills lines one and
						// two, and anything longer fills the first three lines and skips the rest.
						// Lines set VISIBLE just above are hidden again here for lengths 1 and 2.
						if(userCommentArray.length == 1){
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							// The @ part needs both a recomment and its userinfo; if either is
							// absent the plain form is used. The commenter's own userinfo is read
							// without a check and is expected to be present.
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								// Example: commenter Ann replying to Bob with "hi" gives "Ann：@Bob
								// hi" with a full-width colon; commentStyleSpan covers 0 to 4,
								// "Ann：", and commentAtStyleSpan 4 to 8, "@Bob", while " hi" keeps
								// the view's default style. EXCLUSIVE_EXCLUSIVE keeps text
								// inserted at either edge outside each span.
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								// Plain form "Ann：hi": only the name and colon are styled, no @
								// part is added.
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							holder.usercommentTwoTextView.setVisibility(View.GONE);
							holder.usercommentThreeTextView.setVisibility(View.GONE);
						}else if(userCommentArray.length == 2){
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentTwoTextUserInfo = userCommentArray[1].getUserinfo();
							String usercommentTwoTextCommentString = userCommentArray[1].getText();
							StarLightWallCommentReply recomment1 = userCommentArray[1].getRecomment();
							if(recomment1 != null && recomment1.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname() + " " + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentTwoTextUserInfo.getNickname() + "：").length(), (usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentTwoTextView.setText(ssb);
								holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentTwoTextView.setText(ssb);
								holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}

							holder.usercommentThreeTextView.setVisibility(View.GONE);
							
						}else{
							holder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentOneTextView.setText(ssb);
								holder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							holder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentTwoTextUserInfo = userCommentArray[1].getUserinfo();
							String usercommentTwoTextCommentString = userCommentArray[1].getText();
							StarLightWallCommentReply recomment1 = userCommentArray[1].getRecomment();
							if(recomment1 != null && recomment1.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname() + " " + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentTwoTextUserInfo.getNickname() + "：").length(), (usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentTwoTextView.setText(ssb);
								holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentTwoTextView.setText(ssb);
								holder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}

							holder.usercommentThreeTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentThreeTextUserInfo = userCommentArray[2].getUserinfo();
							String usercommentThreeTextCommentString = userCommentArray[2].getText();
							StarLightWallCommentReply recomment2 = userCommentArray[2].getRecomment();
							if(recomment2 != null && recomment2.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentThreeTextUserInfo.getNickname() + "：" + "@" + recomment2.getUserinfo().getNickname() + " " + usercommentThreeTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentThreeTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentThreeTextUserInfo.getNickname() + "：").length(), (usercommentThreeTextUserInfo.getNickname() + "：" + "@" + recomment2.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								holder.usercommentThreeTextView.setText(ssb);
								holder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentThreeTextUserInfo.getNickname() + "：" + usercommentThreeTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentThreeTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
				
				// Loads the poster's thumbnail through the ImageTag placed on the view, with the
				// standard avatar as both default and error drawable. An absent, empty or literal
				// "null" URL draws the avatar drawable directly, so a recycled view never keeps
				// the previous poster's picture.
				if (userinfo != null && userinfo.getImage() != null) {
					String url = userinfo.getImage().getThumbnail_pic();
					if (url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase("null")) {
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
								context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						holder.userHeadImageView.setTag(imageTagFactory.build(url, context));
						// The loader reads the tag set on the line above, so setTag has to come
						// before load.
						imageManager.getLoader().load(holder.userHeadImageView, isBusy());
					} else {
						imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				} else {
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userInfo.getImage() == null>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(holder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				
				// Opens the poster's profile with their id as "userid"; the listener captures
				// userinfo at bind time and ignores taps when it was null.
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
					// INVISIBLE rather than GONE keeps the name's space, so the header does not
					// shift for posts without userinfo.
					holder.userNameTextView.setVisibility(View.INVISIBLE);
				}
				
				// The label is set only when both times are present and are not the literal
				// "null"; otherwise it is left empty. Both must parse
				// as longs. friendlyTimeBefor gets the publish time first and the reference time
				// second.
				holder.publicTimeTextView.setText("");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
						String pastTimeFriendlyString = StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime));
						holder.publicTimeTextView.setText(pastTimeFriendlyString);
					}
				}
				// Final copies of the holder's views for the anonymous listeners below; they point
				// at this row's views, which a later bind may reuse for a different item.
				final ImageView userPraiseImageView = holder.userPraiseImageView;
				final TextView lightwallPhotoPraiseTextView = holder.lightwallPhotoPraiseTextView;
				final ImageView praiseAnimationImageView = holder.praiseAnimationImageView;
				
				// An absent, empty or literal "null" URL hides the whole photo frame; GONE
				// children receive no touches, so whatever listener the recycled image kept cannot
				// fire.
				if(lightwallPhotoUrl != null && !lightwallPhotoUrl.equalsIgnoreCase("") && !lightwallPhotoUrl.equalsIgnoreCase("null")){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>====lightwallPhotoUrl != null>>>>>>>");
					holder.lightWallFrameLayout.setVisibility(View.VISIBLE);
					
					// Both layouts carry the photo URL as their tag, refreshed on every bind, so
					// after recycling they answer to the new item's URL in the callback scans; the
					// contains checks stop a reused layout being added twice.
					holder.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallPreLinearLayoutArrayList.contains(holder.lightWallPreLinearLayout)){
						lightwallPreLinearLayoutArrayList.add(holder.lightWallPreLinearLayout);
					}
					holder.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallRealRelativeLayoutArrayList.contains(holder.lightWallRealRelativeLayout)){
						lightwallRealRelativeLayoutArrayList.add(holder.lightWallRealRelativeLayout);
					}
					// The badge shows when the URL ends in "gif", compared case-sensitively, so a
					// URL ending ".GIF" shows none; INVISIBLE keeps the badge's space in the
					// layout.
					if(lightwallPhotoUrl.endsWith("gif")){
						holder.gifImageView.setVisibility(View.VISIBLE);
					}else{
						holder.gifImageView.setVisibility(View.INVISIBLE);
					}
					// Requests a decode bounded by deviceWidth in both dimensions, with the
					// loading drawable as both the default and the error image.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
					imageTagFactory.setImageScaleType(10072);
					ImageTag imageTag = imageTagFactory.build(lightwallPhotoUrl, context);
					holder.lightWallImageView.setTag(imageTag);
					
					// The callback reads the URL back from the ImageView's tag at callback time,
					// not from the captured lightwallPhotoUrl, so if the view was rebound before
					// the load ended it acts on the newer URL.
					imageManager.getLoader().load(holder.lightWallImageView, isBusy(), new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status ==" + status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							
							// Status 1 and 4 show the placeholder at a computed height and hide
							// the real layout; 2 and 3 do the reverse; any other status changes
							// nothing. Each branch walks both lists and touches every layout whose
							// tag equals the URL ignoring case, so two rows with the same photo
							// switch together.
							if(status == 1){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										// Placeholder height is 200 dp by default, or the middle
										// picture's aspect ratio applied to deviceWidth and capped
										// at deviceWidth. Example: width 1080 and an 800 by 600
										// picture give 1080 * 600 / 800 = 810; 600 by 1200 gives
										// 2160, cut to 1080; density 3 with no size gives 600.
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											// A width of 0 makes the ratio infinite, which the int
											// cast turns into Integer.MAX_VALUE and the cap then
											// turns into deviceWidth. The sizes used are those of
											// the item captured at bind time, even when the
											// matching tag belongs to another row.
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										// Only the height changes; the params are passed back
										// through setLayoutParams because that call is what makes
										// the view lay itself out again.
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}else if(status == 2){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 3){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 4){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					
					// Returns true for every event, so this view receives the whole gesture;
					// consuming events here also keeps ordinary click handling on the photo from
					// running.
					holder.lightWallImageView.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("Recycle")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_down=============");
								// obtain makes a copy, because the event passed to onTouch is
								// recycled by the framework after dispatch.
								mPreviousDownEvent = MotionEvent.obtain(event);
								// onActionMove is cleared only when a cycle starts, so movement
								// during the first tap still counts at the end of the cycle.
								if(motionEventcount == 0){
									onActionMove = false;
								}
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_up=============");
								// Saved before the overwrite so the second release can be compared
								// with the first; on a first release it holds an older cycle's up,
								// or null the very first time.
								MotionEvent firstUpEvent = mPreviousUpEvent;
								mPreviousUpEvent = MotionEvent.obtain(event);
								motionEventcount++;
								// First release of a cycle: clears onDoubleTap and schedules the
								// gallery for 450 ms later. This listener exists only when a photo
								// URL was found, which required imgItemWithId[0].getImg_url() to
								// be non-null, so reading origin_pic here needs no further check.
								if(motionEventcount == 1){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>++++Single click=============");
									//单击
									onDoubleTap = false;

									Message message = Message.obtain();
									message.what = ON_GUANGYING_DETAIL;
									String nickname = userinfo != null ? userinfo.getNickname() : "";
									String urlString = imgItemWithId[0].getImg_url().getOrigin_pic();
									Bundle bundle = new Bundle();
									bundle.putString("nickname", nickname);
									bundle.putString("galleryurl", urlString);
									message.setData(bundle);
									handler.sendMessageDelayed(message, 450);
								}else if( motionEventcount == 2 ){
									if (isConsideredDoubleTap(mPreviousDownEvent,firstUpEvent, event)) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++Double click=============");
										//处理Double
										onDoubleTap = true;
										
										// The network is checked before anything changes: offline
										// shows the error toast and neither animates nor likes.
										if(IdolUtil.checkNet(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
											// Scales from 0 to 1 about the overlay's centre while
											// fading from 0.1 to 1, both for ANIMATINO_SET_TIME
											// ms; the listener shows the overlay for the run and
											// hides it at the end.
											Animation scaleAnimation = AnimationUtil.getInstance().newScaleAnimation(ANIMATINO_SET_TIME, 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
											Animation alphaAnimation = AnimationUtil.getInstance().newAlphaAnimation(ANIMATINO_SET_TIME, 0.1f, 1.0f);
											AnimationSet animationSet = new AnimationSet(true);
											animationSet.addAnimation(scaleAnimation);
											animationSet.addAnimation(alphaAnimation);
											animationSet.setDuration(ANIMATINO_SET_TIME);
											animationSet.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationStart>>>>>");
													praiseAnimationImageView.setVisibility(View.VISIBLE);
												}
												@Override
												public void onAnimationRepeat(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationRepeat>>>>>");
												}
												@Override
												public void onAnimationEnd(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationEnd>>>>>");
													praiseAnimationImageView.setVisibility(View.INVISIBLE);
												}
											});
											praiseAnimationImageView.startAnimation(animationSet);
											
											// A double tap on an already liked post only plays the
											// animation; unlike the praise button, a double tap
											// never removes a like.
											if(starInteractive.getIsattituded() == 1){
												Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>====+++++已点赞>>>>>>>>");
											}else if(starInteractive.getIsattituded() == 0){
												Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>====+++++未点赞>>>>>>>>");
												imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
												// Local state changes before the request goes out,
												// and the response listener only logs, so the count
												// on screen stays raised even if the request fails.
												// Example: attitude 4 and not liked becomes liked
												// with 5 shown.
												starInteractive.setIsattituded(1);
												starInteractive.setAttitude(starInteractive.getAttitude()+1);
												if(starInteractive.getAttitude() > 0){
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() > 0======");
													lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
													lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
												}else{
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() <= 0 ======");
													lightwallPhotoPraiseTextView.setVisibility(View.GONE);
												}
												
												//网络请求
												UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
												restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
													@Override
													public void onRestException(RestException e) {
														Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
													}
													@Override
													public void onComplete(UserPraiseResponse response) {	
														Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
													}
												});
											}
										
										}else{
											UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.idol_init_network_error_msg));
										}	
									}
									// The cycle ends after any second release, double tap or not,
									// so the next release starts over at count 1 and may open the
									// gallery.
									motionEventcount = 0;
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++motionEventcount error=============");
									motionEventcount = 0;
								}
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move=============");
								// Measures from the latest down copy; the squared distance avoids
								// a square root because only a value above 0 is tested. Any
								// movement at all, even 1 px, once time has passed marks the cycle
								// as a move, which stops doHandlerStuff opening the gallery.
								float differenceX = event.getX() - mPreviousDownEvent.getX();
								float differenceY = event.getY() - mPreviousDownEvent.getY();
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move event.getX()==" + event.getX());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move mPreviousDownEvent.getX()==" + mPreviousDownEvent.getX());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move event.getY()==" + event.getY());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move mPreviousDownEvent.getY()==" + mPreviousDownEvent.getY());
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move moveX==" + differenceX);
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move moveY==" + differenceY);
								
								float deltaDistance = differenceX*differenceX + differenceY*differenceY;
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move deltaDistance==" + deltaDistance);
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++event.getEventTime==" + event.getEventTime());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++mPreviousDownEvent.getEventTime==" + mPreviousDownEvent.getEventTime());
								
								long deltaTime = event.getEventTime() - mPreviousDownEvent.getEventTime();
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++deltaTime==" + deltaTime);

								if(deltaTime > 0 && deltaDistance > 0){
									//detect Move
									onActionMove = true;
								}
							}
							return true;
						}
					});
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>====lightwallPhotoUrl == null>>>>>>>");
					holder.lightWallFrameLayout.setVisibility(View.GONE);
				}

				// Runs on every bind so a recycled row never keeps the old caption; TextView shows
				// a null text as empty.
				holder.lightwallPhotoDescriptionTextView.setText(text);
				// Zero or below hides the number, so a post with no likes shows no count at all.
				if(starInteractive.getAttitude() > 0){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() > 0======");
					holder.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
					holder.lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() <= 0 ======");
					holder.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
				}
				
				// Values other than 0 and 1 skip both branches and leave the icon set for the item
				// this view showed before.
				if(isattituded == 1){
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
				}else if(isattituded == 0){
					imageManager.cacheResourceImage(new ImageWrapper(holder.userPraiseImageView),R.drawable.idol_lightwall_bt_like);
				}
				
				// Toggles the like. The tap returns early when IdolUtil.isFastDoubleClick(1000) is
				// true, and checkNet gates everything else. The decision uses the item's current
				// isattituded, not the value captured at bind, so repeated taps alternate between
				// like and unlike.
				holder.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						
						if(IdolUtil.isFastDoubleClick(1000)){
							return;
						}
						if(IdolUtil.checkNet(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
							
							if(starInteractive.getIsattituded() == 1){
								imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_like);
								starInteractive.setIsattituded(0);
								// The count never goes below 0: an unlike at 0 stays 0, an unlike
								// at 3 gives 2.
								starInteractive.setAttitude(starInteractive.getAttitude()-1 < 0 ? 0:(starInteractive.getAttitude()-1));
								if(starInteractive.getAttitude() > 0){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() > 0======");
									lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
									lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() <= 0 ======");
									lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								}
								
								//网络请求
								UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "0", _id).create();
								restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
									@Override
									public void onRestException(RestException e) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
									}
									@Override
									public void onComplete(UserPraiseResponse response) {	
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
									}
								});
							}else if(starInteractive.getIsattituded() == 0){
								// The double-tap hint appears on a button like only while the
								// stored flag is true; storing false right away means it appears
								// at most once for as long as that preference persists.
								if(UsercommonSharedPreference.getInstance().getNeedPraiseParam(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
									UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.interactive_double_click_to_praise));
									UsercommonSharedPreference.getInstance().setNeedPraiseParam(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, false);
								}
								
								imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
								starInteractive.setIsattituded(1);
								starInteractive.setAttitude(starInteractive.getAttitude() + 1);
								if(starInteractive.getAttitude() > 0){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() > 0======");
									lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
									lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() <= 0 ======");
									lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								}
								//网络请求
								UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
								restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
									@Override
									public void onRestException(RestException e) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
									}
									@Override
									public void onComplete(UserPraiseResponse response) {	
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
									}
								});
							}
						}else{
							UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.idol_init_network_error_msg));
						}
					}
				});
				
				// Set on every bind even when the line is hidden; a GONE view receives no clicks,
				// so hidden lines never open the detail.
				holder.usercommentOneTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
				
				holder.commentMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentMoreLinearLayout onclick>>>>");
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
				
				// Computed once per bind and captured by the share listener. With no images, or no
				// img_url on the first one, a fixed default URL is shared instead.
				final String iamgeString;
				if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getImg_url() != null){
					iamgeString = imgItemWithId[0].getImg_url().getOrigin_pic();
				}else{
					iamgeString = "http://img.photowall.example/android_sys/app_logo.jpg";
				}
				// Broadcasts the share action with the image URL under the extra name
				// "iamgeString" and the caption under "text"; the receiver of that broadcast does
				// the actual sharing.
				holder.actShareImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("iamgeString", iamgeString);
						intent.putExtra("text", text);
						intent.setAction("begin_share_fans_wall");
						context.sendBroadcast(intent);
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>分享按钮点击事件完成，广播发送完成，图片的url地址是：" + iamgeString);
					}
				});
				break;
			}
			// Type-1 rows bind the same header, caption, count and photo as type 0, but hide every
			// comment view and put only a click listener on the photo, so there is no double-tap
			// like or gallery here. The avatar mask still opens the poster's profile, and the
			// holder has no share view.
			case 1: {
				final StarLightWallPhotoFakeViewHolder photoFakeHolder;
				// 如果没有可复用的 就去new 一个vh和 view
				if (convertView == null) {
					convertView = LayoutInflater.from(this.context).inflate(R.layout.main_fragment_tab_interactive_lightwall_list_item_photo_fake, null);
					photoFakeHolder = new StarLightWallPhotoFakeViewHolder();
					photoFakeHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
					photoFakeHolder.userHeadImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_userhead);
					photoFakeHolder.viewMask = convertView.findViewById(R.id.view_mask);
					photoFakeHolder.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
					photoFakeHolder.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
					photoFakeHolder.lightWallFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_lightwall);
					photoFakeHolder.lightWallPreLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_pre);
					photoFakeHolder.lightWallRealRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_lightwall_real);
					photoFakeHolder.lightWallImageView = (ImageView)convertView.findViewById(R.id.imgv_lightwall);
					photoFakeHolder.praiseAnimationImageView = (ImageView)convertView.findViewById(R.id.imgv_praise_animation);
					photoFakeHolder.gifImageView = (ImageView)convertView.findViewById(R.id.imgv_gif);
					photoFakeHolder.lightwallPhotoDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_description);
					photoFakeHolder.lightwallPhotoDescriptionMarginBottomView = convertView.findViewById(R.id.view_lightwall_photo_description_margin_bottom);
					photoFakeHolder.usercommentOneTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_one);
					photoFakeHolder.usercommentTwoTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_two);
					photoFakeHolder.usercommentThreeTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_three);
					photoFakeHolder.commentView = convertView.findViewById(R.id.view_comment);
					photoFakeHolder.praiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
					photoFakeHolder.userPraiseImageView = (ImageView) convertView.findViewById(R.id.imgv_user_praise);
					photoFakeHolder.lightwallPhotoPraiseTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_praise);
					photoFakeHolder.commentMoreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_more);
					photoFakeHolder.usercommentsImageView = (ImageView) convertView.findViewById(R.id.imgv_user_comments);
					photoFakeHolder.lightwallPhotocommentMoreTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_comment);
					photoFakeHolder.buttonMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_btn_more);
					convertView.setTag(photoFakeHolder);
				} else {
					photoFakeHolder = (StarLightWallPhotoFakeViewHolder) convertView.getTag();
				}
				
				// Each type-1 bind overwrites both fields with this row, so they always refer to
				// the last type-1 row handed to ListView.
				animationView = convertView;
				lightWallFrameLayout = photoFakeHolder.lightWallFrameLayout;
				
				photoFakeHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>rootViewRelativeLayout onClick>>>>");
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
				
				photoFakeHolder.buttonMoreImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
				
				// Comments are hidden unconditionally here, whatever the item's comment list
				// holds.
				photoFakeHolder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
				photoFakeHolder.usercommentOneTextView.setVisibility(View.GONE);
				photoFakeHolder.usercommentTwoTextView.setVisibility(View.GONE);
				photoFakeHolder.usercommentThreeTextView.setVisibility(View.GONE);
				photoFakeHolder.commentView.setVisibility(View.GONE);
				photoFakeHolder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
				
				if(userinfo != null && userinfo.getImage() != null){
					String url = userinfo.getImage().getThumbnail_pic();
					if (url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase("null")) {
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
								context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						photoFakeHolder.userHeadImageView.setTag(imageTagFactory.build(url, context));
						imageManager.getLoader().load(photoFakeHolder.userHeadImageView, isBusy());
					} else {
						imageManager.cacheResourceImage(new ImageWrapper(photoFakeHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userInfo.getImage() == null>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(photoFakeHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				
				photoFakeHolder.viewMask.setOnClickListener(new View.OnClickListener() {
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
					photoFakeHolder.userNameTextView.setText(userinfo.getNickname());
					photoFakeHolder.userNameTextView.setVisibility(View.VISIBLE);
				}else{
					photoFakeHolder.userNameTextView.setVisibility(View.INVISIBLE);
				}
				
				photoFakeHolder.publicTimeTextView.setText("");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>sysTime !=null>>>>>>");
					if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
						String pastTimeFriendlyString = StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime));
						photoFakeHolder.publicTimeTextView.setText(pastTimeFriendlyString);
					}
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>sysTime ==null>>>>>>");
				}
				// Registers in the same shared lists as type 0, so a type-1 row and a type-0 row
				// showing the same URL are switched together by either row's load callback.
				if(lightwallPhotoUrl != null && !lightwallPhotoUrl.equalsIgnoreCase("") && !lightwallPhotoUrl.equalsIgnoreCase("null")){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>lightwallPhotoUrl != null>>>>>");
					photoFakeHolder.lightWallFrameLayout.setVisibility(View.VISIBLE);
					
					photoFakeHolder.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallPreLinearLayoutArrayList.contains(photoFakeHolder.lightWallPreLinearLayout)){
						lightwallPreLinearLayoutArrayList.add(photoFakeHolder.lightWallPreLinearLayout);
					}
					photoFakeHolder.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallRealRelativeLayoutArrayList.contains(photoFakeHolder.lightWallRealRelativeLayout)){
						lightwallRealRelativeLayoutArrayList.add(photoFakeHolder.lightWallRealRelativeLayout);
					}
					
					if(lightwallPhotoUrl.endsWith("gif")){
						photoFakeHolder.gifImageView.setVisibility(View.VISIBLE);
					}else{
						photoFakeHolder.gifImageView.setVisibility(View.INVISIBLE);
					}
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
					imageTagFactory.setImageScaleType(10072);
					ImageTag imageTag = imageTagFactory.build(lightwallPhotoUrl, context);
					photoFakeHolder.lightWallImageView.setTag(imageTag);
					
					imageManager.getLoader().load(photoFakeHolder.lightWallImageView, isBusy(), new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status ==" + status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							
							if(status == 1){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}else if(status == 2){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 3){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 4){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					// A tap answers with the toast only; since no touch listener is set on this
					// image, no tap cycle state in the adapter changes.
					photoFakeHolder.lightWallImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
						}
					});
					
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>lightwallPhotoUrl == null>>>>>");
					photoFakeHolder.lightWallFrameLayout.setVisibility(View.GONE);
				}
				
				photoFakeHolder.lightwallPhotoDescriptionTextView.setText(text);
				if(starInteractive.getAttitude() > 0){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() > 0 ====");
					photoFakeHolder.lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
					photoFakeHolder.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() <= 0 ====");
					photoFakeHolder.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
				}
				
				if(isattituded == 1){
					imageManager.cacheResourceImage(new ImageWrapper(photoFakeHolder.userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
				}else if(isattituded == 0){
					imageManager.cacheResourceImage(new ImageWrapper(photoFakeHolder.userPraiseImageView),R.drawable.idol_lightwall_bt_like);
				}
				
				// checkNet only chooses which toast appears; the like state and the count never
				// change for type-1 rows.
				photoFakeHolder.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(IdolUtil.checkNet(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
							UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
						}else{
							UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.idol_init_network_error_msg));
						}
					}
				});
				
				photoFakeHolder.usercommentOneTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
					
				photoFakeHolder.usercommentTwoTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
				
				photoFakeHolder.usercommentThreeTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
				
				photoFakeHolder.commentMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.guangying_photo_uploading));
					}
				});
				break;
			}
			// Type 2 binds like type 0 in the photo_real layout, without the getViewType padding
			// step, because its holder has no rootViewLinearLayout.
			case 2: {
				final StarLightWallRealViewHolder photoRealHolder;
				// 如果没有可复用的 就去new 一个vh和 view
				if (convertView == null) {
					convertView = LayoutInflater.from(this.context).inflate(R.layout.main_fragment_tab_interactive_lightwall_list_item_photo_real, null);
					photoRealHolder = new StarLightWallRealViewHolder();
					photoRealHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
					photoRealHolder.userHeadImageView = (RoundedImageView)convertView.findViewById(R.id.imgv_userhead);
					photoRealHolder.viewMask = convertView.findViewById(R.id.view_mask);
					photoRealHolder.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
					photoRealHolder.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
					photoRealHolder.lightWallFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_lightwall);
					photoRealHolder.lightWallPreLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_pre);
					photoRealHolder.lightWallRealRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_lightwall_real);
					photoRealHolder.lightWallImageView = (ImageView)convertView.findViewById(R.id.imgv_lightwall);
					photoRealHolder.praiseAnimationImageView = (ImageView)convertView.findViewById(R.id.imgv_praise_animation);
					photoRealHolder.gifImageView = (ImageView)convertView.findViewById(R.id.imgv_gif);
					photoRealHolder.lightwallPhotoDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_description);
					photoRealHolder.lightwallPhotoDescriptionMarginBottomView = convertView.findViewById(R.id.view_lightwall_photo_description_margin_bottom);
					photoRealHolder.usercommentOneTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_one);
					photoRealHolder.usercommentTwoTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_two);
					photoRealHolder.usercommentThreeTextView = (TextView) convertView.findViewById(R.id.tv_usercomment_three);
					photoRealHolder.commentView = convertView.findViewById(R.id.view_comment);
					photoRealHolder.praiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
					photoRealHolder.userPraiseImageView = (ImageView) convertView.findViewById(R.id.imgv_user_praise);
					photoRealHolder.lightwallPhotoPraiseTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_praise);
					photoRealHolder.commentMoreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_more);
					photoRealHolder.usercommentsImageView = (ImageView) convertView.findViewById(R.id.imgv_user_comments);
					photoRealHolder.lightwallPhotocommentMoreTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_photo_comment);
					photoRealHolder.buttonMoreImageView = (ImageView) convertView.findViewById(R.id.imgv_btn_more);
					photoRealHolder.actShareImageView = (ImageView) convertView.findViewById(R.id.imgv_actionbar_share);
					convertView.setTag(photoRealHolder);
				} else {
					photoRealHolder = (StarLightWallRealViewHolder) convertView.getTag();
				}
				
				photoRealHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>rootViewRelativeLayout onClick>>>>");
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
				
				photoRealHolder.buttonMoreImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(userinfo != null){
							if(UserParamSharedPreference.getInstance().getUserId(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context) != null && UserParamSharedPreference.getInstance().getUserId(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context).equalsIgnoreCase(userinfo.get_id())){
								Intent intent = new Intent();
								intent.setAction("tab_interactive_pohoto_wall_show_popup_menu");
								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);
								intent.putExtras(bundle);
								context.sendBroadcast(intent);
							}else{
								Intent intent = new Intent();
								intent.setAction("tab_interactive_pohoto_wall_show_report_popup_menu");
								Bundle bundle = new Bundle();
								bundle.putString("_id", _id);
								intent.putExtras(bundle);
								context.sendBroadcast(intent);
							}
						}
					}
				});
				
				// Same comment rules as type 0: allcount as the count text, at most three lines,
				// and all six comment views hidden when there is nothing to show.
				if(userCommentList != null){
					UserComment[] userCommentArray = userCommentList.getList();
					if(userCommentArray != null && userCommentArray.length > 0){
						
						photoRealHolder.lightwallPhotocommentMoreTextView.setText(String.valueOf(userCommentList.getAllcount()));
						photoRealHolder.lightwallPhotocommentMoreTextView.setVisibility(View.VISIBLE);
						photoRealHolder.usercommentOneTextView.setVisibility(View.VISIBLE);
						photoRealHolder.usercommentTwoTextView.setVisibility(View.VISIBLE);
						photoRealHolder.usercommentThreeTextView.setVisibility(View.VISIBLE);
						photoRealHolder.commentView.setVisibility(View.VISIBLE);
						photoRealHolder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.VISIBLE);
						
						if(userCommentArray.length == 1){
							photoRealHolder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							photoRealHolder.usercommentTwoTextView.setVisibility(View.GONE);
							photoRealHolder.usercommentThreeTextView.setVisibility(View.GONE);
						}else if(userCommentArray.length == 2){
							photoRealHolder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							photoRealHolder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentTwoTextUserInfo = userCommentArray[1].getUserinfo();
							String usercommentTwoTextCommentString = userCommentArray[1].getText();
							StarLightWallCommentReply recomment1 = userCommentArray[1].getRecomment();
							if(recomment1 != null && recomment1.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname() + " " + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentTwoTextUserInfo.getNickname() + "：").length(), (usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentTwoTextView.setText(ssb);
								photoRealHolder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentTwoTextView.setText(ssb);
								photoRealHolder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}

							photoRealHolder.usercommentThreeTextView.setVisibility(View.GONE);
							
						}else{
							photoRealHolder.usercommentOneTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentOneTextUserInfo = userCommentArray[0].getUserinfo();
							String usercommentOneTextCommentString = userCommentArray[0].getText();
							StarLightWallCommentReply recomment = userCommentArray[0].getRecomment();
							if(recomment != null && recomment.getUserinfo() != null){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment != null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname() + " " + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentOneTextUserInfo.getNickname() + "：").length(), (usercommentOneTextUserInfo.getNickname() + "：" + "@" + recomment.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>====recomment == null>>>>");
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentOneTextUserInfo.getNickname() + "：" + usercommentOneTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentOneTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentOneTextView.setText(ssb);
								photoRealHolder.usercommentOneTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
							
							photoRealHolder.usercommentTwoTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentTwoTextUserInfo = userCommentArray[1].getUserinfo();
							String usercommentTwoTextCommentString = userCommentArray[1].getText();
							StarLightWallCommentReply recomment1 = userCommentArray[1].getRecomment();
							if(recomment1 != null && recomment1.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname() + " " + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentTwoTextUserInfo.getNickname() + "：").length(), (usercommentTwoTextUserInfo.getNickname() + "：" + "@" + recomment1.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentTwoTextView.setText(ssb);
								photoRealHolder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentTwoTextUserInfo.getNickname() + "：" + usercommentTwoTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentTwoTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentTwoTextView.setText(ssb);
								photoRealHolder.usercommentTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}

							photoRealHolder.usercommentThreeTextView.setVisibility(View.VISIBLE);
							UserInfo usercommentThreeTextUserInfo = userCommentArray[2].getUserinfo();
							String usercommentThreeTextCommentString = userCommentArray[2].getText();
							StarLightWallCommentReply recomment2 = userCommentArray[2].getRecomment();
							if(recomment2 != null && recomment2.getUserinfo() != null){
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentThreeTextUserInfo.getNickname() + "：" + "@" + recomment2.getUserinfo().getNickname() + " " + usercommentThreeTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentThreeTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new commentAtStyleSpan(Typeface.NORMAL), (usercommentThreeTextUserInfo.getNickname() + "：").length(), (usercommentThreeTextUserInfo.getNickname() + "：" + "@" + recomment2.getUserinfo().getNickname()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentThreeTextView.setText(ssb);
								photoRealHolder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}else{
								SpannableStringBuilder ssb = new SpannableStringBuilder(usercommentThreeTextUserInfo.getNickname() + "：" + usercommentThreeTextCommentString);
								ssb.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, (usercommentThreeTextUserInfo.getNickname() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								photoRealHolder.usercommentThreeTextView.setText(ssb);
								photoRealHolder.usercommentThreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
							}
						}
						
					}else{
						photoRealHolder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
						photoRealHolder.usercommentOneTextView.setVisibility(View.GONE);
						photoRealHolder.usercommentTwoTextView.setVisibility(View.GONE);
						photoRealHolder.usercommentThreeTextView.setVisibility(View.GONE);
						photoRealHolder.commentView.setVisibility(View.GONE);
						photoRealHolder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
					}
				}else{
					photoRealHolder.lightwallPhotocommentMoreTextView.setVisibility(View.GONE);
					photoRealHolder.usercommentOneTextView.setVisibility(View.GONE);
					photoRealHolder.usercommentTwoTextView.setVisibility(View.GONE);
					photoRealHolder.usercommentThreeTextView.setVisibility(View.GONE);
					photoRealHolder.commentView.setVisibility(View.GONE);
					photoRealHolder.lightwallPhotoDescriptionMarginBottomView.setVisibility(View.GONE);
				}
				
				// Same avatar rule as the other types: a real URL loads through the tag, anything
				// else draws the default avatar directly.
				if(userinfo != null && userinfo.getImage() != null){
					String url = userinfo.getImage().getThumbnail_pic();
					if (url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase("null")) {
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
								context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						photoRealHolder.userHeadImageView.setTag(imageTagFactory.build(url, context));
						imageManager.getLoader().load(photoRealHolder.userHeadImageView, isBusy());
					} else {
						imageManager.cacheResourceImage(new ImageWrapper(photoRealHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userInfo.getImage() == null>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(photoRealHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				
				photoRealHolder.viewMask.setOnClickListener(new View.OnClickListener() {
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
					photoRealHolder.userNameTextView.setText(userinfo.getNickname());
					photoRealHolder.userNameTextView.setVisibility(View.VISIBLE);
				}else{
					photoRealHolder.userNameTextView.setVisibility(View.INVISIBLE);
				}
				
				// Cleared before the checks so that, when either time is absent, the previous
				// item's label does not remain on a recycled row.
				photoRealHolder.publicTimeTextView.setText("");
				if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
					if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
						String pastTimeFriendlyString = StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime));
						photoRealHolder.publicTimeTextView.setText(pastTimeFriendlyString);
					}
				}
				final ImageView userPraiseImageView = photoRealHolder.userPraiseImageView;
				final TextView lightwallPhotoPraiseTextView = photoRealHolder.lightwallPhotoPraiseTextView;
				final ImageView praiseAnimationImageView = photoRealHolder.praiseAnimationImageView;
				if(lightwallPhotoUrl != null && !lightwallPhotoUrl.equalsIgnoreCase("") && !lightwallPhotoUrl.equalsIgnoreCase("null")){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>>>lightwallPhotoUrl !=null>>>>>>>");
					photoRealHolder.lightWallFrameLayout.setVisibility(View.VISIBLE);
					
					// Tags and list registration follow the same rules as type 0, keyed by the
					// same URL.
					photoRealHolder.lightWallPreLinearLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallPreLinearLayoutArrayList.contains(photoRealHolder.lightWallPreLinearLayout)){
						lightwallPreLinearLayoutArrayList.add(photoRealHolder.lightWallPreLinearLayout);
					}
					photoRealHolder.lightWallRealRelativeLayout.setTag(lightwallPhotoUrl);
					if(!this.lightwallRealRelativeLayoutArrayList.contains(photoRealHolder.lightWallRealRelativeLayout)){
						lightwallRealRelativeLayoutArrayList.add(photoRealHolder.lightWallRealRelativeLayout);
					}
					if(lightwallPhotoUrl.endsWith("gif")){
						photoRealHolder.gifImageView.setVisibility(View.VISIBLE);
					}else{
						photoRealHolder.gifImageView.setVisibility(View.INVISIBLE);
					}
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							deviceWidth, deviceWidth, R.drawable.idol_photo_loading_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
					imageTagFactory.setImageScaleType(10072);
					ImageTag imageTag = imageTagFactory.build(lightwallPhotoUrl, context);
					photoRealHolder.lightWallImageView.setTag(imageTag);
					
					imageManager.getLoader().load(photoRealHolder.lightWallImageView, isBusy(), new OnImageLoadedListener() {
						
						@Override
						public void onImageLoaded(ImageView imageView, int status) {
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status ==" + status);
							ImageTag imageTag = (ImageTag) imageView.getTag();
							String url = imageTag.getUrl();
							Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
							
							if(status == 1){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}else if(status == 2){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
								
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 3){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										preLinearLayout.setVisibility(View.GONE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.VISIBLE);
									}
								}
							}else if(status == 4){
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
								for(int i=0; i< lightwallPreLinearLayoutArrayList.size(); i++){
									LinearLayout preLinearLayout = lightwallPreLinearLayoutArrayList.get(i);
									String tag = (String) preLinearLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										int preHeight = (int)(200*density);
										if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getSize() != null && imgItemWithId[0].getSize().getMiddle_pic() != null){
											int lightwallPhotoWidth = imgItemWithId[0].getSize().getMiddle_pic().getWidth();
											int lightwallPhotoHeight = imgItemWithId[0].getSize().getMiddle_pic().getHeight();
											preHeight = (int)(deviceWidth * ((float)lightwallPhotoHeight/(float)lightwallPhotoWidth));
											if( preHeight > deviceWidth ){
												preHeight = deviceWidth;
											}
										}
										ViewGroup.LayoutParams preLayoutParam = preLinearLayout.getLayoutParams();
										preLayoutParam.height = preHeight;
										preLinearLayout.setLayoutParams(preLayoutParam);
										preLinearLayout.setVisibility(View.VISIBLE);
									}
								}
								
								for(int i=0; i< lightwallRealRelativeLayoutArrayList.size(); i++){
									RelativeLayout realRelativeLayout = lightwallRealRelativeLayoutArrayList.get(i);
									String tag = (String) realRelativeLayout.getTag();
									if(tag != null && url != null && tag.equalsIgnoreCase(url)){
										realRelativeLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					
					// Writes the same adapter fields as the type-0 listener, so a first tap on a
					// type-0 photo and a second on a type-2 photo within 450 ms and 100 px count
					// as one double tap and like the second row's post.
					photoRealHolder.lightWallImageView.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("Recycle")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_down=============");
								mPreviousDownEvent = MotionEvent.obtain(event);
								if(motionEventcount == 0){
									onActionMove = false;
								}
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_up=============");
								MotionEvent firstUpEvent = mPreviousUpEvent;
								mPreviousUpEvent = MotionEvent.obtain(event);
								motionEventcount++;
								if(motionEventcount == 1){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>++++Single click=============");
									//单击
									onDoubleTap = false;

									Message message = Message.obtain();
									message.what = ON_GUANGYING_DETAIL;
									String nickname = userinfo != null ? userinfo.getNickname() : "";
									String urlString = imgItemWithId[0].getImg_url().getOrigin_pic();
									Bundle bundle = new Bundle();
									bundle.putString("nickname", nickname);
									bundle.putString("galleryurl", urlString);
									message.setData(bundle);
									handler.sendMessageDelayed(message, 450);
								}else if( motionEventcount == 2 ){
									if (isConsideredDoubleTap(mPreviousDownEvent,firstUpEvent, event)) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++Double click=============");
										//处理Double
										onDoubleTap = true;
										
										if(IdolUtil.checkNet(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
											Animation scaleAnimation = AnimationUtil.getInstance().newScaleAnimation(ANIMATINO_SET_TIME, 0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
											Animation alphaAnimation = AnimationUtil.getInstance().newAlphaAnimation(ANIMATINO_SET_TIME, 0.1f, 1.0f);
											AnimationSet animationSet = new AnimationSet(true);
											animationSet.addAnimation(scaleAnimation);
											animationSet.addAnimation(alphaAnimation);
											animationSet.setDuration(ANIMATINO_SET_TIME);
											animationSet.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationStart>>>>>");
													praiseAnimationImageView.setVisibility(View.VISIBLE);
												}
												@Override
												public void onAnimationRepeat(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationRepeat>>>>>");
												}
												@Override
												public void onAnimationEnd(Animation animation) {
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>animationSet onAnimationEnd>>>>>");
													praiseAnimationImageView.setVisibility(View.INVISIBLE);
												}
											});
											praiseAnimationImageView.startAnimation(animationSet);
											
											if(starInteractive.getIsattituded() == 1){
												Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>====++++已点赞>>>>>>>");
											}else if(starInteractive.getIsattituded() == 0){
												Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>====++++未点赞>>>>>>>");
												imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
												starInteractive.setIsattituded(1);
												starInteractive.setAttitude(starInteractive.getAttitude()+1);
												if(starInteractive.getAttitude() > 0){
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() > 0======");
													lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
													lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
												}else{
													Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>======starInteractive.getAttitude() <= 0 ======");
													lightwallPhotoPraiseTextView.setVisibility(View.GONE);
												}
												
												//网络请求
												UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
												restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
													@Override
													public void onRestException(RestException e) {
														Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
													}
													@Override
													public void onComplete(UserPraiseResponse response) {	
														Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
													}
												});
											}
										
										}else{
											UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.idol_init_network_error_msg));
										}	
									}
									motionEventcount = 0;
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++motionEventcount error=============");
									motionEventcount = 0;
								}
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move=============");
								float differenceX = event.getX() - mPreviousDownEvent.getX();
								float differenceY = event.getY() - mPreviousDownEvent.getY();
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move event.getX()==" + event.getX());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move mPreviousDownEvent.getX()==" + mPreviousDownEvent.getX());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move event.getY()==" + event.getY());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move mPreviousDownEvent.getY()==" + mPreviousDownEvent.getY());
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move moveX==" + differenceX);
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move moveY==" + differenceY);
								
								float deltaDistance = differenceX*differenceX + differenceY*differenceY;
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++action_move deltaDistance==" + deltaDistance);
								
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++event.getEventTime==" + event.getEventTime());
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++mPreviousDownEvent.getEventTime==" + mPreviousDownEvent.getEventTime());
								
								long deltaTime = event.getEventTime() - mPreviousDownEvent.getEventTime();
								Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>++++deltaTime==" + deltaTime);

								if(deltaTime > 0 && deltaDistance > 0){
									//detect Move
									onActionMove = true;
								}
							}
							return true;
						}
					});
					
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>>>>lightwallPhotoUrl ==null>>>>>>>");
					photoRealHolder.lightWallFrameLayout.setVisibility(View.GONE);
				}
				
				photoRealHolder.lightwallPhotoDescriptionTextView.setText(text);
				if(starInteractive.getAttitude() > 0){
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() > 0 ====");
					photoRealHolder.lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
					photoRealHolder.lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
				}else{
					Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() <= 0 ====");
					photoRealHolder.lightwallPhotoPraiseTextView.setVisibility(View.GONE);
				}
				
				if(isattituded == 1){
					imageManager.cacheResourceImage(new ImageWrapper(photoRealHolder.userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
				}else if(isattituded == 0){
					imageManager.cacheResourceImage(new ImageWrapper(photoRealHolder.userPraiseImageView),R.drawable.idol_lightwall_bt_like);
				}
				
				// Same toggle as type 0; like and unlike requests differ only in the "1" or "0"
				// argument.
				photoRealHolder.praiseLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						if(IdolUtil.isFastDoubleClick(1000)){
							return;
						}
						if(IdolUtil.checkNet(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
							
							if(starInteractive.getIsattituded() == 1){
								imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_like);
								starInteractive.setIsattituded(0);
								starInteractive.setAttitude(starInteractive.getAttitude()-1 < 0 ? 0:(starInteractive.getAttitude()-1));
								if(starInteractive.getAttitude() > 0){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() > 0 ====");
									lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
									lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() <= 0 ====");
									lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								}
								
								//网络请求
								UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "0", _id).create();
								restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
									@Override
									public void onRestException(RestException e) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
									}
									@Override
									public void onComplete(UserPraiseResponse response) {	
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
									}
								});
							}else if(starInteractive.getIsattituded() == 0){
								if(UsercommonSharedPreference.getInstance().getNeedPraiseParam(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context)){
									UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.interactive_double_click_to_praise));
									UsercommonSharedPreference.getInstance().setNeedPraiseParam(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, false);
								}
								
								imageManager.cacheResourceImage(new ImageWrapper(userPraiseImageView),R.drawable.idol_lightwall_bt_liked);
								starInteractive.setIsattituded(1);
								starInteractive.setAttitude(starInteractive.getAttitude() + 1);
								if(starInteractive.getAttitude() > 0){
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() > 0 ====");
									lightwallPhotoPraiseTextView.setText(String.valueOf(starInteractive.getAttitude()));
									lightwallPhotoPraiseTextView.setVisibility(View.VISIBLE);
								}else{
									Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>>>>>======starInteractive.getAttitude() <= 0 ====");
									lightwallPhotoPraiseTextView.setVisibility(View.GONE);
								}
								//网络请求
								UserPraiseRequest userPraiseRequest = new UserPraiseRequest.Builder(channelId, imei, mac, starid, "1", _id).create();
								restHttpUtil.request(userPraiseRequest, new ResponseListener<UserPraiseResponse>() {
									@Override
									public void onRestException(RestException e) {
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", e.toString());
									}
									@Override
									public void onComplete(UserPraiseResponse response) {	
										Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>userPraiseRequest Finish>>>>");
									}
								});
							}
						}else{
							UIHelper.ToastMessage(MainFragmentInteractiveGuangyingPagerItemAdapter.this.context, MainFragmentInteractiveGuangyingPagerItemAdapter.this.context.getResources().getString(R.string.idol_init_network_error_msg));
						}
					}
				});
				
				photoRealHolder.usercommentOneTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
					
				photoRealHolder.usercommentTwoTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
				
				photoRealHolder.usercommentThreeTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentLinearLayout onclick>>>>");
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
				
				photoRealHolder.commentMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG("MainFragmentInteractiveGuangyingPagerItemAdapter", ">>>>holder.commentMoreLinearLayout onclick>>>>");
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
				// Same URL choice as type 0: the first image's origin_pic, or a fixed default URL
				// when there is none; this listener sends its broadcast without logging.
				final String iamgeString;
				if(imgItemWithId != null && imgItemWithId.length > 0 && imgItemWithId[0].getImg_url() != null){
					iamgeString = imgItemWithId[0].getImg_url().getOrigin_pic();
				}else{
					iamgeString = "http://img.photowall.example/android_sys/app_logo.jpg";
				}
				photoRealHolder.actShareImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("iamgeString", iamgeString);
						intent.putExtra("text", text);
						intent.setAction("begin_share_fans_wall");
						context.sendBroadcast(intent);
					}
				});
				break;
			}
			default:
				break;
		}
		
		// For types 0 to 2 this is the inflated or recycled row with its holder in the tag; for
		// any other type it is the convertView passed in.
		return convertView;
	}

	// A second tap counts as a double tap when it comes within 450 ms of the first release
	// and lands less than 100 px away from it.
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// Example: releases at 1000 ms and 1500 ms differ by 500, above 450, so this returns false
		// before any distance is computed.
		if ( secondDown.getEventTime() - firstUp.getEventTime() > 450L ) {
			return false;
		} else {
			// Coordinates are cast to int before subtracting, so fractions are dropped: x values
			// of 10.9 and 110.2 give 10 - 110 = -100, squared 10000, which is not below 10000 and
			// fails.
			int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			// Comparing squared values avoids a square root; 10000 is 100 squared.
			return ( deltaX * deltaX + deltaY * deltaY < 10000 );
		}
	}

	/***************************
	 * StarLightWallPhotoFakeViewHolder
	 ***************************/
	class StarLightWallPhotoFakeViewHolder {
		/**
		 * Holder for type-1 rows: the same lookups as the type-0 holder except
		 * rootViewLinearLayout and actShareImageView, which getView never binds for this type.
		 */
		RelativeLayout rootViewRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		/**
		 * lightWallPreLinearLayout here and lightWallRealRelativeLayout below are the pair the
		 * adapter tracks in its two lists by URL tag.
		 */
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}
	/***************************
	 * StarLightWallRealViewHolder
	 ***************************/
	class StarLightWallRealViewHolder {
		/**
		 * Holder for type-2 rows; it has the share view but no rootViewLinearLayout, so type 2
		 * gets no getViewType padding.
		 */
		RelativeLayout rootViewRelativeLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		ImageView actShareImageView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}
	/***************************
	 * StarLightWallViewHolder
	 ***************************/
	class StarLightWallViewHolder {
		/**
		 * Holder for type-0 rows and the only holder with rootViewLinearLayout, the view whose
		 * padding getView sets from the item's getViewType.
		 */
		RelativeLayout rootViewRelativeLayout;
		LinearLayout rootViewLinearLayout;
		RoundedImageView userHeadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView buttonMoreImageView;
		ImageView lightWallImageView;
		TextView lightwallPhotoDescriptionTextView;
		TextView lightwallPhotoPraiseTextView;
		TextView usercommentOneTextView;
		TextView usercommentTwoTextView;
		TextView usercommentThreeTextView;
		ImageView usercommentsImageView;
		TextView lightwallPhotocommentMoreTextView;
		ImageView actShareImageView;
		View commentView, lightwallPhotoDescriptionMarginBottomView;
		ImageView gifImageView;
		LinearLayout praiseLinearLayout, lightWallPreLinearLayout, commentMoreLinearLayout;
		ImageView userPraiseImageView;
		ImageView praiseAnimationImageView;

		RelativeLayout lightWallRealRelativeLayout;
		View viewMask;
		FrameLayout lightWallFrameLayout;
	}

	/**
	 * Styles the "nickname：" prefix of a comment line. Inner rather than static because it reads
	 * the adapter's context for its color; every use in getView passes Typeface.NORMAL.
	 */
	public class commentStyleSpan extends StyleSpan {

		public commentStyleSpan(int style) {
			super(style);
		}

		/**
		 * This and the other plain overrides delegate unchanged to StyleSpan; only the two update
		 * methods add behaviour.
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

		/**
		 * Sets the paint color from textview_color_transparent_85 before StyleSpan applies the
		 * typeface style; the color is read from resources on each call.
		 */
		@Override
		public void updateDrawState(TextPaint textPaint) {
			textPaint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateDrawState(textPaint);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			super.writeToParcel(parcel, i);
		}
	}

	public class commentAtStyleSpan extends StyleSpan {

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

		/**
		 * Sets the red color first and then lets StyleSpan apply the style, the same order as in
		 * commentStyleSpan.
		 */
		@Override
		public void updateDrawState(TextPaint textPaint) {
			textPaint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateDrawState(textPaint);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setColor(context.getResources().getColor(R.color.idol_normal_color_red));
			super.updateMeasureState(paint);
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			super.writeToParcel(parcel, i);
		}
	}
}
