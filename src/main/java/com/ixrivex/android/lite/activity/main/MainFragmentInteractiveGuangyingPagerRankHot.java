/*
 * Loads a ranked list from the server for the starid given in the fragment arguments and shows it
 * in a pull-to-refresh list, with a spinning image while loading and a shared error view when a
 * load fails. onViewCreated wires up the views and listeners and then starts a load. Each load
 * runs on an InitStarInteractiveListDataTask thread, whose request callback turns the response or
 * exception into a message code posted to handler. myHandler hands every message to
 * doHandlerStuff, where the list fields, the adapter and the views are changed. The mode passed to
 * the worker (initial or pull-down) decides which message codes a failure produces, and so whether
 * the user sees the full-page error view or only a toast.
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

import com.ixrivex.android.apis.StarLightWallRankHotListRequest;
import com.ixrivex.android.apis.StarLightWallRankHotListResponse;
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

public class MainFragmentInteractiveGuangyingPagerRankHot extends Fragment{
	private static final String TAG = "MainFragmentInteractiveGuangyingPagerRankHot";
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private MainFragmentInteractiveGuangyingPagerRankHotItemAdapter mainFragmentInteractiveAdapter;
	/**
	 * Holds the rows the adapter draws, one marker item per row rather than the raw data. The
	 * adapter is built with this same object, so doHandlerStuff refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallRankItem>();
	/**
	 * Holds the raw ranked items from the last successful response. It is replaced by the list
	 * carried in each INIT_INTERACTIVE_DATA_DONE message.
	 */
	private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();
	/**
	 * Holds the row markers from the last successful response, later copied into
	 * starInteractiveListItemArrayList.
	 */
	private ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListResultTemp = new ArrayList<StarLightWallRankItem>();
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	private ImageView refreshImageView;
	/**
	 * Passed to the worker to pick the message codes it sends. MODE_INIT_REFRESH leads to
	 * full-page empty or error views, and MODE_PULL_DOWN_REFRESH leads to toasts that keep the
	 * current rows.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * Message codes for handler. Each is handled by one case in doHandlerStuff.
	 */
	private static final int INIT_INTERACTIVE_DATA_DONE = 1008;
	private static final int INIT_NO_RESULT = 1007;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
	private static final int LOAD_MORE_NO_RESULT = 1078;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int USER_UN_LOGIN = 14;
	private static final int LOAD_MORE_INTERACTIVE_DATA_DONE = 1046;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private RestHttpUtil restHttpUtil = null;
	public static final int TOAST_MESSAGE = 1881;
	private ImageManager imageManager;
	/**
	 * Set from the "starid" argument and sent in every request. It stays 0 when there are no
	 * arguments, and Bundle.getInt also returns 0 when the key is missing.
	 */
	private int starid;

	/**
	 * Use this rather than the constructor so the bundle, which should carry "starid", survives
	 * fragment re-creation as its arguments.
	 */
	public static MainFragmentInteractiveGuangyingPagerRankHot newInstance(Bundle bundle) {
		MainFragmentInteractiveGuangyingPagerRankHot fragment = new MainFragmentInteractiveGuangyingPagerRankHot();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.main_fragment_tab_interactive_lightwall_rank_hot_pager_item, container, false);
	}

	/**
	 * Sets up everything after the layout is inflated, then starts the first load. A worker is
	 * started only after the adapter, listView and refreshImageView exist, because doHandlerStuff
	 * uses them when the result arrives.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The application context is kept, so later handler work and activity starts do not hold
		// the activity itself.
		context = getActivity().getApplicationContext();
		restHttpUtil = RestHttpUtil.getInstance(context);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		imageManager= IdolApplication.getImageLoader();
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			starid = getArguments().getInt("starid");
		} else {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(
				R.id.pull_refresh_list);
		refreshImageView = (ImageView)view.findViewById(R.id.imgv_refresh);
		// The list stays hidden behind the spinning image until a handler case shows it again.
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		refreshImageView.startAnimation(operatingAnim);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		// Inflated without a parent. It is attached only when an error or empty case passes it to
		// setEmptyView.
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.idol_error_transparent, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		// Tapping the error view retries as a fresh initial load. This can only happen after an
		// error case has shown emptyView.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				refreshImageView.startAnimation(operatingAnim);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				// Without a network no request is made, and the initial-load network error is
				// shown straight away.
				if(IdolUtil.checkNet(context)){
					// The response brings its own temp lists; these are emptied meanwhile.
					starInteractiveListItemArrayListTemp.clear();
					starInteractiveListItemArrayListResultTemp.clear();
					startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}		
			}	
		});
		// Row dividers, the cache colour hint and the selector highlight are all cleared, so only
		// the adapter's own row views are drawn.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		mainFragmentInteractiveAdapter = new MainFragmentInteractiveGuangyingPagerRankHotItemAdapter(context,starInteractiveListItemArrayList);
		listView.setAdapter(mainFragmentInteractiveAdapter);
		// Tells the adapter whether the list is moving.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {	
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, the busy flag is cleared and all rows are redrawn, so the
				// adapter can redo any work it held back while the list was moving.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentInteractiveAdapter.setBusy(false);	
					mainFragmentInteractiveAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentInteractiveAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentInteractiveAdapter.setBusy(true);
					break;
				default:
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// Only pulling down from the top is enabled, so onPullUpToRefresh does nothing beyond
		// logging.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				// A pull-down reload uses MODE_PULL_DOWN_REFRESH. When it fails, the rows already
				// shown are kept and only a toast appears.
				if(IdolUtil.checkNet(context)){
					starInteractiveListItemArrayListTemp.clear();
					starInteractiveListItemArrayListResultTemp.clear();
					startInitStarInteractiveListDataTask(MODE_PULL_DOWN_REFRESH);
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}			
			}

			@Override
			public void onPullUpToRefresh(	PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
			}
		});
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			}
		});
		// First load. It uses the same path as the retry tap.
		if(IdolUtil.checkNet(context)){
			starInteractiveListItemArrayListTemp.clear();
			starInteractiveListItemArrayListResultTemp.clear();
			startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
		}else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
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
	 * Starts a new thread for each call. Nothing stops or orders earlier loads, so whichever
	 * message reaches the handler last decides what is shown.
	 */
	public void startInitStarInteractiveListDataTask(int mode){
		Logger.LOG(TAG, ">>>>startInitStarInteractiveListDataTask>>>>>>>>>>>>>");
		InitStarInteractiveListDataTask initStarInteractiveListDataTask = new InitStarInteractiveListDataTask(mode);
		initStarInteractiveListDataTask.start();
	}
	/**
	 * Worker thread that sends one request. Its result reaches the UI only as a message to
	 * handler, tagged according to mode.
	 */
	class InitStarInteractiveListDataTask extends Thread{
		private int mode;
		public InitStarInteractiveListDataTask(int mode){
			this.mode = mode;
		}
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			// The type sent is always "all", and only starid varies between requests.
			String type = "all";
			StarLightWallRankHotListRequest starLightWallRankHotListRequest = new StarLightWallRankHotListRequest.Builder(channelId, imei, mac,starid,type)
					.create();
			// The callback may run off the main thread. It only builds its own two temp lists and
			// posts them in a message, and all view changes happen later in doHandlerStuff.
			restHttpUtil.request(starLightWallRankHotListRequest,new ResponseListener<StarLightWallRankHotListResponse>() {
				@Override
				public void onComplete(StarLightWallRankHotListResponse response) {
					if(response != null) {
						Logger.LOG(TAG, ">>>>>>StarLightWallRankHotListResponse != null");
						StarLightWallRankItem[] starLightWallRankItemList = response.list;
						// A list needs more than three items to count as a result. A null
						// response, a null list or one with three or fewer items is reported as no
						// result for the current mode.
						if(starLightWallRankItemList != null && starLightWallRankItemList.length > 3){
							// Built apart from the fields, which a load started meanwhile would
							// fill too; doHandlerStuff puts them in place.
							ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListResultTemp = new ArrayList<StarLightWallRankItem>();
							ArrayList<StarLightWallRankItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallRankItem>();
							// item types: 0 = top, 1 = middle, 2 = bottom row
							StarLightWallRankItem starLightWallRankItemTop = new StarLightWallRankItem();
							starLightWallRankItemTop.setItemType(0);
							starInteractiveListItemArrayListResultTemp.add(starLightWallRankItemTop);
							StarLightWallRankItem starLightWallRankItemMiddle = new StarLightWallRankItem();
							starLightWallRankItemMiddle.setItemType(1);
							starInteractiveListItemArrayListResultTemp.add(starLightWallRankItemMiddle);
							ArrayList<StarLightWallRankItem> starLightWallRankItemArrayList = new ArrayList<StarLightWallRankItem>();
							// Copies each item into the raw list and adds one bottom row for each
							// index from 3 upward. The header and middle markers are added first,
							// so n items give n-1 rows: for 5 items that is top, middle and two
							// bottom rows, 4 in all, and for 4 items it is 3 rows.
							for(int i = 0; i < starLightWallRankItemList.length; i++){
								starLightWallRankItemArrayList.add(starLightWallRankItemList[i]);
								starInteractiveListItemArrayListTemp.add(starLightWallRankItemList[i]);
								if(i > 2){
									StarLightWallRankItem starLightWallRankItemBottom = new StarLightWallRankItem();
									starLightWallRankItemBottom.setItemType(2);
									starInteractiveListItemArrayListResultTemp.add(starLightWallRankItemBottom);
								}
							}
							// Only logs the fields of each item and changes nothing.
							for(int i = 0; i < starLightWallRankItemList.length; i++){
								StarLightWallRankItem starLightWallRankItem = starLightWallRankItemList[i];
								String _id = starLightWallRankItem.get_id();
								String nickName = starLightWallRankItem.getNickname();
								ImgItem imgItem = starLightWallRankItem.getImage();
								int care_num = starLightWallRankItem.getCare_num();
								int fans_num = starLightWallRankItem.getFans_num();
								int bezan_num = starLightWallRankItem.getBezan_num();
								Logger.LOG(TAG, ">>>>_id ==" + _id);
								Logger.LOG(TAG, ">>>>nickName ==" + nickName);
								Logger.LOG(TAG, ">>>>imgItem ==" + imgItem);
								Logger.LOG(TAG, ">>>>care_num ==" + care_num);
								Logger.LOG(TAG, ">>>>fans_num ==" + fans_num);
								Logger.LOG(TAG, ">>>>bezan_num ==" + bezan_num);
							}
							// Both lists go in one Object array, with rows at index 0 and raw
							// items at index 1. doHandlerStuff reads them back by those positions.
							handler.obtainMessage(INIT_INTERACTIVE_DATA_DONE, new Object[]{starInteractiveListItemArrayListResultTemp, starInteractiveListItemArrayListTemp}).sendToTarget();
						}else{
							// The same mode-to-code choice is repeated for each failure below:
							// initial loads get INIT_* codes and pull-down loads get
							// PULL_TO_REFRESH_* or ON_REFRESH_* codes.
							if(mode == MODE_INIT_REFRESH){
								handler.sendEmptyMessage(INIT_NO_RESULT);
							}else if(mode == MODE_PULL_DOWN_REFRESH){
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							}else{
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}else{
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
					}
				}
				@Override
				public void onRestException(RestException e) {
					int exceptionCode = e.getCode();
					switch (exceptionCode) {
					case 10094:
						Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					case 10099:
						Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}																									
						break;
					// 10115 sends USER_UN_LOGIN whatever the mode, which opens the welcome screen.
					case 10115:
						Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					default:
						if(mode == MODE_INIT_REFRESH){
							handler.sendEmptyMessage(INIT_NETWORK_ERROR);
						}else if(mode == MODE_PULL_DOWN_REFRESH){
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}else{
							Logger.LOG(TAG, ">>>>mode error>>>>");
						}
						break;
					}
				}
			});
		}
	}
	/**
	 * Routes each message to doHandlerStuff on the fragment it was built with.
	 */
	@SuppressWarnings("static-access")
	private static class myHandler extends WeakReferenceHandler<MainFragmentInteractiveGuangyingPagerRankHot> {
		public myHandler(MainFragmentInteractiveGuangyingPagerRankHot mainFragmentInteractiveGuangyingPagerRankHot) {
			super(mainFragmentInteractiveGuangyingPagerRankHot);
		}
		@Override
		public void handleMessage(MainFragmentInteractiveGuangyingPagerRankHot mainFragmentInteractiveGuangyingPagerRankHot, Message msg) {
			mainFragmentInteractiveGuangyingPagerRankHot.doHandlerStuff(msg);
		}
	}
	/**
	 * Created when the fragment object is constructed, and used by the worker callbacks to post
	 * results.
	 */
	myHandler handler = new myHandler(this);
	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_INTERACTIVE_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载互动数据完成>>>>");
			// The lists the worker built for this response.
			starInteractiveListItemArrayListResultTemp = (ArrayList<StarLightWallRankItem>) ((Object[]) msg.obj)[0];
			starInteractiveListItemArrayListTemp = (ArrayList<StarLightWallRankItem>) ((Object[]) msg.obj)[1];
			// The displayed list is emptied and refilled rather than replaced, because the adapter
			// was built with this object.
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			for(int i = 0; i < starInteractiveListItemArrayListResultTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListResultTemp.get(i));
			}
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			// The adapter gets a copy of the raw items, so later changes to the field do not
			// affect what it holds.
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayListTemp(new ArrayList<StarLightWallRankItem>(starInteractiveListItemArrayListTemp));
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			// Each successful load returns to the top, then the spinner stops and the list is
			// shown.
			listView.setSelection(0);	
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_INTERACTIVE_DATA_DONE:
			Logger.LOG(TAG, ">>>>加载更多互动数据>>>>");
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			for(int i = 0; i < starInteractiveListItemArrayListResultTemp.size(); i++){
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
		// The initial load failed for network reasons. Current rows are not cleared, so the error
		// view shows only if the adapter is already empty.
		case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
			pullToRefreshListView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(
					emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// The displayed rows are cleared first, so the data-error view shows even if an earlier
		// load had filled the list.
		case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
			if(starInteractiveListItemArrayList != null){
				starInteractiveListItemArrayList.clear();
			}
			mainFragmentInteractiveAdapter
					.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			pullToRefreshListView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(
					emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_init_guangying_rank_data_error_msg));
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// A pull-down with no usable data only ends the refresh animation, and the earlier rows
		// stay.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// The context is the application context, and starting an activity from a non-Activity
		// context needs FLAG_ACTIVITY_NEW_TASK.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
			Intent mIntent = new Intent();
			mIntent.setClass(context, MainWelActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mBundle = new Bundle();
			mBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			break;
		// For pull-down failures, the refresh animation ends and a toast appears, and the list and
		// empty view are left as they are.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		// A timeout on an initial load keeps the rows already shown and only toasts. The
		// tap-to-retry error view is used only when the list is empty.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
			if(starInteractiveListItemArrayList != null && starInteractiveListItemArrayList.size() > 0){
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				imageManager.cacheResourceImage(new ImageWrapper(
						emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				mainFragmentInteractiveAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			break;
		// A public code for any sender: the message's data bundle must carry the text under
		// "msg_data".
		case TOAST_MESSAGE:
			String msgData = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, msgData);
			break;
		default:
			break;
		}
	}
}
