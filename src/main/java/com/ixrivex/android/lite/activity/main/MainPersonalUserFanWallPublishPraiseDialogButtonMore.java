/*
 * Shows a "more" menu for one item on the praise fan wall, offering delete and report. The caller
 * builds it through Builder.create, sets message_id and starid, then shows it. The delete row
 * broadcasts the id under a fixed action, and the report row opens MainFoundReport with the star
 * id, a fixed type and the id, then dismisses. Every dismiss first sets the owning page's
 * transparent background to INVISIBLE, so the page passed to the Builder must be present whenever
 * the menu closes.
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

public class MainPersonalUserFanWallPublishPraiseDialogButtonMore extends AlertDialog {


    private Context context;
    /**
     * Owning page, set only by the three-argument constructor; dismiss calls into it, so it must
     * not be null when the dialog closes.
     */
    private MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise;
    /**
     * Item id sent as "_id" in the delete broadcast and as "contentid" in the report intent.
     */
    private String message_id;
    /**
     * Star id; it stays 0 until setStarid is called, so a report opened before that carries "0".
     */
    private int starid;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }


    public int getStarid() {
        return starid;
    }

    public void setStarid(int starid) {
        this.starid = starid;
    }


    public MainPersonalUserFanWallPublishPraiseDialogButtonMore(Context context) {
        super(context);
    }

    public MainPersonalUserFanWallPublishPraiseDialogButtonMore(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Used by Builder.create with R.style.dialog; the only constructor that sets both context and
     * page.
     */
    public MainPersonalUserFanWallPublishPraiseDialogButtonMore(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise, int theme) {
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
        // Hides the page's background before the window goes away. Android's Dialog.cancel also
        // calls dismiss, so closing with the back key or an outside tap hides it too.
        mainPersonalUserFanWallPublishPraise.setTransparentBgVisibility(View.INVISIBLE);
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
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps close the menu without any broadcast or report.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The layout must hold ll_delete and ll_report; a missing id makes findViewById return
        // null and the listener setup below fail.
        setContentView(R.layout.idol_button_more_dialog);


        LinearLayout deletePhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_delete);
        LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);


        // Delete sends the "_delete_choice" action with message_id under "_id". This handler does
        // not dismiss the menu itself.
        deletePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Logger.LOG(MainPersonalUserFanWallPublishPraiseDialogButtonMore.this, ">>>>deletePhotoLinearLayout onClicked>>>>");
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("tab_personal_praise_pohoto_wall_item_delete_choice");
                Bundle bundle = new Bundle(); //创建Bundle对象
                bundle.putString("_id", message_id);

                intentBroadcast.putExtras(bundle);

                context.sendBroadcast(intentBroadcast);
            }
        });

        // Report passes every value as a string: a starid of 42 becomes "42" through
        // concatenation, type is always "5", and contentid is message_id.
        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MainFoundReport.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("starid", starid + "");
                bundleExtra.putString("type", "5");
                bundleExtra.putString("contentid", message_id);
                intent.putExtras(bundleExtra);

                context.startActivity(intent);
                // Dismissing after the start also hides the page's transparent background through
                // the dismiss override.
                MainPersonalUserFanWallPublishPraiseDialogButtonMore.this.dismiss();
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
         * Keeps the context and page for create; starid and message_id are set on the dialog it
         * returns, not here.
         */
        public Builder(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise) {
            this.context = context;
            this.mainPersonalUserFanWallPublishPraise = mainPersonalUserFanWallPublishPraise;
        }

        /**
         * Creates a MainPersonalUserFanWallPublishPraiseDialogButtonMore with all of the properties given to the Builder.
         *
         * @return MainPersonalUserFanWallPublishPraiseDialogButtonMore with the given options.
         */

        public MainPersonalUserFanWallPublishPraiseDialogButtonMore create() {
            // Creates the dialog with the dialog theme.
            return new MainPersonalUserFanWallPublishPraiseDialogButtonMore(context, mainPersonalUserFanWallPublishPraise, R.style.dialog);
        }
    }


}
