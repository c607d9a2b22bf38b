/*
 * Plain result holder filled by Gson, with CompanyDTO and FreightRateDTO as nested objects. Gson
 * matches JSON keys to field names, so renaming a field changes which key it reads. Only lineID
 * has a setter; every other value stays as received.
 */
package com.velmenex.android.bean;

/**
 * One logistics line of the line search (LogisticsLine.ashx, Gson), known by lineID: its company,
 * freight rates, badges, area tag and ranking.
 */
public class SeachLineResponse {

    private int lineID;
    /**
     * Null when the response has no "company" object, and freightRate likewise. Callers must check
     * before reading nested values.
     */
    private CompanyDTO company;
    private FreightRateDTO freightRate;
    private String badges;
    private String areatag;
    private String px;
    /**
     * A key absent from the JSON leaves primitives at their defaults: false here, 0 for lineID and
     * 0.0 for the doubles below.
     */
    private boolean clickCutPayment;

    public int getLineID() {
        return lineID;
    }

    public CompanyDTO getCompany() {
        return company;
    }

    public FreightRateDTO getFreightRate() {
        return freightRate;
    }

    public String getBadges() {
        return badges;
    }

    public String getAreatag() {
        return areatag;
    }

    /**
     * Kept as a String, so ordering by it compares text unless a caller parses it first; for
     * example, "10" sorts before "9".
     */
    public String getPx() {
        return px;
    }

    public boolean isClickCutPayment() {
        return clickCutPayment;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }

    public static class CompanyDTO {

        private String companyPic;
        private String companyName;
        /**
         * Gson reads key "isVip" into this field; the getter's name isIsVip plays no part in that.
         */
        private boolean isVip;
        private boolean superVip;
        private int custID;
        private String custKind;
        private int vipYear;
        private String address;
        /**
         * lat and lng are doubles, so a missing position reads as 0.0, 0.0 rather than null.
         */
        private double lat;
        private double lng;
        private String cellphoneNum;
        private String telephoneNum;

        public String getCompanyPic() {
            return companyPic;
        }

        public String getCompanyName() {
            return companyName;
        }

        public boolean isIsVip() {
            return isVip;
        }

        public boolean isSuperVip() {
            return superVip;
        }

        public int getCustID() {
            return custID;
        }

        public String getCustKind() {
            return custKind;
        }

        public int getVipYear() {
            return vipYear;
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

        public String getCellphoneNum() {
            return cellphoneNum;
        }

        public String getTelephoneNum() {
            return telephoneNum;
        }

    }

    public static class FreightRateDTO {

        /**
         * Each rate is a number paired with a unit string; nothing here ties the unit to the rate.
         */
        private double heavyGoodsRate;
        private String heavyGoodsUnit;
        private double lightGoodsRate;
        private String lightGoodsUnit;
        private String time;
        private String timeUnit;
        /**
         * ochechang, ozhengcheprice and add_chechangnum use the server's key names as field names;
         * renaming any of them would stop Gson filling it.
         */
        private double ochechang;
        private double ozhengcheprice;
        private int add_chechangnum;

        public double getHeavyGoodsRate() {
            return heavyGoodsRate;
        }

        public String getHeavyGoodsUnit() {
            return heavyGoodsUnit;
        }

        public double getLightGoodsRate() {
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

        public double getOchechang() {
            return ochechang;
        }

        public double getOzhengcheprice() {
            return ozhengcheprice;
        }

        public int getAdd_chechangnum() {
            return add_chechangnum;
        }

    }
}
