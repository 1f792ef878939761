/*
 * Shows one plan of a star. load fetches star_plan_detail on a new thread using the starid and _id
 * extras, and posts the JSON object or an error code to a handler. On INIT_DONE the JSON is kept
 * in plan, and showPlan and field read it. The row taps also read plan through field, so taps made
 * before a load succeeds send null values. An "activity_finish" broadcast closes the screen; its
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixrivex.android.lite.activity.main;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivex.android.apis.bean.StarPlanTrailer;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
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
 * A plan (schedule item) of a star: its card, the way to its feed, featured items, photos and
 * videos, and its trailers. Extras: starid (int), _id (the plan's id).
 */
public class MainPlanDetail extends BaseActivity {
	private static final String TAG = "MainPlanDetail";

	/**
	 * Private message codes for the load result, compared only in doHandlerStuff.
	 */
	private static final int INIT_DONE = 1001;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;

	private Context context;
	private ImageManager imageManager;
	private ScrollView contentScrollView;
	private TextView planTitleTextView;
	private TextView planTypeTextView;
	private TextView planTimeTextView;
	private TextView planLocationTextView;
	private TextView featuredCountTextView;
	private TextView photoCountTextView;
	private TextView videoCountTextView;
	private TextView trailerHeaderTextView;
	private ListView trailerListView;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private MainReceiver mainReceiver;

