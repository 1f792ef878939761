/*
 * Holds one plan photo with its image, author, collector, comment count, original author, text and
 * publish time, and lets it be passed between Android components as a Parcel. CREATOR reads the
 * eight fields in exactly the order writeToParcel writes them, with text before public_time.
 * Changing one side without the other would shift every later value. collector and comment_num are
 * private with getters, and the other fields are public.
 */
package com.ixrivex.android.apis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A photo of a plan (ordinary quality).
 */
public class StarPlanPhotoGen implements Parcelable {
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

	public StarPlanPhotoGen() {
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
	 * Starts from the no-argument constructor and overwrites each field from the parcel.
	 * readParcelable takes the ImgItem or Collector class loader so the nested class recorded in
	 * the parcel can be found.
	 */
	public static final Creator<StarPlanPhotoGen> CREATOR = new Creator<StarPlanPhotoGen>() {
		@Override
		public StarPlanPhotoGen createFromParcel(Parcel source) {
			StarPlanPhotoGen starPlanPhotoGen = new StarPlanPhotoGen();
			starPlanPhotoGen._id = source.readString();
			starPlanPhotoGen.img_url = source.readParcelable(ImgItem.class.getClassLoader());
			starPlanPhotoGen.author_name = source.readString();
			starPlanPhotoGen.collector = source.readParcelable(Collector.class.getClassLoader());
			starPlanPhotoGen.comment_num = source.readInt();
			starPlanPhotoGen.origin_author = source.readString();
			starPlanPhotoGen.text = source.readString();
			starPlanPhotoGen.public_time = source.readString();
			return starPlanPhotoGen;
		}

		@Override
		public StarPlanPhotoGen[] newArray(int size) {
			return new StarPlanPhotoGen[size];
		}
	};

	/**
	 * Returns 0 because nothing written here is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(_id);
		// A null image or collector is written as a null marker and comes back as null from
		// readParcelable.
		parcel.writeParcelable(img_url, flag);
		parcel.writeString(author_name);
		parcel.writeParcelable(collector, flag);
		parcel.writeInt(comment_num);
		parcel.writeString(origin_author);
		parcel.writeString(text);
		parcel.writeString(public_time);
	}
}
