/*
 * Shows a cancelable publish-failure dialog over MainPlanStarEditNewsPublish and hides that
 * activity's transparent background when it closes. Builder.create makes it with the activity and
 * the dialog style. onCreate runs when the dialog is first shown: it inflates the layout, keeps
 * the message text view for setFinishTextView and makes both the close and the confirm area
 * dismiss it.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainPlanStarEditNewsPublishFailDialog extends AlertDialog{
	
	/**
	 * Set only by the constructor that takes the activity, which is the one Builder uses; dismiss
	 * calls into it.
	 */
	private MainPlanStarEditNewsPublish context;
	private TextView sendFinishTextView;
	
	/**
	 * Does nothing until onCreate has stored the text view, so a call made before the first show
	 * is dropped.
	 */
	public void setFinishTextView(String sendFinishTextView){
		if(this.sendFinishTextView != null){
			this.sendFinishTextView.setText(sendFinishTextView);
		}
	}

	public MainPlanStarEditNewsPublishFailDialog(Context context) {
		super(context);
	}

	public MainPlanStarEditNewsPublishFailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainPlanStarEditNewsPublishFailDialog(MainPlanStarEditNewsPublish context, int theme) {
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
		// Hides the activity's transparent backdrop before the window goes away; both button taps
		// come through here.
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
		// Back press and outside taps both cancel the dialog.
		setCancelable(true);
		// Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
		setCanceledOnTouchOutside(true); 
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish_dialog_fail);
		final TextView sendFinishTextView = (TextView) this.findViewById(R.id.tv_send_finish);
		LinearLayout closeLinearLayout = (LinearLayout) this.findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) this.findViewById(R.id.ll_confirm);
		// Kept so setFinishTextView can change the message after the layout is inflated.
		this.sendFinishTextView = sendFinishTextView;
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs and closes the dialog.
				Logger.LOG(MainPlanStarEditNewsPublishFailDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				MainPlanStarEditNewsPublishFailDialog.this.dismiss();
			}
		});
		
		// Confirm behaves exactly like close, so the activity cannot tell which of the two was
		// chosen.
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishFailDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				MainPlanStarEditNewsPublishFailDialog.this.dismiss();
			}
		});
		
	}
	
	public static class Builder {
		
		private MainPlanStarEditNewsPublish context;

		public Builder(MainPlanStarEditNewsPublish context) {
			this.context = context;
		}

		/**
		 * Builds the dialog with the activity and the dialog style, so the activity field that
		 * dismiss uses is set.
		 */
		@SuppressWarnings("deprecation")
		public MainPlanStarEditNewsPublishFailDialog create() {
			// instantiate the dialog with the custom Theme
			return new MainPlanStarEditNewsPublishFailDialog(context, R.style.dialog);
		}

	}

}
