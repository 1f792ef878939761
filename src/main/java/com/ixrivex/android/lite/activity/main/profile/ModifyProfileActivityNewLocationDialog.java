/*
 * Shows a province/city picker dialog over the profile editing activity and saves the chosen
 * location to user preferences. The dialog first builds both wheels from cached location lists; if
 * the cache lacks either list, it shows a spinning refresh icon and fetches the lists on a worker
 * thread. The worker writes the response into the cache and, in initial mode, posts a message
 * whose handler rebuilds the wheels from that cache. Picking a province refills the city wheel
 * through updateCities, and the confirm button writes the current names and values, broadcasts an
 * update and dismisses, which also hides the activity's transparent background.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserLocation;
import com.ixrivex.android.apis.bean.v2.UserLocationCity;
import com.ixrivex.android.apis.v2.ModifyProfileLocationListRequest;
import com.ixrivex.android.apis.v2.ModifyProfileLocationListResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.AllLocationFirstListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.AllLocationsecondListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ModifyProfileActivityNewLocationDialog extends AlertDialog{
	
	private final static String TAG = "ModifyProfileActivityNewLocationDialog";
	
	private RelativeLayout locationRelativeLayout;
	private TextView confirmTextView;
	
	/**
	 * Spinning indicator shown while the location lists load; it is swapped for the two wheels
	 * once they have data.
	 */
	private ImageView refreshImageView;
	private WheelView wheelProvince;
	private WheelView wheelCity;

	/**
	 * Only the three-argument constructor sets these two, and onCreate, dismiss and the worker
	 * thread all use them, so the dialog must be built through that constructor or the Builder.
	 */
	private Context context;
	private ModifyProfileActivityNew modifyProfileActivityNew;
	
	/**
	 * Province entries with a name and a value; the whole reference is replaced when the cache is
	 * reread, never edited in place.
	 */
	private ArrayList<UserLocation> userLocationFirstItemArrayList = new ArrayList<UserLocation>();
	/**
	 * City groups: each group's value is matched against a province value, and its list holds that
	 * province's cities.
	 */
	private ArrayList<UserLocationCity> userLocationsecondItemArrayList = new ArrayList<UserLocationCity>();
	
	// 省份列表
	private String[] mProvinceDatas;
	// 城市列表
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	
	/**
	 * Current selection read by the confirm button; if the user confirms without scrolling, these
	 * defaults are saved, and because the two names are equal the stored text is the province name
	 * alone.
	 */
	private String currentProviceName = "北京";
	private String currentProviceValue = "1";
	private String currentCityName = "北京";
	private String currentCityValue = "1";
	
	private RestHttpUtil restHttpUtil;
	
	/**
	 * Forwards each message, together with the dialog it refers to, to doHandlerStuff, so the
	 * worker thread touches views only through posted messages.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler
	<ModifyProfileActivityNewLocationDialog>{
		   public myHandler(ModifyProfileActivityNewLocationDialog ref){
		   	super(ref);
		   }
		   @Override
           public void handleMessage(ModifyProfileActivityNewLocationDialog ref,final Message msg) {
			ref.doHandlerStuff(msg);
		}
	}
	/**
	 * Initial mode (10) updates the UI when the request ends; pull-down mode (11) only refreshes
	 * the cache while the wheels already show cached data.
	 */
	private static final int MODE_INIT_REFRESH = 10;
	private static final int MODE_PULL_DOWN_REFRESH = MODE_INIT_REFRESH + 1;
	
	/**
	 * Message codes posted to the handler; only DONE changes the UI, the two failure codes are
	 * just logged.
	 */
	private static final int INIT_MODIFY_PROFILE_LOCATION_DONE = 10081;
	private static final int INIT_MODIFY_PROFILE_LOCATION_NETWORK_ERROR = 10082;
	private static final int INIT_MODIFY_PROFILE_LOCATION_NO_RESULT = 10083;
		
	private static final int USER_UN_LOGIN = 17440 + 1;
	
	/**
	 * Dispatches handler messages; the DONE branch repeats the wheel building from onCreate's
	 * cached path, but with lists the worker has just written.
	 */
	public void doHandlerStuff(final Message msg) {
		   switch (msg.what) {
		   case INIT_MODIFY_PROFILE_LOCATION_DONE:{
			   Logger.LOG(TAG, ">>>>++++++++++init_modify_profile_location_done>>>>");
			   this.refreshImageView.clearAnimation();
			   this.refreshImageView.setVisibility(View.INVISIBLE);
			   this.wheelProvince.setVisibility(View.VISIBLE);
			   this.wheelCity.setVisibility(View.VISIBLE);
			   // Rereads the cache rather than taking the response directly, because the worker
			   // stores the fresh lists there before posting DONE.
			   ArrayList<UserLocation> userLocationFirstItemArrayList_temp = AllLocationFirstListParamSharedPreference.getInstance().getUserLocationItemArrayList(context);
			   ArrayList<UserLocationCity> userLocationsecondItemArrayList_temp = AllLocationsecondListParamSharedPreference.getInstance().getUserLocationItemArrayList(context);
			   this.userLocationFirstItemArrayList = userLocationFirstItemArrayList_temp;
			   this.userLocationsecondItemArrayList = userLocationsecondItemArrayList_temp;
			   
			   // 省份名称数组及每个省份对应的城市名称
			   this.mProvinceDatas = new String[userLocationFirstItemArrayList_temp.size()];
			   // Example: a province with value "5" gets the names of the city group whose value
			   // equals "5" (case-insensitive); if several groups match, the last one wins.
			   for(int i=0;i<userLocationFirstItemArrayList_temp.size();i++){
				   String name_first = userLocationFirstItemArrayList_temp.get(i).getName();
				   String value_first = userLocationFirstItemArrayList_temp.get(i).getValue();
				   mProvinceDatas[i] = name_first;
				   String[] cities = null;
				   
					UserLocation[] userLocationList = null;
					for(int j=0;j<userLocationsecondItemArrayList_temp.size();j++){
						if(value_first != null && value_first.equalsIgnoreCase(userLocationsecondItemArrayList_temp.get(j).getValue())){
							userLocationList = userLocationsecondItemArrayList_temp.get(j).getList();
							cities = new String[userLocationList.length];
							for(int k=0;k<userLocationList.length;k++){
								String name_city = userLocationList[k].getName();
								userLocationList[k].getValue();
								cities[k] = name_city;
							}
						}
					}
				   // A province with no matching group or a null value is stored with null cities,
				   // which updateCities turns into a single empty entry.
				   mCitisDatasMap.put(name_first, cities);
			   }
			   
			   Logger.LOG(TAG, ">>>>>++++++++++++++++++++mProvinceDatas ==" + mProvinceDatas);
			   Logger.LOG(TAG, ">>>>>++++++++++++++++++++mCitisDatasMap ==" + mCitisDatasMap);
			   
			      // Offset, items and initial index are passed to the province wheel before the
			      // listener is attached, so setting them triggers no listener code here.
			      wheelProvince.setOffset(1);
			      wheelProvince.setItems(Arrays.asList(mProvinceDatas));
			      wheelProvince.setSeletion(1);
			      wheelProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				      @Override
				      public void onSelected(int selectedIndex, String item) {
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear selectedIndex==" + selectedIndex + ", item==" + item);
				    	  currentProviceName = item;
				    	  // The province name "无" clears the province value; the city wheel then
				    	  // shows an empty entry and the city is reset to "无" by updateCities.
				    	  if(currentProviceName != null && currentProviceName.equalsIgnoreCase("无")){
					    	  Logger.LOG(TAG, ">>>>>>++++++currentProviceName !=null>>>>>>");
				    		  currentProviceValue = null;
				    	  }else{
					    	  Logger.LOG(TAG, ">>>>>>++++++currentProviceName ==null>>>>>>");
				    		  // Finds the value by a case-insensitive name match; the last match
				    		  // wins, and if nothing matches, the previous value stays.
				    		  for(int i=0;i<userLocationFirstItemArrayList.size();i++){
				    			  UserLocation userLocation_temp = userLocationFirstItemArrayList.get(i);
				    			  String name_temp = userLocation_temp.getName();
				    			  String value_temp = userLocation_temp.getValue();
				    			  if(name_temp != null && name_temp.equalsIgnoreCase(currentProviceName)){
				    				  currentProviceValue = value_temp;
				    			  }
				    		  }
				    	  }
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceName==" + currentProviceName);
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceValue==" + currentProviceValue);
				          updateCities();
				      }
			      });
			      Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceName==" + currentProviceName);
			      Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceValue==" + currentProviceValue);
			      // Fills the city wheel once for the default province, since the province
			      // listener has not fired yet.
			      updateCities();
		   }
			   break;
		   case INIT_MODIFY_PROFILE_LOCATION_NETWORK_ERROR:
			   Logger.LOG(TAG, ">>>>++++++++++init_modify_profile_location_network_error>>>>");
			   break;
		   case INIT_MODIFY_PROFILE_LOCATION_NO_RESULT:
			   Logger.LOG(TAG, ">>>>++++++++++init_modify_profile_location_no_result>>>>");
			   break;
		   // Sends the user to the welcome screen with a "from" extra saying the session is not
		   // logged in.
		   case USER_UN_LOGIN:{
				Logger.LOG(TAG, ">>>>++++++++++用户未登录>>>>");
				Intent intent = new Intent();
				intent.setClass(context, MainWelActivity.class);
				// NEW_TASK is set because the dialog's context may not be an Activity, and
				// starting an activity from a non-Activity context needs this flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
				intent.putExtras(bundle);
				context.startActivity(intent);
		   }
			   break;
		   default:
			   break;
		   }
	}

	/**
	 * These two constructors leave context and the owning activity null.
	 */
	public ModifyProfileActivityNewLocationDialog(Context context) {
		super(context);
	}

	public ModifyProfileActivityNewLocationDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Theme constructor used by the Builder; it stores the activity whose background dismiss
	 * hides.
	 */
	public ModifyProfileActivityNewLocationDialog(ModifyProfileActivityNew modifyProfileActivityNew_temp,Context context, int theme) {
		super(context, theme);
		this.modifyProfileActivityNew = modifyProfileActivityNew_temp;
		this.context = context;
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}
	
	@Override
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Hides the owning activity's transparent background on every dismiss, including taps
		// outside and the confirm button.
		modifyProfileActivityNew.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	
	@Override
	protected void onStart() {
		Logger.LOG(this, "=====onStart====");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Logger.LOG(this, "=====onStop====");
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tapping outside or pressing back closes the dialog; dismiss still runs, so the
		// background is hidden in those cases too.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		// Must be set before any fetch starts, because the worker thread uses it.
		this.restHttpUtil = RestHttpUtil.getInstance(context);
		
		setContentView(R.layout.main_activity_modify_profile_new_dialog_location);
		
		locationRelativeLayout = (RelativeLayout)findViewById(R.id.rl_location);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
		wheelProvince = (WheelView)findViewById(R.id.wheel_province);
		wheelCity = (WheelView)findViewById(R.id.wheel_city);
		confirmTextView = (TextView)findViewById(R.id.tv_confirm);
		
		// Loaded animation is made linear so the refresh icon turns at a steady speed while data
		// loads.
		Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        myAnim.setInterpolator(lin);
        this.refreshImageView.startAnimation(myAnim);
        this.refreshImageView.setVisibility(View.VISIBLE);
        this.wheelProvince.setVisibility(View.INVISIBLE);
        this.wheelCity.setVisibility(View.INVISIBLE);
		
		
		// Saves the selection and tells other screens to reload it.
		confirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.LOG(TAG, ">>>>>>++++++confirmTextView onClick>>>>>>");
				// Three cases: province "无" stores "0", "0" and "无"; a province named like its
				// city (e.g. "北京"/"北京") stores just the province name; otherwise it stores
				// "province city" joined by a space.
				if(currentProviceName != null && currentProviceName.equalsIgnoreCase("无")){
					UserParamSharedPreference.getInstance().setUserLocationFirst(context, "0");
					UserParamSharedPreference.getInstance().setUserLocationsecond(context, "0");
					UserParamSharedPreference.getInstance().setUserLocationstr(context, "无");
				}else if(currentProviceName != null && currentProviceName.equalsIgnoreCase(currentCityName)){
					UserParamSharedPreference.getInstance().setUserLocationFirst(context, currentProviceValue);
					UserParamSharedPreference.getInstance().setUserLocationsecond(context, currentCityValue);
					UserParamSharedPreference.getInstance().setUserLocationstr(context, currentProviceName);
				}else{
					UserParamSharedPreference.getInstance().setUserLocationFirst(context, currentProviceValue);
					UserParamSharedPreference.getInstance().setUserLocationsecond(context, currentCityValue);
					UserParamSharedPreference.getInstance().setUserLocationstr(context, currentProviceName + " " + currentCityName);
				}
				
				// Broadcasts action "modify_profile_update_personal_data" after the preferences
				// are written, so receivers read the new values.
				Intent intent = new Intent();
			    intent.setAction("modify_profile_update_personal_data");
			    context.sendBroadcast(intent);
			    
				dismiss();

			}
		});
		
		ArrayList<UserLocation> userLocationFirstItemArrayList_temp = AllLocationFirstListParamSharedPreference.getInstance().getUserLocationItemArrayList(context);
		ArrayList<UserLocationCity> userLocationsecondItemArrayList_temp = AllLocationsecondListParamSharedPreference.getInstance().getUserLocationItemArrayList(context);
		this.userLocationFirstItemArrayList = userLocationFirstItemArrayList_temp;
		this.userLocationsecondItemArrayList = userLocationsecondItemArrayList_temp;
		
		// True only when both cached lists are non-null and non-empty; a missing city list forces
		// a full fetch even if provinces are cached.
		boolean cacheDataFinish = false;
		
		if(userLocationFirstItemArrayList_temp != null && userLocationFirstItemArrayList_temp.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===userLocationFirstItemArrayList ==" + userLocationFirstItemArrayList_temp);
			if(userLocationsecondItemArrayList_temp != null && userLocationsecondItemArrayList_temp.size() > 0){
				Logger.LOG(TAG, ">>>>>>>===userLocationsecondItemArrayList ==" + userLocationsecondItemArrayList_temp);
				cacheDataFinish = true;
			}else{
				Logger.LOG(TAG, ">>>>>>>===userLocationsecondItemArrayList == null>>>>>>>");
				cacheDataFinish = false;
			}
		}
		
		// Cached path: builds the wheels at once, exactly as the DONE message branch does.
		if(cacheDataFinish){
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			// 省份名称数组及每个省份对应的城市名称
			   this.mProvinceDatas = new String[userLocationFirstItemArrayList_temp.size()];
			   for(int i=0;i<userLocationFirstItemArrayList_temp.size();i++){
				   String name_first = userLocationFirstItemArrayList_temp.get(i).getName();
				   String value_first = userLocationFirstItemArrayList_temp.get(i).getValue();
				   mProvinceDatas[i] = name_first;
				   String[] cities = null;
				   
					UserLocation[] userLocationList = null;
					for(int j=0;j<userLocationsecondItemArrayList_temp.size();j++){
						if(value_first != null && value_first.equalsIgnoreCase(userLocationsecondItemArrayList_temp.get(j).getValue())){
							userLocationList = userLocationsecondItemArrayList_temp.get(j).getList();
							cities = new String[userLocationList.length];
							for(int k=0;k<userLocationList.length;k++){
								String name_city = userLocationList[k].getName();
								userLocationList[k].getValue();
								cities[k] = name_city;
							}
						}
					}
				   mCitisDatasMap.put(name_first, cities);
			   }
			   
			   Logger.LOG(TAG, ">>>>>++++++++++++++++++++mProvinceDatas ==" + mProvinceDatas);
			   Logger.LOG(TAG, ">>>>>++++++++++++++++++++mCitisDatasMap ==" + mCitisDatasMap);
			   
			      wheelProvince.setOffset(1);
			      wheelProvince.setItems(Arrays.asList(mProvinceDatas));
			      wheelProvince.setSeletion(1);
			      wheelProvince.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				      @Override
				      public void onSelected(int selectedIndex, String item) {
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear selectedIndex==" + selectedIndex + ", item==" + item);
				    	  currentProviceName = item;
				    	  if(currentProviceName != null && currentProviceName.equalsIgnoreCase("无")){
					    	  Logger.LOG(TAG, ">>>>>>++++++currentProviceName !=null>>>>>>");
				    		  currentProviceValue = null;
				    	  }else{
					    	  Logger.LOG(TAG, ">>>>>>++++++currentProviceName ==null>>>>>>");
				    		  for(int i=0;i<userLocationFirstItemArrayList.size();i++){
				    			  UserLocation userLocation_temp = userLocationFirstItemArrayList.get(i);
				    			  String name_temp = userLocation_temp.getName();
				    			  String value_temp = userLocation_temp.getValue();
				    			  if(name_temp != null && name_temp.equalsIgnoreCase(currentProviceName)){
				    				  currentProviceValue = value_temp;
				    			  }
				    		  }
				    	  }
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceName==" + currentProviceName);
				    	  Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceValue==" + currentProviceValue);
				          updateCities();
				      }
			      });
			      Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceName==" + currentProviceName);
			      Logger.LOG(TAG, ">>>>>>++++++wheelYear currentProviceValue==" + currentProviceValue);
			      updateCities();
			      
			      // Shows the wheels right away, because the data is already cached.
			      this.refreshImageView.clearAnimation();
				   this.refreshImageView.setVisibility(View.INVISIBLE);
				   this.wheelProvince.setVisibility(View.VISIBLE);
				   this.wheelCity.setVisibility(View.VISIBLE);
				   
				   // 已有缓存时在后台刷新地址数据
				   if(IdolUtil.checkNet(context)){
						// Pull-down mode refreshes the cache only; the wheels keep the old data
						// until the dialog is next created.
						startInitGetUserLocationDataTask(MODE_PULL_DOWN_REFRESH);
					}
		}else{
			Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			// Initial fetch; without a network, no request starts and the spinner stays visible.
			if(IdolUtil.checkNet(context)){
				startInitGetUserLocationDataTask(MODE_INIT_REFRESH);
			}
		}
	}
	
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities()
	{
		Logger.LOG(TAG, ">>>>>>++++++updateCities>>>>>>");
	   // Keyed by province name, so it relies on currentProviceName already matching an entry in
	   // mProvinceDatas.
	   String[] cities = mCitisDatasMap.get(currentProviceName);
	   // A missing or null city list becomes one empty entry, so the wheel always receives at
	   // least one item.
	   if (cities == null) cities = new String[] { "" };
	   for(int i=0;i<cities.length;i++){
		   Logger.LOG(TAG, ">>>>>>++++++cities ==" + cities[i]);
	   }
		   
	   // Wheel is reinitialized before new items are set, so the previous province's cities are
	   // cleared.
	   wheelCity.init(context);
	   wheelCity.setOffset(1);
	   wheelCity.setItems(Arrays.asList(cities));
	   wheelCity.setSeletion(0);
	   // Listener is replaced on every province change; it captures no province, so it reads the
	   // current fields.
	   wheelCity.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
		@Override
		public void onSelected(int selectedIndex, String item) {
			Logger.LOG(TAG, ">>>>>>++++++wheelCity selectedIndex==" + selectedIndex + ", item==" + item);
			currentCityName = item;
			Logger.LOG(TAG, ">>>>>>++++++wheelCity currentCityName==" + currentCityName);
			
			// Searches the city lists of all provinces, not just the selected one; the last
			// case-insensitive name match sets the value, and with no match the old value stays.
			for(int i=0;i<userLocationsecondItemArrayList.size();i++){
				UserLocationCity userLocationCity_temp = userLocationsecondItemArrayList.get(i);
				userLocationCity_temp.getValue();
				UserLocation[] userLocationCityList_temp = userLocationCity_temp.getList();
				for(int j=0;j<userLocationCityList_temp.length;j++){
					UserLocation userLocationTemp = userLocationCityList_temp[j];
					if(userLocationTemp != null){
						String name_temp = userLocationTemp.getName();
						if(name_temp != null && name_temp.equalsIgnoreCase(currentCityName)){
							currentCityValue = userLocationTemp.getValue();
						}
					}
				}
			}  
			Logger.LOG(TAG, ">>>>>>++++++wheelYear currentCityValue==" + currentCityValue);
		}
	});
	// Resets the city after each province change so confirm never pairs a new province with the
	// old city.
	if(currentProviceName != null && currentProviceName.equalsIgnoreCase("无")){
		Logger.LOG(TAG, ">>>>>>++++++currentProviceName ==null>>>>>>");
		currentCityName = "无";
		currentCityValue = null;
	}else{
		Logger.LOG(TAG, ">>>>>>++++++currentProviceName !=null>>>>>>");
		Logger.LOG(TAG, ">>>>>>++++++currentProviceName ==" + currentProviceName);
		Logger.LOG(TAG, ">>>>>>++++++currentProviceValue ==" + currentProviceValue);
		// 默认选中当前省份的第一个城市
		if(userLocationsecondItemArrayList != null && userLocationsecondItemArrayList.size() > 0){
			Logger.LOG(TAG, ">>>>>>++++++userLocationsecondItemArrayList !=null>>>>>>");
			for(int i=0;i<userLocationsecondItemArrayList.size();i++){
				UserLocationCity userLocationCity_temp = userLocationsecondItemArrayList.get(i);
				String value_temp = userLocationCity_temp.getValue();
				UserLocation[] userLocationCityList_temp = userLocationCity_temp.getList();
				Logger.LOG(TAG, ">>>>>>++++++value ==" + value_temp);
				Logger.LOG(TAG, ">>>>>>++++++userLocationCityList ==" + userLocationCityList_temp);
				Logger.LOG(TAG, ">>>>>>++++++currentProviceValue ==" + currentProviceValue);
				// Picks the first city of the first group whose value equals the province value
				// and has a non-empty list; if none qualifies, the previous city is kept.
				if(currentProviceValue != null && currentProviceValue.equalsIgnoreCase(value_temp)){
					Logger.LOG(TAG, ">>>>>>++++++currentProviceValue !=null>>>>>>");
					if(userLocationCityList_temp != null && userLocationCityList_temp.length > 0){
						Logger.LOG(TAG, ">>>>>>++++++userLocationCityList !=null>>>>>>");
						UserLocation userLocationTemp = userLocationCityList_temp[0];
						currentCityName = userLocationTemp.getName();
						currentCityValue = userLocationTemp.getValue();
						Logger.LOG(TAG, ">>>>>>++++++currentCityName ==" + currentCityName);
						Logger.LOG(TAG, ">>>>>>++++++currentCityValue ==" + currentCityValue);
						break;
					}
				}else{
					Logger.LOG(TAG, ">>>>>>++++++currentProviceValue ==null>>>>>>");
				}
			}  
		}
	}
	Logger.LOG(TAG, ">>>>>>++++++wheelCity currentCityName==" + currentCityName);
	Logger.LOG(TAG, ">>>>>>++++++wheelCity currentCityValue==" + currentCityValue);
	   
	}
	
	/**
	 * Each call starts a new thread; calls are not deduplicated, so two fetches can run at once.
	 */
	public void startInitGetUserLocationDataTask(int mode){
		Logger.LOG(TAG, ">>>>++++++startInitGetUserLocationDataTask>>>>>>>>>>>>>");
		InitGetUserLocationDataTask initGetUserLocationDataTask = new InitGetUserLocationDataTask(mode);
		initGetUserLocationDataTask.start();
	}
	
		/**
		 * Worker thread that requests both location lists; it writes the result to the cache and
		 * signals the UI only through the handler.
		 */
		class InitGetUserLocationDataTask extends Thread{
			private int mode;
			public int getMode() {
				return mode;
			}
			public void setMode(int mode) {
				this.mode = mode;
			}
			public InitGetUserLocationDataTask(int mode){
				this.mode = mode;
			}
			@Override
			public void run() {
				super.run();
				
				// Channel id and device identifiers are the only inputs to the location list
				// request.
				String channelId = IdolUtil.getChanelId(context.getApplicationContext());
				String imei = IdolUtil.getIMEI(context.getApplicationContext());
				String mac = IdolUtil.getMac(context.getApplicationContext());
				Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
				Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
				Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
				
				ModifyProfileLocationListRequest modifyProfileLocationListRequest = new ModifyProfileLocationListRequest.Builder(channelId, imei, mac).create();
				restHttpUtil.request(modifyProfileLocationListRequest, new ResponseListener<ModifyProfileLocationListResponse>(){
					@Override
		    		public void onComplete(ModifyProfileLocationListResponse response) {
						// A null response counts as no result, the same as a REST exception.
						if(response != null){
							Logger.LOG(TAG, ">>>>>>++++++ModifyProfileLocationListResponse ==" + response);
							UserLocation[] userLocationFirstItemList = response.first;
							UserLocationCity[] userLocationsecondItemList = response.second;
							// Each list overwrites its cache only when non-empty, so an empty part
							// keeps the earlier cached copy.
							if(userLocationFirstItemList != null && userLocationFirstItemList.length > 0){
								Logger.LOG(TAG, ">>>>>>++++++userLocationFirstItemList !=null>>>>>>");
								Logger.LOG(TAG, ">>>>>>++++++userLocationFirstItemList ==" + userLocationFirstItemList);
								ArrayList<UserLocation> userLocationItemArrayList = new ArrayList<UserLocation>();
								for(int i=0;i<userLocationFirstItemList.length;i++){
									userLocationItemArrayList.add(userLocationFirstItemList[i]);
								}
								AllLocationFirstListParamSharedPreference.getInstance().setUserLocationItemArrayList(context, userLocationItemArrayList);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++userLocationFirstItemList ==null>>>>>>");
							}
							if(userLocationsecondItemList != null && userLocationsecondItemList.length > 0){
								Logger.LOG(TAG, ">>>>>>++++++userLocationsecondItemList !=null>>>>>>");
								Logger.LOG(TAG, ">>>>>>++++++userLocationsecondItemList ==" + userLocationsecondItemList);
								ArrayList<UserLocationCity> userLocationItemArrayList = new ArrayList<UserLocationCity>();
								for(int i=0;i<userLocationsecondItemList.length;i++){
									userLocationItemArrayList.add(userLocationsecondItemList[i]);
								}
								AllLocationsecondListParamSharedPreference.getInstance().setUserLocationItemArrayList(context, userLocationItemArrayList);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++userLocationsecondItemList ==null>>>>>>");
							}
							// Only initial mode posts DONE; DONE is sent even if both lists came
							// back empty, and the handler then rebuilds from whatever the cache
							// holds.
							if(mode == MODE_INIT_REFRESH){
									Logger.LOG(TAG, ">>>>>>++++++mode_init_refresh>>>>>");
									handler.sendEmptyMessage(INIT_MODIFY_PROFILE_LOCATION_DONE);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
							}
						}else{
							Logger.LOG(TAG, ">>>>>>++++++ModifyProfileLocationListResponse == null>>>>>>");
							if(mode == MODE_INIT_REFRESH){
								Logger.LOG(TAG, ">>>>>>++++++mode_init_refresh>>>>>");
								handler.sendEmptyMessage(INIT_MODIFY_PROFILE_LOCATION_NO_RESULT);
							}else{
								Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
							}
						}
					}
		
					@Override
					public void onRestException(RestException e) {
						Logger.LOG(TAG, ">>>>>>++++++onRestException ==" + e.toString());
						if(mode == MODE_INIT_REFRESH){
							Logger.LOG(TAG, ">>>>>>++++++mode_init_refresh>>>>>");
							handler.sendEmptyMessage(INIT_MODIFY_PROFILE_LOCATION_NO_RESULT);
						}else{
							Logger.LOG(TAG, ">>>>>>++++++mode_pull_down_refresh>>>>>");
						}
					}
				});
		
			}
			
		}
	
	/**
	 * Keeps the activity and context so create can use the themed constructor.
	 */
	public static class Builder{
		private Context context;
		private ModifyProfileActivityNew modifyProfileActivityNew;
		public Builder(ModifyProfileActivityNew modifyProfileActivityNew_temp,Context context){
			this.modifyProfileActivityNew = modifyProfileActivityNew_temp;
			this.context = context;
		}
		
	    /**
	     * Always applies the dialog style and sets both fields that onCreate and dismiss need.
	     */
	    public ModifyProfileActivityNewLocationDialog create(){
	    	return new ModifyProfileActivityNewLocationDialog(modifyProfileActivityNew,context, R.style.dialog);
	    }
	}

}
