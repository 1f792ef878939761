/*
 * Fills the general settings page with four rows, each of which sends a broadcast carrying only an
 * action string from the application context. The clear-cache row also cleans the image loader's
 * memory cache on the main thread. It then deletes the plain files of the file-cache directory on
 * a new thread, so the click returns before any file is gone.
 */
package com.ixrivex.android.lite.activity.main.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivex.android.lite.R;
import com.ixrivex.android.lite.application.IdolApplication;
import com.ixrivex.android.imageloader.core.ImageManager;
import com.ixrivex.android.util.IdolUtil;

import java.io.File;

/**
 * The general page of the settings: clear the cache, see the version, read about the app and log
 * out. Each row asks the settings screen (ModifysettingActivity) for its dialog by broadcast; the
 * cache row also empties the image caches.
 */
public class ModifyNotifySettingFragmentSet extends Fragment {

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context outlives the activity; every broadcast and the version lookup
		// use it.
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.main_activity_modify_setting_set, container, false);

		RelativeLayout clearCacheRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_clear_cache);
		RelativeLayout versionRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_version);
		TextView versionTextView = (TextView) view.findViewById(R.id.tv_version);
		RelativeLayout aboutRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
		RelativeLayout exitRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_exit);

		// Shows the version name with a "v" in front.
		versionTextView.setText("v" + IdolUtil.getVersionName(context));

		clearCacheRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is requested before clearing starts, and nothing here reports when
				// the deletion ends.
				sendAction("show_clear_ing_dialog");
				clearImageCache();
			}
		});
		versionRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAction("show_version_dialog");
			}
		});
		aboutRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAction("show_about_dialog");
			}
		});
		exitRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAction("show_exit_dialog");
			}
		});
		return view;
	}

	/**
	 * The broadcast carries only the action: no extras and no target component.
	 */
	private void sendAction(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	/** Empties the image memory cache and deletes the files of the image file cache. */
	private void clearImageCache() {
		final ImageManager imageManager = IdolApplication.getImageLoader();
		// With no image manager, nothing is cleared, but the clearing dialog has already been
		// requested.
		if (imageManager == null) {
			return;
		}
		imageManager.clean();
		new Thread() {
			@Override
			public void run() {
				// The directory is the parent of a file the file manager returns; a null parent or
				// an unreadable listing skips deletion.
				File cacheDir = imageManager.getFileManager().getFile("").getParentFile();
				File[] files = cacheDir == null ? null : cacheDir.listFiles();
				if (files != null) {
					for (File file : files) {
						// Only plain files directly in that directory are deleted; subdirectories
						// stay, and failed deletes are ignored.
						if (file.isFile()) {
							file.delete();
						}
					}
				}
			}
		}.start();
	}
}
