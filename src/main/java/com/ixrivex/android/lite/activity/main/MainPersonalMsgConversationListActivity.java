/*
 * Shows the signed-in user's chat conversations from the RongIM client in a pull-to-refresh list.
 * onCreate wires the views, registers a receiver for finish and new-message broadcasts, loads the
 * conversations and builds the adapter. Every later reload (resume, pull-down, tapping the error
 * view, a new-message broadcast) calls refreshAdapterData and then hands conversationList to the
 * adapter with setmDatas and notifies it. That hand-off is needed because refreshAdapterData
 * assigns a new list to the field instead of filling the old one. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import com.ixrivex.android.config.IdolBroadcastConfig;

public class MainPersonalMsgConversationListActivity extends BaseActivity{

	private static final String TAG="MainPersonalMsgConversationListActivity";

    private Context context;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageView refreshImageView;

    private View emptyView;
    private LinearLayout errorLinearLayout;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private ImageManager imageManager;
    
    private ImageView unreadPoint;
    private MainPersonalMsgConversationListAdapter mAdapter;

   //返回
    private LinearLayout actionbarReturnLinearLayout;


    private NoticeReceiver noticeReceiver;
    /**
     * Starts as an empty list so the size check in onCreate works when the IM client is missing
     * and refreshAdapterData leaves this field unchanged.
     */
    private List<RongIMClient.Conversation> conversationList=new ArrayList<RongIMClient.Conversation>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); 

		setContentView(R.layout.main_personal_msg_conversation_list);
		context=this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager= IdolApplication.getImageLoader();
		actionbarReturnLinearLayout=(LinearLayout)findViewById(R.id.ll_actionbar_return);
		refreshImageView=(ImageView) findViewById(R.id.imgv_refresh_dark);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		unreadPoint=(ImageView)findViewById(R.id.imgv_msg_unread);
	
		emptyView= LayoutInflater.from(context).inflate(R.layout.idol_error, null);
		emptyTextView=(TextView) emptyView.findViewById(R.id.tv_error_tip);
		emptyImageView=(ImageView) emptyView.findViewById(R.id.imgv_error_tip);
		errorLinearLayout=(LinearLayout)emptyView.findViewById(R.id.ll_error);
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>++++++actionbarReturnLinearLayout onClick>>>>>>>>>>");
				finish();
			}
		});
		
		noticeReceiver = new NoticeReceiver();
		IntentFilter noticeIntentFilter = new IntentFilter();
		noticeIntentFilter.addAction("activity_finish");
		noticeIntentFilter.addAction("personal_msg_text_receive");
		// From API 33 the receiver is registered as not exported; on older versions senders must
		// instead hold the app's broadcast permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(noticeReceiver, noticeIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(noticeReceiver, noticeIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
		
		// Runs before mAdapter exists, which works because refreshAdapterData only touches
		// conversationList and never the adapter.
		refreshAdapterData();
		
		listView = pullToRefreshListView.getRefreshableView();
		// With conversations present the spinner is hidden and the list shown; the setRefreshing
		// call is posted 100 ms later, after onCreate has attached the refresh listener further
		// down.
		if(conversationList.size()>0){
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setSelection(0);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.setRefreshing(false);
				}
			}, 100);
		}else{
			// With no conversations the error layout becomes the list's empty view, with an error
			// image and message, and tapping it retries the load.
			pullToRefreshListView.setEmptyView(emptyView);
			imageManager.cacheResourceImage(new ImageWrapper(emptyImageView), R.drawable.idol_access_data_error);
			emptyTextView.setText(context.getResources().getString(R.string.idol_on_access_msg_error));
			
			// Clicks arrive only after onCreate has finished, so mAdapter is already set by the
			// time this handler reads it.
			errorLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					refreshImageView.startAnimation(operatingAnim);
					// The list is hidden behind the spinning refresh image for a fixed 1000 ms,
					// independent of how long the reload below takes.
					pullToRefreshListView.setVisibility(View.INVISIBLE);
					refreshImageView.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							refreshImageView.clearAnimation();
							refreshImageView.setVisibility(View.INVISIBLE);
							pullToRefreshListView.setVisibility(View.VISIBLE);
						}
					}, 1000);
					refreshAdapterData();
					mAdapter.setmDatas(conversationList);
					mAdapter.notifyDataSetChanged();
				}

			});
		}

		//listview背景颜色   
		listView.setDivider(null);
		// A zero cache hint and a zero-colour selector keep list rows from flashing a background
		// while scrolling or when pressed.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		mAdapter = new MainPersonalMsgConversationListAdapter(context,conversationList,R.layout.main_fragment_tab_notice_personalmsg_list_item);
		listView.setAdapter(mAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Marks the adapter busy during touch scrolling and flinging; on idle it clears
				// the flag and notifies the adapter so the rows redraw once scrolling stops.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						mAdapter.setBusy(false);
						mAdapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mAdapter.setBusy(true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						mAdapter.setBusy(true);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Only pulling from the top is enabled, so onPullUpToRefresh below just logs.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullDownToRefresh>>>>");
				refreshAdapterData();
				mAdapter.setmDatas(conversationList);
				mAdapter.notifyDataSetChanged();
				// The refresh header is closed after a fixed second rather than when loading ends;
				// the reload above has already finished synchronously by then.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pullToRefreshListView.onRefreshComplete();
					}
				}, 1000);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.LOG(TAG, ">>>>onPullUpToRefresh>>>>");
			}

		});
		
		
	}
	
	/**
	 * Fetches all conversations from the IM client and drops those whose target id is the current
	 * user's own id; when the client is null it shows a toast, starts RongCloudContext
	 * initialisation and keeps the previous list.
	 */
	public void refreshAdapterData(){
			if(IdolApplication.getInstance().getmRongIMClient() != null) {
				//step2:获取会话列表
				conversationList = IdolApplication.getInstance().getmRongIMClient().getConversationList();
                Logger.LOG(TAG, "获得所有会话列表大小" + conversationList.size());
				
				//step3:过滤掉自己给自己发的
				
				for(int i=0;i<conversationList.size();i++){
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getSenderUserId());//发信人
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getTargetId());//conversationID
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getSenderUserName());
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getDraft());
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getConversationTitle());//发信人昵称
					Logger.LOG(TAG, "获得所有会话列表"+conversationList.get(i).getConversationType());//会话类型，如果为单聊，则为ConversationType.PRIVATE
					if(TextUtils.equals(conversationList.get(i).getTargetId(), IdolApplication.getInstance().getmRongIMClient().getCurrentUserInfo().getUserId())){
						conversationList.remove(i);
						// Stepping i back rechecks the element that shifted into the removed slot;
						// for [A, self, self, B] the removal at i=1 gives [A, self, B], and i
						// returns to 1 to remove the second self entry.
						i--;
					}
					
				}
			}else{
				// No list is fetched on this path, so callers pass the existing conversationList
				// to the adapter again.
				UIHelper.ToastMessage(context, "登录聊天服务器失败哦~");
				RongCloudContext.getInstance().init();
			}
			
	}
	
	    @Override
	    protected void onRestart() {
	        super.onRestart();
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	    }
	    
	    /**
	     * Reloads each time the screen comes back to the foreground, so conversations that changed
	     * while it was hidden are shown.
	     */
	    @Override
	    protected void onResume() {
	        super.onResume();
            //step2:获取会话列表
            refreshAdapterData();
            mAdapter.setmDatas(conversationList);
            mAdapter.notifyDataSetChanged();
	    }
	    
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	        // registered, so the call is guarded.
	        try{
	        	if(noticeReceiver != null){
	        		unregisterReceiver(noticeReceiver);
	        	}
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	    }
	    
		/**
		 * Inner class, so it can call the activity's finish and refresh its list and adapter
		 * directly.
		 */
		class NoticeReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the two actions added to the filter in onCreate reach this receiver; a
				// finish request closes the screen and a new private message reloads the list.
				if(intent.getAction().equals("activity_finish")){
					Logger.LOG(TAG, ">>>>NoticeReceiver  activity_finish>>>>");
					finish();
				}else if(intent.getAction().equals("personal_msg_text_receive")){
					Logger.LOG(TAG, "有新的私信，刷新会话列表");
					refreshAdapterData();
					mAdapter.setmDatas(conversationList);
		            mAdapter.notifyDataSetChanged();
				}
			}
				
		}

}
