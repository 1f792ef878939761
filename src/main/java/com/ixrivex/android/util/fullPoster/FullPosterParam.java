package com.ixrivex.android.util.fullPoster;

import android.content.Context;
import android.os.Looper;

import com.ixrivex.android.apis.bean.StarInfoListItem;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.util.logger.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The full-screen poster shown behind the main screen's pull-up door: the full image
 * (full_img) of the first followed star that has one, as kept in UserFollowParamSharedPreference.
 * Its local copy lives in the app's cache folder.
 */
public class FullPosterParam {
	private static final String TAG = "FullPosterParam";
	private static final String POSTER_FOLDER = "full_poster";

	private static FullPosterParam instance;
	private Context context;

	private FullPosterParam(Context context) {
		this.context = context;
	}

	public static synchronized FullPosterParam getInstance(Context context) {
		if (instance == null) {
			instance = new FullPosterParam(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The poster's URL, or null when no followed star has a full image.
	 */
	public String getFullPosterNetworkPath() {
		ArrayList<UserFollow> userFollows = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
		if (userFollows == null) {
			return null;
		}
		for (UserFollow userFollow : userFollows) {
			if (userFollow == null) {
				continue;
			}
			StarInfoListItem starinfo = userFollow.getStarinfo();
			if (starinfo == null) {
				continue;
			}
			String fullImg = starinfo.getFull_img();
			if (fullImg != null && !fullImg.equalsIgnoreCase("") && !fullImg.equalsIgnoreCase("null")) {
				return fullImg;
			}
		}
		return null;
	}

	/**
	 * The path of the poster's local copy, or null when there is none. Off the main thread a
	 * missing copy is downloaded first; on the main thread only an existing copy is returned.
	 */
	public String getFullPosterLocalPath() {
		String url = getFullPosterNetworkPath();
		if (url == null) {
			return null;
		}
		File file = localFile(url);
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return null;
		}
		return download(url, file) ? file.getAbsolutePath() : null;
	}

	private File localFile(String url) {
		File folder = new File(context.getCacheDir(), POSTER_FOLDER);
		return new File(folder, Integer.toHexString(url.hashCode()) + ".jpg");
	}

	private boolean download(String url, File file) {
		File folder = file.getParentFile();
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		File part = new File(folder, file.getName() + ".part");
		DefaultHttpClient httpClient = FullPosterDefaultHttpClient.getHttpClient(context);
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("user-agent", "android");
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
				Logger.LOG(TAG, ">>>>poster download failed ==" + response.getStatusLine());
				return false;
			}
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			// not a usable URL
			e.printStackTrace();
			return false;
		} finally {
			part.delete();
			httpClient.getConnectionManager().shutdown();
		}
	}
}
