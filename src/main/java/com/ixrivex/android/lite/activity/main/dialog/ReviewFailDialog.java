/*
 * Shows a themed failure dialog on the MainGuangyingDetail screen, filling the common fail
 * layout's text view with a send-failure string from resources. The Builder passes the screen to
 * the theme constructor, which stores it; onCreate then uses it to reach application resources.
 * Lifecycle overrides log a marker and then defer to AlertDialog.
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

public class ReviewFailDialog  extends AlertDialog{

	/**
	 * Needed by onCreate for the string lookup; only the theme constructor assigns it.
	 */
	private MainGuangyingDetail context;
	public ReviewFailDialog(Context context) {
		super(context);
	}
    public ReviewFailDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public ReviewFailDialog(MainGuangyingDetail context,int theme)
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
		// The back key may close it; taps outside are ignored.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_fail_dialog);
    	// Must follow setContentView, because before inflation the text view cannot be found.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	// The string is read through the application context's resources rather than the screen's
    	// own.
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_fail));
	}
    
    public static class Builder{

    	private MainGuangyingDetail context;
    	public Builder(MainGuangyingDetail context)
    	{
    		this.context = context;
    	}
    	
    	public ReviewFailDialog create() {
    		// Creates the dialog through the constructor that stores the screen, using the dialog
    		// style.
    		return new ReviewFailDialog(context, R.style.dialog);
    	}
    }
}
