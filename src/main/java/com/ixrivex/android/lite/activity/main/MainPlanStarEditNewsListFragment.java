/*
 * Shows a star's edit news in a pull-to-refresh list, fetched from a REST service one page at a
 * time. onViewCreated wires the views and starts a first-page load. Pull-down and a tap on the
 * error view also start a first-page load, and pull-up starts a next-page load. Each load runs on
 * its own thread and reports back by posting a message to handler, whose doHandlerStuff updates
 * the shared lists, page and views. Each task captures loadGeneration when it is created, which
 * lets doHandlerStuff drop page results from loads that a newer first-page load has replaced.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanEditNewsListRequest;
import com.ixrivex.android.apis.StarPlanEditNewsListResponse;
import com.ixrivex.android.apis.bean.StarPlanEditNews;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MainPlanStarEditNewsListFragment 
 * @Description: 首页明星编辑页，发布新闻列表Fragment
 *
 */
public class MainPlanStarEditNewsListFragment extends Fragment {
	
	// Project Tag By Log
	private static final String TAG = "MainPlanStarEditNewsListFragment";
	
	// 网络异常消息
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
													
	// 没有返回结果消息(加载更多时)
	private static final int LOAD_MORE_NO_RESULT = 1008; 
	
	// 没有返回结果消息(下拉刷新时)
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037; 
	
	// 下拉刷新时，请求超时异常
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	
	// 加载更多网络异常消息
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	
	// 加载更多请求超时消息
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	
	// 加载新闻列表数据完成消息
	private static final int INIT_NEWS_LIST_DATA_DONE = 0x00;
	
	// 更多新闻列表数据完成消息
	private static final int LOAD_MORE_NEWS_LIST_DATA_DONE = 0x01;
	
	// 初始化网络错误
	private static final int INIT_NETWORK_ERROR = 1014;
	
	// 初始化无返回数据错误
	private static final int INIT_NO_RESULT = 1077;
	
	// 初始化请求超时错误
	private static final int INIT_TIMEOUT_ERROR = 1089;
	
	// the mode of initialize data 
	private static final int MODE_INIT_REFRESH = 0x0a;
	
    // the mode of on refresh data 
	private static final int MODE_PULL_DOWN_REFRESH = 0x0b;
	
	/**
	 * Sent when a request fails with exception code 10115, in any mode; doHandlerStuff then starts
	 * MainWelActivity.
	 */
	private static final int USER_UN_LOGIN = 0x0e;
	
	// 显示Toast消息
	public static final int TOAST_MESSAGE = 1881;
	
	// 首页明星编辑新闻列表适配器
	private MainPlanStarEditNewsListFragmentListAdapter mainPlanStarEditNewsPublishFragmentListAdapter;
	
	/**
	 * Application context, set at the start of onViewCreated. The task threads, toasts, resource
	 * lookups and network checks read it, so it must be set before any load starts.
	 */
	private Context context;
	/**
	 * Wrapper that handles the pull gestures and the mode (pull-down only, or both directions);
	 * listView is the view inside it that holds the adapter.
	 */
	private PullToRefreshListView  pullToRefreshListView;
	private ListView listView;
	
	// screen density
	private float density;
	/**
	 * Pixel size of the default display, read in onViewCreated and passed only to the adapter's
	 * constructor, together with density.
	 */
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * App-wide image loader from IdolApplication; here it only puts the error drawable into the
	 * empty view's icon.
	 */
	private ImageManager imageManager;
	
	/**
	 * Last page number merged into the list, 1 after any first page. A load-more task asks for
	 * page + 1, and only LOAD_MORE_NEWS_LIST_DATA_DONE moves the value forward.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request. A first page shorter than this turns pull-up off: for
	 * example, 7 of 10 items means no further page is offered.
	 */
	private int count = 10;
	
	// 当前加载的模式是首次加载(即初始化)，还是更新加载(即下拉刷新)
	private int currentMode = MODE_INIT_REFRESH;
	
