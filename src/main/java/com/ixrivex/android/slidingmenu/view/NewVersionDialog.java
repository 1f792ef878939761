/*
 * Shows a dialog with close and confirm areas from its layout. Confirm starts the full app's
 * package through IdolAppUtil and then closes the dialog. Builder.create makes it with the dialog
 * style. The overridden dismiss hides the transparent background on MainFragmentActivity after
 * each close, so that background is reset whichever way the dialog is closed.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.util.IdolAppUtil;

/**
 * Tells that the full app is installed; confirm starts it. Closing it hides the main screen's
 * transparent background.
 */
public class NewVersionDialog extends AlertDialog {
	/** The package of the full app. */
	private static final String FULL_APP_PACKAGE = "com.ixrivex.android";

	private Context context;
	/**
	 * Must be non-null, because dismiss calls into it on every close.
	 */
	private MainFragmentActivity mainFragmentActivity;

	public NewVersionDialog(Context context, MainFragmentActivity mainFragmentActivity, int theme) {
		super(context, theme);
		this.context = context;
		this.mainFragmentActivity = mainFragmentActivity;
	}

	public static class Builder {
		private Context context;
		private MainFragmentActivity mainFragmentActivity;

		public Builder(MainFragmentActivity mainFragmentActivity, Context context) {
			this.mainFragmentActivity = mainFragmentActivity;
			this.context = context;
		}

		public NewVersionDialog create() {
			return new NewVersionDialog(context, mainFragmentActivity, R.style.dialog);
		}
	}

	/**
	 * Cancelling by back or by a touch outside, which onCreate allows, also ends in dismiss on
	 * Android, so the background is hidden then too.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mainFragmentActivity.setTransparentBgVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_new_version_dialog);

		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launch comes before dismiss, which also resets the activity's background.
				IdolAppUtil.launchApp(context, FULL_APP_PACKAGE);
				dismiss();
			}
		});
	}
}
