/*
 * Shows a two-row popup for a photo comment. The reply row sends a "photo_detail_comment_reply"
 * broadcast with the comment id and nickname. The report row opens MainFoundReport with the star
 * id, type "3" and the content id. Builder.create ties the dialog to its host
 * MainPlanStarPhotoMain; the caller then sets starid, contentId and nickName before a row is
 * tapped. Each close goes through dismiss, which has the host set its transparent background
 * INVISIBLE before the window closes.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainPlanStarPhotoReplyDialog extends AlertDialog {
	
	/**
	 * Set only by the three-argument constructor. The handlers use context to broadcast and start
	 * the report screen, and dismiss calls the host, so the other two constructors leave a dialog
	 * that cannot act on taps.
	 */
	private Context context;
	private MainPlanStarPhotoMain mainPlanStarPhotoMain;
	/**
	 * The three fields below are read when a row is tapped, so setters called after show still
	 * count. starid defaults to 0, which is sent as "0".
	 */
	private   int starid;
	private   String contentId;
	private   String nickName;
	
	

	
	public int getStarid() {
		return starid;
	}




	public void setStarid(int starid) {
		this.starid = starid;
	}




	public String getContentId() {
		return contentId;
	}




	public void setContentId(String contentId) {
		this.contentId = contentId;
	}




	public String getNickName() {
		return nickName;
	}




	public void setNickName(String nickName) {
		this.nickName = nickName;
	}




	public MainPlanStarPhotoReplyDialog(Context context) {
		super(context);
		
	}
	
	public MainPlanStarPhotoReplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public MainPlanStarPhotoReplyDialog(Context context, MainPlanStarPhotoMain mainPlanStarPhotoMain,int theme) {
		super(context,theme);
		this.context=context;
		this.mainPlanStarPhotoMain=mainPlanStarPhotoMain;
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Back and outside taps cancel, and cancel ends in dismiss, so the host background is
		// restored on every path.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		// Same layout as the two-row news and video dialogs; ll_reply and ll_report must both
		// exist as LinearLayouts.
		setContentView(R.layout.idol_button_reply_dialog);
		
		LinearLayout replyPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_reply);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		replyPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarPhotoReplyDialog.this, ">>>>replyPhotoLinearLayout onClicked>>>>");
	       	 
          	    // Only receivers registered for "photo_detail_comment_reply" get this. They must
          	    // use the keys "recommentid" and "recommentNickname"; unset values arrive as null.
          	    Intent intentBroadcast=new Intent();
		   	    intentBroadcast.setAction("photo_detail_comment_reply");
		   	    Bundle bundleExtra = new Bundle();
		   	    bundleExtra.putString("recommentid", contentId);
		   	    bundleExtra.putString("recommentNickname", nickName);
		   	    intentBroadcast.putExtras(bundleExtra);
		   	    context.sendBroadcast(intentBroadcast);
		   	    
		   	    MainPlanStarPhotoReplyDialog.this.dismiss();
	           }
	       	});
		
		reportPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarPhotoReplyDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
          	   
          	    Intent intent=new Intent();
		   	    intent.setClass(context, MainFoundReport.class);
		   	    // NEW_TASK allows starting the activity from a context that is not an Activity.
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    Bundle bundleExtra = new Bundle();
		   	    bundleExtra.putString("starid", starid+"");
		   	    // This dialog sends type "3", while the photo report-only dialog sends "2" for the
		   	    // same host type.
		   	    bundleExtra.putString("type", "3");
		   	    bundleExtra.putString("contentid", contentId);
		   	    intent.putExtras(bundleExtra);
		   	    context.startActivity(intent);
		   	    
		   	    MainPlanStarPhotoReplyDialog.this.dismiss();
	           }
	       	});
		
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	/**
	 * Hides the host overlay first, then closes; both handlers call this after sending their
	 * intent.
	 */
	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");

		mainPlanStarPhotoMain.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		
		super.onStart();
	}
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");

		super.onStop();
	}


	/**
	 * create returns a new dialog on each call, always themed R.style.dialog. Ids and nickname
	 * must be set on the returned object.
	 */
	public static class Builder {
		private Context context;
		private MainPlanStarPhotoMain mainPlanStarPhotoMain;
		
		public Builder(Context context, MainPlanStarPhotoMain mainPlanStarPhotoMain) {
			this.context=context;
			this.mainPlanStarPhotoMain=mainPlanStarPhotoMain;
			
		}	
		

		
		public   MainPlanStarPhotoReplyDialog create() {
			return new MainPlanStarPhotoReplyDialog(context, mainPlanStarPhotoMain,R.style.dialog);

		}
	}

}
