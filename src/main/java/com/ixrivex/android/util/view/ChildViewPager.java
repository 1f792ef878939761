/*
 * Horizontal image pager that captures every touch, treats a short tap as a click on the current
 * page, and opens a screen chosen by that page's item type. onInterceptTouchEvent records the
 * current page index, onTouchEvent keeps the parent from taking the gesture and detects the tap,
 * and onSingleTouch notifies the optional listener and then routes by the data item at index
 * currPosition - 1. setContext must be called before a tap is handled, since the context is used
 * for the network check, toasts and every activity start.
 */
package com.ixrivex.android.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.NotificationData;
import com.ixrivex.android.apis.bean.NotificationxcData;
import com.ixrivex.android.apis.bean.StarLunbotuItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailTrailerDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailVideo;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class ChildViewPager extends ViewPager {
	
	private final static String TAG = "ChildViewPager";
	/**
	 * Set only through setContext, not by the constructors; used for the network check, toasts and
	 * starting activities.
	 */
	private Context context;
	/**
	 * Page index stored in onInterceptTouchEvent; page p maps to dataArrayList element p - 1, so
	 * page 0 has no item.
	 */
	private int currPosition;
	private ArrayList<StarLunbotuItem> dataArrayList = new ArrayList<StarLunbotuItem>();
	
	public ChildViewPager (Context context) {
	     super(context );
	}
	public ChildViewPager (Context context , AttributeSet attrs) {
	   super(context , attrs);
	    
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public ArrayList<StarLunbotuItem> getDataArrayList() {
		return dataArrayList;
	}
	/**
	 * Keeps the caller's list itself, so later changes to it are seen on the next tap.
	 */
	public void setDataArrayList(ArrayList<StarLunbotuItem> dataArrayList) {
		this.dataArrayList = dataArrayList;
	}
	/**
	 * Returning true takes every gesture away from the pages' child views and hands it to
	 * onTouchEvent; the page index stored here is what onSingleTouch later uses.
	 */
	public boolean onInterceptTouchEvent(MotionEvent arg0) {		
		currPosition = this.getCurrentItem();
		Logger.LOG(TAG, ">>>>currPosition ==" + currPosition);
		
		 return true;

	}
	
	/**
	 * Where the gesture went down and the latest pointer position; compared on ACTION_UP to tell a
	 * tap from a swipe.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent arg0)
	{
		curP.x = arg0.getX();
		curP.y = arg0.getY();
		if(arg0.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 记录开始按下的点
			downP.x = arg0.getX();
			downP.y = arg0.getY();
			// Asks ancestors not to intercept, so an enclosing scrolling container cannot take
			// over the gesture; repeated on each move.
			this.getParent().requestDisallowInterceptTouchEvent( true);
		}
		if(arg0.getAction() == MotionEvent.ACTION_MOVE)
		{
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(arg0.getAction() == MotionEvent.ACTION_UP)
		{
			float a = Math.abs(downP.x - curP.x);
			float b = Math.abs(downP.y - curP.y);
			Logger.LOG(TAG, "Math.abs(downP.x - curP.x) = " + a + " ,Math.abs(downP.y - curP.y) = " + b);
			// Tap test is under 8 pixels of movement on both axes: down at (100, 50) and up at
			// (105, 53) gives 5 and 3, a tap that returns without passing the up event to
			// ViewPager; up at (120, 50) gives 20 on x, so ViewPager handles it as a swipe.
			if(a < 8 && b < 8)
			{
				this.onSingleTouch();
				return true;
			}
		}	
		Logger.LOG(TAG, "MotionEvent=" + arg0.getAction() + ",downP.x =" + downP.x + ",curP.x =" + curP.x+ ",curP.y=" + curP.y+",downP.y=" + downP.y);
		return super.onTouchEvent(arg0);
	}
	
	/**
	 * The listener is told of every tap, even offline or when no item matches; routing then needs
	 * a network connection.
	 */
	public void onSingleTouch()
	{
		Logger.LOG(TAG, ">>>>onSingleTouch>>>>");
		if (onSingleTouchListener != null)
		{
			onSingleTouchListener.onSingleTouch();
		}
		
		if (IdolUtil.checkNet(context)) {
			// Skips page 0 and any page past the end of the list; page 3 reads element 2.
			if (currPosition - 1 < 0 || dataArrayList.size() <= currPosition - 1) {
				return;
			}
	
			String _id = dataArrayList.get(currPosition - 1).get_id();
			String title = dataArrayList.get(currPosition - 1)
					.getTitle();
			String text = dataArrayList.get(currPosition - 1).getText();
			int type = dataArrayList.get(currPosition - 1).getType();
			NotificationData[] notificationData = dataArrayList.get(
					currPosition - 1).getData();
			int starid = dataArrayList.get(currPosition - 1).getStarid();
			NotificationxcData notificationxcData = dataArrayList.get(
					currPosition - 1).getNotificationxcData();
			ImgItemwithId viewPagerImgItemwithId = dataArrayList.get(
					currPosition - 1).getImage();
			ImgItem imgItem = viewPagerImgItemwithId.getImg_url();
			String thumbnail_pic = imgItem.getThumbnail_pic();
			String bmiddle_pic = imgItem.getMiddle_pic();
			String original_pic = imgItem.getOrigin_pic();
			
			// Types 1, 2, 4 and 6 open their screens from notificationxcData's id, types 3 and 8
			// from the id of the first notificationData entry, and types 5 and 7 from
			// notificationData's pictures or links; type 0 only logs and any unlisted type does
			// nothing.
			switch(type)
			{
			case 0:
				Logger.LOG(TAG, ">>>>notification 系统>>>>");
				break;
			case 1:
				Logger.LOG(TAG, ">>>>notification 行程内页>>>>");
				if (notificationxcData != null) {
					String xcDataId = notificationxcData.get_id();
					String action = notificationxcData.getAction();
					Intent mainPlanDetailIntent = new Intent();
					mainPlanDetailIntent.setClass(context, MainPlanDetail.class);
					// NEW_TASK lets the start succeed when context is not an Activity, such as an
					// application context.
					mainPlanDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", xcDataId);
					mainPlanDetailIntent.putExtras(favBundle);
					context.startActivity(mainPlanDetailIntent);
				}
				break;
			case 2:
				Logger.LOG(TAG, ">>>>notification 直播内页>>>>");
				if (notificationxcData != null) {
					String xcDataId = notificationxcData.get_id();
					String action = notificationxcData.getAction();
					Intent mainLiveDetailIntent = new Intent();
					mainLiveDetailIntent.setClass(context, MainLiveDetail.class);
					mainLiveDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					// Live detail also gets from = 0; the other screens opened from
					// notificationxcData get starid and _id, plus action for the photo and video
					// lists.
					favBundle.putInt("from", 0);
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", xcDataId);
					mainLiveDetailIntent.putExtras(favBundle);
					context.startActivity(mainLiveDetailIntent);
				}
				break;
			case 3:
				Logger.LOG(TAG, ">>>>notification 预告内页>>>>");
				if(notificationData != null && notificationData.length > 0 )
				{
					String n_id = notificationData[0].get_id();
					Intent mainPlanDetailTrailerDetailIntent = new Intent();
					mainPlanDetailTrailerDetailIntent.setClass(context, MainPlanDetailTrailerDetail.class);
					mainPlanDetailTrailerDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", n_id);
					mainPlanDetailTrailerDetailIntent.putExtras(favBundle);
					context.startActivity(mainPlanDetailTrailerDetailIntent);
				}
				break;
			case 4:
				Logger.LOG(TAG, ">>>>notification 图片列表页>>>>");
				if (notificationxcData != null) {
					String xcDataId = notificationxcData.get_id();
					String action = notificationxcData.getAction();
					Intent mainPlanDetailPhotoIntent = new Intent();
					mainPlanDetailPhotoIntent.setClass(context, MainPlanDetailPhoto.class);
					mainPlanDetailPhotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", xcDataId);
					favBundle.putString("action", action);
					mainPlanDetailPhotoIntent.putExtras(favBundle);
					context.startActivity(mainPlanDetailPhotoIntent);
				}
				break;
			case 5:
				Logger.LOG(TAG, ">>>>notification 图片内页>>>>");
				ArrayList<String> authorNameList = new ArrayList<String>();
				ArrayList<String> galleryurlList =new ArrayList<String>();
				// Builds two parallel lists, one author and one original picture URL per entry, so
				// index i of each describes the same picture; with no data the gallery still
				// opens, with empty lists.
				if(notificationData != null)
				{
					for(int i = 0 ; i < notificationData.length; i++)
					{
						String author_name = notificationData[i].getAuthor_name();
						String origin_author = notificationData[i].getOrigin_author();
						// Falls back to author_name when origin_author is null, empty or the text
						// "null" in any case.
						if(origin_author == null || origin_author.equalsIgnoreCase("")|| origin_author.equalsIgnoreCase("null"))
						{
							origin_author = author_name;
						}
						
						authorNameList.add(origin_author);
						
						ImgItem img_url = notificationData[i].getImg_url();
						String origin_pic = img_url.getOrigin_pic();
						galleryurlList.add(origin_pic);
					}
				}
				
				Intent intentImageGallery = new Intent();
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context, ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				intentImageGallery.putExtra("currentIndex", 0);
				context.startActivity(intentImageGallery);
				break;
			case 6:
				Logger.LOG(TAG, ">>>>notification 视频列表页>>>>");
				if (notificationxcData != null) {
					String xcDataId = notificationxcData.get_id();
					String action = notificationxcData.getAction();
					Intent mainPlanDetailVideoIntent = new Intent();
					mainPlanDetailVideoIntent.setClass(context, MainPlanDetailVideo.class);
					mainPlanDetailVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", xcDataId);
					favBundle.putString("action", action);
					mainPlanDetailVideoIntent.putExtras(favBundle);
					context.startActivity(mainPlanDetailVideoIntent);
				}
				break;
			case 7:
			{
				Logger.LOG(TAG, ">>>>notification 视频内页>>>>");
				if (notificationData == null || notificationData.length == 0) break;
				String url_page = notificationData[0].getUrl_page();
				String url_source = notificationData[0].getUrl_source();
				
				// A playable source URL wins and opens the player titled with the item's title;
				// only without one is the page URL opened in the browser, and with neither nothing
				// starts.
				if(url_source != null &&!url_source.equalsIgnoreCase("")&&!url_source.equalsIgnoreCase("null"))
				{
					Intent mainStarContentIntent = new Intent();
					mainStarContentIntent.setClass(context, LiveActivity.class);
					mainStarContentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putString("url", url_source);
					favBundle.putString("displayName", title);
					mainStarContentIntent.putExtras(favBundle);
					context.startActivity(mainStarContentIntent);
					break;
				}
				
				if(url_page != null &&!url_page.equalsIgnoreCase("")&&!url_page.equalsIgnoreCase("null"))
				{
					Intent mainStarContentIntent = new Intent();
					mainStarContentIntent.setClass(context, BrowserActivity.class);
					mainStarContentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mainStarContentIntent.putExtra("url", url_page);
					context.startActivity(mainStarContentIntent);
				}
				break;
			}
			case 8:
				Logger.LOG(TAG, ">>>>notification idol新闻>>>>");
				if(notificationData != null && notificationData.length > 0 )
				{
					String n_id = notificationData[0].get_id();
					Intent mainPlanDetailTrailerDetailIntent = new Intent();
					mainPlanDetailTrailerDetailIntent.setClass(context, MainPlanStarNews.class);
					mainPlanDetailTrailerDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle favBundle = new Bundle();
					favBundle.putInt("starid", starid);
					favBundle.putString("_id", n_id);
					// Same extras as the trailer case plus from = 10005, sent to the news screen
					// instead.
					favBundle.putInt("from", 10005);
					mainPlanDetailTrailerDetailIntent.putExtras(favBundle);
					context.startActivity(mainPlanDetailTrailerDetailIntent);
				}
				break;
			}
		}else{
			// Offline, only this toast appears and no item is read.
			UIHelper.ToastMessage(context, R.string.idol_init_network_error_msg);
		}
		
	}
	
	/**
	 * Optional hook called at the start of onSingleTouch, before the network check and routing.
	 */
	public  interface OnSingleTouchListener
	{
		void onSingleTouch();
	}
	OnSingleTouchListener onSingleTouchListener;
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
