/*
 * Dialog offering delete and report actions for one photo, identified by photoId, shown over
 * MainFragmentInteractiveGuangying. Delete broadcasts "tab_interactive_pohoto_wall_item_delete"
 * with the id under "_id". Report opens MainFoundReport with the star id, a type string and the
 * photo id. Callers build it through Builder, set starid and photoId, then show it. Its dismiss
 * override sets the fragment's transparent background back to invisible.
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

public class MainFragmentInteractiveGuangyingButtonMoreDialog extends AlertDialog {
	
	
	private Context context;
	private  MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying;
	/**
	 * starid and photoId are read only when an option is tapped, so they must be set before the
	 * user can tap; unset, they are 0 and null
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

	public MainFragmentInteractiveGuangyingButtonMoreDialog(Context context) {
		super(context);
	}

	public MainFragmentInteractiveGuangyingButtonMoreDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * the only constructor that stores the context and the fragment, which dismiss and the click
	 * handlers use; Builder calls this one
	 */
	public MainFragmentInteractiveGuangyingButtonMoreDialog(Context context,
			 MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying,
			int theme) {
		super(context, theme);
		this.context=context;
		this.mainFragmentInteractiveGuangying =mainFragmentInteractiveGuangying;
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
		Logger.LOG(this,"=====show====");
		super.show();
	}

	@Override
	public void dismiss() {
		Logger.LOG(this,"=====dismiss====");
		//hide the fragment's transparent background again
		mainFragmentInteractiveGuangying.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(this,"=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(this,"=====onStop====");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a back press or a touch outside closes the dialog by cancelling it, which also goes
		// through dismiss
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_more_dialog);
		LinearLayout deletePhotoLinearLayout=(LinearLayout)findViewById(R.id.ll_delete);
		LinearLayout reportPhotoLinearLayout=(LinearLayout)findViewById(R.id.ll_report);
		deletePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Logger.LOG(MainFragmentInteractiveGuangyingButtonMoreDialog.this, ">>>>deletePhotoLinearLayout onClicked>>>>");
				// the deletion itself is left to whatever receiver handles this action
				Intent intent=new Intent();
				intent.setAction("tab_interactive_pohoto_wall_item_delete");
				Bundle bundle=new Bundle();
				bundle.putString("_id", photoId);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
				MainFragmentInteractiveGuangyingButtonMoreDialog.this.dismiss();
			}
		});
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(context, MainFoundReport.class);
				// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
				// that is not an Activity
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				// every value goes in as a string, so starid is turned into text; for example, 12
				// becomes "12"
				bundle.putString("starid", ""+starid);
				bundle.putString("type", "5");
				bundle.putString("contentid", photoId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				MainFragmentInteractiveGuangyingButtonMoreDialog.this.dismiss();
			}
		});
	}
	
	public static class Builder {

		private  Context context;
		private MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying;

		public Builder( Context context, MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying) {
			this.context = context;
			this.mainFragmentInteractiveGuangying = mainFragmentInteractiveGuangying;
		}


		/**
		 * always applies the R.style.dialog theme and hands over the fragment whose background
		 * dismiss resets
		 */
		public MainFragmentInteractiveGuangyingButtonMoreDialog create() {
			return new MainFragmentInteractiveGuangyingButtonMoreDialog(context,mainFragmentInteractiveGuangying, R.style.dialog);
		}
	}

}
