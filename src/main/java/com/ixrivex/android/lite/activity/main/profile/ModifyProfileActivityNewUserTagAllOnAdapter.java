/*
 * A list adapter that shows the tags currently switched on, one row each with a text label and a
 * removal image. Tapping a row's image removes every entry with that tag from the shown list and
 * sets the tag-on value to 1 on matching entries in the second list. It then saves both lists
 * through two shared-preference singletons and sends two broadcasts. The constructor stores the
 * caller's lists directly, so removals made here also change the caller's list.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserTagListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class ModifyProfileActivityNewUserTagAllOnAdapter extends BaseAdapter{
	
	private static final String TAG = "ModifyProfileActivityNewUserTagAllOnAdapter";
	
	private Context context;
	/**
	 * Rows shown by the adapter. The constructor or the setter replaces this empty default with
	 * the caller's list, so removals in the click handler act on that same list.
	 */
	private ArrayList<UserTag> userTagItemArrayList = new ArrayList<UserTag>();
	/**
	 * Second list, never displayed. The click handler keeps its entries but sets tagOn to 1 on
	 * those whose tag matches, ignoring case, and then saves it.
	 */
	private ArrayList<UserTag> userTagListItemArrayList = new ArrayList<UserTag>();
	/**
	 * Only read and written through its accessors; nothing in this adapter checks it.
	 */
	private boolean isBusy;
	/**
	 * Filled in by the constructor from the default display; this class only logs these three
	 * values.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Passed with each tag label to StringUtil.cutLenFooterGbk before the label is set on the row.
	 */
	public static final int USER_TAG_MAX_LEN = 6;
	
	public ModifyProfileActivityNewUserTagAllOnAdapter(Context context, ArrayList<UserTag> userTagItemArrayList, ArrayList<UserTag> userTagListItemArrayList){
		this.context = context;
		this.userTagItemArrayList = userTagItemArrayList;
		this.userTagListItemArrayList = userTagListItemArrayList;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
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
	
	public ArrayList<UserTag> getUserTagItemArrayList() {
		return userTagItemArrayList;
	}

	public void setUserTagItemArrayList(ArrayList<UserTag> userTagItemArrayList) {
		this.userTagItemArrayList = userTagItemArrayList;
	}
	
	public ArrayList<UserTag> getUserTagListItemArrayList() {
		return userTagListItemArrayList;
	}

	public void setUserTagListItemArrayList(
			ArrayList<UserTag> userTagListItemArrayList) {
		this.userTagListItemArrayList = userTagListItemArrayList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return userTagItemArrayList != null ? userTagItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return userTagItemArrayList != null && position < userTagItemArrayList.size() ? userTagItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The view type comes from the tag's own item type, so the row layout is chosen by the
		// data.
		return userTagItemArrayList != null && position < userTagItemArrayList.size() ? userTagItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// One type is declared, matching the single layout that getView inflates.
		return 1;
	}

	@Override  
    public View getView(final int position, View convertView, final ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
		UserTag userTagItem = userTagItemArrayList.get(position);
		userTagItem.getItemType();
		// Final so the click listener can capture it. Rows are later matched by this tag text, not
		// by position.
		final String tag = userTagItem.getTag();
		// Only type 0 builds a row. For any other type the switch does nothing and convertView is
		// returned as it was passed in.
		switch(itemViewType){
			///////////////////////////////////////标签区域--开始/////////////////////////////////////////
			case 0:
				final UserTagMainTypeViewHolder userTagMainTypeViewHolder;
				// The layout is inflated once per recycled view, and its children are cached in a
				// holder stored as the view's tag, so reuse skips findViewById.
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_user_tag_list_item, null);
					userTagMainTypeViewHolder =  new UserTagMainTypeViewHolder();
					userTagMainTypeViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
					userTagMainTypeViewHolder.idolDatauserTagFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_idol_data_user_tag);
					userTagMainTypeViewHolder.idolDataUserTagTextView = (TextView) convertView.findViewById(R.id.tv_idol_data_user_tag);
					userTagMainTypeViewHolder.idolDataUserTagImageView = (ImageView) convertView.findViewById(R.id.imgv_idol_data_user_tag);
					convertView.setTag(userTagMainTypeViewHolder);
				}else{
					userTagMainTypeViewHolder =  (UserTagMainTypeViewHolder)convertView.getTag();
				}
				
				// Listeners are set on every bind, not only when the view is inflated, so a
				// recycled row's handlers capture this call's position and tag.
				userTagMainTypeViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
					}
				});
				// Removes this tag from the selected list, updates the full list, saves both and notifies listeners
				userTagMainTypeViewHolder.idolDataUserTagImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++idolDataUserTagImageView onClick>>>>>>");
						
						// The flag is set on the clicked row object before the loop below takes it
						// out of the list.
						userTagItemArrayList.get(position).setTagOn(1);
						for(int i = 0; i < userTagItemArrayList.size(); i++){
							UserTag userTag  = userTagItemArrayList.get(i);
							if(userTag != null && userTag.getTag() != null && userTag.getTag().equalsIgnoreCase(tag)){
								Logger.LOG(TAG, ">>>>>>++++++userTag !=null>>>>>>");
								// remove(i--) steps the index back, so the element that shifts
								// into slot i is also checked. With [a, A, b] and tag "a", index 0
								// is removed twice, leaving [b].
								userTagItemArrayList.remove(i--);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++userTag ==null>>>>>>");
							}
						}
						Logger.LOG(TAG, ">>>>>>>===userTagItemArrayList ==" + String.valueOf(userTagItemArrayList));
						// Saved only after the loop, so the stored list no longer holds the
						// removed tag.
						UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagItemArrayList);
						
						for(int i = 0; i < userTagListItemArrayList.size(); i++){
							UserTag userTag  = userTagListItemArrayList.get(i);
							if(userTag != null && userTag.getTag() != null && userTag.getTag().equalsIgnoreCase(tag)){
								Logger.LOG(TAG, ">>>>>>++++++userTag !=null>>>>>>");
								userTag.setTagOn(1);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++userTag ==null>>>>>>");
							}
						}
						Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayList ==" + String.valueOf(userTagListItemArrayList));
						AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayList);
						
						// Two separate actions are sent one after the other, each as a plain
						// broadcast with no extras.
						Intent intentBroadcastModifyProfileUpdateUserTagAllOn = new Intent();
						intentBroadcastModifyProfileUpdateUserTagAllOn.setAction("modify_profile_update_user_tag_all_on");
						context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAllOn);
						
						Intent intentBroadcastModifyProfileUpdateUserTagAll = new Intent();
						intentBroadcastModifyProfileUpdateUserTagAll.setAction("modify_profile_update_user_tag_all");
						context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAll);
						
					}
				});
				userTagMainTypeViewHolder.idolDataUserTagTextView.setText(StringUtil.cutLenFooterGbk(tag, USER_TAG_MAX_LEN));
				
				break;
				///////////////////////////////////////标签区域--结束/////////////////////////////////////////
		}
		return convertView;
	}
	
    /**
	 * UserTag Main Item类型ViewHolder
	 *
	 */
	class UserTagMainTypeViewHolder{
		RelativeLayout rootViewRelativeLayout;
		FrameLayout idolDatauserTagFrameLayout;
		TextView idolDataUserTagTextView;
		ImageView idolDataUserTagImageView;
	}

}
