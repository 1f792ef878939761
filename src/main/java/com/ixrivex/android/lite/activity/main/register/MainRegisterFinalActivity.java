/*
 * Collects an avatar and a nickname, then creates the account in a RegisterTask thread. The
 * register click disables the button, shows the progress overlay and starts the task. The task
 * posts its outcome to the handler as REGISTER_DONE, REGISTER_FAIL or SOCIAL_ACCOUNT_BOUND, and
 * doHandlerStuff then changes the views. The avatar path comes from onActivityResult, which only
 * accepts an image it can decode; the avatar is uploaded after the account exists. The photo and
 * bind dialogs drive the dimmed layer through setTransparentBgVisibility.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.loginregister.UserRegisterImageRequest;
import com.ixrivex.android.apis.loginregister.UserRegisterImageResponse;
import com.ixrivex.android.apis.loginregister.UserRegisterRequest;
import com.ixrivex.android.apis.loginregister.UserRegisterResponse;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.guide.MyidolActivity;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 注册 - 完成
 * Last register step: avatar (camera or gallery, MainRegisterFinalPhotoDialog), nickname, then
 * the account is created with the user name and password kept by MainRegisterActivity and the
 * social account linked in MainRegisterBindActivity (extras bindPlatform, accessToken). When that
 * account is linked to another user, MainRegisterFinalBindDialog says so. On success the user is
 * in: the register screens close and the star selection (MyidolActivity, from = 1) opens.
 */
public class MainRegisterFinalActivity extends BaseActivity {

	private static final String TAG = "MainRegisterFinalActivity";

	/**
	 * Request codes of the camera and gallery results read in onActivityResult; when
	 * REQUEST_CAMERA returns, the camera path must already be in cameraPhtoPath.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_GALLERY = 1002;

	/**
	 * Handler message codes. The task posts the last three from its worker thread, and all view
	 * changes happen in doHandlerStuff.
	 */
	private static final int SHOW_PROGRESS_BAR = 1003;
	private static final int DISMISS_PROGRESS_BAR = 1004;
	private static final int REGISTER_DONE = 1005;
	private static final int REGISTER_FAIL = 1006;
	private static final int SOCIAL_ACCOUNT_BOUND = 1007;

	/** Server code: the linked social account belongs to another user. */
	private static final int ERROR_SOCIAL_ACCOUNT_BOUND = 10116;
	/**
	 * Server error codes that get their own toast text in onRestException.
	 */
	private static final int ERROR_USERNAME_TAKEN = 10011;
	private static final int ERROR_NICKNAME_TAKEN = 10012;

	private Context context;
	private RestHttpUtil restHttpUtil;

	private ImageView userheadImageView;
	private EditText nicknameEditText;
	private LinearLayout registerLinearLayout;
	private LinearLayout transparentLinearLayout;
	private LinearLayout loadingDarkLinearLayout;
	private ImageView refreshImageView;

	private int bindPlatform;
	private String accessToken;
	/** Where the camera writes its photo (set by the photo dialog before it starts the camera). */
	private String cameraPhtoPath;
	/** The chosen avatar, uploaded after the account is created. */
	private String photoPath;

	private MainRegisterFinalReceiver mainRegisterFinalReceiver;
	private myHandler handler = new myHandler(this);

	private static class myHandler extends WeakReferenceHandler<MainRegisterFinalActivity> {
		public myHandler(MainRegisterFinalActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(MainRegisterFinalActivity activity, Message msg) {
			activity.doHandlerStuff(msg);
		}
	}

