/*
 * Shows a star's TV schedule and that star's live chat room on one screen. onCreate reads the star
 * from the intent extras and builds the room id from it. If the network is up, it starts a
 * background fetch of the schedule and schedules the room join through the weak-reference handler.
 * Background results (menu loaded or failed, join done or failed) come back as handler messages,
 * so view changes happen on the main thread. Incoming and sent messages, report requests and
 * finish requests arrive as broadcasts handled by MainReceiver. roomJoined, roomQuit and
 * quitPending make sure the room is quit at most once, and a join that completes after the user
 * has left is quit at once.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.ChatRoom;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.StarTvItem;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A star's TV chat room (star page TV module): the star's TV menu from yesterday to the day after
 * tomorrow (MainFoundTVChatRoomPagerFragment) and the star's chat room (Rong chat room
 * "star_tv_&lt;sid&gt;": history, messages, sending, reporting another user's message).
 */
public class MainFoundTVChatRoom extends BaseFragmentActivity {

	private static final String TAG = "MainFoundTVChatRoom";

	/**
	 * Handler message codes. Each one is dispatched in doHandlerStuff, and they only need to be
	 * distinct from each other.
	 */
	private static final int LOAD_TV_MENU_DONE = 1851;
	private static final int LOAD_TV_MENU_FAIL = 1852;
	private static final int JOIN_CHATROOM = 1853;
	private static final int JOIN_CHATROOM_DONE = 1854;
	private static final int JOIN_CHATROOM_FAIL = 1855;

	/**
	 * Delay in milliseconds between RongCloudContext init and the first join attempt.
	 */
	private static final int JOIN_DELAY = 300;
	private static final int JOIN_RETRY_DELAY = 500;
	/**
	 * JOIN_MAX_RETRY caps retries after a join timeout, and WAIT_CLIENT_MAX caps polls while the
	 * client is still null. With the 500 ms retry delay, a missing client is waited for about 20 ×
	 * 0.5 = 10 s before the join is reported as failed.
	 */
	private static final int JOIN_MAX_RETRY = 5;
	private static final int WAIT_CLIENT_MAX = 20;
	/**
	 * Upper bound on the StringUtil.checkLen count of an outgoing message, enforced in
	 * sendMessage.
	 */
	private static final int CONTENT_NUM_LIMITED = 50;

	private Context context;
	private int starid;
	private String roomId;
	/**
	 * Counts timeout retries of the join. It is never reset, so the retry budget covers the whole
	 * life of the activity.
	 */
	private int joinRetry;
	/**
	 * Counts polls for a null Rong client, with the same never-reset rule as joinRetry.
	 */
	private int waitClient;
	/**
	 * Set only when JOIN_CHATROOM_DONE is handled. quitRoom uses it to decide between quitting now
	 * and recording quitPending.
	 */
	private boolean roomJoined;
	/**
	 * Stops a second quitChatRoom call. The back key, the return button, onDestroy and the
	 * activity_finish broadcast can each reach quitRoom.
	 */
	private boolean roomQuit;
	private boolean quitPending;
	/**
	 * Becomes true once the menu fragment is added. After that, error and empty tips no longer
	 * overwrite the screen, and a new list is broadcast instead of adding another fragment.
	 */
	private boolean tvMenuShown;

	private TextView tvMenuTipTextView;
	private LinearLayout transparentLinearLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LinearLayout chatroomRefreshLinearLayout;
	private ImageView chatroomRefreshImageView;
	private EditText messageEditText;
	private ImageView sendMessageImageView;

	private ImageManager imageManager;
	/**
	 * The adapter reads this list directly. Messages are appended in arrival order, and the join
	 * tip is inserted at index 0.
	 */
	private ArrayList<ChatRoomMessage> chatRoomMessageArrayList = new ArrayList<ChatRoomMessage>();
	private MainFoundTVChatRoomAdapter mainFoundTVChatRoomAdapter;
	private MainFoundTVChatRoomReportDialog reportDialog;
	private MainReceiver mainReceiver;

