/*
 * Shows a themed success dialog on the MainGuangyingDetail screen, writing a send-success string
 * from resources into the common success layout's text view. The Builder passes the screen to the
 * theme constructor, which stores it for onCreate. The lifecycle overrides log a marker before
 * calling AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainGuangyingDetail;
import com.ixrivex.android.util.logger.Logger;

public class ReviewsuccessDialog  extends AlertDialog{

	/**
	 * onCreate reads it for the resource lookup; only the theme constructor sets it.
	 */
	private MainGuangyingDetail context;
	public ReviewsuccessDialog(Context context) {
		super(context);
	}
    public ReviewsuccessDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public ReviewsuccessDialog(MainGuangyingDetail context,int theme)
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
		// The back key closes the dialog, but taps outside the window leave it open.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_success_dialog);
    	// Can only be found once setContentView has inflated the layout, so the order of these two
    	// steps matters.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_success));
	}
    
    public static class Builder{

    	private MainGuangyingDetail context;
    	public Builder(MainGuangyingDetail context)
    	{
    		this.context = context;
    	}
    	
    	public ReviewsuccessDialog create() {
    		// Creates the dialog through the theme constructor, so the stored screen is present
    		// when onCreate runs.
    		return new ReviewsuccessDialog(context, R.style.dialog);
    	}
    }
}
