/*
 * Shows a list built from two tag lists kept in shared preferences: the user's selected tags and
 * the full tag set. It refreshes the full set from the server, and on exit returns the selected
 * tags to the caller and uploads them. onCreate reads both lists, sets each full-set tag's tagOn
 * to 0 when a selected tag matches it and to 1 otherwise, then either shows the cached data at
 * once or starts a fetch and waits for its result. Background threads reach the views only by
 * posting message codes to the handler, which routes them to doHandlerStuff. The *Temp lists are
 * staging areas whose contents are copied into the lists the adapter was built with.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.apis.bean.v2.UserTagMain;
import com.ixrivex.android.apis.v2.GetUserTagSetRequest;
import com.ixrivex.android.apis.v2.GetUserTagSetResponse;
import com.ixrivex.android.apis.v2.ModifyProfileUserTagListRequest;
import com.ixrivex.android.apis.v2.ModifyProfileUserTagListResponse;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserTagListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * onCreate does all the loading; the other lifecycle overrides only log, except onDestroy, which
 * unregisters the finish receiver.
 */
public class ModifyProfileActivityNewUserTag extends BaseActivity
{

	private static final String TAG = "ModifyProfileActivityNewUserTag";
	private Context context;
	/**
	 * Inflated in onCreate, but attached to the list as its empty view only by the INIT_* error
	 * cases, which also fill in the text and image below.
	 */
	private View emptyView;// 空的view
	private TextView emptyTextView;// 空的textView
	private ImageView emptyImageView;// 空的imageView
	private ImageManager imageManager;
	private RelativeLayout rootviewRelativeLayout;
	private LinearLayout transparentLinearLayout;
	private LinearLayout errorLinearLayout;// 错误布局
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	private RelativeLayout titleBarRelativeLayout;
	private PullToRefreshListView pullToRefreshListView;
	private int currentMode = MODE_INIT_REFRESH;
	/**
	 * Spins from onCreate until data is shown or an INIT_* error is handled; it is then cleared
	 * and hidden.
	 */
	private ImageView refreshImageView;// 刷新图标
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MainReceiver mainReceiver;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	// Rest相关
	private RestHttpUtil restHttpUtil;

	/**
	 * Message codes handled by doHandlerStuff. InitModifyProfileUserTagListTask sends
	 * INIT_USER_TAG_LIST_DATA_DONE in init mode, whatever the fetch outcome.
	 */
	private static final int INIT_USER_TAG_LIST_DATA_DONE = 0X4420;
	/**
	 * Handled by opening MainWelActivity in a new task with from set to FROM_USER_UN_LOGIN.
	 */
	private static final int USER_UN_LOGIN = 0X4421;

	/**
	 * List rows: rebuilt on each load as exactly two UserTagMain entries, item type 0 then item
	 * type 1.
	 */
	private ArrayList<UserTagMain> userTagMainArrayList = new ArrayList<UserTagMain>();
	/**
	 * Staging list for the two row entries, copied into userTagMainArrayList.
	 */
	private ArrayList<UserTagMain> userTagMainArrayListTemp = new ArrayList<UserTagMain>();
	/**
	 * Selected tags as seen by the adapter, filled by copying from userTagArrayListTemp.
	 */
	private ArrayList<UserTag> userTagArrayList = new ArrayList<UserTag>();
	/**
	 * Replaced in onCreate by the selected tags read from UserTagListParamSharedPreference, each
	 * with tagOn reset to 0.
	 */
	private ArrayList<UserTag> userTagArrayListTemp = new ArrayList<UserTag>();
	/**
	 * Full tag set as seen by the adapter.
	 */
	private ArrayList<UserTag> userTagListArrayList = new ArrayList<UserTag>();
	/**
	 * Full tag set from the latest non-empty server response. The fetch callback clears and
	 * refills it, and the done message copies it into userTagListArrayList.
	 */
	private ArrayList<UserTag> userTagListArrayListTemp = new ArrayList<UserTag>();
	// 无数据数据错误
	private static final int INIT_NO_RESULT = 1007;
	// 无法连接服务器
	private static final int INIT_NETWORK_ERROR = 1014;
	// 初始化时，网络超时
	private static final int INIT_TIMEOUT_ERROR = 1089;
	/**
	 * Refresh and load-more codes only stop the pull indicator, adding a toast for network and
	 * timeout cases. Unlike the INIT_* codes, they leave the list contents and empty view alone.
	 */
	private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NO_RESULT = 1078;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;

