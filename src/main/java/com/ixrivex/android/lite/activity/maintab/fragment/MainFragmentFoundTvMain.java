/*
 * Hosts a two-page ViewPager holding a channel fragment and a program fragment, under a title bar
 * with two tabs whose text colors and underline views follow the visible page. onViewCreated does
 * the setup in order: it reads the optional "from" argument, finds the views, builds the page
 * list, sets the adapter, picks the start page, then attaches the page listener and click
 * handlers. Tab clicks, page swipes and the start-page branch each apply the same styling pair.
 * The selected tab gets white text and a visible line, and the other gets half-transparent text
 * and an invisible line. The return button only sends a broadcast and does not touch the activity
 * directly.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentFoundTvMain extends Fragment{
	
	/**
	 * Page indexes follow the order in which the fragments are added to pagerItemList.
	 */
	private static final int VIEW_PAGER_QUANZI_TV_CHANNEL = 0;//第一页:频道列表
	/**
	 * Both constants serve as ViewPager item positions and as the case labels in onPageSelected,
	 * so they must match the order of the adds into pagerItemList.
	 */
	private static final int VIEW_PAGER_QUANZI_TV_PROGRAM = 1;//第2页:节目
    /*TODO argument*/
	private static final String TAG = "MainFragmentFoundTvMain";
	/**
	 * Application context taken in onViewCreated; the color lookups and the return broadcast both
	 * rely on it being set there first.
	 */
	private Context context;
	/**
	 * Filled from the default display's metrics in onViewCreated, together with deviceWidth and
	 * deviceHeight.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Read from the "from" int argument; it stays 0 when no arguments were set, which sends the
	 * start-page choice to its default branch.
	 */
	private int from;//Argument:从哪个页面跳转过来

	/*TODO layout*/
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;
	private TextView returnTextView;
	private RelativeLayout scrollableTabViewRelativeLayout;
	private RelativeLayout tabchannelAllRelativeLayout;
	private TextView channelAllTextView;
	private View channelViewLine;
	private RelativeLayout tabProgramRelativeLayout;
	private TextView programTextView;
	private View programViewLine;
	
	private ViewPager mPager;//页卡内容
	/**
	 * Pages in position order; the adapter reads its size and entries directly, so it has to be
	 * filled before setAdapter is called.
	 */
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();//Tab页面列表

	
	private RelativeLayout titlebarRelativeLayout;
	
	/*TODO Handler*/
	myHandler handler = new myHandler(this);
	/**
	 * Receives the fragment through its constructor and hands each message to doHandlerStuff on
	 * that fragment.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentFoundTvMain> {
		public myHandler(MainFragmentFoundTvMain reference) { super(reference); }

		@Override
		public void handleMessage(MainFragmentFoundTvMain reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}
	/**
	 * Only logs; no field of the message is read.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>>>>>>++++++doHandlerStuff>>>>>>>");
	}
	//Step 1:创建static的newInstance实例
	public static MainFragmentFoundTvMain newInstance(){
		return new MainFragmentFoundTvMain();
	}

	/**
	 * Stores the bundle as the fragment's arguments, where onViewCreated looks up the "from" key;
	 * the no-argument newInstance leaves the arguments null.
	 */
	public static MainFragmentFoundTvMain newInstance(Bundle bundle){//通过setArguments传递参数
		MainFragmentFoundTvMain mainFragmentQuanziTvMain = new MainFragmentFoundTvMain();
		mainFragmentQuanziTvMain.setArguments(bundle);
		return mainFragmentQuanziTvMain;
	}
