/*
 * Feeds a ListView of a user's experience timeline from two parallel lists. The UserExperience
 * list sets the row count and supplies each row's text, while the UserPersonalExperienceListItem
 * at the same index sets the row's layout type (0 header, 1 middle, 2 bottom, 3 single). getView
 * picks one of four layouts by that type and inflates it once. It caches the layout's three
 * TextViews in a matching holder stored as the view's tag, and on reuse reads the holder back and
 * rewrites the year, action and date text. The adapter keeps the caller's lists by reference, so
 * the caller must keep them aligned by index.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.UserPersonalExperienceListItem;
import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainPersonalExperienceListAdapter extends BaseAdapter {
	private static final String TAG = "MainFragmentMainPersonalExperienceListAdapter";
	private Context context;
	/**
	 * Starts as an empty list, but the constructor and setUserExperienceArrayList replace it with
	 * the caller's list, which may be null.
	 */
	private ArrayList<UserExperience> userExperienceArrayList = new ArrayList<UserExperience>();
	private ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems = new ArrayList<UserPersonalExperienceListItem>();

	/**
	 * Messages sent to this handler reach doHandlerStuff through myHandler.handleMessage.
	 */
	myHandler handler = new myHandler(MainFragmentMainPersonalExperienceListAdapter.this);

	/**
	 * Keeps references to the given lists rather than copies, so later changes the caller makes to
	 * them show up the next time the list redraws.
	 */
	public MainFragmentMainPersonalExperienceListAdapter(Context context,
			ArrayList<UserExperience> userExperienceArrayList,
			ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems) {
		this.context = context;
		this.userExperienceArrayList = userExperienceArrayList;
		this.userPersonalExperienceListItems = userPersonalExperienceListItems;
	}

	public void doHandlerStuff(Message msg) {
		int what = msg.what;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a row when this list is
		// null.
		return null == userExperienceArrayList ? 0 : userExperienceArrayList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the type-carrying list item, not the UserExperience that getView displays.
		// Positions past the end of that list give null, so the two lists may differ in length
		// here.
		return null == userPersonalExperienceListItems ? null
				: (position < userPersonalExperienceListItems.size() ? userPersonalExperienceListItems
						.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Falls back to BaseAdapter's default of 0 (the header layout) when the type list is null
		// or shorter than the experience list. For example, with 5 experiences and 3 list items,
		// rows 3 and 4 both use type 0.
		return (null == userPersonalExperienceListItems ? super
				.getItemViewType(position)
				: (position < userPersonalExperienceListItems.size() ? userPersonalExperienceListItems
						.get(position).getItemType() : super
						.getItemViewType(position)));
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of switch cases below, and every type from getItemViewType must
		// fall in 0 to 3, or ListView's view recycling breaks.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		// The type decides the layout, while the text always comes from the UserExperience at the
		// same position.
		final int itemViewType = getItemViewType(position);

		UserExperience userExperience = userExperienceArrayList.get(position);
		switch (itemViewType) {
		case 0:
			// 顶部
			Logger.LOG(TAG, "顶部类型");
			ExperienceTopViewHolder experienceTopViewHolder = null;
			// A null convertView means ListView has no recycled row to offer, so the layout is
			// inflated and its views are looked up once here instead of on every bind.
			if (convertView == null) {
				ret = LayoutInflater.from(context).inflate(
						R.layout.main_personal_experience_listview_header, null);
				experienceTopViewHolder = new ExperienceTopViewHolder();
				experienceTopViewHolder.publishTimeTextView = (TextView) ret
						.findViewById(R.id.tv_publish_time);
				experienceTopViewHolder.actionTextView = (TextView) ret
						.findViewById(R.id.tv_action);
				experienceTopViewHolder.dataTextView = (TextView) ret
						.findViewById(R.id.tv_data);
				ret.setTag(experienceTopViewHolder);
			} else {
				ret = convertView;
				// ListView only recycles a view made for the same view type, so the tag read here
				// is the ExperienceTopViewHolder stored when that view was inflated.
				experienceTopViewHolder = (ExperienceTopViewHolder) ret.getTag();
			}
			
			// Building a String from the year makes setText take text, whatever type getYear
			// returns.
			experienceTopViewHolder.publishTimeTextView.setText(new StringBuilder().append(userExperience.getYear()).toString());
			experienceTopViewHolder.actionTextView.setText(userExperience.getAction());
			// Example: month "3" and day "15" give "3月15日". Month "3" with no day gives "3月". When
			// the month is empty the text is cleared so a recycled row keeps no old date.
			if(!TextUtils.isEmpty(userExperience.getMonth()) && !TextUtils.isEmpty(userExperience.getDay())) {
				experienceTopViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").append(userExperience.getDay()).append("日").toString());
			} else if (TextUtils.isEmpty(userExperience.getMonth())) {
				
				experienceTopViewHolder.dataTextView.setText("");
			} else if (!TextUtils.isEmpty(userExperience.getMonth()) && TextUtils.isEmpty(userExperience.getDay())) {
				experienceTopViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").toString());
			} 
			
			break;
		case 1:
			// 中间
			Logger.LOG(TAG, "中间类型");
			ExperienceMiddleViewHolder experienceMiddleViewHolder = null;
			// Same inflate-once-and-cache pattern as the header row, using the middle layout and
			// its own holder type.
			if (convertView == null) {
				ret = LayoutInflater.from(context).inflate(
						R.layout.main_personal_experience_listview_middle, null);
				experienceMiddleViewHolder = new ExperienceMiddleViewHolder();
				experienceMiddleViewHolder.publishTimeTextView = (TextView) ret
						.findViewById(R.id.tv_publish_time);
				experienceMiddleViewHolder.actionTextView = (TextView) ret
						.findViewById(R.id.tv_action);
				experienceMiddleViewHolder.dataTextView = (TextView) ret
						.findViewById(R.id.tv_data);
				ret.setTag(experienceMiddleViewHolder);
			} else {
				ret = convertView;
				experienceMiddleViewHolder = (ExperienceMiddleViewHolder) ret.getTag();
			}
			experienceMiddleViewHolder.publishTimeTextView.setText(new StringBuilder().append(userExperience.getYear()).toString());
			experienceMiddleViewHolder.actionTextView.setText(userExperience.getAction());
			// Same date rules as the header row: month and day, month only, or empty text when
			// there is no month.
			if(!TextUtils.isEmpty(userExperience.getMonth()) && !TextUtils.isEmpty(userExperience.getDay())) {
				experienceMiddleViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").append(userExperience.getDay()).append("日").toString());
			} else if (TextUtils.isEmpty(userExperience.getMonth())) {
				experienceMiddleViewHolder.dataTextView.setText("");
			} else if (!TextUtils.isEmpty(userExperience.getMonth()) && TextUtils.isEmpty(userExperience.getDay())) {
				experienceMiddleViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").toString());
			}
			break;
		case 2:
			// 底部
			Logger.LOG(TAG, "底部类型");
			ExperienceBottomViewHolder experienceBottomViewHolder = null;
			// Inflate-or-reuse for the bottom layout, with the tag holding an
			// ExperienceBottomViewHolder.
			if (convertView == null) {
				ret = LayoutInflater.from(context).inflate(
						R.layout.main_personal_experience_listview_bottom, null);
				experienceBottomViewHolder = new ExperienceBottomViewHolder();
				experienceBottomViewHolder.publishTimeTextView = (TextView) ret
						.findViewById(R.id.tv_publish_time);
				experienceBottomViewHolder.actionTextView = (TextView) ret
						.findViewById(R.id.tv_action);
				experienceBottomViewHolder.dataTextView = (TextView) ret
						.findViewById(R.id.tv_data);
				ret.setTag(experienceBottomViewHolder);
			} else {
				ret = convertView;
				experienceBottomViewHolder = (ExperienceBottomViewHolder) ret.getTag();
			}
			experienceBottomViewHolder.publishTimeTextView.setText(new StringBuilder().append(userExperience.getYear()).toString());
			experienceBottomViewHolder.actionTextView.setText(userExperience.getAction());
			// Same three-way date formatting as the header row.
			if(!TextUtils.isEmpty(userExperience.getMonth()) && !TextUtils.isEmpty(userExperience.getDay())) {
				experienceBottomViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").append(userExperience.getDay()).append("日").toString());
			} else if (TextUtils.isEmpty(userExperience.getMonth())) {
				experienceBottomViewHolder.dataTextView.setText("");
				
			} else if (!TextUtils.isEmpty(userExperience.getMonth()) && TextUtils.isEmpty(userExperience.getDay())) {
				experienceBottomViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").toString());
			}
			break;
		case 3:
			// Type 3 is used for a row drawn with the single layout.
			Logger.LOG(TAG, "单个类型");
			ExperienceSingleViewHolder experienceSingleViewHolder = null;
			if (convertView == null) {
				ret = LayoutInflater.from(context).inflate(
						R.layout.main_personal_experience_listview_single, null);
				experienceSingleViewHolder = new ExperienceSingleViewHolder();
				experienceSingleViewHolder.publishTimeTextView = (TextView) ret
						.findViewById(R.id.tv_publish_time);
				experienceSingleViewHolder.actionTextView = (TextView) ret
						.findViewById(R.id.tv_action);
				experienceSingleViewHolder.dataTextView = (TextView) ret
						.findViewById(R.id.tv_data);
				ret.setTag(experienceSingleViewHolder);
			} else {
				ret = convertView;
				experienceSingleViewHolder = (ExperienceSingleViewHolder) ret.getTag();
			}
			
			experienceSingleViewHolder.publishTimeTextView.setText(new StringBuilder().append(userExperience.getYear()).toString());
			experienceSingleViewHolder.actionTextView.setText(userExperience.getAction());
			// Same date rules as the other three row types, so a recycled single row never shows
			// an old date.
			if(!TextUtils.isEmpty(userExperience.getMonth()) && !TextUtils.isEmpty(userExperience.getDay())) {
				experienceSingleViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").append(userExperience.getDay()).append("日").toString());
			} else if (TextUtils.isEmpty(userExperience.getMonth())) {
				experienceSingleViewHolder.dataTextView.setText("");
				
			} else if (!TextUtils.isEmpty(userExperience.getMonth()) && TextUtils.isEmpty(userExperience.getDay())) {
				experienceSingleViewHolder.dataTextView.setText(new StringBuilder().append(userExperience.getMonth()).append("月").toString());
			}
			
			break;
		default:
			break;
		}
		// For types 0 to 3 this is either the freshly inflated row or the recycled convertView
		// with its texts rewritten.
		return ret;
	}

	public ArrayList<UserExperience> getUserExperienceArrayList() {
		return userExperienceArrayList;
	}

	public void setUserExperienceArrayList(
			ArrayList<UserExperience> userExperienceArrayList) {
		// Only swaps the reference. Nothing here refreshes the list, so the caller must call
		// notifyDataSetChanged afterwards, and should also update the type list so positions stay
		// aligned.
		this.userExperienceArrayList = userExperienceArrayList;
	}

	public ArrayList<UserPersonalExperienceListItem> getUserPersonalExperienceListItems() {
		return userPersonalExperienceListItems;
	}

	public void setUserPersonalExperienceListItems(
			ArrayList<UserPersonalExperienceListItem> userPersonalExperienceListItems) {
		// Replacing this list changes which layout each position uses once the list redraws.
		this.userPersonalExperienceListItems = userPersonalExperienceListItems;
	}

	/**
	 * Static nested class, so it holds no implicit reference to the adapter. The adapter is handed
	 * to WeakReferenceHandler instead, and each message is passed back to it.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainPersonalExperienceListAdapter> {
		public myHandler(MainFragmentMainPersonalExperienceListAdapter mainFragmentMainPersonalExperienceListAdapter) {
			super(mainFragmentMainPersonalExperienceListAdapter);
		}

		@Override
		public void handleMessage(
				MainFragmentMainPersonalExperienceListAdapter mainFragmentMainPersonalExperienceListAdapter,
				Message msg) {
			// Every message goes to doHandlerStuff, whatever its what value.
			mainFragmentMainPersonalExperienceListAdapter.doHandlerStuff(msg);
		}

	}
	
	/**
	 * Caches the three text views of the header layout so findViewById runs only once per inflated
	 * row.
	 */
	class ExperienceTopViewHolder {
		TextView publishTimeTextView;
		TextView actionTextView;
		TextView dataTextView;
	}
	
	/**
	 * Holder for the middle layout, with the same three views as the other holders.
	 */
	class ExperienceMiddleViewHolder {
		TextView publishTimeTextView;
		TextView actionTextView;
		TextView dataTextView;
	}
	
	/**
	 * Holder for the bottom layout. It is a distinct class, so the cast in the bottom branch
	 * matches only views inflated there.
	 */
	class ExperienceBottomViewHolder {
		TextView publishTimeTextView;
		TextView actionTextView;
		TextView dataTextView;
	}
	
	/**
	 * Holder for the single-row layout, stored as the tag of views inflated for type 3.
	 */
	class ExperienceSingleViewHolder {
		TextView publishTimeTextView;
		TextView actionTextView;
		TextView dataTextView;
	}
}
