/*
 * Shows one star video with its paged comment list and lets the user post comments or replies to
 * it. onCreate reads the extras, binds the adapter to rowList, registers a receiver for three
 * actions, then calls showRows and loadComments(true). loadComments and publishComment each run
 * their request on a new thread and post a result code to the handler, and doHandlerStuff applies
 * it on the main thread by changing commentList and calling showRows. The page, offset, loadFinish
 * and sysTime fields are written by the worker thread and read back on the main thread. A reply
 * broadcast sets recommentid and replyPrefix, which the next publishComment reads.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.StarPlanVideoListDetailResponse;
import com.ixrivex.android.apis.bean.StarPlanVideo;
import com.ixrivex.android.apis.bean.StarPlanVideoComment;
import com.ixrivex.android.beanrequest.JsonUtils;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A star video (tap = play or its web page) with its comments, the comment box and the reply /
 * report dialogs. Extras: starid, messageId (the video id), starPlanVideo.
 */
public class MainPlanStarVideo extends BaseActivity {
	private static final String TAG = "MainPlanStarVideo";

	/**
	 * A page with fewer comments than this ends paging: a page of 7 sets loadFinish, and pull-up
	 * is then switched off.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Result codes that the worker threads post to the handler and doHandlerStuff switches on.
	 */
	private static final int INIT_COMMENT_DONE = 1002;
	private static final int LOAD_MORE_COMMENT_DONE = 1003;
	private static final int PUBLISH_COMMENT_DONE = 1004;
	private static final int PUBLISH_COMMENT_FAIL = 1005;
	private static final int USER_UN_LOGIN = 1006;
	private static final int LOAD_COMMENT_ERROR = 1047;

	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView refreshImageView;
	private EditText commentEditText;
	private LinearLayout transparentLinearLayout;
	private MainReceiver mainReceiver;
	private MainPlanStarVideoAdapter mainPlanStarVideoAdapter;
	private MainPlanStarVideoReplyDialog mainPlanStarVideoReplyDialog;
	private MainPlanStarVideoReplyReportDialog mainPlanStarVideoReplyReportDialog;

	private int starid;
	private String messageId;
	private StarPlanVideo starPlanVideo;
	/**
	 * Null until the first load returns the server's sys_time; a successful post replaces it with
	 * device milliseconds. showRows hands it to the adapter.
	 */
	private String sysTime;
	/** The rows the adapter shows: the video, then the empty tip or the comments. */
	private ArrayList<StarPlanVideoComment> rowList = new ArrayList<StarPlanVideoComment>();
	/**
	 * Every comment loaded so far, in server order; a comment posted here is inserted at index 0.
	 */
	private ArrayList<StarPlanVideoComment> commentList = new ArrayList<StarPlanVideoComment>();
	/**
	 * The last page that loaded successfully; a pull-up requests page + 1.
	 */
	private int page = 1;
	/**
	 * Public time of the first comment on page 1, sent with every later page request until the
	 * next page-1 load resets it.
	 */
	private String offset;
	private boolean loadFinish;
	/**
	 * True while a post is in flight so a second tap sends nothing; the done, fail and un-login
	 * results each clear it.
	 */
	private boolean publishing;
	/**
	 * Set together with replyPrefix by the reply broadcast and cleared together after a successful
	 * post.
	 */
	private String recommentid;
	private String replyPrefix;

	myHandler handler = new myHandler(this);

