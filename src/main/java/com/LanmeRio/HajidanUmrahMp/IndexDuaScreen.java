/*
 * Shows the subheadings of the current category as a list and plays each row's audio from a zip
 * that is downloaded on demand. Taps drive a small play, pause, resume and switch state machine
 * over shared flags, and a handler-posted runnable polls the player to refresh the running and
 * total time shown by the adapter. onCreate has to run AccessViews before ManageViews and before
 * the row listener fires, since those use the list, adapter, player and downloader it creates. A
 * drop-down menu opens store or web links after stopping audio, and a banner ad loads unless ads
 * were removed.
 */
package com.LanmeRio.HajidanUmrahMp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanmeRio.PlayerUtils.AudioPlayer;
import com.LanmeRio.adapters.SubHeadingListAdapter;
import com.LanmeRio.connections.ServiceHandler;
import com.LanmeRio.dataobjects.AppDataManager;
import com.LanmeRio.dataobjects.Category;
import com.LanmeRio.dataobjects.CategoryManager;
import com.LanmeRio.dataobjects.DataAppManager;
import com.LanmeRio.dataobjects.SubHeadinCategoryManager;
import com.LanmeRio.dataobjects.SubHeadingCategory;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class IndexDuaScreen extends ListActivity {

	private ListView IndexList;
	private TextView Topbar;
	private View Dropbutton;
	private View DropDowncontain;
	private DropDown menuContainer;
	private ArrayList<SubHeadingCategory> subheadingarray;
	private SubHeadinCategoryManager subheadingmanager;
	private SubHeadingListAdapter subheadinglistadapter;
	private Handler myhandler;
	private AudioPlayer audioplayer;
	private ZipDownloader zipDownloader;
	private AppDataManager dataManager;
	private DataAppManager dataappmanager;
	 Category catobj;
	private ServiceHandler httphandler;
	private int starttime=0;
	private int duacount=0;
	/**
	 * Zip archive fetched by downloadArabicAudio; being static, every instance of this screen
	 * shares the same value.
	 */
	private static String audiourllink="http://downloads.example/HDU_Audio.zip";
	/**
	 * One path per subheading, in list order, so a row position is also an index into the player's
	 * list.
	 */
	private String [] arabicaudio;
	/**
	 * All three flags start at 0, so a first tap on row 0 takes the fresh-play branch, while a
	 * first tap on row 2 takes the switch branch and sets next_audio to 2.
	 */
	int is_pause=0;
	int is_stop=0;
	int next_audio=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.indexduascreen);
		dataManager = new AppDataManager(this);
		dataappmanager = new DataAppManager(this);
		showadds();
		// The caller must pass duaCount as a decimal string, since parseInt throws on null or
		// non-numeric text; zipDownloader uses this number to check whether the audio is on disk.
		duacount=Integer.parseInt(getIntent().getStringExtra("duaCount"));
		AccessViews();	
		ManageViews();
		managemydropdown();
		IndexList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		IndexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// The tapped position is stored against the current category's extra-cat id before
				// any audio check, so the mark is recorded even when no audio exists.
				catobj=CategoryManager.getInstance().getMycategoryobj();
				int catid=catobj.getExtraCat();
				dataManager.setchildmark(catid, position);
				subheadinglistadapter.setPlayingPos(position);
				subheadinglistadapter.setcolorvisibility(position);
				subheadinglistadapter.notifyDataSetChanged();
				// Tapping a row acts like a play/pause toggle. next_audio is the row last started,
				// is_pause means it is paused, and is_stop is set after any pause or resume until the
				// audio stops. These flags choose between a fresh play, pause, resume or switching rows.
				if (zipDownloader.isSurahAudioPresent(duacount)) {
					 // The nested presence check below repeats the outer one, so only its first
					 // branch can run here.
					 if(audioplayer.isPlayingAudio()==false && is_stop==0 && next_audio==position){

				     if (zipDownloader.isSurahAudioPresent(duacount)) {
						audioplayer.setPlayingState(0);
						PlayAudio(position);
						is_pause=0;
						updateTimesRunnable.run();
						}else{
							downloadArabicAudio();
					}
		 }else if(audioplayer.isPlayingAudio()==true && is_pause==0 && next_audio==position){
			  // The highlight is cleared with -1 while paused. The time update stops at once
			  // because nothing is playing.
			  PauseAudio();
			  subheadinglistadapter.setPlayingPos(-1);
			  subheadinglistadapter.notifyDataSetChanged();
			  updateTimesRunnable.run();
			  is_pause=1;
			  is_stop=1;
		 }else if(audioplayer.isPlayingAudio()==false && is_pause==1 && next_audio==position){
			   audioplayer.playPauseAudio();
			subheadinglistadapter.notifyDataSetChanged();
			   updateTimesRunnable.run();
			   is_pause=0;
			   is_stop=1;
		 }else if(position!=next_audio){
			 if (zipDownloader.isSurahAudioPresent(duacount)) {
				 audioplayer.setPlayingState(0);
					PlayAudio(position);
					next_audio=position;
					updateTimesRunnable.run();
					is_pause=0;
					 }
				
			} else{
				 // Reached only when the tapped row equals next_audio and none of the three flag
				 // combinations above holds, for example when nothing is playing, is_stop is 1 and
				 // is_pause is 0.
				 Toast.makeText(IndexDuaScreen.this, "Sory this file is currupt ", Toast.LENGTH_SHORT).show();
			 }
				}else{
					// showDownloadDialog returns as soon as the dialog is shown, so the check
					// below sees the files as they are at that moment.
					showDownloadDialog();
					if (zipDownloader.isSurahAudioPresent(duacount)) {
						audioplayer.setPlayingState(0);
						PlayAudio(position);
						is_pause=0;
						updateTimesRunnable.run();
						}}
			}		
		});
	}
	
	private void showadds() {
		// When ads are removed, the ad view stays in the layout but no request is made.
		if (!dataappmanager.isAdsRemoved()) {
		 AdView adview=(AdView)findViewById(R.id.adview);
		 AdRequest adrequest=new AdRequest.Builder().build();
		 adview.loadAd(adrequest);
		}
	} 


	/**
	 * Builds one path per subheading by prefixing its audio detail with a slash, so a detail of
	 * "a.mp3" yields "/a.mp3"; passing false returns null instead of an array.
	 */
	private String[] getAudioList(boolean istranslationnedded) {
		String playingaudio[] = new String[subheadingarray.size()];
		if(istranslationnedded==true){
		for (int i = 0; i < subheadingarray.size(); i++) {
			playingaudio[i] = "/" + subheadingarray.get(i).getAudiodetail();
			String audiofilename = subheadingarray.get(i).getAudiodetail();
			Log.d("audiofilename", audiofilename);
		}
	}else{
		return null;
	}
		return playingaudio;
	}

	/**
	 * Both listeners are set after playback starts, on every call; the returned value is just the
	 * position passed in, and callers ignore it.
	 */
	private int PlayAudio(int position) {
		// The screen stays on from here until PauseAudio or stopAudio clears the flag.
		keepScreenOn(true);
		IndexList.setSelection(position);
		IndexList.requestFocus();
		audioplayer.PlayAudio(position,false);

		audioplayer.setonAudioCompletelistener(new AudioPlayer.OnAudioCompleteListener() {
			@Override
			public void onAudioComplete(int playingpos, int totalAudios) {
				// On completion the playing highlight is cleared with -1, while the color marker
				// stays on the row that just finished.
				subheadinglistadapter.setPlayingPos(-1);
				subheadinglistadapter.setcolorvisibility(playingpos);
				subheadinglistadapter.notifyDataSetChanged();
				IndexList.setSelection(playingpos);
				IndexList.requestFocus();
				stopAudio();
			}
		});

		audioplayer.setOnAudiolistCompeleteListener(new AudioPlayer.OnAudiolistComplete() {

			@Override
			public void onListcomplete() {
				stopAudio();
			}
		});

		return position;

	}

	

	/**
	 * Stopping always resets the list to its first row, clears the keep-screen-on flag and the
	 * pause flags, so that the next tap on any row plays it afresh.
	 */
	private void stopAudio() {
		keepScreenOn(false);
		is_pause=0;
		is_stop=0;
		audioplayer.StopPlayer();
		// Because is_stop is reset here, a later tap on the same row takes the fresh-play branch.
		IndexList.setSelection(0);
		IndexList.requestFocus();

	}

	private void PauseAudio() {
		keepScreenOn(false);
		 audioplayer.pauseAudio();
	}

	/**
	 * subheadingarray must be fetched before getAudioList runs, because its size sets the path
	 * array length; the adapter and the player then share that same list order.
	 */
	private void AccessViews() {
		Dropbutton = findViewById(R.id.morebuttonlayout);
		Dropbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menuContainer.showHideMenu();
			}
		});
		httphandler = new ServiceHandler(this);
		myhandler = new Handler();
		Topbar = (TextView) findViewById(R.id.topbartext);
		// ListActivity's getListView needs the layout to contain a ListView with the id
		// android.R.id.list.
		IndexList = getListView();
		subheadingmanager = SubHeadinCategoryManager.getInstance();
		subheadingarray = subheadingmanager.getSubheadincategoryarray();
		subheadinglistadapter = new SubHeadingListAdapter(this,
				subheadingarray);
		IndexList.setAdapter(subheadinglistadapter);
		zipDownloader = new ZipDownloader(this);
		arabicaudio = getAudioList(true);
		audioplayer = new AudioPlayer(this,arabicaudio);

	}

	private void ManageViews() {
		String title = getIntent().getStringExtra("Title");
		Topbar.setText(title);
	}

	// Refreshes the running and total time shown in the list every 100 ms while audio plays
	private Runnable updateTimesRunnable = new Runnable() {
		public void run() {
		if (audioplayer.isPlayingAudio() == true) {
				// The returned position is discarded here; setSongRunningTime reads it again
				// itself.
				audioplayer.getPlayerCurrntPosition();
				
				setSongRunningTime();
				setSongTotalTime();
				// The runnable reposts itself only while the player reports playing, so the
				// refresh chain ends on the first tick after pause or stop.
				myhandler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * starttime is never changed from 0 in this class, so the raw position is used; 83500 ms gives
	 * 83 s, which is 1 minute and 23 seconds. Both branches pass the same values to the adapter.
	 */
	public void setSongRunningTime() {
		int millis = audioplayer.getPlayerCurrntPosition() - starttime;
		int seconds = (millis / 1000) % 60;
		int minutes = (millis / 1000) / 60;
		if (seconds < 10) {
			subheadinglistadapter.setMinutes(minutes);
			subheadinglistadapter.setSeconds(seconds);
			subheadinglistadapter.notifyDataSetChanged();
		}

		else {
			subheadinglistadapter.setMinutes(minutes);
			subheadinglistadapter.setSeconds(seconds);
			subheadinglistadapter.notifyDataSetChanged();
		}
	}

	public void setSongTotalTime() {

		// Same split as the running time; a duration of 245000 ms gives 245 s, which is 4 minutes
		// and 5 seconds.
		int millis = audioplayer.getPlayerDuration() - starttime;
		int seconds = (millis / 1000) % 60;
		int minutes = (millis / 1000) / 60;
		if (seconds < 10) {

			subheadinglistadapter.setTotalminutes(minutes);
			subheadinglistadapter.setTotalseconds(seconds);
			subheadinglistadapter.notifyDataSetChanged();

		}

		else {
			subheadinglistadapter.setTotalminutes(minutes);
			subheadinglistadapter.setTotalseconds(seconds);
			subheadinglistadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each menu action stops audio before starting an external intent, so playback does not
	 * continue while the user is outside the app.
	 */
	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.menu_containers);
		menuContainer = new DropDown(this, DropDowncontain);
		menuContainer
				.setOnbuttonListener(new DropDown.OndropDownButtonListener() {

					@Override
					public void onRatusClick() {
						stopAudio();
						Intent rateintent = new Intent(Intent.ACTION_VIEW);
						// A market URI built from this app's package name opens its store page.
						rateintent.setData(Uri.parse("market://details?id="
								+ getPackageName()));
						startActivity(rateintent);
					}

					@Override
					public void onMoreAppClick() {
						stopAudio();
						String MARKET = "market://search?q=pub:\"SamplePublisher\"";
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(MARKET));
						startActivity(i);
					}

					@Override
					public void onFblikeClick() {
						stopAudio();
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://www.facebook.com/samplepublisher"));
						startActivity(browserIntent);
					}
				});
	}

	
	private void downloadArabicAudio() {
		// The message is set before StartDownloading so the progress dialog shows it; the
		// completion listener is attached afterwards.
		zipDownloader.setProgressDialogMsg("Sila Tunggu. Dalam Proses Muat Turun Audio Doa");
		zipDownloader.StartDownloading(audiourllink, false);
		zipDownloader
				.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

					@Override
					public void onError(String errormsg) {
						Toast.makeText(
								IndexDuaScreen.this,
								" Ralat Muat Turun Audio. Cuba Lagi "
										+ errormsg,
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCompleteSuccessfuly() {
					}
				});
	}
	 
	@Override
	public void onBackPressed() {
		// The activity finishes first, and then stopAudio releases playback and clears the
		// screen-on flag.
		super.onBackPressed();
		stopAudio();
	}
	
	/**
	 * true adds FLAG_KEEP_SCREEN_ON to this window and false clears it; no other window is
	 * affected.
	 */
	private void keepScreenOn(boolean start) {
		if (start == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	

	@SuppressLint("InlinedApi")
	private void showDownloadDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				this, android.R.style.Theme_Holo_Light_Dialog));
			 alertDialogBuilder.setTitle("Muat Turun Audio");
		// set dialog message
		alertDialogBuilder
				.setMessage("Muat Turun Fail Audio Doa Untuk Memainkan Audio!!")
				.setCancelable(false)
				.setPositiveButton("Ya",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

						        if(httphandler.isOnline()){
								downloadArabicAudio();
								dialog.cancel();
								}else{
									showNetworkDialog();
								
								}
							}
						})
				.setNegativeButton("Bukan Sekarang!",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	@SuppressLint("InlinedApi")
	private void showNetworkDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				this, android.R.style.Theme_Holo_Light_Dialog));
			alertDialogBuilder.setTitle("Semakan Sambungan Rangkaian");
		// set dialog message
		alertDialogBuilder
				.
				setCancelable(false)
				.setPositiveButton("Cuba Lagi",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								Intent connectionintent = new Intent(
										android.provider.Settings.ACTION_WIFI_SETTINGS);
								startActivity(connectionintent);
								dialog.cancel();
							}
						})
				.				setMessage("Sila Periksa Sambungan Rangkaian")
				.setNegativeButton("Batal",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
}

}
