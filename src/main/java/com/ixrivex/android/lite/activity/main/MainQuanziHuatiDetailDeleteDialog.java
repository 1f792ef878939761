/*
 * A blocking dialog for MainQuanziHuatiDetail: back presses and taps outside do not close it.
 * While it is up, it runs the refresh_anim animation on an image with a linear interpolator. The
 * code here wires no control that closes it, so the host must call dismiss, which also hides the
 * host's transparent background.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainQuanziHuatiDetailDeleteDialog extends AlertDialog
{
	/**
	 * The host screen. Only the theme constructor sets it. dismiss uses it, and onCreate uses it
	 * as the context for loading the animation.
	 */
	private MainQuanziHuatiDetail context = null;
	
	public MainQuanziHuatiDetailDeleteDialog(Context context)
	{
		super(context);
	}
	
	public MainQuanziHuatiDetailDeleteDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Builder.create uses this constructor. The other two leave the host unset.
	 */
	public MainQuanziHuatiDetailDeleteDialog(MainQuanziHuatiDetail context,int theme)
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
        // Hides the host's overlay before the window goes away, so both disappear together.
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
        setCancelable(false); // 设置false按返回键时无法退出对话框
        setCanceledOnTouchOutside(false);// 设为false点击对话框之外区域时不会退出对话框
        setContentView(R.layout.idol_quanzi_huati_detail_delete_dialog);

        //动画刷新
        ImageView refreshImageView  =  (ImageView)findViewById(R.id.imgv_refresh);
        // The animation resource is loaded with the host activity as context and started again
        // each time onCreate runs.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        //设置为线性匀速旋转
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // This overrides any interpolator that the animation resource itself declares.
        anim.setInterpolator(linearInterpolator);
        refreshImageView.startAnimation(anim);
    }
	
	public static class Builder 
	{
		private MainQuanziHuatiDetail context;
		public Builder(MainQuanziHuatiDetail context) 
		{
			this.context = context;
		}
		
		public MainQuanziHuatiDetailDeleteDialog create() 
		{
			// Builds the dialog with the shared R.style.dialog theme and the host screen.
			return new MainQuanziHuatiDetailDeleteDialog(context,R.style.dialog);
		}
	}
}
