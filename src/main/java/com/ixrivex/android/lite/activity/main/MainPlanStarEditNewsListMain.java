/*
 * Shows the news list for one star and lets the user go back, open notifications or publish a new
 * item for that star. onCreate reads the star id from the intent extras and hands it to a list
 * fragment placed in ll_fragment and to the publish screen. A receiver registered in onCreate and
 * unregistered in onDestroy closes this activity when either of its two broadcast actions arrives.
 * The handler passes every message to doHandlerStuff.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

/***
 * 添加爱豆新闻列表 列表
 */
public class MainPlanStarEditNewsListMain extends BaseFragmentActivity {

	private static final String TAG = "MainPlanStarEditNewsListMain";

	private Context context;//上下文
	private MainReceiver mainReceiver;//动态注册的广播

    /**
     * Stays 0 when the intent carries no extras; the same value goes to the list fragment and to
     * the publish screen.
     */
    private int starid = 0;//每个星星的id
	
	private LinearLayout actionbarReturnLinearLayout;//标题栏返回按钮
	private LinearLayout actionbarNotificationLinearLayout;//标题栏的通知按钮
	private LinearLayout fragmentLinearLayout;//fragment 内容
	private TextView publishTextView;//发布按钮

	/**
	 * These three values are filled from the default display in onCreate.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Every message this handler receives is forwarded to doHandlerStuff on this activity.
	 */
	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainPlanStarEditNewsListMain> {

		public myHandler(MainPlanStarEditNewsListMain mainPlanStarEditNewsListMain) {
			super(mainPlanStarEditNewsListMain);
		}

		//需要Override这个方法，实现业务逻辑
		@Override
		public void handleMessage(MainPlanStarEditNewsListMain mainPlanStarEditNewsListMain, Message msg) {
			mainPlanStarEditNewsListMain.doHandlerStuff(msg);
		}
	}

	/**
	 * 处理各种handler消息
	 * @param msg
	 */
	public void doHandlerStuff(Message msg)
	{
		// Only logs; no field of the message is read.
		Logger.LOG(TAG, ">>>>>>doHandlerStuff>>>>>>");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Window features have to be requested before setContentView below, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_edit_news_list);

		context = this;
		IdolApplicationManager.getInstance().addActivity(this);//将当前Activity添加到栈中
		PushAgent.getInstance(context).onAppStart();
		//获取手机屏幕像素
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		// getExtras returns null for an intent without extras, which leaves starid at its default
		// of 0.
		Bundle bundle = null;
		try {
			bundle = this.getIntent().getExtras();
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (bundle != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			// getInt returns 0 when the key is missing, so extras without "starid" also give 0.
			starid = bundle.getInt("starid");
		}
		else
		{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
		}

		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		actionbarNotificationLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_notification);
		fragmentLinearLayout = (LinearLayout) findViewById(R.id.ll_fragment);
		publishTextView = (TextView) findViewById(R.id.tv_publish);

		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>actionbarReturnLinearLayout  onClick>>>>");
				finish();
			}
		});

		actionbarNotificationLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Logger.LOG(TAG, ">>>>>>++++++actionbarNotificationLinearLayout onClick>>>>>>");
				 Intent intent = new Intent();
				 intent.setClass(context,MainPlanStarEditNotification.class);
				 	Bundle bundle = new Bundle();
                    // The "from" value tells the notification screen it was opened from this title
                    // bar.
                    bundle.putInt("from", MainPlanStarEditNotification.FROM_STAR_PLAN_EDIT_TITLEBAR);
                    intent.putExtras(bundle);
				 context.startActivity(intent);
				 
			}
		});
		
		publishTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>publishTextView  onClick>>>>");
				Intent intent = new Intent();
				 intent.setClass(context, MainPlanStarEditNewsPublish.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("starid",starid);//传递每个星星的id
                     intent.putExtras(bundle);
				 context.startActivity(intent);
			}
		});
		//注册接收发布结束及关闭页面的广播
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("main_plan_star_edit_news_publish_finish");
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		context.registerReceiver(mainReceiver, mainIntentFilter);
		//显示新闻列表
		Bundle args = new Bundle();
		args.putInt("starid", starid);
		// A new fragment is built on every onCreate, but it is only added below on a fresh start.
		MainPlanStarEditNewsListFragment mainPlanStarEditNewsPublishFragment = MainPlanStarEditNewsListFragment.newInstance(args);
		FragmentManager fragmentManager =  getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// After a recreation the fragment manager restores the earlier fragment itself. Adding
		// again would stack a second list in the same container.
		if (savedInstanceState == null) {
			fragmentTransaction.add(R.id.ll_fragment, mainPlanStarEditNewsPublishFragment);
		}
		// When savedInstanceState is not null, this commits an empty transaction.
		// commitAllowingStateLoss does not throw if state was already saved, but that commit can
		// be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>onDestroy>>>>>>>");
		try
		{
			if(mainReceiver != null)
			{
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. The catch keeps onDestroy from failing in that case.
				context.unregisterReceiver(mainReceiver);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both recognised actions only close the activity. Any other action does nothing, and
			// the filter only lets these two through.
			if(intent.getAction().equals("main_plan_star_edit_news_publish_finish"))
			{
          Logger.LOG(TAG, ">>>>MainReceiver  main_plan_star_edit_news_publish_finish>>>>");
          finish();
			}
			else if(intent.getAction().equals("activity_finish"))
			{
				Logger.LOG(TAG, ">>>>MainReceiver  activity_finish>>>>");
                finish();
			}
		}
	}
}
