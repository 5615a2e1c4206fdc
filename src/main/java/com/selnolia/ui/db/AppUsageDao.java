/*
 * Records, per package name, how often an app has been opened and which class type it belongs to,
 * in apptable of the shared DbHolder.database. recordClick and saveClassType each create a row on
 * first use, and getAllApps returns the rows as AppInfo objects, most-clicked first. Every method
 * that takes a package name returns early or does nothing for null.
 */
package com.selnolia.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnolia.ui.appinfo.AppInfo;

import java.util.ArrayList;

public class AppUsageDao {

    public AppUsageDao(Context context) {
        if (DbHolder.database == null) {
            DbHolder.database = new DbOpenHelper(context).getWritableDatabase();
        }
    }

    /**
     * insert a record, or increment the click count of an existing one
     */
    public long recordClick(String pack) {
        if (pack == null) return -1;
        // getClickTime answers -1 when no row exists, which doubles as the existence check.
        // Example: three calls for a new package leave onclicktime at 0, then 1, then 2.
        long clickTime = getClickTime(pack);
        if (clickTime == -1) {
            ContentValues values = new ContentValues();
            values.put("packname", pack);
            values.put("classtype", "all");
            values.put("onclicktime", 0);// initial click time is 0
            DbHolder.database.insert("apptable", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("onclicktime", clickTime + 1);// update the click time value
            DbHolder.database.update("apptable", values, "packname =?", new String[]{pack});
        }
        return 1;
    }

    /**
     * save app's type
     */
    public long saveClassType(String pack, String classtype) {
        if (pack == null) return -1;
        // Keeps the click count of an existing row and only replaces its class type; a new row
        // starts with a count of 0.
        if (hasRecord(pack)) {
               /*update app type*/
            ContentValues values = new ContentValues();
            values.put("classtype", classtype);
            DbHolder.database.update("apptable", values, "packname =?", new String[]{pack});
        } else {
             /*insert a record*/
            ContentValues values = new ContentValues();
            values.put("packname", pack);
            values.put("classtype", classtype);
            values.put("onclicktime", 0);// initial click time is 0
            DbHolder.database.insert("apptable", null, values);
        }
        return 1;
    }

    /**
     * get all apps by click time desc
     */
    public ArrayList getAllApps() {
        ArrayList apps = new ArrayList();
        // Sorted by onclicktime descending, so the most-clicked packages come first.
        Cursor appCursor = DbHolder.database.query("apptable", null, null, null, null, null, "onclicktime desc");
        if (appCursor != null) {
            while (appCursor.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                // The package name goes into subtitle, not name, so callers read it back through
                // getSubtitle.
                appInfo.setSubtitle(appCursor.getString(appCursor.getColumnIndex("packname")));
                appInfo.setClassType(appCursor.getString(appCursor.getColumnIndex("classtype")));
                appInfo.setClickTime(appCursor.getLong(appCursor.getColumnIndex("onclicktime")));
                apps.add(appInfo);
            }
            appCursor.close();
            return apps;
        } else return apps;
    }

    /**
     * get record's click time
     */
    public long getClickTime(String pack) {
        // Reads only the first matching row; -1 means no row, a null package, or an exception
        // during the query.
        Cursor cursor;
        try {
            cursor = queryByPackage(pack);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    long clickTime = cursor.getLong(cursor.getColumnIndex("onclicktime"));//获取点击次数
                    cursor.close();
                    return clickTime;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * check if has record
     */
    public boolean hasRecord(String pack) {
        // True when at least one row matches; a null package gives a null cursor and therefore
        // false.
        Cursor cursor = queryByPackage(pack);
        if (cursor != null) {
            boolean has = false;
            while (cursor.moveToNext()) has = true;
            cursor.close();
            return has;
        } else return false;
    }

    /**
     * query by package name
     */
    public Cursor queryByPackage(String pack) {
        // Returns null instead of querying when pack is null; callers must check for a null cursor
        // and close any cursor they get.
        return pack != null ? DbHolder.database.query("apptable", null, "packname =?", new String[]{pack}, null, null, null) : null;
    }

    /**
     * delete a record by pack name
     */
    public void deleteByPackage(String pack) {
        if (pack != null) {
            DbHolder.database.delete("apptable", "packname =?", new String[]{pack});
        }
    }

}
