/*
 * Shows a QuanziHuatiMessage passed in the launching intent together with its comments, fetched
 * page by page, and lets the user post a text or photo comment, report the message, or delete it
 * when the message's user id matches the signed-in user. Comment fetches, the delete request and
 * photo compression run on their own threads and post message codes to a handler; doHandlerStuff
 * then applies the results to the lists, dialogs and views. Rows are built in
 * quanziHuaticommentMessageTempArrayList, where item types 0, 1, 2 and 4 mark placeholder rows and
 * type 3 marks comments, and most updates copy that list into the adapter's list before calling
 * notifyDataSetChanged. A posted comment shows at once as a local row whose id starts with "fake_"
 * while PublishHuatiDetailPhotoService is started with its data. Upload broadcasts later mark that
 * row done or failed, and rows still pending are carried across a pull-down refresh.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.HorizontalPhoto;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessagecomment;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageDeleteRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageDeleteResponse;
import com.ixrivex.android.apis.v2.QuanziGetNewQuanziHuaticommentListRequest;
import com.ixrivex.android.apis.v2.QuanziGetNewQuanziHuaticommentListResponse;
import com.ixrivex.android.apis.v2.QuanzicommentMessagecommentResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.activity.main.service.PublishHuatiDetailPhotoService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.HorizontalListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Registers itself with IdolApplicationManager in onCreate. It owns one broadcast receiver and one
 * global layout listener, and onDestroy releases both.
 */
public class MainQuanziHuatiDetail extends BaseActivity {
	private static final String TAG = "MainQuanziHuatiDetail";
	/**
	 * Set to this activity in onCreate. Threads, listeners and the receiver use it for resources,
	 * toasts, broadcasts, and for starting activities and the publish service.
	 */
	private Context context;
	private ImageManager imageManager;
	private RestHttpUtil restHttpUtil;
	private RelativeLayout view;
	private RelativeLayout titleBarRelativeLayout;
	private RelativeLayout actionbarBgRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleBarTextView;
	private View viewLineTop;
	private LinearLayout moreLinearLayout;
	private RelativeLayout quanziNameRelativeLayout;
	private TextView quanziNamepreTextView;
	private TextView quanziNameTextView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	
	
	/**
	 * density and the device width and height are read once in onCreate and passed to the
	 * adapter's constructor. Width and height come from the default display in pixels.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Pixel threshold that onGlobalLayoutListener compares with the gap between the root view's
	 * height and the content view's height. It is compared with raw pixels and is not scaled by
	 * density.
	 */
	private static final int KEYBOARD_HEIGHT=100;
	private MainQuanziHuatiDetailAdapter mainQuanziHuatiDetailAdapter;
	
	
	/**
	 * Rows the adapter renders. It is only ever cleared and then refilled by copying every element
	 * of quanziHuaticommentMessageTempArrayList, so the same list object is handed back to the
	 * adapter after each change.
	 */
	private ArrayList<QuanziHuatiMessagecomment> quanziHuaticommentMessageArrayList;
	/**
	 * Working list where rows are assembled: the placeholder rows, server comments in arrival
	 * order and local comments still being uploaded. Tasks append to it, the handler strips and
	 * re-inserts placeholders, and the upload broadcasts change the status of rows found here.
	 */
	private ArrayList<QuanziHuatiMessagecomment> quanziHuaticommentMessageTempArrayList;
	/**
	 * Local comments with the "fake_" id prefix and status 10071, collected during a pull-down
	 * refresh so they can be re-appended after the fresh server page. Upload finish and fail
	 * broadcasts remove an entry by comment id.
	 */
	private ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentFakeArrayList;
	
	/**
	 * Message whose comments are shown, taken from the "quanziHuatiMessage" extra. Its id becomes
	 * messageid, and its user id decides which overflow menu the more button opens.
	 */
	private QuanziHuatiMessage quanziHuatiMessage;
	/**
	 * Server time from the last comment-list response. It is passed to the adapter before each
	 * refresh.
	 */
	private String sysTime;
    /**
     * Comment count given to the adapter. It is set from each response's allcount, then raised by
     * the number of pending local comments re-appended, and by one for each comment posted from
     * this screen.
     */
    private int allcount;
	
	/**
	 * Set when the init response holds as many comments as allcount, or when a load-more page is
	 * shorter than defaultPagesize. INIT_QUANZI_HUATI_COMMENT_DATA_DONE reads it to keep pull-up
	 * disabled.
	 */
	private boolean loadFinish;
	
	/**
	 * Error layout inflated in onCreate. Only INIT_NETWORK_ERROR sets it as the list's empty view,
	 * and its errorLinearLayout is the tap-to-retry area.
	 */
	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private LinearLayout errorLinearLayout;
	
    private RelativeLayout pullRefreshListRelativeLayout;
	private RelativeLayout loadingDarkRelativeLayout;
	/**
	 * Spinning loading icon. onCreate and the retry tap start it, and each load outcome in the
	 * handler stops it, hides it and shows the list.
	 */
	private ImageView refreshImageView;
	/**
	 * Overlay shown behind the overflow menus and dialogs. Tapping it closes whichever overflow
	 * menu is visible.
	 */
	private LinearLayout transparentLinearLayout;
	/**
	 * Overflow menu for the message's author, which holds the report and delete entries.
	 */
	private LinearLayout actionbarOverflowLinearLayout;
	private LinearLayout actionbarChargeLinearLayout;
	private LinearLayout actionbarDeleteLinearLayout;

	private LinearLayout quanziListtypeLinearLayout;
	private LinearLayout publishcommentLinearLayout;
	private LinearLayout publishTextLinearLayout;
	private ImageView addPhotoImageView;
	private LinearLayout addPhotoLinearLayout;
	private EditText commentEditText;
	private LinearLayout sendcommentLinearLayout;
	
	private ImageView sendcommentImageView;
	/**
	 * Path of the most recently picked image. It only goes into the photo list when it is
	 * non-empty and is not the literal string "null".
	 */
	private String photoPath;
	private LinearLayout publishPhotoLinearLayout;
	private LinearLayout publishPhotoAddLinearLayout;
	private ImageView publishPhotoAddImageView;
	private HorizontalListView horizontalListView;
	/**
	 * Photos backing the horizontal strip and sent with a comment. Updates rebuild it by copying
	 * publishPhotoItemArrayListTemp.
	 */
	private ArrayList<HorizontalPhoto> publishPhotoItemArrayList;
	/**
	 * Working photo list that picker results and broadcasts edit. Its size decides whether the add
	 * button opens the picker.
	 */
	private ArrayList<HorizontalPhoto> publishPhotoItemArrayListTemp;
	private MainQuanziHuatiDetailHorizontalListAdapter mainQuanziHuatiDetailHorizontalListAdapter;
	
	
	/**
	 * Sort key passed to every comment-list task. This screen keeps it at "time".
	 */
	private String order="time";
	
	/**
	 * Overflow menu for users who are not the author; it only holds the report entry.
	 */
	private LinearLayout actionbarchargeOverflowLinearLayout;
	private LinearLayout actionbarchargeBelowLinearLayout;
	
	

	private QuanziNew quanziNew;
	/**
	 * Entry point read from the "from" extra. It decides whether the name bar is shown, and
	 * FROM_QUANZI_GUIDE makes sending only clear the composer and show a toast. Without extras it
	 * stays FROM_QUANZI_MAIN; with extras that lack the key, Bundle.getInt yields 0, which lands
	 * in the final else branch of onCreate.
	 */
	private int from=FROM_QUANZI_MAIN;
	private MainQuanziHuatiReceiver mainQuanziHuatiReceiver;
	
	/**
	 * qzid and messageid are taken from the two parcelables in onCreate. They go with every
	 * request, the service bundle, reports and the delete broadcast, and are compared with upload
	 * broadcast ids so results for other messages are ignored.
	 */
	private String qzid;
	private String messageid;
	/**
	 * REQUEST_CAPTURE_IMAGE results are only used when this is non-null.
	 */
	private String cameraFilePath;
	/**
	 * Reset to "" by the text watcher when the input's measured length drops to 0.
	 */
	private String recommentid;
	/**
	 * Passed to every comment-list request. A successful init and the retry tap reset it to null.
	 */
	private String offset;
	
	
	/**
	 * Set by the caller before an init task starts. The task's success path reads it to decide
	 * whether pending local comments are carried across a pull-down refresh.
	 */
	private int currentMode=MODE_INIT_REFRESH;
	/**
	 * Last page loaded. Init works on page 1, and each non-empty load-more response moves it
	 * forward by one.
	 */
	private int page=1;
	/**
	 * Running floor number. It resets to 0 on a non-empty init page and goes up by one for each
	 * server comment, each re-appended pending comment and each new comment. With 10 server
	 * comments and 2 pending ones the floors run 1 to 10, then 11 and 12.
	 */
	private int maxUserFloor=0;
	
	/**
	 * A load-more page with fewer entries than this, for example 6, sets loadFinish.
	 */
	private int defaultPagesize=10;
	
	private QuanzicommentMessagecommentResponse quanzicommentMessagecommentResponse;

	private MainQuanziHuatiDetailPublishFinishDialog mainQuanziHuatiDetailPublishFinishDialog;
	private MainQuanziHuatiDetailPublishFailDialog mainQuanziHuatiDetailPublishFailDialog;
	private MainQuanziHuatiDetailPublishIngDialog mainQuanziHuatiDetailPublishIngDialog;
	private MainQuanziHuatiDetailDeleteDialog mainQuanziHuatiDetailDeleteDialog;
	private MainQuanziHuatiDetailDeleteDoneDialog mainQuanziHuatiDetailDeleteDoneDialog;
	private MainQuanziHuatiDetailReportDialog mainQuanziHuatiDetailReportDialog;
	/**
	 * When true, the send button shows the length-limit toast instead of publishing.
	 */
	private boolean contentLenExceed=false;
	/**
	 * Kept current by onGlobalLayoutListener. Focus opens the keyboard only when this is true, and
	 * publishing closes it only when it is false, because openInputMethod toggles the keyboard
	 * state instead of setting it.
	 */
	private boolean keyboardHide=true;
	/**
	 * The two modes are passed to the tasks so each outcome is posted with the init code or the
	 * pull-down code.
	 */
	private static final int MODE_INIT_REFRESH = 10; // 刷新模式(初始化)
	private static final int MODE_PULL_DOWN_REFRESH = 11; // 刷新模式(下拉刷新)
	/**
	 * Values of the "from" extra that onCreate and the send button compare against.
	 */
	public static final int FROM_QUANZI_MAIN = 17001;
	public static final int FROM_QUANZI_GUIDE = 17003;
	public static final int NOT_FROM_QUANZI_MAIN = 17004;
	/**
	 * Request codes matched in onActivityResult; choosePicture launches REQUEST_CHOOSE.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1001;
    public static final int REQUEST_CHOOSE = 1002;
	//初始化数据完成
	private static final int INIT_QUANZI_HUATI_COMMENT_DATA_DONE = 17041;
	/**
	 * Outcome codes the tasks post to the handler. Each one pairs a phase (init, pull-down or load
	 * more) with a result (data, no result, network error or timeout).
	 */
	private static final int LOAD_MORE_QUANZI_HUATI_COMMENT_DATA_DONE = 17047;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	
	/**
	 * Posted by compressBitmap's thread after every photo has been rewritten, just before
	 * PUBLISH_COMMENT_DONE.
	 */
	private static final int COMPRESS_PHOTO_FINISH = 148178;
	
