/*
 * Single-button tip dialog for the register/login screen, whose confirm button simply closes it.
 * Each close also hides the login screen's transparent background. The Builder creates the dialog
 * from that screen with the dialog theme, through the constructor that stores the screen reference
 * dismiss relies on.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.register.MainRegisterLoginActivity;
import com.ixrivex.android.util.logger.Logger;

public class LoginFailTipDialog extends AlertDialog {

	private MainRegisterLoginActivity mainRegisterLoginActivity;


	public LoginFailTipDialog(Context context) {
        super(context);
    }

    public LoginFailTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor keeps the login screen reference that dismiss uses.
     */
    public LoginFailTipDialog(MainRegisterLoginActivity context, int theme) {
        super(context, theme);
        this.mainRegisterLoginActivity = context;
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
        // Resets the login screen's transparent background to INVISIBLE on every close.
        mainRegisterLoginActivity.setTransparentBgVisibility(View.INVISIBLE);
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
    
    public static class Builder {
    	private MainRegisterLoginActivity context;
        public Builder(MainRegisterLoginActivity context) {
        	this.context = context;
        }
        public LoginFailTipDialog create() {
            return new LoginFailTipDialog(context,R.style.dialog);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key closes the dialog, but outside touches do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.login_fail_tip_dialog);

        LinearLayout confirmLinearLayout = (LinearLayout)findViewById(R.id.ll_confirm);

        confirmLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(LoginFailTipDialog.this, "=====confirmLinearLayout onClick====");
                // The confirm button only closes the dialog; the dismiss override handles the
                // background.
                dismiss();
            }
        });
    }

}
