/*
 * Shows a two-option dialog that starts either the camera or the system image picker for a
 * MainFragmentInteractiveGuangying fragment. Both launches use the fragment's
 * startActivityForResult and its request codes, so the image comes back to that fragment, not to
 * this dialog. For the camera, the output file path is chosen here and stored on the fragment
 * before the camera starts. Each click launches first and then dismisses the dialog, and
 * dismissing also hides the fragment's transparent background.
 */
package com.ixrivex.android.lite.activity.main;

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

public class MainFragmentInteractiveGuangyingPublishPhotoDialog extends AlertDialog {
	private Context context;
	private MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying;

	public MainFragmentInteractiveGuangyingPublishPhotoDialog(Context context) {
		super(context);
	}

	public MainFragmentInteractiveGuangyingPublishPhotoDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor stores the fragment and context that dismiss, the error toasts and
	 * both pickers use; Builder.create calls it with the R.style.dialog theme.
	 */
	public MainFragmentInteractiveGuangyingPublishPhotoDialog(Context context,
			MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying, int theme) {
		super(context, theme);
		this.context = context;
		this.mainFragmentInteractiveGuangying = mainFragmentInteractiveGuangying; 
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
		// Hides the fragment's transparent background as the dialog closes; Dialog.cancel ends in
		// dismiss, so this also runs after a back press or the outside tap enabled in onCreate.
		mainFragmentInteractiveGuangying.setTransparentBgVisibility(View.INVISIBLE);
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_activity_register_final_photo_dialog);
		LinearLayout selectFromCameraLinearLayout = (LinearLayout) this.findViewById(R.id.ll_select_from_camera);
		LinearLayout selectFromGalleryLinearLayout = (LinearLayout) this.findViewById(R.id.ll_select_from_gallery);
		selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Logger.LOG(MainFragmentInteractiveGuangyingPublishPhotoDialog.this, ">>>>selectFromCameraLinearLayout onClicked>>>>");
				
				capturePicture();
				dismiss();
			}
		});

		selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Logger.LOG(MainFragmentInteractiveGuangyingPublishPhotoDialog.this, ">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();
				dismiss();
			}
		});
	}

	// 采用相机拍照方式，去拍摄并获取相片
	public void capturePicture() {
		// Checks that external storage is mounted before touching the photo folder; if it is not,
		// only a toast is shown and the camera is not started.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File vFile = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
				if (!vFile.exists()) {
					vFile.mkdirs();
				}
				// The file name is the random number plus .jpg, so a value of 42 gives 42.jpg
				// inside the photo folder.
				String vRandomNum = String.valueOf(RandomNumUtil.random7());
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android的照相功能
				File file = new File(vFile, vRandomNum + ".jpg");
				String cameraPhotoFilePath = file.getAbsolutePath();
				// The path is stored on the fragment before launching, so the fragment has it when
				// the REQUEST_CAPTURE_IMAGE result arrives.
				mainFragmentInteractiveGuangying.setCameraPhtoPath(cameraPhotoFilePath);
				Uri uri = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
				// returning only a small thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				mainFragmentInteractiveGuangying.startActivityForResult(intent, MainFragmentInteractiveGuangying.REQUEST_CAPTURE_IMAGE);
			} catch (ActivityNotFoundException e) {
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
			}
		} else {
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
		}
	}

	// 采用相册选择的方式，去选择相片
	public void choosePicture() {
		try {
			Intent intent = new Intent();
			// 调用android的相册
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			mainFragmentInteractiveGuangying.startActivityForResult(intent, MainFragmentInteractiveGuangying.REQUEST_CHOOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class Builder {
		private Context context;
		private MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying;

		public Builder(Context context, MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying) {
			this.context = context;
			this.mainFragmentInteractiveGuangying = mainFragmentInteractiveGuangying;
		}

		public MainFragmentInteractiveGuangyingPublishPhotoDialog create() {
			return new MainFragmentInteractiveGuangyingPublishPhotoDialog(
					context, mainFragmentInteractiveGuangying, R.style.dialog);
		}
	}

}
