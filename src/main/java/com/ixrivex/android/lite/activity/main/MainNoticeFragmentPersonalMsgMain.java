/*
 * Activity that shows the personal message notice fragment inside its layout, with an action bar
 * return button that closes it. onCreate adds the fragment, registers a receiver that finishes the
 * activity on an "activity_finish" broadcast, and posts a handler message. When the handler
 * delivers that message, doHandlerStuff sends a "notice_personal_message_content_update"
 * broadcast. onDestroy unregisters the receiver.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;
import com.ixrivex.android.config.IdolBroadcastConfig;

public class MainNoticeFragmentPersonalMsgMain extends BaseFragmentActivity{
    private static final String TAG = "MainNoticeFragmentPersonalMsgMain";
    /**
     * The delay is zero, but the message is still queued rather than handled inline, so the update
     * broadcast goes out after onCreate returns.
     */
    private static final int MESSAGE_TIME_DELAY = 0;//0 milliseconds
    /**
     * handler message
     */
    private static final int UPDATE_NOTICE_PERSONAL_MSG_CONTENT = 1003;
    /**
     * Set to this activity in onCreate and used as the broadcast sender in doHandlerStuff.
     */
    private Context context;
    private float density;
	private int deviceWidth;
	private int deviceHeight;
    private LinearLayout actionbarReturnLinearLayout;
    private NoticeReceiver noticeReceiver;
    myHandler handler = new myHandler(this);

    /**
     * Static nested class, so it holds no implicit reference to the activity; the activity is
     * given to the base class, which passes it back to handleMessage.
     */
    private static class myHandler extends WeakReferenceHandler<MainNoticeFragmentPersonalMsgMain> {

        public myHandler(MainNoticeFragmentPersonalMsgMain reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainNoticeFragmentPersonalMsgMain reference, Message msg) {
            reference.doHandlerStuff(msg);
        }
    }

    /**
     * Turns the update message into an app broadcast so that any receiver registered for that
     * action can refresh the personal message content.
     */
    public void doHandlerStuff(Message msg) {
        Logger.LOG(TAG, ">>>>>>doHandlerStuff>>>>>>");
        switch (msg.what) {

            case UPDATE_NOTICE_PERSONAL_MSG_CONTENT:

                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("notice_personal_message_content_update");
                context.sendBroadcast(intentBroadcast);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG("MainNoticeFragmentPersonalMsgMain", ">>>>onCreate>>>>");
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_fragment_tab_notice_personalmsg_main);
        context = this;
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();//统计应用启动数据
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>>++++++actionbarReturnLinearLayout onClick>>>>>>>>>>");
                finish();
            }
        });
        // Any failure in adding the fragment, registering the receiver or posting the message is
        // only logged, which can leave the screen open without them.
        try {
            Bundle bundlePersonalMsg = new Bundle();
            MainNoticeFragmentPersonalMsg mainNoticeFragmentPersonalMsg = MainNoticeFragmentPersonalMsg.newInstance(bundlePersonalMsg);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.ll_fragment, mainNoticeFragmentPersonalMsg);
            // Allowing state loss lets the commit run even after the activity state has been
            // saved; the added fragment may then not be restored.
            fragmentTransaction.commitAllowingStateLoss();
            IntentFilter noticeIntentFilter = new IntentFilter();
            noticeIntentFilter.addAction("activity_finish");
            noticeReceiver = new NoticeReceiver();
            // On Android 13 and later the receiver is registered as not exported, so it only gets
            // broadcasts from this app; earlier versions instead require senders to hold the app
            // broadcast permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(noticeReceiver, noticeIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(noticeReceiver, noticeIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
            }
            handler.sendEmptyMessageDelayed(UPDATE_NOTICE_PERSONAL_MSG_CONTENT, MESSAGE_TIME_DELAY);
        } catch (Exception e) {
            Logger.LOG(TAG, e.toString());
        }
    }

    /**
     * Inner, non-static class, so it can call finish on the enclosing activity.
     */
    class NoticeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity_finish")) {
                Logger.LOG(TAG, ">>>>NoticeReceiver  activity_finish>>>>");
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.LOG(TAG, ">>>>>>>++++++onResume>>>>>>>");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.LOG(TAG, ">>>>>>>++++++onPause>>>>>>>");
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // The null check covers a failure in onCreate before the receiver was created. If the
        // receiver exists but was never registered, unregisterReceiver throws and the stack trace
        // is printed.
        super.onDestroy();
        Logger.LOG(TAG, ">>>>>>>onDestroy>>>>>>>");
        try {
            if (noticeReceiver != null) {
                unregisterReceiver(noticeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only delegates, so key handling, including back, is the base class's.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }
    
}
