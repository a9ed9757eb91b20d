/*
 * Robolectric tests of the feed screen, which is opened from the dashboard through Screens. They
 * check what a save leaves behind: rows read back from the app's SQLite tables, events and
 * reminders read back from the calendar provider, and toasts. The calendar cases first call
 * AppStart.launch so the provider is registered. They then add a calendar and write the
 * calendarBaby, nbBiberons, typeReminder and timeReminder preferences before the screen opens.
 */
package braravo.ui.free;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFeedTest {

	private static final String PLEASE_SET_A_CALENDAR = "Please set a calendar in preference if you want next feeds to be added automaticaly";

	private static AddFeed open() throws Exception {
		return Screens.open(R.id.btn_sudoc, AddFeed.class);
	}

	/** Rows of a query on the app's database of that name, one text line a row. */
	private static String rows(String database, String query) {
		StringBuilder rows = new StringBuilder();
		// Opens the database by name in the app's own storage, so it sees exactly what the screen
		// stored. Both the database and the cursor close after the read.
		try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(database, 0, null);
				Cursor c = db.rawQuery(query, null)) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Columns are joined by single spaces and a SQL NULL prints as null, so every
					// expected string depends on the column order of the query.
					rows.append(i == 0 ? "" : " ").append(c.getString(i));
				}
				rows.append('\n');
			}
		}
		return rows.toString();
	}

	/**
	 * This column order fixes the order of the values in the expected rows: quantity, date text,
	 * hour, minute, day, zero-based month, year.
	 */
	private static final String FEEDS = "SELECT Quantite, DATE_FULL, HEURE, MINUTE, DAY, MONTH, YEAR FROM table_feed_monitor";

	private static Cursor calendar(android.net.Uri uri, String[] columns) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Ordered by _id ascending, so row i is the i-th inserted event or reminder.
		return resolver.query(uri, columns, null, null, "_id ASC");
	}

	@Test
	public void savesAFeedWithItsDateAndTime() throws Exception {
		AddFeed screen = open();
		Screens.saveFeed(screen, "120");

		// The expected row is built from the Calendar the screen opened with, so the test holds at
		// any time of day.
		Calendar opened = screen.calendar;
		String expected = "120 " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(opened.getTime()) + " " + opened.get(Calendar.HOUR_OF_DAY)
				+ " " + opened.get(Calendar.MINUTE) + " " + opened.get(Calendar.DAY_OF_MONTH) + " " + opened.get(Calendar.MONTH) + " "
				+ opened.get(Calendar.YEAR) + "\n";
		assertEquals(expected, rows("table_feed_monitor", FEEDS));
		assertTrue(ShadowToast.showedToast("Your record Feeding has been saved."));
	}

	@Test
	public void anEmptyQuantitySavesNothing() throws Exception {
		AddFeed screen = open();
		// A blank quantity is refused, and the table stays empty.
		Screens.saveFeed(screen, " ");
		assertEquals("", rows("table_feed_monitor", FEEDS));
	}

	@Test
	public void thePickedDateAndTimeAreShownAndSaved() throws Exception {
		AddFeed screen = open();
		screen.findViewById(R.id.dayFeed).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 2 appears as 03 in the date text but is stored as 2 in MONTH, as the
		// expected row below shows.
		datePicker.updateDate(2025, 2, 7);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the picker's callback update the screen before the next
		// click.
		ShadowLooper.idleMainLooper();
		screen.findViewById(R.id.timeFeed).performClick();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(8, 5);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("07-03-2025", ((TextView) screen.findViewById(R.id.dayFeed)).getText().toString());
		assertEquals("08:05", ((TextView) screen.findViewById(R.id.timeFeed)).getText().toString());
		Screens.saveFeed(screen, "90");
		assertEquals("90 07-03-2025 08:05 8 5 7 2 2025\n", rows("table_feed_monitor", FEEDS));
	}

	@Test
	public void theFirstFeedOfTheDayPutsTheDaysFeedsInTheChosenCalendar() throws Exception {
		AppStart.launch();
		long calendarId = Screens.addCalendar("baby@gmail.com", "Baby", 0xFF00AA00);
		Screens.preferences().edit().putString("calendarBaby", String.valueOf(calendarId)).putString("nbBiberons", "4")
				.putString("typeReminder", "Email").putString("timeReminder", "30").commit();
		AddFeed screen = open();
		Calendar chosen = Calendar.getInstance();
		// Moves the picked time 12 hours away from now. The events' start times then show that
		// they follow the picked time, not the moment the screen opened.
		chosen.set(Calendar.HOUR_OF_DAY, (chosen.get(Calendar.HOUR_OF_DAY) + 12) % 24);
		screen.findViewById(R.id.timeFeed).performClick();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE));
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.saveFeed(screen, "120");
		// A second feed on the same day adds no events; the counts below stay at 4.
		Screens.saveFeed(screen, "80");

		try (Cursor events = calendar(Events.CONTENT_URI, new String[] { Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DTSTART })) {
			assertEquals(4, events.getCount());
			for (int i = 0; events.moveToNext(); i++) {
				assertEquals(calendarId, events.getLong(1));
				assertEquals("Baby Feed No : " + i, events.getString(2));
				// Four bottles give starts 6 hours apart from the picked time: picked plus 0, 6,
				// 12 and 18 hours. The one-minute tolerance covers the seconds, which the picker
				// does not set.
				assertEquals(chosen.getTimeInMillis() + i * 6 * 3600_000L, events.getLong(3), 60_000);
			}
		}
		try (Cursor reminders = calendar(Reminders.CONTENT_URI, new String[] { Reminders.EVENT_ID, Reminders.METHOD, Reminders.MINUTES })) {
			assertEquals(4, reminders.getCount());
			for (int i = 1; reminders.moveToNext(); i++) {
				// Reminder i belongs to event i and uses the email method with the 30 minutes set
				// as timeReminder.
				assertEquals(i, reminders.getLong(0));
				assertEquals(Reminders.METHOD_EMAIL, reminders.getInt(1));
				assertEquals(30, reminders.getInt(2));
			}
		}
	}

	@Test
	public void eachReminderTypeGivesItsMethod() throws Exception {
		AppStart.launch();
		long calendarId = Screens.addCalendar("baby@gmail.com", "Baby", 0);
		String[] types = { "Alert", "Alarm", "Email", "SMS" };
		// Reminders method numbers: ALERT 1, EMAIL 2, SMS 3, ALARM 4. Each preference value maps
		// to the method at the same index.
		int[] methods = { 1, 4, 2, 3 };
		for (int i = 0; i < types.length; i++) {
			Screens.preferences().edit().putString("calendarBaby", String.valueOf(calendarId)).putString("nbBiberons", "1")
					.putString("typeReminder", types[i]).commit();
			Screens.saveFeed(open(), "100");
			try (Cursor reminders = calendar(Reminders.CONTENT_URI, new String[] { Reminders.METHOD })) {
				assertTrue(reminders.moveToLast());
				assertEquals(types[i], methods[i], reminders.getInt(0));
			}
			// Runs the DELETE through rows, which returns nothing. This makes the next save the
			// day's first feed again, so it adds an event.
			rows("table_feed_monitor", "DELETE FROM table_feed_monitor");
		}
	}

	@Test
	public void withNoCalendarChosenTheToastAsksForOneAndNothingIsInserted() throws Exception {
		AppStart.launch();
		Screens.addCalendar("baby@gmail.com", "Baby", 0);
		// A calendar exists but calendarBaby is unset, so the save asks for one in a toast.
		Screens.saveFeed(open(), "120");
		assertEquals(PLEASE_SET_A_CALENDAR, ShadowToast.getTextOfLatestToast());
		try (Cursor events = calendar(Events.CONTENT_URI, new String[] { Events._ID })) {
			assertEquals(0, events.getCount());
		}
	}

	@Test
	public void aClearedBottleTargetStillSavesTheFeedAndAddsNoEvent() throws Exception {
		AppStart.launch();
		long calendarId = Screens.addCalendar("baby@gmail.com", "Baby", 0);
		// An empty nbBiberons counts as zero bottles: the feed row is kept but no event is made.
		Screens.preferences().edit().putString("calendarBaby", String.valueOf(calendarId)).putString("nbBiberons", "").commit();
		Screens.saveFeed(open(), "100");
		assertTrue(rows("table_feed_monitor", FEEDS).startsWith("100 "));
		try (Cursor events = calendar(Events.CONTENT_URI, new String[] { Events._ID })) {
			assertEquals(0, events.getCount());
		}
	}

	@Test
	public void eachDiaperCountsOneMoreThanTheLast() throws Exception {
		AddFeed screen = open();
		screen.findViewById(R.id.saveCouches).performClick();
		screen.findViewById(R.id.saveCouches).performClick();
		// Each diaper row stores the count so far, one more than the row before it.
		assertEquals("1\n2\n", rows("table_couche_monitor", "SELECT COUCHES FROM table_couche_monitor"));
		assertEquals("Your record has been saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBannerLoadsWithTheLastNetworkLocationWhenOnlineAndNotWhenOffline() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(48.5);
		location.setLongitude(2.25);
		// The banner reads the network provider's last known location, and its text shows that
		// latitude and longitude.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		TextView banner = open().findViewById(R.id.ad_view);
		assertTrue(banner.isShown());
		assertEquals("Ad near 48.5, 2.25", banner.getText().toString());

		// With no active network, the banner on the next screen opened is hidden.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(open().findViewById(R.id.ad_view).isShown());
	}

	@Test
	public void theMenuLeadsToEachScreenAndTheHelpTellsTheDashboardButtons() throws Exception {
		AddFeed screen = open();
		Screens.checkBannerAndMenu(screen);
		shadowOf(screen).clickMenuItem(R.id.menu_help);
		Intent help = shadowOf(screen).getNextStartedActivity();
		Help helpScreen = Robolectric.buildActivity(Help.class, help).setup().get();
		// The help layout's first view is a scrolling container whose first child holds the help
		// text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(helpScreen.getString(R.string.helpDesc), ((TextView) scroll.getChildAt(0)).getText().toString());
	}
}
