/*
 * Shows a list of user experience records as rows with the year, an optional month and day, and
 * the action text, and turns a tap on a row into a broadcast that carries that record's fields.
 * The list is held by reference: the constructor or the setter swaps it, and getCount, getItem and
 * getView read it directly. Only rows whose item type is 0 are built; any other type returns
 * convertView unchanged. The constructor also reads and logs the display density and pixel size.
 */
package com.ixrivex.android.lite.activity.main.profile;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 修改资料页面中用户经历列表的 ListView Adapter.
 */
public class ModifyProfileActivityNewExperienceAdapter extends BaseAdapter
{
	private static final String TAG = "ModifyProfileActivityNewExperienceAdapter";

	private Context context;

	/**
	 * The constructor replaces this empty list with its argument. getCount and getItem treat null
	 * as an empty list, so getView is only asked for rows when the list is non-null and non-empty.
	 */
	private ArrayList<UserExperience> userExperienceArrayList = new ArrayList<UserExperience>();

	private boolean isBusy;

	private float density;
	private int deviceWidth;
	private int deviceHeight;


	public ModifyProfileActivityNewExperienceAdapter(Context context, ArrayList<UserExperience> userExperienceArrayList)
	{
		super();
		this.context = context;
		this.userExperienceArrayList = userExperienceArrayList;

		// The context must be able to supply WINDOW_SERVICE, because the display metrics are read
		// here while the adapter is being built.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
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


	public boolean isBusy()
	{
		return isBusy;
	}


	public void setBusy(boolean isBusy)
	{
		this.isBusy = isBusy;
	}

	public ArrayList<UserExperience> getUserExperienceArrayList()
	{
		return userExperienceArrayList;
	}



	/**
	 * Only the reference is replaced. The list view keeps showing the old rows until
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setUserExperienceArrayList(
			ArrayList<UserExperience> userExperienceArrayList) {
		this.userExperienceArrayList = userExperienceArrayList;
	}


	@Override
	public int getCount()
	{
		return userExperienceArrayList != null ? userExperienceArrayList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// A position at or past the list size returns null instead of throwing. Negative positions
		// are not checked.
		return userExperienceArrayList != null && position < userExperienceArrayList.size() ? userExperienceArrayList.get(position)
				: null;
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}



	@Override
	public int getItemViewType(int position) {
		// BaseAdapter's default returns 0, so a null list or a position past the end is treated as
		// the single supported type.
		return userExperienceArrayList != null && position < userExperienceArrayList.size() ? userExperienceArrayList.get(position).getItemType()
				: super.getItemViewType(position);
	}


	@Override
	public int getViewTypeCount() {
		// ListView expects every getItemViewType value to fall between 0 and this count minus one,
		// so every record's item type must be 0, the only case getView builds.
		return 1;
	}


	/**
	 * Stored in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	class UserExperienceViewHolder
	{
		//root view
		RelativeLayout rootViewRelativeLayout;
		// Idol Data
		TextView idolDataTimeYearTextView;
		TextView idolDataTimeMonthDayTextView;
		TextView idolDataExperienceDetailTextView;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int itemViewType = getItemViewType(position);


		// These values are captured as finals for the click listener below. A new listener is set
		// on every bind, so the broadcast always carries the record at this position, even in a
		// recycled row.
		UserExperience userExperience = userExperienceArrayList.get(position);
		userExperience.getItemType();
		final String _id = userExperience.get_id();
		final String action = userExperience.getAction();

		final String year = userExperience.getYear();
		final String month = userExperience.getMonth();
		final String day = userExperience.getDay();
		switch (itemViewType)
		{
			case 0:
			{
				UserExperienceViewHolder userExperienceViewHolder = null;
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_user_experience_item, null);
					userExperienceViewHolder = new UserExperienceViewHolder();


					userExperienceViewHolder.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);

					userExperienceViewHolder.idolDataTimeYearTextView = (TextView)convertView.findViewById(R.id.tv_idol_data_time_year);
					userExperienceViewHolder.idolDataTimeMonthDayTextView  = (TextView)convertView.findViewById(R.id.tv_idol_data_time_month_day);
					userExperienceViewHolder.idolDataExperienceDetailTextView  = (TextView)convertView.findViewById(R.id.tv_idol_data_experience_detail);


					convertView.setTag(userExperienceViewHolder);
				} else
				{
					// This cast assumes every recycled convertView was inflated by this adapter as
					// a type 0 row.
					userExperienceViewHolder = (UserExperienceViewHolder) convertView.getTag();

				}

				//root view relativeLayout onClick
				userExperienceViewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view)
					{
						Logger.LOG(TAG, ">>>>>>++++++rootViewRelativeLayout onClick>>>>>>");
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("modify_profile_show_experience_data");

						Bundle bundle = new Bundle();
						bundle.putString("_id", _id);
						// The action text travels under the key "detailExperience", not "action".
						bundle.putString("detailExperience",action);

						bundle.putString("year", year);
						bundle.putString("month", month);
						bundle.putString("day", day);
						intentBroadcast.putExtras(bundle);

						context.sendBroadcast(intentBroadcast);
					}
				});

				userExperienceViewHolder.idolDataTimeYearTextView.setText(userExperience.getYear() + "年");
				userExperienceViewHolder.idolDataExperienceDetailTextView.setText(userExperience.getAction());
				// For month "3" and day "15" this shows "3月15日". For month "3" and an empty day it
				// shows "3月". With no month, the view is hidden whatever the day holds.
				if(userExperience.getMonth() != null && ! userExperience.getMonth().equalsIgnoreCase("") && userExperience.getDay() != null && !userExperience.getDay().equalsIgnoreCase("") )
				{
					userExperienceViewHolder.idolDataTimeMonthDayTextView.setText(userExperience.getMonth() + "月" + userExperience.getDay() + "日");
					userExperienceViewHolder.idolDataTimeMonthDayTextView.setVisibility(View.VISIBLE);
				}
				else if(userExperience.getMonth() != null && !userExperience.getMonth().equalsIgnoreCase("") &&
						(userExperience.getDay() == null || (userExperience.getDay() != null && userExperience.getDay().equalsIgnoreCase(""))))
				{
					userExperienceViewHolder.idolDataTimeMonthDayTextView.setText(userExperience.getMonth() + "月");
					userExperienceViewHolder.idolDataTimeMonthDayTextView.setVisibility(View.VISIBLE);
				}
				else
				{
					// A recycled row may have left this view visible, so each branch sets
					// visibility explicitly. INVISIBLE, unlike GONE, keeps its space in the
					// layout.
					userExperienceViewHolder.idolDataTimeMonthDayTextView.setVisibility(View.INVISIBLE);
				}


			}
			break;
			default:
				break;
		}

		return convertView;
	}


}
