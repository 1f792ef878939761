/*
 * Pop-up menu for one fan-wall photo with a delete row and a report row. Builder.create makes it
 * with the dialog style and the owning MainFragmentFansWallMain, which is told to hide its
 * transparent background on every dismiss. Set the photo id and star id before a row is tapped,
 * because both click handlers read those fields only at click time. Delete broadcasts the photo
 * id, report opens MainFoundReport, and in both cases the dialog then dismisses itself.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundReport;
import com.ixrivex.android.util.logger.Logger;

public class MainFragmentFansWallButtonMoreDialog extends AlertDialog{

	/**
	 * Only the three-argument constructor assigns this and the owner fragment; the click handlers
	 * use it to send the broadcast and start the activity.
	 */
	private Context context;
	private MainFragmentFansWallMain mainFragmentFansWallMain;
	/**
	 * If it is never set it stays 0, so the report screen receives the string "0".
	 */
	private int starid;
	private String photoId;

	public int getStarid() {
		return starid;
	}



	public void setStarid(int starid) {
		this.starid = starid;
	}



	public String getPhotoId() {
		return photoId;
	}


	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	
	

	public MainFragmentFansWallButtonMoreDialog(Context context) {
		super(context);
		
	}
	
	public MainFragmentFansWallButtonMoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	

	public MainFragmentFansWallButtonMoreDialog(Context context, MainFragmentFansWallMain mainFragmentFansWallMain,int theme) {
		super(context,theme);
		this.context = context;
		this.mainFragmentFansWallMain = mainFragmentFansWallMain;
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
		Logger.LOG(MainFragmentFansWallButtonMoreDialog.this, "=====show====");
		super.show();
	}


	@Override
	public void dismiss() {
		Logger.LOG(MainFragmentFansWallButtonMoreDialog.this, "=====dismiss====");
		mainFragmentFansWallMain.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	

	@Override
	protected void onStart() {
		Logger.LOG(MainFragmentFansWallButtonMoreDialog.this, "=====onStart====");
		super.onStart();
	}


	@Override
	protected void onStop() {
		Logger.LOG(MainFragmentFansWallButtonMoreDialog.this, "=====onStop====");
		super.onStop();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_more_dialog);
		
		LinearLayout deletePhotoLinearLayout = (LinearLayout)this.findViewById(R.id.ll_delete);
		LinearLayout reportPhotoLinearLayout = (LinearLayout)this.findViewById(R.id.ll_report);
		
		deletePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(MainFragmentFansWallButtonMoreDialog.this, ">>>>deletePhotoLinearLayout onClicked>>>>");
				
				// Nothing is deleted here: the photo id goes out under "_id" in a broadcast with a
				// fixed action, and the receiver registered for that action does the work.
				Intent intent = new Intent();
				intent.setAction("tab_interactive_pohoto_wall_item_delete");
				Bundle bundle=new Bundle();
				bundle.putString("_id", photoId);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
				
				dismiss();
			}
		});
		
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
				// Activity; the extras are the star id as text, type fixed at "5", and the photo
				// id as contentid.
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("starid", starid+"");
				bundle.putString("type", "5");
				bundle.putString("contentid", photoId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dismiss();
				
			}
		});
	}
	
	public static class Builder {
		 private Context context; 
		 private MainFragmentFansWallMain mainFragmentFansWallMain;
	    
	    public Builder(Context context, MainFragmentFansWallMain mainFragmentFansWallMain) {
	    	this.context = context;
	    	this.mainFragmentFansWallMain = mainFragmentFansWallMain;
	    	
	    }

		/**
		 * Uses the three-argument constructor, so the dialog gets the owner fragment that dismiss
		 * calls and the dialog style theme.
		 */
		public MainFragmentFansWallButtonMoreDialog create(){
			return new MainFragmentFansWallButtonMoreDialog(context, mainFragmentFansWallMain,R.style.dialog);
			
		}
	}

}
