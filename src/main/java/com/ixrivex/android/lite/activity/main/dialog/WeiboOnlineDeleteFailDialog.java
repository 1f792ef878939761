/*
 * Shows a themed failure dialog whose text view receives a delete-failure string from resources.
 * Unlike the review dialogs, it keeps the resource Context apart from the MainFoundWeibo screen,
 * and the Builder carries both into the three-argument constructor. The message is looked up
 * through the Context field. The show, dismiss, onStart and onStop overrides log a marker and then
 * call AlertDialog.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundWeibo;
import com.ixrivex.android.util.logger.Logger;

public class WeiboOnlineDeleteFailDialog  extends AlertDialog{

	/**
	 * Used by onCreate to reach application resources; assigned only by the three-argument
	 * constructor.
	 */
	private Context context;
	/**
	 * Kept alongside the context by the same constructor.
	 */
	private MainFoundWeibo mainFoundWeibo;
	public WeiboOnlineDeleteFailDialog(Context context) {
		super(context);
	}
    public WeiboOnlineDeleteFailDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context,cancelable,cancelListener);
	}
    public WeiboOnlineDeleteFailDialog(Context context,MainFoundWeibo mainFoundWeibo,int theme)
	{
		// The Context given here is both the dialog's window context and the one later used for
		// the string.
		super(context,theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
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
		this.setCancelable(true);
		// Back-key cancel is on, and outside-touch cancel is off.
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_fail_dialog);
    	// Looked up after setContentView, since the view exists only in the inflated fail layout.
    	TextView textview = (TextView)findViewById(R.id.textview);
    	textview.setText(context.getApplicationContext().getResources().getString(R.string.interactive_delete_fail));
	}
    
    public static class Builder{

    	private Context context;
    	private MainFoundWeibo mainFoundWeibo;
    	public Builder(Context context, MainFoundWeibo mainFoundWeibo)
    	{
    		this.context = context;
    		this.mainFoundWeibo = mainFoundWeibo;
    	}
    	
    	public WeiboOnlineDeleteFailDialog create() {
    		// Passes both stored references and the dialog style, so the context field is set
    		// before onCreate runs.
    		return new WeiboOnlineDeleteFailDialog(context, mainFoundWeibo, R.style.dialog);
    	}
    }
}
