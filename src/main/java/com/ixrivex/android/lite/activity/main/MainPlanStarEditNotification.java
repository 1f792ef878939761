/*
 * Shows the edit center's notice screen. onCreate sets up the top and bottom bars and reads "from"
 * and "starid" from the intent extras. Both bars close the screen, but the bottom bar's behavior
 * depends on "from". When opened from the title bar, it only closes. When opened from bottom
 * publish, it also sets the edit-center notification preference to true and opens the news list
 * for the same starid. Messages sent to the handler only reach doHandlerStuff, which logs them.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

/**
 * 偶像编辑中心消息提示详细界面
 *
 */
public class MainPlanStarEditNotification extends BaseFragmentActivity {
	private static final String TAG = "MainPlanStarEditNotification";
	private Context context; // 上下文对象
	private RestHttpUtil restHttpUtil; // 网络访问对象
	private ImageManager imageManager;
	private float density; // 手机分辨率
	private int deviceWidth; // 手机宽度
	private int deviceHeight; // 手机高度
	private RelativeLayout titleBarRelativeLayout; // 页面标题栏布局
	
	
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	
	private RelativeLayout titleBarBottomRelativeLayout; // 页面底部部分布局
	private TextView titleBottomTextView;
	
	/**来自编辑中心标题栏*/
	public static final int FROM_STAR_PLAN_EDIT_TITLEBAR = 10071;
	/**来自编辑中心底部发布*/
	public static final int FROM_STAR_PLAN_EDIT_BOTTOM_PUBLISH = 10074;
	/**
	 * Used when the intent carries no extras, so the bottom bar then just closes the screen.
	 */
	private int from = FROM_STAR_PLAN_EDIT_TITLEBAR;
	/**
	 * Stays 0 when no extras arrive, and Bundle.getInt also returns 0 for a missing key.
	 */
	private int starid;
	
	/**
	 * 处理Handler句柄信息任务
	 * 
	 * @param msg
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>>++++++doHandlerStuff ==");
	}
	
	/**
	 * 定义一个WeakHandler
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanStarEditNotification> {

		public myHandler(MainPlanStarEditNotification reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanStarEditNotification reference, Message msg) {
			// Passes each message to the activity's doHandlerStuff.
			reference.doHandlerStuff(msg);
		}
	}

	myHandler handler = new myHandler(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		// Must come before setContentView, because Android rejects window feature requests after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示应用程序的标题栏
		// Keeps the current orientation and ignores the rotation sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_edit_notification);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		// Tells the Umeng push SDK that the app has started, as that library expects in each
		// activity.
		PushAgent.getInstance(context).onAppStart();  
		restHttpUtil = RestHttpUtil.getInstance(context);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		
		titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) findViewById(R.id.tv_return);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		
		titleBarBottomRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar_bottom);
		titleBottomTextView = (TextView) findViewById(R.id.tv_title_bottom);
		
		Bundle bundle = getIntent().getExtras();
		// If extras exist but lack "from", getInt gives 0; 0 matches neither constant, so the
		// bottom bar only logs.
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>>++++++from !=null>>>>>>");
			from = bundle.getInt("from");
			starid = bundle.getInt("starid");
			Logger.LOG(TAG, ">>>>>>++++++from ==>>>>>>" + from);
			Logger.LOG(TAG, ">>>>>>++++++starid ==>>>>>>" + starid);
		}else{
			Logger.LOG(TAG, ">>>>>>++++++from ==null>>>>>>");
		}
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>>>>>>======actionbarReturnLinearLayout onClick>>>>>>>");
				finish();
			}
		});
		
		titleBarBottomRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>>>>>======titleBarBottomRelativeLayout onClick>>>>>>>");
				// Title-bar source: just close and return to the screen below.
				if (from == FROM_STAR_PLAN_EDIT_TITLEBAR){
					Logger.LOG(TAG, ">>>>>>>>>>>======from_star_plan_edit_titlebar>>>>>>>");
					finish();
				}else if (from == FROM_STAR_PLAN_EDIT_BOTTOM_PUBLISH){
					Logger.LOG(TAG, ">>>>>>>>>>>======from_star_plan_edit_bottom_publish>>>>>>>");
					// finish only marks the activity to close, so the lines after it still run and
					// start the news list.
					finish();
					// Sets the preference before the list opens, so the list can read it when it
					// starts.
					UsercommonSharedPreference.getInstance().setUserEditcenterNotification(context,true);
					Intent intent = new Intent();
					intent.setClass(context, MainPlanStarEditNewsListMain.class);
					Bundle bundle = new Bundle();
					// Passes starid on, so the list opens for the same star this notice was opened
					// with.
					bundle.putInt("starid", starid);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>======from_star_plan_edit_bottom_publish error>>>>>>>");
				}
				
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
