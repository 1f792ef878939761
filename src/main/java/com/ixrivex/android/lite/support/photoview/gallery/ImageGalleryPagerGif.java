/*
 * Shows one GIF page of an image gallery pager, loading the GIF only when a broadcast says this
 * page's position was selected. onViewCreated reads the position and image URL from the arguments,
 * registers the receiver and starts a spinning refresh icon. The receiver either destroys the GIF
 * (another page selected) or finds the file locally or downloads it. Either way it posts
 * LOAD_GIF_FINISH to the handler, whose doHandlerStuff swaps the spinner for a fresh GifView. The
 * receiver is unregistered in onDestroyView, and the GIF is released in onDestroy or when another
 * page is selected.
 */
package com.ixrivex.android.lite.support.photoview.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.FileDownloader;
import com.ixrivex.android.util.FileDownloaderInterface;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.gif.GifListener;
import com.ixrivex.android.util.view.gif.GifView;

import java.io.File;

/*
 * 图片展示 fragment类
 */
public class ImageGalleryPagerGif extends Fragment implements GifListener {
	private static final String TAG = "ImageGalleryPagerGif";
	private Context context;

	private LinearLayout rootViewLinearLayout;
	private GifView gifView = null;

	private ImageView refreshImageView;
	private String imageUrl;
	/**
	 * Compared with the position carried by each page-selected broadcast to decide whether this
	 * fragment should show or drop its GIF.
	 */
	private int currentPosition;// 系统当前要显示图片位置索引
	private ImageGalleryPagerGifReceiver imageGalleryPagerGifReceiver;
	/**
	 * The only message code doHandlerStuff acts on; messages with any other what value are
	 * ignored.
	 */
	private final static int LOAD_GIF_FINISH = 1780;

	myHandler handler = new myHandler(this);

