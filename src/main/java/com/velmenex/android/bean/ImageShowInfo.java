/*
 * Holds one image record for display, with Gson keys for its id, path, type and name, plus a
 * larger-image path derived from the path. It implements Parcelable. writeToParcel and the Parcel
 * constructor handle the same five strings in the same order, and CREATOR rebuilds instances from
 * a Parcel.
 */
package com.velmenex.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageShowInfo implements Parcelable {

	@SerializedName("id")
	private String id;
	@SerializedName("imgPath")
	private String imgPath;
	@SerializedName("imgType")
	private String imgType;
	@SerializedName("imgName")
	private String imgName;
	
	private String largeImgPath;

	public ImageShowInfo() {};
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
		// Derives the large path by deleting every "s_" in the path, so "img/s_42.jpg" becomes
		// "img/42.jpg". A null path throws here. Gson sets fields directly without calling this
		// setter, so after Gson parsing largeImgPath stays null unless the JSON carries that key
		// itself.
		this.largeImgPath = imgPath.replace("s_", "");
	}

	public String getLargeImgPath() {
		return largeImgPath;
	}

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imgPath);
		dest.writeString(imgType);
		dest.writeString(imgName);
		dest.writeString(largeImgPath);
	}

	public ImageShowInfo(Parcel in) {
		id = in.readString();
		imgPath = in.readString();
		imgType = in.readString();
		imgName = in.readString();
		largeImgPath = in.readString();
	}

	public static final Parcelable.Creator<ImageShowInfo> CREATOR = new Parcelable.Creator<ImageShowInfo>() {
		@Override
		public ImageShowInfo[] newArray(int size) {
			return new ImageShowInfo[size];
		}
		
		@Override
		public ImageShowInfo createFromParcel(Parcel source) {
			return new ImageShowInfo(source);
		}
		};
	
}
