/*
 * Lets the user browse a followed star's weibo online record one day at a time and comment on the
 * selected day. WeiboDatePagerAdapter builds seven dated pages, oldest at index 0 and today at
 * index 6, and the screen opens on today. The pages are told to load through a broadcast sent via
 * the handler, once at start after a short delay and again on each page change. Choosing another
 * star from the drop-down arrives as a broadcast, updates starid and asks the pages to refresh.
 * Comments are posted on a worker thread, and the result is broadcast back through the handler.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarInfoWeiboOnline;
import com.ixrivex.android.apis.bean.StarWeiboOnlineComment;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A star's weibo online record: one MainFoundWeibo page per day (the last DAYS days, today last
 * and shown first), a drop-down to switch between the followed stars, and a box to comment on
 * the shown day's record. The pages are driven by broadcasts carrying the shown page's position.
 */
public class MainFoundWeiboOnLine extends BaseFragmentActivity {

	private static final String TAG = "MainFoundWeiboOnLine";
	/**
	 * Number of day pages, and the length of weiboDates.
	 */
	private static final int DAYS = 7;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/**
	 * Delay in milliseconds before the first INIT_PAGE broadcast.
	 */
	private static final int INIT_PAGE_DELAY = 300;

	/**
	 * Handler message codes, dispatched in doHandlerStuff.
	 */
	private static final int INIT_PAGE = 1901;
	private static final int PUBLISH_COMMENT_DONE = 1902;
	private static final int PUBLISH_COMMENT_FAIL = 1903;
	private static final int USER_UN_LOGIN = 1904;

	private Context context;
	private int starid;
	/**
	 * weiboDates[i] holds the yyyy-MM-dd date of the day DAYS-1-i days ago. It is filled once in
	 * onCreate, then used as the date label, as a page argument, and as messageid when commenting.
	 */
	private String[] weiboDates = new String[DAYS];
	/**
	 * Starts at the last index, today. The page listener sets it, and the arrows keep it within 0
	 * to DAYS-1.
	 */
	private int currentPosition = DAYS - 1;
	/**
	 * Blocks a second publish until a result is handled. The DONE, FAIL and USER_UN_LOGIN cases
	 * each reset it, and the worker thread always posts one of them.
	 */
	private boolean publishing;

	private TextView titleTextView;
	private TextView onlineStateTextView;
	private TextView dateTextView;
	private ImageView loadingImageView;
	private RelativeLayout dropMenuRelativeLayout;
	private ListView starListView;
	private ViewPager viewPager;
	private EditText commentEditText;

	private ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	private MainFoundWeiboOnlineActionbarPullToRefreshListViewAdapter starAdapter;
	private WeiboOnlineReceiver weiboOnlineReceiver;

	private static class MyHandler extends WeakReferenceHandler<MainFoundWeiboOnLine> {
		public MyHandler(MainFoundWeiboOnLine reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundWeiboOnLine reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	private MyHandler handler = new MyHandler(this);

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		// The target position goes under weiboOnlineDateViewpagerPosition.
		case INIT_PAGE: {
			Intent intent = new Intent();
			intent.setAction("init_main_fragment_found_weibo_online");
			Bundle bundle = new Bundle();
			bundle.putInt("weiboOnlineDateViewpagerPosition", msg.arg1);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
			break;
		}
		// arg1 is the position captured when publishing started, so the comment is addressed to
		// the day it was written on, even if the user paged away meanwhile.
		case PUBLISH_COMMENT_DONE: {
			publishing = false;
			commentEditText.setText("");
			StarWeiboOnlineComment comment = (StarWeiboOnlineComment) msg.obj;
			// Item type 3 is set before the comment is broadcast to the pages.
			comment.setItemType(3);
			Intent intent = new Intent();
			intent.setAction("publish_main_fragment_found_weibo_online_comment");
			Bundle bundle = new Bundle();
			bundle.putInt("weiboOnlineDateViewpagerPosition", msg.arg1);
			bundle.putInt("starid", starid);
			bundle.putParcelable("starWeiboOnlinecomment", comment);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
			break;
		}
		case PUBLISH_COMMENT_FAIL:
			publishing = false;
			UIHelper.ToastMessage(context, getResources().getString(R.string.weibo_online_comment_fail));
			break;
		case USER_UN_LOGIN: {
			publishing = false;
			// Reached when the server answers with error_code 10115. It opens MainWelActivity with
			// FROM_USER_UN_LOGIN.
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_found_weibo_online);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			starid = extras.getInt("starid");
		}
		Logger.LOG(TAG, ">>>>starid ==" + starid);

