// Stand-in for the Alimama/Taobao exchange-ads SDK (com.taobao.newxp.common.AlimmContext): keeps the
// application context it is given; no ad server is reached. Only the members the app calls.
package com.taobao.newxp.common;

import android.app.Activity;
import android.content.Context;

public class AlimmContext {

	private static final AlimmContext aliContext = new AlimmContext();

	private Context context;

	public static AlimmContext getAliContext() {
		return aliContext;
	}

	public void init(Activity activity) {
		context = activity.getApplicationContext();
	}
}
