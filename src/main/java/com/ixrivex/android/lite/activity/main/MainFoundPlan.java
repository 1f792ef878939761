/*
 * Shows one star's schedule as a header with a chosen plan, a row of month tabs and a pager with
 * one page per month. Loading runs as three worker threads started one after another through
 * handler messages: the month list first, then one month's plans to pick the starting page and
 * row, then the next plan for the header. Each request callback only sets shared fields and sends
 * a message, and doHandlerStuff either starts the next stage or redraws the views. Fields such as
 * starPlanMonthArrayList, sysTime, currentViewPagerPosition, currentListViewPosition and
 * currentStarPlanMonthListItem carry results from one stage to the next, so the stages must run in
 * this order. Any failure switches to an error panel, and tapping it clears that state and starts
 * the chain again.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanMonthListRequest;
import com.ixrivex.android.apis.StarPlanMonthListResponse;
import com.ixrivex.android.apis.StarPlanMonthNowRequest;
import com.ixrivex.android.apis.StarPlanMonthNowResponse;
import com.ixrivex.android.apis.StarPlanMonthRequest;
import com.ixrivex.android.apis.StarPlanMonthResponse;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.slidingmenu.util.IChangeFragment;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.ScrollableTabView;
import com.ixrivex.android.util.view.ScrollingTabsAdapter;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *
 * 演出行程
 */
public class MainFoundPlan extends BaseFragmentActivity {

	private static final String TAG = "MainFoundPlan";

	/**
	 * Message codes sent to the handler, one per stage result or error; doHandlerStuff switches on
	 * them, so as switch case labels they must stay distinct.
	 */
	private static final int INIT_MONTH_DATA_DONE = 1089;
	private static final int INIT_MONTH_LIST_DATA_DONE = 1476;
	private static final int INIT_PLAN_MONTH_NOW_FINISH = 1067;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_TIMEOUT_ERROR = 1088;
	/**
	 * Set to this activity in onCreate before any listener or thread can run; every later use
	 * reads it from here.
	 */
	private Context context;

	private ImageManager imageManager;
	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	private RelativeLayout planNextRelativeLayout;
	private LinearLayout planNextLinearLayout;
	private TextView planNextTextView;
	private TextView planTimeTextView;
	private TextView planTimecountTextView;
	private TextView planTitleTextView;
	private ImageView timeXdateImageView;
	private TextView timeXdateTextView;
	private ImageView planLocateImageView;
	private TextView planLocateTextView;
	private TextView planTypeTextView;

	private ScrollableTabView scrollableTabView;
	private ViewPager viewPager;

	private ImageView refreshImageView;
	private LinearLayout locateLinearLayout;
	private ImageView locateImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;

	private RestHttpUtil restHttpUtil;

	/**
	 * Read from the launch extras and left at 0 when there are none. It is sent with all three
	 * requests, given to each month page and passed to the detail screen.
	 */
	private int starid;
	private InitPlanMonthDataTask initPlanMonthDataTask;
	/**
	 * True from the start of the month request until the pager and header are drawn; the timeout
	 * case uses it to tell a failed load from a failure after the pager already exists.
	 */
	private boolean planDataOnRefreshing = false;
	/**
	 * Month timestamps from the server as strings, in response order; index i is pager page i and
	 * tab i. The month task appends to it rather than replacing it, so it must be cleared before a
	 * reload.
	 */
	private ArrayList<String> starPlanMonthArrayList = new ArrayList<String>();
	/**
	 * Tab labels kept parallel to starPlanMonthArrayList: entry i is month i formatted for
	 * display.
	 */
	private ArrayList<String> scrollBarMonthArrayList = new ArrayList<String>();

	/**
	 * Screen density from DisplayMetrics, used to turn the countdown padding constants from dp
	 * into pixels.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	private ScrollingTabsAdapter scrollingTabsAdapter;
	/**
	 * Countdown badge padding in dp. Each is multiplied by density and truncated to int, so at
	 * density 1.5 the sides get 6 px and the top and bottom 3 px.
	 */
	private static final int COUNT_TEXTVIEW_LEFT_RIGTH_PADDING = 4;
	private static final int COUNT_TEXTVIEW_TOP_BOTTOM_PADDING = 2;

	/**
	 * Server time as a number, parsed once when the month list arrives; the month-list stage
	 * compares each plan's time against it to set planType.
	 */
	private Long sysTimeLon;
	/**
	 * Server time string. The month task sets it, and the next-plan task overwrites it when its
	 * list is non-empty; the value at that point is what the header countdown and the month pages
	 * receive.
	 */
	private String sysTime;

	private InitPlanMonthNowTask initPlanMonthNowTask;

	/**
	 * Id of the plan drawn in the header, copied when the header is drawn and sent to the detail
	 * screen on tap. It keeps its last value when a later load draws no header.
	 */
	private String _id;
	/**
	 * Plan shown in the header. The month-list stage picks a candidate, but the next-plan stage
	 * always replaces it with its own first result or null, and null hides the header.
	 */
	private StarPlanMonthListItem currentStarPlanMonthListItem;

	private MainReceiver mainReceiver;

	/**
	 * 穿选择了几月页面（当前页或其他页）
	 */
	private int currentViewPagerPosition;

	/**
	 * 穿选择了几月页面listview对应的位置
	 */
	private int currentListViewPosition;


	/**
	 * 初始化星球行程任务列表
	 */
	private InitPlanMonthListDataTask initPlanMonthListDataTask;
	/**
	 * Set once the month-list stage has chosen a live or upcoming plan, so later scans stop
	 * replacing currentStarPlanMonthListItem. Only the retry tap resets it.
	 */
	private boolean hasFoundNextplanLocation = false;

	/**
	 * Read once, when the pager adapter is built in the last stage; a listener set after that does
	 * not reach the current adapter.
	 */
	private TabPlanPagerChangeListener tabPlanPagerChangeListener;

	/**
	 * Callback for page selection on the month pager; this activity only stores it and hands it to
	 * the adapter.
	 */
	public interface TabPlanPagerChangeListener{
		  void onTabPlanPageSelected(int position);
	}


