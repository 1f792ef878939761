/*
 * Shows a user's personal page as a pull-to-refresh list of typed rows, filled from a local cache
 * and two network requests. onViewCreated either shows the signed-in user's cached rows at once or
 * shows a loading row. It then starts GetUserFollowTask; on success its result leads through the
 * handler to LoadUserPersonalDataTask and finally to rows for the profile, the fans wall and the
 * follow list. The background callbacks fill the shared fields and then post a message code, and
 * doHandlerStuff turns each code into changes to the row lists, the adapter and the view.
 * currentMode, set before a load begins, decides whether a failure is reported as a first-load or
 * a pull-down case. A receiver registered in onViewCreated and released in onDestroyView lets
 * broadcasts reset the follow state or reload the page from the cache, and photos from the camera
 * or gallery come back through onActivityResult, are shrunk and are announced by broadcast.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.GetUserInfoRequest;
import com.ixrivex.android.apis.GetUserInfoResponse;
import com.ixrivex.android.apis.UserFollowResponse;
import com.ixrivex.android.apis.UserUnFollowResponse;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.bean.UserPersonalPageMainListItem;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.SharePlatformQQParam;
import com.ixrivex.android.config.sharedpreference.SharePlatformWeiboParam;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabPersonalUserDataParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * The adapter is built once over userPersonalItemArrayList, and that list is only ever cleared and
 * refilled, never replaced. userFollowArrayList and getUserInfoResponse, by contrast, are swapped
 * for cached or downloaded objects, so every rebuild has to push them to the adapter again through
 * its setters.
 */
public class MainFragmentMainPersonal extends Fragment {
	private static final String TAG = "MainFragmentMainPersonal";

	// 来源页面
	public static final int FROM_MAIN_TAB_PERSONAL = 10071;
	public static final int NOT_FROM_MAIN_TAB_PERSONAL = 10074;

	// 消息模块号
	private static final int LOAD_USER_PERSONAL_DATA_DONE = 17001;
	private static final int GET_USER_FOLLOW_IDOL_DATA = 17004;
	private static final int FOLLOW_USER_FINISH = 101172;
	private static final int FOLLOW_USER_FAIL = 101173;
	private static final int UNFOLLOW_USER_FINISH = 101174;
	private static final int UNFOLLOW_USER_FAIL = 101175;

	// 消息类型
	private static final int INIT_TIMEOUT_ERROR = 1089;
	private static final int INIT_NO_RESULT = 1077;
	private static final int INIT_NETWORK_ERROR = 1014;

	private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	private static final int PULL_TO_REFRESH_NO_RESULT = 1037;
	private static final int ON_REFRESH_NETWORK_ERROR = 1047;

	private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	private static final int LOAD_MORE_NO_RESULT = 1008;
	private static final int LOAD_MORE_NETWORK_ERROR = 1087;

	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = 11;
	/**
	 * The error-view retry sets this to MODE_INIT_REFRESH and a pull-down sets it to
	 * MODE_PULL_DOWN_REFRESH. The task callbacks read it on failure or empty results to choose
	 * between the two families of codes, and its starting value makes the very first load count as
	 * initial.
	 */
	private int currentMode = MODE_INIT_REFRESH;

	/**
	 * Posted when a request fails with code 10115; the handler then opens the welcome screen.
	 */
	public static final int USER_UN_LOGIN = 14;
	/**
	 * Application context taken in onViewCreated. Starting activities, registering the receiver,
	 * reading preferences and building requests all go through it, so it is null until then.
	 */
	private Context context;
	private RestHttpUtil restHttpUtil;
	private ImageManager imageManager;

	private PullToRefreshListView pullToRefreshListView;
	private ImageView refreshBrightImageView;
	private LinearLayout transparentLinearLayout;

	private View emptyView;
	private TextView emptyTextView;
	private LinearLayout errorLinearLayout;
	private ImageView emptyImageView;

	private ListView listView;
	/**
	 * Id of the page owner, taken from the arguments. It is compared case-insensitively with the
	 * stored signed-in id to choose between cached and network data. When it is null, every such
	 * check takes the other-user path.
	 */
	private String userid;
	private int from = FROM_MAIN_TAB_PERSONAL;

	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Display density, used to turn the 90 dp photo width into pixels in onActivityResult.
	 */
	private float density;

	/**
	 * Whoever posts this code must attach a data Bundle with the text under "msg_data".
	 */
	public static final int TOAST_MESSAGE = 1881;

	/**
	 * Request codes matched in onActivityResult. A camera result is used only if setCameraPhtoPath
	 * was called first.
	 */
	public static final int REQUEST_CAPTURE_IMAGE = 1001;
	public static final int REQUEST_CHOOSE = 1002;

	/**
	 * Path of the last processed photo, sent with the cover broadcast. For a gallery bitmap that
	 * came without a URI, it is the file the bitmap was saved to.
	 */
	private String photoPath;
	private boolean hasGetPhoto = false;

	private MainFragmentMainPersonalAdapter mainFragmentMainPersonalAdapter;

	/**
	 * Profile shown by the adapter. It starts empty with only _id set in onViewCreated, and is
	 * replaced whole when LoadUserPersonalDataTask gets a response that has an id. The follow and
	 * unfollow result cases edit its fan count and bi_follow in place.
	 */
	private GetUserInfoResponse getUserInfoResponse = new GetUserInfoResponse();

	// 个人中心关注列表
	private ArrayList<UserFollow> userFollowArrayList = new ArrayList<UserFollow>();

	/**
	 * The adapter shows userPersonalItemArrayList. Each rebuild first assembles the new rows in
	 * the Temp list, then clears the shown list and copies them across before
	 * notifyDataSetChanged.
	 */
	private ArrayList<UserPersonalPageMainListItem> userPersonalItemArrayList = new ArrayList<UserPersonalPageMainListItem>();
	private ArrayList<UserPersonalPageMainListItem> userPersonalItemTempArrayList = new ArrayList<UserPersonalPageMainListItem>();
	
	/**
	 * Dismissed by both unfollow result cases before the overlay is hidden.
	 */
	private MainFragmentMainPersonalRelationshipDialog mainFragmentMainPersonalRelationshipDialog;
	
	/**
	 * Public flags with accessors. The follow result cases in doHandlerStuff reset the adapter's
	 * own in-progress flag, not these.
	 */
	private boolean onDealingFollow = false;

	private boolean onDealingUnFollow = false;
	/**
	 * Non-null while registered. onDestroyView unregisters it and then sets it to null.
	 */
	private PersonalReceiver personalReceiver;

	public boolean isOnDealingFollow() {
		return onDealingFollow;
	}

	public void setOnDealingFollow(boolean onDealingFollow) {
		this.onDealingFollow = onDealingFollow;
	}

	public boolean isOnDealingUnFollow() {
		return onDealingUnFollow;
	}

	public void setOnDealingUnFollow(boolean onDealingUnFollow) {
		this.onDealingUnFollow = onDealingUnFollow;
	}

