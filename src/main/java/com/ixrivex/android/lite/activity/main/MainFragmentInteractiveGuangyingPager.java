/*
 * Shows one star's photo wall as a pull-to-refresh list, in either a hot or a latest ordering. It
 * fills the list first from a per-star cache kept in shared preferences, then from the server.
 * Background threads send REST requests; their callbacks append results to
 * starInteractiveListItemArrayListTemp and post a message code to handler. doHandlerStuff then
 * copies that working list into starInteractiveListItemArrayList, which the adapter displays, and
 * switches between the spinner, the list and the empty view. A broadcast receiver, registered in
 * onViewCreated and removed in onDestroyView, applies local deletes, inserts an uploading-photo
 * placeholder, swaps it for the server copy and triggers auto refreshes.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.StarLightWallDeleteRequest;
import com.ixrivex.android.apis.StarLightWallDeleteResponse;
import com.ixrivex.android.apis.StarLightWallListHotV2Request;
import com.ixrivex.android.apis.StarLightWallListHotV2Response;
import com.ixrivex.android.apis.StarLightWallListV2Request;
import com.ixrivex.android.apis.StarLightWallListV2Response;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.UserComment;
import com.ixrivex.android.apis.bean.UserCommentList;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.api.TabGuangyingHotParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.TabGuangyingLatestParamSharedPreference;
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
import java.util.Arrays;

public class MainFragmentInteractiveGuangyingPager extends Fragment {
	
	private static final String TAG = "MainFragmentInteractiveGuangyingPager";
	
	 private RestHttpUtil restHttpUtil;
	 private PullToRefreshListView pullToRefreshListView;
	 private ListView listView;
	 private MainFragmentInteractiveGuangyingPagerItemAdapter mainFragmentInteractiveAdapter;
	 private View emptyView;
	 private TextView emptyTextView;
	 private ImageView emptyImageView;
	 private LinearLayout errorLinearLayout;
	 private Context context;
	 private ImageManager imageManager;
	 private ImageView refreshImageView;
	 /**
	  * Star whose wall is shown. It is read from the arguments and keys both the list requests and
	  * the cached data in the shared preferences.
	  */
	 private int starid;
	 /**
	  * Id of the item most recently deleted through the broadcast receiver. List rebuilds skip it
	  * while its delete is pending or after the delete succeeded. A null value, an empty string or
	  * the text "null" turns the filter off.
	  */
	 private String messageIdToDeleted;	 
	 /**
	  * Registered on the application context in onViewCreated. onDestroyView unregisters it and
	  * sets it to null, so a second call skips the unregister.
	  */
	 private InteractiveReceiver interactiveReceiver;
	 private boolean hasFakeToReal;
	 /**
	  * DELETE_PHOTO_ON while a DeletePhotoTask waits for its reply, DELETE_PHOTO_OFF otherwise.
	  * Together with deletePhotoResult it decides whether messageIdToDeleted is hidden on
	  * rebuilds.
	  */
	 private int deletePhtoState = DELETE_PHOTO_OFF;
	 /**
	  * True only after the server answered a delete with ok equal to "1", or when the deleted item
	  * was the local upload placeholder.
	  */
	 private boolean deletePhotoResult = false;
	 
	 /**
	  * These values also arrive from outside, in the int extra "uploadPhtoState" of the add_state
	  * broadcast, so senders must use the same numbers.
	  */
	 public static final int UPLOAD_PHOTO_ON = 1;
	 public static final int UPLOAD_PHOTO_OFF = 2;
	 /**
	  * While UPLOAD_PHOTO_ON, the pending upload is put back at the top of every rebuilt list.
	  * UPLOAD_PHOTO_OFF with a false uploadPhotoResult removes the placeholder instead.
	  */
	 private int uploadPhotoState = UPLOAD_PHOTO_OFF;
	 
	 private boolean uploadPhotoResult = false;
	 
	 /**
	  * Message codes handled by doHandlerStuff. TOAST_MESSAGE is public and takes its text from
	  * the "msg_data" string in the message bundle.
	  */
	 public static final int TOAST_MESSAGE = 1881;
	 private static final int INIT_NO_RESULT = 1007;
	 private static final int INIT_INTERACTIVE_DATA_DONE = 1008;
	 private static final int DELETE_PHOTO_ON = 1;
	 private static final int DELETE_PHOTO_OFF = 2;
	 private static final int USER_UN_LOGIN = 14;
	 public static final int PUBLISH_DEFAULT_SELECTION = 1;
	 public static final int EXECUTE_ANIMATION = 1884;
	 
	 /**
	  * Failures come in INIT_, PULL_TO_REFRESH_/ON_REFRESH_ and LOAD_MORE_ variants.
	  * doHandlerStuff uses them to choose between swapping in the empty view and merely ending the
	  * refresh with a toast.
	  */
	 private static final int INIT_NETWORK_ERROR = 1014;
	 private static final int PULL_TO_REFRESH_NO_RESULT = 1077;
	 private static final int LOAD_MORE_NO_RESULT = 1078;
	 private static final int LOAD_MORE_NETWORK_ERROR = 1087;
	 private static final int INIT_TIMEOUT_ERROR = 1089;
	 private static final int PULL_TO_REFRESH_TIMEOUT_ERROR = 1068;
	 private static final int LOAD_MORE_TIMEOUT_ERROR = 1069;
	 private static final int ON_REFRESH_NETWORK_ERROR = 1047;
	 
	 /**
	  * Success codes. Each one makes doHandlerStuff rebuild the displayed list from the Temp list.
	  */
	 private static final int LOAD_MORE_INTERACTIVE_DATA_DONE = 1046;
	 private static final int DELETE_INTERACTIVE_DATA = 1097;
	 private static final int ADD_INTERACTIVE_DATA = 1098;
	 private static final int REPLACE_INTERACTIVE_DATA = 1099;
	 
	 /**
	  * Passed to InitStarInteractiveListDataTask so its callbacks post either INIT_ codes (failure
	  * shows the empty view) or pull-down codes (failure keeps the current rows and only ends the
	  * refresh).
	  */
	 private static final int MODE_INIT_REFRESH = 10;
	 private static final int MODE_PULL_DOWN_REFRESH = 11;
	 
	 /**
	  * Defaults to the latest wall but is overwritten from the argument bundle. The hot wall only
	  * logs the add and fake_to_real broadcasts.
	  */
	 private int guangyingPagerType = GUANGYING_PAGER_LATEST; 
	 public static final int GUANGYING_PAGER_HOT = 10074;
	 public static final int GUANGYING_PAGER_LATEST = 10071;
	 private float density;
	 private int deviceWidth;
	 private int deviceHeight;
	 
	 /**
	  * Page number sent with list requests. A full reload resets it to 1. Each load-more request
	  * raises it first and lowers it again on failure, so a retry asks for the same page.
	  */
	 private int page = 1;
	 /**
	  * Set to the public time of the first item of the first page, then sent unchanged with every
	  * later page request. It is null for a fresh reload and is cached per star together with the
	  * items.
	  */
	 private String offset = null;
	 /**
	  * Server time from the latest list response. It reaches the adapter through setSysTime on
	  * rebuilds.
	  */
	 private String sysTime;
	 
	 /**
	  * Set when the publish animation starts and cleared by its end listener. While it is true, a
	  * fake_to_real broadcast does not swap the server item in.
	  */
	 private boolean onAnimation;       //判断动画是否执行
	 public boolean isOnAnimation() {
		return onAnimation;
	}

	public void setOnAnimation(boolean onAnimation) {
		this.onAnimation = onAnimation;
	}
	
	public int getUploadPhtoState() {
		return uploadPhotoState;
	}

	public void setUploadPhtoState(int uploadPhtoState) {
		this.uploadPhotoState = uploadPhtoState;
	}
	
	public boolean isUploadPhotoResult() {
		return uploadPhotoResult;
	}

	public void setUploadPhotoResult(boolean uploadPhotoResult) {
		this.uploadPhotoResult = uploadPhotoResult;
	}
	
	
	 
	 /**
	  * myHandler routes each code posted to handler here. Success codes rebuild
	  * starInteractiveListItemArrayList from the Temp list and hand it to the adapter. Error codes
	  * only end the refresh, show a toast or switch to the empty view.
	  */
	 public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case PULL_TO_REFRESH_NO_RESULT:
			Logger.LOG(context, ">>>>下拉刷新时，没有返回数据>>>>");
			// onRefreshComplete resets the header or footer that the pull started; without it the
			// refresh indicator keeps running.
			pullToRefreshListView.onRefreshComplete();
			break;
			
		case ON_REFRESH_NETWORK_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			// A pull-down failure leaves the current rows on screen; only a toast reports the
			// error.
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_refresh_network_error));
			break;
			
		case LOAD_MORE_NETWORK_ERROR:
			Logger.LOG(context, ">>>>加载更多时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_load_more_network_error));
			break;
			
		// An empty next page ends the footer silently. page is not lowered on this path, so a
		// later pull-up requests the following page number.
		case LOAD_MORE_NO_RESULT:
			Logger.LOG(context, ">>>>加载更多时，没有返回数据>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			break;
			
		case LOAD_MORE_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>加载更多时，请求超时>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
			
		case PULL_TO_REFRESH_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>下拉刷新时，网络异常>>>>");
			pullToRefreshListView.onRefreshComplete();
			
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_retry_later));
			break;
			
		case INIT_TIMEOUT_ERROR:
			Logger.LOG(context, ">>>>初始化时，请求超时>>>>");

			// If rows are already on screen, a timeout only shows a toast. With nothing to show,
			// the list switches to the empty view, which offers tap-to-retry through
			// errorLinearLayout.
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() > 0){
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_on_network_timeout_error_without_retry));
			}else{
				// Pull-up loading is turned off while the empty view is shown. Only a pull-down or
				// a tap on the retry area remains.
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullToRefreshListView.setEmptyView(emptyView);
				
				imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
				emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
				
				mainFragmentInteractiveAdapter.notifyDataSetChanged();

				pullToRefreshListView.onRefreshComplete();

				// Stops the spinner started in onViewCreated or by the retry tap and reveals the
				// list, which shows the empty view when the adapter has no rows.
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}
			break;
			
		case INIT_NO_RESULT:
			Logger.LOG(context, ">>>>初始化时，没有返回数据>>>>");
			
			// The displayed list is cleared before it goes to the adapter, so the empty view
			// appears even if older rows were visible.
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			mainFragmentInteractiveAdapter.setSysTime(sysTime);
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			
			// The empty-view text depends on which wall this pager shows. For an unknown type, the
			// text set earlier stays.
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			if(guangyingPagerType == GUANGYING_PAGER_HOT){
				Logger.LOG(TAG, ">>>>>====热门光影墙>>>>>>");
				emptyTextView.setText(context.getResources().getString(R.string.interactive_lightwall_pager_hot_no_data));
			}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
				Logger.LOG(TAG, ">>>>>====最新光影墙>>>>>>");
				emptyTextView.setText(context.getResources().getString(R.string.interactive_lightwall_pager_no_data));
			}else{
				Logger.LOG(TAG, ">>>>>====guangyingPagerType error>>>>>>");
			}
			
			mainFragmentInteractiveAdapter.notifyDataSetChanged();

			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		case INIT_NETWORK_ERROR:
			Logger.LOG(context, ">>>>初始化时，网络异常>>>>");
			
			// Same empty-view layout as the timeout case but with the plain network error text. It
			// is also posted directly when the first load finds no network.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(emptyView);
			
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_network_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			
			mainFragmentInteractiveAdapter.notifyDataSetChanged();

			pullToRefreshListView.onRefreshComplete();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			break;
			
		case LOAD_MORE_INTERACTIVE_DATA_DONE:
			Logger.LOG(TAG, ">>>>加载更多互动数据>>>>");
			
			// The displayed list is rebuilt from scratch out of the Temp list. The Temp list
			// already holds the first page plus every appended page, so the adapter gets the whole
			// sequence, not just the new page.
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainFragmentInteractiveAdapter.notifyDataSetChanged();

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();

			break;
			
		// Posted after the receiver swapped the upload placeholder in the Temp list for the server
		// item. The copy here applies none of the delete or upload filters used by
		// INIT_INTERACTIVE_DATA_DONE.
		case REPLACE_INTERACTIVE_DATA:
			Logger.LOG(TAG, ">>>>更新光影墙图片>>>>");
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			// If the copy leaves nothing to show, the work is passed on to INIT_NO_RESULT so the
			// empty view and its matching text appear.
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() > 0){
				mainFragmentInteractiveAdapter.setSysTime(sysTime);
				mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
				mainFragmentInteractiveAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
			}else{
				handler.sendEmptyMessage(INIT_NO_RESULT);
			}
			break;
			
		// Posted right after the receiver removed the item from the Temp list and started the
		// server delete. The row therefore disappears before the server replies.
		case DELETE_INTERACTIVE_DATA:
			Logger.LOG(TAG, ">>>>删除光影墙图片>>>>");
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() > 0){
				mainFragmentInteractiveAdapter.setSysTime(sysTime);
				mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
				mainFragmentInteractiveAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
			}else{
				handler.sendEmptyMessage(INIT_NO_RESULT);
			}

			break;
			
		// Posted after the receiver put the upload placeholder at index 0 of the Temp list.
		case ADD_INTERACTIVE_DATA:
			Logger.LOG(TAG, ">>>>插入光影墙图片>>>>");
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() > 0){
				mainFragmentInteractiveAdapter.setSysTime(sysTime);
				mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
				mainFragmentInteractiveAdapter.notifyDataSetChanged();
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
			}else{
				handler.sendEmptyMessage(INIT_NO_RESULT);
			}
			
			// Scrolls to the top so the placeholder at index 0 is in view.
			listView.setSelection(0);
			
			// Queued with zero delay rather than handled inline, so the broadcast goes out after
			// this message finishes. This fragment's own receiver hears it and starts
			// printAnimation.
			handler.sendEmptyMessageDelayed(EXECUTE_ANIMATION, 0);
			break;
			
		// A successful first page: pulls at both ends are enabled again, the working list is
		// copied through the delete filter, a pending upload is re-applied, and the view scrolls
		// to the top. onViewCreated repeats these steps for cached data, so a change here usually
		// belongs there too.
		case INIT_INTERACTIVE_DATA_DONE:
			Logger.LOG(TAG, ">>>>加载互动数据完成>>>>");

			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				// Delete filter example: with messageIdToDeleted = "abc", an item whose id is
				// "abc" (compared ignoring case) is left out while the delete is pending, or after
				// it ended with deletePhotoResult true. After a failed delete the item is copied
				// again.
				if(messageIdToDeleted != null && !messageIdToDeleted.equalsIgnoreCase("") && !messageIdToDeleted.equalsIgnoreCase("null")){
					switch(deletePhtoState){
						case DELETE_PHOTO_ON:
							if(starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
								continue;
							}
							break;
							
						case DELETE_PHOTO_OFF:
							if(deletePhotoResult && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
								continue;
							}
							break;
					}
				}

				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			
			Logger.LOG(TAG, ">>>>判断是否有图片正在上传 uploadPhotoState=="+uploadPhotoState);
			Logger.LOG(TAG, ">>>>判断是否有图片正在上传 uploadPhotoResult=="+uploadPhotoResult);

			// Runs only after an add broadcast has set starLightWallItemToAdd with an id. While
			// the upload is running, the placeholder goes back to index 0. Once the upload has
			// ended without success, items with id "_photo_animation" are removed. A successful
			// upload leaves the list unchanged.
			if(null != starLightWallItemToAdd && null != starLightWallItemToAdd.get_id()){
				switch(uploadPhotoState){
					case UPLOAD_PHOTO_ON: 
						Logger.LOG(TAG, ">>>>uploading photo>>>>");
						starInteractiveListItemArrayList.add(0, starLightWallItemToAdd);
						break;
						
					case UPLOAD_PHOTO_OFF:
						Logger.LOG(TAG, ">>>>uploading photo finish>>>>");
						if(!uploadPhotoResult){
							for(int k= 0; k < starInteractiveListItemArrayList.size(); k++){
								if(starInteractiveListItemArrayList.get(k).get_id().equals("_photo_animation")){
									starInteractiveListItemArrayList.remove(k);
								}
							}
						}
						break;
				}
			}

			mainFragmentInteractiveAdapter.setSysTime(sysTime);
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			
			// Scrolls to the top after the rebuild.
			listView.setSelection(0);

			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			
			firstInitData = false;
			break;
		// Lets a background thread show a toast. The text travels in the message bundle under
		// "msg_data", as DeletePhotoTask does on a request error.
		case TOAST_MESSAGE:
			final String msg_data = msg.getData().getString("msg_data");
			UIHelper.ToastMessage(context, msg_data);
			break;
			
		case USER_UN_LOGIN:
			Intent intent = new Intent();
			intent.setClass(context, MainWelActivity.class);
			// context is the application context, and Android requires FLAG_ACTIVITY_NEW_TASK when
			// an activity is started from a non-activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mBundle = new Bundle();
			// Tells MainWelActivity it was opened because a request came back with the
			// not-logged-in error code.
			mBundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(mBundle);
	        context.startActivity(intent);
			break;
			
		// Sends the publish_animation action, for which this fragment's receiver is registered.
		// That receiver then runs printAnimation on the list view.
		case EXECUTE_ANIMATION:
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("tab_interactive_pohoto_wall_item_publish_animation");
			context.sendBroadcast(intentBroadcast);
			break;
		}
	}
	 
	 
	/** 记录是否刚刚创建的Fragment*/
	private boolean firstInitData = true;
	/**
	 * Local placeholder for a photo being uploaded. It comes from the add broadcast with item type
	 * 1 and is inserted at the top. Its images are later copied onto the server item.
	 */
	private StarLightWallItem starLightWallItemToAdd;    
	/**
	 * Server copy of the uploaded item, taken from the fake_to_real broadcast with item type 2. It
	 * replaces the placeholder in the Temp list.
	 */
	private StarLightWallItem starLightWallItemReal; 
	
	/**
	 * List held by the adapter. Only doHandlerStuff and the cached path of onViewCreated change
	 * it, always by clearing it and copying the Temp list back in.
	 */
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayList = new ArrayList<StarLightWallItem>();
	/**
	 * Working copy of the wall. Requests append to it, the receiver removes, inserts or replaces
	 * items in it, and a successful first page caches it per star. onViewCreated replaces the
	 * whole object with the cached list, so no code should hold on to an older reference.
	 */
	private ArrayList<StarLightWallItem> starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallItem>();
	/**
	 * Posts results from request callbacks and broadcasts to doHandlerStuff.
	 */
	myHandler  handler = new myHandler(this);
	/**
	 * Being a static nested class, it holds no implicit reference to the fragment. Its
	 * handleMessage receives the fragment as a parameter and forwards the message to
	 * doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentInteractiveGuangyingPager> {
		  
	    public myHandler(MainFragmentInteractiveGuangyingPager fragment) {
	      super(fragment);
	    }
	  
	    @Override
	    public void handleMessage(MainFragmentInteractiveGuangyingPager fragment, Message msg) {
	    	fragment.doHandlerStuff(msg);
	    }
    }

	/**
	 * Without arguments, starid stays 0 and the wall type stays GUANGYING_PAGER_LATEST.
	 */
	public static MainFragmentInteractiveGuangyingPager newInstance() {
		return new MainFragmentInteractiveGuangyingPager();
	}
	
	/**
	 * The bundle should carry the int extras "starid" and "guangyingPagerType"
	 * (GUANGYING_PAGER_HOT or GUANGYING_PAGER_LATEST). A bundle without the type key reads as 0,
	 * which matches neither wall.
	 */
	public static MainFragmentInteractiveGuangyingPager newInstance(Bundle bundle) {
		MainFragmentInteractiveGuangyingPager fragment = new MainFragmentInteractiveGuangyingPager();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_interactive_lightwall_pager_item, container, false);
	}

	/**
	 * The arguments are read before the adapter is built so it gets the right starid. The cache is
	 * read afterwards with the same starid and type, and only then is cached data shown or the
	 * first request started.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		// The application context is used for broadcasts, receiver registration, toasts and
		// starting activities in all later code.
		context = this.getActivity().getApplicationContext();
		restHttpUtil = RestHttpUtil.getInstance(context);
		
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);
        
        // The spinner turns and the list stays invisible until a handler message or the cached
        // path swaps them.
        Animation rotate_center = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		LinearInterpolator linearInterpolator_center = new LinearInterpolator();
		rotate_center.setInterpolator(linearInterpolator_center);
		refreshImageView.startAnimation(rotate_center);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
        
		Bundle bundle = getArguments();
		if(null != bundle){
			starid = bundle.getInt("starid");
			guangyingPagerType = bundle.getInt("guangyingPagerType");
			Logger.LOG(TAG, ">>>>starid =="+starid);
			Logger.LOG(TAG, ">>>>guangyingPagerType =="+guangyingPagerType);
		}else{
			Logger.LOG(TAG, ">>>>starid == null");
			Logger.LOG(TAG, ">>>>guangyingPagerType == null");
		}
		
		//----- 设置空view----
        emptyView = LayoutInflater.from(context).inflate(R.layout.idol_error_transparent, null);
        
        // emptyView, inflated just above, is attached through setEmptyView when loading fails or
        // returns nothing. Its image and text are set per case in doHandlerStuff.
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_error_tip);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.imgv_error_tip);
        errorLinearLayout = (LinearLayout) emptyView.findViewById(R.id.ll_error);
        
        // Tapping the error area is the retry path for a failed or empty first load.
        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
               Animation rotate = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
			   LinearInterpolator linearInterpolator = new LinearInterpolator();
			   rotate.setInterpolator(linearInterpolator);
			   refreshImageView.startAnimation(rotate);
			   refreshImageView.setVisibility(View.VISIBLE);
			   pullToRefreshListView.setVisibility(View.INVISIBLE);
				
				// Retry resets the same state as a pull-down: empty Temp list, cleared adapter
				// layout lists, page 1, no offset. It then requests in MODE_INIT_REFRESH, so
				// another failure shows the empty view again. Offline, the network-error empty
				// view is shown right away.
				if(IdolUtil.checkNet(context)){
					starInteractiveListItemArrayListTemp.clear();
					
					// Both adapter lists are emptied together with the data before any full
					// reload.
					if(mainFragmentInteractiveAdapter != null && mainFragmentInteractiveAdapter.getLightwallPreLinearLayoutArrayList() != null){
						mainFragmentInteractiveAdapter.getLightwallPreLinearLayoutArrayList().clear();
					}
					
					if(mainFragmentInteractiveAdapter != null && mainFragmentInteractiveAdapter.getLightwallRealRelativeLayoutArrayList() != null){
						mainFragmentInteractiveAdapter.getLightwallRealRelativeLayoutArrayList().clear();
					}
					
					page = 1;
					offset = null;
					firstInitData = true;
					startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
				}else{
					handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				}
			}
		});
        
       listView = pullToRefreshListView.getRefreshableView();
       listView.setDivider(null);
       listView.setCacheColorHint(0x00000000);  
       listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
       // The adapter gets the displayed list itself. The cached sysTime is only read further down,
       // so it reaches the adapter later through setSysTime.
       mainFragmentInteractiveAdapter = new MainFragmentInteractiveGuangyingPagerItemAdapter(context, starid, sysTime, starInteractiveListItemArrayList);
       listView.setAdapter(mainFragmentInteractiveAdapter);
       listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Marks the adapter busy while touch-scrolling or flinging. On idle it clears the
				// flag and calls notifyDataSetChanged so the visible rows are bound again with
				// busy off.
				switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						mainFragmentInteractiveAdapter.setBusy(false);
						mainFragmentInteractiveAdapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mainFragmentInteractiveAdapter.setBusy(true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						mainFragmentInteractiveAdapter.setBusy(true);
						break;
					default:
						break;
					}
				
			}
	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 Logger.LOG(TAG, ">>>>>>>===========visibleItemCount =="+visibleItemCount);
				 Logger.LOG(TAG, ">>>>>>>===========firstVisibleItem =="+firstVisibleItem);
				 Logger.LOG(TAG, ">>>>>>>===========totalItemCount =="+totalItemCount);
			}
		});
		
		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The list starts as pull-from-start only. INIT_INTERACTIVE_DATA_DONE and the cached path
		// switch it to BOTH once rows exist, which enables pull-up loading.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// Full reload. The Temp list is emptied first because the init task appends to it. The
			// cached path and the auto-refresh broadcast also reach this method, through
			// setRefreshing.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");

				if(IdolUtil.checkNet(context)){
					starInteractiveListItemArrayListTemp.clear();
					
					if(mainFragmentInteractiveAdapter != null && mainFragmentInteractiveAdapter.getLightwallPreLinearLayoutArrayList() != null){
						mainFragmentInteractiveAdapter.getLightwallPreLinearLayoutArrayList().clear();
					}
					
					if(mainFragmentInteractiveAdapter != null && mainFragmentInteractiveAdapter.getLightwallRealRelativeLayoutArrayList() != null){
						mainFragmentInteractiveAdapter.getLightwallRealRelativeLayoutArrayList().clear();
					}
					
					page = 1;
					offset = null;
					firstInitData = true;
					startInitStarInteractiveListDataTask(MODE_PULL_DOWN_REFRESH);
				}else{
					handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				}
			}

			// Loads the next page onto the Temp list. Offline, it only ends the footer with a
			// toast.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
				if(IdolUtil.checkNet(context)){
					startLoadMoreStarInteractiveListDataTask();
				}else{
					handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				}
			}
		});
		
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Logger.LOG(TAG, ">>>>==============onLastItemVisible>>>>");
			}
		}); 
		
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			}
			
		});
		
        // Actions handled by InteractiveReceiver. publish_animation is also sent by this class
        // itself, from EXECUTE_ANIMATION.
        IntentFilter interactiveIntentFilter = new IntentFilter();
        interactiveIntentFilter.addAction("tab_interactive_pohoto_wall_item_delete");
        interactiveIntentFilter.addAction("tab_interactive_pohoto_wall_item_add");
        interactiveIntentFilter.addAction("tab_interactive_pohoto_wall_item_add_state");
        interactiveIntentFilter.addAction("tab_interactive_pohoto_wall_item_fake_to_real");
        
        interactiveIntentFilter.addAction("tab_fanswall_auto_refresh");
        interactiveIntentFilter.addAction("tab_interactive_pohoto_wall_item_publish_animation");
        interactiveIntentFilter.addAction("begin_share_fans_wall");
        interactiveReceiver = new InteractiveReceiver();
        
        // From Android 13 (TIRAMISU), a runtime receiver must be flagged exported or not exported;
        // here it is not exported. Earlier versions register with the broadcast permission from
        // IdolBroadcastConfig, so only senders holding it reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(interactiveReceiver, interactiveIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(interactiveReceiver, interactiveIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
        }
		
        
        // Loads the cached list, sysTime and offset for this star and wall type. For any other
        // type nothing is loaded, and the Temp list keeps its existing object.
        if(guangyingPagerType == GUANGYING_PAGER_HOT){
			Logger.LOG(TAG, ">>>>>>>>>>>>>=== 热门光影墙数据 ==>>>>>");
			starInteractiveListItemArrayListTemp = TabGuangyingHotParamSharedPreference.getInstance().getStarLightWallItemArrayList(context, starid);
			sysTime = TabGuangyingHotParamSharedPreference.getInstance().getSystemTime(context, starid);
			offset = TabGuangyingHotParamSharedPreference.getInstance().getOffsetTime(context, starid);
		}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
			Logger.LOG(TAG, ">>>>>>>>>>>>>=== 最新光影墙数据 ==>>>>>");
			starInteractiveListItemArrayListTemp = TabGuangyingLatestParamSharedPreference.getInstance().getStarLightWallItemArrayList(context, starid);
			sysTime = TabGuangyingLatestParamSharedPreference.getInstance().getSystemTime(context, starid);
			offset = TabGuangyingLatestParamSharedPreference.getInstance().getOffsetTime(context, starid);
		}else{
			Logger.LOG(TAG, ">>>>>====guangyingPagerType error>>>>>>");
		}
        
        
        // A non-empty cache is shown at once and, with a network, followed by a refresh. Otherwise
        // the first request starts, or the network error view appears.
        boolean cacheDataFinish = false;
        if(null != starInteractiveListItemArrayListTemp && starInteractiveListItemArrayListTemp.size() > 0){
        	cacheDataFinish = true;
        	Logger.LOG(TAG, ">>>>>>>===starInteractiveListItemArrayListTemp =="+starInteractiveListItemArrayListTemp);
        }else{
        	Logger.LOG(TAG, ">>>>>>>===starInteractiveListItemArrayListTemp == null>>>>>>>");
        }
        
        if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			
			// Cached rows allow pulling at both ends, as after a successful request.
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			
			if(null != starInteractiveListItemArrayList && starInteractiveListItemArrayList.size() != 0){
				starInteractiveListItemArrayList.clear();
			}
			
			// Same delete filter and upload re-apply as in INIT_INTERACTIVE_DATA_DONE. For
			// example, with uploadPhotoState UPLOAD_PHOTO_ON and a placeholder set, the
			// placeholder is put at index 0 again.
			for(int i= 0; i < starInteractiveListItemArrayListTemp.size(); i++){
				if(messageIdToDeleted != null && !messageIdToDeleted.equalsIgnoreCase("") && !messageIdToDeleted.equalsIgnoreCase("null")){
					switch(deletePhtoState){
						case DELETE_PHOTO_ON:
							if(starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
								continue;
							}
							break;
							
						case DELETE_PHOTO_OFF:
							if(deletePhotoResult && starInteractiveListItemArrayListTemp.get(i).get_id().equalsIgnoreCase(messageIdToDeleted)){
								continue;
							}
							
							break;
					}
				}
				
				starInteractiveListItemArrayList.add(starInteractiveListItemArrayListTemp.get(i));
			}
			
			Logger.LOG(TAG, ">>>>判断是否有图片正在上传 uploadPhotoState=="+uploadPhotoState);
			Logger.LOG(TAG, ">>>>判断是否有图片正在上传 uploadPhotoResult=="+uploadPhotoResult);

			if(null != starLightWallItemToAdd && null != starLightWallItemToAdd.get_id()){
				switch(uploadPhotoState){
					case UPLOAD_PHOTO_ON: 
						Logger.LOG(TAG, ">>>>uploading photo>>>>");
						starInteractiveListItemArrayList.add(0, starLightWallItemToAdd);
						break;
						
					case UPLOAD_PHOTO_OFF:
						Logger.LOG(TAG, ">>>>uploading photo finish>>>>");
						if(!uploadPhotoResult){
							for(int k= 0; k < starInteractiveListItemArrayList.size(); k++){
								if(starInteractiveListItemArrayList.get(k).get_id().equals("_photo_animation")){
									starInteractiveListItemArrayList.remove(k);
								}
							}
						}
						break;
				}
			}

			mainFragmentInteractiveAdapter.setSysTime(sysTime);
			mainFragmentInteractiveAdapter.setStarInteractiveListItemArrayList(starInteractiveListItemArrayList);
			mainFragmentInteractiveAdapter.notifyDataSetChanged();
			
			listView.setSelection(0);		
			
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.onRefreshComplete();
			
			firstInitData = false;
			
			// With a network, a real refresh follows the cached rows. The mode goes back to
			// pull-from-start so the header is the part that refreshes, and the list scrolls to
			// the top.
			boolean networkAvailable = IdolUtil.checkNet(context);
            if(networkAvailable){
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listView.setSelection(0);
				
		        // Run 100 ms later through handler. setRefreshing puts the list into its
		        // refreshing state, which calls onPullDownToRefresh; false means the list is not
		        // scrolled to show the header.
		        handler.postDelayed(new Runnable() {

		            public void run() {
		            	pullToRefreshListView.setRefreshing(false);
		            }
		        }, 100);  
				
			}
		}else{
			// A null or empty cache result is replaced with a fresh list so the request callbacks
			// and the receiver have a list to work on.
			starInteractiveListItemArrayListTemp = new ArrayList<StarLightWallItem>();
			boolean networkAvailable = IdolUtil.checkNet(context);
            if(networkAvailable){
				startInitStarInteractiveListDataTask(MODE_INIT_REFRESH);
			}else{
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
		}

	}

	/**
	 * Unregisters this fragment's receiver and asks the adapter to unregister its own.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any exception here, such as the IllegalArgumentException Android throws for a receiver
		// that is not registered, is caught and printed.
		try{
			if(interactiveReceiver != null){
				context.unregisterReceiver(interactiveReceiver);
				interactiveReceiver = null;
			}
			if(mainFragmentInteractiveAdapter != null){
				mainFragmentInteractiveAdapter.unregisterReceiver();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//光影墙数据初始化请求任务
	public void startInitStarInteractiveListDataTask(int mode){
		// Starts a thread that sends the first-page request. mode decides which message codes its
		// callbacks post.
		Logger.LOG(context, ">>>>startInitStarInteractiveListDataTask>>>>>>>>>>>>>");
		InitStarInteractiveListDataTask initStarInteractiveListDataTask = new InitStarInteractiveListDataTask(mode);
        initStarInteractiveListDataTask.start();
    }
	
	/**
	 * Starts a thread that raises page and requests the following page with the stored offset.
	 */
	public void startLoadMoreStarInteractiveListDataTask(){
		Logger.LOG(context, ">>>>startLoadMoreStarInteractiveListDataTask>>>>>>>>>>>>>");
		LoadMoreStarInteractiveListDataTask loadMoreStarInteractiveListDataTask = new LoadMoreStarInteractiveListDataTask();
        loadMoreStarInteractiveListDataTask.start();
    }
	
	/**
	 * Runs the server delete for one item on its own thread. Its callbacks set deletePhtoState and
	 * deletePhotoResult.
	 */
	private void startDeletePhotoTask(String messageId){
		DeletePhotoTask deletePhotoTask = new DeletePhotoTask(messageId);
        deletePhotoTask.start();
	}
	
	
	
	//执行发布动画，结束后发送广播
	public void printAnimation(View view){
		// Fires when the 3000 ms animation ends: clears onAnimation and broadcasts the
		// publish_animation_end action.
		Animation.AnimationListener animationListener = new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.LOG(TAG, ">>>>onAnimationEnd>>>>");
				setOnAnimation(false);
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("tab_interactive_pohoto_wall_item_publish_animation_end");
				context.sendBroadcast(intentBroadcast);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Logger.LOG(TAG, ">>>>onAnimationRepeat>>>>");
			}

			@Override
			public void onAnimationStart(Animation animation) {
				Logger.LOG(TAG, ">>>>onAnimationStart>>>>");
			}
			
		};
		
		// A TranslateAnimation from (0, 0) to (0, 0) moves nothing. It serves only as a timer on
		// the given view whose listener reports the end.
		Animation translateAnimation = new TranslateAnimation(0F, 0F, 0F, 0F);
	    translateAnimation.setAnimationListener(animationListener);
	    translateAnimation.setDuration(ANIMATION_DURATION_TRANSLATION);
	    view.startAnimation(translateAnimation);
	}
	
	/**
	 * Length of the publish animation in milliseconds. fake_to_real broadcasts arriving during it
	 * do not replace the placeholder.
	 */
	private static final int ANIMATION_DURATION_TRANSLATION = 3000;
	
	/**
	 * Requests the first page of the current wall type with the current page and offset. The
	 * callbacks append to the Temp list, so callers clear it or start from a fresh list first;
	 * otherwise the new page lands after the old items.
	 */
	class InitStarInteractiveListDataTask extends Thread{
		private int mode;
		
		public InitStarInteractiveListDataTask(int mode){
			this.mode = mode;
		}
		
		/**
		 * The values from IdolUtil's channel, IMEI and MAC getters go into each request, along
		 * with starid, page and offset.
		 */
		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			Logger.LOG(TAG, ">>>>>page =="+page);
			Logger.LOG(TAG, ">>>>>offset =="+offset);
			// Hot and latest use different request types; the latest builder takes one more
			// argument, passed here as null.
			if(guangyingPagerType == GUANGYING_PAGER_HOT){
				Logger.LOG(TAG, ">>>>>===== 热门光影墙数据>>>>>");
				StarLightWallListHotV2Request starLightWallListHotV2Request = new StarLightWallListHotV2Request.Builder(channelId, imei, mac, starid, page,  offset).create();
				restHttpUtil.request(starLightWallListHotV2Request, new ResponseListener<StarLightWallListHotV2Response>(){
					@Override
					public void onComplete(StarLightWallListHotV2Response response) {
						if(null != response){
							Logger.LOG(TAG, ">>>>>>StarLightWallListHotV2Response != null");
							// sys_time is stored even when the returned list is empty.
							StarLightWallItem[] starLightWallItemList = response.list;
							sysTime = response.sys_time;
							
							if(null != starLightWallItemList && starLightWallItemList.length > 0){
								
								// The first item's public time becomes the offset for every later
								// page request until the next full reload.
								offset = starLightWallItemList[0].getPublic_time();
								
								ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
								for(int i = 0; i < starLightWallItemList.length; i++){
									starLightWallItemArrayList.add(starLightWallItemList[i]);
									starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
								}
								
								// View types mark a row's place within one page: first 1700, last
								// 1704, others 1701. Three items get 1700, 1701, 1704. A single
								// item gets 1700, because the i == 0 branch is checked first.
								for(int i = 0; i < starLightWallItemList.length; i++){
									StarLightWallItem starLightWallItem = starLightWallItemList[i];
									if(i == 0){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1700);
									}else if(i == starLightWallItemList.length - 1){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1704);
									}else{
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1701);
									}
									String _id = starLightWallItem.get_id();
									String text = starLightWallItem.getText();
									int attitude = starLightWallItem.getAttitude();
									ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
									UserInfo userInfo = starLightWallItem.getUserinfo();
									String publicTime = starLightWallItem.getPublic_time();
									UserCommentList userCommentList = starLightWallItem.getComments();
									int isattituded = starLightWallItem.getIsattituded();
									
									Logger.LOG(TAG, ">>>>_id =="+_id);
									Logger.LOG(TAG, ">>>>text =="+text);
									Logger.LOG(TAG, ">>>>attitude =="+attitude);
									try{
										Logger.LOG(TAG, ">>>>imgItemwithId =="+Arrays.toString(imgItemwithId));
									}catch(Exception e){
										e.printStackTrace();
									}
									Logger.LOG(TAG, ">>>>userInfo =="+userInfo);
									Logger.LOG(TAG, ">>>>publicTime =="+publicTime);
									if(null != userCommentList){
										Logger.LOG(TAG, ">>>>userCommentList =="+userCommentList);
										UserComment[] userCommentArray = userCommentList.getList();
										String allcount = userCommentList.getAllcount();
										if(null != userCommentArray && userCommentArray.length > 0){
											Logger.LOG(TAG, ">>>>userCommentArray =="+Arrays.toString(userCommentArray));
										}else{
											Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
										}
										Logger.LOG(TAG, ">>>>allcount == "+allcount);
									}else{
										Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
									}
									
									Logger.LOG(TAG, ">>>>isattituded =="+isattituded);
								}
								
								// Only a successful first page is cached: the Temp list, sysTime
								// and offset are stored for this star under the hot wall.
								TabGuangyingHotParamSharedPreference.getInstance().setStarLightWallItemArrayList(context, starInteractiveListItemArrayListTemp, starid);
								TabGuangyingHotParamSharedPreference.getInstance().setSystemTime(context, sysTime, starid);
								TabGuangyingHotParamSharedPreference.getInstance().setOffsetTime(context, offset, starid);
								
								handler.sendEmptyMessage(INIT_INTERACTIVE_DATA_DONE);
							}else{
								// An empty list or null response posts the no-result code matching
								// mode: the empty view for INIT, or just the end of the refresh
								// for a pull-down.
								if(mode == MODE_INIT_REFRESH){
									handler.sendEmptyMessage(INIT_NO_RESULT);
								}else if(mode == MODE_PULL_DOWN_REFRESH){
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
							}
							
						}else{
							if(mode == MODE_INIT_REFRESH){
								handler.sendEmptyMessage(INIT_NO_RESULT);
							}else if(mode == MODE_PULL_DOWN_REFRESH){
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							}else{
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}

					@Override
					public void onRestException(RestException e) {
					    // Error codes map to messages: 10096 and unknown codes to no-result, 10098
					    // and 10099 to timeouts, 10097 and 10094 to network errors, and 10115 to
					    // the login screen.
					    int errorCode = e.getCode();		
					    switch(errorCode){
					        case 10096:
						        Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NO_RESULT);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10098:
						        Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10097:
						        Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10099:
						        Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10094:
						        Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10115:
						        Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						        handler.sendEmptyMessage(USER_UN_LOGIN);
						        break;
						        
				            default:
				            	if(mode == MODE_INIT_REFRESH){
				                    handler.sendEmptyMessage(INIT_NO_RESULT);
				            	}else if(mode == MODE_PULL_DOWN_REFRESH){
				                    handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
				            	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
				            	break;
						
					    }
					}
				});
			}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
				Logger.LOG(TAG, ">>>>>=====最新光影墙数据>>>>>");
				// Latest-wall request; its results are cached under the latest-wall preferences.
				StarLightWallListV2Request starLightWallListV2Request = new StarLightWallListV2Request.Builder(channelId, imei, mac, starid, null, page,  offset).create();
				restHttpUtil.request(starLightWallListV2Request, new ResponseListener<StarLightWallListV2Response>(){
					@Override
					public void onComplete(StarLightWallListV2Response response) {
						if(null != response){
							Logger.LOG(TAG, ">>>>>>StarLightWallListV2Response != null");
							StarLightWallItem[] starLightWallItemList = response.list;
							sysTime = response.sys_time;
							
							if(null != starLightWallItemList && starLightWallItemList.length > 0){
								offset = starLightWallItemList[0].getPublic_time();
								
								ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
								for(int i = 0; i < starLightWallItemList.length; i++){
									starLightWallItemArrayList.add(starLightWallItemList[i]);
									starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
								}
								
								for(int i = 0; i < starLightWallItemList.length; i++){
									StarLightWallItem starLightWallItem = starLightWallItemList[i];
									if(i == 0){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1700);
									}else if(i == starLightWallItemList.length - 1){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1704);
									}else{
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1701);
									}
									String _id = starLightWallItem.get_id();
									String text = starLightWallItem.getText();
									int attitude = starLightWallItem.getAttitude();
									ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
									UserInfo userInfo = starLightWallItem.getUserinfo();
									String publicTime = starLightWallItem.getPublic_time();
									UserCommentList userCommentList = starLightWallItem.getComments();
									int isattituded = starLightWallItem.getIsattituded();
									
									Logger.LOG(TAG, ">>>>_id =="+_id);
									Logger.LOG(TAG, ">>>>text =="+text);
									Logger.LOG(TAG, ">>>>attitude =="+attitude);
									try{
										Logger.LOG(TAG, ">>>>imgItemwithId =="+Arrays.toString(imgItemwithId));
									}catch(Exception e){
										e.printStackTrace();
									}
									Logger.LOG(TAG, ">>>>userInfo =="+userInfo);
									Logger.LOG(TAG, ">>>>publicTime =="+publicTime);
									if(null != userCommentList){
										Logger.LOG(TAG, ">>>>userCommentList =="+userCommentList);
										UserComment[] userCommentArray = userCommentList.getList();
										String allcount = userCommentList.getAllcount();
										if(null != userCommentArray && userCommentArray.length > 0){
											Logger.LOG(TAG, ">>>>userCommentArray =="+Arrays.toString(userCommentArray));
										}else{
											Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
										}
										Logger.LOG(TAG, ">>>>allcount == "+allcount);
									}else{
										Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
									}
									
									Logger.LOG(TAG, ">>>>isattituded =="+isattituded);
								}
								
								TabGuangyingLatestParamSharedPreference.getInstance().setStarLightWallItemArrayList(context, starInteractiveListItemArrayListTemp, starid);
								TabGuangyingLatestParamSharedPreference.getInstance().setSystemTime(context, sysTime, starid);
								TabGuangyingLatestParamSharedPreference.getInstance().setOffsetTime(context, offset, starid);
								
								handler.sendEmptyMessage(INIT_INTERACTIVE_DATA_DONE);
							}else{
								if(mode == MODE_INIT_REFRESH){
									handler.sendEmptyMessage(INIT_NO_RESULT);
								}else if(mode == MODE_PULL_DOWN_REFRESH){
									handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
								}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
							}
							
						}else{
							if(mode == MODE_INIT_REFRESH){
								handler.sendEmptyMessage(INIT_NO_RESULT);
							}else if(mode == MODE_PULL_DOWN_REFRESH){
								handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
							}else{
								Logger.LOG(TAG, ">>>>mode error>>>>");
							}
						}
					}

					@Override
					public void onRestException(RestException e) {
					    // Same mapping as for the hot wall, except that an unknown code is
					    // reported as a network error rather than as no result.
					    int errorCode = e.getCode();		
					    switch(errorCode){
					        case 10096:
						        Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NO_RESULT);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_NO_RESULT);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10098:
						        Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10097:
						        Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10099:
						        Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_TIMEOUT_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(PULL_TO_REFRESH_TIMEOUT_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10094:
						        Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
					        	if(mode == MODE_INIT_REFRESH){
						            handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					        	}else if(mode == MODE_PULL_DOWN_REFRESH){
						            handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
					        	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
					        	break;
					        	
					        case 10115:
						        Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						        handler.sendEmptyMessage(USER_UN_LOGIN);
						        break;
						        
				            default:
				            	if(mode == MODE_INIT_REFRESH){
				                    handler.sendEmptyMessage(INIT_NETWORK_ERROR);
				            	}else if(mode == MODE_PULL_DOWN_REFRESH){
				                    handler.sendEmptyMessage(ON_REFRESH_NETWORK_ERROR);
				            	}else{
									Logger.LOG(TAG, ">>>>mode error>>>>");
								}
				            	break;
						
					    }
					}
				});
			}
        }
	}
	
	/**
	 * Requests the next page and appends it to the Temp list. Unlike the init task, it changes
	 * neither offset nor the shared preference cache, so the cache holds only what the last
	 * successful first-page request stored.
	 */
	class LoadMoreStarInteractiveListDataTask extends Thread{

		@Override
		public void run() {
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            // page is raised before the request and lowered in onRestException. Example: page 1
            // sends a request for page 2; on error it drops back to 1, so the next pull-up asks
            // for page 2 again.
            page++;
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			Logger.LOG(TAG, ">>>>>page =="+page);
			Logger.LOG(TAG, ">>>>>offset =="+offset);
			
			if(guangyingPagerType == GUANGYING_PAGER_HOT){
				Logger.LOG(TAG, ">>>>>=== 更多热门光影墙数据 ==>>>>>");
				StarLightWallListHotV2Request starLightWallListHotV2Request = new StarLightWallListHotV2Request.Builder(channelId, imei, mac, starid, page,  offset).create();
				restHttpUtil.request(starLightWallListHotV2Request, new ResponseListener<StarLightWallListHotV2Response>(){
					@Override
					public void onComplete(StarLightWallListHotV2Response response) {
						if(null != response){
							Logger.LOG(TAG, ">>>>>>StarLightWallListHotV2Response != null");
							StarLightWallItem[] starLightWallItemList = response.list;
							sysTime = response.sys_time;
							
							if(null != starLightWallItemList && starLightWallItemList.length > 0){
								// The old last item of the Temp list gets 1701 because it is no
								// longer last; get(size() - 1) needs at least one item there. The
								// new items then get types as in the init task. Example: [1700,
								// 1701, 1704] plus two new items becomes [1700, 1701, 1701, 1700,
								// 1704].
								starInteractiveListItemArrayListTemp.get(starInteractiveListItemArrayListTemp.size()-1).setViewType(1701);
								
								ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
								for(int i = 0; i < starLightWallItemList.length; i++){
									starLightWallItemArrayList.add(starLightWallItemList[i]);
									starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
								}
								
								for(int i = 0; i < starLightWallItemList.length; i++){
									StarLightWallItem starLightWallItem = starLightWallItemList[i];
									if(i == 0){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1700);
									}else if(i == starLightWallItemList.length - 1){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1704);
									}else{
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1701);
									}
									String _id = starLightWallItem.get_id();
									String text = starLightWallItem.getText();
									int attitude = starLightWallItem.getAttitude();
									ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
									UserInfo userInfo = starLightWallItem.getUserinfo();
									String publicTime = starLightWallItem.getPublic_time();
									UserCommentList userCommentList = starLightWallItem.getComments();
									int isattituded = starLightWallItem.getIsattituded();
									
									Logger.LOG(TAG, ">>>>_id =="+_id);
									Logger.LOG(TAG, ">>>>text =="+text);
									Logger.LOG(TAG, ">>>>attitude =="+attitude);
									try{
										Logger.LOG(TAG, ">>>>imgItemwithId =="+Arrays.toString(imgItemwithId));
									}catch(Exception e){
										e.printStackTrace();
									}
									Logger.LOG(TAG, ">>>>userInfo =="+userInfo);
									Logger.LOG(TAG, ">>>>publicTime =="+publicTime);
									if(null != userCommentList){
										Logger.LOG(TAG, ">>>>userCommentList =="+userCommentList);
										UserComment[] userCommentArray = userCommentList.getList();
										String allcount = userCommentList.getAllcount();
										if(null != userCommentArray && userCommentArray.length > 0){
											Logger.LOG(TAG, ">>>>userCommentArray =="+Arrays.toString(userCommentArray));
										}else{
											Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
										}
										Logger.LOG(TAG, ">>>>allcount == "+allcount);
									}else{
										Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
									}
									
									Logger.LOG(TAG, ">>>>isattituded =="+isattituded);
								}
								
								// Success posts LOAD_MORE_INTERACTIVE_DATA_DONE, which copies the
								// whole Temp list into the displayed one.
								handler.sendEmptyMessage(LOAD_MORE_INTERACTIVE_DATA_DONE);
							}else{
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
							
						}else{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>RestException =="+e.toString());
					    int errorCode = e.getCode();		
					    
					    // Same code split as the init task, but every failure ends in a LOAD_MORE_
					    // code, which keeps the rows and only ends the footer. Unknown codes count
					    // as network errors.
					    switch(errorCode){
					        case 10096:
						        Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					        	break;
					        	
					        case 10098:
						        Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
					        	break;
					        	
					        case 10097:
						        Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					        	break;
					        	
					        case 10099:
						        Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
					        	break;
					        	
					        case 10094:
						        Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					        	break;
					        	
					        case 10115:
						        Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						        handler.sendEmptyMessage(USER_UN_LOGIN);
						        break;
						        
				            default:
				                handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				            	break;
						
					    }
					    // Undoes the page++ for every error code, including the not-logged-in
					    // case.
					    page--;
					}
				});
			}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
				Logger.LOG(TAG, ">>>>>=== 更多最新光影墙数据 ==>>>>>");
				// Latest-wall variant of the same next-page request; its callbacks behave as in
				// the hot branch.
				StarLightWallListV2Request starLightWallListV2Request = new StarLightWallListV2Request.Builder(channelId, imei, mac, starid, null, page,  offset).create();
				restHttpUtil.request(starLightWallListV2Request, new ResponseListener<StarLightWallListV2Response>(){
					@Override
					public void onComplete(StarLightWallListV2Response response) {
						if(null != response){
							Logger.LOG(TAG, ">>>>>>StarLightWallListV2Response != null");
							StarLightWallItem[] starLightWallItemList = response.list;
							sysTime = response.sys_time;
							
							if(null != starLightWallItemList && starLightWallItemList.length > 0){
								starInteractiveListItemArrayListTemp.get(starInteractiveListItemArrayListTemp.size()-1).setViewType(1701);
								
								ArrayList<StarLightWallItem> starLightWallItemArrayList = new ArrayList<StarLightWallItem>();
								for(int i = 0; i < starLightWallItemList.length; i++){
									starLightWallItemArrayList.add(starLightWallItemList[i]);
									starInteractiveListItemArrayListTemp.add(starLightWallItemList[i]);
								}
								
								for(int i = 0; i < starLightWallItemList.length; i++){
									StarLightWallItem starLightWallItem = starLightWallItemList[i];
									if(i == 0){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1700);
									}else if(i == starLightWallItemList.length - 1){
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1704);
									}else{
										starLightWallItem.setItemType(0);
										starLightWallItem.setViewType(1701);
									}
									String _id = starLightWallItem.get_id();
									String text = starLightWallItem.getText();
									int attitude = starLightWallItem.getAttitude();
									ImgItemwithId[] imgItemwithId = starLightWallItem.getImages();
									UserInfo userInfo = starLightWallItem.getUserinfo();
									String publicTime = starLightWallItem.getPublic_time();
									UserCommentList userCommentList = starLightWallItem.getComments();
									int isattituded = starLightWallItem.getIsattituded();
									
									Logger.LOG(TAG, ">>>>_id =="+_id);
									Logger.LOG(TAG, ">>>>text =="+text);
									Logger.LOG(TAG, ">>>>attitude =="+attitude);
									try{
										Logger.LOG(TAG, ">>>>imgItemwithId =="+Arrays.toString(imgItemwithId));
									}catch(Exception e){
										e.printStackTrace();
									}
									Logger.LOG(TAG, ">>>>userInfo =="+userInfo);
									Logger.LOG(TAG, ">>>>publicTime =="+publicTime);
									if(null != userCommentList){
										Logger.LOG(TAG, ">>>>userCommentList =="+userCommentList);
										UserComment[] userCommentArray = userCommentList.getList();
										String allcount = userCommentList.getAllcount();
										if(null != userCommentArray && userCommentArray.length > 0){
											Logger.LOG(TAG, ">>>>userCommentArray =="+Arrays.toString(userCommentArray));
										}else{
											Logger.LOG(TAG, ">>>>userCommentArray == null>>>>");
										}
										Logger.LOG(TAG, ">>>>allcount == "+allcount);
									}else{
										Logger.LOG(TAG, ">>>>userCommentList == null>>>>");
									}
									
									Logger.LOG(TAG, ">>>>isattituded =="+isattituded);
								}
								
								handler.sendEmptyMessage(LOAD_MORE_INTERACTIVE_DATA_DONE);
							}else{
								handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
							}
							
						}else{
							handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>RestException =="+e.toString());
					    int errorCode = e.getCode();		
					    
					    switch(errorCode){
					        case 10096:
						        Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NO_RESULT);
					        	break;
					        	
					        case 10098:
						        Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
					        	break;
					        	
					        case 10097:
						        Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					        	break;
					        	
					        case 10099:
						        Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_TIMEOUT_ERROR);
					        	break;
					        	
					        case 10094:
						        Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
					            handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
					        	break;
					        	
					        case 10115:
						        Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
						        handler.sendEmptyMessage(USER_UN_LOGIN);
						        break;
						        
				            default:
				                handler.sendEmptyMessage(LOAD_MORE_NETWORK_ERROR);
				            	break;
						
					    }
					    page--;
					}
				});
			}
        }
	}
	
	/**
	 * One server delete of a wall item by id. The outcome is kept only in the outer fields
	 * deletePhtoState and deletePhotoResult, which list rebuilds read.
	 */
	class DeletePhotoTask extends Thread{
		private String messageId;

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public DeletePhotoTask(String messageId) {
			super();
			this.messageId = messageId;
		}

		@Override
		public void run() {
			super.run();
			 // Set before the request so that rebuilds happening while it is pending already hide
			 // messageIdToDeleted.
			 deletePhtoState = DELETE_PHOTO_ON;
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
            String imei = IdolUtil.getIMEI(context.getApplicationContext());
            String mac = IdolUtil.getMac(context.getApplicationContext());
            
			Logger.LOG(TAG, ">>>>>channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>imei =="+imei);
			Logger.LOG(TAG, ">>>>>mac =="+mac);
			Logger.LOG(TAG, ">>>>>messageid =="+messageId);
			
			StarLightWallDeleteRequest starLightWallDeleteRequest = new StarLightWallDeleteRequest.Builder(channelId, imei, mac, starid, messageId).create();
			restHttpUtil.request(starLightWallDeleteRequest, new ResponseListener<StarLightWallDeleteResponse>(){
				@Override
				public void onComplete(StarLightWallDeleteResponse response) {
					deletePhtoState = DELETE_PHOTO_OFF;
					// Succeeds only when the response carries ok equal to "1", compared ignoring
					// case. A missing response or ok counts as failure, and the item is then no
					// longer filtered out on the next full reload.
					if(null != response && response.getOk() != null){
						if(response.getOk().equalsIgnoreCase("1")){
							deletePhotoResult = true;
						}else{
							deletePhotoResult = false;
						}
					}else{
						deletePhotoResult = false;
					}
				}

				// On a request error, the state goes to off with failure. A network-error toast is
				// posted through handler as TOAST_MESSAGE, with the text under "msg_data".
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, e.toString());
					deletePhtoState = DELETE_PHOTO_OFF;
					deletePhotoResult = false;
					Message msg = Message.obtain();
					msg.what = TOAST_MESSAGE;
					Bundle data = new Bundle();
					data.putString("msg_data", context.getResources().getString(R.string.idol_on_network_error));
					msg.setData(data);
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Handles the wall actions registered in onViewCreated. Each branch edits the Temp list or the
	 * shared flags, then posts a code to handler or starts a refresh.
	 */
	class InteractiveReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only this branch compares the action ignoring case; the other branches use equals.
			if(intent.getAction().equalsIgnoreCase("tab_interactive_pohoto_wall_item_delete")){
				// 获取删除的条目
				String message_id = intent.getExtras().getString("_id");
				// Recorded before the lookup so later rebuilds can filter this id even if the
				// server still returns it.
				messageIdToDeleted = message_id;
				StarLightWallItem starLightWallItem;
				// Removes only the first item in the Temp list whose id matches, ignoring case,
				// then stops.
				for(int i = 0 ; i < starInteractiveListItemArrayListTemp.size(); i++){
					starLightWallItem = starInteractiveListItemArrayListTemp.get(i);
					String _id = starLightWallItem.get_id();
					if(null != message_id && message_id.equalsIgnoreCase(_id)){
						starInteractiveListItemArrayListTemp.remove(i);
						break;
					}
				}
				
				// The upload placeholder exists only locally, so no server call is made; it is
				// marked as deleted successfully so rebuilds keep leaving it out. A real item is
				// deleted on the server, and the display is rebuilt at once without waiting for
				// the reply.
				if(messageIdToDeleted.equalsIgnoreCase("_photo_animation")){
					deletePhtoState = DELETE_PHOTO_OFF;
					deletePhotoResult = true;
				}else{
					startDeletePhotoTask(message_id);
					handler.sendEmptyMessage(DELETE_INTERACTIVE_DATA);
				}
			}else if(intent.getAction().equals("tab_interactive_pohoto_wall_item_add")){
				// Only the latest wall shows new uploads; the hot wall just logs.
				if(guangyingPagerType == GUANGYING_PAGER_HOT){
					Logger.LOG(TAG, ">>>>>====热门光影墙>>>>>>");
					
				}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
					Logger.LOG(TAG, ">>>>>====最新光影墙>>>>>>");
					// The item arrives as the Parcelable extra "starLightWallItem" and gets item
					// type 1 for the adapter.
					starLightWallItemToAdd = intent.getExtras().getParcelable("starLightWallItem");
					starLightWallItemToAdd.setItemType(1);
					Logger.LOG(TAG, ">>>>>>>>>> 插入光影墙图片 starLightWallItemToAdd =="+starLightWallItemToAdd.toString());
					
					// Marks the upload as running so that INIT_INTERACTIVE_DATA_DONE and the
					// cached path put the placeholder back at the top of rebuilt lists.
					uploadPhotoState = UPLOAD_PHOTO_ON;

					starInteractiveListItemArrayListTemp.add(0, starLightWallItemToAdd);
					hasFakeToReal = false;
					handler.sendEmptyMessage(ADD_INTERACTIVE_DATA);
				}else{
					Logger.LOG(TAG, ">>>>>====guangyingPagerType error>>>>>>");
				}
			}else if(intent.getAction().equals("tab_interactive_pohoto_wall_item_add_state")){
				// Upload progress from the sender; the state should be UPLOAD_PHOTO_ON or
				// UPLOAD_PHOTO_OFF. A missing int extra reads as 0 and a missing boolean as false.
				uploadPhotoState = intent.getExtras().getInt("uploadPhtoState");
				uploadPhotoResult = intent.getExtras().getBoolean("uploadPhotoResult");
			}else if(intent.getAction().equals("tab_interactive_pohoto_wall_item_fake_to_real")){
				if(guangyingPagerType == GUANGYING_PAGER_HOT){
					Logger.LOG(TAG, ">>>>>====热门光影墙>>>>>>");
					
				}else if(guangyingPagerType == GUANGYING_PAGER_LATEST){
					Logger.LOG(TAG, ">>>>>====最新光影墙>>>>>>");
					//得到真实的图片
					starLightWallItemReal = intent.getExtras().getParcelable("starLightWallItem");
					// The server item takes over the placeholder's images and gets item type 2.
					// starLightWallItemToAdd must have been set by an earlier add broadcast.
					starLightWallItemReal.setImages(starLightWallItemToAdd.getImages());
					starLightWallItemReal.setItemType(2);
					Logger.LOG(TAG, ">>>>get starLightWallItemReal>>>>>");
					
					// The swap happens only when no publish animation is running. While one runs,
					// the broadcast is only logged and the placeholder stays.
					if(!isOnAnimation()){
						Logger.LOG(TAG, ">>>>animation end>>>>>");
						
						// Replaces the first Temp item whose id is "_photo_animation" (ignoring
						// case), then posts REPLACE_INTERACTIVE_DATA.
						for(int i = 0; i < starInteractiveListItemArrayListTemp.size(); i++){
							StarLightWallItem starLightWallItemTemp = starInteractiveListItemArrayListTemp.get(i);
							String _id = starLightWallItemTemp.get_id();
							if(null != _id && _id.equalsIgnoreCase("_photo_animation")){
								starInteractiveListItemArrayListTemp.set(i, starLightWallItemReal);
								break;
							}
						}
						hasFakeToReal = true;
						handler.sendEmptyMessage(REPLACE_INTERACTIVE_DATA);
					}else{
						Logger.LOG(TAG, ">>>>animation not end>>>>>");
					}
				}else{
					Logger.LOG(TAG, ">>>>>====guangyingPagerType error>>>>>>");
				}
				
			}else if(intent.getAction().equals("tab_interactive_pohoto_wall_item_publish_animation")){
				// onAnimation is set before the timer starts, so a fake_to_real broadcast arriving
				// during the animation does not swap the item.
				setOnAnimation(true);
				printAnimation(pullToRefreshListView);         //执行动画
			}else if(intent.getAction().equals("tab_fanswall_auto_refresh")){
				// Same delayed pull-down refresh as the cached path in onViewCreated: mode reset,
				// scroll to the top, setRefreshing 100 ms later. Offline, the broadcast has no
				// effect.
				boolean networkAvailable = IdolUtil.checkNet(context);
	            if(networkAvailable){
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.setSelection(0);
					
			        handler.postDelayed(new Runnable() {

			            public void run() {
			            	pullToRefreshListView.setRefreshing(false);
			            }
			        }, 100);  
					
				}
			}
		}
	}
}
