/*
 * Shows a live stream full-screen in landscape using Vitamio's VideoView, with a title bar that
 * hides itself. onCreate reads the "videoUrl" and "videoName" extras, wires the views and starts a
 * spinning loading image. It then posts INIT_LIVE_DATA_DONE, carrying the URL, to a handler that
 * calls doHandlerStuff. That method starts the stream if the URL is usable and schedules the title
 * bar to hide after 10 seconds. Buffering info events pause and resume playback and toggle the
 * progress views. The isstart flag records whether a pause came from buffering. Back and the
 * return button stop playback and finish.
 */
package com.ixrivex.android.lite.support.player.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.activity.main.base.BaseFragmentActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.util.WeakReferenceHandler;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class LiveVideoView extends BaseFragmentActivity implements MediaPlayer.OnInfoListener,MediaPlayer.OnBufferingUpdateListener{
	private static final String TAG="LiveVideoView";
	private FrameLayout vitamioPlayerFrameLayout;
	/**
	 * Static, so when a later launch has no extras, the previous instance's URL and name are
	 * reused.
	 */
	private static String videoUrl;
	private static String videoName;
	private static final int INIT_LIVE_DATA_DONE=17041;
	/**
	 * Message codes for the handler: HIDE_TV_TITLE_BAR is SHOW_TV_TITLE_BAR+1, that is 1094. The
	 * hide delay is 10*1000 = 10000 ms.
	 */
	private static final int HIDE_TV_TITLE_BAR=1093+1;
	private static final int SHOW_TV_TITLE_BAR=1093;
	private static final int HIDE_TV_TITLE_BAR_DELAY=10*1000;
	private Context context;
	private ImageView videoProgressImageView;
	private TextView downloadRateView, loadRateView;
	private VideoView mVideoView;
	/**
	 * True only while playback is paused because buffering started; buffering end resumes playback
	 * only in that case. onPause clears it.
	 */
	private boolean isstart;

	private RelativeLayout maskRelativeLayout;
	/**
	 * False while the title bar is shown and true once it has been hidden. This gate keeps
	 * repeated taps from queuing extra hide messages.
	 */
	private boolean enablePanelTouch=false;
	private RelativeLayout titleBarRelativeLayout;
	private LinearLayout actionbarReturnLinearLayout;
	private TextView returnTextView;
	private TextView titleTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Without the Vitamio libraries, onCreate returns before the layout is set or any view is
		// found.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main_activity_live_videoview);
		context=this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();//统计应用启动

		vitamioPlayerFrameLayout=(FrameLayout)this.findViewById(R.id.fl_vitamio_player);
		videoProgressImageView=(ImageView)this.findViewById(R.id.imgv_refresh_bright);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mVideoView =(VideoView) findViewById(R.id.surface_view);
		maskRelativeLayout=(RelativeLayout)this.findViewById(R.id.rl_mask);
		titleBarRelativeLayout=(RelativeLayout)findViewById(R.id.title_bar);
		actionbarReturnLinearLayout=(LinearLayout)findViewById(R.id.ll_actionbar_return);
		returnTextView=(TextView)findViewById(R.id.tv_return);
		titleTextView=(TextView)findViewById(R.id.tv_title);
		
		Bundle bundleProgramUrlExtra=getIntent().getExtras();
		// With no extras, the static URL and name keep their earlier values. On a first launch
		// these are null.
		if(bundleProgramUrlExtra!=null)
		{
			videoUrl=getIntent().getExtras().getString("videoUrl");
			videoName=getIntent().getExtras().getString("videoName");
			Logger.LOG(TAG, ">>>>>>>>>++++++ videoUrl =="+videoUrl);
			Logger.LOG(TAG, ">>>>>>>>>++++++ videoName =="+videoName);
		}
		else
		{
			Logger.LOG(TAG, ">>>>>>>>>++++++ programUrl ==null>>>>>>>");
		}
		
		titleTextView.setText(videoName);
		
		actionbarReturnLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>>>>>>actionbarReturnLinearLayout onClick>>>>>>");
				// Exceptions from stopPlayback are only printed, so finish() still runs.
				try{
					mVideoView.stopPlayback();
				}catch(Exception e){e.printStackTrace();}
				finish();
			}
		});
		
		maskRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.LOG(TAG, ">>>>>>>>>>>>maskRelativeLayout onClick>>>>>>");
				// Trace: the bar hides after 10 s and the flag becomes true. A tap then sets the
				// flag to false, shows the bar and schedules another hide 10 s later.
				if(enablePanelTouch)
				{
					enablePanelTouch=false;
					titleBarRelativeLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR, HIDE_TV_TITLE_BAR_DELAY);
				}
				
			}
		});
	    //加载动画
		Animation refreshable = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
		LinearInterpolator lir = new LinearInterpolator();
		refreshable.setInterpolator(lir);
		videoProgressImageView.startAnimation(refreshable);
		videoProgressImageView.setVisibility(View.VISIBLE);
		
		// Posting a message instead of calling directly means the player setup runs when the
		// handler processes it, after onCreate has returned.
		Message msg = Message.obtain();
		msg.what=INIT_LIVE_DATA_DONE;
		Bundle bundle=new Bundle();
		bundle.putString("programUrl", videoUrl);
		bundle.putString("programName", videoName);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * Forwards every message to doHandlerStuff on the activity it was built with.
	 */
	private static class myHandler extends WeakReferenceHandler<LiveVideoView>
	{
		public myHandler(LiveVideoView cls) {
			super(cls);
		}
		
		@Override
		public void handleMessage(LiveVideoView cls,Message msg) {
			cls.doHandlerStuff(msg);
		}
	}
	/**
	 * A field initializer runs at construction, before onCreate, so the handler exists when
	 * onCreate posts to it.
	 */
	myHandler handler=new myHandler(this);
	
	public void doHandlerStuff(Message msg) {
		switch (msg.what) {
		case INIT_LIVE_DATA_DONE:
			Logger.LOG(TAG, ">>>>>>++++++加载直播数据完成>>>>>>");
			Bundle bundle=msg.getData();
			if(bundle!=null)
			{
				String programUrl=bundle.getString("programUrl");
				Logger.LOG(TAG, ">>>>>==========programUrl ==" + programUrl);
				// Rejects null, the empty string and the literal text "null" in any letter case,
				// such as "NULL".
				if(programUrl!=null&& !programUrl.equalsIgnoreCase("")&&!programUrl.equalsIgnoreCase("null"))
				{
					Logger.LOG(TAG, ">>>>>>+++++++programUrl !=null>>>>>>");

					mVideoView.setVideoPath(programUrl);
					mVideoView.requestFocus();
					mVideoView.setOnInfoListener(this);
					mVideoView.setOnBufferingUpdateListener(this);
					mVideoView.setVideoLayout(1,0);
					mVideoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public	void onPrepared(MediaPlayer mPlayer) {
									Logger.LOG(TAG, ">>>>>>+++++++setOnPreparedListener>>>>>>");
									// Sets normal 1.0 playback speed once the player is prepared.
									mPlayer.setPlaybackSpeed(1.0f);
								}
							});
					mVideoView.start();
					// The first hide of the title bar; a later mask tap reschedules it.
					handler.sendEmptyMessageDelayed(HIDE_TV_TITLE_BAR, HIDE_TV_TITLE_BAR_DELAY);
				}
				else
				{
					Logger.LOG(TAG, ">>>>>>+++++++programUrl ==null>>>>>>");

				}
			}
			break;
		case SHOW_TV_TITLE_BAR:
			Logger.LOG(TAG, ">>>>>>>>============显示tvTitlebar>>>>");
			titleBarRelativeLayout.setVisibility(View.VISIBLE);
			break;
		case HIDE_TV_TITLE_BAR:
			Logger.LOG(TAG, ">>>>>>>>============隐藏tvTitlebar>>>>");
			titleBarRelativeLayout.setVisibility(View.INVISIBLE);
			// Hiding the bar re-enables the mask tap that brings the bar back.
			enablePanelTouch=true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		Logger.LOG(TAG, ">>>>++++++onPause>>>>");
		super.onResume();
		try{
			if(mVideoView!=null)
			{
				// Restarts playback after onPause paused it. It also runs on the first resume,
				// right after onCreate.
				mVideoView.start();
			}
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	protected void onPause() {
		Logger.LOG(TAG, ">>>>++++++onPause>>>>");
		super.onPause();
		try{
			if(mVideoView!=null)
			{
				isstart = false;
				mVideoView.pause();
			}
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	protected void onDestroy() {
		Logger.LOG(TAG, ">>>>++++++onDestroy>>>>");
		super.onDestroy();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Shows the buffered percentage as text; for example, 42 becomes "42%".
		loadRateView.setText(percent+"%");
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Acts only if playback is running; the pause is marked with isstart so that the
			// buffering-end event can undo it.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				isstart = true;
				try{
					// Clearing before restarting ensures the spinner starts a fresh animation
					// rather than stacking on one that is still running.
					videoProgressImageView.clearAnimation();
				}catch(Exception e){e.printStackTrace();}
				Animation refreshable = AnimationUtils.loadAnimation(context,R.anim.refresh_anim);
				LinearInterpolator lir = new LinearInterpolator();
				refreshable.setInterpolator(lir);
				videoProgressImageView.startAnimation(refreshable);
				videoProgressImageView.setVisibility(View.VISIBLE);
				downloadRateView.setVisibility(View.VISIBLE);
				loadRateView.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Resumes only a buffering-caused pause. The progress views are hidden on every
			// buffering end.
			if (isstart) {
				isstart = false;
				mVideoView.start();
			}
			videoProgressImageView.clearAnimation();
			videoProgressImageView.setVisibility(View.GONE);
            downloadRateView.setVisibility(View.GONE);
			loadRateView.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// Shows the rate with a "kb/s" suffix; for example, 350 becomes "350kb/s  ".
			downloadRateView.setText(extra + "kb/s" + "  ");
			break;
		}
		// Returns true for every info code, including unhandled ones.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback and finishes; the event is not passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				mVideoView.stopPlayback();
			}catch(Exception e){e.printStackTrace();}
			finish();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu presses are consumed and skip the default key handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
