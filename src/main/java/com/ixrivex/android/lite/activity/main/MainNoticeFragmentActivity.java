/*
 * Screen that hosts the notice fragment. onCreate removes the title bar, fixes the orientation,
 * sets the layout, registers the activity with IdolApplicationManager and reports the start to the
 * Umeng push agent. It then reads the optional "from" extra, makes the return bar finish the
 * activity, and on first creation only adds MainNoticeFragment with the same "from" value into
 * rl_fragment. A handler forwards messages to doHandlerStuff, which only logs them.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

/**
 * @ClassName: MainNoticeFragmentActivity
 * @Description: 通知主界面
 *
 */
public class MainNoticeFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "MainNoticeFragmentActivity";

	private Context context = null;

	private LinearLayout actionbarReturnLinearLayout = null;
	
	private float density = 0;//屏幕密度
	private int deviceWidth = 0;//屏幕宽度
	private int deviceHeight = 0;//屏幕高度
	
	private int from = 0;

	
	public static final int FROM_NOTIFICATION = 1840;// 从系统通知栏点击打开信
	public static final int NOT_FROM_NOTIFICATION = 1841;// 非从系统通知栏点击打开信
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		
		// requestWindowFeature must run before setContentView; called afterwards, Android throws
		// an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//不随传感器旋转屏幕
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		setContentView(R.layout.main_fragment_tab_notice_main);
		context = MainNoticeFragmentActivity.this;
		// ---add activity to IdolApplicationManager for manage---
		IdolApplicationManager.getInstance().addActivity(
				MainNoticeFragmentActivity.this);

		
		PushAgent.getInstance(context).onAppStart();
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // density, deviceWidth and deviceHeight are stored here and are not read again in the
		 // shown code.
		 density = dm.density; 
		  
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		actionbarReturnLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_actionbar_return);
		
		// Without extras, from stays 0, which equals neither constant. Both branches below only
		// log, so from matters only once it is passed to the fragment.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			Logger.LOG(TAG, ">>>>>>>>>=====bundleExtra != null>>>>>>>>");

			// getInt returns 0 when the key is absent.
			from = bundle.getInt("from");

			if (from == MainNoticeFragmentActivity.FROM_NOTIFICATION) {

				Logger.LOG(TAG, ">>>>>>>>>=====从通知栏跳转>>>>>>>>");

				// 来自通知栏
			}else{
				
				Logger.LOG(TAG, ">>>>>>>>>=====非通知栏跳转>>>>>>>>");
				
			}

		} else {

			Logger.LOG(TAG, ">>>>>>>>>=====bundleExtra == null>>>>>>>>");

		}
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger.LOG(TAG, ">>>>>>>>>=====actionbarReturnLinearLayout onClick>>>>>>>>");
				
				MainNoticeFragmentActivity.this.finish();

			}
		});

		// The fragment receives the same from value that was read from the launching intent.
		Bundle mainNoticeFragmentBundle = new Bundle();
		mainNoticeFragmentBundle.putInt("from", from);
		

		MainNoticeFragment mainNoticeFragment = MainNoticeFragment
				.newInstance(mainNoticeFragmentBundle);

		// After a recreation the FragmentManager restores the fragment it added before, so adding
		// again would stack a second copy. In that case the instance built above is simply
		// discarded.
		if (savedInstanceState == null) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.rl_fragment, mainNoticeFragment);

		// This does not throw if the state has already been saved, but then the add can be lost
		// when the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
		}

	}

	  @Override
	  protected void onPause() 
	  {
	    super.onPause();
	  }
	  
	  @Override
	  protected void onResume() 
	  {
	    super.onResume();
	  }
	  @Override
	  public void onDestroy() {
		  
		  super.onDestroy();
		  
	  }
	  
		/**
		 * Forwards each message to doHandlerStuff on the activity given to the superclass
		 * constructor.
		 */
		private static class myHandler extends
		WeakReferenceHandler<MainNoticeFragmentActivity> {

			public myHandler(MainNoticeFragmentActivity reference) {
				super(reference);
			}

			@Override
			public void handleMessage(MainNoticeFragmentActivity reference,
					Message message) {
				reference.doHandlerStuff(message);
			}
		}
		
		/**
		 * Created by the field initializer, so it exists before onCreate runs.
		 */
		myHandler handler = new myHandler(this);
		
		  
		 // 处理 handler 收到的消息
		  public void doHandlerStuff(Message msg) {
				 Logger.LOG(TAG, ">>>>>>>>========doHandlerStuff>>>>>>>>>");
		  }
}
