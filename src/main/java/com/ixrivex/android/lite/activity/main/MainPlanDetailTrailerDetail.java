/*
 * Shows one trailer entry of a star: onCreate reads the "_id" and "starid" extras, shows a
 * spinning refresh icon and, when IdolUtil.checkNet passes, starts a background thread that sends
 * a StarPlanDetailTrailerRequest through RestHttpUtil. The response callback copies the entry's
 * fields into this activity and posts INIT_DONE, INIT_NO_RESULT or INIT_NETWORK_ERROR to
 * myHandler, whose doHandlerStuff fills in the title, time, text and picture area or shows the
 * error panel. Tapping the error panel repeats the request, and tapping the picture opens
 * ImageGallery with each image's original URL. An "activity_finish" broadcast closes the screen.
 */
package com.ixrivex.android.lite.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.StarPlanDetailTrailerRequest;
import com.ixrivex.android.apis.StarPlanDetailTrailerResponse;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.imageloader.core.model.ImageTagFactory;
import com.ixrivex.android.imageloader.core.model.ImageWrapper;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.lite.support.photoview.gallery.ImageGallery;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * @ClassName: MainPlanDetailTrailerDetail 
 * @Description: 我的偶像／明星详情／花絮-花絮详情
 * 
 */
public class MainPlanDetailTrailerDetail extends BaseActivity {
	private static final String TAG = "MainPlanDetailTrailerDetail";
	private Context context;
	private ImageManager imageManager;
	private TextView titleTextView;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView planTitleTextView;
	private TextView planTimeTextView;
	private TextView planContentTextView;
	private ImageView trailerImageView;
	private FrameLayout photoFrameLayout;
	private FrameLayout photoAlbumFrameLayout;
	private ImageView albumImageView;
	private TextView albumNumTextView;
	private LinearLayout contentLinearLayout;
	private LinearLayout errorLinearLayout;
	private TextView errorTipTextView;
	private ImageView errorTipImageView;
	private ImageView refreshImageView;
	
	private float density;
	private int deviceWidth;
	private int deviceHeight;
	private int starid;
    /**
     * Entry id taken from the "_id" extra and sent in the request; the _id field below instead
     * holds the id returned in the response.
     */
    private String mxid;
	private RestHttpUtil restHttpUtil;
	private MainReceiver mainReceiver;
	
	
	/**
	 * Message codes sent to handler; doHandlerStuff switches on them and ignores any other code.
	 */
	private static final int INIT_DONE = 1077;
	private static final int INIT_NETWORK_ERROR = 1014;
	private static final int INIT_NO_RESULT = 1070;
	private InitMainPlanDetailTrailerDetailDataTask initMainPlanDetailTrailerDetailDataTask;
	
	
	private String _id;
	
	private String title;
	private String text;
	/**
	 * Images of the entry as returned: null or empty hides the whole picture frame, one entry
	 * shows a single image, and two or more show an album cover with a count.
	 */
	private ImgItemwithId[] planTrailerImgItemList;
	/**
	 * Kept as text and parsed to a long only when it is displayed.
	 */
	private String public_time;
	private String author_name;
	/**
	 * The worker thread never touches views; it only sends codes to this handler, which passes
	 * them on to doHandlerStuff.
	 */
	myHandler handler = new myHandler(this);
	private static class myHandler extends WeakReferenceHandler<MainPlanDetailTrailerDetail> {
		public myHandler(MainPlanDetailTrailerDetail t) {
			super(t);
		}

