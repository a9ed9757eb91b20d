/*
 * Plays bundled children's songs from raw resources, with play, pause, next and previous buttons
 * and a tappable list, and limits listening to a window read from preferences. onCreate reads the
 * preferences, builds two countdown timers, and makes this activity the listener for the list and
 * every button. onClick and onItemClick route each action through contructPlaying, calculateRandom
 * and playSong, which share the single MediaPlayer field mp and the current index randomSong. Each
 * finished song re-enters onClick through a completion listener, so playback chains from song to
 * song until timerIsFinished blocks new picks. The menu, an ad banner and a purchase prompt are
 * wired alongside.
 */
package braravo.ui.free;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import braravo.tools.AdTools;
import braravo.tools.AppTools;
import braravo.tools.MyCountDownTimer;

import com.tapfortap.AdView;

import components.actionbarcompat.ActionBarActivity;

public class MusicPlayer extends ActionBarActivity implements View.OnClickListener , AdapterView.OnItemClickListener {
	private MyCountDownTimer countDownTimer;
	/**
	 * When true, playSong turns looping on, so a song repeats and its completion listener never
	 * fires to advance to the next one.
	 */
	private boolean lectureBoucle ;
	/**
	 * Play order from preferences; only "Lecture aleatoire", in any letter case, gives random
	 * picks, and any other value steps through the list.
	 */
	String lectureType;
	ListView listSongs;
	Button play,playNext,playPrevious,pause;
	MediaPlayer mp;
	Handler mHandler;
	/**
	 * Listening window in milliseconds, converted in onCreate from the songTime preference, which
	 * is in minutes.
	 */
	Long timeSong;
	CountDownTimer countTime;
	private final long startTime = 10 * 1000;
	private final long interval = 1 * 1000;
	
	int flagPlay=0;
	/**
	 * Set to 1 by play, next or previous, and no shown path sets it back to 0 once it is 1, so the
	 * automatic advance in onClick's last branch only runs before any of those buttons is pressed.
	 */
	int flagAction=0;
	/**
	 * Set to 1 by pause; a later play then resumes the same player instead of picking a new song,
	 * and playSong resets it to 0.
	 */
	int flagPause=0;
	
	/**
	 * Set by countTime's onFinish and cleared nowhere shown, so once the window ends, play, next
	 * and previous only show the time-up toast.
	 */
	private boolean timerIsFinished = false;
	final String TAG = getClass().getSimpleName();
	
	/**
	 * Index of the current song into the three parallel arrays; list-order picks step from it.
	 */
	int randomSong;
	int tableauxSong[];
	String tableauTitleSong[];
	int parolesChansons[];

	
	/**
	 * The starting index is random even in list mode, so list-order playback begins one song after
	 * a random one.
	 */
	public MusicPlayer() {
		// The three arrays below are parallel, so index i in each must name the same song. The 17
		// used here must equal their length, or a pick past the end throws
		// ArrayIndexOutOfBoundsException.
		randomSong = (int) (Math.random() * 17);
		
		 tableauxSong = new int[] { R.raw.alaclairefontaine,R.raw.alouette,
		 R.raw.aupres_de_ma_blonde, R.raw.cest_la_mere_michel,
		 R.raw.frere_jacques, R.raw.gentil_coquelicot,
		 R.raw.il_etait_un_petit_navire,R.raw.jai_perdu_le_do,
		 R.raw.jean_de_la_lune,R.raw.lavolette, 
		 R.raw.le_crocodile,R.raw.le_roi_dagobert,
		 R.raw.les_trois_tambours,R.raw.maman_les_ptits_bateaux,
		 R.raw.ne_pleure_pas_jeannette,R.raw.savez_vous_planter_les_choux,
		 R.raw.sur_le_pont_avignon,};
		  
		
		tableauTitleSong = new String[] { " A la claire fontaine",  " Alouette",
		 " Auprès de ma blonde", " C'est la mère michèle",
		 " Frère jacques", " Gentil coquelicot",
		 " Il était un petit navire", " J'ai perdu le do ",
		 " Jean de la lune " , " À la volette",
		 " Le crocodile", " Le roi dagobert",
		 " Les trois tambours", " Maman les p'tits bateaux",
		 " Ne pleure pas Jeannette" , " Savez vous planter les choux",
		 " Sur le pont d'avignon" };
		
		parolesChansons = new int[] {
		 R.string.p_a_la_claire_fontaine,
		 R.string.p_alouette,
		 R.string.p_aupres_de_ma_blonde , R.string.p_cest_la_mere_michel,
		 R.string.p_frere_jacques,R.string.p_gentil_coquelicot,
		 R.string.p_il_etait_un_petit_navire,R.string.p_jai_perdu_le_do,
		 R.string.p_jean_lune,R.string.p_a_la_volette, R.string.p_le_crocodile,
		 R.string.p_le_roi_dagobert,
		 R.string.p_les_trois_tambours,R.string.p_petits_bateaux,
		 R.string.p_jeannette,R.string.p_choux,R.string.p_avignon};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);
		
