/*
 * A themed dialog for one fan-wall publish entry that offers only reporting. Callers set
 * message_id and starid before the user taps; the handler reads them at that point, opens
 * MainFoundReport and then dismisses. Every dismiss first hides the publish screen's transparent
 * background through the stored MainPersonalUserFanWallPublish. Builder creates instances with
 * that reference and the dialog style.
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

public class MainPersonalUserFanWallPublishDialogButtonMoreReport extends
		AlertDialog {
	private Context context;

	private String message_id;
	private int starid;
	
	/**
	 * dismiss dereferences this field, and the report handler uses context. Only the
	 * three-argument constructor sets both of them.
	 */
	private MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish;

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public int getStarid() {
		return starid;
	}

	public void setStarid(int starid) {
		this.starid = starid;
	}

	public MainPersonalUserFanWallPublishDialogButtonMoreReport(Context pContext) {
		super(pContext);
	}

	public MainPersonalUserFanWallPublishDialogButtonMoreReport(Context pContext,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(pContext, cancelable, cancelListener);
	}

	public MainPersonalUserFanWallPublishDialogButtonMoreReport(Context pContext,MainPersonalUserFanWallPublish pMainPersonalUserFanWallPublish, int pTheme) {
		super(pContext, pTheme);
		this.context = pContext;

		this.mainPersonalUserFanWallPublish = pMainPersonalUserFanWallPublish;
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

		// The background is hidden before the dialog closes, on every dismiss path, including
		// cancel by back press or outside tap.
		mainPersonalUserFanWallPublish.setTransparentBgVisibility(View.INVISIBLE);
		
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancelling by back press or an outside tap ends in dismiss, which also clears the
		// background.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.idol_button_more_report_dialog);

		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK permits the start from a non-Activity context. starid
				// becomes a string, so 37 becomes "37"; type is the fixed "5", and contentid is
				// message_id.
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("starid", starid + "");
				bundle.putString("type", "5");
				bundle.putString("contentid", message_id);
				
				intent.putExtras(bundle);
				context.startActivity(intent);

				// The dialog closes only after the report screen has been started, and the
				// background is cleared along the way.
				dismiss();
			}
		});
	}

	public static class Builder {
		private Context context;

		private MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish;

		public Builder(Context pContext,MainPersonalUserFanWallPublish pMainPersonalUserFanWallPublish) {
			this.context = pContext;

			this.mainPersonalUserFanWallPublish = pMainPersonalUserFanWallPublish;
		}

		/**
		 * Always builds through the three-argument constructor with R.style.dialog, so the
		 * returned dialog has context and the publish reference set.
		 */
		public MainPersonalUserFanWallPublishDialogButtonMoreReport create() {
			MainPersonalUserFanWallPublishDialogButtonMoreReport dialog = null;

			dialog = new MainPersonalUserFanWallPublishDialogButtonMoreReport(context, mainPersonalUserFanWallPublish,R.style.dialog);

			return dialog;
		}

	}

}
