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

import com.ixrivex.android.apis.NotificationListInteractivewithTypeRequest;
import com.ixrivex.android.apis.NotificationListInteractivewithTypeResponse;
import com.ixrivex.android.apis.bean.NotificationListInteractivewithType;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.api.NotificationReplyDataParamSharedPreference;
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

public class MainNoticeFragmentInteractiveReply extends Fragment {
	
	private static final String TAG = "MainNoticeFragmentInteractiveReply";
	private static final int MODE_INIT_REFRESH = 0x0a;
	private static final int MODE_PULL_DOWN_REFRESH = 0x0b;
	
	public static final int TOAST_MESSAGE = 1881;

	private static final int INIT_NOTIFICATION_LIST_DATA_DONE = 0x00;
	private static final int INIT_NO_RESULT = 0x435;
	private static final int INIT_NETWORK_ERROR = 0x3f6;
	private static final int INIT_TIMEOUT_ERROR = 0x441;
	private static final int LOAD_MORE_NOTIFICATION_LIST_DATA_DONE = 0x01;
	private static final int LOAD_MORE_NO_RESULT = 0x3f0;
	private static final int LOAD_MORE_NETWORK_ERROR = 0x43f;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 0x42d;
	
	private static final int ON_REFRESH_NETWORK_ERROR = 0x417;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 0x42c;
	private static final int PULL_TO_REFRESH_NO_RESULT = 0x40d;
	private static final int USER_UN_LOGIN = 0x00e;
	private Context context;
	private int currentMode =MODE_INIT_REFRESH; 
	private RestHttpUtil restHttpUtil;
	private boolean refreshFrominit = true;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private String offset = null;
	private int page = 1;
	private int unread;
	private String sysTime;
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
	private ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp = new ArrayList<NotificationListInteractivewithType>();

	private ImageManager imageManager;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	private ImageView refreshImageView;
	private NoticeInteractiveReceiver noticeInteractiveReceiver;
	private MainNoticeFragmentInteractiveReplyListAdapter mainFragmentNoticeListAdapter;
	
	private static class myHandler extends  WeakReferenceHandler<MainNoticeFragmentInteractiveReply>{  
        public myHandler(MainNoticeFragmentInteractiveReply mainNoticeFragmentInteractiveReply) {  
            super(mainNoticeFragmentInteractiveReply);  
        }  
  
        @Override  
        public void handleMessage(MainNoticeFragmentInteractiveReply mainNoticeFragmentInteractiveReply, Message msg) {  
        	mainNoticeFragmentInteractiveReply.doHandlerStuff(msg);  
        }  
    }  
	
	myHandler handler = new myHandler(this); 
	
