/*
 * Returns fixed values: every size and duration getter gives 1, and createVideoThumbnail returns
 * null.
 */
package com.ixrivex.android.support.player.video;

import android.graphics.Bitmap;

public final class VideoThumbnailUtils {

    public int getDuration() {
        return 1;
    }

	public int getVideoWidth() {
		return 1;
	}

	public int getVideoHeight() {
		return 1;
	}

	public static Bitmap createVideoThumbnail() {
		return null;
	}

}
