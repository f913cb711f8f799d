/*
 * Defines the schema of two tables: passed_level, whose columns are named by Rms constants, and
 * help, which holds one boolean flag. Creation and upgrade run the same create-if-missing
 * statements.
 */
package com.lanterel.defense.formm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that Rms queries. Rms passes a new version on almost every call, so an
 * upgrade keeps the rows and a lower version is accepted as it is.
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements use "if not exists", so running them on a database that already has
		// these tables changes nothing; onUpgrade depends on that.
		db.execSQL("create table if not exists passed_level (" + Rms.FIELD_ID + " integer primary key autoincrement, "
				+ Rms.FIELD_PLAYER_NAME + " text, " + Rms.FIELD_SCORE + " integer, " + Rms.FIELD_DATE + " text, "
				+ Rms.FIELD_LEVEL + " integer, " + Rms.FIELD_IMEI + " text)");
		db.execSQL("create table if not exists help (flag boolean)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * The empty body replaces SQLiteOpenHelper's default, which throws on a downgrade.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
