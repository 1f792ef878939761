/*
 * Shows a "more" menu for a praise fan-wall item that offers only reporting. After Builder.create,
 * the caller sets message_id and starid, then shows the menu. Tapping the report row opens
 * MainFoundReport with the star id, a fixed type and the item id, then dismisses. Every dismiss
 * first sets the owning page's transparent background to INVISIBLE, so the page given to the
 * Builder is needed whenever the menu closes.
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

/**
 * "More" dialog offering to report an item of the user's praised fan wall.
 *
 */
public class MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport extends AlertDialog {


    private Context context;
    /**
     * Owning page from the three-argument constructor; dismiss uses it, so it must be set before
     * the dialog closes.
     */
    private MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise;
    /**
     * Item id sent as "contentid" in the report intent; a null id is passed through as a null
     * extra.
     */
    private String message_id;
    /**
     * Star id; stays 0 unless setStarid runs, and is then sent as "0".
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


    public MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport(Context context) {
        super(context);
    }

    public MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder.create's path, with R.style.dialog as the theme; the only constructor that sets both
     * context and page.
     */
    public MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise, int theme) {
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
        // Runs before super.dismiss. Dialog.cancel also calls dismiss, so closing with the back
        // key or an outside tap hides the background as well.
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
        // Back key and outside taps close the menu without opening the report.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The layout must contain ll_report; otherwise findViewById returns null and the listener
        // setup below fails.
        setContentView(R.layout.idol_button_more_report_dialog);


        LinearLayout reportPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_report);


        reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MainFoundReport.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundleExtra = new Bundle();
                // starid becomes a string by concatenation, so 7 becomes "7"; type is always "5".
                bundleExtra.putString("starid", starid + "");
                bundleExtra.putString("type", "5");
                bundleExtra.putString("contentid", message_id);
                intent.putExtras(bundleExtra);

                context.startActivity(intent);
                // Closing after the start also hides the page's background through the dismiss
                // override.
                MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport.this.dismiss();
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
         * Keeps the context and page for create; the ids go on each dialog that create returns.
         */
        public Builder(Context context, MainPersonalUserFanWallPublishPraise mainPersonalUserFanWallPublishPraise) {
            this.context = context;
            this.mainPersonalUserFanWallPublishPraise = mainPersonalUserFanWallPublishPraise;
        }

        /**
         * Creates a MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport with all of the properties given to the Builder.
         *
         * @return MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport with the given options.
         */

        public MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport create() {
            // Creates the dialog with the dialog theme.
            return new MainPersonalUserFanWallPublishPraiseDialogButtonMoreReport(context, mainPersonalUserFanWallPublishPraise, R.style.dialog);
        }
    }


}
