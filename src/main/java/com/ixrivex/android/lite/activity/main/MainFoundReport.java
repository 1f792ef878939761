/*
 * Shows a screen where the user picks one of eight report reasons, may add a description, and
 * submits a report about an item described by the launching intent's extras. A send click checks
 * the network, the description length and the chosen reason. It then shows a progress dialog and
 * posts a REPORT_CHARGE_BEGIN message that reaches doHandlerStuff a second later. That handler
 * starts an InitReportDataTask thread, which builds a request for the report type and sends it
 * either through RestHttpUtil or as a form post through HttpUtility. The result of each request
 * that is sent comes back to the same handler as a finish or fail message, which replaces the
 * progress dialog with a result dialog. Listeners keep the reason boxes mutually exclusive, track
 * the soft keyboard from layout height changes, keep the counter and underline in step with the
 * text, and finish the screen on two broadcasts.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrivex.android.apis.ChargeQuanziRequest;
import com.ixrivex.android.apis.ChargeQuanziResponse;
import com.ixrivex.android.apis.ChargeRequest;
import com.ixrivex.android.apis.ChargeResponse;
import com.ixrivex.android.apis.bean.normal.NormalResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * onCreate reads the report parameters into the activity's fields. Each send copies them into a
 * message Bundle and from there into a new InitReportDataTask, so the worker uses its own copies.
 * The exceptions are the three quanzi fields, which the worker reads straight from the activity.
 */
public class MainFoundReport extends BaseActivity {
	private static final String TAG = "MainFoundReport";

	/**
	 * Upper bound for the value StringUtil.checkLen returns for the description. Both the send
	 * click and the text watcher use a strict greater-than, so a count of exactly 200 still sends
	 * and keeps the normal color, while 201 is refused.
	 */
	private static final int CONTENT_NUM_LIMITED = 200;
	private static final int INIT_NUM_COUNT = 0;
	/**
	 * Threshold in raw pixels, not scaled by density, for the gap between the root view height and
	 * the content view height. A gap above 40 is taken to mean the soft keyboard is showing.
	 */
	private static final int KEYBOARD_HEIGHT = 40;

	/**
	 * Values of the "type" extra. run() compares them with equalsIgnoreCase, and each value
	 * decides which activity fields go into the request. A missing extra or any other value makes
	 * run() log and send nothing, so no finish or fail message follows and the progress dialog
	 * stays open.
	 */
	public static final String REPORT_TYPE_NEWS_COMMENT = "1";
	public static final String REPORT_TYPE_VIDEO_COMMENT = "2";
	public static final String REPORT_TYPE_PHOTO_COMMENT = "3";
	public static final String REPORT_TYPE_GUANGYING_COMMENT = "4";
	public static final String REPORT_TYPE_GUANGYING = "5";
	public static final String REPORT_TYPE_CHATROOM = "6";
	public static final String REPORT_TYPE_PERSONAL_MSG = "7";
	public static final String REPORT_TYPE_WEIBO_COMMENT = "8";
	public static final String REPORT_TYPE_HUATI_COMMENT = "9";
	/**
	 * Only this value makes onCreate read the three quanzi extras and makes run() use the quanzi
	 * request or endpoint instead of the shared charge request.
	 */
	public static final String REPORT_TYPE_QUANZI = "10";
	/**
	 * These repeat the strings "1" and "2" used by the news and video comment types. A value can
	 * only be told apart by the field that carries it, and in this class the quanzi report type is
	 * passed through to the request as it arrives.
	 */
	public static final String REPORT_TYPE_QUANZI_DETAIL = "1";
	public static final String REPORT_TYPE_QUANZI_COMMENT = "2";

	/**
	 * Selects the transport in run(). HTTPCLIENT hands typed request objects to RestHttpUtil with
	 * a listener. URLCONNECTION posts a string map through HttpUtility and parses the returned
	 * body with Gson.
	 */
	private static final int HTTP_REQUEST_MODE_HTTPCLIENT = 0;
	private static final int HTTP_REQUEST_MODE_URLCONNECTION = 1;

	/**
	 * Message codes for handler. BEGIN carries the report parameters in its Bundle and starts the
	 * worker. FINISH and FAIL only switch dialogs; the arg1 values set alongside them are not read
	 * by doHandlerStuff.
	 */
	private static final int REPORT_CHARGE_BEGIN = 10070;
	private static final int REPORT_CHARGE_FINISH = 10071;
	private static final int REPORT_CHARGE_FAIL = 10072;

	/**
	 * Assigned only in this initializer, so run() takes the RestHttpUtil branch. Changing the
	 * initializer to HTTP_REQUEST_MODE_URLCONNECTION selects the form-post branch instead.
	 */
	private int httpMode = HTTP_REQUEST_MODE_HTTPCLIENT;
	/**
	 * Set in onCreate and used from the worker thread. A task started before onCreate would find
	 * it null; the only path that starts a task begins at the send click.
	 */
	private RestHttpUtil restHttpUtil;

	/**
	 * Copied from the intent extras in onCreate. A missing extra stays null and travels as null
	 * through the Bundle and the task into the request or form map.
	 */
	private String starid;
	private String roomId;
	private String type;
	private String contentid;
	private String content;
	private String charge_userid;
	/**
	 * Filled only when type equals REPORT_TYPE_QUANZI. run() reads these activity fields directly
	 * because InitReportDataTask has no copies of them.
	 */
	private String quanziId;
	private String quanziReporttype;
	private String quanzicontentId;

