/*
 * Supplies tab views to a scrolling tab strip through TabAdapter. The count comes from the held
 * string list. getView inflates one of two tab layouts chosen by style and sets the tab label to
 * the list entry in upper case. Style starts as red and can be changed before views are requested.
 */
package com.ixrivex.android.util.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;

import java.util.ArrayList;

public class ScrollingTabsAdapter implements TabAdapter
{
	private static final String TAG = "ScrollingTabsAdapter";
	public static  final int TAB_STYLE_RED = 1001;
	public static  final int TAB_STYLE_BLUE = 1002;
	private ArrayList<String> dataArrayList;
	private final Activity activity;
	private int style = TAB_STYLE_RED;
	public ScrollingTabsAdapter(final Activity activity, ArrayList<String> dataArrayList)
	{
		this.activity = activity;
		this.dataArrayList = dataArrayList;
	}
	
	public ArrayList<String> getDataArrayList()
	{
		return dataArrayList;
	}
	/**
	 * Replaces the list reference; only counts and views requested afterwards see the new list.
	 */
	public void setDataArrayList(ArrayList<String> dataArrayList)
	{
		this.dataArrayList = dataArrayList;
	}
	public Activity getActivity()
	{
		return activity;
	}
	
	public int getStyle()
	{
		return style;
	}
	public void setStyle(int style)
	{
		this.style = style;
	}
	@Override
	public int getViewcount() 
	{
		// A null list counts as zero tabs.
		return dataArrayList != null ? dataArrayList.size():0;
	}

	/**
	 * toUpperCase here follows the device's default locale, which the annotation acknowledges.
	 */
	@SuppressLint("DefaultLocale") 
	@Override
	public View getView(int position) 
	{
		// Stays null when the activity is null or style matches neither constant.
		View view = null;
		if (activity != null)
		{
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			if (style == TAB_STYLE_RED)
			{
				// Inflating with a null parent means the layout root's own layout_ attributes are
				// not applied.
				view = layoutInflater.inflate(R.layout.idol_main_scrollview_tab, null);
				RelativeLayout layoutRoot = (RelativeLayout) view
						.findViewById(R.id.root_view);
				TextView  tab_name = (TextView)view.findViewById(R.id.tv_tab);
				View mLineBottom = view.findViewById(R.id.view_line_bottom);
				View mLineSelected = view.findViewById(R.id.view_line_selected);
				// A position past the list end still returns an inflated tab, only without text.
				if(position < dataArrayList.size())
				tab_name.setText(dataArrayList.get(position).toUpperCase());
		
			}
			else if (style == TAB_STYLE_BLUE)
			{
				view = layoutInflater.inflate(R.layout.idol_main_scrollview_tab_blue, null);
				RelativeLayout layoutRoot = (RelativeLayout) view
						.findViewById(R.id.root_view);
				TextView  tab_name = (TextView)view.findViewById(R.id.tv_tab);
				View mLineBottom = view.findViewById(R.id.view_line_bottom);
				View mLineSelected = view.findViewById(R.id.view_line_selected);
				if(position < dataArrayList.size())
				tab_name.setText(dataArrayList.get(position).toUpperCase());
			}
			
		}
		
		return view;
	}
}
