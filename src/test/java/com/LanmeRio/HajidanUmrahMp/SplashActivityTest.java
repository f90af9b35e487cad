package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.LanmeRio.InappPurchase.RemoveAds;
import com.LanmeRio.dataobjects.DataAppManager;
import com.android.vending.billing.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	@Test
	public void opensFullscreenWithItsViewsAndAnUnpaidStoreKeepsAds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for (int id : new int[] { R.id.splash_imageview, R.id.splash_fb, R.id.ratus, R.id.moreapp, R.id.remove_add }) {
			assertNotNull(splash.findViewById(id));
		}
		assertFalse(new DataAppManager(splash).isAdsRemoved());

		IabHelper.markBoughtForTest(RemoveAds.SKU);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(new DataAppManager(splash).isAdsRemoved());
	}

	@Test
	public void onlineTapStoresServedCategoriesAndOpensCategoryScreen() {
		CategoryScreenIndex categories = categories();
		assertEquals(4, categories.<android.widget.ListView>findViewById(R.id.category_list).getAdapter().getCount());
		assertEquals(4, count("SELECT * FROM categorylisttable"));
		assertEquals(1, count("SELECT * FROM updaterecord WHERE update_ver = ?", "1"));
	}
}
