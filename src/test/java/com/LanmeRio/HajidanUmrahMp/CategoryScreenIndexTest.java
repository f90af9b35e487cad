/*
 * Checks the category screen reached from the splash. It covers the list title and the highlight
 * of the last tapped category, the banner and interstitial ads, opening a category's duas online
 * and from stored rows offline, the drop-down menu's outside pages and the exit confirmation. It
 * also covers the audio update offered when the stored audio version is older than the served one;
 * those tests wait on the flag DataAppManager keeps and on the files ZipDownloader writes.
 */
package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.LanmeRio.dataobjects.DataAppManager;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenIndexTest extends AppTestSupport {

	@Test
	public void listsCategoriesHighlightsTheLastChosenAndLoadsAds() {
		CategoryScreenIndex categories = categories();
		assertEquals("Panduan Haji Dan Umrah", categories.<TextView>findViewById(R.id.topbartext).getText().toString());
		ListView list = categories.findViewById(R.id.category_list);
		// Offline, the tap on a category with nothing stored opens no screen, which leaves only
		// the highlight to check.
		goOffline();
		tap(list, 2);
		// Rows are rebuilt through the adapter so their colours show the current choice: the
		// tapped row orange, the others black.
		TextView chosen = list.getAdapter().getView(2, null, list).findViewById(R.id.rowcategorytext);
		TextView other = list.getAdapter().getView(0, null, list).findViewById(R.id.rowcategorytext);
		assertEquals("Doa Tawaf", chosen.getText().toString());
		assertEquals(Color.parseColor("#F19702"), chosen.getCurrentTextColor());
		assertEquals(Color.BLACK, other.getCurrentTextColor());
		// A non-null request field on the banner means an ad was requested, and the interstitial
		// must report that it has loaded.
		assertNotNull(ReflectionHelpers.getField(categories.findViewById(R.id.adview), "request"));
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(categories, "interstitialAd").isLoaded());
	}

	@Test
	public void onlineTapStoresServedDuasAndOpensTheDuaScreen() {
		IndexDuaScreen duas = duas(categories(), 0);
		assertEquals("Doa Persiapan Ke Tanah Suci", duas.<TextView>findViewById(R.id.topbartext).getText().toString());
		// The dua screen gets its count as a string extra, "12", apart from the three rows it
		// lists.
		assertEquals("12", duas.getIntent().getStringExtra("duaCount"));
		assertEquals(3, duas.getListView().getAdapter().getCount());
		// The rows served online are stored under category id "1", which is the first list
		// position.
		assertEquals(3, count("SELECT * FROM subcategorylist WHERE category_id = ?", "1"));
	}

	@Test
	public void offlineTapOpensStoredDuasOrTheNetworkDialog() {
		CategoryScreenIndex categories = categories();
		// The online visit stores the first category's duas, so the offline tap below opens them
		// from the database.
		duas(categories, 0);
		goOffline();
		IndexDuaScreen duas = duas(categories, 0);
		assertEquals(3, duas.getListView().getAdapter().getCount());
		assertEquals("12", duas.getIntent().getStringExtra("duaCount"));

		// Category 1 was never opened online, so offline it has nothing stored: a dialog shows and
		// no screen starts.
		tap(categories.findViewById(R.id.category_list), 1);
		assertTrue(latestDialog().isShowing());
		assertEquals(null, shadowOf(categories).getNextStartedActivity());
	}

	@Test
	public void dropDownMenuShowsHidesAndOpensPages() {
		CategoryScreenIndex categories = categories();
		View menu = categories.findViewById(R.id.menu_containers);
		assertEquals(View.GONE, menu.getVisibility());
		categories.findViewById(R.id.morebuttonlayout).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Each menu item starts a view intent, and getNextStartedActivity takes them in order, so
		// each check reads the intent of the click just before it.
		menu.findViewById(R.id.rateus).performClick();
		assertEquals("market://details?id=com.LanmeRio.HajidanUmrahMp", shadowOf(categories).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.moreapp).performClick();
		assertEquals("market://search?q=pub:\"AppVendor\"", shadowOf(categories).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.facebooklike).performClick();
		assertEquals("https://www.facebook.com/appvendor", shadowOf(categories).getNextStartedActivity().getDataString());
		categories.findViewById(R.id.morebuttonlayout).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void backAsksBeforeLeaving() {
		CategoryScreenIndex categories = categories();
		categories.onBackPressed();
		// Negative keeps the screen open, and positive finishes it.
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(categories.isFinishing());
		categories.onBackPressed();
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(categories.isFinishing());
	}

	/** The splash finds a newer audio version than the stored one. */
	private static CategoryScreenIndex categoriesWithAudioUpdate() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The row is inserted after setup but before the tap, so the stored version is "0" when
		// the tap compares it with the served one, and the flag becomes 1.
		db().execSQL("INSERT INTO updaterecord VALUES(?,?);", new Object[] { "1", "0" });
		splash.findViewById(R.id.splash_imageview).performClick();
		CategoryScreenIndex categories = next(splash, CategoryScreenIndex.class);
		assertEquals(1, new DataAppManager(categories).getAudioUpdateVersion());
		return categories;
	}

	@Test
	public void audioUpdateDownloadsUnpacksAndClearsTheFlag() {
		CategoryScreenIndex categories = categoriesWithAudioUpdate();
		// Accepting starts the download. The flag goes back to 0 only once the download succeeds,
		// so it is a safe end condition for the wait.
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		DataAppManager flags = new DataAppManager(categories);
		waitFor(() -> flags.getAudioUpdateVersion() == 0);
		// After unpacking, audio for 12 duas is present and the stored record holds version 1.
		assertTrue(new ZipDownloader(categories).isSurahAudioPresent(12));
		assertEquals(1, count("SELECT * FROM updaterecord WHERE update_ver = ?", "1"));

		// Opening the category screen again must not offer the update.
		categories();
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void failedAudioUpdateToastsItsError() {
		CategoryScreenIndex categories = categoriesWithAudioUpdate();
		// temp.zip can't be written where a folder stands
		assertTrue(new File(new ZipDownloader(categories).getStoragePath(), "temp.zip").mkdirs());
		// The folder makes the download fail, so the wait ends on the error toast and the flag
		// stays 1.
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" Ralat Muat Turun Audio. Cuba Lagi! "));
		assertEquals(1, new DataAppManager(categories).getAudioUpdateVersion());
	}
}
