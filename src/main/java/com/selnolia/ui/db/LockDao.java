/*
 * Keeps locked packages in locktable, each row pairing a package name with a text flag, on the
 * database shared through DbHolder. insertLock replaces any existing row for the package with flag
 * "0", updateFlag changes the flag, resetLockFlags turns each "1" back to "0", and isLocked,
 * getLock and getAllLocks read the rows back.
 */
package com.selnolia.ui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class LockDao {

    public LockDao(Context context) {
        if (DbHolder.database == null)
            DbHolder.database = new DbOpenHelper(context).getWritableDatabase();
    }

    /**
     * insert a locked record
     */
    public long insertLock(String pack) {
        // Deleting first means repeated inserts for one package leave a single row reset to flag
        // "0"; the result is the new row id, or -1 if the insert fails.
        if (isLocked(pack)) deleteLock(pack);
        ContentValues values = new ContentValues();
        values.put("packname", pack);//package name
        values.put("flag", "0");
        return DbHolder.database.insert("locktable", null, values);
    }

    /**
     * get all locks
     */
    public ArrayList getAllLocks() {
        ArrayList data = new ArrayList();
        Cursor cursor = DbHolder.database.query("locktable", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only package names end up in the list; the flags are read but dropped.
                data.add(new LockInfo(cursor.getString(cursor.getColumnIndex("packname")), cursor.getString(cursor.getColumnIndex("flag")))
                        .getPackageName());
            }
            cursor.close();
            return data;
        } else {
            return data;
        }
    }

    /**
     * update locked flag
     */
    public void updateFlag(String pack, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        DbHolder.database.update("locktable", values, "packname =?", new String[]{pack});
    }

    /**
     * reset locked flag
     */
    public void resetLockFlags() {
        // Each row with flag "1" is set to "0" by package name; rows with other flags are left as
        // they are.
        Cursor cursor = DbHolder.database.query("locktable", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String flag = cursor.getString(cursor.getColumnIndex("flag"));
                if (flag.equals("1")) {
                    updateFlag(cursor.getString(cursor.getColumnIndex("packname")), "0");
                }
            }
            cursor.close();
        }
    }

    /**
     * check locked
     * pack String eg. "com.tencent.qqyu"
     */
    public boolean isLocked(String pack) {
        // Reports whether any row exists for the package, whatever its flag, so a package with
        // flag "0" still counts as locked.
        Cursor cursor = queryByPackage(pack);
        if (cursor != null) {
            boolean isLocked = false;
            while (cursor.moveToNext()) isLocked = true;
            cursor.close();
            return isLocked;
        } else {
            return false;
        }
    }

    /**
     * get locked record
     */
    public LockInfo getLock(String pack) {
        LockInfo info = null;
        // Returns the last matching row as a LockInfo, or null when the package has no row.
        Cursor cursor = DbHolder.database.query("locktable", null, "packname =?", new String[]{pack}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext())
                info = new LockInfo(cursor.getString(cursor.getColumnIndex("packname")), cursor.getString(cursor.getColumnIndex("flag")));
            cursor.close();
            return info;
        } else {
            return info;
        }
    }

    /**
     * query by package
     */
    public Cursor queryByPackage(String pack) {
        // The caller must close the returned cursor.
        return DbHolder.database.query("locktable", null, "packname =?", new String[]{pack}, null, null, null);
    }

    /**
     * delete locked record
     */
    public void deleteLock(String pack) {
        DbHolder.database.delete("locktable", "packname =?", new String[]{pack});
    }

}
