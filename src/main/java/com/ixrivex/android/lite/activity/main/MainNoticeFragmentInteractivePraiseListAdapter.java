package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.bean.GetUserPraiseListItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainNoticeFragmentInteractivePraiseListAdapter extends BaseAdapter {

	private static final String TAG = "MainNoticeFragmentInteractivePraiseListAdapter";
	private Context context;
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
	private String sysTime;
	private boolean isBusy;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ImageManager imageManager;
	
	public MainNoticeFragmentInteractivePraiseListAdapter(Context context,ArrayList<NotificationListInteractivewithType> notificationItemArrayList,String sysTime,float density,int deviceWidth,int deviceHeight) {
		
		this.context = context;
		// The caller's list is kept by reference, so later changes to it show after
		// notifyDataSetChanged.
		this.notificationItemArrayList = notificationItemArrayList;
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		// The shared loader from the application is used for all rows.
		this.imageManager = IdolApplication.getImageLoader();
	}
	public ArrayList<NotificationListInteractivewithType> getNotificationItemArrayList() {
		return notificationItemArrayList;
	}
	public void setNotificationItemArrayList(ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		this.notificationItemArrayList = notificationItemArrayList;
	}
	public String getSysTime() {
		return sysTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	public boolean isBusy() {
		return isBusy;
	}
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	@Override
	public int getCount() {
		return notificationItemArrayList != null ? notificationItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or a null list, give null instead of throwing.
		return (notificationItemArrayList != null && position < notificationItemArrayList.size()) ? notificationItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items move.
		return position;
	}

	/**
	 * Views are recycled, so each bind must set every view state it depends on; a state set only
	 * in one branch stays on the view for later rows.
	 */
	@Override
	public View getView(int position, View convertView,android.view.ViewGroup parent) {
		
		final NotificationListInteractivewithType notificationItem =notificationItemArrayList.get(position);
		String  notificationId = notificationItem.get_id();
		
		final int starid = notificationItem.getStarid();
		
		StarInfoListItem starInfoListItem = notificationItem.getStarinfo();
		int type = notificationItem.getType();
		final GetUserLightwallSingleResponse getUserLightwallSingleResponse = notificationItem.getMessage();
		final StarLightWallComment starLightWallComment = notificationItem.getComment();
		final GetUserPraiseListItem getUserPraiseListItem = notificationItem.getAttitude();
		String public_time = notificationItem.getPublic_time();
		String msgstate =notificationItem.getMsgstate();
		
		
		
		Logger.LOG(TAG, ">>>>>>++++++notificationId =="+notificationId);
		Logger.LOG(TAG, ">>>>>>++++++type =="+type);
		Logger.LOG(TAG, ">>>>>>++++++starInfoListItem =="+starInfoListItem);
		if(getUserLightwallSingleResponse!=null)
		{
			Logger.LOG(TAG, ">>>>>>>=======getUserLightwallSingleResponse =="+getUserLightwallSingleResponse);
		}else
		{
			Logger.LOG(TAG, ">>>>>>>=======getUserLightwallSingleResponse == null>>>>>>");
		}
		if(starLightWallComment!=null)
		{
			Logger.LOG(TAG, ">>>>>>>>>>starLightWallComment =="+starLightWallComment);
		}else
		{
			Logger.LOG(TAG, ">>>>>>>=======starLightWallComment == null>>>>>>");
		}
		
		if(getUserPraiseListItem!=null)
		{
			Logger.LOG(TAG, ">>>>>=========getUserPraiseListItem =="+getUserPraiseListItem);
		}else
		{
			Logger.LOG(TAG, ">>>>>>>=======getUserPraiseListItem == null>>>>>>");
		}
		
		Logger.LOG(TAG, ">>>>>====public_time =="+public_time);
		Logger.LOG(TAG, ">>>>>====msgstate =="+msgstate);
		
		ViewHolder holder = null  ;
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_fragment_tab_notice_interactive_praise_list_item, null);

			// The holder caches the findViewById results so recycled rows skip the lookups.
			holder = new ViewHolder();
			
			holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
			
			holder.unreadMessageImageView = (ImageView)convertView.findViewById(R.id.imgv_msg_unread);
			holder.userheadImageView = (ImageView)convertView.findViewById(R.id.imgv_userhead);
			holder.userNameTextView = (TextView)convertView.findViewById(R.id.tv_username);
			holder.publicTimeTextView = (TextView)convertView.findViewById(R.id.tv_public_time);
			holder.praiseImageView = (ImageView)convertView.findViewById(R.id.imgv_praise);
			holder.guangyingFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_lightwall);
			holder.guangyingPhotoLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_photo);
			holder.guangyingImageView = (ImageView)convertView.findViewById(R.id.imgv_guangying);
			holder.guangyingTextLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_text);
			holder.guangyingTextTextView = (TextView)convertView.findViewById(R.id.tv_lightwall_text);
			
			holder.guangyingstarNameLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_lightwall_starname);
			holder.guangyingstarNameTextView = (TextView)convertView.findViewById(R.id.tv_lightwall_starname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	    
		final ImageView unreadMessageImageView = holder.unreadMessageImageView;
		// Only msgstate "1", in any case, hides the dot; null or any other value shows it.
		// INVISIBLE keeps the dot's space, so the row layout does not shift.
		if(msgstate!=null&&msgstate.equalsIgnoreCase("1"))
		{
			holder.unreadMessageImageView.setVisibility(View.INVISIBLE);
				
		}else
		{
			holder.unreadMessageImageView.setVisibility(View.VISIBLE);
		}
		
		UserInfo userinfo = null;
		
		// The user shown in the row is the one in the item's attitude; without it the name and
		// avatar are not set here.
		if(getUserPraiseListItem!=null)
		{
			userinfo = getUserPraiseListItem.getUserinfo();
		}else
		{
			Logger.LOG(TAG, ">>>>>>>========starLightWallComment == null====>>>>>>");
		}
		
		holder.userheadImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user is read again at click time from the item this listener was bound with.
				if(getUserPraiseListItem!=null)
				{
					UserInfo userinfo = getUserPraiseListItem.getUserinfo();
					if(userinfo!=null)
					{
						//打开个人信息的页面接口
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundleExtra = new Bundle();  
						bundleExtra.putString("userid", userinfo.get_id());  
						intent.putExtras(bundleExtra);
						context.startActivity(intent);
					}
				}else
				{
					Logger.LOG(TAG, ">>>>>>>========starLightWallComment == null====>>>>>>");
				}
			}
		});
		if(userinfo!=null&&userinfo.getImage()!=null)
		{
			String userHeadUrl = userinfo.getImage().getMiddle_pic();
			// An empty string or the literal text "null" counts as no URL and gets the default
			// avatar.
			if(userHeadUrl!=null&&!userHeadUrl.equalsIgnoreCase("")&&!userHeadUrl.equalsIgnoreCase("null"))
			{
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				// The tag must be set before load, because the loader is given only the view and
				// takes the request from its tag.
				holder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
				imageManager.getLoader().load(holder.userheadImageView,isBusy());
			}else
			{
				imageManager.cacheResourceImage(new ImageWrapper(holder.userheadImageView), 
						R.drawable.idol_userinfo_avatar_default);
			}
			
			
		}else
		{
			imageManager.cacheResourceImage(new ImageWrapper(holder.userheadImageView), 
					R.drawable.idol_userinfo_avatar_default);
		}
		
		if(userinfo!=null)
		{
			holder.userNameTextView.setText(userinfo.getNickname());
		}else
		{
			Logger.LOG(TAG, ">>>>>=====userinfo == null>>>>>>>>");
		}
		
		if(sysTime!=null&&!sysTime.equalsIgnoreCase("")&&!sysTime.equalsIgnoreCase("null"))
		{  
			if(public_time!=null&&!public_time.equalsIgnoreCase("")&&!public_time.equalsIgnoreCase("null"))
			{
				// Both times must be decimal strings that fit in a long, otherwise Long.parseLong
				// throws out of getView; the label is set only when both are present.
				holder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			}
		}
		
		// With no message, the photo, text and star-name views keep whatever state the recycled
		// view had.
		if(getUserLightwallSingleResponse!=null)
		{
			Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse != null>>>>>");
			String imgItemText = getUserLightwallSingleResponse.getText();
			Logger.LOG(TAG, ">>>>>>>>>=====imgItemText =="+imgItemText);
			if(getUserLightwallSingleResponse.getImages()!=null)
			{
				Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse.getImages() != null>>>>>");
				ImgItemwithId[] imgItemwithId = getUserLightwallSingleResponse.getImages();
				if(imgItemwithId!=null)
				{
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId != null>>>>>");
					// The photo is shown only if the first image has a URL object; otherwise the
					// message text is shown in its place.
					if(imgItemwithId.length>0&&imgItemwithId[0].getImg_url()!=null)
					{
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() != null>>>>>");
						// Photo and text areas are toggled with INVISIBLE, not GONE, so the frame
						// keeps its size either way.
						holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
						holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
						
						// The star name is shown only when it is non-empty and not the text
						// "null".
						if(starInfoListItem!=null&&starInfoListItem.getName()!=null&&!starInfoListItem.getName().equalsIgnoreCase("")&&!starInfoListItem.getName().equalsIgnoreCase("null"))
						{
							holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
							holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
						}
						String thumbnail_pic =imgItemwithId[0].getImg_url().getThumbnail_pic();
						
						// A missing thumbnail shows the loading placeholder instead of an empty
						// view.
						if(thumbnail_pic!=null&&!thumbnail_pic.equalsIgnoreCase("")&&!thumbnail_pic.equalsIgnoreCase("null"))
						{
							Logger.LOG(TAG, ">>>>>>thumbnail_pic !=null>>>>");
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
							imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
							holder.guangyingImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
							imageManager.getLoader().load(holder.guangyingImageView,isBusy());
						}else
						{
							imageManager.cacheResourceImage(new ImageWrapper(holder.guangyingImageView), 
									R.drawable.idol_photo_loading_default_black40);
						}
						
						
					}else
					{
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() == null>>>>>");
						holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
						holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
						holder.guangyingTextTextView.setText(imgItemText);
						
						if(starInfoListItem!=null&&starInfoListItem.getName()!=null&&!starInfoListItem.getName().equalsIgnoreCase("")&&!starInfoListItem.getName().equalsIgnoreCase("null"))
						{
							holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
							holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
						}
					}
				}else
				{
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId == null>>>>>");
					holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
					holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
					holder.guangyingTextTextView.setText(imgItemText);
					
					if(starInfoListItem!=null&&starInfoListItem.getName()!=null&&!starInfoListItem.getName().equalsIgnoreCase("")&&!starInfoListItem.getName().equalsIgnoreCase("null"))
					{
						holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
						holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
					}
				}
			}else
			{
				Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse.getImages() == null>>>>>");
				holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
				holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
				holder.guangyingTextTextView.setText(imgItemText);
				
				if(starInfoListItem!=null&&starInfoListItem.getName()!=null&&!starInfoListItem.getName().equalsIgnoreCase("")&&!starInfoListItem.getName().equalsIgnoreCase("null"))
				{
					holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
					holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
				}
			}
			
		}else
		{
			Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse == null>>>>>");
		}
		
		
		holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a click on an unread row lowers the counts, each clamped at zero, e.g. 3
				// becomes 2 and 0 stays 0; a repeat click on an already-read row changes neither.
				if(!"1".equalsIgnoreCase(notificationItem.getMsgstate()))
				{
					int notificationType = NotificationParam.getInstance().getNotificationinteractivePraiseUnread(context);
					if(notificationType-1<0)
					{
						notificationType=0;
					}else
					{
						notificationType-=1;
					}
				
					// Both counts are stored before the broadcasts below are sent, so anything that
					// reads them on those broadcasts sees the decremented values.
					NotificationParam.getInstance().setNotificationinteractivePraiseUnread(context, notificationType);
				
				
					int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
				
					// The total unread count gets the same clamp at zero, so the praise count and the
					// total each drop by one per click on an unread row.
					NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread-1>=0?totalUnread-1:0);
				}
				
				// Marks the backing item read so the next getView for this position keeps the dot
				// hidden, not just the view showing now.
				notificationItem.setMsgstate("1");
				// Uses the view captured when this row was bound, so only that row's dot changes.
				unreadMessageImageView.setVisibility(View.INVISIBLE);
				
				//打开光影详情页面
				Intent intent = new Intent();
				intent.setClass(context, MainGuangyingDetail.class);
				// NEW_TASK lets startActivity work when the context is not an Activity; the
				// user-head click does the same.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				Bundle bundleExtra = new Bundle();  
				bundleExtra.putInt("starid", starid);  
				bundleExtra.putString("messageId", getUserLightwallSingleResponse.get_id());  
				intent.putExtras(bundleExtra);
				context.startActivity(intent);
				
				// One broadcast per main tab plus one for the notice fragment; a receiver
				// listening for another action is not told of the change.
				Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
				intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
				context.sendBroadcast(intentMainTabHomepageNoticeStateBroadcast);
				
				Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
				intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
				context.sendBroadcast(intentMainTabsquareNoticeStateBroadcast);
				
				Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
				intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
				context.sendBroadcast(intentMainTabFoundNoticeStateBroadcast);		        
		        
				Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
				intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
				context.sendBroadcast(intentMainTabMessageNoticeStateBroadcast);
				
				Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
				intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
				context.sendBroadcast(intentMainTabPersonalNoticeStateBroadcast);
				
				
				Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
				intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_praise");
				context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
				
			}
		});
		return convertView;
	}
	
	/**
	 * One holder per inflated row, stored as that row view's tag.
	 */
	class ViewHolder {
		
		LinearLayout rootViewLinearLayout;
		ImageView unreadMessageImageView;
		ImageView userheadImageView;
		TextView userNameTextView;
		TextView publicTimeTextView;
		ImageView praiseImageView;
		FrameLayout guangyingFrameLayout;
		LinearLayout guangyingPhotoLinearLayout;
		ImageView guangyingImageView;
		LinearLayout guangyingTextLinearLayout;
		TextView guangyingTextTextView;
		LinearLayout guangyingstarNameLinearLayout;
		TextView guangyingstarNameTextView;

	}

	

	

	

}
