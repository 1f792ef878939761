/*
 * An activity that acts as a launcher for a browser game page. When it is started with extras, it
 * reads an int "starid", opens BrowserActivity on a URL carrying that id with a "from" code of
 * 10071, and then finishes itself. When it is started without extras, it stays on its own layout
 * and only logs. On every creation it also registers itself with IdolApplicationManager and
 * reports app start to the push SDK.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainFoundGame extends BaseActivity {

    private static final String TAG = "MainFoundGame";
    private Context context; 
    private float density; 
    private int deviceWidth; 
    private int deviceHeight;
    private int starid;    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		 
		// This must run before setContentView below, because Android rejects a window feature
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	//屏幕方向不随传感器旋转
    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			
		setContentView(R.layout.main_fragment_tab_found_game);
		   
		context = this;
		
	    // Registers this activity with the shared IdolApplicationManager singleton.
	    IdolApplicationManager.getInstance().addActivity(this);	
	    
	    PushAgent mPushAgent = PushAgent.getInstance(context);
	    // Reports app start to the push SDK each time this activity is created, not only once per
	    // process.
	    mPushAgent.onAppStart();  
        
        DisplayMetrics dm = new DisplayMetrics();        
        getWindowManager().getDefaultDisplay().getMetrics(dm);        
        density = dm.density;        
        deviceWidth = getWindowManager().getDefaultDisplay().getWidth();        
        deviceHeight = getWindowManager().getDefaultDisplay().getHeight();  
        
    	// getExtras() is null when the intent has no extras, and only then is the browser launch
    	// skipped.
    	Bundle bundle = getIntent().getExtras();    	
    	if(bundle != null){
    		
    		Logger.LOG(TAG, ">>>>>>>>++++++starid =="+starid);
    		// getInt returns 0 when the key is absent, so extras without "starid" produce a URL
    		// ending in starid=0.
    		starid = bundle.getInt("starid");			
    	
	    	//启动浏览器打开游戏页
			Intent intent = new Intent();	
			intent.setClass(context, BrowserActivity.class);
			// The flag is required because the start goes through a Context reference rather than
			// an Activity-specific call.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The id is appended directly to the query, so a starid of 25 makes the URL end in
			// starid=25.
			intent.putExtra("url", "http://game.example/?starid="+starid); 
			intent.putExtra("from", 10071);
			context.startActivity(intent);
			
			// Finishing removes this launcher from the back stack, so pressing back from the
			// browser does not land on it.
			finish();
    	}else{
    		
    		Logger.LOG(TAG, ">>>>>>>>++++++starid == null>>>>>>");
    	}
	}// end onCreate...
	
	@Override
	protected void onPause() {
		super.onPause();
		
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}
}
