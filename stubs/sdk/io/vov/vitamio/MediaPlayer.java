// Stand-in for the Vitamio player SDK (io.vov.vitamio.MediaPlayer). No renderer is rebuilt: nothing is
// fetched, decoded or drawn. Real here: the player's states (data source set, prepared, playing, paused,
// released) and the events a stream player reports, posted on the thread that made the player like the real
// one's event handler: prepare() reports onPrepared; the first start() after it reports the initial buffer
// fill (buffering start, 100 %, download rate 0, buffering end). No video size is known, so
// onVideoSizeChanged is never reported. Only the members the app calls.
package io.vov.vitamio;

import java.io.IOException;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_INITIALIZED = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_RELEASED = 5;

	private final Context context;
	private final Handler eventHandler;
	private int state = STATE_IDLE;
	private String[] dataSegments;
	private SurfaceHolder display;
	private float playbackSpeed = 1.0f;
	private boolean buffered;

	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnBufferingUpdateListener onBufferingUpdateListener;
	private OnInfoListener onInfoListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;

	public MediaPlayer(Context context) {
		this.context = context;
		Looper looper = Looper.myLooper();
		eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/** Sets the stream as one or more segments played in order; cacheDir is where segments would be kept. */
	public void setDataSegments(String[] uris, String cacheDir) {
		if (state == STATE_RELEASED) {
			throw new IllegalStateException("released");
		}
		dataSegments = uris;
		state = STATE_INITIALIZED;
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	/** Readies the player; onPrepared is reported through the event handler. */
	public void prepare() throws IOException {
		if (state != STATE_INITIALIZED) {
			throw new IllegalStateException("prepare called in state " + state);
		}
		if (dataSegments == null || dataSegments.length == 0 || dataSegments[0] == null || dataSegments[0].length() == 0) {
			throw new IOException("no data source");
		}
		state = STATE_PREPARED;
		eventHandler.post(new Runnable() {
			@Override
			public void run() {
				if (state != STATE_RELEASED && onPreparedListener != null) {
					onPreparedListener.onPrepared(MediaPlayer.this);
				}
			}
		});
	}

	public void start() {
		if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_PLAYING) {
			throw new IllegalStateException("start called in state " + state);
		}
		state = STATE_PLAYING;
		if (!buffered) {
			buffered = true;
			eventHandler.post(new Runnable() {
				@Override
				public void run() {
					info(MEDIA_INFO_BUFFERING_START, 0);
					if (state != STATE_RELEASED && onBufferingUpdateListener != null) {
						onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
					}
					info(MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 0);
					info(MEDIA_INFO_BUFFERING_END, 0);
				}
			});
		}
	}

	private void info(int what, int extra) {
		if (state != STATE_RELEASED && onInfoListener != null) {
			onInfoListener.onInfo(this, what, extra);
		}
	}

	public void pause() {
		if (state == STATE_PLAYING) {
			state = STATE_PAUSED;
		}
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public void release() {
		state = STATE_RELEASED;
		display = null;
		eventHandler.removeCallbacksAndMessages(null);
	}

	public void setPlaybackSpeed(float speed) {
		playbackSpeed = speed;
	}

	public Metadata getMetadata() {
		if (state != STATE_PREPARED && state != STATE_PLAYING && state != STATE_PAUSED) {
			return null;
		}
		return new Metadata();
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}
}
