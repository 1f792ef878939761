// Stand-in for the Umeng push SDK (com.umeng.message.tag.TagManager): the device's push tags, kept on the
// device (no push server is reached). Only the members the app calls.
package com.umeng.message.tag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import android.content.SharedPreferences;

public class TagManager {

	private static final String KEY_TAGS = "tags";

	private final SharedPreferences prefs;

	public TagManager(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/** Drops every tag of the device. */
	public synchronized Result reset() {
		prefs.edit().remove(KEY_TAGS).commit();
		return new Result("ok", 0);
	}

	/** Adds the tags to the device's set. */
	public synchronized Result add(String... tags) {
		Set<String> set = new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
		set.addAll(Arrays.asList(tags));
		prefs.edit().putStringSet(KEY_TAGS, set).commit();
		return new Result("ok", set.size());
	}

	/** The answer of a tag operation: its status and how many tags the device now has. */
	public static class Result {

		public String status;

		public int count;

		Result(String status, int count) {
			this.status = status;
			this.count = count;
		}

		@Override
		public String toString() {
			return "Result{status=" + status + ", count=" + count + "}";
		}
	}
}
