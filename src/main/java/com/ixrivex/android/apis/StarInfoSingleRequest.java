/*
 * Defines the request for the star_info_single method, carrying one required integer, starid. The
 * nested Builder makes a fresh instance, copies starid into it, and create hands it out.
 */
package com.ixrivex.android.apis;

import com.ixrivex.android.beanrequest.base.RestRequestBase;
import com.ixrivex.android.framework.core.annotations.OptionalSessionKey;
import com.ixrivex.android.framework.core.annotations.RequiredParam;
import com.ixrivex.android.framework.core.annotations.RestMethodName;

/**
 * 获取单个明星信息
 * 
 */
@RestMethodName("star_info_single")
@OptionalSessionKey
public class StarInfoSingleRequest extends RestRequestBase<StarInfoSingleResponse> {

	/**
	 * Tagged for the request framework as required parameter starid; being a primitive int it can
	 * never be null.
	 */
	@RequiredParam("starid")
	public int starid;

	/**
	 * 获取单个明星信息
	 * 
	 */
	public static class Builder {

		private StarInfoSingleRequest request;

		/**
		 * 获取单个明星信息
		 * 
		 * @param channelId
		 *            渠道编号
		 * @param imei
		 *            移动设备IMEI号码
		 * @param mac
		 *            移动设备MAC物理地址
		 */
		public Builder(final String channelId, final String imei, final String mac, final int starid) {
			request = new StarInfoSingleRequest();
			request.starid = starid;
		}
		/**
		 * Returns the instance built in the constructor, not a copy, so later changes to starid
		 * show in every holder.
		 */
		public StarInfoSingleRequest create() {
			return request;
		}
	}

}
