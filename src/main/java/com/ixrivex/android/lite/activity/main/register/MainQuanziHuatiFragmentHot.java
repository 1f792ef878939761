/*
 * Shows one circle's hot topic list as a pull-to-refresh list, fed by a local cache and by paged
 * server requests. onViewCreated wires the views and the broadcast receiver, then either shows
 * cached rows at once and starts a refresh, or starts a first-page request. InitQuanziDataListTask
 * and LoadMoreQuanziDataListTask run each request on a new thread. They write the shared fields
 * page, loadFinish, allcount, sysTime and the temp row list, then post a result code to the
 * handler. doHandlerStuff copies the temp list into the list the adapter shows and sets the list
 * mode, empty view and spinner, while MainQuanziHuatiReceiver edits the shown list in place for
 * publish, delete and refresh broadcasts.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.v2.QuanziEditTopicContentPublishResponse;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListResponse;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.QuanziHuatiMessageListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentMainQuanziTopicPublish;
import com.ixrivex.android.lite.activity.maintab.fragment.BaseFragment;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Expects a "quanziNew" parcelable in its arguments; without it title, qzid and quanziNew stay
 * null and every request, cache key and publish screen below gets null for them.
 */
public class MainQuanziHuatiFragmentHot extends BaseFragment {

    private static final String TAG = "MainQuanziHuatiFragmentHot";
    /**
     * 管理上下文环境
     */
    private Context context = null;
    /**
     * 管理布局元素的宽和高
     */
    private float density;
    /**
     * Screen size in pixels, read once in onViewCreated and, with density, handed to the adapter
     * constructor.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * 管理http请求
     */
    private RestHttpUtil restHttpUtil;
    /**
     * 管理图片加载
     */
    private ImageManager imageManager = null;
    /**
     * 当前刷新模式
     */
    private int currentMode = MODE_INIT_REFRESH;
    /**
     * 当前页码,默认从1开始
     */
    private int page = 1;
    /**
     * Set true by a load-more page shorter than defaultPagesize and set back to false by every
     * non-empty first page and by the error-view retry; it is read only when
     * INIT_QUANZI_HUATI_DATA_DONE picks the list mode.
     */
    private boolean loadFinish;
    /**
     * pull refresh view
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RelativeLayout pullRefreshListRelativeLayout;
    private MainQuanziHuatiFragmentHotAdapter mainQuanziHuatiAdapter;

    /**
     * 管理参数
     */
    private int defaultPagesize = 10;
    /**
     * Holds the public_time of the first row of the most recent non-empty first page.
     */
    private String offset;
    private String title;
    private String qzid;
    /**
     * Sort key sent with every request and used, together with qzid, as the key of every cache
     * read and write, so each circle and order pair has its own cached list.
     */
    private String order = "recom_time";
    /**
     * allcount and sysTime are written by the init task from the server response and handed to the
     * adapter by the handler after each load.
     */
    private int allcount;
    private QuanziNew quanziNew;
    private String sysTime;
    /**
     * The list the adapter shows. It is the same object given to the adapter, and it is cleared
     * and refilled rather than replaced, so the receiver can edit it in place between loads and
     * the adapter sees those edits.
     */
    private ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
    /**
     * Working copy filled by the tasks: the init task rebuilds it from the first page, load-more
     * appends to it, and the handler copies it whole into the shown list. It holds the same row
     * objects as the shown list, so an edit to a row object shows in both.
     */
    private ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayList = new ArrayList<QuanziHuatiMessage>();
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private LinearLayout errorLinearLayout;

    /**
     * Load modes of the init task; the mode decides whether its failures are reported as
     * first-load errors or as pull-down errors.
     */
    private static final int MODE_INIT_REFRESH = 10;
    private static final int MODE_PULL_DOWN_REFRESH = 11;

    /**
     * Result codes posted as Message.what and dispatched in doHandlerStuff; all twelve values,
     * USER_UN_LOGIN included, differ from each other, which the switch there needs.
     */
    private static final int INIT_NETWORK_ERROR = 1014;
    private static final int INIT_NO_RESULT = 1077;
    private static final int INIT_QUANZI_HUATI_DATA_DONE = 17041;
    private static final int INIT_TIMEOUT_ERROR = 1089;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;
    private static final int LOAD_MORE_NO_RESULT = 1008;
    private static final int LOAD_MORE_QUANZI_HUATI_DATA_DONE = 17047;
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, both on the application
     * context.
     */
    private MainQuanziHuatiReceiver mainQuanziHuatiReceiver;
    private RelativeLayout rootViewRelativeLayout;
    private RelativeLayout actionbarBgRelativeLayout;
    private LinearLayout quanziListtypeLinearLayout;
    private LinearLayout transparentLinearLayout;
    private TextView currentQuanziListtypeTextView;
    private LinearLayout bottomTabLinearLayout;
    private LinearLayout tabHotLinearLayout;
    private FrameLayout tabHotOnFrameLayout;
    private FrameLayout tabHotOffFrameLayout;
    private LinearLayout tabLatestLinearLayout;
    private FrameLayout tabLatestOnFrameLayout;
    private FrameLayout tabLatestOffFrameLayout;
    private LinearLayout tabPublishLinearLayout;
    private FrameLayout tabPublishOnFrameLayout;
    private FrameLayout tabPublishOffFrameLayout;
    private RelativeLayout loadingDarkRelativeLayout;
    private ImageView refreshImageView;

    private static final int USER_UN_LOGIN = 17441;

    /**
     * The request tasks post their result codes here instead of touching views from their own
     * threads.
     */
    myHandler handler = new myHandler(this);

    /**
     * Holds the fragment through WeakReferenceHandler and forwards each message to doHandlerStuff
     * on the fragment it is handed.
     */
    private static class myHandler extends WeakReferenceHandler<MainQuanziHuatiFragmentHot> {

        public myHandler(MainQuanziHuatiFragmentHot reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainQuanziHuatiFragmentHot reference, Message msg) {
            reference.doHandlerStuff(msg);
        }
    }

