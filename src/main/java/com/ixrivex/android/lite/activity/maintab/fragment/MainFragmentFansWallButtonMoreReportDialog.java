/*
 * Report-only form of the fan-wall photo menu, whose single row opens MainFoundReport for the
 * current photo. Builder.create supplies the owner fragment and the dialog style, and on every
 * dismiss the owner is told to hide its transparent background. The star id and photo id are read
 * only when the row is tapped, so set them before that.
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

public class MainFragmentFansWallButtonMoreReportDialog extends AlertDialog {
	/**
	 * Set only by the three-argument constructor; the click handler starts the report activity
	 * through it.
	 */
	private Context context;
	private MainFragmentFansWallMain mainFragmentFansWallMain;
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

	public MainFragmentFansWallButtonMoreReportDialog(Context context) {
		super(context);
	}

	public MainFragmentFansWallButtonMoreReportDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainFragmentFansWallButtonMoreReportDialog(Context context,
			MainFragmentFansWallMain mainFragmentFansWallMain, int theme) {
		super(context, theme);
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
		Logger.LOG(MainFragmentFansWallButtonMoreReportDialog.this,
				"=====show====");
		super.show();
	}

	@Override
	public void dismiss() {
		// Back-press and outside-touch cancels also reach this method, so the owner's overlay is
		// reset however the dialog closes.
		Logger.LOG(MainFragmentFansWallButtonMoreReportDialog.this,
				"=====dismiss====");
		mainFragmentFansWallMain.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(MainFragmentFansWallButtonMoreReportDialog.this,
				"=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(MainFragmentFansWallButtonMoreReportDialog.this,
				"=====onStop====");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both cancel paths enabled here go through dismiss.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_more_report_dialog);

		LinearLayout reportPhotoLinearLayout = (LinearLayout)this.findViewById(R.id.ll_report);

		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The extras
				// are starid as text (an unset id gives "0"), type fixed at "5", and the photo id
				// as contentid, and the dialog closes afterwards.
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("starid", starid + "");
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

		public Builder(Context context,
				MainFragmentFansWallMain mainFragmentFansWallMain) {
			this.context = context;
			this.mainFragmentFansWallMain = mainFragmentFansWallMain;

		}

		/**
		 * Passes in the owner fragment that dismiss calls and the dialog style theme.
		 */
		public MainFragmentFansWallButtonMoreReportDialog create() {
			return new MainFragmentFansWallButtonMoreReportDialog(
					context, mainFragmentFansWallMain, R.style.dialog);

		}
	}

}
