/*
 * Stores level progress and a help flag in the SQLite tables passed_level and help, and hands the
 * sound flag to SimpleRmsHelper's file store. Each database method builds a new DBHelper from the
 * static context, db_name and ver, opens the database and runs one query or write. It then closes
 * the cursor and the database in finally. Every static method reads context and db_name, and only
 * the constructor sets them, so an Rms must be constructed before any of them is called. Levels
 * are stored encoded as 100860 + 2 * level, and every query compares against that encoded value.
 */
package com.lanterel.defense.formm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanterel.defense.formm.MonkeyActivity;

public class Rms {

    /*游戏配置表*/
    public static final String FIELD_ID = "_id";
    public static final String FIELD_PLAYER_NAME = "player_name";
    public static final String FIELD_SCORE = "player_score";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_LEVEL = "passlv";
    public static final String FIELD_IMEI = "uuuid";

    /**
     * Both shared references are replaced on every database call and closed at its end, so neither
     * stays open between calls.
     */
    public static DBHelper databaseHelper;
    static Context context;
    static String db_name; //数据库的名字
    public static SQLiteDatabase sql_db;

    /**
     * Pre-incremented by insertLevel, updateLevel, insertHelpFlag and getHelpFlag,
     * post-incremented by both queryLevel overloads, and reset to 2 by the constructor.
     */
    static int ver = 2;
    static final int TABLE_LEN = 10;
    int len;

    /**
     * Must run before any static method because it sets the context they all use. The closing
     * updateLevel call seeds progress: an empty table gets the row ("default", 100862); otherwise
     * 100862 is not above 100862 and nothing changes.
     */
    public Rms(Context context) {
        Rms.context = context;
        db_name = "defense.db";
        ver = 2;
        len = 0;
        //关卡数据
        updateLevel("default", 1);

    }