	public void setPagerChangeListener(TabPlanPagerChangeListener l){
		this.tabPlanPagerChangeListener = l;
	}


	private IChangeFragment iChangeFragment;

	public void setChangeFragmentListener(IChangeFragment l){
		this.iChangeFragment = l;
	}

	
	/**
	 * 防止内存泄露
	 */
	private static class myHandler extends WeakReferenceHandler<MainFoundPlan> {

		public myHandler(MainFoundPlan t) {
			super(t);
		}

		@Override
		public void handleMessage(MainFoundPlan t, Message msg) {
			// Runs each message through doHandlerStuff on the activity passed to the constructor;
			// being a static nested class, it holds no implicit reference to the activity.
			t.doHandlerStuff(msg);
		}
	}


	/**
	 * One handler shared by all worker threads; their callbacks send messages here instead of
	 * touching views themselves.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Drives the load chain: the two _DONE codes start the next worker thread,
	 * INIT_PLAN_MONTH_NOW_FINISH builds the pager and header, and the error codes replace every
	 * content view with the error panel. Only this method and the click listeners change views.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {

		case INIT_NO_RESULT:// 获取不到数据
			Logger.LOG(TAG,">>>>初始化时，没有返回数据>>>>");
			// Used for a null response or an empty month or plan list. It shows the same panel as
			// a network failure but with the no-data image and text, and tapping the panel
			// retries.
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			// Stops the spinning refresh icon started in onCreate or by the retry tap before it is
			// hidden.
			refreshImageView.clearAnimation();
			planNextLinearLayout.setVisibility(View.INVISIBLE);
			planNextTextView.setVisibility(View.INVISIBLE);
			planTimeTextView.setVisibility(View.INVISIBLE);
			planTimecountTextView.setVisibility(View.INVISIBLE);
			planTitleTextView.setVisibility(View.INVISIBLE);
			timeXdateImageView.setVisibility(View.INVISIBLE);
			timeXdateTextView.setVisibility(View.INVISIBLE);
			planLocateImageView.setVisibility(View.INVISIBLE);
			planLocateTextView.setVisibility(View.INVISIBLE);
			planTypeTextView.setVisibility(View.INVISIBLE);
			scrollableTabView.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			locateLinearLayout.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			errorTipTextView.setVisibility(View.VISIBLE);
			break;

		case INIT_NETWORK_ERROR:// 网络异常
			Logger.LOG(TAG,">>>>初始化时，网络异常>>>>");
			// Sent when checkNet fails before any request is made, and by the timeout case during
			// a load.
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			refreshImageView.clearAnimation();
			planNextLinearLayout.setVisibility(View.INVISIBLE);
			planNextTextView.setVisibility(View.INVISIBLE);
			planTimeTextView.setVisibility(View.INVISIBLE);
			planTimecountTextView.setVisibility(View.INVISIBLE);
			planTitleTextView.setVisibility(View.INVISIBLE);
			timeXdateImageView.setVisibility(View.INVISIBLE);
			timeXdateTextView.setVisibility(View.INVISIBLE);
			planLocateImageView.setVisibility(View.INVISIBLE);
			planLocateTextView.setVisibility(View.INVISIBLE);
			planTypeTextView.setVisibility(View.INVISIBLE);
			scrollableTabView.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			locateLinearLayout.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			errorTipTextView.setVisibility(View.VISIBLE);
			break;

		case INIT_MONTH_DATA_DONE: // 加载完成
			Logger.LOG(TAG, ">>>>加载月份列表完成>>>>");
			// Month strings and tab labels are now filled in, and the month-list stage reads them,
			// so it can only start at this point.
			startInitPlanMonthListDataTask();
			break;

			case INIT_MONTH_LIST_DATA_DONE: // 加载完成
				Logger.LOG(TAG, ">>>>加载月份数据完成>>>>");
				// Start page and row are known. The header request comes last because its result
				// replaces the header plan chosen so far.
				startInitPlanMonthNowTask();
				break;
			case INIT_PLAN_MONTH_NOW_FINISH:

				Logger.LOG(TAG, ">>>>加载下一个行程数据完成>>>>");

				// One page per month, in the same order as the tab labels, each given its index,
				// starid, sysTime and month timestamp; with three months the pages get positions
				// 0, 1 and 2.
				ArrayList<Fragment> fragments = new ArrayList<>();
				for (int i = 0; i < starPlanMonthArrayList.size(); i++) {
					Bundle bundle = new Bundle();
					bundle.putInt("com.ixrivex.android.POSITION", i);
					bundle.putInt("starid", starid);
					bundle.putString("sysTime", sysTime);
					bundle.putString("starPlanMonth", starPlanMonthArrayList.get(i));
					MainFoundPlanMonth fragment = MainFoundPlanMonth.newInstance(bundle);
					fragments.add(fragment);

				}

				// With an offscreen limit equal to the month count, every month page stays created
				// once the pager has loaded it.
				viewPager.setOffscreenPageLimit(starPlanMonthArrayList.size());
				// The adapter takes the pager, the tab view and the fragments together, and
				// receives tabPlanPagerChangeListener as it stands at this moment.
				final MainFoundPlanViewPagerAdapter adapter = new MainFoundPlanViewPagerAdapter(context,getSupportFragmentManager(), viewPager,tabPlanPagerChangeListener, scrollableTabView, fragments);
				adapter.setOnExtraPageChangeListener(new MainFoundPlanViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int i) {

						Logger.LOG(TAG,">>>>onExtraPageSelected ==" + i);

					}
				});

				// Tabs are bound to the same pager after the adapter exists, using the labels
				// built by the month task.
				initScrollableTabs(viewPager, scrollBarMonthArrayList);


				//***************加载下一个行程信息-start
				if(currentStarPlanMonthListItem != null
						&& currentStarPlanMonthListItem.get_id() != null) {

					// The header is drawn only when the next-plan stage returned an item with an
					// id; this id is what a tap on the header later sends.
					_id = currentStarPlanMonthListItem.get_id();

					// isLving equal to 1 changes only the countdown text below, and only when the
					// plan falls on the today text.
					int isLving = currentStarPlanMonthListItem.getIslving();
					if(isLving == 1){
						Logger.LOG(TAG, ">>>>>>=====正在直播>>>>>>");
					}else{
						Logger.LOG(TAG, ">>>>>>=====非正在直播>>>>>>");
					}


					// xdate is a timestamp string parsed with Long.parseLong, which throws on a
					// non-numeric value; it feeds both the day text and the countdown.
					String currentXdate = currentStarPlanMonthListItem.getXdate();
					String currentXdateFormat = StringUtil
							.longToDateFormater(Long.parseLong(currentXdate));
					String currentXbeginTime = currentStarPlanMonthListItem.getXbegintime();
					String currentXdateMonDay = StringUtil
							.longToDateFormater18(Long.parseLong(currentXdate));

					// This item comes from the next-plan response, on which this class never calls
					// setPlanType, so its planType is whatever that object carries.
					int planType = currentStarPlanMonthListItem.getPlanType();
					// Types 0 and 1 hide the countdown; any other type shows relative text
					// computed from xdate to sysTime.
					if (planType == 0
							|| planType == 1) {
						planTimecountTextView.setVisibility(View.INVISIBLE);
					} else {
						// xdate距离今天的时间
						String friendlyTimeAfter = StringUtil
								.friendlyTimeAfter3(Long.parseLong(currentXdate),
										Long.parseLong(sysTime));
						Logger.LOG(
								TAG,
								">>>>currentXdateFormat ==" + currentXdateFormat);
						Logger.LOG(TAG, ">>>>friendlyTimeAfter ==" + friendlyTimeAfter);


						 planTimecountTextView.setText(friendlyTimeAfter);
						// When the relative text equals the today string, the badge uses the
						// secondary background and, if the plan is live, the live text; otherwise
						// it uses the white background. Both branches pad the same way, so at
						// density 2.0 the sides get 8 px and the top and bottom 4 px.
						if (friendlyTimeAfter
								.equalsIgnoreCase(context
										.getResources()
										.getString(
												R.string.idol_time_today))) {
							if(isLving == 1){
								Logger.LOG(TAG, ">>>>>>>>>>=====正在直播>>>>>>");
								planTimecountTextView.setText(context
										.getResources()
										.getString(
												R.string.next_plan_on_living));
							}else{
								Logger.LOG(TAG, ">>>>>>>>>>=====非正在直播>>>>>>");
							}

							planTimecountTextView.setBackgroundResource(R.drawable.rrec_secondary);
							planTimecountTextView.setPadding((int) (COUNT_TEXTVIEW_LEFT_RIGTH_PADDING * density),
									(int) (COUNT_TEXTVIEW_TOP_BOTTOM_PADDING * density),
									(int) (COUNT_TEXTVIEW_LEFT_RIGTH_PADDING * density),
									(int) (COUNT_TEXTVIEW_TOP_BOTTOM_PADDING * density));
						} else {
							planTimecountTextView.setBackgroundResource(R.drawable.rrec_white87);
							planTimecountTextView.setPadding((int) (COUNT_TEXTVIEW_LEFT_RIGTH_PADDING * density),
									(int) (COUNT_TEXTVIEW_TOP_BOTTOM_PADDING * density),
									(int) (COUNT_TEXTVIEW_LEFT_RIGTH_PADDING * density),
									(int) (COUNT_TEXTVIEW_TOP_BOTTOM_PADDING * density));
						}

					}


					// Begin time is optional: null, empty or the literal text null, in any case,
					// leaves this null, and the placeholder text is shown instead.
					String currentXbeginTimeHourMin = null;
					if (currentXbeginTime != null
							&& !currentXbeginTime.equalsIgnoreCase("null")
							&& !currentXbeginTime.equalsIgnoreCase("")) {
						currentXbeginTimeHourMin = StringUtil
								.longToDateFormater11(Long
										.parseLong(currentXbeginTime));
					}
					String city = currentStarPlanMonthListItem.getCity();
					String public_station = currentStarPlanMonthListItem.getPublic_station();

					planTimeTextView.setText(currentXdateMonDay);

					String planAction = currentStarPlanMonthListItem.getAction();
					planTitleTextView.setText(planAction);

					if (currentXbeginTimeHourMin != null) {
						timeXdateTextView.setText(currentXbeginTimeHourMin);
					} else {
						timeXdateTextView
								.setText(context
										.getResources()
										.getString(
												R.string.plan_xbegintime_non));
					}
					// Location prefers city, then public_station, then a placeholder, and treats
					// each as missing when it is null, empty or the text null in any case.
					if (city != null && !city.equalsIgnoreCase("null")
							&& !city.equalsIgnoreCase("")) {
						planLocateTextView.setText(city);
					} else {
						if (public_station != null
								&& !public_station.equalsIgnoreCase("null")
								&& !public_station.equalsIgnoreCase("")) {
							planLocateTextView.setText(public_station);
						} else {
							planLocateTextView
									.setText(context
											.getResources()
											.getString(
													R.string.plan_location_non));
						}
					}

					planTypeTextView.setText(currentStarPlanMonthListItem.getType_cn());

					planNextLinearLayout.setVisibility(View.VISIBLE);
					planNextTextView.setVisibility(View.VISIBLE);
					planTimeTextView.setVisibility(View.VISIBLE);

					// The branch above only hides the countdown; showing it for the other types
					// happens here, after its text and background are set.
					if (planType == 0
							|| planType == 1) {
						planTimecountTextView.setVisibility(View.INVISIBLE);
					} else {
						planTimecountTextView.setVisibility(View.VISIBLE);
					}

					// Header case final state: header, tabs, pager and locate button shown,
					// spinner and error panel hidden.
					refreshImageView.clearAnimation();
					planNextLinearLayout.setVisibility(View.VISIBLE);
					planTitleTextView.setVisibility(View.VISIBLE);
					timeXdateImageView.setVisibility(View.VISIBLE);
					timeXdateTextView.setVisibility(View.VISIBLE);
					planLocateImageView.setVisibility(View.VISIBLE);
					planLocateTextView.setVisibility(View.VISIBLE);
					planTypeTextView.setVisibility(View.VISIBLE);
					scrollableTabView.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					refreshImageView.setVisibility(View.INVISIBLE);
					locateLinearLayout.setVisibility(View.VISIBLE);
					errorLinearLayout.setVisibility(View.INVISIBLE);
					errorTipTextView.setVisibility(View.INVISIBLE);

				} else {

					// No header plan: the header area becomes GONE, so it takes no layout space,
					// while the tabs and pager are still shown.
					refreshImageView.clearAnimation();
					planNextLinearLayout.setVisibility(View.GONE);
					scrollableTabView.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					refreshImageView.setVisibility(View.INVISIBLE);
					locateLinearLayout.setVisibility(View.VISIBLE);
					errorLinearLayout.setVisibility(View.INVISIBLE);
					errorTipTextView.setVisibility(View.INVISIBLE);


				}

				// Cleared only here, so a timeout in any of the three stages still counts as a
				// failed load and shows the full error screen.
				planDataOnRefreshing = false;
				//***************加载下一个行程信息-end

				viewPager.setCurrentItem(currentViewPagerPosition);
				// Tab selection runs 480 ms after setCurrentItem. The runnable reads
				// currentViewPagerPosition when it runs, not when it is posted.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollableTabView.selectTab(currentViewPagerPosition);
					}
				}, 480);

				//通知月份页面的listview滚动到指定位置
				Intent intentBroadcast = new Intent();
				// Broadcast carrying the chosen page and row so that a month page can scroll its
				// list to the chosen row; it is sent after every load that reaches this stage.
				intentBroadcast.setAction("init_main_fragment_plan_month_and_locate");
				Bundle bundle = new Bundle();
				bundle.putInt("currentViewPagerPosition", currentViewPagerPosition);
				bundle.putInt("currentListViewPosition", currentListViewPosition);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);

				break;

			case INIT_TIMEOUT_ERROR:
				Logger.LOG(TAG,">>>>初始化时，请求超时>>>>");
				// A timeout after the pager was built only shows a toast and keeps the current
				// screen. During a load it falls back to the full network-error screen.
				if(!planDataOnRefreshing && starPlanMonthArrayList != null
						&& starPlanMonthArrayList.size() > 0){
					UIHelper.ToastMessage(
							context,
							this.getResources().getString(
									R.string.idol_on_network_timeout_error_without_retry));
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_network_error);
					errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					refreshImageView.clearAnimation();
					planNextLinearLayout.setVisibility(View.INVISIBLE);
					planNextTextView.setVisibility(View.INVISIBLE);
					planTimeTextView.setVisibility(View.INVISIBLE);
					planTimecountTextView.setVisibility(View.INVISIBLE);
					planTitleTextView.setVisibility(View.INVISIBLE);
					timeXdateImageView.setVisibility(View.INVISIBLE);
					timeXdateTextView.setVisibility(View.INVISIBLE);
					planLocateImageView.setVisibility(View.INVISIBLE);
					planLocateTextView.setVisibility(View.INVISIBLE);
					planTypeTextView.setVisibility(View.INVISIBLE);
					scrollableTabView.setVisibility(View.INVISIBLE);
					viewPager.setVisibility(View.INVISIBLE);
					refreshImageView.setVisibility(View.INVISIBLE);
					locateLinearLayout.setVisibility(View.INVISIBLE);
					errorLinearLayout.setVisibility(View.VISIBLE);
					errorTipTextView.setVisibility(View.VISIBLE);
				}

				break;
		}
	}

	/**
	 * Sets up the window and views, shows only the loading spinner, reads starid, registers the
	 * finish receiver and starts the month request when the network is up. starid and restHttpUtil
	 * are both set before the first thread starts, since that thread reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_found_plan);
		context = this;

		IdolApplicationManager.getInstance().addActivity(this);

		PushAgent.getInstance(context).onAppStart();

		// Density is kept for the countdown padding; the width and height are read from the same
		// display.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0/3.0）
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();
		titlebarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) findViewById(R.id.tv_title);

		planNextLinearLayout = (LinearLayout) findViewById(R.id.ll_plan_next);
		planNextRelativeLayout = (RelativeLayout) findViewById(R.id.rl_plan_next);
		planNextTextView = (TextView) findViewById(R.id.tv_plan_next);
		planTimeTextView = (TextView) findViewById(R.id.tv_plan_time);
		planTimecountTextView = (TextView) findViewById(R.id.tv_plan_time_count);
		planTitleTextView = (TextView) findViewById(R.id.tv_plan_title);
		timeXdateImageView = (ImageView) findViewById(R.id.imgv_time_xdate);

		timeXdateTextView = (TextView) findViewById(R.id.tv_time_xdate);
		planLocateImageView = (ImageView) findViewById(R.id.imgv_plan_locate);
		planLocateTextView = (TextView) findViewById(R.id.tv_plan_locate);
		planTypeTextView = (TextView) findViewById(R.id.tv_plan_type);
		scrollableTabView = (ScrollableTabView) findViewById(R.id.scrollabletabview);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		locateLinearLayout = (LinearLayout) findViewById(R.id.ll_locate);
		locateImageView = (ImageView) findViewById(R.id.imgv_locate);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		// Retry: shows the spinner and hides everything else. With a network it clears both month
		// lists, the chosen page, row, header plan and found flag, then restarts the chain; the
		// lists must be cleared because the month task appends to them. Without a network it goes
		// straight to the error panel.
		errorLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);
				planNextLinearLayout.setVisibility(View.INVISIBLE);
				planNextTextView.setVisibility(View.INVISIBLE);
				planTimeTextView.setVisibility(View.INVISIBLE);
				planTimecountTextView.setVisibility(View.INVISIBLE);
				planTitleTextView.setVisibility(View.INVISIBLE);
				timeXdateImageView.setVisibility(View.INVISIBLE);
				timeXdateTextView.setVisibility(View.INVISIBLE);
				planLocateImageView.setVisibility(View.INVISIBLE);
				planLocateTextView.setVisibility(View.INVISIBLE);
				planTypeTextView.setVisibility(View.INVISIBLE);
				scrollableTabView.setVisibility(View.INVISIBLE);
				viewPager.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.VISIBLE);
				locateLinearLayout.setVisibility(View.INVISIBLE);
				errorLinearLayout.setVisibility(View.INVISIBLE);
				errorTipTextView.setVisibility(View.INVISIBLE);

				if (IdolUtil.checkNet(context)) {

					starPlanMonthArrayList.clear();
					scrollBarMonthArrayList.clear();

					currentViewPagerPosition = 0;
					currentListViewPosition = 0;
					currentStarPlanMonthListItem = null;
					hasFoundNextplanLocation = false;
				
					startInitPlanMonthDataTask();
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}

			}

		});

		planNextLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>planNextLinearLayout onClickListener");

			}

		});

		// Tapping the header opens the detail screen for _id, the plan last drawn in the header,
		// together with starid.
		planNextRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>planNextRelativeLayout onClickListener");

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

		// 动画
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		// 设置旋转的线性插值器，(旋转动画必用)
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		// 加载动画
		refreshImageView.startAnimation(animation);

		// Initial state before the first stage reports: only the spinner is visible.
		planNextLinearLayout.setVisibility(View.INVISIBLE);
		planNextTextView.setVisibility(View.INVISIBLE);
		planTimeTextView.setVisibility(View.INVISIBLE);
		planTimecountTextView.setVisibility(View.INVISIBLE);
		planTitleTextView.setVisibility(View.INVISIBLE);
		timeXdateImageView.setVisibility(View.INVISIBLE);
		timeXdateTextView.setVisibility(View.INVISIBLE);
		planLocateImageView.setVisibility(View.INVISIBLE);
		planLocateTextView.setVisibility(View.INVISIBLE);
		planTypeTextView.setVisibility(View.INVISIBLE);
		scrollableTabView.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		locateLinearLayout.setVisibility(View.INVISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		errorTipTextView.setVisibility(View.INVISIBLE);

		// 取bundle
		Bundle bundleExtra = null;
		// With no extras the bundle is null and starid stays 0; Bundle.getInt also returns 0 when
		// the key is absent.
		try {
			bundleExtra = getIntent().getExtras();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundleExtra != null) {
			Logger.LOG(TAG, ">>>>>>>>++++++bundleExtra != null>>>>>>");
			starid = bundleExtra.getInt("starid");
			

		} else {
			Logger.LOG(TAG,">>>>>>>>++++++bundleExtra == null>>>>>>");
		}
		
		// All three tasks call this instance, so it must be set before the first task starts
		// below.
		restHttpUtil = RestHttpUtil.getInstance(context);

		// Jumps back to the page and row chosen at load: setCurrentItem for the page, then a
		// broadcast with both positions for the list.
		locateLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(currentViewPagerPosition);

				//通知月份页面的listview滚动到指定位置
				Intent intent = new Intent();
				intent.setAction("plan_listview_scrollto_location");
				Bundle bundle = new Bundle();
				bundle.putInt("currentViewPagerPosition", currentViewPagerPosition);
				bundle.putInt("currentListViewPosition", currentListViewPosition);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);


			}

		});

		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// Any activity_finish broadcast closes this screen; the receiver is removed in onDestroy.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		// With no network the error panel is shown at once and no thread is started.
		if (IdolUtil.checkNet(context)) {
				startInitPlanMonthDataTask();
			} else {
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
		Logger.LOG(TAG, ">>>>onDestroy>>>>");

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onDestroy from failing on it.
		try {
			if(mainReceiver != null){
				unregisterReceiver(mainReceiver);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	


	/**
	 * Start of the load chain. It marks a load in progress and creates a new thread on every call.
	 */
	public void startInitPlanMonthDataTask() {
		Logger.LOG(context, ">>>>startInitPlanMonthDataTask>>>>>>>>>>>>>");
		planDataOnRefreshing = true;
		initPlanMonthDataTask = new InitPlanMonthDataTask();
		initPlanMonthDataTask.start();

	}

