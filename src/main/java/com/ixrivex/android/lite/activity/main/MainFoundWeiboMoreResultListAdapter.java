/*
 * Feeds a ListView with StarWeiboOnline records and draws only items of type 5, as a row with a
 * from time, a to time, a delimiter and an online-time text. Count, item lookup and view type all
 * read the same list, and they fall back to 0, null or the base type when the list is null or
 * empty or the position is past its end. The list reference is kept as given, so whoever passed it
 * in shares it. setStarWeiboOnlineList swaps that list, and the owner then calls
 * notifyDataSetChanged.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * List adapter for a star's weibo online records
 * 
 */
public class MainFoundWeiboMoreResultListAdapter extends BaseAdapter {
	private static final String TAG = "MainFoundWeiboMoreResultListAdapter";
	private Context context;

	/**
	 * The constructor always overwrites this empty list with its argument, which may be null;
	 * getCount, getItem and getItemViewType handle null.
	 */
	private ArrayList<StarWeiboOnline> starWeiboOnlineList = new ArrayList<StarWeiboOnline>();
	private ImageManager imageManager;
	private boolean isBusy;

	private float density;
	private int deviceWidth;
	private int deviceHeight;

	public MainFoundWeiboMoreResultListAdapter(Context context,
			ArrayList<StarWeiboOnline> starWeiboOnlineList) {

		this.context = context;

		this.starWeiboOnlineList = starWeiboOnlineList;

		this.imageManager = IdolApplication.getImageLoader();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		density = dm.density;
		// Width and height come from the Display itself, while density comes from the filled
		// DisplayMetrics; all three are only logged here.
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();

		Logger.LOG(TAG, ">>>>>density ==" + density);
		Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	}

	/**
	 * Holds the four TextViews of an inflated row and is stored as that row's tag, so recycled
	 * rows skip findViewById.
	 */
	private class ViewHolderOnLineDetail {
		TextView onlineFromTextView;
		TextView onlineToTextView;
		TextView delimiterTextView;
		TextView onlineTextView;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<StarWeiboOnline> getStarWeiboOnlineList() {
		return starWeiboOnlineList;
	}

	public void setStarWeiboOnlineList(
			ArrayList<StarWeiboOnline> starWeiboOnlineList) {
		this.starWeiboOnlineList = starWeiboOnlineList;
	}

	@Override
	public int getCount() {
		if (this.starWeiboOnlineList == null
				|| this.starWeiboOnlineList.size() <= 0) {
			return 0;
		}
		return this.starWeiboOnlineList.size();

	}

	@Override
	public Object getItem(int position) {
		if (this.starWeiboOnlineList == null
				|| this.starWeiboOnlineList.size() <= 0) {
			return null;
		}

		if (position < this.starWeiboOnlineList.size()) {
			return this.starWeiboOnlineList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every getItemViewType result to fall in 0..5 for a count of 6, so
		// StarWeiboOnline.getItemType must stay within that range.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		if (this.starWeiboOnlineList == null
				|| this.starWeiboOnlineList.size() <= 0) {
			return super.getItemViewType(position);
		}

		if (position < this.starWeiboOnlineList.size()) {
			// The record's own type picks the row layout, and getView draws only type 5.
			return this.starWeiboOnlineList.get(position).getItemType();
		} else {
			return super.getItemViewType(position);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this reads the list directly, so position must be in range here.
		StarWeiboOnline starWeiboOnline = starWeiboOnlineList.get(position);
		int itemType = getItemViewType(position);
		switch (itemType) {
		// online detail item
		case 5:
			// ListView recycles views per type, so a non-null convertView here came from this
			// branch and carries a ViewHolderOnLineDetail tag.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_online_detail,
								null);

				ViewHolderOnLineDetail holder = new ViewHolderOnLineDetail();

				holder.onlineFromTextView = (TextView) convertView
						.findViewById(R.id.tv_online_from);
				holder.onlineToTextView = (TextView) convertView
						.findViewById(R.id.tv_online_to);
				holder.delimiterTextView = (TextView) convertView
						.findViewById(R.id.tv_delimiter);
				holder.onlineTextView = (TextView) convertView
						.findViewById(R.id.tv_online);
				convertView.setTag(holder);
			}

			ViewHolderOnLineDetail viewHolderOnLineDetail = (ViewHolderOnLineDetail) convertView
					.getTag();

			String begin_time = starWeiboOnline.getBegin_time();
			String end_time = starWeiboOnline.getEnd_time();
			String weiboTime  = starWeiboOnline.getWeiboOnlineTime();
			// an end time of "now" means the star is still online
			if(end_time.equalsIgnoreCase("\u73b0\u5728")){
				viewHolderOnLineDetail.onlineFromTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
				viewHolderOnLineDetail.onlineToTextView.setText(end_time);
				// Colors are set in both branches because a recycled row keeps the colors of its
				// previous record.
				viewHolderOnLineDetail.onlineFromTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
				viewHolderOnLineDetail.delimiterTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
				viewHolderOnLineDetail.onlineToTextView.setTextColor(context.getResources().getColor(R.color.idol_normal_color_red));
			}else{
				viewHolderOnLineDetail.onlineFromTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
				viewHolderOnLineDetail.onlineToTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(end_time)));
				viewHolderOnLineDetail.onlineFromTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
				viewHolderOnLineDetail.delimiterTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
				viewHolderOnLineDetail.onlineToTextView.setTextColor(context.getResources().getColor(R.color.textview_color_transparent_85));
			}
			
			
			viewHolderOnLineDetail.onlineTextView.setText(weiboTime);
			break;

		// Types other than 5 inflate nothing, so the incoming convertView is returned as it came.
		default:

			break;
		}

		return convertView;
	}
}
