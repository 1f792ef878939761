/*
 * Lets the user swipe through star photos in a ViewPager, with one PhotoPage per photo. Each page
 * is a list holding the photo row, then an empty row or that photo's comments. A page loads its
 * comments on first selection and more when scrolled to the bottom. Selecting the last page held
 * fetches the next page of the source grid while the known total is larger. Posts and replies go
 * to the photo shown at send time. Worker threads report through a handler, and doHandlerStuff
 * applies the results to the PhotoPage fields and views.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivex.android.apis.StarPlanPhotoAlbumListRequest;
import com.ixrivex.android.apis.StarPlanPhotoAlbumListResponse;
import com.ixrivex.android.apis.StarPlanPhotoGenListRequest;
import com.ixrivex.android.apis.StarPlanPhotoGenListResponse;
import com.ixrivex.android.apis.StarPlanPhotoHdListRequest;
import com.ixrivex.android.apis.StarPlanPhotoHdListResponse;
import com.ixrivex.android.apis.bean.StarPlanPhotoAlbum;
import com.ixrivex.android.apis.bean.StarPlanPhotoComment;
import com.ixrivex.android.apis.bean.StarPlanPhotoGen;
import com.ixrivex.android.apis.bean.StarPlanPhotoHd;
import com.ixrivex.android.beanrequest.JsonUtils;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.exception.RestException;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Star photos to swipe through, each with its comments, the comment box and the reply / report
 * dialogs. Extras: starid, starName, from (10070 album, 10071 HD, 10074 preview photos of a
 * grid; 10069 one HD photo of a notice), position, allcount, currentPage, _id (the plan or album
 * the grid shows), offset, photoItemList. Swiping past the last photo held loads the grid's next
 * page.
 */
public class MainPlanStarPhotoMain extends BaseActivity {
	private static final String TAG = "MainPlanStarPhotoMain";

	/**
	 * A comment page shorter than this marks that photo's comments as finished.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Message codes posted by the worker threads and handled in doHandlerStuff.
	 */
	private static final int LOAD_COMMENT_DONE = 1002;
	private static final int LOAD_PHOTO_DONE = 1003;
	private static final int PUBLISH_COMMENT_DONE = 1004;
	private static final int PUBLISH_COMMENT_FAIL = 1005;
	private static final int USER_UN_LOGIN = 1006;
	private static final int LOAD_COMMENT_ERROR = 1047;

	private Context context;
	private TextView titleTextView;
	private ViewPager viewPager;
	private EditText commentEditText;
	private LinearLayout transparentLinearLayout;
	private MainReceiver mainReceiver;
	private MainPlanStarPhotoReplyDialog mainPlanStarPhotoReplyDialog;
	private MainPlanStarPhotoReplyReportDialog mainPlanStarPhotoReplyReportDialog;
	private RestHttpUtil restHttpUtil;

	private int starid;
	private String starName;
	private int from;
	/**
	 * The grid's photo total. The title shows the larger of this and the count held, and a grid
	 * page that returns no photos sets it to the count held.
	 */
	private int allcount;
	/**
	 * The last grid page fetched; loadMorePhotos asks for the next one.
	 */
	private int currentPage;
	private String _id;
	/**
	 * Passed from the grid and sent unchanged with every grid page request.
	 */
	private String offset;
	/**
	 * Photos held; each is an album, gen or HD bean, and pages matches it index for index.
	 */
	private final ArrayList<Object> photoList = new ArrayList<Object>();
	private final ArrayList<PhotoPage> pages = new ArrayList<PhotoPage>();
	private PhotoPagerAdapter photoPagerAdapter;
	/**
	 * Allows only one grid request at a time.
	 */
	private boolean loadingPhotos;
	private boolean publishing;
	private String recommentid;
	private String replyPrefix;

