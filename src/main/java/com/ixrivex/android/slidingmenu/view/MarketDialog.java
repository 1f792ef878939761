/*
 * Asks whether to open an app market and, on confirm, starts the intent that GetUri builds. It is
 * tied to a MainFragmentActivity: each call to dismiss, from the close row, the confirm row or the
 * platform's cancel path, sets that activity's transparent background to INVISIBLE. Builder.create
 * uses the theme constructor, the only one that stores both the context and the activity that
 * dismiss and the click handlers use.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentActivity;
import com.ixrivex.android.market.GetUri;
import com.ixrivex.android.util.logger.Logger;

/**
 * 
  * @ClassName: MarketDialog
  * @Description: 询问是否跳转应用市场的自定义弹出dialog
  *
 */
public class MarketDialog extends AlertDialog {
	private Context context;
	/**
	 * Activity whose transparent background is set to INVISIBLE on every dismiss of this dialog.
	 */
	private MainFragmentActivity mainFragmentActivity;
	
	public MarketDialog(Context context) {

		super(context);
	}
	

	public MarketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MarketDialog(Context context, MainFragmentActivity mainFragmentActivity, int theme) {
		super(context, theme);
		this.context = context;
		this.mainFragmentActivity = mainFragmentActivity;
	}

	public static class Builder {
		private Context context;
		private MainFragmentActivity mainFragmentActivity;
		public Builder(MainFragmentActivity mainFragmentActivity, Context context) {
			this.mainFragmentActivity = mainFragmentActivity;
			this.context = context;
		}

		public MarketDialog create() {
			// instantiate the dialog with the custom Theme
			return new MarketDialog(context, mainFragmentActivity, R.style.dialog);
		}
	}

	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void show() {
		Logger.LOG(this, "=====show====");
		super.show();
	}

	/**
	 * The window closes first; the activity's backdrop is hidden after.
	 */
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		super.dismiss();
		mainFragmentActivity.setTransparentBgVisibility(View.INVISIBLE);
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
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_market_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);
		LinearLayout confirmLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_confirm);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MarketDialog.this,
						">>>>closeLinearLayout onClicked>>>>");
				dismiss();
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(MarketDialog.this,
						">>>>confirmLinearLayout onClicked>>>>");
				// The dialog closes before the market lookup, so the background is reset whether
				// or not a market opens.
				dismiss();
				// 跳转到应用市场
				GetUri getMarketUri = new GetUri();
				Intent goToMarketIntent = getMarketUri.getIntent(context);
				// The market intent starts only when judge returns false. When it returns true,
				// the tap is just logged and nothing opens.
				if (!getMarketUri.judge(context, goToMarketIntent)) {
					Logger.LOG(MarketDialog.this, ">>>>=======跳转应用市场>>>>");
					context.startActivity(goToMarketIntent);
				} else {
					Logger.LOG(MarketDialog.this, ">>>>======~跳转应用市场>>>>");
				}

			}
		});

	}

}
