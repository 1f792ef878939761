package com.ixrivex.android.lite.activity.main;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Adapter for the light wall items of the interactive tab.
 */
public class MainFragmentInteractiveGuangyingPagerItemAdapter extends BaseAdapter {



	private static final String TAG = "MainFragmentInteractiveGuangyingPagerItemAdapter";

	private Context context;
	private int starid;
	private String sysTime;
	private RestHttpUtil restHttpUtil;
	private ImageManager imageManager;
	private String channelId;
	private String imei;
	private String mac;
 
	private float density;//屏幕密度
	private int deviceWidth;//屏幕宽度 px 
	private int deviceHeight;//屏幕高度 px 
	
	private final static int ON_GUANGYING_DETAIL = 10071;
	
	private int leftPadding;//light wall的左padding=7dp
	private int rightPadding;//light wall的右padding=7dp
	private int topPadding;//light wall的顶padding=7dp
	private int bottomPadding;//light wall的底padding=7dp
	
 
	private InteractiveAdapterReceiver interactiveAdapterReceiver;
	
	class InteractiveAdapterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		 

			// This string must match the action added to the filter in the constructor exactly.
			// For that action the receiver only logs.
			if (intent.getAction().equals(
					"tab_interactive_pohoto_wall_item_publish_animation")) {
			 
				Logger.LOG(TAG,
						">>>>tab_interactive_pohoto_wall_item_publish_animation>>>>");
			 
				
			}

		}

	}
	
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
	private ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList = new ArrayList<RelativeLayout>();
	
	 
	/**
	 * Messages posted here reach doHandlerStuff() on the handler's thread.
	 */
	myHandler handler = new myHandler(this);

	private static class myHandler extends
			WeakReferenceHandler<MainFragmentInteractiveGuangyingPagerItemAdapter> {

		public myHandler(
				MainFragmentInteractiveGuangyingPagerItemAdapter mainFragmentInteractiveGuangyingPagerItemAdapter) {
			super(mainFragmentInteractiveGuangyingPagerItemAdapter);

		}

		@Override
		public void handleMessage(
				MainFragmentInteractiveGuangyingPagerItemAdapter mainFragmentInteractiveGuangyingPagerItemAdapter,
				Message msg) {

			mainFragmentInteractiveGuangyingPagerItemAdapter
					.doHandlerStuff(msg);

		}

	}
	
	
	

 
	
	public ArrayList<LinearLayout> getLightwallPreLinearLayoutArrayList() {
		return lightwallPreLinearLayoutArrayList;
	}

	public void setLightwallPreLinearLayoutArrayList(
			ArrayList<LinearLayout> lightwallPreLinearLayoutArrayList) {
		this.lightwallPreLinearLayoutArrayList = lightwallPreLinearLayoutArrayList;
	}

	public ArrayList<RelativeLayout> getLightwallRealRelativeLayoutArrayList() {
		return lightwallRealRelativeLayoutArrayList;
	}

	public void setLightwallRealRelativeLayoutArrayList(
			ArrayList<RelativeLayout> lightwallRealRelativeLayoutArrayList) {
		this.lightwallRealRelativeLayoutArrayList = lightwallRealRelativeLayoutArrayList;
	}

	private boolean isBusy;//判断是不是在更新data数据
	
	private View animationView; 
	
 
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
 
 
	
	private FrameLayout lightWallFrameLayout;
	
	private final int DOUBLE_TAP_TIMEOUT = 450; 
 
	 private MotionEvent mPreviousDownEvent;  
	 private MotionEvent mPreviousUpEvent;
	 private boolean onDoubleTap = false; 
	 private boolean onActionMove = false;
	 
	 private int motionEventcount = 0;
	
	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public ArrayList<StarLightWallItem> getStarInteractiveListItemArrayList() {
		return starInteractiveListItemArrayList;
	}

	/**
	 * This replaces the backing list by reference, and null is accepted. Call
	 * notifyDataSetChanged() afterwards so the list redraws.
	 */
	public void setStarInteractiveListItemArrayList(
			ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
	}

	private static final int ANIMATINO_SET_TIME = 1000;
	
	 

	public MainFragmentInteractiveGuangyingPagerItemAdapter(Context context,
															int starid, String sysTime,
															ArrayList<StarLightWallItem> starInteractiveListItemArrayList) {

		this.context = context;
		this.starid = starid;
		this.sysTime = sysTime;
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
		this.restHttpUtil = RestHttpUtil.getInstance(this.context);
		this.imageManager = IdolApplication.getImageLoader();
		channelId = IdolUtil.getChanelId(this.context);
		imei = IdolUtil.getIMEI(this.context);
		mac = IdolUtil.getMac(this.context);

		Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
		Logger.LOG(TAG, ">>>>>imei ==" + imei);
		Logger.LOG(TAG, ">>>>>mac ==" + mac);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;//屏幕密度
		
		 deviceWidth = display.getWidth();
		 deviceHeight = display.getHeight();
		 
		 Logger.LOG(TAG, ">>>>>density ==" + density);
		 Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth); 
		 Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		 
		 IntentFilter interactiveAdapterIntentFilter = new IntentFilter();
		 interactiveAdapterIntentFilter.addAction("tab_interactive_pohoto_wall_item_publish_animation");
		
		 
		 interactiveAdapterReceiver = new InteractiveAdapterReceiver();
		 
		 
		 
		 // The registration lasts for the adapter's lifetime. The owner must call
		 // unregisterReceiver() when done. Otherwise the context keeps the receiver alive, and
		 // with it this adapter, because the receiver is a non-static inner class.
		 context.registerReceiver(interactiveAdapterReceiver,
				 interactiveAdapterIntentFilter);
		 
		// This converts 7dp to pixels and truncates the result. Density 1.5 gives 10 (from 10.5),
		// and density 3.0 gives 21.
		leftPadding = (int)(density*7);
		rightPadding = (int)(density*7);
		topPadding = (int)(density*7); 
		bottomPadding = (int)(density*7);
		
		Logger.LOG(TAG, ">>>>>leftPadding ==" + leftPadding); 
		Logger.LOG(TAG, ">>>>>rightPadding ==" + rightPadding);  
		Logger.LOG(TAG, ">>>>>topPadding ==" + topPadding); 
		Logger.LOG(TAG, ">>>>>bottomPadding ==" + bottomPadding);  

	}


	//on_guangying_detail
	public void doHandlerStuff(Message msg) {
		 
		Logger.LOG(TAG, ">>>>>>====doHandlerStuff>>>>>>");
		
		switch (msg.what) {
		case ON_GUANGYING_DETAIL:

			Logger.LOG(TAG, ">>>>>>====on_guangying_detail>>>>>>");
			
			// A tap that turned into a move or a double tap must not open the gallery. These early
			// returns leave motionEventcount unchanged; it is reset only after the gallery has
			// been started.
			if(onActionMove)
				return;
			
			Logger.LOG(TAG, ">>>>>>====~onActionMove>>>>>>");
			
			if(onDoubleTap)
				return;
			
			Logger.LOG(TAG, ">>>>>>====~onDoubleTap>>>>>>");
		
			
			String nickname = (String) msg.getData().getString("nickname");
			String galleryurl = (String) msg.getData().getString("galleryurl");
			
			// The gallery gets one-element lists, so currentIndex must stay 0.
			ArrayList<String> authorNameList = new ArrayList<String>();
	        
	        ArrayList<String> galleryurlList = new ArrayList<String>();
			
			
			authorNameList.add(nickname);
			
			
			galleryurlList.add(galleryurl);
			
			Intent intentImageGallery = new Intent();
			// The context may not be an Activity, and startActivity from a non-Activity context
			// throws without this flag.
			intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentImageGallery.setClass(context, ImageGallery.class);
			intentImageGallery.putStringArrayListExtra("authorNameList",
					authorNameList);

			intentImageGallery.putStringArrayListExtra("galleryurlList",
					galleryurlList);

			intentImageGallery.putExtra("currentIndex", 0);
			context.startActivity(intentImageGallery);
			
			
			
			motionEventcount = 0;
			
			break;
		default:
			break;
		}
	}

 
	
 
 
  
 

 
	public void unregisterReceiver() {

		try {


			// Unregistering a receiver that is not registered throws IllegalArgumentException. It
			// is caught and only printed, so repeated cleanup calls are harmless.
			context.unregisterReceiver(interactiveAdapterReceiver);
		 

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
 
 
	@Override
	public int getCount() {

		// A null list counts as empty.
		return starInteractiveListItemArrayList != null ? starInteractiveListItemArrayList.size() : 0;
	}

	 

	@Override
	public Object getItem(int position) {

		// A null list or a position past the end returns null instead of throwing.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position)
				: null;
	}

	 

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they stop identifying an item once the list changes.
		return position;
	}

	
	@Override
	public int getItemViewType(int position) {

		// A null list or a position past the end falls back to BaseAdapter's default type, 0.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position)
				.getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {

		// Android requires getItemViewType to return a value from 0 to 2 when this count is 3. An
		// item whose getItemType() falls outside that range makes the list fail when it recycles
		// views.
		return 3;
	}

	 

}
