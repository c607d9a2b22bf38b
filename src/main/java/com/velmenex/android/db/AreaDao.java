/*
 * Maps Area rows of table _velmenex_area_town to and from SQLite for greenDAO, and adds lookups
 * for the older pickers. The picker methods turn an id into a name through name(), fetch
 * deduplicated rows from the shared AreaDbUtils instance and wrap them as AreaInfo. Their results
 * therefore follow AreaDbUtils' filtering and ordering. nearest() instead runs its own raw query
 * on this dao. The bind, read and Properties members must keep one column order: Properties
 * ordinal n is cursor offset + n and statement bind index n + 1.
 */
package com.velmenex.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velmenex.android.model.AreaInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO access for table _velmenex_area_town. The key type is Void, so rows have no primary key,
 * and Id is an ordinary int column that need not be unique.
 */
public class AreaDao extends AbstractDao<Area, Void> {

    /**
     * SQL name of the table that the bind and read methods address; in nearest(), greenDAO's
     * queryRaw reaches it under the alias T.
     */
    public static final String TABLENAME = "_velmenex_area_town";

    public AreaDao(DaoConfig config) {
        super(config);
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The older screens' (activity/) way in: a dao over the app's area database (DaoManager's session).
     * Their pickers list provinces, then a province's cities, then a city's counties, each as
     * model.AreaInfo; a province or city is named by its name or by the id of one of its rows.
     */
    public AreaDao(Context context) {
        // The context is not used. The config field of the session's own AreaDao is passed on as
        // the same object, and the one-argument super constructor leaves this dao without a
        // session.
        this(DaoManager.getInstance().getDaoSession().getAreaDao().config);
    }

    /** One AreaInfo a province, in the database's order, with only the province set (id 0: no row is a province). */
    public List<AreaInfo> getProvinces() {
        // queryAllArea already keeps one row per province name, so each AreaInfo stands for a
        // distinct province; an empty table or a failed query gives an empty list.
        List<AreaInfo> list = new ArrayList<>();
        for (Area row : AreaDbUtils.newInstance().queryAllArea()) {
            AreaInfo province = new AreaInfo();
            province.setProvince(row.getSheng());
            list.add(province);
        }
        return list;
    }

    /**
     * Same result as getProvinces().
     */
    public List<AreaInfo> getProvinceList() {
        return getProvinces();
    }

    /** The province's cities, each its own row (county "市辖区": the city itself). */
    public List<AreaInfo> getCities(String province) {
        // A numeric argument is first replaced by the province of the row with that id. A null or
        // empty name gives an empty list, because queryCityByProName returns one for it.
        return wrap(AreaDbUtils.newInstance().queryCityByProName(name(province, 0)));
    }

    /** The city's counties, its "市辖区" row first. */
    public List<AreaInfo> getDistricts(String province, String city) {
        // The province resolves at level 0 and the city at level 1, each through its own id
        // lookup. A null or empty value for either gives an empty list.
        return wrap(AreaDbUtils.newInstance().queryDistrictByProAndCityName(name(province, 0), name(city, 1)));
    }

    /**
     * Same result as getDistricts().
     */
    public List<AreaInfo> getCounties(String province, String city) {
        return getDistricts(province, city);
    }

    /**
     * Same result as getDistricts().
     */
    public List<AreaInfo> getAreas(String province, String city) {
        return getDistricts(province, city);
    }

    /** The row (town rows too) nearest to the point, with its distance in degrees; null when no row has one. */
    public Area nearest(double lat, double lng, double[] distance) {
        // Squared longitude differences are weighted by cos²(lat). At lat 60 the weight is 0.25,
        // so 1° of longitude counts like 0.5° of latitude.
        double lngScale = Math.pow(Math.cos(Math.toRadians(lat)), 2);
        // The point goes into the SQL as bound strings; SQLite converts text operands of - and *
        // to numbers.
        String la = String.valueOf(lat), ln = String.valueOf(lng);
        // Rows whose lat or lng is empty or NULL fail the <> '' test and are skipped. The rest are
        // ordered by the weighted squared distance, and LIMIT 1 keeps the smallest; ties fall to
        // whichever row SQLite returns first.
        List<Area> rows = queryRaw("WHERE T.\"lat\" <> '' AND T.\"lng\" <> '' ORDER BY (T.\"lat\" - ?) * (T.\"lat\" - ?)"
                + " + (T.\"lng\" - ?) * (T.\"lng\" - ?) * ? LIMIT 1", la, la, ln, ln, String.valueOf(lngScale));
        if (rows.isEmpty()) {
            return null;
        }
        Area row = rows.get(0);
        // The distance is recomputed in Java from the chosen row, so its lat and lng must parse as
        // doubles or parseDouble throws. Example: point (60, 100) and row (60, 100.1) give dLat 0,
        // dLng 0.1 and distance sqrt(0.01 × 0.25) = 0.05.
        double dLat = Double.parseDouble(row.getLat()) - lat, dLng = Double.parseDouble(row.getLng()) - lng;
        // The caller must pass an array with at least one slot. Only index 0 is written, and it is
        // left untouched when null is returned.
        distance[0] = Math.sqrt(dLat * dLat + dLng * dLng * lngScale);
        return row;
    }

    /** A name as given, or the province (level 0) or city (1) of the row whose id is given. */
    private static String name(String nameOrId, int level) {
        // Only an all-digit string counts as an id, so "110" is looked up while "110a", "" and
        // null pass through unchanged. A digit string beyond int range makes parseInt throw.
        if (nameOrId == null || !nameOrId.matches("\\d+")) {
            return nameOrId;
        }
        Area row = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(nameOrId));
        // When no row has the id, queryAreaById returns AreaUtils.noArea(), and that object's
        // province or city is used.
        return level == 0 ? row.getSheng() : row.getShi();
    }

    /**
     * Converts the rows one to one, in their given order, through the AreaInfo(Area) constructor.
     */
    private static List<AreaInfo> wrap(List<Area> rows) {
        List<AreaInfo> list = new ArrayList<>();
        for (Area row : rows) {
            list.add(new AreaInfo(row));
        }
        return list;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Area entity) {
        // Cleared first because greenDAO reuses its statements. A null field skipped below is then
        // bound as NULL instead of a previous entity's value.
        stmt.clearBindings();
        // id and division are primitives, so they are always bound; the string fields are bound
        // only when non-null.
        stmt.bindLong(1, entity.getId());
 
        String sheng = entity.getSheng();
        if (sheng != null) {
            stmt.bindString(2, sheng);
        }
 
        String shi = entity.getShi();
        if (shi != null) {
            stmt.bindString(3, shi);
        }
 
        String xian = entity.getXian();
        if (xian != null) {
            stmt.bindString(4, xian);
        }
 
        String town = entity.getTown();
        if (town != null) {
            stmt.bindString(5, town);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(8, areaId);
        }
 
        String propy = entity.getPropy();
        if (propy != null) {
            stmt.bindString(9, propy);
        }
 
        String citypy = entity.getCitypy();
        if (citypy != null) {
            stmt.bindString(10, citypy);
        }
 
        String areapy = entity.getAreapy();
        if (areapy != null) {
            stmt.bindString(11, areapy);
        }
 
        String townpy = entity.getTownpy();
        if (townpy != null) {
            stmt.bindString(12, townpy);
        }
        stmt.bindLong(13, entity.getDivision());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a plain SQLiteStatement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String sheng = entity.getSheng();
        if (sheng != null) {
            stmt.bindString(2, sheng);
        }
 
        String shi = entity.getShi();
        if (shi != null) {
            stmt.bindString(3, shi);
        }
 
        String xian = entity.getXian();
        if (xian != null) {
            stmt.bindString(4, xian);
        }
 
        String town = entity.getTown();
        if (town != null) {
            stmt.bindString(5, town);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(8, areaId);
        }
 
        String propy = entity.getPropy();
        if (propy != null) {
            stmt.bindString(9, propy);
        }
 
        String citypy = entity.getCitypy();
        if (citypy != null) {
            stmt.bindString(10, citypy);
        }
 
        String areapy = entity.getAreapy();
        if (areapy != null) {
            stmt.bindString(11, areapy);
        }
 
        String townpy = entity.getTownpy();
        if (townpy != null) {
            stmt.bindString(12, townpy);
        }
        stmt.bindLong(13, entity.getDivision());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // Reads 13 columns starting at offset. A string field stays null when its cell is NULL.
        Area entity = new Area( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sheng
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // xian
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // town
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // areaId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // propy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // citypy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // areapy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // townpy
            cursor.getInt(offset + 12) // division
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Fills an existing Area in place, with the same columns and offsets as the constructor
        // form above.
        entity.setId(cursor.getInt(offset + 0));
        entity.setSheng(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setXian(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTown(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAreaId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPropy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCitypy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAreapy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTownpy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDivision(cursor.getInt(offset + 12));
     }
    
    /**
     * The SQLite rowId from an insert is discarded, so an inserted Area keeps the id it already
     * had.
     */
    @Override
    protected final Void updateKeyAfterInsert(Area entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * getKey and hasKey report no key for every entity, so greenDAO has no key by which to address
     * a single row.
     */
    @Override
    public Void getKey(Area entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(Area entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Column metadata used by query builders such as those in AreaDbUtils. No property is marked
     * as a primary key. The last argument is the SQL column name, which differs from the property
     * name for Id ("Id") and AreaId ("areaid").
     */
    public static class Properties{
    
        public final static Property Id = new Property(0, int.class, "id", false, "Id");
        public final static Property Sheng = new Property(1, String.class, "sheng", false, "sheng");
        public final static Property Shi = new Property(2, String.class, "shi", false, "shi");
        public final static Property Xian = new Property(3, String.class, "xian", false, "xian");
        public final static Property Town = new Property(4, String.class, "town", false, "town");
        public final static Property Lat = new Property(5, String.class, "lat", false, "lat");
        public final static Property Lng = new Property(6, String.class, "lng", false, "lng");
        public final static Property AreaId = new Property(7, String.class, "areaId", false, "areaid");
        public final static Property Propy = new Property(8, String.class, "propy", false, "propy");
        public final static Property Citypy = new Property(9, String.class, "citypy", false, "citypy");
        public final static Property Areapy = new Property(10, String.class, "areapy", false, "areapy");
        public final static Property Townpy = new Property(11, String.class, "townpy", false, "townpy");
        public final static Property Division = new Property(12, int.class, "division", false, "division");
    }

}
