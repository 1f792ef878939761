/*
 * Displays one still image as a gallery page, loading it only when a selection broadcast names
 * this fragment's position. onViewCreated reads the position and URL from the arguments, records
 * the display size, and registers a receiver on the application context. onDestroyView unregisters
 * that receiver. On a matching broadcast with network available, the receiver tags the PhotoView
 * with a URL-based image tag and asks the loader to fill it. The load callback swaps between a
 * spinning refresh icon and the photo by status, and tapping the photo broadcasts a request for
 * the activity's photo dialog.
 */
package com.ixrivex.android.lite.support.photoview.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.photoview.PhotoView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

public class ImageGalleryPager extends Fragment{

	private static final String TAG = "ImageGalleryPager";

	private Context context;
	private ImageGalleryPagerReceiver imageGalleryPagerReceiver;
	private ImageManager imageManager;
	
	private FrameLayout rootViewFrameLayout;
	private PhotoView photoView;
	private ImageView refreshImageView;
	/**
	 * Compared with "currentPosition" in every selection broadcast; only an equal value triggers a
	 * load.
	 */
	private int currentPosition;
	private String imageUrl;
	private float density;

	/**
	 * Screen size in pixels, passed to ImageTagFactory as the target size of the loaded image.
	 */
	private int deviceWidth;
	private int deviceHeight;
	
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<ImageGalleryPager> {
		public myHandler(ImageGalleryPager imageGalleryPager) {
			super(imageGalleryPager);
		}
		@Override
		public void handleMessage(ImageGalleryPager imageGalleryPager, Message msg) {
			imageGalleryPager.doHandlerStuff(msg);
		}
	}

	/**
	 * Only logs; no message is handled here.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.idol_image_gallery_pager, container, false);
	}
	 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The receiver is registered on the application context, so onDestroyView must unregister
		// through the same context.
		context = getActivity().getApplicationContext();
		
		imageManager = IdolApplication.getImageLoader();
		
		//注册广播接收器  start 
		IntentFilter imageGalleryPagerGifIntentFilter = new IntentFilter();  
		imageGalleryPagerGifIntentFilter.addAction("image_gallery_viewpager_on_page_selected");  
		imageGalleryPagerReceiver = new ImageGalleryPagerReceiver();    
		context.registerReceiver(imageGalleryPagerReceiver, imageGalleryPagerGifIntentFilter);  
		//注册广播接收器 end
		 
		Bundle bundle = getArguments();
		currentPosition = bundle.getInt("currentPosition");
		imageUrl = bundle.getString("imageUrl");
		Logger.LOG(TAG, ">>>>+++++++++currentPosition ==" + currentPosition);
		Logger.LOG(TAG, ">>>>+++++++++imageUrl ==" + imageUrl);
		photoView = (PhotoView)view.findViewById(R.id.photoview);
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
		rootViewFrameLayout = (FrameLayout)view.findViewById(R.id.root_view);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handled by ImageGallery's receiver, which opens the photo dialog only when the
				// image file already exists.
				context.sendBroadcast(new Intent("image_gallery_need_photo_dialog"));
			}
		});
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared after unregistering so a second onDestroyView does not unregister twice.
		if(imageGalleryPagerReceiver != null){
			context.unregisterReceiver(imageGalleryPagerReceiver);
			imageGalleryPagerReceiver = null;
		}
	}
	
	
	class ImageGalleryPagerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context m_context, Intent intent) {
			if(intent.getAction().equals("image_gallery_viewpager_on_page_selected")){
				Logger.LOG(TAG, ">>>>ImageGalleryPagerGifReceiver  IMAGE_GALLERY_VIEWPAGER_ON_PAGE_SELECTED>>>>");
				Bundle bundle = intent.getExtras();
				int recvCurrentPosition = bundle.getInt("currentPosition");
				String recvImageUrl = bundle.getString("imageUrl");
				
				// Every live page receives every selection broadcast. Example: selecting page 3
				// makes only the fragment with currentPosition 3 load, and selecting it again
				// later loads it again.
				if(recvCurrentPosition != currentPosition){
					Logger.LOG(TAG, ">>>>ImageGalleryPagerReceiver not currentPosition>>>");
				}else {
					// With no network nothing is loaded, and the views keep their previous state.
					if(IdolUtil.checkNet(context)){
						// The loading placeholder doubles as the error image.
						ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(deviceWidth, deviceHeight,R.drawable.idol_photo_loading_default);
						imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
						// The URL travels in this tag; the callback reads it back from the view's
						// tag.
						photoView.setTag(imageTagFactory.build(recvImageUrl, m_context));
						imageManager.getLoader().load(photoView, false,
								new OnImageLoadedListener() {

									@Override
									public void onImageLoaded(ImageView imageView,
											int status) {
										Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
										ImageTag imageTag = (ImageTag) imageView.getTag();
										String url = imageTag.getUrl();
										Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
										// Status 1 hides the photo and spins the refresh icon.
										// Statuses 2 and 3 show the photo and stop and hide the
										// icon. Any other status is only logged and leaves both
										// views as they were.
										if (status == 1) {
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
											Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
									    	LinearInterpolator lin = new LinearInterpolator();
									    	animation.setInterpolator(lin);
									    	refreshImageView.startAnimation(animation);
									    	
											photoView.setVisibility(View.INVISIBLE);
											refreshImageView.setVisibility(View.VISIBLE);
										}else if (status == 2) {
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
											photoView.setVisibility(View.VISIBLE);
											
											// 清楚动画
									    	refreshImageView.clearAnimation();
											refreshImageView.setVisibility(View.INVISIBLE);
										} else if (status == 3) {
											Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
											photoView.setVisibility(View.VISIBLE);
											
											// 清楚动画
									    	refreshImageView.clearAnimation();
											refreshImageView.setVisibility(View.INVISIBLE);
										} else {
											Logger.LOG(TAG, ">>>>>>onImageLoaded status error==");
										}
									}
								});
					}
					
				}
			}
		}
	}
	
}