	// Rest方式请求
	private RestHttpUtil restHttpUtil;
	
	/**
	 * Taken from the "starid" argument; it stays 0 when there are no arguments or no such key,
	 * since Bundle.getInt returns 0 for a missing key.
	 */
	private int starid;
	/**
	 * Written by InitNewsListDataTask from every non-null response before it posts its message,
	 * and handed to the adapter when a first page is shown. It may still be null when the adapter
	 * is first built.
	 */
	private String sysTime;
	
	// 首页明星编辑新闻实体列表
	private ArrayList<StarPlanEditNews>  starPlanNewsItemArrayList = new ArrayList<StarPlanEditNews>();
	// 首页明星编辑新闻实体临时列表
	private ArrayList<StarPlanEditNews>  starPlanNewsItemArrayListTemp = new ArrayList<StarPlanEditNews>();
	// Raised on the UI thread whenever a first load starts, so results of older requests are ignored
	private int loadGeneration = 0;
	
	// 以下是与错误处理相关的View
	// 错误处理显示的View
	private View emptyView;
	// 错误图标
	private ImageView emptyImageView;
	// 错误处理容器
	private LinearLayout errorLinearLayout;
	// 错误主题
	private TextView emptyTextView;
	// 网络错误刷新图标
	private ImageView refreshImageView;
	
