/*
 * Shows a pull-to-refresh list of TV program entries fetched page by page from a REST request,
 * with a spinning image while the first load runs and a tappable error view when it fails. On view
 * creation it first shows any list cached in shared preferences, with a header row added, and when
 * the network is up starts a refresh over it; without a cache it fetches page 1 on a worker
 * thread. The worker threads InitQuanziDataListTask and LoadMoreQuanziDataListTask fill
 * quanziTvProgramTempArrayList and send a message code to handler. doHandlerStuff then copies that
 * list into the adapter's list and updates the views. The shared fields page and currentMode tell
 * the workers which page to ask for and which family of messages to send on failure.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.apis.v2.QuanziGetTvProgramRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvProgramResponse;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvProgramParamSharedPreference;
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

public class MainFragmentFoundTvProgram extends Fragment{
	
	private final static String TAG = "MainFragmentFoundTvProgram";
	
	/**
	 * Message codes sent from the worker callbacks to doHandlerStuff. Each value only has to
	 * differ from the others. The INIT, PULL_TO_REFRESH and LOAD_MORE prefixes select which of the
	 * three request paths finished or failed.
	 */
	private static final int INIT_QUANZI_TV_DATA_FINISH = 1041;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int LOAD_MORE_QUANZI_TV_DATA_FINISH = 1044;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int INIT_NO_RESULT = 1077;
	
	/**
	 * Sent when the server reports that the user is not logged in; doHandlerStuff answers it by
	 * opening the welcome screen.
	 */
	private static final int USER_UN_LOGIN = 17441;
	
	
	//模式
	private static final int MODE_INIT_REFRESH = 10;
	/**
	 * currentMode holds one of these two modes. The init worker reads it to choose whether a
	 * failure replaces the list with the error view (init) or only ends the pull gesture and shows
	 * a toast (pull-down).
	 */
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	
	
	/**
	 * Shared REST client obtained in onViewCreated; both workers send their requests through it.
	 */
	private RestHttpUtil restHttpUtil;
	
	/**
	 * Application context rather than the activity, set in onViewCreated and used for resources,
	 * preferences, toasts and request parameters.
	 */
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	private ImageManager imageManager;
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	
	
	private LinearLayout errorLinearLayout;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private View emptyView;
	
	// flag
	private int currentMode = MODE_INIT_REFRESH;
	private String offset;
	
	private int allcount;
	/**
	 * Page number sent with each request. Every full reload resets it to 1, and each load-more
	 * request raises it by one before sending; doHandlerStuff lowers it again when that request
	 * brings nothing or fails.
	 */
	private int page = 1;
	
	/**
	 * The list the adapter displays. After each successful load it is emptied and refilled from
	 * the temp list rather than appended to, so row 0 is the header only when the temp list starts
	 * with one.
	 */
	private ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>();
	/**
	 * Working list that the worker threads append fetched items to. A full reload clears it first,
	 * the init handler inserts a header row at index 0, and load-more results go after the rows
	 * already in it.
	 */
	private ArrayList<QuanziTvProgram> quanziTvProgramTempArrayList = new ArrayList<QuanziTvProgram>();
	
	
	/**
	 * Spinning image shown instead of the list while an initial or retry load runs. Each handler
	 * case that ends such a load stops its animation and makes the list visible again.
	 */
	private ImageView refreshImageView;
	
	/**
	 * Created with the fragment; messages sent to it from the worker callbacks arrive in
	 * doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Forwards each message to doHandlerStuff on the fragment passed to its constructor, which the
	 * WeakReferenceHandler base holds.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentFoundTvProgram> {  
		   
        public myHandler(MainFragmentFoundTvProgram mainFragmentQuanziTvProgram) {  
            super(mainFragmentQuanziTvProgram);  
        }  

		@Override
		public void handleMessage(MainFragmentFoundTvProgram mainFragmentQuanziTvProgram, Message msg) {
			mainFragmentQuanziTvProgram.doHandlerStuff(msg);
		}  
    }  
	
    /*
     * 处理handler消息
     */
    public void doHandlerStuff(Message msg){
        // Each case handles one outcome of a request. The initial-load cases also hide the spinner
        // and show the list, while the pull-down and load-more cases only end the pull gesture,
        // with a toast for network and timeout errors.
        switch (msg.what) {
        case INIT_QUANZI_TV_DATA_FINISH:
            {
            	Logger.LOG(TAG, ">>>>++++++++++初始化数据完成>>>>");
            	
            	// A header row with item type 0 goes in front of the fetched items, which the
            	// worker marked as type 1. With 3 fetched items the temp list becomes the header
            	// plus 3, and the displayed list ends with 4 rows.
            	QuanziTvProgram listItemHeadBean = new QuanziTvProgram();
            	listItemHeadBean.setItemType(0);
            	quanziTvProgramTempArrayList.add(0, listItemHeadBean);
            	
            	// The displayed list is emptied and refilled with the same objects instead of
            	// being replaced, so the adapter keeps the list instance it was built over.
            	if(quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() != 0){
            		quanziTvProgramArrayList.clear();
            	}
            	
            	for(int t = 0; t < quanziTvProgramTempArrayList.size(); t++){
            		quanziTvProgramArrayList.add(quanziTvProgramTempArrayList.get(t));
            	}
            	
            	mainFragmentQuanziTvProgramAdapter.setQuanziTvProgramArrayList(quanziTvProgramArrayList);
            	mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
            	
            	refreshImageView.clearAnimation();
            	refreshImageView.setVisibility(View.INVISIBLE);
            	pullToRefreshListView.setVisibility(View.VISIBLE);
            	
    	        pullToRefreshListView.onRefreshComplete();
            }
            break;   
        case INIT_NETWORK_ERROR:
            {
            	Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
            	// On a failed initial load the list shows emptyView, with an image and text for
            	// the kind of failure. Tapping its layout retries through the listener set in
            	// onViewCreated, and pulling from the top is kept on so a pull-down can also
            	// retry.
            	pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            	pullToRefreshListView.setEmptyView(emptyView);
            	imageManager.cacheResourceImage(new ImageWrapper(emptyImageView) , R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                
                refreshImageView.clearAnimation();
            	refreshImageView.setVisibility(View.INVISIBLE);
            	pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            break;
        // Same empty-view handling as the network error, but with the data-error image and
        // message. It covers an empty page, a null response, a login failure, a server error and
        // any unlisted error code.
        case INIT_NO_RESULT:
            {
            	Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
            	pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            	pullToRefreshListView.setEmptyView(emptyView);
            	imageManager.cacheResourceImage(new ImageWrapper(emptyImageView) , R.drawable.idol_access_data_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
                mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                
                refreshImageView.clearAnimation();
            	refreshImageView.setVisibility(View.INVISIBLE);
            	pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            break;
        // Timeout variant of the empty view, with the network-error image and the click-to-retry
        // timeout string.
        case INIT_TIMEOUT_ERROR:
            {
            	Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
            	pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            	pullToRefreshListView.setEmptyView(emptyView);
            	imageManager.cacheResourceImage(new ImageWrapper(emptyImageView) , R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
                mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                
                refreshImageView.clearAnimation();
            	refreshImageView.setVisibility(View.INVISIBLE);
            	pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            break;
        // Pull-down failures keep the rows already shown and only end the gesture.
        case PULL_TO_REFRESH_NO_RESULT:
            {
            	Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
            	pullToRefreshListView.onRefreshComplete();
            }
            break;
        case ON_REFRESH_NETWORK_ERROR:
            {
            	Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
            	pullToRefreshListView.onRefreshComplete();
            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
            }
            break;
        case PULL_TO_REFRESH_TIMEOUT_ERROR:
            {
            	Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
            	pullToRefreshListView.onRefreshComplete();
            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            }
            break;
        // A load-more result replaces the displayed rows with the whole temp list, which already
        // holds the header, the earlier pages and the new page, so no row is added twice.
        case LOAD_MORE_QUANZI_TV_DATA_FINISH:
            {
            	Logger.LOG(context, ">>>>++++++++++加载更多数据完成>>>>");
            	
            	if(quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() != 0){
            		quanziTvProgramArrayList.clear();
            	}
            	
            	for(int t = 0; t < quanziTvProgramTempArrayList.size(); t++){
            		quanziTvProgramArrayList.add(quanziTvProgramTempArrayList.get(t));
            	}
            	
            	mainFragmentQuanziTvProgramAdapter.setQuanziTvProgramArrayList(quanziTvProgramArrayList);
            	mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
            	
            	refreshImageView.clearAnimation();
            	refreshImageView.setVisibility(View.INVISIBLE);
            	pullToRefreshListView.setVisibility(View.VISIBLE);
            	
            	pullToRefreshListView.onRefreshComplete();
            }
            break;
        // Undoes the page++ done by the load-more worker. For example, a failed request for page 2
        // puts page back to 1, so the next pull-up asks for page 2 again.
        case LOAD_MORE_NO_RESULT:
            {
            	Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
            	page--;
            	pullToRefreshListView.onRefreshComplete();
            }
            break;
        case LOAD_MORE_NETWORK_ERROR:
            {
            	Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
            	page--;
            	pullToRefreshListView.onRefreshComplete();
            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
            }
            break;
        case LOAD_MORE_TIMEOUT_ERROR:
            {
            	Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
            	page--;
            	pullToRefreshListView.onRefreshComplete();
            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            }
            break;
        // Opens MainWelActivity with the un-login origin in its extras. FLAG_ACTIVITY_NEW_TASK is
        // needed because context is the application context, not an activity.
        case USER_UN_LOGIN:
            {
                Intent intent = new Intent();
                intent.setClass(context, MainWelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            break;
        }
    }
    
    /*
     *Adapter 
     */
    private MainFragmentFoundTvProgramAdapter mainFragmentQuanziTvProgramAdapter;
    
	/**
	 * Factory for the fragment; the overload below also stores args as the fragment's arguments
	 * bundle.
	 */
	public static MainFragmentFoundTvProgram newInstance() {
		return new MainFragmentFoundTvProgram();
	}
	
	public static MainFragmentFoundTvProgram newInstance(Bundle args) {
		MainFragmentFoundTvProgram f = new MainFragmentFoundTvProgram();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_quanzi_tv_program, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		 
		// The application context outlives the activity, and it is kept for resources, preferences
		// and the workers' request parameters.
		context =  getActivity().getApplicationContext();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		DisplayMetrics dm = new DisplayMetrics(); 
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
        density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		// Starts the spinner at constant speed and hides the list until the first load, whether
		// from cache or network, is shown.
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    	refreshImageView.startAnimation(operatingAnim);
    	
    	pullToRefreshListView.setVisibility(View.INVISIBLE);
    	refreshImageView.setVisibility(View.VISIBLE);
    	
    	
		// The error view is inflated once and given to the list as its empty view only when an
		// initial load fails; doHandlerStuff sets its text and image for each failure.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
        
        // Retry from the error view. It shows the spinner again and restarts a full load from page
        // 1 in init mode. When checkNet fails it sends the network error at once instead, which
        // brings the error view back.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		        LinearInterpolator lin = new LinearInterpolator();
		        operatingAnim.setInterpolator(lin);
		    	refreshImageView.startAnimation(operatingAnim);
		    	refreshImageView.setVisibility(View.VISIBLE);
		    	pullToRefreshListView.setVisibility(View.INVISIBLE);
		    	
				if(IdolUtil.checkNet(context)){
					if(quanziTvProgramTempArrayList != null && quanziTvProgramTempArrayList.size() > 0){
						quanziTvProgramTempArrayList.clear();
                    }
					page = 1;
					currentMode = MODE_INIT_REFRESH;
					startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		// The list is drawn with no divider and with a transparent selector and cache colour hint.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0x00000000));
		
		// The adapter is built over quanziTvProgramArrayList, the same instance that
		// doHandlerStuff later refills.
		mainFragmentQuanziTvProgramAdapter = new MainFragmentFoundTvProgramAdapter(context, quanziTvProgramArrayList);
		listView.setAdapter(mainFragmentQuanziTvProgramAdapter);

		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Sets the adapter's busy flag while the user drags or flings. When scrolling
				// stops it clears the flag and redraws the rows.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentQuanziTvProgramAdapter.setBusy(false);
					mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentQuanziTvProgramAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				    mainFragmentQuanziTvProgramAdapter.setBusy(true);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only logs the scroll position; new pages are requested by the pull-up gesture,
				// not by scrolling.
				Logger.LOG(TAG, ">>>>>>>===========visibleItemCount =="+visibleItemCount);
				Logger.LOG(TAG, ">>>>>>>===========firstVisibleItem =="+firstVisibleItem);
				Logger.LOG(TAG, ">>>>>>>===========totalItemCount =="+totalItemCount);

			}
			
		});
		
        // Pulling from the top is the mode set here, and the same mode is set again in the cached
        // path and in each init error case.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置刷新模式
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					if(quanziTvProgramTempArrayList != null && quanziTvProgramTempArrayList.size() > 0){
						quanziTvProgramTempArrayList.clear();
                    }
					page = 1;
					currentMode = MODE_PULL_DOWN_REFRESH;
					startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					startLoadMoreQuanziDataListTask();
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
        });
		
		// Reaching the last item and other pull events are only logged or ignored.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
			}
		});
		
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }
			
        });
		
		// Cached path: reads back the list saved by the last successful initial load from shared
		// preferences.
		boolean cacheDataFinish = false;
		
		// This local shadows the temp-list field, so the cached rows go only into the displayed
		// list. The field stays empty until a network load fills it.
		ArrayList<QuanziTvProgram> quanziTvProgramTempArrayList = QuanziTvProgramParamSharedPreference.getInstance().getQuanziTvProgramItemArrayList(context);
		if(quanziTvProgramTempArrayList != null && quanziTvProgramTempArrayList.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===quanziTvProgramTempArrayList =="+quanziTvProgramTempArrayList);
			cacheDataFinish = true;
		}else{
			Logger.LOG(TAG, ">>>>>>>===quanziTvProgramTempArrayList == null>>>>>>>");
		}
		
		if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// The cached list gets its own type-0 header row, matching what the init handler adds
			// for network data.
			QuanziTvProgram temp = new QuanziTvProgram();
			temp.setItemType(0);
			quanziTvProgramTempArrayList.add(0, temp);
			
			if(quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() != 0){
				quanziTvProgramArrayList.clear();
        	}
			
			for(int q = 0; q < quanziTvProgramTempArrayList.size(); q++){
				quanziTvProgramArrayList.add(quanziTvProgramTempArrayList.get(q));
        	}
			
        	mainFragmentQuanziTvProgramAdapter.setQuanziTvProgramArrayList(quanziTvProgramArrayList);
        	mainFragmentQuanziTvProgramAdapter.notifyDataSetChanged();
			
        	
        	refreshImageView.clearAnimation();
        	refreshImageView.setVisibility(View.INVISIBLE);
        	pullToRefreshListView.setVisibility(View.VISIBLE);
        	
        	pullToRefreshListView.onRefreshComplete();
        	
        	// With network, the list is scrolled to the top and, after 100 ms, put into the
        	// refreshing state without scrolling. In this pull-to-refresh library that calls the
        	// refresh listener, so onPullDownToRefresh fetches page 1 while the cached rows stay
        	// visible.
        	if(IdolUtil.checkNet(context)){
        		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        		listView.setSelection(0);
        		handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pullToRefreshListView.setRefreshing(false);
					}
				}, 100);
			}
        	
        	
		}else{
			// No cache: fetch page 1 in init mode, or show the network-error view straight away.
			if(IdolUtil.checkNet(context)){
				startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
			}else{
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
	}

	/**
	 * 类说明 启动初始化数据线程
	 */
	public void startInitQuanziDataListTask(int taskId) {
		// Runs the initial-load request on a new thread so the network call is kept off the
		// caller's thread; results come back as messages to handler.
		Logger.LOG(TAG, ">>>>++++++startInitQuanziDataListTask>>>>>>>>>>>>>");
		//创建一个新的任务
        InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(taskId);
        //启动线程执行
        initQuanziDataListTask.start();
	}
	
	/**
	 * 类说明 启动加载更多数据线程
	 */
	public void startLoadMoreQuanziDataListTask() {
		// Runs the next-page request on a new thread; its results also come back as messages to
		// handler.
		Logger.LOG(TAG, ">>>>++++++startLoadMoreQuanziDataListTask>>>>>>>>>>>>>");
		//创建一个新的任务
        LoadMoreQuanziDataListTask loadMoreQuanziDataListTask = new LoadMoreQuanziDataListTask();
        //启动线程执行
        loadMoreQuanziDataListTask.start();
	}
	
	/**
	 * 任务一：从Rest 获取数据
	 */
	class InitQuanziDataListTask extends Thread{
		
		private int taskId;
		
		public int getTaskId() {
			return taskId;
		}

		public void setTaskId(int taskId) {
			this.taskId = taskId;
		}

		public InitQuanziDataListTask(int taskId) {
			this.taskId = taskId;
		}
		
		@Override
		public void run() {
			super.run();
			
			// The channel, installation and device identifiers from IdolUtil go into every request
			// together with the current page.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
    		String installationId = IdolUtil.getIMEI(context.getApplicationContext());
    		String deviceId = IdolUtil.getMac(context.getApplicationContext());
			
			//构造请求参数
    		QuanziGetTvProgramRequest quanziGetTvProgramRequest = new QuanziGetTvProgramRequest.Builder(channelId, installationId, deviceId, page).create();
    		
    		//得到返回对象
			restHttpUtil.request(quanziGetTvProgramRequest, new ResponseListener<QuanziGetTvProgramResponse>(){

                @Override
                public void onComplete(QuanziGetTvProgramResponse response) {
                	// A null response, or one with no items, counts as no result. The init-mode
                	// message shows the error view, and the pull-down one only ends the gesture.
                	if(response != null){
                		Logger.LOG(TAG, ">>>>>>++++++QuanziGetTvProgramResponse != null");
                		QuanziTvProgram[] quanziTvProgramItemList = response.list;//获取数据
                		allcount  = response.allcount;//获取更新时可能的总条目数
                		if(quanziTvProgramItemList != null && quanziTvProgramItemList.length > 0){
                			ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>(); 
                			
                			// Fetched items are appended to the shared temp list, which callers
                			// cleared beforehand, so after this loop it holds only this page.
                			for(int i = 0; i < quanziTvProgramItemList.length; i++){
                				QuanziTvProgram temp = quanziTvProgramItemList[i];
                				quanziTvProgramArrayList.add(temp);
                				quanziTvProgramTempArrayList.add(temp);
                			}
                			
                			// Each fetched item is given item type 1 whatever its position, which
                			// sets it apart from the type-0 header row; the rest of the loop only
                			// logs the item's fields.
                			for(int i = 0; i < quanziTvProgramItemList.length; i++){
                				QuanziTvProgram bean = quanziTvProgramItemList[i];
                				if(i == 0){
                					bean.setItemType(1);
                				}else if(i == (quanziTvProgramItemList.length - 1)){
                					bean.setItemType(1);
                				}else{
                					bean.setItemType(1);
                				}
                				
                				String _id =  bean.get_id();
        						String tvid =  bean.getTvid();
        						String title =  bean.getTitle();
        						String day =  bean.getDay();
        						String time_desc =  bean.getTime_desc();
        						String logo =  bean.getLogo();
        						String url_source =  bean.getUrl_source();
        						
        						QuanziTv quanziTv = bean.getTvstation();
        						
        						Logger.LOG(TAG, ">>>>>>>>++++ _id =="+_id);
        						Logger.LOG(TAG, ">>>>>>>>++++ tvid =="+tvid);
        						Logger.LOG(TAG, ">>>>>>>>++++ title =="+title);
        						Logger.LOG(TAG, ">>>>>>>>++++ day =="+day);
        						Logger.LOG(TAG, ">>>>>>>>++++ time_desc =="+time_desc);
        						Logger.LOG(TAG, ">>>>>>>>++++ logo =="+logo);
        						Logger.LOG(TAG, ">>>>>>>>++++ url_source =="+url_source);
        						Logger.LOG(TAG, ">>>>>>>>++++ quanziTv =="+quanziTv);

                				
                			}
                			
                			// The temp list goes to the preference store before the FINISH message
                			// is sent, so at this point it holds only fetched items. The handler
                			// inserts the header afterwards, and the cached path adds its own
                			// header when reading the list back.
                			QuanziTvProgramParamSharedPreference.getInstance().setQuanziTvProgramItemArrayList(context, quanziTvProgramTempArrayList);
                			handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_FINISH);
                			
                		}else{
                			switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_NO_RESULT);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                				}
                				break;
                			}
                		}
                	}else{
                		Logger.LOG(TAG, ">>>>>>QuanziGetTvProgramResponse == null");
                		switch (currentMode) {
                		case MODE_INIT_REFRESH:
                			{
                				handler.sendEmptyMessage(INIT_NO_RESULT);
                			}
                			break;
                		case MODE_PULL_DOWN_REFRESH:
                			{
                				handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                			}
                			break;
                		}
                	}
                }

                @Override
                public void onRestException(RestException re) {
                	// Maps the RestException code to a message for the current mode. The two
                	// network codes give network errors and the two timeout codes give timeout
                	// errors. Not logged in gives USER_UN_LOGIN, and login failure, server error
                	// and any other code give no-result messages.
                	int errorcode = re.getCode();
            		switch(errorcode) {  
            		//客户端错误
            		case 10115://用户没有登陆
            			{
            				Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
            				handler.sendEmptyMessage(USER_UN_LOGIN);
            			}
            			break;
            		case 10114://登陆失败
            			{
            				Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
            				handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
            			}
            			break;
            		//网络错误
            		case 10094://网络不可用
            			{
            				Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
            				switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                				}
                				break;
                			}
            			}
            			break;
            		case 10096://服务器错误
            			{
            				Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
            				switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_NO_RESULT);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                				}
                				break;
                			}
            			}
            			break;
            		case 10097://网络错误
            			{
            				Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
            				switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                				}
                				break;
                			}
            			}
            			break;
            		case 10098://服务器响应超时
            			{
            				Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");
            				switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                				}
                				break;
                			}
            			}
            			break;
            		case 10099://服务器请求超时
            			{
            				Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");
            				switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                				}
                				break;
                			}
            			}
            			break;
            		default:
            			{
                			switch (currentMode) {
                			case MODE_INIT_REFRESH:
                				{
                					handler.sendEmptyMessage(INIT_NO_RESULT);
                				}
                				break;
                			case MODE_PULL_DOWN_REFRESH:
                				{
                					handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                				}
                				break;
                			}
            			}
            			break;
            		}  
                }
            });
			
		}
	}
	
	/**
	 * 任务二：分页加载更多数据
	 */
	class LoadMoreQuanziDataListTask extends Thread{
		
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
    		String installationId = IdolUtil.getIMEI(context.getApplicationContext());
    		String deviceId = IdolUtil.getMac(context.getApplicationContext());
			
			//构造请求参数
			page++;
    		QuanziGetTvProgramRequest quanziGetTvProgramRequest = new QuanziGetTvProgramRequest.Builder(channelId, installationId, deviceId, page).create();
			
    		//得到返回对象
			restHttpUtil.request(quanziGetTvProgramRequest, new ResponseListener<QuanziGetTvProgramResponse>(){

                @Override
                public void onComplete(QuanziGetTvProgramResponse response) {
                	if(response != null){
                		Logger.LOG(TAG, ">>>>>>QuanziGetTvProgramResponse != null");
                		QuanziTvProgram[] quanziTvProgramItemList = response.list;//获取数据
                		allcount  = response.allcount;//获取更新时可能的总条目数
                		// New items are appended after the rows already in the temp list, that is
                		// after the header and the earlier pages.
                		if(quanziTvProgramItemList != null && quanziTvProgramItemList.length > 0){
                			ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>(); 
                			for(int i = 0; i < quanziTvProgramItemList.length; i++){
                				QuanziTvProgram temp = quanziTvProgramItemList[i];
                				quanziTvProgramArrayList.add(temp);
                				quanziTvProgramTempArrayList.add(temp);
                			}
                		}
                		
                		// Marks the last row of the temp list as type 1; when the page had items,
                		// that row is the last fetched item.
                		quanziTvProgramTempArrayList.get(quanziTvProgramTempArrayList.size() - 1).setItemType(1);
                		
                		// Same type marking and field logging as in the init worker, applied here
                		// to the new page only.
                		for(int i = 0; i < quanziTvProgramItemList.length; i++){
            				QuanziTvProgram bean = quanziTvProgramItemList[i];
            				if(quanziTvProgramItemList.length == 1){
            					bean.setItemType(1);
            				}else if(i == (quanziTvProgramItemList.length - 1)){
            					bean.setItemType(1);
            				}else{
            					bean.setItemType(1);
            				}
            				
            				String _id =  bean.get_id();
    						String tvid =  bean.getTvid();
    						String title =  bean.getTitle();
    						String day =  bean.getDay();
    						String time_desc =  bean.getTime_desc();
    						String logo =  bean.getLogo();
    						String url_source =  bean.getUrl_source();
    						
    						QuanziTv quanziTv = bean.getTvstation();
    						
    						Logger.LOG(TAG, ">>>>>>>>++++ _id =="+_id);
    						Logger.LOG(TAG, ">>>>>>>>++++ tvid =="+tvid);
    						Logger.LOG(TAG, ">>>>>>>>++++ title =="+title);
    						Logger.LOG(TAG, ">>>>>>>>++++ day =="+day);
    						Logger.LOG(TAG, ">>>>>>>>++++ time_desc =="+time_desc);
    						Logger.LOG(TAG, ">>>>>>>>++++ logo =="+logo);
    						Logger.LOG(TAG, ">>>>>>>>++++ url_source =="+url_source);
    						Logger.LOG(TAG, ">>>>>>>>++++ quanziTv =="+quanziTv);
            			}
                		
                		// A non-null response is reported as finished even when its list was
                		// empty; the handler then redraws the unchanged temp list.
                		handler.sendEmptyMessage(LOAD_MORE_QUANZI_TV_DATA_FINISH);
                	}else{
                		handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                	}
                }

                @Override
                public void onRestException(RestException re) {
                	// Load-more errors map to the three LOAD_MORE messages, and each of them
                	// lowers page again. Not logged in opens the welcome screen instead, and
                	// unknown codes count as network errors.
                	int exceptionCode = re.getCode();
            		switch(exceptionCode) {  
            		//客户端错误
            		case 10115://用户没有登陆
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 用户没有登陆>>>>");
            				handler.sendEmptyMessage(USER_UN_LOGIN);
            			}
            			break;
            		//网络错误
            		case 10094://网络不可用
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 网络不可用>>>>");
            				handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
            			}
            			break;
            		case 10096://服务器错误
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 服务器错误>>>>");
            				handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
            			}
            			break;
            		case 10097://网络错误
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 网络错误>>>>");
            				handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
            			}
            			break;
            		case 10098://服务器响应超时
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 服务器响应超时>>>>");
            				handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
            			}
            			break;
            		case 10099://服务器请求超时
            			{
            				Logger.LOG(TAG, ">>>>++++++RestException 服务器请求超时>>>>");
            				handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
            			}
            			break;
            		default:
            			{
            				handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
            			}
            			break;
            		}  
                }
            });
			
		}
	}
	
}