	/**
	 * Takes filePath from the message bundle and builds a new GifView. It sets the file as its
	 * image with looping, stops the spinner, then clears the root layout and adds the GIF, so the
	 * spinner is removed from the page. downloadUrl is read only for logging.
	 */
	public void doHandlerStuff(android.os.Message msg) {
		switch (msg.what) {
		case LOAD_GIF_FINISH:
			Bundle bundleData = msg.getData();

			String filePath = bundleData.getString("filePath");
			String downloadUrl = bundleData.getString("downloadUrl");

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>filePath ==" + filePath);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>downloadUrl ==" + downloadUrl);
			// Destroys any earlier GifView first, so a page selected twice does not keep two GIF
			// views alive.
			newGifView();
			gifView.setGifImage(filePath);
			gifView.setLoopAnimation();
			refreshImageView.clearAnimation();
			rootViewLinearLayout.removeAllViews();

			rootViewLinearLayout.addView(gifView);
			break;
		}
	}

	/**
	 * Passes each message to doHandlerStuff on the fragment it was constructed with.
	 */
	private static class myHandler extends
			WeakReferenceHandler<ImageGalleryPagerGif> {
		public myHandler(ImageGalleryPagerGif imageGalleryPagerGif) {
			super(imageGalleryPagerGif);
		}

		@Override
		public void handleMessage(ImageGalleryPagerGif refer,
				android.os.Message msg) {
			refer.doHandlerStuff(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.idol_image_gallery_gif_pager,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The application context is used both to register and to unregister the receiver, so
		// onDestroyView must use this same field.
		context = getActivity().getApplicationContext();

		IntentFilter imageGalleryPagerGifIntentFilter = new IntentFilter();
		imageGalleryPagerGifIntentFilter
				.addAction("image_gallery_viewpager_on_page_selected");
		imageGalleryPagerGifReceiver = new ImageGalleryPagerGifReceiver();
		context.registerReceiver(imageGalleryPagerGifReceiver,
				imageGalleryPagerGifIntentFilter);

		Bundle bundle = getArguments();
		// The fragment must be created with an arguments bundle; a missing "currentPosition" key
		// reads as 0 and a missing "imageUrl" as null.
		currentPosition = bundle.getInt("currentPosition");
		imageUrl = bundle.getString("imageUrl");

		Logger.LOG(TAG, ">>>>currentPosition ==" + currentPosition);
		Logger.LOG(TAG, ">>>>imageUrl ==" + imageUrl);
		rootViewLinearLayout = (LinearLayout) view
				.findViewById(R.id.root_view);

		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		// The spinner keeps running until doHandlerStuff clears it; if loading never finishes, it
		// stays on screen.
		refreshImageView.startAnimation(animation);

		rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping anywhere on the page broadcasts the "image_gallery_on_destory" action
				// for whatever listens to close the gallery.
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("image_gallery_on_destory");
				context.sendBroadcast(intentBroadcast);

			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Only pauses when a GIF has already been loaded; before the first page-selected broadcast
		// gifView is null.
		if (gifView != null) {
			gifView.pauseGifAnimation();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregisterReceiver throws if the receiver is not registered, so the call is guarded and
		// the field is nulled to skip a second attempt.
		try {
			if (imageGalleryPagerGifReceiver != null)
				context.unregisterReceiver(imageGalleryPagerGifReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageGalleryPagerGifReceiver = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		destroyGif();
	}

	/**
	 * Safe to call repeatedly: it destroys only a non-null view and always leaves gifView null.
	 */
	private void destroyGif() {
		Logger.LOG(TAG, ">>>>destroyGif>>>>");
		if (gifView != null) {
			gifView.destroy();
		}
		gifView = null;
	}

	private void newGifView() {
		destroyGif();

		gifView = new GifView(context);
		ViewGroup.LayoutParams maskLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gifView.setLayoutParams(maskLayoutParams);
		gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/**
	 * GifListener callbacks only log; they do not change the fragment's state.
	 */
	@Override
	public void gifEnd(int num) {
		Logger.LOG(TAG, ">>>>gifEnd>>>>");
	}

	@Override
	public void frameCount(int frame) {
		Logger.LOG(TAG, ">>>>frameCount>>>>");
	}

	class ImageGalleryPagerGifReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"image_gallery_viewpager_on_page_selected")) {
				Logger.LOG(
						TAG,
						">>>>ImageGalleryPagerGifReceiver  IMAGE_GALLERY_VIEWPAGER_ON_PAGE_SELECTED>>>>");
				Bundle bunde = intent.getExtras();
				int position = bunde.getInt("currentPosition");
				String imagePath = bunde.getString("imageUrl");
				Logger.LOG(TAG, ">>>>>>===imageUrl ==" + imagePath);

				// For example, with pages 2 and 3 alive and page 3 selected, the fragment at 2
				// destroys its GIF while the one at 3 loads its image.
				if (position != currentPosition) {
					destroyGif();
				} else {
					File file = new File(imagePath);
					// A readable local file is posted straight to the handler; a URL string does
					// not name a file, so it falls through to the download branch.
					if (file != null && file.isFile() && file.exists()) {
						Logger.LOG(TAG, ">>>>>>>>+++++local gif file ==");

						Message loadBitmapMessage = Message.obtain();
						Bundle loadBitmapMessageBundle = new Bundle();
						loadBitmapMessageBundle.putString("filePath",
								file.getAbsolutePath());
						loadBitmapMessageBundle.putString("downloadUrl",
								imagePath);
						loadBitmapMessage.what = LOAD_GIF_FINISH;
						loadBitmapMessage.setData(loadBitmapMessageBundle);
						handler.sendMessage(loadBitmapMessage);
					} else {
						// Paths that are neither existing files nor http/https URLs are ignored,
						// leaving the spinner running.
						if (imagePath != null
								&& (imagePath.startsWith("http://") || imagePath
										.startsWith("https://"))) {
							Logger.LOG(TAG, ">>>>>>>>+++++http gif file ==");
							// The file is saved under the gallery directory as the URL's hashCode
							// in decimal plus ".gif". hashCode can be negative, so a name may
							// start with "-", and the same URL always maps to the same name.
							FileDownloader.getInstance().downloadFile(
									imagePath,
									imagePath.toString().hashCode() + "",
									".gif",
									IdolGlobalConfig.FILE_IMGE_GALLERY_PATH,
									new FileDownloaderInterface() {
										@Override
										public void downloadStart() {
											Logger.LOG(
													TAG,
													">>>>downloadStart==>>>>");

										}

										@Override
										public void downloadProgressUpdate(
												int downloadProgress) {
											Logger.LOG(
													TAG,
													">>>>downloadProgressUpdate downloadProgress==>>>>"
															+ downloadProgress);
										}

										@Override
										public void downloadFinish(
												String filePath,
												String downloadUrl) {
											Logger.LOG(TAG,
													">>>>downloadFinish>>>>");
											// A null filePath means no file to show, so no message
											// is sent and the spinner stays.
											if (filePath != null) {
												Logger.LOG(
														TAG,
														">>>>downloadFinish filePath ==" + filePath);
												Logger.LOG(
														TAG,
														">>>>downloadFinish downloadUrl ==" + downloadUrl);
												Message loadGifMessage = Message
														.obtain();
												Bundle loadGifMessageBundle = new Bundle();
												loadGifMessageBundle.putString(
														"filePath", filePath);
												loadGifMessageBundle
														.putString(
																"downloadUrl",
																downloadUrl);
												loadGifMessage.what = LOAD_GIF_FINISH;
												loadGifMessage
														.setData(loadGifMessageBundle);
												// The callback does no view work itself; it hands
												// the path to doHandlerStuff through the handler.
												handler.sendMessage(loadGifMessage);
											}
										}

									});
						}
					}
				}
			}
		}
	}
}
