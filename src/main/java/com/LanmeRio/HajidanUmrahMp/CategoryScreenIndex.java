/*
 * Main list screen: it shows the categories held by the CategoryManager singleton. When a category
 * is tapped, it loads that category's sub headings, from the server through GetSubHeading when
 * online or from the local subcategorylist table otherwise, puts them in SubHeadinCategoryManager
 * and opens IndexDuaScreen. Server results are merged into the SQLite table by dataupdation, so
 * the offline path has data once a category has been opened online. On start, when online and
 * DataAppManager reports a nonzero audio update version, it offers to download an audio zip and
 * then records that version in an updaterecord table. It also loads banner and interstitial ads
 * unless they are removed, and wires a drop-down menu of external links.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanmeRio.adapters.CategoryListAdapter;
import com.LanmeRio.connections.ServiceHandler;
import com.LanmeRio.dataobjects.AppDataManager;
import com.LanmeRio.dataobjects.Category;
import com.LanmeRio.dataobjects.CategoryManager;
import com.LanmeRio.dataobjects.DataAppManager;
import com.LanmeRio.dataobjects.SubHeadinCategoryManager;
import com.LanmeRio.dataobjects.SubHeadingCategory;
import com.LanmeRio.dataobjects.UpdateManager;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryScreenIndex extends Activity {
	
	private CategoryListAdapter categoryadpater;
	private DataAppManager dataappmanager;
	private CategoryManager categorymanager;
	private ListView categorylistview;
	private List<NameValuePair> params;
	private ProgressDialog pDialog;
	private ServiceHandler servicehandler;
	private UpdateManager updatemanager;
	private ServiceHandler postservicehandler;
	/**
	 * Same list object the adapter displays, taken from CategoryManager, so its indexes line up
	 * with list positions.
	 */
	private ArrayList<Category> categoryarray;
	private AppDataManager appdatamanger;
	private ZipDownloader zipDownloader;
	/**
	 * Written by the background task and read in onPostExecute, where null signals a failed or
	 * error response; the offline path fills it from the database instead.
	 */
	private ArrayList<SubHeadingCategory> subheadingarray;
	/**
	 * Opened in AccessViews and used by the table helpers and the download callback.
	 */
	private SQLiteDatabase db;
	/**
	 * Audio version reported by DataAppManager in onCreate; zero means no update is pending, and a
	 * nonzero value is written to updaterecord after a successful download.
	 */
	private int updatedvalue; 
	private InterstitialAd interstitialAd;
	private SubHeadinCategoryManager subheadingcatmanager;
	private static String subheadingurl="http://appvendor.example/LanmeRio/hajidanumrahdoa_process.php?action=Doas";
	private Handler mHandler;
	/**
	 * Milliseconds between a tap and the start of the online sub heading fetch.
	 */
	private static final int DELAY_TIME=2000;
	
	private static String audiourllink="http://appvendor.example/LanmeRio/HDU_Audio.zip";
	
	/**
	 * Sum of the dua counts of all categories, recomputed on each tap and passed to IndexDuaScreen
	 * as a string extra.
	 */
	private int duacount=0;

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	private TextView topbarTextView;
	private View DropDowncontain;
	private DropDown menuContainer;
	private View Dropbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.category_screen);
		
		 dataappmanager= new DataAppManager(this);
		 appdatamanger= new AppDataManager(this);
		
		
		// Must run first: it creates db, the service handlers, categoryarray and the adapter that
		// the following lines dereference.
		AccessViews();
		ManageViews();
		managemydropdown();
		
		// update audio when ever there is new audio file upload in the host
		
		if(servicehandler.isOnline()){
			 
			
		 // Only read when online, so an offline start never prompts for the audio update.
		 updatedvalue=dataappmanager.getAudioUpdateVersion();

		
		 if(updatedvalue!=0){
			 
			 updatedialog();
					 			 
		 } 
		 
		}
		//update audio part over
		
		//ads section, skipped once ads are removed
		showAds();
		//add section over
		categorylistview.setAdapter(categoryadpater);
		
		categoryadpater.notifyDataSetChanged();
		
		
		categorylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, final int position, long id) {
				
				appdatamanger.setSelectedCategoryPos(position);
				categoryadpater.notifyDataSetChanged();
				
				
				duacount=0;
				
				
				// Sums over every category, not only the tapped one; e.g. counts "3", "5" and "2"
				// give 10 whichever row was tapped. Integer.parseInt throws NumberFormatException
				// if a count is not a decimal integer.
				for (int i=0; i<categoryarray.size(); i++) {
					duacount=duacount+Integer.parseInt(categoryarray.get(i).getDuaosCount());
					
					
				}
				
				
				final String catid = categoryarray.get(position).getId();
				final String catname= categoryarray.get(position).getCategoryname();

				subheadingcatmanager = SubHeadinCategoryManager.getInstance();
				// the chosen category, read by the dua screen for its bookmark
				Category chosen = new Category();
				chosen.setExtraCat(Integer.parseInt(catid));
				categorymanager.setMycategoryobj(chosen);

					
			// A new Handler per tap, bound to the UI thread's looper since this runs in a click
			// callback; several quick taps each schedule their own fetch.
			mHandler=new Handler();
					
			if(postservicehandler.isOnline()){
				
				// The fetch starts DELAY_TIME ms later and runs GetSubHeading with the captured id
				// and name; doInBackground ignores the URL argument and posts to subheadingurl
				// itself.
				mHandler.postDelayed(new Runnable() {
				@Override
					public void run() {
					new GetSubHeading( catid, catname).execute(subheadingurl);
					
					}
			  
				}, DELAY_TIME);
							}
					else{
								
				//get dua list from database first check list if not empty at least once it will populate
				
				subheadingarray=dataselectionlist(catid);
				
				
				// Nothing cached for this category means there is no content to show, so the user
				// is pointed to network settings instead.
				if (!(subheadingarray.isEmpty())) {
					
					subheadingcatmanager.setSubheadincategoryarray(subheadingarray); 
					
					Intent dbintent = new Intent(CategoryScreenIndex.this, IndexDuaScreen.class);
					dbintent.putExtra("Title", catname);
					dbintent.putExtra("duaCount", String.valueOf(duacount));
					startActivity(dbintent);
	             	     } 
				else{
					showNetworkDialog(); // show dialog
				  	 }
				}
				
				}
		});
			}
	 /**
	  * Loads a banner into R.id.adview and preloads a full-screen interstitial unless
	  * DataAppManager reports ads removed, in which case interstitialAd stays null.
	  */
	 private void showAds(){
		  
		  //Ads show only for users who have not removed them.
		  if(!dataappmanager.isAdsRemoved()){
			  
			// Look up the AdView as a resource and load a request.
				 AdView adview = (AdView)this.findViewById(R.id.adview);
				 AdRequest adrequest = new AdRequest.Builder().build();
				 adview.loadAd(adrequest);
			  
			  
			  //interstitial ads for full screen ads at the end of the application
				 interstitialAd = new InterstitialAd(this);
				 interstitialAd.setAdUnitId(AD_UNIT_ID);
				 AdRequest adRequest = new AdRequest.Builder().build();
				 interstitialAd.loadAd(adRequest);
		  }
		 
	  }
	
	@Override
	public void onBackPressed() {
		 // The exit dialog is shown first and the interstitial, if already loaded, then opens on
		 // top of it; back never finishes the activity directly, only the dialog's Ya button does.
		 showExitDialog();
		 
		 if(interstitialAd != null && interstitialAd.isLoaded()){
			 
			 interstitialAd.show();
		 }
	}
	
	/**
	 * Turns a JSON array of objects with Id, Heading, CategoryId and AudioLink strings into
	 * SubHeadingCategory records. There are three outcomes: null input gives an empty list, any
	 * parse error or missing key gives null, and otherwise the filled list is returned, e.g. "[]"
	 * gives an empty list.
	 */
	private ArrayList<SubHeadingCategory> parseSubHeadingJson (String jastring)
	{
		ArrayList<SubHeadingCategory> tempcategoryarray = new ArrayList<SubHeadingCategory>();
		if (jastring != null) {
			try {

				JSONArray jarray= new JSONArray(jastring);
				
			
				for (int i = 0; i < jarray.length(); i++) {

					JSONObject jsonObject =jarray.getJSONObject(i);
					
					SubHeadingCategory subheadingobj= new SubHeadingCategory();
					
					subheadingobj.setSubid(jsonObject.getString("Id"));
					subheadingobj.setSubcategoryname(jsonObject.getString("Heading"));
					subheadingobj.setCategoryid(jsonObject.getString("CategoryId"));
					subheadingobj.setAudiodetail(jsonObject.getString("AudioLink"));
					
					
					
					tempcategoryarray.add(subheadingobj);
	
					}
				return tempcategoryarray;
			
					} 
			
				catch (Exception e) {
				e.printStackTrace();
				return null;
					}

				}
		else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
				
		     }
		return tempcategoryarray;
	
	    }
	
	
	
	private void AccessViews(){
		
		
		// Opens a private database named StorageDB, creating it on first run; CREATE TABLE IF NOT
		// EXISTS keeps the cached sub headings across launches. The column order here is the order
		// dataselectionlist reads and the inserts write.
		db=openOrCreateDatabase("StorageDB", Context.MODE_PRIVATE, null);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS subcategorylist(subcat_id VARCHAR,category_id VARCHAR,category_name VARCHAR, audioinfo VARCHAR);");
		
		categorylistview= (ListView)findViewById(R.id.category_list);
		topbarTextView=(TextView)findViewById(R.id.topbartext);
		Dropbutton=findViewById(R.id.morebuttonlayout);
		
		 servicehandler=new ServiceHandler(this);
		 zipDownloader=new ZipDownloader(this);
		 
		 // menuContainer is only assigned later, in managemydropdown, but a tap can only arrive
		 // after onCreate has finished, by which time it is set.
		 Dropbutton.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                menuContainer.showHideMenu();
	                
	            }
	        });
		
		// A second handler, used for the POST fetch and the tap-time online check, separate from
		// servicehandler used in onCreate.
		postservicehandler= new ServiceHandler(this);
		categorymanager=CategoryManager.getInstance();
		categoryarray= categorymanager.getCategoryarray();
		categoryadpater= new CategoryListAdapter(this, categoryarray);
	   
	}
	
	private void ManageViews(){
		
		topbarTextView.setText("Panduan Haji Dan Umrah");
		 
	}
	private void managemydropdown() {

		DropDowncontain = findViewById(R.id.menu_containers);
		menuContainer = new DropDown(this, DropDowncontain);


		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {


			@Override
			public void onRatusClick() {
				
				// Opens the store listing of this app, found by its package name.
				Intent rateintent=  new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(rateintent);
				
			}

			@Override
			public void onMoreAppClick() {
				
				final String MARKET = "market://search?q=pub:\"AppVendor\"";
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(MARKET));
				startActivity(i);
				
			}

			@Override
			public void onFblikeClick() {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/appvendor"));
				startActivity(browserIntent);
				
			}
		});
	}
	
	//dynamics dialog show here
	@SuppressLint("InlinedApi")
	private void showExitDialog() {
		// Non-cancelable, so the user must choose: Ya finishes the activity and Tidak only closes
		// the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

		// set title of dialog box
		alertDialogBuilder.setTitle("keluar");

		// set dialog message
		alertDialogBuilder
				.setMessage("Anda pasti hendak keluar?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				
				.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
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
	 * Fetches one category's sub headings off the UI thread. Results pass through the activity's
	 * subheadingarray field rather than the AsyncTask result type, so onPostExecute relies on
	 * doInBackground having finished writing that field.
	 */
	private class GetSubHeading extends AsyncTask<String, Void, Void> {
		String cat_id;
		
		String JasonResponcestring;
		
		String title;
 
		
		
		public GetSubHeading( String catid, String title){
			
			cat_id=catid;
			this.title=title;
			
		}
 
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(CategoryScreenIndex.this);
			pDialog.setMessage("Sila Tunggu...");
			pDialog.setCancelable(false);
			pDialog.show();
 
		}
 
		@Override
		protected Void doInBackground(String...paramst) {
			
			
			//List for sending parameters
						params = new ArrayList<NameValuePair>();
						// The server selects sub headings by the CId form field.
						params.add(new BasicNameValuePair("CId", cat_id));
						
						JasonResponcestring = postservicehandler.makeServiceCall(
								subheadingurl,
								ServiceHandler.POST, params);
						
						subheadingarray =new ArrayList<SubHeadingCategory> ();
						
						// A response containing the literal marker "!Error!" is treated as
						// failure; anything else is parsed, and a parse failure also yields null.
						if (!(JasonResponcestring.contains("!Error!"))) {
							
							subheadingarray=parseSubHeadingJson(JasonResponcestring);
							
						}
						else{
							
							subheadingarray=null;
							}
						return null;
			
		}
 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			pDialog.cancel();
			pDialog.dismiss();
		
			// An empty but non-null list still counts as success and opens the dua screen.
			if(subheadingarray==null){
				
				showNetworkDialog();
				
			}
			else {
				
				
				// Order matters: the manager must hold the list before IndexDuaScreen starts, and
				// the cache is updated so the offline path can find these records later.
				subheadingcatmanager.setSubheadincategoryarray(subheadingarray); // store the categories
				dataupdation(subheadingarray); 
				Intent intent= new Intent(CategoryScreenIndex.this,IndexDuaScreen.class);
				intent.putExtra("catid", cat_id );
				intent.putExtra("Title",title );
				intent.putExtra("duaCount", String.valueOf(duacount));
				startActivity(intent);
	             
				}
			
		}
		

	}
	
	// returns the stored sub headings of the given category
		
		private ArrayList<SubHeadingCategory> dataselectionlist(String catidcatgeory){
					
					//get the data of category by corresponding id and then populated into array for adapter
					Cursor c=db.rawQuery("SELECT * FROM subcategorylist where "
							+ "  category_id = ?", new String[]{String.valueOf(catidcatgeory)});
			
					 // initialize array for saving data
					ArrayList<SubHeadingCategory> recordarray= new ArrayList<SubHeadingCategory>();
					
					
					//loop that runs till the data has its last value
					while(c.moveToNext()){
				
						
						SubHeadingCategory record =new SubHeadingCategory();
						
	                    
						// Columns are read by position, so they depend on the CREATE TABLE order
						// in AccessViews: subcat_id, category_id, category_name, audioinfo. The
						// category_name column actually holds the sub heading text.
						String subcatid= c.getString(0);   // get data from column at a time
						String catid=	c.getString(1);
						String catname=	c.getString(2);
						String audiodetail=	c.getString(3);
						
		 		
				
						record.setSubid(subcatid);
						record.setCategoryid(catid);
						record.setSubcategoryname(catname);
						record.setAudiodetail(audiodetail);
					
						
						recordarray.add(record);
										
					}
					// An empty result gives an empty list, not null.
					c.close();
                    return recordarray;
			}
		// store data into database
				private void dataentry(ArrayList<SubHeadingCategory>checkArrayList){
					
				
				
					// Inserts every record without checking for duplicates; it is called only from
					// dataupdation, when the table is empty.
					for(int i=0; i< checkArrayList.size(); i++) {
						
						String id= checkArrayList.get(i).getSubid();
						String catid= checkArrayList.get(i).getCategoryid();
						String subheadings= checkArrayList.get(i).getSubcategoryname();
						String audiodetail= checkArrayList.get(i).getAudiodetail();
						
						
						// Values are bound as arguments, so quotes inside headings do not break
						// the statement.
						db.execSQL("INSERT INTO subcategorylist VALUES(?,?,?,?);", new Object[]{id, catid, subheadings, audiodetail});

						}
				
			}
				
				
		// checks if value does not exist in database then data will be updated
			private void dataupdation(ArrayList<SubHeadingCategory>categarray){
				
				// i lives outside both loops, so the full pass over categarray happens while the
				// cursor sits on its first stored row; on later rows i already equals the size and
				// the for body is skipped. The net effect is one existence check per incoming
				// record.
				int i=0;
				Cursor cd =db.rawQuery("SELECT * FROM subcategorylist",null);
				
				if(cd.getCount()>0){
				while(cd.moveToNext()){
				for(; i<categarray.size(); i++) {
					
						String idjason=categarray.get(i).getSubid();
						String catjason=categarray.get(i).getCategoryid();
				// A record counts as present only when both subcat_id and category_id match; e.g.
				// sub id 7 under category 2 is inserted even if 7 already exists under category 3.
				Cursor c= db.rawQuery("SELECT subcat_id FROM subcategorylist where subcat_id=? AND category_id=?", new String[]{String.valueOf(idjason), String.valueOf(catjason)});
				
				if(!(c.moveToFirst())){
					
						String heading= categarray.get(i).getSubcategoryname();
						String audiodetail=categarray.get(i).getAudiodetail();
							db.execSQL("INSERT INTO subcategorylist VALUES(?,?,?,?);", new Object[]{idjason, catjason, heading, audiodetail});
					
					}
				c.close();
		         }
				     }
				}
				else{
					
					 // Empty table: skip the per-record checks and bulk insert everything.
					 dataentry(categarray);
				}
				cd.close();
				
			}
		
				
				
				//dynamics dialog show here
				@SuppressLint("InlinedApi")
				private void showNetworkDialog() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

					// set title of dialog box
					alertDialogBuilder.setTitle("Semakan Sambungan Rangkaian");

					// set dialog message
					alertDialogBuilder
							.setMessage("Sila Periksa Sambungan Rangkaian")
							.setCancelable(false)
							.setPositiveButton("Cuba Lagi",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Cuba Lagi opens Wi-Fi settings rather than retrying; the
									// user must tap the category again after reconnecting.
									Intent connectionintent= new Intent(Settings.ACTION_WIFI_SETTINGS);
									startActivity(connectionintent);
									dialog.cancel();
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
				 * Downloads the audio zip through ZipDownloader. Only success records the update,
				 * so after an error the stored version stays nonzero and the prompt appears again
				 * on the next online start.
				 */
				private void downloadArabicAudio() {

					
					zipDownloader.setProgressDialogMsg("Sila Tunggu. Dalam Proses Muat Turun Audio Doa.");

					
					zipDownloader.StartDownloading(audiourllink, false);

					
					zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
						
						@Override
						public void onError(String error) {

							Toast.makeText(CategoryScreenIndex.this,
									" Ralat Muat Turun Audio. Cuba Lagi! " + error,
									Toast.LENGTH_LONG).show();
							

						}

						@Override
						public void onCompleteSuccessfuly() {
							
								
								String value = String.valueOf(updatedvalue);
								
							
								
							//	update audio record
								
								db.execSQL("CREATE TABLE IF NOT EXISTS updaterecord(update_id VARCHAR,update_ver VARCHAR);");
								// Dropping and recreating the table leaves exactly one row in
								// updaterecord, holding id "2" and the newly installed version.
								db.execSQL("DROP TABLE IF EXISTS updaterecord;");
								db.execSQL("CREATE TABLE IF NOT EXISTS updaterecord(update_id VARCHAR,update_ver VARCHAR);");
								db.execSQL("INSERT INTO updaterecord VALUES('"+"2"+"','"+value+"');");
								// Resetting the stored version to 0 stops onCreate from prompting
								// again.
								dataappmanager.setAudioUpdateVersion(0); 
								
								
					         }
					});


				}
	
	// Update part is here
				
				@SuppressLint("InlinedApi")
				private void updatedialog(){
					
					// Offered once per online start while an update is pending; Kemudian just
					// closes the dialog, and the prompt returns on the next start.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

					// set title of dialog box
					alertDialogBuilder.setTitle("Memerlukan Kemaskini Audio");

					// set dialog message
					alertDialogBuilder
							.setMessage("Tekan Butang Ya Untuk Muat Turun Kemaskini Audio")
							.setCancelable(false)
							.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									downloadArabicAudio();
								}
							})
							
							.setNegativeButton("Kemudian", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									dialog.dismiss();
								}
							});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
					
				}
		
	
}
