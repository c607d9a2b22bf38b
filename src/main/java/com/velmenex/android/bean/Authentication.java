/*
 * Holds one record of image references, a reason text and several state strings that Gson fills
 * from a JSON object, each field bound to the key named in its annotation. Every value, including
 * id and the is_*_refresh flags, is kept as a String, so a JSON number or boolean arrives as its
 * text: true becomes "true" and 1 becomes "1". The getters and setters read and write the fields
 * with no checks, and toString gives a one-line view for logging.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A key missing from the JSON leaves its field null, so a caller of any getter should expect null
 * as well as empty text.
 */
public class Authentication {

    /**
     * Kept as text even when the JSON holds a number, so compare it with equals rather than as a
     * number.
     */
    @SerializedName("id")
    private String id;
    /**
     * The eight img_ fields hold whatever string the JSON gives for each image; nothing in this
     * class loads, checks or reshapes it.
     */
    @SerializedName("img_sfz")
    private String img_sfz;
    @SerializedName("img_yyzz")
    private String img_yyzz;
    @SerializedName("img_body")
    private String img_body;
    @SerializedName("img_clfzrsfz")
    private String img_clfzrsfz;
    /**
     * Gson matches keys case-sensitively, so the capital B must match the JSON exactly; a key sent
     * as img_clfzrbody would leave this field null.
     */
    @SerializedName("img_clfzrBody")
    private String img_clfzrBody;
    @SerializedName("img_clfzrzms")
    private String img_clfzrzms;
    @SerializedName("img_gkgssfz")
    private String img_gkgssfz;
    @SerializedName("img_gkgsbody")
    private String img_gkgsbody;
    @SerializedName("reason")
    private String reason;
    /**
     * Both the key and the field start with a capital letter, as do RenzhengType and Verify below,
     * and the JSON must use that exact case.
     */
    @SerializedName("ShimingState")
    private String ShimingState;
    @SerializedName("RenzhengType")
    private String RenzhengType;
    @SerializedName("Verify")
    private String Verify;

    /**
     * The is_*_refresh flags are stored exactly as sent; this class never reads them or links them
     * to the matching img_ field.
     */
    @SerializedName("is_imgsfz_refresh")
    private String is_imgsfz_refresh;
    @SerializedName("is_imgyyzz_refresh")
    private String is_imgyyzz_refresh;
    /**
     * This field has no annotation, so Gson binds it by its field name under its default naming
     * policy, which gives the same key pattern as its neighbours.
     */
    private String is_imgbody_refresh;
    @SerializedName("is_imgclfzrsfz_refresh")
    private String is_imgclfzrsfz_refresh;
    @SerializedName("is_imgclfzrBody_refresh")
    private String is_imgclfzrBody_refresh;
    @SerializedName("is_imgclfzrzms_refresh")
    private String is_imgclfzrzms_refresh;
    @SerializedName("is_imggkgssfz_refresh")
    private String is_imggkgssfz_refresh;
    @SerializedName("is_imggkgsbody_refresh")
    private String is_imggkgsbody_refresh;

    /**
     * Like every accessor here, this getter returns the raw string or null, with no default and no
     * parsing.
     */
    public String getIs_imgclfzrsfz_refresh() {
        return is_imgclfzrsfz_refresh;
    }

    public void setIs_imgclfzrsfz_refresh(String is_imgclfzrsfz_refresh) {
        this.is_imgclfzrsfz_refresh = is_imgclfzrsfz_refresh;
    }

    public String getIs_imgclfzrBody_refresh() {
        return is_imgclfzrBody_refresh;
    }

    public void setIs_imgclfzrBody_refresh(String is_imgclfzrBody_refresh) {
        this.is_imgclfzrBody_refresh = is_imgclfzrBody_refresh;
    }

    public String getIs_imgclfzrzms_refresh() {
        return is_imgclfzrzms_refresh;
    }

    public void setIs_imgclfzrzms_refresh(String is_imgclfzrzms_refresh) {
        this.is_imgclfzrzms_refresh = is_imgclfzrzms_refresh;
    }

    public String getIs_imggkgssfz_refresh() {
        return is_imggkgssfz_refresh;
    }

