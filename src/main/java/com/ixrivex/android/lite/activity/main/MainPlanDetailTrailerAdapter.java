/*
 * Feeds a list with a star's trailer entries: each row shows an entry's title and its text
 * shortened by TextLengthFilter.getCuttedString to 55, and tapping a row starts
 * MainPlanDetailTrailerDetail with the star id and that entry's _id as extras. Row views are
 * inflated once and then reused through a ViewHolder kept in the view's tag. The list can be
 * replaced through the setter, and every adapter call reads whichever list is current.
 */
package com.ixrivex.android.lite.activity.main;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanTrailer;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.TextLengthFilter;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MainPlanDetailTrailerAdapter 
 * @Description: 明星详情-花絮（日程）
 * 
 */
public class MainPlanDetailTrailerAdapter extends BaseAdapter{
	private static final String TAG = "MainPlanDetailTrailerAdapter";
	private Context context;
	private ArrayList<StarPlanTrailer> starPlanTrailerList;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private int starid;
	
	/**
	 * Density and display size are read from the default display; in this class they are only
	 * logged.
	 */
	public MainPlanDetailTrailerAdapter(Context context, ArrayList<StarPlanTrailer> starPlanTrailerList, int starid){
		this.starPlanTrailerList = starPlanTrailerList;
		this.context = context;
		this.starid = starid;
		WindowManager wm = (WindowManager) context
			        .getSystemService(Context.WINDOW_SERVICE);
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
	public ArrayList<StarPlanTrailer> getStarPlanTrailerList() {
		return starPlanTrailerList;
	}
	public void setStarPlanTrailerList(
			ArrayList<StarPlanTrailer> starPlanTrailerList) {
		this.starPlanTrailerList = starPlanTrailerList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return starPlanTrailerList != null ? starPlanTrailerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or position is at or past its size.
		return starPlanTrailerList != null && position < starPlanTrailerList.size() ? starPlanTrailerList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular entry and
		// changes when the list is reordered.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Each entry reports its own type through getItemType; getView builds a row only for type
		// 0.
		return starPlanTrailerList != null && position < starPlanTrailerList.size()? starPlanTrailerList.get(position).getItemType() : super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@SuppressWarnings("all")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reads the list directly, so position must be within range of a non-null list.
		StarPlanTrailer starPlanTrailer = starPlanTrailerList.get(position);
		// Held final so that the click listener below captures this row's id.
		final String _id = starPlanTrailer._id;
		String title = starPlanTrailer.title;
		String text = starPlanTrailer.text;
		int type = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + type);
		switch (type) {
		case 0:	
		    // A new row inflates the layout and caches its three views in a holder; a recycled row
		    // gets them back from its tag without another findViewById.
		    if (convertView == null) {
		    	convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_detail_trailer_list_item, null);
		    	holder = new ViewHolder();
		    	holder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
		    	holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_title);
		    	holder.contentTextView = (TextView) convertView.findViewById(R.id.tv_content);
		        convertView.setTag(holder);
			} else {
			   holder = (ViewHolder) convertView.getTag();
			}
		    holder.titleTextView.setText(title);
		    holder.contentTextView.setText(TextLengthFilter.getCuttedString(text,55));
		    
		    // The listener is replaced on every bind, so a recycled row opens the entry it now
		    // shows rather than the one it was first built for.
		    holder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener(){  

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MainPlanDetailTrailerDetail.class);
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("_id", _id);
						intent.putExtras(bundle);
						context.startActivity(intent);		
					}
		    		
		});
		    
			break;
	
		default:
			break;
		}
		
		return convertView;
	}
	
	class ViewHolder {
    	LinearLayout rootViewLinearLayout;
    	TextView titleTextView;
    	TextView contentTextView;
    }
	
}
