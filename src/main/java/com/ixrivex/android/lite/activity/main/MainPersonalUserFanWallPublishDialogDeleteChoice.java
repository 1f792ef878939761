/*
 * Shows a themed confirmation for deleting one published fan-wall item and reports the user's
 * choice by broadcast. A caller gets the dialog from Builder.create, sets the item id with
 * setMessage_id, then calls show. onCreate inflates the layout and wires two rows: the close row
 * only dismisses, while the confirm row broadcasts the stored id under a fixed action and then
 * dismisses. The id is read when the row is clicked, so it can be set at any point before the user
 * confirms.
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
 * Confirmation dialog for deleting an item of the user's published fan wall.
 *
 */
public class MainPersonalUserFanWallPublishDialogDeleteChoice extends AlertDialog {
    private static final String TAG = "MainPersonalUserFanWallPublishDialogDeleteChoice";
    /**
     * Set only by the three-argument constructor that Builder.create uses; the confirm handler
     * needs it to send the broadcast.
     */
    private Context context;
    private MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish;
    /**
     * Id of the item to delete, copied into the "_id" extra on confirm; if it was never set, the
     * extra is put as null.
     */
    private String message_id;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public MainPersonalUserFanWallPublishDialogDeleteChoice(Context context) {
        super(context);
    }

    public MainPersonalUserFanWallPublishDialogDeleteChoice(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder.create calls this with R.style.dialog; it keeps the context so the confirm handler
     * can send its broadcast.
     */
    public MainPersonalUserFanWallPublishDialogDeleteChoice(Context context, MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish, int theme) {
        super(context, theme);
        this.context = context;
        this.mainPersonalUserFanWallPublish = mainPersonalUserFanWallPublish;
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


    /**
     * Standard Android on create method that gets called when the dialog is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and taps outside the window close the dialog as a cancel, which the listener
        // below only logs, so no broadcast is sent and the item is kept.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.setOnCancelListener(new OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.LOG(TAG, ">>>>>>setOnCancelListener>>>>>>>");
            }});
        // The layout must contain ll_close and ll_confirm, because findViewById returns null for a
        // missing id and the setOnClickListener calls below would then fail.
        setContentView(R.layout.main_fragment_tab_personal_dialog_user_guangying_delete);


        LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
        LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);


        // Closing sends nothing; it only dismisses.
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.LOG(MainPersonalUserFanWallPublishDialogDeleteChoice.this, ">>>>closeLinearLayout onClicked>>>>");
                MainPersonalUserFanWallPublishDialogDeleteChoice.this.dismiss();
            }
        });

        // Confirming builds an intent with the action and a Bundle whose "_id" holds message_id,
        // so an id of "abc" arrives as extra _id="abc". Receivers must register for this exact
        // action string to act on the deletion. The dialog dismisses right after sending, so one
        // tap sends one broadcast.
        confirmLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.LOG(MainPersonalUserFanWallPublishDialogDeleteChoice.this, ">>>>confirmLinearLayout onClicked>>>>");
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("tab_personal_pohoto_wall_item_delete_confirm");
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("_id", message_id);
                intentBroadcast.putExtras(bundleExtra);
                context.sendBroadcast(intentBroadcast);

                MainPersonalUserFanWallPublishDialogDeleteChoice.this.dismiss();
            }
        });

    }

    /**
     * Builder class for easy creation and modification of dialog display and behavior.
     *
     */
    public static class Builder {
        private Context context;
        private MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish;

        /**
         * Holds the context and page until create builds the dialog; each create call returns a
         * new dialog, so the item id must be set on the returned one.
         */
        public Builder(Context context, MainPersonalUserFanWallPublish mainPersonalUserFanWallPublish) {
            this.context = context;
            this.mainPersonalUserFanWallPublish = mainPersonalUserFanWallPublish;

        }

        /**
         * Creates a MainPersonalUserFanWallPublishDialogDeleteChoice with all of the properties given to the Builder.
         *
         * @return MainPersonalUserFanWallPublishDialogDeleteChoice with the given options.
         */
        public MainPersonalUserFanWallPublishDialogDeleteChoice create() {
            // Creates the dialog with the dialog theme.
            return new MainPersonalUserFanWallPublishDialogDeleteChoice(context, mainPersonalUserFanWallPublish, R.style.dialog);
        }
    }
}
