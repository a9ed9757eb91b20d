/*
 * SQLite helper for a feeding log. Each row stores an integer Quantite with a DATE_FULL text and
 * separate hour, minute, month, day and year integers. The NUM_COL_* constants mirror the
 * CREATE_BDD column order for index-based cursor reads. Any schema version bump drops the table
 * and all its rows before onCreate builds it again.
 */
package braravo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedSQLite extends SQLiteOpenHelper {
	 
    public static final String TABLE_FEED_MONITOR =		"table_feed_monitor";
    public static final String COL_ID =					"_id";
    public static final int NUM_COL_ID =				0;
    public static final String COL_QUANTITE =			"Quantite";
    public static final int NUM_COL_QUANTITE =			1;
    public static final String COL_DATE_FULL =			"DATE_FULL";
    public static final int NUM_COL_DATE_FULL =			2;
    public static final String COL_HEURE =				"HEURE";
    public static final int NUM_COL_HEURE =				3;
    public static final String COL_MINUTE =				"MINUTE";
    public static final int NUM_COL_MINUTE =			4;
    public static final String COL_MONTH =			"MONTH";
    public static final int NUM_COL_MONTH =			5;
    public static final String COL_DAY =			"DAY";
    public static final int NUM_COL_DAY =			6;
    public static final String COL_YEAR =			"YEAR";
    public static final int NUM_COL_YEAR =			7;
    
    /**
     * Keep this column order in step with the NUM_COL_* constants. Every column except _id is NOT
     * NULL, so a row missing any field is rejected.
     */
    private static final String CREATE_BDD = "CREATE TABLE "+TABLE_FEED_MONITOR+" ("
    		+COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT  , "
    		+COL_QUANTITE+"  INTEGER NOT NULL , "
    		+COL_DATE_FULL+" TEXT NOT NULL,"
    		+COL_HEURE+" INTEGER NOT NULL ,"
    		+COL_MINUTE+" INTEGER NOT NULL , "
    		+COL_MONTH+" INTEGER NOT NULL ,"
    		+COL_DAY+" INTEGER NOT NULL,"
    		+COL_YEAR+" INTEGER NOT NULL);";
 
    public FeedSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
 
    /**
     * Runs once, on first open of a missing database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
 
        db.execSQL(CREATE_BDD);
        
          
    }
    /**
     * Dropping before onCreate is needed because CREATE TABLE would fail while the old table still
     * exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //On supprime l'ancienne table
        db.execSQL("DROP TABLE "+TABLE_FEED_MONITOR+";");
      //On crée la nouvelle table
        onCreate(db);
    }
}
