/*
 * Drives a tab that lists TV stations and programs below a few fixed header rows. It fills the tab
 * from a shared-preferences cache first, then from two chained server requests. onViewCreated
 * shows a spinner and either renders the cached lists and triggers a pull-down refresh, or starts
 * the station request directly. Each request runs on its own Thread, appends into the matching
 * temp list and posts a message code to myHandler. The station result starts the program request,
 * and the program result copies the temp lists into the adapter's lists and rebuilds the header
 * rows. Every failure maps, by mode, to a handler case that ends the refresh and shows either a
 * toast or the error empty view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.QuanziTvProgram;
import com.ixrivex.android.apis.bean.StarFound;
import com.ixrivex.android.apis.v2.QuanziGetTvListRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvListResponse;
import com.ixrivex.android.apis.v2.QuanziGetTvProgramRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvProgramResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.QuanziTvProgramParamSharedPreference;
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
 * Keeps pairs of lists. Background requests fill the temp lists, and the adapter is built on the
 * non-temp lists. Those are only refilled together, in INIT_QUANZI_PROGRAM_DATA_DONE or from the
 * cache, so station data alone is not shown until programs have also loaded.
 */
public class MainFragmentMainFound extends Fragment {

	private static final String TAG = "MainFragmentMainFound";

	/**
	 * Application context, set in onViewCreated and used for resources, preferences, request
	 * parameters and starting the login screen. Because it is not an Activity, the login intent
	 * needs FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context context;
	private int deviceWidth;
	private int deviceHeight;
	private float density;
	private ImageManager imageManager;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView refreshImageView;

	/**
	 * The request tasks receive one of these two modes, and it only decides which message code an
	 * empty or failed result produces. Init codes put the full error view on an empty list, while
	 * pull-down codes just end the refresh, sometimes with a toast.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	
	/**
	 * Set to the mode of the latest load started from a retry tap or a pull-down.
	 */
	private int currentMode = MODE_INIT_REFRESH;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	private RestHttpUtil restHttpUtil;
	private boolean loadFinish = false;
	/**
	 * Page number sent with both requests; the shown code only ever sets it to 1, resetting it
	 * before each reload.
	 */
	private int page = 1;

	/**
	 * Overwritten by both responses, so after a full load it holds the program response's count.
	 */
	private int allcount;
	private String offset;
	/**
	 * version and quanziChannelId come from the station response and are saved to preferences,
	 * where the header-row rule reads them back.
	 */
	private int version;
	private String quanziChannelId;

	/**
	 * Station lists. The temp list accumulates response items and is cleared only on a retry tap
	 * or a pull-down, so any reload path that skipped the clear would append the same stations
	 * again.
	 */
	private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
	private ArrayList<QuanziTv> quanziTvTempArrayList = new ArrayList<QuanziTv>();
	
	/**
	 * Program lists, with the same temp-then-copy handling as the station lists.
	 */
	private ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>();
	private ArrayList<QuanziTvProgram> quanziTvProgramTempArrayList = new ArrayList<QuanziTvProgram>();
	/**
	 * Header-row markers for the adapter. Each StarFound here only has its itemType set, and the
	 * list is rebuilt to hold either one row or three.
	 */
	private ArrayList<StarFound> starFoundListItemArrayList = new ArrayList<StarFound>();
	private ArrayList<StarFound> starFoundListItemArrayListTemp = new ArrayList<StarFound>();
	private MainFragmentMainFoundAdapter mainFragmentFoundAdapter;

    /**
     * Message codes posted to myHandler. Each must differ from the others so that doHandlerStuff's
     * switch can tell them apart.
     */
    private static final int USER_UN_LOGIN = 17441;

    private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
    private static final int LOAD_MORE_NO_RESULT = 1078;
    private static final int INIT_NO_RESULT = 1007;

    private static final int ON_REFRESH_NETWORK_ERROR = 1047;
    private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
    private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
    private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int INIT_NETWORK_ERROR = 1014;
    private static final int INIT_TIMEOUT_ERROR = 1089;
    private static final int INIT_QUANZI_TV_DATA_DONE = 17107;
    private static final int INIT_QUANZI_PROGRAM_DATA_DONE = 17108;
	
	/**
	 * Background tasks never touch views themselves. They post one of the codes above here, and
	 * doHandlerStuff applies the result to the UI.
	 */
	myHandler handler = new myHandler(this);

