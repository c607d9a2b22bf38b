/*
 * Turns Chinese administrative place names (province, city, county, town) into short display
 * labels, and keeps the app's chosen and located areas. Callers pass raw name strings, an Area row
 * or a bean. Bean overloads read the nested from/to objects when both are present, and otherwise
 * resolve a numeric area id through AreaDbUtils. Most paths end in the seven-argument
 * formatAreaSpace or the parallel MaybeNoPro logic, which trim suffixes with resetSheng, resetShi
 * and resetXian. Two static fields hold the origin and destination areas for the whole process,
 * and SharedPreferences with Gson keep the located area between runs.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.bean.DingYueResult;
import com.velmenex.android.bean.GoodsCallRecordResult;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsOrderResult;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.OneKeyResult;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;

public class AreaUtils {

    /**
     * Process-wide origin area, shared by every caller of the static accessors; null means unset.
     */
    private static Area fromArea = null;
    /**
     * Process-wide destination area with the same rules as fromArea.
     */
    private static Area toArea = null;

    /**
     * Never returns null: an unset area or one with id 0 yields a fresh noArea() sentinel, so
     * changes made to that sentinel never reach this field. Example: after setFromArea(null),
     * getFromArea().getShi() is "".
     */
    public static Area getFromArea() {
        if (fromArea == null || fromArea.getId() == 0) {
            return noArea();
        }
        return fromArea;
    }

    /**
     * Stores the reference as given; passing null or an id-0 area makes getFromArea report the
     * sentinel.
     */
    public static void setFromArea(Area fromArea) {
        AreaUtils.fromArea = fromArea;
    }

    /**
     * Same rule as getFromArea, for the destination: null or id 0 gives a new empty sentinel.
     */
    public static Area getToArea() {
        if (toArea == null || toArea.getId() == 0) {
            return noArea();
        }
        return toArea;
    }

    public static void setToArea(Area toArea) {
        AreaUtils.toArea = toArea;
    }
    /**
     * Resolves the id through the area database, then formats the row; a lookup that yields null
     * or an Area with id 0 gives "" because the Area overload checks both.
     */
    public static String formatAreaSpace(int areaId, String space) {
        Area area = AreaDbUtils.newInstance().queryAreaById(areaId);
        return formatAreaSpace(area, space);
    }

    public static String formatAreaSpace(int areaId) {
        return formatAreaSpace(areaId," ");
    }

    public static String formatAreaSpace(Area area) {
        return formatAreaSpace(area," ");
    }

    public static String formatAreaSpace(Area area,String space) {
        return formatAreaSpace(area,space,false);
    }

    /**
     * Unlike the other Area overloads, this one passes isXian true, so a county named 市辖区 is kept
     * instead of dropped; town is never appended. Example: 北京市/北京市/市辖区 gives "北京 市辖区".
     */
    public static String formatAreaSpaceYesXian(Area area) {
        if (area != null && area.getId() != 0) {
            return formatAreaSpace(area.getSheng(), area.getShi(), area.getXian(), area.getTown()," ",false,true);
        } else {
            return "";
        }
    }

    /**
     * Uses the nested from/to objects only when both exist, even though only one side is read;
     * otherwise it parses the string id. Town is passed empty and not requested. Any exception,
     * such as a non-numeric id or a null bean, is printed and turned into "".
     */
    public static String formatAreaSpace(CarSource carSource,boolean isFrom) {
        try {
            if (carSource.getFrom() != null && carSource.getTo() != null) {
                return formatAreaSpace(isFrom?carSource.getFrom().getProvince():carSource.getTo().getProvince(),isFrom?carSource.getFrom().getCity():carSource.getTo().getCity(),isFrom?carSource.getFrom().getArea():carSource.getTo().getArea(),"",
                        " ",false);
            } else {
                return formatAreaSpace(isFrom?Integer.parseInt(carSource.getFrom_area()):Integer.parseInt(carSource.getTo_area()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same pattern as the CarSource overload, but it passes the nested town through; with
     * isNeedTown false the town is still not shown. The id fallback uses a single space as the
     * separator.
     */
    public static String formatAreaSpace(SpeLine spe_line,boolean isFrom) {
        try {
            if (spe_line.getFrom() != null && spe_line.getTo() != null) {
                return formatAreaSpace(isFrom? spe_line.getFrom().getProvince() : spe_line.getTo().getProvince(),
                        isFrom? spe_line.getFrom().getCity() : spe_line.getTo().getCity(),
                        isFrom? spe_line.getFrom().getArea() : spe_line.getTo().getArea(),
                        isFrom? spe_line.getFrom().getTown() : spe_line.getTo().getTown(),
                        " ",false);
            } else {
                return formatAreaSpace(isFrom?spe_line.getFrom_area() : spe_line.getTo_area());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * There is no try block and no fallback to an area id, so a null nested from or to throws to
     * the caller.
     */
    public static String formatAreaSpace(NearbySpeLine line,boolean isFrom) {
        return formatAreaSpace(isFrom? line.getFrom().getProvince() : line.getTo().getProvince(),
                isFrom? line.getFrom().getCity() : line.getTo().getCity(),
                isFrom? line.getFrom().getArea() : line.getTo().getArea(),
                isFrom? line.getFrom().getTown() : line.getTo().getTown(),
                " ",false);
    }

    /**
     * Like the two-argument SpeLine overload, but the caller's separator is used on both paths.
     */
    public static String formatAreaSpace(SpeLine line,String space,boolean isFrom) {
        try {
            if (line.getFrom() != null && line.getTo() != null) {
                return formatAreaSpace(isFrom? line.getFrom().getProvince() : line.getTo().getProvince(),
                        isFrom? line.getFrom().getCity() : line.getTo().getCity(),
                        isFrom? line.getFrom().getArea() : line.getTo().getArea(),
                        isFrom? line.getFrom().getTown() : line.getTo().getTown(),
                        space,false);
            } else {
                return formatAreaSpace(isFrom? line.getFrom_area() : line.getTo_area(), space);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Town is passed as "", so it never appears; a bad number in the string id fallback becomes ""
     * through the catch.
     */
    public static String formatAreaSpace(GoodsNewSource.ListDTO goodsNewSource,String space,boolean isFrom) {
        try {
            if (goodsNewSource.getFrom() != null && goodsNewSource.getTo() != null) {
                return formatAreaSpace(isFrom?goodsNewSource.getFrom().getProvince():goodsNewSource.getTo().getProvince(),isFrom?goodsNewSource.getFrom().getCity():goodsNewSource.getTo().getCity(),isFrom?goodsNewSource.getFrom().getArea():goodsNewSource.getTo().getArea(),"",
                        space,false);
            } else {
                return formatAreaSpace(isFrom?Integer.parseInt(goodsNewSource.getFrom_area()):Integer.parseInt(goodsNewSource.getTo_area()),space);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatAreaSpace(GoodsSource goodsSource,String space,boolean isFrom) {
        try {
            if (goodsSource.getFrom() != null && goodsSource.getTo() != null) {
                return formatAreaSpace(isFrom?goodsSource.getFrom().getProvince():goodsSource.getTo().getProvince(),isFrom?goodsSource.getFrom().getCity():goodsSource.getTo().getCity(),isFrom?goodsSource.getFrom().getArea():goodsSource.getTo().getArea(),"",
                        space,false);
            } else {
                return formatAreaSpace(isFrom?goodsSource.getFrom_area():goodsSource.getTo_area(),space);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The only bean overload that shows the town and keeps 市辖区: with nested data it calls the core
     * formatter with isNeedTown and isXian both true. Example: 浙江省/杭州市/西湖区/T with " " gives "浙江 杭州
     * 西湖区 T".
     */
    public static String formatAreaSpace(Bidding bidding,String space,boolean isFrom) {
        try {
            if (bidding.getFrom() != null && bidding.getTo() != null) {
                return formatAreaSpace(isFrom?bidding.getFrom().getProvince():bidding.getTo().getProvince(),
                                        isFrom?bidding.getFrom().getCity():bidding.getTo().getCity(),
                                        isFrom?bidding.getFrom().getArea():bidding.getTo().getArea(),
                                        isFrom?bidding.getFrom().getTown():bidding.getTo().getTown(),
                                       space,true,true);
            } else {
                return formatAreaSpace(isFrom?bidding.getFrom_area_id():bidding.getTo_area_id(),space);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Drops the province when a county is known. When the short province equals the short city (a
     * municipality), it returns province plus county, or the province alone. Otherwise it returns
     * city plus county, or province plus city when the county is empty. Example: 河南省/郑州市/金水区 gives
     * "郑州 金水区"; 北京市/北京市/朝阳区 gives "北京 朝阳区".
     */
    public static String formatAreaSpaceMaybeNoPro(GoodsOrderResult.ListDTO listDTO, String space, boolean isFrom) {
        String pro = isFrom ? listDTO.getFrompro() : listDTO.getTopro(); //可能为空
        String city = isFrom ? listDTO.getFromcity() : listDTO.getTocity();
        String county = isFrom ? listDTO.getFromcounty() : listDTO.getTocounty();
        // resetSheng turns a missing province into "", so no null reaches the string joins below.
        String shortPro = resetSheng(pro);
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (TextUtils.equals(shortPro, shortCity)) {
            if (!TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCounty;
        } else {
            if (TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCity;
            else
                shortPro = shortCity + space + shortCounty;
        }
        return shortPro;
    }

    /**
     * Same rules as the GoodsOrderResult overload, reading the call-record field names.
     */
    public static String formatAreaSpaceMaybeNoPro(GoodsCallRecordResult.ListDTO listDTO, String space, boolean isFrom) {
        String pro = isFrom ? listDTO.getFromPro() : listDTO.getToPro(); //可能为空
        String city = isFrom ? listDTO.getFromCity() : listDTO.getToCity();
        String county = isFrom ? listDTO.getFromCounty() : listDTO.getToCounty();
        String shortPro = resetSheng(pro);
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (TextUtils.equals(shortPro, shortCity)) {
            if (!TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCounty;
        } else {
            if (TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCity;
            else
                shortPro = shortCity + space + shortCounty;
        }
        return shortPro;
    }

    /**
     * Reads the nested from/to objects when both exist; otherwise it parses the string id and
     * loads the row. There is no catch, so a NumberFormatException from a non-numeric id reaches
     * the caller.
     */
    public static String formatAreaSpaceMaybeNoPro(GoodsNewSource.ListDTO goodsNewSource, String space, boolean isFrom) {
        String pro, city, county;
        if (goodsNewSource.getFrom() != null && goodsNewSource.getTo() != null) {
            pro = isFrom?goodsNewSource.getFrom().getProvince():goodsNewSource.getTo().getProvince();
            city = isFrom?goodsNewSource.getFrom().getCity():goodsNewSource.getTo().getCity();
            county = isFrom?goodsNewSource.getFrom().getArea():goodsNewSource.getTo().getArea();
        } else {
            Area area= AreaDbUtils .newInstance().queryAreaById(isFrom? Integer.parseInt(goodsNewSource.getFrom_area()) :  Integer.parseInt(goodsNewSource.getTo_area()));
            pro = area.getSheng();
            city = area.getShi();
            county = area.getXian();
        }
        String shortPro = resetSheng(pro);
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (TextUtils.equals(shortPro, shortCity)) {
            if (!TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCounty;
        } else {
            if (TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCity;
            else
                shortPro = shortCity + space + shortCounty;
        }
        return shortPro;
    }

    /**
     * Always resolves this side's area id through the database; the row's names then follow the
     * same province-dropping rules.
     */
    public static String formatAreaSpaceMaybeNoPro(DingYueResult.ItemsDTO listDTO, String space, boolean isFrom) {
        Area area= AreaDbUtils .newInstance().queryAreaById(isFrom ? listDTO.getFrom_area() : listDTO.getTo_area());
        String pro = area.getSheng();
        String city = area.getShi();
        String county = area.getXian();
        String  shortPro = resetSheng(pro);
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (TextUtils.equals(shortPro, shortCity)) {
            if (!TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCounty;
        } else {
            if (TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCity;
            else
                shortPro = shortCity + space + shortCounty;
        }
        return shortPro;
    }


    public static String formatAreaSpaceMaybeNoPro(OneKeyResult.ListDTO listDTO, String space, boolean isFrom) {
        String pro, city, county;
        // Uses the record's own name fields only when both province names are non-null; otherwise
        // the names come from the area id lookup.
        if (listDTO.getFrompro() != null && listDTO.getTopro() != null) {
            pro = isFrom ? listDTO.getFrompro() : listDTO.getTopro();
            city = isFrom ? listDTO.getFromcity() : listDTO.getTocity();
            county = isFrom ? listDTO.getFromcounty() : listDTO.getTocounty();
        } else {
            Area area= AreaDbUtils .newInstance().queryAreaById(isFrom ? listDTO.getFrom_area() : listDTO.getTo_area());
            pro = area.getSheng();
            city = area.getShi();
            county = area.getXian();
        }
        String shortPro = resetSheng(pro);
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (TextUtils.equals(shortPro, shortCity)) {
            if (!TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCounty;
        } else {
            if (TextUtils.isEmpty(shortCounty))
                shortPro = shortPro + space + shortCity;
            else
                shortPro = shortCity + space + shortCounty;
        }
        return shortPro;
    }

    /**
     * 城市+区县
     */
    public static String formatAreaNoPro(SpeLineDetailRP speLine, boolean isFrom) {
        // Always joins with a single space and never shows the province; a 市辖区 county is dropped
        // by resetXian, leaving the city alone. Example: 郑州市/金水区 gives "郑州 金水区".
        String city = isFrom ? speLine.getFrom().getCity() : speLine.getTo().getCity();
        String county = isFrom ? speLine.getFrom().getArea() : speLine.getTo().getArea();
        String shortCity = resetShi(city);
        String shortCounty = resetXian(county);
        if (!TextUtils.isEmpty(shortCounty)) {
            shortCity = shortCity + " " + shortCounty;
        }
        return shortCity;
    }

    /**
     * Convenience form with no town, town not requested and 市辖区 dropped.
     */
    public static String formatAreaSpace(String sheng, String shi, String xian, String space) {
        return formatAreaSpace(sheng, shi, xian,"", space,false);
    }

    public static String formatAreaSpace(String sheng, String shi, String xian,String town,String space,boolean isNeedTown) {
        return formatAreaSpace(sheng, shi, xian,town, space,isNeedTown,false);
    }

    /**
     * Core formatter. It shortens each part, collapses province and city into one when they match
     * (municipalities), omits an empty county, and appends the town only when isNeedTown is set
     * and the town is non-empty. Example: 北京市, 北京市, 朝阳区, "", " " gives "北京 朝阳区"; 广东省, 广州市, 天河区
     * gives "广东 广州 天河区".
     */
    public static String formatAreaSpace(String sheng, String shi, String xian,String town,String space,boolean isNeedTown,boolean isXian) {
        String shortSheng = resetSheng(sheng);
        String shortShi = resetShi(shi);
        // isXian is passed as showShiXiaQu: false turns a 市辖区 county into "", so the label stops
        // at the city.
        String shortXian = resetXian(xian,isXian);
        String shortTown = resetTown(town);
        if (TextUtils.equals(shortSheng,shortShi)) {
            if (TextUtils.isEmpty(shortXian))
                return shortSheng + (isNeedTown && !TextUtils.isEmpty(shortTown) ? space + shortTown : "");
            else
                return shortSheng + space + shortXian + (isNeedTown && !TextUtils.isEmpty(shortTown) ? space + shortTown : "");
        } else {
            if (TextUtils.isEmpty(shortXian))
                return shortSheng + space + shortShi + (isNeedTown && !TextUtils.isEmpty(shortTown) ? space + shortTown : "");
            else
                return shortSheng + space + shortShi + space + shortXian + (isNeedTown && !TextUtils.isEmpty(shortTown) ? space + shortTown : "");
        }
    }

    /**
     * Returns "" for null or the id-0 sentinel, so noArea() results format as empty.
     */
    public static String formatAreaSpace(Area area, String space,boolean isNeedTown) {
        if (area != null && area.getId() != 0) {
            return formatAreaSpace(area.getSheng(), area.getShi(), area.getXian(), area.getTown(),space,isNeedTown);
        } else {
            return "";
        }
    }

    /**
     * Example: 上海市/上海市 gives "上海"; 广东省/广州市 with " " gives "广东 广州".
     */
    public static String formatAreaSpaceNoXian(String sheng, String shi, String space) {
        String shortSheng = resetSheng(sheng);
        String shortShi = resetShi(shi);
        if (TextUtils.equals(shortSheng, shortShi)) {
            return shortSheng;
        } else {
            return shortSheng + space + shortShi;
        }
    }

    /**
     * Shortens each place name in the text as resetSheng does (河南省 to 河南, 郑州市 to 郑州),
     * keeping the spacing between them; county names (…区, …县) stay whole. Null gives "".
     */
    public static String formatAreaInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Matching runs of non-whitespace lets appendReplacement copy the whitespace between names
        // unchanged.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\S+").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name = m.group();
            // 自治区 and 特别行政区 also end in 区 but are province level, so they are excluded here and
            // get shortened; for example, 广西壮族自治区 becomes 广西.
            boolean county = (name.endsWith("区") || name.endsWith("县")) && !name.endsWith("自治区")
                    && !name.endsWith("特别行政区");
            // quoteReplacement stops a $ or backslash in a name from being read as a group
            // reference by appendReplacement.
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(county ? name : resetSheng(name)));
        }
        // Copies any whitespace after the last name.
        m.appendTail(out);
        return out.toString();
    }

    /**
     * 重置省名
     */
    public static String resetSheng(String sheng) {
        // The whole-name checks for the five autonomous regions come first, so their ethnic
        // qualifiers are removed too: 新疆维吾尔自治区 gives 新疆 rather than 新疆维吾尔.
        if (TextUtils.isEmpty(sheng)) {
            return "";
        } else if (sheng.contains("广西")) {
            sheng = "广西";
        } else if (sheng.contains("西藏")) {
            sheng = "西藏";
        } else if (sheng.contains("内蒙古")) {
            sheng = "内蒙古";
        } else if (sheng.contains("新疆")) {
            sheng = "新疆";
        } else if (sheng.contains("宁夏")) {
            sheng = "宁夏";
        } else if (sheng.length() > 3 && sheng.endsWith("自治州")) {
            sheng = sheng.substring(0, sheng.length() - 3);
        } else if (sheng.length() > 3 && sheng.endsWith("自治区")) {
            sheng = sheng.substring(0, sheng.length() - 3);
        } else if (sheng.length() > 3 && sheng.endsWith("自治旗")) {
            sheng = sheng.substring(0, sheng.length() - 3);
        } else if (sheng.length() > 3 && sheng.endsWith("直辖市")) {
            sheng = sheng.substring(0, sheng.length() - 3);
        } else if (sheng.length() > 5 && sheng.endsWith("特别行政区")) {
            sheng = sheng.substring(0, sheng.length() - 5);
        } else if (sheng.length() > 2 && sheng.endsWith("区")) {
            sheng = sheng.substring(0, sheng.length() - 1);
        } else if (sheng.length() > 2 && sheng.endsWith("市")) {
            sheng = sheng.substring(0, sheng.length() - 1);
        } else if (sheng.length() > 2 && sheng.endsWith("省")) {
            sheng = sheng.substring(0, sheng.length() - 1);
        }
        return sheng;
    }

    /**
     * 重置市名
     */
    public static String resetShi(String shi) {
        // Compound suffixes are tested before their last character (地区 before 区, 自治州 before 州), so
        // 阿里地区 gives 阿里 and 海北藏族自治州 gives 海北藏族. A 盟 name needs more than three characters, so
        // 锡林郭勒盟 becomes 锡林郭勒 while 兴安盟 stays.
        if (TextUtils.isEmpty(shi)) {
            return "";
        } else if (shi.length() > 3 && shi.endsWith("盟")) {
            shi = shi.substring(0, shi.length() - 1);
        } else if (shi.length() > 3 && shi.endsWith("自治州")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("自治区")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("自治县")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("自治旗")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("直辖市")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("直辖县")) {
            shi = shi.substring(0, shi.length() - 3);
        } else if (shi.length() > 3 && shi.endsWith("地区")) {
            shi = shi.substring(0, shi.length() - 2);
        } else if (shi.length() > 2 && shi.endsWith("市")) {
            shi = shi.substring(0, shi.length() - 1);
        } else if (shi.length() > 2 && shi.endsWith("州")) {
            shi = shi.substring(0, shi.length() - 1);
        } else if (shi.length() > 2 && shi.endsWith("区")) {
            shi = shi.substring(0, shi.length() - 1);
        }
        return shi;
    }

    public static String resetTown(String town) {
        if (TextUtils.isEmpty(town)) {
            return "";
        }
        return town;
    }

    /**
     * 重置区名
     */
    public static String resetXian(String xian,boolean showShiXiaQu) {
        if (TextUtils.isEmpty(xian)) {
            return "";
        }else if(!showShiXiaQu && xian.contains("市辖区")){
            xian="";
        }
        // There is no 区 or 县 branch, so district and county names keep their suffix: 朝阳区 stays
        // 朝阳区, while 恩施市 becomes 恩施.
        if (xian.length() > 3 && xian.endsWith("盟")) {
            xian = xian.substring(0, xian.length() - 1);
        } else if (xian.length() > 3 && xian.endsWith("自治州")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("自治区")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("自治县")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("自治旗")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("直辖市")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("直辖县")) {
            xian = xian.substring(0, xian.length() - 3);
        } else if (xian.length() > 3 && xian.endsWith("地区")) {
            xian = xian.substring(0, xian.length() - 2);
        } else if (xian.length() > 2 && xian.endsWith("市")) {
            xian = xian.substring(0, xian.length() - 1);
        } else if (xian.length() > 2 && xian.endsWith("州")) {
            xian = xian.substring(0, xian.length() - 1);
        }
        return xian;
    }

    public static String resetXian(String xian) {
        return resetXian(xian,false);
    }

    /**
     * Fills the flat from/to name fields in place and returns the same object. When nested beans
     * are present, their names are copied out; otherwise both ids are looked up and new from/to
     * beans are built from the names, so both forms end up filled.
     */
    public static GoodsSource getArea(GoodsSource goodsSource) {
        if (goodsSource.getFrom() != null && goodsSource.getTo() != null) {
            goodsSource.setFrom_sheng(goodsSource.getFrom().getProvince());
            goodsSource.setFrom_shi(goodsSource.getFrom().getCity());
            goodsSource.setFrom_xian(goodsSource.getFrom().getArea());
            goodsSource.setTo_sheng(goodsSource.getTo().getProvince());
            goodsSource.setTo_shi(goodsSource.getTo().getCity());
            goodsSource.setTo_xian(goodsSource.getTo().getArea());
        } else {
            int fromAreaId = goodsSource.getFrom_area();
            int toAreaId = goodsSource.getTo_area();
            String[] from = queryArea(String.valueOf(fromAreaId));
            String[] to = queryArea(String.valueOf(toAreaId));
            GoodsSource.FromBean fromBean = new GoodsSource.FromBean();
            if (from.length > 0) {
                goodsSource.setFrom_sheng(from[0]);
                fromBean.setProvince(from[0]);
            }
            if (from.length > 1) {
                goodsSource.setFrom_shi(from[1]);
                fromBean.setCity(from[1]);
            }
            if (from.length > 2) {
                goodsSource.setFrom_xian(from[2]);
                fromBean.setArea(from[2]);
            }
            goodsSource.setFrom(fromBean);
            GoodsSource.ToBean toBean = new GoodsSource.ToBean();
            if (to.length > 0) {
                goodsSource.setTo_sheng(to[0]);
                toBean.setProvince(to[0]);
            }
            if (to.length > 1) {
                goodsSource.setTo_shi(to[1]);
                toBean.setCity(to[1]);
            }
            if (to.length > 2) {
                goodsSource.setTo_xian(to[2]);
                toBean.setArea(to[2]);
            }
            goodsSource.setTo(toBean);
        }
        return goodsSource;
    }

    /**
     * Parses the id string and returns province, city and county in that order; getArea reads the
     * entries by those positions. A non-numeric string throws NumberFormatException.
     */
    public static String[] queryArea(String areaId) {
        Area mArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(areaId));
        return new String[]{
                mArea.getSheng(),
                mArea.getShi(),
                mArea.getXian()};
    }

    /**
     * Reads the JSON that saveLocateArea writes, from the same file and key; returns null when
     * nothing was saved, otherwise Gson rebuilds the Area.
     */
    public static Area getLocateArea(Context context) {
        SharedPreferences sharedPreferences= context.getSharedPreferences("LocateArea", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return null;
        }
        String json = sharedPreferences.getString("LocateArea", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, Area.class);
    }

    /**
     * save sp location info
     */
    public static boolean saveLocationString(String pro, String city, Context context) {
        // The area lookup and the app-wide setLocateArea call run even when city is empty; only
        // the write to storage needs a city. The names go to the separate location file, not the
        // LocateArea file that getLocateArea reads.
        Area area= AreaDbUtils.newInstance().queryAreaByName(pro,city,"市辖区");
        MyApplication.getInstance().setLocateArea(area);
        if (!TextUtils.isEmpty(city)) {
            SharedPreferences sharedPreferences= context.getSharedPreferences("location", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sheng", pro);
                editor.putString("shi", city);
                // apply writes asynchronously, so true means the edit was queued, not that it
                // reached disk.
                editor.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the area as JSON under the key that getLocateArea reads; a null area is not written
     * and returns false.
     */
    public static boolean saveLocateArea(Area area, Context context) {
        if (area != null) {
            SharedPreferences sharedPreferences= context.getSharedPreferences("LocateArea", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                Gson gson = new Gson();
                String json = gson.toJson(area);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LocateArea", json);
                editor.apply();
                return true;
            }
        }
        return false;
    }

    public static String getProvince(String province) {
        // Maps the five autonomous regions to the short name plus 区; for example, 广西壮族自治区 gives
        // 广西区. Any other name, such as 河南省, is returned as given.
        if (TextUtilsWT.isEmptyWT(province)) return "";
        // later matches take precedence; every check looks at the original name
        String result = province;
        if (province.contains("内蒙古")) {
            result = "内蒙古区";
        }
        if (province.contains("广西")) {
            result = "广西区";
        }
        if (province.contains("西藏")) {
            result = "西藏区";
        }
        if(province.contains("宁夏")){
            result = "宁夏区";
        }
        if(province.contains("新疆")){
            result = "新疆区";
        }
        return result;
    }

    /**
     * Picks the most specific real label: county, then city, then province, then 全国. Example:
     * 河南省/郑州市/全市 gives 全郑州; 河南省/全省 with an empty county gives 全河南; a 市辖区 county is dropped by
     * resetXian, so 郑州 is returned.
     */
    public static String lastArea(Area area) {
        if (area == null) {
            return "全国";
        }
        String shortXian = resetXian(area.getXian());
        if ("全市".equals(shortXian)) {
            return "全" + resetShi(area.getShi());
        } else if (!TextUtils.isEmpty(format(shortXian))) {
            return shortXian;
        } else if ("全省".equals(area.getShi()) || "全市".equals(area.getShi()) || "全区".equals(area.getShi())) {
            return "全" + resetSheng(area.getSheng());
        } else if (!TextUtils.isEmpty(format(area.getShi()))) {
            return resetShi(area.getShi());
        } else if (TextUtils.isEmpty(area.getSheng()) || "全国".equals(area.getSheng())) {
            return "全国";
        } else {
            return resetSheng(area.getSheng());
        }
    }

    /**
     * 获取城市展示
     *
     */
    public static String lastAreaCity(Area area) {
        // Same order as lastArea without the county step, so the result is at most city level; a
        // 全市 county still yields 全 plus the city.
        if (area == null) {
            return "全国";
        } else if ("全市".equals(resetXian(area.getXian()))) {
            return "全" + resetShi(area.getShi());
        } else if ("全省".equals(area.getShi()) || "全市".equals(area.getShi()) || "全区".equals(area.getShi())) {
            return "全" + resetSheng(area.getSheng());
        } else if (!TextUtils.isEmpty(format(area.getShi()))) {
            return resetShi(area.getShi());
        } else if (TextUtils.isEmpty(area.getSheng()) || "全国".equals(area.getSheng())) {
            return "全国";
        } else {
            return resetSheng(area.getSheng());
        }
    }

    /**
     * Turns empty input and the whole-region placeholders into "" and leaves real names unchanged;
     * lastArea and lastAreaCity use it to skip a level.
     */
    public static String format(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        } else if (msg.equals("全国")) {
            return "";
        } else if (msg.equals("全省")) {
            return "";
        } else if (msg.equals("全市")) {
            return "";
        } else if (msg.equals("全区")) {
            return "";
        }
        return msg;
    }

    /**
     * Builds a new sentinel on each call, with id 0 and empty strings, so readers need no null
     * checks, and the id-0 tests in getFromArea and formatAreaSpace treat it as unset.
     */
    public static Area noArea(){
        Area nullArea=new Area();
        nullArea.setId(0);
        nullArea.setLat("");
        nullArea.setLng("");
        nullArea.setSheng("");
        nullArea.setShi("");
        nullArea.setXian("");
        nullArea.setStreet("");
        nullArea.setStreet_number("");
        nullArea.setAreaId("0");
        return nullArea;
    }

    /**
     * Province and city of the area, without the county; a null area shows as nothing.
     */
    public static String formatAreaInfoNoXian(Area area) {
        if (area == null) {
            return "";
        }
        // Matching province and city collapse, so 上海市/上海市 gives "上海".
        return formatAreaSpaceNoXian(area.getSheng(), area.getShi(), " ");
    }
}
