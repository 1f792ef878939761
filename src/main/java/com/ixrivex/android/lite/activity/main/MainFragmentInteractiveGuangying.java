/*
 * Shows a photo wall for one star id as two swipeable pages, latest and hot, with a tab strip kept
 * in step with a ViewPager. onCreateView reads the "starid" and "from" arguments, builds the views
 * and dialogs, and builds the two page fragments; onViewCreated then registers a broadcast
 * receiver and wires the pager and tabs, and onDestroyView unregisters that receiver. Broadcasts
 * carrying a photo "_id" open either the more-actions dialog or the report dialog over a dimming
 * overlay. Camera or gallery results pass through onActivityResult, which turns the image into a
 * small bitmap, caches it under "uploadPhotoBitmap" and opens the publish screen with the photo
 * path.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ScrollableTabView;
import com.ixrivex.android.util.view.ScrollingTabsAdapter;

import java.util.ArrayList;

/** 
 * 互动光影 
*/  
public class MainFragmentInteractiveGuangying extends Fragment{
	private static final String TAG = "MainFragmentInteractiveGuangying";
	private Context context = null;
	private View mView;
	private LinearLayout titlebarLinearLayout;
	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView slidemenuTextView;
	private TextView titleTextView;
	private LinearLayout rankLinearLayout;
	private LinearLayout publishLinearLayout;
	private RelativeLayout viewpagerTitleRelativeLayout;	
	private RelativeLayout scrollableTabViewBottomRelativeLayout;
	private ScrollableTabView scrollableTabView;
	private ScrollingTabsAdapter scrollingTabsAdapter;
	private ViewPager mPager;
	
	private LinearLayout transparentLinearLayout = null; //背景遮罩布局
	private int starid;
	private ImageManager imageManager;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Values for the "from" argument: FROM_MAIN_TAB hides the title bar, NOT_FROM_MAIN_TAB shows
	 * it, and any other value, including a missing key read as 0, also shows it.
	 */
	public static final int FROM_MAIN_TAB = 10070;
	public static final int NOT_FROM_MAIN_TAB = 10071;
	private int from;
	
	private MainFragmentInteractiveGuangyingPublishPhotoDialog mainInteractiveLightwallPublishPhotoDialog;
	private MainFragmentInteractiveGuangyingButtonMoreDialog mainFragmentInteractiveGuangyingButtonMoreDialog;
	private MainFragmentInteractiveGuangyingButtonMoreReportDialog mainFragmentInteractiveGuangyingButtonMoreReportDialog;
	/**
	 * Request codes that onActivityResult switches on; REQUEST_CAPTURE_IMAGE reads cameraFilePath,
	 * REQUEST_CHOOSE reads the returned Intent.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1001;
	public static final int REQUEST_CHOOSE = 1002;
	private String cameraFilePath;
	/**
	 * Decides what the publish button does: false opens the publish screen straight away, true
	 * shows the photo-source dialog instead.
	 */
	private boolean needToGetPhoto = false;
	private String photoPath;
	/**
	 * Set to true once a result photo is processed and passed to the publish screen; nothing in
	 * this class sets it back to false.
	 */
	private boolean hasGetPhoto = false;
	private ArrayList<String> dataArrayList = new ArrayList<String>();
	/**
	 * Pager indexes that match the order pages are added to pagerItemList and tab titles to
	 * dataArrayList.
	 */
	private static final int LIGHTWALL_LATEST_FRAGMENT = 0; 
	private static final int LIGHTWALL_HOT_FRAGMENT = 1;
	