    /**
     * Turns a result code into view changes. First-load outcomes decide the whole screen: data
     * replaces the rows, errors show the empty view with an image and text. Pull-down and
     * load-more failures keep the rows, close the refresh and show a toast for network or timeout
     * errors. Every branch except USER_UN_LOGIN calls onRefreshComplete so the pull header or
     * footer closes.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case INIT_QUANZI_HUATI_DATA_DONE:
                Logger.LOG(TAG, ">>>>++++++初始化圈子话题数据完成>>>>");
                // loadFinish is reset when every first page arrives, so after a first-page load
                // this normally picks BOTH and turns pull-up paging on.
                if (loadFinish) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                //添加一个占位item到列表的首条
                QuanziHuatiMessage quanziHuatiMessage = new QuanziHuatiMessage();
                quanziHuatiMessage.setItemType(0);
                quanziHuatiMessageTempArrayList.add(0, quanziHuatiMessage);
                // Cleared and refilled in place because the adapter and the receiver hold this
                // same list object.
                if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
                    quanziHuatiMessageArrayList.clear();
                }
                for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
                    quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
                }
                // sysTime and allcount are the values the init task just read from the response.
                mainQuanziHuatiAdapter.setSysTime(sysTime);
                mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);
                mainQuanziHuatiAdapter.setQuanziNew(quanziNew);
                mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
                mainQuanziHuatiAdapter.notifyDataSetChanged();

                // Stops the spinner started in onViewCreated or by the retry click and reveals the
                // list that was hidden while loading.
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            case INIT_NETWORK_ERROR:
                Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
                // Pull-up is turned off so only pull-down stays. The empty view is shown only
                // while the adapter has no rows, and tapping its error area retries the first
                // page.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                mainQuanziHuatiAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            case INIT_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
                // Same screen as the network error branch; only the text differs.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
                mainQuanziHuatiAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // A pull-down timeout keeps the rows already shown; only the header closes and a toast
            // appears.
            case PULL_TO_REFRESH_TIMEOUT_ERROR:

                Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(
                        R.string.idol_on_network_timeout_error_retry_later));
                break;
            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(
                        R.string.idol_on_refresh_network_error));
                break;

            case LOAD_MORE_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(
                        R.string.idol_on_network_timeout_error_retry_later));
                break;
            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(
                        R.string.idol_load_more_network_error));
                break;
            // Also reached for an empty or null first page and for server or unknown request
            // errors during a first load; this branch uses its own image, while the network and
            // timeout branches share one.
            case INIT_NO_RESULT:
                Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
                mainQuanziHuatiAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // On pull-down, the temp list and the displayed list are both unchanged.
            case PULL_TO_REFRESH_NO_RESULT:
                Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            // Also sent for a null response and for code 10096 during load-more; page is not
            // advanced on this path, so the next pull-up asks for the same page again.
            case LOAD_MORE_NO_RESULT:
                Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            // The load-more task has already appended the new rows to the temp list, which still
            // begins with the header and blank rows, so copying it whole shows old and new rows in
            // order. quanziNew and the list mode are left as they were.
            case LOAD_MORE_QUANZI_HUATI_DATA_DONE:
                Logger.LOG(TAG, ">>>>++++++加载更多圈子话题数据完成>>>>");
                Logger.LOG(TAG, ">>>>++++++loadFinish ==" + loadFinish);
                if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
                    quanziHuatiMessageArrayList.clear();
                }
                for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
                    quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
                }
                mainQuanziHuatiAdapter.setSysTime(sysTime);
                mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);
                mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
                mainQuanziHuatiAdapter.notifyDataSetChanged();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            // Reached from either task on code 10115. The new-task flag is needed because context
            // is the application context, and starting an activity from a non-activity context
            // requires it.
            case USER_UN_LOGIN:
                Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
                Intent intent = new Intent();
                intent.setClass(context, MainWelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Built without arguments, so quanziNew, qzid and title stay null in onViewCreated.
     */
    public static MainQuanziHuatiFragmentHot newInstance() {
        return new MainQuanziHuatiFragmentHot();
    }

