/*
 * A notice dialog for MainQuanziHuatiDetail that back presses and outside taps cannot close, and
 * that wires no controls of its own. It stays up until code calls dismiss. dismiss first hides the
 * host's transparent background and then closes the window.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainQuanziHuatiDetailPublishFinishDialog extends AlertDialog
{
	/**
	 * The host screen. Only the theme constructor sets it, and dismiss needs it.
	 */
	private MainQuanziHuatiDetail context = null;
	
	public MainQuanziHuatiDetailPublishFinishDialog(Context context)
	{
		super(context);
	}
	
	public MainQuanziHuatiDetailPublishFinishDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	public MainQuanziHuatiDetailPublishFinishDialog(MainQuanziHuatiDetail context,int theme)
	{
		super(context, theme);
		this.context = context;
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
        // Clears the host's overlay before closing, so both disappear together.
        context.setTransparentBgVisibility(View.INVISIBLE);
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
        // Since cancelling is disabled and no click handler is attached here, a dismiss call from
        // code is the only way this dialog closes.
        setCancelable(false); // 设置false按返回键时无法退出对话框
        setCanceledOnTouchOutside(false);//  设为false点击对话框之外区域时不会退出对话框
        setContentView(R.layout.idol_quanzi_huati_detail_publish_dialog_finish);
    }
	
	public static class Builder 
	{
		private MainQuanziHuatiDetail context = null;
		
		public Builder(MainQuanziHuatiDetail context) 
		{
			this.context = context;
		}
		
		public MainQuanziHuatiDetailPublishFinishDialog create()
		{
			// Builds the dialog with R.style.dialog and the host screen that dismiss uses.
			return new MainQuanziHuatiDetailPublishFinishDialog(context, R.style.dialog);
		}
	}
}
