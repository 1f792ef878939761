/*
 * Shows a two-row popup for a video comment. The reply row sends a "video_detail_comment_reply"
 * broadcast with the comment id and nickname. The report row opens MainFoundReport with the star
 * id, type "2" and the content id. Builder.create links the dialog to its host MainPlanStarVideo.
 * The caller then sets starid, contentId and nickName and calls show. Every close goes through
 * dismiss, which first has the host set its transparent background INVISIBLE.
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

public class MainPlanStarVideoReplyDialog extends AlertDialog {
	
	/**
	 * Only the three-argument constructor fills context and mainPlanStarVideo. Both handlers and
	 * dismiss dereference them, so build the dialog through Builder.create.
	 */
	private Context context;
	private MainPlanStarVideo mainPlanStarVideo;
	/**
	 * These three fields are read inside the click handlers at tap time. Values set after show
	 * still apply, and an unset starid is sent as "0".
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




	public MainPlanStarVideoReplyDialog(Context context) {
		super(context);
		
	}
	
	public MainPlanStarVideoReplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public MainPlanStarVideoReplyDialog(Context context, MainPlanStarVideo mainPlanStarVideo,int theme) {
		super(context,theme);
		this.context=context;
		this.mainPlanStarVideo=mainPlanStarVideo;
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Back or outside touch cancels the dialog, and cancel finishes in dismiss, so the host
		// background is reset.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		// Shares the two-row layout with the news and photo dialogs; ll_reply and ll_report must
		// be LinearLayouts.
		setContentView(R.layout.idol_button_reply_dialog);
		
		LinearLayout replyPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_reply);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		replyPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarVideoReplyDialog.this, ">>>>replyPhotoLinearLayout onClicked>>>>");
	       	 
          	    // The broadcast is addressed only by its action, so receivers must listen for
          	    // "video_detail_comment_reply" and read "recommentid" and "recommentNickname".
          	    // Unset values go out as null.
          	    Intent intentBroadcast=new Intent();
		   	    intentBroadcast.setAction("video_detail_comment_reply");
		   	    Bundle bundleExtra = new Bundle();
		   	    bundleExtra.putString("recommentid", contentId);
		   	    bundleExtra.putString("recommentNickname", nickName);
		   	    
		   	    intentBroadcast.putExtras(bundleExtra);
		   	    context.sendBroadcast(intentBroadcast);
		   	    
		   	    MainPlanStarVideoReplyDialog.this.dismiss();
	           }
	       	});
		
		reportPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarVideoReplyDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
          	   
          	    Intent intent=new Intent();
		   	    intent.setClass(context, MainFoundReport.class);
		   	    // NEW_TASK is needed when context is not an Activity.
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    Bundle bundleExtra = new Bundle();
		   	    // starid + "" yields e.g. "42" from 42. Type "2" here matches the photo
		   	    // report-only dialog, not the "1" that the news dialogs send.
		   	    bundleExtra.putString("starid", starid+"");
		   	    bundleExtra.putString("type", "2");
		   	    bundleExtra.putString("contentid", contentId);
		   	    intent.putExtras(bundleExtra);
		   	    context.startActivity(intent);
		   	    
		   	    MainPlanStarVideoReplyDialog.this.dismiss();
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
	 * Hides the host overlay first, then closes the window; both handlers and cancel arrive here.
	 */
	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");

		mainPlanStarVideo.setTransparentBgVisibility(View.INVISIBLE);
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
	 * Keeps only context and host. Every create returns a new R.style.dialog-themed dialog, whose
	 * ids and nickname must be set separately.
	 */
	public static class Builder {
		private Context context;
		private MainPlanStarVideo mainPlanStarVideo;
		
		public Builder(Context context, MainPlanStarVideo mainPlanStarVideo) {
			this.context=context;
			this.mainPlanStarVideo=mainPlanStarVideo;
			
		}	
		

		
		public   MainPlanStarVideoReplyDialog create() {
			return new MainPlanStarVideoReplyDialog(context, mainPlanStarVideo,R.style.dialog);

		}
	}

}
