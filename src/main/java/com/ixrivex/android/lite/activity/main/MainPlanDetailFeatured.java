/*
 * Shows a pull-to-refresh list of featured entries for one plan, identified by the starid and _id
 * extras, and loads them page by page over REST. onCreate wires the views and listeners and starts
 * the first load. The init and load-more tasks each run on a new Thread: they send a request with
 * the current page and offset, append the results to starPlanFeaturedArrayListTemp and post a
 * message code to the handler. doHandlerStuff then copies the accumulated entries into the
 * displayed list, or shows the error panel or a toast, and switches which of list, error panel and
 * spinner is visible. The listeners and worker threads share page, offset, loadFinish and the Temp
 * list.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanFeaturedListRequest;
import com.ixrivex.android.apis.StarPlanFeaturedListResponse;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarPlanFeatured;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 计划简报界面
 */
public class MainPlanDetailFeatured extends BaseActivity {

    private static final String TAG = "MainPlanDetailFeatured";

    /**
     * Set to this activity in onCreate; the worker threads and response callbacks read it for
     * resources and the application context.
     */
    private Context context;
    private RestHttpUtil restHttpUtil;
    private ImageManager imageManager;
    private float density;//屏幕密度
    private int deviceWidth;
    /**
     * Holds only the most recently started init thread; each start call replaces it with a new
     * one.
     */
    private InitMainPlanDetailFeaturedDataTask initMainPlanDetailFeaturedDataTask;
    private LoadMoreMainPlanDetailFeaturedDataTask loadMoreMainPlanDetailFeaturedDataTask;

    private LinearLayout actionbarReturnLinearLayout;
    private TextView returnTextView;

    private View viewLine;
    /**
     * Header row showing the action text; tapping it opens MainPlanDetail.
     */
    private LinearLayout planFeaturedLinearLayout;
    private TextView featuredAlbumTextView;
    /**
     * Spinner image animated while loading; the init-error, no-result and list-display cases clear
     * its animation and hide it.
     */
    private ImageView refreshImageView;
    /**
     * Error panel that replaces the list when the first load fails; tapping it retries from page
     * 1.
     */
    private LinearLayout errorLinearLayout;
    private TextView errorTipTextView;
    private ImageView errorTipImageView;

    /**
     * Plan identifiers from the launching intent, sent with every list request and forwarded when
     * opening MainPlanDetail.
     */
    private int starid;
    private String _id;
    /**
     * Text from the intent extra of the same name, shown in the header.
     */
    private String action;
    /**
     * Server time from the latest init response, handed to the adapter when it is rebuilt;
     * load-more responses do not update it.
     */
    private String sysTime;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Created only in the MODE_REFRESH_PULL_DOWN case; the scroll listener and MODE_LOAD_MORE use
     * that instance.
     */
    private MainPlanDetailFeaturedAdapter mainPlanDetailFeaturedAdapter;
    private MainReceiver mainReceiver;
    /**
     * Backing list given to the adapter; the worker threads never fill it, and the handler
     * rebuilds it from the Temp list.
     */
    private ArrayList<StarPlanFeatured> starPlanFeaturedArrayList = new ArrayList<StarPlanFeatured>();
    /**
     * Accumulates every entry from the init response plus all later pages, and is cleared when a
     * refresh or retry restarts at page 1. For example, 10 entries from init and 4 from one
     * load-more leave 14 here.
     */
    private ArrayList<StarPlanFeatured> starPlanFeaturedArrayListTemp = new ArrayList<StarPlanFeatured>();

    /**
     * Message codes posted by the tasks and listeners and dispatched in doHandlerStuff; in this
     * class they are used only as switch labels.
     */
    private final static int INIT_NETWORK_ERROR = 1014;
    private final static int ON_REFRESH_NETWORK_ERROR = 1047;
    private final static int LOAD_MORE_NETWORK_ERROR = 1087;

    private final static int INIT_NO_RESULT = 1077;
    private final static int LOAD_MORE_NO_RESULT = 1078;

    private final static int MODE_REFRESH_PULL_DOWN = 1074;
    private final static int MODE_LOAD_MORE = 1089;

    private int deviceHeight;

