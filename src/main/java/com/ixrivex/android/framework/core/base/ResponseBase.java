package com.ixrivex.android.framework.core.base;

/**
 * Base of all parsed answers. Plain fields and a no-arg constructor, so gson can read and write
 * subclasses. Not Serializable: many answers are Parcelable and are passed as
 * putExtra(String, answer), which a Serializable base would make ambiguous.
 */
public class ResponseBase {

	public ResponseBase() {
	}
}