		@Override
		public void handleMessage(MainPlanDetailTrailerDetail t, Message msg) {
			// Forwards every message to the activity given at construction.
			t.doHandlerStuff(msg);
		}
	}

	
	/**
	 * Reads the fields written by the response callback, so INIT_DONE must be sent only after they
	 * are set.
	 */
	public void doHandlerStuff(Message msg){
		switch(msg.what){
		case INIT_DONE:
			planTitleTextView.setText(title);
	        planContentTextView.setText(text);
	        // The time view is left as laid out when the value is null, empty or the text "null"
	        // in any case; otherwise the value must be a decimal long, because Long.parseLong
	        // throws NumberFormatException on anything else.
	        if(public_time != null && !public_time.equalsIgnoreCase("") && !public_time.equalsIgnoreCase("null")){
	        	planTimeTextView.setText(StringUtil.longToDateFormater6(Long.parseLong(public_time)));
	        }
			
	        if(this.planTrailerImgItemList != null && this.planTrailerImgItemList.length > 0){
	        	// Exactly one entry: its middle-size picture goes into the single image view and
	        	// the album frame is hidden.
	        	if(this.planTrailerImgItemList.length == 1){
	        		//trailer single
	        		  ImgItem imgItem = this.planTrailerImgItemList[0].getImg_url();
			    		if(imgItem != null){
			    			String imgUrl = imgItem.getMiddle_pic();
			    			// A usable URL is tagged on the view and then loaded; an empty or
			    			// "null" URL shows the loading drawable, which also serves as the
			    			// error image. An entry with a null img_url leaves the view untouched.
			    			if(imgUrl != null && !imgUrl.equalsIgnoreCase("")&& !imgUrl.equalsIgnoreCase("null")){
			    				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				                imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				                trailerImageView.setTag(imageTagFactory.build(imgUrl, context));
				                imageManager.getLoader().load(trailerImageView);
			    			}else{
			    				imageManager.cacheResourceImage(new ImageWrapper(trailerImageView), R.drawable.idol_photo_loading_default_black40);
			    			}
			    		}
			    		
	        		  trailerImageView.setVisibility(View.VISIBLE);
	        		  photoAlbumFrameLayout.setVisibility(View.INVISIBLE);
	        	}else{
	        		//trailer album
	        		  ImgItem imgItem = this.planTrailerImgItemList[0].getImg_url();
			    		if(imgItem != null){
			    			String imgUrl = imgItem.getMiddle_pic();
			    			if(imgUrl != null && !imgUrl.equalsIgnoreCase("")&& !imgUrl.equalsIgnoreCase("null")){
			    				ImageTagFactory imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.idol_photo_loading_default_black40);
				                imageTagFactory.setErrorImageId(R.drawable.idol_photo_loading_default_black40);
				                albumImageView.setTag(imageTagFactory.build(imgUrl, context));
				                imageManager.getLoader().load(albumImageView);
			    			}else{
			    				imageManager.cacheResourceImage(new ImageWrapper(albumImageView), R.drawable.idol_photo_loading_default_black40);
			    			}
			    		}
			    		// Count label, e.g. 3 images give "3张". Only entries with an image count,
			    		// as only they reach the gallery.
			    		int imgCount = 0;
			    		for (int i = 0; i < this.planTrailerImgItemList.length; i++) {
			    			if (this.planTrailerImgItemList[i].getImg_url() != null) {
			    				imgCount++;
			    			}
			    		}
			    		albumNumTextView.setText(new StringBuilder(String.valueOf(imgCount)).append("张").toString());
			    		trailerImageView.setVisibility(View.INVISIBLE);
		        		photoAlbumFrameLayout.setVisibility(View.VISIBLE);
	        	}
	        }else{
	        	//not data
	        	photoFrameLayout.setVisibility(View.GONE);
	        }
	
			// Each outcome ends the loading state the same way: stop the spin animation, hide the
			// icon, then show exactly one of the content and error panels.
			refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.INVISIBLE);
			contentLinearLayout.setVisibility(View.VISIBLE);
			
			break;
		case INIT_NETWORK_ERROR:
			