	/**
	 * Each case touches views, which is why the task never changes them directly and goes through
	 * this handler instead.
	 */
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case SHOW_PROGRESS_BAR: {
			// The dimmed layer, the spinner and the dark loading box show together;
			// DISMISS_PROGRESS_BAR hides the same three.
			transparentLinearLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
			animation.setInterpolator(new LinearInterpolator());
			refreshImageView.startAnimation(animation);
			loadingDarkLinearLayout.setVisibility(View.VISIBLE);
			break;
		}
		case DISMISS_PROGRESS_BAR:
			transparentLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.clearAnimation();
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			break;
		case REGISTER_DONE: {
			handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
			Intent intentRongReconnect = new Intent();
			intentRongReconnect.setAction("connect_rong_service");
			// Fire-and-forget, like the finish actions below; no answer is awaited before the next
			// screen starts.
			context.sendBroadcast(intentRongReconnect);
			// The register screens and the landing page close; the user goes on to the star choice.
			String[] finishActions = { "finish_main_register_login_activity", "finish_main_login_activity",
					"finish_main_register_activity", "finish_main_register_bind_activity" };
			for (String action : finishActions) {
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction(action);
				context.sendBroadcast(intentBroadcast);
			}
			Intent intent = new Intent();
			intent.setClass(MainRegisterFinalActivity.this, MyidolActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("from", MyidolActivity.FROM_REGISTER);
			intent.putExtras(bundle);
			startActivity(intent);
			// This screen closes itself here, because its own finish action is not among those
			// sent above.
			finish();
			break;
		}
		case REGISTER_FAIL:
			handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
			// The button was disabled on click to stop a double submit; a failure turns it back on
			// so the user can retry.
			registerLinearLayout.setClickable(true);
			// The text comes from fail(), which puts it under "msg_data".
			UIHelper.ToastMessage(context, msg.getData().getString("msg_data"));
			break;
		case SOCIAL_ACCOUNT_BOUND: {
			// Only the spinner and the dark box are hidden, and the button is enabled again so the
			// user can register once the linked account is dealt with.
			refreshImageView.clearAnimation();
			loadingDarkLinearLayout.setVisibility(View.INVISIBLE);
			registerLinearLayout.setClickable(true);
			// The dimmed layer stays behind the dialog; the dialog hides it on dismiss.
			transparentLinearLayout.setVisibility(View.VISIBLE);
			MainRegisterFinalBindDialog dialog = new MainRegisterFinalBindDialog.Builder(this, context).create();
			dialog.setBindPlatform(bindPlatform);
			dialog.show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_activity_register_final);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);

		Bundle extras = getIntent().getExtras();
		// Without extras, or without the keys, bindPlatform stays 0 and accessToken null, which
		// means no linked account.
		if (extras != null) {
			bindPlatform = extras.getInt("bindPlatform");
			accessToken = extras.getString("accessToken");
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_register_final_activity");
		mainRegisterFinalReceiver = new MainRegisterFinalReceiver();
		context.registerReceiver(mainRegisterFinalReceiver, intentFilter);

		LinearLayout actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		RelativeLayout userheadRelativeLayout = (RelativeLayout) findViewById(R.id.rl_userhead);
		userheadImageView = (ImageView) findViewById(R.id.imgv_userhead);
		nicknameEditText = (EditText) findViewById(R.id.edt_nickname);
		TextView bindPlatformTextView = (TextView) findViewById(R.id.tv_bind_platform);
		registerLinearLayout = (LinearLayout) findViewById(R.id.ll_register_final);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		loadingDarkLinearLayout = (LinearLayout) findViewById(R.id.ll_loading_dark);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);

