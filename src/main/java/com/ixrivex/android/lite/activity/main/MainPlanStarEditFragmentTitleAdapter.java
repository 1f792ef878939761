/*
 * Binds list rows that show the user's level: a score, a count of points still needed for the next
 * level, and a ring progress view for the current level. The score and the level number (`title`)
 * are held once on the adapter, so every bound row shows the same values. Each list item is used
 * only to decide its row type. In `getView`, only type 0 rows are inflated and bound. For those
 * rows the level picks one of four branches, and each branch sets visibility for all four rings
 * and all four progress bars so a recycled row never keeps an earlier level's state.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarPlanEditTitle;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.CircleProgressLevel1;
import com.ixrivex.android.util.view.CircleProgressLevel2;
import com.ixrivex.android.util.view.CircleProgressLevel3;
import com.ixrivex.android.util.view.CircleProgressLevel4;

import java.util.ArrayList;

public class MainPlanStarEditFragmentTitleAdapter extends BaseAdapter {

	/**
	 * Passed to `onStartProcessing` of whichever ring is shown, before its value is set with
	 * `onProgress`; all four levels use this same value.
	 */
	public static final int CIRCLE_PROCESS_DEFAULT_TIME = 6000;

	private static final String TAG = "MainPlanStarEditFragmentTitleAdapter";
	
	private Context context;
	
	private ImageManager imageManager;
	
	private ArrayList<StarPlanEditTitle> starPlanEditArrayList = new ArrayList<StarPlanEditTitle>();
	
	private boolean isBusy;
	
	/**
	 * Level number that selects the branch in `getView`. Values 1 to 4 drive the ring display; any
	 * other value updates only the score text. It applies to every row, not per item.
	 */
	private int title;
	/**
	 * Total points, shown as text and used for both the remaining count and the ring percentage of
	 * the current level.
	 */
	private int score;
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	
	
	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public ArrayList<StarPlanEditTitle> getStarPlanEditArrayList() {
		return starPlanEditArrayList;
	}

	/**
	 * Only swaps the list reference. `getView` reads the list directly, so the caller has to call
	 * `notifyDataSetChanged` for the list to redraw.
	 */
	public void setStarPlanEditArrayList(
			ArrayList<StarPlanEditTitle> starPlanEditArrayList) {
		this.starPlanEditArrayList = starPlanEditArrayList;
	}

	/**
	 * The list may be null, in which case `getCount` reports 0 rows. Title and score can be
	 * changed later through their setters.
	 */
	public MainPlanStarEditFragmentTitleAdapter(Context context,
			ArrayList<StarPlanEditTitle> starPlanEditArrayList, int title, int score) {
		super();
		this.context = context;
		this.starPlanEditArrayList = starPlanEditArrayList;
		this.imageManager = IdolApplication.getImageLoader();
		this.title = title;
		this.score = score;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView requests no views.
		return starPlanEditArrayList != null ? starPlanEditArrayList.size() : 0;

	}

	@Override
	public StarPlanEditTitle getItem(int position) {
		// There is no range check here; a position outside the list throws
		// `IndexOutOfBoundsException` from `ArrayList.get`.
		return starPlanEditArrayList != null ? starPlanEditArrayList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the item's own type when the position is in range; otherwise it falls back to the
		// `BaseAdapter` default of 0.
		return starPlanEditArrayList != null
				&& position < starPlanEditArrayList.size() ? starPlanEditArrayList
				.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// With a count of one, items are expected to report type 0, which is also the only type
		// `getView` binds.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StarPlanEditTitle starPlanEdit_ = starPlanEditArrayList.get(position);

		int TYPE = getItemViewType(position);
		EditTitleViewHolder editTitleViewHolder = null;
	
		// Only type 0 rows are built and bound. For any other type, `convertView` is returned
		// exactly as passed in, with no inflation.
		switch (TYPE) {
		case 0:
			// A new row is inflated once, and every `findViewById` result is cached in a holder
			// stored as the view's tag. Recycled rows take the holder back from the tag, so the
			// lookups are not repeated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_fragment_tab_plan_edit_title_list_item,
						null);
				
				editTitleViewHolder = new EditTitleViewHolder();
				editTitleViewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				editTitleViewHolder.userTitleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_title);
				editTitleViewHolder.userTitleCircle1RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_title_circle_level_1);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress = (CircleProgressLevel1) convertView.findViewById(R.id.pg_user_title_circle_level_1);
				editTitleViewHolder.userTitleCircle2RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_title_circle_level_2);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress = (CircleProgressLevel2) convertView.findViewById(R.id.pg_user_title_circle_level_2);
				editTitleViewHolder.userTitleCircle3RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_title_circle_level_3);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress = (CircleProgressLevel3) convertView.findViewById(R.id.pg_user_title_circle_level_3);
				editTitleViewHolder.userTitleCircle4RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_title_circle_level_4);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress = (CircleProgressLevel4) convertView.findViewById(R.id.pg_user_title_circle_level_4);
				
				editTitleViewHolder.userscoreLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_score);
				editTitleViewHolder.userscoreTextView = (TextView) convertView.findViewById(R.id.tv_user_score);
				editTitleViewHolder.userscoreImageView = (ImageView) convertView.findViewById(R.id.imgv_user_score);
				editTitleViewHolder.userscoreLevelTextView = (TextView) convertView.findViewById(R.id.tv_user_score_level);
				editTitleViewHolder.userLevelProgressFrameLayout = (FrameLayout) convertView.findViewById(R.id.fl_user_level_progress);
				editTitleViewHolder.userLevelProgress1LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_level_progress_1);
				editTitleViewHolder.userLevelProgress2LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_level_progress_2);
				editTitleViewHolder.userLevelProgress3LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_level_progress_3);
				editTitleViewHolder.userLevelProgress4LinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_level_progress_4);
			
				convertView.setTag(editTitleViewHolder);
			} else {
				editTitleViewHolder = (EditTitleViewHolder) convertView
						.getTag();
			}
			
			// The adapter-wide score is written as decimal text, e.g. 1250 becomes "1250",
			// whatever the row's item holds.
			editTitleViewHolder.userscoreTextView.setText(""+score);
		
			// Every branch below sets all eight ring and progress-bar visibilities because the row
			// may be recycled from a binding at another level; leaving one call out would keep a
			// stale ring on screen. A title other than 1 to 4 keeps whatever visibility the row
			// already had.
			switch(title){
			case 4://高级小编
				Logger.LOG(TAG, ">>>>>>>+++++++高级小编 ==");
				// Top level: a fixed message replaces the remaining count, and ring 4 is always
				// set to 100.
				editTitleViewHolder.userscoreLevelTextView.setText("找爱小豆讨工资去~");
				
				editTitleViewHolder.userTitleCircle1RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle2RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle3RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle4RelativeLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.onProgress(100);
				
				editTitleViewHolder.userLevelProgress1LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress2LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress3LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress4LinearLayout.setVisibility(View.VISIBLE);
			
				break;
			case 3://中级小编
				Logger.LOG(TAG, ">>>>>>>+++++++中级小编 ==");
				// Points left to 6000, clamped at 0: a score of 4500 gives 1500, and 6500 gives 0.
				int leveltotal_3 = 6000 - score;
				if(leveltotal_3 <= 0){
					leveltotal_3 = 0;
				}
				editTitleViewHolder.userscoreLevelTextView.setText("升到下一级还需："+leveltotal_3);
				
				editTitleViewHolder.userTitleCircle1RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle2RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle3RelativeLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitleCircle4RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
				// Percent across the range 2000 to 6000, truncated by the int cast: a score of
				// 4000 gives 50, and 2999 gives 24.975, which becomes 24. The value is not clamped
				// here, so scores outside that range reach `onProgress` below 0 or above 100.
				float floatPercentage_3_ = (((float)(score - 2000)) / 4000f)* 100;
				int percentage_3_ = (int)floatPercentage_3_;
				Logger.LOG(TAG, ">>>>>>>+++++++percentage ==" + percentage_3_);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.onProgress(percentage_3_);
				
				editTitleViewHolder.userLevelProgress1LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress2LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress3LinearLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userLevelProgress4LinearLayout.setVisibility(View.INVISIBLE);
			
				break;
			case 2://初级小编
				Logger.LOG(TAG, ">>>>>>>+++++++初级小编 ==");
				// Points left to 2000, clamped at 0: a score of 1200 gives 800.
				int leveltotal_2 = 2000 - score;
				if(leveltotal_2 <= 0){
					leveltotal_2 = 0;
				}
				editTitleViewHolder.userscoreLevelTextView.setText("升到下一级还需："+leveltotal_2);
				
				editTitleViewHolder.userTitleCircle1RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle2RelativeLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitleCircle3RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle4RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
				// Percent across the range 500 to 2000: a score of 1250 gives 50, and 600 gives
				// 6.67, which truncates to 6. It is unclamped like the level 3 value.
				float floatPercentage_2_ = (((float)(score - 500)) / 1500f)* 100;
				int percentage_2_ = (int)floatPercentage_2_;
				Logger.LOG(TAG, ">>>>>>>+++++++percentage ==" + percentage_2_);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.onProgress(percentage_2_);
			
				editTitleViewHolder.userLevelProgress1LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress2LinearLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userLevelProgress3LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress4LinearLayout.setVisibility(View.INVISIBLE);
			
				break;
			case 1://实习小编
				Logger.LOG(TAG, ">>>>>>>+++++++实习小编 ==");
				// Points left to 500, clamped at 0: a score of 120 gives 380.
				int leveltotal_1 = 500 - score;
				if(leveltotal_1 <= 0){
					leveltotal_1 = 0;
				}
				editTitleViewHolder.userscoreLevelTextView.setText("升到下一级还需："+leveltotal_1);
				
				editTitleViewHolder.userTitleCircle1RelativeLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.setVisibility(View.VISIBLE);
				editTitleViewHolder.userTitleCircle2RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel2CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle3RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel3CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitleCircle4RelativeLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel4CircleProgress.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.onStartProcessing(CIRCLE_PROCESS_DEFAULT_TIME);
				// Percent of 500 from zero: a score of 250 gives 50, and 499 gives 99.8, which
				// truncates to 99.
				float floatPercentage_1_ = (((float)score) / 500f)* 100;
				int percentage_1_ = (int)floatPercentage_1_;
				Logger.LOG(TAG, ">>>>>>>+++++++percentage ==" + percentage_1_);
				editTitleViewHolder.userTitlecircleLevel1CircleProgress.onProgress(percentage_1_);
			
				editTitleViewHolder.userLevelProgress1LinearLayout.setVisibility(View.VISIBLE);
				editTitleViewHolder.userLevelProgress2LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress3LinearLayout.setVisibility(View.INVISIBLE);
				editTitleViewHolder.userLevelProgress4LinearLayout.setVisibility(View.INVISIBLE);
			
				
				break;
			default:
				break;
			}
		
			break;
		default:
			break;
		}

		// For type 0 this is the bound row; for other types it is the view passed in, possibly
		// null.
		return convertView;
	}
	
	/**
	 * Holds the views looked up once when a row is inflated; it is attached with `setTag` and read
	 * back on every later bind of that row.
	 */
	class EditTitleViewHolder{
		RelativeLayout rootViewRelativeLayout;
		
		RelativeLayout userTitleRelativeLayout;
		RelativeLayout userTitleCircle1RelativeLayout;
		CircleProgressLevel1 userTitlecircleLevel1CircleProgress;
		RelativeLayout userTitleCircle2RelativeLayout;
		CircleProgressLevel2 userTitlecircleLevel2CircleProgress;
		RelativeLayout userTitleCircle3RelativeLayout;
		CircleProgressLevel3 userTitlecircleLevel3CircleProgress;
		RelativeLayout userTitleCircle4RelativeLayout;
		CircleProgressLevel4 userTitlecircleLevel4CircleProgress;
		
		LinearLayout userscoreLinearLayout;
		TextView userscoreTextView;
		ImageView userscoreImageView;
		TextView userscoreLevelTextView;
		
		FrameLayout userLevelProgressFrameLayout;
		LinearLayout userLevelProgress1LinearLayout;
		LinearLayout userLevelProgress2LinearLayout;
		LinearLayout userLevelProgress3LinearLayout;
		LinearLayout userLevelProgress4LinearLayout;
	}
}
