/*
 * Runs a settings screen that hosts a ModifyNotifySettingFragment in R.id.root_view, builds its
 * dialogs up front and shows them when matching broadcasts arrive. If the network check passes,
 * onCreate also starts a background thread that requests the Weibo-linked star list. The response
 * callback appends the items to starWithWeiboItemArrayList and sends a message to the
 * weak-reference handler. doHandlerStuff then hands that same list to the star-notify dialog and
 * the fragment, and saves it in shared preferences. The receiver registered in onCreate is
 * unregistered in onDestroy, and onActivityResult forwards results to the Umeng SSO handler.
 */
package com.ixrivex.android.lite.activity.main.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Window;

import com.ixrivex.android.apis.GetUserFollowExplainWithWeiboRequest;
import com.ixrivex.android.apis.GetUserFollowExplainWithWeiboResponse;
import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.dialog.ModifysettingNotifyStarSetDialog;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.slidingmenu.view.AboutDialog;
import com.ixrivex.android.slidingmenu.view.ClearCacheFinishDialog;
import com.ixrivex.android.slidingmenu.view.ClearCacheIngDialog;
import com.ixrivex.android.slidingmenu.view.ExitDialog;
import com.ixrivex.android.slidingmenu.view.VersionDialog;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

public class ModifysettingActivity extends BaseFragmentActivity {
	
	private static final String TAG = "ModifysettingActivity";
	
	private Context context;
	private RestHttpUtil restHttpUtil;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Filled by the network callback and then passed by reference to the dialog and the fragment,
	 * so all of them share this one instance.
	 */
	private ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList = new ArrayList<StarWithWeiboItem>();
	/**
	 * 短信、微信微博分享控制器
	 */
	protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Read from the "from" intent extra in onCreate (0 when the extra is missing) and passed to
	 * the fragment.
	 */
	private int from;
	
	private ClearCacheFinishDialog clearCacheFinishDialog;
	private VersionDialog versionDialog;
	private AboutDialog aboutDialog;
	private ExitDialog exitDialog;
	private ClearCacheIngDialog clearCacheIngDialog;
	private ModifysettingNotifyStarSetDialog modifysettingNotifyStarSetDialog;
	ModifyNotifySettingFragment modifyNotifySettingFragment;
	private ModifysettingActivityReceiver modifysettingActivityReceiver;
	/**
	 * The only message code doHandlerStuff acts on; the task sends it once, after it has added all
	 * items.
	 */
	private static final int GET_USER_FOLLOW_WITH_WEIBO_FINISH = 0;
	
	/**** send type  *******/
	//发送类型 微博照片上线 
	public static final int FROM_WEIBO_ONLINE_RECORD = 10071;
	//发送类型 从个人中心
	public static final int FROM_PERSONAL_PAGE = 10074;
	public static final int FROM_PERSONAL_PAGE_TO_BIND = 10075;
	/**** send type  *******/
	