	/**
	 * Init mode makes the fetch post INIT_USER_TAG_LIST_DATA_DONE so the list gets built.
	 * Pull-down mode only persists the fetched full set and posts nothing.
	 */
	private final static int MODE_INIT_REFRESH = 10;
	private final static int MODE_PULL_DOWN_REFRESH = 11;

	private ListView listView;
	private ModifyProfileActivityNewUserTagAdapter modifyProfileActivityNewUserTagAdapter;

	/**
	 * Posting target for the fetch thread; messages go to doHandlerStuff, and the delayed flag
	 * resets also run through it.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Handler subclass that passes every message, with the activity it was built for, to
	 * doHandlerStuff.
	 */
	private static class myHandler extends
			WeakReferenceHandler<ModifyProfileActivityNewUserTag> {
		public myHandler(ModifyProfileActivityNewUserTag activity) {
			super(activity);
		}

		@Override
		public void handleMessage(ModifyProfileActivityNewUserTag activity,
				Message msg) {
			activity.doHandlerStuff(msg);
		}
	}

	/**
	 * Turns each message code into UI work: error screens, toasts, the login redirect, or
	 * rebuilding the adapter's three lists once a fetch completes.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			// Switches the list from DISABLED to pull-from-start after a failed first load, so a
			// pull gesture becomes possible. The pull listener only logs.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_access_data_error));
			// Raises the adapter's notify flag around this notifyDataSetChanged and lowers it 480
			// ms later via the handler. Every full reload in this class repeats this pattern.
			modifyProfileActivityNewUserTagAdapter
					.setNeedNotifyAdapterDatasetChanged(true);
			modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					modifyProfileActivityNewUserTagAdapter
							.setNeedNotifyAdapterDatasetChanged(false);
				}
			}, 480L);
			// Ends any refresh state, stops and hides the spinner, and reveals the list, which now
			// shows the empty view.
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);

			break;
		// Same steps as INIT_NO_RESULT, with the network-error image and text.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(
					R.string.idol_on_network_error));
			modifyProfileActivityNewUserTagAdapter
					.setNeedNotifyAdapterDatasetChanged(true);
			modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					modifyProfileActivityNewUserTagAdapter
							.setNeedNotifyAdapterDatasetChanged(false);
				}
			}, 480L);
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Same steps again, with a timeout message inviting a tap to retry. The error layout's
		// click handler only logs.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView),
					R.drawable.idol_network_error);
			emptyTextView
					.setText(context.getResources()
							.getString(
									R.string.idol_on_network_timeout_error_click_to_retry));
			modifyProfileActivityNewUserTagAdapter
					.setNeedNotifyAdapterDatasetChanged(true);
			modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					modifyProfileActivityNewUserTagAdapter
							.setNeedNotifyAdapterDatasetChanged(false);
				}
			}, 480L);
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		// Timeout while pulling to refresh: stop the indicator and tell the user to retry later.
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					getResources().getString(
							R.string.idol_on_refresh_network_error));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					getResources()
							.getString(R.string.idol_load_more_network_error));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(
					context,
					getResources().getString(
							R.string.idol_on_network_timeout_error_retry_later));
			break;

		// Opens the welcome screen in a new task, telling it the user is not logged in. This
		// activity is not finished here.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>++++++++++用户未登录>>>>");
			Intent mainActiviTtIntent = new Intent();
			mainActiviTtIntent.setClass(context, MainWelActivity.class);
			mainActiviTtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle data = new Bundle();
			data.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			mainActiviTtIntent.putExtras(data);
			context.startActivity(mainActiviTtIntent);
			break;
		// Rebuilds the adapter's three lists: two row entries, the selected tags prepared in
		// onCreate, and the full set from the last non-empty fetch. If the fetch failed or came
		// back empty, userTagListArrayListTemp is still empty, so the adapter receives an empty
		// full set.
		case INIT_USER_TAG_LIST_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++++++初始化用户标签数据完成>>>>");
			// Clearing and refilling, instead of assigning new lists, keeps the list objects the
			// adapter was constructed with in onCreate.
			if (userTagMainArrayList != null && userTagMainArrayList.size() > 0) {
				userTagMainArrayList.clear();
			}
			if (userTagMainArrayListTemp != null
					&& userTagMainArrayListTemp.size() > 0) {
				userTagMainArrayListTemp.clear();
			}
			UserTagMain userTagMainTop = new UserTagMain();
			userTagMainTop.setItemType(0);
			userTagMainArrayListTemp.add(userTagMainTop);
			UserTagMain userTagMainBottom = new UserTagMain();
			userTagMainBottom.setItemType(1);
			userTagMainArrayListTemp.add(userTagMainBottom);
			for (int i = 0; i < userTagMainArrayListTemp.size(); i++) {
				userTagMainArrayList.add(userTagMainArrayListTemp.get(i));
			}

			// Copies the selected tags that onCreate read and reset to tagOn 0.
			if (userTagArrayList != null && userTagArrayList.size() > 0) {
				userTagArrayList.clear();
			}
			for (int i = 0; i < userTagArrayListTemp.size(); i++) {
				userTagArrayList.add(userTagArrayListTemp.get(i));
			}

			if (userTagListArrayList != null && userTagListArrayList.size() > 0) {
				userTagListArrayList.clear();
			}
			for (int i = 0; i < userTagListArrayListTemp.size(); i++) {
				userTagListArrayList.add(userTagListArrayListTemp.get(i));
			}

			modifyProfileActivityNewUserTagAdapter
					.setUserTagMainArrayList(userTagMainArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setUserTagItemArrayList(userTagArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setUserTagListItemArrayList(userTagListArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setNeedNotifyAdapterDatasetChanged(true);
			modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					modifyProfileActivityNewUserTagAdapter
							.setNeedNotifyAdapterDatasetChanged(false);
				}
			}, 480L);
			// Hides the spinner and shows the list. The pull mode is not changed here, so it stays
			// as onCreate or an earlier error left it.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		}

	}

	/**
	 * Builds the views, reads both cached tag lists and marks them, then shows the cache and
	 * refreshes quietly, or fetches with the spinner showing when no full set is cached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_modify_profile_new_user_tag);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// Screen size and density are read once, while the activity is created.
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		restHttpUtil = RestHttpUtil.getInstance(context);
		imageManager = IdolApplication.getImageLoader();
		rootviewRelativeLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
		titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		// The spinner runs and the list stays invisible until the first data or error arrives.
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.refresh_anim);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		refreshImageView.startAnimation(anim);
		refreshImageView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		// Inflated without a parent; it is attached to the list only by the error cases.
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView
				.findViewById(R.id.imgv_error_tip);
		errorLinearLayout = (LinearLayout) emptyView
				.findViewById(R.id.ll_error);
		// Tapping the error view only logs and does not start a new fetch.
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");
			}
		});
		// Return button: returns result code 17001 with the stored selected tags under
		// userTagList, starts the upload when the network is available, and finishes. onKeyDown
		// does the same for the back key.
		actionbarReturnLinearLayout
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.LOG(TAG,
								">>>>>>++++++actionbarReturnLinearLayout onClick>>>>>>");
						Intent intentData = new Intent();
						intentData
								.putParcelableArrayListExtra(
										"userTagList",
										UserTagListParamSharedPreference
												.getInstance()
												.getUserTagListArrayList(
														ModifyProfileActivityNewUserTag.this.context));
						setResult(17001,
								intentData);
						if (IdolUtil.checkNet(context)) {
							// The upload thread is started just before finish, so it keeps running
							// after the screen closes.
							startInitModifyProfilesetUserTagList(MODE_INIT_REFRESH);
						}
						finish();
					}
				});

		// Removes dividers, the cache color hint and the selector highlight from the inner
		// ListView.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		modifyProfileActivityNewUserTagAdapter = new ModifyProfileActivityNewUserTagAdapter(
				context, userTagMainArrayList, userTagArrayList,
				userTagListArrayList);
		listView.setAdapter(modifyProfileActivityNewUserTagAdapter);
		// Sets the adapter's busy flag while the user drags or the list flings, and clears it at
		// rest.
		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					modifyProfileActivityNewUserTagAdapter.setBusy(false);
					// Notifying at idle makes rows that were drawn while busy get drawn again with
					// busy off.
					modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					modifyProfileActivityNewUserTagAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					modifyProfileActivityNewUserTagAdapter.setBusy(true);
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Pull gestures start disabled; only the INIT_* error cases turn pull-from-start on.
		pullToRefreshListView.setMode(Mode.DISABLED);
		// Both pull callbacks only log, so a pull gesture starts no reload.
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
					}
				});
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			}
		});
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
					@Override
					public void onPullEvent(
							PullToRefreshBase<ListView> refreshView,
							State state, Mode direction) {
					}
				});

		// Lets any component close this screen by broadcasting the "activity_finish" action.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		context.registerReceiver(mainReceiver, mainIntentFilter);

		// Selected tags from preferences. When none are stored, an empty list is created and
		// written back so later reads get a list.
		userTagArrayListTemp = UserTagListParamSharedPreference.getInstance()
				.getUserTagListArrayList(context);
		if (userTagArrayListTemp == null) {
			userTagArrayListTemp = new ArrayList<UserTag>();
			UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagArrayListTemp);
		}
		// Full tag set from preferences. A non-empty set counts as a usable cache and decides the
		// path taken below.
		ArrayList<UserTag> userTagListItemArrayListTemp = AllUserTagListParamSharedPreference
				.getInstance().getUserTagListArrayList(context);

		Logger.LOG(TAG, ">>>>>>>===userTagArrayListTemp ==" + userTagArrayListTemp);
		boolean cacheDataFinish = false;
		if (userTagListItemArrayListTemp != null && userTagListItemArrayListTemp.size() > 0) {
			cacheDataFinish = true;
			Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayListTemp ==" +userTagListItemArrayListTemp);
		}else{
			cacheDataFinish = false;
			Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayListTemp == null>>>>>>>");
		}
		// Resets tagOn to 0 on every selected tag and writes the list back. The fetch thread later
		// reads these stored values.
		if (userTagArrayListTemp != null && userTagArrayListTemp.size() > 0) {
			Logger.LOG(TAG, ">>>>>>>===userTagArrayListTemp ==" +userTagArrayListTemp);
			for (int i = 0; i < userTagArrayListTemp.size(); i++) {
				UserTag userTag = userTagArrayListTemp.get(i);
				userTag.setTagOn(0);
			}
			UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagArrayListTemp);
		}else{
			Logger.LOG(TAG, ">>>>>>>===userTagArrayListTemp ==null>>>>>>");
		}
		
		// Sets each full-set tag to tagOn 0 if a selected tag has the same text ignoring case,
		// else 1. Entries with empty text or the string null are skipped. Example: selected
		// [Music] and full set [music, Film] give music 0 and Film 1.
		if (userTagListItemArrayListTemp != null && userTagListItemArrayListTemp.size() > 0) {
			Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayListTemp ==" +userTagListItemArrayListTemp);
			for (int i = 0; i < userTagListItemArrayListTemp.size(); i++) {
				UserTag userTag = userTagListItemArrayListTemp.get(i);
				if(userTag != null && !userTag.getTag().equalsIgnoreCase("") && !userTag.getTag().equalsIgnoreCase("null")){
					boolean containUserTagOn = false;
					if(userTagArrayListTemp != null && userTagArrayListTemp.size() > 0){
						for (int k = 0; k < userTagArrayListTemp.size(); k++) {
							UserTag userTagOn = userTagArrayListTemp.get(k);
							if(userTagOn != null && userTagOn.getTag() != null){
								if(userTagOn.getTag().equalsIgnoreCase(userTag.getTag())){
									containUserTagOn = true;
								}
							}
						}
					}
					if(containUserTagOn == false){
						userTag.setTagOn(1);
					}else{
						userTag.setTagOn(0);
					}
				}
			}
			
			// Writes the marked full set back, so the preferences hold the same tagOn values the
			// list is about to show.
			AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayListTemp);
		}else{
			Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayListTemp ==null>>>>>>");
		}
		
		// Cached path: show the stored lists at once, then fetch in pull-down mode. That fetch
		// only rewrites the stored full set, so the list on screen keeps the cached objects until
		// the screen is opened again.
		if (cacheDataFinish == true) {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			if (userTagMainArrayList != null && userTagMainArrayList.size() > 0) {
				userTagMainArrayList.clear();
			}
			if (userTagMainArrayListTemp != null
					&& userTagMainArrayListTemp.size() > 0) {
				userTagMainArrayListTemp.clear();
			}
			UserTagMain userTagMainTop = new UserTagMain();
			userTagMainTop.setItemType(0);
			userTagMainArrayListTemp.add(userTagMainTop);
			UserTagMain userTagMainBottom = new UserTagMain();
			userTagMainBottom.setItemType(1);
			userTagMainArrayListTemp.add(userTagMainBottom);
			for (int i = 0; i < userTagMainArrayListTemp.size(); i++) {
				userTagMainArrayList.add(userTagMainArrayListTemp.get(i));
			}

			if (userTagArrayList != null && userTagArrayList.size() > 0) {
				userTagArrayList.clear();
			}
			if (userTagArrayListTemp != null && userTagArrayListTemp.size() > 0) {
				Logger.LOG(TAG,
						">>>>>>++++++userTagArrayListTemp !=null>>>>>>");
				for (int i = 0; i < userTagArrayListTemp.size(); i++) {
					UserTag userTag = userTagArrayListTemp.get(i);
					userTagArrayList.add(userTag);
				}
			} else {
				Logger.LOG(TAG, ">>>>>>++++++userTagArrayListTemp ==null>>>>>>");
			}
			
			if (userTagListArrayList != null && userTagListArrayList.size() > 0) {
				userTagListArrayList.clear();
			}
			if (userTagListItemArrayListTemp != null && userTagListItemArrayListTemp.size() > 0) {
				Logger.LOG(TAG,
						">>>>>>++++++userTagListItemArrayListTemp !=null>>>>>>");
				for (int i = 0; i < userTagListItemArrayListTemp.size(); i++) {
					UserTag userTag = userTagListItemArrayListTemp.get(i);
					userTagListArrayList.add(userTag);
				}
			} else {
				Logger.LOG(TAG, ">>>>>>++++++userTagListItemArrayListTemp ==null>>>>>>");
			}

			modifyProfileActivityNewUserTagAdapter
					.setUserTagMainArrayList(userTagMainArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setUserTagItemArrayList(userTagArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setUserTagListItemArrayList(userTagListArrayList);
			modifyProfileActivityNewUserTagAdapter
					.setNeedNotifyAdapterDatasetChanged(true);
			modifyProfileActivityNewUserTagAdapter.notifyDataSetChanged();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					modifyProfileActivityNewUserTagAdapter
							.setNeedNotifyAdapterDatasetChanged(false);
				}
			}, 480L);
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			// Pull-down mode: the fetch posts no message, so the list built above is not replaced.
			startInitModifyProfileUserTagList(MODE_PULL_DOWN_REFRESH);
		} else {
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			// No cached full set, so fetch in init mode. The spinner keeps running until
			// INIT_USER_TAG_LIST_DATA_DONE arrives.
			startInitModifyProfileUserTagList(MODE_INIT_REFRESH);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.LOG(TAG, ">>>>onStart>>>>");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>onPause>>>>");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>onResume>>>>");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.LOG(TAG, ">>>>onStop>>>>");

	}

	/**
	 * unregisterReceiver throws if the receiver is not registered; the catch stops that from
	 * failing onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread, and nothing here prevents two fetches from overlapping on the
	 * shared staging list.
	 */
	public void startInitModifyProfileUserTagList(int mode) {
		Logger.LOG(TAG, ">>>>++++++startInitModifyProfileUserTagList>>>>>>>>>>>>>");
		InitModifyProfileUserTagListTask initModifyProfileUserTagListTask = new InitModifyProfileUserTagListTask(mode);
		initModifyProfileUserTagListTask.start();

	}
	
