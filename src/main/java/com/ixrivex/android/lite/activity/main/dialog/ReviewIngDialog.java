/*
 * Shows a themed in-progress dialog on the MainGuangyingDetail screen, placing a sending string
 * from resources into the common layout's text view. The Builder supplies the screen to the theme
 * constructor, which keeps it for onCreate. Each instance also owns a handler that routes incoming
 * messages back to doHandlerStuff, which only logs. The show, dismiss, onStart and onStop
 * overrides log and then defer to AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainGuangyingDetail;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

public class ReviewIngDialog extends AlertDialog{
	private static final String TAG = "ReviewIngDialog";

	/**
	 * Assigned only by the theme constructor; onCreate dereferences it to load the text.
	 */
	private MainGuangyingDetail context;
	public ReviewIngDialog(Context context) {
		super(context);
	}
    public ReviewIngDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public ReviewIngDialog(MainGuangyingDetail context,int theme)
	{
		super(context,theme);
		this.context = context;
	}
	// Handler holds the dialog only through a weak reference
	myHandler handler=new myHandler(this);
	/**
	 * Static, so it keeps no hidden reference to the dialog; the dialog arrives as a handleMessage
	 * argument instead.
	 */
	private static class myHandler extends WeakReferenceHandler<ReviewIngDialog> {

		public myHandler(ReviewIngDialog clearCacheIngDialog) {
			super(clearCacheIngDialog);
		}

		@Override
		public void handleMessage(ReviewIngDialog clearCacheIngDialog, Message msg) {
			// Forwards every message unchanged, whatever its what code.
			clearCacheIngDialog.doHandlerStuff(msg);
		}

	}
	/**
	 * Logs a marker only; neither the message nor the dialog state is touched.
	 */
	public void doHandlerStuff(Message msg) {
    	Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
	}
    public void setCancelable(boolean flag)
    {
 	   super.setCancelable(flag);
    }
    public void setCanceledOnTouchOutside(boolean cancel)
    {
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
		// Cancel by the back key stays on, and cancel by an outside touch is turned off.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_dialog);
    	// This runs after the layout is set, since the text view exists only from then on.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_ing));
	}
    
    public static class Builder{

    	private MainGuangyingDetail context;
    	public Builder(MainGuangyingDetail context)
    	{
    		this.context = context;
    	}
    	
    	public ReviewIngDialog create() {
    		// Always uses the dialog style and the constructor that records the screen.
    		return new ReviewIngDialog(context, R.style.dialog);
    	}
    }
}
