/*
 * A report dialog for the chat room screen MainFoundKoreaTVChatRoomNew. The caller builds it
 * through Builder, fills content, roomId and chargeUserid with the setters, and shows it. Tapping
 * the ll_report row starts MainFoundReport with those three values and a fixed type "6", then
 * dismisses the dialog. Every dismissal also hides the host screen's transparent background
 * through setTransparentBgVisibility. The setters can be called at any time before the tap,
 * because the values are read only when the click happens.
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

/**
 * 聊天室举报dialog
 */
public class MainFoundKoreaTVChatRoomNewReportDialog extends AlertDialog {
    /**
     * Used both to start MainFoundReport and as the dialog's own context. Only the three-argument
     * constructor sets it.
     */
    private Context context;
    /**
     * The host screen whose transparent background is hidden on dismiss. It must be non-null when
     * dismiss runs.
     */
    private MainFoundKoreaTVChatRoomNew mainFoundKoreaTVChatRoomNew;
    private String content;   
    private String roomId;  
    private String chargeUserid; 

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChargeUserid() {
        return chargeUserid;
    }

    public void setChargeUserid(String chargeUserid) {
        this.chargeUserid = chargeUserid;
    }

    /**
     * This constructor and the next one leave context and the host null, so the click handler and
     * dismiss need the three-argument form, which is the one Builder uses.
     */
    public MainFoundKoreaTVChatRoomNewReportDialog(Context context) {
        super(context);
    }

    public MainFoundKoreaTVChatRoomNewReportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MainFoundKoreaTVChatRoomNewReportDialog(Context context, MainFoundKoreaTVChatRoomNew mainFoundKoreaTVChatRoomNew, int theme) {
        super(context, theme);
        this.context = context;
        this.mainFoundKoreaTVChatRoomNew = mainFoundKoreaTVChatRoomNew;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        Logger.LOG(this, "=====show====");
        super.show();
    }

    /**
     * Dialog.cancel() ends in dismiss(), so back presses and outside touches also reach this
     * method and hide the host's background.
     */
    public void dismiss() {
        Logger.LOG(this, "=====dismiss====");
        mainFoundKoreaTVChatRoomNew.setTransparentBgVisibility(View.INVISIBLE);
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
        // Both a back press and a touch outside close the dialog, and each passes through dismiss
        // above.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.idol_button_reply_report_dialog);
        LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);
        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.LOG(MainFoundKoreaTVChatRoomNewReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");
                //举报功能
                Intent intent = new Intent();
                intent.setClass(context, MainFoundReport.class);
                // NEW_TASK lets the start succeed even when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();             
                bundle.putString("roomId", roomId);
                // The report type is always the string "6" for this dialog. Null fields are put
                // into the bundle as null.
                bundle.putString("type", "6");
                bundle.putString("content", content);
                bundle.putString("charge_userid", chargeUserid);
                   
                intent.putExtras(bundle);
                context.startActivity(intent);

                // Dismissing after the launch closes the dialog and restores the host's background
                // in one step.
                dismiss();
            }
        });
    }

    /**
     * The only path that supplies the host and applies the R.style.dialog theme.
     */
    public static class Builder {
        private Context context;
        private MainFoundKoreaTVChatRoomNew mainFoundKoreaTVChatRoomNew;

        public Builder(Context context, MainFoundKoreaTVChatRoomNew mainFoundKoreaTVChatRoomNew) {
            this.context = context;
            this.mainFoundKoreaTVChatRoomNew = mainFoundKoreaTVChatRoomNew;
        }

        public MainFoundKoreaTVChatRoomNewReportDialog create() {
        	return new MainFoundKoreaTVChatRoomNewReportDialog(context, mainFoundKoreaTVChatRoomNew, R.style.dialog);
        }
    }
}
