/*
 * Describes a call to the star_xingcheng_video_list REST method, typed to
 * StarPlanVideoCollectionListResponse, that may be sent without a session key. The annotated
 * public fields hold the request parameters: starid and page are marked required, offset and xcid
 * optional. Builder fills all four on a new request, and create() hands that request back.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalParam;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

@OptionalSessionKey
@RestMethodName("star_xingcheng_video_list")
public class StarPlanVideoCollectionListRequest extends RestRequestBase<StarPlanVideoCollectionListResponse>{
	
	@OptionalParam("offset")
	public String offset;
	
	@RequiredParam("starid")
	public int starid;
	
	@OptionalParam("xcid")
	public String xcid;
	
	@RequiredParam("page")
	public int page;
	
	/**
	 * create() returns the same instance each time it is called, so a second call yields the
	 * object already handed out.
	 */
	public static class Builder {
		private StarPlanVideoCollectionListRequest request;

		public Builder(String channelId, String imei,
				String mac, int starid, String xcid, int page, String offset) {
			request = new StarPlanVideoCollectionListRequest();
			request.starid = starid;
			request.xcid = xcid;
			request.page = page;
			request.offset = offset;
		}

		public StarPlanVideoCollectionListRequest create() {
			return request;
		}
	}
}
