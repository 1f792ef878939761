/*
 * Shows a themed dialog with the common layout and no text of its own, built from a
 * MainInteractiveGuangyingPublish screen by the Builder. Each instance also creates a handler
 * whose messages are passed back to doHandlerStuff on the dialog. The lifecycle and visibility
 * overrides log a marker and then defer to AlertDialog, so the dialog behaves like a plain
 * AlertDialog apart from its layout and cancel rules.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainInteractiveGuangyingPublish;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

public class PublishDialog extends AlertDialog{
	private static final String TAG = "PublishDialog";

	private MainInteractiveGuangyingPublish context;
	public PublishDialog(Context context) {
		super(context);
	}
    public PublishDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public PublishDialog(MainInteractiveGuangyingPublish context,int theme)
	{
		super(context,theme);
		this.context = context;
	}
	// Handler holds the dialog only through a weak reference
	myHandler handler=new myHandler(this);
	/**
	 * Being a static nested class, it holds no implicit reference to the enclosing dialog. The
	 * dialog reaches it only as the first argument of handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<PublishDialog> {

		public myHandler(PublishDialog clearCacheIngDialog) {
			super(clearCacheIngDialog);
		}

		@Override
		public void handleMessage(PublishDialog clearCacheIngDialog, Message msg) {
			// Every message is forwarded whatever its what code or payload, so telling messages
			// apart is left to doHandlerStuff.
			clearCacheIngDialog.doHandlerStuff(msg);
		}

	}
	/**
	 * Only logs a marker; the message's fields are not read.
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
		// Back-key cancel is allowed, but touches outside the window are ignored.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		// No text is set here, so the dialog shows whatever the common layout contains.
		setContentView(R.layout.idol_common_dialog);
	}
    
    public static class Builder{

    	private MainInteractiveGuangyingPublish context;
    	public Builder(MainInteractiveGuangyingPublish context)
    	{
    		this.context = context;
    	}
    	
    	public PublishDialog create() {
    		// Uses the dialog style and keeps the screen reference through the theme constructor.
    		return new PublishDialog(context, R.style.dialog);
    	}
    }
}
