/*
 * Opens an SQLite database through Android's SQLiteOpenHelper and defines its schema as a single
 * table built from strings produced by decryptString. The shorter constructors chain down to the
 * four-argument one, filling in the application context, a fixed database name, schema version 4
 * and no cursor factory. On first open Android calls onCreate, which runs the CREATE statement;
 * when the stored version differs from the requested one, onUpgrade or onDowngrade drops the table
 * and creates it again, so stored rows are lost on any version change. SQL errors are logged and
 * not rethrown.
 */
package com.vivo.mobilead.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DatabaseHelper(Context context) {
        // Taking the application context means the helper never holds on to an Activity passed in
        // by the caller.
        this(context.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 139));
    }

        /**
         * 构造函数
         *
         * @param context 上下文
         * @param name    数据库名
         */
    public DatabaseHelper(Context context, String name) {
        // SQLiteOpenHelper compares 4 with the version stored in the database file to choose
        // between onCreate, onUpgrade and onDowngrade.
        this(context, name, 4);
    }

        /**
         * 构造函数
         *
         * @param context 上下文
         * @param name    数据库名
         * @param version 版本
         */
    public DatabaseHelper(Context context, String name, int version) {
        // A null factory makes SQLite use its default cursor type.
        this(context, name, null, version);
    }

        /**
         * 构造函数
         *
         * @param context 上下文
         * @param name    数据库名
         * @param factory 游标工厂
         * @param version 版本
         */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

        /**
         * 创建数据表
         *
         * @param db 数据库对象
         */
    private void createTables(SQLiteDatabase db) {
        try {

            String sql = buildCreateSql(StringDecoder.decryptString(new byte[]{}, 123));

            // Exceptions are logged and swallowed below, so onCreate returns normally even when
            // the table was not created.
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 78),
                    StringDecoder.decryptString(new byte[]{}, 89) + e.getMessage());
        }
    }

            /**
             * 删除数据库表
             *
             * @param db 数据库对象
             */
    private void dropTables(SQLiteDatabase db) {
        try {

            String sql = buildDropSql(StringDecoder.decryptString(new byte[]{}, 210));

            // A failed drop is only logged; the caller still goes on to onCreate.
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 96),
                    StringDecoder.decryptString(new byte[]{}, 245) + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 37),
                    StringDecryptor.decryptString(new byte[]{}, 208) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Android calls onUpgrade only for a higher requested version, so this guard holds on
        // framework calls; dropping before creating lets the CREATE run against a database without
        // the old table.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

        /**
         * 拼装创建数据库语句
         */
    private String buildCreateSql(String tableName) {
        // Joins a prefix, the table name and a fixed run of column fragments into one statement
        // with no separators added, so any spaces, commas and the closing bracket must already be
        // inside the fragments.
        String sql = StringDecoder.decryptString(new byte[]{}, 151)
                + tableName
                + StringDecryptor.decryptString(new byte[]{}, 129)

                + StringDecryptor.decryptString(new byte[]{}, 127)
                + StringDecoder.decryptString(new byte[]{}, 39)
                + StringDecryptor.decryptString(new byte[]{}, 138)
                + StringDecoder.decryptString(new byte[]{}, 86)
                + StringDecryptor.decryptString(new byte[]{}, 193)
                + StringDecoder.decryptString(new byte[]{}, 177)
                + StringDecoder.decryptString(new byte[]{}, 45)
                + StringDecryptor.decryptString(new byte[]{}, 36)
                + StringDecoder.decryptString(new byte[]{}, 219)
                + StringDecoder.decryptString(new byte[]{}, 106)

                + StringDecryptor.decryptString(new byte[]{}, 16)
                + StringDecryptor.decryptString(new byte[]{}, 97)
                + StringDecoder.decryptString(new byte[]{}, 167)
                + StringDecryptor.decryptString(new byte[]{}, 42)
                + StringDecoder.decryptString(new byte[]{}, 69)

                + StringDecoder.decryptString(new byte[]{}, 190)
                + StringDecryptor.decryptString(new byte[]{}, 128)
                + StringDecryptor.decryptString(new byte[]{}, 76)
                + StringDecryptor.decryptString(new byte[]{}, 112)

                + StringDecryptor.decryptString(new byte[]{}, 150)
                + StringDecryptor.decryptString(new byte[]{}, 48)
                + StringDecoder.decryptString(new byte[]{}, 179);

        return sql;
    }

        /**
         * 拼装删除表语句
         */
    private String buildDropSql(String tableName) {
        // The prefix is joined directly to the table name, so it has to end with the space the SQL
        // needs.
        return StringDecoder.decryptString(new byte[]{}, 158) + tableName;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Mirrors onUpgrade, and by overriding it avoids the exception SQLiteOpenHelper's default
        // onDowngrade throws when the stored version is higher.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }


}
