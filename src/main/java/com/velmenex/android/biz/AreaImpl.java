/*
 * Answers area lookups by handing each query to a fresh AreaDbUtils.newInstance() call, and turns
 * a Baidu BDLocation into an Area record. The two location converters try database matches from
 * finer to coarser, district first and then the city's 市辖区 row. A result that is null or has id 0
 * counts as a miss. When every lookup misses, they build an unsaved Area from the location's own
 * address fields and coordinates. selectByAreaID alone changes a query result, putting the parent
 * area in front of its child list.
 */
package com.velmenex.android.biz;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaImpl implements IAreaModule {


    public Area getAreaById(int areaNumber) {
        return AreaDbUtils.newInstance().queryAreaById(areaNumber);
    }


    /**
     * Returns the children of areaID with the parent area record inserted at index 0, its town
     * field set to its own xian value. A null or empty child list is returned as is, without the
     * second lookup. When children exist, areaID must parse as an int.
     */
    public List<Area> selectByAreaID(String areaID) {
        List<Area> list = AreaDbUtils.newInstance().queryAreaByAreaId(areaID);
        if (list != null && list.size() > 0) {
            Area area = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(areaID));
            area.setTown(area.getXian());
            list.add(0, area);
        }
        return list;
    }

    public List<Area> selectByAreaInput(String input) {
        return AreaDbUtils.newInstance().queryAreaByInput(input);
    }


    public List<Area> getAllProvince() {
        return AreaDbUtils.newInstance().queryAllArea();
    }


    public List<Area> selectByProvince(String province) {
        return AreaDbUtils.newInstance().queryCityByProName(province);
    }

    public List<Area> selectByCity(String province, String city) {
        return AreaDbUtils.newInstance().queryDistrictByProAndCityName(province,
                city);
    }

    public Area selectAreaByPct(String province, String city, String district) {
        return AreaDbUtils.newInstance().queryAreaByName(province, city, district);
    }

    /**
     * Looks up the city-level record through the fixed third name 市辖区, so a city only matches when
     * that row exists in the database.
     */
    public Area selectAreaByPc(String province, String city) {
        return AreaDbUtils.newInstance().queryAreaByName(province, city, "市辖区");
    }

    /**
     * Looks up only by province and city; the district is not used in the lookup, only copied into
     * the fallback record.
     */
    public Area convertLocation2Area(BDLocation bdLocation) {

        String province = bdLocation.getProvince();//省级
        String city = bdLocation.getCity();//市级
        String district = bdLocation.getDistrict();//区县
        String street = bdLocation.getStreet();//街道
        String street_number = bdLocation.getStreetNumber();//门牌号

        Area area = selectAreaByPc(province, city);
        if (area == null || area.getId() == 0) {
            area = new Area();
            area.setSheng(province);
            area.setShi(city);
            area.setXian(district);
            area.setStreet(street);
            area.setStreet_number(street_number);

            // Coordinates are stored as strings, e.g. latitude 31.2304 becomes "31.2304". Only
            // fallback records carry them; a database match is returned unchanged.
            area.setLat(String.valueOf(bdLocation.getLatitude()));
            area.setLng(String.valueOf(bdLocation.getLongitude()));
        }
        return area;
    }

    public Area convertLocation2Area2(BDLocation bdLocation) {
        if (bdLocation == null) {
            return null;
        }
        String province = bdLocation.getProvince();//省级
        String city = bdLocation.getCity();//市级
        String district = bdLocation.getDistrict();//区县
        String street = bdLocation.getStreet();//街道
        String street_number = bdLocation.getStreetNumber();//门牌号

        Area area;
        /*
         * 由于有些地方的"区县"直属于"市","市辖区"这条数据在数据库里面存在,有些地方没有,所以若是需要查到
         * 具体到XX街道就先查询XX区县,若是找不到,就再查询XX市的"市辖区"的数据
		 */
        if (TextUtils.isEmpty(district)) {
            area = selectAreaByPc(province, city);
        } else {
            area = selectAreaByPct(province, city, district);
        }
        // Trace: a district that misses falls back to the city query here. With an empty district
        // and a city miss, the same city query runs a second time with the same result.
        if (area == null || area.getId() == 0) {
            area = selectAreaByPc(province, city);
        }

        if (area == null || area.getId() == 0) {
            area = new Area();
            area.setSheng(province);
            area.setShi(city);
            area.setXian(district);
            area.setStreet(street);
            area.setStreet_number(street_number);

            area.setLat(String.valueOf(bdLocation.getLatitude()));
            area.setLng(String.valueOf(bdLocation.getLongitude()));
        }
        return area;
    }

    @Override
    public void getAreaFromServer(OnGetAreaListener listener) {
    }

    @Override
    public void saveAreaToDatabase(ArrayList<Area> areaArrayList) {

    }
}