    /**
     * Extends WeakReferenceHandler and forwards every message to doHandlerStuff on the fragment
     * instance handed over by the base class.
     */
    private static class myHandler extends WeakReferenceHandler<MainFragmentMainFound> {

        public myHandler(MainFragmentMainFound mainFragmentMainFound) {
            super(mainFragmentMainFound);
        }

        @Override
        public void handleMessage(MainFragmentMainFound mainFragmentMainFound, Message msg) {
            mainFragmentMainFound.doHandlerStuff(msg);
        }
    }

    /**
     * The only place request results reach the views. Most cases end with onRefreshComplete so the
     * pull header stops spinning whichever mode started the load.
     */
    public void doHandlerStuff(Message msg) {
		switch (msg.what) {
        // Stations are only the first stage. The program request starts next and is always given
        // MODE_INIT_REFRESH, so a program failure after a pull-down is reported through the init
        // cases.
        case INIT_QUANZI_TV_DATA_DONE:
            Logger.LOG(TAG, ">>>>++++++++++++加载韩国电视台数据完成>>>>");
            startInitQuanziProgramDataListTask(MODE_INIT_REFRESH);
            break;
        // Commits a finished load: copy both temp lists into the adapter's lists, rebuild the
        // header rows, redraw, then swap the spinner for the list.
        case INIT_QUANZI_PROGRAM_DATA_DONE:
            Logger.LOG(TAG, ">>>>+++++++++++加载热门节目数据完成>>>>");
            // Clear-then-copy instead of assigning a new list, because the adapter was constructed
            // with these exact list objects and keeps referring to them.
            if (quanziTvArrayList != null && quanziTvArrayList.size() != 0) {
                quanziTvArrayList.clear();
            }
            for (int i = 0; i < quanziTvTempArrayList.size(); i++) {
                quanziTvArrayList.add(quanziTvTempArrayList.get(i));
            }

            if (quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() != 0) {
                quanziTvProgramArrayList.clear();
            }
            for (int i = 0; i < quanziTvProgramTempArrayList.size(); i++) {
                quanziTvProgramArrayList.add(quanziTvProgramTempArrayList.get(i));
            }

            // The header rows are rebuilt from scratch each time, so repeated loads never stack
            // extra rows.
            if (starFoundListItemArrayListTemp != null && starFoundListItemArrayListTemp.size() != 0) {
                starFoundListItemArrayListTemp.clear();
            }

            // When the build flag is off, preferences saved by the station request decide the
            // rows. There is a single type 3 row when the app's version code is at least the saved
            // version and the current channel is not in the saved comma-separated list; otherwise
            // there are rows 0, 1 and 2. Example: with saved version 15 and saved list "a,b",
            // channel "c" with version code 20 gives one type 3 row, while channel "b" gives three
            // rows.
            if (!IdolGlobalConfig.NEED_KOREA_TV) {
                int quanziVersion = QuanziTvListParamSharedPreference.getInstance().getQuanziVersion(context);
                Logger.LOG(TAG, ">>>>>>++++++quanziVersion ==" + quanziVersion);
                String quanziChannelId = QuanziTvListParamSharedPreference.getInstance().getQuanziChannelId(context);
                Logger.LOG(TAG, ">>>>>>++++++quanziChannelId ==" + quanziChannelId);
                // For example, "a,b" splits into "a" and "b". The loop below compares each element
                // case-insensitively with the current channel id, and any single match sets the
                // flag.
                String[] quanziChannelIdArray = quanziChannelId.split(",");
                for (int i = 0; i < quanziChannelIdArray.length; i++) {
                    Logger.LOG(TAG, ">>>>>>++++++==" + quanziChannelIdArray[i]);
                }
                boolean containcurrentChannelId = false;
                for (int i = 0; i < quanziChannelIdArray.length; i++) {
                    if (quanziChannelIdArray[i] != null && quanziChannelIdArray[i].equalsIgnoreCase(IdolUtil.getChanelId(context))) {
                        containcurrentChannelId = true;
                    }
                }

                // The version code string must parse as an integer for this comparison; otherwise
                // parseInt throws NumberFormatException.
                if (Integer.parseInt(IdolUtil.getVersionCode(context)) >= quanziVersion && !containcurrentChannelId) {
                    Logger.LOG(TAG, ">>>>>>++++++隐藏韩国电视台>>>>>>");
                    StarFound starFoundWeibo = new StarFound();
                    int itemType3 = 3;
                    starFoundWeibo.setItemType(itemType3);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo);


                } else {
                    Logger.LOG(TAG, ">>>>>>++++++显示韩国电视台>>>>>>");
                    StarFound starFoundWeibo2 = new StarFound();
                    int itemType2 = 2;
                    starFoundWeibo2.setItemType(itemType2);
                    // Each row is inserted at index 0, so adding 2, then 1, then 0 leaves the list
                    // ordered 0, 1, 2.
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo2);

                    StarFound starFoundWeibo1 = new StarFound();
                    int itemType1 = 1;
                    starFoundWeibo1.setItemType(itemType1);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo1);

                    StarFound starFoundWeibo0 = new StarFound();
                    int itemType0 = 0;
                    starFoundWeibo0.setItemType(itemType0);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo0);
                }
            } else {

                // With the flag on, all three rows always appear, in the same 0, 1, 2 order.
                StarFound starFoundWeibo2 = new StarFound();
                int itemType2 = 2;
                starFoundWeibo2.setItemType(itemType2);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo2);

                StarFound starFoundWeibo1 = new StarFound();
                int itemType1 = 1;
                starFoundWeibo1.setItemType(itemType1);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo1);

                StarFound starFoundWeibo0 = new StarFound();
                int itemType0 = 0;
                starFoundWeibo0.setItemType(itemType0);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo0);
            }

            if (starFoundListItemArrayList != null && starFoundListItemArrayList.size() != 0) {
                starFoundListItemArrayList.clear();
            }
            for (int i = 0; i < starFoundListItemArrayListTemp.size(); i++) {
                starFoundListItemArrayList.add(starFoundListItemArrayListTemp.get(i));
            }

            // The setters pass the same list objects the adapter already holds, and
            // notifyDataSetChanged makes it redraw their new contents.
            mainFragmentFoundAdapter.setQuanziTvArrayList(quanziTvArrayList);
            mainFragmentFoundAdapter.setQuanziTvProgramArrayList(quanziTvProgramArrayList);
            mainFragmentFoundAdapter.setStarFoundListItemArrayList(starFoundListItemArrayList);
            mainFragmentFoundAdapter.notifyDataSetChanged();

            // Stops the spinner before revealing the list; onRefreshComplete also ends a pull-down
            // if one started this load.
            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();
            break;
        // Empty or null result, a server error code or an unknown code during an init-mode load.
        // The error view gets the data-error image and text; as the list's empty view, it only
        // shows while the adapter has no rows.
        case INIT_NO_RESULT:
            Logger.LOG(TAG, ">>>>>>++++++初始化时，没有返回数据>>>>");
            pullToRefreshListView.setEmptyView(emptyView);
            this.imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
            emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
            mainFragmentFoundAdapter.notifyDataSetChanged();

            pullToRefreshListView.onRefreshComplete();
            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            break;
        // Same layout as the no-result case but with the network-error image and text. It is also
        // posted directly by onViewCreated and by the retry tap when IdolUtil.checkNet reports no
        // connection.
        case INIT_NETWORK_ERROR:
            Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
            pullToRefreshListView.setEmptyView(emptyView);
            this.imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
            emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
            mainFragmentFoundAdapter.notifyDataSetChanged();

            pullToRefreshListView.onRefreshComplete();
            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            break;
        case INIT_TIMEOUT_ERROR:
            Logger.LOG(TAG, ">>>>>>++++++初始化时，请求超时>>>>");
            // With rows already showing, a timeout ends the refresh, raises a toast and keeps the
            // content. With nothing loaded, it falls back to the empty view, whose text offers a retry.
            if (starFoundListItemArrayList != null && starFoundListItemArrayList.size() > 0) {
                pullToRefreshListView.onRefreshComplete();
                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
            } else {

                pullToRefreshListView.setEmptyView(emptyView);
                this.imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
                emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
                mainFragmentFoundAdapter.notifyDataSetChanged();

                pullToRefreshListView.onRefreshComplete();
                refreshImageView.clearAnimation();
                refreshImageView.setVisibility(View.INVISIBLE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            break;
        // A failed pull-down keeps the rows already shown and only raises a toast.
        case ON_REFRESH_NETWORK_ERROR:
            Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
            pullToRefreshListView.onRefreshComplete();
            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
            break;
        // A pull-down that brings nothing new keeps the current rows and shows no message.
        case PULL_TO_REFRESH_NO_RESULT:
            Logger.LOG(TAG, ">>>>>>++++++下拉刷新时，没有返回数据>>>>");
            pullToRefreshListView.onRefreshComplete();
            break;
        // Ends the refresh state with no message.
        case LOAD_MORE_NO_RESULT:
            Logger.LOG(TAG, ">>>>>>++++++加载更多时，没有返回数据>>>>");
            pullToRefreshListView.onRefreshComplete();
            break;
        // Timeouts during pull-down and load-more both use the same retry-later toast and leave
        // the rows untouched.
        case PULL_TO_REFRESH_TIMEOUT_ERROR:
            Logger.LOG(TAG, ">>>>>>++++++下拉刷新时，网络异常>>>>");
            pullToRefreshListView.onRefreshComplete();
            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            break;
        case LOAD_MORE_TIMEOUT_ERROR:
            Logger.LOG(TAG, ">>>>加载更多时，请求超时>>>>");
            pullToRefreshListView.onRefreshComplete();
            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
            break;
        case LOAD_MORE_NETWORK_ERROR:
            Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
            pullToRefreshListView.onRefreshComplete();
            UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
            break;
        // Opens the welcome screen, tagged as coming from a logged-out state.
        // FLAG_ACTIVITY_NEW_TASK is required because context is the application context rather
        // than an Activity. This case leaves the spinner and refresh state as they are.
        case USER_UN_LOGIN:
            Logger.LOG(TAG, ">>>>++++++++++++用户未登录>>>>");
            Intent intentLogin = new Intent();
            intentLogin.setClass(context, MainWelActivity.class);
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundleLogin = new Bundle();
            bundleLogin.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
            intentLogin.putExtras(bundleLogin);
            context.startActivity(intentLogin);
            break;
        default:
            break;
        }
    }

    public static MainFragmentMainFound newInstance() {
		return new MainFragmentMainFound();
	}

	/**
	 * Attaches the given bundle as the fragment's arguments before returning it.
	 */
	public static MainFragmentMainFound newInstance(Bundle bundle) {
		MainFragmentMainFound fragment = new MainFragmentMainFound();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; all view lookups and loading wait for onViewCreated, when the
		// view tree exists.
		return inflater.inflate(R.layout.main_fragment_tab_found, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>>>++++++++++onViewCreated>>>>");
		// Stores the application context, which the background threads and handler cases use after
		// this point.
		context = getActivity().getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
		restHttpUtil = RestHttpUtil.getInstance(context);
        //开始动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        loadingAnimation.setInterpolator(lin);
        // The spinner stays visible and the list hidden until a handler case or the cache branch
        // below swaps them back.
        refreshImageView.startAnimation(loadingAnimation);
        refreshImageView.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.INVISIBLE);
		
		// The error view is inflated once and reused. Each error case only swaps its image and
		// text, and setEmptyView attaches it to the list.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		// Tapping the error view retries from scratch. It restarts the spinner, clears the temp
		// lists and paging state, and restarts the station request in init mode; when offline, it
		// posts a network error at once.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //开始动画
                Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
                LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
                loadingAnimation.setInterpolator(lin);
                refreshImageView.startAnimation(loadingAnimation);
                refreshImageView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.INVISIBLE);
				boolean isConnected = IdolUtil.checkNet(context);
				if(isConnected) {
					// The clears are needed because both tasks append. Without them, a retry would
					// show every station and program twice.
					starFoundListItemArrayListTemp.clear();

                    quanziTvTempArrayList.clear();
					quanziTvProgramTempArrayList.clear();

					page = 1;
                    offset = null;
                    allcount = 0;
					loadFinish = false;
					currentMode = MODE_INIT_REFRESH;
					startInitQuanziTvDataListTask(MODE_INIT_REFRESH);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		// Removes dividers and the cache-colour hint and sets a fully transparent selector, so
		// rows draw without the default list decoration.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0x00000000));

		// The adapter keeps these three list objects, and every later update mutates them in place
		// rather than replacing them.
		mainFragmentFoundAdapter = new MainFragmentMainFoundAdapter(getActivity(), context, starFoundListItemArrayList, quanziTvArrayList, quanziTvProgramArrayList);
		listView.setAdapter(mainFragmentFoundAdapter);
		// Only pulling from the top is enabled; the pull-up callback below just logs.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				// Works like the retry tap but uses MODE_PULL_DOWN_REFRESH. Failures then keep the
				// rows on screen and end with a toast or silently, instead of the error view.
				boolean isConnected = IdolUtil.checkNet(context);
				if(isConnected) {
					starFoundListItemArrayListTemp.clear();

					quanziTvTempArrayList.clear();
					quanziTvProgramTempArrayList.clear();

					page = 1;
					offset = null;
					allcount = 0;
					loadFinish = false;
					currentMode = MODE_PULL_DOWN_REFRESH;
					startInitQuanziTvDataListTask(MODE_PULL_DOWN_REFRESH);
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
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
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			}

		});



        // These locals shadow the temp-list fields. The cached lists only feed the display lists
        // here, and the fields stay empty for the next request to append into.
        ArrayList<QuanziTv> quanziTvTempArrayList = QuanziTvListParamSharedPreference.getInstance().getQuanziTvItemArrayList(context);
        if(quanziTvTempArrayList != null && quanziTvTempArrayList.size() > 0) {
            Logger.LOG(TAG, ">>>>>>>===quanziTvTempArrayList ==" + quanziTvTempArrayList);
        } else {
            Logger.LOG(TAG, ">>>>>>>===quanziTvTempArrayList == null>>>>>>>");
        }
		ArrayList<QuanziTvProgram> quanziTvProgramTempArrayList = QuanziTvProgramParamSharedPreference.getInstance().getQuanziTvProgramItemArrayList(context);
		// The cache counts as usable when the cached program list alone is non-empty; the cached
		// station list is not part of this test.
		boolean cacheDataFinish = false;
		if(quanziTvProgramTempArrayList != null && quanziTvProgramTempArrayList.size() > 0) {
			cacheDataFinish = true;
			Logger.LOG(TAG, ">>>>>>>===quanziTvProgramTempArrayList ==" + quanziTvProgramTempArrayList);
		} else {
			cacheDataFinish = false;
			Logger.LOG(TAG, ">>>>>>>===quanziTvProgramTempArrayList == null>>>>>>>");
		}

		// Renders cached data at once, using the same copy-and-rebuild steps as
		// INIT_QUANZI_PROGRAM_DATA_DONE, then refreshes from the server if online.
		if (cacheDataFinish) {
			//数据已全部缓存
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
            if (quanziTvArrayList != null && quanziTvArrayList.size() != 0) {
                quanziTvArrayList.clear();
            }

            for (int i = 0; i < quanziTvTempArrayList.size(); i++) {
                quanziTvArrayList.add(quanziTvTempArrayList.get(i));
            }

			if (quanziTvProgramArrayList != null && quanziTvProgramArrayList.size() != 0) {
				quanziTvProgramArrayList.clear();
			}
			for (int i = 0; i < quanziTvProgramTempArrayList.size(); i++) {
				quanziTvProgramArrayList.add(quanziTvProgramTempArrayList.get(i));
			}

            if (starFoundListItemArrayListTemp != null && starFoundListItemArrayListTemp.size() != 0) {
                starFoundListItemArrayListTemp.clear();
            }

            // Same header-row rule as in doHandlerStuff, using the version and channel list saved
            // by the last successful station request.
            if (!IdolGlobalConfig.NEED_KOREA_TV) {
                int quanziVersion = QuanziTvListParamSharedPreference.getInstance().getQuanziVersion(context);
                Logger.LOG(TAG, ">>>>>>++++++quanziVersion ==" + quanziVersion);
                String quanziChannelId = QuanziTvListParamSharedPreference.getInstance().getQuanziChannelId(context);
                Logger.LOG(TAG, ">>>>>>++++++quanziChannelId ==" + quanziChannelId);
                String[] quanziChannelIdArray = quanziChannelId.split(",");
                for (int i = 0; i < quanziChannelIdArray.length; i++) {
                    Logger.LOG(TAG, ">>>>>>++++++==" + quanziChannelIdArray[i]);
                }
                boolean containcurrentChannelId = false;
                for (int i = 0; i < quanziChannelIdArray.length; i++) {
                    if (quanziChannelIdArray[i] != null && quanziChannelIdArray[i].equalsIgnoreCase(IdolUtil.getChanelId(context))) {
                        containcurrentChannelId = true;
                    }
                }

                if (Integer.parseInt(IdolUtil.getVersionCode(context)) >= quanziVersion && !containcurrentChannelId) {
                    Logger.LOG(TAG, ">>>>>>++++++隐藏韩国电视台>>>>>>");
                    StarFound starFoundWeibo = new StarFound();
                    int itemType3 = 3;
                    starFoundWeibo.setItemType(itemType3);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo);


                } else {
                    Logger.LOG(TAG, ">>>>>>++++++显示韩国电视台>>>>>>");
                    StarFound starFoundWeibo2 = new StarFound();
                    int itemType2 = 2;
                    starFoundWeibo2.setItemType(itemType2);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo2);

                    StarFound starFoundWeibo1 = new StarFound();
                    int itemType1 = 1;
                    starFoundWeibo1.setItemType(itemType1);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo1);

                    StarFound starFoundWeibo0 = new StarFound();
                    int itemType0 = 0;
                    starFoundWeibo0.setItemType(itemType0);
                    starFoundListItemArrayListTemp.add(0, starFoundWeibo0);
                }
            } else {

                StarFound starFoundWeibo2 = new StarFound();
                int itemType2 = 2;
                starFoundWeibo2.setItemType(itemType2);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo2);

                StarFound starFoundWeibo1 = new StarFound();
                int itemType1 = 1;
                starFoundWeibo1.setItemType(itemType1);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo1);

                StarFound starFoundWeibo0 = new StarFound();
                int itemType0 = 0;
                starFoundWeibo0.setItemType(itemType0);
                starFoundListItemArrayListTemp.add(0, starFoundWeibo0);
            }

            if (starFoundListItemArrayList != null && starFoundListItemArrayList.size() != 0) {
                starFoundListItemArrayList.clear();
            }
            for (int i = 0; i < starFoundListItemArrayListTemp.size(); i++) {
                starFoundListItemArrayList.add(starFoundListItemArrayListTemp.get(i));
            }

            mainFragmentFoundAdapter.setQuanziTvArrayList(quanziTvArrayList);
            mainFragmentFoundAdapter.setQuanziTvProgramArrayList(quanziTvProgramArrayList);
            mainFragmentFoundAdapter.setStarFoundListItemArrayList(starFoundListItemArrayList);
			mainFragmentFoundAdapter.notifyDataSetChanged();

            refreshImageView.clearAnimation();
            refreshImageView.setVisibility(View.INVISIBLE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.onRefreshComplete();
			// When online, this scrolls to the top and posts setRefreshing(false) 100 ms later. In
			// the pull-to-refresh library, that enters the refreshing state without scrolling and
			// calls the refresh listener, so onPullDownToRefresh reloads everything in pull-down
			// mode while cached rows stay visible.
			boolean isConnected = IdolUtil.checkNet(context);
			if(isConnected) {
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
			// Cache miss: load from the server in init mode, or show the network error view
			// immediately when offline.
			boolean isConnected = IdolUtil.checkNet(context);
			if(isConnected) {
				startInitQuanziTvDataListTask(MODE_INIT_REFRESH);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Each call starts a separate Thread that makes one station request for the current page.
	 */
	public void startInitQuanziTvDataListTask(int mode) {
		Logger.LOG(TAG, ">>>>startInitQuanziTvDataListTask>>>>>>>>>>>>>");
		InitQuanziTvDataListTask initQuanziTvDataListTask = new InitQuanziTvDataListTask(mode);
		initQuanziTvDataListTask.start();
	}

	/**
	 * One-shot background request for the station list. Its mode only selects which message code
	 * reports an empty or failed result.
	 */
	class InitQuanziTvDataListTask extends Thread {

		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitQuanziTvDataListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			//获取公共参数
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			// Device parameters are read on this background thread and sent together with page in
			// the request.
			QuanziGetTvListRequest quanziGetTvListRequest = new QuanziGetTvListRequest.Builder(channelId, imei, mac, page).create();
			// The listener callbacks only update fields, the temp list and preferences, and post
			// codes to the handler; all view changes stay in doHandlerStuff.
			restHttpUtil.request(quanziGetTvListRequest, new ResponseListener<QuanziGetTvListResponse>() {

				@Override
				public void onComplete(final QuanziGetTvListResponse response) {
					if(response != null) {
						Logger.LOG(TAG,
								">>>>>>QuanziGetTvListResponse != null");
						QuanziTv[] quanziTvItemList = response.list;
						// allcount, version and quanziChannelId are overwritten by every non-null
						// response, even one whose list is empty.
						allcount = response.allcount;
						version = response.version;
						quanziChannelId = response.channelId;
						Logger.LOG(TAG, ">>>>>>++++++quanziTvItemList ==" + quanziTvItemList);
						Logger.LOG(TAG, ">>>>>>++++++allcount ==" + allcount);
						Logger.LOG(TAG, ">>>>>>++++++version ==" + version);
						Logger.LOG(TAG, ">>>>>>++++++quanziChannelId ==" + quanziChannelId);
						if(quanziTvItemList != null && quanziTvItemList.length > 0) {
							ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
							for (int i = 0; i < quanziTvItemList.length; i++) {
								quanziTvArrayList.add(quanziTvItemList[i]);
								// Appends to the temp-list field, so earlier items remain unless
								// the caller cleared it before starting.
								quanziTvTempArrayList.add(quanziTvItemList[i]);
							}

                            // Saves the accumulated stations, version and channel list. The
                            // header-row rule and the next cold start read these values back.
                            QuanziTvListParamSharedPreference.getInstance().setQuanziTvItemArrayList(context, quanziTvTempArrayList);
                            QuanziTvListParamSharedPreference.getInstance().setQuanziVersion(context, version);
                            QuanziTvListParamSharedPreference.getInstance().setQuanziChannelId(context, quanziChannelId);

							for (int i = 0; i < quanziTvItemList.length; i++) {
                                QuanziTv quanziTv = quanziTvItemList[i];
								String _id = quanziTv.get_id();
								String tvid = quanziTv.getTvid();
								String title = quanziTv.getTitle();
								String url_source = quanziTv.getUrl_source();
								String logo = quanziTv.getLogo();
								Logger.LOG(TAG, ">>>>>>>>++++ _id ==" + _id);
								Logger.LOG(TAG, ">>>>>>>>++++ tvid ==" + tvid);
								Logger.LOG(TAG, ">>>>>>>>++++ title ==" + title);
								Logger.LOG(TAG, ">>>>>>>>++++ url_source ==" + url_source);
								Logger.LOG(TAG, ">>>>>>>>++++ logo ==" + logo);
							}

							// Success hands control to the handler, which starts the program
							// request as the second stage.
							handler.sendEmptyMessage(INIT_QUANZI_TV_DATA_DONE);
						} else {
							// An empty list and a null response are handled the same way: init
							// mode shows the error view, and pull-down mode ends quietly. A mode
							// that matches neither constant posts nothing, leaving the spinner
							// running.
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									//没数据不需提示
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
							}
						}
					} else {
						Logger.LOG(TAG,
								">>>>>>QuanziGetTvListResponse == null");
						switch (mode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
							case MODE_PULL_DOWN_REFRESH:
								//没数据不需提示
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
						}
					}
				}

				@Override
				public void onRestException(final RestException e) {
					// Codes 10094 and 10097 map to network errors and 10098 and 10099 to timeouts.
					// 10096 and unknown codes are treated as an empty result. 10115 opens the
					// login screen whatever the mode. 10114 is also treated as an empty result.
					int errorcode = e.getCode();
					switch (errorcode) {
						case 10094:
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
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
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                    break;
							}

							break;
						case 10096:
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									//没数据不需提示
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
							}

							break;
						case 10097:
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                    break;
							}

							break;
						case 10099:
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							switch (mode) {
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
							// Unlike the other codes, this one picks its message with a
							// conditional, so any mode other than pull-down gets INIT_NO_RESULT.
							handler.sendEmptyMessage(mode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
							break;
						case 10115:
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							// Sent whatever the mode; the handler opens the welcome screen instead
							// of changing the list.
							handler.sendEmptyMessage(USER_UN_LOGIN);
							break;
						default:
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									//没数据不需提示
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
	 * Only called from the handler after the station request succeeds, so programs always load
	 * second.
	 */
	public void startInitQuanziProgramDataListTask(int mode) {
		Logger.LOG(TAG, ">>>>startInitQuanziProgramDataListTask>>>>>>>>>>>>>");
		InitQuanziProgramDataListTask initQuanziProgramDataListTask = new InitQuanziProgramDataListTask(mode);
		initQuanziProgramDataListTask.start();
	}


	/**
	 * One-shot background request for the program list, run as the second stage of every server
	 * load.
	 */
	class InitQuanziProgramDataListTask extends Thread {

		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitQuanziProgramDataListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();
			//获取公共参数
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			QuanziGetTvProgramRequest quanziGetTvProgramRequest = new QuanziGetTvProgramRequest.Builder(channelId, imei, mac, page).create();
			restHttpUtil.request(quanziGetTvProgramRequest, new ResponseListener<QuanziGetTvProgramResponse>() {

				@Override
				public void onComplete(final QuanziGetTvProgramResponse response) {
					if(response != null) {
						Logger.LOG(TAG,
								">>>>>>QuanziGetTvProgramResponse != null");
						QuanziTvProgram[] quanziTvProgramItemList = response.list;
						// Overwrites the allcount value set by the station response.
						allcount = response.allcount;
						if(quanziTvProgramItemList != null && quanziTvProgramItemList.length > 0) {
							ArrayList<QuanziTvProgram> quanziTvProgramArrayList = new ArrayList<QuanziTvProgram>();
							for (int i = 0; i < quanziTvProgramItemList.length; i++) {
								quanziTvProgramArrayList.add(quanziTvProgramItemList[i]);
								// Appends to the temp-list field; as with stations, callers clear
								// it before a reload.
								quanziTvProgramTempArrayList.add(quanziTvProgramItemList[i]);
							}

							// Every program gets itemType 1, because the first, last and middle
							// branches all set the same value.
							for (int i = 0; i < quanziTvProgramItemList.length; i++) {
								QuanziTvProgram quanziTvProgram = quanziTvProgramItemList[i];
								if(i == 0) {
									int itemType = 1;
									quanziTvProgram.setItemType(itemType);
								} else if(i == quanziTvProgramItemList.length - 1) {
									int itemType = 1;
									quanziTvProgram.setItemType(itemType);
								} else {
									int itemType = 1;
									quanziTvProgram.setItemType(itemType);
								}

								String _id = quanziTvProgram.get_id();
								String tvid = quanziTvProgram.getTvid();
								String title = quanziTvProgram.getTitle();
								String day = quanziTvProgram.getDay();
								String time_desc = quanziTvProgram.getTime_desc();
								String logo = quanziTvProgram.getLogo();
								String url_source = quanziTvProgram.getUrl_source();
								QuanziTv quanziTv = quanziTvProgram.getTvstation();
								Logger.LOG(TAG, ">>>>>>>>++++ _id ==" + _id);
								Logger.LOG(TAG, ">>>>>>>>++++ tvid ==" + tvid);
								Logger.LOG(TAG, ">>>>>>>>++++ title ==" + title);
								Logger.LOG(TAG, ">>>>>>>>++++ day ==" + day);
								Logger.LOG(TAG, ">>>>>>>>++++ time_desc ==" + time_desc);
								Logger.LOG(TAG, ">>>>>>>>++++ logo ==" + logo);
								Logger.LOG(TAG, ">>>>>>>>++++ url_source ==" + url_source);
								Logger.LOG(TAG, ">>>>>>>>++++ quanziTv ==" + quanziTv);
							}

							// Saves the accumulated programs. A non-empty saved list is what makes
							// the next onViewCreated take the cache branch.
							QuanziTvProgramParamSharedPreference.getInstance().setQuanziTvProgramItemArrayList(context, quanziTvProgramTempArrayList);

							// Hands both temp lists over to the handler, which copies them into
							// the adapter's lists and shows them.
							handler.sendEmptyMessage(INIT_QUANZI_PROGRAM_DATA_DONE);
						} else {
							// Empty and null program results follow the same mode mapping as the
							// station task.
							switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
                                    break;
								case MODE_PULL_DOWN_REFRESH:
									//没数据不需提示
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                    break;
							}
						}
					} else {
						Logger.LOG(TAG,
								">>>>>>QuanziGetTvProgramResponse == null");
						switch (mode) {
							case MODE_INIT_REFRESH:
								handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
							case MODE_PULL_DOWN_REFRESH:
								//没数据不需提示
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
						}
					}
				}

				@Override
				public void onRestException(final RestException e) {
					// Maps error codes to message codes exactly as the station task does, so a
					// failure at either stage reaches the same handler cases.
					int errorcode = e.getCode();
					switch (errorcode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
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
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
                        switch (mode) {
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
                                break;
                        }

						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
                        switch (mode) {
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                //没数据不需提示
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
                        }

						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
                        switch (mode) {
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NETWORK_ERROR);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
                                break;
                        }

						break;
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
                        switch (mode) {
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
						// Any mode other than pull-down gets INIT_NO_RESULT here, including the
						// init mode this task always receives from the handler.
						handler.sendEmptyMessage(mode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
						break;
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					default:
                        switch (mode) {
                            case MODE_INIT_REFRESH:
                                handler.sendEmptyMessage(INIT_NO_RESULT);
                                break;
                            case MODE_PULL_DOWN_REFRESH:
                                //没数据不需提示
                                handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
                                break;
                        }

						break;
					}
				}
			});
		}
	}
}
