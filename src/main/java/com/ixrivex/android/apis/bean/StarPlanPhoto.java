/*
 * One entry of a star's photo list, with a cover image, an action text, a total count, a type code
 * and an image array. Only _id has a setter, and _id, action and image are also public fields.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * An entry of a star's photo list: a plan's photos or an album.
 */
public class StarPlanPhoto {
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("action")
	public String action;
	@JsonProperty("image")
	public ImgItemwithId image;
	@JsonProperty("allcount")
	private int allcount;
	@JsonProperty("type")
	private int type;
	@JsonProperty("images")
	private ImgItemwithId[] images;

	public StarPlanPhoto() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getAction() {
		return action;
	}

	public ImgItemwithId getImage() {
		return image;
	}

	public int getAllcount() {
		return allcount;
	}

	public int getType() {
		return type;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}
}
