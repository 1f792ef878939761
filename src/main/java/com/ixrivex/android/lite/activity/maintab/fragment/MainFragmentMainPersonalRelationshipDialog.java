/*
 * Shows a confirmation dialog for a follow relationship on a personal detail screen, and reports
 * the user's choice only by broadcasting intents through the stored context. The owning activity
 * sets the follow type and user id through the setters. Confirm broadcasts an unfollow-confirm
 * action carrying both values, while close and cancel broadcast a reset action. Each dismissal
 * also hides the activity's transparent background. Only the three-argument constructor, which
 * Builder uses, stores the context and activity that these callbacks and dismiss rely on.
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
import com.ixrivex.android.util.logger.Logger;

public class MainFragmentMainPersonalRelationshipDialog extends AlertDialog {

	private static final String TAG = "MainFragmentMainPersonalRelationshipDialog";

	/**
	 * followType and userid are read only when confirm is clicked, so the setters must run before
	 * that click; their values at that moment go into the broadcast extras.
	 */
	private int followType;
	private String userid;
	/**
	 * Used for every sendBroadcast here, and assigned only by the three-argument constructor.
	 */
	private Context context;


	public int getFollowType() {
		return followType;
	}

	public void setFollowType(int followType) {
		this.followType = followType;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Its background is hidden on each dismiss, and the close button clears its dealing-follow
	 * flag.
	 */
	private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew;

	public MainFragmentMainPersonalRelationshipDialog(Context context) {
		super(context);
	}

	public MainFragmentMainPersonalRelationshipDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainFragmentMainPersonalRelationshipDialog(Context context,
			MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew,
			int theme) {
		super(context, theme);
		this.context = context;
		this.mainFragmentMainPersonalDetailActivityNew = mainFragmentMainPersonalDetailActivityNew;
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

		// Runs for close, confirm and cancel alike, because Dialog.cancel ends by calling dismiss.
		mainFragmentMainPersonalDetailActivityNew
				.setTransparentBgVisibility(View.INVISIBLE);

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
		// Both set to true, so the back key or a touch outside cancels the dialog, which fires the
		// listener below.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		// Sends only the reset broadcast; unlike the close button, it leaves the activity's
		// dealing-follow flag untouched.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Logger.LOG(TAG, ">>>>>>setOnCancelListener>>>>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("personal_fragment_main_reset_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);

			}
		});

		// Must come before the findViewById calls, which expect ll_close and ll_confirm in this
		// layout.
		this.setContentView(R.layout.main_fragment_tab_main_personal_dialog_user_relationship);

		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_confirm);

		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(
								MainFragmentMainPersonalRelationshipDialog.this,
								">>>>closeLinearLayout onClicked>>>>");
				// Clears the flag before broadcasting the reset; the dismiss that follows then
				// hides the background.
				mainFragmentMainPersonalDetailActivityNew
						.setOnDealingFollow(false);
				//个人主页重置数据

				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("personal_fragment_main_reset_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);


				dismiss();
			}
		});

		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(
								MainFragmentMainPersonalRelationshipDialog.this,
								">>>>confirmLinearLayout onClicked>>>>");
				// Receivers must read the same extra keys, "followType" as an int and "userid" as
				// a string.
				Intent intentBroadcast = new Intent();
				intentBroadcast
						.setAction("personal_fragment_main_unfollow_user_confirm");
				Bundle bundle = new Bundle();
				bundle.putInt("followType", followType);
				bundle.putString("userid", userid);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				// Unlike close, confirm does not change the activity's dealing-follow flag.
				dismiss();
			}
		});
	}

	/**
	 * Keeps the context and activity so that create can pass both, along with the R.style.dialog
	 * theme, to the constructor that stores them.
	 */
	public static class Builder {
		private Context context;
		private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew;

		public Builder(
				Context context,
				MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew) {
			this.context = context;
			this.mainFragmentMainPersonalDetailActivityNew = mainFragmentMainPersonalDetailActivityNew;
		}

		public MainFragmentMainPersonalRelationshipDialog create() {
			// instantiate the dialog with the custom Theme
			return new MainFragmentMainPersonalRelationshipDialog(
					context, mainFragmentMainPersonalDetailActivityNew,
					R.style.dialog);
		}
	}

}
