package com.velmenex.android.bean;

/**
 * One place of the area picker's grids (fragment/SelectAreaFragment, view/SelectAreaPopupWindow): its shown name,
 * the province/city/county it stands for, its row id and areaID, its level (selectRank 0 province, 1 city,
 * 2 county, 3 town) and whether it is the picked one. "selected" is read as a field and as the isSelected property.
 */
public class SelectAreaBean {
    private String name;
    private String province;
    private String city;
    private String county;
    private String areaID;
    private String id;
    private int selectRank;
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectRank() {
        return selectRank;
    }

    public void setSelectRank(int selectRank) {
        this.selectRank = selectRank;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