	public static MainNoticeFragmentInteractiveReply newInstance(Bundle bundle) {  
    	MainNoticeFragmentInteractiveReply mainNoticeFragmentInteractiveReply = new MainNoticeFragmentInteractiveReply();  
    	mainNoticeFragmentInteractiveReply.setArguments(bundle);  
        return mainNoticeFragmentInteractiveReply;  
    }  
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  

    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        return inflater.inflate(R.layout.main_fragment_tab_notice_interactive_reply, container, false);  
    }  
    
    @Override  
    public void onViewCreated( View view, Bundle savedInstanceState) {  
        super.onViewCreated(view, savedInstanceState);  
        Logger.LOG(TAG, ">>>>onViewCreated>>>>");
    	context = this.getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        imageManager = IdolApplication.getImageLoader();
        restHttpUtil = RestHttpUtil.getInstance(context);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
        Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
	    LinearInterpolator refreshLinearInterpolator = new LinearInterpolator();
	    refreshAnimation.setInterpolator(refreshLinearInterpolator);
	    refreshImageView.startAnimation(refreshAnimation); 
	    refreshImageView.setVisibility(View.VISIBLE);
	    pullToRefreshListView.setVisibility(View.INVISIBLE);
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
    	emptyTextView = (TextView)emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView)emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {  	        	
        	@Override
        	public void onClick(View v) {
        		Animation refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        	    LinearInterpolator refreshLinearInterpolator = new LinearInterpolator();
        	    refreshAnimation.setInterpolator(refreshLinearInterpolator);
        	    refreshImageView.startAnimation(refreshAnimation); 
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
		mainFragmentNoticeListAdapter = new MainNoticeFragmentInteractiveReplyListAdapter(context,notificationItemArrayList,sysTime,density,deviceWidth,deviceHeight);
		listView.setAdapter(mainFragmentNoticeListAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 2
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 0
					mainFragmentNoticeListAdapter.setBusy(false);
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 1
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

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
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				Logger.LOG(TAG, ">>>>onPullEvent>>>>");
			}
		});

		IntentFilter noticeInteractiveIntentFilter = new IntentFilter();
		noticeInteractiveIntentFilter.addAction("notice_interactive_reply_content_update");
		noticeInteractiveReceiver = new NoticeInteractiveReceiver();
		context.registerReceiver(noticeInteractiveReceiver, noticeInteractiveIntentFilter);
		ArrayList<NotificationListInteractivewithType> notificationItemArrayListTemp = NotificationReplyDataParamSharedPreference.getInstance().getNotificationListItemArrayList(context);
		String sysTime = NotificationReplyDataParamSharedPreference.getInstance().getSystemTime(context);
		boolean cacheDataFinish = false;
		if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp =="+notificationItemArrayListTemp);
			cacheDataFinish = true;
			for(int i = 0; i < notificationItemArrayListTemp.size();i++){
				notificationItemArrayListTemp.get(i).setMsgstate("1");
			}
			this.notificationItemArrayListTemp.clear();
			this.notificationItemArrayListTemp.addAll(notificationItemArrayListTemp);
		}else{
			Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp == null>>>>>>>");
			cacheDataFinish = false;
		}
		
		if(cacheDataFinish){
			//数据已全部缓存
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);	
			}
			if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
				notificationItemArrayList.clear();
			}
			for(int i = 0; i < notificationItemArrayListTemp.size();i++){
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
				int interactive_unread = NotificationParam.getInstance().getNotificationinteractiveReplyUnread(context);
				int notificationTotalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
				NotificationParam.getInstance().setNotificationTotalUnread(context,(notificationTotalUnread-interactive_unread)< 0 ? 0:(notificationTotalUnread-interactive_unread));
				NotificationParam.getInstance().setNotificationinteractiveReplyUnread(context,0);
				Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
				intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_reply");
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
		            	pullToRefreshListView.setRefreshing(false);
		            }  
	            }, 100);  
			}
			
		}else{
			//必要的模块数据有缺失，重新请求，缓存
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
    public void doHandlerStuff(Message msg){
		switch(msg.what) {
	    	case INIT_NOTIFICATION_LIST_DATA_DONE:{
	    		Logger.LOG(TAG, ">>>>++++++回复通知列表数据>>>>");
		    	if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < 10){
		    		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		    	}else{
		    		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);	
		    	}
		    	if (notificationItemArrayList != null && notificationItemArrayList.size() != 0) {
					notificationItemArrayList.clear();
				}
		    	for(int i = 0; i < notificationItemArrayListTemp.size();i++){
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
						int interactive_unread = NotificationParam.getInstance().getNotificationinteractiveReplyUnread(context);
						int notificationTotalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
						NotificationParam.getInstance().setNotificationTotalUnread(context,(notificationTotalUnread-interactive_unread)< 0 ? 0:(notificationTotalUnread-interactive_unread));
						NotificationParam.getInstance().setNotificationinteractiveReplyUnread(context,0);
						Intent intentBroadcastUpdateFragmentNoticeUnread = new Intent();
						intentBroadcastUpdateFragmentNoticeUnread.setAction("update_fragment_notice_message_unread_type_interactive_reply");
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
	    	}
	    	case LOAD_MORE_NOTIFICATION_LIST_DATA_DONE:{
	    		Logger.LOG(TAG, ">>>>更多回复通知列表数据>>>>");
	    		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);	
	    		int notification_index = (page-1)*10;
				for(int i = notification_index; i < notificationItemArrayListTemp.size();i++){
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
	    	}
	    	case INIT_NO_RESULT:{
	    		Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
	    		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
		    	imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_access_data_error);
				emptyTextView.setText("还没有收到回复哦~");
	        	mainFragmentNoticeListAdapter.notifyDataSetChanged();
	        	pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
	    		break;
	    	}
	    	case LOAD_MORE_NO_RESULT:{
	    		Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		break;
	    	}
	    	case INIT_NETWORK_ERROR:{
	    		Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
		    	pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				mainFragmentNoticeListAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
	    		break;
	    	}
	    	case LOAD_MORE_NETWORK_ERROR:{
	    		Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
	    		break;
	    	}
	    	case ON_REFRESH_NETWORK_ERROR:{
	    		Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
	    		break;
	    	}
	    	case PULL_TO_REFRESH_NO_RESULT:{
	    		Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		break;
	    	}
	    	case LOAD_MORE_TIMEOUT_ERROR:{
	    		Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
	    		break;
	    	}
	    	case INIT_TIMEOUT_ERROR:{
	    		Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
	    		if(notificationItemArrayList != null && notificationItemArrayList.size() > 0){
	    			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
	    		}else{
	    			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					pullToRefreshListView.setEmptyView(emptyView);
					imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
	    		}
	    		break;
	    	}
	    	case PULL_TO_REFRESH_TIMEOUT_ERROR:{
	    		Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
	    		pullToRefreshListView.onRefreshComplete();
	    		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
	    		break;
	    	}
	    	case USER_UN_LOGIN:{
	    		Intent mainWelIntent = new Intent();
			    mainWelIntent.setClass(context, MainWelActivity.class);
			    mainWelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    Bundle bundle = new Bundle();              
		        bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
		        mainWelIntent.putExtras(bundle);
			    context.startActivity(mainWelIntent);
	    		break;
	    	}
	    	
            case TOAST_MESSAGE:{  
            	String toastMessage = msg.getData().getString("msg_data");  
	    		UIHelper.ToastMessage(context, toastMessage);
                break;  
            }   
        }

	}
    public void startInitNotificationListDataTask(int mode){
    	Logger.LOG(context, ">>>>startInitNotificationListDataTask>>>>>>>>>>>>>");
    	InitNotificationListDataTask initNotificationListDataTask = new InitNotificationListDataTask(mode);
		initNotificationListDataTask.start();
    }
    public void startLoadMoreNotificationListDataTask(){
    	Logger.LOG(context, ">>>>startLoadMoreNotificationListDataTask>>>>>>>>>>>>>");
    	LoadMoreNotificationListDataTask loadMoreNotificationListDataTask = new LoadMoreNotificationListDataTask();
    	loadMoreNotificationListDataTask.start();
    }
	class InitNotificationListDataTask extends Thread{
		private int mode;
		public InitNotificationListDataTask(int mode){
			this.mode = mode;
		}
		public void run() {
        	super.run();
        	String channelId = IdolUtil.getChanelId(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			String imei = IdolUtil.getIMEI(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			String mac = IdolUtil.getMac(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			Logger.LOG(TAG, ">>>>>offset =="+offset);
			Logger.LOG(TAG, ">>>>>page =="+page);
        	NotificationListInteractivewithTypeRequest notificationListInteractiveReplyRequest = new NotificationListInteractivewithTypeRequest.Builder(channelId,imei,mac,page,offset,0,3).create();
        	restHttpUtil.request(notificationListInteractiveReplyRequest , new ResponseListener<NotificationListInteractivewithTypeResponse>(){
        		@Override
                public void onComplete(NotificationListInteractivewithTypeResponse response) {
        			if(response != null){
        				NotificationListInteractivewithType[] notificationItemList = response.list;
                		sysTime = response.sys_time;
                    	unread = response.unread;
                    	if(notificationItemList != null && notificationItemList.length>0){
                			ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
                			for(int i=0; i < notificationItemList.length;i++){
                				notificationItemArrayList.add(notificationItemList[i]);
                				notificationItemArrayListTemp.add(notificationItemList[i]);
                			}
                			offset = notificationItemArrayList.get(0).getPublic_time();
                			int interactive_unread = NotificationParam.getInstance().getNotificationinteractiveReplyUnread(context);
                			if(currentMode == MODE_PULL_DOWN_REFRESH){
        						Logger.LOG(TAG, ">>>>>=====当前下拉刷新模式>>>>>>");
        						if(!refreshFrominit){
        							Logger.LOG(TAG, ">>>>>>>>++++++非初始化下拉刷新数据>>>>>>");
        							interactive_unread = 0;
        						}
        					}else{
        						Logger.LOG(TAG, ">>>>>=====当前非下拉刷新模式>>>>>>");
        					}
                			for(int i = 0; i < notificationItemArrayListTemp.size();i++){
    		                		if(i< interactive_unread){
    		                				notificationItemArrayListTemp.get(i).setMsgstate("0");
    		                		}else{
    			                		notificationItemArrayListTemp.get(i).setMsgstate("1");
    		                		}
    		                }
                			
                			
                			NotificationReplyDataParamSharedPreference.getInstance().setNotificationListItemArrayList(context,notificationItemArrayListTemp);
                			NotificationReplyDataParamSharedPreference.getInstance().setSystemTime(context,sysTime);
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
                public void onRestException(RestException e) {
        			Logger.LOG(TAG, ">>>>>>IdolException =="+e.toString());
        			int errorCode = e.getCode();
	                switch (errorCode){
	                case 10094:
	                	Logger.LOG(TAG, ">>>>onIdolException 网络不可用>>>>");
	                	if(mode == MODE_INIT_REFRESH){
	                		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                    	}else if(mode == MODE_PULL_DOWN_REFRESH){
                    		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                    	}else{
    						Logger.LOG(TAG, ">>>>mode error>>>>");
                    	}
                       break;
	                case 10099:
	                	Logger.LOG(TAG, ">>>>onIdolException 服务器请求超时>>>>");
	                	if(mode == MODE_INIT_REFRESH){
	                		handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                    	}else if(mode == MODE_PULL_DOWN_REFRESH){
                    		handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                    	}else{
    						Logger.LOG(TAG, ">>>>mode error>>>>");
                    	}
                       break;
	                case 10096:
	                	Logger.LOG(TAG, ">>>>onIdolException 服务器错误>>>>");
	                	if(mode == MODE_INIT_REFRESH){
	                		handler.sendEmptyMessage(INIT_NO_RESULT);
                    	}else if(mode == MODE_PULL_DOWN_REFRESH){
                    		handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                    	}else{
    						Logger.LOG(TAG, ">>>>mode error>>>>");
                    	}
                       break;
	                case 10098:
			    		Logger.LOG(TAG, ">>>>onIdolException 服务器响应超时>>>>");
			    		if(mode == MODE_INIT_REFRESH){
	                		handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                    	}else if(mode == MODE_PULL_DOWN_REFRESH){
                    		handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                    	}else{
    						Logger.LOG(TAG, ">>>>mode error>>>>");
                    	}
				    	break;
	                case 10097:
	                	Logger.LOG(TAG, ">>>>onIdolException 网络错误>>>>");
	                	if(mode == MODE_INIT_REFRESH){
	                		handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                    	}else if(mode == MODE_PULL_DOWN_REFRESH){
                    		handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                    	}else{
    						Logger.LOG(TAG, ">>>>mode error>>>>");
                    	}
	                   break;
	                case 10115:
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
	
	class LoadMoreNotificationListDataTask extends Thread{
		public LoadMoreNotificationListDataTask(){
		}
		public void run() {
        	super.run();
        	String channelId = IdolUtil.getChanelId(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			String imei = IdolUtil.getIMEI(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			String mac = IdolUtil.getMac(MainNoticeFragmentInteractiveReply.this.context.getApplicationContext());
			final int nextPage = page + 1;
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			Logger.LOG(TAG, ">>>>>offset =="+offset);
			Logger.LOG(TAG, ">>>>>page =="+nextPage);
        	NotificationListInteractivewithTypeRequest notificationListInteractiveReplyRequest = new NotificationListInteractivewithTypeRequest.Builder(channelId,imei,mac,nextPage,offset,0,3).create();
        	restHttpUtil.request(notificationListInteractiveReplyRequest , new ResponseListener<NotificationListInteractivewithTypeResponse>(){
        		@Override
                public void onComplete(NotificationListInteractivewithTypeResponse response) {
        			if(response != null){
        				NotificationListInteractivewithType[] notificationItemList = response.list;
                		sysTime = response.sys_time;
                    	unread = response.unread;
                    	if(notificationItemList != null && notificationItemList.length>0){
                			ArrayList<NotificationListInteractivewithType> notificationItemArrayList = new ArrayList<NotificationListInteractivewithType>();
                			for(int i=0; i < notificationItemList.length;i++){
                				notificationItemArrayList.add(notificationItemList[i]);
                				notificationItemArrayListTemp.add(notificationItemList[i]);
                			}
                			int interactive_unread = NotificationParam.getInstance().getNotificationinteractiveReplyUnread(context);
                			page = nextPage;
                			int notification_index = (page-1)*10;
            				Logger.LOG(TAG, ">>>>>>=====================interactiveUnread =="+interactive_unread);
            				Logger.LOG(TAG, ">>>>>>======================notification_index =="+notification_index);
            				for(int i = notification_index; i < notificationItemArrayListTemp.size();i++){
     		                		if(i< interactive_unread){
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
                public void onRestException(RestException e) {
        			Logger.LOG(TAG, ">>>>>>IdolException =="+e.toString());
        			int errorCode = e.getCode();
	                switch (errorCode){
	                case 10094:
	                	Logger.LOG(TAG, ">>>>onIdolException 网络不可用>>>>");
	                	handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                       break;
	                case 10099:
	                	Logger.LOG(TAG, ">>>>onIdolException 服务器请求超时>>>>");
	                	handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                       break;
	                case 10096:
	                	Logger.LOG(TAG, ">>>>onIdolException 服务器错误>>>>");
	                	handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                       break;
	                case 10098:
	                	Logger.LOG(TAG, ">>>>onIdolException 服务器响应超时>>>>");
	                	handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                    	break;
	                case 10097:
	                	Logger.LOG(TAG, ">>>>onIdolException 网络错误>>>>");
	                	handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                       break;
	                case 10115:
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
				if(intent.getAction().equals("notice_interactive_reply_content_update")){
					Logger.LOG(TAG, ">>>>NoticeInteractiveReceiver notice_interactive_reply_content_update>>>>");
				}
			}
    }
}
