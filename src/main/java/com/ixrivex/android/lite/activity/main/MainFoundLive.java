/*
 * Shows one star's live lists as date-grouped rows under two tabs, the after list and the pre
 * list, chosen by the mode field. Each load runs on its own Thread: the init tasks fetch page 1
 * and reset that tab's paging state, and the load-more tasks append the next page. Both regroup
 * every loaded item into header and item rows, plus a label list and a row-to-label map, and post
 * a message code to handler. doHandlerStuff then copies the rows into the list an adapter shows
 * and sets the pull modes, spinner, empty view and floating date title. Tab switches travel as a
 * broadcast that MainLiveReceiver turns into a fresh init load.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarliveListAfterRequest;
import com.ixrivex.android.apis.StarliveListAfterResponse;
import com.ixrivex.android.apis.StarliveListPreRequest;
import com.ixrivex.android.apis.StarliveListPreResponse;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.StarLiveListAfterItem;
import com.ixrivex.android.apis.bean.StarLiveListPreItem;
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
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The worker threads below write the paging fields and the ...Temp and ...TempOrigin lists, which
 * UI-side code also resets before it starts a reload. After onCreate, the shown lists and the
 * adapter fields change only inside doHandlerStuff, so the handler is the one place where fetched
 * rows reach the screen.
 */
public class MainFoundLive extends BaseActivity {

    private static final String TAG = "MainFoundLive";
    /**
     * Text of the floating date title inside titleLayout. A full reload sets it to the first
     * label, and onScroll renames it whenever the top data row changes.
     */
    private TextView title;
    /**
     * Data index of the top visible row at the last onScroll. Starting at -1 means the first
     * scroll past list position 0 always renames the title, since any data index is 0 or more. It
     * is shared by both tabs' listeners and is not reset by a reload.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Distinct date labels, in order of first appearance among the loaded items. A handler case
     * swaps in the whole list a task posts; nothing here edits it in place.
     */
    @SuppressLint("UseSparseArrays")
    private ArrayList<String> alphabet = new ArrayList<String>();
    /**
     * Maps a row position in the shown list, header rows included, to an index in alphabet.
     * Example: rows [header A, a1, a2, header B, b1] with alphabet [A, B] give {0:0, 1:0, 2:0,
     * 3:1, 4:1}.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> alphaIndexer = new HashMap<Integer, Integer>();
    /**
     * Application image loader from IdolApplication; here it only puts the error drawable into the
     * empty view's icon.
     */
    private ImageManager imageManager;

    /**
     * Request client taken once in onCreate; all four task types send their request through it and
     * get the outcome back in a ResponseListener.
     */
    private RestHttpUtil restHttpUtil;
    /**
     * Star whose lists are loaded, read from the "starid" extra of the launching intent. It stays
     * 0 when the intent has no extras, and it is sent with every request and handed to both
     * adapters.
     */
    private int starid;
    private LinearLayout actionbarReturnLinearLayout;
    private RelativeLayout titlebarTopRelativeLayout;
    /**
     * Drop-down row under the title bar that holds the other tab. The top tab shows and hides it,
     * and a successful tab switch hides it again.
     */
    private LinearLayout titlebarBottomLinearLayout;
    /**
     * Labels of the current tab (top) and of the other tab (bottom). A switch swaps their two
     * texts, so the top one always names the tab in mode.
     */
    private TextView titleLiveTabTopTextView;
    private TextView titleLiveTabBottomTextView;
    private LinearLayout liveTabTopLinearLayout;// 正在直播,往期直播
    private LinearLayout liveTabBottomLinearLayout;// 正在直播,往期直播

    /**
     * Display density and pixel size read in onCreate; only the after-list adapter receives them,
     * on each construction.
     */
    private float density;
    /**
     * The activity itself, set early in onCreate. The tasks use it for the application context and
     * resources, and the listeners use it for toasts and broadcasts.
     */
    private Context context;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Adapters over the shown lists. A full reload of a tab builds a new adapter over the same
     * list object and attaches it, while load-more keeps the current adapter and only notifies it.
     */
    private MainFoundLiveAfterAdapter mainFragmentLiveAfterAdapter;
    private MainFoundLivePreAdapter mainFragmentLivePreAdapter;
    /**
     * The pull-to-refresh wrapper and the ListView inside it. Pull modes, empty view and refresh
     * state go to the wrapper; adapters, selection and the scroll listener go to listView, and
     * onScroll treats list position p as data row p - 1.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Values of mode. The int field starts at 0, which is MODE_LIVE_AFTER, so the load at the end
     * of onCreate is always the after tab.
     */
    private static final int MODE_LIVE_AFTER = 0;
    private static final int MODE_LIVE_PRE = 1;
    /**
     * Current tab. The bottom tab sets it before it sends the switch broadcast, and the receiver
     * sets it again. Init callbacks and the handler's data cases compare against it to drop
     * results meant for the other tab.
     */
    private int mode;
    /**
     * Kinds of full reload passed to the init tasks, which use them only to pick failure codes: a
     * first load or tab switch fails into the empty view, while a pull-down failure keeps the rows
     * and only ends the pull.
     */
    private static final int MODE_PULL_DOWN_REFRESH = 11;
    private static final int MODE_INIT_REFRESH = 10;
    /**
     * Message codes posted to handler by tasks, listeners and onCreate. Each is only compared with
     * msg.what in doHandlerStuff, and all of them differ from one another and from the data codes
     * 0 to 3 below.
     */
    private static final int INIT_NO_RESULT = 1077;
    private static final int PULL_TO_REFRESH_NO_RESULT = 1067;

    private static final int LOAD_MORE_NO_RESULT = 1078;
    private static final int INIT_TIMEOUT_ERROR = 1089;
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;

    //title layout
    private RelativeLayout titleLayout;

    /**
     * Mirror of the drop-down row's visibility. The top tab flips it and a switch clears it, so
     * the next tap on the top tab opens the row again.
     */
    private boolean titlebarBottomLinearLayoutVisible;
    /**
     * Message code and delay in milliseconds for showing the floating title. It is sent after a
     * full reload and after a pull gesture resets while the tab has rows.
     */
    private static final int TITLE_LAYOUT_VISIBLE = 1049;
    private static final int TITLE_LAYOUT_VISIBLE_DELAY_TIME = 300;

    //进度条
    private ImageView refreshImageView;

    /**
     * The LoadFinish flags are set when a reply holds fewer items than a page size. A full reload
     * that sees its flag set leaves only pull-down enabled.
     */
    private boolean liveAfterLoadFinish = false;//直播后，加载最后完成标记
    /**
     * The OnRefreshing flags are set by startInitLiveAfterDataTask and startInitLivePreDataTask
     * and cleared by the handler cases that end a reload. While one is set, pull-down on that tab
     * starts no second init task.
     */
    private boolean liveAfterOnRefreshing = false;//直播后，正在刷新中
    private boolean livePreOnRefreshing = false;//直播前，正在刷新中
    private boolean livePreLoadFinish = false;//直播前，加载最后完成标记

    /**
     * These network codes are posted from listeners and onCreate when IdolUtil.checkNet fails, so
     * no task has been started and no paging state has changed.
     */
    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int INIT_NETWORK_ERROR = 1014;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;

    /**
     * Each tab keeps three lists: the shown list, which the adapter holds and doHandlerStuff
     * refills; ...Temp, the header and item rows a task builds; and ...TempOrigin, every raw item
     * of the loaded pages in page order, which each task regroups from scratch.
     */
    private ArrayList<StarLiveListPreItem> starLiveListPreItems = new ArrayList<StarLiveListPreItem>();
    private ArrayList<StarLiveListPreItem> starLiveListPreItemsTemp = new ArrayList<StarLiveListPreItem>();
    private ArrayList<StarLiveListPreItem> starLiveListPreItemsTempOrigin = new ArrayList<StarLiveListPreItem>();
    private ArrayList<StarLiveListAfterItem> starLiveListAfterItems = new ArrayList<StarLiveListAfterItem>();
    private ArrayList<StarLiveListAfterItem> starLiveListAfterItemsTemp = new ArrayList<StarLiveListAfterItem>();
    private ArrayList<StarLiveListAfterItem> starLiveListAfterItemsTempOrigin = new ArrayList<StarLiveListAfterItem>();

    /**
     * Registered in onCreate for the tab-change and finish actions, and unregistered in onDestroy.
     */
    private MainLiveReceiver mainLiveReceiver;

    /**
     * Message codes for a load that returned items, one per tab and kind. For all four, msg.obj is
     * Object[]{alphabet, alphaIndexer}, and the grouped rows are left in that tab's ...Temp list.
     */
    private static final int LIVE_AFTER_MODE_REFRESH_PULL_DOWN = 0;
    private static final int LIVE_AFTER_MODE_LOAD_MORE = 1;
    private static final int LIVE_PRE_MODE_REFRESH_PULL_DOWN = 2;
    private static final int LIVE_PRE_MODE_LOAD_MORE = 3;

    /**
     * A reply shorter than this marks the tab's last page. A full page of exactly 10 leaves
     * loading open, so the next pull-up may come back empty and end as LOAD_MORE_NO_RESULT.
     */
    private static final int LIVE_AFTER_PAGE_SIZE = 10;
    private static final int LIVE_PRE_PAGE_SIZE = 10;
    /**
     * Number of the last page requested. An init reply with items sets it back to 1, load-more
     * increments it before sending, and only a request exception steps it back.
     */
    private int liveAfterPage = 1;
    private int livePrePage = 1;

