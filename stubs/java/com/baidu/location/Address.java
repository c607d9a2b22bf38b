// Stand-in for the Baidu Location SDK (com.baidu.location.Address), which no registry serves: the parts
// of a located address, made with its Builder.
package com.baidu.location;

/**
 * The Builder copies its parts into final fields, and toString joins the non-null parts without
 * separators. streetNumber always stays null, since this Builder, unlike the Baidu SDK's, has no
 * setter for it.
 */
public final class Address {
    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    private Address(Builder builder) {
        this.country = builder.country;
        this.countryCode = builder.countryCode;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
        this.street = builder.street;
        this.streetNumber = builder.streetNumber;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street, streetNumber}) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }

    public static class Builder {
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNumber;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
