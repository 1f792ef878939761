/*
 * Shows a two-row popup for a news comment and routes the tap. The reply row sends a
 * "news_detail_comment_reply" broadcast with the comment id and nickname. The report row opens
 * MainFoundReport with the star id, type "1" and the content id. Builder.create builds the dialog;
 * the caller then sets starid, contentId and nickName and calls show. Every way of closing ends in
 * dismiss, which first has the host MainPlanStarNews set its transparent background to INVISIBLE.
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

public class MainPlanStarNewsReplyDialog extends AlertDialog {
	
	/**
	 * Only the three-argument constructor (the one Builder.create uses) sets context and
	 * mainPlanStarNews. Both click handlers and dismiss use them, so the dialog must be built that
	 * way.
	 */
	private Context context;
	private MainPlanStarNews mainPlanStarNews;
	/**
	 * The click handlers read starid, contentId and nickName when tapped, not when built. Setters
	 * called after show still count. If setStarid is never called, starid stays 0 and is sent as
	 * "0".
	 */
	private   int starid;
	private String contentId;
	private  String nickName;
	
	
	
	
	

	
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




	public MainPlanStarNewsReplyDialog(Context context) {
		super(context);
		
	}
	
	public MainPlanStarNewsReplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public MainPlanStarNewsReplyDialog(Context context, MainPlanStarNews mainPlanStarNews,int theme) {
		super(context,theme);
		this.context=context;
		this.mainPlanStarNews=mainPlanStarNews;
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// A back press or outside tap cancels the dialog, and Dialog.cancel ends in dismiss, so
		// the host background is reset on these paths too.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.idol_button_reply_dialog);
		
		LinearLayout replyPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_reply);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		replyPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarNewsReplyDialog.this, ">>>>replyPhotoLinearLayout onClicked>>>>");
	       	 
          	    // The broadcast carries only an action, so any receiver registered for that action
          	    // gets it. The receiver must read the exact keys "recommentid" and
          	    // "recommentNickname". A contentId that was never set travels as null.
          	    Intent intentBroadcast=new Intent();
		   	    intentBroadcast.setAction("news_detail_comment_reply");
		   	    Bundle bundleExtra = new Bundle();
		   	    bundleExtra.putString("recommentid", contentId);
		   	    bundleExtra.putString("recommentNickname", nickName);

		   	    intentBroadcast.putExtras(bundleExtra);
		   	    context.sendBroadcast(intentBroadcast);
		   	    
		   	    MainPlanStarNewsReplyDialog.this.dismiss();
	           }
	       	});
		
		reportPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarNewsReplyDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
          	   
          	    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
          	    // Activity.
          	    Intent intent=new Intent();
		   	    intent.setClass(context, MainFoundReport.class);
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    Bundle bundleExtra = new Bundle();
		   	    // Concatenating with "" turns an id such as 42 into "42", so all three extras
		   	    // reach the report screen as strings.
		   	    bundleExtra.putString("starid", starid+"");
		   	    bundleExtra.putString("type", "1");
		   	    bundleExtra.putString("contentid", contentId);
		   	    intent.putExtras(bundleExtra);
		   	    context.startActivity(intent);
		   	    
		   	    MainPlanStarNewsReplyDialog.this.dismiss();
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

	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");

		mainPlanStarNews.setTransparentBgVisibility(View.INVISIBLE);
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
	 * Keeps the context and host for create, which returns a new dialog with the R.style.dialog
	 * theme on each call. Ids and nickname are not carried over and must be set on the dialog it
	 * returns.
	 */
	public static class Builder {
		private Context context;
		private MainPlanStarNews mainPlanStarNews;
		
		public Builder(Context context, MainPlanStarNews mainPlanStarNews) {
			this.context=context;
			this.mainPlanStarNews=mainPlanStarNews;
			
		}	
		

		
		public   MainPlanStarNewsReplyDialog create() {
			return new MainPlanStarNewsReplyDialog(context, mainPlanStarNews,R.style.dialog);

		}
	}

}