	/**
	 * Forwards each message to doHandlerStuff, reaching the activity through WeakReferenceHandler.
	 */
	private static class MyHandler extends WeakReferenceHandler<MainFoundTVChatRoom> {
		public MyHandler(MainFoundTVChatRoom reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundTVChatRoom reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	private MyHandler handler = new MyHandler(this);

	/**
	 * Runs on the main thread. It is where results from the loadTvMenu thread and the Rong
	 * callbacks touch views and the join state.
	 */
	@SuppressWarnings("unchecked")
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case LOAD_TV_MENU_DONE:
			showTvMenu((ArrayList<StarTvItem>) msg.obj);
			break;
		case LOAD_TV_MENU_FAIL:
			// A failure after the menu is showing leaves the menu in place. Only the placeholder
			// tip receives the error text.
			if (!tvMenuShown) {
				tvMenuTipTextView.setText(getResources().getString(R.string.tv_chatroom_menu_error));
			}
			break;
		case JOIN_CHATROOM:
			joinChatRoom();
			break;
		case JOIN_CHATROOM_DONE: {
			// If the user left while the join was in flight, the room is quit at once and the chat
			// list is not updated.
			roomJoined = true;
			if (quitPending) {
				quitRoom();
				break;
			}
			// A blank message with item type 1 goes to index 0, ahead of any messages that arrived
			// before the join completed.
			ChatRoomMessage tip = new ChatRoomMessage();
			tip.setItemType(1);
			chatRoomMessageArrayList.add(0, tip);
			mainFoundTVChatRoomAdapter.notifyDataSetChanged();
			// Stops the spinner started in onCreate and hides its container.
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			break;
		}
		case JOIN_CHATROOM_FAIL:
			// Failure also stops the spinner, then shows a toast. The join is not attempted again
			// after this.
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			UIHelper.ToastMessage(context, getResources().getString(R.string.tv_chatroom_join_error));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_found_tv_chatroom);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();

		// Without a starInfoListItem extra, starid stays 0, the title is left as is, and the room
		// id becomes star_tv_0.
		StarInfoListItem starInfoListItem = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			starInfoListItem = bundle.getParcelable("starInfoListItem");
		}
		if (starInfoListItem != null) {
			starid = starInfoListItem.getSid();
			((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.tv_chatroom_star_title,
					starInfoListItem.getName()));
		}
		roomId = "star_tv_" + starid;
		Logger.LOG(TAG, ">>>>starid ==" + starid);

		tvMenuTipTextView = (TextView) findViewById(R.id.tv_tvmenu_tip);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		chatroomRefreshLinearLayout = (LinearLayout) findViewById(R.id.ll_chatroom_refresh);
		chatroomRefreshImageView = (ImageView) findViewById(R.id.imgv_chatroom_refresh);
		messageEditText = (EditText) findViewById(R.id.edt_message);
		sendMessageImageView = (ImageView) findViewById(R.id.imgv_send_message);

		// The spinner keeps running until JOIN_CHATROOM_DONE or JOIN_CHATROOM_FAIL is handled.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
		chatroomRefreshImageView.startAnimation(animation);

		// One dialog is built here and reused for every tv_chatroom_need_report broadcast, each
		// time with new user and content.
		reportDialog = new MainFoundTVChatRoomReportDialog.Builder(this, this).create();

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// Pull-to-refresh is turned off, so the widget only hosts the message list.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mainFoundTVChatRoomAdapter = new MainFoundTVChatRoomAdapter(context, new ChatRoom(), chatRoomMessageArrayList);
		listView.setAdapter(mainFoundTVChatRoomAdapter);

