/*
 * Publishes a post (a star id, text and an optional photo) to the server on a background thread
 * and reports the outcome through broadcasts. onStart resets the per-post flags and starts a
 * PublishDataTask, which gathers device identifiers and calls startPublish. startPublish picks one
 * of three paths (no photo, GIF uploaded as is, or another image decoded, rotated and re-saved
 * before upload), parses the JSON reply and posts a message to the handler. doHandlerStuff runs on
 * the main thread, retries failures, sends result broadcasts or opens the welcome screen on a
 * rejected token. ServiceReceiver handles a stop action and an animation-end signal. The
 * fake-to-real broadcast waits until both the upload has succeeded and the animation has ended,
 * and is sent by whichever side sees the second event.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.StarLightWallItem;
import com.ixrivex.android.apis.bean.error.ErrorBean;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.activity.main.MainFragmentInteractiveGuangyingPager;
import com.ixrivex.android.lite.activity.main.register.MainWelActivity;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 发表图片的服务
 * @ClassName: PublishPhotoService 
 */
public class PublishPhotoService extends Service
{
	private static final String TAG = "PublishPhotoService";
	private Context context;
	/**
	 * Failures are retried up to this many times, so one post is attempted at most four times in
	 * total: the first try plus three retries.
	 */
	private static final int UPLOAD_RETRY_TIME = 3;
	/**
	 * Counts retries of the current post; onStart resets it for a new post, and doHandlerStuff
	 * resets it after giving up.
	 */
	private int uploadRetry = 0;
	private ImageManager imageManager;
	private ServiceReceiver serviceReceiver;
	/**
	 * Set on the main thread when PUBLISH_FINISH is handled; ServiceReceiver reads it to know
	 * whether a server item is ready to hand over.
	 */
	private boolean hasUploadPhotoData;
	/**
	 * Set by ServiceReceiver when the publish animation ends; doHandlerStuff reads it to decide
	 * whether it may send the fake-to-real broadcast itself.
	 */
	private boolean animationEnd;
	/**
	 * Written by the worker thread from the server reply and read on the main thread when the
	 * fake-to-real broadcast is built.
	 */
	private StarLightWallItem starLightWallItem;
	/**
	 * Marks that doHandlerStuff has already sent the fake-to-real broadcast, so ServiceReceiver
	 * does not send it a second time.
	 */
	private boolean hasInsertGuangyingListData;
	/**
	 * Star id of the post started last in onStart; PUBLISH_FAIL retries read it here rather than
	 * from the message bundle.
	 */
	private int starid;
	/**
	 * what codes for messages that the worker thread posts to handler.
	 */
	private static final int PUBLISH_FINISH = 1070;
	private static final int PUBLISH_FAIL = 1071;
	private static final int USER_UN_LOGIN = 1072;
	/**
	 * Forwards each message to doHandlerStuff on the service instance given to the constructor.
	 */
	private static class myHandler extends WeakReferenceHandler<PublishPhotoService> {
		   
        public myHandler(PublishPhotoService t) { 
            super(t); 
        } 
   
        @Override
        public void handleMessage(PublishPhotoService t, Message msg) { 
            t.doHandlerStuff(msg); 
        } 
    } 
     
