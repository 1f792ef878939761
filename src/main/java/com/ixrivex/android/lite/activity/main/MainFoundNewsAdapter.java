/*
 * Binds a list of star plan news items to list rows, choosing one of three row layouts by each
 * item's news type and opening a news detail screen when a row is tapped. The constructor takes
 * the item list, a star id and a Context, and gets the shared image loader from IdolApplication.
 * getView reads one item, formats its publish time, picks the first image's thumbnail and fills a
 * cached view holder. The holder for each row view lives in the view's tag. The busy flag set
 * through setBusy is handed to the image loader on every image bind, so a caller can change how
 * thumbnails load between scrolls.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanNews;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List adapter whose row type comes from StarPlanNews.getStarPlanNewsType; types 2, 3 and 4 each
 * get their own layout and holder class, and ListView recycles row views within each type.
 */
public class MainFoundNewsAdapter extends BaseAdapter {

	private static final String TAG = "MainFoundNewsAdapter";
	private Context context;
	/**
	 * Star id put into every detail Intent as "starid" so the opened screen knows which star the
	 * news belongs to.
	 */
	private int starid;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Backing list shared by reference with the caller; it may be null, which getCount and getItem
	 * treat as empty.
	 */
	private ArrayList<StarPlanNews> starPlanNewsArrayList = new ArrayList<StarPlanNews>();

	/**
	 * Read through isBusy() each time getView binds a thumbnail and passed to the image loader, so
	 * a change affects only rows bound after it.
	 */
	private boolean isBusy;

	private ImageManager imageManager;

