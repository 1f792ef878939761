package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.NotificationListInteractivewithTypeRequest;
import com.ixrivex.android.apis.NotificationListInteractivewithTypeResponse;
import com.ixrivex.android.apis.bean.GetUserPraiseListItem;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.api.NotificationReviewDataParamSharedPreference;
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

public class MainNoticeFragmentInteractiveReview extends Fragment {

	private static final String TAG = "MainNoticeFragmentInteractiveReview";
	
	private Context context;
	
	private String sysTime;
	private int unread;
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MainNoticeFragmentInteractiveReviewListAdapter mainFragmentNoticeListAdapter;
	
	private RestHttpUtil restHttpUtil;
	private ImageManager imageManager;

    
    private View emptyView;
    private LinearLayout errorLinearLayout;
	private ImageView refreshImageView;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	
	private NoticeInteractiveReceiver noticeInteractiveReceiver;
	
	
	
	
	public static final int TOAST_MESSAGE                                     = 1881;

	private static final int INIT_NOTIFICATION_LIST_DATA_DONE                 = 0;
	private static final int LOAD_MORE_NOTIFICATION_LIST_DATA_DONE            = 1;
	

	
	private static final int ON_REFRESH_NETWORK_ERROR                         = 1047;
	private static final int LOAD_MORE_NETWORK_ERROR                          = 1087;
	private static final int INIT_NETWORK_ERROR                               = 1014;
	

	private static final int PULL_TO_REFRESH_NO_RESULT                        = 1037;
	private static final int LOAD_MORE_NO_RESULT                              = 1008;
	private static final int INIT_NO_RESULT                                   = 1077;
	
	
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR                    = 1068;
	private static final int LOAD_MORE_TIMEOUT_ERROR                          = 1069;
	private static final int INIT_TIMEOUT_ERROR                               = 1089;

	private static final int USER_UN_LOGIN                                    = 14;
	
	
	
	
	private static final int MODE_INIT_REFRESH                                = 10;
	private static final  int MODE_PULL_DOWN_REFRESH                          = 11;

	
	private int currentMode = MODE_INIT_REFRESH;
    private boolean refreshFrominit = true;
    
    private String offset = null;
    private int page = 1;
    
    
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    
    
    
    
    
    
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayList=new ArrayList<NotificationListInteractivewithType>();
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp=new ArrayList<NotificationListInteractivewithType>();

	


	public MainNoticeFragmentInteractiveReview() {
		
	}
	
	private static class myHandler extends WeakReferenceHandler<MainNoticeFragmentInteractiveReview> {