	/**
	 * Kept up to date by onGlobalLayoutListener and true before the first layout pass. The send
	 * click calls closeInputMethod only when this is false.
	 */
	private boolean keyboardHide = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy. The null check there only matters if
	 * onCreate stopped before assigning it.
	 */
	private MainReceiver mainReceiver;
	// actionbar
	private LinearLayout actionbarReturnLinearLayout;// 左上角返回按钮
	private LinearLayout sendReportLinearLayout;// 发送按钮
	/**
	 * Scrolled to the bottom 100 ms after each text change and after each layout pass that detects
	 * the keyboard.
	 */
	private ScrollView scrollView;

	/**
	 * Each reason is a row layout paired with a check box. A row click only ever checks its own
	 * box, and each box's change listener unchecks the other seven. After any box becomes checked,
	 * it is therefore the only one checked.
	 */
	private LinearLayout selectedLajiLinearLayout;
	private CheckBox selectedLajiCheckbox;// 垃圾营销
	private LinearLayout selectedYinhuiLinearLayout;
	private CheckBox selectedYinhuiCheckbox;// 淫秽色情
	private LinearLayout selectedGongjiLinearLayout;
	private CheckBox selectedGongjiCheckbox;// 人身攻击
	private LinearLayout selectedYinsiLinearLayout;
	private CheckBox selectedYinsiCheckbox;// 泄露我隐私
	private LinearLayout selectedMinganLinearLayout;
	private CheckBox selectedMinganCheckbox;// 敏感信息
	private LinearLayout selectedMaochongLinearLayout;
	private CheckBox selectedMaochongCheckbox;// 冒充我
	private LinearLayout selectedsaoraoLinearLayout;
	private CheckBox selectedsaoraoCheckbox;// 骚扰我
	private LinearLayout selectedZhongjiangLinearLayout;
	private CheckBox selectedZhongjiangCheckbox;// 虚假中奖

	private EditText textEditText;
	/**
	 * Shows "count/200". The tip view becomes visible only when a send is refused for length. It
	 * is hidden again when the text watcher sees a count of 200 or less, or when a send goes
	 * ahead.
	 */
	private TextView numcountTextView;
	private TextView numcountTipTextView;

	/**
	 * Underline under the edit box. Its height switches between 1 * density and 0.5 * density
	 * pixels, cast to int. With density 3.0 that gives 3 px and 1 px (1.5 truncated); with density
	 * 1.0 it gives 1 px and 0 px.
	 */
	private View lineBottomView;
	/**
	 * Dimming overlay. It is set VISIBLE when the progress dialog opens and again when the result
	 * dialog replaces it. Its visibility changes only through setTransparentBgVisibility, which is
	 * public so code outside this class can call it.
	 */
	private LinearLayout transparentLinearLayout;

	/**
	 * Built once in onCreate and reused for every send. doHandlerStuff dismisses the progress
	 * dialog before showing the finish or fail dialog.
	 */
	private MainFoundReportIngDialog mainFoundReportIngDialog;
	private MainFoundReportFinishDialog mainFoundReportFinishDialog;
	private MainFoundReportFailDialog mainFoundReportFailDialog;
	/**
	 * Reason label plus the optional trimmed description. buildReportText rebuilds it on each
	 * accepted send, and it reaches the worker as its text parameter.
	 */
	private String reportDetailText;

	/**
	 * Sends messages to doHandlerStuff and also runs the delayed scroll runnables. It is created
	 * in a field initializer, so it exists before onCreate runs.
	 */
	myHandler handler = new myHandler(this);
	private Context context;
	private View view;
	/**
	 * Captured once in onCreate. density scales the underline height; deviceWidth and deviceHeight
	 * are only stored.
	 */
	private float density;
	private int deviceHeight;
	private int deviceWidth;

	/**
	 * Worker thread holding its own copy of the report parameters. Its fields shadow the activity
	 * fields of the same names, so type, starid, text and the rest inside run() refer to this
	 * copy. httpMode, restHttpUtil, handler and the quanzi fields still come from the enclosing
	 * activity. startInitReportDataTask creates and starts one of these per send.
	 */
	class InitReportDataTask extends Thread {
		private String starid;
		private String roomId;
		private String type;
		private String contentid;
		private String content;
		private String charge_userid;
		private String text;

		/**
		 * Plain accessors. A setter affects the request only if it is called before start(),
		 * because run() reads the fields while it builds the request.
		 */
		public String getStarid() {
			return starid;
		}

		public void setStarid(String starid) {
			this.starid = starid;
		}

		public String getRoomId() {
			return roomId;
		}

		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContentid() {
			return contentid;
		}

