/*
 * Shows a themed dialog with a grid of the stars the user follows, read from the locally saved
 * follow list. onCreate builds the layout and starts a spinning refresh image with the grid
 * hidden. It then wraps the starInfoListItemArrayList field in the grid adapter and fills it
 * through initData. show repeats the same fill each time the dialog appears. Both fills copy each
 * UserFollow's star info into that shared list, which the adapter holds as the same instance, so
 * the grid changes once the adapter is notified; dismissing also hides the owning fragment's
 * transparent background.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

	public class MainFragmentMainHomePageMainEditDialog extends AlertDialog {
		private final static String TAG = "MainFragmentMainHomePageMainEditDialog";
	private RestHttpUtil restHttpUtil;
	private Context context;
	private GridView gridView;
	private MainFragmentMainHomePageMainEditDialogResultListAdapter mainFragmentMainHomePageMainEditDialogResultListAdapter;
	/**
	 * Backing list of the grid; the adapter is built with this very instance, so clearing or
	 * adding here changes what the grid shows after notifyDataSetChanged.
	 */
	private ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	myHandler handler = new myHandler(this);
	private ImageView refreshImageView;
	private MainFragmentMainHomePageMain mainFragmentMainHomePageMain;
	
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>>++++++doHandlerStuff>>>>>>");
		
	}
	
	/**
	 * Holds the dialog only weakly through WeakReferenceHandler; each message it handles ends in
	 * doHandlerStuff, which just logs it.
	 */
	private static class myHandler extends WeakReferenceHandler<MainFragmentMainHomePageMainEditDialog> {
		public myHandler(MainFragmentMainHomePageMainEditDialog mainFragmentMainEditDialog) {
			super(mainFragmentMainEditDialog);
		}

		@Override
		public void handleMessage(
				MainFragmentMainHomePageMainEditDialog mainFragmentMainEditDialog,
				Message msg) {
			mainFragmentMainEditDialog.doHandlerStuff(msg);
		}

	}
	

	public MainFragmentMainHomePageMainEditDialog(Context context) {
		super(context);
	}
	
	/**
	 * The only constructor that sets context and the owning fragment, and the one Builder.create
	 * uses; onCreate, show and initData read context and dismiss calls the fragment, so dialogs
	 * from the other two constructors have both null.
	 */
	public MainFragmentMainHomePageMainEditDialog(Context context,MainFragmentMainHomePageMain mainFragmentMainHomePageMain,int theme){
		super(context,theme);
		this.context = context;
		this.mainFragmentMainHomePageMain = mainFragmentMainHomePageMain;
	}

	public MainFragmentMainHomePageMainEditDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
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
	public void show(){
		Logger.LOG(this, "=====show====");
		// super.show() comes first because on the first show it runs onCreate, which creates the
		// adapter, grid and refresh image used below; touching them earlier would hit null fields.
		super.show();	
		boolean cacheDataFinish = false;
		// This local list shadows the field of the same name; unqualified uses below mean the
		// local list, while this. means the shared one.
		ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	    ArrayList<UserFollow> userFollowItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
	    if(userFollowItemArrayList != null && userFollowItemArrayList.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===userFollowItemArrayList ==" + userFollowItemArrayList);
	    	for (int i = 0; i < userFollowItemArrayList.size(); i++) {
	    		starInfoListItemArrayList.add(userFollowItemArrayList.get(i).getStarinfo());
			}
	    	cacheDataFinish = true;
	    }
	    
	    // With a null or empty follow list the shown list is emptied. The spinner keeps turning and the grid
	    // stays hidden.
	    if(!cacheDataFinish){
	    	this.starInfoListItemArrayList.clear();
	    	mainFragmentMainHomePageMainEditDialogResultListAdapter.notifyDataSetChanged();
	    }
	    // Example: three saved follows give three star infos; the field is cleared and refilled
	    // with those three, the adapter is pointed at the same list again and notified, and the
	    // spinner is stopped and hidden so the grid shows.
	    if(cacheDataFinish){
	    	Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
				if(this.starInfoListItemArrayList != null && this.starInfoListItemArrayList.size() != 0){
					this.starInfoListItemArrayList.clear();
				}
				for (int i = 0; i < starInfoListItemArrayList.size(); i++) {
					this.starInfoListItemArrayList.add(starInfoListItemArrayList.get(i));
				}
				
				mainFragmentMainHomePageMainEditDialogResultListAdapter.setStarInfoListItemArrayList(this.starInfoListItemArrayList);
				mainFragmentMainHomePageMainEditDialogResultListAdapter.notifyDataSetChanged();
			
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.VISIBLE);
	    	} else {
	    		Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
	    	} 		 
	}
	
	@Override 
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		// Restores the owning fragment's background before the dialog goes away.
		mainFragmentMainHomePageMain.setTransparentBgVisibility(View.INVISIBLE);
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
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.main_fragment_tab_home_page_main_edit);
		
		gridView = (GridView)findViewById(R.id.gridview);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
		restHttpUtil = RestHttpUtil.getInstance(context);
		// A linear interpolator keeps the spin at constant speed; the image stays visible and the
		// grid hidden until a fill finds follows.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);  
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		refreshImageView.startAnimation(animation);
		refreshImageView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.INVISIBLE);
		
		// Color 0 is fully transparent, so no cache hint or selection highlight is drawn over the
		// grid.
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		
		// While the grid is dragged or flung the adapter is marked busy and passes that flag to
		// its logo loads; on idle the flag is cleared and the adapter notified so visible cells
		// bind again with busy off.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					
					mainFragmentMainHomePageMainEditDialogResultListAdapter.setBusy(false);
					mainFragmentMainHomePageMainEditDialogResultListAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mainFragmentMainHomePageMainEditDialogResultListAdapter.setBusy(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mainFragmentMainHomePageMainEditDialogResultListAdapter.setBusy(true);
					break;
				}
		
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		
		// Must exist before initData, which notifies it.
		mainFragmentMainHomePageMainEditDialogResultListAdapter = new MainFragmentMainHomePageMainEditDialogResultListAdapter(context, starInfoListItemArrayList);
		gridView.setAdapter(mainFragmentMainHomePageMainEditDialogResultListAdapter);
		mainFragmentMainHomePageMainEditDialogResultListAdapter.notifyDataSetChanged();
		
		initData();

	}

	
    /**
     * Creates the dialog with the dialog style theme through the three-argument constructor.
     */
    public static class Builder {
        private Context context;
        private MainFragmentMainHomePageMain mainFragmentMainHomePageMain;
        public Builder(Context context,MainFragmentMainHomePageMain mainFragmentMainHomePageMain) {
            this.context = context;
            this.mainFragmentMainHomePageMain = mainFragmentMainHomePageMain;
           
        }
        public MainFragmentMainHomePageMainEditDialog create() {
        	return new MainFragmentMainHomePageMainEditDialog(context,mainFragmentMainHomePageMain, R.style.dialog);
        }
    }
    
    
	/**
	 * Same fill as in show, but without the branch that empties the list; run at the end of
	 * onCreate so the first show already has data when follows exist, while with none it only logs
	 * and the spinner keeps turning.
	 */
	private void initData(){
		boolean cacheDataFinish = false;
		ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();
	    ArrayList<UserFollow> userFollowItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
	    if(userFollowItemArrayList != null && userFollowItemArrayList.size() > 0){
			Logger.LOG(TAG, ">>>>>>>===userFollowItemArrayList ==" + userFollowItemArrayList);
	    	for (int i = 0; i < userFollowItemArrayList.size(); i++) {
	    		starInfoListItemArrayList.add(userFollowItemArrayList.get(i).getStarinfo());
			}
	    	cacheDataFinish = true;
	    }
	    
	    if(cacheDataFinish){
	    	Logger.LOG(TAG, ">>>>>>=====必要的模块数据已全部缓存>>>>>>");
				if(this.starInfoListItemArrayList != null && this.starInfoListItemArrayList.size() != 0){
					this.starInfoListItemArrayList.clear();
				}
				for (int i = 0; i < starInfoListItemArrayList.size(); i++) {
					this.starInfoListItemArrayList.add(starInfoListItemArrayList.get(i));
				}
				
				mainFragmentMainHomePageMainEditDialogResultListAdapter.setStarInfoListItemArrayList(this.starInfoListItemArrayList);
				mainFragmentMainHomePageMainEditDialogResultListAdapter.notifyDataSetChanged();
			
				refreshImageView.clearAnimation();
				refreshImageView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.VISIBLE);
	    	} else {
	    		Logger.LOG(TAG, ">>>>>>=====必要的模块数据没有全部缓存>>>>>>");
	    	} 
	}

}
