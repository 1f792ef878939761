/*
 * Shows a star's edit entries for the current user in one pull-to-refresh list that switches among
 * three tabs, numbered 0, 1 and 2, and starts on tab 1. Worker threads build a list request and
 * send it through the shared REST helper. Their callbacks append the returned rows to that tab's
 * cache list, record its total count and page, and then post a message code to the handler. The
 * handler calls doHandlerStuff, which copies the cache of whichever tab is current into the single
 * list the adapter reads and sets the spinner, pull modes, empty view and status text. Tab
 * buttons, the retry area, pull gestures and a broadcast all start these loads, and onViewCreated
 * must run first because every path uses the views, context and adapter it sets up.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanEditListRequest;
import com.ixrivex.android.apis.StarPlanEditListResponse;
import com.ixrivex.android.apis.bean.StarPlanEdit;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Instances come from newInstance so the star id travels in the arguments bundle. The tab state
 * fields near the end of the class are not cleared by onDestroyView, so a recreated view still
 * sees the earlier caches, pages and counts.
 */
public class MainPlanStarEditFragmentPublish extends Fragment {
	    
	    private static final String TAG = "MainPlanStarEditFragmentPublish";

		/**
		 * Application context set in onViewCreated. The worker threads, the receiver registration
		 * and the handler's toasts and activity start all use it, so no load may start before it
		 * is set.
		 */
		private Context context;
		
		/**
		 * Shared REST helper fetched in onViewCreated. Both task types send their requests through
		 * it and receive results through a ResponseListener.
		 */
		private RestHttpUtil restHttpUtil;
		
		/**
		 * Screen scale and size, filled in onViewCreated from the activity's default display.
		 */
		private float density;
		private int deviceWidth;
		private int deviceHeight;
		private RelativeLayout titleRelativeLayout;
		private LinearLayout editModuleLinearLayout;
		/**
		 * Each tab has a normal and a pressed view. A click on either view of a tab shows that
		 * tab's pressed view and the other two tabs' normal views.
		 */
		private TextView editPublishedNormalTextView;
		private TextView editPublishedPressedTextView;
		private TextView editToPublishNormalTextView;
		private TextView editToPublishPressedTextView;
		private TextView editPublishFailNormalTextView;
		private TextView editPublishFailPressedTextView;
		/**
		 * Status line for the current tab, built from that tab's stored total. For example, with
		 * allcountPublished 12 it reads 已发布12篇.
		 */
		private TextView editPublishstateTextView;
		
		/**刷新动画*/
		private ImageView refreshImageView;
		
		/**
		 * Wrapper around the list. Its mode decides whether pull-up is offered: PULL_FROM_START
		 * allows pull-down only, and BOTH adds pull-up.
		 */
		private PullToRefreshListView pullToRefreshListView;
		/**
		 * Reads starPlanEditArrayList and is told the current tab on every render.
		 */
		private MainPlanStarEditFragmentPublishAdapter mainPlanStarEditFragmentPublishAdapter;
		/**
		 * Registered on the application context in onViewCreated and unregistered in onDestroy. It
		 * is kept in a field so that a second onViewCreated can unregister the earlier receiver
		 * first.
		 */
		private MainFragmentReceiver mainFragmentReceiver;
		private ListView listView;
		/**
		 * Inflated in onViewCreated but attached only by setEmptyView in the first-load failure
		 * and no-result branches. Its error area is the retry target.
		 */
		private View emptyView;
		private TextView emptyTextView;
		private ImageView emptyImageView;
		/**
		 * Tapping this area inside the empty view clears the current tab's cache and retries its
		 * first load.
		 */
		private LinearLayout errorLinearLayout;
		
		/**
		 * Used only to put the error or no-data drawable into the empty view's image.
		 */
		private ImageManager imageManager;
		/**
		 * fragment初始化目标偶像编辑动态列表传递过来的偶像id
		 */
		private int starid;
		
		/**
		 * A message with this code must carry a Bundle holding a string under "msg_data", which is
		 * shown as a toast.
		 */
		public static final int TOAST_MESSAGE = 1881;
		
		/**
		 * Tells InitStarEditListDataTask two things: whether new rows replace the cache
		 * (pull-down) or are appended to it (first load), and which set of failure codes to post.
		 */
		private static final int MODE_INIT_REFRESH = 10;
		private static final int MODE_PULL_DOWN_REFRESH = 11;
		
		/**
		 * Codes the task callbacks post to the handler, one per outcome of a first load, a
		 * pull-down or a load-more. doHandlerStuff switches on them.
		 */
		private static final int INIT_EDIT_LIST_DATA_DONE  = 1008;
		private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
		private static final int INIT_NO_RESULT = 1007;
		private static final int LOAD_MORE_EDIT_LIST_DATA_DONE = 1046;
		private static final int ON_REFRESH_NETWORK_ERROR = 1047;
		private static final int LOAD_MORE_NETWORK_ERROR = 1087;
		private static final int LOAD_MORE_NO_RESULT = 1078;
		private static final int INIT_NETWORK_ERROR = 1014;
		private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
		private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
		private static final int INIT_TIMEOUT_ERROR = 1089;
		/**
		 * Both task types post this code for RestException code 10115, whatever the mode.
		 */
		private static final int USER_UN_LOGIN = 14;
		
