/*
 * Shows one star's online periods for one date as a horizontal pixel bar, twelve two-hour parts
 * across the screen width, above a paged comment list whose order, paging, publishing and deletion
 * it also drives. Loads start from pull gestures or from broadcasts caught by
 * MainFragmentWeiboReceiver, which act only in the instance whose viewpagerPosition matches the
 * position announced. Worker threads fill the temp lists and post codes to handler, and
 * doHandlerStuff then copies them into the display lists the adapter holds, on the main thread. A
 * full load runs in order: records request, bar building in ProcessWeiboDataTask, then the first
 * comment page.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarWeiboOnlineCommentDeleteRequest;
import com.ixrivex.android.apis.StarWeiboOnlineCommentDeleteResponse;
import com.ixrivex.android.apis.StarWeiboOnlineCommentListRequest;
import com.ixrivex.android.apis.StarWeiboOnlineCommentListResponse;
import com.ixrivex.android.apis.StarWeiboOnlineRequest;
import com.ixrivex.android.apis.StarWeiboOnlineResponse;
import com.ixrivex.android.apis.bean.StarInfoWeiboOnline;
import com.ixrivex.android.apis.bean.StarWeiboOnline;
import com.ixrivex.android.apis.bean.StarWeiboOnlineComment;
import com.ixrivex.android.apis.bean.StarWeiboOnlineGraduation;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.HttpUrlParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.dialog.WeiboOnlineDeleteFailDialog;
import com.ixrivex.android.lite.activity.main.dialog.WeiboOnlineDeleteIngDialog;
import com.ixrivex.android.lite.activity.main.dialog.WeiboOnlineDeletesuccessDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The receiver, the dialogs and handler all hold this instance. Fields such as sysTime, allcount,
 * starInfoWeiboOnline and the record and bar temp lists are written in request callbacks and
 * worker threads and read on the main thread once the matching code arrives through handler, so a
 * worker must finish writing before it posts.
 */
public class MainFoundWeibo extends Fragment{
	
    private static final String TAG = "MainFoundWeibo";

	/**
	 * Application context, set in onViewCreated: the receiver is registered on it, every broadcast
	 * and toast goes through it, and onDestroy unregisters from it. The dialogs are built with the
	 * activity instead.
	 */
	private Context context;
	/**
	 * 参数
	 */
	private int viewpagerPosition;
	
	public static final String TITLE_KEY="com.ixrivex.android.TITLE";
	public static final String POSITION_KEY="com.ixrivex.android.POSITION";
	
	/**
	 * Decides which broadcast a tap on the error layout sends again: the init broadcast sets
	 * MODE_INIT_REFRESH, while refresh and publish set MODE_MANUAL_REFRESH. The comment tasks have
	 * a String field of the same name that hides this one inside them.
	 */
	private int mode = MODE_INIT_REFRESH;
	private static final int MODE_INIT_REFRESH = 1001;//首次刷新
	private static final int MODE_MANUAL_REFRESH = 1002;//手动刷新
	
	/**
	 * Comment order sent with every comment request, latest or hot. The latest and hot broadcasts
	 * switch it; refresh and publish put it back to latest, while a pull-down keeps it.
	 */
	private String commentMode = "latest";
	/**
	 * Comment page last asked for, starting at 1. Pull-down, refresh, order switches and publish
	 * set it back to 1, and LoadMoreWeiboOnlinecommentDataTask raises it on its own thread before
	 * building the request; the comment tasks read it when they run rather than taking a copy.
	 */
	private int page=1;
	/**
	 * Null until a first comment page arrives, then that page's first public_time; every later
	 * page request sends it. Pull-down, refresh, order switches and publish clear it so the next
	 * first page sets a fresh one.
	 */
	private String offset = null;
	/**
	 * Set by InitWeiboOnlinecommentDataTask when the first page holds allcount comments;
	 * INIT_WEIBO_COMMENT_DONE then allows only pull-down. Load-more never sets it, and the same
	 * resets as for page clear it.
	 */
	private boolean loadFinish;
	
	/**
	 * Position carried by the last init, refresh or publish broadcast, compared with
	 * viewpagerPosition, the page index this instance read from POSITION_KEY. The dialog, delete
	 * and comment-order broadcasts carry no position and compare this stored value, so only the
	 * instance whose page was announced last answers them.
	 */
	private int weiboOnlineDateViewpagerPosition;
	/**
	 * Star id from the arguments, replaced by the starid extra of each refresh and publish
	 * broadcast; the init broadcast leaves it as it is.
	 */
	private int starid;
	private String weiboDate;
	/**
	 * Start of weiboDate in milliseconds, parsed at local midnight; pixel m of part k on the bar
	 * stands for this value plus k*PER_PART_TIME plus m*PER_PART_PER_PIXEL_TIME.
	 */
	private long weiboDateBeginTime;
	
	/**
	 * Delete progress, success and failure dialogs; in this class they are shown and dismissed
	 * only through the SET_DELETE_COMMENT_*_VISIBILITY codes, so request callbacks never touch
	 * them directly.
	 */
	private WeiboOnlineDeleteIngDialog weiboOnlineDeleteIngDialog;
	private WeiboOnlineDeletesuccessDialog weiboOnlineDeletesuccessDialog;
	private WeiboOnlineDeleteFailDialog weiboOnlineDeleteFailDialog;
	
	/**
	 * 常量
	 */
	private static final int TOTAL_PART = 12;
	private static final int TOTAL_DATE_IN_MILLI = 1000*60*60*24;//一天
	private static final int PER_PART_TIME = 1000*60*60*2;//2个小时
	/**
	 * Milliseconds per bar pixel and pixel width of one two-hour part, set in onViewCreated from
	 * the screen width; both stay 0 if that setup is skipped.
	 */
	private int PER_PART_PER_PIXEL_TIME;
	private int PER_PART_PIXEL;
	/**
	 * What codes posted to handler and switched on in doHandlerStuff; only their being distinct
	 * matters.
	 */
	private static final int INIT_WEIBO_COMMENT_DONE = 10741;
	private static final int LOAD_MORE_WEIBO_COMMENT_DONE = 10742;
	private static final int INIT_NETWORK_ERROR = 10174;
	private static final int ON_REFRESH_NETWORK_ERROR = 101718;
	private static final int LOAD_MORE_WEIBO_COMMENT_NETWORK_ERROR = 10748;
	private static final int INIT_WEIBO_ONLINE_DATA_DONE = 1474;
	private static final int INIT_WEIBO_ONLINE_TABLE_DATA_DONE = 1476;
	private static final int INIT_WEIBO_COMMENT_NO_RESULT = 10743;
	private static final int LOAD_MORE_WEIBO_COMMENT_NO_RESULT = 10746;
	private static final int INIT_WEIBO_ONLINE_TABLE_DATA_NO_RESULT = 10173;
	private static final int SEND_DELETE_COMMENT_SUCCESS = 19704;
	private static final int SEND_DELETE_COMMENT_FAIL = 19707;
	/**
	 * These three read arg1: 1 shows the dialog, any other value dismisses it.
	 */
	private static final int SET_DELETE_COMMENT_ON_DIALOG_VISIBILITY = 19701;
	private static final int SET_DELETE_COMMENT_SUCCESS_DIALOG_VISIBILITY = 19702;
	private static final int SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY = 19703;
    /**
     * 设备屏幕相关
     */
	private float density;
	/**
	 * Read from the default display in onViewCreated; only deviceWidth feeds the bar, while
	 * density and deviceHeight are only logged.
	 */
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * 网络接口类
	 */
	private RestHttpUtil restHttpUtil;
	
	/**
	 * Record array of the last records response that had one; ProcessWeiboDataTask formats and
	 * tags its items in place and appends them to starWeiboOnlineTempList.
	 */
	private StarWeiboOnline[] starWeiboOnlineResultList;
	/**
	 * Star info of the last records response: getWeiboTimeType reads its online flag, and it
	 * travels in each update_weibo_online_data broadcast. A null response or a failed request
	 * leaves the earlier value.
	 */
	private StarInfoWeiboOnline starInfoWeiboOnline;
	
	/**
	 * Server time string from the last records or comment response, parsed as a long wherever an
	 * open record (end_time 0) must be closed, and handed to the adapter.
	 */
	private String sysTime;
	/**
	 * sysTime formatted by StringUtil.longToDateFormater19; getWeiboTimeType compares it with
	 * weiboDate, and only equality can yield pixel type 2.
	 */
	private String sysTimeFormat;
	/**
	 * Comment total from the last comment response, raised by one locally when a comment is
	 * published, and shown through the adapter.
	 */
	private int allcount;
	
	
	/**
	 * 控件
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LinearLayout loadingBrightLinearLayout;
	private ImageView refreshImageView;
	private TextView progressTextView;
	private LinearLayout errorLinearLayout;
	private ImageView errorTipImageView;
	private TextView errorTipTextView;
	private LinearLayout transparentLinearLayout;
    
	private MainFoundWeiboPullToRefreshListViewAdapter mainFoundWeiboPullToRefreshListViewAdapter;
	/**
	 * Dialogs opened from the receiver's broadcasts; each is built once per view in onViewCreated
	 * and given its content just before it is shown.
	 */
	private MainFoundWeiboMoreDialog mainFoundWeiboMoreDialog;
	private MainFoundWeiboMoreReportDialog mainFoundWeiboMoreReportDialog;
	private MainFoundWeiboMoreResultListDialog mainFoundWeiboMoreResultListDialog;
	private MainFoundWeiboMoreResultListEmptyDialog mainFoundWeiboMoreResultListEmptyDialog;
	private MainFoundWeiboMoreDeleteDialog mainFoundWeiboMoreDeleteDialog;
	
	/**
	 * Display list the adapter holds: position 0 is a type 0 graph item, position 1 a type 1 tip
	 * item (type 2 when no first page came), then the held comments. It is cleared and refilled in
	 * place, never replaced, so the instance given to the adapter stays the one shown.
	 */
	private ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentList = new ArrayList<StarWeiboOnlineComment>();
	/**
	 * Comments held across pages, in display order. doHandlerStuff replaces its content with a
	 * first page and appends later pages; reloads and order switches empty it first, and publish
	 * puts a new comment at its head.
	 */
	private ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentTempList = new ArrayList<StarWeiboOnlineComment>();
	/**
	 * Records shown under the bar, copied from starWeiboOnlineTempList on the main thread.
	 */
	private ArrayList<StarWeiboOnline> starWeiboOnlineList = new ArrayList<StarWeiboOnline>();
	/**
	 * Records of the current load, emptied by InitWeiboOnlineDataTask and filled by
	 * ProcessWeiboDataTask; getWeiboTimeType scans it for each pixel, so it must hold the records
	 * before the bar is built.
	 */
	private ArrayList<StarWeiboOnline> starWeiboOnlineTempList = new ArrayList<StarWeiboOnline>();
	/**
	 * Bar segments as built off the main thread, read left to right: each item carries a graphType
	 * and a pixelcount.
	 */
	private ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalTempList = new ArrayList<StarWeiboOnline>();
	/**
	 * Bar segments the adapter holds, refilled from the temp list whenever the comment list is
	 * rebuilt.
	 */
	private ArrayList<StarWeiboOnline> starWeiboOnlineHorizontalList = new ArrayList<StarWeiboOnline>();
	/**
	 * Hour ticks for the scales above and below the bar, filled once in onViewCreated.
	 */
	private ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListTop = new ArrayList<StarWeiboOnlineGraduation>();
	private ArrayList<StarWeiboOnlineGraduation> starWeiboOnlineViewLineTypeHorizontalListBottom = new ArrayList<StarWeiboOnlineGraduation>();

	/**
	 * True once a comment list has been shown. An init broadcast loads only while it is false, and
	 * refresh and publish clear it on every instance that has network.
	 */
	private boolean hasInit;
	
	
	/**
	 * Registered in onViewCreated and kept until onDestroy.
	 */
	private MainFragmentWeiboReceiver mainFragmentWeiboReceiver;

