/*
 * Dialog with a single report action for one photo shown over MainFragmentInteractiveGuangying.
 * Tapping the action opens MainFoundReport with the star id, a type string and the photo id, then
 * dismisses the dialog. It works like MainFragmentInteractiveGuangyingButtonMoreDialog without the
 * delete option. Callers create it through Builder and set starid and photoId before showing it.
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

public class MainFragmentInteractiveGuangyingButtonMoreReportDialog extends AlertDialog {
	
	
	private Context context;
	private  MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying;
	/**
	 * starid and photoId are read only when report is tapped; unset, they are 0 and null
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

	public MainFragmentInteractiveGuangyingButtonMoreReportDialog(Context context) {
		super(context);
	}

	public MainFragmentInteractiveGuangyingButtonMoreReportDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * the only constructor that stores the context and the fragment needed by dismiss and the
	 * report handler; Builder calls this one
	 */
	public MainFragmentInteractiveGuangyingButtonMoreReportDialog(Context context,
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
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_more_report_dialog);
		LinearLayout reportPhotoLinearLayout=(LinearLayout)findViewById(R.id.ll_report);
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
				MainFragmentInteractiveGuangyingButtonMoreReportDialog.this.dismiss();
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
		 * always applies the R.style.dialog theme
		 */
		public MainFragmentInteractiveGuangyingButtonMoreReportDialog create() {
			return new MainFragmentInteractiveGuangyingButtonMoreReportDialog(context,mainFragmentInteractiveGuangying, R.style.dialog);
		}
	}

}