    /**
     * Anchor sent with every load-more request: "0" until an init reply with items, then the first
     * item's xbegintime, or its xdate when xbegintime is null, "null" or empty. Load-more never
     * changes it, so later pages share one anchor and differ only by page number.
     */
    private String liveAfterOffsetid = "0";
    private String livePreOffsetid = "0";

    /**
     * Hold the most recently started task of each kind. Starting another replaces the reference
     * and does not stop an earlier thread.
     */
    private InitLiveAfterDataTask initLiveAfterDataTask;
    private LoadMoreLiveAfterDataTask loadMoreLiveAfterDataTask;

    private InitLivePreDataTask initLivePreDataTask;
    private LoadMoreLivePreDataTask loadMoreLivePreDataTask;

    //没有数据
    private ImageView emptyImageView;
    private TextView emptyTextView;
    /**
     * Error layout inflated in onCreate and attached as the list's empty view in the error and
     * no-result cases; its icon and text are set per failure, and a tap on its row retries the
     * full load.
     */
    private View emptyView;

    private LinearLayout errorLinearLayout;

    /**
     * Runs every UI change that follows a network result or network check. The worker threads only
     * post codes here, with the section labels they built for the rows.
     */
    @SuppressWarnings("unchecked")
    public void doHandlerStuff(Message msg) {
        // msg.what picks the case. Only the four data codes read msg.obj; the others carry
        // nothing. Each case that ends a pull calls onRefreshComplete so the wrapper leaves its
        // refreshing state.
        switch (msg.what) {
            // Posted when there is no network at start, on a tab switch, or on a retry tap.
            // Pull-up is turned off and the empty view shows the network error, so a pull-down or
            // a tap on the empty view is the way back.
            case INIT_NETWORK_ERROR:
                Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                // Both flags are cleared, so the next pull-down can start an init task on either
                // tab.
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                // The spinner stops and hides and the list returns, so its empty view can show;
                // the floating title stays hidden while there are no rows to label.
                refreshImageView.clearAnimation();
                titleLayout.setVisibility(View.INVISIBLE);

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                break;

            // A first load or tab switch that got a null reply or an empty list. The shown list of
            // the current tab is emptied and reattached to its adapter, so no rows of an earlier
            // load remain behind the empty view.
            case INIT_NO_RESULT:
                Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
                if (mode == MODE_LIVE_AFTER) {
                    if (starLiveListAfterItems != null && starLiveListAfterItems.size() > 0) {
                        starLiveListAfterItems.clear();
                    }
                    mainFragmentLiveAfterAdapter.setStarLiveAfterList(starLiveListAfterItems);
                    listView.setAdapter(mainFragmentLiveAfterAdapter);
                    mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                } else if (mode == MODE_LIVE_PRE) {
                    if (starLiveListPreItems != null && starLiveListPreItems.size() > 0) {
                        starLiveListPreItems.clear();
                    }
                    mainFragmentLivePreAdapter.setStarLivePreList(starLiveListPreItems);
                    listView.setAdapter(mainFragmentLivePreAdapter);
                    mainFragmentLivePreAdapter.notifyDataSetChanged();
                } else {
                    Logger.LOG(TAG, ">>>>>>>>>mode error>>>>");
                }
                // Pull-up is turned off because there is no page to follow. The icon is the
                // data-error drawable, and the text depends on which tab is showing.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
                if (mode == MODE_LIVE_AFTER) {
                    emptyTextView.setText(context.getResources().getString(R.string.idol_live_after_init_data_error_msg));
                } else if (mode == MODE_LIVE_PRE) {
                    emptyTextView.setText(context.getResources().getString(R.string.idol_live_pre_init_data_error_msg));
                } else {
                    Logger.LOG(TAG, ">>>>mode error>>>>");
                }

                mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();

                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                refreshImageView.clearAnimation();
                titleLayout.setVisibility(View.INVISIBLE);

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                break;
            // Load-more found nothing: the shown rows stay and the pull indicator ends. The page
            // counter the task advanced is not stepped back here, and the pull mode is left as it
            // was.
            case LOAD_MORE_NO_RESULT:
                Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
                titleLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                break;
            // After-tab reload result. If the pre tab is showing by now, only the refreshing flag
            // is cleared, so a later pull-down on the after tab can start again, and the rows and
            // labels are ignored.
            case LIVE_AFTER_MODE_REFRESH_PULL_DOWN:
                Logger.LOG(TAG, ">>>>直播预告 - 下拉刷新初始数据>>>>");
                if (mode != MODE_LIVE_AFTER) {
                    liveAfterOnRefreshing = false;
                    break;
                }
                // The section labels the worker built for these rows.
                alphabet = (ArrayList<String>) ((Object[]) msg.obj)[0];
                alphaIndexer = (HashMap<Integer, Integer>) ((Object[]) msg.obj)[1];
                // With the last page already in hand only pull-down is offered; otherwise both
                // directions stay on and pull-up pages further.
                if (liveAfterLoadFinish) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置进入页面滑动离开mode
                }
                // The shown list stays the object the adapters were built with and is refilled
                // from ...Temp. Rows are shared objects, so a later task's setItemType and setXday
                // calls change shown rows before the next copy, while its clear and add on ...Temp
                // do not.
                if (starLiveListAfterItems != null && starLiveListAfterItems.size() != 0) {
                    starLiveListAfterItems.clear();
                }

                for (int i = 0; i < starLiveListAfterItemsTemp.size(); i++) {
                    starLiveListAfterItems.add(starLiveListAfterItemsTemp.get(i));
                }

                // A full reload builds a fresh adapter with the current star and display values,
                // attaches it and jumps to the top, so the view starts at the first header.
                mainFragmentLiveAfterAdapter = new MainFoundLiveAfterAdapter(context, starid, starLiveListAfterItems, density, deviceWidth, deviceHeight);
                //重新设置数据集后，需要重新分配给listview适配器
                listView.setAdapter(mainFragmentLiveAfterAdapter);

                mainFragmentLiveAfterAdapter.setStarLiveAfterList(starLiveListAfterItems);
                mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                listView.setSelection(0);
                // The scroll listener is reinstalled with the after tab fixed in it; it reads the
                // alphabet and alphaIndexer adopted just above.
                setupListViewOnScrollListener(MODE_LIVE_AFTER);
                // alphabet.get(0) throws on an empty label list; the catch prints the trace and
                // lets the rest of this case run.
                try {
                    title.setText(alphabet.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title appears through TITLE_LAYOUT_VISIBLE 300 ms later; the spinner is
                // hidden and the list shown in the lines below.
                handler.sendEmptyMessageDelayed(TITLE_LAYOUT_VISIBLE, TITLE_LAYOUT_VISIBLE_DELAY_TIME);

                refreshImageView.clearAnimation();

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                // Cleared last, once the rows are in place, so the next pull-down on this tab can
                // start a new init task.
                liveAfterOnRefreshing = false;

                pullToRefreshListView.onRefreshComplete();
                break;
            case LIVE_AFTER_MODE_LOAD_MORE:
                Logger.LOG(TAG, ">>>>直播预告 - 查看更多>>>>");
                // A page that comes after a switch to the pre tab is dropped, as a full reload's
                // is, so it leaves the shared section labels to the pre list.
                if (mode != MODE_LIVE_AFTER) {
                    break;
                }
                // Load-more keeps the current adapter and scroll position. The shown list is
                // refilled with the regrouped rows of every loaded page, not only the new one.
                alphabet = (ArrayList<String>) ((Object[]) msg.obj)[0];
                alphaIndexer = (HashMap<Integer, Integer>) ((Object[]) msg.obj)[1];
                // Both pulls stay enabled here whatever the page length was.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置进入页面滑动离开mode
                if (starLiveListAfterItems != null && starLiveListAfterItems.size() != 0) {
                    starLiveListAfterItems.clear();
                }

                for (int i = 0; i < starLiveListAfterItemsTemp.size(); i++) {
                    starLiveListAfterItems.add(starLiveListAfterItemsTemp.get(i));
                }
                mainFragmentLiveAfterAdapter.setStarLiveAfterList(starLiveListAfterItems);
                mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                refreshImageView.clearAnimation();
                // No jump to the top: ...TempOrigin keeps page order, so the new page's rows land
                // after the existing ones.
                titleLayout.setVisibility(View.VISIBLE);

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            // Pre-tab reload result, with the same steps as the after reload; the pre adapter is
            // built without display values.
            case LIVE_PRE_MODE_REFRESH_PULL_DOWN:
                Logger.LOG(TAG, ">>>>往期直播 - 下拉刷新初始数据>>>>");
                if (mode != MODE_LIVE_PRE) {
                    livePreOnRefreshing = false;
                    break;
                }
                alphabet = (ArrayList<String>) ((Object[]) msg.obj)[0];
                alphaIndexer = (HashMap<Integer, Integer>) ((Object[]) msg.obj)[1];
                if (livePreLoadFinish) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置进入页面滑动离开mode
                }
                if (starLiveListPreItems != null && starLiveListPreItems.size() != 0) {
                    starLiveListPreItems.clear();
                }

                for (int i = 0; i < starLiveListPreItemsTemp.size(); i++) {
                    starLiveListPreItems.add(starLiveListPreItemsTemp.get(i));
                }

                mainFragmentLivePreAdapter = new MainFoundLivePreAdapter(context, starid, starLiveListPreItems);
                //重新设置数据集后，需要重新分配给listview适配器
                listView.setAdapter(mainFragmentLivePreAdapter);

                mainFragmentLivePreAdapter.setStarLivePreList(starLiveListPreItems);
                mainFragmentLivePreAdapter.notifyDataSetChanged();
                listView.setSelection(0);
                // From here on onScroll treats item type 0 as the header type, matching the rows
                // the pre tasks build.
                setupListViewOnScrollListener(MODE_LIVE_PRE);
                try {
                    title.setText(alphabet.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(TITLE_LAYOUT_VISIBLE, TITLE_LAYOUT_VISIBLE_DELAY_TIME);

                refreshImageView.clearAnimation();

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                livePreOnRefreshing = false;

                pullToRefreshListView.onRefreshComplete();
                break;
            // Mirrors the after load-more: dropped when the after tab is showing, otherwise the
            // grouped rows of every loaded pre page replace the shown rows in the current adapter.
            case LIVE_PRE_MODE_LOAD_MORE:
                Logger.LOG(TAG, ">>>>往期直播 - 查看更多>>>>");
                if (mode != MODE_LIVE_PRE) {
                    break;
                }
                alphabet = (ArrayList<String>) ((Object[]) msg.obj)[0];
                alphaIndexer = (HashMap<Integer, Integer>) ((Object[]) msg.obj)[1];
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置进入页面滑动离开mode
                if (starLiveListPreItems != null && starLiveListPreItems.size() != 0) {
                    starLiveListPreItems.clear();
                }

                for (int i = 0; i < starLiveListPreItemsTemp.size(); i++) {
                    starLiveListPreItems.add(starLiveListPreItemsTemp.get(i));
                }
                mainFragmentLivePreAdapter.setStarLivePreList(starLiveListPreItems);
                mainFragmentLivePreAdapter.notifyDataSetChanged();
                refreshImageView.clearAnimation();
                titleLayout.setVisibility(View.VISIBLE);

                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);

                pullToRefreshListView.onRefreshComplete();
                break;
            // Pull-down without network: nothing was requested and the rows stay. The title shows
            // again only when the current tab has rows.
            case ON_REFRESH_NETWORK_ERROR:
                Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
                if (mode == MODE_LIVE_AFTER) {
                    if (starLiveListAfterItems != null && starLiveListAfterItems.size() > 0) {
                        titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (mode == MODE_LIVE_PRE) {
                    if (starLiveListPreItems != null && starLiveListPreItems.size() > 0) {
                        titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.INVISIBLE);
                    }
                }
                pullToRefreshListView.onRefreshComplete();
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
                break;
            // Pull-up without network: no task ran, so the page counters are untouched; a toast
            // reports the failure.
            case LOAD_MORE_NETWORK_ERROR:
                Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
                titleLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
                break;


            // A request exception during a first load or tab switch. If the tab already shows rows
            // they stay and a toast reports it; if not, the empty view shows the network error and
            // pull-up is turned off. Any mode other than the after tab takes the pre branch.
            case INIT_TIMEOUT_ERROR:
                Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                if (mode == MODE_LIVE_AFTER) {
                    if (starLiveListAfterItems != null && starLiveListAfterItems.size() > 0) {
                        UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                        pullToRefreshListView.setEmptyView(emptyView);
                        imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                        emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                        mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();

                        refreshImageView.clearAnimation();
                        titleLayout.setVisibility(View.INVISIBLE);

                        refreshImageView.setVisibility(View.INVISIBLE);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (starLiveListPreItems != null && starLiveListPreItems.size() > 0) {
                        UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置进入页面滑动离开mode
                        pullToRefreshListView.setEmptyView(emptyView);
                        imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                        emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
                        mainFragmentLiveAfterAdapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();

                        refreshImageView.clearAnimation();
                        titleLayout.setVisibility(View.INVISIBLE);

                        refreshImageView.setVisibility(View.INVISIBLE);
                        pullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // Exception on a pull-down reload. The rows, paging state and labels stay as they
            // were, since an init task changes them only on a reply with items.
            case PULL_TO_REFRESH_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>下拉刷新时，请求超时>>>>");
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                titleLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));

                break;
            // The task has already stepped its page counter back, so the next pull-up asks for the
            // same page again. Both refreshing flags are also cleared, though only the init
            // starters set them.
            case LOAD_MORE_TIMEOUT_ERROR:
                Logger.LOG(TAG, ">>>>加载更多时，请求超时>>>>");
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                titleLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
                break;
            // Null or empty reply to a pull-down: unlike the first-load case, which empties the
            // list, the shown rows stay.
            case PULL_TO_REFRESH_NO_RESULT:
                Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
                liveAfterOnRefreshing = false;
                livePreOnRefreshing = false;
                titleLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.onRefreshComplete();
                break;
            // Shows the title without checking the rows again; any check was made when the message
            // was posted.
            case TITLE_LAYOUT_VISIBLE:
                titleLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>onCreate>>>>");
        // Called before setContentView, as the window feature API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        // NOSENSOR stops the activity from turning with the device's orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_fragment_tab_found_live);
        context = MainFoundLive.this;

        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();

        // Density comes from the display metrics, and pixel width and height from the default
        // display; only the after adapter uses them.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        imageManager = IdolApplication.getImageLoader();

        // getExtras returns null when the intent has none; starid then keeps its default 0, as it
        // does when the "starid" key is missing, and every request goes out with it.
        Bundle bundleExtra = null;
        try {
            bundleExtra = this.getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundleExtra != null) {
            Logger.LOG(TAG, ">>>>>>>>++++++bundleExtra != null>>>>>>");
            starid = bundleExtra.getInt("starid");
        } else {
            Logger.LOG(TAG, ">>>>>>>>++++++bundleExtra == null>>>>>>");
        }

        actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
        titlebarTopRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar_top);
        titlebarBottomLinearLayout = (LinearLayout) findViewById(R.id.title_bar_bottom);
        titleLiveTabTopTextView = (TextView) findViewById(R.id.title_live_tab_top);
        titleLiveTabBottomTextView = (TextView) findViewById(R.id.title_live_tab_bottom);
        liveTabTopLinearLayout = (LinearLayout) findViewById(R.id.ll_live_tab_top);
        liveTabBottomLinearLayout = (LinearLayout) findViewById(R.id.ll_live_tab_bottom);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);

        restHttpUtil = RestHttpUtil.getInstance(context);

        //加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        // A linear interpolator keeps the spinner's animation at a constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refreshImageView.startAnimation(operatingAnim);

        // Until the first result only the spinner shows. doHandlerStuff hides it and shows the
        // list again when a load ends with rows or with the empty view.
        pullToRefreshListView.setVisibility(View.INVISIBLE);
        refreshImageView.setVisibility(View.VISIBLE);

        // Only these two actions reach MainLiveReceiver through this registration; the switch
        // broadcast the bottom tab sends comes back through it.
        IntentFilter mainLiveIntentFilter = new IntentFilter();
        mainLiveIntentFilter.addAction("found_live_tab_change");
        mainLiveIntentFilter.addAction("activity_finish");
        mainLiveReceiver = new MainLiveReceiver();
        registerReceiver(mainLiveReceiver, mainLiveIntentFilter);

        // Inflated without a parent and handed to the wrapper through setEmptyView in the error
        // and no-result cases.
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);

        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The top tab only toggles the drop-down holding the other tab; nothing loads until that
        // row is tapped.
        liveTabTopLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>liveTabTopLinearLayout OnClickListener");
                if (!titlebarBottomLinearLayoutVisible) {
                    titlebarBottomLinearLayout.setVisibility(View.VISIBLE);
                    titlebarBottomLinearLayoutVisible = true;
                } else {
                    titlebarBottomLinearLayout.setVisibility(View.INVISIBLE);
                    titlebarBottomLinearLayoutVisible = false;
                }

            }
        });

        // Tapping the other tab needs network. It swaps the two labels, sets mode at once and
        // broadcasts the new mode, and MainLiveReceiver then resets that tab's paging and starts
        // its init task. Without network a toast shows and neither mode nor labels change.
        liveTabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>liveTabBottomLinearLayout OnClickListener");
                if (IdolUtil.checkNet(context)) {
                    if (mode == MODE_LIVE_AFTER) {
                        titleLiveTabTopTextView.setText(context.getResources().getString(R.string.idol_tab_live_previous));
                        titleLiveTabBottomTextView.setText(context.getResources().getString(R.string.idol_tab_live_coming_soon));
                        // mode changes here, before the broadcast is handled, so a reply for the
                        // old tab that arrives in between is already dropped by its callback.
                        mode = MODE_LIVE_PRE;
                        Intent intent = new Intent();
                        intent.setAction("found_live_tab_change");
                        intent.putExtra("mode", "mode_live_pre");
                        context.sendBroadcast(intent);
                    } else {
                        titleLiveTabTopTextView.setText(context.getResources().getString(R.string.idol_tab_live_coming_soon));
                        titleLiveTabBottomTextView.setText(context.getResources().getString(R.string.idol_tab_live_previous));
                        mode = MODE_LIVE_AFTER;
                        Intent intent = new Intent();
                        intent.setAction("found_live_tab_change");
                        intent.putExtra("mode", "mode_live_after");
                        context.sendBroadcast(intent);
                    }
                    titlebarBottomLinearLayout.setVisibility(View.INVISIBLE);
                    titlebarBottomLinearLayoutVisible = false;
                } else {
                    UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
                }

            }
        });

        //下拉刷新，网络错误，点击下拉刷新
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载动画
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                refreshImageView.startAnimation(operatingAnim);

                // The spinner replaces the list while the retry runs.
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);

                //check network
                if (IdolUtil.checkNet(context)) {
                    // A retry reloads the current tab from page 1 and anchor "0" after emptying
                    // its grouped and raw lists; the shown rows stay until the reply replaces
                    // them.
                    if (mode == MODE_LIVE_AFTER) {
                        starLiveListAfterItemsTemp.clear();
                        starLiveListAfterItemsTempOrigin.clear();
                        liveAfterPage = 1;
                        liveAfterOffsetid = "0";
                        liveAfterLoadFinish = false;
                        startInitLiveAfterDataTask(MODE_INIT_REFRESH);
                    } else {
                        starLiveListPreItemsTemp.clear();
                        starLiveListPreItemsTempOrigin.clear();
                        livePrePage = 1;
                        livePreOffsetid = "0";
                        livePreLoadFinish = false;
                        startInitLivePreDataTask(MODE_INIT_REFRESH);
                    }
                } else {
                    // No network: the handler shows the same error view again and hides the
                    // spinner.
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }


            }
        });

        // The inner ListView takes the adapters, selection and scroll listener, while pull modes
        // and refresh state stay on the wrapper.
        listView = pullToRefreshListView.getRefreshableView();

        // No divider, and a transparent cache hint and selector (color 0).
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        // Both adapters exist from here on, over the still empty shown lists, so the error and
        // no-result cases have one to attach and notify before any data arrives.
        mainFragmentLiveAfterAdapter = new MainFoundLiveAfterAdapter(context, starid, starLiveListAfterItems, density, deviceWidth, deviceHeight);
        mainFragmentLivePreAdapter = new MainFoundLivePreAdapter(context, starid, starLiveListPreItems);

        //允许下拉刷新和上拉刷新
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // OnRefreshListener2 reports the two pull directions separately: down starts a full reload
        // of the current tab, up a load-more.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

                //check network
                if (IdolUtil.checkNet(context)) {
                    // The floating title hides while the reload runs; the result case or the RESET
                    // pull event shows it again.
                    titleLayout.setVisibility(View.INVISIBLE);
                    if (mode == MODE_LIVE_AFTER) {
                        // A pull-down while this tab's init task is pending starts nothing; that
                        // task's result case calls onRefreshComplete and ends the pull.
                        if (!liveAfterOnRefreshing) {
                            startInitLiveAfterDataTask(MODE_PULL_DOWN_REFRESH);
                        }
                    } else {
                        if (!livePreOnRefreshing) {
                            startInitLivePreDataTask(MODE_PULL_DOWN_REFRESH);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
                // Load-more has no pending guard: each pull-up starts a new task, and each task
                // advances its page counter.
                if (IdolUtil.checkNet(context)) {
                    if (mode == MODE_LIVE_AFTER) {
                        startLoadMoreLiveAfterDataTask();
                    } else {
                        startLoadMoreLivePreDataTask();
                    }
                } else {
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
        // Hides the floating title through each pull state. On RESET it shows it again after 300
        // ms only when the current tab has rows, and hides it otherwise.
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {


            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>setOnPullEventListener State.PULL_TO_REFRESH>>>>");
                    titleLayout.setVisibility(View.INVISIBLE);
                } else if (state == PullToRefreshBase.State.REFRESHING) {
                    Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>setOnPullEventListener State.REFRESHING>>>>");
                    titleLayout.setVisibility(View.INVISIBLE);
                } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                    Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>setOnPullEventListener State.RELEASE_TO_REFRESH>>>>");
                    titleLayout.setVisibility(View.INVISIBLE);
                } else if (state == PullToRefreshBase.State.RESET) {
                    Logger.LOG(TAG, ">>>>>>>>>>>>>>>>>>>>setOnPullEventListener State.RESET>>>>");
                    if (mode == MODE_LIVE_AFTER) {
                        if (starLiveListAfterItems != null && starLiveListAfterItems.size() > 0) {
                            handler.sendEmptyMessageDelayed(TITLE_LAYOUT_VISIBLE, TITLE_LAYOUT_VISIBLE_DELAY_TIME);
                        } else {
                            titleLayout.setVisibility(View.INVISIBLE);
                        }
                    } else if (mode == MODE_LIVE_PRE) {
                        if (starLiveListPreItems != null && starLiveListPreItems.size() > 0) {
                            handler.sendEmptyMessageDelayed(TITLE_LAYOUT_VISIBLE, TITLE_LAYOUT_VISIBLE_DELAY_TIME);
                        } else {
                            titleLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        //判断是否有网络
        if (IdolUtil.checkNet(context)) {
            // mode still holds its default MODE_LIVE_AFTER here, so the first load is the after
            // tab.
            if (mode == MODE_LIVE_AFTER) {
                startInitLiveAfterDataTask(MODE_INIT_REFRESH);
            } else if (mode == MODE_LIVE_PRE) {
                startInitLivePreDataTask(MODE_INIT_REFRESH);
            }
        } else {
            // Without network the spinner gives way to the error view at once.
            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
        }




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
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing on that.
        try {
            if (mainLiveReceiver != null) {
                unregisterReceiver(mainLiveReceiver);
            }
            if (mainFragmentLiveAfterAdapter != null) {
                mainFragmentLiveAfterAdapter.unregisterReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the after tab's refreshing flag before the thread starts, so a pull-down in the
     * meantime starts no second init; the parameter only picks which failure codes the task posts.
     */
    public void startInitLiveAfterDataTask(int mode) {
        Logger.LOG(context, ">>>>startInitLiveAfterDataTask>>>>>>>>>>>>>");
        liveAfterOnRefreshing = true;
        initLiveAfterDataTask = new InitLiveAfterDataTask(mode);
        initLiveAfterDataTask.start();
    }

    /**
     * Starts an after load-more thread with no guard and no flag; the task itself advances
     * liveAfterPage.
     */
    public void startLoadMoreLiveAfterDataTask() {
        Logger.LOG(context, ">>>>startLoadMoreLiveAfterDataTask>>>>>>>>>>>>>");
        loadMoreLiveAfterDataTask = new LoadMoreLiveAfterDataTask();
        loadMoreLiveAfterDataTask.start();
    }


    /**
     * Pre-tab twin of startInitLiveAfterDataTask: sets livePreOnRefreshing, then starts the
     * thread.
     */
    public void startInitLivePreDataTask(int mode) {
        Logger.LOG(context, ">>>>startInitLivePreDataTask>>>>");
        livePreOnRefreshing = true;
        initLivePreDataTask = new InitLivePreDataTask(mode);
        initLivePreDataTask.start();
    }


    /**
     * Starts a pre load-more thread; livePrePage is advanced inside the task.
     */
    public void startLoadMoreLivePreDataTask() {
        Logger.LOG(context, ">>>>startLoadMoreLivePreDataTask>>>>>>>>>>>>>");
        loadMoreLivePreDataTask = new LoadMoreLivePreDataTask();
        loadMoreLivePreDataTask.start();
    }

    /**
     * 为listview 设置scrollListenter
     * mode 0 直播后
     * mode 1 直播前
     */
    private void setupListViewOnScrollListener(final int mode) {
        // Each call replaces the listener. The mode parameter hides the field, so the listener
        // keeps the tab it was installed for even after mode changes.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView,
                                             int scrollState) {
                Logger.LOG(TAG, ">>>>onScrollStateChanged>>>>");

            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                Logger.LOG(TAG, ">>>>onScroll>>>>");
                String text = "";
                // The label lets the empty-list checks leave the whole if block at once. List
                // position 0 is not a data row here: from position 1 on, position p is data row p
                // - 1, so firstVisibleItem 4 means data row 3.
                point:
                if (firstVisibleItem >= 1) {
                    switch (mode) {
                        case MODE_LIVE_AFTER:
                            if (starLiveListAfterItems == null || starLiveListAfterItems.size() == 0) {
                                break point;
                            }

                            // The title is reset to its normal place and renamed only when the top
                            // data row changes. Example: with alphaIndexer {0:0, 1:0, 2:0, 3:1}
                            // and alphabet [A, B], top data row 3 gives section 1 and the title B.
                            if (firstVisibleItem - 1 != lastFirstVisibleItem) {

                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);

                                // alphaIndexer must hold this row; get returns null for a missing
                                // key, and unboxing it to int then throws NullPointerException.
                                int section = alphaIndexer.get(firstVisibleItem - 1);

                                text = alphabet.get(section);
                                title.setText(text);
                            }
                            // 下一项是日期头部时，把悬浮标题向上推
                            if (firstVisibleItem < starLiveListAfterItems.size() && starLiveListAfterItems.get(firstVisibleItem).getItemType() == 2) {
                                // Data index firstVisibleItem is the row just below the top one.
                                // When it is a header (type 2 in the after list), child 0 is the
                                // top row's view, and its bottom edge sets how far the title
                                // slides up.
                                View firstView = absListView.getChildAt(0);
                                if (firstView != null) {
                                    int titleLayoutHeight = titleLayout.getHeight();
                                    int bottom = firstView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                    // Example: title height 40 px and a top-row bottom of 25 px
                                    // give topMargin -15, moving the title 15 px up as the next
                                    // header reaches it; once the bottom is 40 px or more the
                                    // margin returns to 0.
                                    if (bottom < titleLayoutHeight) {
                                        float pushedDistance = bottom - titleLayoutHeight;
                                        params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        // Layout params are set only when the margin really
                                        // changes, so ordinary scrolling requests no extra layout.
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            // Saved as a data index so the next onScroll can tell whether the top
                            // row changed.
                            lastFirstVisibleItem = firstVisibleItem - 1;
                            break;
                        // Same steps for the pre list, where item type 0 marks a header row.
                        case MODE_LIVE_PRE:
                            if (starLiveListPreItems == null || starLiveListPreItems.size() == 0) {
                                break point;
                            }

                            if (firstVisibleItem - 1 != lastFirstVisibleItem) {

                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);

                                int section = alphaIndexer.get(firstVisibleItem - 1);

                                text = alphabet.get(section);
                                title.setText(text);
                            }
                            // 下一项是日期头部时，把悬浮标题向上推
                            if (firstVisibleItem < starLiveListPreItems.size() && starLiveListPreItems.get(firstVisibleItem).getItemType() == 0) {
                                View firstView = absListView.getChildAt(0);
                                if (firstView != null) {
                                    int titleLayoutHeight = titleLayout.getHeight();
                                    int bottom = firstView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                                    if (bottom < titleLayoutHeight) {
                                        float pushedDistance = bottom - titleLayoutHeight;
                                        params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            lastFirstVisibleItem = firstVisibleItem - 1;
                            break;
                    }

                }
            }
        });
    }

    /**
     * Fetches page 1 with offset "0" and, once it has items, resets the paging state. It regroups
     * everything and posts LIVE_AFTER_MODE_REFRESH_PULL_DOWN, or a no-result or timeout code
     * chosen by mode.
     */
    class InitLiveAfterDataTask extends Thread {
        /**
         * Kind of reload, MODE_INIT_REFRESH or MODE_PULL_DOWN_REFRESH. It hides the activity's tab
         * mode, which the callback reads as MainFoundLive.this.mode.
         */
        private int mode;

        public InitLiveAfterDataTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            super.run();

            // Channel id, IMEI and MAC from IdolUtil go into the request together with starid.
            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);


            // Always the first page from offset "0". The paging state is reset only when this
            // reply has items, so a failed or empty pull-down leaves load-more where it was.
            StarliveListAfterRequest starliveListAfterRequest = new StarliveListAfterRequest.Builder(channelId, imei, mac, starid, 1, "0").create();


            // The outcome reaches the UI only through the listener: onComplete for a reply,
            // onRestException for a failed request.
            restHttpUtil.request(starliveListAfterRequest, new ResponseListener<StarliveListAfterResponse>() {
                @Override
                public void onComplete(StarliveListAfterResponse starliveListAfterResponse) {
                    // A reply that comes after a switch to the pre tab is dropped, so it leaves the
                    // shared section labels to the pre list.
                    if (MainFoundLive.this.mode != MODE_LIVE_AFTER) {
                        return;
                    }
                    // A null reply and an empty list are handled alike, as no result for this kind
                    // of reload.
                    if (starliveListAfterResponse != null) {
                        Logger.LOG(TAG, ">>>>>>StarliveListAfterResponse != null");
                        StarLiveListAfterItem[] liveAfterList = starliveListAfterResponse.list;
                        // sys_time is passed with each xdate to StringUtil.friendlyTimeAfter3
                        // below, so it must parse as a long.
                        String serverSysTime = starliveListAfterResponse.sys_time;
                        Logger.LOG(TAG, ">>>>serverSysTime ==" + serverSysTime);
                        // Example: a 7-item reply sets liveAfterLoadFinish, so the reload case
                        // turns pull-up off; a 10-item reply keeps it false and pull-up stays on.
                        if (liveAfterList != null && liveAfterList.length > 0) {
                            starLiveListAfterItemsTempOrigin.clear();
                            liveAfterPage = 1;
                            liveAfterLoadFinish = false;
                            if (liveAfterList.length < LIVE_AFTER_PAGE_SIZE) {
                                liveAfterLoadFinish = true;
                            }
                            // The items go into a local list, used for logging and the anchor, and
                            // into ...TempOrigin, which the grouping passes read.
                            ArrayList<StarLiveListAfterItem> starLiveListAfterItemArrayList = new ArrayList<StarLiveListAfterItem>();
                            for (int i = 0; i < liveAfterList.length; i++) {
                                starLiveListAfterItemArrayList.add(liveAfterList[i]);
                                // Appends to ...TempOrigin, emptied just above.
                                starLiveListAfterItemsTempOrigin.add(liveAfterList[i]);
                            }
                            // Logging only; the values read here are not kept.
                            for (int i = 0; i < starLiveListAfterItemArrayList.size(); i++) {
                                StarLiveListAfterItem starLiveListAfterItem = starLiveListAfterItemArrayList.get(i);
                                String _id = starLiveListAfterItem.get_id();
                                String xdate = starLiveListAfterItem.getXdate();
                                String xbegintime = starLiveListAfterItem.getXbegintime();
                                String action = starLiveListAfterItem.getAction();
                                int islving = starLiveListAfterItem.getIslving();
                                LiveItem[] live = starLiveListAfterItem.getLive();
                                String desc = starLiveListAfterItem.getDesc();
                                String img = starLiveListAfterItem.getImg();
                                int type = starLiveListAfterItem.getType();
                                String type_cn = starLiveListAfterItem.getType_cn();
                                Logger.LOG(TAG, ">>>>_id ==" + _id);
                                Logger.LOG(TAG, ">>>>xdate ==" + xdate);
                                Logger.LOG(TAG, ">>>>xbegintime ==" + xbegintime);
                                Logger.LOG(TAG, ">>>>action ==" + action);
                                Logger.LOG(TAG, ">>>>islving ==" + islving);
                                Logger.LOG(TAG, ">>>>live ==" + Arrays.toString(live));
                                Logger.LOG(TAG, ">>>>desc ==" + desc);
                                Logger.LOG(TAG, ">>>>img ==" + img);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>type_cn ==" + type_cn);

                            }
                            // The grouped list is emptied, and alphabet and alphaIndexer begun
                            // anew, only once a non-empty page has arrived. An empty or failed
                            // reply leaves the previous grouping in place.
                            if (starLiveListAfterItemsTemp != null && starLiveListAfterItemsTemp.size() != 0) {
                                starLiveListAfterItemsTemp.clear();
                            }

                            // Built apart from the fields, which onScroll reads meanwhile;
                            // doHandlerStuff puts them in place together with the grouped rows.
                            ArrayList<String> alphabet = new ArrayList<String>();
                            HashMap<Integer, Integer> alphaIndexer = new HashMap<Integer, Integer>();
                            // The anchor is taken from this reply's first item, before any
                            // grouping.
                            String xbeginTime = starLiveListAfterItemArrayList.get(0).getXbegintime();
                            String xDate = starLiveListAfterItemArrayList.get(0).getXdate();
                            // The empty string, null and the literal "null" all fall back to
                            // xdate.
                            if (xbeginTime == null || xbeginTime.equalsIgnoreCase("null") || xbeginTime.equalsIgnoreCase("")) {
                                liveAfterOffsetid = xDate;
                            } else {
                                liveAfterOffsetid = xbeginTime;
                            }
                            Logger.LOG(TAG, ">>>liveAfterOffsetid ==" + liveAfterOffsetid);
                            // First pass: each item gets its display day, weekday and time text
                            // stored on it, and its date key from longToDateFormater7 joins
                            // alphabet if not there yet. preTime keeps only the first key, so the
                            // contains check keeps the labels distinct; keys A, B, A, C give [A,
                            // B, C].
                            String preTime = "";
                            for (int i = 0; i < starLiveListAfterItemsTempOrigin.size(); i++) {
                                String xdate = starLiveListAfterItemsTempOrigin.get(i).getXdate();
                                // Long.parseLong throws NumberFormatException on a non-numeric
                                // xdate or sys_time, which leaves this callback before the post at
                                // its end.
                                String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
                                String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
                                String friendlyTimeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(serverSysTime));
                                starLiveListAfterItemsTempOrigin.get(i).setXday(xdateDay);
                                starLiveListAfterItemsTempOrigin.get(i).setXweek(xdateWeek);
                                starLiveListAfterItemsTempOrigin.get(i).setXtimeAfter(friendlyTimeAfter);

                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    alphabet.add(preTime);
                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        if (!alphabet.contains(nowTime)) {
                                            alphabet.add(nowTime);
                                        }
                                    }
                                }
                            }
                            // Second pass: a header row (type 2) carrying the item's xdate goes
                            // before each item whose key differs from the previous item's. The
                            // first item is type 0 and all later items type 1. Example: keys A, A,
                            // B give [header A, a1 (0), a2 (1), header B, b1 (1)].
                            preTime = "";
                            for (int i = 0; i < starLiveListAfterItemsTempOrigin.size(); i++) {
                                StarLiveListAfterItem starLiveListAfterItem = starLiveListAfterItemsTempOrigin.get(i);
                                String xdate = starLiveListAfterItem.getXdate();
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    // The header copies xdate so the indexing pass below can key
                                    // it like an item.
                                    StarLiveListAfterItem starLiveListAfterItemHeader = new StarLiveListAfterItem();
                                    starLiveListAfterItemHeader.setItemType(2);
                                    starLiveListAfterItemHeader.setXdate(starLiveListAfterItem.getXdate());
                                    starLiveListAfterItemsTemp.add(starLiveListAfterItemHeader);
                                    starLiveListAfterItem.setItemType(0);
                                    starLiveListAfterItemsTemp.add(starLiveListAfterItem);

                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        preTime = nowTime;
                                        StarLiveListAfterItem starLiveListAfterItemHeader = new StarLiveListAfterItem();
                                        starLiveListAfterItemHeader.setItemType(2);
                                        starLiveListAfterItemHeader.setXdate(starLiveListAfterItem.getXdate());
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItemHeader);
                                        starLiveListAfterItem.setItemType(1);
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItem);
                                    } else {
                                        starLiveListAfterItem.setItemType(1);
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItem);
                                    }

                                }

                            }


                            // Third pass: every row, header or item, is mapped to the index of its
                            // key in alphabet, comparing each row with every label. For the
                            // example above this gives {0:0, 1:0, 2:0, 3:1, 4:1}.
                            for (int i = 0; i < starLiveListAfterItemsTemp.size(); i++) {
                                String xdate = starLiveListAfterItemsTemp.get(i).getXdate();
                                String now = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                for (int j = 0; j < alphabet.size(); j++) {
                                    String word = alphabet.get(j);
                                    if (word.equalsIgnoreCase(now)) {
                                        alphaIndexer.put(i, j);
                                    }
                                }
                            }
                            // Labels and map travel in msg.obj; the grouped rows wait in ...Temp
                            // until the handler copies them.
                            handler.obtainMessage(LIVE_AFTER_MODE_REFRESH_PULL_DOWN, new Object[]{alphabet, alphaIndexer}).sendToTarget();
                        } else {
                            // The code follows this task's kind: after a first load the empty view
                            // shows, after a pull-down the rows stay.
                            if (InitLiveAfterDataTask.this.mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                            } else if (InitLiveAfterDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                        }
                    } else {
                        if (InitLiveAfterDataTask.this.mode == MODE_INIT_REFRESH) {
                            handler.sendEmptyMessage(INIT_NO_RESULT);
                        } else if (InitLiveAfterDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                        } else {
                            Logger.LOG(TAG, ">>>>mode error>>>>");
                        }
                    }
                }

                // A failed request changes no paging or grouping state, and unlike onComplete it
                // posts even when the other tab is showing.
                @Override
                public void onRestException(RestException idolException) {
                    Logger.LOG(TAG, ">>>>>>IdolException ==" + idolException.toString());
                    if (InitLiveAfterDataTask.this.mode == MODE_INIT_REFRESH) {
                        handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                    } else if (InitLiveAfterDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                        handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                    } else {
                        Logger.LOG(TAG, ">>>>mode error>>>>");
                    }
                }


            });

        }

    }

    /**
     * Fetches the next after page, appends it to the raw list and regroups every loaded item. It
     * posts LIVE_AFTER_MODE_LOAD_MORE with fresh labels, LOAD_MORE_NO_RESULT for a null or empty
     * reply, or LOAD_MORE_TIMEOUT_ERROR after stepping the page back.
     */
    class LoadMoreLiveAfterDataTask extends Thread {

        @Override
        public void run() {
            super.run();

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // The counter is advanced before the request is built. Example: after init at page 1,
            // the first pull-up asks for page 2 with the init reply's anchor.
            liveAfterPage++;
            Logger.LOG(TAG, ">>>>liveAfterPage ==" + liveAfterPage);
            Logger.LOG(TAG, ">>>>liveAfterOffsetid ==" + liveAfterOffsetid);


            StarliveListAfterRequest starliveListAfterRequest = new StarliveListAfterRequest.Builder(channelId, imei, mac, starid, liveAfterPage, liveAfterOffsetid).create();


            restHttpUtil.request(starliveListAfterRequest, new ResponseListener<StarliveListAfterResponse>() {
                @Override
                public void onComplete(StarliveListAfterResponse starliveListAfterResponse) {
                    // A null reply or an empty list posts LOAD_MORE_NO_RESULT without stepping
                    // liveAfterPage back.
                    if (starliveListAfterResponse != null) {
                        Logger.LOG(TAG, ">>>>>>StarliveListAfterResponse != null");
                        StarLiveListAfterItem[] liveAfterList = starliveListAfterResponse.list;
                        String serverSysTime = starliveListAfterResponse.sys_time;
                        Logger.LOG(TAG, ">>>>serverSysTime ==" + serverSysTime);
                        // A short page only sets the last-page flag; the anchor set by the init
                        // reply stays as it was.
                        if (liveAfterList != null && liveAfterList.length != 0) {
                            if (liveAfterList.length < LIVE_AFTER_PAGE_SIZE) {
                                liveAfterLoadFinish = true;
                            }
                            ArrayList<StarLiveListAfterItem> starLiveListAfterItemArrayList = new ArrayList<StarLiveListAfterItem>();
                            for (int i = 0; i < liveAfterList.length; i++) {
                                starLiveListAfterItemArrayList.add(liveAfterList[i]);
                                // Appended without clearing, so ...TempOrigin grows with each page
                                // and the passes below regroup all pages together.
                                starLiveListAfterItemsTempOrigin.add(liveAfterList[i]);
                            }
                            for (int i = 0; i < starLiveListAfterItemArrayList.size(); i++) {
                                StarLiveListAfterItem starLiveListAfterItem = starLiveListAfterItemArrayList.get(i);
                                String _id = starLiveListAfterItem.get_id();
                                String xdate = starLiveListAfterItem.getXdate();
                                String xbegintime = starLiveListAfterItem.getXbegintime();
                                String action = starLiveListAfterItem.getAction();
                                int islving = starLiveListAfterItem.getIslving();
                                LiveItem[] live = starLiveListAfterItem.getLive();
                                String desc = starLiveListAfterItem.getDesc();
                                String img = starLiveListAfterItem.getImg();
                                int type = starLiveListAfterItem.getType();
                                String type_cn = starLiveListAfterItem.getType_cn();
                                Logger.LOG(TAG, ">>>>_id ==" + _id);
                                Logger.LOG(TAG, ">>>>xdate ==" + xdate);
                                Logger.LOG(TAG, ">>>>xbegintime ==" + xbegintime);
                                Logger.LOG(TAG, ">>>>action ==" + action);
                                Logger.LOG(TAG, ">>>>islving ==" + islving);
                                Logger.LOG(TAG, ">>>>live ==" + Arrays.toString(live));
                                Logger.LOG(TAG, ">>>>desc ==" + desc);
                                Logger.LOG(TAG, ">>>>img ==" + img);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>type_cn ==" + type_cn);

                            }

                            if (starLiveListAfterItemsTemp != null && starLiveListAfterItemsTemp.size() != 0) {
                                starLiveListAfterItemsTemp.clear();
                            }

                            // Built apart from the fields, which onScroll reads meanwhile;
                            // doHandlerStuff puts them in place together with the grouped rows.
                            ArrayList<String> alphabet = new ArrayList<String>();
                            HashMap<Integer, Integer> alphaIndexer = new HashMap<Integer, Integer>();
                            // The same three passes as the init task run over every loaded item,
                            // so the day, weekday and time texts of earlier pages are recomputed
                            // against this reply's sys_time.
                            String preTime = "";
                            for (int i = 0; i < starLiveListAfterItemsTempOrigin.size(); i++) {
                                String xdate = starLiveListAfterItemsTempOrigin.get(i).getXdate();
                                String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
                                String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
                                String friendlyTimeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(serverSysTime));
                                starLiveListAfterItemsTempOrigin.get(i).setXday(xdateDay);
                                starLiveListAfterItemsTempOrigin.get(i).setXweek(xdateWeek);
                                starLiveListAfterItemsTempOrigin.get(i).setXtimeAfter(friendlyTimeAfter);
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    alphabet.add(preTime);
                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        if (!alphabet.contains(nowTime)) {
                                            alphabet.add(nowTime);
                                        }
                                    }
                                }
                            }
                            preTime = "";
                            for (int i = 0; i < starLiveListAfterItemsTempOrigin.size(); i++) {
                                StarLiveListAfterItem starLiveListAfterItem = starLiveListAfterItemsTempOrigin.get(i);
                                String xdate = starLiveListAfterItem.getXdate();
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    StarLiveListAfterItem starLiveListAfterItemHeader = new StarLiveListAfterItem();
                                    starLiveListAfterItemHeader.setItemType(2);
                                    starLiveListAfterItemHeader.setXdate(starLiveListAfterItem.getXdate());
                                    starLiveListAfterItemsTemp.add(starLiveListAfterItemHeader);
                                    // Only the first item of all loaded pages gets type 0; a
                                    // header at a page boundary appears only when the key changes
                                    // across it.
                                    starLiveListAfterItem.setItemType(0);
                                    starLiveListAfterItemsTemp.add(starLiveListAfterItem);

                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        preTime = nowTime;
                                        StarLiveListAfterItem starLiveListAfterItemHeader = new StarLiveListAfterItem();
                                        starLiveListAfterItemHeader.setItemType(2);
                                        starLiveListAfterItemHeader.setXdate(starLiveListAfterItem.getXdate());
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItemHeader);
                                        starLiveListAfterItem.setItemType(1);
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItem);
                                    } else {
                                        starLiveListAfterItem.setItemType(1);
                                        starLiveListAfterItemsTemp.add(starLiveListAfterItem);
                                    }

                                }

                            }


                            for (int i = 0; i < starLiveListAfterItemsTemp.size(); i++) {
                                String xdate = starLiveListAfterItemsTemp.get(i).getXdate();
                                String now = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                for (int j = 0; j < alphabet.size(); j++) {
                                    String word = alphabet.get(j);
                                    if (word.equalsIgnoreCase(now)) {
                                        alphaIndexer.put(i, j);
                                    }
                                }
                            }
                            handler.obtainMessage(LIVE_AFTER_MODE_LOAD_MORE, new Object[]{alphabet, alphaIndexer}).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                @Override
                public void onRestException(RestException idolException) {
                    Logger.LOG(TAG, ">>>>>>IdolException ==" + idolException.toString());
                    // Stepping back lets the next pull-up ask for the same page again.
                    liveAfterPage--;
                    handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                }


            });

        }

    }

    /**
     * Pre-tab twin of InitLiveAfterDataTask: page 1 from anchor "0", a reset of the pre paging
     * state on a reply with items, regrouping into pre rows, and the same failure codes by kind.
     */
    class InitLivePreDataTask extends Thread {
        private int mode;

        public InitLivePreDataTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            super.run();

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);


            StarliveListPreRequest starliveListPreRequest = new StarliveListPreRequest.Builder(channelId, imei, mac, starid, 1, "0").create();


            restHttpUtil.request(starliveListPreRequest, new ResponseListener<StarliveListPreResponse>() {
                @Override
                public void onComplete(StarliveListPreResponse starliveListPreResponse) {
                    // A reply that arrives while the after tab is showing is dropped before any
                    // shared state is touched.
                    if (MainFoundLive.this.mode != MODE_LIVE_PRE) {
                        return;
                    }
                    if (starliveListPreResponse != null) {
                        Logger.LOG(TAG, ">>>>>>StarliveListPreResponse != null");
                        StarLiveListPreItem[] livePreList = starliveListPreResponse.list;
                        String serverSysTime = starliveListPreResponse.sys_time;
                        Logger.LOG(TAG, ">>>>serverSysTime ==" + serverSysTime);
                        // Example: 10 items leave livePreLoadFinish false, so pull-up stays on
                        // after the reload; 3 items set it and pull-up is turned off.
                        if (livePreList != null && livePreList.length > 0) {
                            starLiveListPreItemsTempOrigin.clear();
                            livePrePage = 1;
                            livePreLoadFinish = false;
                            if (livePreList.length < LIVE_PRE_PAGE_SIZE) {
                                livePreLoadFinish = true;
                            }
                            ArrayList<StarLiveListPreItem> starLiveListPreItemArrayList = new ArrayList<StarLiveListPreItem>();
                            for (int i = 0; i < livePreList.length; i++) {
                                starLiveListPreItemArrayList.add(livePreList[i]);
                                starLiveListPreItemsTempOrigin.add(livePreList[i]);
                            }
                            for (int i = 0; i < starLiveListPreItemArrayList.size(); i++) {
                                StarLiveListPreItem starLiveListPreItem = starLiveListPreItemArrayList.get(i);
                                String _id = starLiveListPreItem.get_id();
                                String xdate = starLiveListPreItem.getXdate();
                                String xbegintime = starLiveListPreItem.getXbegintime();
                                String action = starLiveListPreItem.getAction();
                                int image_count = starLiveListPreItem.getImage_count();
                                int video_count = starLiveListPreItem.getVideo_count();
                                String desc = starLiveListPreItem.getDesc();
                                String img = starLiveListPreItem.getImg();
                                int type = starLiveListPreItem.getType();
                                String type_cn = starLiveListPreItem.getType_cn();
                                Logger.LOG(TAG, ">>>>_id ==" + _id);
                                Logger.LOG(TAG, ">>>>xdate ==" + xdate);
                                Logger.LOG(TAG, ">>>>xbegintime ==" + xbegintime);
                                Logger.LOG(TAG, ">>>>action ==" + action);
                                Logger.LOG(TAG, ">>>>image_count ==" + image_count);
                                Logger.LOG(TAG, ">>>>video_count ==" + video_count);
                                Logger.LOG(TAG, ">>>>desc ==" + desc);
                                Logger.LOG(TAG, ">>>>img ==" + img);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>type_cn ==" + type_cn);

                            }
                            if (starLiveListPreItemsTemp != null && starLiveListPreItemsTemp.size() != 0) {
                                starLiveListPreItemsTemp.clear();
                            }

                            // Built apart from the fields, which onScroll reads meanwhile;
                            // doHandlerStuff puts them in place together with the grouped rows.
                            ArrayList<String> alphabet = new ArrayList<String>();
                            HashMap<Integer, Integer> alphaIndexer = new HashMap<Integer, Integer>();
                            // livePreOffsetid follows the after anchor's rule: xbegintime of the
                            // first item unless null, "null" or empty, else its xdate.
                            String xbeginTime = starLiveListPreItemArrayList.get(0).getXbegintime();
                            String xDate = starLiveListPreItemArrayList.get(0).getXdate();

                            if (xbeginTime == null || xbeginTime.equalsIgnoreCase("null") || xbeginTime.equalsIgnoreCase("")) {
                                livePreOffsetid = xDate;
                            } else {
                                livePreOffsetid = xbeginTime;
                            }
                            Logger.LOG(TAG, ">>>livePreOffsetid ==" + livePreOffsetid);


                            String preTime = "";
                            for (int i = 0; i < starLiveListPreItemsTempOrigin.size(); i++) {
                                String xdate = starLiveListPreItemsTempOrigin.get(i).getXdate();
                                String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
                                String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
                                String friendlyTimeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(serverSysTime));
                                starLiveListPreItemsTempOrigin.get(i).setXday(xdateDay);
                                starLiveListPreItemsTempOrigin.get(i).setXweek(xdateWeek);
                                starLiveListPreItemsTempOrigin.get(i).setXtimeAfter(friendlyTimeAfter);

                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    alphabet.add(preTime);
                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        if (!alphabet.contains(nowTime)) {
                                            alphabet.add(nowTime);
                                        }
                                    }
                                }
                            }
                            // Pre rows use type 0 for headers and type 1 for every item, the first
                            // included, unlike the after list.
                            preTime = "";
                            for (int i = 0; i < starLiveListPreItemsTempOrigin.size(); i++) {
                                StarLiveListPreItem starLiveListPreItem = starLiveListPreItemsTempOrigin.get(i);
                                String xdate = starLiveListPreItem.getXdate();
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    StarLiveListPreItem starLiveListPreItemHeader = new StarLiveListPreItem();
                                    starLiveListPreItemHeader.setItemType(0);
                                    starLiveListPreItemHeader.setXdate(starLiveListPreItem.getXdate());
                                    starLiveListPreItemsTemp.add(starLiveListPreItemHeader);
                                    starLiveListPreItem.setItemType(1);
                                    starLiveListPreItemsTemp.add(starLiveListPreItem);

                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        preTime = nowTime;
                                        StarLiveListPreItem starLiveListPreItemHeader = new StarLiveListPreItem();
                                        starLiveListPreItemHeader.setItemType(0);
                                        starLiveListPreItemHeader.setXdate(starLiveListPreItem.getXdate());
                                        starLiveListPreItemsTemp.add(starLiveListPreItemHeader);
                                        starLiveListPreItem.setItemType(1);
                                        starLiveListPreItemsTemp.add(starLiveListPreItem);
                                    } else {
                                        starLiveListPreItem.setItemType(1);
                                        starLiveListPreItemsTemp.add(starLiveListPreItem);
                                    }

                                }

                            }


                            for (int i = 0; i < starLiveListPreItemsTemp.size(); i++) {
                                String xdate = starLiveListPreItemsTemp.get(i).getXdate();
                                String now = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                for (int j = 0; j < alphabet.size(); j++) {
                                    String word = alphabet.get(j);
                                    if (word.equalsIgnoreCase(now)) {
                                        alphaIndexer.put(i, j);
                                    }
                                }
                            }
                            handler.obtainMessage(LIVE_PRE_MODE_REFRESH_PULL_DOWN, new Object[]{alphabet, alphaIndexer}).sendToTarget();
                        } else {
                            if (InitLivePreDataTask.this.mode == MODE_INIT_REFRESH) {
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                            } else if (InitLivePreDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                            } else {
                                Logger.LOG(TAG, ">>>>mode error>>>>");
                            }
                        }
                    } else {
                        if (InitLivePreDataTask.this.mode == MODE_INIT_REFRESH) {
                            handler.sendEmptyMessage(INIT_NO_RESULT);
                        } else if (InitLivePreDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                        } else {
                            Logger.LOG(TAG, ">>>>mode error>>>>");
                        }
                    }
                }

                // Same codes as the after init; the pre paging state is left untouched.
                @Override
                public void onRestException(RestException idolException) {
                    Logger.LOG(TAG, ">>>>>>IdolException ==" + idolException.toString());
                    if (InitLivePreDataTask.this.mode == MODE_INIT_REFRESH) {
                        handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                    } else if (InitLivePreDataTask.this.mode == MODE_PULL_DOWN_REFRESH) {
                        handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                    } else {
                        Logger.LOG(TAG, ">>>>mode error>>>>");
                    }
                }


            });

        }

    }

    /**
     * Pre-tab twin of the after load-more: advances livePrePage, sends it with livePreOffsetid,
     * appends and regroups everything, and steps the page back only when the request fails.
     */
    class LoadMoreLivePreDataTask extends Thread {

        @Override
        public void run() {
            super.run();

            String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());

            Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
            Logger.LOG(TAG, ">>>>>imei ==" + imei);
            Logger.LOG(TAG, ">>>>>mac ==" + mac);

            // After init at page 1, pull-ups ask for pages 2, 3 and on, all with the same anchor.
            livePrePage++;
            Logger.LOG(TAG, ">>>>livePrePage ==" + livePrePage);
            Logger.LOG(TAG, ">>>>livePreOffsetid ==" + livePreOffsetid);


            StarliveListPreRequest starliveListPreRequest = new StarliveListPreRequest.Builder(channelId, imei, mac, starid, livePrePage, livePreOffsetid).create();


            restHttpUtil.request(starliveListPreRequest, new ResponseListener<StarliveListPreResponse>() {
                @Override
                public void onComplete(StarliveListPreResponse starliveListPreResponse) {
                    if (starliveListPreResponse != null) {
                        Logger.LOG(TAG, ">>>>>>StarliveListPreResponse != null");
                        StarLiveListPreItem[] livePreList = starliveListPreResponse.list;
                        String serverSysTime = starliveListPreResponse.sys_time;
                        Logger.LOG(TAG, ">>>>serverSysTime ==" + serverSysTime);
                        // No mode check here; the LIVE_PRE_MODE_LOAD_MORE case drops the result
                        // when the after tab is showing, but ...TempOrigin has grown by this page
                        // all the same.
                        if (livePreList != null && livePreList.length > 0) {
                            if (livePreList.length < LIVE_PRE_PAGE_SIZE) {
                                livePreLoadFinish = true;
                            }
                            ArrayList<StarLiveListPreItem> starLiveListPreItemArrayList = new ArrayList<StarLiveListPreItem>();
                            for (int i = 0; i < livePreList.length; i++) {
                                starLiveListPreItemArrayList.add(livePreList[i]);
                                starLiveListPreItemsTempOrigin.add(livePreList[i]);
                            }
                            for (int i = 0; i < starLiveListPreItemArrayList.size(); i++) {
                                StarLiveListPreItem starLiveListPreItem = starLiveListPreItemArrayList.get(i);
                                String _id = starLiveListPreItem.get_id();
                                String xdate = starLiveListPreItem.getXdate();
                                String xbegintime = starLiveListPreItem.getXbegintime();
                                String action = starLiveListPreItem.getAction();
                                int image_count = starLiveListPreItem.getImage_count();
                                int video_count = starLiveListPreItem.getVideo_count();
                                String desc = starLiveListPreItem.getDesc();
                                String img = starLiveListPreItem.getImg();
                                int type = starLiveListPreItem.getType();
                                String type_cn = starLiveListPreItem.getType_cn();
                                Logger.LOG(TAG, ">>>>_id ==" + _id);
                                Logger.LOG(TAG, ">>>>xdate ==" + xdate);
                                Logger.LOG(TAG, ">>>>xbegintime ==" + xbegintime);
                                Logger.LOG(TAG, ">>>>action ==" + action);
                                Logger.LOG(TAG, ">>>>image_count ==" + image_count);
                                Logger.LOG(TAG, ">>>>video_count ==" + video_count);
                                Logger.LOG(TAG, ">>>>desc ==" + desc);
                                Logger.LOG(TAG, ">>>>img ==" + img);
                                Logger.LOG(TAG, ">>>>type ==" + type);
                                Logger.LOG(TAG, ">>>>type_cn ==" + type_cn);

                            }

                            if (starLiveListPreItemsTemp != null && starLiveListPreItemsTemp.size() != 0) {
                                starLiveListPreItemsTemp.clear();
                            }

                            // Built apart from the fields, which onScroll reads meanwhile;
                            // doHandlerStuff puts them in place together with the grouped rows.
                            ArrayList<String> alphabet = new ArrayList<String>();
                            HashMap<Integer, Integer> alphaIndexer = new HashMap<Integer, Integer>();
                            String preTime = "";
                            for (int i = 0; i < starLiveListPreItemsTempOrigin.size(); i++) {
                                String xdate = starLiveListPreItemsTempOrigin.get(i).getXdate();
                                String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
                                String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
                                String friendlyTimeAfter = StringUtil.friendlyTimeAfter3(Long.parseLong(xdate), Long.parseLong(serverSysTime));
                                starLiveListPreItemsTempOrigin.get(i).setXday(xdateDay);
                                starLiveListPreItemsTempOrigin.get(i).setXweek(xdateWeek);
                                starLiveListPreItemsTempOrigin.get(i).setXtimeAfter(friendlyTimeAfter);
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    alphabet.add(preTime);
                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        if (!alphabet.contains(nowTime)) {
                                            alphabet.add(nowTime);
                                        }
                                    }
                                }
                            }
                            // Headers again use type 0 and items type 1, matching the pre case of
                            // onScroll.
                            preTime = "";
                            for (int i = 0; i < starLiveListPreItemsTempOrigin.size(); i++) {
                                StarLiveListPreItem starLiveListPreItem = starLiveListPreItemsTempOrigin.get(i);
                                String xdate = starLiveListPreItem.getXdate();
                                if (i == 0) {
                                    preTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    StarLiveListPreItem starLiveListPreItemHeader = new StarLiveListPreItem();
                                    starLiveListPreItemHeader.setItemType(0);
                                    starLiveListPreItemHeader.setXdate(starLiveListPreItem.getXdate());
                                    starLiveListPreItemsTemp.add(starLiveListPreItemHeader);
                                    starLiveListPreItem.setItemType(1);
                                    starLiveListPreItemsTemp.add(starLiveListPreItem);

                                } else {
                                    String nowTime = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                    if (!preTime.equalsIgnoreCase(nowTime)) {
                                        preTime = nowTime;
                                        StarLiveListPreItem starLiveListPreItemHeader = new StarLiveListPreItem();
                                        starLiveListPreItemHeader.setItemType(0);
                                        starLiveListPreItemHeader.setXdate(starLiveListPreItem.getXdate());
                                        starLiveListPreItemsTemp.add(starLiveListPreItemHeader);
                                        starLiveListPreItem.setItemType(1);
                                        starLiveListPreItemsTemp.add(starLiveListPreItem);
                                    } else {
                                        starLiveListPreItem.setItemType(1);
                                        starLiveListPreItemsTemp.add(starLiveListPreItem);
                                    }

                                }

                            }


                            for (int i = 0; i < starLiveListPreItemsTemp.size(); i++) {
                                String xdate = starLiveListPreItemsTemp.get(i).getXdate();
                                String now = StringUtil.longToDateFormater7(Long.parseLong(xdate));
                                for (int j = 0; j < alphabet.size(); j++) {
                                    String word = alphabet.get(j);
                                    if (word.equalsIgnoreCase(now)) {
                                        alphaIndexer.put(i, j);
                                    }
                                }
                            }
                            handler.obtainMessage(LIVE_PRE_MODE_LOAD_MORE, new Object[]{alphabet, alphaIndexer}).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                        }
                    } else {
                        handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
                    }
                }

                @Override
                public void onRestException(RestException idolException) {
                    // Stepping back keeps the next pull-up on the page that failed.
                    livePrePage--;
                    handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
                }


            });

        }

    }

    /**
     * Turns a tab-change broadcast into a fresh init load of the named tab, an auto-refresh
     * broadcast into a pull-down refresh, and the finish broadcast into closing the activity.
     */
    class MainLiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("found_live_tab_change")) {
                String modeBundle = "";
                // Without network neither tab reloads and the error view appears; for a switch
                // from the bottom tab, mode already holds the new tab.
                if (IdolUtil.checkNet(context)) {
                    modeBundle = intent.getExtras().getString("mode");
                    Logger.LOG(TAG, ">>>>modeBundle ==" + modeBundle);
                    // Only "mode_live_after" and "mode_live_pre" start a load; any other value
                    // leaves the screen as it is.
                    if (modeBundle.equals("mode_live_after")) {
                        //加载动画
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                        LinearInterpolator lin = new LinearInterpolator();
                        operatingAnim.setInterpolator(lin);
                        refreshImageView.startAnimation(operatingAnim);

                        titleLayout.setVisibility(View.INVISIBLE);

                        refreshImageView.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.INVISIBLE);


                        // Reset before the task starts: empty grouped and raw lists, page 1,
                        // anchor "0" and loading open. The shown rows stay until the reply
                        // replaces them.
                        starLiveListAfterItemsTemp.clear();
                        starLiveListAfterItemsTempOrigin.clear();
                        liveAfterPage = 1;
                        liveAfterOffsetid = "0";
                        liveAfterLoadFinish = false;

                        startInitLiveAfterDataTask(MODE_INIT_REFRESH);
                        // For broadcasts from other senders this is where mode changes; the init
                        // callback compares its reply against it.
                        mode = MODE_LIVE_AFTER;


                    } else if (modeBundle.equals("mode_live_pre")) {
                        //加载动画
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                        LinearInterpolator lin = new LinearInterpolator();
                        operatingAnim.setInterpolator(lin);
                        refreshImageView.startAnimation(operatingAnim);

                        titleLayout.setVisibility(View.INVISIBLE);

                        refreshImageView.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.INVISIBLE);


                        starLiveListPreItemsTemp.clear();
                        starLiveListPreItemsTempOrigin.clear();
                        livePrePage = 1;
                        livePreOffsetid = "0";
                        livePreLoadFinish = false;

                        startInitLivePreDataTask(MODE_INIT_REFRESH);
                        mode = MODE_LIVE_PRE;


                    }
                } else {
                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                }
            } else if (intent.getAction().equals("tab_live_auto_refresh")) {
                String modeBundle = "";
                if (IdolUtil.checkNet(context)) {
                    modeBundle = intent.getExtras().getString("mode");
                    Logger.LOG(TAG, ">>>>modeBundle ==" + modeBundle);
                    if (modeBundle.equals("mode_live_after")) {
                        mode = MODE_LIVE_AFTER;

                    } else if (modeBundle.equals("mode_live_pre")) {
                        mode = MODE_LIVE_PRE;
                    }

                    //设置进入自动下拉刷新mode
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                    listView.setSelection(0);

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pullToRefreshListView.setRefreshing(false);

                        }
                    }, 100);


                }
            } else if (intent.getAction().equals("activity_finish")) {
                // Any sender of activity_finish closes this screen.
                finish();
            }

        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity; it passes each message to
     * doHandlerStuff of the activity given to WeakReferenceHandler.
     */
    private static class myHandler extends WeakReferenceHandler<MainFoundLive> {

        public myHandler(MainFoundLive reference) {
            super(reference);
        }

        @Override
        public void handleMessage(MainFoundLive mainFragmentLive, Message msg) {
            mainFragmentLive.doHandlerStuff(msg);
        }
    }

    /**
     * Created with the activity during construction; every task, listener and delayed title
     * message goes through it.
     */
    myHandler handler = new myHandler(this);

}
