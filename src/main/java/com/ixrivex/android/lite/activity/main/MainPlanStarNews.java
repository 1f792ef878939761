/*
 * Shows one star news article as the head row of a pull-to-refresh list and lets the user post
 * comments or replies on it. For a published item, the article is followed by a tab row and then a
 * loading row, an empty row or the comments. Worker threads fetch the detail, comment pages and
 * posts as JSON and hand each result to doHandlerStuff through the handler. That method updates
 * the shared fields, and showRows rebuilds rowList from them. Broadcasts switch between latest and
 * hot comments, open the reply or report dialog, or put a reply prefix in the comment box. The
 * commentLoad counter tags each first-page load so that results of an older load are dropped.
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
import com.ixrivex.android.apis.StarPlanEditNewsSingleResponse;
import com.ixrivex.android.apis.StarPlanNewsDetailResponse;
import com.ixrivex.android.apis.bean.StarPlanNewsComment;
import com.ixrivex.android.beanrequest.JsonUtils;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.dialog.NewsReviewFailDialog;
import com.ixrivex.android.lite.activity.main.dialog.NewsReviewIngDialog;
import com.ixrivex.android.lite.activity.main.dialog.NewsReviewsuccessDialog;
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
 * A star news article with its comments (latest or hot), the comment box and the reply / report
 * dialogs. Extras: starid, _id (the news id), from: 10005 a published news item (optional
 * starPlanNewsDetailResponse shown until the detail arrives), 10001..10004 an item of the star
 * edit center shown as a preview (no comments).
 */
public class MainPlanStarNews extends BaseActivity {
	private static final String TAG = "MainPlanStarNews";

	/**
	 * Any other from value is treated as an edit-center preview: the detail comes from the
	 * edit-center URL, there is no comment box, and comments are never loaded.
	 */
	private static final int FROM_NEWS = 10005;
	/**
	 * A comment page with fewer items than this is taken as the last one, which sets loadFinish
	 * and turns pull-up off.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Message codes that worker threads and the receiver post to the handler; doHandlerStuff
	 * handles each one.
	 */
	private static final int INIT_DETAIL_DONE = 1001;
	private static final int INIT_COMMENT_DONE = 1002;
	private static final int LOAD_MORE_COMMENT_DONE = 1003;
	private static final int PUBLISH_COMMENT_DONE = 1004;
	private static final int PUBLISH_COMMENT_FAIL = 1005;
	private static final int USER_UN_LOGIN = 1006;
	private static final int DISMISS_DIALOG = 1007;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int LOAD_COMMENT_ERROR = 1047;
	private static final int INIT_NO_RESULT = 1077;

	private Context context;
	private ImageManager imageManager;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ImageView refreshImageView;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private LinearLayout publishCommentLinearLayout;
	private EditText commentEditText;
	private LinearLayout transparentLinearLayout;
	private MainReceiver mainReceiver;
	private MainPlanStarNewsAdapter mainPlanStarNewsAdapter;
	private MainPlanStarNewsReplyDialog mainPlanStarNewsReplyDialog;
	private MainPlanStarNewsReplyReportDialog mainPlanStarNewsReplyReportDialog;
	private NewsReviewIngDialog newsReviewIngDialog;
	private NewsReviewsuccessDialog newsReviewsuccessDialog;
	private NewsReviewFailDialog newsReviewFailDialog;