				/* ADVERTISE */
				AdView adView = (AdView) findViewById(R.id.ad_view);
				LocationManager locationManager;
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				String appname = this.getApplicationContext().getResources()
						.getString(R.string.app_name);
				AdTools.advertise(appname, this, adView, locationManager);


		listSongs =  (ListView)findViewById(R.id.listSongs);
		play = (Button) findViewById(R.id.play);
		pause = (Button) findViewById(R.id.pause);
		playNext = (Button) findViewById(R.id.nextplay);
		playPrevious = (Button) findViewById(R.id.previous);
		
		mHandler = new Handler();
    	// INITIALIZE ACTION BAR (ONLY ON API 11 AND ABOVE)
    	initActionBar();
		
	
		/* INITIALIZE PREFERENCES */
		 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 String timeSongString = preferences.getString("songTime", "40");
		 lectureType = preferences.getString("lectureType", "Lecture aleatoire");
		 lectureBoucle = preferences.getBoolean("lectureEnBoucle", false);
		
		// Long.valueOf throws NumberFormatException if the stored songTime is not a whole number.
		timeSong = Long.valueOf(timeSongString);
		// With the default "40" this gives 40 * 1000 * 60 = 2,400,000 ms.
		timeSong = timeSong * (1000) * 60;
		 
		Log.d(TAG, "Time Song : " + timeSong);
		 
		  // This timer ends the listening window; its ticks only log, and its finish sets
		  // timerIsFinished.
		  countTime = new CountDownTimer(timeSong, 1000) {
				
			public void onTick(long millisUntilFinished) {
			    Log.i(TAG, "seconds remaining: " + millisUntilFinished / 1000);
			}

			public void onFinish() {
				timerIsFinished = true;
			    Log.i(TAG, "TIME finished ");
			}

		};
		
		// A second timer over the same span, whose remaining time onClick and onItemClick only
		// log.
		countDownTimer = new MyCountDownTimer(timeSong, 1000);
		


		
		
		// Rows show tableauTitleSong in order, so a row position is also an index into
		// tableauxSong.
		ArrayAdapter<String> arrayAdapter = 	
                new ArrayAdapter<String>(this, 
                     android.R.layout.simple_list_item_1, 
                     tableauTitleSong);
		listSongs.setAdapter(arrayAdapter);
		// With one listener for all four buttons, onClick tells them apart by comparing
		// references.
		listSongs.setOnItemClickListener(this);
		
