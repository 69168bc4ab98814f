/*
 * Singleton log over tab_data. Each row is a record type with a string payload and its insertion
 * time, read back by type. Callers use deleteByType then saveData when a type should hold one row.
 * Errors are printed and swallowed, so a write can fail silently and a read can return an empty
 * list.
 */
package com.zendarel.uem.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite 数据缓存
 *
 */
public final class DataCache
{
    private static DataCache instance = null;

    private CacheDbHelper helper = null;

    private DataCache(Context context){
        this.helper = new CacheDbHelper(context,"uemdata.db");
    }

    public static DataCache getInstance(Context context)
    {
        // The first Context given creates the helper; later calls reuse it and ignore their
        // argument.
        if (instance == null || instance.helper == null)
        {
            instance = new DataCache(context);
        }
        return instance;
    }


    /** 根据类型删除某项记录
     */
    public void deleteByType(int type) {
        if (helper != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("tab_data", "type=?", new String[] {String.valueOf(type)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 保存数据
     */
    public void saveData(int type, String data) {
        if (helper != null) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("data", data);
                // Epoch milliseconds, the value loadData compares against.
                values.put("time", System.currentTimeMillis());
                db.insert("tab_data", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 根据类型读取最近7天内的数据
     */
    public List loadData(int type) {
        List data = new ArrayList();
        if (helper != null) {
            Cursor c = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Rows older than 7 days (604,800,000 ms) are left out but stay in the table until
                // deleted by type. There is no ORDER BY, so rows come back in whatever order
                // SQLite returns.
                c = db.query("tab_data", new String[]{"data"}, "type= ? and time > ?",
                        new String[]{String.valueOf(type), String.valueOf(System.currentTimeMillis() - 7 * 24 * 3600 * 1000)}, null, null, null);
                while (c.moveToNext()) {
                    data.add(c.getString(c.getColumnIndex("data")));
                }
            } catch (Exception e) {
                // On error, the rows read so far are returned.
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return data;
    }

}
