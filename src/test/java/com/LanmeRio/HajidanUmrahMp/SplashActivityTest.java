/*
 * Checks the splash screen: the fullscreen window and its views, and ads turned off at startup
 * when the inventory holds the remove-ads SKU. It covers the tap that fetches and stores
 * categories online or lists stored ones offline, the network dialog when nothing is stored, the
 * outside pages, and the remove-ads purchase round trip. Stored data is counted in StorageDB, and
 * purchases depend only on the SKUs a test marks bought.
 */
package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ListView;

import com.LanmeRio.InappPurchase.RemoveAds;
import com.LanmeRio.dataobjects.DataAppManager;
import com.android.vending.billing.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	@Test
	public void opensFullscreenWithItsViewsAndABoughtItemTurnsAdsOff() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than
		// compared.
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : new int[] { R.id.splash_imageview, R.id.splash_fb, R.id.ratus, R.id.moreapp, R.id.remove_add }) {
			assertNotNull(splash.findViewById(id));
		}
		assertFalse(new DataAppManager(splash).isAdsRemoved());

		IabHelper.markBoughtForTest(RemoveAds.SKU);
		// A second splash is built after marking; its setup reads the inventory and turns the
		// stored flag on, which the first splash then reads.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(new DataAppManager(splash).isAdsRemoved());
	}

	@Test
	public void onlineTapStoresServedCategoriesAndOpensCategoryScreen() {
		SplashActivity splash = splashTapped();
		CategoryScreenIndex categories = next(splash, CategoryScreenIndex.class);
		// The splash finishes once it has handed over to the category screen.
		assertTrue(splash.isFinishing());
		assertEquals(4, categories.<ListView>findViewById(R.id.category_list).getAdapter().getCount());
		assertEquals(4, count("SELECT * FROM categorylisttable"));
		// Four categories are served and stored, along with one update record at version 1.
		assertEquals(1, count("SELECT * FROM updaterecord WHERE update_ver = ?", "1"));
	}

	@Test
	public void offlineTapOpensStoredCategoriesOrTheNetworkDialog() {
		// The online run stores categories, so after going offline a new splash tap lists them
		// from the database.
		categories();
		goOffline();
		assertEquals(4, next(splashTapped(), CategoryScreenIndex.class)
				.<ListView>findViewById(R.id.category_list).getAdapter().getCount());

		// With the database deleted nothing is stored, so the offline tap shows the dialog;
		// positive opens Wi-Fi settings and negative dismisses it.
		context().deleteDatabase("StorageDB");
		SplashActivity splash = splashTapped();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		splashTapped();
		dialog = latestDialog();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void facebookRateAndMoreAppsOpenTheirPages() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splash_fb).performClick();
		assertEquals("https://www.facebook.com/examplepublisher", shadowOf(splash).getNextStartedActivity().getDataString());
		splash.findViewById(R.id.ratus).performClick();
		assertEquals("market://details?id=com.LanmeRio.HajidanUmrahMp", shadowOf(splash).getNextStartedActivity().getDataString());
		// Rate leaves the splash open, while more apps finishes it.
		assertFalse(splash.isFinishing());
		splash.findViewById(R.id.moreapp).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void removeAdsButtonUnpaidChangesNothingAndBoughtRemovesAds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.remove_add).performClick();
		Intent purchase = shadowOf(splash).getNextStartedActivityForResult().intent;
		// A cancelled result with null data leaves ads on.
		shadowOf(splash).receiveResult(purchase, Activity.RESULT_CANCELED, null);
		assertFalse(new DataAppManager(splash).isAdsRemoved());

		IabHelper.markBoughtForTest(RemoveAds.SKU);
		splash.findViewById(R.id.remove_add).performClick();
		purchase = shadowOf(splash).getNextStartedActivityForResult().intent;
		shadowOf(splash).receiveResult(purchase, Activity.RESULT_OK, new Intent());
		assertTrue(new DataAppManager(splash).isAdsRemoved());
		assertEquals("Ads Successfully Removed.", ShadowToast.getTextOfLatestToast());
		CategoryScreenIndex categories = categories();
		// After removal the category screen creates no interstitial and requests no banner ad.
		assertNull(ReflectionHelpers.getField(categories, "interstitialAd"));
		assertNull(ReflectionHelpers.getField(categories.findViewById(R.id.adview), "request"));
	}
}
