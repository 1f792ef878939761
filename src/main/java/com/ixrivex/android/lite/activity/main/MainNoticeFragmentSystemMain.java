/*
 * Shows the system notices, cached first and then fetched from the server in pages. onCreate fills
 * the list from NotificationSystemDataParamSharedPreference and calls load(false). load sets page,
 * offset and loadMore and runs the request on a new thread, which posts LOAD_DONE or LOAD_FAILED
 * to a handler. doHandlerStuff runs those messages on the main thread, rebuilds the shared list
 * and sets the pull mode. The inner adapter reads the same list and sysTime. loadMore is set by
 * load and read when the result arrives, so the most recently started load decides how any result
 * is applied.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.NotificationListSystemRequest;
import com.ixrivex.android.apis.NotificationListSystemResponse;
import com.ixrivex.android.apis.bean.NotificationItem;
import com.ixrivex.android.config.sharedpreference.api.NotificationSystemDataParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 系统通知: the system notice list, opened from the main screen after a system-notice
 * notification (from=1000) and from the notices page. The cached list shows first, then page 1
 * is loaded; pull down reloads, pull up loads the next page.
 */
public class MainNoticeFragmentSystemMain extends BaseActivity {

	private static final String TAG = "MainNoticeFragmentSystemMain";

	/**
	 * A page shorter than this means there are no more pages, so pull-up is switched off.
	 */
	private static final int PAGE_COUNT = 10;
	/**
	 * Private message codes, compared only in doHandlerStuff.
	 */
	private static final int LOAD_DONE = 1740;
	private static final int LOAD_FAILED = 1741;

	private Context context;
	/**
	 * Read from the "from" extra; here it is only logged.
	 */
	private int from;
	/**
	 * The 1-based page of the last request. A next-page load raises it before the request, and a
	 * failed next-page load lowers it again.
	 */
	private int page = 1;
	/**
	 * The publish time of the first item of the last page-1 result. It is sent only with next-page
	 * requests.
	 */
	private String offset;
	private String sysTime;
	private boolean loadMore;

	private PullToRefreshListView pullToRefreshListView;
	private ImageView refreshImageView;
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	/**
	 * The list is shared with the adapter. It is changed only on the main thread, in onCreate and
	 * doHandlerStuff.
	 */
	private final ArrayList<NotificationItem> notificationItemArrayList = new ArrayList<NotificationItem>();
	private SystemNoticeAdapter adapter;

	/**
	 * Routes messages from the worker thread to doHandlerStuff on this activity.
	 */
	private static class myHandler extends WeakReferenceHandler<MainNoticeFragmentSystemMain> {

