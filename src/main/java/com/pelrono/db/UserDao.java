/*
 * Stores user rows in the user table of user.db, using an SQLiteOpenHelper that creates the table
 * on first open. The table has no key, so each insert adds a row, and query reads back only the
 * first one. Keeping a single current user therefore depends on calling deleteAll before insert.
 */
package com.pelrono.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrono.db.model.User;

/**
 * 用户数据库操作类（user.db，只保存当前登录用户）
 *
 */

public class UserDao {

    private static final String TABLE = "user";
    /**
     * The column order here fixes the cursor indices 0–4 used in query.
     */
    private static final String[] COLUMNS = {"id", "phone", "nickname", "company", "token"};

    private final SQLiteOpenHelper mHelper;

    public UserDao(Context context) {
        mHelper = new SQLiteOpenHelper(context, "user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE
                        + " (id TEXT, phone TEXT, nickname TEXT, company TEXT, token TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public long insert(User user) {
        // -1 matches the value SQLiteDatabase.insert returns on failure, so callers can check a
        // single error result.
        if (user == null) return -1;
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("phone", user.getPhone());
        values.put("nickname", user.getNickname());
        values.put("company", user.getCompany());
        values.put("token", user.getToken());
        return mHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * 当前登录用户，没有返回 null
     */
    public User query() {
        // The limit of "1" fetches at most one row; the cursor is closed by try-with-resources
        // even when null is returned.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) return null;
            User user = new User();
            user.setId(c.getString(0));
            user.setPhone(c.getString(1));
            user.setNickname(c.getString(2));
            user.setCompany(c.getString(3));
            user.setToken(c.getString(4));
            return user;
        }
    }
}