	/**
	 * Forwards every message to doHandlerStuff of the fragment it was built with. Being a static
	 * nested class, it has no implicit link to the fragment, only the one given to
	 * WeakReferenceHandler.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainPersonal> {
		public myHandler(MainFragmentMainPersonal reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFragmentMainPersonal reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	/**
	 * Created along with the fragment. The task callbacks post codes here, so all view and adapter
	 * changes happen inside doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Turns each posted code into UI work: rebuilding the rows and refreshing the adapter,
	 * stopping the refresh indicator, showing a toast, or updating follow counts. It uses the
	 * views and the adapter directly, so it depends on onViewCreated having set them.
	 */
	public void doHandlerStuff(Message msg) {
		Bundle bundle = null;
		String msgData = null;
		switch (msg.what) {
		// The welcome activity is started from the application context, which Android allows only
		// with FLAG_ACTIVITY_NEW_TASK. The "from" extra tells that screen why it was opened.
		case USER_UN_LOGIN:
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle networkErrorBundle = new Bundle();
			networkErrorBundle
					.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(networkErrorBundle);
			context.startActivity(intent);
			break;

		case TOAST_MESSAGE:
			bundle = msg.getData();
			msgData = bundle.getString("msg_data");
			UIHelper.ToastMessage(context, msgData);
			break;

		// Last step of a successful load. GetUserFollowTask has filled the follow list and
		// LoadUserPersonalDataTask has replaced getUserInfoResponse, so the rows now become
		// profile, fans wall and follow list.
		case LOAD_USER_PERSONAL_DATA_DONE: {
			Logger.LOG(TAG, ">>>>++++++加载用户数据完成>>>>");
			if (userPersonalItemTempArrayList != null
					&& userPersonalItemTempArrayList.size() > 0) {
				userPersonalItemTempArrayList.clear();
			}
			// For the signed-in user the follow list is reloaded from the cache, replacing the
			// list the follow task may have filled. Other users keep the downloaded list.
			if (this.userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
				Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
				// 当前用户
				userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
			} else {
				// 非当前用户
				Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
			}

			// Each row is inserted at index 0, so rows end up in reverse order of insertion.
			// Adding type 1, then 2, then 0 gives [1], then [2, 1], then [0, 2, 1].
			UserPersonalPageMainListItem userPersonalPageMainstarFollowListItem = new UserPersonalPageMainListItem();
			userPersonalPageMainstarFollowListItem.setItemType(1);
			userPersonalItemTempArrayList.add(0,userPersonalPageMainstarFollowListItem);

			UserPersonalPageMainListItem userPersonalPageMainFansWallListItem = new UserPersonalPageMainListItem();
			userPersonalPageMainFansWallListItem.setItemType(2);
			userPersonalItemTempArrayList.add(0,userPersonalPageMainFansWallListItem);

			UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
			userPersonalPageMainProfileListItem.setItemType(0);
			userPersonalItemTempArrayList.add(0,userPersonalPageMainProfileListItem);

			if (userPersonalItemArrayList != null
					&& userPersonalItemArrayList.size() != 0) {
				userPersonalItemArrayList.clear();
			}
			for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
				userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
			}
			// These setters run again because getUserInfoResponse and userFollowArrayList may now
			// be different objects from the ones the adapter was built with.
			mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse);
			mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList);
			mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
			mainFragmentMainPersonalAdapter.notifyDataSetChanged();

			// Stops the indicator for both a first load and a pull-down, since both reach this
			// case through GET_USER_FOLLOW_IDOL_DATA.
			pullToRefreshListView.onRefreshComplete();

