/*
 * A dialog whose single report row opens the MainFoundReport activity. It passes the room id, the
 * type "6", the content and the charge user id as extras, then dismisses itself. Callers create it
 * through Builder, which supplies the chat room and the R.style.dialog theme. They set roomId,
 * content and chargeUserid through the setters; those values are read at click time, so they must
 * be set before the user taps. dismiss always calls back into the chat room before closing.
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

public class MainFoundTVChatRoomReportDialog extends AlertDialog {

    /**
     * Only the three-argument constructor sets this and context; onCreate's click handler and
     * dismiss both use them.
     */
    private MainFoundTVChatRoom mainFoundTVChatRoom;
    private Context context;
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

	public MainFoundTVChatRoomReportDialog(Context context) {
        super(context);
        
    }

    public MainFoundTVChatRoomReportDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This is the constructor Builder.create uses, so dialogs from Builder have both the chat room
     * and the context set.
     */
    public MainFoundTVChatRoomReportDialog(Context context, MainFoundTVChatRoom mainFoundTVChatRoom, int theme) {
        super(context, theme);
        this.context = context;
        this.mainFoundTVChatRoom = mainFoundTVChatRoom;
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
        // The chat room's setTransparentBgVisibility is called with 4 before the dialog closes.
        // This runs on every dismiss, including the one after a report click.
        mainFoundTVChatRoom.setTransparentBgVisibility(4);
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
        
        // Both flags let a back press or a tap outside close the dialog; either way dismiss runs,
        // so the chat room is notified.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.idol_button_reply_report_dialog);

        LinearLayout reportPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_report);

        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
      	  
  			@Override
  			public void onClick(View v) {
  				Logger.LOG(MainFoundTVChatRoomReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");

                Intent intent = new Intent();
  				intent.setClass(context, MainFoundReport.class);
  				// The context is stored as a plain Context, and starting an activity from a
  				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
  				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  				Bundle bundle = new Bundle();
  				bundle.putString("roomId", roomId);
  				// The type is fixed at "6" for every report sent from this dialog.
  				bundle.putString("type", "6");
  				bundle.putString("content", content);
  				bundle.putString("charge_userid", chargeUserid);
  				intent.putExtras(bundle);
  				context.startActivity(intent);

  				// The dialog is dismissed after startActivity, so the chat room callback in
  				// dismiss also runs when a report is started.
  				MainFoundTVChatRoomReportDialog.this.dismiss();
  			}
  		});
    }

    public static class Builder {
        private MainFoundTVChatRoom mainFoundTVChatRoom;
        private Context context;

        public Builder(Context context, MainFoundTVChatRoom mainFoundTVChatRoom) {
            this.context = context;
            this.mainFoundTVChatRoom = mainFoundTVChatRoom;
            
        }

        /**
         * Builds a new dialog on each call and does not show it; the caller sets the report fields
         * and calls show.
         */
        public MainFoundTVChatRoomReportDialog create() {
            return new MainFoundTVChatRoomReportDialog(this.context, 
                    this.mainFoundTVChatRoom, R.style.dialog);
        }
    }
}
