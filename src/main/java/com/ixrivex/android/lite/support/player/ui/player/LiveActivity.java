/*
 * Acts as a pass-through screen that picks a playback URL and hands it to VideoActivity. It never
 * shows content of its own. onCreate reads the url, display name, playlist and origin extras, then
 * builds a playlist from the url when none is supplied. It chooses the low or high URL from the
 * stored definition setting. It then starts VideoActivity with that URL as the intent data and
 * finishes itself. The other lifecycle callbacks only log.
 */
package com.ixrivex.android.lite.support.player.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.ixrivex.android.apis.bean.PlayList;
import com.ixrivex.android.lite.activity.main.base.BaseActivity;
import com.ixrivex.android.lite.application.IdolApplicationManager;
import com.ixrivex.android.support.player.config.DefinitionConfig;
import com.ixrivex.android.util.logger.Logger;
import com.umeng.message.PushAgent;

public class LiveActivity extends BaseActivity {
	private static final String TAG="LiveActivity";
	/**
	 * Static, so these values are shared by every instance and outlive this activity; each
	 * onCreate overwrites them.
	 */
	private static String videoUrl;
	private static String videoName;
	private Context context;
	private PlayList definitionPlaylist;
	private int from;//从哪里启动
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.LOG(TAG, ">>>>>>>>>onCreate>>>>");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		context=this;
		IdolApplicationManager.getInstance().addActivity(this);
		PushAgent.getInstance(context).onAppStart();//统计应用启动

		// getExtras() returns null when the intent has no extras, so every launch of this activity
		// must carry extras or onCreate throws.
		videoUrl=getIntent().getExtras().getString("url");
		videoName=getIntent().getExtras().getString("displayName");
		definitionPlaylist=(PlayList)getIntent().getExtras().getParcelable("playlist");
		from=getIntent().getExtras().getInt("from");
		// getInt yields 0 when "from" is absent, so a missing origin and an explicit 0 both become
		// 1004 before being forwarded.
		if(from==0)
		{
			Logger.LOG(TAG, ">>>>>from == 0>>>>>");
			from=1004;
		}
		else
		{
			Logger.LOG(TAG, ">>>>>from == "+from);
		}
		
		if(definitionPlaylist!=null)
		{  
			Logger.LOG(TAG, ">>>>>definitionPlaylist != null>>>>>");
			Logger.LOG(TAG, ">>>>>videoUrl =="+videoUrl);
			Logger.LOG(TAG, ">>>>>videoName =="+videoName);
			Logger.LOG(TAG, ">>>>>definitionPlaylist =="+definitionPlaylist);
			Logger.LOG(TAG, ">>>>>from =="+from);
		}
		else
		{
			Logger.LOG(TAG, ">>>>>definitionPlaylist == null>>>>>");
			// The url is given as both constructor arguments, so the definition switch below
			// always has a playlist to read from.
			definitionPlaylist=new PlayList(videoUrl, videoUrl);
			Logger.LOG(TAG, ">>>>>videoUrl =="+videoUrl);
			Logger.LOG(TAG, ">>>>>videoName =="+videoName);
			Logger.LOG(TAG, ">>>>>definitionPlaylist =="+definitionPlaylist);
			Logger.LOG(TAG, ">>>>>from =="+from);
			
		}
		
		
		// DEFINITION_LOW picks the playlist's low URL and DEFINITION_HIGH its high URL. Any other
		// setting keeps the url extra as given.
		switch (DefinitionConfig.getInstance().getDefinition(context)) {
		case DefinitionConfig.DEFINITION_LOW: 
			videoUrl = definitionPlaylist.getLow();
			break;
		case DefinitionConfig.DEFINITION_HIGH:
			videoUrl = definitionPlaylist.getHigh();
			break;
		default:
			break;
		}

		Intent intent = new Intent(this, VideoActivity.class);
		// The chosen URL travels as the intent's data URI; the name, the playlist (supplied or
		// built here) and the origin code travel as extras.
		intent.setData(Uri.parse(videoUrl));
		intent.putExtra("displayName",videoName);
		intent.putExtra("playlist",definitionPlaylist);
		intent.putExtra("from",from);
		startActivity(intent);
		// Finishing right after startActivity removes this screen from the back stack, so Back
		// from the video screen does not land here.
		finish();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.LOG(TAG, ">>>>>onResume>>>>>");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.LOG(TAG, ">>>>>onPause>>>>>");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.LOG(TAG, ">>>>>onDestroy>>>>>");
	}
}
