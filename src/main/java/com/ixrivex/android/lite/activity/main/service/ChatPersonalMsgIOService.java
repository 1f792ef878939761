/*
 * Keeps one socket.io connection for personal messages open inside a started service and bridges
 * it to the rest of the app through broadcasts. Other components send a
 * "personal_message_instruction" broadcast whose "instruction" extra names a step: connect to a
 * URL, auth with the session cookie, send text, ask for history or the chat-partner list, or exit.
 * ServiceReceiver turns each step into a socket action, and events coming back on the IOCallback
 * are parsed into UserPersonalMessage objects and go out as broadcasts, status-bar notifications,
 * or handler messages that doHandlerStuff turns into list broadcasts. The connect step has to come
 * first, because the other steps only log and skip while socket is null; on a socket error the
 * service sends itself connect and then auth again from the stored URL. The receiver, the socket
 * callback and the handler all read and write the same fields: socket, personalMsgUserid, sysTime
 * and the two message lists.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.MainNoticeFragmentPersonalMsgDetailMain;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.NotificationUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.bitmap.LocalAndNetworkPhotoFileLoader;
import com.ixrivex.android.util.logger.Logger;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service: onBind returns null, so it is driven by startService plus broadcasts, and
 * stopped by the "stop_personal_message_service" broadcast or by the system calling onDestroy.
 */
public class ChatPersonalMsgIOService extends Service {
	/**
	 * Application context taken in onCreate; every broadcast and helper call in this class goes
	 * through it, so it must not be used before onCreate runs.
	 */
	private Context context = null;
	/**
	 * The current connection; replaced on each connect instruction and set to null by release, and
	 * every emit checks it for null first.
	 */
	private SocketIO socket = null;
	private ServiceReceiver serviceReceiver;
	private RestHttpUtil restHttpUtil;
	/**
	 * Last URL received with a connect instruction; the reconnect path re-sends it, so it must be
	 * set before any socket error can be handled.
	 */
	private String userPersonalMessageUrl;
	/**
	 * Filled by history_chat events; a copy of it, not the list itself, is what the handler
	 * broadcasts.
	 */
	private ArrayList<UserPersonalMessage> userPersonalHistoryMessage = new ArrayList<UserPersonalMessage>();
	/**
	 * Rebuilt on each chater_list event: it is cleared first, then filled with one entry per valid
	 * list item.
	 */
	private ArrayList<UserPersonalMessage> userPersonalChaterListMessage = new ArrayList<UserPersonalMessage>();
	/**
	 * Avatar bitmap cache, keyed by avatar URL, consulted before loading a picture for a
	 * notification.
	 */
	private ImageManager imageManager;
	/**
	 * User id of the conversation last asked for with a history_chat instruction; it decides how
	 * incoming "say" events are routed and is added to a reconnect auth.
	 */
	private String personalMsgUserid;
	/**
	 * Holds the server's sys_time from the latest chater_list event as a decimal string, read back
	 * when SHOW_CHATER_LIST is handled.
	 */
	private String sysTime;//userPersonalChaterListMessage系统时间

	private static final String TAG = "ChatPersonalMsgIOService";

	/**
	 * Event names sent to and received from the server; the same strings are also the values of
	 * the "instruction" extra that ServiceReceiver matches case-insensitively.
	 */
	public static final String CHAT_EVENT_AUTH = "auth";
	public static final String CHAT_EVENT_AUTH_JSON_KEY_SESSIONID = "sessionid";
	public static final String CHAT_EVENT_SEND_MESSAGE = "say";
	public static final String CHAT_EVENT_SEND_MESSAGE_JSON_KEY_USER_ID = "userid";
	public static final String CHAT_EVENT_SEND_MESSAGE_JSON_KEY_TEXT = "text";
	public static final String CHAT_EVENT_IM_UNREAD = "im_unread";
	public static final String CHAT_EVENT_HISTORY_CHAT = "history_chat";
	public static final String CHAT_EVENT_HISTORY_CHAT_JSON_KEY_USER_ID = "userid";
	public static final String CHAT_EVENT_HISTORY_CHAT_JSON_KEY_PAGE = "page";
	public static final String CHAT_EVENT_HISTORY_CHAT_JSON_KEY_COUNT = "count";
	public static final String CHAT_EVENT_CHATER_LIST = "chater_list";
	public static final String CHAT_EVENT_CHATER_LIST_JSON_KEY_PAGE = "page";
	public static final String CHAT_EVENT_CHATER_LIST_JSON_KEY_COUNT = "count";
	public static final String CHAT_EVENT_EXIT = "exit";
	/**
	 * Instruction value used only inside the app, to ask the receiver to open a socket; it is
	 * never emitted to the server.
	 */
	public static final String CHAT_EVENT_CONNECT_URL = "chat_event_connect_url";
	/**
	 * Handler message codes for doHandlerStuff; they only have to differ from each other.
	 */
	private static final int CHAT_RECONNTCT_CONNECT_URL = 107739;
	private static final int CHAT_RECONNTCT_AUTH_USER = 107740;
	private static final int SHOW_HISTORY_CHAT = 107741;
	private static final int SHOW_CHATER_LIST = 107744;

	/**
	 * Created when the instance is built; the socket callback posts delayed work to it, and it
	 * forwards each message to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Handler holding the service through a WeakReferenceHandler, so a message still queued does
	 * not keep the service object strongly reachable from this class.
	 */
	private static class myHandler extends
			WeakReferenceHandler<ChatPersonalMsgIOService> {

		public myHandler(ChatPersonalMsgIOService chatSocketIOService) {
			super(chatSocketIOService);
		}

		@Override
		public void handleMessage(ChatPersonalMsgIOService chatSocketIOService,
				Message msg) {
			chatSocketIOService.doHandlerStuff(msg);
		}
	}