	//删除圈子话题完成
	public static final int DELETE_QUANZI_HUATI_DETAIL_DONE = 148171;
	//删除圈子话题失败
	public static final int DELETE_QUANZI_HUATI_DETAIL_FAIL = 148174;
	
	/**
	 * Handled by dismissing the publish-finished and publish-failed dialogs.
	 */
	public static final int DISMISS_QUANZI_HUATI_DETAIL_FINISH_DIALOG = 178174;
	public static final int DISMISS_QUANZI_HUATI_DETAIL_FAIL_DIALOG = 178176;
	
	/**
	 * Posted after a picker result so the strip's list is rebuilt from the working photo list.
	 */
	public static final int UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO = 1018;
	
	/**
	 * Posted when a request fails with code 10115. The handler then opens MainWelActivity.
	 */
	private static final int USER_UN_LOGIN = 17441;
	
	/**
	 * Its data bundle carries qzid, messageid, commentid, text and the compressed photo list.
	 */
	public static final int PUBLISH_COMMENT_DONE = 17884;
	
	/**
	 * Created as a field initializer, so it exists before onCreate runs. myHandler forwards each
	 * message to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Applies the results that threads post here. Success branches rebuild the display list from
	 * the working list and hand sysTime, allcount, the message and the list to the adapter again.
	 * Error branches release the refresh header, stop the spinner, and show a toast or the error
	 * view.
	 */
	public void doHandlerStuff(Message msg) {
		switch(msg.what){
		case INIT_QUANZI_HUATI_COMMENT_DATA_DONE:
		{
			Logger.LOG(TAG, ">>>>++++++初始化圈子话题数据完成>>>>");
			// Pull-up for more pages stays enabled only while loadFinish is false.
			if(loadFinish){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(Mode.BOTH);
			}
			
			// Removes the type-2, type-1 and type-0 header rows that the seed or an earlier load
			// left in the working list, so each can be added back once at the head.
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 2) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 1) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 0) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			// Both inserts go to index 0, so after the second one the list starts with a type-0
			// row, then a type-1 row. For example, [0, 2, c1, c2] loses its 2 and its 0, giving
			// [c1, c2], and ends as [0, 1, c1, c2].
			QuanziHuatiMessagecomment itemNum = new QuanziHuatiMessagecomment();
			itemNum.setItemType(1);
			quanziHuaticommentMessageTempArrayList.add(0, itemNum);
			
			QuanziHuatiMessagecomment itemMessage = new QuanziHuatiMessagecomment();
			itemMessage.setItemType(0);
			quanziHuaticommentMessageTempArrayList.add(0, itemMessage);
			
