/*
 * Shows a star's "more" screen: a title bar, a bottom tab strip and a ViewPager holding one child
 * page built from the star record passed in the arguments. Tab and return-button clicks do not
 * switch pages here. Instead they send broadcasts from the application context, and the home page
 * and fans wall tabs attach a numeric code and the star record. onCreateView must run first,
 * because it finds mPager and fills pagerItemList, which the adapter and the position queries
 * read. A receiver for title updates is registered in onViewCreated and unregistered in onDestroy.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentstarMoreMain extends Fragment {

	private static final String TAG = "MainFragmentstarMoreMain";
	private View mView;
	/**
	 * Application context taken in onCreateView. Every broadcast and the receiver registration go
	 * through it, so they are not tied to the activity instance.
	 */
	private Context context ;
    private float density;
    private int deviceWidth;
    private int deviceHeight;
    
	private RelativeLayout titlebarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	
    private ViewPager mPager; // 页卡内容
    
	private LinearLayout tabBottomLinearLayout;//明星主页tab
	private LinearLayout tabHomePageLinearLayout;//主页
	private LinearLayout tabFansWallLinearLayout;//粉丝墙
	private LinearLayout tabMoreLinearLayout;//更多
	
	/**
	 * Stays null when there are no arguments or no parcelable under "starInfoListItem", and is
	 * then still put, as null, into every outgoing bundle.
	 */
	private StarInfoListItem starInfoListItem;//明星信息

	/**
	 * Cleared and refilled with a single page in each onCreateView, so the adapter's count is 1
	 * once a view exists.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>(); // Tab页面列表
	private static final int DEFAULT_SELECTED = 0;//默认显示第0个Fragment

	public static final int REQUEST_CAPTURE_IMAGE = 1001;                 // 拍照获取图片
    public static final int REQUEST_CHOOSE = 1002;                        // 从相册获取图片

	public static MainFragmentstarMoreMain newInstance() {
		return new MainFragmentstarMoreMain();
	}
	/**
	 * Callers are expected to put the star record under the key "starInfoListItem", which
	 * onCreateView reads back.
	 */
	public static MainFragmentstarMoreMain newInstance(final Bundle bundle) {
		MainFragmentstarMoreMain fragment = new MainFragmentstarMoreMain();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		// getActivity() is non-null here because the fragment is attached while its view is being
		// created.
		context = getActivity().getApplicationContext();
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		mView = inflater.inflate(R.layout.main_fragment_tab_star_personal_more_main, null);
		
		//获得分辨率
		DisplayMetrics dm = new DisplayMetrics();  
        dm = context.getResources().getDisplayMetrics();  
        density = dm.density; 
        deviceWidth = dm.widthPixels; 
        deviceHeight = dm.heightPixels;
		
		titlebarRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView)mView.findViewById(R.id.tv_return);
		titleTextView = (TextView)mView.findViewById(R.id.tv_title);
		
		mPager = (ViewPager)mView.findViewById(R.id.viewpager);//加载ViewPager
		
		tabBottomLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_tab_bottom);
		tabHomePageLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_tab_home_page);
		tabFansWallLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_tab_fanswall);
		tabMoreLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_tab_more);
		
		if (getArguments() != null) {
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			starInfoListItem = getArguments().getParcelable("starInfoListItem");
			// A missing record is tolerated. Its fields are only logged, and nothing below depends
			// on them being present.
			if(starInfoListItem != null){

				int sid = starInfoListItem.getSid();
				String _id = starInfoListItem.get_id();
				String name = starInfoListItem.getName();
				String screen_name = starInfoListItem.getScreen_name();
				String gif_img = starInfoListItem.getGif_img();
				String dongtai_img = starInfoListItem.getDongtai_img();
				String logo_img = starInfoListItem.getLogo_img();
				String full_img = starInfoListItem.getFull_img();
				int area_type = starInfoListItem.getArea_type();
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>sid =="+sid);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>_id =="+_id);
				Logger.LOG(TAG, ">>>>>>>>>name =="+name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>screen_name =="+screen_name);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>明星选择页图 gif_img =="+gif_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>动态上方那个图 dongtai_img =="+dongtai_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>头像 logo_img =="+logo_img);
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>封面全屏图 full_img =="+full_img);
				
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>area_type =="+area_type);
			}
        } else {
        	Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
        }
		
		
		// The tab strip container only logs clicks, and the individual tabs below carry the real
		// actions.
		tabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabBottomLinearLayout>>>>");

			}
		});
		
		tabHomePageLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabHomePageLinearLayout>>>>");
				
				// Asks the host to switch the star page. The code 1001 in the "fragment" extra
				// selects the home page, and the star record goes along so the target can show the
				// same star.
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_star_page_change_fragment");
				//打包发送
				Bundle bundle = new Bundle();  
				bundle.putInt("fragment", 1001);
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intentBroadcast.putExtras(bundle);
				// Sent as an ordinary global broadcast through the application context, so any
				// receiver registered for this action can get it.
				context.sendBroadcast(intentBroadcast);
			}
		});
		tabFansWallLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabFansWallLinearLayout>>>>");
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_star_page_change_fragment");
				//打包发送
				Bundle bundle = new Bundle();  
				// Same action as the home page tab, but with code 1004 for the fans wall.
				bundle.putInt("fragment", 1004);
				bundle.putParcelable("starInfoListItem", starInfoListItem);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
			}
		});
		tabMoreLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>++++++tabMoreLinearLayout>>>>");
				
				Intent intentBroadcast = new Intent();
				// The more tab only requests a refresh and carries no extras.
				intentBroadcast.setAction("tab_more_auto_refresh");
				context.sendBroadcast(intentBroadcast);
				
			}
		});
		
        // The single child page receives the star record the same way this fragment did.
        Bundle bundle = new Bundle();
        bundle.putParcelable("starInfoListItem", starInfoListItem);
        MainFragmentstarMore mainFragmentMore = MainFragmentstarMore.newInstance(bundle);
        // onCreateView runs again whenever the view is recreated while this instance lives on, for
        // example from the back stack. Clearing first keeps the list at one page instead of
        // growing by one each time.
        pagerItemList.clear();
        pagerItemList.add(mainFragmentMore);
        
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>onViewCreated>>>>");
		
		// The child fragment manager nests the page inside this fragment, so its lifecycle follows
		// this fragment's.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));
		mPager.setCurrentItem(DEFAULT_SELECTED);
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		
		
		IntentFilter moreMainIntentFilter = new IntentFilter();
		moreMainIntentFilter.addAction("message_main_title_update");
		// The receiver is registered per view but released only in onDestroy. A recreated view
		// would otherwise leave the previous instance registered next to the new one.
		if (moreMainReceiver != null) {
			context.unregisterReceiver(moreMainReceiver);
		}
		moreMainReceiver = new MoreMainReceiver();
		context.registerReceiver(moreMainReceiver, moreMainIntentFilter);
	}

	private MoreMainReceiver moreMainReceiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Wired here rather than in onCreateView, which is safe because onCreateView has already
		// found the view. The click asks the host to close the star page.
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarReturnLinearLayout onClick>>>>>");
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_star_page_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>onDestroyView>>>>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		
        // Released in onDestroy, not onDestroyView, so the receiver stays registered while the
        // view is gone. The check in onViewCreated covers the re-registration.
        if (moreMainReceiver != null) {
        	context.unregisterReceiver(moreMainReceiver);
        }
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.LOG(TAG, ">>>>>>>======onActivityResult======>>>>>");
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	class MoreMainReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter lists only this action, and handling it currently just logs.
			if(intent.getAction().equals("message_main_title_update")){
				Logger.LOG(TAG, ">>>>MoreMainReceiver  message_main_title_update>>>>");
			}
		}
	}

	/**
	 * Reads mPager, so it is meaningful only after onCreateView has run.
	 */
	public boolean pagerItemFirst() {
		Logger.LOG(TAG, ">>>>pagerItemFirst: " + mPager.getCurrentItem() + ", pagerItemList " + pagerItemList.size());
		return mPager.getCurrentItem() == 0;
	}

	public boolean pagerItemEnd() {
		Logger.LOG(TAG, ">>>>pagerItemEnd: " + mPager.getCurrentItem() + ", pagerItemList "+ pagerItemList.size());
		// With the single page, size - 1 is 0. At current item 0 both pagerItemFirst and
		// pagerItemEnd return true.
		return mPager.getCurrentItem() == pagerItemList.size() - 1;
	}

	/*
	 * ViewPager的适配器
	 * 要求的参数是FragmentManager fm
	 * 返回的数据类型Fragment
	 */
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
			// An out-of-range position falls back to page 0. getCount returns the list size, so
			// the pager asks for no position when the list is empty.
			return position < pagerItemList.size() ? pagerItemList.get(position) : pagerItemList.get(0);
		}
	}
	
	/**
	 * ViewPager的监听器
	 * 当ViewPager中页面的状态发生改变时调用
	 */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * All three callbacks are empty, so moving between pages has no side effects in this
		 * fragment.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		/**
		* 在屏幕滚动过程中不断被调用
		*/
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		/**
		* 当新的页面被选中时调用
		*/
		@Override
		public void onPageSelected(int position) {
		}

	}

}
