/*
 * Stores saved accounts in a local SQLite table named accounts and reads them back as UserInfo
 * objects. One instance is created when the class loads, and initDataBase must run before any
 * other method so that the application context and the open helper exist. Each method gets a
 * database from the helper into the shared db field, runs its SQL, and most close the database
 * when done. Rows carry account, password, type (0 email, 1 guest per the comments), bindEmail and
 * lastLoginTime. Most queries sort by lastLoginTime descending, so the first row is the most
 * recent login.
 */
package com.taldatec.abroad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.taldatec.abroad.utils.LKLog;
import com.taldatec.abroad.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
    /**
     * Created by the static block below, so getInstance never returns null, but its helper and
     * context stay null until initDataBase runs.
     */
    private static DBUtil instance;
    private static final String TAG = "DBUtil";
    private DBOpenHelper mHelper;
    /**
     * Reassigned by nearly every method with the database it opens; queryBindStateByAccount relies
     * on the one set inside isExist still being open when it queries next.
     */
    private SQLiteDatabase db;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive; deleteTourist also uses it for shared preferences.
     */
    private Context mContext;

    private DBUtil() {

    }

    /**
     * Each field is filled only while still null, so a later call with another context changes
     * nothing.
     */
    public static synchronized void initDataBase(Context context) {
        if (instance.mContext == null) {
            instance.mContext = context.getApplicationContext();
        }

        if (instance.mHelper == null) {
            instance.mHelper = new DBOpenHelper(instance.mContext);
        }
    }

    public static DBUtil getInstance() {
        return instance;
    }


    static {
        // Runs at class load, before any static method, which is why initDataBase can dereference
        // instance without a null check.
        instance = new DBUtil();
    }

    /**
     * 插入一组历史用户
     *
     * @param userInfos 已存在用户
     */
    public void addAllHistoryUser(List<UserInfo> userInfos) {
        db = mHelper.getWritableDatabase();
        // All inserts share one transaction, so if any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row from this call is rolled back.
        db.beginTransaction();  //手动设置开始事务
        try {
            for (UserInfo userInfo : userInfos) {
                // bindEmail is set from the type, 1 for email accounts and 0 for guests, not read
                // from the UserInfo; lastLoginTime is always 0, so these rows sort last, and items
                // of any other type are skipped.
                if (userInfo.getType() == 0) {  //插入类型为0的（0,表示邮箱账号）
                    db.execSQL("INSERT INTO accounts(account,password,type,bindEmail,lastLoginTime) VALUES(?, ?, ?, ?, ?)", new Object[]{userInfo.getAccount(), userInfo.getPassword(), userInfo.getType(), 1,0});

                } else if (userInfo.getType() == 1) {   // 类型为1的（1,表示游客 ）
                    db.execSQL("INSERT INTO accounts(account,password,type,bindEmail,lastLoginTime) VALUES(?, ?, ?, ?, ?)", new Object[]{userInfo.getAccount(), userInfo.getPassword(), userInfo.getType(), 0,0});

                }
            }
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();        //处理完成
        }

        // An exception from the loop propagates out after the rollback, so this close is reached
        // only on success.
        db.close();
    }
    /**
     * 通过account更新用户信息
     *
     * @param userInfo 新的用户信息
     * @return 更新失败时返回false
     */
    public boolean updateUserByName(UserInfo userInfo){
        // Rows are matched by account text, not _id, so every row with that account is updated.
        db = mHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("account", userInfo.getAccount());
            values.put("password", userInfo.getPassword());
            values.put("type", userInfo.getType());
            values.put("bindEmail", userInfo.getBindEmail());
            // Zero means keep the stored time: passing 0 leaves a stored 1800 unchanged, while
            // passing 1900 overwrites it.
            if (userInfo.getLastLoginTime() != 0) {
                values.put("lastLoginTime", userInfo.getLastLoginTime());
            }
            // The count of changed rows is ignored, so an account with no row still returns true;
            // only an exception yields false.
            db.update("accounts", values, "account = ?", new String[]{userInfo.getAccount()});

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 更新account数据库表中的信息，id为0时插入新记录
     *
     * @param userInfo
     */
    public boolean saveUser(UserInfo userInfo) {
        db = mHelper.getWritableDatabase();
        if (db == null || userInfo == null) {
            return false;
        }
        db.beginTransaction();
        try {
            // An id of 0 means the record has no row yet and is inserted; any other id updates the
            // row with that _id, and an id with no row changes nothing but still returns true.
            if (userInfo.getId()==0){
                db.execSQL("insert into accounts (account,password,type,bindEmail,lastLoginTime) values(?,?,?,?,?)",
                        new Object[]{userInfo.getAccount(),
                                userInfo.getPassword(),
                                userInfo.getType(),
                                userInfo.getBindEmail(),
                                userInfo.getLastLoginTime()});
            }else {
                db.execSQL("Update accounts set account=?,password=?,type=?,bindEmail=?,lastLoginTime=? where _id=?",
                        new Object[]{userInfo.getAccount(),userInfo.getPassword(),userInfo.getType(),
                                userInfo.getBindEmail(),
                                userInfo.getLastLoginTime(),
                                userInfo.getId()});
            }
            // Success is marked only after the statement, so an exception skips it and
            // endTransaction rolls back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;

        } finally {
            // The finally runs on both the success and the false-return path, so the transaction
            // is always ended and the database closed.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 根据用户名查询游客信息，并返回type，0邮箱，1游客账号
     *
     * @param accountName 查询条件
     * @return type表示是邮箱登录还是游客登录
     */
    public int queryBindStateByAccount(String accountName) {
        db = mHelper.getReadableDatabase();
        // Stays 0 when the account is not stored, so a missing account reads the same as an email
        // account.
        int isBind = 0;

        // isExist scans every row first; the type lookup runs only after a match, so moveToFirst
        // is expected to find that row.
        if (isExist(accountName)) {
            Cursor cursor = db.rawQuery("SELECT type FROM accounts where account = ?", new String[]{accountName});
            if (cursor != null) {
                cursor.moveToFirst();
                isBind = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
            }
        }
        return isBind;
    }

    /**
     * 查询所有的邮箱账号
     *
     * @return 邮箱账号数据
     */
    public List<UserInfo> queryAllLkUser() {
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        List<UserInfo> userInfoArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from accounts where type = ? order by lastLoginTime desc", new String[]{String.valueOf(0)});
        while (cursor.moveToNext()) {

            UserInfo userInfo = new UserInfo();
            userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
            userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
            userInfoArrayList.add(userInfo);
        }
        cursor.close();
        db.close();
        return userInfoArrayList;
    }

    /**
     * 是否存在
     *
     * @param accountName
     * @return
     */
    public boolean isExist(String accountName) {

        // Walks all rows newest first, comparing in Java with equals, so matching is
        // case-sensitive and a null accountName throws NullPointerException.
        Cursor cursor = queryByTimeCursor();

        while (cursor.moveToNext()) {

            // Stops at the first match and closes the cursor before returning; the database itself
            // stays open.
            if (accountName.equals(cursor.getString(cursor.getColumnIndex("account")))) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;

    }

    /**
     * 查询数据，返回cursor
     *
     * @return cursor (SELECT * FROM accounts order  by lastLoginTime desc)
     */
    public Cursor queryByTimeCursor() {
        // The caller owns the returned cursor and must close it; the database is left open so the
        // cursor stays readable.
        db = mHelper.getReadableDatabase();
        String sql = "select * from accounts order by lastLoginTime desc";
        return db.rawQuery(sql, null);
    }

    /**
     * 查询最后一个登录的用户信息
     *
     * @return
     */
    public UserInfo queryLastTimeUser() {

        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Only the first row is read, giving the account with the greatest lastLoginTime across
        // both types; null comes back when the table is empty.
        Cursor cursor = db.rawQuery("SELECT * FROM accounts order by lastLoginTime desc", new String[]{});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                // Closing in finally releases the cursor and database even if reading a column
                // throws.
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }

    /**
     * 查询最后一个登录的邮箱账号用户信息
     *
     * @return
     */
    public UserInfo queryLastTimeUserByLK() {

        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Like queryLastTimeUser but limited to type 0, so a more recent guest login is passed
        // over.
        Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=? order by lastLoginTime desc", new String[]{String.valueOf(0)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }

    /**
     * 查询最后一个登录的用户
     *
     * @return
     */
    public UserInfo queryLastTimeAllUser() {
        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Same query as queryLastTimeUser, with null instead of an empty argument array, which
        // gives the same result.
        Cursor cursor = db.rawQuery("SELECT * FROM accounts order by lastLoginTime desc", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }


    /**
     * 查询游客
     *
     * @return
     */
    public UserInfo queryTouristUser() {
        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Newest type 1 row, or null if no guest is stored.
        Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=? order by lastLoginTime desc", new String[]{String.valueOf(1)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }

    /**
     * 根据account账号 查询用户绑定详情
     *
     * @param passport
     * @return
     */
    public UserInfo queryByPassport(String passport) {
        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // Exact match on account; if several rows match, whichever SQLite returns first is used,
        // and null comes back when none match.
        String sql = "SELECT * FROM accounts where account=?";

        Cursor cursor = db.rawQuery(sql, new String[]{passport});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }

    /**
     * 查询游客（不排序）
     *
     * @return
     */
    public UserInfo queryTourist() {
        UserInfo userInfo = null;
        db = mHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // With no ORDER BY, the guest row chosen among several is whichever SQLite returns first,
        // unlike queryTouristUser.
        Cursor cursor = db.rawQuery("SELECT * FROM accounts where type=?", new String[]{String.valueOf(1)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
                    userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        return userInfo;
    }

    /**
     * 查询全部邮箱账号数据（已存在的）
     *
     * @return list
     */
    public ArrayList<UserInfo> queryAllLKUserHistory() {
        db = mHelper.getReadableDatabase();
        ArrayList<UserInfo> userInfoArrayList = new ArrayList<>();

        // Same query and row mapping as queryAllLkUser, returned as an ArrayList.
        Cursor cursor = db.rawQuery("select * from accounts where type = ? order by lastLoginTime desc", new String[]{String.valueOf(0)});
        while (cursor.moveToNext()) {

            UserInfo userInfo = new UserInfo();
            userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
            userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
            userInfoArrayList.add(userInfo);
        }
        cursor.close();
        db.close();
        return userInfoArrayList;
    }


    /**
     * 查询数据全部数据（已存在的）
     *
     * @return list
     */
    public ArrayList<UserInfo> queryAllUser() {

        db = mHelper.getReadableDatabase();
        ArrayList<UserInfo> userInfoArrayList = new ArrayList<>();

        // Rows of both types, newest login first; an empty table gives an empty list.
        Cursor cursor = db.rawQuery("select * from accounts order by lastLoginTime desc", null);
        while (cursor.moveToNext()) {

            UserInfo userInfo = new UserInfo();
            userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            userInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userInfo.setBindEmail(cursor.getInt(cursor.getColumnIndex("bindEmail")));
            userInfo.setLastLoginTime(cursor.getLong(cursor.getColumnIndex("lastLoginTime")));
            userInfoArrayList.add(userInfo);
        }
        cursor.close();
        db.close();
        return userInfoArrayList;
    }

    /**
     * 删除游客信息并设置为首次游客登录
     */
    public boolean deleteTourist() {
        LKLog.i("已绑定，删除本地游客信息并设置为初次游客登录");
        // The flag is written before the delete runs, so it is true even when the database cannot
        // be opened or the delete fails.
        SharedPrefUtil.putBoolean(mContext, "isFirstGuest", true);
        SQLiteDatabase writableDatabase = mHelper.getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }

        try {
            // Removes every type 1 row at once; deleting zero rows still counts as success.
            writableDatabase.execSQL("DELETE FROM accounts WHERE type=?", new String[]{String.valueOf(1)});
            LKLog.i("游客信息删除成功");
        } catch (Exception e) {
            LKLog.i("游客信息删除失败");
            return false;
        } finally {
            writableDatabase.close();
        }
        return true;
    }

    /**
     * 删除账号
     */
    public boolean deleteByPassport(String passport) {
        SQLiteDatabase writableDatabase = mHelper.getWritableDatabase();
        // A null or empty passport returns false before any delete.
        if (TextUtils.isEmpty(passport)) {
            return false;

        }
        if (writableDatabase == null) {
            return false;
        }

        try {
            // Removes every row with this exact account, of either type; no match still returns
            // true.
            writableDatabase.execSQL("DELETE FROM accounts WHERE account=?", new String[]{passport});
        } catch (Exception e) {
            return false;
        } finally {
            writableDatabase.close();
        }
        return true;
    }
}
