package com.velmenex.android.model;

import java.io.Serializable;

/**
 * A car source (a car line: a route a driver offers with his car) as the older screens read it: search list,
 * detail, collections, my car sources and their edit. The server replacement's OldData.ashx writes its rows under
 * these field names.
 */
public class CheSource implements Serializable {
    private static final long serialVersionUID = 1L;

    int id, fromAreaId, toAreaId, status, state;
    String custId, fromProvince, fromCity, fromCounty, fromLatitude, fromLongitude;
    String toProvince, toCity, toCounty, toLatitude, toLongitude, passPoint, dateTime, sendTime;
    String cheType, chelineType, isLong, carLength, loadWeight, carAddress, carType, carCondition;
    String plateNumber, cheId, carDaihao, ownerName, phone, ownerMobile, remark;

    public int getId() { return id; }
    public String getCheLineId() { return String.valueOf(id); }
    public String getCustId() { return custId; }
    public int getFromAreaId() { return fromAreaId; }
    public int getToAreaId() { return toAreaId; }
    public String getFromProvince() { return fromProvince; }
    public String getFromCity() { return fromCity; }
    public String getFromCounty() { return fromCounty; }
    public String getFromSheng() { return fromProvince; }
    public String getFromShi() { return fromCity; }
    public String getFromXian() { return fromCounty; }
    public String getFromLatitude() { return fromLatitude; }
    public String getFromLongitude() { return fromLongitude; }
    public String getToProvince() { return toProvince; }
    public String getToCity() { return toCity; }
    public String getToCounty() { return toCounty; }
    public String getToSheng() { return toProvince; }
    public String getToShi() { return toCity; }
    public String getToXian() { return toCounty; }
    public String getToLatitude() { return toLatitude; }
    public String getToLongitude() { return toLongitude; }
    public String getPassPoint() { return passPoint; }
    public String getDateTime() { return dateTime; }
    public void setFabuTime(String time) { dateTime = time; }
    public String getSendTime() { return sendTime; }
    /** The departure date without its time of day. */
    public String getSendTimeText() { return sendTime == null ? "" : sendTime.split(" ")[0]; }
    public String getCheType() { return cheType; }
    public String getChelineType() { return chelineType; }
    public String getIsLong() { return isLong; }
    public String getCarLength() { return carLength; }
    public String getLoadWeight() { return loadWeight; }
    public String getCarAddress() { return carAddress; }
    public String getCarType() { return carType; }
    public String getCarCondition() { return carCondition; }
    public String getPlateNumber() { return plateNumber; }
    public String getCheNo() { return plateNumber; }
    public String getCarDaihao() { return carDaihao; }
    public String getOwnerName() { return ownerName; }
    public String getPhone() { return phone; }
    public String getOwnerMobile() { return ownerMobile; }
    public String getRemark() { return remark; }
    public String getShuoming() { return remark; }
    /** 3: the list row is short, the detail asks for the whole record. */
    public int getStatus() { return status; }
    /** 1: shown; 0: not yet refreshed today. */
    public int getState() { return state; }
}
