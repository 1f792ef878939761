/*
 * A dialog that offers two ways to get a photo: take one with the camera or pick an existing
 * image. Each choice starts an activity through the host personal-detail activity with request
 * code 1003 or 1004, so the result returns to that host. The dialog then dismisses itself, which
 * also hides the host's transparent background. Only the three-argument constructor, used by
 * Builder, sets the host that dismiss and both pickers call into.
 */
package com.ixrivex.android.lite.activity.main.profile;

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
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

public class ModifyProfileActivityPhotoDialog extends AlertDialog{
	
	/**
	 * Host that launches the pickers, receives the camera file path, and has its background hidden
	 * on dismiss.
	 */
	private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity;
	/**
	 * Used only for toast messages and their string resources.
	 */
	private Context context;
	
	
	public ModifyProfileActivityPhotoDialog(Context context) {
		super(context);
	}
	
	  public ModifyProfileActivityPhotoDialog(Context context, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

	public ModifyProfileActivityPhotoDialog(
			MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity,
			Context context, int theme) {
		super(context, theme);
		this.mainFragmentMainPersonalDetailActivity = mainFragmentMainPersonalDetailActivity;
		this.context = context;
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Hides the host's backdrop before the dialog closes. Cancels go through this method as
		// well, because Dialog.cancel calls dismiss.
		mainFragmentMainPersonalDetailActivity.setTransparentBgVisibility(View.INVISIBLE);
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps both close the dialog, and each path runs the overridden
		// dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.main_activity_register_final_photo_dialog);
		LinearLayout selectFromCameraLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_camera);
		LinearLayout selectFromGalleryLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_gallery);
		
		selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(ModifyProfileActivityPhotoDialog.this, ">>>>selectFromCameraLinearLayout onClicked>>>>");
				// The picker is launched before the dialog closes. Its result arrives later at the
				// host.
				capturePicture();
				dismiss();
			}
		});
		
		selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(ModifyProfileActivityPhotoDialog.this, ">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();
				dismiss();
			}
		});
	}
	
    /**
     * 启动拍摄照片
     */
    public void capturePicture(){
    	 // Capture is tried only while external storage is mounted; otherwise a toast is shown and
    	 // nothing is launched.
    	 if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
         	try
         	{
 	            File fileDir=new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
 	            // Creates the target directory when it is absent, so the camera app has somewhere
 	            // to write.
 	            if(!fileDir.exists())
 	            {
 	                fileDir.mkdirs();
 	            }  
 	           Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
	 	       // The file name is RandomNumUtil.random7() followed by ".jpg" inside the publish
	 	       // photo directory.
	 	       File file = new  File(fileDir,RandomNumUtil.random7()+".jpg");
 	           String cameraPhotoFilePath  = file.getAbsolutePath();
 	           // The path is handed to the host before the camera starts, because the capture
 	           // result comes back to the host under request code 1003.
 	           mainFragmentMainPersonalDetailActivity.setCameraPhtoPath(cameraPhotoFilePath);
 	  	       Uri uri = Uri.fromFile(file); 
 	  	       intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
 	           // EXTRA_OUTPUT asks the camera app to write the full image to this file.
 	           intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
 	           mainFragmentMainPersonalDetailActivity.startActivityForResult(intent, 1003);
 	        } 
         	catch(ActivityNotFoundException e) 
        	{
         		 // Reached when no installed app handles ACTION_IMAGE_CAPTURE.
         		 UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
        	}
        }
        else {
        	UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
        }
    }
    
    public void choosePicture(){
    	 try
         {
             //发出Intent调用GALLERY
             Intent intent=new Intent();
             // Any image MIME type is accepted. ACTION_GET_CONTENT lets the user pick from any app
             // that provides such content.
             intent.setType("image/*");
             intent.setAction(Intent.ACTION_GET_CONTENT);
             mainFragmentMainPersonalDetailActivity.startActivityForResult(intent, 1004);
        }
        catch (Exception e)
        {
            // Failures are only printed, so the dialog still dismisses with no message to the
            // user.
            e.printStackTrace();
        }
    }
	
	/**
	 * The only path that supplies the host activity along with the context.
	 */
	public static class Builder {
		private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity;
		private Context context;
		public Builder(MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivity, Context context) {
			this.mainFragmentMainPersonalDetailActivity = mainFragmentMainPersonalDetailActivity;
			this.context = context;
		}

		public ModifyProfileActivityPhotoDialog create() {
			// Applies the app's R.style.dialog theme through the three-argument constructor.
			return new ModifyProfileActivityPhotoDialog(mainFragmentMainPersonalDetailActivity, context, R.style.dialog);
		}
	}
}