    public void setIs_imggkgssfz_refresh(String is_imggkgssfz_refresh) {
        this.is_imggkgssfz_refresh = is_imggkgssfz_refresh;
    }

    public String getIs_imggkgsbody_refresh() {
        return is_imggkgsbody_refresh;
    }

    public void setIs_imggkgsbody_refresh(String is_imggkgsbody_refresh) {
        this.is_imggkgsbody_refresh = is_imggkgsbody_refresh;
    }

    public String getIs_imgyyzz_refresh() {
        return is_imgyyzz_refresh;
    }

    public void setIs_imgyyzz_refresh(String is_imgyyzz_refresh) {
        this.is_imgyyzz_refresh = is_imgyyzz_refresh;
    }

    public String getIs_imgsfz_refresh() {
        return is_imgsfz_refresh;
    }

    public void setIs_imgsfz_refresh(String is_imgsfz_refresh) {
        this.is_imgsfz_refresh = is_imgsfz_refresh;
    }

    public String getIs_imgbody_refresh() {
        return is_imgbody_refresh;
    }

    public void setIs_imgbody_refresh(String is_imgbody_refresh) {
        this.is_imgbody_refresh = is_imgbody_refresh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setImg_sfz(String img_sfz) {
        this.img_sfz = img_sfz;
    }

    public String getImg_sfz() {
        return this.img_sfz;
    }

    public void setImg_yyzz(String img_yyzz) {
        this.img_yyzz = img_yyzz;
    }

    public String getImg_yyzz() {
        return this.img_yyzz;
    }

    public void setImg_body(String img_body) {
        this.img_body = img_body;
    }

    public String getImg_body() {
        return this.img_body;
    }

    public void setImg_clfzrsfz(String img_clfzrsfz) {
        this.img_clfzrsfz = img_clfzrsfz;
    }

    public String getImg_clfzrsfz() {
        return this.img_clfzrsfz;
    }

    public void setImg_clfzrBody(String img_clfzrBody) {
        this.img_clfzrBody = img_clfzrBody;
    }

    public String getImg_clfzrBody() {
        return this.img_clfzrBody;
    }

    public void setImg_clfzrzms(String img_clfzrzms) {
        this.img_clfzrzms = img_clfzrzms;
    }

    public String getImg_clfzrzms() {
        return this.img_clfzrzms;
    }

    public void setImg_gkgssfz(String img_gkgssfz) {
        this.img_gkgssfz = img_gkgssfz;
    }

    public String getImg_gkgssfz() {
        return this.img_gkgssfz;
    }

    public void setImg_gkgsbody(String img_gkgsbody) {
        this.img_gkgsbody = img_gkgsbody;
    }

    public String getImg_gkgsbody() {
        return this.img_gkgsbody;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field instead of the parameter.
     */
    public void setShimingState(String ShimingState) {
        this.ShimingState = ShimingState;
    }

    public String getShimingState() {
        return this.ShimingState;
    }

    public void setRenzhengType(String RenzhengType) {
        this.RenzhengType = RenzhengType;
    }

    public String getRenzhengType() {
        return this.RenzhengType;
    }

    public void setVerify(String Verify) {
        this.Verify = Verify;
    }

    public String getVerify() {
        return this.Verify;
    }

    /**
     * Lists the thirteen fields from id to Verify but none of the is_*_refresh flags, so a logged
     * instance hides them; a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "Authentication{" +
                "id='" + id + '\'' +
                ", img_sfz='" + img_sfz + '\'' +
                ", img_yyzz='" + img_yyzz + '\'' +
                ", img_body='" + img_body + '\'' +
                ", img_clfzrsfz='" + img_clfzrsfz + '\'' +
                ", img_clfzrBody='" + img_clfzrBody + '\'' +
                ", img_clfzrzms='" + img_clfzrzms + '\'' +
                ", img_gkgssfz='" + img_gkgssfz + '\'' +
                ", img_gkgsbody='" + img_gkgsbody + '\'' +
                ", reason='" + reason + '\'' +
                ", ShimingState='" + ShimingState + '\'' +
                ", RenzhengType='" + RenzhengType + '\'' +
                ", Verify='" + Verify + '\'' +
                '}';
    }
}
