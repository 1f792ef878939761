/*
 * Hosts MainFragmentInteractiveGuangying in a no-title window and passes it the starid and from
 * values read from the launching intent. A broadcast receiver registered in onCreate closes the
 * activity when either of two finish actions arrives. onDestroy unregisters that receiver.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainFragmentInteractiveGuangyingActivity extends BaseFragmentActivity { 
	
    private static final String TAG="MainFragmentInteractiveGuangyingActivity";
    private Context context;
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	
	private int starid;
	private int from;
	
	private InteractiveGuangyingActivityReceiver interactiveGuangyingActivityReceiver;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature must come before setContentView; Android throws if window features
		// are requested after the content is set
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_interactive_lightwall_main);
		context=this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// density is the factor from dp to the pixel sizes below; for example, 2.0 means 100dp
		// spans 200 pixels
		density=dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
	    deviceHeight = getWindowManager().getDefaultDisplay().getHeight(); 
	    
	    Bundle bundleExtra=getIntent().getExtras();
	    // with no extras both values stay at 0, and getInt also gives 0 for a key missing from a
	    // non-null bundle
	    if(bundleExtra!=null){
	    	Logger.LOG(TAG, ">>>>>>bundleExtra != null>>>>>>>>>");
	    	starid  = bundleExtra.getInt("starid");
	    	from=bundleExtra.getInt("from");
	    }else{
	    	Logger.LOG(TAG, ">>>>>>bundleExtra == null>>>>>>>>>");
	    }
	    
		Logger.LOG(TAG, ">>>>>>starid =="+starid);
		Logger.LOG(TAG, ">>>>>>from =="+from);
		
		//pass starid and from on to the hosted fragment
	    Bundle bundle=new Bundle();
	    bundle.putInt("starid", starid);
	    bundle.putInt("from", from);
	    MainFragmentInteractiveGuangying mainFragmentInteractiveGuangying =MainFragmentInteractiveGuangying.newInstance(bundle);
		// the fragment is added only on a fresh start; after recreation arg0 is non-null and the
		// fragment manager restores the earlier fragment, so adding again would stack a second
		// copy, and commitAllowingStateLoss lets the commit run even after state has been saved
		if(arg0==null) getSupportFragmentManager().beginTransaction().add(R.id.root_view, mainFragmentInteractiveGuangying).commitAllowingStateLoss();
		IntentFilter interactiveGuangyingIntentFilter = new IntentFilter();
		interactiveGuangyingIntentFilter.addAction("main_fragment_interactive_guangying_activity_finish");
		interactiveGuangyingIntentFilter.addAction("activity_finish");
		interactiveGuangyingActivityReceiver=new InteractiveGuangyingActivityReceiver();
		// registered on this activity, so it has to be unregistered in onDestroy
		context.registerReceiver(interactiveGuangyingActivityReceiver, interactiveGuangyingIntentFilter);
	}
	
	
	class InteractiveGuangyingActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// both actions end the activity the same way, and the action match ignores case
			if(intent.getAction().equalsIgnoreCase("main_fragment_interactive_guangying_activity_finish")){
				MainFragmentInteractiveGuangyingActivity.this.finish();
			}else if(intent.getAction().equalsIgnoreCase("activity_finish")){
				MainFragmentInteractiveGuangyingActivity.this.finish();
			}
		}
		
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
		// registered; the catch keeps that from breaking destruction
		try {
			if(interactiveGuangyingActivityReceiver!=null){
				unregisterReceiver(interactiveGuangyingActivityReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
