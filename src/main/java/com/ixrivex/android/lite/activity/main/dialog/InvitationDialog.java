/*
 * Invitation dialog that shows a title and a slogan, with a close button and a confirm button that
 * opens the stored page URL in BrowserActivity. The title, slogan and URL are plain fields set
 * through setters. The title and slogan are copied into their views once, in onCreate, while the
 * URL is read only when confirm is tapped. Instances come from the Builder, which applies the
 * dialog theme.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.BrowserActivity;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;

public class InvitationDialog extends AlertDialog {

	private LinearLayout closeTextView;
	private LinearLayout confirmLinearLayout;
	private Context context;
	private String title;
	private String slogan;
	private TextView titleTextView;
	private TextView sloganTextView;
	private String url;

	private MainFragmentActivity mainFragmentActivity;

	private String TAG = "InvitationDialog";

	/**
	 * The constructor is protected, so outside code creates the dialog through Builder.create.
	 */
	protected InvitationDialog(Context context, int theme,
			MainFragmentActivity mainFragmentActivity) {
		super(context, theme);
		this.context = context;
		this.mainFragmentActivity = mainFragmentActivity;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * This method takes a String, so calls made with a String pick this overload over
	 * Dialog.setTitle(CharSequence) and only store the text for onCreate.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPage_url() {
		return url;
	}

	public void setPage_url(String page_url) {
		this.url = page_url;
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
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public static class Builder {
		private Context context;
		MainFragmentActivity mainFragmentActivity;

		public Builder(Context context, MainFragmentActivity mainFragmentActivity) {
			this.context = context;
			this.mainFragmentActivity = mainFragmentActivity;
		}

		public InvitationDialog create() {
			return new InvitationDialog(context,
					R.style.dialog, mainFragmentActivity);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this.getContext();
		// Neither the back key nor an outside touch closes this dialog; only the close and confirm
		// buttons do.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.invitation_dialog);
		confirmLinearLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		closeTextView = (LinearLayout) findViewById(R.id.ll_close);
		sloganTextView = (TextView) findViewById(R.id.tv_invitation_slogan);
		titleTextView = (TextView) findViewById(R.id.tv_invitation_title);

		// onCreate runs on the first show, so the title and slogan must be set before then. A null
		// value leaves the layout's own text in place.
		title = this.getTitle();
		slogan = this.getSlogan();
		if (slogan != null) {
			sloganTextView.setText(slogan);
		}
		if (title != null) {
			titleTextView.setText(title);
		}
		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvitationDialog.this.dismiss();
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read when the button is tapped, so a setPage_url call made after show
				// still takes effect; if it was never set, the extra is null.
				url = getPage_url();
				Intent openBrowserIntent = new Intent(context,
						BrowserActivity.class);
				// NEW_TASK lets startActivity run from a context that may not be an Activity.
				openBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openBrowserIntent.putExtra("url", url);
				context.startActivity(openBrowserIntent);
				InvitationDialog.this.dismiss();
			}
		});
	}

}
