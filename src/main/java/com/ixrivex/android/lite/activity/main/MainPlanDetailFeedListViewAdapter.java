/*
 * Adapts a list of feed items into ListView rows, with seven layouts chosen by each item's item
 * type. getView reads the item's summary record (action, date, id) and the first entry of its data
 * array (author, text, image), then binds them to a view holder cached in the row's tag. Each row
 * also gets click handlers: one opens a detail screen, and the others open an image gallery or,
 * for video rows, a browser or player. sysTime, given at construction, is the reference point for
 * relative times, and the busy flag is forwarded to the image loader on every image load.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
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
 * ListView Adapter
 * 
 */
public class MainPlanDetailFeedListViewAdapter extends BaseAdapter {
	/**
	 * Tag passed to Logger for every debug line this adapter writes.
	 */
	private static final String TAG = "MainPlanDetailFeedListViewAdapter";
	/**
	 * Used to inflate row layouts, build image tags and start every activity launched from a
	 * click.
	 */
	private Context context;
	/**
	 * Read through isBusy() and passed as the second argument of every image load call in getView.
	 */
	private boolean isBusy;
	/**
	 * Epoch value kept as a string and parsed with Long.parseLong whenever a row shows its time,
	 * so it must hold a decimal number; when null, the time view is not written.
	 */
	private String sysTime;
	/**
	 * Copied into the bundle of every detail-screen intent launched from a row title.
	 */
	private int starid;

	/**
	 * Image loader taken from the application class once at construction and shared by all rows.
	 */
	private ImageManager imageManager;

	/**
	 * Starts as an empty list, but the constructor and the setter replace it with the caller's
	 * reference, which may be null; getCount and getItem check for null for that reason.
	 */
	private ArrayList<StarFeedListItem> starFeedListItemArrayList = new ArrayList<StarFeedListItem>();

	/**
	 * Screen metrics captured once in the constructor; in this class they are only written to the
	 * log.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Keeps the caller's list by reference, so later changes to that list reach the rows after the
	 * ListView redraws.
	 */
	public MainPlanDetailFeedListViewAdapter(Context context, String sysTime, int starid, ArrayList<StarFeedListItem> list) {
		this.context = context;
		this.sysTime = sysTime;
		this.starid = starid;
		this.starFeedListItemArrayList = list;
		this.imageManager = IdolApplication.getImageLoader();

		// Reads density from DisplayMetrics, while width and height come from the Display itself
		// in pixels.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();

		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	}

	/**
	 * Returns the flag given to the image loader, so rows bound after a change use the new value.
	 */
	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Only stores the flag; rows already on screen are not rebound.
	 */
	public void setBusy(boolean busy) {
		isBusy = busy;
	}

