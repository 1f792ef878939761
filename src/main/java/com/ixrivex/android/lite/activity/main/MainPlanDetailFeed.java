/*
 * Shows a pull-to-refresh feed of items fetched for the starid and _id passed in the launching
 * intent's extras. onCreate wires the views and starts a first load. Pull-down and a click on the
 * error view restart from page 1, and pull-up fetches the next page. Each load runs a worker
 * thread that sends a StarPlanFeedListRequest, appends the returned items to a shared accumulation
 * list, tags each item with a layout type and posts a message code to the handler. doHandlerStuff
 * then copies the accumulated list into the list the adapter holds, sets the pull mode, and swaps
 * the spinner, list and error view. A broadcast with action activity_finish closes the screen.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanFeedListRequest;
import com.ixrivex.android.apis.StarPlanFeedListResponse;
import com.ixrivex.android.apis.bean.StarFeedListData;
import com.ixrivex.android.apis.bean.StarFeedListItem;
import com.ixrivex.android.apis.bean.StarFeedListxcData;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Paging state (page, offset, loadFinish) and the accumulation list are shared between the UI
 * callbacks, the worker threads and the handler. Every refresh path must reset all four before it
 * starts a first-page load.
 */
public class MainPlanDetailFeed extends BaseActivity {

    private static final String TAG = "MainPlanDetailFeed";
    public static final String POSITION_KEY = "com.ixrivex.android.POSITION";
    public static final String TITLE_KEY = "com.ixrivex.android.TITLE";


    private float density;//屏幕密度


    private int deviceWidth;//设备宽
    private int deviceHeight;//设备高

    private LinearLayout actionbarReturnLinearLayout;
    private TextView returnTextView;

    private LinearLayout errorLinearLayout;

    private ListView listView;


    private String sysTime;

    private Context context;//当前应用的上下文
    private MainReceiver mainReceiver;
    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private ImageManager imageManager;


    /**
     * Taken from the "starid" extra in onCreate and sent unchanged with every request.
     */
    private int starid;
    /**
     * Taken from the "_id" extra in onCreate and sent with every request next to starid.
     */
    private String _id;
    /**
     * Set to 1 by each refresh path and raised by one inside the load-more thread before its
     * request is built. A failed load-more lowers it again, so repeated failures do not skip
     * pages. For example, page 1 is loaded, pull-up makes it 2, an error brings it back to 1, and
     * the next pull-up asks for 2 again.
     */
    private int page = 1;//刷新时起始页
    /**
     * Null on a first-page request. A successful first load sets it to the public time of the
     * first returned item. Load-more requests reuse that value and never change it, so every later
     * page is asked for relative to the same first item.
     */
    private String offset = null;//刷新时时间戳

    /**
     * Set to true whenever a response page holds fewer than 10 items, and reset to false by
     * refresh paths. The handler reads it to decide whether pull-up stays enabled.
     */
    private boolean loadFinish = false;//是否加载完毕，false=没有，true=加载完毕


    /**
     * This is the list instance handed to the adapter at construction. The handler clears it and
     * refills it in place, so the adapter keeps seeing the same object.
     */
    private ArrayList<StarFeedListItem> starFeedListItemArrayList = new ArrayList<StarFeedListItem>();//当前屏幕,当前数据
    /**
     * Accumulates every item from the first page onward. Both worker threads append to it, and the
     * handler copies it whole into the displayed list. Refresh paths clear it before a new
     * first-page load, otherwise old pages would stay in front of the fresh ones.
     */
    private ArrayList<StarFeedListItem> starFeedListItemArrayListTemp = new ArrayList<StarFeedListItem>();

