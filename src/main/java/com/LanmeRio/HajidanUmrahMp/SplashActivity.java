/*
 * Runs the splash screen: tapping the image loads the category list and an audio update version,
 * stores them in a local SQLite database, then opens CategoryScreenIndex. When online, a tap waits
 * DELAY_TIME, then getCategoryData fetches and parses categories and merges them into
 * categorylisttable. It then starts GetUpdatedRecord, which compares the server version with the
 * updaterecord table, sets the audio update version on DataAppManager and moves on. Offline,
 * stored categories are used, or a network dialog is shown if none exist. Both tasks share
 * categoryarray, updateOBJ, pDialog and db, and in-app billing setup in onCreate restores the
 * ad-removal flag.
 */
package com.LanmeRio.HajidanUmrahMp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.LanmeRio.InappPurchase.InappPurchaseHandler;
import com.LanmeRio.InappPurchase.RemoveAds;
import com.LanmeRio.connections.ServiceHandler;
import com.LanmeRio.dataobjects.Category;
import com.LanmeRio.dataobjects.CategoryManager;
import com.LanmeRio.dataobjects.DataAppManager;
import com.LanmeRio.dataobjects.UpdateManager;
import com.LanmeRio.dataobjects.UpdateRecord;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * Used for the online check and the category request; created in AccessViews, so onClick
	 * relies on onCreate having run it.
	 */
	private ServiceHandler sh;
	private UpdateManager updatemanager;
	private GetUpdatedRecord updateAsyn;
	/**
	 * Written by GetUpdatedRecord in the background and read in its onPostExecute; null there
	 * means the request or parse failed.
	 */
	private UpdateRecord updateOBJ;
	private String valuefind;
	private CategoryManager categorymanager;

	/**
	 * Filled from the server or from categorylisttable; null after a fetch means failure and leads
	 * to the network dialog.
	 */
	private ArrayList<Category> categoryarray;
	/**
	 * Opened in AccessViews; every query and insert in this class goes through it.
	 */
	private SQLiteDatabase db;
	private ImageView splash_imageview;
	private static final int DELAY_TIME = 2000;
	private Handler mHandler;

	private Button fb_btn, rate_btn, moreapp_btn, remove_addbtn;

	private static String categoryURL = "http://content.example/api/hajidanumrahdoa_process.php?action=Categories";

	private static String updaterecordlink = "http://content.example/api/hajidanumrahdoa_process.php?action=UpdateAudio";
	/**
	 * Shared by both tasks; each onPreExecute replaces it with a new dialog and each onPostExecute
	 * closes it.
	 */
	private ProgressDialog pDialog;
	private DataAppManager datamanager;
	private InappPurchaseHandler purchaseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);
		// datamanager is created before ManageInappPurchase because the billing callbacks write
		// the ad-removal flag to it.
		datamanager = new DataAppManager(this);
		purchaseHandler = new InappPurchaseHandler(SplashActivity.this);
		ManageInappPurchase();
		// Opens the database and creates sh and mHandler, which onClick and the tasks need.
		AccessViews();
		splash_imageview = (ImageView) findViewById(R.id.splash_imageview);
		categorymanager = CategoryManager.getInstance();
		updatemanager = UpdateManager.getInstance();

		// Loading starts only when the splash image is tapped, not on its own.
		splash_imageview.setOnClickListener(this);

	}

	// Parses the update response and returns its first record, or null when there is none.
	private UpdateRecord updaterecordjason(String jsonstring) {

		ArrayList<UpdateRecord> templist = new ArrayList<UpdateRecord>();
		if (jsonstring != null) {
			try {
				JSONArray jarray = new JSONArray(jsonstring);

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jsonObject = jarray.getJSONObject(0);

					UpdateRecord updateobj = new UpdateRecord();
					updateobj.setUpdateid(jsonObject.getString("Id"));
					updateobj.setUpdateVer(jsonObject.getString("Version"));
					templist.add(updateobj);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		// Returns null for null input, an empty array or a parse error before the first record;
		// only the first array element is used.
		return templist.isEmpty() ? null : templist.get(0);

	}

	/**
	 * Turns the category JSON array into Category objects; each element needs Id, Heading and
	 * Doas. Null input gives an empty list, but any parse error returns null, which
	 * getCategoryData treats like a network failure.
	 */
	private ArrayList<Category> catgorylistjasonmethod(String jsonstring) {
		ArrayList<Category> templist = new ArrayList<Category>();
		if (jsonstring != null) {
			try {
				JSONArray jarray = new JSONArray(jsonstring);
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jsonObject = jarray.getJSONObject(i);

					Category categoryobj = new Category();
					categoryobj.setId(jsonObject.getString("Id"));
					categoryobj.setCategoryname(jsonObject.getString("Heading"));
					categoryobj.setDuaosCount(jsonObject.getString("Doas"));
					templist.add(categoryobj);
				}

			} catch (Exception e) {

				e.printStackTrace();
				return null;
			}

		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return templist;

	}

	private void AccessViews() {

		db = openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);

		// Inserts and cursor reads use column positions, so the column order here (id, name,
		// count) must match them.
		db.execSQL("CREATE TABLE IF NOT EXISTS categorylisttable(category_id VARCHAR,category_name VARCHAR,duascount Varchar);");
		db.execSQL("CREATE TABLE IF NOT EXISTS updaterecord(update_id VARCHAR,update_ver VARCHAR);");
		fb_btn = (Button) findViewById(R.id.splash_fb);
		rate_btn = (Button) findViewById(R.id.ratus);
		moreapp_btn = (Button) findViewById(R.id.moreapp);
		remove_addbtn = (Button) findViewById(R.id.remove_add);

		fb_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
		moreapp_btn.setOnClickListener(this);
		remove_addbtn.setOnClickListener(this);

		mHandler = new Handler();
		sh = new ServiceHandler(this);

	}

	/**
	 * Stores one update id and version; GetUpdatedRecord calls it only when updaterecord is empty.
	 */
	private void dataentryforupdation(String value, String vertion) {
		db.execSQL("INSERT INTO updaterecord VALUES(?,?);",
				new Object[] { value, vertion });

	}

	@Override
	public void onClick(View v) {

		// Views are matched by identity against the fields set in AccessViews and onCreate.
		if (v == remove_addbtn) {

			purchaseHandler.PurchaseItem(RemoveAds.SKU,
					new IabHelper.OnIabPurchaseFinishedListener() {

						@Override
						public void onIabPurchaseFinished(IabResult result,
								Purchase info) {

							// Only a successful purchase sets the ad-removal flag and shows a
							// toast; a failure gives no feedback.
							if (result.isSuccess()) {

								datamanager.setRemoveAds(true);
								Toast.makeText(SplashActivity.this,
										"Ads Successfully Removed.",
										Toast.LENGTH_LONG).show();

							}

						}
					});

		} else if (v == fb_btn) {

			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/examplepublisher"));
			startActivity(browserIntent);

		} else if (v == rate_btn) {
			// Opens this package's own store listing.
			Intent rateintent = new Intent(Intent.ACTION_VIEW);
			rateintent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			startActivity(rateintent);
		} else if (v == moreapp_btn) {

			String MARKET = "market://search?q=pub:\"ExamplePublisher\"";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(MARKET));
			startActivity(i);

			finish();

		} else if (v == splash_imageview) {

			// The 2-second delay is followed by the category task, which then chains the update
			// task.
			if (sh.isOnline()) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						new getCategoryData().execute();
					}
				}, DELAY_TIME);
			} else {

				// Offline fallback: stored categories are enough to continue, skipping the version
				// check.
				categoryarray = dataselectionlist();
				if (!categoryarray.isEmpty()) {
					categorymanager.setCategoryarray(categoryarray);
					Intent dbintent = new Intent(SplashActivity.this,
							CategoryScreenIndex.class);
					startActivity(dbintent);
					finish();
				} else {

					// Nothing stored and no connection, so the user is asked to fix the network.
					showNetworkDialog();
				}
			}
		}

	}

	// The store's answer to a purchase started here reaches the billing helper.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forward, the billing helper never learns how a purchase started from
		// remove_addbtn ended.
		purchaseHandler.OnBillingActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inserts every record as given, with no duplicate check.
	 */
	private void updaterecordentry(ArrayList<UpdateRecord> checkArrayList) {

		for (int i = 0; i < checkArrayList.size(); i++) {
			String updatid = checkArrayList.get(i).getUpdateid();
			String updatever = checkArrayList.get(i).getUpdateVer();

			db.execSQL("INSERT INTO updaterecord VALUES(?,?);",
					new Object[] { updatid, updatever });

		}
	}

	/**
	 * If updaterecord already has rows, inserts only the records whose version is not stored;
	 * otherwise inserts all. Since i is not reset, the whole list is handled while the cursor is
	 * on its first row.
	 */
	private void updateverion(ArrayList<UpdateRecord> categarray) {

		int i = 0;
		Cursor cd = db.rawQuery("SELECT * FROM updaterecord", null);

		if (cd.getCount() > 0) {
			while (cd.moveToNext()) {

				while (i < categarray.size()) {

					String updatedver = categarray.get(i).getUpdateVer();
					Cursor c = db
							.rawQuery(
									"SELECT update_ver FROM updaterecord where update_ver= ?",
									new String[] { updatedver });

					if (!c.moveToFirst()) {

						String catiupdateidd = categarray.get(i).getUpdateid();

						db.execSQL("INSERT INTO updaterecord VALUES(?,?);",
								new Object[] { catiupdateidd, updatedver });

					}
					i++;
				}
			}
		} else {

			updaterecordentry(categarray);

		}
	}

	/**
	 * Plain insert of every category, used when the table is empty.
	 */
	private void dataentry(ArrayList<Category> checkArrayList) {
		for (int i = 0; i < checkArrayList.size(); i++) {
			String catid = checkArrayList.get(i).getId();
			String headings = checkArrayList.get(i).getCategoryname();
			String duascount = checkArrayList.get(i).getDuaosCount();

			db.execSQL("INSERT INTO categorylisttable VALUES(?,?,?);",
					new Object[] { catid, headings, duascount });

		}
	}

	/**
	 * Reads updaterecord back in column order: id, then version.
	 */
	private ArrayList<UpdateRecord> updaterecordselstion() {
		Cursor c = db.rawQuery("SELECT * FROM updaterecord", null);
		ArrayList<UpdateRecord> recordarray = new ArrayList<UpdateRecord>();

		while (c.moveToNext()) {
			UpdateRecord record = new UpdateRecord();
			record.setUpdateid(c.getString(0));
			record.setUpdateVer(c.getString(1));
			recordarray.add(record);

		}
		c.close();

		return recordarray;

	}

	/**
	 * Rebuilds the cached category list using the same column positions as the inserts.
	 */
	private ArrayList<Category> dataselectionlist() {

		Cursor c = db.rawQuery("SELECT * FROM categorylisttable", null);
		ArrayList<Category> recordarray = new ArrayList<Category>();

		while (c.moveToNext()) {
			Category record = new Category();
			record.setId(c.getString(0));
			record.setCategoryname(c.getString(1));
			record.setDuaosCount(c.getString(2));
			recordarray.add(record);

		}
		c.close();

		return recordarray;

	}

	/**
	 * Adds server categories whose id is not yet stored; existing rows keep their old name and
	 * count. Example: stored ids 1 and 2, server ids 1, 2 and 3, so only 3 is inserted.
	 */
	private void dataupdation(ArrayList<Category> categarray) {

		int i = 0;
		Cursor cd = db.rawQuery("SELECT * FROM categorylisttable", null);

		if (cd.getCount() > 0) {
			while (cd.moveToNext()) {

				while (i < categarray.size()) {

					String idjason = categarray.get(i).getId();
					Cursor c = db.rawQuery(
							"SELECT category_id FROM categorylisttable where category_id= ?",
							new String[] { idjason });

					if (!c.moveToFirst()) {

						String catname = categarray.get(i).getCategoryname();
						String duascount = categarray.get(i).getDuaosCount();

						db.execSQL("INSERT INTO categorylisttable VALUES(?,?,?);",
								new Object[] { idjason, catname, duascount });

					}
					c.close();

					i++;

				}
			}
		} else {

			dataentry(categarray);

		}
		cd.close();

	}

	/**
	 * Setup finishes asynchronously; on success the inventory is queried, and an owned RemoveAds
	 * purchase sets the flag. Nothing here ever clears it.
	 */
	private void ManageInappPurchase() {

		purchaseHandler.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {

				if (result.isSuccess()) {

					purchaseHandler
							.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {

								@Override
								public void onQueryInventoryFinished(
										IabResult result, Inventory inv) {

									if (result.isSuccess()) {

										Purchase remove = inv
												.getPurchase(RemoveAds.SKU);
										if (remove != null
												&& remove
														.getSku()
														.equalsIgnoreCase(
																RemoveAds.SKU)) {
											datamanager.setRemoveAds(true);
										}

									}
								}
							});
				} else {
					// handle error
					Log.d("TAG", "Inapp billing setup error: " + result);
				}
			}
		});
	}

	/**
	 * Cuba Lagi opens Wi-Fi settings and checks connectivity right away. If already online, it
	 * closes the dialog and restarts the fetch after DELAY_TIME. Batal only closes it, so the user
	 * can tap the image again.
	 */
	@SuppressLint("InlinedApi")
	private void showNetworkDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				this, android.R.style.Theme_Holo_Light_Dialog));

		// set title
		alertDialogBuilder.setTitle("Semakan Sambungan Rangkaian");

		// set dialog message
		alertDialogBuilder
				.setMessage("Sila Periksa Sambungan Rangkaian")
				.setCancelable(false)
				.setPositiveButton("Cuba Lagi",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent connectionintent = new Intent(
										Settings.ACTION_WIFI_SETTINGS);
								startActivity(connectionintent);
								// The check runs as settings open, before the user can change
								// anything there.
								if (sh.isOnline()) {
									mHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											dialog.cancel();
											new getCategoryData().execute();
										}
									}, DELAY_TIME);
								}

							}
						})
				.setNegativeButton("Batal", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Fetches the latest audio update record and decides the version value stored on
	 * DataAppManager before navigating.
	 */
	private class GetUpdatedRecord extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashActivity.this);
			pDialog.setMessage("Sila Tunggu...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... args) {
			// Creating service handler class instance
			ServiceHandler shs = new ServiceHandler(SplashActivity.this);
			String jsonStr = shs.makeServiceCall(updaterecordlink, ServiceHandler.GET);

			// ServiceHandler marks a failed call with the "!Error!" text rather than an exception.
			if (!jsonStr.contains("!Error!")) {

				updateOBJ = updaterecordjason(jsonStr);

			} else {

				updateOBJ = null;
				return null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.cancel();
			pDialog.dismiss();

			// No usable update record, so navigation stops and the network dialog is shown.
			if (updateOBJ == null) {

				showNetworkDialog();
			} else {

				String id = updateOBJ.getUpdateid();
				String value = updateOBJ.getUpdateVer();

				Cursor cd2 = db.rawQuery(
						"SELECT * FROM updaterecord where  update_ver = ?",
						new String[] { value });

				// This version was already recorded, so no pending audio update: the value is 0.
				if (cd2.moveToFirst()) {

					// value already present
					Log.d("valuealreadypresent", value);

					datamanager.setAudioUpdateVersion(0);

				}

				else {

					Cursor cd = db.rawQuery("SELECT * FROM updaterecord",
							null);
					// Other versions exist but not this one: the new version is passed on without
					// storing it. For example, stored "3" and server "4" give 4. The version must
					// be an integer string here.
					if (cd.moveToFirst()) {

						Log.d("sometingispresent", id);
						datamanager.setAudioUpdateVersion(Integer.parseInt(value));
					} else {

						// First run: the version is stored as the baseline, and no update is
						// reported.
						dataentryforupdation(id, value);
						Log.d("firsttimeDATAEntryforupdation", "first");
						datamanager.setAudioUpdateVersion(0);

					}
					cd.close();

				}
				cd2.close();

				// Only a successful update check reaches the category screen from the online path.
				Intent intent = new Intent(SplashActivity.this,
						CategoryScreenIndex.class);
				startActivity(intent);

				finish();
			}

		}

	}

	/**
	 * Downloads categories in the background, then merges them and starts GetUpdatedRecord on the
	 * main thread.
	 */
	private class getCategoryData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashActivity.this);
			pDialog.setMessage("Sila Tunggu...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... args) {

			String jsonStr = sh.makeServiceCall(categoryURL, ServiceHandler.GET);
			Log.d("TAG", "JOSN RES " + jsonStr);

			if (!jsonStr.contains("!Error!")) {

				categoryarray = catgorylistjasonmethod(jsonStr);
				// The manager gets the parsed list even when parsing returned null.
				categorymanager.setCategoryarray(categoryarray);

			} else {

				categoryarray = null;
				return null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.cancel();
			pDialog.dismiss();

			// Null covers both the error marker and a parse failure.
			if (categoryarray == null) {
				showNetworkDialog();
			} else {
				dataupdation(categoryarray);
				// The update task does the navigation, so the merge must finish first.
				updateAsyn = new GetUpdatedRecord();
				updateAsyn.execute();

			}

		}

	}

}
