/*
 * Supplies the rows of a list view from a list of StarWeiboOnlineGraduation items, picking the
 * head/bottom or middle row layout from each item's getItemType value. New rows store a holder of
 * their root layout, line view and two text views in the view tag, and recycled rows reuse it.
 * Binding only attaches a click listener on the root that logs; no text or visibility is set from
 * the item. The constructor reads the default display's density and pixel size and logs them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarWeiboOnlineGraduation;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFoundWeiboHorizontalViewLineTopListViewAdapter extends BaseAdapter {
	private static final String TAG = "MainFoundWeiboHorizontalViewLineTopListViewAdapter";
	/**
	 * Replaced by the constructor argument, which may be null; the count, item and type methods
	 * each guard against null.
	 */
	private ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalList = new ArrayList<StarWeiboOnlineGraduation>();
	
	private int deviceHeight;
	private int deviceWidth;
	private float density;
	private Context context;
	/**
	 * Stores the caller's list reference directly, so edits to that list show once the adapter is
	 * notified.
	 */
	public MainFoundWeiboHorizontalViewLineTopListViewAdapter(Context context,ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalList) {
		this.context = context;
		this.starWeiboOnlineViewLineTypeHorizontalList = starWeiboOnlineViewLineTypeHorizontalList;
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density  = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>density =="+density);
		Logger.LOG(TAG, ">>>>>deviceWidth =="+deviceWidth);
		Logger.LOG(TAG, ">>>>>deviceHeight =="+deviceHeight);
	}
	
	public ArrayList<StarWeiboOnlineGraduation> getStarWeiboOnlineViewLineTypeHorizontalList() {
		return starWeiboOnlineViewLineTypeHorizontalList;
	}
	/**
	 * Changes only the reference; notifyDataSetChanged must follow for the view to pick up the new
	 * list.
	 */
	public void setStarWeiboOnlineViewLineTypeHorizontalList(
			ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalList) {
		this.starWeiboOnlineViewLineTypeHorizontalList = starWeiboOnlineViewLineTypeHorizontalList;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return starWeiboOnlineViewLineTypeHorizontalList !=null?starWeiboOnlineViewLineTypeHorizontalList.size():0;
	}

	@Override
	public StarWeiboOnlineGraduation getItem(int position) {
		// A non-null list throws from ArrayList.get for a position outside 0..size-1.
		return starWeiboOnlineViewLineTypeHorizontalList != null?starWeiboOnlineViewLineTypeHorizontalList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so an item's id shifts when earlier items are added or removed.
		return position;
	}
	//如果这个方法不写，那么它默认调用的是BaseAdapter类的实现方法
	@Override
	public int getItemViewType(int position) {
		// Falls back to BaseAdapter's type 0 (head/bottom layout) for a null list or a position
		// past the end.
		return starWeiboOnlineViewLineTypeHorizontalList != null && position < starWeiboOnlineViewLineTypeHorizontalList.size()? 
		starWeiboOnlineViewLineTypeHorizontalList.get(position).getItemType():super.getItemViewType(position);
	}
	//记得这个方法要手动覆盖，默认是只能一个布局，类型也返回1
	@Override
	public int getViewTypeCount() {
		// Item types must stay within 0 and 1, since the list view keeps one recycle pool per type
		// up to this count.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView always comes from the same type's pool, so the tag cast in each
		// branch matches the holder stored at inflation.
		int type = getItemViewType(position);
		switch(type){
		case 0:
		{
			ViewHolderHeadBottom holder;
			if (convertView == null) {
				// A null parent means the root element's layout_* attributes are not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_graph_item_top_headbottom, null);
				holder = new ViewHolderHeadBottom();
				holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
				holder.viewLine = convertView.findViewById(R.id.view_line);
				holder.transparentTextView = (TextView)convertView.findViewById(R.id.tv_transparent);
				holder.graduationTextView = (TextView)convertView.findViewById(R.id.tv_graduation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHeadBottom) convertView.getTag();
			}
			
			// Set again on every bind, replacing any listener from the row's previous position; it
			// only logs.
			holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>holder.rootViewLinearLayout onClick>>>>");
				}
			});

			break;
		}
		
		case 1:
		{
			ViewHolderMiddle holder;
			if (convertView == null) {
				// Same child ids as the head/bottom layout, so both holder classes are filled the
				// same way.
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_weibo_pulltorefresh_listview_item_graph_item_top_middle, null);
				holder = new ViewHolderMiddle();
				holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
				holder.viewLine = convertView.findViewById(R.id.view_line);
				holder.transparentTextView = (TextView)convertView.findViewById(R.id.tv_transparent);
				holder.graduationTextView = (TextView)convertView.findViewById(R.id.tv_graduation);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderMiddle) convertView.getTag();
			}
			holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>holder.rootViewLinearLayout onClick>>>>");
				}
			});
			
			break;
		}

		}
		// For any type besides 0 and 1 neither case runs and convertView comes back unchanged.
		return convertView;
	}
	
	/**
	 * Caches the child lookups of one head/bottom row; getView reads only the root layout from it.
	 */
	class ViewHolderHeadBottom {
		
		LinearLayout rootViewLinearLayout;
		View  viewLine;
		TextView transparentTextView;
		TextView graduationTextView;
	}
	
	class ViewHolderMiddle {
		
		LinearLayout rootViewLinearLayout;
		View  viewLine;
		TextView transparentTextView;
		TextView graduationTextView;
	}
	
}