		// Locale.US keeps the formatted digits ASCII whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		long now = System.currentTimeMillis();
		for (int i = 0; i < DAYS; i++) {
			// Subtracts whole 24-hour spans from the current instant. For example, i = 0 gives now
			// minus 6 days, and i = 6 gives now.
			weiboDates[i] = sdf.format(new Date(now - (DAYS - 1 - i) * DAY_MILLIS));
		}

		titleTextView = (TextView) findViewById(R.id.tv_title);
		onlineStateTextView = (TextView) findViewById(R.id.tv_online_state);
		dateTextView = (TextView) findViewById(R.id.tv_date);
		loadingImageView = (ImageView) findViewById(R.id.imgv_loading);
		dropMenuRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dropmenu);
		starListView = (ListView) findViewById(R.id.listview_actionbar);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		commentEditText = (EditText) findViewById(R.id.edt_comment);

		// Null follows, and follows without star info, are skipped.
		ArrayList<UserFollow> follows = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
		if (follows != null) {
			for (UserFollow follow : follows) {
				if (follow != null && follow.getStarinfo() != null) {
					starInfoListItemArrayList.add(follow.getStarinfo());
				}
			}
		}
		// The first row is HEADER, the last is BOTTOM and the rest are MIDDLE. With a single star
		// that row is HEADER, because i == 0 is checked first.
		for (int i = 0; i < starInfoListItemArrayList.size(); i++) {
			starInfoListItemArrayList.get(i).setItemType(i == 0 ? StarInfoListItem.TYPE_CONTENT_HEADER : (i == starInfoListItemArrayList.size() - 1 ? StarInfoListItem.TYPE_CONTENT_BOTTOM : StarInfoListItem.TYPE_CONTENT_MIDDLE));
		}
		starAdapter = new MainFoundWeiboOnlineActionbarPullToRefreshListViewAdapter(context, starInfoListItemArrayList);
		starAdapter.setCurrentstarid(starid);
		starListView.setAdapter(starAdapter);
		// Falls back to the generic title when starid is not among the followed stars.
		showStarName();

		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drop-down only opens when there are two or more followed stars.
				if (starInfoListItemArrayList.size() > 1) {
					dropMenuRelativeLayout.setVisibility(dropMenuRelativeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			}
		});
		dropMenuRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropMenuRelativeLayout.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.ll_date_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows move one page at a time. Each move goes through onPageSelected, which
				// updates currentPosition, the date label and the page load.
				if (currentPosition > 0) {
					viewPager.setCurrentItem(currentPosition - 1);
				}
			}
		});
		findViewById(R.id.ll_date_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPosition < DAYS - 1) {
					viewPager.setCurrentItem(currentPosition + 1);
				}
			}
		});
		findViewById(R.id.ll_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishComment();
			}
		});

		// The adapter and the listener are both in place before setCurrentItem moves to today.
		viewPager.setAdapter(new WeiboDatePagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				dateTextView.setText(weiboDates[position]);
				initPage(position, 0);
			}
		});
		viewPager.setCurrentItem(currentPosition);
		// The label is set here from currentPosition, independent of whether onPageSelected fires
		// for this first move.
		dateTextView.setText(weiboDates[currentPosition]);

		IntentFilter filter = new IntentFilter();
		filter.addAction("load_main_fragment_found_weibo_online_begin");
		filter.addAction("load_main_fragment_found_weibo_online_finish");
		filter.addAction("update_weibo_online_data");
		filter.addAction("switch_weibo_idol_data");
		filter.addAction("activity_finish");
		weiboOnlineReceiver = new WeiboOnlineReceiver();
		registerReceiver(weiboOnlineReceiver, filter);

		// the pages register their receivers when their views are made
		initPage(currentPosition, INIT_PAGE_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An unregister failure is caught and printed.
		try {
			if (weiboOnlineReceiver != null) {
				unregisterReceiver(weiboOnlineReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Even with zero delay, the broadcast goes through the handler and is sent on a later turn of
	 * the main looper.
	 */
	private void initPage(int position, long delay) {
		Message message = Message.obtain();
		message.what = INIT_PAGE;
		message.arg1 = position;
		handler.sendMessageDelayed(message, delay);
	}

	private void showStarName() {
		// Matches on sid within the followed list and stops at the first hit.
		for (StarInfoListItem star : starInfoListItemArrayList) {
			if (star.getSid() == starid) {
				titleTextView.setText(star.getName());
				return;
			}
		}
		titleTextView.setText(getResources().getString(R.string.weibo_online_title));
	}

	/** Sends the comment box's text as a comment on the shown day's record, on a worker thread. */
	private void publishComment() {
		// The text is trimmed both for the empty check and for what is sent.
		final String text = commentEditText.getText().toString().trim();
		if (text.length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.weibo_online_comment_empty));
			return;
		}
		if (!IdolUtil.checkNet(context)) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_init_network_error_msg));
			return;
		}
		// Checked after the blank and network checks, so those still show toasts while a publish
		// is in flight.
		if (publishing) {
			return;
		}
		publishing = true;
		// Position and star are copied before the thread starts, so a page change or a star switch
		// during the request does not change what is posted.
		final int position = currentPosition;
		final int publishStarid = starid;
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(publishStarid));
				// The selected day's yyyy-MM-dd string is sent as messageid.
				params.put("messageid", weiboDates[position]);
				params.put("text", text);
				Message message = Message.obtain();
				try {
					String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post,
							URLHelper.UPDATE_URL + "star_weibo_online_comment", params);
					JsonObject json = JsonParser.parseString(response).getAsJsonObject();
					// Any error_code counts as a failure, except 10115, which sends the user to
					// the welcome screen.
					if (json.has("error_code")) {
						message.what = json.get("error_code").getAsInt() == 10115 ? USER_UN_LOGIN : PUBLISH_COMMENT_FAIL;
					} else {
						message.what = PUBLISH_COMMENT_DONE;
						message.arg1 = position;
						// The comment is parsed from the whole response object.
						message.obj = new Gson().fromJson(json, StarWeiboOnlineComment.class);
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>publish comment error ==" + e);
					message.what = PUBLISH_COMMENT_FAIL;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	class WeiboOnlineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("load_main_fragment_found_weibo_online_begin".equals(action)) {
				loadingImageView.setVisibility(View.VISIBLE);
			} else if ("load_main_fragment_found_weibo_online_finish".equals(action)) {
				loadingImageView.setVisibility(View.INVISIBLE);
			} else if ("update_weibo_online_data".equals(action)) {
				// A missing extras bundle or parcelable leaves the state text unchanged.
				StarInfoWeiboOnline starInfoWeiboOnline = intent.getExtras() == null ? null
						: (StarInfoWeiboOnline) intent.getExtras().getParcelable("starInfoWeiboOnline");
				if (starInfoWeiboOnline != null) {
					// isonline equal to 1 shows the online text; any other value shows offline.
					onlineStateTextView.setText(getResources().getString(starInfoWeiboOnline.getIsonline() == 1
							? R.string.weibo_online_state_online : R.string.weibo_online_state_offline));
				}
			} else if ("switch_weibo_idol_data".equals(action)) {
				dropMenuRelativeLayout.setVisibility(View.GONE);
				int newStarid = intent.getExtras().getInt("starid");
				// Choosing the star already shown only closes the drop-down.
				if (newStarid != starid) {
					starid = newStarid;
					starAdapter.setCurrentstarid(starid);
					starAdapter.notifyDataSetChanged();
					showStarName();
					// Cleared until a page sends a new update_weibo_online_data.
					onlineStateTextView.setText("");
					// The pages are asked to reload the current position for the new star.
					Intent refresh = new Intent();
					refresh.setAction("refresh_main_fragment_found_weibo_online");
					Bundle bundle = new Bundle();
					bundle.putInt("weiboOnlineDateViewpagerPosition", currentPosition);
					bundle.putInt("starid", starid);
					refresh.putExtras(bundle);
					MainFoundWeiboOnLine.this.sendBroadcast(refresh);
				}
			} else if ("activity_finish".equals(action)) {
				finish();
			}
		}
	}

	class WeiboDatePagerAdapter extends FragmentPagerAdapter {

		public WeiboDatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Always DAYS pages, whatever the star.
			return DAYS;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt(MainFoundWeibo.POSITION_KEY, position);
			bundle.putInt("starid", starid);
			bundle.putString("weiboDate", weiboDates[position]);
			return MainFoundWeibo.newInstance(bundle);
		}
	}
}
