/*
 * A themed AlertDialog that fills its own layout in onCreate, putting the installed version name
 * into the version label. The Builder only supplies the context and the app's dialog style.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;

/**
 * About the app: its name, the installed version and a close button.
 */
public class AboutDialog extends AlertDialog {
	private Context context;

	public AboutDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * create() returns the dialog unshown; the caller must call show(), which triggers onCreate.
	 */
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public AboutDialog create() {
			return new AboutDialog(context, R.style.dialog);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back and a touch outside the dialog both close it, in addition to the close button.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_about_dialog);

		TextView versionTextView = (TextView) findViewById(R.id.tv_about_version);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		// The version text is built when the dialog is first created, so it shows the version name
		// of the app as installed.
		versionTextView.setText("当前版本：v" + IdolUtil.getVersionName(context));
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
