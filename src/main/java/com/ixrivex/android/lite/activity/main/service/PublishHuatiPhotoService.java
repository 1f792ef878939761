/*
 * Publishes a topic with optional photos in the background. Each start intent carries a title,
 * text, qzid and a list of photo paths. On a worker thread the photos are shrunk and turned
 * upright by their EXIF orientation, then uploaded one by one to get server ids. The ids are then
 * sent with the text in a final commit request. Worker threads only do the blocking work and
 * report by message codes to one handler, which chooses the next stage and the retries through
 * doHandlerStuff. The fields hold one request at a time, so starts that arrive mid-publish are
 * queued and replayed once the current request succeeds or gives up; after that the service stops
 * itself.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.apis.v2.QuanziEditTopicContentPublishResponse;
import com.ixrivex.android.apis.v2.QuanziEditTopicPhotoPublishResponse;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;
import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.support.file.FileUploaderHttpHelper;
import com.ixrivex.android.support.http.HttpMethod;
import com.ixrivex.android.support.http.HttpUtility;
import com.ixrivex.android.support.http.error.HttpException;
import com.ixrivex.android.util.BitmapUtil;
import com.ixrivex.android.util.ExifUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.RandomNumUtil;
import com.ixrivex.android.util.ThumbnailUtil;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs only as a started service. Per-request state lives in instance fields, which both the
 * worker threads and the handler read and write.
 */
public class PublishHuatiPhotoService extends Service {

    private static final String TAG = "PublishHuatiPhotoService";

    /**
     * Application context set in onCreate. It is used for broadcasts, the IMEI lookup and the
     * bitmap saver, so no screen that started the service is held.
     */
    private Context context;

    /**
     * Image loader taken from the application; compressBitmap puts each rotated bitmap into it.
     */
    private ImageManager imageManager;

    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 请求参数
    private String title;
    /**
     * title, text and qzid hold the request being published. The retry paths read them again, so
     * they must not change until publishNextOrStop ends the request.
     */
    private String text;
    private String qzid;
    /**
     * Server ids of uploaded photos, in upload order, later joined with commas into the images
     * parameter. Cleared before each new request and before each photo retry.
     */
    private ArrayList<String> publishPhotoParamArrayList = new ArrayList<String>();
    /**
     * Original photo paths from the start intent. onStart replaces this list, and its size is the
     * count that marks all uploads as done.
     */
    private ArrayList<String> publishPhotoItemArrayList = new ArrayList<String>();
    /**
     * Paths of the compressed copies, in the same order as the originals. They are kept across
     * retries, so a photo retry uploads again without compressing again.
     */
    private ArrayList<String> publishPhotoCompressedArrayList = new ArrayList<String>();

    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 请求参数

    public static final int UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH = 1019;
    /**
     * Message codes posted to handler; each value is distinct so doHandlerStuff can switch on
     * msg.what. Only the single-photo code carries data, the id count in arg1.
     */
    public static final int PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD = 1020;
    public static final int UPLOAD_TOPIC_PHOTO_ALL_FINISH = 1021;
    public static final int PUBLISH_TOPIC_FINISH = 1022;
    private static final int COMPRESS_PHOTO_FINISH = 1023;
    protected static final int PUBLISH_FAIL_FOR_PHOTO_UPLOAD = 1024;
    /**
     * Number of retries allowed after the first failure. It is counted in uploadRetry across both
     * failure kinds.
     */
    private static final int UPLOAD_RETRY_TIME = 3;

    /**
     * Every worker-thread result arrives here and is passed to doHandlerStuff, so stage changes go
     * through this one handler instead of the worker threads.
     */
    myHandler handler = new myHandler(this);
    /**
     * Retries used by the current request; onStart sets it to 0 when a request is accepted.
     */
    private int uploadRetry = 0;
    // A start that comes while a topic is still being published waits here, because the fields
    // above hold one request at a time.
    private ArrayList<Intent> waitingIntentArrayList = new ArrayList<Intent>();
    /**
     * True from the moment onStart accepts a request until publishNextOrStop; while it is true,
     * new starts are queued.
     */
    private boolean publishing = false;

    /**
     * Forwards each message to the service given at construction.
     */
    private static class myHandler extends
            WeakReferenceHandler<PublishHuatiPhotoService> {

        public myHandler(PublishHuatiPhotoService publishTopicPhotoService) {
            super(publishTopicPhotoService);
        }

        @Override
        public void handleMessage(
                PublishHuatiPhotoService publishTopicPhotoService, Message msg) {
            publishTopicPhotoService.doHandlerStuff(msg);
        }
    }

