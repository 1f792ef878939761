/*
 * Shows the photos picked for a message being published as a horizontal row of thumbnails, and
 * opens the full-screen gallery when one is tapped. The constructor reads the display density
 * once, and getView uses it to size each thumbnail at 68dp square before handing it to the shared
 * image loader. The caller sets the busy flag, and every bind passes it to the loader. Tapping any
 * row sends the whole path list to ImageGallery, together with the index of the tapped row.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 编辑中心的消息发布横向列表适配器
 * 
 */
public class MainPlanStarEditNewsPublishHorizontalListAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanStarEditNewsPublishHorizontalListAdapter";
	private Context context;
	/**
	 * Holds the caller's list by reference, not a copy, so the caller's later edits to that list
	 * change what getCount and getView report.
	 */
	private ArrayList<String> publishPhotoItemArrayList = new ArrayList<String>();
	private ImageManager imageManager; // 缓存文件
	/**
	 * Forwarded unchanged to the loader's load call on every bind.
	 */
	private boolean busy; // 是否链接网络取文件标志
	/**
	 * Turns dp into pixels for the thumbnail size; for example, density 2.0 gives 68 * 2.0 = 136
	 * px per side.
	 */
	private float density; // 手机分辨率
	private int deviceWidth; // 手机宽度
	private int deviceHeight; // 手机高度
	
	public MainPlanStarEditNewsPublishHorizontalListAdapter(Context context,ArrayList<String> publishPhotoItemArrayList){
		this.context = context;
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
		imageManager = IdolApplication.getImageLoader();
		
		// Display values are read only here, so they are not refreshed if the screen changes
		// later.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);  
		density = dm.density;
		deviceWidth = display.getWidth(); 
		deviceHeight = display.getHeight();  
		Logger.LOG(TAG, ">>>>>density =="+density);
		Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
	}
	
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public ArrayList<String> getPublishPhotoItemArrayList() {
		return publishPhotoItemArrayList;
	}

	public void setPublishPhotoItemArrayList(
			ArrayList<String> publishPhotoItemArrayList) {
		// Only swaps the reference; the host list redraws only after the adapter's data-set change
		// is notified.
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
	}

	public int getCount() {
		// A null list counts as zero rows, so the host view draws nothing instead of failing.
		return (publishPhotoItemArrayList != null) ? publishPhotoItemArrayList
				.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the path string, or null when the list is null or the position is past the end.
		return (publishPhotoItemArrayList != null && position < publishPhotoItemArrayList
				.size()) ? publishPhotoItemArrayList.get(position) : null;
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		String publishPhotoPath = publishPhotoItemArrayList.get(position);
		Logger.LOG(TAG, ">>>>publishPhotoPath ==" + publishPhotoPath);
		// Inflates only when there is no recycled view, and keeps the holder in the view's tag so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.main_fragment_tab_plan_edit_news_publish_horizontial_item,
							null);
			viewHolder = new ViewHolder();
			viewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
			viewHolder.publishPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_publish_photo);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on every bind, so a recycled row opens the gallery at its
		// current position rather than the one it was first bound to.
		viewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Builds two parallel lists of equal length, giving every photo the same nickname
				// read from preferences, so gallery entry i pairs path i with that name.
				ArrayList<String> authorNameList = new ArrayList<String>();
				ArrayList<String> galleryurlList = new ArrayList<String>();
				if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() !=0 ){
					for (int i = 0; i < publishPhotoItemArrayList.size(); i++) {
						String galleryurl = publishPhotoItemArrayList.get(i);
						
						authorNameList.add(UserParamSharedPreference.getInstance().getNickName(context));
						galleryurlList.add(galleryurl);
					}
					
				}
				Intent intentImageGallery = new Intent();
				// Needed because the context may not be an Activity, and starting an activity from
				// a non-Activity context requires a new task.
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context,
							ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				// Uses the final position captured at bind time, so the gallery opens on the
				// tapped photo.
				intentImageGallery.putExtra("currentIndex", position);
				intentImageGallery.putExtra("from", 1001);
				context.startActivity(intentImageGallery);
			}
		});
		// Uses the same drawable for loading and for errors; rounding down with (int) means
		// density 1.5 gives 102 px.
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int) (density * 68),(int) (density * 68), R.drawable.idol_photo_loading_default_black40);
        imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
        // load receives only the view, so the request built from the path travels in the view's
        // tag; setting it on each bind replaces a recycled row's old request.
        viewHolder.publishPhotoImageView.setTag(imageTagFactory.build(publishPhotoPath, context));
        imageManager.getLoader().load(viewHolder.publishPhotoImageView, isBusy());
		return convertView;
	}

	class ViewHolder {
		LinearLayout rootViewLinearLayout;
		ImageView publishPhotoImageView;
	}

}