	/**
	 * Forwards each message to doHandlerStuff on the activity it was built with.
	 */
	private static class myHandler extends WeakReferenceHandler<MainPlanStarVideo> {
		public myHandler(MainPlanStarVideo reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanStarVideo reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_COMMENT_DONE:
		case LOAD_MORE_COMMENT_DONE:
			// Page 1 replaces the list and later pages append, so a pull-down refresh drops
			// anything loaded before.
			if (msg.what == INIT_COMMENT_DONE) {
				commentList.clear();
			}
			commentList.addAll((ArrayList<StarPlanVideoComment>) msg.obj);
			starPlanVideo.comment_num = msg.arg1;
			showRows();
			// Once the last page has loaded, only pull-down stays available; otherwise both
			// directions are.
			pullToRefreshListView.setMode(loadFinish ? Mode.PULL_FROM_START : Mode.BOTH);
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			break;
		case LOAD_COMMENT_ERROR:
			// Keeps the comments already shown and leaves the pull mode unchanged, only ending the
			// refresh indicator.
			showRows();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case PUBLISH_COMMENT_DONE:
			publishing = false;
			// The count is raised locally and the list is not reloaded, so the new comment shows
			// at once.
			commentList.add(0, (StarPlanVideoComment) msg.obj);
			starPlanVideo.comment_num++;
			sysTime = String.valueOf(System.currentTimeMillis());
			showRows();
			// Clearing the reply target makes the next send a plain comment.
			recommentid = null;
			replyPrefix = null;
			commentEditText.setText("");
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_success));
			break;
		case PUBLISH_COMMENT_FAIL:
			publishing = false;
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_fail));
			break;
		case USER_UN_LOGIN:
			publishing = false;
			toLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds rowList as item type 0 (the video), then either one type-1 empty tip or every
	 * comment as type 2: 3 comments give 4 rows, none give 2.
	 */
	private void showRows() {
		rowList.clear();
		StarPlanVideoComment content = new StarPlanVideoComment();
		content.setItemType(0);
		rowList.add(content);
		if (commentList.isEmpty()) {
			StarPlanVideoComment empty = new StarPlanVideoComment();
			empty.setItemType(1);
			rowList.add(empty);
		} else {
			for (StarPlanVideoComment comment : commentList) {
				// Changes the type on the comment objects themselves, which are shared with
				// commentList.
				comment.setItemType(2);
				rowList.add(comment);
			}
		}
		mainPlanStarVideoAdapter.setSysTime(sysTime);
		mainPlanStarVideoAdapter.setStarPlanVideo(starPlanVideo);
		mainPlanStarVideoAdapter.setStarPlanVideoCommentArrayList(rowList);
		mainPlanStarVideoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.idol_star_plan_video_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();

		// The extras must be present; with none, the first getInt call throws.
		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		messageId = bundle.getString("messageId");
		starPlanVideo = bundle.getParcelable("starPlanVideo");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		commentEditText = (EditText) findViewById(R.id.edt_comment);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);

		mainPlanStarVideoReplyDialog = new MainPlanStarVideoReplyDialog.Builder(context, this).create();
		mainPlanStarVideoReplyReportDialog = new MainPlanStarVideoReplyReportDialog.Builder(context, this).create();

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// The adapter starts with a null sysTime and an empty rowList; showRows supplies real
		// values afterwards.
		mainPlanStarVideoAdapter = new MainPlanStarVideoAdapter(context, starPlanVideo, sysTime, rowList, new StarPlanVideoListDetailResponse());
		listView.setAdapter(mainPlanStarVideoAdapter);
		// Pull-up stays off until the first page shows that more remain.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(false);
			}
		});

		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishComment();
			}
		});
		transparentLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay only sits under a dialog; it takes the taps meant for the screen.
			}
		});

		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainIntentFilter.addAction("video_detail_comment_click");
		mainIntentFilter.addAction("video_detail_comment_reply");
		mainReceiver = new MainReceiver();
		// From API 33 the receiver is registered as not exported; older versions restrict senders
		// with the app broadcast permission instead.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mainReceiver, mainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mainReceiver, mainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		// Shows the video row and the empty tip straight away, with the refresh image visible
		// until the first load ends.
		showRows();
		pullToRefreshListView.setVisibility(View.VISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		loadComments(true);
	}

	/**
	 * Blocks on the request, so it is only called from worker threads; a body that is not a JSON
	 * object throws, and the callers turn that into a failure code.
	 */
	private static JsonObject call(HttpMethod method, String url, Map<String, String> params) throws Exception {
		return JsonParser.parseString(HttpUtility.getInstance().executeNormalTask(method, url, params)).getAsJsonObject();
	}

	/** Page 1 of the comments (first), or the next page. */
	private void loadComments(final boolean first) {
		// Without network this posts the error result at once, which also ends an active pull
		// refresh.
		if (!IdolUtil.checkNet(context)) {
			handler.sendEmptyMessage(LOAD_COMMENT_ERROR);
			return;
		}
		if (first) {
			page = 1;
			offset = null;
			loadFinish = false;
		}
		// With page 2 loaded a pull-up asks for 3; page and offset are copied here, before the
		// thread starts.
		final int loadPage = first ? 1 : page + 1;
		final String loadOffset = offset;
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				params.put("videoid", messageId);
				params.put("page", String.valueOf(loadPage));
				if (loadOffset != null) {
					params.put("offset", loadOffset);
				}
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_plan_video_comment_list", params);
					// A nonzero error code sends the error result and leaves page, offset and
					// loadFinish as they were.
					if (JsonUtils.errorCode(json) != 0) {
						message.what = LOAD_COMMENT_ERROR;
					} else {
						ArrayList<StarPlanVideoComment> comments = new ArrayList<StarPlanVideoComment>();
						Gson gson = new Gson();
						for (JsonElement e : json.getAsJsonArray("list")) {
							comments.add(gson.fromJson(e, StarPlanVideoComment.class));
						}
						sysTime = json.get("sys_time").getAsString();
						// Only the first comment of page 1 sets the offset, so an empty first page
						// leaves it null.
						if (first && !comments.isEmpty()) {
							offset = comments.get(0).getPublic_time();
						}
						page = loadPage;
						// A full page of 10 leaves more to load, while 9 or fewer ends paging.
						loadFinish = comments.size() < PAGE_SIZE;
						message.what = first ? INIT_COMMENT_DONE : LOAD_MORE_COMMENT_DONE;
						message.obj = comments;
						// The total count travels in arg1 and becomes the video's comment_num.
						message.arg1 = json.get("allcount").getAsInt();
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>video comments error ==" + e);
					message.what = LOAD_COMMENT_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	private void toLogin() {
		Intent intent = new Intent(context, MainWelActivity.class);
		intent.putExtra("from", MainWelActivity.FROM_USER_UN_LOGIN);
		startActivity(intent);
	}

	/** Sends the box's text as a comment, or as a reply when it still starts with "@nickname：". */
	private void publishComment() {
		String text = commentEditText.getText().toString();
		String reply = null;
		if (recommentid != null && replyPrefix != null && text.startsWith(replyPrefix)) {
			reply = recommentid;
			text = text.substring(replyPrefix.length());
		}
		// The emptiness check runs after the prefix is removed, so a bare prefix is rejected too.
		if (text.trim().length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_empty));
			return;
		}
		String userId = UserParamSharedPreference.getInstance().getUserId(context);
		// A stored user id of the text "null" also counts as logged out.
		if (userId == null || userId.length() == 0 || userId.equalsIgnoreCase("null")) {
			toLogin();
			return;
		}
		if (!IdolUtil.checkNet(context)) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_init_network_error_msg));
			return;
		}
		// This check comes after validation, so an empty-text or login prompt can still appear
		// while a post is being sent.
		if (publishing) {
			return;
		}
		publishing = true;
		UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_ing));
		final Map<String, String> params = new HashMap<String, String>();
		params.put("starid", String.valueOf(starid));
		params.put("videoid", messageId);
		params.put("text", text);
		if (reply != null) {
			params.put("recommentid", reply);
		}
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Post, URLHelper.UPDATE_URL + "star_plan_video_comment", params);
					int code = JsonUtils.errorCode(json);
					// This one error code sends the user to login; any other nonzero code is a
					// plain failure.
					if (code == 10115) {
						message.what = USER_UN_LOGIN;
					} else if (code != 0) {
						message.what = PUBLISH_COMMENT_FAIL;
					} else {
						message.what = PUBLISH_COMMENT_DONE;
						// The whole response body is read as the new comment.
						message.obj = new Gson().fromJson(json, StarPlanVideoComment.class);
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>publish comment error ==" + e);
					message.what = PUBLISH_COMMENT_FAIL;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Shows or hides the tap-catching overlay; both dialogs receive this activity when they are
	 * built.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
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
		// Unregistering is wrapped so that an exception from it is only printed and does not stop
		// the teardown.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the three actions registered in onCreate, on the main thread.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("activity_finish".equals(action)) {
				finish();
			} else if ("video_detail_comment_click".equals(action)) {
				Bundle extras = intent.getExtras();
				String commentUserId = extras.getString("recommentUserId");
				String myId = UserParamSharedPreference.getInstance().getUserId(MainPlanStarVideo.this);
				// The overlay is shown before either dialog opens.
				setTransparentBgVisibility(View.VISIBLE);
				if (commentUserId != null && commentUserId.equals(myId)) {
					// No reply to one's own comment; it can only be reported.
					mainPlanStarVideoReplyReportDialog.setStarid(starid);
					mainPlanStarVideoReplyReportDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarVideoReplyReportDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarVideoReplyReportDialog.show();
				} else {
					mainPlanStarVideoReplyDialog.setStarid(starid);
					mainPlanStarVideoReplyDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarVideoReplyDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarVideoReplyDialog.show();
				}
			} else if ("video_detail_comment_reply".equals(action)) {
				Bundle extras = intent.getExtras();
				recommentid = extras.getString("recommentid");
				// The prefix uses a full-width colon and must match exactly what publishComment
				// checks for with startsWith.
				replyPrefix = "@" + extras.getString("recommentNickname") + "：";
				commentEditText.setText(replyPrefix);
				// Places the cursor after the prefix so typing continues the reply.
				commentEditText.setSelection(replyPrefix.length());
				commentEditText.requestFocus();
			}
		}
	}
}
