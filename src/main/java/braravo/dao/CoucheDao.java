package braravo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import braravo.data.CoucheMonitor;
import braravo.db.CoucheSQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * CoucheDao class that manages actions for implementing
 */
public class CoucheDao {
	
	/**
	 * The version of the BDD
	 */	
	private static int VERSION_BDD = 1;
	
	/**
	 * The database that the class manages
	 */	
	private SQLiteDatabase bdd;
	
	/**
	 * The SQLite helper
	 */
	private CoucheSQLite coucheSqlLite;
	
	final String TAG = getClass().getSimpleName();

	/**
	 * Class's constructor that instancies helper 
	 * @param context The context of application
	 */
	public CoucheDao(Context context) {
		// The table name is also used as the database file name. Raising VERSION_BDD makes the
		// helper run its upgrade path.
		coucheSqlLite = new CoucheSQLite(context, "table_couche_monitor",
				null, CoucheDao.VERSION_BDD);
	}

	/**
	 * The open method that allows opening the writable database
	 */	
	public void open() {
		// Must be called before any insert or query, because bdd is null until then.
		bdd = coucheSqlLite.getWritableDatabase();
	}

	/**
	 * The close method that allows closing the database
	 */	
	public void close() {
		bdd.close();
	}

	/**
	 * The getBDD method that returns the database of DAO
	 */	
	public SQLiteDatabase getBDD() {
		return bdd;
	}
	/**
	 * The method that insert Couche into db 
	 */
	public long insertCouche(CoucheMonitor couche){
		
		  // Construction of the dataset      
	      ContentValues values = new ContentValues();	    	   	      	  
	      // Column names must match the schema created by CoucheSQLite. The MONTH value is stored
	      // as given, with no conversion.
	      values.put("DATE_FULL", couche.getLastFeed());
	      values.put("HEURE", couche.getHour());
	      values.put("MINUTE", couche.getMinute());
	      values.put("MONTH", couche.getMonth());
	      values.put("DAY", couche.getDay());
	      values.put("YEAR", couche.getYear());                   
	      values.put("COUCHES", couche.getCoucheUsed());
	      
	      
	      // Returns the new row id, or -1 if the insert failed.
	      return bdd.insert("table_couche_monitor", null, values);
	}
	/**
	 * Get the last couche
	 */
	public CoucheMonitor getCoucheMonitorLast(){
		   CoucheMonitor couche  = null;
		   String query = " SELECT * ";
		  	   query +="  FROM  "+ "table_couche_monitor" ;
		   // Newest by _id, meaning by insertion order, not by the stored date fields.
		   query += " ORDER BY "+"_id"+" desc ";
	    	   
		  Cursor c = bdd.rawQuery(query,null);
		  // An empty table yields null rather than an empty CoucheMonitor.
		  if(c.getCount() != 0){
		   c.moveToFirst();
		   couche = cursorToCoucheMonitor(c);
		  }
		  c.close();
		  return couche;
	}
	/**
	 * Get the couches
	 */
	public List<CoucheMonitor> getCouches(){
			   String query = " SELECT * ";
		  	   query +="  FROM  "+ "table_couche_monitor";	   
		   Cursor c = bdd.rawQuery(query,null);
		   // Returns every stored row without a date filter, or null when the table is empty.
		   List<CoucheMonitor> couches = cursorToCoucheMonitors(c);
		   c.close();
		   return couches;
		}
	 //Cette methode permet de convertir un cursor en une liste de CoucheMonitor
	  private List<CoucheMonitor> cursorToCoucheMonitors(Cursor c){
	   //si aucun CoucheMonitor n'a ete retourne, on renvoie null
	   if (c.getCount() == 0){
		   Log.d("DATA", "No data retrieve from database");
		   // Callers must handle null here; an empty result never produces an empty list.
		   return null;

	   }
	   List<CoucheMonitor> coucheMonitors = new ArrayList<CoucheMonitor>() ;
	   //Sinon on se place sur le premier element 
	   c.moveToFirst();
	   CoucheMonitor coucheMonitor;
	   while(c.isAfterLast() == false){
		   coucheMonitor = cursorToCoucheMonitor(c);
		   Log.d(this.TAG, coucheMonitor.toString());
		   coucheMonitors.add(coucheMonitor);
		   c.moveToNext();//On passe a la ligne suivante   
	   }
	   if(coucheMonitors != null && coucheMonitors.size() >0)
	   Log.d(this.TAG, "Number elements " + coucheMonitors.size());
	   return coucheMonitors;
	  }

	  //Cette methode permet de convertir un cursor en CoucheMonitor
	  private CoucheMonitor cursorToCoucheMonitor(Cursor c){
	   //nous construisons une instance de type CoucheMonitor
	   CoucheMonitor couche =new CoucheMonitor();
	   //nous pouvons desormais recuperer les informations par les index de colonnes
	   couche.setDay(c.getInt(6));
	   // Positional indices assume the table column order: 0 _id, 1 couche count, 2 DATE_FULL, 3
	   // HEURE, 4 MINUTE, 5 MONTH, 6 DAY, 7 YEAR. Reordering the columns changes which field gets
	   // which value without any error.
	   couche.setHour(c.getInt(3));
	   couche.setLastFeed(c.getString(2));
	   couche.setMinute(c.getInt(4));
	   couche.setMonth(c.getInt(5));
	   couche.setCoucheUsed(c.getInt(1));
	   couche.setYear(c.getInt(7));

	   //On retourne la couche
	   return  couche;
	  }

}
