/*
 * Hands out one lazily created DAO of each kind, cached in DbHolder; after the first call the
 * context argument is ignored and the cached instance returned.
 */
package com.selnolia.ui.db;

import android.content.Context;

import com.selnolia.ui.appinfo.SoftDownloadDao;

public class DaoProvider {

    public static LockDao getLockDao(Context context) {
        return DbHolder.lockDao != null ? DbHolder.lockDao : (DbHolder.lockDao = new LockDao(context));
    }

    public static AppUsageDao getAppDao(Context context) {
        return DbHolder.appDao != null ? DbHolder.appDao : (DbHolder.appDao = new AppUsageDao(context));
    }

    public static SoftDownloadDao getSoftDao(Context context) {
        return DbHolder.softDao != null ? DbHolder.softDao : (DbHolder.softDao = new SoftDownloadDao(context));
    }

}
