/*
 * Robolectric tests of the settings screen. Opening the screen always shows a Pro version dialog
 * first, and open() dismisses it. The tap, answer and dialog helpers then drive the screen as a
 * user would. Stored values are checked both in the shared preferences and in the screens that
 * read them.
 */
package braravo.ui.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.CalendarContract.Events;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	private static AppPreferences open() throws Exception {
		AppPreferences screen = Screens.open(R.id.btn_settings, AppPreferences.class);
		// Dismisses the Pro version dialog that every opening shows, so any later dialog becomes
		// the latest one.
		answer(DialogInterface.BUTTON_NEGATIVE);
		return screen;
	}

	/** Taps the row of the preference with that key, as a user does. */
	private static Preference tap(AppPreferences screen, String key) {
		ListAdapter rows = screen.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by key rather than by position, so reordering the preference layout
			// keeps these tests valid.
			if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
				screen.getListView().performItemClick(null, i, i);
				// Idling lets the dialog opened by the click show before the caller looks for it.
				ShadowLooper.idleMainLooper();
				return (Preference) rows.getItem(i);
			}
		}
		throw new AssertionError("no preference " + key);
	}

	private static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static boolean proDialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the title as well as whether it is showing, because other dialogs from the screen
		// also become the latest.
		return dialog.isShowing() && "Pro version".equals(shadowOf(dialog).getTitle().toString());
	}

	private static List<String> accountsListed() {
		AlertDialog accounts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Account GMAIL", shadowOf(accounts).getTitle().toString());
		List<String> listed = new ArrayList<>();
		// A dialog with no items may have no list view; that case reads as an empty list.
		for (int i = 0; accounts.getListView() != null && i < accounts.getListView().getAdapter().getCount(); i++) {
			listed.add(accounts.getListView().getAdapter().getItem(i).toString());
		}
		return listed;
	}

	@Test
	public void openingShowsTheProDialogWhoseYesGoesToTheMarketAndNoCloses() throws Exception {
		AppPreferences screen = Screens.open(R.id.btn_settings, AppPreferences.class);
		assertTrue(proDialogShown());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Yes starts a view intent on a market URI; only the scheme is checked.
		assertEquals("market", market.getData().getScheme());

		Screens.open(R.id.btn_settings, AppPreferences.class);
		assertFalse(answer(DialogInterface.BUTTON_NEGATIVE).isShowing());
	}

	@Test
	public void targetsRemindersAndPlayerOptionsAreStoredAndUsedByTheScreens() throws Exception {
		AppPreferences screen = open();
		EditTextPreference quantity = (EditTextPreference) tap(screen, "quantiteJournaliere");
		quantity.getEditText().setText("500");
		// OK in the text dialog stores 500, which the history screen then shows as the daily
		// target.
		answer(DialogInterface.BUTTON_POSITIVE);
		ListPreference reminder = (ListPreference) tap(screen, "typeReminder");
		((AlertDialog) reminder.getDialog()).getListView().performItemClick(null, 3, 3);
		ListPreference order = (ListPreference) tap(screen, "lectureType");
		((AlertDialog) order.getDialog()).getListView().performItemClick(null, 1, 1);
		// Tapping the checkbox row flips it from unchecked to checked and stores true.
		CheckBoxPreference loop = (CheckBoxPreference) tap(screen, "lectureEnBoucle");

		assertTrue(loop.isChecked());
		assertTrue(Screens.preferences().getBoolean("lectureEnBoucle", false));
		SuiviFeed suivi = Screens.open(R.id.btn_history, SuiviFeed.class);
		// Nothing has been fed yet, so the history shows 0 of the 500 mL just set.
		assertEquals("0 / 500 mL", ((TextView) suivi.findViewById(R.id.suiviFoodQuantity)).getText().toString());
		// Row 3 of the reminder list is SMS and row 1 of the play order is list order, as the
		// fields of the screens that read them show.
		assertEquals("SMS", Screens.open(R.id.btn_sudoc, AddFeed.class).typeReminder);
		assertEquals("Lecture dans l'ordre", Screens.open(R.id.btn_help, MusicPlayer.class).lectureType);
	}

	@Test
	public void theCalendarChoiceListsEachGmailAccountOnceAndStoresTheChosenCalendarForAddFeed() throws Exception {
		AppPreferences screen = open();
		long baby = Screens.addCalendar("baby@gmail.com", "Baby", 0);
		Screens.addCalendar("home@example.org", "Home", 0);
		// This account name lacks gmail but the display name has it, and it is still listed. Home
		// has neither and is left out. The account with two calendars appears only once.
		Screens.addCalendar("work@example.org", "Team gmail", 0);
		Screens.addCalendar("baby@gmail.com", "Holidays", 0);

		tap(screen, "choixCompte");
		List<Dialog> shown = ShadowAlertDialog.getShownDialogs();
		// The Pro version dialog shows first, just before the account list.
		assertEquals("Pro version", shadowOf((AlertDialog) shown.get(shown.size() - 2)).getTitle().toString());
		assertEquals(List.of("baby@gmail.com", "work@example.org"), accountsListed());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// Picking the first account stores the id of its first calendar, Baby, not the later
		// Holidays.
		assertEquals(String.valueOf(baby), Screens.preferences().getString("calendarBaby", null));

		AddFeed addFeed = Screens.open(R.id.btn_sudoc, AddFeed.class);
		Screens.saveFeed(addFeed, "120");
		try (Cursor events = addFeed.getContentResolver().query(Events.CONTENT_URI, null, null, null, null)) {
			assertTrue(events.moveToFirst());
			// The new feed's event lands in the stored calendar.
			assertEquals(baby, events.getLong(events.getColumnIndex(Events.CALENDAR_ID)));
		}
	}

	@Test
	public void withNoGmailCalendarTheListIsEmptyAndNothingIsStored() throws Exception {
		AppPreferences screen = open();
		Screens.addCalendar("home@example.org", "Home", 0);
		tap(screen, "choixCompte");
		// With no matching calendar the list is empty and calendarBaby is never written.
		assertEquals(List.of(), accountsListed());
		assertFalse(Screens.preferences().contains("calendarBaby"));
	}

	@Test
	public void theMusicTimeShowsTheProDialog() throws Exception {
		tap(open(), "songTime");
		assertTrue(proDialogShown());
	}
}
