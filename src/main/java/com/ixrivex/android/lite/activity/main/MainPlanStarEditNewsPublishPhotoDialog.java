/*
 * Lets the user add a photo to the message being published, either by taking a new one with the
 * camera or by choosing an existing image. Builder.create supplies the publish screen, a context
 * and the dialog style. Each choice starts an activity for result on the publish screen with its
 * own request code and then dismisses the dialog, which also hides the screen's translucent
 * background. Before launching the camera, the code creates the target file path and stores it on
 * the publish screen, so the result handler knows where the camera wrote the image.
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

/**
 * 编辑消息界面添加照片dialog
 */
public class MainPlanStarEditNewsPublishPhotoDialog extends AlertDialog{
	/**
	 * Receives the activity results and the camera file path; set only through the theme
	 * constructor used by Builder.
	 */
	private MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish;
	/**
	 * Used for reading resources and showing toasts.
	 */
	private Context context;
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public MainPlanStarEditNewsPublishPhotoDialog(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 */
	public MainPlanStarEditNewsPublishPhotoDialog(MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish,Context context, int theme) {
		super(context, theme);
		this.mainPlanStarEditNewsPublish = mainPlanStarEditNewsPublish;
		this.context = context;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param cancelable
	 * @param cancelListener
	 */
	public MainPlanStarEditNewsPublishPhotoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#setCancelable(boolean)
	 */
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#setCanceledOnTouchOutside(boolean)
	 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#dismiss()
	 */
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Cancel paths also go through this override, because Dialog.cancel ends in dismiss, so
		// the background is hidden however the dialog closes.
		mainPlanStarEditNewsPublish.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onStop()
	 */
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}

	/**
	 * 构建Builder对象来创建dialog,调用create()函数
	 */
	public static class Builder {
		private MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish;
		private Context context;

		public Builder(MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish, Context context) {
			this.mainPlanStarEditNewsPublish = mainPlanStarEditNewsPublish;
			this.context = context;
		}

		/**
		 * 创建Dialog
		 * 
		 * @return
		 */
		public MainPlanStarEditNewsPublishPhotoDialog create() {
			return new MainPlanStarEditNewsPublishPhotoDialog(mainPlanStarEditNewsPublish,context, R.style.dialog);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the sending dialog, back and outside taps close this one, and that closes it
		// through dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish_photo_dialog);
		LinearLayout selectFromCameraLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_camera);
		LinearLayout selectFromGalleryLinearLayout = (LinearLayout) findViewById(R.id.ll_select_from_gallery);
		selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishPhotoDialog.this,">>>>selectFromCameraLinearLayout onClicked>>>>");
				// The activity is launched first; the dialog closes whether or not the launch
				// succeeded.
				capturePicture();
				dismiss();
			}
		});
		
		selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MainPlanStarEditNewsPublishPhotoDialog.this,">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();
				dismiss();
			}
		});
	}
	
	/**
	 * 创建Picture
	 */
	public void capturePicture() {
		// Works only with mounted external storage; otherwise it shows the sdcard error toast and
		// launches nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File fileDir = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
				// Creates the publish photo folder on first use, so the camera has a place to
				// write the file.
				if (!fileDir.exists())
					fileDir.mkdirs();

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is random7's result followed by ".jpg".
				File file = new File(fileDir, RandomNumUtil.random7() + ".jpg");
				String cameraPhotoFilePath = file.getAbsolutePath();
				// Stored before launching, because with EXTRA_OUTPUT the camera writes to this
				// file, and the publish screen reads that path when REQUEST_CAPTURE_IMAGE returns.
				mainPlanStarEditNewsPublish.setCameraPhtoPath(cameraPhotoFilePath);
				Uri uri = Uri.fromFile(file);
				// Requests an orientation value of 0 along with the output location.
				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				mainPlanStarEditNewsPublish.startActivityForResult(intent, MainPlanStarEditNewsPublish.REQUEST_CAPTURE_IMAGE);
			} catch (ActivityNotFoundException e) {
				// Reached when no app can handle the capture intent; the user sees the file error
				// toast.
				UIHelper.ToastMessage(context, context
						.getResources().getString(
								R.string.interactive_lightwall_publish_file_error));
			}
		} else {
			UIHelper.ToastMessage(context, context
					.getResources().getString(
							R.string.interactive_lightwall_publish_sdcard_error));
		}
	}
	
	/**
	 * 选择Picture
	 */
	public void choosePicture() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			mainPlanStarEditNewsPublish.startActivityForResult(intent, MainPlanStarEditNewsPublish.REQUEST_CHOOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
