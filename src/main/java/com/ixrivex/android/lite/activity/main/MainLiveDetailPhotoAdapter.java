/*
 * Renders a list of live photo-and-text posts, where each row uses either a multi-image layout or
 * a single-image layout, chosen by the item's own type field. getItemViewType reads that type and
 * getViewTypeCount declares two types. getView then inflates or recycles the matching layout and
 * fills the time, text, source line and a thumbnail of the first image. Tapping the thumbnail
 * collects every original image URL of the post, with one author name per image, and opens
 * ImageGallery at the first image. sysTime is the reference for the relative time text, and the
 * busy flag goes to the image loader on every thumbnail load.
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
import com.ixrivex.android.apis.bean.StarLiveTuwenListItem;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.BrowserUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainLiveDetailPhotoAdapter extends BaseAdapter {

	private static final String TAG = "MainLiveDetailPhotoAdapter";
	private Context context = null;
	private ImageManager imageManager = null;
	private ArrayList<StarLiveTuwenListItem> starLiveTuwenList = null;
	/**
	 * Reference time as a numeric string; getView parses it together with each item's pubtime to
	 * build the relative time text, and skips the time entirely while it is null.
	 */
	private String sysTime = null;
	/**
	 * These three values are read from the default display in the constructor and, in the shown
	 * code, are only written to the log.
	 */
	private float density = 0;
	private int deviceWidth = 0;
	private int deviceHeight = 0;
	/**
	 * Passed as the second argument of every loader call in getView; changing it affects only rows
	 * bound after the change.
	 */
	private boolean isBusy = false;

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * once the adapter is asked to redraw.
	 */
	public MainLiveDetailPhotoAdapter(Context context, String sysTime,
			ArrayList<StarLiveTuwenListItem> starLiveTuwenList) {
		this.starLiveTuwenList = starLiveTuwenList;
		this.context = context;
		this.sysTime = sysTime;
		// The image loader is taken once from the application and shared by every row.
		imageManager = IdolApplication.getImageLoader();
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

	public ArrayList<StarLiveTuwenListItem> getStarLiveTuwenList() {
		return starLiveTuwenList;
	}

	/**
	 * Replacing the list does not refresh the view by itself; as with any BaseAdapter,
	 * notifyDataSetChanged must follow.
	 */
	public void setStarLiveTuwenList(
			ArrayList<StarLiveTuwenListItem> starLiveTuwenList) {
		this.starLiveTuwenList = starLiveTuwenList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row.
		return starLiveTuwenList != null ? starLiveTuwenList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (starLiveTuwenList != null && position < starLiveTuwenList
				.size()) ? starLiveTuwenList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		int type = 0;

		// The item's getItemType picks the layout; a null list or an out-of-range position falls
		// back to BaseAdapter's default of 0, the multi-image layout.
		type = (starLiveTuwenList != null && position < starLiveTuwenList
				.size()) ? starLiveTuwenList.get(position).getItemType() : super
				.getItemViewType(position);

		return type;// 根据条目的 type 字段决定加载哪种布局：0 为多图布局，1 为单图布局

	}

	/**
	 * ListView requires every value from getItemViewType to lie between 0 and this count minus
	 * one, so an item type of 2 or more would break view recycling.
	 */
	@Override
	public int getViewTypeCount() {
		// 因为目前系统最大只返回0 跟 1（这跟前面getItemViewType返回的值挂钩），所以其实变量可以直接设为2
		return 2;
	}

	/**
	 * Unlike getItem, this reads the list directly, so the position must be in range. Types 0 and
	 * 1 each inflate or reuse their own layout. Any other type returns convertView as passed in,
	 * untouched.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PhotoMultiViewHolder holderMulti = null;
		PhotoViewHolder holderSingle = null;

		StarLiveTuwenListItem starLiveTuwenListItem = starLiveTuwenList
				.get(position);

		String _id = starLiveTuwenListItem._id;

		String author_id = starLiveTuwenListItem.author_id;

		String author_name = starLiveTuwenListItem.author_name;

		String content = starLiveTuwenListItem.content;

		String author_img = starLiveTuwenListItem.author_img;

		final ImgItem[] img = starLiveTuwenListItem.img;

		String pubtime = starLiveTuwenListItem.pubtime;

		int imgItemLength = 0;
		
		// Because recycling is split by type, a non-null convertView here always comes from the
		// same layout, so the tag cast below matches the holder class.
		int type = getItemViewType(position);

		Logger.LOG(TAG, ">>>>>itemViewType ==" + type);

		switch (type) {
		case 0:

			// multiItemViewType
			// 多张图片
			
			if (img != null) {
				// The count is used only for the "N张" label further down.
				imgItemLength = img.length;
			}

			if (null == convertView) {

				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_fragment_activity_detail_photo_list_item_multi,
								null);

				holderMulti = new PhotoMultiViewHolder();
				holderMulti.timeTextView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderMulti.contentTextView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holderMulti.livePhotoAlbumFrameLayout = (FrameLayout) convertView
						.findViewById(R.id.fl_live_photo_album);
				holderMulti.liveImageView = (ImageView) convertView
						.findViewById(R.id.imgv_live);
				holderMulti.liveNumTextView = (TextView) convertView
						.findViewById(R.id.tv_live_num);
				holderMulti.fromTextView = (TextView) convertView
						.findViewById(R.id.tv_from); 
				// The holder is kept in the view tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(holderMulti);
			} else {

				holderMulti = (PhotoMultiViewHolder) convertView.getTag();

			}
			
			// A recycled row carries its old image, label and listener, so both branches set them
			// again. The else branch hides the thumbnail and count and clears the click listener.
			if (img != null && img.length > 0) {

				String middleImgUrl = "";

				// 缩略图的url
				middleImgUrl = img[0].getMiddle_pic();

				// load receives only the view, so the thumbnail URL and the placeholder and error
				// drawable reach the loader through the tag set just before that call.
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory
						.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holderMulti.liveImageView.setTag(imageTagFactory.build(
						middleImgUrl, context));
				holderMulti.liveImageView.setVisibility(View.VISIBLE);
				// ---1 LOAD PIC 必须的---
				imageManager.getLoader().load(holderMulti.liveImageView,isBusy());

				holderMulti.livePhotoAlbumFrameLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The item is read again at click time by position, so the lists
								// reflect the data held at the moment of the tap. One author name
								// is added per image, so both lists stay the same length: three
								// images give three names and three origin URLs.
								ArrayList<String> authorNameList = new ArrayList<String>();
								ArrayList<String> galleryurlList = new ArrayList<String>();

								StarLiveTuwenListItem starLiveTuwenListItem = starLiveTuwenList
										.get(position);
								if (starLiveTuwenListItem != null) {
									String author_name = starLiveTuwenListItem
											.getAuthor_name();
									ImgItem[] imgItem = starLiveTuwenListItem
											.getImg();
									if (imgItem != null && imgItem.length > 0) {
										for (int j = 0; j < imgItem.length; j++) {
											authorNameList.add(author_name);

											galleryurlList.add(imgItem[j]
													.getOrigin_pic());

										}
									}

								}
								// 跳入ImageGallery显示大图
								Intent intentImageGallery = new Intent();
								// This flag is needed because startActivity is called on a plain
								// Context, which may not be an Activity.
								intentImageGallery.setFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK);
								intentImageGallery.setClass(context,
										ImageGallery.class);
								intentImageGallery.putStringArrayListExtra(
										"authorNameList", authorNameList);
								intentImageGallery.putStringArrayListExtra(
										"galleryurlList", galleryurlList);
								// The gallery always opens on the first image, whichever one was
								// shown as the thumbnail.
								intentImageGallery.putExtra("currentIndex", 0);

								context.startActivity(intentImageGallery);
							}

						});

				
				// Shows the total image count with the unit appended, so a post with 3 images
				// shows "3张".
				holderMulti.liveNumTextView.setText(new StringBuilder(String
						.valueOf(imgItemLength)).append("张").toString());
				holderMulti.liveNumTextView.setVisibility(View.VISIBLE);

			} else {

				holderMulti.liveImageView.setVisibility(View.GONE);
				holderMulti.livePhotoAlbumFrameLayout.setOnClickListener(null);
				holderMulti.liveNumTextView.setVisibility(View.GONE);
			}

			// Both strings go through Long.parseLong, so a null or non-numeric pubtime or sysTime
			// throws NumberFormatException out of getView. When sysTime is null, the time view
			// keeps whatever text it last had.
			if (sysTime != null) {
				holderMulti.timeTextView.setText(StringUtil
						.friendlyTimeBefor2(Long.parseLong(pubtime),
								Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>>>>sysTime == null>>>>");
			}
			
			holderMulti.contentTextView.setText(content);
			BrowserUtil.extractMentionToLink(holderMulti.contentTextView,
					content, 0);
			
			// Builds the source line from the resource string followed by " [ @ name ]". For an
			// author named abc, it reads the resource text, then " [ @ abc ]".
			holderMulti.fromTextView.setText(new StringBuilder(context
					.getResources()
					.getString(R.string.live_photo_from_weibo)).append(" [ @ ")
					.append(author_name).append(" ]").toString());
			
			break;

		case 1:

			// singleItemViewType
			// 单张部图片的
			if (null == convertView) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_activity_detail_photo_list_item,
						null);

				holderSingle = new PhotoViewHolder();
				holderSingle.timeTextView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderSingle.contentTextView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holderSingle.liveImageView = (ImageView) convertView
						.findViewById(R.id.imgv_live);
				holderSingle.fromTextView = (TextView) convertView
						.findViewById(R.id.tv_from);
				convertView.setTag(holderSingle);
			} else {
				holderSingle = (PhotoViewHolder) convertView.getTag();

			}
			// Here the listener is set on the image itself. The else branch only hides it, because
			// a GONE view receives no clicks, so the old listener has no effect.
			if (img != null && img.length > 0) {

				String middleImgUrl = "";

				// 缩略图的url
				middleImgUrl = img[0].getMiddle_pic();

				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(
						context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory
						.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holderSingle.liveImageView.setTag(imageTagFactory.build(
						middleImgUrl, context));
				holderSingle.liveImageView.setVisibility(View.VISIBLE);

				// ---1 LOAD PIC 必须的---
				imageManager.getLoader().load(holderSingle.liveImageView,isBusy());

				holderSingle.liveImageView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								ArrayList<String> authorNameList = new ArrayList<String>();
								ArrayList<String> galleryurlList = new ArrayList<String>();

								StarLiveTuwenListItem starLiveTuwenListItem = starLiveTuwenList
										.get(position);
								if (starLiveTuwenListItem != null) {
									String author_name = starLiveTuwenListItem
											.getAuthor_name();
									ImgItem[] imgItem = starLiveTuwenListItem
											.getImg();
									if (imgItem != null && imgItem.length > 0) {
										for (int j = 0; j < imgItem.length; j++) {
											authorNameList.add(author_name);

											galleryurlList.add(imgItem[j]
													.getOrigin_pic());

										}
									}

								}
								// 跳入ImageGallery显示大图
								Intent intentImageGallery = new Intent();
								intentImageGallery.setFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK);
								intentImageGallery.setClass(context,
										ImageGallery.class);
								intentImageGallery.putStringArrayListExtra(
										"authorNameList", authorNameList);
								intentImageGallery.putStringArrayListExtra(
										"galleryurlList", galleryurlList);
								intentImageGallery.putExtra("currentIndex", 0);

								context.startActivity(intentImageGallery);
							}

						});

			} else {

				holderSingle.liveImageView.setVisibility(View.GONE);
			}

			if (sysTime != null) {
				holderSingle.timeTextView.setText(StringUtil
						.friendlyTimeBefor2(Long.parseLong(pubtime),
								Long.parseLong(sysTime)));
			} else {

				Logger.LOG(TAG, ">>>>>>>>>>>>sysTime == null>>>>");

			}
			holderSingle.contentTextView.setText(content);
			BrowserUtil.extractMentionToLink(holderSingle.contentTextView,
					content, 0);

			holderSingle.fromTextView.setText(new StringBuilder(context
					.getResources()
					.getString(R.string.live_photo_from_weibo)).append(" [ @ ")
					.append(author_name).append(" ]").toString());

			break;

		default:

			break;

		}

		return convertView;
	}

	/**
	 * Caches the six child views of the multi-image layout for reuse through the row's tag.
	 */
	class PhotoMultiViewHolder {
		TextView timeTextView;
		TextView contentTextView;

		FrameLayout livePhotoAlbumFrameLayout;
		ImageView liveImageView;
		TextView liveNumTextView;
		
		TextView fromTextView;
		
	}

	/**
	 * Caches the four child views of the single-image layout; it has no album frame and no count
	 * label.
	 */
	class PhotoViewHolder {
		TextView timeTextView;
		TextView contentTextView;

		
		ImageView liveImageView;
		
		TextView fromTextView;
		
	}

}
