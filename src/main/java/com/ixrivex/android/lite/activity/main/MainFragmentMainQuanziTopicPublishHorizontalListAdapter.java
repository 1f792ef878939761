/*
 * Fills the horizontal strip of photos picked for a topic; each cell shows a thumbnail loaded from
 * a file path at 68dp square, plus a delete button. The adapter keeps the caller's list object,
 * not a copy, so removing an item here also changes the activity's shown list. A delete also
 * broadcasts update_publish_topic_photo with the path, so the activity removes it from its temp
 * list and re-syncs.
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

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainQuanziTopicPublishHorizontalListAdapter extends BaseAdapter {
	private Context context;
	private ImageManager imageManager;
	/**
	 * Passed to the image loader on each load; only setBusy changes it.
	 */
	private boolean busy;
	private float density;//屏幕像素密度
	private static final String TAG = "MainFragmentMainQuanziTopicPublishHorizontalListAdapter";
	private ArrayList<String> publishPhotoItemArrayList = new ArrayList<String>();
	
	public MainFragmentMainQuanziTopicPublishHorizontalListAdapter(Context context, ArrayList<String> publishPhotoItemArrayList){
		this.context = context;
		// Stores the caller's reference, so changes made by either side are shared.
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
		imageManager = IdolApplication.getImageLoader();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    DisplayMetrics dm = new DisplayMetrics();
	    display.getMetrics(dm);
	    // Used to turn 68dp into pixels; a density of 2.0 gives 136x136 px thumbnails.
	    density = dm.density;  
	}
	
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
	
	public void setPublishPhotoItemArrayList(ArrayList<String> publishPhotoItemArrayList){
		this.publishPhotoItemArrayList = publishPhotoItemArrayList;
	}
	
	public ArrayList<String> getPublishPhotoItemArrayList(){
		return this.publishPhotoItemArrayList;
	}

	@Override
	public int getCount() {
		return publishPhotoItemArrayList != null ? publishPhotoItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is at or past its end.
		return publishPhotoItemArrayList != null && position < publishPhotoItemArrayList.size() ? publishPhotoItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String publishPhotoPath = publishPhotoItemArrayList.get(position);
		Logger.LOG(TAG, ">>>>publishPhotoPath ==" + publishPhotoPath);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_main_quanzi_edit_topic_publish_horizontial_item, null);
			holder = new ViewHolder();
			holder.deletePhotoImageView = (ImageView) convertView.findViewById(R.id.imgv_delete_photo);
			holder.publishPhotoImageView = (ImageView) convertView.findViewById(R.id.imgv_publish_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Set again on every bind, so a recycled cell deletes the position it shows now.
		holder.deletePhotoImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("update_publish_topic_photo");
				broadCastIntent.setPackage(context.getPackageName());
				// Read before the removal below, so the broadcast carries the path being deleted.
				broadCastIntent.putExtra("photo", publishPhotoItemArrayList.get(position));
				context.sendBroadcast(broadCastIntent);
				
				// remove(int) removes by index, which shifts the later photos down by one.
				publishPhotoItemArrayList.remove(position);
				setPublishPhotoItemArrayList(publishPhotoItemArrayList);
				notifyDataSetChanged();
			}
		});
		
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance((int)(68 * density), (int)(68 * density), R.drawable.idol_photo_loading_default_black40);
		imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
		// The tag carries the path, the pixel size and the placeholder that the loader uses; the
		// same drawable shows while loading and on error.
		holder.publishPhotoImageView.setTag(imageTagFactory.build(publishPhotoPath, context));
		imageManager.getLoader().load(holder.publishPhotoImageView, this.isBusy());

        return convertView;
	}
	
	class ViewHolder{
		ImageView deletePhotoImageView;//删除编辑话题图片按钮
		ImageView publishPhotoImageView;//待发布的话题图片
	}
}
