package com.ixrivex.android.lite.activity.main.base;

import android.app.Activity;

/**
 * Base of the plain (non-fragment) activities.
 */
public class BaseActivity extends Activity {

}
