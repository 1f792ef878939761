/*
 * A notice dialog for MainQuanziHuatiDetail that the user can close with the confirm area, the
 * back key or a tap outside. Every one of these ends in dismiss, which hides the host's
 * transparent background before the window closes. Builder supplies the host and the dialog style.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainQuanziHuatiDetailPublishFailDialog extends AlertDialog
{
	/**
	 * The host screen. Only the theme constructor sets it, and dismiss uses it.
	 */
	private MainQuanziHuatiDetail context = null;
	
	public MainQuanziHuatiDetailPublishFailDialog(Context context)
	{
		super(context);
	}
	
	public MainQuanziHuatiDetailPublishFailDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * This is the constructor Builder.create calls. The other two leave the host unset.
	 */
	public MainQuanziHuatiDetailPublishFailDialog(MainQuanziHuatiDetail context,int theme)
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
        // Runs for every close path, because Dialog.cancel also ends in dismiss after a back press
        // or an outside tap.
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
        setCancelable(true); // 设置false按返回键时无法退出对话框
        setCanceledOnTouchOutside(true);//  设为false点击对话框之外区域时不会退出对话框
        setContentView(R.layout.idol_quanzi_huati_detail_publish_dialog_fail);
        
        // The confirm area closes the dialog the same way a cancel does, by going through the
        // overridden dismiss.
        LinearLayout  confirmLinearLayout  = (LinearLayout)findViewById(R.id.ll_confirm);
		confirmLinearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.LOG(MainQuanziHuatiDetailPublishFailDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				dismiss();
			}
		});
    }
	
	public static class Builder 
	{
		private MainQuanziHuatiDetail context = null;
		
		public Builder(MainQuanziHuatiDetail context) 
		{
			this.context = context;
		}
		
		public MainQuanziHuatiDetailPublishFailDialog create()
		{
			// Applies the shared R.style.dialog theme.
			return new MainQuanziHuatiDetailPublishFailDialog(context,R.style.dialog);
		}
	}
}
