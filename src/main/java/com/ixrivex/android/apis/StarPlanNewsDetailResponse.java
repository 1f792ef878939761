/*
 * Holds a news detail reply read from JSON and lets it pass between Android components as a
 * Parcelable. Each JSON key maps to a private field with a plain getter and setter. writeToParcel
 * writes the fields in a fixed order, and CREATOR.createFromParcel reads them back in exactly that
 * order into a new instance, so the two sequences must always change together. Four strings, the
 * images array, three more strings, the collector and five ints make up the parceled state.
 */
package com.ixrivex.android.apis;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.apis.bean.Collector;
import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 新闻详情
 * 
 */
public class StarPlanNewsDetailResponse extends ResponseBase implements Parcelable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	@JsonProperty("html_text")
	private String html_text;
	/**
	 * Parceled as a Parcelable array; when the array read from the parcel is null, this field is
	 * left null on the rebuilt instance.
	 */
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("author_name")
	private String author_name;
	@JsonProperty("web_page")
	private String web_page;
	@JsonProperty("collector")
	private Collector collector;
	@JsonProperty("views")
	private int views;
	@JsonProperty("attitude")
	private int attitude;
	@JsonProperty("isattituded")
	private int isattituded;
	@JsonProperty("share_num")
	private int share_num;
	@JsonProperty("comment_num")
	private int comment_num;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHtml_text() {
		return html_text;
	}

	public void setHtml_text(String html_text) {
		this.html_text = html_text;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public void setImages(ImgItemwithId[] images) {
		this.images = images;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getWeb_page() {
		return web_page;
	}

	public void setWeb_page(String web_page) {
		this.web_page = web_page;
	}

	public Collector getCollector() {
		return collector;
	}

	public void setCollector(Collector collector) {
		this.collector = collector;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public int getIsattituded() {
		return isattituded;
	}

	public void setIsattituded(int isattituded) {
		this.isattituded = isattituded;
	}

	public int getShare_num() {
		return share_num;
	}

	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	/**
	 * Rebuilds an instance from a parcel written by writeToParcel; reading any field out of order
	 * would shift every field read after it.
	 */
	public static final Parcelable.Creator<StarPlanNewsDetailResponse> CREATOR = new Parcelable.Creator<StarPlanNewsDetailResponse>() {
		public StarPlanNewsDetailResponse createFromParcel(Parcel source) {
			StarPlanNewsDetailResponse starPlanNewsDetailResponse = new StarPlanNewsDetailResponse();
			starPlanNewsDetailResponse._id = source.readString();
			starPlanNewsDetailResponse.title = source.readString();
			starPlanNewsDetailResponse.text = source.readString();
			starPlanNewsDetailResponse.html_text = source.readString();
			// Reads the array with the element class's loader so that the entries can be rebuilt
			// as ImgItemwithId objects.
			Parcelable[] imagesParcelables = source.readParcelableArray(ImgItemwithId.class.getClassLoader());
			if (imagesParcelables != null) {
				// Copies the entries one by one because the returned Parcelable[] cannot itself be
				// cast to ImgItemwithId[]. For example, a parcel holding three images yields a new
				// array of length 3, with each entry cast in turn.
				starPlanNewsDetailResponse.images = new ImgItemwithId[imagesParcelables.length];
				for (int i = 0; i < imagesParcelables.length; i++) {
					starPlanNewsDetailResponse.images[i] = (ImgItemwithId) imagesParcelables[i];
				}
			}
			starPlanNewsDetailResponse.public_time = source.readString();
			starPlanNewsDetailResponse.author_name = source.readString();
			starPlanNewsDetailResponse.web_page = source.readString();
			starPlanNewsDetailResponse.collector = (Collector) source.readParcelable(Collector.class.getClassLoader());
			// The five ints follow in the order views, attitude, isattituded, share_num,
			// comment_num, matching the order in writeToParcel.
			starPlanNewsDetailResponse.views = source.readInt();
			starPlanNewsDetailResponse.attitude = source.readInt();
			starPlanNewsDetailResponse.isattituded = source.readInt();
			starPlanNewsDetailResponse.share_num = source.readInt();
			starPlanNewsDetailResponse.comment_num = source.readInt();
			return starPlanNewsDetailResponse;
		}

		// Returns an array of the requested size filled with nulls, as the Parcelable contract
		// expects.
		public StarPlanNewsDetailResponse[] newArray(int size) {
			return new StarPlanNewsDetailResponse[size];
		}
	};

	/**
	 * Returns 0, declaring that the parcel holds no special contents such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the order createFromParcel reads them, so a new field has to be added
	 * at the same position in both methods.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_id);
		parcel.writeString(title);
		parcel.writeString(text);
		parcel.writeString(html_text);
		// The cast lets the images array go through writeParcelableArray, which writes a null
		// marker when the array is null.
		parcel.writeParcelableArray((Parcelable[]) images, flags);
		parcel.writeString(public_time);
		parcel.writeString(author_name);
		parcel.writeString(web_page);
		parcel.writeParcelable((Parcelable) collector, flags);
		parcel.writeInt(views);
		parcel.writeInt(attitude);
		parcel.writeInt(isattituded);
		parcel.writeInt(share_num);
		parcel.writeInt(comment_num);
	}
}
