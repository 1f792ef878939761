/*
 * Fragment that shows a paged list of UserPersonalMessage entries without fetching them itself: it
 * broadcasts "personal_message_instruction" intents and gets each page back through its own
 * receiver as "update_personal_message_chater_list". Received items accumulate in
 * notificationItemArrayListTemp, and currentMode records whether the pending request was an
 * initial load, a pull-down or a pull-up, which the receiver turns into a message code for the
 * handler. doHandlerStuff, reached through myHandler, copies the accumulated list into the
 * adapter's list and switches the spinner, empty view and pull modes. onViewCreated must run
 * before any of this, since it creates every view, the adapter and the receiver; it also shows a
 * cached list at once and starts a watchdog that re-sends connect, auth and refresh broadcasts up
 * to three times while nothing has arrived.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.api.NotificationPersonalDataParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainNoticeFragmentPersonalMsg extends  Fragment {

	/**
	 * Handler message codes; each is matched by one case in doHandlerStuff, so all codes used by
	 * this class must stay distinct from one another.
	 */
	private static final int NOTIFICATION_LIST_ON = 17047;
	private static final int PERSONAL_MESSAGE_CONNECT_TO_URL = 17049;
	private static final int PERSONAL_MESSAGE_AUTH = 17050;
	private static final int UPDATE_NOTICE_PERSONAL_MSG_CONTENT = 17051;
	/**
	 * Caps how many NOTIFICATION_LIST_ON checks take effect; with the 3000 ms delay the checks run
	 * about 3 s, 6 s and 9 s after onViewCreated, and a fourth check still arriving finds the
	 * counter at 3 and does nothing.
	 */
	public static final int NOTIFICATION_LIST_ON_RETRY_TIME = 3;
	public static final int NOTIFICATION_LIST_ON_RETRY_TIME_DELAY = 3000;

	/**
	 * Set to true by the watchdog once the accumulated list holds items; from then on the watchdog
	 * re-sends nothing.
	 */
	private boolean notificationListOn = false;
	/**
	 * Incremented on every watchdog check and never reset in this class, so the cap counts checks
	 * over the fragment's whole life.
	 */
	private int notificationListOnRetryTime = 0;

	/**
	 * Kind of request in flight; set just before each "chater_list" broadcast and read by the
	 * receiver when a reply arrives, so a reply is handled according to the most recent request.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	private static final int MODE_PULL_UP_LOAD_MORE = 12;
    /**
     * Result codes the receiver posts after a reply, one per request kind and outcome.
     */
    private static final int INIT_NOTIFICATION_LIST_DATA_DONE = 1740;
	private static final int LOAD_MORE_NOTIFICATION_LIST_DATA_DONE = 1747;
    private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
    private static final int INIT_NO_RESULT = 1077;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
    private static final int LOAD_MORE_NO_RESULT = 1008;
	
	private static final int USER_UN_LOGIN = 14;
	
	/**
	 * Sent as "count" with every request and also used as the full-page threshold: a first page
	 * shorter than this turns pull-up loading off.
	 */
	private static final int PAGE_COUNT = 10;
	
	
	/**
	 * 1-based page of the latest request; every fresh load resets it to 1 and each pull-up adds
	 * one, so the second pull-up in a row asks for page 3.
	 */
	private int page = 1;
	private int currentMode = MODE_INIT_REFRESH;
	
	private float density;
	private int deviceWidth ;
	private int deviceHeight ;
    /**
     * Application context taken in onViewCreated; used for broadcasts, receiver registration,
     * toasts and starting activities.
     */
    private Context context;
    myHandler handler = new myHandler(this);
    
    private RestHttpUtil restHttpUtil;
    /**
     * Kept in a field so onDestroy, and a later onViewCreated, can unregister the same instance.
     */
    private NoticePersonalReceiver noticePersonalReceiver;  
    
    private static final String TAG = "MainNoticeFragmentPersonalMsg";
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
	private MainNoticeFragmentPersonalMsgListAdapter mainFragmentNoticeListAdapter;
	/**
	 * Server time delivered with each reply and handed to the adapter with the list; null until
	 * the first reply, because onViewCreated reads the cached time into a local of the same name.
	 */
	private String sysTime;
	/**
	 * List the adapter shows; refilled from the temporary list on every successful load instead of
	 * sharing that list.
	 */
	private ArrayList<UserPersonalMessage> notificationItemArrayList = new ArrayList<UserPersonalMessage>();
	/**
	 * Accumulates every item received since the last page-1 request: fresh loads clear it and
	 * pull-up replies append, so after two full pages it holds 20 items.
	 */
	private ArrayList<UserPersonalMessage> notificationItemArrayListTemp = new ArrayList<UserPersonalMessage>();
	private ImageManager imageManager;
	private ImageView refreshImageView;
	/**
	 * Error layout built in onViewCreated; it only becomes the list's empty view in the error and
	 * no-result cases, and tapping it starts a fresh load.
	 */
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	
	/**
	 * Public code for showing a toast through this fragment's handler; the text is read from the
	 * message's data bundle under "msg_data".
	 */
	public static final int TOAST_MESSAGE = 1881;
	
	 /**
     * Handler,更新界面
     */
     private static  class myHandler extends WeakReferenceHandler<MainNoticeFragmentPersonalMsg> {
         public myHandler(MainNoticeFragmentPersonalMsg mainFragmentNotice) {
             super(mainFragmentNotice);
         }

         
         
         /**
          * Receives the fragment given to the constructor alongside each message and forwards both
          * to doHandlerStuff.
          */
         @Override
 		public void handleMessage(MainNoticeFragmentPersonalMsg mainFragmentNotice ,Message msg) {
 			mainFragmentNotice.doHandlerStuff(msg);
 		}
         
     }
     
     
 	/**
 	 * Dispatches on msg.what; the views and adapter it touches are all created in onViewCreated,
 	 * so it relies on that having run.
 	 */
 	public void doHandlerStuff(Message msg){
		switch(msg.what){
		
		case INIT_NOTIFICATION_LIST_DATA_DONE:
			
			Logger.LOG(TAG, ">>>>++++++私信通知列表数据>>>>");


			 // Fewer than PAGE_COUNT items means no further page: 7 items allow only pull-down,
			 // while 10 or more also enable pull-up.
			 if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < PAGE_COUNT){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			 }
			 else{
				 pullToRefreshListView.setMode(Mode.BOTH);
			 }

			 // The adapter's list is replaced wholesale by the accumulated list, so it shows every
			 // page received since the last fresh load.
			 if(notificationItemArrayList != null && notificationItemArrayList.size() != 0){
				 notificationItemArrayList.clear();
			 }
			 for(int index = 0 ; index < notificationItemArrayListTemp.size() ; index++){
				 notificationItemArrayList.add(notificationItemArrayListTemp.get(index));
			 }
			  
			 mainFragmentNoticeListAdapter.setSysTime(sysTime);
			 mainFragmentNoticeListAdapter.setUserPersonalMessageItemArrayList(notificationItemArrayList);
			 mainFragmentNoticeListAdapter.notifyDataSetChanged();
			 
			 // Back to the first row, since this case handles page-1 results from an initial load
			 // or a pull-down.
			 listView.setSelection(0);
			 
			 
             // Stop the spinner and reveal the list that onViewCreated or the error view's retry
             // hid.
             refreshImageView.clearAnimation();
             refreshImageView.setVisibility(View.INVISIBLE);
             pullToRefreshListView.setVisibility(View.VISIBLE);
             
             
			 // Closes the pull header when the load was started by a pull gesture.
			 pullToRefreshListView.onRefreshComplete();
		     break;
		case LOAD_MORE_NOTIFICATION_LIST_DATA_DONE:
			
			Logger.LOG(TAG, ">>>>++++++更多私信通知列表数据>>>>");

			 // Pull-up stays on after any non-empty extra page, whatever its size, and no scroll
			 // reset is done, so the user keeps their place.
			 pullToRefreshListView.setMode(Mode.BOTH);

			 if(notificationItemArrayList != null && notificationItemArrayList.size() != 0){
				 notificationItemArrayList.clear();
			 }
			 for(int index = 0 ; index < notificationItemArrayListTemp.size() ; index++){
				 notificationItemArrayList.add(notificationItemArrayListTemp.get(index));
			 }
			  
			 // sysTime is not passed again here, so the adapter keeps the value from the last
			 // page-1 load.
			 mainFragmentNoticeListAdapter.setUserPersonalMessageItemArrayList(notificationItemArrayList);
			 mainFragmentNoticeListAdapter.notifyDataSetChanged();
			 
             refreshImageView.clearAnimation();
             refreshImageView.setVisibility(View.INVISIBLE);
             pullToRefreshListView.setVisibility(View.VISIBLE);
             
			 pullToRefreshListView.onRefreshComplete();
		     break;
		case UPDATE_NOTICE_PERSONAL_MSG_CONTENT:
			Logger.LOG(TAG, ">>>>++++++更新私信通知内容>>>>");
			// Broadcasts the very action this fragment's receiver listens for, so when the network
			// is up it loops back into a page-1 request in init mode.
			Intent noticePersonalMessageContentUpdateIntent = new Intent();
			noticePersonalMessageContentUpdateIntent.setAction("notice_personal_message_content_update");
			// setPackage limits delivery to components of this app's package; every outgoing
			// broadcast in this class does the same.
			noticePersonalMessageContentUpdateIntent.setPackage(context.getPackageName());
				
			context.sendBroadcast(noticePersonalMessageContentUpdateIntent);
			break;
		case PERSONAL_MESSAGE_AUTH:
			Logger.LOG(TAG, ">>>>++++++私信服务 - 执行验证>>>>");
			Intent personalMessageAuthIntent = new Intent();
			personalMessageAuthIntent.setAction("personal_message_instruction");
			personalMessageAuthIntent.setPackage(context.getPackageName());
			Bundle personalMessageAuthBundle = new Bundle();
			personalMessageAuthBundle.putString("instruction", "auth");
			// Auth instruction sent with "authMode" 0.
			personalMessageAuthBundle.putInt("authMode", 0);

			personalMessageAuthIntent.putExtras(personalMessageAuthBundle);
				
			context.sendBroadcast(personalMessageAuthIntent);
			break;
		case PERSONAL_MESSAGE_CONNECT_TO_URL:
			Logger.LOG(TAG, ">>>>++++++私信服务 - 建立连接>>>>");
			Intent personalMessageConnectToUrlIntent = new Intent();
			personalMessageConnectToUrlIntent.setAction("personal_message_instruction");
			personalMessageConnectToUrlIntent.setPackage(context.getPackageName());
			Bundle personalMessageBundle = new Bundle();
			personalMessageBundle.putString("instruction", "chat_event_connect_url");
			// Connect instruction carries the message server address from
			// URLHelper.PERSONAL_MESSAGE_URL.
			personalMessageBundle.putString("userPersonalMessageUrl", URLHelper.PERSONAL_MESSAGE_URL);
			personalMessageConnectToUrlIntent.putExtras(personalMessageBundle);
			
			context.sendBroadcast(personalMessageConnectToUrlIntent);
			break;
		
        case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			 // With rows already showing, a toast is enough; only an empty list switches to the
			 // error view so the user has something to tap for a retry.
			 if(notificationItemArrayList != null && notificationItemArrayList.size() > 0){
				 UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			 }
			 else{
				    pullToRefreshListView.setMode(Mode.PULL_FROM_START);
					// Attaching the error layout as empty view makes it appear because the adapter
					// has no rows; the image and text are set before the refresh.
					pullToRefreshListView.setEmptyView(emptyView);
					imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					
					pullToRefreshListView.onRefreshComplete();
					
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
			 }
            break;
        // Timeouts during a pull only close the header and toast; the displayed rows are kept.
        case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
             pullToRefreshListView.onRefreshComplete();
             UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            break;
        case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
             pullToRefreshListView.onRefreshComplete();
             UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            break;
        
        case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
             pullToRefreshListView.onRefreshComplete();
             UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
            break;
            
        // Unlike INIT_TIMEOUT_ERROR, this shows the error view without checking for existing rows;
        // it is also what the retry click and the receiver post when there is no network.
        case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
        		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        		pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
				
				mainFragmentNoticeListAdapter.notifyDataSetChanged();
			
				pullToRefreshListView.onRefreshComplete();
				
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			
            break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
            
        // Same steps as a network error but with a different image and a fixed text, since the
        // request succeeded with an empty page.
        case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
        		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        		pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
				emptyTextView.setText("还没有收到私信哦~");
				
				mainFragmentNoticeListAdapter.notifyDataSetChanged();
			
				pullToRefreshListView.onRefreshComplete();
				
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			
            break;
             
        // An empty reply to a pull only closes the header; the displayed list keeps its rows even
        // though the temporary list was cleared for the request.
        case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
             pullToRefreshListView.onRefreshComplete();
            break;
        case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
             pullToRefreshListView.onRefreshComplete();
            break;
        // FLAG_ACTIVITY_NEW_TASK is required because context is the application context, not an
        // activity.
        case USER_UN_LOGIN:
			
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
            break;
        case TOAST_MESSAGE:
        	    String toastMessage = msg.getData().getString("msg_data");
        	    UIHelper.ToastMessage(context, toastMessage);
                break;
    		
        // Watchdog: each run first counts itself, and while nothing has been loaded it schedules
        // another round of broadcasts plus the next check.
        case NOTIFICATION_LIST_ON:
			Logger.LOG(TAG, ">>>>++++++私信数据加载是否正常>>>>");
			if (notificationListOnRetryTime < NOTIFICATION_LIST_ON_RETRY_TIME) {
				notificationListOnRetryTime++;
				Logger.LOG(TAG, ">>>>>>>>++++++============notificationListOnRetryTime ==" + notificationListOnRetryTime);
				if (!notificationListOn) {
					// Anything in the temporary list, from the cache or from a reply, counts as
					// loaded.
					if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0){
						Logger.LOG(TAG, ">>>>>>>>>>>>++++++++++私信数据已正常加载>>>>>>");
						Logger.LOG(TAG, ">>>>>>>>>>>>++++++++++MainNoticeFragmentPersonalMsg.this.notificationItemArrayListTemp =="+notificationItemArrayListTemp);
						notificationListOn = true;
					}
					else{
						Logger.LOG(TAG, ">>>>>>>>>>>>++++++++++私信数据没有正常加载，再次重新加载>>>>>>");
						Logger.LOG(TAG, ">>>>>>>>>>>>++++++++++MainNoticeFragmentPersonalMsg.this.notificationItemArrayListTemp == null>>>>>>");
				        notificationListOn = false;
						 
				        // Order of the round: connect at 100 ms, auth at 180 ms, refresh at 1000
				        // ms, then the next check at 3000 ms; the refresh broadcast reaches this
				        // fragment's own receiver and becomes a page-1 request.
				        handler.sendEmptyMessageDelayed(PERSONAL_MESSAGE_CONNECT_TO_URL, 100);
						
						handler.sendEmptyMessageDelayed(PERSONAL_MESSAGE_AUTH, 180);
				        
				        handler.sendEmptyMessageDelayed(UPDATE_NOTICE_PERSONAL_MSG_CONTENT, 1000);
				        handler.sendEmptyMessageDelayed(NOTIFICATION_LIST_ON, NOTIFICATION_LIST_ON_RETRY_TIME_DELAY);
					}
				}
			}
			break;
		default:
			break;
		}
		}

    public static MainNoticeFragmentPersonalMsg newInstance(Bundle args)
    {
    	// Arguments are attached before the fragment is added, so they survive recreation.
    	MainNoticeFragmentPersonalMsg f = new MainNoticeFragmentPersonalMsg();
		f.setArguments(args);
		return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.main_fragment_tab_notice_personalmsg, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		
	    // A receiver left from an earlier view of this fragment is unregistered here, so a
	    // recreated view does not leave two registered.
	    this.context = getActivity().getApplicationContext();
	    if (noticePersonalReceiver != null) {
	        context.unregisterReceiver(noticePersonalReceiver);
	    }
        
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density and screen size are only handed to the adapter's constructor.
        density = dm.density;
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        
	    imageManager = IdolApplication.getImageLoader();
	    restHttpUtil = RestHttpUtil.getInstance(context);
		
	    pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
	    
	    refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
    	 
        // Spinner runs and the list stays invisible until a result or an error case in
        // doHandlerStuff swaps them back.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshImageView.startAnimation(operatingAnim);
        refreshImageView.setVisibility(View.VISIBLE);
        
        pullToRefreshListView.setVisibility(View.INVISIBLE);
    	
       
        
        
        // Inflated without a parent; it is attached only when an error or no-result case calls
        // setEmptyView.
        emptyView = LayoutInflater.from(context).inflate(
                R.layout.idol_error_transparent, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        
        errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
        // Retry: shows the spinner again and repeats an initial load from page 1.
        errorLinearLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		        LinearInterpolator lin = new LinearInterpolator();
		        operatingAnim.setInterpolator(lin);
		        refreshImageView.startAnimation(operatingAnim);
		        refreshImageView.setVisibility(View.VISIBLE);
		        
		        pullToRefreshListView.setVisibility(View.INVISIBLE);

				if(IdolUtil.checkNet(context)){
					// Cleared before the request so the reply starts a fresh accumulation instead
					// of appending to old pages.
					if(notificationItemArrayListTemp != null){
						notificationItemArrayListTemp.clear();
						}

					page = 1;
					 currentMode = MODE_INIT_REFRESH;
					Intent personalMessageChaterListIntent = new Intent();
					personalMessageChaterListIntent.setAction("personal_message_instruction");
					personalMessageChaterListIntent.setPackage(context.getPackageName());
					Bundle personalMessageChaterListBundle = new Bundle();
					personalMessageChaterListBundle.putString("instruction", "chater_list");
					personalMessageChaterListBundle.putInt("page", page);
					personalMessageChaterListBundle.putInt("count", PAGE_COUNT);
					personalMessageChaterListIntent.putExtras(personalMessageChaterListBundle);
						
					context.sendBroadcast(personalMessageChaterListIntent);				}
				else{
					// Without network the error view comes back and the spinner stops, so the user
					// can tap again.
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}});
        
	   
	    listView = pullToRefreshListView.getRefreshableView();
	    // No divider, no cache color hint and a transparent selector for the rows.
	    listView.setDivider(null);
	    listView.setCacheColorHint(0);
	    listView.setSelector(new ColorDrawable(0));
	    mainFragmentNoticeListAdapter = new MainNoticeFragmentPersonalMsgListAdapter(context, sysTime, notificationItemArrayList, density , deviceWidth, deviceHeight);
	    listView.setAdapter(mainFragmentNoticeListAdapter);
	    
	    // Hands a busy flag to the adapter while the list moves and clears it with a redraw once
	    // scrolling stops.
	    listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentNoticeListAdapter.setBusy(false);
					mainFragmentNoticeListAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentNoticeListAdapter.setBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			}
	    });
	    // Both directions start enabled; each page-1 result narrows this by its size.
	    pullToRefreshListView.setMode(Mode.BOTH);
	    pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				
				 
				 // Pull-down acts as a fresh load: temporary list cleared, page reset to 1.
				 if(IdolUtil.checkNet(context)){
					 if(notificationItemArrayListTemp != null){
						 notificationItemArrayListTemp.clear();
					 }
					 
					 page = 1;
					 currentMode = MODE_PULL_DOWN_REFRESH;
					 	Intent personalMessageChaterListIntent = new Intent();
						personalMessageChaterListIntent.setAction("personal_message_instruction");
						personalMessageChaterListIntent.setPackage(context.getPackageName());
						Bundle personalMessageChaterListBundle = new Bundle();
						personalMessageChaterListBundle.putString("instruction", "chater_list");
						personalMessageChaterListBundle.putInt("page", page);
						personalMessageChaterListBundle.putInt("count", PAGE_COUNT);
						personalMessageChaterListIntent.putExtras(personalMessageChaterListBundle);
							
						context.sendBroadcast(personalMessageChaterListIntent);
				 }
				 else{
					 handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				 }
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					
					// The temporary list is not cleared, so the reply is appended to earlier
					// pages; from page 1 this requests page 2.
					page++;
					
					 currentMode = MODE_PULL_UP_LOAD_MORE;

					 Intent personalMessageChaterListIntent = new Intent();
						personalMessageChaterListIntent.setAction("personal_message_instruction");
						personalMessageChaterListIntent.setPackage(context.getPackageName());
						Bundle personalMessageChaterListBundle = new Bundle();
						personalMessageChaterListBundle.putString("instruction", "chater_list");
						personalMessageChaterListBundle.putInt("page", page);
						personalMessageChaterListBundle.putInt("count", PAGE_COUNT);
						personalMessageChaterListIntent.putExtras(personalMessageChaterListBundle);
							
						context.sendBroadcast(personalMessageChaterListIntent);
				 
				 }
				 else{
					 handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				 }
			}

	    });
	    
	    // Last-item and pull-event listeners only log; loading more is driven by
	    // onPullUpToRefresh.
	    pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Logger.LOG(context, ">>>>++++++onLastItemVisible>>>>");
            }
        });
	    
	    pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
                Logger.LOG(TAG, ">>>>++++++onPullEvent>>>>");
            }
        });

	    
	    
	     // The receiver handles refresh requests and list replies.
	     IntentFilter noticeSystemIntentFilter = new IntentFilter();  
		 noticeSystemIntentFilter.addAction("notice_personal_message_content_update");  
		 noticeSystemIntentFilter.addAction("update_personal_message_chater_list");  
		 noticePersonalReceiver = new NoticePersonalReceiver();  
			
		 // On API 33 and later RECEIVER_NOT_EXPORTED accepts only broadcasts from this app;
		 // earlier versions accept only senders holding APP_BROADCAST_PERMISSION.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		 	context.registerReceiver(noticePersonalReceiver, noticeSystemIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		 } else {
		 	context.registerReceiver(noticePersonalReceiver, noticeSystemIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		 }

		 
		 // First watchdog check, 3000 ms after the view is built.
		 handler.sendEmptyMessageDelayed(NOTIFICATION_LIST_ON, NOTIFICATION_LIST_ON_RETRY_TIME_DELAY);

		 
		 // Local list and time from the shared preferences cache; they shadow the fields of the
		 // same names.
		 ArrayList<UserPersonalMessage> notificationItemArrayListTemp = NotificationPersonalDataParamSharedPreference
                 .getInstance().getNotificationListItemArrayList(context);
         String sysTime = NotificationPersonalDataParamSharedPreference.getInstance()
                 .getSystemTime(context);
         
         boolean cacheDataFinish = false;
         // A non-empty cache is copied into the field so the watchdog sees data and sends nothing.
         if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0){
        	 Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp ==" + notificationItemArrayListTemp);
        	 cacheDataFinish = true;
        	 this.notificationItemArrayListTemp.clear();
        	 this.notificationItemArrayListTemp.addAll(notificationItemArrayListTemp);
         }
         else{
        	 Logger.LOG(TAG, ">>>>>>>===notificationItemArrayListTemp == null>>>>>>>");
        	 cacheDataFinish = false;
          }

		 
		 // Same display steps as INIT_NOTIFICATION_LIST_DATA_DONE, run directly on this thread
		 // with the cached time.
		 if(cacheDataFinish){
	    		
	    		Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
	    		
	    		 if(notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() < PAGE_COUNT){
	    				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
	    			 }
	    			 else{
	    				 pullToRefreshListView.setMode(Mode.BOTH);
	    			 }

	    			 if(notificationItemArrayList != null && notificationItemArrayList.size() != 0){
	    				 notificationItemArrayList.clear();
	    			 }
	    			 for(int index = 0 ; index < notificationItemArrayListTemp.size() ; index++){
	    				 notificationItemArrayList.add(notificationItemArrayListTemp.get(index));
	    			 }
	    			  
	    			 mainFragmentNoticeListAdapter.setSysTime(sysTime);
	    			 mainFragmentNoticeListAdapter.setUserPersonalMessageItemArrayList(notificationItemArrayList);
	    			 mainFragmentNoticeListAdapter.notifyDataSetChanged();
	    			 
	    			 listView.setSelection(0);
	    			 
	    			 
	                 refreshImageView.clearAnimation();
	                 refreshImageView.setVisibility(View.INVISIBLE);
	                 pullToRefreshListView.setVisibility(View.VISIBLE);
	                 
	                 
	    			 pullToRefreshListView.onRefreshComplete();
	    		
	    	}
	}
	@Override
	public void onDestroyView() {
		// The receiver is not unregistered here; it stays registered until onDestroy.
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unregistering throws if the receiver is not registered; the exception is caught and
		// printed so destruction finishes.
		try {
            context.unregisterReceiver(noticePersonalReceiver);
        }
        catch (Exception e) {
               e.printStackTrace();
           }
	}
	
	 /**
	  * Inner class, so it reads and writes the fragment's lists, page and mode directly.
	  */
	 class NoticePersonalReceiver extends BroadcastReceiver {  
		 @Override  
		 public void onReceive(Context context, Intent intent) { 
		        	if(intent.getAction().equals("notice_personal_message_content_update")){
						Logger.LOG(TAG, ">>>>>>>>NoticePersonalReceiver =============更新私信通知内容>>>>>>>>>");
		        		// Network is checked with the fragment's own context rather than the
		        		// receiver's parameter.
		        		if(IdolUtil.checkNet(MainNoticeFragmentPersonalMsg.this.context)){
		        			try {
                                if (notificationItemArrayListTemp != null) {
                                    notificationItemArrayListTemp.clear();
                                }
                                
                                // Always treated as an initial load, whether triggered by the
                                // watchdog or by another sender.
                                page = 1;
                                currentMode = MODE_INIT_REFRESH;
                                Intent personalMessageChaterListIntent = new Intent();
                                personalMessageChaterListIntent
                                        .setAction("personal_message_instruction");
                                personalMessageChaterListIntent
                                        .setPackage(MainNoticeFragmentPersonalMsg.this.context.getPackageName());
                                Bundle personalMessageChaterListBundle = new Bundle();
                                personalMessageChaterListBundle.putString("instruction", "chater_list");
                                personalMessageChaterListBundle.putInt("page", page);
                                personalMessageChaterListBundle.putInt("count", PAGE_COUNT);
                                personalMessageChaterListIntent.putExtras(personalMessageChaterListBundle);
                                MainNoticeFragmentPersonalMsg.this.context.sendBroadcast(personalMessageChaterListIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
		        		}
		        		else{
		        			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		        		}
		        	}
		        	else	if(intent.getAction().equals("update_personal_message_chater_list")){
	        			Logger.LOG(TAG, ">>>>NoticePersonalReceiver  私信通知列表数据>>>>");
		        		// Time from the reply goes into the field, which the next page-1 result
		        		// passes to the adapter.
		        		sysTime = intent.getExtras().getString("sysTime");
		        		ArrayList<UserPersonalMessage> notificationItemArrayListTemp = intent.getExtras().getParcelableArrayList("userPersonalChaterListMessage");
		        		Logger.LOG(TAG, ">>>>>>sysTime ==" + sysTime);
		        		Logger.LOG(TAG, ">>>>>>notificationItemArrayListTemp ==" + notificationItemArrayListTemp);
		        		// Received items are appended to the field list; it was cleared before
		        		// page-1 requests but keeps earlier pages for pull-ups.
		        		for(int index = 0 ; index < notificationItemArrayListTemp.size(); index++){
		        			MainNoticeFragmentPersonalMsg.this.notificationItemArrayListTemp.add(notificationItemArrayListTemp.get(index));
		        		}
		        		// Emptiness is judged on the page just received, not on the accumulated
		        		// list.
		        		if (notificationItemArrayListTemp != null && notificationItemArrayListTemp.size() > 0) {
	                        switch (currentMode) {
	                        case MODE_INIT_REFRESH:
	                            // Page-1 results persist the whole accumulated list and time,
	                            // which onViewCreated reads back as its cache on the next view.
	                            NotificationPersonalDataParamSharedPreference.getInstance()
	                                    .setNotificationListItemArrayList(context,
	                                    		MainNoticeFragmentPersonalMsg.this.notificationItemArrayListTemp);
	                            NotificationPersonalDataParamSharedPreference
	                                    .getInstance().setSystemTime(context, sysTime);
	                            handler.sendEmptyMessage(INIT_NOTIFICATION_LIST_DATA_DONE);
	                            break;
	                        case MODE_PULL_DOWN_REFRESH:
	                            NotificationPersonalDataParamSharedPreference.getInstance()
	                                    .setNotificationListItemArrayList(context,
	                                    		MainNoticeFragmentPersonalMsg.this.notificationItemArrayListTemp);
	                            NotificationPersonalDataParamSharedPreference
	                                    .getInstance().setSystemTime(context, sysTime);
	                            handler.sendEmptyMessage(INIT_NOTIFICATION_LIST_DATA_DONE);
	                            break;
	                        // Extra pages are not persisted, so the cache keeps what the last
	                        // page-1 load stored.
	                        case MODE_PULL_UP_LOAD_MORE:

								handler.sendEmptyMessage(LOAD_MORE_NOTIFICATION_LIST_DATA_DONE);
	                            break;
	                        default:
	                            break;
	                        }
	                    } else {
	                    	 // An empty page maps to the no-result code for the request kind in
	                    	 // currentMode.
	                    	 switch (currentMode) {
		                        case MODE_INIT_REFRESH:
		                            handler.sendEmptyMessage(INIT_NO_RESULT);
		                            break;
		                        case MODE_PULL_DOWN_REFRESH:
		                            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
		                            break;
		                        case MODE_PULL_UP_LOAD_MORE:
		                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
		                            break;
		                        default:
		                            break;
		                        }
	                    }
		        		
		        	}
		 	 }  
		 }
	 
}