	private int starid;
	private String _id;
	/**
	 * Null until the first successful load, and replaced on every reload.
	 */
	private JsonObject plan;
	/**
	 * The same list instance is held by the trailer adapter; showPlan clears it and fills it
	 * again.
	 */
	private ArrayList<StarPlanTrailer> starPlanTrailerList = new ArrayList<StarPlanTrailer>();
	private MainPlanDetailTrailerAdapter mainPlanDetailTrailerAdapter;

	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainPlanDetail> {
		public myHandler(MainPlanDetail reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanDetail reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	public void doHandlerStuff(Message msg) {
		// Success shows the content. Each error sets its own image and text before showError
		// switches the views.
		switch (msg.what) {
		case INIT_DONE:
			plan = (JsonObject) msg.obj;
			showPlan();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			contentScrollView.setVisibility(View.VISIBLE);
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
		setContentView(R.layout.main_plan_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();

		Bundle bundle = getIntent().getExtras();
		// Requires the activity to be started with extras. A missing starid reads as 0.
		starid = bundle.getInt("starid");
		_id = bundle.getString("_id");

		contentScrollView = (ScrollView) findViewById(R.id.sv_content);
		planTitleTextView = (TextView) findViewById(R.id.tv_plan_title);
		planTypeTextView = (TextView) findViewById(R.id.tv_plan_type);
		planTimeTextView = (TextView) findViewById(R.id.tv_plan_time);
		planLocationTextView = (TextView) findViewById(R.id.tv_plan_location);
		featuredCountTextView = (TextView) findViewById(R.id.tv_featured_count);
		photoCountTextView = (TextView) findViewById(R.id.tv_photo_count);
		videoCountTextView = (TextView) findViewById(R.id.tv_video_count);
		trailerHeaderTextView = (TextView) findViewById(R.id.tv_trailer_header);
		trailerListView = (ListView) findViewById(R.id.listview_trailer);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);

		mainPlanDetailTrailerAdapter = new MainPlanDetailTrailerAdapter(context, starPlanTrailerList, starid);
		trailerListView.setAdapter(mainPlanDetailTrailerAdapter);

		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Passes twelve plan fields as strings. Each is null when the key is absent or JSON null.
		findViewById(R.id.ll_plan_basic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainPlanDetailBasic.class);
				Bundle extras = new Bundle();
				for (String key : new String[] {"_id", "action", "area", "city", "desc", "public_station", "star_str",
						"type_cn", "xbegintime", "xbegintime_local", "xdate", "nation_cn"}) {
					extras.putString(key, field(key));
				}
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_plan_feed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MainPlanDetailFeed.class);
			}
		});
		findViewById(R.id.ll_plan_featured).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MainPlanDetailFeatured.class);
			}
		});
		findViewById(R.id.ll_plan_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MainPlanDetailPhoto.class);
			}
		});
		findViewById(R.id.ll_plan_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(MainPlanDetailVideo.class);
			}
		});
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error view runs the same load as the first start.
				load();
			}
		});

		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		// Runs after all views and listeners are set, because load and the handler use them.
		load();
	}

	/** Opens a screen of this plan with the extras it reads. */
	private void open(Class<?> screen) {
		Intent intent = new Intent(context, screen);
		Bundle extras = new Bundle();
		extras.putInt("starid", starid);
		extras.putString("_id", _id);
		extras.putString("action", field("action"));
		extras.putString("starName", field("star_name"));
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Returns null for no plan, a missing key or a JSON null. A number comes back as its text, so
	 * 12 gives "12".
	 */
	private String field(String name) {
		JsonElement e = plan == null ? null : plan.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private void load() {
		// The spinner shows and the other views hide before any request, so a retry starts from
		// the same state.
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
				// The plan id is sent to the server as xcid.
				params.put("xcid", _id);
				Message message = Message.obtain();
				try {
					String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,
							URLHelper.API_BASE_URL + "star_plan_detail", params);
					JsonObject json = JsonParser.parseString(response).getAsJsonObject();
					// Any body with an error_code key counts as no result, whatever its value.
					// Failures to fetch or parse land in the catch and show as network errors.
					if (json.has("error_code")) {
						message.what = INIT_NO_RESULT;
					} else {
						message.what = INIT_DONE;
						message.obj = json;
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>plan detail error ==" + e);
					message.what = INIT_NETWORK_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	private void showPlan() {
		planTitleTextView.setText(field("action"));
		planTypeTextView.setText(field("type_cn"));
		// A nonzero xbegintime is formatted with longToDateFormater6. Otherwise xdate is formatted
		// with longToDateFormater2; if neither is set, the time text is left unchanged. For
		// example, xbegintime "0" with an xdate set shows the xdate.
		String begin = field("xbegintime");
		String xdate = field("xdate");
		if (begin != null && begin.length() > 0 && !begin.equals("0")) {
			planTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(begin)));
		} else if (xdate != null && xdate.length() > 0) {
			planTimeTextView.setText(StringUtil.longToDateFormater2(Long.parseLong(xdate)));
		}
		String city = field("city");
		String area = field("area");
		// Without a city, the no-location text shows even when area is set. City "A" with area "B"
		// shows "A B".
		if (city == null || city.length() == 0) {
			planLocationTextView.setText(context.getResources().getString(R.string.plan_location_non));
		} else {
			planLocationTextView.setText(area == null || area.length() == 0 ? city : city + " " + area);
		}
		featuredCountTextView.setText(field("featured_count"));
		photoCountTextView.setText(field("photo_count"));
		videoCountTextView.setText(field("video_count"));

		starPlanTrailerList.clear();
		// Each array element becomes a StarPlanTrailer through Gson. A missing or non-array value
		// leaves the list empty.
		JsonElement trailers = plan.get("trailer");
		if (trailers != null && trailers.isJsonArray()) {
			Gson gson = new Gson();
			for (JsonElement t : trailers.getAsJsonArray()) {
				starPlanTrailerList.add(gson.fromJson(t, StarPlanTrailer.class));
			}
		}
		mainPlanDetailTrailerAdapter.setStarPlanTrailerList(starPlanTrailerList);
		mainPlanDetailTrailerAdapter.notifyDataSetChanged();
		// GONE, rather than INVISIBLE, frees the space when there are no trailers.
		int visibility = starPlanTrailerList.isEmpty() ? View.GONE : View.VISIBLE;
		trailerHeaderTextView.setVisibility(visibility);
		trailerListView.setVisibility(visibility);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends resume and pause to Umeng analytics (MobclickAgent) so it can track the screen's
		// session.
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
		// A failed unregister is printed instead of interrupting onDestroy.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes this screen when an "activity_finish" broadcast arrives.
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
