/*
 * Shows the logged-out landing screen and fills its list from two requests that run on separate
 * threads. Each request's callback builds a new list and posts it to a weak-reference handler. On
 * the main thread, the handler copies the result into lists shared with the adapter, counts the
 * reply against pendingRequests and rebuilds the outer rows. The refresh spinner turns while
 * requests are pending. A receiver registered in onCreate and unregistered in onDestroy finishes
 * the screen on its broadcast. The login and register buttons only start their activities.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrivex.android.apis.NotificationLiteLiveListRequest;
import com.ixrivex.android.apis.NotificationLiteLiveListResponse;
import com.ixrivex.android.apis.bean.NotificationLiteLiveNext;
import com.ixrivex.android.apis.bean.QuanziTv;
import com.ixrivex.android.apis.bean.RegisterLoginLiveItem;
import com.ixrivex.android.apis.v2.QuanziGetTvListRequest;
import com.ixrivex.android.apis.v2.QuanziGetTvListResponse;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.dialog.LoginFailTipDialog;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 未登录首页（登录注册页）
 * The logged-out landing page: the Korean TV channels, the lives on now and coming up, four weibo
 * links, and the login and register buttons. Opened by MainWelActivity when nobody is logged in,
 * after a log out (from = 10048) or an expired session (from = 10047, which also shows the login
 * failure tip). Closed by the broadcast "finish_main_register_login_activity" once a user is in.
 */
public class MainRegisterLoginActivity extends BaseActivity {

	/**
	 * Tag of the two exception logs written by the request callbacks.
	 */
	private static final String TAG = "MainRegisterLoginActivity";

	/**
	 * Compared with the "from" extra; with no extras, from stays 0, so it matches neither value
	 * and neither branch in onCreate runs.
	 */
	public static final int FROM_USER_LOGOUT = 10048;
	public static final int FROM_USER_UN_LOGIN = 10047;

	/** Row types of the outer list, as MainRegisterLoginActivityAdapter draws them. */
	private static final int ITEM_TYPE_KOREA_TV = 0;
	private static final int ITEM_TYPE_LIVE_TV = 1;
	private static final int ITEM_TYPE_WEIBO = 2;

	/** Row types of the live list, as MainRegisterLoginActivityLiveTvAdapter draws them. */
	private static final int LIVE_ITEM_TYPE_ON = 1;
	private static final int LIVE_ITEM_TYPE_BEFORE = 2;
	/**
	 * Marks the single extra item appended after the real lives; it carries no live data, only
	 * this type.
	 */
	private static final int LIVE_ITEM_TYPE_BOTTOM = 3;

	/**
	 * The two DONE messages carry an ArrayList of the matching bean in obj, and FAIL carries
	 * nothing. Each of the three counts as one finished request in requestDone.
	 */
	private static final int GET_TV_LIST_DONE = 1001;
	private static final int GET_LIVE_LIST_DONE = 1002;
	private static final int GET_LIST_FAIL = 1003;

	/**
	 * The activity itself; the request threads take its application context for the device ids.
	 */
	private Context context;
	private RestHttpUtil restHttpUtil;
	private int from;

	private ListView listView;
	private LinearLayout loginLinearLayout;
	private LinearLayout registerLinearLayout;
	private LinearLayout transparentLinearLayout;
	private ImageView refreshImageView;

	private MainRegisterLoginActivityAdapter mainRegisterLoginActivityAdapter;
	/**
	 * The same instance is handed to the adapter in onCreate and is only cleared and refilled,
	 * never reassigned.
	 */
	private ArrayList<RegisterLoginLiveItem> registerLoginLiveItemArrayList = new ArrayList<RegisterLoginLiveItem>();
	/**
	 * Like the two lists below it, this is given to the adapter once. It is written only from
	 * doHandlerStuff, so the request threads never touch it directly.
	 */
	private ArrayList<QuanziTv> quanziTvArrayList = new ArrayList<QuanziTv>();
	private ArrayList<NotificationLiteLiveNext> notificationLiteLiveNextArrayList = new ArrayList<NotificationLiteLiveNext>();
	/** Requests still running; the list is rebuilt when the last one is back. */
	private int pendingRequests;

	private MainRegisterLoginReceiver mainRegisterLoginReceiver;

	private myHandler handler = new myHandler(this);

