/*
 * Shows a topic page for one QuanziNew item and switches between a hot fragment and a latest
 * fragment inside the center frame. onCreate reads the item from the launch extras, adds the hot
 * fragment and registers a receiver. A "quanzi_huati_new_change_fragment" broadcast carries an int
 * "fragment" code, and the receiver uses it to pick the fragment that changeFragmentContent shows.
 * An "activity_finish" broadcast closes the page. mcontentFragment holds the fragment on screen
 * and is shared by onCreate, the receiver and changeFragmentContent.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

/**
 * 圈子话题页，在热门和最新两个Fragment之间切换
 * @ClassName: MainQuanziHuatiNewActivity
 *
 */
public class MainQuanziHuatiNewActivity extends BaseFragmentActivity {
	
	private static final String TAG = "MainQuanziHuatiNewActivity";
	/**
	 * These codes are sent in the broadcast's "fragment" extra; any other value matches no case in
	 * the receiver, so nothing changes.
	 */
	public static final int MAIN_QUANZI_HUATI_FRAGMENT_HOT = 1001;
	public static final int MAIN_QUANZI_HUATI_FRAGMENT_LATEST = 1004;
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * The fragment now visible in the center frame; onCreate sets it only when the launch intent
	 * has extras.
	 */
	private Fragment mcontentFragment;
	private MainQuanziHuatiFragmentHot mainQuanziHuatiFragmentHot;
	private MainQuanziHuatiFragmentLatest mainQuanziHuatiFragmentLatest;
	
	private RelativeLayout rootViewRelativeLayout;
	private FrameLayout centerFrameFrameLayout;
	private LinearLayout transparentLinearLayout;
	private QuanziNew quanziNew;
	
	/**
	 * 广播接收器
	 */
	private MainQuanziHuatiNewReceiver mainQuanziHuatiNewReceiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, so this call has to stay ahead
		 // of it.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.idol_quanzi_huati_mainlist_new);
		this.context = this;
		
		//添加到Activity容器中
		IdolApplicationManager.getInstance().addActivity(this);
		
		//统计应用启动数据  
		PushAgent.getInstance(context).onAppStart();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		rootViewRelativeLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
		centerFrameFrameLayout = (FrameLayout) findViewById(R.id.center_frame);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		
		/** 
		 * 切换Fragment及关闭页面的广播 
		 */
		IntentFilter mainQuanziHuatiNewIntentFilter = new IntentFilter();
		mainQuanziHuatiNewIntentFilter.addAction("quanzi_huati_new_change_fragment");
		mainQuanziHuatiNewIntentFilter.addAction("activity_finish");
		mainQuanziHuatiNewReceiver = new MainQuanziHuatiNewReceiver();
		// The receiver is registered on this activity, and onDestroy unregisters it so it does not
		// outlive the page.
		context.registerReceiver(mainQuanziHuatiNewReceiver,
				mainQuanziHuatiNewIntentFilter);
		
