/*
 * Backs a two-row-type list for editing profile tags. Type 0 rows show a grid driven by
 * ModifyProfileActivityNewUserTagAllOnAdapter and switch between an empty-state title layout and a
 * tag layout. Type 1 rows hold a text box for adding a tag, an add button and a grid driven by
 * ModifyProfileActivityNewUserTagAllAdapter. A successful add appends the tag to both shared
 * lists, saves both lists to shared preferences and sends two broadcasts. The receiver registered
 * in the constructor then reloads the lists from preferences and pushes them into the two grid
 * adapters and layouts that getView last stored in fields. The receiver stays registered on the
 * context until unregisterReceiver is called.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserTag;
import com.ixrivex.android.apis.bean.v2.UserTagMain;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.api.v2.AllUserTagListParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.api.v2.UserTagListParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.GridViewInScrollView;

import java.util.ArrayList;

public class ModifyProfileActivityNewUserTagAdapter extends BaseAdapter {

	private static final String TAG = "ModifyProfileActivityNewUserTagAdapter";
	/**
	 * A new tag is rejected when StringUtil.checkLenDefaultCharset reports a length above this
	 * value.
	 */
	private static final int USER_IDOL_TAG_MAX_LEN =  6;
    /**
     * One UserTagMain per list row; its item type picks which of the two row layouts getView
     * builds.
     */
    private ArrayList<UserTagMain> userTagMainArrayList = new ArrayList<UserTagMain>();
	/**
	 * Mirrors what UserTagListParamSharedPreference stores. Its size decides whether the type 0
	 * row shows the empty-state title or the tag layout. The receiver replaces this reference with
	 * the list read from preferences, so after a broadcast it may no longer be the list passed to
	 * the constructor.
	 */
	private ArrayList<UserTag> userTagItemArrayList= new ArrayList<UserTag>();
	/**
	 * Mirrors what AllUserTagListParamSharedPreference stores and is the list a new tag is checked
	 * against for duplicates. Like the list above, the receiver swaps this reference on every
	 * broadcast.
	 */
	private ArrayList<UserTag> userTagListItemArrayList= new ArrayList<UserTag>();
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * When true, every bind of either row type builds a fresh grid adapter. When false, a grid
	 * gets an adapter only if it has none yet. Only the setter changes it.
	 */
	private boolean needNotifyAdapterDatasetChanged = false;
	private ModifyProfileActivityNewUserTagReceiver modifyProfileActivityNewUserTagReceiver;
    /**
     * These two layouts are taken from the most recently bound type 0 row. The receiver toggles
     * their visibility, so it only reaches that one row.
     */
    private LinearLayout idolDataUserTagTitleLinearLayout;
	private LinearLayout idolDataUserTagLinearLayout;
	/**
	 * Both grid adapters are replaced each time getView builds a new one, and the receiver updates
	 * only the latest instance.
	 */
	private ModifyProfileActivityNewUserTagAllOnAdapter modifyProfileActivityNewUserTagAllOnAdapter;
    private ModifyProfileActivityNewUserTagAllAdapter modifyProfileActivityNewUserTagAllAdapter;
    
	private boolean isBusy;  
	  
	 public boolean isBusy() {  
	  return isBusy;  
	 }  
	 public void setBusy(boolean isBusy) {  
	  this.isBusy = isBusy;  
	 }  
	 
    /**
     * Keeps the caller's lists by reference, so tags added by the add button also appear in the
     * caller's lists until a broadcast swaps the references.
     */
    public ModifyProfileActivityNewUserTagAdapter(Context context,ArrayList<UserTagMain> userTagMainArrayList,ArrayList<UserTag> userTagItemArrayList,ArrayList<UserTag> userTagListItemArrayList) {  
    	super();
    	this.context = context;
    	this.userTagMainArrayList = userTagMainArrayList;
    	this.userTagItemArrayList = userTagItemArrayList;
    	this.userTagListItemArrayList = userTagListItemArrayList;
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display= wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        this.density = dm.density;
        this.deviceWidth =  display.getWidth();
        this.deviceHeight =  display.getHeight();
        Logger.LOG(TAG, ">>>>>+++++++density ==" + density);
        Logger.LOG(TAG, ">>>>>+++++++deviceWidth ==" + deviceWidth);
        Logger.LOG(TAG, ">>>>>+++++++deviceHeight ==" + deviceHeight);
        
        // Both actions are the ones the add button sends, so this adapter refreshes its own grids
        // after saving a tag.
        IntentFilter modifyProfileActivityNewUserTagIntentFilter = new IntentFilter();
		modifyProfileActivityNewUserTagIntentFilter.addAction("modify_profile_update_user_tag_all_on");
		modifyProfileActivityNewUserTagIntentFilter.addAction("modify_profile_update_user_tag_all");
	    modifyProfileActivityNewUserTagReceiver = new ModifyProfileActivityNewUserTagReceiver();
		// From API 33 the not-exported flag limits delivery to broadcasts from this app. Older
		// versions instead accept only senders that hold the app broadcast permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(modifyProfileActivityNewUserTagReceiver, modifyProfileActivityNewUserTagIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(modifyProfileActivityNewUserTagReceiver, modifyProfileActivityNewUserTagIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}
    }  
  
      
	public ArrayList<UserTagMain> getUserTagMainArrayList() {
		return userTagMainArrayList;
	}

	public void setUserTagMainArrayList(
			ArrayList<UserTagMain> userTagMainArrayList) {
		this.userTagMainArrayList = userTagMainArrayList;
	}

	public ArrayList<UserTag> getUserTagItemArrayList() {
		return userTagItemArrayList;
	}
	public void setUserTagItemArrayList(ArrayList<UserTag> userTagItemArrayList) {
		this.userTagItemArrayList = userTagItemArrayList;
	}

	public ArrayList<UserTag> getUserTagListItemArrayList() {
		return userTagListItemArrayList;
	}

	public void setUserTagListItemArrayList(ArrayList<UserTag> userTagListItemArrayList) {
		this.userTagListItemArrayList = userTagListItemArrayList;
	}
	
	public boolean isNeedNotifyAdapterDatasetChanged() {
		return needNotifyAdapterDatasetChanged;
	}

	public void setNeedNotifyAdapterDatasetChanged(
			boolean needNotifyAdapterDatasetChanged) {
		this.needNotifyAdapterDatasetChanged = needNotifyAdapterDatasetChanged;
	}

	/**
	 * Exceptions are caught and printed. A second call, when the receiver is no longer registered,
	 * therefore only prints a stack trace instead of crashing the caller.
	 */
	public void unregisterReceiver(){
		try{
			if(modifyProfileActivityNewUserTagReceiver != null){
				context.unregisterReceiver(modifyProfileActivityNewUserTagReceiver);
			}
	 	 }catch (Exception e) {
	 		 e.printStackTrace();
		 }
	 }
	@Override  
    public int getCount() {  
        // A null row list yields an empty list view.
        return userTagMainArrayList != null ? userTagMainArrayList.size() : 0;  
    }  
  
    @Override  
    public Object getItem(int position) {  
        // Positions at or past the end return null instead of throwing.
        return userTagMainArrayList != null && position < userTagMainArrayList.size() ? userTagMainArrayList .get(position) : null;  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
    
    @Override
    public int getItemViewType(int position) {
            // ListView needs values from 0 to getViewTypeCount() - 1. Item types must therefore be
            // 0 or 1, the only two cases the switch in getView handles.
            return userTagMainArrayList != null && position < userTagMainArrayList.size() ? userTagMainArrayList.get(position).getItemType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
            return 2;
    }
    
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
        // The view type and the UserTagMain item type come from the same field. itemType is read
        // again here only for logging.
        final int itemViewType = getItemViewType(position);  
    	Logger.LOG(TAG, ">>>>>itemViewType ==" + itemViewType);
        UserTagMain userTagMain= userTagMainArrayList.get(position);
        int itemType  = userTagMain.getItemType();
        Logger.LOG(TAG, ">>>>>>++++++itemType ==" + itemType);
        switch (itemViewType) {  
          case 0:{
        	  UserTagMainTypeHeaderTopViewHolder viewHolder;
        	  // View holder pattern: a freshly inflated row caches its child views in its tag, and
        	  // a recycled row reads them back instead of calling findViewById again.
        	  if (convertView == null) {
        		  convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_user_tag_list_item_top, null); 
                  viewHolder = new UserTagMainTypeHeaderTopViewHolder();
                  viewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_view);
                  viewHolder.idolDataUserTagRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_idol_data_user_tag);
                  viewHolder.idolDataUserTagTitleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_idol_data_user_tag_title);
                  viewHolder.idolDataUserTagTitleTextView= (TextView) convertView.findViewById(R.id.tv_idol_data_user_tag_title);
                  viewHolder.idolDataUserTagTitleLinearLayout=(LinearLayout) convertView.findViewById(R.id.ll_idol_data_user_tag_title);
                  viewHolder.idolDataUserTagTextView= (TextView) convertView.findViewById(R.id.tv_idol_data_user_tag);
                  viewHolder.idolDataUserTagLinearLayout=(LinearLayout) convertView.findViewById(R.id.ll_idol_data_user_tag);
                  viewHolder.gridViewInScrollView=(GridViewInScrollView) convertView.findViewById(R.id.gridview);
        		  convertView.setTag(viewHolder);
        	  }else{
        		  viewHolder = (UserTagMainTypeHeaderTopViewHolder) convertView.getTag(); 
        	  }
        	  
        	  // Setting a listener makes the row clickable, so taps on it are taken here and only
        	  // logged.
        	  viewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
  				}
  			  });
        	  
		      // Recorded for the receiver, which needs these views outside of getView.
		      idolDataUserTagTitleLinearLayout=viewHolder.idolDataUserTagTitleLinearLayout;
		      idolDataUserTagLinearLayout=viewHolder.idolDataUserTagLinearLayout;
              // Same rule the receiver applies: null or empty shows the title layout, and one or
              // more tags shows the tag layout.
              if(userTagItemArrayList != null && userTagItemArrayList.size() > 0){
            	  Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList !=null>>>>>>");
            	  viewHolder.idolDataUserTagTitleLinearLayout.setVisibility(View.GONE);
            	  viewHolder.idolDataUserTagLinearLayout.setVisibility(View.VISIBLE);
              }else{
            	  Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList ==null>>>>>>");
        		  viewHolder.idolDataUserTagTitleLinearLayout.setVisibility(View.VISIBLE);
              	  viewHolder.idolDataUserTagLinearLayout.setVisibility(View.GONE);
              }

              // The grid adapter is rebuilt when the flag is set or the row has none yet. Otherwise
              // a recycled row keeps whichever grid adapter it was last given.
              if(needNotifyAdapterDatasetChanged == true || viewHolder.gridViewInScrollView.getAdapter() == null){
		        	 Logger.LOG(TAG, ">>>>++++++++needNotifyAdapterDatasetChanged>>>>>>");
                     viewHolder.gridViewInScrollView.setHaveScrollbar(false);
                     viewHolder.gridViewInScrollView.setCacheColorHint(0);
                     viewHolder.gridViewInScrollView.setSelector(new ColorDrawable(0));  
                     // The adapter gets both lists. It is also stored in a field so the receiver
                     // can feed it reloaded lists later.
                     modifyProfileActivityNewUserTagAllOnAdapter = new ModifyProfileActivityNewUserTagAllOnAdapter(context,userTagItemArrayList,userTagListItemArrayList); 
			         viewHolder.gridViewInScrollView.setAdapter(modifyProfileActivityNewUserTagAllOnAdapter);
                     modifyProfileActivityNewUserTagAllOnAdapter.setUserTagItemArrayList(userTagItemArrayList);
			         modifyProfileActivityNewUserTagAllOnAdapter.notifyDataSetChanged();
			      }else{
			         Logger.LOG(TAG, ">>>>++++++++~needNotifyAdapterDatasetChanged>>>>>>");
			      }
        	  }  
          break;
          case 1:{
        	  UserTagMainTypeHeaderBottomViewHolder viewHolder;
        	  if (convertView == null) {
        		  convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_modify_profile_new_user_tag_list_item_bottom, null); 
                  viewHolder = new UserTagMainTypeHeaderBottomViewHolder();
                  viewHolder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                  viewHolder.idolDataUserTagAddRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_idol_data_user_tag_add);
                  viewHolder.idolDatauserTagAddTitleRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_idol_data_user_tag_add_title);
                  viewHolder.idolDatauserTagAddTitleLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_idol_data_user_tag_add_title);
                  viewHolder.idolDatauserTagAddTitleTextView = (TextView) convertView.findViewById(R.id.tv_idol_data_user_tag_add_title);
                  viewHolder.idolDatauserTagAddLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_idol_data_user_tag_add);
                  viewHolder.idolDatauserTagAddEditText = (EditText) convertView.findViewById(R.id.edt_idol_data_user_tag_add);
                  viewHolder.idolDatauserTagAddTextView = (TextView) convertView.findViewById(R.id.tv_idol_data_user_tag_add);
                  viewHolder.gridViewInScrollView=(GridViewInScrollView) convertView.findViewById(R.id.gridview);
        		  convertView.setTag(viewHolder);
        	  }else{
        		  viewHolder = (UserTagMainTypeHeaderBottomViewHolder) convertView.getTag(); 
        	  }
        	  
      		  // Final local, so the watcher and the add button listener below both act on this
      		  // row's text box.
      		  final EditText idolDatauserTagAddEditText = viewHolder.idolDatauserTagAddEditText;
      		  // A recycled row still carries the watcher from its last bind. Removing it first
      		  // keeps one watcher per text box instead of stacking a new one on every bind.
      		  if(viewHolder.textWatcher != null){
      			  idolDatauserTagAddEditText.removeTextChangedListener(viewHolder.textWatcher);
      		  }
      		  viewHolder.textWatcher = new TextWatcher() {
      				@Override
      				public void onTextChanged(CharSequence s, int start, int before,
      						int count) {
      				
      				}
      				@Override
      				public void beforeTextChanged(CharSequence s, int start, int count,
      						int after) {
      					
      				}
      				@Override
      				public void afterTextChanged(Editable edt) {
      					   // Removes spaces one at a time. With i = 0 the substring is the whole
      					   // text, so index k in the substring equals index k in the Editable. At
      					   // the first space found it shows a toast, deletes that character and
      					   // breaks out of both loops. Editing the Editable inside
      					   // afterTextChanged calls the watcher again, and that repeated call
      					   // removes the next space. For example, "a b c" becomes "ab c" and then
      					   // "abc", with one toast per removed space.
      					   try{
      						 boolean containInvalidchar = false;
      						 String temp = edt.toString();
      						 for(int i=0;i < temp.length(); i++){
      							 String tempsubStr = temp.substring(i);
      							 char[] temCharArray = tempsubStr.toCharArray();
      							 for(int k=0;k < temCharArray.length; k++){
      	                            if(temCharArray[k] == ' '){
      	                            	containInvalidchar = true;
      	                            }else{
      	                            	// The flag is reset for each character, so it is true
      	                            	// after the inner loop only when the loop broke on a
      	                            	// space.
      	                            	containInvalidchar = false;
      	                            }
      	                            if(containInvalidchar == true){
      	                                UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_blank_tip));  
                                        // 输入非法字符后的处理                                                                                                            
      	                                edt.delete(k, k+1);     
      	                                break;
      		                         } 
      							 }
      							 if(containInvalidchar == true){
      								 break;
                          		 }
      						}
      					 }catch (Exception e) {
      						Logger.LOG(TAG, e.toString());
                         }
      				}
      		   };
      		  idolDatauserTagAddEditText.addTextChangedListener(viewHolder.textWatcher);
        	  
        	  viewHolder.rootViewLinearLayout.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					Logger.LOG(TAG, ">>>>>>++++++rootViewLinearLayout onClick>>>>>>");
  				}
  			  });
        	  viewHolder.idolDatauserTagAddTextView.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					Logger.LOG(TAG, ">>>>>>++++++idolDatauserTagAddTextView onClick>>>>>>");
  					// The limit is checked against the saved list in preferences, not the
  					// in-memory list. With 7 or more saved tags the add is refused before the text
  					// is read.
  					ArrayList<UserTag> userTagArrayListTemp = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
	                if(userTagArrayListTemp != null && userTagArrayListTemp.size() >= 7){
			            	 Logger.LOG(TAG, ">>>>>>++++++userTagArrayListTemp.size >=7 ++++++");
                             UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_tag_max_size));  
                             return;
		            }
				            	 Logger.LOG(TAG, ">>>>>>++++++userTagArrayListTemp.size >= 7 ++++++");
				            	 String tag = idolDatauserTagAddEditText.getText().toString();
				            	 
				            	 // An empty text box shows a toast and adds nothing.
				            	 if(tag == null || tag.equalsIgnoreCase("")){
				            		 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_tag_add_empty)); 
				            		 return;
				            	 }
				            	 
				                 // The new tag is built with tagOn 0 and itemType 0 before any
				                 // duplicate or length check.
				                 UserTag userTag = new UserTag();
				                 userTag.setTag(tag);
				                 userTag.setTagOn(0);
				                 userTag.setItemType(0);
				               
				                 // The duplicate check compares case-insensitively against every
				                 // entry of the full list. For example, an existing "Music" blocks
				                 // "music". The loop does not stop at the first match, but the
				                 // outcome is the same.
				                 boolean containUserTag = false;
				                 for(int i=0;i<userTagListItemArrayList.size();i++){
				                	 UserTag userTagTemp = userTagListItemArrayList.get(i);
				                	 if(userTagTemp.getTag() != null && userTagTemp.getTag().equalsIgnoreCase(tag)){
				                		 containUserTag = true;
				                	 }
				                 }
				                 
				                 if(containUserTag == false){
				                	// The length check runs only for new tags. An over-long tag
				                	// keeps its text in the box, while a duplicate has its text
				                	// cleared.
				                	if(StringUtil.checkLenDefaultCharset(tag) > USER_IDOL_TAG_MAX_LEN){
						            	UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_tag_max_len));  
			                    		return;
						            }
				                	 
				                	// The same UserTag object goes into both lists.
				                	userTagItemArrayList.add(userTag);
				                    userTagListItemArrayList.add(userTag);
				                
				                    Logger.LOG(TAG, ">>>>>>>===userTagItemArrayList ==" + String.valueOf(userTagItemArrayList));
	                                // Both lists are saved before the broadcasts are sent. The
	                                // receiver reloads from preferences, so sending first would
	                                // refresh the grids with the old data.
	                                UserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagItemArrayList);
	                                Logger.LOG(TAG, ">>>>>>>===userTagListItemArrayList ==" + String.valueOf(userTagListItemArrayList));
	                                AllUserTagListParamSharedPreference.getInstance().setUserTagListArrayList(context, userTagListItemArrayList);
	                                
	                                // The two broadcasts are sent back to back, so a successful
	                                // add refreshes the grids of both row types.
	                                Intent intentBroadcastModifyProfileUpdateUserTagAllOn = new Intent();
			    	     		    intentBroadcastModifyProfileUpdateUserTagAllOn.setAction("modify_profile_update_user_tag_all_on");
			    	     		    context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAllOn); 
			    	     		    
			    	     		    Intent intentBroadcastModifyProfileUpdateUserTagAll = new Intent();
			    	     		    intentBroadcastModifyProfileUpdateUserTagAll.setAction("modify_profile_update_user_tag_all");
			    	     		    context.sendBroadcast(intentBroadcastModifyProfileUpdateUserTagAll);  
			    	     		
			                        idolDatauserTagAddEditText.setText("");
				                 }else{
				                	 UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_modify_profile_user_tag_add_same)); 
				                	 idolDatauserTagAddEditText.setText("");
				                 }
  				    }
  			  });
        	  // Same rebuild rule as the type 0 grid, using the other grid adapter and the full
        	  // list.
        	  if(needNotifyAdapterDatasetChanged == true || viewHolder.gridViewInScrollView.getAdapter() == null){
		        	 Logger.LOG(TAG, ">>>>++++++++needNotifyAdapterDatasetChanged>>>>>>");
                     viewHolder.gridViewInScrollView.setHaveScrollbar(false);
                     viewHolder.gridViewInScrollView.setCacheColorHint(0);
                     viewHolder.gridViewInScrollView.setSelector(new ColorDrawable(0));  
			         modifyProfileActivityNewUserTagAllAdapter = new ModifyProfileActivityNewUserTagAllAdapter(context,userTagItemArrayList,userTagListItemArrayList); 
			         viewHolder.gridViewInScrollView.setAdapter(modifyProfileActivityNewUserTagAllAdapter);
			         modifyProfileActivityNewUserTagAllAdapter.setUserTagListItemArrayList(userTagListItemArrayList);
			         modifyProfileActivityNewUserTagAllAdapter.notifyDataSetChanged();
			      }else{
			         Logger.LOG(TAG, ">>>>++++++++~needNotifyAdapterDatasetChanged>>>>>>");
			      }
        	  }  
        	  
        	  break; 
        	  
        } // end of switch  
        return convertView;  
    }  
     
    /**
     * Both actions follow the same steps: reload both lists from preferences, hand them to one
     * grid adapter, then redo the empty-state visibility rule. The handler relies on getView
     * having already bound a type 0 row, and for the second action a type 1 row, because it uses
     * the adapter and layout fields those binds set.
     */
    class ModifyProfileActivityNewUserTagReceiver extends BroadcastReceiver{
    	@Override
		public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals("modify_profile_update_user_tag_all_on")){ 
	        	Logger.LOG(TAG, ">>>>>>++++++modify_profile_update_user_tag_all_on>>>>>>");
	        	// Replacing the field references means later binds and add clicks work on the
	        	// reloaded lists rather than the ones given to the constructor.
	        	userTagItemArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
	        	userTagListItemArrayList = AllUserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
	        	
	        	modifyProfileActivityNewUserTagAllOnAdapter.setUserTagItemArrayList(userTagItemArrayList);
	        	modifyProfileActivityNewUserTagAllOnAdapter.setUserTagListItemArrayList(userTagListItemArrayList);
	        	modifyProfileActivityNewUserTagAllOnAdapter.notifyDataSetChanged();
	        	
	        	// Repeats the visibility rule from getView on the layouts of the last bound type 0
	        	// row.
	        	if(userTagItemArrayList != null && userTagItemArrayList.size() > 0){
	        		Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList !=null>>>>>>");
	        		idolDataUserTagTitleLinearLayout.setVisibility(View.GONE);
	                idolDataUserTagLinearLayout.setVisibility(View.VISIBLE);
	        	}else{
	        		Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList ==null>>>>>>");
	        		idolDataUserTagTitleLinearLayout.setVisibility(View.VISIBLE);
	              	idolDataUserTagLinearLayout.setVisibility(View.GONE);
	        	}
	        }else if(intent.getAction().equals("modify_profile_update_user_tag_all")){
	        	Logger.LOG(TAG, ">>>>>>++++++modify_profile_update_user_tag_all>>>>>>");
	        	// The reloaded lists go to the grid adapter of the type 1 row. The visibility
	        	// toggle below still acts on the type 0 row's layouts.
	        	userTagItemArrayList = UserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
	        	userTagListItemArrayList = AllUserTagListParamSharedPreference.getInstance().getUserTagListArrayList(context);
	        	
	        	modifyProfileActivityNewUserTagAllAdapter.setUserTagItemArrayList(userTagItemArrayList);
	        	modifyProfileActivityNewUserTagAllAdapter.setUserTagListItemArrayList(userTagListItemArrayList);
	        	modifyProfileActivityNewUserTagAllAdapter.notifyDataSetChanged();
	        	
	        	if(userTagItemArrayList != null && userTagItemArrayList.size() > 0){
	        		Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList !=null>>>>>>");
	        		idolDataUserTagTitleLinearLayout.setVisibility(View.GONE);
	                idolDataUserTagLinearLayout.setVisibility(View.VISIBLE);
	        	}else{
	        		Logger.LOG(TAG, ">>>>>>++++++userTagItemArrayList ==null>>>>>>");
	        		idolDataUserTagTitleLinearLayout.setVisibility(View.VISIBLE);
	              	idolDataUserTagLinearLayout.setVisibility(View.GONE);
	        	}
	        }
		}
      }  
    
    /*个人资料主界面类型HEADER TOP*/  
    class UserTagMainTypeHeaderTopViewHolder {  
        /**
         * Child views of a type 0 row, stored in the row's tag so recycled rows can reuse them.
         */
        LinearLayout rootViewLinearLayout;
        RelativeLayout idolDataUserTagRelativeLayout;
		RelativeLayout idolDataUserTagTitleRelativeLayout;
		TextView idolDataUserTagTitleTextView;
        LinearLayout idolDataUserTagTitleLinearLayout;
        TextView idolDataUserTagTextView;
        LinearLayout idolDataUserTagLinearLayout;
		GridViewInScrollView gridViewInScrollView; 
    }  
    
    /*个人资料主界面类型HEADER BOTTOM*/  
    class UserTagMainTypeHeaderBottomViewHolder {  
        /**
         * Child views of a type 1 row, stored in the row's tag so recycled rows can reuse them.
         */
        LinearLayout rootViewLinearLayout;
        RelativeLayout idolDataUserTagAddRelativeLayout;
        RelativeLayout idolDatauserTagAddTitleRelativeLayout;
	    LinearLayout idolDatauserTagAddTitleLinearLayout;
	    TextView idolDatauserTagAddTitleTextView;
	    LinearLayout idolDatauserTagAddLinearLayout;
	    EditText idolDatauserTagAddEditText;
	    TextView idolDatauserTagAddTextView;
	    /**
	     * Kept so the next bind of this row can remove the watcher before adding a new one.
	     */
	    TextWatcher textWatcher;
	    GridViewInScrollView gridViewInScrollView; 
    }  
   
 }
