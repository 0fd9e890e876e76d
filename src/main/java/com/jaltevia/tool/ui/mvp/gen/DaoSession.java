/*
 * Builds and holds a greenDAO session with one DAO, for SpeedTEntity. The constructor copies that
 * DAO's config from the map passed in, gives the copy an identity scope of the requested type,
 * creates the DAO on it and registers it with the session, so getSpeedTEntityDao returns that one
 * instance and clear empties its identity scope.
 */
package com.jaltevia.tool.ui.mvp.gen;

import com.jaltevia.tool.ui.mvp.model.SpeedTEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig speedTEntityDaoConfig;

    private final SpeedTEntityDao speedTEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set next belongs to it
        // alone; if the map has no entry for SpeedTEntityDao, get returns null and clone throws a
        // NullPointerException.
        speedTEntityDaoConfig = daoConfigMap.get(SpeedTEntityDao.class).clone();
        speedTEntityDaoConfig.initIdentityScope(type);

        speedTEntityDao = new SpeedTEntityDao(speedTEntityDaoConfig, this);

        registerDao(SpeedTEntity.class, speedTEntityDao);
    }
    
    public void clear() {
        speedTEntityDaoConfig.clearIdentityScope();
    }

    public SpeedTEntityDao getSpeedTEntityDao() {
        return speedTEntityDao;
    }

}
