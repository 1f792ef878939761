/*
 * Runs a screen where the user picks idols to follow and saves the choice to the server.
 * InitStarInfoListDataTask fetches every star on a worker thread, adds a placeholder entry, and
 * hands the list to processData, which splits it into rows of four tagged first, middle or last.
 * doHandlerStuff then installs those rows in the adapter and starts GetUserFollowTask to load the
 * current selection according to the from value. Add and remove broadcasts update
 * myidolTempArrayList and its mirror myidolArrayList. Tapping the state bar sends the chosen sids
 * through SetUserFollowTask, whose reply is cached, written to push tags, and routed by from.
 */
package com.ixrivex.android.lite.activity.guide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.SetUserFollowRequest;
import com.ixrivex.android.apis.SetUserFollowResponse;
import com.ixrivex.android.apis.StarInfoListRequest;
import com.ixrivex.android.apis.StarInfoListResponse;
import com.ixrivex.android.apis.StarInfoListTestRequest;
import com.ixrivex.android.apis.StarInfoListTestResponse;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarInfoListItemArrayWithType;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * 选择用户关注的idol的页面。
 *
 */
public class MyidolActivity extends BaseActivity {

	private final static String TAG = "MyidolActivity";

	/**
	 * Set to this activity in onCreate; the worker threads, REST callbacks and receiver all read
	 * resources and preferences through it.
	 */
	private Context context;
	/**
	 * Used by SetUserFollowTask to reset and re-add push tags and to register the user id alias
	 * after a successful save.
	 */
	private PushAgent mPushAgent;//umeng
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	/**
	 * Message codes for loading the current follows. They share one switch in doHandlerStuff with
	 * every other code below, so all values must stay distinct.
	 */
	private static final int GET_USER_FOLLOW_IDOL_DATA = 0X75c;
	private static final int GET_USER_FOLLOW_IDOL_DATA_NO_RESULT = 0X75d;
	private static final int GET_USER_FOLLOW_IDOL_DATA_TIMEOUT = 0X75e;
	private static final int GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR = 0X75f;
	
	// 初始化idol信息
	private static final int INIT_ALL_IDOL_INFO_DONE = 0X440;
	/**
	 * Failure codes for the full star list load. Each one shows errorLinearLayout with its own
	 * image and text, which the user can tap to retry.
	 */
	private static final int INIT_IDOL_INFO_TIMEOUT = 0X441;
	private static final int INIT_IDOL_INFO_NETWORK_ERROR = 0X442;
	private static final int INIT_IDOL_INFO_NO_RESULT = 0X443;
	
	//用户未登陆
	private static final int USER_UN_LOGIN = 0X4421;
	
	/**
	 * Codes for saving the follow list. Only the done code leaves the screen; the failure codes
	 * hide the overlay and show a toast.
	 */
	private static final int SET_USER_FOLLOW_DONE = 0X444;
	private static final int SET_USER_FOLLOW_NO_RESULT = 0X28F9;//10489
	private static final int SET_USER_FOLLOW_TIMEOUT = 0X28FA;//10490
	private static final int SET_USER_FOLLOW_NETWORK_ERROR = 0X28FB;//10491
	
	public static final int MAX_IDOL_SIZE = 1024;
	
	/**
	 * Worker threads and REST callbacks send message codes here. Each code is passed on to
	 * doHandlerStuff for this activity, so view changes from background work happen there.
	 */
	myHandler handler = new myHandler(this);
	private MyIdolDataReceiver myIdolDataReceiver;
	
	/**
	 * Set true by both branches of InitStarInfoListDataTask before processData runs. When true,
	 * processData pads the last row instead of holding back its items.
	 */
	private boolean loadFinish;
	
	
	/**
	 * The from values are read from the intent extra "from". They decide the progress text, how
	 * GetUserFollowTask loads the selection, and where SET_USER_FOLLOW_DONE goes next.
	 */
	public static final int FROM_REGISTER = 1;

	
	public static final int FROM_PERSONAL_PAGE = 2;
	
	public static final int FROM_LOGIN = 3;
	
	/**
	 * No case in GetUserFollowTask.run or in the SET_USER_FOLLOW_DONE branch matches this value.
	 * For it, onCreate only picks the "修改" progress text.
	 */
	public static final int FROM_SLIDE_MENU = 4;
	
	
	//Actionbar return
	private LinearLayout actionbarReturnLinearLayout;
	/**
	 * Spinning indicator shown while the star list loads; the list and state bar stay hidden until
	 * INIT_ALL_IDOL_INFO_DONE.
	 */
	private ImageView refreshImageView;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Holds the error image and text for a failed list load. A tap on it restarts the load.
	 */
	private LinearLayout errorLinearLayout;
	/**
	 * Overlay shown while SetUserFollowTask runs. refreshBrightImageView spins inside it and is
	 * stopped on every SET_USER_FOLLOW outcome.
	 */
	private LinearLayout loadingBrightLinearLayout;
	private ImageView refreshBrightImageView;
	private TextView progressbarTextView;//正在添加idol
	private LinearLayout selectstarstateLinearLayout;
	/**
	 * Acts as both the status text and the button that saves the selection. Its background turns
	 * red with the next-page tip when something is selected, and dark with the add tip otherwise.
	 */
	private TextView selectstarstateTextView;
	private ImageView errorTipImageView;
	private TextView errorTipTextView;
	
	
	private ImageManager imageManager;
	
	
	private ListView listView;
	
	
	/**
	 * Created in onCreate over starInfoListItemResultArrayList, so changes to that list appear
	 * after notifyDataSetChanged. Its own receiver is unregistered in onDestroy.
	 */
	private MyidolActivityListAdapter myidolActivityListAdapter;
	/**
	 * Flat star list built by the load callback, including the trailing placeholder item.
	 * processData pads it, may shorten it, and then restores it.
	 */
	private ArrayList<StarInfoListItem> starInfoListItemTempArrayList=new ArrayList<StarInfoListItem>();
	/**
	 * Row list shown by the adapter. It is replaced only inside INIT_ALL_IDOL_INFO_DONE, by
	 * clearing it and copying the staged rows, so the adapter's list changes in the handler rather
	 * than in the callback.
	 */
	private ArrayList<StarInfoListItemArrayWithType> starInfoListItemResultArrayList=new ArrayList<StarInfoListItemArrayWithType>();
	/**
	 * Staging rows built in the load callback, each tagged 0 for the first row, 2 for the last and
	 * 1 otherwise. The handler copies them into the shown list.
	 */
	private ArrayList<StarInfoListItemArrayWithType> starInfoListItemResultTempArrayList=new ArrayList<StarInfoListItemArrayWithType>();
	
	private RestHttpUtil restHttpUtil;
	
	/**
	 * Defaults to FROM_REGISTER when the intent has no extras. If extras exist but lack "from",
	 * Bundle.getInt gives 0, which matches none of the constants.
	 */
	private int from=FROM_REGISTER;
	
	//用户已关注的idol列表
	private ArrayList<StarInfoListItem> myidolArrayList=new ArrayList<StarInfoListItem>();
	/**
	 * The working selection that the receiver adds to and removes from. myidolArrayList is
	 * refilled from it after each change, and its sids are joined for the save request.
	 */
	private ArrayList<StarInfoListItem> myidolTempArrayList=new ArrayList<StarInfoListItem>();
	
	//用户已关注的idol列表
	private ArrayList<UserFollow> userFollowArrayList=new ArrayList<UserFollow>();
	/**
	 * Filled from the save response and passed on, under the key "userFollowArrayList", to the
	 * main screen or in the update broadcast.
	 */
	private ArrayList<UserFollow> setUserFollowArrayList=new ArrayList<UserFollow>();
	
	
	/**
	 * Returns the live field, not a copy, so a caller sees every later clear and refill done by
	 * the receiver and the handler.
	 */
	public ArrayList<StarInfoListItem> getMyidolArrayList() {
		return myidolArrayList;
	}

