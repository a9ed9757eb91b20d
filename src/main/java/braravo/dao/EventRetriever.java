/*
 * Reads event occurrences from the Android calendar provider over a time window and turns them
 * into EventsDTO objects or log lines. getEventData queries the Instances table from the current
 * moment to the caller's end time, sorted by start, and can be limited to one calendar. When an
 * event has no color of its own, it takes the color of its calendar from the static cache in
 * CalendarRetriever. That cache must already be filled by calendarExtended, or those events get no
 * color. eventMonth only logs the start and end day of one instance in a fixed window.
 */
package braravo.dao;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import braravo.data.CalendarDTO;
import braravo.data.EventsDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EventRetriever {
	
	
	/**
	 * The log tag comes from the runtime class name, so a subclass logs under its own name.
	 */
	final String TAG= getClass().getSimpleName();
	
	// Projection array format for the events query.
    public static final String[] INSTANCE_PROJECTION_EVENTS = new String[] {
    	CalendarContract.Events.CALENDAR_ID, //0		
        CalendarContract.Events._ID, //1
        CalendarContract.Events.TITLE, //2
        CalendarContract.Events.DTSTART, //3
        CalendarContract.Events.DTEND, //4
        CalendarContract.Events.EVENT_LOCATION, //5
        CalendarContract.Events.EVENT_TIMEZONE, //6
        CalendarContract.Events.EVENT_END_TIMEZONE, //7
        CalendarContract.Events.EVENT_COLOR, //8
        CalendarContract.Events.DURATION, //9 
        CalendarContract.Events.ALL_DAY,//10
        CalendarContract.Events.ORGANIZER //11      
    };
    // Projection array format
    public static final String[] INSTANCE_PROJECTION_INSTANCES = new String[] {
        CalendarContract.Instances.EVENT_ID, //0
        CalendarContract.Instances.BEGIN, //1
        CalendarContract.Instances.END,  //2
        CalendarContract.Instances.TITLE        //3
    };
    
                                         
    // The indices for the events projection array above.
    private static final int PROJECTION_EVENTS_CALENDAR_ID = 0;
    /**
     * Each index must match its column's position in INSTANCE_PROJECTION_EVENTS; if the array is
     * reordered without these, getLong and getString read the wrong column.
     */
    private static final int PROJECTION_EVENTS_ID = 1;
    private static final int PROJECTION_EVENTS_TITLE = 2;
    private static final int PROJECTION_EVENTS_DTSTART = 3;
    private static final int PROJECTION_EVENTS_DTEND = 4;
    private static final int PROJECTION_EVENTS_LOCATION = 5;
    private static final int PROJECTION_EVENTS_TIMEZONE = 6;
    private static final int PROJECTION_EVENTS_END_TIMEZONE = 7;
    private static final int PROJECTION_EVENTS_COLOR = 8;
    private static final int PROJECTION_EVENTS_DURATION = 9;
    private static final int PROJECTION_EVENTS_ALL_DAY = 10;
    private static final int PROJECTION_EVENTS_ORGANIZER = 11;
    
    // The indices for the instances projection array above.
    private static final int PROJECTION_BEGIN_INDEX = 1;
    /**
     * These point into INSTANCE_PROJECTION_INSTANCES; eventMonth reads only positions 1 to 3.
     */
    private static final int PROJECTION_END_INDEX = 2;
    private static final int PROJECTION_TITLE_INDEX = 3;
	
    /**
     * get the Events between now and the given end date
     * @param cr
     * @param calendarIds
     * @param endTime
     */
    @SuppressLint("NewApi")
	public List <EventsDTO> getEventData(ContentResolver cr, String calendarIds,Calendar endTime)
    {
    	// The five-argument set rewrites year through minute with their current values and leaves
    	// seconds and milliseconds as they were, so startMillis is the present moment.
    	Calendar beginTime = Calendar.getInstance();
        beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));
        long startMillis = beginTime.getTimeInMillis();
        long endMillis = endTime.getTimeInMillis();
        
        Cursor cur = null;
        // The Instances URI takes the window as two path segments, start then end, in epoch
        // milliseconds; recurring events are expanded into one row per occurrence inside it.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);
        
        Uri uri= builder.build();
      //Retrieve events colors
        HashMap<Long, CalendarDTO> calendarDto=CalendarRetriever.getCalendarsCache();
        // "9999999" means no calendar filter. Any other value is bound as the single argument of
        // calendar_id=?, so it must hold exactly one id: "3" matches calendar 3, while "1,2"
        // matches nothing.
        if ("9999999".equals(calendarIds))
        {
        // No calendar specified so retrieving events of all calendars
             cur = cr.query(uri, INSTANCE_PROJECTION_EVENTS,null,null, "dtstart ASC");

        }
        else
        {
        
                 cur = cr.query(uri, INSTANCE_PROJECTION_EVENTS,"calendar_id=?",new String[]{calendarIds}, "dtstart ASC");

         }
             // If the query returns no rows, the loop never runs and an empty list is returned,
             // not null.
             List <EventsDTO> events = new ArrayList<EventsDTO>();
              //Fetching Event Data
            while (cur.moveToNext()) {
            	
                // Every field is reset for each row, so no value carries over from the previous
                // event.
                long calID = 0;
                long eventID=0;
                long begin = 0;
                long end = 0;
                String title = null;
                String color = null;
                String eventColor = null;
                String eventLocation = null;
                String eventTimeZone=null;
                String eventEndTimeZone=null;
                String duration=null;
                String allDay=null;
                String organier=null;
               
                
                calID = cur.getLong(PROJECTION_EVENTS_CALENDAR_ID);
            	eventID = cur.getLong(PROJECTION_EVENTS_ID);
            	begin = cur.getLong(PROJECTION_EVENTS_DTSTART);
            	end= cur.getLong(PROJECTION_EVENTS_DTEND);
            	title = cur.getString(PROJECTION_EVENTS_TITLE);
            	// EVENT_COLOR is read as text and is null when the event has no color of its own,
            	// which triggers the calendar fallback below.
            	color = cur.getString(PROJECTION_EVENTS_COLOR);
            	eventLocation = cur.getString(PROJECTION_EVENTS_LOCATION);
            	eventTimeZone=cur.getString(PROJECTION_EVENTS_TIMEZONE);
            	eventEndTimeZone=cur.getString(PROJECTION_EVENTS_END_TIMEZONE);
            	duration=cur.getString(PROJECTION_EVENTS_DURATION);
            	allDay=cur.getString(PROJECTION_EVENTS_ALL_DAY);
            	organier=cur.getString(PROJECTION_EVENTS_ORGANIZER);
            	
            	
            	
            	//Check if the color is null
            	if ((color==null)&&(!(calendarDto ==null)))
                {
            		
            		// calID comes from the row, so this test skips only a calendar whose id is
            		// itself 9999999.
            		if (!"9999999".equals(String.valueOf(calID)))
                    {
                	// The lookup is keyed by the row's own calendar, so events fetched from all
                	// calendars get their own calendar's color.
                	if(!(calendarDto.get(calID)==null))
                	{
                		// If the cache is empty or has no entry for this calendar, eventColor
                		// stays null and the event is added without a color.
                		eventColor = calendarDto.get(calID).getColor();  
                		Log.d(this.TAG, "=> Color calendar is " + eventColor);	
                	}
                	
                }
            		
            	

                }
            	else
            	{
            		// An event's own color always wins over its calendar's color.
            		eventColor =color;
            	}
            	// The constructor takes the organizer before the location, an order that differs
            	// from the projection, so arguments must be kept in this order.
            	EventsDTO event = new EventsDTO( calID,  eventID,  title,  organier,  eventLocation,  begin,  end, eventTimeZone,  eventEndTimeZone,  duration,  allDay, eventColor);
            	events.add(event);
            	
            	
            	
            	Log.d(this.TAG,event.toString());
                Log.i(this.TAG, "Event :  " + title);                
            }
            // The cursor is closed only after every row has been copied into a DTO, because the
            // DTOs hold no reference to it.
            cur.close();
            return events;
            
    }
		/**
	     * This method logs the instances with id 3 in a fixed week
	     *
	     * @param cr Parameter : Content resolver 
	     */
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void eventMonth(ContentResolver cr) {
			
			// specifiy start and end time ranges for the query
			// January 22, 2013 7:00 to January 29, 2013 20:00
			Calendar beginTime = Calendar.getInstance();
            // set leaves seconds and milliseconds from the current time, so the exact bounds shift
            // slightly from call to call.
            beginTime.set(2013, 0, 22, 7, 0);
            long startMillis = beginTime.getTimeInMillis();
            Calendar endTime = Calendar.getInstance();
            endTime.set(2013, 0, 29, 20, 0);
            long endMillis = endTime.getTimeInMillis();
         
            Cursor cur = null;
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);
           
            Uri uri= builder.build();
         
             // The filter is on the instance row's own _id, not on the event id, so at most one
             // occurrence is logged.
             cur = cr.query(uri, INSTANCE_PROJECTION_INSTANCES,CalendarContract.Instances._ID +" = 3 ",null, "dtstart ASC");
            while (cur.moveToNext()) {
                long begin = 0;
                long end = 0;
                String title = null;
                // Get the field values
                begin = cur.getLong(PROJECTION_BEGIN_INDEX);
                end= cur.getLong(PROJECTION_END_INDEX);
                title = cur.getString(PROJECTION_TITLE_INDEX);
               
                // Do something with the values.
                Log.i(this.TAG, "Event:  " + title);
                
                // The same Calendar and formatter serve for both start and end; the output shows
                // only the day, in the device's default time zone, not the hour.
                Calendar calendar = Calendar.getInstance();            
                calendar.setTimeInMillis(begin);               
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Log.i(this.TAG, "Date Start: " + formatter.format(calendar.getTime()));
				
				calendar.setTimeInMillis(end);
				 Log.i(this.TAG, "Date End: " + formatter.format(calendar.getTime()));
            }
            cur.close();
		}

}
