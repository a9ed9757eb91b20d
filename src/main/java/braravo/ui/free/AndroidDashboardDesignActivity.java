/*
 * Shows the main dashboard and wires its four buttons to the add-feed, history, settings and music
 * screens. Each button click starts a new activity from the application context, and nothing is
 * returned to this screen. onCreate also stores the system ConnectivityManager in a static field
 * so other classes can read it through getCm.
 */
package braravo.ui.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/****
 *Main class to lauch the Baby Feed User interface
 *
 */
public class AndroidDashboardDesignActivity extends Activity {
	/**
	 * Static, so it is shared by every instance and stays null until some dashboard's onCreate has
	 * run.
	 */
	static ConnectivityManager cm;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.dashboard_layout);
		
		//Connectivity manager
		cm =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		setCm(cm);

		// The add-feed button uses the btn_sudoc id; each id must exist in dashboard_layout, or
		// the listener setup below throws.
		Button btn_add_feed = (Button) findViewById(R.id.btn_sudoc);			
		Button btn_history = (Button) findViewById(R.id.btn_history);
		Button btn_settings = (Button) findViewById(R.id.btn_settings);
		Button btn_help = (Button) findViewById(R.id.btn_help);
		
		
		btn_add_feed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {			
				// Launching add feed screen
				Intent i = new Intent(getApplicationContext(),
						AddFeed.class);
				startActivity(i);
			}
		});

		btn_history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {			
				// Launching feed history screen
				Intent i = new Intent(getApplicationContext(),
						SuiviFeed.class);
				startActivity(i);
			}
		});
		
		btn_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {			
				Intent i = new Intent(getApplicationContext(),
						AppPreferences.class);
				startActivity(i);
			}
		});
		
		// The help button opens MusicPlayer, not the Help screen.
		btn_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {			
				Intent i = new Intent(getApplicationContext(),
						MusicPlayer.class);
				startActivity(i);
			}
		});
		
		
		
	}

	/**
	 * Returns the manager stored by the latest onCreate, or null before any dashboard was created.
	 */
	public static ConnectivityManager getCm() {
		return cm;
	}

	public static void setCm(ConnectivityManager cm) {
		AndroidDashboardDesignActivity.cm = cm;
	}
}
