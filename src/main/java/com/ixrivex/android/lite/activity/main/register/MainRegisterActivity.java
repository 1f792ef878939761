/*
 * Runs the sign-up screen. While the user types, it strips characters other than ASCII letters and
 * digits from the three input fields. When the register button is tapped, it validates the fields
 * and then checks the username with the server on a background thread. Progress overlay changes
 * and worker results reach the views only as messages to a WeakReferenceHandler subclass, which
 * hands them to doHandlerStuff by their what code. A free username has its name and MD5-hashed
 * password saved to shared preferences before the bind screen opens, while a taken name or a REST
 * error shows a toast. A global layout listener tracks whether the soft keyboard is up so it can
 * be closed before the request, and a broadcast receiver lets other screens close this one.
 */
package com.ixrivex.android.lite.activity.main.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.loginregister.CheckUsernameRequest;
import com.ixrivex.android.apis.loginregister.CheckUsernameResponse;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.MD5Utils;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class MainRegisterActivity extends BaseActivity{
	
	private static final String TAG = MainRegisterActivity.class.getName();
	/**
	 * Set to this activity in onCreate; the anonymous listeners, the worker thread and
	 * doHandlerStuff all use it for resources, toasts and starting activities.
	 */
	private Context context = null;
	private LinearLayout actionbarReturnLinearLayout = null;
	private RestHttpUtil restHttpUtil;
	
	private EditText usernameEdittext = null;
	private View lineEditUsernameView = null;
	private EditText passwordEdittext = null;
	private View lineEditPasswordView = null;
	private EditText confirmPasswordEdittext = null;
	private View lineEditconfirmPasswordView = null;
	private LinearLayout registerLinearLayout = null;
	private TextView loginTipTextView = null;
	
	/**
	 * Filled from the default display in onCreate.
	 */
	private float density;
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * Pixel threshold, not scaled by density: a gap larger than this between the window root
	 * height and the content view height is read as the soft keyboard being open.
	 */
	private static final int KEYBOARD_HEIGHT = 40;
	/**
	 * Root content view; its height is compared with its window root in onGlobalLayoutListener,
	 * which is attached in onCreate and removed in onDestroy.
	 */
	private View view = null;
	/**
	 * Written by the global layout listener and read by startcheckNameTask; it starts true, so no
	 * hide call is made before the first layout pass.
	 */
	private boolean keyboardHide = true;
	
	/**
	 * The three overlay widgets are shown and hidden together by the progress cases in
	 * doHandlerStuff.
	 */
	private LinearLayout transparentLinearLayout = null;
	private LinearLayout loadingBrightLinearLayout = null;
	private ImageView refreshImageView = null;
	
	/**
	 * Handler message codes; they must stay distinct from the two CHECKNAME codes because
	 * doHandlerStuff switches on all four.
	 */
	public static final int SHOW_PROGRESS_BAR = 1003;//显示
	public static final int DISMISS_PROGRESS_BAR = 1004;//隐藏
	
	/**
	 * CHECKNAME_USERNAME_EXIST also carries every error path from ChecknameTask, with the toast
	 * text in the msg_data bundle entry.
	 */
	private static final int CHECKNAME_USERNAME_NOT_EXIST = 1006;//检查用户名 - 用户名不存在
	private static final int CHECKNAME_USERNAME_EXIST = 1007;//检查用户名 - 用户名存在
	
	/**
	 * Both bounds are inclusive: lengths 4 through 30 pass, while 3 or 31 characters are rejected.
	 */
	private static final int USER_NAME_MIN_LEN = 4;//用户名最少4个字符串
	private static final int USER_NAME_MAX_LEN = 30;//用户名最多30个字符串
	
	/**
	 * Only a lower bound is enforced for passwords: 6 characters pass and 5 are rejected.
	 */
	private static final int PASSWORD_MIN_LEN = 6 ;//密码最少6个字符串
	
	
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private MainRegisterReceiver mainRegisterReceiver;
	
    @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          Logger.LOG(TAG, ">>>>++++++onCreate>>>>");
          // requestWindowFeature must run before setContentView, because Android throws if a
          // window feature is requested after content is added.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
          setContentView(R.layout.main_activity_register);
          context = this;
          
          IdolApplicationManager.getInstance().addActivity(this);
		  PushAgent.getInstance(context).onAppStart();

          DisplayMetrics dm = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(dm);
		  density = dm.density;
		  
		  deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		  deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

          restHttpUtil = RestHttpUtil.getInstance(context);
          
          //定义MainRegisterActivity广播接受者接收的过滤器
          IntentFilter mainRegisterIntentFilter = new IntentFilter();
          //添加广播接受者接收的广播类型
          mainRegisterIntentFilter.addAction("finish_main_register_activity");
          mainRegisterReceiver = new MainRegisterReceiver();
          //绑定接收器和接收的广播类型
          context.registerReceiver(mainRegisterReceiver , mainRegisterIntentFilter);
          
          view = findViewById(R.id.root_view);
          actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
          
          usernameEdittext = (EditText)findViewById(R.id.edt_username);
          lineEditUsernameView = findViewById(R.id.view_line_edt_username);
          passwordEdittext = (EditText)findViewById(R.id.edt_password);
          lineEditPasswordView = findViewById(R.id.view_line_edt_password);
          confirmPasswordEdittext = (EditText)findViewById(R.id.edt_confirm_password);
          lineEditconfirmPasswordView = findViewById(R.id.view_line_edt_confirm_password);
          
          registerLinearLayout = (LinearLayout)findViewById(R.id.ll_register);
          loginTipTextView = (TextView)findViewById(R.id.tv_login_tip);
          
          transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
          loadingBrightLinearLayout = (LinearLayout)findViewById(R.id.ll_loading_dark);
          refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);

          // The listener reads view heights, so it is attached only after view has been looked up
          // above.
          view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
          
          actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>actionbarReturnLinearLayout OnClickListener>>>>");
					// Closes only this screen; nothing is saved.
					finish();
				}
		  });
          
          registerLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>registerLinearLayout OnClickListener>>>>");
					
					// The checks below run in a fixed order and each one returns after its toast,
					// so the user sees only the first problem found.
					String userName = usernameEdittext.getText().toString();
					String password = passwordEdittext.getText().toString();
					String confirmPassword = confirmPasswordEdittext.getText().toString();
				
					// The literal text null in any letter case counts as empty, so typing NULL
					// shows the empty-username message.
					if(userName == null || userName.equals("") || userName.equalsIgnoreCase("null")){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_empty));
						return;
					}
					// Length is counted in Java chars of the current field text, for example abc
					// gives 3 and fails the minimum of 4.
					if(MainRegisterActivity.this.usernameEdittext.getText().toString().length() < USER_NAME_MIN_LEN){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_has_min_tip));
						return;
					}
					if(MainRegisterActivity.this.usernameEdittext.getText().toString().length() > USER_NAME_MAX_LEN){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_has_max_tip));
						return;
					}
					if(password == null || password.equals("") || password.equalsIgnoreCase("null")){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_empty));
						return;
					}
					// The password length is checked only after the empty check, so an empty field
					// shows the empty message rather than the too-short one.
					if(MainRegisterActivity.this.passwordEdittext.getText().toString().length() < PASSWORD_MIN_LEN){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_min_tip));
						return;
					}
					
					
					if(confirmPassword == null || confirmPassword.equals("") || confirmPassword.equalsIgnoreCase("null")){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_confirm_password_empty));
						return;
					}
					// The comparison is case-sensitive: Abc123 and abc123 do not match.
					if(password.equals(confirmPassword) == false){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_not_match));
						return;
					}
					
					// The check starts only when a network connection is present; otherwise a
					// toast is shown and the progress overlay never appears.
					if(IdolUtil.checkNet(context) == true){
						startcheckNameTask(userName, password);
					}else{
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
					}
					
				}
		  });
          
          loginTipTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Logger.LOG(TAG, ">>>>>>loginTipTextView OnClickListener>>>>");
					Intent intent = new Intent();
					intent.setClass(MainRegisterActivity.this, MainLoginActivity.class);
					// Opens the login screen without finishing this activity.
					context.startActivity(intent);
				}
          });
          
          // The focus listeners recolour the three underline views: the focused field's line turns
          // on and the other two turn off, and losing focus turns off only that field's own line.
          usernameEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						Logger.LOG(TAG, ">>>>>======usernameEdittext hasFocus>>>>>>");
						lineEditUsernameView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_on));
						lineEditPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
						lineEditconfirmPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					} else {
						Logger.LOG(TAG, ">>>>>======usernameEdittext not hasFocus>>>>>>");
						lineEditUsernameView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					}
				}
        	
           });
          
          passwordEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						Logger.LOG(TAG, ">>>>>======passwordEdittext hasFocus>>>>>>");
						lineEditUsernameView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
						lineEditPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_on));
						lineEditconfirmPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					} else {
						Logger.LOG(TAG, ">>>>>======passwordEdittext not hasFocus>>>>>>");
						lineEditPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					}
				}
          });
          
          
          confirmPasswordEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						Logger.LOG(TAG, ">>>>>======confirmPasswordEdittext hasFocus>>>>>>");
						lineEditUsernameView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
						lineEditPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
						lineEditconfirmPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_on));
					} else {
						Logger.LOG(TAG, ">>>>>======confirmPasswordEdittext not hasFocus>>>>>>");
						lineEditconfirmPasswordView.setBackgroundColor(context.getResources().getColor(R.color.idol_publish_line_bottom_off));
					}
				}
          });
          
          // Each edit is scanned from the start, and the first character outside 0-9, A-Z and a-z
          // is deleted with a toast. Deleting from the Editable inside afterTextChanged fires the
          // watcher again, so several bad characters are removed one per callback. For example,
          // ab_c loses the underscore at index 2 and becomes abc.
          usernameEdittext.addTextChangedListener(new TextWatcher() {
  			@Override
  			public void onTextChanged(CharSequence s, int start, int before, int count) {
  				Logger.LOG(TAG, ">>>>onTextChanged>>>>");
  			}
  			@Override
  			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  				Logger.LOG(TAG, ">>>>beforeTextChanged>>>>");
  			}
  			@Override
  			public void afterTextChanged(Editable edt){
  				Logger.LOG(TAG, ">>>>afterTextChanged>>>>");
  				
  				try{
					String temp = edt.toString();
						
		             
		            boolean containInvalidchar = false;
		            
					// On the first pass i is 0, so the substring is the whole text and k equals
					// the position in edt that delete needs.
					for(int i = 0; i < temp.length(); i++){
						
						
						/*用户名-只能是字母和数字
						  数字 0到9，ASCII码为48到57。
						  大写 A到Z，ASCII码为65到90。
						  小写 a到z，ASCII码为97到122。
						*/
						String tempsubStr = temp.substring(i);
						
						//把字符串转化为字符数组
			            char[] temCharArray = tempsubStr.toCharArray();
			            
			            for(int k = 0; k < temCharArray.length; k++){
			            	int mid = temCharArray[k];
			            	
			            	// The ranges are the ASCII codes of the digits, uppercase letters and
			            	// lowercase letters; a character in none of them, including any
			            	// non-ASCII letter, counts as invalid.
			            	if(!((mid >= 48 && mid <= 57 ) || (mid >= 65 && mid <= 90) || (mid >= 97 && mid <= 122) )){
			            		containInvalidchar = true;
			            	}
			            	
			            	if(containInvalidchar){
			            		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_username_invalid));
			            		// Removes the single offending character; the break stops scanning
			            		// text that has just changed.
			            		edt.delete(k, k + 1);
			            		break;
			            	}
			            	
			            }
			            
			            // Leaves the outer loop too, because the removal has already re-run this
			            // watcher on the new text.
			            if(containInvalidchar){
		            		break;
		            	}
			            
					}
					
				}catch(Exception e){
					Logger.LOG(TAG, e.toString());
				}
  				
  			}
  		});
          
          // Uses the same first-invalid-character removal as the username watcher, but logs the
          // class of each valid character and shows the password toast instead.
          passwordEdittext.addTextChangedListener(new TextWatcher() {
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    				Logger.LOG(TAG, ">>>>onTextChanged>>>>");
    			}
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    				Logger.LOG(TAG, ">>>>beforeTextChanged>>>>");
    			}
    			@Override
    			public void afterTextChanged(Editable edt){
    				Logger.LOG(TAG, ">>>>afterTextChanged>>>>");
    				
    				try{	
    						
    						String temp = edt.toString();
    						boolean containInvalidchar = false;
							for(int i = 0; i < temp.length(); i++){
								
								
								/*密码-只能是字母和数字
								  数字 0到9，ASCII码为48到57。
								  大写 A到Z，ASCII码为65到90。
								  小写 a到z，ASCII码为97到122。
								*/
								String tempsubStr = temp.substring(i);
								
								//把字符串转化为字符数组
					            char[] temCharArray = tempsubStr.toCharArray();
					            
					            for(int k = 0; k < temCharArray.length; k++){
					            	int mid = temCharArray[k];
					            	if(mid >= 48 && mid <=57){
					            		//数字
					            		Logger.LOG(TAG, ">>>>数字>>>>");
					            		 
					            	}else if(mid >= 65 && mid <=90){
					            		//大写字母
					            		Logger.LOG(TAG, ">>>>大写字母>>>>");
					            	}else if(mid >= 97 && mid <=122){
					            		//小写字母
					            		Logger.LOG(TAG, ">>>>小写字母>>>>");
					            	}else{
					            		// Any character outside the three ASCII ranges, such as a
					            		// space or punctuation, marks the text invalid.
					            		containInvalidchar = true;
					            	}
					            	
					            	if(containInvalidchar){
					            		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_invalid));
					            		// With i at 0, index k is the position in the full text,
					            		// for example pa$s removes the $ at index 2.
					            		edt.delete(k, k + 1);
					            		break;
					            	}
					            	
					            }
					            if(containInvalidchar){
		            				break;
		            			}
					            
							}
							
							
					}catch(Exception e){
						Logger.LOG(TAG, e.toString());
					}
    				
    			}
    		});
          
          
          // Only the last character is tested, matching the usual case of typing one character at
          // a time. For example, abc! has the ! removed and becomes abc.
          confirmPasswordEdittext.addTextChangedListener(new TextWatcher() {
    			@Override
    			public void onTextChanged(CharSequence s, int start, int before, int count) {
    				Logger.LOG(TAG, ">>>>onTextChanged>>>>");
    			}
    			@Override
    			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    				Logger.LOG(TAG, ">>>>beforeTextChanged>>>>");
    			}
    			@Override
    			public void afterTextChanged(Editable edt){
    				Logger.LOG(TAG, ">>>>afterTextChanged>>>>");
    				
    				try{	
    						String temp = edt.toString();
    						// On an empty field, substring(-1, 0) throws; the catch below only
    						// logs it, so clearing the field has no other effect.
    						String tempsubStr = temp.substring(temp.length()-1, temp.length());
    						//把字符串转化为字符数组
    			            char[] temCharArray = tempsubStr.toCharArray();
    			            
    			            int mid = temCharArray[0];
			            	
			            	if(!((mid >= 48 && mid <= 57 ) || (mid >= 65 && mid <= 90) || (mid >= 97 && mid <= 122) )){
			            		UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_password_invalid));
			            		// The deletion fires this watcher again, and the new last
			            		// character is then tested.
			            		edt.delete(temp.length()-1, temp.length());
			            	}
					}catch(Exception e){
						Logger.LOG(TAG, e.toString());
					}
    				
    			}
    	});
    }
	
    /**
     * Starts the username check. The password is only carried along so that it can be saved after
     * a successful check.
     */
    private void startcheckNameTask(String userName, String password ){
    	
		// usernameEdittext only supplies the window token, which all views in the window share, so
		// this hides the keyboard whichever field has focus.
		if(keyboardHide == false){
			Logger.LOG(TAG, ">>>>>>keyboardHide>>>>>");
			closeInputMethod(usernameEdittext);
		}
		
		// The overlay is shown through the handler like every other state change, so it passes
		// through the same doHandlerStuff path as the hide message.
		handler.sendEmptyMessage(SHOW_PROGRESS_BAR);
		
		ChecknameTask checkNameTask = new ChecknameTask(userName, password);
		// Each tap that passes validation starts a new thread.
		checkNameTask.start();
		
	}
	/**
	 * The lifecycle overrides below only log and delegate to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.LOG(TAG, ">>>>++++++onStart>>>>");
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>++++++onPause>>>>");
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>++++++onResume>>>>");
	
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.LOG(TAG, ">>>>++++++onStop>>>>");

		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
		// Detaches the same listener instance attached in onCreate, so it stops reading view
		// heights after destruction.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
		
		// unregisterReceiver throws if the receiver is not registered; the exception is caught and
		// printed so that destruction still completes.
		try{
			if(mainRegisterReceiver != null){
				unregisterReceiver(mainRegisterReceiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	  /**
	   * Flags 0 hide the keyboard unconditionally for the window that owns the given view.
	   */
	  public void closeInputMethod(View view) {
	    	InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	    }
	    
	    /**
	     * toggleSoftInput flips the current keyboard state, so it opens the keyboard only when it
	     * is closed; HIDE_NOT_ALWAYS is passed as the hide flag.
	     */
	    public void openInputMethod(){
	    	InputMethodManager imm =  (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	    }
	    
	    
	    /**
	     * Runs on every layout pass. Example: with a root height of 1920 and a view height of
	     * 1200, the difference is 720, which exceeds 40, so keyboardHide becomes false; when equal
	     * heights give a difference of 0, it becomes true.
	     */
	    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	//判断软件盘是否显示的标准，是根据高度差来判断的。使用当前窗口的顶层view根高度减去窗口的属性高度，如果大于一定的高度就是软件盘显示了。
		    	
				int mainInvisibleHeight = view.getRootView().getHeight() - view.getHeight();
		        
				Logger.LOG(TAG, ">>>>>heightDiff ==" + mainInvisibleHeight);
				
				if (mainInvisibleHeight > KEYBOARD_HEIGHT) {
					// 软件盘已经显示
					keyboardHide = false;
				} else {
					keyboardHide = true;
				}	
		    }
		};
		  
	/**
	 * Both overrides below only delegate to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	
	
	/**
	 * Touches views, so it runs only as the handler's dispatch target; worker code never calls it
	 * directly.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case SHOW_PROGRESS_BAR:{//显示加载中progressbar
				Logger.LOG(TAG, ">>>>++++++显示加载中progressbar>>>>");
				transparentLinearLayout.setVisibility(View.VISIBLE);
				// The animation is loaded again on each show, and the linear interpolator keeps
				// the refresh icon spinning at a constant rate.
				Animation refreshImageAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_anim);
				LinearInterpolator  linearInterpolator = new LinearInterpolator();  
				refreshImageAnimation.setInterpolator(linearInterpolator); 
				refreshImageView.startAnimation(refreshImageAnimation);
				loadingBrightLinearLayout.setVisibility(View.VISIBLE);
				break;
			}
			case DISMISS_PROGRESS_BAR:{//隐藏加载中progressbar
				Logger.LOG(TAG, ">>>>++++++隐藏加载中progressbar>>>>");
				// INVISIBLE rather than GONE keeps the overlay's layout space reserved.
				transparentLinearLayout.setVisibility(View.INVISIBLE);
				refreshImageView.clearAnimation();
				loadingBrightLinearLayout.setVisibility(View.INVISIBLE);
				break;
			}
			case CHECKNAME_USERNAME_NOT_EXIST:{//检查用户名是否存在 - 用户名不存在
				Logger.LOG(TAG, ">>>>>>++++++检查用户名是否存在 - 用户名不存在>>>>>>");
				// The bundle holds the userName and password strings put there by ChecknameTask on
				// success.
				Bundle bundleExtra = msg.getData();
	    		if(bundleExtra != null){
	    			Logger.LOG(TAG, ">>>>>>++++++bundleExtra != null>>>>>>");
	    			String userName = (String)bundleExtra.get("userName");
	    			String password = (String)bundleExtra.get("password");
	    			
	    			//保存注册用户名和密码
	    			UserParamSharedPreference.getInstance().setUserName(context, userName);
	    			
	    			// Only the MD5 digest of the password bytes, in the platform default charset,
	    			// is saved; the plain password is not written.
	    			String md5Pwd = MD5Utils.getMD5(password.getBytes());
	    			UserParamSharedPreference.getInstance().setPassword(context, md5Pwd);
	    			
	    			// The hide request is queued, so the overlay disappears on a later dispatch
	    			// while the bind screen is already being started.
	    			handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
	    			
	    			//用户名可用，跳转到注册绑定界面
	    			Intent intent = new Intent();
	    			intent.setClass(this, MainRegisterBindActivity.class);
	    			Bundle extras = new Bundle();
	    			// The integer 2 marks this screen as the caller for MainRegisterBindActivity.
	    			extras.putInt("from", 2);
	    			intent.putExtras(extras);
	    			context.startActivity(intent);
	    			
	    		}else{
	    			// Without data, the overlay is just hidden and nothing is saved or opened.
	    			handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
	    			Logger.LOG(TAG, ">>>>>>++++++bundleExtra == null>>>>>>");
	    		}
	    		break;
			}
			case CHECKNAME_USERNAME_EXIST:{//检查用户名是否存在 - 用户名存在
				Logger.LOG(TAG, ">>>>>>++++++检查用户名是否存在 - 用户名存在>>>>>>");
				// Every failure path ends here, so the overlay is hidden before the toast is
				// shown.
				handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
				
				// The cast and lookup sit inside try, so an unexpected msg_data value is printed
				// instead of crashing the dispatch.
				try{
					String data = (String)msg.getData().get("msg_data");
	    			UIHelper.ToastMessage(context, data);
				}catch(Exception e){
					e.printStackTrace();
				}		
				
				break;
			}
			default:
				break;
		}
	}
	
	
	/**
	 * Background thread that performs one username check; it reports back only by sending handler
	 * messages and never touches views itself.
	 */
	class ChecknameTask extends Thread{
		private String userName;
		private String password;
		
		
		
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}


		public ChecknameTask(String userName, String password){
			this.userName = userName;
			this.password = password;
		}
		
		@Override
		public void run(){
			
			// These device identifiers are sent with the request along with the username.
			String channelId= IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			
			Logger.LOG(TAG, ">>>>>++++++channelId =="+channelId);
			Logger.LOG(TAG, ">>>>>++++++imei =="+imei);
			Logger.LOG(TAG, ">>>>>++++++mac =="+mac);
			
			// Only the username goes into the request; the password stays in this thread and is
			// returned to doHandlerStuff on success.
			CheckUsernameRequest checkUsernameRequest = new CheckUsernameRequest.Builder(channelId, imei, mac, userName).create();
			// The listener only builds and sends messages, so it works whichever thread
			// RestHttpUtil calls it on.
			restHttpUtil.request(checkUsernameRequest, new ResponseListener<CheckUsernameResponse>(){
				@Override
				public void onComplete(CheckUsernameResponse response){
					
					Logger.LOG(TAG, ">>>>++++++response != null>>>>");
				
					// A null response is reported as a failure with the no-result text and the
					// code 10013 appended, for example message [ 10013 ].
					if(response ==null){
						Message msg = Message.obtain();
		    			msg.what = CHECKNAME_USERNAME_EXIST;
		    			Bundle bundleExtra = new Bundle();
		    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_no_result) + " [ " + 10013 + " ] ");
		    			msg.setData(bundleExtra);
		    			handler.sendMessage(msg);
		    			return ;
					}
					
					
					// Only an ok value equal to 1, ignoring case, means the name is free; any
					// other value, including a missing one, is reported as already used with code
					// 10011.
					if(response != null && response.getOk() != null && response.getOk().equalsIgnoreCase("1") ){
						//用户名不存在
						Message msg = Message.obtain();
		    			msg.what = CHECKNAME_USERNAME_NOT_EXIST;
		    			Bundle bundleExtra = new Bundle();
		    			bundleExtra.putString("userName",userName);
		    			bundleExtra.putString("password",password);
		    			msg.setData(bundleExtra);
		    			handler.sendMessage(msg);
					}else{
						//用户名存在
						Message msg = Message.obtain();
		    			msg.what = CHECKNAME_USERNAME_EXIST;
		    			Bundle bundleExtra = new Bundle();
		    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.idol_username_has_been_used) + " [ " + 10011 + " ] ");
		    			msg.setData(bundleExtra);
		    			handler.sendMessage(msg);
					}
				
				}
				
				@Override
				public void onRestException(RestException e){
				
				  // Maps REST error codes to toast texts, each with its code appended. For
				  // example, 10097 yields the network-error string followed by [ 10097 ]. Codes
				  // 10094 and 10097 share the network text, and codes 10098 and 10099 share the
				  // timeout text.
				  switch (e.getCode()) {
						// Code 10115 only hides the overlay and shows no toast.
						case 10115:
							Logger.LOG(TAG, ">>>>onRestException 用户没有登陆>>>>");
							//未登陆仅隐藏加载中progressbar
							handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
							break;
						case 10113:{
							Logger.LOG(TAG, ">>>>onRestException 注册失败>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.idol_username_has_been_used) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
							break;
						}
						case 10096:{
							Logger.LOG(TAG, ">>>>onRestException 服务器错误>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_server_error) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
							break;
						}
						case 10097: {
							Logger.LOG(TAG, ">>>>onRestException 网络错误>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_network_error) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
			    			break;
						}
						case 10098: {
							Logger.LOG(TAG, ">>>>onRestException 服务器响应超时>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
			    			break;
						}
						case 10099: {
							Logger.LOG(TAG, ">>>>onRestException 服务器请求超时>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_timetout_error) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
			    			break;
						}
						case 10094: {
							Logger.LOG(TAG, ">>>>onRestException 网络不可用>>>>");
							Message msg = Message.obtain();
			    			msg.what = CHECKNAME_USERNAME_EXIST;
			    			Bundle bundleExtra = new Bundle();
			    			bundleExtra.putString("msg_data", context.getResources().getString(R.string.http_rest_network_error) + " [ " + e.getCode() + " ] ");
			    			msg.setData(bundleExtra);
			    			handler.sendMessage(msg);
							break;
						}
						// Any unlisted code also only hides the overlay, leaving the user without
						// a message.
						default:
							handler.sendEmptyMessage(DISMISS_PROGRESS_BAR);
							break;
				  }	
				}
			});
			
		}
	}
	
	/**
	 * Receives the activity together with each message from its base class and forwards the
	 * message to doHandlerStuff.
	 */
	private static class myHandler extends WeakReferenceHandler<MainRegisterActivity> {  
		public myHandler(MainRegisterActivity mainLoginActivity) {  
			super(mainLoginActivity);  
		}  
		@Override  
		public void handleMessage(MainRegisterActivity mainLoginActivity, Message msg) {
			mainLoginActivity.doHandlerStuff(msg);
		}  
	}  
	
	/**
	 * Created during construction with this activity; ChecknameTask and startcheckNameTask both
	 * send through this single instance.
	 */
	myHandler handler = new myHandler(this);
	
	/**
	 * Lets other screens close this activity by broadcasting finish_main_register_activity.
	 */
	class MainRegisterReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The filter registered in onCreate adds only this action, so the check matches every
			// intent this receiver is given.
			if(intent.getAction().equals("finish_main_register_activity")){
				Logger.LOG(TAG, ">>>>MainRegisterReceiver 关闭MainRegisterActivity>>>>");
				MainRegisterActivity.this.finish();
			}	
			
		}
		
	}
}