    /**
     * Set when a page returns fewer than 10 entries; the refresh case then limits the list to
     * pulling from the start, so pulling up no longer loads more.
     */
    private boolean loadFinish = false;
    /**
     * One-based page number sent with each request; load-more increments it before sending and
     * decrements it again on a REST exception.
     */
    private int page = 1;
    /**
     * Public time of the first entry of the latest init response, sent unchanged with later
     * load-more requests; null until a first page arrives and after each reset.
     */
    private String offset = null;
    /**
     * Receives the message codes from every path; its subclass below forwards each one to
     * doHandlerStuff.
     */
    myHandler handler = new myHandler(this);
    /**
     * Calls doHandlerStuff on the activity that WeakReferenceHandler passes to handleMessage.
     */
    private static class myHandler extends WeakReferenceHandler<MainPlanDetailFeatured> {

        public myHandler(MainPlanDetailFeatured reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainPlanDetailFeatured reference, Message msg) {

            reference.doHandlerStuff(msg);
        }
    }

    /**
     * Applies one message code to the views. Init errors and empty init results replace the list
     * with the error panel and a matching image and text. Refresh and load-more network errors
     * only end the pull gesture and show a toast. The two success codes copy the Temp list into
     * the displayed list and show it.
     */
    public void doHandlerStuff(Message msg) {
            switch (msg.what) {
                case INIT_NETWORK_ERROR:
                    Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
                    errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));

                    // Stops the spinner started in onCreate or by a retry before hiding it.
                    refreshImageView.clearAnimation();
                    pullToRefreshListView.onRefreshComplete();

