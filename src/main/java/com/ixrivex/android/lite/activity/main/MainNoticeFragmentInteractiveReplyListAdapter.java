package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.GetUserPraiseListItem;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * List adapter for interactive reply notifications. Each row shows the replying user, the reply
 * text and a thumbnail or text preview chosen by the item's origin.
 */
public class MainNoticeFragmentInteractiveReplyListAdapter extends BaseAdapter {
	
	private static final String TAG = "MainNoticeFragmentInteractiveReplyListAdapter";
    private Context context;
    
    private ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
    
    private String sysTime;
	private float density;/** 屏幕的密度*/
	private int deviceWidth;/** 屏幕的宽度*/
	private int deviceHeight;/** 屏幕的高度*/
	
    private ImageManager imageManager;
    private boolean isBusy;
    
    /**
     * Keeps the caller's list object, not a copy, so the caller's later changes to it show up
     * after notifyDataSetChanged.
     */
    public MainNoticeFragmentInteractiveReplyListAdapter(Context context,
    								ArrayList<NotificationListInteractivewithType> notificationItemArrayList, String sysTime,
    								float density, int deviceWidth, int deviceHeight) {
		this.context = context;
		this.notificationItemArrayList = notificationItemArrayList;
		
		this.sysTime = sysTime;
		this.density = density;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		imageManager = IdolApplication.getImageLoader();
	}
    
	public ArrayList<NotificationListInteractivewithType> getNotificationItemArrayList() {
		return notificationItemArrayList;
	}

	/**
	 * Replaces the backing list; the list view redraws only after notifyDataSetChanged.
	 */
	public void setNotificationItemArrayList(
			ArrayList<NotificationListInteractivewithType> notificationItemArrayList) {
		this.notificationItemArrayList = notificationItemArrayList;
	}
	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	/**
	 * Passed to every image load in getView.
	 */
	public boolean isBusy() {
	    return isBusy;
	}

	public void setBusy(boolean isBusy) {
	    this.isBusy = isBusy;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return notificationItemArrayList != null ? notificationItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null, but a negative position still reaches
		// ArrayList.get and throws IndexOutOfBoundsException.
		return notificationItemArrayList != null && position < notificationItemArrayList
				.size() ? notificationItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id refers to a different item once the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No null check here: a null list makes getCount return 0, so no position is requested.
		final NotificationListInteractivewithType notificationItem = notificationItemArrayList.get(position);
		
		final String notificationId = notificationItem.get_id();
		final int starid = notificationItem.getStarid();
		final StarInfoListItem starInfoListItem = notificationItem.getStarinfo();
		final int type = notificationItem.getType();
		
		final GetUserLightwallSingleResponse getUserLightwallSingleResponse = notificationItem.getMessage();
		final StarPlanNewsDetailResponse starPlanNewsDetailResponse = notificationItem.getMessage_news();
		final StarPlanPhotoHd starPlanPhotoHd = notificationItem.getMessage_image();
		final StarPlanVideo starPlanVideo = notificationItem.getMessage_video();
		final StarLightWallComment starLightWallComment = notificationItem.getComment();
		final GetUserPraiseListItem getUserPraiseListItem = notificationItem.getAttitude();

		final String public_time = notificationItem.getPublic_time();
		final String msgstate = notificationItem.getMsgstate();
		final int origin = notificationItem.getOrigin();
		
		 Logger.LOG(TAG, ">>>>>>++++++notificationId ==" + notificationId);
		 Logger.LOG(TAG, ">>>>>>++++++type ==" + type);
		 Logger.LOG(TAG, ">>>>>>++++++starInfoListItem ==" + starInfoListItem);
		 if(getUserLightwallSingleResponse  != null){
			 Logger.LOG(TAG, ">>>>>>>=======getUserLightwallSingleResponse =="+ getUserLightwallSingleResponse);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======getUserLightwallSingleResponse == null>>>>>>");
		 }
		 if(starPlanNewsDetailResponse  != null){
			 Logger.LOG(TAG, ">>>>>>>=======starPlanNewsDetailResponse =="+ starPlanNewsDetailResponse);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======starPlanNewsDetailResponse == null>>>>>>");
		 }
		 if(starPlanPhotoHd  != null){
			 Logger.LOG(TAG, ">>>>>>>=======starPlanPhotoHd =="+ starPlanPhotoHd);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======starPlanPhotoHd == null>>>>>>");
		 }
		 if(starPlanVideo  != null){
			 Logger.LOG(TAG, ">>>>>>>=======starPlanVideo =="+ starPlanVideo);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======starPlanVideo == null>>>>>>");
		 }
		 if(starLightWallComment  != null){
			 Logger.LOG(TAG, ">>>>>>>>>>starLightWallComment =="+ starLightWallComment);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======starLightWallComment == null>>>>>>");
		 }
		 if(getUserPraiseListItem  != null){
			 Logger.LOG(TAG, ">>>>>=========getUserPraiseListItem =="+ getUserPraiseListItem);
		 }else{
			 Logger.LOG(TAG, ">>>>>>>=======getUserPraiseListItem == null>>>>>>");
		 }
		 Logger.LOG(TAG, ">>>>>====public_time ==" + public_time);
		 Logger.LOG(TAG, ">>>>>====msgstate ==" + msgstate);
		 Logger.LOG(TAG, ">>>>>====origin ==" + origin);

		ViewHolder holder;
        // A recycled row comes back with its holder in the tag, and each view keeps whatever the
        // last bound item set on it until this method sets it again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.main_fragment_tab_notice_interactive_reply_list_item, null);
            
            holder = new ViewHolder();
            
            holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
    		holder.unreadMessageImageView = (ImageView) convertView.findViewById(R.id.imgv_msg_unread);
    		
    		holder.userheadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
    		holder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
    		holder.publicTimeTextView = (TextView) convertView.findViewById(R.id.tv_public_time);
    		
    		holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_text);
    		
