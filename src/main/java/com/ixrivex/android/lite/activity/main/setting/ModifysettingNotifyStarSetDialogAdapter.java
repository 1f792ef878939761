/*
 * Backs the list in a dialog where the user picks which stars to be notified about. It keeps two
 * lists by reference: every candidate star, and the stars the user currently has selected. The
 * constructor marks each candidate's needNotify as 17001 when its starid appears in the selected
 * list, otherwise 17004. getView shows the plain or the highlighted name according to that flag. A
 * row click toggles the flag, removes or adds the star in the selected list so the caller's shared
 * list reflects the choice, and swaps the visible name straight away.
 */
package com.ixrivex.android.lite.activity.main.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 *usage:选择通知哪些偶像的弹出框adapter
 *needNotify: 17001 通知, 17004 不通知
 */
public class ModifysettingNotifyStarSetDialogAdapter extends BaseAdapter{
	
	private static final String TAG = "ModifysettingNotifyStarSetDialogAdapter";
	
	private Context context;
	/** 通知哪些偶像数据列表*/
	private ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList = new ArrayList<StarWithWeiboItem>();
	
	/**
	 * Edited in place by row clicks; because only the reference is stored, the caller's list sees
	 * every add and remove.
	 */
	private ArrayList<StarWithWeiboItem> userNotifyStarArrayList = new ArrayList<StarWithWeiboItem>();
	
	public ArrayList<StarWithWeiboItem> getStarWithWeiboItemArrayList() {
		return starWithWeiboItemArrayList;
	}


	public void setStarWithWeiboItemArrayList(
			ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList) {
		this.starWithWeiboItemArrayList = starWithWeiboItemArrayList;
	}


	public ArrayList<StarWithWeiboItem> getUserNotifyStarArrayList() {
		return userNotifyStarArrayList;
	}


	public void setUserNotifyStarArrayList(
			ArrayList<StarWithWeiboItem> userNotifyStarArrayList) {
		this.userNotifyStarArrayList = userNotifyStarArrayList;
	}


	//define the struct of the view
	class NotifyIdolViewHolder {
		 public RelativeLayout selectRelativeLayout;
		 public TextView idolnameTextView;
		 public TextView idolnameselectedTextView;
	}
	
	/**
	 * The candidate list must not be null, since its size is read. Null items and items with
	 * starid -1 keep whatever flag they had. Example: candidates with ids 5 and 8 and selected [8]
	 * give 5 the value 17004 and 8 the value 17001.
	 */
	public ModifysettingNotifyStarSetDialogAdapter(Context context,ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList,ArrayList<StarWithWeiboItem> userNotifyStarArrayList){
		this.context = context;
		this.starWithWeiboItemArrayList = starWithWeiboItemArrayList;
		this.userNotifyStarArrayList = userNotifyStarArrayList;
		
		Logger.LOG(TAG, ">>>>>>++++++starWithWeiboItemArrayList ==" + starWithWeiboItemArrayList);
		Logger.LOG(TAG, ">>>>>>++++++userNotifyStarArrayList ==" + userNotifyStarArrayList);
		for(int i=0;i<this.starWithWeiboItemArrayList.size();i++){
			StarWithWeiboItem starWithWeiboItem = this.starWithWeiboItemArrayList.get(i);
			if(starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1){
				int starid = starWithWeiboItem.getStarid();
				if(needNotify(starid)){
					starWithWeiboItem.setNeedNotify(17001);
				}else{
					starWithWeiboItem.setNeedNotify(17004);
				}
			}
		}
	}
	
