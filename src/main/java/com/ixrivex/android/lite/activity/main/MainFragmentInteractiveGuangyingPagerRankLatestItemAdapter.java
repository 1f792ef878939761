/*
 * Fills a list with a ranking of users, using three row layouts: a header that shows the first
 * three entries side by side, a separator row, and ranked rows that each show one user's rank
 * number, nickname, formatted count and avatar. The main list sets the row count, and each item's
 * getItemType picks the layout. All user data shown on screen comes from the second list, so both
 * lists must be in place before the list is drawn. Avatars load through the application's shared
 * image manager, falling back to a default avatar. Tapping a user opens the personal detail
 * activity with that user's id under "userid".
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarLightWallRankItem;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonalDetailActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Rows are recycled with the holder pattern: each inflated row stores its holder in its tag, and
 * recycled views are matched by view type. getViewTypeCount must therefore cover every type that
 * an item can return.
 */
public class MainFragmentInteractiveGuangyingPagerRankLatestItemAdapter extends BaseAdapter{
	
	private static final String TAG = "MainFragmentInteractiveGuangyingPagerRankLatestItemAdapter";

	/**
	 * Used for inflating rows, building image tags and starting the detail activity. It is held
	 * for the adapter's whole lifetime.
	 */
	private Context context;
	/**
	 * Taken from the application once, in the constructor, and shared by every avatar load.
	 */
	private ImageManager imageManager;
	
	/**
	 * Drives getCount, getItem and getItemViewType only; no user data on screen is read from it. A
	 * null list gives zero rows.
	 */
	private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallRankItem>();
	/**
	 * Source of every nickname, count, avatar and id shown. It starts empty, and getView reads
	 * indices 0 to 2 on every call, so it must hold at least three entries before the first row is
	 * drawn.
	 */
	private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();

	
	/**
	 * Passed unchanged as the second argument of each avatar load call; false until setBusy is
	 * called.
	 */
	private boolean isBusy; 

	/** The density. */
	private float density;
	
	/** The device width. */
	private int deviceWidth;
	
	/** The device height. */
	private int deviceHeight;

