/*
 * Shows a confirmation dialog with close and confirm buttons for removing an item identified by
 * contentId. Confirm sends a broadcast carrying that id under "messageid" and dismisses; close
 * only dismisses. Every dismiss first tells the owning MainFoundWeibo to hide its transparent
 * background. The Builder creates the dialog with the R.style.dialog theme, and setContentId must
 * be called before the confirm button is pressed, or the broadcast carries a null id.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainFoundWeiboMoreDeleteDialog extends AlertDialog { 
	
	/**
	 * Set only by the three-argument constructor; the confirm click sends its broadcast through
	 * it.
	 */
	private Context context;
	/**
	 * Set only by the three-argument constructor; dismiss calls it, so the dialog needs this
	 * constructor (the Builder uses it).
	 */
	private MainFoundWeibo mainFoundWeibo;

	private String contentId;
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	public MainFoundWeiboMoreDeleteDialog(Context context) {
		super(context);
	}

	public MainFoundWeiboMoreDeleteDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MainFoundWeiboMoreDeleteDialog(Context context,MainFoundWeibo mainFoundWeibo, int theme){
		super(context, theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
		
	}
	
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void show(){
		Logger.LOG(this, "=====show====");
		super.show();
		
	}
	/**
	 * Hides the background overlay before the dialog closes, on button presses, a back press or a
	 * touch outside.
	 */
	public void dismiss(){
		Logger.LOG(this, "=====dismiss====");
		mainFoundWeibo.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();	}
	
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();	}

	/**
	 * Builds the content when the dialog is first shown, so the click listeners read contentId at
	 * click time rather than when the dialog is created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the back key and a touch outside the window close the dialog, both going through
		// dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.idol_button_more_delete_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainFoundWeiboMoreDeleteDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				dismiss();
			}
		});
		
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainFoundWeiboMoreDeleteDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				Intent intentBroadcast = new Intent();
				// Receivers registered for this action get the id to remove under the "messageid"
				// key.
				intentBroadcast.setAction("main_fragment_found_weibo_online_delete_comment");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("messageid",contentId);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				// Dismiss runs after the broadcast is sent, so the overlay is hidden only after
				// the broadcast has been sent.
				dismiss();
			}
		});
	}
	
	public static class Builder {
		
		private Context context;
		private MainFoundWeibo mainFoundWeibo;
		/**
		 * Both values are passed unchanged to the dialog's theme constructor in create.
		 */
		public Builder(Context context,MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}

		public MainFoundWeiboMoreDeleteDialog create() {
			return new MainFoundWeiboMoreDeleteDialog(context,mainFoundWeibo,R.style.dialog);
		}

	}
}
