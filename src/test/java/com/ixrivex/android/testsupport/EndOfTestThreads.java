package com.ixrivex.android.testsupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Registered with surefire as a JUnit listener. Robolectric keeps the JVM and its main looper from
 * one test to the next, and clears that looper when the next test sets up. The app's work threads
 * of the test before (requests, image loads) that end only after that would post to the handlers
 * of its screens while Robolectric still sets up, with no application there to take it. Before a
 * test starts, this lets those threads end, for at most five seconds in all.
 */
public class EndOfTestThreads extends RunListener {

	/**
	 * Threads that did not end in the time given, such as one left waiting in a preference commit
	 * whose write never came once its test ended: they are not waited for again.
	 */
	private final Set<Thread> stuck = new HashSet<Thread>();

	@Override
	public void testStarted(Description description) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		List<Thread> working;
		while (!(working = appWork()).isEmpty()) {
			if (System.currentTimeMillis() > end) {
				stuck.addAll(working);
				return;
			}
			Thread.sleep(10);
		}
	}

	/** The threads, not Robolectric's main one, that run the app's code: its work threads and pools. */
	private List<Thread> appWork() {
		List<Thread> working = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			if (thread.getName().contains("Main Thread") || stuck.contains(thread)) {
				continue;
			}
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().startsWith("com.ixrivex.")) {
					working.add(thread);
					break;
				}
			}
		}
		return working;
	}
}
