/*
 * Hosts MainFragmentFoundTvMain in a title-less activity with a fixed orientation that ignores the
 * sensor, and passes the fragment the "from" value taken from the launching intent. On creation
 * the activity registers with the application's activity manager and the push agent. It then
 * listens for two broadcast actions that close it. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentFoundTvMain;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainFoundQuanziTvMain extends BaseFragmentActivity {
	private static final String TAG = "MainFoundQuanziTvMain";
	private Context context;
	
	private float density;
	private int deviceWidth;
	private int deviceHeight;
    
    /**
     * This default applies when the launching intent has no extras. Otherwise it is overwritten
     * from the "from" extra, and Bundle.getInt yields 0 if that key is missing.
     */
    private int from = FROM_TV_LIST;
    public static final int FROM_TV_LIST = 17001;
    public static final int FROM_TV_PROGRAM = 17004;
    
    private QuanziActivityReceiver quanziActivityReceiver;
	/**
	 * Both accepted actions finish this activity, which lets other screens close it by broadcast.
	 */
	class QuanziActivityReceiver extends BroadcastReceiver
	{
		@Override	
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("main_fragment_quanzi_tv_activity_finish")){
				finish();
			}
			else if(intent.getAction().equalsIgnoreCase("activity_finish")){
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_found_quanzi_tv_main);
		context = MainFoundQuanziTvMain.this;
		
	    IdolApplicationManager.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		
	    DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		Bundle bundle = null;
		try {
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bundle!=null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			from = bundle.getInt("from");
		}
		else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}

		Bundle mainFragmentFoundQuanziTvBundle = new Bundle();
		mainFragmentFoundQuanziTvBundle.putInt("from", from);
		MainFragmentFoundTvMain mainFragmentQuanziTvMain =  MainFragmentFoundTvMain.newInstance(mainFragmentFoundQuanziTvBundle);
		// On recreation the fragment manager restores the earlier fragment, so adding one only on
		// a fresh start avoids a second copy; in that case the newly built instance goes unused.
		// commitAllowingStateLoss commits even if the activity's state has already been saved.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().add(R.id.root_view, mainFragmentQuanziTvMain).commitAllowingStateLoss();
		}
		
		IntentFilter quanziIntentFilter = new IntentFilter();
        quanziIntentFilter.addAction("main_fragment_quanzi_tv_activity_finish");
        quanziIntentFilter.addAction("activity_finish");
        quanziActivityReceiver = new QuanziActivityReceiver();
  	    // Registered on this activity, which is the same context that onDestroy uses to unregister
  	    // it.
  	    context.registerReceiver(quanziActivityReceiver, quanziIntentFilter);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and the catch keeps that from crashing teardown.
		try {
			   if(quanziActivityReceiver!=null){
				   context.unregisterReceiver(quanziActivityReceiver);
			   }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
