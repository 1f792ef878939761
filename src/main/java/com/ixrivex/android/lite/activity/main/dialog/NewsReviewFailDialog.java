/*
 * A notice dialog for MainPlanStarNews that shows the send-failure message in the
 * idol_common_fail_dialog layout. It is created through the Builder with R.style.dialog. The back
 * key can close it, but a touch outside cannot.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.util.logger.Logger;

public class NewsReviewFailDialog extends AlertDialog {
		
	/**
	 * Only the theme constructor sets this field. onCreate reads resources through it, so the
	 * dialog needs that constructor, which the Builder uses.
	 */
	private MainPlanStarNews context;

	
	public NewsReviewFailDialog(Context context) {
		super(context);
	}
	public NewsReviewFailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public NewsReviewFailDialog(MainPlanStarNews context, int theme) {
		super(context, theme);
		this.context = context;
		
	}
	
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}
	
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		super.dismiss();	
		
	}
	
	
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}
	
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(false);		
		
		setContentView(R.layout.idol_common_fail_dialog);
		TextView textView = (TextView) findViewById(R.id.textview);
		// The message is read through the application context's resources. It replaces whatever
		// text the layout's textview holds.
		textView.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_fail));
		
	}
	
	public static class Builder {

		private MainPlanStarNews context;
		
		public Builder(MainPlanStarNews context) {

			this.context = context;
			
		}

		public NewsReviewFailDialog create() {


			return new NewsReviewFailDialog(context, R.style.dialog);
		}
	}
}
