/*
 * Plays a TV station's live stream above its chat room and ties both to a single join sequence.
 * onCreate reads the station id, name and stream URL, builds both room names, registers
 * MainReceiver, starts ChatSocketIOService and, when the network is up, posts JOIN_CHATROOM; every
 * later step runs as a handler message. A successful join starts playback, asks the socket service
 * to connect and select its room, and schedules hiding the title bar; a failed join shows a
 * tap-to-retry error. Messages, history, online counts and report requests arrive as broadcasts,
 * and leaving stops the service and playback and quits the room.
 */
package com.ixrivex.android.lite.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.ChatRoom;
import com.ixrivex.android.apis.bean.ChatRoomMessage;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.activity.main.service.ChatSocketIOService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

/**
 * The chat room of a TV station, opened from every TV tile and programme: the station's stream
 * on top (fullscreen in landscape), the station's chat room below (Rong chat room
 * "tv_station_&lt;tvid&gt;": history, messages, sending, reporting another user's message) and
 * the number of people in the room (socket room "tvstation_&lt;tvid&gt;" of ChatSocketIOService).
 */
public class MainFoundKoreaTVChatRoomNew extends BaseFragmentActivity implements MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = "MainFoundKoreaTVChatRoomNew";

	/**
	 * Message codes for the handler; joining, its result, selecting the socket room and the
	 * title-bar timer all run through doHandlerStuff.
	 */
	private static final int JOIN_CHATROOM = 1801;
	private static final int JOIN_CHATROOM_DONE = 1802;
	private static final int JOIN_CHATROOM_FAIL = 1803;
	private static final int SELECT_SOCKET_ROOM = 1804;
	private static final int HIDE_TV_TITLE_BAR = 1805;

	/**
	 * Delays are in milliseconds. While the client is missing, the join is retried up to
	 * WAIT_CLIENT_MAX times at JOIN_RETRY_DELAY, about 20 × 500 ms = 10 s, before it fails; a
	 * timed-out join is retried up to JOIN_MAX_RETRY times.
	 */
	private static final int JOIN_DELAY = 300;
	private static final int JOIN_RETRY_DELAY = 500;
	private static final int JOIN_MAX_RETRY = 5;
	private static final int WAIT_CLIENT_MAX = 20;
	private static final int SELECT_SOCKET_ROOM_DELAY = 400;
	private static final int HIDE_TV_TITLE_BAR_DELAY = 10000;
	/**
	 * Upper bound on a message's length, as measured by StringUtil.checkLen.
	 */
	private static final int CONTENT_NUM_LIMITED = 50;
	/**
	 * Portrait player height in dp; goBack converts it to pixels with the screen density, for
	 * example 204 × 2.0 = 408 px.
	 */
	private static final int PLAYER_HEIGHT_DP = 204;

	private Context context;
	private String tvid;
	private String programName;
	private String programUrl;
	/**
	 * Rong chat room "tv_station_" plus tvid and socket room "tvstation_" plus tvid, both built
	 * once in onCreate.
	 */
	private String roomId;
	private String socketRoomId;
	/**
	 * Counters for timed-out joins and for polls of a missing client; tapping the error view
	 * resets both to 0.
	 */
	private int joinRetry;
	private int waitClient;
	private float density;

	private View rootView;
	private RelativeLayout titleBarRelativeLayout;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private LinearLayout refreshLinearLayout;
	private ImageView refreshImageView;
	private FrameLayout vitamioPlayerFrameLayout;
	private ImageView videoProgressImageView;
	private TextView downloadRateView;
	private TextView loadRateView;
	private VideoView mVideoView;
	private RelativeLayout maskRelativeLayout;
	private LinearLayout fullscreenLinearLayout;
	private LinearLayout transparentLinearLayout;
	private TextView onlineCountTextView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LinearLayout chatroomRefreshLinearLayout;
	private ImageView chatroomRefreshImageView;
	private EditText messageEditText;
	private ImageView sendMessageImageView;

	private ImageManager imageManager;
	private PowerManager.WakeLock wakeLock;
	private Intent chatServiceIntent = new Intent();
	private ArrayList<ChatRoomMessage> chatRoomMessageArrayList = new ArrayList<ChatRoomMessage>();
	private MainFoundKoreaTVChatRoomAdapter mainFoundKoreaTVChatRoomAdapter;
	private MainFoundKoreaTVChatRoomNewReportDialog reportDialog;
	private MainReceiver mainReceiver;
	/**
	 * roomJoined is set when the join succeeds, and roomQuit makes the quit call happen at most
	 * once. quitPending records a quit asked for before the join finished, so JOIN_CHATROOM_DONE
	 * quits instead of setting up the screen.
	 */
	private boolean roomJoined;
	private boolean roomQuit;
	private boolean quitPending;

	/**
	 * Forwards each message to doHandlerStuff of the activity that WeakReferenceHandler passes in.
	 */
	private static class MyHandler extends WeakReferenceHandler<MainFoundKoreaTVChatRoomNew> {
		public MyHandler(MainFoundKoreaTVChatRoomNew reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundKoreaTVChatRoomNew reference, Message msg) {
			reference.doHandlerStuff(msg);
		}
	}

	private MyHandler handler = new MyHandler(this);

	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case JOIN_CHATROOM:
			joinChatRoom();
			break;
		// If the user left while the join was in flight, the room is quit right away and none of
		// the screen is set up.
		case JOIN_CHATROOM_DONE: {
			roomJoined = true;
			if (quitPending) {
				quitRoom();
				break;
			}
			// A tip row of item type 1 goes to the head of the list, ahead of any history already
			// added.
			ChatRoomMessage tip = new ChatRoomMessage();
			tip.setItemType(1);
			chatRoomMessageArrayList.add(0, tip);
			mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.clearAnimation();
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			// Playback and the socket connection start only after a successful join; onResume
			// checks roomJoined for the same reason.
			startPlay();
			connectSocketRoom();
			handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR, HIDE_TV_TITLE_BAR_DELAY);
			break;
		}
		// arg1 is 1 only for the no-network case posted by onCreate; sendEmptyMessage leaves it 0,
		// which shows the tap-to-retry text instead.
		case JOIN_CHATROOM_FAIL:
			chatroomRefreshImageView.clearAnimation();
			chatroomRefreshLinearLayout.setVisibility(View.INVISIBLE);
			refreshImageView.clearAnimation();
			refreshLinearLayout.setVisibility(View.INVISIBLE);
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView), R.drawable.idol_access_data_error);
			errorTipTextView.setText(getResources().getString(msg.arg1 == 1
					? R.string.idol_on_network_error : R.string.idol_init_data_error_msg_click_to_retry));
			errorLinearLayout.setVisibility(View.VISIBLE);
			break;
		// Posted SELECT_SOCKET_ROOM_DELAY ms after connectSocketRoom's connect instruction, and
		// names the station's socket room.
		case SELECT_SOCKET_ROOM: {
			Intent intent = new Intent();
			intent.setAction("chat_room_instruction");
			Bundle bundle = new Bundle();
			bundle.putString("instruction", ChatSocketIOService.CHAT_EVENT_SELECT_ROOM);
			bundle.putString("roomId", socketRoomId);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
			break;
		}
		// Runs HIDE_TV_TITLE_BAR_DELAY ms after the join, or after the last tap on the player
		// mask.
		case HIDE_TV_TITLE_BAR:
			titleBarRelativeLayout.setVisibility(View.INVISIBLE);
			fullscreenLinearLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the Vitamio libraries onCreate stops here, before any view, receiver or service
		// is set up.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen starts in portrait; only the fullscreen button asks for landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main_fragment_tab_found_tv_korea);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		density = getResources().getDisplayMetrics().density;
		imageManager = IdolApplication.getImageLoader();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tvid = bundle.getString("tvid");
			programName = bundle.getString("displayName");
			// displayName takes precedence, and programName is the fallback.
			if (programName == null) {
				programName = bundle.getString("programName");
			}
			programUrl = bundle.getString("programUrl");
		}
		// The stream URL can also come from the intent's data URI when no programUrl extra is
		// given.
		if (programUrl == null && getIntent().getData() != null) {
			programUrl = getIntent().getData().toString();
		}
		// A missing tvid still produces room names, which then end in "null".
		roomId = "tv_station_" + tvid;
		socketRoomId = "tvstation_" + tvid;
		Logger.LOG(TAG, ">>>>tvid ==" + tvid + " programUrl ==" + programUrl);

		rootView = findViewById(R.id.root_view);
		titleBarRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
		errorLinearLayout = (LinearLayout) findViewById(R.id.ll_error);
		errorTipImageView = (ImageView) findViewById(R.id.imgv_error_tip);
		errorTipTextView = (TextView) findViewById(R.id.tv_error_tip);
		refreshLinearLayout = (LinearLayout) findViewById(R.id.ll_refresh);
		refreshImageView = (ImageView) findViewById(R.id.imgv_refresh);
		vitamioPlayerFrameLayout = (FrameLayout) findViewById(R.id.fl_vitamio_player);
		videoProgressImageView = (ImageView) findViewById(R.id.imgv_refresh_bright);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		maskRelativeLayout = (RelativeLayout) findViewById(R.id.rl_mask);
		fullscreenLinearLayout = (LinearLayout) findViewById(R.id.ll_fullscreen);
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		onlineCountTextView = (TextView) findViewById(R.id.tv_online_count);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		chatroomRefreshLinearLayout = (LinearLayout) findViewById(R.id.ll_chatroom_refresh);
		chatroomRefreshImageView = (ImageView) findViewById(R.id.imgv_chatroom_refresh);
		messageEditText = (EditText) findViewById(R.id.edt_message);
		sendMessageImageView = (ImageView) findViewById(R.id.imgv_send_message);
		// Both TV menu views of the layout stay hidden on this screen.
		findViewById(R.id.view_listview_tvmenu).setVisibility(View.INVISIBLE);
		findViewById(R.id.rl_listview_tvmenu).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.tv_title)).setText(programName);
		((TextView) findViewById(R.id.tv_refresh)).setText(getResources().getString(R.string.idol_tv_loading));
		errorLinearLayout.setVisibility(View.INVISIBLE);
		fullscreenLinearLayout.setVisibility(View.VISIBLE);
		// The spinners run until the join result arrives or buffering ends.
		spin(refreshImageView);
		spin(chatroomRefreshImageView);
		spin(videoProgressImageView);

		reportDialog = new MainFoundKoreaTVChatRoomNewReportDialog.Builder(this, this).create();

		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		// Pull-to-refresh is turned off; the list changes only through the handler and
		// MainReceiver.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter gets this activity's list, and each change to that list here is followed by
		// notifyDataSetChanged.
		mainFoundKoreaTVChatRoomAdapter = new MainFoundKoreaTVChatRoomAdapter(context, new ChatRoom(), chatRoomMessageArrayList);
		listView.setAdapter(mainFoundKoreaTVChatRoomAdapter);

		messageEditText.setFilters(new InputFilter[] { new MainFoundKoreaTVChatRoom.EnterFilter() });
		messageEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable edt) {
				// The send icon turns red while the box holds any text, even whitespace, which
				// sendMessage still rejects.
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
				goBack();
			}
		});
		fullscreenLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fullscreen means landscape, no status bar, the player and mask stretched to the
				// parent's height, and video layout 3 in place of the portrait value 1.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setPlayerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				fullscreenLinearLayout.setVisibility(View.INVISIBLE);
				mVideoView.setVideoLayout(3, 0);
			}
		});
		maskRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleBarRelativeLayout.setVisibility(View.VISIBLE);
				// In landscape the fullscreen button stays hidden, because goBack is the way out
				// of fullscreen.
				if (!isLandscape()) {
					fullscreenLinearLayout.setVisibility(View.VISIBLE);
				}
				// The pending hide is removed first, so only the latest tap's 10 s timer hides the
				// bar.
				handler.removeMessages(HIDE_TV_TITLE_BAR);
				handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR, HIDE_TV_TITLE_BAR_DELAY);
			}
		});
		errorLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorLinearLayout.setVisibility(View.INVISIBLE);
				refreshLinearLayout.setVisibility(View.VISIBLE);
				chatroomRefreshLinearLayout.setVisibility(View.VISIBLE);
				spin(refreshImageView);
				spin(chatroomRefreshImageView);
				// A retry starts with fresh counters, so the full retry budget applies again.
				joinRetry = 0;
				waitClient = 0;
				handler.sendEmptyMessage(JOIN_CHATROOM);
			}
		});

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen stays on while the stream is
		// visible.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "streamingWakelock");

		IntentFilter filter = new IntentFilter();
		filter.addAction("chat_room_msg_text_receive");
		filter.addAction("chat_room_msg_text_send_finish");
		filter.addAction("update_chatroom_history_chat_content");
		filter.addAction("update_chatroom_chat_content");
		filter.addAction("update_current_chatroom_online_user_count");
		filter.addAction("tv_chatroom_need_report");
		filter.addAction("change_chatroom_keyboard_state");
		filter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, filter);

		// The service gets the socket room name as its roomId extra; goBack and the
		// activity_finish broadcast stop it.
		chatServiceIntent.setClass(context, ChatSocketIOService.class);
		Bundle serviceBundle = new Bundle();
		serviceBundle.putString("roomId", socketRoomId);
		chatServiceIntent.putExtras(serviceBundle);
		startService(chatServiceIntent);

		// Without a network the failure is posted with arg1 = 1, which shows the network-error
		// text instead of joining.
		if (IdolUtil.checkNet(context)) {
			RongCloudContext.getInstance().init();
			// The join waits JOIN_DELAY ms after init; if the client is still missing,
			// joinChatRoom keeps polling for it.
			handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_DELAY);
		} else {
			Message message = Message.obtain();
			message.what = JOIN_CHATROOM_FAIL;
			message.arg1 = 1;
			handler.sendMessage(message);
		}
	}

	/** Joins the Rong chat room once the client exists; a timeout is retried. */
	private void joinChatRoom() {
		// For example, with no client the first 20 calls reschedule (waitClient 0 to 19), and the
		// 21st posts JOIN_CHATROOM_FAIL.
		RongIMClient client = RongCloudContext.getInstance().getmRongIMClient();
		if (client == null) {
			if (waitClient++ < WAIT_CLIENT_MAX) {
				handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_RETRY_DELAY);
			} else {
				handler.sendEmptyMessage(JOIN_CHATROOM_FAIL);
			}
			return;
		}
		client.joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
			@Override
			public void onSuccess() {
				Logger.LOG(TAG, "加入聊天室成功" + roomId);
				// The callbacks only post to the handler, so the list and views change only in
				// doHandlerStuff.
				handler.sendEmptyMessage(JOIN_CHATROOM_DONE);
			}

			@Override
			public void onError(RongIMClient.OperationCallback.ErrorCode errorCode) {
				Logger.LOG(TAG, "加入聊天室失败：" + errorCode);
				// Only TIMEOUT is retried, up to five times (joinRetry 0 to 4); any other error,
				// or a sixth timeout, fails at once.
				if (errorCode == RongIMClient.OperationCallback.ErrorCode.TIMEOUT && joinRetry++ < JOIN_MAX_RETRY) {
					handler.sendEmptyMessageDelayed(JOIN_CHATROOM, JOIN_RETRY_DELAY);
				} else {
					handler.sendEmptyMessage(JOIN_CHATROOM_FAIL);
				}
			}
		});
	}

	/** Asks ChatSocketIOService to connect and enter the station's socket room (for the online count). */
	private void connectSocketRoom() {
		Intent intent = new Intent();
		intent.setAction("chat_room_instruction");
		Bundle bundle = new Bundle();
		bundle.putString("instruction", ChatSocketIOService.CHAT_EVENT_CONNECT_URL);
		bundle.putString("chatRoomUrl", URLHelper.PERSONAL_MESSAGE_URL);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
		// The select instruction follows after SELECT_SOCKET_ROOM_DELAY, so it is broadcast after
		// the connect.
		handler.sendEmptyMessageDelayed(SELECT_SOCKET_ROOM, SELECT_SOCKET_ROOM_DELAY);
	}

	private void startPlay() {
		// A null, empty or literal "null" URL in any case skips playback; the chat room still
		// works.
		if (programUrl == null || programUrl.length() == 0 || programUrl.equalsIgnoreCase("null")) {
			return;
		}
		mVideoView.setVideoPath(programUrl);
		mVideoView.requestFocus();
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		// Portrait video layout 1, the same value goBack restores.
		mVideoView.setVideoLayout(1, 0);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Playback speed is set back to 1.0 on every prepare.
				mediaPlayer.setPlaybackSpeed(1.0f);
			}
		});
		mVideoView.start();
	}

	private void sendMessage() {
		if (!IdolUtil.checkNet(context)) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.idol_init_network_error_msg));
			return;
		}
		String text = messageEditText.getText().toString();
		// Text made only of whitespace counts as empty.
		if (text.trim().length() == 0) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_chatroom_text_empty));
			return;
		}
		// A checkLen result above 50 is rejected, and exactly 50 passes.
		if (StringUtil.checkLen(text) > CONTENT_NUM_LIMITED) {
			UIHelper.ToastMessage(context, getResources().getString(R.string.interactive_chatroom_text_limit_error));
			return;
		}
		UserParamSharedPreference user = UserParamSharedPreference.getInstance();
		TextMessage msg = TextMessage.obtain(text);
		// The message extra carries the sender as JSON with a "user" object (_id, nickname,
		// sina_uid and an "image" array of thumbnail, middle and origin picture URLs) and
		// "translate": false.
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
		// The list does not change here; the user's own message is added when the
		// chat_room_msg_text_send_finish broadcast reaches MainReceiver.
		RongCloudContext.getInstance().sendTextMessage(context, roomId, msg, RongIMClient.ConversationType.CHATROOM);
		messageEditText.setText("");
		closeInputMethod();
	}

	private void addMessage(ChatRoomMessage chatRoomMessage) {
		chatRoomMessageArrayList.add(chatRoomMessage);
		mainFoundKoreaTVChatRoomAdapter.notifyDataSetChanged();
		// Scrolling is delayed 100 ms so the selection is made after the list has taken in the
		// change.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(chatRoomMessageArrayList.size() - 1);
			}
		}, 100);
	}

	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/** Fullscreen asks for landscape; back from it asks for portrait again. */
	private boolean isLandscape() {
		// This reads the requested orientation, not the current configuration, so it changes as
		// soon as fullscreen or goBack asks.
		return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/**
	 * The mask and the player frame always get the same height, so the tap area covers the video.
	 */
	private void setPlayerHeight(int height) {
		ViewGroup.LayoutParams maskParams = maskRelativeLayout.getLayoutParams();
		maskParams.height = height;
		maskRelativeLayout.setLayoutParams(maskParams);
		ViewGroup.LayoutParams playerParams = vitamioPlayerFrameLayout.getLayoutParams();
		playerParams.height = height;
		vitamioPlayerFrameLayout.setLayoutParams(playerParams);
	}

	private void spin(ImageView imageView) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
		// A linear interpolator keeps the rotation speed even.
		animation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(animation);
		imageView.setVisibility(View.VISIBLE);
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
	}

	/** Back in landscape returns to portrait; in portrait it leaves the room and closes the screen. */
	private void goBack() {
		if (isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Only the fullscreen flag is cleared; the other window flags stay as they were.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			// The player returns to the fixed portrait height, for example 204 dp × 3.0 = 612 px.
			setPlayerHeight((int) (PLAYER_HEIGHT_DP * density));
			fullscreenLinearLayout.setVisibility(View.VISIBLE);
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			mVideoView.setVideoLayout(1, 0);
			return;
		}
		Intent intent = new Intent();
		// Leaving runs in this order: tell the service to stop, stop it, stop playback, quit the
		// room, then finish.
		intent.setAction("stop_chat_room_service");
		context.sendBroadcast(intent);
		stopService(chatServiceIntent);
		mVideoView.stopPlayback();
		quitRoom();
		finish();
	}

	private void quitRoom() {
		RongIMClient client = RongCloudContext.getInstance().getmRongIMClient();
		// A quit asked before the join completes is deferred; JOIN_CHATROOM_DONE sees quitPending
		// and calls back in.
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
		// Every Back press goes through goBack, so in landscape Back returns to portrait instead
		// of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("Wakelock")
	protected void onResume() {
		super.onResume();
		// The isHeld checks keep the lock from being acquired twice or released when not held.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// Video resumes only once the room is joined, because playback is never started before
		// that.
		if (mVideoView != null && roomJoined) {
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending joins, socket selects and hide timers are dropped, so none of them runs after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		quitRoom();
		// A failure while unregistering is only printed, and destroy continues.
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
			if (mainFoundKoreaTVChatRoomAdapter != null) {
				mainFoundKoreaTVChatRoomAdapter.unregisterReceiver();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadRateView.setText(percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start shows the spinner and both rate labels, buffering end hides them, and a
		// rate change updates the download text in kb/s.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			spin(videoProgressImageView);
			downloadRateView.setVisibility(View.VISIBLE);
			loadRateView.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			videoProgressImageView.clearAnimation();
			videoProgressImageView.setVisibility(View.GONE);
			downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			downloadRateView.setText(extra + "kb/s  ");
			break;
		default:
			break;
		}
		// Returns true for every info code.
		return true;
	}

	/**
	 * Handles each action registered in onCreate, choosing the branch by the action string.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if ("chat_room_msg_text_receive".equals(action)) {
				ChatRoomMessage message = RongCloudContext.getInstance().creatChatRoomMsg(extras.getString("text"),
						extras.getString("senderUrl"), extras.getString("senderName"), extras.getString("senderId"));
				// Item type 3 marks the user's own messages, and 2 marks everyone else's.
				message.setItemType(extras.getInt("direction") == RongReceiveMessageListener.SEND_MESSAGE ? 3 : 2);
				addMessage(message);
			} else if ("chat_room_msg_text_send_finish".equals(action)) {
				UserParamSharedPreference user = UserParamSharedPreference.getInstance();
				ChatRoomMessage message = RongCloudContext.getInstance().creatChatRoomMsg(extras.getString("text"),
						user.getUserHeadThumbnailUrl(context), user.getNickName(context), user.getUserId(context));
				message.setItemType(3);
				addMessage(message);
			} else if ("update_chatroom_history_chat_content".equals(action)) {
				// History entries are appended one at a time in the given order, each with its own
				// delayed scroll.
				ArrayList<ChatRoomMessage> history = extras.getParcelableArrayList("chatRoomHistoryMessageArrayList");
				if (history != null) {
					for (ChatRoomMessage message : history) {
						addMessage(message);
					}
				}
			} else if ("update_chatroom_chat_content".equals(action)) {
				ChatRoomMessage message = extras.getParcelable("chatRoomMessage");
				// A message with no text is dropped.
				if (message != null && message.getText() != null) {
					addMessage(message);
				}
			} else if ("update_current_chatroom_online_user_count".equals(action)) {
				onlineCountTextView.setText(getResources().getString(R.string.tv_chatroom_online_count,
						extras.getInt("chatroom_online_user_count")));
			} else if ("tv_chatroom_need_report".equals(action)) {
				// The dimmed background appears before the report dialog, which gets the room, the
				// reported user's id and the content.
				setTransparentBgVisibility(View.VISIBLE);
				reportDialog.setRoomId(roomId);
				reportDialog.setChargeUserid(extras.getString("userId"));
				reportDialog.setContent(extras.getString("content"));
				reportDialog.show();
			} else if ("change_chatroom_keyboard_state".equals(action)) {
				closeInputMethod();
			} else if ("activity_finish".equals(action)) {
				// The same leave path as goBack in portrait, but without an orientation check.
				sendBroadcast(new Intent("stop_chat_room_service"));
				stopService(chatServiceIntent);
				mVideoView.stopPlayback();
				quitRoom();
				finish();
			}
		}
	}
}
