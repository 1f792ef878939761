/*
 * A dialog that shows the news classification types for the star-plan edit publish screen and
 * reports the ones the user ticked. onCreate builds the list and a spinning refresh icon, then
 * fills the adapter from the shared-preference cache when that cache holds entries. When the
 * network is up, onCreate also starts InitStarEditNewsTypeDataTask, which requests the list from
 * the server. The task stores a non-empty result back into the cache and posts it through
 * myHandler to doHandlerStuff, which swaps the adapter data and hides the spinner. The close
 * control broadcasts each checked type and then dismisses the dialog, and dismiss also hides the
 * publish screen's transparent background.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.StarPlanEditNewsClassificationListRequest;
import com.ixrivex.android.apis.StarPlanEditNewsClassificationListResponse;
import com.ixrivex.android.apis.bean.StarPlanEditNewsType;
import com.ixrivex.android.config.sharedpreference.api.StarEditNewsTypeListParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainPlanStarEditNewsPublishClassificationDialog extends AlertDialog {
	
	private static final String TAG = "MainPlanStarEditNewsPublishClassificationDialog";
	private ListView listView;
	private Context context;
	private MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish;
	private MainPlanStarEditNewsPublishClassificationDialogResultListAdapter mainPlanStarEditNewsPublishDialogResultListAdapter;
	
	/**
	 * Backing list handed to the adapter in onCreate. On the cache path it is cleared and refilled
	 * in place rather than replaced, so the adapter is populated from the same list object.
	 */
	private ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList = new ArrayList<StarPlanEditNewsType>();
	
	private RestHttpUtil restHttpUtil;
	/**
	 * Built at field initialisation, so the fetch thread can post to it as soon as onCreate starts
	 * the thread. Messages reach doHandlerStuff only through this handler.
	 */
	myHandler handler = new myHandler(this);
    private ImageView refreshImageView;
    /**
     * Message codes sent to myHandler. Only DONE carries a list; the two error codes are sent as
     * empty messages.
     */
    private static final int INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_DONE = 17400;
	private static final int INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_ERROR = 17401;
	private static final int INIT_NETWORK_ERROR = 17404;
	
	public MainPlanStarEditNewsPublishClassificationDialog(Context context) {
		super(context);
	}

	/**
	 * Builder uses this constructor. It is the only constructor that sets context and the publish
	 * screen, and onCreate, the fetch thread and dismiss all read those fields.
	 */
	public MainPlanStarEditNewsPublishClassificationDialog(Context context, MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish , int theme) 
	{
		super(context, theme);
		this.context = context;
		this.mainPlanStarEditNewsPublish =         mainPlanStarEditNewsPublish;
	}

	
	public MainPlanStarEditNewsPublishClassificationDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	

	/**
	 * Runs every result message from the fetch thread or from onCreate. All three cases share the
	 * same steps: read the list under the bundle key, and if it has at least one entry, give it to
	 * the adapter, stop the spinner and reveal the list.
	 */
	public void doHandlerStuff(Message msg) 
	{
		switch (msg.what) 
		{
		case INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_DONE:
		{
			Logger.LOG(TAG	, ">>>>++++++++++加载所有数据完成>>>>");
			// The key must match the one the fetch thread writes with putParcelableArrayList. A
			// DONE message always carries a non-empty list, because the thread sends DONE only
			// when the server returned at least one type.
			ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeItemArrayList = msg.getData().getParcelableArrayList("starPlanEditNewsTypeItemArrayList");
			if (starPlanEditNewsTypeItemArrayList != null && starPlanEditNewsTypeItemArrayList.size() > 0) 
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList !=null>>>>");
				mainPlanStarEditNewsPublishDialogResultListAdapter.setStarPlanEditNewsTypeList(starPlanEditNewsTypeItemArrayList);
				mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
				
				 refreshImageView.clearAnimation();
				 refreshImageView.setVisibility(View.INVISIBLE);
			 	 listView.setVisibility(View.VISIBLE);
			}
			else
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList ==null>>>>");
			}
			
			
			break;
		}
		
		case INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_ERROR:
		{
			Logger.LOG(TAG, ">>>>>>++++++初始化数据失败>>>>>>");
			// Error messages are sent with sendEmptyMessage, so getData yields an empty Bundle and
			// this list is null. The branch therefore only logs, and the view keeps whatever state
			// it already had: the spinner, or a list already filled from the cache.
			ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeItemArrayList = msg.getData().getParcelableArrayList("starPlanEditNewsTypeItemArrayList");
			if (starPlanEditNewsTypeItemArrayList != null && starPlanEditNewsTypeItemArrayList.size() > 0) 
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList !=null>>>>");
				mainPlanStarEditNewsPublishDialogResultListAdapter.setStarPlanEditNewsTypeList(starPlanEditNewsTypeItemArrayList);
				mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
				
				 refreshImageView.clearAnimation();
				 refreshImageView.setVisibility(View.INVISIBLE);
			 	 listView.setVisibility(View.VISIBLE);
			}
			else
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList ==null>>>>");
			}
			
			
			break;
		}
		case INIT_NETWORK_ERROR:
		{
			Logger.LOG(TAG, ">>>>>>++++++初始化数据失败>>>>>>");
			// Sent by onCreate when there is no cache and no network. As with the error case, no
			// list arrives, so the spinner keeps turning and the list stays invisible.
			ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeItemArrayList = msg.getData().getParcelableArrayList("starPlanEditNewsTypeItemArrayList");
			if (starPlanEditNewsTypeItemArrayList != null && starPlanEditNewsTypeItemArrayList.size() > 0) 
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList !=null>>>>");
				mainPlanStarEditNewsPublishDialogResultListAdapter.setStarPlanEditNewsTypeList(starPlanEditNewsTypeItemArrayList);
				mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
				
				 refreshImageView.clearAnimation();
				 refreshImageView.setVisibility(View.INVISIBLE);
			 	 listView.setVisibility(View.VISIBLE);
			}
			else
			{
				Logger.LOG(TAG	, ">>>>++++++++++starPlanEditNewsTypeItemArrayList ==null>>>>");
			}
			
			
			break;
		}

		default:
			break;
		}
	}
	
	public ArrayList<StarPlanEditNewsType> getStarPlanEditNewsTypeList() 
	{
		return starPlanEditNewsTypeList;
	}

	public void setStarPlanEditNewsTypeList( ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList)
	{
		this.starPlanEditNewsTypeList = starPlanEditNewsTypeList;
	}


	/**
	 * Does nothing until onCreate has created the adapter, so calls made before the dialog is
	 * first shown are dropped.
	 */
	public void notifystarPlanEditNewsData( ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList)
	{
		if(mainPlanStarEditNewsPublishDialogResultListAdapter!=null)
		{
			mainPlanStarEditNewsPublishDialogResultListAdapter.setStarPlanEditNewsTypeList(starPlanEditNewsTypeList);
			mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
		}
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
		Logger.LOG(this,"=====show====");
		super.show();
	}
	
	/**
	 * Dialog.cancel ends in dismiss, so a cancel by touching outside also passes through here and
	 * hides the background, but it sends no broadcast. Only the close control broadcasts.
	 */
	@Override
	public void dismiss() {
		Logger.LOG(this,"=====dismiss====");
		mainPlanStarEditNewsPublish.setTransparentBgVisibility(View.INVISIBLE);
		super.dismiss();
	}
	
	@Override
	protected void onStart() {
		Logger.LOG(this,"=====onStart====");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Logger.LOG(this,"=====onStop====");
		super.onStop();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Order matters here: Dialog.setCanceledOnTouchOutside(true) also turns cancelable back
		// on, so the net effect is a dialog that can be cancelled.
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_fragment_tab_plan_edit_news_publish_dialog_classification);
		
		listView = (ListView) this.findViewById(R.id.listview);
		refreshImageView = (ImageView) this.findViewById(R.id.imgv_refresh);
	  
		RelativeLayout confirmRelativeLayout = (RelativeLayout) this.findViewById(R.id.rl_close);
		
		 restHttpUtil = RestHttpUtil.getInstance(context);
		 
		 // The spinner runs and the list stays hidden until either the cache or a DONE message
		 // supplies data. Both paths undo these two visibility settings together.
		 Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		 LinearInterpolator lir = new LinearInterpolator();
		 animation.setInterpolator(lir);
		 refreshImageView.startAnimation(animation);
		 refreshImageView.setVisibility(View.VISIBLE);
		 listView.setVisibility(View.INVISIBLE);
		 
		 confirmRelativeLayout.setOnClickListener(new View.OnClickListener() 
		 {
				@Override
				public void onClick(View v) 
				{
					Logger.LOG(TAG, ">>>>>>+++++confirmRelativeLayout onClick>>>>");
					// The adapter is created later in onCreate, before any click can happen, so
					// the null check only guards calls that come earlier.
					if( mainPlanStarEditNewsPublishDialogResultListAdapter !=null )
					{
						Logger.LOG(TAG, ">>>>>>+++++mainPlanStarEditNewsPublishDialogResultListAdapter !=null>>>>");
						ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeList =  mainPlanStarEditNewsPublishDialogResultListAdapter.getStarPlanEditNewsTypeList();
						if(starPlanEditNewsTypeList !=null  &&  starPlanEditNewsTypeList.size() >0)
						{
							Logger.LOG(TAG, ">>>>>>+++++starPlanEditNewsType !=null>>>>");
							// broadcast every checked type
							for(int i= 0; i<starPlanEditNewsTypeList.size();i++)
							{
								 StarPlanEditNewsType starPlanEditNewsType = starPlanEditNewsTypeList.get(i);
								 if(starPlanEditNewsType !=null  &&  starPlanEditNewsType.checked ==1)
								 {
									 Logger.LOG(TAG, ">>>>>>++++++starPlanEditNewsType !=null>>>>>>");
									 Logger.LOG(TAG, ">>>>>>++++++starPlanEditNewsType ==" + starPlanEditNewsType);
									 Intent intentBroadcast = new Intent();
									 intentBroadcast.setAction("updtae_star_plan_edit_news_type");
									 Bundle bundleExtra = new Bundle();
									 bundleExtra.putParcelable("starPlanEditNewsType", starPlanEditNewsType);
									 intentBroadcast.putExtras(bundleExtra);
									 context.sendBroadcast(intentBroadcast);
								 }
							}
						}
						else
						{
							Logger.LOG(TAG, ">>>>>>+++++starPlanEditNewsType ==null>>>>");
						}

					}
					else
					{
						Logger.LOG(TAG, ">>>>>>+++++mainPlanStarEditNewsPublishDialogResultListAdapter ==null>>>>");
					}
					// The dialog dismisses whether or not anything was broadcast, including when
					// the list is empty.
					MainPlanStarEditNewsPublishClassificationDialog.this.dismiss();
				}
			});
		
		 listView.setDivider(null);
		 listView.setCacheColorHint(Color.TRANSPARENT);
		 listView.setSelector(new ColorDrawable(0));
		 // Marks the adapter busy while the list is dragged or flinging. When scrolling settles,
		 // busy is cleared and notifyDataSetChanged redraws the visible rows under the idle state.
		 listView.setOnScrollListener(new AbsListView.OnScrollListener() 
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) 
				{
					switch (scrollState) 
		        	{
						// 当不滚动时
						  case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						  {
			            	  mainPlanStarEditNewsPublishDialogResultListAdapter.setBusy(false);
			  	        	  mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
			            	  
			            	  break;
						  }
						// 开始滚动
						  case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						 {
							 mainPlanStarEditNewsPublishDialogResultListAdapter.setBusy(true);
		

							 break;
						 }
						// 正在滚动
						  case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						 {
							 mainPlanStarEditNewsPublishDialogResultListAdapter.setBusy(true);
	 
							 break;
						 }
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
				{
					
				}
			});
			 
		 
		 // The adapter starts with the still-empty field list. The cache path or a DONE message
		 // then fills it.
		 mainPlanStarEditNewsPublishDialogResultListAdapter = new MainPlanStarEditNewsPublishClassificationDialogResultListAdapter(context, starPlanEditNewsTypeList);
		 listView.setAdapter(mainPlanStarEditNewsPublishDialogResultListAdapter);
		 mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
		 
		 // Cache path example: if the preference holds 4 types, the field list is cleared and
		 // refilled with those 4, the spinner stops, and the list shows at once. When online, a
		 // fetch still runs, and its DONE message replaces the adapter data with the server's
		 // list.
		 boolean cacheDataFinish = false;
		 ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeArrayListTemp = StarEditNewsTypeListParamSharedPreference.getInstance().getstarPlanEditNewsTypeItemArrayList(context);
		 if(starPlanEditNewsTypeArrayListTemp !=null && starPlanEditNewsTypeArrayListTemp.size() >0)
		 {
			 cacheDataFinish = true;
			 Logger.LOG(TAG, ">>>>>>>===starPlanEditNewsTypeArrayListTemp ==" + starPlanEditNewsTypeArrayListTemp);
		 }
		 
		 if(cacheDataFinish)
		 {
			 Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
			 if(starPlanEditNewsTypeList != null && starPlanEditNewsTypeList.size() !=0)
			{
				starPlanEditNewsTypeList.clear();
			}
			for(int i=0;i<starPlanEditNewsTypeArrayListTemp.size();i++)
			{
				starPlanEditNewsTypeList.add(starPlanEditNewsTypeArrayListTemp.get(i));
			}
			mainPlanStarEditNewsPublishDialogResultListAdapter.setStarPlanEditNewsTypeList(starPlanEditNewsTypeList);
			mainPlanStarEditNewsPublishDialogResultListAdapter.notifyDataSetChanged();
			
			 refreshImageView.clearAnimation();
			 refreshImageView.setVisibility(View.INVISIBLE);
		 	 listView.setVisibility(View.VISIBLE);
		 	 
		 	// cached list is shown; refresh it in the background when online
		 	if(IdolUtil.checkNet(context))
			{
				startInitStarEditNewsTypeDataTask();
			}
			
		 }
		 else
		 {
			 Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
			 // With no cache, the online case relies wholly on the fetch. The offline case posts
			 // INIT_NETWORK_ERROR, which leaves the spinner running.
			 if(IdolUtil.checkNet(context))
			{
				startInitStarEditNewsTypeDataTask();
			}
			else
			{
				handler.sendEmptyMessage(INIT_NETWORK_ERROR);
			}
			
		 }
	}
	


	/**
	 * Each call starts a fresh thread. Calling it twice runs two requests, and both may post DONE.
	 */
	public void startInitStarEditNewsTypeDataTask() 
	{
		Logger.LOG(TAG, ">>>>++++++startInitStarEditNewsTypeDataTask>>>>>>>>>>>>>");
		InitStarEditNewsTypeDataTask initStarEditNewsTypeDataTask = new InitStarEditNewsTypeDataTask();
		initStarEditNewsTypeDataTask.start();
	}


	/**
	 * Background fetch that identifies the device to the server by channel id, IMEI and MAC. The
	 * thread does no UI work itself; results go to the UI only through handler messages.
	 */
	class InitStarEditNewsTypeDataTask extends Thread 
	{
		@Override
		public void run() 
		{
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei =  IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>++++++mac ==" + mac);
			
			StarPlanEditNewsClassificationListRequest starPlanEditNewsClassificationListRequest = new StarPlanEditNewsClassificationListRequest.Builder(channelId,imei,mac).create();
			
			// A response counts as success only if it is non-null and its list has at least one
			// element. A null response, an empty or null list, and a RestException all post the
			// data-less error code and leave the cache unchanged.
			restHttpUtil.request(starPlanEditNewsClassificationListRequest, new ResponseListener<StarPlanEditNewsClassificationListResponse>() 
			{
				@Override
				public void onComplete(StarPlanEditNewsClassificationListResponse response) 
				{
					if (response != null) 
					{
						Logger.LOG(TAG, ">>>>>>++++++StarPlanEditNewsClassificationListResponse != null");

						StarPlanEditNewsType[] starPlanEditNewsTypeItemList = response.list;
						if (starPlanEditNewsTypeItemList != null && starPlanEditNewsTypeItemList.length > 0) {
							// The array is copied into an ArrayList because
							// Bundle.putParcelableArrayList and the preference setter both take an
							// ArrayList.
							ArrayList<StarPlanEditNewsType> starPlanEditNewsTypeItemArrayList = new ArrayList<StarPlanEditNewsType>();
							for (int i = 0; i < starPlanEditNewsTypeItemList.length; i++) {
								StarPlanEditNewsType starPlanEditNewsTypeItem = starPlanEditNewsTypeItemList[i];
								starPlanEditNewsTypeItemArrayList.add(starPlanEditNewsTypeItem);
							}
							
							
							for (int i = 0; i < starPlanEditNewsTypeItemList.length; i++) {
								StarPlanEditNewsType starPlanEditNewsType = starPlanEditNewsTypeItemList[i];
								String name = starPlanEditNewsType.getName();
								String title = starPlanEditNewsType.getValue();
								Logger.LOG(TAG, ">>>>++++++name ==" + name);
								Logger.LOG(TAG, ">>>>++++++title ==" + title);
							}
							
							
							// The list is saved before the message is posted, so the next time the
							// dialog opens it takes the cache path even if this dialog has already
							// gone away.
							StarEditNewsTypeListParamSharedPreference.getInstance().setstarPlanEditNewsTypeItemArrayList(context, starPlanEditNewsTypeItemArrayList);

							Message message = Message.obtain();
							message.what = INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_DONE;
							Bundle bundleExtra = new Bundle();
							bundleExtra.putParcelableArrayList("starPlanEditNewsTypeItemArrayList",starPlanEditNewsTypeItemArrayList);
							message.setData(bundleExtra);
							handler.sendMessage(message);

						} 
						else 
						{
							handler.sendEmptyMessage(INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_ERROR);
						}
					} 
					else 
					{
						handler.sendEmptyMessage(INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_ERROR);
					}

				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>RestException ==" + e.toString());
					handler.sendEmptyMessage(INIT_PLAN_STAR_EDIT_NEWS_TYPE_DATA_ERROR);
				}
			});

		}
	}
	
	
	
	
	
	
	/**
	 * Holds the dialog through WeakReferenceHandler, so queued messages do not by themselves keep
	 * a dismissed dialog alive. handleMessage forwards the message to doHandlerStuff on the
	 * referenced dialog.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainPlanStarEditNewsPublishClassificationDialog> 
	{

		public myHandler(
				MainPlanStarEditNewsPublishClassificationDialog reference) 
		{
			super(reference);
		}

		@Override
		public void handleMessage(
				MainPlanStarEditNewsPublishClassificationDialog reference,Message msg) 
		{
			reference.doHandlerStuff(msg);
		}
	}

	
	
	
	/**
	 * Creates the dialog with the R.style.dialog theme through the constructor that stores both
	 * the context and the publish screen.
	 */
	public static class Builder 
	{
		private Context context;
		private MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish;

		public Builder(Context context,MainPlanStarEditNewsPublish mainPlanStarEditNewsPublish) 
		{
			this.context = context;
			this.mainPlanStarEditNewsPublish = mainPlanStarEditNewsPublish;
		}
	
		public MainPlanStarEditNewsPublishClassificationDialog create() 
		{
			return new MainPlanStarEditNewsPublishClassificationDialog(context, mainPlanStarEditNewsPublish,R.style.dialog);
		}
		
	}
	
}
