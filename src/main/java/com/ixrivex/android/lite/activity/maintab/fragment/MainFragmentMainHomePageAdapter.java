/*
 * Feeds a ListView with eight row layouts, one for each getItemType value from 0 to 7: a next-plan
 * card, photo posts, video posts and news posts in five layouts. getView inflates a layout only
 * when ListView hands it no recycled view, keeps that view's widgets in a holder stored as the
 * view tag, and on every call rebinds text, images and click listeners for the item at that
 * position. Images go through the shared ImageManager, either as a URL tag that the loader reads
 * or as a placeholder drawable. Relative times are computed against the server time string in
 * sysTime, and the type-0 card reads only element 0 of the separate plan list. The constructor
 * registers a BroadcastReceiver on the given context that copies new counters into matching news
 * items and redraws the list; it stays registered until unregisterReceiver is called.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.HomePageMainFollowStarPlanNext;
import com.ixrivex.android.apis.bean.HomePageMainListItem;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.apis.bean.StarPlanPhoto;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainLiveDetail;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.activity.main.MainPlanDetail;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhoto;
import com.ixrivex.android.lite.activity.main.MainPlanDetailPhotoAlbum;
import com.ixrivex.android.lite.activity.main.MainPlanDetailVideo;
import com.ixrivex.android.lite.activity.main.MainPlanStarNews;
import com.ixrivex.android.lite.activity.main.MainPlanStarVideo;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;

import java.util.ArrayList;

/**
 * Relies on ListView keeping one recycle pool per view type: getView casts convertView.getTag() to
 * the holder class of the requested type, so getItemViewType and the switch in getView must agree
 * on which number means which layout.
 */
public class MainFragmentMainHomePageAdapter extends BaseAdapter {
	
	private static final String TAG = "MainFragmentMainHomePageAdapter";
    
    /**
     * Read once in the constructor and used only to size thumbnail requests at 75 * density
     * pixels, so at density 2.0 each thumbnail is asked for at 150 by 150 and at 1.5 the int cast
     * gives 112 rather than 112.5.
     */
    private float density;
	private int deviceWidth;
	private int deviceHeight;
    /**
     * Used to inflate layouts, resolve resources and start activities, and it is also the context
     * the receiver is registered on, so unregisterReceiver must run against this same object.
     */
    private Context context = null;
    /**
     * Passed unchanged as the second argument of every loader.load call in getView; setBusy is the
     * only code that changes it.
     */
    private boolean isBusy;
    /**
     * Fetched once from IdolApplication; every avatar, thumbnail and cover in every row is set
     * through this instance.
     */
    private ImageManager imageManager;
    /**
     * Rows in display order. The constructor overwrites this empty list with the caller's
     * reference, so it can be null, and the caller, getView and the receiver all work on the same
     * item objects rather than on a copy.
     */
    private ArrayList<HomePageMainListItem> homePageMainListItemArrayList = new ArrayList<HomePageMainListItem>();
    /**
     * Source of the type-0 card; only element 0 is ever read, and it stays null until
     * setHomePageMainstarPlanListItemArrayList is called, in which case the card binds nothing.
     */
    private ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList;
    
    /**
     * Created and registered in the constructor; unregisterReceiver removes it from context.
     */
    private MainPageAdapterReceiver mainPageAdapterReceiver;
    /**
     * Server time as a decimal string and the reference point for every relative time label; null,
     * empty or the literal text "null" (in any case) leaves post time labels blank and the plan
     * time label unset.
     */
    private String sysTime;

    public boolean isBusy() {
        return this.isBusy;
    }
    /**
     * A change affects only load calls made after it, because the boolean is copied into each call
     * when a row is bound.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public String getSysTime() {
		return sysTime;
	}
	/**
	 * Stores the value without notifying the list, so labels already on screen keep the old
	 * reference time until their rows are bound again.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public ArrayList<HomePageMainFollowStarPlanNext> getHomePageMainstarPlanListItemArrayList() {
		return homePageMainstarPlanListItemArrayList;
	}
	/**
	 * Keeps the caller's reference as is; the type-0 card reads element 0 on its next bind, and
	 * nothing here starts that bind.
	 */
	public void setHomePageMainstarPlanListItemArrayList(
			ArrayList<HomePageMainFollowStarPlanNext> homePageMainstarPlanListItemArrayList) {
		this.homePageMainstarPlanListItemArrayList = homePageMainstarPlanListItemArrayList;
	}
	public ArrayList<HomePageMainListItem> getHomePageMainListItemArrayList() {
		return homePageMainListItemArrayList;
	}
	/**
	 * Replaces the list used by getCount, getView and the receiver without calling
	 * notifyDataSetChanged; the owner has to notify for the ListView to pick up the new rows.
	 */
	public void setHomePageMainListItemArrayList(
			ArrayList<HomePageMainListItem> homePageMainListItemArrayList) {
		this.homePageMainListItemArrayList = homePageMainListItemArrayList;
	}

