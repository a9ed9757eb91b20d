/*
 * Shows the day's progress against three targets read from the default shared preferences: the
 * total quantity fed in mL, the number of feeds, and the couche count from the latest
 * CoucheMonitor record. onCreate opens both DAOs, reads the targets, binds the views, shows a
 * warning when the quantity target is 0, then runs displayFood and displayCouches. Each display
 * method writes a "value / target" label and, when the target is not 0, starts a thread that steps
 * a ProgressWheel every 15 ms up to value * 360 / target steps. The DAOs are closed in onPause and
 * reopened in onResume, and onRestart rebuilds the activity so the figures are read again. The
 * options menu opens the dashboard, AddFeed, the preferences, help, a store search or a share
 * chooser.
 */
package braravo.ui.free;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import braravo.dao.CoucheDao;
import braravo.dao.FeedDao;
import braravo.data.CoucheMonitor;
import braravo.data.FeedMonitor;
import braravo.tools.AdTools;
import braravo.tools.AppTools;

import com.tapfortap.AdView;

import components.ProgressWheel;
import components.actionbarcompat.ActionBarActivity;

import java.util.List;

public class SuiviFeed extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Suivi              Data Base : Layout               Action :      SuiviFeed,java <=> baby_suivi_layout.xml (few data)
	 * =============================================================================================================================================
	 *    1)			displayFood()
	 */

	final 	String 			TAG 								= this.getClass().getSimpleName() ;

	private ProgressBar	    bar ;
	boolean 				running ;
	ProgressWheel 			progressBar  ;
	ProgressWheel 			progressBarBiberons  ;
	ProgressWheel 			progressBarCouches   ;
	TextView       			quantityFoodEat ;
	TextView  				suiviBiberons ;
	TextView  				suiviCouches ;

	FeedDao           		feedDao	;		
	CoucheDao         		coucheDao	; 
	/**
	 * Summed over every FeedMonitor in displayFood; it starts at 0 in each new instance, so
	 * rebuilding the activity does not add the feeds twice.
	 */
	int						quantiteTotal       	    	= 0 ;
	int                     biberonsTheoriques			 ;
	/**
	 * Steps already drawn on each wheel; each animation loop stops once its counter reaches the
	 * computed step count.
	 */
	int						progress					= 0 ;
	int						progressBiberons			= 0 ;
	int						progressCouches			    = 0 ; 
	int     				quantiteTotalTheorique ;
	int						quantiteTotalBiberonsTherorique       ;
	int						quantiteTotalCouchesTherorique   ;
	/**
	 * One per FeedMonitor returned by getFeed, whatever its quantity.
	 */
	int                     vnbBiberons 					= 0 ;
	String 		            quantiteTotalTheoriqueBdd			 ;
	String 		            quantiteTotalBiberonsTheroriqueBdd ;
	String 		            quantiteCouchesTheroriqueBdd 	 ;


	ListView				listFeeds;
	LinearLayout 			warningMessage ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar() ;

		feedDao	=new FeedDao(getApplicationContext());
		feedDao.open();	

		coucheDao	=new CoucheDao(getApplicationContext());
		coucheDao.open();	

		// GET ALL PARAMETERS 
		SharedPreferences pageData = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The default "1" applies only when the key was never saved; a saved value goes through
		// toTarget below.
		quantiteTotalTheoriqueBdd            					   =  pageData.getString("quantiteJournaliere", "1");
		quantiteTotalBiberonsTheroriqueBdd 		   				   =  pageData.getString("nbBiberons", "1");
		quantiteCouchesTheroriqueBdd 					   		   =  pageData.getString("nbCouches", "1");

		// A cleared or non-integer value counts as 0, a target that is not set.
		quantiteTotalCouchesTherorique                             =  AppTools.toTarget(quantiteCouchesTheroriqueBdd);
		quantiteTotalTheorique                                     =  AppTools.toTarget(quantiteTotalTheoriqueBdd);
		quantiteTotalBiberonsTherorique                            =  AppTools.toTarget(quantiteTotalBiberonsTheroriqueBdd);							   

		// The layout must be set before the findViewById calls that follow, or they find no views.
		setContentView(R.layout.baby_suivi_layout);

		AdView adView = (AdView) this.findViewById(R.id.ad_view);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String appname = this.getApplicationContext().getResources().getString(R.string.app_name);
		AdTools.advertise(appname, this, adView, lm);

		progressBar = ( ProgressWheel ) findViewById(R.id.progressBarFeedQuantity);
		progressBarBiberons = ( ProgressWheel ) findViewById(R.id.progressBiberonsQuantity);
		progressBarCouches = ( ProgressWheel ) findViewById(R.id.progressCouchesQuantity);

		quantityFoodEat = (TextView) findViewById(R.id.suiviFoodQuantity);
		suiviBiberons   = (TextView) findViewById(R.id.suiviBiberons);
		suiviCouches   = (TextView) findViewById(R.id.suiviCouches);

		warningMessage= (LinearLayout) findViewById(R.id.warning);

		// Get Total THeorique
		if (quantiteTotalTheorique == 0 ){
			warningMessage.setVisibility(View.VISIBLE);
		}else{
			warningMessage.setVisibility(View.GONE);
		}

		// DISPLAY FOOD GRAPHIC
		displayFood() ;
		displayCouches();

	}

	/**
	 *  METHOD DISPLAY FOOD GRAPHIQUE
	 */
	private void displayFood(){
		Log.d(TAG,"Display Food UI ");
		// A null list takes the else branch, so the label reads "0 / target mL" and the wheel is
		// cleared.
		List<FeedMonitor> feedMonitors = feedDao.getFeed();

		if ( feedMonitors != null ){
			for(FeedMonitor feedMonitor : feedMonitors) {
				quantiteTotal += feedMonitor.getQuantiteReel();
				vnbBiberons ++ ;
			}
			// For example, 450 mL eaten against a 900 mL target gives "450 / 900 mL".
			String temp = quantiteTotal+" / "+quantiteTotalTheorique+" mL" ;
			quantityFoodEat.setText(temp);
			Log.d(TAG, "quantiteTotal :: "+ quantiteTotal);
			progressBar.setVisibility(View.VISIBLE);
			progressBarBiberons.setVisibility(View.VISIBLE);
			// The wheels are cleared first so the animation starts from zero.
			progressBar.resetCount();
			progressBarBiberons.resetCount();


			// Skips the division when the target is 0 and skips the animation when nothing was
			// eaten.
			if (quantiteTotal!=0 && quantiteTotalTheorique!=0 )
			{
				// The product is divided as integers before the cast, so fractions are dropped:
				// 450 * 360 / 900 = 180 steps, half of 360, while 100 * 360 / 900 = 40.
				final Double quantityTotalView  =  (double) ((quantiteTotal * 360)/quantiteTotalTheorique) ; 
				Runnable r = new Runnable() {
					public void run() {
						running = true;
						// At 15 ms a step, 180 steps take about 2.7 seconds.
						while (progress <quantityTotalView ) {

							progressBar.incrementProgress();
							progress++;
							try {
								Thread.sleep(15);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						running = false;

					}
				};

				Thread thread = new Thread(r);
				thread.start();

			}
			progressBar.incrementProgress();
		}else{
			String temp = quantiteTotal+" / "+quantiteTotalTheorique+" mL" ;
			quantityFoodEat.setText(temp);
			progressBar.resetCount();

		}

		Log.d(TAG,"quantiteTotalBiberonsTherorique : "+quantiteTotalBiberonsTherorique);
		// When getFeed returned null, vnbBiberons is still 0 and the label reads "0 / target".
		if (quantiteTotalBiberonsTherorique !=0 ){
			// For example, 3 feeds against a target of 6 give 3 * 360 / 6 = 180 steps.
			final Double quantityBiberons  =  (double) ((vnbBiberons  * 360)/quantiteTotalBiberonsTherorique)  ; 
			Runnable rBiberons = new Runnable() {
				public void run() {
					running = true;
					while (progressBiberons <quantityBiberons ) {
						progressBarBiberons.incrementProgress();
						progressBiberons++;
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					running = false;
				}
			};
			Thread biberonsThread = new Thread(rBiberons);
			biberonsThread.start();


			String temp2 = vnbBiberons+" / "+quantiteTotalBiberonsTherorique;
			suiviBiberons.setText(temp2);
			progressBarBiberons.incrementProgress();
		}else{
			// With a target of 0 there is no division: the label shows "count / 0" and the wheel
			// is cleared.
			String temp2 = vnbBiberons+" / "+quantiteTotalBiberonsTherorique;
			suiviBiberons.setText(temp2);
			progressBarBiberons.resetCount();
		}


	}

	/**
	 *  METHOD DISPLAY COUCHES GRAPHIQUE
	 */
	private void displayCouches(){
		Log.d(TAG,"Display les Couches !! ");
		// Only the latest record counts; its getCoucheUsed value is shown as is, not summed with
		// earlier records.
		final CoucheMonitor lastcouche = coucheDao.getCoucheMonitorLast();
		progressBarCouches.setVisibility(View.VISIBLE);


		// The target must not be 0 for the division, and the record must exist before
		// getCoucheUsed is read.
		if (quantiteTotalCouchesTherorique !=0  && lastcouche !=null ){

			// For example, 4 couches used against a target of 8 give 4 * 360 / 8 = 180 steps.
			final Double quantityCouches  =  (double) ((lastcouche.getCoucheUsed()   * 360)/quantiteTotalCouchesTherorique)  ; 
			Runnable rCouches = new Runnable() {
				public void run() {
					running = true;
					while (progressCouches <quantityCouches ) {
						progressBarCouches.incrementProgress();
						progressCouches++;
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					running = false;
				}
			};
			Thread couchesThread = new Thread(rCouches);
			couchesThread.start();

			String temp2 = lastcouche.getCoucheUsed()+" / "+quantiteTotalCouchesTherorique;
			suiviCouches.setText(temp2);
			progressBarCouches.incrementProgress();
		}else{
			// Without a record the couche label keeps the text from the layout.
			if (lastcouche!=null){
				String temp2 = lastcouche.getCoucheUsed()+" / "+quantiteTotalCouchesTherorique;
				suiviCouches.setText(temp2);
			}
			progressBarCouches.resetCount();
		}


	}

	@Override
	public void onClick(View v) {

	}


	@Override
	public void onResume() {
		// Both DAOs follow the pause/resume cycle. On first start this runs after the opens in
		// onCreate, so open is called twice.
		feedDao.open();
		coucheDao.open();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closed here and reopened in onResume, so the DAOs are open only while the screen is in
		// the foreground.
		feedDao.close();
		coucheDao.close();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// recreate runs onCreate again in a fresh instance, so all counters and progress fields
		// start again from 0 before the new figures are loaded.
		super.onRestart();
		// Back from adding a feed or changing the targets : build the screen again from them.
		recreate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater     = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// START ACTIVITY 
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, AndroidDashboardDesignActivity.class);
			// If the dashboard is already in the task, the activities above it are finished
			// instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		// Only the refresh indicator changes, and it is turned off after 1000 ms; no data is
		// reloaded. The break passes on to the superclass handler.
		case R.id.menu_refresh:
			Toast.makeText(this, "Fake refreshing...", Toast.LENGTH_SHORT).show();
			getActionBarHelper().setRefreshActionItemState(true);
			getWindow().getDecorView().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							getActionBarHelper().setRefreshActionItemState(false);
						}
					}, 1000);
			break;
		case R.id.menu_search:
			Log.d( "ADDFEED", "==> Add new FEED");
			Intent searchItent  = new Intent(this, AddFeed.class);
			startActivity(searchItent);
			return true;

		case R.id.menu_about:
			// Opens a store search through the market: scheme, so it needs an app that handles
			// that scheme.
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Publisher\""));
			Log.d("MARKET", " => Market Redirection (app expire)");
			startActivity(market);
			return true;

		case R.id.menu_settings:
			Log.d( "<SearchSudocResult>", "==> Sharing content");
			Intent preferenceItent  = new Intent(this, AppPreferences.class);
			startActivity(preferenceItent);
			return true;

		case R.id.menu_help:
			Log.d( "<SearchSudocResult>", "==> Sharing content");
			Intent helpItent  = new Intent(this, Help.class);
			startActivity(helpItent);
			return true;

		// The toast appears as soon as the chooser starts, before any target is picked; the break
		// then passes on to the superclass handler.
		case R.id.menu_share : 
			Intent MessIntent = new Intent(Intent.ACTION_SEND);
			MessIntent.setType("text/plain");
			MessIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" is a very good app check it on Google Play ! ");
			startActivity(Intent.createChooser(MessIntent,"Share with ...."));
			Toast.makeText(this, "Your Message has been shared ! ", Toast.LENGTH_SHORT).show();
			break;

		default:
			// Unknown ids return false, leaving the item to other handlers.
			return false;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.DONUT)
	public void initActionBar() {
		// getActionBar exists from HONEYCOMB on, so older devices skip it; the up arrow sends
		// android.R.id.home, which is handled in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	private class ProgressTask extends AsyncTask<Integer,Void,Void>
	{
		@Override
		protected void onPreExecute() 
		{
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Integer... values) 
		{
			bar.setProgress(values[0]);
			bar.setMax(quantiteTotalTheorique);
			return null;
		}

	}



}