	private int starid;
	private String _id;
	private int from;
	/**
	 * The server time sent with the last comment page and passed to the adapter; after a local
	 * post it is replaced by the device time in milliseconds.
	 */
	private String sysTime;
	/**
	 * Seeded from the starPlanNewsDetailResponse extra and replaced by each published detail
	 * result; it stays null for a preview unless the extra is given. Sharing reads it.
	 */
	private StarPlanNewsDetailResponse starPlanNewsDetailResponse;
	/** The rows the adapter shows: the article, the comment tabs, then loading, empty or the comments. */
	private ArrayList<StarPlanNewsComment> rowList = new ArrayList<StarPlanNewsComment>();
	/**
	 * Comments of the current mode, in the order pages arrive, with a newly posted comment put at
	 * index 0.
	 */
	private ArrayList<StarPlanNewsComment> commentList = new ArrayList<StarPlanNewsComment>();
	/**
	 * Either "latest" or "hot"; sent as the mode parameter and switched only by the receiver.
	 */
	private String commentMode = "latest";
	/**
	 * Taken from the detail's comment_num until a comment page arrives, then from that page's
	 * allcount; each local post adds 1.
	 */
	private int commentAllcount;
	/**
	 * The last comment page held, so the next pull-up asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Set from the first page's first comment and sent with each later page of the same load.
	 */
	private String offset;
	private boolean loadFinish;
	/** Counts the first-page loads; a comment result of an earlier one is dropped. */
	private int commentLoad;
	/**
	 * While false, showRows shows the loading row, and a detail result may still overwrite the
	 * comment total.
	 */
	private boolean commentsLoaded;
	/**
	 * Set before a post thread starts and cleared by every post outcome, so a second tap on send
	 * does nothing meanwhile.
	 */
	private boolean publishing;
	/** The comment a reply goes to, and the "@nickname：" put in the box for it. */
	private String recommentid;
	private String replyPrefix;