	/**
	 * 创建对象
	 * @param bundle
	 * @return
	 */
	public static MainFoundWeibo  newInstance(Bundle bundle) {
		// The bundle must carry POSITION_KEY, starid and weiboDate as yyyy-MM-dd; they are read in
		// onViewCreated, not here.
		MainFoundWeibo mainFoundWeibo = new MainFoundWeibo();
		mainFoundWeibo.setArguments(bundle);
		return mainFoundWeibo;
	}
	
	//自定义handler类  
	private static class myHandler extends WeakReferenceHandler<MainFoundWeibo> {

		public myHandler(MainFoundWeibo reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundWeibo reference, Message msg) {
			// The nested class is static, so it holds no implicit reference to the fragment;
			// WeakReferenceHandler hands the fragment in, and every code goes on to
			// doHandlerStuff.
			reference.doHandlerStuff(msg);
		}
	}
	
	/**
	 * 自定义Handler
	 */
	myHandler handler = new myHandler(this);
	
    @SuppressWarnings("unchecked")
    public void doHandlerStuff(Message msg) {
    	// Results of the request callbacks and worker threads reach the views only here. Cases
    	// that finish a load rebuild the display lists from the temp lists and hand them to the
    	// adapter, and the delete cases chain further timed messages to step the dialogs.
    	switch (msg.what) {
		case SEND_DELETE_COMMENT_SUCCESS:{
			
			Logger.LOG(TAG, ">>>>======++++删除成功>>>>");
			
			// Arrives 1400 ms after a successful delete, right after the success dialog was shown
			// by the message posted before it; the dismiss queued here keeps that dialog up
			// another 1400 ms.
			Message message = Message.obtain();
			message.what = SET_DELETE_COMMENT_SUCCESS_DIALOG_VISIBILITY;
			message.arg1 = 0;
			handler.sendMessageDelayed(message, 1400);
			
			// This refresh broadcast also reaches this instance's own receiver, which reloads
			// records and comments from page 1 in latest order.
			Intent intent = new Intent();
			intent.setAction("refresh_main_fragment_found_weibo_online");	
			
			Bundle mbundle = new Bundle();
			mbundle.putInt("weiboOnlineDateViewpagerPosition", weiboOnlineDateViewpagerPosition);
			mbundle.putInt("starid", starid);
			intent.putExtras(mbundle);
			
			context.sendBroadcast(intent);	
			
			break;
		}
		case SEND_DELETE_COMMENT_FAIL:{
			
			Logger.LOG(TAG, ">>>>======++++删除失败>>>>");
			
			// Text built by the delete task; its bracketed suffix differs between a rejected
			// response and a failed request.
			String info = msg.getData().getString("msg_data");
			
			UIHelper.ToastMessage(context, info);
			
			break;
		}
		case INIT_NETWORK_ERROR:{

			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			
			// The spinner's animation is cleared before hiding it: a view keeps drawing a running
			// animation after being set invisible.
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			progressTextView.setText("正在载入上线记录数据...");
			progressTextView.setVisibility(View.INVISIBLE);
			
			// The same finish broadcast as after a successful load, so a failed start is also
			// reported as finished.
			Intent intent_init_weibo_online_error = new Intent();
			intent_init_weibo_online_error.setAction("load_main_fragment_found_weibo_online_finish");
			context.sendBroadcast(intent_init_weibo_online_error);	
			
			break;
		}
		
		case ON_REFRESH_NETWORK_ERROR:{

			Logger.LOG(TAG, ">>>>========++++下拉刷新时，网络错误>>>>");
			
			// The pull ends and a toast appears; nothing held is cleared, so the list keeps what
			// it showed.
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_on_refresh_network_error));
			
			break;
		}
		case LOAD_MORE_WEIBO_COMMENT_NETWORK_ERROR:{

			Logger.LOG(TAG, ">>>>========++++加载更多微博评论数据，网络错误>>>>");
			
			// A failed request for the page last asked for (none from before a reload, nor the
			// offline check's, which raised no page) sets page back, so the next pull asks again.
			if(msg.arg1 == page){
				page = page - 1;
			}
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));

			break;
		}
		
		case INIT_WEIBO_ONLINE_DATA_DONE:{

			Logger.LOG(TAG, ">>>>========++++初始化微博在线数据>>>>");
			
			// Runs once ProcessWeiboDataTask has formatted the records; only now is the first
			// comment page asked for, which keeps records, bar and comments in that order.
			// weiboDate goes in the messageid slot.
			if(starWeiboOnlineList != null && starWeiboOnlineList.size() > 0){
				starWeiboOnlineList.clear();
			}
			
			for(int i=0; i < starWeiboOnlineTempList.size(); i++){
				starWeiboOnlineList.add(starWeiboOnlineTempList.get(i));
			}
			
			startInitWeiboOnlinecommentDataTask(starid, commentMode, weiboDate);
			
			break;
		}		
		
		case INIT_WEIBO_ONLINE_TABLE_DATA_DONE:{

			Logger.LOG(TAG, ">>>>========++++初始化微博在线表格数据>>>>");
			
			// Posted only for a non-empty records response; the bar is built on a new thread,
			// which posts INIT_WEIBO_ONLINE_DATA_DONE when done.
			startProcessWeiboDataTask();
			
			break;
		}	
		
		case INIT_WEIBO_ONLINE_TABLE_DATA_NO_RESULT:{

			Logger.LOG(TAG, ">>>>初始化微博在线表格数据，没有返回结果>>>>");
			
			// Reached after a null response, an empty list or a failed request, each of which
			// built a flat bar first; the records shown are emptied and the comments are still
			// fetched.
			if(starWeiboOnlineList != null && starWeiboOnlineList.size() > 0){
				starWeiboOnlineList.clear();
			}
			
			startInitWeiboOnlinecommentDataTask(starid, commentMode, weiboDate);
			
			break;
		}
		
		case INIT_WEIBO_COMMENT_DONE:{

			Logger.LOG(TAG, ">>>>========++++加载微博评论数据>>>>");	
			
			// A first page asked for in the comment mode left since is dropped; the mode now
			// chosen brings its own. Else the worker's page replaces the comments held, here on
			// the main thread, and its newest comment anchors the later pages.
			if(!commentMode.equals(((Object[]) msg.obj)[0])){
				break;
			}
			ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentFirstPage = (ArrayList<StarWeiboOnlineComment>) ((Object[]) msg.obj)[1];
			starWeiboOnlineCommentTempList.clear();
			starWeiboOnlineCommentTempList.addAll(starWeiboOnlineCommentFirstPage);
			offset = starWeiboOnlineCommentFirstPage.get(0).getPublic_time();
			
			// Pull-up stays off when the first page held every comment: with allcount 8 and 8
			// items loadFinish is true; with allcount 25 and 10 items both pulls are allowed.
			if(loadFinish){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			
			if(starWeiboOnlineCommentList != null && starWeiboOnlineCommentList.size() > 0){
				starWeiboOnlineCommentList.clear();
			}
			
			if(starWeiboOnlineHorizontalList != null && starWeiboOnlineHorizontalList.size() > 0){
				starWeiboOnlineHorizontalList.clear();
			}
			// Inserting at 0 twice leaves the graph item (type 0) at position 0 and the tip item
			// at 1; comments start at position 2.
			StarWeiboOnlineComment starWeiboOnlineTypeOnlineCommentTip = new StarWeiboOnlineComment();
			starWeiboOnlineTypeOnlineCommentTip.setItemType(1);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeOnlineCommentTip);
			StarWeiboOnlineComment starWeiboOnlineTypeCommentGraph = new StarWeiboOnlineComment();
			starWeiboOnlineTypeCommentGraph.setItemType(0);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeCommentGraph);
			
			for(int i=0; i<starWeiboOnlineCommentTempList.size();i++){
				starWeiboOnlineCommentList.add(starWeiboOnlineCommentTempList.get(i));
			}
			
			for(int k=0; k<starWeiboOnlineHorizontalTempList.size();k++){
				starWeiboOnlineHorizontalList.add(starWeiboOnlineHorizontalTempList.get(k));
			}
			
			// Same cleared-animation order as in the error case, then the list is shown and the
			// pull indicator ended.
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			progressTextView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.onRefreshComplete();
				
			// The adapter gets the display lists again along with sysTime, allcount and
			// commentMode before redrawing.
			mainFoundWeiboPullToRefreshListViewAdapter.setSystemTime(sysTime);
			mainFoundWeiboPullToRefreshListViewAdapter.setWeibocommentAllcount(allcount);
			mainFoundWeiboPullToRefreshListViewAdapter.setCommentMode(commentMode);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineList(starWeiboOnlineList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineCommentList(starWeiboOnlineCommentList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineHorizontalList(starWeiboOnlineHorizontalList);
			mainFoundWeiboPullToRefreshListViewAdapter.notifyDataSetChanged();
			
			// From here on init broadcasts are ignored until refresh or publish clears the flag.
			hasInit = true;
			
			Intent intent = new Intent();
			intent.setAction("load_main_fragment_found_weibo_online_finish");
			context.sendBroadcast(intent);	
			
			// Carries starInfoWeiboOnline from the last records response out to other listeners.
			Intent intentWeiboOnlineUpdate = new Intent();
			intentWeiboOnlineUpdate.setAction("update_weibo_online_data");
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("starInfoWeiboOnline", starInfoWeiboOnline);
        	intentWeiboOnlineUpdate.putExtras(bundle);
			
			context.sendBroadcast(intentWeiboOnlineUpdate);	
			
			break;
		}	
		
		case INIT_WEIBO_COMMENT_NO_RESULT:{

			Logger.LOG(TAG, ">>>>========++++没有微博评论数据>>>>");	
			
			// Reached for an empty first page, a null response or a failed request alike; pull-up
			// is turned off since there is nothing to page.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			
			if(starWeiboOnlineCommentList != null && starWeiboOnlineCommentList.size() > 0){
				starWeiboOnlineCommentList.clear();
			}
			
			if(starWeiboOnlineHorizontalList != null && starWeiboOnlineHorizontalList.size() > 0){
				starWeiboOnlineHorizontalList.clear();
			}
			
			if(starWeiboOnlineList != null && starWeiboOnlineList.size() > 0){
				starWeiboOnlineList.clear();
			}
			
			// Unlike the success case, the record list is rebuilt here from
			// starWeiboOnlineTempList.
			for(int i=0; i < starWeiboOnlineTempList.size(); i++){
				starWeiboOnlineList.add(starWeiboOnlineTempList.get(i));
			}
			
			StarWeiboOnlineComment starWeiboOnlineTypeOnlineCommentTip = new StarWeiboOnlineComment();
			// A type 2 tip item takes the place of type 1 to mark that no comments came.
			starWeiboOnlineTypeOnlineCommentTip.setItemType(2);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeOnlineCommentTip);
			StarWeiboOnlineComment starWeiboOnlineTypeCommentGraph = new StarWeiboOnlineComment();
			starWeiboOnlineTypeCommentGraph.setItemType(0);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeCommentGraph);
			
			// Every path that asks for a first page emptied the held comments beforehand, so
			// unless a publish added one meanwhile only the two header items remain.
			for(int i=0; i<starWeiboOnlineCommentTempList.size();i++){
				starWeiboOnlineCommentList.add(starWeiboOnlineCommentTempList.get(i));
			}
			
			for(int k=0; k<starWeiboOnlineHorizontalTempList.size();k++){
				starWeiboOnlineHorizontalList.add(starWeiboOnlineHorizontalTempList.get(k));
			}
			
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			progressTextView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.onRefreshComplete();
				
			mainFoundWeiboPullToRefreshListViewAdapter.setSystemTime(sysTime);
			mainFoundWeiboPullToRefreshListViewAdapter.setWeibocommentAllcount(allcount);
			mainFoundWeiboPullToRefreshListViewAdapter.setCommentMode(commentMode);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineList(starWeiboOnlineList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineCommentList(starWeiboOnlineCommentList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineHorizontalList(starWeiboOnlineHorizontalList);
			mainFoundWeiboPullToRefreshListViewAdapter.notifyDataSetChanged();
						
			hasInit = true;
			
			Intent intent = new Intent();
			intent.setAction("load_main_fragment_found_weibo_online_finish");
			context.sendBroadcast(intent);
			
			Intent intentWeiboOnlineUpdate = new Intent();
			intentWeiboOnlineUpdate.setAction("update_weibo_online_data");
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("starInfoWeiboOnline", starInfoWeiboOnline);
        	intentWeiboOnlineUpdate.putExtras(bundle);
			
			context.sendBroadcast(intentWeiboOnlineUpdate);	

			break;
		}	
		
		case LOAD_MORE_WEIBO_COMMENT_DONE:{

			Logger.LOG(TAG, ">>>>========++++加载更多微博评论数据>>>>");
			
			// A page asked for before a reload or a switch of comment mode (both set page back to
			// 1) is dropped; the reload brings its own comments. Else the worker's page is put
			// after the comments held, here on the main thread.
			if(msg.arg1 != page){
				break;
			}
			// The item that ended the list becomes a plain type 3 item, so only the new page's
			// last item keeps type 4. Example: held items typed 3,3,4 plus a page typed 3,4 give
			// 3,3,3,3,4.
			if(!starWeiboOnlineCommentTempList.isEmpty()){
				starWeiboOnlineCommentTempList.get(starWeiboOnlineCommentTempList.size() - 1).setItemType(3);
			}
			starWeiboOnlineCommentTempList.addAll((ArrayList<StarWeiboOnlineComment>) msg.obj);
			
			// Pull-up stays on after a non-empty page; only a first page holding all allcount
			// comments turns it off.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			
			if(starWeiboOnlineCommentList != null && starWeiboOnlineCommentList.size() > 0){
				starWeiboOnlineCommentList.clear();
			}
			
			if(starWeiboOnlineHorizontalList != null && starWeiboOnlineHorizontalList.size() > 0){
				starWeiboOnlineHorizontalList.clear();
			}
			
			StarWeiboOnlineComment starWeiboOnlineTypeOnlineCommentTip = new StarWeiboOnlineComment();
			starWeiboOnlineTypeOnlineCommentTip.setItemType(1);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeOnlineCommentTip);
			StarWeiboOnlineComment starWeiboOnlineTypeCommentGraph = new StarWeiboOnlineComment();
			starWeiboOnlineTypeCommentGraph.setItemType(0);
			starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeCommentGraph);
			
			for(int i=0; i<starWeiboOnlineCommentTempList.size();i++){
				starWeiboOnlineCommentList.add(starWeiboOnlineCommentTempList.get(i));
			}
			
			for(int k=0; k<starWeiboOnlineHorizontalTempList.size();k++){
				starWeiboOnlineHorizontalList.add(starWeiboOnlineHorizontalTempList.get(k));
			}
			
			refreshImageView.clearAnimation();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			progressTextView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.onRefreshComplete();
				
			
			mainFoundWeiboPullToRefreshListViewAdapter.setSystemTime(sysTime);
			mainFoundWeiboPullToRefreshListViewAdapter.setWeibocommentAllcount(allcount);
			mainFoundWeiboPullToRefreshListViewAdapter.setCommentMode(commentMode);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineList(starWeiboOnlineList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineCommentList(starWeiboOnlineCommentList);
			mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineHorizontalList(starWeiboOnlineHorizontalList);
			mainFoundWeiboPullToRefreshListViewAdapter.notifyDataSetChanged();
			
			break;
		}	
		
		case LOAD_MORE_WEIBO_COMMENT_NO_RESULT:{

			Logger.LOG(TAG, ">>>>========++++没有更多微博评论数据>>>>");
			
			// Only the pull indicator ends; the list is left as it was.
			pullToRefreshListView.onRefreshComplete();
			
			break;
		}	
		
		case SET_DELETE_COMMENT_ON_DIALOG_VISIBILITY:{

			// Posted with arg1 1 when a delete starts, and with 0 from the success and failure
			// cases, which queue this dismiss before acting on their own dialog.
			if(msg.arg1 == 1){
				weiboOnlineDeleteIngDialog.show();
			}else{
				weiboOnlineDeleteIngDialog.dismiss();
			}
			
			break;
		}	
		
		case SET_DELETE_COMMENT_SUCCESS_DIALOG_VISIBILITY:{

			// The in-progress dialog is dismissed by a queued message, so it closes right after
			// this success dialog is shown or hidden.
			Message message = Message.obtain();
			message.what = SET_DELETE_COMMENT_ON_DIALOG_VISIBILITY;
			message.arg1 = 0;
			handler.sendMessage(message);
			
			if(msg.arg1 == 1){
				weiboOnlineDeletesuccessDialog.show();
			}else{
				weiboOnlineDeletesuccessDialog.dismiss();
			}
			
			break;
		}	
		
		case SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY:{

			// Same queued dismiss as for success; the failure dialog is shown with arg1 1 and
			// closed 1000 ms later with arg1 0.
			Message message = Message.obtain();
			message.what = SET_DELETE_COMMENT_ON_DIALOG_VISIBILITY;
			message.arg1 = 0;
			handler.sendMessage(message);
			
			if(msg.arg1 == 1){
				weiboOnlineDeleteFailDialog.show();
			}else{
				weiboOnlineDeleteFailDialog.dismiss();
			}
			
			break;
		}	
		
		default:
			break;
		}
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates; views, receiver and data are set up in onViewCreated once the view
		// exists.
		return inflater.inflate(R.layout.main_fragment_tab_found_weibo, container, false);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = this.getActivity().getApplicationContext();
		// Without arguments nothing below runs: no receiver is registered, no views are bound and
		// no adapter is set.
		if(getArguments()!=null){
			viewpagerPosition = getArguments().getInt(POSITION_KEY);
			starid = getArguments().getInt("starid");
			weiboDate = getArguments().getString("weiboDate");
			
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            
            try {
				// SimpleDateFormat uses the default time zone, so this is local midnight of
				// weiboDate. A ParseException skips the rest of the try in the same way as missing
				// arguments.
				weiboDateBeginTime = sdf.parse(weiboDate).getTime();  
				
				WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);
				density = dm.density;// 屏幕密度（0.75 / 1.0 / 1.5）
				deviceWidth = display.getWidth();  
				deviceHeight = display.getHeight();  
				
				Logger.LOG(TAG, ">>>>>density ==" + density);
				Logger.LOG(TAG, ">>>>>deviceWidth ==" + deviceWidth);
				Logger.LOG(TAG, ">>>>>deviceHeight ==" + deviceHeight);
				
				// Integer division: a 720-pixel width gives 60 pixels per part and 7,200,000 / 60
				// = 120,000 ms per pixel; 1000 gives 83 pixels, so the bar spans 996, and 86,746
				// ms per pixel, the last pixel of a part starting 86,828 ms before the next part.
				// The next division needs a width of at least 12 pixels.
				PER_PART_PIXEL = deviceWidth/TOTAL_PART;

				PER_PART_PER_PIXEL_TIME = PER_PART_TIME/PER_PART_PIXEL;
				
				Logger.LOG(TAG, ">>>>>PER_PART_TIME ==" + PER_PART_TIME);
				Logger.LOG(TAG, ">>>>>PER_PART_PIXEL ==" + PER_PART_PIXEL);
				Logger.LOG(TAG, ">>>>>PER_PART_PER_PIXEL_TIME ==" + PER_PART_PER_PIXEL_TIME);
				
				IntentFilter mainFragmentWeiboIntentFilter = new IntentFilter();
				// The receiver compares actions with equals, so these strings must match the ones
				// it tests and the ones sent to it.
				mainFragmentWeiboIntentFilter.addAction("init_main_fragment_found_weibo_online");
				mainFragmentWeiboIntentFilter.addAction("refresh_main_fragment_found_weibo_online");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_show_more_dialog");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_show_more_report_dialog");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_show_more_detail_dialog");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_show_delete_comment_dialog");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_delete_comment");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_latest_comment");
				mainFragmentWeiboIntentFilter.addAction("main_fragment_found_weibo_online_hot_comment");	
				mainFragmentWeiboIntentFilter.addAction("publish_main_fragment_found_weibo_online_comment");
				// If the view is created again on the same instance, the earlier receiver is
				// removed first so no broadcast is handled twice by it.
				if(mainFragmentWeiboReceiver != null){
					context.unregisterReceiver(mainFragmentWeiboReceiver);
				}
				mainFragmentWeiboReceiver = new MainFragmentWeiboReceiver();  
				// From API 33 the receiver is not exported; below that only senders holding
				// IdolBroadcastConfig.APP_BROADCAST_PERMISSION reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(mainFragmentWeiboReceiver, mainFragmentWeiboIntentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					context.registerReceiver(mainFragmentWeiboReceiver, mainFragmentWeiboIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
				}
				
				restHttpUtil = RestHttpUtil.getInstance(context);
				pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
				loadingBrightLinearLayout = (LinearLayout) view.findViewById(R.id.ll_loading_dark);
				refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
				progressTextView = (TextView) view.findViewById(R.id.tv_progress);
				errorLinearLayout = (LinearLayout) view.findViewById(R.id.ll_error);
				errorTipImageView = (ImageView) view.findViewById(R.id.imgv_error_tip);
				errorTipTextView = (TextView) view.findViewById(R.id.tv_error_tip);
				transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);
				
				// Each dialog is built once per view with the activity and this fragment; the
				// receiver sets their content before each show.
				mainFoundWeiboMoreDialog = new MainFoundWeiboMoreDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				mainFoundWeiboMoreReportDialog = new MainFoundWeiboMoreReportDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				mainFoundWeiboMoreResultListDialog = new MainFoundWeiboMoreResultListDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				mainFoundWeiboMoreResultListEmptyDialog = new MainFoundWeiboMoreResultListEmptyDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				mainFoundWeiboMoreDeleteDialog = new MainFoundWeiboMoreDeleteDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				
				weiboOnlineDeleteIngDialog = new WeiboOnlineDeleteIngDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				weiboOnlineDeletesuccessDialog = new WeiboOnlineDeletesuccessDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				weiboOnlineDeleteFailDialog = new WeiboOnlineDeleteFailDialog.Builder(this.getActivity(),MainFoundWeibo.this).create();
				
				listView = pullToRefreshListView.getRefreshableView();
				
				
			    //旋转
			    Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				//LinearInterpolator 匀速效果
				LinearInterpolator lin = new LinearInterpolator();
				refreshAnim.setInterpolator(lin);
			    refreshImageView.startAnimation(refreshAnim);

			    // Loading state until a load finishes: spinner running, list hidden. Nothing is
			    // fetched here; an init broadcast, a refresh broadcast or a pull starts the load.
			    pullToRefreshListView.setVisibility(View.INVISIBLE);
			    errorLinearLayout.setVisibility(View.INVISIBLE);
			    refreshImageView.setVisibility(View.VISIBLE);
			    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
			    progressTextView.setText("正在载入上线记录数据...");
			    progressTextView.setVisibility(View.VISIBLE);
				
				// A retry sends the last kind of load broadcast again; it reaches every registered
				// instance, and their position and hasInit checks decide which one loads.
				errorLinearLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    //旋转
					    Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
						//LinearInterpolator 匀速效果
						LinearInterpolator lin = new LinearInterpolator();
						refreshAnim.setInterpolator(lin);
					    refreshImageView.startAnimation(refreshAnim);
	
					    pullToRefreshListView.setVisibility(View.INVISIBLE);
					    errorLinearLayout.setVisibility(View.INVISIBLE);
					    refreshImageView.setVisibility(View.VISIBLE);
					    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
					    progressTextView.setText("正在载入上线记录数据...");
					    progressTextView.setVisibility(View.VISIBLE);
					    
						// The init retry sends no starid, so each instance keeps its own; the
						// refresh retry sends the current starid, which the receiver copies back.
						switch(mode){
						case MODE_INIT_REFRESH:{
							
							Intent intent = new Intent();
							intent.setAction("init_main_fragment_found_weibo_online");	
							
							Bundle mbundle = new Bundle();
							mbundle.putInt("weiboOnlineDateViewpagerPosition", weiboOnlineDateViewpagerPosition);
							intent.putExtras(mbundle);
							
							context.sendBroadcast(intent);	
							
							break;
						}
						case MODE_MANUAL_REFRESH:{
							
							Intent intent = new Intent();
							intent.setAction("refresh_main_fragment_found_weibo_online");	
							
							Bundle mbundle = new Bundle();
							mbundle.putInt("weiboOnlineDateViewpagerPosition", weiboOnlineDateViewpagerPosition);
							mbundle.putInt("starid", starid);
							intent.putExtras(mbundle);
							
							context.sendBroadcast(intent);	
							
							break;
						}
						default:
							break;
						}
						
					}
				});
				
		        /**
		         * 改变ListView滑动时背景色为透明
		         */
		        listView.setDivider(null);
		        listView.setCacheColorHint(0);
		        listView.setSelector(new ColorDrawable(0));
				
		        // Marks the adapter busy while a finger drags or the list flings, and at rest
		        // clears the flag and redraws the rows.
		        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
							// 当屏幕停止滚动时为滚动状态 SCROLL_STATE_IDLE 
						case 0:
							// 设置正在滚动为false
							mainFoundWeiboPullToRefreshListViewAdapter.setBusy(false);
							mainFoundWeiboPullToRefreshListViewAdapter.notifyDataSetChanged();
							break;
							//SCROLL_STATE_TOUCH_SCROLL 手指接触状态  1
						  case 1:
							  mainFoundWeiboPullToRefreshListViewAdapter.setBusy(true);
							break;
							//当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为 2
						  case 2:
							  mainFoundWeiboPullToRefreshListViewAdapter.setBusy(true);
							break;
						  
						default:
							break;
					}

					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
				
				// 下拉刷新的操作方法。  
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// Only pull-down is enabled at first; pull-up comes on once a first comment page
				// arrives that does not hold every comment.
				pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
						// A pull-down reloads records and comments from page 1 like refresh, but
						// keeps commentMode and hasInit as they are.
						if(IdolUtil.checkNet(context)){
							if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
								starWeiboOnlineCommentTempList.clear();
							}
							page = 1;
							offset = null;
							loadFinish = false;
							startInitWeiboOnlineDataTask(starid, weiboDate);
							
							Intent intent = new Intent();
							intent.setAction("load_main_fragment_found_weibo_online_begin");
							context.sendBroadcast(intent);	
							
						}else{
							handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
						}
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
						
						if(IdolUtil.checkNet(context)){
							// Asks for the next page in the current order; the task raises page
							// itself.
							startLoadMoreWeiboOnlinecommentDataTask(starid, commentMode, weiboDate);
						}else{
							handler.sendEmptyMessage(LOAD_MORE_WEIBO_COMMENT_NETWORK_ERROR);
						}
					}
				});
				pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						Logger.LOG(context, ">>>>onLastItemVisible>>>>");
					}
				});

				pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

					}
				});

		        //初始化坐标刻度数组，上下两组共用同一刻度对象
				starWeiboOnlineViewLineTypeHorizontalListTop.clear();
				starWeiboOnlineViewLineTypeHorizontalListBottom.clear();
				// i runs 0 to 12 for 13 ticks: the end ticks 0 and 24 get itemType 0, the 11 inner
				// ticks, labelled i*2 from 2 to 22, get itemType 1.
				for(int i=0; i<TOTAL_PART+1; i++){
					if(i == 0){
						StarWeiboOnlineGraduation starWeiboOnlineGraduation = new StarWeiboOnlineGraduation();
						starWeiboOnlineGraduation.setGraduation(0);
						starWeiboOnlineGraduation.setItemType(0);
						starWeiboOnlineViewLineTypeHorizontalListTop.add(starWeiboOnlineGraduation);
						starWeiboOnlineViewLineTypeHorizontalListBottom.add(starWeiboOnlineGraduation);
					}else if(i == TOTAL_PART){
						StarWeiboOnlineGraduation starWeiboOnlineGraduation = new StarWeiboOnlineGraduation();
						starWeiboOnlineGraduation.setGraduation(24);
						starWeiboOnlineGraduation.setItemType(0);
						starWeiboOnlineViewLineTypeHorizontalListTop.add(starWeiboOnlineGraduation);
						starWeiboOnlineViewLineTypeHorizontalListBottom.add(starWeiboOnlineGraduation);
					}else{
						StarWeiboOnlineGraduation starWeiboOnlineGraduation = new StarWeiboOnlineGraduation();
						starWeiboOnlineGraduation.setGraduation(i*2);
						starWeiboOnlineGraduation.setItemType(1);
						starWeiboOnlineViewLineTypeHorizontalListTop.add(starWeiboOnlineGraduation);
						starWeiboOnlineViewLineTypeHorizontalListBottom.add(starWeiboOnlineGraduation);
					}
				}
	                
				/**
				 * 绑定数据
				 */
		
				mainFoundWeiboPullToRefreshListViewAdapter = new MainFoundWeiboPullToRefreshListViewAdapter(
						context, starid, commentMode, starWeiboOnlineCommentList, starWeiboOnlineHorizontalList, PER_PART_PIXEL,
						starWeiboOnlineViewLineTypeHorizontalListTop,starWeiboOnlineViewLineTypeHorizontalListBottom);
				// The adapter got the display list instances and PER_PART_PIXEL once at
				// construction; later loads refill those lists and call its setters.
				pullToRefreshListView.setAdapter(mainFoundWeiboPullToRefreshListViewAdapter);
			
			} catch (ParseException e1) {
				// Only the date parse throws ParseException here; everything after it in the try
				// is skipped.
				Logger.LOG(TAG, e1.toString());
			}
            
		}else{
			Logger.LOG(TAG, ">>>>getArguments == null");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver lives from onViewCreated to here, past onDestroyView. It is null when setup
		// was skipped, and the catch covers unregisterReceiver throwing for a receiver no longer
		// registered.
		try {
			if(mainFragmentWeiboReceiver != null) {  
				context.unregisterReceiver(mainFragmentWeiboReceiver);  
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    
	/**
	 * 类方法
	 */
	
	
	class MainFragmentWeiboReceiver extends BroadcastReceiver {  
	    /**
	     * Runs on the main thread, as for any receiver registered without a Handler, so it may
	     * touch views and lists directly. It dispatches on the action string and uses the
	     * fragment's context, not the delivering one, for network checks and sends.
	     */
	    @Override  
	    public void onReceive(Context context, final Intent intent) {  
	    	
			if(intent.getAction().equals("init_main_fragment_found_weibo_online")) {  
				
				Logger.LOG(TAG, ">>>>初始化微博在线数据 hasInit==" + hasInit);
				
				mode = MODE_INIT_REFRESH;
				// Stored before the network check, so even an offline init changes which instance
				// answers the dialog broadcasts.
				weiboOnlineDateViewpagerPosition = intent.getExtras().getInt("weiboOnlineDateViewpagerPosition");
			
				// The offline branch comes before any position test, so each registered instance
				// shows its error layout.
				if(IdolUtil.checkNet(MainFoundWeibo.this.context)){
					// Once a comment list has been shown, a repeated init does nothing.
					if(!hasInit){
						Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 weiboOnlineDateViewpagerPosition ==" + weiboOnlineDateViewpagerPosition);
						Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 viewpagerPosition ==" + viewpagerPosition);
						if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
							Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 weiboOnlineDateViewpagerPosition ==" + weiboOnlineDateViewpagerPosition);
							Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 viewpagerPosition ==" + viewpagerPosition);
							Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 starid ==" + starid);
							Logger.LOG(TAG, ">>>>>>>>>>>>初始化微博在线数据 weiboDate ==" + weiboDate);
							 //旋转
						    Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							//LinearInterpolator 匀速效果
							LinearInterpolator lin = new LinearInterpolator();
							refreshAnim.setInterpolator(lin);
						    refreshImageView.startAnimation(refreshAnim);
					
						    pullToRefreshListView.setVisibility(View.INVISIBLE);
						    errorLinearLayout.setVisibility(View.INVISIBLE);
						    refreshImageView.setVisibility(View.VISIBLE);
						    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
						    progressTextView.setText("正在载入上线记录数据...");
						    progressTextView.setVisibility(View.VISIBLE);
							// Starts the chain: records, bar, then first comment page.
							startInitWeiboOnlineDataTask(starid, weiboDate);
							
							Intent intentWeiboOnlineLoadBegin = new Intent();
							intentWeiboOnlineLoadBegin.setAction("load_main_fragment_found_weibo_online_begin");
							MainFoundWeibo.this.context.sendBroadcast(intentWeiboOnlineLoadBegin);	
						}
					}
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			}else if(intent.getAction().equals("refresh_main_fragment_found_weibo_online")) {  
				
				mode = MODE_MANUAL_REFRESH;
				weiboOnlineDateViewpagerPosition = intent.getExtras().getInt("weiboOnlineDateViewpagerPosition");
				// Both values are taken from the intent on every instance, matching or not.
				starid = intent.getExtras().getInt("starid");
				
				if(IdolUtil.checkNet(MainFoundWeibo.this.context)){
					// Cleared on every online instance, so each non-matching one loads again on
					// its next init broadcast.
					hasInit = false;
					if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
						Logger.LOG(TAG, ">>>>>>>>>>>>刷新微博在线数据 weiboOnlineDateViewpagerPosition ==" + weiboOnlineDateViewpagerPosition);
						Logger.LOG(TAG, ">>>>>>>>>>>>刷新微博在线数据 viewpagerPosition ==" + viewpagerPosition);
						Logger.LOG(TAG, ">>>>>>>>>>>>刷新微博在线数据 starid ==" + starid);
						Logger.LOG(TAG, ">>>>>>>>>>>>刷新微博在线数据 weiboDate ==" + weiboDate);
						// Resets order and paging so the coming first page replaces the held
						// comments.
						commentMode = "latest";//默认
						
						if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
							starWeiboOnlineCommentTempList.clear();
						}
						
						page = 1;
						offset = null;
						loadFinish = false;
						
						 //旋转
					    Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
						//LinearInterpolator 匀速效果
						LinearInterpolator lin = new LinearInterpolator();
						refreshAnim.setInterpolator(lin);
					    refreshImageView.startAnimation(refreshAnim);
				
					    // Unlike init, the list stays visible under the spinner.
					    pullToRefreshListView.setVisibility(View.VISIBLE);
					    errorLinearLayout.setVisibility(View.INVISIBLE);
					    refreshImageView.setVisibility(View.VISIBLE);
					    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
					    progressTextView.setText("正在载入上线记录数据...");
					    progressTextView.setVisibility(View.VISIBLE);
						startInitWeiboOnlineDataTask(starid, weiboDate);
						
						Intent intentWeiboOnlineLoadBegin = new Intent();
						intentWeiboOnlineLoadBegin.setAction("load_main_fragment_found_weibo_online_begin");
						MainFoundWeibo.this.context.sendBroadcast(intentWeiboOnlineLoadBegin);	
					}
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_show_more_dialog")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++显示微博在线数据对话框>>>>");
				
				// Compared with the position last announced, as this intent carries none.
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					Bundle bundle = intent.getExtras();
					if(bundle != null){
						// Bundle.getString gives null for a missing _id, and that null is passed
						// on.
						String _id = bundle.getString("_id");
						
						Logger.LOG(TAG, ">>>>_id ==" + _id);
						
						setTransparentBgVisibility(View.VISIBLE);
						
						mainFoundWeiboMoreDialog.setStarid(starid);
						mainFoundWeiboMoreDialog.setContentId(_id);
						mainFoundWeiboMoreDialog.show();
					}else{
						Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
					}
				}
				
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_show_more_report_dialog")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++显示微博在线数据举报对话框>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					Bundle bundle = intent.getExtras();
					if(bundle != null){
						String _id = bundle.getString("_id");
						
						Logger.LOG(TAG, ">>>>_id ==" + _id);
						
						setTransparentBgVisibility(View.VISIBLE);
						
						mainFoundWeiboMoreReportDialog.setStarid(starid);
						mainFoundWeiboMoreReportDialog.setContentId(_id);
						mainFoundWeiboMoreReportDialog.show();
					}else{
						Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
					}
				}
				
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_show_more_detail_dialog")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++显示微博在线数据详情对话框>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					Bundle bundle = intent.getExtras();
					if(bundle != null){
						// This local list from the intent hides the field of the same name; the
						// records under the bar are not touched.
						ArrayList<StarWeiboOnline> starWeiboOnlineList = bundle.getParcelableArrayList("starWeiboOnlineList");
						
						Logger.LOG(TAG, ">>>>++++++starWeiboOnlineList ==" + starWeiboOnlineList);
						
						setTransparentBgVisibility(View.VISIBLE);
						
			        	if(starWeiboOnlineList != null && starWeiboOnlineList.size() > 0){
			        		for(int i=0; i<starWeiboOnlineList.size(); i++){
			        			// Every record gets itemType 5 before the list goes to the result
			        			// dialog; an empty or missing list opens the empty dialog instead.
			        			starWeiboOnlineList.get(i).setItemType(5);
			        		}
							mainFoundWeiboMoreResultListDialog.setStarWeiboOnlineList(starWeiboOnlineList);
							mainFoundWeiboMoreResultListDialog.notifyWeiboData(starWeiboOnlineList);
							mainFoundWeiboMoreResultListDialog.show();
							
			        	}else{
			        		mainFoundWeiboMoreResultListEmptyDialog.show();
			        	}
					}else{
						Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
					}
				}
				
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_show_delete_comment_dialog")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++显示微博在线数据删除微博在线记录评论对话框>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					// messageid of the comment to confirm; the delete broadcast later carries it
					// again.
					String  messageid= intent.getExtras().getString("messageid");
					setTransparentBgVisibility(View.VISIBLE);
	        		mainFoundWeiboMoreDeleteDialog.setContentId(messageid);
	        		mainFoundWeiboMoreDeleteDialog.show();
				}
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_delete_comment")) { 
				
				Logger.LOG(TAG, ">>>>>>=====++++删除微博在线记录评论>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					String  messageid= intent.getExtras().getString("messageid");
					Logger.LOG(TAG, ">>>>>>=====++++删除微博在线记录评论 starid ==" + starid);
					Logger.LOG(TAG, ">>>>>>=====++++删除微博在线记录评论 messageid ==" + messageid);
					
					// The in-progress dialog is queued to show before the delete thread starts;
					// success or failure later queues its dismissal.
					Message msgcomment = Message.obtain();
					msgcomment.what = SET_DELETE_COMMENT_ON_DIALOG_VISIBILITY;
					msgcomment.arg1 = 1;
					handler.sendMessage(msgcomment);
					
					startDeleteWeiboOnlinecommentDataTask(starid, messageid);
				}
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_latest_comment")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++切换到微博在线记录最新评论模式>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					
					// Only the comments reload: records and bar stay, and weiboDate goes in the
					// messageid slot as in the init chain.
					Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					//LinearInterpolator 匀速效果
					LinearInterpolator lin = new LinearInterpolator();
					refreshAnim.setInterpolator(lin);
				    refreshImageView.startAnimation(refreshAnim);
			
				    pullToRefreshListView.setVisibility(View.VISIBLE);
				    errorLinearLayout.setVisibility(View.INVISIBLE);
				    refreshImageView.setVisibility(View.VISIBLE);
				    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
				    progressTextView.setText("正在载入最新评论...");
				    progressTextView.setVisibility(View.VISIBLE);
				    
				    commentMode = "latest";
					if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
						starWeiboOnlineCommentTempList.clear();
					}
					page = 1;
					offset = null;
					loadFinish = false;
				    startInitWeiboOnlinecommentDataTask(starid, "latest", weiboDate);
				}
				
			}else if(intent.getAction().equals("main_fragment_found_weibo_online_hot_comment")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++切换到微博在线记录最热评论模式>>>>");
				
				if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
					
					Animation refreshAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					//LinearInterpolator 匀速效果
					LinearInterpolator lin = new LinearInterpolator();
					refreshAnim.setInterpolator(lin);
				    refreshImageView.startAnimation(refreshAnim);
			
				    pullToRefreshListView.setVisibility(View.VISIBLE);
				    errorLinearLayout.setVisibility(View.INVISIBLE);
				    refreshImageView.setVisibility(View.VISIBLE);
				    loadingBrightLinearLayout.setVisibility(View.VISIBLE);
				    progressTextView.setText("正在载入最热评论...");
				    progressTextView.setVisibility(View.VISIBLE);
				    
				    // Same as the latest switch, with hot order.
				    commentMode = "hot";
					if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
						starWeiboOnlineCommentTempList.clear();
					}
					page = 1;
					offset = null;
					loadFinish = false;
				    startInitWeiboOnlinecommentDataTask(starid, "hot", weiboDate);
				}
				
			}else if(intent.getAction().equals("publish_main_fragment_found_weibo_online_comment")) {  
				
				Logger.LOG(TAG, ">>>>>>=====++++发布微博评论数据>>>>");
				
				mode = MODE_MANUAL_REFRESH;
				weiboOnlineDateViewpagerPosition = intent.getExtras().getInt("weiboOnlineDateViewpagerPosition");
				starid = intent.getExtras().getInt("starid");
				// The new comment comes whole in the extra; no request is made for it.
				StarWeiboOnlineComment starWeiboOnlinecomment = intent.getExtras().getParcelable("starWeiboOnlinecomment");
				
				// The network check only chooses between rebuilding the list and showing the init
				// error layout.
				if(IdolUtil.checkNet(MainFoundWeibo.this.context)){
					hasInit = false;
					if(viewpagerPosition == weiboOnlineDateViewpagerPosition){
						Logger.LOG(TAG, ">>>>>>>>>>>>发布微博评论数据 weiboOnlineDateViewpagerPosition ==" + weiboOnlineDateViewpagerPosition);
						Logger.LOG(TAG, ">>>>>>>>>>>>发布微博评论数据 viewpagerPosition ==" + viewpagerPosition);
						Logger.LOG(TAG, ">>>>>>>>>>>>发布微博评论数据 starid ==" + starid);
						Logger.LOG(TAG, ">>>>>>>>>>>>刷新微博在线数据 weiboDate ==" + weiboDate);
						Logger.LOG(TAG, ">>>>>>>>>>>>发布微博评论数据 starWeiboOnlinecomment ==" + starWeiboOnlinecomment);
						
						commentMode = "latest";//默认
						
						// The new comment goes to the head of the held comments, so it shows first
						// under the header items.
						starWeiboOnlineCommentTempList.add(0, starWeiboOnlinecomment);
						page = 1;
						offset = null;
						loadFinish = false;
						
						// Counted locally: a shown total of 24 becomes 25 without asking the
						// server.
						allcount = allcount + 1;
						if(starWeiboOnlineCommentList != null && starWeiboOnlineCommentList.size() > 0){
							starWeiboOnlineCommentList.clear();
						}
						
						if(starWeiboOnlineHorizontalList != null && starWeiboOnlineHorizontalList.size() > 0){
							starWeiboOnlineHorizontalList.clear();
						}
						
						// The list is rebuilt with the same header items and steps as
						// INIT_WEIBO_COMMENT_DONE, directly here since the receiver runs on the
						// main thread.
						StarWeiboOnlineComment starWeiboOnlineTypeOnlineCommentTip = new StarWeiboOnlineComment();
						starWeiboOnlineTypeOnlineCommentTip.setItemType(1);
						starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeOnlineCommentTip);
						StarWeiboOnlineComment starWeiboOnlineTypeCommentGraph = new StarWeiboOnlineComment();
						starWeiboOnlineTypeCommentGraph.setItemType(0);
						starWeiboOnlineCommentList.add(0, starWeiboOnlineTypeCommentGraph);
						
						for(int i=0; i<starWeiboOnlineCommentTempList.size();i++){
							starWeiboOnlineCommentList.add(starWeiboOnlineCommentTempList.get(i));
						}
						
						for(int k=0; k<starWeiboOnlineHorizontalTempList.size();k++){
							starWeiboOnlineHorizontalList.add(starWeiboOnlineHorizontalTempList.get(k));
						}
						
						refreshImageView.clearAnimation();
						pullToRefreshListView.setVisibility(View.VISIBLE);
						errorLinearLayout.setVisibility(View.INVISIBLE);
						refreshImageView.setVisibility(View.INVISIBLE);
						loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
						progressTextView.setVisibility(View.INVISIBLE);
						pullToRefreshListView.onRefreshComplete();
							
						mainFoundWeiboPullToRefreshListViewAdapter.setSystemTime(sysTime);
						mainFoundWeiboPullToRefreshListViewAdapter.setWeibocommentAllcount(allcount);
						mainFoundWeiboPullToRefreshListViewAdapter.setCommentMode(commentMode);
						mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineList(starWeiboOnlineList);
						mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineCommentList(starWeiboOnlineCommentList);
						mainFoundWeiboPullToRefreshListViewAdapter.setStarWeiboOnlineHorizontalList(starWeiboOnlineHorizontalList);
						mainFoundWeiboPullToRefreshListViewAdapter.notifyDataSetChanged();
						
						hasInit = true;
						
						Intent intent1 = new Intent();
						intent1.setAction("load_main_fragment_found_weibo_online_finish");
						MainFoundWeibo.this.context.sendBroadcast(intent1);	
						
						Intent intentWeiboOnlineUpdate = new Intent();
						intentWeiboOnlineUpdate.setAction("update_weibo_online_data");
						
						Bundle bundle = new Bundle();
						bundle.putParcelable("starInfoWeiboOnline", starInfoWeiboOnline);
			        	intentWeiboOnlineUpdate.putExtras(bundle);
						
						MainFoundWeibo.this.context.sendBroadcast(intentWeiboOnlineUpdate);	
					}
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
	    }  
	} 
	
	
	public void setTransparentBgVisibility(int visibility){
		// Shows or hides the dimming layer; the receiver shows it under each dialog it opens.
		transparentLinearLayout.setVisibility(visibility);
	}
	
	
	class InitWeiboOnlineDataTask extends Thread{

		/**
		 * These hide the fragment's starid and date and take the values given to the constructor.
		 */
		private int starid;
		private String weiboOnlineDate;
		
		public int getStarid() {
			return starid;
		}
		public void setStarid(int starid) {
			this.starid = starid;
		}
		
		public String getWeiboOnlineDate() {
			return weiboOnlineDate;
		}
		public void setWeiboOnlineDate(String weiboOnlineDate) {
			this.weiboOnlineDate = weiboOnlineDate;
		}
		
		public InitWeiboOnlineDataTask(int starid,String weiboOnlineDate) {
			this.starid=starid;
			this.weiboOnlineDate = weiboOnlineDate;
		}

		@Override
		public void run() {
			super.run();
			
			// The star id, as a string, and the date are stored in HttpUrlParamSharedPreference
			// before the request is built.
			HttpUrlParamSharedPreference.getInstance().setStaticHttpUrlStarId(context, starid + "");
			HttpUrlParamSharedPreference.getInstance().setStaticHttpUrlWeiboOnlineDate(context, weiboOnlineDate);

			StarWeiboOnlineRequest starWeiboOnlineRequest = new StarWeiboOnlineRequest.Builder(
					starid, weiboOnlineDate).create();
			
			restHttpUtil.request(starWeiboOnlineRequest, new ResponseListener<StarWeiboOnlineResponse>() {
				@Override
				public void onComplete(StarWeiboOnlineResponse response) {
					// A null response empties all three temp lists, so getWeiboTimeType finds no
					// record and every pixel is type 0; the bar becomes one segment of type 0 with
					// pixelcount 12*PER_PART_PIXEL-1, which is 719 at 60 pixels per part.
					if(response == null){
						Logger.LOG(TAG, ">>>>>>response == null>>>>>");
						
						if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
							starWeiboOnlineCommentTempList.clear();
						}
						
						if(starWeiboOnlineTempList != null && starWeiboOnlineTempList.size() > 0){
							starWeiboOnlineTempList.clear();
						}
						
						if(starWeiboOnlineHorizontalTempList != null && starWeiboOnlineHorizontalTempList.size() > 0){
							starWeiboOnlineHorizontalTempList.clear();
						}
						
						int beforeWeiboItemType = 0;
						int totalPixel = 0;
						// Same run-length pass as in ProcessWeiboDataTask, here over no records.
						for(int k=0; k<TOTAL_PART; k++){
							for(int m=0; m<PER_PART_PIXEL; m++){
								StarWeiboOnline starWeiboOnline = new StarWeiboOnline();//代表一个像素点
								long timeWeiboOnline = weiboDateBeginTime + PER_PART_TIME*k+PER_PART_PER_PIXEL_TIME*m;
								int weiboTimeType = getWeiboTimeType(k, timeWeiboOnline);
								if(weiboTimeType == 0){//画直线
									starWeiboOnline.setGraphType(0);
								}else if(weiboTimeType == 1){//画斜线
									starWeiboOnline.setGraphType(1);
								}else{//画半角注音符号
									starWeiboOnline.setGraphType(2);
								}
								if(k == 0 && m == 0){
									totalPixel = totalPixel + 1;
									beforeWeiboItemType = weiboTimeType;
									Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType>>>>" + beforeWeiboItemType);
								}else{
									if(beforeWeiboItemType != weiboTimeType){
										Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType != weiboTimeType>>>>");
										starWeiboOnline.setPixelcount(totalPixel);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
										starWeiboOnline.setGraphType(beforeWeiboItemType);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
										totalPixel = 1;
										starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
									}else{
										if(k == TOTAL_PART-1 && m == PER_PART_PIXEL-1){//最后一个像素点相同，说明需要append
											starWeiboOnline.setPixelcount(totalPixel);
											starWeiboOnline.setGraphType(beforeWeiboItemType);
											starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
										}
										totalPixel = totalPixel +1;
									}
									beforeWeiboItemType = weiboTimeType;
								}
								
							}
						}
						
						Logger.LOG(TAG, ">>>>>>>>>starWeiboOnlineHorizontalList size ==" + starWeiboOnlineHorizontalTempList.size());
						
						handler.sendEmptyMessage(INIT_WEIBO_ONLINE_TABLE_DATA_NO_RESULT);
						
						return;
					}
					
					// These fields are kept for ProcessWeiboDataTask, getWeiboTimeType and the
					// adapter updates.
					starWeiboOnlineResultList = response.list;
					starInfoWeiboOnline = response.starinfo;
					sysTime = response.sys_time;
					// sys_time must be a number string; sysTimeFormat is later compared with
					// weiboDate.
					sysTimeFormat = StringUtil.longToDateFormater19(Long.parseLong(sysTime));
					
					// An empty or missing list builds the same flat bar as a null response, after
					// storing the star info and server time.
					if(starWeiboOnlineResultList == null || starWeiboOnlineResultList.length <=0){
						
						if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
							starWeiboOnlineCommentTempList.clear();
						}
						
						if(starWeiboOnlineTempList != null && starWeiboOnlineTempList.size() > 0){
							starWeiboOnlineTempList.clear();
						}
						
						if(starWeiboOnlineHorizontalTempList != null && starWeiboOnlineHorizontalTempList.size() > 0){
							starWeiboOnlineHorizontalTempList.clear();
						}
						
						int beforeWeiboItemType = 0;
						int totalPixel = 0;
						for(int k=0; k<TOTAL_PART; k++){
							for(int m=0; m<PER_PART_PIXEL; m++){
								StarWeiboOnline starWeiboOnline = new StarWeiboOnline();//代表一个像素点
								long timeWeiboOnline = weiboDateBeginTime + PER_PART_TIME*k+PER_PART_PER_PIXEL_TIME*m;
								int weiboTimeType = getWeiboTimeType(k, timeWeiboOnline);
								if(weiboTimeType == 0){//画直线
									starWeiboOnline.setGraphType(0);
								}else if(weiboTimeType == 1){//画斜线
									starWeiboOnline.setGraphType(1);
								}else{//画半角注音符号
									starWeiboOnline.setGraphType(2);
								}
								if(k == 0 && m == 0){
									totalPixel = totalPixel + 1;
									beforeWeiboItemType = weiboTimeType;
									Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType>>>>" + beforeWeiboItemType);
								}else{
									if(beforeWeiboItemType != weiboTimeType){
										Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType != weiboTimeType>>>>");
										starWeiboOnline.setPixelcount(totalPixel);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
										starWeiboOnline.setGraphType(beforeWeiboItemType);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
										totalPixel = 1;
										starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
									}else{
										if(k == TOTAL_PART-1 && m == PER_PART_PIXEL-1){//最后一个像素点相同，说明需要append
											starWeiboOnline.setPixelcount(totalPixel);
											starWeiboOnline.setGraphType(beforeWeiboItemType);
											starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
										}
										totalPixel = totalPixel +1;
									}
									beforeWeiboItemType = weiboTimeType;
								}
								
							}
						}
						
						Logger.LOG(TAG, ">>>>>>>>>starWeiboOnlineHorizontalList size ==" + starWeiboOnlineHorizontalTempList.size());
						
						handler.sendEmptyMessage(INIT_WEIBO_ONLINE_TABLE_DATA_NO_RESULT);
						
						return;
					}
					
					// Temp lists are emptied before ProcessWeiboDataTask appends to them, so
					// records of an earlier load do not mix in.
					if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
						starWeiboOnlineCommentTempList.clear();
					}
					
					if(starWeiboOnlineTempList != null && starWeiboOnlineTempList.size() > 0){
						starWeiboOnlineTempList.clear();
					}
					
					if(starWeiboOnlineHorizontalTempList != null && starWeiboOnlineHorizontalTempList.size() > 0){
						starWeiboOnlineHorizontalTempList.clear();
					}
					
					// The bar is not built here; the handler starts ProcessWeiboDataTask on a new
					// thread.
					handler.sendEmptyMessage(INIT_WEIBO_ONLINE_TABLE_DATA_DONE);
					
				}
				
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					
					// A failed request builds the same flat bar; starInfoWeiboOnline and sysTime
					// keep their earlier values.
					if(starWeiboOnlineCommentTempList != null && starWeiboOnlineCommentTempList.size() > 0){
						starWeiboOnlineCommentTempList.clear();
					}
					
					if(starWeiboOnlineTempList != null && starWeiboOnlineTempList.size() > 0){
						starWeiboOnlineTempList.clear();
					}
					
					if(starWeiboOnlineHorizontalTempList != null && starWeiboOnlineHorizontalTempList.size() > 0){
						starWeiboOnlineHorizontalTempList.clear();
					}
					
					
					int beforeWeiboItemType = 0;
					int totalPixel = 0;
					for(int k=0; k<TOTAL_PART; k++){
						for(int m=0; m<PER_PART_PIXEL; m++){
							StarWeiboOnline starWeiboOnline = new StarWeiboOnline();//代表一个像素点
							long timeWeiboOnline = weiboDateBeginTime + PER_PART_TIME*k+PER_PART_PER_PIXEL_TIME*m;
							int weiboTimeType = getWeiboTimeType(k, timeWeiboOnline);
							if(weiboTimeType == 0){//画直线
								starWeiboOnline.setGraphType(0);
							}else if(weiboTimeType == 1){//画斜线
								starWeiboOnline.setGraphType(1);
							}else{//画半角注音符号
								starWeiboOnline.setGraphType(2);
							}
							if(k == 0 && m == 0){
								totalPixel = totalPixel + 1;
								beforeWeiboItemType = weiboTimeType;
								Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType>>>>" + beforeWeiboItemType);
							}else{
								if(beforeWeiboItemType != weiboTimeType){
									Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType != weiboTimeType>>>>");
									starWeiboOnline.setPixelcount(totalPixel);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
									starWeiboOnline.setGraphType(beforeWeiboItemType);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
									totalPixel = 1;
									starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
								}else{
									if(k == TOTAL_PART-1 && m == PER_PART_PIXEL-1){//最后一个像素点相同，说明需要append
										starWeiboOnline.setPixelcount(totalPixel);
										starWeiboOnline.setGraphType(beforeWeiboItemType);
										starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
									}
									totalPixel = totalPixel +1;
									Logger.LOG(TAG, ">>>>>>>totalPixel ++ >>>>" + totalPixel);
								}
								
								beforeWeiboItemType = weiboTimeType;
							}
							
						}
					}
					
					Logger.LOG(TAG, ">>>>>>>>>starWeiboOnlineHorizontalList size ==" + starWeiboOnlineHorizontalTempList.size());
					
					handler.sendEmptyMessage(INIT_WEIBO_ONLINE_TABLE_DATA_NO_RESULT);
				}
			});
		}
		
	}
	
	class InitWeiboOnlinecommentDataTask extends Thread{

		/**
		 * mode here is the comment order string and hides the fragment's int mode; starid is
		 * likewise this task's own.
		 */
		private int starid;
		private String mode;
		private String messageid;
		
		public int getStarid() {
			return starid;
		}
		public void setStarid(int starid) {
			this.starid = starid;
		}
		
		public String getMode() {
			return mode;
		}
		public void setMode(String mode) {
			this.mode = mode;
		}
		
		public String getMessageid() {
			return messageid;
		}
		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}
		
		public InitWeiboOnlinecommentDataTask(int starid, String mode, String messageid) {
			this.starid=starid;
			this.mode = mode;
			this.messageid = messageid;
		}

		@Override
		public void run() {
			super.run();
			
	        // Device identifiers are read and logged only; the request below does not take them.
	        final String channelId = IdolUtil.getChanelId(context.getApplicationContext()); 
	        final String imei = IdolUtil.getIMEI(context.getApplicationContext());  
	        final String mac = IdolUtil.getMac(context.getApplicationContext());  
	        
	        Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
	        Logger.LOG(TAG, ">>>>>imei ==" + imei);
	        Logger.LOG(TAG, ">>>>>mac ==" + mac);
	        Logger.LOG(TAG, ">>>>>messageid ==" + messageid);
	        Logger.LOG(TAG, ">>>>>page ==" + page);
	        Logger.LOG(TAG, ">>>>>offset ==" + offset);
	        Logger.LOG(TAG, ">>>>>mode ==" + mode);
			
			// page and offset are read from the fragment now, not copied at construction; after a
			// reset they are 1 and null.
			StarWeiboOnlineCommentListRequest starWeiboOnlinecommentlistRequest = new StarWeiboOnlineCommentListRequest.Builder(
					starid, messageid, page, offset, mode).create();
			
			restHttpUtil.request(starWeiboOnlinecommentlistRequest, new ResponseListener<StarWeiboOnlineCommentListResponse>() {
				@Override
				public void onComplete(StarWeiboOnlineCommentListResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>StarWeiboOnlineCommentListResponse != null");
						
						StarWeiboOnlineComment[] starWeiboOnlineCommentListResultList = response.list;
						sysTime = response.sys_time;
						// sysTime and allcount are overwritten before any code is posted, so the
						// handler sees this response's values.
						allcount = response.allcount;
						
						if(starWeiboOnlineCommentListResultList != null && starWeiboOnlineCommentListResultList.length>0){
							// loadFinish is set only on an exact match: with allcount 8 a page of
							// 8 sets it, while a page of 10 out of 25 leaves it false.
							if(starWeiboOnlineCommentListResultList.length == allcount){
								loadFinish = true;
							}
							
							// The page is built apart from the comments held, which the main thread
							// empties on a reload or a switch of comment mode; doHandlerStuff puts
							// it in their place.
							ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentArrayList = new ArrayList<StarWeiboOnlineComment>();
							
							for(int i=0; i<starWeiboOnlineCommentListResultList.length; i++){
								starWeiboOnlineCommentArrayList.add(starWeiboOnlineCommentListResultList[i]);
							}
							
							for(int i=0; i<starWeiboOnlineCommentListResultList.length; i++){
								StarWeiboOnlineComment starWeiboOnlineComment = starWeiboOnlineCommentListResultList[i];
								// The page's last comment is type 4 and the rest type 3; a later
								// load-more turns the held last into 3.
								if(i == starWeiboOnlineCommentListResultList.length-1){
									starWeiboOnlineComment.setItemType(4);
								}else{
									starWeiboOnlineComment.setItemType(3);
								}
								
								String _id = starWeiboOnlineComment.get_id();
								String public_time = starWeiboOnlineComment.getPublic_time();
								String text = starWeiboOnlineComment.getText();
								String userid = starWeiboOnlineComment.getUserid();
								int attitude = starWeiboOnlineComment.getAttitude();
								int isattituded = starWeiboOnlineComment.getIsattituded();
								int itemType = starWeiboOnlineComment.getItemType();
								UserInfo userinfo = starWeiboOnlineComment.getUserinfo();
								
								Logger.LOG(TAG, ">>>>>++++++====" + _id);
								Logger.LOG(TAG, ">>>>>++++++====" + public_time);
								Logger.LOG(TAG, ">>>>>++++++====" + text);
								Logger.LOG(TAG, ">>>>>++++++====" + userid);
								Logger.LOG(TAG, ">>>>>++++++====" + attitude);
								Logger.LOG(TAG, ">>>>>++++++====" + isattituded);
								Logger.LOG(TAG, ">>>>>++++++====" + itemType);
								Logger.LOG(TAG, ">>>>>++++++====" + userinfo);
							}
							// The page travels with this task's mode so doHandlerStuff can compare
							// it with the order chosen by then.
							handler.obtainMessage(INIT_WEIBO_COMMENT_DONE, new Object[]{InitWeiboOnlinecommentDataTask.this.mode, starWeiboOnlineCommentArrayList}).sendToTarget();
						}else{
							handler.sendEmptyMessage(INIT_WEIBO_COMMENT_NO_RESULT);
						}
						
					} else {
						// A null response, like an empty page or a failed request, posts
						// INIT_WEIBO_COMMENT_NO_RESULT, so all three show the type 2 tip item.
						handler.sendEmptyMessage(INIT_WEIBO_COMMENT_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_WEIBO_COMMENT_NO_RESULT);
				}
			});
		}
		
	}
	
	
	class LoadMoreWeiboOnlinecommentDataTask extends Thread{

		private int starid;
		/**
		 * As in InitWeiboOnlinecommentDataTask, mode and starid are this task's own.
		 */
		private String mode;
		private String messageid;
		
		public int getStarid() {
			return starid;
		}
		public void setStarid(int starid) {
			this.starid = starid;
		}
		
		public String getMode() {
			return mode;
		}
		public void setMode(String mode) {
			this.mode = mode;
		}
		
		public String getMessageid() {
			return messageid;
		}
		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}
		
		public LoadMoreWeiboOnlinecommentDataTask(int starid, String mode, String messageid) {
			this.starid=starid;
			this.mode = mode;
			this.messageid = messageid;
		}

		@Override
		public void run() {
			super.run();
			// Raised here on the worker thread before the request; after a reload the first pull
			// asks for page 2 with the first page's offset.
			page = page+1;
			
	        final String channelId = IdolUtil.getChanelId(context.getApplicationContext()); 
	        final String imei = IdolUtil.getIMEI(context.getApplicationContext());  
	        final String mac = IdolUtil.getMac(context.getApplicationContext());  
	        
	        Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
	        Logger.LOG(TAG, ">>>>>imei ==" + imei);
	        Logger.LOG(TAG, ">>>>>mac ==" + mac);
	        Logger.LOG(TAG, ">>>>>messageid ==" + messageid);
	        Logger.LOG(TAG, ">>>>>page ==" + page);
	        Logger.LOG(TAG, ">>>>>offset ==" + offset);
	        Logger.LOG(TAG, ">>>>>mode ==" + mode);
			
			StarWeiboOnlineCommentListRequest starWeiboOnlinecommentlistRequest = new StarWeiboOnlineCommentListRequest.Builder(
					starid, messageid, page, offset, mode).create();
			
			restHttpUtil.request(starWeiboOnlinecommentlistRequest, new ResponseListener<StarWeiboOnlineCommentListResponse>() {
				@Override
				public void onComplete(StarWeiboOnlineCommentListResponse response) {
					if (response != null) {
						Logger.LOG(TAG, ">>>>>>StarWeiboOnlineCommentListResponse != null");
						
						StarWeiboOnlineComment[] starWeiboOnlineCommentListResultList = response.list;
						
						sysTime = response.sys_time;
						allcount = response.allcount;
						
						if(starWeiboOnlineCommentListResultList != null && starWeiboOnlineCommentListResultList.length>0){
							
							// The page is built apart from the comments held, which the main thread
							// empties on a reload; doHandlerStuff puts it after them.
							ArrayList<StarWeiboOnlineComment> starWeiboOnlineCommentArrayList = new ArrayList<StarWeiboOnlineComment>();
							
							for(int i=0; i<starWeiboOnlineCommentListResultList.length; i++){
								starWeiboOnlineCommentArrayList.add(starWeiboOnlineCommentListResultList[i]);
							}
							
							for(int i=0; i<starWeiboOnlineCommentListResultList.length; i++){
								
								StarWeiboOnlineComment starWeiboOnlineComment_new = starWeiboOnlineCommentListResultList[i];
								if(starWeiboOnlineCommentListResultList.length == 1){
									starWeiboOnlineComment_new.setItemType(4);
								}else{
									if(i == starWeiboOnlineCommentListResultList.length-1){
										starWeiboOnlineComment_new.setItemType(4);
									}else{
										starWeiboOnlineComment_new.setItemType(3);
									}
								}

								String _id = starWeiboOnlineComment_new.get_id();
								String public_time = starWeiboOnlineComment_new.getPublic_time();
								String text = starWeiboOnlineComment_new.getText();
								String userid = starWeiboOnlineComment_new.getUserid();
								int attitude = starWeiboOnlineComment_new.getAttitude();
								int isattituded = starWeiboOnlineComment_new.getIsattituded();
								int itemType = starWeiboOnlineComment_new.getItemType();
								UserInfo userinfo = starWeiboOnlineComment_new.getUserinfo();
								
								Logger.LOG(TAG, ">>>>>++++++====" + _id);
								Logger.LOG(TAG, ">>>>>++++++====" + public_time);
								Logger.LOG(TAG, ">>>>>++++++====" + text);
								Logger.LOG(TAG, ">>>>>++++++====" + userid);
								Logger.LOG(TAG, ">>>>>++++++====" + attitude);
								Logger.LOG(TAG, ">>>>>++++++====" + isattituded);
								Logger.LOG(TAG, ">>>>>++++++====" + itemType);
								Logger.LOG(TAG, ">>>>>++++++====" + userinfo);
							}
							
							// The page this request asked for travels in arg1. Example: page
							// raised to 3, then a pull-down sets page to 1 before the answer; arg1
							// 3 differs from 1 and doHandlerStuff drops the result.
							handler.obtainMessage(LOAD_MORE_WEIBO_COMMENT_DONE, starWeiboOnlinecommentlistRequest.page, 0, starWeiboOnlineCommentArrayList).sendToTarget();
							
						}else{
							handler.sendEmptyMessage(LOAD_MORE_WEIBO_COMMENT_NO_RESULT);
						}
						
					} else {
						// A null response and an empty page both just end the pull.
						handler.sendEmptyMessage(LOAD_MORE_WEIBO_COMMENT_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					handler.obtainMessage(LOAD_MORE_WEIBO_COMMENT_NETWORK_ERROR, starWeiboOnlinecommentlistRequest.page, 0).sendToTarget();
				}
			});
		}
		
	}

	
	class DeleteWeiboOnlinecommentDataTask extends Thread{

		private int starid;
		private String messageid;
		
		public int getStarid() {
			return starid;
		}
		public void setStarid(int starid) {
			this.starid = starid;
		}
		
		public String getMessageid() {
			return messageid;
		}
		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}
		
		public DeleteWeiboOnlinecommentDataTask(int starid,String messageid) {
			this.starid=starid;
			this.messageid=messageid;
		}

		@Override
		public void run() {
			super.run();
			
	        final String channelId = IdolUtil.getChanelId(context.getApplicationContext()); 
	        final String imei = IdolUtil.getIMEI(context.getApplicationContext());  
	        final String mac = IdolUtil.getMac(context.getApplicationContext());  
	        
	        Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
	        Logger.LOG(TAG, ">>>>>imei ==" + imei);
	        Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
			StarWeiboOnlineCommentDeleteRequest starWeiboOnlineCommentDeleteRequest = new StarWeiboOnlineCommentDeleteRequest.Builder(
					starid, messageid).create();
			
			restHttpUtil.request(starWeiboOnlineCommentDeleteRequest, new ResponseListener<StarWeiboOnlineCommentDeleteResponse>() {
				@Override
				public void onComplete(StarWeiboOnlineCommentDeleteResponse response) {
					
					// Counts as deleted only when ok equals 1 ignoring case; a null response or a
					// null ok takes the failure path.
					if (response != null && response.getOk() != null && response.getOk().equalsIgnoreCase("1")) {
						Logger.LOG(TAG, ">>>>>>StarWeiboOnlineCommentDeleteResponse != null");
						
						// Timeline from the response: at 1400 ms the success dialog shows and the
						// in-progress one is dismissed, and SEND_DELETE_COMMENT_SUCCESS sends the
						// refresh broadcast and queues closing the success dialog at about 2800
						// ms.
						Message msgcomment = Message.obtain();
						msgcomment.what = SET_DELETE_COMMENT_SUCCESS_DIALOG_VISIBILITY;
						msgcomment.arg1 = 1;
						handler.sendMessageDelayed(msgcomment, 1400);
						
						Message msg = Message.obtain();
						msg.what = SEND_DELETE_COMMENT_SUCCESS;
						handler.sendMessageDelayed(msg, 1400);
		
					} else {
						
						// Failure: a toast with the message, then the failure dialog in place of
						// the in-progress one, closed 1000 ms later.
						Message msgDeleteResponse = Message.obtain();
						msgDeleteResponse.what = SEND_DELETE_COMMENT_FAIL;
						
						// Its bracketed suffix differs from the one in onRestException, so the
						// toast tells a rejected response from a failed request.
						String errormsg = context.getResources().getString(R.string.interactive_delete_fail) + " [ 1990 ] ";
						Bundle bundle = new Bundle();
						bundle.putString("msg_data", errormsg);
						
						msgDeleteResponse.setData(bundle);
						handler.sendMessage(msgDeleteResponse);
						
						//删除时，弹出操作失败
						Message msgDelete = Message.obtain();
						msgDelete.what = SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY;
						msgDelete.arg1 = 1;
						handler.sendMessage(msgDelete);
						
						//删除完成后，关闭操作失败对话框
						Message msgDeleteDelay = Message.obtain();
						msgDeleteDelay.what = SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY;
						msgDeleteDelay.arg1 = 0;
						handler.sendMessageDelayed(msgDeleteDelay, 1000);
						
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					
					Message msg = Message.obtain();
					// Same steps as for a rejected response, with the other suffix.
					msg.what = SEND_DELETE_COMMENT_FAIL;
					
					String errormsg = context.getResources().getString(R.string.interactive_delete_fail) + " [ 1991 ] ";
					Bundle bundle = new Bundle();
					bundle.putString("msg_data", errormsg);
					
					msg.setData(bundle);
					handler.sendMessage(msg);
					
					//删除时，弹出操作失败
					Message msgDelete = Message.obtain();
					msgDelete.what = SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY;
					msgDelete.arg1 = 1;
					handler.sendMessage(msgDelete);
					
					//删除完成后，关闭操作失败对话框	
					Message msgDeleteDelay = Message.obtain();
					msgDeleteDelay.what = SET_DELETE_COMMENT_FAIL_DIALOG_VISIBILITY;
					msgDeleteDelay.arg1 = 0;
					handler.sendMessageDelayed(msgDeleteDelay, 1000);
				}
			});
		}
		
	}
	
	public void startInitWeiboOnlineDataTask(int starid,String weiboOnlineDate){
		Logger.LOG(context, ">>>>startInitWeiboOnlineDataTask>>>>>>>>>>>>>");

		// Each call starts a new thread; nothing waits for or stops earlier ones, so two loads can
		// overlap.
		InitWeiboOnlineDataTask initWeiboOnlineDataTask = new InitWeiboOnlineDataTask(starid,weiboOnlineDate);
		initWeiboOnlineDataTask.start();
	}
	
	public void startInitWeiboOnlinecommentDataTask(int starid, String mode, String messageid){
		Logger.LOG(context, ">>>>initWeiboOnlinecommentDataTask>>>>>>>>>>>>>");

		// A new thread per first page; overlapping answers are told apart by the comment order
		// they carry.
		InitWeiboOnlinecommentDataTask initWeiboOnlinecommentDataTask = new InitWeiboOnlinecommentDataTask(starid, mode, messageid);
		initWeiboOnlinecommentDataTask.start();
	}
	
	public void startLoadMoreWeiboOnlinecommentDataTask(int starid, String mode, String messageid){
		Logger.LOG(context, ">>>>startLoadMoreWeiboOnlinecommentDataTask>>>>>>>>>>>>>");

		// A new thread per pull; the page each one asked for comes back in arg1 so older answers
		// can be dropped.
		LoadMoreWeiboOnlinecommentDataTask loadMoreWeiboOnlinecommentDataTask = new LoadMoreWeiboOnlinecommentDataTask(starid, mode, messageid);
		loadMoreWeiboOnlinecommentDataTask.start();
	}
	
	/**
	 * 根据starid & messageid删除微博在线记录评论
	 * @param starid
	 * @param messageid
	 */
	public void startDeleteWeiboOnlinecommentDataTask(int starid,String messageid){
		Logger.LOG(context, ">>>>startDeleteWeiboOnlinecommentDataTask>>>>>>>>>>>>>");

		// One thread per delete; only starid and the comment's messageid go into the request.
		DeleteWeiboOnlinecommentDataTask deleteWeiboOnlinecommentDataTask = new DeleteWeiboOnlinecommentDataTask(starid,messageid);
		deleteWeiboOnlinecommentDataTask.start();
	}

	class ProcessWeiboDataTask extends Thread{

		@Override
		public void run() {
			// Runs on its own thread once a non-empty records response is stored. Records go into
			// starWeiboOnlineTempList before the bar loop, since getWeiboTimeType scans that list
			// for each pixel.
			super.run();
			
			//格式化每条上线记录的时间段并设置列表项类型
			for(int i=0; i<starWeiboOnlineResultList.length; i++){
				
				Logger.LOG(TAG, ">>>>weibo begin_time ==" + starWeiboOnlineResultList[i].getBegin_time());
				Logger.LOG(TAG, ">>>>weibo end_time ==" + starWeiboOnlineResultList[i].getEnd_time());
				
				// begin_time and end_time must be number strings here; an end_time of 0 on the
				// first record is formatted as is and redone after the bar.
				long beginTimeLon = Long.parseLong(starWeiboOnlineResultList[i].getBegin_time());
				long endTimeLon = Long.parseLong(starWeiboOnlineResultList[i].getEnd_time());
				String weiboTimeFormat = StringUtil.getWeiboOnlineTime(beginTimeLon, endTimeLon);
				
				Logger.LOG(TAG, ">>>>weibo weiboTimeFormat == " + weiboTimeFormat);
				
				starWeiboOnlineResultList[i].setWeiboOnlineTime(weiboTimeFormat);
				
				// The last record is type 4, the rest type 3.
				if(i == starWeiboOnlineResultList.length -1){
					starWeiboOnlineResultList[i].setItemType(4);
				}else{
					starWeiboOnlineResultList[i].setItemType(3);
				}
				
				starWeiboOnlineTempList.add(starWeiboOnlineResultList[i]);
			}
			
			// Run-length pass over 12*PER_PART_PIXEL pixels: a run of equal types is closed when
			// the type changes, with the count and type of the finished run, and the last run is
			// closed at the last pixel. Example with types 0,0,1,1,1,1: segments (0, 2) and (1,
			// 3). When the last pixel starts a new type, that one-pixel run gets no segment.
			// Either way the counts add up to one less than the pixel total.
			int beforeWeiboItemType = 0;//默认是直线
			int totalPixel = 0;
			for(int k=0; k<TOTAL_PART; k++){
				for(int m=0; m<PER_PART_PIXEL; m++){
					StarWeiboOnline starWeiboOnline = new StarWeiboOnline();//代表一个像素点
					// Example at 60 pixels per part: k = 3 and m = 30 give 6 h plus 30 * 120,000
					// ms, that is 07:00 after the start of weiboDate.
					long timeWeiboOnline = weiboDateBeginTime + PER_PART_TIME*k+PER_PART_PER_PIXEL_TIME*m;
					int weiboTimeType = getWeiboTimeType(k, timeWeiboOnline);
					if(weiboTimeType == 0){//画直线
						starWeiboOnline.setGraphType(0);
					}else if(weiboTimeType == 1){//画斜线
						starWeiboOnline.setGraphType(1);
					}else{//画半角注音符号
						starWeiboOnline.setGraphType(2);
					}
					if(k == 0 && m == 0){
						totalPixel = totalPixel + 1;
						beforeWeiboItemType = weiboTimeType;
						Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType>>>>" + beforeWeiboItemType);
					}else{
						if(beforeWeiboItemType != weiboTimeType){
							Logger.LOG(TAG, ">>>>>>>beforeWeiboItemType != weiboTimeType>>>>");
							starWeiboOnline.setPixelcount(totalPixel);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
							starWeiboOnline.setGraphType(beforeWeiboItemType);//当前像素点不同，说明需要append，而且这个参数应该设置为前一个像素点
							totalPixel = 1;
							starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
						}else{
							if(k == TOTAL_PART-1 && m == PER_PART_PIXEL-1){//最后一个像素点相同，说明需要append
								starWeiboOnline.setPixelcount(totalPixel);
								starWeiboOnline.setGraphType(beforeWeiboItemType);
								starWeiboOnlineHorizontalTempList.add(starWeiboOnline);	
							}
							totalPixel = totalPixel +1;
							Logger.LOG(TAG, ">>>>>>>totalPixel ++ >>>>" + totalPixel);
						}
						beforeWeiboItemType = weiboTimeType;
					}
					
				}
			}
			
			// Must stay after the bar loop: it writes a text into end_time of the first record,
			// and getWeiboTimeType parses end_time as a number. Only the first record is treated;
			// its time span is formatted again up to sysTime.
			if(starWeiboOnlineTempList != null && starWeiboOnlineTempList.size()>0){
				long beginTimeLon = Long.parseLong(starWeiboOnlineTempList.get(0).getBegin_time());
				long endTimeLon = Long.parseLong(starWeiboOnlineTempList.get(0).getEnd_time());
				
				if(endTimeLon == 0){
					starWeiboOnlineTempList.get(0).setEnd_time("现在");
					endTimeLon = Long.parseLong(sysTime);
					String weiboTimeFormat = StringUtil.getWeiboOnlineTime(beginTimeLon, endTimeLon);
					
					Logger.LOG(TAG, ">>>>weibo weiboTimeFormat == " + weiboTimeFormat);
					
					starWeiboOnlineTempList.get(0).setWeiboOnlineTime(weiboTimeFormat);
					
				}
			}
			
			Logger.LOG(TAG, ">>>>>>>>>starWeiboOnlineHorizontalList size ==" + starWeiboOnlineHorizontalTempList.size());
			
			// Starting at 1 makes the logged sum equal the pixel total, as the segments cover one
			// pixel less: 719 plus 1 is 720 at 60 pixels per part.
			int totalPixelAll = 1;
			for(int k=0; k<starWeiboOnlineHorizontalTempList.size(); k++){
				Logger.LOG(TAG, ">>>>==============getGraphType ==" + starWeiboOnlineHorizontalTempList.get(k).getGraphType());
				Logger.LOG(TAG, ">>>>==============pixelcount ==" + starWeiboOnlineHorizontalTempList.get(k).getPixelcount());
				totalPixelAll = totalPixelAll + starWeiboOnlineHorizontalTempList.get(k).getPixelcount();
			}
			
			Logger.LOG(TAG, ">>>>>>>>>======totalPixelAll ==" + totalPixelAll);
			
			// Posted after both the records and the bar are in the temp lists.
			handler.sendEmptyMessage(INIT_WEIBO_ONLINE_DATA_DONE);
		}
	}
	
	private void startProcessWeiboDataTask(){
		ProcessWeiboDataTask processWeiboDataTask = new ProcessWeiboDataTask();
		processWeiboDataTask.start();
	}
	
	/**
	 * Returns the type of one bar pixel: 0 when no record covers weiboTime, 1 inside a record, 2
	 * inside the first record while the star is online and weiboDate equals sysTimeFormat. The
	 * first covering record in list order decides.
	 */
	public int getWeiboTimeType(int k, long weiboTime){
		int weiboTimeType = 0;
		for(int i=0; i<starWeiboOnlineTempList.size(); i++){
			// A record whose begin_time is null, the text null or empty is skipped and never
			// covers a pixel.
			if(starWeiboOnlineTempList.get(i).getBegin_time() == null || starWeiboOnlineTempList.get(i).getBegin_time().equalsIgnoreCase("null")|| starWeiboOnlineTempList.get(i).getBegin_time().equalsIgnoreCase("")){
				continue;
			}
			
			long weiboOnline_beginTime = Long.parseLong(starWeiboOnlineTempList.get(i).getBegin_time());
			long weiboOnline_endTime = Long.parseLong(starWeiboOnlineTempList.get(i).getEnd_time());
			
			// A record still open, end_time 0, runs up to sysTime.
			if(weiboOnline_endTime == 0){
				weiboOnline_endTime = Long.parseLong(sysTime);
			}
			// Both ends count: a pixel exactly at the begin or end time is inside.
			if(weiboTime >= weiboOnline_beginTime && weiboTime <= weiboOnline_endTime){
				// Example: first record from 10:00 and still open, star online, weiboDate equal to
				// sysTimeFormat: an 11:00 pixel gives 2; for another date, or inside any later
				// record, it gives 1; an 08:00 pixel outside every record gives 0.
				if(starInfoWeiboOnline.getIsonline() == 1){
					if(i == 0){
						if(weiboDate.equalsIgnoreCase(sysTimeFormat)){
							return 2;
						}else{
							return 1;
						}
					}else{
						return 1;
					}
				}else{
					return 1;
				}
			}
		}
		// Also the result for every pixel when the record list is empty, as after a null, empty or
		// failed records load.
		return weiboTimeType;
	}
}