    /**
     * Each construction adds one receiver registration on context, so every instance needs a
     * matching unregisterReceiver call before context goes away.
     */
    public MainFragmentMainHomePageAdapter(Context context, ArrayList<HomePageMainListItem> homePageMainListItemArrayList) {
        this.context = context;
        this.homePageMainListItemArrayList = homePageMainListItemArrayList;
        // The loader is global to the application, so image requests from this adapter share its
        // cache and queue with the rest of the app.
        this.imageManager = IdolApplication.getImageLoader();
        
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// getMetrics fills dm with the current metrics; only density comes from it, while width
		// and height below are read from the Display directly.
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		// Both dimensions are pixel values taken at construction and not refreshed on rotation.
		deviceWidth= display.getWidth();
		deviceHeight = display.getHeight();
		
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
		
		 // The filter accepts a single action string, and onReceive compares the action to the
		 // same string before doing anything.
		 IntentFilter mainPageAdapterIntentFilter = new IntentFilter();
    	 mainPageAdapterIntentFilter.addAction("update_main_home_page_news_data");
    	 mainPageAdapterReceiver = new MainPageAdapterReceiver();
    	 // Registered without a Handler, so onReceive runs on the main thread, which is what
    	 // allows it to mutate the list and call notifyDataSetChanged directly.
    	 this.context.registerReceiver(mainPageAdapterReceiver, mainPageAdapterIntentFilter);
		
    }
    /**
     * Android throws IllegalArgumentException when the receiver is not registered; the catch turns
     * a second call, or a call after the context dropped its registrations, into a printed stack
     * trace.
     */
    public void unregisterReceiver(){
    	try{
    		context.unregisterReceiver(mainPageAdapterReceiver);
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so ListView never calls getView while the list is unset.
        return homePageMainListItemArrayList != null ? homePageMainListItemArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	
    	// Only the upper bound is checked; a negative position would still reach ArrayList.get and
    	// throw IndexOutOfBoundsException.
    	if (homePageMainListItemArrayList != null && position < homePageMainListItemArrayList.size()) {
    		return homePageMainListItemArrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they move whenever items are inserted or removed and cannot
        // be used to track an item across data changes.
        return position;
    }
    
    /**
     * 返回列表项的视图种类
     */
    @Override
    public int getItemViewType(int position) {
    	// The item's own getItemType picks the layout, so it must lie between 0 and 7: ListView
    	// indexes its recycle pool by this value and getViewTypeCount reports 8 types.
    	if (homePageMainListItemArrayList != null && position < homePageMainListItemArrayList.size()) {
        	return homePageMainListItemArrayList.get(position).getItemType();
        }
    	// BaseAdapter returns 0 here, so an out-of-range position is treated as the type-0 plan
    	// card.
    	return super.getItemViewType(position);
    }

    /**
     * 视图种类数
     */
    @Override
    public int getViewTypeCount() {
    	// Must equal the number of layouts handled in getView's switch, cases 0 through 7; a
    	// smaller count would let a type index run past ListView's recycler bins.
    	return 8;
    }

    /**
     * 重写父类方法，设置不同的视图，返回一个view
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	
    	// Unlike getItem, this read has no null or bounds check: the list must be non-null and
    	// position in range, which holds while getCount and this method see the same list.
    	HomePageMainListItem homePageMainListItem = homePageMainListItemArrayList.get(position);
    	
    	// Every value is copied into a final local so the anonymous click listeners below capture
    	// this row's data; the listeners are replaced on every bind, so a recycled view never
    	// keeps a target from the row it showed before.
    	final int type = homePageMainListItem.getType();				
		final String public_time = homePageMainListItem.getPublic_time();
		final StarPlanPhoto starPlanPhoto = homePageMainListItem.getData_image();
		final StarPlanNews starPlanNews = homePageMainListItem.getData_news();
		final StarPlanVideo starPlanVideo = homePageMainListItem.getData_video();
		final StarInfoListItem starInfoListItem = homePageMainListItem.getStarinfo();
		// The star id copied from the list item, which the news layouts send as "starid"; photo
		// and video rows send starInfoListItem.getSid() instead.
		final int starid = homePageMainListItem.getStarid();

		Logger.LOG(TAG, ">>>>++++++++++++++++type>>>" + type);
		Logger.LOG(TAG, ">>>>public_time>>>" + public_time);
		Logger.LOG(TAG, ">>>>starPlanPhoto>>>" + starPlanPhoto);
		Logger.LOG(TAG, ">>>>starPlanNews>>>" + starPlanNews);
		Logger.LOG(TAG, ">>>>starPlanVideo>>>" + starPlanVideo);
		Logger.LOG(TAG, ">>>>starInfoListItem>>>" + starInfoListItem);
		Logger.LOG(TAG, ">>>>++++++++++++++++starid>>>" + starid);
    	
    	//视图种类
    	int itemType = getItemViewType(position);  
    	Logger.LOG(TAG, ">>>>>++++++++itemViewType ==" + itemType);
    	// The cases are keyed by view type, not by the getType value read above. A recycled view
    	// always comes from the pool of the same type, which is why each case can cast getTag() to
    	// its own holder class without a check.
    	switch (itemType) {
		case 1: {
			//规划图片类型
    		HomePagePhotoViewHolder homePagePhotoViewHolder = null;
    		// A null view means there is nothing to reuse: inflate the layout, look up each child
    		// once and cache them in a holder. Passing null as the parent means the inflater
    		// ignores the root's layout_width and layout_height.
    		if (view == null) {
    			view = LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_photo, null);  
    			homePagePhotoViewHolder = new HomePagePhotoViewHolder();
    			homePagePhotoViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_rootview);
    			
    			homePagePhotoViewHolder.idolRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_idol);
    			homePagePhotoViewHolder.idolHeadImageView = (ImageView) view.findViewById(R.id.imgv_idolhead);
    			homePagePhotoViewHolder.maskView = view.findViewById(R.id.view_mask);
    			homePagePhotoViewHolder.idolNameTextView = (TextView) view.findViewById(R.id.tv_idolname);
    			homePagePhotoViewHolder.publicTimeTextView = (TextView) view.findViewById(R.id.tv_public_time);
    			
    			homePagePhotoViewHolder.photoTextView = (TextView) view.findViewById(R.id.tv_photo);
    			homePagePhotoViewHolder.photoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_photo);
    			homePagePhotoViewHolder.photoOneRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_one);
    			homePagePhotoViewHolder.photoOneImageView = (ImageView) view.findViewById(R.id.imgv_photo_one);
    			homePagePhotoViewHolder.photoTwoRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_two);
    			homePagePhotoViewHolder.photoTwoImageView = (ImageView) view.findViewById(R.id.imgv_photo_two);
    			homePagePhotoViewHolder.photoThreeRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_three);
    			homePagePhotoViewHolder.photoThreeImageView = (ImageView) view.findViewById(R.id.imgv_photo_three);
    			homePagePhotoViewHolder.photoFourRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_four);
    			homePagePhotoViewHolder.photoFourImageView = (ImageView) view.findViewById(R.id.imgv_photo_four);
    			homePagePhotoViewHolder.viewLineBottom = view.findViewById(R.id.view_line_bottom);
    			
    			// The holder rides on the root view, so later binds of a recycled view skip every
    			// findViewById call.
    			view.setTag(homePagePhotoViewHolder);
    		}else {
    			homePagePhotoViewHolder = (HomePagePhotoViewHolder) view.getTag();
    		}
    		if(homePageMainListItemArrayList != null){
    			// The bottom divider shows only on the last row; with 10 rows, position 9 sets it
    			// VISIBLE and 0 to 8 set it GONE. Both branches are needed because a recycled view
    			// may still carry VISIBLE from an earlier last row.
    			if(position == homePageMainListItemArrayList.size()-1){
    				homePagePhotoViewHolder.viewLineBottom.setVisibility(View.VISIBLE);
    			}else{
    				homePagePhotoViewHolder.viewLineBottom.setVisibility(View.GONE);
    			}
    		}
    		
    		// Both stay null when the item has no photo payload; the caption is then set to null,
    		// which TextView shows as empty text, and all four slots keep the placeholder.
    		String action = null;
    		ImgItemwithId imgItemwithId[] = null;
    		
    		
    		// The photo payload is optional here, unlike the news and video payloads in their
    		// cases, which are dereferenced without a check.
    		if(starPlanPhoto != null){
    			Logger.LOG(TAG, ">>>>>>>>>+++++++imgItemwithId != null>>>>>");
    			action = starPlanPhoto.getAction();
        		imgItemwithId = starPlanPhoto.getImages();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>+++++++imgItemwithId == null>>>>>");
    		}
    		
    		// The tap routes on the photo payload's own type: 1 opens the single-image screen with
    		// starid, _id and action, 2 opens the album screen with starid and _id only, any other
    		// value just logs. With no photo payload the tap does nothing.
    		homePagePhotoViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					
					if(starPlanPhoto != null){
						// FLAG_ACTIVITY_NEW_TASK on every Intent built in this adapter lets
						// startActivity work even when context is not an Activity.
						if(starPlanPhoto.getType() == 1){//单个图片
							Intent intent = new Intent();
							intent.setClass(context, MainPlanDetailPhoto.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							// getSid() runs at tap time, so a photo item without star info throws
							// a NullPointerException on this tap instead of during binding.
							bundle.putInt("starid", starInfoListItem.getSid());
							bundle.putString("_id", starPlanPhoto.get_id());
							bundle.putString("action", starPlanPhoto.getAction());
							intent.putExtras(bundle); 
							context.startActivity(intent);
							
						}else if(starPlanPhoto.getType() == 2){//图集
							Intent intent = new Intent();
							intent.setClass(context, MainPlanDetailPhotoAlbum.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("starid", starInfoListItem.getSid());
							bundle.putString("_id", starPlanPhoto.get_id());
							intent.putExtras(bundle); 
							context.startActivity(intent);
							
						}else{
							Logger.LOG(TAG, ">>>>==========type error>>>>");
						}
					}
					
				}
			});
    		// Setting a listener makes this container clickable, so taps inside it that miss the
    		// mask and the name are consumed here and do not reach an enclosing clickable view;
    		// the listener itself only logs.
    		homePagePhotoViewHolder.idolRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>idolRelativeLayout onClickListener>>>>");
					
				}
			});
    		// The mask over the avatar and the name text both open the star's personal page with
    		// the whole StarInfoListItem as a Parcelable; when the item has no star info, null is
    		// what goes into the Bundle.
    		homePagePhotoViewHolder.maskView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++maskView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}
			});
    		homePagePhotoViewHolder.idolNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++idolNameTextView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
					
				}
			});
    		
    		
    		// A logo URL counts only when it is non-null, non-empty and not the literal text
    		// "null" in any case. Otherwise the default avatar is put on the view through
    		// cacheResourceImage, so a recycled ImageView is set anyway.
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			// The tag carries the URL together with the default and error drawables;
    			// loader.load receives only the view and the busy flag, so it reads the URL from
    			// this tag, and setTag must come before load.
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePagePhotoViewHolder.idolHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePagePhotoViewHolder.idolHeadImageView, isBusy());

				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePagePhotoViewHolder.idolHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		
    		// Photo rows require star info here: getName is called on it unguarded, even though
    		// the avatar check just above accepts a null starInfoListItem.
    		homePagePhotoViewHolder.idolNameTextView.setText(starInfoListItem.getName());
    		// Cleared first so that a recycled row shows no time when either timestamp is missing.
    		homePagePhotoViewHolder.publicTimeTextView.setText("");
    		
    		// Both timestamps go through Long.parseLong, so when present they must be plain
    		// decimal numbers; other text throws NumberFormatException out of getView. If either
    		// timestamp is absent, the time label is left empty.
    		if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
    			Logger.LOG(TAG, ">>>>>sysTime !=null>>>>>>");
    			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
    				homePagePhotoViewHolder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
    			}
    		}else{
    			Logger.LOG(TAG, ">>>>>sysTime ==null>>>>>>");
    		}
    		
    		
    		// The caption is the action text from the photo payload.
    		homePagePhotoViewHolder.photoTextView.setText(action);
    		
    		// Up to four thumbnails fill the four fixed slots in order; entries from index 4 on
    		// are never shown. Each slot is checked on its own, so an entry without an ImgItem or
    		// thumbnail leaves only its own slot on the placeholder.
    		this.imageManager.cacheResourceImage(new ImageWrapper(homePagePhotoViewHolder.photoOneImageView), R.drawable.idol_photo_loading_default_black40);
    		this.imageManager.cacheResourceImage(new ImageWrapper(homePagePhotoViewHolder.photoTwoImageView), R.drawable.idol_photo_loading_default_black40);
    		this.imageManager.cacheResourceImage(new ImageWrapper(homePagePhotoViewHolder.photoThreeImageView), R.drawable.idol_photo_loading_default_black40);
    		this.imageManager.cacheResourceImage(new ImageWrapper(homePagePhotoViewHolder.photoFourImageView), R.drawable.idol_photo_loading_default_black40);
    		if(imgItemwithId != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>imgItemwithId ==" + imgItemwithId);

    			if(imgItemwithId.length > 0 && imgItemwithId[0].getImg_url() != null && imgItemwithId[0].getImg_url().getThumbnail_pic() != null){
    				Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[0].getImg_url().getThumbnail_pic() ==" + imgItemwithId[0].getImg_url().getThumbnail_pic());
    				// The size hint is 75 dp converted to pixels and truncated by the int cast;
    				// the loading drawable doubles as the error image, so a failed download leaves
    				// the slot as it looked while loading.
    				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
  		    			  (int)(75 * density),
  		    			  (int)(75 * density),
  		    			  R.drawable.idol_photo_loading_default_black40);
  		    			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
  		    			homePagePhotoViewHolder.photoOneImageView.setTag(imageTagFactory.build(
  		    					imgItemwithId[0].getImg_url().getThumbnail_pic(), context));
  		    			imageManager.getLoader().load(
  		    					homePagePhotoViewHolder.photoOneImageView, isBusy());
   				
    			}
    			if(imgItemwithId.length > 1 && imgItemwithId[1].getImg_url() != null && imgItemwithId[1].getImg_url().getThumbnail_pic() != null){
    				Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[1].getImg_url().getThumbnail_pic() ==" + imgItemwithId[1].getImg_url().getThumbnail_pic());
        			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
		    			  (int)(75 * density),
		    			  (int)(75 * density),
		    			  R.drawable.idol_photo_loading_default_black40);
		    			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
		    			homePagePhotoViewHolder.photoTwoImageView.setTag(imageTagFactory.build(
		    					imgItemwithId[1].getImg_url().getThumbnail_pic(), context));
		    			// Only slot two passes an OnImageLoadedListener, and that listener only
		    			// logs the status it receives.
		    			imageManager.getLoader().load(
		    					homePagePhotoViewHolder.photoTwoImageView, isBusy(), new OnImageLoadedListener() {
								
								@Override
								public void onImageLoaded(ImageView imageView, int status) {
									Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
									
								}
							});
				}
    			if(imgItemwithId.length > 2 && imgItemwithId[2].getImg_url() != null && imgItemwithId[2].getImg_url().getThumbnail_pic() != null){
    				Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[2].getImg_url().getThumbnail_pic() ==" + imgItemwithId[2].getImg_url().getThumbnail_pic());
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
		    			  (int)(75 * density),
		    			  (int)(75 * density),
		    			  R.drawable.idol_photo_loading_default_black40);
		    			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
		    			homePagePhotoViewHolder.photoThreeImageView.setTag(imageTagFactory.build(
		    					imgItemwithId[2].getImg_url().getThumbnail_pic(), context));
		    			imageManager.getLoader().load(
		    					homePagePhotoViewHolder.photoThreeImageView, isBusy());
   				
    			}
    			if(imgItemwithId.length > 3 && imgItemwithId[3].getImg_url() != null && imgItemwithId[3].getImg_url().getThumbnail_pic() != null){

					Logger.LOG(TAG, ">>>>>>>>>>>>+++++++++++++++++++++===imgItemwithId[3].getImg_url().getThumbnail_pic() ==" + imgItemwithId[3].getImg_url().getThumbnail_pic());
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
							(int)(75 * density),
							(int)(75 * density),
							R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					homePagePhotoViewHolder.photoFourImageView.setTag(imageTagFactory.build(
							imgItemwithId[3].getImg_url().getThumbnail_pic(), context));
					imageManager.getLoader().load(
							homePagePhotoViewHolder.photoFourImageView, isBusy());
				}

    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>imgItemwithId ==" + imgItemwithId);
    		}
    		break;
		}
    	// News post row, type 6: header with star avatar, name and time, then title, detail text,
    	// first-image thumbnail, collector by-line and comment count.
    	case 6: {
			//新闻类型;
    		HomePageNewsViewHolder homePageNewsViewHolder = null;
    		// Same inflate-once pattern as the photo row, with a separate layout and holder class.
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_news, null);  
    			homePageNewsViewHolder = new HomePageNewsViewHolder();
    			homePageNewsViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_rootview);
    			homePageNewsViewHolder.idolRelativeLayout= (RelativeLayout) view.findViewById(R.id.rl_idol);
    			homePageNewsViewHolder.idolHeadImageView= (ImageView) view.findViewById(R.id.imgv_idolhead);
    			homePageNewsViewHolder.maskView = view.findViewById(R.id.view_mask);
    			homePageNewsViewHolder.idolNameTextView= (TextView) view.findViewById(R.id.tv_idolname);
    			homePageNewsViewHolder.publicTimeTextView= (TextView) view.findViewById(R.id.tv_public_time);
    			
    			homePageNewsViewHolder.newsTitleTextView= (TextView) view.findViewById(R.id.tv_news_title);
    			homePageNewsViewHolder.newsPhotoImageView= (ImageView) view.findViewById(R.id.imgv_news_photo);
    			homePageNewsViewHolder.newsDetailTextView= (TextView) view.findViewById(R.id.tv_news_detail);

    			homePageNewsViewHolder.newsUserRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_news_user);
    			homePageNewsViewHolder.newsUserNamePreTextView = (TextView) view.findViewById(R.id.tv_news_user_name_pre);
    			homePageNewsViewHolder.newsUserNameTextView = (TextView) view.findViewById(R.id.tv_news_user_name);
    			homePageNewsViewHolder.newscommentRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_news_comment);
    			homePageNewsViewHolder.usercommentsImageView = (ImageView) view.findViewById(R.id.imgv_user_comments);
    			homePageNewsViewHolder.usercommentsCountTextView = (TextView) view.findViewById(R.id.tv_user_comments_count);
     			homePageNewsViewHolder.viewLineBottom = view.findViewById(R.id.view_line_bottom);
     			
    			view.setTag(homePageNewsViewHolder);
    		}else {
    			homePageNewsViewHolder = (HomePageNewsViewHolder) view.getTag();
    		}
    		
    		// Same last-row rule for the bottom divider as in the photo row.
    		if(homePageMainListItemArrayList != null){
    			if(position == homePageMainListItemArrayList.size()-1){
    				homePageNewsViewHolder.viewLineBottom.setVisibility(View.VISIBLE);
    			}else{
    				homePageNewsViewHolder.viewLineBottom.setVisibility(View.GONE);
    			}
    		}
    		
    		
    		// Type-6 items must carry data_news: get_id is called on it unguarded, so a missing
    		// payload throws here.
    		final String m_id = starPlanNews.get_id();
    		final String title = starPlanNews.getTitle();
    		final ImgItemwithId imgItemwithId[] = starPlanNews.getImages();
    		final String text = starPlanNews.getText();
    		final String web_page = starPlanNews.getWeb_page();
    		final int comment_num = starPlanNews.getComment_num();
    		// The collector is optional; without it nickname and image stay null, the by-line goes
    		// invisible and the by-line taps only log.
    		final Collector collector = starPlanNews.getCollector();
    		final String author_name = starPlanNews.getAuthor_name();
    		final int views = starPlanNews.getViews();
    		final int share_num = starPlanNews.getShare_num();
    		final int isattituded = starPlanNews.getIsattituded();
    		final int attitude = starPlanNews.getAttitude();
    		final String html_text = starPlanNews.getHtml_text();
    		final int newsType = starPlanNews.getType();//10置顶新闻
    		
    		String collectorNickname = null;
    		ImgItem collectorImgItem = null;
    		
    		if(collector != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname = collector.getNickname();
    			collectorImgItem = collector.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		Logger.LOG(TAG, ">>>>m_id ==" + m_id);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++newsType ==" + newsType); 
    		
    		// Opens MainPlanStarNews with starid, _id, a StarPlanNewsDetailResponse filled from
    		// this row and "from" = 10005. The news-top rows send the same keys and the same
    		// "from" value.
    		homePageNewsViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", m_id);
					// The fields come from finals captured at bind time. When the receiver patches
					// counters it calls notifyDataSetChanged, the row is bound again, and these
					// captures then hold the new values.
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id);
					starPlanNewsDetailResponse.setImages(imgItemwithId);
					starPlanNewsDetailResponse.setAuthor_name(author_name);
					starPlanNewsDetailResponse.setCollector(collector);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text);
					starPlanNewsDetailResponse.setTitle(title);
					starPlanNewsDetailResponse.setWeb_page(web_page);
					starPlanNewsDetailResponse.setViews(views);
					starPlanNewsDetailResponse.setComment_num(comment_num);
					starPlanNewsDetailResponse.setShare_num(share_num);
					starPlanNewsDetailResponse.setIsattituded(isattituded);
					starPlanNewsDetailResponse.setAttitude(attitude);
					starPlanNewsDetailResponse.setHtml_text(html_text);
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					bundle.putInt("from", 10005);
					intent.putExtras(bundle); 
					context.startActivity(intent);
					
				}
			});
    		// Log-only listener with the same tap-consuming effect as the one in photo rows.
    		homePageNewsViewHolder.idolRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>idolRelativeLayout onClickListener>>>>");
					
				}
			});
    		// Same profile target and extras as the mask tap in photo rows.
    		homePageNewsViewHolder.maskView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++maskView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}	
			});
    		homePageNewsViewHolder.idolNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++idolNameTextView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
					
				}
			});
    		
    		
    		// Same avatar rule as the photo row: a usable logo URL is loaded, anything else gets
    		// the default avatar.
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageNewsViewHolder.idolHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageNewsViewHolder.idolHeadImageView, isBusy());

				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageNewsViewHolder.idolHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		
    		// Same requirement as in photo rows: getName is called on star info without a check.
    		homePageNewsViewHolder.idolNameTextView.setText(starInfoListItem.getName());
    		homePageNewsViewHolder.publicTimeTextView.setText("");
    		
    		if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
    			Logger.LOG(TAG, ">>>>>sysTime !=null>>>>>>");
    			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
    				homePageNewsViewHolder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
    			}
    		}else{
    			Logger.LOG(TAG, ">>>>>sysTime ==null>>>>>>");
    		}
    		
    		
    		
    		// The title is shown as is; only the detail text below goes through StringUtil.
    		homePageNewsViewHolder.newsTitleTextView.setText(title);
    		// The detail label gets the result of StringUtil.cutLenFooter, called with 25 as its
    		// length argument.
    		homePageNewsViewHolder.newsDetailTextView.setText(StringUtil.cutLenFooter(text, 25));
    		
    		// Type 10 hides the time with INVISIBLE, which keeps the label's space in the layout;
    		// every other type sets it back to VISIBLE because a recycled row may come from a
    		// type-10 item.
    		if(newsType == 10){
    			Logger.LOG(TAG, ">>>>>>>>>>>>>++++++置顶新闻>>>>>>");
    			homePageNewsViewHolder.publicTimeTextView.setVisibility(View.INVISIBLE);
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>>>++++++非置顶新闻>>>>>>");
    			homePageNewsViewHolder.publicTimeTextView.setVisibility(View.VISIBLE);
    		}
    		
    		// The placeholder goes on before the URL check so a row without a usable thumbnail
    		// never shows the previous row's picture.
    		this.imageManager.cacheResourceImage(new ImageWrapper(homePageNewsViewHolder.newsPhotoImageView), R.drawable.idol_photo_loading_default_black40);
    		// Only element 0 of the image array is used; a null or empty array leaves the
    		// placeholder set above.
    		if(imgItemwithId != null && imgItemwithId.length > 0){
    			Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId != null>>>>>>>>");
    			
    			
    			// getImg_url() is dereferenced without a check, so every first image entry must
    			// carry an ImgItem; the photo row, by contrast, checks each slot for a null
    			// ImgItem.
    			String img_id = imgItemwithId[0].get_id();
    			ImgItem img_url = imgItemwithId[0].getImg_url() ; 
    			String thumbnail_pic = img_url.getThumbnail_pic(); 
    			String middle_pic = img_url.getMiddle_pic();
    			String origin_pic = img_url.getOrigin_pic();
    			
    			Logger.LOG(TAG, ">>>>>>>>>>>>>img_id ==" + img_id);
    			Logger.LOG(TAG, ">>>>>>>>>>>>>img_url ==" + img_url);
    			Logger.LOG(TAG, ">>>>>>>>>>>>>thumbnail_pic ==" + thumbnail_pic);
    			Logger.LOG(TAG, ">>>>>>>>>>>>>middle_pic ==" + middle_pic);
    			Logger.LOG(TAG, ">>>>>>>>>>>>>origin_pic ==" + origin_pic);
    			
    			// Only the thumbnail URL is loaded, under the same blank or "null" rule as the
    			// avatar; middle and origin URLs are read only for logging.
    			if (thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("")
						&& !thumbnail_pic.equalsIgnoreCase("null")) {
    				Logger.LOG(TAG, ">>>>>>>>>>>>>thumbnail_pic !=null>>>>>>>");
    				
    				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
			    			(int)(75 * density),
			    			(int)(75 * density),
			    			R.drawable.idol_photo_loading_default_black40);
							imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
							homePageNewsViewHolder.newsPhotoImageView.setTag(imageTagFactory.build(
									thumbnail_pic, context));
							imageManager.getLoader().load(
									homePageNewsViewHolder.newsPhotoImageView, isBusy());
				}
    			

			}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId == null>>>>>>>>");
    		}
    		
    		
    		 
    		// The by-line and its prefix use INVISIBLE rather than GONE, so both keep their space
    		// whether or not a collector is shown.
    		if(collectorNickname != null && !collectorNickname.equalsIgnoreCase("") && !collectorNickname.equalsIgnoreCase("null")){
    			Logger.LOG(TAG, ">>>>>>>collectorNickname != null>>>>>");
    			homePageNewsViewHolder.newsUserNameTextView.setText(collectorNickname);
    			homePageNewsViewHolder.newsUserNamePreTextView.setVisibility(View.VISIBLE);
    			homePageNewsViewHolder.newsUserNameTextView.setVisibility(View.VISIBLE);
    		}else{
    			Logger.LOG(TAG, ">>>>>>>collectorNickname == null>>>>>");
    			// Hidden whenever the nickname is null, empty or the text "null", even if the
    			// collector object exists.
    			homePageNewsViewHolder.newsUserNamePreTextView.setVisibility(View.INVISIBLE);
    			homePageNewsViewHolder.newsUserNameTextView.setVisibility(View.INVISIBLE);
    		}
    		
    		// Opens MainFragmentMainPersonalDetailActivity with the collector's _id as "userid",
    		// but only when the collector, its _id and its nickname are all non-null; otherwise
    		// the tap just logs.
    		homePageNewsViewHolder.newsUserNamePreTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(collector != null && collector.get_id() != null && collector.getNickname() != null){
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
		    			String collectorId = collector.get_id();
		    			collector.getNickname();
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle); 
						context.startActivity(intent);	
		    		}else{
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
		    		}
				}
			});
    		
    		
    		
    		// Same target and checks as the prefix label, so a tap on either part of the by-line
    		// opens the same profile.
    		homePageNewsViewHolder.newsUserNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(collector != null && collector.get_id() != null && collector.getNickname() != null){
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
		    			String collectorId = collector.get_id();
		    			collector.getNickname();
						Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle); 
						context.startActivity(intent);	
		    		}else{
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
		    		}
				}
			});
    		    		
    		// Reads the count from the payload again instead of the captured comment_num; both
    		// hold the same value at bind time. Zero or a negative count hides the icon and the
    		// number with INVISIBLE, and any positive count is shown as StringUtil.formatNum
    		// formats it.
    		if (starPlanNews.getComment_num() > 0) {
    			homePageNewsViewHolder.usercommentsCountTextView.setText(StringUtil.formatNum(comment_num));
    			homePageNewsViewHolder.usercommentsCountTextView.setVisibility(View.VISIBLE);
    			homePageNewsViewHolder.usercommentsImageView.setVisibility(View.VISIBLE);
			} else {
				homePageNewsViewHolder.usercommentsCountTextView.setVisibility(View.INVISIBLE);
				homePageNewsViewHolder.usercommentsImageView.setVisibility(View.INVISIBLE);
			}
    		
    		 
       		break;
    	}
    	// Video post row, type 7: same header as the news row, then the cover thumbnail, the full
    	// text, the collector by-line and the comment count.
    	case 7: {
			//视频类型;
    		HomePageVideoViewHolder homePageVideoViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_video, null);  
    			homePageVideoViewHolder = new HomePageVideoViewHolder();
    			homePageVideoViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_rootview);
    			homePageVideoViewHolder.idolRelativeLayout= (RelativeLayout) view.findViewById(R.id.rl_idol);
    			homePageVideoViewHolder.idolHeadImageView= (ImageView) view.findViewById(R.id.imgv_idolhead);
    			homePageVideoViewHolder.maskView = view.findViewById(R.id.view_mask);
    			homePageVideoViewHolder.idolNameTextView= (TextView) view.findViewById(R.id.tv_idolname);
    			homePageVideoViewHolder.publicTimeTextView= (TextView) view.findViewById(R.id.tv_public_time);
    			
    			homePageVideoViewHolder.videoPhotoFrameLayout= (FrameLayout) view.findViewById(R.id.fl_video_photo);
    			homePageVideoViewHolder.videoPhotoImageView= (ImageView) view.findViewById(R.id.imgv_video_photo);
    			homePageVideoViewHolder.videoBgLinearLayout= (LinearLayout) view.findViewById(R.id.ll_video_bg);
    			homePageVideoViewHolder.videoDetailTextView= (TextView) view.findViewById(R.id.tv_video_detail);

    			homePageVideoViewHolder.videoUserRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_video_user);
    			homePageVideoViewHolder.videoUserNamePreTextView = (TextView) view.findViewById(R.id.tv_video_user_name_pre);
    			homePageVideoViewHolder.videoUserNameTextView = (TextView) view.findViewById(R.id.tv_video_user_name);
    			homePageVideoViewHolder.videocommentRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_video_comment);
    			homePageVideoViewHolder.usercommentsImageView = (ImageView) view.findViewById(R.id.imgv_user_comments);
    			homePageVideoViewHolder.usercommentsCountTextView = (TextView) view.findViewById(R.id.tv_user_comments_count);
     			homePageVideoViewHolder.viewLineBottom = view.findViewById(R.id.view_line_bottom);
     			
    			view.setTag(homePageVideoViewHolder);
    		}else {
    			homePageVideoViewHolder = (HomePageVideoViewHolder) view.getTag();
    		}
    		if(homePageMainListItemArrayList != null){
    			if(position == homePageMainListItemArrayList.size()-1){
    				homePageVideoViewHolder.viewLineBottom.setVisibility(View.VISIBLE);
    			}else{
    				homePageVideoViewHolder.viewLineBottom.setVisibility(View.GONE);
    			}
    		}
    		
    		// Type-7 items must carry data_video; get_id is called on it unguarded.
    		final String _id = starPlanVideo.get_id();
    		final String author_name = starPlanVideo.getAuthor_name();
    		final String origin_author = starPlanVideo.getOrigin_author();
    		final String text = starPlanVideo.getText();
    		final ImgItemwithId imgItemWithId[] = starPlanVideo.getImages();
    		final int comment_num = starPlanVideo.getComment_num();
    		
    		
    		final Collector collector = starPlanVideo.getCollector();
    		
    		
    		// allcount chooses the tap target below, and xcid and action are used only when
    		// allcount is above 1.
    		final int allcount = starPlanVideo.getAllcount(); 
    		final String xcid = starPlanVideo.getXcid();
    		final String action = starPlanVideo.getAction();
    		final int views = starPlanVideo.getViews();
    		final int share_num = starPlanVideo.getShare_num();
    		final int isattituded = starPlanVideo.getIsattituded();
    		final int attitude = starPlanVideo.getAttitude();
    		
    		String collectorNickname = null;
    		ImgItem collectorImgItem = null;
    		
    		// Same optional collector handling as the news row.
    		if(collector != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname = collector.getNickname();
    			collectorImgItem = collector.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		String thumbnail_pic = null;
			String middle_pic = null;
			String origin_pic = null;
			
			// Only the first image's ImgItem is used. A null array, an empty array or a null
			// ImgItem leaves all three URLs null, so the cover keeps its placeholder.
			if(imgItemWithId != null && imgItemWithId.length > 0){
				
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemWithId != null>>>>>>>>>");
				
				ImgItem imgItem = imgItemWithId[0].getImg_url();
				
				if(imgItem != null){
					Logger.LOG(TAG, ">>>>>>>>>>>imgItem != null>>>>>>>>>");
					thumbnail_pic = imgItem.getThumbnail_pic();
					
					middle_pic = imgItem.getMiddle_pic();
					
					origin_pic = imgItem.getOrigin_pic();
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>imgItem == null>>>>>>>>>");
				}
				
			}else{
				Logger.LOG(TAG, ">>>>>>>>>>>imgItemWithId == null>>>>>>>>>");
			}
			
    		final String url_source = starPlanVideo.getUrl_source();
    		final String url_page = starPlanVideo.getUrl_page();
    		
    		Logger.LOG(TAG, ">>>>>_id ==" + _id);
    		Logger.LOG(TAG, ">>>>>author_name ==" + author_name);
    		Logger.LOG(TAG, ">>>>>origin_author ==" + origin_author);
    		Logger.LOG(TAG, ">>>>>public_time ==" + public_time);
    		Logger.LOG(TAG, ">>>>>text ==" + text);
    		Logger.LOG(TAG, ">>>>>comment_num ==" + comment_num);
    		Logger.LOG(TAG, ">>>>>url_source ==" + url_source);
    		Logger.LOG(TAG, ">>>>>url_page ==" + url_page);
    		Logger.LOG(TAG, ">>>>>thumbnail_pic ==" + thumbnail_pic);
    		Logger.LOG(TAG, ">>>>>middle_pic ==" + middle_pic);
    		Logger.LOG(TAG, ">>>>>origin_pic ==" + origin_pic);
			Logger.LOG(TAG, ">>>>>collector ==" + collector);
			Logger.LOG(TAG, ">>>>>collectorNickname ==" + collectorNickname);
			Logger.LOG(TAG, ">>>>>collectorImgItem ==" + collectorImgItem);
			Logger.LOG(TAG, ">>>>>allcount ==" + allcount);
			Logger.LOG(TAG, ">>>>>xcid ==" + xcid);
			Logger.LOG(TAG, ">>>>>action ==" + action);
			Logger.LOG(TAG, ">>>>>views ==" + views);
			Logger.LOG(TAG, ">>>>>share_num ==" + share_num);
			Logger.LOG(TAG, ">>>>>isattituded ==" + isattituded);
			Logger.LOG(TAG, ">>>>>attitude ==" + attitude);
			
			// allcount picks the screen: exactly 1 opens MainPlanStarVideo with the video's own
			// _id as "messageId" and the whole StarPlanVideo parcel, above 1 opens
			// MainPlanDetailVideo keyed by xcid with the action, and 0 or less only logs. For
			// example, allcount 3 sends "_id" = xcid, not the video's _id.
			homePageVideoViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Logger.LOG(TAG, ">>>>starPlanVideo ==" + String.valueOf(starPlanVideo));
					if(allcount == 1){
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount == 1 >>>>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainPlanStarVideo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						// Both branches call starInfoListItem.getSid() at tap time, so video items
						// need star info.
						bundle.putInt("starid", starInfoListItem.getSid());
						bundle.putString("messageId", starPlanVideo.get_id());//message_id
						bundle.putParcelable("starPlanVideo", starPlanVideo);
						intent.putExtras(bundle); 
						context.startActivity(intent);
					}else if(allcount > 1){
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount > 1 >>>>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainPlanDetailVideo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starInfoListItem.getSid());
						bundle.putString("_id", xcid);//计划ID
						bundle.putString("action", action);
						intent.putExtras(bundle); 
						context.startActivity(intent);
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>>>>allcount error >>>>>>>>>");
					}
					
					
				}
			});
			homePageVideoViewHolder.idolRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>idolRelativeLayout onClickListener>>>>");
					
				}
			});
			homePageVideoViewHolder.maskView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++maskView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}
			});
			homePageVideoViewHolder.idolNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>>++++++idolNameTextView onClick>>>>>>");
					Logger.LOG(TAG, ">>>>>>>>++++++++++++starInfoListItem ==" + String.valueOf(starInfoListItem));
					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle); 
					context.startActivity(intent);
					
				}
			});
			
			// Same avatar rule as the other post rows.
			if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
				Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
				String userHeadUrl = starInfoListItem.getLogo_img();
				
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageVideoViewHolder.idolHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageVideoViewHolder.idolHeadImageView, isBusy());
				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageVideoViewHolder.idolHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		// Same unguarded getName requirement as the other post rows.
    		homePageVideoViewHolder.idolNameTextView.setText(starInfoListItem.getName());
    		homePageVideoViewHolder.publicTimeTextView.setText("");
    		
    		if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
    			Logger.LOG(TAG, ">>>>>sysTime !=null>>>>>>");
    			if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
    				homePageVideoViewHolder.publicTimeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
    			}
    		}else{
    			Logger.LOG(TAG, ">>>>>sysTime ==null>>>>>>");
    		}
    		
    		// The full text is shown, while news rows pass theirs through cutLenFooter first.
    		homePageVideoViewHolder.videoDetailTextView.setText(text);
    		
    		

			this.imageManager.cacheResourceImage(new ImageWrapper(homePageVideoViewHolder.videoPhotoImageView), R.drawable.idol_photo_loading_default_black40);
			// Same blank or "null" test as elsewhere; the cover is requested at the same 75 dp
			// size as the other thumbnails.
			if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>>>>=====thumbnail_pic != null>>>>>>>>>");
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						(int)(75 * density),
						(int)(75 * density),
						R.drawable.idol_photo_loading_default_black40);
						imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
						homePageVideoViewHolder.videoPhotoImageView.setTag(imageTagFactory.build(
								thumbnail_pic, context));
						imageManager.getLoader().load(
								homePageVideoViewHolder.videoPhotoImageView, isBusy());
			}
						
			// Same by-line rule as the news row, with INVISIBLE keeping the space.
			if(collectorNickname != null && !collectorNickname.equalsIgnoreCase("") && !collectorNickname.equalsIgnoreCase("null")){
    			Logger.LOG(TAG, ">>>>>>>====collectorNickname != null>>>>>");
    			homePageVideoViewHolder.videoUserNameTextView.setText(collectorNickname);
    			homePageVideoViewHolder.videoUserNamePreTextView.setVisibility(View.VISIBLE);
    			homePageVideoViewHolder.videoUserNameTextView.setVisibility(View.VISIBLE);
    		}else{
    			Logger.LOG(TAG, ">>>>>>>====collectorNickname == null>>>>>");
    			homePageVideoViewHolder.videoUserNamePreTextView.setVisibility(View.INVISIBLE);
    			homePageVideoViewHolder.videoUserNameTextView.setVisibility(View.INVISIBLE);
    		}
			
			// Same collector profile target and checks as the news row's by-line.
			homePageVideoViewHolder.videoUserNamePreTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(collector != null && collector.get_id() != null && collector.getNickname() != null){
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
		    			String collectorId = collector.get_id();
		    			collector.getNickname();
		    			Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle); 
						context.startActivity(intent);	
		    		}else{
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
		    		}
				}
			});
			
			homePageVideoViewHolder.videoUserNameTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(collector != null && collector.get_id() != null && collector.getNickname() != null){
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
		    			String collectorId = collector.get_id();
		    			collector.getNickname();
		    			Intent intent = new Intent();
						intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("userid", collectorId);
						intent.putExtras(bundle); 
						context.startActivity(intent);	
		    		}else{
		    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
		    		}
				}
			});
			
			// Uses the captured comment_num; zero or less hides both the icon and the number.
			if (comment_num > 0) {
				homePageVideoViewHolder.usercommentsCountTextView.setText(StringUtil.formatNum(comment_num));
				homePageVideoViewHolder.usercommentsCountTextView.setVisibility(View.VISIBLE);
				homePageVideoViewHolder.usercommentsImageView.setVisibility(View.VISIBLE);
			} else {
				homePageVideoViewHolder.usercommentsCountTextView.setVisibility(View.INVISIBLE);
				homePageVideoViewHolder.usercommentsImageView.setVisibility(View.INVISIBLE);
			}
    		
    		break;
    	}
    	// Case 2 and cases 3 to 5 bind the same three things, a tap target, the star avatar and
    	// the title, and differ only in layout resource and holder class. Each needs data_news,
    	// which is dereferenced unguarded.
    	case 2: {
    		//新闻置顶
    		HomePageNewsTopViewHolder homePageNewsTopViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_news_top, null);  
    			homePageNewsTopViewHolder = new HomePageNewsTopViewHolder();
    			// These four layouts name their root R.id.root_view, not the rl_rootview id the
    			// post layouts use.
    			homePageNewsTopViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
    			homePageNewsTopViewHolder.topTextView = (TextView) view.findViewById(R.id.tv_top);
    			homePageNewsTopViewHolder.userHeadImageView = (ImageView) view.findViewById(R.id.imgv_userhead);
    			homePageNewsTopViewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
    			view.setTag(homePageNewsTopViewHolder);
    		}else {
    			homePageNewsTopViewHolder = (HomePageNewsTopViewHolder) view.getTag();
    		}
    		// Every payload field is read so the tap below can build the same detail response as a
    		// type-6 row; the layout itself shows only the title.
    		final String m_id = starPlanNews.get_id();
    		final String title = starPlanNews.getTitle();
    		final ImgItemwithId imgItemwithId[] = starPlanNews.getImages();
    		final String text = starPlanNews.getText();
    		final String web_page = starPlanNews.getWeb_page();
    		final int comment_num = starPlanNews.getComment_num();
    		final Collector collector = starPlanNews.getCollector();
    		final String author_name = starPlanNews.getAuthor_name();
    		final int views = starPlanNews.getViews();
    		final int share_num = starPlanNews.getShare_num();
    		final int isattituded = starPlanNews.getIsattituded();
    		final int attitude = starPlanNews.getAttitude();
    		final String html_text = starPlanNews.getHtml_text();
    		final int newsType = starPlanNews.getType();//10置顶新闻
    		
    		String collectorNickname = null;
    		ImgItem collectorImgItem = null;
    		
    		if(collector != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname = collector.getNickname();
    			collectorImgItem = collector.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		Logger.LOG(TAG, ">>>>m_id ==" + m_id);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++newsType ==" + newsType);
    		
    		// Opens MainPlanStarNews with the same extras as a type-6 row, including "from" =
    		// 10005 and the item-level starid.
    		homePageNewsTopViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", m_id);
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id);
					starPlanNewsDetailResponse.setImages(imgItemwithId);
					starPlanNewsDetailResponse.setAuthor_name(author_name);
					starPlanNewsDetailResponse.setCollector(collector);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text);
					starPlanNewsDetailResponse.setTitle(title);
					starPlanNewsDetailResponse.setWeb_page(web_page);
					starPlanNewsDetailResponse.setViews(views);
					starPlanNewsDetailResponse.setComment_num(comment_num);
					starPlanNewsDetailResponse.setShare_num(share_num);
					starPlanNewsDetailResponse.setIsattituded(isattituded);
					starPlanNewsDetailResponse.setAttitude(attitude);
					starPlanNewsDetailResponse.setHtml_text(html_text);
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					bundle.putInt("from", 10005);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}
			});
    		
    		// These layouts have no name or time label, so a null starInfoListItem does no harm
    		// here: the default avatar is shown.
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageNewsTopViewHolder.userHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageNewsTopViewHolder.userHeadImageView, isBusy());
				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageNewsTopViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		// The title is the only text bound; the time and by-line fields read above are not
    		// shown in this layout.
    		homePageNewsTopViewHolder.titleTextView.setText(title);
    		
    		break;
    	}
    	// News-top variant inflated from the _bottom layout resource.
    	case 4: {
    		//新闻置顶下部
    		HomePageNewsTopBottomViewHolder homePageNewsTopBottomViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_news_top_bottom, null);  
    			homePageNewsTopBottomViewHolder = new HomePageNewsTopBottomViewHolder();
    			homePageNewsTopBottomViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
    			homePageNewsTopBottomViewHolder.topTextView = (TextView) view.findViewById(R.id.tv_top);
    			homePageNewsTopBottomViewHolder.userHeadImageView = (ImageView) view.findViewById(R.id.imgv_userhead);
    			homePageNewsTopBottomViewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
    			view.setTag(homePageNewsTopBottomViewHolder);
    		}else {
    			homePageNewsTopBottomViewHolder = (HomePageNewsTopBottomViewHolder) view.getTag();
    		}
    		// Each case is its own block, so these finals exist only for this case; for the same
    		// item they hold the same values case 2 would read.
    		final String m_id_bottom = starPlanNews.get_id();
    		final String title_bottom = starPlanNews.getTitle();
    		final ImgItemwithId imgItemwithId_bottom[] = starPlanNews.getImages();
    		final String text_bottom = starPlanNews.getText();
    		final String web_page_bottom = starPlanNews.getWeb_page();
    		final int comment_num_bottom = starPlanNews.getComment_num();
    		final Collector collector_bottom = starPlanNews.getCollector();
    		final String author_name_bottom = starPlanNews.getAuthor_name();
    		final int views_bottom = starPlanNews.getViews();
    		final int share_num_bottom = starPlanNews.getShare_num();
    		final int isattituded_bottom = starPlanNews.getIsattituded();
    		final int attitude_bottom = starPlanNews.getAttitude();
    		final String html_text_bottom = starPlanNews.getHtml_text();
    		final int newsType_bottom = starPlanNews.getType();//10置顶新闻
    		
    		String collectorNickname_bottom = null;
    		ImgItem collectorImgItem_bottom = null;
    		
    		if(collector_bottom != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname_bottom = collector_bottom.getNickname();
    			collectorImgItem_bottom = collector_bottom.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		Logger.LOG(TAG, ">>>>m_id ==" + m_id_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text_bottom);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++newsType ==" + newsType_bottom);
    		
    		// Same detail target and extras as case 2, built from this case's own captured finals.
    		homePageNewsTopBottomViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>++++++rootviewRelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", m_id_bottom);
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id_bottom);
					starPlanNewsDetailResponse.setImages(imgItemwithId_bottom);
					starPlanNewsDetailResponse.setAuthor_name(author_name_bottom);
					starPlanNewsDetailResponse.setCollector(collector_bottom);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text_bottom);
					starPlanNewsDetailResponse.setTitle(title_bottom);
					starPlanNewsDetailResponse.setWeb_page(web_page_bottom);
					starPlanNewsDetailResponse.setViews(views_bottom);
					starPlanNewsDetailResponse.setComment_num(comment_num_bottom);
					starPlanNewsDetailResponse.setShare_num(share_num_bottom);
					starPlanNewsDetailResponse.setIsattituded(isattituded_bottom);
					starPlanNewsDetailResponse.setAttitude(attitude_bottom);
					starPlanNewsDetailResponse.setHtml_text(html_text_bottom);
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					bundle.putInt("from", 10005);
					intent.putExtras(bundle); 
					context.startActivity(intent);
					
				}
			});
    		// Same avatar rule and null tolerance as case 2.
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageNewsTopBottomViewHolder.userHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageNewsTopBottomViewHolder.userHeadImageView, isBusy());
				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageNewsTopBottomViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		homePageNewsTopBottomViewHolder.titleTextView.setText(title_bottom);
    		
    		break;
    	}
		// News-top variant inflated from the _total layout resource.
		case 5: {
			//新闻置顶全中
			HomePageNewsTopTotalViewHolder homePageNewsTopTotalViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_news_top_total, null);  
    			homePageNewsTopTotalViewHolder = new HomePageNewsTopTotalViewHolder();
    			homePageNewsTopTotalViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
    			homePageNewsTopTotalViewHolder.topTextView = (TextView) view.findViewById(R.id.tv_top);
    			homePageNewsTopTotalViewHolder.userHeadImageView = (ImageView) view.findViewById(R.id.imgv_userhead);
    			homePageNewsTopTotalViewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
    			view.setTag(homePageNewsTopTotalViewHolder);
    		}else {
    			homePageNewsTopTotalViewHolder = (HomePageNewsTopTotalViewHolder) view.getTag();
    		}
    		// Same payload read and capture as case 2, under _total names.
    		final String m_id_total = starPlanNews.get_id();
    		final String title_total = starPlanNews.getTitle();
    		final ImgItemwithId imgItemwithId_total[] = starPlanNews.getImages();
    		final String text_total = starPlanNews.getText();
    		final String web_page_total = starPlanNews.getWeb_page();
    		final int comment_num_total = starPlanNews.getComment_num();
    		final Collector collector_total = starPlanNews.getCollector();
    		final String author_name_total = starPlanNews.getAuthor_name();
    		final int views_total = starPlanNews.getViews();
    		final int share_num_total = starPlanNews.getShare_num();
    		final int isattituded_total = starPlanNews.getIsattituded();
    		final int attitude_total = starPlanNews.getAttitude();
    		final String html_text_total = starPlanNews.getHtml_text();
    		final int newsType_total = starPlanNews.getType();//10置顶新闻
    		
    		String collectorNickname_total = null;
    		ImgItem collectorImgItem_total = null;
    		
    		if(collector_total != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname_total = collector_total.getNickname();
    			collectorImgItem_total = collector_total.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		Logger.LOG(TAG, ">>>>m_id ==" + m_id_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text_total);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++newsType ==" + newsType_total);
    		
    		// Same detail target and extras as case 2.
    		homePageNewsTopTotalViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>++++++rootviewRelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", m_id_total);
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id_total);
					starPlanNewsDetailResponse.setImages(imgItemwithId_total);
					starPlanNewsDetailResponse.setAuthor_name(author_name_total);
					starPlanNewsDetailResponse.setCollector(collector_total);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text_total);
					starPlanNewsDetailResponse.setTitle(title_total);
					starPlanNewsDetailResponse.setWeb_page(web_page_total);
					starPlanNewsDetailResponse.setViews(views_total);
					starPlanNewsDetailResponse.setComment_num(comment_num_total);
					starPlanNewsDetailResponse.setShare_num(share_num_total);
					starPlanNewsDetailResponse.setIsattituded(isattituded_total);
					starPlanNewsDetailResponse.setAttitude(attitude_total);
					starPlanNewsDetailResponse.setHtml_text(html_text_total);
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					bundle.putInt("from", 10005);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}
			});
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageNewsTopTotalViewHolder.userHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageNewsTopTotalViewHolder.userHeadImageView, isBusy());
				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageNewsTopTotalViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		homePageNewsTopTotalViewHolder.titleTextView.setText(title_total);
    		
			break;
		}
		// News-top variant inflated from the _middle layout resource.
		case 3: {
			//新闻置顶中部
			HomePageNewsTopMiddleViewHolder homePageNewsTopMiddleViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_news_top_middle, null);  
    			homePageNewsTopMiddleViewHolder = new HomePageNewsTopMiddleViewHolder();
    			homePageNewsTopMiddleViewHolder.rootviewRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
    			homePageNewsTopMiddleViewHolder.topTextView = (TextView) view.findViewById(R.id.tv_top);
    			homePageNewsTopMiddleViewHolder.userHeadImageView = (ImageView) view.findViewById(R.id.imgv_userhead);
    			homePageNewsTopMiddleViewHolder.titleTextView = (TextView) view.findViewById(R.id.tv_title);
    			view.setTag(homePageNewsTopMiddleViewHolder);
    		}else {
    			homePageNewsTopMiddleViewHolder = (HomePageNewsTopMiddleViewHolder) view.getTag();
    		}
    		// Same payload read and capture as case 2, under _middle names.
    		final String m_id_middle = starPlanNews.get_id();
    		final String title_middle = starPlanNews.getTitle();
    		final ImgItemwithId imgItemwithId_middle[] = starPlanNews.getImages();
    		final String text_middle = starPlanNews.getText();
    		final String web_page_middle = starPlanNews.getWeb_page();
    		final int comment_num_middle = starPlanNews.getComment_num();
    		final Collector collector_middle = starPlanNews.getCollector();
    		final String author_name_middle = starPlanNews.getAuthor_name();
    		final int views_middle = starPlanNews.getViews();
    		final int share_num_middle = starPlanNews.getShare_num();
    		final int isattituded_middle = starPlanNews.getIsattituded();
    		final int attitude_middle = starPlanNews.getAttitude();
    		final String html_text_middle = starPlanNews.getHtml_text();
    		final int newsType_middle = starPlanNews.getType();//10置顶新闻
    		
    		String collectorNickname_middle = null;
    		ImgItem collectorImgItem_middle = null;
    		
    		if(collector_middle != null){
    			Logger.LOG(TAG, ">>>>>>>>>>>collector != null>>>>>>>>>");
    			collectorNickname_middle = collector_middle.getNickname();
    			collectorImgItem_middle = collector_middle.getImage();
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>>collector == null>>>>>>>>>");
    		}
    		
    		Logger.LOG(TAG, ">>>>m_id ==" + m_id_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>title ==" + title_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>imgItemwithId ==" + imgItemwithId_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>text ==" + text_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>web_page ==" + web_page_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>comment_num ==" + comment_num_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collector ==" + collector_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorNickname ==" + collectorNickname_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>collectorImgItem ==" + collectorImgItem_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>author_name ==" + author_name_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>views ==" + views_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>share_num ==" + share_num_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>isattituded ==" + isattituded_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>attitude ==" + attitude_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++html_text ==" + html_text_middle);
    		Logger.LOG(TAG, ">>>>>>>>>>>>>++++++newsType ==" + newsType_middle);
    		
    		// Same detail target and extras as case 2.
    		homePageNewsTopMiddleViewHolder.rootviewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>rootviewRelativeLayout onClickListener>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarNews.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", m_id_middle);
					StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
					starPlanNewsDetailResponse.set_id(m_id_middle);
					starPlanNewsDetailResponse.setImages(imgItemwithId_middle);
					starPlanNewsDetailResponse.setAuthor_name(author_name_middle);
					starPlanNewsDetailResponse.setCollector(collector_middle);
					starPlanNewsDetailResponse.setPublic_time(public_time);
					starPlanNewsDetailResponse.setText(text_middle);
					starPlanNewsDetailResponse.setTitle(title_middle);
					starPlanNewsDetailResponse.setWeb_page(web_page_middle);
					starPlanNewsDetailResponse.setViews(views_middle);
					starPlanNewsDetailResponse.setComment_num(comment_num_middle);
					starPlanNewsDetailResponse.setShare_num(share_num_middle);
					starPlanNewsDetailResponse.setIsattituded(isattituded_middle);
					starPlanNewsDetailResponse.setAttitude(attitude_middle);
					starPlanNewsDetailResponse.setHtml_text(html_text_middle);
					bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
					bundle.putInt("from", 10005);
					intent.putExtras(bundle); 
					context.startActivity(intent);
				}
			});
    		if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
			
    			Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
    			String userHeadUrl = starInfoListItem.getLogo_img();
    			
    			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				homePageNewsTopMiddleViewHolder.userHeadImageView
						.setTag(imageTagFactory.build(userHeadUrl, context));
				this.imageManager.getLoader().load(
						homePageNewsTopMiddleViewHolder.userHeadImageView, isBusy());
				
			}else{
				this.imageManager.cacheResourceImage(
						new ImageWrapper(homePageNewsTopMiddleViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
    		homePageNewsTopMiddleViewHolder.titleTextView.setText(title_middle);
    		
			break;
		}
		// Next-plan card: its content comes from element 0 of the plan list, not from the list
		// item at this position, so every type-0 row in the list shows the same plan.
		case 0: {
			HomePagePlanNextViewHolder homePagePlanNextViewHolder = null;
    		if (view == null) {	
    			view =LayoutInflater.from(context).inflate( R.layout.main_fragment_tab_home_page_list_item_plan_next, null);  
    			homePagePlanNextViewHolder = new HomePagePlanNextViewHolder();

    			// The holder caches every widget of the card, including some that no branch below
    			// reads or changes.
    			homePagePlanNextViewHolder.nextPlanRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_next_plan);
    			homePagePlanNextViewHolder.nextPlanTextView = (TextView) view.findViewById(R.id.tv_next_plan);
    			homePagePlanNextViewHolder.userheadFrameLayout = (FrameLayout) view.findViewById(R.id.fl_userhead);
    			homePagePlanNextViewHolder.userHeadImageView = (ImageView) view.findViewById(R.id.imgv_userhead);
    			homePagePlanNextViewHolder.innerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_inner);
    			homePagePlanNextViewHolder.maskLinearLayout = (LinearLayout) view.findViewById(R.id.ll_mask);
    			homePagePlanNextViewHolder.nextPlanTimeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_next_plan_time);
    			homePagePlanNextViewHolder.nextPlanTimeTextView = (TextView) view.findViewById(R.id.tv_next_plan_time);
    			homePagePlanNextViewHolder.timeXdateTextView = (TextView) view.findViewById(R.id.tv_time_xdate);
    			homePagePlanNextViewHolder.nextPlanliveonRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_next_plan_live_on);
    			homePagePlanNextViewHolder.nextPlanliveonTextView = (TextView) view.findViewById(R.id.tv_next_plan_live_on);
    			homePagePlanNextViewHolder.enterNextliveTextView = (TextView) view.findViewById(R.id.tv_enter_next_live);
    			homePagePlanNextViewHolder.nextPlantitleTextView = (TextView) view.findViewById(R.id.tv_next_plan_title);
    			homePagePlanNextViewHolder.planDetailRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_plan_detail);
    			homePagePlanNextViewHolder.liveTypeRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_live_type);
    			homePagePlanNextViewHolder.liveTypeImageView = (ImageView) view.findViewById(R.id.imgv_live_type);
    			homePagePlanNextViewHolder.liveTypeTextView = (TextView) view.findViewById(R.id.tv_live_type);
    			homePagePlanNextViewHolder.planLocateTextView = (TextView) view.findViewById(R.id.tv_plan_locate);
    	   		homePagePlanNextViewHolder.linecenterView = view.findViewById(R.id.view_line_center);
    			homePagePlanNextViewHolder.planTypeTextView = (TextView) view.findViewById(R.id.tv_plan_type);
    			
    			view.setTag(homePagePlanNextViewHolder);
    		}else {
    			homePagePlanNextViewHolder = (HomePagePlanNextViewHolder) view.getTag();
    		}
    		
    		// With a null or empty plan list nothing is bound and only a log line is written, so a
    		// recycled card keeps whatever it showed before.
    		if(homePageMainstarPlanListItemArrayList != null && homePageMainstarPlanListItemArrayList.size() > 0){
    			
    			Logger.LOG(TAG, ">>>>>>>>>>>>>>++++++++ homePageMainstarPlanListItemArrayList != null>>>>>>>");

    			// All plan fields come from the same element 0; the id, date and begin time are
    			// final because the tap listeners capture them.
    			final String _id = homePageMainstarPlanListItemArrayList.get(0).get_id();
    			String nextPlanType = homePageMainstarPlanListItemArrayList.get(0).getType_cn();
    			String city = homePageMainstarPlanListItemArrayList.get(0).getCity();
    			String public_station = homePageMainstarPlanListItemArrayList.get(0).getPublic_station();
    			String planAction = homePageMainstarPlanListItemArrayList.get(0).getAction();
    			LiveItem live[] = homePageMainstarPlanListItemArrayList.get(0).getLive();
    			int isliving = homePageMainstarPlanListItemArrayList.get(0).getIsliving();
    			
    			final String currentXdate = homePageMainstarPlanListItemArrayList.get(0).getXdate();
    			final String currentXBeginTime = homePageMainstarPlanListItemArrayList.get(0).getXbegintime();
    			      			
    	   		// The plan's star info must be non-null: getLogo_img is called on it unguarded
    	   		// just below, and the tap listeners read getSid.
    	   		final StarInfoListItem planNextstarInfoListItem = homePageMainstarPlanListItemArrayList.get(0).getStarinfo();
    			
    			String nextPlanType_cn = null;
    			// A tap on the avatar mask opens the star's personal page with the plan's star
    			// info, not the list item's.
    			homePagePlanNextViewHolder.maskLinearLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>>>++++++++++maskLinearLayout onClick>>>>>>>>");
						
						Intent intent = new Intent();
						intent.setClass(context, MainPersonalStarPageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoListItem", planNextstarInfoListItem);
						intent.putExtras(bundle); 
						context.startActivity(intent);
						
					}
				});
    			
    			// Same usable-URL test as the other avatars, but on the plan's star info, with a
    			// load listener attached.
    			if (planNextstarInfoListItem.getLogo_img() != null && !planNextstarInfoListItem.getLogo_img().equalsIgnoreCase("") && !planNextstarInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
    				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
							R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					homePagePlanNextViewHolder.userHeadImageView
							.setTag(imageTagFactory.build(planNextstarInfoListItem.getLogo_img(), context));
					// The listener only logs: statuses 1 to 4 map to log lines with the names the
					// code gives them, and no branch touches the view.
					this.imageManager.getLoader().load(
							homePagePlanNextViewHolder.userHeadImageView, isBusy(), new OnImageLoadedListener() {
								
								@Override
								public void onImageLoaded(ImageView imageView, int status) {
									Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
									// The tag read back is the ImageTag set just above, which is
									// how the callback recovers the URL it loaded.
									ImageTag imageTag = (ImageTag) imageView.getTag();
									String url = imageTag.getUrl();
									Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
									
									if(status == 1){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
									}
									else if(status == 2){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
									}
									else if(status == 3){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
									}
									else if(status == 4){
										Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
									}
								}
							});
				}else{
					this.imageManager.cacheResourceImage(
							new ImageWrapper(homePagePlanNextViewHolder.userHeadImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
    			
    			// Blank or "null" type text falls back to the plan_type_non string resource, so
    			// the type label is never left empty.
    			if (nextPlanType != null && !nextPlanType.equalsIgnoreCase("") && !nextPlanType.equalsIgnoreCase("null")) {
    				nextPlanType_cn = nextPlanType;
    				homePagePlanNextViewHolder.planTypeTextView.setText(nextPlanType_cn);
    			}else{
    				nextPlanType_cn = context.getResources().getString(R.string.plan_type_non);
    				homePagePlanNextViewHolder.planTypeTextView.setText(nextPlanType_cn);
    			}
				// City wins over public_station; with neither, the label and the centre divider go
				// GONE. For example, city "" with public_station "X" shows X. The fallback string
				// is set on a label that is then hidden.
				if (city != null && !city.equalsIgnoreCase("null")&& !city.equalsIgnoreCase("")) {
					homePagePlanNextViewHolder.planLocateTextView.setText(city);
					homePagePlanNextViewHolder.planLocateTextView.setVisibility(View.VISIBLE);
					homePagePlanNextViewHolder.linecenterView.setVisibility(View.VISIBLE);
				} else if (public_station != null	&& !public_station.equalsIgnoreCase("null")&& !public_station.equalsIgnoreCase("")) {
					homePagePlanNextViewHolder.planLocateTextView.setText(public_station);
					homePagePlanNextViewHolder.planLocateTextView.setVisibility(View.VISIBLE);
					homePagePlanNextViewHolder.linecenterView.setVisibility(View.VISIBLE);
				} else {
					homePagePlanNextViewHolder.planLocateTextView.setText(context.getResources().getString(R.string.plan_location_non));
					homePagePlanNextViewHolder.planLocateTextView.setVisibility(View.GONE);
					homePagePlanNextViewHolder.linecenterView.setVisibility(View.GONE);
				}
				
				String xbeginTimeHourMin = null;
				
				// When present, currentXBeginTime must be a decimal long; longToDateFormater11
				// turns it into the text for the time label below.
				if(currentXBeginTime != null && !currentXBeginTime.equalsIgnoreCase("") && !currentXBeginTime.equalsIgnoreCase("null")){
					
					Logger.LOG(TAG, ">>>>>>>>>>>>===currentXBeginTime != null>>>>>>>>");
					xbeginTimeHourMin = StringUtil.longToDateFormater11(Long.parseLong(currentXBeginTime));
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>>===currentXBeginTime == null>>>>>>>>");
				}
				
				
				// Without a begin time the label goes INVISIBLE, which keeps its space in the
				// card.
				if(xbeginTimeHourMin != null){
					homePagePlanNextViewHolder.timeXdateTextView.setText(xbeginTimeHourMin);
					homePagePlanNextViewHolder.timeXdateTextView.setVisibility(View.VISIBLE);
				}else{
					homePagePlanNextViewHolder.timeXdateTextView.setVisibility(View.INVISIBLE);
				}
				
				// The card title is the plan's action text, set even when it is null.
				homePagePlanNextViewHolder.nextPlantitleTextView.setText(planAction);
    			
    			//支持直播类型;
    			boolean supportPhoto = false;
    			boolean supportAudio = false;
    			
				String audioLiveText = "";
				// Scans every live entry: type 1 marks photo support, types 2 and 3 mark audio
				// support and record that entry's text, and later matches overwrite earlier text.
				// For example, types 1, 2 with text A and 3 with text B give both flags true and
				// audioLiveText B.
				if(live != null && live.length > 0){
					for (int i = 0; i < live.length; i++) {
						if(live[i].getType() == 1){
							supportPhoto = true;
						}else if(live[i].getType() == 2 || live[i].getType() == 3){
							audioLiveText = live[i].getText();
							supportAudio = true;
						}
					}
				}
				
				// isliving selects one of three card states: 0 and 2 show the time block and open
				// MainPlanDetail on tap, 1 shows the live-on block and opens MainLiveDetail. Any
				// other value only logs, leaving the widgets and tap listener from the previous
				// bind.
				if(isliving == 0){
					Logger.LOG(TAG, ">>>>++++++++++isliving 直播未开始>>>>>");
					// Sends the plan's star id and the plan _id to MainPlanDetail.
					homePagePlanNextViewHolder.nextPlanRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>>>>>++++++++++nextPlanRelativeLayout onClick>>>>>>>>");
							
							Intent intent = new Intent();
							intent.setClass(context, MainPlanDetail.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("starid", planNextstarInfoListItem.getSid());
							bundle.putString("_id", _id);
							intent.putExtras(bundle); 
							context.startActivity(intent);
							
						}
					});
					
					// The label starts as friendlyTimeAfter3 of the plan date against sysTime.
					// Only when that returns exactly "今天" (ignoring case) and a begin time exists
					// is it recomputed from the begin time with friendlyTimeAfter.
					String nextPlanTime3 = null;
					// An empty or "null" sysTime is treated like null here, as in the header-time
					// checks in the post rows.
					if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
						// Reached only with a usable sysTime, and currentXdate must then be a
						// decimal long or parseLong throws out of getView.
						nextPlanTime3 = StringUtil.friendlyTimeAfter3(Long.parseLong(currentXdate), Long.parseLong(sysTime));
					}else{
						Logger.LOG(TAG, ">>>>sysTime == null>>>>");
					}
					// When a begin time exists it is parsed again here, so it must be numeric on
					// this path as well.
					if(currentXBeginTime != null && !currentXBeginTime.equalsIgnoreCase("") && !currentXBeginTime.equalsIgnoreCase("null")){
						
						StringUtil.longToDateFormater17(Long.parseLong(currentXBeginTime));
						if(nextPlanTime3 != null && nextPlanTime3.equalsIgnoreCase("今天")){
							// Testing for null alone is enough here: nextPlanTime3 can equal the
							// literal only if the full sysTime check above passed.
							if(sysTime != null){
								nextPlanTime3 = StringUtil.friendlyTimeAfter(Long.parseLong(currentXBeginTime), Long.parseLong(sysTime));
							}else{
								Logger.LOG(TAG, ">>>>sysTime == null>>>>");
							}
						}
					}else{
						// Without a begin time, currentXdate is still parsed, so it must be a
						// decimal long on this path even when sysTime is absent.
						StringUtil.longToDateFormater16(Long.parseLong(currentXdate));
					}
					
					// A null label, from a missing sysTime, shows as empty text.
					homePagePlanNextViewHolder.nextPlanTimeTextView.setText(nextPlanTime3);
					
					
					// Both blocks use INVISIBLE rather than GONE, so each keeps its space
					// whichever one is showing.
					homePagePlanNextViewHolder.nextPlanTimeLinearLayout.setVisibility(View.VISIBLE);
					homePagePlanNextViewHolder.nextPlanliveonRelativeLayout.setVisibility(View.INVISIBLE);
					// Audio takes priority over photo for the badge. Audio support with a usable
					// text shows the audio icon and a fixed prefix followed by that text; audio
					// support with a blank text falls back to the video icon and fixed video
					// wording.
					if(supportAudio){
						
						if(audioLiveText != null && !audioLiveText.equalsIgnoreCase("") && !audioLiveText.equalsIgnoreCase("null")){
							Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
							
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_audio);
							homePagePlanNextViewHolder.liveTypeTextView.setText("提供" + audioLiveText);
						}else{
							
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_video);
							homePagePlanNextViewHolder.liveTypeTextView.setText("提供视频直播");
						}
						
						// The colour is set on every visible badge because state 1 switches it to
						// the live colour and a recycled card may carry that colour over.
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
						
					}else if(supportPhoto){
						
						// Photo-only support uses the photo icon and fixed wording.
						this.imageManager
						.cacheResourceImage(
								new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
								R.drawable.home_page_next_live_photo);
						homePagePlanNextViewHolder.liveTypeTextView.setText("提供图文直播");
						
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
						
					}else{
						// No supported live type removes the badge, its icon and its container
						// with GONE.
						Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.GONE);
					}
				}else if(isliving == 1){
					Logger.LOG(TAG, ">>>>++++++++++isliving 直播中>>>>");
					
					// Sends "from" = 4, the plan _id and the plan's star id to MainLiveDetail.
					homePagePlanNextViewHolder.nextPlanRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>>>>>++++++++++nextPlanRelativeLayout onClick>>>>>>>>");
							
							Intent intent = new Intent();
							intent.setClass(context, MainLiveDetail.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("from", 4);
							bundle.putString("_id", _id);
							bundle.putInt("starid", planNextstarInfoListItem.getSid());
							intent.putExtras(bundle); 
							context.startActivity(intent);
							
						}
					});
					
					// While live, the time block is hidden and the live-on block takes its place.
					homePagePlanNextViewHolder.nextPlanTimeLinearLayout.setVisibility(View.INVISIBLE);
					homePagePlanNextViewHolder.nextPlanliveonRelativeLayout.setVisibility(View.VISIBLE);
					
					// Same audio-over-photo priority as state 0, but with the _active drawables,
					// string resources instead of inline text, and the live text colour.
					if(supportAudio){
						
						if(audioLiveText != null && !audioLiveText.equalsIgnoreCase("") && !audioLiveText.equalsIgnoreCase("null")){
							Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
							
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_audio_active);
							homePagePlanNextViewHolder.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_audio_on));
						}else{
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_video_active);
							homePagePlanNextViewHolder.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_video_on));
						}
						
						// The live colour set here is what states 0 and 2 reset when the view is
						// recycled.
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.home_page_live_textview_color));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
					}else if(supportPhoto){
						// Photo-only support in the live state uses the active photo icon and its
						// string resource.
						this.imageManager
						.cacheResourceImage(
								new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
								R.drawable.home_page_next_live_photo_active);
						
						homePagePlanNextViewHolder.liveTypeTextView.setText(context.getResources().getString(R.string.home_page_next_plan_live_photo_on));
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.home_page_live_textview_color));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
					}else{
						// No supported live type hides the whole badge, as in state 0.
						Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.GONE);
					}
				}else if(isliving == 2){
					// Same tap target and time label as state 0, except the begin-time
					// recomputation sits under the same-day check and nothing is parsed when the
					// begin time is missing.
					Logger.LOG(TAG, ">>>>++++++++++isliving 直播已结束>>>>");
					// Sends the same extras to MainPlanDetail as in state 0.
					homePagePlanNextViewHolder.nextPlanRelativeLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Logger.LOG(TAG, ">>>>>>>>>>++++++++++nextPlanRelativeLayout onClick>>>>>>>>");
							
							Intent intent = new Intent();
							intent.setClass(context, MainPlanDetail.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("starid", planNextstarInfoListItem.getSid());
							bundle.putString("_id", _id);
							intent.putExtras(bundle); 
							context.startActivity(intent);
							
						}
					});
					
					// Computed exactly as in state 0, against currentXdate and sysTime.
					String nextPlanTime2 = null;
					if(sysTime != null && !sysTime.equalsIgnoreCase("") && !sysTime.equalsIgnoreCase("null")){
						nextPlanTime2 = StringUtil.friendlyTimeAfter3(Long.parseLong(currentXdate), Long.parseLong(sysTime));
					}else{
						Logger.LOG(TAG, ">>>>sysTime == null>>>>");
					}
					// The begin time is used only for same-day plans, and only when it is
					// non-blank.
					if(nextPlanTime2 != null && nextPlanTime2.equalsIgnoreCase("今天")){
						if(currentXBeginTime != null && !currentXBeginTime.equalsIgnoreCase("") && !currentXBeginTime.equalsIgnoreCase("null")){
							// As in state 0, a non-null label already implies that sysTime passed
							// the full check.
							if(sysTime != null){
								nextPlanTime2 = StringUtil.friendlyTimeAfter(Long.parseLong(currentXBeginTime), Long.parseLong(sysTime));
							}else{
								Logger.LOG(TAG, ">>>>sysTime == null>>>>");
							}
						}
					}
					
					
					
					
					homePagePlanNextViewHolder.nextPlanTimeTextView.setText(nextPlanTime2);
					// Only this state sets the time label's colour; states 0 and 1 leave whatever
					// colour the label already has.
					homePagePlanNextViewHolder.nextPlanTimeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
					
					
					// Same block visibility as state 0.
					homePagePlanNextViewHolder.nextPlanTimeLinearLayout.setVisibility(View.VISIBLE);
					homePagePlanNextViewHolder.nextPlanliveonRelativeLayout.setVisibility(View.INVISIBLE);
					
					if(supportAudio){
						
						if(audioLiveText != null && !audioLiveText.equalsIgnoreCase("") && !audioLiveText.equalsIgnoreCase("null")){
							Logger.LOG(TAG, ">>>>audioLiveText ==" + audioLiveText);
							
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_audio);
							// The ended audio badge puts a fixed suffix after the audio text
							// instead of a prefix before it.
							homePagePlanNextViewHolder.liveTypeTextView.setText(audioLiveText + "已结束~");
							
						}else{
							this.imageManager
							.cacheResourceImage(
									new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
									R.drawable.home_page_next_live_video);
							// Audio support with a blank text falls back to the video icon and
							// fixed wording, as in the other states.
							homePagePlanNextViewHolder.liveTypeTextView.setText("视频直播已结束~");
						}
						
						
						
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
					}else if(supportPhoto){
						
						this.imageManager
						.cacheResourceImage(
								new ImageWrapper(homePagePlanNextViewHolder.liveTypeImageView),
								R.drawable.home_page_next_live_photo);
						// Photo-only support in the ended state shows fixed wording with the
						// non-active photo icon.
						homePagePlanNextViewHolder.liveTypeTextView.setText("图文直播已结束~");
						
						homePagePlanNextViewHolder.liveTypeTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
						
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.VISIBLE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.VISIBLE);
					}else{
						// No supported live type hides the badge.
						Logger.LOG(TAG, ">>>>++++++isliving not support>>>>>");
						homePagePlanNextViewHolder.liveTypeTextView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeImageView.setVisibility(View.GONE);
						homePagePlanNextViewHolder.liveTypeRelativeLayout.setVisibility(View.GONE);
					}
				}else{
					// No binding or listener is changed for other isliving values.
					Logger.LOG(TAG, ">>>>++++++++++isliving error>>>>");
				}


    			
    		}else{
    			Logger.LOG(TAG, ">>>>>>>>>>++++++homePageMainstarPlanListItemArrayList == null>>>>>>>>>>");
    		}
    		break;
		}
		// No case exists for types outside 0 to 7; such a type returns convertView as passed,
		// which is null when nothing was recycled.
		default:
			break;
		}
    	
        // Whatever the case, the returned view is the one that carries the holder, so the next
        // bind of this slot can reuse it.
        return view;
    }
    class HomePageTitleViewHolder {
    	LinearLayout rootviewLinearLayout;
    	LinearLayout starEnterLinearLayout;
    	GridViewInScrollView tvListgridview;
    	TextView starEnterTextView;
 	}
    /**
     * Widget cache for the type-0 card, filled once at inflation and read on every later bind.
     */
    class HomePagePlanNextViewHolder {
    	RelativeLayout nextPlanRelativeLayout;
    	TextView nextPlanTextView;
    	FrameLayout userheadFrameLayout;
    	ImageView userHeadImageView;
    	LinearLayout innerLinearLayout;
    	LinearLayout maskLinearLayout;
    	LinearLayout nextPlanTimeLinearLayout;
    	TextView nextPlanTimeTextView;
    	TextView timeXdateTextView;
    	RelativeLayout nextPlanliveonRelativeLayout;
    	TextView nextPlanliveonTextView;
    	TextView enterNextliveTextView;
    	TextView nextPlantitleTextView;
    	RelativeLayout planDetailRelativeLayout;
    	RelativeLayout liveTypeRelativeLayout;
    	ImageView liveTypeImageView;
    	TextView liveTypeTextView;
    	TextView planLocateTextView;
    	View linecenterView;
    	TextView planTypeTextView;
	}
    /**
     * Four fixed slots, which is why a photo row shows at most four thumbnails.
     */
    class HomePagePhotoViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	
    	RelativeLayout idolRelativeLayout;
    	ImageView idolHeadImageView;
    	View maskView;
    	TextView idolNameTextView;
    	TextView publicTimeTextView;
    	
    	TextView photoTextView;
    	
    	LinearLayout photoLinearLayout;
    	
    	RelativeLayout photoOneRelativeLayout;
    	ImageView photoOneImageView;
    	RelativeLayout photoTwoRelativeLayout;
    	ImageView photoTwoImageView;
    	RelativeLayout photoThreeRelativeLayout;
    	ImageView photoThreeImageView;
    	RelativeLayout photoFourRelativeLayout;
    	ImageView photoFourImageView;
    	
    	View viewLineBottom;
	}
    /**
     * Widget cache for the type-6 news row; the header fields match those of the photo and video
     * holders.
     */
    class HomePageNewsViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	RelativeLayout idolRelativeLayout;
    	ImageView idolHeadImageView;
    	View maskView;
    	TextView idolNameTextView;
    	TextView publicTimeTextView;
    	
    	TextView newsTitleTextView;
    	
    	ImageView newsPhotoImageView;
    	TextView newsDetailTextView;
    	
    	RelativeLayout newsUserRelativeLayout;
    	TextView newsUserNamePreTextView;
    	TextView newsUserNameTextView;
    	
    	RelativeLayout newscommentRelativeLayout;
		ImageView usercommentsImageView;
		TextView usercommentsCountTextView;
		
		View viewLineBottom;
	}
    
    
    /**
     * The four news-top holders have identical fields, but each case casts getTag to its own
     * class, so a view inflated for one of these layouts can only be rebound by its own case.
     */
    class HomePageNewsTopViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	TextView topTextView;
    	ImageView userHeadImageView;
    	TextView titleTextView;
	}
    class HomePageNewsTopMiddleViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	TextView topTextView;
    	ImageView userHeadImageView;
    	TextView titleTextView;
	}
    class HomePageNewsTopTotalViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	TextView topTextView;
    	ImageView userHeadImageView;
    	TextView titleTextView;
	}
    class HomePageNewsTopBottomViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	TextView topTextView;
    	ImageView userHeadImageView;
    	TextView titleTextView;
	}
    
    /**
     * Widget cache for the type-7 video row; the comment and divider fields match the news holder.
     */
    class HomePageVideoViewHolder {
    	RelativeLayout rootviewRelativeLayout;
    	RelativeLayout idolRelativeLayout;
    	ImageView idolHeadImageView;
    	View maskView;
    	TextView idolNameTextView;
    	TextView publicTimeTextView;
    	
    	FrameLayout videoPhotoFrameLayout;
    	ImageView videoPhotoImageView;
    	LinearLayout videoBgLinearLayout;
    	TextView videoDetailTextView;
    	
    	RelativeLayout videoUserRelativeLayout;
    	TextView videoUserNamePreTextView;
    	TextView videoUserNameTextView;
    	
    	RelativeLayout videocommentRelativeLayout;
		ImageView usercommentsImageView;
		TextView usercommentsCountTextView;
		
		View viewLineBottom;
	}

    /**
     * 
     * onReceiver
     */
    class MainPageAdapterReceiver extends BroadcastReceiver {    
        /**
         * Receives counter updates for a news item and writes them into every list item that shows
         * that news, then redraws.
         */
        @Override    
        public void onReceive(Context context, Intent intent) {    
            // Registration with the single-action filter means only this action should arrive
            // here; the check keeps other intents from reaching the Bundle code below.
            if (intent.getAction().equals("update_main_home_page_news_data")){
            	Logger.LOG(TAG, ">>>>>>>>>>=====更新新闻详情数据 update_main_home_page_news_data>>>>>>");
            	// The intent must carry extras: getParcelable is called on the Bundle directly, so
            	// an intent with no extras throws here.
            	Bundle bundle = intent.getExtras();
            	StarPlanNewsDetailResponse starPlanNewsDetailResponse = bundle.getParcelable("starPlanNewsDetailResponse");
            	Logger.LOG(TAG, ">>>>>>++++++starPlanNewsDetailResponse ==" + starPlanNewsDetailResponse);
            	
            	// Nothing changes without a response, its _id, or a list to search.
            	if(starPlanNewsDetailResponse != null && starPlanNewsDetailResponse.get_id() != null && homePageMainListItemArrayList != null){
            		Logger.LOG(TAG, ">>>>>>++++++starPlanNewsDetailResponse.get_id != null ==");
            		

            		// Every item whose news _id equals the broadcast _id, ignoring case, is
            		// patched, so duplicate entries for the same news all get the new counts;
            		// items without a news payload are skipped.
            		for (int i = 0; i < homePageMainListItemArrayList.size(); i++) {
            			HomePageMainListItem homePageMainListItem = homePageMainListItemArrayList.get(i);
            			// Photo, video and plan items fail the news-payload check, so only news
            			// rows of any of the five news layouts can match.
            			if(homePageMainListItem != null && homePageMainListItem.getData_news() != null && homePageMainListItem.getData_news().get_id() != null &&  homePageMainListItem.getData_news().get_id().equalsIgnoreCase(starPlanNewsDetailResponse.get_id())){
            				Logger.LOG(TAG, ">>>>>>++++++homePageMainListItem != nulll ==");
            				// Only views, comment_num, isattituded and attitude are copied; title,
            				// text and all other fields keep the list's values.
            				homePageMainListItem.getData_news().setViews(starPlanNewsDetailResponse.getViews());
            				homePageMainListItem.getData_news().setComment_num(starPlanNewsDetailResponse.getComment_num());
            				homePageMainListItem.getData_news().setIsattituded(starPlanNewsDetailResponse.getIsattituded());
            				homePageMainListItem.getData_news().setAttitude(starPlanNewsDetailResponse.getAttitude());
            				// Called once for each matching item; each call makes the ListView
            				// rebind its visible rows, which shows the new comment count and
            				// recaptures the counters for the tap listeners.
            				notifyDataSetChanged();
            			}
					}
            	}

            } 
        }    
    } 
}
