/*
 * Shows one private-message conversation as a list that scrolls to its newest entry, with a
 * spinning refresh image until the first load ends. onViewCreated builds the list, adapter and
 * error view, registers a receiver and starts InitChatRoomListDataTask, a background thread. That
 * thread fills userPersonalMessageTempArrayList and posts a message code to handler, and
 * doHandlerStuff then updates the views. On a finished load, doHandlerStuff copies the temp list
 * into userPersonalMessageArrayList and broadcasts a request for history. MainFragmentReceiver
 * later appends the history pages or single new messages to that same list and scrolls to the
 * bottom.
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
import com.ixrivex.android.config.IdolBroadcastConfig;

public class MainNoticeFragmentPersonalMsgDetail extends Fragment{
	
	 private static final String TAG = "MainNoticeFragmentPersonalMsgDetail";


		/**
		 * Message codes for doHandlerStuff, one per outcome. Each phase (init, pull-down refresh,
		 * load more) has its own code for a network error, a timeout and no result, so each case
		 * can choose between a toast and the full-screen error view.
		 */
		private static final int INIT_NETWORK_ERROR = 1014;
		private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
		private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
		
		/**
		 * Passed to InitChatRoomListDataTask as its mode. The shown run() stores the mode but does
		 * not read it, so both modes load the same data.
		 */
		private static final int MODE_INIT_REFRESH =10;
		private static final int MODE_PULL_DOWN_REFRESH =11;
		
		private static final int ON_REFRESH_NETWORK_ERROR = 1047;
		private static final int LOAD_MORE_NETWORK_ERROR = 1087;
		private static final int INIT_TIMEOUT_ERROR = 1089;
		
		private static final int INIT_NO_RESULT = 1007;
		private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
		private static final int LOAD_MORE_NO_RESULT = 1078;
		/**
		 * Sent by InitChatRoomListDataTask once the temp list is filled. Its case copies the temp
		 * list into the displayed list.
		 */
		private static final int INIT_PERSONAL_MSG_LIST_DATA_DONE = 1008;
		/**
		 * Its case opens MainWelActivity with FROM_USER_UN_LOGIN as the "from" extra.
		 */
		private static final int USER_UN_LOGIN = 14;
		
		 /**
		  * Read from the activity's default display in onViewCreated.
		  */
		 private float density;
		 private int deviceWidth;
		 private int deviceHeight;

		 private Context context;
		 private PullToRefreshListView pullToRefreshListView;
		 private ListView listView;
		 private ImageView refreshImageView;
		 /**
		  * Image loader from IdolApplication. It puts the error drawables into emptyImageView.
		  */
		 private ImageManager imageManager;

		 /**
		  * Error layout inflated once in onViewCreated and set as the list's empty view only by
		  * the init error cases. A tap on its ll_error child retries the initial load.
		  */
		 private View emptyView;
		 private TextView emptyTextView;
		 private ImageView emptyImageView;

		 private LinearLayout errorLinearLayout;
		 private String userNickName;
		 /**
		  * Taken from the fragment arguments under "personalMsgUserid". It is sent as "userid" in
		  * the history request broadcast.
		  */
		 private String personalMsgUserid;
		 /**
		  * Read from the "unread" argument. The shown code does not use it afterwards.
		  */
		 private int unread;
		 private MainNoticeFragmentPersonalMsgDetailAdapter mainNoticeFragmentPersonalMsgDetailAdapter;
		 /**
		  * Set to true when a touch-scroll or fling starts and reset to false when scrolling goes
		  * idle. The shown code only writes it.
		  */
		 private boolean changeChatRoomKeyboardState;
		 
		 
		 
		 /**
		  * Kept so that onViewCreated can unregister an earlier receiver before it registers a new
		  * one, and so that onDestroy can unregister it.
		  */
		 private MainFragmentReceiver mainFragmentReceiver;
		  
		 /**
		  * Rows the adapter shows. The same instance is passed to the adapter again after each
		  * change, and the receiver appends history and new messages to it.
		  */
		 private ArrayList<UserPersonalMessage> userPersonalMessageArrayList =new ArrayList<UserPersonalMessage>();
		 /**
		  * Filled by InitChatRoomListDataTask on its own thread and cleared before each retry or
		  * refresh. It is read only when INIT_PERSONAL_MSG_LIST_DATA_DONE is handled.
		  */
		 private ArrayList<UserPersonalMessage> userPersonalMessageTempArrayList =new ArrayList<UserPersonalMessage>();

	   	 /**
	   	  * Created with this fragment when the field is set. Every message sent to it ends up in
	   	  * doHandlerStuff.
	   	  */
	   	 myHandler handler = new myHandler(this);
	   	 
	   	 /**
	   	  * Runs each outcome from the loader thread and the click or pull handlers against the
	   	  * views. Every branch ends the pull-to-refresh state with onRefreshComplete. The init
	   	  * branches also stop the spinner and show the list again, because onViewCreated and the
	   	  * retry click hid the list behind it.
	   	  */
	   	 public void doHandlerStuff(Message msg)
	   	 {
	   		 switch (msg.what) 
	   		 {
	   		
			case INIT_TIMEOUT_ERROR:

				Logger.LOG(context, ">>>>"+"初始化时，请求超时"+">>>>");  
				/*
				 * 如果，主线程里正在刷新的话，初始化时的错误则弹出一个toast。让用户选择何时重试。
				 * 如果用户第一次操作就出这样的错，则提示“点击刷新”。
				 * */
				if(userPersonalMessageArrayList!=null&&userPersonalMessageArrayList.size()>0)
				{
					// The list already has rows, so they stay visible and a toast without a retry
					// option is all that is shown.
					UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
				}
				else
				{
					// Nothing has loaded yet, so the list becomes the error view: pulls are
					// disabled, the empty view gets the network-error image and the tap-to-retry
					// text, and the spinner gives way to the list.
					pullToRefreshListView.setMode(Mode.DISABLED);
					pullToRefreshListView.setEmptyView(emptyView);
					imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);		
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
					mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
	        		pullToRefreshListView.onRefreshComplete();  
					refreshImageView.clearAnimation(); 
					refreshImageView.setVisibility(View.INVISIBLE);			
					pullToRefreshListView.setVisibility(View.VISIBLE);
				}
				break;
				
			// The list stays as it is. Only the pull indicator is reset and a retry-later toast is
			// shown.
			case PULL_TO_REFRESH_TIMEOUT_ERROR:

				Logger.LOG(context, ">>>>"+"下拉刷新时，网络异常"+">>>>");    
				pullToRefreshListView.onRefreshComplete(); 
				UIHelper.ToastMessage(context,getResources().getString(R.string.idol_on_network_timeout_error_retry_later));     	    
				break;
				
			case LOAD_MORE_TIMEOUT_ERROR:

				Logger.LOG(context, ">>>>"+"加载更多时，请求超时"+">>>>");  
				
	        	pullToRefreshListView.onRefreshComplete(); 

				UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
				break;
				
			// Unlike a timeout, this clears any rows already loaded, so the error view replaces
			// them. It shows the data-error image and text instead of the network image.
			case INIT_NO_RESULT:

				Logger.LOG(context, ">>>>"+"初始化时，没有返回数据"+">>>>");  
				// The list is cleared in place instead of being replaced, because the adapter and
				// the receiver share this same instance.
				if(userPersonalMessageArrayList!=null)
				{
					userPersonalMessageArrayList.clear();
				}
				mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
				mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
				pullToRefreshListView.setMode(Mode.DISABLED);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_access_data_error);		
				emptyTextView.setText(context.getResources().getString(R.string.idol_init_data_error_msg_click_to_retry));

				
				mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
        		pullToRefreshListView.onRefreshComplete();  
				refreshImageView.clearAnimation(); 
				refreshImageView.setVisibility(View.INVISIBLE);			
				pullToRefreshListView.setVisibility(View.VISIBLE);
				break;
				
			// Both no-result cases only reset the pull indicator. Existing rows and the view state
			// stay as they are.
			case PULL_TO_REFRESH_NO_RESULT:

				Logger.LOG(context, ">>>>"+"下拉刷新时，没有返回数据"+">>>>");  

				pullToRefreshListView.onRefreshComplete();    

	
				break;
			case LOAD_MORE_NO_RESULT:

				Logger.LOG(context, ">>>>"+"加载更多时，没有返回数据"+">>>>");               
				pullToRefreshListView.onRefreshComplete();    
				break;
		

			// Network errors during load more or pull-down only reset the indicator and show a
			// toast, each with its own message, and keep the current rows.
			case LOAD_MORE_NETWORK_ERROR:

				Logger.LOG(context, ">>>>"+"加载更多时，网络异常"+">>>>");
				pullToRefreshListView.onRefreshComplete();
				UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
	
				break;	
				
			case ON_REFRESH_NETWORK_ERROR:

				Logger.LOG(context, ">>>>"+"下拉刷新时，网络异常"+">>>>");    
				pullToRefreshListView.onRefreshComplete();  
				UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
				break;
		
			// Sent when IdolUtil.checkNet fails before a load starts. Whatever rows are shown, it
			// switches to the error view with the plain network-error text.
			case INIT_NETWORK_ERROR:

	
				Logger.LOG(context, ">>>>"+"初始化时，网络异常"+">>>>");   
				pullToRefreshListView.setMode(Mode.DISABLED);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),R.drawable.idol_network_error);		
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));

				
				mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
        		pullToRefreshListView.onRefreshComplete();  
				refreshImageView.clearAnimation(); 
				refreshImageView.setVisibility(View.INVISIBLE);			
				pullToRefreshListView.setVisibility(View.VISIBLE);
				break;
				
			// Rows are replaced, not appended: the displayed list is cleared and refilled from the
			// temp list. A retry or refresh therefore does not duplicate rows.
			case INIT_PERSONAL_MSG_LIST_DATA_DONE:

				Logger.LOG(TAG, ">>>>>>>>>>>>>===========加载私信数据完成>>>>");  
				if(userPersonalMessageArrayList!=null&&userPersonalMessageArrayList.size()!=0)
				{
					userPersonalMessageArrayList.clear();
				}
				// Element-by-element copy, so the displayed list keeps its identity, which the
				// adapter and the receiver rely on.
				for(int i=0;i<userPersonalMessageTempArrayList.size();i++)
        		{
					userPersonalMessageArrayList.add(userPersonalMessageTempArrayList.get(i));
        		}
				mainNoticeFragmentPersonalMsgDetailAdapter.setUserNickName(userNickName);
				mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
				mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
        		// Scrolls to the last row after 480 ms so the newest message shows. For example,
        		// one loaded row gives setSelection(0).
        		listView.postDelayed(new Runnable() {

    	            @Override
    	            public void run() {
    	            	listView.setSelection(userPersonalMessageArrayList.size() - 1);
    	                
    	            }
    	        }, 480);
        		
        		refreshImageView.clearAnimation(); 
				refreshImageView.setVisibility(View.INVISIBLE);			
				pullToRefreshListView.setVisibility(View.VISIBLE);
				
				  // After the list is shown, history is requested by a broadcast with instruction
				  // "history_chat", this conversation's userid, page 1 and count 10. Results come
				  // back through MainFragmentReceiver as
				  // "update_personal_message_history_chat_content".
				  pullToRefreshListView.onRefreshComplete();  
				/*
				 * 加载完数据以后，读取历史聊天内容
				 * */
				Intent intentBroadcastHistorychat = new Intent();   
		        intentBroadcastHistorychat.setAction("personal_message_instruction"); 
		        Bundle bundleHistorychat = new Bundle();
		        bundleHistorychat.putString("instruction", "history_chat");
		        bundleHistorychat.putString("userid", personalMsgUserid);
		    	bundleHistorychat.putInt("page", 1);
		    	bundleHistorychat.putInt("count", 10);
		    	 
		        intentBroadcastHistorychat.putExtras(bundleHistorychat);
		        context.sendBroadcast( intentBroadcastHistorychat); 
				break; 
				
			// Starts MainWelActivity with FLAG_ACTIVITY_NEW_TASK, which is needed because context
			// is the application context and not an activity.
			case USER_UN_LOGIN:

				final Intent intentMainActivity= new Intent();
				intentMainActivity.setClass(context,MainWelActivity.class);
				intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundleMainActivity= new Bundle();
				bundleMainActivity.putInt("from",MainWelActivity.FROM_USER_UN_LOGIN);
				intentMainActivity.putExtras(bundleMainActivity);
				context.startActivity(intentMainActivity);

				break; 
	   		 }
	   	 }
	   	
		/**
		 * Factory that attaches the bundle as the fragment arguments. onViewCreated reads
		 * "userNickName", "personalMsgUserid" and "unread" from it.
		 */
		public static MainNoticeFragmentPersonalMsgDetail newInstance(Bundle bundle) 
		{
			MainNoticeFragmentPersonalMsgDetail fragment = new MainNoticeFragmentPersonalMsgDetail();

			fragment.setArguments(bundle);
			return fragment;
		}
		
	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	    }
	    
	   

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	        // Inflated with attachToRoot false, so the fragment manager adds the view to the
	        // container.
	        return inflater.inflate(R.layout.main_fragment_tab_notice_personalmsg_detail, container, false);

	    }
	    
	    @Override
	    public void onViewCreated(View view,Bundle savedInstanceState)
	    {
	        super.onViewCreated(view,savedInstanceState);
	        Logger.LOG(TAG, ">>>>onViewCreated>>>>");
	        
	   		// The application context is used for the receiver, the inflater and the broadcasts.
	   		// The same context must then be used to unregister the receiver in onDestroy.
	   		context = this.getActivity().getApplicationContext();
	   		DisplayMetrics dm = new DisplayMetrics();
	   		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	   		density = dm.density;
	   		deviceWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
	   		deviceHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
	   		imageManager = IdolApplication.getImageLoader();
	   		this.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
	   		this.refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
	   		// Starts the spinning refresh image with a linear interpolator for an even rotation.
	   		// The list stays invisible until a doHandlerStuff init case swaps them.
	   		Animation animation=AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
	   		LinearInterpolator linearInterpolator = new LinearInterpolator(); 
			animation.setInterpolator(linearInterpolator);
			refreshImageView.startAnimation(animation); 
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.VISIBLE);			
	        
			emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
			emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
			emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);	
			errorLinearLayout = (LinearLayout)emptyView.findViewById(R.id.ll_error);
			// Tap-to-retry on the error view: shows the spinner again, clears the temp list so the
			// new load starts empty, and then loads, or posts INIT_NETWORK_ERROR when offline.
			errorLinearLayout.setOnClickListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View view)
	            {
	            	Animation animation=AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
	      	   		LinearInterpolator linearInterpolator = new LinearInterpolator(); 
	      			animation.setInterpolator(linearInterpolator);
					refreshImageView.startAnimation(animation); 
					refreshImageView.setVisibility(View.VISIBLE);		
					pullToRefreshListView.setVisibility(View.INVISIBLE);
	            	if(IdolUtil.checkNet(context))
	        		{    
	        			
						userPersonalMessageTempArrayList.clear();

		        		startInitChatRoomListDataTask(MODE_INIT_REFRESH);
		        		
	        		}
	        		else
	        		{
	        			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
	        		
	        		}
	            }
	        });
			
			// Without arguments, userNickName and personalMsgUserid stay null. The adapter and the
			// history broadcast then get null values.
			if(getArguments() != null) 
			{
				userNickName=getArguments().getString("userNickName");
				personalMsgUserid= getArguments().getString("personalMsgUserid");
				unread= getArguments().getInt("unread");
				Logger.LOG(TAG, ">>>>>personalMsgUserid == >>>>"+personalMsgUserid);
			}
			else
			{
				Logger.LOG(TAG, ">>>>>personalMsgUserid == null>>>>");
			}
			// The inner ListView is styled with no divider and transparent cache and selector
			// colors.
			listView = pullToRefreshListView.getRefreshableView();
			listView.setDivider(null);
			listView.setCacheColorHint(0);
			listView.setSelector(new ColorDrawable(0));
			mainNoticeFragmentPersonalMsgDetailAdapter= new MainNoticeFragmentPersonalMsgDetailAdapter(context,userNickName, userPersonalMessageArrayList);
	        listView.setAdapter(mainNoticeFragmentPersonalMsgDetailAdapter);
	        // Tells the adapter it is busy during touch-scroll and fling, and refreshes it when
	        // scrolling goes idle. Its name suggests this lets the adapter defer work while
	        // scrolling.
	        listView.setOnScrollListener(new OnScrollListener()
	        {
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState)
	            {

	                switch (scrollState) 
	                {
	                    case OnScrollListener.SCROLL_STATE_IDLE:
	                    	mainNoticeFragmentPersonalMsgDetailAdapter.setBusy(false);
	                    	mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
	                    	changeChatRoomKeyboardState=false;
	                        break;
	                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	                    	mainNoticeFragmentPersonalMsgDetailAdapter.setBusy(true);
	    	               
	    	                Logger.LOG(TAG, ">>>>scroll_state_touch_scroll>>>>");
	    	               
	    	                if(!changeChatRoomKeyboardState)
	    	                {
	    	                	changeChatRoomKeyboardState=true;
	    	                	
	    	                }
	                        break;
	                    case OnScrollListener.SCROLL_STATE_FLING:
	    	                mainNoticeFragmentPersonalMsgDetailAdapter.setBusy(true);
	    	                changeChatRoomKeyboardState=true;

	                        break;
	                }
	                
		                        	
	            }

	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	            {

	               

	            }

	        });
			// Pulls are disabled here, so the refresh listeners below run only if some code sets
			// another mode.
			pullToRefreshListView.setMode(Mode.DISABLED);
	        // Pull-down clears the temp list and reloads in MODE_PULL_DOWN_REFRESH, or posts
	        // ON_REFRESH_NETWORK_ERROR when offline. The pull-up handler only logs.
	        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	            {
	                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
	         
	            	
	            	
	        		
	        		if(IdolUtil.checkNet(context))
	        		{    
	        			
						userPersonalMessageTempArrayList.clear();

     
		        		startInitChatRoomListDataTask(MODE_PULL_DOWN_REFRESH);
		        		
	        		}
	        		else
	        		{
	        			handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
	        		
	        		}
	        		
	        		
	            }

	            @Override
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
		    		
	         
			    	
	            }
	        });
	        // The last-item and pull-event listeners only log or do nothing.
	        pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
	        {
	            @Override
	            public void onLastItemVisible()
	            {
	                Logger.LOG(context, ">>>>onLastItemVisible>>>>");

	               
	            }
	        });
	        pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() 
	        {
	            @Override
	            public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {


	            }
	        });
	        
	        
	        
	        // The receiver listens for three actions: a history page, a single new message, and a
	        // request to scroll to the bottom.
	        IntentFilter mainFragmentChatRoomIntentFilter = new IntentFilter();
	   	   
	   		mainFragmentChatRoomIntentFilter.addAction("update_personal_message_history_chat_content");
	   	   
	   		mainFragmentChatRoomIntentFilter.addAction("update_personal_message_chat_content");
	   		mainFragmentChatRoomIntentFilter.addAction("scroll_personal_message_chat_content_to_bottom");
	   		// A receiver left from an earlier view creation of this instance is unregistered
	   		// first, so only one stays registered.
	   		if(mainFragmentReceiver != null)
	   		{
	   			context.unregisterReceiver(mainFragmentReceiver);
	   		}
	   		mainFragmentReceiver = new MainFragmentReceiver();
	   		// From API 33 (TIRAMISU) the receiver is registered as not exported. On older
	   		// versions, senders must hold IdolBroadcastConfig.APP_BROADCAST_PERMISSION.
	   		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	   			context.registerReceiver(mainFragmentReceiver, mainFragmentChatRoomIntentFilter, Context.RECEIVER_NOT_EXPORTED);
	   		} else {
	   			context.registerReceiver(mainFragmentReceiver, mainFragmentChatRoomIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
	   		}

			// Starts the first load, or shows the network-error view right away when there is no
			// connection.
			if(IdolUtil.checkNet(context))
    		{   
				
    			startInitChatRoomListDataTask(MODE_INIT_REFRESH);    		
    		}
    		else
    		{
    			
    			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
    		
    		}

	    }
	   
	  
	    @Override
	    public void onResume()
	    {
	        super.onResume();

	        Logger.LOG(TAG, ">>>>onResume>>>>");
         
         	
	    }
	    
	    @Override
	    public void onPause()
	    {
	        super.onPause();
        
	        Logger.LOG(TAG, ">>>>onPause>>>>");
	    
	    }
	    
	    @Override
	    public void onDestroyView()
	    {
	        super.onDestroyView();
        	
	        Logger.LOG(TAG, ">>>>onDestroyView>>>>");
	    }
	    
	    @Override
	    public void onDestroy()
	    {

	        super.onDestroy();

	        Logger.LOG(TAG, ">>>>onDestroy>>>>");

	    	// Unregistered in onDestroy, not onDestroyView, so broadcasts can still reach the
	    	// fields after the view is destroyed. Any exception from unregisterReceiver is caught
	    	// and printed.
	    	try
	        {        	
	    		if(mainFragmentReceiver != null)
	    		{
	    			context.unregisterReceiver(mainFragmentReceiver); 

	    		}

			} catch (Exception e)
			{
				e.printStackTrace();     		

			}
	    }
		 
	    
	    
		/**
		 * Inner class, so it changes the fragment's list, adapter and listView directly on the
		 * thread that delivers the broadcast.
		 */
		class MainFragmentReceiver extends BroadcastReceiver
		{
			@Override
		    public void onReceive(Context context, Intent intent)
			{

				// A history page is appended to the end of the current list, after the rows from
				// the initial load. For example, 1 initial row plus 10 history rows makes the list
				// size 11, and the delayed setSelection goes to index 10.
				if(intent.getAction().equals("update_personal_message_history_chat_content"))
		       	{	
	        		Logger.LOG(TAG, ">>>>>>>>>MainFragmentReceiver 更新历史私信内容>>>>");
	        
	
					try
					{
					
						// Reads the page from the "userPersonalHistoryMessage" parcelable list
						// extra. A null or empty page only logs, and any exception, such as
						// missing extras, is caught and printed.
						@SuppressWarnings("unchecked")
						ArrayList<UserPersonalMessage> userPersonalHistoryMessageArrayList=intent.getExtras().getParcelableArrayList("userPersonalHistoryMessage");
						
						if(userPersonalHistoryMessageArrayList!=null&&userPersonalHistoryMessageArrayList.size()>0)
						{
							for(int i=0;i<userPersonalHistoryMessageArrayList.size();i++)
			        		{
								UserPersonalMessage userPersonalMessage=userPersonalHistoryMessageArrayList.get(i);
				        		userPersonalMessageArrayList.add(userPersonalMessage);
				        		
			        		}
							mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
							mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
							 listView.postDelayed(new Runnable() {

								 
									@Override
						            public void run() {
						            	listView.setSelection(userPersonalMessageArrayList.size() - 1);
						                
						            }
						        }, 100);
						}	
						else
						{
							Logger.LOG(TAG, ">>>>>>>>>MainFragmentReceiver userPersonalHistoryMessageArrayList == null>>>>");
						}
						
					}catch (Exception e) 
					{	
						e.printStackTrace();
					}
				}
				
				else if(intent.getAction().equals("update_personal_message_chat_content"))
				{	
	        		Logger.LOG(TAG, ">>>>>>>>>MainFragmentReceiver 更新私信内容>>>>");
	        
	
					try
					{
					
						
						// A single message is appended only when it is present and its text is not
						// null. Otherwise the code only logs.
						UserPersonalMessage userPersonalMessage=intent.getExtras().getParcelable("userPersonalMessage");
				   		if(userPersonalMessage!=null&&userPersonalMessage.getText()!=null)
						{
				   			
							userPersonalMessageArrayList.add(userPersonalMessage);
							mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
							mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
							
							// Waits 100 ms before scrolling so the newly added row has been laid
							// out.
							listView.postDelayed(new Runnable() {

								 
								@Override
					            public void run() {
					            	listView.setSelection(userPersonalMessageArrayList.size() - 1);
					                
					            }
					        }, 100);
						}
						else
						{
							Logger.LOG(TAG, ">>>>>>>>>MainFragmentReceiver userPersonalMessage == null>>>>");
						}
						
					}catch (Exception e) 
					{	
						e.printStackTrace();
					}
				}else if(intent.getAction().equals("scroll_personal_message_chat_content_to_bottom"))
				{		
					 // Only scrolls to the current last row, without changing data.
					 listView.postDelayed(new Runnable() {

				            @Override
				            public void run() {
				            	listView.setSelection(userPersonalMessageArrayList.size() - 1);
				         
				            }
				        }, 100);
				}
		            
		    
		    }
	
		}
		 
		
		/*
		 * 启动初始化私信列表数据的线程。
		 * */
		public void startInitChatRoomListDataTask(int mode) 
		{
			// A new thread starts on every call. Concurrent calls each add to the shared temp list
			// and each post DATA_DONE.
			Logger.LOG(context, ">>>>startInitChatRoomListDataTask>>>>>>>>>>>>>");  
			InitChatRoomListDataTask initChatRoomListDataTask = new InitChatRoomListDataTask(mode);
			initChatRoomListDataTask.start();
	    }
		
		/**
		 * Background loader thread. It reads device identifiers, fills
		 * userPersonalMessageTempArrayList and reports to the UI through handler.
		 */
		class InitChatRoomListDataTask extends Thread
		{
			private int mode;
			public InitChatRoomListDataTask(int mode)
			{
				this.mode=mode;
			}
			
	    	@Override 
	    	public void run()
	    	{

				super.run();
				
				// The channel id, IMEI and MAC come from IdolUtil and are only logged here.
				String channelId=IdolUtil.getChanelId(context.getApplicationContext());
				String imei=IdolUtil.getIMEI(context.getApplicationContext());
				String mac =IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId =="+channelId);
				Logger.LOG(TAG, ">>>>>imei =="+imei);
				Logger.LOG(TAG, ">>>>>mac =="+mac);

				/*
				 * 这里模拟数据
				 * */
				
				UserPersonalMessage userPersonalMessage=new UserPersonalMessage();
				// One UserPersonalMessage with item type 0 is added to the temp list, which
				// doHandlerStuff copies as the list's only initial row.
				userPersonalMessage.setItemType(0);
				userPersonalMessageTempArrayList.add(userPersonalMessage);

				
    			// Posting through handler moves the view work onto the thread that handler is
    			// bound to.
    			handler.sendEmptyMessage(INIT_PERSONAL_MSG_LIST_DATA_DONE);

	    	}	
		}
	  
	    
	   
		/**
		 * Subclass of WeakReferenceHandler that takes the fragment at construction and forwards
		 * each message to its doHandlerStuff.
		 */
		private static class myHandler extends WeakReferenceHandler<MainNoticeFragmentPersonalMsgDetail> {
	        public myHandler(MainNoticeFragmentPersonalMsgDetail mainFragmentInteractiveChatRoomPagerHot) {
	        	super(mainFragmentInteractiveChatRoomPagerHot);
	        }

			@Override
			public void handleMessage(MainNoticeFragmentPersonalMsgDetail mainFragmentInteractiveChatRoomPagerHot,Message msg) {
				mainFragmentInteractiveChatRoomPagerHot.doHandlerStuff(msg);
			}
	    }



	
	
}