			// The adapter's own list object is cleared and refilled, not replaced, and is then
			// passed to the adapter again.
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
				quanziHuaticommentMessageArrayList.clear();
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
			}
			
			mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessageAllcount(allcount);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			
			// Ends the loading state: the spinner is stopped and hidden, the list is shown and the
			// pull-to-refresh header is released.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		}
		// The load-more task has already appended the new page to the working list, so the header
		// rows are left alone and only the copy and adapter refresh remain.
		case LOAD_MORE_QUANZI_HUATI_COMMENT_DATA_DONE:
			Logger.LOG(TAG, ">>>>++++++加载更多圈子话题数据完成>>>>");
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
				quanziHuaticommentMessageArrayList.clear();

			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
			}
			
			mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessageAllcount(allcount);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			break;
		// An empty pull-down result keeps the rows already shown and only releases the refresh
		// header.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_refresh_network_error));
			break;
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_load_more_network_error));
			break;
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
		// No comments on first load. Type-1 and type-4 rows are removed, the index of the type-2
		// row is recorded as it is removed, and a type-1 row plus a type-4 row take its place.
		// From the seed [0, 2], index 1 is recorded and the list becomes [0, 1, 4]. When no type-2
		// row exists the index stays 0 and both rows go to the head.
		case INIT_NO_RESULT:
		{
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment itemNum = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = itemNum.getItemType();
				if (itemType == 1) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment itemBlank = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = itemBlank.getItemType();
				if (itemType == 4) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}

			int indexLoad=0;
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 2) {
					indexLoad=i;
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			Logger.LOG(TAG, ">>>>>>indexLoad ==" + indexLoad);
			
			QuanziHuatiMessagecomment itemNumNew = new QuanziHuatiMessagecomment();
			itemNumNew.setItemType(1);
			quanziHuaticommentMessageTempArrayList.add(indexLoad, itemNumNew);
			
			QuanziHuatiMessagecomment itemBlank = new QuanziHuatiMessagecomment();
			itemBlank.setItemType(4);
			quanziHuaticommentMessageTempArrayList.add(indexLoad+1, itemBlank);
			
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
				quanziHuaticommentMessageArrayList.clear();
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
			}
			
			mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			// Only pull-down remains available because there are no further pages.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		}
		// Unlike the other init outcomes, this empties both lists, type-0 row included, and makes
		// the error layout with its retry area the list's empty view.
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			
			if(quanziHuaticommentMessageTempArrayList!=null&&quanziHuaticommentMessageTempArrayList.size()>0){
				quanziHuaticommentMessageTempArrayList.clear();
			}
			
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()>0){
				quanziHuaticommentMessageArrayList.clear();
			}
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		// Same row changes as INIT_NO_RESULT: the type-2 row is replaced by a type-1 row and a
		// type-4 row. No toast is shown for an init timeout.
		case INIT_TIMEOUT_ERROR:
		{
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment itemNum = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = itemNum.getItemType();
				if (itemType == 1) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment itemBlank = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = itemBlank.getItemType();
				if (itemType == 4) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			int indexLoadTimeout=0;
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 2) {
					indexLoadTimeout=i;
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			Logger.LOG(TAG, ">>>>>>indexLoad ==" + indexLoadTimeout);
			
			QuanziHuatiMessagecomment itemNumTimeout = new QuanziHuatiMessagecomment();
			itemNumTimeout.setItemType(1);
			quanziHuaticommentMessageTempArrayList.add(indexLoadTimeout, itemNumTimeout);
			
			QuanziHuatiMessagecomment itemBlankTimeout = new QuanziHuatiMessagecomment();
			itemBlankTimeout.setItemType(4);
			quanziHuaticommentMessageTempArrayList.add(indexLoadTimeout+1, itemBlankTimeout);
			
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
				quanziHuaticommentMessageArrayList.clear();
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
			}
			
			mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
		}
		// Only closes the publishing dialog and the overlay. The local comment row is added by the
		// PUBLISH_COMMENT_DONE message that the same thread posts right after.
		case COMPRESS_PHOTO_FINISH:
			Logger.LOG(TAG, ">>>>>++++++图片压缩完成>>>>>>");
			setTransparentBgVisibility(View.INVISIBLE);
			mainQuanziHuatiDetailPublishIngDialog.dismiss();
			break;
		case DISMISS_QUANZI_HUATI_DETAIL_FINISH_DIALOG:
			Logger.LOG(TAG, ">>>>++++++隐藏提交圈子话题评论数据完成对话框>>>>");
			mainQuanziHuatiDetailPublishFinishDialog.dismiss();
			break;
		case DISMISS_QUANZI_HUATI_DETAIL_FAIL_DIALOG:
			Logger.LOG(TAG, ">>>>++++++隐藏提交圈子话题评论数据失败对话框>>>>");
			mainQuanziHuatiDetailPublishFailDialog.dismiss();
			break;
		// Replaces the progress dialog with the done dialog. It also broadcasts
		// delete_quanzi_huati_detail_done with qzid and messageid for receivers elsewhere; this
		// activity is not finished here.
		case DELETE_QUANZI_HUATI_DETAIL_DONE:
		{
			Logger.LOG(TAG, ">>>>>>++++++删除圈子话题数据成功>>>>>>");
			setTransparentBgVisibility(View.VISIBLE);
			mainQuanziHuatiDetailDeleteDialog.dismiss();
			mainQuanziHuatiDetailDeleteDoneDialog.show();
			
			Intent intentBroadcast=new Intent();
			intentBroadcast.setAction("delete_quanzi_huati_detail_done");
			Bundle bundleExtra=new Bundle();
			bundleExtra.putString("qzid", qzid);
			bundleExtra.putString("messageid", messageid);
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
			
			break;
		}
			
		// Hides the overlay and both delete dialogs, then shows the failure toast.
		case DELETE_QUANZI_HUATI_DETAIL_FAIL:
			Logger.LOG(TAG, ">>>>>>++++++删除圈子话题数据失败>>>>>>");
			setTransparentBgVisibility(View.INVISIBLE);
			mainQuanziHuatiDetailDeleteDialog.dismiss();
			mainQuanziHuatiDetailDeleteDoneDialog.dismiss();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_delete_fail_tip));
			
			break;
		// Builds the local row for a just-posted comment from the message data and from the
		// signed-in user's stored id, nickname and head image URLs. It then appends the row,
		// scrolls to it and resets the composer.
		case PUBLISH_COMMENT_DONE:
		{
			Logger.LOG(TAG, ">>>>>>++++++发布假评论>>>>");
			// The keyboard is only closed when the layout listener reports it as shown, since
			// closing an already hidden keyboard does nothing.
			if(!keyboardHide){
				closeInputMethod(commentEditText);
			}
			String qzidTemp=msg.getData().getString("qzid");
			String messageidTemp=msg.getData().getString("messageid");
			String commentidTemp=msg.getData().getString("commentid");
			String textTemp=msg.getData().getString("text");
			// This local list shadows the field with the same name, which is why the field is
			// reached through this. further down.
			ArrayList<HorizontalPhoto> publishPhotoItemArrayListTemp=msg.getData().getParcelableArrayList("publishPhotoItemArrayList");
			
			Logger.LOG(TAG, ">>>>++++++++qzid ==" + qzidTemp);
			Logger.LOG(TAG, ">>>>++++++++messageid ==" + messageidTemp);
			Logger.LOG(TAG, ">>>>++++++++commentid ==" + commentidTemp);
			Logger.LOG(TAG, ">>>>++++++++text ==" + textTemp);
			Logger.LOG(TAG, ">>>>++++++++publishPhotoItemArrayList ==" + publishPhotoItemArrayListTemp);
			
			//更新用户楼层
			maxUserFloor++;
			
			// The row keeps the "fake_" comment id so upload broadcasts can find it. It gets
			// status 10071, which a pull-down refresh treats as still pending, item type 3 like
			// server comments, the next floor number, and the current time in milliseconds as its
			// publish time.
			QuanziHuatiMessagecomment quanziHuatiMessagecomment=new QuanziHuatiMessagecomment();
			quanziHuatiMessagecomment.set_id(commentidTemp);
			quanziHuatiMessagecomment.setIstop(0);
			quanziHuatiMessagecomment.setItemType(3);
			quanziHuatiMessagecomment.setStatus(10071);
			quanziHuatiMessagecomment.setMessageid(messageidTemp);
			quanziHuatiMessagecomment.setPublic_time(String.valueOf(System.currentTimeMillis()));
			quanziHuatiMessagecomment.setText(textTemp);
			quanziHuatiMessagecomment.setUserFloor(maxUserFloor);
			quanziHuatiMessagecomment.setUserid(UserParamSharedPreference.getInstance().getUserId(context));
			
			UserInfo userinfo=new UserInfo();
			userinfo.set_id(UserParamSharedPreference.getInstance().getUserId(context));

			ImgItem userHeadItem=new ImgItem();
			userHeadItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context));
			userHeadItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(context));
			userHeadItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(context));
			userinfo.setImage(userHeadItem);
			
			userinfo.setNickname(UserParamSharedPreference.getInstance().getNickName(context));
			quanziHuatiMessagecomment.setUserinfo(userinfo);
			
			Logger.LOG(TAG, ">>>>>>++++++publishPhotoItemArrayList.size ==" + publishPhotoItemArrayListTemp.size());
			if(publishPhotoItemArrayListTemp!=null&&publishPhotoItemArrayListTemp.size()>0){
				Logger.LOG(TAG, ">>>>>>++++++publishPhotoItemArrayList !=null>>>>>>");
				// One ImgItemwithId per photo, with its list index as its id. All three size
				// variants point at the same local file path, and a photo without a path leaves a
				// null slot in the array.
				ImgItemwithId[] images=new ImgItemwithId[publishPhotoItemArrayListTemp.size()];
				
				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					ImgItemwithId imgItemwithId=new ImgItemwithId();
					imgItemwithId.set_id(i+"");
					
					HorizontalPhoto horizontalPhoto=publishPhotoItemArrayListTemp.get(i);
					
					if(horizontalPhoto!=null&&horizontalPhoto.getImage_url()!=null){
						Logger.LOG(TAG, ">>>>>>++++++horizontalPhoto !=null>>>>>>");
						ImgItem imgItem=new ImgItem();
						imgItem.setThumbnail_pic(horizontalPhoto.getImage_url());
						imgItem.setMiddle_pic(horizontalPhoto.getImage_url());
						imgItem.setOrigin_pic(horizontalPhoto.getImage_url());
						
						imgItemwithId.setImg_url(imgItem);
						images[i]=imgItemwithId;
						
						
					}else{
						Logger.LOG(TAG, ">>>>>>++++++horizontalPhoto !=null>>>>>>");
					}
				
				}
				
				quanziHuatiMessagecomment.setImages(images);
				
			}else{
				Logger.LOG(TAG, ">>>>>>++++++publishPhotoItemArrayList ==null>>>>>>");
			}
			
			// The count goes up by one for the new comment. Type-2 and type-4 rows are dropped
			// because a real comment now exists, and the new row goes at the end after any pending
			// rows.
			allcount++;
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment quanziHuatiMessagecommentLoad = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = quanziHuatiMessagecommentLoad.getItemType();
				if (itemType == 2) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				QuanziHuatiMessagecomment itemBlank = quanziHuaticommentMessageTempArrayList.get(i);
				int itemType = itemBlank.getItemType();
				if (itemType == 4) {
					quanziHuaticommentMessageTempArrayList.remove(i);
				}
			}
			
			
			quanziHuaticommentMessageTempArrayList.add(quanziHuatiMessagecomment);
			
			if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
				quanziHuaticommentMessageArrayList.clear();
				
			}
			
			for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
				quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
			}
			
			Logger.LOG(TAG, ">>>>>>++++++quanziHuaticommentMessageTempArrayList.size ==" + quanziHuaticommentMessageTempArrayList.size());
			Logger.LOG(TAG, ">>>>>>++++++quanziHuaticommentMessageArrayList ==" + quanziHuaticommentMessageArrayList.size());
			
			
			mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessageAllcount(allcount);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
			mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
			mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
			// Selecting the list size moves the view to the last rows, so the new comment is
			// visible.
			listView.setSelection(quanziHuaticommentMessageArrayList.size());
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			
			// Resets the composer: the text, the photo panel and both photo lists, then refreshes
			// the strip.
			commentEditText.setText("");
			publishPhotoLinearLayout.setVisibility(View.GONE);
			
			if (this.publishPhotoItemArrayListTemp != null&&this.publishPhotoItemArrayListTemp.size()>0) {
				this.publishPhotoItemArrayListTemp.clear();
				
			}
			
			if (publishPhotoItemArrayList != null&&publishPhotoItemArrayList.size()>0) {
				publishPhotoItemArrayList.clear();
				
			}
			
			mainQuanziHuatiDetailHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
			mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
			
			
			break;
		}
		// Opens MainWelActivity with MainWelActivity.FROM_USER_UN_LOGIN as "from".
		// FLAG_ACTIVITY_NEW_TASK is set, and this activity is not finished.
		case USER_UN_LOGIN:
		{
			Logger.LOG(TAG, ">>>>++++++用户未登录>>>>");
			//登录
			Intent intent=new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle=new Bundle();
			bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
		// Copies the working photo list into the strip's list. The pickers add to the working list
		// first and post this message afterwards.
		case UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO:
			Logger.LOG(TAG, ">>>>++++++更新圈子话题评论图片>>>>");
			if (publishPhotoItemArrayList != null&&publishPhotoItemArrayList.size()>0) {
				publishPhotoItemArrayList.clear();
				
			}
			
			for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
				publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
			}
			
			mainQuanziHuatiDetailHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
			mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// 要在setContentView之前调用
		setContentView(R.layout.idol_quanzi_huati_detail);
		context = this;
		quanziHuaticommentMessageArrayList=new ArrayList<QuanziHuatiMessagecomment>();
		quanziHuaticommentMessageTempArrayList=new ArrayList<QuanziHuatiMessagecomment>();
		quanziHuatiMessagecommentFakeArrayList=new ArrayList<QuanziHuatiMessagecomment>();
		publishPhotoItemArrayList=new ArrayList<HorizontalPhoto>();
		publishPhotoItemArrayListTemp=new ArrayList<HorizontalPhoto>();
		IdolApplicationManager.getInstance().addActivity(this);
		// push 相关
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density=dm.density;

		// Display width and height in pixels, passed to the adapter along with density.
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		view=(RelativeLayout)findViewById(R.id.root_view);
		titleBarRelativeLayout=(RelativeLayout)findViewById(R.id.title_bar);
		actionbarBgRelativeLayout=(RelativeLayout) findViewById(R.id.rl_actionbar_bg);
		actionbarReturnLinearLayout=(LinearLayout) findViewById(R.id.ll_actionbar_return);
		returnTextView=(TextView) findViewById(R.id.tv_return);
		titleBarTextView=(TextView) findViewById(R.id.tv_title_bar);
		moreLinearLayout=(LinearLayout) findViewById(R.id.ll_more);
		quanziNameRelativeLayout=(RelativeLayout) findViewById(R.id.rl_quanzi_name);
		viewLineTop=findViewById(R.id.view_line_top);
		quanziNamepreTextView=(TextView) findViewById(R.id.tv_quanzi_name_pre);
		quanziNameTextView=(TextView) findViewById(R.id.tv_quanzi_name);
		pullRefreshListRelativeLayout=(RelativeLayout) findViewById(R.id.rl_pull_refresh_list);
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		loadingDarkRelativeLayout=(RelativeLayout) findViewById(R.id.rl_loading_dark);
		refreshImageView=(ImageView) findViewById(R.id.imgv_refresh);
		transparentLinearLayout=(LinearLayout) findViewById(R.id.ll_transparent);
		actionbarOverflowLinearLayout=(LinearLayout) findViewById(R.id.ll_actionbar_overflow);
		actionbarChargeLinearLayout=(LinearLayout) findViewById(R.id.ll_charge_report);
		
		actionbarDeleteLinearLayout=(LinearLayout) findViewById(R.id.ll_actionbar_delete);
		
		actionbarchargeOverflowLinearLayout=(LinearLayout) findViewById(R.id.ll_charge_actionbar_overflow);
		actionbarchargeBelowLinearLayout=(LinearLayout) findViewById(R.id.ll_charge_report_below);
		
		publishcommentLinearLayout=(LinearLayout) findViewById(R.id.ll_publish_comment);
		publishTextLinearLayout=(LinearLayout) findViewById(R.id.ll_publish_text);
		addPhotoLinearLayout=(LinearLayout) findViewById(R.id.ll_add_photo);
		addPhotoImageView=(ImageView) findViewById(R.id.imgv_add_photo);
		commentEditText=(EditText) findViewById(R.id.edt_comment);
		sendcommentLinearLayout=(LinearLayout) findViewById(R.id.ll_send_comment);
		sendcommentImageView=(ImageView) findViewById(R.id.imgv_send_comment);
		
		publishPhotoLinearLayout=(LinearLayout) findViewById(R.id.ll_publish_photo);
		publishPhotoAddLinearLayout=(LinearLayout) findViewById(R.id.ll_publish_photo_add);
		publishPhotoAddImageView=(ImageView) findViewById(R.id.imgv_publish_photo_add);
		horizontalListView=(HorizontalListView) findViewById(R.id.horizontalListView);
		
		mainQuanziHuatiDetailPublishFinishDialog=new MainQuanziHuatiDetailPublishFinishDialog.Builder(this).create();
		mainQuanziHuatiDetailPublishFailDialog=new MainQuanziHuatiDetailPublishFailDialog.Builder(this).create();
		mainQuanziHuatiDetailPublishIngDialog=new MainQuanziHuatiDetailPublishIngDialog.Builder(this).create();
		mainQuanziHuatiDetailDeleteDialog=new MainQuanziHuatiDetailDeleteDialog.Builder(this).create();
		mainQuanziHuatiDetailDeleteDoneDialog=new MainQuanziHuatiDetailDeleteDoneDialog.Builder(this).create();
		
	
		// qzid and messageid are read from both parcelables right away, so whenever extras exist
		// both "quanziNew" and "quanziHuatiMessage" must be present. The later null check on
		// quanziNew only guards the title text.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			Logger.LOG(TAG, ">>>>>>++++++bundleExtra != null>>>>>>");
			quanziNew=bundle.getParcelable("quanziNew");
			quanziHuatiMessage=bundle.getParcelable("quanziHuatiMessage");
			from=bundle.getInt("from");
			Logger.LOG(TAG, ">>>>>>++++++quanziNew ==" + quanziNew);
			Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==" + quanziHuatiMessage);
			Logger.LOG(TAG, ">>>>>>++++++from ==" + from);
			qzid=quanziNew.get_id();
			messageid=quanziHuatiMessage.get_id();
			
			Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
			Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
			if(quanziNew!=null){
				Logger.LOG(TAG, ">>>>>>++++++quanziNew !=null>>>>>>");
				quanziNameTextView.setText(quanziNew.getTitle());
			}else{
				Logger.LOG(TAG, ">>>>>>++++++quanziNew !=null>>>>>>");
			}
		
		}else{
			Logger.LOG(TAG, ">>>>>>++++++bundleExtra == null>>>>>>");
		}
		
		// The strip adapter receives publishPhotoItemArrayList, which later updates refill in
		// place.
		mainQuanziHuatiDetailHorizontalListAdapter=new MainQuanziHuatiDetailHorizontalListAdapter(context, publishPhotoItemArrayList);
		horizontalListView.setAdapter(mainQuanziHuatiDetailHorizontalListAdapter);
		// The spinner runs and the list stays hidden until a load outcome reaches the handler, or
		// until the immediate display further down takes over.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator linearInterpolator = new LinearInterpolator(); 
		anim.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(anim);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);	
		
		//错误界面
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout=(LinearLayout) emptyView.findViewById(R.id.ll_error);
		

		
		// FROM_QUANZI_MAIN and unrecognised values show the name bar and its top line. The guide
		// and not-from-main entries hide both.
		if(from==FROM_QUANZI_MAIN){
			Logger.LOG(TAG, ">>>>>>++++++from_quanzi_main>>>>>>");
			quanziNameRelativeLayout.setVisibility(View.VISIBLE);
			viewLineTop.setVisibility(View.VISIBLE);
		}else if(from==FROM_QUANZI_GUIDE){
			Logger.LOG(TAG, ">>>>>>++++++from_quanzi_guide>>>>>>");
			quanziNameRelativeLayout.setVisibility(View.GONE);
			viewLineTop.setVisibility(View.GONE);
		}else if(from==NOT_FROM_QUANZI_MAIN){
			Logger.LOG(TAG, ">>>>>>++++++not_from_quanzi_main>>>>>>");
			quanziNameRelativeLayout.setVisibility(View.GONE);
			viewLineTop.setVisibility(View.GONE);
		}else{
			Logger.LOG(TAG, ">>>>>>++++++from error>>>>>>");
			quanziNameRelativeLayout.setVisibility(View.VISIBLE);
			viewLineTop.setVisibility(View.VISIBLE);
		}

		
		
		// The limit is checked against the working list. With 10 photos a toast appears; with 9
		// the picker opens, so this button can bring the count to 10 but not beyond.
		publishPhotoAddLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++publishPhotoAddLinearLayout onClick>>>>>>");
				if (publishPhotoItemArrayListTemp != null
						&& publishPhotoItemArrayListTemp.size() >= 10) {
					Logger.LOG(TAG, ">>>>>>+++++++publishPhotoItemArrayListTemp size>10===>>>>>>");
					UIHelper.ToastMessage(
							context,
							context.getResources()
									.getString(R.string.quanzi_huati_publish_comment_photo_num_max));
				} else {
					Logger.LOG(TAG, ">>>>>>+++++++publishPhotoItemArrayListTemp size<10 ==>>>>>>");
					choosePicture();
				}
			}
		});
		
		// Opens MainQuanziHuati for this quanziNew with FROM_QUANZI_HUATI_DETAIL as "from", and
		// finishes this screen.
		quanziNameRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>+++++++quanziNameRelativeLayout onClick>>>>>>");
				Intent intent=new Intent();
				intent.setClass(context, MainQuanziHuati.class);
				Bundle bundle=new Bundle();
				bundle.putParcelable("quanziNew", quanziNew);
				bundle.putInt("from", MainQuanziHuati.FROM_QUANZI_HUATI_DETAIL);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
				finish();
			}
		});
		
		
		// Toggles the photo panel between VISIBLE and GONE. Any other visibility state matches
		// neither branch.
		addPhotoLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>+++++++addPhotoLinearLayout onClick>>>>>>");
				if(publishPhotoLinearLayout.getVisibility()==View.VISIBLE){
					publishPhotoLinearLayout.setVisibility(View.GONE);
				}else if(publishPhotoLinearLayout.getVisibility()==View.GONE){
					publishPhotoLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		actionbarReturnLinearLayout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarReturnLinearLayout onClick>>>>>>");
				finish();
			}
		});
		
		// Compares the message author's id with the stored user id, ignoring case. The author gets
		// the overflow that holds delete; everyone else gets the report-only one. Each tap flips
		// the chosen menu and the overlay together between VISIBLE and INVISIBLE.
		moreLinearLayout.setOnClickListener(new OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>>>++++++moreLinearLayout onClick>>>>>>");
					if(quanziHuatiMessage!=null&&quanziHuatiMessage.getUserinfo()!=null&&quanziHuatiMessage.getUserinfo().get_id()!=null&&quanziHuatiMessage.getUserinfo().get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))){
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage !=null>>>>>>");
						if(actionbarOverflowLinearLayout.getVisibility()==View.VISIBLE){
							actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
							transparentLinearLayout.setVisibility(View.INVISIBLE);
						}
						else if(actionbarOverflowLinearLayout.getVisibility()==View.INVISIBLE){
							actionbarOverflowLinearLayout.setVisibility(View.VISIBLE);
							transparentLinearLayout.setVisibility(View.VISIBLE);
						}
					}else{
						Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessage ==null>>>>>>");
						if(actionbarchargeOverflowLinearLayout.getVisibility()==View.VISIBLE){
							actionbarchargeOverflowLinearLayout.setVisibility(View.INVISIBLE);
							transparentLinearLayout.setVisibility(View.INVISIBLE);
						}
						else if(actionbarchargeOverflowLinearLayout.getVisibility()==View.INVISIBLE){
							actionbarchargeOverflowLinearLayout.setVisibility(View.VISIBLE);
							transparentLinearLayout.setVisibility(View.VISIBLE);
						}
					}
				}
		});
		
		// Closes whichever overflow menu is visible, along with the overlay.
		transparentLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++transparentLinearLayout onClick>>>>>>");
				if(actionbarOverflowLinearLayout.getVisibility()==View.VISIBLE){
					actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);
				}
				
				if(actionbarchargeOverflowLinearLayout.getVisibility()==View.VISIBLE){
					actionbarchargeOverflowLinearLayout.setVisibility(View.INVISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// Opens MainFoundReport with qzid as "quanzi_id", messageid as "quanzi_contentid", and
		// fixed "type" and "quanzi_reporttype" strings, then hides the menu and the overlay.
		actionbarChargeLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Logger.LOG(TAG, ">>>>>>++++++actionbarChargeLinearLayout onClick>>>>>>");
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				bundle.putString("type", "10");
				bundle.putString("quanzi_id", qzid);
				bundle.putString("quanzi_reporttype", "1");
				bundle.putString("quanzi_contentid", messageid);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
				actionbarOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);
				
			}
		});

		// Checks connectivity first. With a network it shows the overlay and progress dialog and
		// starts QuanziHuatiDataDeleteTask, whose result returns as
		// DELETE_QUANZI_HUATI_DETAIL_DONE or DELETE_QUANZI_HUATI_DETAIL_FAIL.
		actionbarDeleteLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++actionbarDeleteLinearLayout onClick>>>>>>");
				if(IdolUtil.checkNet(context)){
					setTransparentBgVisibility(View.VISIBLE);
					mainQuanziHuatiDetailDeleteDialog.show();
					mainQuanziHuatiDetailDeleteDoneDialog.dismiss();
					startQuanziHuatiDataDeleteTask(qzid, messageid);
				}else{
					//网络无法连接
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});
		
		// Same report launch as the author's menu, but it closes the non-author overflow.
		actionbarchargeBelowLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Logger.LOG(TAG, ">>>>>>++++++actionbarchargeBelowLinearLayout onClick>>>>>>");
				actionbarchargeOverflowLinearLayout.setVisibility(View.INVISIBLE);
				
				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				bundle.putString("type", "10");
				bundle.putString("quanzi_id", qzid);
				bundle.putString("quanzi_reporttype", "1");
				bundle.putString("quanzi_contentid", messageid);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
				actionbarchargeOverflowLinearLayout.setVisibility(View.INVISIBLE);
				transparentLinearLayout.setVisibility(View.INVISIBLE);
				
			}
		});
		
		// Retry resets paging to page 1, loadFinish to false, offset to null and floors to 0. It
		// then re-seeds the working list with a type-0 and a type-2 row and starts a fresh init
		// task. Without a network it posts INIT_NETWORK_ERROR, which stops the spinner it just
		// started.
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>++++++errorLinearLayout onClick>>>>>>");
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator = new LinearInterpolator(); 
				anim.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(anim);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				if (IdolUtil.checkNet(context)) {
					if(quanziHuaticommentMessageTempArrayList!=null&&quanziHuaticommentMessageTempArrayList.size()>0){
						quanziHuaticommentMessageTempArrayList.clear();
					}
					QuanziHuatiMessagecomment itemNum = new QuanziHuatiMessagecomment();
					itemNum.setItemType(2);
					quanziHuaticommentMessageTempArrayList.add(0, itemNum);
					
					QuanziHuatiMessagecomment itemMessage = new QuanziHuatiMessagecomment();
					itemMessage.setItemType(0);
					quanziHuaticommentMessageTempArrayList.add(0, itemMessage);
					page=1;
					loadFinish=false;
					offset=null;
					maxUserFloor=0;
					
					currentMode = MODE_INIT_REFRESH;
					startInitQuanziHuaticommentDataListTask(MODE_INIT_REFRESH, qzid, messageid, order);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
		
		// Opens the keyboard on focus only when it is hidden, because openInputMethod toggles its
		// state.
		commentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.LOG(TAG, ">>>>>>>>====commentEditText 获得焦点>>>>>>>");
					if(keyboardHide){
						openInputMethod();
					}
				} else {
					Logger.LOG(TAG, ">>>>>>>>====commentEditText 失去焦点>>>>>>>");
				}
			}
		});
		
		commentEditText.addTextChangedListener(contentTextChangedListener);
		
		// How a tap is routed. With no network it shows a toast. With text over the length limit
		// it shows a toast. With text or photos on a non-guide entry it publishes. On a
		// FROM_QUANZI_GUIDE entry it only shows the done toast and clears the composer. With empty
		// text and no photos it shows the empty-comment toast.
		sendcommentLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IdolUtil.checkNet(context)) {
				if(commentEditText.getText().toString()!=null&&!commentEditText.getText().toString().equalsIgnoreCase("")){
					if(contentLenExceed){
						Logger.LOG(TAG, ">>>>>>+++++内容长度已超过限制字数>>>>>>");
						//最新评论内容超过限制字数
						UIHelper.ToastMessage(
								context,
								context.getResources().getString(
										R.string.interactive_comment_text_limit_error));
						
					}
					else{
						Logger.LOG(TAG, ">>>>>>+++++内容长度未超过限制字数>>>>>>");
						
						if(from!=FROM_QUANZI_GUIDE){
							Logger.LOG(TAG, ">>>>>>+++++非from_quanzi_guide跳转>>>>>>");
						
						// Both branches publish the same way. Without photos, compressBitmap
						// receives an empty list; its thread skips the loop and posts
						// COMPRESS_PHOTO_FINISH and PUBLISH_COMMENT_DONE at once, so a text-only
						// comment still gets its local row.
						if (publishPhotoItemArrayList != null
								&& publishPhotoItemArrayList.size() > 0) {
							Logger.LOG(TAG, ">>>>>>+++++publishPhotoItemArrayList != null>>>>>>");
							setTransparentBgVisibility(View.VISIBLE);
							mainQuanziHuatiDetailPublishIngDialog.show();
							
							// A "fake_" prefix plus a value from RandomNumUtil identifies the
							// local row. The same id goes into the service bundle so upload
							// broadcasts can be matched back to the row.
							String commentid="fake_"+RandomNumUtil.random7();
							compressBitmap(publishPhotoItemArrayList, commentid);
							
							Bundle bundleProblemTopicPhoto = new Bundle();
							bundleProblemTopicPhoto.putString("qzid", qzid);
							bundleProblemTopicPhoto.putString("messageid", messageid);
							
							bundleProblemTopicPhoto
									.putString("commentid", commentid);
							
							bundleProblemTopicPhoto
									.putString(
											"text",
													commentEditText.getText().toString());
							
							// Only the image paths go to the service, as a string list. This local
							// list shadows the field with the same name.
							ArrayList<String> publishPhotoItemArrayListTemp=new ArrayList<String>();
							
							for (int i = 0; i < publishPhotoItemArrayList
									.size(); i++) {

								HorizontalPhoto horizontalPhoto = publishPhotoItemArrayList.get(i);
								publishPhotoItemArrayListTemp.add(horizontalPhoto.getImage_url());

							}

							bundleProblemTopicPhoto.putStringArrayList(
									"publishPhotoItemArrayList", publishPhotoItemArrayListTemp);

							Intent intentservice = new Intent();
							intentservice
									.setClass(
											context,
											PublishHuatiDetailPhotoService.class);
							intentservice
									.putExtras(bundleProblemTopicPhoto);
							// The service receives qzid, messageid, commentid, text and the path
							// list. The receiver below matches upload finish and fail broadcasts
							// to the local row by that commentid.
							context.startService(intentservice);
						

						}else{
							Logger.LOG(TAG, ">>>>>>+++++publishPhotoItemArrayList == null>>>>>>");
							setTransparentBgVisibility(View.VISIBLE);
							mainQuanziHuatiDetailPublishIngDialog.show();
							
							String commentid="fake_"+RandomNumUtil.random7();
							compressBitmap(publishPhotoItemArrayList, commentid);
							
							Bundle bundleProblemTopicPhoto = new Bundle();
							bundleProblemTopicPhoto.putString("qzid", qzid);
							bundleProblemTopicPhoto.putString("messageid", messageid);
							
							bundleProblemTopicPhoto
									.putString("commentid", commentid);
							
							bundleProblemTopicPhoto
									.putString(
											"text",
													commentEditText.getText().toString());
							
							ArrayList<String> publishPhotoItemArrayListTemp=new ArrayList<String>();
							
							for (int i = 0; i < publishPhotoItemArrayList
									.size(); i++) {

								HorizontalPhoto horizontalPhoto = publishPhotoItemArrayList.get(i);
								publishPhotoItemArrayListTemp.add(horizontalPhoto.getImage_url());

							}

							bundleProblemTopicPhoto.putStringArrayList(
									"publishPhotoItemArrayList", publishPhotoItemArrayListTemp);

							Intent intentservice = new Intent();
							intentservice
									.setClass(
											context,
											PublishHuatiDetailPhotoService.class);
							intentservice
									.putExtras(bundleProblemTopicPhoto);
							context.startService(intentservice);
						}
										
						}else{
							// A guide entry sends nothing: it shows the done toast and clears the
							// text, panel and both photo lists.
							Logger.LOG(TAG, ">>>>>>+++++from_quanzi_guide跳转>>>>>>");
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_comment_done));
							
							
							if(!keyboardHide){
								closeInputMethod(commentEditText);
							}
							commentEditText.setText("");
							publishPhotoLinearLayout.setVisibility(View.GONE);
							
							if (publishPhotoItemArrayListTemp != null&&publishPhotoItemArrayListTemp.size()>0) {
								publishPhotoItemArrayListTemp.clear();
								
							}
							
							if (publishPhotoItemArrayList != null&&publishPhotoItemArrayList.size()>0) {
								publishPhotoItemArrayList.clear();
								
							}
							
							mainQuanziHuatiDetailHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
							mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
						}
					}
				}else{
				
					if(from==FROM_QUANZI_GUIDE){
						Logger.LOG(TAG, ">>>>>>+++++from_quanzi_guide跳转>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_comment_done));
						
							
						if(!keyboardHide){
							closeInputMethod(commentEditText);
						}
						commentEditText.setText("");
						publishPhotoLinearLayout.setVisibility(View.GONE);
						
						if (publishPhotoItemArrayListTemp != null&&publishPhotoItemArrayListTemp.size()>0) {
							publishPhotoItemArrayListTemp.clear();
							
						}
						
						if (publishPhotoItemArrayList != null&&publishPhotoItemArrayList.size()>0) {
							publishPhotoItemArrayList.clear();
							
						}
						
						mainQuanziHuatiDetailHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
						mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
						
					}else{
						Logger.LOG(TAG, ">>>>>>+++++非from_quanzi_guide跳转>>>>>>");
					
					// With empty text, a non-guide entry still publishes when photos are attached,
					// so a photo-only comment goes through the same path.
					if (publishPhotoItemArrayList != null
							&& publishPhotoItemArrayList.size() > 0) {
						Logger.LOG(TAG, ">>>>>>+++++publishPhotoItemArrayList != null>>>>>>");
						setTransparentBgVisibility(View.VISIBLE);
						mainQuanziHuatiDetailPublishIngDialog.show();
						
						String commentid="fake_"+RandomNumUtil.random7();
						compressBitmap(publishPhotoItemArrayList, commentid);
						
						Bundle bundleProblemTopicPhoto = new Bundle();
						bundleProblemTopicPhoto.putString("qzid", qzid);
						bundleProblemTopicPhoto.putString("messageid", messageid);
						
						bundleProblemTopicPhoto
								.putString("commentid",commentid);
						
						bundleProblemTopicPhoto
								.putString(
										"text",
												commentEditText.getText().toString());
						
						ArrayList<String> publishPhotoItemArrayListTemp=new ArrayList<String>();
						
						for (int i = 0; i < publishPhotoItemArrayList
								.size(); i++) {

							HorizontalPhoto horizontalPhoto = publishPhotoItemArrayList.get(i);
							publishPhotoItemArrayListTemp.add(horizontalPhoto.getImage_url());

						}

						bundleProblemTopicPhoto.putStringArrayList(
								"publishPhotoItemArrayList", publishPhotoItemArrayListTemp);

						Intent intentservice = new Intent();
						intentservice
								.setClass(
										context,
										PublishHuatiDetailPhotoService.class);
						intentservice
								.putExtras(bundleProblemTopicPhoto);
						context.startService(intentservice);
					

					}else{
						Logger.LOG(TAG, ">>>>>>+++++publishPhotoItemArrayList == null>>>>>>");
						UIHelper.ToastMessage(
								context,
								context.getResources().getString(
										R.string.interactive_comment_empty));
					}
					}
				}
				
				} else {
					// 网络无法连接
					UIHelper.ToastMessage(
							context,
							context.getResources().getString(
									R.string.idol_init_network_error_msg));
				}
			}
		});
		
		//键盘键出和收起监听
		view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		
		// The inner ListView gets no divider, a transparent cache colour hint and a transparent
		// selector.
		listView=pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		
		// The adapter is created while allcount is still 0 and sysTime still null. Later branches
		// push fresh values through the setters before each notifyDataSetChanged.
		mainQuanziHuatiDetailAdapter=new MainQuanziHuatiDetailAdapter(context, quanziHuatiMessage, quanziHuaticommentMessageArrayList, allcount, sysTime, density, deviceWidth, deviceHeight);
		listView.setAdapter(mainQuanziHuatiDetailAdapter);
		
		// Marks the adapter busy while the list is touched or flung. When scrolling stops it
		// clears the flag and redraws, so rows drawn during the scroll are drawn again with the
		// flag off.
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainQuanziHuatiDetailAdapter.setBusy(false);
					mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainQuanziHuatiDetailAdapter.setBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					mainQuanziHuatiDetailAdapter.setBusy(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Starts with pull-down only. INIT_QUANZI_HUATI_COMMENT_DATA_DONE switches to BOTH while
		// more pages remain.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {

						Logger.LOG(TAG,
								">>>>++++++onPullDownToRefresh>>>>");
						// currentMode must be set before the task starts, because the task's
						// success path reads it to carry pending local comments across the
						// refresh.
						if (IdolUtil.checkNet(context)) {
							currentMode = MODE_PULL_DOWN_REFRESH;
							startInitQuanziHuaticommentDataListTask(MODE_PULL_DOWN_REFRESH, qzid, messageid, order);
						} else {
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG,
								">>>>++++++onPullUpToRefresh>>>>");
						if (IdolUtil.checkNet(context)) {
							// Load-more outcomes come back as LOAD_MORE_ codes, and the task
							// requests the page after page.
							startLoadMoreQuanziHuaticommentDataListTask(MODE_PULL_DOWN_REFRESH, qzid, messageid, order);
						} else {
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
						}
					}
				});

		pullToRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Logger.LOG(TAG,
								">>>>++++++onLastItemVisible>>>>");
					}
				});

		pullToRefreshListView
				.setOnPullEventListener(new OnPullEventListener<ListView>() {

					@Override
					public void onPullEvent(
							PullToRefreshBase<ListView> refreshView,
							com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
							Mode direction) {
						Logger.LOG(TAG,
								">>>>++++++onPullEvent>>>>");
					}

				});
		
		
		// Report dialog shown by the comment-report broadcast; the receiver fills in qzid, type
		// and content id before each show.
		mainQuanziHuatiDetailReportDialog=new MainQuanziHuatiDetailReportDialog.Builder(this, this).create();
		

		// The receiver listens for six actions: comment report requests, replacement of the whole
		// photo list, removal of one photo, a request to open the gallery, and the upload finish
		// and fail results.
		IntentFilter mainQuanziHuatiIntentFilter = new IntentFilter();
		mainQuanziHuatiIntentFilter.addAction("user_quanzi_huati_detail_comment_report");
		mainQuanziHuatiIntentFilter.addAction("main_plan_star_edit_news_publish_photo_change");
		mainQuanziHuatiIntentFilter.addAction("user_quanzi_huati_detail_comment_update_photo");
		mainQuanziHuatiIntentFilter.addAction("user_quanzi_huati_to_image_gallery");
		mainQuanziHuatiIntentFilter.addAction("upload_quanzi_huati_detail_comment_finish");
		mainQuanziHuatiIntentFilter.addAction("upload_quanzi_huati_detail_comment_fail");
		
		mainQuanziHuatiReceiver = new MainQuanziHuatiReceiver();
		context.registerReceiver(mainQuanziHuatiReceiver, mainQuanziHuatiIntentFilter);
		
		//数据初始化
		if (IdolUtil.checkNet(context)) {
			// The message is shown at once from a seed of a type-0 row and a type-2 row, the
			// comment bar is revealed, and only then is the first page requested. Without a
			// message id nothing is fetched and the spinner keeps running.
			if (quanziHuatiMessage != null&&quanziHuatiMessage.get_id()!=null) {
				Logger.LOG(TAG, ">>>>>>>>+++++++++quanziHuatiMessage != null>>>>>>");

				QuanziHuatiMessagecomment itemNum = new QuanziHuatiMessagecomment();
				itemNum.setItemType(2);
				quanziHuaticommentMessageTempArrayList.add(0, itemNum);
				
				QuanziHuatiMessagecomment itemMessage = new QuanziHuatiMessagecomment();
				itemMessage.setItemType(0);
				quanziHuaticommentMessageTempArrayList.add(0, itemMessage);

				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				
				if(quanziHuaticommentMessageArrayList!=null&&quanziHuaticommentMessageArrayList.size()!=0){
					quanziHuaticommentMessageArrayList.clear();
				}

				for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
					quanziHuaticommentMessageArrayList.add(quanziHuaticommentMessageTempArrayList.get(i));
				}

				mainQuanziHuatiDetailAdapter.setSysTime(sysTime);
				mainQuanziHuatiDetailAdapter.setQuanziHuatiMessage(quanziHuatiMessage);
				mainQuanziHuatiDetailAdapter.setQuanziHuatiMessagecommentArrayList(quanziHuaticommentMessageArrayList);
				mainQuanziHuatiDetailAdapter.notifyDataSetChanged();
				
				// Exceptions from these view updates are printed and ignored, so the fetch below
				// still starts.
				try{
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					
					//评论编辑栏
					publishcommentLinearLayout.setVisibility(View.VISIBLE);
					transparentLinearLayout.setVisibility(View.INVISIBLE);
				}catch(Exception e){
					e.printStackTrace();
				}
				pullToRefreshListView.onRefreshComplete();
				startInitQuanziHuaticommentDataListTask(MODE_INIT_REFRESH, qzid, messageid, order);
			} else {
				Logger.LOG(TAG, ">>>>>>>>+++++++++quanziHuatiMessage == null>>>>>>");

			}
		} else {//网络状况不佳
			// Offline at start: INIT_NETWORK_ERROR shows the error view, and tapping it retries.
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>++++++onPause>>>>");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>++++++onResume>>>>");
	}

	@Override
	protected void onDestroy() {
		// Removes the layout listener and unregisters the receiver. Any exception from
		// unregistering is printed and swallowed.
		super.onDestroy();
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
		//键盘键出和收起监听
		view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		
		try{
			if(mainQuanziHuatiReceiver!=null){
				context.unregisterReceiver(mainQuanziHuatiReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 压缩图片
	 */
	private void compressBitmap(final ArrayList<HorizontalPhoto> publishPhotocompressedArrayList,final String commentid) {

		// Runs on a new thread. For each photo it loads a bitmap through ThumbnailUtil with the
		// arguments -1, 720 and 1280, rotates it by the photo's EXIF orientation, saves it as a
		// new randomly named file and points the photo's image_url at that file. The
		// HorizontalPhoto objects are changed in place, so the caller's list sees the new paths.
		new Thread() {
			@Override
			public void run() {
				super.run();

				for (int i = 0; i < publishPhotocompressedArrayList.size(); i++) {
					HorizontalPhoto horizontalPhoto = publishPhotocompressedArrayList
							.get(i);
					String photoPath = horizontalPhoto.getImage_url();
					
					Bitmap photoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1,720,1280);
					
					int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
					Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>"
							+ exifRotateDegree);
					Matrix matrix = new Matrix();
					// With a rotation of 0 the matrix is the identity and createBitmap copies the
					// image unrotated. The true flag requests filtering when it does rotate.
					matrix.setRotate(exifRotateDegree);
					
					photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
							photoBitmap.getWidth(), photoBitmap
									.getHeight(), matrix, true);
					
					// Every compressed photo goes into the image cache under the same key.
					imageManager.put("lightwall_photo_", photoBitmap);
					
					String filePath = IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH;
					String fileName = RandomNumUtil.random7();
					
					String path = BitmapUtil.getInstance(context).saveBitmap(fileName,
							filePath, photoBitmap, 85);
					
					Logger.LOG(TAG, ">>>>>>++++++新图片的路径==" + path);
					horizontalPhoto.setImage_url(path);
				}

				// The finish code is posted first so the progress dialog closes before the local
				// row is added. The comment text is read from the input here, after compression,
				// not at the moment send was tapped.
				handler.sendEmptyMessage(COMPRESS_PHOTO_FINISH);
				
				Message message = Message.obtain();
				message.what = PUBLISH_COMMENT_DONE;
				Bundle bundleMsg = new Bundle();
				bundleMsg.putString("qzid", qzid);
				bundleMsg.putString("messageid", messageid);
				bundleMsg.putString("text", commentEditText.getText().toString());
				bundleMsg.putString("commentid", commentid);
				bundleMsg.putParcelableArrayList("publishPhotoItemArrayList", publishPhotocompressedArrayList);
				message.setData(bundleMsg);
				handler.sendMessage(message);

			};
		}.start();
	}
	
	/**
     * 从图库选取图片
     */
    public void choosePicture(){
    	// Starts any app that returns an image through ACTION_GET_CONTENT. If the start fails, the
    	// exception is printed and ignored. The result arrives in onActivityResult under
    	// REQUEST_CHOOSE.
    	try {
    		Intent picointent = new Intent();
    		picointent.setType("image/*");
    		picointent.setAction(Intent.ACTION_GET_CONTENT);
    		startActivityForResult(picointent, REQUEST_CHOOSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Adds the picked image to the working photo list, updates the send icon and posts
	 * UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO to refresh the strip. A result other than RESULT_OK
	 * adds nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUEST_CAPTURE_IMAGE:
			// 拍照成功
			if (resultCode == RESULT_OK && cameraFilePath != null) {
				photoPath = cameraFilePath;
				Logger.LOG(TAG, ">>>>++++++photoPath ==" + photoPath);

				// An empty path and the literal string "null" are both rejected, so only a real
				// path is added.
				if (photoPath != null && !photoPath.equalsIgnoreCase("")
						&& !photoPath.equalsIgnoreCase("null")) {
					Logger.LOG(TAG, ">>>>>>>>++++++++++++++photoPath != null>>>>>>");
					HorizontalPhoto horizontalPhoto = new HorizontalPhoto();
					horizontalPhoto.setItemType(1);
					horizontalPhoto.setImage_url(photoPath);
					publishPhotoItemArrayListTemp.add(horizontalPhoto);
				} else {
					Logger.LOG(TAG, ">>>>>>>>++++++++++++++photoPath == null>>>>>>");
				}
				
				
				// The send icon turns red when there is text or at least one photo in the working
				// list, and shows the disabled drawable otherwise.
				String temp=commentEditText.getText().toString();
				if(temp!=null&&!temp.equalsIgnoreCase("")){
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
				}else if(publishPhotoItemArrayListTemp!=null&&publishPhotoItemArrayListTemp.size()>0){
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_disabled);
				}
				
				handler.sendEmptyMessage(UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO);

			}
			break;

		case REQUEST_CHOOSE:
			if (resultCode == RESULT_OK){
				if (data != null) {
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {
						
						// Converts the content Uri to a file path. If that yields nothing, the
						// path check skips adding a photo, but the icon and the strip are still
						// refreshed.
						String filePath=UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);

						photoPath = filePath;
						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);

						if (photoPath != null && !photoPath.equalsIgnoreCase("")
								&& !photoPath.equalsIgnoreCase("null")) {
							Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath != null>>>>>>");
							HorizontalPhoto horizontalPhoto = new HorizontalPhoto();
							horizontalPhoto.setItemType(1);
							horizontalPhoto.setImage_url(photoPath);
							publishPhotoItemArrayListTemp
									.add(horizontalPhoto);
						} else {
							Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath == null>>>>>>");
						}
					
						String temp=commentEditText.getText().toString();
						if(temp!=null&&!temp.equalsIgnoreCase("")){
							imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
						}else if(publishPhotoItemArrayListTemp!=null&&publishPhotoItemArrayListTemp.size()>0){
							imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
						}else{
							imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_disabled);
						}
						
						handler.sendEmptyMessage(UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO);

						
						
					} else {
						// With no Uri, it falls back to a bitmap in the "data" extra, saves it
						// under USER_EDIT_FILE_PATH with an "edit_photo_" name and treats that
						// file like a picked one.
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photoBitmap = extras.getParcelable("data");
							if (photoBitmap != null) {
								
								String filePath =BitmapUtil.getInstance(context).saveBitmap("edit_photo_"+RandomNumUtil.random7(),IdolGlobalConfig.USER_EDIT_FILE_PATH, photoBitmap);

								
								photoPath = filePath;
								Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);

								if (photoPath != null
										&& !photoPath.equalsIgnoreCase("")
										&& !photoPath.equalsIgnoreCase("null")) {
									Logger.LOG(TAG, ">>>>>>>>++++++photoPath != null>>>>>>");
									HorizontalPhoto horizontalPhoto = new HorizontalPhoto();
									horizontalPhoto
											.setItemType(1);
									horizontalPhoto.setImage_url(photoPath);
									publishPhotoItemArrayListTemp
											.add(horizontalPhoto);
								} else {
									Logger.LOG(TAG, ">>>>>>>>++++++photoPath == null>>>>>>");
								}
							
								String temp=commentEditText.getText().toString();
								if(temp!=null&&!temp.equalsIgnoreCase("")){
									imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
								}else if(publishPhotoItemArrayListTemp!=null&&publishPhotoItemArrayListTemp.size()>0){
									imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
								}else{
									imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_disabled);
								}
								
								handler.sendEmptyMessage(UPDATE_QUANZI_HUATI_DETAIL_COMMENT_PHOTO);

							}
						}
					}
				} else {
					Logger.LOG(TAG, ">>>>++++++图库 data == null>>>>");
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}
	
	
	
	/**
	 * Wraps the request in a new InitQuanziHuaticommentDataListTask thread and starts it. Results
	 * come back only through handler codes.
	 */
	public void startInitQuanziHuaticommentDataListTask(int mode,String qzid,String messageid,String order) {
		Logger.LOG(TAG, ">>>>++++++startInitQuanziHuaticommentDataListTask>>>>>>>>>>>>>");
		InitQuanziHuaticommentDataListTask initQuanziHuaticommentDataListTask = new InitQuanziHuaticommentDataListTask(
				mode,qzid,messageid,order);
		initQuanziHuaticommentDataListTask.start();
	}
	
	public void startLoadMoreQuanziHuaticommentDataListTask(int mode,String qzid,String messageid,String order) {
		Logger.LOG(TAG, ">>>>++++++startLoadMoreQuanziHuaticommentDataListTask>>>>>>>>>>>>>");
		LoadMoreQuanziHuaticommentDataListTask loadMoreQuanziHuaticommentDataListTask = new LoadMoreQuanziHuaticommentDataListTask(
				mode,qzid,messageid,order);
		loadMoreQuanziHuaticommentDataListTask.start();
	}
	
	
	public void startQuanziHuatiDataDeleteTask(String qzid,String messageid) {
		Logger.LOG(TAG, ">>>>++++++startQuanziHuatiDataDeleteTask>>>>>>>>>>>>>");
		QuanziHuatiDataDeleteTask quanziHuatiDataDeleteTask = new QuanziHuatiDataDeleteTask(qzid,messageid);
		quanziHuatiDataDeleteTask.start();
	}

	
	/***
	 * 初始化
	 */
	class InitQuanziHuaticommentDataListTask extends Thread{
		/**
		 * The task keeps its own mode, ids and order. Page, offset, the lists and the counters are
		 * read and written on the activity.
		 */
		private int mode;
		private String qzid;
		private String messageid;
		private String order;
		
		
		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public String getQzid() {
			return qzid;
		}

		public void setQzid(String qzid) {
			this.qzid = qzid;
		}

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		
		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public InitQuanziHuaticommentDataListTask(int mode,String qzid,String messageid,String order) {
			super();
			this.mode = mode;
			this.qzid = qzid;
			this.messageid = messageid;
			this.order=order;
		}

		@Override
		public void run() {
			// Reads device identifiers, builds a request for page 1 with the current offset and
			// the given order, and hands it to restHttpUtil. Its listener fills the working list
			// and posts the outcome code.
			super.run();
			
			
			String channelId = IdolUtil
					.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);

			
			Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
			Logger.LOG(TAG, ">>>>>>++++++page ==" + page);
			Logger.LOG(TAG, ">>>>>>++++++offset ==" + offset);
			Logger.LOG(TAG, ">>>>>>++++++order ==" + order);
			
			// The page argument is fixed at 1 here, whatever page currently holds.
			QuanziGetNewQuanziHuaticommentListRequest quanziGetNewQuanziHuaticommentListRequest=new QuanziGetNewQuanziHuaticommentListRequest
					.Builder(channelId, imei, mac, qzid, messageid, 1, offset, order).create();
			
			restHttpUtil.request(quanziGetNewQuanziHuaticommentListRequest,
					new ResponseListener<QuanziGetNewQuanziHuaticommentListResponse>() {

						@Override
						public void onComplete(
								QuanziGetNewQuanziHuaticommentListResponse response) {

							if (response != null) {
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetNewQuanziHuaticommentListResponse != null");
								QuanziHuatiMessagecomment quanziHuatiMessagecomments[] = response.list;
								// sysTime and allcount are stored before any code is posted, so
								// the handler sees the new values.
								sysTime=response.sys_time;
								allcount=response.allcount;
								if (quanziHuatiMessagecomments != null&&quanziHuatiMessagecomments.length>0) {
									// A non-empty page resets paging and floor numbering and
									// empties the pending list. The pending list is rebuilt below
									// only on pull-down.
									page=1;
									loadFinish=false;
									offset=null;
									maxUserFloor=0;
									if(quanziHuatiMessagecommentFakeArrayList!=null&&quanziHuatiMessagecommentFakeArrayList.size()>0){
										quanziHuatiMessagecommentFakeArrayList.clear();
									}

									// On pull-down, local rows whose id starts with "fake_" and
									// whose status is 10071 are set aside, and rows marked 10074
									// or 10078 are dropped. The whole working list, header rows
									// included, is then cleared before the new page goes in.
									if (currentMode == MODE_PULL_DOWN_REFRESH) {
										Logger.LOG(TAG, ">>>>>>+++++加载数据模式为下拉刷新>>>>>>");
										
										if (quanziHuaticommentMessageTempArrayList != null&&quanziHuaticommentMessageTempArrayList.size()>0) {
											for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
												QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuaticommentMessageTempArrayList.get(i);
												String _id=quanziHuatiMessagecomment.get_id();
												if(_id!=null&&_id.startsWith("fake_")){
													Logger.LOG(TAG, ">>>>>>+++++假数据_id ==" + _id);
													if(quanziHuatiMessagecomment.getStatus()==10071){
														Logger.LOG(TAG, ">>>>>>+++++status_on_publush>>>>>>");
														quanziHuatiMessagecommentFakeArrayList.add(quanziHuatiMessagecomment);
													}else if(quanziHuatiMessagecomment.getStatus()==10074){
														Logger.LOG(TAG, ">>>>>>+++++status_publish_done>>>>>>");
													}else if(quanziHuatiMessagecomment.getStatus()==10078){
														Logger.LOG(TAG, ">>>>>>+++++status_publish_fail>>>>>>");

													}
												}
											}
										}
										
										for (int i = 0; i < quanziHuatiMessagecommentFakeArrayList.size(); i++) {
											QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecommentFakeArrayList.get(i);
											Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessagecommentFakeArrayList quanziHuatiMessagecomment ==" + quanziHuatiMessagecomment);

										}
										
										if (quanziHuaticommentMessageTempArrayList != null&&quanziHuaticommentMessageTempArrayList.size()>0) {
											quanziHuaticommentMessageTempArrayList.clear();
										}
									}else{
										Logger.LOG(TAG, ">>>>>>+++++加载数据模式为初始化操作>>>>>>");
									}
									
									// If this single page already holds every comment, for example
									// 7 with an allcount of 7, loadFinish is set and pull-up stays
									// off.
									if(quanziHuatiMessagecomments.length==allcount){
										loadFinish=true;
									}

									ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList=new ArrayList<QuanziHuatiMessagecomment>();

									for (int i = 0; i < quanziHuatiMessagecomments.length; i++) {
										quanziHuatiMessagecommentArrayList
												.add(quanziHuatiMessagecomments[i]);
										quanziHuaticommentMessageTempArrayList
												.add(quanziHuatiMessagecomments[i]);
									}
									
									// Each server comment gets item type 3 and the next floor
									// number, in arrival order.
									for (int i = 0; i < quanziHuatiMessagecomments.length; i++) {
										QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecomments[i];
										Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessagecomment ==" + quanziHuatiMessagecomment.toString());
										//设置item类型
										if (i == quanziHuatiMessagecomments.length - 1) {

											quanziHuatiMessagecomment.setItemType(3);

										} else {

											quanziHuatiMessagecomment.setItemType(3);
										}
										
										
										maxUserFloor++;
										quanziHuatiMessagecomment.setUserFloor(maxUserFloor);
									}
									
									
									// Pending local comments go after the fresh page with the
									// following floor numbers, and allcount rises by their number.
									// With 10 server comments and 2 pending ones, the pending rows
									// get floors 11 and 12 and the count gains 2.
									for (int i = 0; i < quanziHuatiMessagecommentFakeArrayList.size(); i++) {
										QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecommentFakeArrayList.get(i);
										maxUserFloor++;
										quanziHuatiMessagecomment.setUserFloor(maxUserFloor);
										quanziHuaticommentMessageTempArrayList
										.add(quanziHuatiMessagecomment);
									}
									
									allcount+=quanziHuatiMessagecommentFakeArrayList.size();

									handler.sendEmptyMessage(INIT_QUANZI_HUATI_COMMENT_DATA_DONE);
								} else {
									// A missing or empty list posts the no-result code for this
									// task's mode.
									switch (mode) {
									case MODE_INIT_REFRESH:
										handler.sendEmptyMessage(INIT_NO_RESULT);
										break;
									case MODE_PULL_DOWN_REFRESH:
										handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
										break;
									default:
										break;
									}
								}
							}else{
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetNewQuanziHuaticommentListResponse == null");
								switch (mode) {
								 case MODE_INIT_REFRESH:
								 handler.sendEmptyMessage(INIT_NO_RESULT);
								 break;
								 case MODE_PULL_DOWN_REFRESH:
								 handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								 break;
								 default:
								 break;
								 }
							}
						}

						@Override
						public void onRestException(RestException e) {
							int errorcode = e.getCode();
							switch (errorcode) {
							case 10094:
								Logger.LOG(TAG,
										">>>>++++++onRestException 网络不可用>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10096:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								default:
									break;
								}
								break;
							case 10097:
								Logger.LOG(TAG,
										">>>>++++++onRestException 网络错误>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10098:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器响应超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10099:
								Logger.LOG(TAG,
										">>>>++++++onRestException 服务器请求超时>>>>");
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								default:
									break;
								}
								break;
							case 10115:
								Logger.LOG(TAG, ">>>>++++++onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:
								switch (mode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;
								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								default:
									break;
								}
								break;
							}
						}
					});
			
			
			
		}
		
	}
	
	/**
	 * 加载更多
	 */
	class LoadMoreQuanziHuaticommentDataListTask extends Thread{
		private int mode;
		private String qzid;
		private String messageid;
		private String order;
		
		public int getMode() {
			return mode;
		}


		public void setMode(int mode) {
			this.mode = mode;
		}


		public String getQzid() {
			return qzid;
		}


		public void setQzid(String qzid) {
			this.qzid = qzid;
		}


		public String getMessageid() {
			return messageid;
		}


		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}


		
		public String getOrder() {
			return order;
		}


		public void setOrder(String order) {
			this.order = order;
		}


		public LoadMoreQuanziHuaticommentDataListTask(int mode,String qzid,String messageid,String order) {
			super();
			this.mode = mode;
			this.qzid = qzid;
			this.messageid = messageid;
			this.order=order;
		}


		@Override
		public void run() {
			// Requests page + 1 and stores it in page only after a non-empty response, so an empty
			// or failed fetch leaves page alone and the same page is requested next time. From
			// page 2 it asks for 3.
			super.run();
			String channelId = IdolUtil
					.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);

			// Final so the listener below can commit exactly the page it requested.
			final int nextPage = page + 1;
			Logger.LOG(TAG, ">>>>>++++++page ==" + nextPage);
			Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
			Logger.LOG(TAG, ">>>>>>++++++page ==" + nextPage);
			Logger.LOG(TAG, ">>>>>>++++++offset ==" + offset);
			Logger.LOG(TAG, ">>>>>>++++++order ==" + order);
			
			QuanziGetNewQuanziHuaticommentListRequest quanziGetNewQuanziHuaticommentListRequest=new QuanziGetNewQuanziHuaticommentListRequest
					.Builder(channelId, imei, mac, qzid, messageid, nextPage, offset, order).create();
			
			restHttpUtil.request(quanziGetNewQuanziHuaticommentListRequest,
					new ResponseListener<QuanziGetNewQuanziHuaticommentListResponse>() {

						@Override
						public void onComplete(
								QuanziGetNewQuanziHuaticommentListResponse response) {

							if (response != null) {
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetNewQuanziHuaticommentListResponse != null");
								QuanziHuatiMessagecomment quanziHuatiMessagecomments[] = response.list;
								sysTime=response.sys_time;
								allcount=response.allcount;
								if (quanziHuatiMessagecomments != null&&quanziHuatiMessagecomments.length>0) {
									page = nextPage;
									
									// Unlike init, load more does not compare with allcount; a
									// page shorter than defaultPagesize is the end signal.
									if(quanziHuatiMessagecomments.length<defaultPagesize){
										loadFinish=true;
									}
									
									ArrayList<QuanziHuatiMessagecomment> quanziHuatiMessagecommentArrayList=new ArrayList<QuanziHuatiMessagecomment>();

									for (int i = 0; i < quanziHuatiMessagecomments.length; i++) {
										quanziHuatiMessagecommentArrayList
												.add(quanziHuatiMessagecomments[i]);
										// New comments go at the end of the working list, after
										// whatever rows it already holds.
										quanziHuaticommentMessageTempArrayList
												.add(quanziHuatiMessagecomments[i]);
									}
									
									
									for (int i = 0; i < quanziHuatiMessagecomments.length; i++) {
										QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecomments[i];
										Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessagecomment ==" + quanziHuatiMessagecomment.toString());
										//设置item类型
										if (i == quanziHuatiMessagecomments.length - 1) {
											quanziHuatiMessagecomment.setItemType(3);
										} else {
											quanziHuatiMessagecomment.setItemType(3);
										}
										// Floor numbers continue from the previous total.
										maxUserFloor++;
										quanziHuatiMessagecomment.setUserFloor(maxUserFloor);
									}
									
									
									
									// allcount is re-read from the server, then raised by the
									// pending list's size, matching the init path's adjustment.
									allcount+=quanziHuatiMessagecommentFakeArrayList.size();
									handler.sendEmptyMessage(LOAD_MORE_QUANZI_HUATI_COMMENT_DATA_DONE);
								} else {
									handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								}
							}else{
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetNewQuanziHuaticommentListResponse == null");
								 handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
							int exceptionCode = e.getCode();
							switch (exceptionCode) {
							case 10094:
								Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							      handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
								break;
							case 10097:
								Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							      handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);  
								break;
							case 10096:
								Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							      handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
								break;
							case 10098:
								Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							      handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
								break;
							case 10099:
								Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							      handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
								break;
							case 10115:
								Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							    	handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:
								handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
								break;
							}
						}
					});
			
		}
		
	}
	
	/***
	 * 删除圈子话题数据
	 */
	class QuanziHuatiDataDeleteTask extends Thread{
		private String qzid;
		private String messageid;
		

		public String getQzid() {
			return qzid;
		}

		public void setQzid(String qzid) {
			this.qzid = qzid;
		}

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public QuanziHuatiDataDeleteTask(String qzid, String messageid) {
			super();
			this.qzid = qzid;
			this.messageid = messageid;
		}

		@Override
		public void run() {
			// Success needs a response whose ok field equals "1", ignoring case. A null response,
			// any other ok value, or a REST exception posts DELETE_QUANZI_HUATI_DETAIL_FAIL.
			super.run();
			String channelId = IdolUtil
					.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);
			
			QuanziGetHuatiMessageDeleteRequest quanziGetHuatiMessageDeleteRequest=new QuanziGetHuatiMessageDeleteRequest
					.Builder(channelId, imei, mac, qzid, messageid).create();
			
			restHttpUtil.request(quanziGetHuatiMessageDeleteRequest,
					new ResponseListener<QuanziGetHuatiMessageDeleteResponse>() {

						@Override
						public void onComplete(
								QuanziGetHuatiMessageDeleteResponse response) {

							if (response != null) {
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageDeleteResponse != null");
								if(response!=null&&response.ok!=null&&response.ok.equalsIgnoreCase("1"))
									{
									Logger.LOG(TAG, ">>>>>>++++++response.ok ==1>>>>>>");
									handler.sendEmptyMessage(DELETE_QUANZI_HUATI_DETAIL_DONE);
									}else{
										Logger.LOG(TAG, ">>>>>>++++++response.ok !=1>>>>>>");
										handler.sendEmptyMessage(DELETE_QUANZI_HUATI_DETAIL_FAIL);
									}
							}else{
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageDeleteResponse == null");
								 handler.sendEmptyMessage(DELETE_QUANZI_HUATI_DETAIL_FAIL);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>++++++onRestException error ==" + e.toString());
							 handler.sendEmptyMessage(DELETE_QUANZI_HUATI_DETAIL_FAIL);
						}
					});
			
		}
		
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. It dispatches on the action string.
	 */
	class MainQuanziHuatiReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the report dialog for the comment named by the "contentid" extra, with type
			// "2" and this screen's qzid. A broadcast without extras is ignored.
			if(intent.getAction().equals("user_quanzi_huati_detail_comment_report")){
				Logger.LOG(TAG,
						">>>>++++++MainQuanziHuatiReceiver  user_quanzi_huati_detail_comment_report>>>>");
				Bundle bundle=intent.getExtras();
				if(bundle!=null){
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra !=null>>>>>>");
					String contentid=bundle.getString("contentid");
					Logger.LOG(TAG, ">>>>>>++++++contentid ==" + contentid);
					
					setTransparentBgVisibility(View.VISIBLE);
					mainQuanziHuatiDetailReportDialog.setQzid(qzid);
					mainQuanziHuatiDetailReportDialog.setType("2");
					mainQuanziHuatiDetailReportDialog.setContentid(contentid);
					mainQuanziHuatiDetailReportDialog.show();
				}else{
					Logger.LOG(TAG, ">>>>>>++++++bundleExtra ==null>>>>>>");
					
				}

			}else if(intent.getAction().equals("main_plan_star_edit_news_publish_photo_change")){
				Logger.LOG(TAG,
						">>>>++++++MainReceiver 编辑-修改已选择的图片>>>>");
				// Replaces the working photo list with the "galleryurlList" paths, then mirrors
				// the result into the strip's list.
				Bundle bundle = intent.getExtras();
				ArrayList<String> galleryurlList = bundle
						.getStringArrayList("galleryurlList");

				if (publishPhotoItemArrayListTemp != null&&publishPhotoItemArrayListTemp.size()>0) {
					publishPhotoItemArrayListTemp.clear();
					
				}
				
				
				for (int i = 0; i < galleryurlList.size(); i++) {
					HorizontalPhoto horizontalPhoto = new HorizontalPhoto();
					horizontalPhoto.setItemType(1);
					horizontalPhoto.setImage_url(galleryurlList.get(i));
					publishPhotoItemArrayListTemp.add(horizontalPhoto);
				}
				
				
				if(publishPhotoItemArrayList!=null&&publishPhotoItemArrayList.size()>0){
					publishPhotoItemArrayList.clear();
				}
				
				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
				}

				mainQuanziHuatiDetailHorizontalListAdapter
						.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
				mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
				
			}else if(intent.getAction().equals("user_quanzi_huati_detail_comment_update_photo")){
				Logger.LOG(TAG,
						">>>>++++++MainReceiver 圈子话题详情页更新选择图片>>>>");
				Bundle bundle=intent.getExtras();
				// Removes the entry whose path equals publishPhotoPath, ignoring case. It then
				// mirrors the result into the strip and works out the send icon again from the
				// text and the remaining photos.
				String publishPhotoPath=bundle.getString("publishPhotoPath");
				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					if(publishPhotoItemArrayListTemp.get(i)!=null&&publishPhotoItemArrayListTemp.get(i).getImage_url()!=null&&publishPhotoItemArrayListTemp.get(i).getImage_url().equalsIgnoreCase(publishPhotoPath)){
						publishPhotoItemArrayListTemp.remove(i);
					}
				}
				
				if(publishPhotoItemArrayList!=null&&publishPhotoItemArrayList.size()>0){
					publishPhotoItemArrayList.clear();
				}
				
				for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
					publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
				}
				
				mainQuanziHuatiDetailHorizontalListAdapter
						.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
				mainQuanziHuatiDetailHorizontalListAdapter.notifyDataSetChanged();
				
				String temp=commentEditText.getText().toString();
				if(temp!=null&&!temp.equalsIgnoreCase("")){
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
				}else if(publishPhotoItemArrayListTemp!=null&&publishPhotoItemArrayListTemp.size()>0){
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
				}else{
					imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_disabled);
				}
				
			}else if(intent.getAction().equals("user_quanzi_huati_to_image_gallery")){
				Logger.LOG(TAG,
						">>>>++++++MainReceiver 圈子话题跳转图库>>>>");
				// Opens the picker directly, without the photo-count check the add button makes.
				choosePicture();
				
			}else if(intent.getAction().equals("upload_quanzi_huati_detail_comment_finish")){
				Logger.LOG(TAG,
						">>>>++++++MainReceiver 提交圈子话题评论数据完成>>>>");
				Bundle bundle=intent.getExtras();
				String qzidTemp=bundle.getString("qzid");
				String messageidTemp=bundle.getString("messageid");
				String commentidTemp=bundle.getString("commentid");
				
				Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzidTemp);
				Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageidTemp);
				Logger.LOG(TAG, ">>>>>>++++++commentid ==" + commentidTemp);
				
				
				// Only results for this qzid and messageid are applied. The matching row is marked
				// 10074, so a later pull-down drops it, and it is taken out of the pending list.
				// No adapter refresh happens here, so the new status shows on the next redraw.
				if(qzidTemp.equalsIgnoreCase(qzid)&&messageidTemp.equalsIgnoreCase(messageid)){
					Logger.LOG(TAG, ">>>>>>++++++当前圈子话题>>>>>>");
					
					for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
						QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuaticommentMessageTempArrayList.get(i);
						if(quanziHuatiMessagecomment!=null&&quanziHuatiMessagecomment.get_id()!=null&&quanziHuatiMessagecomment.get_id().equalsIgnoreCase(commentidTemp)){
							Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessagecomment ==" + quanziHuatiMessagecomment);
							Logger.LOG(TAG, ">>>>>>++++++status_publish_done ==");
							quanziHuatiMessagecomment.setStatus(10074);
						}
					}
					
					for (int i = 0; i < quanziHuatiMessagecommentFakeArrayList.size(); i++) {
						QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecommentFakeArrayList.get(i);
						if(quanziHuatiMessagecomment!=null&&quanziHuatiMessagecomment.get_id()!=null&&quanziHuatiMessagecomment.get_id().equalsIgnoreCase(commentidTemp)){
							quanziHuatiMessagecommentFakeArrayList.remove(i);
						}
					}
					
				}else{
					Logger.LOG(TAG, ">>>>>>++++++非当前圈子话题>>>>>>");

				}
				
				
			}else if(intent.getAction().equals("upload_quanzi_huati_detail_comment_fail")){
				Logger.LOG(TAG,
						">>>>++++++MainReceiver 提交圈子话题评论数据失败>>>>");
				// The failure toast shows for any message. The row update below is limited to this
				// screen's ids and marks the row 10078, which a later pull-down also drops.
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_publish_comment_fail));

				Bundle bundle=intent.getExtras();
				String qzidTemp=bundle.getString("qzid");
				String messageidTemp=bundle.getString("messageid");
				String commentidTemp=bundle.getString("commentid");
				
				Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzidTemp);
				Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageidTemp);
				Logger.LOG(TAG, ">>>>>>++++++commentid ==" + commentidTemp);
				
				if(qzidTemp.equalsIgnoreCase(qzid)&&messageidTemp.equalsIgnoreCase(messageid)){
					Logger.LOG(TAG, ">>>>>>++++++当前圈子话题>>>>>>");
					
					for (int i = 0; i < quanziHuaticommentMessageTempArrayList.size(); i++) {
						QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuaticommentMessageTempArrayList.get(i);
						if(quanziHuatiMessagecomment!=null&&quanziHuatiMessagecomment.get_id()!=null&&quanziHuatiMessagecomment.get_id().equalsIgnoreCase(commentidTemp)){
							Logger.LOG(TAG, ">>>>>>++++++quanziHuatiMessagecomment ==" + quanziHuatiMessagecomment);
							Logger.LOG(TAG, ">>>>>>++++++status_publish_fail ==");
							quanziHuatiMessagecomment.setStatus(10078);
						}
					}
					
					for (int i = 0; i < quanziHuatiMessagecommentFakeArrayList.size(); i++) {
						QuanziHuatiMessagecomment quanziHuatiMessagecomment=quanziHuatiMessagecommentFakeArrayList.get(i);
						if(quanziHuatiMessagecomment!=null&&quanziHuatiMessagecomment.get_id()!=null&&quanziHuatiMessagecomment.get_id().equalsIgnoreCase(commentidTemp)){
							quanziHuatiMessagecommentFakeArrayList.remove(i);
						}
					}
					
					
					
				}else{
					Logger.LOG(TAG, ">>>>>>++++++非当前圈子话题>>>>>>");

					
					
				}
				
				
			}
			
		}

	}
	
	/**
	 * 评论文本编辑框文本变化监听
	 */
	private TextWatcher contentTextChangedListener = new TextWatcher() {
	    private int editStart ;
	    private int editEnd ;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = commentEditText.getSelectionStart();
			editEnd = commentEditText.getSelectionEnd();

			int contentLen = StringUtil.checkLen(s.toString());

			Logger.LOG(TAG, ">>>>>==== contentLen ==" + contentLen);
			if (contentLen == 0) {
				Logger.LOG(TAG, ">>>>>=====输入的数据为空>>>>>>");

				if (recommentid != null && !recommentid.equalsIgnoreCase("")) {
					Logger.LOG(TAG, ">>>>>=====重置recommentid>>>>>>");

					recommentid = "";
				}
			} else {
				Logger.LOG(TAG, ">>>>>=====输入的数据是非空>>>>>>");
			}

			String temp=s.toString();
			if(temp!=null&&!temp.equalsIgnoreCase("")){
				imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
			}else if(publishPhotoItemArrayList!=null&&publishPhotoItemArrayList.size()>0){
				imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_red);
			}else {
				imageManager.cacheResourceImage(new ImageWrapper(sendcommentImageView), R.drawable.ic_navbar_send_disabled);
			}
		}
	};


	
	private OnGlobalLayoutListener onGlobalLayoutListener=new OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			
			// A gap above KEYBOARD_HEIGHT pixels counts as the keyboard being shown. A gap of 820
			// sets keyboardHide to false; a gap of 60 sets it to true.
			int heightDiff = view.getRootView().getHeight() - view.getHeight();
			if(heightDiff>KEYBOARD_HEIGHT){
				//键盘打开了
				keyboardHide=false;
			}else{
				//键盘收起了
				keyboardHide=true;
			}
			
		}
	};

	
	/**
	 * Uses the application context's InputMethodManager and the window token of the view passed
	 * in.
	 */
	public void closeInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * toggleSoftInput flips the keyboard between shown and hidden, which is why the focus listener
	 * checks keyboardHide first. HIDE_NOT_ALWAYS lets a later hide request close it.
	 */
	public void openInputMethod() {
		InputMethodManager imm = (InputMethodManager) this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Forwards each message to doHandlerStuff on the activity instance that WeakReferenceHandler
	 * passes to handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<MainQuanziHuatiDetail> {
		public myHandler(MainQuanziHuatiDetail mainQuanziHuatiDetail) {
			super(mainQuanziHuatiDetail);
		}

		@Override
		public void handleMessage(MainQuanziHuatiDetail mainQuanziHuatiDetail, Message msg) {
			mainQuanziHuatiDetail.doHandlerStuff(msg);
		}
	}
}
