/*
 * Shows a one-row popup for a photo comment. Tapping the report row starts MainFoundReport with
 * the star id, type "2" and the content id, then closes the dialog. Builder.create builds it
 * around the host MainPlanStarPhotoMain. The caller sets starid and contentId, then calls show.
 * Whatever closes the dialog (the tap, back or an outside touch) runs dismiss. dismiss first sets
 * the host's transparent background INVISIBLE.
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

public class MainPlanStarPhotoReplyReportDialog extends AlertDialog {
	
	/**
	 * Assigned only in the three-argument constructor. The report handler and dismiss both
	 * dereference these, so create the dialog via Builder.create.
	 */
	private Context context;
	private MainPlanStarPhotoMain mainPlanStarPhotoMain;
	/**
	 * The handler reads these at tap time; an unset starid goes out as "0" and an unset contentId
	 * as null.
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




	public MainPlanStarPhotoReplyReportDialog(Context context) {
		super(context);
		
	}
	
	public MainPlanStarPhotoReplyReportDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public MainPlanStarPhotoReplyReportDialog(Context context, MainPlanStarPhotoMain mainPlanStarPhotoMain,int theme) {
		super(context,theme);
		this.context=context;
		this.mainPlanStarPhotoMain=mainPlanStarPhotoMain;
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Cancelling by back or outside touch still reaches dismiss, so the host background is
		// reset.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		// The layout must contain ll_report as a LinearLayout, or the cast or listener call fails.
		setContentView(R.layout.idol_button_reply_report_dialog);
		
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		
		reportPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarPhotoReplyReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
          	   
          	    Intent intent=new Intent();
		   	    intent.setClass(context, MainFoundReport.class);
		   	    // NEW_TASK lets startActivity run from a context that is not an Activity.
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    Bundle bundleExtra = new Bundle();
		   	    // The int becomes its decimal string, e.g. 15 gives "15". This dialog always sends
		   	    // type "2", unlike "3" from the two-row photo dialog.
		   	    bundleExtra.putString("starid", starid+"");
		   	    bundleExtra.putString("type", "2");
		   	    bundleExtra.putString("contentid", contentId);
		   	    intent.putExtras(bundleExtra);
		   	    context.startActivity(intent);
		   	    
		   	    MainPlanStarPhotoReplyReportDialog.this.dismiss();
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
	 * Hides the host overlay before closing; the report handler and cancel both end here.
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
	 * Each create call builds a new dialog with the R.style.dialog theme from the stored context
	 * and host. starid and contentId must be set afterwards.
	 */
	public static class Builder {
		private Context context;
		private MainPlanStarPhotoMain mainPlanStarPhotoMain;
		
		public Builder(Context context, MainPlanStarPhotoMain mainPlanStarPhotoMain) {
			this.context=context;
			this.mainPlanStarPhotoMain=mainPlanStarPhotoMain;
			
		}	
		

		
		public   MainPlanStarPhotoReplyReportDialog create() {
			return new MainPlanStarPhotoReplyReportDialog(context, mainPlanStarPhotoMain,R.style.dialog);

		}
	}

}
