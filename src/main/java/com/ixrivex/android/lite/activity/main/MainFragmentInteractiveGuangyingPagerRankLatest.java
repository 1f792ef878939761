/*
 * Loads one star's latest daily light-wall ranking and shows it in a pull-to-refresh list.
 * onViewCreated reads the star id from the arguments, wires the list, adapter and listeners, and
 * starts a first load. A tap on the error view retries in init mode, and a pull-down reloads in
 * pull-down mode. Each load runs InitStarInteractiveListDataTask, whose response callback turns
 * either the result or the exception code into one message for the handler. doHandlerStuff then
 * refills the shared display list and the adapter, or shows the error view or a toast, and swaps
 * the spinning refresh image for the list.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarLightWallRankLatestListRequest;
import com.ixrivex.android.apis.StarLightWallRankLatestListResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.StarLightWallRankItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Shows one star's latest daily light-wall rank list. A worker thread fetches the data and builds
 * the temp lists, then posts them in a message; every view change happens in doHandlerStuff.
 */
public class MainFragmentInteractiveGuangyingPagerRankLatest extends Fragment {

    private final static String TAG = "MainFragmentInteractiveGuangyingPagerRankLatest";
    /**
     * Application context, set in onViewCreated; the worker thread, the handler and the listeners
     * all read it, so nothing may use it before that method runs.
     */
    private Context context;

    /**
     * Screen density and size, read from the activity's default display in onViewCreated.
     */
    private float density;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Load modes handed to the worker thread: 10 for the first load or a retry tap, 11 for a
     * pull-down. The callbacks compare against exactly these two values to pick a message; any
     * other mode only logs.
     */
    private static final int MODE_INIT_REFRESH = 10;
    private static final int MODE_PULL_DOWN_REFRESH = MODE_INIT_REFRESH + 1;

    /**
     * Message code for a failed request reported as not logged in; doHandlerStuff answers it by
     * opening MainWelActivity.
     */
    private static final int USER_UN_LOGIN = 14;

    /**
     * Handler message codes, several derived from one another: INIT_NO_RESULT 1007 gives
     * INIT_INTERACTIVE_DATA_DONE 1008, then ON_REFRESH_NETWORK_ERROR 1047 and
     * PULL_TO_REFRESH_NO_RESULT 1077. They are all case labels of one switch, so they must stay
     * distinct, and changing a base value shifts every code built on it.
     */
    private static final int INIT_NO_RESULT = 1007;
    private static final int INIT_INTERACTIVE_DATA_DONE = INIT_NO_RESULT + 1;
    private static final int ON_REFRESH_NETWORK_ERROR = INIT_INTERACTIVE_DATA_DONE + 39;
    private static final int PULL_TO_REFRESH_NO_RESULT = ON_REFRESH_NETWORK_ERROR + 30;
    private static final int LOAD_MORE_INTERACTIVE_DATA_DONE = 1046;
    private static final int INIT_NETWORK_ERROR = 1014;

    /**
     * Chained from INIT_NETWORK_ERROR 1014: 1068, 1069, 1078, 1087 and then INIT_TIMEOUT_ERROR
     * 1089, none of which clash with the codes above.
     */
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = INIT_NETWORK_ERROR + 54;
    private static final int LOAD_MORE_TIMEOUT_ERROR = PULL_TO_REFRESH_TIMEOUT_ERROR + 1;
    private static final int LOAD_MORE_NO_RESULT = LOAD_MORE_TIMEOUT_ERROR + 9;
    private static final int LOAD_MORE_NETWORK_ERROR = LOAD_MORE_NO_RESULT + 9;
    private static final int INIT_TIMEOUT_ERROR = LOAD_MORE_NETWORK_ERROR + 2;

