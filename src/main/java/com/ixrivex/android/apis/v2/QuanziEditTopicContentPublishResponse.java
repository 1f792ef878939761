/*
 * Holds a published topic (id, title, HTML text, images, publish time, comment count and author)
 * and carries it between Android components as a Parcelable. writeToParcel and CREATOR must agree
 * field by field on order and type: three strings, an image array, a string, an int, then a
 * UserInfo. The getters hand out the stored references, so a caller who changes a returned object
 * or array changes this instance.
 */
package com.ixrivex.android.apis.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 发布话题
 * 
 * Only parsed from the answer of the publish service and sent on in an Intent as a Parcelable; it is
 * kept off ResponseBase (Serializable) so that Intent.putExtra has a single match.
 */
public class QuanziEditTopicContentPublishResponse implements Parcelable {

	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("html_text")
	private String html_text;
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("comment_num")
	private int comment_num;
	@JsonProperty("userinfo")
	private UserInfo userinfo;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public String getHtml_text() {
		return html_text;
	}

	/**
	 * Returns the internal array itself, not a copy. It may be null, which is also how CREATOR
	 * leaves it when the parcel held no array.
	 */
	public ImgItemwithId[] getImages() {
		return images;
	}

	public String getPublic_time() {
		return public_time;
	}

	public int getComment_num() {
		return comment_num;
	}

	public UserInfo getUserInfo() {
		return userinfo;
	}

	public static final Parcelable.Creator<QuanziEditTopicContentPublishResponse> CREATOR = new Parcelable.Creator<QuanziEditTopicContentPublishResponse>() {
		public QuanziEditTopicContentPublishResponse createFromParcel(Parcel source) {
			QuanziEditTopicContentPublishResponse quanziEditTopicContentPublishResponse = new QuanziEditTopicContentPublishResponse();
			quanziEditTopicContentPublishResponse._id = source.readString();
			quanziEditTopicContentPublishResponse.title = source.readString();
			quanziEditTopicContentPublishResponse.html_text = source.readString();
			// The class loader lets the parcel find ImgItemwithId's CREATOR. A null array is
			// written as length -1, for which readParcelableArray returns null, so the null check
			// keeps images null instead of creating an empty array.
			Parcelable[] imagesParcelables = source.readParcelableArray(ImgItemwithId.class.getClassLoader());
			if (imagesParcelables != null) {
				// readParcelableArray returns a Parcelable[] that cannot be cast to
				// ImgItemwithId[] as a whole, so the elements are cast one by one. With three
				// images, the loop fills indices 0 to 2 of a new length-3 array.
				quanziEditTopicContentPublishResponse.images = new ImgItemwithId[imagesParcelables.length];
				for (int i = 0; i < imagesParcelables.length; i++) {
					quanziEditTopicContentPublishResponse.images[i] = (ImgItemwithId) imagesParcelables[i];
				}
			}
			quanziEditTopicContentPublishResponse.public_time = source.readString();
			quanziEditTopicContentPublishResponse.comment_num = source.readInt();
			// Read last because writeToParcel writes userinfo last. The loader resolves UserInfo's
			// CREATOR, and a null written by writeParcelable comes back as null.
			quanziEditTopicContentPublishResponse.userinfo = (UserInfo) source.readParcelable(UserInfo.class.getClassLoader());
			return quanziEditTopicContentPublishResponse;
		}

		public QuanziEditTopicContentPublishResponse[] newArray(int size) {
			return new QuanziEditTopicContentPublishResponse[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_id);
		parcel.writeString(title);
		parcel.writeString(html_text);
		// The cast only changes the static type for the Parcel API; flags are passed on to each
		// element's own writeToParcel.
		parcel.writeParcelableArray((Parcelable[]) images, flags);
		parcel.writeString(public_time);
		parcel.writeInt(comment_num);
		parcel.writeParcelable((Parcelable) userinfo, flags);
	}
}
