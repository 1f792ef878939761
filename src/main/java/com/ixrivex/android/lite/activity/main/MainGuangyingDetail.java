/*
 * Shows one photo-wall post with its praisers and a pull-to-refresh list of comments, and lets the
 * user comment or reply. Worker threads make the HTTP calls, parse the JSON with Gson and post a
 * Message to a weak-reference handler, and doHandlerStuff then applies the result to the views on
 * the main thread. The comment state (commentList, page, offset, loadFinish, sysTime) is written
 * by both the loader threads and the handler, and showRows turns it into the adapter's rows.
 * Broadcasts drive replies: a comment click opens the reply or report dialog, and a reply
 * broadcast prefills the box that publishComment later sends.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.GetUserLightwallSingleResponse;
import com.ixrivex.android.apis.bean.GetUserPraiseListItem;
import com.ixrivex.android.apis.bean.StarLightWallComment;
import com.ixrivex.android.beanrequest.JsonUtils;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.dialog.ReviewFailDialog;
import com.ixrivex.android.lite.activity.main.dialog.ReviewIngDialog;
import com.ixrivex.android.lite.activity.main.dialog.ReviewsuccessDialog;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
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
 * A photo-wall post with its praisers and comments, and the comment box. Extras: starid (int),
 * messageId (the post's id). Tapping a comment offers reply and report (report only on one's own
 * comment); a reply puts "@nickname：" in the box and is sent with the comment's id.
 */
public class MainGuangyingDetail extends BaseActivity {
	private static final String TAG = "MainGuangyingDetail";

	/**
	 * A comment page shorter than this counts as the last one. For example, 7 comments is fewer
	 * than 10, so comments() sets loadFinish and pull-up is turned off.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Each code is the what of a Message that a worker thread or a delayed send posts to the
	 * handler, and each one picks a case in doHandlerStuff.
	 */
	private static final int INIT_DONE = 1001;
	private static final int LOAD_MORE_DONE = 1003;
	private static final int PUBLISH_COMMENT_DONE = 1004;
	private static final int PUBLISH_COMMENT_FAIL = 1005;
	private static final int USER_UN_LOGIN = 1006;
	private static final int DISMISS_DIALOG = 1007;
	private static final int PHOTO_DELETED = 1008;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_MORE_ERROR = 1047;
	private static final int INIT_NO_RESULT = 1077;

	private Context context;
	private ImageManager imageManager;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private EditText commentEditText;
	private LinearLayout transparentLinearLayout;
	private MainReceiver mainReceiver;
	private MainGuangyingDetailAdapter mainGuangyingDetailAdapter;
	private MainGuangyingDetailReplyDialog mainGuangyingDetailReplyDialog;
	private MainGuangyingDetailReplyReportDialog mainGuangyingDetailReplyReportDialog;
	private ReviewIngDialog reviewIngDialog;
	private ReviewsuccessDialog reviewsuccessDialog;
	private ReviewFailDialog reviewFailDialog;

	private int starid;
	private String messageId;
	/**
	 * This is the server's sys_time from the last comment list answer, or the local time in
	 * milliseconds after a successful publish. It is handed to the adapter on every rebuild.
	 */
	private String sysTime;
	private GetUserLightwallSingleResponse getUserLightwallSingleResponse;
	/**
	 * INIT_DONE replaces this list wholesale with the praisers of the latest load.
	 */
	private ArrayList<GetUserPraiseListItem> praiseList = new ArrayList<GetUserPraiseListItem>();
	/** The rows the adapter shows: the post, then the comments or the "no comments" row. */
	private ArrayList<StarLightWallComment> rowList = new ArrayList<StarLightWallComment>();
	/**
	 * Holds every comment loaded so far, in page order. A newly published comment is inserted at
	 * index 0, and this list is the source for showRows.
	 */
	private ArrayList<StarLightWallComment> commentList = new ArrayList<StarLightWallComment>();
	/**
	 * This is the last comment page fetched. load() resets it to 1, and loadMoreComments advances
	 * it only after a successful answer.
	 */
	private int page = 1;
	/**
	 * Holds the public_time of the first comment on page 1, which is sent with every later page.
	 * It is null when page 1 was empty, and the parameter is then omitted.
	 */
	private String offset;
	/**
	 * This is true when the last page fetched was short. It chooses between pull-down only and
	 * both pull directions.
	 */
	private boolean loadFinish;
	/**
	 * Set while a comment is in flight so that a second tap on send does nothing. It is cleared on
	 * success, on failure and on the un-login answer.
	 */
	private boolean publishing;
	/** The comment a reply goes to, and the "@nickname：" put in the box for it. */
	private String recommentid;
	private String replyPrefix;

