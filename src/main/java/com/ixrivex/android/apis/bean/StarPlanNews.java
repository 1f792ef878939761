/*
 * Models one news item of a star: author, publish time, title, text and HTML text, images,
 * collector, web page, counters for comments, views and shares, attitude values and a type code.
 * The comment and view counts and both attitude fields have setters, so they can be changed after
 * parsing. share_num and the remaining fields have getters only.
 */
package com.ixrivex.android.apis.bean;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A news item of a star.
 */
public class StarPlanNews {
	/**
	 * Row kind for a list, kept apart from the JSON type field. It has no JSON key and starts at
	 * 0.
	 */
	private int starPlanNewsType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("author_name")
	private String author_name;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("collector")
	private Collector collector;
	@JsonProperty("web_page")
	private String web_page;
	@JsonProperty("comment_num")
	private int comment_num;
	@JsonProperty("views")
	private int views;
	@JsonProperty("share_num")
	private int share_num;
	/**
	 * isattituded and attitude come from separate keys and have separate setters. Changing one
	 * does not touch the other, so keeping the two consistent is up to the caller.
	 */
	@JsonProperty("isattituded")
	private int isattituded;
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("html_text")
	private String html_text;
	@JsonProperty("type")
	private int type;

	public StarPlanNews() {
		super();
	}

	public int getStarPlanNewsType() {
		return starPlanNewsType;
	}

	public void setStarPlanNewsType(int starPlanNewsType) {
		this.starPlanNewsType = starPlanNewsType;
	}

	public String get_id() {
		return _id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public Collector getCollector() {
		return collector;
	}

	public String getWeb_page() {
		return web_page;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getShare_num() {
		return share_num;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public void setIsattituded(int isattituded) {
		this.isattituded = isattituded;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public String getHtml_text() {
		return html_text;
	}

	public int getType() {
		return type;
	}
}