	/**
	 * Runs the delayed work that the socket callback posts: the two reconnect codes become
	 * instruction broadcasts to this same service, and the two list codes become broadcasts of the
	 * list carried in msg.obj. Unknown codes are ignored.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		switch (msg.what) {
		// Reconnect step one: re-sends the stored URL as a connect instruction; ServiceReceiver
		// picks it up because it is registered for "personal_message_instruction". With no stored
		// URL nothing is sent and only a log line is written.
		case CHAT_RECONNTCT_CONNECT_URL:
			if (userPersonalMessageUrl != null) {
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_message_instruction");
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("instruction",
						ChatPersonalMsgIOService.CHAT_EVENT_CONNECT_URL);
				bundleExtra.putString("userPersonalMessageUrl",
						userPersonalMessageUrl);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
			} else {
				Logger.LOG(TAG, ">>>>>建立连接 userPersonalMessageUrl == null>>>>>");
			}

			break;
		// Reconnect step two: asks for auth with authMode 1, which lets the receiver add the open
		// conversation's user id to the auth payload.
		case CHAT_RECONNTCT_AUTH_USER:
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("personal_message_instruction");
			Bundle bundleExtra = new Bundle();
			bundleExtra.putString("instruction", CHAT_EVENT_AUTH);
			bundleExtra.putInt("authMode", 1);
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
			break;
		// The check reads the field, but the broadcast carries msg.obj, the snapshot copy taken
		// when the message was posted, so a later history event that clears the field cannot
		// change what is sent.
		case SHOW_HISTORY_CHAT:
			if (userPersonalHistoryMessage != null
					&& userPersonalHistoryMessage.size() > 0) {
				intentBroadcast = new Intent();
				intentBroadcast.setAction("update_personal_message_history_chat_content");
				// setPackage limits delivery of the list update to receivers inside this app.
				intentBroadcast.setPackage(context.getPackageName());
				bundleExtra = new Bundle();
				bundleExtra.putParcelableArrayList(
						"userPersonalHistoryMessage",
						(ArrayList<UserPersonalMessage>) msg.obj);
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
			} else {
				Logger.LOG(TAG, ">>>>>userPersonalHistoryMessage == null>>>>>");
			}
			break;
		// Unlike history, the chater list is broadcast even when empty, so a screen showing the
		// list can be cleared; the size check only chooses the log line.
		case SHOW_CHATER_LIST:
			if (userPersonalChaterListMessage != null
					&& userPersonalChaterListMessage.size() > 0) {
				Logger.LOG(TAG, ">>>>>userPersonalChaterListMessage != null>>>>>");
			} else {
				Logger.LOG(TAG, ">>>>>userPersonalChaterListMessage == null>>>>>");
			}

			intentBroadcast = new Intent();
			intentBroadcast.setAction("update_personal_message_chater_list");
			intentBroadcast.setPackage(context.getPackageName());
			bundleExtra = new Bundle();
			// sysTime was written by the chater_list event that posted this message, unless
			// another such event has run in the 180 ms before delivery.
			bundleExtra.putString("sysTime", sysTime);
			bundleExtra.putParcelableArrayList("userPersonalChaterListMessage",
					(ArrayList<UserPersonalMessage>) msg.obj);
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
			break;
		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.LOG(TAG, ">>>>>onBind>>>>");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.LOG(TAG, ">>>>>onCreate>>>>");
		context = getApplicationContext();
		imageManager = IdolApplication.getImageLoader();
		IntentFilter serviceReceiverIntentFilter = new IntentFilter();
		serviceReceiverIntentFilter.addAction("stop_personal_message_service");
		serviceReceiverIntentFilter.addAction("personal_message_instruction");
		serviceReceiver = new ServiceReceiver();
		// From Android 13 (API 33) the receiver is registered as not exported, so only broadcasts
		// from this app reach it; on older versions the sender must hold APP_BROADCAST_PERMISSION
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(serviceReceiver, serviceReceiverIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(serviceReceiver, serviceReceiverIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
		}

		restHttpUtil = RestHttpUtil.getInstance(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Logger.LOG(TAG, ">>>>>>onstart bundle not null>>>>");
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.LOG(TAG, ">>>>onStartCommand>>>>");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>onCreate>>>>");
		release();
	}

	/** Disconnects the socket and unregisters the receiver, once: a second call does nothing. */
	private void release() {
		// Each release step has its own try block, so a failing disconnect still lets the receiver
		// be unregistered; setting each field to null is what makes a second call do nothing.
		try {
			if (socket != null) {
				socket.disconnect();
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (serviceReceiver != null) {
				unregisterReceiver(serviceReceiver);
				serviceReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 捕获广播
	class ServiceReceiver extends BroadcastReceiver {
		/**
		 * Handles the two registered actions: the stop action, and "personal_message_instruction",
		 * whose "instruction" extra picks one of the connect, auth, say, history_chat, chater_list
		 * and exit branches; any other instruction value is ignored.
		 */
		public void onReceive(Context receiverContext, Intent intent) {
			// Releases before stopSelf so the socket and receiver are gone at once, not only when
			// onDestroy runs.
			if (intent.getAction().equals("stop_personal_message_service")) {
				Logger.LOG(TAG, ">>>>service stop>>>>");
				release();
				stopSelf();
			} else if (intent.getAction().equals("personal_message_instruction")) {
				String instruction = intent.getExtras().getString("instruction");
				Logger.LOG(TAG, ">>>>私信指令 instruction ==" + instruction);
				// Connect: stores the URL and replaces any existing socket with a new one whose
				// callback handles every server event described below.
				if (instruction != null && instruction.equalsIgnoreCase(CHAT_EVENT_CONNECT_URL)) {
					userPersonalMessageUrl = intent.getExtras().getString(
							"userPersonalMessageUrl");
					Logger.LOG(TAG, ">>>>>>userPersonalMessageUrl ==>>>>" + userPersonalMessageUrl);
					// The old connection is disconnected first so two sockets do not both deliver
					// events into the same callback state.
					if (socket != null) {
						try {
							socket.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The new object is assigned before connect is called; if the URL is malformed
					// the exception is only printed and socket keeps this unconnected instance.
					socket = new SocketIO();
					try {
						socket.connect(userPersonalMessageUrl,
								new IOCallback() {
									// Plain message frames are only logged; all app data arrives
									// as named events in on().
									@Override
									public void onMessage(JSONObject json,
											IOAcknowledge ack) {
										try {
											Logger.LOG(TAG,
													">>>>>>>>onMessage server said:"
															+ json.toString(2));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onMessage(String data,
											IOAcknowledge ack) {
										Logger.LOG(TAG, ">>>>>>>>>>>>>>onMessage server said:"	+ data);
									}

									@Override
									public void onError(
											SocketIOException socketIOException) {
										// The reconnect runs only when IdolGlobalConfig.DEBUG is
										// false. Posted at 100 ms and 180 ms, the connect
										// instruction is handled before the auth one, so the new
										// socket exists when auth is emitted: an error at time t
										// gives connect at t+100 ms and auth at t+180 ms.
										if (!IdolGlobalConfig.DEBUG) {
											Logger.LOG(TAG,	">>>>>an Error occured socketIOException == "	+ socketIOException.getMessage());
											socketIOException.printStackTrace();
											handler.sendEmptyMessageDelayed(CHAT_RECONNTCT_CONNECT_URL, 100);
											handler.sendEmptyMessageDelayed(CHAT_RECONNTCT_AUTH_USER, 180);
										}
									}

									@Override
									public void onDisconnect() {
										Logger.LOG(TAG,">>>>>connection terminated.>>>>>>");
									}

									@Override
									public void onConnect() {
										Logger.LOG(TAG,	">>>>>connection established.>>>>>>");
									}

									@Override
									public void on(String event,
											IOAcknowledge ack, Object... args) {
										Logger.LOG(TAG,">>>>>>server triggered event '" + event + "'");
										// Auth reply: the unread count is read and logged only,
										// then six refresh broadcasts tell the main tabs and the
										// notice fragment to recompute their badges.
										if (event != null && event.equalsIgnoreCase(CHAT_EVENT_AUTH)) {
											Logger.LOG(TAG,	">>>>>>验证：chat_event_auth>>>>>>");
											JSONObject resultJsonObj = (JSONObject) args[0];
											if (resultJsonObj != null) {
												try {
													int personalMsgUnread = (Integer) resultJsonObj.get("unread");
													Logger.LOG(TAG,">>>>>>>>++++++personalMsgUnread== "+ personalMsgUnread);
				
													// These six broadcasts carry no extras and no
													// package, so receivers must look up the unread
													// state themselves; the same six are sent for auth,
													// say, chater_list and im_unread.
													Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
													intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabHomepageNoticeStateBroadcast);
				
													Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
													intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabsquareNoticeStateBroadcast);
				
													Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
													intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabFoundNoticeStateBroadcast);
				
													Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
													intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabMessageNoticeStateBroadcast);
				
													Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
													intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabPersonalNoticeStateBroadcast);
				
													Intent intentNotificationFragmentNoticeStateBroadcast = new Intent();
													intentNotificationFragmentNoticeStateBroadcast.setAction("update_fragment_notice_message_unread_num");
													context.sendBroadcast(	intentNotificationFragmentNoticeStateBroadcast);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										} else if (event != null	&& event.equalsIgnoreCase(CHAT_EVENT_HISTORY_CHAT)) {
											Logger.LOG(TAG,">>>>>>CHAT_EVENT_HISTORY_CHAT>>>>>>");
											JSONObject resultJsonObj = (JSONObject) args[0];
											if (resultJsonObj != null) {
												try {
													JSONArray resultJsonArray = (JSONArray) resultJsonObj.get("list");
													// The stored history is cleared only when the new
													// list has entries, so an empty reply leaves the
													// previous history in place and sends nothing.
													if(resultJsonArray!=null&&resultJsonArray.length()>0){
														if(userPersonalHistoryMessage!=null)
														{
															userPersonalHistoryMessage.clear();
														}
														for (int i = 0; i < resultJsonArray.length(); i++) {
															// Each entry has its own try block, so a malformed
															// entry is skipped. For example, with three entries
															// where the second has no "text", the list ends with
															// two items and a copy of those two is broadcast.
															try {
																JSONObject resultJsonObject = (JSONObject) resultJsonArray.get(i);
																String text = (String) resultJsonObject.get("text");
																String public_time = (String) resultJsonObject.get("public_time");
																JSONObject userinfoJsonObject = (JSONObject) resultJsonObject.get("userinfo");
				
																int unread = (Integer)resultJsonObject.get("unread");
																UserInfo userinfo = new Gson().fromJson(userinfoJsonObject.toString(),	UserInfo.class);
																Logger.LOG(TAG,">>>>CHAT_EVENT_HISTORY_CHAT === text ==>>>>"+ text);
																Logger.LOG(TAG,	">>>>CHAT_EVENT_HISTORY_CHAT === public_time ==>>>>"+ public_time);
																Logger.LOG(TAG,">>>>CHAT_EVENT_HISTORY_CHAT === userInfo ==>>>>"+ userinfo);
																UserPersonalMessage userPersonalMessage = new UserPersonalMessage(text, public_time, userinfo,unread);
																// itemType 2 marks a message whose userinfo id
																// matches the logged-in user's id, ignoring case;
																// every other message, including one with no
																// userinfo or id, gets itemType 1.
																if (userinfo != null
																		&& userinfo.get_id() != null
																		&& userinfo.get_id()
																				.equalsIgnoreCase(UserParamSharedPreference
																						.getInstance().getUserId(context))) {
																	userPersonalMessage.setItemType(2);
																} else {
																	userPersonalMessage.setItemType(1);
																}
				
																userPersonalHistoryMessage.add(userPersonalMessage);
															} catch (JSONException e) {
																e.printStackTrace();
																Logger.LOG(TAG, ">>>>>" + e.toString());
															}
				
														}
														if (userPersonalHistoryMessage != null	&& userPersonalHistoryMessage.size() > 0) {
															// A copy is posted after 180 ms, so the queued
															// message keeps its own list even if the field is
															// cleared again before delivery.
															handler.sendMessageDelayed(handler.obtainMessage(SHOW_HISTORY_CHAT, new ArrayList<UserPersonalMessage>(userPersonalHistoryMessage)), 180);
				
														} else {
															Logger.LOG(TAG,	">>>>>>userPersonalHistoryMessage == null>>>>>");
														}
													}
													
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Logger.LOG(TAG,">>>>resultJsonObject == null>>>>");
											}
				
										} else if (event != null && event.equalsIgnoreCase(CHAT_EVENT_SEND_MESSAGE)) {
											Logger.LOG(TAG,	">>>>>>CHAT_EVENT_SEND_MESSAGE>>>>>>");
											JSONObject resultJsonObject = (JSONObject) args[0];
											if (resultJsonObject != null) {
												try {
													String text = (String) resultJsonObject.get("text");
													String fromUserid = (String) resultJsonObject.get("from_userid");
													String toUserid = (String) resultJsonObject.get("to_userid");
													int personalMsgUnread = (Integer) resultJsonObject.get("unread");
													Logger.LOG(TAG,">>>>>>>>++++++personalMsgUnread== "+ personalMsgUnread);
				
													// 个人消息通知
													Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
													intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabHomepageNoticeStateBroadcast);
				
													Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
													intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabsquareNoticeStateBroadcast);
				
													Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
													intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabFoundNoticeStateBroadcast);
				
													Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
													intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabMessageNoticeStateBroadcast);
				
													Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
													intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabPersonalNoticeStateBroadcast);
				
													Intent intentNotificationFragmentNoticeStateBroadcast = new Intent();
													intentNotificationFragmentNoticeStateBroadcast.setAction("update_fragment_notice_message_unread_num");
													context.sendBroadcast(	intentNotificationFragmentNoticeStateBroadcast);
				
													// These fields are read after the badge broadcasts
													// have gone out, so a payload missing public_time or
													// userinfo still refreshes the badges and then stops
													// in the JSONException handler.
													String public_time = (String) resultJsonObject.get("public_time");
													JSONObject userinfoJsonObject = (JSONObject) resultJsonObject.get("userinfo");
													UserInfo userinfo = new Gson().fromJson(userinfoJsonObject.toString(),	UserInfo.class);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE text ==>>>>"	+ text);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE personalMsgUnread ==>>>>"	+ personalMsgUnread);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE fromUserid ==>>>>"	+ fromUserid);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE toUserid ==>>>>"	+ toUserid);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE public_time ==>>>>"+ public_time);
													Logger.LOG(TAG,	">>>>CHAT_EVENT_SEND_MESSAGE userInfo ==>>>>"+ userinfo);
				
													// 如果是自己的消息，只需要更新UI
													Logger.LOG(TAG,	">>>>>>=====personalMsgUserid =="+ personalMsgUserid);
													// Sender is the logged-in user: an echo of the
													// user's own message, so only the open chat screen
													// is updated and no notification is made.
													if (fromUserid != null	&& fromUserid.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
														UserPersonalMessage userPersonalMessage = new UserPersonalMessage(
																text, public_time, userinfo,0);
														if (userinfo != null	&& userinfo.get_id() != null	&& userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
															userPersonalMessage.setItemType(2);
														} else {
															userPersonalMessage.setItemType(1);
														}
														Intent intentBroadcastUpdatechatMessage = new Intent();
														intentBroadcastUpdatechatMessage.setAction("update_personal_message_chat_content");
														intentBroadcastUpdatechatMessage.setPackage(context.getPackageName());
														Bundle bundleExtra = new Bundle();
														bundleExtra.putParcelable("userPersonalMessage",userPersonalMessage);
														intentBroadcastUpdatechatMessage.putExtras(bundleExtra);
														context.sendBroadcast(intentBroadcastUpdatechatMessage);
				
														// 如果不是自己的消息，需要更新UI和放在notifacation bar
													} else if (fromUserid != null	&& personalMsgUserid != null	&& fromUserid.equalsIgnoreCase(personalMsgUserid)) {
				
														// Sender is the conversation last opened through
														// history_chat (compared case-insensitively, so "U2"
														// matches "u2"): the chat screen gets the message,
														// and a notification is also made unless the
														// notification page is on.
														UserPersonalMessage userPersonalMessage = new UserPersonalMessage(
																text, public_time, userinfo, 0);
				
														if (userinfo != null	&& userinfo.get_id() != null	&& userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
															userPersonalMessage.setItemType(2);
														} else {
															userPersonalMessage.setItemType(1);
														}
				
														Intent intentBroadcastUpdatechatMessage = new Intent();
														intentBroadcastUpdatechatMessage.setAction("update_personal_message_chat_content");
														intentBroadcastUpdatechatMessage.setPackage(context.getPackageName());
														Bundle bundleExtra = new Bundle();
														bundleExtra.putParcelable("userPersonalMessage",userPersonalMessage);
														intentBroadcastUpdatechatMessage.putExtras(bundleExtra);
														context.sendBroadcast(intentBroadcastUpdatechatMessage);
				
														try {
				
															// When that page is on the user is already looking
															// at messages, so the status-bar notification is
															// skipped; any exception while building the
															// notification is caught below, after the chat
															// broadcast has been sent.
															if (!IdolApplication.getInstance().isNotificationPageOn()) {
																
				
				
																// Tapping the notification opens the detail screen
																// for the sender, passed as nickname and user id
																// extras.
																Intent intentPersonalMsg = new Intent(context,MainNoticeFragmentPersonalMsgDetailMain.class);
																Bundle bundle = new Bundle();
																bundle.putString("userNickName", userPersonalMessage.getUserinfo().getNickname());
																bundle.putString("personalMsgUserid", userPersonalMessage.getUserinfo().get_id());
																intentPersonalMsg.putExtras(bundle);
				
																String userNickName = userPersonalMessage.getUserinfo().getNickname();
																String userid =userPersonalMessage.getUserinfo().get_id();
																String userHeadUrl = userPersonalMessage.getUserinfo().getImage() != null ? userPersonalMessage.getUserinfo().getImage().getMiddle_pic() : null;
																String personalMsgText = userPersonalMessage.getText();
																Bitmap userHeadUrlBitmap = null;
				
				
																// Avatar choice: no URL uses the default avatar
																// drawable, a URL already in imageManager reuses the
																// cached bitmap, and any other URL is loaded at
																// 400x400 and cached before the notification is
																// shown.
																if(userHeadUrl == null){
																	userHeadUrlBitmap = ThumbnailUtil.getInstance().getThumbnail(context,R.drawable.idol_userinfo_avatar_default, -1,4* 60 * 1000);
																	NotificationUtil.getInstance().makePersonalMsgNotificationToBar(context,
																			NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,personalMsgText,userHeadUrlBitmap, userNickName, personalMsgText,intentPersonalMsg);
																}else if(imageManager.contains(userHeadUrl)){
																	userHeadUrlBitmap = imageManager.get(userHeadUrl);
																	NotificationUtil.getInstance().makePersonalMsgNotificationToBar(context,
																			NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,personalMsgText,userHeadUrlBitmap, userNickName, personalMsgText,intentPersonalMsg);
				
																}else{
				
																	// The loaded bitmap is stored under its URL, so a
																	// later message from the same sender takes the
																	// cached branch.
																	userHeadUrlBitmap = LocalAndNetworkPhotoFileLoader.getInstance(context).getBitmap(userHeadUrl,400, 400);
				
																	imageManager.put(userHeadUrl, userHeadUrlBitmap);
				
				
																	NotificationUtil.getInstance().makePersonalMsgNotificationToBar(context,
																			NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,personalMsgText,userHeadUrlBitmap, userNickName, personalMsgText,intentPersonalMsg);
				
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													} else if (fromUserid != null && personalMsgUserid != null && !fromUserid.equalsIgnoreCase(personalMsgUserid)) {
														// Sender differs from the open conversation: no
														// chat-screen broadcast is sent, only a status-bar
														// notification, and it is made even when the
														// notification page is on.
														UserPersonalMessage userPersonalMessage = new UserPersonalMessage(text, public_time, userinfo, 0);
														if (userinfo != null && userinfo.get_id() != null && userinfo.get_id().equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
															userPersonalMessage.setItemType(2);
														} else {
															userPersonalMessage.setItemType(1);
														}
														Intent intentPersonalMsg = new Intent(context, MainNoticeFragmentPersonalMsgDetailMain.class);
														Bundle bundle = new Bundle();
														bundle.putString("userNickName", userPersonalMessage.getUserinfo().getNickname());
														bundle.putString("personalMsgUserid", userPersonalMessage.getUserinfo().get_id());
														intentPersonalMsg.putExtras(bundle);
														
				
														String userNickName = userPersonalMessage.getUserinfo().getNickname();
														String userid = userPersonalMessage.getUserinfo().get_id();
														String userHeadUrl = null;
														// Reading the avatar URL inside try means a missing
														// image object leaves userHeadUrl null, which
														// selects the default avatar below.
														try {
															userHeadUrl = userPersonalMessage.getUserinfo().getImage().getMiddle_pic();
														} catch (Exception e) {
															e.printStackTrace();
														}
														String personalMsgText = userPersonalMessage.getText();
														Bitmap userHeadUrlBitmap = null;
				
														if (userHeadUrl != null) {
															if (imageManager.contains(userHeadUrl)) {
																userHeadUrlBitmap = imageManager.get(userHeadUrl);
																NotificationUtil.getInstance()
																		.makePersonalMsgNotificationToBar(
																				context,
																				NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																				personalMsgText,
																				userHeadUrlBitmap, userNickName,
																				personalMsgText,
																				intentPersonalMsg);
				
															} else {
																userHeadUrlBitmap = LocalAndNetworkPhotoFileLoader.getInstance(context).getBitmap(
																				userHeadUrl, 400,400);
																imageManager.put(userHeadUrl,userHeadUrlBitmap);
																NotificationUtil.getInstance().makePersonalMsgNotificationToBar(context,
																		NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																		personalMsgText,userHeadUrlBitmap, userNickName,
																		personalMsgText,intentPersonalMsg);
				
															}
				
														} else {
															// The default avatar is also stored in the cache
															// under a fixed key rather than under a URL.
															userHeadUrlBitmap = ThumbnailUtil.getInstance().getThumbnail(context,R.drawable.idol_userinfo_avatar_default, -1,4* 60 * 1000);
															imageManager.put("_userhead_url_bitmap_",userHeadUrlBitmap);
															NotificationUtil.getInstance().makePersonalMsgNotificationToBar(context,
																	NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																	personalMsgText,userHeadUrlBitmap, userNickName,
																	personalMsgText,intentPersonalMsg);
														}
				
													} else {
				
														// Reached when fromUserid is null or no conversation
														// has been opened yet; handled like a message from
														// another user, notification only.
														Logger.LOG(TAG,
																">>>>>>fromUserid == null or personalMsgUserid == null>>>>>>");
				
														UserPersonalMessage userPersonalMessage = new UserPersonalMessage(text, public_time, userinfo, 0);
														if (userinfo != null && userinfo.get_id() != null	&& userinfo.get_id()
																.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(context))) {
															userPersonalMessage.setItemType(2);
														} else {
															userPersonalMessage.setItemType(1);
														}
														Intent intentPersonalMsg = new Intent(context,MainNoticeFragmentPersonalMsgDetailMain.class);
														Bundle bundle = new Bundle();
														bundle.putString("userNickName", userPersonalMessage.getUserinfo().getNickname());
														bundle.putString("personalMsgUserid", userPersonalMessage.getUserinfo().get_id());
														intentPersonalMsg.putExtras(bundle);
				
														String userNickName = userPersonalMessage.getUserinfo().getNickname();
														String userid = userPersonalMessage.getUserinfo().get_id();
														String userHeadUrl = null;
														try {
															userHeadUrl = userPersonalMessage.getUserinfo().getImage().getMiddle_pic();
														} catch (Exception e) {
															e.printStackTrace();
														}
														String personalMsgText = userPersonalMessage.getText();
														Bitmap userHeadUrlBitmap = null;
				
														if (userHeadUrl != null) {
															if (imageManager.contains(userHeadUrl)) {
																userHeadUrlBitmap = imageManager.get(userHeadUrl);
															NotificationUtil.getInstance().makePersonalMsgNotificationToBar(	context,
																						NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																						personalMsgText,userHeadUrlBitmap, userNickName,
																						personalMsgText,intentPersonalMsg);
				
															} else {
				
																userHeadUrlBitmap = LocalAndNetworkPhotoFileLoader.getInstance(context).getBitmap(userHeadUrl, 400, 400);
				
																imageManager.put(userHeadUrl,
																				userHeadUrlBitmap);
																NotificationUtil.getInstance().makePersonalMsgNotificationToBar(
																		context,	NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																				personalMsgText,userHeadUrlBitmap, userNickName,
																				personalMsgText,intentPersonalMsg);
															}
				
														} else {
															userHeadUrlBitmap = ThumbnailUtil.getInstance().getThumbnail(context, R.drawable.idol_userinfo_avatar_default, -1,4 * 60 * 1000);
															imageManager.put("_userhead_url_bitmap_",
																	userHeadUrlBitmap);
															NotificationUtil.getInstance().makePersonalMsgNotificationToBar(
																					context,NotificationUtil.NOTIFICATION_ID_PERSONAL_MSG,
																					personalMsgText,userHeadUrlBitmap, userNickName,
																					personalMsgText,intentPersonalMsg);
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Logger.LOG(TAG,">>>>resultJsonObject == null>>>>");
											}
				
										}else if (event != null && event.equalsIgnoreCase(CHAT_EVENT_CHATER_LIST)) {
											// Chater list reply: records the server time,
											// refreshes the badges, and rebuilds the list of chat
											// partners from "list".
											Logger.LOG(TAG,">>>>>>=======私信列表数据>>>>>");
											JSONObject resultJsonObj = (JSONObject) args[0];
											if (resultJsonObj != null) {
												try {
													// The server time is stored as text so
													// doHandlerStuff can put it in the list broadcast.
													long sys_time = (Long) resultJsonObj.get("sys_time");
													sysTime=String.valueOf(sys_time);
													int personalMsgUnread = (Integer) resultJsonObj.get("unread");
													Logger.LOG(TAG,">>>>>>>>++++++personalMsgUnread== "+ personalMsgUnread);
				
													Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
													intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabHomepageNoticeStateBroadcast);
				
													Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
													intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabsquareNoticeStateBroadcast);
				
													Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
													intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabFoundNoticeStateBroadcast);
				
													Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
													intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabMessageNoticeStateBroadcast);
				
													Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
													intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabPersonalNoticeStateBroadcast);
				
													Intent intentNotificationFragmentNoticeStateBroadcast = new Intent();
													intentNotificationFragmentNoticeStateBroadcast.setAction("update_fragment_notice_message_unread_num");
													context.sendBroadcast(	intentNotificationFragmentNoticeStateBroadcast);
				
													JSONArray resultJsonArray = (JSONArray) resultJsonObj.get("list");
													Logger.LOG(TAG,">>>>>resultJsonArray =="+ resultJsonArray);
				
													// The stored list is cleared before parsing,
													// whatever the new list holds, so entries from an
													// earlier page never mix with this reply.
													if(userPersonalChaterListMessage!=null)
													{
														userPersonalChaterListMessage.clear();
														
													}else{
														Logger.LOG(TAG,">>>>===userPersonalChaterListMessage == null>>>>");
														
														
													}
													if(resultJsonArray!=null&&resultJsonArray.length()>0){
				
														for (int i = 0; i < resultJsonArray.length(); i++) {
															try {
																JSONObject resultJsonObject = (JSONObject) resultJsonArray.get(i);
																String text = (String) resultJsonObject.get("text");
																String public_time = (String) resultJsonObject.get("public_time");
																JSONObject userinfoJsonObject = (JSONObject) resultJsonObject.get("userinfo");
				
																int unread = (Integer)resultJsonObject.get("unread");
																UserInfo userinfo = new Gson().fromJson(userinfoJsonObject.toString(),	UserInfo.class);
																Logger.LOG(TAG,	">>>>CHAT_EVENT_CHATER_LIST === text ==>>>>"+ text);
																Logger.LOG(TAG,	">>>>CHAT_EVENT_CHATER_LIST === public_time ==>>>>"+ public_time);
																Logger.LOG(TAG,	">>>>CHAT_EVENT_CHATER_LIST === userInfo ==>>>>"+ userinfo);
																UserPersonalMessage userPersonalMessage = new UserPersonalMessage(text, public_time, userinfo, unread);
				
																// Chater entries get no itemType, unlike history
																// entries.
																userPersonalChaterListMessage.add(userPersonalMessage);
															} catch (JSONException e) {
																e.printStackTrace();
																Logger.LOG(TAG,">>>>>" + e.toString());
															}
				
														}
				
														// If every entry failed to parse, the list is empty
														// and nothing is posted; only a reply with no
														// entries reaches the branch below that broadcasts
														// an empty list.
														if (userPersonalChaterListMessage != null	&& userPersonalChaterListMessage.size() > 0) {
															handler.sendMessageDelayed(handler.obtainMessage(SHOW_CHATER_LIST, new ArrayList<UserPersonalMessage>(userPersonalChaterListMessage)), 180);
				
														} else {
															Logger.LOG(TAG,">>>>>>userPersonalChaterListMessage == null>>>>>");
														}
													}else{
														// An empty or missing "list" still posts
														// SHOW_CHATER_LIST, carrying an empty copy, so the
														// UI can show that there are no chat partners.
														handler.sendMessageDelayed(handler.obtainMessage(SHOW_CHATER_LIST, new ArrayList<UserPersonalMessage>(userPersonalChaterListMessage)), 180);
				
													}
													
				
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Logger.LOG(TAG,">>>>resultJsonObject == null>>>>");
											}
				
										}else if (event != null && event.equalsIgnoreCase(CHAT_EVENT_IM_UNREAD)) {
											// Unread-count push: only the six badge refresh
											// broadcasts are sent; any failure, including a wrong
											// type for "unread", is caught and logged.
											Logger.LOG(TAG,	">>>>>>CHAT_EVENT_IM_UNREAD>>>>>>");
											JSONObject resultJsonObj = (JSONObject) args[0];
				
											if (resultJsonObj != null) {
												try {
													int personalMsgUnread = (Integer) resultJsonObj.get("unread");
													Logger.LOG(TAG,">>>>>>>>++++++personalMsgUnread== "+ personalMsgUnread);
				
													Intent intentMainTabHomepageNoticeStateBroadcast = new Intent();
													intentMainTabHomepageNoticeStateBroadcast.setAction("home_page_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabHomepageNoticeStateBroadcast);
				
													Intent intentMainTabsquareNoticeStateBroadcast = new Intent();
													intentMainTabsquareNoticeStateBroadcast.setAction("square_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabsquareNoticeStateBroadcast);
				
													Intent intentMainTabFoundNoticeStateBroadcast = new Intent();
													intentMainTabFoundNoticeStateBroadcast.setAction("found_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabFoundNoticeStateBroadcast);
				
													Intent intentMainTabMessageNoticeStateBroadcast = new Intent();
													intentMainTabMessageNoticeStateBroadcast.setAction("message_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabMessageNoticeStateBroadcast);
				
													Intent intentMainTabPersonalNoticeStateBroadcast = new Intent();
													intentMainTabPersonalNoticeStateBroadcast.setAction("personal_main_tab_notice_state_update");
													context.sendBroadcast(	intentMainTabPersonalNoticeStateBroadcast);
				
													Intent intentNotificationFragmentNoticeStateBroadcast = new Intent();
													intentNotificationFragmentNoticeStateBroadcast.setAction("update_fragment_notice_message_unread_num");
													context.sendBroadcast(	intentNotificationFragmentNoticeStateBroadcast);
												} catch (Exception e) {
													Logger.LOG(TAG, e.toString());
												}
											}
				
										}
									}
								});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				} else if (instruction != null
						&& instruction.equalsIgnoreCase(CHAT_EVENT_AUTH)) {
					// A missing "authMode" extra reads as 0, the ordinary first auth; the
					// handler's reconnect sends 1.
					int authMode = intent.getExtras().getInt("authMode");
					JSONObject authJsonObject = new JSONObject();
					try {
						// The server identifies the user by the stored session cookie, sent as
						// "sessionid".
						authJsonObject.put(
								CHAT_EVENT_AUTH_JSON_KEY_SESSIONID,
								UsercookieSharedPreference.getInstance()
										.getCookie(receiverContext));
						if (authMode == 0) {
							Logger.LOG(TAG, ">>>>>>>======非断线重连=====>>>");
						} else if (authMode == 1) {
							Logger.LOG(TAG, ">>>>>>>======断线重连=====>>>");
							// On reconnect the open conversation's user id is added only while the
							// notification page is on; otherwise the auth payload holds only the
							// session id.
							if (personalMsgUserid != null) {
								if (IdolApplication.getInstance().isNotificationPageOn()) {
									authJsonObject
											.put("userid", personalMsgUserid);
								}

							} else {
								Logger.LOG(TAG, ">>>>>>>======personalMsgUserid == null>>>>=====>>>");
							}

						} else {
							Logger.LOG(TAG, ">>>>>>authMode error>>>>");
						}

						// Emitted only when a socket exists; the connect instruction has to have
						// run first.
						if (socket != null) {
							Logger.LOG(TAG, ">>>>>>socket ==>>>>"
									+ String.valueOf(socket));
							Logger.LOG(TAG, ">>>>>>authJsonObject ==" + authJsonObject);
							try {
								socket.emit(CHAT_EVENT_AUTH, authJsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Logger.LOG(TAG, ">>>>>>>>chat_event_auth socket ==null>>>>");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else if (instruction != null
						&& instruction.equalsIgnoreCase(CHAT_EVENT_SEND_MESSAGE)) {
					// Send: forwards the target user id and text as a "say" event; the server's
					// "say" echo later drives the first routing branch above.
					String userid = intent.getExtras().getString("userid");
					String text = intent.getExtras().getString("text");
					Logger.LOG(TAG, ">>>>>===userid ==" + userid);
					Logger.LOG(TAG, ">>>>>===text ==" + text);
					JSONObject messageJsonObject = new JSONObject();
					try {
						messageJsonObject.put(
								CHAT_EVENT_SEND_MESSAGE_JSON_KEY_USER_ID,
								userid);
						messageJsonObject.put(
								CHAT_EVENT_SEND_MESSAGE_JSON_KEY_TEXT, text);
						if (socket != null) {
							socket.emit(CHAT_EVENT_SEND_MESSAGE,
									messageJsonObject);
						} else {
							Logger.LOG(TAG, ">>>>>>>>chat_event_send_message socket ==null>>>>");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (instruction != null
						&& instruction
								.equalsIgnoreCase(CHAT_EVENT_HISTORY_CHAT)) {
					// Missing "page" or "count" extras read as 0 and are sent as such.
					String userid = intent.getExtras().getString("userid");
					int page = intent.getExtras().getInt("page");
					int count = intent.getExtras().getInt("count");
					Logger.LOG(TAG, ">>>>>>============userid ==" + userid);
					Logger.LOG(TAG, ">>>>>>============page ==" + page);
					Logger.LOG(TAG, ">>>>>>=============count ==" + count);
					// Recorded before emitting, so "say" events arriving after this instruction
					// are routed as messages of the open conversation even before the history
					// reply comes back.
					personalMsgUserid = userid;
					Logger.LOG(TAG, ">>>>>>============personalMsgUserid ==" + personalMsgUserid);
					JSONObject messageJsonObject = new JSONObject();
					try {
						messageJsonObject.put(
								CHAT_EVENT_HISTORY_CHAT_JSON_KEY_USER_ID,
								userid);
						messageJsonObject
								.put(CHAT_EVENT_HISTORY_CHAT_JSON_KEY_PAGE,
										page);
						messageJsonObject.put(
								CHAT_EVENT_HISTORY_CHAT_JSON_KEY_COUNT, count);
						if (socket != null) {
							socket.emit(CHAT_EVENT_HISTORY_CHAT,
									messageJsonObject);
						} else {
							Logger.LOG(TAG, ">>>>>>>>chat_event_send_message socket ==null>>>>");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (instruction != null
						&& instruction
								.equalsIgnoreCase(CHAT_EVENT_CHATER_LIST)) {
					// The chater list is requested only on a connected socket; other instructions
					// emit whenever socket is non-null.
					int page = intent.getExtras().getInt("page");
					int count = intent.getExtras().getInt("count");
					Logger.LOG(TAG, ">>>>>>>>>指令：私信列表 page >>>>>>>>>>==" + page);
					Logger.LOG(TAG, ">>>>>>>>>指令：私信列表 count >>>>>>>>>>==" + count);
					JSONObject messageJsonObject = new JSONObject();
					try {

						messageJsonObject
								.put(CHAT_EVENT_CHATER_LIST_JSON_KEY_PAGE,
										page);
						messageJsonObject.put(
								CHAT_EVENT_CHATER_LIST_JSON_KEY_COUNT, count);
						if (socket != null) {
							Logger.LOG(TAG, ">>>>>>>>++++++++++chat_event_send_message socket !=null>>>>");
							if(socket.isConnected()){
								Logger.LOG(TAG, ">>>>>>>>++++++++++chat_event_send_message 已连接>>>>");
								socket.emit(CHAT_EVENT_CHATER_LIST,	messageJsonObject);
							}else{
								Logger.LOG(TAG, ">>>>>>>>++++++++++chat_event_send_message 未连接>>>>");
							}
							
						} else {
							Logger.LOG(TAG, ">>>>>>>>++++++++++chat_event_send_message socket ==null>>>>");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (instruction != null
						&& instruction.equalsIgnoreCase(CHAT_EVENT_EXIT)) {
					// Sends the exit event with no payload; the socket itself stays open until a
					// new connect or release.
					if (socket != null) {
						socket.emit(CHAT_EVENT_EXIT);
					} else {
						Logger.LOG(TAG, ">>>>>>>>chat_event_exit socket ==null>>>>");
					}
				}
			}
		}
	}
}
