package com.velmenex.android.model;

import java.io.Serializable;

/**
 * A car of the user's fleet as the older screens read it (my cars, add and edit a car). The fields carry the names
 * of the server's car rows (ManageData.ashx type=GetCarList); car_type and car_condition are indexes into the
 * screens' arrays.
 */
public class Car implements Serializable {
    private static final long serialVersionUID = 1L;

    int cheId, carAddress, car_type, car_condition;
    String chehao, chechang, zaizhong, newchexing, modelType, suicheliangxiren, suichephone, xingchehao, zhengjian;
    String sheng, shi, xian, audit_state;

    public int getId() { return cheId; }
    public int getCheId() { return cheId; }
    public String getCarNo() { return chehao; }
    public String getLength() { return chechang; }
    public String getSafeLoad() { return zaizhong; }
    public int getAreaId() { return carAddress; }
    public String getSheng() { return sheng; }
    public String getShi() { return shi; }
    public String getXian() { return xian; }
    public int getCarType() { return car_type; }
    public int getCarCondition() { return car_condition; }
    public String getModelType() { return modelType; }
    public String getLinkMan() { return suicheliangxiren; }
    public String getPhone() { return suichephone; }
    public String getXingchehao() { return xingchehao; }
    public String getZhengjian() { return zhengjian; }
    public String getState() { return audit_state; }
}
