package braravo.ui.free;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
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
		Screens.preferences().edit().putString("lectureType", lectureType).commit();
		return Screens.open(R.id.btn_help, MusicPlayer.class);
	}

	private static int playing(MusicPlayer screen) {
		assertTrue(screen.mp.isPlaying());
		return shadowOf(screen.mp).getSourceResId();
	}

	private static void press(MusicPlayer screen, int button) {
		screen.findViewById(button).performClick();
	}

	@Test
	public void tappingASongPlaysItThenShowsTheProDialogAndTheNextSongFollowsIt() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		ListView songs = screen.findViewById(R.id.listSongs);
		assertEquals(17, songs.getAdapter().getCount());
		assertEquals(" Frère jacques", songs.getAdapter().getItem(4));

		screen.randomSong = 9;
		songs.performItemClick(songs.getAdapter().getView(4, null, songs), 4, 4);
		assertEquals(R.raw.frere_jacques, playing(screen));
		assertEquals("Pro version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(R.raw.le_crocodile, playing(screen));
	}

	@Test
	public void playInListOrderWrapsAfterTheLastSongAndNextAndPreviousGoOn() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		screen.randomSong = 16;
		press(screen, R.id.play);
		assertEquals(R.raw.alaclairefontaine, playing(screen));
		press(screen, R.id.nextplay);
		assertEquals(R.raw.alouette, playing(screen));
		press(screen, R.id.previous);
		assertEquals(R.raw.aupres_de_ma_blonde, playing(screen));
	}

	@Test
	public void playShufflesAndTheLoopOptionRepeatsTheSong() throws Exception {
		Screens.preferences().edit().putBoolean("lectureEnBoucle", true).commit();
		MusicPlayer screen = open("Lecture aleatoire");
		press(screen, R.id.play);
		assertEquals(screen.tableauxSong[screen.randomSong], playing(screen));
		assertTrue(screen.mp.isLooping());
	}

	@Test
	public void pausePausesTheSongAndSaysSo() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		press(screen, R.id.play);
		press(screen, R.id.pause);
		assertFalse(screen.mp.isPlaying());
		assertEquals("Player is paused on ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onceTheListeningTimeIsOverPlayNextAndPreviousPlayNoMore() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		press(screen, R.id.play);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		press(screen, R.id.nextplay);
		ShadowLog.LogItem passed = ShadowLog.getLogsForTag("MusicPlayer").stream()
				.filter(item -> item.msg.startsWith(">>> Time passed : ")).reduce((first, last) -> last).get();
		assertTrue(passed.msg, passed.msg.matches(">>> Time passed : 239[5-7]"));

		ShadowLooper.idleMainLooper(40, TimeUnit.MINUTES);
		for (int button : new int[] { R.id.play, R.id.nextplay, R.id.previous }) {
			Object before = screen.mp;
			ShadowToast.reset();
			press(screen, button);
			assertEquals("TIME SONG OVER.", ShadowToast.getTextOfLatestToast());
			assertSame(before, screen.mp);
		}
	}

	@Test
	public void theLyricsDialogShowsTheSongsTextWithTheImageAndOkClosesIt() throws Exception {
		MusicPlayer screen = open(LIST_ORDER);
		screen.createNewDialog(R.string.p_alouette);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.p_alouette), ((TextView) dialog.findViewById(R.id.textParoles)).getText().toString());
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
		assertNull(browser.getComponent());

		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(screen.getPackageManager()).installPackage(youtube);
		screen.playYoutube();
		assertEquals("com.google.android.youtube.WatchActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBannerAndTheMenu() throws Exception {
		Screens.checkBannerAndMenu(open(LIST_ORDER));
	}
}