			break;
		}

		// The follow list is ready, or came back empty. The profile request comes next, using the
		// fragment's userid, and both a first load and a pull-down pass through here.
		case GET_USER_FOLLOW_IDOL_DATA:
			Logger.LOG(TAG, ">>>>++++++加载用户关注列表>>>>");
			this.startLoadUserPersonalDataTask(userid);
			break;

		// A first-load request returned nothing. Pulling is disabled on both paths. For the
		// signed-in user, a complete cache leaves the rows already on screen as they are.
		// Otherwise the page becomes [0, 2, 6], with type 6 as the row for this case.
		case INIT_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++初始化时，没有返回数据>>>>");
			if (this.userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
				Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
				pullToRefreshListView.setMode(Mode.DISABLED);
				GetUserInfoResponse getUserInfoResponse_Temp = TabPersonalUserDataParamSharedPreference.getInstance().getUserInfoResponse(context);
				ArrayList<UserFollow> userFollowArrayList_Temp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				// The cache counts as complete only when the stored profile is non-null with an id
				// and the stored follow list has at least one entry. A missing profile, a profile
				// without an id, or an empty follow list all make it incomplete.
				boolean cacheDataFinish = false;
				if (getUserInfoResponse_Temp !=null && getUserInfoResponse_Temp.get_id()!=null) {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse =="+getUserInfoResponse_Temp);
					if (userFollowArrayList_Temp !=null && userFollowArrayList_Temp.size()>0) {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList =="+userFollowArrayList_Temp);
						cacheDataFinish = true;
					}else {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList == null>>>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse == null>>>>>>>");
				}
				if (!cacheDataFinish) {		
					// 空视图
					if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
						userPersonalItemTempArrayList.clear();
					}
					UserPersonalPageMainListItem userPersonalPageMainLoadItem = new UserPersonalPageMainListItem();
					userPersonalPageMainLoadItem.setItemType(6);
					userPersonalItemTempArrayList.add(0, userPersonalPageMainLoadItem);

					UserPersonalPageMainListItem userPersonalPageMainFansWallItem = new UserPersonalPageMainListItem();
					userPersonalPageMainFansWallItem.setItemType(2);
					userPersonalItemTempArrayList.add(0, userPersonalPageMainFansWallItem);

					UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
					userPersonalPageMainProfileListItem.setItemType(0);
					userPersonalItemTempArrayList.add(0, userPersonalPageMainProfileListItem);

					if (userPersonalItemArrayList != null && userPersonalItemArrayList.size() != 0) {
						userPersonalItemArrayList.clear();
					}
					for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
						userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
					}
					// The incomplete cached values are passed on anyway, so the profile row shows
					// whatever part was cached. Either value may be null here.
					mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse_Temp);
					mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList_Temp);
					mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
					mainFragmentMainPersonalAdapter.notifyDataSetChanged();
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
				// For another user there is no cache to fall back on. The row is built from the
				// fragment's own profile and follow list, which may still be empty.
				pullToRefreshListView.setMode(Mode.DISABLED);
				if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
					userPersonalItemTempArrayList.clear();
				}
				UserPersonalPageMainListItem userPersonalPageMainLoadItem = new UserPersonalPageMainListItem();
				userPersonalPageMainLoadItem.setItemType(6);
				userPersonalItemTempArrayList.add(0, userPersonalPageMainLoadItem);

				UserPersonalPageMainListItem userPersonalPageMainFansWallItem = new UserPersonalPageMainListItem();
				userPersonalPageMainFansWallItem.setItemType(2);
				userPersonalItemTempArrayList.add(0, userPersonalPageMainFansWallItem);

				UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
				userPersonalPageMainProfileListItem.setItemType(0);
				userPersonalItemTempArrayList.add(0, userPersonalPageMainProfileListItem);

				if (userPersonalItemArrayList != null && userPersonalItemArrayList.size() != 0) {
					userPersonalItemArrayList.clear();
				}
				for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
					userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
				}
				mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse);
				mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList);
				mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
				mainFragmentMainPersonalAdapter.notifyDataSetChanged();
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
			}
			break;

		// When a pull-down or load-more returns no data, only the indicator stops. The rows
		// already shown stay.
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;

		case LOAD_MORE_NO_RESULT:
			Logger.LOG(TAG, ">>>>++++++加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			break;

		// Makes the same cache decision as INIT_NO_RESULT. A complete cache again leaves the shown
		// rows untouched, but pulling stays disabled.
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，请求超时>>>>");
			if (this.userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
				Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
				pullToRefreshListView.setMode(Mode.DISABLED);
				GetUserInfoResponse getUserInfoResponse_Temp = TabPersonalUserDataParamSharedPreference.getInstance().getUserInfoResponse(context);
				ArrayList<UserFollow> userFollowArrayList_Temp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				boolean cacheDataFinish = false;
				if (getUserInfoResponse_Temp !=null && getUserInfoResponse_Temp.get_id()!=null) {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse =="+getUserInfoResponse_Temp);
					if (userFollowArrayList_Temp !=null && userFollowArrayList_Temp.size()>0) {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList =="+userFollowArrayList_Temp);
						cacheDataFinish = true;
					}else {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList == null>>>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse == null>>>>>>>");
				}
				if (!cacheDataFinish) {		
					// 超时视图. Type 5 is the timeout row, giving the final order [0, 2, 5].
					showInitStateRow(5, getUserInfoResponse_Temp, userFollowArrayList_Temp);
				}
			} else {
				// For other users a timeout disables pulling and shows the type 5 timeout row,
				// giving the final order [0, 2, 5].
				Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
				pullToRefreshListView.setMode(Mode.DISABLED);
				showInitStateRow(5, getUserInfoResponse, userFollowArrayList);
			}

			break;

		// A timeout during a pull-down or load-more stops the indicator and asks the user to retry
		// later. No rows change.
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;

		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;

		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++初始化时，网络异常>>>>");
			// For the signed-in user a network failure disables pulling and logs the cache state.
			// With an incomplete cache the type 4 row is shown; otherwise the rows stay untouched.
			if (this.userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
				Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
				pullToRefreshListView.setMode(Mode.DISABLED);
				GetUserInfoResponse getUserInfoResponse_Temp = TabPersonalUserDataParamSharedPreference.getInstance().getUserInfoResponse(context);
				ArrayList<UserFollow> userFollowArrayList_Temp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				boolean cacheDataFinish = false;
				if (getUserInfoResponse_Temp !=null && getUserInfoResponse_Temp.get_id()!=null) {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse =="+getUserInfoResponse_Temp);
					if (userFollowArrayList_Temp !=null && userFollowArrayList_Temp.size()>0) {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList =="+userFollowArrayList_Temp);
						cacheDataFinish = true;
					}else {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList == null>>>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse == null>>>>>>>");
				}
				if (!cacheDataFinish) {
					showInitStateRow(4, getUserInfoResponse_Temp, userFollowArrayList_Temp);
				}
			} else {
				Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
				pullToRefreshListView.setMode(Mode.DISABLED);
				// Other users always get a type 4 row on a network failure, giving the final order
				// [0, 2, 4].
				showInitStateRow(4, getUserInfoResponse, userFollowArrayList);
			}
			break;

		// Reached when a pull-down finds no network, or when a request fails with 10094 or 10097
		// during a pull-down. Only the indicator and a toast change.
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;

		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>++++++加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_load_more_network_error));
			break;

		// 关注
		case FOLLOW_USER_FINISH: {

			// Every follow and unfollow result case first stops the progress image's animation,
			// hides that image and the transparent overlay, and clears the adapter's in-progress
			// flag.
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainFragmentMainPersonalAdapter.setOnDealingFollow(false);
			
			// The sender packs the result into the message bundle: oldFollowType, the parcelable
			// response under "userFollowResponse", and userid. Only the response changes state;
			// the other two are just logged.
			int oldFollowType = msg.getData().getInt("oldFollowType");
			UserFollowResponse userFollowResponse = (UserFollowResponse) msg.getData().getParcelable("userFollowResponse");
			String userid = msg.getData().getString("userid");

			Logger.LOG(TAG, ">>>>==========oldFollowType ==" + oldFollowType);
			Logger.LOG(TAG, ">>>>==========userid ==" + userid);

			// 1.粉丝数+1
			int fanNum = getUserInfoResponse.getFans_num();

			Logger.LOG(TAG,
					">>>>===============执行关注任务完成 fanNum ==" + fanNum);

			// The pre-increment stores the new count, so 7 fans become 8.
			getUserInfoResponse.setFans_num(++fanNum);

			// 2.更新bi_follow
			int bi_follow = userFollowResponse.getBi_follow();

			Logger.LOG(TAG,
					">>>>===============执行关注任务完成 bi_follow ==" + bi_follow);

			// bi_follow is copied from the server response, not worked out locally.
			getUserInfoResponse.setBi_follow(bi_follow);

			mainFragmentMainPersonalAdapter.notifyDataSetChanged();
			break;
		}

		case FOLLOW_USER_FAIL:
			
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainFragmentMainPersonalAdapter.setOnDealingFollow(false);
			
			// 关注异常
			UIHelper.ToastMessage(context, "关注失败");
			break;

		// Dismisses the relationship dialog, then unlocks the UI as in the follow case. The
		// response sits under "userUnFollowResponse" in the message bundle.
		case UNFOLLOW_USER_FINISH: {
			
			mainFragmentMainPersonalRelationshipDialog.dismiss();
			
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainFragmentMainPersonalAdapter.setOnDealingFollow(false);
			
			int oldFollowTypes = msg.getData().getInt("oldFollowType");
			UserUnFollowResponse userUnFollowResponse = (UserUnFollowResponse) msg.getData().getParcelable("userUnFollowResponse");
			String userids = msg.getData().getString("userid");

			Logger.LOG(TAG, ">>>>==========oldFollowType ==" + oldFollowTypes);
			Logger.LOG(TAG, ">>>>==========userid ==" + userids);

			// 1.粉丝数-1
			int fanNum = getUserInfoResponse.getFans_num();

			Logger.LOG(TAG,">>>>===============执行取消关注任务完成 fanNum ==" + fanNum);

			// The decrement is clamped at zero. 5 fans become 4, while 0 would become -1 and is
			// stored as 0.
			getUserInfoResponse.setFans_num((--fanNum)>=0?fanNum:0);

			// 2.更新bi_follow
			int bi_follow = userUnFollowResponse.getBi_follow();

			Logger.LOG(TAG,">>>>===============执行取消关注任务完成 bi_follow ==" + bi_follow);

			getUserInfoResponse.setBi_follow(bi_follow);

			mainFragmentMainPersonalAdapter.notifyDataSetChanged();
			break;
		}

		// The failure cases leave the counts alone; they only unlock the UI and show a toast.
		case UNFOLLOW_USER_FAIL:

			mainFragmentMainPersonalRelationshipDialog.dismiss();
			refreshBrightImageView.clearAnimation();
			refreshBrightImageView.setVisibility(View.INVISIBLE);
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			mainFragmentMainPersonalAdapter.setOnDealingFollow(false);
			UIHelper.ToastMessage(context, "取消关注失败");
			break;

		}
	}

	/**
	 * Without arguments, userid stays null and from keeps FROM_MAIN_TAB_PERSONAL, so the page
	 * takes the other-user path.
	 */
	public static MainFragmentMainPersonal newInstance() {
		return new MainFragmentMainPersonal();
	}

	/**
	 * The bundle should carry "userid" and "from"; onViewCreated reads both.
	 */
	public static MainFragmentMainPersonal newInstance(Bundle bundle) {
		MainFragmentMainPersonal fragment = new MainFragmentMainPersonal();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
	}

	/**
	 * Only inflates the layout. All wiring and the first load happen in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		return inflater.inflate(
				R.layout.main_fragment_tab_main_personal,
				container, false);
	}

	/**
	 * Wires the views, the adapter, the listeners and the receiver, then shows a first set of rows
	 * and starts loading. The adapter and pullToRefreshListView must be set before any row is
	 * built and before any task can post to the handler, which is why loading comes last.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");
		// The application context is stored and used for the receiver, so onDestroyView must
		// unregister through this same field.
		context = getActivity().getApplicationContext();
		restHttpUtil = RestHttpUtil.getInstance(context);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density; // 屏幕密度
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();

		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>+++++getArguments != null>>>>>>");
			userid = getArguments().getString("userid");
			from = getArguments().getInt("from");

			Logger.LOG(TAG, ">>>>>>>+++++userid ==" + userid);
			Logger.LOG(TAG, ">>>>>>>+++++from ==" + from);
		} else {
			Logger.LOG(TAG, ">>>>>>>+++++getArguments == null>>>>>>");
		}

		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshBrightImageView = (ImageView) view.findViewById(R.id.imgv_refresh_bright);

		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);

		// Inflated without a parent. Its error area works as a retry button for the first load.
		emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent,null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);

		errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
		errorLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userPersonalItemTempArrayList != null
						&& userPersonalItemTempArrayList.size() > 0) {
					userPersonalItemTempArrayList.clear();
				}
				// A retry counts as a first load, so a later failure posts the INIT_ codes and
				// rebuilds the page with a state row.
				currentMode = MODE_INIT_REFRESH;
				// 检测是否有可用网络
				boolean hasNet = IdolUtil.checkNet(context);
				if (hasNet) {
					startGetUserFollowTask(userid);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});

		// The divider, cache colour hint and selector are cleared on the inner ListView, not on
		// the pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		// The adapter gets the fragment's own list objects. Later rebuilds fill
		// userPersonalItemArrayList in place and hand it back through the setters.
		mainFragmentMainPersonalAdapter = new MainFragmentMainPersonalAdapter(
				context, userid, from, getUserInfoResponse,
				userFollowArrayList, userPersonalItemArrayList);
		listView.setAdapter(mainFragmentMainPersonalAdapter);

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy while the list is dragged or flung, and released when
				// scrolling goes idle. That release is followed by notifyDataSetChanged, so the
				// visible rows are bound again with the flag off.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					mainFragmentMainPersonalAdapter.setBusy(false);
					mainFragmentMainPersonalAdapter.notifyDataSetChanged();
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentMainPersonalAdapter.setBusy(true);
					break;

				case OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentMainPersonalAdapter.setBusy(true);
					break;
				}
			}

			// Only logs the scroll position. Nothing here loads more rows.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Logger.LOG(TAG, ">>>>>>>===========visibleItemCount =="
						+ visibleItemCount);
				Logger.LOG(TAG, ">>>>>>>===========firstVisibleItem =="
						+ firstVisibleItem);
				Logger.LOG(TAG, ">>>>>>>===========totalItemCount =="
						+ totalItemCount);

			}

		});

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// A pull-down sets MODE_PULL_DOWN_REFRESH, so failures map to the pull-down codes. The
			// signed-in user skips the follow request: the cached follow list is reused and the
			// code goes straight to the profile request. Other users request both, one after the
			// other.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (userPersonalItemTempArrayList != null
						&& userPersonalItemTempArrayList.size() > 0) {
					userPersonalItemTempArrayList.clear();
				}
				currentMode = MODE_PULL_DOWN_REFRESH;
				// 检测是否有可用网络
				boolean hasNet = IdolUtil.checkNet(context);
				if (hasNet) {
					if (userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
						Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
						// 当前用户用缓存
						userFollowArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);

						handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
					} else {
						Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
						startGetUserFollowTask(userid);
					}
				} else {
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			// Only logs. Pulling up triggers no request.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
			}

		});

		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
			}
		});

		pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {

			}
		});

		// onReceive acts on two of these actions: the follow-state reset and the page-data update.
		IntentFilter personalIntentFilter = new IntentFilter();
		personalIntentFilter.addAction("personal_fragment_main_follow_user");
		personalIntentFilter.addAction("personal_fragment_main_follow_user_confirm");

		personalIntentFilter.addAction("personal_fragment_main_unfollow_user");
		personalIntentFilter.addAction("personal_fragment_main_unfollow_user_confirm");
		personalIntentFilter.addAction("personal_fragment_main_reset_dealing_follow_state");

		personalIntentFilter .addAction("update_main_tab_personal_page_data");

		personalReceiver = new PersonalReceiver();
		// Registered on the application context, so onDestroyView must unregister through the same
		// context.
		// 注册广播接收器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(personalReceiver, personalIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(personalReceiver, personalIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		// The empty profile carries only the page owner's id, so rows built before any response
		// still have it.
		getUserInfoResponse.set_id(userid);

		// Pulling starts disabled, and the INIT_ failure cases set it to disabled again.
		pullToRefreshListView.setMode(Mode.DISABLED);

		// For the signed-in user, a complete cache is shown at once as [0, 2, 1] and only the
		// profile is refreshed. Otherwise a type 3 loading row is shown as [0, 2, 3] and the full
		// request chain starts.
		if (userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
			Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
			GetUserInfoResponse getUserInfoResponse_Temp = TabPersonalUserDataParamSharedPreference.getInstance().getUserInfoResponse(context);
			ArrayList<UserFollow> userFollowArrayList_Temp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
			boolean cacheDataFinish = false;
			if (getUserInfoResponse_Temp !=null && getUserInfoResponse_Temp.get_id()!=null) {
				Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse =="+getUserInfoResponse_Temp);
				if (userFollowArrayList_Temp !=null && userFollowArrayList_Temp.size()>0) {
					Logger.LOG(TAG, ">>>>>>>===userFollowArrayList =="+userFollowArrayList_Temp);
					cacheDataFinish = true;
				}else {
					Logger.LOG(TAG, ">>>>>>>===userFollowArrayList == null>>>>>>>");
				}
			}else {
				Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse == null>>>>>>>");
			}
			
			if (cacheDataFinish) {
				Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
				if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
					userPersonalItemTempArrayList.clear();
				}

				UserPersonalPageMainListItem userPersonalPageMainstarFollowListItem = new UserPersonalPageMainListItem();
				userPersonalPageMainstarFollowListItem.setItemType(1);
				userPersonalItemTempArrayList.add(0,userPersonalPageMainstarFollowListItem);

				UserPersonalPageMainListItem userPersonalPageMainFansWallListItem = new UserPersonalPageMainListItem();
				userPersonalPageMainFansWallListItem.setItemType(2);
				userPersonalItemTempArrayList.add(0,userPersonalPageMainFansWallListItem);

				UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
				userPersonalPageMainProfileListItem.setItemType(0);
				userPersonalItemTempArrayList.add(0,userPersonalPageMainProfileListItem);

				if (userPersonalItemArrayList != null
						&& userPersonalItemArrayList.size() != 0) {
					userPersonalItemArrayList.clear();
				}
				for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
					userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
				}
				// The cached objects go to the adapter. The fragment's getUserInfoResponse stays
				// the id-only object until the profile request replaces it.
				mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse_Temp);
				mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList_Temp);
				mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
				mainFragmentMainPersonalAdapter.notifyDataSetChanged();
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				// 更新数据
				boolean hasNet = IdolUtil.checkNet(context);
				// With no network nothing is posted, so the cached rows simply remain.
				if (hasNet) {
					startLoadUserPersonalDataTask(userid);
				}
			} else {
				// 刷新
				if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
					userPersonalItemTempArrayList.clear();
				}
				UserPersonalPageMainListItem userPersonalPageMainLoadItem = new UserPersonalPageMainListItem();
				userPersonalPageMainLoadItem.setItemType(3);
				userPersonalItemTempArrayList.add(0, userPersonalPageMainLoadItem);

				UserPersonalPageMainListItem userPersonalPageMainFansWallItem = new UserPersonalPageMainListItem();
				userPersonalPageMainFansWallItem.setItemType(2);
				userPersonalItemTempArrayList.add(0,	userPersonalPageMainFansWallItem);

				UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
				userPersonalPageMainProfileListItem.setItemType(0);
				userPersonalItemTempArrayList.add(0,userPersonalPageMainProfileListItem);

				if (userPersonalItemArrayList != null
						&& userPersonalItemArrayList.size() != 0) {
					userPersonalItemArrayList.clear();
				}
				for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
					userPersonalItemArrayList.add(userPersonalItemTempArrayList
							.get(i));
				}
				mainFragmentMainPersonalAdapter
						.setGetUserInfoResponse(getUserInfoResponse);
				mainFragmentMainPersonalAdapter
						.setUserFollowArrayList(userFollowArrayList);
				mainFragmentMainPersonalAdapter
						.setPersonalPageItemArrayList(userPersonalItemArrayList);
				mainFragmentMainPersonalAdapter.notifyDataSetChanged();
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();

				// 检测是否有可用网络
				boolean hasNet = IdolUtil.checkNet(context);
				// With no network on first display, INIT_NETWORK_ERROR is posted at once, and its
				// handling replaces the type 3 loading row with the type 4 row.
				if (hasNet) {
					startGetUserFollowTask(userid);
				} else {
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}

		} else {
			// Another user's page always starts with the loading row and the full network chain,
			// because nothing is cached for it.
			Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
			// 刷新
			if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
				userPersonalItemTempArrayList.clear();
			}
			UserPersonalPageMainListItem userPersonalPageMainLoadItem = new UserPersonalPageMainListItem();
			userPersonalPageMainLoadItem.setItemType(3);
			userPersonalItemTempArrayList.add(0, userPersonalPageMainLoadItem);

			UserPersonalPageMainListItem userPersonalPageMainFansWallItem = new UserPersonalPageMainListItem();
			userPersonalPageMainFansWallItem.setItemType(2);
			userPersonalItemTempArrayList.add(0, userPersonalPageMainFansWallItem);

			UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
			userPersonalPageMainProfileListItem.setItemType(0);
			userPersonalItemTempArrayList.add(0, userPersonalPageMainProfileListItem);

			if (userPersonalItemArrayList != null
					&& userPersonalItemArrayList.size() != 0) {
				userPersonalItemArrayList.clear();
			}
			for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
				userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
			}
			mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse);
			mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList);
			mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
			mainFragmentMainPersonalAdapter.notifyDataSetChanged();
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();

			// 检测是否有可用网络
			boolean hasNet = IdolUtil.checkNet(context);
			if (hasNet) {
				startGetUserFollowTask(userid);
			} else {
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.LOG(TAG, ">>>>onActivityCreated>>>>");
	}

	/**
	 * Both receivers are released when the view goes; the adapter releases its own through
	 * unregisterReceiver. Setting personalReceiver to null keeps a repeated call from
	 * unregistering it twice, which Android rejects with IllegalArgumentException.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>onDestroyView>>>>");
		if (personalReceiver != null) {
			context.unregisterReceiver(personalReceiver);
			personalReceiver = null;
		}
		if (mainFragmentMainPersonalAdapter != null) {
			mainFragmentMainPersonalAdapter.unregisterReceiver();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		// Both receivers are released in onDestroyView.
	}

	/**
	 * Set by setCameraPhtoPath. The capture result reads the photo from this path, because the
	 * capture branch never looks at the result intent.
	 */
	private String cameraFilePath;

	/**
	 * Both request codes end the same way. The bitmap is loaded through ThumbnailUtil, turned by
	 * its EXIF orientation, cut by ImageUtil.matrixCut and scaled to 90 dp wide. It is then stored
	 * in the image manager under "uploadPhotoBitmap", and a broadcast carries photoPath. Results
	 * other than RESULT_OK, and any other request code, do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		Logger.LOG(TAG, ">>>>onActivityResult>>>>");
		switch (requestCode) {
		case REQUEST_CAPTURE_IMAGE: // 拍照返回
			if (resultCode == activity.RESULT_OK) {
				// 返回图片
				if (cameraFilePath != null) {
					photoPath = cameraFilePath;

					try {
						Bitmap uploadPhotoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath,
								-1, 400, 400); 
						ExifUtil exifUtil = ExifUtil.getOrientation(photoPath);
						int exifRotateDegree = exifUtil.getOrientation();
						Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>"+ exifRotateDegree);
						Matrix matrix = new Matrix();
						// Rotating by the EXIF degree with filtering on gives an upright image. A
						// degree of 0 leaves the orientation unchanged.
						matrix.setRotate(exifRotateDegree);

						Bitmap bitmap = Bitmap.createBitmap(uploadPhotoBitmap,
								0, 0, uploadPhotoBitmap.getWidth(),
								uploadPhotoBitmap.getHeight(), matrix, true);

						if (bitmap != null) {
							// Target width in pixels. For example, density 3.0 gives 270 and
							// density 1.5 gives 135.
							int scaleWidth = (int) (90 * density);
							Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);
							Bitmap cutMatrixBitmap = ImageUtil.matrixCut(bitmap, 0);
							Bitmap smallBitmap = ImageUtil.matrixScaleWidth(
									cutMatrixBitmap, scaleWidth);

							int photoWidth = smallBitmap.getWidth();
							int photoHeight = smallBitmap.getHeight();

							Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
							Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);

							// Only the file path travels in the broadcast; the small bitmap itself
							// is kept under this fixed key.
							imageManager.put("uploadPhotoBitmap", smallBitmap);

							hasGetPhoto = true;

							Intent intentBroadcast = new Intent();
							intentBroadcast.setAction("personal_fragment_main_update_cover_from_adapter");
							Bundle bundleBroadcast = new Bundle();
							bundleBroadcast.putString("photoPath", photoPath);
							intentBroadcast.putExtras(bundleBroadcast);
							context.sendBroadcast(intentBroadcast);
						}

					} catch (Exception e) {
						e.printStackTrace();
						UIHelper.ToastMessage(context, "图片处理失败");
					}
				}
			}
			break;
		case REQUEST_CHOOSE:
			if (resultCode == activity.RESULT_OK) {
				// 返回图片
				if (data != null) {
					Uri mImageCaptureUri = data.getData(); // 返回的图片Uri
					if (mImageCaptureUri != null) {

						// The gallery URI is turned into a file path, so the same thumbnail and
						// EXIF steps as in the camera case apply.
						photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);
						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);

						try {
							Bitmap uploadPhotoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400,400); 
							ExifUtil exifUtil = ExifUtil.getOrientation(photoPath);
							int exifRotateDegree = exifUtil.getOrientation();
							Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>"+ exifRotateDegree);

							Matrix matrix = new Matrix();
							matrix.setRotate(exifRotateDegree);

							Bitmap bitmap = Bitmap.createBitmap(
									uploadPhotoBitmap, 0, 0,
									uploadPhotoBitmap.getWidth(),
									uploadPhotoBitmap.getHeight(), matrix, true);

							if (bitmap != null) {
								int scaleWidth = (int) (90 * density);
								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);

								Bitmap cutMatrixBitmap = ImageUtil.matrixCut(bitmap, 0);
								Bitmap smallBitmap = ImageUtil.matrixScaleWidth(
										cutMatrixBitmap, scaleWidth);

								int photoWidth = smallBitmap.getWidth();
								int photoHeight = smallBitmap.getHeight();
								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);

								imageManager.put("uploadPhotoBitmap",
										smallBitmap);

								hasGetPhoto = true;

								Intent intentBroadcast = new Intent();
								intentBroadcast
										.setAction("personal_fragment_main_update_cover_from_adapter");
								Bundle bundleBroadcast = new Bundle();
								bundleBroadcast.putString("photoPath", photoPath);
								intentBroadcast.putExtras(bundleBroadcast);
								context.sendBroadcast(intentBroadcast);
							}

						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.ToastMessage(context, "图片处理失败");
						}

					} else { 
						// 获取图片
						Bundle uploadExtras = data.getExtras();
						// Without a URI, the code falls back to a bitmap in the "data" extra. That
						// bitmap gets no EXIF rotation, and it is saved under a name with a random
						// suffix so a path can still be broadcast.
						if (uploadExtras != null) {
							Bitmap uploadPhotoBitmap = uploadExtras.getParcelable("data"); // 取出数据中的图片信息
							if (uploadPhotoBitmap != null) {
								int scaleWidth = (int) (90 * density);
								Logger.LOG(TAG, ">>>>scaleWidth ==" + scaleWidth);
								Bitmap cutMatrixBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
								Bitmap smallBitmap = ImageUtil.matrixScaleWidth(cutMatrixBitmap, scaleWidth);

								int photoWidth = smallBitmap.getWidth();
								int photoHeight = smallBitmap.getHeight();
								Logger.LOG(TAG, ">>>>photoWidth ==" + photoWidth);
								Logger.LOG(TAG, ">>>>photoHeight ==" + photoHeight);
								photoPath = BitmapUtil.getInstance(context).saveBitmap("lightwall_photo_path_" + RandomNumUtil.random7(), IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH,smallBitmap);
								Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
								imageManager.put("uploadPhotoBitmap", smallBitmap);
								hasGetPhoto = true;
								Intent intentBroadcast = new Intent();
								intentBroadcast .setAction("personal_fragment_main_update_cover_from_adapter");
								Bundle bundleBroadcast = new Bundle();
								bundleBroadcast.putString("photoPath", photoPath);
								intentBroadcast.putExtras(bundleBroadcast);
								context.sendBroadcast(intentBroadcast);
							}
						}
					}
				} else {
					// A missing result intent is only logged.
					Logger.LOG(TAG, ">>>>图库 data == null>>>>");
				}
			}
			break;
		}

		
	}

	/**
	 * 接收更新广播
	 */
	class PersonalReceiver extends BroadcastReceiver {

		/**
		 * The context parameter hides the fragment's field inside this method. The update action
		 * reads the cache whoever owns the page, then follows onViewCreated's signed-in path. In
		 * the incomplete-cache case it differs only in passing the cached objects, not the
		 * fragment's own, to the adapter.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("personal_fragment_main_update_cover")) {
				// 封面更新广播在此不处理
			} else if (intent.getAction().equals("personal_fragment_main_reset_dealing_follow_state")) {
				// Clears the adapter's in-progress flag but leaves the overlay and the progress
				// image as they are.
				mainFragmentMainPersonalAdapter.setOnDealingFollow(false);
			}else if (intent.getAction().equalsIgnoreCase("update_main_tab_personal_page_data")) {
				Logger.LOG(TAG, "更新我页数据");
				GetUserInfoResponse getUserInfoResponse_Temp = TabPersonalUserDataParamSharedPreference.getInstance().getUserInfoResponse(context);
				ArrayList<UserFollow> userFollowArrayList_Temp = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				boolean cacheDataFinish = false;
				if (getUserInfoResponse_Temp !=null && getUserInfoResponse_Temp.get_id()!=null) {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse =="+getUserInfoResponse_Temp);
					if (userFollowArrayList_Temp !=null && userFollowArrayList_Temp.size()>0) {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList =="+userFollowArrayList_Temp);
						cacheDataFinish = true;
					}else {
						Logger.LOG(TAG, ">>>>>>>===userFollowArrayList == null>>>>>>>");
					}
				}else {
					Logger.LOG(TAG, ">>>>>>>===getUserInfoResponse == null>>>>>>>");
				}
				
				if (cacheDataFinish) {
					Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
					if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
						userPersonalItemTempArrayList.clear();
					}

					UserPersonalPageMainListItem userPersonalPageMainstarFollowListItem = new UserPersonalPageMainListItem();
					userPersonalPageMainstarFollowListItem.setItemType(1);
					userPersonalItemTempArrayList.add(0,userPersonalPageMainstarFollowListItem);

					UserPersonalPageMainListItem userPersonalPageMainFansWallListItem = new UserPersonalPageMainListItem();
					userPersonalPageMainFansWallListItem.setItemType(2);
					userPersonalItemTempArrayList.add(0,userPersonalPageMainFansWallListItem);

					UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
					userPersonalPageMainProfileListItem.setItemType(0);
					userPersonalItemTempArrayList.add(0,userPersonalPageMainProfileListItem);

					if (userPersonalItemArrayList != null
							&& userPersonalItemArrayList.size() != 0) {
						userPersonalItemArrayList.clear();
					}
					for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
						userPersonalItemArrayList.add(userPersonalItemTempArrayList.get(i));
					}
					mainFragmentMainPersonalAdapter.setGetUserInfoResponse(getUserInfoResponse_Temp);
					mainFragmentMainPersonalAdapter.setUserFollowArrayList(userFollowArrayList_Temp);
					mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
					mainFragmentMainPersonalAdapter.notifyDataSetChanged();
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();
					// 更新数据
					boolean hasNet = IdolUtil.checkNet(context);
					if (hasNet) {
						// With a complete cache, only the profile is refreshed, and offline
						// nothing is posted.
						startLoadUserPersonalDataTask(userid);
					}
				} else {
					// 刷新
					if (userPersonalItemTempArrayList != null && userPersonalItemTempArrayList.size() > 0) {
						userPersonalItemTempArrayList.clear();
					}

					UserPersonalPageMainListItem userPersonalPageMainLoadItem = new UserPersonalPageMainListItem();
					userPersonalPageMainLoadItem.setItemType(3);
					userPersonalItemTempArrayList.add(0, userPersonalPageMainLoadItem);

					UserPersonalPageMainListItem userPersonalPageMainFansWallItem = new UserPersonalPageMainListItem();
					userPersonalPageMainFansWallItem.setItemType(2);
					userPersonalItemTempArrayList.add(0,	userPersonalPageMainFansWallItem);

					UserPersonalPageMainListItem userPersonalPageMainProfileListItem = new UserPersonalPageMainListItem();
					userPersonalPageMainProfileListItem.setItemType(0);
					userPersonalItemTempArrayList.add(0,userPersonalPageMainProfileListItem);

					if (userPersonalItemArrayList != null
							&& userPersonalItemArrayList.size() != 0) {
						userPersonalItemArrayList.clear();
					}
					for (int i = 0; i < userPersonalItemTempArrayList.size(); i++) {
						userPersonalItemArrayList.add(userPersonalItemTempArrayList
								.get(i));
					}
					mainFragmentMainPersonalAdapter
							.setGetUserInfoResponse(getUserInfoResponse_Temp);
					mainFragmentMainPersonalAdapter
							.setUserFollowArrayList(userFollowArrayList_Temp);
					mainFragmentMainPersonalAdapter
							.setPersonalPageItemArrayList(userPersonalItemArrayList);
					mainFragmentMainPersonalAdapter.notifyDataSetChanged();
					pullToRefreshListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.onRefreshComplete();

					// 检测是否有可用网络
					boolean hasNet = IdolUtil.checkNet(context);
					if (hasNet) {
						startGetUserFollowTask(userid);
					} else {
						// Offline with an incomplete cache, INIT_NETWORK_ERROR is posted, and its
						// handling depends on whether userid is the signed-in user.
						handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					}
				}
			}
		}
	}

	/**
	 * Shows or hides the overlay that the follow result cases hide. It can be called only after
	 * onViewCreated has found the view.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Builds a three-row state page by inserting at index 0 in reverse: for itemType 4 the list
	 * goes [4], then [2, 4], then [0, 2, 4]. The rows replace the adapter's list, the given
	 * profile and follow list are attached (either may be null), the list is made visible and the
	 * refresh indicator stops.
	 */
	private void showInitStateRow(int itemType, GetUserInfoResponse userInfo, ArrayList<UserFollow> followList) {
		userPersonalItemTempArrayList.clear();
		UserPersonalPageMainListItem stateItem = new UserPersonalPageMainListItem();
		stateItem.setItemType(itemType);
		userPersonalItemTempArrayList.add(0, stateItem);
		UserPersonalPageMainListItem fansWallItem = new UserPersonalPageMainListItem();
		fansWallItem.setItemType(2);
		userPersonalItemTempArrayList.add(0, fansWallItem);
		UserPersonalPageMainListItem profileItem = new UserPersonalPageMainListItem();
		profileItem.setItemType(0);
		userPersonalItemTempArrayList.add(0, profileItem);
		userPersonalItemArrayList.clear();
		userPersonalItemArrayList.addAll(userPersonalItemTempArrayList);
		mainFragmentMainPersonalAdapter.setGetUserInfoResponse(userInfo);
		mainFragmentMainPersonalAdapter.setUserFollowArrayList(followList);
		mainFragmentMainPersonalAdapter.setPersonalPageItemArrayList(userPersonalItemArrayList);
		mainFragmentMainPersonalAdapter.notifyDataSetChanged();
		pullToRefreshListView.setVisibility(View.VISIBLE);
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Must be called with the capture file's path before a REQUEST_CAPTURE_IMAGE result arrives.
	 * With a null path, that result does nothing.
	 */
	public void setCameraPhtoPath(String photoPath) {
		this.cameraFilePath = photoPath;
	}

	/**
	 * Each call starts a new thread, and calls are not merged, so two quick triggers send two
	 * profile requests.
	 */
	public void startLoadUserPersonalDataTask(String userid) {
		LoadUserPersonalDataTask loadUserPersonalDataTask = new LoadUserPersonalDataTask(userid);
		loadUserPersonalDataTask.start();
	}

	/**
	 * Starts a new thread for each call. On success its listener leads through
	 * GET_USER_FOLLOW_IDOL_DATA to the profile request.
	 */
	public void startGetUserFollowTask(String userid) {
		Logger.LOG(context, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
		GetUserFollowTask getUserFollowTask = new GetUserFollowTask(userid);
		getUserFollowTask.start();
	}

	/**
	 * 请求用户的明星关注列表任务
	 */
	class GetUserFollowTask extends Thread {
		/**
		 * The task's own userid hides the fragment's field inside run and the listener.
		 */
		private String userid;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public GetUserFollowTask(String userid) {
			this.userid = userid;
		}

		/**
		 * Identifies the device by the channel id, IMEI and MAC from IdolUtil, then asks for the
		 * follow list of userid. The listener fills userFollowArrayList and posts a code.
		 */
		@Override
		public void run() {

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);

			GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(
					channelId, imei, mac, userid).create();

			restHttpUtil.request(getUserFollowRequest,
					new ResponseListener<GetUserFollowResponse>() {
						@Override
						public void onComplete(GetUserFollowResponse response) {
							if (response != null) {

								Logger.LOG(TAG,">>>>>>GetUserFollowResponse != null &&" + response.toString());

								UserFollow[] followList = response.list;
								// A non-empty list replaces the contents of the current follow
								// list object in place. An empty or missing list keeps the earlier
								// entries. Both paths go on to the profile request.
								if (followList != null && followList.length > 0) {
									if (userFollowArrayList != null&& userFollowArrayList.size() > 0) {
										userFollowArrayList.clear();
									}
									for (int i = 0; i < followList.length; i++) {
										userFollowArrayList.add(followList[i]);
									}
									// This second loop only logs each star's fields and changes
									// nothing.
									for (int k = 0; k < followList.length; k++) {
										StarInfoListItem starInfoListItem = followList[k].getStarinfo();
										int sid = starInfoListItem.getSid();
										String _id = starInfoListItem.get_id();
										String name = starInfoListItem.getName();
										String screen_name = starInfoListItem.getScreen_name();
										String gif_img = starInfoListItem.getGif_img();
										String dongtai_img = starInfoListItem.getDongtai_img();
										String logo_img = starInfoListItem.getLogo_img();
										String full_img = starInfoListItem.getFull_img();
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
										Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);
									}
									handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
								} else {
									handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
								}
							} else {
								// A null response posts INIT_NO_RESULT even during a pull-down.
								handler.sendEmptyMessage(INIT_NO_RESULT);
							}
						}

						// Maps server error codes to handler codes. 10115 gives USER_UN_LOGIN.
						// 10114, 10110 and 10096 give the no-result code, 10098 and 10099 the
						// timeout code, and 10094 and 10097 the network-error code. In each group
						// the INIT_ variant is used in MODE_INIT_REFRESH and the pull-down variant
						// in MODE_PULL_DOWN_REFRESH.
						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException =="
									+ e.toString());
							int errorcode = e.getCode();
							switch (errorcode) {
							case 10115:
								Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;

							// This code is reported as no result. Any code not listed posts no
							// message, so the page keeps its current rows.
							case 10114:
								Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
								// The ternary treats every mode other than the pull-down one as a
								// first load.
								handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
								break;

							case 10110:
								Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
								break;

							case 10096:
								Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
								break;

							case 10098:
								Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;

							case 10099:
								Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;

							case 10094:
								Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;

							case 10097:
								Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;

							}
						}
					});
		}
	}

	/**
	 * 请求用户个人资料任务
	 */
	class LoadUserPersonalDataTask extends Thread {
		/**
		 * As in GetUserFollowTask, the task keeps its own userid. Below, it decides whether the
		 * result is written to the signed-in user's cache.
		 */
		private String userid;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public LoadUserPersonalDataTask(String userid) {
			this.userid = userid;
		}

		/**
		 * Requests the profile of userid. A response with an id becomes getUserInfoResponse. For
		 * the signed-in user it is also written to the profile cache and to the stored login
		 * details, and only then is LOAD_USER_PERSONAL_DATA_DONE posted.
		 */
		@Override
		public void run() {
			super.run();

			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest.Builder(
					channelId, imei, mac, userid, null, 0).create();
			restHttpUtil.request(getUserInfoRequest,
					new ResponseListener<GetUserInfoResponse>() {
						@Override
						public void onComplete(GetUserInfoResponse response) {

							if (response != null) {
								// A response without _id is treated like a null response: it posts
								// the no-result code for the current mode.
								if (response.get_id()!=null) {
									Logger.LOG(TAG, ">>>>>>++++++GetUserInfoResponse != null");
									getUserInfoResponse = response;
									Logger.LOG(TAG,">>>>>>++++++getUserInfoResponse =="+ getUserInfoResponse);
									if (userid !=null && userid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
										Logger.LOG(TAG, ">>>>>>>+++++++++++当前用户>>>>>>");
										// The cache is written before DONE is posted, so a later
										// first display or update broadcast can find a profile
										// with an id in it.
										TabPersonalUserDataParamSharedPreference.getInstance().setUserInfoResponse(context,getUserInfoResponse);
										UserParamSharedPreference.getInstance().setIsFirst(context, response.getIsfirst());
										UserParamSharedPreference.getInstance().setFromOpen(context, response.getFromopen());
										UserParamSharedPreference.getInstance().setsinaUid(context, response.getSina_uid());
										UserParamSharedPreference.getInstance().setqqOpenid(context, response.getQq_openid());
										UserParamSharedPreference.getInstance().setsinaNickname(context, response.getSina_nickname());
										SharePlatformWeiboParam.getInstance().setScreenname(context, response.getSina_nickname());
										UserParamSharedPreference.getInstance().setqqNickname(context, response.getQq_nickname());
										SharePlatformQQParam.getInstance().setScreenname(context, response.getQq_nickname());
										Logger.LOG(TAG, "个人中心页返回sina_uid和qq_openid是："+ UserParamSharedPreference.getInstance().getsinaUid(context) + "++" + UserParamSharedPreference.getInstance().getqqOpenid(context) + "getfromopen:" + UserParamSharedPreference.getInstance().getFromOpen(context));
										// Avatar URLs are stored only when the response has an
										// image object; otherwise the stored URLs stay as they
										// were.
										if (response.getImage() !=null) {
											Logger.LOG(TAG, "头像地址缓存修改-我页>>>>");
											UserParamSharedPreference.getInstance().setUserHeadMiddleUrl(context,response.getImage().getMiddle_pic());
											UserParamSharedPreference.getInstance().setUserHeadOriginUrl(context,response.getImage().getOrigin_pic());
											UserParamSharedPreference.getInstance().setUserHeadThumbnailUrl(context,response.getImage().getThumbnail_pic());
										}
									} else {
										Logger.LOG(TAG, ">>>>>>>+++++++++++非当前用户>>>>>>");
									}
									handler.sendEmptyMessage(LOAD_USER_PERSONAL_DATA_DONE);
								}else {
									switch (currentMode) {
									case MODE_INIT_REFRESH:
										handler.sendEmptyMessage(INIT_NO_RESULT);
										break;

									case MODE_PULL_DOWN_REFRESH:
										handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
										break;
									}
								}
							} else {
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
							}
						}

						// Uses the same code mapping as GetUserFollowTask. A code not listed here
						// posts no message either, so the rows on screen and a running refresh
						// indicator stay as they are.
						@Override
						public void onRestException(RestException e) {
							int errorcode = e.getCode();
							switch (errorcode) {
							case 10115:
								Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;

							case 10114:
								Logger.LOG(TAG, ">>>>onRestException 登陆失败>>>>");
								handler.sendEmptyMessage(currentMode == MODE_PULL_DOWN_REFRESH ? PULL_TO_REFRESH_NO_RESULT : INIT_NO_RESULT);
								break;

							case 10110:
								Logger.LOG(TAG, ">>>>onRestException 请求不合法>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
								break;

							case 10096:
								Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NO_RESULT);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
									break;
								}
								break;

							case 10098:
								Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;

							case 10099:
								Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
									break;
								}
								break;

							case 10094:
								Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;

							case 10097:
								Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
								switch (currentMode) {
								case MODE_INIT_REFRESH:
									handler.sendEmptyMessage(INIT_NETWORK_ERROR);
									break;

								case MODE_PULL_DOWN_REFRESH:
									handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
									break;
								}
								break;

							}
						}
					});
		}
	}

}
