/*
 * Builds a GetUserExperienceAddRequest through its Builder with two null arguments, then checks
 * the full URL, the method, and which keys its params Bundle holds.
 */
package com.ixrivex.android.beanrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixrivex.android.apis.v2.GetUserExperienceAddRequest;
import com.ixrivex.android.beanrequest.base.urlhelper.URLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestRequestBaseTest {

	/** The host an annotation names picks its base; fields become params, a null optional is left out. */
	@Test
	public void annotatedRequestReachesItsHostWithItsParams() {
		GetUserExperienceAddRequest request = new GetUserExperienceAddRequest.Builder("c", "i", "m", null, "add", "2014", "5", null).create();
		Bundle params = request.getParams();
		// The URL is compared against URLHelper.UPDATE_URL joined with the path, so the test
		// follows that constant if it changes.
		assertEquals(URLHelper.UPDATE_URL + "add_user_experience", request.getRequestUrl());
		assertEquals("post", request.getRequestMethod());
		assertEquals("add", params.getString("action"));
		assertEquals("2014", params.getString("year"));
		assertTrue(params.containsKey("version"));
		assertFalse(params.containsKey("expid"));
		assertFalse(params.containsKey("day"));
	}
}
