/*
 * Builds the home tab screen: it inflates the layout, shows the followed idols as a compact grid
 * of at most seven items plus an expandable full grid, and draws an overflow menu, an
 * unread-notification icon, a bottom tab bar and a ViewPager holding one home-page fragment. At
 * view creation the follow data and the unread count are read from shared preferences. Later
 * changes arrive as broadcasts, which the inner receiver handles with the same truncation and icon
 * rules. A weak-reference handler re-notifies both grid adapters a few times on a timer. Every
 * view field is bound in onCreateView, so onViewCreated, the receiver and the public methods all
 * depend on it having run first.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;

import java.util.ArrayList;

public class MainFragmentMainHomePageMain extends Fragment {

    /**
     * Log tag for every message this class writes.
     */
    private static final String TAG = "MainFragmentMainHomePageMain";
    /**
     * Pager index used both as the first page shown and as the fallback when the adapter is asked
     * for a position past the end of the list.
     */
    private static final int DEFAULT_SELECTED = 0;
    /**
     * Largest number of followed idols the compact grid shows. A list longer than this turns on
     * the expand button and is cut to its first seven entries.
     */
    private static final int USER_FOLLOW_SINGLE_LINE_MAX = 7;
    /**
     * Number of times the handler reschedules the adapter refresh after the first one runs.
     */
    private static final int REFRESH_USER_FOLLOW_ADAPTER_DATA_TOTAL_NUM = 3;
    /**
     * Counts the rescheduled refreshes. It lives on the fragment and is never reset, so it carries
     * over when the view is rebuilt on the same instance.
     */
    private int refreshNum = 0;

    /**
     * Message code for the delayed refresh of both follow adapters. It is sent from onCreateView
     * and from doHandlerStuff itself.
     */
    public static final int REFRESH_USER_FOLLOW_ADAPTER_DATA = 10071;// 刷新用户关注数据
    /**
     * Handler that keeps the fragment through the WeakReferenceHandler base and passes each
     * message, together with that fragment, to doHandlerStuff.
     */
    private static class myHandler extends WeakReferenceHandler<MainFragmentMainHomePageMain> {
        public myHandler(MainFragmentMainHomePageMain reference) {
            super(reference);
        }
        @Override
        public void handleMessage(MainFragmentMainHomePageMain reference, Message msg) {
            // Runs on the looper the handler was created on, so the adapter calls below happen on
            // that thread.
            reference.doHandlerStuff(msg);
        }
    }

    /**
     * Created together with the fragment, on the thread that builds it. One instance sends and
     * receives the refresh chain.
     */
    myHandler handler = new myHandler(this);
    /**
     * Takes care of REFRESH_USER_FOLLOW_ADAPTER_DATA. It tells both grid adapters to redraw and
     * then reschedules itself until refreshNum reaches the limit. Trace on a first view build:
     * refreshNum goes 0→1, 1→2, 2→3, and the fourth message stops the chain. That gives four
     * refreshes about 1.8 seconds apart. Messages with any other code are ignored.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case REFRESH_USER_FOLLOW_ADAPTER_DATA:
                Logger.LOG(TAG, ">>>>>>++++++刷新用户关注明星数据>>>>>>");
                // Both adapters must already exist. They are created in onCreateView before the
                // first message is posted.
                mainFragmentMainHomePageMainFollowAdapter.notifyDataSetChanged();
                mainFragmentMainHomePageMainFollowAllAdapter.notifyDataSetChanged();
                // If the view is built a second time on the same fragment, refreshNum is already
                // 3, so only one refresh happens.
                if(refreshNum< REFRESH_USER_FOLLOW_ADAPTER_DATA_TOTAL_NUM){
                    Logger.LOG(TAG, ">>>>>>++++++refreshNum =="+refreshNum);
                    refreshNum++;
                    // The same 1800 ms delay as the first post in onCreateView keeps the refreshes
                    // evenly spaced.
                    handler.sendEmptyMessageDelayed(REFRESH_USER_FOLLOW_ADAPTER_DATA, 1800);
                }else{
                    Logger.LOG(TAG, ">>>>>>++++++refreshNum > refresh_user_follow_adapter_data_total_num >>>>>>");
                }
                break;
        }
    }

    private TextView titleTextView;
    private TextView tabMoreTextView;
    private LinearLayout titlebarLinearLayout;
    private RelativeLayout titlebarRelativeLayout;
    private LinearLayout actionbarSlidemenuLinearLayout;
    private LinearLayout actionbarMoreLinearLayout;

    /**
     * Holds the compact grid of at most seven idols together with its expand button. This frame
     * and userFollowAllFrameLayout are swapped so that only one of them is visible at a time.
     */
    private FrameLayout userFollowFrameLayout;
    /**
     * Holds the grid of every followed idol and the collapse button. It starts invisible and is
     * shown by the expand button.
     */
    private FrameLayout userFollowAllFrameLayout;
    private LinearLayout userFollowLinearLayout;
    private GridViewInScrollView gridViewInScrollView;
    private LinearLayout btnExpandLinearLayout;
    private ImageView btnExpandImageView;
    private LinearLayout userFollowAllLinearLayout;
    private GridViewInScrollView gridViewInScrollViewAll;
    private LinearLayout btncollapseLinearLayout;
    private ImageView btncollapseImageView;
    /**
     * Overlay shown while the full grid is open. Tapping it collapses back to the compact grid.
     */
    private LinearLayout transparentLinearLayout;

    /**
     * Overlay shown while the overflow menu is open. Tapping it toggles the menu, and
     * setTransparentBgVisibility lets outside code set it directly.
     */
    private LinearLayout transparentTotalLinearLayout;
    /**
     * The overflow menu that holds the edit-idol and edit entries.
     */
    private LinearLayout actionbarOverflowLinearLayout;
    private LinearLayout editIdolLinearLayout;
    private LinearLayout editLinearLayout;

    private ViewPager mPager;
    private TextView tabHomePageTextView;
    private TextView tabsquareTextView;
    private TextView tabFoundTextView;
    private TextView tabMessageTextView;
    private TextView tabPersonalTextView;

    private LinearLayout tabBottomLinearLayout;

    private RelativeLayout tabHomePageRelativeLayout;
    private RelativeLayout tabsquareRelativeLayout;
    private RelativeLayout tabFoundRelativeLayout;
    private RelativeLayout tabMessageRelativeLayout;
    private RelativeLayout tabPersonalRelativeLayout;

    private ImageView messageNewImageView;//通知图标
    private ImageView messageImageView;

    private View mView;
    /**
     * Screen size in pixels and display density, read from the activity's default display in
     * onCreateView.
     */
    private int deviceWidth;
    private int deviceHeight;
    private float density;
    /**
     * The application context, taken from the activity. Receiver registration, activity starts,
     * preference reads and resource lookups all go through it.
     */
    private Context context;

    private ImageManager imageManager;
    private MainFragmentMainHomePageMainFollowAdapter mainFragmentMainHomePageMainFollowAdapter;
    private MainFragmentMainHomePageMainFollowAllAdapter mainFragmentMainHomePageMainFollowAllAdapter;
    /**
     * Dialog built with a reference to this fragment. It is shown from the edit menu entry and
     * dismissed by a broadcast.
     */
    private MainFragmentMainHomePageMainEditDialog mainFragmentMainHomePageMainEditDialog;

    /**
     * The current broadcast receiver, kept so it can be unregistered before a new one is
     * registered and again in onDestroy.
     */
    private FragmentMainReceiver fragmentMainReceiver;

    /**
     * Pages for the ViewPager. This list is the adapter's data. A field initializer creates it,
     * and onCreateView fills it only while it is empty.
     */
    private ArrayList<Fragment> pagerItemList = new ArrayList<>();
    public MainFragmentMainHomePageMain() {
        super();
    }

    /**
     * Factory with no arguments. It is the same as the public constructor.
     */
    public static MainFragmentMainHomePageMain newInstance() {
        return new MainFragmentMainHomePageMain();
    }

    /**
     * Factory that attaches the bundle as the fragment's arguments. Nothing else in this class
     * reads those arguments.
     */
    public static MainFragmentMainHomePageMain newInstance(Bundle bundle) {
        MainFragmentMainHomePageMain myFragment = new MainFragmentMainHomePageMain();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.LOG(TAG, ">>>>++++++onCreateView>>>>");
        // The activity must be attached here. The application context is kept so that the receiver
        // and activity starts below do not hold the activity.
        context = this.getActivity().getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        imageManager= IdolApplication.getImageLoader();
        // The dialog is created before the view is inflated, and editLinearLayout's listener later
        // shows this instance.
        mainFragmentMainHomePageMainEditDialog = new MainFragmentMainHomePageMainEditDialog.Builder(getActivity(),MainFragmentMainHomePageMain.this).create();

        mView = inflater.inflate(R.layout.main_fragment_tab_home_page_main, null);


        titlebarLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_title_bar);
        titlebarRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar);
        actionbarSlidemenuLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_slidemenu);
        titleTextView = (TextView)mView.findViewById(R.id.tv_title);

        actionbarMoreLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_more);

        userFollowFrameLayout = (FrameLayout)mView.findViewById(R.id.fl_user_follow);
        userFollowLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_user_follow);
        gridViewInScrollView = (GridViewInScrollView)mView.findViewById(R.id.gridview);
        btnExpandLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_btn_expand);
        btnExpandImageView = (ImageView)mView.findViewById(R.id.imgv_btn_expand);

        userFollowAllFrameLayout = (FrameLayout)mView.findViewById(R.id.fl_user_follow_all);
        userFollowAllLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_user_follow_all);
        gridViewInScrollViewAll = (GridViewInScrollView)mView.findViewById(R.id.gridview_all);


        btncollapseLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_btn_collapse);
        btncollapseImageView = (ImageView)mView.findViewById(R.id.imgv_btn_collapse);
        transparentLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_transparent);

        transparentTotalLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_transparent_total);

        actionbarOverflowLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_overflow);
        editIdolLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_edit_idol);
        editLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_edit);
        mPager = (ViewPager)mView.findViewById(R.id.viewpager);

        tabHomePageTextView = (TextView)mView.findViewById(R.id.tv_tab_home);
        tabsquareTextView = (TextView)mView.findViewById(R.id.tv_tab_square);
        tabFoundTextView = (TextView)mView.findViewById(R.id.tv_tab_found);
        tabMessageTextView = (TextView)mView.findViewById(R.id.tv_tab_message);
        tabPersonalTextView = (TextView)mView.findViewById(R.id.tv_tab_personal);

        tabBottomLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_tab_bottom);

        tabHomePageRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_home_page);
        tabsquareRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_square);
        tabFoundRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_found);
        tabMessageRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_message);
        tabPersonalRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_personal);

        messageNewImageView = (ImageView)mView.findViewById(R.id.imgv_message_n_new);
        messageImageView = (ImageView)mView.findViewById(R.id.imgv_message_n);

        // Starting state: the compact grid is shown and the full grid is hidden, matching what the
        // collapse handlers restore.
        userFollowFrameLayout.setVisibility(View.VISIBLE);
        userFollowAllFrameLayout.setVisibility(View.INVISIBLE);

        titlebarRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in debug builds: tapping the title bar copies the stored cookie string to
                // the clipboard and shows a toast. In other builds the tap does nothing.
                if(IdolGlobalConfig.DEBUG){
                    String PHPSESSID = UsercookieSharedPreference.getInstance().getCookie(IdolApplication.getContext());
                    ClipboardManager cm = (ClipboardManager)MainFragmentMainHomePageMain.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("phpsessid",PHPSESSID));
                    UIHelper.ToastMessage(MainFragmentMainHomePageMain.this.context, MainFragmentMainHomePageMain.this.context.getResources().getString(R.string.copy_phpsessionid_successfully));
                }
            }
        });

        gridViewInScrollView.setHaveScrollbar(true);
        gridViewInScrollView.setCacheColorHint(0);
        gridViewInScrollView.setSelector(new ColorDrawable(0x00000000));
        // The follow list is loaded twice. The first list becomes the compact grid's data. The
        // second is read when the first is cleared and refilled, so the two must not be the same
        // list object.
        ArrayList<UserFollow> userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
        ArrayList<UserFollow> userFollowArrayListTemp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
        // A null or empty list skips both branches, so the expand button keeps its layout state
        // and the compact adapter gets that list unchanged.
        if(userFollowArrayListTemp!=null&&userFollowArrayListTemp.size()>0){
            Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size =="+userFollowArrayListTemp.size());
            // Seven or fewer idols fit on one line. The expand icon is hidden, the background is
            // removed and the click listener is cleared, so tapping the button does nothing.
            if(userFollowArrayListTemp.size() <= USER_FOLLOW_SINGLE_LINE_MAX){
                Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size <=user_follow_single_line_max>>>>>> ");
                btnExpandImageView.setVisibility(View.INVISIBLE);
                // Before API 16 only setBackgroundDrawable exists. Later levels use setBackground.
                if (Build.VERSION.SDK_INT < 16) {
                      btnExpandLinearLayout.setBackgroundDrawable(null);
                } else {
                     btnExpandLinearLayout.setBackground(null);
                }
                btnExpandLinearLayout.setOnClickListener(null);
            }else if(userFollowArrayListTemp.size() > USER_FOLLOW_SINGLE_LINE_MAX){
                Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size >user_follow_single_line_max>>>>>> ");
                btnExpandImageView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < 16) {
                    btnExpandLinearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.idol_list_item_blackfifteen_selector));
                } else {
                    btnExpandLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.idol_list_item_blackfifteen_selector));
                }
                btnExpandLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.LOG(TAG, ">>>>>>++++++btnExpandLinearLayout onClick>>>>>");
                        userFollowFrameLayout.setVisibility(View.INVISIBLE);
                        userFollowAllFrameLayout.setVisibility(View.VISIBLE);
                        transparentLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Both branches set the full-grid frame to WRAP_CONTENT, so for now the three-row
                // limit of 21 items only changes what is logged.
                if(userFollowArrayListTemp.size() > 21){
                    Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp数据已超过三行>>>>>>");
                    ViewGroup.LayoutParams layoutParam = userFollowAllFrameLayout.getLayoutParams();
                    layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    userFollowAllFrameLayout.setLayoutParams(layoutParam);
                }else{
                    Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp数据没有超过三行>>>>>>");
                    ViewGroup.LayoutParams layoutParam = userFollowAllFrameLayout.getLayoutParams();
                    layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    userFollowAllFrameLayout.setLayoutParams(layoutParam);
                }

                // The compact list is rebuilt from the copy with only the first seven entries. For
                // example, 10 followed idols gives entries 0 to 6 here, while the full grid below
                // still gets all 10.
                if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
                    userFollowArrayList.clear();
                }
                for(int i=0;i<userFollowArrayListTemp.size();i++){
                    if(i < USER_FOLLOW_SINGLE_LINE_MAX){
                        userFollowArrayList.add(userFollowArrayListTemp.get(i));
                    }
                }
            }
        }
        mainFragmentMainHomePageMainFollowAdapter = new MainFragmentMainHomePageMainFollowAdapter(context,userFollowArrayList);
        gridViewInScrollView.setAdapter(mainFragmentMainHomePageMainFollowAdapter);
        // The same list is passed again after the constructor, followed by a redraw.
        mainFragmentMainHomePageMainFollowAdapter.setUserFollowArrayList(userFollowArrayList);
        mainFragmentMainHomePageMainFollowAdapter.notifyDataSetChanged();

        gridViewInScrollViewAll.setHaveScrollbar(true);
        gridViewInScrollViewAll.setCacheColorHint(0);
        gridViewInScrollViewAll.setSelector(new ColorDrawable(0x00000000));
        // The full grid always gets a fresh, untruncated load from preferences. It is loaded
        // separately for the constructor and for the setter.
        mainFragmentMainHomePageMainFollowAllAdapter = new MainFragmentMainHomePageMainFollowAllAdapter(context, UserFollowParamSharedPreference.getInstance().getUserFollow(context));
        gridViewInScrollViewAll.setAdapter(mainFragmentMainHomePageMainFollowAllAdapter);
        mainFragmentMainHomePageMainFollowAllAdapter.setUserFollowArrayList(UserFollowParamSharedPreference.getInstance().getUserFollow(context));
        mainFragmentMainHomePageMainFollowAllAdapter.notifyDataSetChanged();

        // Starts the refresh chain that doHandlerStuff handles and reschedules.
        handler.sendEmptyMessageDelayed(REFRESH_USER_FOLLOW_ADAPTER_DATA, 1800);

        int notificationTotalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
        Logger.LOG(TAG, ">>>>>>++++++=====notificationTotalUnread =="+notificationTotalUnread);
        // Any positive unread count swaps the plain message icon for the "new" icon. Zero or less
        // shows the plain one.
        if (notificationTotalUnread > 0) {
            messageImageView.setVisibility(View.INVISIBLE);
            messageNewImageView.setVisibility(View.VISIBLE);
        } else {
            Logger.LOG(TAG, ">>>>++++++当前没有通知>>>>");
            messageImageView.setVisibility(View.VISIBLE);
            messageNewImageView.setVisibility(View.INVISIBLE);
        }

        /**
         *  接收消息
         */
        IntentFilter fragmentIntentFilter = new IntentFilter();
        // These four action strings are what FragmentMainReceiver tests for. Any other action is
        // never delivered to it.
        fragmentIntentFilter.addAction("home_page_main_title_update");
        fragmentIntentFilter.addAction("home_page_main_tab_notice_state_update");
        fragmentIntentFilter.addAction("update_user_follow_star_info");
        fragmentIntentFilter.addAction("dismiss_home_page_main_edit_dialog_visibility");
        // If the view is built again on the same fragment, the previous receiver is removed first
        // so only one stays registered.
        if(fragmentMainReceiver!=null){
            context.unregisterReceiver(fragmentMainReceiver);
        }
        fragmentMainReceiver = new FragmentMainReceiver();
        // Registered on the application context, so it keeps running until onDestroy unregisters
        // it, not onDestroyView.
        context.registerReceiver(fragmentMainReceiver, fragmentIntentFilter);

        // Collapsing puts back the starting state: compact grid shown, full grid and overlay
        // hidden. Tapping the overlay below does the same.
        btncollapseLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++btncollapseLinearLayout onClick>>>>>");
                userFollowFrameLayout.setVisibility(View.VISIBLE);
                userFollowAllFrameLayout.setVisibility(View.INVISIBLE);
                transparentLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        transparentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>");
                userFollowFrameLayout.setVisibility(View.VISIBLE);
                userFollowAllFrameLayout.setVisibility(View.INVISIBLE);
                transparentLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Toggles the overflow menu and its full-screen overlay together. The toggle only covers
        // VISIBLE and INVISIBLE, so a GONE menu is left as it is.
        actionbarMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>actionbarMoreLinearLayout onClick>>>>>");
                if(actionbarOverflowLinearLayout.getVisibility()==View.VISIBLE){
                    actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
                    transparentTotalLinearLayout.setVisibility(View.INVISIBLE);
                }else if(actionbarOverflowLinearLayout.getVisibility()==View.INVISIBLE){
                    actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
                    transparentTotalLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the overlay runs the same toggle. Because the overlay is only visible while the
        // menu is open, in practice this closes the menu.
        transparentTotalLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>transparentTotalLinearLayout onClick>>>>>");
                if(actionbarOverflowLinearLayout.getVisibility()==View.VISIBLE){
                    actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
                    transparentTotalLinearLayout.setVisibility(View.INVISIBLE);
                }else if(actionbarOverflowLinearLayout.getVisibility()==View.INVISIBLE){
                    actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
                    transparentTotalLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens MyidolActivity with the extra "from" set to 2, then closes the overflow menu.
        editIdolLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>editIdolLinearLayout onClick>>>>>");
                Intent intent = new Intent();
                intent.setClass(MainFragmentMainHomePageMain.this.context, MyidolActivity.class);
                // The activity is started from the application context rather than an activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle extras = new Bundle();
                extras.putInt("from", 2);
                intent.putExtras(extras);
                MainFragmentMainHomePageMain.this.context.startActivity(intent);
                actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
                transparentTotalLinearLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Shows the dialog made in onCreateView and closes the overflow menu. The dialog is
        // dismissed by the "dismiss_home_page_main_edit_dialog_visibility" broadcast.
        editLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++editLinearLayout onClick>>>>>>");
                mainFragmentMainHomePageMainEditDialog.show();
                actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
                transparentTotalLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Setting a listener makes the bar clickable, so taps on its empty area stop at the bar
        // and are only logged.
        tabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>tabBottomLinearLayout>>>>");
            }
        });

        // The home tab does not switch fragments. It broadcasts "tab_main_home_page_auto_refresh"
        // for whichever receiver handles that action.
        tabHomePageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>++++++tabHomePageRelativeLayout>>>>");

                Intent intent = new Intent();
                intent.setAction("tab_main_home_page_auto_refresh");
                MainFragmentMainHomePageMain.this.context.sendBroadcast(intent);
            }
        });
        // Each of the other four tabs broadcasts "main_page_change_fragment" with its own integer
        // under the key "fragment": 10072, 10073, 10074 and 10075 in the order the tabs are bound.
        tabsquareRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>++++++tabsquareRelativeLayout>>>>");

                Intent intent = new Intent();
                intent.setAction("main_page_change_fragment");
                Bundle extras = new Bundle();
                extras.putInt("fragment", 10072);
                intent.putExtras(extras);
                MainFragmentMainHomePageMain.this.context.sendBroadcast(intent);
            }
        });
        tabFoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>+++++++tabFoundRelativeLayout>>>>");

                Intent intent = new Intent();
                intent.setAction("main_page_change_fragment");
                Bundle extras = new Bundle();
                extras.putInt("fragment", 10073);
                intent.putExtras(extras);
                MainFragmentMainHomePageMain.this.context.sendBroadcast(intent);
            }
        });
        tabMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>+++++++tabMessageRelativeLayout>>>>");

                Intent intent = new Intent();
                intent.setAction("main_page_change_fragment");
                Bundle extras = new Bundle();
                extras.putInt("fragment", 10074);
                intent.putExtras(extras);
                MainFragmentMainHomePageMain.this.context.sendBroadcast(intent);
            }
        });
        tabPersonalRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>+++++++tabPersonalRelativeLayout>>>>");

                Intent intent = new Intent();
                intent.setAction("main_page_change_fragment");
                Bundle extras = new Bundle();
                extras.putInt("fragment", 10075);
                intent.putExtras(extras);
                MainFragmentMainHomePageMain.this.context.sendBroadcast(intent);
            }
        });

        // The page is added only once, so the count stays the same if the view is built again.
        if(pagerItemList.isEmpty()){
            MainFragmentMainHomePage mainFragmentHomePage = MainFragmentMainHomePage.newInstance();
            pagerItemList.add(mainFragmentHomePage);
        }

        // The pager is not wired here. onViewCreated attaches its adapter once this view has been
        // returned.
        return mView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.LOG(TAG, ">>>>onViewCreated>>>>");

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));
        mPager.setCurrentItem(DEFAULT_SELECTED);
        mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.LOG(TAG, ">>>>onActivityCreated>>>>");

        actionbarSlidemenuLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>actionbarSlidemenuLinearLayout onClick>>>>>");

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.LOG(TAG, ">>>>>>>>++++++onPause>>>>>>");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.LOG(TAG, ">>>>>>>>++++++onResume>>>>>>");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.LOG(TAG, ">>>>onDestroyView>>>>");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.LOG(TAG, ">>>>onDestroy>>>>");
        try{
            if(fragmentMainReceiver!=null){
                context.unregisterReceiver(fragmentMainReceiver);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Page-change listener with empty callbacks. It exists only to be set on the pager.
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Serves the pages from pagerItemList. Its count is the list size, currently one.
     */
    public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {
        public ViewpagerFragmentPagerAdapter(FragmentManager mFragmentManager){
            super(mFragmentManager);

        }
        @Override
        public int getCount() {
            return pagerItemList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end fall back to the page at DEFAULT_SELECTED instead of
            // throwing. With one page, position 3 returns page 0.
            Fragment fragment;
            if (position < pagerItemList.size()) {
                fragment = pagerItemList.get(position);
            } else {
                fragment = pagerItemList.get(DEFAULT_SELECTED);
            }
            return fragment;
        }
    }

    /**
     * Lets outside code, such as the dialog that was given this fragment, show or hide the
     * full-screen overlay. It needs onCreateView to have bound the view.
     */
    public void setTransparentBgVisibility(int visibility){
        transparentTotalLinearLayout.setVisibility(visibility);
    }

    /**
     * 当前位置是不是到达第一个
     */
    public boolean pagerItemFirst() {
        // True when the pager is on index 0.
        Logger.LOG(TAG, ">>>>pagerItemFirst: " + mPager.getCurrentItem() + ", pagerItemList " + pagerItemList.size());
        return mPager.getCurrentItem() == 0 ? true : false;
    }

    /**
     * 当前位置是不是到达最后一个
     */
    public boolean pagerItemEnd() {
        Logger.LOG(TAG, ">>>>pagerItemEnd: " + mPager.getCurrentItem() + ", pagerItemList " + pagerItemList.size());
        // True when the pager is on the last index of pagerItemList. With a single page, this and
        // pagerItemFirst are both true on page 0. With an empty list the target is -1 and the
        // result is false.
        return mPager.getCurrentItem() == pagerItemList.size() - 1 ? true : false;
    }

    /**
     * Handles the four actions registered in onCreateView. It is an inner class, so it updates
     * this fragment's views and adapters directly. Its context parameter hides the fragment's
     * field inside onReceive.
     */
    class FragmentMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Title updates are only logged.
            if(intent.getAction().equals("home_page_main_title_update")){
                Logger.LOG(TAG, ">>>>++++++++FragmentMainReceiver  home_page_main_title_update>>>>");

            }else if(intent.getAction().equals("home_page_main_tab_notice_state_update")){
                Logger.LOG(TAG, ">>>>++++++++FragmentMainReceiver  home_page_main_tab_notice_state_update>>>>");

                // Reads the unread count again and applies the same icon rule as onCreateView.
                int notificationTotalUnread = NotificationParam.getInstance().getNotificationTotalUnread(context);
                if (notificationTotalUnread > 0) {
                    messageImageView.setVisibility(View.INVISIBLE);
                    messageNewImageView.setVisibility(View.VISIBLE);
                } else {
                    Logger.LOG(TAG, ">>>>========FragmentMainReceiver 没有通知>>>>");
                    messageImageView.setVisibility(View.VISIBLE);
                    messageNewImageView.setVisibility(View.INVISIBLE);
                }

            }else if(intent.getAction().equals("update_user_follow_star_info")){
                Logger.LOG(TAG, ">>>>++++++++FragmentMainReceiver 更新用户关注的明星>>>>");
                // The new follow list comes from the broadcast extras under "userFollowArrayList".
                // A null or empty list changes nothing apart from the log line.
                ArrayList<UserFollow> userFollowArrayList = intent.getExtras().getParcelableArrayList("userFollowArrayList");

                if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
                    Logger.LOG(TAG, ">>>>++++++++userFollowArrayList !=null>>>>");

                    // Any update first collapses to the compact grid and hides the overlay, so the
                    // expanded view never shows stale data.
                    userFollowFrameLayout.setVisibility(View.VISIBLE);
                    userFollowAllFrameLayout.setVisibility(View.INVISIBLE);
                    transparentLinearLayout.setVisibility(View.INVISIBLE);

                    // A copy is made here because the loop below clears the broadcast list and
                    // refills it from this copy.
                    ArrayList<UserFollow> userFollowArrayListTemp = new ArrayList<UserFollow>();

                    for(int i=0;i<userFollowArrayList.size();i++){
                        userFollowArrayListTemp.add(userFollowArrayList.get(i));
                    }

                    if(userFollowArrayListTemp!=null&&userFollowArrayListTemp.size()>0){
                        Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size =="+userFollowArrayListTemp.size());
                        // Same rules as in onCreateView: seven or fewer turns the expand button
                        // off, and more than seven turns it on and cuts the compact list to seven.
                        // For example, 9 received idols become 7 in the compact grid.
                        if(userFollowArrayListTemp.size() <= USER_FOLLOW_SINGLE_LINE_MAX){
                            Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size <=user_follow_single_line_max>>>>>> ");
                            btnExpandImageView.setVisibility(View.INVISIBLE);
                            if (Build.VERSION.SDK_INT < 16) {
                                 btnExpandLinearLayout.setBackgroundDrawable(null);
                            } else {
                                 btnExpandLinearLayout.setBackground(null);
                            }
                             btnExpandLinearLayout.setOnClickListener(null);
                        }else if(userFollowArrayListTemp.size() > USER_FOLLOW_SINGLE_LINE_MAX){
                            Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp.size >user_follow_single_line_max>>>>>> ");
                            btnExpandImageView.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT < 16) {
                                btnExpandLinearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.idol_list_item_blackfifteen_selector));
                            } else {
                                btnExpandLinearLayout.setBackground(context.getResources().getDrawable(R.drawable.idol_list_item_blackfifteen_selector));
                            }
                            btnExpandLinearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.LOG(TAG, ">>>>>>++++++btnExpandLinearLayout onClick>>>>>");
                                    userFollowFrameLayout.setVisibility(View.INVISIBLE);
                                    userFollowAllFrameLayout.setVisibility(View.VISIBLE);
                                    transparentLinearLayout.setVisibility(View.VISIBLE);
                                }
                            });
                            if(userFollowArrayListTemp.size() > 21){
                                Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp数据已超过三行>>>>>>");
                                ViewGroup.LayoutParams layoutParam = userFollowAllFrameLayout.getLayoutParams();
                                layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                userFollowAllFrameLayout.setLayoutParams(layoutParam);
                            }else{
                                Logger.LOG(TAG, ">>>>>>>>++++++userFollowArrayListTemp数据没有超过三行>>>>>>");
                                ViewGroup.LayoutParams layoutParam = userFollowAllFrameLayout.getLayoutParams();
                                layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                userFollowAllFrameLayout.setLayoutParams(layoutParam);
                            }

                            if(userFollowArrayList!=null&&userFollowArrayList.size()>0){
                                userFollowArrayList.clear();
                            }
                            for(int i=0;i<userFollowArrayListTemp.size();i++){
                                if(i < USER_FOLLOW_SINGLE_LINE_MAX){
                                    userFollowArrayList.add(userFollowArrayListTemp.get(i));
                                }
                            }
                        }
                    }

                    // The compact grid gets the possibly truncated broadcast list. The full grid
                    // is reloaded from preferences instead of the broadcast, so it shows whatever
                    // has been stored there.
                    mainFragmentMainHomePageMainFollowAdapter.setUserFollowArrayList(userFollowArrayList);
                    mainFragmentMainHomePageMainFollowAdapter.notifyDataSetChanged();
                    mainFragmentMainHomePageMainFollowAllAdapter.setUserFollowArrayList(UserFollowParamSharedPreference.getInstance().getUserFollow(context));
                    mainFragmentMainHomePageMainFollowAllAdapter.notifyDataSetChanged();
                }else{
                    Logger.LOG(TAG, ">>>>++++++++userFollowArrayList ==null>>>>");
                }


            }else if(intent.getAction().equals("dismiss_home_page_main_edit_dialog_visibility")){
                Logger.LOG(TAG, ">>>>++++++++FragmentMainReceiver 隐藏首页投稿对话框>>>>");
                // Closes the dialog made in onCreateView.
                mainFragmentMainHomePageMainEditDialog.dismiss();

            }

        }
    }
}