	/**
	 * Stores the given list by reference, without copying it, and reads the screen metrics once. A
	 * later rotation or display change is not reflected in the stored values.
	 */
	public MainFragmentInteractiveGuangyingPagerRankLatestItemAdapter(
			Context context,
			ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList) {
		super();
		this.context = context;
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		
		// getMetrics fills dm, but only density is taken from it. Width and height come straight
		// from the Display, in pixels, and are only logged here.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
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
	
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	public ArrayList<StarLightWallRankItem> getStarInteractiveListItemArrayList() {
		return starInteractiveListItemArrayList;
	}

	/**
	 * Replaces the list reference. The row count and row types change only after the caller calls
	 * notifyDataSetChanged, as BaseAdapter requires.
	 */
	public void setStarInteractiveListItemArrayList(
			ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList) {
		this.starInteractiveListItemArrayList = starInteractiveListItemArrayList;
	}

	public ArrayList<StarLightWallRankItem> getStarInteractiveListItemArrayListTemp() {
		return starInteractiveListItemArrayListTemp;
	}

	/**
	 * The new list must have at least three entries for the header. It also needs an entry at
	 * index position+1 for every ranked row the main list can produce.
	 */
	public void setStarInteractiveListItemArrayListTemp(
			ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp) {
		this.starInteractiveListItemArrayListTemp = starInteractiveListItemArrayListTemp;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of failing.
		return starInteractiveListItemArrayList != null ? starInteractiveListItemArrayList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null when the list is null or the position is at or past its end, instead of
		// throwing.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position) : null;

	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids are not stable when the data changes.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Each item picks its own layout. A position outside the list falls back to BaseAdapter's
		// default of 0, the header type.
		return (starInteractiveListItemArrayList != null && position < starInteractiveListItemArrayList
				.size()) ? starInteractiveListItemArrayList.get(position).getItemType() : super.getItemViewType(position);

	}


	@Override
	public int getViewTypeCount() {
	
		// Every type returned by getItemViewType must lie in 0 to 2. ListView keeps one recycle
		// pool per type, and an out-of-range type breaks that bookkeeping.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StarLightWallHeaderViewHolder starLightWallHeaderViewHolder;
		StarLightWallMiddleViewHolder starLightWallMiddleViewHolder;
		StarLightWallBottomViewHolder starLightWallBottomViewHolder;
		
		// The top three entries are read on every call, whatever the row type. Index 1 goes to the
		// left column, index 0 to the middle and index 2 to the right, so the first entry sits in
		// the centre.
		StarLightWallRankItem starInteractiveTopLeft = starInteractiveListItemArrayListTemp.get(1);
		final String _idTopLeft = starInteractiveTopLeft.get_id();
		String nickNameTopLeft = starInteractiveTopLeft.getNickname();
		ImgItem imgItemTopLeft = starInteractiveTopLeft.getImage();
		int care_numTopLeft = starInteractiveTopLeft.getCare_num();
		int fans_numTopLeft = starInteractiveTopLeft.getFans_num();
		int bezan_numTopLeft = starInteractiveTopLeft.getBezan_num();
		Logger.LOG(TAG, ">>>>_idTopLeft ==" + _idTopLeft);
		Logger.LOG(TAG, ">>>>nickNameTopLeft ==" + nickNameTopLeft);
		Logger.LOG(TAG, ">>>>imgItemTopLeft ==" + imgItemTopLeft);
		Logger.LOG(TAG, ">>>>care_numTopLeft ==" + care_numTopLeft);
		Logger.LOG(TAG, ">>>>fans_numTopLeft ==" + fans_numTopLeft);
		Logger.LOG(TAG, ">>>>bezan_numTopLeft ==" + bezan_numTopLeft);
		
		
		StarLightWallRankItem starInteractiveTopMiddle = starInteractiveListItemArrayListTemp.get(0);
		final String _idTopMiddle = starInteractiveTopMiddle.get_id();
		String nickNameTopMiddle = starInteractiveTopMiddle.getNickname();
		ImgItem imgItemTopMiddle = starInteractiveTopMiddle.getImage();
		int care_numTopMiddle = starInteractiveTopMiddle.getCare_num();
		int fans_numTopMiddle = starInteractiveTopMiddle.getFans_num();
		int bezan_numTopMiddle = starInteractiveTopMiddle.getBezan_num();
		Logger.LOG(TAG, ">>>>_idTopMiddle ==" + _idTopMiddle);
		Logger.LOG(TAG, ">>>>nickNameTopMiddle ==" + nickNameTopMiddle);
		Logger.LOG(TAG, ">>>>imgItemTopMiddle ==" + imgItemTopMiddle);
		Logger.LOG(TAG, ">>>>care_numTopMiddle ==" + care_numTopMiddle);
		Logger.LOG(TAG, ">>>>fans_numTopMiddle ==" + fans_numTopMiddle);
		Logger.LOG(TAG, ">>>>bezan_numTopMiddle ==" + bezan_numTopMiddle);
		
		
		StarLightWallRankItem starInteractiveTopRight = starInteractiveListItemArrayListTemp.get(2);
		final String _idTopRight = starInteractiveTopRight.get_id();
		String nickNameTopRight = starInteractiveTopRight.getNickname();
		ImgItem imgItemTopRight = starInteractiveTopRight.getImage();
		int care_numTopRight = starInteractiveTopRight.getCare_num();
		int fans_numTopRight = starInteractiveTopRight.getFans_num();
		int bezan_numTopRight = starInteractiveTopRight.getBezan_num();
		Logger.LOG(TAG, ">>>>_idTopRight ==" + _idTopRight);
		Logger.LOG(TAG, ">>>>nickNameTopRight ==" + nickNameTopRight);
		Logger.LOG(TAG, ">>>>imgItemTopRight ==" + imgItemTopRight);
		Logger.LOG(TAG, ">>>>care_numTopRight ==" + care_numTopRight);
		Logger.LOG(TAG, ">>>>fans_numTopRight ==" + fans_numTopRight);
		Logger.LOG(TAG, ">>>>bezan_numTopRight ==" + bezan_numTopRight);
		
		
		// The row kind comes from the main list, while the data is read from the temp list.
		int  itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		switch (itemViewType) {
		// header row: top three ranks
		case 0:
			// A view is inflated and its children looked up only when nothing is recycled.
			// ListView hands back only a convertView of the same type, so the cast to this holder
			// matches the tag stored here.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_latest_pager_item_header, null);
				starLightWallHeaderViewHolder = new StarLightWallHeaderViewHolder();
				starLightWallHeaderViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				starLightWallHeaderViewHolder.itemLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_left);
				starLightWallHeaderViewHolder.userHeadLeftFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_left);
				starLightWallHeaderViewHolder.userHeadLeftImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_left);
				starLightWallHeaderViewHolder.userNameLeftTextView = (TextView) convertView.findViewById(R.id.tv_username_left);
				starLightWallHeaderViewHolder.zanLeftTextView = (TextView) convertView.findViewById(R.id.tv_zan_left);
				
