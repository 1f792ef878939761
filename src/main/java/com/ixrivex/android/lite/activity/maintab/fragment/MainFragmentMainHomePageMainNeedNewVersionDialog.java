/*
 * A custom-layout AlertDialog with a close control and a confirm control, both of which only
 * dismiss it. Every dismiss also sets the owning MainFragmentActivity's transparent background to
 * INVISIBLE. Builder.create passes the activity in with the R.style.dialog theme, so that activity
 * is available for dismiss. Cancelling is allowed both by Back and by touching outside.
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

public class MainFragmentMainHomePageMainNeedNewVersionDialog extends AlertDialog {
    private Context context;
    private MainFragmentActivity mainFragmentActivity;

    public MainFragmentMainHomePageMainNeedNewVersionDialog(Context context) {
        super(context);
    }


    public MainFragmentMainHomePageMainNeedNewVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This is the only constructor that stores the context and the activity, and Builder.create
     * uses it.
     */
    public MainFragmentMainHomePageMainNeedNewVersionDialog(Context context, MainFragmentActivity mainFragmentActivity, int theme) {
        super(context, theme);
        this.context = context;
        this.mainFragmentActivity = mainFragmentActivity;
    }

    public static class Builder {
        private Context context;
        private MainFragmentActivity mainFragmentActivity;

        public Builder(MainFragmentActivity mainFragmentActivity, Context context) {
            this.mainFragmentActivity = mainFragmentActivity;
            this.context = context;
        }

        public MainFragmentMainHomePageMainNeedNewVersionDialog create() {
            return new MainFragmentMainHomePageMainNeedNewVersionDialog(context, mainFragmentActivity, R.style.dialog);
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
        Logger.LOG(this, "=====show====");
        super.show();
    }


    @Override
    public void dismiss() {
        Logger.LOG(this, "=====dismiss====");
        super.dismiss();
        // Runs after the window closes, for both controls and for any other dismiss call.
        // Dialog.cancel, triggered by Back or an outside touch, also ends here.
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
        //以下是两种不同的设定windowDialog点击外部是否dissmiss 方式
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Called after super.onCreate, so this layout replaces AlertDialog's standard content.
        this.setContentView(R.layout.idol_slidemenu_need_new_version_dialog);

        LinearLayout closeLinearLayout = (LinearLayout) this.findViewById(R.id.ll_close);
        LinearLayout confirmLinearLayout = (LinearLayout) this.findViewById(R.id.ll_confirm);
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(MainFragmentMainHomePageMainNeedNewVersionDialog.this, ">>>>closeLinearLayout onClicked>>>>");
                dismiss();
            }
        });
        // Confirm currently behaves the same as close: it dismisses and hides the activity
        // background.
        confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(MainFragmentMainHomePageMainNeedNewVersionDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
                dismiss();
            }
        });
    }

}
