/*
 * Shows a small confirmation dialog whose only text is the deletion-success string, and logs its
 * show, dismiss, start and stop calls. The Builder passes the context, a MainFoundWeibo and
 * R.style.dialog into the three-argument constructor. That constructor is the only one that stores
 * the context, which onCreate later uses to read the string.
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

public class WeiboOnlineDeletesuccessDialog extends AlertDialog {
	private Context context;
	private MainFoundWeibo mainFoundWeibo;
	
	public WeiboOnlineDeletesuccessDialog(Context context) {
		super(context);
	}

	public WeiboOnlineDeletesuccessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public WeiboOnlineDeletesuccessDialog(Context context,MainFoundWeibo mainFoundWeibo,
			int theme) {
		super(context, theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
	}
	


	@Override
	public void  setCancelable  (  boolean  flag)   {
		super.setCancelable(flag);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	
	@Override
	public void show(){
		Logger.LOG(this, "=====show====");
		super.show();
	}
	
	@Override
	public void dismiss(){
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
	
	/**
	 * Runs on the first show. The back key cancels the dialog, but taps outside it don't. The text
	 * is set after setContentView because findViewById only finds views once the layout has been
	 * inflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.idol_common_success_dialog);
		
		TextView textView = (TextView)findViewById(R.id.textview);
		textView.setText(context.getApplicationContext().getResources().getString(R.string.interactive_delete_success));
		
	}
	
	
	
	
	public static class Builder {
		private Context context;
		private MainFoundWeibo mainFoundWeibo;
		
		public Builder(Context context,MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}


		/**
		 * Every dialog built here gets R.style.dialog as its theme.
		 */
		public WeiboOnlineDeletesuccessDialog create() {
			return new WeiboOnlineDeletesuccessDialog(
					context, mainFoundWeibo, R.style.dialog);
		}
	}
}