	/** One photo's page: its list and the comments held. */
	class PhotoPage {
		final Object photo;
		final ArrayList<StarPlanPhotoComment> rowList = new ArrayList<StarPlanPhotoComment>();
		final ArrayList<StarPlanPhotoComment> commentList = new ArrayList<StarPlanPhotoComment>();
		/**
		 * Created on first instantiation and kept, so swiping back reuses the same view and
		 * adapter.
		 */
		ListView listView;
		MainPlanStarPhotoAdapter adapter;
		String sysTime;
		/**
		 * commentCount is the server total plus local posts. commentPage is the last comment page
		 * held. loaded is true after the first page, loading while a request runs, and loadFinish
		 * after a short page.
		 */
		int commentCount;
		int commentPage;
		boolean loaded;
		boolean loading;
		boolean loadFinish;

		PhotoPage(Object photo) {
			this.photo = photo;
		}

		/**
		 * An album or gen photo gives its own id; anything else is cast to the HD bean.
		 */
		String photoId() {
			if (photo instanceof StarPlanPhotoAlbum) {
				return ((StarPlanPhotoAlbum) photo).get_id();
			} else if (photo instanceof StarPlanPhotoGen) {
				return ((StarPlanPhotoGen) photo).get_id();
			}
			return ((StarPlanPhotoHd) photo).get_id();
		}

		View view(ViewGroup container) {
			if (listView == null) {
				listView = (ListView) LayoutInflater.from(context).inflate(R.layout.idol_star_plan_photo_detail_page, container, false);
				// 10069, a single HD photo, is shown with the adapter mode of 10071.
				int adapterFrom = from == 10069 ? 10071 : from;
				// Only the argument that matches the photo's type is non-null.
				adapter = new MainPlanStarPhotoAdapter(context, adapterFrom,
						photo instanceof StarPlanPhotoAlbum ? (StarPlanPhotoAlbum) photo : null,
						photo instanceof StarPlanPhotoGen ? (StarPlanPhotoGen) photo : null,
						photo instanceof StarPlanPhotoHd ? (StarPlanPhotoHd) photo : null, sysTime, rowList);
				// Rows are built before setAdapter so the adapter starts with the photo row and
				// any comments already held.
				showRows();
				listView.setAdapter(adapter);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// The adapter is marked busy while the list moves and redrawn once it
						// stops.
						adapter.setBusy(scrollState != SCROLL_STATE_IDLE);
						if (scrollState == SCROLL_STATE_IDLE) {
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onScroll(AbsListView view, int first, int visible, int total) {
						// For example, total 12, first 5 and 7 visible give 12 ≥ 12, so the next
						// page is loaded once page 1 is in, the list is not finished and no
						// request is running.
						if (loaded && !loadFinish && !loading && total > 0 && first + visible >= total) {
							loadComments(PhotoPage.this, false);
						}
					}
				});
			}
			return listView;
		}

