package com.ixrivex.android.editcenter;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;

/** Helpers of the star edit center's tests: starts, lists, dialogs, toasts. */
final class EditCenterTests {

	static final String FANTEST = "5a1b00000000000000000001";
	static final String IDOLFAN = "5a1b00000000000000000003";

	private EditCenterTests() {
	}

	/** Logs fantest in as the login screen does. */
	static void login() {
		Harness.login("fantest", "test123");
	}

	/** The list of a pull-to-refresh list under root once it shows (its spinner gone). */
	static ListView shownList(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("list shown", () -> ptr.getVisibility() == View.VISIBLE && ptr.getRefreshableView().isShown()
				&& root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return ptr.getRefreshableView();
	}

	static PullToRefreshBase.Mode mode(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getMode();
	}

}
