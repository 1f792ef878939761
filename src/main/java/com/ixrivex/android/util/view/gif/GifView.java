/*
 * Reads a whole GIF file into memory, hands the bytes to Movie, and drives playback from the
 * view's own draw loop. onDraw works out the movie time from the uptime clock, draws one scaled
 * frame, and posts another invalidate until the movie ends or is paused. setGifImage restarts the
 * clock. Pausing freezes the last computed time, and destroy drops the movie so that later draws
 * fall back to plain ImageView drawing.
 */
package com.ixrivex.android.util.view.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF file with android.graphics.Movie, fitted into the view and centred. It plays once,
 * or over and over after setLoopAnimation. A file Movie can't read is shown as a still picture.
 */
public class GifView extends ImageView {

	/**
	 * Stands in for the duration in currentTime when Movie reports 0 or less, so the modulo and
	 * min there never work on zero.
	 */
	private static final int DEFAULT_FRAME_TIME = 100;

	private Movie movie;
	private boolean loop;
	private boolean paused;
	/** Uptime at which the movie's time 0 was, while playing. */
	private long movieStart;
	/** Movie time shown while paused. */
	private int pausedTime;

	public GifView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setGifImage(String filePath) {
		movie = null;
		byte[] data = readFile(filePath);
		if (data != null) {
			try {
				// Any throwable from decoding leaves movie null, which sends the bytes to the
				// bitmap branch below.
				movie = Movie.decodeByteArray(data, 0, data.length);
			} catch (Throwable e) {
				movie = null;
			}
		}
		// A movie with a zero width or height is treated like a failed decode, because onDraw
		// divides by both.
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			setImageDrawable(null);
			paused = false;
			pausedTime = 0;
			// Restarting the clock here makes the first draw show time 0.
			movieStart = SystemClock.uptimeMillis();
		} else {
			movie = null;
			// When the file could not be read, data is null and the image is simply cleared.
			setImageBitmap(data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null);
		}
		// A new layout is needed because onMeasure sizes the view from the movie's width and
		// height.
		requestLayout();
		invalidate();
	}

	private static byte[] readFile(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Copies the file in 8192-byte chunks until read returns -1. A missing file throws
			// FileNotFoundException, an IOException, so it also ends in null.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do with it
				}
			}
		}
	}

	public void setLoopAnimation() {
		loop = true;
		invalidate();
	}

	public void pauseGifAnimation() {
		if (movie != null && !paused) {
			// The time is captured only on the first pause, so repeated calls keep the frame from
			// the first one.
			pausedTime = currentTime();
		}
		paused = true;
	}

	public void destroy() {
		movie = null;
		paused = true;
		setImageDrawable(null);
	}

	private int currentTime() {
		// Example: with a duration of 1000 and 2350 ms elapsed, a looping movie shows 2350 % 1000
		// = 350, and a single play shows min(2350, 999) = 999, its last frame.
		int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_FRAME_TIME;
		long elapsed = SystemClock.uptimeMillis() - movieStart;
		if (loop) {
			return (int) (elapsed % duration);
		}
		return (int) Math.min(elapsed, duration - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// resolveSize takes the natural size plus padding, caps it under AT_MOST, and replaces it
		// under EXACTLY.
		int width = resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		int time = paused ? pausedTime : currentTime();
		movie.setTime(time);
		int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Fit example: a 200x100 movie in a 400x400 area scales by min(2, 4) = 2 and draws at
		// 400x200, with a top offset of (400 - 200) / 2 = 100.
		float scale = Math.min((float) availableWidth / movie.width(), (float) availableHeight / movie.height());
		float left = getPaddingLeft() + (availableWidth - movie.width() * scale) / 2;
		float top = getPaddingTop() + (availableHeight - movie.height() * scale) / 2;
		// Saving and restoring keeps the translate and scale from reaching later drawing on the
		// same canvas.
		int save = canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restoreToCount(save);
		int duration = movie.duration();
		boolean ended = !loop && SystemClock.uptimeMillis() - movieStart >= duration;
		// No next frame is posted once paused, once a single play has passed its duration, or when
		// Movie reports no duration, so such a movie is drawn only when something else invalidates
		// the view.
		if (!paused && duration > 0 && !ended) {
			postInvalidateOnAnimation();
		}
	}

}
