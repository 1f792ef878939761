/*
 * Lets the user compose a post of text with an optional photo, then hands it to
 * PublishPhotoService for upload. onCreate binds the views and listeners. The photo buttons open
 * the camera or the gallery through startActivityForResult, and onActivityResult decodes, rotates
 * and shrinks the picture into a preview while recording its file path in photoPath. The text
 * watcher keeps a live length counter. The publish click checks network, storage and length before
 * it starts the service, broadcasts a placeholder wall item and finishes. A WeakReferenceHandler
 * subclass routes error messages to doHandlerStuff, and a receiver for "activity_finish" lets
 * other screens close this one.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemSize;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.ImgSize;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.service.PublishPhotoService;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.ImageUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.StateChecker;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.io.File;

public class MainInteractiveGuangyingPublish extends BaseActivity {
	
	    private static final String TAG = "MainInteractiveGuangyingPublish";
		/**
		 * Set to this activity in onCreate and used for resources, toasts, the service start and
		 * broadcasts.
		 */
		private Context context;
		
		/**
		 * Upper bound for StringUtil.checkLen of the text, with or without a photo; the counter
		 * shows "n/200" against it.
		 */
		private static final int CONTENT_NUM_LIMITED = 200;
		/**
		 * Lower bound that applies only when no photo is attached: text alone needs a length of at
		 * least 30 to publish.
		 */
		private static final int CONTENT_NUM_WITHOUT_PHOTO_MIN_LIMITED = 30;
		
		/**
		 * Display density read in onCreate; it turns the 90dp preview width into pixels.
		 */
		private float density;
		/**
		 * Screen width in pixels. The placeholder item reports every image size as a
		 * deviceWidth-by-deviceWidth square.
		 */
		private int deviceWidth;
		private int deviceHeight;

		/**
		 * Set by the global layout listener: true when the height gap between the root view and
		 * the content view is at most KEYBOARD_HEIGHT pixels, false otherwise.
		 */
		private boolean keyboardHide = true;
	    /**
	     * Content root whose height is compared with its root view's height to detect the soft
	     * keyboard.
	     */
	    private View view;
		
		private TextView titleTextView;
		/**
		 * Shared image loader; each preview bitmap is stored in it under the key
		 * "uploadPhotoBitmap".
		 */
		private ImageManager imageManager;
		
		private LinearLayout actionbarReturnLinearLayout;
		private TextView returnTextView;
		private LinearLayout publishLinearLayout;
		
		private ScrollView scrollView;
		
		private FrameLayout tobeUploadedFrameLayout;
		private LinearLayout tobeUploadedLinearLayout;
		private ImageView uploadPhotoImageView;
		private ImageView uploadPhotoDeleteImageView;
		private LinearLayout selectPhotoLinearLayout;
		private LinearLayout takePhotoLinearLayout;
		private EditText textEditText;
		private View lineBottomView;
		private TextView numcountTextView;
		private TextView numcountTipTextView;
		
		/**
		 * Request codes that onActivityResult matches to tell camera results from gallery results.
		 */
		public final static int REQUEST_CAPTURE_IMAGE = 1001;
		public final static int REQUEST_CHOOSE = 1002;
		
		/**
		 * File the camera app writes to. It is set before the camera is launched and saved in the
		 * instance state, because the camera result carries no path.
		 */
		private String cameraFilePath;
		/**
		 * Local file path of the attached photo, or null when none is attached. It is sent to the
		 * service and decides which length rules apply.
		 */
		private String photoPath;
		
		/**
		 * Set true whenever a preview is shown; the delete button does not reset it.
		 */
		private boolean hasGetPhoto = false;
		
		private MainReceiver mainReceiver;
		private LinearLayout transparentLinearLayout;
		
		/**
		 * Starting value for the counter before any text is entered.
		 */
		private static final int INIT_NUM_COUNT = 0;
		
		/**
		 * Placeholder wall item broadcast at publish time, built from local data before the upload
		 * finishes.
		 */
		private StarLightWallItem starLightWallItemToAdd;
		
		//msg
		private static final int PUBLISH_NETWORK_ERROR = 1073;
		private static final int PUBLISH_SDCARD_ERROR = 1074;
		/**
		 * Handler message whose Bundle carries the toast text under "msg_data".
		 */
		private static final int TOAST_MESSAGE = 10074;
		//msg
		
		private static final int KEYBOARD_HEIGHT = 40;
		
		/**
		 * Target id read from the launching intent's extras and passed on to the upload service;
		 * it stays 0 if the extras lack it.
		 */
		private int starid;
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("cameraFilePath", cameraFilePath);
		}

		/**
		 * Shared failure path for both result branches. It clears photoPath so publishing falls
		 * back to the text-only rules, and shows a file error toast; preview visibility is not
		 * changed.
		 */
		private void onPhotoDecodeFailed() {
			photoPath = null;
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
		}

		/**
		 * Restores the camera path, sets up the window, binds views, registers the receiver and
		 * the layout listener, reads starid from the extras, and wires every click, focus and text
		 * listener.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Restored first, so a capture result delivered after recreation still finds its file.
			if(savedInstanceState != null){
				cameraFilePath = savedInstanceState.getString("cameraFilePath");
			}
			Logger.LOG(TAG, ">>>>onCreate>>>>");
			// Window features must be requested before setContentView, so this order is required.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			this.setContentView(R.layout.main_fragment_tab_interactive_lightwall_publish);
			context = this;
			IdolApplicationManager.getInstance().addActivity(this);
			PushAgent.getInstance(context).onAppStart();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
			deviceWidth=getWindowManager().getDefaultDisplay().getWidth();
			deviceHeight=getWindowManager().getDefaultDisplay().getHeight();
			imageManager = IdolApplication.getImageLoader();
			view = findViewById(R.id.root_view);
			titleTextView = (TextView)findViewById(R.id.tv_title);
			actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
			returnTextView = (TextView)findViewById(R.id.tv_return);
			publishLinearLayout = (LinearLayout)findViewById(R.id.ll_publish);
			
			
			scrollView = (ScrollView)findViewById(R.id.scrollview);
			tobeUploadedFrameLayout = (FrameLayout)findViewById(R.id.fl_tobe_uploaded);
		    tobeUploadedLinearLayout = (LinearLayout)findViewById(R.id.ll_tobe_uploaded);
		    uploadPhotoImageView = (ImageView)findViewById(R.id.imgv_tobe_uploaded);
		    uploadPhotoDeleteImageView = (ImageView)findViewById(R.id.imgv_tobe_uploaded_delete);
		    selectPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_select_photo);
		    takePhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_take_photo);
		    textEditText = (EditText)findViewById(R.id.edt_text);
		    lineBottomView = findViewById(R.id.view_line_bottom);
		    numcountTextView = (TextView)findViewById(R.id.tv_num_count);
		    numcountTipTextView = (TextView)findViewById(R.id.tv_num_count_tip);
		    transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
		    
		    numcountTextView.setText(INIT_NUM_COUNT+"/"+CONTENT_NUM_LIMITED);
			
			
			// Lets any component close this screen by broadcasting "activity_finish"; the receiver
			// is unregistered in onDestroy.
			IntentFilter mainIntentFilter = new IntentFilter();
			mainIntentFilter.addAction("activity_finish");
			mainReceiver = new MainReceiver();
			registerReceiver(mainReceiver, mainIntentFilter);
			
			view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
			
			// Extras are read defensively. If reading throws or there are none, starid keeps its
			// default of 0.
			Bundle bundle = null;
			try{
				bundle = getIntent().getExtras();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(bundle != null){
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra != null>>>>>>");
				starid = bundle.getInt("starid");
			}else{
				Logger.LOG(TAG, ">>>>>>>>>>>>>>>++++++bundleExtra == null>>>>>>");
			}
			
			
			// The screen starts with no preview and both photo buttons shown. onActivityResult
			// swaps this when a photo is attached, and the delete button swaps it back.
			tobeUploadedFrameLayout.setVisibility(View.INVISIBLE);
			selectPhotoLinearLayout.setVisibility(View.VISIBLE);
			takePhotoLinearLayout.setVisibility(View.VISIBLE);
			
			// The underline turns to the on color only when the field gains focus while it holds
			// text; losing focus always sets the off color.
			textEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						Logger.LOG(TAG, ">>>>>======hasFocus>>>>>>");
						if(textEditText != null && !textEditText.getText().toString().equals("")){
							Logger.LOG(TAG, ">>>>>======textEditText != null>>>>>>");
							lineBottomView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_on));
						}else{
							Logger.LOG(TAG, ">>>>>======textEditText == null>>>>>>");
						}
					}else{
						Logger.LOG(TAG, ">>>>>======not hasFocus>>>>>>");
						lineBottomView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					}
					
				}
			});
			
			// 180 ms after creation the underline is forced to the off color, overriding whatever
			// the focus listener set while the screen was first laid out.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Logger.LOG(TAG, ">>>>>======postDelayed>>>>>>");
					lineBottomView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
				}
			}, 180);
			
			// EnterFilter turns typed or pasted line breaks into spaces, which keeps the post on
			// one line; the watcher then updates the counter on each change.
			textEditText.setFilters(new InputFilter[] { new EnterFilter()});
			textEditText.addTextChangedListener(contentTextChangedListener);
			
			actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			selectPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>selectPhotoLinearLayout OnClickListener>>>>");
					choosePicture();
				}
			});
			
			takePhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>takePhotoLinearLayout OnClickListener>>>>");
					capturePicture();
				}
			});
			
			// Removing the photo restores the buttons and clears photoPath, which switches
			// publishing back to the text-only minimum of 30. The cached preview bitmap is left as
			// is.
			uploadPhotoDeleteImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>>>====uploadPhotoDeleteImageView onClick>>>>>>");
					tobeUploadedFrameLayout.setVisibility(View.INVISIBLE);
					selectPhotoLinearLayout.setVisibility(View.VISIBLE);
					takePhotoLinearLayout.setVisibility(View.VISIBLE);
					photoPath = null;
				}
			});
			
		    // Checks run in order: network, then storage (checkSDCard must return 0), then
		    // non-empty text, then length. Network and storage failures reach the user as handler
		    // toasts. Length failures show the tip under the counter and keep the screen open.
		    publishLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.LOG(TAG, ">>>>publishLinearLayout OnClickListener>>>>");
					if(IdolUtil.checkNet(context)){
						if(StateChecker.checkSDCard() == 0){
							String text = textEditText.getText().toString();
							if(text != null && !text.equalsIgnoreCase("")){
								int contentLen = StringUtil.checkLen(text);
								Logger.LOG(TAG, ">>>>>>>>>====contentLen =="+contentLen);
								// A photo counts as attached only when photoPath is non-null,
								// non-empty and not the literal text "null"; the text watcher uses
								// the same test.
								if(photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")){
									Logger.LOG(TAG, ">>>>>>>>>====有带图的情况>>>>>");
									// With a photo, any non-empty text up to 200 is accepted. At
									// 201 or more the counter turns to the error color and the
									// maximum tip is shown.
									if(contentLen > CONTENT_NUM_LIMITED){
										Logger.LOG(TAG, ">>>>>>>>>====已超过最大字数限制>>>>>");
										numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_error));
										numcountTipTextView.setText(context.getResources().getString(R.string.interactive_publish_text_limit_max_tip));
										numcountTipTextView.setVisibility(View.VISIBLE);
									}else{
										Logger.LOG(TAG, ">>>>>>>>>====没有超过最大字数限制>>>>>");
										numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
										numcountTipTextView.setVisibility(View.INVISIBLE);
										//有带图的情况，开始提交
										ImgItem img_url = new ImgItem();
										// The local file path stands in for all three image URLs,
										// so the wall can show the picture before the server has
										// it.
										img_url.setThumbnail_pic(photoPath);
										img_url.setMiddle_pic(photoPath);
										img_url.setOrigin_pic(photoPath);
										ImgItemSize imgItemsize = new ImgItemSize();
								        imgItemsize.setThumbnail_pic(new ImgSize(deviceWidth, deviceWidth));
								        imgItemsize.setMiddle_pic(new ImgSize(deviceWidth, deviceWidth));
								        imgItemsize.setOrigin_pic(new ImgSize(deviceWidth, deviceWidth));
								        ImgItemwithId[] imgItemwithId = new ImgItemwithId[]{new ImgItemwithId("_7441", img_url, imgItemsize)};
										ImgItem imgItem = new ImgItem();
										imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(MainInteractiveGuangyingPublish.this));
										imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(MainInteractiveGuangyingPublish.this));
										imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(MainInteractiveGuangyingPublish.this));
										UserInfo userInfo = new UserInfo(UserParamSharedPreference.getInstance().getUserId(MainInteractiveGuangyingPublish.this),
												 UserParamSharedPreference.getInstance().getNickName(MainInteractiveGuangyingPublish.this), imgItem);
										// Builds the item the wall shows at once, stamped with the
										// current time in milliseconds as text.
										starLightWallItemToAdd = new StarLightWallItem("_photo_animation", text, imgItemwithId, userInfo, 0, String.valueOf(System.currentTimeMillis()), null, 0);
										Intent intentPublishservice = new Intent();
										intentPublishservice.setClass(context, PublishPhotoService.class);
										Bundle bundlePublishservice = new Bundle();
										bundlePublishservice.putInt("starid", starid);
								    	bundlePublishservice.putString("text", text);
								    	bundlePublishservice.putString("photoPath", photoPath);
								    	intentPublishservice.putExtras(bundlePublishservice);
								    	// The service receives only starid, text and photoPath;
								    	// the placeholder item is not part of its extras.
								    	context.startService(intentPublishservice);
								    	
										Intent intentBroadcastAdd = new Intent();
										intentBroadcastAdd.setAction("tab_interactive_pohoto_wall_item_add");
								    	Bundle bundleAdd = new Bundle();
								    	bundleAdd.putParcelable("starLightWallItem", starLightWallItemToAdd);
								    	intentBroadcastAdd.putExtras(bundleAdd);
								    	// Two broadcasts follow the service start. The first
								    	// carries the placeholder item; the second reports the
								    	// upload as in progress (UPLOAD_PHOTO_ON) with a result of
								    	// false. The screen then finishes.
								    	context.sendBroadcast(intentBroadcastAdd);
								    	Intent intentBroadcast = new Intent();
								    	intentBroadcast.setAction("tab_interactive_pohoto_wall_item_add_state");
								    	Bundle bundle = new Bundle();
								    	bundle.putInt("uploadPhtoState", MainFragmentInteractiveGuangyingPager.UPLOAD_PHOTO_ON);
								    	bundle.putBoolean("uploadPhotoResult", false);
								    	intentBroadcast.putExtras(bundle);
								    	context.sendBroadcast(intentBroadcast);
										finish();
									}
								}else{
									Logger.LOG(TAG, ">>>>>>>>>====没有带图的情况>>>>>");
									// Without a photo the length must fall in 30..200. For
									// example, 29 shows the minimum tip, 30 or 200 publishes, and
									// 201 shows the maximum tip.
									if(contentLen > CONTENT_NUM_LIMITED){
										Logger.LOG(TAG, ">>>>>>>>>====已超过最大字数限制>>>>>");
										numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_error));
										numcountTipTextView.setText(context.getResources().getString(R.string.interactive_publish_text_limit_max_tip));
										numcountTipTextView.setVisibility(View.VISIBLE);
									}else if(contentLen >= CONTENT_NUM_WITHOUT_PHOTO_MIN_LIMITED && contentLen <= CONTENT_NUM_LIMITED){
										Logger.LOG(TAG, ">>>>>>>>>====已超过最少字数限制>>>>>");
										numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
										numcountTipTextView.setVisibility(View.INVISIBLE);
										//没有带图的情况，开始提交
										ImgItem img_url = new ImgItem();
										// photoPath is null or empty on this branch, so the image
										// entries of the placeholder carry that value.
										img_url.setThumbnail_pic(photoPath);
										img_url.setMiddle_pic(photoPath);
										img_url.setOrigin_pic(photoPath);
										ImgItemSize imgItemsize = new ImgItemSize();
								        imgItemsize.setThumbnail_pic(new ImgSize(deviceWidth, deviceWidth));
								        imgItemsize.setMiddle_pic(new ImgSize(deviceWidth, deviceWidth));
								        imgItemsize.setOrigin_pic(new ImgSize(deviceWidth, deviceWidth));
								        ImgItemwithId[] imgItemwithId = new ImgItemwithId[]{new ImgItemwithId("_7441", img_url, imgItemsize)};
										ImgItem imgItem = new ImgItem();
										imgItem.setThumbnail_pic(UserParamSharedPreference.getInstance().getUserHeadThumbnailUrl(MainInteractiveGuangyingPublish.this));
										imgItem.setMiddle_pic(UserParamSharedPreference.getInstance().getUserHeadMiddleUrl(MainInteractiveGuangyingPublish.this));
										imgItem.setOrigin_pic(UserParamSharedPreference.getInstance().getUserHeadOriginUrl(MainInteractiveGuangyingPublish.this));
										UserInfo userInfo = new UserInfo(UserParamSharedPreference.getInstance().getUserId(MainInteractiveGuangyingPublish.this),
												 UserParamSharedPreference.getInstance().getNickName(MainInteractiveGuangyingPublish.this), imgItem);
										starLightWallItemToAdd = new StarLightWallItem("_photo_animation", text, imgItemwithId, userInfo, 0, String.valueOf(System.currentTimeMillis()), null, 0);
										Intent intentPublishservice = new Intent();
										intentPublishservice.setClass(context, PublishPhotoService.class);
										Bundle bundlePublishservice = new Bundle();
										bundlePublishservice.putInt("starid", starid);
								    	bundlePublishservice.putString("text", text);
								    	bundlePublishservice.putString("photoPath", photoPath);
								    	intentPublishservice.putExtras(bundlePublishservice);
								    	context.startService(intentPublishservice);
								    	
										Intent intentBroadcastAdd = new Intent();
										intentBroadcastAdd.setAction("tab_interactive_pohoto_wall_item_add");
								    	Bundle bundleAdd = new Bundle();
								    	bundleAdd.putParcelable("starLightWallItem", starLightWallItemToAdd);
								    	intentBroadcastAdd.putExtras(bundleAdd);
								    	context.sendBroadcast(intentBroadcastAdd);
								    	Intent intentBroadcast = new Intent();
								    	intentBroadcast.setAction("tab_interactive_pohoto_wall_item_add_state");
								    	Bundle bundle = new Bundle();
								    	bundle.putInt("uploadPhtoState", MainFragmentInteractiveGuangyingPager.UPLOAD_PHOTO_ON);
								    	bundle.putBoolean("uploadPhotoResult", false);
								    	intentBroadcast.putExtras(bundle);
								    	context.sendBroadcast(intentBroadcast);
										finish();
									}else{
										Logger.LOG(TAG, ">>>>>>>>>====没有超过最少字数限制>>>>>");
										numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
										numcountTipTextView.setText(context.getResources().getString(R.string.interactive_publish_without_photo_text_limit_min_tip));
										numcountTipTextView.setVisibility(View.VISIBLE);
									}
								}
							}else{
								// Empty text is rejected with a toast whether or not a photo is
								// attached.
								UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_text_empty));
							}
					    }else{
					    	handler.sendEmptyMessage(PUBLISH_SDCARD_ERROR);
					    }
				    }else{
				    	handler.sendEmptyMessage(PUBLISH_NETWORK_ERROR);
				    }
				}
			});
		    
		}
		
		
		/**
		 * Detects the keyboard by height: the root view's height minus the content view's height.
		 * For example, 1920 − 1200 = 720 pixels is above the 40-pixel threshold, so the keyboard
		 * counts as shown and the scroll view is moved to the bottom so the field and counter stay
		 * visible.
		 */
		private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	int keypadHeight = view.getRootView().getHeight() - view.getHeight();
		    	if(keypadHeight <= KEYBOARD_HEIGHT) {
			      keyboardHide = true;
		    	}else {
		    	  keyboardHide = false;
		    	  // The scroll is posted to run 100 ms later rather than inside this layout
		    	  // callback.
		    	  handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);	
						}
		    	  }, 100);
			    }
			  }
		};
		
		
		@Override
		public void onResume() {
			super.onResume();
		}
		
		
		@Override
		public void onPause() {
			super.onPause();  
		}
		

		/**
		 * The listener and the receiver added in onCreate are released here. unregisterReceiver
		 * throws if the receiver is not registered, hence the catch.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
			try{
				if(mainReceiver != null){
					unregisterReceiver(mainReceiver);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Keeps the "n/200" counter, the underline color and the counter color in step with the
		 * text on every edit. Only the publish click sets the tip text; this watcher hides the tip
		 * once the length is back within range.
		 */
		private TextWatcher contentTextChangedListener = new TextWatcher() {
		    
		    private  int editStart ;

		    private  int editEnd ;
		    
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    	
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {

		    }

		    @Override
		    public void afterTextChanged(Editable edt) {
		       editStart = textEditText.getSelectionStart();
		       editEnd = textEditText.getSelectionEnd();
		       // The length comes from StringUtil.checkLen, the same measure the publish click
		       // uses, so the counter and the checks agree.
		       int contentLen = StringUtil.checkLen(edt.toString());
		       numcountTextView.setText(contentLen +"/"+CONTENT_NUM_LIMITED);
		       // Each edit schedules a scroll to the bottom so the growing field and the counter
		       // stay on screen.
		       handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
			   }, 100);
		       if(contentLen > 0){
		    	   lineBottomView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_on));
		       }else{
		    	   lineBottomView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
		       }
		       // With a photo only the 200 maximum matters. Above it the counter turns to the
		       // error color; otherwise the color is normal and the tip is hidden.
		       if(photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")){
		    	   if((contentLen) > CONTENT_NUM_LIMITED){
		    		   numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_error));
		    	   }else{
		    		   numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
		    		   numcountTipTextView.setVisibility(View.INVISIBLE);
		    	   }
		       }else{
		    	    // Without a photo the counter turns to the error color above 200 and the tip
		    	    // is left as it was, so a post at 205 keeps the maximum tip. At 200 or below
		    	    // the counter is normal and the tip is hidden, whether or not the 30 minimum
		    	    // is reached.
		    	    if((contentLen) > CONTENT_NUM_LIMITED){
		    	    	numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_error));
			        }else{
			    	  if((contentLen) > CONTENT_NUM_WITHOUT_PHOTO_MIN_LIMITED && (contentLen) <= CONTENT_NUM_LIMITED){
			    		  numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
			    		  numcountTipTextView.setVisibility(View.INVISIBLE);
			    	  }else{
			    		  numcountTextView.setTextColor(getResources().getColor(R.color.publish_content_len_limit_normal));
			    		  numcountTipTextView.setVisibility(View.INVISIBLE);
			    	  }
		       }
		      }
		    }
		};
		
		
		/**
		 * InputFilter that replaces every '\n' in inserted text with a space. Each replacement is
		 * one character for one, so "a\nb" becomes "a b" with the same length. An empty source, as
		 * on deletion, returns null, which tells the EditText to accept the change as is.
		 */
		public static class EnterFilter implements InputFilter  {  
			  
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		    	
		        // Replaces line breaks with spaces, keeping any spans of the source
		        if (source.length() >=1) {  
		            char[] temp = source.toString().toCharArray();  
		            char[] result = new char[temp.length];  
		            int tagCount = 0;  
		            // tagCount advances once per character, in step with i, so every slot of
		            // result is filled.
		            for (int i = 0; i < temp.length; i++) {  
		                if (temp[i] == '\n') {  
		                    result[tagCount++] = ' ';  
		                } else {  
		                    result[tagCount++] = temp[i];  
		                }  
		            }  
		            String resultFin = String.valueOf(result);    
		              
		            // Styled input such as pasted formatted text keeps its spans; plain input is
		            // returned as a String.
		            if (source instanceof Spanned) {  
		                SpannableString sp = new SpannableString(resultFin);  
		                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);  
		                return sp;  
		            } else {  
		                return resultFin;  
		            }  
		        }else {  
		            return null;  
		        }  
		    }  
		} 
		
		
		/**
		 * Launches the camera with an output file in INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH,
		 * named from RandomNumUtil.random7() plus ".jpg". External storage must be mounted;
		 * otherwise a storage toast is shown and nothing starts.
		 */
		public void capturePicture(){
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try{
					File fileDir = new File(IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH);
					if(!fileDir.exists()){
						fileDir.mkdirs();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(fileDir, RandomNumUtil.random7() + ".jpg");
					String photoFilePath = f.getAbsolutePath();
					// The path is stored before launch because the result intent does not carry
					// it; onActivityResult reads cameraFilePath instead.
					setCameraPhtoPath(photoFilePath);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
				}catch(ActivityNotFoundException anfe){
					UIHelper.ToastMessage(context.getApplicationContext(), context.getResources().getString(R.string.interactive_lightwall_publish_file_error));
				}
			}else{
				UIHelper.ToastMessage(context.getApplicationContext(), context.getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
			}
		}
		
		
		/**
		 * Opens any app that returns an image through ACTION_GET_CONTENT; a failure to launch is
		 * only logged.
		 */
		public void choosePicture(){
			try{
				Intent intent = new Intent();  
				intent.setType("image/*");    
				intent.setAction(Intent.ACTION_GET_CONTENT);   
				startActivityForResult(intent,REQUEST_CHOOSE);   
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		    
		    
		 /**
		  * Turns a camera or gallery result into a preview and a file path. Where a file is read,
		  * the picture is rotated by its EXIF angle. It is then cropped with ImageUtil.matrixCut
		  * and scaled to 90dp wide, cached under "uploadPhotoBitmap" and shown, and both photo
		  * buttons are hidden. Decode failures go to onPhotoDecodeFailed.
		  */
		 @SuppressWarnings("deprecation")
		 @Override  
		 protected void onActivityResult(int requestCode, int resultCode, Intent data)   
		 {   
			 super.onActivityResult(requestCode, resultCode, data);
			 switch(requestCode){
				    case REQUEST_CAPTURE_IMAGE:
				    	// Cancelled captures and a null camera path are ignored, leaving any
				    	// earlier photo in place.
				    	if(resultCode == RESULT_OK && cameraFilePath != null){
					    	photoPath = cameraFilePath;
					    	Bitmap uploadPhotoBitmap = null;
					   	    try{
					   	    	// The thumbnail is decoded within a 400 by 400 bound before
					   	    	// rotation, which keeps the preview bitmap small.
					   	    	uploadPhotoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
								int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
								Logger.LOG(this, ">>>>>exifRotateDegree>>>>>"+exifRotateDegree);
								Matrix matrix = new Matrix();
								// Camera files commonly store the pixels unrotated with an EXIF
								// angle; rotating by that angle makes the preview upright.
								matrix.setRotate(exifRotateDegree);
								if(uploadPhotoBitmap != null){
									uploadPhotoBitmap = Bitmap.createBitmap(uploadPhotoBitmap, 0, 0, uploadPhotoBitmap.getWidth(), uploadPhotoBitmap.getHeight(), matrix, true);
									// Preview width in pixels is 90dp times density, for example
									// 90 × 2.0 = 180 pixels on a density 2 screen.
									int scaleWidth = (int) (90 * density);
									Logger.LOG(TAG, ">>>>scaleWidth =="+scaleWidth);
									uploadPhotoBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
									uploadPhotoBitmap = ImageUtil.matrixScaleWidth(uploadPhotoBitmap, scaleWidth);
									int photoWidth = uploadPhotoBitmap.getWidth();
									int photoHeight = uploadPhotoBitmap.getHeight();
									Logger.LOG(TAG, ">>>>photoWidth =="+photoWidth);
									Logger.LOG(TAG, ">>>>photoHeight =="+photoHeight);
									imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);
									uploadPhotoImageView.setImageBitmap(uploadPhotoBitmap);
							    	tobeUploadedFrameLayout.setVisibility(View.VISIBLE);
									selectPhotoLinearLayout.setVisibility(View.INVISIBLE);
									takePhotoLinearLayout.setVisibility(View.INVISIBLE);
							    	hasGetPhoto = true;
								}else{
									onPhotoDecodeFailed();
								}
							 }catch(Exception e){
								e.printStackTrace();
								onPhotoDecodeFailed();
							 }
				    	}
				    	break;
				    case REQUEST_CHOOSE:
				    	if(resultCode == Activity.RESULT_OK){
					       // A null result intent leaves the current photo state untouched.
					       if (data == null) {
					    	Logger.LOG(TAG, ">>>>图库 data == null>>>>");
					        break;
					       }else{
					    	Uri mImageCaptureUri = data.getData();
					    	if (mImageCaptureUri != null) {
					    		  // The content Uri is converted to a file path because photoPath
					    		  // is later handed to the upload service as a path.
					    		  photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);
					    		  Logger.LOG(TAG, ">>>>photoPath =="+photoPath);
					    		  Bitmap uploadPhotoBitmap = null;
								  
								  try{
						   	    	uploadPhotoBitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 400, 400);
									int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
									Logger.LOG(this, ">>>>>exifRotateDegree>>>>>"+exifRotateDegree);
									Matrix matrix = new Matrix();
									matrix.setRotate(exifRotateDegree);
									if(uploadPhotoBitmap != null){
										uploadPhotoBitmap = Bitmap.createBitmap(uploadPhotoBitmap, 0, 0, uploadPhotoBitmap.getWidth(), uploadPhotoBitmap.getHeight(), matrix, true);
										int scaleWidth = (int) (90 * density);
										Logger.LOG(TAG, ">>>>scaleWidth =="+scaleWidth);
										uploadPhotoBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
										uploadPhotoBitmap = ImageUtil.matrixScaleWidth(uploadPhotoBitmap, scaleWidth);
										int photoWidth = uploadPhotoBitmap.getWidth();
										int photoHeight = uploadPhotoBitmap.getHeight();
										Logger.LOG(TAG, ">>>>photoWidth =="+photoWidth);
										Logger.LOG(TAG, ">>>>photoHeight =="+photoHeight);
										imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);
										uploadPhotoImageView.setImageBitmap(uploadPhotoBitmap);
								    	tobeUploadedFrameLayout.setVisibility(View.VISIBLE);
										selectPhotoLinearLayout.setVisibility(View.INVISIBLE);
										takePhotoLinearLayout.setVisibility(View.INVISIBLE);
								    	hasGetPhoto = true;
									}else{
										onPhotoDecodeFailed();
									}
								 }catch(Exception e){
									e.printStackTrace();
									onPhotoDecodeFailed();
								 }
					    		}else{
								   	// When the picker returns no Uri, a bitmap in the extras under
								   	// "data" is used instead. It is written to the photo directory
								   	// so the service still receives a file path. No EXIF rotation
								   	// is applied on this branch.
								   	Bundle extras = data.getExtras();
								   	if (extras != null) {
								   		Bitmap uploadPhotoBitmap = extras.getParcelable("data");
								   		if(uploadPhotoBitmap != null){
								   			int scaleWidth = (int) (90 * density);
									        Logger.LOG(TAG, ">>>>scaleWidth =="+scaleWidth);
									        uploadPhotoBitmap = ImageUtil.matrixCut(uploadPhotoBitmap, 0);
									        uploadPhotoBitmap = ImageUtil.matrixScaleWidth(uploadPhotoBitmap, scaleWidth);
									        int photoWidth = uploadPhotoBitmap.getWidth();
									        int photoHeight = uploadPhotoBitmap.getHeight();
									        Logger.LOG(TAG, ">>>>photoWidth =="+photoWidth);
									        Logger.LOG(TAG, ">>>>photoHeight =="+photoHeight);
									        photoPath = BitmapUtil.getInstance(context).saveBitmap("lightwall_photo_path_" + RandomNumUtil.random7(), 
									        		IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH, uploadPhotoBitmap);
									        Logger.LOG(TAG, ">>>>photoPath =="+photoPath);
									        imageManager.put("uploadPhotoBitmap", uploadPhotoBitmap);
									        uploadPhotoImageView.setImageBitmap(uploadPhotoBitmap);
									        tobeUploadedFrameLayout.setVisibility(View.VISIBLE);
									        selectPhotoLinearLayout.setVisibility(View.INVISIBLE);
									        takePhotoLinearLayout.setVisibility(View.INVISIBLE);
										    hasGetPhoto = true;
								   		}
								   	}
					    		}
					    	}
					       }
				    	break;
				  	}
			}
		
		  
		  /**
		   * Shows or hides the transparent overlay layout; callers pass a View visibility
		   * constant.
		   */
		  public void setTransparentBgVisibility(int visibility) {
		        transparentLinearLayout.setVisibility(visibility);
		  }
		    
		    
		  public void setCameraPhtoPath(String phtoPath){
		   	cameraFilePath = phtoPath;
		  }

		    
		  /**
		   * Closes this screen when the "activity_finish" broadcast registered in onCreate
		   * arrives.
		   */
		  class MainReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("activity_finish")){
					finish();
				}
			}
		  }
		  
		  
		/**
		 * Handler that holds this activity through WeakReferenceHandler and passes each message to
		 * doHandlerStuff along with the activity.
		 */
		private static class myHandler extends WeakReferenceHandler<MainInteractiveGuangyingPublish>  {

			public myHandler(MainInteractiveGuangyingPublish reference) {
				super(reference);
			}

			@Override
			public void handleMessage(MainInteractiveGuangyingPublish reference, Message msg) {
				reference.doHandlerStuff(msg);
			}
			
		  }
		  
		  
		  /**
		   * Created together with the instance, so it exists before onCreate posts its delayed
		   * runnables.
		   */
		  myHandler handler = new myHandler(this);

		  /**
		   * Shows one toast per message code: network error, storage error, or free text from the
		   * "msg_data" extra. Other codes are ignored.
		   */
		  public void doHandlerStuff(Message msg) {
				switch (msg.what) {
				case PUBLISH_NETWORK_ERROR:
					Logger.LOG(TAG, ">>>>发布时，网络错误>>>>");
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_network_error));
		    	    break;
		    	case PUBLISH_SDCARD_ERROR:
		    		Logger.LOG(TAG, ">>>>发布时，存储卡错误>>>>");
		    		UIHelper.ToastMessage(context, context.getResources().getString(R.string.interactive_lightwall_publish_sdcard_error));
		    	    break;
		       case TOAST_MESSAGE:{
					Bundle data = msg.getData();
					String toast = data.getString("msg_data");
					UIHelper.ToastMessage(context, toast);
					break;
				}
				}
	      }
		  
		  
	   /**
	    * Hides the soft keyboard for the window that holds the given view.
	    */
	   public void closeInputMethod(View view){
		  InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	   }
	   
	   
	   /**
	    * toggleSoftInput flips the keyboard, showing it when hidden and hiding it when shown, so
	    * this opens it only when it is currently closed.
	    */
	   public void openInputMethod(){
		  InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	   }
		  

}
