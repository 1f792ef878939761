/*
 * Shows the details of one plan, taken entirely from string extras of the launching intent, in a
 * screen without a title bar that does not follow the orientation sensor. onCreate copies the
 * extras into fields, logs them, looks up the views and fills each one. For most fields it treats
 * null, an empty string and the literal text "null" in any case as absent. An absent optional
 * field either falls back to a resource placeholder or hides its row. A receiver for
 * "activity_finish" closes the screen and is unregistered in onDestroy, and the action bar's
 * return button also finishes it.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainPlanDetailBasic extends BaseActivity {
    private static final String TAG = "MainPlanDetailBasic";
    private Context context;

    private TextView titleTextView;

    private LinearLayout actionbarReturnLinearLayout;
    private TextView returnTextView;

    /* MainReceiver */
    private MainReceiver mainReceiver;

    private TextView planTitleTextView;
    private TextView planTypeTextView;
    private TextView planTimecnTextView;
    private TextView planTimekoreaTextView;
    private TextView planPublicstationTextView;
    private TextView planLocationTextView;
    private TextView planAuthorTextView;
    private LinearLayout planAuthorLinearLayout;
    private LinearLayout planDescriptionLinearLayout;
    private TextView planDescriptionTextView;

    /* Plan */
    private String _id;
    private String action;
    private String area;
    private String city;
    private String desc;
    private String public_station;
    private String star_str;
    private String type_cn;
    private String xbegintime;
    private String xbegintime_local;
    private String xdate;
    private String nation_cn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.LOG(TAG, ">>>>onCreate>>>>");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.main_fragment_tab_plan_detail_basic);
        this.context = this;
        IdolApplicationManager.getInstance().addActivity(this);
        PushAgent.getInstance(context).onAppStart();

        // Each field is read with getString, so a missing key leaves that field null, and the
        // checks below decide what is shown for it.
        Bundle bundle = this.getIntent().getExtras();
        _id = bundle.getString("_id");
        action = bundle.getString("action");
        area = bundle.getString("area");
        city = bundle.getString("city");
        desc = bundle.getString("desc");
        public_station = bundle.getString("public_station");
        star_str = bundle.getString("star_str");
        type_cn = bundle.getString("type_cn");
        xbegintime = bundle.getString("xbegintime");
        xbegintime_local = bundle.getString("xbegintime_local");
        xdate = bundle.getString("xdate");
        nation_cn = bundle.getString("nation_cn");

        Logger.LOG(TAG, ">>>>_id ==" + _id);
        Logger.LOG(TAG, ">>>>action ==" + action);
        Logger.LOG(TAG, ">>>>area ==" + area);
        Logger.LOG(TAG, ">>>>city ==" + city);
        Logger.LOG(TAG, ">>>>desc ==" + desc);
        Logger.LOG(TAG, ">>>>public_station ==" + public_station);
        Logger.LOG(TAG, ">>>>star_str ==" + star_str);
        Logger.LOG(TAG, ">>>>type_cn ==" + type_cn);
        Logger.LOG(TAG, ">>>>xbegintime ==" + xbegintime);
        Logger.LOG(TAG, ">>>>xbegintime_local ==" + xbegintime_local);
        Logger.LOG(TAG, ">>>>xdate ==" + xdate);
        Logger.LOG(TAG, ">>>>nation_cn ==" + nation_cn);

        titleTextView = (TextView) this.findViewById(R.id.tv_title);
        actionbarReturnLinearLayout = (LinearLayout) this.findViewById(R.id.ll_actionbar_return);
        returnTextView = (TextView) this.findViewById(R.id.tv_return);

        planTitleTextView = (TextView) this.findViewById(R.id.tv_plan_title);
        planTypeTextView = (TextView) this.findViewById(R.id.tv_plan_type);
        planTimecnTextView = (TextView) this.findViewById(R.id.tv_plan_time_cn);
        planTimekoreaTextView = (TextView) this.findViewById(R.id.tv_plan_time_korea);
        planPublicstationTextView = (TextView) this.findViewById(R.id.tv_plan_public_station);
        planLocationTextView = (TextView) this.findViewById(R.id.tv_plan_location);
        planAuthorTextView = (TextView) this.findViewById(R.id.tv_plan_author);
        planAuthorLinearLayout = (LinearLayout) this.findViewById(R.id.ll_plan_author);
        planDescriptionLinearLayout = (LinearLayout) this.findViewById(R.id.ll_plan_description);
        planDescriptionTextView = (TextView) this.findViewById(R.id.tv_plan_description);

        // The return button closes only this activity; nothing is sent back to the caller.
        actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.LOG(TAG, ">>>>actionbarReturnLinearLayout onClickListener>>>>");
                MainPlanDetailBasic.this.finish();
            }
        });

        // 初始化广播接收者
        IntentFilter mainReceiverFilter = new IntentFilter();
        mainReceiverFilter.addAction("activity_finish");
        mainReceiver = new MainReceiver();
        // Registered here and released in onDestroy; any "activity_finish" broadcast that reaches
        // this receiver closes the screen.
        this.registerReceiver(mainReceiver, mainReceiverFilter);

        // Title and type are shown as given, without the absent-value check, so a missing extra
        // leaves the view with no text.
        planTitleTextView.setText(action);
        planTypeTextView.setText(type_cn);

        // Declared outside the branches so the local-time block can compare against it; it stays
        // null when neither China time field is present.
        String planCNTimeStr = null;

        // The full start time takes priority over the date-only field; it is formatted with
        // longToDateFormater6 and tagged with the China label.
        if (xbegintime != null && !xbegintime.equalsIgnoreCase("null") && !xbegintime.equalsIgnoreCase("")) {
            planCNTimeStr = StringUtil.longToDateFormater6(Long.parseLong(xbegintime));
            planCNTimeStr = planCNTimeStr + " [ 中国 ]";
            planTimecnTextView.setText(planCNTimeStr);

        } else if (xdate != null && xdate.length() > 0) {
            // Fallback to the date-only field, which must then be numeric. With neither field
            // the China line stays empty.
            planCNTimeStr = StringUtil.longToDateFormater2(Long.parseLong(xdate));
            planCNTimeStr = planCNTimeStr + " [ 中国 ]";
            planTimecnTextView.setText(planCNTimeStr);
        }

        String planLocalTimeStr = null;
        if (xbegintime_local != null && !xbegintime_local.equalsIgnoreCase("null")
                && !xbegintime_local.equalsIgnoreCase("")) {
            // The local start time uses the same formatter as the China line, but its label is
            // taken from nation_cn.
            planLocalTimeStr = StringUtil.longToDateFormater6(Long.parseLong(xbegintime_local));
            planLocalTimeStr = planLocalTimeStr + " [ " + nation_cn + " ]";
            planTimekoreaTextView.setText(planLocalTimeStr);
            // The comparison includes the label, so the row is hidden only when both times format
            // the same and nation_cn reads 中国. For example, the same time with nation_cn 中国 hides
            // the row, while the same time with another country name keeps it. If planCNTimeStr is
            // null, equalsIgnoreCase returns false and the row stays visible.
            if (planLocalTimeStr.equalsIgnoreCase(planCNTimeStr)) {
                planTimekoreaTextView.setVisibility(View.GONE);
            }
        } else {
            // Without a local start time, the second time row is hidden whatever the China line
            // shows.
            planTimekoreaTextView.setVisibility(View.GONE);
        }

        // The public station row is never hidden; when the value is absent it shows a placeholder
        // string.
        if (public_station != null && !public_station.equalsIgnoreCase("null")
                && !public_station.equalsIgnoreCase("")) {
            planPublicstationTextView.setText(public_station);
        } else {
            planPublicstationTextView.setText(context.getResources().getString(R.string.plan_public_station_non));
        }

        // The location needs a city, and the area is appended after a space only when a city
        // exists, so an area without a city still shows the placeholder.
        if (city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase("")) {
            planLocationTextView.setText(context.getResources().getString(R.string.plan_location_non));
        } else {
            if (area != null && !area.equalsIgnoreCase("null") && !area.equalsIgnoreCase("")) {
                planLocationTextView.setText(city + " " + area);

            } else {
                planLocationTextView.setText(city);
            }
        }

        // The author row is shown only when star_str has a value; visibility is set in both
        // branches, so the layout's default does not matter.
        if (star_str == null || star_str.equalsIgnoreCase("") || star_str.equalsIgnoreCase("null")) {
            planAuthorLinearLayout.setVisibility(View.GONE);
        } else {
            planAuthorTextView.setText(star_str);
            planAuthorLinearLayout.setVisibility(View.VISIBLE);
        }
        // The placeholder text is set, but the row is hidden in the same branch, so it does not
        // appear; a present description makes the row visible.
        if (desc == null || desc.equalsIgnoreCase("") || desc.equalsIgnoreCase("null")) {
            planDescriptionTextView.setText(context.getResources().getString(R.string.plan_desc_non));
            planDescriptionLinearLayout.setVisibility(View.GONE);
        } else {
            planDescriptionTextView.setText(desc);
            planDescriptionLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // any error is only printed.
        try {
            if (mainReceiver != null) {
                this.unregisterReceiver(mainReceiver);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("activity_finish")) {
                MainPlanDetailBasic.this.finish();
            }
        }
    }
}