	/**
	 * Target of every message from the load tasks, the retry click and the refresh listeners; its
	 * handleMessage passes each one to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Dealwith the message
	 */
	public void doHandlerStuff(Message msg) {
		// Called by myHandler for every message posted by the load threads, the retry click and
		// the refresh listeners. Each loading branch for the current load ends with
		// onRefreshComplete so the pull gesture is released.
		switch (msg.what) {
		//INIT_NEWS_LIST_DATA_DONE,初始化列表数据完成
		case INIT_NEWS_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>==========\u52a0\u8f7d\u65b0\u95fb\u5217\u8868\u6570\u636e>>>>");
			// arg1 holds the generation the task captured when it was created. If a newer
			// first-page load has since raised loadGeneration, this page is stale and is dropped;
			// the newer load releases the pull when it finishes.
			if(msg.arg1 != loadGeneration){
				break;
			}
			// A first page replaces Temp and page only now, so a failed pull-down keeps both.
			starPlanNewsItemArrayListTemp.clear();
			page = 1;
			// msg.obj is the fresh ArrayList the task built from the response array, never the
			// response array itself.
			starPlanNewsItemArrayListTemp.addAll((ArrayList<StarPlanEditNews>) msg.obj);
				
			// 如果自动隐藏listview的底部布局
			if(starPlanNewsItemArrayListTemp != null && starPlanNewsItemArrayListTemp.size() < count){
				// 禁止上拉刷新
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				// 允许上拉刷新
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
			// 在集合第一个位置插入Separator
			StarPlanEditNews starPlanEditNewsTitle = new StarPlanEditNews();
			// The size test ran before this insert, so it counted only fetched items. The
			// separator has item type 0 and stays at index 0, because load-more results are
			// appended after it.
			starPlanEditNewsTitle.setItemType(0);
			starPlanNewsItemArrayListTemp.add(0,starPlanEditNewsTitle);
			
			// 最后将获取到的新一页的列表添加到整体集合中
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() != 0){
				// The list object given to the adapter in onViewCreated is emptied and refilled in
				// place, so it stays the same object.
				starPlanNewsItemArrayList.clear();
        	}
			// Example: 10 fetched items make Temp 11 entries long with the separator first, and
			// the shown list is rebuilt as those same 11 entries.
			for(int i = 0;i < starPlanNewsItemArrayListTemp.size();i++){
				starPlanNewsItemArrayList.add(starPlanNewsItemArrayListTemp.get(i));
			}
			
			// 更新列表的数据源
			mainPlanStarEditNewsPublishFragmentListAdapter.setSysTime(sysTime);
			mainPlanStarEditNewsPublishFragmentListAdapter.setStarPlanNewsItemArrayList(starPlanNewsItemArrayList);
			// Redraws the list from the refilled data; without it the old rows would stay on
			// screen.
			mainPlanStarEditNewsPublishFragmentListAdapter.notifyDataSetChanged();	
			
			// 将listview滚动到最顶部
			listView.setSelection(0);
			// 除去刷新的图标
			refreshImageView.clearAnimation(); // 停止动画
			// The spinner is only shown for first loads and retries; hiding it here also covers
			// the case where no spinner was running.
			refreshImageView.setVisibility(View.INVISIBLE);
			
			// 显示列表
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// 释放PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NEWS_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>=========\u66f4\u591a\u65b0\u95fb\u5217\u8868\u6570\u636e>>>>");
			if(msg.arg1 != loadGeneration){
				break;
			}
			// arg2 is the page number the task asked for. page is set only now, so a dropped or
			// failed load-more leaves it unchanged and the next pull-up asks for the same page
			// again.
			page = msg.arg2;
			// New items go after everything already in Temp, including the separator, so the shown
			// list is the separator followed by all pages in order.
			starPlanNewsItemArrayListTemp.addAll((ArrayList<StarPlanEditNews>) msg.obj);
			// Pull-up stays on after any non-empty page, even one shorter than count; only an
			// empty reply ends the additions, and that reply leaves the mode as it is.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			// 直接将获取到的新一页的列表添加到整体集合中
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() != 0){
				starPlanNewsItemArrayList.clear();
        	}
			for(int i = 0;i < starPlanNewsItemArrayListTemp.size();i++){
				starPlanNewsItemArrayList.add(starPlanNewsItemArrayListTemp.get(i));
			}
			
			// 更新列表的数据源
			mainPlanStarEditNewsPublishFragmentListAdapter.setStarPlanNewsItemArrayList(starPlanNewsItemArrayList);
			mainPlanStarEditNewsPublishFragmentListAdapter.notifyDataSetChanged();
			
			// 除去刷新的图标
			refreshImageView.clearAnimation(); // 停止动画
			refreshImageView.setVisibility(View.INVISIBLE);
						
			// 显示列表
			pullToRefreshListView.setVisibility(View.VISIBLE);
			
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>\u52a0\u8f7d\u66f4\u591a\u65f6\uff0c\u6ca1\u6709\u8fd4\u56de\u6570\u636e>>>>");
			// 更多列表，没有返回数据
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			// Mode is left as it was, so the user can pull up again and retry the same
			// page.
			break;
			
		// The shown list, Temp and page are untouched, because they are only replaced when a first
		// page actually arrives.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>\u4e0b\u62c9\u5237\u65b0\u65f6\uff0c\u6ca1\u6709\u8fd4\u56de\u6570\u636e>>>>");
			// 下拉刷新列表，没有返回数据
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			break;
			
		// As with other pull-down failures, the rows already loaded stay visible and only a toast
		// reports the problem.
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>\u4e0b\u62c9\u5237\u65b0\u65f6\uff0c\u7f51\u7edc\u5f02\u5e38>>>>");
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		
		// Sent both when checkNet fails before a pull-up and when the load-more request fails;
		// page stays where it was.
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>\u52a0\u8f7d\u66f4\u591a\u65f6\uff0c\u7f51\u7edc\u5f02\u5e38>>>>");
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_load_more_network_error));
			break;
			
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>\u52a0\u8f7d\u66f4\u591a\u65f6\uff0c\u8bf7\u6c42\u8d85\u65f6>>>>");
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
			
		// Sent both when checkNet fails before a pull-down and when the pull-down request fails
		// with a network code; the shown list is kept.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>\u4e0b\u62c9\u5237\u65b0\u65f6\uff0c\u7f51\u7edc\u5f02\u5e38>>>>");
			// 解除PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
			
		// Used when a first load or retry cannot reach the network. Pull-up is turned off and the
		// error layout is attached as the list's empty view; tapping its ll_error container starts
		// a retry. Rows already in the list are not cleared.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>\u521d\u59cb\u5316\u65f6\uff0c\u7f51\u7edc\u5f02\u5e38>>>>");

			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			// 更新列表的数据源
			mainPlanStarEditNewsPublishFragmentListAdapter.notifyDataSetChanged();
			// 释放PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			// 除去刷新的图标
			refreshImageView.clearAnimation(); // 停止动画
			refreshImageView.setVisibility(View.INVISIBLE);
			// 显示列表
			pullToRefreshListView.setVisibility(View.VISIBLE);
            break;
            
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>\u521d\u59cb\u5316\u65f6\uff0c\u8bf7\u6c42\u8d85\u65f6>>>>");
			//当有数据时，刷新超时，不再显示提示网络异常图释，而采用提示Toast消息,不影响现有数据的使用
			if(starPlanNewsItemArrayList != null && starPlanNewsItemArrayList.size() > 0){
				UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation(); // 停止动画
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}else{
				// With no rows to keep, the same tappable error layout as INIT_NETWORK_ERROR is
				// shown.
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				// 更新列表的数据源
				mainPlanStarEditNewsPublishFragmentListAdapter.notifyDataSetChanged();
				// 释放PullToRefreshBase对象锁定的列表
				pullToRefreshListView.onRefreshComplete();
				// 除去刷新的图标
				refreshImageView.clearAnimation(); // 停止动画
				refreshImageView.setVisibility(View.INVISIBLE);
				// 显示列表
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			break;
		
		// Also sent for a null or empty response and for exception code 10096 on a first load. It
		// uses its own drawable and text but the same tappable error layout.
		case INIT_NO_RESULT:		
			Logger.LOG(TAG, ">>>>\u521d\u59cb\u5316\u65f6\uff0c\u6ca1\u6709\u8fd4\u56de\u6570\u636e>>>>");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.edit_profile_publish_news_empty));
			// 更新列表的数据源
			mainPlanStarEditNewsPublishFragmentListAdapter.notifyDataSetChanged();
			// 释放PullToRefreshBase对象锁定的列表
			pullToRefreshListView.onRefreshComplete();
			// 除去刷新的图标
			refreshImageView.clearAnimation(); // 停止动画
			refreshImageView.setVisibility(View.INVISIBLE);
			// 显示列表
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case USER_UN_LOGIN:
			
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// context is the application context, not an activity, and starting an activity from
			// it needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// MainWelActivity receives its own FROM_USER_UN_LOGIN constant under the key "from".
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			
			break;
		case TOAST_MESSAGE:
			// Expects the text under the key "msg_data" in the message's data Bundle rather than
			// in obj.
			String toastMessage = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, toastMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * create an instance of MainPlanStarEditNewsListFragment
	 */
	public static MainPlanStarEditNewsListFragment newInstance()
	{
		return new MainPlanStarEditNewsListFragment();
	}
	
	/**
	 * The arguments set here are read in onViewCreated, where the "starid" entry chooses the star
	 * whose list is requested.
	 */
	public static MainPlanStarEditNewsListFragment newInstance(Bundle bundle)
	{
		MainPlanStarEditNewsListFragment mainPlanStarEditNewsPublishFragment = new MainPlanStarEditNewsListFragment();
		mainPlanStarEditNewsPublishFragment.setArguments(bundle);
		return mainPlanStarEditNewsPublishFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
	/**
	 * OnCreateView 实现自己的Layout Fragment 重载基本的类方法
	 * onCreate #onCreatView #onViewCreated #onDestroyView #onDestroy
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 实现自己的Layout
		return inflater.inflate(R.layout.main_fragment_tab_plan_edit_news_list_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		// Set first, since everything below and every load task reads it.
		context = getActivity().getApplicationContext();

		// Get Screen density
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// Width and height of the default display in pixels, handed with density to the adapter.
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		// Without arguments, starid keeps its current value, 0 on a fresh fragment.
		if(getArguments() != null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			starid = getArguments().getInt("starid");
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
		// 动画
		Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
        LinearInterpolator lin = new LinearInterpolator();  
        refreshAnim.setInterpolator(lin);  
        refreshImageView.startAnimation(refreshAnim);  
        // The list stays hidden behind the spinning refresh icon until the first result or error
        // message hides the icon and shows the list.
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);
        
		// Inflated detached, with no parent, once per view creation; the error branches of
		// doHandlerStuff attach it as the list's empty view.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
		emptyTextView = (TextView)emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView)emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 重新请求数据，需要重新显示刷新的动画
                Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
                LinearInterpolator lin = new LinearInterpolator();  
                refreshAnim.setInterpolator(lin);  
                refreshImageView.startAnimation(refreshAnim);  
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);
                // A retry does the same as the first load. Raising loadGeneration before the task
                // starts means a still-running older load is ignored when its page arrives.
                if(IdolUtil.checkNet(context)){

					// 首次加载数据将page重新赋值为1
					starPlanNewsItemArrayListTemp.clear();
					page = 1;
					loadGeneration++;
					currentMode = MODE_INIT_REFRESH;
					startInitNewsListDataTask(currentMode);
			
				}else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		// The transparent selector and cache hint and the null divider below keep the rows free of
		// list styling.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);  
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// The adapter gets the same starPlanNewsItemArrayList object that doHandlerStuff clears
		// and refills, plus the star id, sysTime and screen metrics.
		mainPlanStarEditNewsPublishFragmentListAdapter = new MainPlanStarEditNewsListFragmentListAdapter(context, starid, sysTime, starPlanNewsItemArrayList, density, deviceWidth, deviceHeight);
		listView.setAdapter(mainPlanStarEditNewsPublishFragmentListAdapter);
		
		// Both directions are allowed at first; a short first page then narrows the mode to
		// pull-down only.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Do work to refresh the list here.
            	// Do we have internet connection
                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
                if(IdolUtil.checkNet(context)){
					
					// 下拉刷新: Temp and page are reset when the new first page arrives
					loadGeneration++;
					// currentMode makes a failed pull-down report with the pull-down messages,
					// which keep the shown list instead of bringing up the error view.
					currentMode = MODE_PULL_DOWN_REFRESH;
					startInitNewsListDataTask(currentMode);
				}else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
            }

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				
				// There is no generation bump here: the load-more task captures the current
				// generation and page, and its result is dropped if a first-page load starts
				// before it returns.
				if(IdolUtil.checkNet(context)){
					startLoadMoreNewsListDataTask();
				}else {
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
        });

        // Add an end-of-list listener
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            	// Only logs; loading more starts from onPullUpToRefresh, not from reaching the end
            	// of the list.
            	Logger.LOG(context, ">>>>onLastItemVisible>>>>");
            }
        });
        
        pullToRefreshListView.setOnPullEventListener( new PullToRefreshBase.OnPullEventListener<ListView>() {
        	
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Only logs each pull state change; it has no effect on loading.
				Logger.LOG(TAG, ">>>>onPullEvent>>>>");
			}
        });
        
        // The first load passes MODE_INIT_REFRESH directly. Temp is emptied and page reset to 1
        // first, since a recreated view may find them holding the previous load.
        starPlanNewsItemArrayListTemp.clear();
        page = 1;
        loadGeneration++;
        // The generation is raised before the network check, so even the offline path below
        // invalidates any load left over from an earlier view.
        if(IdolUtil.checkNet(context)){
        	// 首次显示该Fragment,直接加载首屏数据
        	startInitNewsListDataTask(MODE_INIT_REFRESH);
        }else {
        	// No thread is started; the message alone shows the error view and hides the spinner.
        	handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	 
	/**
	 * initialize data and display the first page data
	 * 
	 */
	public void startInitNewsListDataTask(int mode) {
		// Each call starts a new thread and does not wait for any load already running; the
		// generation check in doHandlerStuff sorts out overlapping page results.
		Logger.LOG(context, ">>>>startInitNewsListDataTask>>>>>>>>>>>>>");
		InitNewsListDataTask initNewsListDataTask = new InitNewsListDataTask(mode);
		initNewsListDataTask.start();
	}
	
	/**
	 * listview refresh, get the next page data
	 * 
	 */
	public void startLoadMoreNewsListDataTask() {
		// Called only when checkNet succeeds on a pull-up; the new task fixes its target page at
		// construction.
		Logger.LOG(context, ">>>>startLoadMoreNewsListDataTask>>>>>>>>>>>>>");
		LoadMoreNewsListDataTask loadMoreNewsListDataTask = new LoadMoreNewsListDataTask();
		loadMoreNewsListDataTask.start();
	}
	
	/**
	 * 获取第一页的新闻列表数据线程
	 * 
	 *
	 */
	class InitNewsListDataTask extends Thread{

		/**
		 * Chooses which messages report an empty reply or a failure; a successful page sends the
		 * same INIT_NEWS_LIST_DATA_DONE in either mode.
		 */
		private int mode;
		/**
		 * Set when the task object is built on the caller's thread, so it holds the loadGeneration
		 * value raised just before startInitNewsListDataTask.
		 */
		private final int generation = loadGeneration;
		
		public InitNewsListDataTask(int mode) {
			this.mode = mode;
		}
		
		@Override
		public void run() {
			super.run();	
			// Channel id, IMEI and MAC are read on every run and sent with the request.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			Logger.LOG(TAG, ">>>>>page ==" + page);
			
			// Always asks for page 1 with count items; the page field is only logged here.
			StarPlanEditNewsListRequest starPlanEditNewsListRequest = new StarPlanEditNewsListRequest.Builder(channelId,imei,mac,starid,1,count).create();
			restHttpUtil.request(starPlanEditNewsListRequest, new ResponseListener<StarPlanEditNewsListResponse>() {
				@Override
				public void onComplete(StarPlanEditNewsListResponse response) {
					// A null response is handled the same way as an empty list.
					if(response != null){
						StarPlanEditNews[] starPlanEditNewsItemList = response.list;
						// sysTime is updated even when the list is empty, before any message is
						// posted.
						sysTime = response.sys_time;
						
						if(starPlanEditNewsItemList != null && starPlanEditNewsItemList.length > 0){
							ArrayList<StarPlanEditNews> starPlanEditNewsItemArrayList = new ArrayList<StarPlanEditNews>();
							for(int i = 0 ; i <starPlanEditNewsItemList.length;i++){
								starPlanEditNewsItemArrayList.add(starPlanEditNewsItemList[i]);
								// Results are handed to the UI thread, which appends them to Temp.
								// Temp therefore builds up page by page across load-more calls until
								// init, retry or pull-down clears it.
							}
							// The captured generation goes in arg1; the 0 in arg2 is not read for
							// this message.
							handler.obtainMessage(INIT_NEWS_LIST_DATA_DONE, generation, 0, starPlanEditNewsItemArrayList).sendToTarget();
						}else{
							// A mode other than the two constants is only logged, and no message
							// is sent.
							if(mode == MODE_INIT_REFRESH){
								handler.sendEmptyMessage(INIT_NO_RESULT);
							}else if(mode == MODE_PULL_DOWN_REFRESH){
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							}else{
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}else{
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
					}
				}
				
				@Override
				public void onRestException(RestException e) {
					// Codes map to message kinds the same way in both modes: 10094, 10097 and any
					// unlisted code to a network error, 10096 to no result, 10098 and 10099 to a
					// timeout, and 10115 to USER_UN_LOGIN.
					int exceptionCode = e.getCode();
					
					switch (exceptionCode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException \u7f51\u7edc\u4e0d\u53ef\u7528>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u9519\u8bef>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException \u7f51\u7edc\u9519\u8bef>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u8bf7\u6c42\u8d85\u65f6>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException \u7528\u6237\u6ca1\u6709\u767b\u9646>>>>");
						// This case ignores mode, so a first load and a pull-down both send
						// USER_UN_LOGIN.
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					default:
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					}
				}
			});
		}
	}
	
	/**
	 * 加载更多的新闻列表数据(获取新一页的新闻列表数据)线程
	 * 
	 *
	 */
	class LoadMoreNewsListDataTask extends Thread{

		/**
		 * Captured at construction, like nextPage; a first-page load that starts later raises
		 * loadGeneration and this task's page is then dropped.
		 */
		private final int generation = loadGeneration;
		/**
		 * Computed on the calling thread when the task is created: for example, page 3 gives
		 * nextPage 4, which is sent as the request page and returned in arg2.
		 */
		private final int nextPage = page + 1;

		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			// The next page is fixed when the task is created. With page 1 loaded, the first
			// pull-up asks for page 2. page advances only when that page arrives; only
			// init, retry and pull-down reset it to 1.
			
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			Logger.LOG(TAG, ">>>>>page ==" + page);
			
			// Uses the same count as first loads, so every page is asked for in the same size.
			StarPlanEditNewsListRequest starPlanEditNewsListRequest = new StarPlanEditNewsListRequest.Builder(channelId,imei,mac,starid,nextPage,count).create();
			restHttpUtil.request(starPlanEditNewsListRequest,new ResponseListener<StarPlanEditNewsListResponse>() {

				@Override
				public void onComplete(StarPlanEditNewsListResponse response) {
					if(response != null){
						StarPlanEditNews[] starPlanEditNewsItemList = response.list;
						// An empty or missing array sends LOAD_MORE_NO_RESULT, which only releases
						// the pull and leaves mode and page unchanged.
						if(starPlanEditNewsItemList != null && starPlanEditNewsItemList.length > 0){
							ArrayList<StarPlanEditNews> starPlanEditNewsItemArrayList = new ArrayList<StarPlanEditNews>();
							for(int i = 0 ; i <starPlanEditNewsItemList.length;i++){
								starPlanEditNewsItemArrayList.add(starPlanEditNewsItemList[i]);
							}
							// Unlike the first-page task, this one also returns the page it
							// requested, so doHandlerStuff can advance page only on success.
							handler.obtainMessage(LOAD_MORE_NEWS_LIST_DATA_DONE, generation, nextPage, starPlanEditNewsItemArrayList).sendToTarget();
						}else{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
					// The mapping matches the first-load task's, but only into load-more messages:
					// network error, no result, timeout, or USER_UN_LOGIN for 10115.
					int exceptionCode = e.getCode();
					
					switch (exceptionCode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException \u7f51\u7edc\u4e0d\u53ef\u7528>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u9519\u8bef>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException \u7f51\u7edc\u9519\u8bef>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException \u670d\u52a1\u5668\u8bf7\u6c42\u8d85\u65f6>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException \u7528\u6237\u6ca1\u6709\u767b\u9646>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					// Unlisted codes are reported as a load-more network error.
					default:
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					}
				}
			});
		}
	}
		
	/**
	 * Built with this fragment; its handleMessage is given the fragment together with each
	 * message.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanStarEditNewsListFragment>{
		
		  
		public myHandler(MainPlanStarEditNewsListFragment mainPlanStarEditNewsListFragment) {
			super(mainPlanStarEditNewsListFragment);
		}

		/**
		 * 处理
		 * @param mainPlanStarEditNewsListFragment
		 * @param msg
		 */
		@Override
		public void handleMessage(MainPlanStarEditNewsListFragment mainPlanStarEditNewsListFragment,Message msg)
	       {
			// All message handling happens in doHandlerStuff; this method only forwards.
			mainPlanStarEditNewsListFragment.doHandlerStuff(msg);
	    }      
	}
}
