/*
 * Returns a bitmap for an image URL, first by decoding the file the shared image manager maps that
 * URL to, and otherwise by downloading the URL over HTTP into that same file and decoding it. One
 * process-wide instance, built on the first getInstance call, holds the image manager taken from
 * the application. Decoding reads the image bounds first, then picks a power-of-two sample size
 * that keeps the loaded bitmap at or above the requested size.
 */
package com.ixrivex.android.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.util.IdolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocalAndNetworkPhotoFileLoader {

	@SuppressWarnings("unused")
	private Context context;
	private ImageManager imageManager;
	
	/**
	 * Volatile so a thread that skips the lock in getInstance still sees a fully built instance.
	 */
	private static volatile LocalAndNetworkPhotoFileLoader instance;
	
	private LocalAndNetworkPhotoFileLoader(Context context) {
		this.context = context;
		this.imageManager = IdolApplication.getImageLoader();
	}

	/**
	 * Double-checked locking builds the instance once, so the first caller's context is the one
	 * kept and later contexts are ignored.
	 */
	public static LocalAndNetworkPhotoFileLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (LocalAndNetworkPhotoFileLoader.class) {
				if (instance == null) {
					instance = new LocalAndNetworkPhotoFileLoader(context);
				}
			}
		}
		return instance;
	}
	
	 /**
	  * A cached file that fails to decode falls through to a fresh download that overwrites it;
	  * null is returned when download or decode fails.
	  */
	 public Bitmap getBitmap(String url, int reqWidth, int reqHeight) {  
	        File file = imageManager.getFileManager().getFile(url);  
	        Bitmap bitmap = null;
	  
	        if (file != null && file.exists()) {  
	            bitmap = decodeFile(file, reqWidth, reqHeight);
	            if (bitmap != null) {  
	                return bitmap;  
	            }
	        }  
	  
	        try {  
	            URL imageUrl = new URL(url);  
	            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
	            // Both timeouts are in milliseconds, so connecting and each read may wait up to 30
	            // seconds.
	            conn.setConnectTimeout(30000);  
	            conn.setReadTimeout(30000);
	            conn.setInstanceFollowRedirects(true);  
	  
	            try {
	                InputStream is = conn.getInputStream();  
	                try {
	                    // The body is streamed into the cache file and then decoded from disk, so
	                    // the next call for this URL takes the cached path.
	                    OutputStream os = new FileOutputStream(file);
	                    try {
	                        IdolUtil.copyStream(is, os);  
	                    } finally {
	                        os.close();  
	                    }
	                } finally {
	                    is.close();
	                }
	            } finally {
	                conn.disconnect();  
	            }
	  
	            bitmap = decodeFile(file, reqWidth, reqHeight);
	        } catch (Throwable e) {  
	            e.printStackTrace();  
	            // Throwable is caught so an out-of-memory error is survived too; in that case the
	            // image manager's clean is called before null is returned.
	            if (e instanceof OutOfMemoryError) {  
	                imageManager.clean();  
	            }  
	  
	        }  
	  
	        return bitmap;  
	    }  
	  
	    
	 /** 
	     * 解析图片 
	     */  
	    private Bitmap decodeFile(File f, int REQUIRED_WIDTH, int REQUIRED_HEIGHT) {  
	    	
	    	try {  
	            // 只解析图片边沿，获取宽高  
	            BitmapFactory.Options opts = new BitmapFactory.Options();  
	            opts.inJustDecodeBounds = true;
	            
	            FileInputStream fisN = new FileInputStream(f);
	            BitmapFactory.decodeStream(fisN, null, opts);  
	            fisN.close();
	  
	            // 计算缩放比  
	            int scale = 1;  
	            int width_tmp = opts.outWidth;  
	            int height_tmp = opts.outHeight;  
	            // Halves while both halves still meet the request: for a 1000x800 image and
	            // 200x200 requested, 500x400 gives scale 2, 250x200 gives scale 4, then 125 is
	            // below 200 so the loop stops.
	            while (true) {  
	                if (width_tmp / 2 < REQUIRED_WIDTH  
	                        || height_tmp / 2 < REQUIRED_HEIGHT) {  
	                    break;  
	                }  
	                width_tmp /= 2;  
	                height_tmp /= 2;  
	                scale *= 2;  
	            }  
	  
	            // 解析图片  
	            BitmapFactory.Options o2 = new BitmapFactory.Options();  
	            o2.inSampleSize = scale;
	            
	            // A new stream is opened because the bounds pass has already read through the
	            // first one.
	            FileInputStream fisM = new FileInputStream(f);
	            Bitmap bitmap = BitmapFactory.decodeStream(fisM, null, o2);  
	            fisM.close();
	  
	            return bitmap;  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }
	    	
	        return null;  
	    }
	
}
