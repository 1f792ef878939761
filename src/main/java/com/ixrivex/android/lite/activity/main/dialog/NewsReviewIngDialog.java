/*
 * A progress notice for MainPlanStarNews that shows the sending-in-progress message in the
 * idol_common_dialog layout. It is built through the Builder with R.style.dialog, and it can be
 * cancelled by the back key but not by an outside touch. It also owns a handler that passes each
 * message it receives to doHandlerStuff.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

public class NewsReviewIngDialog extends AlertDialog {
	
	private static final String TAG = "ReviewIngDialog";

	private MainPlanStarNews context;
	
	/**
	 * Created with this dialog as the instance that handleMessage receives.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Being a static nested class, the handler holds no implicit reference to the enclosing
	 * dialog. The dialog reaches it only through the instance given to the WeakReferenceHandler
	 * constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<NewsReviewIngDialog> {  
		public myHandler(NewsReviewIngDialog newsReviewIngDialog) {
			super(newsReviewIngDialog);
		}

		@Override  
        public void handleMessage(NewsReviewIngDialog newsReviewIngDialog, Message msg) {  
			newsReviewIngDialog.doHandlerStuff(msg);
        }  
        
    }  
	
	/**
	 * Only logs a line. The message's contents are not read.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
	}

	public NewsReviewIngDialog(Context context) {
		super(context);
	}
	public NewsReviewIngDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Only this constructor stores the MainPlanStarNews context that onCreate needs for its
	 * resource lookup.
	 */
	public NewsReviewIngDialog(MainPlanStarNews context, int theme) {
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
		
		setContentView(R.layout.idol_common_dialog);
		TextView textView = (TextView) findViewById(R.id.textview);
		// The text comes from the application context's resources, so the layout's textview always
		// shows the in-progress string.
		textView.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_ing));
		
	}
	
	public static class Builder {

		private MainPlanStarNews context;
		
		public Builder(MainPlanStarNews context) {

			this.context = context;
			
		}

		public NewsReviewIngDialog create() {


			return new NewsReviewIngDialog(context, R.style.dialog);
		}
	}
}
