/*
 * Shows styled toast messages. Every overload funnels into showToast(Context, int, String): the
 * method name picks the short or long duration, string resources are resolved through the context,
 * and the application context is used when none is passed. showToastOnUiThread lets background
 * threads post a short toast through an Activity.
 */
package com.ixrivex.android.support.player.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;

/**
 * 
* @ClassName: ToastUtils 
* @Description: Toast工具类 
*
 */
public class ToastUtils {
	
	/**
	 * Uses the application context from IdolApplication, so it can be called without an Activity.
	 */
	public static void showToast(int resID) {
		showToast(IdolApplication.getInstance().getContext(), Toast.LENGTH_SHORT, resID);
	}
	
	public static void showToast(String text) {
		showToast(IdolApplication.getInstance().getContext(), Toast.LENGTH_SHORT, text);
	}
	
	public static void showToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_SHORT, resID);
	}

	public static void showToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_SHORT, text);
	}
	
	public static void showLongToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_LONG, resID);
	}
	
	public static void showLongToast(int resID) {
		showToast(IdolApplication.getInstance().getContext(), Toast.LENGTH_LONG, resID);
	}

	public static void showLongToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_LONG, text);
	}
	
	public static void showLongToast(String text) {
		showToast(IdolApplication.getInstance().getContext(), Toast.LENGTH_LONG, text);
	}
	
	/**
	 * Resolves the resource id to text with ctx.getString before delegating, so an unknown id
	 * fails here rather than in the toast.
	 */
	public static void showToast(Context ctx, int duration, int resID) {
		showToast(ctx, duration, ctx.getString(resID));
	}
	
	public static void showToast(Context ctx, int duration, String text) {
        Toast toast = Toast.makeText(ctx, text, duration);
        View mNextView = toast.getView();
        // The toast's view can be null, so the framed background is applied only when a view
        // exists.
        if (mNextView != null) {
        	mNextView.setBackgroundResource(R.drawable.liveplayer_toast_frame);
        }
        
        toast.show();
	}
	
	public static void showToastOnUiThread(final Activity ctx, final String text) {
		// A null activity makes this a no-op; otherwise the short toast is shown on that
		// activity's UI thread.
		if (ctx != null) {
			ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(ctx, text);
				}
			});
		}
	}

}