	/**
	 * Static, so it holds no implicit reference to the activity. The activity is reached only
	 * through the weak reference the base class is given.
	 */
	private static class myHandler extends WeakReferenceHandler<MainRegisterLoginActivity> {
		public myHandler(MainRegisterLoginActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(MainRegisterLoginActivity activity, Message msg) {
			activity.doHandlerStuff(msg);
		}
	}

	/**
	 * The casts rely on each task putting an ArrayList of the matching type into obj for its what
	 * code.
	 */
	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case GET_TV_LIST_DONE:
			// Clear plus addAll, rather than assigning the received list, keeps the instance the
			// adapter was given.
			quanziTvArrayList.clear();
			quanziTvArrayList.addAll((ArrayList<QuanziTv>) msg.obj);
			requestDone();
			break;
		case GET_LIVE_LIST_DONE:
			notificationLiteLiveNextArrayList.clear();
			notificationLiteLiveNextArrayList.addAll((ArrayList<NotificationLiteLiveNext>) msg.obj);
			requestDone();
			break;
		// A failed request leaves that part's previous data in place but still counts down, so the
		// spinner stops even when both requests fail.
		case GET_LIST_FAIL:
			requestDone();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_register_login);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		// Lets the push library know the app has started from this screen.
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);

		Bundle bundleExtra = getIntent().getExtras();
		if (bundleExtra != null) {
			from = bundleExtra.getInt("from");
		}
		// A log out or an expired session leaves no stored user and closes the screens behind.
		if (from == FROM_USER_LOGOUT || from == FROM_USER_UN_LOGIN) {
			MainWelActivity.clearUser(context);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_register_login_activity");
		mainRegisterLoginReceiver = new MainRegisterLoginReceiver();
		// Registered on the activity context and undone in onDestroy with the same context.
		context.registerReceiver(mainRegisterLoginReceiver, intentFilter);

		listView = (ListView) findViewById(R.id.listview);
		loginLinearLayout = (LinearLayout) findViewById(R.id.ll_login);
		registerLinearLayout = (LinearLayout) findViewById(R.id.ll_register);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

		// The adapter gets all three lists up front; later loads only change their contents.
		mainRegisterLoginActivityAdapter = new MainRegisterLoginActivityAdapter(context, registerLoginLiveItemArrayList);
		mainRegisterLoginActivityAdapter.setQuanziTvArrayList(quanziTvArrayList);
		mainRegisterLoginActivityAdapter.setNotificationLiteLiveNextArrayList(notificationLiteLiveNextArrayList);
		listView.setAdapter(mainRegisterLoginActivityAdapter);

		loginLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainRegisterLoginActivity.this, MainLoginActivity.class);
				startActivity(intent);
			}
		});
		registerLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainRegisterLoginActivity.this, MainRegisterActivity.class);
				startActivity(intent);
			}
		});

		// An expired session lands here with the login failure tip.
		if (from == FROM_USER_UN_LOGIN) {
			setTransparentBgVisibility(View.VISIBLE);
			LoginFailTipDialog loginFailTipDialog = new LoginFailTipDialog.Builder(this).create();
			loginFailTipDialog.show();
		}

		// Runs last, after the adapter is attached, because startLoadData calls rebuildList, which
		// notifies the adapter.
		startLoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregisterReceiver, such as for a receiver that is not registered, is
		// printed rather than thrown out of onDestroy.
		try {
			if (mainRegisterLoginReceiver != null) {
				context.unregisterReceiver(mainRegisterLoginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the dimmed layer behind a dialog (the login failure tip hides it on dismiss).
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Loads the TV channels and the live list side by side; the weibo row shows at once.
	 */
	private void startLoadData() {
		// Built before the network check, so the weibo row shows with no network. With both data
		// lists empty, the result is that single row.
		rebuildList();
		// With no network, no request starts, pendingRequests is left as it was, and the spinner
		// is never shown.
		if (!IdolUtil.checkNet(context)) {
			return;
		}
		// Must equal the number of tasks started below, because each reply, success or failure,
		// subtracts one.
		pendingRequests = 2;
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.setVisibility(View.VISIBLE);
		refreshImageView.startAnimation(animation);
		new GetTvListTask().start();
		new GetLiveListTask().start();
	}

	private void requestDone() {
		// With two requests, the first reply takes 2 to 1 and rebuilds with that part while the
		// spinner keeps turning. The second takes 1 to 0 and stops it. Using <= also stops it if
		// an extra reply drives the count below zero.
		pendingRequests--;
		if (pendingRequests <= 0) {
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
		}
		rebuildList();
	}

	/**
	 * One row per part that has data: Korean TV grid, live list, then the weibo links.
	 */
	private void rebuildList() {
		// Row order is fixed: TV, live, then weibo. For example, an empty TV list and three lives
		// give two rows, live and weibo.
		registerLoginLiveItemArrayList.clear();
		if (!quanziTvArrayList.isEmpty()) {
			registerLoginLiveItemArrayList.add(newItem(ITEM_TYPE_KOREA_TV));
		}
		if (!notificationLiteLiveNextArrayList.isEmpty()) {
			registerLoginLiveItemArrayList.add(newItem(ITEM_TYPE_LIVE_TV));
		}
		registerLoginLiveItemArrayList.add(newItem(ITEM_TYPE_WEIBO));
		// The flag is set on the adapter before every notify that follows a rebuild.
		mainRegisterLoginActivityAdapter.setNeedNotifyAdapterDatasetChanged(true);
		mainRegisterLoginActivityAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the item type is set; the adapter takes the rows' data from the lists it was given, not
	 * from these items.
	 */
	private static RegisterLoginLiveItem newItem(int itemType) {
		RegisterLoginLiveItem item = new RegisterLoginLiveItem();
		item.setItemType(itemType);
		return item;
	}

	class GetTvListTask extends Thread {
		@Override
		public void run() {
			// All three device values are read from the application context on the worker thread
			// before the request is built.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			QuanziGetTvListRequest request = new QuanziGetTvListRequest.Builder(channelId, imei, mac, 1).create();
			restHttpUtil.request(request, new ResponseListener<QuanziGetTvListResponse>() {
				@Override
				public void onComplete(QuanziGetTvListResponse response) {
					// A null response or null list yields an empty list, so rebuildList drops the
					// TV row instead of failing.
					ArrayList<QuanziTv> list = new ArrayList<QuanziTv>();
					if (response != null && response.list != null) {
						for (QuanziTv quanziTv : response.list) {
							list.add(quanziTv);
						}
					}
					Message message = Message.obtain();
					message.what = GET_TV_LIST_DONE;
					message.obj = list;
					handler.sendMessage(message);
				}

				@Override
				public void onRestException(RestException e) {
					// Logs the error code and posts FAIL, so the count of pending requests still
					// reaches zero.
					Logger.LOG(TAG, ">>>>>>tv list onRestException ==" + e.getCode());
					handler.sendEmptyMessage(GET_LIST_FAIL);
				}
			});
		}
	}

	class GetLiveListTask extends Thread {
		@Override
		public void run() {
			NotificationLiteLiveListRequest request = new NotificationLiteLiveListRequest.Builder().create();
			restHttpUtil.request(request, new ResponseListener<NotificationLiteLiveListResponse>() {
				@Override
				public void onComplete(NotificationLiteLiveListResponse response) {
					ArrayList<NotificationLiteLiveNext> list = new ArrayList<NotificationLiteLiveNext>();
					// An empty array gives an empty list with no bottom item. Otherwise each live
					// is typed ON when isliving is 1 and BEFORE for any other value. For example,
					// two lives with one airing give ON, BEFORE, then one BOTTOM, which is three
					// items.
					if (response != null && response.list != null && response.list.length > 0) {
						for (NotificationLiteLiveNext live : response.list) {
							live.setItemType(live.getIsliving() == 1 ? LIVE_ITEM_TYPE_ON : LIVE_ITEM_TYPE_BEFORE);
							list.add(live);
						}
						// A fresh instance whose only set field is its type.
						NotificationLiteLiveNext bottom = new NotificationLiteLiveNext();
						bottom.setItemType(LIVE_ITEM_TYPE_BOTTOM);
						list.add(bottom);
					}
					Message message = Message.obtain();
					message.what = GET_LIVE_LIST_DONE;
					message.obj = list;
					handler.sendMessage(message);
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>live list onRestException ==" + e.getCode());
					handler.sendEmptyMessage(GET_LIST_FAIL);
				}
			});
		}
	}

	class MainRegisterLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("finish_main_register_login_activity")) {
				// Called through the outer instance because the receiver is an inner class of the
				// activity.
				MainRegisterLoginActivity.this.finish();
			}
		}
	}
}
