/*
 * Shows a themed success dialog for the MainInteractiveGuangyingPublish screen, using the common
 * success layout as it stands. The Builder creates the dialog with the dialog style and the screen
 * reference. The show, dismiss, onStart and onStop overrides log a marker before handing over to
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

public class PublishSuccessDialog  extends AlertDialog{

	/**
	 * Stored only by the theme constructor, which the Builder uses.
	 */
	private MainInteractiveGuangyingPublish context;
	public PublishSuccessDialog(Context context) {
		super(context);
	}
    public PublishSuccessDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public PublishSuccessDialog(MainInteractiveGuangyingPublish context,int theme)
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
		// Cancel by the back key is on; cancel by an outside touch is off, so a stray tap does not
		// close the dialog.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		// Unlike the review success dialog, this one sets no text and shows the layout's own
		// content.
		setContentView(R.layout.idol_common_success_dialog);

	}
    
    public static class Builder{

    	private MainInteractiveGuangyingPublish context;
    	public Builder(MainInteractiveGuangyingPublish context)
    	{
    		this.context = context;
    	}
    	
    	public PublishSuccessDialog create() {
    		// The theme constructor is the only path that records the screen.
    		return new PublishSuccessDialog(context, R.style.dialog);
    	}
    }
}
