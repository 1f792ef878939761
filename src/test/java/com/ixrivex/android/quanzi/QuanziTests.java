/*
 * Builds circle, topic and comment records directly in the test store, then reads back what the
 * app's list request and screens make of them. circle inserts a circle whose generated _id topic
 * reads, and comment reads qzid and _id from a topic, so records must be made in that order. Each
 * time is the current clock minus minutesAgo, so order among records made in one test follows
 * their minutesAgo values. listed pages through the real topic-list request to find a topic as the
 * client parses it, and topicTitles reads titles off rendered list rows.
 */
package com.ixrivex.android.quanzi;

import static com.ixrivex.android.testsupport.Harness.app;
import static com.ixrivex.android.testsupport.Harness.store;
import static com.ixrivex.android.testsupport.Screens.rows;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.v2.QuanziHuatiMessage;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListRequest;
import com.ixrivex.android.apis.v2.QuanziGetHuatiMessageListResponse;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.base.ResponseListener;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.lite.R;
import com.ixrivex.android.util.IdolUtil;

import java.util.ArrayList;
import java.util.List;

import fanserver.Store;

/** Helpers of the circles' tests: the circles' data in the stand-in, the screens' lists and starts. */
final class QuanziTests {

	/**
	 * User ids the tests put in the userid fields of topics and comments.
	 */
	static final String FANTEST = "5a1b00000000000000000001";
	static final String NEWFAN = "5a1b00000000000000000002";
	static final String IDOLFAN = "5a1b00000000000000000003";

	private QuanziTests() {
	}

	/** A circle of its own, so a test's data touches no other test. */
	static JsonObject circle(String title) {
		JsonObject q = new JsonObject();
		q.addProperty("title", title);
		// nanoTime keeps each circle's image path distinct from every other circle made in the
		// same run.
		q.addProperty("img", "http://img.fanapp.example/userquan/" + System.nanoTime() + ".png");
		q.addProperty("desc", title + "的介绍");
		q.addProperty("public_time", String.valueOf(System.currentTimeMillis()));
		return store().insert("quanzi", q);
	}

	/** A topic of a circle published that many minutes ago, with that many photos. */
	static JsonObject topic(JsonObject circle, String title, String userid, int minutesAgo, int istop, int photos) {
		JsonObject m = new JsonObject();
		// The id is allocated before insertion because the image ids and URLs below are built from
		// it.
		m.addProperty("_id", store().newId());
		m.addProperty("qzid", Store.str(circle, "_id"));
		m.addProperty("title", title);
		m.addProperty("text", title + "的正文");
		m.addProperty("userid", userid);
		m.addProperty("istop", istop);
		// The 60000L literal makes the product a long: 900 minutes gives 54,000,000 ms, and with
		// int arithmetic anything past about 35,791 minutes would overflow.
		String time = String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L);
		m.addProperty("public_time", time);
		// recom_time starts equal to public_time, so both sort orders agree for a fresh topic.
		m.addProperty("recom_time", time);
		JsonArray images = new JsonArray();
		for (int i = 0; i < photos; i++) {
			JsonObject url = new JsonObject();
			// Each photo gets three URLs from topic id and index, e.g. topic X with i = 0 gives
			// X_0_s.jpg, X_0_m.jpg and X_0.jpg under the same folder.
			String base = "http://img.fanapp.example/quanzi/" + Store.str(m, "_id") + "_" + i;
			url.addProperty("thumbnail_pic", base + "_s.jpg");
			url.addProperty("middle_pic", base + "_m.jpg");
			url.addProperty("origin_pic", base + ".jpg");
			JsonObject img = new JsonObject();
			// The image id is the topic id with the index appended, e.g. X0, X1.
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
		// Circle id and topic id are copied from the topic, so the topic must be a stored record
		// carrying qzid and _id.
		c.addProperty("qzid", Store.str(topic, "qzid"));
		c.addProperty("messageid", Store.str(topic, "_id"));
		c.addProperty("text", text);
		c.addProperty("userid", userid);
		c.addProperty("public_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000L));
		c.add("images", new JsonArray());
		return store().insert("quanzi_comments", c);
	}

	/**
	 * Gson maps the stored circle's fields onto the app's bean, which the screen then receives as
	 * an intent extra.
	 */
	static QuanziNew quanziNew(JsonObject circle) {
		return new Gson().fromJson(circle, QuanziNew.class);
	}

	/** The topic as the circle's list answers it (what the lists hand to the detail screen). */
	static QuanziHuatiMessage listed(JsonObject topic) {
		Context context = app();
		// A one-element array lets the anonymous listener hand back either the response or the
		// exception; the check below reads whatever was stored by the time request returns.
		final Object[] got = new Object[1];
		// Pages of 10 are fetched in public_time order from page 1 up to 19, so at most 190 topics
		// are searched.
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
			// An exception or a null result fails the test, with the value in the message.
			if (!(got[0] instanceof QuanziGetHuatiMessageListResponse)) {
				throw new AssertionError("topic list failed: " + got[0]);
			}
			QuanziHuatiMessage[] list = ((QuanziGetHuatiMessageListResponse) got[0]).list;
			// A null or empty page ends the search, since no later page can hold the topic.
			if (list == null || list.length == 0) {
				break;
			}
			for (QuanziHuatiMessage m : list) {
				// Matching is by _id, so two topics with the same title are told apart.
				if (m.get_id().equals(Store.str(topic, "_id"))) {
					return m;
				}
			}
		}
		// Reached when the pages run out or page 19 passes without a match.
		throw new AssertionError("topic not listed: " + topic);
	}

	/** The titles the topic rows of a list show, in order. */
	static List<String> topicTitles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			// Topic rows use one title id and other rows fall back to tv_title; rows with neither,
			// such as the header and blank rows, add nothing, so only titled rows are counted.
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

}