	/**
	 * Forwards each message to doHandlerStuff on the activity it was built with.
	 */
	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainPlanStarNews> {
		public myHandler(MainPlanStarNews reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanStarNews reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_DETAIL_DONE:
			// A preview result is kept only by the adapter, and showRows reads it back from there.
			if (msg.obj instanceof StarPlanEditNewsSingleResponse) {
				mainPlanStarNewsAdapter.setStarPlanEditNewsSingleResponse((StarPlanEditNewsSingleResponse) msg.obj);
			} else {
				starPlanNewsDetailResponse = (StarPlanNewsDetailResponse) msg.obj;
				mainPlanStarNewsAdapter.setStarPlanNewsDetailResponse(starPlanNewsDetailResponse);
				mainPlanStarNewsAdapter.setHtmlLoaded(false);
				// Once a comment page has given allcount, that total is kept and the detail's
				// comment_num is not used.
				if (!commentsLoaded) {
					commentAllcount = starPlanNewsDetailResponse.getComment_num();
					mainPlanStarNewsAdapter.setNewscommentAllcount(commentAllcount);
				}
			}
			showRows();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		case INIT_COMMENT_DONE:
		case LOAD_MORE_COMMENT_DONE:
			// arg2 holds commentLoad as it was when the request started. For example, a tab switch
			// raises commentLoad from 3 to 4, so a late page tagged 3 is ignored.
			if (msg.arg2 != commentLoad) {
				// A load started before the last reset or tab switch.
				break;
			}
			// A first page replaces the held comments and records its offset; a later page is
			// appended.
			if (msg.what == INIT_COMMENT_DONE) {
				commentList.clear();
				offset = msg.getData().getString("offset");
			}
			commentList.addAll((ArrayList<StarPlanNewsComment>) msg.obj);
			sysTime = msg.getData().getString("sysTime");
			page = msg.getData().getInt("page");
			loadFinish = msg.getData().getBoolean("loadFinish");
			commentAllcount = msg.arg1;
			commentsLoaded = true;
			mainPlanStarNewsAdapter.setSysTime(sysTime);
			mainPlanStarNewsAdapter.setNewscommentAllcount(commentAllcount);
			showRows();
			// Mode.BOTH also allows pull-up for the next page; after a short page only pull-down
			// stays on.
			pullToRefreshListView.setMode(loadFinish ? Mode.PULL_FROM_START : Mode.BOTH);
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_COMMENT_ERROR:
			// Setting commentsLoaded here replaces the loading row with the empty row, or with the
			// comments already held.
			commentsLoaded = true;
			showRows();
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case PUBLISH_COMMENT_DONE: {
			// The new comment goes first and the count rises by 1. The box and the reply target
			// are cleared, so the next send is a plain comment. The success dialog closes after
			// 1000 ms through DISMISS_DIALOG.
			publishing = false;
			newsReviewIngDialog.dismiss();
			newsReviewsuccessDialog.show();
			handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
			StarPlanNewsComment comment = (StarPlanNewsComment) msg.obj;
			commentList.add(0, comment);
			commentAllcount++;
			mainPlanStarNewsAdapter.setSysTime(String.valueOf(System.currentTimeMillis()));
			mainPlanStarNewsAdapter.setNewscommentAllcount(commentAllcount);
			commentsLoaded = true;
			showRows();
			recommentid = null;
			replyPrefix = null;
			commentEditText.setText("");
			break;
		}
		case PUBLISH_COMMENT_FAIL:
			publishing = false;
			newsReviewIngDialog.dismiss();
			newsReviewFailDialog.show();
			handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
			break;
		// Also hides the overlay that publishComment showed with the sending dialog.
		case DISMISS_DIALOG:
			newsReviewsuccessDialog.dismiss();
			newsReviewFailDialog.dismiss();
			setTransparentBgVisibility(View.INVISIBLE);
			break;
		case USER_UN_LOGIN: {
			// Posted when the server answers a publish with 10115. The sending dialog and overlay
			// are cleared before the login screen opens.
			publishing = false;
			if (newsReviewIngDialog.isShowing()) {
				newsReviewIngDialog.dismiss();
			}
			setTransparentBgVisibility(View.INVISIBLE);
			toLogin();
			break;
		}
		case INIT_NETWORK_ERROR:
			// Comes from start without a network or from a failed detail request; tapping the
			// error panel runs start again.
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
	 * Stops the spinner, hides the list and shows the error panel, which can be tapped.
	 */
	private void showError() {
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.onRefreshComplete();
		errorLinearLayout.setVisibility(View.VISIBLE);
	}

	/** Rebuilds the rows from the article and the comments held. */
	private void showRows() {
		rowList.clear();
		// A published item waits for starPlanNewsDetailResponse, and a preview waits for the
		// adapter's edit response. Until then the rows stay empty.
		if (from == FROM_NEWS ? starPlanNewsDetailResponse == null : mainPlanStarNewsAdapter.getStarPlanEditNewsSingleResponse() == null) {
			// The comments may come before the article; nothing shows until it is there.
			mainPlanStarNewsAdapter.notifyDataSetChanged();
			return;
		}
		// Row types: 0 is the article, 3 the comment tabs, 1 loading, 2 empty and 4 a comment. A
		// preview gets only the article row.
		rowList.add(row(0));
		if (from == FROM_NEWS) {
			rowList.add(row(3));
			if (!commentsLoaded) {
				rowList.add(row(1));
			} else if (commentList.isEmpty()) {
				rowList.add(row(2));
			} else {
				for (StarPlanNewsComment comment : commentList) {
					// The item type is set on the comment objects themselves, so the same objects
					// are reused at each rebuild.
					comment.setItemType(4);
					rowList.add(comment);
				}
			}
		}
		mainPlanStarNewsAdapter.setCommentMode(commentMode);
		// rowList is the same list given to the adapter when it was built; it is cleared and
		// refilled in place, then the adapter is notified.
		mainPlanStarNewsAdapter.setStarPlanNewsCommentArrayList(rowList);
		mainPlanStarNewsAdapter.notifyDataSetChanged();
	}

	/**
	 * A placeholder row that carries only its item type.
	 */
	private static StarPlanNewsComment row(int itemType) {
		StarPlanNewsComment row = new StarPlanNewsComment();
		row.setItemType(itemType);
		return row;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.idol_star_plan_news_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();

		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		_id = bundle.getString("_id");
		// With no from extra, the item is treated as published news.
		from = bundle.getInt("from", FROM_NEWS);
		// May be null; then the else branch below shows the spinner until the detail arrives.
		starPlanNewsDetailResponse = bundle.getParcelable("starPlanNewsDetailResponse");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		publishCommentLinearLayout = (LinearLayout) findViewById(R.id.ll_publish_comment);
		commentEditText = (EditText) findViewById(R.id.edt_comment);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		if (from != FROM_NEWS) {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.plan_news_preview);
		}

		// Each dialog is built once and reused for every comment tap.
		mainPlanStarNewsReplyDialog = new MainPlanStarNewsReplyDialog.Builder(context, this).create();
		mainPlanStarNewsReplyReportDialog = new MainPlanStarNewsReplyReportDialog.Builder(context, this).create();
		newsReviewIngDialog = new NewsReviewIngDialog.Builder(this).create();
		newsReviewsuccessDialog = new NewsReviewsuccessDialog.Builder(this).create();
		newsReviewFailDialog = new NewsReviewFailDialog.Builder(this).create();

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		// A transparent cache hint and selector make rows draw over the background with no tap
		// highlight.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// sysTime is still null here; the adapter gets a value later through setSysTime.
		mainPlanStarNewsAdapter = new MainPlanStarNewsAdapter(context, this, starid, sysTime, rowList, starPlanNewsDetailResponse, from);
		mainPlanStarNewsAdapter.setCommentMode(commentMode);
		listView.setAdapter(mainPlanStarNewsAdapter);
		// Pull-up is turned on only after a full comment page arrives.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the detail and, for published news, page 1 of the comments,
				// which raises commentLoad.
				if (IdolUtil.checkNet(context)) {
					loadDetail();
					if (from == FROM_NEWS) {
						loadComments(true);
					}
				} else {
					pullToRefreshListView.onRefreshComplete();
					UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (IdolUtil.checkNet(context)) {
					loadComments(false);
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
		// Only published news can be commented on.
		publishCommentLinearLayout.setVisibility(from == FROM_NEWS ? View.VISIBLE : View.GONE);

		// activity_finish closes the screen. The latest and hot actions switch the comment tab.
		// comment_click opens the reply or report dialog, and comment_reply fills the box.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainIntentFilter.addAction("news_detail_latest_comment");
		mainIntentFilter.addAction("news_detail_hot_comment");
		mainIntentFilter.addAction("news_detail_comment_click");
		mainIntentFilter.addAction("news_detail_comment_reply");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		// The passed detail needs an _id to be shown at once. Without a network the passed article
		// stays shown with the loading row, and pull-down can retry.
		if (from == FROM_NEWS && starPlanNewsDetailResponse != null && starPlanNewsDetailResponse.get_id() != null) {
			// What the list already knew is shown at once; the detail and the comments follow.
			commentAllcount = starPlanNewsDetailResponse.getComment_num();
			mainPlanStarNewsAdapter.setNewscommentAllcount(commentAllcount);
			showRows();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			if (IdolUtil.checkNet(context)) {
				loadDetail();
				loadComments(true);
			}
		} else {
			start();
		}
	}

	/** First load: the spinner, then the article and its comments. */
	private void start() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		errorLinearLayout.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		// Without a network the error panel is shown at once and no thread starts.
		if (!IdolUtil.checkNet(context)) {
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			return;
		}
		loadDetail();
		if (from == FROM_NEWS) {
			loadComments(true);
		}
	}

	/** The answer of one action as JSON. */
	private static JsonObject call(HttpMethod method, String url, Map<String, String> params) throws Exception {
		return JsonParser.parseString(HttpUtility.getInstance().executeNormalTask(method, url, params)).getAsJsonObject();
	}

	/**
	 * Fetches the article on a new thread, from the news detail or the edit-center endpoint
	 * depending on from. A non-zero error code gives INIT_NO_RESULT, an exception gives
	 * INIT_NETWORK_ERROR, and otherwise the parsed response is sent with INIT_DETAIL_DONE.
	 */
	private void loadDetail() {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				params.put("newsid", _id);
				Message message = Message.obtain();
				try {
					JsonObject json = from == FROM_NEWS
							? call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_plan_news_detail", params)
							: call(HttpMethod.Get, URLHelper.USER_EDIT_CENTER_URL + "star_plan_edit_news_single", params);
					if (JsonUtils.errorCode(json) != 0) {
						message.what = INIT_NO_RESULT;
					} else {
						message.what = INIT_DETAIL_DONE;
						message.obj = new Gson().fromJson(json, from == FROM_NEWS ? StarPlanNewsDetailResponse.class
								: StarPlanEditNewsSingleResponse.class);
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>news detail error ==" + e);
					message.what = INIT_NETWORK_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/** Page 1 of the comments in the current mode (first), or the next page. */
	private void loadComments(final boolean first) {
		// A first load resets paging and raises commentLoad, so results of every earlier load are
		// dropped.
		if (first) {
			commentLoad++;
			page = 1;
			offset = null;
			loadFinish = false;
		}
		// Values are copied on the main thread so the thread uses the mode, page and offset of the
		// moment it was started, even if the tab switches meanwhile.
		final int load = commentLoad;
		// With page 2 held, a pull-up asks for page 3.
		final int loadPage = first ? 1 : page + 1;
		final String mode = commentMode;
		final String loadOffset = offset;
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				params.put("newsid", _id);
				params.put("page", String.valueOf(loadPage));
				params.put("mode", mode);
				if (loadOffset != null) {
					params.put("offset", loadOffset);
				}
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_plan_news_comment_list", params);
					if (JsonUtils.errorCode(json) != 0) {
						message.what = LOAD_COMMENT_ERROR;
					} else {
						ArrayList<StarPlanNewsComment> comments = new ArrayList<StarPlanNewsComment>();
						Gson gson = new Gson();
						for (JsonElement e : json.getAsJsonArray("list")) {
							comments.add(gson.fromJson(e, StarPlanNewsComment.class));
						}
						Bundle data = new Bundle();
						data.putString("sysTime", json.get("sys_time").getAsString());
						// With 10 comments on page 1, offset becomes the public_time of the first
						// one and goes with pages 2, 3 and so on. An empty first page gives no
						// offset.
						data.putString("offset", first && !comments.isEmpty() ? comments.get(0).getPublic_time() : null);
						data.putInt("page", loadPage);
						// For example, 7 comments is fewer than 10, so the list is finished.
						// Exactly 10 allows one more pull-up, which may return 0.
						data.putBoolean("loadFinish", comments.size() < PAGE_SIZE);
						message.setData(data);
						message.what = first ? INIT_COMMENT_DONE : LOAD_MORE_COMMENT_DONE;
						message.obj = comments;
						// arg1 holds the server's total and arg2 the load tag checked in
						// doHandlerStuff.
						message.arg1 = json.get("allcount").getAsInt();
						message.arg2 = load;
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>news comments error ==" + e);
					message.what = LOAD_COMMENT_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * The user id must be non-empty and not the text "null".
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
		// A reply is sent only while the box still starts with the exact prefix. For example,
		// prefix "@nick：" and text "@nick：hi" send "hi" with recommentid. If the prefix was edited
		// away, the whole text goes as a plain comment.
		if (recommentid != null && replyPrefix != null && text.startsWith(replyPrefix)) {
			reply = recommentid;
			text = text.substring(replyPrefix.length());
		}
		// The check uses the text after the prefix is removed, so a bare prefix counts as empty.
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
		// The in-flight check comes after the text, login and network checks, so those messages
		// still appear while a post is running.
		if (publishing) {
			return;
		}
		publishing = true;
		// The overlay stays up until DISMISS_DIALOG or USER_UN_LOGIN hides it.
		setTransparentBgVisibility(View.VISIBLE);
		newsReviewIngDialog.show();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("starid", String.valueOf(starid));
		params.put("newsid", _id);
		params.put("text", text);
		if (reply != null) {
			params.put("recommentid", reply);
		}
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Post, URLHelper.UPDATE_URL + "star_plan_news_comment", params);
					int code = JsonUtils.errorCode(json);
					// An error code of 10115 is handled as not logged in, and any other non-zero
					// code as a failure. On success the whole response is parsed as the new
					// comment.
					if (code == 10115) {
						message.what = USER_UN_LOGIN;
					} else if (code != 0) {
						message.what = PUBLISH_COMMENT_FAIL;
					} else {
						message.what = PUBLISH_COMMENT_DONE;
						message.obj = new Gson().fromJson(json, StarPlanNewsComment.class);
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>publish comment error ==" + e);
					message.what = PUBLISH_COMMENT_FAIL;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/** Shares the article through the apps of the device that take text. */
	public void startInitUmengshareTask() {
		// Until a published article is held, nothing is shared.
		StarPlanNewsDetailResponse news = starPlanNewsDetailResponse;
		if (news == null) {
			return;
		}
		String link = news.getWeb_page();
		StringBuilder text = new StringBuilder();
		text.append(news.getTitle() == null ? "" : news.getTitle());
		// The link is added after the title unless it is empty or the text "null". For example,
		// title "T" and link "L" give "T L".
		if (link != null && link.length() > 0 && !link.equalsIgnoreCase("null")) {
			text.append(' ').append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(Intent.createChooser(send, getResources().getString(R.string.share)));
	}

	/**
	 * Shows or hides the overlay that takes taps while a dialog or the sending dialog is up.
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
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the app broadcasts on the main thread and changes the tab, dialogs or comment box.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("activity_finish".equals(action)) {
				finish();
			} else if ("news_detail_latest_comment".equals(action) || "news_detail_hot_comment".equals(action)) {
				// The tab switch clears the comments and shows the loading row, then loads page 1
				// of the new mode. Without a network it posts LOAD_COMMENT_ERROR, which turns the
				// loading row into the empty row.
				commentMode = "news_detail_hot_comment".equals(action) ? "hot" : "latest";
				commentsLoaded = false;
				commentList.clear();
				showRows();
				if (IdolUtil.checkNet(MainPlanStarNews.this)) {
					loadComments(true);
				} else {
					handler.sendEmptyMessage(LOAD_COMMENT_ERROR);
				}
			} else if ("news_detail_comment_click".equals(action)) {
				Bundle extras = intent.getExtras();
				String commentUserId = extras.getString("recommentUserId");
				String myId = UserParamSharedPreference.getInstance().getUserId(MainPlanStarNews.this);
				setTransparentBgVisibility(View.VISIBLE);
				// The comment's user id is compared with the stored one; a null id gets the reply
				// dialog.
				if (commentUserId != null && commentUserId.equals(myId)) {
					// No reply to one's own comment; it can only be reported.
					mainPlanStarNewsReplyReportDialog.setStarid(starid);
					mainPlanStarNewsReplyReportDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarNewsReplyReportDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarNewsReplyReportDialog.show();
				} else {
					mainPlanStarNewsReplyDialog.setStarid(starid);
					mainPlanStarNewsReplyDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarNewsReplyDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarNewsReplyDialog.show();
				}
			} else if ("news_detail_comment_reply".equals(action)) {
				Bundle extras = intent.getExtras();
				recommentid = extras.getString("recommentid");
				// The prefix is kept so that publishComment can recognise it, and the cursor is
				// placed after it.
				replyPrefix = "@" + extras.getString("recommentNickname") + "：";
				commentEditText.setText(replyPrefix);
				commentEditText.setSelection(replyPrefix.length());
				commentEditText.requestFocus();
			}
		}
	}
}
