/*
 * Runs the username and password sign-in screen and a three-step network exchange behind it. A tap
 * on the login button checks both fields, saves the name and an MD5 of the password, and starts
 * GetPreloginTask. Its salt reply starts LoginTask, which sends a salted hash. A successful login
 * then starts GetUserFollowTask, whose reply decides whether MainFragmentActivity or
 * MyidolActivity opens next. Each worker thread reports only by posting message codes to handler,
 * and doHandlerStuff makes every view change, toast and screen switch for those codes. The steps
 * share state through UserParamSharedPreference, the httpRetry counter and userFollowArrayList,
 * and a finish_main_login_activity broadcast from any sender closes the screen.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.loginregister.GetTestUrl2Request;
import com.ixrivex.android.apis.loginregister.GetTestUrl2Response;
import com.ixrivex.android.apis.loginregister.GetTestUrlRequest;
import com.ixrivex.android.apis.loginregister.GetTestUrlResponse;
import com.ixrivex.android.apis.loginregister.GetVerificationRequest;
import com.ixrivex.android.apis.loginregister.GetVerificationResponse;
import com.ixrivex.android.apis.loginregister.UserLoginRequest;
import com.ixrivex.android.apis.loginregister.UserLoginResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.config.ActivityStartedConfigs;
import com.ixrivex.android.lite.activity.main.config.IdolSharePreference;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.FileUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.MD5Utils;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onCreate registers this activity with IdolApplicationManager and with a broadcast receiver.
 * onDestroy releases the receiver and the layout listener again.
 */
public class MainLoginActivity extends BaseActivity {
    private static final String TAG = "MainLoginActivity";
    /**
     * Set to this activity in onCreate. The listeners and the task threads all read it, so none of
     * them may run before onCreate has assigned it.
     */
    private Context context;

    /**
     * Shared client obtained in onCreate. Every task thread sends its request through it and gets
     * the result back in a ResponseListener.
     */
    private RestHttpUtil restHttpUtil;
    private RelativeLayout titleBarRelativeLayout;
    private LinearLayout actionbarReturnLinearLayout;
    private EditText usernameEdittext;
    private View lineEditUsernameView;
    private EditText passwordEdittext;
    private View lineEditPasswordView;
    private LinearLayout loginLinearLayout;
    private TextView registerTipTextView;
    /**
     * The root_view layout. onGlobalLayoutListener compares its height with the height of its root
     * view to judge whether the soft keyboard is open.
     */
    private View view = null;
    /**
     * Counts repeats of the salt request. GetPreloginTask compares it with HTTP_RETRY_TIME. With
     * the value 1, a failed request is sent once more, and the second failure resets the counter
     * to 0 and reports the error.
     */
    public int httpRetry = 0;
    public int HTTP_RETRY_TIME = 1;

    public static final int TIMER_SHEDULE_DELAY = 100;
    public static final int TIMER_SHEDULE_PERIOD = 2 * 1000;
    /**
     * Together with the two fields below, this view makes up the loading overlay that codes 1104
     * and 1105 show and hide.
     */
    private LinearLayout transparentLinearLayout;
    private LinearLayout loadingBrightLinearLayout;
    private ImageView refreshImageView;

