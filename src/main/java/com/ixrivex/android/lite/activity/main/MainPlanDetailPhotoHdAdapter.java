/*
 * Shows a list of star plan HD photos as rows, each with one middle-size image, and opens
 * MainPlanStarPhotoMain on a tap. getCount and getItem read the list handed to the constructor.
 * getView recycles rows through a ViewHolder in the row tag, starts an image load with the shared
 * ImageManager, and installs a click listener. That listener packs the star, paging state and the
 * whole list into the Intent. Setters for paging state, list and busy flag affect later binds and
 * clicks only.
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
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanDetailPhotoHdAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanDetailPhotoHdAdapter";
	private ImageManager imageManager;
	private boolean isBusy;

	/**
	 * Overwritten by the constructor argument; when that is null, getCount gives 0 and getItem
	 * gives null.
	 */
	private ArrayList<StarPlanPhotoHd> photoItemList = new ArrayList<StarPlanPhotoHd>();
	private Context context;
	
	/**
	 * These values are not drawn; each click copies them into the Intent for the photo viewer.
	 */
	private int starid;
	private String starName;
	private int allcount;
	private int currentPage;
	private String _id;
	private String offset;

	public MainPlanDetailPhotoHdAdapter(Context context, int starid,
			String starName, int allcount, int currentPage, String _id,
			String offset, ArrayList<StarPlanPhotoHd> photoItemList) {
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
		// Read at every bind and passed to load, so toggling it does not rebind visible rows.
		this.isBusy = isBusy;
	}

	public ArrayList<StarPlanPhotoHd> getPhotoItemList() {
		return photoItemList;
	}

	public void setPhotoItemList(ArrayList<StarPlanPhotoHd> photoItemList) {
		// After replacing the list, notifyDataSetChanged is needed for the list view to pick it
		// up.
		this.photoItemList = photoItemList;
	}

	@Override
	public StarPlanPhotoHd getItem(int position) {
		// Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
		return photoItemList != null ? photoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Shadows the _id field; the click handler qualifies with
		// MainPlanDetailPhotoHdAdapter.this to send the field.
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
		// Rows with a cached ViewHolder are reused as they are; new rows are inflated and their
		// views looked up once.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.main_fragment_tab_plan_photo_hd_list_item,
					null);
			
			viewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.root_view);
			viewHolder.photoImageView = (ImageView)convertView.findViewById(R.id.imgv_photo);

			convertView.setTag(viewHolder);
		}
		
		// Rebinding the listener each time keeps the clicked position correct when rows are
		// recycled.
		viewHolder.photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPlanStarPhotoMain.class);
				// Needed so startActivity succeeds from a non-Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("starName", starName);
				// 10071 identifies this adapter as the caller, unlike the album (10070) and Gen
				// (10074) adapters.
				bundle.putInt("from", 10071);
				bundle.putInt("position", position);
				// Read from the fields at click time, not captured at bind time.
				bundle.putInt("allcount", allcount);
				bundle.putInt("currentPage", currentPage);
				bundle.putString("_id", MainPlanDetailPhotoHdAdapter.this._id);
				bundle.putString("offset", offset);
				// The whole list plus position lets the viewer start at the tapped photo.
				bundle.putParcelableArrayList("photoItemList",
						photoItemList);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black60);
		// Placeholder and error share one drawable, so a failed load shows the loading image.
		imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
		// load receives only the view, so the tag holding the middle-size URL has to be set before
		// it.
		viewHolder.photoImageView.setTag(imageTagFactory.build(middle_pic, context));
		imageManager.getLoader().load(viewHolder.photoImageView, isBusy());
		
		return convertView;
	}

	 class ViewHolder {
		ImageView photoImageView;
		FrameLayout rootViewFrameLayout;
	 }

}