		play.setOnClickListener(this);
		playNext.setOnClickListener(this);
		playPrevious.setOnClickListener(this);
		pause.setOnClickListener(this);
		
	}
	
		   /**
		    * Shows the lyrics whose string resource id is passed, such as an entry of
		    * parolesChansons, in a dialog that its OK button closes.
		    */
		   public void createNewDialog(int numeroParoles) {
		       Log.d(TAG, ">>> DIALOG");
		         
		        final Dialog dialog = new Dialog(this);
		        dialog.setContentView(R.layout.dialog_paroles);
		   
		           Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		        dialog.setTitle("Paroles de la chanson");
		        dialogButton.setOnClickListener(new View.OnClickListener() {
		         @Override
		         public void onClick(View v) {
		          dialog.dismiss();
		         }
		        });
		   
		           TextView text = (TextView) dialog.findViewById(R.id.textParoles);
		          
		           String paroles = getResources().getString(numeroParoles);
		           text.setText(paroles);
		   
		           ImageView image = (ImageView) dialog.findViewById(R.id.image);
		           image.setImageResource(R.drawable.music2);
		         
		        dialog.show();
		       }
		
	

		
		   
		   @Override
		    public void onClick(View btn) {
		       
			   // Only logged; playback decisions use timerIsFinished, not this value.
			   Long milisecondDone = countDownTimer.getMillisUntilFinished();
			   
			   Log.i(TAG, ">>> Time passed : " + milisecondDone);
			   
			   // Each press of play, next or previous restarts both timers for a fresh full
			   // window, but does not clear timerIsFinished.
			   if(btn == play || btn == playNext || btn == playPrevious ) {
				   countTime.start();
				   countDownTimer.start();
				   flagAction = 1;
			   }
			   
			   // Pause also falls through to the final else branch, where flagPause of 1 shows the
			   // paused toast.
			   if(btn == pause) {
				   countTime.cancel();
				   findViewById(R.id.play).setBackgroundResource(R.drawable.pauseovervideo);
				   if(mp != null && mp.isPlaying()) {
		    		   mp.pause();
		    	   }
				   flagPause=1;
			   }
			   
			   if (btn == play) {
				   findViewById(R.id.play).setBackgroundResource(R.drawable.playovervideo);
				   		   
				   if (!timerIsFinished) {
		    		   // Resumes the paused player where it stopped; with no pause pending, a new
		    		   // song is picked.
		    		   if(flagPause == 1 && mp != null) {
		    			   mp.start();  
		    			   flagPause = 0;
		    		   }else {
		    			   contructPlaying();					
		    		   }
		    		  
				   }else {
		    		   showTimeUp();					
				   }
		    	}
			   if(btn == playNext) {
				   // The old player is released before the pick, so its song stops at once.
				   if(mp != null ) {
					   mp.release();
					   mp = null;
				   }
				   if (!timerIsFinished) {
					   contructPlaying();					
		    		  
				   }else {
					   showTimeUp();
				   }
		    	   
		       } 
		       
		       if(btn == playPrevious) {
		       
				   if(mp != null ) {
					   mp.release();
					   mp = null;
				   }
				   if (!timerIsFinished) {
					   // calculateRandom steps one song forward, so list order starts two songs back.
					   randomSong = (randomSong + tableauTitleSong.length - 2) % tableauTitleSong.length;
					   // Adding the length keeps the sum non-negative: from index 0 of 17 songs it
					   // gives 15, and calculateRandom then moves to 16, the song before 0. In
					   // random mode the step has no effect because calculateRandom replaces the
					   // index.
					   contructPlaying();					
		    		  
				   }else {
		    		   showTimeUp();
				   }
		       } else {
		    	   
		    	   // This branch runs for every source except previous: play, next, pause, and the
		    	   // view or null passed back by a completion listener. While flagAction is still
		    	   // 0, as when a tapped row finishes, it releases any player and starts the next
		    	   // pick.
		    	   if(mp != null && flagAction==0) {
		    		   mp.release();
		    		   mp = null;
				   }
		    	   if (!timerIsFinished && flagPause==0 &&  flagAction==0) {
		    		   contructPlaying();					
		    		   flagAction=0;
		    	   }
		    	   if(flagPause == 1) {
		    		   showPauseMessage();					
		    	   }
		    	   if(timerIsFinished) {
		    		   showTimeUp();					
		    	   }
		       }
		    }


			public void contructPlaying() {
				randomSong = calculateRandom();
				// The chosen index is also kept in randomSong, which is the position the next
				// list-order pick steps from. The player it replaces is released first.
				if(mp != null) {
					mp.release();
				}
				// MediaPlayer.create returns an already prepared player, so playSong can start it
				// without a prepare call.
				mp=MediaPlayer.create(getBaseContext(), tableauxSong[randomSong]);
				// Passing null makes the completion listener call onClick(null), which lands in
				// onClick's final branch.
				playSong(null);
				
			}

			/* Display Pause Message */
			public void showPauseMessage() {
				Toast.makeText(getBaseContext(),
				        "Player is paused on " ,
				        Toast.LENGTH_LONG).show();								
			}
			
			/* Display Time Message */
			public void showTimeUp() {
				Toast.makeText(getBaseContext(),
				        "TIME SONG OVER." ,
				        Toast.LENGTH_LONG).show();
			}
			
			/**
			 * Returns the next index and also stores it in randomSong. Random mode picks uniformly
			 * from 0 to length minus 1 and may repeat the current song; list mode adds one and
			 * wraps, so with 17 songs index 16 goes back to 0.
			 */
			public int calculateRandom() {
				
				if ("Lecture aleatoire".equalsIgnoreCase(lectureType)) {
					randomSong = (int) (Math.random() * tableauxSong.length);
				} else {
					if( tableauTitleSong.length - 1 <= randomSong ) {
							randomSong=0;
					}else {
						randomSong=randomSong +1;
					}
					
				}
		    	return randomSong;
			}

		    /* Start play of music */
		    public synchronized void playSong(final View btn) {
		    	// Requires mp to be a live, created player. flagPause is cleared because any new
		    	// start ends a pause.
		    	mp.setVolume(1f,1f);		    	
		    	flagPause = 0;
		    	// A looping player does not report completion, so with looping on, the chain to
		    	// the next song stops and the current one repeats.
		    	if(lectureBoucle) {
		    		mp.setLooping(true);
		    	} else {
		    		mp.setLooping(false);
		    	}
		    
		    	mp.start();
		    
		    	// Setting up a completion listener on the MediaPlayer 
		    	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
					@Override
					public void onCompletion(MediaPlayer mp) {
						// The parameter shadows the field; the finished player is released and the
						// field cleared before onClick, so onClick's branches find no player and
						// start a fresh one.
						mp.release();
						MusicPlayer.this.mp = null;
						onClick(btn);
					}
				});	
		    	
		   
		    }
		    
		    
		    /**
		     * Opens a fixed video address, aiming the intent at the video app's watch screen when
		     * AppTools reports that app installed, and otherwise leaving the choice of handler to
		     * the system.
		     */
		    public void playYoutube() {
		    	
		    	Intent intent = new Intent(Intent.ACTION_VIEW, 
		    	Uri.parse("http://www.youtube.com/watch?v=bj35qL5yDbE"));
				if (AppTools.isAppInstalled("com.google.android.youtube",this)) {
					intent.setClassName("com.google.android.youtube",
							"com.google.android.youtube.WatchActivity");
				}
				startActivity(intent);
		    }
		    

			

		
		    @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu; this adds items to the action bar if it is present.
		        getMenuInflater().inflate(R.menu.main, menu);
		        return super.onCreateOptionsMenu(menu);
		    }

		    
			/**
			 * Refresh and share break out of the switch and return the superclass result; the
			 * other known items return true after starting their screen, and unknown items return
			 * false.
			 */
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				boolean success = true;
				switch (item.getItemId()) {
				case R.id.menu_refresh:
					Toast.makeText(this, "Fake refreshing...", Toast.LENGTH_SHORT)
							.show();
					getActionBarHelper().setRefreshActionItemState(true);
					// Clears the refresh indicator one second later on the UI thread.
					getWindow().getDecorView().postDelayed(new Runnable() {

						@Override
						public void run() {
							getActionBarHelper().setRefreshActionItemState(false);
						}
					}, 1000);
					break;
				case R.id.menu_search:
					Log.d("ADDFEED", "==> Add new FEED");
					Intent searchItent = new Intent(MusicPlayer.this, AddFeed.class);
					startActivity(searchItent);
					return success;
				case R.id.menu_about:
					Intent market = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:\"Sample Publisher\""));
					Log.d("MARKET", " => Market Redirection (app expire)");
					startActivity(market);
					return success;
				case R.id.menu_settings:
					Log.d("<SearchSudocResult>", "==> Sharing content");
					Intent preferenceItent = new Intent(MusicPlayer.this,
							AppPreferences.class);
					startActivity(preferenceItent);
					return success;
				case R.id.menu_help:
					Log.d("<SearchSudocResult>", "==> Sharing content");
					Intent helpItent = new Intent(MusicPlayer.this, Help.class);
					startActivity(helpItent);
					return success;
				case R.id.menu_share:
					Intent MessIntent = new Intent(Intent.ACTION_SEND);
					MessIntent.setType("text/plain");
					MessIntent.putExtra(Intent.EXTRA_TEXT,
							getString(R.string.app_name) + " is a very good app check it on Google Play ! ");
					startActivity(Intent.createChooser(MessIntent, "Share with ...."));
					Toast.makeText(this, "Your Message has been shared ! ",
							Toast.LENGTH_SHORT).show();
					break;
				case android.R.id.home:
					// app icon in action bar clicked; go home
					Intent intent = new Intent(this, AndroidDashboardDesignActivity.class);
					// CLEAR_TOP brings back an existing dashboard and removes the screens above it
					// instead of stacking another copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					return success;
				default:
					return false;
				}

				success = super.onOptionsItemSelected(item);

				return success;
			}
		    
		    /**
		     * Initialize the action bar (ONLY ON API 11 AND ABOVE). 
		     *
		     * Shows the application icon as a HOME button with an "Up" caret.
		     */    
		    @SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.DONUT)
			public void initActionBar() {
		    	// getActionBar only exists from API 11, so older devices skip this call.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        getActionBar().setDisplayHomeAsUpEnabled(true);
		    	}    	
		    }
		    
		    /**
		     * Shows a purchase prompt that back cannot dismiss; the yes button opens a store
		     * search, and the no button only closes it.
		     */
		    public void messageProVersion() {
		   		
		    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		    	
		    	String app_pro_message_title = getApplication().getResources().getString(R.string.app_pro_message_title);
		    	String app_buy_message = getApplication().getResources().getString(R.string.app_buy_more2);
		    	String app_buy_yes = getApplication().getResources().getString(R.string.app_buy_yes);
		    	String app_buy_non = getApplication().getResources().getString(R.string.app_buy_non);	 
			    			 
		    	alertDialogBuilder.setTitle(app_pro_message_title);
	 
		    	// set dialog message
		    	alertDialogBuilder.setMessage(app_buy_message).setCancelable(false)
		    	.setPositiveButton(app_buy_yes,new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog,int id) {
		    			//Redirection dans le market
		    			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\""));
		    			Log.d("org.biblio.market", " => Market Redirection (app expire)");
		    			startActivity(market);		
		    			}
		    		})
		    	.setNegativeButton(app_buy_non, new DialogInterface.OnClickListener() {
							
		    		@Override		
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
			 * Plays the tapped song directly, bypassing calculateRandom and the timerIsFinished
			 * check, and restarts both timers. randomSong is not updated, so a later list-order
			 * step continues from the earlier index. Passing the row view to playSong makes its
			 * completion reach onClick's final branch, and the purchase prompt opens on every tap.
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("############", "Items " + tableauTitleSong[position]);
				
				if(mp != null) {
					mp.release();
				} 
				
				mp=MediaPlayer.create(getBaseContext(), tableauxSong[position]);
				countTime.start();
				countDownTimer.start();
				Long milisecondDone = countDownTimer.getMillisUntilFinished();
				   
				Log.i(TAG, ">>> Time passed onClick: " + milisecondDone);
				   
				playSong(view);
				
				messageProVersion();
			}

			@Override
			protected void onDestroy() {
				// Nothing plays on, and no listening window runs, once the screen is gone.
				if(mp != null) {
					mp.release();
					mp = null;
				}
				countTime.cancel();
				countDownTimer.cancel();
				super.onDestroy();
			}
	
}