    public Timer timer = new Timer();
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

        }
    };
    /**
     * Screen width and height in pixels and the display density, each read once in onCreate.
     */
    private int deviceWidth;
    private int deviceHeight;
    private float density;
    /**
     * Pixel threshold for onGlobalLayoutListener. The height difference it is compared with is not
     * scaled by density.
     */
    private static final int KEYBOARD_HEIGHT = 40;
    /**
     * Filled by GetUserFollowTask from the follow reply and handed to MainFragmentActivity in case
     * 105. It is cleared before each refill, so a repeated login does not append a second copy of
     * the entries.
     */
    private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();
    /**
     * Starts true and is updated on each layout pass. The login click closes the keyboard only
     * when this is false.
     */
    private boolean keyboardHide = true;
    private MainLoginReceiver mainLoginReceiver;
    /**
     * Every worker thread reports through this handler, and its messages end up in doHandlerStuff,
     * where the views are changed.
     */
    myHandler handler = new myHandler(this);


    /**
     * Forwards each message to doHandlerStuff on the activity instance that WeakReferenceHandler
     * passes in, so all dispatch logic lives in the activity.
     */
    private static class myHandler extends WeakReferenceHandler<MainLoginActivity> {

        public myHandler(MainLoginActivity mainLoginActivity) {
            super(mainLoginActivity);
        }

        @Override
        public void handleMessage(MainLoginActivity mainLoginActivity, Message msg) {
            mainLoginActivity.doHandlerStuff(msg);
        }
    }


    /**
     * Acts as the screen's state machine: each code from the click handler or a task thread maps
     * to one step. 1104 and 1105 show and hide the overlay. 101, 103 and 1106 start the next
     * network task. 105 and 1109 leave the screen. 102, 104, 106, 1108 and 1103 end an attempt by
     * hiding the overlay and making the login button clickable again, which undoes the
     * setClickable(false) in the click handler.
     */
    public void doHandlerStuff(Message msg) {
        Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
        switch (msg.what) {
            // Each end-of-attempt code below posts this code itself before it shows its toast, so
            // the spinner is gone by the time the failure is reported.
            case 1105:
                Logger.LOG(TAG, ">>>>隐藏加载中progressbar>>>>");
                // A refusal can come before the delayed show; that show must not follow the hide.
                handler.removeMessages(1104);
                transparentLinearLayout.setVisibility(View.INVISIBLE);
                refreshImageView.clearAnimation();
                loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
                break;

            // Posted by the login click with a 240 ms delay. If 1105 arrives within those 240 ms,
            // the pending show is removed and the overlay never appears. The animation is loaded
            // again on each show and cleared by 1105.
            case 1104:
                Logger.LOG(TAG, ">>>>显示加载中progressbar>>>>");
                transparentLinearLayout.setVisibility(View.VISIBLE);
                Animation refresh_anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                refresh_anim.setInterpolator(linearInterpolator);
                refreshImageView.startAnimation(refresh_anim);
                loadingBrightLinearLayout.setVisibility(View.VISIBLE);
                break;

            // Carries the salt from GetPreloginTask. LoginTask hashes the stored password with it.
            // Every task start in this class passes mode 1100.
            case 101:
                String salt = msg.getData().getString("salt");
                startLoginTask(1100, salt);
                break;

            // Failure of the salt request or of the follow request. Unlike 104 and 106, it leaves
            // the saved login state unchanged. The toast text ends with a bracketed code such as [
            // 102_1100_10096 ].
            case 102:
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                String messageData = msg.getData().getString("msg_data");
                UIHelper.ToastMessage(MainLoginActivity.this.context, messageData);
                break;

            // Only shows the text. The overlay and the button state are left as they are.
            case 1102:
                Bundle extras = msg.getData();
                String msgdata = extras.getString("msg_data");
                UIHelper.ToastMessage(context, msgdata);
                break;

            // Login accepted, and LoginTask has already saved the user fields. The
            // connect_rong_service broadcast goes out before the follow list is requested, and the
            // overlay stays up and the button stays disabled until the follow reply is handled.
            case 103:
                Logger.LOG(TAG, ">>>>登录成功>>>>");

                Intent intentRongReconnect = new Intent();
                intentRongReconnect.setAction("connect_rong_service");
                context.sendBroadcast(intentRongReconnect);

                startGetUserFollowTask(1100);
                break;

            // Login rejected or failed. Login state 2 is written to preferences, replacing any
            // state saved earlier.
            case 104:
                Logger.LOG(TAG, ">>>>登录失败>>>>");
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                UserParamSharedPreference.getInstance().setUserLoginState(context, 2);
                Bundle extras1 = msg.getData();
                String msgdata1 = extras1.getString("msg_data");
                UIHelper.ToastMessage(context, msgdata1);
                break;

            // Follow list received with entries, or with no list field at all. Login state 1 is
            // saved, finish_main_register_login_activity is broadcast and the success toast is
            // shown. MainFragmentActivity then opens with from set to FROM_LOGIN and the follow
            // list as a parcelable list, which requires UserFollow to be Parcelable.
            case 105:
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                UserParamSharedPreference.getInstance().setUserLoginState(context, 1);
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("finish_main_register_login_activity");
                context.sendBroadcast(intentBroadcast);

                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_login_success));

                String userId = UserParamSharedPreference.getInstance().getUserId(context);
                // Reports to TalkingDataAppCpa only for a real id. It skips null, an empty id, and
                // the literal text null in any letter case.
                if (userId != null && ! userId.equalsIgnoreCase("") && ! userId.equalsIgnoreCase("null")) {
                    Logger.LOG(TAG, ">>>>>>>>++++++userId ==" + userId);
                    TalkingDataAppCpa.onLogin(userId);
                } else {
                    Logger.LOG(TAG, ">>>>>>>>++++++userId == null>>>>>>");
                }

                Intent intent1 = new Intent();
                intent1.setClass(MainLoginActivity.this, MainFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", MainFragmentActivity.FROM_LOGIN);
                bundle.putParcelableArrayList("userFollowArrayList", userFollowArrayList);
                intent1.putExtras(bundle);
                startActivity(intent1);
                // Finishing here removes the login screen, so going back from the main screen does
                // not land on it.
                MainLoginActivity.this.finish();
                break;

            // Follow request returned no body. Like 104, this writes login state 2, even though
            // LoginTask had accepted the credentials.
            case 106:
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                UserParamSharedPreference.getInstance().setUserLoginState(context, 2);
                Bundle extras2 = msg.getData();
                String msgdata2 = extras2.getString("msg_data");
                UIHelper.ToastMessage(context, msgdata2);
                break;

            // Retry posted by GetPreloginTask. It runs the salt request again with mode 1100 while
            // httpRetry is still below HTTP_RETRY_TIME.
            case 1106:
                startGetPrelogin(1100);
                break;

            // No network when the button was tapped. The click handler never disabled the button
            // on that path, so the re-enable and the hide only keep this code in line with the
            // other end-of-attempt codes.
            case 1108:
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
                break;

            // Hides the overlay and re-enables the button. It only logs the channel id, IMEI and
            // MAC carried in the bundle.
            case 1103:
                handler.sendEmptyMessage(1105);
                MainLoginActivity.this.loginLinearLayout.setClickable(true);
                Bundle bundle1 = msg.getData();
                String channelId = bundle1.getString("channelId");
                String imei = bundle1.getString("imei");
                String mac = bundle1.getString("mac");
                Logger.LOG(TAG, "channelId ==" + channelId + "; imei ==" + imei + "; mac ==" + mac);
                break;

            // Follow list is an empty array. Both finish broadcasts are sent, and because this
            // activity's own MainLoginReceiver listens for finish_main_login_activity, the screen
            // finishes once that broadcast is delivered. MyidolActivity opens with
            // FLAG_ACTIVITY_NEW_TASK and from set to FROM_LOGIN. No 1105 is posted on this path.
            case 1109:
                Intent intentFinishRegisterLoginBroadcast = new Intent();
                intentFinishRegisterLoginBroadcast.setAction("finish_main_register_login_activity");
                context.sendBroadcast(intentFinishRegisterLoginBroadcast);

                Intent intentFinishLoginBroadcast = new Intent();
                intentFinishLoginBroadcast.setAction("finish_main_login_activity");
                context.sendBroadcast(intentFinishLoginBroadcast);

                Intent intent = new Intent();
                intent.setClass(this, MyidolActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundleLoginFlow = new Bundle();
                bundleLoginFlow.putInt("from", MyidolActivity.FROM_LOGIN);
                intent.putExtras(bundleLoginFlow);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, which is why the window setup comes
     * first. After the content view is set, onCreate reads the display metrics, binds the views,
     * records first-launch data, prefills the username, registers the finish receiver and wires
     * every listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_activity_login);
        context = this;
        // Adds this activity to the application-wide activity list and notifies the push agent
        // that the app has started.
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density is the display's scale factor against 160 dpi. For example, a 480 dpi screen
        // gives 3.0.
        density = dm.density;
        deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        view = findViewById(R.id.root_view);
        actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);

        titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);

        usernameEdittext = (EditText) findViewById(R.id.edt_username);
        lineEditUsernameView = findViewById(R.id.view_line_edt_username);
        passwordEdittext = (EditText) findViewById(R.id.edt_password);
        lineEditPasswordView = findViewById(R.id.view_line_edt_password);
        loginLinearLayout = (LinearLayout) findViewById(R.id.ll_login);
        registerTipTextView = (TextView) findViewById(R.id.tv_register_tip);
        transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
        loadingBrightLinearLayout = (LinearLayout) findViewById(R.id.ll_loading_dark);
        refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

        // Runs on every layout pass to keep keyboardHide current. onDestroy removes it again.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);


        restHttpUtil = RestHttpUtil.getInstance(context);

        // Runs only the first time ActivityStartedConfigs has no record for this class. It marks
        // the class as started and stores the current time as text. It then writes the timestamp's
        // hashCode to fake_imei.xml. Long.hashCode is (int)(v ^ (v >>> 32)), so a value below 2^31
        // such as 1000 is written as 1000.
        if (! ActivityStartedConfigs.activityIsStarted(this, this.getClass().getName())) {
            Logger.LOG(TAG, ">>>>mainLoginActivity activityIsStarted>>>>");
            ActivityStartedConfigs.setIsStarted(this, this.getClass().getName());
            Long timestamp = System.currentTimeMillis();
            IdolSharePreference.getInstance().setAppstartTimeStamp(context, timestamp + "");


            // If writing the file throws, a value from RandomNumUtil.random7 is saved to
            // preferences in its place.
            try {
                FileUtil.getInstance().writeToSDcardFile("fake_imei.xml", IdolGlobalConfig.FILE_FAKE_IMEI_PATH, timestamp.hashCode() + "");
            } catch (Exception e) {
                e.printStackTrace();
                UsercommonSharedPreference.getInstance().setFakeImei(context, RandomNumUtil.random7());
            }
        } else {
            Logger.LOG(TAG, ">>>>~mainLoginActivity activityIsStarted>>>");
        }


        // Prefills the saved name. The click handler saves the typed name before each attempt, so
        // the name is shown again even after a failed login.
        if (UserParamSharedPreference.getInstance().getUserName(context) != null && ! UserParamSharedPreference.getInstance().getUserName(context).equalsIgnoreCase("")) {
            usernameEdittext.setText(UserParamSharedPreference.getInstance().getUserName(context));
        }


        boolean FAKE_PUSH = IdolGlobalConfig.DEBUG;

        // Registered on context, which is this activity, and unregistered in onDestroy. A
        // finish_main_login_activity broadcast from anywhere in the app, including case 1109,
        // finishes this screen.
        IntentFilter mainLoginIntentFilter = new IntentFilter();
        mainLoginIntentFilter.addAction("finish_main_login_activity");
        mainLoginReceiver = new MainLoginReceiver();
        context.registerReceiver(mainLoginReceiver, mainLoginIntentFilter);


        // Takes taps on the title bar and only logs them.
        titleBarRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>====titleBarRelativeLayout onClick>>>>>");
            }
        });

        // The back arrow finishes the screen without any network call.
        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>actionbarReturnLinearLayout OnClickListener>>>>>");
                MainLoginActivity.this.finish();
            }
        });

        // Entry point for a login attempt. Without network it posts 1108. Otherwise it closes the
        // keyboard if it is open, and rejects an empty name or password, or the text null in any
        // case, with a toast. Then it saves the name and the MD5 of the raw password, disables the
        // button so taps are ignored until an end-of-attempt code re-enables it, schedules the
        // overlay, and starts the salt request.
        loginLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>loginLinearLayout OnClickListener>>>>>");
                if (IdolUtil.checkNet(context)) {

                    if ( ! keyboardHide) {
                        Logger.LOG(TAG, ">>>>>>keyboardHide>>>>>");
                        closeInputMethod(usernameEdittext);
                    }

                    String userName = usernameEdittext.getText().toString();
                    String password = passwordEdittext.getText().toString();
                    if (userName != null) {
                        if ( ! userName.equals("") && ! userName.equalsIgnoreCase("null")) {
                            if (password != null) {
                                if ( ! password.equals("") && ! password.equalsIgnoreCase("null")) {
                                    // This value must be stored before startGetPrelogin. LoginTask
                                    // reads it back and overwrites it with the salted hash, so
                                    // each attempt has to start again from this plain MD5.
                                    String mdFivePwd = MD5Utils.getMD5(password.getBytes());
                                    UserParamSharedPreference.getInstance().setUserName(context, userName);
                                    UserParamSharedPreference.getInstance().setPassword(context, mdFivePwd);

                                    MainLoginActivity.this.loginLinearLayout.setClickable(false);
                                    // The delay is 120 * 2 = 240 ms. See case 1104 for how an
                                    // early 1105 cancels it.
                                    handler.sendEmptyMessageDelayed(1104, 120 * 2);

                                    startGetPrelogin(1100);
                                } else {
                                    UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_empty));
                                }
                            } else {
                                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_empty));
                            }
                        } else {
                            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_empty));
                        }
                    } else {
                        UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_empty));
                    }
                } else {
                    handler.sendEmptyMessage(1108);
                }
            }
        });

        // Opens MainRegisterActivity and leaves this screen on the stack.
        registerTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>registerTipTextView OnClickListener>>>>>");
                Intent intent = new Intent();
                intent.setClass(MainLoginActivity.this, MainRegisterActivity.class);
                MainLoginActivity.this.context.startActivity(intent);
            }
        });

        // Gaining focus gives this field the "on" underline colour and resets the password
        // underline. Losing focus resets only this field's own underline, because the field that
        // gains focus sets its own colours.
        usernameEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Logger.LOG(TAG, ">>>>>======hasFocus>>>>>>");
                    lineEditUsernameView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_on));
                    lineEditPasswordView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_off));
                } else {
                    Logger.LOG(TAG, ">>>>>======not hasFocus>>>>>>");
                    lineEditUsernameView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_off));
                }
            }
        });


        // Mirror of the username focus listener, with the roles of the two underlines swapped.
        passwordEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Logger.LOG(TAG, ">>>>>======hasFocus>>>>>>");
                    lineEditUsernameView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_off));
                    lineEditPasswordView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_on));
                } else {
                    Logger.LOG(TAG, ">>>>>======not hasFocus>>>>>>");
                    lineEditPasswordView.setBackgroundColor(MainLoginActivity.this.context.getResources().getColor(R.color.idol_publish_line_bottom_off));
                }
            }
        });


        // Allows only ASCII letters and digits. At i = 0 the inner loop already scans the whole
        // text, so the first invalid character is found at its index k in the full text and is
        // deleted there. Deleting from the Editable calls afterTextChanged again, so several
        // invalid characters are removed one call at a time. For example, typing ab_c finds '_'
        // (95, between 90 and 97) at k = 2, shows a toast and leaves abc.
        usernameEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An exception thrown while editing is only logged instead of propagating out of
                // the watcher.
                try {
                    String temp = s.toString();
                    boolean containInvalidchar = false;
                    for (int i = 0; i < temp.length(); i++) {
                        String tempsubStr = temp.substring(i);
                        char[] temCharArray = tempsubStr.toCharArray();
                        for (int k = 0; k < temCharArray.length; k++) {
                            int mid = temCharArray[k];
                            // Codes 48 to 57 are 0 to 9, 65 to 90 are A to Z, and 97 to 122 are a
                            // to z. Everything else, including spaces, punctuation and non-ASCII
                            // letters, counts as invalid.
                            if (mid < 48 || (mid > 57 && mid < 65) || (mid > 90 && mid < 97) || (mid > 122)) {
                                containInvalidchar = true;
                            }
                            if (containInvalidchar) {
                                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_invalid));
                                s.delete(k, k + 1);
                                break;
                            }
                        }
                        if (containInvalidchar) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    Logger.LOG(TAG, e.toString());
                }
            }
        });


        // Applies the same letter-and-digit filter as the username field and shows the same
        // idol_username_invalid message. The raw text is hashed with MD5 only when the button is
        // tapped.
        passwordEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String temp = s.toString();
                    boolean containInvalidchar = false;
                    for (int i = 0; i < temp.length(); i++) {
                        String tempsubStr = temp.substring(i);
                        char[] temCharArray = tempsubStr.toCharArray();
                        for (int k = 0; k < temCharArray.length; k++) {
                            int mid = temCharArray[k];
                            if (mid < 48 || (mid > 57 && mid < 65) || (mid > 90 && mid < 97) || (mid > 122)) {
                                containInvalidchar = true;
                            }
                            if (containInvalidchar) {
                                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_invalid));
                                s.delete(k, k + 1);
                                break;
                            }
                        }
                        if (containInvalidchar) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    Logger.LOG(TAG, e.toString());
                }
            }
        });
    }


    /**
     * This and the lifecycle callbacks below it, up to onStop, only call through to the superclass
     * and log.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.LOG(TAG, ">>>>onStart>>>>");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.LOG(TAG, ">>>>onPause>>>>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.LOG(TAG, ">>>>onResume>>>>");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Logger.LOG(TAG, ">>>>onStop>>>>");
    }

    /**
     * Cancels the timer, then removes the layout listener and the receiver. The try block keeps a
     * failure in either removal from escaping onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>onDestroy>>>>");
        timer.cancel();

        try {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            if (mainLoginReceiver != null) {
                unregisterReceiver(mainLoginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs GetTestUrl on a new thread.
     */
    private void startGetTestUrl() {
        GetTestUrl getTestUrl = new GetTestUrl();
        getTestUrl.start();
    }

    /**
     * Each call starts a new thread. The mode is copied into the error codes the task builds.
     */
    private void startGetPrelogin(int mode) {
        GetPreloginTask getPreloginTask = new GetPreloginTask(mode);
        getPreloginTask.start();
    }

    /**
     * prelogin is the salt taken from the verification reply in case 101.
     */
    private void startLoginTask(int mode, String prelogin) {
        LoginTask loginTask = new LoginTask(mode, prelogin);
        loginTask.start();
    }

    private void startGetUserFollowTask(int mode) {
        Logger.LOG(context, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
        GetUserFollowTask getUserFollowTask = new GetUserFollowTask(mode);
        getUserFollowTask.start();
    }


    /**
     * First step. It asks the server for a salt, sending the channel id, IMEI and MAC, and then
     * posts message 101 or enters the retry-or-fail path.
     */
    class GetPreloginTask extends Thread {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public GetPreloginTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            super.run();
            // The same three device values are read in each task thread and sent with each
            // request.
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            GetVerificationRequest getVerificationRequest = new GetVerificationRequest.Builder(channelId, imei, mac).create();

            restHttpUtil.request(getVerificationRequest, new ResponseListener<GetVerificationResponse>() {

                @Override
                public void onComplete(GetVerificationResponse response) {
                    // A reply with no salt counts as a failure, just like an exception, so both go
                    // through the same retry rule.
                    if (response != null && (response.getSalt() != null)) {
                        Message message = Message.obtain();
                        message.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("salt", response.getSalt());
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        // With HTTP_RETRY_TIME = 1, the first failure sets httpRetry to 1 and
                        // posts 1106. The second failure finds 1 < 1 false, resets the counter to
                        // 0 and reports. For mode 1100 the text ends with [ 102_1100_10096 ].
                        if (httpRetry < HTTP_RETRY_TIME) {
                            httpRetry++;
                            handler.sendEmptyMessage(1106);
                        } else {
                            httpRetry = 0;
                            // 1105 is posted here and again inside case 102. The second hide finds
                            // the overlay already hidden.
                            handler.sendEmptyMessage(1105);
                            String messageStr = MainLoginActivity.this.getResources().getString(R.string.idol_login_fail);
                            messageStr += " [ " + 102 + "_" + mode + "_" + 10096 + " ] ";
                            Message message = Message.obtain();
                            message.what = 102;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", messageStr);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                }


                @Override
                public void onRestException(RestException e) {
                    if (httpRetry < HTTP_RETRY_TIME) {
                        httpRetry++;
                        handler.sendEmptyMessage(1106);
                    } else {
                        httpRetry = 0;
                        handler.sendEmptyMessage(1105);
                        String message2 = MainLoginActivity.this.getResources().getString(R.string.idol_login_fail);
                        // Here the last part of the code is the exception's code. For example, a
                        // 10099 error in mode 1100 gives [ 102_1100_10099 ].
                        message2 += " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ";
                        Message message = Message.obtain();
                        message.what = 102;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg_data", message2);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Sends two requests built with default builders and posts 1107 after each one, whether it
     * succeeded or failed. doHandlerStuff has no case for 1107, so the message reaches the default
     * branch, which does nothing.
     */
    class GetTestUrl extends Thread {
        @Override
        public void run() {
            super.run();
            GetTestUrlRequest getTestUrlRequest = new GetTestUrlRequest.Builder().create();
            GetTestUrl2Request getTestUrl2Request = new GetTestUrl2Request.Builder().create();

            restHttpUtil.request(getTestUrlRequest, new ResponseListener<GetTestUrlResponse>() {
                @Override
                public void onComplete(GetTestUrlResponse response) {
                    handler.sendEmptyMessage(1107);
                }

                @Override
                public void onRestException(RestException exception) {
                    handler.sendEmptyMessage(1107);
                }
            });


            restHttpUtil.request(getTestUrl2Request, new ResponseListener<GetTestUrl2Response>() {
                @Override
                public void onComplete(GetTestUrl2Response response) {
                    handler.sendEmptyMessage(1107);
                }

                @Override
                public void onRestException(RestException exception) {
                    handler.sendEmptyMessage(1107);
                }
            });
        }
    }


    /**
     * Second step. It combines the salt with the stored password hash and sends the login request
     * with the saved username.
     */
    class LoginTask extends Thread {
        private int mode;
        private String prelogin;

        public String getPrelogin() {
            return prelogin;
        }

        public void setPrelogin(String prelogin) {
            this.prelogin = prelogin;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public LoginTask(int mode, String prelogin) {
            this.mode = mode;
            this.prelogin = prelogin;
        }

        @Override
        public void run() {
            super.run();
            String userName = UserParamSharedPreference.getInstance().getUserName(context);
            String password = UserParamSharedPreference.getInstance().getPassword(context);
            // The server receives MD5(salt + MD5(password)). With salt s and stored hash h, the
            // bytes of the string s + h are hashed using the platform default charset. The result
            // overwrites the stored password, so this task depends on the click handler having
            // just written the plain MD5.
            String mdFivePwdWithPrelogin = MD5Utils.getMD5((prelogin + password).getBytes());

            Logger.LOG(TAG, ">>>>StartRegisterTask prelogin ==" + prelogin);
            Logger.LOG(TAG, ">>>>StartRegisterTask mdFivePwdWithPrelogin created>>>>");

            UserParamSharedPreference.getInstance().setPassword(context, mdFivePwdWithPrelogin);
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
            Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);

            UserLoginRequest userLoginRequest = new UserLoginRequest.Builder(channelId, imei, mac, userName, mdFivePwdWithPrelogin).create();

            restHttpUtil.request(userLoginRequest, new ResponseListener<UserLoginResponse>() {
                @Override
                public void onComplete(UserLoginResponse response) {
                    // Any non-null reply counts as success. Every returned field is saved to
                    // preferences before 103 is posted, so case 105 can read the user id.
                    if (response != null) {
                        String muserId = response.get_id();
                        String muserName = response.getUsername();
                        String mnickName = response.getNickname();
                        ImgItem mImgItem = response.getImage();
                        int isfirst = response.getIsfirst();
                        int fromOpen = response.getFromopen();
                        String sina_uid = response.getSina_uid();
                        String qq_openid = response.getQq_openid();

                        UserParamSharedPreference.getInstance().setUserId(context, muserId);
                        // The username returned by the server replaces the one typed in, so the
                        // next prefill in onCreate shows the server's form of the name.
                        UserParamSharedPreference.getInstance().setUserName(context, muserName);
                        UserParamSharedPreference.getInstance().setNickName(context, mnickName);
                        UserParamSharedPreference.getInstance().setIsFirst(context, isfirst);
                        UserParamSharedPreference.getInstance().setFromOpen(context, fromOpen);
                        UserParamSharedPreference.getInstance().setsinaUid(context, sina_uid);
                        UserParamSharedPreference.getInstance().setqqOpenid(context, qq_openid);

                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse == [ 登录成功 ]>>>>");
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse  muserId==>>>>" + muserId);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse  muserName==>>>>" + muserName);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse mnickName ==>>>>" + mnickName);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse mImgItem ==>>>>" + mImgItem);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse isfirst ==>>>>" + isfirst);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse fromOpen ==>>>>" + fromOpen);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse sina_uid ==>>>>" + sina_uid);
                        Logger.LOG(TAG, ">>>>>>>>UserLoginResponse qq_openid ==>>>>" + qq_openid);

                        // Avatar URLs are saved only when the reply includes an image. Otherwise
                        // the URLs saved earlier stay in place.
                        if (mImgItem != null) {
                            String originUrl = mImgItem.getOrigin_pic();
                            String middleUrl = mImgItem.getMiddle_pic();
                            String thumbnailUrl = mImgItem.getThumbnail_pic();
                            Logger.LOG(TAG, ">>>>>>>>UserLoginResponse originUrl ==>>>>" + originUrl);
                            Logger.LOG(TAG, ">>>>>>>>UserLoginResponse middleUrl ==>>>>" + middleUrl);
                            Logger.LOG(TAG, ">>>>>>>>UserLoginResponse thumbnailUrl ==>>>>" + thumbnailUrl);
                            UserParamSharedPreference.getInstance().setUserHeadOriginUrl(context, originUrl);
                            UserParamSharedPreference.getInstance().setUserHeadMiddleUrl(context, middleUrl);
                            UserParamSharedPreference.getInstance().setUserHeadThumbnailUrl(context, thumbnailUrl);
                        } else {
                            Logger.LOG(TAG, ">>>>>>>>UserLoginResponse mImgItem == null");
                        }
                        handler.sendEmptyMessage(103);
                    } else {
                        // A null reply is reported as 104 with the code 104_<mode>_10096. Modes
                        // 1100 and 1101 build the same text. Any other mode only logs and posts
                        // nothing.
                        if (mode == 1100) {
                            Message message = Message.obtain();
                            message.what = 104;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败： [ " + 104 + "_" + mode + "_" + 10096 + " ] ");
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else if (mode == 1101) {
                            Message message = Message.obtain();
                            message.what = 104;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败： [ " + 104 + "_" + mode + "_" + 10096 + " ] ");
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            Logger.LOG(TAG, ">>>>mode error>>>>");
                        }
                    }
                }

                // Every branch that posts sends 104, which writes login state 2. For 10114 and
                // 10115, the server's description is shown with the bare code, e.g. [ 10114 ].
                // 10096 uses a fixed failure text. 10098 and 10099 use the timeout string, and
                // 10094 and any other code use the network string. All of these end with [
                // 104_<mode>_<code> ].
                @Override
                public void onRestException(RestException e) {
                    int errorcode = e.getCode();
                    String errorDescription = e.getDescription();
                    switch (errorcode) {
                        case 10114:
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            Message msg = Message.obtain();
                            msg.what = 104;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败：" + errorDescription + " [ " + errorcode + " ] ");
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            Message msg1 = Message.obtain();
                            msg1.what = 104;
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("msg_data", "登录爱豆失败：" + errorDescription + " [ " + errorcode + " ] ");
                            msg1.setData(bundle1);
                            handler.sendMessage(msg1);
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", "登录爱豆失败： [ " + 104 + "_" + mode + "_" + 10096 + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", "登录爱豆失败： [ " + 104 + "_" + mode + "_" + 10096 + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        default:
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 104;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 104 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                    }

                }
            });
        }
    }

    /**
     * Third step, run after login succeeds. It fetches the user's follow list, passing null as the
     * last builder argument, and chooses between posting 105 and posting 1109 from what comes
     * back.
     */
    class GetUserFollowTask extends Thread {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public GetUserFollowTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(channelId, imei, mac, null).create();
            restHttpUtil.request(getUserFollowRequest, new ResponseListener<GetUserFollowResponse>() {
                @Override
                public void onComplete(GetUserFollowResponse response) {
                    if (response != null) {
                        Logger.LOG(TAG, ">>>>>>GetUserFollowResponse != null &&" + response.toString());
                        UserFollow[] list = response.list;

                        // The list is cleared before it is refilled, so a repeated login does not
                        // keep entries from an earlier reply.
                        if (userFollowArrayList != null) {
                            userFollowArrayList.clear();
                        }

                        // list may be null. In that case both loops run zero times.
                        for (int i = 0; list != null && i < list.length; i++) {
                            userFollowArrayList.add(list[i]);
                        }

                        // Only logs each star's fields. The int arrays print as their type and
                        // identity hash rather than their contents.
                        for (int i = 0; list != null && i < list.length; i++) {
                            StarInfoListItem starinfo = list[i].getStarinfo();
                            int sid = starinfo.getSid();
                            String _id = starinfo.get_id();
                            String name = starinfo.getName();
                            String screen_name = starinfo.getScreen_name();
                            String gif_img = starinfo.getGif_img();
                            String dongtai_img = starinfo.getDongtai_img();
                            String logo_img = starinfo.getLogo_img();
                            String full_img = starinfo.getFull_img();
                            int area_type = starinfo.getArea_type();
                            int[] homepageModule = starinfo.getModule();
                            int[] foundList = starinfo.getList();
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
                            Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>首页模块 homepageModule ==" + homepageModule.toString());
                            Logger.LOG(TAG, ">>>>>>>>>>>>>>>发现模块 foundList ==" + foundList.toString());
                        }


                        // Only a real empty array leads to 1109. A null list passes this test,
                        // skips the save and still posts 105 with an empty userFollowArrayList.
                        // For example, length 0 posts 1109, null posts 105, and two entries are
                        // saved to UserFollowParamSharedPreference before 105 is posted.
                        if (list != null && list.length == 0) {
                            handler.sendEmptyMessage(1109);
                            return;
                        }

                        if (userFollowArrayList != null && userFollowArrayList.size() > 0) {
                            Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList != null>>>>>>");
                            UserFollowParamSharedPreference.getInstance().setUserFollow(context, userFollowArrayList);
                        } else {
                            Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayList == null>>>>>>");
                        }
                        Message message = Message.obtain();
                        message.what = 105;
                        handler.sendMessage(message);
                    } else {
                        // A reply with no body is reported as 106, which also writes login state
                        // 2. Modes 1100 and 1101 build the same text, e.g. [ 106_1100_10096 ].
                        if (mode == 1100) {
                            Message message = Message.obtain();
                            message.what = 106;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败： [ " + 106 + "_" + mode + "_" + 10096 + " ] ");
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else if (mode == 1101) {
                            Message message = Message.obtain();
                            message.what = 106;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败： [ " + 106 + "_" + mode + "_" + 10096 + " ] ");
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            Logger.LOG(TAG, ">>>>mode error>>>>");
                        }
                    }
                }

                // Every branch that posts sends 102 rather than 104. A failure here hides the
                // overlay and re-enables the button but keeps the saved login state. The codes
                // follow the same layout as LoginTask with 102 first, e.g. [ 102_1100_10094 ], and
                // 10114 and 10115 carry no server description.
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
                    int errorcode = e.getCode();
                    switch (errorcode) {
                        case 10114:
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            Message msg = Message.obtain();
                            msg.what = 102;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_data", "登录爱豆失败： [ " + 102 + "_" + mode + "_" + errorcode + " ] ");
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            Message msg1 = Message.obtain();
                            msg1.what = 102;
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("msg_data", "登录爱豆失败： [ " + 102 + "_" + mode + "_" + errorcode + " ] ");
                            msg1.setData(bundle1);
                            handler.sendMessage(msg1);
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", "登录爱豆失败： [ " + 102 + "_" + mode + "_" + 10096 + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", "登录爱豆失败： [ " + 102 + "_" + mode + "_" + 10096 + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        default:
                            if (mode == 1100) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else if (mode == 1101) {
                                Message message = Message.obtain();
                                message.what = 102;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("msg_data", MainLoginActivity.this.context.getResources().getString(R.string.http_rest_network_error) + " [ " + 102 + "_" + mode + "_" + e.getCode() + " ] ");
                                message.setData(bundle2);
                                handler.sendMessage(message);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                    }

                }
            });
        }
    }


    /**
     * Hides the soft keyboard using the given view's window token. The login click passes the
     * username field, and that token covers either field because both are in the same window.
     */
    public void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput opens or closes the keyboard depending on its current state, with no show
     * flags and HIDE_NOT_ALWAYS as the hide flag.
     */
    public void openInputMethod() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * heightDiff is how much shorter root_view is than its root view. For example, a root of 1920
     * px and a root_view of 1100 px give 820, which sets keyboardHide to false. Equal heights give
     * 0 and set it to true.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = view.getRootView().getHeight() - view.getHeight();
            Logger.LOG(TAG, ">>>>>heightDiff ==" + heightDiff);
            if (heightDiff > KEYBOARD_HEIGHT) { // a difference above KEYBOARD_HEIGHT pixels means the soft keyboard is probably shown
                keyboardHide = false;
            } else {
                keyboardHide = true;
            }

        }
    };


    /**
     * Hands every key, including back, to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Finishes this activity when it receives finish_main_login_activity. It is registered only
     * for that action, and the action check repeats the filter.
     */
    class MainLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_main_login_activity")) {
                Logger.LOG(TAG, ">>>>MainRegisterReceiver  FINISH_MAIN_LOGIN_ACTIVITY>>>>");
                MainLoginActivity.this.finish();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
