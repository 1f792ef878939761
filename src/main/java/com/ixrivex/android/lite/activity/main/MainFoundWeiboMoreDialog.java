/*
 * Shows an action dialog with delete and report choices for one item, identified by contentId and
 * starid set before it is shown. Delete sends a broadcast asking for the delete-confirmation
 * dialog, passing contentId as "messageid"; report starts MainFoundReport with starid, a fixed
 * type and contentid as string extras. Both choices then dismiss, and every dismiss makes the
 * owning MainFoundWeibo hide its transparent background. The Builder creates the dialog with the
 * R.style.dialog theme.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainFoundWeiboMoreDialog extends AlertDialog { 
	
	/**
	 * Assigned only in the three-argument constructor; both click handlers use it to send a
	 * broadcast or start an activity.
	 */
	private Context context;
	/**
	 * Assigned only in the three-argument constructor, which dismiss depends on for hiding the
	 * overlay.
	 */
	private MainFoundWeibo mainFoundWeibo;

	/**
	 * Defaults to 0 if setStarid is never called, which the report extra then sends as "0".
	 */
	private int starid;
	
	public int getStarid() {
		return starid;
	}
	
	public void setStarid(int starid) {
		this.starid = starid;
	}
	
	private String contentId;
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	
	public MainFoundWeiboMoreDialog(Context context) {
		super(context);
	}

	public MainFoundWeiboMoreDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainFoundWeiboMoreDialog(Context context,MainFoundWeibo mainFoundWeibo, int theme){
		super(context, theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
		
	}
	
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void show(){
		Logger.LOG(this, "=====show====");
		super.show();
		
	}
	/**
	 * Hides the overlay first, whichever way the dialog is closed, including back press and touch
	 * outside.
	 */
	public void dismiss(){
		Logger.LOG(this, "=====dismiss====");
		mainFoundWeibo.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();	}
	
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();	}

	/**
	 * Reads starid and contentId only when a choice is clicked, so setting them after show but
	 * before a click still takes effect.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back key and outside touches close the dialog through dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_more_dialog);
		LinearLayout deletePhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_delete);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);
		deletePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainFoundWeiboMoreDialog.this, ">>>>deletePhotoLinearLayout onClicked>>>>");
				Intent intentBroadcast = new Intent();
				// Receivers for this action are expected to open the delete-confirmation dialog
				// for the id sent as "messageid".
				intentBroadcast.setAction("main_fragment_found_weibo_online_show_delete_comment_dialog");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("messageid",contentId);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				dismiss();
			}
		});
		
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainFoundWeiboMoreDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
				// starting an activity from another context without it throws.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundleExtra = new Bundle();
				// Converted to a string, e.g. starid 42 becomes "42".
				bundleExtra.putString("starid", starid+"");
				bundleExtra.putString("type", "8");
				bundleExtra.putString("contentid", contentId);
				intent.putExtras(bundleExtra);
				context.startActivity(intent);
				dismiss();
			}
		});
	}
	
	/**
	 * Stores the context and owner so create can pass them to the themed constructor, the only one
	 * that sets both fields.
	 */
	public static class Builder {
		
		private Context context;
		private MainFoundWeibo mainFoundWeibo;
		public Builder(Context context,MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}

		public MainFoundWeiboMoreDialog create() {
			return new MainFoundWeiboMoreDialog(context,mainFoundWeibo,R.style.dialog);
		}

	}
}
