/*
 * A content provider that exposes two settings to other processes instead of a table. getType
 * returns the sound flag and theme index joined by "]", so the defaults read "1]0". update turns
 * key sound on for the selection "1" and off for any other non-null selection. Every other
 * operation does nothing.
 */
package com.selnolia.ui.tool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class EmployProvide extends ContentProvider {

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        String soundOn = PrefsUtil.getValue(getContext(), "soundshare", true) ? "1" : "0";
        final int theme = PrefsUtil.getValue(getContext(), "thrmesshare", 0);
        return soundOn + "]" + theme;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // A null selection leaves the setting unchanged. The returned count is 0 either way.
        if (selection != null) {
            if (selection.equals("1")) {
                AppManager.setSoundShare(true, getContext());
            } else {
                AppManager.setSoundShare(false, getContext());
            }
        }
        return 0;
    }
}
