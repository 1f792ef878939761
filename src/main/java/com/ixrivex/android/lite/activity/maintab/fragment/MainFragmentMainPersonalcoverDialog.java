/*
 * Shows a two-option dialog for picking a new cover image, either by taking a photo with the
 * camera or by choosing an existing image. Each option launches an activity for result through the
 * detail activity passed in, so the picture comes back to that activity under
 * REQUEST_CAPTURE_IMAGE or REQUEST_CHOOSE. After launching, the dialog dismisses itself, which
 * also hides the activity's transparent background. The Builder supplies the activity and the
 * dialog theme.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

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

public class MainFragmentMainPersonalcoverDialog extends AlertDialog {
    private Context context;
	/**
	 * Activity that launches both pickers and receives their results; only the three-argument
	 * constructor sets it.
	 */
	private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew;

    public MainFragmentMainPersonalcoverDialog(Context context) {
        super(context);
    }
    
    public MainFragmentMainPersonalcoverDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Used by Builder; the context is kept for toast messages and the activity for starting
     * pickers and resetting its overlay.
     */
    public MainFragmentMainPersonalcoverDialog(Context context, MainFragmentMainPersonalDetailActivity MainFragmentMainPersonalDetailActivityNew, int theme) {
        super(context, theme);
        this.context = context;
        this.mainFragmentMainPersonalDetailActivityNew = MainFragmentMainPersonalDetailActivityNew;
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
        Logger.LOG(this,"=====show====");
        super.show();
    }

    @Override
    public void dismiss() {
        Logger.LOG(this,"=====dismiss====");
        // Runs on every close, whether after an option is picked or when the user backs out or
        // taps outside, so the overlay never stays visible.
        mainFragmentMainPersonalDetailActivityNew.setTransparentBgVisibility(View.INVISIBLE);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        Logger.LOG(this,"=====onStart====");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.LOG(this,"=====onStop====");
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key or a tap outside the content closes the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.main_fragment_tab_personal_dialog_change_cover);
        LinearLayout selectFromCameraLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_camera);
        LinearLayout selectFromGalleryLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_gallery);
        
        selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainFragmentMainPersonalcoverDialog.this, ">>>>selectFromCameraLinearLayout onClicked>>>>");
				// The picker is started before dismissing, so the activity is still the launcher
				// when the dialog goes away.
				capturePicture();
				MainFragmentMainPersonalcoverDialog.this.dismiss();
			}
		});
        
        selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainFragmentMainPersonalcoverDialog.this, ">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();
				MainFragmentMainPersonalcoverDialog.this.dismiss();
			}
		});
        
        
    

    }

    public static class Builder {
        private Context context;
		private MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew;

        public Builder(Context context, MainFragmentMainPersonalDetailActivity mainFragmentMainPersonalDetailActivityNew) {
            this.context = context;
            this.mainFragmentMainPersonalDetailActivityNew = mainFragmentMainPersonalDetailActivityNew;
        }

        public MainFragmentMainPersonalcoverDialog create() {
            // Always applies the R.style.dialog theme.
            return new MainFragmentMainPersonalcoverDialog(context, mainFragmentMainPersonalDetailActivityNew, R.style.dialog);
        }
    }
    
    public void capturePicture(){
		// Capture needs mounted external storage because the photo is written there; otherwise
		// only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File fileDir = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
				if (!fileDir.exists()) {
					// Creates the whole directory chain on first use.
					fileDir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the value of RandomNumUtil.random7() followed by ".jpg", inside
				// the publish photo directory.
				File file = new File(fileDir, RandomNumUtil.random7() + ".jpg");
				
				String cameraPhotoFilePath = file.getAbsolutePath();
				// The activity must know this path beforehand, since with EXTRA_OUTPUT the camera
				// writes the image to the file rather than returning it in the result.
				this.mainFragmentMainPersonalDetailActivityNew.setCameraPhtoPath(cameraPhotoFilePath);
				
				Intent intentBroadcast = new Intent();
				// The same path is also broadcast under this action with the "cameraFilePath"
				// extra, for any receiver registered for it.
				intentBroadcast.setAction("main_fragment_activity_update_camerafilepath");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("cameraFilePath", cameraPhotoFilePath);				
				intentBroadcast.putExtras(bundleExtra);
				mainFragmentMainPersonalDetailActivityNew.getApplicationContext().sendBroadcast(intentBroadcast);
				
				Uri uri = Uri.fromFile(file); 
				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// The result arrives in the activity's onActivityResult under
				// REQUEST_CAPTURE_IMAGE.
				mainFragmentMainPersonalDetailActivityNew.startActivityForResult(intent, MainFragmentMainPersonalDetailActivity.REQUEST_CAPTURE_IMAGE);

			} catch (ActivityNotFoundException e) {
				// Raised when no app can handle the capture intent.
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
				
			}
		} else {
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
		}
	}
    
    public void choosePicture(){
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
				
			mainFragmentMainPersonalDetailActivityNew.startActivityForResult(intent, MainFragmentMainPersonalDetailActivity.REQUEST_CHOOSE);
					
		} catch (Exception e) {
			// Failures here, including no matching app, are only printed and the user sees no
			// toast, unlike the camera option.
			e.printStackTrace();
		}
	}

}
