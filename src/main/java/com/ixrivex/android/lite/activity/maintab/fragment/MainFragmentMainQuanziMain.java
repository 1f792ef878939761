package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.NotificationParam;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

/**
 * Circle tab screen: a title bar, a bottom tab row and a ViewPager with a single page. The other
 * tabs do not switch pages here. They broadcast "main_page_change_fragment" with a target code
 * (10071, 10073, 10074, 10075), and the switch is done by whoever receives it.
 */
public class MainFragmentMainQuanziMain extends Fragment{
	private static final String TAG = "MainFragmentMainQuanziMain";
	
	private Context context;
	
	private View mView;

	private LinearLayout actionbarslidemenuLinearLayout;

	private RelativeLayout titlebarRelativeLayout;
	private TextView titleTextView;
	
	private LinearLayout transparentLinearLayout;

	private ViewPager mPager;
	private LinearLayout tabBottomLinearLayout;
	
	private RelativeLayout tabHomePageRelativeLayout;
	private TextView tabHomePageTextView;
	
	private RelativeLayout tabsquareRelativeLayout;
	private TextView tabsquareTextView;

	private RelativeLayout tabFoundRelativeLayout;
	private TextView tabFoundTextView;

	private RelativeLayout tabMessageRelativeLayout;
	private TextView tabMessageTextView;

	private ImageView messageNewImageView;
	private ImageView messageImageView;

	private RelativeLayout tabPersonalRelativeLayout;
	private TextView tabPersonalTextView;

	private static final int DEFAULT_SELECTED = 0;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();	
	
	private float density;
	
