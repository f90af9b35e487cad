/*
 * Exercises the dua list screen with audio. It creates empty doa01 to doa12 .wav files in the
 * folder AudioPlayer reads and registers a 1500 ms duration for each with ShadowMediaPlayer, so
 * that MediaPlayer can prepare and play them. Tests reach the screen's audioplayer and its
 * MediaPlayer by reflection to see which file plays. They check per-category bookmarks, the
 * download dialog for missing audio, play, pause, resume and switching, and that back and the menu
 * stop playback.
 */
package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.PlayerUtils.AudioPlayer;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IndexDuaScreenTest extends AppTestSupport {

	/**
	 * The clip length given to every file: 1500 ms shows as total time "0:01", and idling this
	 * long runs a clip to its end.
	 */
	private static final int CLIP_MS = 1500;

	private static String audioFolder() {
		// The same path AudioPlayer builds; its list entries add the leading "/" and the file
		// name.
		return new ZipDownloader(context()).getStoragePath() + "HDU_Audio";
	}

	/** The host's part: media info for each dua's file, so that Robolectric's player can play it. */
	private static void mediaInfoForAllDuas() {
		for (int i = 1; i <= 12; i++) {
			// %02d pads to two digits: i = 3 gives doa03.wav.
			String path = audioFolder() + String.format("/doa%02d.wav", i);
			// ShadowMediaPlayer needs media info registered for a data source before it can
			// prepare it, so the path must match what AudioPlayer passes to setDataSource.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		}
	}

	private static IndexDuaScreen duasWithAudio() throws Exception {
		new File(audioFolder()).mkdirs();
		for (int i = 1; i <= 12; i++) {
			// The files only need to exist; they stay empty because playback is emulated.
			new File(audioFolder(), String.format("doa%02d.wav", i)).createNewFile();
		}
		mediaInfoForAllDuas();
		return duas(categories(), 0);
	}

	private static AudioPlayer player(IndexDuaScreen duas) {
		return ReflectionHelpers.getField(duas, "audioplayer");
	}

	private static boolean playing(IndexDuaScreen duas, String file) {
		// Reads AudioPlayer's private player. A file counts as playing when its data source equals
		// the one that was set.
		MediaPlayer mediaPlayer = ReflectionHelpers.getField(player(duas), "player");
		return DataSource.toDataSource(audioFolder() + "/" + file).equals(shadowOf(mediaPlayer).getDataSource());
	}

	private static View row(IndexDuaScreen duas, int position) {
		ListView list = duas.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	private static int rowImage(IndexDuaScreen duas, int position) {
		// The resource the row button's background was created from: pause while its clip plays,
		// play_btn otherwise.
		return shadowOf(row(duas, position).findViewById(R.id.playpasuebutton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bookmarkedDuaIsHighlightedOnlyInItsOwnCategory() {
		CategoryScreenIndex categories = categories();
		IndexDuaScreen first = duas(categories, 0);
		// Tapping row 1 marks it. Row 1 of the second category stays black, and reopening the
		// first category shows it orange again, so the mark is kept per category.
		tap(first.getListView(), 1);
		TextView bookmarked = row(first, 1).findViewById(R.id.rowcategorytext);
		assertEquals(Color.parseColor("#F19702"), bookmarked.getCurrentTextColor());

		IndexDuaScreen second = duas(categories, 1);
		assertEquals("Doa Ihram Dan Talbiah", second.<TextView>findViewById(R.id.topbartext).getText().toString());
		assertEquals(Color.BLACK, row(second, 1).<TextView>findViewById(R.id.rowcategorytext).getCurrentTextColor());
		assertEquals(Color.parseColor("#F19702"),
				row(duas(categories, 0), 1).<TextView>findViewById(R.id.rowcategorytext).getCurrentTextColor());
	}

	@Test
	public void missingAudioIsDownloadedOnlineAfterTheDialog() {
		IndexDuaScreen duas = duas(categories(), 0);
		tap(duas.getListView(), 0);
		AlertDialog download = latestDialog();
		goOffline();
		// Accepting while offline shows a different dialog instead of downloading.
		click(download, AlertDialog.BUTTON_POSITIVE);
		assertNotSame(download, latestDialog());
		assertTrue(latestDialog().isShowing());

		setOnline(true);
		// The same download dialog is accepted again once the connection is back.
		click(download, AlertDialog.BUTTON_POSITIVE);
		File zip = new File(new ZipDownloader(duas).getStoragePath(), "temp.zip");
		// Waits until the last file has content and temp.zip is gone; media info is then
		// registered for the new files so the tap can play them.
		waitFor(() -> new File(audioFolder(), "doa12.wav").length() > 0 && !zip.exists());
		assertEquals(12, new File(audioFolder()).list().length);
		mediaInfoForAllDuas();
		tap(duas.getListView(), 0);
		assertTrue(player(duas).isPlayingAudio());
	}

	@Test
	public void tapPlaysPausesResumesSwitchesAndAnEndedRowPlaysAgain() throws Exception {
		IndexDuaScreen duas = duasWithAudio();
		ListView list = duas.getListView();
		tap(list, 0);
		assertTrue(playing(duas, "doa01.wav"));
		assertEquals(R.drawable.pause, rowImage(duas, 0));
		// 300 ms of emulated time lets the row's time texts update: running time "0:00|" and total
		// "0:01" for 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("0:00|", row(duas, 0).<TextView>findViewById(R.id.runningtime).getText().toString());
		assertEquals("0:01", row(duas, 0).<TextView>findViewById(R.id.totaltime).getText().toString());

		// Tapping the playing row pauses it, and tapping it again resumes.
		tap(list, 0);
		assertFalse(player(duas).isPlayingAudio());
		assertEquals(R.drawable.play_btn, rowImage(duas, 0));
		tap(list, 0);
		assertTrue(player(duas).isPlayingAudio());

		tap(list, 1);
		assertTrue(playing(duas, "doa02.wav"));
		assertEquals(R.drawable.pause, rowImage(duas, 1));
		// Idling the whole clip length lets doa02 end: playback stops, the row shows play_btn
		// again, and the next tap plays it anew.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
		assertFalse(player(duas).isPlayingAudio());
		assertEquals(R.drawable.play_btn, rowImage(duas, 1));
		tap(list, 1);
		assertTrue(player(duas).isPlayingAudio());
	}

	@Test
	public void backStopsTheAudioAndLeaves() throws Exception {
		IndexDuaScreen duas = duasWithAudio();
		tap(duas.getListView(), 0);
		// Back must both finish the screen and leave no audio playing.
		duas.onBackPressed();
		assertTrue(duas.isFinishing());
		assertFalse(player(duas).isPlayingAudio());
	}

	@Test
	public void dropDownMenuStopsTheAudioAndOpensItsPage() throws Exception {
		IndexDuaScreen duas = duasWithAudio();
		tap(duas.getListView(), 0);
		duas.findViewById(R.id.morebuttonlayout).performClick();
		assertEquals(View.VISIBLE, duas.findViewById(R.id.menu_containers).getVisibility());
		duas.findViewById(R.id.facebooklike).performClick();
		assertEquals("https://www.facebook.com/samplepublisher", shadowOf(duas).getNextStartedActivity().getDataString());
		// Opening the menu page also stops the clip started above.
		assertFalse(player(duas).isPlayingAudio());
	}
}
