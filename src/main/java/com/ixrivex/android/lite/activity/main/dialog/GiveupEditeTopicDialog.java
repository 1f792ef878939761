/*
 * Confirmation dialog shown over the topic publish screen. The cancel area only closes the dialog,
 * while the confirm area closes it and also finishes the publish screen. Every dismiss hides the
 * publish screen's transparent background, so that overlay's visibility follows the dialog. The
 * Builder creates the dialog with the publish screen and the dialog theme, and that is the path
 * that sets the reference both dismiss and confirm rely on.
 */
package com.ixrivex.android.lite.activity.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainFragmentMainQuanziTopicPublish;
import com.ixrivex.android.util.logger.Logger;

public class GiveupEditeTopicDialog extends AlertDialog {

	private static final String TAG = "GiveupEditeTopicDialog";
	private Context context;
	
	private LinearLayout cancelLinearLayout;
	private LinearLayout confirmLinearLayout;
	private MainFragmentMainQuanziTopicPublish mainFragmentMainQuanziTopicPublish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key and touches outside the dialog both close it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.giveup_edit_topic_dialog);
		cancelLinearLayout = (LinearLayout)findViewById(R.id.ll_cancel);
		confirmLinearLayout = (LinearLayout)findViewById(R.id.ll_confirm);
		cancelLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Logger.LOG(GiveupEditeTopicDialog.this, ">>>>++++++cancelLinearLayout onClicked>>>>");
				dismiss();
			}
		});
		confirmLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Logger.LOG(GiveupEditeTopicDialog.this, ">>>>++++++confirmLinearLayout onClicked>>>>");
				// Dismisses this dialog first, then finishes the publish screen.
				dismiss();
				// Because finish comes after dismiss, the background reset runs while the publish
				// screen is still alive.
				mainFragmentMainQuanziTopicPublish.finish();
			}
		});
	}
	
	public GiveupEditeTopicDialog(Context context) {
        super(context);
    }

    public GiveupEditeTopicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor stores the publish screen, and dismiss calls into that screen on every
     * close.
     */
    public GiveupEditeTopicDialog(Context context, MainFragmentMainQuanziTopicPublish mainFragmentMainQuanziTopicPublish, int theme) {
        super(context, theme);
		this.context = context;
		this.mainFragmentMainQuanziTopicPublish = mainFragmentMainQuanziTopicPublish;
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
        super.dismiss();
        // Resets the publish screen's transparent background to INVISIBLE on every close, whether
        // it comes from the cancel or the confirm area.
        mainFragmentMainQuanziTopicPublish.setTransparentBgVisibility(View.INVISIBLE);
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
    
    public static class Builder {
    	private Context context;
    	private MainFragmentMainQuanziTopicPublish mainFragmentMainQuanziTopicPublish;
        public Builder(MainFragmentMainQuanziTopicPublish mainFragmentMainQuanziTopicPublish, Context context) {
        	this.mainFragmentMainQuanziTopicPublish = mainFragmentMainQuanziTopicPublish;
        	this.context = context;
        }
        public GiveupEditeTopicDialog create() {
            // Uses the shared R.style.dialog theme.
            return new GiveupEditeTopicDialog(context, mainFragmentMainQuanziTopicPublish, R.style.dialog);
        }
    }
}
