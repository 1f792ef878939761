/*
 * Shows a pull-to-refresh list of TV entries fetched page by page from a REST endpoint, with a
 * spinning image while loading and a tap-to-retry error view. When the view is created, a list
 * saved in shared preferences is shown at once if it has items; otherwise the first page is
 * requested. Worker threads (InitQuanziDataListTask and LoadMoreQuanziDataListTask) send the
 * request through RestHttpUtil, append results to the shared temp list and send a result code to
 * the handler. doHandlerStuff then copies the temp lists into the adapter's lists and updates the
 * views. The fields page and currentMode are shared by all of these: init and pull-down reset page
 * to 1, load-more increments it before its request, and the load-more failure messages other than
 * the login one step it back.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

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

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvMain;
import com.ixrivex.android.apis.v2.QuanziGetTvListRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvListResponse;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvListParamSharedPreference;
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

public class MainFragmentFoundTv extends Fragment{

    private static final String TAG = "MainFragmentFoundTv";

    /**
     * Holds the application context, assigned in onViewCreated. It is null before then, so the
     * tasks, the retry click and doHandlerStuff all rely on onViewCreated having run first.
     */
    private Context context;
    /**
     * Inflated with no parent. It becomes visible only after one of the init failure cases passes
     * it to setEmptyView, and AdapterView shows it only while the adapter reports no items.
     */
    private View emptyView;
    private RestHttpUtil restHttpUtil;
    private ImageManager imageManager;

    private ListView listView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * A spinning indicator shown in place of the list until data or an error arrives. Each result
     * case in doHandlerStuff that reaches the views clears its animation and hides it.
     */
    private ImageView refreshImageView;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Built once in onViewCreated around the two display lists. doHandlerStuff refills those same
     * list objects and hands them back to it before notifying.
     */
    private MainFragmentFoundTvAdapter mainFragmentQuanziTvAdapter;

    /**
     * Rows for the fixed part of the list. After each rebuild it holds exactly two entries: item
     * type 0 at index 0, then item type 1 at index 1.
     */
    private ArrayList<QuanziTvMain> quanziTvMainArrayList = new ArrayList<QuanziTvMain>();
    /**
     * Scratch list from which the two fixed rows are rebuilt and then copied into
     * quanziTvMainArrayList.
     */
    private ArrayList<QuanziTvMain> quanziTvMainTempArrayList = new ArrayList<QuanziTvMain>();
    /**
     * The TV items the adapter displays. Its contents are always replaced wholesale from
     * quanziTvTempArrayList and are never appended to directly.
     */
    private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
    /**
     * Accumulates every item from every page fetched since the last reset, in arrival order. For
     * example, 10 items on page 1 and 8 on page 2 give 18 entries. This is the list saved to
     * preferences and copied to the display list.
     */
    private ArrayList<QuanziTv> quanziTvTempArrayList = new ArrayList<QuanziTv>();

    /**
     * Selects which message family InitQuanziDataListTask reports on failure. In init mode,
     * failures show the empty view. In pull-down mode, they only end the refresh and may show a
     * toast.
     */
    private static final int MODE_INIT_REFRESH = 10;
    private static final int MODE_PULL_DOWN_REFRESH = 11;
    /**
     * Set to MODE_INIT_REFRESH only by the retry click and to MODE_PULL_DOWN_REFRESH only by a
     * pull-down, so it keeps whichever was last used. Load-more never changes it.
     */
    private int currentMode = MODE_INIT_REFRESH;
    /**
     * One-based page number sent with every request. It is reset to 1 before an init or refresh,
     * and LoadMoreQuanziDataListTask increments it just before its request.
     */
    private int page = 1;
    private String offset;
    private int allcount;

    private float density;
    private int deviceWidth;
    private int deviceHeight;

    private LinearLayout errorLinearLayout;

    /**
     * Message codes sent to the handler. Their values matter only in that each must differ from
     * the others, since doHandlerStuff switches on them.
     */
    private static final int INIT_QUANZI_TV_DATA_FINISH = 1041;
    private static final int PULL_TO_REFRESH_NO_RESULT  = 1037;//下拉刷新数据时，没有返回数据

    private static final int LOAD_MORE_QUANZI_TV_DATA_FINISH = 1044;
    private static final int LOAD_MORE_NO_RESULT = 1008;//加载更多时，没有更多数据

    private static final int INIT_NETWORK_ERROR = 1014;
    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;
    private static final int INIT_NO_RESULT = 1077;//初始化时，没有返回数据
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;//加载数据时超时

    private static final int INIT_TIMEOUT_ERROR = 1089;//初始化时超时
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;//下拉刷新数据时超时

    /**
     * Sent by both tasks when the REST layer reports code 10115.
     */
    private static final int USER_UN_LOGIN = 17441;//没有登陆

    /**
     * Receives the result codes that the worker threads send and routes them to doHandlerStuff,
     * where all view updates take place.
     */
    myHandler handler = new myHandler(this);
    private static class myHandler extends WeakReferenceHandler<MainFragmentFoundTv> {
        public myHandler(MainFragmentFoundTv mainFragmentQuanziTv) {
            super(mainFragmentQuanziTv);
        }

        @Override
        public void handleMessage(MainFragmentFoundTv mainFragmentQuanziTv, Message msg) {

            // Called only when WeakReferenceHandler supplies a fragment, which then performs the
            // actual handling.
            mainFragmentQuanziTv.doHandlerStuff(msg);
        }
    }

    /**
     * Applies one task result to the lists and views. Init results rebuild both display lists,
     * load-more results replace only the item list, and failures end the refresh, show a toast or
     * set the empty view, depending on the code.
     */
    public void doHandlerStuff(Message msg){
        switch (msg.what){

            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
                break;

            case PULL_TO_REFRESH_NO_RESULT:
                Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
                pullToRefreshListView.onRefreshComplete();
                break;

            case PULL_TO_REFRESH_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;

            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
                // Undoes the page++ done by LoadMoreQuanziDataListTask. For example, page 2
                // becomes 3 for the request, and this failure sets it back to 2, so the next
                // pull-up asks for page 3 again.
                page--;
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
                break;

            case LOAD_MORE_NO_RESULT:
                Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
                // The same rollback as the network error case. LoadMoreQuanziDataListTask sends
                // this code for a null response and for REST code 10096.
                page--;
                pullToRefreshListView.onRefreshComplete();
                break;

            case LOAD_MORE_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
                page--;
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;

            case INIT_QUANZI_TV_DATA_FINISH:
                Logger.LOG(TAG, ">>>>++++++++初始化数据完成>>>>");
                // The temp main list is cleared first, so repeated init results always yield
                // exactly two fixed rows rather than piling up more.
                if(quanziTvMainTempArrayList != null && quanziTvMainTempArrayList.size() != 0){
                    quanziTvMainTempArrayList.clear();
                }

                // Inserting at index 0 twice puts the type 1 row first and then pushes it down.
                // The result is [type 0, type 1]: the header is at position 0 and the type 1 row
                // is at position 1.
                QuanziTvMain quanziTvMain = new QuanziTvMain();
                quanziTvMain.setItemType(1);
                quanziTvMainTempArrayList.add(0, quanziTvMain);

                QuanziTvMain quanziTvMainHeader = new QuanziTvMain();
                quanziTvMainHeader.setItemType(0);
                quanziTvMainTempArrayList.add(0, quanziTvMainHeader);

                if(quanziTvMainArrayList != null && quanziTvMainArrayList.size() != 0){
                    quanziTvMainArrayList.clear();
                }
                // Copies element by element into the existing list object, so the adapter's
                // reference stays valid, and the list is also handed back to the adapter below.
                for(int i=0; i<quanziTvMainTempArrayList.size(); i++){
                    quanziTvMainArrayList.add(quanziTvMainTempArrayList.get(i));
                }

                if(quanziTvArrayList != null && quanziTvArrayList.size() != 0){
                    quanziTvArrayList.clear();
                }
                // The display list becomes the whole accumulated temp list. After a reset, that is
                // only the page just fetched.
                for(int i=0; i<quanziTvTempArrayList.size(); i++){
                    quanziTvArrayList.add(quanziTvTempArrayList.get(i));
                }
                mainFragmentQuanziTvAdapter.setQuanziTvMainArrayList(quanziTvMainArrayList);
                mainFragmentQuanziTvAdapter.setQuanziTvArrayList(quanziTvArrayList);
                mainFragmentQuanziTvAdapter.notifyDataSetChanged();

                // The views switch from the loading state to the list. onRefreshComplete ends any
                // pull gesture that started this load.
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                break;

            case LOAD_MORE_QUANZI_TV_DATA_FINISH:
                Logger.LOG(context, ">>>>+++++++加载更多数据完成>>>>");
                // Replaces the displayed items with everything accumulated so far, not only the
                // new page. For example, 10 shown items plus 8 new ones give 18 displayed. The
                // fixed rows are left unchanged.
                if(quanziTvArrayList != null && quanziTvArrayList.size() != 0){
                    quanziTvArrayList.clear();
                }
                for(int i=0; i<quanziTvTempArrayList.size(); i++){
                    quanziTvArrayList.add(quanziTvTempArrayList.get(i));
                }
                mainFragmentQuanziTvAdapter.setQuanziTvArrayList(quanziTvArrayList);
                mainFragmentQuanziTvAdapter.notifyDataSetChanged();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                break;

            case INIT_NO_RESULT:
                Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
                // Pull-down stays enabled so the user can retry by pulling. The error view becomes
                // the list's empty view, and its own click listener also retries.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(
                        new ImageWrapper(emptyImageView),
                        R.drawable.idol_access_data_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
                mainFragmentQuanziTvAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;

            // Same as the no-result case, but with the network error image and text.
            case INIT_NETWORK_ERROR:
                Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(
                        new ImageWrapper(emptyImageView),
                        R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                mainFragmentQuanziTvAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;

            // Same layout as the network error case, with a message that invites a tap to retry.
            case INIT_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(
                        new ImageWrapper(emptyImageView),
                        R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
                mainFragmentQuanziTvAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;

            case USER_UN_LOGIN:
                // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, not
                // an Activity. The "from" extra tells MainWelActivity that it was opened because
                // the user is not logged in.
                Intent videoPlayIntent = new Intent();
                videoPlayIntent.setClass(context, MainWelActivity.class);
                videoPlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle userBundle = new Bundle();
                userBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
                videoPlayIntent.putExtras(userBundle);
                context.startActivity(videoPlayIntent);
                break;
        }
    }

    /**
     * Creates the fragment without arguments.
     */
    public static MainFragmentFoundTv newInstance() {

        return new MainFragmentFoundTv();
    }

    /**
     * Creates the fragment and attaches the given bundle as its arguments. Nothing in this class
     * reads the arguments.
     */
    public static MainFragmentFoundTv newInstance(Bundle args) {

        MainFragmentFoundTv mainFragmentQuanziTv = new MainFragmentFoundTv();
        mainFragmentQuanziTv.setArguments(args);

        return mainFragmentQuanziTv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_fragment_tab_quanzi_tv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");

        // Wires up all views and listeners, then either shows cached data or starts the first
        // request. Everything else in the class depends on the fields assigned here.
        context = getActivity().getApplicationContext();
        restHttpUtil = RestHttpUtil.getInstance(context);

        // Reads the display density and the screen size in pixels from the hosting activity's
        // default display.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        imageManager = IdolApplication.getImageLoader();

        //设置上拉刷新组件
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        // A linear interpolator keeps the loading spin at a constant speed instead of easing in
        // and out.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshImageView.startAnimation(operatingAnim);

        // The list stays hidden behind the spinner until the first result or error arrives.
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);

        //初始化异常空布局
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        // These lookups are made on emptyView, not on the fragment view, because the error widgets
        // live in the separately inflated layout.
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

        // Tapping the error view restarts a full init load. It brings back the spinner, hides the
        // list and resets paging before requesting page 1.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                refreshImageView.startAnimation(operatingAnim);
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);

                // Without a connection, no request is sent and the network error view is shown
                // again straight away.
                if (IdolUtil.checkNet(context)) {

                    //重置分页参数信息
                    if(quanziTvMainTempArrayList != null && quanziTvMainTempArrayList.size() > 0){
                        // The temp lists must be emptied because the init task appends to them.
                        // Otherwise page 1 would be added after the old items and every item would
                        // appear twice.
                        quanziTvMainTempArrayList.clear();
                    }
                    if(quanziTvTempArrayList != null && quanziTvTempArrayList.size() > 0){
                        quanziTvTempArrayList.clear();
                    }
                    page = 1;
                    currentMode = MODE_INIT_REFRESH;
                    startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
                } else {
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            }
        });

        // No divider, a transparent cache colour hint and a transparent selector, so rows draw no
        // separators or press highlight from the ListView itself.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        mainFragmentQuanziTvAdapter = new MainFragmentFoundTvAdapter(context, quanziTvMainArrayList, quanziTvArrayList);
        listView.setAdapter(mainFragmentQuanziTvAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is marked busy during both touch scrolling and flinging. On idle the
                // flag is cleared and the list is redrawn, so rows bound while busy are bound
                // again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mainFragmentQuanziTvAdapter.setBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mainFragmentQuanziTvAdapter.setBusy(false);
                        mainFragmentQuanziTvAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mainFragmentQuanziTvAdapter.setBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Only logs the scroll position. Loading more is triggered by the pull-up
                // listener, not here.
                Logger.LOG(TAG, ">>>>>>>===========visibleItemCount ==" + visibleItemCount);
                Logger.LOG(TAG, ">>>>>>>===========firstVisibleItem ==" + firstVisibleItem);
                Logger.LOG(TAG, ">>>>>>>===========totalItemCount ==" + totalItemCount);
            }
        });

        // Only the pull-down gesture is enabled by this call and by each of the other setMode
        // calls in the class.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

                // A pull-down behaves like an init load but sets pull-down mode, so failures only
                // end the refresh and show a toast instead of replacing the list with the error
                // view.
                if (IdolUtil.checkNet(context)) {
                    if(quanziTvMainTempArrayList != null && quanziTvMainTempArrayList.size() > 0){
                        quanziTvMainTempArrayList.clear();
                    }
                    if(quanziTvTempArrayList != null && quanziTvTempArrayList.size() > 0){
                        quanziTvTempArrayList.clear();
                    }
                    page = 1;
                    currentMode = MODE_PULL_DOWN_REFRESH;
                    startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
                } else {
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
                // Without a connection, LOAD_MORE_NETWORK_ERROR is sent, and its handler
                // decrements page even though no increment took place.
                if (IdolUtil.checkNet(context)) {
                    startLoadMoreQuanziDataListTask();
                } else {
                    handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                }
            }

        });


        // Only logs. Reaching the last item does not load anything.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
            }
        });

        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });

        // Becomes true only when the preferences return a non-null, non-empty list.
        boolean cacheDataFinish = false;

        // This local variable shadows the field of the same name. The cached items are copied into
        // the display list below, while the field temp list stays empty until a task fills it.
        ArrayList<QuanziTv> quanziTvTempArrayList = QuanziTvListParamSharedPreference.getInstance()
                    .getQuanziTvItemArrayList(context);
        if(quanziTvTempArrayList != null && quanziTvTempArrayList.size() > 0){
                Logger.LOG(TAG, ">>>>>>>===quanziTvTempArrayList ==" + quanziTvTempArrayList);
                cacheDataFinish = true;
        } else {
            Logger.LOG(TAG, ">>>>>>>===quanziTvTempArrayList == null>>>>>>>");
            cacheDataFinish = false;
        }

        if(cacheDataFinish){
            Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
            // Mirrors the INIT_QUANZI_TV_DATA_FINISH case: it rebuilds the two fixed rows, copies
            // the cached items into the display list and swaps the spinner for the list.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if(quanziTvMainTempArrayList != null && quanziTvMainTempArrayList.size() != 0){
                quanziTvMainTempArrayList.clear();
            }
            QuanziTvMain quanziTvMain = new QuanziTvMain();
            quanziTvMain.setItemType(1);
            quanziTvMainTempArrayList.add(0, quanziTvMain);

            QuanziTvMain quanziTvMainHeader = new QuanziTvMain();
            quanziTvMainHeader.setItemType(0);
            quanziTvMainTempArrayList.add(0, quanziTvMainHeader);

            if(quanziTvMainArrayList != null && quanziTvMainArrayList.size() != 0){
                quanziTvMainArrayList.clear();
            }
            for(int i=0; i<quanziTvMainTempArrayList.size(); i++){
                quanziTvMainArrayList.add(quanziTvMainTempArrayList.get(i));
            }

            if(quanziTvArrayList != null && quanziTvArrayList.size() != 0){
                quanziTvArrayList.clear();
            }
            for(int i=0; i<quanziTvTempArrayList.size(); i++){
                quanziTvArrayList.add(quanziTvTempArrayList.get(i));
            }

            mainFragmentQuanziTvAdapter.setQuanziTvMainArrayList(quanziTvMainArrayList);
            mainFragmentQuanziTvAdapter.setQuanziTvArrayList(quanziTvArrayList);
            mainFragmentQuanziTvAdapter.notifyDataSetChanged();

            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();

            // With a connection, the cached list is scrolled to the top, and after 100 ms the list
            // is put into the refreshing state. The false argument means the header is not
            // scrolled into view.
            if (IdolUtil.checkNet(context)) {

                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.setSelection(0);
                handler.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        pullToRefreshListView.setRefreshing(false);
                    }
                }, 100);
            }

        } else {
            // With no cache, the first page is requested straight away. currentMode is still
            // MODE_INIT_REFRESH here, so any failure shows the error view.
            if (IdolUtil.checkNet(context)) {
                startInitQuanziDataListTask(INIT_QUANZI_TV_DATA_FINISH);
            } else {
                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
    }

    /**
     * Each call starts a new thread. The given id is stored on the task.
     */
    public void startInitQuanziDataListTask(int TaksId){
        Logger.LOG(context, ">>>>startInitQuanziDataListTask>>>>>>>>>>>>>");
        InitQuanziDataListTask initQuanziDataListTask = new InitQuanziDataListTask(TaksId);
        initQuanziDataListTask.start();
    }

    /**
     * Each call starts a new thread that requests the page after the current one.
     */
    public void startLoadMoreQuanziDataListTask(){
        Logger.LOG(context, ">>>>startLoadMoreQuanziDataListTask>>>>>>>>>>>>>");
        LoadMoreQuanziDataListTask loadMoreQuanziDataListTask = new LoadMoreQuanziDataListTask();
        loadMoreQuanziDataListTask.start();
    }

    /**
     * Fetches the page held in the shared page field and reports the result to the handler.
     * Failures are mapped to init or pull-down codes according to currentMode.
     */
    class InitQuanziDataListTask extends Thread{
        private int taskId;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public InitQuanziDataListTask(int taskId){
            super();
            this.taskId = taskId;
        }

        @Override
        public void run() {
            super.run();
            String channel_id = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            // page is read when the thread runs. The callers set it to 1 before starting this
            // task.
            QuanziGetTvListRequest quanziGetTvListRequest = new QuanziGetTvListRequest.Builder(
                    channel_id, imei, mac, page).create();

            restHttpUtil.request(quanziGetTvListRequest, new ResponseListener<QuanziGetTvListResponse>() {
                @Override
                public void onComplete(QuanziGetTvListResponse quanziGetTvListResponse) {

                    // A null response and an empty or null list are both treated as "no result"
                    // for the current mode.
                    if(quanziGetTvListResponse != null){
                        Logger.LOG(TAG, ">>>>>>QuanziGetTvListResponse != null");

                        QuanziTv[] quanziTvItemList = quanziGetTvListResponse.list;
                        allcount = quanziGetTvListResponse.allcount;

                        if(quanziTvItemList != null && quanziTvItemList.length > 0){

                            ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
                            for(int i=0; i<quanziTvItemList.length; i++){
                                quanziTvArrayList.add(quanziTvItemList[i]);
                                // Appends to the shared field temp list, which the handler later
                                // copies into the display list.
                                quanziTvTempArrayList.add(quanziTvItemList[i]);
                            }

                            // Saves the whole accumulated temp list, so after a reset only page 1
                            // is stored. That is what onViewCreated shows from cache next time.
                            QuanziTvListParamSharedPreference.getInstance()
                                    .setQuanziTvItemArrayList(context, quanziTvTempArrayList);

                            for(int i=0; i<quanziTvItemList.length; i++){

                                QuanziTv quanziTv = quanziTvItemList[i];
                                String tv_id = quanziTv.get_id();
                                String tvId = quanziTv.getTvid();
                                String title = quanziTv.getTitle();
                                String url_source = quanziTv.getUrl_source();
                                String logo = quanziTv.getLogo();

                                // Logs each item's id, tvid, title, source url and logo for
                                // debugging.
                                Logger.LOG(TAG, ">>>>>>>>++++ _id ==" + tv_id);
                                Logger.LOG(TAG, ">>>>>>>>++++ tvid ==" + tvId);
                                Logger.LOG(TAG, ">>>>>>>>++++ title ==" + title);
                                Logger.LOG(TAG, ">>>>>>>>++++ url_source ==" + url_source);
                                Logger.LOG(TAG, ">>>>>>>>++++ logo ==" + logo);
                            }
                            // Sent only when at least one item arrived.
                            handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_FINISH);
                        } else {
                            switch (currentMode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                            }
                        }
                    } else {
                        Logger.LOG(TAG, ">>>>>>QuanziGetTvListResponse == null");
                        switch (currentMode){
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
                public void onRestException(RestException exception) {

                    int exceptionCode = exception.getCode();
                    // Codes 10094 and 10097 map to the network-error messages, and 10098 and 10099
                    // to the timeout ones. 10096, 10114 and any unlisted code map to the no-result
                    // ones. 10115 starts MainWelActivity whatever the mode.
                    switch (exceptionCode){
                        case 10094:
                            Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
                            switch (currentMode) {
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;

                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                            }
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                            switch (currentMode){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
                            }
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                            switch (currentMode){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
                            }
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                            switch (currentMode){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                            }
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                            switch (currentMode){
                                case MODE_INIT_REFRESH:
                                    handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
                                case MODE_PULL_DOWN_REFRESH:
                                    handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
                            }
                            break;
                        case 10114:
                            Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
                            handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;

                        default:
                            switch (currentMode){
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
     * Increments page, fetches that page and appends its items to the temp list. Every failure
     * maps to a load-more code whatever currentMode is, and these results are not saved to
     * preferences.
     */
    class LoadMoreQuanziDataListTask extends Thread {

        @Override
        public void run() {
            super.run();

            String channel_id = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            // Incremented before the request so that the handler's failure cases can undo it. For
            // example, with page at 1, the request asks for page 2.
            page++;

            QuanziGetTvListRequest quanziGetTvListRequest = new QuanziGetTvListRequest.Builder(
                    channel_id, imei, mac, page).create();

            restHttpUtil.request(quanziGetTvListRequest, new ResponseListener<QuanziGetTvListResponse>() {
                @Override
                public void onComplete(QuanziGetTvListResponse quanziGetTvListResponse) {

                    if(quanziGetTvListResponse != null){
                        Logger.LOG(TAG, ">>>>>>QuanziGetTvListResponse != null");

                        QuanziTv[] quanziTvItemList = quanziGetTvListResponse.list;
                        allcount = quanziGetTvListResponse.allcount;

                        // New items are appended after those already in the temp list. They are
                        // shown once the finish message copies the list into the display list.
                        if(quanziTvItemList != null && quanziTvItemList.length > 0){

                            ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();

                            for(int i=0; i<quanziTvItemList.length; i++){
                                quanziTvArrayList.add(quanziTvItemList[i]);
                                quanziTvTempArrayList.add(quanziTvItemList[i]);
                            }

                            for(int i=0; i<quanziTvItemList.length; i++){

                                QuanziTv quanziTv = quanziTvItemList[i];
                                String tv_id = quanziTv.get_id();
                                String tvId = quanziTv.getTvid();
                                String title = quanziTv.getTitle();
                                String url_source = quanziTv.getUrl_source();
                                String logo = quanziTv.getLogo();

                                Logger.LOG(TAG, ">>>>>>>>++++ _id ==" + tv_id);
                                Logger.LOG(TAG, ">>>>>>>>++++ tvid ==" + tvId);
                                Logger.LOG(TAG, ">>>>>>>>++++ title ==" + title);
                                Logger.LOG(TAG, ">>>>>>>>++++ url_source ==" + url_source);
                                Logger.LOG(TAG, ">>>>>>>>++++ logo ==" + logo);
                            }
                        }
                        // Sent for any non-null response, even with an empty or null list. In that
                        // case the display list is recopied unchanged and page keeps its
                        // increment.
                        handler.sendEmptyMessage(LOAD_MORE_QUANZI_TV_DATA_FINISH);
                    } else {
                        // A null response is reported as no result, which rolls page back.
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                @Override
                public void onRestException(RestException exception) {

                    int exceptionCode = exception.getCode();
                    // Codes 10094 and 10097 map to the network error message, 10096 to no result,
                    // 10098 and 10099 to timeout, and 10115 to the login screen. 10114 has no case
                    // here, so it falls into the default network error.
                    switch (exceptionCode){
                        case 10094:
                            Logger.LOG(TAG, ">>>>RestException 网络不可用>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10096:
                            Logger.LOG(TAG, ">>>>RestException 服务器错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                            break;
                        case 10097:
                            Logger.LOG(TAG, ">>>>RestException 网络错误>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                        case 10098:
                            Logger.LOG(TAG, ">>>>RestException 服务器响应超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        case 10099:
                            Logger.LOG(TAG, ">>>>RestException 服务器请求超时>>>>");
                            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                            break;
                        case 10115:
                            Logger.LOG(TAG, ">>>>RestException 用户没有登陆>>>>");
                            handler.sendEmptyMessage(USER_UN_LOGIN);
                            break;

                        default:
                            // Any code not listed, including 10114, is reported as a network
                            // error, which also decrements page.
                            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
                            break;
                    }

                }
            });
        }
    }
}