		messageEditText.setFilters(new InputFilter[] { new MainFoundKoreaTVChatRoom.EnterFilter() });
		messageEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable edt) {
				// Swaps the send icon between red when there is text and disabled when the box is
				// empty. Sending is not blocked here; sendMessage rejects blank text itself.
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView),
						edt.length() > 0 ? R.drawable.ic_navbar_send_red : R.drawable.ic_navbar_send_disabled);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		findViewById(R.id.ll_actionbar_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quits before finishing. The later quitRoom in onDestroy then does nothing,
				// because roomQuit is already set.
				quitRoom();
				finish();
			}
		});

		// Registered before any loading starts and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("chat_room_msg_text_receive");
		filter.addAction("chat_room_msg_text_send_finish");
		filter.addAction("tv_chatroom_need_report");
		filter.addAction("change_chatroom_keyboard_state");
		filter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, filter);

		// When offline, both failure messages are posted at once: the menu tip shows its error and
		// the spinner stops with a toast. Nothing is retried later.
		if (IdolUtil.checkNet(context)) {
			loadTvMenu();
			// init runs before the first join, which is posted 300 ms later. If the client is
			// still null by then, joinChatRoom keeps polling.
			RongCloudContext.getInstance().init();
			handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_DELAY);
		} else {
			handler.sendEmptyMessage(LOAD_TV_MENU_FAIL);
			handler.sendEmptyMessage(JOIN_CHATROOM_FAIL);
		}
	}

	/** Loads the star's TV menu and sorts each programme into its day's row type. */
	private void loadTvMenu() {
		// The request and parsing run on a plain thread. Exactly one handler message is posted at
		// the end, whether the work succeeds or fails.
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("starid", String.valueOf(starid));
				Message message = Message.obtain();
				try {
					String response = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,
							URLHelper.API_BASE_URL + "star_tv_list", params);
					JsonObject json = JsonParser.parseString(response).getAsJsonObject();
					// The response's sys_time serves as "now", so days are counted against the
					// server's clock rather than the device's.
					long now = Long.parseLong(json.get("sys_time").getAsString());
					ArrayList<StarTvItem> items = new ArrayList<StarTvItem>();
					Gson gson = new Gson();
					JsonArray list = json.getAsJsonArray("list");
					// If list is absent, getAsJsonArray returns null and the loop throws. The
					// catch then reports a failure.
					for (JsonElement e : list) {
						StarTvItem item = gson.fromJson(e, StarTvItem.class);
						int itemType = itemType(Long.parseLong(item.getBegin_time()), now);
						// Programmes outside the five-day window are dropped.
						if (itemType >= 0) {
							item.setItemType(itemType);
							items.add(item);
						}
					}
					message.what = LOAD_TV_MENU_DONE;
					message.obj = items;
				} catch (Exception e) {
					Logger.LOG(TAG, ">>>>load tv menu error ==" + e);
					message.what = LOAD_TV_MENU_FAIL;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * The row type of a programme starting at begin: 0 yesterday, 1 today and begun, 2 today and
	 * still to come, 3 tomorrow, 4 the day after tomorrow; -1 for any other day.
	 */
	static int itemType(long begin, long now) {
		// Compares local calendar days, not 24-hour spans. With begin at 23:30 yesterday and now
		// at 00:10 today, days is -1 and the type is 0, although the two times are only 40 minutes
		// apart.
		int days = dayIndex(begin) - dayIndex(now);
		switch (days) {
		case -1:
			return 0;
		case 0:
			// A programme that starts exactly at now counts as begun.
			return begin <= now ? 1 : 2;
		case 1:
			return 3;
		case 2:
			return 4;
		default:
			return -1;
		}
	}

	/**
	 * Turns epoch millis into a local day number. The zone and DST offsets in force at that
	 * instant are added before integer division by a day. In UTC+8, 20 hours after the epoch
	 * becomes 28 local hours, which is day index 1.
	 */
	private static int dayIndex(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return (int) ((time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (24L * 60 * 60 * 1000));
	}

	private void showTvMenu(ArrayList<StarTvItem> items) {
		// An empty list only changes the tip when no menu is showing yet. The tip stays visible
		// either way.
		if (items.isEmpty()) {
			if (!tvMenuShown) {
				tvMenuTipTextView.setText(getResources().getString(R.string.tv_chatroom_menu_empty));
			}
			return;
		}
		tvMenuTipTextView.setVisibility(View.GONE);
		if (!tvMenuShown) {
			tvMenuShown = true;
			Bundle args = new Bundle();
			args.putParcelableArrayList("starTvItemList", items);
			// commitAllowingStateLoss lets the add go through even if the handler runs after
			// onSaveInstanceState; in that case the transaction is not kept in saved state.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_tvmenu, MainFoundTVChatRoomPagerFragment.newInstance(args))
					.commitAllowingStateLoss();
		} else {
			// The existing fragment gets the new list as update_tv_menu_list instead of being
			// replaced.
			Intent intent = new Intent();
			intent.setAction("update_tv_menu_list");
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("starTvItemList", items);
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
	}

	/** Joins the Rong chat room once the client exists; a timeout is retried. */
	private void joinChatRoom() {
		// The client is read on every attempt, because init may finish between polls.
		RongIMClient client = RongCloudContext.getInstance().getmRongIMClient();
		if (client == null) {
			// Post-increment allows 20 re-posts, for waitClient 0 to 19. The 21st call with a null
			// client reports failure.
			if (waitClient++ < WAIT_CLIENT_MAX) {
				handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_RETRY_DELAY);
			} else {
				handler.sendEmptyMessage(JOIN_CHATROOM_FAIL);
			}
			return;
		}
		// Both callbacks only post handler messages; results are applied on the main thread. The
		// value 10 is passed straight through to the Rong call.
		client.joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(JOIN_CHATROOM_DONE);
			}

			@Override
			public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
				Logger.LOG(TAG, "加入聊天室失败：" + errorCode);
				// Only TIMEOUT is retried, up to five times. Any other error code fails at once.
				if (errorCode == RongIMClient.OperationCallback.ErrorCode.TIMEOUT && joinRetry++ < JOIN_MAX_RETRY) {
					handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_RETRY_DELAY);
				} else {
					handler.sendEmptyMessage(JOIN_CHATROOM_FAIL);
				}
			}
		});
	}

	/**
	 * The checks run in order (network, blank text, length), and the first failure stops with a
	 * toast.
	 */
	private void sendMessage() {
		if (!IdolUtil.checkNet(context)) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_init_network_error_msg));
			return;
		}
		String text = messageEditText.getText().toString();
		// Whitespace-only text is rejected, but text that passes is sent untrimmed.
		if (text.trim().length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_chatroom_text_empty));
			return;
		}
		// The limit applies to StringUtil.checkLen's count, not to String.length.
		if (StringUtil.checkLen(text) > CONTENT_NUM_LIMITED) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_chatroom_text_limit_error));
			return;
		}
		UserParamSharedPreference user = UserParamSharedPreference.getInstance();
		TextMessage msg = TextMessage.obtain(text);
		// The sender's profile travels as the message extra, shaped as
		// {user:{_id,nickname,sina_uid,image:[{thumbnail_pic,middle_pic,origin_pic}]},translate:false}.
		JsonObject userObject = new JsonObject();
		userObject.addProperty("_id", user.getUserId(context));
		userObject.addProperty("nickname", user.getNickName(context));
		userObject.addProperty("sina_uid", user.getsinaUid(context));
		JsonObject image = new JsonObject();
		image.addProperty("thumbnail_pic", user.getUserHeadThumbnailUrl(context));
		image.addProperty("middle_pic", user.getUserHeadMiddleUrl(context));
		image.addProperty("origin_pic", user.getUserHeadOriginUrl(context));
		JsonArray images = new JsonArray();
		images.add(image);
		userObject.add("image", images);
		JsonObject root = new JsonObject();
		root.add("user", userObject);
		root.addProperty("translate", false);
		msg.setExtra(root.toString());
		// The list is not updated here. MainReceiver adds the user's own message when
		// chat_room_msg_text_send_finish arrives.
		RongCloudContext.getInstance().sendTextMessage(context, roomId, msg, RongIMClient.ConversationType.CHATROOM);
		messageEditText.setText("");
		closeInputMethod();
	}

	private void addMessage(ChatRoomMessage chatRoomMessage) {
		chatRoomMessageArrayList.add(chatRoomMessage);
		mainFoundTVChatRoomAdapter.notifyDataSetChanged();
		// setSelection runs 100 ms later and reads the list size at that moment, so it scrolls to
		// whatever row is last by then.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(chatRoomMessageArrayList.size() - 1);
			}
		}, 100);
	}

	/**
	 * Called with VISIBLE before the report dialog is shown in MainReceiver.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
	}

	/**
	 * May be called several times. Before the join completes it only records quitPending. After
	 * it, the first call with a client issues quitChatRoom and sets roomQuit, and later calls do
	 * nothing.
	 */
	private void quitRoom() {
		RongIMClient client = RongCloudContext.getInstance().getmRongIMClient();
		// quitPending is never cleared, so once it is set, a later successful join leads straight
		// to a quit.
		if (!roomJoined) {
			quitPending = true;
		}
		if (!roomQuit && roomJoined && client != null) {
			roomQuit = true;
			client.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					Logger.LOG(TAG, "退出聊天室成功：" + roomId);
				}

				@Override
				public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
					Logger.LOG(TAG, "退出聊天室失败：" + errorCode);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back quits the room, then the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitRoom();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages, such as a queued join retry, before the quit attempt.
		handler.removeCallbacksAndMessages(null);
		quitRoom();
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
			// An exception from either unregister is caught and printed, so destruction carries
			// on.
			mainFoundTVChatRoomAdapter.unregisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// A received message's sender fields come from the broadcast extras.
			if ("chat_room_msg_text_receive".equals(action)) {
				ChatRoomMessage message = RongCloudContext.getInstance().creatChatRoomMsg(extras.getString("text"),
						extras.getString("senderUrl"), extras.getString("senderName"), extras.getString("senderId"));
				// A direction equal to SEND_MESSAGE gets item type 3, the same type the user's own
				// sent messages get; any other direction gets 2.
				message.setItemType(extras.getInt("direction") == RongReceiveMessageListener.SEND_MESSAGE ? 3 : 2);
				addMessage(message);
			} else if ("chat_room_msg_text_send_finish".equals(action)) {
				UserParamSharedPreference user = UserParamSharedPreference.getInstance();
				// The user's own message is built from the locally stored profile, not from the
				// broadcast.
				ChatRoomMessage message = RongCloudContext.getInstance().creatChatRoomMsg(extras.getString("text"),
						user.getUserHeadThumbnailUrl(context), user.getNickName(context), user.getUserId(context));
				message.setItemType(3);
				addMessage(message);
			} else if ("tv_chatroom_need_report".equals(action)) {
				// Dims the screen, then fills the shared report dialog with the room, the reported
				// user and the message content.
				setTransparentBgVisibility(View.VISIBLE);
				reportDialog.setRoomId(roomId);
				reportDialog.setChargeUserid(extras.getString("userId"));
				reportDialog.setContent(extras.getString("content"));
				reportDialog.show();
			} else if ("change_chatroom_keyboard_state".equals(action)) {
				closeInputMethod();
			} else if ("activity_finish".equals(action)) {
				// Quits the room before finishing, as the return button does.
				quitRoom();
				finish();
			}
		}
	}
}
