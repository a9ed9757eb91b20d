/*
 * Every test that needs the calendar calls launch first, because only launch registers the
 * provider and grants the permissions. start then prints, depth first, the text of every visible
 * text view on the launched screen.
 */
package braravo.ui.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.CalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: registers the calendar stand-in, grants the
 * manifest's permissions, launches the launcher activity and prints what the dashboard shows.
 * Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity dashboard = launch();
		System.out.println("== " + dashboard.getTitle() + " ==");
		print(dashboard.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	/** Does the host's part and starts the activity that the manifest names as launcher. */
	static Activity launch() throws Exception {
		// Registers the provider under the calendar authority, so the Events and Reminders URIs
		// the app and tests query resolve to it.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// Robolectric's MediaPlayer plays no sound: each song is said to last half a second, as the placeholders do.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// Grants every permission the manifest requests, so the calendar, location and network
		// calls the screens make are not refused.
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so the test follows whichever
		// activity the manifest names.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned dashboard is
		// ready for clicks.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private static void print(View view) {
		// Hidden text views are skipped, but the children of a hidden group are still visited.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("[ " + ((TextView) view).getText() + " ]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
