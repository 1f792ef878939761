/*
 * Runs a one-to-one text chat screen with the user whose id and nickname arrive as intent extras.
 * onCreate loads up to 10 recent private messages from the Rong IM client into
 * userPersonalMessageArrayList, which is shared with the list adapter, and then scrolls to the
 * last row. Send clicks pass text to RongCloudContext, while new rows are added only by
 * NoticeReceiver, either for an incoming message or when the user's own send finishes. The
 * lifecycle methods record the open conversation in IdolApplication (current target plus a
 * notification-page flag) and clear it again on pause and destroy.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.bean.UserPersonalMessage;
import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConversationType;
import io.rong.imlib.RongIMClient.Message;
import io.rong.imlib.RongIMClient.MessageDirection;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面的聊天界面
 * 
 */
public class MainPersonalMsgSendMain extends BaseActivity {
	private static final String TAG = "MainPersonalMsgSendMain";
	
	private View view;
	/**
	 * Upper bound on the length of the typed text, as measured by StringUtil.checkLen; the
	 * TextWatcher trims anything past it.
	 */
	private static final int CONTENT_NUM_LIMITED = 50;
	/**
	 * Set by the TextWatcher on each edit and read by the send click, which refuses to send while
	 * it is true.
	 */
	private boolean contentLenExceed = false;
	private boolean keyboardHide = true;
	
	private LinearLayout actionbarReturnLinearLayout;/** 实际返回主页面*/
	private TextView titleTextView;/** 标题*/
	private EditText messageEdittext;/** 消息输入框*/
	private ImageView sendMessageImageView;/** 发送消息按钮*/
	private LinearLayout sendMessageLinearLayout;/** 发送消息按钮*/
	private LinearLayout transparentLinearLayout; // 遮罩层
	private PullToRefreshListView pullToRefreshListView;/** 下拉刷新控件 */
	private ListView listView;/** 列表*/
	private Context context;
	private ImageManager imageManager;
	/**
	 * The adapter holds this same list object, so adding to it followed by notifyDataSetChanged is
	 * enough to update the screen. Index 0 always holds an empty item of type 0; rows of type 1
	 * are received messages and rows of type 2 are sent ones.
	 */
	private ArrayList<UserPersonalMessage> userPersonalMessageArrayList = new ArrayList<UserPersonalMessage>();
	private MainNoticeFragmentPersonalMsgDetailAdapter mainNoticeFragmentPersonalMsgDetailAdapter;
	
