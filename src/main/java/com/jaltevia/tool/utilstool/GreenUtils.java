/*
 * A single shared instance that stores, lists and deletes SpeedTEntity records through the DAO
 * session held by JkxApp.
 */
package com.jaltevia.tool.utilstool;

import com.jaltevia.tool.JkxApp;
import com.jaltevia.tool.ui.mvp.gen.SpeedTEntityDao;
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 数据库操作类
 */

public class GreenUtils {

    private GreenUtils() {
    }

    /**
     * The holder class is loaded on the first call, so INSTANCE is created once and lazily, and
     * class initialisation makes that thread-safe.
     */
    public static GreenUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }
  /* **********************SpeedTEntity*********************************  */

    public void insertSpeed(SpeedTEntity speedTEntity) {
        SpeedTEntityDao speedDao = JkxApp.getmDaoSession().getSpeedTEntityDao();
        // A null entity is ignored without any error.
        if (speedTEntity != null) {
            speedDao.insert(speedTEntity);
        }
    }

    public ArrayList<SpeedTEntity> listSpeed() {
        //查询
        ArrayList<SpeedTEntity> data = new ArrayList<>();
        try {
            data.addAll(JkxApp.getmDaoSession().getSpeedTEntityDao().queryBuilder().list());
            // This reverses the query's order, so the rows returned last come first. If the query
            // throws, the caller gets an empty list instead of the exception.
            Collections.reverse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void delSpeed() {
        // Removes every SpeedTEntity row, not just a chosen one.
        JkxApp.getmDaoSession().getSpeedTEntityDao().deleteAll();
    }

    public void delAll() {

    }

    private static class SingletonHolder {
        private static final GreenUtils INSTANCE = new GreenUtils();
    }
}
