package com.ixrivex.android.lite.activity.main.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.SharePlatformQQParam;
import com.ixrivex.android.config.sharedpreference.SharePlatformWeiboParam;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

/**
 * 确认是否绑定对话框
 * @ClassName: MainRegisterFinalBindDialog
 *
 */
public class MainRegisterFinalBindDialog extends AlertDialog {

	private TextView bindstatusTextView;
	
	/**
	 * 绑定新浪微博
	 */
	public static final int BIND_PLATFORM_SINA_WEIBO = 14001;
	/**
	 * 绑定QQ
	 */
	public static final int BIND_PLATFORM_QQ = 14007;
	
	private Context context;
	private MainRegisterFinalActivity mainRegisterFinalActivity;
	
	/**
	 * Used when setBindPlatform is never called; onCreate shows the Weibo text for it.
	 */
	private int bindPlatform = BIND_PLATFORM_SINA_WEIBO;//默认是绑定新浪微博
	
	
	/**
	 * 获取要绑定的平台
	 * @return
	 */
	public int getBindPlatform() {
		return bindPlatform;
	}

	/**
	 * 设置要绑定的平台
	 * @param bindPlatform
	 */
	public void setBindPlatform(int bindPlatform) {
		// May be called before or after onCreate. Before it, the text view is null and only the
		// value is kept for onCreate to apply. An unknown value is still stored but leaves the
		// text unchanged.
		this.bindPlatform = bindPlatform;
		if(this.bindPlatform == BIND_PLATFORM_SINA_WEIBO){
			Logger.LOG(this, ">>>>++++++绑定新浪微博>>>>");
			if(bindstatusTextView != null){
				bindstatusTextView.setText(context
						.getResources()
						.getString(R.string.social_user_sina_weibo_data_clear));
			}
		}else if(bindPlatform == BIND_PLATFORM_QQ){
			Logger.LOG(this, ">>>>++++++绑定QQ>>>>");
			if(bindstatusTextView != null){
				bindstatusTextView.setText(context
						.getResources()
						.getString(R.string.social_user_qq_data_clear));
			}
		}else{
			Logger.LOG(this, ">>>>++++++bindPlatform error>>>>");
		}
	}

	/** 
     * Creates a dialog window that uses the default dialog theme.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     * 
     * @param context the context in which the dialog should run
     */
	public MainRegisterFinalBindDialog(Context context) {
		// Only the three-argument constructor sets the activity that dismiss uses; all set the context.
		super(context);
		this.context = context;
	}

	/**
     * Creates a dialog window that uses the default dialog theme.
     * 
     * @param context the context in which the dialog should run
     * @param cancelable whether the dialog is cancelable
     * @param cancelListener a listener for canceling the dialog
     */
	public MainRegisterFinalBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
	
	/** 
     * Creates a dialog window that uses a custom dialog style.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     * 
     * @param mainRegisterFinalActivity the register final activity in which the dialog should run
     * @param context the context in which the dialog should run
     * @param theme a style resource describing the theme to use for the window
     */
	public MainRegisterFinalBindDialog(MainRegisterFinalActivity mainRegisterFinalActivity,Context context,int theme) {
		super(context, theme);
		this.mainRegisterFinalActivity = mainRegisterFinalActivity;
		this.context = context;
	}
	
