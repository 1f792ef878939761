/*
 * Shows a star's live event: its picture, title, state, time, description and the links to follow
 * it. The data comes either from the launching extras or, when action or liveArrayList is missing,
 * from star_plan_detail fetched on a worker thread. INIT_DONE copies the answer into the same
 * fields that onCreate filled from the extras, so showLive renders both paths alike. Each
 * non-photo-text link becomes a row that opens a player or a web page, and fixed entries open the
 * photo-text feed and the plan screen.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.lite.support.player.ui.player.LiveActivity;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A live event of a star: its picture, title, state, time and description, the ways to follow it
 * (photo-text feed, video or audio) and its plan. Extras: from (0 notification, 1 coming lives,
 * 2 past lives, 4 home), starid, _id; the live schedules also pass action, xdate, xbegintime,
 * islving, desc, img and liveArrayList, else the event is fetched.
 */
public class MainLiveDetail extends BaseActivity {
	private static final String TAG = "MainLiveDetail";

	/**
	 * These are the what codes posted from the load thread and dispatched in doHandlerStuff.
	 */
	private static final int INIT_DONE = 1001;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;

	private Context context;
	private ImageManager imageManager;
	private ScrollView contentScrollView;
	private ImageView liveImageView;
	private TextView liveTitleTextView;
	private TextView liveStateTextView;
	private TextView liveTimeTextView;
	private TextView liveDescTextView;
	private LinearLayout liveListLinearLayout;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private MainReceiver mainReceiver;

