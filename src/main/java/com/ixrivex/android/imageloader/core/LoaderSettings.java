package com.ixrivex.android.imageloader.core;

import android.content.Context;

import com.ixrivex.android.imageloader.core.cache.LruBitmapCache;

import java.io.File;

/**
 * How the ImageManager caches and fetches: memory cache, file cache folder, HTTP timeouts, whether
 * each connection is closed after its call, whether several loads run at once, and whether the
 * query string is part of a cached file's name.
 */
public class LoaderSettings {

	private LruBitmapCache cacheManager;
	private File cacheDir;
	private boolean disconnectOnEveryCall;
	private int readTimeout;
	private int connectionTimeout;
	private boolean asyncTasks;
	private boolean enableQueryInHashGeneration;

	private LoaderSettings() {
	}

	LruBitmapCache getCacheManager() {
		return cacheManager;
	}

	File getCacheDir() {
		return cacheDir;
	}

	boolean getDisconnectOnEveryCall() {
		return disconnectOnEveryCall;
	}

	int getReadTimeout() {
		return readTimeout;
	}

	int getConnectionTimeout() {
		return connectionTimeout;
	}

	boolean isAsyncTasks() {
		return asyncTasks;
	}

	boolean isEnableQueryInHashGeneration() {
		return enableQueryInHashGeneration;
	}

	public static class SettingsBuilder {

		private LruBitmapCache cacheManager;
		private boolean disconnectOnEveryCall = false;
		private int readTimeout = 10000;
		private int connectionTimeout = 10000;
		private boolean asyncTasks = true;
		private boolean enableQueryInHashGeneration = true;

		public SettingsBuilder withCacheManager(LruBitmapCache cacheManager) {
			this.cacheManager = cacheManager;
			return this;
		}

		public SettingsBuilder withDisconnectOnEveryCall(boolean disconnectOnEveryCall) {
			this.disconnectOnEveryCall = disconnectOnEveryCall;
			return this;
		}

		public SettingsBuilder withReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		public SettingsBuilder withConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
			return this;
		}

		/**
		 * true: several loads run at once; false: one background thread loads them in turn.
		 */
		public SettingsBuilder withAsyncTasks(boolean asyncTasks) {
			this.asyncTasks = asyncTasks;
			return this;
		}

		public SettingsBuilder withEnableQueryInHashGeneration(boolean enableQueryInHashGeneration) {
			this.enableQueryInHashGeneration = enableQueryInHashGeneration;
			return this;
		}

		/**
		 * The file cache goes to the external cache folder when there is one, else the internal
		 * one. Without a memory cache set, one is made for the context.
		 */
		public LoaderSettings build(Context context) {
			LoaderSettings settings = new LoaderSettings();
			settings.cacheManager = cacheManager != null ? cacheManager : new LruBitmapCache(context);
			File base = context.getExternalCacheDir();
			if (base == null) {
				base = context.getCacheDir();
			}
			settings.cacheDir = new File(base, "images");
			settings.disconnectOnEveryCall = disconnectOnEveryCall;
			settings.readTimeout = readTimeout;
			settings.connectionTimeout = connectionTimeout;
			settings.asyncTasks = asyncTasks;
			settings.enableQueryInHashGeneration = enableQueryInHashGeneration;
			return settings;
		}
	}

}
