/*
 * Shows a list of TV programme items in a ListView inside a pager page and keeps it current
 * through a broadcast. In onViewCreated the list comes from the arguments bundle under
 * "starTvItemList", and an adapter is built only when that list is non-empty. A receiver for the
 * action "update_tv_menu_list" is registered on the application context, and only when arguments
 * are present. On each broadcast the receiver refills the fragment's list in place and tells the
 * adapter to redraw. The receiver is unregistered in onDestroy.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrivex.android.apis.bean.StarTvItem;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFoundTVChatRoomPagerFragment extends Fragment{

	private static final String TAG = "MainFoundTVChatRoomPagerFragment";
	private Context context;
	private ListView listView;
	private MainFoundTVChatRoomPagerFragmentAdapter mainFoundTVPagerFragmentAdapter;
	/**
	 * This same list object is handed to the adapter, so in-place changes made by the receiver are
	 * what the adapter shows.
	 */
	private ArrayList<StarTvItem>starTvItemList= new ArrayList<StarTvItem>();
	private MainReceiver mainReceiver;
	
	public static MainFoundTVChatRoomPagerFragment newInstance(Bundle b){
		MainFoundTVChatRoomPagerFragment mainFoundTVChatRoomPagerFragment = new MainFoundTVChatRoomPagerFragment();
		mainFoundTVChatRoomPagerFragment.setArguments(b);
		return mainFoundTVChatRoomPagerFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		   Bundle savedInstanceState) {
    	   return inflater.inflate(R.layout.main_fragment_tab_found_tv_pager, container, false);
       }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The application context is kept so that registering here and unregistering in onDestroy
		// use the same context.
		context = getActivity().getApplicationContext();
		if(this.getArguments() != null){
			Logger.LOG(TAG, ">>>>getArguments() != null>>>>");
			// This replaces the empty default list with the bundle's list, which may be null if
			// the key is absent.
			this.starTvItemList=this.getArguments().getParcelableArrayList("starTvItemList");
			// If the list is null or empty, no adapter is created; later broadcasts then update
			// only the list and nothing is redrawn.
			if(starTvItemList != null && starTvItemList.size() > 0){
				listView = (ListView) view.findViewById(R.id.listview_data);
				listView.setDivider(null);//去掉默认的divider为0
				//可以让activity的背景透明
				listView.setCacheColorHint(0);
				//让默认的按下的背景设置为交透
				listView.setSelector(new ColorDrawable(0));
				mainFoundTVPagerFragmentAdapter = new MainFoundTVChatRoomPagerFragmentAdapter(context, this.starTvItemList);
				listView.setAdapter(mainFoundTVPagerFragmentAdapter);
				mainFoundTVPagerFragmentAdapter.notifyDataSetChanged();
			}else{
				Logger.LOG(TAG, ">>>>starTvItemList == null>>>>");
			}
			// ==================广播=======================
			IntentFilter mainIntentFilter = new IntentFilter();
			mainIntentFilter.addAction("update_tv_menu_list");
			// onViewCreated can run again when the view is recreated; the null check keeps a
			// single registration per fragment.
			if (mainReceiver == null) {
				mainReceiver = new MainReceiver();
				context.registerReceiver(mainReceiver, mainIntentFilter);
			}
			// ==================广播=======================
		}else{
		     Logger.LOG(TAG, ">>>>getArguments() == null>>>>");		
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded by the null check and the catch.
		try {
			if (mainReceiver != null) context.unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	// 广播接收者
	class MainReceiver extends BroadcastReceiver{
  	
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			// The filter allows only this action, so the check matches every broadcast this
  			// receiver gets.
  			if(intent.getAction().equals("update_tv_menu_list")){
  				Bundle bundle = intent.getExtras();
  				ArrayList<StarTvItem>starTvItemListTemp = bundle.getParcelableArrayList("starTvItemList");
  				
				if(MainFoundTVChatRoomPagerFragment.this.starTvItemList != null && 
						MainFoundTVChatRoomPagerFragment.this.starTvItemList.size() > 0){
					// The list is cleared in place rather than replaced, so the adapter, which
					// holds the same reference, sees the new contents.
					MainFoundTVChatRoomPagerFragment.this.starTvItemList.clear();
				}
				if(MainFoundTVChatRoomPagerFragment.this.starTvItemList == null){
					MainFoundTVChatRoomPagerFragment.this.starTvItemList = new ArrayList<StarTvItem>();
				}
				// Items are copied one by one from the broadcast list. For example, a current list
				// of 3 and a broadcast list of 2 give a list of 2, and getCount then returns 2.
				for(int i = 0; i < starTvItemListTemp.size(); i ++){
					MainFoundTVChatRoomPagerFragment.this.starTvItemList.add(starTvItemListTemp.get(i));
				}
				if(MainFoundTVChatRoomPagerFragment.this.mainFoundTVPagerFragmentAdapter != null){
					MainFoundTVChatRoomPagerFragment.this.mainFoundTVPagerFragmentAdapter.setStarTvItemList(MainFoundTVChatRoomPagerFragment.this.starTvItemList);
					MainFoundTVChatRoomPagerFragment.this.mainFoundTVPagerFragmentAdapter.notifyDataSetChanged();
				}
  			}
  		}
  	}	
	
}