//	Step 2:重写Fragment回调方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_tab_quanzi_tv_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.LOG(TAG, ">>>>+++++onViewCreated>>>>");

		context = getActivity().getApplicationContext();

		/*TODO 获取设备width&&height*/
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		/*TODO 处理传递的argument*/
		if(getArguments() != null){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() != null>>>>>>");
			// getInt yields 0 when the bundle has no "from" key, which is the same value as not
			// passing arguments at all.
			from = getArguments().getInt("from");
		}else{
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++getArguments() == null>>>>>>");
		}
		
		/** TODO find layout */
		titlebarRelativeLayout = (RelativeLayout) view.findViewById(R.id.title_bar);
		actionbarReturnLinearLayout = (LinearLayout) view.findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView) view.findViewById(R.id.tv_return);
		titleTextView = (TextView) view.findViewById(R.id.tv_title);
		scrollableTabViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_scrollabletabview);
		tabchannelAllRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_channel_all);
		channelAllTextView = (TextView) view.findViewById(R.id.tv_channel_all);
		channelViewLine = view.findViewById(R.id.view_channel_line);
		tabProgramRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_program);
		programTextView = (TextView) view.findViewById(R.id.tv_program);
		programViewLine = view.findViewById(R.id.view_program_line);
		
		mPager = (ViewPager) view.findViewById(R.id.viewpager);//页卡内容

		/*TODO set layout*/
		MainFragmentFoundTv mainFragmentQuanziTv = MainFragmentFoundTv.newInstance();//Tab 01
		MainFragmentFoundTvProgram mainFragmentQuanziTvProgram = MainFragmentFoundTvProgram.newInstance();//Tab 02

		/*TODO viewpage pageritem list init*/
		pagerItemList.clear();
		pagerItemList.add(mainFragmentQuanziTv);
		pagerItemList.add(mainFragmentQuanziTvProgram);

		// The child fragment manager makes the two pages children of this fragment rather than of
		// the activity.
		mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));

		// A "from" of 17001 opens page 0 and 17004 opens page 1, each also styling the tabs by
		// hand. Any other value, including the default 0, opens page 0 and leaves the tab colors
		// as the layout sets them.
		if(from == 17001){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from_tv_list>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_QUANZI_TV_CHANNEL);
			channelAllTextView.setTextColor(context.getResources().getColor(R.color.white));
			channelViewLine.setVisibility(View.VISIBLE);
			programTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			programViewLine.setVisibility(View.INVISIBLE);
		}else if(from == 17004){
			Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++from_tv_program>>>>>>");
			mPager.setCurrentItem(VIEW_PAGER_QUANZI_TV_PROGRAM);
			channelAllTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
			channelViewLine.setVisibility(View.INVISIBLE);
			programTextView.setTextColor(context.getResources().getColor(R.color.white));
			programViewLine.setVisibility(View.VISIBLE);
		}else{
			mPager.setCurrentItem(VIEW_PAGER_QUANZI_TV_CHANNEL);
		}

		//页卡切换监听
		mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		//TODO OnClickListener
		//TAB 全部频道
		tabchannelAllRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>tabchannelAllRelativeLayout>>>>");
				channelAllTextView.setTextColor(context.getResources().getColor(R.color.white));
				channelViewLine.setVisibility(View.VISIBLE);
				programTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				programViewLine.setVisibility(View.INVISIBLE);
				// The tabs are styled before the page switch, and onPageSelected applies the same
				// styling again once the page actually changes.
				mPager.setCurrentItem(VIEW_PAGER_QUANZI_TV_CHANNEL);
			}
		});

		//TODO TAB 2 节目
		tabProgramRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>tabProgramRelativeLayout>>>>");
				channelAllTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
				channelViewLine.setVisibility(View.INVISIBLE);
				programTextView.setTextColor(context.getResources().getColor(R.color.white));
				programViewLine.setVisibility(View.VISIBLE);
				// Mirrors the channel tab handler with the two styles swapped, then moves to page
				// 1.
				mPager.setCurrentItem(VIEW_PAGER_QUANZI_TV_PROGRAM);
			}
		});

		//TODO return
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action goes out through the application context; the fragment itself does
				// not finish or pop anything.
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("main_fragment_quanzi_tv_activity_finish");
				context.sendBroadcast(intentBroadcast);
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.LOG(TAG, ">>>>+++++onDestroyView>>>>");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>+++++onDestroy>>>>");
	}
	/**
	 * 页卡切换监听
	 *
	 */
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			Logger.LOG(TAG, ">>>>++++++++++onPageSelected position ==>>>" + position);
			// A position other than 0 or 1 matches no case and leaves the tab styling as it was.
			switch (position) {
				case VIEW_PAGER_QUANZI_TV_CHANNEL:
					channelAllTextView.setTextColor(context.getResources().getColor(R.color.white));
					channelViewLine.setVisibility(View.VISIBLE);
					programTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
					programViewLine.setVisibility(View.INVISIBLE);
					break;

				case VIEW_PAGER_QUANZI_TV_PROGRAM:
					channelAllTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
					channelViewLine.setVisibility(View.INVISIBLE);
					programTextView.setTextColor(context.getResources().getColor(R.color.white));
					programViewLine.setVisibility(View.VISIBLE);
					break;
			}
		}
		@Override
		public void onPageScrollStateChanged(int position) {}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	}
	/**
	 * ViewPager适配器
	 *
	 */
	public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

		public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// 2 once onViewCreated has filled the list, and 0 before that.
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {//put pager view one by one
			Fragment pagerFragment = null;
			// A position past the end falls back to the first entry: with two pages, position 2
			// returns the channel fragment. A negative position is not caught and goes straight to
			// get.
			if(position < pagerItemList.size()){
				pagerFragment =  pagerItemList.get(position);
			}else{
				pagerFragment =  pagerItemList.get(0);
			}
			return pagerFragment;
        }
	}
}