	private int starid;
	/**
	 * Sent as xcid to the server and to the photo-text screen, and as _id to the plan screen.
	 */
	private String _id;
	private String action;
	private String xdate;
	private String xbegintime;
	private String desc;
	private String img;
	/**
	 * 1 shows the live-now label, 2 the ended label, and any other value the coming label.
	 */
	private int islving;
	/**
	 * The event's links. Entries of type 1 get no row of their own.
	 */
	private ArrayList<LiveItem> liveArrayList;

	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainLiveDetail> {
		public myHandler(MainLiveDetail reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainLiveDetail reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	public void doHandlerStuff(Message msg) {
		// INIT_DONE overwrites every event field with the answer. Note that the JSON key is
		// isliving, and a missing value becomes 0, which shows as coming.
		switch (msg.what) {
		case INIT_DONE:
			JsonObject live = (JsonObject) msg.obj;
			action = str(live, "action");
			xdate = str(live, "xdate");
			xbegintime = str(live, "xbegintime");
			desc = str(live, "desc");
			img = str(live, "img");
			String state = str(live, "isliving");
			islving = state == null ? 0 : Integer.parseInt(state);
			liveArrayList = new ArrayList<LiveItem>();
			// A missing or non-array live field leaves an empty list, so only the fixed photo-text
			// and plan entries remain.
			JsonElement items = live.get("live");
			if (items != null && items.isJsonArray()) {
				Gson gson = new Gson();
				for (JsonElement item : items.getAsJsonArray()) {
					liveArrayList.add(gson.fromJson(item, LiveItem.class));
				}
			}
			showLive();
			break;
		case INIT_NETWORK_ERROR:
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			showError();
			break;
		case INIT_NO_RESULT:
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
			showError();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null both for a missing key and for a JSON null, so the null checks in showLive
	 * cover both cases.
	 */
	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/**
	 * Hides the content as well as the spinner, so any event already shown is replaced by the
	 * error panel.
	 */
	private void showError() {
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		contentScrollView.setVisibility(View.INVISIBLE);
		errorLinearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_live_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();

		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		_id = bundle.getString("_id");
		action = bundle.getString("action");
		xdate = bundle.getString("xdate");
		xbegintime = bundle.getString("xbegintime");
		desc = bundle.getString("desc");
		img = bundle.getString("img");
		// getInt gives 0 when the extra is absent, which shows as coming.
		islving = bundle.getInt("islving");
		// This is null when the caller did not pass the list, which makes onCreate fetch the
		// event.
		liveArrayList = bundle.getParcelableArrayList("liveArrayList");

		contentScrollView = (ScrollView) findViewById(R.id.sv_content);
		liveImageView = (ImageView) findViewById(R.id.imgv_live_img);
		liveTitleTextView = (TextView) findViewById(R.id.tv_live_title);
		liveStateTextView = (TextView) findViewById(R.id.tv_live_state);
		liveTimeTextView = (TextView) findViewById(R.id.tv_live_time);
		liveDescTextView = (TextView) findViewById(R.id.tv_live_desc);
		liveListLinearLayout = (LinearLayout) findViewById(R.id.ll_live_list);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_live_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoText();
			}
		});
		findViewById(R.id.ll_live_plan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainPlanDetail.class);
				intent.putExtra("starid", starid);
				intent.putExtra("_id", _id);
				startActivity(intent);
			}
		});
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error panel retries the fetch.
				load();
			}
		});

		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		// The network is skipped only when both action and the link list came in the extras. For
		// example, a launch with just starid and _id fetches the event.
		if (action != null && liveArrayList != null) {
			showLive();
		} else {
			load();
		}
	}

	/** The photo-text feed of this event. */
	private void openPhotoText() {
		Intent intent = new Intent(context, MainLiveDetailPhoto.class);
		Bundle extras = new Bundle();
		extras.putInt("starid", starid);
		extras.putString("xcid", _id);
		extras.putInt("islving", islving);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Shows the spinner before the check so the error panel always replaces it. When offline, it
	 * posts the network error without starting a thread.
	 */
	private void load() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		contentScrollView.setVisibility(View.INVISIBLE);
		if (!IdolUtil.checkNet(context)) {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				params.put("xcid", _id);
				Message message = Message.obtain();
				try {
					String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,
							URLHelper.API_BASE_URL + "star_plan_detail", params);
					JsonObject json = JsonParser.parseString(response).getAsJsonObject();
					// Any error_code key in the answer, whatever its value, is treated as no
					// result.
					if (json.has("error_code")) {
						message.what = INIT_NO_RESULT;
					} else {
						message.what = INIT_DONE;
						message.obj = json;
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>live detail error ==" + e);
					message.what = INIT_NETWORK_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Fills every view from the fields and then swaps the spinner for the content. It needs
	 * liveArrayList to be non-null.
	 */
	private void showLive() {
		liveTitleTextView.setText(action);
		if (islving == 1) {
			liveStateTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_on));
		} else if (islving == 2) {
			liveStateTextView.setText(context.getResources().getString(R.string.idol_tab_live_detail_photo_living_after));
		} else {
			liveStateTextView.setText(context.getResources().getString(R.string.plan_live_coming));
		}
		// xbegintime wins unless it is empty or "0", and is shown with one date format. Otherwise
		// xdate is shown with another. For example, xbegintime "0" with a non-empty xdate shows
		// xdate.
		if (xbegintime != null && xbegintime.length() > 0 && !xbegintime.equals("0")) {
			liveTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(xbegintime)));
		} else if (xdate != null && xdate.length() > 0) {
			liveTimeTextView.setText(StringUtil.longToDateFormater2(Long.parseLong(xdate)));
		}
		liveDescTextView.setText(desc);
		// Without a picture URL the image view is hidden.
		if (img != null && img.length() > 0) {
			ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default);
			imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default);
			liveImageView.setTag(imageTagFactory.build(img, context));
			imageManager.getLoader().load(liveImageView, false);
		} else {
			liveImageView.setVisibility(View.GONE);
		}

		// Existing rows are cleared so that a repeated showLive does not duplicate them.
		liveListLinearLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (final LiveItem liveItem : liveArrayList) {
			if (liveItem.getType() == 1) {
				// The photo-text feed has its own entry below.
				continue;
			}
			View row = inflater.inflate(R.layout.main_live_detail_link_item, liveListLinearLayout, false);
			((TextView) row.findViewById(R.id.tv_link_type)).setText(liveItem.getType() == 3 ? "音频直播" : "视频直播");
			String site = liveItem.getWebsite();
			((TextView) row.findViewById(R.id.tv_link_site)).setText(site != null && site.length() > 0 ? site : liveItem.getText());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLive(liveItem);
				}
			});
			liveListLinearLayout.addView(row);
		}

		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		contentScrollView.setVisibility(View.VISIBLE);
	}

	/** A video or audio live: the player when it has a stream, else its web page. */
	private void openLive(LiveItem liveItem) {
		String source = liveItem.getUrl_source();
		String page = liveItem.getUrl_page();
		if (source != null && source.length() > 0 && !source.equalsIgnoreCase("null")) {
			Intent intent = new Intent(context, LiveActivity.class);
			intent.putExtra("url", source);
			intent.putExtra("displayName", action);
			startActivity(intent);
		} else if (page != null && page.length() > 0 && !page.equalsIgnoreCase("null")) {
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("url", page);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The try keeps a failed unregister from escaping onDestroy.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes this screen on the activity_finish broadcast.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("activity_finish".equals(intent.getAction())) {
				finish();
			}
		}
	}
}
