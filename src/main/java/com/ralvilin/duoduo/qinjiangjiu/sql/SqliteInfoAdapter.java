package com.ralvilin.duoduo.qinjiangjiu.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class SqliteInfoAdapter {

    private static final String CUSTOMER_TYPE = "customer";
    private static final String NAME_KEY = "name";
    private static final String TOKEN_KEY = "token";
    private static final String UID_KEY = "uid";


    private static final String DB_NAME = "info.db";
    private static final int DB_VERSION = 1;
    private static SqliteInfoAdapter instance;

    private final SQLiteDatabase mDatabase;

    private SqliteInfoAdapter(Context ctx) {
        mDatabase = new SqliteAdapter(ctx).getWritableDatabase();
    }

    public static SqliteInfoAdapter getInstance(Context ctx) {
        if (null == instance) {
            instance = new SqliteInfoAdapter(ctx);
        }
        return instance;
    }

    public String getToken() {
        return getValue(TOKEN_KEY);
    }

    public String getCustomerType() {
        return getValue(CUSTOMER_TYPE);
    }

    public void saveToken(String token) {
        insertKeyValue(TOKEN_KEY, token);
    }

    public void saveCustomerType(String customerType) {
        insertKeyValue(CUSTOMER_TYPE, customerType);
    }

    public String getName() {
        return getValue(NAME_KEY);
    }

    public void saveName(String name) {
        insertKeyValue(NAME_KEY, name);
    }

    public String getUid() {
        return getValue(UID_KEY);
    }

    public void saveUid(String uid) {
        insertKeyValue(UID_KEY, uid);
    }

    public void clearLoginInfo() {
        deleteKeyValue(TOKEN_KEY);
        deleteKeyValue(NAME_KEY);
        deleteKeyValue(UID_KEY);
        deleteKeyValue(CUSTOMER_TYPE);
    }

    public void clearShopCar() {
        mDatabase.delete(Config.TABLE_SHOPCAR, null, null);
    }

    public void insertKeyValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("KEY MUST HAVE A VALUE");
        }

        ContentValues values = new ContentValues();
        values.put(Config.COLUMN_VALUE, value);

        if (existKeyValue(key)) {
            mDatabase.update(Config.TABLE_KEYVALUE, values, Config.COLUMN_KEY + "=?", new String[]{key});
        } else {
            values.put(Config.COLUMN_KEY, key);
            mDatabase.insert(Config.TABLE_KEYVALUE, null, values);
        }
    }

    private boolean existKeyValue(String key) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("SELECT * FROM " + Config.TABLE_KEYVALUE + " WHERE " +
                    Config.COLUMN_KEY + "=?", new String[]{key});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public String getValue(String key) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("SELECT " + Config.COLUMN_VALUE + " FROM " + Config.TABLE_KEYVALUE
                    + " WHERE " + Config.COLUMN_KEY + "=?", new String[]{key});
            if(cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex(Config.COLUMN_VALUE));
            } else {
                return null;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public void deleteKeyValue(String key) {
        if (existKeyValue(key)) {
            mDatabase.delete(Config.TABLE_KEYVALUE, Config.COLUMN_KEY + "=?", new String[]{key});
        }
    }

    private final class SqliteAdapter extends SQLiteOpenHelper {

        public SqliteAdapter(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onUpgrade(db, 0, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            for (int i = oldVersion + 1; i <= newVersion; ++i) {
                upgradeTo(db, i);
            }
        }

        private void upgradeTo(SQLiteDatabase db, int version) {
            switch (version) {
                case 1:
                    createShopCarTable(db);
                    createKeyValueTable(db);
                    break;
                default:
                    break;
            }
        }

        private void createKeyValueTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + Config.TABLE_KEYVALUE);
            db.execSQL("CREATE TABLE " + Config.TABLE_KEYVALUE
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Config.COLUMN_KEY + " TEXT,"
                    + Config.COLUMN_VALUE + " TEXT"
                    + ");");
        }

        private void createShopCarTable(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS " + Config.TABLE_SHOPCAR);
            db.execSQL("CREATE TABLE " + Config.TABLE_SHOPCAR
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Config.COLUMN_COUNT + " INTEGER,"
                    + Config.COLUMN_PID + " TEXT"
                    + ");");
        }
    }

    public final class Config implements BaseColumns {
        private Config() {
        }

        static final String TABLE_SHOPCAR = "shopcar";
        static final String TABLE_KEYVALUE = "keyvalue";
        public static final String COLUMN_COUNT = "count";
        public static final String COLUMN_PID = "pid";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";
    }
}
