/*
 * Shows a cancelable dialog for a follow relationship and reports the user's choice through
 * broadcasts sent from the Context given to the three-argument constructor, which Builder.create
 * uses together with the dialog style. Callers set followType and userid before the user presses
 * confirm, because the confirm handler reads them at click time. Back press, outside touch and the
 * close button send "personal_set_dealing_follow_state", while confirm sends
 * "personal_unfollow_user_confirm" carrying both values. Every way the dialog ends goes through
 * dismiss, which hides the owning MainPersonalUserFollow's transparent background.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainPersonalUserFollowRelationshipDialog extends AlertDialog{

	private static final String TAG = "MainPersonalUserFollowRelationshipDialog";
	
	private MainPersonalUserFollow mainPersonalUserFollow;
	private Context context;
	
	/**
	 * Passed on unchanged as the "followType" extra of the confirm broadcast; it is 0 if
	 * setFollowType is never called.
	 */
	private int followType;
	/**
	 * Passed on as the "userid" extra of the confirm broadcast; it stays null there if setUserid
	 * is never called.
	 */
	private String userid;
	
	
	public int getFollowType() {
		return followType;
	}
	public void setFollowType(int followType) {
		this.followType = followType;
	}
	
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public MainPersonalUserFollowRelationshipDialog(Context context) {
		super(context);
	}

	public MainPersonalUserFollowRelationshipDialog(Context context,
			boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	  /**
	   * Only constructor that stores the context and the owner; the click handlers, the cancel
	   * listener and dismiss all use these two fields.
	   */
	  public MainPersonalUserFollowRelationshipDialog(Context context, MainPersonalUserFollow mainPersonalUserFollow, int theme) {
			super(context, theme);
			this.context = context;
			this.mainPersonalUserFollow = mainPersonalUserFollow;
	}
	  
	  @Override
	  public void setCancelable(boolean flag) {
			 super.setCancelable(flag);
	  }
	  
	  @Override
	  public void setCanceledOnTouchOutside(boolean cancel)
	  {
	      super.setCanceledOnTouchOutside(cancel);
	  }
	  
	  @Override
		public void show() 
		{	
			Logger.LOG(this, "=====show====");
			super.show();
		}
	
	  @Override
	  public void dismiss()
	  {
		  Logger.LOG(this, "=====dismiss====");
		  // Runs for close, confirm and cancel alike, because Dialog.cancel ends in dismiss, so
		  // the owner's overlay is hidden however the dialog closes.
		  mainPersonalUserFollow.setTransparentBgVisibility(View.INVISIBLE);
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
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// Back press or an outside touch cancels the dialog and sends the state broadcast from
		// here; the close button sends it from its own handler and then calls dismiss, which does
		// not trigger onCancel, so the broadcast is sent once per close.
		this.setOnCancelListener(new OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				Logger.LOG(TAG, ">>>>>>setOnCancelListener>>>>>>>");
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_set_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);
				
				
			}
		});
		
		// The content view must be set before findViewById, or the two button layouts below would
		// not be found.
		this.setContentView(R.layout.main_fragment_tab_personal_dialog_user_follow_relationship);
		
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		
		
		closeLinearLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logger.LOG(MainPersonalUserFollowRelationshipDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_set_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);
				
				MainPersonalUserFollowRelationshipDialog.this.dismiss();
			}
		});
		
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Logger.LOG(MainPersonalUserFollowRelationshipDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_unfollow_user_confirm");
				Bundle bundle = new Bundle();
				// followType and userid are read when the button is pressed, not when the dialog
				// is built, so setters called after show still take effect.
				bundle.putInt("followType", followType);
				bundle.putString("userid", userid);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
				MainPersonalUserFollowRelationshipDialog.this.dismiss();
				
			}
		});
		
	}
	
	

	 
	/**
	 * Keeps the context and owner so that create() can pass them to the storing constructor with
	 * R.style.dialog; each call to create() returns a new dialog.
	 */
	public static class Builder
	{   
		private Context context; 
		private MainPersonalUserFollow mainFragmentPersonalFollow; 
		
		public Builder(Context context, MainPersonalUserFollow mainFragmentPersonalFollow)
		{   
			this.context = context; 
			this.mainFragmentPersonalFollow = mainFragmentPersonalFollow;
		}  
		public MainPersonalUserFollowRelationshipDialog create() 
		{  
			return new MainPersonalUserFollowRelationshipDialog(context, mainFragmentPersonalFollow, R.style.dialog);
   	}  
     
	}
}
