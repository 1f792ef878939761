/*
 * Small pop-up on a MainQuanziHuatiDetail screen that lets the user report a circle item. The
 * caller fills qzid, type and contentid through the setters and then calls show(). Tapping the
 * report row opens MainFoundReport with those values and closes the dialog. Every close, whether
 * by tap, Back or an outside touch, goes through dismiss(), which hides the host screen's
 * transparent backdrop.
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

public class MainQuanziHuatiDetailReportDialog extends AlertDialog {

	private Context context;
	private MainQuanziHuatiDetail mainQuanziHuatiDetail;

	/**
	 * Report target values are read only when the report row is tapped, so the setters must run
	 * before then; any value left unset is passed on as null.
	 */
	private String qzid;
	private String type;
	private String contentid;

	public String getQzid() {
		return qzid;
	}

	public void setQzid(String qzid) {
		this.qzid = qzid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public MainQuanziHuatiDetailReportDialog(Context context) {
		super(context);
	}

	public MainQuanziHuatiDetailReportDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only this constructor sets both the context and the host screen, and the click handler and
	 * dismiss() depend on them.
	 */
	public MainQuanziHuatiDetailReportDialog(Context context,
			MainQuanziHuatiDetail mainQuanziHuatiDetail, int theme) {
		super(context, theme);
		this.context = context;
		this.mainQuanziHuatiDetail = mainQuanziHuatiDetail;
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
		mainQuanziHuatiDetail.setTransparentBgVisibility(View.INVISIBLE);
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
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_button_reply_report_dialog);
		LinearLayout reportPhotoLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_report);// 举报
		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger.LOG(MainQuanziHuatiDetailReportDialog.this,
						">>>>reportPhotoLinearLayout onClicked>>>>");

				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				// The stored context may not be an Activity, and starting an activity from a
				// non-Activity context requires the new-task flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();

				// Every report from this dialog sends the fixed start type "10" together with the
				// three report target values.
				String startType = "10";
				bundle.putString("type", startType);// 跳入 type
				bundle.putString("quanzi_id", qzid);
				bundle.putString("quanzi_reporttype", type);
				bundle.putString("quanzi_contentid", contentid);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Closes after launching, which also hides the host's backdrop.
				dismiss();

			}

		});

	}

	public static class Builder {
		private Context context;
		private MainQuanziHuatiDetail mainQuanziHuatiDetail;

		public Builder(Context context,
				MainQuanziHuatiDetail mainQuanziHuatiDetail) {
			this.context = context;
			this.mainQuanziHuatiDetail = mainQuanziHuatiDetail;
		}

		public MainQuanziHuatiDetailReportDialog create() {
			return new MainQuanziHuatiDetailReportDialog(
					context, mainQuanziHuatiDetail, R.style.dialog);
		}

	}

}
