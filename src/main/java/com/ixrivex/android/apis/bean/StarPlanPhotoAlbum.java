/*
 * Holds one album photo with its image, author, collector, comment count, original author, text
 * and publish time, and lets it be passed between Android components as a Parcel. writeToParcel
 * and CREATOR handle the same eight fields in the same order. A field added to one side must go in
 * at the same position on the other.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A photo of an album.
 */
public class StarPlanPhotoAlbum implements Parcelable {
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
	@JsonProperty("text")
	public String text;
	@JsonProperty("public_time")
	public String public_time;

	public StarPlanPhotoAlbum() {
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

	public String getText() {
		return text;
	}

	public String getPublic_time() {
		return public_time;
	}

	/**
	 * Creates an instance with the no-argument constructor, then reads each field in the order
	 * writeToParcel wrote it. readParcelable is given the ImgItem or Collector class loader so the
	 * nested class named in the parcel can be loaded.
	 */
	public static final Creator<StarPlanPhotoAlbum> CREATOR = new Creator<StarPlanPhotoAlbum>() {
		@Override
		public StarPlanPhotoAlbum createFromParcel(Parcel source) {
			StarPlanPhotoAlbum starPlanPhotoAlbum = new StarPlanPhotoAlbum();
			starPlanPhotoAlbum._id = source.readString();
			starPlanPhotoAlbum.img_url = source.readParcelable(ImgItem.class.getClassLoader());
			starPlanPhotoAlbum.author_name = source.readString();
			starPlanPhotoAlbum.collector = source.readParcelable(Collector.class.getClassLoader());
			starPlanPhotoAlbum.comment_num = source.readInt();
			starPlanPhotoAlbum.origin_author = source.readString();
			starPlanPhotoAlbum.text = source.readString();
			starPlanPhotoAlbum.public_time = source.readString();
			return starPlanPhotoAlbum;
		}

		@Override
		public StarPlanPhotoAlbum[] newArray(int size) {
			return new StarPlanPhotoAlbum[size];
		}
	};

	/**
	 * Returns 0 because none of the written fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(_id);
		// writeParcelable stores the nested object's class name along with its data. A null
		// img_url or collector is written as null and read back as null.
		parcel.writeParcelable(img_url, flag);
		parcel.writeString(author_name);
		parcel.writeParcelable(collector, flag);
		parcel.writeInt(comment_num);
		parcel.writeString(origin_author);
		parcel.writeString(text);
		parcel.writeString(public_time);
	}
}
