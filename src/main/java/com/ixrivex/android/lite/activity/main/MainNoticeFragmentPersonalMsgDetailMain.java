/*
 * Shows one private-message conversation: it hosts a detail fragment for the peer user given in
 * the launch extras, plus an input box and a send button. Most coordination goes through
 * broadcasts limited to this package. The input box sends "say" and "exit" instructions, and the
 * receiver takes in finish, reply-prefill and message-click events. A global layout listener
 * guesses whether the soft keyboard is up and keeps keyboardHide current, which decides whether
 * focusing the input should toggle the keyboard. A text watcher trims input past the length limit
 * and swaps the send icon between its enabled and disabled drawables.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.config.IdolBroadcastConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainNoticeFragmentPersonalMsgDetailMain extends BaseFragmentActivity{

	private static final String TAG = "MainNoticeFragmentPersonalMsgDetailMain";
	/**
	 * Upper bound compared against StringUtil.checkLen of the input text; above it sending is
	 * refused and the watcher trims the excess.
	 */
	private static final int CONTENT_NUM_LIMITED = 50;
	/**
	 * Pixel threshold for the gap between the window's root view height and root_view's height; a
	 * larger gap is read as the soft keyboard being shown.
	 */
	private static final int KEYBOARD_HEIGHT = 100;
	
	private View view;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView titleTextView;/**用户昵称 */
	private LinearLayout personalMessageLinearLayout;
	private LinearLayout sendMessageLinearLayout;
	private LinearLayout transparentLinearLayout;
	private EditText messageEdittext;
	private ImageView sendMessageImageView;
	
	/**
	 * Stays null when the nickname extra is unusable, which is why onDestroy checks it before
	 * unregistering.
	 */
	private InteractiveActivityReceiver interactiveActivityReceiver = null;
	
	private MainNoticeFragmentPersonalMsgDetail mainNoticeFragmentPersonalMsgDetail;
	
	private MainNoticeFragmentPersonalMsgDetailMainReplyDialog mainNoticeFragmentPersonalMsgDetailMainReplyDialog;
	private MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog mainNoticeFragmentPersonalMsgDetailMainReplyReportDialog;/** 举报自定义对话框 */
	
	private Context context;
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	
	private String userNickName;//用户昵称
	/**
	 * Peer user id. It goes into every "say" broadcast and is compared in the
	 * finish_personal_msg_detail_main handler to decide which instance survives.
	 */
	private String personalMsgUserid;
	private int unread;
	private ImageManager imageManager;
	
	/**
	 * Written by the text watcher and read by the send click handler, so sending is blocked while
	 * the last measured length was over the limit.
	 */
	private boolean contentLenExceed = false;
	/**
	 * Starts true and is updated on every global layout pass; openInputMethod toggles the
	 * keyboard, so it is only called while this is true to avoid closing a keyboard that is
	 * already open.
	 */
	private boolean keyboardHide = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		requestWindowFeature(Window.FEATURE_NO_TITLE);//需要置于setContentView之前，才有效。
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);//不随传感器旋转
		setContentView(R.layout.main_fragment_tab_notice_personalmsg_detail_main);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);//管理Activity
		PushAgent.getInstance(context).onAppStart();//push
		DisplayMetrics dm = new DisplayMetrics();//密度 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		imageManager = IdolApplication.getImageLoader();
		// Flag is set on create and resume and cleared on pause and destroy, so it is true only
		// while this page is in the foreground.
		IdolApplication.getInstance().setNotificationPageOn(true);
		view = findViewById(R.id.root_view);
		titleTextView = (TextView)findViewById(R.id.tv_title);
		actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
		personalMessageLinearLayout = (LinearLayout)findViewById(R.id.ll_personal_msg);
		messageEdittext = (EditText)findViewById(R.id.edt_message);
		sendMessageImageView = (ImageView)findViewById(R.id.imgv_send_message);
		sendMessageLinearLayout = (LinearLayout)findViewById(R.id.ll_send_message);
		transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
		
		// Both dialogs are built once here and reused; the receiver fills in and shows the report
		// dialog when another user's message is clicked.
		mainNoticeFragmentPersonalMsgDetailMainReplyDialog = new MainNoticeFragmentPersonalMsgDetailMainReplyDialog.Builder(this, MainNoticeFragmentPersonalMsgDetailMain.this).create();
		mainNoticeFragmentPersonalMsgDetailMainReplyReportDialog = new MainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.Builder(this, MainNoticeFragmentPersonalMsgDetailMain.this).create();
	
		// Removed again in onDestroy.
		view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);//监听软键盘

		if(getIntent() != null && getIntent().getExtras() != null){
			userNickName = getIntent().getExtras().getString("userNickName");//用户昵称
			personalMsgUserid = getIntent().getExtras().getString("personalMsgUserid");
			unread = getIntent().getExtras().getInt("unread");
			// Nickname must be non-null, non-empty and not the literal text "null" in any case.
			// Otherwise no fragment, title or receiver is set up, and the page stays empty.
			if(userNickName != null && !userNickName.equalsIgnoreCase("") && !userNickName.equalsIgnoreCase("null")){
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("userNickName", userNickName);//用户昵称
				bundleExtra.putString("personalMsgUserid", personalMsgUserid);
				bundleExtra.putInt("unread", unread);
				// The fragment gets the same three extras this activity received.
				mainNoticeFragmentPersonalMsgDetail = MainNoticeFragmentPersonalMsgDetail.newInstance(bundleExtra);
				fragmentTransaction.add(R.id.ll_personal_msg, mainNoticeFragmentPersonalMsgDetail);
				// Unlike commit, commitAllowingStateLoss does not throw if the activity state has
				// already been saved.
				fragmentTransaction.commitAllowingStateLoss();
	
				titleTextView.setText(userNickName);
				IntentFilter interactiveIntentFilter = new IntentFilter();
				interactiveIntentFilter.addAction("change_personal_message_input_edittext_content");
				interactiveIntentFilter.addAction("activity_finish");
				interactiveIntentFilter.addAction("finish_personal_msg_detail_main");
				interactiveIntentFilter.addAction("on_click_personal_message");
				interactiveActivityReceiver = new InteractiveActivityReceiver();
				// On Android 13 and later the receiver is registered as not exported; earlier
				// versions rely on the app broadcast permission instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(interactiveActivityReceiver, interactiveIntentFilter, Context.RECEIVER_NOT_EXPORTED);//注册
				} else {
					context.registerReceiver(interactiveActivityReceiver, interactiveIntentFilter, IdolBroadcastConfig.APP_BROADCAST_PERMISSION, null);//注册
				}
			}else{
				Logger.LOG(TAG, ">>>>>>>>>>>>userPersonalMessage == null>>>>");
			}
			
			// Sent even when the nickname was unusable. Other open instances for a different peer
			// finish on it, while this instance (if registered) sees its own id and stays. For
			// example, with a page open for user 7 and a new one for user 9, the new page
			// broadcasts 9, the old page compares 7 with 9 and finishes, and the new page matches
			// and remains.
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("finish_personal_msg_detail_main");
			intentBroadcast.setPackage(context.getPackageName());
			Bundle bundleExtra = new Bundle();
			bundleExtra.putString("personalMsgUserid", personalMsgUserid);
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);

		}else{
			Logger.LOG(TAG, ">>>>userPersonalMessage == null>>>>");
		}
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving by the action-bar return tells listeners to exit the conversation before
				// this activity finishes; the back key does the same in onKeyDown.
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("personal_message_instruction");
				intentBroadcast.setPackage(context.getPackageName());
				Bundle bundleExtra = new Bundle();
				bundleExtra.putString("instruction", "exit");
				intentBroadcast.putExtras(bundleExtra);
				context.sendBroadcast(intentBroadcast);
				
				finish();
			}
		});
		messageEdittext.setFilters(new InputFilter[]{new EnterFilter()});//去掉回车符
		messageEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.LOG(TAG, ">>>>>>>>>messageEdittext 获得焦点>>>>>>");
					// If the keyboard is already up, calling the toggle here would hide it.
					if(keyboardHide){
						openInputMethod();//打开输入法
					}
				} else {
					Logger.LOG(TAG, ">>>>>>>>>messageEdittext 失去焦点>>>>>>");
				}
			}
		});
		messageEdittext.addTextChangedListener(contentTextChangedListener);//最大输入限制

		sendMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: network, then non-empty text, then the length flag. Each
				// failure shows its own toast and sends nothing.
				if (IdolUtil.checkNet(context)){
					if (messageEdittext.getText().toString() != null && !messageEdittext.getText().toString().equalsIgnoreCase("")) {
						if(contentLenExceed){
							UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_chatroom_text_limit_error));
						}else{
							//发送消息 personalMsgUserid
							Intent intentBroadcastsendMessage = new Intent();
							intentBroadcastsendMessage.setAction("personal_message_instruction");
							intentBroadcastsendMessage.setPackage(context.getPackageName());
							Bundle bundleExtra = new Bundle();
							bundleExtra.putString("instruction", "say");
							bundleExtra.putString("userid", personalMsgUserid);
							bundleExtra.putString("text", messageEdittext.getText().toString());
							intentBroadcastsendMessage.putExtras(bundleExtra);
							context.sendBroadcast(intentBroadcastsendMessage);
							// Clearing the field runs the text watcher again, which switches the
							// send icon back to the disabled drawable.
							messageEdittext.setText("");
						}
					}else{
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_chatroom_text_empty));
					}
				}else{
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			
			}
		});


	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Logger.LOG(TAG, ">>>>>>>>>>======onPause>>>>>>>");
		IdolApplication.getInstance().setNotificationPageOn(false);
	}
	@Override
    protected void onResume(){
		super.onResume();
		Logger.LOG(TAG, ">>>>>>>>>>======onResume>>>>>>>");
		IdolApplication.getInstance().setNotificationPageOn(true);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		try {
			// Kept inside the try so an exception here or in unregisterReceiver is only logged and
			// the flag below is still cleared.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);//移除layout监听
			if(interactiveActivityReceiver != null){
				unregisterReceiver(interactiveActivityReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		IdolApplication.getInstance().setNotificationPageOn(false);
	}
	
	/**
	 * Called by the receiver to show the transparent backdrop before the report dialog opens.
	 */
	public void setTransparentBgVisibility(int visibility){
		transparentLinearLayout.setVisibility(visibility);
	}
	
	//关闭软键盘
	public void closeInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘
	}
	
	//打开软键盘
	public void openInputMethod() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than forces visibility, so callers must check keyboardHide first.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//控制输入法 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the exit broadcast and finish, the event still goes to the superclass, so default
		// back handling runs too.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			//发送退出指令
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("personal_message_instruction");
			intentBroadcast.setPackage(context.getPackageName());
			Bundle bundleExtra = new Bundle();
			bundleExtra.putString("instruction", "exit");
			intentBroadcast.putExtras(bundleExtra);
			context.sendBroadcast(intentBroadcast);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
 
	
	/**
	 * Replaces every newline in typed or pasted text with a space, one for one, so the output
	 * length equals the input length; for example "a\nb" becomes "a b".
	 */
	public static class EnterFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
			
			//CharSequence.length()返回此字符序列的长度。长度等于由此序列表示的 char 值中的 char 数。      
			if (source.length() >= 1) {
				//将字符串转化为char*
				char[] temp = source.toString().toCharArray();
				int j = 0;
				char[] result = new char[temp.length];
				//遍历判断
				for (int i = 0; i < temp.length; i++) {
					if (temp[i] == '\n')//判断是否有回车
						result[j++] = ' ';
					else
						result[j++] = temp[i];
				}
				//生成新的字符串
		        String resultFin = String.valueOf(result);  
		        
		        // Spans from the source are copied onto the rewritten text, keeping styled input
		        // styled.
		        if (source instanceof Spanned) {  
		        	SpannableString string = new SpannableString(resultFin);  
		            TextUtils.copySpansFrom((Spanned) source, start, end, null,string, 0);  
		            return string;  
		        } else {  
		        	return resultFin;  
		        }  
		        
			}else{
				// Per the InputFilter contract, null accepts the source unchanged; an empty source
				// happens on deletions.
				return null;
			}
		}
	}
	
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
		@Override
		public void onGlobalLayout(){
			// For example, a root view of 1920 px and root_view of 1200 px give a gap of 720,
			// which is over 100, so the keyboard counts as shown and the chat list is asked to
			// scroll to the bottom.
			if (view.getRootView().getHeight() - view.getHeight() > KEYBOARD_HEIGHT) {
				// 说明是软键盘弹出了
				keyboardHide = false;
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction("scroll_personal_message_chat_content_to_bottom");
				intentBroadcast.setPackage(context.getPackageName());
				context.sendBroadcast(intentBroadcast);
			} else {
				// 说明软键盘收起来了
				keyboardHide = true;
			}
        }
	};
	
	private TextWatcher contentTextChangedListener = new TextWatcher(){
		private int editStart;
		private int editEnd;
		
		@Override
		public void beforeTextChanged(CharSequence edt, int start, int count,int after) {
		}
		@Override
		public void onTextChanged(CharSequence edt, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable edt) {
			// Cursor positions are saved before trimming, so the loop below removes characters
			// from where the user was typing.
			editStart = messageEdittext.getSelectionStart();
		    editEnd = messageEdittext.getSelectionEnd();
			
			// The toast is shown on every change that leaves the text over the limit. The flag is
			// set from the untrimmed length, so after trimming it can stay true until the next
			// edit.
			int contentLen = StringUtil.checkLen(edt.toString());
			if(contentLen > CONTENT_NUM_LIMITED){
				UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_chatroom_text_limit_error));
				contentLenExceed = true;
			}else{
				contentLenExceed = false;
			}
			// Deletes the character just before the cursor, one per pass, until
			// StringUtil.checkLen is within CONTENT_NUM_LIMITED. Excess input is cut at the
			// insertion point; with the cursor at the start (text set in code), at the end.
			while(StringUtil.checkLen(edt.toString()) > CONTENT_NUM_LIMITED){
				if(editStart <= 0){
					editStart = edt.length();
					editEnd = edt.length();
				}
				edt.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			
			// Red send icon when there is text, disabled icon when the field is empty.
			String temp = edt.toString();
			if (temp != null && !temp.equalsIgnoreCase("")) {
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView), R.drawable.ic_navbar_send_red);
			}else{
				imageManager.cacheResourceImage(new ImageWrapper(sendMessageImageView), R.drawable.ic_navbar_send_disabled);
			}
		}
	};
	
	/**
	 * Handles four in-package actions: a global finish, a click on a message, prefilling the input
	 * with reply text, and the single-instance check by peer id.
	 */
	class InteractiveActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("activity_finish")){
				finish();
			}else if(intent.getAction().equalsIgnoreCase("on_click_personal_message")){
				String userId = intent.getExtras().getString("userId");//被回复用户ID
				String content = intent.getExtras().getString("content");
				Logger.LOG(TAG, ">>>>>userId ==" + userId);
				Logger.LOG(TAG, ">>>>>content ==" + content);
				// Ids are compared case-insensitively with the stored current user id. Another
				// user's message opens the report dialog with its content and id behind the
				// transparent backdrop; the user's own message only logs, and a null id only logs.
				if(userId != null && !userId.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainNoticeFragmentPersonalMsgDetailMain.this.context))){//非当前用户
					Logger.LOG(TAG, ">>>>>>>>>>>非当前用户私信 ==");
					//显示回复隐藏的透明背景
					setTransparentBgVisibility(View.VISIBLE);
					mainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.setContent(content);
					mainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.setChargeUserid(userId);
					mainNoticeFragmentPersonalMsgDetailMainReplyReportDialog.show();
				}else if(userId != null && userId.equalsIgnoreCase(UserParamSharedPreference.getInstance().getUserId(MainNoticeFragmentPersonalMsgDetailMain.this.context))){//当前用户
					Logger.LOG(TAG, ">>>>>>>>>>>当前用户私信 ==");

				}else{
					Logger.LOG(TAG, ">>>>>>>>>>>recommentUserId error ==");
				}
			
			}else if(intent.getAction().equalsIgnoreCase("change_personal_message_input_edittext_content")){
				try {
					String chatRoomReplycontent = intent.getExtras().getString("reply");
					if(chatRoomReplycontent != null){
						Logger.LOG(TAG, ">>>>chatRoomReplycontent ==" + chatRoomReplycontent);
						// Requesting focus fires the focus listener, which opens the keyboard if
						// it is hidden. If the field already has focus, the keyboard has to be
						// opened directly here.
						if(!messageEdittext.isFocused()){
							messageEdittext.requestFocus();//获取焦点
						}else{
							if(keyboardHide){
								openInputMethod();//打开输入法
							}
						}

						// setText passes through EnterFilter and the text watcher, so newlines
						// become spaces and the length limit applies to the prefilled reply.
						messageEdittext.setText(chatRoomReplycontent);
						messageEdittext.setSelection(chatRoomReplycontent.length());//光标定位到文字末端
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(intent.getAction().equalsIgnoreCase("finish_personal_msg_detail_main")){
				String personalMsgUserid = intent.getExtras().getString("personalMsgUserid");
				// Finishes only when the broadcast id differs from this page's peer id, so the
				// newest page for a peer replaces pages for other peers.
				if(!MainNoticeFragmentPersonalMsgDetailMain.this.personalMsgUserid.equalsIgnoreCase(personalMsgUserid)){
					Logger.LOG(TAG, ">>>>>>>>>========personalMsgUserid not change>>>>>");
					finish();
				}else{
					Logger.LOG(TAG, ">>>>>>>>>personalMsgUserid change>>>>>>");
				}
				
			}
		}
	}
	

}
