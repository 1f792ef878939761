/*
 * Runs the screen for writing a topic with a title, content and picked photos, then publishing it.
 * onCreate sets the window and layout and calls initView, which reads the launch extras, wires the
 * buttons, attaches the photo strip adapter and registers a receiver. A gallery pick in
 * onActivityResult, or a deletion reported by the adapter's broadcast, changes
 * publishPhotoItemArrayListTemp. Then an UPDATE_EDIT_TOPIC_PHOTO message makes doHandlerStuff copy
 * that list into publishPhotoItemArrayList, the list the adapter shows. Publishing checks the
 * network and the title length, then takes one of two paths chosen by `from`, and finishes the
 * activity.
 */
package com.ixrivex.android.lite.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.config.sharedpreference.UserParamSharedPreference;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.activity.main.dialog.GiveupEditeTopicDialog;
import com.ixrivex.android.lite.activity.main.service.PublishHuatiPhotoService;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.UriToFilePathUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.ixrivex.android.util.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MainFragmentMainQuanziTopicPublish extends BaseActivity {
	private Context context;
	private LinearLayout returnLinearLayout;
	private TextView quanziNameTextView;
	private LinearLayout publishLinearLayout;
	private EditText titleEditText;
	private EditText contentEditText;
	private LinearLayout addPhotoLinearLayout;
	private HorizontalListView horizontalListView;
	private MainFragmentMainQuanziTopicPublishHorizontalListAdapter mainFragmentMainQuanziTopicPublishHorizontalListAdapter;
	private LinearLayout transparentLinearLayout;
	private MainFragmentMainQuanziTopicPublishReceiver receiver;//广播接收器
	/**
	 * 来源页面，决定发布后的处理方式
	 */
	private int from = NOT_FROM_QUANZI_HUATI_GUIDE;
	/**
	 * Read back only in the guide branch of publish, where it is forwarded unchanged as a
	 * parcelable.
	 */
	private QuanziNew quanziNew;
	/**
	 * Only FROM_QUANZI_HUATI_GUIDE is ever compared; any other value of `from` takes the normal
	 * publish path.
	 */
	public static final int FROM_QUANZI_HUATI_GUIDE = 18001;
	public static final int NOT_FROM_QUANZI_HUATI_GUIDE = 18004;
	private String title;//话题标题
	private String text;//话题内容
	private String qzid;//话题所属圈子的圈子id
	/**
	 * Message code for re-syncing the shown photo list from the temp list; sent after each gallery
	 * result and each deletion broadcast.
	 */
	public static final int UPDATE_EDIT_TOPIC_PHOTO = 1018;
	private String photoPath;
	private static final String TAG = "MainFragmentMainQuanziTopicPublish";
	private static final int REQUEST_CHOOSE = 1002;// 选择图库图片
	private ArrayList<String> publishPhotoItemArrayList = new ArrayList<String>();// 发布时选择的本地图片集合
	private ArrayList<String> publishPhotoItemArrayListTemp = new ArrayList<String>();// 发布时选择的本地图片集合（临时）
	/**
	 * The handler holds the activity through WeakReferenceHandler and passes each message on to
	 * doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);

    private static class myHandler extends WeakReferenceHandler<MainFragmentMainQuanziTopicPublish> {

        public myHandler(MainFragmentMainQuanziTopicPublish cls) {
            super(cls);
        }

        public void handleMessage(final MainFragmentMainQuanziTopicPublish cls, Message msg) {
            cls.doHandlerStuff(msg);
        }
    }


	/**
	 * Rebuilds the shown list in place: clear, then copy from the temp list. The adapter holds
	 * this same list object, so it sees the result. Example: temp [a, b] and shown [a] leave shown
	 * as [a, b].
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case UPDATE_EDIT_TOPIC_PHOTO:
			Logger.LOG(TAG, ">>>>>>>=====更新编辑话题图片>>>>>>>");
			if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0) {
				publishPhotoItemArrayList.clear();
			}
			
			for (int i = 0; i < publishPhotoItemArrayListTemp.size(); i++) {
				publishPhotoItemArrayList.add(publishPhotoItemArrayListTemp.get(i));
			}
			
			// Hands the same instance back to the adapter, then asks it to redraw.
			mainFragmentMainQuanziTopicPublishHorizontalListAdapter.setPublishPhotoItemArrayList(publishPhotoItemArrayList);
			mainFragmentMainQuanziTopicPublishHorizontalListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		//固定屏幕方向，不随传感器旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		PushAgent.getInstance(context).onAppStart();
		setContentView(R.layout.main_fragment_main_quanzi_topic_publish);
		initView();
	}
	
	private void initView(){
		returnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);
		quanziNameTextView = (TextView) findViewById(R.id.tv_quanzi_name);
		publishLinearLayout = (LinearLayout) findViewById(R.id.ll_publish);
		titleEditText = (EditText) findViewById(R.id.edt_publish_title);
		contentEditText = (EditText) findViewById(R.id.edt_publish_content);
		addPhotoLinearLayout = (LinearLayout)findViewById(R.id.ll_publish_photo_add);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		transparentLinearLayout = (LinearLayout)findViewById(R.id.ll_transparent);
		// The hint is built as a span so that its whole text shows at 14dp; the `true` argument
		// makes the size dip rather than pixels.
		SpannableString ss =  new SpannableString("输入标题   3到25个字");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//spanSize 14dp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleEditText.setHint(new SpannableString(ss));
		
		Bundle bundle = null;
		try
		{
			// Extras may be absent; in that case the fields keep their defaults and `from` stays
			// NOT_FROM_QUANZI_HUATI_GUIDE.
			bundle = this.getIntent().getExtras();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(bundle != null){
			Logger.LOG(TAG, ">>>>>>>++++++bundleExtra != null>>>>>");
			title = bundle.getString("title");
			quanziNameTextView.setText(title);
			qzid = bundle.getString("qzid");
			quanziNew = bundle.getParcelable("quanziNew");
			// getInt gives 0 when "from" is missing. 0 is not FROM_QUANZI_HUATI_GUIDE, so such a
			// launch publishes normally.
			from = bundle.getInt("from");
			
			Logger.LOG(TAG, ">>>>>>++++++title ==" + title);
			Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
			Logger.LOG(TAG, ">>>>>>++++++quanziNew ==" + quanziNew);
			Logger.LOG(TAG, ">>>>>>++++++from ==" + from);
		}else{
			Logger.LOG(TAG, ">>>>>>>++++++bundleExtra = null>>>>>");
		}
		
		returnLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		publishLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IdolUtil.checkNet(context)){
					// Counts the characters in the field. A 2-character title is refused with a
					// toast, 3 through 25 pass, and 26 is refused.
					if(titleEditText.length() < 3 || titleEditText.length() > 25){
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.publish_topic_title_text_min));
						return;
					}
				
					if(from != FROM_QUANZI_HUATI_GUIDE){//不是从圈子话题引导页过来的发布
						Logger.LOG(TAG, ">>>>>>++++++not from_quanzi_huati_guide>>>>>>");
						title = titleEditText.getText().toString();
						Logger.LOG(TAG, ">>>发布的话题标题为：" + title);
						text = contentEditText.getText().toString();
						String userName = UserParamSharedPreference.getInstance().getNickName(context);
						long publish_time = System.currentTimeMillis();
						
						Logger.LOG(TAG, ">>>发布的话题内容为：" + text);
						Logger.LOG(TAG, ">>>发布者昵称：" +  userName);
						Logger.LOG(TAG, ">>>发布时间：" + publish_time);
						Logger.LOG(TAG, ">>>图片张数：" + publishPhotoItemArrayList.size());
						
						//拼接假发布的html文本
						String html_1 = "<style>body{font-size: 16px;color: #555;line-height:1.5em;margin:12px;word-wrap: break-word;word-break:break-word;}img {width:100%;min-height:100px;background-color:#DFDFDF}p{margin-bottom: 16px;}h2 {font-size: 16px;font-weight: bold;padding-top: 8px;}a{color: #eb4181;}</style>";
						String html_2 = "<p>" + TextUtils.htmlEncode(text) + "</p>";
						StringBuilder sb = new StringBuilder();
						for(int i=0; i<publishPhotoItemArrayList.size(); i++){
							sb.append("<p><img src='file://"+ TextUtils.htmlEncode(publishPhotoItemArrayList.get(i)) + "'></p>");
						}
						
						String html_text = html_1 + html_2 + sb.toString();
						Logger.LOG(TAG, ">>>假发布html_text：" + html_text);
						// The broadcast is limited to this app's package; receivers of
						// user_publish_topic_finish get the bundle built below.
						Intent intentBroadCast = new Intent();
	    				intentBroadCast.setAction("user_publish_topic_finish");
	    				intentBroadCast.setPackage(context.getPackageName());
	    				Bundle bundle = new Bundle();
	    				bundle.putStringArrayList("publishPhotoItemArrayList", publishPhotoItemArrayList);
	    				bundle.putString("title", title);
	    				bundle.putString("text", text);
	    				bundle.putString("userName",  userName);
	    				bundle.putLong("publish_time", publish_time);
	    				bundle.putString("qzid", qzid);
	    				bundle.putString("html_text", html_text);
	    				intentBroadCast.putExtras(bundle);
						context.sendBroadcast(intentBroadCast);
						
	    				// The service gets the same bundle, including the photo paths and
	    				// html_text. The activity finishes right after starting it and doesn't
	    				// wait for a result.
	    				Intent intentService =  new Intent();
	    				intentService.setClass(context, PublishHuatiPhotoService.class);
						intentService.putExtras(bundle);
						context.startService(intentService);
						
						finish();
					}else{//从圈子话题引导页过来的发布
						// The guide branch sends no title, text or photos. It only shows the done
						// toast, broadcasts quanziNew with fragment 1001, and finishes.
						Logger.LOG(TAG, ">>>>>>++++++from_quanzi_huati_guide>>>>>>");
						UIHelper.ToastMessage(context, context.getResources().getString(R.string.quanzi_huati_publish_done));
						Intent intentBroadcast = new Intent();
						intentBroadcast.setAction("quanzi_huati_new_change_fragment");
						intentBroadcast.setPackage(context.getPackageName());
						Bundle bundle = new Bundle();
						bundle.putParcelable("quanziNew", quanziNew);
						bundle.putInt("fragment", 1001);
						intentBroadcast.putExtras(bundle);
						context.sendBroadcast(intentBroadcast);
						
						
						finish();
					}
				}else{
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_init_network_error_msg));
				}
			}
		});
		
		addPhotoLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choosePicture();
			}
		});
		
		// The adapter receives the very list object that doHandlerStuff rebuilds, so in-place
		// changes appear after notifyDataSetChanged.
		mainFragmentMainQuanziTopicPublishHorizontalListAdapter = new MainFragmentMainQuanziTopicPublishHorizontalListAdapter(context, publishPhotoItemArrayList);
		horizontalListView.setAdapter(mainFragmentMainQuanziTopicPublishHorizontalListAdapter);
		
		
		// Unregistered in onDestroy. activity_finish closes this screen, and
		// update_publish_topic_photo reports a photo deleted in the adapter.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("activity_finish");
		intentFilter.addAction("update_publish_topic_photo");
		receiver = new MainFragmentMainQuanziTopicPublishReceiver();
		context.registerReceiver(receiver, intentFilter);
	}
	
	 /**
     * 跳到系统图库选择图片
     */
    public void choosePicture() {
    	// startActivityForResult throws ActivityNotFoundException when no app handles the intent;
    	// here that is only printed. The result comes back in onActivityResult under
    	// REQUEST_CHOOSE.
    	try{
	    	Intent intent = new Intent();
	    	/* 开启Pictures画面Type设定为image */
	    	intent.setType("image/*");
	    	/* 使用Intent.ACTION_GET_CONTENT这个Action */
	    	intent.setAction(Intent.ACTION_GET_CONTENT); 
	    	/* 取得相片后返回本画面 */
	    	startActivityForResult(intent, REQUEST_CHOOSE);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHOOSE:// 选择图库的图片
                if(resultCode == Activity.RESULT_OK){
                	if(data != null){
	                	// If a content URI is returned, it is turned into a file path. Without
	                	// one, the else branch saves a Bitmap from the "data" extra to a file
	                	// instead.
	                	Uri mImageCaptureUri = data.getData();
	                	if (mImageCaptureUri != null) {
	                		photoPath = UriToFilePathUtil.getInstance().convertUriToFilePath(context, mImageCaptureUri);
	                		
	                		Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
	                		// Refuses a null path, an empty path and the literal text "null" in
	                		// any letter case.
	                		if(photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")){
			                	Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath != null>>>>>>");
			                	// A path ending in .gif is refused with a toast. A path already in
			                	// the temp list is refused too, so each file appears once.
			                	if(photoPath.endsWith(".gif")){
			                		UIHelper.ToastMessage(context, context.getResources().getString(R.string.publish_topic_photo_unsupport));
			                	}else{
			                		if(!publishPhotoItemArrayListTemp.contains(photoPath)){
			                			publishPhotoItemArrayListTemp.add(photoPath);
			                		}else{
										UIHelper.ToastMessage(context, context.getResources().getString(R.string.publish_topic_photo_existing));
									}
			                	}
		                	}else{
		                		Logger.LOG(TAG, ">>>>>>>>++++++++++photoPath == null>>>>>>");
		                	}
	                		// Sent even when the path was refused; the re-sync then only redraws
	                		// the unchanged list.
	                		handler.sendEmptyMessage(UPDATE_EDIT_TOPIC_PHOTO);
	                	}else{
	                		Bundle bundle = data.getExtras();
	        				if (bundle != null) {
	        					Bitmap photoBitmap = bundle.getParcelable("data"); // 获取返回的数据，并转换为Bitmap图片格式
	        					if (photoBitmap != null) {
	        						// Saves the bitmap under "edit_photo_" plus
	        						// RandomNumUtil.random7() in USER_EDIT_FILE_PATH. This route
	        						// runs neither the gif check nor the duplicate check.
	        						photoPath = BitmapUtil.getInstance(context).saveBitmap("edit_photo_" + RandomNumUtil.random7(), IdolGlobalConfig.USER_EDIT_FILE_PATH, photoBitmap);
	        						Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
	        						if(photoPath != null && !photoPath.equalsIgnoreCase("") && !photoPath.equalsIgnoreCase("null")){
					                	Logger.LOG(TAG, ">>>>>>>>++++++photoPath != null>>>>>>");
					                	publishPhotoItemArrayListTemp.add(photoPath);
				                	}else{
				                		Logger.LOG(TAG, ">>>>>>>>++++++photoPath == null>>>>>>");
				                	}
	        						handler.sendEmptyMessage(UPDATE_EDIT_TOPIC_PHOTO);
	        					}
	        				}
	                	}
                	}else{
                		Logger.LOG(TAG, ">>>>图库 data == null>>>>");
                	}
                }
                break;
            default:
            	break;
		}
    }
	
	/**
	 * Declared as an inner class so it can call the activity's finish and reach its temp list and
	 * handler.
	 */
	class MainFragmentMainQuanziTopicPublishReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	if(intent.getAction().equals("activity_finish")){
	    		Logger.LOG(TAG, ">>>>MainReceiver  activity_finish>>>>");
	    		finish();
	    	}else if (intent.getAction().equals("update_publish_topic_photo")) {
				String photo = intent.getStringExtra("photo");
				// remove(Object) drops the first equal path. A null or unknown path leaves the
				// list as it was, and the re-sync still runs.
				publishPhotoItemArrayListTemp.remove(photo);
				Logger.LOG(TAG, ">>接受到更新选择的图片广播，移除图片为：>>>>" + photo );
				handler.sendEmptyMessage(UPDATE_EDIT_TOPIC_PHOTO);
			}
	    }
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed (returns true) and only shows GiveupEditeTopicDialog; this method
        // doesn't finish the activity itself. Other keys get the default handling.
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	GiveupEditeTopicDialog dialog = new GiveupEditeTopicDialog.Builder(this, context).create();
        	dialog.show();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }

        return result;
    }
	
	/**
	 * 设置透明背景布局可见性
	 */
	public void setTransparentBgVisibility(int visible){
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		transparentLinearLayout.setVisibility(visible);
	}
	
	@Override
	public void onResume() {
		// Paired with MobclickAgent.onPause in onPause below.
		super.onResume();
		/**
		 * 页面基本统计功能
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 页面基本统计功能
		 */
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>>>onDestroy>>>>>>>");
		// unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
		// the try keeps onDestroy from failing in that case.
		try{
			if(receiver != null){
				context.unregisterReceiver(receiver);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
