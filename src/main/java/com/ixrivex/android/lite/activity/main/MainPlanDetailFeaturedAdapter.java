/*
 * Binds a list of featured plan posts to list rows in one of two layouts, picked per item by its
 * item type: a single-picture row (type 0) or an album row with an image count (type 1). The
 * constructor stores the context, a time string used as "now" and the list, takes the application
 * image loader, and logs the display metrics. Each getView call reads the post at its position and
 * fills in the text, the source and a relative time. It then either queues the first image's
 * middle-size URL for loading or shows a placeholder. Tapping the picture opens the gallery
 * activity with the original-size URLs of the post's images, and the list, time and busy flag can
 * be replaced between binds.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanFeatured;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanDetailFeaturedAdapter extends BaseAdapter {
    
	
	private final static String TAG = "MainPlanDetailFeaturedAdapter";
	/**
	 * Replaced by the constructor argument, which may be null; getCount and getItem treat null as
	 * an empty list.
	 */
	private ArrayList<StarPlanFeatured> starPlanFeaturedArrayList = new ArrayList<StarPlanFeatured>();
	private Context context;

	/**
	 * These three values are measured once in the constructor and only written to the log.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	private ImageManager imageManager;
	/**
	 * Server-side current time as a decimal string of the same unit as each post's public_time;
	 * both are parsed with Long.parseLong.
	 */
	private String sysTime = null;// 系统时间

	/**
	 * Read on every bind and passed to the loader with each load request, so toggling it affects
	 * only rows bound afterwards.
	 */
	private boolean isBusy;
	
	public MainPlanDetailFeaturedAdapter(Context context,
			String sysTime,
			ArrayList<StarPlanFeatured> starPlanFeaturedArrayList) {

		this.context = context;
		this.sysTime = sysTime;
		this.starPlanFeaturedArrayList = starPlanFeaturedArrayList;
		imageManager = IdolApplication.getImageLoader();
		
		// Takes the metrics from the default display of the given context; getWidth and getHeight
		// give pixel sizes.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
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

	public ArrayList<StarPlanFeatured> getStarPlanFeaturedArrayList() {
		return starPlanFeaturedArrayList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * rebind rows.
	 */
	public void setStarPlanFeaturedArrayList(
			ArrayList<StarPlanFeatured> starPlanFeaturedArrayList) {
		this.starPlanFeaturedArrayList = starPlanFeaturedArrayList;
	}

	public String getSysTime() {
		return sysTime;
	}

	/**
	 * Takes effect for rows bound after the change; rows already on screen keep their old relative
	 * time until rebound.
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

	@Override
	public int getCount() {
		return starPlanFeaturedArrayList != null ? starPlanFeaturedArrayList
				.size() : 0;
	}

	@Override
	public StarPlanFeatured getItem(int position) {
		return starPlanFeaturedArrayList != null ? starPlanFeaturedArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return starPlanFeaturedArrayList != null
				&& (position < starPlanFeaturedArrayList.size()) ? starPlanFeaturedArrayList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * A recycled view always comes from the same view type, so its tag holds the holder built for
	 * that layout. Every field is rewritten on each bind, so no content from the row's previous
	 * post is left behind.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		
		String _id = starPlanFeaturedArrayList.get(position).get_id();
		String author_name = starPlanFeaturedArrayList.get(position).getAuthor_name();
		String public_time = starPlanFeaturedArrayList.get(position).getPublic_time();
		String title = starPlanFeaturedArrayList.get(position).getTitle();
		String text = starPlanFeaturedArrayList.get(position).getText();
		// Only the first entry's image is shown in the row. For a post with three images, the row
		// shows the middle-size picture of images[0], and the others appear only in the gallery.
		ImgItemwithId imgItemWithId [] = starPlanFeaturedArrayList.get(position).getImages();
		String thumbnail_pic = null;
		String middle_pic = null;
		String origin_pic = null;
		if(imgItemWithId != null && imgItemWithId.length > 0){
			ImgItem imgItem = imgItemWithId[0].getImg_url();
			if(imgItem != null){
				thumbnail_pic = imgItem.getThumbnail_pic();
				middle_pic = imgItem.getMiddle_pic();
				origin_pic = imgItem.getOrigin_pic();
			}
		}
		
		Logger.LOG(TAG, ">>>>>_id ==" + _id);
		Logger.LOG(TAG, ">>>>>author_name ==" + author_name);
		Logger.LOG(TAG, ">>>>>public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>>title ==" + title);
		Logger.LOG(TAG, ">>>>>text ==" + text);
		Logger.LOG(TAG, ">>>>>thumbnail_pic ==" + thumbnail_pic);
		Logger.LOG(TAG, ">>>>>middle_pic ==" + middle_pic);
		Logger.LOG(TAG, ">>>>>origin_pic ==" + origin_pic);
		
		PhotoViewHolder photoViewHolder = null;
		PhotoMultiViewHolder photoMultiViewHolder = null;

		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		switch (itemViewType) {
		case 0:
			// A null view means nothing can be recycled. The layout is inflated once, and its
			// child views are looked up and cached in a holder stored as the view's tag, so later
			// binds skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_tab_plan_featured_list_item,
						null);
				photoViewHolder = new PhotoViewHolder();
				photoViewHolder.featuredTitleTextView = (TextView) view
						.findViewById(R.id.tv_featured_title);
				photoViewHolder.fromTextView = (TextView) view
						.findViewById(R.id.tv_from);
				photoViewHolder.timeTextView = (TextView) view
						.findViewById(R.id.tv_time);
				photoViewHolder.featuredImageView = (ImageView) view
						.findViewById(R.id.imgv_single);
				view.setTag(photoViewHolder);
			} else {
				photoViewHolder = (PhotoViewHolder) view.getTag();
			}

			photoViewHolder.featuredTitleTextView.setText(text);
			BrowserUtil.extractMentionToLink(	photoViewHolder.featuredTitleTextView, text, 0);
			photoViewHolder.fromTextView.setText("来源：" + author_name);

			// public_time and sysTime must both parse as long. When sysTime is null the time text
			// is not set, and a recycled row keeps the text from its previous bind.
			if (sysTime != null) {
				photoViewHolder.timeTextView
						.setText(StringUtil.friendlyTimeBefor(
								Long.parseLong(public_time), Long
										.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}

			// The check skips null, empty, and the literal text "null" in any letter case; all
			// three fall through to the placeholder.
			if (middle_pic != null
					&& !middle_pic.equalsIgnoreCase("")
					&& !middle_pic.equalsIgnoreCase("null")) {

				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory
						.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				// The loader is given only the view and the busy flag, so the request built from
				// middle_pic travels in the view's tag set just before.
				photoViewHolder.featuredImageView
						.setTag(imageTagFactory
								.build(middle_pic,context));
				imageManager.getLoader().load(
						photoViewHolder.featuredImageView, isBusy());

			} else {

				// Without this, a recycled ImageView would keep the previous post's picture when
				// this post has no usable URL.
				imageManager.cacheResourceImage(new ImageWrapper(
						photoViewHolder.featuredImageView),
						R.drawable.idol_photo_loading_default_black40);
			}

			// The listener is replaced on each bind so it captures this row's position. It reads
			// the list again when clicked, so it uses the list held at that moment.
			photoViewHolder.featuredImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two lists are parallel. Each image with a non-null img_url adds one
					// original-size URL and the post's author name, repeated once per image.
					// Entries without img_url are skipped, so both lists have the same length.
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					StarPlanFeatured starPlanFeatured=starPlanFeaturedArrayList.get(position);
					if(starPlanFeatured != null){
						String author_name = starPlanFeatured.getAuthor_name();
						ImgItemwithId imgItemWithId [] = starPlanFeatured.getImages();
						if(imgItemWithId != null){
							for (int j = 0; j < imgItemWithId.length; j++) {
								ImgItem imgItem = imgItemWithId[j].img_url;
								if(imgItem != null){
									authorNameList.add(author_name);
									galleryurlList.add(imgItem.getOrigin_pic());
								}
							}
						}
					}
					Intent intentImageGallery = new Intent();
					// The context may not be an Activity. Starting an activity from a non-Activity
					// context requires FLAG_ACTIVITY_NEW_TASK.
					intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentImageGallery.setClass(context, ImageGallery.class);
					intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
					intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
					// The gallery always opens on the first collected image, whichever row element
					// was tapped.
					intentImageGallery.putExtra("currentIndex", 0);
					context.startActivity(intentImageGallery);
				}
			});

			break;
		case 1:
			if (view == null) {
				view = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_fragment_tab_plan_featured_list_item_multi,
								null);
				photoMultiViewHolder = new PhotoMultiViewHolder();
				photoMultiViewHolder.featuredTitleTextView = (TextView) view
						.findViewById(R.id.tv_featured_title);
				// Only the album layout has this frame. Its click listener, not the image view's,
				// opens the gallery for type 1 rows.
				photoMultiViewHolder.photoAlbumFrameLayout=(FrameLayout) view
						.findViewById(R.id.fl_photo_album);
				photoMultiViewHolder.fromTextView = (TextView) view
						.findViewById(R.id.tv_from);
				photoMultiViewHolder.timeTextView = (TextView) view
						.findViewById(R.id.tv_time);
				photoMultiViewHolder.featuredImageView = (ImageView) view
						.findViewById(R.id.imgv_featured);
				photoMultiViewHolder.imgvFeaturedNumTextView = (TextView) view
						.findViewById(R.id.tv_imgv_featured_num);
				view.setTag(photoMultiViewHolder);
			} else {
				photoMultiViewHolder = (PhotoMultiViewHolder) view.getTag();
			}

			photoMultiViewHolder.featuredTitleTextView.setText(text);
			BrowserUtil.extractMentionToLink(photoMultiViewHolder.featuredTitleTextView, text, 0);
			photoMultiViewHolder.fromTextView.setText("来源：" + author_name);

			if (sysTime != null) {
				photoMultiViewHolder.timeTextView
						.setText(StringUtil.friendlyTimeBefor(
								Long.parseLong(public_time), Long
										.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>>sysTime == null>>>>");
			}

			if (middle_pic != null
					&& !middle_pic.equalsIgnoreCase("")
					&& !middle_pic.equalsIgnoreCase("null")) {

				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory
						.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				photoMultiViewHolder.featuredImageView
						.setTag(imageTagFactory
								.build(middle_pic,context));
				imageManager.getLoader().load(
						photoMultiViewHolder.featuredImageView, isBusy());

			} else {

				imageManager.cacheResourceImage(new ImageWrapper(
						photoMultiViewHolder.featuredImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			
			// This counts only the entries with img_url, the ones the gallery opens. For 4 entries
			// with one null img_url, it shows "3张".
			int imgCount = 0;
			for (int j = 0; imgItemWithId != null && j < imgItemWithId.length; j++) {
				if (imgItemWithId[j].img_url != null) {
					imgCount++;
				}
			}
			// The count is recomputed on every bind, so a recycled album row never keeps the
			// previous post's number. A post with a null images array shows 0.
			photoMultiViewHolder.imgvFeaturedNumTextView.setText(String
					.valueOf(imgCount)
					+"张");
			
			// Builds the same gallery request as the single-picture row, but the listener is
			// attached to the whole album frame.
			photoMultiViewHolder.photoAlbumFrameLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					StarPlanFeatured starPlanFeatured=starPlanFeaturedArrayList.get(position);
					if(starPlanFeatured != null){
						String author_name = starPlanFeatured.getAuthor_name();
						ImgItemwithId imgItemWithId [] = starPlanFeatured.getImages();
						if(imgItemWithId != null){
							for (int j = 0; j < imgItemWithId.length; j++) {
								ImgItem imgItem = imgItemWithId[j].img_url;
								if(imgItem != null){
									authorNameList.add(author_name);
									galleryurlList.add(imgItem.getOrigin_pic());
								}
							}
						}
					}
					Intent intentImageGallery = new Intent();
					intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentImageGallery.setClass(context, ImageGallery.class);
					intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
					intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
					intentImageGallery.putExtra("currentIndex", 0);
					context.startActivity(intentImageGallery);
				}
			});
			break;
		}

		return view;
	}
	
	/**
	 * Caches the four child views of the single-picture layout. It is stored as the row's tag.
	 */
	class PhotoViewHolder {

		TextView featuredTitleTextView;
		TextView fromTextView;
		TextView timeTextView;
		ImageView featuredImageView;
	}

	/**
	 * Caches the child views of the album layout, including the count label and the clickable
	 * frame. It is stored as the row's tag.
	 */
	class PhotoMultiViewHolder {

		TextView featuredTitleTextView;
		TextView fromTextView;
		TextView timeTextView;
		ImageView featuredImageView;
		TextView imgvFeaturedNumTextView;
		FrameLayout photoAlbumFrameLayout;
	}



}