	/**
	 * 判断偶像是否已经添加通知
	 * @param starid
	 * @return
	 */
	private boolean needNotify(int starid){
		// Linear search by starid; a null or empty selected list returns false, and selected
		// entries with starid -1 never match.
		if(userNotifyStarArrayList != null && userNotifyStarArrayList.size()>0){
			for(int k=0;k<userNotifyStarArrayList.size();k++){
				StarWithWeiboItem starWithWeiboItem = userNotifyStarArrayList.get(k);
				if(starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1){
					if(starWithWeiboItem.getStarid() == starid){
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so the dialog shows no rows.
		if(starWithWeiboItemArrayList != null){
			for(int i = 0;i<starWithWeiboItemArrayList.size();i++){
			}
			return starWithWeiboItemArrayList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		StarWithWeiboItem item = null;
		// Returns null for a null list or a position past the end, instead of throwing.
		if(starWithWeiboItemArrayList != null && position<starWithWeiboItemArrayList.size()){
			item = starWithWeiboItemArrayList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NotifyIdolViewHolder viewHolder = null;
		// Inflates and caches the child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.modify_setting_notify_star_set_dialog_adapter, null);
			viewHolder = new NotifyIdolViewHolder();
			viewHolder.selectRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_idol_name);
			viewHolder.idolnameTextView = (TextView)convertView.findViewById(R.id.tv_idol_name);
			viewHolder.idolnameselectedTextView = (TextView)convertView.findViewById(R.id.tv_idol_name_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NotifyIdolViewHolder) convertView.getTag();
		}
		
		final StarWithWeiboItem starWithWeiboItem = starWithWeiboItemArrayList.get(position);
		
		viewHolder.idolnameTextView.setText(starWithWeiboItem.getName());
		
		viewHolder.idolnameselectedTextView.setText(starWithWeiboItem.getName());
		// Only 17001 shows the highlighted name; 17004 or any other value, including an unset one,
		// shows the plain name.
		if(starWithWeiboItem != null && starWithWeiboItem.getNeedNotify() == 17001){
			viewHolder.idolnameTextView.setVisibility(View.INVISIBLE);
			viewHolder.idolnameselectedTextView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.idolnameTextView.setVisibility(View.VISIBLE);
			viewHolder.idolnameselectedTextView.setVisibility(View.INVISIBLE);
		}
		
		// Final copies for the listener. Recycled rows get a new listener on every getView, so a
		// click always acts on the item now bound to that row.
		final TextView idolnameTextView = viewHolder.idolnameTextView;
		final TextView idolnameselectedTextView = viewHolder.idolnameselectedTextView;
		viewHolder.selectRelativeLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				Logger.LOG(TAG, ">>>>>>++++++selectRelativeLayout onClick>>>>>>");
				int needNotify = starWithWeiboItem.getNeedNotify();
				int starid = starWithWeiboItem.getStarid();
				// 17001 switches to 17004 and the star leaves the selected list; any other value
				// switches to 17001 and the star joins it.
				if(needNotify == 17001){
					starWithWeiboItem.setNeedNotify(17004);
					//从userNotifyStarArrayList列表中移除star的明星id
					if(userNotifyStarArrayList != null && userNotifyStarArrayList.size()>0){
						for(int i=0;i<userNotifyStarArrayList.size();i++){
							StarWithWeiboItem starWithWeiboItem = userNotifyStarArrayList.get(i);
							if(starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1){
								if(starWithWeiboItem.getStarid() == starid){
									userNotifyStarArrayList.remove(i);
								}
							}
						}
					}
				}else{
					starWithWeiboItem.setNeedNotify(17001);
					// The star is added only when no selected entry already has its starid, so one
					// star is not selected twice.
					boolean isContain = false;
					if(userNotifyStarArrayList != null && userNotifyStarArrayList.size()>0){
						for(int i=0;i<userNotifyStarArrayList.size();i++){
							StarWithWeiboItem starWithWeiboItem = userNotifyStarArrayList.get(i);
							if(starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1){
								if(starWithWeiboItem.getStarid() == starid){
									isContain = true;
								}
							}
						}
					}
					if(!isContain){
						userNotifyStarArrayList.add(starWithWeiboItem);
					}
				}
				// Updates this row's two views directly, so the change shows without
				// notifyDataSetChanged.
				if(starWithWeiboItem != null && starWithWeiboItem.getNeedNotify() == 17001){
					idolnameTextView.setVisibility(View.INVISIBLE);
					idolnameselectedTextView.setVisibility(View.VISIBLE);
				}else{
					idolnameTextView.setVisibility(View.VISIBLE);
					idolnameselectedTextView.setVisibility(View.INVISIBLE);
				}
			}
		});
		return convertView;
	}
  
}
