/*
 * Saves a photo, given as a string that is either a local file path or a URL, from a started
 * Android service. onStart reads the photoUrl extra and gives it to a new DownloadPhotoTask
 * thread, which runs startDownload. That method reports an existing local file, hands names ending
 * in gif to FileDownloader, or fetches other URLs itself with an HTTP GET and writeToSDcard. Each
 * result reaches doHandlerStuff as a Message through handler, which shows toasts and passes the
 * saved path to MediaScanner. A broadcast with the stop action ends the service.
 */
package com.ixrivex.android.lite.activity.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.util.FileDownloader;
import com.ixrivex.android.util.FileDownloaderInterface;
import com.ixrivex.android.util.MediaScanner;
import com.ixrivex.android.util.StringUtil;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.fullPoster.FullPosterDefaultHttpClient;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadPhotoService extends Service {

	private static final String TAG = "DownloadPhotoService";
	private Context context;
	/**
	 * Values for Message.arg1 on DOWNLOAD_FINISH: LOCAL when the path already existed on disk,
	 * NETWORK when the file was just downloaded. doHandlerStuff handles both the same way and only
	 * logs any other value.
	 */
	public static final int FILE_TYPE_LOCAL = 10041;
	public static final int FILE_TYPE_NETWORK = 10042;
	
	/**
	 * Message.what codes that the worker thread and download callbacks pass to doHandlerStuff.
	 */
	private static final int BEGIN_DOWNLOAD_TASK= 1041;
	private static final int DOWNLOAD_FINISH = 1070;
	private static final int DOWNLOAD_FAIL = 1071;

	private ServiceReceiver serviceReceiver;

	/**
	 * The download thread and callbacks post their results here, so toasts and media scanning
	 * happen in doHandlerStuff instead of on the worker thread.
	 */
	myHandler handler = new myHandler(this);

	/**
	 * Static nested class that reaches the service only through WeakReferenceHandler, forwarding
	 * each message to doHandlerStuff on the reference it is given.
	 */
	private static class myHandler extends WeakReferenceHandler<DownloadPhotoService> {

		public myHandler(DownloadPhotoService reference) {
			super(reference);
		}

		@Override
		public void handleMessage(DownloadPhotoService reference, Message msg) {
			reference.doHandlerStuff(msg);
		}

	}

	/**
	 * Runs for each message posted to handler. It reads photoFilePath from the message data for
	 * DOWNLOAD_FINISH and failcode for DOWNLOAD_FAIL. Exceptions inside those cases are printed
	 * and swallowed, so one bad message does not stop later ones.
	 */
	public void doHandlerStuff(Message msg) {
		Logger.LOG(TAG, ">>>>>doHandlerStuff>>>>");
		
		switch (msg.what) {
		case BEGIN_DOWNLOAD_TASK:
		{
			Logger.LOG(TAG, ">>>>>download finish>>>>>");
			UIHelper.ToastMessage(context, "正在保存图片...");
		}
			break;
			
		case DOWNLOAD_FINISH:
		{
			Logger.LOG(TAG, ">>>>>download finish>>>>>");
			try {
				if(msg.arg1 == FILE_TYPE_LOCAL){
					Logger.LOG(TAG, ">>>>>>=====++++FILE_TYPE local>>>>>");
					Bundle bundle = msg.getData();
					String photoFilePath = bundle.getString("photoFilePath");
					Logger.LOG(TAG, ">>>>==== photoFilePath ==" + photoFilePath);
					UIHelper.ToastMessage(context, "已保存在手机相册");
					MediaScanner mediaScanner = new MediaScanner(context);
					mediaScanner.scanFile(photoFilePath, null);
				}else if(msg.arg1 == FILE_TYPE_NETWORK){
					Logger.LOG(TAG, ">>>>>>=====++++FILE_TYPE network>>>>>");
					Bundle bundle = msg.getData();
					String photoFilePath = bundle.getString("photoFilePath");
					Logger.LOG(TAG, ">>>>==== photoFilePath ==" + photoFilePath);
					UIHelper.ToastMessage(context, "已保存在手机相册");
					MediaScanner mediaScanner = new MediaScanner(context);
					mediaScanner.scanFile(photoFilePath, null);
				}else{
					Logger.LOG(TAG, ">>>>>>=====++++FILE_TYPE error>>>>>");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case DOWNLOAD_FAIL:
		{
			try {
				Bundle bundle = msg.getData();
				int failcode = bundle.getInt("failcode");
				Logger.LOG(TAG, ">>>>==== failcode ==" + failcode);
				// The fail code is appended to the toast text, for example the suffix _70006 for
				// an empty URL.
				UIHelper.ToastMessage(context, "下载失败..._"+failcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Registered in onCreate for the stop action only, and onReceive checks the action again
	 * before calling stopSelf.
	 */
	class ServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("stop_download_photo_service_action")) {
				Logger.LOG(TAG, ">>>>service stop>>>>");
				stopSelf();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.LOG(TAG, ">>>>>onBind>>>>");

		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.LOG(TAG, ">>>>>onCreate>>>>");

		// The application context is kept because it outlives the service; it is used for toasts,
		// MediaScanner and the HTTP client.
		context = getApplicationContext();
		
		IntentFilter serviceReceiverIntentFilter = new IntentFilter();
		serviceReceiverIntentFilter.addAction("stop_download_photo_service_action");
		serviceReceiver = new ServiceReceiver();
		// 注冊广播事件
		registerReceiver(serviceReceiver, serviceReceiverIntentFilter);

	}

	/**
	 * Reached through the default onStartCommand. It ignores a missing intent, missing extras, or
	 * a photoUrl that is empty or the text null in any case. Each accepted start spawns its own
	 * download thread, so repeated starts download in parallel.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		if (intent != null) {

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String photoUrl = bundle.getString("photoUrl");
				Logger.LOG(TAG, ">>>>photoUrl ==" + photoUrl);
				if (photoUrl != null && !photoUrl.equalsIgnoreCase("") && !photoUrl.equalsIgnoreCase("null")) {
					Logger.LOG(TAG, ">>>>====photoUrl != null>>>>>");
					
					// The listener turns each outcome into a handler message: startdownload
					// becomes BEGIN_DOWNLOAD_TASK, failed becomes DOWNLOAD_FAIL with the code
					// under failcode, and completed becomes DOWNLOAD_FINISH with arg1
					// FILE_TYPE_NETWORK and the path. The completedcode argument is not forwarded.
					startDownloadPhotoTask(photoUrl, new ProgressListener() {
						
						@Override
						public void startdownload() {
							Logger.LOG(TAG, ">>>>>>>>>startdownload>>>>");
							Message msg = Message.obtain();
							msg.what = BEGIN_DOWNLOAD_TASK;
							handler.sendMessage(msg);
						}
						
						@Override
						public void failed(int failcode) {
							Logger.LOG(TAG, ">>>>>>>>>failed>>>>");
							Message msg = Message.obtain();
							msg.what = DOWNLOAD_FAIL;
							Bundle bundle1 = new Bundle();
							bundle1.putInt("failcode", failcode);
							msg.setData(bundle1);
							handler.sendMessage(msg);
						}

						@Override
						public void completed(int completedcode, String photoFilePath) {
							Logger.LOG(TAG, ">>>>>>>>>completed>>>>");
							Message msg = Message.obtain();
							msg.what = DOWNLOAD_FINISH;
							msg.arg1 = FILE_TYPE_NETWORK;
							Bundle bundle1 = new Bundle();
							bundle1.putString("photoFilePath", photoFilePath);
							msg.setData(bundle1);
							handler.sendMessage(msg);
						}
					});

					
				} else {
					Logger.LOG(TAG, ">>>>====photoUrl == null>>>>>");

				}

			} else {
				Logger.LOG(TAG, ">>>>>====bundle == null>>>>");

			}

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.LOG(TAG, ">>>>onStartCommand>>>>");

		// The base implementation calls onStart and returns its default restart mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.LOG(TAG, ">>>>>onCreate>>>>");

		try {
			if (serviceReceiver != null) {
				// Wrapped because unregisterReceiver throws IllegalArgumentException if the
				// receiver is not registered.
				unregisterReceiver(serviceReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Returns at once. The work runs on a new thread, and results come back only through
	 * progressListener or handler messages.
	 */
	public void startDownloadPhotoTask(String photoUrl,ProgressListener progressListener) {
		Logger.LOG(context, ">>>>startDownloadPhotoTask>>>>>>>>>>>>>");
		
		DownloadPhotoTask downloadPhotoTask = new DownloadPhotoTask(photoUrl,progressListener);
		downloadPhotoTask.start();
	}
	
	/**
	 * Holds the URL and listener for one request and runs startDownload on its own thread.
	 */
	class DownloadPhotoTask extends Thread {
		
		private String photoUrl;
		private ProgressListener progressListener;

		
		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public ProgressListener getProgressListener() {
			return progressListener;
		}

		public void setProgressListener(ProgressListener progressListener) {
			this.progressListener = progressListener;
		}

		public DownloadPhotoTask(String photoUrl,ProgressListener progressListener) {
			this.photoUrl = photoUrl;
			this.progressListener = progressListener;
		}

		@Override
		public void run() {
			super.run();

			startDownload(photoUrl,progressListener);
		}
	}

	/**
	 * Runs on the download thread. fullUrl is first tried as a local file path and is fetched only
	 * when no such file exists. Codes passed to failed: 70006 for empty input, 70003 for an
	 * unparseable URL or a ClientProtocolException, 70001 for a status other than 200, 70002 for a
	 * failed write, 70004 for IllegalStateException and 70005 for IOException.
	 */
	public void startDownload(String fullUrl,ProgressListener progressListener) {
		
		if (fullUrl == null || fullUrl.equalsIgnoreCase("") || fullUrl.equalsIgnoreCase("null")) {
			
			progressListener.failed(70006);
			
			return;
		}

		Logger.LOG(TAG, ">>>>fullUrl ==" + fullUrl);
		
		// Only all-lowercase or all-uppercase gif endings take this branch; a name ending in Gif
		// goes to the JPEG path below.
		if(fullUrl.endsWith("gif") || fullUrl.endsWith("GIF")){
			Logger.LOG(TAG, ">>>gif file>>>");
			
			File file = new File(fullUrl);
			if(file.exists()){
				// An existing file is reported directly as FILE_TYPE_LOCAL without calling
				// startdownload, so no saving toast is shown.
				Message message = Message.obtain();
				message.what = DOWNLOAD_FINISH;
				message.arg1 = FILE_TYPE_LOCAL;
				
				Bundle data = new Bundle();
				data.putString("photoFilePath", file.getAbsolutePath());
				message.setData(data);
				
				handler.sendMessage(message);
				
			}else{
				
				// The name passed is the decimal hashCode of the URL, which can be negative, e.g.
				// -1234567, with .gif given as the extension. The same URL therefore always yields
				// the same name.
				FileDownloader.getInstance().downloadFile(fullUrl, 
						fullUrl.toString().hashCode() + "",
						".gif", IdolGlobalConfig.FILE_IMGE_GALLERY_PATH,
						new FileDownloaderInterface() {

					@Override
					public void downloadStart() {
						
						// These callbacks post handler messages directly instead of going through
						// progressListener; the one exception is a null path, which calls failed
						// with 70002.
						Message msg = Message.obtain();
						msg.what = BEGIN_DOWNLOAD_TASK;
						handler.sendMessage(msg);
					
					}

					@Override
					public void downloadProgressUpdate(int downloadProgress) {
						Logger.LOG(TAG, ">>>>downloadProgressUpdate downloadProgress==>>>>"+downloadProgress);
						
					}

					@Override
					public void downloadFinish(String filePath,String downloadUrl) {
						Logger.LOG(TAG, ">>>>downloadFinish>>>>");
						if(filePath!=null){
							Logger.LOG(TAG, ">>>>downloadFinish filePath ==" + filePath);
							Logger.LOG(TAG, ">>>>downloadFinish downloadUrl ==" + downloadUrl);
							Message downloadFinishmessage = Message.obtain();
							downloadFinishmessage.what = DOWNLOAD_FINISH;
							downloadFinishmessage.arg1 = FILE_TYPE_NETWORK;
							
							Bundle data = new Bundle();
							data.putString("photoFilePath", filePath);
							downloadFinishmessage.setData(data);
							
							handler.sendMessage(downloadFinishmessage);
						}else{
							progressListener.failed(70002);
						}
					}
					
				});
			}
			
			
		}
		else{
			File file = new File(fullUrl);
			Logger.LOG(TAG, ">>>>>>++++++fullUrl ==" + fullUrl);
			if(file.exists()){
				Message message = Message.obtain();
				message.what = DOWNLOAD_FINISH;
				message.arg1 = FILE_TYPE_LOCAL;
				
				Bundle data = new Bundle();
				data.putString("photoFilePath", file.getAbsolutePath());
				message.setData(data);
				
				handler.sendMessage(message);
				
			}else{
				
				// Name built from the current time. The gallery directory it is saved into is
				// created here when it is missing.
				String fileName = StringUtil.longToDateFormater21(new Date().getTime()) + ".jpg";// 下载后欲另存的文件名
				File filePath = new File(IdolGlobalConfig.FILE_IMGE_GALLERY_PATH);// 另存到目录
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				DefaultHttpClient downloadClient = FullPosterDefaultHttpClient.getHttpClient(context);
				HttpGet downLoadGet;
				try {
					downLoadGet = new HttpGet(fullUrl);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					progressListener.failed(70003);
					return;
				}
				downLoadGet.addHeader("user-agent", "android");
				
				// Called only after the request is built, so an invalid URL fails with 70003
				// without showing the saving toast.
				progressListener.startdownload();
				
				try {
					HttpResponse downloadResponse = downloadClient
							.execute(downLoadGet);
					if (200 == downloadResponse.getStatusLine()
							.getStatusCode()) {
						
						HttpEntity entity = downloadResponse
								.getEntity();
						InputStream is = entity.getContent();

						String photoFilePath = writeToSDcard(fileName, filePath, is);
						// writeToSDcard catches its own IO errors and returns null, so this close
						// still runs, and a null path becomes failure 70002 below.
						is.close();
						if (photoFilePath != null) {//下载成功
							progressListener.completed(70000, photoFilePath);
						} else {//下载失败
							progressListener.failed(70002);
						}

					} else {//下载失败
						progressListener.failed(70001);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					
					progressListener.failed(70003);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					
					progressListener.failed(70004);
				} catch (IOException e) {
					e.printStackTrace();
					
					progressListener.failed(70005);
				}
			}
		}

	}
	
	
	/**
	 * Copies is into filePath/fileName in 2048-byte chunks and returns the absolute path. It
	 * returns null when external storage is not mounted or the copy fails. If a file with that
	 * name already exists, its path is returned without reading the stream. On an IOException the
	 * output is closed and the partial file deleted. The input stream is left for the caller to
	 * close.
	 */
	public String writeToSDcard(String fileName, File filePath, InputStream is) {

		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(filePath, fileName);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);

				byte[] temp = new byte[2048];
				int i = 0;
				while ((i = is.read(temp)) != -1) {
					fos.write(temp, 0, i);
				}
				fos.flush();
				fos.close();
				return file.getAbsolutePath();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
				}
				file.delete();
			}

		}

		return null;
	}


	/**
	 * Callbacks from startDownload, called on the download thread or from FileDownloader
	 * callbacks; the implementation in onStart therefore only posts messages to handler.
	 */
	public interface ProgressListener {
		
		public void startdownload();

		public void completed(int completedcode, String photoFilePath);

		public void failed(int failcode);

	}

}