	private int deviceWidth;
	private int deviceHeight;
	private FragmentMainReceiver fragmentMainReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>>>++++++onCreate>>>>");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");

		//2.get phone screen width and height
		context = this.getActivity().getApplicationContext();

		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight= this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		mView = inflater.inflate(R.layout.main_fragment_tab_quanzi_main, null);

		titlebarRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar);
		actionbarslidemenuLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_slidemenu);
		titleTextView = (TextView)mView.findViewById(R.id.tv_title);
	
		transparentLinearLayout=(LinearLayout)mView.findViewById(R.id.ll_transparent);
		mPager = (ViewPager) mView.findViewById(R.id.viewpager);
				
		tabHomePageTextView = (TextView) mView.findViewById(R.id.tv_tab_home);
		tabsquareTextView = (TextView) mView.findViewById(R.id.tv_tab_square);
		tabFoundTextView = (TextView) mView.findViewById(R.id.tv_tab_found);
		tabMessageTextView = (TextView) mView.findViewById(R.id.tv_tab_message);		
		tabPersonalTextView = (TextView) mView.findViewById(R.id.tv_tab_personal);
		
		tabBottomLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_tab_bottom);
		tabHomePageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_home_page);
		tabsquareRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_square);
		tabFoundRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_found);
		tabMessageRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_message);
		tabPersonalRelativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_tab_personal);

		messageNewImageView=(ImageView)mView.findViewById(R.id.imgv_message_n_new);
		messageImageView=(ImageView)mView.findViewById(R.id.imgv_message_n);
		
		// A count above zero shows the "new" message icon and hides the plain one; zero or below
		// does the reverse. The receiver repeats this on "square_main_tab_notice_state_update".
		int notificationTotalUnread=NotificationParam.getInstance().getNotificationTotalUnread(context);
		Logger.LOG(TAG, ">>>>>>++++++=====notificationTotalUnread ==" + notificationTotalUnread);
		if(notificationTotalUnread>0){
			messageImageView.setVisibility(View.INVISIBLE);
			messageNewImageView.setVisibility(View.VISIBLE);
		}else{
			Logger.LOG(TAG, ">>>>++++++当前没有通知>>>>");
			messageImageView.setVisibility(View.VISIBLE);
			messageNewImageView.setVisibility(View.INVISIBLE);
		}
		
		//2.2寄存器广播
		IntentFilter fragmentIntentFilter = new IntentFilter();
		// "square_main_title_update" is received but only logged.
		fragmentIntentFilter.addAction("square_main_title_update");
		fragmentIntentFilter.addAction("square_main_tab_notice_state_update");
		fragmentMainReceiver = new FragmentMainReceiver();
		context.registerReceiver(fragmentMainReceiver, fragmentIntentFilter);
		
		tabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabBottomLinearLayout>>>>");
			}
		});
		
		tabHomePageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabHomePageRelativeLayout>>>>");

				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_page_change_fragment");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putInt("fragment", 10071);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				
				// The follow-mode broadcast is sent 480 ms after the page-change broadcast, so it
				// always goes out second.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//主页关注未关注全部模式更新
						Intent intentBroadcastUserFollowchanged = new Intent();
						intentBroadcastUserFollowchanged.setAction("tab_main_home_page_user_follow_changed");
						context.sendBroadcast(intentBroadcastUserFollowchanged);
					}
				}, 480);
				

			}
		});
		
		tabsquareRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabsquareRelativeLayout >>>>");
				Intent intentBroadcast = new Intent();
				// This tab is the current screen, so clicking it asks for a refresh instead of a
				// page change.
				intentBroadcast.setAction("tab_quanzi_auto_refresh");
				context.sendBroadcast(intentBroadcast);
			}
		});
		
		tabFoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabFoundRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_page_change_fragment");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putInt("fragment", 10073);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
			}
		});
		
		tabMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabMessageRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_page_change_fragment");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putInt("fragment", 10074);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
			}
		});
		
		tabPersonalRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabPersonalRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_page_change_fragment");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putInt("fragment", 10075);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
			}
		});
		
		// Refilled on every onCreateView. pagerItemEnd and the adapter count both use the list
		// size.
		MainFragmentMainQuanziNew mainFragmentMainQuanziNew = MainFragmentMainQuanziNew.newInstance();
        pagerItemList.clear();
        pagerItemList.add(mainFragmentMainQuanziNew);
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onViewCreated>>>>");
		// Runs after onCreateView, so mPager and pagerItemList are already set. The child fragment
		// manager keeps the pages nested in this fragment.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));
		mPager.setCurrentItem(DEFAULT_SELECTED);		
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.LOG(TAG, ">>>>++++++onActivityCreated>>>>");
	
		actionbarslidemenuLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarslidemenuLinearLayout onClick>>>>>");
			}			
		});
	
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>++++++onDestroyView>>>>");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
		
		try {
			if (fragmentMainReceiver!= null) {
				// Unregistering a receiver that is not registered throws, so the exception is
				// caught and only printed.
				context.unregisterReceiver(fragmentMainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static MainFragmentMainQuanziMain  newInstance() {
		 return new  MainFragmentMainQuanziMain();
	}
    
	 public static MainFragmentMainQuanziMain newInstance(Bundle bundle) {
		 MainFragmentMainQuanziMain fragment= new  MainFragmentMainQuanziMain();
        fragment.setArguments(bundle);
        return fragment;
    }
	/*******************************************************************************
	 * Get Current Viewpager item is the first 
	 * @return true, is the first ,false, is not the first
	 * ******************************************************************************/
	public boolean pagerItemFirst(){
		Logger.LOG(TAG, ">>>>++++++pagerItemFirst: " + mPager.getCurrentItem()  +", pagerItemList " + pagerItemList.size());
		return mPager.getCurrentItem() == 0;
	}
	
	/*******************************************************************************
	 * Get Current Viewpager item is the end
	 * @return true, is the end page ,false, is not the end page
	 * ******************************************************************************/
	public boolean pagerItemEnd(){
		Logger.LOG(TAG, ">>>>++++++pagerItemEnd: " + mPager.getCurrentItem() +", pagerItemList " + pagerItemList.size());
		// With one page, pagerItemFirst and pagerItemEnd are both true. With an empty list,
		// size()-1 is -1 and this is never true.
		return mPager.getCurrentItem() == pagerItemList.size()-1;
	}
	// ViewPager Fragment适配器
	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment= null;
			// An out-of-range position falls back to the first page. An empty list would throw
			// here.
			if(position<pagerItemList.size()){
				fragment = pagerItemList.get(position);
			}else{
				fragment= pagerItemList.get(0);
			}
			return fragment;

		}
	}
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{

		}

		@Override
		public void onPageSelected(int position) {

		}
	}
	
	// 自定义接收器
	class FragmentMainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("square_main_title_update")) {
				Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  square_main_title_update>>>>");
			}else if (intent.getAction().equals("square_main_tab_notice_state_update")) {
				Logger.LOG(TAG, ">>>>++++++FragmentMainReceiver  square_main_tab_notice_state_update>>>>");			
				// Uses the context passed to onReceive, not the fragment's field.
				int notificationTotalUnread=NotificationParam.getInstance().getNotificationTotalUnread(context);
				if(notificationTotalUnread>0){
					messageImageView.setVisibility(View.INVISIBLE);
					messageNewImageView.setVisibility(View.VISIBLE);
				}else{
					Logger.LOG(TAG, ">>>>========HomePageMainReceiver 没有通知>>>>");
					messageImageView.setVisibility(View.VISIBLE);
					messageNewImageView.setVisibility(View.INVISIBLE);
				}	
			}
		}
	}
	
	/**
	 * Static nested class, so the handler holds no implicit reference to the fragment. Messages
	 * are forwarded to doHandlerStuff with the fragment. The Runnable posted above still holds the
	 * fragment.
	 */
	myHandler handler= new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainQuanziMain> {    
		public myHandler(MainFragmentMainQuanziMain mainFragmentMainSquareMain) {
			super(mainFragmentMainSquareMain);
		}

		@Override
		public void handleMessage(MainFragmentMainQuanziMain mainFragmentMainSquareMain, Message msg) {
			 mainFragmentMainSquareMain.doHandlerStuff(msg);
		}
	}
	
	/**
	 * Handler callback; only logs.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
	}

	
}