	/**
	 * Starts a thread that sends the stored selected tags to the server. Its mode does not change
	 * what is sent.
	 */
	public void startInitModifyProfilesetUserTagList(int mode) {
		Logger.LOG(TAG, ">>>>++++++startInitModifyProfilesetUserTagList>>>>>>>>>>>>>");
		InitModifyProfileUsersetTagListTask initModifyProfileUsersetTagListTask = new InitModifyProfileUsersetTagListTask(mode);
		initModifyProfileUsersetTagListTask.start();

	}

	/**
	 * Fetches the full tag set on its own thread. mode decides whether the result is posted to the
	 * handler or only persisted.
	 */
	class InitModifyProfileUserTagListTask extends Thread {
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitModifyProfileUserTagListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();

			// Channel id and device identifiers are read on this worker thread and sent as request
			// parameters.
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
			ModifyProfileUserTagListRequest modifyProfileUserTagListRequest = new ModifyProfileUserTagListRequest.Builder(
					channelId, imei, mac).create();
			restHttpUtil.request(modifyProfileUserTagListRequest,
					new ResponseListener<ModifyProfileUserTagListResponse>() {
						@Override
						public void onComplete(ModifyProfileUserTagListResponse response) {
							// Builds the new full set from the response and carries over the
							// selection state from the stored selected tags before persisting.
							if (response != null) {
								UserTag[] userTagItemList = response.list;
								// Only a non-empty response list replaces the staging full set. A
								// null or empty list leaves the previous contents.
								if (userTagItemList != null && userTagItemList.length > 0) {
									if (userTagListArrayListTemp != null && userTagListArrayListTemp.size() > 0) {
										userTagListArrayListTemp.clear();
									}
									for (int i = 0; i < userTagItemList.length; i++) {
										userTagListArrayListTemp.add(userTagItemList[i]);
										UserTag userTag = userTagItemList[i];
										Logger.LOG(TAG, ">>>>>>++++++userTag ==" + userTag.getTag());
									}
									// Re-reads the selected tags from preferences instead of using
									// the in-memory list, so it sees what onCreate last persisted.
									ArrayList<UserTag> userTagArrayList = UserTagListParamSharedPreference
											.getInstance()
											.getUserTagListArrayList(context);
									Logger.LOG(TAG, ">>>>>>++++++userTagArrayList ==" + userTagArrayList);
									// A response tag that matches a stored selected tag (ignoring
									// case) whose tagOn is 0 gets tagOn 0; any other tag keeps the
									// server's value. Example: stored [Music, tagOn 0] and
									// response [MUSIC 1, Film 1] give MUSIC 0 and Film 1.
									for (int j = 0; j < userTagListArrayListTemp.size(); j++) {
										UserTag userTag = userTagListArrayListTemp.get(j);
										Logger.LOG(TAG, ">>>>>>++++++userTag ==" + userTag);
										if (userTagArrayList != null && userTagArrayList.size() > 0) {
											for (int k = 0; k < userTagArrayList.size(); k++) {
												UserTag userTagTemp = userTagArrayList
														.get(k);
												Logger.LOG(TAG, ">>>>>>++++++userTagTemp ==" + userTagTemp);
												if (userTag != null && userTagTemp != null) {
													if (userTag.getTag().equalsIgnoreCase(
															userTagTemp.getTag())) {
														if (userTagTemp.getTagOn() == 0) {
															userTag.setTagOn(0);
														}
													}
												}
											}
										}
									}

									Logger.LOG(TAG, ">>>>>>++++++userTagListArrayListTemp ==" + userTagListArrayListTemp);
									// Persisted in both modes; in pull-down mode this is the whole
									// effect of the fetch.
									AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListArrayListTemp);
									// Init mode posts the done message on every outcome, including
									// null, empty and failed responses, so the spinner is cleared
									// in each case.
									if (mode == MODE_INIT_REFRESH) {
										Logger.LOG(TAG, ">>>>>>++++++mode_init_refresh>>>>>");
										handler.sendEmptyMessage(INIT_USER_TAG_LIST_DATA_DONE);
									} else {
										Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
									}
								} else {
									if (mode == MODE_INIT_REFRESH) {
										Logger.LOG(TAG, ">>>>>>++++++mode_init_refresh>>>>>");
										handler.sendEmptyMessage(INIT_USER_TAG_LIST_DATA_DONE);
									} else {
										Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
									}
								}
							} else {
								if (mode == MODE_INIT_REFRESH) {
									Logger.LOG(TAG,">>>>>>++++++mode_init_refresh>>>>>");
									handler.sendEmptyMessage(INIT_USER_TAG_LIST_DATA_DONE);
								} else {
									Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
								}
							}
						}

						// A failed request is treated like an empty response: init mode still
						// posts the done message so the screen leaves the spinner.
						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG,">>>>>>++++++onRestException ==" + e.toString());
							if (mode == MODE_INIT_REFRESH) {
								Logger.LOG(TAG,">>>>>>++++++mode_init_refresh>>>>>");
								handler.sendEmptyMessage(INIT_USER_TAG_LIST_DATA_DONE);
							} else {
								Logger.LOG(TAG,">>>>>>++++++mode_pull_down_refresh>>>>>");
							}
						}
					});
		}
	}
	
	/**
	 * Uploads the selected tags stored in preferences as one comma-separated string on its own
	 * thread. The response is only logged.
	 */
	class InitModifyProfileUsersetTagListTask extends Thread {
		private int mode;

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public InitModifyProfileUsersetTagListTask(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
			// Joined without a trailing comma: [a, b, c] gives "a,b,c" and one tag gives "a". A
			// tag whose text is null adds the word null.
			String personalTag = "";
			ArrayList<UserTag> userTagArrayList = UserTagListParamSharedPreference
					.getInstance()
					.getUserTagListArrayList(context);
			if (userTagArrayList != null) {
				Logger.LOG(TAG, ">>>>>>++++++userTagArrayList !=null>>>>>>");
				for (int i = 0; i < userTagArrayList.size(); i++) {
					UserTag userTag = userTagArrayList.get(i);
					String tag = userTag.getTag();
					Logger.LOG(TAG, ">>>>>>++++++tag ==" + tag);
					if (i == userTagArrayList.size() - 1){
						personalTag = personalTag + tag;
					}else{
						personalTag = personalTag + tag + ",";
					}
				}
				Logger.LOG(TAG, ">>>>>>++++++personalTag ==" + personalTag);
			}else{
				Logger.LOG(TAG, ">>>>>>++++++userTagArrayList ==null>>>>>>");
			}
			// A non-empty joined string is sent as is. An empty string, or one equal to null
			// ignoring case, makes the else branch send the same request with an empty string.
			if(personalTag != null && !personalTag.equalsIgnoreCase("") && !personalTag.equalsIgnoreCase("null")){
				Logger.LOG(TAG, ">>>>>>++++++personalTag != null>>>>>>");
				GetUserTagSetRequest getUserTagSetRequest = new GetUserTagSetRequest.Builder(
						channelId, imei, mac, personalTag)
						.create();
				restHttpUtil.request(getUserTagSetRequest,
						new ResponseListener<GetUserTagSetResponse>() {
							@Override
							public void onComplete(GetUserTagSetResponse response) {
								// Only logged: an ok value of "1" and any other outcome leave the
								// stored data unchanged.
								if (response != null && response.ok != null
										&& response.ok.equalsIgnoreCase("1")) {
									Logger.LOG(TAG, ">>>>>>++++++response !=null>>>>>>");
								} else {
									Logger.LOG(TAG, ">>>>>>++++++response ==null>>>>>>");
								}
							}

							@Override
							public void onRestException(RestException e) {
								Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
							}
						});
			}else{
				Logger.LOG(TAG, ">>>>>>++++++personalTag == null>>>>>>");
				GetUserTagSetRequest getUserTagSetRequest = new GetUserTagSetRequest.Builder(
						channelId, imei, mac, "")
						.create();
				restHttpUtil.request(getUserTagSetRequest,
						new ResponseListener<GetUserTagSetResponse>() {
							@Override
							public void onComplete(GetUserTagSetResponse response) {
								if (response != null && response.ok != null
										&& response.ok.equalsIgnoreCase("1")) {
									Logger.LOG(TAG, ">>>>>>++++++response !=null>>>>>>");
								} else {
									Logger.LOG(TAG, ">>>>>>++++++response ==null>>>>>>");
								}
							}

							@Override
							public void onRestException(RestException e) {
								Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
							}
						});
			}

		}
	}

	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Back key: same result, upload and finish as the title-bar return button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentData = new Intent();
			intentData.putParcelableArrayListExtra(
					"userTagList",
					UserTagListParamSharedPreference.getInstance()
							.getUserTagListArrayList(context));
			setResult(17001, intentData);
			if (IdolUtil.checkNet(context)) {
				startInitModifyProfilesetUserTagList(MODE_INIT_REFRESH);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/**
	 * Finishes this activity when the "activity_finish" broadcast arrives; other actions are
	 * ignored.
	 */
	class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("activity_finish")) {
				finish();
			}

		}

	}

}
