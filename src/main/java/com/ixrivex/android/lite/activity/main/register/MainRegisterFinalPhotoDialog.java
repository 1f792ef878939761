package com.ixrivex.android.lite.activity.main.register;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

/**
 * 使用本地照片对话框
 * @ClassName: MainRegisterFinalPhotoDialog
 *
 */
public class MainRegisterFinalPhotoDialog extends AlertDialog {

	private Context context;
	private MainRegisterFinalActivity mainRegisterFinalActivity;
	
	/** 
     * Creates a dialog window that uses the default dialog theme.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     * 
     * @param context the context in which the dialog should run
     */
	public MainRegisterFinalPhotoDialog(Context context) {
		super(context);
	}

	/**
     * Creates a dialog window that uses the default dialog theme.
     * 
     * @param context the context in which the dialog should run
     * @param cancelable whether the dialog is cancelable
     * @param cancelListener a listener for canceling the dialog
     */
	public MainRegisterFinalPhotoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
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
	public MainRegisterFinalPhotoDialog(MainRegisterFinalActivity mainRegisterFinalActivity,Context context,int theme) {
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
		// Every close path, including cancel by back key or outside touch, hides the activity's
		// transparent overlay here.
		mainRegisterFinalActivity.setTransparentBgVisibility(View.INVISIBLE);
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
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_register_final_photo_dialog);
		LinearLayout selectFromCameraLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_camera);
		LinearLayout selectFromGalleryLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_gallery);
		
		selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainRegisterFinalPhotoDialog.this, ">>>>selectFromCameraLinearLayout onClicked>>>>");
				// The picker is launched before dismiss; the activity field stays set after
				// dismiss, so the order does not affect the launch.
				capturePicture();
				dismiss();
				
			}
		});
		selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(MainRegisterFinalPhotoDialog.this, ">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();
				dismiss();
			}
		});
		
	}

	/**
	 * 自定义Dialog 创建类
	 * @ClassName: MainRegisterFinalPhotoDialog.Builder
	 *
	 */
	public static class Builder {
		private Context context;
		private MainRegisterFinalActivity mainRegisterFinalActivity;
        
        /** 
         * Creates a builder for the photo dialog.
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
		public MainRegisterFinalPhotoDialog create() {
			return new MainRegisterFinalPhotoDialog(mainRegisterFinalActivity,context, R.style.dialog);
        }
	}
	
	/** 
     * 使用照相机拍照获取图片 
     */  
    public void capturePicture(){
    	//判断是否有SD卡,没有SD卡时提示错误
    	if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
    		try{
    			// Created when missing; the result of mkdirs is not checked.
    			File cameraPhotoDirFile = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
    			if(!cameraPhotoDirFile.exists()){
    				cameraPhotoDirFile.mkdirs();
    			}
    			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    			// The name is a random7 value plus ".jpg", so the same name can recur.
    			File cameraPhotoFile = new File(cameraPhotoDirFile, RandomNumUtil.random7()+ ".jpg");
    			String cameraPhtoPath = cameraPhotoFile.getAbsolutePath();
    			// Stored before launching because a camera given EXTRA_OUTPUT writes to that file
    			// and may return no data. The activity must read the photo from this path for
    			// request 1001.
    			mainRegisterFinalActivity.setCameraPhtoPath(cameraPhtoPath);
    			Uri imageUri = Uri.fromFile(cameraPhotoFile);
    			intent.putExtra("orientation", 0);
    			// 下面这句指定调用相机拍照后的照片存储的路径  
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    			
    			// Started from the activity, not the dialog, so onActivityResult there gets the
    			// result. 1001 is camera and 1002 is gallery.
    			mainRegisterFinalActivity.startActivityForResult(intent, 1001);
			}catch(ActivityNotFoundException e){
				UIHelper.ToastMessage(context,context.getResources()
						.getString(R.string.interactive_lightwall_publish_file_error));
			}

    	}else{
    		// Without mounted external storage no camera is launched, only a toast.
    		UIHelper.ToastMessage(context,context.getResources()
    				.getString(R.string.interactive_lightwall_publish_sdcard_error));
    	}
    	
    }
    /**
     * 从相册中取图片
     */ 
    public void choosePicture(){
    	// Any failure here, including no picker app, is printed and shown to the user as a message.
    	try {
    		Intent intent = new Intent();
    		/* 开启Pictures画面Type设定为image */
    		intent.setType("image/*");// 选择图片
    		// 使用Intent.ACTION_GET_CONTENT这个Action
    		intent.setAction(Intent.ACTION_GET_CONTENT);
    		// The picked image comes back as the data Uri of the result intent for request 1002.
    		mainRegisterFinalActivity.startActivityForResult(intent, 1002);
    	} catch (Exception e) {
    		e.printStackTrace();
    		UIHelper.ToastMessage(context,context.getResources()
    				.getString(R.string.interactive_lightwall_publish_file_error));
    		}
   
    }
}
