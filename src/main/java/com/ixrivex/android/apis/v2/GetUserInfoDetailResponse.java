/*
 * Holds a user's detailed profile as returned for the get_userinfo_detail request and lets it
 * travel between Android components as a Parcelable. Fields are filled in one of two ways: by the
 * annotated constructor, which takes every value by its JSON key, or by the no-argument
 * constructor followed by setters or parcel reads. writeToParcel and CREATOR.createFromParcel walk
 * the fields in the same fixed order, writing and reading strings, ints and the ImgItem image one
 * after another, so the two sequences must always be changed together. toString prints every
 * field.
 */
package com.ixrivex.android.apis.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrivex.android.apis.bean.ImgItem;
import com.ixrivex.android.framework.core.base.ResponseBase;
import com.ixrivex.android.framework.core.json.JsonCreator;
import com.ixrivex.android.framework.core.json.JsonProperty;

/**
 * 获取用户详细资料
 * 
 */
public class GetUserInfoDetailResponse extends ResponseBase implements Parcelable {

	/**
	 * Version id for Java serialization; changing it makes earlier serialized forms incompatible.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("_id")
	private String _id;
	@JsonProperty("nickname")
	private String nickname;
	/**
	 * Unlike the other fields, the image is a nested ImgItem object, and in a parcel it is written
	 * and read as a Parcelable using ImgItem's class loader.
	 */
	@JsonProperty("image")
	private ImgItem image;
	
	/**
	 * The counters and codes below are ints, so a response built with the no-argument constructor
	 * reports 0 for any of them until it is set.
	 */
	@JsonProperty("care_num")
	private int care_num;
	@JsonProperty("fans_num")
	private int fans_num;
	@JsonProperty("favorite_star")
	private String favorite_star;
	@JsonProperty("sex")
	private int sex;
	@JsonProperty("birthday")
	private String birthday;
	@JsonProperty("location_first")
	private int location_first;
	@JsonProperty("location_second")
	private int location_second;
	@JsonProperty("location_str")
	private String location_str;
	@JsonProperty("sign")
	private String sign;
	@JsonProperty("background_img")
	private String background_img;
	@JsonProperty("bi_follow")
	private int bi_follow;

	/**
	 * @return the _id
	 */
	public String get_id() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the care_num
	 */
	public int getCare_num() {
		return care_num;
	}

	/**
	 * @param care_num
	 *            the care_num to set
	 */
	public void setCare_num(int care_num) {
		this.care_num = care_num;
	}

	/**
	 * @return the fans_num
	 */
	public int getFans_num() {
		return fans_num;
	}

	/**
	 * @param fans_num
	 *            the fans_num to set
	 */
	public void setFans_num(int fans_num) {
		this.fans_num = fans_num;
	}

	/**
	 * @return the favorite_star
	 */
	public String getFavorite_star() {
		return favorite_star;
	}

	/**
	 * @param favorite_star
	 *            the favorite_star to set
	 */
	public void setFavorite_star(String favorite_star) {
		this.favorite_star = favorite_star;
	}

	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * @param birthday
	 *            the birthday to set
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return the location_first
	 */
	public int getLocation_first() {
		return location_first;
	}

	/**
	 * @param location_first
	 *            the location_first to set
	 */
	public void setLocation_first(int location_first) {
		this.location_first = location_first;
	}

	/**
	 * @return the location_second
	 */
	public int getLocation_second() {
		return location_second;
	}

	/**
	 * @param location_second
	 *            the location_second to set
	 */
	public void setLocation_second(int location_second) {
		this.location_second = location_second;
	}

	/**
	 * @return the location_str
	 */
	public String getLocation_str() {
		return location_str;
	}

	/**
	 * @param location_str
	 *            the location_str to set
	 */
	public void setLocation_str(String location_str) {
		this.location_str = location_str;
	}

	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * @param sign
	 *            the sign to set
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * @return the background_img
	 */
	public String getBackground_img() {
		return background_img;
	}

	/**
	 * @param background_img
	 *            the background_img to set
	 */
	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	/**
	 * @return the bi_follow
	 */
	public int getBi_follow() {
		return bi_follow;
	}

	/**
	 * @param bi_follow
	 *            the bi_follow to set
	 */
	public void setBi_follow(int bi_follow) {
		this.bi_follow = bi_follow;
	}

	/**
	 * CREATOR uses this constructor to get an empty object before filling it from a parcel; String
	 * fields start as null and int fields start as 0.
	 */
	public GetUserInfoDetailResponse() {
		super();
	}

	/**
	 * @return the image
	 */
	public ImgItem getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(ImgItem image) {
		this.image = image;
	}