				starLightWallHeaderViewHolder.itemMiddleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_middle);
				starLightWallHeaderViewHolder.userHeadMiddleFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_middle);
				starLightWallHeaderViewHolder.userHeadMiddleImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_middle);
				starLightWallHeaderViewHolder.userNameMiddleTextView = (TextView) convertView.findViewById(R.id.tv_username_middle);
				starLightWallHeaderViewHolder.zanMiddleTextView = (TextView) convertView.findViewById(R.id.tv_zan_middle);
				
				starLightWallHeaderViewHolder.itemRightLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_right);
				starLightWallHeaderViewHolder.userHeadRightFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_userhead_right);
				starLightWallHeaderViewHolder.userHeadRightImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead_right);
				starLightWallHeaderViewHolder.userNameRightTextView = (TextView) convertView.findViewById(R.id.tv_username_right);
				starLightWallHeaderViewHolder.zanRightTextView = (TextView) convertView.findViewById(R.id.tv_zan_right);
				
				
				convertView.setTag(starLightWallHeaderViewHolder);
				
			}else{
				starLightWallHeaderViewHolder = (StarLightWallHeaderViewHolder) convertView.getTag();
			}
			
			// This listener only logs. Setting any listener makes the root clickable, so a tap on
			// the header's empty area is handled here.
			starLightWallHeaderViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");
				}
			});
			
			
			// Listeners are set again on every bind because each one captures the id read in this
			// call. A recycled row would otherwise open the user from an earlier bind.
			starLightWallHeaderViewHolder.itemLeftLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>itemLeftLinearLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					// NEW_TASK lets startActivity work when the context is not an Activity, such
					// as an application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopLeft);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			// The avatar frame and the whole left column both open the same profile, so a tap on
			// either reaches the user.
			starLightWallHeaderViewHolder.userHeadLeftFrameLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>userHeadLeftFrameLayout onClick>>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopLeft);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			
			starLightWallHeaderViewHolder.userNameLeftTextView.setText(nickNameTopLeft);
			// Only the bezan count is shown, formatted by StringUtil.formatNum; the care and fans
			// counts are read only for logging.
			starLightWallHeaderViewHolder.zanLeftTextView.setText(StringUtil.formatNum(bezan_numTopLeft));
			
			// A thumbnail URL is used only if it is non-null, non-empty and not the text "null" in
			// any letter case. For example, "NULL" or "" falls through to the default avatar.
			if (imgItemTopLeft != null) {
				String userHeadUrl = imgItemTopLeft.getThumbnail_pic();
				if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory
							.newInstance(context,
									R.drawable.idol_userinfo_avatar_default);
					imageTagFactory
							.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					// load receives only the view and the busy flag, so the URL reaches the loader
					// through this tag. The tag must therefore be set before the load call, with
					// the default avatar as both placeholder and error image.
					starLightWallHeaderViewHolder.userHeadLeftImageView
							.setTag(imageTagFactory.build(userHeadUrl,
									context));
					imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadLeftImageView, isBusy());
				} else {
					// Every branch sets some image, so a recycled view never keeps the previous
					// user's avatar.
					imageManager.cacheResourceImage(
							new ImageWrapper(starLightWallHeaderViewHolder.userHeadLeftImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
				imageManager.cacheResourceImage(
						new ImageWrapper(starLightWallHeaderViewHolder.userHeadLeftImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
			
			
			// The middle column is wired the same way as the left one, using the id of entry 0.
			starLightWallHeaderViewHolder.itemMiddleLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>itemMiddleLinearLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopMiddle);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			starLightWallHeaderViewHolder.userHeadMiddleFrameLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>userHeadMiddleFrameLayout onClick>>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopMiddle);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			starLightWallHeaderViewHolder.userNameMiddleTextView.setText(nickNameTopMiddle);
			starLightWallHeaderViewHolder.zanMiddleTextView.setText(StringUtil.formatNum(bezan_numTopMiddle));
			// The same URL check and default-avatar fallback as the left column, applied to entry
			// 0.
			if (imgItemTopMiddle != null) {
				String userHeadUrl = imgItemTopMiddle.getThumbnail_pic();
				if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory
							.newInstance(context,
									R.drawable.idol_userinfo_avatar_default);
					imageTagFactory
							.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					starLightWallHeaderViewHolder.userHeadMiddleImageView
							.setTag(imageTagFactory.build(userHeadUrl,
									context));
					imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadMiddleImageView, isBusy());
				} else {
					imageManager.cacheResourceImage(
							new ImageWrapper(starLightWallHeaderViewHolder.userHeadMiddleImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
				imageManager.cacheResourceImage(
						new ImageWrapper(starLightWallHeaderViewHolder.userHeadMiddleImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
			
			
			// The right column is wired the same way, using the id of entry 2.
			starLightWallHeaderViewHolder.itemRightLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>itemRightLinearLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopRight);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			starLightWallHeaderViewHolder.userHeadRightFrameLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>userHeadRightFrameLayout onClick>>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _idTopRight);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			starLightWallHeaderViewHolder.userNameRightTextView.setText(nickNameTopRight);
			starLightWallHeaderViewHolder.zanRightTextView.setText(StringUtil.formatNum(bezan_numTopRight));
			// The same URL check and fallback, applied to entry 2.
			if (imgItemTopRight != null) {
				String userHeadUrl = imgItemTopRight.getThumbnail_pic();
				if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory
							.newInstance(context,
									R.drawable.idol_userinfo_avatar_default);
					imageTagFactory
							.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					starLightWallHeaderViewHolder.userHeadRightImageView
							.setTag(imageTagFactory.build(userHeadUrl,
									context));
					imageManager.getLoader().load(starLightWallHeaderViewHolder.userHeadRightImageView, isBusy());
				} else {
					imageManager.cacheResourceImage(
							new ImageWrapper(starLightWallHeaderViewHolder.userHeadRightImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
				imageManager.cacheResourceImage(
						new ImageWrapper(starLightWallHeaderViewHolder.userHeadRightImageView),
						R.drawable.idol_userinfo_avatar_default);
			}

			break;

		// middle separator row
		case 1:
			// The separator row has no data to bind; its holder only keeps the root for the
			// listener below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_latest_pager_item_middle, null);
				starLightWallMiddleViewHolder = new StarLightWallMiddleViewHolder();
				starLightWallMiddleViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				
				convertView.setTag(starLightWallMiddleViewHolder);
				
			}else{
				starLightWallMiddleViewHolder = (StarLightWallMiddleViewHolder) convertView.getTag();
			}
			// The listener only logs, but setting it makes the separator clickable, so taps on it
			// are handled here.
			starLightWallMiddleViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");
				}
			});
			break;
			
		// regular ranked row
		case 2:
			// The ranked row caches its rank, avatar, mask, count and name views in the same
			// holder pattern as the header.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_latest_pager_item_bottom, null);
				starLightWallBottomViewHolder = new StarLightWallBottomViewHolder();
				starLightWallBottomViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				starLightWallBottomViewHolder.rankTextView = (TextView) convertView.findViewById(R.id.tv_rank);
				starLightWallBottomViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
				starLightWallBottomViewHolder.viewMask = convertView.findViewById(R.id.view_mask);
				starLightWallBottomViewHolder.zanTextView = (TextView) convertView.findViewById(R.id.tv_zan);
				starLightWallBottomViewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.tv_username);
				
				convertView.setTag(starLightWallBottomViewHolder);
				
			}else{
				starLightWallBottomViewHolder = (StarLightWallBottomViewHolder) convertView.getTag();
			}
			
			
			// The data index is position+1. For example, position 2 reads temp entry 3, so the
			// temp list needs position+2 entries for this row.
			StarLightWallRankItem starLightWallRankItem = starInteractiveListItemArrayListTemp.get(position+1);
			final String _id = starLightWallRankItem.get_id();
			String nickName = starLightWallRankItem.getNickname();
			ImgItem imgItem = starLightWallRankItem.getImage();
			int care_num = starLightWallRankItem.getCare_num();
			int fans_num = starLightWallRankItem.getFans_num();
			int bezan_num = starLightWallRankItem.getBezan_num();
			Logger.LOG(TAG, ">>>>_id ==" + _id);
			Logger.LOG(TAG, ">>>>nickName ==" + nickName);
			Logger.LOG(TAG, ">>>>imgItem ==" + imgItem);
			Logger.LOG(TAG, ">>>>care_num ==" + care_num);
			Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
			Logger.LOG(TAG, ">>>>bezan_num ==" + bezan_num);
			
			
			// Both the mask view and the whole row open the same profile, using the id captured in
			// this bind.
			starLightWallBottomViewHolder.viewMask.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>viewMask onClick>>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			starLightWallBottomViewHolder.rootViewRelativeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>>rootViewRelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("userid", _id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			// The rank text is position+2, one more than the temp index read above. For example,
			// position 2 shows entry 3 as "4", and position 5 shows entry 6 as "7".
			starLightWallBottomViewHolder.rankTextView.setText(position+2+"");
			starLightWallBottomViewHolder.userNameTextView.setText(nickName);
			starLightWallBottomViewHolder.zanTextView.setText(StringUtil.formatNum(bezan_num));
			// The same URL rule as the header: a missing, empty or "null" URL gives the default
			// avatar.
			if (imgItem != null) {
				String userHeadUrl = imgItem.getThumbnail_pic();
				if (userHeadUrl != null && !userHeadUrl.equalsIgnoreCase("") && !userHeadUrl.equalsIgnoreCase("null")) {
					ImageTagFactory imageTagFactory = ImageTagFactory
							.newInstance(context,
									R.drawable.idol_userinfo_avatar_default);
					imageTagFactory
							.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					starLightWallBottomViewHolder.userHeadImageView
							.setTag(imageTagFactory.build(userHeadUrl,
									context));
					imageManager.getLoader().load(starLightWallBottomViewHolder.userHeadImageView, isBusy());
				} else {
					imageManager.cacheResourceImage(
							new ImageWrapper(starLightWallBottomViewHolder.userHeadImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>userInfo.getImage() == null>>>>");
				imageManager.cacheResourceImage(
						new ImageWrapper(starLightWallBottomViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}
			
			break;

		// For any other type, convertView is returned as given, without binding.
		default:
			break;
		}


		return convertView;
	}
	
	/**
	 * Holds, for each of the three header columns, the clickable container, the avatar frame, the
	 * avatar image, the nickname and the formatted count. Non-static, so each instance keeps a
	 * reference to the adapter.
	 */
	class StarLightWallHeaderViewHolder {
		RelativeLayout rootViewRelativeLayout;
		LinearLayout itemLeftLinearLayout ;
		FrameLayout userHeadLeftFrameLayout;
		ImageView userHeadLeftImageView;
		TextView userNameLeftTextView;
		TextView zanLeftTextView;
		LinearLayout itemMiddleLinearLayout ;
		FrameLayout userHeadMiddleFrameLayout;
		ImageView userHeadMiddleImageView;
		TextView userNameMiddleTextView;
		TextView zanMiddleTextView;
		LinearLayout itemRightLinearLayout ;
		FrameLayout userHeadRightFrameLayout;
		ImageView userHeadRightImageView;
		TextView userNameRightTextView;
		TextView zanRightTextView;

	}
	
	/**
	 * The separator's holder keeps only its root, which gets the logging click listener.
	 */
	class StarLightWallMiddleViewHolder {
		RelativeLayout rootViewRelativeLayout;


	}
	
	/**
	 * The ranked row's holder; viewMask is used only as a second click target that opens the same
	 * profile as the row.
	 */
	class StarLightWallBottomViewHolder {
		RelativeLayout rootViewRelativeLayout;
		TextView rankTextView;
		ImageView userHeadImageView;
		View viewMask;
		TextView zanTextView;
		TextView userNameTextView;

	}

}