	/**
     * Sets whether this dialog is cancelable with the
     * {@link KeyEvent#KEYCODE_BACK BACK} key.
     */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	/**
     * Sets whether this dialog is canceled when touched outside the window's
     * bounds. If setting to true, the dialog is set to be cancelable if not
     * already set.
     * 
     * @param cancel Whether the dialog should be canceled when touched outside
     *            the window.
     */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	/**
     * Start the dialog and display it on screen.  The window is placed in the
     * application layer and opaque.  Note that you should not override this
     * method to do initialization when the dialog is shown, instead implement
     * that in {@link #onStart}.
     */
	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Every close path runs through here, since cancel by back key or outside touch also calls
		// dismiss. The activity's transparent overlay, if an activity was given, is hidden first.
		if(mainRegisterFinalActivity != null){
			mainRegisterFinalActivity.setTransparentBgVisibility(View.INVISIBLE);
		}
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
     * Similar to {@link android.app.Activity#onCreate}, you should initialize
     * your dialog in this method, including calling {@link #setContentView}.
     * @param savedInstanceState If this dialog is being reinitialized after
     *     having been previously shutdown, for example after a screen
     *     orientation change, then this is the state that was most recently
     *     supplied to {@link #onSaveInstanceState}.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back key and outside touch both cancel, which ends in dismiss and hides the overlay.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_register_final_bind_dialog);
		bindstatusTextView = (TextView) findViewById(R.id.tv_bind_status);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		
		// Same text choice as setBindPlatform; keep the two in step when adding a platform.
		if(this.bindPlatform == BIND_PLATFORM_SINA_WEIBO){
			Logger.LOG(this, ">>>>++++++绑定新浪微博>>>>");
			bindstatusTextView.setText(context
					.getResources()
					.getString(R.string.social_user_sina_weibo_data_clear));
		}else if(bindPlatform == BIND_PLATFORM_QQ){
			Logger.LOG(this, ">>>>++++++绑定QQ>>>>");
			bindstatusTextView.setText(context
					.getResources()
					.getString(R.string.social_user_qq_data_clear));
		}else{
			Logger.LOG(this, ">>>>++++++bindPlatform error>>>>");
		}
		
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainRegisterFinalBindDialog.this, ">>>>>>++++++closeLinearLayout onClicked>>>>");
				dismiss();
				
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				Logger.LOG(MainRegisterFinalBindDialog.this, ">>>>>>++++++confirmLinearLayout onClicked>>>>");
				// Confirm resets the stored parameters of the chosen platform only. An unknown
				// platform resets nothing, but the dialog still closes and the broadcast is still
				// sent.
				if(bindPlatform == BIND_PLATFORM_SINA_WEIBO){
					Logger.LOG(MainRegisterFinalBindDialog.this, ">>>>++++++取消绑定新浪微博>>>>");
					SharePlatformWeiboParam.getInstance().reset(context);
				}else if(bindPlatform == BIND_PLATFORM_QQ){
					Logger.LOG(MainRegisterFinalBindDialog.this, ">>>>++++++取消绑定QQ>>>>");
					SharePlatformQQParam.getInstance().reset(context);
				}else{
					Logger.LOG(MainRegisterFinalBindDialog.this, ">>>>++++++bindPlatform error>>>>");
				}
				// Dismiss before broadcasting, so the overlay is hidden before any receiver of the
				// finish action reacts.
				dismiss();
				
				Intent intentBroadcast = new Intent();
    			intentBroadcast.setAction("finish_main_register_final_activity");
    			context.sendBroadcast(intentBroadcast);
			}
		});
		
	}

	/**
	 * 自定义Dialog 创建类
	 * @ClassName: MainRegisterFinalBindDialog.Builder
	 *
	 */
	public static class Builder {
		private Context context;
		private MainRegisterFinalActivity mainRegisterFinalActivity;
        
        /** 
         * Creates a builder for the bind dialog.
         * 
         * @param mainRegisterFinalActivity the register final activity in which the dialog should run
         * @param context the context in which the dialog should run
         */
		public Builder(MainRegisterFinalActivity mainRegisterFinalActivity,Context context) {
			this.mainRegisterFinalActivity = mainRegisterFinalActivity;
			this.context = context;
		}
        
        /** 
         * 生成对话框Dialog
         * @return 
         */  
		public MainRegisterFinalBindDialog create() {
			// Always uses the three-argument constructor and R.style.dialog, so built dialogs have
			// the activity set.
			return new MainRegisterFinalBindDialog(mainRegisterFinalActivity,context, R.style.dialog);
        }
	}
	
}
