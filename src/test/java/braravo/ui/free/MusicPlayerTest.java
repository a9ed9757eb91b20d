/*
 * Robolectric tests of the music screen, opened from the dashboard's help button after the
 * lectureType preference is written. Songs last 500 ms, from the media info set in
 * AppStart.launch, so idling the looper past that ends a song. The tests check which raw resource
 * plays, that replaced players are released, and how the listening time limit stops playback.
 */
package braravo.ui.free;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	private static final String LIST_ORDER = "Lecture dans l'ordre";

	private static MusicPlayer open(String lectureType) throws Exception {
		return start(lectureType).get();
	}

	/**
	 * Returns the controller so a test can drive pause, stop and destroy itself.
	 */
	private static ActivityController<MusicPlayer> start(String lectureType) throws Exception {
		Screens.preferences().edit().putString("lectureType", lectureType).commit();
		return Screens.controller(R.id.btn_help, MusicPlayer.class);
	}

	private static void tap(MusicPlayer screen, int row) {
		ListView songs = screen.findViewById(R.id.listSongs);
		// Builds the row's view from the adapter, so the click carries a view as a real tap does.
		songs.performItemClick(songs.getAdapter().getView(row, null, songs), row, row);
	}

	private static int playing(MusicPlayer screen) {
		assertTrue(screen.mp.isPlaying());
		// The shadow reports the raw resource the player was created from.
		return shadowOf(screen.mp).getSourceResId();
	}

	/** A released player throws on a device when it is asked whether it plays, as pause and a row tap do. */
	private static void noReleasedPlayerHeld(MusicPlayer screen) {
		assertTrue(screen.mp == null || shadowOf(screen.mp).getState() != ShadowMediaPlayer.State.END);
	}

	private static void press(MusicPlayer screen, int button) {
		screen.findViewById(button).performClick();
	}

	@Test
	public void tappingASongPlaysItThenShowsTheProDialogAndTheNextSongFollowsIt() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		ListView songs = screen.findViewById(R.id.listSongs);
		assertEquals(17, songs.getAdapter().getCount());
		// The title keeps the leading space the adapter holds.
		assertEquals(" Frère jacques", songs.getAdapter().getItem(4));

		// Fixing the random index makes the song that follows the completion predictable.
		screen.randomSong = 9;
		tap(screen, 4);
		assertEquals(R.raw.frere_jacques, playing(screen));
		assertEquals("Pro version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// 600 ms outlasts the 500 ms song, so its completion starts the next one.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(R.raw.le_crocodile, playing(screen));
	}

	@Test
	public void playInListOrderWrapsAfterTheLastSongAndNextAndPreviousStepThroughTheList() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		// Index 16 is the last of the 17 rows. Next wraps to row 0, and two previous steps come
		// back to 16 and then 15.
		screen.randomSong = 16;
		press(screen, R.id.play);
		assertEquals(R.raw.alaclairefontaine, playing(screen));
		press(screen, R.id.nextplay);
		assertEquals(R.raw.alouette, playing(screen));
		press(screen, R.id.previous);
		assertEquals(R.raw.alaclairefontaine, playing(screen));
		press(screen, R.id.previous);
		assertEquals(R.raw.sur_le_pont_avignon, playing(screen));
	}

	@Test
	public void aPlayerIsReleasedWhenAnotherTakesItsPlaceOrTheScreenCloses() throws Exception {
		ActivityController<MusicPlayer> controller = start(LIST_ORDER);
		MusicPlayer screen = controller.get();
		press(screen, R.id.play);
		MediaPlayer first = screen.mp;
		// Pressing play again makes a new player and releases the first one, leaving it in END.
		press(screen, R.id.play);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// After the song ends on its own, the screen still holds no released player.
		noReleasedPlayerHeld(screen);
		tap(screen, 4);
		MediaPlayer tapped = screen.mp;
		assertEquals(R.raw.frere_jacques, playing(screen));
		tap(screen, 5);
		// A tap on another row releases the player of the row tapped before.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tapped).getState());

		MediaPlayer last = screen.mp;
		// Destroy releases the current player. The 40-minute idle then shows that the listening
		// timer never writes its finished log.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
		ShadowLooper.idleMainLooper(40, TimeUnit.MINUTES);
		assertFalse(ShadowLog.getLogsForTag("MusicPlayer").stream().anyMatch(item -> item.msg.equals("TIME finished ")));
	}

	@Test
	public void playShufflesAndTheLoopOptionRepeatsTheSong() throws Exception {
		Screens.preferences().edit().putBoolean("lectureEnBoucle", true).commit();
		MusicPlayer screen = open("Lecture aleatoire");
		press(screen, R.id.play);
		// In shuffle order, the song played is the resource at the chosen random index.
		assertEquals(screen.tableauxSong[screen.randomSong], playing(screen));
		assertTrue(screen.mp.isLooping());
	}

	@Test
	public void pausePausesTheSongAndSaysSo() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		press(screen, R.id.play);
		MediaPlayer song = screen.mp;
		press(screen, R.id.pause);
		assertFalse(song.isPlaying());
		assertEquals("Player is paused on ", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		press(screen, R.id.play);
		// Play after pause resumes the same player and shows no toast.
		assertSame(song, screen.mp);
		assertTrue(song.isPlaying());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void onceTheListeningTimeIsOverPlayNextAndPreviousPlayNoMoreAndNoReleasedPlayerIsKept() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		// A song an hour long cannot end during the test, so only the time limit stops it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		press(screen, R.id.play);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		press(screen, R.id.nextplay);
		ShadowLog.LogItem passed = ShadowLog.getLogsForTag("MusicPlayer").stream()
				.filter(item -> item.msg.startsWith(">>> Time passed : ")).reduce((first, last) -> last).get();
		// After 3 seconds the last value lies in 2395 to 2397: 2400 less the 3 seconds idled, with
		// up to 2 seconds of slack. 2400 seconds are the 40 minutes idled next.
		assertTrue(passed.msg, passed.msg.matches(">>> Time passed : 239[5-7]"));

		ShadowLooper.idleMainLooper(40, TimeUnit.MINUTES);
		for (int button : new int[] { R.id.play, R.id.nextplay, R.id.previous }) {
			Object before = screen.mp;
			ShadowToast.reset();
			press(screen, button);
			assertEquals("TIME SONG OVER.", ShadowToast.getTextOfLatestToast());
			// Once the time is over, a press creates no new player: mp stays null or stays the
			// player from before.
			assertTrue(screen.mp == null || screen.mp == before);
			noReleasedPlayerHeld(screen);
		}
	}

	@Test
	public void theLyricsDialogShowsTheSongsTextWithTheImageAndOkClosesIt() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		screen.createNewDialog(R.string.p_alouette);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.p_alouette), ((TextView) dialog.findViewById(R.id.textParoles)).getText().toString());
		// The image is the music2 drawable.
		assertEquals(R.drawable.music2, shadowOf(((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theVideoOpensInTheYoutubeAppWhenItIsInstalled() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		screen.playYoutube();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals("http://www.youtube.com/watch?v=bj35qL5yDbE", browser.getDataString());
		// Without the app, the intent names no component, so the system picks a handler for the
		// link.
		assertNull(browser.getComponent());

		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		// Once the package manager knows the package, the intent targets the app's watch activity.
		shadowOf(screen.getPackageManager()).installPackage(youtube);
		screen.playYoutube();
		assertEquals("com.google.android.youtube.WatchActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBannerAndTheMenu() throws Exception {
		// Runs the same banner and menu checks as the feed screen.
		Screens.checkBannerAndMenu(open(LIST_ORDER));
	}
}