    /**
     * The bundle is expected to carry "quanziNew", which onViewCreated reads back from the
     * arguments.
     */
    public static MainQuanziHuatiFragmentHot newInstance(Bundle bundle) {
        MainQuanziHuatiFragmentHot fragment = new MainQuanziHuatiFragmentHot();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.idol_quanzi_huati_mainlist_fragment_hot, container, false);
    }

    /**
     * Views, the empty view and the adapter are all set up before any request or cache read,
     * because the handler, the receiver and the cache path below use them directly. Every network
     * start first checks IdolUtil.checkNet and, when it fails, posts the matching network error
     * code instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.LOG(TAG, ">>>>++++++onViewCreated>>>>");
        // The application context outlives the activity; the receiver is registered and
        // unregistered on it, and activity starts from it need FLAG_ACTIVITY_NEW_TASK.
        context = getActivity().getApplicationContext();
        restHttpUtil = RestHttpUtil.getInstance(context);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // Pixel width and height of the default display, passed to the adapter.
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        imageManager = IdolApplication.getImageLoader();

        rootViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        actionbarBgRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_actionbar_bg);
        quanziListtypeLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_quanzi_list_type);
        currentQuanziListtypeTextView = (TextView) view
                .findViewById(R.id.tv_current_quanzi_list_type);
        bottomTabLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_tab_bottom);
        tabHotLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_tab_hot);
        tabHotOnFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_hot_on);
        tabHotOffFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_hot_off);
        tabLatestLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_tab_latest);
        tabLatestOnFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_latest_on);
        tabLatestOffFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_latest_off);
        tabPublishLinearLayout = (LinearLayout) view
                .findViewById(R.id.ll_tab_publish);
        tabPublishOnFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_publish_on);
        tabPublishOffFrameLayout = (FrameLayout) view
                .findViewById(R.id.fl_tab_publish_off);

        pullRefreshListRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_pull_refresh_list);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        loadingDarkRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.rl_loading_dark);
        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);

        // The spinner turns and the list stays hidden until a handler branch for a first-load
        // result clears them.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        refreshImageView.startAnimation(animation);

        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);


        // With no arguments, or no quanziNew in them, title, qzid and quanziNew stay null and are
        // used as they are below.
        if (getArguments() != null) {
            Logger.LOG(TAG, ">>>>>++++++getArguments != null>>>>>>");
            quanziNew = getArguments().getParcelable("quanziNew");
            Logger.LOG(TAG, ">>>>>++++++quanziNew ==" + quanziNew);
            if (quanziNew != null) {
                Logger.LOG(TAG, ">>>>>++++++quanziNew != null>>>>>>");
                title = quanziNew.getTitle();
                qzid = quanziNew.get_id();
                Logger.LOG(TAG, ">>>>>++++++qzid ==" + qzid);
            } else {
                Logger.LOG(TAG, ">>>>>++++++quanziNew == null>>>>>>");
            }

        } else {
            Logger.LOG(TAG, ">>>>>++++++getArguments == null>>>>>>");
        }

        // Inflated once with no parent; it is handed to the list only when a first load fails, and
        // its error area is the retry target below.
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

        // Listens for local publish, publish success, publish failure, delete, and the hot-tab
        // refresh that tabHotLinearLayout sends below.
        IntentFilter mainQuanziHuatiIntentFilter = new IntentFilter();
        mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish");
        mainQuanziHuatiIntentFilter.addAction("user_publish_topic_finish_real");
        mainQuanziHuatiIntentFilter.addAction("user_publish_topic_fail_real");
        mainQuanziHuatiIntentFilter.addAction("delete_quanzi_huati_detail_done");
        mainQuanziHuatiIntentFilter.addAction("quanzi_huati_new_fragment_hot_refresh");
        mainQuanziHuatiReceiver = new MainQuanziHuatiReceiver();
        // From API 33 the not-exported flag keeps broadcasts from other apps out; on older
        // versions only senders holding APP_BROADCAST_PERMISSION reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mainQuanziHuatiReceiver, mainQuanziHuatiIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mainQuanziHuatiReceiver, mainQuanziHuatiIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
        }

        quanziListtypeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++quanziListtypeLinearLayout onClick>>>>>>");


            }
        });

        transparentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>>");


            }
        });

        // The hot tab does not refresh directly; its broadcast comes back to this fragment's
        // receiver, which starts a pull-down refresh when the network is up.
        tabHotLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++tabHotLinearLayout onClick>>>>>>");
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("quanzi_huati_new_fragment_hot_refresh");
                context.sendBroadcast(intentBroadcast);
            }
        });

        // Asks, by broadcast, for another fragment, passing quanziNew and the value 1004 under
        // "fragment"; this fragment does not listen for that action.
        tabLatestLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++tabLatestLinearLayout onClick>>>>>>");
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("quanzi_huati_new_change_fragment");
                Bundle bundle = new Bundle();
                bundle.putParcelable("quanziNew", quanziNew);
                bundle.putInt("fragment", 1004);
                intentBroadcast.putExtras(bundle);
                context.sendBroadcast(intentBroadcast);
            }
        });

        // Opens the publish screen with this circle's title, qzid and quanziNew; the finished
        // publish comes back as the broadcasts handled by MainQuanziHuatiReceiver.
        tabPublishLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++tabPublishLinearLayout onClick>>>>>>");
                Intent intent = new Intent();
                intent.setClass(context, MainFragmentMainQuanziTopicPublish.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("qzid", qzid);
                bundle.putParcelable("quanziNew", quanziNew);
                bundle.putInt("from", MainFragmentMainQuanziTopicPublish.FROM_QUANZI_HUATI_GUIDE);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Retries the first load from a clean state: spinner on, list hidden, temp list cleared,
        // page 1, loadFinish false and init mode, so rows from before the failure are not kept.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                refreshImageView.startAnimation(animation);
                refreshImageView.setVisibility(View.VISIBLE);

                pullToRefreshListView.setVisibility(View.INVISIBLE);
                if (IdolUtil.checkNet(context)) {
                    if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
                        quanziHuatiMessageTempArrayList.clear();
                    }
                    page = 1;
                    loadFinish = false;
                    currentMode = MODE_INIT_REFRESH;
                    startInitQuanziDataListTask(currentMode, qzid, order);
                } else {
                    // Without network the same error screen is shown again at once, with no
                    // request.
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }


            }
        });


        // The inner ListView gets no divider and a transparent selector, so rows show no separator
        // line and no press highlight.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));


        // Built with the fields as they stand now, which may still be null or 0; the cache path or
        // the handler sets the real values on the adapter later.
        mainQuanziHuatiAdapter = new MainQuanziHuatiFragmentHotAdapter(
                context, quanziNew, allcount, quanziHuatiMessageArrayList, sysTime,
                density, deviceWidth, deviceHeight);
        listView.setAdapter(mainQuanziHuatiAdapter);
        // The adapter is marked busy while the list flings or is dragged and freed on idle, and
        // the idle notify lets it redraw the visible rows with the busy flag off.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mainQuanziHuatiAdapter.setBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mainQuanziHuatiAdapter.setBusy(false);
                        mainQuanziHuatiAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainQuanziHuatiAdapter.setBusy(true);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });

        // Starts with pull-down only; the cache path or the first page sets BOTH to let pull-up
        // load more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                Logger.LOG(TAG, ">>>>++++++onPullDownToRefresh>>>>");

                // Pull-down restarts from page 1 in MODE_PULL_DOWN_REFRESH, so the task keeps the
                // pending local rows before adding the server page. page and loadFinish are reset
                // when that page arrives.
                if (IdolUtil.checkNet(context)) {
                    currentMode = MODE_PULL_DOWN_REFRESH;
                    startInitQuanziDataListTask(currentMode, qzid, order);
                } else {
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");
                if (IdolUtil.checkNet(context)) {
                    // LoadMoreQuanziDataListTask does not read the mode it is given. page is
                    // advanced inside the task when the page arrives.
                    startLoadMoreQuanziDataListTask(MODE_PULL_DOWN_REFRESH, qzid, order);
                } else {
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }

            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Logger.LOG(TAG, ">>>>++++++onLastItemVisible>>>>");
            }
        });

        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                Logger.LOG(TAG, ">>>>++++++onPullEvent>>>>");
            }
        });

        // These locals shadow the fields of the same names. The cached allcount, sysTime and rows
        // reach only the adapter and the displayed list. The fields
        // allcount, sysTime and quanziHuatiMessageTempArrayList keep their current values.
        int allcount = QuanziHuatiMessageListParamSharedPreference.getInstance().getAllcount(context, qzid, order);
        String sysTime = QuanziHuatiMessageListParamSharedPreference.getInstance().getSystemTime(context, qzid, order);
        ArrayList<QuanziHuatiMessage> quanziHuatiMessageTempArrayList = QuanziHuatiMessageListParamSharedPreference.getInstance().getQuanziHuatiMessageItemArrayList(context, qzid, order);
        Logger.LOG(TAG, ">>>>>>>===allcount ==" + allcount);
        Logger.LOG(TAG, ">>>>>>>===sysTime ==" + sysTime);
        // True only when the cache for this qzid and order holds at least one row.
        boolean cacheDataFinish = false;
        if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
            Logger.LOG(TAG, ">>>>>>>===quanziHuatiMessageTempArrayList ==" + quanziHuatiMessageTempArrayList);
            cacheDataFinish = true;
        } else {
            Logger.LOG(TAG, ">>>>++++++quanziHuatiMessageTempArrayList == null>>>>>");
        }

        // Cached rows are shown at once with paging on. When the network is up, paging is switched
        // back off and a refresh starts 100 ms later from the top; without network the cached rows
        // stay with pull-up enabled.
        if (cacheDataFinish) {
            Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

            if (quanziHuatiMessageArrayList != null && quanziHuatiMessageArrayList.size() != 0) {
                quanziHuatiMessageArrayList.clear();
            }
            //添加一个占位item到列表的首条
            QuanziHuatiMessage quanziHuatiMessage = new QuanziHuatiMessage();
            quanziHuatiMessage.setItemType(0);
            // The header row goes at index 0 of the cached list before copying, matching what
            // INIT_QUANZI_HUATI_DATA_DONE does with fresh data.
            quanziHuatiMessageTempArrayList.add(0, quanziHuatiMessage);
            for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
                quanziHuatiMessageArrayList.add(quanziHuatiMessageTempArrayList.get(i));
            }
            mainQuanziHuatiAdapter.setSysTime(sysTime);
            mainQuanziHuatiAdapter.setQuanziHuatiAllcount(allcount);
            mainQuanziHuatiAdapter.setQuanziNew(quanziNew);
            mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
            mainQuanziHuatiAdapter.notifyDataSetChanged();

            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();

            if (IdolUtil.checkNet(context)) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.setSelection(0);
                // setRefreshing is delayed by 100 ms and called with false, so the list does not
                // scroll. With mode PULL_FROM_START the refresh counts as a pull-down and is
                // handled by onPullDownToRefresh.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.setRefreshing(false);
                    }
                }, 100);
            }
        } else {
            Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
            //没有全部缓存，强制发起初始化请求
            if (IdolUtil.checkNet(context)) {
                // currentMode starts as MODE_INIT_REFRESH, so on a first creation the results come
                // back as INIT_* codes and drive the full-screen states.
                startInitQuanziDataListTask(currentMode, qzid, order);
            } else {
                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
            }
        }

    }

    /**
     * Unregisters on the same application context used to register; the catch absorbs the
     * exception unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mainQuanziHuatiReceiver != null) {
                context.unregisterReceiver(mainQuanziHuatiReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new InitQuanziDataListTask thread; the mode given here decides which
     * result codes it posts.
     */
    public void startInitQuanziDataListTask(int mode, String qzid, String order) {
        Logger.LOG(TAG, ">>>>++++++startInitQuanziDataListTask>>>>>>>>>>>>>");
        InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(mode, qzid, order);
        initQuanziDataListTask.start();
    }

    /**
     * Fetches page 1 of the circle's topics with defaultPagesize rows, assigns row types, rebuilds
     * the temp list, writes the cache and posts a result code. mode is fixed when the task is
     * built and picks between INIT_* and pull-down codes.
     */
    class InitQuanziDataListTask extends Thread {

        private int mode;
        private String qzid;
        private String order;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getQzid() {
            return qzid;
        }

        public void setQzid(String qzid) {
            this.qzid = qzid;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public InitQuanziDataListTask(int mode, String qzid, String order) {
            this.mode = mode;
            this.qzid = qzid;
            this.order = order;
        }

        @Override
        public void run() {
            super.run();


            // Channel id, IMEI and MAC are read per request and passed into the request builder.
            final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            final String imei = IdolUtil.getIMEI(context.getApplicationContext());
            final String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
            Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);
            // The page number is fixed at 1 here, whatever the page field holds.
            QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId, imei, mac, 1, defaultPagesize, qzid, order).create();
            restHttpUtil.request(quanziGetHuatiMessageListRequest, new ResponseListener<QuanziGetHuatiMessageListResponse>() {

                @Override
                public void onComplete(QuanziGetHuatiMessageListResponse response) {
                    if (response != null) {
                        Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");
                        allcount = response.allcount;
                        sysTime = response.sys_time;
                        Logger.LOG(TAG, ">>>>>>++++++allcount ==" + allcount);
                        Logger.LOG(TAG, ">>>>>>++++++sysTime ==" + sysTime);
                        QuanziHuatiMessage[] quanziHuatiMessageList = response.list;
                        if (quanziHuatiMessageList != null && quanziHuatiMessageList.length > 0) {
                            // A non-empty first page resets paging: page goes back to 1 and
                            // loadFinish is cleared, so the next pull-up requests page 2.
                            offset = quanziHuatiMessageList[0].getPublic_time();
                            page = 1;
                            loadFinish = false;

                            // This local list shadows the field of the same name and holds only
                            // the new page while it is prepared.
                            ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
                            for (int i = 0; i < quanziHuatiMessageList.length; i++) {
                                quanziHuatiMessageArrayList.add(quanziHuatiMessageList[i]);
                            }
                            boolean containViewtopData = false;
                            int viewtopDataindex = 0;
                            // Marks each istop == 1 row as type 1 and counts them. The count, not
                            // a position, is used below as the insert index of the blank row,
                            // which lines up when the server lists top rows first.
                            for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {


                                QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
                                String _id = quanziHuatiMessage.get_id();
                                String public_time = quanziHuatiMessage.getPublic_time();
                                String content = quanziHuatiMessage.getText();
                                String title = quanziHuatiMessage.getTitle();
                                String userid = quanziHuatiMessage.getUserid();
                                int commentNum = quanziHuatiMessage.getComment_num();
                                UserInfo userinfo = quanziHuatiMessage.getUserinfo();
                                ImgItemwithId[] images = quanziHuatiMessage.getImages();
                                int istop = quanziHuatiMessage.getIstop();
                                Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
                                Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
                                Logger.LOG(TAG, ">>>>>>++++++text ==" + content);
                                Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
                                Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
                                Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
                                Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
                                Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
                                Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

                                if (istop == 1) {
                                    Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
                                    quanziHuatiMessage.setItemType(1);
                                    containViewtopData = true;
                                    viewtopDataindex++;
                                } else {
                                    Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
                                }
                            }

                            Logger.LOG(TAG, ">>>>>>++++++containViewtopData==" + containViewtopData);
                            Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex==" + viewtopDataindex);
                            // Both branches insert a type 2 blank row at the count of top rows.
                            // Example: rows [top, top, plain] give count 2, so the list becomes
                            // [top, top, blank, plain]; with no top rows the blank goes to index
                            // 0.
                            if (containViewtopData) {
                                Logger.LOG(TAG, ">>>>>>++++++存在置顶数据==");
                                QuanziHuatiMessage quanziHuatiBlankMessage = new QuanziHuatiMessage();
                                quanziHuatiBlankMessage.setItemType(2);
                                quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiBlankMessage);
                            } else {
                                Logger.LOG(TAG, ">>>>>>++++++没有存在置顶数据==");
                                QuanziHuatiMessage quanziHuatiBlankMessage = new QuanziHuatiMessage();
                                quanziHuatiBlankMessage.setItemType(2);
                                quanziHuatiMessageArrayList.add(viewtopDataindex, quanziHuatiBlankMessage);
                            }


                            // Rows already typed 1 or 2 keep their type; every other row is typed
                            // by image count: none or null gives 5, one or two give 4, three or
                            // more give 3. Example: a row with 4 images becomes type 3.
                            for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {


                                QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
                                String _id = quanziHuatiMessage.get_id();
                                String public_time = quanziHuatiMessage.getPublic_time();
                                String content = quanziHuatiMessage.getText();
                                String title = quanziHuatiMessage.getTitle();
                                String userid = quanziHuatiMessage.getUserid();
                                int commentNum = quanziHuatiMessage.getComment_num();
                                UserInfo userinfo = quanziHuatiMessage.getUserinfo();
                                ImgItemwithId[] images = quanziHuatiMessage.getImages();
                                int istop = quanziHuatiMessage.getIstop();
                                Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
                                Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
                                Logger.LOG(TAG, ">>>>>>++++++text ==" + content);
                                Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
                                Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
                                Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
                                Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
                                Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
                                Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);


                                int quanziItemType = quanziHuatiMessage.getItemType();
                                Logger.LOG(TAG, ">>>>>>++++++quanziItemType ==" + quanziItemType);
                                int totalimageNum = 0;
                                if (images != null) {
                                    Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
                                    totalimageNum = images.length;
                                    Logger.LOG(TAG, ">>>>>>++++++totalimageNum ==" + totalimageNum);
                                } else {
                                    Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
                                }
                                // 1: top item, 2: blank separator
                                if (quanziItemType == 1 || quanziItemType == 2) {
                                    Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
                                } else {
                                    if (totalimageNum == 0) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(5);
                                    } else if (totalimageNum == 1 || totalimageNum == 2) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(4);
                                    } else if (totalimageNum > 2) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(3);
                                    } else {
                                        Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
                                    }
                                }


                            }


                            // The old rows are dropped only now that the first page has arrived.
                            // This branch reads the field currentMode, while the result callbacks
                            // use this task's own mode.
                            if (currentMode == MODE_PULL_DOWN_REFRESH) {
                                Logger.LOG(TAG, ">>>>>>+++++加载数据模式为下拉刷新>>>>>>");

                                // Keeps only temp rows whose id is "-14014", the id the receiver
                                // gives a row built from a local publish until
                                // user_publish_topic_finish_real replaces it, so those rows
                                // survive the refresh and come before the new page.
                                ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayListTemp = new ArrayList<QuanziHuatiMessage>();
                                if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
                                    for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
                                        QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
                                        String messageId = quanziHuatiMessage.get_id();
                                        if (messageId != null && messageId.equalsIgnoreCase("-14014")) {
                                            quanziHuatiMessageArrayListTemp.add(quanziHuatiMessage);
                                        }
                                    }
                                }

                                for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
                                    QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayListTemp.get(i);
                                    Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageArrayListTemp quanziHuatiMessage ==" + quanziHuatiMessage);
                                }


                                if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
                                    quanziHuatiMessageTempArrayList.clear();
                                }
                                for (int i = 0; i < quanziHuatiMessageArrayListTemp.size(); i++) {
                                    quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayListTemp.get(i));
                                }

                                for (int i = 0; i < quanziHuatiMessageTempArrayList.size(); i++) {
                                    QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
                                    Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessageTempArrayList quanziHuatiMessage ==" + quanziHuatiMessage);
                                }


                            } else {
                                // A first load or retry keeps no earlier rows.
                                Logger.LOG(TAG, ">>>>>>+++++加载数据模式为初始化操作>>>>>>");
                                if (quanziHuatiMessageTempArrayList != null && quanziHuatiMessageTempArrayList.size() > 0) {
                                    quanziHuatiMessageTempArrayList.clear();
                                }
                            }
                            // The prepared page goes after any rows kept above.
                            for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
                                quanziHuatiMessageTempArrayList.add(quanziHuatiMessageArrayList.get(i));
                            }

                            // The cache gets the temp list as it is now, without the type 0 header
                            // the handler adds later; the cache path in onViewCreated adds its own
                            // header when it reads the list back.
                            QuanziHuatiMessageListParamSharedPreference.getInstance().setAllcount(context, allcount, qzid, order);
                            QuanziHuatiMessageListParamSharedPreference.getInstance().setSystemTime(context, sysTime, qzid, order);
                            QuanziHuatiMessageListParamSharedPreference.getInstance().setQuanziHuatiMessageItemArrayList(context, quanziHuatiMessageTempArrayList, qzid, order);

                            // The handler copies the temp list to the screen; the fields written
                            // above must be set before this post.
                            handler.sendEmptyMessage(INIT_QUANZI_HUATI_DATA_DONE);

                        } else {
                            // For an empty list the outcome is reported by mode. The temp list is
                            // left as it was.
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                            }
                        }
                    } else {
                        // A null response is reported the same way as an empty list.
                        Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
                        switch (mode) {
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
                        }
                    }
                }

                @Override
                public void onRestException(RestException e) {
                    // Each failure code is routed by mode to the matching init or pull-down
                    // message.
                    int errorcode = e.getCode();
                    switch (errorcode) {
                        case 10094:
                            Logger.LOG(TAG, ">>>>++++++onRestException 网络不可用>>>>");

                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                            }
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>++++++onRestException 服务器错误>>>>");
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                            }
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>++++++onRestException 网络错误>>>>");
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                            }
                            break;
                        // This code goes to USER_UN_LOGIN whatever the mode.
                        case 10115:
                            Logger.LOG(TAG, ">>>>++++++onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        // Any other code is reported like an empty result.
                        default:
                            switch (mode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                            }
                            break;
                    }

                }
            });
        }

    }

    /**
     * 加载更多圈子话题数据
     */
    public void startLoadMoreQuanziDataListTask(int mode, String qzid, String order) {
        Logger.LOG(TAG, ">>>>++++++startLoadMoreQuanziDataListTask>>>>>>>>>>>>>");
        LoadMoreQuanziDataListTask loadMoreQuanziDataListTask = new LoadMoreQuanziDataListTask(mode, qzid, order);
        loadMoreQuanziDataListTask.start();
    }

    /**
     * Fetches page page + 1 with defaultPagesize rows, appends its rows to the temp list and posts
     * a LOAD_MORE_* or USER_UN_LOGIN code; new rows are typed by image count as in the init task.
     */
    class LoadMoreQuanziDataListTask extends Thread {

        private int mode;
        private String qzid;
        private String order;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getQzid() {
            return qzid;
        }

        public void setQzid(String qzid) {
            this.qzid = qzid;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public LoadMoreQuanziDataListTask(int mode, String qzid, String order) {
            this.mode = mode;
            this.qzid = qzid;
            this.order = order;
        }

        @Override
        public void run() {
            super.run();

            final String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            final String imei = IdolUtil.getIMEI(context.getApplicationContext());
            final String mac = IdolUtil.getMac(context.getApplicationContext());
            Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
            Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
            // page is advanced only when this page brings rows, so after a failure or an empty
            // page the next pull-up asks for the same page again.
            final int nextPage = page + 1;
            Logger.LOG(TAG, ">>>>>++++++page ==" + nextPage);
            QuanziGetHuatiMessageListRequest quanziGetHuatiMessageListRequest = new QuanziGetHuatiMessageListRequest.Builder(channelId, imei, mac, nextPage, defaultPagesize, qzid, order).create();
            restHttpUtil.request(quanziGetHuatiMessageListRequest, new ResponseListener<QuanziGetHuatiMessageListResponse>() {

                @Override
                public void onComplete(QuanziGetHuatiMessageListResponse response) {
                    if (response != null) {
                        Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse != null");
                        QuanziHuatiMessage[] quanziHuatiMessageList = response.list;
                        if (quanziHuatiMessageList != null && quanziHuatiMessageList.length > 0) {
                            // page advances only here, after rows have arrived.
                            page = nextPage;
                            // A short page marks the end. Example: with defaultPagesize 10, a page
                            // of 7 rows sets loadFinish; a full page of 10 leaves it false even
                            // when no rows remain.
                            if (quanziHuatiMessageList.length < defaultPagesize) {
                                loadFinish = true;
                            }

                            ArrayList<QuanziHuatiMessage> quanziHuatiMessageArrayList = new ArrayList<QuanziHuatiMessage>();
                            for (int i = 0; i < quanziHuatiMessageList.length; i++) {
                                quanziHuatiMessageArrayList.add(quanziHuatiMessageList[i]);
                                // Rows are appended to the temp list before they are typed; the
                                // same objects are added, so the types set below still reach them.
                                quanziHuatiMessageTempArrayList.add(quanziHuatiMessageList[i]);
                            }

                            for (int i = 0; i < quanziHuatiMessageList.length; i++) {
                                QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageList[i];
                                String _id = quanziHuatiMessage.get_id();
                                String public_time = quanziHuatiMessage.getPublic_time();
                                String text = quanziHuatiMessage.getText();
                                String title = quanziHuatiMessage.getTitle();
                                String userid = quanziHuatiMessage.getUserid();
                                int commentNum = quanziHuatiMessage.getComment_num();
                                UserInfo userinfo = quanziHuatiMessage.getUserinfo();
                                ImgItemwithId[] images = quanziHuatiMessage.getImages();
                                int istop = quanziHuatiMessage.getIstop();
                                Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
                                Logger.LOG(TAG, ">>>>>>++++++public_time ==" + public_time);
                                Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
                                Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
                                Logger.LOG(TAG, ">>>>>>++++++userid ==" + userid);
                                Logger.LOG(TAG, ">>>>>>++++++commentNum ==" + commentNum);
                                Logger.LOG(TAG, ">>>>>>++++++userinfo ==" + userinfo);
                                Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
                                Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);

                                int quanziItemType = quanziHuatiMessage.getItemType();
                                Logger.LOG(TAG, ">>>>>>++++++quanziItemType ==" + quanziItemType);
                                int totalimageNum = 0;
                                if (images != null) {
                                    Logger.LOG(TAG, ">>>>>>++++++images !=null>>>>>>");
                                    totalimageNum = images.length;
                                    Logger.LOG(TAG, ">>>>>>++++++totalimageNum ==" + totalimageNum);
                                } else {
                                    Logger.LOG(TAG, ">>>>>>++++++images == null>>>>>>");
                                }
                                if (quanziItemType == 1 || quanziItemType == 2) {
                                    Logger.LOG(TAG, ">>>>>>++++++quanziItemType == error>>>>>>");
                                } else {
                                    if (totalimageNum == 0) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_no_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(5);
                                    } else if (totalimageNum == 1 || totalimageNum == 2) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_single_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(4);
                                    } else if (totalimageNum > 2) {
                                        Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_multi_photo>>>>>>");
                                        quanziHuatiMessage.setItemType(3);
                                    } else {
                                        Logger.LOG(TAG, ">>>>>>++++++totalimageNum == error>>>>>>");
                                    }
                                }
                            }

                            handler.sendEmptyMessage(LOAD_MORE_QUANZI_HUATI_DATA_DONE);

                        } else {
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                        }
                    } else {
                        Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
                    int exceptionCode = e.getCode();
                    // Codes map as in the init task, but to LOAD_MORE_* codes, and unknown codes
                    // count as network errors rather than as no result.
                    switch (exceptionCode) {
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;
                        default:
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                    }
                }
            });
        }

    }


    /**
     * Keeps the displayed list in step with publish, delete and refresh broadcasts. It edits
     * quanziHuatiMessageArrayList directly, mirrors publish and delete in the temp list, and does
     * not touch the cache.
     */
    class MainQuanziHuatiReceiver extends BroadcastReceiver {

        /**
         * The context parameter shadows the fragment field; code that needs the fragment's own
         * context names MainQuanziHuatiFragmentHot.this.context.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds a row from the publish data and inserts it straight away, before the server's
            // reply, but only when the broadcast's qzid matches this circle's id, compared
            // ignoring case.
            if (intent.getAction().equals("user_publish_topic_finish")) {
                Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish>>>>");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
                    // A missing photo list becomes empty, which gives a row with no images and
                    // type 5.
                    ArrayList<String> publishPhotoArrayList = bundle.getStringArrayList("publishPhotoItemArrayList");
                    if (publishPhotoArrayList == null) {
                        publishPhotoArrayList = new ArrayList<String>();
                    }
                    String title = bundle.getString("title");
                    String text = bundle.getString("text");
                    String htmlText = bundle.getString("html_text");
                    String userName = bundle.getString("userName");
                    // bundle.getLong gives 0 for a missing key, so such a row gets public_time
                    // "0".
                    Long publishTime = bundle.getLong("publish_time");
                    String qzid = bundle.getString("qzid");
                    Logger.LOG(TAG, ">>>>>>++++++publishPhotoArrayList ==" + publishPhotoArrayList);
                    Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
                    Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
                    Logger.LOG(TAG, ">>>>>>++++++userName ==" + userName);
                    Logger.LOG(TAG, ">>>>>>++++++publishTime ==" + publishTime);
                    Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
                    if (quanziNew != null && quanziNew.get_id() != null && quanziNew.get_id().equalsIgnoreCase(qzid)) {
                        Logger.LOG(TAG, ">>>>>>++++++current quanziNew ==" + quanziNew);


                        // One ImgItemwithId per photo path; each path is used for the thumbnail,
                        // middle and origin sizes until user_publish_topic_finish_real swaps in
                        // the server's images.
                        ImgItemwithId[] imgItemwithIdArrayList = new ImgItemwithId[publishPhotoArrayList.size()];
                        for (int i = 0; i < publishPhotoArrayList.size(); i++) {
                            imgItemwithIdArrayList[i] = new ImgItemwithId();
                        }
                        for (int i = 0; i < imgItemwithIdArrayList.length; i++) {
                            String photoUrl = publishPhotoArrayList.get(i);
                            Logger.LOG(TAG, ">>>>>>++++++photoUrl ==" + photoUrl);
                            ImgItem imgItem = new ImgItem();
                            imgItem.setMiddle_pic(photoUrl);
                            imgItem.setOrigin_pic(photoUrl);
                            imgItem.setThumbnail_pic(photoUrl);
                            imgItemwithIdArrayList[i].setImg_url(imgItem);
                        }


                        QuanziHuatiMessage quanziHuatiMessage = new QuanziHuatiMessage();
                        // "-14014" marks the row as pending: user_publish_topic_finish_real finds
                        // it by this id, and a pull-down refresh keeps it.
                        quanziHuatiMessage.set_id("-14014");
                        quanziHuatiMessage.setTitle(title);
                        quanziHuatiMessage.setText(text);
                        quanziHuatiMessage.setComment_num(0);
                        quanziHuatiMessage.setHtml_text(htmlText);
                        quanziHuatiMessage.setImages(imgItemwithIdArrayList);
                        quanziHuatiMessage.setIstop(0);
                        quanziHuatiMessage.setPublic_time(String.valueOf(publishTime));
                        quanziHuatiMessage.setQuanzi(quanziNew);
                        // The author fields come from the signed-in user's stored values, not from
                        // the broadcast.
                        quanziHuatiMessage.setUserid(UserParamSharedPreference.getInstance().getUserId(context));

                        UserInfo userinfo = new UserInfo();
                        userinfo.set_id(UserParamSharedPreference.getInstance().getUserId(context));
                        userinfo.setNickname(UserParamSharedPreference.getInstance().getNickName(context));
                        ImgItem imgItem = new ImgItem();
                        imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context));
                        imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context));
                        imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context));
                        userinfo.setImage(imgItem);
                        quanziHuatiMessage.setUserinfo(userinfo);


                        // Same image-count rule as the tasks: none gives 5, one or two give 4,
                        // three or more give 3.
                        if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 0) {
                            quanziHuatiMessage.setItemType(5);
                        } else if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 1) {
                            quanziHuatiMessage.setItemType(4);
                        } else if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length == 2) {
                            quanziHuatiMessage.setItemType(4);
                        } else if (imgItemwithIdArrayList != null && imgItemwithIdArrayList.length > 2) {
                            quanziHuatiMessage.setItemType(3);
                        } else {
                            quanziHuatiMessage.setItemType(5);
                        }


                        // Counts top rows and blank rows in the shown list; the insert index is
                        // one past that count, which skips the type 0 header at index 0.
                        boolean containViewtopData = false;
                        int viewtopDataindex = 0;
                        for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
                            QuanziHuatiMessage quanziHuatiMessageTemp = quanziHuatiMessageArrayList.get(i);
                            String _id = quanziHuatiMessageTemp.get_id();
                            int istop = quanziHuatiMessageTemp.getIstop();
                            Logger.LOG(TAG, ">>>>>>++++++_id ==" + _id);
                            Logger.LOG(TAG, ">>>>>>++++++istop ==" + istop);
                            if (istop == 1) {
                                Logger.LOG(TAG, ">>>>>>++++++置顶数据==");
                                containViewtopData = true;
                                viewtopDataindex++;
                            } else {
                                Logger.LOG(TAG, ">>>>>>++++++非置顶数据==");
                                if (quanziHuatiMessageTemp != null && quanziHuatiMessageTemp.getItemType() == 2) {
                                    Logger.LOG(TAG, ">>>>>>++++++type_quanzi_huati_blank==");
                                    viewtopDataindex++;
                                }
                            }
                        }
                        Logger.LOG(TAG, ">>>>>>++++++containViewtopData ==" + containViewtopData);
                        Logger.LOG(TAG, ">>>>>>++++++viewtopDataindex ==" + viewtopDataindex);
                        Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==" + quanziHuatiMessage);
                        // Example: [header, top, blank, plain] counts 2, so the new row goes to
                        // index 3, just before the first plain row; for [header, blank] the index
                        // 2 is capped at size 2, the end.
                        int insertIndex = Math.min(viewtopDataindex + 1, quanziHuatiMessageArrayList.size());
                        quanziHuatiMessageArrayList.add(insertIndex, quanziHuatiMessage);
                        // The same object goes into the temp list at an index capped to its size,
                        // so later copies and a pull-down refresh keep the row.
                        quanziHuatiMessageTempArrayList.add(Math.min(insertIndex, quanziHuatiMessageTempArrayList.size()), quanziHuatiMessage);
                        // Scrolling to the top brings the new row into view.
                        mainQuanziHuatiAdapter.setQuanziHuatiMessageArrayList(quanziHuatiMessageArrayList);
                        listView.setSelection(0);
                        mainQuanziHuatiAdapter.notifyDataSetChanged();


                    } else {
                        Logger.LOG(TAG, ">>>>>>++++++not current quanziNew>>>>>>");
                    }

                } else {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
                }
            } else if (intent.getAction().equals("user_publish_topic_finish_real")) {
                Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_finish_real>>>>");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");

                    // Needs the publish response to carry the new id and images; without it the
                    // pending row keeps its local data.
                    QuanziEditTopicContentPublishResponse publishTopicResponse = bundle.getParcelable("publishTopicResponse");
                    Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse ==" + publishTopicResponse);
                    if (publishTopicResponse != null) {
                        Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse !=null>>>>>>");
                        // Every row with the pending id gets the server id and images; the temp
                        // list holds the same objects, so it is updated too.
                        for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
                            QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
                            if (quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase("-14014")) {
                                Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage -14014 ==>>>>>>");
                                quanziHuatiMessage.set_id(publishTopicResponse.get_id());
                                quanziHuatiMessage.setImages(publishTopicResponse.getImages());
                            }
                        }
                        mainQuanziHuatiAdapter.notifyDataSetChanged();
                    } else {
                        Logger.LOG(TAG, ">>>>>>++++++publishTopicResponse ==null>>>>>>");
                    }

                } else {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
                }
            } else if (intent.getAction().equals("user_publish_topic_fail_real")) {
                Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver user_publish_topic_fail_real>>>>");
                // Only a toast is shown; a pending row already inserted stays in the list with its
                // pending id.
                UIHelper.ToastMessage(context, MainQuanziHuatiFragmentHot.this.context.getResources().getString(
                        R.string.quanzi_huati_publish_fail));
            } else if (intent.getAction().equals("delete_quanzi_huati_detail_done")) {
                // Removes rows whose id matches messageid, compared ignoring case, from both
                // lists; the qzid extra is only logged.
                Logger.LOG(TAG, ">>>>++++++MainQuanziHuatiReceiver delete_quanzi_huati_detail_done>>>>");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
                    String qzid = bundle.getString("qzid");
                    String messageid = bundle.getString("messageid");
                    Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
                    Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
                    for (int i = 0; i < quanziHuatiMessageArrayList.size(); i++) {
                        QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageArrayList.get(i);
                        if (quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase(messageid)) {
                            Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage == messageid>>>>>>");
                            quanziHuatiMessageArrayList.remove(i);
                        }
                    }
                    // Walked backwards so a removal does not shift rows still to be checked.
                    for (int i = quanziHuatiMessageTempArrayList.size() - 1; i >= 0; i--) {
                        QuanziHuatiMessage quanziHuatiMessage = quanziHuatiMessageTempArrayList.get(i);
                        if (quanziHuatiMessage != null && quanziHuatiMessage.get_id() != null && quanziHuatiMessage.get_id().equalsIgnoreCase(messageid)) {
                            quanziHuatiMessageTempArrayList.remove(i);
                        }
                    }
                    mainQuanziHuatiAdapter.notifyDataSetChanged();
                } else {
                    Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
                }
            } else if (intent.getAction().equals("quanzi_huati_new_fragment_hot_refresh")) {
                // Ignored without network; otherwise scrolls to the top and starts a pull-down
                // refresh after 100 ms, as the cache path does.
                if (IdolUtil.checkNet(MainQuanziHuatiFragmentHot.this.context)) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setSelection(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.setRefreshing(false);
                        }
                    }, 100);
                }
            }
        }
    }
}
