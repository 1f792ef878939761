/*
 * Shows a themed alert dialog from a fixed layout whose close and confirm areas both just dismiss
 * it, logging each lifecycle step and click. The Builder is the usual way in: it passes the owning
 * activity and the dialog style to the three-argument constructor. Dismissing by a button, the
 * back key or an outside touch also hides the activity's transparent background overlay.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.util.logger.Logger;

public class MainFragmentMainHomePageMainNewVersionDialog extends AlertDialog {


	  private Context context;
	  /**
	   * Read by dismiss, but only the three-argument constructor sets it, so the other two
	   * constructors leave it null.
	   */
	  private MainFragmentActivity mainFragmentActivity;
	 

	  public MainFragmentMainHomePageMainNewVersionDialog(Context context)  {
		 
	    super(context);
	    
	   
	  }
	  
	  public MainFragmentMainHomePageMainNewVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)  {
		  	    
		    super(context, cancelable, cancelListener);
	 }
	  /**
	   * Constructor used by the Builder; it stores the activity whose background overlay dismiss
	   * hides.
	   */
	  public MainFragmentMainHomePageMainNewVersionDialog(Context context, MainFragmentActivity mainFragmentActivity, int theme)  {
		 
		    super(context, theme);
		    this.context = context;
			this.mainFragmentActivity = mainFragmentActivity;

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
		  Logger.LOG(MainFragmentMainHomePageMainNewVersionDialog.this, "=====show====");
		  super.show();
		 
		  


		 
		 
	  }

	  @Override
	public void dismiss() {
		    Logger.LOG(MainFragmentMainHomePageMainNewVersionDialog.this, "=====dismiss====");
			super.dismiss();
			// Runs after the dialog is gone, so the overlay is hidden on every dismissal path,
			// including the back key and outside touches enabled in onCreate, since cancelling a
			// dialog goes through dismiss.
			mainFragmentActivity.setTransparentBgVisibility(View.INVISIBLE);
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
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        this.setContentView(R.layout.idol_slidemenu_new_version_dialog);
	    LinearLayout closeLinearLayout = (LinearLayout)this.findViewById(R.id.ll_close);
	    LinearLayout confirmLinearLayout = (LinearLayout)this.findViewById(R.id.ll_confirm);
	    
	    closeLinearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
					Logger.LOG(MainFragmentMainHomePageMainNewVersionDialog.this, ">>>>closeLinearLayout onClicked>>>>");
					dismiss();
				}
			});
	    
	    // Confirm only dismisses, the same as close; neither button does anything more.
	    confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Logger.LOG(MainFragmentMainHomePageMainNewVersionDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				dismiss();
			}
		});
	    
	    
		
	  }
	  

	 
	  
	  
	  
	  
	 
	 public static class Builder {
		  private MainFragmentActivity mainFragmentActivity;
	    private Context context;
	  
	    public Builder(MainFragmentActivity mainFragmentActivity, Context context) {
	    	this.mainFragmentActivity = mainFragmentActivity;
	    	this.context = context;
	    	
	    }
	 
	   		    
	
	 
	    public MainFragmentMainHomePageMainNewVersionDialog create()
	    {
	      // Uses the dialog style from resources and passes the activity so that dismiss can reach
	      // its overlay.
	      return new MainFragmentMainHomePageMainNewVersionDialog(context,mainFragmentActivity,R.style.dialog);
	    }

	  }


}