	/**
	 * Returns the live list reference, not a copy.
	 */
	public ArrayList<StarFeedListItem> getStarFeedListItemArrayList() {
		return this.starFeedListItemArrayList;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so rows change only after the
	 * caller triggers a refresh; null is allowed and yields a count of zero.
	 */
	public void setStarFeedListItemArrayList(ArrayList<StarFeedListItem> starFeedListItemArrayList) {
		this.starFeedListItemArrayList = starFeedListItemArrayList;
	}

	@Override
	public int getCount() {
		// Zero for a null list, which also keeps the ListView from calling getView, where the list
		// is used without a null check.
		return starFeedListItemArrayList != null ? starFeedListItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end instead of throwing.
		return starFeedListItemArrayList != null && position < starFeedListItemArrayList.size() ? starFeedListItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the item's own item type, so recycling only hands back a row built by
		// the same switch case. For a null list or an out-of-range position it falls back to
		// BaseAdapter's default, which is 0.
		return starFeedListItemArrayList != null && position < starFeedListItemArrayList.size() ? (starFeedListItemArrayList.get(position).getItemType()) : super
				.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Types returned by getItemViewType must lie in 0 to 7; getView only builds rows for 1 to
		// 7.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field used by the click listeners is captured in final locals here, so each
		// listener keeps this position's data even after its row view is recycled for another
		// item.
		final StarFeedListItem starFeedListItem = starFeedListItemArrayList.get(position);

		final String public_time = starFeedListItem.getPublic_time();
		final String update_title = starFeedListItem.getUpdate_title();
		final int type = starFeedListItem.getType();
		final StarFeedListxcData starFeedListxcData = starFeedListItem.getStarFeedListxcData();
		final StarFeedListData[] starFeedListData = starFeedListItem.getStarFeedListData();
		final int itemType = starFeedListItem.getItemType();
		String action = null;
		String xdate = null;
		String author_name = null;
		String origin_author = null;
		String content = null;
		String middle_pic = null;
		ImgItem imgItem = null;

		Logger.LOG(TAG, ">>>>public_time>>>" + public_time);
		Logger.LOG(TAG, ">>>>update_title>>>" + update_title);
		Logger.LOG(TAG, ">>>>type>>>" + type);

		// Action and date come from the summary record; if it is missing they stay null, and
		// parsing the null date later throws before any click handler is set.
		if (starFeedListxcData != null) {
			Logger.LOG(TAG, ">>>>starFeedListxcData>>>" + starFeedListxcData.toString());
			action = starFeedListxcData.getAction();
			xdate = starFeedListxcData.getXdate();
		}

		// Only the first data entry feeds the author, text and preview image of a row; the other
		// entries are read only by the gallery click handler.
		if (starFeedListData != null && starFeedListData.length > 0) {
			Logger.LOG(TAG, ">>>>starFeedListData>>>" + Arrays.toString(starFeedListData));
			author_name = starFeedListData[0].getAuthor_name();
			origin_author = starFeedListData[0].getOrigin_author();
			imgItem = starFeedListData[0].getImg_url();
			if (imgItem != null) {
				middle_pic = imgItem.getMiddle_pic();
			}
			content = starFeedListData[0].getText();

		}

		Logger.LOG(TAG, ">>>>itemType>>>" + itemType);

		// Gives the same value as itemType above, because both come from the item at this
		// position.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);

		// Cases 1, 3 and 5 are multi-image layouts with an album frame and a picture count; 2, 4
		// and 6 are single-image layouts where the image itself is clickable; 7 is the video
		// layout. Cases 1, 2 and 7 also show the text body.
		switch (itemViewType) {
		case 1: {
			FeaturedMultiViewHolder holder;
			// A new row is inflated and its child views looked up only once, then the holder is
			// stored in the row's tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_featured_multi, null);
				holder = new FeaturedMultiViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_feed_content);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				// The cast holds because the ListView recycles a view only into a position with
				// the same view type, and this case tags each row it builds with this holder
				// class.
				holder = (FeaturedMultiViewHolder) convertView.getTag();
			}

			// The action text is followed by the xdate value, parsed as an epoch number, formatted
			// and wrapped in full-width brackets; xdate must be a decimal string or Long.parseLong
			// throws.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			// Relative time is measured from public_time to sysTime, not to the device clock, so
			// both must parse as longs.
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			// The text is set first and then handed, with the same content, to the mention helper.
			holder.contentTextView.setText(content);
			BrowserUtil.extractMentionToLink(holder.contentTextView, content, 0);
			// The original author is shown only when it is non-null, non-empty and not the literal
			// text null in any letter case; otherwise the author name is used.
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			// Counts every data entry, so an item with 3 entries shows 3 followed by a fixed
			// suffix; starFeedListData must be non-null here.
			holder.imgvFeedNumTextView.setText(starFeedListData.length + "张");
			// A usable preview URL is wrapped in a tag that carries the same placeholder drawable
			// for both loading and error, and the tag is set before load because the loader reads
			// it from the view. Without a URL, the placeholder is set through the image manager
			// instead.
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Clicking the album frame opens the gallery with every entry that has an image
			// object.
			holder.photoAlbumFrameLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					// Entries whose image object is null are skipped for both lists, so the two
					// lists stay the same length and index i of one matches index i of the other;
					// for 3 entries where the middle one has no image, both lists get 2 items.
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								// Same author rule as the row label, applied to each entry.
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);
							}
						}
					}
					Intent intentImageGallery = new Intent();
					// NEW_TASK lets startActivity work even when context is not an Activity.
					intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentImageGallery.setClass(context, ImageGallery.class);
					intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
					intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
					// The gallery always opens on the first collected image.
					intentImageGallery.putExtra("currentIndex", 0);
					context.startActivity(intentImageGallery);
				}
			});

			// The title area opens the detail screen for this star and this feed record.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					// Reads the summary record captured when the row was bound; rendering already
					// needed it to be present for the title date.
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Same binding as case 1 without an album frame or count; the image view itself opens the
		// gallery.
		case 2: {
			FeaturedViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_featured, null);
				holder = new FeaturedViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_feed_content);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (FeaturedViewHolder) convertView.getTag();
			}

			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			holder.contentTextView.setText(content);
			BrowserUtil.extractMentionToLink(holder.contentTextView, content, 0);
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// The listener is set again on every bind so a recycled image view opens the gallery
			// for its current item.
			holder.feedImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);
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
			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Multi-image layout like case 1 but without a text body, so content is neither set nor
		// linked.
		case 3: {
			PhotoGenMultiViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_gen_multi, null);
				holder = new PhotoGenMultiViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (PhotoGenMultiViewHolder) convertView.getTag();
			}

			// Same title format and parse rule as case 1.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			// Same fallback rule from original author to author name as case 1.
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Builds the same parallel author and URL lists as case 1 before opening the gallery.
			holder.photoAlbumFrameLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);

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
			// This count is set after the listener but still on every bind, so a recycled row
			// never keeps an old count.
			holder.imgvFeedNumTextView.setText(starFeedListData.length + "张");
			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Single-image layout without a text body; the image view opens the gallery.
		case 4: {
			PhotoGenViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_gen, null);
				holder = new PhotoGenViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (PhotoGenViewHolder) convertView.getTag();
			}

			// Same title format and parse rule as case 1.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Same gallery launch as case 2.
			holder.feedImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);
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

			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Multi-image layout with the same fields as case 3, inflated from its own layout
		// resource.
		case 5: {
			PhotoHdMultiViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_hd_multi, null);
				holder = new PhotoHdMultiViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.photoAlbumFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_photo_album);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.imgvFeedNumTextView = (TextView) convertView.findViewById(R.id.tv_imgv_feed_num);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (PhotoHdMultiViewHolder) convertView.getTag();
			}

			// Same title format and parse rule as case 1.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Same gallery launch as case 1, triggered by the album frame.
			holder.photoAlbumFrameLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);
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
			// Same count rule as case 1: the full length of the data array.
			holder.imgvFeedNumTextView.setText(starFeedListData.length + "张");
			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Single-image layout with the same fields as case 4, inflated from its own layout
		// resource.
		case 6: {
			PhotoHdViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_photo_hd, null);
				holder = new PhotoHdViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_feed);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (PhotoHdViewHolder) convertView.getTag();
			}

			// Same title format and parse rule as case 1.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Same gallery launch as case 2.
			holder.feedImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> authorNameList = new ArrayList<String>();
					ArrayList<String> galleryurlList = new ArrayList<String>();
					if (starFeedListData != null && starFeedListData.length > 0) {
						for (int i = 0; i < starFeedListData.length; i++) {
							String author_name = starFeedListData[i].getAuthor_name();
							String origin_author = starFeedListData[i].getOrigin_author();
							ImgItem img_url = starFeedListData[i].getImg_url();
							if (img_url != null) {
								String middle_pic = starFeedListData[i].getImg_url().getMiddle_pic();
								if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
									authorNameList.add(origin_author);
								} else {
									authorNameList.add(author_name);
								}
								galleryurlList.add(middle_pic);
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

			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// Video layout: shows the text body like case 1, and its preview image view comes from a
		// different view id than the other layouts.
		case 7: {
			VideoViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_feed_list_item_video, null);
				holder = new VideoViewHolder();
				holder.feedTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_feed_title);

				// This frame, not the image view, takes the play click.
				holder.imgvVideoFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_imgv_video);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.typeTextView = (TextView) convertView.findViewById(R.id.tv_feed_type);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_feed_time);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_feed_content);
				holder.feedImageView = (ImageView) convertView.findViewById(R.id.imgv_video);
				holder.fromTextView = (TextView) convertView.findViewById(R.id.tv_feed_from);
				convertView.setTag(holder);
			} else {
				holder = (VideoViewHolder) convertView.getTag();
			}

			// Same title format and parse rule as case 1.
			holder.titleTextView.setText(action + "【" + StringUtil.longToDateFormater14(Long.parseLong(xdate)) + "】");

			holder.typeTextView.setText(update_title);
			if (sysTime != null) {
				holder.timeTextView.setText(StringUtil.friendlyTimeBefor(Long.parseLong(public_time), Long.parseLong(sysTime)));
			} else {
				Logger.LOG(TAG, ">>>sysTime == null>>>>");
			}
			// Same text and mention handling as case 1.
			holder.contentTextView.setText(content);
			BrowserUtil.extractMentionToLink(holder.contentTextView, content, 0);
			if (origin_author != null && !origin_author.equalsIgnoreCase("") && !origin_author.equalsIgnoreCase("null")) {
				holder.fromTextView.setText("来源：" + origin_author);
			} else {
				holder.fromTextView.setText("来源：" + author_name);
			}

			// The preview image uses the same first-entry URL and placeholder rule as the photo
			// rows.
			if (middle_pic != null && !middle_pic.equalsIgnoreCase("") && !middle_pic.equalsIgnoreCase("null")) {
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				holder.feedImageView.setTag(imageTagFactory.build(middle_pic, context));
				imageManager.getLoader().load(holder.feedImageView, isBusy());
			} else {
				imageManager.cacheResourceImage(new ImageWrapper(holder.feedImageView), R.drawable.idol_photo_loading_default_black40);
			}

			// Opens either a browser or the live player for the first data entry, so
			// starFeedListData must have at least one entry when the click happens.
			holder.imgvVideoFrameLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// These are read at click time from the captured array rather than at bind
					// time.
					String url_page = starFeedListData[0].getUrl_page();
					String url_source = starFeedListData[0].getUrl_source();
					// Shadows the outer content, but reads the same first-entry text, which
					// becomes the player's display name.
					String content = starFeedListData[0].getText();
					// a web page takes precedence over the direct video source
					if (url_page != null && !url_page.equalsIgnoreCase("") && !url_page.equalsIgnoreCase("null")) {
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", url_page);
						context.startActivity(intent);
					} else if (url_source != null && !url_source.equalsIgnoreCase("") && !url_source.equalsIgnoreCase("null")) {
						Intent intent = new Intent();
						intent.setClass(context, LiveActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", url_source);
						bundle.putString("displayName", content);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});

			// Same detail-screen launch as case 1.
			holder.feedTitleLinearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", starFeedListxcData.get_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			break;
		}
		// A view type outside 1 to 7 binds nothing and returns convertView unchanged.
		default:
			break;
		}
		// Returns the row that was bound, whether recycled or newly inflated.
		return convertView;
	}

	class HeaderViewHolder {

		ImageView feedImageView;

	}

	/**
	 * Row cache for view type 1, holding every child view that case binds, album frame and count
	 * included.
	 */
	class FeaturedMultiViewHolder {
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView typeTextView;
		ImageView feedImageView;
		FrameLayout photoAlbumFrameLayout;
		TextView imgvFeedNumTextView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 2: the same views as type 1 without the album frame and count.
	 */
	class FeaturedViewHolder {
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView typeTextView;
		ImageView feedImageView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 3; getView fills every field except feedTitleFrameLayout.
	 */
	class PhotoGenMultiViewHolder {
		FrameLayout feedTitleFrameLayout;
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		ImageView feedImageView;
		FrameLayout photoAlbumFrameLayout;
		TextView imgvFeedNumTextView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 4; getView fills every field except feedTitleFrameLayout.
	 */
	class PhotoGenViewHolder {
		FrameLayout feedTitleFrameLayout;
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		ImageView feedImageView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 5, the same shape as the type 3 holder.
	 */
	class PhotoHdMultiViewHolder {
		FrameLayout feedTitleFrameLayout;
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		ImageView feedImageView;
		FrameLayout photoAlbumFrameLayout;
		TextView imgvFeedNumTextView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 6, the same shape as the type 4 holder.
	 */
	class PhotoHdViewHolder {
		FrameLayout feedTitleFrameLayout;
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView typeTextView;
		ImageView feedImageView;
		TextView fromTextView;
	}

	/**
	 * Row cache for view type 7; feedImageView here is looked up from the video preview id.
	 */
	class VideoViewHolder {
		FrameLayout imgvVideoFrameLayout;
		LinearLayout feedTitleLinearLayout;
		TextView titleTextView;
		TextView timeTextView;
		TextView contentTextView;
		TextView typeTextView;
		ImageView feedImageView;
		TextView fromTextView;
	}

}
