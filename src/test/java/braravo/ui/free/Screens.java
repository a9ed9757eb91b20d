/*
 * Helpers shared by the screen tests under Robolectric. They reach a screen the way a user does:
 * they take the dashboard from AppStart.launch, click one of its buttons, and build the screen
 * from the intent that click queued, so the screen gets whatever extras the dashboard puts on it.
 * Other helpers save feeds on AddFeed, reach the default preferences that the screens read, and
 * insert calendars through the content resolver. checkBannerAndMenu runs the banner and menu
 * checks that several screens share.
 */
package braravo.ui.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Calendars;
import android.view.MenuItem;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens a screen the way a user does: the app's start, then a dashboard button; and what the screens share. */
class Screens {

	static <T extends Activity> T open(int dashboardButton, Class<T> screen) throws Exception {
		// The screen comes back already created, started, resumed and visible, because controller
		// calls setup on it.
		return controller(dashboardButton, screen).get();
	}

	/** As open, for a test that then drives the screen's life cycle. */
	static <T extends Activity> ActivityController<T> controller(int dashboardButton, Class<T> screen) throws Exception {
		Activity dashboard = AppStart.launch();
		dashboard.findViewById(dashboardButton).performClick();
		// The test takes the intent the click actually fired instead of building its own, so a
		// wrong extra or target on the dashboard shows up here.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		return Robolectric.buildActivity(screen, started).setup();
	}

	/** Types the quantity on the add-feed screen and presses save. */
	static void saveFeed(AddFeed screen, String quantity) {
		((TextView) screen.findViewById(R.id.quantite)).setText(quantity);
		// The same AddFeed object can be saved again; SuiviFeedTest calls this twice in a row to
		// record two feeds on one screen.
		screen.findViewById(R.id.save).performClick();
	}

	static SharedPreferences preferences() {
		// Tests write targets such as quantiteJournaliere here before opening a screen, and
		// SuiviFeed shows them, so this is the store the app reads.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Adds a calendar to the calendar stand-in and returns its id. */
	static long addCalendar(String accountName, String displayName, int color) {
		ContentValues values = new ContentValues();
		values.put(Calendars.ACCOUNT_NAME, accountName);
		values.put(Calendars.CALENDAR_DISPLAY_NAME, displayName);
		values.put(Calendars.CALENDAR_COLOR, color);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Calendars.CONTENT_URI, values);
		// The provider builds the returned uri by appending the new row id, so its last segment is
		// that id; a uri with no numeric end would throw NumberFormatException.
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** The banner and each item of the menu that AddFeed, SuiviFeed and MusicPlayer share. */
	static void checkBannerAndMenu(Activity screen) throws Exception {
		// isShown is true only if the view and all its ancestors are visible, so the banner must
		// have been loaded; the AdView stub stays GONE until loadAds.
		assertTrue(((TextView) screen.findViewById(R.id.ad_view)).isShown());
		// These two arrays run in parallel: clicking items[i] must start opened[i]. Class names
		// are compared because the started intent holds only a component name.
		Class<?>[] opened = { AddFeed.class, AppPreferences.class, Help.class };
		int[] items = { R.id.menu_search, R.id.menu_settings, R.id.menu_help };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem must report that the item was handled, not just that it exists.
			assertTrue(shadowOf(screen).clickMenuItem(items[i]));
			assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(AndroidDashboardDesignActivity.class.getName(), home.getComponent().getClassName());
		// Masking with the flag checks that CLEAR_TOP is set whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		shadowOf(screen).clickMenuItem(R.id.menu_about);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());

		shadowOf(screen).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(screen.getString(R.string.app_name) + " is a very good app"));
		// The toast text is compared exactly, trailing space included.
		assertEquals("Your Message has been shared ! ", ShadowToast.getTextOfLatestToast());

		MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.menu_refresh);
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		assertNotNull(refresh.getActionView());
		// The click sets an action view on the refresh item, and work posted on the main looper
		// clears it; idling the looper for 1000 ms runs that work, so a delay longer than one
		// second would fail the assertNull.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertNull(refresh.getActionView());
	}
}
