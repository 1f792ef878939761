/*
 * Shows whether the sina weibo and QQ accounts are linked, reading the stored ids and nicknames
 * from UserParamSharedPreference each time the rows are drawn. A tap on a linked row reuses one
 * dialog, setting its from code and tip text before each show. The receiver is registered when the
 * view is built and unregistered when it is destroyed. It clears the stored id and nickname for
 * the unlinked account, resets that platform's share parameters and redraws both rows.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.config.sharedpreference.SharePlatformQQParam;
import com.ixrivex.android.config.sharedpreference.SharePlatformWeiboParam;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.dialog.ModifysettingNotifySocialbindDialog;

/**
 * The social accounts page of the settings: the linked sina weibo and QQ accounts. Tapping a
 * linked one asks in ModifysettingNotifySocialbindDialog (from 10204 weibo, 10202 QQ) whether to
 * unlink it; its confirm broadcasts "not_bind_xinlang_weibo" / "not_bind_qq", and the link is
 * removed here.
 */
public class ModifyNotifySettingFragmentSocial extends Fragment {

	/**
	 * Passed to the dialog through setFrom, so it knows which account the confirmation is for.
	 */
	private static final int FROM_QQ = 10202;
	private static final int FROM_SINA_WEIBO = 10204;

	private Context context;
	private LinearLayout transparentLinearLayout;
	private TextView sinaWeiboStateTextView;
	private TextView qqStateTextView;
	private ModifysettingNotifySocialbindDialog modifysettingNotifySocialbindDialog;
	/**
	 * Non-null only between onCreateView and onDestroyView.
	 */
	private SocialReceiver socialReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The receiver is registered on this context and must be unregistered on the same one.
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.main_activity_modify_setting_social, container, false);

		RelativeLayout sinaWeiboRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_sina_weibo);
		RelativeLayout qqRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_qq);
		sinaWeiboStateTextView = (TextView) view.findViewById(R.id.tv_sina_weibo_state);
		qqStateTextView = (TextView) view.findViewById(R.id.tv_qq_state);
		transparentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_transparent);

		// Built once per view and shared by both rows; showUnbindDialog overwrites its from code
		// and text before each show.
		modifysettingNotifySocialbindDialog = new ModifysettingNotifySocialbindDialog.Builder(this, getActivity()).create();

		sinaWeiboRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on an unlinked row does nothing.
				if (isBound(UserParamSharedPreference.getInstance().getsinaUid(context))) {
					showUnbindDialog(FROM_SINA_WEIBO, R.string.social_sina_weibo_unbind);
				}
			}
		});
		qqRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBound(UserParamSharedPreference.getInstance().getqqOpenid(context))) {
					showUnbindDialog(FROM_QQ, R.string.social_qq_unbind);
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("not_bind_qq");
		intentFilter.addAction("not_bind_xinlang_weibo");
		socialReceiver = new SocialReceiver();
		// Registered after the state TextViews are found, because onReceive writes to them through
		// showStates.
		context.registerReceiver(socialReceiver, intentFilter);

		showStates();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the field after unregistering makes a second call skip the unregister.
		if (socialReceiver != null) {
			context.unregisterReceiver(socialReceiver);
			socialReceiver = null;
		}
	}

	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	private void showUnbindDialog(int from, int tipId) {
		// The dim layer is shown before the dialog opens.
		setTransparentBgVisibility(View.VISIBLE);
		modifysettingNotifySocialbindDialog.setFrom(from);
		modifysettingNotifySocialbindDialog.setSocialUnbindstr(context.getResources().getString(tipId));
		modifysettingNotifySocialbindDialog.show();
	}

	private static boolean isBound(String uid) {
		// For example, null, "" and "NULL" count as not linked, while "12345" counts as linked.
		return uid != null && uid.length() > 0 && !uid.equalsIgnoreCase("null");
	}

	/** Each row shows the linked account's name, or that none is linked. */
	private void showStates() {
		UserParamSharedPreference userParam = UserParamSharedPreference.getInstance();
		showState(sinaWeiboStateTextView, userParam.getsinaUid(context), userParam.getsinaNickname(context));
		showState(qqStateTextView, userParam.getqqOpenid(context), userParam.getqqNickname(context));
	}

	private void showState(TextView stateTextView, String uid, String nickname) {
		// Three outcomes: not linked shows the not-bound text, linked with a usable nickname shows
		// that nickname, and linked with a null, empty or "null" nickname shows the generic bound
		// text.
		if (!isBound(uid)) {
			stateTextView.setText(R.string.social_not_bound);
		} else if (nickname != null && nickname.length() > 0 && !nickname.equalsIgnoreCase("null")) {
			stateTextView.setText(nickname);
		} else {
			stateTextView.setText(R.string.social_bound);
		}
	}

	class SocialReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Writes through the context passed to onReceive, not the fragment's field.
			UserParamSharedPreference userParam = UserParamSharedPreference.getInstance();
			if ("not_bind_qq".equals(intent.getAction())) {
				// An empty id makes isBound false, so the row shows not linked and a tap no longer
				// opens the dialog.
				userParam.setqqOpenid(context, "");
				userParam.setqqNickname(context, "");
				SharePlatformQQParam.getInstance().reset(context);
			} else if ("not_bind_xinlang_weibo".equals(intent.getAction())) {
				userParam.setsinaUid(context, "");
				userParam.setsinaNickname(context, "");
				SharePlatformWeiboParam.getInstance().reset(context);
			}
			// Runs for either action, so both rows are redrawn from the stored values.
			showStates();
		}
	}
}
