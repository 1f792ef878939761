/*
 * Runs a started background service that regularly fetches live-stream notifications and keeps
 * only those for stars the user follows. Two Timers tick on their own threads, every hour and
 * every five minutes, but only the one matching the current mode does any work; a broadcast
 * receiver switches the mode or stops and restarts the service. A tick runs GetUserFollowTask,
 * which fills the shared follow list from the local cache or the server. It then posts a message
 * whose handler starts GetLiveListDataTask. That task filters the fetched streams by followed star
 * id, copies each stream's stored notified flag onto it, and writes the filtered list back to
 * storage. A repeating alarm and a restart in onDestroy bring the service back unless a stop
 * broadcast set stopRequested first.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.NotificationGetLiveListRequest;
import com.ixrivex.android.apis.NotificationGetLiveListResponse;
import com.ixrivex.android.apis.bean.NotificationItemLive;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.GetLiveListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 通知加载偶像直播数据【long轮询3600 * 1000】short 轮询300 * 1000】
 * 直播列表按照关注的明星id进行过滤
 * */
public class GetLiveListService extends Service {

    private static final String TAG = "GetLiveListService";
    /**
     * Application context assigned in onCreate; the timer tasks, worker threads and receiver all
     * read it, so nothing may run before onCreate.
     */
    private Context context;
    private RestHttpUtil restHttpUtil;

    /**
     * Chooses which timer does work: the long task acts only on MODE_GET_LIVE_LIST_INTERVAL_LONG
     * and the short task only on MODE_GET_LIVE_LIST_INTERVAL_SHORT. Any other value pauses
     * polling, and the receiver can overwrite it at any time.
     */
    private int mode = MODE_GET_LIVE_LIST_INTERVAL_LONG;

    public static final int MODE_GET_LIVE_LIST_INTERVAL_LONG = 10771;

    public static final int MODE_GET_LIVE_LIST_INTERVAL_SHORT = 10774;

    /**
     * Built when the service object is created, so it exists before any worker thread posts to it;
     * the worker threads only send empty messages to it.
     */
    myHandler handler = new myHandler(this);

    /**
     * Only GET_USER_FOLLOW_IDOL_DATA leads to further work (the live-list fetch); the other three
     * codes are just logged by doHandlerStuff.
     */
    private static final int GET_LIVE_LIST_DONE = 10468;
    private static final int GET_LIVE_LIST_FAIL = 10471;
    private static final int GET_USER_FOLLOW_IDOL_DATA = 10472;
    private static final int GET_USER_FOLLOW_IDOL_DATA_NO_RESULT = 10473;

    private ServiceReceiver serviceReceiver;

    /**
     * Rebuilt from each non-empty live-list response as a full, unfiltered copy of that response.
     */
    private ArrayList<NotificationItemLive> notificationItemLiveArrayList = new ArrayList<NotificationItemLive>();

    /**
     * Written by the follow thread or its response callback and read by the live-list callback;
     * the live-list task only starts after this list was refilled and GET_USER_FOLLOW_IDOL_DATA
     * was sent.
     */
    private ArrayList<UserFollow> userFollowArrayList = new ArrayList<>();

    /**
     * 5 * 60 * 1000 = 300000 ms between short-mode ticks; the long period below is 60 * 60 * 1000
     * = 3600000 ms.
     */
    public static final int GET_LIVE_LIST_INTERVAL_SHORT_TIMER_SHEDULE_PERIOD = 5 * 60 * 1000;

    public static final int GET_LIVE_LIST_INTERVAL_LONG_TIMER_SHEDULE_PERIOD = 60 * 60 * 1000;

    /**
     * Both timers first fire 60000 ms after onCreate, which also leaves time for restHttpUtil to
     * be assigned after the schedule calls.
     */
    public static final int GET_LIVE_LIST_INTERVAL_SHORT_TIMER_SHEDULE_DELAY = 1 * 60 * 1000;

    public static final int GET_LIVE_LIST_INTERVAL_LONG_TIMER_SHEDULE_DELAY = 1 * 60 * 1000;

    private AlarmManager mAlarmManager;

    private PendingIntent mPendingIntent;

    /**
     * Set only by the stop broadcast; onDestroy reads it to cancel the alarm instead of restarting
     * the service.
     */
    private boolean stopRequested = false;


    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.LOG(TAG, ">>>>>+++++++onBind>>>>");
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.LOG(TAG, ">>>>>++++++onCreate>>>>");
        context = this.getApplicationContext();