		public myHandler(MainNoticeFragmentInteractiveReview reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainNoticeFragmentInteractiveReview reference, Message msg) {
			reference.doHandlerStuff(msg);
		}

	}
	
	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_NOTIFICATION_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++评论通知列表数据>>>>");
			if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		
			if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
				notificationItemArrayList.clear();
			}
			
			for(int i = 0; i < notificationItemArrayListTemp.size(); i++){
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			mainFragmentNoticeListAdapter.setSysTime(sysTime);
			mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			listView.setSelection(0);
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			
		    if(refreshFrominit){
				Logger.LOG(TAG, ">>>>>>>>++++++初始化下拉刷新数据>>>>>>");
				refreshFrominit = false;

			}else{
				Logger.LOG(TAG, ">>>>>>>>++++++非初始化下拉刷新数据>>>>>>");
				if(currentMode == MODE_PULL_DOWN_REFRESH){
					Logger.LOG(TAG, ">>>>当前为下拉刷新模式>>>>>");
					int unread = NotificationParam.getInstance().getNotificationinteractiveReviewUnread(context);
					int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
					NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread - unread < 0?0:totalUnread - unread);
					NotificationParam.getInstance().setNotificationinteractiveReviewUnread(context, 0);
					Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
	    			intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_review");
	    			context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
					
				}else{
					Logger.LOG(TAG, ">>>>>>当前非下拉刷新模式>>>>>>>>");
				}
				
			}
		    
		    Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
			intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabHomepageNoticeStateBroadcast);
			
			
			Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
			intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabsquareNoticeStateBroadcast);
			
			
			
			Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
			intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabFoundNoticeStateBroadcast);
			
			
			Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
			intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabMessageNoticeStateBroadcast);
			
			
			Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
			intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabPersonalNoticeStateBroadcast);
			
			break;
		case LOAD_MORE_NOTIFICATION_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>更多评论通知列表数据>>>>");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			for(int i = (page -1)*10; i < notificationItemArrayListTemp.size(); i++){
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			mainFragmentNoticeListAdapter.setSysTime(sysTime);
			mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
            
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
	        pullToRefreshListView.onRefreshComplete();
	        UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
	        pullToRefreshListView.onRefreshComplete();
	        
            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			break;
		case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
	        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);

	        imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),  R.drawable.idol_network_error);
	        emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
	        
	        
	        
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);

	        imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),  R.drawable.idol_access_data_error);
	        emptyTextView.setText("还没有收到评论哦~");
	        
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case USER_UN_LOGIN:
			Intent tologinIntent = new Intent();
        	tologinIntent.setClass(context, MainWelActivity.class);
        	tologinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	Bundle toLoginBundle = new Bundle();
        	toLoginBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
        	tologinIntent.putExtras(toLoginBundle);
        	context.startActivity(tologinIntent);
			break;
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
			if(notificationItemArrayList != null && notificationItemArrayList.size() > 0){
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
				return;
			}
			
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);

	        imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),  R.drawable.idol_network_error);
	        emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
	        
	        
	        
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
            
        	break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
	        pullToRefreshListView.onRefreshComplete();
	        UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
	        pullToRefreshListView.onRefreshComplete();
	        UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
        case TOAST_MESSAGE:
			String toast = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, toast);
			break;
		}
	}
	


	public static MainNoticeFragmentInteractiveReview newInstance(Bundle args) {
		MainNoticeFragmentInteractiveReview fragment = new MainNoticeFragmentInteractiveReview();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_notice_interactive_review, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
	    
	    deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		imageManager = IdolApplication.getImageLoader();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		
		
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);

		pullToRefreshListView.setVisibility(View.INVISIBLE);

		
		
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);

		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView)emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.refresh_anim);
				LinearInterpolator lir = new LinearInterpolator();
				animation.setInterpolator(lir);
				refreshImageView.startAnimation(animation);
				refreshImageView.setVisibility(View.VISIBLE);

				pullToRefreshListView.setVisibility(View.INVISIBLE);
				if(IdolUtil.checkNet(context)){
		         
		       		notificationItemArrayListTemp.clear();
		       		page = 1;
		       		offset = null;
		       		currentMode = MODE_INIT_REFRESH;
		       		startInitNotificationListDataTask(MODE_INIT_REFRESH);
			 	}else{
			 		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			    }
			}
		});
		
		
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		mainFragmentNoticeListAdapter = new MainNoticeFragmentInteractiveReviewListAdapter(context, notificationItemArrayList,sysTime , density, deviceWidth, deviceHeight);
		listView.setAdapter(mainFragmentNoticeListAdapter);
		
		
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentNoticeListAdapter.setBusy(false);
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				}
			}
		});
		
		
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
			            
			           	notificationItemArrayListTemp.clear();
			           	page = 1;
			           	offset = null;
				        currentMode = MODE_PULL_DOWN_REFRESH;
			           	startInitNotificationListDataTask(MODE_PULL_DOWN_REFRESH);
								
				 }else{
					 handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				 }
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					startLoadMoreNotificationListDataTask();
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>++++++onLastItemVisible>>>>");

			}
		});
	    
	    pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			 @Override
			 public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,PullToRefreshBase.Mode direction) {
				 Logger.LOG(TAG, ">>>>++++++onPullEvent>>>>");
			 }
		 });
		
		IntentFilter noticeInteractiveIntentFilter = new IntentFilter();
		noticeInteractiveIntentFilter.addAction("notice_interactive_review_content_update");
	    
		noticeInteractiveReceiver = new NoticeInteractiveReceiver();
		context.registerReceiver(noticeInteractiveReceiver, noticeInteractiveIntentFilter); 
		
		ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp = NotificationReviewDataParamSharedPreference.getInstance().getNotificationListItemArrayList(context);
		String sysTime = NotificationReviewDataParamSharedPreference.getInstance().getSystemTime(context);
		
		boolean cacheDataFinish = false;
		
		if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp =="+notificationItemArrayListTemp);
			for(int i = 0; i < notificationItemArrayListTemp.size(); i++){
				notificationItemArrayListTemp.get(i).setMsgstate("1");
			}
			this.notificationItemArrayListTemp.clear();
			this.notificationItemArrayListTemp.addAll(notificationItemArrayListTemp);
			cacheDataFinish = true;
		}else{
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp == null>>>>>>>");
			cacheDataFinish = false;
		}
		
		if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
		
			if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
				notificationItemArrayList.clear();
			}
			
			for(int i = 0; i < notificationItemArrayListTemp.size(); i++){
				notificationItemArrayList.add(notificationItemArrayListTemp.get(i));
			}
			mainFragmentNoticeListAdapter.setSysTime(sysTime);
			mainFragmentNoticeListAdapter.setNotificationItemArrayList(notificationItemArrayList);
			mainFragmentNoticeListAdapter.notifyDataSetChanged();
			listView.setSelection(0);
			
			refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            
            pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			
		  
			if(currentMode == MODE_PULL_DOWN_REFRESH){
				Logger.LOG(TAG, ">>>>当前为下拉刷新模式>>>>>");
				int unread = NotificationParam.getInstance().getNotificationinteractiveReviewUnread(context);
				int totalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
				NotificationParam.getInstance().setNotificationTotalUnread(context, totalUnread - unread < 0?0:totalUnread - unread);
				NotificationParam.getInstance().setNotificationinteractiveReviewUnread(context, 0);
				Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
    			intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_review");
    			context.sendBroadcast(intentBroadcastUpdateFragmentNoticeUnread);
				
			}else{
				Logger.LOG(TAG, ">>>>>>当前非下拉刷新模式>>>>>>>>");
			}
			
		    
		    Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
			intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabHomepageNoticeStateBroadcast);
			
			
			Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
			intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabsquareNoticeStateBroadcast);
			
			
			Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
			intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabFoundNoticeStateBroadcast);
			
			
			Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
			intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabMessageNoticeStateBroadcast);
			
			
			Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
			intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
			context.sendBroadcast(intentMainTabPersonalNoticeStateBroadcast);
			
			if(IdolUtil.checkNet(context)){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listView.setSelection(0);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView
						.setRefreshing(false);
					}
				}, 100);
			}
			  
		}else{
			
			if(IdolUtil.checkNet(context)){
	    		this.notificationItemArrayListTemp.clear();
	    		page = 1;
	    		offset = null;
	    		currentMode = MODE_INIT_REFRESH;
	    		startInitNotificationListDataTask(MODE_INIT_REFRESH);
			}else{
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
		
		
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(noticeInteractiveReceiver != null){
			context.unregisterReceiver(noticeInteractiveReceiver);
			noticeInteractiveReceiver = null;
		}
	}


	
	public void startInitNotificationListDataTask(int mode) {
		Logger.LOG(context, ">>>>startInitNotificationListDataTask>>>>>>>>>>>>>");
        InitNotificationListDataTask initNotificationListDataTask = new InitNotificationListDataTask(mode);
        initNotificationListDataTask.start();
    }
	
	
	class InitNotificationListDataTask extends Thread {
		
		private int mode;

		public InitNotificationListDataTask(int mode) {
			this.mode = mode;
		}
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
	        String imei = IdolUtil.getIMEI(context.getApplicationContext());
	        String mac = IdolUtil.getMac(context.getApplicationContext());
	            
	        Logger.LOG(TAG, ">>>>>channelId =="+channelId);
	        Logger.LOG(TAG, ">>>>>imei =="+imei);
	        Logger.LOG(TAG, ">>>>>mac =="+mac);
	        Logger.LOG(TAG, ">>>>>offset =="+offset);
	        Logger.LOG(TAG, ">>>>>page =="+page);
	        
            NotificationListInteractivewithTypeRequest notificationListInteractivewithTypeRequest  = new NotificationListInteractivewithTypeRequest.Builder(channelId,
	        		imei,
	        		mac,
	        		page,
	        		offset,
	        		0,
	        		1).create();
            
	        restHttpUtil.request(notificationListInteractivewithTypeRequest, new ResponseListener<NotificationListInteractivewithTypeResponse>() {

				@Override
				public void onComplete(
						NotificationListInteractivewithTypeResponse response) {
					if(response != null){
						NotificationListInteractivewithType[] notificationItemList = response.list;
						sysTime = response.sys_time;
						unread = response.unread;
						
						if(notificationItemList != null && notificationItemList.length > 0){
							ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
							for(int i = 0; i < notificationItemList.length; i++){
								notificationItemArrayList.add(notificationItemList[i]);
								notificationItemArrayListTemp.add(notificationItemList[i]);
							}
							
							
							offset = notificationItemArrayList.get(0).getPublic_time();
							
							int interactiveUnread = NotificationParam.getInstance().getNotificationinteractiveReviewUnread(context);
							
							
							if(currentMode == MODE_PULL_DOWN_REFRESH){
								Logger.LOG(TAG, ">>>>>=====当前下拉刷新模式>>>>>>");
								if(!refreshFrominit){
									Logger.LOG(TAG, ">>>>>>>>++++++非初始化下拉刷新数据>>>>>>");
									interactiveUnread = 0;
									
								}
								
							}else{
								Logger.LOG(TAG, ">>>>>=====当前非下拉刷新模式>>>>>>");
								
							}
							
							for(int i = 0; i < notificationItemArrayListTemp.size(); i++){
								if(i < interactiveUnread){
									Logger.LOG(TAG, ">>>>>>>>++++++interactiveUnread =="+interactiveUnread);
									notificationItemArrayListTemp.get(i).setMsgstate("0");
								}else{
									notificationItemArrayListTemp.get(i).setMsgstate("1");
								}
							}
							
							for(int i = 0; i < notificationItemList.length; i++){
								NotificationListInteractivewithType notificationItem = notificationItemList[i];
								String notificationId = notificationItem.get_id(); 
				   				int starid = notificationItem.getStarid(); 
				   				StarInfoListItem starInfoListItem = notificationItem.getStarinfo(); 
				   				int type = notificationItem.getType(); 
				   				
				   				GetUserLightwallSingleResponse getUserLightwallSingleResponse = notificationItem.getMessage(); 
				   				
				   				StarLightWallComment starLightWallComment = notificationItem.getComment(); 
				   				GetUserPraiseListItem getUserPraiseListItem = notificationItem.getAttitude(); 
				   					   				
				   				String public_time = notificationItem.getPublic_time(); 
				   				String msgstate = notificationItem.getMsgstate();
				   				
				   				Logger.LOG(TAG, ">>>>>>++++++notificationId =="+notificationId);
				   				Logger.LOG(TAG, ">>>>>>++++++type =="+type);
				   				Logger.LOG(TAG, ">>>>>>++++++starInfoListItem =="+starInfoListItem);
				   				
				   				if(getUserLightwallSingleResponse != null){
				   				   Logger.LOG(TAG, ">>>>>>>++++++=======getUserLightwallSingleResponse =="+getUserLightwallSingleResponse);	
				   				}else{
				   			       Logger.LOG(TAG, ">>>>>>>++++++=======getUserLightwallSingleResponse == null>>>>>>");
				   				}
				   				
				   				if(starLightWallComment != null){
				   				  Logger.LOG(TAG, ">>>>>>>>>>++++++starLightWallComment =="+starLightWallComment);   
				   				}else{
				   				  Logger.LOG(TAG, ">>>>>>>=======++++++starLightWallComment == null>>>>>>");	
				   				}
				   				
				   				if(getUserPraiseListItem != null){
				   					Logger.LOG(TAG, ">>>>>=========++++++getUserPraiseListItem =="+getUserPraiseListItem);	
				   				}else{
				   					Logger.LOG(TAG, ">>>>>>>=======++++++getUserPraiseListItem == null>>>>>>");	
				   				}
				   				
				   				Logger.LOG(TAG, ">>>>>====++++++public_time =="+public_time);
				   				Logger.LOG(TAG, ">>>>>====++++++msgstate =="+msgstate);
							}
							
							NotificationReviewDataParamSharedPreference.getInstance().setNotificationListItemArrayList(context, notificationItemArrayListTemp);
							NotificationReviewDataParamSharedPreference.getInstance().setSystemTime(context, sysTime);
							
							
							
							handler.sendEmptyMessage(INIT_NOTIFICATION_LIST_DATA_DONE);
						}else{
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
				public void onRestException(RestException exception) {
	        		Logger.LOG(TAG, ">>>>>>IdolException =="+exception.toString());
	        		int errorCode = exception.getCode();
	        		switch(errorCode) {
					case 10094: // 网络不可用
						Logger.LOG(TAG,	">>>>onIdolException 网络不可用>>>>");
						if(mode == MODE_INIT_REFRESH){
				    		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				    	}else if(mode == MODE_PULL_DOWN_REFRESH){
				    		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				    	}else{
				    		Logger.LOG(TAG, ">>>>mode error>>>>");
				    	}
				    	break;

					case 10096: // 服务器错误
						Logger.LOG(TAG,	">>>>onIdolException 服务器错误>>>>");
						if(mode == MODE_INIT_REFRESH){
				    		handler.sendEmptyMessage(INIT_NO_RESULT);
				    	}else if(mode == MODE_PULL_DOWN_REFRESH){
				    		handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
				    	}else{
				    		Logger.LOG(TAG, ">>>>mode error>>>>");
				    	}
						break;

					case 10097: // 网络错误
						Logger.LOG(TAG,	">>>>onIdolException 网络错误>>>>");
						if(mode == MODE_INIT_REFRESH){
				    		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				    	}else if(mode == MODE_PULL_DOWN_REFRESH){
				    		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				    	}else{
				    		Logger.LOG(TAG, ">>>>mode error>>>>");
				    	}
						break;

					case 10098: // 服务器响应超时
						Logger.LOG(TAG,	">>>>onIdolException 服务器响应超时>>>>");
						if(mode == MODE_INIT_REFRESH){
				    		handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
				    	}else if(mode == MODE_PULL_DOWN_REFRESH){
				    		handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
				    	}else{
				    		Logger.LOG(TAG, ">>>>mode error>>>>");
				    	}
						break;

					case 10099: // 服务器请求超时
						Logger.LOG(TAG,	">>>>onIdolException 服务器请求超时>>>>");
						if(mode == MODE_INIT_REFRESH){
				    		handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
				    	}else if(mode == MODE_PULL_DOWN_REFRESH){
				    		handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
				    	}else{
				    		Logger.LOG(TAG, ">>>>mode error>>>>");
				    	}
						break;
					case 10115: // 用户没有登陆
						Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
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
	
	public void startLoadMoreNotificationListDataTask() {
		Logger.LOG(context, ">>>>startLoadMoreNotificationListDataTask>>>>>>>>>>>>>");
		LoadMoreNotificationListDataTask loadMoreNotificationListDataTask = new LoadMoreNotificationListDataTask();
		loadMoreNotificationListDataTask.start();
    }
	
	class LoadMoreNotificationListDataTask extends Thread {
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
	        String imei = IdolUtil.getIMEI(context.getApplicationContext());
	        String mac = IdolUtil.getMac(context.getApplicationContext());
	            
	        final int nextPage = page + 1;
	        
	        Logger.LOG(TAG, ">>>>>channelId =="+channelId);
	        Logger.LOG(TAG, ">>>>>imei =="+imei);
	        Logger.LOG(TAG, ">>>>>mac =="+mac);
	        Logger.LOG(TAG, ">>>>>offset =="+offset);
	        Logger.LOG(TAG, ">>>>>page =="+nextPage);
	        
            NotificationListInteractivewithTypeRequest notificationListInteractivewithTypeRequest  = new NotificationListInteractivewithTypeRequest.Builder(channelId,
	        		imei,
	        		mac,
	        		nextPage,
	        		offset,
	        		0,
	        		1).create();
            
	        restHttpUtil.request(notificationListInteractivewithTypeRequest, new ResponseListener<NotificationListInteractivewithTypeResponse>() {

				@Override
				public void onComplete(
						NotificationListInteractivewithTypeResponse response) {
					if(response != null){
						NotificationListInteractivewithType[] notificationItemList = response.list;
						sysTime = response.sys_time;
						unread = response.unread;
						if(notificationItemList != null && notificationItemList.length > 0){
							ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
							for(int i = 0; i < notificationItemList.length; i++){
								notificationItemArrayList.add(notificationItemList[i]);
								notificationItemArrayListTemp.add(notificationItemList[i]);
							}
							
							int interactiveUnread = NotificationParam.getInstance().getNotificationinteractiveReviewUnread(context);
							page = nextPage;
							int notification_index = (page - 1) * 10;
							
							Logger.LOG(TAG, ">>>>>>=====================interactiveUnread =="+interactiveUnread);
							Logger.LOG(TAG, ">>>>>>======================notification_index =="+notification_index);
							
							for(int i = notification_index; i < notificationItemArrayListTemp.size(); i++){
								if(i < interactiveUnread){
									notificationItemArrayListTemp.get(i).setMsgstate("0");
								}else{
									notificationItemArrayListTemp.get(i).setMsgstate("1");
								}
							}

							handler.sendEmptyMessage(LOAD_MORE_NOTIFICATION_LIST_DATA_DONE);
						}else{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
						
					}else{
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					}
					
				}
	        	@Override
				public void onRestException(RestException exception) {
	        		Logger.LOG(TAG, ">>>>>>IdolException =="+exception.toString());
	        		int errorCode = exception.getCode();
	        		switch(errorCode) {
					case 10094: // 网络不可用
						Logger.LOG(TAG,	">>>>onIdolException 网络不可用>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				    	break;

					case 10096: // 服务器错误
						Logger.LOG(TAG,	">>>>onIdolException 服务器错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						break;

					case 10097: // 网络错误
						Logger.LOG(TAG,	">>>>onIdolException 网络错误>>>>");
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;

					case 10098: // 服务器响应超时
						Logger.LOG(TAG,	">>>>onIdolException 服务器响应超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;

					case 10099: // 服务器请求超时
						Logger.LOG(TAG,	">>>>onIdolException 服务器请求超时>>>>");
						handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
						break;
					case 10115: // 用户没有登陆
						Logger.LOG(TAG, ">>>>onIdolException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					default:
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						break;
					}
				}
			});	
			
		}

	}
	
	
	class NoticeInteractiveReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("notice_interactive_review_content_update")){
    			Logger.LOG(TAG, ">>>>NoticeInteractiveReceiver notice_interactive_review_content_update>>>>");
    		    
    		}
		}
	}
	

}
