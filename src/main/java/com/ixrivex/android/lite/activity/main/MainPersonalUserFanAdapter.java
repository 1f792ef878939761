/*
 * Binds a list of user entries to list rows, each showing an avatar, a nickname, two counts and
 * one of three relationship buttons. Rows come in three layouts, picked by each item's own type
 * value (0, 1 or 2). Rebinding a row reuses a recycled view through its view holder and replaces
 * every click listener. Tapping the row body opens a detail screen for that user. Tapping a
 * relationship button sends a follow or unfollow broadcast, and a flag shared by all rows ignores
 * further relationship taps until something outside this class clears it.
 */
package com.ixrivex.android.lite.activity.main;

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

import com.ixrivex.android.apis.bean.Follow;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFansListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * One instance serves the whole list, so isBusy and onDealingFollow are shared by every row rather
 * than kept per item.
 */
public class MainPersonalUserFanAdapter extends BaseAdapter{
	private static final String TAG = "MainPersonalUserFanAdapter";
	private Context context;
	private ImageManager imageManager;
	/**
	 * Read each time a row starts a remote avatar load and passed as the second argument of the
	 * loader's load call; a change affects only rows bound afterwards.
	 */
	private boolean isBusy;
	private int from;
	
	/**
	 * Guard shared by all relationship buttons: a tap proceeds only while this is false and sets
	 * it to true before broadcasting. Nothing in this class sets it back to false, so only
	 * setOnDealingFollow can reopen the buttons.
	 */
	private boolean onDealingFollow = false;
	/**
	 * Replaced by the constructor argument, so the empty list here is seen only if that argument
	 * is this same value. getCount, getItem and getItemViewType treat a null list as having no
	 * rows.
	 */
	private ArrayList<UserFansListItem> userFanListItemArrayList = new ArrayList<UserFansListItem>();
	

	/**
	 * Density and pixel size of the default display, read once in the constructor and written to
	 * the log.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Keeps the caller's list as the same object, not a copy, so later changes the caller makes to
	 * it show up the next time the ListView asks for rows.
	 */
	public MainPersonalUserFanAdapter(Context context,int from,ArrayList<UserFansListItem> userFanListItemArrayList){
		this.context=context;
		this.from = from;
		this.userFanListItemArrayList = userFanListItemArrayList;
		// The shared image loader comes from the application object and is used in getView for
		// both remote thumbnails and the default avatar.
		imageManager = IdolApplication.getImageLoader();
		// Metrics are read from the default display of the window service. width and height are in
		// pixels; density is the scale factor from DisplayMetrics.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();   
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;	
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density =="+density);
		Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
	}

	/**
	 * Both accessors only read or write the field; the value matters when getView passes it to the
	 * avatar loader.
	 */
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	

	/**
	 * Checked by each relationship button before it sends anything.
	 */
	public boolean isOnDealingFollow() {
		return onDealingFollow;
	}

	/**
	 * The only way to clear the tap guard, since every relationship button only sets it to true.
	 */
	public void setOnDealingFollow(boolean onDealingFollow) {
		this.onDealingFollow = onDealingFollow;
	}
	

	/**
	 * Returns the live list, so a caller's edits change what the adapter shows.
	 */
	public ArrayList<UserFansListItem> getUserFanListItemArrayList() {
		return userFanListItemArrayList;
	}

	/**
	 * Swaps the backing list by reference. Rows are rebuilt only when the ListView asks for views
	 * again.
	 */
	public void setUserFanListItemArrayList(
			ArrayList<UserFansListItem> userFanListItemArrayList) {
		this.userFanListItemArrayList = userFanListItemArrayList;
	}

	/**
	 * Row count is the list size, or 0 when the list is null. The size()>0 test gives the same 0
	 * as size() for an empty list.
	 */
	@Override
	public int getCount() {
		return userFanListItemArrayList !=null && userFanListItemArrayList.size()>0 ? userFanListItemArrayList.size() : 0;
	}

