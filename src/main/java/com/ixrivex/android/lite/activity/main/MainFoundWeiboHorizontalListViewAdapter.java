/*
 * Backs a horizontal strip of status segments: each StarWeiboOnline item becomes a vertical bar
 * whose width in pixels is the item's pixel count and whose height is 198 dp scaled by screen
 * density. The item's graph type chooses one of three layouts, commented as offline (0), read (1)
 * and online (2), and is also reported as the view type, so a list that honors view types recycles
 * rows per type. Each branch inflates its layout once, keeps the bar in a holder stored as the
 * view tag, and on every bind rewrites the bar's size. Taps on a segment are only logged.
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
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 
 * 描述：微吧活跃状态的HorizontalListView
 * 
 *
 */
public class MainFoundWeiboHorizontalListViewAdapter extends BaseAdapter {

	private static final String TAG = "MainFoundWeiboHorizontalListViewAdapter";
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList = new ArrayList<StarWeiboOnline>();
	/**
	 * Supplied by the caller; in this class it only feeds viewLineWidth.
	 */
	private int PER_PART_PIXEL = 0;
	private float viewLineWidth;
	public MainFoundWeiboHorizontalListViewAdapter(Context context,ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList,int PER_PART_PIXEL){
		this.context = context;
		this.starWeiboOnlineHorizontalList = starWeiboOnlineHorizontalList;
		this.PER_PART_PIXEL = PER_PART_PIXEL;
		viewLineWidth = 1/this.PER_PART_PIXEL;
		// Only density is used later, for bar height; width and height are just logged.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        Logger.LOG(TAG, ">>>>>density =="+density);
        Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
        Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
	}
	
	public ArrayList<StarWeiboOnline> getStarWeiboOnlineHorizontalList() {
		return starWeiboOnlineHorizontalList;
	}

	public void setStarWeiboOnlineHorizontalList(
			ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList) {
		// Does not call notifyDataSetChanged, so the caller must refresh the view after swapping
		// lists.
		this.starWeiboOnlineHorizontalList = starWeiboOnlineHorizontalList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return starWeiboOnlineHorizontalList != null ? starWeiboOnlineHorizontalList.size() : 0;
	}

	@Override
	public StarWeiboOnline getItem(int position) {
		return starWeiboOnlineHorizontalList != null ? starWeiboOnlineHorizontalList.get(position) : null;
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public int getItemViewType(int position) {
		// For a valid position the item's graph type is the view type; otherwise BaseAdapter's
		// default of 0 is returned.
		return starWeiboOnlineHorizontalList != null && position < starWeiboOnlineHorizontalList.size() ? starWeiboOnlineHorizontalList.get(position).getGraphType()
				: super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Covers the three layouts for types 0, 1 and 2; each graph type returned above has to
		// stay below this count.
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>itemType =="+itemType);
		ViewHolderOffLine viewHolderOffLine;
		ViewHolderHasRead viewHolderHasRead;
		ViewHolderOnline viewHolderOnline;
		switch (itemType) {
		case 0://OFFLINE：0离线状态
			// Only null is checked, not the tag type, so the cast below relies on the recycled
			// view coming from this same branch.
			if (convertView == null ) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_horizontallistview_item_offline, null);
				viewHolderOffLine = new ViewHolderOffLine();
				viewHolderOffLine.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				viewHolderOffLine.viewLine = convertView.findViewById(R.id.view_line);
				convertView.setTag(viewHolderOffLine);
			}else{
				viewHolderOffLine = (ViewHolderOffLine)convertView.getTag();
			}
			
			
			// A fresh listener is set on each bind and only logs the tap.
			viewHolderOffLine.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>holder.rootViewRelativeLayout onClick>>>>");
				}
			});
			//按每个点的像素值设置宽度
			int layoutParamWidth = starWeiboOnlineHorizontalList.get(position).getPixelcount();
			Logger.LOG(TAG, ">>>>>layoutParamWidth == "+layoutParamWidth);
			ViewGroup.LayoutParams layoutParam = viewHolderOffLine.viewLine.getLayoutParams();
			layoutParam.width = layoutParamWidth;
			// 198 dp to pixels, truncated by the cast: density 1.5 gives 297, density 3.0 gives
			// 594.
			layoutParam.height = (int) (density*198);
			// The params object is changed in place and then set again so the view lays itself out
			// with the new size.
			viewHolderOffLine.viewLine.setLayoutParams(layoutParam);
			break;
		case 1://HASREAD：1已读状态
			if (convertView == null ) {
				// Same steps as the offline branch, with the read-state layout.
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_horizontallistview_item_has_read, null);
				viewHolderHasRead = new ViewHolderHasRead();
				viewHolderHasRead.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				viewHolderHasRead.viewLine = convertView.findViewById(R.id.view_line);
				convertView.setTag(viewHolderHasRead);
			}else{
				viewHolderHasRead = (ViewHolderHasRead)convertView.getTag();
			}
			viewHolderHasRead.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>holder.rootViewRelativeLayout onClick>>>>");
				}
			});
			//按每个点的像素值设置宽度
			int layoutParamWidth2 = starWeiboOnlineHorizontalList.get(position).getPixelcount();
			Logger.LOG(TAG, ">>>>>layoutParamWidth == "+layoutParamWidth2);
			ViewGroup.LayoutParams layoutParam2 = viewHolderHasRead.viewLine.getLayoutParams();
			layoutParam2.width = layoutParamWidth2;
			layoutParam2.height = (int) (density*198);
			viewHolderHasRead.viewLine.setLayoutParams(layoutParam2);
			break;
		case 2://ONLINE：2在线状态
			if (convertView == null ) {
				// Same steps again, with the online-state layout.
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_horizontallistview_item_online, null);
				viewHolderOnline = new ViewHolderOnline();
				viewHolderOnline.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
				viewHolderOnline.viewLine = convertView.findViewById(R.id.view_line);
				convertView.setTag(viewHolderOnline);
			}else{
				viewHolderOnline = (ViewHolderOnline)convertView.getTag();
			}
			viewHolderOnline.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>holder.rootViewRelativeLayout onClick>>>>");
				}
			});
			//按每个点的像素值设置宽度
			int layoutParamWidth3 = starWeiboOnlineHorizontalList.get(position).getPixelcount();
			Logger.LOG(TAG, ">>>>>layoutParamWidth == "+layoutParamWidth3);
			ViewGroup.LayoutParams layoutParam3 = viewHolderOnline.viewLine.getLayoutParams();
			layoutParam3.width = layoutParamWidth3;
			layoutParam3.height = (int) (density*198);
			viewHolderOnline.viewLine.setLayoutParams(layoutParam3);
			break;
		}
		return convertView;
	}

	/**
	 * The three holders have the same fields; separate classes keep each cast tied to the layout
	 * its branch inflated.
	 */
	class ViewHolderOffLine {
		RelativeLayout rootViewRelativeLayout;
		View viewLine;
	}
	
	class ViewHolderHasRead {
		RelativeLayout rootViewRelativeLayout;
		View viewLine;
	}
	
	class ViewHolderOnline {
		RelativeLayout rootViewRelativeLayout;
		View viewLine;
	}
	
}
