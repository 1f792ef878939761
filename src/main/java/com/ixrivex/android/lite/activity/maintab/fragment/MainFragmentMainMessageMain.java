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
import com.ixrivex.android.lite.activity.main.MainNoticeFragment;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainMessageMain extends Fragment{

	private static final String TAG =  "MainFragmentMainMessageMain";
	
	private static final int DEFAULT_SELECTED = 0;
    

	private Context context;
	private View mView;
	
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	
	
	private RelativeLayout titlebarRelativeLayout;
	private ImageView messageImageView;
	private ImageView messageNewImageView;
	private LinearLayout actionbarSlidemenuLinearLayout;
	private TextView slidemenuTextView;
	private TextView titleTextView;
	private LinearLayout tabBottomLinearLayout;
	private RelativeLayout tabHomePageRelativeLayout;
	private TextView tabHomePageTextView;
	private RelativeLayout tabsquareRelativeLayout;
	private TextView tabsquareTextView;
	private RelativeLayout tabFoundRelativeLayout;
	private TextView tabFoundTextView;
	private RelativeLayout tabMessageRelativeLayout;
	private TextView tabMessageTextView;
	private RelativeLayout tabPersonalRelativeLayout;
	private TextView tabPersonalTextView;
	private ViewPager mPager;
	
	
	
	
	
	private MessageMainReceiver messageMainReceiver;
	class MessageMainReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("message_main_title_update")){
				Logger.LOG(TAG, ">>>>MessageMainReceiver  message_main_title_update>>>>");
				
				
			}else if(intent.getAction().equals("message_main_tab_notice_state_update")){
				Logger.LOG(TAG, ">>>>MessageMainReceiver  message_main_tab_notice_state_update>>>>");
				int unreadNumber = NotificationParam.getInstance().getNotificationTotalUnread(context);
				if(unreadNumber > 0){
					messageImageView.setVisibility(View.INVISIBLE);
					messageNewImageView.setVisibility(View.VISIBLE);
				}else
				{
					Logger.LOG(TAG, ">>>>++++++========MessageMainReceiver 没有通知>>>>");  	
					messageImageView.setVisibility(View.VISIBLE);
					messageNewImageView.setVisibility(View.INVISIBLE);
					
				}	
				
			}
			
		}
		
	}
	
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
    
 
	 private static class myHandler extends WeakReferenceHandler<MainFragmentMainMessageMain>{

		    public myHandler(MainFragmentMainMessageMain reference) {
		        super(reference);
		    }

		    @Override
		    public void handleMessage(MainFragmentMainMessageMain reference, Message msg) {
		      
		    	   reference.doHandlerStuff(msg);
		    }
	 }
    
    myHandler handler = new myHandler(this);
    
 	public void doHandlerStuff(Message msg) {
		
		Logger.LOG(TAG, ">>>>doHandlerStuff>>>>");
		
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.LOG(TAG, ">>>>onCreateView>>>>");
		
		this.context = this.getActivity().getApplicationContext();
	 	this.mView = inflater.inflate(R.layout.main_fragment_tab_message_main, null);
	 
	 	DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		this.density = dm.density;
		this.deviceWidth = dm.widthPixels;
		this.deviceHeight = dm.heightPixels;
		
	 	this.titlebarRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar);
	 	this.actionbarSlidemenuLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_actionbar_slidemenu);
	 	this.slidemenuTextView = (TextView)mView.findViewById(R.id.tv_slidemenu);
	 	this.titleTextView = (TextView)mView.findViewById(R.id.tv_title);
	 	
	 	this.mPager = (ViewPager)mView.findViewById(R.id.viewpager);
	 	this.tabHomePageTextView = (TextView)mView.findViewById(R.id.tv_tab_home);
	 	this.tabsquareTextView = (TextView)mView.findViewById(R.id.tv_tab_square);
	 	this.tabFoundTextView = (TextView)mView.findViewById(R.id.tv_tab_found);
	 	this.tabMessageTextView = (TextView)mView.findViewById(R.id.tv_tab_message);
	 	this.tabPersonalTextView = (TextView)mView.findViewById(R.id.tv_tab_personal);
	 	
	 	this.tabBottomLinearLayout = (LinearLayout)mView.findViewById(R.id.ll_tab_bottom);
	 	this.tabHomePageRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_home_page);
	 	this.tabsquareRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_square);
	 	this.tabFoundRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_found);
	 	this.tabMessageRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_message);
	 	this.tabPersonalRelativeLayout = (RelativeLayout)mView.findViewById(R.id.rl_tab_personal);
	 	this.messageNewImageView = (ImageView)mView.findViewById(R.id.imgv_message_p_new);
	 	this.messageImageView = (ImageView)mView.findViewById(R.id.imgv_message_p);
	 	
	 	int unreadNumber = NotificationParam.getInstance().getNotificationTotalUnread(context);
		if(unreadNumber > 0){
			messageImageView.setVisibility(View.INVISIBLE);
			messageNewImageView.setVisibility(View.VISIBLE);
		}else
		{
			Logger.LOG(TAG, ">>>>++++++++当前没有通知>>>>");  	
			messageImageView.setVisibility(View.VISIBLE);
			messageNewImageView.setVisibility(View.INVISIBLE);
		
		}	
	 	
	 	IntentFilter messageMainIntentFilter = null;
		messageMainIntentFilter = new IntentFilter();
		messageMainIntentFilter.addAction("message_main_title_update");
		messageMainIntentFilter.addAction("message_main_tab_notice_state_update");
		messageMainReceiver = new MessageMainReceiver();
		context.registerReceiver(messageMainReceiver, messageMainIntentFilter);
		
		
	 	this.tabBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabBottomLinearLayout>>>>");
				
			}
		});
		  
		this.tabHomePageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabHomePageRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();  
				String action = "main_page_change_fragment";  
				intentBroadcast.setAction(action);  
				// 设置附加数据  
				
				Bundle bundle = new Bundle();
				bundle.putInt("fragment",10071);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
				handler.postDelayed(new Runnable() {
					   public void run() {
				
						   //发送追星和取消追星广播到homepage
	                    	Intent intentBroadcastUserFollowchanged = new Intent();
	                    	intentBroadcastUserFollowchanged.setAction("tab_main_home_page_user_follow_changed");
	                    	context.sendBroadcast(intentBroadcastUserFollowchanged);


				    }
				}, 480);

				
				
				
			}
		});
		
		this.tabsquareRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabsquareRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();  
				String action = "main_page_change_fragment";  
				intentBroadcast.setAction(action);  
				// 设置附加数据  
				Bundle bundle = new Bundle();
				bundle.putInt("fragment",10072);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
			}
		});
		
		this.tabFoundRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabFoundRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();  
				String action = "main_page_change_fragment";  
				intentBroadcast.setAction(action);  
				// 设置附加数据  
				Bundle bundle = new Bundle();
				bundle.putInt("fragment",10073);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
				
			}
		});
		
		this.tabMessageRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabMessageRelativeLayout>>>>");
				

			}
		});
		
		this.tabPersonalRelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Logger.LOG(TAG, ">>>>++++++tabPersonalRelativeLayout>>>>");
				Intent intentBroadcast = new Intent();  
				String action = "main_page_change_fragment";  
				intentBroadcast.setAction(action);  
				// 设置附加数据  
				Bundle bundle = new Bundle();
				bundle.putInt("fragment",10075);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
			}
		});
		
	 	Bundle mainNoticeFragmentbundle = new Bundle();
		mainNoticeFragmentbundle.putInt("from", 1841);
		MainNoticeFragment newFragment = MainNoticeFragment.newInstance(mainNoticeFragmentbundle);
		this.pagerItemList.clear();
		this.pagerItemList.add(newFragment);
	 	return mView;
		
	}

	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		
	
		super.onViewCreated(view, savedInstanceState);
        
        Logger.LOG(TAG, ">>>>onViewCreated>>>>");
        
        
        
     
        mPager.setAdapter(new ViewpagerFragmentPagerAdapter(this.getChildFragmentManager()));
        mPager.setCurrentItem(DEFAULT_SELECTED);    //初始化显示第一个页面
        mPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());//设置page切换监听器
        
	        
	  
	
	  
	}

	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		
		this.actionbarSlidemenuLinearLayout.setOnClickListener(
				new View.OnClickListener() {
			
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>actionbarSlidemenuLinearLayout onClick>>>>>");
			}
		});
		
	}
	
	public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener  { 
        public void onPageScrolled(int position, float positionOffset,  
                int positionOffsetPixels) {  
        }  
  
        public void onPageScrollStateChanged(int currentPageIndex) {  
        }  
  
        public void onPageSelected(int currentPageIndex) {  
           
        }     
    }     
	
    public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter  
    {  
  
       
  
        public ViewpagerFragmentPagerAdapter(FragmentManager fragmentManager)  
        {  
            super(fragmentManager);  
      
        }  
  
        @Override  
        public int getCount()  
        {
            
            return pagerItemList.size();  
        }  
  
        @Override  
        public Fragment getItem(int index)  
        {
        	Fragment fragment = null;
        	if(index < pagerItemList.size()){
        		
        		fragment = pagerItemList.get(index);
        		
        	}else{
        		
        		fragment = pagerItemList.get(0);
        		
        	}	
        	
            return fragment;  
        }  
  
    }  
	    
	
	public void onPause()
	{
		super.onPause();
		Logger.LOG(TAG,">>>>>>>>++++++onPause>>>>>>");
	
	}
	
	public void onResume()
	{
		super.onResume();
		Logger.LOG(TAG,">>>>>>>>++++++onResume>>>>>>");
		
	}
	
	
	
	
	

	
	
	public void onDestroyView() {
		super.onDestroyView();
		
		Logger.LOG(TAG, ">>>>onDestroyView>>>>");
	}

	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>onDestroy>>>>");
		
		
		
		try{
			
			if(messageMainReceiver != null){
				context.unregisterReceiver(messageMainReceiver);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}

		     
		
	}
	
	public boolean pagerItemFirst()
	{
		boolean result = true;
		if(pagerItemList != null && mPager != null){
			Logger.LOG(TAG, ">>>>pagerItemFirst: "  + String.valueOf(mPager.getCurrentItem()) + ", pagerItemList " + String.valueOf(pagerItemList.size()));
			if(mPager.getCurrentItem() != 0) result = false;
		}	
		return result;
	}
	
	public boolean pagerItemEnd()
	{
		boolean result = true;
		if(pagerItemList != null && mPager != null){
			Logger.LOG(TAG, ">>>>pagerItemEnd: "  + String.valueOf(mPager.getCurrentItem()) + ", pagerItemList " + String.valueOf(pagerItemList.size()));
			if(mPager.getCurrentItem() != pagerItemList.size() - 1) result = false;
		}	
		return result;
	}
	
	
	

}
