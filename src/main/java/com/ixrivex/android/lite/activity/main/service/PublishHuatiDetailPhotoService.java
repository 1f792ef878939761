/*
 * Sends a QuanzicommentMessagecommentRequest built from the start intent's text and ids, uploading
 * any attached photo files first and passing their server ids along with it. onStart reads qzid,
 * messageid, commentid, text and a list of file paths. With photos, a worker thread uploads them
 * one by one; otherwise the request is sent right away. Every worker reports its outcome as a
 * Message to handler, and doHandlerStuff picks the next step from it: join the ids and send the
 * request, retry a failed round, or broadcast a finish or fail action and stop. Retries across a
 * run are counted in one field, uploadRetry, capped at UPLOAD_RETRY_TIME.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.v2.QuanziEditTopicPhotoPublishResponse;
import com.ixrivex.android.apis.v2.QuanzicommentMessagecommentRequest;
import com.ixrivex.android.apis.v2.QuanzicommentMessagecommentResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The state shared between runs is uploadRetry and handler, so two overlapping starts on one
 * instance count retries together, and a stopSelf from either run ends the service.
 */
public class PublishHuatiDetailPhotoService extends Service {
	private static final String TAG = "PublishHuatiDetailPhotoService";
	/**
	 * Application context taken in onCreate; the request thread reads device identifiers from it,
	 * and doHandlerStuff sends its broadcasts through it.
	 */
	private Context context;
	/**
	 * Carries out the request built in UploadQuanziHuatiDataTask; its listener reports back only
	 * through handler.
	 */
	private RestHttpUtil restHttpUtil;
	private ImageManager imageManager;
	/**
	 * Counts retries for the whole publish run, not per photo. Both fail cases raise it while it
	 * is below UPLOAD_RETRY_TIME, and it is reset to 0 when the cap is reached or when the request
	 * succeeds.
	 */
	private int uploadRetry = 0;
	
	/**
	 * The what codes for messages sent to handler; each value selects one case in doHandlerStuff,
	 * and SINGLE_FINISH also carries the current id count in arg1.
	 */
	public static final int UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH = 17001;
	public static final int UPLOAD_TOPIC_PHOTO_ALL_FINISH = 17004;
	public static final int PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD = 17002;
	public static final int PUBLISH_FAIL_FOR_PHOTO_UPLOAD = 17003;
	public static final int UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FINISH = 17006;
	public static final int UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FAIL = 17007;
	
	/**
	 * Retries allowed after the first attempt. With 3, the counter values 0, 1 and 2 each allow
	 * one more try, so a failing photo round runs four times in all before the fail broadcast.
	 */
	private static final int UPLOAD_RETRY_TIME = 3;



