/*
 * Shows StarPlanEdit news entries as list rows with publish time, title and, when currentType is
 * 2, a reason line. Tapping a row opens MainPlanStarNews with the star id, the entry id and a
 * "from" code chosen by that entry's status. currentType, set in the constructor or by
 * setCurrentType, controls the reason line for every row, while each entry's own status controls
 * only its click target. The row type comes from each entry's item type under two declared view
 * types. Only type 1 is bound; for any other type the given convertView is returned as it is.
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
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEdit;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditFragmentPublishAdapter extends BaseAdapter{

	private static final String TAG = "MainPlanStarEditFragmentPublishAdapter";
	private boolean isBusy;
	/**
	 * The click listener reads this field when the tap happens, so setStarid also changes taps on
	 * rows that are already on screen.
	 */
	private int starid;
	private Context context;
	/*
	 * 0 新闻待审核 1 新闻已发布 2 新闻未通过
	 */
	private int currentType = 1;
	
	private ImageManager imageManager;
	
	private ArrayList<StarPlanEdit> starPlanEditArrayList = new ArrayList<StarPlanEdit>();

	/**
	 * 编辑内容
	 */
	class EditContentViewHolder{
		LinearLayout rootViewLinearLayout;
		TextView editPublishTimeTextView;
		LinearLayout editTitleLinearLayout;
		TextView editTitleTextView;
		TextView returnTextTextView;
	}
	
	public MainPlanStarEditFragmentPublishAdapter(Context context, int starid, int currentType, ArrayList<StarPlanEdit> starPlanEditArrayList){
		this.context = context;
		this.starid = starid;
		this.currentType = currentType;
		this.starPlanEditArrayList = starPlanEditArrayList;
		this.imageManager = IdolApplication.getImageLoader();
	}

	
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}


	public int getStarid() {
		return starid;
	}


	public void setStarid(int starid) {
		this.starid = starid;
	}


	public int getCurrentType() {
		return currentType;
	}

	/**
	 * This only affects rows bound after the call, so the list has to be redrawn for visible rows
	 * to change their reason line.
	 */
	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public ArrayList<StarPlanEdit> getStarPlanEditArrayList() {
		return starPlanEditArrayList;
	}

	public void setStarPlanEditArrayList(ArrayList<StarPlanEdit> starPlanEditArrayList) {
		this.starPlanEditArrayList = starPlanEditArrayList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return starPlanEditArrayList != null ? starPlanEditArrayList.size() : 0;
	}

	@Override
	public StarPlanEdit getItem(int position) {
		return starPlanEditArrayList != null ? starPlanEditArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null list or a position past the end falls back to BaseAdapter's default type.
		// ListView accepts only types from 0 to getViewTypeCount() - 1.
		return starPlanEditArrayList != null && position < starPlanEditArrayList.size() ? starPlanEditArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Two recycler pools: the ListView hands a recycled view back only to a row of the same
		// type.
		return 2;
	}
	
	/**
	 * getView()的优化，是ListView优化中最关键也是必须要做的一步。因为getView()方法在ListView每滑动一个Item的时候都会被调用的。
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final StarPlanEdit starPlanEdit = starPlanEditArrayList.get(position);
		int type = getItemViewType(position);

		switch(type){

			case 1:
				EditContentViewHolder editcontentviewholder = null;
				
				// Because recycling is done per view type, a non-null convertView here came from a
				// type-1 row, so its tag is an EditContentViewHolder.
				if(convertView == null){
					convertView = LayoutInflater.from(this.context).inflate(
							R.layout.main_fragment_tab_plan_edit_publish_list_item, null);
					editcontentviewholder = new EditContentViewHolder();
					editcontentviewholder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.root_view);
					editcontentviewholder.editPublishTimeTextView = (TextView)convertView.findViewById(R.id.tv_edit_publish_time);
					editcontentviewholder.editTitleLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_edit_title);
					editcontentviewholder.editTitleTextView = (TextView)convertView.findViewById(R.id.tv_edit_title);
					editcontentviewholder.returnTextTextView = (TextView)convertView.findViewById(R.id.tv_return_text);
					convertView.setTag(editcontentviewholder);
				}else{
					editcontentviewholder = (EditContentViewHolder) convertView.getTag();
				}		

				// A new listener is set on each bind and captures the final starPlanEdit. Its
				// status is read at click time, not at bind time.
				editcontentviewholder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
						int status = starPlanEdit.getStatus();
						// Status maps to a from code: 0 gives 10002, 1 gives 10001, 2 gives 10003
						// and 3 gives 10004. For example, a status-2 entry opens MainPlanStarNews
						// with from 10003. Any other status does nothing on tap.
						switch(status){
						case 0:
							Logger.LOG(TAG, ">>>>>=====未审核>>>>>>");
							Intent intent = new Intent();
							intent.setClass(context, MainPlanStarNews.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putInt("starid", starid);
							bundle.putString("_id", starPlanEdit.get_id());
							bundle.putInt("from", 10002);
							intent.putExtras(bundle);
							context.startActivity(intent);
							break;
							
						case 1:
							Logger.LOG(TAG, ">>>>>=====通过>>>>>>");
							Intent intent1 = new Intent();
							intent1.setClass(context, MainPlanStarNews.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle1 = new Bundle();
							bundle1.putInt("starid", starid);
							bundle1.putString("_id", starPlanEdit.get_id());
							bundle1.putInt("from", 10001);
							intent1.putExtras(bundle1);
							context.startActivity(intent1);
							break;
							
						case 2:
							Logger.LOG(TAG, ">>>>>=====屏蔽>>>>>>");
							Intent intent2 = new Intent();
							intent2.setClass(context, MainPlanStarNews.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle2 = new Bundle();
							bundle2.putInt("starid", starid);
							bundle2.putString("_id", starPlanEdit.get_id());
							bundle2.putInt("from", 10003);
							intent2.putExtras(bundle2);
							context.startActivity(intent2);
							break;
						
						case 3:
							Logger.LOG(TAG, ">>>>>=====待修改>>>>>>");
							Intent intent3 = new Intent();
							intent3.setClass(context, MainPlanStarNews.class);
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle3 = new Bundle();
							bundle3.putInt("starid", starid);
							bundle3.putString("_id", starPlanEdit.get_id());
							bundle3.putInt("from", 10004);
							intent3.putExtras(bundle3);
							context.startActivity(intent3);
							break;
						}
						
					}
				});
				
				// news_time is used only when it is non-null, not empty and not the literal
				// "null". It is then parsed with Long.parseLong and formatted; otherwise the time
				// is blanked so a recycled row shows no old time.
				if(starPlanEdit != null && starPlanEdit.getNews_time() != null && !starPlanEdit.getNews_time().equalsIgnoreCase("") && !starPlanEdit.getNews_time().equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>starPlanEdit.getNews_time ==" + starPlanEdit.getNews_time());
					editcontentviewholder.editPublishTimeTextView.setText(StringUtil.longToDateFormater15(Long.parseLong(starPlanEdit.getNews_time())));
				}else{
					Logger.LOG(TAG, ">>>>>>starPlanEdit.getNews_time == null>>>>>>>");
					editcontentviewholder.editPublishTimeTextView.setText("");
				}
				
				editcontentviewholder.editTitleTextView.setText(starPlanEdit.getTitle());
				// When currentType is 0 or 1 the reason line is hidden with INVISIBLE. For any
				// other value besides 2, its text and visibility are left as a recycled row had
				// them.
				if(currentType == 2){
					Logger.LOG(TAG, ">>>>>>++++++新闻未通过>>>>>>");

					// If the reason is missing, the text is cleared, but the row below is still
					// made visible.
					if(starPlanEdit != null && starPlanEdit.getReturn_text() != null && !starPlanEdit.getReturn_text().equalsIgnoreCase("") && !starPlanEdit.getReturn_text().equalsIgnoreCase("null")){
						Logger.LOG(TAG, ">>>>>>++++++starPlanEdit !=null>>>>>>");
						
						// For example, a return text "R" shows as "未通过原因：R".
						editcontentviewholder.returnTextTextView.setText("未通过原因：" + starPlanEdit.getReturn_text());
					}else{
						Logger.LOG(TAG, ">>>>>>++++++starPlanEdit ==null>>>>>>");
						editcontentviewholder.returnTextTextView.setText("");
					}
					editcontentviewholder.returnTextTextView.setVisibility(View.VISIBLE);
				}else if(currentType == 0){
					Logger.LOG(TAG, ">>>>>>++++++新闻待审核>>>>>>");
					editcontentviewholder.returnTextTextView.setVisibility(View.INVISIBLE);
				}else if(currentType == 1){
					Logger.LOG(TAG, ">>>>>>++++++新闻已发布>>>>>>");
					editcontentviewholder.returnTextTextView.setVisibility(View.INVISIBLE);
				}
				
				break;
				
		}
		// For type 1 this is the bound row; for other types it is whatever convertView the
		// ListView passed in.
		return convertView;
	}
}
