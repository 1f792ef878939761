/*
 * Shows a small cancelable dialog with a single report row. Tapping the row opens the
 * MainFoundReport activity with the star id, the content id and a fixed type "8" as string extras,
 * then closes the dialog. Callers build it through Builder, which passes the host MainFoundWeibo
 * and R.style.dialog. Callers must call setStarid and setContentId before the row is tapped,
 * because both are read only inside the click handler. Every dismiss first calls
 * setTransparentBgVisibility(4) on the host.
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

public class MainFoundWeiboMoreReportDialog extends AlertDialog {
	private Context context;
	private MainFoundWeibo mainFoundWeibo;
	/**
	 * These stay 0 and null until set, and the click handler sends them as they are, so a skipped
	 * setContentId yields a null "contentid" extra.
	 */
	private int starid;
	private String contentId;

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
	/**
	 * Set up the constructor
	 * 
	 * @param context
	 */
	public MainFoundWeiboMoreReportDialog(Context context) {
		super(context);
	}

	public MainFoundWeiboMoreReportDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Initialize dialog
	 * 
	 * @param context
	 * @param theme
	 */
	public MainFoundWeiboMoreReportDialog(Context context,
			MainFoundWeibo mainFoundWeibo, int theme) {
		// Only this constructor stores context and mainFoundWeibo; the report click uses context
		// to start the activity, and dismiss calls into mainFoundWeibo.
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

	public void show() {
		Logger.LOG(MainFoundWeiboMoreReportDialog.this, "=====show====");
		super.show();
	}

	public void dismiss() {
		Logger.LOG(MainFoundWeiboMoreReportDialog.this, "=====dismiss====");
		// The host is told before the dialog itself closes, so the click handler's dismiss reaches
		// it too.
		this.mainFoundWeibo.setTransparentBgVisibility(4);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(MainFoundWeiboMoreReportDialog.this, "=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(MainFoundWeiboMoreReportDialog.this, "=====onStop====");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.idol_button_more_report_dialog);

		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.LOG(MainFoundWeiboMoreReportDialog.this,
						">>>>reportPhotoLinearLayout onClicked>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				// starid is turned into a decimal string (42 becomes "42"), so the receiving
				// activity gets all three values as strings.
				bundle.putString("starid", ""+starid);
				bundle.putString("type", "8");
				bundle.putString("contentid", contentId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// This goes through the overridden dismiss, so the host's
				// setTransparentBgVisibility call runs as well.
				MainFoundWeiboMoreReportDialog.this.dismiss();
			}
		});
	}

	/**
	 * Builder only fixes the host and the theme; setStarid and setContentId must still be called
	 * on the created dialog.
	 */
	public static class Builder {
		private Context context;
		private MainFoundWeibo mainFoundWeibo;
		public Builder(Context context, MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}
		public MainFoundWeiboMoreReportDialog create() {
			return new MainFoundWeiboMoreReportDialog(
					context, mainFoundWeibo, R.style.dialog);
		}
	}
}
