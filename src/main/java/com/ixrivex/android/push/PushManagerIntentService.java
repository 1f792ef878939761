/*
 * Runs each push message on the IntentService worker thread, off the main thread. The body extra
 * is parsed once, and title, text and type are read with opt getters, so missing keys give empty
 * values rather than exceptions. Each known type then builds a broadcast Intent for one of the
 * app's receivers and hands it to NotificationUtil together with a fresh notification id. Unknown
 * types and bad JSON are only logged.
 */
package com.ixrivex.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.receiver.DownloadAppBroadCast;
import com.ixrivex.android.receiver.OpenWeiboBroadCast;
import com.ixrivex.android.util.NotificationUtil;
import com.ixrivex.android.util.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push intent service given to the push SDK (PushAgent.setPushIntentServiceClass): the SDK
 * starts it with each arriving message as a JSON string in the extra "body":
 * {"body":{"title","text"}, "extra":{"type", ...}}. By extra.type it posts a notification whose
 * taps go to the app's receivers:
 * "weibo_online" (starid, team_starid, weibo_url) → open the weibo or the weibo record;
 * "system_notice" → the system notices; "download_app" (download_url) → download the app.
 */
public class PushManagerIntentService extends IntentService {
	private static final String TAG = "PushManagerIntentService";

	public PushManagerIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent or a missing body extra ends the call with nothing posted.
		if (intent == null || intent.getStringExtra("body") == null) {
			return;
		}
		try {
			JSONObject message = new JSONObject(intent.getStringExtra("body"));
			// optJSONObject gives null for a missing or non-object key, which the next check turns
			// into an early return instead of a NullPointerException.
			JSONObject body = message.optJSONObject("body");
			JSONObject extra = message.optJSONObject("extra");
			if (body == null || extra == null) {
				Logger.LOG(TAG, ">>>>push message without body or extra>>>>");
				return;
			}
			String title = body.optString("title");
			String text = body.optString("text");
			// A missing type becomes "", which matches no branch and ends in the unknown-type log.
			String type = extra.optString("type");
			// Example: a clock value ending in 1234567 gives 34567, so ids fall in 0–99999; the
			// same id goes into the broadcast extras and to the notification call.
			int notificationId = (int) (System.currentTimeMillis() % 100000);

			if (type.equals("weibo_online")) {
				Intent broadcast = new Intent(this, OpenWeiboBroadCast.class);
				broadcast.putExtra("notificationId", notificationId);
				broadcast.putExtra("starid", extra.optInt("starid"));
				// Falls back to starid when team_starid is absent: {"starid":7} gives team_starid
				// 7; with neither key both are 0.
				broadcast.putExtra("team_starid", extra.optInt("team_starid", extra.optInt("starid")));
				broadcast.putExtra("weibo_url", extra.optString("weibo_url"));
				// Attaches the stored follow list as it is now, so the tap broadcast carries this
				// snapshot rather than any later change.
				broadcast.putParcelableArrayListExtra("userFollowArrayList", UserFollowParamSharedPreference.getInstance().getUserFollow(this));
				NotificationUtil.getInstance().makeWeiboOnlineNotificationToBar(this, notificationId, title, extra.optString("weibo_url"), broadcast);
			} else if (type.equals("system_notice")) {
				Intent broadcast = new Intent(this, OpenWeiboBroadCast.class);
				broadcast.putExtra("notificationId", notificationId);
				broadcast.putParcelableArrayListExtra("userFollowArrayList", UserFollowParamSharedPreference.getInstance().getUserFollow(this));
				NotificationUtil.getInstance().makeNotificationToBar(this, notificationId, title, title, text, broadcast);
			} else if (type.equals(NotificationUtil.DOWNLOAD_APP)) {
				String downloadUrl = extra.optString("download_url");
				Intent broadcast = new Intent(this, DownloadAppBroadCast.class);
				broadcast.setAction(NotificationUtil.DOWNLOAD_APP);
				broadcast.putExtra("download_url", downloadUrl);
				Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				NotificationUtil.getInstance().makeAppExtensionNotificationToBar(this, notificationId, logo, downloadUrl, title, broadcast);
			} else {
				Logger.LOG(TAG, ">>>>push message of unknown type ==" + type);
			}
		} catch (JSONException e) {
			Logger.LOG(TAG, ">>>>bad push message ==" + e);
		}
	}
}
