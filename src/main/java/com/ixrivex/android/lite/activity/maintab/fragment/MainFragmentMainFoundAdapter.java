/*
 * Adapts a list of discovery rows to four row layouts, with each StarFound item's type choosing
 * the layout. Type 0 shows a grid over the TV list, type 1 shows the first three programs, type 2
 * hosts a view from ExchangeViewManager, and type 3 shows four tiles that open BrowserActivity.
 * The three data lists are held by reference and can be swapped through setters, but getView reads
 * them only when a row is bound. relativeLayoutArrayList is shared state across binds: it records
 * which recycled containers already hold an exchange view, so each container is filled once.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.apis.bean.StarFound;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFoundQuanziTvMain;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.ExchangeViewManager;

import java.util.ArrayList;

/**
 * 发现
 * @ClassName: MainFragmentMainFoundAdapter 
 */
public class MainFragmentMainFoundAdapter extends BaseAdapter {
	private static final String TAG = "MainFragmentMainFoundAdapter";
	/**
	 * activity feeds the exchange library (its context init and each ExchangeViewManager); context
	 * is used for inflation, the window service and starting activities.
	 */
	private Activity activity; 
	private Context context;
	
	/**
	 * Raw pixel size and density scale of the default display, read once in the constructor and
	 * not refreshed on rotation.
	 */
	private int deviceWidth;
	private int deviceHeight;
	private float density;  
	
	/**
	 * Fixed slots in quanziTvProgramArrayList for the three ranked rows of a type 1 row, so that
	 * row needs at least three programs.
	 */
	private int QUANZI_TVPROGRAM_TOP_INDEX = 0;
	private int QUANZI_TVPROGRAM_MIDDLE_INDEX = 1;
	private int QUANZI_TVPROGRAM_BOTTOM_INDEX = 2;
 
	/**
	 * Drives getCount and getItemViewType; the other two lists only supply content for type 0 and
	 * type 1 rows.
	 */
	private ArrayList<StarFound> starFoundListItemArrayList = new ArrayList<StarFound>();
	private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
	private ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>();

	/**
	 * Containers that already received an exchange view, compared by identity with contains().
	 */
	private ArrayList<RelativeLayout> relativeLayoutArrayList = new ArrayList<RelativeLayout>();
	
	/**
	 * Keeps the caller's lists as they are, without copying, so later changes by the caller show
	 * up once the adapter is notified.
	 */
	public MainFragmentMainFoundAdapter(Activity activity, Context context, ArrayList<StarFound> starFoundListItemArrayList, ArrayList<QuanziTv> quanziTvArrayList, ArrayList<QuanziTvProgram> quanziTvProgramArrayList) {
		this.activity = activity;
		this.context = context;
		this.starFoundListItemArrayList = starFoundListItemArrayList;
		this.quanziTvArrayList = quanziTvArrayList;
		this.quanziTvProgramArrayList = quanziTvProgramArrayList;
		
		// Runs once here, before any type 2 row creates an ExchangeViewManager in getView.
		AlimmContext.getAliContext().init(activity); 
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
       	Display display = wm.getDefaultDisplay();
       	DisplayMetrics dm = new DisplayMetrics();  
       	// getMetrics fills dm, and density is the dp-to-pixel factor; for example a 720x1280
       	// screen at density 2.0 is 360x640 dp.
       	display.getMetrics(dm);
       	density = dm.density;
        
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();
        
        Logger.LOG(TAG, ">>>>>density ==" + density);
	    Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
	    Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
	}
 
	/**
	 * Returns the live list, which getView keeps adding to as new type 2 containers are bound.
	 */
	public ArrayList<RelativeLayout> getRelativeLayoutArrayList() {
		return relativeLayoutArrayList;
	}

	/**
	 * Replacing this list also replaces the record of filled containers, so a container missing
	 * from the new list gets another exchange view on its next bind.
	 */
	public void setRelativeLayoutArrayList(
			ArrayList<RelativeLayout> relativeLayoutArrayList) {
		this.relativeLayoutArrayList = relativeLayoutArrayList;
	}

	public ArrayList<StarFound> getStarFoundListItemArrayList() {
		return starFoundListItemArrayList;
	}

