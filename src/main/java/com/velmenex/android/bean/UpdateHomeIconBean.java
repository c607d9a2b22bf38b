/*
 * Describes a nested response holding a numeric ret, a msg text and a data object. The data object
 * carries a show flag and, for each platform, string lists for a five-column and an eight-column
 * layout. The Android side splits each layout into hdpi, xhdpi and xxhdpi lists, while the iOS
 * side splits it into lists under the keys "@2x" and "@3x". Every class is a mutable holder with
 * plain getters and setters and no checks. Any field missing from the input stays at its Java
 * default: null for objects and lists, 0 for ret, false for isShow.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateHomeIconBean {

    private int ret;
    private DataBean data;
    private String msg;

    /**
     * Returns 0 both when the input set ret to 0 and when it left ret out, so callers cannot tell
     * those two cases apart from this value alone.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * May be null when the data key is absent, so callers walking down to the icon lists must
     * check each level.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * The key read for this field is isShow, taken from the field name; the getter's isIsShow
         * name plays no part in that mapping.
         */
        private boolean isShow;
        private AndroidBean android;
        /**
         * Matched to the key iOS with that exact casing, since no annotation renames it.
         */
        private IOSBean iOS;

        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        public IOSBean getIOS() {
            return iOS;
        }

        public void setIOS(IOSBean iOS) {
            this.iOS = iOS;
        }

        public static class AndroidBean {

            private FiveColumnsBean fiveColumns;
            private EightColumnsBean eightColumns;

            public FiveColumnsBean getFiveColumns() {
                return fiveColumns;
            }

            public void setFiveColumns(FiveColumnsBean fiveColumns) {
                this.fiveColumns = fiveColumns;
            }

            public EightColumnsBean getEightColumns() {
                return eightColumns;
            }

            public void setEightColumns(EightColumnsBean eightColumns) {
                this.eightColumns = eightColumns;
            }

            /**
             * FiveColumnsBean and EightColumnsBean have the same three fields but are distinct
             * types, so one cannot be passed where the other is expected.
             */
            public static class FiveColumnsBean {
                private List<String> hdpi;
                private List<String> xhdpi;
                private List<String> xxhdpi;

                /**
                 * Returns the stored list itself, so any change a caller makes to it shows up in
                 * this bean.
                 */
                public List<String> getHdpi() {
                    return hdpi;
                }

                public void setHdpi(List<String> hdpi) {
                    this.hdpi = hdpi;
                }

                public List<String> getXhdpi() {
                    return xhdpi;
                }

                public void setXhdpi(List<String> xhdpi) {
                    this.xhdpi = xhdpi;
                }

                public List<String> getXxhdpi() {
                    return xxhdpi;
                }

                public void setXxhdpi(List<String> xxhdpi) {
                    this.xxhdpi = xxhdpi;
                }
            }

            public static class EightColumnsBean {
                private List<String> hdpi;
                private List<String> xhdpi;
                private List<String> xxhdpi;

                public List<String> getHdpi() {
                    return hdpi;
                }

                public void setHdpi(List<String> hdpi) {
                    this.hdpi = hdpi;
                }

                public List<String> getXhdpi() {
                    return xhdpi;
                }

                public void setXhdpi(List<String> xhdpi) {
                    this.xhdpi = xhdpi;
                }

                public List<String> getXxhdpi() {
                    return xxhdpi;
                }

                public void setXxhdpi(List<String> xxhdpi) {
                    this.xxhdpi = xxhdpi;
                }
            }
        }

        /**
         * Its nested classes carry an X suffix and hold two lists each, where the Android side
         * holds three.
         */
        public static class IOSBean {

            private FiveColumnsBeanX fiveColumns;
            private EightColumnsBeanX eightColumns;

            public FiveColumnsBeanX getFiveColumns() {
                return fiveColumns;
            }

            public void setFiveColumns(FiveColumnsBeanX fiveColumns) {
                this.fiveColumns = fiveColumns;
            }

            public EightColumnsBeanX getEightColumns() {
                return eightColumns;
            }

            public void setEightColumns(EightColumnsBeanX eightColumns) {
                this.eightColumns = eightColumns;
            }

            public static class FiveColumnsBeanX {
                @SerializedName("@2x")
                private List<String> urls2x;
                @SerializedName("@3x")
                private List<String> urls3x;

                public List<String> getUrls2x() {
                    return urls2x;
                }

                public void setUrls2x(List<String> urls2x) {
                    this.urls2x = urls2x;
                }

                public List<String> getUrls3x() {
                    return urls3x;
                }

                public void setUrls3x(List<String> urls3x) {
                    this.urls3x = urls3x;
                }
            }

            public static class EightColumnsBeanX {
                /**
                 * Uses the same key mapping as FiveColumnsBeanX, so a key spelled urls2x in the
                 * input would not fill this field.
                 */
                @SerializedName("@2x")
                private List<String> urls2x;
                @SerializedName("@3x")
                private List<String> urls3x;

                public List<String> getUrls2x() {
                    return urls2x;
                }

                public void setUrls2x(List<String> urls2x) {
                    this.urls2x = urls2x;
                }

                public List<String> getUrls3x() {
                    return urls3x;
                }

                public void setUrls3x(List<String> urls3x) {
                    this.urls3x = urls3x;
                }
            }
        }
    }
}
