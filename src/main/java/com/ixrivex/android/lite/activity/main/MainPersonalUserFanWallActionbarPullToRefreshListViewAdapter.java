/*
 * Backs the drop-down list of stars on the fan-wall action bar, drawing each StarInfoListItem as a
 * header, middle or bottom row according to its item type. getItemViewType and getViewTypeCount
 * tell the ListView which rows may share recycled views. getView inflates a new row or reuses one,
 * keeping its subviews in a per-type holder stored as the view's tag. The shared field
 * currentstarid decides which row's name gets the current-tab color. Tapping a row's drop-menu
 * area broadcasts that star's id and name instead of changing any adapter state.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPersonalUserFanWallActionbarPullToRefreshListViewAdapter extends BaseAdapter {
	private static final String TAG = "MainPersonalUserFanWallActionbarPullToRefreshListViewAdapter";

	/**
	 * The constructor and the setter store the caller's list object itself, so later changes to
	 * that list appear once the ListView redraws. A null list is handled by getCount, getItem and
	 * getItemViewType.
	 */
	private ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	private Context context;

	/**
	 * Star id whose row is highlighted, compared with each item's sid inside getView. A new value
	 * therefore shows only after rows are rebound, for example after notifyDataSetChanged.
	 */
	private int currentstarid;

	public MainPersonalUserFanWallActionbarPullToRefreshListViewAdapter(
			Context pContext,
			ArrayList<StarInfoListItem> pStarInfoListItemArrayList) {
		this.context = pContext;
		this.starInfoListItemArrayList = pStarInfoListItemArrayList;
	}

	public int getCurrentstarid() {
		return currentstarid;
	}

	public void setCurrentstarid(int currentstarid) {
		this.currentstarid = currentstarid;
	}

	public ArrayList<StarInfoListItem> getStarInfoListItemArrayList() {
		return starInfoListItemArrayList;
	}

	public void setStarInfoListItemArrayList(
			ArrayList<StarInfoListItem> starInfoListItemArrayList) {
		this.starInfoListItemArrayList = starInfoListItemArrayList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never asks getView for a position.
		return starInfoListItemArrayList != null ? starInfoListItemArrayList
				.size() : 0;
	}

	@Override
	public StarInfoListItem getItem(int position) {
		return starInfoListItemArrayList != null ? starInfoListItemArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions rather than item identities, so an id refers to a different item
		// after the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A position outside the list falls back to BaseAdapter's default type 0. Otherwise the
		// item's own type is used, and the ListView requires it to lie between 0 and
		// getViewTypeCount() - 1.
		return (starInfoListItemArrayList != null && position < starInfoListItemArrayList
				.size()) ? (starInfoListItemArrayList.get(position)
				.getItemType()) : (super.getItemViewType(position));
	}

	@Override
	public int getViewTypeCount() {
		// The ListView keeps one recycle pool per type, so TYPE_COUNT must be larger than every
		// type value an item can carry.
		return StarInfoListItem.TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHeader holderHeader = null;
		ViewHolderMiddle holderMiddle = null;
		ViewHolderBottom holderBottom = null;

		// Only name and sid are used below. They are final so that the click listeners created for
		// this row capture this item's values.
		final StarInfoListItem starInfoListItem = starInfoListItemArrayList
				.get(position);
		String id = starInfoListItem.get_id();
		String dongtai_img = starInfoListItem.getDongtai_img();
		String full_img = starInfoListItem.getFull_img();
		String gif_img = starInfoListItem.getGif_img();
		String logo_img = starInfoListItem.getLogo_img();
		final String name = starInfoListItem.getName();
		String screen_name = starInfoListItem.getScreen_name();
		String weibo_id = starInfoListItem.getWeibo_id();
		int[] module = starInfoListItem.getModule();
		int[] list = starInfoListItem.getList();
		final int sid = starInfoListItem.getSid();

		// A non-null convertView arrives from the pool of this same type, which is what makes the
		// holder cast in each case below valid.
		int itemType = getItemViewType(position);

		switch (itemType) {
		// header
		case StarInfoListItem.TYPE_CONTENT_HEADER:

			// Subviews are looked up once, when the row is created. Reused rows take them back
			// from the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				// Because the parent is null, the layout's own root layout_ attributes are not
				// applied, and the ListView gives the row its own layout params.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_personal_user_fanwall_actionbar_pulltorefresh_listview_item_header, null);
				holderHeader = new ViewHolderHeader();

				holderHeader.rootViewLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_rootview);
				holderHeader.dropMenuRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_dropmenu);
				holderHeader.dropMenuLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_dropmenu);

				holderHeader.idolNameTextView = (TextView) convertView
						.findViewById(R.id.tv_idol_name);

				convertView.setTag(holderHeader);
			} else {
				holderHeader = (ViewHolderHeader) convertView.getTag();
			}

			holderHeader.idolNameTextView.setText(name);

			// Example: with currentstarid 12, the row whose sid is 12 gets tab_current_color and
			// every other row gets tab_not_current_color. Both branches set a color because a
			// recycled row may still show the other one.
			if(currentstarid == sid)
			{
				holderHeader.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
			}
			else
			{
				holderHeader.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
			}
			
			// Listeners are replaced on every bind, so a recycled row never keeps the handlers of
			// the item it showed before. A tap on the root only logs.
			holderHeader.rootViewLinearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.rootViewLinearLayout onClick>>>>");

						}
					});

			holderHeader.dropMenuRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.dropMenuRelativeLayout onClick>>>>");

							// This broadcast is the whole effect of a selection: it sends starid
							// as an int and starName as a String under action
							// personal_user_fanwall_change_idol_data. currentstarid is not updated
							// here.
							Intent intentBroadcast = new Intent();
							intentBroadcast
									.setAction("personal_user_fanwall_change_idol_data");
							Bundle bundle = new Bundle();
							bundle.putInt("starid", sid);
							bundle.putString("starName", name);
							intentBroadcast.putExtras(bundle);

							context.sendBroadcast(intentBroadcast);

						}
					});

			break;

		// middle
		case StarInfoListItem.TYPE_CONTENT_MIDDLE:

			// Middle rows go through the same steps as the header, using their own layout and
			// holder class.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_personal_user_fanwall_actionbar_pulltorefresh_listview_item,
								null);
				holderMiddle = new ViewHolderMiddle();

				holderMiddle.rootViewLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_rootview);
				holderMiddle.dropMenuRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_dropmenu);
				holderMiddle.dropMenuLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_dropmenu);

				holderMiddle.idolNameTextView = (TextView) convertView
						.findViewById(R.id.tv_idol_name);

				convertView.setTag(holderMiddle);
			} else {
				holderMiddle = (ViewHolderMiddle) convertView.getTag();
			}

			holderMiddle.idolNameTextView.setText(name);

			if(currentstarid == sid)
			{
				holderMiddle.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
			}
			else
			{
				holderMiddle.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
			}
			
			holderMiddle.rootViewLinearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.rootViewLinearLayout onClick>>>>");

						}
					});

			holderMiddle.dropMenuRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.dropMenuRelativeLayout onClick>>>>");

							Intent intentBroadcast = new Intent();
							intentBroadcast
									.setAction("personal_user_fanwall_change_idol_data");
							Bundle bundle = new Bundle();
							bundle.putInt("starid", sid);
							bundle.putString("starName", name);
							intentBroadcast.putExtras(bundle);

							context.sendBroadcast(intentBroadcast);

						}
					});

			break;

		// bottom
		case StarInfoListItem.TYPE_CONTENT_BOTTOM:

			// Bottom rows repeat the same binding with the bottom layout, so a change to one case
			// usually has to be made in all three.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_personal_user_fanwall_actionbar_pulltorefresh_listview_item_bottom,
								null);
				holderBottom = new ViewHolderBottom();

				holderBottom.rootViewLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_rootview);
				holderBottom.dropMenuRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_dropmenu);
				holderBottom.dropMenuLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_dropmenu);

				holderBottom.idolNameTextView = (TextView) convertView
						.findViewById(R.id.tv_idol_name);

				convertView.setTag(holderBottom);
			} else {
				holderBottom = (ViewHolderBottom) convertView.getTag();
			}

			holderBottom.idolNameTextView.setText(name);

			
			if(currentstarid == sid)
			{
				holderBottom.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
			}
			else
			{
				holderBottom.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
			}
			
			holderBottom.rootViewLinearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.rootViewLinearLayout onClick>>>>");

						}
					});

			holderBottom.dropMenuRelativeLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Logger.LOG(
									TAG,
									">>>>holder.dropMenuRelativeLayout onClick>>>>");

							Intent intentBroadcast = new Intent();
							intentBroadcast
									.setAction("personal_user_fanwall_change_idol_data");
							Bundle bundle = new Bundle();
							bundle.putInt("starid", sid);
							bundle.putString("starName", name);
							intentBroadcast.putExtras(bundle);

							context.sendBroadcast(intentBroadcast);

						}
					});

			break;

		}

		return convertView;
	}

	/**
	 * The three holder classes hold the same four views. Each case stores and casts only its own
	 * class, so a row is always bound with the holder made for its layout.
	 */
	class ViewHolderHeader {
		LinearLayout rootViewLinearLayout;

		RelativeLayout dropMenuRelativeLayout;
		LinearLayout dropMenuLinearLayout;

		TextView idolNameTextView;
	}

	class ViewHolderMiddle {
		LinearLayout rootViewLinearLayout;

		RelativeLayout dropMenuRelativeLayout;
		LinearLayout dropMenuLinearLayout;

		TextView idolNameTextView;
	}

	class ViewHolderBottom {
		LinearLayout rootViewLinearLayout;

		RelativeLayout dropMenuRelativeLayout;
		LinearLayout dropMenuLinearLayout;

		TextView idolNameTextView;
	}

}
