/*
 * Confirmation dialog for the MainFoundReport screen. The Builder creates it with the dialog style
 * through the constructor that keeps the host activity. onCreate makes it impossible to close with
 * the back key or an outside tap, loads its layout and wires two buttons. Confirm calls dismiss,
 * which hides the host's transparent backdrop, and then sends the
 * "main_found_report_activity_finish" broadcast through the host. The lifecycle overrides only add
 * logging around the AlertDialog behaviour.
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

public class MainFoundReportFinishDialog extends AlertDialog {
	
	/**
	 * Host activity, used both to hide the backdrop and to send the finish broadcast.
	 */
	private MainFoundReport context = null;

	public MainFoundReportFinishDialog(Context context) {
		super(context);
	}
	
	public MainFoundReportFinishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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
	 * Also hides the screen's transparent backdrop, so every close path must come through here.
	 * context is set only by the MainFoundReport constructor; the other constructors leave it
	 * null and no backdrop is hidden.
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
	public MainFoundReportFinishDialog(MainFoundReport context, int theme) {
        super(context, theme);
        this.context = context;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With both flags false, neither the back key nor a touch outside the window closes the
		// dialog, so it stays open until a handler calls dismiss.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		// 设置对话框视图布局
		this.setContentView(R.layout.main_fragment_tab_found_report_dialog_finish);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Logger.LOG(MainFoundReportFinishDialog.this, ">>>>closeLinearLayout onClicked>>>>");
			}	
        });
		
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Logger.LOG(MainFoundReportFinishDialog.this, ">>>>confirmLinearLayout onClicked>>>>");		        
		        // dismiss runs before the broadcast, so the backdrop is hidden and the dialog
		        // closed before the finish signal for the activity goes out.
		        dismiss();			
		        Intent intentBroadcast = new Intent();
		        //该广播为关闭MainFoundReport
		        intentBroadcast.setAction("main_found_report_activity_finish"); 
		        // Sent through the host activity stored by the themed constructor.
		        context.sendBroadcast(intentBroadcast);			        
			}	
        });		
	}

	
	/**
	 * 构建 MainFoundReportFinishDialog
	 */
	public static class Builder {

		private MainFoundReport context;
		public Builder(MainFoundReport context){
			this.context = context;
		}
		public MainFoundReportFinishDialog create () {
			// Goes through the MainFoundReport constructor with R.style.dialog, so the returned
			// dialog always has its host set.
			return new MainFoundReportFinishDialog(context, R.style.dialog);
		}
	}
}