		public myHandler(MainNoticeFragmentSystemMain reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainNoticeFragmentSystemMain reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	myHandler handler = new myHandler(this);

	public void doHandlerStuff(Message msg) {
		// Every result first stops the spinner, shows the list and ends the pull gesture, and only
		// then branches.
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		pullToRefreshListView.onRefreshComplete();
		switch (msg.what) {
		case LOAD_DONE:
			NotificationListSystemResponse response = (NotificationListSystemResponse) msg.obj;
			// A response without a list is treated as an empty page.
			NotificationItem[] list = response.list != null ? response.list : new NotificationItem[0];
			sysTime = response.sys_time;
			// A page-1 result replaces the list, and its first item's publish time becomes the
			// offset for later pages.
			if (!loadMore) {
				notificationItemArrayList.clear();
				if (list.length > 0) {
					offset = list[0].getPublic_time();
				}
			}
			notificationItemArrayList.addAll(Arrays.asList(list));
			// Only page-1 results are cached, together with the server time, so the cache holds
			// just the latest first page.
			if (!loadMore) {
				NotificationSystemDataParamSharedPreference.getInstance().setNotificationSystemArrayList(context, notificationItemArrayList);
				NotificationSystemDataParamSharedPreference.getInstance().setSystemTime(context, sysTime);
			}
			// For example, 7 items leaves only pull-down enabled, while 10 items enables pull-up
			// as well.
			pullToRefreshListView.setMode(list.length < PAGE_COUNT ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
			if (notificationItemArrayList.isEmpty()) {
				showEmpty(R.drawable.idol_access_data_error, "还没有系统通知哦~");
			}
			adapter.notifyDataSetChanged();
			break;
		case LOAD_FAILED:
			// This undoes load's increment. Page 2 becomes 3 for the request and returns to 2 when
			// the request fails.
			if (loadMore) {
				page--;
			}
			// With nothing to show, the error view replaces the list; otherwise the list stays and
			// a toast reports the failure.
			if (notificationItemArrayList.isEmpty()) {
				showEmpty(R.drawable.idol_network_error, context.getResources().getString(R.string.idol_on_network_error));
			} else {
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_notice_system_main);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		from = getIntent().getIntExtra("from", 0);
		Logger.LOG(TAG, ">>>>onCreate from ==" + from);

		((LinearLayout) findViewById(R.id.ll_actionbar_return)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		// Tapping the error view shows the spinner and reloads page 1.
		emptyView.findViewById(R.id.ll_error).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
				load(false);
			}
		});

		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(0));
		adapter = new SystemNoticeAdapter();
		listView.setAdapter(adapter);
		// Only pull-down is enabled until a full page arrives.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(true);
			}
		});

		// A cached list shows at once with its cached server time, and the spinner appears only
		// when there is no cache. A fresh page-1 load starts in either case.
		ArrayList<NotificationItem> cached = NotificationSystemDataParamSharedPreference.getInstance().getNotificationSystemArrayList(context);
		if (cached != null && !cached.isEmpty()) {
			notificationItemArrayList.addAll(cached);
			sysTime = NotificationSystemDataParamSharedPreference.getInstance().getSystemTime(context);
			adapter.notifyDataSetChanged();
		} else {
			startLoading();
		}
		load(false);
	}

	private void startLoading() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		// The list is hidden while the spinner runs; doHandlerStuff makes it visible again.
		pullToRefreshListView.setVisibility(View.INVISIBLE);
	}

	private void showEmpty(int imageId, String text) {
		// The list view shows this view only while the adapter is empty.
		pullToRefreshListView.setEmptyView(emptyView);
		IdolApplication.getImageLoader().cacheResourceImage(new ImageWrapper(emptyImageView), imageId);
		emptyTextView.setText(text);
	}

	/** Loads page 1 (from the newest) or the next page, on a worker thread. */
	private void load(final boolean more) {
		// With no network, the normal failure path runs. A next-page request still raises page so
		// that the handler's decrement cancels it out.
		if (!IdolUtil.checkNet(context)) {
			loadMore = more;
			if (more) {
				page++;
			}
			handler.sendEmptyMessage(LOAD_FAILED);
			return;
		}
		loadMore = more;
		page = more ? page + 1 : 1;
		// The page and offset are copied into finals so the thread never reads fields the main
		// thread may change later.
		final int requestPage = page;
		final String requestOffset = more ? offset : null;
		new Thread() {
			@Override
			public void run() {
				try {
					NotificationListSystemResponse response = RestHttpUtil.getInstance(context).request(new NotificationListSystemRequest.Builder(
							IdolUtil.getChanelId(context), IdolUtil.getIMEI(context), IdolUtil.getMac(context), requestPage, requestOffset).create());
					// A null response is treated as a failure, just like a RestException.
					if (response != null) {
						handler.sendMessage(handler.obtainMessage(LOAD_DONE, response));
						return;
					}
				} catch (RestException e) {
					Logger.LOG(TAG, ">>>>system notices failed: " + e.getCode());
				}
				handler.sendEmptyMessage(LOAD_FAILED);
			}
		}.start();
	}

	/**
	 * Reads the activity's list and sysTime directly. It looks up its views on every bind and
	 * keeps no holder.
	 */
	class SystemNoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notificationItemArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return notificationItemArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_notice_system_list_item, parent, false);
			}
			NotificationItem item = notificationItemArrayList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.tv_text)).setText(item.getText());
			String time = "";
			try {
				// A null or non-numeric time in the item or in sysTime throws a
				// NumberFormatException, which leaves the time text empty.
				time = StringUtil.friendlyTimeBefor(Long.parseLong(item.getPublic_time()), Long.parseLong(sysTime));
			} catch (RuntimeException e) {
				Logger.LOG(TAG, ">>>>no time for " + item.get_id());
			}
			((TextView) convertView.findViewById(R.id.tv_public_time)).setText(time);
			return convertView;
		}
	}
}
