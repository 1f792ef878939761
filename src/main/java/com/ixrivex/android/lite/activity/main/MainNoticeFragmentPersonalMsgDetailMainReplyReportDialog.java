/*
 * Shows a report-only popup over a personal message detail screen. Its single row starts
 * MainFoundReport with type "7", the content and the charge user id set on this dialog, and then
 * dismisses. Dismiss first hides the owning screen's transparent background. Builder supplies the
 * context and owner through the three-argument constructor. Content and chargeUserid are read when
 * the row is clicked.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.logger.Logger;

public class MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog extends AlertDialog {
    
    /**
     * Used to start the report activity; only the three-argument constructor sets it.
     */
    private Context context;
    /**
     * Screen whose transparent background dismiss hides.
     */
    private MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain;
    
    /**
     * Sent as "content"; because it is read at click time, setting it after show still takes
     * effect.
     */
    private String content;
    /**
     * Sent as "charge_userid"; if never set, null is what gets sent.
     */
    private String chargeUserid;
    
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public String getChargeUserid() {
        return chargeUserid;
    }

    public void setChargeUserid(String chargeUserid) {
        this.chargeUserid = chargeUserid;
    }

    /**
     * Sets neither context nor owner; Builder uses the three-argument constructor instead.
     */
    public MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog(Context context) {
        super(context);
    }

    public MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog(Context context, MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain, int theme) {
        super(context, theme);
        this.context = context;
        this.mainNoticeFragmentPersonalMsgDetailMain = mainNoticeFragmentPersonalMsgDetailMain;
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
        
        mainNoticeFragmentPersonalMsgDetailMain.setTransparentBgVisibility(View.INVISIBLE);
        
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

        // The layout must provide an ll_report LinearLayout; unlike the two-action dialog, this
        // one has no reply row.
        setContentView(R.layout.idol_button_reply_report_dialog);
        
        LinearLayout reportPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_report);
        
        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
                
                Intent intent = new Intent();
                intent.setClass(context, MainFoundReport.class);
                // Needed for startActivity when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The type value and keys match the report row in the two-action reply dialog.
                bundle.putString("type", "7");
                bundle.putString("content", content);
                bundle.putString("charge_userid", chargeUserid);
                intent.putExtras(bundle);
                context.startActivity(intent);
                
                MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.this.dismiss();
            }

        });
    }

    /**
     * Creates each dialog with the R.style.dialog theme; each create call returns a new instance.
     */
    public static class Builder {
        private Context context;
        private MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain;

        public Builder(Context context, MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain) {
            this.context = context;
            this.mainNoticeFragmentPersonalMsgDetailMain = mainNoticeFragmentPersonalMsgDetailMain;
        }

        public MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog create() {
            
            return new MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog(context, mainNoticeFragmentPersonalMsgDetailMain, R.style.dialog);
        }
    }

}
