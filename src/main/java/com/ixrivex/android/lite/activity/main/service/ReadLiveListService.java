/*
 * Background service that, once a minute, loads the followed-star list and then walks the locally
 * stored live schedule, posting a status-bar notification for live items not yet marked as
 * notified. The follow list comes from the shared-preference cache, or from the network when the
 * cache is empty. Work moves between short worker threads and a handler: each thread ends by
 * sending a message, and doHandlerStuff picks the next step. The order is follow list, schedule
 * scan, star info for each item, notification, then the next item. The scan also broadcasts an
 * interval change based on how close the first schedule item's begin time is. The service keeps
 * itself alive with a repeating alarm, and onDestroy restarts it unless the stop broadcast has set
 * stopRequested.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.StarInfoSingleRequest;
import com.ixrivex.android.apis.StarInfoSingleResponse;
import com.ixrivex.android.apis.bean.NotificationItemLive;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.GetLiveListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.NotificationUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ReadLiveListService extends Service {
	private Context context;
	private ServiceReceiver serviceReceiver;
	private static final String TAG = "ReadLiveListService";
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
	/**
	 * Set only by the stop broadcast; onDestroy reads it to choose between cancelling the alarm
	 * and restarting the service.
	 */
	private boolean stopRequested = false;
	/**
	 * The timer task resets this to false at the start of each round, and it is set once a
	 * notification is posted. A round therefore posts at most one status-bar notification even
	 * when several live items are pending, although later items are still marked as notified.
	 */
	private boolean isNotifyUserLive = false;
	// 数据网络层
	private RestHttpUtil restHttpUtil;
	/**
	 * GetUserFollowTask fills this from the cache or the network, and it is handed to
	 * MainFragmentActivity in the notification intent; it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();

	/**
	 * Message codes read by doHandlerStuff; each worker step ends by sending one of them.
	 */
	private static final int BEGIN_GET_NEXT_NOTIFICATION = 10464;
	private static final int BEGIN_GET_SINGLE_IDOL_DATA = 10467;
	private static final int GET_SINGLE_IDOL_DATA_DONE = 10470;
	/**
	 * Both values are 60,000 ms: the timer first fires one minute after onCreate and then once
	 * every minute.
	 */
	public static final int READ_LIVE_LIST_TIMER_SHEDULE_DELAY = 1 * 60 * 1000;
	public static final int READ_LIVE_LIST_TIMER_SHEDULE_PERIOD = 1 * 60 * 1000;
	private static final int GET_SINGLE_IDOL_DATA_NO_RESULT = 10471;
	private static final int GET_USER_FOLLOW_IDOL_DATA = 10472;
	private static final int GET_USER_FOLLOW_IDOL_DATA_NO_RESULT = 10473;
	/**
	 * Position of the item being handled in localNotificationListItemLiveOnArrayList.
	 * ReadLiveListNotificationTask resets it to 0, and each BEGIN_GET_NEXT_NOTIFICATION moves it
	 * forward by one.
	 */
	private int notificationIndex = 0;
	/**
	 * Snapshot of the schedule items whose isliving flag is 1, rebuilt on every scan.
	 */
	private ArrayList<NotificationItemLive> localNotificationListItemLiveOnArrayList;

	/**
	 * Worker threads post their results here so that doHandlerStuff runs the next step; the nested
	 * handler class is static and passes the service to WeakReferenceHandler.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<ReadLiveListService> {

		public myHandler(ReadLiveListService getLiveListService) {
			super(getLiveListService);
		}

		@Override
		public void handleMessage(ReadLiveListService getLiveListService, Message msg) {
			getLiveListService.doHandlerStuff( msg);
		}
	};
	/**
	 * Drives one round as a state machine. A loaded follow list starts the schedule scan, and NEXT
	 * moves to the next live item, requesting its star info after 5 seconds if it has not been
	 * notified or skipping it if it has. Loaded star info posts the notification and saves the
	 * notified flag, and any failure skips to the next item. Example with three live items:
	 * indexes 0, 1 and 2 are handled in turn, then NEXT raises the index to 3, which equals the
	 * size, and the walk ends until the next timer round.
	 */
	public void doHandlerStuff(Message msg){
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		switch (msg.what) {
		case GET_USER_FOLLOW_IDOL_DATA:
			Logger.LOG(TAG, ">>>>>>=====+++加载用户关注明星列表数据完成>>>>>");
			startReadLiveListNotificationTask();
			break;
		case GET_USER_FOLLOW_IDOL_DATA_NO_RESULT:
			Logger.LOG(TAG, ">>>>>>=====+++加载用户关注明星列表数据失败>>>>>");
			// A failed follow-list load ends the round without scanning the schedule.
			break;
		case BEGIN_GET_NEXT_NOTIFICATION:
			Logger.LOG(TAG, ">>>>>>=====+++开始加载下一条通知数据>>>>>");
			// The index is raised before the bounds check, so the item handled here is the one
			// after the last handled.
			notificationIndex++;
			if(localNotificationListItemLiveOnArrayList!=null&&localNotificationListItemLiveOnArrayList.size()>0){
				if(notificationIndex<localNotificationListItemLiveOnArrayList.size()){
					NotificationItemLive notificationItem = localNotificationListItemLiveOnArrayList.get(notificationIndex);
					int notificationstarid = notificationItem.getStarid();
					String notificationstarName = notificationItem.getStar_name();
					String notificationId = notificationItem.get_id();
					String notificationplanName = notificationItem.getAction();
					int hasNotifyUser = notificationItem.getHasNotifyUser();
					if(hasNotifyUser==0){
						Logger.LOG(TAG, ">>>>>>====hasNotifyUser NOT_NOTIFY_USER ==" + notificationplanName);
						Message message = Message.obtain();
						message.what = BEGIN_GET_SINGLE_IDOL_DATA;
						Bundle bundle = new Bundle();
						bundle.putInt("starid", notificationstarid);
						bundle.putString("_id", notificationId);
						bundle.putString("starName", notificationstarName);
						bundle.putString("planName", notificationplanName);
						message.setData(bundle);
						// The 5-second delay spaces out star-info requests for consecutive items
						// that have not been notified.
						handler.sendMessageDelayed(message, 5*1000);
					}else{
						Logger.LOG(TAG, ">>>>>>====hasNotifyUser HAS_NOTIFY_USER ==" + notificationplanName);
						// Items already marked as notified are skipped without any request.
						handler.sendEmptyMessage(BEGIN_GET_NEXT_NOTIFICATION);
					}
				}else{
					// Reaching the end leaves the walk idle; no further message is sent until the
					// timer starts a new round.
					if (notificationIndex >= localNotificationListItemLiveOnArrayList.size()) {
						Logger.LOG(TAG, ">>>>>>+++++++++++notificationIndex max>>>>>>>");
						
					}else{
						Logger.LOG(TAG, ">>>>>>++++notificationIndex error>>>>>>>");
					}
				}
			}else{
				Logger.LOG(TAG, ">>>>>>++++++localNotificationListItemLiveOnArrayList size <0===>>>>");
			}
			break;
		case BEGIN_GET_SINGLE_IDOL_DATA:
			Logger.LOG(TAG, ">>>>>>=====+++开始加载单个明星数据>>>>>");
			int starid = msg.getData().getInt("starid");
			String _id = msg.getData().getString("_id");
			String starName = msg.getData().getString("starName");
			String planName = msg.getData().getString("planName");
			Logger.LOG(TAG, ">>>>>>=====+++starid ==>>>>>" + starid);
			Logger.LOG(TAG, ">>>>>>=====+++_id ==>>>>>" + _id);
			Logger.LOG(TAG, ">>>>>>=====+++starName ==>>>>>" + starName);
			Logger.LOG(TAG, ">>>>>>=====+++planName ==>>>>>" + planName);
			
			// The fetch runs on a new thread, and its result comes back as
			// GET_SINGLE_IDOL_DATA_DONE or GET_SINGLE_IDOL_DATA_NO_RESULT.
			startInitStarInfoSingleDataTask(starid, starName, _id, planName);
			break;
		case GET_SINGLE_IDOL_DATA_DONE:
			Logger.LOG(TAG, ">>>>>>=====+++加载单个明星数据完成>>>>>");
			// The full stored list is reloaded from preferences, not taken from the live-item
			// snapshot, so the notified flag is written into what later scans read.
			ArrayList<NotificationItemLive> localNotificationListItemArrayList = GetLiveListParamSharedPreference.getInstance().getNotificationLiveItemArrayList(context);
			int starid2 = msg.getData().getInt("starid");
			String _id2 = msg.getData().getString("_id");
			StarInfoSingleResponse starInfoSingleResponse = null;
			String starName2 = msg.getData().getString("starName");
			String planName2 = msg.getData().getString("planName");
			starInfoSingleResponse = (StarInfoSingleResponse) msg.getData().getParcelable("starInfoSingleResponse");
			Logger.LOG(TAG, ">>>>>>=====+++_id ==>>>>>" + _id2);
			Logger.LOG(TAG, ">>>>>>=====+++starInfoSingleResponse ==>>>>>" + starInfoSingleResponse);
			Logger.LOG(TAG, ">>>>>>=====+++starName ==>>>>>" + starName2);
			Logger.LOG(TAG, ">>>>>>=====+++planName ==>>>>>" + planName2);
            // The intent carries the follow list, the plan id, the star id and the star info, so
            // tapping the notification opens MainFragmentActivity with FROM_LIVE_LIST.
            Intent intent = new Intent(context, MainFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//普通Intent跳转至Activity，要创建新的task，所以要加上标识
    		Bundle bundle = new Bundle();
    		bundle.putInt("from", MainFragmentActivity.FROM_LIVE_LIST);
    		bundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
    		bundle.putString("plan_id", _id2);
    		bundle.putInt("planstarId", starid2);
    		bundle.putParcelable("starInfoSingleResponse", starInfoSingleResponse);
    		intent.putExtras(bundle);
			// Only the first item completed in a round reaches the status bar.
			if(isNotifyUserLive == false){
				Logger.LOG(TAG, ">>>>>>++++++没有提醒用户直播>>>>>>");
				NotificationUtil.getInstance().makeLiveListNotificationToBar(context, starid2, starName2, planName2, intent);
				isNotifyUserLive = true;
			}else{
				Logger.LOG(TAG, ">>>>>>++++++已提醒用户直播>>>>>>");
			}
			// Every stored entry whose id matches the plan id, ignoring case, is marked 1 so later
			// scans skip it, whether or not a notification was posted this round.
			for (int i = 0; i < localNotificationListItemArrayList.size(); i++) {
				if (_id2 != null && localNotificationListItemArrayList.get(i) != null && _id2.equalsIgnoreCase(localNotificationListItemArrayList.get(i).get_id())) {
					localNotificationListItemArrayList.get(i).setHasNotifyUser(1);
				}
			}
			GetLiveListParamSharedPreference.getInstance().setNotificationLiveItemArrayList(
					context, localNotificationListItemArrayList);
			// Continues the walk with the next live item.
			handler.sendEmptyMessage(BEGIN_GET_NEXT_NOTIFICATION);
			break;
		case GET_SINGLE_IDOL_DATA_NO_RESULT:
			Logger.LOG(TAG, ">>>>>>=====+++加载单个明星数据失败>>>>>");
			handler.sendEmptyMessage(BEGIN_GET_NEXT_NOTIFICATION);
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.LOG(TAG, ">>>>>+++++++onBind>>>>");
		return null;
	}

	// 定时重新读取用户关注明星及直播列表
	public TimerTask liveListTimerTask = new TimerTask() {
		// Each round begins by clearing the per-round notification flag and reloading the follow
		// list, and a successful load then triggers the schedule scan.
		@Override
		public void run() {
			isNotifyUserLive = false;
			startGetUserFollowTask();
		}
	};

	// 定时器实例
	public Timer liveListTaskTimer = new Timer();

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.LOG(TAG, ">>>>>++++++onCreate>>>>");
		context = getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction("start_read_live_list_service_action");
		filter.addAction("stop_read_live_list_service_action");
		serviceReceiver = new ServiceReceiver();
		registerReceiver(serviceReceiver, filter);
		
		// The first run comes a minute later, by which time restHttpUtil below has been assigned.
		liveListTaskTimer.schedule(liveListTimerTask, READ_LIVE_LIST_TIMER_SHEDULE_DELAY, READ_LIVE_LIST_TIMER_SHEDULE_PERIOD);
		
		// 数据网络层
		restHttpUtil = RestHttpUtil.getInstance(context);
		// 获得Intent对象
		Intent restartIntent = new Intent(getApplicationContext(), ReadLiveListService.class);
		// 获得AlarmManager 实例
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 创建PendingIntent
		mPendingIntent = PendingIntent.getService(this, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 根据AlarmManager
		// 每1分钟启动一次
		int intervalMillis = 1 * 60 * 1000;
		// The alarm starts this service again about once a minute. FLAG_CANCEL_CURRENT replaces
		// any earlier PendingIntent for the same intent, and starting a service that is already
		// running only reaches onStartCommand, not onCreate.
		long nowTimeMill = System.currentTimeMillis();
		mAlarmManager.setInexactRepeating(1, nowTimeMill, intervalMillis, mPendingIntent);
	
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.LOG(TAG, ">>>>>++++++onStart>>>>");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.LOG(TAG, ">>>>++++onStartCommand>>>>");
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>+++++onDestroy>>>>");
		// The timer is cancelled first so that no new round starts while the service is being torn
		// down.
		liveListTaskTimer.cancel();
		// A stop request cancels the alarm and lets the service end. Any other destroy, including
		// the one triggered by the start broadcast, starts the service again.
		if (stopRequested) {
			mAlarmManager.cancel(mPendingIntent);
		} else {
			Intent localIntent = new Intent();
			localIntent.setClass(this, ReadLiveListService.class); //销毁时重新启动Service
			this.startService(localIntent);
		}
		// Unregistering is wrapped so that an exception from it is only printed and does not
		// escape onDestroy.
		try {
			if(serviceReceiver!=null){
				this.unregisterReceiver(serviceReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Each of these start methods creates and starts a fresh thread for its task.
	 */
	public void startReadLiveListNotificationTask() {
		Logger.LOG(context, ">>>>startReadLiveListNotificationTask>>>>>>>>>>>>>");
		ReadLiveListNotificationTask readLiveListNotificationTask = new ReadLiveListNotificationTask();
		readLiveListNotificationTask.start();
	}		
	
	public void startGetUserFollowTask() {
		Logger.LOG(context, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
		GetUserFollowTask getUserFollowTask = new GetUserFollowTask();
		getUserFollowTask.start();
	}		
	
	public void startInitStarInfoSingleDataTask(int starid, String starName, String _id, String planName) {
		Logger.LOG(context, ">>>>startInitStarInfoSingleDataTask>>>>>>>>>>>>>");
		InitStarInfoSingleDataTask initStarInfoSingleDataTask = new InitStarInfoSingleDataTask(starid, starName, _id, planName);
		initStarInfoSingleDataTask.start();
	}	
	
	// 获取用户关注明星列表
	class GetUserFollowTask extends Thread {

		public GetUserFollowTask() {

		}

		/**
		 * A non-empty cache is copied into userFollowArrayList and used without a network request;
		 * only a missing or empty cache leads to GetUserFollowRequest. Both paths end with
		 * GET_USER_FOLLOW_IDOL_DATA or GET_USER_FOLLOW_IDOL_DATA_NO_RESULT.
		 */
		public void run() {

			// 第一步，封装查询参数
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// 第一步，检查本地数据，如有则不请求网络获取用户关注明星
			ArrayList<UserFollow> userFollowItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
			if (userFollowItemArrayList != null&&userFollowItemArrayList.size()>0) {
				Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【readLiveListService】userFollowItemArrayList != null【已缓存FollowList数据】>>>>>>>>>");
				if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
					userFollowArrayList.clear();
				}
				for (int i = 0; i < userFollowItemArrayList.size(); i++) {
					userFollowArrayList.add(userFollowItemArrayList.get(i));
				}
				handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
			} else {
				Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【readLiveListService】userFollowItemArrayList != null【未缓存FollowList数据】>>>>>>>>>");
				// The request is built from the channel id, IMEI and MAC read above; the listener
				// runs when RestHttpUtil delivers the response or an error.
				GetUserFollowRequest request = new GetUserFollowRequest.Builder(channelId, imei, mac, null).create();
				restHttpUtil.request(request, new ResponseListener<GetUserFollowResponse>() {
					@Override
					public void onComplete(GetUserFollowResponse response) {
						if (response != null) {
							Logger.LOG(TAG, ">>>>>>+++++==GetUserFollowResponse !=null>>>>>");
							UserFollow[] followList = response.list;
							// A missing or empty list counts as no result, and the cache is left
							// untouched.
							if (followList != null && followList.length > 0) {
								Logger.LOG(TAG, ">>>==followList != null>>>>>>");
								if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
									userFollowArrayList.clear();
								}
								for (int i = 0; i < followList.length; i++) {
									userFollowArrayList.add(followList[i]);
								}
								// A successful list is cached, so later rounds take the cached
								// branch above.
								if (userFollowArrayList != null&&userFollowArrayList.size()>0) {
									Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList != null>>>>>>");
									// 缓存到本地
									UserFollowParamSharedPreference.getInstance().setUserFollow(context, userFollowArrayList);
								}else{
									Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList == null>>>>>>");
								}
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
							} else {
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);

							}
						} else {
							handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
						handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
					}

				});
			}

		}
	}

	
	// 获取单个明星信息
	class InitStarInfoSingleDataTask extends Thread {
		
		/**
		 * These identify the schedule item and the star; they are copied into every result message
		 * so the handler can mark the right stored entry.
		 */
		private int starid;
		
		private String _id;
		
		private String starName;
		
		private String planName;
		
		public int getStarid() {
			return starid;
		}

		public void setStarid(int starid) {
			this.starid = starid;
		}
		
		public String getStarName() {
			return starName;
		}

		public void setStarName(String starName) {
			this.starName = starName;
		}
		
		public String get_id() {
			return _id;
		}

		public void set_id(String _id) {
			this._id = _id;
		}
		
		public String getPlanName() {
			return planName;
		}

		public void setPlanName(String planName) {
			this.planName = planName;
		}
		

		

		public InitStarInfoSingleDataTask(int starid,String starName, String _id, String planName) {
			this.starid = starid;
			this.starName = starName;
			this._id = _id;
			this.planName = planName;
		}

		/**
		 * Prefers the cached follow list, building the star info from the cached entry whose sid
		 * equals starid instead of calling the network. Only such a match sends
		 * GET_SINGLE_IDOL_DATA_DONE, and with no match no message is sent for this item. Without a
		 * cache, StarInfoSingleRequest fetches the star by id.
		 */
		public void run() {
			
			// 第一步，检查本地数据，如有则不请求刷新数据
			ArrayList<UserFollow> userFollowItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
			if (userFollowItemArrayList != null&&userFollowItemArrayList.size()>0) {
				Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【initStarInfoSingleDataTask】userFollowItemArrayList != null【已缓存FollowList数据】>>>>>>>>>");
				for (int i = 0; i < userFollowItemArrayList.size(); i++) {
					UserFollow userFollow = userFollowItemArrayList.get(i);
					StarInfoListItem starInfo = userFollow.getStarinfo();
					int sid = starInfo.getSid();
					if(sid==starid){
						Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【initStarInfoSingleDataTask】sid == starid >>>>>>>>>");
						// The response object is assembled field by field from the cached
						// StarInfoListItem, so the handler receives the same type on the cached
						// and network paths.
						StarInfoSingleResponse starInfoSingleResponse = new StarInfoSingleResponse();
						starInfoSingleResponse._id = starInfo.get_id();
						starInfoSingleResponse.dongtai_img = starInfo.getDongtai_img();
						starInfoSingleResponse.full_img = starInfo.getFull_img();
						starInfoSingleResponse.gif_img = starInfo.getGif_img();
						starInfoSingleResponse.logo_img = starInfo.getLogo_img();
						starInfoSingleResponse.name = starInfo.getName();
						starInfoSingleResponse.screen_name = starInfo.getScreen_name();
						starInfoSingleResponse.sid = starInfo.getSid();
						starInfoSingleResponse.area_type = starInfo.getArea_type();
						Message message = Message.obtain();
						message.what = GET_SINGLE_IDOL_DATA_DONE;
						Bundle bundle = new Bundle();
						bundle.putInt("starid", starid);
						bundle.putString("_id", _id);
						bundle.putParcelable("starInfoSingleResponse", starInfoSingleResponse);
						bundle.putString("starName", starName);
						bundle.putString("planName", planName);
						message.setData(bundle);
						handler.sendMessage(message);
					}else{
						Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【initStarInfoSingleDataTask】sid != starid >>>>>>>>>");
					}
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++++++++【initStarInfoSingleDataTask】userFollowItemArrayList != null【未缓存FollowList数据】>>>>>>>>>");
			// 第一步，封装查询参数
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
	
				Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
				Logger.LOG(TAG, ">>>>>imei ==" + imei);
				Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
				StarInfoSingleRequest request = new StarInfoSingleRequest.Builder(channelId, imei, mac, starid).create();
				restHttpUtil.request(request, new ResponseListener<StarInfoSingleResponse>() {
					@Override
					public void onComplete(StarInfoSingleResponse response) {
						if (response != null) {
							Logger.LOG(TAG, ">>>>>>StarInfoSingleResponse != null>>>>>>");
							int sid = response.sid;
							String name = response.name;
							String screen_name = response.screen_name;
							String gif_img = response.gif_img;
							String dongtai_img = response.dongtai_img;
							String logo_img = response.logo_img;
							String full_img = response.full_img;
							int area_type = response.area_type;
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
							Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
							Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
							Message message = Message.obtain();
							message.what = GET_SINGLE_IDOL_DATA_DONE;
							Bundle bundle = new Bundle();
							bundle.putInt("starid", starid);
							bundle.putString("_id", _id);
							// The response object itself travels in the bundle through
							// putParcelable.
							bundle.putParcelable("starInfoSingleResponse", response);
							bundle.putString("starName", starName);
							bundle.putString("planName", planName);
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							// A null response and a REST error both skip to the next item.
							handler.sendEmptyMessage(GET_SINGLE_IDOL_DATA_NO_RESULT);
						}

					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
						handler.sendEmptyMessage(GET_SINGLE_IDOL_DATA_NO_RESULT);
					}

				});
			}

		}
	}
	
	// 读取本地直播排期，按开播时间调整拉取频率，并提醒已开播的行程
	class ReadLiveListNotificationTask extends Thread {
		public ReadLiveListNotificationTask() {

		}

		/**
		 * Reads the stored schedule, adjusts the fetch interval from the first item's begin time,
		 * then collects the live items and starts the walk at index 0. A missing or empty schedule
		 * ends the round with only a log line.
		 */
		public void run() {
			ArrayList<NotificationItemLive> localNotificationListItemArrayList = GetLiveListParamSharedPreference.getInstance().getNotificationLiveItemArrayList(context);

			if (localNotificationListItemArrayList != null && localNotificationListItemArrayList.size() > 0) {
				Logger.LOG(TAG, ">>>>>+++++==localNotificationListItemArrayList != null>>>>>>");
				//先看第一条数据差多少时间直播
				NotificationItemLive notificationListItemFirst = localNotificationListItemArrayList.get(0);
				String xbeginTimeFirst = notificationListItemFirst.getXbegintime();
				Logger.LOG(TAG, ">>>>>+++++==xbeginTimeFirst ==" + xbeginTimeFirst);
				// An empty or literal "null" begin time skips the interval adjustment; a
				// non-numeric value makes Long.parseLong throw and ends this thread.
				if (xbeginTimeFirst != null && !xbeginTimeFirst.equalsIgnoreCase("") && !xbeginTimeFirst.equalsIgnoreCase("null")) {
					long sysTime = System.currentTimeMillis();
					long xbeginTimeFirstLon = Long.parseLong(xbeginTimeFirst);
					// The window is 20 minutes on either side, inclusive. With a begin time of
					// 1000000 and now 2200000 the difference is 1200000, exactly 20*60*1000, so
					// mode 10774 is broadcast; one millisecond later the else branch sends 10771.
					if (Math.abs(sysTime - xbeginTimeFirstLon) <= 20 * 60 * 1000L) {
						Logger.LOG(TAG, ">>>>>>>>++++===直播前20分钟——直播后20分钟，每5分钟取一次直播排期接口>>>>>");
						Intent intent = new Intent();
						// The broadcast asks a receiver of this action to change its
						// schedule-fetch interval; only the mode value differs between the two
						// branches.
						intent.setAction("change_get_live_list_service_interval");
						Bundle bundle = new Bundle();
						bundle.putInt("mode", 10774);
						intent.putExtras(bundle);
						context.sendBroadcast(intent);
					} else {
						Intent intent = new Intent();
						intent.setAction("change_get_live_list_service_interval");
						Bundle bundle = new Bundle();
						bundle.putInt("mode", 10771);
						intent.putExtras(bundle);
						context.sendBroadcast(intent);
					}
				}
				//此处开始弹通知显示直播
				//通知条显示直播列表
				Logger.LOG(TAG, ">>>>>>>>localNotificationListItemArrayList ==" + localNotificationListItemArrayList);
				
				ArrayList<NotificationItemLive> localNotificationListItemLiveOnArrayList = new ArrayList<NotificationItemLive>();
				for (int i = 0; i < localNotificationListItemArrayList.size(); i++) {
					NotificationItemLive notificationItem = localNotificationListItemArrayList.get(i);
					int isLiving = notificationItem.getIsliving();
					// Only items flagged as live are kept for notification.
					if(isLiving == 1){
						Logger.LOG(TAG, ">>>>>>>>++++===行程已开启直播>>>>>>");
						localNotificationListItemLiveOnArrayList.add(notificationItem);
					}
				}
				Logger.LOG(TAG, ">>>>>>>>localNotificationListItemLiveOnArrayList ==" + localNotificationListItemLiveOnArrayList);
				
				// The index reset and the list swap happen on this worker thread. Item 0 is then
				// handled directly here, because BEGIN_GET_NEXT_NOTIFICATION raises the index
				// before reading and would skip it.
				notificationIndex = 0;
				ReadLiveListService.this.localNotificationListItemLiveOnArrayList = localNotificationListItemLiveOnArrayList;
				if(ReadLiveListService.this.localNotificationListItemLiveOnArrayList!=null&&ReadLiveListService.this.localNotificationListItemLiveOnArrayList.size()>0){
					Logger.LOG(TAG, ">>>>>>>>+++++++++++++++++++++++++++++===存在" + ReadLiveListService.this.localNotificationListItemLiveOnArrayList.size() + "个行程直播>>>>>>");
					NotificationItemLive notificationItem = ReadLiveListService.this.localNotificationListItemLiveOnArrayList.get(notificationIndex);
					int notificationstarid = notificationItem.getStarid();
					String notificationstarName = notificationItem.getStar_name();
					String notificationId = notificationItem.get_id();
					String notificationplanName = notificationItem.getAction();
					int hasNotifyUser = notificationItem.getHasNotifyUser();
					if(hasNotifyUser==0){
						Logger.LOG(TAG, ">>>>>>====hasNotifyUser NOT_NOTIFY_USER ==" + notificationplanName);
						Message message = Message.obtain();
						message.what = BEGIN_GET_SINGLE_IDOL_DATA;
						Bundle bundle = new Bundle();
						bundle.putInt("starid", notificationstarid);
						bundle.putString("_id", notificationId);
						bundle.putString("starName", notificationstarName);
						bundle.putString("planName", notificationplanName);
						message.setData(bundle);
						// Unlike later items, the first item that has not been notified is
						// requested without the 5-second delay.
						handler.sendMessage(message);
					}else{
						Logger.LOG(TAG, ">>>>>>====hasNotifyUser HAS_NOTIFY_USER ==" + notificationplanName);
						handler.sendEmptyMessage(BEGIN_GET_NEXT_NOTIFICATION);
					}
				}else{
					Logger.LOG(TAG, ">>>>>>>>++++===localNotificationListItemLiveOnArrayList error>>>>>>");
				}
			} else {
				Logger.LOG(TAG, ">>>>>+++++==localNotificationListItemArrayList == null>>>>>>");

			}
		}
	}		
		
		
		

	/**
	 * The start broadcast restarts the service: stopSelf leads to onDestroy, which restarts it
	 * because stopRequested is false, and an explicit startService follows as well. The stop
	 * broadcast sets stopRequested before stopSelf, so onDestroy cancels the alarm instead of
	 * restarting.
	 */
	class ServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("start_read_live_list_service_action")) {
				Logger.LOG(TAG, ">>>>service start>>>>");
				ReadLiveListService.this.stopSelf();
				Intent localIntent = new Intent();
				localIntent.setClass(ReadLiveListService.this.context, ReadLiveListService.class);
				ReadLiveListService.this.context.startService(localIntent);
			} else if (intent.getAction().equals("stop_read_live_list_service_action")) {
				Logger.LOG(TAG, ">>>>service stop>>>>");
				stopRequested = true;
				ReadLiveListService.this.stopSelf();
			}
		}
	}

}
