/*
 * Opens the local accounts database and, when the file is first created, builds a single accounts
 * table whose columns match the UserInfo fields. SQLiteOpenHelper calls onCreate only for a new
 * file.
 */
package com.taldatec.abroad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号数据库，表 accounts
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lk_abroad_accounts.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS accounts(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "account TEXT, password TEXT, type INTEGER, bindEmail INTEGER, lastLoginTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