	/**
	 * Returning null means the service can only be started, not bound, so all input arrives
	 * through the start intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.LOG(TAG, ">>>>>++++++onCreate>>>>>");
		this.context = this.getApplicationContext();
		this.restHttpUtil = RestHttpUtil.getInstance(context);
		this.imageManager = IdolApplication.getImageLoader();
	
	}

	/**
	 * A non-empty photo list goes through uploadHuatiPhoto first; a missing or empty list sends
	 * the request at once with null images. A null intent or null extras does nothing, and the
	 * service keeps running.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.LOG(TAG, ">>>>>++++++onStart>>>>>");
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String qzid = bundle.getString("qzid");
				String messageid = bundle.getString("messageid");
				String commentid = bundle.getString("commentid");
				String text = bundle.getString("text");
				ArrayList<String> publishPhotoItemArrayList = bundle.getStringArrayList("publishPhotoItemArrayList");
	            Logger.LOG(TAG, ">>>>++++++qzid ==" + qzid);
	            Logger.LOG(TAG, ">>>>++++++messageid ==" + messageid);
	            Logger.LOG(TAG, ">>>>++++++commentid ==" + commentid);
	            Logger.LOG(TAG, ">>>>++++++text ==" + text);
	            Logger.LOG(TAG, ">>>>++++++publishPhotoItemArrayList.size() ==" + (publishPhotoItemArrayList != null ? publishPhotoItemArrayList.size() : 0));
	            if (publishPhotoItemArrayList != null && publishPhotoItemArrayList.size() > 0){
	            	//上传话题图片
	            	uploadHuatiPhoto(qzid,messageid,commentid,text,publishPhotoItemArrayList);
	            }else{
	            	//上传话题
	            	startUploadQuanziHuatiDataTask(qzid,messageid,commentid,null,text,null);
	            }
			}
		}

	}

	/**
	 * The platform Service implementation of onStartCommand is what calls onStart, so the work
	 * above runs only because this method delegates to super.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.LOG(TAG, ">>>>>++++++onStartCommand>>>>>");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Logger.LOG(TAG, ">>>>>++++++onDestroy==");
		super.onDestroy();
	}
	
	/**
	 * Uploads the paths in order on a new thread and stops at the first failure. Each call starts
	 * from an empty id list, so a retry re-uploads every photo, including those that already
	 * succeeded.
	 */
	private void uploadHuatiPhoto(String qzid, String messageid, String commentid, String text, ArrayList<String> publishPhotoItemArrayList){
     
    	Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					// Ids are appended in the same order as the paths. Each success message
					// carries the id count at sending in arg1, so the handler can compare it with
					// the path count.
					ArrayList<String> publishPhotoParamArrayList = new ArrayList<String>();
					for (int i = 0; i < publishPhotoItemArrayList.size(); i++) {
						String publishPhotoPath = publishPhotoItemArrayList.get(i);
						Map<String, String> param = new HashMap<String, String>();
						param.put("qzid", qzid);
						// Waits for the server's reply string for one file, sent with field name
						// img and qzid as a parameter; the listener callbacks only log.
						String response = HttpUtility.getInstance().executeUploadTask(URLHelper.USER_PUBLISH_TOPIC_UPLOAD_PHOTO_URL + "image_upload", param, publishPhotoPath, "img", new FileUploaderHttpHelper.ProgressListener() {

											@Override
											public void transferred(long transferedData, long totalTransferedData) {
												Logger.LOG(TAG, ">>>>++++++正在上传... transferedData ==" + transferedData);
												Logger.LOG(TAG, ">>>>++++++正在上传... totalTransferedData ==" + totalTransferedData);
											}

											@Override
											public void waitServerResponse() {
												Logger.LOG(TAG, ">>>>++++++等待服务器反馈...>>>>");
							
												
											}

											@Override
											public void completed() {
												Logger.LOG(TAG, ">>>>++++++上传完成>>>>");
					
												
											}

										});
						// A null reply, JSON that Gson cannot map, or a missing img_url throws
						// here or in the next few lines, before the id check, and ends in the
						// RuntimeException branch below.
						Logger.LOG(TAG, ">>>>>>++++++上传图片返回码 ： response ==" + response.toString());

						Gson json = new Gson();
						QuanziEditTopicPhotoPublishResponse quanziEditTopicPhotoPublishResponse = json.fromJson(response, QuanziEditTopicPhotoPublishResponse.class);
						Logger.LOG(TAG, ">>>>>>++++++id>>>>>>++++++"
								+ quanziEditTopicPhotoPublishResponse.get_id());
						Logger.LOG(
								TAG,
								">>>>>>++++++image_url>>>>>>++++++"
										+ quanziEditTopicPhotoPublishResponse
												.getImg_url().getMiddle_pic());

						// An empty or missing id counts as a failed upload: the failure message is
						// sent and the loop returns, so the later paths are not tried.
						if (!TextUtils.isEmpty(quanziEditTopicPhotoPublishResponse.get_id())) {
							String photoId = quanziEditTopicPhotoPublishResponse.get_id();
							ImgItem imgItem = quanziEditTopicPhotoPublishResponse.getImg_url();
							publishPhotoParamArrayList.add(photoId);
						
							Logger.LOG(TAG, ">>>>>>>++++++photoId ==" + photoId);
							Logger.LOG(TAG, ">>>>>>>++++++imgItem ==" + imgItem.getMiddle_pic());
							
							// Sent after every successful photo, not only the last; the handler
							// decides from arg1 whether all of them are done.
							Message message = Message.obtain();
							message.what = UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH;
							message.arg1 = publishPhotoParamArrayList.size();
							Bundle bundle = new Bundle();
							bundle.putString("qzid", qzid);
							bundle.putString("messageid", messageid);
							bundle.putString("commentid", commentid);
							bundle.putString("text", text);
							// Both lists go into the bundle so the handler can compare their
							// counts and, once they match, forward the ids.
							bundle.putStringArrayList("publishPhotoItemArrayList", publishPhotoItemArrayList);
							bundle.putStringArrayList("publishPhotoParamArrayList", publishPhotoParamArrayList);
							message.setData(bundle);
							
							handler.sendMessage(message);
						
							
						} else {
							Logger.LOG(TAG, ">>>>++++++response isEmpty");
							Message message = Message.obtain();
							message.what = PUBLISH_FAIL_FOR_PHOTO_UPLOAD;
							Bundle bundle = new Bundle();
							bundle.putString("qzid", qzid);
							bundle.putString("messageid", messageid);
							bundle.putString("commentid", commentid);
							bundle.putString("text", text);
							bundle.putStringArrayList("publishPhotoItemArrayList", publishPhotoItemArrayList);
							message.setData(bundle);
							handler.sendMessage(message);
							return;
						}

					}

				} catch (HttpException e) {
					e.printStackTrace();
					Logger.LOG(TAG, ">>>>>>>++++++图片上传失败" + e.toString());
					// A network failure ends the round the same way as an empty id; the path list
					// goes back with it so that a retry can start over from the first file.
					Message message = Message.obtain();
					message.what = PUBLISH_FAIL_FOR_PHOTO_UPLOAD;
					Bundle bundle = new Bundle();
					bundle.putString("qzid", qzid);
					bundle.putString("messageid", messageid);
					bundle.putString("commentid", commentid);
					bundle.putString("text", text);
					bundle.putStringArrayList("publishPhotoItemArrayList", publishPhotoItemArrayList);
					message.setData(bundle);
					handler.sendMessage(message);
	
				} catch (RuntimeException e) {
					// Runtime failures, such as parse errors or null fields in the reply, are
					// reported as a photo failure too, so the handler still hears about the round.
					e.printStackTrace();
					Logger.LOG(TAG, ">>>>>>>++++++图片上传失败" + e.toString());
					Message message = Message.obtain();
					message.what = PUBLISH_FAIL_FOR_PHOTO_UPLOAD;
					Bundle bundle = new Bundle();
					bundle.putString("qzid", qzid);
					bundle.putString("messageid", messageid);
					bundle.putString("commentid", commentid);
					bundle.putString("text", text);
					bundle.putStringArrayList("publishPhotoItemArrayList", publishPhotoItemArrayList);
					message.setData(bundle);
					handler.sendMessage(message);
				}

			}

		};
		thread.start();
    	
    }
    
    
	/**
	 * recommentid is null at every call site here; images is null when no photos were sent, and
	 * otherwise holds the comma-joined ids.
	 */
	public void startUploadQuanziHuatiDataTask(String qzid,
			String messageid, String commentid, String recommentid,
			String text, String images) {
		Logger.LOG(TAG, ">>>>>>++++++startUploadQuanziHuatiDataTask>>>>>>>>>>>>>");
		UploadQuanziHuatiDataTask uploadQuanziHuatiDataTask = new UploadQuanziHuatiDataTask(
				qzid, messageid, commentid, recommentid, text, images);
		uploadQuanziHuatiDataTask.start();
		
	}

	/**
	 * Worker thread holding the inputs of one request; it reaches context, restHttpUtil and
	 * handler through the enclosing service instance.
	 */
	class UploadQuanziHuatiDataTask extends Thread {
		private String qzid;
		private String messageid;
		private String commentid;
		private String recommentid;
		private String text;
		private String images;

		public String getQzid() {
			return qzid;
		}

		public void setQzid(String qzid) {
			this.qzid = qzid;
		}

		public String getMessageid() {
			return messageid;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public String getCommentid() {
			return commentid;
		}

		public void setCommentid(String commentid) {
			this.commentid = commentid;
		}

		public String getRecommentid() {
			return recommentid;
		}

		public void setRecommentid(String recommentid) {
			this.recommentid = recommentid;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}
		
		public UploadQuanziHuatiDataTask(String qzid, String messageid, String commentid, String recommentid, String text, String images){
			this.qzid = qzid;
			this.messageid = messageid;
			this.commentid = commentid;
			this.recommentid = recommentid;
			this.text = text;
			this.images = images;
		}
		

		/**
		 * Gathers the device identifiers, builds and sends the request, and maps the reply to a
		 * FINISH or FAIL message on handler.
		 */
		@Override
		public void run() {
			super.run();
			
			String channelId = IdolUtil.getChanelId(context.getApplicationContext());
			String imei = IdolUtil.getIMEI(context.getApplicationContext());
			String mac = IdolUtil.getMac(context.getApplicationContext());

			Logger.LOG(TAG, ">>>>>>++++++channelId ==" + channelId);
			Logger.LOG(TAG, ">>>>>>++++++imei ==" + imei);
			Logger.LOG(TAG, ">>>>>>++++++mac ==" + mac);
			Logger.LOG(TAG, ">>>>>>++++++text ==" + text);
			Logger.LOG(TAG, ">>>>>>++++++commentid ==" + commentid);
			Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid);
			Logger.LOG(TAG, ">>>>>>++++++recommentid ==" + recommentid);
			Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid);
			Logger.LOG(TAG, ">>>>>>++++++images ==" + images);
			
			// commentid is not passed to the builder; it only travels through the messages so the
			// final broadcast can echo it.
			QuanzicommentMessagecommentRequest quanzicommentMessagecommentRequest = new QuanzicommentMessagecommentRequest.Builder(
					channelId, imei, mac, text, messageid, recommentid, qzid,images)
					.create();
			restHttpUtil.request(quanzicommentMessagecommentRequest,
					new ResponseListener<QuanzicommentMessagecommentResponse>() {

						@Override
						public void onComplete(
								QuanzicommentMessagecommentResponse response) {
							// Success needs a non-null reply whose ok equals "1", ignoring case.
							// Anything else, a null ok included, is treated as failure.
							if (response != null && response.ok != null
									&& response.ok.equalsIgnoreCase("1")) {
								Logger.LOG(TAG, ">>>>>>++++++QuanzicommentMessagecommentResponse != null");
								Logger.LOG(TAG, ">>>>>>++++++QuanzicommentMessagecommentResponse ==" + response);

								Message message = Message.obtain();
								message.what = UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FINISH;
								Bundle bundle = new Bundle();
								bundle.putString("qzid", qzid);
								bundle.putString("messageid", messageid);
								bundle.putString("commentid", commentid);
								message.setData(bundle);
								
								handler.sendMessage(message);
								// 更新界面

							} else {
								// No retry follows a failed request; the FAIL case broadcasts and
								// stops the service.
								Logger.LOG(TAG, ">>>>>>++++++QuanziGetHuatiMessageListResponse == null");
								
								Message message = Message.obtain();
								message.what = UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FAIL;
								Bundle bundle = new Bundle();
								bundle.putString("qzid", qzid);
								bundle.putString("messageid", messageid);
								bundle.putString("commentid", commentid);
								message.setData(bundle);
								
								handler.sendMessage(message);
								

							}

						}

						// REST errors are reported the same way as an unsuccessful reply.
						@Override
						public void onRestException(RestException e) {

							Message message = Message.obtain();
							message.what = UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FAIL;
							Bundle bundle = new Bundle();
							bundle.putString("qzid", qzid);
							bundle.putString("messageid", messageid);
							bundle.putString("commentid", commentid);
							message.setData(bundle);
							
							handler.sendMessage(message);
						

						}

					});
		}
		
	}
    
    
    /**
     * Created when the service object is constructed; worker threads post every result here
     * instead of calling doHandlerStuff themselves.
     */
    myHandler handler = new myHandler(this);
	/**
	 * Being static, it holds no implicit outer reference; the service goes to the superclass
	 * constructor and is handed back on each handleMessage call.
	 */
	private static class myHandler extends WeakReferenceHandler<PublishHuatiDetailPhotoService>{

		public myHandler(PublishHuatiDetailPhotoService publishHuatiDetailPhotoService) {
			super(publishHuatiDetailPhotoService);
		}

		@Override
		public void handleMessage(
				PublishHuatiDetailPhotoService publishHuatiDetailPhotoService,
				Message msg) {
			
			publishHuatiDetailPhotoService.doHandlerStuff(msg);
		}
		
	}
	
	/**
	 * Each case moves the run one step. Single-photo results lead to ALL_FINISH, ALL_FINISH starts
	 * the request, request results end the run with a broadcast, and the two PUBLISH_FAIL cases
	 * either retry or give up depending on uploadRetry.
	 */
	public void doHandlerStuff(Message msg){
		switch (msg.what) {
		case UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH:
			Logger.LOG(TAG, ">>>>>>++++++上传单张图片完成>>>>>>");
			
			String qzid_upload_single_pic = msg.getData().getString("qzid");
			String messageid_upload_single_pic = msg.getData().getString("messageid");
			String commentid_upload_single_pic = msg.getData().getString("commentid");
			String text_upload_single_pic = msg.getData().getString("text");
			ArrayList<String> publishPhotoItemArrayList = msg.getData().getStringArrayList("publishPhotoItemArrayList");
			ArrayList<String> publishPhotoParamArrayList = msg.getData().getStringArrayList("publishPhotoParamArrayList");
        	Logger.LOG(TAG, ">>>>>>++++++qzid ==" + qzid_upload_single_pic);
			Logger.LOG(TAG, ">>>>>>++++++messageid ==" + messageid_upload_single_pic);
			Logger.LOG(TAG, ">>>>>>++++++commentid ==" + commentid_upload_single_pic);
			Logger.LOG(TAG, ">>>>>>++++++text ==" + text_upload_single_pic);
			Logger.LOG(TAG, ">>>>>>++++++publishPhotoItemArrayList.size ==" + publishPhotoItemArrayList.size());
			Logger.LOG(TAG, ">>>>>>++++++publishPhotoParamArrayList.size ==" + publishPhotoParamArrayList.size());
            // Publishing waits until every path has an id; a message whose id count is still below
            // the path count only logs. For example, with three paths, publishing starts from the
            // message sent with the third id.
            if (msg.arg1 == publishPhotoItemArrayList.size()){
            	Logger.LOG(TAG, ">>>>>>++++++所有图片上传成功>>>>>>");
            	//上传话题
            	Message message = Message.obtain();
				message.what = UPLOAD_TOPIC_PHOTO_ALL_FINISH;
				Bundle bundle = new Bundle();
				bundle.putString("qzid", qzid_upload_single_pic);
				bundle.putString("messageid",messageid_upload_single_pic);
				bundle.putString("commentid", commentid_upload_single_pic);
				bundle.putString("text", text_upload_single_pic);
				// Only the ids go forward; the path list is dropped because no later step uploads
				// photos again.
				bundle.putStringArrayList("publishPhotoParamArrayList", publishPhotoParamArrayList);
				message.setData(bundle);
				
				handler.sendMessage(message);
				
            	
            }
			

			
			
			break;
		// Retries the request step with the same photo ids, without uploading the photos again, by
		// re-sending ALL_FINISH while uploadRetry is below the cap.
		case PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD:
			Logger.LOG(TAG, ">>>>>>++++++话题发布失败_上传话题失败>>>>>>");
			String qzid_topic_upload_fail = msg.getData().getString("qzid");
			String messageid_topic_upload_fail = msg.getData().getString("messageid");
			String commentid_topic_upload_fail = msg.getData().getString("commentid");
			String text_topic_upload_fail = msg.getData().getString("text");
			ArrayList<String> publishPhotoParamArrayList_topic_upload_fail = msg.getData().getStringArrayList("publishPhotoParamArrayList");
			
			if (uploadRetry < UPLOAD_RETRY_TIME){
				uploadRetry++;
				Logger.LOG(TAG, ">>>>>>++++++话题发布重试次数==" + uploadRetry);
				//上传话题
				Message message = Message.obtain();
				message.what = UPLOAD_TOPIC_PHOTO_ALL_FINISH;
				Bundle bundle = new Bundle();
				bundle.putString("qzid", qzid_topic_upload_fail);
				bundle.putString("messageid",messageid_topic_upload_fail);
				bundle.putString("commentid", commentid_topic_upload_fail);
				bundle.putString("text", text_topic_upload_fail);
				bundle.putStringArrayList("publishPhotoParamArrayList", publishPhotoParamArrayList_topic_upload_fail);
				message.setData(bundle);
				
				handler.sendMessage(message);
				
			}else{
             
				// Reset before giving up, so a later run on this instance starts counting from
				// zero.
				uploadRetry = 0;
				
				   // The same fail action is used on every failure path, so listeners get one kind
				   // of failure broadcast carrying qzid, messageid and commentid.
				   Intent intentCommentBroadcast = new Intent();
				   intentCommentBroadcast.setAction("upload_quanzi_huati_detail_comment_fail");
				   Bundle bundleComment = new Bundle();
				   bundleComment.putString("qzid", qzid_topic_upload_fail);
                   bundleComment.putString("messageid", messageid_topic_upload_fail);
                   bundleComment.putString("commentid", commentid_topic_upload_fail);
				   intentCommentBroadcast.putExtras(bundleComment);
				   context.sendBroadcast(intentCommentBroadcast);
				
				Logger.LOG(TAG, ">>>>>>++++++达重试上限，上传话题失败>>>>>>");
				stopSelf();
			}
			
			break;
		// While under the cap, a bundle that still holds paths re-runs the whole upload from the
		// first photo; one without paths sends the request with no images.
		case PUBLISH_FAIL_FOR_PHOTO_UPLOAD:
			Logger.LOG(TAG, ">>>>>>++++++话题发布失败_上传图片失败>>>>>>");
			String qzid_photo_upload_fail = msg.getData().getString("qzid");
			String messageid_photo_upload_fail = msg.getData().getString("messageid");
			String commentid_photo_upload_fail = msg.getData().getString("commentid");
			String text_photo_upload_fail = msg.getData().getString("text");
			ArrayList<String> publishPhotoItemArrayList_photo_upload_fail = msg.getData().getStringArrayList("publishPhotoItemArrayList");
			
			if (uploadRetry < UPLOAD_RETRY_TIME){
				uploadRetry++;
				Logger.LOG(TAG, ">>>>>>++++++话题发布重试次数>>>>>>" + uploadRetry);
				if (publishPhotoItemArrayList_photo_upload_fail != null && publishPhotoItemArrayList_photo_upload_fail.size() > 0){
					uploadHuatiPhoto(qzid_photo_upload_fail, messageid_photo_upload_fail, commentid_photo_upload_fail, text_photo_upload_fail, publishPhotoItemArrayList_photo_upload_fail);
				}else{
					Logger.LOG(TAG, ">>>>>>++++++没有图片，直接重试发布话题>>>>>>");
					startUploadQuanziHuatiDataTask(qzid_photo_upload_fail, messageid_photo_upload_fail, commentid_photo_upload_fail, null, text_photo_upload_fail, null);
				}
			
			}else{
             
				uploadRetry = 0;
				Logger.LOG(TAG, ">>>>>>++++++发布话题最终失败，不再重试>>>>>>");
				
				   Intent intentCommentBroadcast = new Intent();
				   intentCommentBroadcast.setAction("upload_quanzi_huati_detail_comment_fail");
				   Bundle bundleComment = new Bundle();
				   bundleComment.putString("qzid", qzid_photo_upload_fail);
                   bundleComment.putString("messageid", messageid_photo_upload_fail);
                   bundleComment.putString("commentid", commentid_photo_upload_fail);
				   intentCommentBroadcast.putExtras(bundleComment);
				   context.sendBroadcast(intentCommentBroadcast);
				   
				   // stopSelf does not interrupt this method, so the log below still runs.
				   stopSelf();
				   
				Logger.LOG(TAG, ">>>>>>++++++达重试上限，上传图片失败>>>>>>");
				
			}
			
			
			
			break;
		// Joins the ids with commas in upload order; ids a1, b2 and c3 give "a1,b2,c3", and a
		// single id gives just that id. The result becomes images on the request.
		case UPLOAD_TOPIC_PHOTO_ALL_FINISH:
			Logger.LOG(TAG, ">>>>>++++++所有图片上传完成>>>>>>");
			String qzid_upload_topic = msg.getData().getString("qzid");
			String messageid_upload_topic = msg.getData().getString("messageid");
			String commentid_upload_topic = msg.getData().getString("commentid");
			String text_upload_topic = msg.getData().getString("text");
		

			ArrayList<String> publishPhotoParamArrayList_upload_topic = msg.getData().getStringArrayList("publishPhotoParamArrayList");
			// 以逗号拼接所有图片id
			String images = "";
            for (int i = 0; i< publishPhotoParamArrayList_upload_topic.size(); i++){
            	// Only the last index skips the comma, so the string never ends with a separator.
            	if (i == publishPhotoParamArrayList_upload_topic.size() -1){
            		images = images + publishPhotoParamArrayList_upload_topic.get(i);
            	}else{
            		images = images + publishPhotoParamArrayList_upload_topic.get(i) + ",";
            	}
            }
         
            Logger.LOG(TAG, ">>>>>++++++所有图片上传完成，图片id：>>>" + images);
            startUploadQuanziHuatiDataTask(qzid_upload_topic,messageid_upload_topic,commentid_upload_topic,null,text_upload_topic,images);
            
		
			break;
		
		// Success path: broadcasts the finish action with the three ids, resets the retry counter
		// and stops the service.
		case UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FINISH:
			Logger.LOG(TAG, ">>>>>>++++++提交圈子话题评论数据完成>>>>>>");
			   String qzid_comment = msg.getData().getString("qzid");
			   String messageid_comment = msg.getData().getString("messageid");
			   String commentid_comment = msg.getData().getString("commentid");
			   
			   Intent intentCommentBroadcast = new Intent();
			   intentCommentBroadcast.setAction("upload_quanzi_huati_detail_comment_finish");
			   Bundle bundleComment = new Bundle();
			   bundleComment.putString("qzid", qzid_comment);
	           bundleComment.putString("messageid", messageid_comment);
	           bundleComment.putString("commentid", commentid_comment);
			   intentCommentBroadcast.putExtras(bundleComment);
			   context.sendBroadcast(intentCommentBroadcast);
			   uploadRetry = 0;
			   stopSelf();
			
			break;
			
		// Final failure of the request; unlike the photo and content failures, this case never
		// retries.
		case UPLOAD_QUANZI_HUATI_DETAIL_COMMENT_FAIL:
			Logger.LOG(TAG, ">>>>>>++++++提交圈子话题评论数据失败>>>>>>");
			   String qzid_fail = msg.getData().getString("qzid");
			   String messageid_fail = msg.getData().getString("messageid");
			   String commentid_fail = msg.getData().getString("commentid");
			   
			   Intent intentBroadcast = new Intent();
			   intentBroadcast.setAction("upload_quanzi_huati_detail_comment_fail");
			   Bundle bundle = new Bundle();
			   bundle.putString("qzid", qzid_fail);
	           bundle.putString("messageid", messageid_fail);
	           bundle.putString("commentid", commentid_fail);
			   intentBroadcast.putExtras(bundle);
			   context.sendBroadcast(intentBroadcast);
			   stopSelf();
			
			break;

			
		default:
			break;
		}
	}

	

}
