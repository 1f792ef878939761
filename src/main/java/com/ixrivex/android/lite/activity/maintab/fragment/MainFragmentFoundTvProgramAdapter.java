/*
 * Adapts a list of TV program entries for a ListView, rendering each as either a header row (item
 * type 0) or a content row (item type 1). Content rows show the program title, its time text and
 * the station logo, with divider lines, and a tap starts the chat room activity for the entry's
 * station when the network check passes. Logos load through the application-wide ImageManager.
 * Each content row's placeholder and real-image LinearLayouts are tagged with the logo URL and
 * kept in two shared lists, so the load callback can switch visibility on every registered row
 * showing that URL. Callers set the busy flag, and each load call reads it.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFoundKoreaTVChatRoomNew;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentFoundTvProgramAdapter extends BaseAdapter {
	/**
	 * Tag passed to every Logger.LOG call in this adapter.
	 */
	private static final String TAG = "MainFragmentFoundTvProgramAdapter";

	private Context context;
	/**
	 * Holds the caller's list by reference, because the constructor and setter assign it without
	 * copying; getCount and getItem treat null as an empty list.
	 */
	private ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>();
	/**
	 * Placeholder layouts from every content row that has shown a station. Recycled rows reuse the
	 * same layout objects, so the contains check keeps each one listed once; nothing is ever
	 * removed, so the list grows only with newly inflated rows.
	 */
	private ArrayList<LinearLayout> prePhotoLinearLayoutArrayList = new ArrayList<LinearLayout>();
	/**
	 * Real-image layouts, registered the same way as the placeholder list and searched by URL tag
	 * in the image callback.
	 */
	private ArrayList<LinearLayout> realPhotoLinearLayoutArrayList = new ArrayList<LinearLayout>();
	/**
	 * Screen density from DisplayMetrics, used only to turn the 40 dp logo size into pixels.
	 */
	private float density;
	/**
	 * Screen width and height are read once in the constructor; the shown code only logs them.
	 */
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Passed as the second argument of every loader.load call made while binding a row.
	 */
	private boolean isBusy;
	private ImageManager imageManager;
	
	/**
	 * Logo size in pixels, 40 times density truncated to int: density 1.5 gives 60, density 2.75
	 * gives 110.
	 */
	private int tvTubiaoWidth;
	private int tvTubiaoHeight;

	/**
	 * Reads the shared image loader and the display metrics once, so later display changes do not
	 * update the stored sizes.
	 */
	public MainFragmentFoundTvProgramAdapter(Context context,
			ArrayList<QuanziTvProgram> quanziTvProgramArrayList) {
		this.context = context;
		this.quanziTvProgramArrayList = quanziTvProgramArrayList;
		imageManager = IdolApplication.getImageLoader();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);

		tvTubiaoWidth = (int) (40 * density);
		tvTubiaoHeight = (int) (40 * density);
		Logger.LOG(TAG, ">>>>>+++++++++tvTubiaoWidth ==" + tvTubiaoWidth);
		Logger.LOG(TAG, ">>>>>+++++++++tvTubiaoHeight ==" + tvTubiaoHeight);

	}

	public boolean isBusy() {
		return isBusy;
	}

	/**
	 * The flag is read only when a row binds, so changing it does not affect loads already
	 * started.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<QuanziTvProgram> getQuanziTvProgramArrayList() {
		return quanziTvProgramArrayList;
	}

	/**
	 * Replaces the backing list by reference; rows already on screen keep their old content until
	 * they are bound again.
	 */
	public void setQuanziTvProgramArrayList(
			ArrayList<QuanziTvProgram> quanziTvProgramArrayList) {
		this.quanziTvProgramArrayList = quanziTvProgramArrayList;
	}

	public ArrayList<LinearLayout> getPrePhotoLinearLayout() {
		return prePhotoLinearLayoutArrayList;
	}

	/**
	 * The image callback reads this field when it runs, so a list swapped in here is the one
	 * searched by later callbacks.
	 */
	public void setPrePhotoLinearLayout(
			ArrayList<LinearLayout> prePhotoLinearLayout) {
		this.prePhotoLinearLayoutArrayList = prePhotoLinearLayout;
	}

	public ArrayList<LinearLayout> getRealPhotoLinearLayout() {
		return realPhotoLinearLayoutArrayList;
	}

	/**
	 * Same as the placeholder setter: later callbacks search whatever list this field holds at
	 * that moment.
	 */
	public void setRealPhotoLinearLayout(
			ArrayList<LinearLayout> realPhotoLinearLayout) {
		this.realPhotoLinearLayoutArrayList = realPhotoLinearLayout;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView asks for no views.
		return quanziTvProgramArrayList != null ? quanziTvProgramArrayList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is at or past its size; negative
		// positions are not checked.
		return quanziTvProgramArrayList != null
				&& position < quanziTvProgramArrayList.size() ? quanziTvProgramArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the row's place in the list rather than the
		// entry itself.
		return position;
	}

	@Override
	public int getItemViewType(
			int position) {
		// Each entry chooses its own row kind through getItemType, falling back to BaseAdapter's
		// default of 0 when out of range or the list is null.
		return quanziTvProgramArrayList != null
				&& position < quanziTvProgramArrayList.size() ? quanziTvProgramArrayList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Two recycling pools, so item types must be 0 or 1 for the ListView to hand back a
		// convertView of the matching layout.
		return 2;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the entry without the bounds check used by getItem, so the position must be valid
		// for the current list.
		final QuanziTvProgram quanziTvProgram = quanziTvProgramArrayList
				.get(position);
		String _id = quanziTvProgram.get_id();
		String day = quanziTvProgram.getDay();
		String title = quanziTvProgram.getTitle();
		String time_desc = quanziTvProgram.getTime_desc();
		final QuanziTv quanziTv = quanziTvProgram.getTvstation();
		Logger.LOG(TAG, ">>>>>>>>++++ _id ==" + _id);
		Logger.LOG(TAG, ">>>>>>>>++++ day ==" + day);
		Logger.LOG(TAG, ">>>>>>>>++++ title ==" + title);
		Logger.LOG(TAG, ">>>>>>>>++++ time_desc ==" + time_desc);
		Logger.LOG(TAG, ">>>>>>>>++++ quanziTv ==" + quanziTv);

		// This branch and its else only log the station fields; the values are read again where
		// they are used.
		if (quanziTv != null) {
			Logger.LOG(TAG, ">>>>>>>>++++ tvTitle != null>>>>>>");
			String tvTitle = quanziTv.getTitle();
			String tvLogoUrl = quanziTv.getLogo();
			String tvid = quanziTv.getTvid();
			String url_source = quanziTv.getUrl_source();
			Logger.LOG(TAG, ">>>>>>>>++++ tvTitle ==" + tvTitle);
			Logger.LOG(TAG, ">>>>>>>>++++ tvLogoUrl ==" + tvLogoUrl);
			Logger.LOG(TAG, ">>>>>>>>++++ tvid ==" + tvid);
			Logger.LOG(TAG, ">>>>>>>>++++ url_source ==" + url_source);
			
		}
		else{
			Logger.LOG(TAG, ">>>>>>>>++++ tvTitle == null>>>>>>");
		}
		
		final QuanziTvProgramViewHolder holder;
		final QuanziTvProgramHeaderViewHolder headerHolder;
		// The row kind picks the layout, and a recycled convertView always comes from the same
		// kind's pool, so the tag cast below matches.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>+++++++++++++++++itemViewType ==" + itemViewType);
		switch (itemViewType) {
		case 0:
			// 0表示是头部
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_tab_quanzi_tv_program_item_header,
						null);

				headerHolder = new QuanziTvProgramHeaderViewHolder();
				headerHolder.rootViewRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_rootview);

				convertView.setTag(headerHolder);
			} else {
				headerHolder = (QuanziTvProgramHeaderViewHolder) convertView
						.getTag();

			}
			// The header listener is reset on every bind and only logs the tap.
			headerHolder.rootViewRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(TAG,
									">>>>>>>>>>++++++holder.rootViewRelativeLayout onClick>>>>>>");
						}
					});
			break;

		case 1:
			// 1表示是真正的内容
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_tab_quanzi_tv_program_item,
						null);

				holder = new QuanziTvProgramViewHolder();
				holder.rootViewRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.root_view);
				holder.lineTopView = convertView
						.findViewById(R.id.view_top);
				holder.photoFrameLayout = (FrameLayout) convertView
						.findViewById(R.id.fl_photo);
				holder.photoPreLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_photo_image_pre);
				holder.photoRealLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_photo_image_real);
				holder.photoPreImageView = (ImageView) convertView
						.findViewById(R.id.imgv_photo_pre);
				holder.photoRealImageView = (ImageView) convertView
						.findViewById(R.id.imgv_photo_real);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.liveTimeTextView = (TextView) convertView
						.findViewById(R.id.tv_live_time);
				holder.lineBottomView = convertView
						.findViewById(R.id.view_bottom);

				convertView.setTag(holder);
			} else {
				holder = (QuanziTvProgramViewHolder) convertView.getTag();

			}
			// The top divider shows on every content row, and the bottom divider only on the last
			// position. With five entries, positions 0 to 3 show only the top line and position 4
			// shows both.
			if (position == 0) {
				Logger.LOG(TAG, ">>>>>>>>++++++position == 0>>>>>>");
				holder.lineTopView.setVisibility(View.VISIBLE);
				holder.lineBottomView.setVisibility(View.GONE);
			} else if (position == quanziTvProgramArrayList.size() - 1) {
				Logger.LOG(TAG,
						">>>>>>>>++++++position == quanziTvProgramArrayList.size() - 1>>>>>>");
				holder.lineTopView.setVisibility(View.VISIBLE);
				holder.lineBottomView.setVisibility(View.VISIBLE);
			} else {
				Logger.LOG(TAG, ">>>>>>>>++++++position == >>>>>>" + position);
				holder.lineTopView.setVisibility(View.VISIBLE);
				holder.lineBottomView.setVisibility(View.GONE);
			}
			// The listener is set again on each bind, so a recycled row opens the station captured
			// for its current position. When the entry has no station, a tap does nothing even
			// with the network up. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that
			// is not an Activity.
			holder.rootViewRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(TAG,
									">>>>>>+++++++ rootViewRelativeLayout onClick>>>>>");
							if (IdolUtil.checkNet(context)) {
								if (quanziTv != null) {
									Intent intent = new Intent();
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setClass(context,
											MainFoundKoreaTVChatRoomNew.class);
									intent.putExtra("tvid", quanziTv.getTvid());
									intent.putExtra("programName",
											quanziTv.getTitle());
									intent.putExtra("programUrl",
											quanziTv.getUrl_source());
									intent.putExtra("tvLogoUrl",
											quanziTv.getLogo());
									intent.setData(Uri.parse(quanziTv
											.getUrl_source()));
									intent.putExtra("displayName",
											quanziTv.getTitle());
									context.startActivity(intent);
								}
							} else {
								UIHelper.ToastMessage(
										context,
										context.getResources().getString(
												R.string.idol_init_network_error_msg));
							}
							
						}
					});
			holder.titleTextView.setText(title);
			holder.liveTimeTextView.setText(time_desc);
			if (quanziTv != null) {
				final String tvLogoUrl = quanziTv.getLogo();
				Logger.LOG(TAG,
						">>>>>>>>>++++++++++++++++++++tvLogoUrl ==" + tvLogoUrl);
				
				// Tagging both layouts with the URL is how the callback finds them; rebinding a
				// recycled row overwrites the tag, so callbacks for its old URL stop matching it.
				holder.photoPreLinearLayout.setTag(tvLogoUrl);
				if (!prePhotoLinearLayoutArrayList
						.contains(holder.photoPreLinearLayout)) {
					prePhotoLinearLayoutArrayList.add(holder.photoPreLinearLayout);
				}
				holder.photoRealLinearLayout.setTag(tvLogoUrl);
				if (!realPhotoLinearLayoutArrayList
						.contains(holder.photoRealLinearLayout)) {
					realPhotoLinearLayoutArrayList
							.add(holder.photoRealLinearLayout);
				}
				
				// 设置tvTubiao
				if (null != tvLogoUrl && !tvLogoUrl.equalsIgnoreCase("") && !tvLogoUrl.equalsIgnoreCase("null")) {

					// Reached only when the URL is non-null, non-empty and not the text null,
					// ignoring case. Both the default and the error image are the same 40 dp
					// drawable.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(tvTubiaoWidth, tvTubiaoHeight,
							R.drawable.idol_photo_loading_default_black40);// 默认
					imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
					imageTagFactory.setImageScaleType(10080);
					ImageTag imageTag = imageTagFactory.build(tvLogoUrl, context);
					// The callback reads the URL back from this tag rather than from the captured
					// tvLogoUrl, so it follows whatever the view is tagged with when the load
					// finishes.
					holder.photoRealImageView.setTag(imageTag);

					// The callback scans both registries and updates every layout whose tag equals
					// the loaded URL, ignoring case, so all rows showing the same station logo
					// switch together, including rows at other positions.
					imageManager.getLoader().load(holder.photoRealImageView, isBusy(),
							new OnImageLoadedListener() {

								@Override
								public void onImageLoaded(
										ImageView imageView, int bitmapStatus) {
									Logger.LOG(TAG,
											">>>>>>onImageLoaded status ==" + bitmapStatus);
									ImageTag imageTag = (ImageTag) imageView.getTag();
									String url = imageTag.getUrl();
									Logger.LOG(TAG,
											">>>>>>onImageLoaded imageTag.getUrl ==" + url);
									// BITMAP_STATUS_DEFAULT
									if (bitmapStatus == 1) {
										// Status 1 and status 4 make the same change: the
										// placeholder layout becomes visible and the real-image
										// layout becomes INVISIBLE, so it still takes up its
										// space.
										Logger.LOG(TAG,
												">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");
										for (int i = 0; i < prePhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = prePhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.VISIBLE);
											}
										}
										for (int i = 0; i < realPhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = realPhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.INVISIBLE);
											}
										}
										return;
									}
									// BITMAP_STATUS_CACHED
									if (bitmapStatus == 2) {
										// Statuses 2 and 3 make the same change, hiding the
										// placeholder and showing the real image; any status other
										// than 1 to 4 leaves every layout as it was.
										Logger.LOG(TAG,
												">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");
										for (int i = 0; i < prePhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = prePhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.INVISIBLE);
											}
										}
										for (int i = 0; i < realPhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = realPhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.VISIBLE);
											}
										}
										return;
									}

									// BITMAP_STATUS_LOADED
									if (bitmapStatus == 3) {
										Logger.LOG(TAG,
												">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");
										for (int i = 0; i < prePhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = prePhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.INVISIBLE);
											}
										}
										for (int i = 0; i < realPhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = realPhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.VISIBLE);
											}
										}
										return;
									}

									// BITMAP_STATUS_LOADED_FAIL
									if (bitmapStatus == 4) {
										Logger.LOG(TAG,
												">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");
										for (int i = 0; i < prePhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = prePhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.VISIBLE);
											}
										}
										for (int i = 0; i < realPhotoLinearLayoutArrayList
												.size(); i++) {
											LinearLayout tmpLinearLayout = realPhotoLinearLayoutArrayList
													.get(i);
											String tmpUrl = (String) tmpLinearLayout
													.getTag();
											if (tmpUrl != null && url != null
													&& tmpUrl.equalsIgnoreCase(url)) {
												tmpLinearLayout.setVisibility(View.INVISIBLE);
											}
										}
										return;
									}
								}
							});

				} else {
					// 地址无效时设置默认图标
					imageManager.cacheResourceImage(
							new ImageWrapper(holder.photoRealImageView),
							R.drawable.idol_photo_loading_default_black40);
				}
			} else {
				// 没有电视台时也设置默认图标
				imageManager.cacheResourceImage(
						new ImageWrapper(holder.photoRealImageView),
						R.drawable.idol_photo_loading_default_black40);
			}
			// The two default-icon branches above leave both layouts' visibility untouched, so a
			// recycled row keeps whatever the last callback set for it.
			break;

		// Any other type value returns the convertView exactly as it was passed in.
		default:
			break;

		}
		return convertView;

	}

	/**
	 * Caches the content row's child views in the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class QuanziTvProgramViewHolder {

		RelativeLayout rootViewRelativeLayout;
		View lineTopView;
		FrameLayout photoFrameLayout;
		LinearLayout photoPreLinearLayout;
		LinearLayout photoRealLinearLayout;
		ImageView photoPreImageView;
		ImageView photoRealImageView;
		TextView titleTextView;
		TextView liveTimeTextView;
		View lineBottomView;

	}

	/**
	 * Header rows only need their root view, so they can receive a click listener.
	 */
	class QuanziTvProgramHeaderViewHolder {
		RelativeLayout rootViewRelativeLayout;
		

	}

}