			Logger.LOG(TAG, ">>>>初始化时，网络异常>>>>");
			// A network failure and missing data share the error panel and differ only in its
			// image and text.
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_network_error);
        	errorTipTextView.setText(context.getResources().getString(R.string.idol_on_network_error));
        	refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			contentLinearLayout.setVisibility(View.INVISIBLE);
       break;
       
		case INIT_NO_RESULT:
			
			Logger.LOG(TAG, ">>>>初始化时，没有返回数据>>>>");
			imageManager.cacheResourceImage(new ImageWrapper(errorTipImageView),R.drawable.idol_access_data_error);
			errorTipTextView.setText(context.getResources().getString(R.string.idol_on_access_data_error));
        	refreshImageView.clearAnimation();
			refreshImageView.setVisibility(View.INVISIBLE);
			errorLinearLayout.setVisibility(View.VISIBLE);
			contentLinearLayout.setVisibility(View.INVISIBLE);
       break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>onCreate>>>>");
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.main_fragment_tab_plan_detail_trailer_detail);
		context = this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();
		restHttpUtil = RestHttpUtil.getInstance(context);
		// Expects the extras written by MainPlanDetailTrailerAdapter; a missing "starid" reads as
		// 0 and a missing "_id" as null.
		Bundle bundle = this.getIntent().getExtras();
		
		mxid = bundle.getString("_id");
		starid = bundle.getInt("starid");
		
		Logger.LOG(TAG, ">>>>mxid ==" + mxid);
		Logger.LOG(TAG, ">>>>starid ==" + starid);
	

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();

		imageManager = IdolApplication.getImageLoader();
		titleTextView = (TextView)findViewById(R.id.tv_title);
		actionbarReturnLinearLayout = (LinearLayout)findViewById(R.id.ll_actionbar_return);
		returnTextView = (TextView)findViewById(R.id.tv_return);
		planTitleTextView = (TextView)findViewById(R.id.tv_plan_title);
		planTimeTextView = (TextView)findViewById(R.id.tv_plan_time);
		planContentTextView = (TextView)findViewById(R.id.tv_plan_content);
		trailerImageView = (ImageView)findViewById(R.id.imgv_single);
		photoFrameLayout = (FrameLayout)findViewById(R.id.fl_photo);
		photoAlbumFrameLayout = (FrameLayout)findViewById(R.id.fl_photo_album);
		albumImageView = (ImageView)findViewById(R.id.imgv_album);
		albumNumTextView = (TextView)findViewById(R.id.tv_album_num);
		contentLinearLayout = (LinearLayout)findViewById(R.id.ll_content);
		errorLinearLayout = (LinearLayout)findViewById(R.id.ll_error);
		errorTipTextView = (TextView)findViewById(R.id.tv_error_tip);
		errorTipImageView = (ImageView)findViewById(R.id.imgv_error_tip);
		refreshImageView = (ImageView)findViewById(R.id.imgv_refresh);
		
		 // Starts in the loading state: the refresh icon spins at constant speed under a linear
		 // interpolator while both panels are hidden.
		 Animation animation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim) ;  
		 		LinearInterpolator	lin = new LinearInterpolator();  
		        animation.setInterpolator(lin);  
		        refreshImageView.startAnimation(animation);
		        refreshImageView.setVisibility(View.VISIBLE);
		        errorLinearLayout.setVisibility(View.INVISIBLE);
	            contentLinearLayout.setVisibility(View.INVISIBLE);
	            
	    // Retry returns to the loading state and repeats the same network check as the first load;
	    // with no network the error message is posted straight back, so the panel reappears.
	    errorLinearLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 Logger.LOG(TAG, ">>>>errorLinearLayout onClick>>>>");
			    Animation animation = AnimationUtils.loadAnimation(context,R.anim.refresh_anim) ;  
		 		LinearInterpolator	lin = new LinearInterpolator();  
		        animation.setInterpolator(lin);  
		        refreshImageView.startAnimation(animation);
		        refreshImageView.setVisibility(View.VISIBLE);
		        errorLinearLayout.setVisibility(View.INVISIBLE);
	            contentLinearLayout.setVisibility(View.INVISIBLE);
	            
	            if (IdolUtil.checkNet(context)) {
	    			startInitMainPlanDetailTrailerDetailDataTask();
	    		}else{
	    			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
	    		}
		}
	});
		
		
		// Registered here and unregistered in onDestroy; any broadcast with the "activity_finish"
		// action closes this screen.
		IntentFilter mainIntentFilter = new IntentFilter();
		mainIntentFilter.addAction("activity_finish");
		mainReceiver = new MainReceiver();
		registerReceiver(mainReceiver, mainIntentFilter);
		
		trailerImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds two parallel lists, repeating the author name once per image so that
				// index i of both lists describes the same picture; entries whose img_url is null
				// are skipped.
				ArrayList<String>	authorNameList = new ArrayList<String>();
				ArrayList<String>	galleryurlList = new ArrayList<String>();
				if(planTrailerImgItemList!= null && planTrailerImgItemList.length !=0){
					for(int i=0;i<planTrailerImgItemList.length;i++){
						ImgItem ii = planTrailerImgItemList[i].getImg_url();
						if(ii != null){
							authorNameList.add(author_name);
							galleryurlList.add(ii.getOrigin_pic());
						}
					}
				}
			
				Intent intentImageGallery = new Intent();
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context, ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				// The gallery always opens at the first collected image.
				intentImageGallery.putExtra("currentIndex", 0);
				context.startActivity(intentImageGallery);
			}
		});
		
		// Same gallery launch as the single-image tap, so the album also opens at its first
		// picture.
		photoAlbumFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String>	authorNameList = new ArrayList<String>();
				ArrayList<String>	galleryurlList = new ArrayList<String>();
				if(planTrailerImgItemList!= null && planTrailerImgItemList.length !=0){
					for(int i=0;i<planTrailerImgItemList.length;i++){
						ImgItem ii = planTrailerImgItemList[i].getImg_url();
						if(ii != null){
							authorNameList.add(author_name);
							galleryurlList.add(ii.getOrigin_pic());
						}
					}
				}
			
				Intent intentImageGallery = new Intent();
				intentImageGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentImageGallery.setClass(context, ImageGallery.class);
				intentImageGallery.putStringArrayListExtra("authorNameList", authorNameList);
				intentImageGallery.putStringArrayListExtra("galleryurlList", galleryurlList);
				intentImageGallery.putExtra("currentIndex", 0);
				context.startActivity(intentImageGallery);
			}
		});
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MainPlanDetailTrailerDetail.this.finish();
			}
			
		});
		
		
		// First load: with no network the error panel is shown at once and no thread starts.
		if (IdolUtil.checkNet(context)) {
			startInitMainPlanDetailTrailerDetailDataTask();
		}else{
			handler.sendEmptyMessage(INIT_NETWORK_ERROR);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	
 @Override
	public void onPause() {
		super.onPause();
		
		}


 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is printed and ignored, so onDestroy still completes.
		try{
			if(mainReceiver != null){
				unregisterReceiver(mainReceiver);	
			}
	     }catch(Exception e){
	    	e.printStackTrace(); 
	     }
	}
	
	/**
	 * Each call starts a new thread; the field keeps a reference only to the latest one.
	 */
	public void startInitMainPlanDetailTrailerDetailDataTask(){
		Logger.LOG(context, ">>>>startInitMainPlanDetailTrailerDetailDataTask>>>>>>>>>>>>>");
		initMainPlanDetailTrailerDetailDataTask = new InitMainPlanDetailTrailerDetailDataTask();
		initMainPlanDetailTrailerDetailDataTask.start();
		
	}
	
	class InitMainPlanDetailTrailerDetailDataTask extends Thread{
		@Override
		public void run() {
			super.run();
			// Channel and device identifiers go into the request alongside starid and mxid.
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			
		
		        //构造数据  
		    	StarPlanDetailTrailerRequest starPlanDetailTrailerRequest = new StarPlanDetailTrailerRequest.Builder(channelId, imei, mac, starid, mxid).create();  
				//发送请求  
				restHttpUtil.request(starPlanDetailTrailerRequest,new ResponseListener<StarPlanDetailTrailerResponse>(){
	
		        //请求成功  
					@Override  
					public void onComplete(StarPlanDetailTrailerResponse starPlanDetailTrailerResponse) {   
						// The callback result picks the message: a non-null response posts
						// INIT_DONE, a null one posts INIT_NO_RESULT, and a RestException posts
						// INIT_NETWORK_ERROR.
						if(starPlanDetailTrailerResponse != null){
							// All fields are assigned before INIT_DONE is sent, because
							// doHandlerStuff reads them when it handles that message.
							_id = starPlanDetailTrailerResponse._id;
							title = starPlanDetailTrailerResponse.title;
							text = starPlanDetailTrailerResponse.text;
							planTrailerImgItemList = starPlanDetailTrailerResponse.images;
							public_time = starPlanDetailTrailerResponse.public_time;
							author_name =  starPlanDetailTrailerResponse.author_name;
							Logger.LOG(TAG, "starPlanDetailTrailerResponse >>>>>>_id == " + _id);
							Logger.LOG(TAG, "starPlanDetailTrailerResponse >>>>>>title ==" + title );
							Logger.LOG(TAG, "starPlanDetailTrailerResponse >>>>>>text ==" + text);
								if(planTrailerImgItemList != null){
									
									Logger.LOG(TAG, ">>>>>>imgItem ==" + Arrays.toString(planTrailerImgItemList));
								}
							Logger.LOG(TAG, "starPlanDetailTrailerResponse >>>>>>public_time ==" + public_time);
							handler.sendEmptyMessage(INIT_DONE);
						}else{
							
							handler.sendEmptyMessage(INIT_NO_RESULT);
						}
					}
			
					@Override
					public void onRestException(RestException e) {  
						// Every RestException is reported as a network error, whatever its cause.
						Logger.LOG(TAG, ">>>>>>IdolException ==" + e.toString());					
						handler.sendEmptyMessage(INIT_NETWORK_ERROR);
					}	
				});
		}	
	}
	
	class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		   // Only the "activity_finish" action closes the screen, and the registered filter admits
		   // no other action.
		   if(intent.getAction().equals("activity_finish")){
			   MainPlanDetailTrailerDetail.this.finish();
		   }
		
	}		
}
}
