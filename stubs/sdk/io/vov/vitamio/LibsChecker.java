// Stand-in for the Vitamio player SDK (io.vov.vitamio.LibsChecker): there are no native libraries to check or
// unpack, so the check always passes. Only the members the app calls.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
