/*
 * A confirmation dialog for unbinding a social account. The Builder creates it with the settings
 * fragment, the context and the dialog theme. Before the first show(), the caller sets from and
 * may set a tip string, because onCreate reads both to fill the tip text. Confirm sends a
 * broadcast whose action depends on from, then dismisses. Every dismiss() also hides the
 * fragment's transparent background.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.setting.ModifyNotifySettingFragmentSocial;
import com.ixrivex.android.util.logger.Logger;

public class ModifysettingNotifySocialbindDialog extends AlertDialog {
	
	private static final String TAG = "ModifysettingNotifySocialbindDialog";

	/**
	 * Only the three-argument constructor sets this field and the fragment. onCreate and dismiss()
	 * use both, so the dialog needs that constructor, which is the one the Builder calls.
	 */
	private Context context;
	private TextView unbindTipTextView;
	private ModifyNotifySettingFragmentSocial modifyNotifySettingFragmentSocial;
	private int from;
	private String socialUnbindstr;
	
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	
	/**
	 * Before onCreate the text view is still null, so the string is only stored here and applied
	 * at the end of onCreate. After onCreate it updates the visible tip at once.
	 */
	public void setSocialUnbindstr(String socialUnbindstr) {
		this.socialUnbindstr = socialUnbindstr;
		if (unbindTipTextView != null) {
			Logger.LOG(TAG, ">>>>>>++++++unbindTipTextView != null>>>>>>" + socialUnbindstr);
			unbindTipTextView.setText(this.socialUnbindstr);
		} else {
			Logger.LOG(TAG, ">>>>>>++++++unbindTipTextView == null>>>>>>");
		}
	}

	public ModifysettingNotifySocialbindDialog(Context context) {
		super(context);
	}
	public ModifysettingNotifySocialbindDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * The theme is passed to AlertDialog. The context and the fragment are kept for the resource
	 * lookups and for the background call made on every dismiss().
	 */
	public ModifysettingNotifySocialbindDialog(Context context, ModifyNotifySettingFragmentSocial modifyNotifySettingFragmentSocial, int theme) {
		super(context, theme);
		this.context = context;
		this.modifyNotifySettingFragmentSocial = modifyNotifySettingFragmentSocial;
	}
	
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}
	
	/**
	 * The cancel button and both confirm branches close the dialog through this method. The
	 * fragment's background is therefore set to INVISIBLE after the dialog itself is dismissed.
	 */
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		super.dismiss();	
		modifyNotifySettingFragmentSocial.setTransparentBgVisibility(View.INVISIBLE);
	}
	
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}
	
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);		
		setContentView(R.layout.main_activity_modify_setting_social_unbind_dialog);
		
		unbindTipTextView = (TextView) findViewById(R.id.tv_unbind_tip);
	    LinearLayout cancelLinearLayout=(LinearLayout)findViewById(R.id.ll_cancel);
	    LinearLayout confirmLinearLayout=(LinearLayout)findViewById(R.id.ll_confirm);
	    
	    from = getFrom();
	    // onCreate runs on the first show(), so from must hold 10202 or 10204 by then. For
	    // example, from = 10202 loads the QQ unbind string and makes confirm send "not_bind_qq".
	    if (from == 10202) {
			unbindTipTextView.setText(context.getResources().getString(R.string.social_qq_unbind));
		} else if(from == 10204) {
			unbindTipTextView.setText(context.getResources().getString(R.string.social_sina_weibo_unbind));
		} else {
			// For any other value the layout's default text stays unless a tip string was set, and confirm does nothing.
			Logger.LOG(this, ">>>unbindTipTextView 错误");
		}
	    // A non-null tip string replaces whatever text the from branch chose, so an explicit
	    // string always wins.
	    if (socialUnbindstr != null) {
			unbindTipTextView.setText(socialUnbindstr);
		}
	    
	    cancelLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ModifysettingNotifySocialbindDialog.this, ">>>>++++++cancelLinearLayout onClicked>>>>");
				dismiss();
			}
		});
	    
	    confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ModifysettingNotifySocialbindDialog.this, ">>>>++++++confirmLinearLayout onClicked>>>>");
				
				//发送广播需要解除绑定
				 if (from == 10202) {
					 
					Intent intent = new Intent();
					intent.setAction("not_bind_qq");
					context.sendBroadcast(intent);	
					dismiss();
					Logger.LOG(TAG, "发送解绑腾讯qq广播成功~");
					
				} else if (from == 10204) {
					
					Intent intent = new Intent();
					intent.setAction("not_bind_xinlang_weibo");
					context.sendBroadcast(intent);
					dismiss();
					Logger.LOG(TAG, "发送解绑新浪微博广播成功~");
				}
			}
			
		});
	}
	
	/**
	 * Holds the fragment and the context until create(). create() builds the dialog with
	 * R.style.dialog through the constructor that stores both.
	 */
	public static class Builder {

		private Context context;
		private ModifyNotifySettingFragmentSocial modifyNotifySettingFragmentSocial;

		public Builder(ModifyNotifySettingFragmentSocial modifyNotifySettingFragmentSocial, Context context) {

			this.modifyNotifySettingFragmentSocial = modifyNotifySettingFragmentSocial;
			this.context = context;
		}

		public ModifysettingNotifySocialbindDialog create() {


			return new ModifysettingNotifySocialbindDialog(context, modifyNotifySettingFragmentSocial, R.style.dialog);
		}
	}
	
	
}
