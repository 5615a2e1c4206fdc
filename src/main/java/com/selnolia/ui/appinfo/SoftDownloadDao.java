/*
 * Persists store download records in softdowntable, keyed by package name, through the
 * SQLiteDatabase shared in DbHolder.database with the lock and usage DAOs. insertSoft creates a
 * record in state 1, the update methods change state, progress, rate or location, and loadAllSoft
 * reloads every record, rewriting some states and purging rows in states 6 and 8. deleteSoft also
 * removes the downloaded file and the package's entry in DownAPKService.pendingApks. The
 * single-value getters loop over every matching row, keep the last value, and return their default
 * when no row matches.
 */
package com.selnolia.ui.appinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnolia.ui.db.DbHolder;
import com.selnolia.ui.db.DbOpenHelper;
import com.selnolia.ui.down.DownAPKService;

import java.io.File;
import java.util.HashMap;

public class SoftDownloadDao {

    /**
     * Opens the shared database only if no DAO has opened it yet; later DAOs reuse that
     * connection, so the context passed here matters only for the first one.
     */
    public SoftDownloadDao(Context context) {
        if (DbHolder.database == null) {
            DbHolder.database = new DbOpenHelper(context).getWritableDatabase();
        }
    }

    /**
     * get soft state
     */
    public int getDownloadState(String packageName) {
        // Returns the state of the last matching row, or 0 when the package has no record, so 0
        // covers both a missing row and a stored 0.
        int state = 0;
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            while (cursor.moveToNext()) state = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.close();
            return state;
        } else {
            return state;
        }
    }

    /**
     * Matches package, version and size together, so a record for another version or size yields
     * 0, the same value as no match. Example: a row (pkg, "1.2", "8M") in state 3 gives 3 for
     * those exact arguments and 0 for version "1.3".
     */
    public int getStateByVersionSize(String packageName, String version, String size) {
        Cursor cursor = DbHolder.database.query("softdowntable", null, "packageName =?AND version =?AND size =?", new String[]{packageName, version, size}, null, null, null);
        if (cursor != null) {
            int state = 0;
            while (cursor.moveToNext()) state = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.close();
            return state;
        } else {
            return 0;
        }
    }

    /**
     * insert soft
     */
    public long insertSoft(MarketSoftInfo soft) {
        // Skips the insert when the package already has a record, so calling it twice for one
        // package leaves a single row with its original values.
        if (!isExists(soft.getPackageName())) {
            ContentValues values = new ContentValues();
            values.put("name", soft.getName());
            values.put("packageName", soft.getPackageName());
            values.put("app_id", soft.getId());
            values.put("downloadnum", 0);
            // The url column is declared not null, so a null URL is stored as an empty string to
            // let the row be added.
            if (soft.getUrl() == null) values.put("url", "");
            else
                values.put("url", soft.getUrl());
            if (soft.getFilePath() == null) values.put("filepath", "");
            else values.put("filepath", soft.getFilePath());
            values.put("icon_url", soft.getIcon());
            values.put("version", soft.getVersion());
            values.put("size", soft.getSize());
            // New records start in state 1 with zero progress, whatever counters soft holds.
            values.put("state", 1);
            values.put("downloadlength", 0);
            values.put("soft_type", soft.getSoftType());
            values.put("kbs", soft.getKbs());
            DbHolder.database.insert("softdowntable", null, values);
        }
        return 0L;
    }

    /**
     * load all soft
     */
    public HashMap loadAllSoft() {
        // Builds a map from package name to one MarketSoftInfo per row: states 6 and 8 are deleted
        // with their file and left out, 1 becomes 2 and 7 becomes 3 in both the table and the
        // returned object. Example: rows A (state 1) and B (state 8) return {A: state 2} and leave
        // only A in the table. soft_type is not read back, so softType keeps its empty default.
        Cursor cursor = DbHolder.database.query("softdowntable", null, null, null, null, null, null);
        HashMap resultMap = new HashMap();
        if (cursor != null) {
            int nameId = cursor.getColumnIndex("name");
            int packageNameId = cursor.getColumnIndex("packageName");
            int idId = cursor.getColumnIndex("app_id");
            int downLoadNumId = cursor.getColumnIndex("downloadnum");
            int urlId = cursor.getColumnIndex("url");
            int iconID = cursor.getColumnIndex("icon_url");
            int stateID = cursor.getColumnIndex("state");
            int filePathID = cursor.getColumnIndex("filepath");
            int downloadLengthID = cursor.getColumnIndex("downloadlength");
            int versionID = cursor.getColumnIndex("version");
            int sizeID = cursor.getColumnIndex("size");
            int kbsID = cursor.getColumnIndex("kbs");
            while (cursor.moveToNext()) {
                MarketSoftInfo info = new MarketSoftInfo();
                info.setName(cursor.getString(nameId));
                info.setPackageName(cursor.getString(packageNameId));
                info.setId(cursor.getInt(idId));
                info.setDownloadNum(cursor.getInt(downLoadNumId));
                info.setUrl(cursor.getString(urlId));
                info.setIcon(cursor.getString(iconID));
                info.setState(cursor.getInt(stateID));
                info.setFilePath(cursor.getString(filePathID));
                info.setDownloadLength(cursor.getInt(downloadLengthID));
                info.setVersion(cursor.getString(versionID));
                info.setSize(cursor.getString(sizeID));
                info.setKbs(cursor.getString(kbsID));
                // if state 6 OR 8 delete data
                if (info.getState() == 6 || info.getState() == 8) {
                    this.deleteSoft(info.getPackageName());
                } else {
                    if (info.getState() == 1) {
                        this.updateState(info.getPackageName(), 2);
                        info.setState(2);
                    } else if (info.getState() == 7) {
                        this.updateState(info.getPackageName(), 3);
                        info.setState(3);
                    }
                    // Rows sharing a package name collapse to the later one, since the map is
                    // keyed by package.
                    resultMap.put(info.getPackageName(), info);
                }
            }
            cursor.close();
            return resultMap;
        } else {
            return resultMap;
        }
    }

    /**
     * update download state
     */
    public void updateState(String packageName, int value) {
        // Changes every row for the package; when none exists nothing is updated and no row is
        // created.
        ContentValues values = new ContentValues();
        values.put("state", value);
        DbHolder.database.update("softdowntable", values, "packageName =?", new String[]{packageName});
    }

    /**
     * update download progress
     */
    public void updateProgress(String packageName, int downloadLength, int downloadNum) {
        // Writes both counters in one update; loadAllSoft later reads them back into downloadNum
        // and downloadLength.
        ContentValues values = new ContentValues();
        values.put("downloadnum", downloadNum);
        values.put("downloadlength", downloadLength);
        DbHolder.database.update("softdowntable", values, "packageName =?", new String[]{packageName});
    }

    /**
     * update download Kbs
     */
    public void updateKbs(String packageName, String value) {
        ContentValues values = new ContentValues();
        values.put("kbs", value);
        DbHolder.database.update("softdowntable", values, "packageName =?", new String[]{packageName});
    }

    /**
     * update url and path
     */
    public void updateUrlAndPath(String packageName, String url, String filePath) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("filepath", filePath);
        DbHolder.database.update("softdowntable", values, "packageName =?", new String[]{packageName});
    }

    /**
     * check exists
     */
    public boolean isExists(String packageName) {
        boolean isExists = false;
        // Null or empty names return false without querying, which keeps a null out of
        // queryByPackage's selection arguments.
        if (packageName != null && !packageName.equals("")) {
            Cursor cursor = queryByPackage(packageName);
            if (cursor != null) {
                while (cursor.moveToNext()) isExists = true;
                cursor.close();
                return isExists;
            } else {
                return isExists;
            }
        } else {
            return isExists;
        }
    }

    /**
     * get file path
     */
    public String getFilePath(String packageName) {
        // Returns null when no row matches, otherwise the stored string, which is "" when
        // insertSoft had no path.
        String path = null;
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            while (cursor.moveToNext()) path = cursor.getString(cursor.getColumnIndex("filepath"));
            cursor.close();
            return path;
        } else {
            return path;
        }
    }

    /**
     * get download length
     */
    public int getDownloadLength(String packageName) {
        int downlaodLength = 0;
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            while (cursor.moveToNext())
                downlaodLength = cursor.getInt(cursor.getColumnIndex("downloadlength"));
            cursor.close();
            return downlaodLength;
        } else {
            return downlaodLength;
        }
    }

    /**
     * get download num
     */
    public int getDownloadNum(String packageName) {
        int downloadNum = 0;
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            while (cursor.moveToNext())
                downloadNum = cursor.getInt(cursor.getColumnIndex("downloadnum"));
            cursor.close();
            return downloadNum;
        } else {
            return downloadNum;
        }
    }

    /**
     * get download info
     */
    public Object[] getDownloadInfo(String packageName) {
        // Slot 0 holds the download count as an Integer and slot 1 the rate text; without a row
        // the defaults 0 and "0kb/s" come back.
        Object[] objs = new Object[]{0, "0kb/s"};
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int downloadNum = cursor.getInt(cursor.getColumnIndex("downloadnum"));
                String kbs = cursor.getString(cursor.getColumnIndex("kbs"));
                objs[0] = downloadNum;
                objs[1] = kbs;
            }
            cursor.close();
            return objs;
        } else {
            return objs;
        }
    }

    /**
     * query by package
     */
    public Cursor queryByPackage(String packageName) {
        // The caller owns the returned cursor and must close it, as each method here does after
        // reading.
        return DbHolder.database.query("softdowntable", null, "packageName =?",
                new String[]{packageName}, null, null, null);
    }

    /**
     * delete soft
     */
    public void deleteSoft(String packageName) {
        Cursor cursor = queryByPackage(packageName);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex("filepath");
            while (cursor.moveToNext()) {
                String path = null;
                // Failures reading the path or deleting the file are ignored, so a missing or null
                // path still lets the row deletion below run.
                try {
                    path = cursor.getString(columnIndex);
                    File file = new File(path);
                    if (file.exists()) file.delete();
                } catch (Exception e) {
                }
            }
            // Runs after the loop so each row's file is attempted before the rows disappear.
            DbHolder.database.delete("softdowntable", "packageName =?", new String[]{packageName});
            cursor.close();
        }
        // pending apks
        if (DownAPKService.pendingApks != null && DownAPKService.pendingApks.containsKey(packageName)) {
            DownAPKService.pendingApks.remove(packageName);
        }
    }

}