	/**
	 * Returns null for a null list or for a position at or past the end. For example, with 3
	 * items, position 3 gives null and position 2 gives the last item.
	 */
	@Override
	public Object getItem(int position) {
		return userFanListItemArrayList != null  && position< userFanListItemArrayList.size()? userFanListItemArrayList.get(position) : null;
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Each item supplies its own layout type through getItemType. For a null list or a position at
	 * or past the end, BaseAdapter's default of 0 is used.
	 */
	@Override
	public int getItemViewType (int position) {
		return userFanListItemArrayList != null  && position< userFanListItemArrayList.size()? userFanListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}
	
	/**
	 * ListView keeps a separate pool of recycled views per type and needs every value from
	 * getItemViewType to be below this count. Only types 0, 1 and 2 are bound in getView.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Builds or reuses the row for position. It reads the item's type, inflates the matching
	 * layout when convertView is null, and fills that layout's holder. It then sets listeners,
	 * avatar, nickname, counts and relationship button visibility from the item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FanHeaderViewHolder fanHeaderViewHolder;    
		final FanMiddleViewHolder fanMiddleViewHolder;   
		final FanBottomViewHolder fanBottomViewHolder; 
		// Final so the anonymous listeners below can capture it. Each listener reads get_id() from
		// the item that was bound to this row at bind time, not when the click happens.
		final UserFansListItem userFanListItem = userFanListItemArrayList.get(position);
		// This block only logs the item's fields; nothing here affects the row that is built
		// below.
		if(userFanListItem!=null){
			String _id =  userFanListItem.get_id();
			String nickName = userFanListItem.getNickname();
			ImgItem imgItem = userFanListItem.getImage();
			int care_num =  userFanListItem.getCare_num();
			int fans_num =  userFanListItem.getFans_num();
            int  bi_follow = userFanListItem.getBi_follow();
            Follow follow = userFanListItem.getFollow();;			
			Logger.LOG(TAG, ">>>>>>>>>>>>>>_id =="+_id);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>nickName =="+nickName);
			if(imgItem!=null){
				Logger.LOG(TAG, ">>>>>>>>>>>>>>imgItem =="+imgItem.toString());
			}
			Logger.LOG(TAG, ">>>>>>>>>>>>>>care_num =="+care_num);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>fans_num =="+fans_num);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>==============bi_follow =="+bi_follow);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>follow =="+follow);
		} else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>userFanListItem == null>>>>>>>");
		}
		// The same value drives ListView recycling, so a non-null convertView here was produced by
		// the same case below.
		int itemType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>=================itemViewType =="+itemType);
		switch (itemType) {
			// Type 0 uses the header row layout; the binding steps match types 1 and 2 apart from
			// the layout and holder class.
			case 0: {
				// A new view is inflated with no parent, and all child lookups happen once here so
				// later binds skip findViewById.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fan_list_item_header,null);
					fanHeaderViewHolder = new FanHeaderViewHolder();
					fanHeaderViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					fanHeaderViewHolder.followRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_follow);
					fanHeaderViewHolder.userHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_user_head);
					fanHeaderViewHolder.userNickNameTextView = (TextView)convertView.findViewById(R.id.tv_user_nickname);
					fanHeaderViewHolder.userFollowNumTextView = (TextView)convertView.findViewById(R.id.tv_user_follow_num);
					fanHeaderViewHolder.userFansNumTextView = (TextView)convertView.findViewById(R.id.tv_user_fans_num);
					fanHeaderViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
					fanHeaderViewHolder.bottomTotalLineView = convertView.findViewById(R.id.view_line_bottom_total);
					fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followboth);
					fanHeaderViewHolder.userRelationshipFollowbothImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followboth);
					fanHeaderViewHolder.userRelationshipFollowbothTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followboth);
					fanHeaderViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followed);
					fanHeaderViewHolder.userRelationshipFollowedImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followed);
					fanHeaderViewHolder.userRelationshipFollowedTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followed);
					fanHeaderViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_follow);
					fanHeaderViewHolder.userRelationshipFollowImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_follow);
					fanHeaderViewHolder.userRelationshipFollowTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_follow);
					// The holder rides on the view's tag so a recycled view can be rebound without
					// searching its children again.
					convertView.setTag(fanHeaderViewHolder);
				}else{
					// The cast holds because ListView hands back only views made for the same view
					// type, and type 0 views always carry a FanHeaderViewHolder.
					fanHeaderViewHolder = (FanHeaderViewHolder) convertView.getTag();
				}
				// Listeners are set again on every bind. A recycled view would otherwise keep a
				// listener that captured the previous row's item and act on the wrong user.
				fanHeaderViewHolder.followRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>followRelativeLayout onClick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						// Starting an activity from a Context that is not an Activity needs this
						// flag, and the adapter's context is not checked to be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						// The detail screen receives the user id under the key userid.
						bundle.putString("userid", userFanListItem.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				
				// Shown when bi_follow is 2. A tap sends the unfollow action with followType 2,
				// but only if no other relationship tap is still pending.
				fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						// Checking and setting the flag happen on the UI thread during a click, so
						// two fast taps on any buttons produce at most one broadcast until the
						// flag is cleared.
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							// Receivers tell the two unfollow sources apart only by followType (2
							// here, 1 for the followed button). Both share this action string.
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 2);//2:互相关注
							bundle.putString("userid",userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);
						}
					}
				});
				
				// Shown when bi_follow is 1. It sends the same unfollow action as the mutual
				// button, with followType 1.
				fanHeaderViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 1);//1:被关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
					
						}
					}
				});
				
				// Shown when bi_follow is 0. It is the only button that sends the follow action,
				// carrying followType 0.
				fanHeaderViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_follow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 0);//0:未关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
							
						}
					}
				});
				
				// The avatar has three outcomes: a remote load when a usable thumbnail URL exists,
				// otherwise the default avatar drawable. That default is used when the image item
				// is null and also when its URL is unusable.
				ImgItem imgItem = userFanListItem.getImage();
				if(imgItem!=null){
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem =="+imgItem);
					String thumbnailUrl = imgItem.getThumbnail_pic();
					// A URL counts as unusable when it is null, empty, or the literal text null in
					// any letter case, as can come from a serialized null.
					if(thumbnailUrl!=null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")){
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						// The loader finds the request on the ImageView's tag, so the tag must be
						// set before load is called. The same default drawable serves as both the
						// loading and the error image.
						fanHeaderViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl,context));
						imageManager.getLoader().load(fanHeaderViewHolder.userHeadImageView, isBusy());
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>thumbnailUrl == null>>>>");
						// Setting the default image explicitly also replaces any avatar left on a
						// recycled view from an earlier row.
						imageManager.cacheResourceImage(new ImageWrapper(fanHeaderViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(fanHeaderViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				String nickName =userFanListItem.getNickname();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>nickName =="+nickName);
				// Set on every bind so a recycled row never keeps the previous row's name.
				fanHeaderViewHolder.userNickNameTextView.setText(nickName);
				Logger.LOG(TAG, ">>>>>>>>>>>follow != null>>>>");
				// care_num fills the follow count view and fans_num the fans count view. Both pass
				// through StringUtil.formatNum before display.
				int followNum = userFanListItem.getCare_num();
				int fansNum = userFanListItem.getFans_num();
				String followNumstr = StringUtil.formatNum(followNum);
				String fansNumstr = StringUtil.formatNum(fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNum =="+followNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNumstr =="+followNumstr);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNum =="+fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNumstr =="+fansNumstr);
				fanHeaderViewHolder.userFollowNumTextView.setText(followNumstr);
				fanHeaderViewHolder.userFansNumTextView.setText(fansNumstr);
				// Compares the stored current user id with the row's id, ignoring case; a match
				// means the row shows the viewer.
				boolean isSelfFollow = UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFanListItem.get_id());
				// On the viewer's own row all three relationship buttons are hidden.
				if(isSelfFollow){
					// INVISIBLE rather than GONE keeps the buttons' space, so row layout stays the
					// same whether or not a button shows.
					fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					fanHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					fanHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
				} else{
					 int bi_follow  = userFanListItem.getBi_follow();
					 int care_num = userFanListItem.getCare_num();
					 int fan_num = userFanListItem.getFans_num();
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>bi_follow =="+bi_follow);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>care_num =="+care_num);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>fan_num =="+fan_num);

					 // Exactly one button becomes visible per known value. For example, bi_follow
					 // 1 shows the followed button and hides the other two, and a tap on it then
					 // sends the unfollow action with followType 1.
					 switch (bi_follow) {
						//0.未关注
					case 0:
						fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);					
						
						break;
						//1.被关注 ，显示已关注
					case 1:
						fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
						fanHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);					
						
						break;   
						//2.相互关注
					case 2:
						fanHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
						fanHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
						break;	
						

					// Values other than 0, 1 and 2 change no visibility, so the buttons keep
					// whatever state the view already had.
					default:
						break;
					}
					
				}
				
			
				break;
			}
			// Type 1 uses the middle row layout and repeats the type 0 binding against
			// FanMiddleViewHolder.
			case 1: {
				// The view ids looked up here are the same as in the header layout; only the
				// inflated layout resource differs.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fan_list_item_middle,null);
					fanMiddleViewHolder = new FanMiddleViewHolder();
					fanMiddleViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					fanMiddleViewHolder.followRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_follow);
					fanMiddleViewHolder.userHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_user_head);
					fanMiddleViewHolder.userNickNameTextView = (TextView)convertView.findViewById(R.id.tv_user_nickname);
					fanMiddleViewHolder.userFollowNumTextView = (TextView)convertView.findViewById(R.id.tv_user_follow_num);
					fanMiddleViewHolder.userFansNumTextView = (TextView)convertView.findViewById(R.id.tv_user_fans_num);
					fanMiddleViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
					fanMiddleViewHolder.bottomTotalLineView= convertView.findViewById(R.id.view_line_bottom_total);
					fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followboth);
					fanMiddleViewHolder.userRelationshipFollowbothImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followboth);
					fanMiddleViewHolder.userRelationshipFollowbothTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followboth);
					fanMiddleViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followed);
					fanMiddleViewHolder.userRelationshipFollowedImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followed);
					fanMiddleViewHolder.userRelationshipFollowedTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followed);
					fanMiddleViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_follow);
					fanMiddleViewHolder.userRelationshipFollowImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_follow);
					fanMiddleViewHolder.userRelationshipFollowTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_follow);
					
					// Storing the holder is what makes the cast in the else branch valid on later
					// binds.
					convertView.setTag(fanMiddleViewHolder);
				}else{
					fanMiddleViewHolder = (FanMiddleViewHolder) convertView.getTag();
				}
				// Rebound every time for the same reason as type 0: the captured item must be this
				// row's item.
				fanMiddleViewHolder.followRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>followRelativeLayout onClick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", userFanListItem.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				// Mutual button for type 1 rows. It sends unfollow with followType 2 and is
				// guarded by the shared flag.
				fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 2);//2:互相关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
					
						}
					}
				});
				
				// Followed button for type 1 rows. It sends unfollow with followType 1.
				fanMiddleViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 1);//1:被关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
					
						}
					}
				});
				
				// Follow button for type 1 rows. It sends the follow action with followType 0.
				fanMiddleViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_follow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 0);//0:未关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
							
						}
					}
				});
				
				// Same three-way avatar choice as type 0: remote thumbnail, or the default
				// drawable when the image item or its URL is missing.
				ImgItem imgItem = userFanListItem.getImage();
				if(imgItem!=null){
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem =="+imgItem);
					String thumbnailUrl = imgItem.getThumbnail_pic();
					if(thumbnailUrl!=null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")){
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						fanMiddleViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl,context));
						// isBusy() is read at this moment, so toggling it later does not affect
						// loads that have already started.
						imageManager.getLoader().load(fanMiddleViewHolder.userHeadImageView, isBusy());
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>thumbnailUrl == null>>>>");
						imageManager.cacheResourceImage(new ImageWrapper(fanMiddleViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(fanMiddleViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				String nickName =userFanListItem.getNickname();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>nickName =="+nickName);
				fanMiddleViewHolder.userNickNameTextView.setText(nickName);
				Logger.LOG(TAG, ">>>>>>>>>>>follow != null>>>>");
				int followNum = userFanListItem.getCare_num();
				int fansNum = userFanListItem.getFans_num();
				String followNumstr = StringUtil.formatNum(followNum);
				String fansNumstr = StringUtil.formatNum(fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNum =="+followNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNumstr =="+followNumstr);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNum =="+fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNumstr =="+fansNumstr);
				fanMiddleViewHolder.userFollowNumTextView.setText(followNumstr);
				fanMiddleViewHolder.userFansNumTextView.setText(fansNumstr);
				// Self check for type 1 rows. A match hides every relationship button regardless
				// of bi_follow.
				boolean isSelfFollow = UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFanListItem.get_id());
				if(isSelfFollow){
					fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					fanMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					fanMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
				} else{
					 int bi_follow  = userFanListItem.getBi_follow();
					 int care_num = userFanListItem.getCare_num();
					 int fan_num = userFanListItem.getFans_num();
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>bi_follow =="+bi_follow);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>care_num =="+care_num);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>fan_num =="+fan_num);

					 // Same mapping as type 0: 0 shows follow, 1 shows followed, 2 shows mutual.
					 switch (bi_follow) {
						//0.未关注
					case 0:
						fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);					
						
						break;
						//1.被关注 ，显示已关注
					case 1:
						fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
						fanMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);					
						
						break;   
						//2.相互关注
					case 2:
						fanMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
						fanMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
						break;	
						

					default:
						break;
					}
					
				}
				
				
				
				break;
			}
				
			// Type 2 uses the bottom row layout with FanBottomViewHolder; the binding matches the
			// other two types step for step.
			case 2: {
				if (convertView == null) {
					// Inflated only when ListView has no recycled type 2 view to offer.
					convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_fan_list_item_bottom,null);
					fanBottomViewHolder = new FanBottomViewHolder();
					fanBottomViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					fanBottomViewHolder.followRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_follow);
					fanBottomViewHolder.userHeadImageView = (ImageView)convertView.findViewById(R.id.imgv_user_head);
					fanBottomViewHolder.userNickNameTextView = (TextView)convertView.findViewById(R.id.tv_user_nickname);
					fanBottomViewHolder.userFollowNumTextView = (TextView)convertView.findViewById(R.id.tv_user_follow_num);
					fanBottomViewHolder.userFansNumTextView = (TextView)convertView.findViewById(R.id.tv_user_fans_num);
					fanBottomViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
					fanBottomViewHolder.bottomTotalLineView = convertView.findViewById(R.id.view_line_bottom_total);
					fanBottomViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followboth);
					fanBottomViewHolder.userRelationshipFollowbothImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followboth);
					fanBottomViewHolder.userRelationshipFollowbothTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followboth);
					fanBottomViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_followed);
					fanBottomViewHolder.userRelationshipFollowedImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_followed);
					fanBottomViewHolder.userRelationshipFollowedTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_followed);
					fanBottomViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_relationship_follow);
					fanBottomViewHolder.userRelationshipFollowImageView = (ImageView)convertView.findViewById(R.id.imgv_user_relationship_follow);
					fanBottomViewHolder.userRelationshipFollowTextView = (TextView)convertView.findViewById(R.id.tv_user_relationship_follow);
					
					convertView.setTag(fanBottomViewHolder);
				}else{
					// The tag of a recycled type 2 view always holds a FanBottomViewHolder,
					// because only this branch sets tags on that layout.
					fanBottomViewHolder = (FanBottomViewHolder) convertView.getTag();
				}
				// Opens the detail screen with this row's user id, rebound each time so recycled
				// rows open the correct user.
				fanBottomViewHolder.followRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>followRelativeLayout onClick>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", userFanListItem.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				
				// Mutual button for type 2 rows, sending unfollow with followType 2 when the
				// shared guard allows it.
				fanBottomViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 2);//2:互相关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
					
						}
					}
				});
				
				// Followed button for type 2 rows, sending unfollow with followType 1.
				fanBottomViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_unfollow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 1);//1:被关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
					
						}
					}
				});
				
				// Follow button for type 2 rows, sending follow with followType 0.
				fanBottomViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean onDealingFollow = isOnDealingFollow();
						if(onDealingFollow==false){
							setOnDealingFollow(true);
							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fanlist_follow_user");
							Bundle bundle = new Bundle();
							bundle.putInt("followType", 0);//0:未关注
							bundle.putString("userid", userFanListItem.get_id());
							intentBroadcast.putExtras(bundle);
							context.sendBroadcast(intentBroadcast);	
							
						}
					}
				});
				
				// Avatar for type 2 rows: remote load when the thumbnail URL is usable, default
				// drawable otherwise.
				ImgItem imgItem = userFanListItem.getImage();
				if(imgItem!=null){
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem =="+imgItem);
					String thumbnailUrl = imgItem.getThumbnail_pic();
					if(thumbnailUrl!=null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")){
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
						fanBottomViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl,context));
						imageManager.getLoader().load(fanBottomViewHolder.userHeadImageView, isBusy());
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>thumbnailUrl == null>>>>");
						imageManager.cacheResourceImage(new ImageWrapper(fanBottomViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>imgItem == null>>>>>>");
					imageManager.cacheResourceImage(new ImageWrapper(fanBottomViewHolder.userHeadImageView),R.drawable.idol_userinfo_avatar_default);
				}
				String nickName =userFanListItem.getNickname();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>nickName =="+nickName);
				fanBottomViewHolder.userNickNameTextView.setText(nickName);
				Logger.LOG(TAG, ">>>>>>>>>>>follow != null>>>>");
				// Both counts are formatted before display, and both the nickname and the counts
				// are reset on every bind.
				int followNum = userFanListItem.getCare_num();
				int fansNum = userFanListItem.getFans_num();
				String followNumstr = StringUtil.formatNum(followNum);
				String fansNumstr = StringUtil.formatNum(fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNum =="+followNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>followNumstr =="+followNumstr);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNum =="+fansNum);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>fansNumstr =="+fansNumstr);
				fanBottomViewHolder.userFollowNumTextView.setText(followNumstr);
				fanBottomViewHolder.userFansNumTextView.setText(fansNumstr);
				// The viewer's own row hides all three buttons, so the viewer cannot send a follow
				// broadcast about themselves.
				boolean isSelfFollow = UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFanListItem.get_id());
				if(isSelfFollow){
					fanBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					fanBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					fanBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
				} else{
					 int bi_follow  = userFanListItem.getBi_follow();
					 int care_num = userFanListItem.getCare_num();
					 int fan_num = userFanListItem.getFans_num();
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>bi_follow =="+bi_follow);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>care_num =="+care_num);
					 Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>fan_num =="+fan_num);

					 // bi_follow picks the one visible button. For example, 2 shows the mutual
					 // button, and tapping it sends unfollow with followType 2.
					 switch (bi_follow) {
						//0.未关注
					case 0:
						fanBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);					
						
						break;
						//1.被关注 ，显示已关注
					case 1:
						fanBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
						fanBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
						fanBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);					
						
						break;   
						//2.相互关注
					case 2:
						fanBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
						fanBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
						fanBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);	
						break;	
						

					default:
						break;
					}
					
				}
				
				
				
				break;
			}
					

			// Types other than 0, 1 and 2 get no binding, and convertView is returned exactly as
			// it was passed in.
			default:
				break;
		}
	


		
		// The returned view is either the freshly inflated row or the recycled one, now bound to
		// the item at this position.
		return convertView;
	}
	
	
	/**
	 * Cached child views of a type 0 row, filled once at inflation and carried on the row's tag.
	 * Of the three relationship groups, getView only changes the layouts' visibility and
	 * listeners; the image and text children are looked up but left as the layout defines them.
	 */
	class FanHeaderViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout followRelativeLayout;
		ImageView userHeadImageView;
		TextView userNickNameTextView;
		TextView userFollowNumTextView;
		TextView userFansNumTextView;
		View bottomLineView;
		View bottomTotalLineView;
		RelativeLayout userRelationshipFollowbothRelativeLayout;
		ImageView userRelationshipFollowbothImageView;
		TextView userRelationshipFollowbothTextView;//互相关注
		RelativeLayout userRelationshipFollowedRelativeLayout;
		ImageView userRelationshipFollowedImageView;	
		TextView userRelationshipFollowedTextView;//已关注
		RelativeLayout userRelationshipFollowRelativeLayout;
		ImageView userRelationshipFollowImageView;	
		TextView userRelationshipFollowTextView;//关注
	
	}
	/**
	 * Same fields as the header holder, filled from the middle row layout for type 1 rows. It
	 * stays a separate class, so a holder from one layout is never cast to another's type.
	 */
	class FanMiddleViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout followRelativeLayout;
		ImageView userHeadImageView;
		TextView userNickNameTextView;
		TextView userFollowNumTextView;
		TextView userFansNumTextView;
		View bottomLineView;
		View bottomTotalLineView;
		RelativeLayout userRelationshipFollowbothRelativeLayout;
		ImageView userRelationshipFollowbothImageView;	
		TextView userRelationshipFollowbothTextView;//互相关注
		RelativeLayout userRelationshipFollowedRelativeLayout;
		ImageView userRelationshipFollowedImageView;	
		TextView userRelationshipFollowedTextView;//已关注
		RelativeLayout userRelationshipFollowRelativeLayout;
		ImageView userRelationshipFollowImageView;	
		TextView userRelationshipFollowTextView;//关注
	
	}
	
	/**
	 * Holder for type 2 rows, filled from the bottom row layout using the same view ids as the
	 * other two layouts.
	 */
	class FanBottomViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout followRelativeLayout;
		ImageView userHeadImageView;
		TextView userNickNameTextView;
		TextView userFollowNumTextView;
		TextView userFansNumTextView;
		View bottomLineView;
		View bottomTotalLineView;
		RelativeLayout userRelationshipFollowbothRelativeLayout;
		ImageView userRelationshipFollowbothImageView;	
		TextView userRelationshipFollowbothTextView;//互相关注
		RelativeLayout userRelationshipFollowedRelativeLayout;
		ImageView userRelationshipFollowedImageView;	
		TextView userRelationshipFollowedTextView;//已被关注
		RelativeLayout userRelationshipFollowRelativeLayout;
		ImageView userRelationshipFollowImageView;			
		TextView userRelationshipFollowTextView;//未关注
	
	}


}
