/*
 * Shows a themed dialog with a single report row for an entry on the MainGuangyingDetail screen.
 * Builder creates it, and the caller then sets contentId and starid; the click handler reads them
 * only when the row is tapped. Tapping opens MainFoundReport with starid, type "4" and contentid,
 * then closes the dialog. dismiss() tells the owning screen to hide its transparent background
 * before closing.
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

public class MainGuangyingDetailReplyReportDialog extends AlertDialog {

	/**
	 * Only the theme constructor used by Builder sets this; the report handler starts
	 * MainFoundReport through it.
	 */
	private Context context = null;

	/**
	 * Read at tap time and passed as "contentid", so it must be set before the row is tapped.
	 */
	private String contentId = null;
	
	/**
	 * Stored and exposed through its accessors, but the report extras do not include it.
	 */
	private String nickName = null;

	/**
	 * Converted with starid + "", so an unset id is sent as "0".
	 */
	private int starid;

	private MainGuangyingDetail  mainGuangyingDetail = null;

	public int getStarid() {
		return starid;
	}

	public void setStarid(int starid) {
		this.starid = starid;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public MainGuangyingDetailReplyReportDialog(Context context){
		super(context);

	}



	public MainGuangyingDetailReplyReportDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	/**
	 * The only constructor that stores the context and the owner, which the click handler and
	 * dismiss() rely on.
	 */
	public MainGuangyingDetailReplyReportDialog(Context context,MainGuangyingDetail mainGuangyingDetail,int theme) {
		super(context, theme);
		this.context = context;
		this.mainGuangyingDetail  = mainGuangyingDetail;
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
		// Cancel through the back key or an outside touch also ends here, so the owner's overlay
		// is hidden on every close that goes through dismiss().
		mainGuangyingDetail.setTransparentBgVisibility(View.INVISIBLE);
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
		setCancelable(true);// 设置是否能够通过Back键关闭对话框
		setCanceledOnTouchOutside(true);// 设置是否在对话框范围以外能通过触摸来关闭对话框





		// The layout must contain ll_report, or findViewById returns null and the listener call
		// throws.
		setContentView(R.layout.idol_button_reply_report_dialog);
		LinearLayout reportPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_report);
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Logger.LOG(MainGuangyingDetailReplyReportDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");

				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				// NEW_TASK allows starting the activity from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
	
				// For example, starid 7 is sent as "7"; type is always "4" here.
				bundle.putString("starid", starid+ "");
				bundle.putString("type", "4");
				bundle.putString("contentid", contentId);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dismiss();//关闭dialog
			}
		});

	}

	/**
	 * Holds the context and the owner so create() can build the dialog with the R.style.dialog
	 * theme.
	 */
	public static class Builder {
		private Context context;

		private MainGuangyingDetail  mainGuangyingDetail = null;

		public Builder(Context context,MainGuangyingDetail mainGuangyingDetail) {
			this.context = context;
			this.mainGuangyingDetail = mainGuangyingDetail;        
		}


		public MainGuangyingDetailReplyReportDialog create() {
			//R.style.dialog 定义一个style/dialog 对话框的样式
			// instantiate the dialog with the custom Theme
			return new MainGuangyingDetailReplyReportDialog(context,mainGuangyingDetail, R.style.dialog);
		}
	}   

}
