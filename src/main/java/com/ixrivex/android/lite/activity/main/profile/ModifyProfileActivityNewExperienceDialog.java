/*
 * Shows a dialog where the user types an experience and picks its year, month and day on three
 * wheels, then broadcasts it as a UserExperience if that date is not later than today. The owning
 * activity gets it through Builder, which uses the constructor that stores the activity and
 * context needed later by dismiss and the confirm handler. onCreate fills the wheels, including
 * the static YEARS list built from the current year, and wires listeners that copy each wheel
 * choice into the year, month and day fields. show resets those fields and the wheels each time it
 * is called. The confirm handler checks the fields against today, sends the broadcast and
 * dismisses, which also hides the activity's transparent background.
 */
package com.ixrivex.android.lite.activity.main.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.v2.UserExperience;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ModifyProfileActivityNewExperienceDialog extends AlertDialog {

    private static final String TAG = "ModifyProfileActivityNewExperienceDialog";

    //region >>>>>>++++++field parameter++++++
    private Context context;
    /**
     * Owning activity, called back from dismiss; only the three-argument constructor sets it, and
     * the same holds for context, which the toasts and the broadcast use.
     */
    private ModifyProfileActivityNew modifyProfileActivityNew;
    //endregion

    //region >>>>>>FINAL>>>>>>
    public static final int YEARS_LEN = 40;
    /**
     * onCreate appends YEARS_LEN + 1 entries here, from the current year minus YEARS_LEN up to the
     * current year, then copies them into YEARS.
     */
    private ArrayList<String> yearArrayList = new ArrayList<>();
    /**
     * Static, so all instances share it and each instance's onCreate replaces it; show reads its
     * last element, the current year, as the default year.
     */
    public static String[] YEARS;
    /**
     * Index 0 is a placeholder meaning no month was picked. It is not a number, so the confirm
     * handler must test for it before parsing, and it sends it as null.
     */
    public static final String[] MONTHS = {"忘记了", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Days 1 to 31 are offered for every month; index 0 is the same placeholder as in MONTHS and
     * is handled the same way on confirm.
     */
    public static final String[] DAYS = {"忘记了", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    //endregion

    //region >>>>>>View>>>>>>
    private EditText experienceDetailEditText;
    private ScrollView scrollView;
    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    private TextView confirmTextView;
    //endregion

    //region >>>>>>Data>>>>>>
    private String year;
    private String month;
    private String day;
    //endregion

    //region >>>>>>Constructor>>>>>>
    public ModifyProfileActivityNewExperienceDialog(Context context) {
        super(context);
    }

    public ModifyProfileActivityNewExperienceDialog(Context context,
                                                    boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The constructor Builder uses; it stores the activity and context that dismiss and the
     * confirm handler depend on.
     */
    public ModifyProfileActivityNewExperienceDialog(ModifyProfileActivityNew modifyProfileActivityNew, Context context, int theme) {
        super(context, theme);
        this.modifyProfileActivityNew = modifyProfileActivityNew;
        this.context = context;
    }
    //endregion

    //region >>>>>>HANDLER STUFF>>>>>>
    public void doHandlerStuff(Message msg) {
        Logger.LOG(TAG, ">>>>++++++doHandlerStuff>>>>");
    }

    /**
     * Hands each message to doHandlerStuff on the parent dialog that the WeakReferenceHandler base
     * passes in.
     */
    private static class myHandler extends WeakReferenceHandler<ModifyProfileActivityNewExperienceDialog> {

        public myHandler(ModifyProfileActivityNewExperienceDialog parent) {
            super(parent);
        }

        @Override
        public void handleMessage(ModifyProfileActivityNewExperienceDialog parent, Message msg) {
            parent.doHandlerStuff(msg);
        }

    }

    myHandler handler = new myHandler(this);

    //endregion

    //region getter and setter
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
    //endregion

    //region public Class or Interface

    public static class Builder {

        private ModifyProfileActivityNew modifyProfileActivityNew;
        private Context context;

        //region constructor
        public Builder(ModifyProfileActivityNew modifyProfileActivityNew, Context context) {
            this.modifyProfileActivityNew = modifyProfileActivityNew;
            this.context = context;
        }
        //endregion

        //region return

        public ModifyProfileActivityNewExperienceDialog create() {


            // Builds the dialog with the R.style.dialog theme through the constructor that keeps
            // the activity and context.
            return new ModifyProfileActivityNewExperienceDialog(modifyProfileActivityNew, context, R.style.dialog);
        }
        //endregion

    }
    //endregion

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
        // super.show() must come first: on the first show it runs onCreate, which finds the views
        // and builds YEARS. Moved below, the lines that follow would hit null views and a null
        // YEARS.
        Logger.LOG(this, "=====show====");
        super.show();

        // Each show starts from the current year with month and day on the placeholder. This
        // discards an earlier selection and any nulls left by a previous send.
        year = YEARS[YEARS.length - 1];
        month = "忘记了";
        day = "忘记了";

        Logger.LOG(this, "=====year==" + year);

        // Moves the wheels to match those defaults; the year wheel gets the list length as its
        // position, as onCreate also passes.
        wheelYear.setSeletion(YEARS.length);
        wheelMonth.setSeletion(0);
        wheelDay.setSeletion(0);

        // Clears the text left from an earlier use, so an old entry is not sent again.
        experienceDetailEditText.setText("");


    }

    @Override
    public void dismiss() {
        Logger.LOG(this, "=====dismiss====");
        // Runs on every way the dialog closes, because cancel by back key or by a touch outside
        // ends in dismiss, and so does a successful send. It therefore needs the activity from the
        // three-argument constructor.
        modifyProfileActivityNew.setTransparentBgVisibility(View.INVISIBLE);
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

    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back key or a touch outside cancels the dialog, which passes through the dismiss
        // override above.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.main_activity_modify_profile_new_dialog_experience);

        // These lookups work only after setContentView has inflated the layout.
        experienceDetailEditText = (EditText) findViewById(R.id.edt_experience_detail);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        wheelYear = (WheelView) findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) findViewById(R.id.wheel_month);
        wheelDay = (WheelView) findViewById(R.id.wheel_day);
        confirmTextView = (TextView) findViewById(R.id.tv_confirm);

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // touching the scroll view lets it intercept the wheels' events again
                wheelYear.requestDisallowInterceptTouchEvent(false);
                wheelMonth.requestDisallowInterceptTouchEvent(false);
                wheelDay.requestDisallowInterceptTouchEvent(false);
                // Returning false lets the scroll view go on handling the touch normally.
                return false;
            }

        });

        // Each wheel, on any touch, blocks interception by the enclosing scroll view, so a
        // vertical drag turns the wheel instead of scrolling the page. The scroll view's own
        // listener lifts that block on its next touch.
        wheelYear.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // keep the scroll view from taking over while the wheel scrolls
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

        wheelMonth.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // keep the scroll view from taking over while the wheel scrolls
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

        wheelDay.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // keep the scroll view from taking over while the wheel scrolls
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });

        // Strips spaces from the detail text as it is typed, showing a tip toast for each one
        // removed.
        experienceDetailEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                try {
                    String temp = edt.toString();
                    boolean containInvalidchar = false;
                    // If the text has a space, the pass with i equal to 0 scans the whole text,
                    // finds the first space and breaks out, so positions in the substring match
                    // positions in the text.
                    for (int i = 0; i < temp.length(); i++) {
                        String tempsubStr = temp.substring(i);
                        char[] temCharArray = tempsubStr.toCharArray();
                        for (int k = 0; k < temCharArray.length; k++) {
                            // 32 is the space character.
                            if (temCharArray[k] == 32) {
                                containInvalidchar = true;
                            } else {
                                containInvalidchar = false;
                            }
                            if (containInvalidchar) {
                                UIHelper.ToastMessage(context, context.getResources()
                                        .getString(R.string.idol_modify_profile_blank_tip));
                                // Deleting edits the Editable, which runs this watcher again, so
                                // several spaces go one per pass: "a b c" becomes "ab c" and then
                                // "abc", with a toast each time.
                                edt.delete(k, k + 1);
                                break;
                            }
                        }
                        if (containInvalidchar) {
                            break;
                        }
                    }
                } catch (Exception e) {

                    // Any exception is logged and the text is left as it is.
                    Logger.LOG(TAG, e.toString());
                }

            }
        });

        // Today's year, month and day come from StringUtil formatters as strings and are parsed
        // with Long.parseLong, which throws NumberFormatException if a result is not all digits.
        // Here only the year is used; the month and day are logged.
        long currentTime = new Date().getTime();

        String currentYear = StringUtil.longToDateFormater9(currentTime);
        String currentMonth = StringUtil.longToDateFormater10(currentTime);
        String currentDay = StringUtil.longToDateFormater26(currentTime);

        long currentYearLon = Long.parseLong(currentYear);

        long currentMonthLon = Long.parseLong(currentMonth);
        long currentDayLon = Long.parseLong(currentDay);

        Logger.LOG(TAG, ">>>>>>++++++currentYearLon ==" + currentYearLon);
        Logger.LOG(TAG, ">>>>>>++++++currentMonthLon ==" + currentMonthLon);
        Logger.LOG(TAG, ">>>>>>++++++currentDayLon ==" + currentDayLon);

        // Adds entries oldest first: with YEARS_LEN 40 and current year Y the list runs Y-40, Y-39
        // and so on up to Y, so its last entry is the current year.
        for (int i = YEARS_LEN; i >= 0; i--) {

            yearArrayList.add(currentYearLon - i + "");
        }

        YEARS = yearArrayList.toArray(new String[yearArrayList.size()]);
        Logger.LOG(TAG, ">>>>>>++++++year length ==" + YEARS.length);
        wheelYear.setOffset(1);
        wheelYear.setItems(Arrays.asList(YEARS));
        wheelYear.setSeletion(YEARS.length);
        // Each wheel listener stores the chosen item string in its field; confirm reads those
        // fields, not the wheels.
        wheelYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Logger.LOG(TAG, ">>>>>>++++++wheelYear selectedIndex==" + selectedIndex + ", item==" + item);
                year = item;
            }
        });

        wheelMonth.setOffset(1);
        wheelMonth.setItems(Arrays.asList(MONTHS));
        wheelMonth.setSeletion(0);
        wheelMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Logger.LOG(TAG, ">>>>>>++++++wheelMonth selectedIndex==" + selectedIndex + ", item==" + item);
                month = item;
            }
        });

        wheelDay.setOffset(1);
        wheelDay.setItems(Arrays.asList(DAYS));
        wheelDay.setSeletion(0);
        wheelDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Logger.LOG(TAG, ">>>>>>++++++wheelDay selectedIndex==" + selectedIndex + ", item==" + item);
                day = item;
            }
        });

        // Checks that the detail text is not empty and that the chosen date is not after today,
        // then sends the experience and closes. On failure it shows a toast and leaves the dialog
        // open with the selection kept.
        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>>>++++++confirmTextView onClick>>>>>>");

                final String detailExperience = experienceDetailEditText.getText().toString();
                if (detailExperience != null && !detailExperience.equalsIgnoreCase("")) {
                    Logger.LOG(TAG, ">>>>>>++++++detailExperience !=null>>>>>>");

                    // Today is read again at click time, so a dialog left open past midnight is
                    // checked against the new date.
                    long currentTime = new Date().getTime();

                    String currentYear = StringUtil.longToDateFormater9(currentTime);
                    String currentMonth = StringUtil.longToDateFormater10(currentTime);
                    String currentDay = StringUtil.longToDateFormater26(currentTime);

                    long currentYearLon = Long.parseLong(currentYear);

                    long currentMonthLon = Long.parseLong(currentMonth);
                    long currentDayLon = Long.parseLong(currentDay);

                    Logger.LOG(TAG, ">>>>>>++++++currentYearLon ==" + currentYearLon);
                    Logger.LOG(TAG, ">>>>>>++++++currentMonthLon ==" + currentMonthLon);
                    Logger.LOG(TAG, ">>>>>>++++++currentDayLon ==" + currentDayLon);

                    // year is a number string from the wheel or from show, never the placeholder,
                    // so it is parsed directly. Any earlier year is accepted whatever the month
                    // and day are.
                    if (Long.parseLong(year) < currentYearLon) {

                        Logger.LOG(TAG, ">>>>>>++++++year <= currentYearLon++++++");

                        // Each accepted branch builds the same payload: an id from
                        // RandomNumUtil.random7, the detail text as action, and year, month and
                        // day with the placeholder turned into null. Receivers must match this
                        // action string and read the "userExperience" parcelable key.
                        final Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("modify_profile_add_experience_data");
                        final UserExperience userExperience = new UserExperience();

                        userExperience.set_id(RandomNumUtil.random7());
                        userExperience.setAction(detailExperience);

                        // Clears the field itself, not a copy; the next show puts the placeholder
                        // back.
                        if (month != null && month.equalsIgnoreCase("忘记了")) {
                            month = null;
                        }

                        if (day != null && day.equalsIgnoreCase("忘记了")) {
                            day = null;
                        }
                        userExperience.setYear(year);
                        userExperience.setMonth(month);
                        userExperience.setDay(day);
                        Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
                        final Bundle bundleExtra = new Bundle();
                        bundleExtra.putParcelable("userExperience", userExperience);
                        intentBroadcast.putExtras(bundleExtra);

                        context.sendBroadcast(intentBroadcast);
                        // Closes only after the broadcast is sent, which also hides the activity's
                        // background.
                        dismiss();
                    } else if (Long.parseLong(year) == currentYearLon) {// 年==今年

                        Logger.LOG(TAG, ">>>>>>++++++year == currentYearLon++++++");
                        // The placeholder is tested before any Long.parseLong on month, because
                        // parsing it would throw. An unknown month in the current year is
                        // accepted.
                        if (month != null && month.equalsIgnoreCase("忘记了")) {// 月==忘记

                            final Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("modify_profile_add_experience_data");
                            final UserExperience userExperience = new UserExperience();

                            userExperience.set_id(RandomNumUtil.random7());
                            userExperience.setAction(detailExperience);

                            if (month != null && month.equalsIgnoreCase("忘记了")) {
                                month = null;
                            }

                            if (day != null && day.equalsIgnoreCase("忘记了")) {
                                day = null;
                            }
                            userExperience.setYear(year);
                            userExperience.setMonth(month);
                            userExperience.setDay(day);
                            Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
                            final Bundle bundleExtra = new Bundle();
                            bundleExtra.putParcelable("userExperience", userExperience);
                            intentBroadcast.putExtras(bundleExtra);

                            context.sendBroadcast(intentBroadcast);
                            dismiss();
                        } else if (month != null && Long.parseLong(month) < currentMonthLon) {// 月
                            // <当前月
                            Logger.LOG(TAG, ">>>>>>++++++month ＜ currentMonthLon++++++");

                            final Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("modify_profile_add_experience_data");
                            final UserExperience userExperience = new UserExperience();

                            userExperience.set_id(RandomNumUtil.random7());
                            userExperience.setAction(detailExperience);

                            if (month != null && month.equalsIgnoreCase("忘记了")) {
                                month = null;
                            }

                            if (day != null && day.equalsIgnoreCase("忘记了")) {
                                day = null;
                            }
                            userExperience.setYear(year);
                            userExperience.setMonth(month);
                            userExperience.setDay(day);
                            Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
                            final Bundle bundleExtra = new Bundle();
                            bundleExtra.putParcelable("userExperience", userExperience);
                            intentBroadcast.putExtras(bundleExtra);

                            context.sendBroadcast(intentBroadcast);
                            dismiss();
                        } else if (month != null && Long.parseLong(month) == currentMonthLon) {// 月==当前月

                            Logger.LOG(TAG, ">>>>>>++++++month == currentMonthLon++++++");

                            if (day != null && day.equalsIgnoreCase("忘记了")) {
                                Logger.LOG(TAG, ">>>>>>++++++day !=null>>>>>>");

                                final Intent intentBroadcast = new Intent();
                                intentBroadcast.setAction("modify_profile_add_experience_data");
                                final UserExperience userExperience = new UserExperience();

                                userExperience.set_id(RandomNumUtil.random7());
                                userExperience.setAction(detailExperience);

                                if (month != null && month.equalsIgnoreCase("忘记了")) {
                                    month = null;
                                }

                                if (day != null && day.equalsIgnoreCase("忘记了")) {
                                    day = null;
                                }
                                userExperience.setYear(year);
                                userExperience.setMonth(month);
                                userExperience.setDay(day);
                                Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
                                final Bundle bundleExtra = new Bundle();
                                bundleExtra.putParcelable("userExperience", userExperience);
                                intentBroadcast.putExtras(bundleExtra);

                                context.sendBroadcast(intentBroadcast);
                                dismiss();
                            } else if (day != null && Long.parseLong(day) <= currentDayLon) {

                                Logger.LOG(TAG, ">>>>>>++++++day <= currentDayLon++++++");

                                final Intent intentBroadcast = new Intent();
                                intentBroadcast.setAction("modify_profile_add_experience_data");
                                final UserExperience userExperience = new UserExperience();

                                userExperience.set_id(RandomNumUtil.random7());
                                userExperience.setAction(detailExperience);

                                if (month != null && month.equalsIgnoreCase("忘记了")) {
                                    month = null;
                                }

                                if (day != null && day.equalsIgnoreCase("忘记了")) {
                                    day = null;
                                }
                                userExperience.setYear(year);
                                userExperience.setMonth(month);
                                userExperience.setDay(day);
                                Logger.LOG(TAG, ">>>>>>++++++userExperience ==" + userExperience);
                                final Bundle bundleExtra = new Bundle();
                                bundleExtra.putParcelable("userExperience", userExperience);
                                intentBroadcast.putExtras(bundleExtra);

                                context.sendBroadcast(intentBroadcast);
                                dismiss();
                            } else {
                                // Later day in the current month: the tip toast is shown and
                                // nothing is sent.
                                Logger.LOG(TAG, ">>>>>>++++++day == error++++++");
                                UIHelper.ToastMessage(context, context.getResources()
                                        .getString(R.string.idol_modify_profile_user_idol_time_error));
                            }

                        } else {
                            // Month after the current one in the current year: rejected with the
                            // same toast.
                            Logger.LOG(TAG, ">>>>>>++++++month error++++++");
                            UIHelper.ToastMessage(context, context.getResources()
                                    .getString(R.string.idol_modify_profile_user_idol_time_error));
                        }
                    } else {
                        // Year after the current one: rejected with the same toast.
                        Logger.LOG(TAG, ">>>>>>++++++year >currentYearLon++++++");
                        UIHelper.ToastMessage(context, context.getResources()
                                .getString(R.string.idol_modify_profile_user_idol_time_error));
                    }
                } else {
                    // Empty detail text gets its own tip, and the date is not checked.
                    Logger.LOG(TAG, ">>>>>>++++++detailExperience ==null>>>>>>");
                    UIHelper.ToastMessage(context, context.getResources()
                            .getString(R.string.idol_modify_profile_user_experience_detail_empty));
                }
            }
        });

    }

}
