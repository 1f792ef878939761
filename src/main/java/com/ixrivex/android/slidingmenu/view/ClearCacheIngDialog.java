/*
 * Shows a "clearing cache" dialog that closes itself one second after it hears that clearing
 * began, then asks for the finished dialog. show registers ClearCacheReceiver for
 * "begin_clear_cache". On that broadcast the receiver queues CLEAR_FINISH with a 1000 ms delay,
 * and doHandlerStuff then dismisses the dialog and broadcasts "show_clear_finish_dialog". dismiss
 * unregisters the receiver unless the close row already did. Register, unregister and the final
 * broadcast all use the context field, which only the theme constructor used by Builder sets.
 */
package com.ixrivex.android.slidingmenu.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

/**
 * 
  * @ClassName: ClearCacheIngDialog
  * @Description: 清理缓存的时显示正在清理的dialog
  *
 */
public class ClearCacheIngDialog extends AlertDialog {
	private Context context;
	private static final String TAG = "ClearCacheIngDialog";
	/**
	 * Message code for the delayed close; doHandlerStuff ignores any other code.
	 */
	private static final int CLEAR_FINISH = 1004;
 
	 /**
	  * Handler that passes each message, together with this dialog, on to doHandlerStuff.
	  */
	 myHandler handler = new myHandler(this);
	 private ClearCacheReceiver clearCacheReceiver;
	 /**
	  * Set true by the close row after its dismiss has unregistered, so a later dismiss skips that
	  * step. show resets it each time the dialog appears.
	  */
	 private boolean receiverHasunregister = false;
	
	
	
	
	private static class myHandler extends WeakReferenceHandler<ClearCacheIngDialog> {
			public myHandler(ClearCacheIngDialog clearCacheIngDialog) {
				super(clearCacheIngDialog);
			}
			
			@Override
			public void handleMessage(ClearCacheIngDialog clearCacheIngDialog, Message msg) {
				clearCacheIngDialog.doHandlerStuff(msg);
			}
	 }

	/**
	 * The dialog is dismissed first, which also unregisters the receiver, and only then is the
	 * finished-dialog broadcast sent.
	 */
	public void doHandlerStuff(android.os.Message msg) {
		switch (msg.what) {
		case CLEAR_FINISH:
			dismiss();
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("show_clear_finish_dialog");
			context.sendBroadcast(intentBroadcast);
			
			break;
		default:
			break;
		}
	}
	
	
	public ClearCacheIngDialog(Context context) {

		super(context);
	}
	

	public ClearCacheIngDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	

	public ClearCacheIngDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}
		public ClearCacheIngDialog create() {
			// instantiate the dialog with the custom Theme
			return new ClearCacheIngDialog(context, R.style.dialog);
		}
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
		// Each show clears the flag and registers a fresh receiver, so a dialog shown again
		// listens again.
		receiverHasunregister = false;
		IntentFilter clearCacheIntentFilter = new IntentFilter();
		clearCacheIntentFilter.addAction("begin_clear_cache");
		clearCacheReceiver = new ClearCacheReceiver();
		context.registerReceiver(clearCacheReceiver, clearCacheIntentFilter);
		
	}

	/**
	 * Unregisters only while the flag is false and a receiver exists. Any exception, such as the
	 * platform's error for a receiver that is not registered, is logged, and the dialog still
	 * closes.
	 */
	public void dismiss() {
		Logger.LOG(this, "=====dismiss====");
		try {
		if (receiverHasunregister == false) {
			if (clearCacheReceiver != null) {
				context.unregisterReceiver(clearCacheReceiver);
			}
		}
		} catch(Exception e) {
			Logger.LOG(TAG, e.toString());
		}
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
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.idol_slidemenu_clear_ing_dialog);
		LinearLayout closeLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_close);
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(ClearCacheIngDialog.this,
						">>>>closeLinearLayout onClicked>>>>");
				dismiss();
				// Runs after dismiss has already unregistered, so a later dismiss call does not
				// try again.
				receiverHasunregister = true;
			}
		});

	}
	
	class ClearCacheReceiver extends BroadcastReceiver {
			@Override
		    public void onReceive(Context context, Intent intent) {

		      if (intent.getAction().equals("begin_clear_cache") == true) {
		    	  Logger.LOG(TAG, ">>>>NoticeMainReceiver  BEGIN_CLEAR_CACHE>>>>");	
		    	  // Each begin broadcast queues one delayed close; for example, one received at
		    	  // time t closes the dialog at about t plus 1000 ms.
		    	  handler.sendEmptyMessageDelayed(CLEAR_FINISH, 1000);
		       }
		  } 
	}

}
