/*
 * Shows a publish-success dialog over MainPlanStarEditNewsPublish that back and outside touches
 * cannot close, so one of its two buttons has to be chosen. Each button sends its own broadcast
 * action through the activity and then dismisses, and dismiss hides the activity's transparent
 * background. Builder.create makes it with the activity and the dialog style. onCreate runs on
 * first show, inflates the layout and wires the two buttons.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainPlanStarEditNewsPublishFinishDialog extends AlertDialog{
	
	/**
	 * Set only by the constructor that takes the activity, which Builder uses; dismiss and both
	 * button handlers call into it.
	 */
	private MainPlanStarEditNewsPublish context;

	public MainPlanStarEditNewsPublishFinishDialog(Context context) {
		super(context);
	}

	public MainPlanStarEditNewsPublishFinishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainPlanStarEditNewsPublishFinishDialog(MainPlanStarEditNewsPublish context, int theme) {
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
		// Hides the activity's transparent backdrop before the window closes, after either button
		// has sent its broadcast.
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
		// With cancel and outside touch both off, the two buttons wired below are this class's
		// only way to close the dialog.
		setCancelable(false);
		// Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
		setCanceledOnTouchOutside(false); 
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish_dialog_finish);
		LinearLayout continueLinearLayout = (LinearLayout) this.findViewById(R.id.ll_continue);
		LinearLayout finishLinearLayout = (LinearLayout) this.findViewById(R.id.ll_finish);
		
		continueLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishFinishDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				// Continue sends the action main_plan_star_edit_news_publish_continue through the
				// activity, so any receiver registered for it reacts, and only then closes the
				// dialog.
				Intent intentBroadcast = new Intent();  
			    intentBroadcast.setAction("main_plan_star_edit_news_publish_continue");  
			    context.sendBroadcast(intentBroadcast);
			    MainPlanStarEditNewsPublishFinishDialog.this.dismiss();
			}
		});
		
		finishLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishFinishDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				// Finish sends main_plan_star_edit_news_publish_finish the same way, letting a
				// receiver tell it apart from continue, and then closes the dialog.
				Intent intentBroadcast = new Intent();  
			    intentBroadcast.setAction("main_plan_star_edit_news_publish_finish");  
			    context.sendBroadcast(intentBroadcast);
				MainPlanStarEditNewsPublishFinishDialog.this.dismiss();
			}
		});
		
	}
	
	public static class Builder {
		
		private MainPlanStarEditNewsPublish context;

		public Builder(MainPlanStarEditNewsPublish context) {
			this.context = context;
		}

		/**
		 * Builds the dialog with the activity and the dialog style, so the activity field used for
		 * the broadcasts and for dismiss is set.
		 */
		@SuppressWarnings("deprecation")
		public MainPlanStarEditNewsPublishFinishDialog create() {
			// instantiate the dialog with the custom Theme
			return new MainPlanStarEditNewsPublishFinishDialog(context, R.style.dialog);
		}

	}

}
