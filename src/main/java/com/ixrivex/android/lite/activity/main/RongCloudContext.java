/*
 * Process-wide singleton that logs this user into the RongCloud IM service and wraps the client
 * for sending text, joining and leaving chat rooms, and building notifications. init() either uses
 * the token cached in UserParamSharedPreference or fetches a new one on a worker thread. Both
 * paths post GET_RONG_YUN_TOKEN_FINISH to the handler, whose doHandlerStuff connects, publishes
 * the client to IdolApplication and attaches the receive listener. Send, join and quit each check
 * the client first and only log when it is missing. A rejected token triggers a forced refresh,
 * and send timeouts re-run init().
 */
package com.ixrivex.android.lite.activity.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.RongyunToken;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.NotificationUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.bitmap.LocalAndNetworkPhotoFileLoader;
import com.ixrivex.android.util.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongCloudContext {

	private static final String TAG = "RongCloudContext";

	/**
	 * Current login token, set from the cache or from the server reply before the connect message
	 * is posted.
	 */
	protected String token;

	private static RongCloudContext rongCloudContext;

	private RongIMClient mRongIMClient;

	private boolean needNotification = true;

	/**
	 * Counts re-logins triggered by send timeouts; nothing in this class resets it, so the limit
	 * applies over the object's whole life.
	 */
	private int reTry = 0;

	protected static final int GET_RONG_YUN_TOKEN_FINISH = 10025;

	/**
	 * Receives GET_RONG_YUN_TOKEN_FINISH from both init paths and forwards it to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);

	private Context context = null;

	private RongCloudContext() {
		context = IdolApplication.getContext();
	}

	/**
	 * Connects with whatever token is current when the message is handled. The connect callback
	 * only logs on success. On TOKEN_INCORRECT it asks the server for a fresh token with
	 * refresh=1; if that succeeds, the new token is cached and this message is posted again, so a
	 * bad token leads to a new fetch and another connect. The client is stored and the listener
	 * registered as soon as connect() returns, without waiting for the callback.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		switch (msg.what) {
		case GET_RONG_YUN_TOKEN_FINISH:
			try {
				// 远程登录服务器
				mRongIMClient = RongIMClient.connect(token,
						new RongIMClient.ConnectCallback() {

							@Override
							public void onError(ErrorCode errorCode) {
								Logger.LOG(
										TAG,
										"登录聊天服务器失败："
												+ errorCode);
								if (errorCode.equals(ErrorCode.TOKEN_INCORRECT)) {
									getRongyunToken(URLHelper.GET_RONG_YUN_TOKEN
											+ "get_usertoken&refresh=1");
								}
							}

							@Override
							public void onSuccess(String user) {
								Logger.LOG(TAG, "登录聊天服务器成功：" + user);
							}
						});

				IdolApplication.getInstance().setmRongIMClient(mRongIMClient);

				registerReceiveMessageListerner();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Creates the single instance on the first call and returns the same object afterwards.
	 */
	public static RongCloudContext getInstance() {
		if (rongCloudContext == null) {
			rongCloudContext = new RongCloudContext();
		}
		return rongCloudContext;
	}

	/**
	 * 初始化：有缓存token则直接登录，否则从网络取得token
	 */
	public void init() {
		// An empty or missing cached token takes the network path. Any non-empty cached value is
		// used as is, and if the server rejects it the connect callback refreshes it.
		if (TextUtils.isEmpty(UserParamSharedPreference.getInstance()
				.getRongCloudToken(context))) {
			/*** 尝试从网络取得token **/
			Logger.LOG(TAG, "本地没有缓存token，请求....token：");
			getRongyunToken(URLHelper.GET_RONG_YUN_TOKEN + "get_usertoken");
		} else {
			token = UserParamSharedPreference.getInstance().getRongCloudToken(
					context);
			Logger.LOG(TAG, "本地缓存token：" + token);
			handler.sendEmptyMessage(GET_RONG_YUN_TOKEN_FINISH);
		}

	}

	/**
	 * 取得融云登录token
	 */
	public void getRongyunToken(final String url) {
		new Thread() {
			public void run() {
				super.run();

				// No query parameters are added; the server gets everything from the URL, such as
				// the get_usertoken action and, for a forced refresh, refresh=1.
				Map<String, String> getTokenParam = new HashMap<String, String>();
				try {
					String response = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Get, url,
									getTokenParam);
					Logger.LOG(TAG, ">>>>获取融云token返回：" + response.toString());

					Gson json = new Gson();

					RongyunToken rongyunToken = json.fromJson(
							response.toString(), RongyunToken.class);

					// Only status 200 with non-null data caches the token and connects. Any other
					// reply, or any exception, ends here with no retry.
					if (rongyunToken.getStatus() == 200) {
						if (rongyunToken.getData() != null) {
							token = rongyunToken.getData();
							String userid = rongyunToken.getUserid();
							Logger.LOG(TAG, "获取到token是：" + token);
							Logger.LOG(TAG, "获取到userid是：" + userid);
							/** 缓存token **/

							UserParamSharedPreference.getInstance()
									.setRongCloudToken(context, token);

							handler.sendEmptyMessage(GET_RONG_YUN_TOKEN_FINISH);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 注册接收消息监听器
	 */
	public void registerReceiveMessageListerner() {

		// When this runs before any connect, there is no client and only a log line is written.
		if (mRongIMClient != null) {
			Logger.LOG(TAG, ">>>>>>>监听器mRongIMClient != null监听成功");
			mRongIMClient.setOnReceiveMessageListener(new RongReceiveMessageListener());
		} else {
			Logger.LOG(TAG, ">>>>>>>监听器mRongIMClient = null");
		}
	}

	/**
	 * 发送消息推送
	 */
	protected void sendNotification(Context context, int notificationId,
			String tickerText, String senderUrl, String userName,
			String userPersonalMsg, Intent intent) {

		// A sender avatar URL is loaded at 400x400 and also stored in the application's image
		// cache; with no URL, the bundled default avatar is decoded instead.
		Bitmap userHeadUrlBitmap = null;
		if (!TextUtils.isEmpty(senderUrl)) {
			userHeadUrlBitmap = LocalAndNetworkPhotoFileLoader.getInstance(
					context).getBitmap(senderUrl, 400, 400);

			IdolApplication.getImageLoader().put(senderUrl, userHeadUrlBitmap);
		} else {
			userHeadUrlBitmap = getBitmapFromResources(context,
					R.drawable.idol_userinfo_avatar_default);
		}

		NotificationUtil.getInstance().makePersonalMsgNotificationToBar(
				context, notificationId, tickerText, userHeadUrlBitmap,
				userName, userPersonalMsg, intent);

		Logger.LOG(TAG, "私信内页木有运行，进行推送");
	}

	/**
	 * 从资源中取得Bitmap
	 * 
	 * @param resId
	 * @return
	 */
	public Bitmap getBitmapFromResources(Context context, int resId) {
		Resources res = context.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * 发送文本消息
	 * 
	 * @param targetId
	 *            : 目标id
	 * @param msg
	 *            : 文本消息
	 * @param conversationType
	 *            ：会话类型
	 */
	public void sendTextMessage(final Context context, String targetId,
			final TextMessage msg, RongIMClient.ConversationType conversationType) {
		if (mRongIMClient != null) {
			mRongIMClient.sendMessage(conversationType, targetId, msg,
					new RongIMClient.SendMessageCallback() {

						@Override
						public void onSuccess(int id) {
							Logger.LOG(TAG, "文本消息发送成功"
									+ msg.getContent());
						}

						@Override
						public void onError(int id, ErrorCode errorCode) {

							Logger.LOG(TAG, "文本消息发送失败" + errorCode);

							// Only timeouts trigger a re-login. The check runs before the
							// increment, so with reTry starting at 0, the values 0, 1, 2 and 3
							// each pass. That allows at most four re-logins, and the fifth timeout
							// is only logged.
							if (errorCode.equals(ErrorCode.TIMEOUT)) {
								if (reTry <= 3) {
									// 尝试再次登录聊天服务器
									init();
									// 累加重试次数
									reTry++;
								}
							}

						}

						@Override
						public void onProgress(int id, int progress) {

						}
					});
			// The broadcast below goes out as soon as sendMessage has been called, before either
			// callback reports the outcome, so listeners learn of the text even if delivery later
			// fails. Other conversation types send no broadcast.
			String text = msg.getContent();
			if (conversationType.equals(RongIMClient.ConversationType.PRIVATE)) {
				Logger.LOG(TAG, "私信消息发送成功" + msg.getContent());
				Intent intent = new Intent();
				intent.setAction("personal_msg_text_finish");
				intent.setPackage(context.getPackageName());
				intent.putExtra("text", text);
				context.sendBroadcast(intent);
			} else if (conversationType.equals(RongIMClient.ConversationType.CHATROOM)) {
				Logger.LOG(TAG, "聊天室消息发送成功" + msg.getContent());

				Intent intent = new Intent();
				intent.setAction("chat_room_msg_text_send_finish");
				intent.putExtra("text", text);
				context.sendBroadcast(intent);

			}

		} else {
			Logger.LOG(TAG, ">>>>>>>发送消息mRongIMClient = null");
		}

	}

	/**
	 * 刷新融云用户信息
	 */
	public void refreshUserInfo() {
		new Thread() {
			public void run() {
				super.run();

				Map<String, String> getTokenParam = new HashMap<String, String>();
				try {
					String response = HttpUtility
							.getInstance()
							.executeNormalTask(
									HttpMethod.Get,
									URLHelper.GET_RONG_YUN_TOKEN
											+ "refresh_user", getTokenParam);

					Logger.LOG(TAG, ">>>>刷新用户信息接口返回："
							+ response.toString());

				} catch (HttpException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 加入聊天室
	 */
	public void joinChatRoom(final String id, int defMessageCount) {
		// Without a client the join is skipped; otherwise defMessageCount is passed unchanged to
		// the client's joinChatRoom.
		if (mRongIMClient == null) {
			Logger.LOG(TAG, "加入聊天室失败mRongIMClient = null");
			return;
		}
		mRongIMClient.joinChatRoom(id, defMessageCount,
				new RongIMClient.OperationCallback() {

					@Override
					public void onSuccess() {
						Logger.LOG(TAG, "加入聊天室成功：" + id);
					}

					@Override
					public void onError(ErrorCode error) {
						Logger.LOG(TAG, "加入聊天室失败：" + error);
					}
				});

	}

	/**
	 * 离开聊天室
	 */
	public void quitChatRoom(final String id) {
		if (mRongIMClient != null) {
			mRongIMClient.quitChatRoom(id, new RongIMClient.OperationCallback() {

				@Override
				public void onSuccess() {
					Logger.LOG(TAG, "退出聊天室成功：" + id);
				}

				@Override
				public void onError(ErrorCode error) {
					Logger.LOG(TAG, "退出聊天室失败：" + error);
				}
			});
		} else {
			Logger.LOG(TAG, "退出聊天室失败mRongIMClient = null");
		}

	}

	/**
	 * Builds a local chat room entry stamped with the current time in milliseconds, as a string.
	 * The one avatar URL fills all three ImgItem arguments.
	 */
	public ChatRoomMessage creatChatRoomMsg(String text, String userHeadUrl,
			String nickName, String userId) {

		ChatRoomMessage chatRoomMessage = new ChatRoomMessage();

		chatRoomMessage.setPublic_time(Long.toString(System
				.currentTimeMillis()));

		chatRoomMessage.setText(text);

		ImgItem image = new ImgItem(userHeadUrl, userHeadUrl, userHeadUrl);

		UserInfo userinfo = new UserInfo(userId, nickName, image);

		chatRoomMessage.setUserinfo(userinfo);

		return chatRoomMessage;
	}

	/**
	 * 取得顶头activiy name
	 * 
	 * @return 顶头activiy string
	 */
	public String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task, the most recent, and returns its top activity's component name as
		// text, or null when the list is null or empty.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return (runningTaskInfos.get(0).topActivity).toString();
		} else
			return null;
	}

	/**
	 * 获取mRongIMClient
	 * 
	 * @return mRongIMClient
	 */
	public RongIMClient getmRongIMClient() {
		return mRongIMClient;
	}

	/**
	 * 设置mRongIMClient
	 * 
	 * @param mRongIMClient
	 *            要设置的mRongIMClient
	 */
	public void setmRongIMClient(RongIMClient mRongIMClient) {
		this.mRongIMClient = mRongIMClient;
	}

	/**
	 * 获取needNotification
	 * 
	 * @return needNotification
	 */
	public boolean isNeedNotification() {
		return needNotification;
	}

	/**
	 * 设置needNotification
	 * 
	 * @param needNotification
	 *            要设置的needNotification
	 */
	public void setNeedNotification(boolean needNotification) {
		this.needNotification = needNotification;
	}

	/**
	 * A static nested class holds no implicit reference to the outer instance; it uses only the
	 * reference passed to the super constructor.
	 */
	private static class myHandler extends
			WeakReferenceHandler<RongCloudContext> {

		public myHandler(RongCloudContext rongCloudService) {
			super(rongCloudService);
		}

		@Override
		public void handleMessage(RongCloudContext context, Message msg) {

			context.doHandlerStuff(msg);
		}
	}

}
