/*
 * Shows a two-action popup over a personal message detail screen, with one row to reply and one to
 * report. The reply row sends a broadcast with action
 * "change_personal_message_input_edittext_content" and an empty "reply" extra. The report row
 * starts MainFoundReport with the content and charge user id held in this dialog. Both rows then
 * call dismiss, which first hides the owning screen's transparent background. Builder goes through
 * the constructor that supplies the context and owner these steps read. Content and chargeUserid
 * are read at click time, so they may be set any time before a click.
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

public class MainNoticeFragmentPersonalMsgDetailMainReplyDialog extends AlertDialog {
    
    /**
     * Used to send the reply broadcast and to start the report activity; only the three-argument
     * constructor sets it.
     */
    private Context context;
    /**
     * Screen whose transparent background dismiss hides; only the three-argument constructor sets
     * it.
     */
    private MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain;
    
    /**
     * Put into the report extras under "content"; if never set, null is what gets sent.
     */
    private String content;
    /**
     * Put into the report extras under "charge_userid"; it is read only when the report row is
     * clicked.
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
     * Sets neither context nor the owning screen; Builder uses the three-argument constructor,
     * which sets both.
     */
    public MainNoticeFragmentPersonalMsgDetailMainReplyDialog(Context context) {
        super(context);
    }

    public MainNoticeFragmentPersonalMsgDetailMainReplyDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    /**
     * Constructor used by Builder; theme is the style resource the dialog is drawn with.
     */
    public MainNoticeFragmentPersonalMsgDetailMainReplyDialog(Context context, MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain, int theme) {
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
        
        // Back key and touches outside the panel both close the dialog, and closing goes through
        // dismiss.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The layout must provide LinearLayouts with ids ll_reply and ll_report, or the casts and
        // listener calls below fail.
        setContentView(R.layout.idol_button_reply_dialog);
        
        LinearLayout replyPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_reply);
        LinearLayout reportPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_report);
        
        replyPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(MainNoticeFragmentPersonalMsgDetailMainReplyDialog.this, ">>>>replyPhotoLinearLayout onClicked>>>>");
                
                Intent intentBroadcast = new Intent();
                // The reply row does nothing beyond this broadcast and the dismiss; its "reply"
                // extra is always an empty string.
                intentBroadcast.setAction("change_personal_message_input_edittext_content");
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("reply", "");
                intentBroadcast.putExtras(bundleExtra);
                context.sendBroadcast(intentBroadcast);
                
                MainNoticeFragmentPersonalMsgDetailMainReplyDialog.this.dismiss();
            }

        });
        
        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(MainNoticeFragmentPersonalMsgDetailMainReplyDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
                
                Intent intent = new Intent();
                intent.setClass(context, MainFoundReport.class);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Same type value and extra keys as the report row of the reply-report dialog.
                bundle.putString("type", "7");
                bundle.putString("content", content);
                bundle.putString("charge_userid", chargeUserid);
                intent.putExtras(bundle);
                context.startActivity(intent);
                
                MainNoticeFragmentPersonalMsgDetailMainReplyDialog.this.dismiss();
            }

        });
    }

    /**
     * Holds the context and owner the dialog needs and creates each dialog with the R.style.dialog
     * theme; every create call returns a new instance.
     */
    public static class Builder {
        private Context context;
        private MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain;

        public Builder(Context context, MainNoticeFragmentPersonalMsgDetailMain mainNoticeFragmentPersonalMsgDetailMain) {
            this.context = context;
            this.mainNoticeFragmentPersonalMsgDetailMain = mainNoticeFragmentPersonalMsgDetailMain;
        }

        public MainNoticeFragmentPersonalMsgDetailMainReplyDialog create() {
            
            return new MainNoticeFragmentPersonalMsgDetailMainReplyDialog(context, mainNoticeFragmentPersonalMsgDetailMain, R.style.dialog);
        }
    }

}
