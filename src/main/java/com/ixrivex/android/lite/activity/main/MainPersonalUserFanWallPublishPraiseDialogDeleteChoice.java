/*
 * Shows a themed confirmation for deleting one item of the praise fan wall and reports the choice
 * by broadcast. A caller gets the dialog from Builder.create, sets the item id with setMessage_id,
 * then calls show. onCreate inflates the shared delete layout and wires two rows: the close row
 * only dismisses, while the confirm row broadcasts the stored id under a praise-specific action
 * and then dismisses. The id is read when the row is clicked, so it can be set at any point before
 * the user confirms.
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
 * Confirmation dialog for deleting an item of the user's praised fan wall.
 *
 */
public class MainPersonalUserFanWallPublishPraiseDialogDeleteChoice extends AlertDialog {
    /**
     * Tag used only by the cancel listener; the other log calls pass the dialog itself.
     */
    private static final String TAG = "MainPersonalUserFanWallPublishPraiseDialogDeleteChoice";
    /**
     * Set only by the three-argument constructor; the confirm handler sends its broadcast through
     * it.
     */
    private Context context;
    private MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise;
    /**
     * Id copied into the "_id" extra on confirm; if it was never set, the extra is put as null.
     */
    private String message_id;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public MainPersonalUserFanWallPublishPraiseDialogDeleteChoice(Context context) {
        super(context);
    }

    public MainPersonalUserFanWallPublishPraiseDialogDeleteChoice(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder.create calls this with R.style.dialog; it keeps the context for the confirm
     * broadcast.
     */
    public MainPersonalUserFanWallPublishPraiseDialogDeleteChoice(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise, int theme) {
        super(context, theme);
        this.context = context;
        this.mainPersonalUserFanWallPublishPraise = mainPersonalUserFanWallPublishPraise;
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
        // Back key and outside taps cancel the dialog; the listener below only logs it, so the
        // item is kept.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.setOnCancelListener(new OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.LOG(TAG, ">>>>>>setOnCancelListener>>>>>>>");
            }});
        // Same layout as the published-wall delete dialog, so it must contain ll_close and
        // ll_confirm or the listener setup below fails on a null view.
        setContentView(R.layout.main_fragment_tab_personal_dialog_user_guangying_delete);


        LinearLayout closeLinearLayout = (LinearLayout) findViewById(R.id.ll_close);
        LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);


        // Closing sends nothing; it only dismisses.
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.LOG(MainPersonalUserFanWallPublishPraiseDialogDeleteChoice.this, ">>>>closeLinearLayout onClicked>>>>");
                MainPersonalUserFanWallPublishPraiseDialogDeleteChoice.this.dismiss();
            }
        });

        // Confirming sends the praise action with message_id under "_id", so an id of "abc"
        // arrives as _id="abc". Receivers must register for this exact action string, which
        // differs from the published-wall one. The dialog then dismisses, so one tap sends one
        // broadcast.
        confirmLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.LOG(MainPersonalUserFanWallPublishPraiseDialogDeleteChoice.this, ">>>>confirmLinearLayout onClicked>>>>");
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("tab_personal_praise_pohoto_wall_item_delete_confirm");
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("_id", message_id);
                intentBroadcast.putExtras(bundleExtra);
                context.sendBroadcast(intentBroadcast);

                MainPersonalUserFanWallPublishPraiseDialogDeleteChoice.this.dismiss();
            }
        });

    }

    /**
     * Builder class for easy creation and modification of dialog display and behavior.
     *
     */
    public static class Builder {
        private Context context;
        private MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise;

        /**
         * Holds the context and page until create builds the dialog; each create call returns a
         * new dialog, so the id must be set on the returned one.
         */
        public Builder(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise) {
            this.context = context;
            this.mainPersonalUserFanWallPublishPraise = mainPersonalUserFanWallPublishPraise;

        }

        /**
         * Creates a MainPersonalUserFanWallPublishPraiseDialogDeleteChoice with all of the properties given to the Builder.
         *
         * @return MainPersonalUserFanWallPublishPraiseDialogDeleteChoice with the given options.
         */
        public MainPersonalUserFanWallPublishPraiseDialogDeleteChoice create() {
            // Creates the dialog with the dialog theme.
            return new MainPersonalUserFanWallPublishPraiseDialogDeleteChoice(context, mainPersonalUserFanWallPublishPraise, R.style.dialog);
        }
    }
}
