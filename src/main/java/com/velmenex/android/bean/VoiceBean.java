/*
 * Read-only model of a spoken-search result: a search type plus a place holding a start point
 * (from) and a destination (to). Each point gives an id, province, city, area and coordinates, and
 * callers get at them through the getters only.
 */
package com.velmenex.android.bean;

/**
 * What ComServer.ashx (type=voiceSearch) makes of a spoken search: the kind of search and the places it
 * names. A place whose id is 0 was not recognised.
 */
public class VoiceBean {
    /**
     * Passed back unchanged; this class assigns no meaning to its values.
     */
    private String searchType;
    /**
     * Holds both ends of the trip; null if the reply carried no place.
     */
    private PlaceBean place;

    public String getSearchType() {
        return searchType;
    }

    public PlaceBean getPlace() {
        return place;
    }

    /**
     * Pairs the start and the destination of one spoken search.
     */
    public static class PlaceBean {
        private FromBean from;
        private ToBean to;

        public FromBean getFrom() {
            return from;
        }

        public ToBean getTo() {
            return to;
        }

        /**
         * Start point; FromBean and ToBean have the same fields, so code reading one can read the
         * other.
         */
        public static class FromBean {
            private int id;
            private String province;
            private String city;
            private String area;
            /**
             * Latitude and longitude are kept as strings, so callers must parse them before doing
             * any map maths.
             */
            private String lat;
            private String lng;

            public int getId() {
                return id;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }

        public static class ToBean {
            private int id;
            private String province;
            private String city;
            private String area;
            private String lat;
            private String lng;

            public int getId() {
                return id;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
