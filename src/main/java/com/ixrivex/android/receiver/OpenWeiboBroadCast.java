/*
 * Acts on taps of the app's message notifications, choosing what to open by intent action. For
 * "open_sina_weibo" it launches the Weibo client if installed, and otherwise loads the given URL
 * in BrowserActivity. The two other actions start MainFragmentActivity with a "from" marker and
 * the follow list carried in the intent. Each handled path cancels the notification whose id came
 * in the intent and collapses the status bar panel through reflection; unknown actions are only
 * logged.
 */
package com.ixrivex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolAppUtil;
import com.ixrivex.android.util.NotificationUtil;
import com.ixrivex.android.util.app.AppManager;
import com.ixrivex.android.util.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
  * @ClassName: OpenWeiboBroadCast
  * 监听新的消息通知栏 接收到广播的来的广播后，会对其进行打开微博进行观看
  *
 */
public class OpenWeiboBroadCast extends BroadcastReceiver {
	 private static final String TAG = "OpenWeiboBroadCast";
	 
	    @Override
		public void onReceive(Context context, Intent intent) {
	    	// Extras are read before the action is checked. Missing ints default to 0, and a
	    	// missing follow list stays null and goes into the bundle as null.
	    	int notificationId = intent.getIntExtra("notificationId", 0);

	    	int team_starid = intent.getIntExtra("team_starid", 0);
	    	int starid = intent.getIntExtra("starid", 0);
	    	Logger.LOG(TAG, ">>>>>OpenWeiboBroadCast接受者获得明星id和team_starid是：" + team_starid + "和" + starid);
	    	ArrayList<UserFollow> userFollowArrayList = intent.getParcelableArrayListExtra("userFollowArrayList");
	        if (intent.getAction().equals("open_sina_weibo") == true) {
	      	 String weibo_url = intent.getStringExtra("weibo_url");
		      	// Without a weibo_url this action does nothing: no activity starts, the
		      	// notification stays and the bar is not collapsed.
		      	if (weibo_url != null) {
			      	 if (AppManager.isWeiboClientInstalled(context) == true) {
			      		 // Only the client package is launched; weibo_url goes to the browser
			      		 // fallback alone.
			      		 String packageName = "com.sina.weibo";
			      		 IdolAppUtil.launchApp(context, packageName);
			      	 } else {
				      	 Intent weiboIntent = new Intent(context, BrowserActivity.class);
				      	 // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
				      	 // needed to start an activity from here.
				      	 weiboIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				      	 weiboIntent.putExtra("url", weibo_url);
				      	 context.startActivity(weiboIntent);
			      	 }
			      	 
			      	 NotificationUtil.getInstance().cancelNotificationBar(context, notificationId);   
			      	collapseStatusBar();
		      	}
		    } else if (intent.getAction().equals("open_weibo_online_record") == true) {
		    	Intent weiboIntent = new Intent(IdolApplication.getContext(), MainFragmentActivity.class);
		    	weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	Bundle weiboBundle = new Bundle();
		    	// The star id passed on is team_starid, not starid; starid is only logged.
		    	weiboBundle.putInt("starid", team_starid);
		    	weiboBundle.putInt("from", MainFragmentActivity.FROM_WEIBO_ONLINE_RECORD);
		    	weiboBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
	            weiboIntent.putExtras(weiboBundle);
	            // In this branch and the next, the notification is cancelled and the bar collapsed
	            // before the activity starts. The Weibo branch starts its activity first and
	            // cleans up after.
	            NotificationUtil.getInstance().cancelNotificationBar(context, notificationId);
	            collapseStatusBar();
	            context.startActivity(weiboIntent);
		    } else if (intent.getAction().equals("open_system_list_page") == true) {
		    	Intent weiboIntent = new Intent(IdolApplication.getContext(), MainFragmentActivity.class);
		    	weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	Bundle weiboBundle = new Bundle();
		    	// Unlike the online-record branch, no star id is sent, only the FROM_NOTIFICATION
		    	// marker and the follow list.
		    	weiboBundle.putInt("from", MainFragmentActivity.FROM_NOTIFICATION);
		    	weiboBundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
	            weiboIntent.putExtras(weiboBundle);
	            NotificationUtil.getInstance().cancelNotificationBar(context, notificationId);
	            collapseStatusBar();
	            context.startActivity(weiboIntent);
		    }  else {
	        	Logger.LOG(TAG, ">>>>>>>>OpenWeiboBroadCast>>>>>微博打开失败");
	      	}     
	    }
	    
	    
	    /**
	     * Collapses the notification shade by looking up the "statusbar" system service by name
	     * and invoking a method of android.app.StatusBarManager reflectively. A null service
	     * returns quietly. Any reflection failure, such as a missing class or method or denied
	     * access, is caught and printed, so the caller always continues.
	     */
	    private void collapseStatusBar() {
	          int currentApiVersion = Build.VERSION.SDK_INT;
	          try {
	                 Object statusBarManager = IdolApplication.getContext().getSystemService("statusbar");
	                 Method method = null;
	                 Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
	                 if (statusBarManager == null) {
	                     return;
	                 }
	                 // The hidden StatusBarManager method was renamed after API 16
	                 if (currentApiVersion <= 16) {
	                        method = statusbarManager.getMethod("collapse");
	                 } else {
	                        method = statusbarManager.getMethod("collapsePanels");
	                 }
	                 // Lets invoke proceed even if the looked-up method is not accessible by
	                 // normal Java rules.
	                 method.setAccessible(true);
	                 method.invoke(statusBarManager);
	          } catch (Exception localException) {
	                 localException.printStackTrace();
	          }
	    }
	    

}