		//获取数据
		Bundle bundle = null;
		try {
			// getExtras returns null when the launch intent has no extras; the else branch below
			// then only logs, and the frame stays empty.
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bundle != null) {
			Logger.LOG(TAG,
					">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
			quanziNew = bundle.getParcelable("quanziNew");
			FragmentTransaction transaction = this
					.getSupportFragmentManager().beginTransaction();
			// A recreated activity gets its tabs back from the saved state; they are removed so
			// that the hot tab added below is the only one, as on a first start.
			if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
				for (Fragment restoredFragment : getSupportFragmentManager().getFragments()) {
					if (restoredFragment != null) {
						transaction.remove(restoredFragment);
					}
				}
			}
			// The hot fragment gets its own Bundle that carries the same QuanziNew under the same
			// "quanziNew" key it was read from.
			Bundle quanziHuatiBundleExtra = new Bundle();
			quanziHuatiBundleExtra.putParcelable(
					"quanziNew", quanziNew);
			mainQuanziHuatiFragmentHot = MainQuanziHuatiFragmentHot
					.newInstance(quanziHuatiBundleExtra);
			transaction.add(R.id.center_frame,
					mainQuanziHuatiFragmentHot);
			mcontentFragment = mainQuanziHuatiFragmentHot;
			// commitAllowingStateLoss lets the transaction run even after the state has been
			// saved; the cost is that the change may be lost on a later restore.
			transaction.commitAllowingStateLoss();

		} else {
			Logger.LOG(TAG,
					">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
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
		Logger.LOG(TAG, ">>>>>>>>>onDestroy>>>>>");
		try{
			if(mainQuanziHuatiNewReceiver != null){
				// unregisterReceiver throws if the receiver is not registered, so the call is
				// wrapped and any failure is only printed.
				context.unregisterReceiver(mainQuanziHuatiNewReceiver);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换Fragment内容
	 * @param to
	 */
	@SuppressLint("NewApi")
	public void changeFragmentContent(Fragment to) {   
				// The reference check makes a request for the fragment already on screen do
				// nothing. Example: latest is shown and hot was added in onCreate, so the else
				// branch hides latest and shows hot. Both stay added, which keeps their views and
				// state.
				if (mcontentFragment != to) {   
					FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();   
					if (!to.isAdded()) { // 先判断是否被add过   
					 	transaction.hide(mcontentFragment).add(R.id.center_frame, to)
					 				.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中   
					} else {   
					 	transaction.hide(mcontentFragment).show(to)
					 					.commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个   
					}   
					// The new fragment is recorded only after the commit is queued, so the next
					// switch hides this fragment.
					mcontentFragment = to;   
				}   
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the page, and the event still goes on to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 广播接收器
	 *
	 */
	class MainQuanziHuatiNewReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context content, Intent intent) {
	    	if (intent.getAction().equals("quanzi_huati_new_change_fragment")) {
    		Logger.LOG(TAG,">>>>>>>+++++++quanzi_huati_new_change_fragment>>>>>>>>");
	    	// getInt returns 0 when "fragment" is missing, and 0 matches neither case.
	    	int fragment = intent.getExtras().getInt("fragment");
    		QuanziNew quanziNew = intent.getExtras().getParcelable("quanziNew");
			switch (fragment) {
				case MainQuanziHuatiNewActivity.MAIN_QUANZI_HUATI_FRAGMENT_HOT:
					Logger.LOG(TAG,">>>>>>>+++++++main_quanzi_huati_fragment_hot>>>>>>>>");
					// Fragments are created once and then reused. The broadcast's QuanziNew is
					// used only on creation, so items sent in later broadcasts have no effect. Hot
					// normally exists already from onCreate.
					if(mainQuanziHuatiFragmentHot == null){
						Bundle quanziHuatiBundleExtra = new Bundle();
						quanziHuatiBundleExtra.putParcelable("quanziNew", quanziNew);	
						mainQuanziHuatiFragmentHot = MainQuanziHuatiFragmentHot.newInstance(quanziHuatiBundleExtra);
					}
					changeFragmentContent(mainQuanziHuatiFragmentHot);
					break;
				case MainQuanziHuatiNewActivity.MAIN_QUANZI_HUATI_FRAGMENT_LATEST:
					Logger.LOG(TAG,">>>>>>>+++++++main_quanzi_huati_fragment_latest>>>>>>>>");
					if(mainQuanziHuatiFragmentLatest == null){
						Bundle quanziHuatiBundleExtra = new Bundle();
						quanziHuatiBundleExtra.putParcelable("quanziNew", quanziNew);	
						mainQuanziHuatiFragmentLatest = MainQuanziHuatiFragmentLatest.newInstance(quanziHuatiBundleExtra);
					}
					changeFragmentContent(mainQuanziHuatiFragmentLatest);
					break;
			}
	    }else if(intent.getAction().equals("activity_finish")){
	    	finish();
	    }
	}
   }
	
}
