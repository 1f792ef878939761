/*
 * Shows a modal "sending" dialog while a message is being published. Builder.create passes the
 * publish screen and the dialog style to the constructor that keeps the screen reference. onCreate
 * makes the dialog impossible to close with the back key or an outside touch, so only a dismiss
 * call from code closes it. Dismissing also hides the screen's translucent background. The
 * lifecycle overrides only add logging.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

/**
 * 发布消息界面的发送中dialog
 */
public class MainPlanStarEditNewsPublishIngDialog extends AlertDialog{
	/**
	 * Set only by the constructor that takes a theme, which Builder.create uses; dismiss calls
	 * into it, so create the dialog through Builder.
	 */
	private MainPlanStarEditNewsPublish context;
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MainPlanStarEditNewsPublishIngDialog(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 */
	public MainPlanStarEditNewsPublishIngDialog(MainPlanStarEditNewsPublish context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param cancelable
	 * @param cancelListener
	 */
	public MainPlanStarEditNewsPublishIngDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#setCancelable(boolean)
	 */
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#setCanceledOnTouchOutside(boolean)
	 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#dismiss()
	 */
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Hides the screen's translucent background before the window goes away, so the backdrop
		// disappears together with the dialog.
		context.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onStop()
	 */
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}

	/**
	 * 构建Builder对象来创建dialog,调用create()函数
	 */
	public static class Builder {
		private MainPlanStarEditNewsPublish context;

		public Builder(MainPlanStarEditNewsPublish context) {
			this.context = context;
		}

		/**
		 * 创建Dialog
		 * 
		 * @return
		 */
		public MainPlanStarEditNewsPublishIngDialog create() {
			// Always applies R.style.dialog and keeps the publish screen as owner, which dismiss
			// depends on.
			return new MainPlanStarEditNewsPublishIngDialog(context, R.style.dialog);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back key and outside taps are ignored, so the dialog stays until code dismisses it, for
		// example when publishing finishes.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish_dialog_ing);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishIngDialog.this,">>>>closeLinearLayout onClicked>>>>");
			}
		});
	}
}