		/**
		 * Handles each posted code. A success rebuilds the displayed list from the current tab's
		 * cache. A first-load failure empties the list and shows the empty view. A pull-down or
		 * load-more failure only ends the pull indicator and keeps the rows. The tab is read from
		 * currentType when the message is handled, not from the type the task loaded.
		 */
		public void doHandlerStuff(Message msg) {
			Intent intent;
			switch (msg.what) {
			case TOAST_MESSAGE:
				Bundle bundle = msg.getData(); 
				String msgData = bundle.getString("msg_data");
				UIHelper.ToastMessage(context, msgData);
				break;

			case USER_UN_LOGIN:
				intent = new Intent();
				intent.setClass(context, MainWelActivity.class);
				// Android requires this flag when an activity is started from a non-Activity
				// context, and context here is the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle_user_un_login = new Bundle();
				// Tells the welcome screen it was opened because the server reported the user as
				// not logged in.
				bundle_user_un_login.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
				intent.putExtras(bundle_user_un_login);
				context.startActivity(intent);
				break;
				
			case INIT_EDIT_LIST_DATA_DONE:
				Logger.LOG(TAG, ">>>>==========加载编辑列表数据完成>>>>");
				// The three cases follow the same steps. They differ only in which cache they copy
				// and how the status text is built.
				switch (currentType) {
				case 0:
					Logger.LOG(TAG, ">>>>==========审核中>>>>");
					
					// Fewer than ten cached rows turns pull-up off. For example, a first page of 7
					// rows sets PULL_FROM_START, and 10 or more rows sets BOTH.
					if(null != starPlanEditToPublishArrayListTemp && starPlanEditToPublishArrayListTemp.size() < 10) {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
					// Rows are copied rather than shared, so the tab's cache keeps its pages when
					// the displayed list is cleared for another tab.
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}
					for(int i = 0; i < starPlanEditToPublishArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditToPublishArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					// Returns to the top, because this may show a different tab or a fresh first
					// page.
					listView.setSelection(0);
					
					// Uses the total stored by the last successful first load or pull-down of this
					// tab.
					editPublishstateTextView.setText(allcountToPublish + "篇正在审核");
					
					// Ends the loading state: stops the spinner, shows the list and ends any pull
					// indicator started by a pull-down.
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

				case 1:
					Logger.LOG(TAG, ">>>>==========已发布>>>>");
					// Same steps as tab 0, using tab 1's cache. Seven cached rows disable pull-up,
					// and ten enable it.
					if(null != starPlanEditPublishedArrayListTemp && starPlanEditPublishedArrayListTemp.size() < 10) {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}
					for(int i = 0; i < starPlanEditPublishedArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditPublishedArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					listView.setSelection(0);
					
					// Built as 已发布 plus the total plus 篇, for example 已发布3篇.
					editPublishstateTextView.setText("已发布" + allcountPublished + "篇");
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

				case 2:
					Logger.LOG(TAG, ">>>>==========未通过>>>>");
					// Same steps as tab 0, using tab 2's cache.
					if(null != starPlanEditPublishFailArrayListTemp && starPlanEditPublishFailArrayListTemp.size() < 10) {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					}
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}
					for(int i = 0; i < starPlanEditPublishFailArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditPublishFailArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					listView.setSelection(0);
					
					editPublishstateTextView.setText(allcountPublishFail + "篇未通过");
					
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

					default:
						break;
				}
				break;

			// A pull-down that returned no rows leaves both the displayed rows and the tab's cache
			// as they were; only the indicator stops.
			case PULL_TO_REFRESH_NO_RESULT:
				Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
				pullToRefreshListView.onRefreshComplete();
				break;

			// Also posted for server-error code 10096 during a first load. Only the displayed list
			// is emptied here; the tab's cache is left untouched.
			case INIT_NO_RESULT:
				Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
				if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
					starPlanEditArrayList.clear();
				}
				
				mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
				mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
				// With no rows shown, pull-up is turned off and only pull-down stays.
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				// The list shows this view while the adapter has no rows. Its error area then lets
				// the user retry.
				pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);

				// Status text still shows the tab's stored total, which stays 0 until that tab has
				// had a successful first load.
				switch (currentType) {
				case 0:
					Logger.LOG(TAG, ">>>>==========审核中>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.edit_profile_topublish_empty));
					editPublishstateTextView.setText(allcountToPublish + "篇正在审核");
					break;

				case 1:
					Logger.LOG(TAG, ">>>>==========已发布>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.edit_profile_published_empty));
					
					editPublishstateTextView.setText("已发布" + allcountPublished + "篇");
					break;

				case 2:
					Logger.LOG(TAG, ">>>>==========未通过>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.edit_profile_publishfail_empty));
					editPublishstateTextView.setText(allcountPublishFail + "篇未通过");
					break;

					default:
						break;
				}
				
				// Notified after the list is cleared so that the old rows disappear.
				mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				break;

			// The new page is already appended to the cache, so the whole cache is copied again.
			// BOTH keeps pull-up on even after a short page, and a later pull-up that finds
			// nothing ends in LOAD_MORE_NO_RESULT.
			case LOAD_MORE_EDIT_LIST_DATA_DONE:
				Logger.LOG(TAG, ">>>>=========加载更多编辑列表数据>>>>");
				switch (currentType) {
				case 0:
					Logger.LOG(TAG, ">>>>==========审核中>>>>");
					pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}
					for(int i = 0; i < starPlanEditToPublishArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditToPublishArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					// Keeps the current scroll position instead of jumping to the top, so the
					// appended rows appear below what the user was reading.
					listView.setSelection(listView.getFirstVisiblePosition());
					
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

				case 1:
					Logger.LOG(TAG, ">>>>==========已发布>>>>");
					// Same steps as tab 0, using tab 1's cache.
					pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}

					for(int i = 0; i < starPlanEditPublishedArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditPublishedArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					listView.setSelection(listView.getFirstVisiblePosition());
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

				case 2:
					Logger.LOG(TAG, ">>>>==========未通过>>>>");
					// Same steps as tab 0, using tab 2's cache.
					pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
					if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
						starPlanEditArrayList.clear();
					}
					for(int i = 0; i < starPlanEditPublishFailArrayListTemp.size(); i++) {
						StarPlanEdit starPlanEdit = starPlanEditPublishFailArrayListTemp.get(i);
						starPlanEditArrayList.add(starPlanEdit);
					}
					mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
					mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
					mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
					listView.setSelection(listView.getFirstVisiblePosition());
					refreshImageView.clearAnimation();
					refreshImageView.setVisibility(View.INVISIBLE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					break;

					default:
						break;
				}
				break;

			// Posted both when checkNet fails before a pull-down and for network failure codes
			// during one. The rows stay and a toast reports the error.
			case ON_REFRESH_NETWORK_ERROR:
				Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
				pullToRefreshListView.onRefreshComplete();
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
				break;

			// Posted both when checkNet fails before a pull-up and for network or unknown failure
			// codes during one. The page counter is unchanged.
			case LOAD_MORE_NETWORK_ERROR:
				Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
				pullToRefreshListView.onRefreshComplete();
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
				break;

			// Nothing was appended, so rows and page stay as they were and pull-up remains
			// enabled.
			case LOAD_MORE_NO_RESULT:
				Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
				pullToRefreshListView.onRefreshComplete();
				break;

			// Builds the same empty screen as INIT_NO_RESULT, but with the network-error drawable
			// and the same network text for every tab. It is also posted directly when checkNet
			// fails before a first load.
			case INIT_NETWORK_ERROR:
				Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
				if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
					starPlanEditArrayList.clear();
				}
				
				mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
				mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
 
				switch (currentType) {
				case 0:
					Logger.LOG(TAG, ">>>>==========审核中>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText(allcountToPublish + "篇正在审核");
					break;

				case 1:
					Logger.LOG(TAG, ">>>>==========已发布>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText("已发布" + allcountPublished + "篇");
					break;

				case 2:
					Logger.LOG(TAG, ">>>>==========未通过>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText(allcountPublishFail + "篇未通过");
					break;

					default:
						break;
				}

				mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				break;

			// Shows the timeout toast and keeps the rows. Its log text is the same as the
			// pull-down network error.
			case PULL_TO_REFRESH_TIMEOUT_ERROR:
				Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
				pullToRefreshListView.onRefreshComplete();
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
				break;

			case LOAD_MORE_TIMEOUT_ERROR:
				Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
				pullToRefreshListView.onRefreshComplete();
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
				break;

			// Builds the same empty screen as INIT_NETWORK_ERROR, with the same drawable and text;
			// only the log line differs.
			case INIT_TIMEOUT_ERROR:
				Logger.LOG(context, ">>>>初始化时，请求超时>>>>");
				if(null != starPlanEditArrayList && 0 != starPlanEditArrayList.size()) {
					starPlanEditArrayList.clear();
				}
				
				mainPlanStarEditFragmentPublishAdapter.setCurrentType(currentType);
				mainPlanStarEditFragmentPublishAdapter.setStarPlanEditArrayList(starPlanEditArrayList);
				pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
                imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
 
				switch (currentType) {
				case 0:
					Logger.LOG(TAG, ">>>>==========审核中>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText(allcountToPublish + "篇正在审核");
					break;

				case 1:
					Logger.LOG(TAG, ">>>>==========已发布>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText("已发布" + allcountPublished + "篇");
					break;

				case 2:
					Logger.LOG(TAG, ">>>>==========未通过>>>>");
					emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
					editPublishstateTextView.setText(allcountPublishFail + "篇未通过");
					break;

					default:
						break;
					}

				mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		/**
		 * Use this factory method to create a new instance of this fragment using the provided parameters.
		 *
		 * @return A new instance of fragment MainPlanStarEditFragmentPublish.
		 */
		public static MainPlanStarEditFragmentPublish newInstance(Bundle bundle) {
			// The bundle's int under "starid" is read in onViewCreated. If the key is missing,
			// getInt returns 0.
			MainPlanStarEditFragmentPublish fragment = new MainPlanStarEditFragmentPublish();
			fragment.setArguments(bundle);
			return fragment;
		}

		/**
		 * The framework recreates fragments through this no-argument constructor, so any input
		 * must travel in the arguments.
		 */
		public MainPlanStarEditFragmentPublish() {
			// Required empty public constructor
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Logger.LOG(TAG, ">>>>>>>>======onCreate>>>>>>>>>");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Logger.LOG(TAG, ">>>>>>>>======onCreateView>>>>>>>>>");
			// Not attached here; the framework adds the returned view to the container itself.
			return inflater.inflate(R.layout.main_fragment_tab_plan_edit_fragment_publish, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			Logger.LOG(TAG, ">>>>>>>>======onViewCreated>>>>>>>>>");
			
			Logger.LOG(TAG, ">>>>onViewCreated>>>>");
			// The application context, not the activity, is kept. The receiver is registered on
			// it, and USER_UN_LOGIN needs FLAG_ACTIVITY_NEW_TASK because of it.
			context = getActivity().getApplicationContext();
			restHttpUtil = RestHttpUtil.getInstance(context);
			DisplayMetrics dm = new DisplayMetrics(); 
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			density  = dm.density;  
			deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			imageManager = IdolApplication.getImageLoader();
			
 
			// Without arguments starid stays 0, and that value is still sent with every request.
			if (getArguments() != null) {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
				starid = getArguments().getInt("starid");
			} else {
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
			}
		   
			pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
			refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
			titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
			editModuleLinearLayout = (LinearLayout) view.findViewById(R.id.ll_edit_module);
			editPublishedNormalTextView = (TextView) view.findViewById(R.id.tv_edit_published_n);
			editPublishedPressedTextView = (TextView) view.findViewById(R.id.tv_edit_published_p);
			editToPublishNormalTextView = (TextView) view.findViewById(R.id.tv_edit_topublish_n);
			editToPublishPressedTextView = (TextView) view.findViewById(R.id.tv_edit_topublish_p);
			editPublishFailNormalTextView = (TextView) view.findViewById(R.id.tv_edit_publishfail_n);
			editPublishFailPressedTextView = (TextView) view.findViewById(R.id.tv_edit_publishfail_p);
			editPublishstateTextView = (TextView) view.findViewById(R.id.tv_edit_publish_state);

			// The spinner starts and the list is hidden before the first load. The handler
			// reverses both once a result arrives.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
			LinearInterpolator linearInterpolator = new LinearInterpolator();
			animation.setInterpolator(linearInterpolator);
			refreshImageView.startAnimation(animation);

			pullToRefreshListView.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.VISIBLE);
			
			emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null); 
			emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
			emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
			errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
			

			IntentFilter mainFragmentIntentFilter = new IntentFilter();
			
			mainFragmentIntentFilter.addAction("main_plan_star_edit_news_home_tobe_publish");
			// A second onViewCreated on the same instance finds the old receiver still in the
			// field. Unregistering it first keeps only one receiver registered.
			if(null != mainFragmentReceiver) {
				context.unregisterReceiver(mainFragmentReceiver);
			}
			mainFragmentReceiver = new MainFragmentReceiver();
			context.registerReceiver(mainFragmentReceiver, mainFragmentIntentFilter);
			
			// Only logs the click.
			editModuleLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editModuleLinearLayout onClick>>>>");
				}
			});
			
			// Selects tab 1. Cached rows render at once through the handler without any request,
			// and an empty cache starts a first load. No checkNet is done here, unlike the retry
			// and pull paths.
			editPublishedNormalTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editPublishedNormalTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.INVISIBLE);
					editPublishedPressedTextView.setVisibility(View.VISIBLE);
					editToPublishNormalTextView.setVisibility(View.VISIBLE);
					editToPublishPressedTextView.setVisibility(View.INVISIBLE);
					editPublishFailNormalTextView.setVisibility(View.VISIBLE);
					editPublishFailPressedTextView.setVisibility(View.INVISIBLE);
					
					currentType = 1;
					if(null != starPlanEditPublishedArrayListTemp && starPlanEditPublishedArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {

						// initPublished starts true, so this branch never runs for tab 1 and the
						// current list stays visible until the handler answers.
						if(false == initPublished) {
						
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);

							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initPublished = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
			
			// The pressed view does exactly what the normal view does. Tapping the already
			// selected tab therefore re-renders from the cache, or reloads if the cache is empty.
			editPublishedPressedTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editPublishedPressedTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.INVISIBLE);
					editPublishedPressedTextView.setVisibility(View.VISIBLE);
					editToPublishNormalTextView.setVisibility(View.VISIBLE);
					editToPublishPressedTextView.setVisibility(View.INVISIBLE);
					editPublishFailNormalTextView.setVisibility(View.VISIBLE);
					editPublishFailPressedTextView.setVisibility(View.INVISIBLE);
					
					currentType = 1;
					if(null != starPlanEditPublishedArrayListTemp && starPlanEditPublishedArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {

						if(false == initPublished) {
						
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);

							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initPublished = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
			
			// Selects tab 0 with the same cache-or-load rule as tab 1.
			editToPublishNormalTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editToPublishNormalTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.VISIBLE);
					editPublishedPressedTextView.setVisibility(View.INVISIBLE);
					editToPublishNormalTextView.setVisibility(View.INVISIBLE);
					editToPublishPressedTextView.setVisibility(View.VISIBLE);
					editPublishFailNormalTextView.setVisibility(View.VISIBLE);
					editPublishFailPressedTextView.setVisibility(View.INVISIBLE);
					
					currentType = 0;
					if(null != starPlanEditToPublishArrayListTemp && starPlanEditToPublishArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {
						// initToPublish starts false, so only the first visit to an empty tab 0
						// shows the spinner. Later visits with an empty cache, such as after a
						// no-result load, reload without it.
						if(false == initToPublish) {

							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);
							
							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initToPublish = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
			
			// Same behavior as the tab 0 normal view.
			editToPublishPressedTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editToPublishPressedTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.VISIBLE);
					editPublishedPressedTextView.setVisibility(View.INVISIBLE);
					editToPublishNormalTextView.setVisibility(View.INVISIBLE);
					editToPublishPressedTextView.setVisibility(View.VISIBLE);
					editPublishFailNormalTextView.setVisibility(View.VISIBLE);
					editPublishFailPressedTextView.setVisibility(View.INVISIBLE);
					
					currentType = 0;
					if(null != starPlanEditToPublishArrayListTemp && starPlanEditToPublishArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {
						if(false == initToPublish) {

							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);
							
							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initToPublish = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
			
			// Selects tab 2 with the same cache-or-load rule, showing the spinner only on its
			// first empty visit through initPublishFail.
			editPublishFailNormalTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>editPublishFailNormalTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.VISIBLE);
					editPublishedPressedTextView.setVisibility(View.INVISIBLE);
					editToPublishNormalTextView.setVisibility(View.VISIBLE);
					editToPublishPressedTextView.setVisibility(View.INVISIBLE);
					editPublishFailNormalTextView.setVisibility(View.INVISIBLE);
					editPublishFailPressedTextView.setVisibility(View.VISIBLE);
					
					currentType = 2;
					if(null != starPlanEditPublishFailArrayListTemp && starPlanEditPublishFailArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {
						if(false == initPublishFail) {

							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);
							
							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initPublishFail = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
			
			// Same behavior as the tab 2 normal view.
			editPublishFailPressedTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Logger.LOG(TAG, ">>>>++++++editPublishFailPressedTextView onClick>>>>");
					editPublishedNormalTextView.setVisibility(View.VISIBLE);
					editPublishedPressedTextView.setVisibility(View.INVISIBLE);
					editToPublishNormalTextView.setVisibility(View.VISIBLE);
					editToPublishPressedTextView.setVisibility(View.INVISIBLE);
					editPublishFailNormalTextView.setVisibility(View.INVISIBLE);
					editPublishFailPressedTextView.setVisibility(View.VISIBLE);
					
					currentType = 2;
					if(null != starPlanEditPublishFailArrayListTemp && starPlanEditPublishFailArrayListTemp.size() > 0) {
						handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
					} else {
						if(false == initPublishFail) {

							Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);
							
							pullToRefreshListView.setVisibility(View.INVISIBLE);
							refreshImageView.setVisibility(View.VISIBLE);
						}
						
						initPublishFail = true;
						
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					}
				}
			});
		
			// Retries the current tab from the empty view. The tab's cache is cleared first
			// because a first load appends to it rather than replacing it.
			errorLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator linearInterpolator = new LinearInterpolator();
					animation.setInterpolator(linearInterpolator);
					refreshImageView.startAnimation(animation);

					refreshImageView.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.INVISIBLE);

					switch (currentType) {
					case 0:
						Logger.LOG(TAG, ">>>>==========审核中>>>>");
						if(null != starPlanEditToPublishArrayListTemp && starPlanEditToPublishArrayListTemp.size() > 0) {
							starPlanEditToPublishArrayListTemp.clear();
						}
						break;

					case 1:
						Logger.LOG(TAG, ">>>>==========已发布>>>>");
						if(null != starPlanEditPublishedArrayListTemp && starPlanEditPublishedArrayListTemp.size() > 0) {
							starPlanEditPublishedArrayListTemp.clear();
						}
						break;

					case 2:
						Logger.LOG(TAG, ">>>>==========未通过>>>>");
						if(null != starPlanEditPublishFailArrayListTemp && starPlanEditPublishFailArrayListTemp.size() > 0) {
							starPlanEditPublishFailArrayListTemp.clear();
						}
						break;
						default:
							break;
					}
					
					// offset is shared by all three tabs and reset here and on pull-down. Each tab
					// keeps its own page, set to 1 when its first page arrives.
					offset = null;

					// Without a network connection, the empty screen is rebuilt at once with the
					// network-error image.
					if(IdolUtil.checkNet(context)) {
						startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
					} else {
						handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					}
				}
			});
			
			// Removes the dividers and makes the cache hint and selector transparent.
			listView = pullToRefreshListView.getRefreshableView();
			listView.setDivider(null);
			listView.setCacheColorHint(0);
			listView.setSelector(new ColorDrawable(0));
			

			// The adapter shares starPlanEditArrayList from the start. Later renders pass the same
			// list back along with the current tab.
			mainPlanStarEditFragmentPublishAdapter = new MainPlanStarEditFragmentPublishAdapter(context, starid, currentType, starPlanEditArrayList);
			listView.setAdapter(mainPlanStarEditFragmentPublishAdapter);

			// Keeps the adapter's busy flag true while the user drags or flings and false when
			// scrolling stops.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 当不滚动时  
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// When scrolling stops, busy is cleared and all visible rows are rebound,
						// so rows drawn during the scroll are redrawn.
						mainPlanStarEditFragmentPublishAdapter.setBusy(false);
						mainPlanStarEditFragmentPublishAdapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mainPlanStarEditFragmentPublishAdapter.setBusy(true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						mainPlanStarEditFragmentPublishAdapter.setBusy(true);
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});

			// Pull-down only at first; the handler widens this to BOTH once the first page has ten
			// or more rows.
			pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
			// OnRefreshListener2 gives pull-down and pull-up separate callbacks, so each can start
			// its own kind of load.
			pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 下拉加载最新数据
					Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

					if(IdolUtil.checkNet(context)) {

						// Pull-down replaces the tab's rows. The tab list is cleared when the
						// new first page arrives, so a failed pull-down leaves it intact.
						
						offset = null;
						
						/**
						 * type不同，返回的数据也不同
						 */
						startInitEditListDataTask(MODE_PULL_DOWN_REFRESH, currentType);
					} else {
						handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// 上拉加载更多数据
					Logger.LOG(TAG, ">>>>++++++onPullUpToRefresh>>>>");

					// Asks for the page after the current tab's last loaded page. Any failure
					// keeps that page number so the next pull-up asks again.
					if(IdolUtil.checkNet(context)) {
						
						startLoadMoreEditListDataTask(currentType);
					} else {
						handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					}
				}
			});

