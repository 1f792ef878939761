/*
 * Horizontal pager that intercepts every touch, treats a release within 8 pixels of the press on
 * both axes as a tap, and on a tap opens the topic detail screen for the data item behind the
 * current page. onInterceptTouchEvent stores the page index, onTouchEvent detects the tap, and
 * onSingleTouch notifies the optional listener, checks the network and starts the activity with
 * the item's message and its circle as parcelable extras. setContext must be called first, since
 * the tap path uses the context for the network check, resources and the activity start.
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

import com.ixrivex.android.apis.bean.QuanziHuatiLunbotu;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainQuanziHuatiDetail;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class ChildViewPagerQuanzi extends ViewPager {
	
	private final static String TAG = "ChildViewPagerQuanzi";
	private Context context;
	/**
	 * Page p maps to dataArrayList element p - 1; page 0 and pages past the end of the list open
	 * nothing.
	 */
	private int currPosition;
	private ArrayList<QuanziHuatiLunbotu> dataArrayList = new ArrayList<QuanziHuatiLunbotu>();
	
	public ChildViewPagerQuanzi (Context context) {
	     super(context );
	}
	public ChildViewPagerQuanzi (Context context , AttributeSet attrs) {
	   super(context , attrs);
	    
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public ArrayList<QuanziHuatiLunbotu> getDataArrayList() {
		return dataArrayList;
	}
	public void setDataArrayList(ArrayList<QuanziHuatiLunbotu> dataArrayList) {
		this.dataArrayList = dataArrayList;
	}
	/**
	 * Returns true so every gesture comes to onTouchEvent instead of the child views; the page
	 * stored here is the one onSingleTouch reads.
	 */
	public boolean onInterceptTouchEvent(MotionEvent arg0) {		
		currPosition = this.getCurrentItem();
		Logger.LOG(TAG, ">>>>currPosition ==" + currPosition);
		
		 return true;

	}
	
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
			// Keeps ancestors from intercepting, so the swipe stays with this pager.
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
			// Down at (40, 40) and up at (46, 44) gives 6 and 4, a tap that returns without
			// handing the up event to ViewPager.
			if(a < 8 && b < 8)
			{
				this.onSingleTouch();
				return true;
			}
		}	
		Logger.LOG(TAG, "MotionEvent=" + arg0.getAction() + ",downP.x =" + downP.x + ",curP.x =" + curP.x+ ",curP.y=" + curP.y+",downP.y=" + downP.y);
		return super.onTouchEvent(arg0);
	}
	
	public void onSingleTouch()
	{
		Logger.LOG(TAG, ">>>>onSingleTouch>>>>");
		if (onSingleTouchListener != null)
		{
			onSingleTouchListener.onSingleTouch();
		}
		
		if(IdolUtil.checkNet(context))
		{	
			if(currPosition - 1 < 0 || dataArrayList.size() <= currPosition - 1)
			{
				return;
			}
				QuanziHuatiLunbotu quanziHuatiLunbotu = dataArrayList.get(currPosition - 1);
				QuanziHuatiMessage lunbotuQuanziHuatiMessage = quanziHuatiLunbotu.getQuanziHuatiMessage();
				
				String _id = lunbotuQuanziHuatiMessage.get_id();
				String title = lunbotuQuanziHuatiMessage.getTitle();
				String text = lunbotuQuanziHuatiMessage.getText();
				String html_text = lunbotuQuanziHuatiMessage.getHtml_text();
				String public_time = lunbotuQuanziHuatiMessage.getPublic_time();
		
				Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
				Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
				Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
				Logger.LOG(TAG, ">>>>>>++++++html_text ==" + html_text);
				Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
				Logger.LOG(TAG, ">>>>>>++++++lunbotuQuanziHuatiMessage ==" + lunbotuQuanziHuatiMessage);
		
				// The message's quanzi is sent beside the message itself, as parcelables under
				// "quanziNew" and "quanziHuatiMessage".
				QuanziNew quanziNew = lunbotuQuanziHuatiMessage.getQuanzi();
				Logger.LOG(TAG, ">>>>>>++++++quanziNew ==" + quanziNew);
				
				Intent quanziHuatiDetailIntent = new Intent();
				quanziHuatiDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				quanziHuatiDetailIntent.setClass(context, MainQuanziHuatiDetail.class);
				Bundle favBundle = new Bundle();
				favBundle.putParcelable("quanziNew", quanziNew);
				favBundle.putParcelable("quanziHuatiMessage", lunbotuQuanziHuatiMessage);
				quanziHuatiDetailIntent.putExtras(favBundle);
				context.startActivity(quanziHuatiDetailIntent);
				return;
		}else{
			// Offline, the listener has still been told of the tap, but only the error toast is
			// shown.
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
		}
	}
	
	public  interface OnSingleTouchListener
	{
		public void onSingleTouch();
	}
	OnSingleTouchListener onSingleTouchListener;
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
