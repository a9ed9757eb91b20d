package braravo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import braravo.data.FeedMonitor;
import braravo.db.FeedSQLite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * FeedDao class that manages actions for implementing
 */
public class FeedDao {
	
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
	private FeedSQLite feedSQLite;
	
	final String TAG = getClass().getSimpleName();

	/**
	 * Class's constructor that instancies helper 
	 * @param context The context of application
	 */
	public FeedDao(Context context) {
		// The table name is also used as the database file name. Raising VERSION_BDD makes the
		// helper run its upgrade path.
		feedSQLite = new FeedSQLite(context, "table_feed_monitor",
				null, FeedDao.VERSION_BDD);
	}

	/**
	 * The open method that allows opening the writable database
	 */	
	public void open() {
		// Must be called before insertFeed or getFeed, because bdd is null until then.
		bdd = feedSQLite.getWritableDatabase();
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
	 * The method that insert feed into FeedSqlLIte 
	 */
	public long insertFeed(FeedMonitor feed){
		
		  // Construction of the dataset      
	      ContentValues values = new ContentValues();	    	   	      	  
	      values.put("DATE_FULL", feed.getLastFeed());
	      values.put("HEURE", feed.getHour());
	      values.put("MINUTE", feed.getMinute());
	      // MONTH must be stored zero-based, as Calendar.MONTH gives it, or getFeed never matches
	      // the row. For example, March must be stored as 2.
	      values.put("MONTH", feed.getMonth());
	      values.put("DAY", feed.getDay());
	      values.put("YEAR", feed.getYear());                   
	      values.put("Quantite", feed.getQuantiteReel());
	      
	      
	      // Returns the new row id, or -1 if the insert failed.
	      return bdd.insert("table_feed_monitor", null, values);
	}
	/**
	 * Get the feeds of the current day
	 */
	public List <FeedMonitor> getFeed(){
	   Calendar c = Calendar.getInstance();
	   int yy = c.get(Calendar.YEAR);
	   // Zero-based month, for example 2 for March, compared directly against the stored MONTH.
	   int mm = c.get(Calendar.MONTH);
	   int dd = c.get(Calendar.DAY_OF_MONTH);
	   
	   
	   String query = " SELECT * ";
   	   query +="  FROM  "+ "table_feed_monitor" +" WHERE" ;
   	   query +=" "+"DAY" +" = ? AND "+"MONTH"+" =? AND "+ "YEAR" +" =?";
   	   query += " ORDER BY "+"_id"+" desc";
	   // Values are bound as string arguments. This matches integer columns through SQLite type
	   // affinity.
	   Cursor c1 = bdd.rawQuery(query, new String[]{String.valueOf(dd),String.valueOf(mm),String.valueOf(yy)});
	   List<FeedMonitor> feeds = cursorToFeedMonitors(c1);
	   c1.close();
	   return feeds;
	}
	 //Cette methode permet de convertir un cursor en une liste de FeedMonitor
	  private List<FeedMonitor> cursorToFeedMonitors(Cursor c){
	   //si aucun FeedMonitor n'a ete retourne, on renvoie null
	   if (c.getCount() == 0){
		   Log.d("DATA", "No data retrieve from database");
		   // Callers must handle null when no feed exists for today.
		   return null;

	   }
	   List<FeedMonitor> feedMonitors = new ArrayList<FeedMonitor>() ;
	   //Sinon on se place sur le premier element 
	   c.moveToFirst();
	   FeedMonitor feedMonitor ;
	   while(c.isAfterLast() == false){
		   feedMonitor = cursorToFeedMonitor(c);
		   Log.d(this.TAG, feedMonitor.toString());
		   feedMonitors.add(feedMonitor);
		   c.moveToNext();//On passe a la ligne suivante   
	   }
	   if(feedMonitors != null && feedMonitors.size() >0)
	   Log.d(this.TAG, "Number elements " + feedMonitors.size());
	   return feedMonitors;
	  }

	  //Cette methode permet de convertir un cursor en FeedMonitor
	  private FeedMonitor cursorToFeedMonitor(Cursor c){
	   //nous construisons une instance de type FeedMonitor
	   FeedMonitor feed =new FeedMonitor();
	   //nous pouvons desormais recuperer les informations par les index de colonnes
	   feed.setDay(c.getInt(6));
	   // Positional indices assume the table column order: 0 _id, 1 Quantite, 2 DATE_FULL, 3
	   // HEURE, 4 MINUTE, 5 MONTH, 6 DAY, 7 YEAR.
	   feed.setHour(c.getInt(3));
	   feed.setLastFeed(c.getString(2));
	   feed.setMinute(c.getInt(4));
	   feed.setMonth(c.getInt(5));
	   feed.setQuantiteReel(c.getInt(1));
	   feed.setYear(c.getInt(7));

	   //On retourne le feed
	   return  feed;
	  }

}