	/**
	 * Started only from the INIT_MONTH_DATA_DONE case, after the month lists are filled.
	 */
	public void startInitPlanMonthListDataTask() {
		Logger.LOG(context, ">>>>startInitPlanMonthListDataTask>>>>>>>>>>>>>");
		initPlanMonthListDataTask = new InitPlanMonthListDataTask();
		initPlanMonthListDataTask.start();

	}

	/**
	 * Started only from the INIT_MONTH_LIST_DATA_DONE case, after the page and row are chosen.
	 */
	public void startInitPlanMonthNowTask() {
		Logger.LOG(context, ">>>>startInitPlanMonthNowTask>>>>>>>>>>>>>");
		initPlanMonthNowTask = new InitPlanMonthNowTask();
		initPlanMonthNowTask.start();

	}

	/**
	 * 获取的星球信息默认月份列表
	 */
	class InitPlanMonthDataTask extends Thread {

		/**
		 * Requests the month list for starid. On a non-empty list it stores sysTime and appends
		 * each month and its tab label; a null response or an empty list sends INIT_NO_RESULT, and
		 * a RestException sends INIT_TIMEOUT_ERROR.
		 */
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context
					.getApplicationContext());
			String mac = IdolUtil.getMac(context
					.getApplicationContext());
			Logger.LOG(TAG,">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			StarPlanMonthRequest starPlanMonthRequest = new StarPlanMonthRequest.Builder(
					channelId, imei, mac,starid)
					.create();
			restHttpUtil.request(starPlanMonthRequest,new ResponseListener<StarPlanMonthResponse>(){

				@Override
				public void onComplete(StarPlanMonthResponse response) {
					if(response != null){
						String[] monthList = response.list;
						String sysTime = response.sys_time;

						if (monthList == null
								|| monthList.length <= 0) {
							handler.sendEmptyMessage(INIT_NO_RESULT);
						} else {
							// MainFoundPlan.this is needed here because the local sysTime shadows
							// the field of the same name.
							MainFoundPlan.this.sysTime = sysTime;
							MainFoundPlan.this.sysTimeLon = Long.parseLong(sysTime);

							Logger.LOG(TAG, ">>>>sysTime ==" + sysTime);
							for (int i = 0; i < monthList.length; i++) {
								starPlanMonthArrayList.add(monthList[i]);
							}

							// Labels are added in the same order as the months, so tab i always
							// names page i.
							for (int i = 0; i < monthList.length; i++) {
								String xdate = monthList[i];
								String xdateFormat = StringUtil
										.longToDateFormater7(Long.parseLong(xdate));
								scrollBarMonthArrayList
										.add(xdateFormat);

								Logger.LOG(TAG, ">>>>xdate ==" + xdate);
								Logger.LOG(TAG, ">>>>xdateFormat ==" + xdateFormat);
							}

							handler.sendEmptyMessage(INIT_MONTH_DATA_DONE);

						}

					}else{
						handler.sendEmptyMessage(INIT_NO_RESULT);
					}


				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
					handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);

				}

			});


		}

	}

	/**
	 * 获取月份行程列表
	 */
	class InitPlanMonthListDataTask extends Thread {

		/**
		 * Picks the month page to open, fetches that month's plans, gives each plan a planType,
		 * and from those picks the list row and a header candidate.
		 */
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context
					.getApplicationContext());
			String mac = IdolUtil.getMac(context
					.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG,">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG,">>>>>++++++mac ==" + mac);


			// Without any month there is nothing to choose from, so the chain stops with the
			// no-data panel.
			if (starPlanMonthArrayList == null
					|| starPlanMonthArrayList.size() <= 0) {
				handler.sendEmptyMessage(INIT_NO_RESULT);
			} else {

				/*
				 * 1.接口返回的时间戳，本地需要转成long型，用sysTime表示 2.接口返回的时间戳，本地需要转成long型，用xdate表示
				 * 3.月份默认排序是从小到大 4.如果是当前月份，用xbegintime判断
				 */

				//默认停在当前页
				Long sysTimeMonth = Long.parseLong(sysTime);
				// Months are walked in order, and each month not later than server time becomes
				// the candidate page, so the last such month wins. Example with months Jan, Feb
				// and Mar and server time in mid Feb: Jan sets page 0, Feb sets page 1, and Mar,
				// as the first later month, triggers the check below.
				Long nextPlanMonth = Long.parseLong(starPlanMonthArrayList.get(0));

				for (int i = 0; i < starPlanMonthArrayList.size(); i++) {
					Long starPlanMoth = Long.parseLong(starPlanMonthArrayList.get(i));

					// At the first later month, the plans fetched are those of the candidate
					// nextPlanMonth, not of this later month; when the first month is already
					// later, the candidate is still that first month.
					if(starPlanMoth > sysTimeMonth ){
						String nextPlanRequestYear = StringUtil.longToDateFormater9(nextPlanMonth);
						String nextPlanRequestMonth = StringUtil.longToDateFormater10(nextPlanMonth);

						Logger.LOG(TAG,">>>>>>>>>nextPlanRequestYear ==" + nextPlanRequestYear);
						Logger.LOG(TAG,">>>>>>>>>nextPlanRequestMonth ==" + nextPlanRequestMonth);

						StarPlanMonthListRequest starPlanMonthListRequest = new StarPlanMonthListRequest.Builder(
								channelId, imei, mac,starid,Integer.parseInt(String.valueOf(nextPlanRequestYear)),Integer.parseInt(String.valueOf(nextPlanRequestMonth)))
								.create();
						// This request blocks, which is acceptable here only because run() is on a
						// worker thread. A RestException or an empty list sends INIT_NO_RESULT and
						// ends this thread without the request below.
						try {
							StarPlanMonthListResponse starPlanMonthListResponse = restHttpUtil.request(starPlanMonthListRequest);

							StarPlanMonthListItem[] starPlanMonthListItemList = starPlanMonthListResponse.list;

							if (starPlanMonthListItemList == null
									|| starPlanMonthListItemList.length <= 0) {
								Logger.LOG(TAG,">>>>error starPlanMonthListItemList == null>>>>");
								handler.sendEmptyMessage(INIT_NO_RESULT);
								return;
							} else {

								/**
								 *1.循环行程，找到正在直播的行程，则取该行程的信息
								 *2.本月最后一个行程早于当前时间，则停在该月
								 */
								if (!hasFoundNextplanLocation) {
									// Without a break, the last item with islving 1 is the one
									// kept.
									for(int k = 0; k < starPlanMonthListItemList.length; k++){
										int isLving = starPlanMonthListItemList[k].getIslving();

										if (isLving == 1) {
											currentStarPlanMonthListItem = starPlanMonthListItemList[k];
											hasFoundNextplanLocation = true;
										}
									}

								}

								// With no live plan, the candidate month's last plan (begin time,
								// else xdate) is compared with server time; if it is already past,
								// the page moves to this later month. In the example, a last Feb
								// plan before mid Feb moves the page to 2 and the request below to
								// Mar.
								if (!hasFoundNextplanLocation) {
									StarPlanMonthListItem starPlanMonthListItem = starPlanMonthListItemList[starPlanMonthListItemList.length - 1];
									String xbeginTime = starPlanMonthListItem.getXbegintime();
									String xdate = starPlanMonthListItem.getXdate();
									Long xTimeLon;

									if(xbeginTime == null
											|| xbeginTime.equalsIgnoreCase("")
											|| xbeginTime.equalsIgnoreCase("null")){
										xTimeLon = Long.parseLong(xdate);
									} else {
										xTimeLon = Long.parseLong(xbeginTime);
									}

									if(xTimeLon < sysTimeMonth){
										currentViewPagerPosition = i;
										nextPlanMonth = starPlanMoth;
									}

								}
							}

						}catch (RestException e){
							Logger.LOG(TAG, ">>>>error == " + e.toString());
							handler.sendEmptyMessage(INIT_NO_RESULT);
							return;
						}
						// Only the first month later than sysTime is examined; the loop ends here
						// once its list has been checked.
						break;
					}else if(starPlanMoth <= sysTimeMonth){
						// A month not later than server time becomes the candidate page and the
						// month to request.
						currentViewPagerPosition = i;
						nextPlanMonth = starPlanMoth;
					}
				}

				// Year and month of the chosen month are parsed into ints for the request; if
				// every month is at or before server time, this is the last month.
				String nextPlanRequestYear = StringUtil.longToDateFormater9(nextPlanMonth);
				String nextPlanRequestMonth = StringUtil.longToDateFormater10(nextPlanMonth);

				Logger.LOG(TAG,">>>>>>>>>nextPlanRequestYear ==" + nextPlanRequestYear);
				Logger.LOG(TAG,">>>>>>>>>nextPlanRequestMonth ==" + nextPlanRequestMonth);

				StarPlanMonthListRequest starPlanMonthListRequest = new StarPlanMonthListRequest.Builder(
						channelId, imei, mac,starid,Integer.parseInt(String.valueOf(nextPlanRequestYear)),Integer.parseInt(String.valueOf(nextPlanRequestMonth)))
						.create();
				restHttpUtil.request(starPlanMonthListRequest,new ResponseListener<StarPlanMonthListResponse>(){

					@Override
					public void onComplete(StarPlanMonthListResponse response) {
						if(response != null){
							StarPlanMonthListItem[] starPlanMonthListItemList = response.list;

							if (starPlanMonthListItemList == null
									|| starPlanMonthListItemList.length <= 0) {
								handler.sendEmptyMessage(INIT_NO_RESULT);
							} else {
								ArrayList<StarPlanMonthListItem> starPlancurrentMonthListDataArrayList = new ArrayList<StarPlanMonthListItem>();
								for (int i = 0; i < starPlanMonthListItemList.length; i++) {
									starPlancurrentMonthListDataArrayList.add(starPlanMonthListItemList[i]);
								}

								// Logs every field of each plan; nothing here changes state.
								for (int i = 0; i < starPlanMonthListItemList.length; i++) {
									String _id = starPlanMonthListItemList[i].get_id();
									String xdate = starPlanMonthListItemList[i].getXdate();
									String xbegintime = starPlanMonthListItemList[i].getXbegintime();
									String action = starPlanMonthListItemList[i].getAction();
									int islving = starPlanMonthListItemList[i].getIslving();
									String public_station = starPlanMonthListItemList[i].getPublic_station();
									String city = starPlanMonthListItemList[i].getCity();
									String area = starPlanMonthListItemList[i].getArea();
									LiveItem[] live = starPlanMonthListItemList[i].getLive();
									int type = starPlanMonthListItemList[i].getType();
									String type_cn = starPlanMonthListItemList[i].getType_cn();
									String desc = starPlanMonthListItemList[i].getDesc();
									String img = starPlanMonthListItemList[i].getImg();
									Logger.LOG(TAG, ">>>_id ==" + _id);
									Logger.LOG(TAG, ">>>xdate ==" + xdate);
									Logger.LOG(TAG, ">>>xbegintime ==" + xbegintime);
									Logger.LOG(TAG, ">>>action ==" + action);
									Logger.LOG(TAG, ">>>islving ==" + islving);
									Logger.LOG(TAG, ">>>public_station ==" + public_station);
									Logger.LOG(TAG, ">>>city ==" + city);
									Logger.LOG(TAG, ">>>area ==" + area);
									Logger.LOG(TAG, ">>>live ==" + Arrays.toString(live));
									Logger.LOG(TAG, ">>>type ==" + type);
									Logger.LOG(TAG, ">>>type_cn ==" + type_cn);
									Logger.LOG(TAG, ">>>desc ==" + desc);
									Logger.LOG(TAG, ">>>img ==" + img);
								}

								// 根据行程时间与当前时间标记行程类型
								for (int i = 0; i < starPlanMonthListItemList.length; i++) {
									// planType uses the begin time when present, else xdate,
									// against sysTimeLon. A later time gives 3 on the same day by
									// isToday and 4 otherwise; a time not later gives 2 for a
									// begin time or 3 for an xdate on the same day, and 0
									// otherwise.
									StarPlanMonthListItem starPlanMonthListItem = starPlanMonthListItemList[i];
									String xdate = starPlanMonthListItem.getXdate();
									String xbeginTime = starPlanMonthListItem.getXbegintime();
									if (xbeginTime != null
											&& !xbeginTime.equalsIgnoreCase("")
											&& !xbeginTime.equalsIgnoreCase("null")) {
										Long xTimeLon = Long.parseLong(xbeginTime);
										if (sysTimeLon - xTimeLon < 0L) {
											if (StringUtil.isToday(xTimeLon, sysTimeLon)) {
												starPlanMonthListItem.setPlanType(3);
											} else {
												starPlanMonthListItem.setPlanType(4);
											}
										} else if (StringUtil.isToday(xTimeLon, sysTimeLon)) {
											starPlanMonthListItem.setPlanType(2);
										} else {
											starPlanMonthListItem.setPlanType(0);
										}
									} else {
										Long xTimeLon = Long.parseLong(xdate);
										if (sysTimeLon - xTimeLon < 0L) {
											if (StringUtil.isToday(xTimeLon, sysTimeLon)) {
												starPlanMonthListItem.setPlanType(3);
											} else {
												starPlanMonthListItem.setPlanType(4);
											}
										} else if (StringUtil.isToday(xTimeLon, sysTimeLon)) {
											starPlanMonthListItem.setPlanType(3);
										} else {
											starPlanMonthListItem.setPlanType(0);
										}
									}
								}

								// Same live search as the one above, now over the month actually
								// fetched; the last live item wins.
								if (!hasFoundNextplanLocation) {
									for (int i = 0; i < starPlanMonthListItemList.length; i++) {
										int isLving = starPlanMonthListItemList[i].getIslving();
										if (isLving == 1) {
											currentStarPlanMonthListItem = starPlanMonthListItemList[i];
											hasFoundNextplanLocation = true;
										}
									}
								}

								// Finds the first item of type 2, 3 or 4: its index becomes
								// currentListViewPosition, the item before it gets planType 1,
								// and, when no live plan was chosen, the first type 3 or 4 item
								// becomes the header candidate. Example types [0,0,2,4]: row 2,
								// item 1 becomes type 1, item 3 is chosen. When all items are type
								// 0, the row keeps its earlier value and the last item is the
								// candidate.
								boolean hasFoundcurrentListViewPosition = false;
								boolean hasInitPlanPreLast = false;
								for (int i = 0; i < starPlanMonthListItemList.length; i++) {
									StarPlanMonthListItem starPlanMonthListItem = starPlanMonthListItemList[i];
									int planType = starPlanMonthListItem.getPlanType();
									if (planType != 2 && planType != 3 && planType != 4) {
										if (!hasFoundNextplanLocation) {
											currentStarPlanMonthListItem = starPlanMonthListItemList[i];
											hasFoundNextplanLocation = false;
										}
									} else {
										if (!hasFoundcurrentListViewPosition) {
											currentListViewPosition = i;
											hasFoundcurrentListViewPosition = true;
										}
										// 标记第一个未结束行程的前一个行程
										if (!hasInitPlanPreLast && i - 1 >= 0
												&& i - 1 < starPlanMonthListItemList.length) {
											StarPlanMonthListItem preStarPlanMonthListItem = starPlanMonthListItemList[i - 1];
											preStarPlanMonthListItem.setPlanType(1);
											hasInitPlanPreLast = true;
										}
										if (!hasFoundNextplanLocation) {
											if (planType == 3 || planType == 4) {
												currentStarPlanMonthListItem = starPlanMonthListItemList[i];
												hasFoundNextplanLocation = true;
												break;
											}
											currentStarPlanMonthListItem = starPlanMonthListItemList[i];
											hasFoundNextplanLocation = false;
										}
									}
								}

								// Continues to the next-plan stage; every INIT_NO_RESULT above
								// ends the chain instead.
								handler.sendEmptyMessage(INIT_MONTH_LIST_DATA_DONE);
							}
						}else{
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
						// A failure here during a load shows the full error screen, since
						// planDataOnRefreshing is still true.
						handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					}

				});

			}

		}

	}

	/**
	 * 获取下一个行程
	 */
	class InitPlanMonthNowTask extends Thread {

		/**
		 * Requests the next plan for starid. Success, an empty list and a RestException all send
		 * INIT_PLAN_MONTH_NOW_FINISH, so once the earlier stages succeed the pager is always
		 * built; a failure here only leaves the header out.
		 */
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context
					.getApplicationContext());
			String mac = IdolUtil.getMac(context
					.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			StarPlanMonthNowRequest starPlanMonthNowRequest = new StarPlanMonthNowRequest.Builder(
					channelId, imei, mac,starid)
					.create();

			restHttpUtil.request(starPlanMonthNowRequest,new ResponseListener<StarPlanMonthNowResponse>(){

				@Override
				public void onComplete(StarPlanMonthNowResponse response) {
					if(response != null){

						/**
						 * 接口返回的两个参数
						 */
						if(response.list != null
								&& response.list.length > 0){

							// Only the first entry is used, and it replaces the month-list stage's
							// choice.
							currentStarPlanMonthListItem = response.list[0];

							// sysTime is updated only on a non-empty list; otherwise the month
							// task's value is kept.
							sysTime = response.sys_time;
							handler.sendEmptyMessage(INIT_PLAN_MONTH_NOW_FINISH);

						}else{
							currentStarPlanMonthListItem = null;
							handler.sendEmptyMessage(INIT_PLAN_MONTH_NOW_FINISH);
						}
					}else{
						currentStarPlanMonthListItem = null;
						handler.sendEmptyMessage(INIT_PLAN_MONTH_NOW_FINISH);

					}

				}

				@Override
				public void onRestException(RestException e) {
					currentStarPlanMonthListItem = null;
					handler.sendEmptyMessage(INIT_PLAN_MONTH_NOW_FINISH);

				}

			});

		}

	}






	/**
	* 设置菜单栏
	*/
	private void initScrollableTabs(ViewPager mViewPager, ArrayList<String> monthArrayList) {

		// Builds one tab per label in monthArrayList, then hands the tab view the pager.
		scrollingTabsAdapter = new ScrollingTabsAdapter(MainFoundPlan.this,
				monthArrayList);

		scrollableTabView.setAdapter(scrollingTabsAdapter);
		scrollableTabView.setViewPage(mViewPager);
	}



	class MainReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the activity_finish action closes this activity; other actions are ignored.
			if (intent.getAction().equals("activity_finish"))
			{
				finish();
			}
		}

	}


	/**
	 * Reports whether the pager shows its first page; it is false while viewPager is still null.
	 * With an empty month list, current item 0 still counts as first.
	 */
	public boolean pagerItemFirst() {
		boolean rc = false;

		if (starPlanMonthArrayList== null)
			return false;
		if (viewPager == null)
			return false;
		Logger.LOG(TAG, ">>>>pagerItemFirst: "
				+ viewPager.getCurrentItem()
				+ ", starPlanMonthArrayList "
				+ starPlanMonthArrayList.size());
		if (viewPager.getCurrentItem() == 0) {// 获取的是view所在viewPage的索引

			rc = true;
		}


		return rc;
	}

	/**
	 * True when the current page is the last month, e.g. page 4 of 5 months. With no months the
	 * last index is -1, so it is never true.
	 */
	public boolean pagerItemEnd() {
		boolean rc = false;

		if (starPlanMonthArrayList== null)
			return false;
		if (viewPager == null)
			return false;
		Logger.LOG(TAG, ">>>>pagerItemEnd: "
				+ viewPager.getCurrentItem()
				+ ", monthArrayList "
				+ starPlanMonthArrayList.size());
		if (viewPager.getCurrentItem() == starPlanMonthArrayList
				.size() - 1) {// 获取的是view所在viewPage的索引

			rc = true;
		}


		return rc;
	}


}
