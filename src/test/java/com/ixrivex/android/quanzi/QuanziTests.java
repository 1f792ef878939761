package com.ixrivex.android.quanzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListResponse;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.testsupport.Harness;
import com.ixrivex.android.util.IdolUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Helpers of part Q's tests: the circles' data in the stand-in, the screens' lists and starts. */
final class QuanziTests {

	static final String FANTEST = "5a1b00000000000000000001";
	static final String NEWFAN = "5a1b00000000000000000002";
	static final String IDOLFAN = "5a1b00000000000000000003";

	private QuanziTests() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Store store() {
		return Harness.server().store();
	}

	static ShadowApplication host() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** A circle of its own, so a test's data touches no other test. */
	static JsonObject circle(String title) {
		JsonObject q = new JsonObject();
		q.addProperty("title", title);
		q.addProperty("img", "http://img.fanapp.example/userquan/" + System.nanoTime() + ".png");
		q.addProperty("desc", title + "的介绍");
		q.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
		return store().insert("quanzi", q);
	}

	/** A topic of a circle published that many minutes ago, with that many photos. */
	static JsonObject topic(JsonObject circle, String title, String userid, int minutesAgo, int istop, int photos) {
		JsonObject m = new JsonObject();
		m.addProperty("_id", store().newId());
		m.addProperty("qzid", Store.str(circle, "_id"));
		m.addProperty("title", title);
		m.addProperty("text", title + "的正文");
		m.addProperty("userid", userid);
		m.addProperty("istop", istop);
		String time = String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L);
		m.addProperty("public_time", time);
		m.addProperty("recom_time", time);
		JsonArray images = new JsonArray();
		for (int i = 0; i < photos; i++) {
			JsonObject url = new JsonObject();
			String base = "http://img.fanapp.example/quanzi/" + Store.str(m, "_id") + "_" + i;
			url.addProperty("thumbnail_pic", base + "_s.jpg");
			url.addProperty("middle_pic", base + "_m.jpg");
			url.addProperty("origin_pic", base + ".jpg");
			JsonObject img = new JsonObject();
			img.addProperty("_id", Store.str(m, "_id") + i);
			img.add("img_url", url);
			images.add(img);
		}
		m.add("images", images);
		return store().insert("quanzi_messages", m);
	}

	/** A comment on a topic written that many minutes ago. */
	static JsonObject comment(JsonObject topic, String userid, String text, int minutesAgo) {
		JsonObject c = new JsonObject();
		c.addProperty("qzid", Store.str(topic, "qzid"));
		c.addProperty("messageid", Store.str(topic, "_id"));
		c.addProperty("text", text);
		c.addProperty("userid", userid);
		c.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		c.add("images", new JsonArray());
		return store().insert("quanzi_comments", c);
	}

	static QuanziNew quanziNew(JsonObject circle) {
		return new Gson().fromJson(circle, QuanziNew.class);
	}

	/** The topic as the circle's list answers it (what the lists hand to the detail screen). */
	static QuanziHuatiMessage listed(JsonObject topic) {
		Context context = app();
		final Object[] got = new Object[1];
		for (int page = 1; page < 20; page++) {
			RestHttpUtil.getInstance(context).request(new QuanziGetHuatiMessageListRequest.Builder(IdolUtil.getChanelId(context),
					IdolUtil.getIMEI(context), IdolUtil.getMac(context), page, 10, Store.str(topic, "qzid"), "public_time").create(),
					new ResponseListener<QuanziGetHuatiMessageListResponse>() {
						@Override
						public void onComplete(QuanziGetHuatiMessageListResponse response) {
							got[0] = response;
						}

						@Override
						public void onRestException(RestException e) {
							got[0] = e;
						}
					});
			if (!(got[0] instanceof QuanziGetHuatiMessageListResponse)) {
				throw new AssertionError("topic list failed: " + got[0]);
			}
			QuanziHuatiMessage[] list = ((QuanziGetHuatiMessageListResponse) got[0]).list;
			if (list == null || list.length == 0) {
				break;
			}
			for (QuanziHuatiMessage m : list) {
				if (m.get_id().equals(Store.str(topic, "_id"))) {
					return m;
				}
			}
		}
		throw new AssertionError("topic not listed: " + topic);
	}

	/** Starts an activity as its caller does: that class with the extras of the caller's intent. */
	static <T extends Activity> T open(Class<T> type, Intent extras) {
		Intent intent = new Intent(app(), type);
		if (extras != null && extras.getExtras() != null) {
			intent.putExtras(extras.getExtras());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the app starts an activity of that class; returns its intent. */
	static Intent waitForStart(Class<?> activity) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(activity.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until the app starts a service of that class; returns its intent. */
	static Intent waitForService(Class<?> service) {
		final Intent[] found = new Intent[1];
		Harness.waitFor(service.getSimpleName() + " started", () -> {
			Intent next;
			while ((next = host().getNextStartedService()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper until a dialog of that class shows; returns it. */
	static <T extends Dialog> T waitForDialog(Class<T> type) {
		final Object[] found = new Object[1];
		Harness.waitFor(type.getSimpleName() + " shown", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (type.isInstance(d) && d.isShowing()) {
				found[0] = d;
				return true;
			}
			return false;
		});
		return type.cast(found[0]);
	}

	/** The text of the last toast (UIHelper shows its text in a custom view). */
	static String toastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		TextView content = view == null ? null : (TextView) view.findViewById(R.id.tv_content);
		return content == null ? ShadowToast.getTextOfLatestToast() : content.getText().toString();
	}

	/** The adapter of a list (the pull-to-refresh list's headers left out). */
	static BaseAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The row views of a list, built fresh from its adapter. */
	static List<View> rows(ListView list) {
		BaseAdapter adapter = adapter(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** The first row that shows that text. */
	static View rowWith(ListView list, String text) {
		for (View row : rows(list)) {
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text + " in " + allTexts(list));
	}

	/** The texts of all rows, one list per row. */
	static List<List<String>> allTexts(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (View row : rows(list)) {
			out.add(texts(row));
		}
		return out;
	}

	/** The texts of every visible TextView under root, in order. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		texts(root, out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	/** The titles the topic rows of a list show, in order. */
	static List<String> topicTitles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			View title = row.findViewById(R.id.tv_quanzi_huati_title);
			if (title == null) {
				title = row.findViewById(R.id.tv_title);
			}
			if (title instanceof TextView) {
				out.add(((TextView) title).getText().toString());
			}
		}
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list of a pull-to-refresh list under root once it shows. */
	static ListView shownList(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		Harness.waitFor("list shown", () -> ptr.getVisibility() == View.VISIBLE
				&& root.findViewById(R.id.imgv_refresh).getVisibility() != View.VISIBLE);
		return ptr.getRefreshableView();
	}

	/** Pulls the list up (load more) or down (refresh) as the user's gesture does. */
	@SuppressWarnings("unchecked")
	static void pull(View root, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
			if (up) {
				listener.onPullUpToRefresh(ptr);
			} else {
				listener.onPullDownToRefresh(ptr);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
