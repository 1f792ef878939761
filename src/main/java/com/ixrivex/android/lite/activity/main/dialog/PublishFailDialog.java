/*
 * Shows a themed failure dialog for the MainInteractiveGuangyingPublish screen, using the common
 * fail layout without changing its text. The Builder is the entry point: it passes the screen and
 * dialog style to the theme constructor. Lifecycle calls log a marker and then defer to
 * AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainInteractiveGuangyingPublish;
import com.ixrivex.android.util.logger.Logger;

public class PublishFailDialog extends AlertDialog{

	/**
	 * Filled in only by the theme constructor; the two Context constructors leave it unset.
	 */
	private MainInteractiveGuangyingPublish context;
	public PublishFailDialog(Context context) {
		super(context);
	}
    public PublishFailDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public PublishFailDialog(MainInteractiveGuangyingPublish context,int theme)
	{
		super(context,theme);
		this.context = context;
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
		// The dialog cancels on the back key but stays open when the user taps outside it.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		// The message comes from the layout itself, since no view is looked up or changed
		// afterwards.
		setContentView(R.layout.idol_common_fail_dialog);

	}
    
    public static class Builder{

    	private MainInteractiveGuangyingPublish context;
    	public Builder(MainInteractiveGuangyingPublish context)
    	{
    		this.context = context;
    	}
    	
    	public PublishFailDialog create() {
    		// Always builds through the theme constructor with the dialog style.
    		return new PublishFailDialog(context, R.style.dialog);
    	}
    }
}
