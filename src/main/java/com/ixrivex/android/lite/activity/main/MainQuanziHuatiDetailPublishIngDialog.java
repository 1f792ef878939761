/*
 * Dialog shown over a MainQuanziHuatiDetail screen while a publish is in progress. onCreate loads
 * the progress layout and blocks both Back and outside taps, so the dialog stays up until code
 * calls dismiss(). Builder pairs the host activity with R.style.dialog. dismiss() hides the host's
 * transparent backdrop before the dialog closes.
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

public class MainQuanziHuatiDetailPublishIngDialog extends AlertDialog {

	private MainQuanziHuatiDetail context;

	public MainQuanziHuatiDetailPublishIngDialog(Context context) {
		super(context);
	}

	public MainQuanziHuatiDetailPublishIngDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor stores the host activity, and dismiss() calls back into it, so dialogs
	 * that will be dismissed should come from here or from Builder.
	 */
	public MainQuanziHuatiDetailPublishIngDialog(MainQuanziHuatiDetail context,
			int theme) {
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
		Logger.LOG(this, "=====dismiss====");

		context.setTransparentBgVisibility(View.INVISIBLE);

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
		// Both flags are off, so Back and outside taps leave the dialog open and dismiss() is the
		// only way to close it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_quanzi_huati_detail_publish_dialog_ing);
		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);// 关闭
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(MainQuanziHuatiDetailPublishIngDialog.this,
						">>>>++++++closeLinearLayout onClicked>>>>");
			}
		});

	}

	public static class Builder {
		private MainQuanziHuatiDetail context;

		public Builder(MainQuanziHuatiDetail context) {
			this.context = context;
		}

		public MainQuanziHuatiDetailPublishIngDialog create() {
			return new MainQuanziHuatiDetailPublishIngDialog(
					context, R.style.dialog);
		}

	}

}
