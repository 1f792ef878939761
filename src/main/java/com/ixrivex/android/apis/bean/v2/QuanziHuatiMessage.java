/*
 * Holds one circle topic read from JSON: id, title, plain and HTML text, publish time, circle,
 * author, images, comment count, top flag and author id, plus two caller-set row types. All fields
 * have setters, so a caller can also build or edit a topic by hand. The whole object, including
 * nested QuanziNew, UserInfo and the ImgItemwithId array, moves through a Parcel. writeToParcel
 * and CREATOR use the same thirteen-field order.
 */
package com.ixrivex.android.apis.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.apis.bean.ImgItemwithId;
import com.ixrivex.android.apis.bean.QuanziNew;
import com.ixrivex.android.apis.bean.UserInfo;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * A topic posted in a circle.
 */
public class QuanziHuatiMessage implements Parcelable {
	private int itemType;
	private int mainItemType;
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("text")
	private String text;
	/**
	 * The topic body arrives both as text and as html_text. Each is stored and passed through as
	 * received.
	 */
	@JsonProperty("html_text")
	private String html_text;
	@JsonProperty("public_time")
	private String public_time;
	@JsonProperty("quanzi")
	private QuanziNew quanzi;
	@JsonProperty("userinfo")
	private UserInfo userinfo;
	/**
	 * The images array can be null if the JSON lacks it. The Parcel round trip keeps that null.
	 */
	@JsonProperty("images")
	private ImgItemwithId[] images;
	@JsonProperty("comment_num")
	private int comment_num;
	/**
	 * istop is a plain int flag from JSON, passed through unchanged.
	 */
	@JsonProperty("istop")
	private int istop;
	@JsonProperty("userid")
	private String userid;

	public QuanziHuatiMessage() {
		super();
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getMainItemType() {
		return mainItemType;
	}

	public void setMainItemType(int mainItemType) {
		this.mainItemType = mainItemType;
	}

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

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public QuanziNew getQuanzi() {
		return quanzi;
	}

	public void setQuanzi(QuanziNew quanzi) {
		this.quanzi = quanzi;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public ImgItemwithId[] getImages() {
		return images;
	}

	public void setImages(ImgItemwithId[] images) {
		this.images = images;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public static final Creator<QuanziHuatiMessage> CREATOR = new Creator<QuanziHuatiMessage>() {
		@Override
		public QuanziHuatiMessage createFromParcel(Parcel source) {
			// Reads the fields in the exact order writeToParcel wrote them. Inserting or moving a
			// field on only one side misreads every field after it.
			QuanziHuatiMessage quanziHuatiMessage = new QuanziHuatiMessage();
			quanziHuatiMessage.itemType = source.readInt();
			quanziHuatiMessage.mainItemType = source.readInt();
			quanziHuatiMessage._id = source.readString();
			quanziHuatiMessage.title = source.readString();
			quanziHuatiMessage.text = source.readString();
			quanziHuatiMessage.html_text = source.readString();
			quanziHuatiMessage.public_time = source.readString();
			// Each nested Parcelable is read with its own class's loader, and a null written for
			// either comes back null.
			quanziHuatiMessage.quanzi = source.readParcelable(QuanziNew.class.getClassLoader());
			quanziHuatiMessage.userinfo = source.readParcelable(UserInfo.class.getClassLoader());
			// createTypedArray uses ImgItemwithId.CREATOR for each element and returns null when
			// writeTypedArray was given null.
			quanziHuatiMessage.images = source.createTypedArray(ImgItemwithId.CREATOR);
			quanziHuatiMessage.comment_num = source.readInt();
			quanziHuatiMessage.istop = source.readInt();
			quanziHuatiMessage.userid = source.readString();
			return quanziHuatiMessage;
		}

		@Override
		public QuanziHuatiMessage[] newArray(int size) {
			return new QuanziHuatiMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Two caller-set ints come first, then the strings, the nested objects, the image array
		// and the trailing ints and userid. createFromParcel mirrors this sequence.
		parcel.writeInt(itemType);
		parcel.writeInt(mainItemType);
		parcel.writeString(_id);
		parcel.writeString(title);
		parcel.writeString(text);
		parcel.writeString(html_text);
		parcel.writeString(public_time);
		parcel.writeParcelable(quanzi, flag);
		parcel.writeParcelable(userinfo, flag);
		parcel.writeTypedArray(images, flag);
		parcel.writeInt(comment_num);
		parcel.writeInt(istop);
		parcel.writeString(userid);
	}
}
