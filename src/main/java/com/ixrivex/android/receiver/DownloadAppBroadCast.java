/*
 * Handles a "download_app" broadcast: it downloads an APK from the intent's URL, shows a progress
 * notification while the download runs, and installs the file once it finishes. onReceive fills
 * the four fields and hands them to the FileDownloader singleton with a callback. The callback
 * posts progress through sendNotification, cancels that notification at 100, and on finish
 * installs and then deletes the file. The callback reads the shared fields when it runs, so it
 * sees whatever the latest broadcast on this instance stored.
 */
package com.ixrivex.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixrivex.android.config.IdolGlobalConfig;
import com.ixrivex.android.framework.core.utils.FileUtil;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.FileDownloader;
import com.ixrivex.android.util.FileDownloaderInterface;
import com.ixrivex.android.util.IdolAppUtil;
import com.ixrivex.android.util.IdolUtil;
import com.ixrivex.android.util.logger.Logger;

import java.io.File;

public class DownloadAppBroadCast extends BroadcastReceiver {
	private  String fileUrl;
	private  String fileName;
	private  String fileExtension;
	private  String downloadPath;
	  protected final static Object TAG = DownloadAppBroadCast.class.getSimpleName();
	  /**
	   * Counter appended to the "extensionapp" extra key. It is raised before each use, so the
	   * first broadcast handled by an instance reads the key "extensionapp2".
	   */
	  int name   = 1;    
      @Override
      public void onReceive(final Context context, final Intent intent) {
             // Any other action is ignored: no download starts and nothing is logged.
             if (intent.getAction().equals("download_app")) {
                    name ++;
           	        fileUrl = intent.getStringExtra("download_url");
           	 		fileName = intent.getStringExtra("extensionapp" + name);
           	 		fileExtension = ".apk";
           	 		downloadPath = IdolGlobalConfig.IDOL_EXTENSION_APP_FILE;
            	    // Without a network connection the request is only logged and dropped; nothing
            	    // is queued for a later retry.
            	    if (IdolUtil.checkNet(context)) {
             	        FileDownloader.getInstance().downloadFile(fileUrl, fileName, fileExtension, downloadPath,new FileDownloaderInterface() {
				    		@Override
							public void downloadStart() {
				    		    Logger.LOG(TAG, ">>>>downloadStart==>>>>" + fileUrl + fileName + fileExtension + downloadPath);
				    		}
							@Override
							public void downloadProgressUpdate(int downloadProgress) {
								Logger.LOG(TAG, ">>>>downloadProgressUpdate==>>>>" + downloadProgress);
								// Below 100 the notification is reposted with the new value, so
								// its bar and text advance. At 100 it is removed instead of
								// updated.
								if (downloadProgress < 100) {
									sendNotification(context, downloadProgress);
								} else {
									NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);;
									// 1125 is the same value as 0x465, the id sendNotification
									// posts under, so this removes that progress notification.
									nm.cancel(1125);
								}
							}
							@Override
							public void downloadFinish(String filePath, String downloadUrl) {
								// A null path ends the callback without installing or deleting
								// anything.
								if (filePath == null) {
									return;
								}
								IdolAppUtil.installApp(context, new File(filePath));
								FileUtil.deleteFileUnderDir(new File(filePath));
							}});
         		    } else {
         	        Logger.LOG(TAG, ">>>>网络错误，下载失败==>>>>");
         		    }
        	   } 
        }
      
    /**
     * Posts under a fixed id, so repeated calls replace one entry instead of stacking new ones.
     * For example, progress 42 shows the text "已下载42%" and a bar filled 42 of 100.
     */
    public void sendNotification(Context context, int progress) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
	  	int notificationId = 0x465;
		notification.icon = R.drawable.umeng_push_notification_default_small_icon;
		notification.tickerText = "新的下载任务";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification);
		contentView.setTextViewText(R.id.tv_down, "已下载" + progress + "%");
		notification.contentView = contentView;
		contentView.setProgressBar(R.id.pb, 100, progress, false);
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		nm.notify(notificationId, notification);
    }
}
