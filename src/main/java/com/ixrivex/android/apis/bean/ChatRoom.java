package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A TV chat room, cached per star as JSON.
 */
public class ChatRoom {
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("join_people")
	private int join_people;

	public ChatRoom() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public void setJoin_people(int join_people) {
		this.join_people = join_people;
	}
}