	/**
	 * Stores the list without copying it, so later changes to the caller's list show up here once
	 * the list view asks for data again.
	 */
	public MainFoundNewsAdapter(Context context, int starid, ArrayList<StarPlanNews> starPlanNewsArrayList) {
		this.context = context;
		this.starid = starid;
		this.starPlanNewsArrayList = starPlanNewsArrayList;

		imageManager = IdolApplication.getImageLoader();

		// Reads the default display's density and pixel size into fields; in the code shown they
		// are written to the log and not used for layout.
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

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * Sets the flag for later bindings only; rows already on screen keep the load they were
	 * started with.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	/**
	 * Returns the live backing list, not a copy, so edits made through it change what the adapter
	 * shows.
	 */
	public ArrayList<StarPlanNews> getStarPlanNewsArrayList() {
		return starPlanNewsArrayList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the list view refreshes
	 * only after the caller notifies it.
	 */
	public void setStarPlanNewsArrayList(ArrayList<StarPlanNews> starPlanNewsArrayList) {
		this.starPlanNewsArrayList = starPlanNewsArrayList;
	}

	/**
	 * Returns 0 both for a null list and for an empty one, so the list view builds no rows in
	 * either case.
	 */
	@Override
	public int getCount() {
		if (starPlanNewsArrayList != null && starPlanNewsArrayList.size() > 0) {
			return starPlanNewsArrayList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Gives null for a null list or for a position at or past the end rather than throwing
	 * IndexOutOfBoundsException.
	 */
	@Override
	public Object getItem(int position) {
		if (starPlanNewsArrayList != null && position < starPlanNewsArrayList.size()) {
			return starPlanNewsArrayList.get(position);
		} else {
			return null;
		}
	}


	/**
	 * The row id is simply the position, so ids are not stable when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the item's own news type as the ListView view type, so rows only ever get a recycled
	 * view that was built for the same type; without a list item it falls back to BaseAdapter's
	 * type, which is 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int itemViewType = 0;
		if (starPlanNewsArrayList != null && position < starPlanNewsArrayList.size()) {
			itemViewType = starPlanNewsArrayList.get(position).getStarPlanNewsType();
		} else {
			itemViewType = super.getItemViewType(position);
		}
		return itemViewType;
	}

	/**
	 * ListView requires each view type to be below this count; the types handled in getView are 2,
	 * 3 and 4, all below 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}


	/**
	 * Fetches the item at the position, copies its fields into final locals that the click
	 * listener captures, and then inflates or reuses the layout for the item's type and fills it
	 * in.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomePageStarPlanNewsHeaderViewHolder homePageStarPlanNewsHeaderViewHolder = null;
		HomePageStarPlanNewsMiddleViewHolder homePageStarPlanNewsMiddleViewHolder = null;
		HomePageStarPlanNewsBottomViewHolder homePageStarPlanNewsBottomViewHolder = null;

		// Reads the list directly, so a position must be inside the list; unlike getItem, nothing
		// here returns null for a bad position.
		StarPlanNews starPlanNews = starPlanNewsArrayList.get(position);

		final String m_id = starPlanNews.get_id();
		final String author_name = starPlanNews.getAuthor_name();
		final String public_time = starPlanNews.getPublic_time();
		final String m_title = starPlanNews.getTitle();
		final String m_text = starPlanNews.getText();
		final ImgItemwithId[] images = starPlanNews.getImages();

		int starPlanNewsType = starPlanNews.getStarPlanNewsType();

		final Collector collector = starPlanNews.getCollector();
		final String web_page = starPlanNews.getWeb_page();

		final int comment_num = starPlanNews.getComment_num();
		final int views = starPlanNews.getViews();
		final int share_num = starPlanNews.getShare_num();
		final int isattituded = starPlanNews.getIsattituded();
		final int attitude = starPlanNews.getAttitude();
		final String html_text = starPlanNews.getHtml_text();

		Logger.LOG(TAG, ">>>>m_id ==" + m_id);
		Logger.LOG(TAG, ">>>>author_name ==" + author_name);
		Logger.LOG(TAG, ">>>>public_time ==" + public_time);
		Logger.LOG(TAG, ">>>>m_title ==" + m_title);
		Logger.LOG(TAG, ">>>>m_text ==" + m_text);
		Logger.LOG(TAG, ">>>>images ==" + Arrays.toString(images));
		Logger.LOG(TAG, ">>>>starPlanNewsType ==" + starPlanNewsType);
		Logger.LOG(TAG, ">>>>collector ==" + collector);
		Logger.LOG(TAG, ">>>>web_page ==" + web_page);

		Logger.LOG(TAG, ">>>>comment_num ==" + comment_num);
		Logger.LOG(TAG, ">>>>views ==" + views);
		Logger.LOG(TAG, ">>>>share_num ==" + share_num);
		Logger.LOG(TAG, ">>>>isattituded ==" + isattituded);
		Logger.LOG(TAG, ">>>>attitude ==" + attitude);
		Logger.LOG(TAG, ">>>>++++++html_text ==" + html_text);

		// A null, empty or "null" publish time shows no time.
		String publicTimeText = "";
		// Only a non-empty, non-"null" value reaches Long.parseLong; a string that is not a whole
		// number there throws NumberFormatException out of getView.
		if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")) {
			publicTimeText = StringUtil.longToDateFormater16(Long.parseLong(public_time));
		}

		String thumbnail_pic = null;
		// Only the first image of the item is shown, and only its thumbnail URL is kept; with no
		// images thumbnail_pic stays null and the default picture is used.
		if (images != null && images.length > 0) {
			images[0].get_id();
			ImgItem img_url = images[0].getImg_url();
			thumbnail_pic = img_url.getThumbnail_pic();
			img_url.getMiddle_pic();
			img_url.getOrigin_pic();
		}

		// Each case handles its own layout; any other type value falls to default and returns
		// convertView unchanged, which is null when the list view has no recycled view to give.
		switch (starPlanNewsType) {
			case 2:
				// A new layout is inflated and its child views are looked up once, then stored in
				// the tag so later binds of a recycled view skip findViewById.
				if(convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_content_news_header, null);
					homePageStarPlanNewsHeaderViewHolder = new HomePageStarPlanNewsHeaderViewHolder();
					homePageStarPlanNewsHeaderViewHolder.idolNewsTextView = (TextView)convertView.findViewById(R.id.tv_idol_news);
					homePageStarPlanNewsHeaderViewHolder.newsLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_news);
					homePageStarPlanNewsHeaderViewHolder.planNewsTitleTextView = (TextView)convertView.findViewById(R.id.tv_plan_news_title);
					homePageStarPlanNewsHeaderViewHolder.starPlanNewsPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_star_plan_news_photo);
					homePageStarPlanNewsHeaderViewHolder.starPlanNewsContentTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_content);
					homePageStarPlanNewsHeaderViewHolder.starPlanNewsTimeTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_time);
					homePageStarPlanNewsHeaderViewHolder.starPlanNewscommentCountTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_comment_count);
					convertView.setTag(homePageStarPlanNewsHeaderViewHolder);
				} else {
					// The cast relies on the view type: ListView passes back only views built for
					// type 2 here, and those carry a header holder in their tag.
					homePageStarPlanNewsHeaderViewHolder = (HomePageStarPlanNewsHeaderViewHolder)convertView.getTag();
				}
				// The header layout has its own idol news label, which this adapter always hides.
				homePageStarPlanNewsHeaderViewHolder.idolNewsTextView.setVisibility(View.GONE);
				// A new listener is set on every bind because a recycled row still holds the
				// listener of the item it showed before, and that one would open the wrong news.
				homePageStarPlanNewsHeaderViewHolder.newsLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++newsLinearLayout onClick>>>>>>");
						Intent intent2News = new Intent();
						intent2News.setClass(context, MainPlanStarNews.class);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored Context
						// is not an Activity, such as an application context.
						intent2News.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("_id", m_id);

						// The detail object is filled from the item's fields captured at bind
						// time, so the detail screen shows the item as it was when the row was
						// last bound.
						StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
						starPlanNewsDetailResponse.set_id(m_id);
						starPlanNewsDetailResponse.setImages(images);
						starPlanNewsDetailResponse.setAuthor_name(author_name);
						starPlanNewsDetailResponse.setCollector(collector);
						starPlanNewsDetailResponse.setPublic_time(public_time);
						starPlanNewsDetailResponse.setText(m_text);
						starPlanNewsDetailResponse.setTitle(m_title);
						starPlanNewsDetailResponse.setHtml_text(html_text);
						starPlanNewsDetailResponse.setViews(views);
						starPlanNewsDetailResponse.setComment_num(comment_num);
						starPlanNewsDetailResponse.setShare_num(share_num);
						starPlanNewsDetailResponse.setIsattituded(isattituded);
						starPlanNewsDetailResponse.setAttitude(attitude);



						bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);

						bundle.putInt("from", 10005);
						intent2News.putExtras(bundle);

						context.startActivity(intent2News);
					}
				});

				homePageStarPlanNewsHeaderViewHolder.planNewsTitleTextView.setText(m_title);
				// The body text is cut by TextLengthFilter with a limit of 55 before it is shown,
				// so long texts don't fill the row.
				homePageStarPlanNewsHeaderViewHolder.starPlanNewsContentTextView.setText(TextLengthFilter.getCuttedString(m_text, 55));
				homePageStarPlanNewsHeaderViewHolder.starPlanNewsTimeTextView.setText(publicTimeText);
				// Null, empty and the literal string "null" all mean there is no thumbnail; any
				// other value is used as the image URL.
				if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					// The image request is stored as the ImageView's tag and the loader then reads
					// it from the view, so the tag must be set before load is called.
					homePageStarPlanNewsHeaderViewHolder.starPlanNewsPhotoImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					imageManager.getLoader().load(homePageStarPlanNewsHeaderViewHolder.starPlanNewsPhotoImageView, isBusy());
				} else {
					// Without a thumbnail the default drawable is still set, so a recycled row
					// does not keep the picture of the item it showed before.
					imageManager.cacheResourceImage((new ImageWrapper(homePageStarPlanNewsHeaderViewHolder.starPlanNewsPhotoImageView)), R.drawable.idol_photo_loading_default_black40);
				}

				// A count of zero or below hides the label, using INVISIBLE rather than GONE so it
				// still takes its space and the row layout does not shift.
				if(comment_num > 0) {
					homePageStarPlanNewsHeaderViewHolder.starPlanNewscommentCountTextView.setText(StringUtil.formatNum(comment_num));
					homePageStarPlanNewsHeaderViewHolder.starPlanNewscommentCountTextView.setVisibility(View.VISIBLE);
				} else {
					homePageStarPlanNewsHeaderViewHolder.starPlanNewscommentCountTextView.setVisibility(View.INVISIBLE);
				}
				break;
			// Type 3 binds the middle layout in the same way as type 2, except that its holder has
			// no idol news label to hide.
			case 3:
				if(convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_content_news_middle, null);
					homePageStarPlanNewsMiddleViewHolder = new HomePageStarPlanNewsMiddleViewHolder();
					homePageStarPlanNewsMiddleViewHolder.newsLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_news);
					homePageStarPlanNewsMiddleViewHolder.planNewsTitleTextView = (TextView)convertView.findViewById(R.id.tv_plan_news_title);
					homePageStarPlanNewsMiddleViewHolder.starPlanNewsPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_star_plan_news_photo);
					homePageStarPlanNewsMiddleViewHolder.starPlanNewsContentTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_content);
					homePageStarPlanNewsMiddleViewHolder.starPlanNewsTimeTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_time);
					homePageStarPlanNewsMiddleViewHolder.starPlanNewscommentCountTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_comment_count);
					convertView.setTag(homePageStarPlanNewsMiddleViewHolder);
				} else {
					homePageStarPlanNewsMiddleViewHolder = (HomePageStarPlanNewsMiddleViewHolder)convertView.getTag();
				}
				// Rebinds the click target on every call for the same reason as type 2: the
				// recycled row would otherwise open its old item.
				homePageStarPlanNewsMiddleViewHolder.newsLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++newsLinearLayout onClick>>>>>>");
						Intent intent2News = new Intent();
						intent2News.setClass(context, MainPlanStarNews.class);
						intent2News.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("_id", m_id);

						StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
						starPlanNewsDetailResponse.set_id(m_id);
						starPlanNewsDetailResponse.setImages(images);
						starPlanNewsDetailResponse.setAuthor_name(author_name);
						starPlanNewsDetailResponse.setCollector(collector);
						starPlanNewsDetailResponse.setPublic_time(public_time);
						starPlanNewsDetailResponse.setText(m_text);
						starPlanNewsDetailResponse.setTitle(m_title);
						starPlanNewsDetailResponse.setHtml_text(html_text);
						starPlanNewsDetailResponse.setViews(views);
						starPlanNewsDetailResponse.setComment_num(comment_num);
						starPlanNewsDetailResponse.setShare_num(share_num);
						starPlanNewsDetailResponse.setIsattituded(isattituded);
						starPlanNewsDetailResponse.setAttitude(attitude);



						bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);

						bundle.putInt("from", 10005);
						intent2News.putExtras(bundle);

						context.startActivity(intent2News);
					}
				});
				homePageStarPlanNewsMiddleViewHolder.planNewsTitleTextView.setText(m_title);

				homePageStarPlanNewsMiddleViewHolder.starPlanNewsContentTextView.setText(TextLengthFilter.getCuttedString(m_text, 55));
				// The time text was worked out before the switch, so a row whose item has no time
				// gets an empty string, which clears any old time left on a recycled row.
				homePageStarPlanNewsMiddleViewHolder.starPlanNewsTimeTextView.setText(publicTimeText);

				if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					homePageStarPlanNewsMiddleViewHolder.starPlanNewsPhotoImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					imageManager.getLoader().load(homePageStarPlanNewsMiddleViewHolder.starPlanNewsPhotoImageView, isBusy());
				} else {
					// Clears a recycled image view to the default drawable when this item has no
					// usable thumbnail.
					imageManager.cacheResourceImage((new ImageWrapper(homePageStarPlanNewsMiddleViewHolder.starPlanNewsPhotoImageView)), R.drawable.idol_photo_loading_default_black40);
				}
				// Same rule as the other types: the comment count is shown only above zero,
				// otherwise it is hidden but keeps its space.
				if(comment_num > 0) {
					homePageStarPlanNewsMiddleViewHolder.starPlanNewscommentCountTextView.setText(StringUtil.formatNum(comment_num));
					homePageStarPlanNewsMiddleViewHolder.starPlanNewscommentCountTextView.setVisibility(View.VISIBLE);
				} else {
					homePageStarPlanNewsMiddleViewHolder.starPlanNewscommentCountTextView.setVisibility(View.INVISIBLE);
				}
				break;
			// Type 4 binds the bottom layout; its holder has the same fields as the middle holder
			// but is built from a different layout resource.
			case 4:
				if(convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_star_personal_home_page_list_item_content_news_bottom, null);
					homePageStarPlanNewsBottomViewHolder = new HomePageStarPlanNewsBottomViewHolder();
					homePageStarPlanNewsBottomViewHolder.newsLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_news);
					homePageStarPlanNewsBottomViewHolder.planNewsTitleTextView = (TextView)convertView.findViewById(R.id.tv_plan_news_title);
					homePageStarPlanNewsBottomViewHolder.starPlanNewsPhotoImageView = (ImageView)convertView.findViewById(R.id.imgv_star_plan_news_photo);

					homePageStarPlanNewsBottomViewHolder.starPlanNewsContentTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_content);
					homePageStarPlanNewsBottomViewHolder.starPlanNewsTimeTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_time);
					homePageStarPlanNewsBottomViewHolder.starPlanNewscommentCountTextView = (TextView)convertView.findViewById(R.id.tv_star_plan_news_comment_count);
					convertView.setTag(homePageStarPlanNewsBottomViewHolder);
				} else {
					// Depends on ListView recycling by view type, so a type 4 row gets back only a
					// view whose tag is a bottom holder.
					homePageStarPlanNewsBottomViewHolder = (HomePageStarPlanNewsBottomViewHolder)convertView.getTag();
				}
				// The listener captures this bind's final locals, so the tap opens the news
				// currently shown in this row.
				homePageStarPlanNewsBottomViewHolder.newsLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++newsLinearLayout onClick>>>>>>");
						Intent intent2News = new Intent();
						intent2News.setClass(context, MainPlanStarNews.class);
						intent2News.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("_id", m_id);

						StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
						starPlanNewsDetailResponse.set_id(m_id);
						starPlanNewsDetailResponse.setImages(images);
						starPlanNewsDetailResponse.setAuthor_name(author_name);
						starPlanNewsDetailResponse.setCollector(collector);
						starPlanNewsDetailResponse.setPublic_time(public_time);
						starPlanNewsDetailResponse.setText(m_text);
						starPlanNewsDetailResponse.setTitle(m_title);
						starPlanNewsDetailResponse.setHtml_text(html_text);
						starPlanNewsDetailResponse.setViews(views);
						starPlanNewsDetailResponse.setComment_num(comment_num);
						starPlanNewsDetailResponse.setShare_num(share_num);
						starPlanNewsDetailResponse.setIsattituded(isattituded);
						starPlanNewsDetailResponse.setAttitude(attitude);


						bundle.putParcelable("starPlanNewsDetailResponse", starPlanNewsDetailResponse);
						bundle.putInt("from", 10005);
						intent2News.putExtras(bundle);
						context.startActivity(intent2News);
					}
				});
				homePageStarPlanNewsBottomViewHolder.planNewsTitleTextView.setText(m_title);
				// The body text is cut with the same limit of 55 as the other two layouts.
				homePageStarPlanNewsBottomViewHolder.starPlanNewsContentTextView.setText(TextLengthFilter.getCuttedString(m_text, 55));
				homePageStarPlanNewsBottomViewHolder.starPlanNewsTimeTextView.setText(publicTimeText);

				if(thumbnail_pic != null && !thumbnail_pic.equalsIgnoreCase("") && !thumbnail_pic.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					homePageStarPlanNewsBottomViewHolder.starPlanNewsPhotoImageView.setTag(imageTagFactory.build(thumbnail_pic, context));
					// Loading is passed the current busy flag, the same as for the other row
					// types.
					imageManager.getLoader().load(homePageStarPlanNewsBottomViewHolder.starPlanNewsPhotoImageView, isBusy());
				} else {
					imageManager.cacheResourceImage((new ImageWrapper(homePageStarPlanNewsBottomViewHolder.starPlanNewsPhotoImageView)), R.drawable.idol_photo_loading_default_black40);
				}
				if(comment_num > 0) {
					homePageStarPlanNewsBottomViewHolder.starPlanNewscommentCountTextView.setText(StringUtil.formatNum(comment_num));
					homePageStarPlanNewsBottomViewHolder.starPlanNewscommentCountTextView.setVisibility(View.VISIBLE);
				} else {
					homePageStarPlanNewsBottomViewHolder.starPlanNewscommentCountTextView.setVisibility(View.INVISIBLE);
				}
				break;
			// Types other than 2, 3 and 4 get no layout and no binding here.
			default:
				break;
		}
		// Returns the inflated or recycled view, now filled in for this position.
		return convertView;
	}


	/**
	 * Pager adapter over a fixed list of ready-made views; each page is a view from the list,
	 * added to the pager when shown and removed when dropped.
	 */
	class ViewpagerAdapter extends PagerAdapter {

		/**
		 * Replaced by the constructor argument, so the list passed in is used directly and never
		 * copied.
		 */
		private ArrayList<View> mViewList = new ArrayList<View>();

		public ViewpagerAdapter(ArrayList<View> views) {
			mViewList = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			// Maps a page position to a view with modulo; since getCount returns the list size,
			// positions run from 0 to size-1 and map to themselves, for example position 2 of 3
			// views gives index 2. An empty list makes the modulo throw ArithmeticException.
			int p = position % mViewList.size();
			View view = mViewList.get(p);
			((ViewPager) container).removeView(view);
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			// Uses the same modulo mapping as destroyItem, so the view added for a position is the
			// one later removed for it.
			int p = position % mViewList.size();
			View view = mViewList.get(p);
			((ViewPager) container).addView(view);

			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			return view;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison matches because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
	}




	/**
	 * Cached child views of the type 2 layout, kept in the row view's tag; it is the only holder
	 * with the idol news label.
	 */
	class HomePageStarPlanNewsHeaderViewHolder{
		LinearLayout newsLinearLayout;
		TextView idolNewsTextView;
		TextView planNewsTitleTextView;
		ImageView starPlanNewsPhotoImageView;
		TextView starPlanNewsContentTextView;
		TextView starPlanNewsTimeTextView;
		TextView starPlanNewscommentCountTextView;
	}

	/**
	 * Cached child views of the type 3 layout, kept in the row view's tag.
	 */
	class HomePageStarPlanNewsMiddleViewHolder{
		LinearLayout newsLinearLayout;
		TextView planNewsTitleTextView;
		ImageView starPlanNewsPhotoImageView;
		TextView starPlanNewsContentTextView;
		TextView starPlanNewsTimeTextView;
		TextView starPlanNewscommentCountTextView;
	}

	/**
	 * Cached child views of the type 4 layout; it has the same fields as the middle holder but is
	 * a separate class, so each cast in getView matches its own layout.
	 */
	class HomePageStarPlanNewsBottomViewHolder{
		LinearLayout newsLinearLayout;
		TextView planNewsTitleTextView;
		ImageView starPlanNewsPhotoImageView;
		TextView starPlanNewsContentTextView;
		TextView starPlanNewsTimeTextView;
		TextView starPlanNewscommentCountTextView;
	}


}