		public void setContentid(String contentid) {
			this.contentid = contentid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCharge_userid() {
			return charge_userid;
		}

		public void setCharge_userid(String charge_userid) {
			this.charge_userid = charge_userid;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Arguments come in the same order as the activity fields and the BEGIN Bundle keys. Text
		 * receives reportDetailText, the reason label with the description, not the raw edit box
		 * content.
		 */
		public InitReportDataTask(String Starid, String RoomId, String Type,
				String Contentid, String Content, String Charge_userid,
				String Text) {
			super();
			this.starid = Starid;
			this.roomId = RoomId;
			this.type = Type;
			this.contentid = Contentid;
			this.content = Content;
			this.charge_userid = Charge_userid;
			this.text = Text;
		}

		/**
		 * Picks the transport from httpMode, then compares type against each REPORT_TYPE value in
		 * turn, and the first match builds that type's request. Each sent request reports back
		 * through handler. FINISH is sent when the server's ok value equals "1" ignoring case;
		 * otherwise FAIL is sent, with a different arg1 for a non-"1" ok, a null response, and an
		 * exception.
		 */
		public void run() {
			super.run();
			switch (httpMode) {
			case HTTP_REQUEST_MODE_HTTPCLIENT:
				// type is tested for null first because every comparison below calls
				// equalsIgnoreCase on type itself, which would throw on null.
				if (type == null) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT type error>>>>>>>>>");
				} else if (type.equalsIgnoreCase(REPORT_TYPE_NEWS_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 新闻评论>>>>>>>>>");
					// Comment-style reports pass starid, type, contentid and text, and leave the
					// roomId, content and charge_userid slots null. The video, photo, guangying
					// comment, guangying and weibo branches build this same request.
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					// The listener posts messages to handler instead of touching views, so the
					// dialog changes always happen in doHandlerStuff whichever callback fires.
					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									// A null response is a failure with its own arg1 (1302),
									// separate from a response whose ok is missing or not "1"
									// (1301). For example, ok "1" gives FINISH with 1300, while ok
									// "0" or a missing ok gives FAIL with 1301.
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								// A RestException is logged and turned into FAIL with arg1 1303,
								// the same message the form-post branch sends for an
								// HttpException.
								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_VIDEO_COMMENT)) {
					// Same request and outcome mapping as the news comment branch. Only the log
					// label and the type value sent to the server differ.
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 视频评论>>>>>>>>>");
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_PHOTO_COMMENT)) {
					// The photo comment type also identifies the item by starid and contentid,
					// with the reason text attached.
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 图片评论>>>>>>>>>");
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_GUANGYING_COMMENT)) {
					// The guangying comment and guangying types differ only in the type string
					// they send; both identify the item by starid plus contentid.
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 光影墙评论>>>>>>>>>");
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_GUANGYING)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 光影墙>>>>>>>>>");
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_CHATROOM)) {
					// Chat room reports identify the item by roomId, the reported content and
					// charge_userid. starid, contentid and text are passed as null, so the chosen
					// reason and description are not part of this request.
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 聊天室>>>>>>>>>");
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							null, roomId, type, null, content, charge_userid,
							null).create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_PERSONAL_MSG)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 私信>>>>>>>>>");
					// Private message reports pass only type, content and charge_userid. Neither
					// starid nor roomId is set, and, as with the chat room, the reason text is
					// left out.
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							null, null, type, null, content, charge_userid,
							null).create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_WEIBO_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 微博评论>>>>>>>>>");
					// Type "8" is tested after types 6 and 7 but builds the comment-style request.
					// The order of the chain does not change the result because all the type
					// strings are distinct.
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							starid, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_HUATI_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 话题评论>>>>>>>>>");
					// Topic comment reports leave starid null as well, so only type, contentid and
					// the reason text identify the report.
					final ChargeRequest chargeRequest = new ChargeRequest.Builder(
							null, null, type, contentid, null, null, text)
							.create();

					restHttpUtil.request(chargeRequest,
							new ResponseListener<ChargeResponse>() {
								public void onComplete(ChargeResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else if (type.equalsIgnoreCase(REPORT_TYPE_QUANZI)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 圈子>>>>>>>>>");
					// Uses a separate request type built from the activity's quanzi fields. The
					// type passed here is quanziReporttype from the extras, not "10". The response
					// is judged by the same ok check as the other branches.
					final ChargeQuanziRequest chargeQuanziRequest = new ChargeQuanziRequest.Builder(
							quanziId, quanziReporttype, quanzicontentId, text)
							.create();

					restHttpUtil.request(chargeQuanziRequest,
							new ResponseListener<ChargeQuanziResponse>() {
								public void onComplete(
										ChargeQuanziResponse response) {

									Logger.LOG(TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT onComplete =="

									);
									if (response != null) {
										if (response.ok != null
												&& response.ok
														.equalsIgnoreCase("1")) {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FINISH;
											message.arg1 = 1300;
											handler.sendMessage(message);
										} else {
											Message message = Message
													.obtain();
											message.what = REPORT_CHARGE_FAIL;
											message.arg1 = 1301;
											handler.sendMessage(message);
										}
									} else {
										Message message = Message.obtain();
										message.what = REPORT_CHARGE_FAIL;
										message.arg1 = 1302;
										handler.sendMessage(message);
									}
								}

								public void onRestException(RestException e) {

									Logger.LOG(
											TAG,
											">>>>HTTP_REQUEST_MODE_HTTPCLIENT RestException =="
													+ e.toString());
									Message message = Message.obtain();
									message.what = REPORT_CHARGE_FAIL;
									message.arg1 = 1303;
									handler.sendMessage(message);
								}
							});
				} else {
					// An unrecognized type is logged only. No message reaches handler, so the
					// overlay and progress dialog remain on screen.
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT type error>>>>>>>>>");
				}
				break;
			// Form-post transport. Each branch fills a HashMap with the keys the server reads and
			// calls executeNormalTask, which returns the body as a String, so the post completes
			// on this worker thread before the parse.
			case HTTP_REQUEST_MODE_URLCONNECTION:
				if (type == null) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION type error>>>>>>>>>");
				} else if (type.equalsIgnoreCase(REPORT_TYPE_NEWS_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 新闻评论>>>>>>>>>");

					// For a news comment the form holds starid, type, contentid and text. A null
					// field goes into the map as a null value rather than being skipped.
					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						// Every non-quanzi type posts to URLHelper.UPDATE_URL with "charge"
						// appended; the server tells the reports apart by the type key.
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						// Gson returns null for a null or empty body, and that case falls into the
						// arg1 1302 branch below.
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							// The getOk() null check comes first because equalsIgnoreCase is
							// called on the returned value. Only "1", in any case, counts as
							// success.
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_VIDEO_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 视频评论>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_PHOTO_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 图片评论>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_GUANGYING_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 光影墙评论>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_GUANGYING)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 光影墙>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_CHATROOM)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 聊天室>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					// The chat room form uses roomId, content and charge_userid and has no text
					// key, matching the fields the HttpClient branch fills for this type.
					reportParam.put("roomId", roomId);
					reportParam.put("type", type);
					reportParam.put("content", content);
					reportParam.put("charge_userid", charge_userid);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_PERSONAL_MSG)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 私信>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					// The private message form carries starid along with type, content and
					// charge_userid, and no text key.
					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("content", content);
					reportParam.put("charge_userid", charge_userid);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_WEIBO_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 微博评论>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					reportParam.put("starid", starid);
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_HUATI_COMMENT)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION 话题评论>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					// Only type, contentid and text are posted for topic comments.
					reportParam.put("type", type);
					reportParam.put("contentid", contentid);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.UPDATE_URL + "charge",
										reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else if (type.equalsIgnoreCase(REPORT_TYPE_QUANZI)) {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_HTTPCLIENT 圈子>>>>>>>>>");

					Map<String, String> reportParam = new HashMap<String, String>();

					// The quanzi form maps quanziId to qzid and quanziReporttype to type. It posts
					// to USER_QUANZI_URL_UPDATE with "charge" appended instead of the shared
					// charge URL.
					reportParam.put("qzid", quanziId);
					reportParam.put("type", quanziReporttype);
					reportParam.put("contentid", quanzicontentId);
					reportParam.put("text", text);
					try {
						String response = HttpUtility.getInstance()
								.executeNormalTask(HttpMethod.Post,
										URLHelper.USER_QUANZI_URL_UPDATE
												+ "charge", reportParam);

						Logger.LOG(TAG, ">>>++++++charge response ==" + response);
						Gson json = new Gson();
						NormalResponse normalResponse = json.fromJson(response,
								NormalResponse.class);
						if (normalResponse != null) {
							if (normalResponse.getOk() != null
									&& normalResponse.getOk().equalsIgnoreCase(
											"1")) {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FINISH;
								message.arg1 = 1300;
								handler.sendMessage(message);
							} else {
								Message message = Message.obtain();
								message.what = REPORT_CHARGE_FAIL;
								message.arg1 = 1301;
								handler.sendMessage(message);
							}
						} else {
							Message message = Message.obtain();
							message.what = REPORT_CHARGE_FAIL;
							message.arg1 = 1302;
							handler.sendMessage(message);
						}
					} catch (HttpException e) {
						e.printStackTrace();

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_FAIL;
						message.arg1 = 1303;
						handler.sendMessage(message);
					}
				} else {
					Logger.LOG(TAG,
							">>>>>>>>>====HTTP_REQUEST_MODE_URLCONNECTION type error>>>>>>>>>");
				}
				break;
			// Any other httpMode value does nothing, so no message is sent and the progress dialog
			// stays.
			default:
				break;
			}
		}
	}

	/**
	 * Handles each message delivered through handler. BEGIN unpacks the Bundle written by the send
	 * click and starts the worker. FINISH and FAIL close the progress dialog and open the matching
	 * result dialog inside a try, so an exception from a dialog call is printed instead of thrown.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>>>doHandlerStuff>>>>>");
		switch (msg.what) {
		case REPORT_CHARGE_BEGIN:
			Logger.LOG(TAG, ">>>>>>>report_charge_begin>>>>>");

			// The keys must match those the send click writes; a mismatched key reads as null and
			// is forwarded as null.
			Bundle bundle = msg.getData();
			String starid = bundle.getString("starid");
			String roomId = bundle.getString("roomId");
			String type = bundle.getString("type");
			String contentid = bundle.getString("contentid");
			String content = bundle.getString("content");
			String charge_userid = bundle.getString("charge_userid");
			String reportDetailText = bundle.getString("reportDetailText");

			Logger.LOG(TAG, ">>>>>>>++++starid ==" + starid);
			Logger.LOG(TAG, ">>>>>>>++++roomId ==" + roomId);
			Logger.LOG(TAG, ">>>>>>>++++type ==" + type);
			Logger.LOG(TAG, ">>>>>>>++++contentid ==" + contentid);
			Logger.LOG(TAG, ">>>>>>>++++content ==" + content);
			Logger.LOG(TAG, ">>>>>>>++++charge_userid ==" + charge_userid);
			Logger.LOG(TAG, ">>>>>>>++++reportDetailText ==" + reportDetailText);

			// The worker starts here, not in the click, so the request begins only after the 1000
			// ms delay on the BEGIN message.
			startInitReportDataTask(starid, roomId, type, contentid, content,
					charge_userid, reportDetailText);
			break;
		case REPORT_CHARGE_FINISH:
			Logger.LOG(TAG, ">>>>>>>report_charge_finish>>>>>");
			try {
				// The overlay is set VISIBLE again rather than hidden, so it stays up behind the
				// result dialog.
				setTransparentBgVisibility(View.VISIBLE);
				mainFoundReportIngDialog.dismiss();
				mainFoundReportFinishDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REPORT_CHARGE_FAIL:
			Logger.LOG(TAG, ">>>>>>>report_charge_fail>>>>>");
			try {
				setTransparentBgVisibility(View.VISIBLE);
				mainFoundReportIngDialog.dismiss();
				mainFoundReportFailDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Declared static so it keeps no implicit reference to the activity. The activity is passed to
	 * the WeakReferenceHandler constructor and handed back to handleMessage with each message.
	 */
	private static class myHandler extends
			WeakReferenceHandler<MainFoundReport> {

		public myHandler(MainFoundReport reference) {
			super(reference);
		}

		@Override
		public void handleMessage(MainFoundReport reference, Message msg) {
			reference.doHandlerStuff(msg);
		}

	}

	/**
	 * Order matters here. requestWindowFeature must run before setContentView, and every
	 * findViewById must run before the listeners that use those views. The receiver and the global
	 * layout listener registered here are removed in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.LOG(TAG, ">>>>onCreate>>>>");

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不带标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		setContentView(R.layout.main_fragment_tab_found_report);

		// context is this activity itself; the listeners below use it for colors, strings and
		// toasts.
		context = MainFoundReport.this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();

		// density comes from DisplayMetrics, and the width and height come from the default
		// display's getters.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		restHttpUtil = RestHttpUtil.getInstance(MainFoundReport.this);

		view = findViewById(R.id.root_view);

		actionbarReturnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		sendReportLinearLayout = (LinearLayout) findViewById(R.id.ll_send);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		selectedLajiLinearLayout = (LinearLayout) findViewById(R.id.ll_laji);
		selectedLajiCheckbox = (CheckBox) findViewById(R.id.cb_selected_laji);
		selectedYinhuiLinearLayout = (LinearLayout) findViewById(R.id.ll_yinhui);
		selectedYinhuiCheckbox = (CheckBox) findViewById(R.id.cb_selected_yinhui);
		selectedGongjiLinearLayout = (LinearLayout) findViewById(R.id.ll_gongji);
		selectedGongjiCheckbox = (CheckBox) findViewById(R.id.cb_selected_gongji);
		selectedYinsiLinearLayout = (LinearLayout) findViewById(R.id.ll_yinsi);
		selectedYinsiCheckbox = (CheckBox) findViewById(R.id.cb_selected_yinsi);
		selectedMinganLinearLayout = (LinearLayout) findViewById(R.id.ll_mingan);
		selectedMinganCheckbox = (CheckBox) findViewById(R.id.cb_selected_mingan);
		selectedMaochongLinearLayout = (LinearLayout) findViewById(R.id.ll_maochong);
		selectedMaochongCheckbox = (CheckBox) findViewById(R.id.cb_selected_maochong);
		selectedsaoraoLinearLayout = (LinearLayout) findViewById(R.id.ll_saorao);
		selectedsaoraoCheckbox = (CheckBox) findViewById(R.id.cb_selected_saorao);
		selectedZhongjiangLinearLayout = (LinearLayout) findViewById(R.id.ll_zhongjiang);
		selectedZhongjiangCheckbox = (CheckBox) findViewById(R.id.cb_selected_zhongjiang);

		textEditText = (EditText) findViewById(R.id.edt_text);

		numcountTextView = (TextView) findViewById(R.id.tv_num_count);
		numcountTipTextView = (TextView) findViewById(R.id.tv_num_count_tip);

		lineBottomView = findViewById(R.id.view_line_bottom);// 编辑框的下方线

		transparentLinearLayout = (LinearLayout) findViewById(R.id.ll_transparent);

		// Starts the counter at "0/200", the same format the text watcher writes after each edit.
		numcountTextView.setText("" + 0 + "/" + CONTENT_NUM_LIMITED);

		// With no extras every parameter stays null, so a later send reaches run() with a null
		// type and sends no request.
		Bundle bundleExtra = getIntent().getExtras();
		if (bundleExtra != null) {
			Logger.LOG(TAG, ">>>>>>>===bundleExtra != null>>>>>");

			starid = bundleExtra.getString("starid");
			roomId = bundleExtra.getString("roomId");
			type = bundleExtra.getString("type");
			contentid = bundleExtra.getString("contentid");
			content = bundleExtra.getString("content");
			charge_userid = bundleExtra.getString("charge_userid");

			// The quanzi extras are read only for type "10"; for any other type the three quanzi
			// fields stay null.
			if (type != null && type.equalsIgnoreCase(REPORT_TYPE_QUANZI)) {
				Logger.LOG(TAG, ">>>>>>>++++++report_type_quanzi>>>>>>>");
				quanziId = bundleExtra.getString("quanzi_id");
				quanziReporttype = bundleExtra.getString("quanzi_reporttype");
				quanzicontentId = bundleExtra.getString("quanzi_contentid");

				Logger.LOG(TAG, ">>>>>>>++++++quanziId ==" + quanziId);
				Logger.LOG(TAG, ">>>>>>>++++++quanziReporttype ==" + quanziReporttype);
				Logger.LOG(TAG, ">>>>>>>++++++quanzicontentId ==" + quanzicontentId);
			}else {
				Logger.LOG(TAG, ">>>>>>>++++++not report_type_quanzi>>>>>>>");
			}
			
			Logger.LOG(TAG, ">>>>>>>starid ==>>>>>" + starid);
			Logger.LOG(TAG, ">>>>>>>roomId ==>>>>>" + roomId);
			Logger.LOG(TAG, ">>>>>>>type ==>>>>>" + type);
			Logger.LOG(TAG, ">>>>>>>contentid ==>>>>>" + contentid);
			Logger.LOG(TAG, ">>>>>>>content ==>>>>>" + content);
			Logger.LOG(TAG, ">>>>>>>charge_userid ==>>>>>" + charge_userid);

		} else {
			Logger.LOG(TAG, ">>>>>>>===bundleExtra == null>>>>>");
		}

		mainFoundReportIngDialog = new MainFoundReportIngDialog.Builder(
				MainFoundReport.this).create();
		mainFoundReportFinishDialog = new MainFoundReportFinishDialog.Builder(
				MainFoundReport.this).create();
		mainFoundReportFailDialog = new MainFoundReportFailDialog.Builder(
				MainFoundReport.this).create();

		// The back row simply finishes the activity, and onDestroy then removes the listener and
		// receiver.
		actionbarReturnLinearLayout
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						MainFoundReport.this.finish();
					}
				});

		// Checks run in order: network, description length, then the checked reason. A length
		// refusal returns before any dialog opens, and with no box checked a toast is shown and
		// nothing is queued.
		sendReportLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>>>>sendReportLinearLayout onClick>>>>>");

				if (IdolUtil.checkNet(context)) {
					// If checkLen returns 201, for example, the counter switches to the error
					// color, the tip appears and the click ends. A count of 200 passes on to the
					// reason checks.
					if (StringUtil.checkLen(textEditText.getText().toString()) > CONTENT_NUM_LIMITED) {
						numcountTextView
								.setTextColor(getResources().getColor(
										R.color.publish_content_len_limit_error));
						numcountTipTextView.setVisibility(View.VISIBLE);
						return;
					}
					// The else-if chain takes the first checked box in this order. Since the
					// change listeners leave only one box checked, the order decides nothing when
					// a single reason is selected.
					if (selectedLajiCheckbox.isChecked()) {
						// Builds the label plus description; for example, a description "  spam
						// link " gives the label, a space, and "spam link".
						reportDetailText = buildReportText("垃圾营销");
						// Resets the counter color and hides the tip, in case an earlier click had
						// been refused for length.
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							// The overlay and progress dialog are shown before the message is
							// queued. The try lets a dialog failure be printed without stopping
							// the send.
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The keyboard is closed only when the layout listener last saw it open.
						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						// The Bundle copies the current field values, so the worker gets the
						// parameters as they were at click time.
						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						// The request begins 1000 ms later through REPORT_CHARGE_BEGIN in
						// doHandlerStuff. Each further click during that second queues its own
						// message and starts its own worker.
						handler.sendMessageDelayed(message, 1000);

					} else if (selectedYinhuiCheckbox.isChecked()) {
						reportDetailText = buildReportText("淫秽色情");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedGongjiCheckbox.isChecked()) {
						reportDetailText = buildReportText("人身攻击我");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedYinsiCheckbox.isChecked()) {
						reportDetailText = buildReportText("泄露我隐私");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedMinganCheckbox.isChecked()) {
						reportDetailText = buildReportText("敏感信息");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedMaochongCheckbox.isChecked()) {
						reportDetailText = buildReportText("冒充我");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedsaoraoCheckbox.isChecked()) {
						reportDetailText = buildReportText("骚扰我");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else if (selectedZhongjiangCheckbox.isChecked()) {
						reportDetailText = buildReportText("虚假中奖");
						numcountTextView
								.setTextColor(getResources()
										.getColor(
												R.color.publish_content_len_limit_normal));
						numcountTipTextView.setVisibility(View.INVISIBLE);

						try {
							setTransparentBgVisibility(View.VISIBLE);
							mainFoundReportIngDialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!keyboardHide) {
							closeInputMethod(textEditText);
						}

						Message message = Message.obtain();
						message.what = REPORT_CHARGE_BEGIN;

						Bundle bundle = new Bundle();
						bundle.putString("starid", starid);
						bundle.putString("roomId", roomId);
						bundle.putString("type", type);
						bundle.putString("contentid", contentid);
						bundle.putString("content", content);
						bundle.putString("charge_userid", charge_userid);
						bundle.putString("reportDetailText", reportDetailText);

						message.setData(bundle);

						handler.sendMessageDelayed(message, 1000);

					} else {
						// Reached when no reason box is checked: only a toast is shown, and no
						// overlay, dialog or message follows.
						UIHelper.ToastMessage(
								context,
								context.getResources().getString(
										R.string.report_checkbox_empty_error));
					}
				} else {
					// Without a network connection the click shows a toast and performs none of
					// the checks above.
					UIHelper.ToastMessage(
							context,
							context.getResources().getString(
									R.string.idol_on_refresh_network_error));
				}
			}
		});

		// A row click only checks its box and never unchecks it, so clicking the selected row
		// again leaves the selection as it is.
		selectedLajiLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedLajiCheckbox.isChecked()) {
					selectedLajiCheckbox.setChecked(true);
				}
			}
		});

		// Unchecking the other seven boxes fires their listeners with isChecked false, which do
		// nothing, so the calls do not cascade back.
		selectedLajiCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);
							selectedMaochongCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedYinhuiLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedYinhuiCheckbox.isChecked()) {
					selectedYinhuiCheckbox.setChecked(true);
				}
			}
		});

		selectedYinhuiCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);
							selectedMaochongCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedGongjiLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedGongjiCheckbox.isChecked()) {
					selectedGongjiCheckbox.setChecked(true);
				}
			}
		});

		selectedGongjiCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);
							selectedMaochongCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedYinsiLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedYinsiCheckbox.isChecked()) {
					selectedYinsiCheckbox.setChecked(true);
				}
			}
		});

		selectedYinsiCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);
							selectedMaochongCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedMinganLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedMinganCheckbox.isChecked()) {
					selectedMinganCheckbox.setChecked(true);
				}
			}
		});

		selectedMinganCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMaochongCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedMaochongLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedMaochongCheckbox.isChecked()) {
					selectedMaochongCheckbox.setChecked(true);
				}
			}
		});

		selectedMaochongCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);

							selectedsaoraoCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedsaoraoLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedsaoraoCheckbox.isChecked()) {
					selectedsaoraoCheckbox.setChecked(true);
				}
			}
		});

		selectedsaoraoCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);

							selectedMaochongCheckbox.setChecked(false);
							selectedZhongjiangCheckbox.setChecked(false);
						}
					}
				});

		selectedZhongjiangLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!selectedZhongjiangCheckbox.isChecked()) {
					selectedZhongjiangCheckbox.setChecked(true);
				}
			}
		});

		selectedZhongjiangCheckbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							selectedLajiCheckbox.setChecked(false);
							selectedYinhuiCheckbox.setChecked(false);
							selectedGongjiCheckbox.setChecked(false);
							selectedYinsiCheckbox.setChecked(false);
							selectedMinganCheckbox.setChecked(false);

							selectedMaochongCheckbox.setChecked(false);
							selectedsaoraoCheckbox.setChecked(false);
						}
					}
				});

		// 获取键盘状态
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				onGlobalLayoutListener);

		// Both actions lead to finish() in MainReceiver, so either broadcast closes this screen.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainIntentFilter.addAction("main_found_report_activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);

		// setFilters replaces the edit text's filter array, leaving EnterFilter as its only
		// filter.
		textEditText.setFilters(new InputFilter[] { new EnterFilter() });

		// On gaining focus the underline thickens only if the box already holds text; on losing
		// focus it always thins. While the box keeps focus, the text watcher takes over switching
		// the underline.
		textEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.LOG(TAG, ">>>>>======hasFocus>>>>>>");
					if (textEditText != null
							&& !textEditText.getText().toString()
									.equals("")) {
						Logger.LOG(TAG, ">>>>>======textEditText != null>>>>>>");
						lineBottomView.setBackgroundColor(context
								.getResources().getColor(
										R.color.idol_publish_line_bottom_on));
						LayoutParams param = lineBottomView.getLayoutParams();
						param.height = (int) (1 * density);
						lineBottomView.setLayoutParams(param);
					} else {
						Logger.LOG(TAG, ">>>>>======textEditText == null>>>>>>");
					}
				} else {
					Logger.LOG(TAG, ">>>>>======not hasFocus>>>>>>");
					lineBottomView.setBackgroundColor(context.getResources()
							.getColor(R.color.idol_publish_line_bottom_off));
					LayoutParams param = lineBottomView.getLayoutParams();
					param.height = (int) (0.5 * density);
					lineBottomView.setLayoutParams(param);
				}
			}
		});

		// The watcher is added last, after the counter's initial text is set, so it updates the
		// counter only on later edits.
		textEditText.addTextChangedListener(contentTextChangedListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removes the layout listener and unregisters the receiver that onCreate added. The try prints
	 * rather than throws if unregistering fails.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.getViewTreeObserver().removeGlobalOnLayoutListener(
				onGlobalLayoutListener);
		try {
			if (mainReceiver != null) {
				unregisterReceiver(mainReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public so code outside this class can show or hide the overlay; inside this class it is only
	 * ever set to VISIBLE.
	 */
	public void setTransparentBgVisibility(int visibility) {
		transparentLinearLayout.setVisibility(visibility);
	}

	/**
	 * Trims the edit text and appends it after one space only when something remains. For example,
	 * reason "R" with text "  abc " gives "R abc", and with empty or spaces-only text it gives
	 * just "R".
	 */
	private String buildReportText(String reason) {
		String desc = textEditText.getText().toString().trim();
		return desc.length() > 0 ? reason + " " + desc : reason;
	}

	/**
	 * Creates and starts a new thread on each call and keeps no reference to it, so concurrent
	 * sends run independently.
	 */
	public void startInitReportDataTask(String starid, String roomId,
			String type, String contentid, String content,
			String charge_userid, String text) {

		Logger.LOG(MainFoundReport.this, ">>>>startInitReportDataTask>>>>>>>>>>>>>");

		final InitReportDataTask initReportDataTask = new InitReportDataTask(
				starid, roomId, type, contentid, content, charge_userid, text);
		initReportDataTask.start();
	}

	/**
	 * Recomputes the counter, the underline and the counter color after every edit. editStart and
	 * editEnd record the current selection.
	 */
	private TextWatcher contentTextChangedListener = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable edt) {
			editStart = textEditText.getSelectionStart();
			editEnd = textEditText.getSelectionEnd();
			// For example, a checkLen of 12 shows "12/200" in the normal color, while 205 shows
			// "205/200" in the error color.
			int index = StringUtil.checkLen(edt.toString());

			numcountTextView.setText("" + index + "/" + CONTENT_NUM_LIMITED);

			// Runs on handler after 100 ms. Every edit posts another runnable, so fast typing
			// queues several scrolls to the bottom.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			}, 100);

			// Any text thickens the underline; an empty box thins it. This matches the focus
			// listener's rule while the box has focus.
			if (index > 0) {
				lineBottomView
						.setBackgroundColor(context.getResources().getColor(
								R.color.idol_publish_line_bottom_on));
				LayoutParams param = lineBottomView.getLayoutParams();
				param.height = (int) (1 * density);
				lineBottomView.setLayoutParams(param);
			} else {
				lineBottomView.setBackgroundColor(context.getResources()
						.getColor(R.color.idol_publish_line_bottom_off));
				LayoutParams param = lineBottomView.getLayoutParams();
				param.height = (int) (0.5 * density);
				lineBottomView.setLayoutParams(param);
			}

			// Above the limit only the color changes, and the tip stays as it was. The tip is
			// shown only by a refused send, and it is hidden here once the count is back within
			// the limit.
			if (index > CONTENT_NUM_LIMITED) {
				numcountTextView
						.setTextColor(getResources().getColor(
								R.color.publish_content_len_limit_error));
			} else {
				numcountTextView
						.setTextColor(getResources()
								.getColor(
										R.color.publish_content_len_limit_normal));
				numcountTipTextView.setVisibility(View.INVISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Compares the root view height with the content view height after each layout pass. For
	 * example, a root of 1920 and a content view of 1100 give 820, which is above 40, so the
	 * keyboard is taken as shown and the scroll view is moved down. A difference of 0 marks it
	 * hidden.
	 */
	private OnGlobalLayoutListener onGlobalLayoutListener = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			int heightDiff = view.getRootView().getHeight() - view.getHeight();
			if (heightDiff > KEYBOARD_HEIGHT) { // if more than KEYBOARD_HEIGHT,
												// its probably a keyboard...
				keyboardHide = false;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
				}, 100);
			} else {
				keyboardHide = true;
			}
		}
	};

	/**
	 * Registered in onCreate for the two actions in mainIntentFilter; both call finish() on the
	 * activity.
	 */
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("activity_finish")) {
				MainFoundReport.this.finish();
			} else if (intent.getAction().equals(
					"main_found_report_activity_finish")) {
				MainFoundReport.this.finish();
			}
		}
	}

	/**
	 * Hides the keyboard attached to the window of v. Flag 0 puts no condition on the hide.
	 */
	public void closeInputMethod(View v) {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so it
	 * does not force either state.
	 */
	public void openInputMethod() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Replaces each newline in inserted text with a space, so the description stays on one line.
	 * For example, pasting "a\nb" inserts "a b".
	 */
	public static class EnterFilter implements InputFilter {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// An empty source returns null, which tells the EditText to accept the insertion
			// unchanged.
			if (source.length() >= 1) {
				char[] temp = source.toString().toCharArray();
				int i = 0;
				int index = 0;
				// The output has the same length as the input because each newline becomes exactly
				// one space, so character positions do not shift.
				char[] result = new char[temp.length];
				for (index = 0; index < temp.length; index++) {
					if (temp[index] == '\n') {
						// 若回车，空格代替
						result[i++] = ' ';
					} else {
						result[i++] = temp[index];
					}
				}
				String s = String.valueOf(result);
				// For styled input the spans from start to end are copied onto the new string at
				// offset 0, which keeps their positions because the lengths match.
				if (source instanceof Spanned) {
					SpannableString sp = new SpannableString(s);
					TextUtils.copySpansFrom((Spanned) source, start, end, null,
							sp, 0);
					return sp;
				} else {
					return s;
				}
			} else {
				return null;
			}
		}
	}
}
