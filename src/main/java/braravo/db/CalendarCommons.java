/*
 * Builds content URIs for the Android calendar provider, choosing the older "calendar" authority
 * on Eclair MR1 or earlier and "com.android.calendar" on later releases.
 */
package braravo.db;

import android.net.Uri;
import android.os.Build;

public class CalendarCommons {


	/**
	 * eventUri true selects the events table and false the calendars table. Each else binds to the
	 * nearest if, so all four version and flag combinations assign calendarURI.
	 */
	public static Uri getCalendarURI(boolean eventUri) {
		Uri calendarURI;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) 
			if (eventUri) 
				calendarURI = Uri.parse("content://calendar/events");
		else 
			calendarURI = Uri.parse("content://calendar/calendars");
		else 
			if(eventUri) 
				calendarURI = Uri.parse("content://com.android.calendar/events");
		else 
			calendarURI = Uri.parse("content://com.android.calendar/calendars");
	
		return calendarURI;
	}
	
	public static Uri getReminderURI(boolean eventUri) {
	
		Uri calendarURI;
		// Uses the same version split as getCalendarURI, applied to the reminders table.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) 
			calendarURI = Uri.parse("content://calendar/reminders");
		else 
			calendarURI = Uri.parse("content://com.android.calendar/reminders");
	
		return calendarURI;
	}

}