    //初始化数据
    private InitStarFeedListDataTask initStarFeedListDataTask;
    //加载更多数据
    private LoadMoreStarFeedListDataTask loadMoreStarFeedListDataTask;
    /**
     * Created once in onCreate. It is attached to the ListView only when a first-page result
     * arrives, so before that the list has no adapter.
     */
    private MainPlanDetailFeedAdapter mainPlanDetailFeedAdapter;
    private RestHttpUtil restHttpUtil;
    private ImageView refreshImageView;
    /**
     * Wraps the ListView. It stays invisible behind the spinning refreshImageView until the first
     * result or error is handled.
     */
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Sets up the window, views and listeners, registers the finish receiver, and finally starts
     * the first load. The first load is started only after all listeners and the handler-facing
     * views exist, because its result may be handled right after.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>onCreate>>>>");

        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_fragment_tab_plan_detail_feed);
        context = getApplicationContext();
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();

        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        imageManager = IdolApplication.getImageLoader();


        // The starid and _id extras are required here. Every request the screen sends is built
        // from them.
        Bundle bundle = getIntent().getExtras();
        starid = bundle.getInt("starid");
        _id = bundle.getString("_id");
        actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
        returnTextView = (TextView) findViewById(R.id.tv_return);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

        restHttpUtil = RestHttpUtil.getInstance(context);

        //刷新动画
        //加载更多时的进度条，动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshImageView.startAnimation(operatingAnim);

        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);


        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //网络异常View
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

        // Retries the first load from the error view. It restarts the spinner, hides the list and
        // resets the same paging state as a pull-down refresh. Without network it goes straight to
        // the INIT_NETWORK_ERROR path again.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //刷新动画
                //加载更多时的进度条，动画
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                refreshImageView.startAnimation(operatingAnim);

                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);
                if (IdolUtil.checkNet(context)) {
                    starFeedListItemArrayListTemp.clear();
                    page = 1;//设置刷新起始页
                    loadFinish = false;//设置加载完毕,false=没有加载完毕
                    offset = null;//设置刷新时间戳

                    startInitStarFeedListDataTask();
                } else {
                    //显示网络异常
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            }
        });

        // A null divider, a zero cache color hint and a transparent selector remove the default
        // separators and the highlight on list rows.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        // sysTime is still unset here, because only a response assigns it. The handler passes the
        // real value with setSysTime when data arrives.
        mainPlanDetailFeedAdapter = new MainPlanDetailFeedAdapter(context,sysTime,starid,starFeedListItemArrayList);
        // Marks the adapter busy while the user drags or the list flings. On idle it clears the
        // flag and calls notifyDataSetChanged, so visible rows are drawn again.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mainPlanDetailFeedAdapter.setBusy(false);
                        mainPlanDetailFeedAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mainPlanDetailFeedAdapter.setBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainPlanDetailFeedAdapter.setBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem为第一个条目，visibleItemCount为可见条目的总的条目，totalItemCount为总的条目
            }
        });


        // BOTH enables pull-down refresh and pull-up load-more. The handler narrows it to
        // PULL_FROM_START once loadFinish is true or the first load fails.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // A pull-down throws away all loaded pages. It clears the accumulation list and resets
            // page, loadFinish and offset, then requests page 1 again.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
                if (IdolUtil.checkNet(context)) {
                    starFeedListItemArrayListTemp.clear();
                    page = 1;//设置刷新起始页
                    loadFinish = false;//设置加载完毕,false=没有加载完毕
                    offset = null;//设置刷新时间戳

                    startInitStarFeedListDataTask();
                } else {
                    //显示网络异常
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
                if (IdolUtil.checkNet(context)) {

                    startLoadMoreStarFeedListDataTask();
                } else {
                    //显示网络异常
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Logger.LOG(context, ">>>>onLastItemVisible>>>>");
            }
        });
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {
            }
        });
        //加载广播接收器
        IntentFilter mainIntentFilter = new IntentFilter();
        mainIntentFilter.addAction("activity_finish");
        mainReceiver = new MainReceiver();
        registerReceiver(mainReceiver, mainIntentFilter);

        // The first load uses the same network check as the retry click. Without network, the
        // error view is shown at once and no request is sent.
        if (IdolUtil.checkNet(context)) {
            startInitStarFeedListDataTask();
        } else {
            //显示网络异常
            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
        }
    };
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Unregisters the finish receiver. The try/catch is there because unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mainReceiver != null) {
                unregisterReceiver(mainReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 接收关闭页面的广播
     */
    class MainReceiver extends BroadcastReceiver {

        /**
         * Closes the activity when the broadcast action is "activity_finish". No other action
         * leads to finish here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity_finish")) {

                finish();

            }

        }

    }
    /**
     * A new thread is created for each call. Nothing stops a second first-page load while one is
     * still running, and both would append to the same accumulation list.
     */
    public void startInitStarFeedListDataTask() {
        Logger.LOG(context, ">>>>startInitStarFeedListDataTask>>>>>>>>>>>>>");
        initStarFeedListDataTask = new InitStarFeedListDataTask();
        initStarFeedListDataTask.start();
    }
    /**
     * Like the first-load starter, this creates a fresh thread on each pull-up. The thread itself
     * raises page before building its request.
     */
    public void startLoadMoreStarFeedListDataTask() {
        Logger.LOG(context, ">>>>startLoadMoreStarFeedListDataTask>>>>>>>>>>>>>");
        loadMoreStarFeedListDataTask = new LoadMoreStarFeedListDataTask();
        loadMoreStarFeedListDataTask.start();
    }

    /**
     * Loads a first page with the current page and offset. On success it appends the items to the
     * accumulation list, assigns item types and posts MODE_REFRESH_PULL_DOWN. A null response or
     * an empty list posts INIT_NO_RESULT, and a request exception posts INIT_NETWORK_ERROR.
     */
    class InitStarFeedListDataTask extends Thread {
        @Override
        public void run() {
            super.run();

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            Logger.LOG(TAG, ">>>>>starid ==" + starid);
            Logger.LOG(TAG, ">>>>>_id ==" + _id);
            Logger.LOG(TAG, ">>>>>page ==" + page);
            Logger.LOG(TAG, ">>>>>offset ==" + offset);

            // page and offset are read when the request is built. After a refresh reset they are 1
            // and null, which marks a first-page request.
            StarPlanFeedListRequest starPlanFeedListRequest = new StarPlanFeedListRequest.Builder(channelId,imei,mac,starid,_id,page,offset).create();
            restHttpUtil.request(starPlanFeedListRequest, new ResponseListener<StarPlanFeedListResponse>() {
                @Override
                public void onComplete(StarPlanFeedListResponse starPlanFeedListResponse) {
                    if (starPlanFeedListResponse!=null) {
                        Logger.LOG(TAG, ">>>>>>StarPlanFeedListResponse != null");


                        // A null or zero-length list is treated like a null response and leads to
                        // INIT_NO_RESULT, which shows the no-data view.
                        StarFeedListItem[] starFeedListItemList = starPlanFeedListResponse.list;

                        // sysTime is updated even when the list turns out to be empty. It reaches
                        // the adapter only when the handler processes MODE_REFRESH_PULL_DOWN.
                        sysTime = starPlanFeedListResponse.sys_time;//刷新系统时间

                        if (starFeedListItemList!=null && starFeedListItemList.length >0) {//当列表，不为null时
                            //获取时间戳
                            offset = starFeedListItemList[0].getPublic_time();

                            // A page of fewer than 10 items is taken as the last one. For example,
                            // 7 items set loadFinish, and the handler then allows only pull-down.
                            // Exactly 10 items leave pull-up on, even if no more data exists.
                            if (starFeedListItemList.length < 10) {//加载完毕
                                loadFinish = true;
                            }


                            // The local list shares the field's name, so the field is not touched
                            // here. The displayed list changes only inside doHandlerStuff, which
                            // copies from starFeedListItemArrayListTemp.
                            ArrayList<StarFeedListItem> starFeedListItemArrayList = new ArrayList<StarFeedListItem>();
                            for (int i = 0;i < starFeedListItemList.length; i++) {
                                starFeedListItemArrayList.add(starFeedListItemList[i]);
                                starFeedListItemArrayListTemp.add(starFeedListItemList[i]);
                            }

                            //其他信息
                            int type;
                            StarFeedListxcData starFeedListxcData;
                            StarFeedListData[] starFeedListData;
                            String public_time;
                            String update_title;
                            // Item types are set after the items were added to the accumulation
                            // list. This still works because the list holds the same objects as
                            // the response array.
                            for (int i = 0;i < starFeedListItemList.length; i++) {

                                StarFeedListItem starFeedListItem = starFeedListItemList[i];

                                public_time = starFeedListItem.getPublic_time();//时间
                                update_title = starFeedListItem.getUpdate_title();
                                type = starFeedListItem.getType();
                                starFeedListxcData = starFeedListItem.getStarFeedListxcData();
                                starFeedListData = starFeedListItem.getStarFeedListData();

                                //Type
                                /**
                                 * 动态类型。
                                 范围为1..4。
                                 1，商品。
                                 2，视频。
                                 3，会员。
                                 4，普通动态。
                                 *给每条动态加一个字段itemType表示样式
                                 * 1,商品- 多图
                                 * 2,商品- 单图
                                 * 3,视频-多图
                                 * 4,视频-单图
                                 * 5,    普通会员-多图
                                 * 6,    普通会员-单图
                                 * 7,    普通动态-单图
                                 */
                                switch (type) {
                                    // The itemType depends on the type and the number of
                                    // StarFeedListData entries. Type 1 gives 2 for one entry and 1
                                    // for more, type 2 gives 4 or 3, type 3 gives 6 or 5, and type
                                    // 4 always gives 7. For example, type 2 with three entries
                                    // becomes itemType 3. A null or empty array under types 1 to
                                    // 3, or a type outside 1 to 4, leaves itemType unset.
                                    case 1:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//商品-单图
                                            starFeedListItemList[i].setItemType(2);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//商品-多图
                                            starFeedListItemList[i].setItemType(1);
                                        }
                                        break;
                                    case 2:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//视频-单图
                                            starFeedListItemList[i].setItemType(4);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//视频-多图
                                            starFeedListItemList[i].setItemType(3);
                                        }
                                        break;
                                    case 3:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//普通会员-单图
                                            starFeedListItemList[i].setItemType(6);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//普通会员-多图
                                            starFeedListItemList[i].setItemType(5);
                                        }
                                        break;
                                    case 4:
                                        starFeedListItemList[i].setItemType(7);//普通动态
                                        break;
                                }

                                Logger.LOG(TAG, ">>>>public_time ==" + public_time);
                                Logger.LOG(TAG, ">>>>update_title ==" + update_title);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>starFeedListxcData ==" + starFeedListxcData);
                                Logger.LOG(TAG, ">>>>starFeedListData ==" + Arrays.toString(starFeedListData));

                            }
                            // Posted only after every item has been typed, so the handler never
                            // copies an item whose itemType is still missing.
                            handler.sendEmptyMessage(MODE_REFRESH_PULL_DOWN);
                        }  else {
                            handler.sendEmptyMessage(INIT_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(INIT_NO_RESULT);
                    }
                }

                // A failed request is logged and handled as a network error on the first load.
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            });
        }
    }
    /**
     * Fetches the next page with the offset kept from the first load. It appends to the same
     * accumulation list and posts MODE_LOAD_MORE. An empty or null result posts
     * LOAD_MORE_NO_RESULT, which only ends the pull animation and changes nothing else.
     */
    class LoadMoreStarFeedListDataTask extends Thread {
        @Override
        public void run() {
            super.run();

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // The increment happens on the worker thread before the request is built, so the
            // request already carries the new page. onRestException undoes it.
            page ++;//加载更多，页码+1
            Logger.LOG(TAG, ">>>>>starid ==" + starid);
            Logger.LOG(TAG, ">>>>>_id ==" + _id);
            Logger.LOG(TAG, ">>>>>page ==" + page);
            Logger.LOG(TAG, ">>>>>offset ==" + offset);


            StarPlanFeedListRequest starPlanFeedListRequest = new StarPlanFeedListRequest.Builder(channelId,imei,mac,starid,_id,page,offset).create();
            restHttpUtil.request(starPlanFeedListRequest, new ResponseListener<StarPlanFeedListResponse>() {
                @Override
                public void onComplete(StarPlanFeedListResponse starPlanFeedListResponse) {
                    // Unlike the first load, this path does not update sysTime or offset.
                    if (starPlanFeedListResponse!=null) {
                        Logger.LOG(TAG, ">>>>>>StarPlanFeedListResponse != null");


                        StarFeedListItem[] starFeedListItemList = starPlanFeedListResponse.list;

                        if (starFeedListItemList!=null && starFeedListItemList.length >0) {//当列表，不为null时
                            // The same 10-item rule as the first load. The handler then updates
                            // the pull mode.
                            if (starFeedListItemList.length < 10) {//加载完毕
                                loadFinish = true;
                            }


                            // This local list again shadows the field. New items reach the screen
                            // only through starFeedListItemArrayListTemp and the handler's copy.
                            ArrayList<StarFeedListItem> starFeedListItemArrayList = new ArrayList<StarFeedListItem>();
                            for (int i = 0;i < starFeedListItemList.length; i++) {
                                starFeedListItemArrayList.add(starFeedListItemList[i]);
                                starFeedListItemArrayListTemp.add(starFeedListItemList[i]);
                            }

                            //其他信息
                            int type;
                            StarFeedListxcData starFeedListxcData;
                            StarFeedListData[] starFeedListData;
                            String public_time;
                            String update_title;
                            for (int i = 0;i < starFeedListItemList.length; i++) {

                                StarFeedListItem starFeedListItem = starFeedListItemList[i];

                                public_time = starFeedListItem.getPublic_time();//时间
                                update_title = starFeedListItem.getUpdate_title();
                                type = starFeedListItem.getType();
                                starFeedListxcData = starFeedListItem.getStarFeedListxcData();
                                starFeedListData = starFeedListItem.getStarFeedListData();

                                //Type
                                /**
                                 * 动态类型。
                                 范围为1..4。
                                 1，商品。
                                 2，视频。
                                 3，会员。
                                 4，普通动态。
                                 *给每条动态加一个字段itemType表示样式
                                 * 1,商品- 多图
                                 * 2,商品- 单图
                                 * 3,视频-多图
                                 * 4,视频-单图
                                 * 5,    普通会员-多图
                                 * 6,    普通会员-单图
                                 * 7,    普通动态-单图
                                 */
                                switch (type) {
                                    case 1:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//商品-单图
                                            starFeedListItemList[i].setItemType(2);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//商品-多图
                                            starFeedListItemList[i].setItemType(1);
                                        }
                                        break;
                                    case 2:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//视频-单图
                                            starFeedListItemList[i].setItemType(4);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//视频-多图
                                            starFeedListItemList[i].setItemType(3);
                                        }
                                        break;
                                    case 3:
                                        if (starFeedListData!=null && starFeedListData.length == 1) {//普通会员-单图
                                            starFeedListItemList[i].setItemType(6);
                                        } else if (starFeedListData!=null && starFeedListData.length > 1) {//普通会员-多图
                                            starFeedListItemList[i].setItemType(5);
                                        }
                                        break;
                                    case 4:
                                        starFeedListItemList[i].setItemType(7);//普通动态
                                        break;
                                }

                                Logger.LOG(TAG, ">>>>public_time ==" + public_time);
                                Logger.LOG(TAG, ">>>>update_title ==" + update_title);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>starFeedListxcData ==" + starFeedListxcData);
                                Logger.LOG(TAG, ">>>>starFeedListData ==" + Arrays.toString(starFeedListData));

                            }
                            // MODE_LOAD_MORE keeps the current adapter and pull mode, except that
                            // it turns pull-up off when loadFinish was just set.
                            handler.sendEmptyMessage(MODE_LOAD_MORE);
                        }  else {
                            // An empty page does not set loadFinish, so pull-up stays enabled and
                            // the next pull asks for the page after this one.
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                // Logged and handled as a load-more network error. The page number is lowered again.
                @Override
                public void onRestException(RestException e) {
                    Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
                    page --;
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }
            });
        }
    }
    /**
     * These are message codes posted by the worker threads and callbacks. doHandlerStuff switches
     * on them, so each code needs its own distinct value.
     */
    private static final int MODE_REFRESH_PULL_DOWN = 1041;
    private static final int MODE_LOAD_MORE = 1046;

    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int INIT_NETWORK_ERROR = 1014;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;

    private static final int INIT_NO_RESULT = 1077;
    private static final int LOAD_MORE_NO_RESULT = 1078;
    /**
     * The handler is created when the activity object is built. Every message code is routed to
     * doHandlerStuff on this activity.
     */
    myHandler handler = new myHandler(this);
    /**
     * Holds the activity through WeakReferenceHandler and forwards each message to the owner
     * passed into handleMessage.
     */
    private static class myHandler extends WeakReferenceHandler<MainPlanDetailFeed> {

        public myHandler(MainPlanDetailFeed owner) {
            super(owner);
        }

        @Override
        public void handleMessage(MainPlanDetailFeed owner, Message msg) {
            owner.doHandlerStuff(msg);
        }
    }
    /**
     * Applies each message code to the views. Both data codes rebuild the displayed list from the
     * accumulation list, and the error and no-result codes stop refresh animations. The init
     * failure codes also install the error view as the list's empty view.
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {

            case MODE_REFRESH_PULL_DOWN:
                Logger.LOG(TAG, ">>>>MODE_REFRESH_PULL_DOWN>>>>");

                // For a first page, the mode is reset on both branches. A refresh after the end
                // was reached therefore turns pull-up back on when the new first page is full.
                if (loadFinish) {//加载更多完毕时，设置只能下拉刷新
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

                }
                // The adapter's list is rebuilt as a full copy of the accumulation list. Data
                // shown after a refresh therefore matches exactly what has been loaded since the
                // last reset.
                if (starFeedListItemArrayList != null && starFeedListItemArrayList.size() != 0) {
                    starFeedListItemArrayList.clear();
                }
                for (int i = 0; i < starFeedListItemArrayListTemp.size(); i++) {
                    starFeedListItemArrayList.add(starFeedListItemArrayListTemp.get(i));
                }


                // The adapter is attached again on each first-page result. This is also the first
                // point at which the ListView gets an adapter at all.
                listView.setAdapter(mainPlanDetailFeedAdapter);
                mainPlanDetailFeedAdapter.setSysTime(sysTime);
                mainPlanDetailFeedAdapter.setStarFeedListItemArrayList(starFeedListItemArrayList);
                mainPlanDetailFeedAdapter.notifyDataSetChanged();

                // Stops the spinner and shows the list. Both are needed, because onCreate and the
                // retry click hide the list while the first load runs.
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                // Ends the pull-down animation if this load came from a pull gesture. Without it,
                // the header would stay in its refreshing state.
                pullToRefreshListView.onRefreshComplete();
                break;
            // The full temp list is recopied, not just the new page. Pull-up is switched off once
            // the data is finished.
            case MODE_LOAD_MORE:
                Logger.LOG(TAG, ">>>>MODE_LOAD_MORE>>>>");
                if (loadFinish) {//加载更多完毕时，设置只能下拉刷新
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (starFeedListItemArrayList != null && starFeedListItemArrayList.size() != 0) {
                    starFeedListItemArrayList.clear();
                }
                for (int i = 0; i < starFeedListItemArrayListTemp.size(); i++) {
                    starFeedListItemArrayList.add(starFeedListItemArrayListTemp.get(i));
                }



                mainPlanDetailFeedAdapter.setStarFeedListItemArrayList(starFeedListItemArrayList);
                mainPlanDetailFeedAdapter.notifyDataSetChanged();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                break;
            // The pull-down found no network, so the loaded data and the visible list stay as they
            // were. Only the refresh animation ends and a toast is shown.
            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(context,">>>>下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
                break;
            // Used both when no network is found before the first load and when the first-load
            // request fails. Pull-up is turned off and the error view becomes the empty view, and
            // a click on it restarts the first load.
            case INIT_NETWORK_ERROR:
                Logger.LOG(context,">>>>初始化时，网络异常>>>>");
                // Limiting the mode to pull-down keeps load-more from running while no first page
                // exists.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);//设置网络异常时的view
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));


                mainPlanDetailFeedAdapter.notifyDataSetChanged();

                pullToRefreshListView.onRefreshComplete();


                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // page has already been lowered by the failing thread, so the next pull-up retries the
            // same page. When the network check fails before any thread starts, page is left
            // unchanged.
            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(context,">>>>加载更多时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
                break;

            // Same screen setup as INIT_NETWORK_ERROR, with the no-data image and text instead of
            // the network one. Both come from the error layout inflated in onCreate.
            case INIT_NO_RESULT:
                Logger.LOG(context,">>>>初始化时，没有返回数据>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);//设置没有数据时的view
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));


                mainPlanDetailFeedAdapter.notifyDataSetChanged();

                pullToRefreshListView.onRefreshComplete();


                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            // Only the pull-up animation is stopped. The list, pull mode and loadFinish stay as
            // they were.
            case LOAD_MORE_NO_RESULT:
                Logger.LOG(context,">>>>加载更多时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
