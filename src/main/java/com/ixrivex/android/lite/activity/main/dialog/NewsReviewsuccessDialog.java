/*
 * Shows a themed success dialog whose message is read from string resources when the dialog is
 * created. The Builder keeps the MainPlanStarNews screen and passes it to the theme constructor,
 * which stores it so onCreate can reach the application resources. The show, dismiss, onStart and
 * onStop overrides log and then defer to AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.util.logger.Logger;

public class NewsReviewsuccessDialog  extends AlertDialog{

	/**
	 * Set only by the theme constructor, which is the one Builder.create uses; onCreate reads it
	 * for the message text.
	 */
	private MainPlanStarNews context;
	public NewsReviewsuccessDialog(Context context) {
		super(context);
	}
    public NewsReviewsuccessDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public NewsReviewsuccessDialog(MainPlanStarNews context,int theme)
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
		// The back key may cancel the dialog, but a tap outside the window does nothing, so the
		// message stays until code or the user dismisses it.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_success_dialog);
    	// This lookup must come after setContentView, because the text view exists only once the
    	// layout has been inflated.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_comment_send_success));
	}
    
    public static class Builder{

    	private MainPlanStarNews context;
    	public Builder(MainPlanStarNews context)
    	{
    		this.context = context;
    	}
    	
    	public NewsReviewsuccessDialog create() {
    		// Goes through the theme constructor, so the screen is stored before onCreate needs
    		// it.
    		return new NewsReviewsuccessDialog(context, R.style.dialog);
    	}
    }
}
