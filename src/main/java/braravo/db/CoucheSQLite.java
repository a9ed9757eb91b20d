/*
 * SQLite helper owning one table in which each row holds a COUCHES count, a DATE_FULL text, and
 * hour, minute, month, day and year integers. Each NUM_COL_* constant gives the cursor position of
 * its column, following the order in CREATE_BDD, so rows can be read by index. onUpgrade drops the
 * table and recreates it, so any version change discards every stored row.
 */
package braravo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoucheSQLite extends SQLiteOpenHelper {
	 
    public static final String TABLE_COUCHES_MONITOR =		"table_couche_monitor";
    public static final String COL_ID =					"_id";
    public static final int NUM_COL_ID =				0;
    public static final String COL_COUCHES =			"COUCHES";
    public static final int NUM_COL_COUCHES =			1;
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
     * Column order here must match the NUM_COL_* indexes. _id is AUTOINCREMENT, so ids are not
     * reused after deletes. Every other column is NOT NULL, so each insert must supply all seven
     * values.
     */
    private static final String CREATE_BDD = "CREATE TABLE table_couche_monitor ("
    		+COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT  , "
    		+COL_COUCHES+"  INTEGER NOT NULL , "
    		+COL_DATE_FULL+" TEXT NOT NULL,"
    		+COL_HEURE+" INTEGER NOT NULL ,"
    		+COL_MINUTE+" INTEGER NOT NULL , "
    		+COL_MONTH+" INTEGER NOT NULL ,"
    		+COL_DAY+" INTEGER NOT NULL,"
    		+COL_YEAR+" INTEGER NOT NULL);";
 
    public CoucheSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
 
    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
 
        db.execSQL(CREATE_BDD);
        
    }
 
    /**
     * Runs when the version given to the constructor is higher than the stored one. It rebuilds
     * the table without copying the old data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //On supprime l'ancienne table
        db.execSQL("DROP TABLE "+TABLE_COUCHES_MONITOR+";");
      //On crée la nouvelle table
        onCreate(db);
    }
}
