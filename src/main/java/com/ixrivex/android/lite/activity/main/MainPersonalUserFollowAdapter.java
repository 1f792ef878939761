/*
 * Binds a list of followed users to ListView rows, each built from one of three layouts chosen by
 * the item's own type. Each row shows an avatar, a nickname, formatted follow and fan counts, and
 * one relationship button. Tapping the row body opens a detail screen for that user id. Tapping
 * the visible relationship button sends a follow or unfollow broadcast with the user id and a
 * followType, and the receiver does the actual work. The onDealingFollow flag is shared by all
 * rows and lets only one such broadcast through until a caller clears it. The list is held by
 * reference and read again on every adapter call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.Follow;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserFollowListItem;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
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
 * Item types 0, 1 and 2 each get their own layout and view holder class. The binding steps for all
 * three are the same apart from which layout and holder they use.
 */
public class MainPersonalUserFollowAdapter extends BaseAdapter {

	private static final String TAG = "MainPersonalUserFollowAdapter";

	/**
	 * Used to inflate rows, read the stored user id, start the detail activity and send
	 * broadcasts, and held for as long as the adapter lives.
	 */
	private Context context;
	private int from;
	/**
	 * Passed as the second argument to every avatar load; only setBusy changes it.
	 */
	private boolean isBusy;

	/**
	 * Screen density and pixel size, measured once in the constructor from the default display.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Shared by every row. The first relationship tap sets it to true, and from then on taps on
	 * any row send nothing until setOnDealingFollow(false) is called.
	 */
	private boolean onDealingFollow = false;

	/**
	 * The constructor replaces this initial empty list with its argument, so the adapter works on
	 * the caller's list itself, not a copy.
	 */
	private ArrayList<UserFollowListItem> userFollowListItemArrayList = new ArrayList<UserFollowListItem>();

	private ImageManager imageManager;