	/**
	 * Only swaps the reference; the list shows no change until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setStarFoundListItemArrayList(
			ArrayList<StarFound> starFoundListItemArrayList) {
		this.starFoundListItemArrayList = starFoundListItemArrayList;
	}

	public ArrayList<QuanziTv> getQuanziTvArrayList() {
		return quanziTvArrayList;
	}

	/**
	 * Takes effect on the next bind of a type 0 row, since getView builds a fresh grid adapter
	 * over this field every time.
	 */
	public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
		this.quanziTvArrayList = quanziTvArrayList;
	}

	public ArrayList<QuanziTvProgram> getQuanziTvProgramArrayList() {
		return quanziTvProgramArrayList;
	}

	/**
	 * Read by type 1 rows at bind time; fewer than three entries leaves their text untouched.
	 */
	public void setQuanziTvProgramArrayList(
			ArrayList<QuanziTvProgram> quanziTvProgramArrayList) {
		this.quanziTvProgramArrayList = quanziTvProgramArrayList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, not an exception.
		return  starFoundListItemArrayList != null ? starFoundListItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null rather than throwing.
		return starFoundListItemArrayList != null && position < starFoundListItemArrayList.size() ? starFoundListItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position){
		// Each item type must lie in 0..3 to match getViewTypeCount; out-of-range positions fall
		// back to BaseAdapter's type 0, the TV grid layout.
		return starFoundListItemArrayList != null && position < starFoundListItemArrayList.size() ? starFoundListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// One recycling pool per layout, so the convertView passed for a position always came from
		// the same type and carries that type's holder tag.
		return 4;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same type that picked convertView's pool, which is why each case can cast the tag to
		// its own holder class.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemViewType); 
		switch (itemViewType){
			case 0:
				final FoundKoreaTvViewHolder koreaTvViewHolder;
				if(convertView == null){
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_list_item_korea_tv_all, null);
					koreaTvViewHolder = new FoundKoreaTvViewHolder();
					koreaTvViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					koreaTvViewHolder.koreaTvRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_korea_tv);
					koreaTvViewHolder.koreaTvTextView = (TextView)convertView.findViewById(R.id.tv_korea_tv);
					koreaTvViewHolder.koreaTvAllTextView = (TextView)convertView.findViewById(R.id.tv_korea_tv_all);
					koreaTvViewHolder.tvLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_tv);
					koreaTvViewHolder.tvListgridview = (GridViewInScrollView)convertView.findViewById(R.id.gridview);
					// The holder rides on the view, so recycled rows skip the findViewById
					// lookups.
					convertView.setTag(koreaTvViewHolder);
				}else{
					koreaTvViewHolder = (FoundKoreaTvViewHolder)convertView.getTag();
				}
				
				// Set again on every bind. A click listener makes the root clickable, so taps on
				// this row open the program screen with FROM_TV_LIST and do not reach the list's
				// own item-click handling.
				koreaTvViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainFoundQuanziTvMain.class);
			       		// NEW_TASK lets context be a non-Activity Context when starting the
			       		// activity.
			       		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("from", MainFoundQuanziTvMain.FROM_TV_LIST);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				// The grid sits inside a scrolling list, so it is shown without its own scrollbar.
				koreaTvViewHolder.tvListgridview.setHaveScrollbar(false);
				// A new grid adapter is built on each bind over the current TV list, then given
				// the list again and notified so the grid redraws from it.
				MainFragmentMainFoundTvAdapter tvGridViewAdapter =  new MainFragmentMainFoundTvAdapter(context, quanziTvArrayList);
				koreaTvViewHolder.tvListgridview.setAdapter(tvGridViewAdapter);
				tvGridViewAdapter.setQuanziTvArrayList(quanziTvArrayList);
				tvGridViewAdapter.notifyDataSetChanged();
				
				break;
			case 1:
				final FoundKoreaProgramViewHolder koreaProgramViewHolder;
				if(convertView == null){
					LayoutInflater  inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_list_item_korea_program_all, null);
					koreaProgramViewHolder = new FoundKoreaProgramViewHolder();
					// 排行头布局
					koreaProgramViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
					koreaProgramViewHolder.topRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_top);
					koreaProgramViewHolder.timeTopTextView = (TextView)convertView.findViewById(R.id.tv_time_top);
					koreaProgramViewHolder.titleTopTextView = (TextView)convertView.findViewById(R.id.tv_title_top);
					// 排行中布局
					koreaProgramViewHolder.middleRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_middle);
					koreaProgramViewHolder.timeMiddleTextView = (TextView)convertView.findViewById(R.id.tv_time_middle);
					koreaProgramViewHolder.titleMiddleTextView = (TextView)convertView.findViewById(R.id.tv_title_middle);
					// 排行底布局
					koreaProgramViewHolder.bottomRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_bottom);
					koreaProgramViewHolder.timeBottomTextView = (TextView)convertView.findViewById(R.id.tv_time_bottom);
					koreaProgramViewHolder.titleBottomTextView = (TextView)convertView.findViewById(R.id.tv_title_bottom);
					
					convertView.setTag(koreaProgramViewHolder);
				}else{
					koreaProgramViewHolder = (FoundKoreaProgramViewHolder)convertView.getTag();
				}
				
				// Opens the same screen as the type 0 row, but FROM_TV_PROGRAM tells it that the
				// program section was tapped.
				koreaProgramViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, MainFoundQuanziTvMain.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putInt("from", MainFoundQuanziTvMain.FROM_TV_PROGRAM);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				
				// size > 2 means indexes 0, 1 and 2 all exist; with two programs the block is
				// skipped, and a recycled row keeps the text it last showed.
				if(quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() > QUANZI_TVPROGRAM_BOTTOM_INDEX){
					Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramArrayList !=null>>>>>");
					final QuanziTvProgram quanziTvProgramTop = quanziTvProgramArrayList.get(QUANZI_TVPROGRAM_TOP_INDEX);
					final QuanziTvProgram quanziTvProgramMiddle = quanziTvProgramArrayList.get(QUANZI_TVPROGRAM_MIDDLE_INDEX);
					final QuanziTvProgram quanziTvProgramBottom = quanziTvProgramArrayList.get(QUANZI_TVPROGRAM_BOTTOM_INDEX);
					
					// A null entry leaves only its own slot unchanged; the other two are still
					// filled.
					if(quanziTvProgramTop != null){
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramTop !=null>>>>>");
						koreaProgramViewHolder.titleTopTextView.setText(quanziTvProgramTop.getTitle());
						koreaProgramViewHolder.timeTopTextView.setText(quanziTvProgramTop.getTime_desc());
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramTop ==null>>>>>");
					}
					
					if(quanziTvProgramMiddle != null){
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramMiddle !=null>>>>>");
						koreaProgramViewHolder.titleMiddleTextView.setText(quanziTvProgramMiddle.getTitle());
						koreaProgramViewHolder.timeMiddleTextView.setText(quanziTvProgramMiddle.getTime_desc());
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramMiddle ==null>>>>>");
					}
					
					if(quanziTvProgramBottom != null){
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramBottom !=null>>>>>");
						koreaProgramViewHolder.titleBottomTextView.setText(quanziTvProgramBottom.getTitle());
						koreaProgramViewHolder.timeBottomTextView.setText(quanziTvProgramBottom.getTime_desc());
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramBottom ==null>>>>>");
					}
				}else{
					Logger.LOG(TAG, ">>>>>>++++++quanziTvProgramArrayList ==null>>>>>");
				}
				break;
			case 2:
				final FoundAppViewHolder foundAppViewHolder;
				if(convertView == null){
					LayoutInflater  inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_list_item_app, null);
					foundAppViewHolder = new FoundAppViewHolder();
					foundAppViewHolder.rootViewFrameLayout = (FrameLayout)convertView.findViewById(R.id.fl_rootview);
					foundAppViewHolder.rootViewAppRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view_app);
					foundAppViewHolder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.rlayout);
					convertView.setTag(foundAppViewHolder);
				}else{
					foundAppViewHolder = (FoundAppViewHolder)convertView.getTag();
				}
				
				// Held in a final local so the row's click listener below can forward to it.
				final RelativeLayout relativeLayout = foundAppViewHolder.relativeLayout;
				// A recycled type 2 view brings back the same container. If position 4 is bound
				// and its view is reused at position 12, the container is found on the second bind
				// and no second exchange view is added.
				if(!relativeLayoutArrayList.contains(relativeLayout)){
					relativeLayoutArrayList.add(relativeLayout);
					// Each newly seen container gets its own data service and view manager;
					// nothing here keeps the manager after addView.
					ExchangeDataService exchangeDataService = new ExchangeDataService("62511");//参数内部为masId
					ExchangeViewManager exchangeViewManager = new ExchangeViewManager(activity, exchangeDataService);
					exchangeViewManager.addView(7, relativeLayout);
				}
				
				// Taps anywhere on the outer row are forwarded through performClick, so they act
				// like a tap on the container that holds the exchange view.
				foundAppViewHolder.rootViewAppRelativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>>>>>>rootViewAppRelativeLayout onClick>>>>>>>");
						relativeLayout.performClick();
					}
				});
				
				break;
			case 3:
				final WeiboViewHolder weiboViewHolder;
				if(convertView == null){
					LayoutInflater  inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.main_fragment_tab_found_list_item_about_weibo, null);
					weiboViewHolder = new WeiboViewHolder();
					weiboViewHolder.rootViewLinearLayout  = (LinearLayout)convertView.findViewById(R.id.ll_root_view);
					weiboViewHolder.weiboTipLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_weibo_tip);
					weiboViewHolder.weiboLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_weibo);
					weiboViewHolder.weibo1RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_weibo_1);
					weiboViewHolder.weibo2RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_weibo_2);
					weiboViewHolder.weibo3RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_weibo_3);
					weiboViewHolder.weibo4RelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_weibo_4);
					convertView.setTag(weiboViewHolder);
				}else{
					weiboViewHolder = (WeiboViewHolder)convertView.getTag();
				}
				
				// This listener only logs, but setting it still makes the root clickable, so
				// background taps stop here.
				weiboViewHolder.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>++++++++rootViewLinearLayout onClick>>>>>>");
					}
				});
				// All four tiles open BrowserActivity with the same from code of 10074 and differ
				// only in the url extra.
				weiboViewHolder.weibo1RelativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>++++++++weibo1RelativeLayout onClick>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://weibo.example/u/1000000001");
						bundle.putInt("from", 10074);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				// Second tile, built like the first, with its own fixed url.
				weiboViewHolder.weibo2RelativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>++++++++weibo2RelativeLayout onClick>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://weibo.example/sample_page");
						bundle.putInt("from", 10074);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				// Third tile, same pattern with its own fixed url.
				weiboViewHolder.weibo3RelativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>++++++++weibo3RelativeLayout onClick>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://weibo.example/u/1000000003");
						bundle.putInt("from", 10074);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				// Fourth tile, same pattern with its own fixed url.
				weiboViewHolder.weibo4RelativeLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG, ">>>>++++++++weibo4RelativeLayout onClick>>>>>>");
						Intent intent = new Intent();
						intent.setClass(context, BrowserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("url", "http://weibo.example/u/1000000004");
						bundle.putInt("from", 10074);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
				break;
			// Other types bind nothing and hand back convertView as it was received.
			default:	
				break;
		}
		
		// The view returned is the recycled or newly inflated one, with its holder still in the
		// tag for the next reuse.
		return convertView;
	}
	
	@SuppressWarnings("unused")
	class FoundAppViewHolder{
		FrameLayout rootViewFrameLayout;
		RelativeLayout rootViewAppRelativeLayout;
		RelativeLayout relativeLayout;
	}
	
	@SuppressWarnings("unused")
	class FoundKoreaTvViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout koreaTvRelativeLayout;
		TextView koreaTvTextView;
		TextView koreaTvAllTextView;
		LinearLayout tvLinearLayout;
		GridViewInScrollView tvListgridview;
	}
	
	@SuppressWarnings("unused")
	class FoundKoreaProgramViewHolder{
		LinearLayout rootViewLinearLayout;
		RelativeLayout topRelativeLayout;
		TextView timeTopTextView;
		TextView titleTopTextView;
		RelativeLayout middleRelativeLayout;
		TextView timeMiddleTextView;
		TextView titleMiddleTextView;
		RelativeLayout bottomRelativeLayout;
		TextView timeBottomTextView;
		TextView titleBottomTextView;
	}
	
	@SuppressWarnings("unused")
	class WeiboViewHolder{
		LinearLayout rootViewLinearLayout;
		LinearLayout weiboTipLinearLayout;
		LinearLayout weiboLinearLayout;
		RelativeLayout weibo1RelativeLayout;
		RelativeLayout weibo2RelativeLayout;
		RelativeLayout weibo3RelativeLayout;
		RelativeLayout weibo4RelativeLayout;
	}

}
