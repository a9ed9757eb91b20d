package braravo.dao;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.util.Log;

import braravo.data.CalendarDTO;

import java.util.HashMap;

/**
 * The CalendarRetriever class retrieves calendars from a content provider.
 */
public class CalendarRetriever {
	
	/**
	* Projection array of the queryable calendar properties are defined, and constants that represent the location of the data in the cursor after
	* the query are set.
	*/
	 //Projection array for querying extended calendar properties
    public static final String[] INSTANCE_PROJECTION_CALENDAR = new String[] {
        Calendars._ID, // 0
        Calendars.ACCOUNT_NAME, // 1
        Calendars.CALENDAR_DISPLAY_NAME, //2
        Calendars.CALENDAR_COLOR, //3
        Calendars.CALENDAR_LOCATION, //4
        Calendars.CALENDAR_TIME_ZONE, //5
        Calendars.SYNC_EVENTS //6        
    };
	
    /**
     * Shared by every instance and read statically by EventRetriever for the event color fallback.
     * It stays null until the first CalendarRetriever is constructed.
     */
    private static HashMap<Long,CalendarDTO> calendarsCache;
    
    // Projection array indices.
    private static final int PROJECTION_ID_INDEX = 0;
    //Extended properties indices
    private static final int PROJECTION_CALENDAR_ID=0;
    private static final int PROJECTION_CALENDAR_ACCOUNT_NAME=1;
    private static final int PROJECTION_CALENDAR_DISPLAY_NAME=2;
    private static final int PROJECTION_CALENDAR_COLOR=3;
    private static final int PROJECTION_CALENDAR_LOCATION=4;
    private static final int PROJECTION_CALENDAR_TIME_ZONE=5;
    private static final int PROJECTION_CALENDAR_SYNC=6;
    
    final String TAG= getClass().getSimpleName();
	
    public CalendarRetriever() {
    	// Each new instance replaces the shared map, so calendars cached through an earlier
    	// instance are dropped until calendarExtended runs again.
    	calendarsCache= new HashMap<Long,CalendarDTO>();
    }
	/**
	 * This method retrieves the calendars with ID, name and location properties and keeps them in the cache
	 *
	 * @param cr Parameter : Content resolver 
	 */
	@SuppressLint("NewApi")
	public void calendarExtended(ContentResolver cr) {
		          
        // Run query
        Cursor cur = null;                        
        Uri uri = Calendars.CONTENT_URI;   
        String selection = null;                
        // A null selection returns every calendar the resolver exposes. Column positions must
        // match the PROJECTION_CALENDAR_* indices.
        cur = cr.query(uri, CalendarRetriever.INSTANCE_PROJECTION_CALENDAR, selection, null, null);
               
        // Use the cursor to step through the returned records
        while (cur.moveToNext()) {
            // Get calendar data
        	long calID = cur.getLong(PROJECTION_CALENDAR_ID);
            String calAccountName = cur.getString(PROJECTION_CALENDAR_ACCOUNT_NAME);
            String calDisplayName = cur.getString(PROJECTION_CALENDAR_DISPLAY_NAME);
            // CALENDAR_COLOR is an integer column read as text, so the cached color is its decimal
            // string form.
            String calColor = cur.getString(PROJECTION_CALENDAR_COLOR);
            String calLocation = cur.getString(PROJECTION_CALENDAR_LOCATION);
            String calTimeZone = cur.getString(PROJECTION_CALENDAR_TIME_ZONE);
            
            Log.d(this.TAG, "Id :"+ calID);
            Log.d(this.TAG, "Account name" + calAccountName);
            Log.d(this.TAG, "Display Name : " + calDisplayName);
            Log.d(this.TAG, "Color : " + calColor);
           

            //Keeping data into cache 
            CalendarDTO calendarDto= new CalendarDTO(calID,calAccountName,calDisplayName,calColor,calLocation,calTimeZone);
            // Keyed by calendar _ID, so a row repeating an ID overwrites the earlier entry.
            calendarsCache.put(calID, calendarDto); 
            
            Log.d(this.TAG, "Location : " + calLocation);
            Log.d(this.TAG, "Time Zone : " + calTimeZone);             	                	
        }
       cur.close();
       //Caching the calendars
      setCalendarsCache(calendarsCache);
	}
	/**
	 * Returns the live shared map, not a copy, so callers see later puts.
	 */
	public static HashMap<Long, CalendarDTO> getCalendarsCache() {
		return calendarsCache;
	}
	public static void setCalendarsCache(HashMap<Long, CalendarDTO> calendarsCache) {
		CalendarRetriever.calendarsCache = calendarsCache;
	}

}
