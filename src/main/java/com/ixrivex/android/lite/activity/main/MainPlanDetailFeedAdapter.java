/*
 * Turns a list of StarFeedListItem objects into ListView rows. Each row uses one of seven inflated
 * layouts, chosen by the item's item type (1 to 7), and any other type gets a blank View. getView
 * first pulls action and xdate from the item's StarFeedListxcData, and the author, text and middle
 * picture from its first StarFeedListData entry. It then fills the view holder kept on the row's
 * tag, so a recycled row skips findViewById. Click listeners set on each row start other
 * activities: the title area opens MainPlanDetail, picture areas open ImageGallery with parallel
 * author and URL lists, and the video frame opens BrowserActivity or LiveActivity. The list,
 * sysTime and isBusy are adapter state read on each getView; their setters only swap fields, and
 * nothing here calls notifyDataSetChanged.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarFeedListData;
import com.ixrivex.android.apis.bean.StarFeedListItem;
import com.ixrivex.android.apis.bean.StarFeedListxcData;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All row building happens in getView. getItemViewType and getViewTypeCount must agree with its
 * switch, because ListView hands a recycled view back only to a row reporting the same view type,
 * and the holder cast in each case relies on that.
 */
public class MainPlanDetailFeedAdapter extends BaseAdapter {

	/**
	 * Log tag passed to every Logger.LOG call in this adapter.
	 */
	private static final String TAG ="MainPlanDetailFeedAdapter";
	/**
	 * The constructor replaces this with the caller's list, which may be null. getCount then
	 * returns 0, so ListView never calls getView on a null list, even though getView indexes the
	 * list directly.
	 */
	private ArrayList<StarFeedListItem> starFeedListItemArrayList = new ArrayList<StarFeedListItem>();
	private Context context;
	/**
	 * Reference time held as a numeric string. When it is non-null, each row shows public_time
	 * relative to it through StringUtil.friendlyTimeBefor. When it is null, every row's time view
	 * is set to an empty string.
	 */
	private String sysTime;
	/**
	 * Shared loader taken from IdolApplication. getView uses it both to load remote middle
	 * pictures and to put the placeholder drawable into picture views.
	 */
	private ImageManager imageManager;
	/**
	 * Passed unchanged as the second argument of every getLoader().load call. A change made
	 * through setBusy affects only rows bound after it.
	 */
	private boolean isBusy;
	/**
	 * Density and pixel size of the default display, read once in the constructor and written to
	 * the log there.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Stored under the "starid" key of every MainPlanDetail launch, whatever the row's view type.
	 */
	private int starid;
	/**
	 * Keeps the caller's list reference as is, without copying it. The context must supply
	 * WINDOW_SERVICE, and it is also used later for inflation and for every startActivity call.
	 */
	public MainPlanDetailFeedAdapter(Context context,String sysTime,int starid,
			ArrayList<StarFeedListItem> starFeedListItemArrayList) {
		super();
		this.context = context;
		this.sysTime = sysTime;
		this.starid = starid;
		this.starFeedListItemArrayList = starFeedListItemArrayList;
		imageManager = IdolApplication.getImageLoader();
		// getMetrics fills dm only to read the density; width and height come straight from the
		// Display in pixels.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();  
	    display.getMetrics(dm);  
	    density = dm.density;  
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		
		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	}
	
	
	
	/**
	 * Returns the live list object, so edits made through it change what getCount and getView see
	 * on the next layout pass.
	 */
	public ArrayList<StarFeedListItem> getStarFeedListItemArrayList() {
		return starFeedListItemArrayList;
	}



	/**
	 * Swaps the backing list without notifying the ListView. A null list makes getCount return 0.
	 */
	public void setStarFeedListItemArrayList(
			ArrayList<StarFeedListItem> starFeedListItemArrayList) {
		this.starFeedListItemArrayList = starFeedListItemArrayList;
	}



	public String getSysTime() {
		return sysTime;
	}



