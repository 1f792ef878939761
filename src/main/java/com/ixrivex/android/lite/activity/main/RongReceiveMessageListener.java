/*
 * Handles each incoming RongIM message by first fetching the sender's profile asynchronously and
 * then, only if that succeeds, routing the message by conversation type. Private messages are
 * rebroadcast inside the app and may raise a notification, while chat-room messages are
 * rebroadcast with their send/receive direction. Other conversation types, and messages whose
 * sender lookup fails, are only logged. The client and context come from IdolApplication at
 * construction, so the application must be set up before this listener is created.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

/**
 * 消息接收的监听器，用于接收所有发送到当前用户的消息。
 */
public class RongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

	private static final String TAG = "RongReceiveMessageListener";
	private String senderName;
	private String senderUrl;
	private String senderId;
	private Context context;
	private RongIMClient mRongIMClient;

	/**
	 * Direction codes carried in the chat-room broadcast's "direction" extra; 0 is sent when the
	 * message direction is neither SEND nor RECEIVE.
	 */
	public static final int SEND_MESSAGE = 1;
	public static final int RECEIVE_MESSAGE = 2;

	public RongReceiveMessageListener() {
		this.mRongIMClient = IdolApplication.getInstance().getmRongIMClient();
		context = IdolApplication.getContext();
	}

	@Override
	public void onReceived(final RongIMClient.Message message, final int left) {
		// This method returns at once and all routing happens later in the getUserInfo callback,
		// so nothing is broadcast or notified for a message whose sender lookup fails.
		Logger.LOG(TAG, "接收到一条消息");
		/**
		 * 获取发送人信息
		 */
		this.mRongIMClient.getUserInfo(message.getSenderUserId(),
				new RongIMClient.GetUserInfoCallback() {
					@Override
					public void onSuccess(RongIMClient.UserInfo userinfo) {
						Logger.LOG(TAG, "获取发送人信息成功");
						senderName = userinfo.getName();
						senderUrl = userinfo.getPortraitUri();
						senderId = userinfo.getUserId();

						Logger.LOG(TAG, "获取发送人-名字：" + userinfo.getName());
						Logger.LOG(TAG, "发送人头像url：" + userinfo.getPortraitUri());
						Logger.LOG(TAG, "发送人-ID：" + userinfo.getUserId());

						if (message.getConversationType().equals(
								RongIMClient.ConversationType.PRIVATE)) {
							getPrivateMessage(senderName, senderUrl, senderId,
									message, left);
						} else if (message.getConversationType().equals(
								RongIMClient.ConversationType.CHATROOM)) {
							// 聊天室消息
							getChatRoomMessage(senderName, senderUrl, senderId,
									message, left);
						}

					}

					@Override
					public void onError(RongIMClient.GetUserInfoCallback.ErrorCode errorCode) {
						Logger.LOG(TAG, "获取发送人信息失败：" + errorCode);
					}

				});

		return;
	}

	/**
	 * 接收到聊天室消息
	 */
	protected void getChatRoomMessage(final String senderName,
			final String senderUrl, final String senderId, RongIMClient.Message message,
			int left) {
		Logger.LOG(TAG, "收到的是一条聊天室消息");

		int direction = 0;
		RongIMClient.MessageDirection messageDirection = message.getMessageDirection();
		if (messageDirection.equals(RongIMClient.MessageDirection.SEND)) {
			direction = SEND_MESSAGE;
		} else if (messageDirection.equals(RongIMClient.MessageDirection.RECEIVE)) {
			direction = RECEIVE_MESSAGE;
		}

		// The content must be a TextMessage; any other content type makes this cast throw.
		TextMessage textMessage = (TextMessage) message.getContent();
		String text = textMessage.getContent();

		/**
		 * 聊天室消息广播
		 */
		Intent intent = new Intent();
		intent.setAction("chat_room_msg_text_receive");
		intent.putExtra("text", text);
		intent.putExtra("senderName", senderName);
		intent.putExtra("senderUrl", senderUrl);
		intent.putExtra("senderId", senderId);
		intent.putExtra("direction", direction);

		Logger.LOG(TAG, "收到的聊天室消息的发送方向：" + direction);

		context.sendBroadcast(intent);

		Logger.LOG(TAG, "收到的是一条聊天室消息广播发送完毕");
		return;
	}

	/**
	 * 接收到私信
	 */
	protected void getPrivateMessage(final String senderName,
			final String senderUrl, final String senderId, RongIMClient.Message message,
			int left) {
		Logger.LOG(TAG, "收到的是一条私信");

		TextMessage textMessage = (TextMessage) message.getContent();
		String text = textMessage.getContent();

		/**
		 * 私信消息广播
		 */
		Intent intent = new Intent();
		intent.setAction("personal_msg_text_receive");
		// Limiting the broadcast to this app's package means only receivers inside this app get
		// the private message.
		intent.setPackage(context.getPackageName());
		intent.putExtra("text", text);
		intent.putExtra("senderName", senderName);
		intent.putExtra("senderUrl", senderUrl);
		intent.putExtra("senderId", senderId);
		context.sendBroadcast(intent);
		/** 通知栏ID处理 */
		SharedPreferences sp = context.getSharedPreferences(
				"PersonalMsgNotificationId", Context.MODE_PRIVATE);

		int notificationId = 0;
		// Notification ids are kept per sender in preferences, so all messages from one sender
		// update a single notification. A stored 0 counts as unassigned, and a new sender gets a
		// random id that is committed and then read back.
		if (sp.getInt(senderId, 0) != 0) {
			notificationId = sp.getInt(senderId, 0);
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(senderId, RandomNumUtil.random8(214748364));
			editor.commit();
			notificationId = sp.getInt(senderId, 0);
		}

		/**
		 * 不是当前聊天对象发来的消息时弹出通知
		 */
		if (TextUtils.isEmpty(IdolApplication.getInstance()
				.getCurrentTarget())) {
			// A null or empty current target is turned into "" so the equals check below cannot
			// hit null; with no open chat, every sender gets a notification.
			IdolApplication.getInstance().setCurrentTarget("");
		}

		// The notification is skipped only when the open private chat is with this same sender.
		if (!IdolApplication.getInstance().getCurrentTarget().equals(senderId)) {
			Intent CActivity = new Intent(context, MainPersonalMsgSendMain.class);
			CActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CActivity.putExtra("userNickName", senderName);
			CActivity.putExtra("targetId", senderId);
			// The left count from onReceived is forwarded as the "unread" extra for the chat
			// screen.
			CActivity.putExtra("unread", left);
			RongCloudContext.getInstance().sendNotification(context,
					notificationId, text, senderUrl, senderName, text,
					CActivity);
			Logger.LOG(TAG, "通知栏推送完成");
		} else {
			Logger.LOG(TAG, "收到的信息是当前聊天对象发送，不进行推送通知");
		}
		return;

	}

}
