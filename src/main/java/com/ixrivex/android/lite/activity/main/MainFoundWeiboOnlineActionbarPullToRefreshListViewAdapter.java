/*
 * Turns a list of StarInfoListItem entries into list rows, picking one of three row layouts from
 * each entry's own item type. Each row shows the entry's name, coloured as current when the
 * entry's sid equals currentstarid. Tapping a row's drop-menu area sends a
 * "switch_weibo_idol_data" broadcast carrying that sid under "starid". The list and the current id
 * are shared state set through the constructor and setters. The setters only store the new value
 * and do not call notifyDataSetChanged, so a caller must trigger a refresh before visible rows
 * show the change.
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

public class MainFoundWeiboOnlineActionbarPullToRefreshListViewAdapter extends BaseAdapter {
	
	    private static final String TAG="MainFoundWeiboOnlineActionbarPullToRefreshListViewAdapter";
	    private Context context;
	    /**
	     * the constructor replaces this empty list with whatever it is given, which may be null;
	     * getCount and getItemViewType treat a null list as empty, so getCount returns 0
	     */
	    private ArrayList<StarInfoListItem> starInfoListItemArrayList=new ArrayList<StarInfoListItem>();
	    /**
	     * compared with each row's sid in getView; it starts at 0, so until setCurrentstarid is
	     * called, a row whose sid is 0 is the one drawn in the current colour
	     */
	    private int currentstarid;
	    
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

	    
		
	    public int getCurrentstarid() {
			return currentstarid;
		}

		public void setCurrentstarid(int currentstarid) {
			this.currentstarid = currentstarid;
		}

		/**
		 * returns the list the adapter reads from, so entries changed through it show up the next
		 * time rows are bound
		 */
		public ArrayList<StarInfoListItem> getStarInfoListItemArrayList() {
			return starInfoListItemArrayList;
		}

		public void setStarInfoListItemArrayList(
				ArrayList<StarInfoListItem> starInfoListItemArrayList) {
			// stores the reference only; rows change after the caller triggers a refresh
			this.starInfoListItemArrayList = starInfoListItemArrayList;
		}

	    
		public MainFoundWeiboOnlineActionbarPullToRefreshListViewAdapter(
	        Context context,
	        ArrayList<StarInfoListItem> starInfoListItemArrayList){  
	    	this.context=context;
	    	this.starInfoListItemArrayList=starInfoListItemArrayList;
	    }
		
		@Override
		public int getCount() {
			if(starInfoListItemArrayList!=null){
		         return starInfoListItemArrayList.size();
			}else{
				return 0;
			}
		}

		@Override
		public StarInfoListItem getItem(int position) {
			if(starInfoListItemArrayList!=null){
				 // a position out of range throws from ArrayList.get; null is returned only when
				 // there is no list at all
				 return starInfoListItemArrayList.get(position);
			}else{
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// the row position doubles as the id, so a row's id shifts when entries are inserted
			// or removed above it
			return position;
		}
		
		//the item's own type picks the layout: 0 header, 1 middle, 2 bottom
		@Override
		public int getItemViewType(int position) {
			// the size check keeps a position past the end from throwing; such a position, or a
			// null list, falls back to BaseAdapter's own type
			if(starInfoListItemArrayList!=null&&position<starInfoListItemArrayList.size()){
				return starInfoListItemArrayList.get(position).getItemType();
			}
			return super.getItemViewType(position);
		}
		
		
		@Override
		public int getViewTypeCount() {
			// ListView keeps one recycle pool per type and needs every value getItemViewType
			// returns to lie between 0 and this count minus one, so a new item type must also
			// raise StarInfoListItem.TYPE_COUNT
			return StarInfoListItem.TYPE_COUNT;
		} 

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			StarInfoListItem starInfoListItem=starInfoListItemArrayList.get(position);
			starInfoListItem.get_id();
			starInfoListItem.getDongtai_img();
			starInfoListItem.getFull_img();
			starInfoListItem.getGif_img();
			starInfoListItem.getLogo_img();
			// name and sid are final because the click listeners below capture them
			final String name=starInfoListItem.getName();
			starInfoListItem.getScreen_name();
			starInfoListItem.getWeibo_id();
			starInfoListItem.getModule();
			starInfoListItem.getList();
			final int sid=starInfoListItem.getSid();
			
			// ListView hands back a convertView only from the pool of this same type, so each case
			// can cast getTag to its own holder class without checking
			int  itemType=getItemViewType(position);
			// an item type that matches none of the cases runs no branch, and convertView is
			// returned as it was passed in, which is null when nothing was recycled
			switch (itemType) {

			case StarInfoListItem.TYPE_CONTENT_HEADER:
				ViewHolderHeader holderHeader;
				// a null convertView means no recycled row exists, so the layout is inflated once,
				// its views are looked up and kept in a holder tagged on the view, and later binds
				// skip findViewById
				if (convertView == null) {
					holderHeader = new ViewHolderHeader();
					LayoutInflater inflater =LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_weibo_online_actionbar_pulltorefresh_listview_item_header,null);
					holderHeader.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
					holderHeader.dropMenuRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_dropmenu);
					holderHeader.dropMenuLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_dropmenu);
					holderHeader.idolNameTextView=(TextView)convertView.findViewById(R.id.tv_idol_name);
					convertView.setTag(holderHeader);
					
				} else {
					holderHeader = (ViewHolderHeader) convertView.getTag();
				}
				holderHeader.idolNameTextView.setText(name);
				
				// the colour is set in both branches because a recycled row may still carry the
				// colour of the entry it showed before
				if(currentstarid==sid){
					holderHeader.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
				}else{
					holderHeader.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
				}
				// listeners are set again on every bind and replace the old ones, so a recycled
				// row reports its current entry's sid and not the one it was created for
				holderHeader.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.rootViewLinearLayout onClick>>>>");
					}
				});
				holderHeader.dropMenuRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.dropMenuRelativeLayout onClick>>>>");
						// the broadcast goes through the context given to the constructor; any
						// receiver registered for this action gets the sid of the tapped row
						Intent intentBroadcast=new Intent();
						intentBroadcast.setAction("switch_weibo_idol_data");
				        Bundle bundle=new Bundle();
				        bundle.putInt("starid", sid);
				        intentBroadcast.putExtras(bundle);
				        context.sendBroadcast(intentBroadcast);
					}
				});
				break;
			// same steps as the header case, using the plain item layout; the three cases must
			// stay in step when the way a row binds changes
			case StarInfoListItem.TYPE_CONTENT_MIDDLE:
				ViewHolderMiddle holderMiddle;
				if (convertView == null) {
					holderMiddle = new ViewHolderMiddle();
					LayoutInflater inflater =LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_weibo_online_actionbar_pulltorefresh_listview_item,null);
					holderMiddle.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
					holderMiddle.dropMenuRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_dropmenu);
					holderMiddle.dropMenuLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_dropmenu);
					holderMiddle.idolNameTextView=(TextView)convertView.findViewById(R.id.tv_idol_name);
					convertView.setTag(holderMiddle);
					
				} else {
					holderMiddle = (ViewHolderMiddle) convertView.getTag();
				}
				holderMiddle.idolNameTextView.setText(name);
				if(currentstarid==sid){
					holderMiddle.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
				}else{
					holderMiddle.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
				}
				holderMiddle.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.rootViewLinearLayout onClick>>>>");
					}
				});
				holderMiddle.dropMenuRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.dropMenuRelativeLayout onClick>>>>");
						Intent intentBroadcast=new Intent();
						intentBroadcast.setAction("switch_weibo_idol_data");
				        Bundle bundle=new Bundle();
				        bundle.putInt("starid", sid);
				        intentBroadcast.putExtras(bundle);
				        context.sendBroadcast(intentBroadcast);
					}
				});
				break;
			// same steps again, using the bottom layout
			case StarInfoListItem.TYPE_CONTENT_BOTTOM:
				ViewHolderBottom holderBottom;
				if (convertView == null) {
					holderBottom = new ViewHolderBottom();
					LayoutInflater inflater =LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_weibo_online_actionbar_pulltorefresh_listview_item_bottom,null);
					holderBottom.rootViewLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_rootview);
					holderBottom.dropMenuRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_dropmenu);
					holderBottom.dropMenuLinearLayout=(LinearLayout)convertView.findViewById(R.id.ll_dropmenu);
					holderBottom.idolNameTextView=(TextView)convertView.findViewById(R.id.tv_idol_name);
					convertView.setTag(holderBottom);
					
				} else {
					holderBottom = (ViewHolderBottom) convertView.getTag();
				}
				holderBottom.idolNameTextView.setText(name);
				if(currentstarid==sid){
					holderBottom.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_current_color));
				}else{
					holderBottom.idolNameTextView.setTextColor(context.getResources().getColor(R.color.tab_not_current_color));
				}
				holderBottom.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.rootViewLinearLayout onClick>>>>");
					}
				});
				holderBottom.dropMenuRelativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>holder.dropMenuRelativeLayout onClick>>>>");
						Intent intentBroadcast=new Intent();
						intentBroadcast.setAction("switch_weibo_idol_data");
				        Bundle bundle=new Bundle();
				        bundle.putInt("starid", sid);
				        intentBroadcast.putExtras(bundle);
				        context.sendBroadcast(intentBroadcast);
					}
				});
				break;
			}
			return convertView;
		}
		
		
}