		// The hint line names the platform about to be linked, or stays blank when none is.
		if (bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO) {
			bindPlatformTextView.setText("将绑定新浪微博账号");
		} else if (bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_QQ) {
			bindPlatformTextView.setText("将绑定QQ账号");
		} else {
			bindPlatformTextView.setText("");
		}

		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userheadRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTransparentBgVisibility(View.VISIBLE);
				MainRegisterFinalPhotoDialog dialog = new MainRegisterFinalPhotoDialog.Builder(
						MainRegisterFinalActivity.this, context).create();
				dialog.show();
			}
		});
		registerLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, nothing is disabled or sent; the user only gets a toast.
				if (!IdolUtil.checkNet(context)) {
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
					return;
				}
				// Disabled before the thread starts, so a second tap cannot start a second
				// registration; REGISTER_FAIL and SOCIAL_ACCOUNT_BOUND enable it again.
				registerLinearLayout.setClickable(false);
				handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
				// The nickname is read and trimmed here on the UI thread and handed to the task,
				// so the thread never reads the view.
				new RegisterTask(nicknameEditText.getText().toString().trim()).start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver can throw, so the call is wrapped and the error is only printed.
		try {
			if (mainRegisterFinalReceiver != null) {
				context.unregisterReceiver(mainRegisterFinalReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows or hides the dimmed layer behind the photo and bind dialogs. */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	public void setCameraPhtoPath(String cameraPhtoPath) {
		this.cameraPhtoPath = cameraPhtoPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			// The camera writes to the path chosen before it started, so the result intent is not
			// read in this case.
			path = cameraPhtoPath;
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// A gallery result comes as a Uri and is turned into a file path; a missing Uri leaves
			// path null.
			path = copyToPhotoFile(data.getData());
		}
		// The file must exist and must decode; otherwise a toast shows and any earlier avatar
		// stays chosen.
		if (path == null || !new File(path).exists()) {
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
			return;
		}
		Bitmap bitmap = decodeSampled(path, 200);
		if (bitmap == null) {
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
			return;
		}
		// photoPath is only set after a successful decode, so RegisterTask only uploads a file
		// that could be read.
		photoPath = path;
		userheadImageView.setImageBitmap(bitmap);
	}

	/** The picked image as a file: a file Uri as it is, other Uris copied to the photo folder. */
	private String copyToPhotoFile(Uri uri) {
		// A file Uri already points at a readable path, so no copy is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File dir = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each pick gets a fresh random name, so the copy does not depend on the source's name.
		File file = new File(dir, RandomNumUtil.random7() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				IdolUtil.copyStream(in, out);
			} finally {
				in.close();
				if (out != null) {
					out.close();
				}
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both sides divided by the doubled sample stay at least maxSide.
		// E.g. 1000x800 with maxSide 200: 2 gives 500x400, 4 gives 250x200, and 8 would give 125
		// wide, so it stops at 4 and decodes about 250x200. If reading the bounds fails, the sizes
		// are negative and sample stays 1.
		while (options.outWidth / (sample * 2) >= maxSide && options.outHeight / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off and the real pixels are decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// Returns null when the file is not an image; onActivityResult treats that as an error.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Runs the register request off the UI thread; its results reach the views only through
	 * handler messages.
	 */
	class RegisterTask extends Thread {
		private final String nickname;

		RegisterTask(String nickname) {
			this.nickname = nickname;
		}

		@Override
		public void run() {
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			// The user name and the password come from the preference, not from this screen.
			String userName = UserParamSharedPreference.getInstance().getUserName(context);
			String password = UserParamSharedPreference.getInstance().getPassword(context);
			// The token goes only into the field of its own platform; with bindPlatform 0 both
			// fields are null and no account is linked.
			String sinaToken = bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_SINA_WEIBO ? accessToken : null;
			String qqToken = bindPlatform == MainRegisterFinalBindDialog.BIND_PLATFORM_QQ ? accessToken : null;
			UserRegisterRequest request = new UserRegisterRequest.Builder(channelId, imei, mac, userName, password,
					nickname.isEmpty() ? null : nickname, sinaToken, qqToken).create();
			restHttpUtil.request(request, new ResponseListener<UserRegisterResponse>() {
				@Override
				public void onComplete(UserRegisterResponse response) {
					// A null answer is reported as a failure with its own tagged text, and nothing
					// is stored.
					if (response == null) {
						fail(context.getResources().getString(R.string.http_rest_no_result) + " [ 10096 ] ");
						return;
					}
					UserParamSharedPreference userParam = UserParamSharedPreference.getInstance();
					// The new account's fields from the answer are stored before the avatar goes
					// up, so later screens read them from the preference.
					userParam.setUserId(context, response.get_id());
					userParam.setUserName(context, response.getUsername());
					userParam.setNickName(context, response.getNickname());
					userParam.setIsFirst(context, response.getIsfirst());
					userParam.setFromOpen(context, response.getFromopen());
					userParam.setsinaUid(context, response.getSina_uid());
					userParam.setqqOpenid(context, response.getQq_openid());
					// The image from the answer is stored first; a successful upload overwrites
					// it.
					storeImage(response.getImage());
					// Only an avatar that decoded leads to an upload; otherwise the account keeps
					// the server's image.
					if (photoPath != null) {
						uploadPhoto(channelId, imei, mac);
					}
					handler.sendEmptyMessage(REGISTER_DONE);
				}

				@Override
				public void onRestException(RestException e) {
					Logger.LOG(TAG, ">>>>>>register onRestException ==" + e.getCode());
					// Maps the server code to a toast text followed by the code; e.g. 10098 gives
					// the timeout text followed by " [ 10098 ] ". The bound-account code opens the
					// bind dialog instead.
					switch (e.getCode()) {
					case ERROR_SOCIAL_ACCOUNT_BOUND:
						handler.sendEmptyMessage(SOCIAL_ACCOUNT_BOUND);
						break;
					case ERROR_USERNAME_TAKEN:
						fail(context.getResources().getString(R.string.idol_username_has_been_used) + " [ " + e.getCode() + " ] ");
						break;
					case ERROR_NICKNAME_TAKEN:
						fail(context.getResources().getString(R.string.idol_register_nickname_has_exist) + " [ " + e.getCode() + " ] ");
						break;
					case 10094:
					case 10097:
						fail(context.getResources().getString(R.string.http_rest_network_error) + " [ " + e.getCode() + " ] ");
						break;
					case 10098:
					case 10099:
						fail(context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + e.getCode() + " ] ");
						break;
					// Any other code is reported as a server error.
					default:
						fail(context.getResources().getString(R.string.http_rest_server_error) + " [ " + e.getCode() + " ] ");
						break;
					}
				}
			});
		}

		/** The avatar goes up once the account exists (the session of the answer carries it). */
		private void uploadPhoto(String channelId, String imei, String mac) {
			UserRegisterImageRequest request = new UserRegisterImageRequest.Builder(channelId, imei, mac,
					new File(photoPath)).create();
			restHttpUtil.request(request, new ResponseListener<UserRegisterImageResponse>() {
				@Override
				public void onComplete(UserRegisterImageResponse response) {
					// On a null answer the image stored from the register answer stays.
					if (response != null) {
						storeImage(response.getImage());
					}
				}

				@Override
				public void onRestException(RestException e) {
					// The account is made; it keeps the default avatar.
					Logger.LOG(TAG, ">>>>>>avatar upload onRestException ==" + e.getCode());
				}
			});
		}

		private void storeImage(ImgItem image) {
			// A null image keeps whatever URLs are already stored.
			if (image == null) {
				return;
			}
			UserParamSharedPreference.getInstance().setUserHeadOriginUrl(context, image.getOrigin_pic());
			UserParamSharedPreference.getInstance().setUserHeadMiddleUrl(context, image.getMiddle_pic());
			UserParamSharedPreference.getInstance().setUserHeadThumbnailUrl(context, image.getThumbnail_pic());
		}

		private void fail(String text) {
			// Carries the text in a Bundle under "msg_data", the key that REGISTER_FAIL reads.
			Message message = Message.obtain();
			message.what = REGISTER_FAIL;
			Bundle bundle = new Bundle();
			bundle.putString("msg_data", text);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	class MainRegisterFinalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered, so the check just guards against any other one.
			if (intent.getAction().equals("finish_main_register_final_activity")) {
				MainRegisterFinalActivity.this.finish();
			}
		}
	}
}
