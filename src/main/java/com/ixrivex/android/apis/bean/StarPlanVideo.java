/*
 * Holds one video of a star with author, original author, publish time, text, images, source and
 * page URLs, comment count, collector, web page, playlist, allcount, xcid, action, view and share
 * counts, and attitude values. It also lets the video be passed between Android components as a
 * Parcel. writeToParcel writes all nineteen fields and CREATOR reads them back in the identical
 * order, mixing strings, ints, a typed array and two nested Parcelables. Any mismatch in order or
 * type would shift every later field.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A video of a star.
 */
public class StarPlanVideo implements Parcelable {
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("author_name")
	public String author_name;
	@JsonProperty("origin_author")
	public String origin_author;
	@JsonProperty("public_time")
	public String public_time;
	@JsonProperty("text")
	public String text;
	@JsonProperty("images")
	public ImgItemwithId[] images;
	@JsonProperty("url_source")
	public String url_source;
	@JsonProperty("url_page")
	public String url_page;
	@JsonProperty("comment_num")
	public int comment_num;
	/**
	 * collector and comment_num are public in this class, unlike the photo beans, so callers can
	 * change them directly.
	 */
	@JsonProperty("collector")
	public Collector collector;
	@JsonProperty("web_page")
	public String web_page;
	/**
	 * playlist and every field after it are private, with getters only.
	 */
	@JsonProperty("playlist")
	private PlayList playlist;
	@JsonProperty("allcount")
	private int allcount;
	@JsonProperty("xcid")
	private String xcid;
	@JsonProperty("action")
	private String action;
	@JsonProperty("views")
	private int views;
	@JsonProperty("share_num")
	private int share_num;
	@JsonProperty("isattituded")
	private int isattituded;
	@JsonProperty("attitude")
	private int attitude;

	public StarPlanVideo() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getOrigin_author() {
		return origin_author;
	}

	public String getPublic_time() {
		return public_time;
	}

	public String getText() {
		return text;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public String getUrl_source() {
		return url_source;
	}

	public String getUrl_page() {
		return url_page;
	}

	public int getComment_num() {
		return comment_num;
	}

	public Collector getCollector() {
		return collector;
	}

	public String getWeb_page() {
		return web_page;
	}

	public PlayList getPlaylist() {
		return playlist;
	}

	public int getAllcount() {
		return allcount;
	}

	public String getXcid() {
		return xcid;
	}

	public String getAction() {
		return action;
	}

	public int getViews() {
		return views;
	}

	public int getShare_num() {
		return share_num;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public int getAttitude() {
		return attitude;
	}

	public static final Creator<StarPlanVideo> CREATOR = new Creator<StarPlanVideo>() {
		@Override
		public StarPlanVideo createFromParcel(Parcel source) {
			StarPlanVideo starPlanVideo = new StarPlanVideo();
			starPlanVideo._id = source.readString();
			starPlanVideo.author_name = source.readString();
			starPlanVideo.origin_author = source.readString();
			starPlanVideo.public_time = source.readString();
			starPlanVideo.text = source.readString();
			// createTypedArray uses ImgItemwithId.CREATOR directly, so no class name is stored per
			// element. It reads the length written by writeTypedArray and returns null when a null
			// array was written.
			starPlanVideo.images = source.createTypedArray(ImgItemwithId.CREATOR);
			starPlanVideo.url_source = source.readString();
			starPlanVideo.url_page = source.readString();
			starPlanVideo.comment_num = source.readInt();
			// collector and playlist are read with readParcelable and their own class loaders,
			// matching the writeParcelable calls that store each class name.
			starPlanVideo.collector = source.readParcelable(Collector.class.getClassLoader());
			starPlanVideo.web_page = source.readString();
			starPlanVideo.playlist = source.readParcelable(PlayList.class.getClassLoader());
			starPlanVideo.allcount = source.readInt();
			starPlanVideo.xcid = source.readString();
			starPlanVideo.action = source.readString();
			starPlanVideo.views = source.readInt();
			starPlanVideo.share_num = source.readInt();
			starPlanVideo.isattituded = source.readInt();
			starPlanVideo.attitude = source.readInt();
			return starPlanVideo;
		}

		@Override
		public StarPlanVideo[] newArray(int size) {
			return new StarPlanVideo[size];
		}
	};

	/**
	 * Returns 0 because none of the nineteen fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(_id);
		parcel.writeString(author_name);
		parcel.writeString(origin_author);
		parcel.writeString(public_time);
		parcel.writeString(text);
		// The typed array is written without class names, so reading it back needs the matching
		// CREATOR, as createFromParcel uses.
		parcel.writeTypedArray(images, flag);
		parcel.writeString(url_source);
		parcel.writeString(url_page);
		parcel.writeInt(comment_num);
		parcel.writeParcelable(collector, flag);
		parcel.writeString(web_page);
		parcel.writeParcelable(playlist, flag);
		parcel.writeInt(allcount);
		parcel.writeString(xcid);
		parcel.writeString(action);
		parcel.writeInt(views);
		parcel.writeInt(share_num);
		parcel.writeInt(isattituded);
		parcel.writeInt(attitude);
	}
}
