/*
 * Builds status-bar notifications from custom RemoteViews layouts and posts them through the
 * system NotificationManager under caller-chosen ids. Each make...ToBar method fills a fresh
 * Notification with an icon, ticker text, a green LED blink and a timestamp, then sets up its own
 * layout. It attaches PendingIntents that either broadcast or start an activity, then calls
 * notify, and posting again with an id already shown replaces that notification. The public ids
 * and action strings are shared with callers so they can post, match and cancel notifications
 * consistently, and instances come from a lazily created singleton.
 */
package com.ixrivex.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.ixrivex.android.lite.R;

public class NotificationUtil {
	private static final String TAG = "NotificationUtil";
	private static NotificationUtil instance = null;
    /**
     * Fixed ids that callers pass as notificationId; reusing one replaces the notification shown
     * under it, and cancelNotificationBar takes the same id.
     */
    public static int NOTIFICATION_ID_PERSONAL_MSG = 4071814;
    public static int NOTIFICATION_ID_AUDIO_LIVE = 4071817;
    public static int NOTIFICATION_ID_PROCESSING = 80417;
    public static int NOTIFICATION_ID_FINISH = 80429;
    
    /**
     * Action strings; makeNotificationToBar and makeWeiboOnlineNotificationToBar set three of them
     * on their broadcast intents so a receiver can tell which click fired.
     */
    public static final String OPEN_WEIBO_ONLINE_FRAGMENT = "open_weibo_online_fragment";
    public static final String OPEN_SINA_WEIBO = "open_sina_weibo";
    public static final String OPEN_WEIBO_ONLINE_RECORD = "open_weibo_online_record";
    public static final String OPEN_SYSTEM_LIST_PAGE = "open_system_list_page";
    public static final String DOWNLOAD_APP = "download_app";
	private NotificationUtil() {

	}

