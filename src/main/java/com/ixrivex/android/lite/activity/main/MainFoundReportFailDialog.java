/*
 * A cancelable alert dialog showing the report-failure layout, closed by its confirm button, the
 * back key or a touch outside. Builder creates it with the dialog style and a MainFoundReport, so
 * dismiss can hide that screen's transparent background before closing. The other constructors
 * leave that link null, and dismiss then only closes the dialog.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainFoundReportFailDialog extends AlertDialog {
	/**
	 * Set only by the MainFoundReport constructor, which Builder uses. dismiss skips it when null.
	 */
	private MainFoundReport context;

	public MainFoundReportFailDialog(Context context) {
		super(context);
	}

	public MainFoundReportFailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainFoundReportFailDialog(MainFoundReport context, int theme) {
		super(context, theme);
		this.context = context;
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
		// Dialog cancellation ends in dismiss, so the back key and outside touches also hide the
		// background here.
		Logger.LOG(this, "=====dismiss====");
		if (context != null) {
			context.setTransparentBgVisibility(View.INVISIBLE);
		}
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
		// These calls go through the overrides above, which only forward to AlertDialog.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_fragment_tab_found_report_dialog_fail);
		LinearLayout closeLinearLayout = (LinearLayout) this.findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) this.findViewById(R.id.ll_confirm);
		// Close only writes a log entry. Dismissal comes from confirm, the back key or a touch
		// outside.
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainFoundReportFailDialog.this, ">>>>closeLinearLayout onClicked>>>>");
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainFoundReportFailDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				MainFoundReportFailDialog.this.dismiss();
			}
		});
	}

	public static class Builder {
		private MainFoundReport context;
		public Builder(MainFoundReport context) {
			this.context = context;
		}

		public MainFoundReportFailDialog create() {
			// Uses the MainFoundReport constructor, the only one that links the dialog to the
			// activity whose background dismiss hides.
			return new MainFoundReportFailDialog(context, R.style.dialog);
		}
	}
}
