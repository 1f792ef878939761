/*
 * Renders the personal page as a ListView whose rows are picked by each item's type code, 0 to 6:
 * profile header, followed-stars grid, fans wall and settings, loading spinner, and three error
 * rows that broadcast a reload request. The constructor registers a broadcast receiver for four
 * actions, and the owner releases it through unregisterReceiver. Each time getView binds the
 * profile row, it stores that row's header views in fields. The receiver uses those fields, and
 * the follow adapter from the last grid bind, to patch counts, nickname and avatar in place. Cover
 * messages posted to the handler decode, rotate, scale and crop a local image, then cache it in
 * the shared ImageManager.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.bean.UserPersonalPageMainListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserDataParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFanWallActivity;
import com.ixrivex.android.lite.activity.main.MainPersonalUserFollowFanActivity;
import com.ixrivex.android.lite.activity.main.profile.ModifyProfileActivityNew;
import com.ixrivex.android.lite.activity.main.setting.ModifysettingActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;

import java.util.ArrayList;

public class MainFragmentMainPersonalAdapter extends BaseAdapter{
	private static final String TAG = "MainFragmentMainPersonalAdapter";
	
	/**
	 * Used to inflate rows, to start every screen with FLAG_ACTIVITY_NEW_TASK (needed because it
	 * may not be an Activity), and to register and unregister the receiver.
	 */
	private Context context;
	/**
	 * The profile owner's id, put into every launched screen's extras and into the reload
	 * broadcasts sent from the error rows.
	 */
	private String userid;
	/**
	 * Compared with MainFragmentMainPersonal.FROM_MAIN_TAB_PERSONAL in the follow-count branch of
	 * the receiver to decide whether the broadcast's userid must be checked.
	 */
	private int from;
	
	private FragmentMainReceiver fragmentMainReceiver;
	
	private GetUserInfoResponse getUserInfoResponse;
	private ArrayList<UserFollow> userFollowArrayList;
	/**
	 * Each element's getItemType() selects the layout in getView, so the list's order is the row
	 * order on screen.
	 */
	private ArrayList<UserPersonalPageMainListItem> personalPageItemArrayList = new ArrayList<UserPersonalPageMainListItem>();//个人主页的数据
	/**
	 * Replaced by a new instance every time the type 1 row is bound, and null until then; the
	 * receiver pushes updated follow lists into whichever instance is current.
	 */
	private MainFragmentMainPersonalFollowAdapter mainFragmentMainPersonalFollowAdapter;
	
	/**
	 * Forwarded as the second argument of every avatar load call made here.
	 */
	private boolean isBusy;
	private ImageManager imageManager;
	
	/**
	 * Header views below are null until getView binds a type 0 row, then point at the most
	 * recently bound profile row; the receiver null-checks them before writing.
	 */
	private LinearLayout tipTextLinearLayout;
	
	private ImageView personalcoverImageView;//封面
	private TextView userFollowNumTextView;//关注数量
	private TextView userFansNumTextView;//粉丝数量
	private ImageView userheadImageView;//头像
	/**
	 * Set to the same TextView as userNicknameTextView; the receiver writes through one field or
	 * the other depending on the action.
	 */
	private TextView nicknameTextView;//昵称
	private TextView userNicknameTextView;//昵称
	
	
	private String channelId;
	private String imei;
	private String mac;
	
	/**
	 * density and deviceWidth size the cover crop in doHandlerStuff: at density 2.0 and width 720
	 * the target is 720 by 340 pixels.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	
	
	private boolean onDealingFollow = false;


	
	public boolean isOnDealingFollow() {
		return onDealingFollow;
	}

	public void setOnDealingFollow(boolean onDealingFollow) {
		this.onDealingFollow = onDealingFollow;
	}
	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	
	public GetUserInfoResponse getGetUserInfoResponse() {
		return getUserInfoResponse;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for bound rows to show
	 * the new values.
	 */
	public void setGetUserInfoResponse(GetUserInfoResponse getUserInfoResponse) {
		this.getUserInfoResponse = getUserInfoResponse;
	}

	public ArrayList<UserFollow> getUserFollowArrayList() {
		return userFollowArrayList;
	}

	public void setUserFollowArrayList(ArrayList<UserFollow> userFollowArrayList) {
		this.userFollowArrayList = userFollowArrayList;
	}
	
	public ArrayList<UserPersonalPageMainListItem> getPersonalPageItemArrayList() {
		return personalPageItemArrayList;
	}

	/**
	 * As with the other setters, rows are not redrawn until notifyDataSetChanged is called.
	 */
	public void setPersonalPageItemArrayList(ArrayList<UserPersonalPageMainListItem> personalPageItemArrayList) {
		this.personalPageItemArrayList = personalPageItemArrayList;
	}

	
	/**
	 * Message codes handled by doHandlerStuff; an UPDATE_PERSONAL_COVER message must carry the
	 * image path under "photoPath" in its data Bundle.
	 */
	private static final int UPDATE_PERSONAL_COVER = 1001;
	private static final int UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD = 1002;
	private static final int UPDATE_PERSONAL_COVER_ERROR_NETWORK = 1003;
	
	/**
	 * Messages sent here reach doHandlerStuff through myHandler.handleMessage.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * A static nested class holds no implicit reference to the adapter; the adapter is handed to
	 * the superclass and passed back into handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainPersonalAdapter> {

		public myHandler(MainFragmentMainPersonalAdapter reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFragmentMainPersonalAdapter reference,
				Message msg) {
			reference.doHandlerStuff(msg);
		}		
	}
	
	/**
	 * Runs on the handler's thread, which is where the cover and toast work happens.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case UPDATE_PERSONAL_COVER:
			String photoPath = msg.getData().getString("photoPath");
			// Cache hit: the bitmap stored on an earlier pass is reused, skipping decode,
			// rotation, scaling and cropping.
			if(imageManager.contains(photoPath)){
				Bitmap personalcovercuttedBitmap = imageManager.get(photoPath);		
				personalcoverImageView.setImageBitmap(personalcovercuttedBitmap);
			}else{
				// Skips null, empty and the literal text "null" (any case), so nothing is shown
				// when the path is missing.
				if(photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")){
					Bitmap personalcoverBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 720, 1280);
				
					// The EXIF orientation in degrees becomes a rotation matrix; at 0 degrees
					// createBitmap yields an unrotated copy.
					int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
					Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
					Matrix matrix = new Matrix();
					matrix.setRotate(exifRotateDegree);
					
					
					// The thumbnail call can return null, so both the rotation and the later steps
					// are guarded.
					if (personalcoverBitmap != null) personalcoverBitmap = Bitmap.createBitmap(personalcoverBitmap, 0, 0, personalcoverBitmap.getWidth(),
							personalcoverBitmap.getHeight(), matrix, true);
					
					if(personalcoverBitmap != null){
						/**首先把得到的图片进行放大。然后对图片进行裁减**/
						personalcoverBitmap = ImageUtil.matrixScaleWidth(personalcoverBitmap, deviceWidth);
						personalcoverBitmap = ImageUtil.matrixCut(personalcoverBitmap, deviceWidth, (int)(170 * density));
						// Stored under the original path, so the next message for the same path
						// takes the cache branch above.
						imageManager.put(photoPath, personalcoverBitmap);
						personalcoverImageView.setImageBitmap(personalcoverBitmap);
					}
					
				}
			}	
			break;
		// Both error codes only show a toast built from a string resource; the cover view is left
		// as it was.
		case UPDATE_PERSONAL_COVER_ERROR_NO_SDCARD:
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_personal_page_select_cover_no_sdcard_error));
			break;
		case UPDATE_PERSONAL_COVER_ERROR_NETWORK:
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_personal_page_select_cover_network_error));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * All references are stored as given. Null lists are tolerated by getCount and getItem, but
	 * the settings click in the type 2 row dereferences userFollowArrayList.
	 */
	public MainFragmentMainPersonalAdapter(Context context,String userid,int from, GetUserInfoResponse getUserInfoResponse,ArrayList<UserFollow> userFollowArrayList,ArrayList<UserPersonalPageMainListItem> personalPageItemArrayList){
		this.context = context;
		this.userid = userid;
		this.from = from;
		
		this.getUserInfoResponse = getUserInfoResponse;
		this.userFollowArrayList = userFollowArrayList;
		this.personalPageItemArrayList = personalPageItemArrayList;
		
		this.imageManager =  IdolApplication.getImageLoader();
		
		this.channelId = IdolUtil.getChanelId(context.getApplicationContext());
		this.imei = IdolUtil.getIMEI(context.getApplicationContext());
		this.mac = IdolUtil.getMac(context.getApplicationContext());
		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
		Logger.LOG(TAG, ">>>>>imei ==" + imei);
		Logger.LOG(TAG, ">>>>>mac ==" + mac);
		Logger.LOG(TAG, ">>>>>userid ==" + userid);
		
		
		// Read once here; later screen size or density changes are not picked up by the cover
		// sizing.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm); 
		this.density = dm.density; 
		this.deviceWidth = display.getWidth(); 
		this.deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
				
		// The receiver listens for four actions: follow-star list, account info, follow count and
		// nickname.
		IntentFilter fragmentIntentFilter = new IntentFilter();
		fragmentIntentFilter.addAction("update_user_follow_star_info");
		fragmentIntentFilter.addAction("update_user_account_info");
		fragmentIntentFilter.addAction("update_user_follow_num");
		fragmentMainReceiver = new FragmentMainReceiver();
		fragmentIntentFilter.addAction("update_main_tab_personal_page_data_nickname");
		fragmentMainReceiver = new FragmentMainReceiver();
		// Registered on the given context, so unregisterReceiver must run against the same context
		// before it is destroyed.
		this.context.registerReceiver(fragmentMainReceiver, fragmentIntentFilter);
	}
	

	/**
	 * Inner class so it can reach the adapter's cached views, data and follow adapter; onReceive
	 * runs on the main thread, where view updates are allowed.
	 */
	class FragmentMainReceiver extends BroadcastReceiver {  
		@Override
		public void onReceive(Context context, Intent intent) {  
			
			// Intents with this action are ignored; all others dispatch by their action string.
			if(!intent.getAction().equals("personal_fragment_main_update_cover_from_adapter")){
				
				if(intent.getAction().equals("update_user_follow_star_info")){
					Logger.LOG(TAG, ">>>>FragmentMainReceiver 更新用户关注的明星>>>>");
					ArrayList<UserFollow> userFollowArrayList = intent.getExtras().getParcelableArrayList("userFollowArrayList");
					// A missing or empty list is ignored, so the grid keeps showing the previous
					// follows.
					if(userFollowArrayList != null && userFollowArrayList.size() > 0){
						Logger.LOG(TAG, ">>>>++++++userFollowArrayList != null>>>>");
						MainFragmentMainPersonalAdapter.this.userFollowArrayList = userFollowArrayList;
						
						// The follow adapter exists only after the type 1 row has been bound at
						// least once.
						if(MainFragmentMainPersonalAdapter.this.mainFragmentMainPersonalFollowAdapter != null){
							MainFragmentMainPersonalAdapter.this.mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(MainFragmentMainPersonalAdapter.this.userFollowArrayList);
							MainFragmentMainPersonalAdapter.this.mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
						}
					}else{
						Logger.LOG(TAG, ">>>>userFollowArrayList == null>>>>");
					}
					
				}else if(intent.getAction().equals("update_user_account_info")){
					Logger.LOG(TAG, ">>>>FragmentMainReceiver  更新账号信息>>>>");
					// These extras are only logged; only userHeadUrl below decides what the avatar
					// view loads.
					String userName = intent.getExtras().getString("userName");
					String userNickName = intent.getExtras().getString("userNickName");
					String userHeadUrl = intent.getExtras().getString("userHeadUrl");
					Logger.LOG(TAG, ">>>>userName ==" + userName);
					Logger.LOG(TAG, ">>>>userNickName ==" + userNickName);
					Logger.LOG(TAG, ">>>>userHeadUrl ==" + userHeadUrl);
					
					// With no loaded profile response, nothing is updated at all, not even the
					// views.
					if(MainFragmentMainPersonalAdapter.this.getUserInfoResponse != null){
						Logger.LOG(TAG, ">>>>getUserInfoResponse != null>>>>>>>>");
						// The nickname and avatar URLs are reread from UserParamSharedPreference
						// instead of the extras. This keeps the model in step, so the next getView
						// of the profile row shows the same values.
						MainFragmentMainPersonalAdapter.this.getUserInfoResponse.setNickname(UserParamSharedPreference.getInstance().getNickName(MainFragmentMainPersonalAdapter.this.context));
						
						// A new ImgItem replaces the old image; getView later reads its middle_pic
						// as the avatar URL.
						ImgItem imgItem = new ImgItem();
						imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(MainFragmentMainPersonalAdapter.this.context));
						imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(MainFragmentMainPersonalAdapter.this.context));
						imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(MainFragmentMainPersonalAdapter.this.context));
						
						MainFragmentMainPersonalAdapter.this.getUserInfoResponse.setImage(imgItem);
						
						if(MainFragmentMainPersonalAdapter.this.userNicknameTextView != null){
							MainFragmentMainPersonalAdapter.this.userNicknameTextView.setText(UserParamSharedPreference.getInstance().getNickName(MainFragmentMainPersonalAdapter.this.context));
						}else{
							Logger.LOG(TAG, ">>>>>>>======userNicknameTextView == null>>>>>");
						}
						
						
						if(MainFragmentMainPersonalAdapter.this.userheadImageView == null){
							Logger.LOG(TAG, ">>>>>>>======userheadImageView == null>>>>>");
						}else if(userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")){
							
							// The default avatar serves as both placeholder and error image; the
							// tag is set before load, and load receives the view carrying it.
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
							imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
							MainFragmentMainPersonalAdapter.this.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
							MainFragmentMainPersonalAdapter.this.imageManager.getLoader().load(MainFragmentMainPersonalAdapter.this.userheadImageView, isBusy());
							
							
						}else{
							// Empty, null or "null" URL: the default avatar resource is shown
							// instead.
							MainFragmentMainPersonalAdapter.this.imageManager.cacheResourceImage(new ImageWrapper(MainFragmentMainPersonalAdapter.this.userheadImageView), R.drawable.idol_userinfo_avatar_default);
						}	
					}else{
						Logger.LOG(TAG, ">>>>getUserInfoResponse == null>>>>>>>");
					}
				}else if(intent.getAction().equals("update_user_follow_num")){
					Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  update_user_follow_num>>>>");
					String userid = intent.getExtras().getString("userid");
					// getInt yields 0 when the extra is absent, so a missing count displays as 0.
					int followNum = intent.getExtras().getInt("followNum");
					Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  userid ==" + userid);
					Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  followNum ==" + followNum);
					
					// On the main tab every follow-count broadcast is applied. Elsewhere it
					// applies only when the broadcast userid equals the logged-in user id,
					// compared case-insensitively.
					if(from == MainFragmentMainPersonal.FROM_MAIN_TAB_PERSONAL){
						Logger.LOG(TAG, ">>>>++++++从首页Tab跳转>>>>>>>>");
						if(MainFragmentMainPersonalAdapter.this.getUserInfoResponse != null){
							Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
							if(userFollowNumTextView != null){
								userFollowNumTextView.setText(new StringBuilder(String.valueOf(followNum)).toString());
							}
							// The count goes to the view, the model and the persisted copy of the
							// response, so a later bind or relaunch shows the same number.
							MainFragmentMainPersonalAdapter.this.getUserInfoResponse.setCare_num(followNum);
							TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context, MainFragmentMainPersonalAdapter.this.getUserInfoResponse);
						}else{
							Logger.LOG(TAG, ">>>>>========getUserInfoResponse == null>>>>>");
						}
					}else{
						if(userid != null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainFragmentMainPersonalAdapter.this.context))){
							Logger.LOG(TAG, ">>>>++++++当前用户>>>>>>>>");
							if(MainFragmentMainPersonalAdapter.this.getUserInfoResponse != null){
								Logger.LOG(TAG, ">>>>>+++++++++++++++++++========getUserInfoResponse != null>>>>>");
								if(userFollowNumTextView != null){
									userFollowNumTextView.setText(new StringBuilder(String.valueOf(followNum)).toString());
								}
								MainFragmentMainPersonalAdapter.this.getUserInfoResponse.setCare_num(followNum);
								TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context, MainFragmentMainPersonalAdapter.this.getUserInfoResponse);
							}else{
								Logger.LOG(TAG, ">>>>>========getUserInfoResponse == null>>>>>");
							}
						}
					}
					
				}
				else if(intent.getAction().equalsIgnoreCase("update_main_tab_personal_page_data_nickname")){
					String nickName = intent.getExtras().getString("nickName");
					Logger.LOG(TAG, "更新昵称，从缓存>>>" + nickName);
					if(MainFragmentMainPersonalAdapter.this.nicknameTextView != null){
						MainFragmentMainPersonalAdapter.this.nicknameTextView.setText(nickName);
					}
				}
	         }  
	    }	
	}
	
	/**
	 * Any exception is caught and printed, including the one Android raises when the receiver is
	 * not registered, so calling this twice is harmless.
	 */
	public void unregisterReceiver(){
		try{
			if(fragmentMainReceiver != null){
				this.context.unregisterReceiver(fragmentMainReceiver); 
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public int getCount() {
		// A null list yields 0, so an adapter built without data shows no rows.
		return personalPageItemArrayList != null ? personalPageItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if(personalPageItemArrayList != null && position < personalPageItemArrayList.size()){
			return personalPageItemArrayList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions fall back to BaseAdapter's type, 0, which is the profile layout.
		if(personalPageItemArrayList != null && position < personalPageItemArrayList.size()){
			return personalPageItemArrayList.get(position).getItemType();
		}
		return super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to lie in 0 to 6; a type outside that
		// range matches no case, and getView then returns convertView unchanged.
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProfileViewHolder profileViewHolder;
		FollowViewHolder followViewHolder;
		FansWallViewHolder fansWallViewHolder;
		LoadViewHolder loadViewHolder;
		InitNetworkErrorViewHolder initNetworkErrorViewHolder;
		InitTimeoutErrorViewHolder initTimeoutErrorViewHolder;
		InitNoresultErrorViewHolder initNoresultErrorViewHolder;
		
		// Each case uses the view holder pattern: inflate and tag on first use, then reuse the
		// holder from a recycled view. Listeners are reattached on every bind.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		switch(itemViewType){
			case 0:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_profile_new, null);
					profileViewHolder = new ProfileViewHolder();
					profileViewHolder.tipLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_tip);
				
					profileViewHolder.personalCenterLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_personal_center);
					profileViewHolder.userFansRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_fans);
					profileViewHolder.userFollowRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_follows);
					
					profileViewHolder.userheadImageView = (ImageView)convertView.findViewById(R.id.imgv_userhead);
					profileViewHolder.userFansNumTextView = (TextView)convertView.findViewById(R.id.tv_fans_num);
					profileViewHolder.userFollowNumTextView = (TextView)convertView.findViewById(R.id.tv_follow_num);
					profileViewHolder.userNicknameTextView = (TextView)convertView.findViewById(R.id.tv_user_nickname);
					convertView.setTag(profileViewHolder);
				}else{
					profileViewHolder = (ProfileViewHolder) convertView.getTag();
				}
				
				// Exposes the bound header views to the receiver; the last profile row bound wins.
				userFollowNumTextView = profileViewHolder.userFollowNumTextView;
				userFansNumTextView = profileViewHolder.userFansNumTextView;
				nicknameTextView = profileViewHolder.userNicknameTextView;
				userNicknameTextView = profileViewHolder.userNicknameTextView;
				userheadImageView = profileViewHolder.userheadImageView;
				
				// The tip banner shows while the stored fill-user-info flag is set. Tapping it
				// hides the banner, clears the flag so it stays hidden, and opens the profile
				// editor.
				if(UsercommonSharedPreference.getInstance().getFillUserInfoState(context)){
					profileViewHolder.tipLinearLayout.setVisibility(View.VISIBLE);
				}else{
					profileViewHolder.tipLinearLayout.setVisibility(View.GONE);
				}
				
				tipTextLinearLayout = profileViewHolder.tipLinearLayout;
				tipTextLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						tipTextLinearLayout.setVisibility(View.GONE);
						UsercommonSharedPreference.getInstance().setFillUserInfoState(context, false);
						Intent intent = new Intent();
						intent.setClass(context, ModifyProfileActivityNew.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				
				// The avatar comes from the image's middle_pic; a missing response, image or
				// usable URL falls back to the default avatar.
				if(getUserInfoResponse != null && getUserInfoResponse.getImage() != null){
					String userHeadUrl = getUserInfoResponse.getImage().getMiddle_pic();
					if(userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")){
						
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						profileViewHolder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
						imageManager.getLoader().load(profileViewHolder.userheadImageView, isBusy());
					}else{
						imageManager.cacheResourceImage(new ImageWrapper(profileViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
					}	
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(profileViewHolder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
				}
				// With no response loaded, the nickname and counts keep whatever a recycled view
				// last showed.
				if(getUserInfoResponse != null){
					Logger.LOG(TAG, ">>>>>>>>++++++getUserInfoResponse.getNickname != null>>>>>>");
					// An empty or null nickname is replaced by a fixed display name.
					if(!TextUtils.isEmpty(getUserInfoResponse.getNickname())){
						profileViewHolder.userNicknameTextView.setText(getUserInfoResponse.getNickname());
					}else{
						profileViewHolder.userNicknameTextView.setText("爱豆");
					}
					profileViewHolder.userFollowNumTextView.setText(new StringBuilder(String.valueOf(getUserInfoResponse.getCare_num())).toString());
					profileViewHolder.userFansNumTextView.setText(new StringBuilder(String.valueOf(getUserInfoResponse.getFans_num())).toString());
				}else{
					Logger.LOG(TAG, ">>>>>>>>++++++getUserInfoResponse == null>>>>>>");
				}
				
				// Opens the detail screen for userid without checking that the profile has loaded.
				profileViewHolder.personalCenterLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("userid",userid);
						final Intent userInfointent = new Intent();				// 创建Intent对象
						userInfointent.setClass(context,MainFragmentMainPersonalDetailActivity.class);
						userInfointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						userInfointent.putExtras(bundle);
						context.startActivity(userInfointent);	
					}
				});
				// The fans and follows areas open the same follow/fan screen, with "from" 1 for
				// fans and 0 for follows. Each requires a loaded response with a non-null nickname
				// and passes both counts.
				profileViewHolder.userFansRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>>+++++++userFansTextView onClick>>>>>>");
						if(getUserInfoResponse != null && getUserInfoResponse.getNickname() != null){
							Bundle bundle = new Bundle();
							bundle.putInt("from", 1);
							bundle.putString("userid",userid);
							bundle.putInt("followNum", getUserInfoResponse.getCare_num());
							bundle.putInt("fanNum", getUserInfoResponse.getFans_num());
							final Intent userInfointent = new Intent();				// 创建Intent对象
							userInfointent.setClass(MainFragmentMainPersonalAdapter.this.context,MainPersonalUserFollowFanActivity.class);
							userInfointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							userInfointent.putExtras(bundle);
							MainFragmentMainPersonalAdapter.this.context.startActivity(userInfointent);	
						}
					}
				});
				profileViewHolder.userFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>>+++++++userFollowNumTextView onClick>>>>>>");
						if(getUserInfoResponse != null && getUserInfoResponse.getNickname() != null){
							Logger.LOG(TAG, ">>>>>>>>++++++++getUserInfoResponse.getNickname != null>>>>>>");
							Bundle bundle = new Bundle();
							bundle.putInt("from", 0);
							bundle.putString("userid",userid);
							bundle.putInt("followNum", getUserInfoResponse.getCare_num());
							bundle.putInt("fanNum", getUserInfoResponse.getFans_num());
							final Intent userInfointent = new Intent();				// 创建Intent对象
							userInfointent.setClass(MainFragmentMainPersonalAdapter.this.context,MainPersonalUserFollowFanActivity.class);
							userInfointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							userInfointent.putExtras(bundle);
							MainFragmentMainPersonalAdapter.this.context.startActivity(userInfointent);	
						}
					}
				});
				
				break;
			case 1:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_star_care_new, null);
					followViewHolder = new FollowViewHolder();
					followViewHolder.listGridView = (GridViewInScrollView) convertView.findViewById(R.id.gridview);
					followViewHolder.modifyIdolLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_user_follow);
					
					convertView.setTag(followViewHolder);
				}else{
					followViewHolder = (FollowViewHolder) convertView.getTag();
				}	
				// Opens the idol picker marked as coming from the personal page.
				followViewHolder.modifyIdolLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final Intent userInfointent = new Intent();				// 创建Intent对象
						userInfointent.setClass(MainFragmentMainPersonalAdapter.this.context, MyidolActivity.class);
						userInfointent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("from", MyidolActivity.FROM_PERSONAL_PAGE);
						userInfointent.putExtras(bundle);
						MainFragmentMainPersonalAdapter.this.context.startActivity(userInfointent);	
					}
				});
				followViewHolder.listGridView.setHaveScrollbar(false);
				// A new grid adapter on every bind keeps the field pointing at the one attached to
				// the visible grid, which the receiver then updates.
				mainFragmentMainPersonalFollowAdapter =  new MainFragmentMainPersonalFollowAdapter(context,userFollowArrayList);
				followViewHolder.listGridView.setAdapter(mainFragmentMainPersonalFollowAdapter);
				mainFragmentMainPersonalFollowAdapter.setUserFollowArrayList(userFollowArrayList);
				mainFragmentMainPersonalFollowAdapter.notifyDataSetChanged();
				break;
			case 2:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_fanswall_new, null);
					fansWallViewHolder = new FansWallViewHolder();
					
					fansWallViewHolder.fansWallLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_fans_wall);
					fansWallViewHolder.settingLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_setting);
					
					convertView.setTag(fansWallViewHolder);
				}else{
					fansWallViewHolder = (FansWallViewHolder) convertView.getTag();
				}	
				
				// Opens only after the profile response has loaded, sending "from" 0 and userid.
				fansWallViewHolder.fansWallLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>++++++++fansWallItemLinearLayout onClick>>>>>>");
						if(getUserInfoResponse != null){
							Bundle bundle = new Bundle();
							bundle.putInt("from", 0);
							bundle.putString("userid", userid);
							final Intent fanswallintent = new Intent();
							fanswallintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							fanswallintent.setClass(context,MainPersonalUserFanWallActivity.class);
							fanswallintent.putExtras(bundle);
							context.startActivity(fanswallintent);
						}
					}
				});
				// Passes the current follow list as parcelable extras; the list must be non-null
				// because toArray is called on it first.
				fansWallViewHolder.settingLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++++profilesettingImageView onClick>>>>>>");
						userFollowArrayList.toArray();
						final Intent intent = new Intent();	
						intent.putExtra("from", ModifysettingActivity.FROM_PERSONAL_PAGE);
						
						
						intent.putParcelableArrayListExtra("userFollowArrayList", userFollowArrayList);
						intent.setClass(context, ModifysettingActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);						
					}
				});
				break;
			case 3:
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_load, null);
					loadViewHolder = new LoadViewHolder();
					loadViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
					loadViewHolder.loadingLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
					loadViewHolder.refreshImageView = (ImageView) convertView.findViewById(R.id.imgv_refresh);
					loadViewHolder.loadingTextView = (TextView) convertView.findViewById(R.id.tv_loading);
					
					convertView.setTag(loadViewHolder);
				}else{
					loadViewHolder = (LoadViewHolder) convertView.getTag();
				}
				 
				
				// A fresh animation is loaded and started on every bind; the linear interpolator
				// keeps the refresh icon turning at a steady rate.
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		        LinearInterpolator lin = new LinearInterpolator();
		        operatingAnim.setInterpolator(lin);
		        loadViewHolder.refreshImageView.startAnimation(operatingAnim);
				break;
			case 4:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_network_error, null);
					initNetworkErrorViewHolder = new InitNetworkErrorViewHolder();
					initNetworkErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
					initNetworkErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
					initNetworkErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
					
					convertView.setTag(initNetworkErrorViewHolder);
				}else{
					initNetworkErrorViewHolder = (InitNetworkErrorViewHolder) convertView.getTag();
				}
				
				// Tapping any of the three error rows sends an
				// "update_main_tab_personal_page_data" broadcast with userid, which another
				// component handles to reload the page. Nothing is sent when userid is null.
				initNetworkErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_network_error>>>>>>");
						Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");
						if(userid != null){
							final Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("update_main_tab_personal_page_data");
							Bundle bundle = new Bundle();
							bundle.putString("userid", userid);
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);
						}
					}
				});
				break;
			case 5:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_timeout_error, null);
					
					initTimeoutErrorViewHolder = new InitTimeoutErrorViewHolder();
					initTimeoutErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
					initTimeoutErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
					initTimeoutErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
					
					convertView.setTag(initTimeoutErrorViewHolder);
				}else{
					initTimeoutErrorViewHolder = (InitTimeoutErrorViewHolder) convertView.getTag();
				}
				
				// Same reload broadcast as the network error row, sent from the timeout layout.
				initTimeoutErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_timeout_error>>>>>>");
						Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");
						if(userid != null){
							final Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("update_main_tab_personal_page_data");
							Bundle bundle = new Bundle();
							bundle.putString("userid", userid);
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);
						}
					}
				});
				break;
			case 6:
				
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_list_item_init_no_result_error, null);
					
					initNoresultErrorViewHolder = new InitNoresultErrorViewHolder();
					initNoresultErrorViewHolder.errorLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_error);
					initNoresultErrorViewHolder.errorTipImageView = (ImageView) convertView.findViewById(R.id.imgv_error_tip);
					initNoresultErrorViewHolder.errorTipTextView = (TextView) convertView.findViewById(R.id.tv_error_tip);
					
					convertView.setTag(initNoresultErrorViewHolder);
				}else{
					initNoresultErrorViewHolder = (InitNoresultErrorViewHolder) convertView.getTag();
				}
				
				// Same reload broadcast, sent from the no-result layout.
				initNoresultErrorViewHolder.errorLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++ personal_page_type_init_no_result_error>>>>>>");
						Logger.LOG(TAG, ">>>>>>>>++++++ errorLinearLayout onClick>>>>>>");
						if(userid != null){
							final Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("update_main_tab_personal_page_data");
							Bundle bundle = new Bundle();
							bundle.putString("userid", userid);
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);
						}
					}
				});
				break;
		}
		
		return convertView;
	}
	
	/**
	 * Stored in the row view's tag so recycled profile rows skip findViewById.
	 */
	class ProfileViewHolder{
		LinearLayout tipLinearLayout;
		
		LinearLayout personalCenterLinearLayout;
		RelativeLayout userFansRelativeLayout;
		RelativeLayout userFollowRelativeLayout;
		
		ImageView userheadImageView;
		TextView userFansNumTextView;
		TextView userFollowNumTextView;
		TextView userNicknameTextView;
	}
	
	class FollowViewHolder{
		RelativeLayout rootviewRelativeLayout;
		TextView userFollowTextView;
		GridViewInScrollView listGridView;
		LinearLayout modifyIdolLinearLayout;
	}
	
	class FansWallViewHolder{
		LinearLayout fansWallLinearLayout;
		LinearLayout settingLinearLayout;
		
	}
	
	class LoadViewHolder{
		LinearLayout rootViewLinearLayout;
		LinearLayout loadingLinearLayout;
		ImageView refreshImageView;
		TextView loadingTextView;
	}
	
	/**
	 * The three error holders share one shape, and only errorLinearLayout gets a listener in
	 * getView.
	 */
	class InitNetworkErrorViewHolder{
		LinearLayout errorLinearLayout;
		ImageView errorTipImageView;
		TextView errorTipTextView;
	}
	
	class InitTimeoutErrorViewHolder{
		LinearLayout errorLinearLayout;
		ImageView errorTipImageView;
		TextView errorTipTextView;
	}
	
	class InitNoresultErrorViewHolder{
		LinearLayout errorLinearLayout;
		ImageView errorTipImageView;
		TextView errorTipTextView;
	}
}