        // Three custom actions reach ServiceReceiver: change the polling mode, restart, or stop.
        // The registration is undone in onDestroy.
        IntentFilter serviceReceiverIntentFilter = new IntentFilter();
        serviceReceiverIntentFilter.addAction("change_get_live_list_service_interval");
        serviceReceiverIntentFilter.addAction("start_get_live_list_service_action");
        serviceReceiverIntentFilter.addAction("stop_get_live_list_service_action");
        serviceReceiver = new ServiceReceiver();
        registerReceiver(serviceReceiver, serviceReceiverIntentFilter);

        // Both timers run for the whole life of the service whatever the mode; the mode check
        // inside each task decides which one fetches.
        liveListIntervalLonTaskTimer.schedule(liveListIntervalLonTimerTask, GET_LIVE_LIST_INTERVAL_LONG_TIMER_SHEDULE_DELAY, GET_LIVE_LIST_INTERVAL_LONG_TIMER_SHEDULE_PERIOD);
        liveListIntervalShortTaskTimer.schedule(liveListIntervalShortTimerTask, GET_LIVE_LIST_INTERVAL_SHORT_TIMER_SHEDULE_DELAY, GET_LIVE_LIST_INTERVAL_SHORT_TIMER_SHEDULE_PERIOD);

        restHttpUtil = RestHttpUtil.getInstance(context);

        // Fires a start request for this service every minute through an inexact RTC alarm. If the
        // service is still running, this only reaches onStartCommand; if it is gone, the request
        // creates it again. RTC alarms do not wake the device.
        Intent restartIntent = new Intent(getApplicationContext(), GetLiveListService.class);
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent, so this
        // instance holds the one that onDestroy may cancel.
        mPendingIntent = PendingIntent.getService(this, 0, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        long nowTimeMill = System.currentTimeMillis();
        mAlarmManager.setInexactRepeating(AlarmManager.RTC, nowTimeMill, 60 * 1000, mPendingIntent);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        Logger.LOG(TAG, ">>>>>++++++onStart>>>>");
    }

    /**
     * Only logs; the return value comes from the base implementation, and the repeating alarm
     * depends on repeated start requests being harmless here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.LOG(TAG, ">>>>++++onStartCommand>>>>");
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Timers are cancelled first so no tick starts a new fetch while the service is being torn
     * down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>>+++++onDestroy>>>>");
        liveListIntervalLonTaskTimer.cancel();
        liveListIntervalShortTaskTimer.cancel();
        // A stop broadcast cancels the alarm so nothing brings the service back. Any other
        // destruction, including the restart broadcast, starts the service again right away.
        if (stopRequested) {
            mAlarmManager.cancel(mPendingIntent);
        } else {
            Intent localIntent = new Intent();
            localIntent.setClass(this, GetLiveListService.class); // 销毁时重新启动Service
            this.startService(localIntent);
        }

        // The receiver is unregistered after the restart request; an exception here is only
        // printed so teardown finishes.
        try {
            if (serviceReceiver != null) {
                this.unregisterReceiver(serviceReceiver);//解除广播注册
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the service weakly, so a message left in the queue does not keep a destroyed service
     * alive; messages are passed on to doHandlerStuff.
     */
    private static class myHandler extends WeakReferenceHandler<GetLiveListService> {

        public myHandler(GetLiveListService reference) {
            super(reference);
        }

        @Override
        public void handleMessage(GetLiveListService reference, Message msg) {
            reference.doHandlerStuff(msg);
        }
    }

    /**
     * Chains the two network steps: the follow task reports success here, and only then is the
     * live-list task started, so the filter always sees a freshly filled follow list.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case GET_LIVE_LIST_DONE:
                Logger.LOG(TAG, ">>>>>=====++++加载直播列表数据完成>>>>>");
                break;
            case GET_LIVE_LIST_FAIL:
                Logger.LOG(TAG, ">>>>>=====++++加载直播列表数据失败>>>>>");
                break;
            case GET_USER_FOLLOW_IDOL_DATA:
                Logger.LOG(TAG, ">>>>>====++++加载用户关注明星列表数据完成>>>>>");
                //加载直播列表数据
                startGetLiveListDataTask();
                break;
            case GET_USER_FOLLOW_IDOL_DATA_NO_RESULT:
                Logger.LOG(TAG, ">>>>>====++++加载用户关注明星列表数据失败>>>>>");
                break;


            default:
                break;
        }
    }


    //轮询间隔：【60 * 60 * 1000】一小时
    public Timer liveListIntervalLonTaskTimer = new Timer();

    /**
     * Runs on the long Timer's own thread every hour; it starts the follow fetch only in long mode
     * and when IdolUtil.checkNet reports a network.
     */
    public TimerTask liveListIntervalLonTimerTask = new TimerTask() {
        public void run() {
            if (mode == MODE_GET_LIVE_LIST_INTERVAL_LONG) {
                Logger.LOG(TAG, ">>>>>>>+++++== mode == mode_get_live_list_interval_long>>>>>");
                if (IdolUtil.checkNet(context)) {
                    Logger.LOG(TAG, ">>>>>>++++++startGetUserFollowTask>>>>>>");
                    startGetUserFollowTask();
                } else {
                    Logger.LOG(TAG, ">>>>>>++++++network error>>>>>>");
                }
            }
        }
    };


