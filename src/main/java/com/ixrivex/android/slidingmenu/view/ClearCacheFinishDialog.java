/*
 * Shows a themed, cancelable dialog reporting that cache clearing has finished, with one close row
 * that dismisses it. Builder.create builds it through the theme constructor. The overridden show,
 * dismiss, onStart and onStop only log and then delegate to AlertDialog.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

/**
 * 
 * @ClassName: ClearCacheFinishDialog
 * @Description: 清理缓存完成时显示的自定义弹出dialog
 * 
 */
public class ClearCacheFinishDialog extends AlertDialog {
	private Context context;

	public ClearCacheFinishDialog(Context context) {

		super(context);
	}

	public ClearCacheFinishDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		super(context, cancelable, cancelListener);
	}

	public ClearCacheFinishDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Builds the dialog with R.style.dialog; the caller must still call show.
	 */
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}


		public ClearCacheFinishDialog create() {
			// instantiate the dialog with the custom Theme
			return new ClearCacheFinishDialog(context,
					R.style.dialog);
		}
	}

	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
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
		// Back and touches outside close the dialog too, not only ll_close.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_clear_finish_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);
		// The close row only dismisses; no result goes back to whoever showed the dialog.
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ClearCacheFinishDialog.this,
						">>>>closeLinearLayout onClicked>>>>");
				dismiss();
			}
		});

	}

}
