/*
 * Wraps the xUtils DbManager for the app database and adds a network check. Every data method
 * first re-reads the DaoConfig from MyApplication, asks x.getDb for a manager, stores both in the
 * instance fields and then makes one call on that manager. No other state carries between calls,
 * so callers need no setup order. DbException from the library goes straight to the caller.
 */
package com.evvozo.utils.Xutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvozo.utils.frame.MyApplication;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtil {
    private DbManager.DaoConfig daoConfig;
    private DbManager dbManager;

    public DbManager getDbManager() {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        return this.dbManager;
    }

    public void saveOrUpdate(Object t) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        this.dbManager.saveOrUpdate(t);
    }

    public <T> List<T> findAll(Class<T> tclass) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        return this.dbManager.findAll(tclass);
    }

    /**
     * Runs the string as raw SQL and returns every row as a DbModel; the caller builds the whole
     * statement and nothing is escaped here.
     */
    public List<DbModel> findByCondititon(String condition) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        return this.dbManager.findDbModelAll(new SqlInfo(condition));
    }

    /**
     * Same raw-SQL path as findByCondititon, but returns only the first row that findDbModelFirst
     * gives back.
     */
    public DbModel findByCondititonToFirst(String condition) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        return this.dbManager.findDbModelFirst(new SqlInfo(condition));
    }

    /**
     * Drops the whole table mapped to tClass through dropTable, not just its rows.
     */
    public void deleteAll(Class<?> tClass) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        this.dbManager.dropTable(tClass);
    }

    public void deleteByCondition(Class<?> tClass, WhereBuilder condition) throws DbException {
        this.daoConfig = MyApplication.getDaoConfig();
        this.dbManager = x.getDb(this.daoConfig);
        this.dbManager.delete(tClass, condition);
    }

    /**
     * True only when a ConnectivityManager exists, an active network is reported, and that network
     * is both connected and in state CONNECTED; any missing piece gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            return false;
        }
        return false;
    }
}
