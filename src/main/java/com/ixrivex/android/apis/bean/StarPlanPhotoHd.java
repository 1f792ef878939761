/*
 * Holds one plan photo with the same eight fields as the ordinary-quality photo bean, and lets it
 * be passed as a Parcel. Here public_time is written and read before text, the reverse of
 * StarPlanPhotoGen and StarPlanPhotoAlbum. Each class reads only its own parcels, but
 * writeToParcel and CREATOR in this class must keep this order together.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A photo of a plan (high quality).
 */
public class StarPlanPhotoHd implements Parcelable {
	@JsonProperty("_id")
	public String _id;
	@JsonProperty("img_url")
	public ImgItem img_url;
	@JsonProperty("author_name")
	public String author_name;
	@JsonProperty("collector")
	private Collector collector;
	@JsonProperty("comment_num")
	private int comment_num;
	@JsonProperty("origin_author")
	public String origin_author;
	@JsonProperty("public_time")
	public String public_time;
	@JsonProperty("text")
	public String text;

	public StarPlanPhotoHd() {
		super();
	}

	public String get_id() {
		return _id;
	}

	public ImgItem getImg_url() {
		return img_url;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public Collector getCollector() {
		return collector;
	}

	public int getComment_num() {
		return comment_num;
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

	/**
	 * Fills a new instance field by field in the write order. Nested ImgItem and Collector values
	 * are read with their own class loaders so the stored class names resolve.
	 */
	public static final Creator<StarPlanPhotoHd> CREATOR = new Creator<StarPlanPhotoHd>() {
		@Override
		public StarPlanPhotoHd createFromParcel(Parcel source) {
			StarPlanPhotoHd starPlanPhotoHd = new StarPlanPhotoHd();
			starPlanPhotoHd._id = source.readString();
			starPlanPhotoHd.img_url = source.readParcelable(ImgItem.class.getClassLoader());
			starPlanPhotoHd.author_name = source.readString();
			starPlanPhotoHd.collector = source.readParcelable(Collector.class.getClassLoader());
			starPlanPhotoHd.comment_num = source.readInt();
			starPlanPhotoHd.origin_author = source.readString();
			starPlanPhotoHd.public_time = source.readString();
			starPlanPhotoHd.text = source.readString();
			return starPlanPhotoHd;
		}

		@Override
		public StarPlanPhotoHd[] newArray(int size) {
			return new StarPlanPhotoHd[size];
		}
	};

	/**
	 * Returns 0 because no file descriptor is written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(_id);
		parcel.writeParcelable(img_url, flag);
		parcel.writeString(author_name);
		parcel.writeParcelable(collector, flag);
		parcel.writeInt(comment_num);
		parcel.writeString(origin_author);
		// public_time goes before text here, matching the reads in createFromParcel.
		parcel.writeString(public_time);
		parcel.writeString(text);
	}
}
