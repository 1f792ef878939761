/*
 * Shows and changes the notification on/off setting and the idol name chosen for notifications.
 * The on/off flag is kept in UsercommonSharedPreference: the view is drawn from it on creation,
 * and each tap on the toggle row reads the flag, flips the row visibilities and stores the
 * opposite value. The idol name comes from the preference at creation and later from an
 * "update_notify_idol_name" broadcast. That broadcast is caught by a receiver registered on the
 * application context in onCreate and removed in onDestroy. Tapping the idol row only sends a
 * "show_notify_idol_dialog" broadcast.
 */
package com.ixrivex.android.lite.activity.main.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.UsercommonSharedPreference;
import com.ixrivex.android.lite.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ModifyNotifySettingFragmentNotify extends Fragment {

    private Context context;
    private TextView iscloseTextView;
    private RelativeLayout notifysetLayout;

    private TextView notifycloseTextView;
    private TextView notifyopenTextView;
    private  RelativeLayout notifiRelativeLayout;

    private  View viewmiddle;
    private View viewbottom;

    private TextView notifyTextView;
    private  TextView notifyidolnameTextView;


    private RelativeLayout notifyidolLayout;
    /**
     * Lives from onCreate to onDestroy, so it survives the view being destroyed and recreated.
     */
    private NotifyIdolNameListReceiver notifyIdolNameListReceiver;

    UsercommonSharedPreference usercommonSharedPreference;

    final UMSocialService mUMservice = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used both to register and to unregister the receiver; the two
        // calls must use the same context.
        context = this.getActivity().getApplicationContext();
        usercommonSharedPreference = UsercommonSharedPreference.getInstance();
        //注册广播
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("update_notify_idol_name");
        notifyIdolNameListReceiver = new NotifyIdolNameListReceiver();
        // Registered before any view exists; onReceive writes to notifyidolnameTextView, which is
        // assigned only in onCreateView.
        context.registerReceiver(notifyIdolNameListReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_activity_modify_setting_notify, null);

        notifysetLayout  = (RelativeLayout)view.findViewById(R.id.notify_close_open);
        iscloseTextView	= (TextView)view.findViewById(R.id.tv_isClose);
        notifycloseTextView = (TextView)view.findViewById(R.id.tv_notify_close);
        notifyopenTextView = (TextView)view.findViewById(R.id.tv_notify_open);
        notifiRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_notify_idol);
        viewbottom = view.findViewById(R.id.view_bottom);
        viewmiddle = view.findViewById(R.id.view_middle);
        notifyTextView = (TextView)view.findViewById(R.id.tv_weibo_online_notify);
        notifyidolnameTextView = (TextView)view.findViewById(R.id.tv_notify_idol_name);
        // Same id as notifiRelativeLayout, so both fields refer to one row: the row that is hidden
        // when notifications are off is also the row whose click sends the dialog broadcast.
        notifyidolLayout  = (RelativeLayout)view.findViewById(R.id.rl_notify_idol);


        // When the stored flag is on, the idol row, both dividers and the online-notify label are
        // shown. When it is off, they are set INVISIBLE, so they keep their space in the layout.
        if(usercommonSharedPreference.getNotifyOpenOrClose(context)){
            //如果已打开
            notifycloseTextView.setVisibility(View.INVISIBLE);
            notifyopenTextView.setVisibility(View.VISIBLE);
            notifiRelativeLayout.setVisibility(View.VISIBLE);
            viewbottom.setVisibility(View.VISIBLE);
            notifyTextView.setVisibility(View.VISIBLE);
            viewmiddle.setVisibility(View.VISIBLE);
            iscloseTextView.setText("\u5df2\u5f00\u542f");
        }
        else{
            //如果已关闭
            notifycloseTextView.setVisibility(View.VISIBLE);
            notifyopenTextView.setVisibility(View.INVISIBLE);
            notifiRelativeLayout.setVisibility(View.INVISIBLE);
            viewbottom.setVisibility(View.INVISIBLE);
            notifyTextView.setVisibility(View.INVISIBLE);
            viewmiddle.setVisibility(View.INVISIBLE);
            iscloseTextView.setText("\u5df2\u5173\u95ed");
        }

        // Only a stored name replaces the layout's own text; with no stored name the text view
        // keeps whatever the layout defines.
        if(usercommonSharedPreference.getUserNotifyIdolName(context) != null && usercommonSharedPreference.getUserNotifyIdolName(context) != "" ){
            notifyidolnameTextView.setText(usercommonSharedPreference.getUserNotifyIdolName(context));
        }


        notifysetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decision comes from the stored flag, not from the current visibilities, and
                // the opposite value is written back after the views are updated.
                if(usercommonSharedPreference.getNotifyOpenOrClose(context)){
                    notifycloseTextView.setVisibility(View.VISIBLE);
                    notifyopenTextView.setVisibility(View.INVISIBLE);
                    notifiRelativeLayout.setVisibility(View.INVISIBLE);
                    viewbottom.setVisibility(View.INVISIBLE);
                    notifyTextView.setVisibility(View.INVISIBLE);
                    viewmiddle.setVisibility(View.INVISIBLE);
                    iscloseTextView.setText("\u5df2\u5173\u95ed");
                    usercommonSharedPreference.setNotifyOpenOrClose(context,false);
                }
                else{
                    notifycloseTextView.setVisibility(View.INVISIBLE);
                    notifyopenTextView.setVisibility(View.VISIBLE);
                    notifiRelativeLayout.setVisibility(View.VISIBLE);
                    viewbottom.setVisibility(View.VISIBLE);
                    notifyTextView.setVisibility(View.VISIBLE);
                    viewmiddle.setVisibility(View.VISIBLE);
                    iscloseTextView.setText("\u5df2\u5f00\u542f");
                    usercommonSharedPreference.setNotifyOpenOrClose(context,true);
                }
            }
        });


        notifyidolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent through the application context with no extras; this fragment has no
                // receiver for this action.
                Intent intent = new Intent();
                intent.setAction("show_notify_idol_dialog");
                context.sendBroadcast(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {


        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The receiver was registered on the application context in onCreate
        if (notifyIdolNameListReceiver != null) {
            // Setting the field to null afterwards makes a repeated onDestroy skip the unregister
            // call.
            context.unregisterReceiver(notifyIdolNameListReceiver);
            notifyIdolNameListReceiver = null;
        }


    }


    class NotifyIdolNameListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action; the check keeps other actions from touching the
            // label.
            if (intent.getAction().equals("update_notify_idol_name")) {
                String idolname = intent.getStringExtra("notifyidolname");
                // A non-empty extra is shown as is. A null or empty extra, for example
                // "notifyidolname" set to "", resets the label to a fixed prompt string.
                if(idolname != null && idolname != "" && idolname.length() > 0){
                    notifyidolnameTextView.setText(idolname);
                }
                else{
                    notifyidolnameTextView.setText("\u9009\u62e9\u901a\u77e5\u680f\u63d0\u9192\u7684\u7231\u8c46");
                }
            }

        }
    }
}
