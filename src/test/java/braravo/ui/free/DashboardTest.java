/*
 * Checks that each dashboard button starts its screen; the help button opens the music player.
 * Each started intent is consumed as it is checked, so the two arrays must stay in the same order.
 */
package braravo.ui.free;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void theFourButtonsStartTheirScreens() throws Exception {
		Activity dashboard = AppStart.launch();
		int[] buttons = { R.id.btn_sudoc, R.id.btn_history, R.id.btn_settings, R.id.btn_help };
		Class<?>[] screens = { AddFeed.class, SuiviFeed.class, AppPreferences.class, MusicPlayer.class };
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