    //轮询间隔：【5 * 60 * 1000】五分钟
    public Timer liveListIntervalShortTaskTimer = new Timer();

    /**
     * Same as the long task but every five minutes and only in short mode; switching the mode
     * takes effect at this timer's next tick, at most 300000 ms later.
     */
    public TimerTask liveListIntervalShortTimerTask = new TimerTask() {
        public void run() {
            if (mode == MODE_GET_LIVE_LIST_INTERVAL_SHORT) {
                Logger.LOG(TAG, ">>>>>>>+++++== mode == mode_get_live_list_interval_short>>>>>");
                if (IdolUtil.checkNet(context)) {
                    Logger.LOG(TAG, ">>>>>>++++++startGetUserFollowTask>>>>>>");
                    startGetUserFollowTask();
                } else {
                    Logger.LOG(TAG, ">>>>>>++++++network error>>>>>>");
                }
            }
        }
    };


    //加载用户关注明星列表数据服务线程
    public void startGetUserFollowTask() {
        Logger.LOG(context, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
        // Each call starts a fresh thread; the chain then continues through the handler rather
        // than inside this thread.
        GetUserFollowTask getUserFollowTask = new GetUserFollowTask();
        getUserFollowTask.start();
    }

    public void startGetLiveListDataTask() {
        Logger.LOG(TAG, ">>>>startGetLiveListDataTask>>>>>>>>>>>>>");
        // Called from doHandlerStuff, so the network request is moved off the thread the handler
        // runs on.
        GetLiveListDataTask getLiveListDataTask = new GetLiveListDataTask();
        getLiveListDataTask.start();
    }


    //接收service消息的BroadcastReceiver
    class ServiceReceiver extends BroadcastReceiver {

        /**
         * Handles the three actions registered in onCreate; any other intent falls through without
         * effect.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("change_get_live_list_service_interval")) {
                Logger.LOG(TAG, ">>>>++++++调整直播列表service轮询间隔>>>>");
                // Bundle.getInt returns 0 when "mode" is missing, and 0 matches neither mode
                // constant, so both timers then stay idle until another change arrives.
                int serviceMode = intent.getExtras().getInt("mode");
                Logger.LOG(TAG, ">>>>++++++serviceMode ==>>>>" + serviceMode);
                if (mode != serviceMode) {
                    Logger.LOG(TAG, ">>>>++++++直播列表轮询间隔已改变==>>>>");
                    mode = serviceMode;
                } else {
                    Logger.LOG(TAG, ">>>>++++++直播列表轮询间隔未改变==>>>>");
                }

            } else if (intent.getAction().equals("start_get_live_list_service_action")) {
                Logger.LOG(TAG, ">>>>service start>>>>");
                // Restarts the service: stopSelf leads to onDestroy, which (stopRequested still
                // false) also starts the service, and this explicit start follows as well.
                GetLiveListService.this.stopSelf();//后台真正停掉service
                Intent localIntent = new Intent();
                localIntent.setClass(GetLiveListService.this.context, GetLiveListService.class); // 启动Service
                GetLiveListService.this.context.startService(localIntent);
            } else if (intent.getAction().equals("stop_get_live_list_service_action")) {
                Logger.LOG(TAG, ">>>>service stop>>>>");
                // Must be set before stopSelf, because onDestroy reads it to cancel the alarm and
                // skip the restart.
                stopRequested = true;
                GetLiveListService.this.stopSelf();//后台真正停掉service
            }
        }
    }

    //加载直播列表数据线程
    class GetLiveListDataTask extends Thread {

        public GetLiveListDataTask() {

        }

        /**
         * Runs on its own thread. The request and all processing happen in the listener callbacks,
         * which read userFollowArrayList and write the shared result lists.
         */
        @Override
        public void run() {
            super.run();
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // The request is built without the channel, IMEI or MAC values logged above.
            NotificationGetLiveListRequest notificationGetLiveListRequest = new NotificationGetLiveListRequest.Builder().create();

            restHttpUtil.request(notificationGetLiveListRequest, new ResponseListener<NotificationGetLiveListResponse>() {
                @Override
                public void onComplete(NotificationGetLiveListResponse response) {
                    if (response != null) {
                        Logger.LOG(TAG, ">>>>>>++++++NotificationGetLiveListResponse != null>>>>>");
                        NotificationItemLive[] notificationItemLiveArray = response.list;
                        // A null or empty stream array counts as failure and leaves the stored
                        // notification list untouched.
                        if (notificationItemLiveArray != null && notificationItemLiveArray.length > 0) {
                            if (notificationItemLiveArrayList != null && notificationItemLiveArrayList.size() > 0) {
                                notificationItemLiveArrayList.clear();
                            }
                            if (notificationItemLiveUserFollowArrayList != null && notificationItemLiveUserFollowArrayList.size() > 0) {
                                notificationItemLiveUserFollowArrayList.clear();
                            }
                            for (int i = 0; i < notificationItemLiveArray.length; i++) {
                                notificationItemLiveArrayList.add(notificationItemLiveArray[i]);
                            }

                            //服务线程过滤符合关注明星条件的notificationItemLive
                            for (int i = 0; i < notificationItemLiveArray.length; i++) {
                                // Keeps each stream whose starid equals the sid of a followed
                                // star. Example: streams with starids 3, 7, 9 and follows with
                                // sids 7, 9 give the filtered list [7, 9]; if two follow entries
                                // share a sid, the stream is added twice.
                                int starid = 0;
                                int userFollowstarid = 0;
                                NotificationItemLive notificationItemLive = notificationItemLiveArray[i];
                                starid = notificationItemLive.getStarid();
                                for (int j = 0; j < userFollowArrayList.size(); j++) {
                                    UserFollow userFollow = userFollowArrayList.get(j);
                                    StarInfoListItem starInfoListItem = userFollow.getStarinfo();
                                    userFollowstarid = starInfoListItem.getSid();
                                    if (userFollowstarid == starid) {
                                        notificationItemLiveUserFollowArrayList.add(notificationItemLive);
                                    }
                                }
                            }

                            //获取本地缓存中的hasNotifyUser状态并更新到获取的notificationItemLive中
                            ArrayList<NotificationItemLive> localNotificationListItemArrayList = GetLiveListParamSharedPreference.getInstance().getNotificationLiveItemArrayList(context);

                            // Carries the user-notified flag over from the previously stored list,
                            // so a stream already announced keeps the flag 1 across polls.
                            for (int k = 0; k < notificationItemLiveUserFollowArrayList.size(); k++) {

                                NotificationItemLive userFollownotificationItemLive = notificationItemLiveUserFollowArrayList.get(k);
                                int hasNotifyUser = 0;
                                // Starts every fresh item at 0, so a stream not found in storage,
                                // or stored with a value other than 0 or 1, ends up marked not
                                // notified.
                                userFollownotificationItemLive.setHasNotifyUser(0);
                                String userFollowNotificationId = userFollownotificationItemLive.get_id();
                                String localNotificationId = "";
                                boolean containNotificationItem = false;
                                if (localNotificationListItemArrayList != null) {

                                    for (int m = 0; m < localNotificationListItemArrayList.size(); m++) {
                                        NotificationItemLive localNotificationItemLive = localNotificationListItemArrayList.get(m);
                                        Logger.LOG(TAG, ">>>>>>>>=====localNotificationItemLive==" + localNotificationItemLive);
                                        localNotificationId = localNotificationItemLive.get_id();
                                        int localHasNotifyUser = localNotificationItemLive.getHasNotifyUser();
                                        // Ids are compared ignoring case and the scan does not
                                        // stop at a match, so the last matching stored entry wins.
                                        // Example: stored id "a1" with flag 1 gives a fresh "A1"
                                        // flag 1, while "b2" stays 0. Stored entries with a null
                                        // id are skipped.
                                        if (localNotificationId != null && localNotificationId.equalsIgnoreCase(userFollowNotificationId)) {
                                            containNotificationItem = true;
                                            hasNotifyUser = localHasNotifyUser;
                                        }
                                        Logger.LOG(TAG, ">>>>>>>>=====localNotificationId==" + localNotificationId);
                                        Logger.LOG(TAG, ">>>>>>>>=====localHasNotifyUser==" + localHasNotifyUser);

                                    }
                                }
                                if (containNotificationItem) {
                                    if (hasNotifyUser == 0) {
                                        Logger.LOG(TAG, ">>>>>>====hasNotifyUser 未通知用户>>>>>>");
                                        userFollownotificationItemLive.setHasNotifyUser(0);
                                    } else if (hasNotifyUser == 1) {
                                        Logger.LOG(TAG, ">>>>>>====hasNotifyUser 已通知用户>>>>>>");
                                        userFollownotificationItemLive.setHasNotifyUser(1);
                                    } else {
                                        Logger.LOG(TAG, ">>>>>>====hasNotifyUser error>>>>>>");
                                    }
                                }

                            }

                            //写入更新过通知状态的关注明星直播数据
                            GetLiveListParamSharedPreference.getInstance().setNotificationLiveItemArrayList(context, notificationItemLiveUserFollowArrayList);

                            // Sent only after the filtered list has replaced the stored one, so
                            // entries for streams missing from this response drop out of storage.
                            handler.sendEmptyMessage(GET_LIVE_LIST_DONE);
                        } else {
                            // Sent when the response has no streams; the stored list stays as it
                            // was.
                            handler.sendEmptyMessage(GET_LIVE_LIST_FAIL);
                        }
                    } else {
                        Logger.LOG(TAG, ">>>>>>++++++NotificationGetLiveListResponse == null>>>>>");
                        handler.sendEmptyMessage(GET_LIVE_LIST_FAIL);
                    }
                }

                // A transport failure is reported the same way as an empty response, and the
                // stored data stays unchanged.
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
                    handler.sendEmptyMessage(GET_LIVE_LIST_FAIL);
                }
            });
        }
    }

