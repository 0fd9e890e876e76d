/*
 * Sets up the whole process once: onCreate stores the Application in a static field, initializes
 * the utility and download libraries, and opens the greenDAO database "jkx.db" with a single
 * DaoSession that getmDaoSession hands out. Both static getters return null until onCreate has
 * run.
 */
package com.jaltevia.tool;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.jaltevia.tool.ui.mvp.gen.DaoMaster;
import com.jaltevia.tool.ui.mvp.gen.DaoSession;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application：工具库、下载与数据库初始化
 */
public class JkxApp extends Application {

    private static JkxApp instance;
    private static DaoSession mDaoSession;

    public static JkxApp getInstance() {
        return instance;
    }

    public static DaoSession getmDaoSession() {
        return mDaoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        FileDownloader.setup(this);
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "jkx.db").getWritableDb()).newSession();
    }
}