	/**
	 * Read again on every getView, so a new value affects only rows bound after the call.
	 */
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}



	public boolean isBusy() {
		return isBusy;
	}



	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}



	/**
	 * A null list counts as empty, which also keeps ListView from calling getView on it.
	 */
	@Override
	public int getCount() {
		return starFeedListItemArrayList != null ? starFeedListItemArrayList.size():0;
	}

	/**
	 * Returns null, instead of throwing, for a null list or a position at or past the end; only
	 * the upper bound is checked.
	 */
	@Override
	public Object getItem(int position) {
		return starFeedListItemArrayList != null && position < starFeedListItemArrayList.size()? starFeedListItemArrayList.get(position):null;
	}

	/**
	 * The row id is just the position, so an id follows the slot, not the item, when the list
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the item's own item type when the position is in range, and BaseAdapter's default of
	 * 0 otherwise. ListView needs a result from 0 to getViewTypeCount() minus 1, so item types
	 * must stay within 0 to 7.
	 */
	@Override
	public int getItemViewType(int position) {
		return starFeedListItemArrayList != null && position < starFeedListItemArrayList.size()? starFeedListItemArrayList.get(position).getItemType() :super.getItemViewType(position);
	}

	/** 
     * 主要用来处理ListView中item的类型，如果ListView中Item有不同样式，这里返回不同类型进行分类处理 
     */  
    @Override  
    public int getViewTypeCount() {
    	// Eight slots cover types 0 through 7: types 1 to 7 have their own layouts in getView, and
    	// 0 falls to the default blank view.
    	return 8;
    }  
    
    /**
     * Lint's CutPasteId check is suppressed because every case looks up the same ids, such as
     * R.id.tv_title, in a different inflated layout. Binds one row: it extracts the shared fields,
     * picks the layout by view type, reuses or creates its holder, fills it, and sets click
     * listeners that capture this item's data.
     */
    @SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	// No null check on the list is needed here, because ListView asks only for positions below
    	// getCount.
    	final StarFeedListItem starFeedListItem = starFeedListItemArrayList.get(position);
		String public_time = starFeedListItem.getPublic_time();
		String update_title = starFeedListItem.getUpdate_title();
		
		// Only logged; the layout choice uses the item type, not this value.
		int type = starFeedListItem.getType();
		 // Both are final because the anonymous click listeners below capture them and read them
		 // again when a click happens.
		 final StarFeedListxcData starFeedListxcData = starFeedListItem.getStarFeedListxcData() ;
		 final  StarFeedListData[] starFeedListData = starFeedListItem.getStarFeedListData();
		int itemType = starFeedListItem.getItemType();
		// These stay null when their source is missing. A null text still reaches setText and
		// extractMentionToLink. A null author_name with no usable origin_author prints the source
		// line as 来源：null through string concatenation.
		String action = null;
		String xdate = null;
		String author_name = null;
		String origin_author = null;
		String middle_pic = null;
		String text = null;
		
		Logger.LOG(TAG, ">>>>public_time>>>" + public_time);
		Logger.LOG(TAG, ">>>>update_title>>>" + update_title);
		Logger.LOG(TAG, ">>>>type>>>" + type);

		// A missing xc data object leaves both action and xdate null, so the title falls back to
		// action alone, which is then null too.
		if(starFeedListxcData != null){
			Logger.LOG(TAG, ">>>>starFeedListxcData>>>" + starFeedListxcData.toString());
			starFeedListxcData.get_id();
			action = starFeedListxcData.getAction();
			xdate = starFeedListxcData.getXdate();
		}
		
		// Only the first entry feeds the row's text, authors and picture. The other entries are
		// read only by the gallery listeners and countImages.
		if(starFeedListData !=null && starFeedListData.length >0){
			Logger.LOG(TAG, ">>>>starFeedListData>>>" + Arrays.toString(starFeedListData));
			author_name = starFeedListData[0].getAuthor_name();
			origin_author = starFeedListData[0].getOrigin_author();
			
			// Of the ImgItem's picture variants, only the middle one reaches the row, and only the
			// middle ones reach the gallery.
			ImgItem imgItem = starFeedListData[0].getImg_url();
			starFeedListData[0].getUrl_page();
			starFeedListData[0].getUrl_source();
			
			// Without an ImgItem, middle_pic stays null and the row gets the placeholder drawable
			// instead of a remote image.
			if(imgItem !=null){
				imgItem.getThumbnail_pic();
				middle_pic = imgItem.getMiddle_pic();
				imgItem.getOrigin_pic();
			}
			 // The text is shown only by types 1, 2 and 7, the layouts that have a content view.
			 text = starFeedListData[0].getText();
		}

		Logger.LOG(TAG, ">>>>itemType>>>" + itemType);
		// Only the holder for the chosen case is assigned; the others stay null for this call.
		MainPlanDetailFeedAdapter.FeaturedViewHolder featuredViewHolder = null;
		MainPlanDetailFeedAdapter.FeaturedMultiViewHolder featuredMultiViewHolder = null;
		MainPlanDetailFeedAdapter.PhotoGenMultiViewHolder photoGenMultiViewHolder = null;
		MainPlanDetailFeedAdapter.PhotoGenViewHolder photoGenViewHolder = null;
		MainPlanDetailFeedAdapter.PhotoHdMultiViewHolder photoHdMultiViewHolder = null;
		MainPlanDetailFeedAdapter.PhotoHdViewHolder photoHdViewHolder = null;
		MainPlanDetailFeedAdapter.VideoViewHolder videoViewHolder = null;
		// Recomputed through getItemViewType so that the case picked here matches the type
		// ListView used when it chose convertView. For an in-range position this equals itemType.
		int type1 = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + type1);
		switch (type1) {
		// Type 1 is the multi-picture featured row: a text body with mention links, an image
		// count, and an album frame that opens the gallery.
		case 1:
			// A null convertView means nothing was recycled for this type. The layout is then
			// inflated, and its child views are looked up once into a new holder.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_featured_multi, null);
				featuredMultiViewHolder = new FeaturedMultiViewHolder();
				featuredMultiViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				featuredMultiViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				featuredMultiViewHolder.contentTextView  = (TextView) convertView.findViewById(R.id.tv_feed_content);
				featuredMultiViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				featuredMultiViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				featuredMultiViewHolder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				featuredMultiViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				featuredMultiViewHolder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				featuredMultiViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				// The holder lives on the row's tag, while feedImageView's own tag later carries
				// the image request, so the two tags never overwrite each other.
				convertView.setTag(featuredMultiViewHolder);
			}else{
				// The cast holds because ListView passes back only a view created for this same
				// view type, and that view's tag was set to this holder class.
				featuredMultiViewHolder = (MainPlanDetailFeedAdapter.FeaturedMultiViewHolder) convertView.getTag();
			}
			
			// Every view type parses xdate when it is present, and it must then be numeric.
			// Long.parseLong throws NumberFormatException on non-numeric text. The title reads as
			// action, then the formatted date inside 【】, or action alone when xdate is missing.
			featuredMultiViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			featuredMultiViewHolder.typeTextView.setText(update_title);
			// When sysTime is null the time view is cleared. Both public_time and sysTime must
			// parse as longs, in the same unit, for friendlyTimeBefor.
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				featuredMultiViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				featuredMultiViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			featuredMultiViewHolder.contentTextView.setText(text);
			BrowserUtil.extractMentionToLink(featuredMultiViewHolder.contentTextView, text, 0);
			
			// An author string counts as missing when it is null, empty, or the word null in any
			// letter case, since equalsIgnoreCase is used. For example, origin_author "NULL" with
			// author_name "abc" shows 来源：abc.
			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				featuredMultiViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				featuredMultiViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			// The count uses only entries with img_url, the same entries the gallery opens. A
			// null starFeedListData counts as 0.
			featuredMultiViewHolder.imgvFeedNumTextView.setText(countImages(starFeedListData) + "张");
			// The same missing-value rule applies to middle_pic. Both branches act on
			// feedImageView, so a recycled row is given either this item's picture request or the
			// placeholder.
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				// newInstance receives the same drawable that setErrorImageId sets, so a failed
				// download ends on the same drawable as the empty case.
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				// load receives only the view and the busy flag, so the URL reaches the loader
				// through this tag, which must be set before the load call.
				featuredMultiViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(featuredMultiViewHolder.feedImageView, isBusy());
			}else{
				// The no-picture branch wraps the view in an ImageWrapper and hands it the
				// placeholder resource directly, with no URL involved.
				imageManager.cacheResourceImage(new ImageWrapper(featuredMultiViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			// A new listener is set on every bind and replaces the one a recycled row carried, so
			// a click always reads this position's starFeedListData.
			featuredMultiViewHolder.photoAlbumFrameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					// Builds two parallel lists in entry order and skips entries without img_url
					// in both, so each author keeps the same index as its picture. For three
					// entries where only the second lacks an image, both lists get two items,
					// taken from the first and third entries.
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								// Same author rule as the row's source line, applied to each entry
								// on its own.
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								// Added even when the middle picture is null, so the URL list may
								// hold a null entry while staying aligned with the authors.
								galleryurlList.add(index_middle_pic);
							}
						}
					}
					Intent intent =new Intent();  
			        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
			        // Activity, such as an application context.
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        // The gallery always opens at index 0, the first collected picture, whichever
			        // part of the row was clicked.
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			
			// Opens MainPlanDetail for this update, identified by the adapter's starid and the _id
			// of the row's xc data, which is read when the title is clicked.
			featuredMultiViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
				}
			});
			
			break;
		// Type 2 is the single-picture featured row. Text, author and picture are bound as in type
		// 1, but there is no album frame and no count, and the gallery opens from a click on the
		// picture itself.
		case 2:
			
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_featured, null);
				featuredViewHolder = new FeaturedViewHolder();
				featuredViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				featuredViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				featuredViewHolder.contentTextView  = (TextView) convertView.findViewById(R.id.tv_feed_content);
				featuredViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				featuredViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				featuredViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				featuredViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(featuredViewHolder);
			}else{
				featuredViewHolder = (MainPlanDetailFeedAdapter.FeaturedViewHolder) convertView.getTag();
			}
			// Same title rule as type 1: action alone when xdate is null, else action followed by
			// the formatted date in 【】.
			featuredViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			featuredViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				featuredViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				featuredViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			
			featuredViewHolder.contentTextView.setText(text);
			BrowserUtil.extractMentionToLink(featuredViewHolder.contentTextView, text, 0);

			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				featuredViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				featuredViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				featuredViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(featuredViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(featuredViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			// The row shows one picture, but the gallery still gets every entry that has an image.
			featuredViewHolder.feedImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								galleryurlList.add(index_middle_pic);
							}
						}
					}

					Intent intent =new Intent();  
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			
			featuredViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
				}
			});
			
			break;

		// Type 3 is a multi-picture photo row without a text body. It binds title, type, time,
		// source, the first picture and the count, and its album frame opens the gallery.
		case 3:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_gen_multi, null);
				photoGenMultiViewHolder = new PhotoGenMultiViewHolder();
				photoGenMultiViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				photoGenMultiViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				photoGenMultiViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				photoGenMultiViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				photoGenMultiViewHolder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				photoGenMultiViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				photoGenMultiViewHolder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				photoGenMultiViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(photoGenMultiViewHolder);
			}else{
				photoGenMultiViewHolder= (MainPlanDetailFeedAdapter.PhotoGenMultiViewHolder) convertView.getTag();
			}
			photoGenMultiViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			photoGenMultiViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				photoGenMultiViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				photoGenMultiViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}

			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				photoGenMultiViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				photoGenMultiViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				photoGenMultiViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(photoGenMultiViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(photoGenMultiViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			photoGenMultiViewHolder.photoAlbumFrameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								galleryurlList.add(index_middle_pic);
							}
						}
					}

					Intent intent =new Intent();  
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			// Counted the same way as in case 1.
			photoGenMultiViewHolder.imgvFeedNumTextView.setText(countImages(starFeedListData) + "张");
			photoGenMultiViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
				}
			});
			break;
		// Type 4 is a single-picture photo row with no text body and no count. A click on the
		// picture opens the gallery.
		case 4:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_gen, null);
				photoGenViewHolder = new PhotoGenViewHolder();
				photoGenViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				photoGenViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				photoGenViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				photoGenViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				photoGenViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				photoGenViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(photoGenViewHolder);
			}else{
				photoGenViewHolder = (MainPlanDetailFeedAdapter.PhotoGenViewHolder) convertView.getTag();
			}
			
			photoGenViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			photoGenViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				photoGenViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				photoGenViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			
			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				photoGenViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				photoGenViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				photoGenViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(photoGenViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(photoGenViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			photoGenViewHolder.feedImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								galleryurlList.add(index_middle_pic);
							}
						}
					}

					Intent intent =new Intent();  
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			photoGenViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
					
				}
			});
			break;
		// Type 5 binds the same fields as type 3 with its own layout, including the count and the
		// album click.
		case 5:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_hd_multi, null);
				photoHdMultiViewHolder = new PhotoHdMultiViewHolder();
				photoHdMultiViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				photoHdMultiViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				photoHdMultiViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				photoHdMultiViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				photoHdMultiViewHolder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				photoHdMultiViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				photoHdMultiViewHolder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				photoHdMultiViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(photoHdMultiViewHolder);
			}else{
				photoHdMultiViewHolder = (MainPlanDetailFeedAdapter.PhotoHdMultiViewHolder) convertView.getTag();
			}
			
			photoHdMultiViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			photoHdMultiViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				photoHdMultiViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				photoHdMultiViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				photoHdMultiViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				photoHdMultiViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				photoHdMultiViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(photoHdMultiViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(photoHdMultiViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			photoHdMultiViewHolder.photoAlbumFrameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								galleryurlList.add(index_middle_pic);
							}
						}
					}

					Intent intent =new Intent();  
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			// Counted the same way as in case 1.
			photoHdMultiViewHolder.imgvFeedNumTextView.setText(countImages(starFeedListData) + "张");
			photoHdMultiViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
					
				}
			});
			break;
		// Type 6 binds the same fields as type 4 with its own layout, and a click on its picture
		// opens the gallery.
		case 6:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_hd, null);
				photoHdViewHolder = new PhotoHdViewHolder();
				photoHdViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				photoHdViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				photoHdViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				photoHdViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				photoHdViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				photoHdViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(photoHdViewHolder);
			}else{
				photoHdViewHolder= (MainPlanDetailFeedAdapter.PhotoHdViewHolder) convertView.getTag();
			}
			
			photoHdViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			photoHdViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				photoHdViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				photoHdViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			
			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				photoHdViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				photoHdViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				photoHdViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(photoHdViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(photoHdViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			photoHdViewHolder.feedImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if(starFeedListData !=null && starFeedListData.length >0){
						
						for (int i = 0; i < starFeedListData.length; i++) {
							String index_author_name = starFeedListData[i].getAuthor_name();
							String index_origin_author = starFeedListData[i].getOrigin_author();
							
							ImgItem index_imgItem = starFeedListData[i].getImg_url();
							
							if(index_imgItem !=null){
								starFeedListData[i].getImg_url().getThumbnail_pic();
								String index_middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								starFeedListData[i].getImg_url().getOrigin_pic();
								if(index_origin_author !=null && !index_origin_author.equalsIgnoreCase("") && !index_origin_author.equalsIgnoreCase("null")){
									authorNameList.add(index_origin_author);
								}else{
									authorNameList.add(index_author_name);
								}
								
								galleryurlList.add(index_middle_pic);
							}
						}
					}

					Intent intent =new Intent();  
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setClass(context, ImageGallery.class);  
			        intent.putStringArrayListExtra("authorNameList", authorNameList);  
			        intent.putStringArrayListExtra("galleryurlList", galleryurlList);  
			        intent.putExtra("currentIndex", 0);
			        context.startActivity(intent); 
				}
			});
			
			photoHdViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
					
				}
			});
			break;
			
		// Type 7 is the video row. It binds the text body like the featured types, shows the first
		// entry's middle picture in imgv_video, and its video frame leads to a page or a stream.
		case 7:
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_video, null);
				videoViewHolder = new VideoViewHolder();
				videoViewHolder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				videoViewHolder.imgvVideoFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_imgv_video);
				videoViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				videoViewHolder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				videoViewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				videoViewHolder.contentTextView  = (TextView) convertView.findViewById(R.id.tv_feed_content);
				videoViewHolder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_video);
				videoViewHolder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(videoViewHolder);
			}else{
				videoViewHolder = (MainPlanDetailFeedAdapter.VideoViewHolder) convertView.getTag();
			}
			
			videoViewHolder.titleTextView.setText(xdate == null ? action : action +"【"+ StringUtil.longToDateFormater14(Long.parseLong(xdate))+"】");
			videoViewHolder.typeTextView.setText(update_title);
			
			if(sysTime !=null){
				long publicTime = Long.parseLong(public_time);
				long sysTimel = Long.parseLong(sysTime);
				videoViewHolder.timeTextView.setText(StringUtil.friendlyTimeBefor(publicTime,sysTimel));
			}else{
				videoViewHolder.timeTextView.setText("");
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}
			// The text body is set first; mention links are then built from the same text on the
			// same view.
			videoViewHolder.contentTextView.setText(text);
			BrowserUtil.extractMentionToLink(videoViewHolder.contentTextView, text, 0);

			if(origin_author !=null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")){
				videoViewHolder.fromTextView.setText("来源："+origin_author);
			}else{
				videoViewHolder.fromTextView.setText("来源："+author_name);
			}
			
			if(middle_pic !=null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")){
				ImageTagFactory imageTagFactory =  ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				videoViewHolder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(videoViewHolder.feedImageView, isBusy());
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(videoViewHolder.feedImageView),R.drawable.idol_photo_loading_default_black40);
			}
			
			// Reads the first entry again at click time. A present url_page opens BrowserActivity
			// with it under "url". Otherwise a present url_source opens LiveActivity with that URL
			// and the entry text as displayName. When both are missing, by the same null, empty or
			// "null" rule, the click does nothing.
			videoViewHolder.imgvVideoFrameLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					 String url_page = starFeedListData[0].getUrl_page();
		        	 String url_source = starFeedListData[0].getUrl_source();
		        	 // This text shadows getView's local of the same name; it reads the same first
		        	 // entry, but only when the frame is clicked.
		        	 String text = starFeedListData[0].getText();
		        
					if(url_page !=null && !url_page.equalsIgnoreCase("") && !url_page.equalsIgnoreCase("null")){
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", url_page);
						context.startActivity(intent);
					}else if(url_source  !=null && !url_source.equalsIgnoreCase("") && !url_source.equalsIgnoreCase("null")){
						Intent intent = new Intent();
						intent.setClass(context, LiveActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", url_source);
						// displayName carries the first entry's text, which may be null when the
						// entry has none.
						bundle.putString("displayName", text);
						intent.putExtras(bundle);//打包数据			
						context.startActivity(intent);//启动Activity
					}
					
				}
			});
			
			videoViewHolder.feedTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);//打包数据			
					context.startActivity(intent);//启动Activity
				}
			});
			break;

		// Any other type keeps a passed-in convertView, or gets an empty View when there is none.
		default:
			// A row of type 0 gets a plain View with no holder on its tag. ListView gives such a
			// view back only to another type-0 row, so no case ever casts its tag.
			if(convertView == null){
				convertView = new View(context);
			}
			break;
		}

		// Returns either the inflated or the reused row, now bound to this position.
		return convertView;
	}


	/**
	 * Counts entries whose img_url is non-null; every entry must itself be non-null, since
	 * getImg_url is called on each one. For entries with image, none, image, the count is 2 and
	 * the row reads 2张.
	 */
	private int countImages(StarFeedListData[] starFeedListData) {
		int count = 0;
		if(starFeedListData != null){
			for (int i = 0; i < starFeedListData.length; i++) {
				if(starFeedListData[i].getImg_url() != null){
					count++;
				}
			}
		}
		return count;
	}

	class HeaderViewHolder{
		ImageView feedImageView;
	}
	/**
	 * Holder for view type 1 (featured_multi layout). photoAlbumFrameLayout holds the FrameLayout
	 * fl_photo_album.
	 */
	class FeaturedMultiViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView contentTextView;
		TextView typeTextView ;
		TextView timeTextView;
		TextView fromTextView;
		FrameLayout photoAlbumFrameLayout;
		ImageView feedImageView;
		TextView imgvFeedNumTextView;
		
	}
	
	/**
	 * Holder for view type 2, the single featured layout; feedImageView is also the click target
	 * that opens the gallery.
	 */
	class FeaturedViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView contentTextView;
		TextView typeTextView ;
		TextView timeTextView;
		TextView fromTextView;
		ImageView feedImageView;
	}
	
	/**
	 * Holder for view type 3; it has no content view, because that layout shows no text body.
	 */
	class PhotoGenMultiViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView typeTextView ;
		TextView timeTextView;
		FrameLayout feedTitleFrameLayout;
		FrameLayout photoAlbumFrameLayout;
		ImageView feedImageView;
		TextView fromTextView;
		TextView imgvFeedNumTextView;
		
	}
	
	/**
	 * Holder for view type 4, the single-picture photo layout without a count.
	 */
	class PhotoGenViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView typeTextView ;
		TextView timeTextView;
		FrameLayout feedTitleFrameLayout;
		ImageView feedImageView;
		TextView fromTextView;
		
	}
	
	/**
	 * Holder for view type 5, filled the same way as the type 3 holder.
	 */
	class PhotoHdMultiViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView typeTextView ;
		TextView timeTextView;
		FrameLayout feedTitleFrameLayout;
		FrameLayout photoAlbumFrameLayout;
		ImageView feedImageView;
		TextView fromTextView;
		TextView imgvFeedNumTextView;
	}

	/**
	 * Holder for view type 6, filled the same way as the type 4 holder.
	 */
	class PhotoHdViewHolder{
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView typeTextView ;
		TextView timeTextView;
		FrameLayout feedTitleFrameLayout;
		ImageView feedImageView;
		TextView fromTextView;
	}
	
	/**
	 * Holder for view type 7. imgvVideoFrameLayout takes the play click, and feedImageView is
	 * bound to the imgv_video view.
	 */
	class VideoViewHolder{
		LinearLayout feedTitleLinearLayout;
		FrameLayout imgvVideoFrameLayout;
		TextView titleTextView;
		TextView contentTextView;
		TextView typeTextView;
		TextView timeTextView;
		ImageView feedImageView;
		TextView fromTextView;
		
	}

}
