/*
 * A list adapter that shows live previews for one star from a list of StarLiveListPreItem. Each
 * item's own getItemType picks its row layout. Type 0 rows show a date header, and type 1 rows
 * show a preview card with day, weekday, title, type and description. Tapping a card opens
 * MainLiveDetail with the item's fields plus the adapter's starid. Each row caches its view
 * lookups in a holder stored as the view's tag, and a recycled view reuses that holder.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarLiveListPreItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 直播预告
 */
public class MainFoundLivePreAdapter extends BaseAdapter {

	private static final String TAG = "MainFoundLivePreAdapter";
	
	/**
	 * Values that getItemType may return. getView renders only CONTENT_TOP, as a date header, and
	 * CONTENT_MIDDLE, as a preview card.
	 */
	public static final int LIVE_PRE_ITEM_TYPE_HEADER = -1;
	public static final int LIVE_PRE_ITEM_TYPE_CONTENT_TOP = 0;
	public static final int LIVE_PRE_ITEM_TYPE_CONTENT_MIDDLE = 1;
	public static final int LIVE_PRE_ITEM_TYPE_CONTENT_BOTTOM = 2;
	public static final int ITEM_TYPE_MAX_COUNT = 3;

	/**
	 * Needed for inflating rows and starting the detail activity. The no-argument constructor
	 * leaves it null.
	 */
	private Context context;
	/**
	 * Put into every detail launch in place of the item's own star id.
	 */
	private int starid; 

	// 列表数据
	private ArrayList<StarLiveListPreItem> starLivePreList;

	public ArrayList<StarLiveListPreItem> getStarLivePreList() {
		return starLivePreList;
	}

	/**
	 * Only swaps the reference. Nothing here notifies the list that the data changed.
	 */
	public void setStarLivePreList(ArrayList<StarLiveListPreItem> starLivePreList) {
		this.starLivePreList = starLivePreList;
	}
	
	private class LiveItemHeaderTipViewHolder {
		TextView headerTimeTipTextView;
	}
	
	private class LiveItemContentViewHolder {
		RelativeLayout rootViewRelativeLayout;//root
		TextView dayTextView; // 几号
		TextView weekTextView; // 星期几
		TextView liveTitleTextView; // 标题
		TextView liveTypeTextView;// 类型
		TextView liveDescriptionTextView; // 描述
	}

	/**
	 * Leaves the list null, so getCount reports 0 until setStarLivePreList supplies data.
	 */
	public MainFoundLivePreAdapter() {

	}

	public MainFoundLivePreAdapter(Context context, int starid, ArrayList<StarLiveListPreItem> starLivePreList) {
		super();
		this.context = context;
		this.starid = starid;
		this.starLivePreList = starLivePreList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, not as an error.
		return null == starLivePreList ? 0 : starLivePreList.size();
	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions return null instead of throwing.
		return null == starLivePreList || position >= starLivePreList.size() ? null : starLivePreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// Falls back to BaseAdapter's default of 0 when the list is null or the position is past
		// the end. Otherwise the item supplies its own type.
		return null == starLivePreList || position >= starLivePreList.size() ? super.getItemViewType(position) : starLivePreList.get(position).getItemType();
	}

	@Override
	public int getViewTypeCount() {

		// Tells the list view to keep two recycling pools. A convertView passed in was built for
		// the same type, so the tag casts below match.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// This reads the list directly, so getView assumes a non-null list and a valid position.
		StarLiveListPreItem starLiveListPreItem = starLivePreList.get(position);
		final String _id = starLiveListPreItem.get_id();
		starLiveListPreItem.getStarid();
		final String xdate = starLiveListPreItem.getXdate();
		final String xbegintime = starLiveListPreItem.getXbegintime();
		final String action = starLiveListPreItem.getAction();
		final int imagecount = starLiveListPreItem.getImage_count();
		final int videocount = starLiveListPreItem.getVideo_count();
		final String desc = starLiveListPreItem.getDesc();
		final String img = starLiveListPreItem.getImg();
		final int type = starLiveListPreItem.getType();
		final String type_cn = starLiveListPreItem.getType_cn();
		
		int itemViewType = getItemViewType(position);
		
		Logger.LOG(TAG, ">>>>>itemViewType =="+itemViewType);
		
		switch (itemViewType) {

		case LIVE_PRE_ITEM_TYPE_CONTENT_TOP:// 日期头
			LiveItemHeaderTipViewHolder liveItemHeaderTipViewHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_live_list_item_header, null);
				liveItemHeaderTipViewHolder = new LiveItemHeaderTipViewHolder();

				liveItemHeaderTipViewHolder.headerTimeTipTextView = (TextView) convertView.findViewById(R.id.tv_header_time_tip);
				convertView.setTag(liveItemHeaderTipViewHolder);
			} else {
				liveItemHeaderTipViewHolder = (LiveItemHeaderTipViewHolder) convertView.getTag();
			}
			
			// xdate is a numeric string turned into a long. A non-numeric value throws
			// NumberFormatException here.
			String xdateYeayMon = StringUtil.longToDateFormater7(Long.parseLong(xdate));
			liveItemHeaderTipViewHolder.headerTimeTipTextView.setText(xdateYeayMon);
			
			break;
			
		case LIVE_PRE_ITEM_TYPE_CONTENT_MIDDLE:// 预告内容
			LiveItemContentViewHolder liveItemContentViewHolder;
			
			if (null == convertView) {
				// Both the inflation here and the one for the header pass a null parent.
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_live_list_item_content_previous, null);
				liveItemContentViewHolder = new LiveItemContentViewHolder();
				
				liveItemContentViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				liveItemContentViewHolder.dayTextView = (TextView) convertView.findViewById(R.id.tv_day);
				liveItemContentViewHolder.weekTextView = (TextView) convertView.findViewById(R.id.tv_week);
				liveItemContentViewHolder.liveTitleTextView = (TextView) convertView.findViewById(R.id.tv_live_title);
				liveItemContentViewHolder.liveTypeTextView = (TextView) convertView.findViewById(R.id.tv_live_type);
				liveItemContentViewHolder.liveDescriptionTextView = (TextView) convertView.findViewById(R.id.tv_live_description);
				convertView.setTag(liveItemContentViewHolder);
			} else {
				liveItemContentViewHolder = (LiveItemContentViewHolder) convertView.getTag();
			}
			
			// The day label and the weekday label both come from the same xdate value.
			String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
			String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
			liveItemContentViewHolder.dayTextView.setText(xdateDay);
			liveItemContentViewHolder.weekTextView.setText(xdateWeek);
			liveItemContentViewHolder.liveTitleTextView.setText(action);
			liveItemContentViewHolder.liveTypeTextView.setText(type_cn);
			liveItemContentViewHolder.liveDescriptionTextView.setText(desc);
			
			// The listener is re-set on every bind so that it captures this row's values,
			// replacing the one left by a recycled view.
			liveItemContentViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(context, MainLiveDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// "from" is fixed at 2 for launches from this list. Only these bundle values
					// go to MainLiveDetail.
					bundle.putInt("from", 2);
					bundle.putString("_id", _id);
					bundle.putInt("starid", starid);
					bundle.putString("xdate", xdate);
					bundle.putString("xbegintime", xbegintime);
					bundle.putString("action", action);
					bundle.putInt("imagecount", imagecount);
					bundle.putInt("videocount", videocount);
					bundle.putString("desc", desc);
					bundle.putString("img", img);
					bundle.putInt("type", type);
					
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
			break;
		}

		return convertView;
	}

}
