/*
 * Plays a live network TV stream in a Vitamio VideoView and shows a RongCloud chat room below it.
 * onCreate reads tvid, programName and programUrl from the launching intent, starts
 * ChatSocketIOService, registers MainReceiver and, when the network is up, posts
 * CONNECT_CHATROOM_SELECT_ROOM 300 ms later. A successful room join posts
 * INIT_CHATROOM_LIST_DATA_DONE, which fills the message list, starts playback and schedules the
 * delayed checks for fullscreen readiness and stream health. Timed UI changes go through myHandler
 * into the doHandlerStuff switch, and MainReceiver appends broadcast chat messages to
 * chatRoomMessageArrayList, the same list the adapter displays. In portrait, back or the return
 * button stops the service and playback, quits the room and finishes; in landscape they only
 * return the screen to portrait.
 */
package com.ixrivex.android.lite.activity.main;

import static com.ixrivex.android.util.logger.Logger.LOG;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.ChatRoom;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.main.service.ChatSocketIOService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

/**
 * Implements the Vitamio info and buffering listeners so that buffering start and end, download
 * rate changes and buffer percentage drive the spinner and the two rate labels over the player.
 */
public class MainFoundKoreaTVChatRoom extends BaseFragmentActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener{


	private static final String TAG = "MainFoundKoreaTVChatRoom";	
	
    /**
     * Handler what codes dispatched by doHandlerStuff. Each code here and below must stay distinct
     * from the others, because the switch picks its branch only by msg.what.
     */
    private static final int CONNECT_CHATROOM_SELECT_ROOM = 1778;
    //连接聊天室服务器数据
    private static final int CONNECT_CHATROOM_SOCKET_ADDRESS = 1771;
    /**
     * HIDE_TV_TITLE_BAR is posted HIDE_TV_TITLE_BAR_DELAY after the title bar is shown;
     * SHOW_TV_TITLE_BAR has its own case in the switch.
     */
    private static final int HIDE_TV_TITLE_BAR = 1094;
    private static final int SHOW_TV_TITLE_BAR = 1093;
    /**
     * FULL_SCREEN_ENABLE polls until the video has a width or is playing, and only then lets the
     * fullscreen button work.
     */
    private static final int FULL_SCREEN_ENABLE = 17041;
    /**
     * CHATROOM_TV_ON checks whether the stream came up and restarts playback if it did not.
     */
    private static final int CHATROOM_TV_ON = 17047;
    private static final int CHATROOM_ON = 17048;
    /**
     * Milliseconds between FULL_SCREEN_ENABLE polls; that loop has no retry cap.
     */
    public static final int FULLSCREEN_ENABLE_RETRY_TIME_DELAY = 1000;
    /**
     * CHATROOM_TV_ON runs every 3000 ms and is counted by chatRoomTvOnRetryTime against
     * CHATROOM_TV_ON_RETRY_TIME, so at most three checks do any work (at 3 s, 6 s and 9 s after
     * the list is ready).
     */
    public static final int CHATROOM_TV_ON_RETRY_TIME_DELAY = 3000;
    public static final int CHATROOM_TV_ON_RETRY_TIME = 3;
	public static final int CHATROOM_ON_RETRY_TIME_DELAY = 3000;
    public static final int CHATROOM_ON_RETRY_TIME = 3;
    
 
	/**
	 * Ten seconds: how long the title bar stays visible before HIDE_TV_TITLE_BAR hides it again.
	 */
	private static final int HIDE_TV_TITLE_BAR_DELAY = 10000;    
	/**
	 * Handled by resetting the requested orientation to SCREEN_ORIENTATION_USER.
	 */
	private static final int RESET_ORIENTATION_SENSOR = 10714;
	/**
	 * Posted RESET_KOREATV_SIZE_TIME_DELAY ms after entering fullscreen, carrying the device width
	 * and height to pass to setVideoLayout.
	 */
	private static final int RESET_KOREATV_SIZE = 10747;
	private static final int RESET_KOREATV_SIZE_TIME_DELAY = 100;

	/**
	 * Modes given to InitChatRoomListDataTask, which only stores them.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	
    /**
     * Handled by opening MainWelActivity with the FROM_USER_UN_LOGIN extra.
     */
    private static final int USER_UN_LOGIN = 14;
    /******************************************************************************/
	private static final int INIT_NO_RESULT = 1077;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
    /******************************************************************************/    
	//初始化聊天列表数据完成	
	private static final int INIT_CHATROOM_LIST_DATA_DONE = 1078;

	protected static int retryQuiet = 0;

    //融云
    myHandler handler = new myHandler(this);
    /**
     * Counts room-join retries after TIMEOUT errors. It is checked before it is incremented and
     * nothing here resets it, so the join in doHandlerStuff and the one in the error panel's click
     * handler share one budget of six retries.
     */
    protected int reTry = 0;
    
    //是否能横屏操作
    private boolean fullscreenEnable = false;
    /**
     * Display density, used to turn the 204 dp portrait player height into pixels, for example 2.0
     * × 204 = 408 px.
     */
    private float density;
    /**
     * Read once in onCreate and never updated on rotation; the fullscreen click sends these values
     * in RESET_KOREATV_SIZE.
     */
    private int deviceWidth;
    private int deviceHeight;
    
    //聊天室TV是否正常加载
    private boolean chatRoomTvOn = false;
    /**
     * Number of CHATROOM_TV_ON checks already done, capped by CHATROOM_TV_ON_RETRY_TIME.
     */
    private int chatRoomTvOnRetryTime = 0;

	/******************************************************************************/
	private View view;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	/******************************************************************************/	
	private ImageView errorTipImageView;
	private TextView errorTipTextView;
	private LinearLayout errorLinearLayout;
	private LinearLayout refreshLinearLayout;
	private ImageView refreshImageView;
	private TextView refreshTextView;	
	/**
	 * VideoView Player
	 */
	private FrameLayout vitamioPlayerFrameLayout;
	private ImageView videoProgressImageView;
	private TextView downloadRateView, loadRateView;
	private VideoView mVideoView;
	private RelativeLayout maskRelativeLayout;
	private LinearLayout fullscreenLinearLayout;
	private RelativeLayout tvMenuListViewRelativeLayout;
	private View tvMenuListViewView;
	private LinearLayout transparentLinearLayout;	
	/**
	 * wake lock for video player
	 */
	private PowerManager.WakeLock wakeLock;	
	private RelativeLayout titleBarRelativeLayout;
	private Context context;
	/**************************************************************/
	//聊天室
	private PullToRefreshListView pullToRefreshListView;	
    private ListView listView; 	
	private RelativeLayout chatroomListViewRelativeLayout;
	private LinearLayout chatroomRefreshLinearLayout;
	private ImageView chatroomRefreshImageView;
	//聊天室底部
	private ImageView sendMessageImageView;
	private EditText messageEdittext;
	private LinearLayout sendMessageLinearLayout;
	/**
	 * The list the adapter shows. The receiver, the data-done case and the scroll-to-bottom
	 * runnables all read or append to this same instance on the main thread.
	 */
	private ArrayList<ChatRoomMessage> chatRoomMessageArrayList = new ArrayList<ChatRoomMessage>();
	/**
	 * Staging list: the data-done case copies it into chatRoomMessageArrayList, and
	 * InitChatRoomListDataTask clears it from its own thread.
	 */
	private ArrayList<ChatRoomMessage> chatRoomMessageTempArrayList = new ArrayList<ChatRoomMessage>();
	//Chatroom adapter
	private MainFoundKoreaTVChatRoomAdapter mainFoundKoreaTVChatRoomAdapter;
	private ChatRoom chatroom;
	//举报
	private  MainFoundKoreaTVChatRoomReportDialog mainFoundKoreaTVChatRoomReportDialog;
	//layout change
	private static final int KEYBOARD_HEIGHT = 100;
	/**
	 * False while the title bar is shown and true after HIDE_TV_TITLE_BAR hides it; a tap on the
	 * mask reshows the bar only while this is true.
	 */
	private boolean enablePanelTouch = false;
	//RestHttpUtil
	private RestHttpUtil restHttpUtil;
	//socket service
	private Intent intentChatservice = new Intent();
	private MainReceiver mainReceiver;
	private String tvid; 
	/**
	 * Built in onCreate as "tv_station_" plus tvid; the RongCloud join, quit and send calls and
	 * the report dialog all use it. If the intent has no extras it stays null.
	 */
	private String roomId;
	/**
	 * Set by contentTextChangedListener whenever the measured length exceeds CONTENT_NUM_LIMITED.
	 * The send button refuses to send while it is true.
	 */
	private boolean contentLenExceed = false;
	/**
	 * Limit on the length measured by StringUtil.checkLen; afterTextChanged trims the input back
	 * to this.
	 */
	private static final int CONTENT_NUM_LIMITED = 50;
	private String programName;
	private String programUrl;
	/**
	 * Kept current by onGlobalLayoutListener. The focus listener opens the keyboard only when this
	 * is true, because toggleSoftInput would otherwise close a keyboard that is already open.
	 */
	private boolean keyboardHide = true;
	private ImageManager imageManager;	
	
