/*
 * Adapts a list of star plan "gen" photos into rows that each show one middle-size image, and
 * opens MainPlanStarPhotoMain on tap. getCount and getItem read the list passed to the
 * constructor. getView reuses the ViewHolder cached in the row tag, loads the image through the
 * shared ImageManager and sets a click listener. That listener sends the star, the paging state
 * and the whole list to the viewer. Setters let the owner update paging state and the busy flag
 * between binds.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarPlanPhotoGen;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanDetailPhotoGenAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanDetailPhotoGenAdapter";
	private ImageManager imageManager;
	private boolean isBusy;

	/**
	 * The constructor replaces this list with its argument; a null argument makes getCount return
	 * 0 and getItem return null.
	 */
	private ArrayList<StarPlanPhotoGen> photoItemList = new ArrayList<StarPlanPhotoGen>();
	private Context context;
	
	/**
	 * Identity and paging values are only carried into the viewer Intent when a photo is clicked.
	 */
	private int starid;
	private String starName;
	private int allcount;
	private int currentPage;
	private String _id;
	private String offset;

	public MainPlanDetailPhotoGenAdapter(Context context, int starid,
			String starName, int allcount, int currentPage, String _id,
			String offset, ArrayList<StarPlanPhotoGen> photoItemList) {
		this.context = context;

		this.starid = starid;
		this.starName = starName;
		this.allcount = allcount;
		this.currentPage = currentPage;
		this._id = _id;
		this.offset = offset;
		this.photoItemList = photoItemList;
		imageManager = IdolApplication.getImageLoader();
	}

	@Override
	public int getCount() {
		return photoItemList != null ? photoItemList.size() : 0;
	}

	public int getAllcount() {
		return allcount;
	}

	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		// The flag is forwarded to the loader in getView, so rows already on screen keep the flag
		// they were bound with.
		this.isBusy = isBusy;
	}

	public ArrayList<StarPlanPhotoGen> getPhotoItemList() {
		return photoItemList;
	}

	public void setPhotoItemList(ArrayList<StarPlanPhotoGen> photoItemList) {
		// Swapping the list does not refresh the view; notifyDataSetChanged must follow.
		this.photoItemList = photoItemList;
	}

	@Override
	public StarPlanPhotoGen getItem(int position) {
		// ArrayList.get throws for a position outside 0 to size minus 1.
		return photoItemList != null ? photoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The local _id hides the field; the listener uses MainPlanDetailPhotoGenAdapter.this._id
		// to reach the field value.
		final String _id = photoItemList.get(position).get_id();
		final String author_name = photoItemList.get(position)
				.getAuthor_name();
		final String origin_author = photoItemList.get(position)
				.getOrigin_author();
		final String public_time = photoItemList.get(position).getPublic_time();
		final String text = photoItemList.get(position).getText();

		final ImgItem imgItem = photoItemList.get(position).getImg_url();
		final String thumbnail_pic = imgItem.getThumbnail_pic();
		final String middle_pic = imgItem.getMiddle_pic();
		final String origin_pic = imgItem.getOrigin_pic();

		Logger.LOG(TAG, ">>>>>_id ==" + _id);
		Logger.LOG(TAG, ">>>>>author_name ==" + author_name);
		Logger.LOG(TAG, ">>>>>origin_author ==" + origin_author);
		Logger.LOG(TAG, ">>>>>public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>>text ==" + text);
		Logger.LOG(TAG, ">>>>>thumbnail_pic ==" + thumbnail_pic);
		Logger.LOG(TAG, ">>>>>middle_pic ==" + middle_pic);
		Logger.LOG(TAG, ">>>>>origin_pic ==" + origin_pic);

		ViewHolder viewHolder = null;
		// A row is reused only when it already holds a ViewHolder tag; otherwise it is inflated
		// and its two child views are looked up once and cached.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.main_fragment_tab_plan_photo_gen_list_item,
					null);
			
			viewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.root_view);
			viewHolder.photoImageView = (ImageView)convertView.findViewById(R.id.imgv_photo);

			convertView.setTag(viewHolder);
		}
		
		// Setting the listener on each bind keeps the captured position in step with recycled
		// rows.
		viewHolder.photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPlanStarPhotoMain.class);
				// NEW_TASK allows starting the activity from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("starName", starName);
				// 10074 marks this adapter as the source, distinguishing it from the album (10070)
				// and Hd (10071) adapters, which start the same viewer.
				bundle.putInt("from", 10074);
				bundle.putInt("position", position);
				// Fields are read at click time, so later setter calls change what this row sends.
				bundle.putInt("allcount", allcount);
				bundle.putInt("currentPage", currentPage);
				bundle.putString("_id", MainPlanDetailPhotoGenAdapter.this._id);
				bundle.putString("offset", offset);
				// Passing the entire list with the position lets the viewer open on the tapped
				// photo among its neighbours.
				bundle.putParcelableArrayList("photoItemList",
						photoItemList);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black60);
		// The error image is the loading image, so a failed download leaves the placeholder in
		// place.
		imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
		// The image tag carries the middle-size URL and drawables; load gets only the view, so the
		// tag must be set first.
		viewHolder.photoImageView.setTag(imageTagFactory.build(middle_pic, context));
		imageManager.getLoader().load(viewHolder.photoImageView, isBusy());

		return convertView;
	}

	class ViewHolder {
		ImageView photoImageView;
		FrameLayout rootViewFrameLayout;
	}

}
