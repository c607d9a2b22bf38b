/*
 * Holds one line as plain data: its id, a nested CompanyBean for the operating company, a nested
 * FreightRateBean for prices, transit time and frequency, and from and to ends that reuse
 * SpeLine's nested types. Only from and to have setters. lineID, company and freightRate have
 * getters alone, so they are filled only by code that writes the fields directly, and otherwise
 * read 0 or null.
 */
package com.velmenex.android.bean;

import java.io.Serializable;

/**
 * A logistics line as the line search returns it (Gson): its id, company and freight rates; from and to have
 * the shape of SpeLine's.
 */
public class NearbySpeLine implements Serializable {

    private int lineID;
    /**
     * Every non-transient field must be Serializable for a NearbySpeLine to be written by Java
     * serialization, so CompanyBean and FreightRateBean both implement it.
     */
    private CompanyBean company;
    private FreightRateBean freightRate;

    private SpeLine.FromBean from;
    private SpeLine.ToBean to;

    public SpeLine.FromBean getFrom() {
        return from;
    }

    public void setFrom(SpeLine.FromBean from) {
        this.from = from;
    }

    public SpeLine.ToBean getTo() {
        return to;
    }

    public void setTo(SpeLine.ToBean to) {
        this.to = to;
    }

    public int getLineID() {
        return lineID;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public FreightRateBean getFreightRate() {
        return freightRate;
    }

    public static class CompanyBean implements Serializable {

        private String companyName;
        private String custKind;
        private String address;
        /**
         * Unlike the String coordinates in GoodsNewSource and MoreWdResult, lat and lng here are
         * doubles, so an unset company reads 0.0, 0.0 rather than null.
         */
        private double lat;
        private double lng;
        private boolean isVip;
        private int vipYear;

        public String getCompanyName() {
            return companyName;
        }

        public String getCustKind() {
            return custKind;
        }

        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        /**
         * Named isIsVip because the field itself is isVip. JavaBeans naming strips the is prefix
         * from a boolean getter, so tooling sees a property called isVip.
         */
        public boolean isIsVip() {
            return isVip;
        }

        public int getVipYear() {
            return vipYear;
        }
    }

    public static class FreightRateBean implements Serializable {

        /**
         * Rates, units, transit time and frequency are all Strings, each rate paired with its own
         * unit string, so any arithmetic on them needs parsing first.
         */
        private String heavyGoodsRate;
        private String heavyGoodsUnit;
        private String lightGoodsRate;
        private String lightGoodsUnit;
        private String time;
        private String timeUnit;
        private String frequencyNums;
        private String frequencyTimes;

        public String getHeavyGoodsRate() {
            return heavyGoodsRate;
        }

        public String getHeavyGoodsUnit() {
            return heavyGoodsUnit;
        }

        public String getLightGoodsRate() {
            return lightGoodsRate;
        }

        public String getLightGoodsUnit() {
            return lightGoodsUnit;
        }

        public String getTime() {
            return time;
        }

        public String getTimeUnit() {
            return timeUnit;
        }

        public String getFrequencyNums() {
            return frequencyNums;
        }

        public String getFrequencyTimes() {
            return frequencyTimes;
        }
    }
}
