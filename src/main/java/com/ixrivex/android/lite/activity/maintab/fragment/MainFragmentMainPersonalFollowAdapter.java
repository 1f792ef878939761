/*
 * Backs a list of followed entries: items of view type 0 get a row built from a layout resource,
 * and types 1 and 2 get blank views. The constructor derives one square cell size from the display
 * width and density. getView binds each type-0 row's logo through the shared image loader and
 * makes the row open the star page activity with that item's star info. Every bound inner and mask
 * layout is tagged with its logo url and kept in a list. The load callback walks these lists to
 * size and show each layout whose tag matches the loaded url.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.OnImageLoadedListener;
import com.ixrivex.android.imageloader.core.model.ImageTag;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPersonalStarPageActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainPersonalFollowAdapter extends BaseAdapter {

	private static final String TAG = "MainFragmentMainPersonalFollowAdapter";
	private Context context;
	
	/**
	 * Screen density from DisplayMetrics; it scales the fixed dp-style margins subtracted in the
	 * cell size formula.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Set by callers through setBusy and passed unchanged to each image load request.
	 */
	private boolean isBusy;
	private ImageManager imageManager;
	// Layouts tagged with the logo url, resized once the matching image is loaded
	private ArrayList<LinearLayout> innerLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<LinearLayout> maskLayoutArrayList = new ArrayList<LinearLayout>();
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
	/**
	 * Side length in pixels applied to matching inner and mask layouts. It is equal to
	 * photoLinearLayoutHeight, so cells are square.
	 */
	private int photoLinearLayoutWidth;
	private int photoLinearLayoutHeight;
	/**
	 * Side length applied to the logo ImageView. It is computed by the same formula as
	 * photoLinearLayoutWidth and so always holds the same value.
	 */
	private int photoTubiaoWidth;
	private int photoTubiaoHeight;

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	/**
	 * Returns the live list this adapter reads, not a copy, so changes through it show up on the
	 * next getCount or getView.
	 */
	public ArrayList<UserFollow> getUserFollowArrayList(){
		return this.userFollowArrayList;
	}
	
	/**
	 * Only swaps the reference. The adapter does not notify its view here, so callers must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setUserFollowArrayList(ArrayList<UserFollow> userFollowArrayList){
		this.userFollowArrayList = userFollowArrayList;
	}

	/**
	 * The list is kept by reference. The display lookup runs once, so the cell sizes do not follow
	 * later rotation or resizing.
	 */
	public MainFragmentMainPersonalFollowAdapter(Context context, ArrayList<UserFollow> userFollowArrayList) {
		this.context = context;
		this.userFollowArrayList = userFollowArrayList;
		this.imageManager = IdolApplication.getImageLoader();

		WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm only for the density. The width and height come from the Display
        // directly.
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
		
		// Subtracts scaled margins and splits the remainder into five cells. For example, with a
		// width of 1080 and density 3: 1080 - 144 - 96 = 840, and 840 / 5 = 168 pixels. The int
		// casts truncate each margin before the subtraction.
		photoLinearLayoutWidth = (deviceWidth - (int)(density * 4 * 12) - (int)(density * 2 * 16)) / 5;
		photoLinearLayoutHeight = photoLinearLayoutWidth;
		Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutWidth ==" + photoLinearLayoutWidth);
		Logger.LOG(TAG, ">>>>>+++++++++photoLinearLayoutHeight ==" + photoLinearLayoutHeight);
		
		photoTubiaoWidth = (deviceWidth - (int)(density * 4 * 12) - (int)(density * 2 * 16)) / 5;
		photoTubiaoHeight = photoTubiaoWidth;
		Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoWidth ==" + photoTubiaoWidth);
		Logger.LOG(TAG, ">>>>>+++++++++photoTubiaoHeight ==" + photoTubiaoHeight);

		
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return userFollowArrayList != null ? userFollowArrayList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// Returns null for a null list or a position past the end instead of throwing.
		if (userFollowArrayList != null && position < userFollowArrayList.size()) {
			object = userFollowArrayList.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The type comes from each item's own getType value. The list view needs it to lie between 0
	 * and getViewTypeCount() - 1, which is 0 to 2 here, so that recycled views match their type.
	 */
	@Override
	public int getItemViewType(int position) {
		if (userFollowArrayList != null && position < userFollowArrayList.size()) {
			UserFollow userFollow = userFollowArrayList.get(position);
			return userFollow.getType();
		} else {
			// Out-of-range positions fall back to the BaseAdapter default, which is type 0.
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getType can return. Types 0, 1 and 2 are the ones handled in
		// getView.
		return 3;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The star info fields below are read only for logging. A null star info still reaches the
		// type switch, and for type 0 it falls through to the default avatar branch.
		UserFollow userFollow = userFollowArrayList.get(position);
		final StarInfoListItem starInfoListItem = userFollow.getStarinfo();
		if (starInfoListItem != null) {

			int sid = starInfoListItem.getSid();
			String _id = starInfoListItem.get_id();
			String name = starInfoListItem.getName();
			String screen_name = starInfoListItem.getScreen_name();
			String gif_img = starInfoListItem.getGif_img();
			String dongtai_img = starInfoListItem.getDongtai_img();
			String logo_img = starInfoListItem.getLogo_img();
			String full_img = starInfoListItem.getFull_img();
			int area_type = starInfoListItem.getArea_type();
			starInfoListItem.getModule();
			starInfoListItem.getList();

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
			Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);

		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>starInfoListItem == null>>>>");
		}

		
		int itemType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemType);
		// Only type 0 builds a row. Types 1 and 2 get an empty view when none is recycled.
		switch (itemType) {
		case 0:
			FollowViewHolder followViewHolder = null;
			// A recycled convertView for type 0 already carries its FollowViewHolder as a tag, so
			// the findViewById lookups run only once per inflated row.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_main_personal_follow_list_item, null);
				followViewHolder = new FollowViewHolder();
				followViewHolder.rootviewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				followViewHolder.starLogoImageView = (ImageView)convertView.findViewById(R.id.imgv_userhead);
				followViewHolder.innerLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_inner);
				followViewHolder.maskLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_mask);
				
				convertView.setTag(followViewHolder);
			} else {
				
				followViewHolder = (FollowViewHolder)convertView.getTag();
				
			}

			
			
			
			// The listener is replaced on every bind, so a recycled row always opens the star info
			// of the item it currently shows.
			followViewHolder.rootviewRelativeLayout.setOnClickListener(new RelativeLayout.OnClickListener() {

				@Override
				public void onClick(View v) {

					Logger.LOG(TAG, ">>>>>>>>++++++++rootviewRelativeLayout onClick>>>>>");

					Intent intent = new Intent();
					intent.setClass(context, MainPersonalStarPageActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
					// not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// The target activity reads the star info back from the extras under the key
					// "starInfoListItem".
					bundle.putParcelable("starInfoListItem", starInfoListItem);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}

			});
			
			
			
			
			
			
			// A logo url is usable only when it is non-null, non-empty and not the literal text
			// "null" (compared ignoring case).
			if (starInfoListItem != null && starInfoListItem.getLogo_img() != null && !starInfoListItem.getLogo_img().equalsIgnoreCase("") && !starInfoListItem.getLogo_img().equalsIgnoreCase("null")) {
				
				
				
				// Re-tagging a recycled layout with the new url means a late callback for its old
				// url no longer matches it.
				followViewHolder.innerLinearLayout.setTag(starInfoListItem.getLogo_img());
				// The contains check keeps each layout object in the list once. The list therefore
				// grows with the number of distinct row views inflated, not with the number of
				// items or binds.
				if (!innerLayoutArrayList.contains(followViewHolder.innerLinearLayout)){
					innerLayoutArrayList.add(followViewHolder.innerLinearLayout);
				}

				followViewHolder.maskLinearLayout.setTag(starInfoListItem.getLogo_img());
				if (!maskLayoutArrayList.contains(followViewHolder.maskLinearLayout)){
					maskLayoutArrayList.add(followViewHolder.maskLinearLayout);
				}
				
				
				// The default avatar serves as both the placeholder and the error image for this
				// logo.
				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context,
						R.drawable.idol_userinfo_avatar_default);
				imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
				// The loader reads the request from this tag. The callback later casts the same
				// tag back to ImageTag to recover the url.
				followViewHolder.starLogoImageView.setTag(imageTagFactory.build(starInfoListItem.getLogo_img(), context));
				
				
				// The callback gets the ImageView and a status code. Statuses 1 to 4 all run the
				// same resizing, and any other status leaves the views unchanged.
				imageManager.getLoader().load(followViewHolder.starLogoImageView, isBusy(), new OnImageLoadedListener() {
							@Override
							public void onImageLoaded(ImageView imageView, int status) {

								Logger.LOG(TAG, ">>>>>>onImageLoaded status ==" + status);
								// The url comes from the view's current tag. If the view has been
								// rebound, this is the newer request's url.
								ImageTag imageTag = (ImageTag) imageView.getTag();
								String url = imageTag.getUrl();
								Logger.LOG(TAG, ">>>>>>onImageLoaded imageTag.getUrl ==" + url);
								if (status == 1) {
									Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_DEFAULT==");

									// Sizes the logo view to the square cell computed in the
									// constructor and makes it visible.
									ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
									photoLayoutParam.width = photoTubiaoWidth;
									photoLayoutParam.height = photoTubiaoHeight;
									imageView.setLayoutParams(photoLayoutParam);
									imageView.setVisibility(View.VISIBLE);
									
									
									// Scans every inner layout ever bound. Every layout whose tag
									// equals the url, ignoring case, is resized, so several rows
									// that share one logo url are all sized by a single load.
									for (int i = 0; i < innerLayoutArrayList.size(); i++) {

										LinearLayout innerLinearLayout = innerLayoutArrayList.get(i);
										String innerLinearLayoutTag = (String) innerLinearLayout.getTag();
										
										// Layouts tagged by a row that never had a usable logo may
										// carry no tag. The null checks skip them, and they also
										// skip a missing url.
										if (innerLinearLayoutTag != null && url != null) {
											if (innerLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = innerLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												innerLinearLayout.setLayoutParams(photoLinearLayoutParam);
												innerLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

									// Same matching as the inner layout scan, applied to the mask
									// layouts so each mask keeps the size of the cell it covers.
									for (int i = 0; i < maskLayoutArrayList.size(); i++) {

										LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
										String maskLinearLayoutTag = (String) maskLinearLayout.getTag();
										
										if (maskLinearLayoutTag != null && url != null) {
											if (maskLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
												maskLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

								} else if (status == 2) {
									// For this status the handling matches status 1 exactly: the
									// logo view and every inner and mask layout tagged with the
									// url are sized and shown.
									Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_CACHED==");

									ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
									photoLayoutParam.width = photoTubiaoWidth;
									photoLayoutParam.height = photoTubiaoHeight;
									imageView.setLayoutParams(photoLayoutParam);
									imageView.setVisibility(View.VISIBLE);
									
									
									for (int i = 0; i < innerLayoutArrayList.size(); i++) {

										LinearLayout innerLinearLayout = innerLayoutArrayList.get(i);
										String innerLinearLayoutTag = (String) innerLinearLayout.getTag();
										
										if (innerLinearLayoutTag != null && url != null) {
											if (innerLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = innerLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												innerLinearLayout.setLayoutParams(photoLinearLayoutParam);
												innerLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

									for (int i = 0; i < maskLayoutArrayList.size(); i++) {

										LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
										String maskLinearLayoutTag = (String) maskLinearLayout.getTag();
										
										if (maskLinearLayoutTag != null && url != null) {
											if (maskLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
												maskLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}
									
									
								} else if (status == 3) {
									// Again the same resizing as statuses 1 and 2.
									Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED==");

									ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
									photoLayoutParam.width = photoTubiaoWidth;
									photoLayoutParam.height = photoTubiaoHeight;
									imageView.setLayoutParams(photoLayoutParam);
									imageView.setVisibility(View.VISIBLE);
									
									
									for (int i = 0; i < innerLayoutArrayList.size(); i++) {

										LinearLayout innerLinearLayout = innerLayoutArrayList.get(i);
										String innerLinearLayoutTag = (String) innerLinearLayout.getTag();
										
										if (innerLinearLayoutTag != null && url != null) {
											if (innerLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = innerLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												innerLinearLayout.setLayoutParams(photoLinearLayoutParam);
												innerLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

									for (int i = 0; i < maskLayoutArrayList.size(); i++) {

										LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
										String maskLinearLayoutTag = (String) maskLinearLayout.getTag();
										
										if (maskLinearLayoutTag != null && url != null) {
											if (maskLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
												maskLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

									
									
								} else if (status == 4) {
									// A failed load still resizes and shows the views. The failed
									// view then shows the error image set through the tag factory,
									// with the same cell size as loaded rows.
									Logger.LOG(TAG, ">>>>>>onImageLoaded status BITMAP_STATUS_LOADED_FAIL==");

									ViewGroup.LayoutParams photoLayoutParam = imageView.getLayoutParams();
									photoLayoutParam.width = photoTubiaoWidth;
									photoLayoutParam.height = photoTubiaoHeight;
									imageView.setLayoutParams(photoLayoutParam);
									imageView.setVisibility(View.VISIBLE);
									
									
									for (int i = 0; i < innerLayoutArrayList.size(); i++) {

										LinearLayout innerLinearLayout = innerLayoutArrayList.get(i);
										String innerLinearLayoutTag = (String) innerLinearLayout.getTag();
										
										if (innerLinearLayoutTag != null && url != null) {
											if (innerLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = innerLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												innerLinearLayout.setLayoutParams(photoLinearLayoutParam);
												innerLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}

									for (int i = 0; i < maskLayoutArrayList.size(); i++) {

										LinearLayout maskLinearLayout = maskLayoutArrayList.get(i);
										String maskLinearLayoutTag = (String) maskLinearLayout.getTag();
										
										if (maskLinearLayoutTag != null && url != null) {
											if (maskLinearLayoutTag.equalsIgnoreCase(url)) {
												ViewGroup.LayoutParams photoLinearLayoutParam = maskLinearLayout.getLayoutParams();
												photoLinearLayoutParam.width = photoLinearLayoutWidth;
												photoLinearLayoutParam.height = photoLinearLayoutHeight;
												maskLinearLayout.setLayoutParams(photoLinearLayoutParam);
												maskLinearLayout.setVisibility(View.VISIBLE);		
											}										
										}
									}
									
									
								}

							}

						});

				
				
			} else {
				
				// Rows without a usable logo url show the default avatar drawable through the
				// image manager. In this branch the inner and mask layouts are neither re-tagged
				// nor added to the lists.
				imageManager.cacheResourceImage(new ImageWrapper(
						followViewHolder.starLogoImageView),
						R.drawable.idol_userinfo_avatar_default);
				
			}
			
			
			
			

			break;
			
			
		// Types 1 and 2 produce a bare View only when nothing is recycled. A recycled view of the
		// same type is returned unchanged.
		case 1:
			if (convertView == null) convertView = new View(context);
			
			break;
		case 2:
			if (convertView == null) convertView = new View(context);
			
			break;

		// Other type values fall through with convertView unchanged, so whatever the caller passed
		// is returned.
		default:
			break;
		}

		return convertView;
	}

	
	/**
	 * Caches the four child views of a type-0 row. It is stored as the row's tag so recycled rows
	 * can be rebound without looking the views up again.
	 */
	class FollowViewHolder {
		
		RelativeLayout rootviewRelativeLayout;
		ImageView starLogoImageView;
		LinearLayout innerLinearLayout;
		LinearLayout maskLinearLayout;
		
	}

	
}
