/*
 * Shows a themed dialog with a reply row and a report row for an entry on the MainGuangyingDetail
 * screen. Builder creates it, and the caller then sets contentId, nickName and starid; the click
 * handlers read those fields only when a row is tapped. Reply sends a broadcast carrying the id
 * and nickname, and report opens MainFoundReport with starid, type "4" and contentid. After either
 * action the dialog closes, and dismiss() tells the owning screen to hide its transparent
 * background first.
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

public class MainGuangyingDetailReplyDialog extends AlertDialog {

	/**
	 * Only the theme constructor used by Builder sets this; both click handlers send the broadcast
	 * or start the report screen through it.
	 */
	private Context context = null;

	/**
	 * Read when a row is tapped rather than when the dialog is built, so setContentId must run
	 * before the user taps; it goes into both the reply broadcast and the report extras.
	 */
	private String contentId = null;
	
	private String nickName = null;

	/**
	 * Sent as text through starid + "", so a value that was never set goes out as "0".
	 */
	private int starid;

	/**
	 * Owning screen whose transparent background dismiss() hides.
	 */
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


	public MainGuangyingDetailReplyDialog(Context context){
		super(context);

	}



	public MainGuangyingDetailReplyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	/**
	 * The only constructor that stores the context and the owner, which onCreate's handlers and
	 * dismiss() both need.
	 */
	public MainGuangyingDetailReplyDialog(Context context,MainGuangyingDetail mainGuangyingDetail,int theme) {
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
		// Android's cancel on the back key or an outside touch ends in dismiss(), so the overlay
		// is hidden on those paths as well as after a row action.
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
		// Both settings lead to cancel, which closes the dialog through dismiss() above.
		setCancelable(true);// 设置是否能够通过Back键关闭对话框
		setCanceledOnTouchOutside(true);// 设置是否在对话框范围以外能通过触摸来关闭对话框





		// The layout must contain ll_reply and ll_report; if either is missing, findViewById
		// returns null and setting its listener throws.
		setContentView(R.layout.idol_button_reply_dialog);
		LinearLayout replyPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_reply);
		LinearLayout reportPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_report);
		replyPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.LOG(MainGuangyingDetailReplyDialog.this, ">>>>replyPhotoLinearLayout onClicked>>>>");
				Intent intentBroadcast = new Intent();
				// A receiver registered for this action reads the ids from the keys "recommentid"
				// and "recommentNickname".
				intentBroadcast.setAction("guangying_detail_comment_reply");
				Bundle bundle = new Bundle();
				bundle.putString("recommentid", contentId);
				bundle.putString("recommentNickname", nickName);
				intentBroadcast.putExtras(bundle);
				context.sendBroadcast(intentBroadcast);
				dismiss();
			}
		});





		reportPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Logger.LOG(MainGuangyingDetailReplyDialog.this, ">>>>reportPhotoLinearLayout onClicked>>>>");

				Intent intent = new Intent();
				intent.setClass(context, MainFoundReport.class);
				// NEW_TASK lets startActivity succeed when the stored context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
	
				// For example, starid 12 becomes the string "12"; type is always the fixed string
				// "4" on this path.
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
	 * Holds the context and the owner so that create() can apply the R.style.dialog theme through
	 * the storing constructor.
	 */
	public static class Builder {
		private Context context;

		private MainGuangyingDetail  mainGuangyingDetail = null;

		public Builder(Context context,MainGuangyingDetail mainGuangyingDetail) {
			this.context = context;
			this.mainGuangyingDetail = mainGuangyingDetail;        
		}


		public MainGuangyingDetailReplyDialog create() {
			//R.style.dialog 定义一个style/dialog 对话框的样式
			// instantiate the dialog with the custom Theme
			return new MainGuangyingDetailReplyDialog(context,mainGuangyingDetail, R.style.dialog);
		}
	}   

}
