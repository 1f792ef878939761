/*
 * Feeds a list with two kinds of row, chosen by each QuanziTvMain's item type: 0 is a header row
 * with no bound data and 1 is a body row holding a grid. Each body row gets a new
 * MainFragmentFoundTvGridViewAdapter over the same shared QuanziTv list, so every grid shows the
 * same items. Rows are recycled through view holders stored as view tags. The constructor records
 * screen density and size from the default display.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvMain;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;

import java.util.ArrayList;

public class MainFragmentFoundTvAdapter extends BaseAdapter {

	private static final String TAG = "MainFragmentFoundTvAdapter";
	
	private Context context;
	/**
	 * Each entry's getItemType picks the row layout, and the list's size is the number of rows.
	 */
	private ArrayList<QuanziTvMain> quanziTvMainArrayList  = new ArrayList<QuanziTvMain>();
	/**
	 * Shared whole by the grid in every body row, not split per row.
	 */
	private ArrayList<QuanziTv> quanziTvArrayList  = new ArrayList<QuanziTv>();
	/**
	 * Kept for callers through setBusy; getView does not read it.
	 */
	private boolean isBusy;
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	public MainFragmentFoundTvAdapter(Context context, ArrayList<QuanziTvMain> quanziTvMainArrayList, ArrayList<QuanziTv> quanziTvArrayList) {
		this.context = context;
		this.quanziTvMainArrayList = quanziTvMainArrayList;
		this.quanziTvArrayList = quanziTvArrayList;
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();  
		display.getMetrics(dm);

		density = dm.density;  
		// Width and height are in pixels from the Display, while density is the scale factor from
		// DisplayMetrics, for example 2.0 on a 320 dpi screen.
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		
		Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<QuanziTvMain> getQuanziTvMainArrayList() {
		return quanziTvMainArrayList;
	}

	/**
	 * Replacing either list does not refresh the view; call notifyDataSetChanged afterwards.
	 */
	public void setQuanziTvMainArrayList(ArrayList<QuanziTvMain> quanziTvMainArrayList) {
		this.quanziTvMainArrayList = quanziTvMainArrayList;
	}

	public ArrayList<QuanziTv> getQuanziTvArrayList() {
		return quanziTvArrayList;
	}

	public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
		this.quanziTvArrayList = quanziTvArrayList;
	}


	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return quanziTvMainArrayList!= null ? quanziTvMainArrayList.size() : 0;
	}

	@Override
	public Object getItem(int mPosition) {
		// An index at or past the size returns null instead of throwing.
		return (quanziTvMainArrayList!= null && mPosition < quanziTvMainArrayList.size()) ? quanziTvMainArrayList.get(mPosition):null;
	}

	@Override
	public long getItemId(int mPosition) {
		// Ids are only positions, so they change whenever the data changes.
		return mPosition;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With no list or an out-of-range position it falls back to BaseAdapter's type 0, which is
		// the header.
		return (quanziTvMainArrayList != null && position < quanziTvMainArrayList.size()) ? quanziTvMainArrayList.get(position).getItemType() :super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// ListView recycles views by type, so item types must stay 0 or 1. A convertView passed in
		// always has the same type as the row, which is why the holder casts below match.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int itemViewType = getItemViewType(position);
		
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		
		switch (itemViewType) {
			case 0://Header
				QuanziTvHeaderViewHolder quanziTvHeaderViewHolder = null;
		        if(convertView == null)
		        {
		        	// Inflating with a null parent ignores the layout params set on the layout's
		        	// root.
		        	convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_tv_list_item_header, null);
		        	quanziTvHeaderViewHolder = new QuanziTvHeaderViewHolder();
		        	
		        	quanziTvHeaderViewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
					
					convertView.setTag(quanziTvHeaderViewHolder);
		        }
		        else
		        {
		        	quanziTvHeaderViewHolder = (QuanziTvHeaderViewHolder) convertView.getTag();
		        }
		        
		        // The listener is attached again on every bind and only writes to the log.
		        quanziTvHeaderViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++holder.rootViewRelativeLayout onClick>>>>>>");
					}
				});
				break;
			case 1://body
				QuanziTvViewHolder quanziTvViewHolder = null;
		        if(convertView == null)
		        {
		        	convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_quanzi_tv_list_item, null);
		        	quanziTvViewHolder = new QuanziTvViewHolder();
		        	
		        	quanziTvViewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_rootview);
		        	quanziTvViewHolder.tvListgridview = (GridViewInScrollView)convertView.findViewById(R.id.gridview);
					
					convertView.setTag(quanziTvViewHolder);
		        }
		        else
		        {
		        	quanziTvViewHolder = (QuanziTvViewHolder) convertView.getTag();
		        }
		        quanziTvViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>++++++holder.rootViewRelativeLayout onClick>>>>>>");
						
					}
				});
		        
		        quanziTvViewHolder.tvListgridview.setHaveScrollbar(false);
		        // Zero is a fully transparent colour, so neither the cache hint nor the pressed
		        // selector draws anything.
		        quanziTvViewHolder.tvListgridview.setCacheColorHint(0);
		        quanziTvViewHolder.tvListgridview.setSelector(new ColorDrawable(0));
		        
		        // A new grid adapter is built on every bind, so the grid's adapter is rebuilt each
		        // time a body row comes into view.
		        MainFragmentFoundTvGridViewAdapter mainFragmentQuanziTvgridViewAdapter = new MainFragmentFoundTvGridViewAdapter(context, quanziTvArrayList);
		        quanziTvViewHolder.tvListgridview.setAdapter(mainFragmentQuanziTvgridViewAdapter);
		        mainFragmentQuanziTvgridViewAdapter.setQuanziTvArrayList(quanziTvArrayList);
		        mainFragmentQuanziTvgridViewAdapter.notifyDataSetChanged();
	    		break;
			default:
				break;
		}
	    return convertView;
	}
	
	class QuanziTvHeaderViewHolder{
		RelativeLayout rootViewRelativeLayout;
	}
	
	class QuanziTvViewHolder
	{
		RelativeLayout rootViewRelativeLayout;
		GridViewInScrollView tvListgridview;
	}
}