    /**
     * Worker threads only post message codes. This method chooses the next step: compress, upload,
     * commit, retry, or stop. It is the only place that ends a request (publishNextOrStop).
     */
    public void doHandlerStuff(Message msg) {
        switch (msg.what) {
            case UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH:
                // Each successful upload adds one id and sends the id count in arg1, so the batch is
                // done only when a message's count equals the photo count. With 3 photos, the third
                // id sends UPLOAD_TOPIC_PHOTO_ALL_FINISH.
                if (msg.arg1 == publishPhotoItemArrayList
                        .size()) {
                    Logger.LOG(TAG, ">>所有图片上传成功");
                    handler.sendEmptyMessage(UPLOAD_TOPIC_PHOTO_ALL_FINISH);
                }
                break;

            case UPLOAD_TOPIC_PHOTO_ALL_FINISH:
                // Builds the images parameter: with ids a, b and c the loop yields a,b,c with no
                // trailing comma, and with no ids it stays empty.
                String images = "";

                for (int i = 0; i < publishPhotoParamArrayList.size(); i++) {
                    if (i == publishPhotoParamArrayList.size() - 1) {
                        images += publishPhotoParamArrayList.get(i);
                    } else {
                        images += publishPhotoParamArrayList.get(i) + ",";
                    }
                }
                Logger.LOG(TAG, ">>>>>所有图片上传完成，图片id：>>>" + images);
                // messageid is passed empty here, as in every call of commitMessage in this class.
                commitMessage(title, text, images, qzid, "");
                break;

            case PUBLISH_TOPIC_FINISH:
                Logger.LOG(TAG, ">>>>>发布完成，停止service>>>");
                // Success path; commitMessage's thread has already sent the success broadcast.
                publishNextOrStop();
                break;

            case PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD:
                // uploadRetry is shared by both failure kinds and is only reset when a request starts
                // or the limit is reached. With UPLOAD_RETRY_TIME = 3, that allows up to 4 attempts
                // in total.
                if (uploadRetry < UPLOAD_RETRY_TIME) {
                    uploadRetry++;
                    Logger.LOG(TAG, ">>>话题发布重试次数==" + uploadRetry);
                    // Re-sending UPLOAD_TOPIC_PHOTO_ALL_FINISH rebuilds images from the stored ids
                    // and commits again, so photos already uploaded are not sent a second time.
                    handler.sendEmptyMessage(UPLOAD_TOPIC_PHOTO_ALL_FINISH);
                } else {
                    uploadRetry = 0;
                    Intent broadCastIntent = new Intent();
                    broadCastIntent
                            .setAction("user_publish_topic_fail_real");
                    // Listeners tell a final failure apart from success only by this action; no
                    // extras are attached.
                    context.sendBroadcast(broadCastIntent);
                    Logger.LOG(
                            TAG,
                            ">>达重试上限，上传话题失败，停止service>>>");
                    publishNextOrStop();
                }
                break;

            case PUBLISH_FAIL_FOR_PHOTO_UPLOAD:
                if (uploadRetry < UPLOAD_RETRY_TIME) {
                    uploadRetry++;
                    Logger.LOG(TAG, ">>>话题发布重试次数==" + uploadRetry);
                    // Example: with 2 photos where the second upload fails, the clear drops the
                    // first id and both compressed files are uploaded again, so the id list never
                    // holds duplicates.
                    if (publishPhotoCompressedArrayList.size() > 0) {
                        publishPhotoParamArrayList.clear();
                        uploadTopicPhoto(publishPhotoCompressedArrayList, qzid);
                    } else {
                        // With no compressed paths there is nothing to upload, so the retry goes
                        // straight to the commit with an empty images value.
                        Logger.LOG(TAG,
                                ">>>无图片，直接重试发布话题==");
                        commitMessage(title, text, "", qzid, "");
                    }
                } else {
                    uploadRetry = 0;
                    Logger.LOG(TAG, ">>>发布话题最终失败，不再重试==");
                    Intent broadCastIntent = new Intent();
                    broadCastIntent
                            .setAction("user_publish_topic_fail_real");
                    context.sendBroadcast(broadCastIntent);
                    // publishNextOrStop may start the next queued request at once, before the log
                    // line below runs.
                    publishNextOrStop();
                    Logger.LOG(TAG, ">>达重试上限，上传图片失败，停止service>>>");
                }
                break;

            case COMPRESS_PHOTO_FINISH:
                // Compression of all photos is done, and the compressed list now holds one path
                // per original.
                uploadTopicPhoto(publishPhotoCompressedArrayList, qzid);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current request: the next waiting start is published, or else the service stops.
     */
    private void publishNextOrStop() {
        // Cleared first so that onStart, called below with the queued intent, accepts it instead
        // of queueing it again.
        publishing = false;
        if (waitingIntentArrayList.size() > 0) {
            // Replays the oldest queued start directly on this thread. 0 is passed as startId
            // because the original id is not kept.
            onStart(waitingIntentArrayList.remove(0), 0);
        } else {
            // Reached only when the queue is empty, so no waiting request is dropped.
            stopSelf();
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Logger.LOG(TAG, ">>>>>onCreate>>>>>");
        context = getApplicationContext();
        imageManager = IdolApplication.getImageLoader();
    }

    /**
     * Accepts one publish request. If a request is running, the intent is queued; otherwise the
     * retry count and the per-request lists are reset and work starts with compression, or with
     * the commit directly when there are no photos. A null intent, or one without extras, is
     * ignored.
     */
    public void onStart(Intent intent, int startId) {
        Logger.LOG(TAG, ">>>>>onStart>>>>>");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (publishing) {
                    waitingIntentArrayList.add(intent);
                    return;
                }
                publishing = true;
                uploadRetry = 0;
                // 话题的标题
                title = bundle.getString("title");
                // 话题的内容
                text = bundle.getString("text");
                qzid = bundle.getString("qzid");

                // Replaces the list instance, so the size checked in doHandlerStuff comes from
                // this request's list.
                publishPhotoItemArrayList = bundle
                        .getStringArrayList("publishPhotoItemArrayList");
                Logger.LOG(TAG, ">>>>title =="+title);
                Logger.LOG(TAG, ">>>>text =="+text);
                Logger.LOG(TAG, ">>>>qzid =="+qzid);
                Logger.LOG(TAG, ">>>>publishPhotoItemArrayList.size() =="+publishPhotoItemArrayList.size());
                
                // Clearing here keeps the ids and paths of the previous request out of this one;
                // without it, a second request would commit the first one's image ids too.
                if (this.publishPhotoParamArrayList != null && publishPhotoParamArrayList.size()>0) {
                    this.publishPhotoParamArrayList.clear();
                }
                if (this.publishPhotoCompressedArrayList != null && publishPhotoCompressedArrayList.size()>0) {
                    this.publishPhotoCompressedArrayList.clear();
                }

                // 遍历所有的路径 压缩
                if (publishPhotoItemArrayList.size() > 0) {
                    compressBitmap(publishPhotoItemArrayList);
                }else{
                    // No photos: skips compression and upload and commits with an empty images
                    // value.
                    commitMessage(title, text, "", qzid, "");
                }

            }

        }
    }

    /**
     * The default implementation hands the intent to onStart, so every start goes through the
     * queue logic there.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.LOG(TAG, ">>>>>onStartCommand>>>>>");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on a new thread. Each photo is scaled with the limits 720 and 1280, rotated by its EXIF
     * orientation and saved as a new file whose path goes into publishPhotoCompressedArrayList.
     * Paths are read by index in order, so the compressed paths line up with the originals.
     */
    private void compressBitmap(final ArrayList<String> photoPathList) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < photoPathList.size(); i++) {
                    String photoPath = photoPathList.get(i);
                    Bitmap photoBitmap = ThumbnailUtil.getInstance()
                            .getThumbnail(photoPath, -1,
                                    720,
                                    1280);
                    
                    // The matrix turns the pixels upright: for a value of 90, a bitmap 720 wide
                    // and 1280 tall comes out 1280 wide and 720 tall; for 0, the size stays the
                    // same.
                    int exifRotateDegree = ExifUtil.getOrientation(photoPath).getOrientation();
                    Logger.LOG(TAG, ">>>>>exifRotateDegree>>>>>"+exifRotateDegree);
                    Matrix matrix = new Matrix();
                    matrix.setRotate(exifRotateDegree);
                    // Replaces photoBitmap with the rotated result; the true flag filters the
                    // resampled pixels.
                    photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,
                            photoBitmap.getWidth(), photoBitmap.getHeight(),
                            matrix, true);
                    
                    
                    // Every photo goes in under the same fixed key.
                    imageManager.put("lightwall_photo_", photoBitmap);
                    String fileIconFolder = IdolGlobalConfig.INTERACTIVE_LIGHTWALL_PUBLISH_PHOTO_PATH;
                    String bitmapName = RandomNumUtil.random7();
                    String newPath = BitmapUtil.getInstance(context)
                            .saveBitmap(bitmapName, fileIconFolder, photoBitmap,
                                    85);
                    Logger.LOG(TAG, ">> 新图片的路径=="+newPath);
                    // Added in loop order, which keeps the upload order equal to the original
                    // photo order.
                    publishPhotoCompressedArrayList.add(newPath);
                }
                Logger.LOG(TAG, ">>得到压缩图片集合大小=="+publishPhotoCompressedArrayList.size());
                // Posted only after the loop, so the handler sees the full list.
                handler.sendEmptyMessage(COMPRESS_PHOTO_FINISH);
            }
        }.start();
    }

    public void onDestroy() {
        Logger.LOG(TAG, ">> onDestroy==");

        super.onDestroy();
    }

    // 上传话题图片
    private void uploadTopicPhoto(
            final ArrayList<String> publishPhotoPathList, final String qzid) {
        // Uploads the given files one at a time on a new thread, in list order. Each file goes
        // under the field name img, with qzid as a parameter, to the image_upload address. The
        // first failure posts PUBLISH_FAIL_FOR_PHOTO_UPLOAD and ends the loop, so later files are
        // not tried in that pass.
        new Thread() {
            public void run() {
                super.run();
                try {
                    for (int i = 0; i < publishPhotoPathList.size(); i++) {
                        String publishPhotoPath = publishPhotoPathList.get(i);
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("qzid", qzid);

                        // Blocking network call, made once per photo inside the loop.
                        String response = HttpUtility
                                .getInstance()
                                .executeUploadTask(
                                        URLHelper.USER_PUBLISH_TOPIC_UPLOAD_PHOTO_URL
                                                + "image_upload",
                                        param,
                                        publishPhotoPath,
                                        "img",
                                        new FileUploaderHttpHelper.ProgressListener() {

                                            @Override
                                            public void transferred(
                                                    long num,
                                                    long sizeSum) {
                                                Logger.LOG(TAG, ">>>>++++++正在上传... transferedData =="+num);
                                                Logger.LOG(TAG, ">>>>++++++正在上传... totalTransferedData =="+sizeSum);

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

                        Logger.LOG(
                                TAG,
                                ">>>上传图片返回码 ： response =="+response.toString());

                        Gson json = new Gson();
                        QuanziEditTopicPhotoPublishResponse quanziEditTopicPhotoPublishResponse = json
                                .fromJson(response,
                                        QuanziEditTopicPhotoPublishResponse.class);
                        // Gson returns null for an empty response body, which is treated as a
                        // failed upload.
                        if (quanziEditTopicPhotoPublishResponse == null) {
                            handler.sendEmptyMessage(PUBLISH_FAIL_FOR_PHOTO_UPLOAD);
                            return;
                        }

                        Logger.LOG(
                                TAG,
                                "返回id>>>>>>"
                                        + quanziEditTopicPhotoPublishResponse
                                        .get_id());

                        Logger.LOG(
                                TAG,
                                "返回图片路径>>>>>>"
                                        + (quanziEditTopicPhotoPublishResponse.getImg_url() == null ? null
                                        : quanziEditTopicPhotoPublishResponse.getImg_url().getMiddle_pic()));

                        // A response with an empty id counts as a failure for this photo. The loop
                        // stops there and the retry takes over.
                        if (!TextUtils
                                .isEmpty(quanziEditTopicPhotoPublishResponse
                                        .get_id())) {
                            String photoId = quanziEditTopicPhotoPublishResponse
                                    .get_id();
                            ImgItem imgItem = quanziEditTopicPhotoPublishResponse
                                    .getImg_url();
                            publishPhotoParamArrayList.add(photoId);
                            Logger.LOG(TAG, ">>>>>>>photoId =="+photoId);
                            Logger.LOG(
                                    TAG,
                                    ">>>>>>>imgItem =="
                                            + (imgItem == null ? null : imgItem.getMiddle_pic()));
                            // Sent after every photo with the id count so far. doHandlerStuff
                            // moves on only once that count reaches the photo count.
                            handler.obtainMessage(UPLOAD_EDIT_TOPIC_PHOTO_SINGLE_FINISH,
                                    publishPhotoParamArrayList.size(), 0).sendToTarget();
                        } else {
                            Logger.LOG(TAG, ">>>>response isEmpty");
                            handler.sendEmptyMessage(PUBLISH_FAIL_FOR_PHOTO_UPLOAD);
                            return;
                        }
                    }

                } catch (HttpException e) {
                    e.printStackTrace();
                    Logger.LOG(TAG, ">>>图片上传失败" +e.toString());
                    handler.sendEmptyMessage(PUBLISH_FAIL_FOR_PHOTO_UPLOAD);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PUBLISH_FAIL_FOR_PHOTO_UPLOAD);
                }
            }
        }.start();
    }

    /**
     * 提交网络
     */
    private void commitMessage(final String title, final String text,
            final String images, final String qzid, final String messageid) {
        // Sends the topic on a new thread as a POST to the commit_message address, with title,
        // text, the comma-joined image ids, qzid, messageid and the device IMEI. A response with a
        // non-empty id counts as success; anything else, including an HTTP or JSON error, posts
        // PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD.
        new Thread() {
            public void run() {
                super.run();
                Map<String, String> topicPublishParam = new HashMap<String, String>();

                // Read here on the worker thread, so each retry of the commit reads it again.
                String imei = IdolUtil.getIMEI(context);
                topicPublishParam.put("title", title);
                topicPublishParam.put("text", text);
                topicPublishParam.put("images", images);
                topicPublishParam.put("qzid", qzid);
                topicPublishParam.put("messageid", messageid);
                topicPublishParam.put("imei", imei);

                Logger.LOG(
                        TAG,
                        ">>>发布话题标题：>>>" + title);
                Logger.LOG(
                        TAG,
                        ">>>发布话题内容：>>>" + text);

                Logger.LOG(
                        TAG,
                        ">>>发布话题图片id：>>>" + images);

                Logger.LOG(
                        TAG,
                        ">>>发布话题圈子id：>>>" + qzid);
                Logger.LOG(
                        TAG,
                        ">>>发布话题id（不为空则是修改话题）：>>>" + messageid);

                Logger.LOG(TAG,
                        ">>>发布话题imei：>>>" + imei);
                try {
                    String response = HttpUtility.getInstance()
                            .executeNormalTask(
                                    HttpMethod.Post,
                                    URLHelper.USER_PUBLISH_TOPIC_UPLOAD_PHOTO_URL
                                            + "commit_message",
                                    topicPublishParam);
                    Logger.LOG(
                            TAG,
                            ">>>>>>response ==" + response.toString());

                    Gson json = new Gson();
                    QuanziEditTopicContentPublishResponse publishTopicResponse = json
                            .fromJson(response,
                                    QuanziEditTopicContentPublishResponse.class);
                    // Both checks are needed: Gson yields null for an empty body, and a parsed
                    // response without an id is not a published topic.
                    if (publishTopicResponse != null && !TextUtils.isEmpty(publishTopicResponse.get_id())) {

                        String _id = publishTopicResponse.get_id();

                        // This local title holds the server's value and shadows the parameter; it
                        // is used only for logging.
                        String title = publishTopicResponse.getTitle();
                        String public_time = publishTopicResponse
                                .getPublic_time();
                        int comment_num = publishTopicResponse.getComment_num();

                        String userid = publishTopicResponse.getUserInfo()
                                .get_id();
                        UserInfo userinfo = publishTopicResponse.getUserInfo();
                        String html_text = publishTopicResponse.getHtml_text();

                        Logger.LOG(
                                TAG,
                                ">>得到发布的话题id=:" + _id);
                        Logger.LOG(
                                TAG,
                                ">>得到发布的话题title=:" + title);
                        Logger.LOG(
                                TAG,
                                ">>得到发布的话题public_time=:"
                                        + public_time);
                        Logger.LOG(
                                TAG,
                                ">>得到发布的话题comment_num=:"
                                        + comment_num);

                        Logger.LOG(
                                TAG,
                                ">>发布的话题发布者userid=:" + userid);
                        Logger.LOG(
                                TAG,
                                ">>发布话题userInfo=:" + userinfo.toString());
                        Logger.LOG(
                                TAG,
                                ">>得到html_text >>> ==" + html_text);

                        Intent broadCastIntent = new Intent();
                        broadCastIntent
                                .setAction("user_publish_topic_finish_real");
                        // The whole parsed response travels as the extra named
                        // publishTopicResponse, so receivers get the server's version of the
                        // topic.
                        broadCastIntent.putExtra("publishTopicResponse",
                                publishTopicResponse);
                        context.sendBroadcast(broadCastIntent);

                        // Posted after the broadcast, so listeners are told before the next queued
                        // request starts or the service stops.
                        handler.sendEmptyMessage(PUBLISH_TOPIC_FINISH);
                    } else {
                        handler.sendEmptyMessage(PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD);
                    }

                } catch (HttpException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PUBLISH_FAIL_FOR_TOPIC_CONTENT_UPLOAD);
                }
            }

        }.start();
    }

}
