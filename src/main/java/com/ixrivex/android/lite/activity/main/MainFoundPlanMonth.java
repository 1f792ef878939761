/*
 * Shows one month of a star's plan items as a list page, loaded only when a broadcast names this
 * page. onViewCreated reads the page position, starid, system time and month from the arguments
 * and registers a receiver. A matching broadcast starts a spinner and a worker thread that
 * requests the month. Its response listener fills a temporary list, tags each item with a plan
 * type against the system time, picks the row to scroll to and posts a message. The handler then
 * copies the items into the shown list, sets a new adapter and hides the spinner; rows are
 * coloured by plan type and open MainPlanDetail on click.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanMonthListRequest;
import com.ixrivex.android.apis.StarPlanMonthListResponse;
import com.ixrivex.android.apis.bean.LiveItem;
import com.ixrivex.android.apis.bean.StarPlanMonthListItem;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class MainFoundPlanMonth extends Fragment {

	private static final String TAG = "MainFoundPlanMonth";

	public static final String TITLE_KEY = "com.ixrivex.android.TITLE";
	public static final String POSITION_KEY = "com.ixrivex.android.POSITION";

	/**
	 * Message codes for the handler; they only need to differ from each other, since
	 * doHandlerStuff switches on them.
	 */
	private static final int INIT_MONTH_LIST_DATA_DONE = 1476;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1077;

	private Context context;

	private MainFragmentPlanMonthReceiver mainFragmentPlanMonthReceiver;

	private int viewpagerPosition;
	/**
	 * Set true only after a successful load reaches the handler. A failed or empty load leaves it
	 * false, so the next init broadcast for this page tries again; once it is true, init
	 * broadcasts no longer reload.
	 */
	private boolean initMonthDataFinish = false;


	private RestHttpUtil restHttpUtil;

	private ListView monthListView;
	private ImageView refreshImageView;

	/**
	 * Position of the pager page the latest broadcast named, compared with viewpagerPosition by
	 * both the receiver and the handler; -1 until a broadcast arrives.
	 */
	private int selectedViewPagerPosition = -1;
	/**
	 * Row to scroll to; -1 means none. Written by broadcasts and by the worker thread, which sets
	 * it to the first row whose plan type is 2, 3 or 4.
	 */
	private int currentListViewPosition = -1;

	/**
	 * List the adapter shows; it is refilled from the temp list only in the
	 * INIT_MONTH_LIST_DATA_DONE case.
	 */
	private ArrayList<StarPlanMonthListItem> listViewMonthDataArrayList = new ArrayList<StarPlanMonthListItem>();
	/**
	 * Filled by the response listener and then copied into the shown list by the handler, so the
	 * shown list itself changes only in doHandlerStuff.
	 */
	private ArrayList<StarPlanMonthListItem> listViewMonthDataArrayListTemp = new ArrayList<StarPlanMonthListItem>();
	private InitPlanMonthListDataTask initPlanMonthListDataTask;

	private int starid;
	/**
	 * Reference time as a numeric string from the arguments; it is parsed into sysTimeLon and
	 * compared with each item's time to set its plan type.
	 */
	private String sysTime;
	private Long sysTimeLon;
	/**
	 * Month to request, as a numeric string; the worker thread parses it and derives the year and
	 * month numbers sent in the request.
	 */
	private String starPlanMonth;

	/**
	 * Created with the fragment, so messages posted from the worker thread and the receiver come
	 * back through doHandlerStuff.
	 */
	myHandler handler = new myHandler(MainFoundPlanMonth.this);

	private static class myHandler extends WeakReferenceHandler<MainFoundPlanMonth> {
		public myHandler(MainFoundPlanMonth mainFragmentPlanMonth) {
			super(mainFragmentPlanMonth);
		}

		/**
		 * Forwards each message to the fragment instance the handler was built with.
		 */
		@Override
		public void handleMessage(MainFoundPlanMonth mainFragmentPlanMonth, Message msg) {
			mainFragmentPlanMonth.doHandlerStuff(msg);
		}
	}

	/**
	 * Only INIT_MONTH_LIST_DATA_DONE changes the screen. The network-error and no-result cases
	 * just log, leaving the spinner and initMonthDataFinish as they were.
	 */
	public void doHandlerStuff(Message msg) {
		switch(msg.what) {
		case INIT_NETWORK_ERROR:
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");

			break;
		case INIT_NO_RESULT:

			Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");

			break;
		case INIT_MONTH_LIST_DATA_DONE:
			// Clears the shown list before copying, so repeated loads replace rows rather than
			// append them; if the temp list is empty, the page ends up empty.
			if(listViewMonthDataArrayList != null && listViewMonthDataArrayList.size() > 0) {
				listViewMonthDataArrayList.clear();
			}
			if(listViewMonthDataArrayListTemp != null && listViewMonthDataArrayListTemp.size() > 0) {
				for(int i = 0; i < listViewMonthDataArrayListTemp.size(); i++) {
					listViewMonthDataArrayList.add(listViewMonthDataArrayListTemp.get(i));
				}
			}


			// A new adapter is built on every load instead of notifying the old one.
			ListViewInViewPagerAdapter listViewInViewPagerAdapter = new ListViewInViewPagerAdapter(context, listViewMonthDataArrayList);
			monthListView.setAdapter(listViewInViewPagerAdapter);

			// The scroll is restored only when this page is the one the last broadcast selected
			// and a row was chosen. For example, selected page 2 on page 2 with position 5 selects
			// row 5; other pages keep their top position.
			if(viewpagerPosition == selectedViewPagerPosition) {
				if(currentListViewPosition != -1) {
					monthListView.setSelection(currentListViewPosition);
				}
			}
			refreshImageView.clearAnimation();//停止动画
			monthListView.setVisibility(View.VISIBLE);
			refreshImageView.setVisibility(View.INVISIBLE);
			initMonthDataFinish = true;

			break;
		default:
			break;
		}
	}

	/**
	 * The bundle should carry POSITION_KEY, starid, and numeric strings under sysTime and
	 * starPlanMonth, which onViewCreated and the worker thread read.
	 */
	public static MainFoundPlanMonth newInstance(Bundle bundle) {
		MainFoundPlanMonth fragment = new MainFoundPlanMonth();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_plan_month, container, false);
	}
	/**
	 * All setup, the receiver included, happens only when arguments exist; without them the views
	 * are never looked up and no broadcast is received.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The application context is kept because the adapter and receiver use it after this call;
		// the receiver registered on it has to be removed in onDestroyView.
		context = getActivity().getApplicationContext();
		if(getArguments() != null) {
			viewpagerPosition  = getArguments().getInt(POSITION_KEY);

			starid = getArguments().getInt("starid");
			sysTime = getArguments().getString("sysTime");
			starPlanMonth = getArguments().getString("starPlanMonth");
			// Throws NumberFormatException if sysTime is not a decimal long, so the caller must
			// pass a numeric string.
			sysTimeLon = Long.parseLong(sysTime);

			Logger.LOG(TAG, ">>>>viewpagerPosition ==" + viewpagerPosition);
			Logger.LOG(TAG, ">>>>starid ==" + starid);
			Logger.LOG(TAG, ">>>>sysTime ==" + sysTime);
			Logger.LOG(TAG, ">>>>starPlanMonth ==" + starPlanMonth);

			// Three actions drive the page: scroll only, load, and load then scroll to a given
			// row.
			IntentFilter mainFragmentPlanMonthIntentFilter = new IntentFilter();
			mainFragmentPlanMonthIntentFilter.addAction("plan_listview_scrollto_location");
			mainFragmentPlanMonthIntentFilter.addAction("init_main_fragment_plan_month");
			mainFragmentPlanMonthIntentFilter.addAction("init_main_fragment_plan_month_and_locate");
			mainFragmentPlanMonthReceiver = new MainFragmentPlanMonthReceiver();
			// Unregistered in onDestroyView, so each new view registers its own receiver.
			context.registerReceiver(mainFragmentPlanMonthReceiver, mainFragmentPlanMonthIntentFilter);
			restHttpUtil = RestHttpUtil.getInstance(context);

			monthListView = (ListView) view.findViewById(R.id.listview_month);
			refreshImageView = (ImageView) view.findViewById(R.id.imgv_refresh);

			// No divider, a transparent cache hint and a transparent selector, so rows draw only
			// their own backgrounds and lines.
			monthListView.setDivider(null);
			monthListView.setCacheColorHint(0);
			monthListView.setSelector(new ColorDrawable(0));
			
		} else {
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
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * hence the catch; nulling the field makes a repeat call skip the unregister.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if(mainFragmentPlanMonthReceiver != null) {
				context.unregisterReceiver(mainFragmentPlanMonthReceiver);
				mainFragmentPlanMonthReceiver = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	//*****************MainFragmentPlanMonthReceiver*****************
	class MainFragmentPlanMonthReceiver extends BroadcastReceiver {

		/**
		 * Every action first records which page the broadcast names; only the page whose
		 * viewpagerPosition matches goes on to act on it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Scroll-only action: both positions are stored on every page, but only the matching
			// page scrolls, and nothing is reloaded.
			if(intent.getAction().equals("plan_listview_scrollto_location")) {
				Bundle bundle = intent.getExtras();
				selectedViewPagerPosition = bundle.getInt("currentViewPagerPosition");
				currentListViewPosition = bundle.getInt("currentListViewPosition");
				Logger.LOG(TAG, ">>>>PLAN_LISTVIEW_SCROLLTO_LOCATION selectedViewPagerPosition ==" + selectedViewPagerPosition);
				Logger.LOG(TAG, ">>>>PLAN_LISTVIEW_SCROLLTO_LOCATION currentListViewPosition ==" + currentListViewPosition);
				if(viewpagerPosition == selectedViewPagerPosition) {
					monthListView.setSelection(currentListViewPosition);
				}
			} else if(intent.getAction().equals("init_main_fragment_plan_month")) {
				Bundle bundle = intent.getExtras();
				selectedViewPagerPosition = bundle.getInt("currentViewPagerPosition");
				// A plain init drops any previous target row. After loading, the list scrolls to
				// the row the worker thread picks, or stays at the top if it picks none.
				currentListViewPosition = -1;
				Logger.LOG(TAG, ">>>>INIT_MAIN_FRAGMENT_PLAN_MONTH selectedViewPagerPosition ==" + selectedViewPagerPosition);
				Logger.LOG(TAG, ">>>>INIT_MAIN_FRAGMENT_PLAN_MONTH currentListViewPosition ==" + currentListViewPosition);

				if(viewpagerPosition == selectedViewPagerPosition) {
					// Loading starts only while initMonthDataFinish is false; once it is true this
					// broadcast does nothing. Without a network the handler just logs.
					boolean isNetWorkConnected = IdolUtil.checkNet(context);
					if(isNetWorkConnected) {
						if(!initMonthDataFinish) {
							Animation animation= AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);//开始动画
							refreshImageView.setVisibility(View.VISIBLE);
							// The request runs on a separate thread, and its result comes back
							// through handler messages.
							startInitPlanMonthListDataTask();
						}
					} else {
						Message msg = handler.obtainMessage(INIT_NETWORK_ERROR);
						handler.sendMessage(msg);
					}
				}
			} else if(intent.getAction().equals("init_main_fragment_plan_month_and_locate")) {
				Bundle bundle = intent.getExtras();
				selectedViewPagerPosition = bundle.getInt("currentViewPagerPosition");
				Logger.LOG(TAG, ">>>>INIT_MAIN_FRAGMENT_PLAN_MONTH_AND_LOCATE selectedViewPagerPosition ==" + selectedViewPagerPosition);
				// Unlike the plain init, currentListViewPosition is taken from the broadcast only
				// on the matching page. If the data is already loaded, this action neither reloads
				// nor scrolls.
				if(viewpagerPosition == selectedViewPagerPosition) {
					currentListViewPosition = bundle.getInt("currentListViewPosition");
					Logger.LOG(TAG, ">>>>INIT_MAIN_FRAGMENT_PLAN_MONTH_AND_LOCATE currentListViewPosition ==" + currentListViewPosition);

					boolean isNetWorkConnected = IdolUtil.checkNet(context);
					if(isNetWorkConnected) {
						if(!initMonthDataFinish) {
							Animation animation= AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
							LinearInterpolator linearInterpolator = new LinearInterpolator();
							animation.setInterpolator(linearInterpolator);
							refreshImageView.startAnimation(animation);//开始动画
							refreshImageView.setVisibility(View.VISIBLE);
							startInitPlanMonthListDataTask();
						}
					} else {
						Message msg = handler.obtainMessage(INIT_NETWORK_ERROR);
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * Creates and starts a new worker thread on each call.
	 */
	public void startInitPlanMonthListDataTask()   {
		Logger.LOG(context, ">>>>startInitPlanMonthListDataTask>>>>>>>>>>>>>");
		initPlanMonthListDataTask = new InitPlanMonthListDataTask();
		initPlanMonthListDataTask.start();
	}
	class InitPlanMonthListDataTask extends Thread {
		@Override
		public void run() {
			super.run();
			// Device identifiers for the request are read on the worker thread.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);  
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);


			// starPlanMonth is parsed as a long. formater9 and formater10 must yield numeric
			// strings, because they are passed to Integer.parseInt as the request's year and
			// month.
			Long nextPlanMonth = Long.parseLong(starPlanMonth);
			String nextPlanRequestYear = StringUtil.longToDateFormater9(nextPlanMonth);
			String nextPlanRequestMonth = StringUtil.longToDateFormater10(nextPlanMonth);

			Logger.LOG(TAG, ">>>>>>>>>nextPlanRequestYear ==" + nextPlanRequestYear);  
			Logger.LOG(TAG, ">>>>>>>>>nextPlanRequestMonth ==" + nextPlanRequestMonth); 

			StarPlanMonthListRequest starPlanMonthListRequest = new StarPlanMonthListRequest.Builder(channelId, imei, mac, starid, Integer.parseInt(String.valueOf(nextPlanRequestYear)), Integer.parseInt(String.valueOf(nextPlanRequestMonth))).create();
			// The listener fills the shared temp list and tags the items; it reports back only
			// through the handler.
			restHttpUtil.request(starPlanMonthListRequest, new ResponseListener<StarPlanMonthListResponse>() {
				@Override
				public void onComplete(StarPlanMonthListResponse starPlanMonthListResponse) {
					ArrayList<StarPlanMonthListItem> starPlancurrentMonthListDataArrayList = new ArrayList<StarPlanMonthListItem>();
					// A null response or an empty list sends INIT_NO_RESULT and leaves the temp
					// list as it was.
					if(starPlanMonthListResponse != null) {
						StarPlanMonthListItem[] starPlanMonthListItemList = starPlanMonthListResponse.list;
						if(starPlanMonthListItemList != null && starPlanMonthListItemList.length > 0) {

							// The temp list is cleared only when new items arrived, so an empty
							// reply keeps the previous data in it.
							if(listViewMonthDataArrayListTemp != null && listViewMonthDataArrayListTemp.size() > 0) {
								listViewMonthDataArrayListTemp.clear();
							}

							for(int i = 0; i < starPlanMonthListItemList.length; i++) {
								starPlancurrentMonthListDataArrayList.add(starPlanMonthListItemList[i]);
								listViewMonthDataArrayListTemp.add(starPlanMonthListItemList[i]);
							}


							// Logs every field of each item; nothing here changes state.
							for(int i = 0; i < starPlanMonthListItemList.length; i++) {
								String _id = starPlanMonthListItemList[i].get_id();
								String xdate = starPlanMonthListItemList[i].getXdate();
								String xbegintime = starPlanMonthListItemList[i].getXbegintime();
								String action = starPlanMonthListItemList[i].getAction();
								int islving = starPlanMonthListItemList[i].getIslving();
								String public_station = starPlanMonthListItemList[i].getPublic_station();
								String city = starPlanMonthListItemList[i].getCity();
								String area = starPlanMonthListItemList[i].getArea();
								LiveItem[] live = starPlanMonthListItemList[i].getLive();
								int type = starPlanMonthListItemList[i].getType();
								String type_cn = starPlanMonthListItemList[i].getType_cn();
								String desc = starPlanMonthListItemList[i].getDesc();
								String img = starPlanMonthListItemList[i].getImg();


								Logger.LOG(TAG, ">>>_id ==" + _id);
								Logger.LOG(TAG, ">>>xdate ==" + xdate);
								Logger.LOG(TAG, ">>>xbegintime ==" + xbegintime);
								Logger.LOG(TAG, ">>>action ==" + action);
								Logger.LOG(TAG, ">>>islving ==" + islving);
								Logger.LOG(TAG, ">>>public_station ==" + public_station);
								Logger.LOG(TAG, ">>>city ==" + city);
								Logger.LOG(TAG, ">>>area ==" + area);
								Logger.LOG(TAG, ">>>live ==" + Arrays.toString(live));
								Logger.LOG(TAG, ">>>type ==" + type);
								Logger.LOG(TAG, ">>>type_cn ==" + type_cn);
								Logger.LOG(TAG, ">>>desc ==" + desc);
								Logger.LOG(TAG, ">>>img ==" + img);
							}

							// Tags each item by comparing its time with sysTimeLon. Later on the
							// same day gives 3, later on another day 4, not later but the same day
							// 2, otherwise 0. Type 1 is assigned in the next loop.
							for(int i = 0; i < starPlanMonthListItemList.length; i++) {

								StarPlanMonthListItem starPlanMonthListItem = starPlanMonthListItemList[i];

				    	    	String xdate = starPlanMonthListItem.getXdate();
				    	    	String xbeginTime = starPlanMonthListItem.getXbegintime();

				    	    	// The begin time is used when present and not the literal null;
				    	    	// otherwise the item's date is used, which must then parse as a
				    	    	// long.
				    	    	Long xTimeLon;

				    	    	//有开播时间（开播时间可以根据开播时间来算）
				    	    	if(xbeginTime != null && !xbeginTime.equalsIgnoreCase("") && !xbeginTime.equalsIgnoreCase("null")) {
				    	    		xTimeLon = Long.parseLong(xbeginTime);
				    	    	} else {//没有开播时间
				    	    		xTimeLon = Long.parseLong(xdate);
				    	    	}

				    			// A negative difference means the item's time is after sysTimeLon;
				    			// equal times count as not later.
				    			if((sysTimeLon - xTimeLon) < 0) {
				    	    		boolean isToday = StringUtil.isToday(xTimeLon, sysTimeLon);
				    	    		//******************是今天******************
				    	    		if(isToday) {
				    	    			starPlanMonthListItem.setPlanType(3);//*****************3是今天*****************
				    	    		} else { //******************不是今天******************
				    	    			starPlanMonthListItem.setPlanType(4);//*****************4是以后的*****************
				    	    		}
				    	    	} else {
				    	    		boolean isToday = StringUtil.isToday(xTimeLon, sysTimeLon);
				    	    		//******************是今天******************
				    	    		if(isToday) {
				    	    			starPlanMonthListItem.setPlanType(2);//*****************2是今天*****************
				    	    		} else {
				    	    			starPlanMonthListItem.setPlanType(0);//*****************0是以前的*****************
				    	    		}
				    	    	}
				    	    }


							// Picks currentListViewPosition and the type-1 row. Example: types
							// 0,0,2,3 give position 2, item 1 is retagged as 1 (giving 0,1,2,3),
							// and the loop stops at index 3. If no item has type 2, 3 or 4,
							// currentListViewPosition keeps its earlier value.
							boolean hasFoundcurrentListViewPosition = false;
							boolean hasFoundNextplanLocation = false;
		    	    		boolean hasInitPlanPreLast = false;
		    
	    	    	    	for(int i = 0; i < starPlanMonthListItemList.length; i++) {
					    		StarPlanMonthListItem starPlanMonthListItem = starPlanMonthListItemList[i];
					        	int planType = starPlanMonthListItem.getPlanType();

					        	if(planType == 2 ||
					        	   planType == 3 ||
					        	   planType == 4){
					        		if(hasFoundcurrentListViewPosition == false) {
					        			currentListViewPosition = i;
					        			hasFoundcurrentListViewPosition = true;
					        		}

									//找到上一次的节目单的位置
					        		if(hasInitPlanPreLast == false) {
					        			// Needs i of at least 1. The flag is set only when a
					        			// predecessor exists, so a qualifying row at index 0
					        			// leaves the tag for the predecessor of a later qualifying
					        			// row.
					        			if((i - 1) >= 0 && (i -1) < starPlanMonthListItemList.length) {
					        				StarPlanMonthListItem preStarPlanMonthListItem = starPlanMonthListItemList[i - 1];
					    						preStarPlanMonthListItem.setPlanType(1);
					    						hasInitPlanPreLast = true;
					        			}
					        		}
					        		
					        		//找到下一次的节目单的位置
					        		if(hasFoundNextplanLocation == false) {

				        				//*****************3是今天*****************
				        				//*****************4是以后的*****************
				        				if(planType == 3 ||
				        				   planType == 4	
				        				   ) {
				        					// The first row of type 3 or 4 ends the loop; type-2
				        					// rows do not, so later rows are still checked.
				        					hasFoundNextplanLocation = true;
					        				break;
				        				}
				        				
				        				//*****************2是今天*****************
				        				if(planType == 2) {
				        					hasFoundNextplanLocation = false;
				        				}
				        			}
					        		
					        	}
					        }

			    		    // Sent after tagging, so the handler sees the final plan types and
			    		    // currentListViewPosition.
			    		    Message msg = handler.obtainMessage(INIT_MONTH_LIST_DATA_DONE);
							handler.sendMessage(msg);


						} else {
							Message msg = handler.obtainMessage(INIT_NO_RESULT);
							handler.sendMessage(msg);
						}
					} else {
						Message msg = handler.obtainMessage(INIT_NO_RESULT);
						handler.sendMessage(msg);
					}
				}
				// Errors are only logged; no message is sent, so the handler does not run for this
				// load.
				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());
				}
			});
		}
	}

	/**
	 * Holds the passed list itself rather than a copy, so later changes to that list show up in
	 * getCount and getView.
	 */
	class ListViewInViewPagerAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<StarPlanMonthListItem> listViewMonthDataArrayList;

		public ListViewInViewPagerAdapter(Context context, ArrayList<StarPlanMonthListItem> listViewMonthDataArrayList) {
			this.context = context;
			this.listViewMonthDataArrayList = listViewMonthDataArrayList;
		}
		@Override
		public int getCount() {
			return listViewMonthDataArrayList != null ? listViewMonthDataArrayList.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Positions at or past the end give null instead of throwing.
			return (listViewMonthDataArrayList != null && position < listViewMonthDataArrayList.size() ? listViewMonthDataArrayList.get(position) : null);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Binds one row: text from the item's fields, colours from its plan type, and a click that
		 * opens the detail screen. Rows are recycled through ViewHolder, so each bound value is
		 * set again on every call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StarPlanMonthListItem starPlanMonthListItem = listViewMonthDataArrayList.get(position);

			final String _id = starPlanMonthListItem.get_id();
			String xdate = starPlanMonthListItem.getXdate();
			String xbegintime = starPlanMonthListItem.getXbegintime();
			String action = starPlanMonthListItem.getAction();
			int islving = starPlanMonthListItem.getIslving();
			String public_station = starPlanMonthListItem.getPublic_station();
			String city = starPlanMonthListItem.getCity();
			String area = starPlanMonthListItem.getArea();
			LiveItem[] live = starPlanMonthListItem.getLive();
			int type = starPlanMonthListItem.getType();
			String type_cn = starPlanMonthListItem.getType_cn();
			String desc = starPlanMonthListItem.getDesc();
			String img = starPlanMonthListItem.getImg();
			final int planType = starPlanMonthListItem.getPlanType();


			Logger.LOG(TAG, ">>>_id ==" + _id);

			// xdate is logged only when non-null but is parsed below without a check, so every
			// item needs a numeric xdate.
			if(xdate != null) {
				Logger.LOG(TAG, ">>>xdate ==" + xdate);
				Logger.LOG(TAG, ">>>xdateFormat ==" + StringUtil.longToDateFormater(Long.parseLong(xdate)));
			}

			if(xbegintime != null && !xbegintime.equalsIgnoreCase("") && !xbegintime.equalsIgnoreCase("null")) {
				Logger.LOG(TAG, ">>>xbegintime ==" + xbegintime);
				Logger.LOG(TAG, ">>>xbegintimeFormat ==" + StringUtil.longToDateFormater(Long.parseLong(xbegintime)));
			}

			Logger.LOG(TAG, ">>>action ==" + action);
			Logger.LOG(TAG, ">>>islving ==" + islving);
			Logger.LOG(TAG, ">>>public_station ==" + public_station);
			Logger.LOG(TAG, ">>>city ==" + city);
			Logger.LOG(TAG, ">>>area ==" + area);
			Logger.LOG(TAG, ">>>live ==" + Arrays.toString(live));
			Logger.LOG(TAG, ">>>type ==" + type);
			Logger.LOG(TAG, ">>>type_cn ==" + type_cn);
			Logger.LOG(TAG, ">>>desc ==" + desc);
			Logger.LOG(TAG, ">>>img ==" + img);
			Logger.LOG(TAG, ">>>planType ==" + planType);

			ViewHolder viewHolder;
			// Reuses the holder stored as the tag of a recycled view; new views are inflated and
			// their children looked up once.
			if(convertView != null) {
				viewHolder = (ViewHolder)convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_plan_month_item, null);

				//*****************第一行*****************
				viewHolder.lineTopLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_line_top);
				//*****************第二行*****************
				viewHolder.rootViewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
				//*****************第四行*****************
				viewHolder.planTimeDayTextView = (TextView) convertView.findViewById(R.id.tv_plan_time_day);
				viewHolder.planTimeWeekTextView = (TextView) convertView.findViewById(R.id.tv_plan_time_week);
				viewHolder.planTitleTextView = (TextView)convertView.findViewById(R.id.tv_plan_title);
				//*****************第五行*****************
				viewHolder.planTimeHourMinImageView = (ImageView) convertView.findViewById(R.id.imgv_time_xdate);
				viewHolder.planTimeHourMinTextView = (TextView) convertView.findViewById(R.id.tv_time_hour_min);
				//*****************第六行*****************
				viewHolder.planLocationImageView = (ImageView) convertView.findViewById(R.id.imgv_plan_locate);
				viewHolder.planLocationTextView = (TextView) convertView.findViewById(R.id.tv_plan_locate);
				//*****************第七行*****************
				viewHolder.liveTypeTextView = (TextView) convertView.findViewById(R.id.tv_live_type);
				//*****************Line*****************
				viewHolder.viewLineBottom = convertView.findViewById(R.id.view_line_bottom);

				convertView.setTag(viewHolder);
			}

			//*****************第四行*****************
			viewHolder.planTitleTextView.setText(action);

			// Day and weekday come from xdate. The weekday is set before the plan-type switch, so
			// a today label set for a type 2 or 3 row is overwritten when the view is reused for
			// another item.
			String xdateDay = StringUtil.longToDateFormater8(Long.parseLong(xdate));
			String xdateWeek = StringUtil.longToWeek(Long.parseLong(xdate));
			String xbeginTimeHourMin = null;

			// A begin time that is null, empty or the literal null leaves the hour-minute text to
			// the placeholder string.
			if(xbegintime == null || xbegintime.equalsIgnoreCase("null") || xbegintime.equalsIgnoreCase("")) {
				xbeginTimeHourMin = null;
			} else {
				xbeginTimeHourMin = StringUtil.longToDateFormater11(Long.parseLong(xbegintime));
			}

			viewHolder.planTimeDayTextView.setText(xdateDay);
			viewHolder.planTimeWeekTextView.setText(xdateWeek);

			//*****************xbegintime*****************
			//*****************第五行*****************
			if(xbeginTimeHourMin != null) {
				viewHolder.planTimeHourMinTextView.setText(xbeginTimeHourMin);
			} else {
				viewHolder.planTimeHourMinTextView.setText(context.getResources().getString(R.string.plan_xbegintime_non));
			}

			// Location falls back from public_station to city to a placeholder; each counts as
			// missing when null, empty or the literal null.
			if(public_station == null || public_station.equalsIgnoreCase("null") ||  public_station.equalsIgnoreCase("")) {
				if(city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase("")) {
					viewHolder.planLocationTextView.setText(context.getResources().getString(R.string.plan_location_non));
				} else {
					viewHolder.planLocationTextView.setText(city);
				}
			} else {
				viewHolder.planLocationTextView.setText(public_station);
			}

			viewHolder.liveTypeTextView.setText(type_cn);

			// Types 2 and 3 share the today colour and replace the weekday with the today label, 4
			// uses the later colour, and 0 and 1 the earlier colour. Only type 1 uses the live-on
			// bottom line colour; any other value leaves the recycled colours unchanged.
			switch(planType) {
			case 0:
				//*****************bottom*****************
				viewHolder.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.plan_list_item_bg_live_off));
				//*****************第四行*****************
				viewHolder.planTimeDayTextView.setTextColor(context.getResources().getColor(R.color.plan_pre_textview_color));
				viewHolder.planTimeWeekTextView.setTextColor(context.getResources().getColor(R.color.plan_pre_textview_color));
				break;
			case 1:
				//*****************bottom*****************
				viewHolder.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.plan_list_item_bg_live_on));
				//*****************第四行*****************
				viewHolder.planTimeDayTextView.setTextColor(context.getResources().getColor(R.color.plan_pre_textview_color));
				viewHolder.planTimeWeekTextView.setTextColor(context.getResources().getColor(R.color.plan_pre_textview_color));

				break;
			case 2:
				//*****************bottom*****************
				viewHolder.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.plan_list_item_bg_live_off));
				//*****************第四行*****************
				viewHolder.planTimeDayTextView.setTextColor(context.getResources().getColor(R.color.plan_today_textview_color));
				viewHolder.planTimeWeekTextView.setTextColor(context.getResources().getColor(R.color.plan_today_textview_color));
				viewHolder.planTimeWeekTextView.setText("今天");

				break;
			case 3:
				//*****************bottom*****************
				viewHolder.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.plan_list_item_bg_live_off));
				//*****************第四行*****************
				viewHolder.planTimeDayTextView.setTextColor(context.getResources().getColor(R.color.plan_today_textview_color));
				viewHolder.planTimeWeekTextView.setTextColor(context.getResources().getColor(R.color.plan_today_textview_color));
				viewHolder.planTimeWeekTextView.setText("今天");
				break;
			case 4:
				//*****************bottom*****************
				viewHolder.viewLineBottom.setBackgroundColor(context.getResources().getColor(R.color.plan_list_item_bg_live_off));
				//*****************第四行*****************
				viewHolder.planTimeDayTextView.setTextColor(context.getResources().getColor(R.color.plan_after_textview_color));
				viewHolder.planTimeWeekTextView.setTextColor(context.getResources().getColor(R.color.plan_after_textview_color));
				break;
			}
			// Only the first row shows the top line; it is set both ways because views are reused.
			if(position == 0) {
				viewHolder.lineTopLinearLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lineTopLinearLayout.setVisibility(View.GONE);
			}

			// The listener is replaced on each bind so that it captures this row's _id and
			// planType.
			viewHolder.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					Intent intent = new Intent();
					intent.setClass(context, MainPlanDetail.class);
					// NEW_TASK is required because context here is the application context, not an
					// activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("_id", _id);
					bundle.putInt("planType", planType);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Caches one row's child views so findViewById runs only once per inflated row.
		 */
		class ViewHolder {
			//*****************第一行*****************
			LinearLayout lineTopLinearLayout;
			//*****************第二行*****************
			RelativeLayout rootViewRelativeLayout;
			//*****************第四行*****************
			TextView planTimeDayTextView;
			TextView planTimeWeekTextView;
			TextView planTitleTextView;
			//*****************第五行*****************
			ImageView planTimeHourMinImageView;
			TextView planTimeHourMinTextView;
			//*****************第六行*****************
			ImageView planLocationImageView;
			TextView planLocationTextView;
			//*****************第七行*****************
			TextView liveTypeTextView;
			//*****************View line*****************
			View viewLineBottom;
		}
	}
}