    /**
     * Public so that other code can post a toast through this fragment's handler; doHandlerStuff
     * reads the text from the message data under the key "msg_data".
     */
    public static final int TOAST_MESSAGE = 1881;
    /**
     * Shared request helper obtained in onViewCreated and used by the worker thread to send the
     * rank request.
     */
    private RestHttpUtil restHttpUtil;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private MainFragmentInteractiveGuangyingPagerRankLatestItemAdapter mainFragmentInteractiveAdapter;
    /**
     * The one list instance given to the adapter at construction; handler cases clear it and
     * refill it in place rather than replacing it.
     */
    private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallRankItem>();
    /**
     * Raw rank items in server order, as the callback built them for the last response shown.
     */
    private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();
    /**
     * Row-type placeholders built by the callback and later copied into the displayed list.
     */
    private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListResultTemp = new ArrayList<StarLightWallRankItem>();
    /**
     * Spinner shown while a load is pending. Every result case of doHandlerStuff stops its
     * animation and hides it, then shows the list.
     */
    private ImageView refreshImageView;
    /**
     * Error layout installed as the list's empty view on init failures; its inner layout retries
     * the load when tapped.
     */
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private LinearLayout errorLinearLayout;

    private ImageManager imageManager;

    /**
     * Created with the fragment, so messages the worker posts before onViewCreated finishes still
     * find this handler.
     */
    myHandler handler = new myHandler(this);

    /**
     * Passes each message it receives to doHandlerStuff of the fragment it was built with.
     */
    private static class myHandler extends WeakReferenceHandler<MainFragmentInteractiveGuangyingPagerRankLatest> {
        public myHandler(MainFragmentInteractiveGuangyingPagerRankLatest cls){
            super(cls);
        }

        @Override
        public void handleMessage(MainFragmentInteractiveGuangyingPagerRankLatest cls, Message msg) {
            cls.doHandlerStuff(msg);
        }
    };

    /**
     * Star whose ranking is requested; it is 0 when the fragment has no arguments or no "starid"
     * entry.
     */
    private int starid;

