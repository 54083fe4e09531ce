/*
 * Initializes the xUtils library at app start and keeps app-wide static state: the database
 * configuration and the selected device records.
 */
package com.evvozo.utils.frame;

import android.app.Application;

import com.evvozo.entity.DerviceList;
import com.evvozo.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {
    // DB的配置类
    private static DbManager.DaoConfig daoConfig;

    /**
     * Holds the most recently set device. setDervice also appends it to derviceLists, so that list
     * keeps every device ever set, duplicates included.
     */
    public static DerviceList dervice;
    public static int clearRepairPictures = 0;
    public static List<FileBean> list = new ArrayList<FileBean>();
    public static List<DerviceList> derviceLists = new ArrayList<DerviceList>();

    public static DerviceList getDervice() {
        return dervice;
    }

    public static void setDervice(DerviceList dervice) {
        MyApplication.dervice = dervice;
        MyApplication.derviceLists.add(dervice);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化代码
        x.Ext.init(this);

        // 配置数据库的创建配置信息
        daoConfig = new DbManager.DaoConfig();

        // 配置 数据库的名字
        daoConfig.setDbName("schoolonline");

        // 设置版本号
        daoConfig.setDbVersion(1);

        // The database lives in a directory inside app-private storage.
        daoConfig.setDbDir(new File(getFilesDir(), "dbutils"));

    }

    /**
     * Returns null until onCreate has run, and setDaoConfig can replace the configuration for all
     * later callers.
     */
    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static void setDaoConfig(DbManager.DaoConfig daoConfig) {
        MyApplication.daoConfig = daoConfig;
    }
}
