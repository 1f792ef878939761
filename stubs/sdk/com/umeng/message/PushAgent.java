// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): no push server is reached and no push message
// ever arrives. Real here: enable() makes a device token once (kept in the app's preferences) and reports it
// to the register callback; enabled state, alias and tags (TagManager) are kept on the device; the message and
// click handlers and the intent-service class are held as given. Only the members the app calls.
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static final String TAG = "PushAgent";
	private static final String PREFS = "umeng_push_stand_in";
	static final String KEY_TOKEN = "device_token";
	private static final String KEY_ENABLED = "enabled";
	private static final String KEY_ALIAS = "alias_";

	private static PushAgent instance;

	private final Context context;
	private boolean debugMode;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private Class<?> pushIntentServiceClass;
	private TagManager tagManager;

	private PushAgent(Context context) {
		this.context = context;
	}

	/** One agent per application context. */
	public static synchronized PushAgent getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new PushAgent(appContext);
		}
		return instance;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void onAppStart() {
		if (debugMode) {
			Log.d(TAG, "onAppStart");
		}
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Switches push on; makes the device token the first time and reports it on a worker thread. */
	public void enable(final IUmengRegisterCallback callback) {
		SharedPreferences prefs = prefs(context);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_ENABLED, true).commit();
		final String registrationId = token;
		if (callback != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(registrationId);
				}
			}, "PushAgent-register").start();
		}
	}

	public boolean isEnabled() {
		return prefs(context).getBoolean(KEY_ENABLED, false);
	}

	public boolean isRegistered() {
		return prefs(context).getString(KEY_TOKEN, null) != null;
	}

	public String getRegistrationId() {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	public void setPushIntentServiceClass(Class<?> pushIntentServiceClass) {
		this.pushIntentServiceClass = pushIntentServiceClass;
	}

	/** Keeps the alias of the given type for this device; false when there is no alias. */
	public boolean addAlias(String alias, String aliasType) {
		if (alias == null || alias.length() == 0 || aliasType == null) {
			return false;
		}
		prefs(context).edit().putString(KEY_ALIAS + aliasType, alias).commit();
		return true;
	}

	public synchronized TagManager getTagManager() {
		if (tagManager == null) {
			tagManager = new TagManager(prefs(context));
		}
		return tagManager;
	}
}
