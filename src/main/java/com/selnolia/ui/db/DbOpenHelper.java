/*
 * Creates the app's SQLite database file at schema version 1 with the three tables the DAOs use:
 * locktable, apptable and softdowntable. Column names here must match the string keys those DAOs
 * use.
 */
package com.selnolia.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "zidooui.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onCreate run against a file that already holds some of these tables
        // without failing.
        db.execSQL("create table if not exists locktable "
                + "(_id integer primary key autoincrement, packname text not null, flag text);");
        db.execSQL("create table if not exists apptable "
                + "(_id integer primary key autoincrement, packname text not null, classtype text, onclicktime Long);");
        db.execSQL("create table if not exists softdowntable "
                + "(_id integer primary key autoincrement, packageName text not null, name text, app_id integer, downloadnum integer, url text not null, state integer, filepath text, icon_url text, kbs text, version text, size text, soft_type text, downloadlength integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