	/**
	 * Stores the list reference, takes the shared image manager from the application, and measures
	 * the display once; the context must be able to return the window service.
	 */
	public MainPersonalUserFollowAdapter(Context context, int from, ArrayList<UserFollowListItem> userFollowListItemArrayList) {
		this.context = context;
		this.from = from;
		this.userFollowListItemArrayList = userFollowListItemArrayList;
		this.imageManager = IdolApplication.getImageLoader();

		// Density comes from DisplayMetrics, while width and height are read from the Display
		// itself, in pixels.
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
	 * Affects only rows bound after the call, since the flag is read at the moment getView starts
	 * a load.
	 */
	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public boolean isOnDealingFollow() {
		return onDealingFollow;
	}

	/**
	 * The only way to reopen relationship taps after one has fired; passing false lets the next
	 * tap on any row broadcast again.
	 */
	public void setOnDealingFollow(boolean onDealingFollow) {
		this.onDealingFollow = onDealingFollow;
	}

	public ArrayList<UserFollowListItem> getUserFollowListItemArrayList() {
		return userFollowListItemArrayList;
	}

	/**
	 * Swaps the reference only; the ListView sees the new contents the next time it asks for the
	 * count and the views.
	 */
	public void setUserFollowListItemArrayList(ArrayList<UserFollowListItem> userFollowListItemArrayList) {
		this.userFollowListItemArrayList = userFollowListItemArrayList;
	}

	@Override
	public int getCount() {
		// Both a null list and an empty list give 0, so the ListView draws no rows.
		return null != userFollowListItemArrayList && userFollowListItemArrayList.size() > 0 ? userFollowListItemArrayList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or the position is at or past its end, and otherwise
		// the item itself.
		return userFollowListItemArrayList != null && position < userFollowListItemArrayList.size() ? userFollowListItemArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's getItemType value picks the layout in getView. An out-of-range position falls
		// back to BaseAdapter's default of 0. Every value returned must lie between 0 and 5 to fit
		// getViewTypeCount.
		return userFollowListItemArrayList != null && position < userFollowListItemArrayList.size() ? userFollowListItemArrayList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool for each type, so the convertView passed to getView
		// always comes from a row of the same type. getView binds only types 0, 1 and 2.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Captured as final so that each click listener set below refers to the item bound in this
		// call, not to the item a recycled row showed before.
		final UserFollowListItem userFollowListItem = userFollowListItemArrayList.get(position);
		if (userFollowListItem != null) {
			// These values are read only to be logged; each branch below reads them from the item
			// again.
			String _id = userFollowListItem.get_id();
			String nickName = userFollowListItem.getNickname();
			ImgItem imgItem = userFollowListItem.getImage();
			int care_num = userFollowListItem.getCare_num();
			int fans_num = userFollowListItem.getFans_num();
			int bi_follow = userFollowListItem.getBi_follow();
			Follow follow = userFollowListItem.getFollow();

			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "_id ==" + _id);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "nickName ==" + nickName);
			if (imgItem != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "imgItem ==" + imgItem.toString());
			}

			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "care_num ==" + care_num);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "fans_num ==" + fans_num);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "==============bi_follow ==" + bi_follow);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "follow ==" + follow);
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>" + "userFollowListItem == null" + ">>>>>>>");
		}

		// 0 selects the header layout, 1 the middle layout and 2 the bottom layout; any other type
		// reaches the default branch and is not bound.
		int itemViewType = getItemViewType(position);

		Logger.LOG(TAG, ">>>>>=================" + "itemViewType ==" + itemViewType);

		switch (itemViewType) {
		case 0: {
			FollowHeaderViewHolder followHeaderViewHolder = null;

			// On first use the row is inflated and its views are looked up once. The holder is
			// stored in the row's tag so recycled rows can skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_follow_list_item_header, null);
				followHeaderViewHolder = new FollowHeaderViewHolder();

				followHeaderViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

				followHeaderViewHolder.followRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_follow);
				followHeaderViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_user_head);
				followHeaderViewHolder.userNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_nickname);
				followHeaderViewHolder.userFollowNumTextView = (TextView) convertView.findViewById(R.id.tv_user_follow_num);
				followHeaderViewHolder.userFansNumTextView = (TextView) convertView.findViewById(R.id.tv_user_fans_num);
				followHeaderViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
				followHeaderViewHolder.bottomTotalLineView = convertView.findViewById(R.id.view_line_bottom_total);

				followHeaderViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followboth);
				followHeaderViewHolder.userRelationshipFollowbothImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followboth);
				followHeaderViewHolder.userRelationshipFollowbothTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followboth);

				followHeaderViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followed);
				followHeaderViewHolder.userRelationshipFollowedImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followed);
				followHeaderViewHolder.userRelationshipFollowedTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followed);

				followHeaderViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_follow);
				followHeaderViewHolder.userRelationshipFollowImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_follow);
				followHeaderViewHolder.userRelationshipFollowTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_follow);

				convertView.setTag(followHeaderViewHolder);
			} else {
				// The cast holds because a row of type 0 always carries a FollowHeaderViewHolder,
				// and only such rows are recycled into this branch.
				followHeaderViewHolder = (FollowHeaderViewHolder) convertView.getTag();
			}

			// Listeners are set again on every bind, not only on inflation, because a recycled row
			// must act on the current item.
			followHeaderViewHolder.followRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>followRelativeLayout onClick" + ">>>>");

					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					// NEW_TASK lets startActivity succeed when the context is not an Activity, for
					// example the application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					// The detail screen receives the row's user id under the key userid.
					bundle.putString("userid", userFollowListItem.get_id());
					intent.putExtras(bundle);

					context.startActivity(intent);
				}
			});

			// This button is visible only when bi_follow is 2; a tap sends personal_unfollow_user
			// with followType 2.
			followHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Check, then set, on the shared flag: one broadcast gets through, and every
					// later relationship tap on any row is dropped until the flag is cleared.
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						// followType repeats the bi_follow value that made this button visible, so
						// the receiver can tell which relationship state the tap started from.
						bundle.putInt("followType", 2);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Visible only when bi_follow is 1; a tap also sends personal_unfollow_user, but with
			// followType 1.
			followHeaderViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 1);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Visible only when bi_follow is 0; this is the only button that sends
			// personal_follow_user, and it sends followType 0.
			followHeaderViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_follow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 0);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			ImgItem imgItem = userFollowListItem.getImage();
			if (imgItem != null) {

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem ==" + imgItem);

				String thumbnailUrl = imgItem.getThumbnail_pic();
				// A thumbnail URL counts as missing when it is null, empty or the text null in any
				// letter case; in that case the default avatar resource is used.
				if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")) {
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					// load receives only the view, so the request reaches the loader through the
					// view's tag: the URL plus the default avatar as placeholder and error image.
					// The tag must therefore be set before load is called.
					followHeaderViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl, context));

					imageManager.getLoader().load(followHeaderViewHolder.userHeadImageView, isBusy());
				} else {
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "thumbnailUrl == null" + ">>>>");
					// With no usable thumbnail, the default avatar resource still goes through the
					// image manager, tied to this row's image view.
					imageManager.cacheResourceImage(new ImageWrapper(followHeaderViewHolder.userHeadImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				// An item with no image object gets the same default avatar as one with an empty
				// URL.
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem == null" + ">>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(followHeaderViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}

			String nickName = userFollowListItem.getNickname();
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "nickName ==" + nickName);
			followHeaderViewHolder.userNickNameTextView.setText(nickName);

			Logger.LOG(TAG, ">>>>>>>>>>>" + "follow != null" + ">>>>");

			int followNum = userFollowListItem.getCare_num();
			int fansNum = userFollowListItem.getFans_num();

			// care_num feeds the follow count and fans_num the fan count, and both go through
			// StringUtil.formatNum before they are shown.
			String followNumstr = StringUtil.formatNum(followNum);
			String fansNumstr = StringUtil.formatNum(fansNum);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNum ==" + followNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNumstr ==" + followNumstr);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNum ==" + fansNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNumstr ==" + fansNumstr);

			followHeaderViewHolder.userFollowNumTextView.setText(followNumstr);
			followHeaderViewHolder.userFansNumTextView.setText(fansNumstr);

			// When the row is the signed-in user, with the stored id compared ignoring case, all
			// three buttons are hidden. INVISIBLE rather than GONE keeps their space, so the row
			// layout does not shift.
			if (UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFollowListItem.get_id())) {

				followHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);

				followHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);

				followHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
			} else {
				int bi_follow = userFollowListItem.getBi_follow();

				int care_num = userFollowListItem.getCare_num();

				int fan_num = userFollowListItem.getFans_num();

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "bi_follow ==" + bi_follow);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "care_num ==" + care_num);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "fan_num ==" + fan_num);

				// Each known bi_follow value shows exactly one button: 0 shows follow, 1 shows
				// followed and 2 shows both. For example, bi_follow 1 shows the followed button,
				// and tapping it sends unfollow with followType 1. Any other value sets no
				// visibility, so the buttons keep whatever state the row's view last had.
				switch (bi_follow) {
				case 0:
					followHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					followHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
					followHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				case 2:
					followHeaderViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
					followHeaderViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followHeaderViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			break;
		}
		// Same binding as type 0, but with the middle layout and FollowMiddleViewHolder.
		case 1: {
			FollowMiddleViewHolder followMiddleViewHolder = null;

			// Inflated and looked up only once per recycled middle row; the holder then travels in
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_follow_list_item_middle, null);
				followMiddleViewHolder = new FollowMiddleViewHolder();

				followMiddleViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

				followMiddleViewHolder.followRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_follow);
				followMiddleViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_user_head);
				followMiddleViewHolder.userNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_nickname);
				followMiddleViewHolder.userFollowNumTextView = (TextView) convertView.findViewById(R.id.tv_user_follow_num);
				followMiddleViewHolder.userFansNumTextView = (TextView) convertView.findViewById(R.id.tv_user_fans_num);
				followMiddleViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
				followMiddleViewHolder.bottomTotalLineView = convertView.findViewById(R.id.view_line_bottom_total);

				followMiddleViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followboth);
				followMiddleViewHolder.userRelationshipFollowbothImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followboth);
				followMiddleViewHolder.userRelationshipFollowbothTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followboth);

				followMiddleViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followed);
				followMiddleViewHolder.userRelationshipFollowedImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followed);
				followMiddleViewHolder.userRelationshipFollowedTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followed);

				followMiddleViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_follow);
				followMiddleViewHolder.userRelationshipFollowImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_follow);
				followMiddleViewHolder.userRelationshipFollowTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_follow);

				convertView.setTag(followMiddleViewHolder);
			} else {
				// A type 1 row always carries a FollowMiddleViewHolder, which is why this cast
				// matches.
				followMiddleViewHolder = (FollowMiddleViewHolder) convertView.getTag();
			}

			// Reset on every bind so the recycled row opens the detail screen for the item now
			// shown.
			followMiddleViewHolder.followRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>followRelativeLayout onClick" + ">>>>");

					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					bundle.putString("userid", userFollowListItem.get_id());
					intent.putExtras(bundle);

					context.startActivity(intent);
				}
			});

			// Both button: the tap sends unfollow with followType 2, if no other relationship tap
			// is already pending.
			followMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 2);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Followed button: the tap sends unfollow with followType 1 and is gated by the same
			// shared flag.
			followMiddleViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 1);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Follow button: the only one here that sends personal_follow_user, with followType 0.
			followMiddleViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_follow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 0);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			ImgItem imgItem = userFollowListItem.getImage();
			if (imgItem != null) {

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem ==" + imgItem);

				String thumbnailUrl = imgItem.getThumbnail_pic();
				// A null, empty or literal null URL falls through to the default avatar.
				if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")) {
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					// The tag carries the URL and fallback images to the loader, so it is set
					// before load runs.
					followMiddleViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl, context));

					imageManager.getLoader().load(followMiddleViewHolder.userHeadImageView, isBusy());
				} else {
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "thumbnailUrl == null" + ">>>>");
					imageManager.cacheResourceImage(new ImageWrapper(followMiddleViewHolder.userHeadImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem == null" + ">>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(followMiddleViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}

			String nickName = userFollowListItem.getNickname();
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "nickName ==" + nickName);
			followMiddleViewHolder.userNickNameTextView.setText(nickName);

			Logger.LOG(TAG, ">>>>>>>>>>>" + "follow != null" + ">>>>");

			int followNum = userFollowListItem.getCare_num();
			int fansNum = userFollowListItem.getFans_num();

			String followNumstr = StringUtil.formatNum(followNum);
			String fansNumstr = StringUtil.formatNum(fansNum);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNum ==" + followNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNumstr ==" + followNumstr);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNum ==" + fansNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNumstr ==" + fansNumstr);

			followMiddleViewHolder.userFollowNumTextView.setText(followNumstr);
			followMiddleViewHolder.userFansNumTextView.setText(fansNumstr);

			// The signed-in user's own row hides all three buttons and keeps their space.
			if (UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFollowListItem.get_id())) {

				followMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);

				followMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);

				followMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
			} else {

				int bi_follow = userFollowListItem.getBi_follow();

				int care_num = userFollowListItem.getCare_num();

				int fan_num = userFollowListItem.getFans_num();

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "bi_follow ==" + bi_follow);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "care_num ==" + care_num);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "fan_num ==" + fan_num);

				// Same mapping as in the header branch: 0 shows follow, 1 shows followed, 2 shows
				// both, and other values change nothing.
				switch (bi_follow) {
				case 0:
					followMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					followMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
					followMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				case 2:
					followMiddleViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
					followMiddleViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followMiddleViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			break;
		}
		// Same binding as type 0, but with the bottom layout and FollowBottomViewHolder.
		case 2: {
			FollowBottomViewHolder followBottomViewHolder = null;

			// The bottom layout is inflated only when no recycled type 2 row is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_personal_user_follow_list_item_bottom, null);
				followBottomViewHolder = new FollowBottomViewHolder();

				followBottomViewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);

				followBottomViewHolder.followRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_follow);
				followBottomViewHolder.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_user_head);
				followBottomViewHolder.userNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_nickname);
				followBottomViewHolder.userFollowNumTextView = (TextView) convertView.findViewById(R.id.tv_user_follow_num);
				followBottomViewHolder.userFansNumTextView = (TextView) convertView.findViewById(R.id.tv_user_fans_num);
				followBottomViewHolder.bottomLineView = convertView.findViewById(R.id.view_line_bottom);
				followBottomViewHolder.bottomTotalLineView = convertView.findViewById(R.id.view_line_bottom_total);

				followBottomViewHolder.userRelationshipFollowbothRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followboth);
				followBottomViewHolder.userRelationshipFollowbothImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followboth);
				followBottomViewHolder.userRelationshipFollowbothTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followboth);

				followBottomViewHolder.userRelationshipFollowedRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_followed);
				followBottomViewHolder.userRelationshipFollowedImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_followed);
				followBottomViewHolder.userRelationshipFollowedTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_followed);

				followBottomViewHolder.userRelationshipFollowRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_user_relationship_follow);
				followBottomViewHolder.userRelationshipFollowImageView = (ImageView) convertView
						.findViewById(R.id.imgv_user_relationship_follow);
				followBottomViewHolder.userRelationshipFollowTextView = (TextView) convertView
						.findViewById(R.id.tv_user_relationship_follow);

				convertView.setTag(followBottomViewHolder);
			} else {
				// Type 2 rows always carry a FollowBottomViewHolder, so the tag casts back to it.
				followBottomViewHolder = (FollowBottomViewHolder) convertView.getTag();
			}

			// Reattached on each bind so the tap opens the current item's user id, not the id of a
			// previous occupant.
			followBottomViewHolder.followRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>followRelativeLayout onClick>>>>");

					Intent intent = new Intent();
					intent.setClass(context, MainFragmentMainPersonalDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					bundle.putString("userid", userFollowListItem.get_id());
					intent.putExtras(bundle);

					context.startActivity(intent);
				}
			});

			// Both button: sends unfollow with followType 2 when the shared flag is clear.
			followBottomViewHolder.userRelationshipFollowbothRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 2);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Followed button: sends unfollow with followType 1 when the shared flag is clear.
			followBottomViewHolder.userRelationshipFollowedRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_unfollow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 1);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			// Follow button: sends personal_follow_user with followType 0 when the shared flag is
			// clear.
			followBottomViewHolder.userRelationshipFollowRelativeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOnDealingFollow()) {
						setOnDealingFollow(true);

						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("personal_follow_user");

						Bundle bundle = new Bundle();
						bundle.putInt("followType", 0);
						bundle.putString("userid", userFollowListItem.get_id());

						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
					}
				}
			});

			ImgItem imgItem = userFollowListItem.getImage();
			if (imgItem != null) {

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem ==" + imgItem);

				String thumbnailUrl = imgItem.getThumbnail_pic();
				// The missing-URL test is the same as in the other branches, so all three layouts
				// fall back to the avatar in the same way.
				if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("") && !thumbnailUrl.equalsIgnoreCase("null")) {
					final ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					followBottomViewHolder.userHeadImageView.setTag(imageTagFactory.build(thumbnailUrl, context));

					imageManager.getLoader().load(followBottomViewHolder.userHeadImageView, isBusy());
				} else {
					Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "thumbnailUrl == null" + ">>>>");
					imageManager.cacheResourceImage(new ImageWrapper(followBottomViewHolder.userHeadImageView),
							R.drawable.idol_userinfo_avatar_default);
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "imgItem == null" + ">>>>>>");
				imageManager.cacheResourceImage(new ImageWrapper(followBottomViewHolder.userHeadImageView),
						R.drawable.idol_userinfo_avatar_default);
			}

			String nickName = userFollowListItem.getNickname();
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "nickName ==" + nickName);
			followBottomViewHolder.userNickNameTextView.setText(nickName);

			Logger.LOG(TAG, ">>>>>>>>>>>" + "follow != null" + ">>>>");

			int followNum = userFollowListItem.getCare_num();
			int fansNum = userFollowListItem.getFans_num();

			String followNumstr = StringUtil.formatNum(followNum);
			String fansNumstr = StringUtil.formatNum(fansNum);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNum ==" + followNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "followNumstr ==" + followNumstr);

			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNum ==" + fansNum);
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>" + "fansNumstr ==" + fansNumstr);

			followBottomViewHolder.userFollowNumTextView.setText(followNumstr);
			followBottomViewHolder.userFansNumTextView.setText(fansNumstr);

			// No relationship button is shown on the signed-in user's own row.
			if (UserParamSharedPreference.getInstance().getUserId(context).equalsIgnoreCase(userFollowListItem.get_id())) {

				followBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);

				followBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);

				followBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
			} else {
				int bi_follow = userFollowListItem.getBi_follow();

				int care_num = userFollowListItem.getCare_num();

				int fan_num = userFollowListItem.getFans_num();

				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "bi_follow ==" + bi_follow);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "care_num ==" + care_num);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + "fan_num ==" + fan_num);

				// bi_follow 0, 1 or 2 makes exactly one button visible; any other value leaves the
				// visibilities untouched.
				switch (bi_follow) {
				case 0:
					followBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					followBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.INVISIBLE);
					followBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.VISIBLE);
					followBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				case 2:
					followBottomViewHolder.userRelationshipFollowbothRelativeLayout.setVisibility(View.VISIBLE);
					followBottomViewHolder.userRelationshipFollowedRelativeLayout.setVisibility(View.INVISIBLE);
					followBottomViewHolder.userRelationshipFollowRelativeLayout.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			break;
		}

		default:
			break;
		}

		// Returns the inflated or recycled row after binding; the default branch returns
		// convertView as it was received.
		return convertView;
	}

	/**
	 * Views of a header row, looked up once at inflation and reached afterwards through the row's
	 * tag. getView sets the click targets, avatar, texts and button visibility from these fields.
	 */
	class FollowHeaderViewHolder {
		public LinearLayout rootViewLinearLayout;
		public RelativeLayout followRelativeLayout;
		public ImageView userHeadImageView;
		public TextView userNickNameTextView;
		public TextView userFollowNumTextView;
		public TextView userFansNumTextView;

		public View bottomLineView;
		public View bottomTotalLineView;

		public RelativeLayout userRelationshipFollowbothRelativeLayout;
		public ImageView userRelationshipFollowbothImageView;
		public TextView userRelationshipFollowbothTextView;

		public RelativeLayout userRelationshipFollowedRelativeLayout;
		public ImageView userRelationshipFollowedImageView;
		public TextView userRelationshipFollowedTextView;

		public RelativeLayout userRelationshipFollowRelativeLayout;
		public ImageView userRelationshipFollowImageView;
		public TextView userRelationshipFollowTextView;
	}

	/**
	 * Same set of views as the header holder, kept for rows built from the middle layout.
	 */
	class FollowMiddleViewHolder {
		public LinearLayout rootViewLinearLayout;
		public RelativeLayout followRelativeLayout;
		public ImageView userHeadImageView;
		public TextView userNickNameTextView;
		public TextView userFollowNumTextView;
		public TextView userFansNumTextView;

		public View bottomLineView;
		public View bottomTotalLineView;

		public RelativeLayout userRelationshipFollowbothRelativeLayout;
		public ImageView userRelationshipFollowbothImageView;
		public TextView userRelationshipFollowbothTextView;

		public RelativeLayout userRelationshipFollowedRelativeLayout;
		public ImageView userRelationshipFollowedImageView;
		public TextView userRelationshipFollowedTextView;

		public RelativeLayout userRelationshipFollowRelativeLayout;
		public ImageView userRelationshipFollowImageView;
		public TextView userRelationshipFollowTextView;
	}

	/**
	 * Same set of views as the header holder, kept for rows built from the bottom layout.
	 */
	class FollowBottomViewHolder {
		public LinearLayout rootViewLinearLayout;
		public RelativeLayout followRelativeLayout;
		public ImageView userHeadImageView;
		public TextView userNickNameTextView;
		public TextView userFollowNumTextView;
		public TextView userFansNumTextView;

		public View bottomLineView;
		public View bottomTotalLineView;

		public RelativeLayout userRelationshipFollowbothRelativeLayout;
		public ImageView userRelationshipFollowbothImageView;
		public TextView userRelationshipFollowbothTextView;

		public RelativeLayout userRelationshipFollowedRelativeLayout;
		public ImageView userRelationshipFollowedImageView;
		public TextView userRelationshipFollowedTextView;

		public RelativeLayout userRelationshipFollowRelativeLayout;
		public ImageView userRelationshipFollowImageView;
		public TextView userRelationshipFollowTextView;
	}

}
