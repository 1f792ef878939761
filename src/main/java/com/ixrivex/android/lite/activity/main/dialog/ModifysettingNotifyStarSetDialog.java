/*
 * A grid dialog for choosing which followed stars the user is notified about. The star list comes
 * from the setter, or from UserFollowParamSharedPreference when it is empty. Each show() reloads
 * the saved selection and marks every star as 17001 (saved) or 17004 (not saved) for the adapter.
 * Confirm reads the adapter's selection, builds an id string and a short name summary, broadcasts
 * the summary, and stores the names, the ids and the full list in UsercommonSharedPreference.
 * onCreate must run before the show() logic, which super.show() guarantees.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.setting.ModifysettingNotifyStarSetDialogAdapter;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;

public class ModifysettingNotifyStarSetDialog extends AlertDialog {
	private static final int SHOW_NAME_MAX = 5; //余浮层默认展示成员昵称的最大数量
	private static final String TAG = "ModifysettingNotifyStarSetDialog";
	private Context context;	
    private LinearLayout closeLayout;
    private LinearLayout confirmLayout;
    private GridView gridView;
    private ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList= new ArrayList<StarWithWeiboItem>();
	private ArrayList<StarWithWeiboItem> userNotifyStarArrayList= new ArrayList<StarWithWeiboItem>(); // 用户设置的需要提醒的明星的集合
	ModifysettingNotifyStarSetDialogAdapter modifysettingNotifyStarSetDialogAdapter;
	private StarWithWeiboItem starWithWeiboItem = new StarWithWeiboItem();
	private StringBuilder stringBuilderSid;
	private StringBuilder stringBuilderName;
	private UsercommonSharedPreference usercommonSharedPreference;
	
	/**
	 * A linear scan of the saved selection. Null entries and entries with starid -1 are skipped,
	 * and a null or empty list gives false. For example, with saved ids [3, 7], needNotify(7) is
	 * true and needNotify(5) is false.
	 */
	private boolean needNotify(int starid){
		
		if (userNotifyStarArrayList != null && userNotifyStarArrayList.size() > 0) {
			for (int k = 0; k < userNotifyStarArrayList.size(); k++) {
				 StarWithWeiboItem starWithWeiboItem = userNotifyStarArrayList.get(k);
				 if (starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1) {
					 	if(starWithWeiboItem.getStarid() == starid) {
					 		return true;
					 	}
				 }
			} 
			return false;
		} 
		return false;
	}
	
	protected ModifysettingNotifyStarSetDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}
	
	/**
	 * super.show() comes first because on the first call it runs onCreate, which creates the
	 * preference helper and the adapter used below. Reloading the saved list on every show makes a
	 * reopened dialog reflect what was last stored.
	 */
	public void show() {
		super.show();
		userNotifyStarArrayList = usercommonSharedPreference.getUserNotifyStarItemArrayList(context);
		Logger.LOG(TAG, ">>>>>>++++++userNotifyStarArrayList ==" + userNotifyStarArrayList);
		
		for (int i = 0; i < starWithWeiboItemArrayList.size(); i++) {
	    	final StarWithWeiboItem starWithWeiboItem = starWithWeiboItemArrayList.get(i);
	    	// Entries that are null or have starid -1 keep their current mark and are not
	    	// reclassified.
	    	if(starWithWeiboItem != null && starWithWeiboItem.getStarid() != -1) {
	    		int starid = starWithWeiboItem.getStarid();
	    		if(needNotify(starid)) {
	    			starWithWeiboItem.setNeedNotify(17001);
	    		} else {
	    			starWithWeiboItem.setNeedNotify(17004);
	    		}
	    	}
	    }
		modifysettingNotifyStarSetDialogAdapter.setStarWithWeiboItemArrayList(starWithWeiboItemArrayList);
		modifysettingNotifyStarSetDialogAdapter.setUserNotifyStarArrayList(userNotifyStarArrayList);
		modifysettingNotifyStarSetDialogAdapter.notifyDataSetChanged();
	}
	
	public void dismiss() {
		super.dismiss();
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The constructor does not store the context, so it is taken here from the dialog itself.
		context = getContext();
		stringBuilderSid = new StringBuilder();
		stringBuilderName = new StringBuilder();
		usercommonSharedPreference = UsercommonSharedPreference.getInstance(); 
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.modify_setting_notify_star_set_dialog);

		closeLayout = (LinearLayout) findViewById(R.id.ll_close);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		gridView =(GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(0));
		
		// A list passed to the setter before the first show() is used as is. Otherwise the field
		// still holds the initial empty list.
		starWithWeiboItemArrayList = getStarWithWeiboItemArrayList();
		
		if (starWithWeiboItemArrayList.size() <= 0) {
			 // This local variable shadows the field. The setter call writes the fallback into the
			 // field, and the later size checks and the adapter read that. A null fallback leaves
			 // the empty list in place.
			 ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList = UserFollowParamSharedPreference.getInstance().getUserFollowWithWeibo(context);
		        if (starWithWeiboItemArrayList != null) {
		        	setStarWithWeiboItemArrayList(starWithWeiboItemArrayList);
		        }
		 }
		
		// With 15 or more stars the grid height is fixed at 200dp, converted to pixels, so the
		// grid scrolls inside the dialog instead of growing. The cast assumes the grid's parent in
		// the layout is a RelativeLayout.
		if (starWithWeiboItemArrayList.size() >= 15) {
			RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams)gridView.getLayoutParams();
			linearParams.height= IdolUtil.parsePxByDp(context, 200);
			gridView.setLayoutParams(linearParams);
		} 
		
		userNotifyStarArrayList = usercommonSharedPreference.getUserNotifyStarItemArrayList(context);
		Logger.LOG(TAG, ">>>>>>++++++userNotifyStarArrayList ==" + userNotifyStarArrayList);
		// The adapter gets both the full star list and the saved selection. Its
		// getUserNotifyStarArrayList() is the source of the selection read on confirm.
		modifysettingNotifyStarSetDialogAdapter = new ModifysettingNotifyStarSetDialogAdapter(context, starWithWeiboItemArrayList, userNotifyStarArrayList);
		gridView.setAdapter(modifysettingNotifyStarSetDialogAdapter);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		closeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ModifysettingNotifyStarSetDialog.this.dismiss();
			}
		});
		
		confirmLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				//保存设置
				if(starWithWeiboItemArrayList.size() <= 0) {
					UIHelper.ToastMessage(context, "获取数据失败,无法修改哦~");
				} else {
					// The builders live for the whole dialog, so they are cleared first. Otherwise
					// confirming twice would append to the previous result.
					if(stringBuilderSid != null) {
						stringBuilderSid.delete(0, stringBuilderSid.length());
					}
					
					if(stringBuilderName != null) {
						stringBuilderName.delete(0, stringBuilderName.length());
					}
					
					userNotifyStarArrayList = modifysettingNotifyStarSetDialogAdapter.getUserNotifyStarArrayList();
					Logger.LOG(TAG, "点击确定后获得用户提醒集合大小：" +  userNotifyStarArrayList.size());
					if(userNotifyStarArrayList != null && userNotifyStarArrayList.size() > 0) {
						for (int i = 0; i < userNotifyStarArrayList.size(); i++) {
							// The ids are appended with no separator. For example, ids 12 and 3
							// give "123".
							stringBuilderSid.append(userNotifyStarArrayList.get(i).getStarid());
						}
						
						// With five or more selected, only the first five names are shown,
						// comma-separated, with "..." after the fifth: A through F gives
						// "A,B,C,D,E...". With fewer, all names are joined: A, B, C gives "A,B,C".
						if(userNotifyStarArrayList.size() >= SHOW_NAME_MAX) {
							
							for (int i = 0; i < SHOW_NAME_MAX; i++) {
								starWithWeiboItem = userNotifyStarArrayList.get(i);
								if(i == SHOW_NAME_MAX - 1) {
									stringBuilderName.append(starWithWeiboItem.getName() + "...");
								} else {
									stringBuilderName.append(starWithWeiboItem.getName() + ",");
								}
								
							}
						} else {
							
							for (int i = 0; i < userNotifyStarArrayList.size(); i++) {
								starWithWeiboItem = userNotifyStarArrayList.get(i);
								if(i == userNotifyStarArrayList.size() - 1) {
									stringBuilderName.append(starWithWeiboItem.getName());
								} else {
									stringBuilderName.append(starWithWeiboItem.getName() + ",");
								}
								
							}
						
						}
					}
					
					//发送给"系统通知界面"，UI那更改数据
					Intent intent = new Intent();
					// The broadcast carries the name summary under "notifyidolname". An empty
					// selection sends an empty string.
					intent.putExtra("notifyidolname", stringBuilderName.toString());
					intent.setAction("update_notify_idol_name");
					context.sendBroadcast(intent);
					
					//再更改"本地沙盒数据"
					usercommonSharedPreference.setUserNotifyIdolName(context, stringBuilderName.toString());
					Logger.LOG(TAG, "写入的用户设置为提醒的爱豆为：" + stringBuilderName.toString());
					//再更改"本地沙盒数据"
					usercommonSharedPreference.setUserNotifyIdolId(context, stringBuilderSid.toString());
					
					//完整数据类型存儲
					usercommonSharedPreference.setUserNotifyStarItemArrayList(context, userNotifyStarArrayList);
					// The dialog closes only after the broadcast and all three preference writes.
					ModifysettingNotifyStarSetDialog.this.dismiss();
				}
			}
		});
	}

	public ArrayList<StarWithWeiboItem> getStarWithWeiboItemArrayList() {
		return starWithWeiboItemArrayList;
	}

	public void setStarWithWeiboItemArrayList(ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList) {
		this.starWithWeiboItemArrayList = starWithWeiboItemArrayList;
	}

	/**
	 * The dialog constructor is protected and does not keep the context. This Builder is the
	 * public way to create the dialog, and it applies R.style.dialog.
	 */
	public static class Builder {

		private Context context;

		public Builder(Context context) {

			this.context = context;
		}

		public ModifysettingNotifyStarSetDialog create() {


			return new ModifysettingNotifyStarSetDialog(context, R.style.dialog);
		}
	}
}
