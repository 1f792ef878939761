// Stand-in for the Alimama/Taobao exchange-ads SDK (com.taobao.newxp.controller.ExchangeDataService): the ad
// slot of a media id. No ad server is reached, so it never holds ads. Only the members the app calls.
package com.taobao.newxp.controller;

public class ExchangeDataService {

	private final String masId;

	public ExchangeDataService(String masId) {
		this.masId = masId;
	}
}