    /**
     * Adds one row per distinct level, whatever the name; the name plays no part in the duplicate
     * check.
     */
    public static void insertLevel(String name, int lv) {
        // Level 0 becomes 100860, level 1 becomes 100862 and level 3 becomes 100866.
        lv = 100860 + lv * 2;
        ContentValues values = new ContentValues();
        values.put(FIELD_LEVEL, lv);
        values.put(FIELD_PLAYER_NAME, name);
        Cursor cursor = null;
        // Each call builds its own helper from the static fields, advancing ver before passing it.
        databaseHelper = new DBHelper(context, db_name, ++ver);
        sql_db = databaseHelper.getReadableDatabase();
        try {
            //先查询一下，看看是否有这个关卡，有就不插入了
            cursor = sql_db.query("passed_level", new String[]{FIELD_PLAYER_NAME, FIELD_LEVEL}, FIELD_LEVEL + " = " + lv, null, null, null, null);
            // A row with this encoded value, e.g. 100866, already exists, so the insert is skipped
            // and repeated calls leave a single row.
            if (cursor.getCount() <= 0) {
                sql_db.insert("passed_level", null, values);
            }
        } finally {
            // The cursor is closed before the database; any exception from either close is only
            // printed.
            try {
                if (cursor != null) {
                    cursor.close();
                    ;
                }
                if (sql_db != null) {
                    sql_db.close();
                    ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps one progress value in the table's first row, the one queryLevel() reads. With rows
     * present it overwrites passlv on that row; with no rows it inserts one.
     */
    public static void updateLevel(String name, int lv) {
        lv = 100860 + lv * 2;
        ContentValues values = new ContentValues();
        values.put(FIELD_LEVEL, lv);
        values.put(FIELD_PLAYER_NAME, name);
        Cursor cursor = null;
        databaseHelper = new DBHelper(context, db_name, ++ver);
        sql_db = databaseHelper.getReadableDatabase();
        try {
            //先查询一下，有记录就更新关卡，没有就插入
            cursor = sql_db.query("passed_level", new String[]{FIELD_PLAYER_NAME, FIELD_LEVEL}, null, null, null, null, null);
            // Any row at all counts here, whatever its name or level.
            if (cursor.getCount() > 0) {
                // Only levels above 1 are written: level 1 encodes to 100862 and is skipped, while
                // level 4 encodes to 100868 and is stored. The new value replaces the old one
                // without comparing them, so level 2 after level 5 stores 100864.
                if (lv > 100860 + 2 * 1) {
                    // Only the first row changes, so the levels that insertLevel stored are kept.
                    // The name is not changed.
                    String sql = "update " + "passed_level" + " set passlv=" + lv + " where " + FIELD_ID + " = (select min(" + FIELD_ID + ") from passed_level)";
                    sql_db.execSQL(sql);
                }

            } else {
                // This becomes the table's first row, which queryLevel() later reads back.
                sql_db.insert("passed_level", null, values);
            }

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    ;
                }
                if (sql_db != null) {
                    sql_db.close();
                    ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 查询一个玩家是否是第一次完成一个关卡
     *
     * @return true：第一次
     * false：不是第一次
     */
    public static boolean queryLevel(int level) {
        boolean b_first = true;  //默认是第一次
        databaseHelper = new DBHelper(context, db_name, ver++);
        sql_db = databaseHelper.getReadableDatabase();
        // Any row holding the encoded level counts, whether insertLevel added it or updateLevel
        // wrote it into the first row; level 2 matches 100864.
        Cursor cursor = sql_db.query("passed_level", new String[]{FIELD_PLAYER_NAME, FIELD_LEVEL}, FIELD_LEVEL + " = " + (100860 + level * 2), null, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                b_first = false;
            } else {
                b_first = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (sql_db != null) {
                    sql_db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b_first;
    }


    /**
     * 得到通过的关卡
     *
     * @return 第一条记录中保存的关卡值，没有记录时为 100862
     */
    public static int queryLevel() {
        // This default is the encoding of level 1 and is returned when the table is empty or the
        // read fails early.
        int nReturn = 100862;
        databaseHelper = new DBHelper(context, db_name, ver++);
        sql_db = databaseHelper.getReadableDatabase();
        Cursor cursor = sql_db.query("passed_level", new String[]{FIELD_PLAYER_NAME, FIELD_LEVEL}, null, null, null, null, null);
        try {
            //必须加  while(cursor.moveToNext()) 才能得到值
            while (cursor.moveToNext()) {
                int cursorLevel = cursor.getInt(cursor.getColumnIndex(FIELD_LEVEL));
                if (cursor.getCount() > 0) {
                    nReturn = cursorLevel;
                    break;
                } else {
                    nReturn = 100862;
                    ;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (sql_db != null) {
                    sql_db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return nReturn;
    }

    // 音效的控制地方，保存在手机存储当中
    public static void insertSoundFlag(boolean isChecked) {
        // A checked box writes 3 and an unchecked one writes 0; getSoundFlag reads 0 back as true
        // and 3 as false.
        if (isChecked) {
            SimpleRmsHelper.saveSoundRmsFlag(MonkeyActivity.activity, 3);
        } else {
            SimpleRmsHelper.saveSoundRmsFlag(MonkeyActivity.activity, 0);
        }
    }

    public static boolean getSoundFlag() {
        boolean bsoundf = false;
        // Only 0 yields true. A missing sound file also reads as 0 and so as true, while -1 from
        // an unreadable file falls to the default branch as false.
        switch (SimpleRmsHelper.getSoundRmsFlag(MonkeyActivity.activity)) {
            case 0:
                bsoundf = true;
                break;
            case 1:
                bsoundf = false;
                break;
            case 2:
                bsoundf = false;
                break;
            case 3:
                bsoundf = false;
                break;
            default:
                bsoundf = false;
                break;
        }
        System.out.println("getSoundFlag:" + bsoundf);
        return bsoundf;

    }

    // 帮助标记设置
    public static void insertHelpFlag(boolean isChecked) {
        databaseHelper = new DBHelper(context, db_name, ++ver);
        sql_db = databaseHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Each checked call inserts another row, and getHelpFlag only tests that at least one
            // row exists.
            if (isChecked) {// 如果要插入数据
                ContentValues values = new ContentValues();
                values.put("flag", true);
                sql_db.insert("help", null, values);
            } else {// 如果要删除数据
                cursor = sql_db.query("help", new String[]{"flag"}, null, null, null, null, null);
                int count = cursor.getCount();
                if (count > 0) {
                    // The delete runs once per counted row, and any single run removes every row
                    // with flag = 1.
                    while (cursor.moveToNext()) {
                        String sql = "delete from " + "help" + " where flag = 1";
                        sql_db.execSQL(sql);
                    }

                }
            }
        } catch (Exception e) {
            // 出错时忽略，只关闭资源
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (sql_db != null) {
                    sql_db.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the help table holds any row, whatever its flag; a failed query leaves
     * false.
     */
    public static boolean getHelpFlag() {
        Cursor cursor = null;
        boolean flag = false;
        databaseHelper = new DBHelper(context, db_name, ++ver);
        sql_db = databaseHelper.getReadableDatabase();
        try {
            cursor = sql_db.query("help", new String[]{"flag"}, null, null, null, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            // 出错时返回 false
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (sql_db != null) {
                    sql_db.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return flag;

    }
}