	/**
	 * Takes each field by its JSON key in one call, so any new key must be added here, to the
	 * fields and to the parcel code together.
	 */
	@JsonCreator
	public GetUserInfoDetailResponse(@JsonProperty("_id") String _id, @JsonProperty("nickname") String nickname,
 @JsonProperty("image") 
ImgItem image,
			@JsonProperty("care_num") int care_num, @JsonProperty("fans_num") int fans_num,
			@JsonProperty("favorite_star") String favorite_star, @JsonProperty("sex") int sex,
			@JsonProperty("birthday") String birthday, @JsonProperty("location_first") int location_first,
			@JsonProperty("location_second") int location_second, @JsonProperty("location_str") String location_str,
			@JsonProperty("sign") String sign, @JsonProperty("background_img") String background_img,
			@JsonProperty("bi_follow") int bi_follow) {
		this._id = _id;
		this.nickname = nickname;
		this.image = image;
		this.care_num = care_num;
		this.fans_num = fans_num;
		this.favorite_star = favorite_star;
		this.sex = sex;
		this.birthday = birthday;
		this.location_first = location_first;
		this.location_second = location_second;
		this.location_str = location_str;
		this.sign = sign;
		this.background_img = background_img;
		this.bi_follow = bi_follow;
	}

	/**
	 * The printed order differs from the declaration order: nickname comes first, and _id appears
	 * after sex.
	 */
	@Override
	public String toString() {
		return "GetUserInfoDetailResponse [nickname=" + nickname + ", image=" + image + ", care_num=" + care_num
				+ ", fans_num=" + fans_num + ", favorite_star=" + favorite_star + ", sex=" + sex + ", _id=" + _id
				+ ", birthday=" + birthday + ", location_first=" + location_first + ", location_second="
				+ location_second + ", location_str=" + location_str + ", sign=" + sign + ", background_img="
				+ background_img + ", bi_follow=" + bi_follow + "]";
	}
	
	/**
	 * The Parcelable contract requires a public static field named CREATOR; Android looks it up to
	 * rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<GetUserInfoDetailResponse> CREATOR = new Parcelable.Creator<GetUserInfoDetailResponse>() {
		// Reads values in exactly the order writeToParcel writes them: _id, nickname, image,
		// care_num, fans_num, favorite_star, sex, birthday, location_first, location_second,
		// location_str, sign, background_img, bi_follow. Swapping two reads of the same type would
		// silently put data into the wrong field, and a type mismatch would misread every value
		// after it.
		public GetUserInfoDetailResponse createFromParcel(Parcel source) {
			GetUserInfoDetailResponse getUserInfoDetailResponse = new GetUserInfoDetailResponse();
			getUserInfoDetailResponse._id = source.readString();
			getUserInfoDetailResponse.nickname = source.readString();
			getUserInfoDetailResponse.image = (ImgItem) source.readParcelable(ImgItem.class.getClassLoader());
			getUserInfoDetailResponse.care_num = source.readInt();
			getUserInfoDetailResponse.fans_num = source.readInt();
			getUserInfoDetailResponse.favorite_star = source.readString();
			getUserInfoDetailResponse.sex = source.readInt();
			getUserInfoDetailResponse.birthday = source.readString();
			getUserInfoDetailResponse.location_first = source.readInt();
			getUserInfoDetailResponse.location_second = source.readInt();
			getUserInfoDetailResponse.location_str = source.readString();
			getUserInfoDetailResponse.sign = source.readString();
			getUserInfoDetailResponse.background_img = source.readString();
			getUserInfoDetailResponse.bi_follow = source.readInt();
			return getUserInfoDetailResponse;
		}

		// Allocates an array of the given size with every slot null, for the parcel framework to
		// fill.
		public GetUserInfoDetailResponse[] newArray(int size) {
			return new GetUserInfoDetailResponse[size];
		}
	};

	/**
	 * Returns 0, which declares no special contents such as file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each field in the order createFromParcel reads it back, so a field added here must be
	 * read at the same position there, or every later value shifts.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_id);
		parcel.writeString(nickname);
		// The image may be null; writeParcelable then records a null marker, and readParcelable
		// returns null for it.
		parcel.writeParcelable(image, 1887701);
		parcel.writeInt(care_num);
		parcel.writeInt(fans_num);
		parcel.writeString(favorite_star);
		parcel.writeInt(sex);
		parcel.writeString(birthday);
		parcel.writeInt(location_first);
		parcel.writeInt(location_second);
		parcel.writeString(location_str);
		parcel.writeString(sign);
		parcel.writeString(background_img);
		parcel.writeInt(bi_follow);
	}
	
}