	public static NotificationUtil getInstance() {
		// The null check is repeated under the class lock so that callers racing past the first
		// check construct only one instance.
		if (instance == null) {
			synchronized (NotificationUtil.class) {
				if (instance == null) {
					instance = new NotificationUtil();
				}
			}
		}
		return instance;
	}
	

	
	/**
	 * 
	* @Title: makeNotificationToBar 
	* @Description: Make a basic notification in the notification bar 
	* @param  context
	* @param  notificationId
	* @param  tickerText
	* @param  notificationTitle
	* @param  notificationContent
	* @param  intent 
	* @return void 
	* @throws
	 */
	public void makeNotificationToBar(Context context, int notificationId, CharSequence tickerText, String notificationTitle, String notificationContent, Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        notification.tickerText = tickerText;
        // Plays the default sound as well as vibrating; the other builders here add only vibration
        // or, for audio live, neither.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Green LED, on for 300 ms and off for 1000 ms; colour and timing take effect only
        // together with FLAG_SHOW_LIGHTS set below, and FLAG_AUTO_CANCEL removes the notification
        // when the user taps it.
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification);
        contentView.setTextViewText(R.id.tv_notification_title, notificationTitle);
        contentView.setTextViewText(R.id.tv_notification_content, notificationContent);
        notification.contentView = contentView;
        // Overwrites whatever action the caller's intent had, so the receiver sees
        // OPEN_SYSTEM_LIST_PAGE; the intent is sent as a broadcast, not started as an activity.
        intent.setAction(NotificationUtil.OPEN_SYSTEM_LIST_PAGE);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equivalent intent
        // refreshes the extras of the same PendingIntent, which earlier notifications also point
        // to.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        mNotificationManager.notify(notificationId, notification);
	}

	/**
	 * 
	* @Title: makePersonalMsgNotificationToBar 
	* @param  context
	* @param  notificationId
	* @param  tickerText
	* @param  userHeadBitmap
	* @param  userName
	* @param  userPersonalMsg
	* @param  intent 
	* @return void 
	* @throws
	 */
	public void makePersonalMsgNotificationToBar(Context context, int notificationId, CharSequence tickerText, Bitmap userHeadBitmap, String userName, String userPersonalMsg, Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        // The ticker joins name and text with a full-width colon, so name A and text hi give A：hi.
        notification.tickerText = userName + "：" + tickerText;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
		
		// The personal-message layout shows the sender's bitmap beside the name and message.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification_personal_msg);
		contentView.setImageViewBitmap(R.id.imgv_user_head, userHeadBitmap);
		contentView.setTextViewText(R.id.tv_user_nickname, userName);
		contentView.setTextViewText(R.id.tv_user_msg, userPersonalMsg);
		notification.contentView = contentView;
		// Starts an activity directly when tapped; request code 0 behaves as in
		// makeNotificationToBar, so equivalent intents share one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
        
        mNotificationManager.notify(notificationId, notification);
	}
	
	public void makeAudioLiveNotificationToBar(Context context, int notificationId, String audioLiveTitle, Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        // Uses its own live-room icon and sets no sound or vibration defaults.
        notification.icon = R.drawable.ic_stat_notify_liveroom;
        notification.tickerText = "正在进行前线直播...";
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Ongoing instead of auto-cancel, so the notification stays after a tap and cannot be
        // swiped away; it must be removed with cancelNotificationBar using the same id.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.when = System.currentTimeMillis();
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification_audio_live);
		contentView.setTextViewText(R.id.tv_audio_live_content, audioLiveTitle);
		notification.contentView = contentView;
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
        
        mNotificationManager.notify(notificationId, notification);
	}
	
	public void makeLiveListNotificationToBar(Context context, int notificationId, String starName, String planName, Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        // The ticker and the layout title are the same sentence, built from starName and planName
        // around fixed text.
        notification.tickerText = starName + "的" + planName + "已经开始直播啦~快来观看哦~";
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification_live_list_msg);
		contentView.setTextViewText(R.id.tv_notification_title, starName + "的" + planName + "已经开始直播啦~快来观看哦~");
		notification.contentView = contentView;
		// request code per notification so each one keeps its own intent
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
        
        mNotificationManager.notify(notificationId, notification);
	}
	
	public void makeWeiboOnlineNotificationToBar(Context context, int notificationId, String title, String weibo_url, Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        notification.tickerText = title;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification_weibo);
		contentView.setTextViewText(R.id.tv_notification_content, title);
		// No contentIntent is set here; clicks are handled only by the two layout regions wired
		// below, each broadcasting a different action.
		notification.contentView = contentView;
		
		// The same intent object is reused with a new action for each region; because
		// Intent.filterEquals compares the action, the two PendingIntents stay distinct even
		// though both use notificationId as request code.
		intent.setAction(NotificationUtil.OPEN_SINA_WEIBO);
		PendingIntent openSinaWeiboIntent = PendingIntent.getBroadcast(context,
				notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.ll_open_weibo, openSinaWeiboIntent);
		
		intent.setAction(NotificationUtil.OPEN_WEIBO_ONLINE_RECORD);
		PendingIntent openWeiboOnlineRecordIntent = PendingIntent.getBroadcast(context,
				notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.rl_notification_weibo_online, openWeiboOnlineRecordIntent);
       
        mNotificationManager.notify(notificationId, notification);
	}
	
	public void makeAppExtensionNotificationToBar(Context context, int notificationId, Bitmap bitmap, String download_url, String title, Intent intent){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.umeng_push_notification_default_small_icon;
        notification.tickerText = title;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.idol_notification_app_extension);
		contentView.setTextViewText(R.id.tv_notification_content, title);
		contentView.setImageViewBitmap(R.id.imgv_notification_logo, bitmap);
		notification.contentView = contentView;
		
		// Broadcasts the caller's intent with its action unchanged, using notificationId as
		// request code so notifications under different ids keep separate PendingIntents.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

        mNotificationManager.notify(notificationId, notification);
	}
	

	/**
	 * 取消通知栏通知
	 * @param context
	 * @param id
	 */
	public void cancelNotificationBar(Context context, int id) {
		// Removes the notification posted under id; this is how the ongoing audio-live
		// notification gets cleared.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id);
	}
}
