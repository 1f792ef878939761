/*
 * Shows a cancelable dialog for an app update that is already on the device. It shows the
 * installed version, and the new version name and description when they are given. It offers
 * install or close. Create it with Builder, then call the setters for version name, description
 * and file path before show(), because onCreate reads those fields when the dialog is first built.
 * Confirm passes the file path to IdolAppUtil.installApp; every close path goes through dismiss,
 * which also hides the activity's transparent background.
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
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.util.IdolAppUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

public class UpdateExistDialog extends AlertDialog {
	private static final String TAG = "UpdateExistDialog";

	/**
	 * Only the (MainFragmentActivity, int) constructor sets this field. onCreate, dismiss and the
	 * confirm handler all read it.
	 */
	private MainFragmentActivity context;
	private String versionName;
	private String updateTextDesctiption;
	/**
	 * Path of the package file handed to the installer when confirm is clicked, so it must be set
	 * before the user can click confirm.
	 */
	private String filePath;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateTextDesctiption() {
		return updateTextDesctiption;
	}

	public void setUpdateTextDesctiption(String updateTextDesctiption) {
		this.updateTextDesctiption = updateTextDesctiption;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public UpdateExistDialog(Context context) {
        super(context);
    }
	
	public UpdateExistDialog(Context context, boolean cancelable,
	        DialogInterface.OnCancelListener cancelListener) {
	    super(context, cancelable, cancelListener);
	}
	
	public UpdateExistDialog(MainFragmentActivity context,int theme) {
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
    	// Back presses, outside touches and both buttons all end in dismiss, so the overlay is
    	// hidden however the dialog closes.
    	context.setTransparentBgVisibility(View.INVISIBLE);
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

		// Back press or an outside touch cancels the dialog, which still runs the overridden
		// dismiss above.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		setContentView(R.layout.idol_slidemenu_update_exist_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		TextView versionNowTextView = (TextView) findViewById(R.id.tv_version_now);
		TextView versionUpdateTextView = (TextView) findViewById(R.id.tv_version_update);
		TextView versionUpdateDescriptionTextView = (TextView) findViewById(R.id.tv_version_update_description);
		
		// The label reads "current version: v" followed by the installed version name.
		versionNowTextView.setText("当前版本：v"+IdolUtil.getVersionName(context));
		// Null, empty or the literal text "null" in any case counts as missing, so the row is
		// hidden with GONE instead of showing "vnull"; for example "2.1" gives the label "latest
		// version: v2.1".
		if(versionName != null && !versionName.equalsIgnoreCase("") && !versionName.equalsIgnoreCase("null")) {
			versionUpdateTextView.setText("最新版本：v"+versionName);
			versionUpdateTextView.setVisibility(View.VISIBLE);
		} else {
			versionUpdateTextView.setVisibility(View.GONE);
		}
		if(updateTextDesctiption != null && !updateTextDesctiption.equalsIgnoreCase("") && !updateTextDesctiption.equalsIgnoreCase("null")) {
			versionUpdateDescriptionTextView.setText(updateTextDesctiption);
			versionUpdateDescriptionTextView.setVisibility(View.VISIBLE);
		} else {
			versionUpdateDescriptionTextView.setVisibility(View.GONE);
		}
		
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				Logger.LOG(UpdateExistDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				dismiss();
				
			}
		});
        
        confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				Logger.LOG(UpdateExistDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
                // Installs from filePath first, then closes the dialog through the overridden
                // dismiss.
                IdolAppUtil.installApp(context, new File(filePath));
				dismiss();
				
			}
		});

	}

	/**
	 * Stores only the activity; create applies the R.style.dialog theme, and the caller must still
	 * fill the fields through the setters.
	 */
	public static class Builder {
		private MainFragmentActivity context;

		public Builder(MainFragmentActivity context) {
			this.context = context;

		}

		public UpdateExistDialog create() {
			return new UpdateExistDialog(context, R.style.dialog);
		}
	}

}
