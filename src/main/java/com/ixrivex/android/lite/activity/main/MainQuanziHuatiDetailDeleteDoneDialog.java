/*
 * A notice dialog for MainQuanziHuatiDetail that back presses and outside taps cannot close. Its
 * one action, the confirm area, finishes the host activity. dismiss, when some code calls it,
 * hides the host's transparent background first and then closes the window.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainQuanziHuatiDetailDeleteDoneDialog extends AlertDialog
{
	/**
	 * Used as the log tag in the confirm click, whereas the lifecycle logs pass the dialog
	 * instance.
	 */
	private static final String TAG = "MainQuanziHuatiDetailDeleteDoneDialog";
	/**
	 * The host screen. The confirm click finishes it, and dismiss hides its overlay. Only the
	 * theme constructor assigns it.
	 */
	private MainQuanziHuatiDetail mainQuanziHuatiDetail = null;
	
	public MainQuanziHuatiDetailDeleteDoneDialog(Context context)
	{
		super(context);
	}
	
	public MainQuanziHuatiDetailDeleteDoneDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * This is the constructor Builder.create uses. It keeps the same activity both as the dialog's
	 * context and as the host reference.
	 */
	public MainQuanziHuatiDetailDeleteDoneDialog(MainQuanziHuatiDetail context,int theme)
	{
		super(context, theme);
		this.mainQuanziHuatiDetail = context;
	}
	
	@Override
	public void setCancelable(boolean flag) 
	{
		super.setCancelable(flag);
	}
    
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) 
	{
		super.setCanceledOnTouchOutside(cancel);
	}
 
	@Override
    public void show()
    {
        Logger.LOG(this, "=====show====");
        super.show();
    }
 
	@Override
    public void dismiss()
    {
        Logger.LOG(this, "=====dismiss====");
        mainQuanziHuatiDetail.setTransparentBgVisibility(View.INVISIBLE);
        super.dismiss();
    }
 
	@Override
    protected void onStart()
    {
        Logger.LOG(this, "=====onStart====");
        super.onStart();
    }
 
	@Override
    protected void onStop()
    {
        Logger.LOG(this, "=====onStop====");
        super.onStop();
    }
 
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false); // 设置false按返回键时无法退出对话框
        setCanceledOnTouchOutside(false);// 设为false点击对话框之外区域时不会退出对话框
        setContentView(R.layout.idol_quanzi_huati_detail_delete_done_dialog);

        LinearLayout confirmLinearLayout  =  (LinearLayout)findViewById(R.id.ll_confirm);
        // The confirm area is the only control wired in this dialog, so it is the only user path
        // out once cancelling is disabled.
        confirmLinearLayout.setOnClickListener(new   View.OnClickListener() 
        {	
        	@Override
        	public  void  onClick(View v) 
        	{
        		Logger.LOG(TAG, ">>>>>>++++++confirmLinearLayout onClick>>>>>>");
        		// Finishes the host directly without calling dismiss first, so this path never
        		// runs the overlay-hiding step in dismiss.
        		mainQuanziHuatiDetail.finish();
        	}
        });
    }
	
	public static class Builder 
	{
		private MainQuanziHuatiDetail context;
		public Builder(MainQuanziHuatiDetail context) 
		{
			this.context = context;
		}
		
		public MainQuanziHuatiDetailDeleteDoneDialog create() 
		{
			// Applies R.style.dialog and passes the host activity through.
			return new MainQuanziHuatiDetailDeleteDoneDialog(context,R.style.dialog);
		}
	}
}
