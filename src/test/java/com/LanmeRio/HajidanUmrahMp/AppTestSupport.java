/*
 * Shared base for the Robolectric screen tests. Before each test it resets the app's cached
 * managers and IabHelper's set of bought SKUs, so no test sees another's data or purchases. It can
 * switch the emulated connection off and on, and it drives the screens in the order a user reaches
 * them: splash tap, category list, dua list. Its helpers run the main looper so delayed handler
 * work lands before assertions, and they open the app's StorageDB database to count stored rows.
 */
package com.LanmeRio.HajidanUmrahMp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.LanmeRio.dataobjects.CategoryManager;
import com.LanmeRio.dataobjects.SubHeadinCategoryManager;
import com.LanmeRio.dataobjects.UpdateManager;
import com.android.vending.billing.util.IabHelper;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app's screens the way the app joins them, against the content server stand-in. */
abstract class AppTestSupport {
	/**
	 * The first active connection seen, kept so that setOnline(true) can put the same NetworkInfo
	 * back after going offline; each test clears it.
	 */
	private static NetworkInfo network;

	/**
	 * Drops each manager's cached instance, SubHeadinCategoryManager's through its private
	 * instance field, and empties the static bought set so that every test starts as a fresh
	 * process.
	 */
	@Before
	public void freshProcess() {
		network = null;
		CategoryManager.setInstance(null);
		UpdateManager.setInstance(null);
		ReflectionHelpers.setStaticField(SubHeadinCategoryManager.class, "instance", null);
		((Set<?>) ReflectionHelpers.getStaticField(IabHelper.class, "boughtForTest")).clear();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured on the first call, while the default connection is still active.
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		// Offline is emulated by a null active network.
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	static void goOffline() {
		setOnline(false);
	}

	/** Lets the main looper run, the handlers' delays pass, until done holds. */
	static void waitFor(BooleanSupplier done) {
		// Thirty-second ceiling. Each pass idles 100 ms of emulated looper time and sleeps 20 ms
		// of real time, so background threads can progress between checks.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one, and starts it as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent[] intent = new Intent[1];
		// The one-element array lets the lambda keep the intent it polls; intents with no
		// component are skipped.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
		assertEquals(screen.getName(), intent[0].getComponent().getClassName());
		// setup() runs create, start and resume with the captured intent, so its extras reach the
		// new screen.
		return Robolectric.buildActivity(screen, intent[0]).setup().get();
	}

	static SplashActivity splashTapped() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splash_imageview).performClick();
		return splash;
	}

	static CategoryScreenIndex categories() {
		return next(splashTapped(), CategoryScreenIndex.class);
	}

	static IndexDuaScreen duas(CategoryScreenIndex categories, int position) {
		tap((ListView) categories.findViewById(R.id.category_list), position);
		return next(categories, IndexDuaScreen.class);
	}

	static void tap(ListView list, int position) {
		list.performItemClick(null, position, 0);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling afterwards runs the work the click posted before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SQLiteDatabase db() {
		// The tests count the app's tables, such as categorylisttable and updaterecord, through
		// this database.
		return context().openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
	}

	static int count(String sql, String... args) {
		// Only the row count is used; try-with-resources closes the cursor.
		try (Cursor c = db().rawQuery(sql, args)) {
			return c.getCount();
		}
	}
}
