/*
 * Shows a cancelable dialog with the app's installed version and a close button. Builder creates
 * it through the theme constructor, the only constructor that stores context; onCreate reads that
 * context to build the title. The show, dismiss and lifecycle overrides only log and then call the
 * base class.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.logger.Logger;

public class VersionDialog extends AlertDialog {
	/**
	 * Set only by the (Context, int) constructor, which Builder uses; onCreate needs it for the
	 * version lookup.
	 */
	private Context context;

	public VersionDialog(Context context) {
        super(context);
    }
	
	public VersionDialog(Context context, boolean cancelable,
	        DialogInterface.OnCancelListener cancelListener) {
	    super(context, cancelable, cancelListener);
	}
	
	public VersionDialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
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
    	Logger.LOG(this, "=====show====");
		super.show();
    }
    
    
    @Override
	public void dismiss() {
    	Logger.LOG(this, "=====dismiss====");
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

		// Back press or a touch outside the dialog closes it, as the close button does.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.idol_slidemenu_version_dialog);
		TextView versionTitleTextView = (TextView) findViewById(R.id.tv_version_title);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		
		// The title reads "current version: v" followed by the installed version name.
		versionTitleTextView.setText("当前版本：v"+IdolUtil.getVersionName(context));
		
        // Close button only dismisses the dialog; it has no other action.
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				Logger.LOG(VersionDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				dismiss();
				
			}
		});

	}

	/**
	 * Holds the context until create builds the dialog with the R.style.dialog theme.
	 */
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public VersionDialog create() {
			return new VersionDialog(context, R.style.dialog);
		}
	}

}
