/*
 * Action dialog for a gallery photo offering three choices: copy its URL to the clipboard, share
 * its local file, or save it through DownloadPhotoService. The Builder creates it with the owning
 * ImageGallery and the R.style.dialog theme. The caller sets url and filePath before the user
 * taps. Each action ends by calling dismiss, which also hides the gallery's transparent
 * background.
 */
package com.ixrivex.android.lite.support.photoview.gallery;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.support.photoview.utils.Utility;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

/*
 * 大图查看对话框
 */
public class ImageGalleryPhotoDialog extends AlertDialog {

	/**
	 * Copied by the copy action and sent to the save service; filePath is used only by the share
	 * action.
	 */
	private String url;
	private String filePath;

	private ImageGallery imageGallery;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Set only by the three-argument constructor; the other two constructors leave context and
	 * imageGallery null, so dismiss and the click handlers depend on the Builder path.
	 */
	private Context context;

	public ImageGalleryPhotoDialog(Context context) {
		super(context);
	}

	public ImageGalleryPhotoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ImageGalleryPhotoDialog(ImageGallery imageGallery, Context context,
			int theme) {
		super(context, theme);
		this.imageGallery = imageGallery;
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
		// Hiding the gallery's transparent background here ties it to every dismissal, including
		// those after each action.
		imageGallery.setTransparentBgVisibility(View.INVISIBLE);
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
		// Tapping outside or pressing back closes the dialog, which still goes through dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.galleryactivity_photo_dialog);

		LinearLayout copyPhotoLinkLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_copy_photo_link);
		LinearLayout sharePhotoLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_share_photo);
		LinearLayout savePhotoLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_save_photo);
		
		copyPhotoLinkLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(ImageGalleryPhotoDialog.this,
						">>>>copyPhotoLinkLinearLayout onClicked>>>>");
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard holds url as plain text under a fixed label; if setUrl was never
				// called the copied text is null.
				cm.setPrimaryClip(ClipData.newPlainText("sinaweibo", url));
				UIHelper.ToastMessage(
						context,
						context.getResources().getString(
								R.string.copy_successfully));
				dismiss();
			}
		});
		sharePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(ImageGalleryPhotoDialog.this,
						">>>>sharePhotoLinearLayout onClicked>>>>");
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				// The MIME type is always image/jpeg whatever the file is, and the stream is a
				// file Uri built from filePath.
				sharingIntent.setType("image/jpeg");
				if(! TextUtils.isEmpty(filePath)) {
					Uri uri = Uri.fromFile(new File(filePath));
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					// If no app can handle the intent or filePath is empty, nothing is launched,
					// but the dialog still dismisses.
					if (Utility.isIntentSafe(imageGallery, sharingIntent) == true) {
						context.startActivity(Intent.createChooser(sharingIntent,
								context.getResources().getString(R.string.share)));
					}
				}
				dismiss();
			}
		});
		savePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(ImageGalleryPhotoDialog.this,
						">>>>savePhotoLinearLayout onClicked>>>>");
				
				preservationBitmapToPhotoDir(url);

				dismiss();
			}
		});
	}

	/**
	 * Hands the URL to DownloadPhotoService under the "photoUrl" key; the service does the saving,
	 * not this dialog.
	 */
	private void preservationBitmapToPhotoDir(String photoUrl) {
		
		Intent intentService = new Intent();
		intentService.setClass(context, DownloadPhotoService.class);
		Bundle bundle = new Bundle();
		bundle.putString("photoUrl", photoUrl);
		intentService.putExtras(bundle);
		context.startService(intentService);
	}

	/**
	 * Builds dialogs through the constructor that sets both imageGallery and context and applies
	 * R.style.dialog.
	 */
	public static class Builder {
		private ImageGallery imageGallery;
		private Context context;

		public Builder(ImageGallery imageGallery, Context context) {
			this.imageGallery = imageGallery;
			this.context = context;
		}

		public ImageGalleryPhotoDialog create() {
			return new ImageGalleryPhotoDialog(
					imageGallery, context, R.style.dialog);
		}
	}
}
