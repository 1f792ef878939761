/*
 * Asks the user to confirm leaving, in a themed, cancelable dialog with a close row and a confirm
 * row. Close only dismisses. Confirm starts MainWelActivity in a new task with "from" set to
 * FROM_USER_LOGOUT. The context that confirm starts the activity with is stored only by the theme
 * constructor, which Builder.create uses.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.util.logger.Logger;

/**
 * 
 * @ClassName: ExitDialog
 * @Description: 退出时要显示的自定义弹出dialog
 * 
 */
public class ExitDialog extends AlertDialog {
	private Context context;

	public ExitDialog(Context context) {

		super(context);
	}

	public ExitDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		super(context, cancelable, cancelListener);
	}

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Passes R.style.dialog to the constructor that keeps the context the confirm row needs.
	 */
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public ExitDialog create() {
			// instantiate the dialog with the custom Theme
			return new ExitDialog(context, R.style.dialog);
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
		this.setCancelable(true);
		// Back and touches outside cancel the dialog just as the close row does.
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_exit_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_confirm);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ExitDialog.this,
						">>>>closeLinearLayout onClicked>>>>");
				dismiss();
			}
		});
		// Unlike the close row, confirm does not dismiss the dialog itself; it only starts the
		// welcome activity.
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ExitDialog.this,
						">>>>confirmLinearLayout onClicked>>>>");
				Intent mainInitIntent = new Intent();
				mainInitIntent.setClass(context,
						MainWelActivity.class);
				// Needed to start an activity when context is not an Activity.
				mainInitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle mainInitBundle = new Bundle();
				// The bundle carries only the "from" marker; no other data goes to the activity.
				mainInitBundle.putInt("from", MainWelActivity.FROM_USER_LOGOUT);												
				mainInitIntent.putExtras(mainInitBundle);
				context.startActivity(mainInitIntent);
			}
		});

	}

}