    /**
     * Created during field initialisation, on the thread that builds the service, so messages
     * posted from the worker thread are handled on that thread.
     */
    myHandler handler = new myHandler(this); 
	public void doHandlerStuff(Message msg)
	{
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		switch (msg.what)
		{
		case PUBLISH_FINISH:
			Logger.LOG(TAG, ">>>>>publish finish>>>>>");
			hasUploadPhotoData = true;
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("tab_interactive_pohoto_wall_item_add_state");
			// 将所有的数据放入这个Bundle对象，以便传输数据
			Bundle bundle = new Bundle();
			// UPLOAD_PHOTO_OFF together with a true result tells the listener that the upload is
			// over and succeeded.
			bundle.putInt("uploadPhtoState", MainFragmentInteractiveGuangyingPager.UPLOAD_PHOTO_OFF);
			bundle.putBoolean("uploadPhotoResult", true);
			intentBroadcast.putExtras(bundle);
			// 发送广播用sendBroadcast方法
			context.sendBroadcast(intentBroadcast);
			
			// If the animation has not ended yet, this step is skipped and ServiceReceiver sends
			// the same broadcast when the animation-end signal arrives.
			if(animationEnd)
			{
				Intent intentBroadcastFakeToReal = new Intent();
				intentBroadcastFakeToReal.setAction("tab_interactive_pohoto_wall_item_fake_to_real");
				// 将所有的数据放入这个Bundle对象，以便传输数据
				Bundle bundleFakeToReal = new Bundle();
				bundleFakeToReal.putParcelable("starLightWallItem", starLightWallItem);
				intentBroadcastFakeToReal.putExtras(bundleFakeToReal);
				// 发送广播用sendBroadcast方法
				context.sendBroadcast(intentBroadcastFakeToReal);
				hasInsertGuangyingListData = true;
			}
			break;
		case PUBLISH_FAIL:
			// text and photoPath come from the message bundle. For ordinary images that bundle
			// holds the re-saved file's path, not the original, so a retry starts from that saved
			// file.
			int starid = this.starid;
			String text = msg.getData().getString("text");
			String photoPath = msg.getData().getString("photoPath");
			// With a limit of 3, uploadRetry goes 0→1, 1→2 and 2→3 on the first three failures,
			// each starting a new task; the fourth failure finds 3 < 3 false and gives up.
			if(uploadRetry < UPLOAD_RETRY_TIME)
			{
				uploadRetry++;
				startPublishDataTask(starid, text, photoPath);
			}
			else
			{
				// Reset so that a later series of failures starts counting from zero again.
				uploadRetry = 0;
				Intent intentBroadcast_ = new Intent();
				intentBroadcast_.setAction("tab_interactive_pohoto_wall_item_add_state");
				// 将所有的数据放入这个Bundle对象，以便传输数据
				Bundle bundle_ = new Bundle();
				bundle_.putInt("uploadPhtoState", MainFragmentInteractiveGuangyingPager.UPLOAD_PHOTO_OFF);
				bundle_.putBoolean("uploadPhotoResult", false);
				intentBroadcast_.putExtras(bundle_);
				// 发送广播用sendBroadcast方法
				context.sendBroadcast(intentBroadcast_);
				Logger.LOG(TAG, ">>>>>publish fail>>>>>");
			}
			break;
		// Reached after a server error meaning the token was rejected; the welcome screen is
		// opened with FROM_USER_UN_LOGIN.
		case USER_UN_LOGIN:
			Logger.LOG(TAG, ">>>>>user_un_login>>>>>");
        	Intent intent_ = new Intent();
	     	intent_.setClass(context, MainWelActivity.class);
	     	// context is the application context, not an Activity, and Android requires
	     	// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
	     	intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle_ = new Bundle();
       	 	bundle_.putInt("from", MainWelActivity.FROM_USER_UN_LOGIN);
       	 	intent_.putExtras(bundle_);
       	 	context.startActivity(intent_);
			break;
		}
	}
	
	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.LOG(TAG, ">>>>>onBind>>>>");
		return null;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.LOG(TAG, ">>>>>onCreate>>>>");
		// The application context is kept for sending broadcasts, starting the login activity and
		// reading device identifiers on the worker thread.
		context = this.getApplicationContext();
		imageManager = IdolApplication.getImageLoader();
		// 动态注册广播监听
        IntentFilter serviceReceiverIntentFilter = new IntentFilter();
        // The receiver must be registered before any post starts so that a stop request or an
        // animation end is not missed.
        serviceReceiverIntentFilter.addAction("stop_publish_photo_service_action");
        serviceReceiverIntentFilter.addAction("tab_interactive_pohoto_wall_item_publish_animation_end");
        serviceReceiver = new ServiceReceiver();
        registerReceiver(serviceReceiver, serviceReceiverIntentFilter);
	}
	/**
	 * Each start with a bundle begins a new post and clears every per-post flag, so a new post
	 * does not inherit state from the previous one. Without a bundle nothing happens, and a
	 * missing "starid" reads as 0.
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		if(intent != null)
  	  	{
  	  	Bundle bundle = intent.getExtras();
  	  	if (bundle != null)
  	  	{
  	  		int starid = bundle.getInt("starid");
  	  		String text = bundle.getString("text");
  	  		String photoPath = bundle.getString("photoPath");
  	  		Logger.LOG(TAG, ">>>>starid ==" + starid);
  	  		Logger.LOG(TAG, ">>>>text ==" + text);
  	  		Logger.LOG(TAG, ">>>>photoPath ==" + photoPath);
  	  		this.starid = starid;
  	  		uploadRetry = 0;
  	  		animationEnd = false;
  	  		hasInsertGuangyingListData = false;
  	  		hasUploadPhotoData = false;
  	  		startPublishDataTask(starid, text, photoPath);
  	  	}
  	  }
	}
	/**
	 * The default implementation forwards to onStart above, which is where the work actually
	 * begins.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.LOG(TAG, ">>>>onStartCommand>>>>");
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>onCreate>>>>");
		try
		{
			// unregisterReceiver throws if the receiver is not registered, so the call is wrapped
			// to keep onDestroy from failing.
			if(serviceReceiver != null)
			{
				unregisterReceiver(serviceReceiver);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Every call, including each retry, starts a new thread, so the network call stays off the
	 * main thread.
	 */
	public void startPublishDataTask(int starid, String text, String photoPath)
	{
		Logger.LOG(context, ">>>>startPublishDataTask>>>>>>>>>>>>>");
		PublishDataTask publishDataTask = new PublishDataTask(starid, text, photoPath);
		publishDataTask.start();
	}
	
	/**
	 * Holds the arguments of one attempt so that run() can pass them to startPublish on its own
	 * thread.
	 */
	class PublishDataTask extends Thread
	{
		private int starid;
		private String text;
	    private String photoPath;
		public int getStarid()
		{
			return starid;
		}
		public void setStarid(int starid)
		{
			this.starid = starid;
		}
		public String getText()
		{
			return text;
		}
		public void setText(String text)
		{
			this.text = text;
		}
		public String getPhotoPath()
		{
			return photoPath;
		}
		public void setPhotoPath(String photoPath)
		{
			this.photoPath = photoPath;
		}
		public PublishDataTask(int starid, String text, String photoPath)
		{
			this.starid = starid;
			this.text = text;
			this.photoPath = photoPath;
		}
		/**
		 * Channel id, IMEI and MAC from IdolUtil are read here on the worker thread and sent as
		 * request parameters.
		 */
		public void run()
		{
			super.run();
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());
			Logger.LOG(TAG, ">>>>>channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>imei ==" + imei);
			Logger.LOG(TAG, ">>>>>mac ==" + mac);
			startPublish(starid, text, photoPath, channelId, imei, mac);
		}
	}
	
	/**
	 * Runs on the worker thread and never touches the UI; every outcome is reported by posting
	 * PUBLISH_FINISH, PUBLISH_FAIL or USER_UN_LOGIN to handler. It also overwrites the shared
	 * starLightWallItem field.
	 */
	public void startPublish(final int starid, final String text, final String photoPath, final String channelId, final String imei, final String mac)
	{
			// These parameters are shared by all three paths; only the photo-bearing paths add a
			// file in the "image" part.
			Map<String, String> param_ = new HashMap<String, String>(); 
        	param_.put("starid", String.valueOf(starid));
        	param_.put("text", text);
     	   	param_.put("channelId", channelId);
     	   	param_.put("imei", imei);
     	   	param_.put("mac", mac);
		// "No photo" covers null, the empty string and the literal text "null" in any letter case.
		if(photoPath == null
				|| photoPath.equalsIgnoreCase("")
				|| photoPath.equalsIgnoreCase("null"))
		{
			Logger.LOG(TAG, ">>>>>>>>>publish without photo>>>>>");
			try
			{

        		// A plain POST to UPDATE_URL plus "commit_user_guangying"; the same endpoint also
        		// takes uploads in the two photo paths.
        		String response = HttpUtility.getInstance().executeNormalTask(
        				HttpMethod.Post, URLHelper.UPDATE_URL
        				+ "commit_user_guangying", param_);
        		Logger.LOG(TAG, ">>>startPublish response ==" + response);
        		Gson gson = new Gson();
				starLightWallItem = gson.fromJson(response, StarLightWallItem.class);
				Logger.LOG(TAG, ">>>>>>starLightWallItem ==" + starLightWallItem.toString());
				// A reply counts as success only when it parses to an item with an _id. Otherwise
				// the same body is parsed again as an ErrorBean.
				if(starLightWallItem != null && starLightWallItem.get_id() != null)
				{
					Logger.LOG(TAG, ">>>starLightWallItem != null>>>>");
					handler.sendEmptyMessage(PUBLISH_FINISH);
				}
				else
				{
					ErrorBean errorBean = gson.fromJson(response, ErrorBean.class);
					if(errorBean != null && errorBean.getError_code() != null)
					{
						// A non-numeric error_code makes parseInt throw, which the catch below
						// turns into a retryable PUBLISH_FAIL.
						int errorCode = Integer.parseInt(errorBean.getError_code());
					//10115=请求未验证-未授权token
					if(errorCode == 10115)
					{
						// Sent with a 1000 ms delay and without a retry; the retry counter is left
						// as it is.
						handler.sendEmptyMessageDelayed(USER_UN_LOGIN, 1000);
					}
					else
					{
	        			Message message = Message.obtain();
	        			message.what = PUBLISH_FAIL;
	        			Bundle bundle = new Bundle();
	        			bundle.putInt("starid", starid);
	        			bundle.putString("text", text);
	        			bundle.putString("photoPath", photoPath);
	        			message.setData(bundle);
	        			handler.sendMessage(message);
					}
					}
					else
					{
						Logger.LOG(TAG, ">>>errorBean == null>>>>");
	        			Message message = Message.obtain();
	        			message.what = PUBLISH_FAIL;
	        			Bundle bundle = new Bundle();
	        			bundle.putInt("starid", starid);
	        			bundle.putString("text", text);
	        			bundle.putString("photoPath", photoPath);
	        			message.setData(bundle);
	        			handler.sendMessage(message);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logger.LOG(TAG, e.toString());
				Message message = Message.obtain();
    			message.what = PUBLISH_FAIL;
    			Bundle bundle = new Bundle();
    			bundle.putInt("starid", starid);
    			bundle.putString("text", text);
    			bundle.putString("photoPath", photoPath);
    			message.setData(bundle);
    			handler.sendMessage(message);
			}

			
		}
		else
		{
			// The check is case-sensitive, so ".GIF" files take the decode path below. GIFs skip
			// decoding and re-encoding, and the original file bytes are uploaded unchanged.
			if(photoPath.endsWith(".gif"))
			{
				Logger.LOG(TAG, ">>>>>>>>>publish gif photo>>>>>");
				
        		try
				{
        			String response = HttpUtility.getInstance()
        					.executeUploadTask(URLHelper.UPDATE_URL
        							+ "commit_user_guangying", param_, photoPath, "image", new FileUploaderHttpHelper.ProgressListener()
        					{

        						@Override
        						public void transferred(long transferedData,
        								long totalTransferedData)
        						{
        							Logger.LOG(TAG, ">>>>正在上传... transferedData ==" + transferedData);
        							Logger.LOG(TAG, ">>>>正在上传... totalTransferedData ==" + totalTransferedData);
        						}

        						@Override
        						public void waitServerResponse()
        						{
        							Logger.LOG(TAG, ">>>>等待服务器反馈...>>>>");
        						}

        						@Override
        						public void completed()
        						{
        							Logger.LOG(TAG, ">>>>上传完成>>>>");
        						}
        					});
        		Logger.LOG(TAG, ">>>startPublish response ==" + response);
        		Gson gson = new Gson();
				starLightWallItem = gson.fromJson(response, StarLightWallItem.class);
				Logger.LOG(TAG, ">>>>>>starLightWallItem ==" + starLightWallItem.toString());
				if(starLightWallItem != null && starLightWallItem.get_id() != null)
				{
					Logger.LOG(TAG, ">>>starLightWallItem != null>>>>");
					handler.sendEmptyMessage(PUBLISH_FINISH);
				}
				else
				{
					ErrorBean errorBean = gson.fromJson(response, ErrorBean.class);
					if(errorBean != null && errorBean.getError_code() != null)
					{
						int errorCode = Integer.parseInt(errorBean.getError_code());
					//10115=请求未验证-未授权token
					if(errorCode == 10115)
					{
						handler.sendEmptyMessageDelayed(USER_UN_LOGIN, 1000);
					}
					else
					{
						Message message = Message.obtain();
		    			message.what = PUBLISH_FAIL;
		    			Bundle bundle = new Bundle();
		    			bundle.putInt("starid", starid);
		    			bundle.putString("text", text);
		    			bundle.putString("photoPath", photoPath);
		    			message.setData(bundle);
		    			handler.sendMessage(message);
					}
					}
					else
					{
						Logger.LOG(TAG, ">>>errorBean == null>>>>");
	        			Message message = Message.obtain();
	        			message.what = PUBLISH_FAIL;
	        			Bundle bundle = new Bundle();
	        			bundle.putInt("starid", starid);
	        			bundle.putString("text", text);
	        			bundle.putString("photoPath", photoPath);
	        			message.setData(bundle);
	        			handler.sendMessage(message);
					}
				}
        		}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.LOG(TAG, e.toString());
					Message message = Message.obtain();
	    			message.what = PUBLISH_FAIL;
	    			Bundle bundle = new Bundle();
	    			bundle.putInt("starid", starid);
	    			bundle.putString("text", text);
	    			bundle.putString("photoPath", photoPath);
	    			message.setData(bundle);
	    			handler.sendMessage(message);
				}
			}
			else
			{
				Logger.LOG(TAG, ">>>>>>>>>publish photo>>>>>");
				/*裁剪图片*/
            	Bitmap bitmap = ThumbnailUtil.getInstance().getThumbnail(photoPath, -1, 720, 1280);
            	/*按原图的Exif方向信息旋转图片*/
            	int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
            	Logger.LOG(this, ">>>>>exifRotateDegree>>>>>" + exifRotateDegree);
            	Matrix matrix = new Matrix();
            	// An angle of 0 leaves the image unchanged, so photos without rotation still take
            	// the same path.
            	matrix.setRotate(exifRotateDegree);
            	/**
            	 * createBitmap(Bitmap source, int x, int y, int width, int height,
            	 * Matrix m, boolean filter) 
            	 * 以src为原图，创建新的图片，指定起始坐标以及新图的大小，并可选是否进行平滑处理。
            	 */
            	if (bitmap != null)
            	{
            		// Copies the whole bitmap through the matrix with filtering on. For 90 or 270
            		// degrees the sides swap, for example 720×1280 becomes 1280×720.
            		bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            	}
            	if (bitmap != null)
				{
					
					// The rotated bitmap is also put in the image cache under the fixed key
					// "lightwall_photo_".
					imageManager.put("lightwall_photo_", bitmap);
					// Saved with a random seven-digit suffix under
					// INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH, with 85 as the quality argument;
					// this saved file, not the original, is what gets uploaded.
					String lightWallPublishPhotoPath = BitmapUtil.getInstance(context).saveBitmap("lightwall_photo_path_" + RandomNumUtil.random7(),
							IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH, bitmap, 85);
					
        			try
        			{
        				String response = HttpUtility.getInstance()
        						.executeUploadTask(URLHelper.UPDATE_URL
        								+ "commit_user_guangying", param_, lightWallPublishPhotoPath, "image", new FileUploaderHttpHelper.ProgressListener()
        						{

        							@Override
        							public void transferred(long transferedData,
        									long totalTransferedData)
        							{
        								Logger.LOG(TAG, ">>>>正在上传... transferedData ==" + transferedData);
        								Logger.LOG(TAG, ">>>>正在上传... totalTransferedData ==" + totalTransferedData);
        							}

        							@Override
        							public void waitServerResponse()
        							{
        								Logger.LOG(TAG, ">>>>等待服务器反馈...>>>>");
        							}

        							@Override
        							public void completed()
        							{
        								Logger.LOG(TAG, ">>>>上传完成>>>>");
        							}
        						});
        				Logger.LOG(TAG, ">>>startPublish response ==" + response);
        				Gson gson = new Gson();
        				starLightWallItem = gson.fromJson(response, StarLightWallItem.class);
        				Logger.LOG(TAG, ">>>>>>starLightWallItem ==" + starLightWallItem.toString());
        				if(starLightWallItem != null && starLightWallItem.get_id() != null)
        				{
        					Logger.LOG(TAG, ">>>starLightWallItem != null>>>>");
        					handler.sendEmptyMessage(PUBLISH_FINISH);
        				}
        				else
        				{
        					ErrorBean errorBean = gson.fromJson(response, ErrorBean.class);
        					if(errorBean != null && errorBean.getError_code() != null)
        					{
        						int errorCode = Integer.parseInt(errorBean.getError_code());
			            		//10115=请求未验证-未授权token
			            		if(errorCode == 10115)
			            		{
			            			handler.sendEmptyMessageDelayed(USER_UN_LOGIN, 1000);
			            		}
			            		else
			            		{
        							Message message = Message.obtain();
        							message.what = PUBLISH_FAIL;
        							Bundle bundle = new Bundle();
        							bundle.putInt("starid", starid);
        							bundle.putString("text", text);
        							// Failures on this path carry the saved file's path, so a
        							// retry works from the processed copy.
        							bundle.putString("photoPath", lightWallPublishPhotoPath);
        							message.setData(bundle);
        							handler.sendMessage(message);
			            		}
        					}
        					else
        					{
        						Logger.LOG(TAG, ">>>errorBean == null>>>>");
                    			Message message = Message.obtain();
                    			message.what = PUBLISH_FAIL;
                    			Bundle bundle = new Bundle();
                    			bundle.putInt("starid", starid);
                    			bundle.putString("text", text);
                    			bundle.putString("photoPath", lightWallPublishPhotoPath);
                    			message.setData(bundle);
                    			handler.sendMessage(message);
        					}
        				}
        			
        			}
            		catch(Exception e)
	        		{
	        			e.printStackTrace();
	        			Logger.LOG(TAG, e.toString());
						Message message = Message.obtain();
	        			message.what = PUBLISH_FAIL;
	        			Bundle bundle = new Bundle();
	        			bundle.putInt("starid", starid);
	        			bundle.putString("text", text);
	        			bundle.putString("photoPath", lightWallPublishPhotoPath);
	        			message.setData(bundle);
	        			handler.sendMessage(message);
	        		}
				}
				else
				{
					// If decoding gave no bitmap, nothing is saved and the failure carries the
					// original path.
					Message message = Message.obtain();
					message.what = PUBLISH_FAIL;
					Bundle bundle = new Bundle();
					bundle.putInt("starid", starid);
					bundle.putString("text", text);
					bundle.putString("photoPath", photoPath);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
			
        	
		}
	
	}
	
	/**
	 * Registered in onCreate without a handler, so onReceive runs on the main thread like
	 * doHandlerStuff, and the two share the three boolean flags without extra locking.
	 */
	class ServiceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // 关闭该Service

	        	if (intent.getAction().equals("stop_publish_photo_service_action"))
	        	{
	        		Logger.LOG(TAG, ">>>>service stop>>>>");
	        		// stopSelf leads to onDestroy, which unregisters this receiver.
	        		PublishPhotoService.this.stopSelf();
	        	}
	        	
	        	if (intent.getAction().equals("tab_interactive_pohoto_wall_item_publish_animation_end"))
	        	{
	        		animationEnd = true;
	        		// Sends only if the upload has already succeeded and doHandlerStuff has not
	        		// sent the broadcast. If the upload finishes later, doHandlerStuff sends it,
	        		// because animationEnd is now true.
	        		if(!hasInsertGuangyingListData
	        				&&  hasUploadPhotoData)
	        		{
	        			Intent intentBroadcastFakeToReal = new Intent();
						intentBroadcastFakeToReal.setAction("tab_interactive_pohoto_wall_item_fake_to_real");
						// 将所有的数据放入这个Bundle对象，以便传输数据
						Bundle bundleFakeToReal = new Bundle();
						bundleFakeToReal.putParcelable("starLightWallItem", starLightWallItem);
						intentBroadcastFakeToReal.putExtras(bundleFakeToReal);
						// 发送广播用sendBroadcast方法
						context.sendBroadcast(intentBroadcastFakeToReal);
	        		}
	        	}
        }
    }
	
}
