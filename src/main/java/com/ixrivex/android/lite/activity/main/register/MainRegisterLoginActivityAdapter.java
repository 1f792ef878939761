/*
 * A list adapter that draws three kinds of rows, choosing each by the item type of the matching
 * RegisterLoginLiveItem: a grid fed from quanziTvArrayList, a nested list fed from
 * notificationLiteLiveNextArrayList, and a block of four fixed links that open BrowserActivity.
 * The caller supplies the row list through the constructor or its setter, and the two inner lists
 * through their setters. getView reads whatever the fields hold when a row is bound, so lists
 * should be set before notifyDataSetChanged is called. needNotifyAdapterDatasetChanged decides
 * whether grid and list rows build new inner adapters on each bind or reuse the ones they already
 * hold.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.NotificationLiteLiveNext;
import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.RegisterLoginLiveItem;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;
import com.ixrivex.android.util.view.ListViewInScrollView;

import java.util.ArrayList;

public class MainRegisterLoginActivityAdapter extends BaseAdapter{

	
	/**
	 * Prefix for every log line written by this adapter.
	 */
	private static final String TAG = "MainRegisterLoginActivityAdapter";
	
	private boolean isBusy;

	private String  sysTime;
	
	/**
	 * Each element is one row, and its getItemType picks the layout. The constructor replaces this
	 * empty default with the caller's reference.
	 */
	private ArrayList<RegisterLoginLiveItem> registerLoginLiveItemListItemArrayList = new ArrayList<RegisterLoginLiveItem>();
	

	/**
	 * Shared by every grid row. Swapping the reference through the setter reaches grid rows on
	 * their next bind.
	 */
	private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
	/**
	 * Shared by every list row. A replaced reference reaches an already bound list row only when
	 * it builds a new inner adapter (see getView).
	 */
	private ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList =  new ArrayList<NotificationLiteLiveNext>();
	
	/**
	 * When true, each bind of a type 0 or 1 row creates a fresh inner adapter and reapplies its
	 * view settings. Nothing here sets it back to false, so the caller must clear it or every
	 * recycled bind keeps rebuilding.
	 */
	private boolean needNotifyAdapterDatasetChanged = false;
	
	/**
	 * Used to inflate rows, build the inner adapters and start BrowserActivity. The intents carry
	 * FLAG_ACTIVITY_NEW_TASK, so it may be a non-Activity context.
	 */
	private Context context;
	private ImageManager imageManager;

	/**
	 * Pixel size of the default display and its density, read once in the constructor. A later
	 * rotation is not reflected here.
	 */
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	
	/**
	 * Stores the caller's list reference as given. Adding to that list and calling
	 * notifyDataSetChanged shows the new rows, and a null list simply yields zero rows.
	 */
	public MainRegisterLoginActivityAdapter(Context context,ArrayList<RegisterLoginLiveItem> registerLoginLiveItemListItemArrayList) {
		this.context = context;
		this.registerLoginLiveItemListItemArrayList = registerLoginLiveItemListItemArrayList;
		imageManager = IdolApplication.getImageLoader();
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		
		Logger.LOG(TAG, ">>>>>++++++++++density ==" + density);
		Logger.LOG(TAG, ">>>>>++++++++++deviceWidth ==" + deviceWidth);
		Logger.LOG(TAG, ">>>>>++++++++++deviceHeight ==" + deviceHeight);
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public ArrayList<RegisterLoginLiveItem> getRegisterLoginLiveItemListItemArrayList() {
		return registerLoginLiveItemListItemArrayList;
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setRegisterLoginLiveItemListItemArrayList(
			ArrayList<RegisterLoginLiveItem> registerLoginLiveItemListItemArrayList) {
		this.registerLoginLiveItemListItemArrayList = registerLoginLiveItemListItemArrayList;
	}
	
	public ArrayList<QuanziTv> getQuanziTvArrayList() {
		return quanziTvArrayList;
	}

	public void setQuanziTvArrayList(ArrayList<QuanziTv> quanziTvArrayList) {
		this.quanziTvArrayList = quanziTvArrayList;
	}

	public ArrayList<NotificationLiteLiveNext> getNotificationLiteLiveNextArrayList() {
		return notificationLiteLiveNextArrayList;
	}

	public void setNotificationLiteLiveNextArrayList(
			ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList) {
		this.notificationLiteLiveNextArrayList = notificationLiteLiveNextArrayList;
	}

	public boolean isNeedNotifyAdapterDatasetChanged() {
		return needNotifyAdapterDatasetChanged;
	}

	/**
	 * Set true before notifyDataSetChanged to force grid and list rows to rebuild their inner
	 * adapters. Clear it afterwards.
	 */
	public void setNeedNotifyAdapterDatasetChanged(
			boolean needNotifyAdapterDatasetChanged) {
		this.needNotifyAdapterDatasetChanged = needNotifyAdapterDatasetChanged;
	}

	@Override
	public int getCount() {
		// A null row list counts as empty instead of throwing.
		return (registerLoginLiveItemListItemArrayList != null) ? registerLoginLiveItemListItemArrayList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null rather than throwing IndexOutOfBoundsException.
		return (registerLoginLiveItemListItemArrayList != null && position < registerLoginLiveItemListItemArrayList.size()) ? registerLoginLiveItemListItemArrayList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type comes from the item itself. Out of range or with a null list it falls back to
		// BaseAdapter's default of 0, the grid row.
		return (registerLoginLiveItemListItemArrayList != null && position < registerLoginLiveItemListItemArrayList.size()) ? registerLoginLiveItemListItemArrayList.get(position).getItemType():super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// Matches cases 0 to 2 in getView. ListView keeps one recycle pool per type index, so item
		// types must stay between 0 and 2.
		return 3;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is recycled from the pool of the same type, which is why each case can cast
		// the tag to its own holder. A type outside the switch returns convertView unchanged,
		// possibly null.
		int itemViewType = getItemViewType(position);
		Logger.LOG(TAG, ">>>>>++++++itemViewType ==" + itemViewType);
		
		switch(itemViewType){
		// Korea TV grid
		case 0 :
			KoreaTvViewHolder koreaTvViewHolder;
			if(convertView == null){
				// Inflated with a null parent, so layout params on the XML root are not applied.
				convertView =  LayoutInflater.from(context).inflate(R.layout.main_activity_register_login_koreatv, null);
				koreaTvViewHolder = new KoreaTvViewHolder();
				koreaTvViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
				koreaTvViewHolder.koreaTvRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_korea_tv);
				koreaTvViewHolder.koreaTvTextView = (TextView)convertView.findViewById(R.id.tv_korea_tv);
				koreaTvViewHolder.tvLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_tv);
				koreaTvViewHolder.tvListgridview = (GridViewInScrollView)convertView.findViewById(R.id.gridview);
				
				// The holder rides on the view so later binds skip the findViewById lookups.
				convertView.setTag(koreaTvViewHolder);
			}else{
				koreaTvViewHolder = (KoreaTvViewHolder)convertView.getTag();
			}
			
			// While the flag is true, or the row has no inner adapter yet, every bind builds a fresh
			// inner adapter. Otherwise the row's existing inner adapter is given the current list.
			if(needNotifyAdapterDatasetChanged || koreaTvViewHolder.tvListgridview.getAdapter() == null){
				Logger.LOG(TAG,">>>>++++++++needNotifyAdapterDatasetChanged>>>>>>");
				koreaTvViewHolder.tvListgridview.setHaveScrollbar(false);
				// The new inner adapter gets the same list twice, through its constructor and then
				// the setter, before being told to refresh.
				MainRegisterLoginActivityKoreaTvAdapter mainRegisterLoginActivityKoreaTvAdapter = new MainRegisterLoginActivityKoreaTvAdapter(context, quanziTvArrayList);
				koreaTvViewHolder.tvListgridview.setAdapter(mainRegisterLoginActivityKoreaTvAdapter);
				mainRegisterLoginActivityKoreaTvAdapter.setQuanziTvArrayList(quanziTvArrayList);
				mainRegisterLoginActivityKoreaTvAdapter.notifyDataSetChanged();
			}else{
				Logger.LOG(TAG,">>>>++++++++~needNotifyAdapterDatasetChanged>>>>>>");
				// The cast holds because the branch above is the only place this grid's adapter is
				// set.
				MainRegisterLoginActivityKoreaTvAdapter mainRegisterLoginActivityKoreaTvAdapter = (MainRegisterLoginActivityKoreaTvAdapter)koreaTvViewHolder.tvListgridview.getAdapter();
				mainRegisterLoginActivityKoreaTvAdapter.setQuanziTvArrayList(quanziTvArrayList);
				mainRegisterLoginActivityKoreaTvAdapter.notifyDataSetChanged();
			}

			break;
		// live TV list
		case 1 :
			LiveTvViewHolder liveTvViewHolder;
			if(convertView == null){
				convertView =  LayoutInflater.from(context).inflate(R.layout.main_activity_register_login_livetv, null);
				liveTvViewHolder = new LiveTvViewHolder();
				liveTvViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_rootview);
				liveTvViewHolder.liveTvRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_live_tv);
				liveTvViewHolder.liveTvTextView = (TextView)convertView.findViewById(R.id.tv_live_tv);
				
				liveTvViewHolder.tvLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_tv);
				
				liveTvViewHolder.tvListlistview = (ListViewInScrollView)convertView.findViewById(R.id.listview);
				convertView.setTag(liveTvViewHolder);
			}else{
				liveTvViewHolder = (LiveTvViewHolder)convertView.getTag();
			}
			
			// Unlike the grid, the else branch leaves the existing inner adapter untouched. A
			// reused list row therefore keeps showing the list it was built with until the flag is
			// set.
			if(needNotifyAdapterDatasetChanged || liveTvViewHolder.tvListlistview.getAdapter() == null){
				Logger.LOG(TAG,">>>>++++++++needNotifyAdapterDatasetChanged>>>>>>");
				liveTvViewHolder.tvListlistview.setHaveScrollbar(false);
				// A null divider removes the separator lines between inner rows.
				liveTvViewHolder.tvListlistview.setDivider(null);
				//让滚动轴的颜色变为透明色
				liveTvViewHolder.tvListlistview.setCacheColorHint(0x00000000);
				//如果不想点击的时候出现默认的手机屏幕框的时候就利用ColorDrawable来设置
				liveTvViewHolder.tvListlistview.setSelector(new ColorDrawable(0x00000000));

				MainRegisterLoginActivityLiveTvAdapter mainRegisterLoginActivityLiveTvAdapter = new MainRegisterLoginActivityLiveTvAdapter(context, notificationLiteLiveNextArrayList);
				liveTvViewHolder.tvListlistview.setAdapter(mainRegisterLoginActivityLiveTvAdapter);
				mainRegisterLoginActivityLiveTvAdapter.setNotificationLiteLiveNextArrayList(notificationLiteLiveNextArrayList);
				mainRegisterLoginActivityLiveTvAdapter.notifyDataSetChanged();
			}else{
				Logger.LOG(TAG,">>>>++++++++~needNotifyAdapterDatasetChanged>>>>>>");
			}

			break;
		// weibo links
        case 2 :
        	WeiboViewHolder weiboViewHolder;
			if(convertView == null){
				convertView =  LayoutInflater.from(context).inflate(R.layout.main_activity_register_login_weibo, null);
				weiboViewHolder = new WeiboViewHolder();
				weiboViewHolder.rootViewLinearLayout = (LinearLayout)convertView.findViewById(R.id.ll_root_view);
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

			// Listeners are set again on every bind, replacing earlier ones. The root listener
			// only logs, but setting it makes the root clickable, so taps outside the four cells
			// stop there.
			weiboViewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG,">>>>++++++++rootViewLinearLayout onClick>>>>>>");
				}
			});
			// Each of the four cells opens BrowserActivity with a fixed "url" and the same "from"
			// value of 10074. Only the url differs between cells.
			weiboViewHolder.weibo1RelativeLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG,">>>>++++++++weibo1RelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, BrowserActivity.class);
					// Needed because startActivity from a non-Activity context requires a new
					// task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle =new Bundle();
					bundle.putString("url", "http://weibo.example/u/1000000001");
					bundle.putInt("from", 10074);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			// Same intent as the first cell, with a different fixed url.
			weiboViewHolder.weibo2RelativeLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG,">>>>++++++++weibo2RelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, BrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle =new Bundle();
					bundle.putString("url", "http://weibo.example/sampleaccount");
					bundle.putInt("from", 10074);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			weiboViewHolder.weibo3RelativeLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG,">>>>++++++++weibo3RelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, BrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle =new Bundle();
					bundle.putString("url", "http://weibo.example/u/1000000003");
					bundle.putInt("from", 10074);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			weiboViewHolder.weibo4RelativeLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG,">>>>++++++++weibo4RelativeLayout onClick>>>>>>");
					Intent intent = new Intent();
					intent.setClass(context, BrowserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle =new Bundle();
					bundle.putString("url", "http://weibo.example/u/1000000004");
					bundle.putInt("from", 10074);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			
        	break;
		}

		// The same view, now bound, is handed back so ListView can recycle it by type.
		return convertView;
	}


	/**
	 * Cached child views for a type 0 row.
	 */
	class KoreaTvViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout koreaTvRelativeLayout;
		TextView koreaTvTextView;
		LinearLayout tvLinearLayout;
		/**
		 * Keeps its inner adapter across recycling, which is how the getAdapter() null check in
		 * getView recognizes a first bind.
		 */
		GridViewInScrollView tvListgridview;
	}
	
	/**
	 * Cached child views for a type 1 row.
	 */
	class LiveTvViewHolder {
		LinearLayout rootViewLinearLayout;
		RelativeLayout liveTvRelativeLayout;
		TextView liveTvTextView;
		LinearLayout tvLinearLayout;
	    /**
	     * Keeps its inner adapter across recycling, like the grid in the type 0 holder.
	     */
	    ListViewInScrollView tvListlistview;
	}
	
	/**
	 * Cached child views for a type 2 row. getView binds clicks on the root and the four cells.
	 */
	class WeiboViewHolder {
		LinearLayout rootViewLinearLayout;
		
		LinearLayout weiboTipLinearLayout;
		LinearLayout weiboLinearLayout;
		
		RelativeLayout weibo1RelativeLayout;
		RelativeLayout weibo2RelativeLayout;
		RelativeLayout weibo3RelativeLayout;
		RelativeLayout weibo4RelativeLayout;
		
	}

}
