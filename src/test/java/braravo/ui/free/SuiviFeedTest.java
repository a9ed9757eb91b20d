/*
 * Tests for SuiviFeed, which shows the day's totals against the targets. Each test first writes
 * targets into the default preferences and records feeds or diapers on AddFeed. It then opens
 * SuiviFeed through the dashboard and checks the "done / target" texts, the warning view and the
 * progress wheels. The progress fields climb over time, so the test thread polls them. A wheel is
 * drawn on a shadow canvas to read the arcs it produced.
 */
package braravo.ui.free;

import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import components.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuiviFeedTest {

	private static String text(SuiviFeed screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Polls every 25 ms, at most 400 times (about 10 s), until steps reaches expected. It then
	 * waits 100 ms more and asserts equality, so a counter that runs past the target in that pause
	 * fails the test.
	 */
	private static void waitFor(java.util.function.IntSupplier steps, int expected) throws InterruptedException {
		for (int i = 0; i < 400 && steps.getAsInt() < expected; i++) {
			Thread.sleep(25);
		}
		Thread.sleep(100);
		assertEquals(expected, steps.getAsInt());
	}

	/** The sweep of the filled arc that the wheel draws: its steps, one degree each. */
	private static float drawnArc(SuiviFeed screen, int wheel) {
		Canvas canvas = new Canvas();
		((ProgressWheel) screen.findViewById(wheel)).draw(canvas);
		ShadowCanvas drawn = Shadow.extract(canvas);
		// The first recorded arc must be a full 360-degree ring; the second, which is returned, is
		// the filled part. A wheel that draws only one arc makes getDrawnArc(1) fail.
		assertEquals(360f, drawn.getDrawnArc(0).sweepAngle, 0f);
		return drawn.getDrawnArc(1).sweepAngle;
	}

	@Test
	public void todaysFoodAndFeedsAgainstTheTargets() throws Exception {
		Screens.preferences().edit().putString("quantiteJournaliere", "900").putString("nbBiberons", "6").commit();
		AddFeed addFeed = Screens.open(R.id.btn_sudoc, AddFeed.class);
		Screens.saveFeed(addFeed, "100");
		Screens.saveFeed(addFeed, "200");
		// Moving dd off its current value (1 goes to 2, anything else goes down by one) keeps the
		// third saved feed out of the totals. Only 100 + 200 = 300 mL and 2 feeds are expected.
		addFeed.dd = addFeed.dd == 1 ? 2 : addFeed.dd - 1;
		addFeed.findViewById(R.id.save).performClick();

		SuiviFeed screen = Screens.open(R.id.btn_history, SuiviFeed.class);
		assertEquals("300 / 900 mL", text(screen, R.id.suiviFoodQuantity));
		assertEquals("2 / 6", text(screen, R.id.suiviBiberons));
		assertEquals(View.GONE, screen.findViewById(R.id.warning).getVisibility());
		// Both wheels go to 120 steps: 300 / 900 and 2 / 6 are each a third of 360.
		waitFor(() -> screen.progress, 120);
		waitFor(() -> screen.progressBiberons, 120);

		// The test expects the drawn arc to sit one degree above the 120 steps waited for.
		assertEquals(121f, drawnArc(screen, R.id.progressBarFeedQuantity), 0f);
	}

	@Test
	public void diapersShowTheLastCountAgainstTheTarget() throws Exception {
		Screens.preferences().edit().putString("nbCouches", "4").commit();
		// With no diaper saved yet, the text is the title string itself rather than "0 / 4".
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.suiviCouchesTitleDesc), text(Screens.open(R.id.btn_history, SuiviFeed.class), R.id.suiviCouches));

		AddFeed addFeed = Screens.open(R.id.btn_sudoc, AddFeed.class);
		addFeed.findViewById(R.id.saveCouches).performClick();
		addFeed.findViewById(R.id.saveCouches).performClick();
		SuiviFeed screen = Screens.open(R.id.btn_history, SuiviFeed.class);
		assertEquals("2 / 4", text(screen, R.id.suiviCouches));
		// 2 / 4 is half of 360, so 180 steps, and the test expects a 181-degree arc.
		waitFor(() -> screen.progressCouches, 180);
		assertEquals(181f, drawnArc(screen, R.id.progressCouchesQuantity), 0f);
	}

	@Test
	public void withNoFeedTodayTheFoodWheelStaysEmpty() throws Exception {
		Screens.preferences().edit().putString("quantiteJournaliere", "900").commit();
		SuiviFeed screen = Screens.open(R.id.btn_history, SuiviFeed.class);
		assertEquals("0 / 900 mL", text(screen, R.id.suiviFoodQuantity));
		// With nothing recorded, the arc is 0 and not 1, so the extra degree seen in the other
		// tests appears only once something has been recorded.
		assertEquals(0f, drawnArc(screen, R.id.progressBarFeedQuantity), 0f);
	}

	@Test
	public void aDailyQuantityTargetOfZeroOrClearedShowsTheWarning() throws Exception {
		// A cleared preference (empty string) must behave like a target of zero: the warning is
		// shown and both totals read against 0.
		for (String target : new String[] { "0", "" }) {
			Screens.preferences().edit().putString("quantiteJournaliere", target).putString("nbBiberons", target).commit();
			SuiviFeed screen = Screens.open(R.id.btn_history, SuiviFeed.class);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.warning).getVisibility());
			assertEquals("0 / 0 mL", text(screen, R.id.suiviFoodQuantity));
			assertEquals("0 / 0", text(screen, R.id.suiviBiberons));
		}
	}

	@Test
	public void comingBackAfterAFeedAndANewTargetShowsThem() throws Exception {
		Screens.preferences().edit().putString("quantiteJournaliere", "900").commit();
		ActivityController<SuiviFeed> today = Screens.controller(R.id.btn_history, SuiviFeed.class);
		assertEquals("0 / 900 mL", text(today.get(), R.id.suiviFoodQuantity));
		// The screen is only stopped, not rebuilt, so the new feed and target must be picked up on
		// restart and resume.
		today.pause().stop();
		Screens.saveFeed(Screens.open(R.id.btn_sudoc, AddFeed.class), "150");
		Screens.preferences().edit().putString("quantiteJournaliere", "600").commit();
		today.restart().resume();
		// Runs work posted during resume before the text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("150 / 600 mL", text(today.get(), R.id.suiviFoodQuantity));
		// 150 / 600 is a quarter of 360, so the wheel stops at 90.
		waitFor(() -> today.get().progress, 90);
	}

	@Test
	public void theBannerAndTheMenu() throws Exception {
		Screens.checkBannerAndMenu(Screens.open(R.id.btn_history, SuiviFeed.class));
	}
}
