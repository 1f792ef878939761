/*
 * Dialog shown over MainFoundReport while a report is being sent. It is created through the
 * Builder with the dialog style and keeps the host activity. dismiss hides the host's transparent
 * backdrop. onCreate lets the user close it with the back key or an outside tap and loads the
 * progress layout, whose text and progress bar only log clicks.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainFoundReportIngDialog extends AlertDialog {
	
	/**
	 * Host activity whose backdrop dismiss hides. It is set only by the themed constructor.
	 */
	private MainFoundReport context = null;

	public MainFoundReportIngDialog(Context context) {
		super(context);
	}
	
	public MainFoundReportIngDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}	
	
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
    
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    	super.setCanceledOnTouchOutside(cancel);
    }
	
	public void show () {
        Logger.LOG(this, "=====show====");
		super.show();
	}
	
	/**
	 * Android's cancel path, enabled by onCreate for back and outside taps, ends in dismiss, so
	 * the backdrop is hidden however the dialog closes.
	 */
	public void dismiss () {
        Logger.LOG(this, "=====dismiss====");
		if (context != null) {
			context.setTransparentBgVisibility(View.INVISIBLE);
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
	 * 构造方法
	 * @param context
	 */
	public MainFoundReportIngDialog(MainFoundReport context, int theme) {
        super(context, theme);
        this.context = context;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both flags are true, so the back key or a touch outside the window cancels the dialog,
		// and cancelling runs dismiss.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// 设置对话框视图布局
		this.setContentView(R.layout.main_fragment_tab_found_report_dialog_ing);
		TextView sendIngTextView = (TextView) findViewById(R.id.tv_send_ing);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
		sendIngTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Logger.LOG(MainFoundReportIngDialog.this, ">>>>sendIngTextView onClicked>>>>");
			}	
        });
		
		progressBar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Logger.LOG(MainFoundReportIngDialog.this, ">>>>progressBar onClicked>>>>");
			}	
        });		
	}

	
	/**
	 * 构建 MainFoundReportIngDialog
	 */
	public static class Builder {

		private MainFoundReport context;
		public Builder(MainFoundReport context){
			this.context = context;
		}
		public MainFoundReportIngDialog create () {
			// Uses the MainFoundReport constructor with R.style.dialog, so dialogs from the
			// Builder always carry a host for dismiss.
			return new MainFoundReportIngDialog(context, R.style.dialog);
		}
	}
}