			// Only logs; loading more is started by the pull-up gesture, not by reaching the last
			// row.
			pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
				}
			});

			pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

				@Override
				public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				}
			});
			
			// The first load, of tab 1 since currentType starts at 1. It comes last so that the
			// adapter and every listener exist before any result message is handled.
			if(IdolUtil.checkNet(context)) {
				startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}

		@Override
		public void onDestroyView() {
			// Fields and the receiver survive this call; the receiver is unregistered only in
			// onDestroy.
			super.onDestroyView();
			Logger.LOG(TAG, ">>>>>>>>======onDestroyView>>>>>>>>>");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Logger.LOG(TAG, ">>>>>>>>======onDestroy>>>>>>>>>");

			// unregisterReceiver throws if the receiver is not registered. The exception is caught
			// and printed so that onDestroy completes.
			try {
				if(null != mainFragmentReceiver) {
					context.unregisterReceiver(mainFragmentReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		/**
		 * Each call starts a new thread. mode chooses between replace and append and picks the
		 * failure codes; type chooses the cache, the request type and the page slot.
		 */
		public void startInitEditListDataTask(int mode, int type) {
			Logger.LOG(TAG,">>>>startInitEditListDataTask>>>>>>>>>>>>>");
			InitStarEditListDataTask initStarEditListDataTask = new InitStarEditListDataTask(mode, type);
			initStarEditListDataTask.start();
		}
		
		/**
		 * Each call starts a new thread that asks for the next page of the given tab.
		 */
		public void startLoadMoreEditListDataTask(int type) {
			Logger.LOG(TAG,">>>>startLoadMoreEditListDataTask>>>>>>>>>>>>>");
			LoadMoreStarEditListDataTask loadMoreStarEditListDataTask = new LoadMoreStarEditListDataTask(type);
			loadMoreStarEditListDataTask.start();
		}
		
		/**
		 * 初始化或下拉刷新时请求编辑列表数据
		 */
		class InitStarEditListDataTask extends Thread {
			/**
			 * mode is MODE_INIT_REFRESH or MODE_PULL_DOWN_REFRESH. type must be 0, 1 or 2 because
			 * it indexes page.
			 */
			private int mode;
			private int type;
			
			public int getMode() {
				return mode;
			}

			public void setMode(int mode) {
				this.mode = mode;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public InitStarEditListDataTask(int mode, int type) {
				this.mode = mode;
				this.type = type;
			}

			@Override
			public void run() {
				super.run();
				// Device identifiers are read on this worker thread for every request and sent
				// with it.
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
				Logger.LOG(TAG, ">>>>>imei ==" + imei);
				Logger.LOG(TAG, ">>>>>mac ==" + mac);

				// Always asks for page 1, together with the shared offset and the current user id.
				final StarPlanEditListRequest starPlanEditListRequest = new StarPlanEditListRequest.Builder(channelId, imei, mac, starid, UserParamSharedPreference.getInstance().getUserId(context),
						type, 1, offset).create();

				restHttpUtil.request(starPlanEditListRequest, new ResponseListener<StarPlanEditListResponse>() {


					@Override
					public void onComplete(StarPlanEditListResponse response) {
						// A null response is treated the same as an empty list.
						if (response != null) {
							Logger.LOG(TAG, ">>>>>>StarPlanEditListResponse != null");

							StarPlanEdit[] starPlanEditItemList = response.list;
							if (null != starPlanEditItemList && starPlanEditItemList.length > 0) {
								
								switch (type) {
								case 0:
									Logger.LOG(TAG, ">>>>==========+++++审核中>>>>");
									// Pull-down replaces the cache only after new rows exist. For
									// example, a cache of 20 rows becomes the 10 rows just
									// returned. A first load appends, so retry and the broadcast
									// clear the cache before starting one.
									if(mode == MODE_PULL_DOWN_REFRESH) {
										starPlanEditToPublishArrayListTemp.clear();
									}
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditToPublishArrayListTemp.add(starPlanEdit);
									}
									// Stores the server's total for this tab, which the status
									// line shows.
									allcountToPublish = response.allcount;
									Logger.LOG(TAG, ">>>>==========+++++allcountToPublish ==" + allcountToPublish);
									break;

								case 1:
									Logger.LOG(TAG, ">>>>==========+++++已发布>>>>");
									if(mode == MODE_PULL_DOWN_REFRESH) {
										starPlanEditPublishedArrayListTemp.clear();
									}
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditPublishedArrayListTemp.add(starPlanEdit);
									}
									allcountPublished = response.allcount;
									Logger.LOG(TAG, ">>>>==========+++++allcountPublished ==" + allcountPublished);
									break;
									
								case 2:
									Logger.LOG(TAG, ">>>>==========+++++未通过>>>>");
									if(mode == MODE_PULL_DOWN_REFRESH) {
										starPlanEditPublishFailArrayListTemp.clear();
									}
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditPublishFailArrayListTemp.add(starPlanEdit);
									}
									allcountPublishFail = response.allcount;
									Logger.LOG(TAG, ">>>>==========+++++allcountPublishFail ==" + allcountPublishFail);
									break;
									
									default:
										break;
								}
								
								// Marks the first page as the last one loaded, so the next pull-up
								// asks for page 2.
								page[type] = 1;
								handler.sendEmptyMessage(INIT_EDIT_LIST_DATA_DONE);
							} else {
								// An empty or missing list becomes a no-result code that matches
								// the mode.
								if(mode == MODE_INIT_REFRESH) {
									handler.sendEmptyMessage(INIT_NO_RESULT);
								} else if(mode == MODE_PULL_DOWN_REFRESH) {
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								} else {
									// Any other mode only logs, so no message is sent and the
									// spinner or pull indicator stays as it was.
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
							}
						} else {

							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NO_RESULT);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}

					@Override
					public void onRestException(RestException e) {

						// 10094, 10097 and unknown codes post network-error codes. 10096 posts
						// no-result. 10098 and 10099 post timeout codes. 10115 opens the welcome
						// screen.
						int exceptionCode = e.getCode();
						switch (exceptionCode) {
						case 10094:
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");	
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;

						case 10096:
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NO_RESULT);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;

						case 10097:
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;

						case 10098:
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;

						case 10099:
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;
							
						case 10115:
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");	
							// Posted whatever the mode. The handler branch for it leaves the
							// spinner and pull indicator untouched.
							handler.sendEmptyMessage(USER_UN_LOGIN);
							break;

						default:
							
							if(mode == MODE_INIT_REFRESH) {
								handler.sendEmptyMessage(INIT_NETWORK_ERROR);
							} else if(mode == MODE_PULL_DOWN_REFRESH) {
								handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
							} else {
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
							break;
						}
					}
				});
			}
		}
		
		/**
		 * 上拉加载下一页编辑列表数据
		 */
		class LoadMoreStarEditListDataTask extends Thread {
			/**
			 * The tab index, 0 to 2, used both as the request type and as the index into page.
			 */
			private int type;
			
			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public LoadMoreStarEditListDataTask(int type) {
				this.type = type;
			}

			@Override
			public void run() {
				super.run();
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
				Logger.LOG(TAG, ">>>>>imei ==" + imei);
				Logger.LOG(TAG, ">>>>>mac ==" + mac);

				// The tab's next page is asked for. For example, after the first page (page 1) a
				// pull-up asks for page 2. The tab's page advances only when that page arrives,
				// and only its first load, such as a pull-down or a retry, sets it back to 1.
				final int nextPage = page[type] + 1;

				// Sends the computed page together with the same shared offset that first loads
				// use.
				final StarPlanEditListRequest starPlanEditListRequest = new StarPlanEditListRequest.Builder(channelId, imei, mac, starid, UserParamSharedPreference.getInstance().getUserId(context),
						type, nextPage, offset).create();

				restHttpUtil.request(starPlanEditListRequest, new ResponseListener<StarPlanEditListResponse>() {

					@Override
					public void onComplete(StarPlanEditListResponse response) {
						// Returned rows are only appended; this task never clears a cache.
						if (response != null) {
							Logger.LOG(TAG, ">>>>>>StarPlanEditListResponse != null");

							StarPlanEdit[] starPlanEditItemList = response.list;
							if (null != starPlanEditItemList && starPlanEditItemList.length > 0) {
								
								switch (type) {
								case 0:
									Logger.LOG(TAG, ">>>>==========+++++审核中>>>>");
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditToPublishArrayListTemp.add(starPlanEdit);
									}
									break;

								case 1:
									Logger.LOG(TAG, ">>>>==========+++++已发布>>>>");
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditPublishedArrayListTemp.add(starPlanEdit);
									}
									break;
									
								case 2:
									Logger.LOG(TAG, ">>>>==========+++++未通过>>>>");
									for(int i = 0; i < starPlanEditItemList.length; i++) {
										StarPlanEdit starPlanEdit = starPlanEditItemList[i];
										starPlanEditPublishFailArrayListTemp.add(starPlanEdit);
									}
									break;
									
									default:
										break;
								}
								
								// The page advances only on success. For example, with page[1] at
								// 2 a pull-up asks for 3, and if it times out page[1] stays 2, so
								// the next pull-up asks for 3 again.
								page[type] = nextPage;
								handler.sendEmptyMessage(LOAD_MORE_EDIT_LIST_DATA_DONE);
							} else {
								// An empty page leaves the cache and page unchanged.
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
						} else {

							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {

						// Same code grouping as the first load, mapped to the load-more message
						// codes.
						int exceptionCode = e.getCode();
						switch (exceptionCode) {
						case 10094:
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");	

							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
							break;

						case 10096:
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							break;

						case 10097:
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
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
		
		
		/** 0: 审核中, 1: 已发布, 2: 未通过 */
		private int currentType = 1; 
		/**
		 * Each total is set from response.allcount by a successful first load or pull-down of its
		 * tab; load-more never changes it.
		 */
		private int allcountPublished = 0;
		private int allcountToPublish = 0;
		private int allcountPublishFail = 0;
		/** The last page loaded of each tab, indexed like currentType. */
		private int[] page = {1, 1, 1};
        /**
         * The only list the adapter reads. It is cleared and refilled in doHandlerStuff and never
         * touched by the worker threads.
         */
        private ArrayList<StarPlanEdit> starPlanEditArrayList = new ArrayList<StarPlanEdit>();
        
        /**
         * Cache for tab 1. Pages are appended in order, so after successful loads it holds pages 1
         * through page[1].
         */
        private ArrayList<StarPlanEdit> starPlanEditPublishedArrayListTemp = new ArrayList<StarPlanEdit>();
        /**
         * Starts true, so a click on an empty tab 1 never shows the spinner.
         */
        private boolean initPublished = true;
        
        /**
         * Cache for tab 0, cleared by the broadcast and by retry before a fresh first load.
         */
        private ArrayList<StarPlanEdit> starPlanEditToPublishArrayListTemp = new ArrayList<StarPlanEdit>();
        /**
         * Becomes true on the first click that finds tab 0's cache empty, after which such clicks
         * no longer show the spinner.
         */
        private boolean initToPublish = false;
        
        /**
         * Cache for tab 2, filled the same way as the other two.
         */
        private ArrayList<StarPlanEdit> starPlanEditPublishFailArrayListTemp = new ArrayList<StarPlanEdit>();
        /**
         * Plays the same role for tab 2 as initToPublish does for tab 0.
         */
        private boolean initPublishFail = false;
        
        /**
         * One handler per fragment, created with the fragment. Every task result passes through
         * it, so the views are changed only inside doHandlerStuff.
         */
        myHandler handler = new myHandler(this); 
        /**
         * A static nested class holds no implicit reference to the fragment; the fragment is
         * handed to the base class instead.
         */
        private static class myHandler extends WeakReferenceHandler<MainPlanStarEditFragmentPublish> {
            
        	public  myHandler(MainPlanStarEditFragmentPublish mainPlanStarEditFragmentPublish) {
                super(mainPlanStarEditFragmentPublish);
            }

            @Override
            public void handleMessage(MainPlanStarEditFragmentPublish mainPlanStarEditFragmentPublish, Message msg) {
            	// Passes every message to doHandlerStuff on the fragment instance given by the
            	// base class.
            	mainPlanStarEditFragmentPublish.doHandlerStuff(msg);
            }
        }
        
        /**
         * offset is sent with every request. In this class it is only ever set back to null.
         */
        private String offset;
        
		/**
		 * Handles the under-review broadcast. It selects tab 0 on the buttons, shows the spinner
		 * and starts a first load of the tab from its first page.
		 */
		class MainFragmentReceiver extends BroadcastReceiver {
			
			@Override
			public void onReceive(Context context, Intent intent) {

				// The filter registers only this action, and the check repeats it.
				if(intent.getAction().equals("main_plan_star_edit_news_home_tobe_publish")) {
					Logger.LOG(TAG, ">>>>>>>=====main_plan_star_edit_news_home_tobe_publish>>>>>>");
					
					// Marks tab 0 as the selected tab on the buttons.
					editPublishedNormalTextView.setVisibility(View.VISIBLE);
					editPublishedPressedTextView.setVisibility(View.INVISIBLE);
					editToPublishNormalTextView.setVisibility(View.INVISIBLE);
					editToPublishPressedTextView.setVisibility(View.VISIBLE);
					editPublishFailNormalTextView.setVisibility(View.VISIBLE);
					editPublishFailPressedTextView.setVisibility(View.INVISIBLE);

					// Unlike a tab click, this always shows the spinner, whatever initToPublish
					// holds.
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator linearInterpolator = new LinearInterpolator();
					animation.setInterpolator(linearInterpolator);
					refreshImageView.startAnimation(animation);
					
					pullToRefreshListView.setVisibility(View.INVISIBLE);
					refreshImageView.setVisibility(View.VISIBLE);
					
					// Reloads tab 0 even when its cache has rows. The cache is cleared first
					// because a first load appends; offset is not reset here.
					currentType = 0;
					starPlanEditToPublishArrayListTemp.clear();
					startInitEditListDataTask(MODE_INIT_REFRESH, currentType);
				}
			}
		}
 

}
