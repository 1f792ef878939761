/*
 * Offers two ways to get a photo for the MainInteractiveGuangyingPublish screen: take one with the
 * camera or pick one from the gallery. Each choice calls startActivityForResult on that owning
 * screen with REQUEST_CAPTURE_IMAGE or REQUEST_CHOOSE, so the result goes to the owner's
 * onActivityResult, not to this dialog. Before the camera starts, the target file path is stored
 * on the owner through setCameraPhtoPath, because the camera writes the image to that file.
 * dismiss() hides the owner's transparent background before closing.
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

public class MainInteractiveGuangyingPublishPhotoDialog
extends AlertDialog{


	/**
	 * Typed as the publish screen rather than a plain Context, because it serves as the Context,
	 * as the receiver of the activity results and as the owner of the overlay.
	 */
	private MainInteractiveGuangyingPublish  context = null;

	public MainInteractiveGuangyingPublishPhotoDialog(Context context){
		super(context);

	}



	public MainInteractiveGuangyingPublishPhotoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	/**
	 * The only constructor that stores the owner; capturePicture, choosePicture and dismiss() all
	 * use it.
	 */
	public MainInteractiveGuangyingPublishPhotoDialog(MainInteractiveGuangyingPublish  context,int theme) {
		super(context, theme);
		this.context  = context;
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
		// Cancel through the back key or an outside touch ends in dismiss(), so the overlay is
		// cleared on those paths too.
		context.setTransparentBgVisibility(View.INVISIBLE);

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
		setCancelable(true);// 设置是否能够通过Back键关闭对话框
		setCanceledOnTouchOutside(true);// 设置是否在对话框范围以外能通过触摸来关闭对话框
		setContentView(R.layout.main_activity_register_final_photo_dialog);
		LinearLayout selectFromCameraLinearLayout = (LinearLayout)findViewById(R.id.ll_select_from_camera);
		LinearLayout selectFromGalleryLinearLayout = (LinearLayout)findViewById(R.id.ll_select_from_gallery);
		selectFromCameraLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainInteractiveGuangyingPublishPhotoDialog.this, ">>>>selectFromCameraLinearLayout onClicked>>>>");
				// The launch call comes first and dismiss() runs afterwards, whether the launch
				// succeeded or only showed a toast.
				capturePicture();//拍照
				dismiss();//关闭dialog
			}
		});
		selectFromGalleryLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainInteractiveGuangyingPublishPhotoDialog.this, ">>>>selectFromGalleryLinearLayout onClicked>>>>");
				choosePicture();//从相冊中获取
				dismiss();//关闭dialog
			}
		});

	}


	/**
	 * Returns early with a toast when external storage is not mounted, because the camera output
	 * file lives there; no intent is sent in that case.
	 */
	public void capturePicture() {
		String storageState = Environment.getExternalStorageState(); // 判断是否插入SD卡
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) { // 如果SD卡不存在或无法使用，则无法把照片存入SD卡
			UIHelper.ToastMessage(context.getApplicationContext(), context.getApplication().getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
			return;
		}
		// 创建文件夹
		File fileDir = null;
		try
		{
			fileDir = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
			if (!fileDir.exists()) {
				// mkdirs also creates any missing parent folders of the configured path.
				fileDir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
			// 根据文件地址创建文件
			File file = new File(fileDir,
					RandomNumUtil.random7() + ".jpg");
			String fileStr = file.getAbsolutePath();// 获取绝对路径

			// Saved on the owner before the launch, because the camera result only reports
			// success; the owner then reads the picture from this path.
			context.setCameraPhtoPath(fileStr);

			Uri uri = Uri.fromFile(file);
			intent.putExtra("orientation", 0);
			// EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			context.startActivityForResult(intent, MainInteractiveGuangyingPublish.REQUEST_CAPTURE_IMAGE);

		} catch (ActivityNotFoundException anf)
		{
			// Reached when no installed activity handles ACTION_IMAGE_CAPTURE; the path stored
			// above stays set on the owner.
			UIHelper.ToastMessage(context.getApplicationContext(), context.getApplication().getResources().getString(R.string.interactive_lightwall_publish_file_error));
		}

	}

	public void choosePicture() {
		try {
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			context.startActivityForResult(intent, MainInteractiveGuangyingPublish.REQUEST_CHOOSE);

		} catch (Exception e) {
			// Any failure to launch is only printed, so the user sees no message and the dialog
			// still closes.
			e.printStackTrace();


		}
	}

	/**
	 * Holds the publish screen so that create() can build the dialog with the R.style.dialog theme
	 * through the storing constructor.
	 */
	public static class Builder {
		private MainInteractiveGuangyingPublish  context;

		public Builder(MainInteractiveGuangyingPublish  context) {
			this.context = context;

		}


		public MainInteractiveGuangyingPublishPhotoDialog create() {
			//R.style.dialog 定义一个style/dialog 对话框的样式
			// instantiate the dialog with the custom Theme
			return new MainInteractiveGuangyingPublishPhotoDialog(context,R.style.dialog);
		}
	}   


}
