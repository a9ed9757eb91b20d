/*
 * Builds rows describing Google calendars for a list display. It has CalendarRetriever fill its
 * static calendar cache from the ContentResolver, then reads that cache and keeps calendars whose
 * display name or account name contains "gmail". Each row maps string keys icon, id, accountName
 * and accountAccountName to string values.
 */
package braravo.tools;

import android.content.ContentResolver;

import braravo.dao.CalendarRetriever;
import braravo.data.CalendarDTO;
import braravo.ui.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AgendaCommons {
	final String TAG = getClass().getSimpleName(); 
	
	/**
	 * Replaced by a new list on each getAccount call.
	 */
	ArrayList<HashMap<String, String>> listItemDataCalendarAccount = null;
	
	public ArrayList<HashMap<String, String>> getAccount(ContentResolver cr, int flaggy){	
		CalendarRetriever calendarRetriever = new CalendarRetriever();
		calendarRetriever.calendarExtended(cr);
		// The list follows HashMap iteration order, so row order is not sorted or guaranteed.
		HashMap<Long, CalendarDTO>calendarDTO = CalendarRetriever.getCalendarsCache( );
		listItemDataCalendarAccount = new ArrayList<HashMap<String,String>>();
		

		// contains is case-sensitive, so a name holding "Gmail" but not "gmail" is skipped.
		for (Map.Entry<Long, CalendarDTO> calendar : calendarDTO.entrySet()) {
		    CalendarDTO calendarDto = calendar.getValue();
		    HashMap<String, String> map = new HashMap<String, String>();
			// Seuls les calendriers Google sont retenus
			if (  (calendarDto.getDisplayName().contains("gmail"))
					|| (calendarDto.getAccountName().contains("gmail"))) {
		    map.put("icon", String.valueOf(R.drawable.googleicon));
		    map.put("id", String.valueOf(calendarDto.getId()));
		    
		    // Holds the display name, then " / ", then the account name.
		    map.put("accountName",String.valueOf(calendar.getValue().getDisplayName())+" / "+calendar.getValue().getAccountName());
		    map.put("accountAccountName",calendar.getValue().getAccountName());
		    
			listItemDataCalendarAccount.add(map);
		
		}
		}
		
		return listItemDataCalendarAccount;
	}

}