	public void setMyidolArrayList(ArrayList<StarInfoListItem> myidolArrayList) {
		this.myidolArrayList = myidolArrayList;
	}
	
	
	
	
	/**
	 * Also returns the live working list; a caller that changes it changes what the state bar tap
	 * sends.
	 */
	public ArrayList<StarInfoListItem> getMyidolTempArrayList() {
		return myidolTempArrayList;
	}

	public void setMyidolTempArrayList(
			ArrayList<StarInfoListItem> myidolTempArrayList) {
		this.myidolTempArrayList = myidolTempArrayList;
	}

	/**
	 * Main-thread side of the handler. It moves staged data into the adapter, switches views
	 * between the loading, list and error states, finishes or starts screens after a save, and
	 * rebuilds the selection lists after GetUserFollowTask reports.
	 */
	public void doHandlerStuff(Message msg) {

		switch (msg.what) {

		//加载idol数据完成
		case INIT_ALL_IDOL_INFO_DONE: {
			Logger.LOG(TAG, ">>>>>>++++++加载idol列表数据完成>>>>");
			// Replaces the contents instead of reassigning the field, so the adapter, which keeps
			// this same list object, keeps seeing it.
			if(starInfoListItemResultArrayList!=null&&starInfoListItemResultArrayList.size()>0)
			{
				starInfoListItemResultArrayList.clear();
			}
			for(int i=0;i<starInfoListItemResultTempArrayList.size();i++){
				starInfoListItemResultArrayList.add(starInfoListItemResultTempArrayList.get(i));
			}
			myidolActivityListAdapter.setStarInfoListItemResultArrayList(starInfoListItemResultArrayList);
			myidolActivityListAdapter.notifyDataSetChanged();


			//显示listview列表
			refreshImageView.clearAnimation();
			errorLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			selectstarstateLinearLayout.setVisibility(View.VISIBLE);
			

			// Ends any pull state on the list. The next line starts GetUserFollowTask, so the
			// current follows are loaded only after the star list is on screen.
			pullToRefreshListView.onRefreshComplete();
			
			//加载用户已关注的idol列表
			startGetUserFollowTask(from);

			break;
		}
		//初始化idol请求访问超时
		case  INIT_IDOL_INFO_TIMEOUT:{
			// Sent for every RestException from either star list request, whatever its code, as
			// well as for real timeouts.
			Logger.LOG(TAG, ">>>>>>++++++加载idol数据时，请求超时>>>>");
			
			// Shows the network-error image through the image loader's resource cache. The text
			// next to it invites a retry tap.
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_timeout_error_click_to_retry));
			
			refreshImageView.clearAnimation();
			errorLinearLayout.setVisibility(View.VISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			selectstarstateLinearLayout.setVisibility(View.INVISIBLE);
			
			break;
		}
		
		//初始化idol请求访问时,网络异常
		case  INIT_IDOL_INFO_NETWORK_ERROR:{
			// Sent only when IdolUtil.checkNet fails before the list request, both at start-up and
			// on a retry tap.
			Logger.LOG(TAG, ">>>>>>++++++加载idol数据时，网络异常>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_network_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
			
			
			refreshImageView.clearAnimation();
			errorLinearLayout.setVisibility(View.VISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			selectstarstateLinearLayout.setVisibility(View.INVISIBLE);

			break;
		}
		
		//初始化idol请求访问时,没有返回数据
		case  INIT_IDOL_INFO_NO_RESULT:{
			// Sent when the response is null or its list is null or empty. This case uses the
			// data-error image instead of the network one.
			Logger.LOG(TAG, ">>>>>>++++++加载idol数据时，没有返回数据>>>>");
			
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_init_data_error_msg_click_to_retry));
			
			refreshImageView.clearAnimation();
			errorLinearLayout.setVisibility(View.VISIBLE);
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			selectstarstateLinearLayout.setVisibility(View.INVISIBLE);
			
			
			break;
		}

		//用户关注idol列表设置完成
		case SET_USER_FOLLOW_DONE: {
			// FROM_REGISTER and FROM_LOGIN do the same thing here: mark the user logged in and
			// open MainFragmentActivity with the saved follows. FROM_PERSONAL_PAGE instead
			// notifies other screens and closes.
			Logger.LOG(TAG, ">>>>>>>>++++++设置用户关注idol完成 ==>>>>>>>>");
			//第一次添加的
			if(from==MyidolActivity.FROM_REGISTER)
			{

				refreshBrightImageView.clearAnimation();
				errorLinearLayout.setVisibility(View.INVISIBLE);
				loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
				
				
				// Login state 1 is written before MainFragmentActivity starts, so that screen
				// already sees the updated state when it is created.
				UserParamSharedPreference.getInstance().setUserLoginState(context, 1);
				
				//MainFragment
				Intent intent=new Intent();
				intent.setClass(MyidolActivity.this, MainFragmentActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is set because the intent is started through the context
				// field.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				bundle.putInt("from", MainFragmentActivity.FROM_MY_IDOL);
				bundle.putParcelableArrayList("userFollowArrayList", setUserFollowArrayList);
				intent.putExtras(bundle);
				context.startActivity(intent);
				MyidolActivity.this.finish();
		   //从个人主页过来的
			}  else if(from==MyidolActivity.FROM_PERSONAL_PAGE)
			{
				// Marks the follows as changed in preferences, then sends the new list by
				// broadcast. Receivers of "update_user_follow_star_info" read it under the key
				// "userFollowArrayList".
				UserFollowParamSharedPreference.getInstance().setUserFollowchanged(context, true);
				
				
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("update_user_follow_star_info");
				Bundle bundleExtra=new Bundle();
				bundleExtra.putParcelableArrayList("userFollowArrayList", setUserFollowArrayList);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				
				
				//Refresh the homepage
				Intent intentBroadcastRefreshHomepage=new Intent();
				// A second broadcast, carrying no data, asks the home tab to refresh itself.
				intentBroadcastRefreshHomepage.setAction("tab_main_home_page_auto_refresh");
				context.sendBroadcast(intentBroadcastRefreshHomepage);		
				
				MyidolActivity.this.finish();
				
		  //登录了 重新设置用户系信息
			} else if(from==MyidolActivity.FROM_LOGIN)
			{

				refreshBrightImageView.clearAnimation();
				errorLinearLayout.setVisibility(View.INVISIBLE);
				loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
				
				
				UserParamSharedPreference.getInstance().setUserLoginState(context, 1);
				
				//MainFragment
				Intent intent=new Intent();
				intent.setClass(MyidolActivity.this, MainFragmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle=new Bundle();
				bundle.putInt("from", MainFragmentActivity.FROM_MY_IDOL);
				bundle.putParcelableArrayList("userFollowArrayList", setUserFollowArrayList);
				intent.putExtras(bundle);
				context.startActivity(intent);
				MyidolActivity.this.finish();
			}
			break;
		}	
		//用户关注idol列表设置，没有返回结果
		case  SET_USER_FOLLOW_NO_RESULT:{
			// The three save failures differ only in their toast text. The selection is kept, so
			// tapping the state bar again resends the same sids.
			Logger.LOG(TAG, ">>>>>>++++++设置用户关注的idol数据时，没有返回数据>>>>");
			refreshBrightImageView.clearAnimation();
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.myidol_set_no_result_error));
			break;
		}
		//设置用户关注idol列表访问超时
		case  SET_USER_FOLLOW_TIMEOUT:{
			Logger.LOG(TAG, ">>>>>>++++++设置用户关注的idol数据时，请求超时>>>>");
			refreshBrightImageView.clearAnimation();
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.myidol_set_timeout_error));
			break;
		}
		
		//设置用户关注idol列表时,网络异常
		case  SET_USER_FOLLOW_NETWORK_ERROR:{
			Logger.LOG(TAG, ">>>>>>++++++设置用户关注的idol数据时，网络异常>>>>");
			refreshBrightImageView.clearAnimation();
			loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.myidol_set_network_error));
			break;
		}
		//用户未登录
		case USER_UN_LOGIN: {
			
			// Opens the welcome screen with FROM_USER_UN_LOGIN. This activity is not finished and
			// stays under it.
			Logger.LOG(TAG, ">>>>++++++++++用户未登录>>>>");
			Intent intent=new Intent();
			intent.setClass(context, MainWelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundleExtra=new Bundle();
			bundleExtra.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
			intent.putExtras(bundleExtra);
			context.startActivity(intent);
			break;
		}
		
		//用户已关注idol列表，获取数据
		case GET_USER_FOLLOW_IDOL_DATA: {
			// Rebuilds the selection after GetUserFollowTask reports, then broadcasts
			// "update_myidol_selected_state" and sets the state bar from the size of
			// myidolTempArrayList.
			Logger.LOG(TAG, ">>>>>>++++++得到用户关注idol数据>>>>");
			if(from==MyidolActivity.FROM_REGISTER)//第一次加载的
			{
				
				Logger.LOG(TAG, ">>>>从注册页跳转>>>>");
				
				// Each of these loops empties its list on the first pass. After them,
				// myidolArrayList gets five blank StarInfoListItem entries while
				// myidolTempArrayList stays empty, so the state bar below shows the add tip.
				for(int i=0;i<userFollowArrayList.size();i++)
				{
					userFollowArrayList.clear();
				}
				
				
				for(int i=0;i<myidolArrayList.size();i++)
				{
					myidolArrayList.clear();
				}
				
				for(int i=0;i<myidolTempArrayList.size();i++)
				{
					myidolTempArrayList.clear();
				}
				
				for(int i=0;i<5;i++)
				{
					myidolArrayList.add(new StarInfoListItem());
				}
				
				
				//通知更新idol选中状态
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("update_myidol_selected_state");
				context.sendBroadcast(intentBroadcast);
				
				
				if(myidolTempArrayList.size()>0)
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.color.idol_normal_color_red));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_go_nextpage_tip));
				} else
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.idol_rrec_black30));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_add_tip));
				}
			    //从个人主页过来的	
			}else if(from==MyidolActivity.FROM_PERSONAL_PAGE)
			{
				Logger.LOG(TAG, ">>>>++++++从个人主页跳转>>>>");
				
				// myidolTempArrayList was filled by GetUserFollowTask, either from the
				// handler.post runnable or from the REST callback, before this message arrived.
				// Here it is copied into myidolArrayList.
				if(myidolArrayList!=null&&myidolArrayList.size()>0)
				{
					myidolArrayList.clear();
				}

				for(int i=0;i<myidolTempArrayList.size();i++)
				{
					myidolArrayList.add(myidolTempArrayList.get(i));
				}
				
				//通知更新idol选中状态
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("update_myidol_selected_state");
				context.sendBroadcast(intentBroadcast);
				
				
				if(myidolTempArrayList.size()>0)
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.color.idol_normal_color_red));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_go_nextpage_tip));
				}else
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.idol_rrec_black30));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_add_tip));
				}
				
				//从登陆页过来的
			}else if(from==MyidolActivity.FROM_LOGIN)
			{
				// Same reset as the register branch: the working selection is empty and
				// myidolArrayList holds five blank entries.
				Logger.LOG(TAG, ">>>>从登录页跳转>>>>");
				
				for(int i=0;i<userFollowArrayList.size();i++)
				{
					userFollowArrayList.clear();
				}
				
				
				for(int i=0;i<myidolArrayList.size();i++)
				{
					myidolArrayList.clear();
				}
				
				for(int i=0;i<myidolTempArrayList.size();i++)
				{
					myidolTempArrayList.clear();
				}
				
				for(int i=0;i<5;i++)
				{
					myidolArrayList.add(new StarInfoListItem());
				}
				
				
				//通知更新idol选中状态
				Intent intentBroadcast=new Intent();
				intentBroadcast.setAction("update_myidol_selected_state");
				context.sendBroadcast(intentBroadcast);
				
				
				if(myidolTempArrayList.size()>0)
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.color.idol_normal_color_red));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_go_nextpage_tip));
				} else
				{
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.idol_rrec_black30));
					selectstarstateTextView.setText(context.getResources().getString(R.string.myidol_add_tip));
				}
			}

			break;
		}	
		//用户已关注idol列表,没有返回结果
		case  GET_USER_FOLLOW_IDOL_DATA_NO_RESULT:{
			// The three failure cases for loading the follows are handled alike. The working list
			// becomes five blank items and is copied into myidolArrayList, so both lists hold five
			// entries and no broadcast or state bar update follows.
			Logger.LOG(TAG, ">>>>>>++++++初始化用户关注的idol数据，没有返回结果>>>>");
			
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolTempArrayList.clear();
			}
			
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			
			if(myidolArrayList!=null&&myidolArrayList.size()>0)
			{
				myidolArrayList.clear();
			}
			
			
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolArrayList.add(myidolTempArrayList.get(i));
			}
			break;
		}
		//用户已关注idol列表，初始化超时
		case  GET_USER_FOLLOW_IDOL_DATA_TIMEOUT:{
			Logger.LOG(TAG, ">>>>>>++++++初始化用户关注的idol数据，网络超时>>>>");
			
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolTempArrayList.clear();
			}
			
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			if(myidolArrayList!=null&&myidolArrayList.size()>0)
			{
				myidolArrayList.clear();
			}
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolArrayList.add(myidolTempArrayList.get(i));
			}
			break;
		}
		//用户已关注idol列表，初始化网络异常
		case  GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR:{
			Logger.LOG(TAG, ">>>>>>++++++初始化用户关注的idol数据，网络异常>>>>");
			
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolTempArrayList.clear();
			}
			
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			myidolTempArrayList.add(new StarInfoListItem());
			if(myidolArrayList!=null&&myidolArrayList.size()>0)
			{
				myidolArrayList.clear();
			}
			for(int i=0;i<myidolTempArrayList.size();i++)
			{
				myidolArrayList.add(myidolTempArrayList.get(i));
			}
		
	
			break;
		}
	

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_select_star);
		//将该Activity添加到堆栈进行管理！
		IdolApplicationManager.getInstance().addActivity(this);
		
		// Stored before any worker thread starts, since every thread, callback and the receiver
		// depend on it.
		context = this;
		

		//Umeng
		mPushAgent = PushAgent.getInstance(context);

		
		//----------------------Umeng推送相关----------------------------------------------//
		PushAgent.getInstance(context).onAppStart();
		
		//----------------------获取设备屏幕相关参数----------------------------------------------//		
		DisplayMetrics dm = new DisplayMetrics();
		// The density and screen size are read once here and kept in the fields.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		
		
		imageManager = IdolApplication.getImageLoader();

		

		//----------------------可滑动listview的actionbar----------------------------------------------//
		actionbarReturnLinearLayout=(LinearLayout)findViewById(R.id.ll_actionbar_return);
		pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		selectstarstateLinearLayout=(LinearLayout)findViewById(R.id.ll_select_star_state);
		selectstarstateTextView=(TextView)findViewById(R.id.tv_select_star_state);
		errorLinearLayout=(LinearLayout)findViewById(R.id.ll_error);
		errorTipImageView=(ImageView)findViewById(R.id.imgv_error_tip);
		errorTipTextView=(TextView)findViewById(R.id.tv_error_tip);
		
		refreshImageView=(ImageView)findViewById(R.id.imgv_refresh);
		loadingBrightLinearLayout=(LinearLayout)findViewById(R.id.ll_loading_bright);
		refreshBrightImageView=(ImageView)findViewById(R.id.imgv_refresh_bright);
		progressbarTextView=(TextView)findViewById(R.id.tv_progressbar);
		
		// Shared REST client used by all three worker threads.
		restHttpUtil = RestHttpUtil.getInstance(context);
	
		
		
		//Refresh Animation
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		// A linear interpolator keeps the spinner turning at a steady speed instead of easing.
		LinearInterpolator linearInterpolator=new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		
		// Starting state: only the spinner shows until the list load reports back through the
		// handler.
		errorLinearLayout.setVisibility(View.INVISIBLE);
		refreshImageView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.INVISIBLE);
		selectstarstateLinearLayout.setVisibility(View.INVISIBLE);

		
		//接受传递过来的数据
		Bundle bundleExtra=getIntent().getExtras();
		// When the intent has no extras, from keeps its default of FROM_REGISTER.
		if(bundleExtra!=null)
		{
			from=bundleExtra.getInt("from");//1 register
		}else
		{
			Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
		}
		
		
		//根据来源显示不同的进度提示
		if(from==MyidolActivity.FROM_LOGIN)
		{
			// The login and register sources show "adding" text; personal page and any other value
			// show "modifying" text.
			progressbarTextView.setText("正在添加爱豆...");
		} else if(from==MyidolActivity.FROM_REGISTER)
		{
			progressbarTextView.setText("正在添加爱豆...");
		} else if(from==MyidolActivity.FROM_PERSONAL_PAGE)
		{ 
			progressbarTextView.setText("正在修改爱豆...");
		}else 
		{
			progressbarTextView.setText("正在修改爱豆...");
		}
		
		
		//返回
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>actionbarReturnLinearLayout onClick>>>>");
				// Closes the screen without saving; nothing in the selection is sent.
				MyidolActivity.this.finish();
			}
		});
		
		
		//进入下一级
		selectstarstateTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Does nothing while the working selection is empty. Otherwise it starts the
				// overlay spinner and sends the save request.
				if(myidolTempArrayList.size()>0){
					
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator linearInterpolator=new LinearInterpolator();
					animation.setInterpolator(linearInterpolator);
					refreshBrightImageView.startAnimation(animation);
					loadingBrightLinearLayout.setVisibility(View.VISIBLE);
					
					// Joins the sids with commas and then drops the trailing one. For sids 12 and
					// 7 the loop builds "12,7," and the substring gives "12,7". The size check
					// above keeps the substring from running on an empty string.
					String allIdolid="";
					for(int i=0;i<myidolTempArrayList.size();i++){
						allIdolid=allIdolid+myidolTempArrayList.get(i).getSid()+",";
					}
					allIdolid=allIdolid.substring(0, allIdolid.length()-1);
					
					// Each tap that passes the size check starts a new SetUserFollowTask thread.
					startSetUserFollowTask(allIdolid);
				}
			}
		});
		
		//点击重试
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			// Retry returns the views to the loading state and checks the network again. On
			// failure it posts INIT_IDOL_INFO_NETWORK_ERROR, which brings back the error view.
			@Override
			public void onClick(View v) {
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator linearInterpolator=new LinearInterpolator();
				animation.setInterpolator(linearInterpolator);
				refreshImageView.startAnimation(animation);

				
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.INVISIBLE);
				selectstarstateLinearLayout.setVisibility(View.INVISIBLE);
				if (IdolUtil.checkNet(context)) {
					startInitStarInfoListDataTask();
				} else {
					//通知网络异常
					handler.sendEmptyMessage(INIT_IDOL_INFO_NETWORK_ERROR);
				}
			}
		});
		
		
		//----------------------pulltorefresh----------------------------------------------//
		
		listView= pullToRefreshListView.getRefreshableView();
		// No dividers, no cache colour hint and a fully transparent selector, so rows draw only
		// their own backgrounds.
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0x00000000));
		
		// The adapter gets both the context and this activity, along with the live row list that
		// INIT_ALL_IDOL_INFO_DONE refills.
		myidolActivityListAdapter=new MyidolActivityListAdapter(context,MyidolActivity.this,starInfoListItemResultArrayList);
		listView.setAdapter(myidolActivityListAdapter);
		// Marks the adapter busy during touch scroll or fling. When scrolling goes idle, it clears
		// the flag and calls notifyDataSetChanged so rows are rebound.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {	
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					myidolActivityListAdapter.setBusy(false);
					myidolActivityListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					myidolActivityListAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					myidolActivityListAdapter.setBusy(true);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		
	

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {	
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					myidolActivityListAdapter.setBusy(false);
					myidolActivityListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					myidolActivityListAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					myidolActivityListAdapter.setBusy(true);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				

			}
		});
		
		// Pull gestures are disabled, so the refresh, last-item and pull-event listeners below
		// only log.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
            }
        });
		
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{ 
			@Override
			public void onLastItemVisible()
			{
				Logger.LOG(context, ">>>>onLastItemVisible>>>>");
			} 
		});
		
		pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				Logger.LOG(TAG, ">>>>onPullEvent>>>>");
			}
		});

		
		// Actions "add_my_idol_selected_data" and "remove_my_idol_selected_data" carry a
		// StarInfoListItem under "myidol"; "activity_finish" closes this screen.
		IntentFilter myIdolDataIntentFilter = new IntentFilter();
		myIdolDataIntentFilter.addAction("add_my_idol_selected_data");
		myIdolDataIntentFilter.addAction("remove_my_idol_selected_data");
		myIdolDataIntentFilter.addAction("activity_finish");
		myIdolDataReceiver = new MyIdolDataReceiver();
		// On API 33 and above the receiver is registered as not exported. Below that, senders must
		// hold the app's broadcast permission.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(myIdolDataReceiver, myIdolDataIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myIdolDataReceiver, myIdolDataIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		// The first list load starts only after the receiver is registered and the adapter is
		// attached.
		if (IdolUtil.checkNet(context)) {
			startInitStarInfoListDataTask();
		} else {
			//通知网络异常
			handler.sendEmptyMessage(INIT_IDOL_INFO_NETWORK_ERROR);
		}
	}
	


	
	@Override
	public void onResume() {
		super.onResume();

	}


	@Override
	public void onPause() {
		super.onPause();

	}
	/**
	 * Unregisters this receiver and the adapter's receiver. If the first call throws, for example
	 * because the receiver was not registered, the catch skips the adapter's call.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {
			unregisterReceiver(myIdolDataReceiver);
			if(myidolActivityListAdapter!=null)
			{
				myidolActivityListAdapter.unregisterReceiver();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}



	}	
	
	/**
	 * Each call starts its own thread carrying the comma-joined sid string.
	 */
	public void startSetUserFollowTask(String allIdolId) {

		Logger.LOG(context, ">>>>startSetUserFollowTask>>>>>>>>>>>>>");
		SetUserFollowTask setUserFollowTask = new SetUserFollowTask(allIdolId);
		setUserFollowTask.start();

	}
	
	/**
	 * Passes from explicitly; the thread keeps its own copy in its field.
	 */
	public void startGetUserFollowTask(int from) {

		Logger.LOG(context, ">>>>startGetUserFollowTask>>>>>>>>>>>>>");
		GetUserFollowTask getUserFollowTask = new GetUserFollowTask(from);
		getUserFollowTask.start();

	}
	
	
	
	/**
	 * Started from onCreate and from the retry tap.
	 */
	public void startInitStarInfoListDataTask() {

		Logger.LOG(context, ">>>>startInitStarInfoListDataTask>>>>>>>>>>>>>");
		InitStarInfoListDataTask initStarInfoListDataTask = new InitStarInfoListDataTask();
		initStarInfoListDataTask.start();

	}
	
	
	//重新构建listview数据
	private ArrayList<StarInfoListItem[]> processData(boolean loadFinish,ArrayList<StarInfoListItem> dataList) {

		// Splits the flat list into four-wide rows. With loadFinish true, the list is first padded
		// with placeholder items whose _id is "-1002", "-1003" or "-1004", so the last row is
		// full. Without it, the items of a trailing partial row are held back in the tempData
		// slots. dataList is changed in place.
		ArrayList<StarInfoListItem[]> dataListResult = new ArrayList<StarInfoListItem[]>();
		
		//可能暂时剩余的数据
		StarInfoListItem tempData1=null;
		StarInfoListItem tempData2=null;
		StarInfoListItem tempData3=null;
		StarInfoListItem tempData4=null;
		
				
		if(loadFinish)//idol列表加载完成
		{	
			// Padding example: 8 stars plus the placeholder makes 9. Since 9 % 4 is 1, three items
			// are added to reach 12, giving 3 full rows.
			if(dataList.size()%4!=0)//有余数的情况
			{	
				if(dataList.size()%4==1)
				{
					StarInfoListItem data2=new StarInfoListItem();
					data2.set_id("-1002");
					dataList.add(data2);
					StarInfoListItem data3=new StarInfoListItem();
					data3.set_id("-1003");
					dataList.add(data3);
					StarInfoListItem data4=new StarInfoListItem();
					data4.set_id("-1004");
					dataList.add(data4);
				}else if(dataList.size()%4==2)
				{
					StarInfoListItem data3=new StarInfoListItem();
					data3.set_id("-1003");
					dataList.add(data3);
					StarInfoListItem data4=new StarInfoListItem();
					data4.set_id("-1004");
					dataList.add(data4);
					
				}else{
					StarInfoListItem data4=new StarInfoListItem();
					data4.set_id("-1004");
					dataList.add(data4);
				}
			}
		}else//idol列表未加载完成 分类 最后未满4的数据留到加载下一页
		{

			// Both callers shown set loadFinish true before calling, so this branch is reached
			// only when loadFinish is false.
			if(dataList.size()%4!=0)//有余数的情况
			{	
				if(dataList.size()%4==1)
				{
					tempData1 = dataList.remove(dataList.size() - 1);
				}else if(dataList.size()%4==2)
				{
					tempData2 = dataList.remove(dataList.size() - 1);
					tempData1 = dataList.remove(dataList.size() - 2);
				}else
				{
					tempData3 = dataList.remove(dataList.size() - 1);
					tempData2 = dataList.remove(dataList.size() - 2);
					tempData1 = dataList.remove(dataList.size() - 3);
				}
			}
		}
		
		//每4个idol组成一行
		for (int i = 0; i < dataList.size(); i += 4) {
			
			//一行4个idol
			StarInfoListItem[] tempDataList = new StarInfoListItem[4];

			// Cell 0 always exists because i is less than the size. The guards leave later cells
			// null when the list was not padded to a multiple of four.
			tempDataList[0] = dataList.get(i);
			if (( i + 1) < dataList.size()) {
					tempDataList[1] = dataList.get( i + 1);
			}
			if (( i + 2) < dataList.size()) {
					tempDataList[2] = dataList.get( i + 2);
			}
			if (( i + 3) < dataList.size()) {
					tempDataList[3] = dataList.get( i + 3);
			}
			dataListResult.add(tempDataList);
		}
		
		
		// Compares each _id, ignoring case, with the three filler ids and removes matches from
		// dataList. The row arrays built above keep their own references to the fillers.
		for(int i=0;i<dataList.size();i++)
		{
			if(dataList.get(i).get_id()!=null&&dataList.get(i).get_id().equalsIgnoreCase("-1002"))
			{
				dataList.remove(i);
			} else if(dataList.get(i).get_id()!=null&&dataList.get(i).get_id().equalsIgnoreCase("-1003"))
			{
				dataList.remove(i);
			}else if(dataList.get(i).get_id()!=null&&dataList.get(i).get_id().equalsIgnoreCase("-1004"))
			{
				dataList.remove(i);
			}
		}
		
		
		
		// Puts the held-back items back at the end of dataList, in the order tempData1 to
		// tempData4.
		if(tempData1!=null)
		dataList.add(tempData1);
		
		
		if(tempData2!=null)
		dataList.add(tempData2);
		
		if(tempData3!=null)
		dataList.add(tempData3);
		
		if(tempData4!=null)
		dataList.add(tempData4);
		
		return dataListResult;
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
	 * Loads the user's current follows for the given source and reports through
	 * GET_USER_FOLLOW_IDOL_DATA or its failure codes. Register and login report straight away; the
	 * personal page source reads the cache or asks the server.
	 */
	class GetUserFollowTask extends Thread {
		/**
		 * Hides the activity's from field inside the thread; the switch in run reads this copy.
		 */
		private int from;
		
		
		public int getFrom() {
			return from;
		}

		public void setFrom(int from) {
			this.from = from;
		}


		public GetUserFollowTask(int from) {
			this.from = from;
		}

		@Override
		public void run() {


			// Channel, IMEI and MAC are read on this thread and sent with the request.
			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
			
			switch (from) {
			// Registration makes no request. The handler resets the selection to empty.
			case FROM_REGISTER:
				//界面显示已选择idol
				handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
				break;
			case FROM_PERSONAL_PAGE:
				// Follows cached in preferences are used first; only an empty or null cache leads
				// to a server request.
				final ArrayList<UserFollow> userFollowItemArrayList=UserFollowParamSharedPreference.getInstance().getUserFollow(context);
				if(userFollowItemArrayList!=null&&userFollowItemArrayList.size()>0)
				{
					Logger.LOG(TAG, ">>>>>>>+++++++userFollowItemArrayList !=null【已缓存用户关注的明星列表】>>>>>>");
					
					// The list changes run on the handler thread. The runnable is queued before
					// the GET_USER_FOLLOW_IDOL_DATA message sent below on the same handler, so it
					// runs first and the lists are filled when the message is handled.
					handler.post(new Runnable() {
						@Override
						public void run() {
					
					for(int i=0;i<userFollowArrayList.size();i++)
					{
						userFollowArrayList.clear();
					}


					for(int i=0;i<myidolTempArrayList.size();i++)
					{
						myidolTempArrayList.clear();
					}

					
					for(int i=0;i<userFollowItemArrayList.size();i++)
					{
						myidolTempArrayList.add(userFollowItemArrayList.get(i).getStarinfo());
						userFollowArrayList.add(userFollowItemArrayList.get(i));
					}
						}
					});
					
					
					// Logs each cached star's fields; nothing here changes state.
					for(int k=0;k<userFollowItemArrayList.size();k++){
						StarInfoListItem starInfoListItem=userFollowItemArrayList.get(k).getStarinfo();
						int sid=starInfoListItem.getSid();
						String _id=starInfoListItem.get_id();
						String name=starInfoListItem.getName();
						String screen_name=starInfoListItem.getScreen_name();//屏幕昵称：hellokitty

						String gif_img=starInfoListItem.getGif_img();
						String dongtai_img=starInfoListItem.getDongtai_img();//动态上方那个图
						String logo_img=starInfoListItem.getLogo_img();
						String full_img=starInfoListItem.getFull_img();

						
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
				}else
				{
					Logger.LOG(TAG, ">>>>>>>+++++++userFollowItemArrayList ==null【未缓存用户关注的明星列表】>>>>>>");
					// The request carries the device identifiers and a null fourth argument.
					GetUserFollowRequest getUserFollowRequest = new GetUserFollowRequest.Builder(
							channelId, imei, mac,null).create();
					restHttpUtil.request(getUserFollowRequest,
							new ResponseListener<GetUserFollowResponse>() {

						@Override
						public void onComplete(GetUserFollowResponse response) {
							// A null response maps to NO_RESULT. A response whose list is null
							// still clears both lists and reports DATA, which leaves the selection
							// empty.
							if (response != null ) {	

								Logger.LOG(TAG, ">>>>>>GetUserFollowResponse != null &&"
										+ response.toString());

								UserFollow[] followList = response.list;


								for(int i=0;i<userFollowArrayList.size();i++)
								{
									userFollowArrayList.clear();
								}


								for(int i=0;i<myidolTempArrayList.size();i++)
								{
									myidolTempArrayList.clear();
								}


								// Keeps userFollowArrayList and myidolTempArrayList parallel:
								// index i of each comes from the same follow entry.
								for (int i = 0; followList != null && i < followList.length; i++) {
									myidolTempArrayList.add(followList[i].getStarinfo());
									userFollowArrayList.add(followList[i]);
								}
								
								
								for(int k=0;followList != null && k<followList.length;k++){
									StarInfoListItem starInfoListItem=followList[k].getStarinfo();
									int sid=starInfoListItem.getSid();
									String _id=starInfoListItem.get_id();
									String name=starInfoListItem.getName();
									String screen_name=starInfoListItem.getScreen_name();//屏幕昵称：hellokitty

									String gif_img=starInfoListItem.getGif_img();
									String dongtai_img=starInfoListItem.getDongtai_img();//动态上方那个图
									String logo_img=starInfoListItem.getLogo_img();
									String full_img=starInfoListItem.getFull_img();

									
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
								
							} else
							{
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
							}
						}

						@Override
						public void onRestException(RestException e) {
							Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
							int errorcode=e.getCode();

							// Codes logged as network unavailable or network error (10094, 10097)
							// map to NETWORK_ERROR. The two timeouts (10098, 10099) map to
							// TIMEOUT, and 10115 to USER_UN_LOGIN. 10114 only logs and sends
							// nothing, and the server error code and any other code map to
							// NO_RESULT.
							switch (errorcode) {
							case 10094:
								Logger.LOG(TAG, ">>>>++++++onRestException 网络不可用>>>>");
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR);
								break;
							case 10096:
								Logger.LOG(TAG, ">>>>++++++onRestException 服务器错误>>>>");
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
								break;
							case 10097:
								Logger.LOG(TAG, ">>>>++++++onRestException 网络错误>>>>");
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NETWORK_ERROR);
								break;
							case 10098:
								Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_TIMEOUT);
								break;
							case 10099:
								Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");
								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_TIMEOUT);
								break;	
							case 10114:
								Logger.LOG(TAG, ">>>>++++++onRestException 登陆失败>>>>");
								break;
							case 10115:
								Logger.LOG(TAG, ">>>>++++++onRestException 用户没有登陆>>>>");
								handler.sendEmptyMessage(USER_UN_LOGIN);
								break;
							default:

								handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA_NO_RESULT);
								break;
							}
						}
					});	
				}
				break;
			// Login, like registration, makes no request and shows an empty selection.
			case FROM_LOGIN:
				//界面显示已选择idol
				handler.sendEmptyMessage(GET_USER_FOLLOW_IDOL_DATA);
				break;
			}
			
			
			
		}
	}	
	
	/**
	 * Sends the comma-joined sid string as the new follow list. On a non-empty reply it caches the
	 * follows, refreshes push tags and alias, and posts SET_USER_FOLLOW_DONE.
	 */
	class SetUserFollowTask extends Thread {
		private String  allIdolId;
		
		
		public String getAllIdolId() {
			return allIdolId;
		}

		public void setAllIdolId(String allIdolId) {
			this.allIdolId = allIdolId;
		}


		public SetUserFollowTask(String  allIdolId) {
			this.allIdolId=allIdolId;
		}

		@Override
		public void run() {


			String channelId = IdolUtil.getChanelId(context
					.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
			// The sid string goes in as the builder's fourth argument, after the device
			// identifiers.
			SetUserFollowRequest setUserFollowRequest = new SetUserFollowRequest.Builder(
					channelId, imei, mac,allIdolId).create();

			restHttpUtil.request(setUserFollowRequest,
					new ResponseListener<SetUserFollowResponse>() {

				@Override
				public void onComplete(SetUserFollowResponse response) {
					if (response != null ) {	
						Logger.LOG(TAG, ">>>>>>SetUserFollowResponse != null &&"
								+ response.toString());



								// A null or empty list in the reply counts as failure, as does a
								// null response. Both post SET_USER_FOLLOW_NO_RESULT.
								if(response.list!=null&&response.list.length>0)
								{
									Logger.LOG(TAG, ">>>>>>GetUserFollowResponse != null &&"
											+ response.toString());

									for(int i=0;i<setUserFollowArrayList.size();i++)
									{
										setUserFollowArrayList.clear();
									}

									// The reply's entries are copied into setUserFollowArrayList
									// and then written to preferences on the next line. The push
									// tag thread below reads them back from there.
									UserFollow[] followList = response.list;
									for (int i = 0; i < followList.length; i++) {
										setUserFollowArrayList.add(followList[i]);
									}
									
									//设置用户信息结果
									UserFollowParamSharedPreference.getInstance().setUserFollow(context, setUserFollowArrayList);

									// Logs each saved star's fields, including area type and the
									// module and list arrays, which Arrays.toString prints.
									for(int k=0;k<followList.length;k++){
										StarInfoListItem starInfoListItem=followList[k].getStarinfo();
										int sid=starInfoListItem.getSid();
										String _id=starInfoListItem.get_id();
										String name=starInfoListItem.getName();
										String screen_name=starInfoListItem.getScreen_name();//屏幕昵称：hellokitty

										String gif_img=starInfoListItem.getGif_img();
										String dongtai_img=starInfoListItem.getDongtai_img();//动态上方那个图
										String logo_img=starInfoListItem.getLogo_img();
										String full_img=starInfoListItem.getFull_img();
										int area_type=  starInfoListItem.getArea_type();


										int[] homepageModule=starInfoListItem.getModule();


										int[] foundList=starInfoListItem.getList();

										Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid ==" + sid);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id ==" + _id);
										Logger.LOG(TAG, ">>>>>>>>>name ==" + name);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name ==" + screen_name);

										Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img ==" + gif_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img ==" + dongtai_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img ==" + logo_img);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img ==" + full_img);

										Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type ==" + area_type);
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>首页模块 homepageModule ==" + Arrays.toString(homepageModule));
										Logger.LOG(TAG, ">>>>>>>>>>>>>>>发现模块 foundList ==" + Arrays.toString(foundList));
									}


									Logger.LOG(TAG, ">>>>>>>>++++++++++++ 设置用户标签和设置用户id ==>>>>>>>>");
									// Push tags are refreshed only when the network check passes.
									// Otherwise the force-set flag is not cleared.
									if(IdolUtil.checkNet(context))
							        {
										
										// The tag work runs on its own thread, and
										// SET_USER_FOLLOW_DONE is sent right after it starts
										// without waiting for it.
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												try {
													
													// Clears all existing tags, then adds one per follow
													// in the form "idolstarid_" plus the sid. For sid 42
													// the tag is "idolstarid_42".
													TagManager.Result resetResult=mPushAgent.getTagManager().reset();
													if(resetResult!=null)
													{
														Logger.LOG(TAG, ">>>>>>>>++++++++++++++++resetResult ==" + resetResult);
													}else
													{
														Logger.LOG(TAG, ">>>>>>>>++++++++++++++++resetResult == null>>>>>>");
													}
													
													
													
													// Reads the follows back from preferences, where
													// they were written just before this thread started.
													ArrayList<UserFollow> userFollowArrayList=UserFollowParamSharedPreference.getInstance().getUserFollow(context);
													if(userFollowArrayList!=null)
													{
														Logger.LOG(TAG, ">>>>>>>>++++++++userFollowArrayList !=null>>>>>>>>");
														for(int i=0;i<userFollowArrayList.size();i++)
														{	
															UserFollow userFollow=userFollowArrayList.get(i);
															String userFollowTag="idolstarid_"+userFollow.getStarinfo().getSid();
															Logger.LOG(TAG, ">>>>>>>>++++++++userFollowTag ==" + userFollowTag);
															TagManager.Result result=mPushAgent.getTagManager().add(userFollowTag);
															if(result!=null)
															{
																Logger.LOG(TAG, ">>>>>>>>++++++++++++++++result ==" + result);
															}else
															{
																Logger.LOG(TAG, ">>>>>>>>++++++++++++++++result == null>>>>>>");
															}
														}
													}
													
													
													
													// Binds the stored user id as an alias of type
													// "idol_userid".
													boolean addResult=mPushAgent.addAlias(UserParamSharedPreference.getInstance().getUserId(context), "idol_userid");
													Logger.LOG(TAG, ">>>>>>>>++++++++++++++++++addResult ==" + addResult);
													
													// The need-force-set flag is cleared only after the
													// reset, tags and alias calls all return; an
													// exception before this line leaves it set.
													UsercommonSharedPreference.getInstance().setNeedForcesetUserUmengTag(context, false);
													
												} catch (Exception e) {
													e.printStackTrace();
												}
												
											}
										}).start();

							        }
									
									
									// Message.obtain takes a message from the shared pool instead
									// of allocating a new one.
									Message	message=Message.obtain();
									message.what=SET_USER_FOLLOW_DONE;
									handler.sendMessage(message);
									
								}else
								{
									handler.sendEmptyMessage(SET_USER_FOLLOW_NO_RESULT);
								}
					} else
					{
						handler.sendEmptyMessage(SET_USER_FOLLOW_NO_RESULT);
					}
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
					int errorcode=e.getCode();

					// Same mapping as the follow load, except that there is no 10114 case here, so
					// that code falls to the default NO_RESULT.
					switch (errorcode) {
					case 10094:
						Logger.LOG(TAG, ">>>>++++++onRestException 网络不可用>>>>");
						handler.sendEmptyMessage(SET_USER_FOLLOW_NETWORK_ERROR);
						break;
					case 10096:
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器错误>>>>");
						handler.sendEmptyMessage(SET_USER_FOLLOW_NO_RESULT);
						break;
					case 10097:
						Logger.LOG(TAG, ">>>>++++++onRestException 网络错误>>>>");
						handler.sendEmptyMessage(SET_USER_FOLLOW_NETWORK_ERROR);
						break;
					case 10098:
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器响应超时>>>>");
						handler.sendEmptyMessage(SET_USER_FOLLOW_TIMEOUT);
						break;
					case 10099:
						Logger.LOG(TAG, ">>>>++++++onRestException 服务器请求超时>>>>");
						handler.sendEmptyMessage(SET_USER_FOLLOW_TIMEOUT);
						break;	
					case 10115:
						Logger.LOG(TAG, ">>>>++++++onRestException 用户没有登陆>>>>");
						handler.sendEmptyMessage(USER_UN_LOGIN);
						break;
					default:

						handler.sendEmptyMessage(SET_USER_FOLLOW_NO_RESULT);
						break;
					}
				}
			});		
		}
	}	
	
	
	
	
	

	/**
	 * Fetches the full star list, from the test endpoint when MY_IDOL_DEBUG is set and from the
	 * normal one otherwise. Both branches run the same steps: rebuild the flat list, append the
	 * placeholder, form rows, stage them, and post INIT_ALL_IDOL_INFO_DONE.
	 */
	class InitStarInfoListDataTask extends Thread {

		@Override
		public void run() {
			// Thread was built without a Runnable, so super.run() returns at once and the work
			// below runs on this thread.
			super.run();



			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
			//测试接口
			if(IdolGlobalConfig.MY_IDOL_DEBUG)
			{
				// Test request: it takes the same three device identifiers as the normal one.
				StarInfoListTestRequest starInfoListTestRequest = new StarInfoListTestRequest.Builder(channelId, imei, mac).create();
				restHttpUtil.request(starInfoListTestRequest, new ResponseListener<StarInfoListTestResponse>() {

					@Override
					public void onComplete(StarInfoListTestResponse response) {
						if (response != null) {

							StarInfoListItem[] starInfoListItemList = response.list;

							if (starInfoListItemList != null
									&& starInfoListItemList.length > 0) {

								// Both staging lists are emptied first, so a retry does not add
								// the new stars to rows from an earlier load.
								if (starInfoListItemTempArrayList != null
										&& starInfoListItemTempArrayList.size() > 0)
									starInfoListItemTempArrayList.clear();

								if (starInfoListItemResultTempArrayList != null
										&& starInfoListItemResultTempArrayList
										.size() > 0)
									starInfoListItemResultTempArrayList.clear();

								
								//加载完成的总idol列表
								loadFinish=true;
								

								// Copies each star into the flat list in server order and logs its
								// fields.
								for (int i = 0; i < starInfoListItemList.length; i++) {

									starInfoListItemTempArrayList.add(starInfoListItemList[i]);
									
									
									StarInfoListItem starInfoListItem=starInfoListItemList[i];
									int starid=starInfoListItem.getSid();
									String _id=starInfoListItem.get_id();
									String name=starInfoListItem.getName();
									String screen_name=starInfoListItem.getScreen_name();//屏幕昵称：hellokitty

									String gif_img=starInfoListItem.getGif_img();
									String dongtai_img=starInfoListItem.getDongtai_img();//动态上方那个图
									String logo_img=starInfoListItem.getLogo_img();
									String full_img=starInfoListItem.getFull_img();

									
									Logger.LOG(TAG, ">>>>starid ==" + starid);
									Logger.LOG(TAG, ">>>>_id ==" + _id);
									Logger.LOG(TAG, ">>>>name ==" + name);

									Logger.LOG(TAG, ">>>>screen_name>>>>"
											+ screen_name);

									Logger.LOG(TAG, ">>>>gif_img>>>>" + gif_img);
									Logger.LOG(TAG, ">>>>dongtai_img>>>>"
											+ dongtai_img);
									Logger.LOG(TAG, ">>>>logo_img>>>>" + logo_img);
									Logger.LOG(TAG, ">>>>full_img>>>>" + full_img);
								}
								
								// Empty module and list arrays for the placeholder item added
								// below.
								int[] module=new int[0];
								int[] list=new int[0];
								
								//添加一个更多明星即将到来的item
								starInfoListItemTempArrayList.add(new StarInfoListItem(-11770, "_id_addidol", "[敬请期待]", "screen_name", "gif_img", "dongtai_img",  "http://img.app.example/android_sys/idol_myidol_allidols_avatar_comming.png", "full_img",  1,  "weibo_id",  module,  list));
								
								
								
								// This local name hides the field of the same name; the rows are
								// staged in starInfoListItemResultTempArrayList and not in the
								// field.
								ArrayList<StarInfoListItem[]> starInfoListItemResultArrayList=processData(loadFinish,starInfoListItemTempArrayList);

								//行类型：首行0，末行2，其余1
								for (int i = 0; i < starInfoListItemResultArrayList.size(); i++) {
									// Type is chosen by position: index 0 is 0, the last index is
									// 2, the rest are 1. With a single row, index 0 matches first,
									// so that row gets 0 and no row gets 2. With 12 items there
									// are three rows, typed 0, 1 and 2.
									if (i == 0) {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(0, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									} else if (i == starInfoListItemResultArrayList.size() - 1) {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(2, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									} else {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(1, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									}
								}
								handler.sendEmptyMessage(INIT_ALL_IDOL_INFO_DONE);

							} else {
								//通知没有相关数据
								handler.sendEmptyMessage(INIT_IDOL_INFO_NO_RESULT);
							}
						} else {
							//通知没有相关数据
							handler.sendEmptyMessage(INIT_IDOL_INFO_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						// Every exception, whatever its code, is reported as a timeout, which
						// shows the retry view.
						Logger.LOG(TAG, ">>>>>>onRestException ==" + e.toString());
						//通知访问超时
						handler.sendEmptyMessage(INIT_IDOL_INFO_TIMEOUT);
					}
				});	
			}else
			{
				// Normal request; the handling below matches the test branch step for step.
				StarInfoListRequest starInfoListRequest = new StarInfoListRequest.Builder(channelId, imei, mac).create();
				restHttpUtil.request(starInfoListRequest, new ResponseListener<StarInfoListResponse>() {

					@Override
					public void onComplete(StarInfoListResponse response) {
						if (response != null) {

							StarInfoListItem[] starInfoListItemList = response.list;

							if (starInfoListItemList != null
									&& starInfoListItemList.length > 0) {

								if (starInfoListItemTempArrayList != null
										&& starInfoListItemTempArrayList.size() > 0)
									starInfoListItemTempArrayList.clear();

								if (starInfoListItemResultTempArrayList != null
										&& starInfoListItemResultTempArrayList
										.size() > 0)
									starInfoListItemResultTempArrayList.clear();

								//加载完成的总idol列表
								loadFinish=true;

								for (int i = 0; i < starInfoListItemList.length; i++) {

									starInfoListItemTempArrayList.add(starInfoListItemList[i]);
									
									
									StarInfoListItem starInfoListItem=starInfoListItemList[i];
									int starid=starInfoListItem.getSid();
									String _id=starInfoListItem.get_id();
									String name=starInfoListItem.getName();
									String screen_name=starInfoListItem.getScreen_name();//屏幕昵称：hellokitty

									String gif_img=starInfoListItem.getGif_img();
									String dongtai_img=starInfoListItem.getDongtai_img();//动态上方那个图
									String logo_img=starInfoListItem.getLogo_img();
									String full_img=starInfoListItem.getFull_img();

									
									Logger.LOG(TAG, ">>>>starid ==" + starid);
									Logger.LOG(TAG, ">>>>_id ==" + _id);
									Logger.LOG(TAG, ">>>>name ==" + name);

									Logger.LOG(TAG, ">>>>screen_name>>>>"
											+ screen_name);

									Logger.LOG(TAG, ">>>>gif_img>>>>" + gif_img);
									Logger.LOG(TAG, ">>>>dongtai_img>>>>"
											+ dongtai_img);
									Logger.LOG(TAG, ">>>>logo_img>>>>" + logo_img);
									Logger.LOG(TAG, ">>>>full_img>>>>" + full_img);
								}
								
								int[] module=new int[0];
								int[] list=new int[0];
								
								//添加一个更多明星即将到来的item
								starInfoListItemTempArrayList.add(new StarInfoListItem(-11770, "_id_addidol", "[敬请期待]", "screen_name", "gif_img", "dongtai_img",  "http://img.app.example/android_sys/idol_myidol_allidols_avatar_comming.png", "full_img",  1,  "weibo_id",  module,  list));
								
								
								
								ArrayList<StarInfoListItem[]> starInfoListItemResultArrayList=processData(loadFinish,starInfoListItemTempArrayList);

								//行类型：首行0，末行2，其余1
								for (int i = 0; i < starInfoListItemResultArrayList.size(); i++) {
									if (i == 0) {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(0, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									} else if (i == starInfoListItemResultArrayList.size() - 1) {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(2, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									} else {
										StarInfoListItemArrayWithType starInfoListItemArrayWithType = new StarInfoListItemArrayWithType(1, starInfoListItemResultArrayList.get(i));
										starInfoListItemResultTempArrayList.add(starInfoListItemArrayWithType);
									}
								}
								// Posted only after all rows are staged, so the handler copies a
								// complete set.
								handler.sendEmptyMessage(INIT_ALL_IDOL_INFO_DONE);

							} else {
								//通知没有相关数据
								handler.sendEmptyMessage(INIT_IDOL_INFO_NO_RESULT);
							}
						} else {
							//通知没有相关数据
							handler.sendEmptyMessage(INIT_IDOL_INFO_NO_RESULT);
						}
					}

					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
						//通知访问超时
						handler.sendEmptyMessage(INIT_IDOL_INFO_TIMEOUT);
					}
				});	
			}
		}
	}
	
	
	//自定义广播 MyIdolDataReceiver
	class MyIdolDataReceiver extends BroadcastReceiver {

		/**
		 * Registered without a handler argument, so onReceive runs on the main thread, where it
		 * updates the lists and the state bar directly.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action would throw here. Action names are compared ignoring case.
			if(intent.getAction().equalsIgnoreCase("add_my_idol_selected_data"))
			{
				Logger.LOG(TAG, ">>>>MyIdolDataReceiver  add_my_idol_selected_data>>>>");
				
				Bundle bundleExtra=intent.getExtras();
				if(bundleExtra!=null)
				{
					// The selected star comes under the key "myidol"; a missing one is logged and
					// the broadcast is ignored.
					StarInfoListItem starInfoListItem=bundleExtra.getParcelable("myidol");
					if(starInfoListItem==null)
					{
						Logger.LOG(TAG, ">>>>starInfoListItem == null>>>>");
						return;
					}
					
					// Appends without checking the sid, so adding a star that is already selected
					// gives it a second entry. myidolArrayList is then rebuilt as a copy of the
					// working list.
					myidolTempArrayList.add(starInfoListItem);
					if(myidolArrayList!=null&&myidolArrayList.size()>0)
					{
						myidolArrayList.clear();
					}
					
					for(int i=0;i<myidolTempArrayList.size();i++)
					{
						myidolArrayList.add(myidolTempArrayList.get(i));
					}
					
					//通知更新idol选中状态
					Intent intentBroadcast=new Intent();
					intentBroadcast.setAction("update_myidol_selected_state");
					// Tells listeners, such as list rows, to redraw selected marks from the
					// updated lists.
					context.sendBroadcast(intentBroadcast);
					
					// After an add the list is never empty, so the bar always turns red with the
					// next-page tip.
					selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.color.idol_normal_color_red));
					selectstarstateTextView.setText(MyidolActivity.this.context.getResources().getString(R.string.myidol_go_nextpage_tip));
					
				}else
				{
					Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
				}
				
				
			} else if(intent.getAction().equalsIgnoreCase("remove_my_idol_selected_data"))
			{
				
				Logger.LOG(TAG, ">>>>MyIdolDataReceiver  remove_my_idol_selected_data>>>>");
				
				Bundle bundleExtra=intent.getExtras();
				if(bundleExtra!=null)
				{
					StarInfoListItem starInfoListItem=bundleExtra.getParcelable("myidol");
					if(starInfoListItem==null)
					{
						Logger.LOG(TAG, ">>>>starInfoListItem == null>>>>");
						return;
					}
					
					
					// Matching is by sid alone; the incoming object need not be the same instance
					// as the stored one.
					int starid=starInfoListItem.getSid();
					
					for(int i=0;i<myidolTempArrayList.size();i++)
					{
						if(myidolTempArrayList.get(i).getSid()==starid)
						{
							myidolTempArrayList.remove(i);
						}
					}
					
					
					if(myidolArrayList!=null&&myidolArrayList.size()>0)
					{
						myidolArrayList.clear();
					}

					for(int i=0;i<myidolTempArrayList.size();i++)
					{
						myidolArrayList.add(myidolTempArrayList.get(i));
					}
					
					//通知更新idol选中状态
					Intent intentBroadcast=new Intent();
					intentBroadcast.setAction("update_myidol_selected_state");
					context.sendBroadcast(intentBroadcast);
					
					
					// The bar switches back to the dark add tip only when the last selection is
					// removed; otherwise it is left as it was.
					if(myidolTempArrayList.size()==0)
					{
						Logger.LOG(TAG, ">>>>remove_my_idol_selected_data 如果当前没有选择idol>>>>");
						selectstarstateTextView.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.idol_rrec_black30));
						selectstarstateTextView.setText(MyidolActivity.this.context.getResources().getString(R.string.myidol_add_tip));
					} else
					//如果已选择idol
					{
						Logger.LOG(TAG, ">>>>remove_my_idol_selected_data 如果已选择idol>>>>");
					}
				}else
				{
					Logger.LOG(TAG, ">>>>bundleExtra == null>>>>");
				}

			} else if(intent.getAction().equalsIgnoreCase("activity_finish"))
			{
				// 关闭MyIdolActivity
				MyidolActivity.this.finish();
			}

		}
	}
	/**
	 * A static nested class holds no implicit reference to the activity. WeakReferenceHandler
	 * holds the activity and passes it into handleMessage.
	 */
	private static class myHandler extends WeakReferenceHandler<MyidolActivity> {
		
		public myHandler(MyidolActivity selectStarActivity)
		{
			super(selectStarActivity);
		}
		
		@Override
		public void handleMessage(MyidolActivity selectStarActivity, Message msg) {
			selectStarActivity.doHandlerStuff(msg);
		}
	}

}
