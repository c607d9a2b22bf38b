/*
 * Builds the greenDAO session for the area table. It copies AreaDao's configuration from the
 * master's map and gives the copy the identity scope that was asked for. It then registers one
 * AreaDao, so Area entities resolve to it.
 */
package com.velmenex.android.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session over db_peihuo; it serves Area through AreaDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig areaDaoConfig;

    private final AreaDao areaDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope does not change the shared configuration in
        // the master's map.
        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        areaDao = new AreaDao(areaDaoConfig, this);

        registerDao(Area.class, areaDao);
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }
}
