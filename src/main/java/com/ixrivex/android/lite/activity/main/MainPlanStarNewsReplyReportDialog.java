/*
 * Shows a one-row popup whose report row opens MainFoundReport with the star id, type "1" and the
 * content id, then closes. Builder.create makes the dialog with its host MainPlanStarNews. The
 * caller sets starid and contentId, then calls show. Every close, whether from the tap, a back
 * press or an outside touch, runs through dismiss. dismiss hides the host's transparent background
 * before the window goes away.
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

public class MainPlanStarNewsReplyReportDialog extends AlertDialog {
	
	/**
	 * Only the three-argument constructor sets context and mainPlanStarNews. The report handler
	 * and dismiss dereference both, so build the dialog through Builder.create.
	 */
	private Context context;
	private MainPlanStarNews mainPlanStarNews;
	/**
	 * Read at tap time; an unset starid is sent as "0" and an unset contentId as null.
	 */
	private   int starid;
	private String contentId;
	private  String nickName;
	
	
	public String getContentId() {
		return contentId;
	}




	public void setContentId(String contentId) {
		this.contentId = contentId;
	}




	public int getStarid() {
		return starid;
	}




	public void setStarid(int starid) {
		this.starid = starid;
	}


	public String getNickName() {
		return nickName;
	}




	public void setNickName(String nickName) {
		this.nickName = nickName;
	}




	public MainPlanStarNewsReplyReportDialog(Context context) {
		super(context);
		
	}
	
	public MainPlanStarNewsReplyReportDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public MainPlanStarNewsReplyReportDialog(Context context, MainPlanStarNews mainPlanStarNews,int theme) {
		super(context,theme);
		this.context=context;
		this.mainPlanStarNews=mainPlanStarNews;
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Cancelling via back or outside touch calls dismiss, so the host background is reset as
		// well.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		// This layout must provide ll_report as a LinearLayout; the cast and listener call fail
		// otherwise.
		setContentView(R.layout.idol_button_reply_report_dialog);
		
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		
		reportPhotoLinearLayout.setOnClickListener(new  android.view.View.OnClickListener() {
	           public void onClick(View v) {
	       		Logger.LOG(MainPlanStarNewsReplyReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
          	   
          	    Intent intent=new Intent();
		   	    intent.setClass(context, MainFoundReport.class);
		   	    // NEW_TASK is needed for startActivity when context is not an Activity.
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    Bundle bundleExtra = new Bundle();
		   	    // The int is sent as its decimal string, e.g. 7 becomes "7"; the type value is
		   	    // fixed at "1" for this dialog.
		   	    bundleExtra.putString("starid", starid+"");
		   	    bundleExtra.putString("type", "1");
		   	    bundleExtra.putString("contentid", contentId);
		   	    intent.putExtras(bundleExtra);
		   	    context.startActivity(intent);
		   	    
		   	    MainPlanStarNewsReplyReportDialog.this.dismiss();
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
	 * The host call comes first so its background is hidden whichever path closed the dialog.
	 */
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
	 * Each create call returns a fresh dialog themed with R.style.dialog. Ids must be set on that
	 * dialog, since the Builder holds only context and host.
	 */
	public static class Builder {
		private Context context;
		private MainPlanStarNews mainPlanStarNews;
		
		public Builder(Context context, MainPlanStarNews mainPlanStarNews) {
			this.context=context;
			this.mainPlanStarNews=mainPlanStarNews;
			
		}	
		

		
		public   MainPlanStarNewsReplyReportDialog create() {
			return new MainPlanStarNewsReplyReportDialog(context, mainPlanStarNews,R.style.dialog);

		}
	}

}