	/****************************************************************************************************/
	//基础类
	/**
	 * this handler is for all of UI update, especially listview's data update
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFoundKoreaTVChatRoom> {

		/**
		 * Hands the activity to WeakReferenceHandler, which passes it back into handleMessage for
		 * each message.
		 */
		public myHandler(MainFoundKoreaTVChatRoom mainFoundTVChatRoom) {
			super(mainFoundTVChatRoom);
		}

		/**
		 * Forwards every message to doHandlerStuff, so all UI updates triggered by delayed
		 * messages run in one place.
		 */
		@Override
		public void handleMessage(MainFoundKoreaTVChatRoom mainFoundTVChatRoom,
				Message msg) {
			mainFoundTVChatRoom.doHandlerStuff(msg);
		}

	};	
	/**
	 * Central dispatcher for every what code above; the network callbacks and timers post here
	 * instead of touching views themselves.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case CONNECT_CHATROOM_SELECT_ROOM:
			LOG(TAG, ">>>>>融云初始化完毕，开始进入房间>>>>>>");
            // If RongCloud has no client yet, the else branch only logs and nothing else is
            // posted, so the loading spinners stay up until the user acts.
            if (RongCloudContext.getInstance().getmRongIMClient() != null) {
            	// The callbacks below report back only by posting to the handler, so the list and
            	// view updates always happen in doHandlerStuff.
            	RongCloudContext.getInstance().getmRongIMClient().joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
    				@Override
    				public void onSuccess() {
    					LOG(TAG,
    							"加入聊天室成功"+roomId);
    					handler.sendEmptyMessage(INIT_CHATROOM_LIST_DATA_DONE);
    				}
    				@Override
    				public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
    					LOG(TAG,
    							"加入聊天室失败：" + errorCode);
    					// Only a TIMEOUT is retried, and only while reTry <= 5. Trace: timeouts at
    					// reTry 0 through 5 each repost at once with no delay and leave reTry at
    					// 6, so the seventh timeout falls through to INIT_NO_RESULT.
    					if (errorCode.equals(RongIMClient.OperationCallback.ErrorCode.TIMEOUT)&&reTry<=5) {
    						handler.sendEmptyMessage(CONNECT_CHATROOM_SELECT_ROOM);
    						reTry++;
    						LOG(TAG,
        							"加入聊天室失败，重试连接："
        							+ reTry);
    					}else {
    						// Any other join error goes straight to the error panel, whose tap
    						// starts a new join.
    						handler.sendEmptyMessage(INIT_NO_RESULT);
    						
						}
    				}
    			});
			}else {
				LOG(TAG,
						"获取到融云实例 = null");
			}
			break;
		case INIT_CHATROOM_LIST_DATA_DONE: {
			LOG(TAG, ">>>>++++++++加载聊天室数据完成>>>>");
            // After this check the display list is empty whether or not it had items, so repeating
            // this case does not duplicate messages.
            if (chatRoomMessageArrayList == null || chatRoomMessageArrayList.size() == 0) {
            	
			}else {
				chatRoomMessageArrayList.clear();
			}
            // Copies whatever the background task left in the staging list into the displayed
            // list.
            for (int i = 0; i < chatRoomMessageTempArrayList.size(); i++) {
            	chatRoomMessageArrayList.add(chatRoomMessageTempArrayList.get(i));
			}
            
            //聊天header
            ChatRoomMessage chatRoomMessageTip = new ChatRoomMessage();
            chatRoomMessageTip.setItemType(1);	            
            chatRoomMessageArrayList.add(chatRoomMessageTip);
            
            /*****************************************************************************************/
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			
			// The adapter receives the same list instance that MainReceiver appends to later, so
			// later additions only need notifyDataSetChanged.
			mainFoundKoreaTVChatRoomAdapter
			.setChatRoomMessageArrayList(chatRoomMessageArrayList);
			mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
			// Ends the list's refresh state even though pull modes are disabled below, so no
			// refresh indicator is left running.
			pullToRefreshListView.onRefreshComplete();
			//reset data
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			errorLinearLayout.setVisibility(View.INVISIBLE);
			vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			/**
			 * 隐藏顶部的bar
			 */
			maskRelativeLayout.setVisibility(View.VISIBLE);
			enablePanelTouch = false;
			handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR, HIDE_TV_TITLE_BAR_DELAY);		
			/**
			 * 视频播放
			 */
			if (programUrl != null && !programUrl.equalsIgnoreCase("")&& !programUrl.equalsIgnoreCase("null")) {			
				LOG(TAG, ">>>>>>+++++++programUrl !=null>>>>>>");
				//网络视频
				mVideoView.setVideoPath(programUrl);
				mVideoView.requestFocus();
				mVideoView.setOnInfoListener(this);
				mVideoView.setOnBufferingUpdateListener(this);
				/*****************************************************************/
				//set aspect ratio
				mVideoView.setVideoLayout(1, 0);
				/*****************************************************************/
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					                    
					                    @Override
					                    public void onPrepared(MediaPlayer mediaPlayer) {
					                    	LOG(TAG, ">>>>>>+++++++setOnPreparedListener>>>>>>");
					                            //设置播放速度
					                            mediaPlayer.setPlaybackSpeed(1.0f);
					                    }
					            });
		            mVideoView.start();
			}else {
				LOG(TAG, ">>>>>>+++++++programUrl ==null>>>>>>");
			}
			

			//加入聊天室
		
			Message message = Message.obtain();
			message.what = CONNECT_CHATROOM_SOCKET_ADDRESS;
			Bundle bundle = new Bundle();
			bundle.putString("socketAddress", "http://chat.fanstation.example:6691");
			bundle.putString("roomId", "tvstation_" + tvid);
			message.setData(bundle);
			handler.sendMessage(message);
			
			// Starts the two polling loops: the fullscreen check after 1 s and the stream-health
			// check after 3 s. Both use the same handler, so they stop when their conditions are
			// met.
			handler.sendEmptyMessageDelayed(FULL_SCREEN_ENABLE, FULLSCREEN_ENABLE_RETRY_TIME_DELAY);
			handler.sendEmptyMessageDelayed(CHATROOM_TV_ON, CHATROOM_TV_ON_RETRY_TIME_DELAY);
			handler.sendEmptyMessageDelayed(CHATROOM_ON, CHATROOM_ON_RETRY_TIME_DELAY);
			break;
		}
		// Shows the "no data, tap to retry" state: spinners stop, the error panel appears, and the
		// player, mask, title bar and list stay visible behind it. Tapping the panel retries.
		case INIT_NO_RESULT:
			LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),
					R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(
					R.string.idol_init_data_error_msg_click_to_retry));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			errorLinearLayout.setVisibility(View.VISIBLE);
			vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
			maskRelativeLayout.setVisibility(View.VISIBLE);
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Same layout as INIT_NO_RESULT but with the network-error image and text; onCreate and
		// the retry click post this when IdolUtil.checkNet fails.
		case INIT_NETWORK_ERROR:
			LOG(TAG,
					">>>>初始化时，网络异常>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),
					R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			errorLinearLayout.setVisibility(View.VISIBLE);
			vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
			maskRelativeLayout.setVisibility(View.VISIBLE);
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Same layout again with the timeout text.
		case INIT_TIMEOUT_ERROR:
			LOG(TAG,
					">>>>初始化时，请求超时>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),
					R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(
					R.string.idol_on_network_timeout_error_click_to_retry));
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			/*****************************************************************************************/
			errorLinearLayout.setVisibility(View.VISIBLE);
			vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
			maskRelativeLayout.setVisibility(View.VISIBLE);
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Pull-to-refresh failures leave the list as it is and only stop the top spinner and show
		// a toast.
		case PULL_TO_REFRESH_NO_RESULT:
			LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_tv_update_next_url_no_result_error));
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(
					context,
					context.getResources()
							.getString(
									R.string.idol_tv_update_next_url_network_timeout_error));
			break;
		// Load-more outcomes are logged only, with no change on screen.
		case LOAD_MORE_NO_RESULT:
			LOG(TAG, ">>>>加载更多时，没有返回数据>>>>");
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			LOG(TAG, ">>>>加载更多时，请求超时>>>>");
			break;
		case ON_REFRESH_NETWORK_ERROR:
			LOG(TAG, ">>>>下拉刷新时，网络异常>>>>");
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(
					context,
					context.getResources().getString(
							R.string.idol_tv_update_next_url_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			LOG(TAG, ">>>>加载更多时，网络异常>>>>");
			break;			

		// Hiding the bar also hides the fullscreen button and turns on panel touch, which the mask
		// click listener needs before it will show the bar again.
		case HIDE_TV_TITLE_BAR:
			LOG(TAG, ">>>>>>>>============隐藏tvTitlebar>>>>");
			titleBarRelativeLayout.setVisibility(View.INVISIBLE);
			fullscreenLinearLayout.setVisibility(View.INVISIBLE);
			enablePanelTouch = true;
			break;			
		case SHOW_TV_TITLE_BAR:
			LOG(TAG, ">>>>>>>>============显示tvTitlebar>>>>");
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			fullscreenLinearLayout.setVisibility(View.VISIBLE);
			break;
			
		// Only changes the requested orientation when it is not already USER, which avoids a
		// redundant request.
		case RESET_ORIENTATION_SENSOR:
			if (MainFoundKoreaTVChatRoom.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER) {
				MainFoundKoreaTVChatRoom.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
			break;	
		// Polls every 1000 ms until the video view has a width or reports playing. For example, if
		// the stream shows a frame 2.5 s after the list is ready, checks at 1 s and 2 s repost and
		// the one at 3 s sets fullscreenEnable. Once the flag is true, further messages do
		// nothing.
		case FULL_SCREEN_ENABLE:
			LOG(TAG, ">>>>>>>>++++++============是否能横屏操作>>>>");
			if (!fullscreenEnable) {
				if (mVideoView.getWidth() > 0 || mVideoView.isPlaying()) {
					LOG(TAG, ">>>>>>>>>>>>++++++++++已能横屏操作>>>>>>");
					LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.getWidth =="+mVideoView.getWidth());
					LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.isPlaying =="+mVideoView.isPlaying());
					fullscreenEnable = true;
				} else {
					LOG(TAG, ">>>>>>>>>>>>++++++++++没有能横屏操作，再次判断是否能横屏操作>>>>>>");
					LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.getWidth == null>>>>>>");
					fullscreenEnable = false;
					handler.sendEmptyMessageDelayed(FULL_SCREEN_ENABLE,
							FULLSCREEN_ENABLE_RETRY_TIME_DELAY);
				}
			}
			break;
			
		// The counter is incremented before the check. Trace: at 3 s the counter goes to 1 and, if
		// the video is still down, playback restarts and the check is reposted; the same happens
		// at 6 s (counter 2) and 9 s (counter 3); the message at 12 s sees 3 and does nothing. So
		// there are at most three restarts.
		case CHATROOM_TV_ON:
			LOG(TAG, ">>>>>>>>++++++============判断Tv数据加载是否正常>>>>");
			if (chatRoomTvOnRetryTime < CHATROOM_TV_ON_RETRY_TIME) {
				chatRoomTvOnRetryTime++;
				LOG(TAG, ">>>>>>>>++++++============chatRoomTvOnRetryTime =="+chatRoomTvOnRetryTime);
				if (!chatRoomTvOn) {
					if (mVideoView.getWidth() > 0 || mVideoView.isPlaying()) {
						LOG(TAG, ">>>>>>>>>>>>++++++++++Tv数据已正常加载>>>>>>");
						LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.getWidth =="+mVideoView.getWidth());
						LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.isPlaying =="+mVideoView.isPlaying());
						chatRoomTvOn = true;
					} else {
						LOG(TAG, ">>>>>>>>>>>>++++++++++Tv数据没有正常加载，再次重新加载>>>>>>");
						LOG(TAG, ">>>>>>>>>>>>++++++++++mVideoView.getWidth == null>>>>>>");
						chatRoomTvOn = false;
				         // Stopping is wrapped so that an exception from the player does not skip
				         // the restart below.
				         try {
				    		mVideoView.stopPlayback();
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}					        
						/**
						 * 视频播放
						 */
						if (programUrl != null && !programUrl.equalsIgnoreCase("")&& !programUrl.equalsIgnoreCase("null")) {			
							LOG(TAG, ">>>>>>+++++++programUrl !=null>>>>>>");
							//网络视频
							mVideoView.setVideoPath(programUrl);
							mVideoView.requestFocus();
							mVideoView.setOnInfoListener(this);
							mVideoView.setOnBufferingUpdateListener(this);
							/*****************************************************************/
							//set aspect ratio
							mVideoView.setVideoLayout(1, 0);
							/*****************************************************************/
							mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								                    
								                    @Override
								                    public void onPrepared(MediaPlayer mediaPlayer) {
								                            //设置播放速度
								                            mediaPlayer.setPlaybackSpeed(1.0f);
								                    }
								            });
					        mVideoView.start();
						}else {
							LOG(TAG, ">>>>>>+++++++programUrl ==null>>>>>>");
						}					
						// Reposts only on failure, so a stream that comes up ends the loop with
						// chatRoomTvOn true.
						handler.sendEmptyMessageDelayed(CHATROOM_TV_ON, CHATROOM_TV_ON_RETRY_TIME_DELAY);					
					}
				}	
			}
			break;
			
		// Applies the width and height from the message bundle to setVideoLayout. Message.getData
		// never returns null, and a missing key reads as 0 through getInt.
		case RESET_KOREATV_SIZE: {
			LOG(TAG, ">>>>>>>>++++++============设置Tv宽度和高度>>>>");
			Bundle bundle = msg.getData();
			if (bundle != null) {
				LOG(TAG, ">>>>>>>>++++++============bundleExtra !=null>>>>");
				int width = bundle.getInt("width");
				int height = bundle.getInt("height");
				LOG(TAG, ">>>>>>>>++++++============videoWidth ==>>>>"+width);
				LOG(TAG, ">>>>>>>>++++++============videoHeight ==>>>>"+height);
				if (mVideoView != null) {
					/*****************************************************************/
					//set aspect ratio
					mVideoView.setVideoLayout(width, height);
					/*****************************************************************/
				}
			}else {
				LOG(TAG, ">>>>>>>>++++++============bundleExtra ==null>>>>");
			}
			break;
		}
			
			// 用户未登录
		case USER_UN_LOGIN: {
			LOG(TAG, ">>>>>>>>++++++============用户未登录>>>>");
			Intent intent_login = new Intent();
			intent_login.setClass(context, MainWelActivity.class);
			intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent_login.putExtras(bundle);
			context.startActivity(intent_login);
			break;
		}
		}
	}


	/**
	 * Order matters: the Vitamio check, the window feature, the layout, then the views, the intent
	 * extras, the service, the listeners, the receiver, and finally the data task.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG(TAG, ">>>>++++++++onCreate>>>>");
		// If the Vitamio libraries are not ready, it returns before setContentView, so no views,
		// service, receiver or wake lock are set up in this instance.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		//去掉title
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		setContentView(R.layout.main_fragment_tab_found_tv_korea);
		context = MainFoundKoreaTVChatRoom.this;	
		/*************************************************************************************************/
		//添加activity到manager中
		IdolApplicationManager.getInstance().addActivity(this);
		/******************************************************************/
		// 统计应用启动数据
		PushAgent.getInstance(context).onAppStart();		
		//获取设备的分辩率
		DisplayMetrics dm = new DisplayMetrics();
		// deviceWidth and deviceHeight come from the display size at this moment and are later
		// used as the fullscreen video size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		// 用于请求服务器+++++++++
		restHttpUtil = RestHttpUtil.getInstance(context);		
        
        // RongCloud is initialised only when the network is up. The join is posted 300 ms later
        // rather than called here, so it runs after onCreate has found the views that the join
        // callbacks update.
        if (IdolUtil.checkNet(context)) {
            //初始化融云++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            RongCloudContext.getInstance().init();
            //进行融云连接++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
            //加入到房间
    		Message message = Message.obtain();
    		message.what = CONNECT_CHATROOM_SELECT_ROOM;
    		handler.sendMessageDelayed(message, 300);
		}
		
		// Built once and reused; the report broadcast fills in room, user and content before each
		// show.
		mainFoundKoreaTVChatRoomReportDialog = new MainFoundKoreaTVChatRoomReportDialog.Builder(
				MainFoundKoreaTVChatRoom.this, MainFoundKoreaTVChatRoom.this)
				.create();
				
		//找控件
		view = findViewById(R.id.root_view);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		refreshLinearLayout = (LinearLayout) findViewById(R.id.ll_refresh);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		refreshTextView = (TextView) findViewById(R.id.tv_refresh);
		vitamioPlayerFrameLayout = (FrameLayout) findViewById(R.id.fl_vitamio_player);
		videoProgressImageView = (ImageView) findViewById(R.id.imgv_refresh_bright);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		maskRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mask);
		fullscreenLinearLayout = (LinearLayout) findViewById(R.id.ll_fullscreen);
		titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		//聊天室
		chatroomListViewRelativeLayout = (RelativeLayout) findViewById(R.id.rl_listview_chatroom);
		chatroomRefreshLinearLayout = (LinearLayout) findViewById(R.id.ll_chatroom_refresh);
		chatroomRefreshImageView = (ImageView) findViewById(R.id.imgv_chatroom_refresh);
		//底部
		messageEdittext = (EditText) findViewById(R.id.edt_message);
		sendMessageImageView = (ImageView) findViewById(R.id.imgv_send_message);
		sendMessageLinearLayout = (LinearLayout) findViewById(R.id.ll_send_message);
	
		
		tvMenuListViewView = findViewById(R.id.view_listview_tvmenu);
		tvMenuListViewRelativeLayout = (RelativeLayout) findViewById(R.id.rl_listview_tvmenu);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		
		
		
		//获取跳转的信息
		Bundle bundle = MainFoundKoreaTVChatRoom.this.getIntent().getExtras();
		if (bundle != null) {
			tvid = bundle.getString("tvid");
			programName = bundle.getString("programName");
			programUrl = bundle.getString("programUrl");
			roomId = "tv_station_"+tvid;
			LOG(TAG, ">>>>>>>>>++++++ tvid =="+tvid);
			LOG(TAG, ">>>>>>>>>++++++ roomId =="+roomId);
			LOG(TAG, ">>>>>>>>>++++++ programName =="+programName);
			LOG(TAG, ">>>>>>>>>++++++ programUrl =="+programUrl);
		}else {
			LOG(TAG, ">>>>>>>>>++++++ programUrl ==null>>>>>>>");
		}
		
		
		// 设置节目名称
		titleTextView.setText(programName);
		/**************************************************************************************************/
		//开启socket服务
		intentChatservice.setClass(MainFoundKoreaTVChatRoom.this,
				ChatSocketIOService.class);			
		Bundle bundle2 = new Bundle();
		bundle2.putString("roomId", "tvstation_" + tvid);
		intentChatservice.putExtras(bundle2);
		context.startService(intentChatservice);
		
		//监听软键盘的弹出和收回
		/**
		 * add Global Layout Listener
		 */
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				onGlobalLayoutListener);
		
		//refresh controller
		Animation refreshImageViewAnimation = AnimationUtils.loadAnimation(
				context, R.anim.refresh_anim);
		LinearInterpolator refreshImageViewLinearInterpolator = new LinearInterpolator();
		refreshImageViewAnimation
				.setInterpolator(refreshImageViewLinearInterpolator);
		refreshImageView.startAnimation(refreshImageViewAnimation);					
		refreshTextView.setText(context.getResources().getString(
				R.string.idol_tv_loading));			
		refreshImageView.setVisibility(View.VISIBLE);
		refreshLinearLayout.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
		titleBarRelativeLayout.setVisibility(View.VISIBLE);
		maskRelativeLayout.setVisibility(View.VISIBLE);
		/*****************************************************************************************/
		chatroomListViewRelativeLayout.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		//刷新
		chatroomRefreshLinearLayout.setVisibility(View.VISIBLE);
		chatroomRefreshImageView.setVisibility(View.VISIBLE);
		Animation chatroomRefreshImageViewAnimation = AnimationUtils.loadAnimation(
				context, R.anim.refresh_anim);
		LinearInterpolator chatroomRefreshImageViewLinearInterpolator = new LinearInterpolator();
		chatroomRefreshImageViewAnimation
				.setInterpolator(chatroomRefreshImageViewLinearInterpolator);
		chatroomRefreshImageView.startAnimation(chatroomRefreshImageViewAnimation);	
		
		// The fullscreen button starts hidden and appears only through a mask tap in portrait
		// after fullscreenEnable is true.
		fullscreenLinearLayout.setVisibility(View.INVISIBLE);
		tvMenuListViewView.setVisibility(View.INVISIBLE);
		tvMenuListViewRelativeLayout.setVisibility(View.INVISIBLE);

		//播放旋转动画
		Animation videoProgressImageViewAnimation = AnimationUtils.loadAnimation(
				context, R.anim.refresh_anim);
		LinearInterpolator videoProgressImageViewLinearInterpolator = new LinearInterpolator();
		videoProgressImageViewAnimation
				.setInterpolator(videoProgressImageViewLinearInterpolator);
		videoProgressImageView.startAnimation(videoProgressImageViewAnimation);
		videoProgressImageView.setVisibility(View.VISIBLE);		
				
		/**
		 * 设置点击返回监听器
		 */
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LOG(TAG, ">>>>>>>>>>>>actionbarReturnLinearLayout onClick>>>>>>");
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横屏
					LOG(TAG, ">>>>>>>>>>+++++++ORIENTATION_LANDSCAPE【横屏】>>>>>>>>>");
					if (MainFoundKoreaTVChatRoom.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						// 竖屏
						MainFoundKoreaTVChatRoom.this
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					quitFullscreen();
					fullscreenLinearLayout.setVisibility(View.VISIBLE);
					titleBarRelativeLayout.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams maskLayoutParam = maskRelativeLayout
							.getLayoutParams();
					maskLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					maskLayoutParam.height = (int) (204f * density);
					maskRelativeLayout.setLayoutParams(maskLayoutParam);
					maskRelativeLayout.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams vitamioLayoutParam = vitamioPlayerFrameLayout
							.getLayoutParams();
					vitamioLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					vitamioLayoutParam.height = (int) (204f * density);
					vitamioPlayerFrameLayout.setLayoutParams(vitamioLayoutParam);
					vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);

					// set aspect ratio
					mVideoView.setVideoLayout(1, 0);
					enablePanelTouch = false;
					handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR,
							HIDE_TV_TITLE_BAR_DELAY);
				} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏
					LOG(TAG, ">>>>>>>>>>+++++++ORIENTATION_PORTRAIT【竖屏】>>>>>>>>>");
					
					// The broadcast comes before stopService, so the service is told to stop
					// through its receiver as well as by the stop call.
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("stop_chat_room_service");
					context.sendBroadcast(intentBroadcast);
					//停止服务
					context.stopService(intentChatservice);
			        //Stop播放
			        try {
			    		mVideoView.stopPlayback();
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    	}						
					//退出房间
					fullscreenEnable = true;
					// The room is quit before finish; onDestroy calls quietRoom again afterwards.
					quietRoom();
					finish();
				}
			}
		});
		/**
		 * 
		 * 点击屏幕弹出ActionBar
		 */
		maskRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LOG(TAG, ">>>>>>>>>>>>maskRelativeLayout onClick>>>>>>");
				if (enablePanelTouch
						&& fullscreenLinearLayout.getVisibility() == View.INVISIBLE) {
					enablePanelTouch = false;
					titleBarRelativeLayout.setVisibility(View.VISIBLE);
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// 竖屏
						LOG(TAG, ">>>>>>>>++++++++++当前为竖屏>>>>>>>>");
						if (fullscreenEnable) { // 能横屏
							LOG(TAG, ">>>>>>>>>>>>++++++能横屏操作>>>>>>");
							fullscreenLinearLayout.setVisibility(View.VISIBLE);
						}
					} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						// 横屏
						LOG(TAG, ">>>>>>>>++++++++++当前为横屏>>>>>>>>");
					} else {
						LOG(TAG, ">>>>>>>>++++++++++getConfiguration().orientation error>>>>>>>>");
					}
					handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR,
							HIDE_TV_TITLE_BAR_DELAY);
				} 
			}
		});
		/**
		 * 
		 * 点击横屏按钮横屏
		 */
		fullscreenLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LOG(TAG, ">>>>>>>>>>>>fullscreenLinearLayout onClick>>>>>>");
				if (fullscreenEnable) { // 能横屏
					LOG(TAG, ">>>>>>>>>>>>++++++能横屏操作>>>>>>");
					if (MainFoundKoreaTVChatRoom.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 横屏
						MainFoundKoreaTVChatRoom.this
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
					}
					setFullscreen();
					fullscreenLinearLayout.setVisibility(View.INVISIBLE);
					titleBarRelativeLayout.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams maskLayoutParam = maskRelativeLayout
							.getLayoutParams();
					maskLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					maskLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
					maskRelativeLayout.setLayoutParams(maskLayoutParam);
					maskRelativeLayout.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams vitamioLayoutParam = vitamioPlayerFrameLayout
							.getLayoutParams();
					vitamioLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					vitamioLayoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
					vitamioPlayerFrameLayout.setLayoutParams(vitamioLayoutParam);
					vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);

					// set aspect ratio
					mVideoView.setVideoLayout(3,
							0);
					
					// The size reset is delayed by RESET_KOREATV_SIZE_TIME_DELAY so it is applied
					// after the layout change above.
					Message message = Message.obtain();
					message.what = RESET_KOREATV_SIZE;
					Bundle bundle = new Bundle();
					bundle.putInt("width", deviceWidth);
					bundle.putInt("height", deviceHeight);
					message.setData(bundle);
					handler.sendMessageDelayed(message, RESET_KOREATV_SIZE_TIME_DELAY);
					enablePanelTouch = false;
					handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR,
							HIDE_TV_TITLE_BAR_DELAY);
				} 
			}
		});
		/**
		 * 点击重试按钮
		 */
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOG(TAG, ">>>>>>>>>>>>errorLinearLayout onClick>>>>>>");
				Animation refreshImageViewAnimation = AnimationUtils
						.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator refreshImageViewLinearInterpolator = new LinearInterpolator();
				refreshImageViewAnimation
						.setInterpolator(refreshImageViewLinearInterpolator);
				refreshImageView.startAnimation(refreshImageViewAnimation);
				refreshTextView.setText(context.getResources().getString(
						R.string.idol_tv_loading));
				refreshImageView.setVisibility(View.VISIBLE);
				refreshLinearLayout.setVisibility(View.VISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);
				titleBarRelativeLayout.setVisibility(View.VISIBLE);
				maskRelativeLayout.setVisibility(View.VISIBLE);
				/**************************************************************************************************/
				
				chatroomListViewRelativeLayout.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				//刷新
				chatroomRefreshLinearLayout.setVisibility(View.VISIBLE);
				chatroomRefreshImageView.setVisibility(View.VISIBLE);
				Animation chatroomRefreshImageViewAnimation = AnimationUtils.loadAnimation(
						context, R.anim.refresh_anim);
				LinearInterpolator chatroomRefreshImageViewLinearInterpolator = new LinearInterpolator();
				chatroomRefreshImageViewAnimation
						.setInterpolator(chatroomRefreshImageViewLinearInterpolator);
				chatroomRefreshImageView.startAnimation(chatroomRefreshImageViewAnimation);	
				/**************************************************************************************************/				
				tvMenuListViewView.setVisibility(View.INVISIBLE);
				tvMenuListViewRelativeLayout.setVisibility(View.INVISIBLE);

				//播放旋转动画
				Animation videoProgressImageViewAnimation = AnimationUtils.loadAnimation(
						context, R.anim.refresh_anim);
				LinearInterpolator videoProgressImageViewLinearInterpolator = new LinearInterpolator();
				videoProgressImageViewAnimation
						.setInterpolator(videoProgressImageViewLinearInterpolator);
				videoProgressImageView.startAnimation(videoProgressImageViewAnimation);
				videoProgressImageView.setVisibility(View.VISIBLE);	
				
				if (IdolUtil.checkNet(context)) {
					//拉取数据
					startInitChatRoomListDataTask(MODE_INIT_REFRESH);
					//加入到房间
			        if (RongCloudContext.getInstance().getmRongIMClient() != null) {
			        	// A successful join posts INIT_CHATROOM_LIST_DATA_DONE, which rebuilds the
			        	// list and restarts playback from programUrl.
			        	RongCloudContext.getInstance().getmRongIMClient().joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
							@Override
							public void onSuccess() {
								LOG(TAG,
										"加入聊天室成功"+roomId);
								handler.sendEmptyMessage(INIT_CHATROOM_LIST_DATA_DONE);
							}
							@Override
							public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
								LOG(TAG,
										"加入聊天室失败：" + errorCode);
								if (errorCode.equals(RongIMClient.OperationCallback.ErrorCode.TIMEOUT)&&reTry<=5) {
									handler.sendEmptyMessage(CONNECT_CHATROOM_SELECT_ROOM);
									reTry++;
									LOG(TAG,
		        							"加入聊天室失败，重试连接："
		        							+ reTry);
								}else {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								}
							}
						});							
					}else {
						LOG(TAG,
								"获取融云实例失败mRongIMClient = null");
					}
				}else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		/**************************************************************************************************/
		//聊天室输入框
		messageEdittext.setFilters(new InputFilter[] { new EnterFilter() });
		//获取焦点
		messageEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LOG(TAG, ">>>>>>>>>messageEdittext 获得焦点>>>>>>");
					if (keyboardHide) {
						openInputMethod();
					}
				}else {
					LOG(TAG, ">>>>>>>>>messageEdittext 失去焦点>>>>>>");
				}
			}
		});
		/*******************************************************************/
		//监听输入内容长度
		messageEdittext.addTextChangedListener(contentTextChangedListener);
		//发送消息
		sendMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if (IdolUtil.checkNet(context)) {
                	// getText().toString() is compared only with the empty string, so a message
                	// made only of spaces passes this check.
                	if (messageEdittext.getText().toString() == null || messageEdittext.getText().toString().equalsIgnoreCase("")) {
                		UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_chatroom_text_empty));
					}else {
						if (contentLenExceed) {
							UIHelper.ToastMessage(context,
									context.getResources().getString(
											R.string.interactive_chatroom_text_limit_error));
						} else {
			                TextMessage msg = TextMessage.obtain(messageEdittext.getText().toString());  
			                // The extra JSON has the shape
			                // {"user":{"_id","nickname","sina_uid","image":[{"thumbnail_pic","middle_pic","origin_pic"}]},"translate":false},
			                // filled from the stored user preferences and attached to the
			                // TextMessage.
			                JsonObject root =new JsonObject();
			                JsonObject object = new JsonObject();  	
			                JsonArray jsonArray = new JsonArray();
			                JsonObject jsonObject = new JsonObject();
			                object.addProperty("_id", UserParamSharedPreference.getInstance().getUserId(context));
			                object.addProperty("nickname", UserParamSharedPreference.getInstance().getNickName(context));  	
			                object.addProperty("sina_uid", UserParamSharedPreference.getInstance().getsinaUid(context));
			                UserParamSharedPreference userParamSharedPreference = UserParamSharedPreference.getInstance();
			                jsonObject.addProperty("thumbnail_pic", userParamSharedPreference.getUserHeadThumbnailUrl(context));
			                jsonObject.addProperty("middle_pic", userParamSharedPreference.getUserHeadMiddleUrl(context));
			                jsonObject.addProperty("origin_pic", userParamSharedPreference.getUserHeadOriginUrl(context));
			                jsonArray.add(jsonObject);
			                object.add("image", jsonArray);
			                root.add("user", object);
			                root.addProperty("translate", false);
			                String extra = root.toString();
			                msg.setExtra(extra);
			                RongCloudContext.getInstance().sendTextMessage(context,
			                		roomId, msg, RongIMClient.ConversationType.CHATROOM);
			                // The field is cleared after sending, which fires
			                // contentTextChangedListener and switches the send icon back to its
			                // disabled image.
			                messageEdittext.setText("");
			                closeInputMethod(messageEdittext);
				            try {
			                	//延迟滚动到最后一条
								listView.postDelayed(new Runnable() {

									@Override
									public void run() {
										listView.setSelection(chatRoomMessageArrayList
			            				.size() - 1);
									}
								}, 100);
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					}
		
				}else {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});		
		
        /**
         * listview
         */
        
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        //设置selector为透明图片（0,0,0,0)
        listView.setSelector(new ColorDrawable(0));
        //创建listview启动
        mainFoundKoreaTVChatRoomAdapter = new MainFoundKoreaTVChatRoomAdapter(context,chatroom,
        		chatRoomMessageArrayList);
        listView.setAdapter(mainFoundKoreaTVChatRoomAdapter);
        //停止滑动的状态监听器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当静止不滑动时
				case SCROLL_STATE_IDLE:
					mainFoundKoreaTVChatRoomAdapter.setBusy(false);
					mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
					break;
				// 当手指滑动滚动页面时
				case SCROLL_STATE_TOUCH_SCROLL:
					mainFoundKoreaTVChatRoomAdapter.setBusy(true);
					break;
				// 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
				case SCROLL_STATE_FLING:
					mainFoundKoreaTVChatRoomAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        // Mode.DISABLED:禁止下拉刷新,Mode.PULL_FROM_END:从底部上拉加载更多,Mode.PULL_FROM_START :从顶部下拉刷新,Mode.BOTH:支持上下都可以刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止加载更多和下拉刷新
        // set PullRefreshListener
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pull down to refresh listener
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LOG(TAG, ">>>>onPullDownToRefresh>>>>");
            }

			// Pull up to loading more listener
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            }
        });
        // set PullRefreshListener
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LOG(TAG, ">>>>onLastItemVisible>>>>");
            }
        });
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
		
        	
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
			}
		});

		/**
		 * init PowerManager
		 */
		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "streamingWakelock");
		// Actions handled by MainReceiver; each action string here must match an equals branch in
		// onReceive to have any effect.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("update_chatroom_history_chat_content");
		mainIntentFilter.addAction("update_chatroom_chat_content");
		mainIntentFilter.addAction("scroll_chatroom_chat_content_to_bottom");
		mainIntentFilter.addAction("tv_chatroom_need_report");
        mainIntentFilter.addAction("activity_finish");
        mainIntentFilter.addAction("chat_room_msg_text_receive");
        mainIntentFilter.addAction("chat_room_msg_text_send_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);
		
		// Starts the background data task; its absence of network shows the network error panel at
		// once.
		if (IdolUtil.checkNet(context)) {
			startInitChatRoomListDataTask(MODE_INIT_REFRESH);
		} else {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}			
	}
	
	/**
	 * refresh activity
	 */
	@Override
	@SuppressLint("Wakelock")
	protected void onResume() {
		super.onResume();
		LOG(TAG, ">>>>onResume>>>>");
		try {
			wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//开始播放
		try {
			if (mVideoView != null) {
				mVideoView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		LOG(TAG, ">>>>onPause>>>>");
		try {
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//暂停播放
		try {
			if (mVideoView != null) {
				mVideoView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LOG(TAG, ">>>>onDestroy>>>>");
		/**
		 * quit room
		 */
		quietRoom();
		/**
		 * remove Global Layout Listener
		 */
		try {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(
					onGlobalLayoutListener);
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
			//adapter
			if (mainFoundKoreaTVChatRoomAdapter != null) {
				mainFoundKoreaTVChatRoomAdapter.unregisterReceiver();	
			}	
			//停止服务
			stopService(intentChatservice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Shows or hides the dimming layer; the report branch of MainReceiver makes it visible before
	 * showing the dialog.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}	
	
	/**
	 * Starts a new thread on every call; onCreate and the error panel retry each call this.
	 */
	public void startInitChatRoomListDataTask(int mode) {
		LOG(TAG, ">>>>startInitChatRoomListDataTask>>>>>>>>>>>>>");
		InitChatRoomListDataTask initChatRoomListDataTask = new InitChatRoomListDataTask(mode);
		initChatRoomListDataTask.start();
	}
    //初始化数据线程
	class InitChatRoomListDataTask extends Thread {
		private int mode;
		public InitChatRoomListDataTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil
					.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			LOG(TAG, ">>>>>channelId =="+channelId);
			LOG(TAG, ">>>>>imei =="+imei);
			LOG(TAG, ">>>>>mac =="+mac);			
			
			// Clears only when non-empty; either way the staging list ends up empty.
			if (chatRoomMessageTempArrayList != null
					&& chatRoomMessageTempArrayList.size() > 0) {
				LOG(TAG, ">>>>chatRoomMessageTempArrayList != null>>>>>>>>>>>>>");
				chatRoomMessageTempArrayList.clear();
			}else {
				LOG(TAG, ">>>>chatRoomMessageTempArrayList == null>>>>>>>>>>>>>");
			}			
        	
		
			ChatRoomMessage chatRoomMessageTip = new ChatRoomMessage();
			chatRoomMessageTip.setItemType(1);
		}
		
	}
	
	//按键监听
	/**
	 * listen the button, for finish player
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle menu key
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Landscape back returns to portrait with the 204 dp player; portrait back broadcasts
			// "stop_chat_room_service", stops the service and playback, quits the room and
			// finishes.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横屏
				LOG(TAG, ">>>>>>>>>>+++++++ORIENTATION_LANDSCAPE【横屏】>>>>>>>>>");
				if (MainFoundKoreaTVChatRoom.this.getRequestedOrientation() != ActivityInfo
						.SCREEN_ORIENTATION_PORTRAIT) {
					// 竖屏
					MainFoundKoreaTVChatRoom.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				quitFullscreen();
				fullscreenLinearLayout.setVisibility(View.VISIBLE);
				titleBarRelativeLayout.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams maskLayoutParam = maskRelativeLayout
						.getLayoutParams();
				maskLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
				maskLayoutParam.height = (int) (204f * density);
				maskRelativeLayout.setLayoutParams(maskLayoutParam);
				maskRelativeLayout.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams vitamioLayoutParam = vitamioPlayerFrameLayout
						.getLayoutParams();
				vitamioLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
				vitamioLayoutParam.height = (int) (204f * density);
				vitamioPlayerFrameLayout.setLayoutParams(vitamioLayoutParam);
				vitamioPlayerFrameLayout.setVisibility(View.VISIBLE);

				// set aspect ratio
				mVideoView.setVideoLayout(1, 0);
				enablePanelTouch = false;
				handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR,
						HIDE_TV_TITLE_BAR_DELAY);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏
				LOG(TAG, ">>>>>>>>>>+++++++ORIENTATION_PORTRAIT【竖屏】>>>>>>>>>");
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("stop_chat_room_service");
				context.sendBroadcast(intentBroadcast);
				//停止服务
				context.stopService(intentChatservice);
		        //Stop播放
		        try {
		    		mVideoView.stopPlayback();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}			
				//退出房间
				fullscreenEnable = true;
				quietRoom();
				finish();
			}
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}	
	/**
	 * Set when buffering pauses a playing video; BUFFERING_END restarts playback only while it is
	 * true, and nothing here sets it back to false.
	 */
	private boolean isstart;	
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        //设置缓冲进度
    	loadRateView.setText(percent + "%");
    }
    
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	switch (what) {
    	case MediaPlayer.MEDIA_INFO_BUFFERING_START:
    		// Only pauses if the video is playing, so a buffering start before the first frame
    		// shows no spinner.
    		if (mVideoView.isPlaying()) {
                 mVideoView.pause();
                 isstart = true;
                 // stop animation
         		try {
         			videoProgressImageView.clearAnimation();
         		} catch (Exception e) {
         			e.printStackTrace();
         		}       		
         		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
         		LinearInterpolator linearInterpolator = new LinearInterpolator();
         		animation.setInterpolator(linearInterpolator);
         		videoProgressImageView.startAnimation(animation);
         		videoProgressImageView.setVisibility(View.VISIBLE);			
         		downloadRateView.setVisibility(View.VISIBLE);
         		loadRateView.setVisibility(View.VISIBLE);
             }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (isstart) {
                 mVideoView.start();
         		// stop animation
         		videoProgressImageView.clearAnimation();
         		videoProgressImageView.setVisibility(View.GONE);			
         		downloadRateView.setVisibility(View.GONE);
         		loadRateView.setVisibility(View.GONE);                 
             }
            break;
        // extra carries the rate number, shown for example as "120kb/s  ".
        case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
        	downloadRateView.setText("" + extra + "kb/s" + "  ");
            break;
    }
    return true;		
	}


	
	/**
	 * Hides the keyboard using the window token of the given view, which must be attached to a
	 * window.
	 */
	public void closeInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);	
	}
	
	/**
	 * Toggles rather than shows the keyboard, which is why the focus listener first checks
	 * keyboardHide.
	 */
	public void openInputMethod(){
		((InputMethodManager)getApplicationContext().getSystemService(
		          Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
		    0, InputMethodManager.HIDE_NOT_ALWAYS);
	}	

	/**
	 * Set fullscreen
	 */
	private void setFullscreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Quit fullscreen
	 */
	private void quitFullscreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	/**
	 * Returns null for empty input, which keeps the change as typed; otherwise it maps each '\n'
	 * to ' ' one character for one character, so "a\nb" becomes "a b" of the same length. Spans
	 * from the source are copied onto the result when the source is Spanned.
	 */
	public static class EnterFilter implements InputFilter {  
	    @Override
	    public CharSequence filter(CharSequence source, int start, int end,  
	            android.text.Spanned dest, int dstart, int dend) {  
	        if (source.length() < 1){  
	            return null;  
	        } else {  
	        	char[] temp = source.toString().toCharArray();
	        	char[] result = new char[temp.length];
	        	int j = 0;
	        	for (int i = 0; i < temp.length; i++) {
	        		if (temp[i] == '\n') {
	        			result[j++]=' ';
	        		}else {
	        			result[j++] = temp[i];
					}
				}
	        	String resultFin = String.valueOf(result);
	            if (source instanceof Spanned) {
	                SpannableString string = new SpannableString(resultFin);
	                TextUtils.copySpansFrom((Spanned) source, start, end,
	                        null, string, 0);
	                return string;
	            } else {
	                return resultFin;
	            }
	        }  
	    }            
	}

	/**
	 * After every edit it measures the text with StringUtil.checkLen, sets contentLenExceed and
	 * shows a toast when over 50, trims the excess, and switches the send icon between red
	 * (non-empty) and disabled (empty).
	 */
	private TextWatcher contentTextChangedListener = new TextWatcher() {

		private int editStart;

		private int editEnd;

		@Override
		public void afterTextChanged(Editable edt) {
			editStart = messageEdittext.getSelectionStart();
			editEnd = messageEdittext.getSelectionEnd();
			int contentLen = StringUtil.checkLen(edt.toString());
			if (contentLen > CONTENT_NUM_LIMITED ) {
				UIHelper.ToastMessage(
						context,
						context.getResources().getString(
								R.string.interactive_chatroom_text_limit_error));
				contentLenExceed = true;
			}else {
				contentLenExceed = false;
			}
			// 删除多余的字数
			while (StringUtil.checkLen(edt.toString()) > CONTENT_NUM_LIMITED) {
				edt.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			String temp = edt.toString();
			if (temp!=null&&!temp.equalsIgnoreCase("")) {
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView),
						R.drawable.ic_navbar_send_red);
			}else {
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView),
						R.drawable.ic_navbar_send_disabled);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};
	
	/**
	 * Add layout Listeners to Calculate Keyboard
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		// Compares the root view's height with the content view's height. For example, 1920 − 1100
		// = 820 > 100 means the keyboard is open, so keyboardHide becomes false; a difference of
		// 0–100 counts as closed.
		@Override
		public void onGlobalLayout() {
			if (view.getRootView().getHeight() - view.getHeight() > KEYBOARD_HEIGHT) {
				keyboardHide = false;
			}else {
				keyboardHide = true;
			}
		}
	};
	
	
	/**
	 * 广播接收器
	 */
   class MainReceiver extends BroadcastReceiver {

    	
		/**
		 * Dispatches on the broadcast action. Every branch that adds a message appends to
		 * chatRoomMessageArrayList, refreshes the adapter and scrolls to the last row after a
		 * short delay.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// History arrives as a parcelable list under "chatRoomHistoryMessageArrayList". It is
			// appended in order after the current items and hides the chat spinner; an empty or
			// missing list only logs.
			if (intent.getAction().equals(
					"update_chatroom_history_chat_content")) {
				LOG(TAG,
						">>>>>>>>>+++++++++++MainFragmentChatRoomReceiver 更新历史聊天内容>>>>");
				try {
					Bundle bundle = intent.getExtras();
					ArrayList<ChatRoomMessage> chatRoomHistoryMessageArrayList = bundle
							.getParcelableArrayList("chatRoomHistoryMessageArrayList");
					if (chatRoomHistoryMessageArrayList != null
							&& chatRoomHistoryMessageArrayList.size() > 0) {
						for (int i = 0; i < chatRoomHistoryMessageArrayList.size(); i++) {
							ChatRoomMessage chatRoomMessage = chatRoomHistoryMessageArrayList.get(i);						
							chatRoomMessageArrayList.add(chatRoomMessage);
						}
						mainFoundKoreaTVChatRoomAdapter
								.setChatRoomMessageArrayList(chatRoomMessageArrayList);
						mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
						//滚动到最下面
						listView.postDelayed(new Runnable() {

							@Override
							public void run() {
								listView.setSelection(chatRoomMessageArrayList
			            				.size() - 1);
							}
						}, 100);
						/****************************************************/
						chatroomListViewRelativeLayout.setVisibility(View.VISIBLE);
						pullToRefreshListView.setVisibility(View.VISIBLE);
						chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
						chatroomRefreshImageView.setVisibility(View.INVISIBLE);
						
					} else {
						LOG(TAG,
								">>>>>>>>>MainFragmentChatRoomReceiver chatRoomHistoryMessageArrayList == null>>>>");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (intent.getAction().equals(
					"update_chatroom_chat_content")) {
				LOG(TAG,
						">>>>>>>>>MainFragmentChatRoomReceiver 更新聊天内容>>>>");
				try {
					Bundle bundle = intent.getExtras();
					ChatRoomMessage chatRoomMessage = bundle
							.getParcelable("chatRoomMessage");
					if (chatRoomMessage != null) {
						if (chatRoomMessage.getText() != null) {
							chatRoomMessageArrayList.add(chatRoomMessage);
							mainFoundKoreaTVChatRoomAdapter
						    .setChatRoomMessageArrayList(chatRoomMessageArrayList);
							mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
							//滚动到最下面
							listView.postDelayed(new Runnable() {

								@Override
								public void run() {
									listView.setSelection(chatRoomMessageArrayList
				            				.size() - 1);
								}
							}, 100);
						}else {
							LOG(TAG,
									">>>>>>>>>MainFragmentChatRoomReceiver chatRoomMessage == null>>>>");
						}					
					} else {
						LOG(TAG,
								">>>>>>>>>MainFragmentChatRoomReceiver chatRoomMessage == null>>>>");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(
					"scroll_chatroom_chat_content_to_bottom")) {
           //滚动到最下面
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.setSelection(chatRoomMessageArrayList
            				.size() - 1);
				}
			}, 100);
			}else if (intent.getAction().equals(
					"tv_chatroom_need_report")) {
				LOG(TAG,
						">>>>>====tv_chatroom_need_report>>>>>>");
				String userId = intent.getExtras().getString("userId");
				String content = intent.getExtras().getString("content");
				LOG(TAG,
						">>>>>userId =="+userId);
				LOG(TAG,
						">>>>>content =="+content);
				setTransparentBgVisibility(View.VISIBLE);
				mainFoundKoreaTVChatRoomReportDialog.setRoomId(roomId);
				mainFoundKoreaTVChatRoomReportDialog.setChargeUserid(userId);
				mainFoundKoreaTVChatRoomReportDialog.setContent(content);
				mainFoundKoreaTVChatRoomReportDialog
				.show();								
			}else if (intent.getAction().equals(
					"activity_finish")) {
				//退出房间
				fullscreenEnable = true;
				quietRoom();
				finish();			
			}else if (intent.getAction().equals("chat_room_msg_text_receive")) {
                String text = intent.getExtras().getString("text");
                String senderUrl = intent.getExtras().getString("senderUrl");
                String senderName = intent.getExtras().getString("senderName");
                String senderId = intent.getExtras().getString("senderId");
                int direction = intent.getExtras().getInt("direction");
                LOG(TAG, "收到一条聊天室消息的广播接收到text:"+text);
                LOG(TAG, "收到一条聊天室消息的广播接收到senderUrl:"+senderUrl);
                LOG(TAG, "收到一条聊天室消息的广播接收到senderName:"+senderName);
                LOG(TAG, "收到一条聊天室消息的广播接收到:senderId"+senderId);
                LOG(TAG, "收到一条聊天室消息的广播接收到:direction"+direction);
                ChatRoomMessage chatRoomMessage = RongCloudContext.getInstance().creatChatRoomMsg(text, senderUrl, senderName, senderId);
                if (direction==2) {
                	chatRoomMessage.setItemType(2);
				}else if (direction==1) {
					chatRoomMessage.setItemType(3);
				}
				chatRoomMessageArrayList.add(chatRoomMessage);				
				mainFoundKoreaTVChatRoomAdapter
				.setChatRoomMessageArrayList(chatRoomMessageArrayList);
				mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
				//滚动到最下面
				listView.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(chatRoomMessageArrayList
                				.size() - 1);
					}
				}, 480);
			}else if (intent.getAction().equals("chat_room_msg_text_send_finish")) {
				LOG(TAG, "发送一条聊天室消息成功的广播接收到");
				String text = intent.getExtras().getString("text");
				String userHeadUrl = UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context);
				String nickName = UserParamSharedPreference.getInstance().getNickName(context);
				String userId = UserParamSharedPreference.getInstance().getUserId(context);
				LOG(TAG, "当前用户信息："+userHeadUrl+" "+nickName+" "+userId);
				ChatRoomMessage chatRoomMessage = RongCloudContext.getInstance().creatChatRoomMsg(text, userHeadUrl, nickName, userId);
				chatRoomMessage.setItemType(3);		
				chatRoomMessageArrayList.add(chatRoomMessage);				
				mainFoundKoreaTVChatRoomAdapter
				.setChatRoomMessageArrayList(chatRoomMessageArrayList);
				mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
				//滚动到最下面
				listView.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setSelection(chatRoomMessageArrayList
                				.size() - 1);
					}
				}, 480);
			}

	  }				
	}
	
	/**
	 * quit room
	 */
	protected void quietRoom() {
        if (RongCloudContext.getInstance().getmRongIMClient() == null) {
            return;
        }
        RongCloudContext.getInstance().getmRongIMClient().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            
            @Override
            public void onSuccess() {
                LOG(TAG, "退出聊天室成功：" + roomId);
            }
            
            @Override
            public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
                LOG(TAG, "退出聊天室失败：" + errorCode);
            }
        });	
	}	
}
