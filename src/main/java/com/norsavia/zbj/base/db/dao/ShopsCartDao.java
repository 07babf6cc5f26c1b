/*
 * Local SQLite store for the shopping cart, in one table of product ID, name, price and quantity.
 * The nested helper creates the table on first open, and the DAO opens a writable database for
 * each operation and closes it afterwards.
 */
package com.norsavia.zbj.base.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 购物车表的读写
 */
public class ShopsCartDao {
    /**
     * The table name is shared by the schema and the queries, so both must use this constant.
     */
    private static final String TABLE = "shops_cart";
    private CartDbHelper helper;

    public ShopsCartDao(Context context) {
        helper = new CartDbHelper(context);
    }

    /** 删除购物车里的某个商品 */
    public void deleteGood(String prodId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with this prodId, so duplicates of one product all go at once; no
        // match removes nothing.
        db.delete(TABLE, "prodId = ?", new String[]{prodId});
        db.close();
    }

    static class CartDbHelper extends SQLiteOpenHelper {

        CartDbHelper(Context context) {
            // Database file "shops_cart.db" at schema version 1; onCreate runs only when that file
            // does not exist yet.
            super(context, "shops_cart.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // price is stored as TEXT and num as INTEGER; _id is generated by SQLite.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, prodId TEXT, prodName TEXT, price TEXT, num INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
