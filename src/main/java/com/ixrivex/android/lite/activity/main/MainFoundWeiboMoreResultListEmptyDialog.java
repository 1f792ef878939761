/*
 * Shows a non-cancelable dialog that holds no list or data, just the
 * main_fragment_tab_found_weibo_online_list_empty_dialog layout with a close row. Builder creates
 * it with the host MainFoundWeibo and R.style.dialog, and dismiss calls
 * setTransparentBgVisibility(4) on the host before the dialog closes.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

/**
 * 暂无微博在线记录时的弹出框
 * 
 *
 */
public class MainFoundWeiboMoreResultListEmptyDialog extends AlertDialog {
	private static final String TAG = "MainFoundWeiboMoreResultListEmptyDialog";
	/**
	 * 上下文
	 */
	private Context context;
	private MainFoundWeibo mainFoundWeibo;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MainFoundWeiboMoreResultListEmptyDialog(Context context) {
		super(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public MainFoundWeiboMoreResultListEmptyDialog(Context context, MainFoundWeibo mainFoundWeibo,
			int theme) {
		// Only this constructor stores mainFoundWeibo, which dismiss calls into.
		super(context, theme);
		this.context = context;
		this.mainFoundWeibo = mainFoundWeibo;
	}

	public MainFoundWeiboMoreResultListEmptyDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		Logger.LOG(MainFoundWeiboMoreResultListEmptyDialog.this, "=====show====");
		super.show();
	}

	public void dismiss() {
		Logger.LOG(MainFoundWeiboMoreResultListEmptyDialog.this, "=====dismiss====");
		// This runs on every dismiss call, including the close row's, before the dialog goes away.
		this.mainFoundWeibo.setTransparentBgVisibility(4);
		super.dismiss();
	}

	@Override
	protected void onStart() {
		Logger.LOG(MainFoundWeiboMoreResultListEmptyDialog.this, "=====onStart====");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.LOG(MainFoundWeiboMoreResultListEmptyDialog.this, "=====onStop====");
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With back presses and outside taps disabled, the rl_close click is the only way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.main_fragment_tab_found_weibo_online_list_empty_dialog);
		
		RelativeLayout closeRelativeLayout = (RelativeLayout)findViewById(R.id.rl_close);
		closeRelativeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>+++++closeRelativeLayout onClick>>>>");
				MainFoundWeiboMoreResultListEmptyDialog.this.dismiss();
				
			}
			
		});

	}

	/**
	 * 创建对话框，设置内容视图等等一起来
	 * 
	 */
	public static class Builder {
		private Context context;
		private MainFoundWeibo mainFoundWeibo;

		/**
		 * 构造函数
		 * 
		 * @param context
		 */
		public Builder(Context context, MainFoundWeibo mainFoundWeibo) {
			this.context = context;
			this.mainFoundWeibo = mainFoundWeibo;
		}

		/**
		 * 创建对话框
		 * 
		 * @return
		 */
		public MainFoundWeiboMoreResultListEmptyDialog create() {
			// Builder sets only the host and the theme; this dialog has nothing else to configure.
			return new MainFoundWeiboMoreResultListEmptyDialog(
					context, mainFoundWeibo, R.style.dialog);
		}
	}
}
