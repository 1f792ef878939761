/*
 * Confirmation dialog for following or unfollowing a user. It sends no request itself and reports
 * the choice only by broadcast. A caller creates it through Builder, sets followType and userid,
 * then shows it. Confirm broadcasts "personal_fanlist_unfollow_user_confirm" carrying both values;
 * close or cancel broadcasts "personal_fanlist_reset_dealing_follow_state" so the list clears its
 * in-progress state. Every dismissal makes the owning page's transparent background INVISIBLE.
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
 * 粉丝关注关系确认对话框
 */
public class MainPersonalUserFanRelationshipDialog extends AlertDialog {
	private static final String TAG = "MainPersonalUserFanRelationshipDialog";// 调试用到的
	/** 全局Context */
	private Context context;
	private MainPersonalUserFan mainPersonalUserFan;
	/**对用户/转粉关系Dialog的操作*/
	private int followType;
	private String userid;//对哪个用户操作

	public int getFollowType() {
		return followType;
	}

	public void setFollowType(int followType) {
		this.followType = followType;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}



	public MainPersonalUserFanRelationshipDialog(final Context context) {
		super(context);
	}

	public MainPersonalUserFanRelationshipDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Only this constructor sets context and mainPersonalUserFan, which dismiss and all button and
	 * cancel listeners use; Builder.create calls this one.
	 */
	public MainPersonalUserFanRelationshipDialog(final Context context, MainPersonalUserFan mainPersonalUserFan, int theme) {
		super(context, theme);
		this.context = context;
		this.mainPersonalUserFan = mainPersonalUserFan;
	}
	
	/**
	 *设置对话框能否被取消
	 */
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	/**
	 * 设置取消对话框，通进触碰对话框之外的区域
	 */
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
		/**底部背景透明度设置*/
		mainPersonalUserFan.setTransparentBgVisibility(View.INVISIBLE);
		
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
		// Back or a touch outside cancels the dialog, which fires the listener below; that resets
		// the follow state the same way as the close button.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				Logger.LOG(TAG, ">>>>>>setOnCancelListener>>>>>>>");
				//发送Broadcast广播，清除正在操作关注状态
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_fanlist_reset_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);
			}
		});
		// The buttons can only be found after the content view is set.
		setContentView(R.layout.main_fragment_tab_personal_dialog_user_follow_relationship);
		/**关闭和确定按钮*/
		LinearLayout closeLinearLayout = (LinearLayout)findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout)findViewById(R.id.ll_confirm);

		/**关闭对话框(取消/不变)*/
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.LOG(MainPersonalUserFanRelationshipDialog.this, ">>>>closeLinearLayout onClicked>>>>");
				//发送Broadcast广播，清除正在操作关注状态
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_fanlist_reset_dealing_follow_state");
				context.sendBroadcast(intentBroadcast);
				
				dismiss();
			}
		});
		
		/**确定*/
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.LOG(MainPersonalUserFanRelationshipDialog.this, ">>>>confirmLinearLayout onClicked>>>>");
				//取消关注
				//发送Broadcast广播，在个人页面点击关注/取消关注,实现对话框确定操作，进行关注/取消请求
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_fanlist_unfollow_user_confirm");
				Bundle bundle = new Bundle();
				// followType and userid are read at click time, so the setters only need to run
				// before the user confirms.
				bundle.putInt("followType", followType);
				bundle.putString("userid", userid);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				
				dismiss();
			}
		});
	}

	/**
	 *创建Builder构造器
	 */
	public static class Builder {
		private Context context;
		private MainPersonalUserFan mainPersonalUserFan;

		public Builder(Context context, MainPersonalUserFan mainPersonalUserFan) {
			this.context = context;
			this.mainPersonalUserFan = mainPersonalUserFan;
		}
		public MainPersonalUserFanRelationshipDialog create() {
			// Always builds with the R.style.dialog theme through the constructor that stores the
			// page reference.
			return new MainPersonalUserFanRelationshipDialog(context, mainPersonalUserFan, R.style.dialog);
		}
	}
}
