/*
 * Shows a single report option for a reply on the star video screen. Tapping it starts
 * MainFoundReport with the star id, a fixed type value and the content id, then closes the dialog.
 * The click reads starid and contentId when it happens, so the caller must set them through the
 * setters before the user taps. Every dismiss also tells the host MainPlanStarVideo to hide its
 * transparent background view. Builder is the usual way in, because it passes the host and the
 * dialog style.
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

public class MainPlanStarVideoReplyReportDialog extends AlertDialog
{
	private Context context = null;
	/**
	 * Stays 0 if setStarid is never called, and the report then sends the string "0".
	 */
	private int starid;
	private String contentId = null;
	/**
	 * Stored and returned by its accessors, but nothing in this dialog reads it.
	 */
	private String nickName = null;
	private MainPlanStarVideo mainPlanStarVideo = null;
	
	public int getStarid() 
	{
		return starid;
	}

	public void setStarid(int starid) 
	{
		this.starid = starid;
	}

	public String getContentId() 
	{
		return contentId;
	}

	public void setContentId(String contentId) 
	{
		this.contentId = contentId;
	}

	public String getNickName() 
	{
		return nickName;
	}

	public void setNickName(String nickName) 
	{
		this.nickName = nickName;
	}

	public MainPlanStarVideoReplyReportDialog(Context context)
	{
		super(context);
	}
	
	public MainPlanStarVideoReplyReportDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * This is the only constructor that stores context and the host screen. dismiss and the report
	 * click both read them. Builder.create calls this one.
	 */
	public MainPlanStarVideoReplyReportDialog(Context context,MainPlanStarVideo mainPlanStarVideo,int theme)
	{
		super(context, theme);
		this.context = context;
		this.mainPlanStarVideo = mainPlanStarVideo;
	}
	
	@Override
	public void setCancelable(boolean flag) 
	{
		super.setCancelable(flag);
	}
    
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) 
	{
		super.setCanceledOnTouchOutside(cancel);
	}
 
	@Override
    public void show()
    {
        Logger.LOG(this, "=====show====");
        super.show();
    }
 
	@Override
    public void dismiss()
    {
        Logger.LOG(this, "=====dismiss====");
        // Runs before super.dismiss so the host's overlay goes away with the dialog, whether the
        // report tap or other code closes it.
        mainPlanStarVideo.setTransparentBgVisibility(View.INVISIBLE);
        super.dismiss();
    }
 
	@Override
    protected void onStart()
    {
        Logger.LOG(this, "=====onStart====");
        super.onStart();
    }
 
	@Override
    protected void onStop()
    {
        Logger.LOG(this, "=====onStop====");
        super.onStop();
    }
 
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true); // 设置false按返回键时无法退出对话框
        setCanceledOnTouchOutside(true);// 设为false点击对话框之外区域时不会退出对话框
        setContentView(R.layout.idol_button_reply_report_dialog);
        
        LinearLayout reportPhotoLinearLayout  =  (LinearLayout)findViewById(R.id.ll_report);
        
        // The click handler is attached once, in onCreate, but it reads the fields only when
        // tapped, so setter calls made after show still take effect.
        reportPhotoLinearLayout.setOnClickListener(new  View.OnClickListener() 
		{	
			@Override
			public  void  onClick(View v) 
			{
				Logger.LOG(MainPlanStarVideoReplyReportDialog.this,  ">>>>reportPhotoLinearLayout onClicked>>>>");
				Intent intent = new Intent();
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
				// Activity.
				intent.setClass(context, MainFoundReport.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				Bundle bundle = new Bundle();
				// All extras are strings: starid is converted with String.valueOf, type is the
				// constant "2", and contentid goes in as set, which is null if setContentId was
				// never called.
				bundle.putString("starid", String.valueOf(starid));
				bundle.putString("type", "2");
				bundle.putString("contentid", contentId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Closes the dialog after the report screen is launched, which also hides the host
				// overlay through the overridden dismiss.
				dismiss();
			}
		});
    }
	
	public static class Builder 
	{
		private Context context;
		private MainPlanStarVideo mainPlanStarVideo = null;
		
		public Builder(Context context,MainPlanStarVideo mainPlanStarVideo) 
		{
			this.context = context;
			this.mainPlanStarVideo = mainPlanStarVideo;
		}
		
		public MainPlanStarVideoReplyReportDialog create()
		{
			// Applies the R.style.dialog theme and hands over the host screen that dismiss relies
			// on.
			return new MainPlanStarVideoReplyReportDialog(context, mainPlanStarVideo, R.style.dialog);
		}
	}
}
