/*
 * Shows a full-screen image gallery built from a list of image URLs, a start index and a mode read
 * from the launching intent, with one pager fragment per URL (a GIF fragment when the URL ends in
 * "gif" or "GIF") inside a ViewPager with dot and "n/total" indicators. Pages load their image
 * only when told to: each page change, and one handler message 400 ms after onCreate for the first
 * page, broadcasts the selected position and URL, and the page fragments filter that broadcast by
 * position. In edit mode the user toggles URLs in a selection list, which is broadcast back when
 * the activity closes through the back key or an "image_gallery_on_destory" broadcast. Otherwise a
 * download button hands the current URL to a download service. A page tap arrives as
 * "image_gallery_need_photo_dialog" and opens the photo dialog if the image file exists locally.
 */
package com.ixrivex.android.lite.support.photoview.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.service.DownloadPhotoService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.MediaScanner;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.HackyViewPager;
import com.ixrivex.android.util.view.ViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

public class ImageGallery extends FragmentActivity{

	private static final String TAG = "ImageGallery";
	public static final int FROM_EDIT = 1001; // 编辑页跳转
	public static final int NOT_FROM_EDIT = 1002; // 非编辑页跳转
	/**
	 * Handler message codes handled in doHandlerStuff; SAVE_FILE_FINISH expects a "filePath"
	 * string in the message data.
	 */
	private static final int SAVE_FILE_FINISH = 1760;
	private static final int INIT_VIEWPAGER_FIRST_DATA = 1761;
	private static final int DEFAULT_INDEX = 0;
	
	private Context context;
	private ImageGalleryMainReceiver imageGalleryMainReceiver;
	private ImageGalleryPhotoDialog imageGalleryPhotoDialog;
	private ImageManager imageManager;
	private LinearLayout transparentLinearLayout;
	private ImageView selectionImageView;
	private LinearLayout downloadLinearLayout;
	private ImageView toolDownloadImageView;
	
	private ViewPager mViewPager;
	private ViewPagerIndicator viewPagerIndicator;
	private TextView pageIndicatorTextView;
	private int from = NOT_FROM_EDIT; 
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private ArrayList<String> authorNameList = new ArrayList<String>();
	private ArrayList<String> galleryurlList = new ArrayList<String>();
	/**
	 * In edit mode this starts as a copy of every URL, so all images begin selected, and the
	 * toggle button edits it. In other modes it stays empty, yet it is still broadcast on close.
	 */
	private ArrayList<String> galleryurlselectionList = new ArrayList<String>();
	/**
	 * Index into galleryurlList of the visible page, set from the intent and then by
	 * onPageSelected; the selection toggle, the download button and the photo dialog all act on
	 * this index.
	 */
	private int currentIndex = 0;
	
