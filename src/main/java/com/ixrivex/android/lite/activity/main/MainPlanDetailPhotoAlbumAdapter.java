/*
 * Binds a list of star plan album photos to rows that each show one middle-size image, and opens
 * MainPlanStarPhotoMain when a photo is tapped. getCount and getItem read the photo list given to
 * the constructor. getView reuses a ViewHolder kept in the row's tag, starts an image load into
 * the photo view, and sets a click listener. That listener packs the star, the paging fields and
 * the whole list into the launch Intent. The paging fields can be changed through setters between
 * binds, and each click sends their current values.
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
import com.ixrivex.android.apis.bean.StarPlanPhotoAlbum;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanDetailPhotoAlbumAdapter extends BaseAdapter {
	private static final String TAG = "MainPlanDetailPhotoAlbumAdapter";
	private ImageManager imageManager;
	private boolean isBusy;

	/**
	 * The constructor overwrites this initial list with its argument, which may be null; getCount
	 * then reports zero rows and getItem returns null.
	 */
	private ArrayList<StarPlanPhotoAlbum> photoItemList = new ArrayList<StarPlanPhotoAlbum>();
	private Context context;
	
	/**
	 * Identity and paging state are not used for drawing; they are forwarded unchanged to the
	 * photo viewer on each click.
	 */
	private int starid;
	private String starName;
	private int allcount;
	private int currentPage;
	private String _id;
	private String offset;

	public MainPlanDetailPhotoAlbumAdapter(Context context, int starid,
			String starName, int allcount, int currentPage, String _id,
			String offset, ArrayList<StarPlanPhotoAlbum> photoItemList) {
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

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * The flag is read on every getView and passed to the loader, so a change only affects rows
	 * bound afterwards.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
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

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public ArrayList<StarPlanPhotoAlbum> getPhotoItemList() {
		return photoItemList;
	}

	/**
	 * Only the reference is swapped; the owning list view redraws only after notifyDataSetChanged
	 * is called.
	 */
	public void setPhotoItemList(ArrayList<StarPlanPhotoAlbum> photoItemList) {
		this.photoItemList = photoItemList;
	}

	@Override
	public StarPlanPhotoAlbum getItem(int position) {
		// A position outside the list makes ArrayList.get throw IndexOutOfBoundsException rather
		// than return null.
		return photoItemList != null ? photoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local shadows the _id field, which is why the click handler names the field through
		// the outer instance.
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
		// A recycled row that carries a holder skips inflation and the findViewById lookups; any
		// other row is inflated and gets a new holder in its tag.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.main_fragment_tab_plan_photo_album_list_item,
					null);
			
			viewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.root_view);
			viewHolder.photoImageView = (ImageView)convertView.findViewById(R.id.imgv_photo);

			convertView.setTag(viewHolder);
		}
		
		// The listener is replaced on every bind so a recycled row sends the position it now
		// shows, not the one it was first built for.
		viewHolder.photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainPlanStarPhotoMain.class);
				// The flag lets startActivity work when context is an application context rather
				// than an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("starid", starid);
				bundle.putString("starName", starName);
				// Each adapter in this package passes its own source code here: 10070 for albums,
				// 10074 for Gen and 10071 for Hd.
				bundle.putInt("from", 10070);
				bundle.putInt("position", position);
				// These fields are read when the click happens, so setter calls made after binding
				// are reflected in the Intent.
				bundle.putInt("allcount", allcount);
				bundle.putInt("currentPage", currentPage);
				bundle.putString("_id", MainPlanDetailPhotoAlbumAdapter.this._id);
				bundle.putString("offset", offset);
				// The full list goes with the tapped position so the viewer can page through the
				// other photos.
				bundle.putParcelableArrayList("photoItemList",
						photoItemList);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black60);
		// The same drawable serves as both placeholder and error image, so a failed load looks
		// like one still in progress.
		imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black60);
		// The tag must be set before load, because load receives only the view and the busy flag.
		viewHolder.photoImageView.setTag(imageTagFactory.build(middle_pic, context));
		imageManager.getLoader().load(viewHolder.photoImageView, isBusy());

		return convertView;
	}

	class ViewHolder {
		ImageView photoImageView;
		FrameLayout rootViewFrameLayout;
	}

}
