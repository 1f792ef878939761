/*
 * Shows a themed in-progress dialog whose text view receives a deleting string from resources. A
 * Context for resources and a MainFoundWeibo screen are kept separately, and the Builder passes
 * both to the three-argument constructor. Each instance also creates a handler that sends every
 * incoming message to doHandlerStuff, which only logs. The lifecycle overrides log a marker and
 * then defer to AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundWeibo;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

public class WeiboOnlineDeleteIngDialog extends AlertDialog{
	private static final String TAG = "WeiboOnlineDeleteIngDialog";

	/**
	 * onCreate uses it for the string lookup; only the three-argument constructor assigns it.
	 */
	private Context context;
	/**
	 * Stored next to the context by the three-argument constructor.
	 */
	private MainFoundWeibo mainFoundWeibo;
	public WeiboOnlineDeleteIngDialog(Context context) {
		super(context);
	}
    public WeiboOnlineDeleteIngDialog(Context context,MainFoundWeibo mainFoundWeibo,int theme)
	{
		// The theme picks the dialog's look, and the same Context becomes the dialog's window
		// context.
		super(context,theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
	}
    public WeiboOnlineDeleteIngDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
	// Handler holds the dialog only through a weak reference
	myHandler handler=new myHandler(this);
	/**
	 * A static nested class holds no implicit reference to the outer dialog; it receives the
	 * dialog only as the first argument of handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<WeiboOnlineDeleteIngDialog> {

		public myHandler(WeiboOnlineDeleteIngDialog clearCacheIngDialog) {
			super(clearCacheIngDialog);
		}

		@Override
		public void handleMessage(WeiboOnlineDeleteIngDialog clearCacheIngDialog, Message msg) {
			// Every message goes to the dialog unchanged, so whoever sends messages must rely on
			// doHandlerStuff to tell them apart.
			clearCacheIngDialog.doHandlerStuff(msg);
		}

	}
	/**
	 * Only writes a log marker; the message's what code and data are ignored.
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
		// The dialog can be closed with the back key, but a tap outside the window does nothing.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_dialog);
    	// This must run after setContentView, because the text view belongs to the common layout
    	// inflated there.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_delete_ing));
	}
    
    public static class Builder{

    	private Context context;
    	private MainFoundWeibo mainFoundWeibo;
    	public Builder(Context context, MainFoundWeibo mainFoundWeibo)
    	{
    		this.context = context;
    		this.mainFoundWeibo = mainFoundWeibo;
    	}
    	
    	public WeiboOnlineDeleteIngDialog create() {
    		// Uses the three-argument constructor, the only one that fills the context field
    		// onCreate depends on.
    		return new WeiboOnlineDeleteIngDialog(context, mainFoundWeibo, R.style.dialog);
    	}
    }
}
