/*
 * Runs the area-table queries behind the pickers and the text search, all through one shared
 * instance. Each query builds a greenDAO QueryBuilder on DaoManager's current session. On an
 * exception it closes DaoManager's connection, asks WTDataBaseManager to initialise the database
 * again and prints the trace. It then returns a fallback: an empty list, "未知" or
 * AreaUtils.noArea(). The level queries keep one row per name through distinct(list, type), and
 * the search ranks rows with distinct(list, input).
 */
package com.velmenex.android.db;

import android.text.TextUtils;

import com.velmenex.android.WTDataBaseManager;
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AreaDbUtils
{
    private static final String TAG = "AreaDbUtils";
    
    /**
     * Created eagerly when the class loads, which also fetches DaoManager's instance at that
     * moment.
     */
    private static AreaDbUtils dbUtils = new AreaDbUtils();
    
    private DaoManager mManager;
    
    /**
     * Returns the same object on every call; no new instance is made.
     */
    public static AreaDbUtils newInstance()
    {
        return dbUtils;
    }
    
    private AreaDbUtils()
    {
        mManager = DaoManager.getInstance();
    }
    
    public void insertArea(Area area)
    {
        try
        {
            // A failure is not rethrown, so the caller cannot tell a failed insert from one that
            // succeeded.
            mManager.getDaoSession().insertOrReplace(area);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
    }
    
    public List<Area> queryAreaByInput(String input)
    {
        try
        {
            // Seven columns are matched with LIKE '%input%' and OR-ed together. The input is not
            // escaped, so % or _ inside it act as wildcards. Lat, lng, areaId and propy are not
            // searched.
            List<Area> list = mManager.getDaoSession().queryBuilder(Area.class)
                    .whereOr(AreaDao.Properties.Sheng.like("%" + input + "%"),
                            AreaDao.Properties.Shi.like("%" + input + "%"),
                            AreaDao.Properties.Xian.like("%" + input + "%"),
                            AreaDao.Properties.Town.like("%" + input + "%"),
                            AreaDao.Properties.Citypy.like("%" + input + "%"),
                            AreaDao.Properties.Areapy.like("%" + input + "%"),
                            AreaDao.Properties.Townpy.like("%" + input + "%")).list();
            // The ranking step dereferences input and several columns. A null input, or a matched
            // row with a null in one of those columns, throws and ends in the reset path with an
            // empty list.
            return distinct(list, input);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public List<Area> queryAllArea()
    {
        try
        {
            List<Area> list = mManager.getDaoSession().queryBuilder(Area.class).list();
            // Type 0 keeps one row per province name.
            return distinct(list, 0);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public List<Area> queryCityByProName(String proName)
    {
        // A null or empty name returns at once without a query. Here and in each later query by
        // province, the argument passes through AreaUtils.getProvince before the equality test.
        if (TextUtils.isEmpty(proName))
        {
            return new ArrayList<>();
        }
        try
        {
            List<Area> checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Sheng.eq(AreaUtils.getProvince(proName))).list();
            // Type 1 keeps one row per city name.
            return distinct(checkArea, 1);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public String queryCityCenterByProName(String proName)
    {
        if (TextUtils.isEmpty(proName))
        {
            return "未知";
        }
        try
        {
            // Ordering by Id ascending makes the province's lowest-Id row supply the city.
            List<Area> checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Sheng.eq(AreaUtils.getProvince(proName)))
                    .orderAsc(AreaDao.Properties.Id).list();
            if (null != checkArea && checkArea.size() > 0)
            {
                return checkArea.get(0).getShi();
            }
            else
            {
                return "未知";
            }
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return "未知";
    }
    
    public List<Area> queryDistrictByProAndCityName(String proName, String cityName)
    {
        if (TextUtils.isEmpty(proName) || TextUtils.isEmpty(cityName))
        {
            return new ArrayList<>();
        }
        try
        {
            // Chained where calls are AND-ed, so the province and the city must both match
            // exactly.
            List<Area> checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Sheng.eq(AreaUtils.getProvince(proName)))
                    .where(AreaDao.Properties.Shi.eq(cityName)).list();
            return distinct(checkArea, 2);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public List<Area> queryTownByProAndCityAndDisName(String proName, String cityName, String disName)
    {
        if (TextUtils.isEmpty(proName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(disName))
        {
            return new ArrayList<>();
        }
        try
        {
            List<Area> checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Sheng.eq(AreaUtils.getProvince(proName)))
                    .where(AreaDao.Properties.Shi.eq(cityName))
                    .where(AreaDao.Properties.Xian.eq(disName)).list();
            // Type 3 keeps only rows that have a town, one per town name.
            return distinct(checkArea, 3);
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    public Area queryAreaByName(String proName, String cityName, String disName)
    {
        if (TextUtils.isEmpty(proName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(disName))
        {
            return AreaUtils.noArea();
        }
        try
        {
            // No ordering is requested. With several matches, the first row the query returns is
            // used, and it may be a row with a town set.
            List<Area> checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Sheng.eq(AreaUtils.getProvince(proName)))
                    .where(AreaDao.Properties.Shi.eq(cityName))
                    .where(AreaDao.Properties.Xian.eq(disName)).list();
            if (null != checkArea && checkArea.size() > 0)
            {
                return checkArea.get(0);
            }
            else
            {
                return AreaUtils.noArea();
            }
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return AreaUtils.noArea();
    }
    
    public Area queryAreaById(int id)
    {
        // Declared outside the try, so a failed query leaves it null and control falls through to
        // AreaUtils.noArea().
        List<Area> checkArea = null;
        try
        {
            checkArea = mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.Id.eq(id)).list();
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        // With duplicate ids, the first row returned is used.
        if (null != checkArea && checkArea.size() > 0)
        {
            return checkArea.get(0);
        }
        else
        {
            return AreaUtils.noArea();
        }
    }
    
    public List<Area> queryAreaByAreaId(String areaId)
    {
        if (TextUtils.isEmpty(areaId))
        {
            return new ArrayList<>();
        }
        try
        {
            // Returns rows carrying this areaId, minus those whose Id column equals the same
            // value; the results are not deduplicated.
            return mManager.getDaoSession().queryBuilder(Area.class)
                    .where(AreaDao.Properties.AreaId.eq(areaId))
                    .where(AreaDao.Properties.Id.notEq(areaId)).list();
        }
        catch (Exception e)
        {
            DaoManager.getInstance().closeConnection();
            WTDataBaseManager.getsInstance().initDatabase();
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    private List<Area> distinct(List<Area> source, int type)
    {
        // A name is recorded before the town test, so the first row for each name decides. If that
        // row has a town, the name is dropped even when a later row has none. For type 0, rows (P,
        // town "t") then (P, town "") list nothing for P. Types other than 0 to 3 yield an empty
        // list.
        HashSet<String> set = new HashSet<>();
        List<Area> list = new ArrayList<>();
        if (type == 0)
        {
            for (Area bean : source)
            {
                if (set.add(bean.getSheng()))
                {
                    if (!TextUtils.isEmpty(bean.getTown()))
                    {
                        continue;
                    }
                    list.add(bean);
                }
            }
        }
        else if (type == 1)
        {
            for (Area bean : source)
            {
                if (set.add(bean.getShi()))
                {
                    if (!TextUtils.isEmpty(bean.getTown()))
                    {
                        continue;
                    }
                    list.add(bean);
                }
            }
        }
        else if (type == 2)
        {
            for (Area bean : source)
            {
                if (set.add(bean.getXian()))
                {
                    if (!TextUtils.isEmpty(bean.getTown()))
                    {
                        continue;
                    }
                    // add(0) puts "市辖区" rows before all others; several such rows end up in the
                    // reverse of their source order.
                    if (bean.getXian().contains("市辖区"))
                    {
                        list.add(0, bean);
                    }
                    else
                    {
                        list.add(bean);
                    }
                }
            }
        }
        else if (type == 3)
        {
            for (Area bean : source)
            {
                // Unlike the other types, rows without a town are skipped before the name is
                // recorded, so any row with a town can stand for its town name.
                if (TextUtils.isEmpty(bean.getTown()))
                {
                    continue;
                }
                if (set.add(bean.getTown()))
                {
                    list.add(bean);
                }
            }
        }
        return list;
    }
    
    private List<Area> distinct(List<Area> source, String input)
    {
        List<Area> list = new ArrayList<>();
        // Lowercasing only affects the pinyin comparisons, whose columns are lowercased too; the
        // Chinese name columns are compared as stored.
        input = input.toLowerCase();
        if (source != null && source.size() > 0)
        {
            for (Area bean : source)
            {
                // Ranks are checked in this order, and the first match wins. City name or pinyin
                // gives 0 or 1 ("市辖区" first), province name 2 or 3, and county name or pinyin 4
                // (no town) or 5. Otherwise a row without town or townpy gets 8, a town match 6,
                // and the rest 7. The rank is written onto the Area object itself.
                if (bean.getShi().contains(input) || bean.getCitypy().toLowerCase().contains(input))
                {
                    if (bean.getXian().contains("市辖区"))
                    {
                        bean.setSort(0);
                    }
                    else
                    {
                        bean.setSort(1);
                    }
                }
                else if (bean.getSheng().contains(input))
                {
                    if (bean.getXian().contains("市辖区"))
                    {
                        bean.setSort(2);
                    }
                    else
                    {
                        bean.setSort(3);
                    }
                }
                else if (bean.getXian().contains(input) || bean.getAreapy().toLowerCase()
                        .contains(input))
                {
                    if (TextUtils.isEmpty(bean.getTown()))
                    {
                        bean.setSort(4);
                    }
                    else
                    {
                        bean.setSort(5);
                    }
                }
                else if (TextUtils.isEmpty(bean.getTown()) || TextUtils.isEmpty(bean.getTownpy()))
                {
                    bean.setSort(8);
                }
                else if (bean.getTown().contains(input) || bean.getTownpy().toLowerCase()
                        .contains(input))
                {
                    bean.setSort(6);
                }
                else
                {
                    bean.setSort(7);
                }
                list.add(bean);
            }
            Collections.sort(list, new Comparator<Area>()
            {
                @Override
                public int compare(Area o1, Area o2)
                {
                    return Integer.compare(o1.getSort(), o2.getSort());
                }
            });
            // Collections.sort is stable, so this sort by division keeps the rank order among rows
            // of equal division. Division decides first and rank only breaks ties: (division 1,
            // rank 3) comes before (division 2, rank 0).
            Collections.sort(list, new Comparator<Area>()
            {
                @Override
                public int compare(Area o1, Area o2)
                {
                    return Integer.compare(o1.getDivision(), o2.getDivision());
                }
            });
        }
        return list;
    }
}