		/**
		 * Rebuilds rowList: type 0 is the photo, type 1 is the empty row shown only after a load
		 * returned nothing, and type 2 is a comment. Before the first load only the photo row is
		 * there. If the page has no view yet, the lists are filled and the adapter gets them
		 * later.
		 */
		void showRows() {
			rowList.clear();
			StarPlanPhotoComment content = new StarPlanPhotoComment();
			content.setItemType(0);
			rowList.add(content);
			if (loaded && commentList.isEmpty()) {
				StarPlanPhotoComment empty = new StarPlanPhotoComment();
				empty.setItemType(1);
				rowList.add(empty);
			}
			for (StarPlanPhotoComment comment : commentList) {
				comment.setItemType(2);
				rowList.add(comment);
			}
			if (adapter != null) {
				adapter.setSysTime(sysTime);
				adapter.setStarPlanPhotoCommentArrayList(rowList);
				adapter.notifyDataSetChanged();
				// The count reaches the adapter only after a load or post.
				if (loaded) {
					adapter.setcommnetNum(commentCount);
				}
			}
		}
	}

	myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainPlanStarPhotoMain> {
		public myHandler(MainPlanStarPhotoMain reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainPlanStarPhotoMain reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case LOAD_COMMENT_DONE: {
			Object[] result = (Object[]) msg.obj;
			PhotoPage page = (PhotoPage) result[0];
			// arg2 1 marks a first page, which replaces the comments held; 0 appends.
			if (msg.arg2 == 1) {
				page.commentList.clear();
			}
			page.commentList.addAll((ArrayList<StarPlanPhotoComment>) result[1]);
			page.sysTime = (String) result[2];
			page.commentCount = msg.arg1;
			page.loaded = true;
			page.loading = false;
			page.showRows();
			break;
		}
		case LOAD_COMMENT_ERROR: {
			PhotoPage page = (PhotoPage) msg.obj;
			page.loading = false;
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		}
		// An empty list still clears loadingPhotos and refreshes the title, which may now use a
		// lowered allcount.
		case LOAD_PHOTO_DONE:
			loadingPhotos = false;
			for (Object photo : (List<Object>) msg.obj) {
				photoList.add(photo);
				pages.add(new PhotoPage(photo));
			}
			photoPagerAdapter.notifyDataSetChanged();
			showTitle();
			break;
		case PUBLISH_COMMENT_DONE: {
			publishing = false;
			Object[] result = (Object[]) msg.obj;
			// The page captured at send time gets the comment, even if the user has swiped away
			// since.
			PhotoPage page = (PhotoPage) result[0];
			page.commentList.add(0, (StarPlanPhotoComment) result[1]);
			page.commentCount++;
			page.sysTime = String.valueOf(System.currentTimeMillis());
			page.loaded = true;
			page.showRows();
			recommentid = null;
			replyPrefix = null;
			commentEditText.setText("");
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_success));
			break;
		}
		case PUBLISH_COMMENT_FAIL:
			publishing = false;
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_fail));
			break;
		case USER_UN_LOGIN:
			// The server answered 10115 to the post.
			publishing = false;
			toLogin();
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
		setContentView(R.layout.idol_star_plan_photo_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);

		Bundle bundle = getIntent().getExtras();
		starid = bundle.getInt("starid");
		starName = bundle.getString("starName");
		from = bundle.getInt("from");
		int position = bundle.getInt("position");
		allcount = bundle.getInt("allcount");
		currentPage = bundle.getInt("currentPage");
		_id = bundle.getString("_id");
		offset = bundle.getString("offset");
		// Each parcelable photo becomes a page in the same order.
		ArrayList<Parcelable> items = bundle.getParcelableArrayList("photoItemList");
		if (items != null) {
			for (Parcelable item : items) {
				photoList.add(item);
				pages.add(new PhotoPage(item));
			}
		}

		titleTextView = (TextView) findViewById(R.id.tv_title);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		commentEditText = (EditText) findViewById(R.id.edt_comment);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		// This screen uses neither the error panel nor the spinner.
		findViewById(R.id.ll_error).setVisibility(View.INVISIBLE);
		findViewById(R.id.imgv_refresh).setVisibility(View.INVISIBLE);

		mainPlanStarPhotoReplyDialog = new MainPlanStarPhotoReplyDialog.Builder(context, this).create();
		mainPlanStarPhotoReplyReportDialog = new MainPlanStarPhotoReplyReportDialog.Builder(context, this).create();

		photoPagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(photoPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				selectPage(index);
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
		mainIntentFilter.addAction("photo_detail_comment_click");
		mainIntentFilter.addAction("photo_detail_comment_reply");
		mainReceiver = new MainReceiver();
		// On API 33 and later the receiver is registered as not exported. Older versions use the
		// app broadcast permission, so only senders holding it are delivered.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mainReceiver, mainIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mainReceiver, mainIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		if (!pages.isEmpty()) {
			// For example, position 7 with 5 pages gives 4. selectPage is called directly so the
			// first page loads even when no page change is reported.
			int start = Math.max(0, Math.min(position, pages.size() - 1));
			viewPager.setCurrentItem(start, false);
			selectPage(start);
		}
	}

	/**
	 * For example, name "S", index 2, allcount 30 and 12 held give "S 3/30"; a null name gives
	 * "3/30".
	 */
	private void showTitle() {
		int index = viewPager.getCurrentItem();
		int total = Math.max(allcount, photoList.size());
		titleTextView.setText((starName == null ? "" : starName + " ") + (index + 1) + "/" + total);
	}

	/** The photo shown: its comments are loaded once, and the next grid page near the end. */
	private void selectPage(int index) {
		showTitle();
		// A reply target belongs to one photo, so the box is cleared on every page change.
		recommentid = null;
		replyPrefix = null;
		commentEditText.setText("");
		PhotoPage page = pages.get(index);
		if (!page.loaded && !page.loading) {
			loadComments(page, true);
		}
		// For example, with 10 held and allcount 25, reaching index 9 fetches the next grid page.
		if (index == pages.size() - 1 && photoList.size() < allcount) {
			loadMorePhotos();
		}
	}

	private PhotoPage currentPhotoPage() {
		return pages.isEmpty() ? null : pages.get(viewPager.getCurrentItem());
	}

	/**
	 * Runs the request and parses the body as a JSON object; failures are thrown to the caller.
	 */
	private static JsonObject call(HttpMethod method, String url, Map<String, String> params) throws Exception {
		return JsonParser.parseString(HttpUtility.getInstance().executeNormalTask(method, url, params)).getAsJsonObject();
	}

	/** Page 1 of a photo's comments (first), or its next page. */
	private void loadComments(final PhotoPage page, final boolean first) {
		// Without a network it returns silently and loaded stays false, so selecting the page
		// again retries.
		if (!IdolUtil.checkNet(context)) {
			return;
		}
		page.loading = true;
		final int loadPage = first ? 1 : page.commentPage + 1;
		// Later pages send the public_time of the comment at index 0, which after a local post is
		// the new comment.
		final String loadOffset = first || page.commentList.isEmpty() ? null
				: page.commentList.get(0).getPublic_time();
		final String photoId = page.photoId();
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				params.put("photoid", photoId);
				params.put("page", String.valueOf(loadPage));
				if (loadOffset != null) {
					params.put("offset", loadOffset);
				}
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Get, URLHelper.API_BASE_URL + "star_plan_photo_comment_list", params);
					if (JsonUtils.errorCode(json) != 0) {
						message.what = LOAD_COMMENT_ERROR;
						message.obj = page;
					} else {
						ArrayList<StarPlanPhotoComment> comments = new ArrayList<StarPlanPhotoComment>();
						Gson gson = new Gson();
						for (JsonElement e : json.getAsJsonArray("list")) {
							comments.add(gson.fromJson(e, StarPlanPhotoComment.class));
						}
						// The paging fields are written on the worker thread before the message is
						// sent.
						page.commentPage = loadPage;
						page.loadFinish = comments.size() < PAGE_SIZE;
						message.what = LOAD_COMMENT_DONE;
						message.obj = new Object[] {page, comments, json.get("sys_time").getAsString()};
						message.arg1 = json.get("allcount").getAsInt();
						message.arg2 = first ? 1 : 0;
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>photo comments error ==" + e);
					message.what = LOAD_COMMENT_ERROR;
					message.obj = page;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/** The next page of the grid the photos came from. */
	private void loadMorePhotos() {
		// Only album, HD and preview grids (10070, 10071, 10074) can page; 10069 never loads more.
		if (loadingPhotos || !IdolUtil.checkNet(context) || (from != 10070 && from != 10071 && from != 10074)) {
			return;
		}
		loadingPhotos = true;
		// The next page is computed before the thread starts and committed only when photos come
		// back.
		final int nextPage = currentPage + 1;
		new Thread() {
			@Override
			public void run() {
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				List<Object> more = new ArrayList<Object>();
				boolean failed = false;
				try {
					if (from == 10070) {
						StarPlanPhotoAlbumListResponse response = restHttpUtil.request(
								new StarPlanPhotoAlbumListRequest.Builder(channelId, imei, mac, _id, starid, nextPage, offset).create());
						if (response != null && response.list != null) {
							more.addAll(Arrays.asList(response.list));
						}
					} else if (from == 10071) {
						StarPlanPhotoHdListResponse response = restHttpUtil.request(
								new StarPlanPhotoHdListRequest.Builder(channelId, imei, mac, _id, starid, nextPage, offset).create());
						if (response != null && response.list != null) {
							more.addAll(Arrays.asList(response.list));
						}
					} else {
						StarPlanPhotoGenListResponse response = restHttpUtil.request(
								new StarPlanPhotoGenListRequest.Builder(channelId, imei, mac, _id, starid, nextPage, offset).create());
						if (response != null && response.list != null) {
							more.addAll(Arrays.asList(response.list));
						}
					}
				} catch (RestException e) {
					Logger.LOG(TAG, ">>>>more photos error ==" + e);
					failed = true;
				}
				// Photos returned advance currentPage. An empty answer with no failure sets
				// allcount to the count held, which stops further fetches. After a failure both
				// stay unchanged, so a later selection retries.
				if (!more.isEmpty()) {
					currentPage = nextPage;
				} else if (!failed) {
					// Nothing more to fetch: the grid held them all.
					allcount = photoList.size();
				}
				// Sent on every outcome so that loadingPhotos is cleared.
				Message message = Message.obtain();
				message.what = LOAD_PHOTO_DONE;
				message.obj = more;
				handler.sendMessage(message);
			}
		}.start();
	}

	private void toLogin() {
		Intent intent = new Intent(context, MainWelActivity.class);
		intent.putExtra("from", MainWelActivity.FROM_USER_UN_LOGIN);
		startActivity(intent);
	}

	/** Sends the box's text as a comment on the photo shown, or as a reply. */
	private void publishComment() {
		// The page is captured now, and the result is applied to it even if the pager moves.
		final PhotoPage page = currentPhotoPage();
		if (page == null) {
			return;
		}
		String text = commentEditText.getText().toString();
		String reply = null;
		if (recommentid != null && replyPrefix != null && text.startsWith(replyPrefix)) {
			reply = recommentid;
			text = text.substring(replyPrefix.length());
		}
		if (text.trim().length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_empty));
			return;
		}
		String userId = UserParamSharedPreference.getInstance().getUserId(context);
		// The same login test as elsewhere: a non-empty id that is not the text "null".
		if (userId == null || userId.length() == 0 || userId.equalsIgnoreCase("null")) {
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
		// Progress and outcome are shown as toasts here, without a dialog or overlay.
		UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_comment_send_ing));
		final Map<String, String> params = new HashMap<String, String>();
		params.put("starid", String.valueOf(starid));
		params.put("photoid", page.photoId());
		params.put("text", text);
		if (reply != null) {
			params.put("recommentid", reply);
		}
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					JsonObject json = call(HttpMethod.Post, URLHelper.UPDATE_URL + "star_plan_photo_comment", params);
					int code = JsonUtils.errorCode(json);
					// 10115 leads to the login screen; any other non-zero code is a failure.
					if (code == 10115) {
						message.what = USER_UN_LOGIN;
					} else if (code != 0) {
						message.what = PUBLISH_COMMENT_FAIL;
					} else {
						message.what = PUBLISH_COMMENT_DONE;
						message.obj = new Object[] {page, new Gson().fromJson(json, StarPlanPhotoComment.class)};
					}
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>publish comment error ==" + e);
					message.what = PUBLISH_COMMENT_FAIL;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Pages hand out their cached list views. destroyItem only detaches a view from the container,
	 * and the PhotoPage keeps it for the next instantiateItem.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pages.get(position).view(container);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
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
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the app broadcasts to close the screen, open a reply or report dialog, or fill the
	 * comment box.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("activity_finish".equals(action)) {
				finish();
			} else if ("photo_detail_comment_click".equals(action)) {
				Bundle extras = intent.getExtras();
				String commentUserId = extras.getString("recommentUserId");
				String myId = UserParamSharedPreference.getInstance().getUserId(MainPlanStarPhotoMain.this);
				setTransparentBgVisibility(View.VISIBLE);
				if (commentUserId != null && commentUserId.equals(myId)) {
					// No reply to one's own comment; it can only be reported.
					mainPlanStarPhotoReplyReportDialog.setStarid(starid);
					mainPlanStarPhotoReplyReportDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarPhotoReplyReportDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarPhotoReplyReportDialog.show();
				} else {
					mainPlanStarPhotoReplyDialog.setStarid(starid);
					mainPlanStarPhotoReplyDialog.setContentId(extras.getString("recommentid"));
					mainPlanStarPhotoReplyDialog.setNickName(extras.getString("recommentNickname"));
					mainPlanStarPhotoReplyDialog.show();
				}
			} else if ("photo_detail_comment_reply".equals(action)) {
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