    /**
     * Runs every view change for load results and errors. Init failures show the empty error view,
     * while pull-down and load-more failures only end the refresh indicator and may toast, so the
     * rows already shown stay.
     */
    @SuppressWarnings("unchecked")
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {

            case USER_UN_LOGIN:
                Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
                Intent mainIntent = new Intent();
                mainIntent.setClass(context, MainWelActivity.class);
                // A new-task flag is required because context is the application context, not an
                // activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
                mainIntent.putExtras(bundle);
                context.startActivity(mainIntent);
                break;
            // Pull-down timeout: the current rows are kept, and the refresh indicator stops before
            // the toast is shown.
            case PULL_TO_REFRESH_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;
            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
                break;
            // Pull-down with no usable data: only the indicator stops, and the previous rows stay
            // on screen.
            case PULL_TO_REFRESH_NO_RESULT:
                Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            case INIT_INTERACTIVE_DATA_DONE:
                Logger.LOG(TAG, ">>>>++++++加载互动数据完成>>>>");
                // Pull-down success also arrives here, because the success path does not branch on
                // mode. The lists the worker built for this response.
                starInteractiveListItemArrayListResultTemp = (ArrayList<StarLightWallRankItem>) ((Object[]) msg.obj)[0];
                starInteractiveListItemArrayListTemp = (ArrayList<StarLightWallRankItem>) ((Object[]) msg.obj)[1];
                // The display list is emptied and then refilled from the posted row list, so the
                // adapter's reference stays the same object.
                if (starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0) {
                    starInteractiveListItemArrayList.clear();
                }
                // Copies the row entries one by one. For example, a 6-item response gives 5 rows
                // here: the two header types followed by three type-2 rows.
                for (int i = 0; i < starInteractiveListItemArrayListResultTemp.size(); i++) {
                    starInteractiveListItemArrayList.add(starInteractiveListItemArrayListResultTemp.get(i));
                }

                // The adapter gets both lists: the row list, which drives the row count, and the
                // raw items in server order.
                mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayListTemp(starInteractiveListItemArrayListTemp);
                mainFragmentInteractiveAdapter.notifyDataSetChanged();
                // Returns the list to its top after each full reload.
                listView.setSelection(0);

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            // Unlike the init case, this case reads the two temp fields rather than msg.obj, so
            // those fields must already hold the lists to show when it is posted.
            case LOAD_MORE_INTERACTIVE_DATA_DONE:
                Logger.LOG(TAG, ">>>>加载更多互动数据>>>>");
                if (starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0) {
                    starInteractiveListItemArrayList.clear();
                }


                for (int i = 0; i < starInteractiveListItemArrayListResultTemp.size(); i++) {
                    starInteractiveListItemArrayList.add(starInteractiveListItemArrayListResultTemp.get(i));
                }
                mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayListTemp(starInteractiveListItemArrayListTemp);
                mainFragmentInteractiveAdapter.notifyDataSetChanged();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            // Init network failure: the error view shows the network-error image and text, and
            // pull-down is reset to start-only so the user can still pull to retry.
            case INIT_NETWORK_ERROR:
                Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Installs the error view as the list's empty view; it appears only when the
                // adapter has no rows.
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                mainFragmentInteractiveAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // A timeout after rows already exist only toasts, leaving the list as it is; with no
            // rows it shows the tap-to-retry error view.
            case INIT_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>初始化时，请求超时>>>>");

                if (starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0) {
                    UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshListView.setEmptyView(emptyView);
                    imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                    emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
                    mainFragmentInteractiveAdapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();

                    refreshImageView.clearAnimation();
                    refreshImageView.setVisibility(View.INVISIBLE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                }
                break;
            case LOAD_MORE_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;
            // Clears the display list before showing the data-error view, so the empty view
            // appears even if an earlier load had filled the list.
            case INIT_NO_RESULT:
                Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
                if (starInteractiveListItemArrayList != null) {
                    starInteractiveListItemArrayList.clear();
                }
                mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
                mainFragmentInteractiveAdapter.notifyDataSetChanged();

                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_init_guangying_rank_data_error_msg));
                mainFragmentInteractiveAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // Load-more results only end the indicator, plus a toast on network error; the rows
            // are not touched.
            case LOAD_MORE_NO_RESULT:
                Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
                break;
            // Shows the text sent under "msg_data"; a missing key gives a null string to the toast
            // helper.
            case TOAST_MESSAGE:
                String msg_data = msg.getData().getString("msg_data");
                UIHelper.ToastMessage(context, msg_data);
                break;
            default:
                break;
        }
    }

    /**
     * Factory that attaches the arguments bundle; callers put the star id under the int key
     * "starid", which onViewCreated reads.
     */
    public static MainFragmentInteractiveGuangyingPagerRankLatest newInstance(Bundle b) {
        MainFragmentInteractiveGuangyingPagerRankLatest fragment = new MainFragmentInteractiveGuangyingPagerRankLatest();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the platform needs to recreate the fragment; arguments
     * go through newInstance instead.
     */
    public MainFragmentInteractiveGuangyingPagerRankLatest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_latest_pager_item, container, false);
    }

    /**
     * All setup happens here, not in onCreate, because it needs the inflated view. Order matters:
     * views and the adapter are wired before the first load is started at the end, since the
     * handler cases touch them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context is kept rather than the activity, and every later use goes
        // through this field.
        context = getActivity().getApplicationContext();
        restHttpUtil = RestHttpUtil.getInstance(context);

        // Density comes from the metrics, while width and height come from the display's getWidth
        // and getHeight.
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();


        imageManager = IdolApplication.getImageLoader();

        // Without arguments only a log line is written, and starid keeps its default of 0 for the
        // request.
        if (getArguments() != null) {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
            starid = getArguments().getInt("starid");
        } else {
            Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
        }

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        // The linear interpolator keeps the refresh animation at a steady rate, with no easing at
        // the start or end of each cycle.
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        refreshImageView.startAnimation(loadAnimation);

        // Hidden until the first result arrives, so only the spinner is visible while loading.
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);


        // Inflated without a parent; setEmptyView in the error cases places it.
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        emptyTextView = ((TextView) emptyView.findViewById(R.id.tv_error_tip));
        emptyImageView = ((ImageView) emptyView.findViewById(R.id.imgv_error_tip));
        errorLinearLayout = ((LinearLayout) emptyView.findViewById(R.id.ll_error));
        // Retry from the error view: the spinner returns and the list is hidden, then either a
        // fresh init-mode load starts or, when offline, the init network-error case runs again.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                loadAnimation.setInterpolator(lin);
                refreshImageView.startAnimation(loadAnimation);
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);

                // 检查网络情况
                if (IdolUtil.checkNet(context)) {
                    // The response brings its own temp lists; these are emptied meanwhile.
                    starInteractiveListItemArrayListTemp.clear();
                    starInteractiveListItemArrayListResultTemp.clear();
                    startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
                } else {
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            }
        });

        // Rows are drawn without dividers, with a transparent cache color hint and a transparent
        // selector.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));


        // The adapter and the INIT_INTERACTIVE_DATA_DONE case share this list object, so
        // notifyDataSetChanged sees refills made in place.
        mainFragmentInteractiveAdapter = new MainFragmentInteractiveGuangyingPagerRankLatestItemAdapter(context, starInteractiveListItemArrayList);
        listView.setAdapter(mainFragmentInteractiveAdapter);

        // Marks the adapter busy while the user drags or flings. On idle it clears the flag and
        // calls notifyDataSetChanged, so visible rows rebind with busy set to false.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // OnScrollListener.SCROLL_STATE_IDLE：滚动停止。
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mainFragmentInteractiveAdapter.setBusy(false);
                        mainFragmentInteractiveAdapter.notifyDataSetChanged();
                        break;
                    // OnScrollListener.SCROLL_STATE_TOUCH_SCROLL，手指在上面触摸滑动的时候。
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainFragmentInteractiveAdapter.setBusy(true);
                        break;
                    // OnScrollListener.SCROLL_STATE_FLING：用户在手指离开屏幕之前，由于用力的甩了一下，
                    // 那么屏幕会依靠惯性继续滑动。
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mainFragmentInteractiveAdapter.setBusy(true);
                        break;
                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // Only pull-down from the top is enabled; the error cases set this mode again.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The second-generation listener reports both directions, but with this mode only the
        // pull-down callback starts work.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

                // 检查网络情况
                if (IdolUtil.checkNet(context)) {
                    // Like the retry tap, but the raw list is replaced because the adapter still
                    // reads the old one, and in pull-down mode, so failures keep the
                    // current rows and show toasts instead of the error screen.
                    starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();
                    starInteractiveListItemArrayListResultTemp.clear();
                    startInitStarInteractiveListDataTask(MODE_PULL_DOWN_REFRESH);
                } else {
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            }

            // Only logs; no load-more request is sent from here.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            }

        });

        // Only logs when the last row becomes visible.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
            }
        });


        // Pull state changes are received and ignored.
        pullToRefreshListView.setOnPullEventListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {

            }
        });

        // The first load clears the temp lists, which may still hold a response from an earlier
        // view of this fragment.
        if (IdolUtil.checkNet(context)) {
            starInteractiveListItemArrayListTemp.clear();
            starInteractiveListItemArrayListResultTemp.clear();
            startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
        } else {
            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
        }
    }


    /**
     * Only the superclass behavior runs; the worker thread and its pending messages are not
     * cancelled here.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Each call starts a new thread that builds its own temp lists and posts them in one message
     * to the handler.
     */
    public void startInitStarInteractiveListDataTask(int mode) {
        Logger.LOG(TAG, ">>>>startInitStarInteractiveListDataTask>>>>>>>>>>>>>");
        // The mode is stored in the thread, so each request's callback maps its result to the
        // message set for the mode it was started with.
        InitStarInteractiveListDataTask initStarInteractiveListDataTask = new InitStarInteractiveListDataTask(mode);
        initStarInteractiveListDataTask.start();
    }

    /**
     * Inner class, so it reads the fragment's context, starid, restHttpUtil and handler directly;
     * starid is read when run builds the request.
     */
    class InitStarInteractiveListDataTask extends Thread {
        private int mode;

        public InitStarInteractiveListDataTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            super.run();
            // Channel, IMEI and MAC are read on this worker thread and passed to the request
            // builder along with starid.
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // Asks for the daily ranking.
            String type = "day";

            StarLightWallRankLatestListRequest starLightWallRankLatestListRequest = new StarLightWallRankLatestListRequest.Builder(channelId, imei, mac, starid, type).create();
            // Every outcome of the callbacks below ends in at most one handler message, or in a
            // log line alone for an unknown mode.
            restHttpUtil.request(starLightWallRankLatestListRequest, new ResponseListener<StarLightWallRankLatestListResponse>() {
                @Override
                public void onComplete(StarLightWallRankLatestListResponse response) {
                    // A null response is treated the same as a short list.
                    if (response != null) {
                        Logger.LOG(TAG, ">>>>>>StarLightWallRankLatestListResponse != null");

                        StarLightWallRankItem[] starlightWallRankList = response.list;
                        // Fewer than four items count as no result. For example, 3 items in init
                        // mode post INIT_NO_RESULT, and 4 items build the list with a single
                        // type-2 row.
                        if (starlightWallRankList == null || starlightWallRankList.length <= 3) {
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            // Returning here means no data message is posted for this response.
                            return;
                        }
                        // Built apart from the fields, which a load started meanwhile would fill
                        // too; doHandlerStuff puts them in place.
                        ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListResultTemp = new ArrayList<StarLightWallRankItem>();
                        ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();
                        // Every list starts with two placeholder rows, of type 0 and type 1, ahead
                        // of the per-item rows.
                        StarLightWallRankItem starInteractiveListItem1 = new StarLightWallRankItem();
                        starInteractiveListItem1.setItemType(0);
                        starInteractiveListItemArrayListResultTemp.add(starInteractiveListItem1);

                        StarLightWallRankItem starInteractiveListItem2 = new StarLightWallRankItem();
                        starInteractiveListItem2.setItemType(1);
                        starInteractiveListItemArrayListResultTemp.add(starInteractiveListItem2);


                        ArrayList<StarLightWallRankItem> topThreeStarLightWallItems = new ArrayList<StarLightWallRankItem>();
                        // Each item goes into the raw list, but a type-2 row is added only for
                        // index 3 onward. For example, 5 items give 5 raw entries and 2 + 2 = 4
                        // row entries.
                        for (int i = 0; i < starlightWallRankList.length; i++) {
                            topThreeStarLightWallItems.add(starlightWallRankList[i]);
                            starInteractiveListItemArrayListTemp.add(starlightWallRankList[i]);
                            if (i > 2) {
                                StarLightWallRankItem starInteractiveListItem3 = new StarLightWallRankItem();
                                starInteractiveListItem3.setItemType(2);
                                starInteractiveListItemArrayListResultTemp.add(starInteractiveListItem3);
                            }
                        }

                        // Logs the fields of every item; it changes neither list.
                        for (int i = 0; i < starlightWallRankList.length; i++) {
                            StarLightWallRankItem starLightRankListItem = starlightWallRankList[i];
                            String _id = starLightRankListItem.get_id();
                            String nickName = starLightRankListItem.getNickname();
                            ImgItem imgItem = starLightRankListItem.getImage();
                            int care_num = starLightRankListItem.getCare_num();
                            int fans_num = starLightRankListItem.getFans_num();
                            int bezan_num = starLightRankListItem.getBezan_num();

                            Logger.LOG(TAG, ">>>>_id ==" + _id);
                            Logger.LOG(TAG, ">>>>nickName ==" + nickName);
                            Logger.LOG(TAG, ">>>>imgItem ==" + imgItem);
                            Logger.LOG(TAG, ">>>>care_num ==" + care_num);
                            Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
                            Logger.LOG(TAG, ">>>>bezan_num ==" + bezan_num);
                        }

                        // Both lists travel in one message, as the row list at index 0 and the raw
                        // list at index 1, which is the order the INIT_INTERACTIVE_DATA_DONE case
                        // casts them in.
                        handler.obtainMessage(INIT_INTERACTIVE_DATA_DONE, new Object[]{starInteractiveListItemArrayListResultTemp, starInteractiveListItemArrayListTemp}).sendToTarget();
                    } else {
                        if (mode == MODE_INIT_REFRESH) {
                            handler.sendEmptyMessage(INIT_NO_RESULT);
                        } else if (mode == MODE_PULL_DOWN_REFRESH) {
                            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                        } else {
                            Logger.LOG(TAG, ">>>>mode error>>>>");
                        }
                    }
                }

                @Override
                public void onRestException(RestException e) {
                    // Maps the exception code to a message by mode: 10096, logged as a server
                    // error, gives the no-result messages; 10094, 10097 and any unlisted code give
                    // the network-error messages; 10098 and 10099, logged as timeouts, give the
                    // timeout messages.
                    int exceptionCode = e.getCode();

                    switch (exceptionCode) {
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                        // Not logged in: the same message is sent whatever the mode.
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        // Unlisted codes take the network-error path, so init shows the error view
                        // and pull-down shows a toast.
                        default:
                            if (mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                            } else if (mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                            break;
                    }
                }
            });
        }
    }
}