	/**
	 * The handler holds the activity weakly, and every view update from the worker threads passes
	 * through it.
	 */
	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainGuangyingDetail> {
		public myHandler(MainGuangyingDetail reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainGuangyingDetail reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	/** What one load of the post brings: the post, its praisers, the first page of comments. */
	private static class Loaded {
		GetUserLightwallSingleResponse post;
		ArrayList<GetUserPraiseListItem> praisers;
		ArrayList<StarLightWallComment> comments;
	}

	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_DONE: {
			// The post, praisers and comments are all replaced, so a pull-down refresh drops any
			// extra pages loaded before it and starts again from page 1.
			Loaded loaded = (Loaded) msg.obj;
			getUserLightwallSingleResponse = loaded.post;
			praiseList = loaded.praisers;
			commentList = loaded.comments;
			mainGuangyingDetailAdapter.setSysTime(sysTime);
			mainGuangyingDetailAdapter.setGetUserLightwallSingleResponse(getUserLightwallSingleResponse);
			mainGuangyingDetailAdapter.setAllUserPraiseItemArrayList(praiseList);
			showRows();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Pull-up for more is enabled only when page 1 came back full.
			pullToRefreshListView.setMode(loadFinish ? Mode.PULL_FROM_START : Mode.BOTH);
			pullToRefreshListView.onRefreshComplete();
			break;
		}
		case LOAD_MORE_DONE:
			// New pages are appended after the comments already held, and then the rows are
			// rebuilt.
			commentList.addAll((ArrayList<StarLightWallComment>) msg.obj);
			mainGuangyingDetailAdapter.setSysTime(sysTime);
			showRows();
			pullToRefreshListView.setMode(loadFinish ? Mode.PULL_FROM_START : Mode.BOTH);
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_ERROR:
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case PUBLISH_COMMENT_DONE: {
			publishing = false;
			reviewIngDialog.dismiss();
			reviewsuccessDialog.show();
			// The success dialog stays up for 1000 ms, after which DISMISS_DIALOG hides it
			// together with the overlay.
			handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
			commentList.add(0, (StarLightWallComment) msg.obj);
			// Local time replaces the server time after a publish.
			sysTime = String.valueOf(System.currentTimeMillis());
			mainGuangyingDetailAdapter.setSysTime(sysTime);
			showRows();
			// The reply target is cleared so that the next send is a plain comment unless a new
			// reply is started.
			recommentid = null;
			replyPrefix = null;
			commentEditText.setText("");
			break;
		}
		case PUBLISH_COMMENT_FAIL:
			publishing = false;
			reviewIngDialog.dismiss();
			reviewFailDialog.show();
			handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
			break;
		case DISMISS_DIALOG:
			reviewsuccessDialog.dismiss();
			reviewFailDialog.dismiss();
			setTransparentBgVisibility(View.INVISIBLE);
			break;
		// The server answered the publish with the not-logged-in code. The sending dialog and
		// overlay are removed before the login screen opens.
		case USER_UN_LOGIN:
			publishing = false;
			if (reviewIngDialog.isShowing()) {
				reviewIngDialog.dismiss();
			}
			setTransparentBgVisibility(View.INVISIBLE);
			toLogin();
			break;
		case PHOTO_DELETED:
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_lightwall_photo_has_deleted));
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(getResources().getString(R.string.interactive_lightwall_photo_has_deleted));
			showError();
			break;
		case INIT_NETWORK_ERROR:
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(getResources().getString(R.string.idol_on_network_error));
			showError();
			break;
		case INIT_NO_RESULT:
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(getResources().getString(R.string.idol_on_access_data_error));
			showError();
			break;
		default:
			break;
		}
	}

	/**
	 * The error panel replaces the list only while no post has been loaded. After a successful
	 * load, a failed refresh leaves the shown post in place, and only the tip views change.
	 */
	private void showError() {
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.onRefreshComplete();
		if (getUserLightwallSingleResponse == null) {
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/** Rebuilds the rows from the post and the comments held. */
	private void showRows() {
		// Row types: 0 is the post, 1 is the no-comments placeholder and 2 is a comment. For
		// example, 3 comments give 4 rows, and no comments give 2.
		rowList.clear();
		rowList.add(row(0));
		if (commentList.isEmpty()) {
			rowList.add(row(1));
		} else {
			for (StarLightWallComment comment : commentList) {
				comment.setItemType(2);
				rowList.add(comment);
			}
		}
		mainGuangyingDetailAdapter.setDataArrayList(rowList);
		mainGuangyingDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds an empty comment used only as a marker row of the given type.
	 */
	private static StarLightWallComment row(int itemType) {
		StarLightWallComment row = new StarLightWallComment();
		row.setItemType(itemType);
		return row;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_interactive_lightwall_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();

		// Both extras are read here; messageId goes out as the messageid parameter in every
		// request.
		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		messageId = bundle.getString("messageId");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		commentEditText = (EditText) findViewById(R.id.edt_comment);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);

		mainGuangyingDetailReplyDialog = new MainGuangyingDetailReplyDialog.Builder(context, this).create();
		mainGuangyingDetailReplyReportDialog = new MainGuangyingDetailReplyReportDialog.Builder(context, this).create();
		reviewIngDialog = new ReviewIngDialog.Builder(this).create();
		reviewsuccessDialog = new ReviewsuccessDialog.Builder(this).create();
		reviewFailDialog = new ReviewFailDialog.Builder(this).create();

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// The adapter is created before any data exists, so sysTime and the post are still null
		// here. INIT_DONE fills them in through the setters.
		mainGuangyingDetailAdapter = new MainGuangyingDetailAdapter(context, starid, sysTime, rowList,
				getUserLightwallSingleResponse, praiseList);
		listView.setAdapter(mainGuangyingDetailAdapter);
		// Only pull-down is allowed until a full first page has arrived.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the post, its praisers and page 1. When offline, the refresh
				// is just ended with a toast.
				if (IdolUtil.checkNet(context)) {
					load();
				} else {
					pullToRefreshListView.onRefreshComplete();
					UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (IdolUtil.checkNet(context)) {
					// Pull-up fetches the next comment page.
					loadMoreComments();
				} else {
					pullToRefreshListView.onRefreshComplete();
					UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
				}
			}
		});

		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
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

		// activity_finish closes this screen. The other two actions start the reply flow handled
		// in MainReceiver.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainIntentFilter.addAction("guangying_detail_comment_click");
		mainIntentFilter.addAction("guangying_detail_comment_reply");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		start();
	}

	/** First load: the spinner, then the post, its praisers and its comments. */
	private void start() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		if (!IdolUtil.checkNet(context)) {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			return;
		}
		load();
	}

	/** The answer of one action as JSON. */
	private static JsonObject call(HttpMethod method, String url, Map<String, String> params) throws Exception {
		return JsonParser.parseString(HttpUtility.getInstance().executeNormalTask(method, url, params)).getAsJsonObject();
	}

	/**
	 * A new map is built on each call, so callers can add page, offset or text without affecting
	 * other requests.
	 */
	private Map<String, String> postParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("starid", String.valueOf(starid));
		params.put("messageid", messageId);
		return params;
	}

	/** The comments of one answer of star_lightwall_comment_list; sets sysTime. */
	private ArrayList<StarLightWallComment> comments(JsonObject json) {
		ArrayList<StarLightWallComment> comments = new ArrayList<StarLightWallComment>();
		Gson gson = new Gson();
		for (JsonElement e : json.getAsJsonArray("list")) {
			comments.add(gson.fromJson(e, StarLightWallComment.class));
		}
		sysTime = json.get("sys_time").getAsString();
		loadFinish = comments.size() < PAGE_SIZE;
		return comments;
	}

	/** Loads the post, its praisers and the first page of its comments. */
	private void load() {
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					Gson gson = new Gson();
					JsonObject post = call(HttpMethod.Get, URLHelper.API_BASE_URL + "get_user_lightwall_single", postParams());
					int code = JsonUtils.errorCode(post);
					if (code == 10404) {
						message.what = PHOTO_DELETED;
					} else if (code != 0) {
						message.what = INIT_NO_RESULT;
					} else {
						Loaded loaded = new Loaded();
						loaded.post = gson.fromJson(post, GetUserLightwallSingleResponse.class);
						JsonObject praisers = call(HttpMethod.Get, URLHelper.API_BASE_URL + "get_user_praise_list", postParams());
						loaded.praisers = new ArrayList<GetUserPraiseListItem>();
						if (JsonUtils.errorCode(praisers) == 0) {
							for (JsonElement e : praisers.getAsJsonArray("list")) {
								loaded.praisers.add(gson.fromJson(e, GetUserPraiseListItem.class));
							}
						}
						Map<String, String> params = postParams();
						params.put("page", "1");
						JsonObject json = call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_lightwall_comment_list", params);
						if (JsonUtils.errorCode(json) != 0) {
							message.what = INIT_NO_RESULT;
						} else {
							loaded.comments = comments(json);
							page = 1;
							// Later pages are anchored to the first comment of page 1.
							offset = loaded.comments.isEmpty() ? null : loaded.comments.get(0).getPublic_time();
							message.what = INIT_DONE;
							message.obj = loaded;
						}
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>lightwall detail error ==" + e);
					message.what = INIT_NETWORK_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/** The next page of comments. */
	private void loadMoreComments() {
		final int loadPage = page + 1;
		final String loadOffset = offset;
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = postParams();
				params.put("page", String.valueOf(loadPage));
				if (loadOffset != null) {
					params.put("offset", loadOffset);
				}
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_lightwall_comment_list", params);
					if (JsonUtils.errorCode(json) != 0) {
						message.what = LOAD_MORE_ERROR;
					} else {
						message.obj = comments(json);
						page = loadPage;
						message.what = LOAD_MORE_DONE;
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>lightwall comments error ==" + e);
					message.what = LOAD_MORE_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * A user counts as logged in when the stored id is non-empty and is not the text "null".
	 */
	private boolean loggedIn() {
		String userId = UserParamSharedPreference.getInstance().getUserId(context);
		return userId != null && userId.length() > 0 && !userId.equalsIgnoreCase("null");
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
		// Emptiness is checked after the prefix is stripped, so a box holding only the prefix
		// counts as empty.
		if (text.trim().length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_empty));
			return;
		}
		if (!loggedIn()) {
			toLogin();
			return;
		}
		if (!IdolUtil.checkNet(context)) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_init_network_error_msg));
			return;
		}
		if (publishing) {
			return;
		}
		publishing = true;
		setTransparentBgVisibility(View.VISIBLE);
		reviewIngDialog.show();
		final Map<String, String> params = postParams();
		params.put("text", text);
		if (reply != null) {
			params.put("recommentid", reply);
		}
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					// The comment is posted to UPDATE_URL. Code 10115 is handled as not logged in,
					// and on success the answer object itself is parsed as the new comment.
					JsonObject json = call(HttpMethod.Post, URLHelper.UPDATE_URL + "star_lightwall_comment", params);
					int code = JsonUtils.errorCode(json);
					if (code == 10115) {
						message.what = USER_UN_LOGIN;
					} else if (code != 0) {
						message.what = PUBLISH_COMMENT_FAIL;
					} else {
						message.what = PUBLISH_COMMENT_DONE;
						message.obj = new Gson().fromJson(json, StarLightWallComment.class);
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
	 * Shows or hides the overlay that blocks taps while a dialog is up.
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
		// Unregistering is wrapped in a try so that a receiver that is not registered only prints
		// a stack trace.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives close requests and the comment click and reply actions, and runs on the main thread
	 * so it can touch the views directly.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("activity_finish".equals(action)) {
				finish();
			} else if ("guangying_detail_comment_click".equals(action)) {
				Bundle extras = intent.getExtras();
				String commentUserId = extras.getString("recommentUserId");
				String myId = UserParamSharedPreference.getInstance().getUserId(MainGuangyingDetail.this);
				setTransparentBgVisibility(View.VISIBLE);
				// The comment's author is compared with the stored user id to choose between the
				// report dialog and the reply dialog.
				if (commentUserId != null && commentUserId.equals(myId)) {
					// No reply to one's own comment; it can only be reported.
					mainGuangyingDetailReplyReportDialog.setStarid(starid);
					mainGuangyingDetailReplyReportDialog.setContentId(extras.getString("recommentid"));
					mainGuangyingDetailReplyReportDialog.setNickName(extras.getString("recommentNickname"));
					mainGuangyingDetailReplyReportDialog.show();
				} else {
					mainGuangyingDetailReplyDialog.setStarid(starid);
					mainGuangyingDetailReplyDialog.setContentId(extras.getString("recommentid"));
					mainGuangyingDetailReplyDialog.setNickName(extras.getString("recommentNickname"));
					mainGuangyingDetailReplyDialog.show();
				}
			} else if ("guangying_detail_comment_reply".equals(action)) {
				Bundle extras = intent.getExtras();
				recommentid = extras.getString("recommentid");
				// Uses a full-width colon, and publishComment matches exactly this string to
				// recognise a reply.
				replyPrefix = "@" + extras.getString("recommentNickname") + "：";
				commentEditText.setText(replyPrefix);
				// Puts the cursor after the prefix so typing continues the reply.
				commentEditText.setSelection(replyPrefix.length());
				commentEditText.requestFocus();
			}
		}
	}
}
