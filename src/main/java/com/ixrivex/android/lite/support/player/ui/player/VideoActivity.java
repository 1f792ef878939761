/*
 * Sets up a landscape, full-screen, screen-on window and reads the Uri, title and playlist from
 * the intent. It starts playback through play(), which every video load goes through. Vitamio's
 * info and buffering callbacks then drive the spinner and the two rate labels. The definition
 * label toggles videoUrl between the playlist's two addresses. videoUrl is the one shared piece of
 * state: play() writes it, while showDefinition and the toggle read it to tell which quality is
 * playing.
 */
package com.ixrivex.android.lite.support.player.ui.player;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.PlayList;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.player.config.DefinitionConfig;
import com.ixrivex.android.support.player.util.ToastUtils;
import com.ixrivex.android.util.logger.Logger;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * The player LiveActivity hands a video to: plays the intent's data Uri full screen in a Vitamio
 * VideoView under a title bar with the "displayName" extra, shows a spinner with the buffered
 * percentage and the download rate while buffering, and, when the "playlist" extra has two
 * different addresses, switches between low and high definition (remembered in DefinitionConfig
 * for the next video). Back stops playback and closes.
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
	private static final String TAG = "VideoActivity";

	private VideoView videoView;
	private ImageView progressImageView;
	private TextView loadRateTextView;
	private TextView downloadRateTextView;
	private TextView definitionTextView;
	private PlayList playList;
	/**
	 * The address now playing; showDefinition and the definition toggle compare it with
	 * playList.getHigh() to decide which quality is current.
	 */
	private String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the Vitamio libraries are not ready, onCreate stops here with videoView still null;
		// the null checks in onResume, onPause and onKeyDown cover that case.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.idol_video_player);
		IdolApplicationManager.getInstance().addActivity(this);

		videoView = (VideoView) findViewById(R.id.surface_view);
		progressImageView = (ImageView) findViewById(R.id.imgv_refresh_bright);
		loadRateTextView = (TextView) findViewById(R.id.load_rate);
		downloadRateTextView = (TextView) findViewById(R.id.download_rate);
		definitionTextView = (TextView) findViewById(R.id.tv_definition);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		LinearLayout returnLinearLayout = (LinearLayout) findViewById(R.id.ll_actionbar_return);

		Uri data = getIntent().getData();
		// A missing data Uri gives a null videoUrl, which isPlayable rejects further down, so the
		// error toast is shown instead of playback.
		videoUrl = data == null ? null : data.toString();
		titleTextView.setText(getIntent().getStringExtra("displayName"));
		playList = getIntent().getParcelableExtra("playlist");
		Logger.LOG(TAG, ">>>>videoUrl ==" + videoUrl);

		returnLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		// The label appears only with two playable and different addresses; with low equal to
		// high, a toggle would reload the same stream, so the label is hidden.
		if (playList != null && isPlayable(playList.getLow()) && isPlayable(playList.getHigh())
				&& !playList.getLow().equals(playList.getHigh())) {
			definitionTextView.setVisibility(View.VISIBLE);
			showDefinition();
			definitionTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: while the high address plays, high is true, so LOW is saved, the
					// low address is played and the label then reads low; the next tap does the
					// reverse.
					boolean high = playList.getHigh().equals(videoUrl);
					DefinitionConfig.getInstance().setDefinition(VideoActivity.this,
							high ? DefinitionConfig.DEFINITION_LOW : DefinitionConfig.DEFINITION_HIGH);
					play(high ? playList.getLow() : playList.getHigh());
					showDefinition();
				}
			});
		} else {
			definitionTextView.setVisibility(View.GONE);
		}

		videoView.setOnInfoListener(this);
		videoView.setOnBufferingUpdateListener(this);
		// play() is reached only with a usable address; otherwise the spinner is hidden and
		// nothing is loaded.
		if (isPlayable(videoUrl)) {
			play(videoUrl);
		} else {
			progressImageView.setVisibility(View.GONE);
			ToastUtils.showToast(this, R.string.video_play_url_error);
		}
	}

	/**
	 * Rejects null, the empty string and the text "null" in any case, so "NULL" or "Null" from a
	 * server counts as no address.
	 */
	private static boolean isPlayable(String url) {
		return url != null && url.length() > 0 && !url.equalsIgnoreCase("null");
	}

	private void showDefinition() {
		definitionTextView.setText(playList.getHigh().equals(videoUrl) ? R.string.video_definition_high : R.string.video_definition_low);
	}

	/**
	 * Sets videoUrl before loading, so a showDefinition call right after play already reports the
	 * new quality.
	 */
	private void play(String url) {
		videoUrl = url;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_anim);
		// A linear interpolator keeps the rotation at one speed, with no easing at the start or
		// end of each cycle.
		animation.setInterpolator(new LinearInterpolator());
		progressImageView.startAnimation(animation);
		progressImageView.setVisibility(View.VISIBLE);
		// Clears the previous video's percentage, so a new load starts blank until the first
		// buffering update.
		loadRateTextView.setText("");
		loadRateTextView.setVisibility(View.VISIBLE);
		downloadRateTextView.setVisibility(View.VISIBLE);
		videoView.setVideoPath(url);
		videoView.setVideoLayout(1, 0);
		videoView.requestFocus();
		videoView.start();
	}

	private void close() {
		videoView.stopPlayback();
		finish();
	}

	/**
	 * Example: percent 42 shows "42%"; the label is only visible between play() or a buffering
	 * start and the buffering end.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		loadRateTextView.setText(percent + "%");
	}

	/**
	 * Returns true for every event, including the unhandled ones in the default branch.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_anim);
			animation.setInterpolator(new LinearInterpolator());
			progressImageView.startAnimation(animation);
			progressImageView.setVisibility(View.VISIBLE);
			loadRateTextView.setVisibility(View.VISIBLE);
			downloadRateTextView.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressImageView.clearAnimation();
			progressImageView.setVisibility(View.GONE);
			loadRateTextView.setVisibility(View.GONE);
			downloadRateTextView.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// extra carries the download rate on this event; 256 is shown as "256kb/s".
			downloadRateTextView.setText(extra + "kb/s");
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// videoView is null only when onCreate returned early after the Vitamio check.
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback before finishing and consumes the key; without a videoView it falls
		// back to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && videoView != null) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
