/*
 * Feeds the edit dialog's grid from a list of star infos that it holds by reference, so the dialog
 * changes that list in place and then notifies. getView binds rows of item type 1 only, reusing a
 * view holder kept in the view's tag and loading each star's logo through the application's image
 * loader. Each row's click, when the network is up, opens one of two screens chosen by a saved
 * preference and then broadcasts a dismiss action.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNewsListMain;
import com.ixrivex.android.lite.activity.main.MainPlanStarEditNotification;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class MainFragmentMainHomePageMainEditDialogResultListAdapter extends BaseAdapter {
	private final static String TAG = "MainFragmentMainHomePageMainEditDialogResultListAdapter";
	private ImageManager imageManager;
	private Context context;
    /**
     * Set by the grid's scroll listener during drags and flings and passed to each logo load.
     */
    private boolean isBusy;
    /**
     * Density and screen size are read once in the constructor and only logged in the code here.
     */
    private float density;//屏幕密度
    private int deviceWidth;//宽度
    private int deviceHeight;//高度
    private ArrayList<StarInfoListItem> starInfoListItemArrayList = new ArrayList<StarInfoListItem>();


	public MainFragmentMainHomePageMainEditDialogResultListAdapter(Context context,ArrayList<StarInfoListItem> starInfoListItemArrayList) {
		this.context = context;
		// Keeps the caller's list itself, so later changes to it appear after
		// notifyDataSetChanged.
		this.starInfoListItemArrayList = starInfoListItemArrayList;
		imageManager = IdolApplication.getImageLoader();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        deviceWidth = display.getWidth();
        deviceHeight = display.getHeight();

        Logger.LOG(TAG, ">>>>>++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>++++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>++++++deviceHeight ==" + deviceHeight);

		
	}
	
	   
	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}
	
	
	public ArrayList<StarInfoListItem> getStarInfoListItemArrayList() {
		return starInfoListItemArrayList;
	}

	public void setStarInfoListItemArrayList(ArrayList<StarInfoListItem> starInfoListItemArrayList) {
		this.starInfoListItemArrayList = starInfoListItemArrayList;
	}


	@Override
	public int getCount() {
		// A null list counts as zero rows, as does an empty one.
		return starInfoListItemArrayList != null && starInfoListItemArrayList.size() > 0 ? starInfoListItemArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return starInfoListItemArrayList != null && position < starInfoListItemArrayList.size() ? starInfoListItemArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type is the view type; it must lie in 0 to 3 because getViewTypeCount
		// returns 4.
		return starInfoListItemArrayList != null && position < starInfoListItemArrayList.size() ? starInfoListItemArrayList.get(position).getItemType() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the type check, so position must be inside the list here.
		StarInfoListItem starInfoListItem = starInfoListItemArrayList.get(position);
		Logger.LOG(TAG, ">>>>>>++++++starInfoListItem ==" + starInfoListItem);
		final int itemType = getItemViewType(position);
			
		ViewHolderStarInfoListItem viewHolderStarInfoListItem = null;
		// Only type 1 inflates or binds anything; for other types the view handed in is returned
		// as is.
		switch (itemType) {   
		
			// star item
			case 1:
				

				// Recycled views come back for the same view type, so a non-null convertView here
				// was made by this branch and carries the holder tag.
				if(convertView == null){
					
					convertView = LayoutInflater.from(context).inflate(R.layout.main_fragment_tab_home_page_main_edit_item, null);
					viewHolderStarInfoListItem = new ViewHolderStarInfoListItem();
					

					viewHolderStarInfoListItem.rootViewRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.root_view);
					viewHolderStarInfoListItem.userHeadImageView = (ImageView) convertView.findViewById(R.id.imgv_userhead);
					convertView.setTag(viewHolderStarInfoListItem);

					
				} else  {
					viewHolderStarInfoListItem = (ViewHolderStarInfoListItem) convertView.getTag();
				}
				
				// A fresh listener is set on every bind so a recycled row opens the star now at
				// this position, not the one it showed before.
				viewHolderStarInfoListItem.rootViewRelativeLayout.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {				
						if(IdolUtil.checkNet(context)){

							
							// false opens MainPlanStarEditNotification with from set to 10074 plus
							// the star id; true opens MainPlanStarEditNewsListMain with only the
							// star id.
							boolean userEditcenterNotification = UsercommonSharedPreference.getInstance().getUserEditcenterNotification(context);
							if(userEditcenterNotification == false){
								Logger.LOG(TAG, ">>>>>>++++++userEditcenterNotification == false>>>>>>");
								Intent intent = new Intent();
								intent.setClass(context, MainPlanStarEditNotification.class);
								// NEW_TASK lets the launch work when context is not an Activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();	 
								bundle.putInt("from", 10074);
								bundle.putInt("starid", starInfoListItem.getSid());
								intent.putExtras(bundle);
								context.startActivity(intent);
							} else {
								Logger.LOG(TAG, ">>>>>>++++++userEditcenterNotification == true>>>>>>");
								Intent intent = new Intent();
								intent.setClass(context, MainPlanStarEditNewsListMain.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();	 							
								bundle.putInt("starid", starInfoListItem.getSid());
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
							Intent intent = new Intent();
							intent.setAction("dismiss_home_page_main_edit_dialog_visibility");
							context.sendBroadcast(intent);
							
						} else {
				    		UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_init_network_error_msg));
						}
												
					}
				});
						
				
				// A logo counts only if non-null, non-empty and not the text null in any case;
				// otherwise the default avatar resource is handed to the image manager for this
				// view.
				if(starInfoListItem != null && starInfoListItem.getLogo_img() != null
						&& !starInfoListItem.getLogo_img().equalsIgnoreCase("") 
						&& !starInfoListItem.getLogo_img().equalsIgnoreCase("null")){
					Logger.LOG(TAG, ">>>>>>>====starInfoListItem.getLogo_img() != null>>>>>");
					String userHeadUrl = starInfoListItem.getLogo_img();
					// The default avatar serves as both placeholder and error image, and the tag
					// built from the URL is what the loader reads from the view.
					ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_userinfo_avatar_default);
					imageTagFactory.setErrorImageId(R.drawable.idol_userinfo_avatar_default);
					viewHolderStarInfoListItem.userHeadImageView.setTag(imageTagFactory.build(userHeadUrl, context));
		            imageManager.getLoader().load(viewHolderStarInfoListItem.userHeadImageView,isBusy());
					
				} else {
					imageManager.cacheResourceImage(new ImageWrapper(viewHolderStarInfoListItem.userHeadImageView), R.drawable.idol_userinfo_avatar_default);
				}
				
				break;
				
			default:
				break;
					
		}
		
		return convertView;
	}
	


	   class ViewHolderStarInfoListItem {
	    	RelativeLayout rootViewRelativeLayout;
	    	ImageView userHeadImageView;
	    }


}
