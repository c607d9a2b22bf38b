/*
 * Carries one goods entry under capitalised JSON keys that match the field names. Every value,
 * including dimensions, weights and counts, is kept as a String, so callers must parse values
 * before doing arithmetic with them.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

public class AllGoods {
    @SerializedName("GoodsType")
    private String GoodsType;

    @SerializedName("Name")
    private String Name;
    @SerializedName("Weight")
    private String Weight;
    /**
     * The unit is stored separately, so Weight alone does not say which unit it is in.
     */
    @SerializedName("WeightUnit")
    private String WeightUnit;
    @SerializedName("Length")
    private String Length;
    @SerializedName("Width")
    private String Width;
    @SerializedName("Height")
    private String Height;
    /**
     * Count is a String; parse it before use, and expect null when the key is absent, because Gson
     * leaves missing fields at null.
     */
    @SerializedName("Count")
    private String Count;
    @SerializedName("OneWeight")
    private String OneWeight;
    @SerializedName("OneVol")
    private String OneVol;
    @SerializedName("Vol")
    private String Vol;

    public void setGoodsType(String GoodsType) {
        this.GoodsType = GoodsType;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeightUnit(String WeightUnit) {
        this.WeightUnit = WeightUnit;
    }

    public String getWeightUnit() {
        return WeightUnit;
    }

    public void setLength(String Length) {
        this.Length = Length;
    }

    public String getLength() {
        return Length;
    }

    public void setWidth(String Width) {
        this.Width = Width;
    }

    public String getWidth() {
        return Width;
    }

    public void setHeight(String Height) {
        this.Height = Height;
    }

    public String getHeight() {
        return Height;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getCount() {
        return Count;
    }

    public void setOneWeight(String OneWeight) {
        this.OneWeight = OneWeight;
    }

    public String getOneWeight() {
        return OneWeight;
    }

    public void setOneVol(String OneVol) {
        this.OneVol = OneVol;
    }

    public String getOneVol() {
        return OneVol;
    }

    public void setVol(String Vol) {
        this.Vol = Vol;
    }

    public String getVol() {
        return Vol;
    }
}