    		holder.guangyingFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_lightwall);
    		holder.guangyingPhotoLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_photo);
    	
    		holder.replyImageView = (ImageView) convertView.findViewById(R.id.imgv_reply);
    		
    		holder.guangyingTextLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_text);
    		holder.guangyingTextTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_text);

    		holder.guangyingstarNameLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_lightwall_starname);
    		holder.guangyingstarNameTextView = (TextView) convertView.findViewById(R.id.tv_lightwall_starname);
    	
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
		//消息阅读状态
        final ImageView unreadMessageImageView = holder.unreadMessageImageView;
        // Only msgstate "1", compared case-insensitively, counts as read; null or any other value
        // shows the unread marker.
        if(msgstate != null && msgstate.equalsIgnoreCase("1")){
        	holder.unreadMessageImageView.setVisibility(View.INVISIBLE);
        }else{
        	holder.unreadMessageImageView.setVisibility(View.VISIBLE);
        }
      
		// The avatar, the nickname and the avatar tap target all come from the comment's user
		// info, never from the notification itself.
		UserInfo userinfo = null;
		if(starLightWallComment != null){
			userinfo = starLightWallComment.getUserinfo();
		}else{
			Logger.LOG(TAG, ">>>>>>>========starLightWallComment == null====>>>>>>");
		}
		// A new listener is set on every bind, so a recycled row always opens the user of the item
		// bound last. A tap does nothing when the comment or its user info is null.
		holder.userheadImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(starLightWallComment != null){
					UserInfo userinfo = starLightWallComment.getUserinfo();
					if(userinfo != null){
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", userinfo.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>========starLightWallComment == null====>>>>>>");
				}
			}
		});
		if(userinfo != null && userinfo.getImage() != null){
			String userHeadUrl = userinfo.getImage().getMiddle_pic();
			// Null, empty and the literal text "null" all count as no avatar and fall back to the
			// default image.
			if(userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
			              R.drawable.idol_userinfo_avatar_default);
			      imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
			      // load receives only the view and the busy flag, so the URL to fetch has to
			      // travel in the tag built here.
			      holder.userheadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
			      imageManager.getLoader().load(holder.userheadImageView, isBusy());
			}else{
				 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
			}
		}else{
			 imageManager.cacheResourceImage(new ImageWrapper(holder.userheadImageView), R.drawable.idol_userinfo_avatar_default);
		}
		if(userinfo != null){
			 Logger.LOG(TAG, ">>>>>=====userinfo == null>>>>>>>>" );
			holder.userNameTextView.setText(userinfo.getNickname());
		}else{
			 Logger.LOG(TAG, ">>>>>=====userinfo == null>>>>>>>>" );
		}
		// The relative time is set only when both sysTime and public_time are present and not the
		// text "null"; otherwise the time view is left as it was.
		if(sysTime == null || sysTime.equalsIgnoreCase("") || sysTime.equalsIgnoreCase("null")){
			 Logger.LOG(TAG, ">>>>>>>>>>>=====sysTime == null>>>>>>" );
		}else{
			 Logger.LOG(TAG, ">>>>>>>>>>>=====sysTime ==" + sysTime);
			 if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
				 // Both values are parsed as decimal longs. A non-numeric value makes
				 // Long.parseLong throw NumberFormatException out of getView.
				 holder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			 }
			 
		}
		if(starLightWallComment !=null){
			 Logger.LOG(TAG, ">>>>>>===starLightWallComment != null>>>>>" );
			 // "@我：" prefix drawn in the comment-at color
			 SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("@我：" + starLightWallComment.getText());
			 // The span covers exactly the 3-character prefix. For a text of "hi" the row reads
			 // "@我：hi" with [0, 3) coloured. A null text becomes "@我：null" through string
			 // concatenation.
			 spannableStringBuilder.setSpan(new commentStyleSpan(Typeface.NORMAL), 0, "@我：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 holder.contentTextView.setText(spannableStringBuilder);
		}else{
			Logger.LOG(TAG, ">>>>>>===starLightWallComment == null>>>>>" );
		}
		// Origin selects the thumbnail source: 0 the lightwall post images, 1 the news images, 2
		// the single photo, 3 the video images. Any other value leaves the media area untouched.
		switch (origin) {
		case 0:
			Logger.LOG(TAG, ">>>>>>>>>>>=======通知类型_光影墙>>>>>" );
			// When this payload is null, neither the photo nor the text layout is changed for
			// origin 0.
			if(getUserLightwallSingleResponse !=null){
				Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse != null>>>>>" );
			    String imgItemText = getUserLightwallSingleResponse.getText();
			    Logger.LOG(TAG, ">>>>>>>>>=====imgItemText ==" + imgItemText );
				if( getUserLightwallSingleResponse.getImages() !=null){
					Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse.getImages() != null>>>>>" );
					final ImgItemwithId[] imgItemwithId = getUserLightwallSingleResponse.getImages();
					if(imgItemwithId != null){
						Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId != null>>>>>" );
						// Only the first image is shown; the length check keeps an empty array
						// from reaching index 0.
						if(imgItemwithId.length >0 
							&& imgItemwithId[0].getImg_url() != null){
							Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() != null>>>>>" );
							// The photo and text layouts swap with INVISIBLE rather than GONE, so
							// the hidden one still takes its space in the frame.
							holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
		    				holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
		    			    if(starInfoListItem != null){
		    			    	if(starInfoListItem.getName() != null 
		    			    		&& !starInfoListItem.getName().equalsIgnoreCase("")
		    			    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
		    			    		// The star name row is only ever made visible, never hidden,
		    			    		// and only for a name that is not blank or the text "null".
		    			    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
									holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
		    			    	}
		    			    }
							String thumbnail_pic = imgItemwithId[0].getImg_url().getThumbnail_pic();
							if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
								Logger.LOG(TAG,  ">>>>>>thumbnail_pic !=null>>>>");
								ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_photo_loading_default_black40);
								imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
						        holder.replyImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
						    	imageManager.getLoader().load(holder.replyImageView, isBusy());
							}else{
								Logger.LOG(TAG,  ">>>>>>thumbnail_pic ==null>>>>");	    								
			    				holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
			    				holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
			    			    holder.guangyingTextTextView.setText(imgItemText);
			    			    if(starInfoListItem != null){
			    			    	if(starInfoListItem.getName() != null 
			    			    		&& !starInfoListItem.getName().equalsIgnoreCase("")
			    			    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
			    			    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
										holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
			    			    	}
			    			    }
							}
						}else{
							Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() == null>>>>>" );
							holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
		    				holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
		    			    holder.guangyingTextTextView.setText(imgItemText);
		    			    if(starInfoListItem != null){
		    			    	if(starInfoListItem.getName() != null 
		    			    		&& !starInfoListItem.getName().equalsIgnoreCase("")
		    			    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
		    			    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
									holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
		    			    	}
		    			    }
						}
					}else{
						Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId == null>>>>>" );
						holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
	    				holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
	    			    holder.guangyingTextTextView.setText(imgItemText);
	    			    if(starInfoListItem != null){
	    			    	if(starInfoListItem.getName() != null 
	    			    		&& !starInfoListItem.getName().equalsIgnoreCase("")
	    			    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
	    			    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
								holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
	    			    	}
	    			    }
					}	
				}else{
					Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse.getImages() == null>>>>>" );
					holder.guangyingPhotoLinearLayout.setVisibility(View.INVISIBLE);
    				holder.guangyingTextLinearLayout.setVisibility(View.VISIBLE);
    			    holder.guangyingTextTextView.setText(imgItemText);
    			    if(starInfoListItem != null){
    			    	if(starInfoListItem.getName() != null 
    			    		&& !starInfoListItem.getName().equalsIgnoreCase("")
    			    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
    			    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
							holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
    			    	}
    			    }
				}
			}else{
				Logger.LOG(TAG, ">>>>>>>>>=====getUserLightwallSingleResponse == null>>>>>" );
			}
			break;
		case 1:
			Logger.LOG(TAG, ">>>>>>>>>>>=======通知类型_新闻>>>>>" );
			// Origins 1 to 3 always show the photo layout, even when no thumbnail is found. A
			// blank thumbnail draws the loading placeholder, but a missing image entry leaves the
			// image view as it was.
			holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
		    if(starInfoListItem != null){
		    	if(starInfoListItem.getName() != null 
		    		&& !starInfoListItem.getName().equalsIgnoreCase("")
		    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
		    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
					holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
		    	}
		    }
			if(starPlanNewsDetailResponse != null && starPlanNewsDetailResponse.getImages() != null){
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanNewsDetailResponse != null>>>>>" );
				final ImgItemwithId[] imgItemwithId = starPlanNewsDetailResponse.getImages();
				if(imgItemwithId != null){
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId != null>>>>>" );
					if(imgItemwithId.length > 0 && imgItemwithId[0].getImg_url() != null){
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() != null>>>>>" );
						
						String thumbnail_pic = imgItemwithId[0].getImg_url().getThumbnail_pic();
						if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
							Logger.LOG(TAG,  ">>>>>>thumbnail_pic !=null>>>>");
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_photo_loading_default_black40);
							imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					        holder.replyImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					    	imageManager.getLoader().load(holder.replyImageView, isBusy());
						}else{
							 imageManager.cacheResourceImage(new ImageWrapper(holder.replyImageView), R.drawable.idol_photo_loading_default_black40);
						}
					}else{
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() == null>>>>>" );
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId == null>>>>>" );
				}
			}else{
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanNewsDetailResponse == null>>>>>" );
			}
			break;
		case 2:
			Logger.LOG(TAG, ">>>>>>>>>>>=======通知类型_图片>>>>>" );
			holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
		    if(starInfoListItem != null){
		    	if(starInfoListItem.getName() != null 
		    		&& !starInfoListItem.getName().equalsIgnoreCase("")
		    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
		    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
					holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
		    	}
		    }
			// The photo origin carries a single ImgItem, not an array, so there is no
			// first-element check here.
			if(starPlanPhotoHd != null && starPlanPhotoHd.getImg_url() != null){
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanPhotoHd != null>>>>>" );
				final ImgItem imgItem = starPlanPhotoHd.getImg_url();
				if(imgItem != null){
					Logger.LOG(TAG, ">>>>>>>>>=====imgItem != null>>>>>" );
					if(imgItem.getThumbnail_pic() != null){
						Logger.LOG(TAG, ">>>>>>>>>====imgItem.getThumbnail_pic() != null>>>>>" );
						
						String thumbnail_pic = imgItem.getThumbnail_pic();
						if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
							Logger.LOG(TAG,  ">>>>>>thumbnail_pic !=null>>>>");
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_photo_loading_default_black40);
							imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					        holder.replyImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					    	imageManager.getLoader().load(holder.replyImageView, isBusy());
						}else{
							 imageManager.cacheResourceImage(new ImageWrapper(holder.replyImageView), R.drawable.idol_photo_loading_default_black40);
						}
					}else{
						Logger.LOG(TAG, ">>>>>>>>>====imgItem.getThumbnail_pic() == null>>>>>" );
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>=====imgItem == null>>>>>" );
				}
			}else{
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanPhotoHd == null>>>>>" );
			}
			break;
		case 3:
			Logger.LOG(TAG, ">>>>>>>>>>>=======通知类型_视频>>>>>" );
			holder.guangyingPhotoLinearLayout.setVisibility(View.VISIBLE);
			holder.guangyingTextLinearLayout.setVisibility(View.INVISIBLE);
		    if(starInfoListItem != null){
		    	if(starInfoListItem.getName() != null 
		    		&& !starInfoListItem.getName().equalsIgnoreCase("")
		    		&& !starInfoListItem.getName().equalsIgnoreCase("null")){
		    		holder.guangyingstarNameLinearLayout.setVisibility(View.VISIBLE);
					holder.guangyingstarNameTextView.setText(starInfoListItem.getName());
		    	}
		    }
			if(starPlanVideo != null && starPlanVideo.getImages() != null){
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanVideo != null>>>>>" );
				final ImgItemwithId[] imgItemwithId = starPlanVideo.getImages();
				if(imgItemwithId != null){
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId != null>>>>>" );
					if(imgItemwithId.length > 0 && imgItemwithId[0].getImg_url() != null){
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() != null>>>>>" );
						
						String thumbnail_pic = imgItemwithId[0].getImg_url().getThumbnail_pic();
						if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
							Logger.LOG(TAG,  ">>>>>>thumbnail_pic !=null>>>>");
							ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,R.drawable.idol_photo_loading_default_black40);
							imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					        holder.replyImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					    	imageManager.getLoader().load(holder.replyImageView, isBusy());
						}else{
							 imageManager.cacheResourceImage(new ImageWrapper(holder.replyImageView), R.drawable.idol_photo_loading_default_black40);
						}
					}else{
						Logger.LOG(TAG, ">>>>>>>>>====imgItemwithId[0].getImg_url() == null>>>>>" );
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>>=====imgItemwithId == null>>>>>" );
				}
			}else{
				Logger.LOG(TAG, ">>>>>>>>>=====starPlanVideo == null>>>>>" );
			}
			break;
		default:
			break;
		}
		
		
		holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on an unread row takes one off the reply unread count, clamped at zero: a
				// stored 3 becomes 2, a stored 0 stays 0. A row already read changes no count.
				if(!"1".equalsIgnoreCase(notificationItem.getMsgstate())){
					int singleTypeMessageUnread = NotificationParam.getInstance().getNotificationinteractiveReplyUnread(context);
					if(singleTypeMessageUnread -1 < 0){
						singleTypeMessageUnread = 0;
					}else{
						singleTypeMessageUnread -= 1;
					}
					NotificationParam.getInstance().setNotificationinteractiveReplyUnread(context, singleTypeMessageUnread);
					int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
					// The total unread count is lowered by one with the same zero floor, so the two
					// counters move together.
					NotificationParam.getInstance().setNotificationTotalUnread(context, (totalUnread -1 < 0 ? 0 : (totalUnread -1)));
				}
								
				// This changes the item held in the adapter's list, so when the row is bound again
				// the msgstate check above finds "1" and keeps the unread marker hidden.
				notificationItem.setMsgstate("1");
				
				// Hides the marker at once through the view captured at bind time, without waiting
				// for the list to rebind the row.
				unreadMessageImageView.setVisibility(View.INVISIBLE);
				// Receivers match these action strings exactly, so renaming one here stops the
				// matching screen from refreshing its unread badge.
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
				intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_reply");
				context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
				Logger.LOG(TAG, ">>>>>>>>===跳转类型 == origin ==" + origin);
				// Origin picks the detail screen the same way it picked the thumbnail source
				// above.
				switch (origin) {
				case 0:
					Logger.LOG(TAG, ">>>>>>>>===通知类型_光影墙 ==");
					// Only origin 0 checks its payload; without an id it shows a toast instead of
					// opening the detail screen.
					if(getUserLightwallSingleResponse !=null
						&& getUserLightwallSingleResponse.get_id() != null){
						Intent intent = new Intent();
						intent.setClass(context, MainGuangyingDetail.class);
						// startActivity from a Context that is not an Activity requires
						// FLAG_ACTIVITY_NEW_TASK, and the adapter only holds a plain Context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("messageId", getUserLightwallSingleResponse.get_id());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_photo_has_deleted));
					}
					break;
				case 1:
					Logger.LOG(TAG, ">>>>>>>>===通知类型_新闻 ==");
					// Cases 1 to 3 read their payload directly, and case 2 also reads
					// starInfoListItem, so these must be non-null for those origins.
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starPlanNewsDetailResponse.get_id());
					bundle.putInt("from", 10005);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case 2:
					Logger.LOG(TAG, ">>>>>>>>===通知类型_图片 ==");
					intent = new Intent();
					intent.setClass(context, MainPlanStarPhotoMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle = new Bundle();
					bundle.putInt("from", 10069);
					bundle.putInt("starid", starid);
					bundle.putString("starName", starInfoListItem.getName());
					// The position, allcount and currentPage values describe the one-element
					// photoItemList built below, so 0 is its only valid index.
					bundle.putInt("position", 0);
					bundle.putInt("allcount", 1);
					bundle.putInt("currentPage", 1);
					bundle.putString("_id", "100741");
					bundle.putString("offset", starPlanPhotoHd.getPublic_time());
					
					ArrayList<StarPlanPhotoHd> photoItemList = new ArrayList<StarPlanPhotoHd>();
					photoItemList.add(starPlanPhotoHd);
					// putParcelableArrayList only accepts Parcelable elements, so StarPlanPhotoHd
					// must stay Parcelable for this extra to compile.
					bundle.putParcelableArrayList("photoItemList", photoItemList);
					
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				case 3:
					Logger.LOG(TAG, ">>>>>>>>===通知类型_视频 ==");
					intent = new Intent();
					intent.setClass(context, MainPlanStarVideo.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("messageId", starPlanVideo.get_id());
					// The whole video object travels as a Parcelable extra, next to its id under
					// "messageId".
					bundle.putParcelable("starPlanVideo", starPlanVideo);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
        
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		
		LinearLayout rootViewLinearLayout;/** 根view*/

		ImageView unreadMessageImageView;/** 阅读状态 */
		
		ImageView userheadImageView;/** 头像*/
		TextView userNameTextView;/** 用户昵称*/
		TextView publicTimeTextView;/** 时间*/
		
		TextView contentTextView;/** 通知类型 */
		
		/**
		 * 评论+光影墙frame layuout*/
		FrameLayout guangyingFrameLayout;
		
		/**
		 * 光影墙photo*/
		LinearLayout guangyingPhotoLinearLayout;
		
		ImageView replyImageView;//回复的图片
		
		/**
		 * 光影墙text*/
		LinearLayout guangyingTextLinearLayout;
		TextView guangyingTextTextView;

		/**
		 * 明星名称*/
		LinearLayout guangyingstarNameLinearLayout;
		TextView guangyingstarNameTextView;
	}
	
	
	/**
	 * A StyleSpan that also sets the paint color to the comment-at color. It is an inner class, so
	 * it reads the adapter's context for that color.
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
			// The color is set before the typeface style is applied.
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

}
