/*
 * Opens the cache database at schema version 2, with one table, tab_data, holding an
 * auto-increment id, an integer record type, a text payload and a time column. onCreate and the
 * 1→2 upgrade run the same IF NOT EXISTS statement, so an old database gains the table and keeps
 * its existing data.
 */
package com.zendarel.uem.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据缓存管理
 *
 */
public final class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context, String name) {
        super(context, name, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sbTable = new StringBuilder();
        sbTable.append("CREATE TABLE ")
                .append(" IF NOT EXISTS ").append("tab_data")
                .append(" (");
        sbTable.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbTable.append("type ").append(" INTEGER NOT NULL,");
        sbTable.append("data ").append(" TEXT,");
        // DataCache writes System.currentTimeMillis() here and compares it as a number when
        // reading.
        sbTable.append("time").append(" TIMESTAMP");
        sbTable.append(");");
        db.execSQL(sbTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the exact step from 1 to 2 is handled; any other version pair leaves the schema as
        // it is.
        if(oldVersion == 1 && newVersion == 2){
            StringBuilder sbTable = new StringBuilder();
            sbTable.append("CREATE TABLE ")
                    .append(" IF NOT EXISTS ").append("tab_data")
                    .append(" (");
            sbTable.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            sbTable.append("type ").append(" INTEGER NOT NULL,");
            sbTable.append("data ").append(" TEXT,");
            sbTable.append("time").append(" TIMESTAMP");
            sbTable.append(");");
            db.execSQL(sbTable.toString());
        }
    }
}