	/**
	 * Forwards every message to doHandlerStuff on this activity.
	 */
	myHandler handler = new myHandler(this);
	private class myHandler extends WeakReferenceHandler<ImageGallery> {
		public myHandler(ImageGallery imageGallery) {
			super(imageGallery);
		}
		@Override
		public void handleMessage(ImageGallery imageGallery, Message msg) {
			imageGallery.doHandlerStuff(msg);
		}
	}

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case SAVE_FILE_FINISH:
			String filePath = msg.getData().getString("filePath");
			UIHelper.ToastMessage(context, "成功保存在："+filePath);
			MediaScanner mediaScanner = new MediaScanner(context);
			mediaScanner.scanFile(filePath, null);
			break;
		case INIT_VIEWPAGER_FIRST_DATA:
			// The page listener is attached after setCurrentItem, so the first page never gets a
			// selection callback; this message sends the same broadcast onPageSelected sends so
			// that the first page loads. The delay leaves time for page fragments to register
			// their receivers in onViewCreated.
			Intent intentbroadcast = new Intent();
			intentbroadcast.setAction("image_gallery_viewpager_on_page_selected");
			Bundle bundle = new Bundle();
			bundle.putInt("currentPosition", currentIndex);
			// Throws if currentIndex is not a valid index into galleryurlList.
			bundle.putString("imageUrl", galleryurlList.get(currentIndex));
			intentbroadcast.putExtras(bundle);
			context.sendBroadcast(intentbroadcast);
			
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); 
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		context = this;
		
		setContentView(R.layout.idol_image_gallery);
		
		IntentFilter imageGalleryMainIntentFilter = new IntentFilter();  
		imageGalleryMainIntentFilter.addAction("image_gallery_on_destory");  
		imageGalleryMainIntentFilter.addAction("image_gallery_need_photo_dialog");
		imageGalleryMainIntentFilter.addAction("activity_finish");
		
		imageGalleryMainReceiver = new ImageGalleryMainReceiver();  
		//注册广播接收器  
		registerReceiver(imageGalleryMainReceiver, imageGalleryMainIntentFilter);
		
		// galleryurlList must be present and non-empty: a missing extra yields null and size()
		// below would throw, and an empty list makes the later modulo divide by zero.
		authorNameList = getIntent().getStringArrayListExtra("authorNameList");
		galleryurlList = getIntent().getStringArrayListExtra("galleryurlList");
		currentIndex = getIntent().getIntExtra("currentIndex", DEFAULT_INDEX);
		from = getIntent().getIntExtra("from", NOT_FROM_EDIT);
		mViewPager = (HackyViewPager)findViewById(R.id.viewPager);
		viewPagerIndicator = (ViewPagerIndicator)findViewById(R.id.circlePageIndicator);
		pageIndicatorTextView = (TextView)findViewById(R.id.tvPageIndicator);
		transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
		selectionImageView = (ImageView)findViewById(R.id.imgv_selection);
		downloadLinearLayout = (LinearLayout)findViewById(R.id.ll_download);
		toolDownloadImageView = (ImageView)findViewById(R.id.imgv_tool_download);
		// Edit mode shows the selection toggle and hides download; any other "from" value,
		// including a missing one, gets the download layout.
		if(from == FROM_EDIT){
			Logger.LOG(TAG, ">>>>>====编辑页跳转>>>>>>>");
			for(int i = 0; i < galleryurlList.size(); i++){
				galleryurlselectionList.add(galleryurlList.get(i));
			}
			selectionImageView.setVisibility(View.VISIBLE);
			downloadLinearLayout.setVisibility(View.INVISIBLE);
		}else {
			Logger.LOG(TAG, ">>>>>====非编辑页跳转>>>>>>>");
			selectionImageView.setVisibility(View.INVISIBLE);
			downloadLinearLayout.setVisibility(View.VISIBLE);
		}
		
		// Removes every case-insensitive match of the current URL, with i-- re-checking the
		// element that shifted into slot i; if none matched, the URL is added. Example: with [a,
		// b] and current "A", "a" is removed and the icon shows unselected; a second tap appends
		// "A" and shows it as selected.
		selectionImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String currentUrl = galleryurlList.get(currentIndex);
				boolean containUrl = false;
				for(int i = 0; i < galleryurlselectionList.size(); i++){
					String currentGalleryUrl = galleryurlselectionList.get(i);
					if(null != currentGalleryUrl && currentGalleryUrl.equalsIgnoreCase(currentUrl)){
						containUrl = true;
						galleryurlselectionList.remove(i);
						i--;
					}
				}
				if(containUrl){
					imageManager.cacheResourceImage(new ImageWrapper(selectionImageView), R.drawable.btn_fullscreen_selection_unselected);
				}else {
					galleryurlselectionList.add(currentUrl);
					imageManager.cacheResourceImage(new ImageWrapper(selectionImageView), R.drawable.btn_fullscreen_selection_selected);
				}
			}
		});
		imageGalleryPhotoDialog = new ImageGalleryPhotoDialog.Builder(this, this).create();
		
		// Assigned after the click listener is built; the listeners only read it on later events,
		// once onCreate has finished.
		imageManager = IdolApplication.getImageLoader();
		
		viewPagerIndicator.setCount(galleryurlList.size());
		viewPagerIndicator.initViews();
		
		int currVersion = Build.VERSION.SDK_INT;
		for(int i = 0; i < galleryurlList.size(); i++){
			String imageUrl = galleryurlList.get(i);
			// The suffix test is case-sensitive, so "x.Gif" or a URL with a query after ".gif"
			// gets the still-image fragment.
			if(imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")){
				ImageGalleryPagerGif fragment = new ImageGalleryPagerGif();
				Bundle bundle = new Bundle();
				// The position stored here is what each fragment compares against
				// "currentPosition" in the selection broadcast, so it must equal the list index.
				bundle.putInt("currentPosition", i);
				bundle.putString("imageUrl", imageUrl);
				fragment.setArguments(bundle);
				pagerItemList.add(fragment);
			}else{
				ImageGalleryPager fragment = new ImageGalleryPager();
				Bundle bundle = new Bundle();
				bundle.putInt("currentPosition", i);
				bundle.putString("imageUrl", imageUrl);
				fragment.setArguments(bundle);
				pagerItemList.add(fragment);
			}
		}
		ViewpagerFragmentPagerAdapter viewPgerAdapter = new ViewpagerFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(viewPgerAdapter);
		// Keeping every page offscreen alive means no page view is destroyed while swiping, so
		// each ImageGalleryPager keeps the receiver it unregisters only in onDestroyView.
		mViewPager.setOffscreenPageLimit(galleryurlList.size());
		mViewPager.setCurrentItem(currentIndex);
		// currentIndex is already below the size, so the modulo leaves it unchanged. Example:
		// index 2 of 5 gives dot 2 and label "3/5".
		viewPagerIndicator.setCurrentPosition(currentIndex%galleryurlList.size());
		pageIndicatorTextView.setText(new StringBuilder().append(currentIndex+1).append("/").append(galleryurlList.size()).toString());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				viewPagerIndicator.setCurrentPosition(position%galleryurlList.size());
				int currTextViewPageIndicator = position%galleryurlList.size()+ 1;
				pageIndicatorTextView.setText(new StringBuilder().append(currTextViewPageIndicator).append("/").append(galleryurlList.size()).toString());
			
				// Syncs the toggle icon with whether the new page's URL is in the selection list,
				// using the same case-insensitive match as the click handler.
				if(from == FROM_EDIT){
					String currentUrl = galleryurlList.get(currentIndex);
					boolean containUrl = false;
					for(int i = 0; i < galleryurlselectionList.size(); i++){
						String currentGalleryUrl = galleryurlselectionList.get(i);
						if(null != currentGalleryUrl && currentGalleryUrl.equalsIgnoreCase(currentUrl)){
							containUrl = true;
						}
					}
					if(containUrl){
						imageManager.cacheResourceImage(new ImageWrapper(selectionImageView), R.drawable.btn_fullscreen_selection_selected);
					}else {
						imageManager.cacheResourceImage(new ImageWrapper(selectionImageView), R.drawable.btn_fullscreen_selection_unselected);
					}
				}
				
				// Triggers the image load in the fragment whose position matches.
				Intent intentbroadcast = new Intent();
				intentbroadcast.setAction("image_gallery_viewpager_on_page_selected");
				Bundle bundle = new Bundle();
				bundle.putInt("currentPosition", currentIndex);
				bundle.putString("imageUrl", galleryurlList.get(currentIndex));
				intentbroadcast.putExtras(bundle);
				context.sendBroadcast(intentbroadcast);
			}
		});
		
		downloadLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++downloadLinearLayout click>>>>");
				// Without a network connection the click does nothing.
				if(IdolUtil.checkNet(context)){
					String imageUrl = galleryurlList.get(currentIndex);
					Logger.LOG(TAG, ">>>>imageUrl ==" + imageUrl);
					Intent intent = new Intent();
					intent.setClass(context, DownloadPhotoService.class);
					Bundle bundle = new Bundle();
					bundle.putString("photoUrl", imageUrl);
					intent.putExtras(bundle);
					context.startService(intent);
					
				}
			}
		});
		
		handler.sendEmptyMessageDelayed(INIT_VIEWPAGER_FIRST_DATA, 400);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Unregisters the receiver that onCreate registered on this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageGalleryMainReceiver != null){
	    	unregisterReceiver(imageGalleryMainReceiver);
	    }
	}
	
	public ImageGallery() {
		super();
	}
	
	/**
	 * The photo-dialog path makes the overlay VISIBLE.
	 */
	public void setTransparentBgVisibility(int visibility){
		transparentLinearLayout.setVisibility(visibility);
	}
	
	/**
	 * Handles the three actions registered in onCreate; any other action falls through unhandled.
	 */
	class ImageGalleryMainReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("image_gallery_on_destory")){
				Logger.LOG(TAG, ">>>>ImageGalleryMainReceiver  IMAGE_GALLERY_ON_DESTORY>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_plan_star_edit_news_publish_photo_change");
				Bundle bundle = new Bundle();
				// Same payload the back key sends, so both ways of leaving return the current
				// selection.
				bundle.putStringArrayList("galleryurlList", galleryurlselectionList);
				intentBroadcast.putExtras(bundle);
				ImageGallery.this.context.sendBroadcast(intentBroadcast);
				
				ImageGallery.this.finish(); 
				
			}else if(intent.getAction().equals("image_gallery_need_photo_dialog")){
				// The dialog opens only if the image manager's file manager has a file for the URL
				// that exists on disk; otherwise the tap is ignored.
				if(galleryurlList != null && galleryurlList.size() > currentIndex){
					String url = galleryurlList.get(currentIndex);
					File file = imageManager.getFileManager().getFile(url);
					if (file != null && file.exists()) {
						String filePath = file.getAbsolutePath();
						imageGalleryPhotoDialog.setUrl(url);
						imageGalleryPhotoDialog.setFilePath(filePath);
						imageGalleryPhotoDialog.show();
						
						ImageGallery.this.setTransparentBgVisibility(View.VISIBLE);
					}
				}
			}else if(intent.getAction().equals("activity_finish")){
				ImageGallery.this.finish();
			}
		}
	}
	
	/**
	 * Back sends the selection list and finishes; menu is consumed and ignored; every other key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("main_plan_star_edit_news_publish_photo_change");
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("galleryurlList", galleryurlselectionList);
			intentBroadcast.putExtras(bundle);
			context.sendBroadcast(intentBroadcast);
			finish(); 
			
			System.gc();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 监听菜单键
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}
	
	 /**
	  * Serves the fragments prebuilt in onCreate by index.
	  */
	 public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

			public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public int getCount() {
				return pagerItemList.size();
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				// A position beyond the list falls back to the first fragment instead of throwing.
				if(position < pagerItemList.size()){
					fragment=pagerItemList.get(position);
				}else {
					fragment = pagerItemList.get(0);
				}
				return fragment;
			}

		    @Override
		    public void destroyItem(ViewGroup container, int position, Object object) {
		    	FragmentManager manager = ((Fragment) object).getFragmentManager();
		        FragmentTransaction trans = manager.beginTransaction();
		        trans.remove((Fragment) object);
		        trans.commit();
		        super.destroyItem(container, position, object);
		    }

		    
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
}
