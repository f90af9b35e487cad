/*
 * Tests the remove-ads dialog shown over a splash screen and given the splash's purchaseHandler. A
 * tap on Remove Ads makes IabHelper start the purchase as an activity for result. The result fed
 * back to the splash reaches IabHelper.handleActivityResult, which reports success only when the
 * SKU was marked bought and otherwise reports a cancelled result with no purchase.
 */
package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.LanmeRio.InappPurchase.RemoveAds;
import com.LanmeRio.InappPurchase.RemoveAdsDialog;
import com.LanmeRio.dataobjects.DataAppManager;
import com.android.vending.billing.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsDialogTest extends AppTestSupport {

	private SplashActivity splash;

	private RemoveAdsDialog shownDialog() {
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash's private handler is read by reflection and given to the dialog.
		RemoveAdsDialog dialog = new RemoveAdsDialog(splash, ReflectionHelpers.getField(splash, "purchaseHandler"));
		dialog.show();
		return dialog;
	}

	/** Taps Remove Ads; the store answers through the splash's activity result. */
	private void removeAds(RemoveAdsDialog dialog, int storeResult) {
		dialog.findViewById(R.id.RemoveDialog_Remove_ads_btn).performClick();
		// The purchase flow starts an activity for result; sending its intent back as the result
		// ends the flow.
		Intent purchase = shadowOf(splash).getNextStartedActivityForResult().intent;
		shadowOf(splash).receiveResult(purchase, storeResult, new Intent());
	}

	@Test
	public void laterClosesIt() {
		RemoveAdsDialog dialog = shownDialog();
		dialog.findViewById(R.id.RemoveDialog_Later_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unpaidPurchaseShowsTheErrorInTheDialog() {
		RemoveAdsDialog dialog = shownDialog();
		removeAds(dialog, Activity.RESULT_CANCELED);
		// With no marked SKU the flow fails. Its IabResult text appears in the dialog, which stays
		// open, and ads stay on.
		assertTrue(dialog.<TextView>findViewById(R.id.msg_text).getText().toString().startsWith("Error purchasing: IabResult: "));
		assertTrue(dialog.isShowing());
		assertFalse(new DataAppManager(splash).isAdsRemoved());
	}

	@Test
	public void boughtItemRemovesAdsAndCloses() {
		RemoveAdsDialog dialog = shownDialog();
		// Marking the SKU before the tap makes the flow report success.
		IabHelper.markBoughtForTest(RemoveAds.SKU);
		removeAds(dialog, Activity.RESULT_OK);
		assertTrue(new DataAppManager(splash).isAdsRemoved());
		assertFalse(dialog.isShowing());
	}
}
