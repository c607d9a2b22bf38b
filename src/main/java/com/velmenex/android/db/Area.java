/*
 * Plain Serializable row object for the area table and the area pickers. The thirteen-argument
 * constructor fills every stored column, while the other fields are set afterwards through setters
 * or, for the national entry, by newNational.
 */
package com.velmenex.android.db;

import java.io.Serializable;

/**
 * One row of the area table _velmenex_area_town (see AreaDao): a county ("市辖区" stands for a
 * city itself) or, when town is set, a town whose areaId is its county's id. sort, street,
 * street_number and isNational are not stored; they carry search rank, a located address and the
 * "whole country" choice of the pickers.
 */
public class Area implements Serializable {

    /**
     * Row id; it stays 0 for new Area() and for newNational.
     */
    private int id;
    private String sheng;
    private String shi;
    private String xian;
    private String town;
    private String lat;
    private String lng;
    /**
     * Kept as text, unlike the int id.
     */
    private String areaId;
    private String propy;
    private String citypy;
    private String areapy;
    private String townpy;
    /**
     * division is carried as given; nothing here checks its value.
     */
    private int division;

    /**
     * Left 0 by both constructors; only setSort gives it a value.
     */
    private int sort;
    private String street;
    private String street_number;

    /**
     * This field is public and is not set by either constructor, so only newNational or a direct
     * write sets it. Being non-transient, it is serialized with the rest.
     */
    public boolean isNational;

    public Area() {
    }

    /**
     * Fills the stored fields only; sort, street, street_number and isNational keep 0, null, null
     * and false.
     */
    public Area(int id, String sheng, String shi, String xian, String town, String lat, String lng, String areaId,
                String propy, String citypy, String areapy, String townpy, int division) {
        this.id = id;
        this.sheng = sheng;
        this.shi = shi;
        this.xian = xian;
        this.town = town;
        this.lat = lat;
        this.lng = lng;
        this.areaId = areaId;
        this.propy = propy;
        this.citypy = citypy;
        this.areapy = areapy;
        this.townpy = townpy;
        this.division = division;
    }

    /**
     * The pickers' "whole country" entry (全国): no id, isNational set.
     */
    public static Area newNational() {
        // Starts from new Area(), so every field but sheng and isNational keeps its default (null
        // or 0).
        Area area = new Area();
        area.sheng = "全国";
        area.isNational = true;
        return area;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * Latitude and longitude are kept as strings, so no number format is checked here.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Returns text, so matching it against a county's int getId needs Integer.parseInt or
     * String.valueOf.
     */
    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getPropy() {
        return propy;
    }

    public void setPropy(String propy) {
        this.propy = propy;
    }

    public String getCitypy() {
        return citypy;
    }

    public void setCitypy(String citypy) {
        this.citypy = citypy;
    }

    public String getAreapy() {
        return areapy;
    }

    public void setAreapy(String areapy) {
        this.areapy = areapy;
    }

    public String getTownpy() {
        return townpy;
    }

    public void setTownpy(String townpy) {
        this.townpy = townpy;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * The accessor names keep the field's underscore, so street_number is read and written through
     * getStreet_number and setStreet_number.
     */
    public String getStreet_number() {
        return street_number;
    }

    public void setStreet_number(String street_number) {
        this.street_number = street_number;
    }
}
