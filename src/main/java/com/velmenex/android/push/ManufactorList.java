/*
 * Manufacturer name constants, compared by exact, case-sensitive equals with Build.MANUFACTURER.
 */
package com.velmenex.android.push;

/**
 * 集成推送的厂商列表
 */
public class ManufactorList {
    public static final String HUAWEI = "HUAWEI";//生产厂商如果是 HUAWEI
    public static final String XIAOMI = "Xiaomi";
    public static final String MEIZU = "MEIZU";
}
