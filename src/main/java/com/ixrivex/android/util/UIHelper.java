/*
 * Shows short custom-layout toasts through one shared static Toast, created lazily with the first
 * caller's context and reused on every later call.
 */
package com.ixrivex.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivex.android.lite.R;

public class UIHelper {
	
	public static Toast toast;

	public static void ToastMessage(Context cont, int msgId) {
		ToastMessage(cont,cont.getString(msgId));
	}

	public static void ToastMessage(Context cont, String msg) {
        if(toast==null){
        	synchronized(UIHelper.class) {
        		// Rechecked under the class lock so concurrent first calls create only one Toast.
        		if(toast==null){
        			toast = Toast.makeText(cont, "", Toast.LENGTH_SHORT);
        		}
        	}
        }

		 toast.setDuration(Toast.LENGTH_SHORT);
		 // Each call resets the duration and bottom gravity with a 140-pixel upward offset, then
		 // inflates a fresh idol_toast layout holding the message and swaps it in as the toast's
		 // view.
		 toast.setGravity(Gravity.BOTTOM, 0, 140);
	
		 View layout = LayoutInflater.from(cont).inflate(R.layout.idol_toast, null);
		 TextView contentTextView = (TextView)layout.findViewById(R.id.tv_content);
		 contentTextView.setText(msg);
		 toast.setView(layout);
		 toast.show();
	}
	
}
