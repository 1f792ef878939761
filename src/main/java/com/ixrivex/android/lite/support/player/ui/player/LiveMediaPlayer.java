/*
 * Plays a list of video segments full-screen in landscape through Vitamio's MediaPlayer, drawn
 * onto a SurfaceView. onCreate configures the window, registers the activity as the surface
 * callback and keeps the intent extras. Playback begins only in surfaceCreated, which passes the
 * "media_type" and "urlArrayList" extras to playVideo. playVideo resets the state, builds and
 * prepares a player and attaches listeners. Two flags gate the start: playback begins only after
 * both onPrepared and a non-zero onVideoSizeChanged have fired, in either order. onPause and
 * onDestroy release the player and clear the flags.
 */
package com.ixrivex.android.lite.support.player.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.UIHelper;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;

public class LiveMediaPlayer extends BaseFragmentActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
	/* 输入类型  1.本地音频，2.网络音频，3.资源文件中的音频，4.本地视频，5.网络视频 */
	public final static int LOCAL_AUDIO      = 1;
	public final static int STREAM_AUDIO     = 2;
	public final static int RESOURCES_AUDIO  = 3;
	public final static int LOCAL_VIDEO      = 4;
	public final static int STREAM_VIDEO     = 5;
	
	public static final String MEDIA_TYPE = "media_type";
	
	private static final String TAG="LiveMediaPlayer";
	
	private SurfaceView surfaceViwe;
	private SurfaceHolder holder;
	private MediaPlayer mMediaPlayer;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Together with mIsVideoReadyToBePlayed, this is a two-flag gate: startVideoPlayback runs only
	 * when both are true. doCleanUp resets both.
	 */
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	private Bundle bundleExtra;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置横向显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// When the Vitamio libraries are not ready, onCreate returns before the layout, holder and
		// bundleExtra are set up.
		if (!LibsChecker.checkVitamioLibs(this))
            return;
		setContentView(R.layout.main_activity_live_mediaplayer);
		context=this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();//统计应用启动
		
		this.surfaceViwe=(SurfaceView) this.findViewById(R.id.surface);
		this.holder=this.surfaceViwe.getHolder();
		// Registering the callback makes surfaceCreated, not onCreate, the point where playback
		// starts, because the player needs a surface for setDisplay.
		this.holder.addCallback(this);
		this.holder.setFormat(PixelFormat.RGBA_8888);
		
		// The extras are kept here because they are only read later, when the surface is created.
		bundleExtra = getIntent().getExtras();
	}


	private void playVideo(int Media, ArrayList<String> urlArrayList) {
		// Clearing the flags first stops a flag left from an earlier run from starting the new
		// player before it reports ready.
		doCleanUp();
		try {
			switch (Media) {
			
			case LOCAL_VIDEO:
				// Set the path variable to a local media file path.
				if(urlArrayList==null||(urlArrayList!=null&&urlArrayList.size()<=0)){
					Logger.LOG(TAG,  "Please edit LiveMediaPlayer Activity, "
							+ "and set the path variable to your media file path."
							+ " Your media file must be stored on sdcard.");	
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tv_menulist_error));
					return ;
				}
				break;
			
			case STREAM_VIDEO:
				if(urlArrayList==null||(urlArrayList!=null&&urlArrayList.size()<=0)){
					Logger.LOG(TAG,  "Please edit LiveMediaPlayer Activity, "
					+ "and set the path variable to your media file URL.");
					UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tv_menulist_error));
					return ;
				}
				break;
			}

			// Copies the list into the array that setDataSegments takes, in order; for example,
			// ["a","b"] becomes media[0]="a" and media[1]="b".
			String[]  media=new String[urlArrayList.size()];
			for(int i=0;i<urlArrayList.size();i++){
				media[i]=urlArrayList.get(i);
			}
			
			mMediaPlayer = new MediaPlayer(this);
	        // The app's cache directory path is passed to the player along with the segments.
	        mMediaPlayer.setDataSegments(media,this.getCacheDir().toString());
			
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepare();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.getMetadata();
			// Volume keys adjust the music stream while this activity is in front.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
		} catch (Exception e) {
			Logger.LOG(TAG,  ">>>>error:" + e.toString());
			releaseMediaPlayer();
			UIHelper.ToastMessage(context, context.getResources().getString(R.string.idol_tv_menulist_error));
			
		}
	
	}

	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		Logger.LOG(TAG, "onBufferingUpdate percent:" + percent);
	
	}

	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.LOG(TAG,  ">>>>onCompletion>>>>");
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		
		Logger.LOG(TAG,  ">>>>onVideoSizeChanged>>>>");
		
		// A zero dimension is ignored and does not set the size flag; for example, (0, 720) leaves
		// playback waiting.
		if (width == 0 || height == 0) {
			Logger.LOG(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		
		Logger.LOG(TAG,  ">>>>onPrepared>>>>");

		mIsVideoReadyToBePlayed = true;
		// Whichever of the two callbacks arrives second starts playback. For example, if
		// onPrepared fires first, it waits until a valid size arrives.
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
		
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
			int k) {
		
		Logger.LOG(TAG,  ">>>>surfaceChanged>>>>");

		
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Logger.LOG(TAG,  ">>>>surfaceDestroyed>>>>");
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		Logger.LOG(TAG,  ">>>>surfaceCreated>>>>");
		// Runs each time the surface is created. Because onPause releases the player, a recreated
		// surface builds a fresh one.
		playVideo(bundleExtra.getInt("media_type"),bundleExtra.getStringArrayList("urlArrayList"));
	}
  
    @Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG,  ">>>>onPause>>>>");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger .LOG(TAG,  ">>>>onPause>>>>");
		// Releasing before clearing the flags ensures no player survives the pause. A later
		// surfaceCreated starts over from scratch.
		releaseMediaPlayer();
		doCleanUp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG,  ">>>>onDestroy>>>>");
		releaseMediaPlayer();
		doCleanUp();
	}
	

	/**
	 * Setting the field to null makes repeated calls harmless, which matters because both onPause
	 * and onDestroy call this.
	 */
	private void releaseMediaPlayer() {
		Logger.LOG(TAG,  ">>>>releaseMediaPlayer>>>>");
		if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
	
	}

	private void doCleanUp() {
		Logger.LOG(TAG,  ">>>>doCleanUp>>>>");
		mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
		
	}


	private void startVideoPlayback() {
		Logger.LOG(TAG,  ">>>>startVideoPlayback>>>>");
		// Sizes the surface buffer to the video's reported pixel dimensions before starting. It
		// needs a non-null player, which the two-flag gate implies.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		mMediaPlayer.start();
		
	}

}
