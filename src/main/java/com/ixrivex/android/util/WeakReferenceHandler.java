package com.ixrivex.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner only weakly, so a pending message does not keep an activity,
 * fragment or service alive. Messages that arrive after the owner is gone are dropped.
 * Messages are handled on the main thread.
 */
public abstract class WeakReferenceHandler<T> extends Handler {

	private final WeakReference<T> reference;

	public WeakReferenceHandler(T reference) {
		super(Looper.getMainLooper());
		this.reference = new WeakReference<T>(reference);
	}

	@Override
	public void handleMessage(Message msg) {
		T ref = reference.get();
		if (ref == null) {
			return;
		}
		handleMessage(ref, msg);
	}

	protected abstract void handleMessage(T reference, Message msg);
}