	/**
	 * Backs the pager adapter's count and items and the first and last page checks; index 0 holds
	 * the latest page and index 1 the hot page.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	
	private InteractiveMainReceiver interactiveMainReceiver;
	
	public MainFragmentInteractiveGuangying() {
		
	}  
	
	/**
	 * Callers pass "starid" and "from" in args; both are read in onCreateView, and a missing key
	 * reads as 0.
	 */
	public static MainFragmentInteractiveGuangying newInstance(Bundle args) {    
		MainFragmentInteractiveGuangying fragment = new MainFragmentInteractiveGuangying();    
		fragment.setArguments(args);    
		return fragment;  
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		// Uses the application context, which lives past this fragment; that is why the receiver
		// must be unregistered and why each startActivity below sets FLAG_ACTIVITY_NEW_TASK.
		context = getActivity().getApplicationContext();
		
		mView = inflater.inflate(R.layout.main_fragment_tab_interactive_lightwall, null);        
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();			
		density = dm.density;
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		
		 /**imageLoader 图片加载**/
	     imageManager = IdolApplication.getImageLoader();
		
		titlebarLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_titlebar);
		titlebarRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_return);
		slidemenuTextView = (TextView)mView.findViewById(R.id.tv_slidemenu);
		titleTextView = (TextView)mView.findViewById(R.id.tv_title);
		rankLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_rank);
		publishLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_publish);
		viewpagerTitleRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_viewpager_title);
		scrollableTabViewBottomRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_scrollabletabview_bottom);
		scrollableTabView = (ScrollableTabView)mView.findViewById(R.id.scrollabletabview);
		mPager = (ViewPager)mView.findViewById(R.id.viewpager);
		transparentLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_transparent);
		
		// Each dialog is given this fragment along with the activity, so dialog code can call the
		// public methods here.
		mainInteractiveLightwallPublishPhotoDialog = new MainFragmentInteractiveGuangyingPublishPhotoDialog.Builder(getActivity(),this).create();
		mainFragmentInteractiveGuangyingButtonMoreDialog = new MainFragmentInteractiveGuangyingButtonMoreDialog.Builder(getActivity(),this).create();
		mainFragmentInteractiveGuangyingButtonMoreReportDialog = new MainFragmentInteractiveGuangyingButtonMoreReportDialog.Builder(getActivity(),this).create();
		
		// starid must be read before the page bundles are built further down, since each page
		// copies it; with no arguments it stays 0 and the title bar is shown.
		if(getArguments() != null){
			Logger.LOG(TAG, ">>>>>>getArguments() != null>>>>>");
			starid = getArguments().getInt("starid");  
			from = getArguments().getInt("from");
			Logger.LOG(TAG, ">>>>>>from ==" + from);
			Logger.LOG(TAG, ">>>>>>from ==" + from);
			if(from == FROM_MAIN_TAB){
				Logger.LOG(TAG, ">>>>>>====从粉丝墙Tab跳转>>>>>>>");
				titlebarLinearLayout.setVisibility(View.GONE);
			}else if(from == NOT_FROM_MAIN_TAB){
				Logger.LOG(TAG, ">>>>>>====非粉丝墙Tab跳转>>>>>>>");
				titlebarLinearLayout.setVisibility(View.VISIBLE);		
			}else{
				Logger.LOG(TAG, ">>>>>>====from error>>>>>>>");
				titlebarLinearLayout.setVisibility(View.VISIBLE);
			}
		}else{
			Logger.LOG(TAG, ">>>>>>getArguments() == null>>>>>");
			titlebarLinearLayout.setVisibility(View.VISIBLE);
		}
		
		rankLinearLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				Logger.LOG(TAG, ">>>>>>rankLinearLayout onClick>>>>>");
				Intent intent = new Intent();
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				intent.setClass(context, MainFragmentInteractiveGuangyingRankActivity.class);	
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				intent.putExtras(bundle);
				context.startActivity(intent);		
			}
		});
		
		publishLinearLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>publishLinearLayout onClick>>>>>");
				
				// In the direct path the publish screen gets only starid, with no photoPath or
				// hasGetPhoto extras.
				if(!needToGetPhoto){
					Logger.LOG(TAG, ">>>>>>>不需要选择图片>>>>>");
					
					Intent intent = new Intent();
					intent.setClass(context, MainInteractiveGuangyingPublish.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					intent.putExtras(bundle);
					context.startActivity(intent);	
				}else{
					Logger.LOG(TAG, ">>>>>>>需要选择图片>>>>>");
					// The overlay is shown before the dialog so the page behind it is dimmed while
					// the dialog is open.
					setTransparentBgVisibility(View.VISIBLE);
					mainInteractiveLightwallPublishPhotoDialog.show();
				}
				
			}
		});
		
		// Both pages are the same fragment class told apart by "guangyingPagerType", and each gets
		// the same starid.
		Bundle argsLatest = new Bundle();
		argsLatest.putInt("starid", starid);
		argsLatest.putInt("guangyingPagerType", MainFragmentInteractiveGuangyingPager.GUANGYING_PAGER_LATEST);
		MainFragmentInteractiveGuangyingPager mainFragmentInteractiveLightwallPagerLatest = MainFragmentInteractiveGuangyingPager.newInstance(argsLatest);
		
		Bundle argsHot = new Bundle();
		argsHot.putInt("starid", starid);
		argsHot.putInt("guangyingPagerType", MainFragmentInteractiveGuangyingPager.GUANGYING_PAGER_HOT);
		MainFragmentInteractiveGuangyingPager mainFragmentInteractiveLightwallPagerHot = MainFragmentInteractiveGuangyingPager.newInstance(argsHot);
		
		// onCreateView can run again for the same fragment instance after its view is destroyed;
		// clearing first keeps the list at two pages instead of growing to four.
		pagerItemList.clear();
		pagerItemList.add(mainFragmentInteractiveLightwallPagerLatest);
		pagerItemList.add(mainFragmentInteractiveLightwallPagerHot);
		
		return mView;
	}

     
    @Override  
    public void onViewCreated(View view, Bundle savedInstanceState){  
        super.onViewCreated(view, savedInstanceState);
        Logger.LOG(TAG, ">>>>onViewCreated>>>>");
        
        /**照片墙弹出菜单广播**/
        IntentFilter interactiveMainIntentFilter = new IntentFilter();
        interactiveMainIntentFilter.addAction("tab_interactive_pohoto_wall_show_popup_menu");
        interactiveMainIntentFilter.addAction("tab_interactive_pohoto_wall_show_report_popup_menu");
        
        interactiveMainReceiver = new InteractiveMainReceiver();  
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view it updates.
        context.registerReceiver(interactiveMainReceiver,interactiveMainIntentFilter);     
        
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));		
		mPager.setCurrentItem(LIGHTWALL_LATEST_FRAGMENT);
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		// Cleared for the same reason as pagerItemList, so a rebuilt view does not get four tab
		// titles; titles are added in page order, latest then hot.
		dataArrayList.clear();
		
		dataArrayList.add("最新");		
		dataArrayList.add("最热");
		initScrollableTabs(mPager,dataArrayList);       
    
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// The return button sends a broadcast instead of closing anything itself; whatever listens
    	// for that action decides what to close.
    	actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_fragment_interactive_guangying_activity_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});
    }
    
    @Override 
    public void onDestroyView() {
    	super.onDestroyView();
    	Logger.LOG(TAG, ">>>>onDestroyView>>>>");
    	// unregisterReceiver throws if the receiver is not registered, so the exception is caught;
    	// nulling the field stops a second unregister on a later onDestroyView.
    	try{
    		if(interactiveMainReceiver != null){
    			context.unregisterReceiver(interactiveMainReceiver);
    			interactiveMainReceiver = null;
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void onDestroy() { 
    	super.onDestroy();
    	Logger.LOG(TAG, ">>>>onDestroy>>>>");
    }
    
    /**
     * Both actions work the same way: read "_id" from the extras, dim the background, give starid
     * and the photo id to the matching dialog, and show it. A broadcast without extras only logs.
     */
    class InteractiveMainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("tab_interactive_pohoto_wall_show_popup_menu")){				
				 Bundle bundle = intent.getExtras();
				 if(bundle != null){
					 String _id = bundle.getString("_id");
					 Logger.LOG(TAG, ">>>>_id ==" + _id);
					 setTransparentBgVisibility(View.VISIBLE);
					 mainFragmentInteractiveGuangyingButtonMoreDialog.setStarid(starid);
					 mainFragmentInteractiveGuangyingButtonMoreDialog.setPhotoId(_id);
					 mainFragmentInteractiveGuangyingButtonMoreDialog.show();
				 }else{
					 Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
				 }
			}else if(intent.getAction().equalsIgnoreCase("tab_interactive_pohoto_wall_show_report_popup_menu")){				
				 Bundle bundle = intent.getExtras();
				 if(bundle != null){
					 String _id = bundle.getString("_id");
					 Logger.LOG(TAG, ">>>>_id ==" + _id);
					 setTransparentBgVisibility(View.VISIBLE);
					 mainFragmentInteractiveGuangyingButtonMoreReportDialog.setStarid(starid);
					 mainFragmentInteractiveGuangyingButtonMoreReportDialog.setPhotoId(_id);
					 mainFragmentInteractiveGuangyingButtonMoreReportDialog.show();
				 }else{
					 Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
				 }
			}
		
		}
	} 
    
    
    
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        FragmentActivity activity = getActivity();
        Logger.LOG(TAG, ">>>>onActivityResult>>>>");
        // Other request codes fall through and nothing happens.
        switch (requestCode) {
		case REQUEST_CAPTURE_IMAGE:
			if(resultCode == activity.RESULT_OK){
				// If no camera path was stored through setCameraPhtoPath, a successful capture is
				// ignored.
				if(cameraFilePath != null){
					  photoPath = cameraFilePath;
					  
					  try {
							// The same steps run in the gallery file branch below: decode a
							// thumbnail, rotate it by the EXIF angle, cut and scale it, cache it,
							// then launch the publish screen.
							Bitmap uploadPhotoBitmap =  ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
							int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
							Logger.LOG(this, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
							Matrix matrix = new Matrix();
							// Rotating by the EXIF angle turns the photo upright; createBitmap
							// applies the matrix and its filter flag smooths the result.
							matrix.setRotate(exifRotateDegree);			
							if(uploadPhotoBitmap != null){
								uploadPhotoBitmap = Bitmap.createBitmap(uploadPhotoBitmap, 0, 0, uploadPhotoBitmap.getWidth(), uploadPhotoBitmap.getHeight(), matrix, true);
							}
							if(uploadPhotoBitmap != null){
								// The target width is 90 density-independent pixels, for example
								// 180 px at density 2.0 or 270 px at density 3.0.
								int scaleWidth = (int)(90 * density);
								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);
								Bitmap cutBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
								uploadPhotoBitmap = ImageUtil.matrixScaleWidth(cutBitmap, scaleWidth);
								int photoWidth = uploadPhotoBitmap.getWidth();
								int photoHeight = uploadPhotoBitmap.getHeight();
								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								// The publish screen gets only the path and a flag in its extras;
								// the bitmap itself travels through the image manager under this
								// fixed key, which all three result paths share.
								imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);
								
								hasGetPhoto = true;
								
								Intent intent = new Intent();
								intent.setClass(context, MainInteractiveGuangyingPublish.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
								Bundle bundle = new Bundle();
								bundle.putInt("starid", starid);	
								bundle.putString("photoPath", photoPath);
								bundle.putBoolean("hasGetPhoto", hasGetPhoto);
								intent.putExtras(bundle);		
								context.startActivity(intent);	
								
							}		
						} catch (Exception e) {
							e.printStackTrace();
						}			
				}
								
			}
			break;
		case REQUEST_CHOOSE:
			if(resultCode == activity.RESULT_OK){
				if(data != null){
					Bitmap uploadPhotoBitmap = null;
					// A gallery pick usually returns a content URI, which is turned into a file
					// path so the same thumbnail and EXIF steps can run on it.
					Uri guangyingUri = data.getData();
					if(guangyingUri != null){ 
						photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, guangyingUri);
						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
						try {
							uploadPhotoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
							int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
							Logger.LOG(this, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
							Matrix matrix = new Matrix();
							matrix.setRotate(exifRotateDegree);			
							if(uploadPhotoBitmap != null){
								uploadPhotoBitmap = Bitmap.createBitmap(uploadPhotoBitmap, 0, 0, uploadPhotoBitmap.getWidth(), uploadPhotoBitmap.getHeight(), matrix, true);
							}
							if(uploadPhotoBitmap != null){
								int scaleWidth = (int)(90 * density);
								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);
								Bitmap cutBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
								uploadPhotoBitmap = ImageUtil.matrixScaleWidth(cutBitmap, scaleWidth);
								int photoWidth = uploadPhotoBitmap.getWidth();
								int photoHeight = uploadPhotoBitmap.getHeight();
								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);	
								
								hasGetPhoto = true;
								
								Intent intent = new Intent();
								intent.setClass(context, MainInteractiveGuangyingPublish.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
								Bundle bundle = new Bundle();
								bundle.putInt("starid", starid);	
								bundle.putString("photoPath", photoPath);
								bundle.putBoolean("hasGetPhoto", hasGetPhoto);
								intent.putExtras(bundle);		
								context.startActivity(intent);	
								
							}		
						} catch (Exception e) {
							e.printStackTrace();
						}				
					}else{
						// With no URI, the bitmap may come back inline under the "data" extra;
						// there is no file to read EXIF from, so no rotation is applied.
						Bundle bundle = data.getExtras();  
						if(bundle != null){  
							uploadPhotoBitmap = bundle.getParcelable("data");
							if(uploadPhotoBitmap != null){
								int scaleWidth = (int)(90 * density);
								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);
								Bitmap cutBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
								uploadPhotoBitmap = ImageUtil.matrixScaleWidth(cutBitmap, scaleWidth);
								int photoWidth = uploadPhotoBitmap.getWidth();
								int photoHeight = uploadPhotoBitmap.getHeight();
								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								// The inline bitmap is saved to disk under a name with a random
								// suffix in the configured publish folder, so the publish screen
								// still receives a file path like the other branches.
								photoPath = BitmapUtil.getInstance(context).saveBitmap("lightwall_photo_path_" + RandomNumUtil.random7(), IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH, uploadPhotoBitmap);
								Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
								imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);
								
								hasGetPhoto = true;
								
								Intent intent = new Intent();
								intent.setClass(context, MainInteractiveGuangyingPublish.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
								Bundle bundleNew = new Bundle();
								bundleNew.putInt("starid", starid);	
								bundleNew.putString("photoPath", photoPath);
								bundleNew.putBoolean("hasGetPhoto", hasGetPhoto);
								intent.putExtras(bundleNew);		
								context.startActivity(intent);	
								
							}
						}  
						
					}
				}else{
					Logger.LOG(TAG, ">>>>图库 data == null>>>>");
				}
			}
			break;
		}
    }
    
    /**
     * Shows or hides the dimming overlay; the code in this class only makes it visible, so hiding
     * it is left to outside callers.
     */
    public void setTransparentBgVisibility(int visibility){
    	transparentLinearLayout.setVisibility(visibility);
    }
    
    /**
     * Stores the path a camera capture will write to; it must be called before the
     * REQUEST_CAPTURE_IMAGE result arrives, or that result is ignored.
     */
    public void setCameraPhtoPath(String photoPath){    
    	 cameraFilePath = photoPath;
    }
    public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {
		
		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			
			// Returns 2 once onCreateView has filled the list.
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position past the end of the list falls back to page 0 instead of throwing.
			if(position < pagerItemList.size()){
				fragment = pagerItemList.get(position);
			}else{
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}
		
	}
    
    
    /**
     * Reports whether the pager is on its first page; a null list or pager also counts as first.
     * For example, current item 0 gives true and current item 1 gives false.
     */
    public boolean pagerItemFirst(){
		boolean isFirst = false;
		if(pagerItemList == null || mPager == null){	
			isFirst = true; //pager为空也算第一个.
		}else{
			Logger.LOG(TAG, ">>>>pagerItemFirst: " + mPager.getCurrentItem() + ", pagerItemList " + pagerItemList.size());
			if(mPager.getCurrentItem() == 0){		
				isFirst = true;		
			}else{
				isFirst = false;
			}
		}
		return isFirst;
	}
	
	/**
	 * Reports whether the pager is on its last page, checked against list size minus one; with the
	 * two pages, item 1 gives true. An empty list gives -1, so item 0 returns false.
	 */
	public boolean pagerItemEnd(){
		boolean isEnd = false;
		if(pagerItemList == null || mPager == null){
			isEnd = true; //pager为空也算最后一个.
		}else{
			Logger.LOG(TAG, ">>>>pagerItemEnd: " + mPager.getCurrentItem() + ", pagerItemList " + pagerItemList.size());
			if(mPager.getCurrentItem() != pagerItemList.size() - 1){		
				isEnd = false;		
			}else{
				isEnd = true;
			}
		}
		return isEnd;
	}
	
	/**
	 * The tab adapter takes its labels from dataArrayList, and setViewPage links tab taps to the
	 * pager, so the label order must match the page order.
	 */
	private void initScrollableTabs(ViewPager mViewPager,ArrayList<String> dataArrayList) {
		scrollingTabsAdapter = new ScrollingTabsAdapter(getActivity(),dataArrayList);
		scrollableTabView.setAdapter(scrollingTabsAdapter);
		scrollableTabView.setViewPage(mViewPager);
	}
	
	/**
	 * Only page selection is handled; the two scroll callbacks are empty.
	 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			
			Logger.LOG(TAG, ">>>>>>position ==" + position);
			Intent intentBroadcast = new Intent();
		    // The new position goes out as a broadcast under "position", so other components can
		    // react to page changes.
		    intentBroadcast.setAction("fanswall_on_tab_fanswall_mainpage_selected");
		    Bundle bundle = new Bundle();
		    bundle.putInt("position", position);
		    intentBroadcast.putExtras(bundle);
		    context.sendBroadcast(intentBroadcast);
			
			// Selecting the tab here keeps the tab highlight in step when the page is changed by
			// swiping rather than by tapping a tab.
			if(scrollableTabView != null){
				scrollableTabView.selectTab(position);
			}
			
		}

	}
	
	
	
}