                    // The header stays visible so the plan detail can still be opened; only the
                    // error panel shows below it.
                    planFeaturedLinearLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.INVISIBLE);
                    errorLinearLayout.setVisibility(View.VISIBLE);
                    refreshImageView.setVisibility(View.INVISIBLE);
                    break;
                case ON_REFRESH_NETWORK_ERROR:
                    // Entries already on screen remain; only the pull gesture is ended.
                    Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                    pullToRefreshListView.onRefreshComplete();

                    UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
                    break;
                case LOAD_MORE_NETWORK_ERROR:
                    Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");

                    pullToRefreshListView.onRefreshComplete();

                    UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
                    break;
                case INIT_NO_RESULT:
                    Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
                    imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
                    errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));

                    refreshImageView.clearAnimation();

                    planFeaturedLinearLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.INVISIBLE);
                    errorLinearLayout.setVisibility(View.VISIBLE);
                    refreshImageView.setVisibility(View.INVISIBLE);
                    break;
                // An empty later page leaves the list and loadFinish unchanged and only ends the
                // pull.
                case LOAD_MORE_NO_RESULT:
                    Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case MODE_REFRESH_PULL_DOWN:
                    // With loadFinish true, for example after an init response of 7 entries, the
                    // list allows only pulling from the start; otherwise it allows both
                    // directions, so pulling up triggers load-more.
                    if(loadFinish) {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshListView.setMode(Mode.BOTH);
                    }

                    // Rebuilds the shown list from Temp instead of appending, so it matches
                    // everything accumulated since the last reset.
                    if(starPlanFeaturedArrayList != null && starPlanFeaturedArrayList.size()>0){
                        starPlanFeaturedArrayList.clear();
                    }
                    for(int i=0; i < starPlanFeaturedArrayListTemp.size(); i++){
                        starPlanFeaturedArrayList.add(starPlanFeaturedArrayListTemp.get(i));
                    }
                    // A new adapter is built on each refresh, so it receives the latest sysTime.
                    mainPlanDetailFeaturedAdapter = new MainPlanDetailFeaturedAdapter(context,  sysTime, starPlanFeaturedArrayList);
                    listView.setAdapter(mainPlanDetailFeaturedAdapter);
                    mainPlanDetailFeaturedAdapter.notifyDataSetChanged();

                    pullToRefreshListView.onRefreshComplete();

                    refreshImageView.clearAnimation();

                    planFeaturedLinearLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    errorLinearLayout.setVisibility(View.INVISIBLE);
                    refreshImageView.setVisibility(View.INVISIBLE);
                    break;
                case MODE_LOAD_MORE:
                    if(starPlanFeaturedArrayList != null && starPlanFeaturedArrayList.size()>0){
                        starPlanFeaturedArrayList.clear();
                    }
                    for(int i=0; i < starPlanFeaturedArrayListTemp.size(); i++){
                        starPlanFeaturedArrayList.add(starPlanFeaturedArrayListTemp.get(i));
                    }
                    // Reuses the adapter built by the refresh case and hands it the rebuilt list;
                    // the list mode is left as the refresh case set it.
                    mainPlanDetailFeaturedAdapter.setStarPlanFeaturedArrayList(starPlanFeaturedArrayList);
                    mainPlanDetailFeaturedAdapter.notifyDataSetChanged();

                    pullToRefreshListView.onRefreshComplete();

                    refreshImageView.clearAnimation();

                    planFeaturedLinearLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    errorLinearLayout.setVisibility(View.INVISIBLE);
                    refreshImageView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

    }

    /**
     * Sets up the window, views and listeners, reads the intent extras, and then starts the first
     * load, or posts INIT_NETWORK_ERROR when IdolUtil.checkNet reports no network. It also listens
     * for the activity_finish broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>onCreate>>>>");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);//屏幕方向不随重力感应切换
        this.setContentView(R.layout.main_fragment_tab_plan_featured);
        this.context = this;
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();
        restHttpUtil = RestHttpUtil.getInstance(context);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        //得到图片下载器
        imageManager = IdolApplication.getImageLoader();

        actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
        returnTextView = (TextView)findViewById(R.id.tv_return);

        viewLine = findViewById(R.id.view_line);
        planFeaturedLinearLayout = (LinearLayout)findViewById(R.id.ll_plan_featured);
        featuredAlbumTextView = (TextView)findViewById(R.id.tv_featured_album);
        refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
        errorLinearLayout = (LinearLayout)findViewById(R.id.ll_error);
        errorTipTextView = (TextView)findViewById(R.id.tv_error_tip);
        errorTipImageView = (ImageView)findViewById(R.id.imgv_error_tip);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // Passes the same starid and _id extras on to MainPlanDetail.
        planFeaturedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, MainPlanDetail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("starid", starid);
                bundle.putString("_id", _id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	
            	finish();
            }
        });

        // Retry on the error panel: restarts the spinner, hides the panel and the list, resets
        // page, offset, loadFinish and the Temp list to their initial values, then reloads from
        // page 1. Without a network it posts INIT_NETWORK_ERROR again.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                refreshImageView.startAnimation(operatingAnim);

                planFeaturedLinearLayout.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);
                errorLinearLayout.setVisibility(View.INVISIBLE);
                refreshImageView.setVisibility(View.VISIBLE);

                // Clearing Temp before the new init keeps earlier entries from being merged with
                // the fresh first page.
                starPlanFeaturedArrayListTemp.clear();
                page = 1;
                loadFinish = false;
                offset = null;
                if (IdolUtil.checkNet(context) == true) {
                    startInitMainPlanDetailFeaturedDataTask();
                } else {
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            }
        });

        // Initial loading state: only the spinner is visible until the first message arrives.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshImageView.startAnimation(operatingAnim);

        planFeaturedLinearLayout.setVisibility(View.INVISIBLE);
        viewLine.setVisibility(View.INVISIBLE);
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        errorLinearLayout.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);

        // The launching intent must carry extras; starid, _id and action are read from them
        // without checks.
        Bundle bundle = this.getIntent().getExtras();

        starid = bundle.getInt("starid");
        _id = bundle.getString("_id");
        action = bundle.getString("action");

        featuredAlbumTextView.setText(action);

        listView =  pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);

        // A transparent cache color and an empty selector drawable remove the list's default
        // scroll and press highlights.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(0));
        // Marks the adapter busy while the list is dragged or flung, and clears the flag when
        // scrolling stops, followed by a refresh of the rows. It uses the adapter built in the
        // MODE_REFRESH_PULL_DOWN case.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        mainPlanDetailFeaturedAdapter.setBusy(false);
                        mainPlanDetailFeaturedAdapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainPlanDetailFeaturedAdapter.setBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        mainPlanDetailFeaturedAdapter.setBusy(true);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }

        });

        // Both directions at first; the MODE_REFRESH_PULL_DOWN case later narrows this once
        // loadFinish is set.
        pullToRefreshListView.setMode(Mode.BOTH);

        // Pulling down restarts from page 1 after the paging state is reset; pulling up loads the
        // next page. Without a network each direction posts its own error code, which only ends
        // the gesture and shows a toast.
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
                if (IdolUtil.checkNet(context) == true) {
                    // The reset happens only after the network check passes, so a failed check
                    // keeps the current list and paging state.
                    starPlanFeaturedArrayListTemp.clear();
                    page = 1;
                    loadFinish = false;
                    offset = null;
                    startInitMainPlanDetailFeaturedDataTask();
                } else {
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
                if (IdolUtil.checkNet(context) == true) {
                    startLoadMoreMainPlanDetailFeaturedDataTask();
                } else {
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }

            }
        });

        // Only logs; loading more is driven by the pull-up gesture.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                Logger.LOG(context, ">>>>onLastItemVisible>>>>");
            }
        });

        // Any activity_finish broadcast closes this screen through MainReceiver; onDestroy
        // unregisters it.
        IntentFilter mainIntentFilter = new IntentFilter();
        mainIntentFilter.addAction("activity_finish");
        mainReceiver = new MainReceiver();
        registerReceiver(mainReceiver, mainIntentFilter);

        if (IdolUtil.checkNet(context)) {
            startInitMainPlanDetailFeaturedDataTask();
        } else {
            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Unregisters the receiver; any exception is caught, so destruction continues even if
     * unregistering fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mainReceiver != null) {
                unregisterReceiver(mainReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a new init thread on each call. The request uses the current page and offset: the
     * refresh and retry paths reset these to 1 and null first, and onCreate relies on their
     * initial values.
     */
    public void startInitMainPlanDetailFeaturedDataTask() {

        Logger.LOG(context, ">>>>startInitMainPlanDetailFeaturedDataTask>>>>>>>>>>>>>");

        initMainPlanDetailFeaturedDataTask = new InitMainPlanDetailFeaturedDataTask();
        initMainPlanDetailFeaturedDataTask.start();
    }

    /**
     * Builds a list request from the channel id, IMEI, MAC, plan identifiers, page and offset, and
     * maps the response to a message code. A non-empty list gives MODE_REFRESH_PULL_DOWN, a null
     * response or empty list gives INIT_NO_RESULT, and a REST exception gives INIT_NETWORK_ERROR.
     */
    class InitMainPlanDetailFeaturedDataTask extends Thread {

        @Override
        public void run() {
            super.run();


            //真实渠道
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            StarPlanFeaturedListRequest starPlanFeaturedListRequest = new StarPlanFeaturedListRequest.Builder(
                    channelId,
                    imei,
                    mac,
                    starid,
                    _id,
                    page,
                    offset).create();
            restHttpUtil.request(starPlanFeaturedListRequest,
                    new ResponseListener<StarPlanFeaturedListResponse>() {
                        @Override
                        public void onComplete(StarPlanFeaturedListResponse response) {
                            StarPlanFeatured[] starPlanFeaturedList = null;
                            if (null != response) {
                                starPlanFeaturedList = response.list;
                                // sysTime is taken from any non-null response, even when its list
                                // turns out empty.
                                sysTime = response.sys_time;
                                if (null != starPlanFeaturedList && starPlanFeaturedList.length > 0) {
                                    // The first entry's public time becomes the offset for later
                                    // load-more requests on this list.
                                    offset = starPlanFeaturedList[0].getPublic_time();

                                    // Fewer than 10 entries, for example 7, marks the list
                                    // complete; a page of 10 or more leaves loadFinish false.
                                    if(starPlanFeaturedList.length < 10){
                                        loadFinish = true;
                                    }
                                    ArrayList<StarPlanFeatured> starPlanFeaturedArrayList = new ArrayList<StarPlanFeatured>();

                                    for(int i=0; i<starPlanFeaturedList.length;i++){

                                        starPlanFeaturedArrayList.add(starPlanFeaturedList[i]);
                                        // Temp is the list the handler displays; entries are added
                                        // to it before the message below is posted.
                                        starPlanFeaturedArrayListTemp.add(starPlanFeaturedList[i]);
                                    }

                                    for (int i = 0; i < starPlanFeaturedList.length; i++) {

                                        String _id = starPlanFeaturedList[i]._id;
                                        String title = starPlanFeaturedList[i].title;
                                        String text = starPlanFeaturedList[i].text;
                                        String author_name = starPlanFeaturedList[i].author_name;
                                        String public_time = starPlanFeaturedList[i].public_time;
                                        ImgItemwithId[] images = starPlanFeaturedList[i].images;

                                        // Item type by image count: exactly 1 image gives 0, and 2
                                        // or more give 1. Entries with no images keep whatever
                                        // type they already had.
                                        if (null != images && images.length > 0) {
                                            if (images.length == 1) {
                                                starPlanFeaturedList[i].setItemType(0);
                                            } else if (images.length > 1) {
                                                starPlanFeaturedList[i].setItemType(1);
                                            }
                                        }

                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse _id == " + _id);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse title ==" + title);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse text ==" + text);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse author_name ==" + author_name);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse public_time ==" + public_time);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse images ==" + Arrays.toString(images));

                                    }
                                    // Posted after Temp is filled and the item types are set, so
                                    // the handler sees complete entries.
                                    handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
                                } else {
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                }
                            } else {
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                            }
                        }

                        @Override
                        public void onRestException(RestException e) {
                            Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
                            // A pull-down has already emptied Temp and reset the page, so the
                            // error panel and its retry replace the list here too.
                            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                        }
                    });
        }
    }

    /**
     * Starts a new thread for the next page; the pull-up listener calls it.
     */
    public void startLoadMoreMainPlanDetailFeaturedDataTask() {

        Logger.LOG(context, ">>>>startLoadMoreMainPlanDetailFeaturedDataTask>>>>>>>>>>>>>");

        loadMoreMainPlanDetailFeaturedDataTask = new LoadMoreMainPlanDetailFeaturedDataTask();
        loadMoreMainPlanDetailFeaturedDataTask.start();
    }

    /**
     * Sends the same request as the init task, but with page incremented first and the offset kept
     * from the first page. Success posts MODE_LOAD_MORE, a null response or empty list posts
     * LOAD_MORE_NO_RESULT, and a REST exception posts LOAD_MORE_NETWORK_ERROR.
     */
    class LoadMoreMainPlanDetailFeaturedDataTask extends Thread {

        @Override
        public void run() {
            super.run();


            //真实渠道
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // Incremented before the request, so after the first page the request asks for page 2.
            page++;
            StarPlanFeaturedListRequest starPlanFeaturedListRequest = new StarPlanFeaturedListRequest.Builder(
                    channelId,
                    imei,
                    mac,
                    starid,
                    _id,
                    page,
                    offset).create();
            restHttpUtil.request(starPlanFeaturedListRequest,
                    new ResponseListener<StarPlanFeaturedListResponse>() {
                        @Override
                        public void onComplete(StarPlanFeaturedListResponse response) {
                            StarPlanFeatured[] starPlanFeaturedList = null;
                            if (null != response) {
                                starPlanFeaturedList = response.list;
                                if (null != starPlanFeaturedList && starPlanFeaturedList.length > 0) {

                                    // A short page, for example 4 entries, sets loadFinish; the
                                    // list mode reflects it the next time the refresh case runs.
                                    if(starPlanFeaturedList.length < 10){
                                        loadFinish = true;
                                    }
                                    ArrayList<StarPlanFeatured> starPlanFeaturedArrayList = new ArrayList<StarPlanFeatured>();

                                    for(int i=0; i<starPlanFeaturedList.length;i++){

                                        starPlanFeaturedArrayList.add(starPlanFeaturedList[i]);
                                        // New entries are appended after those already in Temp, so
                                        // the handler shows all pages in order of arrival.
                                        starPlanFeaturedArrayListTemp.add(starPlanFeaturedList[i]);
                                    }

                                    for (int i = 0; i < starPlanFeaturedList.length; i++) {

                                        String _id = starPlanFeaturedList[i]._id;
                                        String title = starPlanFeaturedList[i].title;
                                        String text = starPlanFeaturedList[i].text;
                                        String author_name = starPlanFeaturedList[i].author_name;
                                        String public_time = starPlanFeaturedList[i].public_time;
                                        ImgItemwithId[] images = starPlanFeaturedList[i].images;

                                        if (null != images && images.length > 0) {
                                            if (images.length == 1) {
                                                starPlanFeaturedList[i].setItemType(0);
                                            } else if (images.length > 1) {
                                                starPlanFeaturedList[i].setItemType(1);
                                            }
                                        }

                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse _id == " + _id);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse title ==" + title);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse text ==" + text);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse author_name ==" + author_name);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse public_time ==" + public_time);
                                        Logger.LOG(TAG, ">>>>>>StarPlanFeaturedListResponse images ==" + Arrays.toString(images));

                                    }
                                    handler.sendEmptyMessage(MODE_LOAD_MORE);
                                } else {
                                    handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                                }
                            } else {
                                handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                            }
                        }

                        @Override
                        public void onRestException(RestException e) {
                            Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
                            // Undoes the increment above so the next pull-up asks for the same
                            // page again; for example, a failed page 2 leaves page at 1.
                            page--;
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                        }
                    });
        }
    }

    /**
     * Closes this activity when the activity_finish broadcast arrives; any other action is
     * ignored.
     */
    class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals("activity_finish")) {

                MainPlanDetailFeatured.this.finish();
            }
        }
    }
}
