/*
 * Backs a list of article classification rows, each a label and a check box, and keeps the choice
 * in the StarPlanEditNewsType items rather than in the boxes. getView binds a row, tags its box
 * with the row's item, records the box once in classificationcheckBoxArrayList and installs a
 * change listener. That listener writes the checked flag into the items, clearing items with other
 * values when one is checked, then sets every stored box from its own tagged item. Callers read
 * the result back through getStarPlanEditNewsTypeList, whose items carry the flags.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditNewsPublishClassificationDialogResultListAdapter extends BaseAdapter {
	
	private static final String TAG = "MainPlanStarEditNewsPublishClassificationDialogResultListAdapter";
	/**
	 * The constructor and the setter store the caller's list itself, so checked flags written here
	 * show up in the list the caller passed in; a null list counts as empty in getCount and
	 * getItem.
	 */
	private ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList = new ArrayList<StarPlanEditNewsType>();
	private Context context;
	private ImageManager imageManager;
	private boolean isBusy;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Holds each distinct box bound so far exactly once; rows are recycled, so its length follows
	 * the number of rows inflated rather than the item count.
	 */
	private ArrayList<CheckBox> classificationcheckBoxArrayList = new ArrayList<CheckBox>();
	

	
	public MainPlanStarEditNewsPublishClassificationDialogResultListAdapter(
			Context context,
			ArrayList<StarPlanEditNewsType> defaultStarPlanEditNewsTypeList) {
		super();
		
		this.context = context;
		this.starPlanEditNewsTypeList = defaultStarPlanEditNewsTypeList;
		imageManager = IdolApplication.getImageLoader();
		
		// Reads the display density and pixel size once, at construction, and logs them.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		Logger.LOG(TAG, ">>>>>++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>++++++deviceHeight ==" + deviceHeight);
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public ArrayList<StarPlanEditNewsType> getStarPlanEditNewsTypeList() {
		return starPlanEditNewsTypeList;
	}

	/**
	 * Only swaps the reference; the list view shows the new items after notifyDataSetChanged,
	 * which this setter does not call.
	 */
	public void setStarPlanEditNewsTypeList(
			ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList) {
		this.starPlanEditNewsTypeList = starPlanEditNewsTypeList;
	}
	
	public ArrayList<CheckBox> getClassificationcheckBoxArrayList() {
		return classificationcheckBoxArrayList;
	}

	public void setClassificationcheckBoxArrayList(
			ArrayList<CheckBox> classificationcheckBoxArrayList) {
		this.classificationcheckBoxArrayList = classificationcheckBoxArrayList;
	}

	@Override
	public int getCount() {
		if(starPlanEditNewsTypeList != null && starPlanEditNewsTypeList.size() > 0){
			return starPlanEditNewsTypeList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Gives null instead of throwing for a null list or a position past the end; a negative
		// position is not checked here.
		if(starPlanEditNewsTypeList != null && position < starPlanEditNewsTypeList.size()){
			return starPlanEditNewsTypeList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The item's own getItemType picks the view type; getViewTypeCount reports a single type
		// and getView binds only type 0.
		if(starPlanEditNewsTypeList != null && position < starPlanEditNewsTypeList.size()){
			return starPlanEditNewsTypeList.get(position).getItemType();
		}else{
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final StarPlanEditNewsType starPlanEditNewsType = starPlanEditNewsTypeList.get(position);
		String name = starPlanEditNewsType.getName();
		String value = starPlanEditNewsType.getValue();
		int checked = starPlanEditNewsType.getChecked();
		Logger.LOG(TAG, ">>>>>+++++name ==" + name);
		Logger.LOG(TAG, ">>>>>+++++value ==" + value);
		Logger.LOG(TAG, ">>>>>+++++checked ==" + checked);
		int itemType = getItemViewType(position);

		switch (itemType) {
		case 0:
			final ViewHolderNewsClassification holder;
			// A fresh row is inflated and its three views cached in a holder on the row's tag; a
			// recycled row reuses that holder, so its box still carries the previous item's tag
			// and listener until both are replaced below.
			if (convertView == null) {

				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.main_fragment_tab_plan_edit_news_publish_dialog_classification_item,
								null);
				holder = new ViewHolderNewsClassification();
				holder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				holder.classificationTextView = (TextView) convertView.findViewById(R.id.tv_classification);
				holder.classificationcheckBox = (CheckBox) convertView.findViewById(R.id.cb_classification);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderNewsClassification) convertView.getTag();
			}
			final CheckBox classificationcheckBox = holder.classificationcheckBox;
			// Tapping anywhere in the row flips the box, which runs the box's change listener just
			// as a direct tap on the box would.
			holder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>+++++rootViewRelativeLayout onClick>>>>>");
					if (classificationcheckBox.isChecked()) {
						classificationcheckBox.setChecked(false);
					} else {
						classificationcheckBox.setChecked(true);
					}
				}
				
			});
			
			holder.classificationcheckBox.setTag(starPlanEditNewsType);
			// Each box carries the item it now shows, so the sync loops below set every box stored
			// so far from its own item, whichever position a recycled row now holds.
			if(!classificationcheckBoxArrayList.contains(holder.classificationcheckBox)){
				classificationcheckBoxArrayList.add(holder.classificationcheckBox);
			}
			// The listener is replaced on every bind, so the position it captures is the row's
			// current one. It is installed before the setChecked at the end of this case, so that
			// call also fires it whenever the box's state changes; in the checked case that also
			// clears every other item with a different value.
			holder.classificationcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
					Logger.LOG(TAG, ">>>>>>+++++onCheckedChanged>>>>>");
					if(isChecked){
						Logger.LOG(TAG, ">>>>>>+++++isChecked ==>>>>>");
						Logger.LOG(TAG, ">>>>>>+++++starPlanEditNewsTypeList.get(position) ==>>>>>" + starPlanEditNewsTypeList.get(position));
						Logger.LOG(TAG, ">>>>>>+++++position ==>>>>>" + position);
						// For values "a", "b", "c" with "a" checked, checking the "b" box sets "b"
						// to 1 and this loop sets "a" and "c" to 0; an item whose value equals "b"
						// ignoring case keeps its flag, and an item with a null value is skipped.
						starPlanEditNewsTypeList.get(position).setChecked(1);
						for(int i = 0; i < starPlanEditNewsTypeList.size(); i++){
							StarPlanEditNewsType starPlanEditNewsType = starPlanEditNewsTypeList.get(i);
							if(starPlanEditNewsType.getValue() != null && starPlanEditNewsTypeList.get(position) != null && !starPlanEditNewsType.getValue().equalsIgnoreCase(starPlanEditNewsTypeList.get(position).getValue())){
								starPlanEditNewsTypeList.get(i).setChecked(0);
							}
						}
						// Pushes model state onto every box made so far. Flipping another box
						// re-enters its own listener, which only re-applies the same model state, so
						// the nesting ends. A row not bound yet takes its state when it is bound.
						for(int i = 0; i < classificationcheckBoxArrayList.size(); i++){
							StarPlanEditNewsType starPlanEditNewsType = (StarPlanEditNewsType) classificationcheckBoxArrayList.get(i).getTag();
							String name = starPlanEditNewsType.getName();
							String value = starPlanEditNewsType.getValue();
							int checked = starPlanEditNewsType.getChecked();
							Logger.LOG(TAG, ">>>>>+++++name ==" + name);
							Logger.LOG(TAG, ">>>>>+++++value ==" + value);
							Logger.LOG(TAG, ">>>>>+++++checked ==" + checked);
							if(checked == 1){
								Logger.LOG(TAG, ">>>>>>+++++已选中该文章类型>>>>>");
								classificationcheckBoxArrayList.get(i).setChecked(true);
							}else{
								Logger.LOG(TAG, ">>>>>>+++++没有选中该文章类型>>>>>");
								classificationcheckBoxArrayList.get(i).setChecked(false);
							}
						}
						
					}else{
						Logger.LOG(TAG, ">>>>>>+++++~isChecked ==>>>>>");
						// Unchecking clears this item alone and leaves the others as they are, so
						// the list can end with nothing checked.
						starPlanEditNewsTypeList.get(position).setChecked(0);
						for(int i = 0; i < classificationcheckBoxArrayList.size(); i++){
							StarPlanEditNewsType starPlanEditNewsType = (StarPlanEditNewsType) classificationcheckBoxArrayList.get(i).getTag();
							String name = starPlanEditNewsType.getName();
							String value = starPlanEditNewsType.getValue();
							int checked = starPlanEditNewsType.getChecked();
							Logger.LOG(TAG, ">>>>>+++++name ==" + name);
							Logger.LOG(TAG, ">>>>>+++++value ==" + value);
							Logger.LOG(TAG, ">>>>>+++++checked ==" + checked);
							if(checked == 1){
								Logger.LOG(TAG, ">>>>>>+++++已选中该文章类型>>>>>");
								classificationcheckBoxArrayList.get(i).setChecked(true);
							}else{
								Logger.LOG(TAG, ">>>>>>+++++没有选中该文章类型>>>>>");
								classificationcheckBoxArrayList.get(i).setChecked(false);
							}
						}
					}
				}
			});
			// Sets the box from the item's stored flag, so a recycled box shows this row's state
			// rather than the state of the row it came from.
			if(checked == 1){
				Logger.LOG(TAG, ">>>>>>+++++已选中该文章类型>>>>>");
				holder.classificationcheckBox.setChecked(true);
			}else{
				Logger.LOG(TAG, ">>>>>>+++++没有选中该文章类型>>>>>");
				holder.classificationcheckBox.setChecked(false);
			}
			holder.classificationTextView.setText(name);
			break;
		}
		return convertView;
	}

	

	

	/**
	 * Per-row cache of the views looked up in getView, kept on the row's tag so a recycled row
	 * skips findViewById.
	 */
	class ViewHolderNewsClassification {
		RelativeLayout rootViewRelativeLayout;
		TextView classificationTextView;
		CheckBox classificationcheckBox;
		
	}

	

	
}
