/*
 * Hosts a personal user page fragment in an activity without a title bar that does not follow the
 * orientation sensor, passing the "userid" extra of the launching intent to
 * MainFragmentMainPersonal together with a fixed "from" value. Each instance draws its own random
 * token at creation and registers a receiver for three finish actions, which stays registered
 * until onDestroy. Two of those actions close the page unconditionally. The token action closes
 * only instances whose token differs from the one broadcast, so an instance holding the matching
 * token stays open while the others close.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.maintab.fragment.MainFragmentMainPersonal;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;
import com.ixrivex.android.config.IdolBroadcastConfig;

public class MainPersonalUserPageNewActivity extends BaseFragmentActivity {
    private static final String TAG = "MainPersonalUserPageNewActivity";
    private Context context;
    private String userid;

    /* Device Property */
    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /* UIL */
    private ImageManager imageManager;
    /**
     * Per-instance token from RandomNumUtil.random7(), compared without regard to case against the
     * "mainPersonalPageRandomNum" extra of the token finish broadcast.
     */
    private String mainPersonalPageRandomNum;
    private PersonalPageReceiver personalPageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>>>>++++++onCreate>>>>>>>>");

        // requestWindowFeature has to come before setContentView, or the window refuses the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_activity_personal_user_page_new);

        this.mainPersonalPageRandomNum = RandomNumUtil.random7();
        Logger.LOG(TAG, ">>>>>>mainPersonalPageRandomNum ==" + this.mainPersonalPageRandomNum);
        this.context = this;
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density and screen size are captured once here; nothing in this class updates them
        // later.
        this.density = dm.density;
        this.deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        this.deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

        imageManager = IdolApplication.getImageLoader();
        Bundle bundle = null;
        // A failure while reading the extras is only printed and then handled as if there were no
        // extras, so userid stays null and is passed to the fragment that way.
        try {
            bundle = this.getIntent().getExtras();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (bundle != null) {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
            userid = bundle.getString("userid");
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
        }
        // 初始化广播接收者
        IntentFilter personalPageIntentFilter = new IntentFilter();
        personalPageIntentFilter.addAction("finish_personal_page_main_with_random");
        personalPageIntentFilter.addAction("FINISH_PERSONAL_PAGE_MAIN");
        personalPageIntentFilter.addAction("activity_finish");

        personalPageReceiver = new PersonalPageReceiver();
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; on earlier versions a sender must instead hold the app's broadcast
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(personalPageReceiver, personalPageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(personalPageReceiver, personalPageIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
        }

        Bundle bundleTabPersonal = new Bundle();
        bundleTabPersonal.putString("userid", userid);
        bundleTabPersonal.putInt("from", 10074);
        MainFragmentMainPersonal mainFragmentTabPersonal = MainFragmentMainPersonal.newInstance(bundleTabPersonal);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // the fragment is added only on a fresh start to avoid two stacked copies; the transaction
        // is committed in both cases.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.rl_fragment, mainFragmentTabPersonal);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.LOG(TAG, ">>>>>>>++++++onPause>>>>>>>>");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.LOG(TAG, ">>>>>>>++++++onResume>>>>>>>>");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>>>>++++++onDestroy>>>>>>>>");

        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // any error is only printed.
        try {
            if (personalPageReceiver != null) {
                context.unregisterReceiver(personalPageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at key-down, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    class PersonalPageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The three branches match exact action strings, so only one runs per broadcast and
            // any other action is ignored.
            if (intent.getAction().equals("finish_personal_page_main_with_random")) {
                Logger.LOG(TAG, ">>>>PersonalPageReceiver  finish_personal_page_main_with_random>>>>");
                Bundle bundle = intent.getExtras();
                // Senders of this action must include a "mainPersonalPageRandomNum" extra. Without
                // extras or that key, the broadcast is ignored.
                String mainPersonalPageRandomNumParent = bundle == null ? null : bundle.getString("mainPersonalPageRandomNum");
                // Example: if this page holds token A and the broadcast carries A, nothing
                // happens; if it carries B, this page finishes. A difference only in letter case
                // counts as a match.
                if (mainPersonalPageRandomNumParent != null && !mainPersonalPageRandomNumParent.equalsIgnoreCase(mainPersonalPageRandomNum)) {
                    MainPersonalUserPageNewActivity.this.finish();
                }
            } else if (intent.getAction().equals("FINISH_PERSONAL_PAGE_MAIN")) {
                MainPersonalUserPageNewActivity.this.finish();
            } else if (intent.getAction().equals("activity_finish")) {
                MainPersonalUserPageNewActivity.this.finish();
            }
        }
    }

}