    //加载用户关注明星列表数据线程
    class GetUserFollowTask extends Thread {

        public GetUserFollowTask() {

        }

        /**
         * A non-empty cached follow list always takes priority; the server is asked only when the
         * cache is null or empty, so cached follows are never refreshed here.
         */
        public void run() {

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            //先获取follow缓存，缓存中没有的话去取服务器数据
            ArrayList<UserFollow> userFollowItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);

            // Replaces the in-memory list with the cached one and continues the chain straight
            // away, without a network call.
            if (userFollowItemArrayList != null && userFollowItemArrayList.size() > 0) {
                Logger.LOG(TAG, ">>>>>>>>>>+++++++【getLiveListService】userFollowItemArrayList != null【已缓存FollowList数据】>>>>>>>>>");
                if (userFollowArrayList != null && userFollowArrayList.size() > 0) {
                    userFollowArrayList.clear();
                }

                for (int i = 0; i < userFollowItemArrayList.size(); i++) {
                    userFollowArrayList.add(userFollowItemArrayList.get(i));
                }
                handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
            } else {
                Logger.LOG(TAG, ">>>>>>>>>>++++++++++++++++【getLiveListService】userFollowItemArrayList != null【未缓存FollowList数据】>>>>>>>>>");
                // The follow request carries channel, IMEI and MAC, with null as its fourth
                // argument.
                GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(channelId, imei, mac, null).create();
                restHttpUtil.request(getUserFollowRequest, new ResponseListener<GetUserFollowResponse>() {
                    @Override
                    public void onComplete(GetUserFollowResponse response) {
                        if (response != null) {
                            Logger.LOG(TAG, ">>>>>>+++++==GetUserFollowResponse !=null>>>>>");
                            UserFollow[] followList = response.list;
                            // Only a non-empty server list replaces the in-memory list and is
                            // saved to the cache, which lets later ticks skip this request.
                            if (followList != null && followList.length > 0) {
                                Logger.LOG(TAG, ">>>==followList != null>>>>>>");
                                if (userFollowArrayList != null && userFollowArrayList.size() > 0) {
                                    userFollowArrayList.clear();
                                }
                                for (int i = 0; i < followList.length; i++) {
                                    userFollowArrayList.add(followList[i]);
                                }
                                if (userFollowArrayList != null && userFollowArrayList.size() > 0) {
                                    Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList != null>>>>>>");
                                    UserFollowParamSharedPreference.getInstance().setUserFollow(context, userFollowArrayList);
                                } else {
                                    Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList == null>>>>>>");
                                }
                                handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
                            } else {
                                // An empty or missing server list leaves the previous in-memory
                                // follows untouched, and no live-list fetch starts on this tick.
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

    /**
     * Filtered streams for followed stars, cleared and rebuilt on each non-empty live-list
     * response and then saved as the stored notification list.
     */
    private ArrayList<NotificationItemLive> notificationItemLiveUserFollowArrayList = new ArrayList<NotificationItemLive>();
}