	public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case GET_USER_FOLLOW_WITH_WEIBO_FINISH:
            	if(starWithWeiboItemArrayList != null && starWithWeiboItemArrayList.size() > 0){
            		modifysettingNotifyStarSetDialog.setStarWithWeiboItemArrayList(starWithWeiboItemArrayList);
            		modifyNotifySettingFragment.setStarWithWeiboItemArrayList(starWithWeiboItemArrayList);
            		//sharedpreference 本地储存与微博关联的新用户引导关注明星列表
            		UserFollowParamSharedPreference.getInstance().setUserFollowWithWeibo(context, starWithWeiboItemArrayList);
            	}
                break;
            default:
                break;
        }
    }
	
	
	/**
	 * usage: handler引用，防止内存泄漏
	 */
    private static class myHandler extends WeakReferenceHandler<ModifysettingActivity> {
		
        /**
         * Keeps the activity through WeakReferenceHandler; handleMessage receives that reference
         * and forwards the message to doHandlerStuff.
         */
        public  myHandler(ModifysettingActivity outerInstance) {
			super(outerInstance);
		}
    	
    	@Override
		protected void handleMessage(ModifysettingActivity reference, Message msg) {
    		reference.doHandlerStuff(msg);
		}
    }
    
    /** Handler */
 	myHandler handler = new myHandler(this);
	
	
    public ArrayList<StarWithWeiboItem> getStarWithWeiboItemArrayList() {
		return starWithWeiboItemArrayList;
	}


	public void setStarWithWeiboItemArrayList(
			ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList) {
		this.starWithWeiboItemArrayList = starWithWeiboItemArrayList;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_personal_user_fanwall_main_activity);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		
		PushAgent.getInstance(context).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;  // 屏幕密度（0.75 / 1 / 1.5）
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();//屏幕的宽和高
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		restHttpUtil = RestHttpUtil.getInstance(context);
		
		from = getIntent().getIntExtra("from", 0);
		
		// Without a network connection no request is made, so the list stays empty and neither the
		// dialog nor the fragment gets it from this screen.
		if(IdolUtil.checkNet(context)){
			//请求与微博关联的新用户引导关注明星列表
			startInitUserFollowWithWeiboDataTask();
		}
		clearCacheIngDialog =new ClearCacheIngDialog.Builder(context).create();
		clearCacheFinishDialog =new ClearCacheFinishDialog.Builder(context).create();
		versionDialog =new VersionDialog.Builder(context).create();
		aboutDialog =new AboutDialog.Builder(context).create();
		exitDialog =new ExitDialog.Builder(context).create();
		
		modifysettingNotifyStarSetDialog = new ModifysettingNotifyStarSetDialog.Builder(context).create();//显示通知哪些明星推送
		
		modifysettingActivityReceiver = new ModifysettingActivityReceiver();
		// A recreated activity already holds its restored fragment; that one is kept and given from.
		modifyNotifySettingFragment = savedInstanceState == null ? new ModifyNotifySettingFragment() : (ModifyNotifySettingFragment) getSupportFragmentManager().findFragmentById(R.id.root_view);
		modifyNotifySettingFragment.setFrom(from);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added only on a fresh start; a recreated activity already has the
        // restored one in root_view, and adding again would stack a second copy.
        if(savedInstanceState == null){
        	// Allows the commit even after state has been saved, at the cost of losing it if state
        	// is then restored.
        	fragmentTransaction.add(R.id.root_view, modifyNotifySettingFragment).commitAllowingStateLoss();
        }
		
		//注册自己的消息广播接收器
		IntentFilter modifysettingActivityIntentFilter = new IntentFilter();
		
		// Each action here has a branch in ModifysettingActivityReceiver; senders must use exactly
		// these strings.
		modifysettingActivityIntentFilter.addAction("show_clear_ing_dialog");
		modifysettingActivityIntentFilter.addAction("show_clear_finish_dialog");
		modifysettingActivityIntentFilter.addAction("show_version_dialog");
		modifysettingActivityIntentFilter.addAction("show_about_dialog");
		modifysettingActivityIntentFilter.addAction("show_exit_dialog");
		modifysettingActivityIntentFilter.addAction("activity_finish");
		modifysettingActivityIntentFilter.addAction("show_notify_idol_dialog");
		modifysettingActivityIntentFilter.addAction("update_notify_idol_name");
		modifysettingActivityReceiver = new ModifysettingActivityReceiver();
    	// Registered on this activity's context and paired with the unregister call in onDestroy.
    	context.registerReceiver(modifysettingActivityReceiver, modifysettingActivityIntentFilter);
    	
    	clearCacheIngDialog =new ClearCacheIngDialog.Builder(this).create();
		clearCacheFinishDialog =new ClearCacheFinishDialog.Builder(this).create();
		versionDialog =new VersionDialog.Builder(this).create();
		aboutDialog =new AboutDialog.Builder(this).create();
		exitDialog =new ExitDialog.Builder(this).create();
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
		// unregisterReceiver throws if the receiver is not registered; the exception is only
		// printed, so onDestroy still finishes.
		try {
			if (null != modifysettingActivityReceiver) {
				context.unregisterReceiver(modifysettingActivityReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
    	if(ssoHandler != null){
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
	}
	
	/**
	 * Each call starts a new, unmanaged thread; the thread is not stopped when the activity is
	 * destroyed.
	 */
	public void startInitUserFollowWithWeiboDataTask(){
	 	InitUserFollowWithWeiboDataTask initUserFollowWithWeiboDataTask = new InitUserFollowWithWeiboDataTask();
	 	initUserFollowWithWeiboDataTask.start();
	}
    
    /**
     * usage:获取与用户绑定的微博上的偶像。
     * 异步线程发送消息通知Handler更新UI
     */
	class InitUserFollowWithWeiboDataTask extends Thread{
		
		public  InitUserFollowWithWeiboDataTask(){
		}
		
		@Override
		public void run() {
			// Builds a request with default builder settings and hands it to restHttpUtil; the
			// results only come back through the listener below.
			super.run();
			//获取用户关注的偶像
			GetUserFollowExplainWithWeiboRequest getUserFollowExplainWithWeiboRequest = new GetUserFollowExplainWithWeiboRequest.Builder().create();
			
			restHttpUtil.request(getUserFollowExplainWithWeiboRequest, new ResponseListener<GetUserFollowExplainWithWeiboResponse>() {
				
				@Override
				public void onComplete(GetUserFollowExplainWithWeiboResponse response) {
					// A null response or a null or empty list sends no message, so the dialog, the
					// fragment and the preference keep their earlier data.
					if(response != null){
						StarWithWeiboItem[] starWithWeiboItems = response.list;
						if(starWithWeiboItems != null && starWithWeiboItems.length>0){
							for(int i=0;i<starWithWeiboItems.length;i++){
								// Items are appended to the activity's existing list, not put in a
								// fresh one.
								starWithWeiboItemArrayList.add(starWithWeiboItems[i]);
								int starid = starWithWeiboItems[i].getStarid();
								String name = starWithWeiboItems[i].getName();
								int team_starid = starWithWeiboItems[i].getTeam_starid();
								Logger.LOG(TAG, ">>starid ==" + starid);
								Logger.LOG(TAG, ">>name ==" + name);
								Logger.LOG(TAG, ">team_starid ==" + team_starid);
							}
							handler.sendEmptyMessage(GET_USER_FOLLOW_WITH_WEIBO_FINISH);
							
						}else{
							Logger.LOG(TAG, ">>>>>>>>starWithWeiboItems 为空");
						}
					}
					
				}
				
				@Override
				public void onRestException(RestException e) {
					
					// Failure is only logged with its code; the handler is never told, so nothing
					// on screen changes.
					int exceptionCode = e.getCode();
					Logger.LOG(TAG, ">>>>>>>>exceptionCode 接口调用失败，返回错误码" + exceptionCode);
				
				}});
		   
		}
	}
	
	class ModifysettingActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive( Context context, Intent intent) {
			// Dispatches on the action string; actions not listed here are ignored.
			if(intent.getAction().equals("show_clear_ing_dialog")){
						//显示清除中的对话框
						clearCacheIngDialog.show(); 
						//发送开始清空的广播
						Intent intentBroadcast = new Intent();
						// After the in-progress dialog is shown, this broadcast tells whichever
						// component listens for "begin_clear_cache" to start clearing.
						intentBroadcast.setAction("begin_clear_cache");
						context.sendBroadcast(intentBroadcast);
			}else if(intent.getAction().equals("show_clear_finish_dialog")){
						//显示清除完成的对话框
						clearCacheFinishDialog.show();
			}else if(intent.getAction().equals("show_notify_idol_dialog")){
						//显示通知明星中的对话框
						modifysettingNotifyStarSetDialog.show();
			}else if(intent.getAction().equals("show_version_dialog")){
						//显示版本中的对话框
						versionDialog.show();
			}else if(intent.getAction().equals("show_about_dialog")){
						//显示关于我们中的对话框
						aboutDialog.show();
			}else if(intent.getAction().equals("show_exit_dialog")){
						//显示退出中的对话框
						exitDialog.show();
			}else if(intent.getAction().equals("activity_finish")){
						// Lets other components close this screen by broadcast; onDestroy then
						// unregisters this receiver.
						finish();
			}
			

		}	
	}

}
