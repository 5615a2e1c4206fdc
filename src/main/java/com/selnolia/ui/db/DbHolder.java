package com.selnolia.ui.db;

import android.database.sqlite.SQLiteDatabase;

import com.selnolia.ui.appinfo.SoftDownloadDao;

/**
 * Process-wide static slots shared by DaoProvider and the DAO constructors. All start null.
 */
public class DbHolder {

    public static LockDao lockDao = null;// LockDao object for locktable
    public static AppUsageDao appDao = null;// AppDao object for apptable
    public static SoftDownloadDao softDao = null;// SoftDao object for softdowntable
    public static SQLiteDatabase database = null;//SQLiteDatabase object

}
