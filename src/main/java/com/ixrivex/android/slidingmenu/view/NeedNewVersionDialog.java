/*
 * Confirms installing a downloaded package file and, on confirm, passes that file to
 * IdolAppUtil.installApp. It keeps a reference to the main activity so that its transparent
 * background can be hidden. setFilepath must be called before the user confirms. dismiss() is
 * overridden so that every close path, whether close button, confirm, back or outside touch, also
 * hides the background.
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
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

/**
 * Asks whether to install the downloaded full app; confirm opens the installer on the file.
 * Closing it hides the main screen's transparent background.
 */
public class NeedNewVersionDialog extends AlertDialog {
	private Context context;
	private MainFragmentActivity mainFragmentActivity;
	/**
	 * Set through setFilepath after create(); with it still null, new File(filepath) in the
	 * confirm handler throws a NullPointerException.
	 */
	private String filepath;

	public NeedNewVersionDialog(Context context, MainFragmentActivity mainFragmentActivity, int theme) {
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

		public NeedNewVersionDialog create() {
			return new NeedNewVersionDialog(context, mainFragmentActivity, R.style.dialog);
		}
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * Dialog.cancel() also calls dismiss(), so back and outside-touch cancels hide the background
	 * as well.
	 */
	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		super.dismiss();
		// Runs after super.dismiss(), so the background is hidden only once the dialog itself is
		// gone.
		mainFragmentActivity.setTransparentBgVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_need_new_version_dialog);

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
				Logger.LOG(NeedNewVersionDialog.this, ">>>>install filepath ==" + filepath);
				// Install is called before dismiss(), so the installer is started while the dialog
				// is still showing; the dialog then closes and the background is hidden.
				IdolAppUtil.installApp(context, new File(filepath));
				dismiss();
			}
		});
	}
}
