/*
 * Builds the rows for the TV programme list. There are five row layouts, chosen by each
 * StarTvItem's item type. getView reads the item's title and begin_time, picks the layout from
 * getItemViewType, reuses a recycled row through its view holder tag, and writes the title and the
 * formatted begin time into it. begin_time is a string that is parsed as a long before
 * StringUtil.longToDateFormater11 formats it. The list reference may be swapped at any time
 * through setStarTvItemList; notifyDataSetChanged must follow for the ListView to pick up the
 * change.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarTvItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFoundTVChatRoomPagerFragmentAdapter extends BaseAdapter{

	private static final String TAG = "MainFoundTVChatRoomPagerFragmentAdapter";
	
	private Context context;

	/**
	 * The constructor and setStarTvItemList both store the caller's reference, so the caller and
	 * this adapter share one list.
	 */
	private ArrayList<StarTvItem>starTvItemList=new ArrayList<StarTvItem>();
	
	public ArrayList<StarTvItem> getStarTvItemList() {
		return starTvItemList;
	}

	public void setStarTvItemList(ArrayList<StarTvItem> starTvItemList) {
		this.starTvItemList = starTvItemList;
	}

	public MainFoundTVChatRoomPagerFragmentAdapter(Context context,ArrayList<StarTvItem>starTvItemList) {
		this.context = context;
		this.starTvItemList=starTvItemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return starTvItemList != null ? starTvItemList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than an IndexOutOfBoundsException.
		return (starTvItemList != null && position < starTvItemList.size()) ? starTvItemList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires each returned type to lie in 0 to getViewTypeCount()-1, so item types
		// must be 0 to 4. BaseAdapter's own getItemViewType returns 0 for positions outside the
		// list.
		return (starTvItemList != null && position < starTvItemList.size()) ? starTvItemList
				.get(position).getItemType()
				: super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of cases in getView, so that ListView keeps a separate recycle
		// pool for each of the five row layouts.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These are fallbacks for a position past the end of the list: the current time in
		// milliseconds as a string, and the title "Tv".
		String begin_time = String.valueOf(System.currentTimeMillis());
		String title="Tv";
		// Only this in-range branch reads the item, and it uses the same bound check as
		// getItemViewType.
		if(position < starTvItemList.size()){
			StarTvItem starTvItem=this.starTvItemList.get(position);
			begin_time=starTvItem.getBegin_time();
			title=starTvItem.getTitle();
			int itemType=starTvItem.getItemType();
			Logger.LOG(TAG, ">>>>===begin_time =="+begin_time);
			Logger.LOG(TAG, ">>>>===title =="+title);
			Logger.LOG(TAG, ">>>>===itemType =="+itemType);
		}else{
			Logger.LOG(TAG, ">>>>>>>====starTvItem error>>>>>>>");
		}
		
		// 告诉数据是什么格式，减低内存
		int viewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType =="+viewType);
		switch (viewType) {
		case 0://昨天
			PlayingYestodayOnViewHolder playingYestodayOnViewHolder;
			// ListView passes only a convertView of the same view type, so casting the tag to this
			// holder type matches the layout inflated here.
			if (convertView == null) {
				convertView= LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_tv_pager_list_item_yestoday_on, null);
				playingYestodayOnViewHolder=new PlayingYestodayOnViewHolder();
				playingYestodayOnViewHolder.playingImageView=(ImageView)convertView.findViewById(R.id.imgv_playing);
				playingYestodayOnViewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
				playingYestodayOnViewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_name);
				convertView.setTag(playingYestodayOnViewHolder);
				
			}else{
				playingYestodayOnViewHolder = (PlayingYestodayOnViewHolder) convertView
						.getTag();
			}
			playingYestodayOnViewHolder.nameTextView.setText(title);
			// Only this layout puts the label "昨日：" before the formatted time. Long.parseLong
			// throws NumberFormatException if begin_time is not a decimal number.
			playingYestodayOnViewHolder.timeTextView.setText("昨日："+StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
		break;
		case 1://今天在播
			PlayingTodayOnViewHolder playingTodayOnViewHolder; 
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_tv_pager_list_item_today_on, null);
				playingTodayOnViewHolder=new PlayingTodayOnViewHolder();
				playingTodayOnViewHolder.playingImageView=(ImageView)convertView.findViewById(R.id.imgv_playing);
				playingTodayOnViewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
				playingTodayOnViewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_name);
				convertView.setTag(playingTodayOnViewHolder);
			}else{
				playingTodayOnViewHolder=(PlayingTodayOnViewHolder) convertView.getTag();
			}
			playingTodayOnViewHolder.nameTextView.setText(title);
			playingTodayOnViewHolder.timeTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
		break;
		case 2://今天没播
			PlayingTodayOffViewHolder playingTodayOffViewHolder; 
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_tv_pager_list_item_today_off, null);
				playingTodayOffViewHolder=new PlayingTodayOffViewHolder();
				playingTodayOffViewHolder.playingImageView=(ImageView)convertView.findViewById(R.id.imgv_playing);
				playingTodayOffViewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
				playingTodayOffViewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_name);
				convertView.setTag(playingTodayOffViewHolder);
			}else{
				playingTodayOffViewHolder=(PlayingTodayOffViewHolder) convertView.getTag();
			}
			playingTodayOffViewHolder.nameTextView.setText(title);
			playingTodayOffViewHolder.timeTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
		break;
		case 3://明天
			PlayingTomorrowViewHolder playingTomorrowViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_tv_pager_list_item_tomorrow, null);
				playingTomorrowViewHolder=new PlayingTomorrowViewHolder();
				playingTomorrowViewHolder.playingImageView=(ImageView)convertView.findViewById(R.id.imgv_playing);
				playingTomorrowViewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
				playingTomorrowViewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_name);
				convertView.setTag(playingTomorrowViewHolder);
			}else{
				playingTomorrowViewHolder = (PlayingTomorrowViewHolder)convertView.getTag();
			}
			playingTomorrowViewHolder.nameTextView.setText(title);
			playingTomorrowViewHolder.timeTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
		break;
		case 4://后天
			PlayingAfterTomorrowViewHolder playingAfterTomorrowViewHolder;
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_found_tv_pager_list_item_after_tomorrow, null);
				playingAfterTomorrowViewHolder=new PlayingAfterTomorrowViewHolder();
				playingAfterTomorrowViewHolder.playingImageView=(ImageView)convertView.findViewById(R.id.imgv_playing);
				playingAfterTomorrowViewHolder.timeTextView=(TextView)convertView.findViewById(R.id.tv_time);
				playingAfterTomorrowViewHolder.nameTextView=(TextView)convertView.findViewById(R.id.tv_name);
				convertView.setTag(playingAfterTomorrowViewHolder);
				
			}else{
				playingAfterTomorrowViewHolder=(PlayingAfterTomorrowViewHolder) convertView.getTag();
			}
			playingAfterTomorrowViewHolder.nameTextView.setText(title);
			playingAfterTomorrowViewHolder.timeTextView.setText(StringUtil.longToDateFormater11(Long.parseLong(begin_time)));
		break;
		// A type outside 0 to 4 falls through here and returns convertView as passed in, possibly
		// null.
		default:
			
		break;
		}
		

		return convertView;
	}

	
    
	/**
	 * Holds the child views found once when the row is inflated and is stored as the row's tag;
	 * the other four holders have the same fields for their own layouts.
	 */
	class PlayingYestodayOnViewHolder {
		TextView timeTextView;
		ImageView playingImageView;
		TextView nameTextView;

	}
	
	class PlayingTodayOnViewHolder {
		TextView timeTextView;
		ImageView playingImageView;
		TextView nameTextView;

	}
	
	class PlayingTodayOffViewHolder {
		TextView timeTextView;
		ImageView playingImageView;
		TextView nameTextView;

	}
	
	class PlayingTomorrowViewHolder {
		TextView timeTextView;
		ImageView playingImageView;
		TextView nameTextView;

	}
	
	class PlayingAfterTomorrowViewHolder {
		TextView timeTextView;
		ImageView playingImageView;
		TextView nameTextView;

	}
	
	
}