	/** bundle传过来的，聊天对象的名称*/
	private String userNickName;
	/** bundle传过来的，聊天对象的id*/
	private String targetId;
	/** bundle传过来的，未读消息的条数*/
	private int unread;
	private NoticeReceiver noticeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_notice_personalmsg_detail_main);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		imageManager = IdolApplication.getImageLoader();
		IdolApplication.getInstance().setNotificationPageOn(true);
		initView();
		
		// The extras must be read before getHistoryMessage runs, because the history query and the
		// title both depend on targetId and userNickName.
		if(this.getIntent()!=null){
			//获得bundle传过来的，聊天对象的名称
			userNickName = this.getIntent().getExtras().getString("userNickName");
			//获得bundle传过来的，聊天对象的id
			targetId = this.getIntent().getExtras().getString("targetId");
			//获得bundle传过来的，未读消息的条数
			unread = this.getIntent().getExtras().getInt("unread");
			// onResume sets the same value again, so the application keeps pointing at this
			// conversation after the screen returns from the background.
			IdolApplication.getInstance().setCurrentTarget(targetId);
			Logger.LOG(TAG, "聊天对象的昵称和id：" + userNickName +"--" + targetId);
		}else{
			Logger.LOG(TAG, ">>>>this.getIntent() = null");
		}
		titleTextView.setText(userNickName);
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainPersonalMsgSendMain.this.finish();
			}
		});
		
		/**
		 * 消息的列表控件
		 */
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);// 不开启响应事件
		
		// The divider, cache colour hint and selector are cleared so rows show no separators and
		// no highlight when pressed.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		
		// Fills the list before the adapter is built. The list therefore always has at least the
		// type-0 item, and size() - 1 is a valid index for the delayed setSelection: with 3
		// history messages the size is 4 and the selection is row 3.
		getHistoryMessage();
		mainNoticeFragmentPersonalMsgDetailAdapter = new MainNoticeFragmentPersonalMsgDetailAdapter(context,userNickName,userPersonalMessageArrayList);
		listView.setAdapter(mainNoticeFragmentPersonalMsgDetailAdapter);
		listView.postDelayed(new Runnable() {
			public void run() {
				listView.setSelection(userPersonalMessageArrayList.size() - 1);
			}
		}, 480);
		
		sendMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/**发送消息*/
				if(IdolUtil.checkNet(context)){
					// 检查网络连接
					if(messageEdittext.getText().toString()== null || messageEdittext.getText().toString().equalsIgnoreCase("")){
						UIHelper.ToastMessage(context,context.getResources().getString(R.string.interactive_chatroom_text_empty));
						return;
					}else{
						if( contentLenExceed ){
							UIHelper.ToastMessage(context,context.getResources().getString(R.string.interactive_chatroom_text_limit_error));
							return;
						}
						TextMessage msg = TextMessage.obtain(messageEdittext.getText().toString());
					    RongCloudContext.getInstance().sendTextMessage(context,targetId,msg,ConversationType.PRIVATE);
						messageEdittext.setText("");
					}
				}else{
					UIHelper.ToastMessage(context,context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});
		
	}
	
	/**
	 * 获取历史聊天记录
	 */
	private void getHistoryMessage(){
		// When the IM client is null the list is empty, so the loop below never reaches the
		// getUserInfo call on that client.
		List<Message> list = IdolApplication.getInstance().getmRongIMClient() != null ? IdolApplication.getInstance().getmRongIMClient().getLatestMessages(ConversationType.PRIVATE, targetId, 10) : new ArrayList<Message>();
		Logger.LOG(TAG, "获取历史聊天记录条数：" + list.size());
		// Every item is inserted at index 0, so the rows end up in the reverse of the order
		// getLatestMessages returned them. For example, returned A, B, C become C, B, A on screen.
		for (int i = 0; i < list.size(); i++) {
			final Message msg = list.get(i);
			final TextMessage textMessage = (TextMessage) msg.getContent();
			MessageDirection messageDirection =  msg.getMessageDirection();
			//区分发出和接收
			if(messageDirection.equals(MessageDirection.RECEIVE)){
				Logger.LOG(TAG, "获取历史聊天---收到一条："+textMessage.getContent());
				// Placed now, in order; the sender's name and head fill it when they arrive.
				final UserPersonalMessage receivedMessage = creatUserMsg(textMessage.getContent(),null,null,msg.getSenderUserId());
				//设置用户消息类型是对方发来的消息。
				receivedMessage.setItemType(1);
				userPersonalMessageArrayList.add(0, receivedMessage);
				// The callback may run after the adapter already exists. It copies only the
				// fetched user info onto the row that is already in the list and refreshes the
				// adapter. On error the row keeps its null name and head.
				IdolApplication.getInstance().getmRongIMClient().getUserInfo(msg.getSenderUserId(),
						new RongIMClient.GetUserInfoCallback() {
							@Override
							public void onSuccess(RongIMClient.UserInfo userinfo) {
								String headUrl = userinfo.getPortraitUri();
								String userName = userinfo.getName();
								String userId = userinfo.getUserId();
								receivedMessage.setUserinfo(creatUserMsg(textMessage.getContent(),headUrl,userName,userId).getUserinfo());
								mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
							}

							@Override
							public void onError(RongIMClient.GetUserInfoCallback.ErrorCode errorCode) {

							}
				});
			}else if(messageDirection.equals(MessageDirection.SEND)){
				Logger.LOG(TAG, "获取历史聊天---发出一条："+textMessage.getContent());
				
				String content = textMessage.getContent();
				
				String userHeadUrl = UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context);
				String nickName = UserParamSharedPreference.getInstance().getNickName(context);
				String userId = UserParamSharedPreference.getInstance().getUserId(context);
				
				UserPersonalMessage userPersonalMessage = creatUserMsg(content,userHeadUrl,nickName,userId);
				//设置用户消息类型是自己发出的消息。
				userPersonalMessage.setItemType(2);
				// Sent rows take the head, nickname and id of the current user from shared
				// preferences instead of from the message.
				userPersonalMessageArrayList.add(0, userPersonalMessage);
			}
			
		}
		
		// Added last, at index 0, so this empty type-0 item sits above all history rows.
		UserPersonalMessage userPersonalMessage = new UserPersonalMessage();
		userPersonalMessage.setItemType(0);
		userPersonalMessageArrayList.add(0,userPersonalMessage);
	}
	
	/**
	 * Builds a display row. public_time is the current clock time, not the time the message was
	 * sent. headUrl fills all three image slots of ImgItem, and any argument may be null.
	 */
	private UserPersonalMessage creatUserMsg(String content,String headUrl,String userName,String userId){
		UserPersonalMessage userPersonalMessage = new UserPersonalMessage();
		userPersonalMessage.setPublic_time(Long.toString(System.currentTimeMillis()));
		userPersonalMessage.setText(content);
		ImgItem image = new ImgItem(headUrl,headUrl,headUrl);
		UserInfo userinfo = new UserInfo(userId,userName,image);
		userPersonalMessage.setUserinfo(userinfo);
		return userPersonalMessage;
	}
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		view = findViewById(R.id.root_view);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		messageEdittext = (EditText) findViewById(R.id.edt_message);
		messageEdittext.addTextChangedListener(contentTextChangedListener);
		sendMessageImageView = (ImageView) findViewById(R.id.imgv_send_message);
		sendMessageLinearLayout = (LinearLayout) findViewById(R.id.ll_send_message);
		
		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// The receiver is registered here and unregistered in onDestroy. On API 33 and above it is
		// flagged as not exported; below that, senders must hold
		// IdolBroadcastConfig.APP_BROADCAST_PERMISSION.
		noticeReceiver = new NoticeReceiver();
    	IntentFilter noticeIntentFilter = new IntentFilter();
    	noticeIntentFilter.addAction("activity_finish");
    	noticeIntentFilter.addAction("personal_msg_text_receive");
    	noticeIntentFilter.addAction("personal_msg_text_finish");
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		context.registerReceiver(noticeReceiver, noticeIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		context.registerReceiver(noticeReceiver, noticeIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);
    	}
    	// Runs each typed or pasted piece of text through EnterFilter before the TextWatcher sees
    	// it, so the box never holds a newline.
    	messageEdittext.setFilters(new InputFilter[] { new EnterFilter() });
    	
    	// On gaining focus the keyboard is opened only while keyboardHide is true.
    	messageEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点
				if (hasFocus){
					Logger.LOG(TAG, ">>>>>>>>>messageEdittext 获得焦点>>>>>>");
					//如果键盘是隐藏的，调用一招键盘的函数，弹出键盘
					if(keyboardHide)
					{
						openInputMethod();
					}
				} 
				// 失去焦点
				else {
					Logger.LOG(TAG, ">>>>>>>>>messageEdittext 失去焦点>>>>>>");
				}
			}
		});
	}
	
	private TextWatcher contentTextChangedListener = new TextWatcher() {

		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// Runs after every change, including deletions made by this method, because
		// Editable.delete calls the watcher again.
		public void afterTextChanged(Editable edt) {
			editStart = messageEdittext.getSelectionStart();
			editEnd = messageEdittext.getSelectionEnd();

			// The length is checked before trimming. Going over shows a toast and sets the flag;
			// the loop then removes the character before the selection start on each pass until
			// the text fits. If each character counts as one, a paste that reaches 53 with the
			// cursor at the end takes three passes.
			int  contentLen  = StringUtil.checkLen(edt.toString());
			if (contentLen > CONTENT_NUM_LIMITED) {
				UIHelper.ToastMessage(context,context.getResources().getString(R.string.interactive_chatroom_text_limit_error));
				contentLenExceed = true;
			} else {
				contentLenExceed = false;
			}
			// 删除多余输入的字（不会显示出来）
			while (StringUtil.checkLen(edt.toString())
					> CONTENT_NUM_LIMITED) {
				edt.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			
			// Swaps the send icon: the disabled image when the box is empty, the red image
			// otherwise.
			String temp = edt.toString();
			if(temp == null || temp.equalsIgnoreCase("")){
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView),R.drawable.ic_navbar_send_disabled);
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView),R.drawable.ic_navbar_send_red);
			}
		}
	};
	
	/**
	 * Input filter that turns each newline in incoming text into a space, so single-line chat text
	 * stays on one line.
	 */
	public static class EnterFilter implements InputFilter {

		// 将输入中的换行替换为空格
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.length() >= 1) {
				char[] temp = source.toString().toCharArray();
				char[] result = new char[temp.length];

				int j = 0;
				for (int i = 0; i < temp.length; i++) {
					// Each character is replaced one-for-one, so result has the same length as the
					// source and the span offsets copied below still line up.
					if (temp[i] == '\n') {
						result[j++] = ' ';
					} else {
						result[j++] = temp[i];
					}
				}
				String resultFin = String.valueOf(result);
				// Spans are copied only when the source carries them, so styled input keeps its
				// styling.
				if (source instanceof Spanned) {
					SpannableString string = new SpannableString(resultFin);
					TextUtils.copySpansFrom((Spanned) source, start, end, null,
							string, 0);
					return string;
				} else {
					return resultFin;
				}

			} else {
				// Returning null tells the framework to accept the source unchanged, which is what
				// happens for an empty source such as a pure deletion.
				return null;
			}
		}

	}
	
	// 关闭软键盘 
		public void closeInputMethod(View view) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()  
			        .getSystemService(Context.INPUT_METHOD_SERVICE);  
			        imm.hideSoftInputFromWindow( view.getWindowToken() , 0 );  
			    }
	
	// 打开软键盘 
		public void openInputMethod() {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()    
			        .getSystemService(Context.INPUT_METHOD_SERVICE);  
			        // toggleSoftInput flips the current state, so it hides the keyboard if it is
			        // already showing.
			        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			    }  
	
	@Override
	protected void onPause() {
		// Clears the current target and the notification-page flag while the screen is not in
		// front; onResume restores them.
		Logger.LOG(TAG, ">>>>>>>>>>======onPause>>>>>>>");
		super.onPause();
		IdolApplication.getInstance().setCurrentTarget("");
		IdolApplication.getInstance().setNotificationPageOn(false);
	}
	
	@Override
	protected void onResume() {
		Logger.LOG(TAG, ">>>>>>>>>>======onResume>>>>>>>");
		super.onResume();
		IdolApplication.getInstance().setCurrentTarget(targetId);
		IdolApplication.getInstance().setNotificationPageOn(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// call is wrapped in a try block and the stack trace is printed instead.
		try {
			if (noticeReceiver != null) {
				this.unregisterReceiver(noticeReceiver);
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		IdolApplication.getInstance().setCurrentTarget("");
		IdolApplication.getInstance().setNotificationPageOn(false);
	}
	
	/**
	 * 消息通知的广播处理
	 * 
	 */
	class NoticeReceiver extends BroadcastReceiver {
		/**
		 * Handles three actions: activity_finish closes the screen, personal_msg_text_receive
		 * appends an incoming row, and personal_msg_text_finish appends the user's own sent row.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 关闭该页面
			if (intent.getAction()
					.equals("activity_finish")) {
				Logger.LOG(TAG, ">>>>NoticeReceiver  activity_finish>>>>");
				MainPersonalMsgSendMain.this.finish();
			} else if (intent.getAction().equals("personal_msg_text_receive")) {
				String text = intent.getExtras().getString("text");
				String senderUrl = intent.getExtras().getString("senderUrl");
				String senderName = intent.getExtras().getString("senderName");
				String senderId = intent.getExtras().getString("senderId");
				// Only a message from the open conversation's partner is shown. Messages from
				// anyone else are just logged.
				if(targetId.equals(senderId)){
					UserPersonalMessage userPersonalMessage = creatUserMsg(text,senderUrl,senderName,senderId);
					//设置用户消息类型是对方发来的消息。
					userPersonalMessage.setItemType(1);
					userPersonalMessageArrayList.add(userPersonalMessage);
					
					// This passes back the same list object, so the adapter's data stays shared
					// with this activity.
					mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
					mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
					listView.postDelayed(new Runnable() {
						public void run() {
							listView.setSelection(userPersonalMessageArrayList.size()-1);
						}
					}, 480);
					Logger.LOG(TAG, "有新消息senderId:"+senderId+"targetId:"+targetId);
				}else{
					Logger.LOG(TAG, "有新消息，不属于当前会话senderId:"+senderId+"targetId:"+targetId);
				}
			} else if (intent.getAction().equals("personal_msg_text_finish")) {// 自己的消息发送完成
				// Unlike the receive branch, this branch compares no ids. It appends the broadcast
				// text as a type-2 row using the current user's details from shared preferences.
				String text = intent.getExtras().getString("text");
				String userHeadUrl = UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(context);
				String nickName = UserParamSharedPreference.getInstance().getNickName(context);
				String userId = UserParamSharedPreference.getInstance().getUserId(context);
				Logger.LOG(TAG, "当前用户信息："+userHeadUrl+" "+nickName+" "+userId);
				UserPersonalMessage userPersonalMessage = creatUserMsg(text,userHeadUrl,nickName,userId);
				//设置用户消息类型是自己发出的消息。
				userPersonalMessage.setItemType(2);
				// Appended at the end, after the history rows, then the list scrolls to the new
				// last row after the same 480 ms delay used in onCreate.
				userPersonalMessageArrayList.add(userPersonalMessage);
				
				mainNoticeFragmentPersonalMsgDetailAdapter.setUserPersonalMessageArrayList(userPersonalMessageArrayList);
				mainNoticeFragmentPersonalMsgDetailAdapter.notifyDataSetChanged();
				listView.postDelayed(new Runnable() {
					public void run() {
						listView.setSelection(userPersonalMessageArrayList.size()-1);
					}
				}, 480);
			}
		}
	}

}
