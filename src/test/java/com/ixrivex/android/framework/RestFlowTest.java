/*
 * Sends the app's real request classes through RestHttpUtil to the harness's FanServer. It checks
 * that gzip JSON replies turn into response objects, and that a session cookie is needed for user
 * data. It also checks that server error codes come back as RestException codes, and that a static
 * URL is built from stored preference values. The last test carries a fetched follow list through
 * an Intent parcel and through the preferences, and compares fields after each trip. Expected
 * counts are read from the server's store rather than hard-coded.
 */
package com.ixrivex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.ixrivex.android.apis.GetUserFollowRequest;
import com.ixrivex.android.apis.GetUserFollowResponse;
import com.ixrivex.android.apis.StarInfoListRequest;
import com.ixrivex.android.apis.StarInfoListResponse;
import com.ixrivex.android.apis.StarWeiboOnlineRequest;
import com.ixrivex.android.apis.bean.UserFollow;
import com.ixrivex.android.apis.loginregister.UserLoginRequest;
import com.ixrivex.android.config.sharedpreference.HttpUrlParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UserFollowParamSharedPreference;
import com.ixrivex.android.config.sharedpreference.UsercookieSharedPreference;
import com.ixrivex.android.framework.core.RestHttpUtil;
import com.ixrivex.android.framework.core.exception.RestException;
import com.ixrivex.android.testsupport.Harness;

import fanserver.FanServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** How a request travels: URL and params, the session ticket, gzip JSON into responses, error codes. */
@RunWith(RobolectricTestRunner.class)
public class RestFlowTest {

	/**
	 * The user id used both to mint a session cookie and to count that user's follows in the
	 * store.
	 */
	private static final String FANTEST = "5a1b00000000000000000001";

	private FanServer server;
	private Context context;

	@Before
	public void setUp() {
		// The server handle is kept so expected counts can be read straight from its store.
		server = Harness.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void gzipJsonAnswerBecomesTheResponse() throws Exception {
		StarInfoListResponse response = RestHttpUtil.getInstance(context)
				.request(new StarInfoListRequest.Builder("c", "i", "m").create());
		// Each star in the store is expected as one entry of the parsed list.
		assertEquals(server.store().all("stars").size(), response.list.length);
	}

	@Test
	public void ticketIsSentOnlyWhenLoggedIn() throws Exception {
		// With the cookie cleared, the follow request must be refused with code 10115.
		UsercookieSharedPreference.getInstance().reset(context);
		try {
			RestHttpUtil.getInstance(context).request(new GetUserFollowRequest.Builder("c", "i", "m", null).create());
			fail("no session must be refused");
		} catch (RestException e) {
			assertEquals(10115, e.getCode());
		}
		// A cookie minted by the store's sessions for FANTEST makes the same request succeed and
		// return exactly that user's follows.
		UsercookieSharedPreference.getInstance().setCookie(context, server.store().sessions().newCookie(FANTEST));
		GetUserFollowResponse response = RestHttpUtil.getInstance(context)
				.request(new GetUserFollowRequest.Builder("c", "i", "m", null).create());
		assertEquals(server.store().where("follows", "userid", FANTEST).size(), response.list.length);
	}

	@Test
	public void serverErrorCodeReachesTheCaller() {
		try {
			RestHttpUtil.getInstance(context).request(new UserLoginRequest.Builder("c", "i", "m", "fantest", "wrong").create());
			fail("a wrong login must fail");
		} catch (RestException e) {
			// A bad password comes back as RestException code 10114, not as an empty response.
			assertEquals(10114, e.getCode());
		}
	}

	@Test
	public void staticUrlIsBuiltFromStoredIds() {
		// The URL is expected to be built from the star id and date stored in the preferences
		// here. getParams() is called before the URL is read.
		HttpUrlParamSharedPreference.getInstance().setStaticHttpUrlStarId(context, "7");
		HttpUrlParamSharedPreference.getInstance().setStaticHttpUrlWeiboOnlineDate(context, "2015-03-01");
		StarWeiboOnlineRequest request = new StarWeiboOnlineRequest.Builder(7, "2015-03-01").create();
		request.getParams();
		assertEquals("http://static.mobile.fanapp.example/weibo_online/7/2015-03-01.json", request.getRequestUrl());
	}

	@Test
	public void followedStarsSurviveAnIntentAndThePreferences() throws Exception {
		UsercookieSharedPreference.getInstance().setCookie(context, server.store().sessions().newCookie(FANTEST));
		UserFollow[] follows = RestHttpUtil.getInstance(context)
				.request(new GetUserFollowRequest.Builder("c", "i", "m", null).create()).list;
		// The list must hold at least one follow, since the checks below read element 0.
		ArrayList<UserFollow> list = new ArrayList<>(Arrays.asList(follows));

		Intent intent = new Intent().putParcelableArrayListExtra("userFollowArrayList", list);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read position must go back to 0 after writing, or createFromParcel would start
		// reading at the end of the data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The class loader lets the copied extras unmarshal UserFollow items.
		copy.setExtrasClassLoader(UserFollow.class.getClassLoader());
		ArrayList<UserFollow> back = copy.getParcelableArrayListExtra("userFollowArrayList");
		assertEquals(list.size(), back.size());
		assertEquals(list.get(0).getStarinfo().getSid(), back.get(0).getStarinfo().getSid());
		assertEquals(list.get(0).getStarinfo().getName(), back.get(0).getStarinfo().getName());
		assertEquals(list.get(0).getStarinfo().getLogo_img(), back.get(0).getStarinfo().getLogo_img());

		// A second round trip, through the preferences, is checked by count and the first star's
		// id.
		UserFollowParamSharedPreference.getInstance().setUserFollow(context, list);
		ArrayList<UserFollow> stored = UserFollowParamSharedPreference.getInstance().getUserFollow(context);
		assertNotNull(stored);
		assertEquals(list.size(), stored.size());
		assertTrue(stored.get(0).getStarinfo().getSid() == list.get(0).getStarinfo().getSid());
	}
}
