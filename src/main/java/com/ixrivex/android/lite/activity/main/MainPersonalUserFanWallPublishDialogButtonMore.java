/*
 * A themed options dialog for one fan-wall publish entry, offering delete and report. Callers set
 * message_id and starid, then show the dialog; the click handlers read those fields at the moment
 * of the tap. Delete broadcasts the entry id, and report opens MainFoundReport for the entry and
 * closes the dialog. Every dismiss, including one caused by cancel, first hides the publish
 * screen's transparent background through the stored MainPersonalUserFanWallPublish. Builder
 * yields instances with that reference and the dialog style set.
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

public class MainPersonalUserFanWallPublishDialogButtonMore extends
		AlertDialog {
	private Context context;

	private String message_id;
	private int starid;
	
	/**
	 * dismiss dereferences this field, and the click handlers use context. Only the three-argument
	 * constructor sets both of them.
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

	public MainPersonalUserFanWallPublishDialogButtonMore(Context pContext) {
		super(pContext);
	}

	public MainPersonalUserFanWallPublishDialogButtonMore(Context pContext,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(pContext, cancelable, cancelListener);
	}

	public MainPersonalUserFanWallPublishDialogButtonMore(Context pContext,MainPersonalUserFanWallPublish pMainPersonalUserFanWallPublish, int pTheme) {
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

		// Clears the publish screen's transparent background before the dialog itself closes. Back
		// presses and outside taps also reach this point, because cancel ends in dismiss.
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

		// Back or an outside tap cancels the dialog, which goes through dismiss and so also hides
		// the background.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.idol_button_more_dialog);

		LinearLayout deletePhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_delete);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);

		deletePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(MainPersonalUserFanWallPublishDialogButtonMore.this, ">>>>deletePhotoLinearLayout onClicked>>>>");

				// Deletion is only requested here: the entry id goes out as _id in a broadcast.
				// Unlike report, this path does not close the dialog.
				Intent intentBroadcast = new Intent();

				intentBroadcast
						.setAction("tab_personal_pohoto_wall_item_delete_choice");
				Bundle bundle = new Bundle();

				bundle.putString("_id", message_id);

				intentBroadcast.putExtras(bundle);

				context.sendBroadcast(intentBroadcast);
			}
		});

		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
				// starid is sent as a string, so 37 becomes "37"; type is the fixed code "5", and
				// contentid carries message_id.
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("starid", starid + "");
				bundle.putString("type", "5");
				bundle.putString("contentid", message_id);
				
				intent.putExtras(bundle);
				context.startActivity(intent);

				// Closing after the launch also hides the transparent background, through the
				// dismiss override.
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
		 * Always goes through the three-argument constructor with R.style.dialog, so the returned
		 * dialog has both context and the publish reference set.
		 */
		public MainPersonalUserFanWallPublishDialogButtonMore create() {
			MainPersonalUserFanWallPublishDialogButtonMore dialog = null;

			dialog = new MainPersonalUserFanWallPublishDialogButtonMore(context, mainPersonalUserFanWallPublish,R.style.dialog);

			return dialog;
		}

	}

}
