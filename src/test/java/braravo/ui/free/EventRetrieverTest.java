/*
 * Robolectric tests of EventRetriever against the calendar provider that AppStart.launch
 * registers. getEventData is checked for which events it keeps, their order and their color.
 * eventMonth is checked through what it logs under its tag.
 */
package braravo.ui.free;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CalendarContract.Events;

import braravo.dao.CalendarRetriever;
import braravo.dao.EventRetriever;
import braravo.data.EventsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventRetrieverTest {

	private static void addEvent(ContentResolver resolver, long calendarId, String title, long start, Integer color) {
		ContentValues values = new ContentValues();
		values.put(Events.CALENDAR_ID, calendarId);
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, start);
		// Each event lasts 30 minutes; a null color leaves the event without a color of its own.
		values.put(Events.DTEND, start + 1800_000L);
		values.put(Events.EVENT_COLOR, color);
		resolver.insert(Events.CONTENT_URI, values);
	}

	@Test
	public void getEventDataGivesTheCalendarsEventsFromNowToTheEndByStartWithTheCalendarColourAsFallback() throws Exception {
		AppStart.launch();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		long baby = Screens.addCalendar("baby@gmail.com", "Baby", 0x112233);
		long other = Screens.addCalendar("work@gmail.com", "Work", 0x445566);
		long now = System.currentTimeMillis();
		// Inserted in this order, later gets event id 1 and sooner gets id 2.
		addEvent(resolver, baby, "later", now + 2 * 3600_000L, null);
		addEvent(resolver, baby, "sooner", now + 3600_000L, 0xFF);
		addEvent(resolver, baby, "past", now - 4 * 3600_000L, null);
		addEvent(resolver, baby, "next week", now + 7 * 24 * 3600_000L, null);
		addEvent(resolver, other, "other calendar", now + 3600_000L, null);
		// Loads the calendars before the events are read, for the calendar color used as a
		// fallback below.
		new CalendarRetriever().calendarExtended(resolver);

		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 1);
		// The window runs from now to one day ahead. The past event and the one next week fall
		// outside it, and the other calendar's event is dropped by its id.
		List<EventsDTO> events = new EventRetriever().getEventData(resolver, String.valueOf(baby), end);

		assertEquals(2, events.size());
		// sooner comes first, ordered by start rather than by id. It keeps its own color 0xFF,
		// printed as 255.
		assertTrue(events.get(0).toString(), events.get(0).toString().matches(
				"EventsDTO \\[calendarId=" + baby + ", eventId=2, title=sooner, .*, color=255\\]"));
		// later has no color of its own, so it takes the calendar's color, printed in decimal.
		assertTrue(events.get(1).toString(), events.get(1).toString().matches(
				"EventsDTO \\[calendarId=" + baby + ", eventId=1, title=later, .*, color=" + 0x112233 + "\\]"));
	}

	@Test
	public void eventMonthLogsInstanceThreeOfItsWeekInJanuary2013() throws Exception {
		AppStart.launch();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Calendar day = Calendar.getInstance();
		String[] titles = { "first", "second", "third" };
		for (int i = 0; i < titles.length; i++) {
			// Noon on three consecutive days, month 0 being zero-based; calendar id 1 is never
			// created here.
			day.set(2013, 0, 23 + i, 12, 0);
			addEvent(resolver, 1, titles[i], day.getTimeInMillis(), null);
		}
		new EventRetriever().eventMonth(resolver);

		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventRetriever")) {
			logged.add(item.msg);
		}
		// Only the third event is logged, with its start and end day in day/month/year form.
		assertEquals(List.of("Event:  third", "Date Start: 25/01/2013", "Date End: 25/01/2013"), logged);
	}
}
