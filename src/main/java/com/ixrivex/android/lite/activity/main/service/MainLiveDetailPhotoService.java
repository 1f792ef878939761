/*
 * A started service that polls a REST endpoint on a timer for a news count and rebroadcasts each
 * result. onStart reads the starid, xcid and timestamp extras, registers a ServiceReceiver, and
 * schedules GetNewDataTask to run at once and then at a fixed interval. The task runs on the Timer
 * thread and reads the fields that onStart and the receiver write. A stop broadcast cancels the
 * timer, unregisters the receiver and stops the service, and onDestroy repeats that cleanup.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.ixrivex.android.apis.StarliveTuwenNewsCountRequest;
import com.ixrivex.android.apis.StarliveTuwenNewsCountResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class MainLiveDetailPhotoService extends Service {
	
	
	private static final String TAG = "MainLiveDetailPhotoService";
	public static int DEBUG_INTERVAL = 30000;
	public static int REAL_INTERVAL = 40000;
	/**
	 * The interval is fixed once, when the class loads: 30000 ms when DEBUG is true, otherwise
	 * 40000 ms. Changing the public interval fields later does not alter it.
	 */
	private static final int TIMER_REPEAT_TIME = IdolGlobalConfig.DEBUG?DEBUG_INTERVAL:REAL_INTERVAL;
	private Context context;
	private ServiceReceiver serviceReceiver;

	private Timer mTimer;
	
	private RestHttpUtil restHttpUtil;
	
	private String timestamp;
	private String xcid;
	private int starid;
	
	/**
	 * Messages sent to this handler are passed to doHandlerStuff, which only logs them.
	 */
	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		
	}
	
	@Override
    public IBinder onBind(Intent intent) {
		Logger.LOG(TAG, ">>>>>onBind>>>>");
		// Returning null means the service cannot be bound, so it is driven only through start
		// intents and broadcasts.
		return null;
    }
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.LOG(TAG, ">>>>>onCreate>>>>");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A start intent without extras leaves the existing receiver and timer running as they
		// are.
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){

				context = getApplicationContext();
				
				// getInt yields 0 if starid is absent, and the string extras yield null, so the
				// request is still built with those values.
				starid = bundle.getInt("starid");
				xcid = bundle.getString("xcid");
				timestamp = bundle.getString("timestamp");
				Logger.LOG(TAG, ">>>>starid =="+starid);
				Logger.LOG(TAG, ">>>>xcid =="+xcid);
				Logger.LOG(TAG, ">>>>timestamp =="+timestamp);
				
		        // 用来控制终止服务和更新服务里面的数据
				IntentFilter serviceReceiverIntentFilter = new IntentFilter();
				serviceReceiverIntentFilter.addAction("stop_main_live_detail_photo_service_action");
				serviceReceiverIntentFilter.addAction("update_main_live_detail_photo_service_time_stamp");
				
				// On a repeated start, the old receiver is removed first so that only one receiver
				// stays registered. Any failure is printed and ignored.
				if (serviceReceiver != null) {
					try {
						unregisterReceiver(serviceReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				serviceReceiver = new ServiceReceiver();
				registerReceiver(serviceReceiver, serviceReceiverIntentFilter);
				
				//get the Rest Http Util instance
				restHttpUtil =  RestHttpUtil.getInstance(context);
				
				//timer
				if (mTimer != null) {
					// A cancelled Timer cannot be rescheduled, so a fresh one is created.
					// Cancelling the old one stops two polling threads from running at once.
					mTimer.cancel();
				}
				mTimer = new Timer();
				// A delay of 0 sends the first request immediately, then one every
				// TIMER_REPEAT_TIME ms, for example at 0, 40000 and 80000 ms outside debug.
				mTimer.schedule(new GetNewDataTask(), 0, TIMER_REPEAT_TIME);
				
			}
		}
		
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		Logger.LOG(TAG, ">>>>onStartCommand>>>>");
		return super.onStartCommand(intent, flags, startId);
    }
	
	class GetNewDataTask extends TimerTask
	{
		@Override
		public void run() {
			Logger.LOG(TAG, ">>>>GetNewDataTask>>>>");
			String channelId = IdolUtil.getChanelId(context.getApplicationContext()); 
			String imei = IdolUtil.getIMEI(context.getApplicationContext()); 
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			// Each tick reads the current timestamp field, so an update broadcast changes the next
			// request.
			final StarliveTuwenNewsCountRequest starliveTuwenNewsCountRequest = new StarliveTuwenNewsCountRequest.Builder(channelId, imei, mac, starid, xcid, timestamp).create();
			restHttpUtil.request(starliveTuwenNewsCountRequest, new ResponseListener<StarliveTuwenNewsCountResponse>() {
				
				@Override
				public void onComplete(StarliveTuwenNewsCountResponse starliveTuwenListResponse) {
					Logger.LOG(TAG, ">>>>>>starliveTuwenListResponse oncomplete==");
					
					int count = starliveTuwenListResponse.count;
					// These locals shadow the service fields, so the broadcast carries the
					// server's starid and xcid while the fields stay unchanged.
					int starid = starliveTuwenListResponse.starid;
					String xcid = starliveTuwenListResponse.xcid;
					
					Logger.LOG(TAG, ">>>>count =="+count);
					Logger.LOG(TAG, ">>>>starid =="+starid);
					Logger.LOG(TAG, ">>>>xcid =="+xcid);
					
					//send broadcast
					final Intent intent = new Intent();
					intent.setAction("update_main_live_detail_photo_news_count");
					intent.putExtra("count", count);
					intent.putExtra("starid", starid);
					intent.putExtra("xcid", xcid);
					context.sendBroadcast(intent);
				}

				@Override
				public void onRestException(RestException restException) {
					// A failed request is only logged, and the timer keeps firing, so the next
					// tick retries.
					Logger.LOG(TAG, ">>>>>>IdolException =="+restException.toString());
				}
			});
		}
	}
	
	@Override  
    public void onDestroy() {  
        if (mTimer != null) {
        	mTimer.cancel();
        }
        if (serviceReceiver != null) {
        	try {
        		unregisterReceiver(serviceReceiver);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	// Clearing the field keeps a later cleanup from trying to unregister the same receiver
        	// again.
        	serviceReceiver = null;
        }
        super.onDestroy();  
        Logger.LOG(TAG, ">>>>>onCreate>>>>");
    }
	
	class ServiceReceiver extends BroadcastReceiver{
		@Override
        public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("stop_main_live_detail_photo_service_action")) {
				Logger.LOG(TAG,">>>>service stop>>>>");
				// serviceReceiver is not cleared here, so the second unregister in onDestroy after
				// stopSelf ends up in its catch block.
				mTimer.cancel();
				try {  
	                if (serviceReceiver != null) {  
	                    unregisterReceiver(serviceReceiver);  
	                }  
	            } catch (Exception e) {  
	                e.printStackTrace();  
	            }  
				MainLiveDetailPhotoService.this.stopSelf();
			} else if (intent.getAction().equals("update_main_live_detail_photo_service_time_stamp")) {
				Bundle bundle = intent.getExtras();
				// The new timestamp is used by the next timer tick. A running request keeps the
				// old value.
				timestamp = bundle.getString("timestamp");
			}
        }
	}
	
	private static class myHandler extends WeakReferenceHandler<MainLiveDetailPhotoService>{
		
		public myHandler(MainLiveDetailPhotoService wrappedObject) {
			super(wrappedObject);
		}
	
		@Override
		public void handleMessage(MainLiveDetailPhotoService wrappedObject, Message msg) {
			wrappedObject.doHandlerStuff(msg);
		}
	}

}
