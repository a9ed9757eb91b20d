package braravo.ui.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import braravo.tools.AgendaCommons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Project BraraVo
 * Java show Preferences section
 * 1. Allow to configure google calendar and mail only at the moment
 *
 */
public class AppPreferences extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	final String TAG = getClass().getSimpleName();
	SharedPreferences preferences;
	int numeroCalendar;
	List<String> accountAvailable;
	ArrayList<HashMap<String, String>> listItemDataCalendarAccount;
	Map<String, String> maps = new HashMap<String, String>();

	/**
	 * Loads the preferences screen and registers the click listeners
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The pro-version dialog opens every time this screen is created, before the preferences
		// are loaded.
		messageProVersion();
		addPreferencesFromResource(R.xml.preferences);

		final Preference choixCompte = findPreference("choixCompte");
		choixCompte.setOnPreferenceClickListener(this);

		final Preference songTime = findPreference("songTime");
		songTime.setOnPreferenceClickListener(this);

	}

	
	/**
	 * Click action on preference item
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();

		if (key.equals("choixCompte")) {
			showYourDialog();
			return true;
		}
		if (key.equals("songTime")) {
			messageProVersion();

			return true;
		} else
			return false;

	}

	/***
	 * Create a popup window inviting the user to buy the pro version
	 */
	public void messageProVersion() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		String app_pro_message_title = getApplication().getResources().getString(R.string.app_pro_message_title);
		String app_buy_message = getApplication().getResources().getString(R.string.app_buy_more2);
		String app_buy_yes = getApplication().getResources().getString(R.string.app_buy_yes);
		String app_buy_non = getApplication().getResources().getString(R.string.app_buy_non);

		alertDialogBuilder.setTitle(app_pro_message_title);
		// set dialog message
		alertDialogBuilder.setMessage(app_buy_message).setCancelable(false).setPositiveButton(app_buy_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
				Log.d("org.biblio.market", " => Market Redirection (app expire)");
				startActivity(market);
			}
		}).setNegativeButton(app_buy_non, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/***
	 * Display the Google Calendar account to choose for storing and using
	 * biberon health datas
	 */
	public void showYourDialog() {
		// Send the popup to buy the complete version
		messageProVersion();

		AgendaCommons agendaCommons = new AgendaCommons();

		ArrayList<HashMap<String, String>> listItemDataCalendarAccount = agendaCommons.getAccount(getContentResolver(), 2);
		accountAvailable = new ArrayList<String>();
		for (HashMap<String, String> hashMap : listItemDataCalendarAccount) {
			Log.i(TAG, "Account name = " + hashMap.get("accountAccountName") + " ID : " + hashMap.get("id"));
			// List <> account available for gmail a hack
			if (!(accountAvailable.contains(hashMap.get("accountAccountName")))) {
				accountAvailable.add(hashMap.get("accountAccountName"));
				if ((hashMap.get("accountAccountName") != null) && (hashMap.get("id") != null)) {
					maps.put(hashMap.get("accountAccountName"), hashMap.get("id"));
				}
			}
		}

		// Make String Array from List Gmail Account
		CharSequence[] cs = null;
		if ((accountAvailable != null) && (accountAvailable.size() >= 1)) {
			// toArray returns a new array of the right size when the one passed is too small, so
			// cs holds every account. With no accounts cs stays null and the dialog has no items.
			cs = accountAvailable.toArray(new CharSequence[accountAvailable.size() - 1]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Title
		builder.setTitle("Account GMAIL");

		// set items on click listener
		builder.setItems(cs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String idCalendar = null;
				// Depending on correct ID for the calendar.id not the
				// position in the dialog box liste of my gmail
				idCalendar = maps.get(accountAvailable.get(which));
				SharedPreferences.Editor editor = preferences.edit();
				// AddFeed reads this key. An account without an id stores null, which removes the
				// key, so AddFeed sees its "XXXXXX" default again.
				editor.putString("calendarBaby", idCalendar);
				// commit writes synchronously, so the id is stored before the log line runs.
				editor.commit();
				Log.i(TAG, " which position :: " + which + " / REAL idCalendar :: " + idCalendar);
			}
		});

		builder.show();
	}

}
