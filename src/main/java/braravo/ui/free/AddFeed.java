package braravo.ui.free;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import braravo.dao.CoucheDao;
import braravo.dao.EventRetriever;
import braravo.dao.FeedDao;
import braravo.data.CoucheMonitor;
import braravo.data.FeedMonitor;
import braravo.db.CalendarCommons;
import braravo.tools.AdTools;
import braravo.tools.AppTools;

import com.tapfortap.AdView;

import components.actionbarcompat.ActionBarActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Java class for Braravo project ADD feed Description manage new FeedChart
 * record
 */
public class AddFeed extends ActionBarActivity implements View.OnClickListener {

	/**
	 * getClass() gives the runtime class, so a subclass logs under its own name.
	 */
	final String TAG = getClass().getSimpleName();
	SimpleDateFormat dateFormatFull = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

	Button btnSave; // Save Button
	Button btnSaveCouche; // Save Button
	CheckBox chkNow; // Now Box
	Button btnTimeFeed; // Button time feed
	Button btnDayFeed; // Button day feed
	TextView txtQuantite; // Text quantite
	
	FeedDao feedDao; // feed dao
	CoucheDao coucheDao; // couche dao
	String timeReminder;
	String typeReminder; 
	int typeReminderInsert; 
	SharedPreferences preferences;

	Calendar calendar; // use for default day
	int dd; // Day
	int mm; // Month
	int yy; // Year
	int mHour; // Time hour
	int mMinute; // Time minute
	String quantiteTotalBiberonsTheroriqueBdd;
	Integer quantiteTotalBiberonsTherorique;

	/**
	 * Reads the preferences, sets up the ad and the feed form
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTime();
		initActionBar(); // Used for ActionBar compatibility
		// Read shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		quantiteTotalBiberonsTheroriqueBdd = preferences.getString("nbBiberons", "1");
		// The "nbBiberons" preference is stored as text. Cleared or not an integer, it counts as 0.
		quantiteTotalBiberonsTherorique = AppTools.toTarget(quantiteTotalBiberonsTheroriqueBdd);
		timeReminder = preferences.getString("timeReminder", "15");
		typeReminder = preferences.getString("typeReminder", "Alarm"); 

		setContentView(R.layout.add_feed);

		// looking for the View in
		// our xml layout //
		AdView adView = (AdView) findViewById(R.id.ad_view);
		// //// INJECT THE USER LOCATION TO THE AD ////////
		final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String appname = getApplicationContext().getResources().getString(R.string.app_name);

		// ///////// Inject Ad /////////////////////
		AdTools.advertise(appname, this, adView, lm);

		feedDao = new FeedDao(getApplicationContext());
		coucheDao = new CoucheDao(getApplicationContext());

		btnTimeFeed = (Button) findViewById(R.id.timeFeed);
		btnDayFeed = (Button) findViewById(R.id.dayFeed);
		// Click Button to save
		btnSave = (Button) findViewById(R.id.save);
		btnSaveCouche = (Button) findViewById(R.id.saveCouches);
		txtQuantite = (TextView) findViewById(R.id.quantite);

		btnDayFeed.setOnClickListener(this);
		btnTimeFeed.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSaveCouche.setOnClickListener(this);
		btnSaveCouche.setOnClickListener(this);

	}

	// Saves a feed or a diaper, or opens the date / time pickers
	@Override
	public void onClick(View btn) {
		// onResume already opens feedDao; this opens it again on every click, whatever the button.
		feedDao.open();

		// ////////// insert Values FeedChart //////////////////////
		calendar.set(yy, mm, dd, mHour, mMinute); // the day and time chosen in the pickers
		String dateFullFeed = dateFormatFull.format(calendar.getTime()); // format
																			//// dd-mm-yy
																			//// hh:min

		TimeZone tz = Calendar.getInstance().getTimeZone();
		Uri EVENTS_URI = CalendarCommons.getCalendarURI(true);
		List<FeedMonitor> feedMonitors = feedDao.getFeed();
		String calID = preferences.getString("calendarBaby", "XXXXXX");

		// ---- initial date ----
		Calendar endTime = Calendar.getInstance();
		ContentResolver contentResolver = getContentResolver();
		EventRetriever eventRetriever = new EventRetriever();

		// 1.Get event data for one account (selected account ) for the current
		// day (today)
		eventRetriever.getEventData(contentResolver, calID, endTime);

		// 2.reset endTime to end of the day
		endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH), 23, 59);
		eventRetriever.getEventData(contentResolver, calID, endTime);

		// Simple Save
		if (btn == btnSave && txtQuantite != null && !"".equals(txtQuantite.getText().toString().trim())) {
			int quantiteBin = Integer.valueOf(txtQuantite.getText().toString());
			FeedMonitor feedMonitor = new FeedMonitor(quantiteBin, dateFullFeed, mHour, mMinute, dd, mm, yy);
			Log.d(TAG, "Feed Insert : " + feedMonitor.toString());
			feedDao.insertFeed(feedMonitor);
			Log.d(TAG, "===> Record inserted ***");
			Toast.makeText(getBaseContext(), "Your record Feeding has been saved.", Toast.LENGTH_LONG).show();

			// ++++++ Insert in the calendar the same day +++++
			// Calcul hour next ex 24/8 = 3hours == > basic feed
			// Only when no feed was recorded before
			if (feedMonitors == null) {
				ContentResolver cr = getContentResolver();
				// One ContentValues is reused for every event. Each pass overwrites dtstart, dtend
				// and title and keeps the timezone, availability and calendar id.
				ContentValues values = new ContentValues();
				values.put("eventTimezone", tz.getID());
				values.put("availability", Integer.valueOf(0));
				values.put("calendar_id", calID);
				Log.d(TAG, "calID  :  " + calID);
				// "XXXXXX" is the default read above for "calendarBaby", meaning no calendar was
				// picked in AppPreferences.
				if (!"XXXXXX".equalsIgnoreCase(calID)) {
					// Feed format time
					Double calculHourNext = Math.floor(24.0 / quantiteTotalBiberonsTherorique.intValue());
					Log.d(TAG, "Nombre ajout calendar " + calculHourNext);
					for (int i = 0; i < quantiteTotalBiberonsTherorique.intValue(); i++) {
						if (i == 0) {
							// The first event uses calendar, set above to the chosen day and time.
							values.put("dtstart", calendar.getTimeInMillis()); // Format start time at the chosen time. CALENDAR.
							// dtend equals dtstart, so each event has zero length.
							values.put("dtend", calendar.getTimeInMillis());
							values.put("title", "Baby Feed No : " + i); // Title
						} else {
							// Later events count from the chosen time. With 8 feeds, event i
							// starts i * 3 hours after it, so the last one is 21 hours ahead.
							double calHours = calculHourNext * i;
							Log.d(TAG, "Calcul Hours  next : " + (int) calHours + " i : " + i);
							// Chosen Time + i * calculHourNext
							Calendar cal = Calendar.getInstance();
							cal.setTime(calendar.getTime());
							cal.add(Calendar.HOUR_OF_DAY, (int) calHours);
							values.put("dtstart", cal.getTimeInMillis()); // Format start time. CALENDAR.
							values.put("dtend", cal.getTimeInMillis());
							values.put("title", "Baby Feed No : " + i); // Title
						}
						// insert EVENT BABY FEED
						Uri uri = cr.insert(EVENTS_URI, values);
						// Get the event id that is the last element of the Uri
						long eventID = Long.parseLong(uri.getLastPathSegment());
						Log.d(TAG, "==> eventID :  " + eventID);
						
						// ================ Insert in the calendar App Reminder ==========
						ContentValues valuesReminders = new ContentValues();
						Uri REMINDER_URI = CalendarCommons.getReminderURI(true);
						// Reminder method: 1 alert, 4 alarm, 2 email, 3 SMS, 0 default
						if ( "Alert".equalsIgnoreCase(typeReminder) ){
							typeReminderInsert = 1;
						}
						else if ( "Alarm".equalsIgnoreCase(typeReminder) ){
							typeReminderInsert = 4;
						}
						else if ( "Email".equalsIgnoreCase(typeReminder) ){
							typeReminderInsert = 2;
						}
						else if ( "SMS".equalsIgnoreCase(typeReminder) ){
							typeReminderInsert = 3;
						}
						else {typeReminderInsert=  0;}
						valuesReminders.put("event_id", Long.valueOf(eventID));
						valuesReminders.put("method", typeReminderInsert );
						// The reminder lead time comes from the "timeReminder" preference as text,
						// "15" when unset.
						valuesReminders.put("minutes", timeReminder);
						cr.insert(REMINDER_URI, valuesReminders);
						Log.i(TAG, "  =====  INSERT REMINDER IS DONE ==== ");
						Toast.makeText(getBaseContext(), "Reminder has been save ", Toast.LENGTH_LONG).show();
					} // end loop for
				} else {

					// Notify user a calendar Account is not selected must go in Settings
					Toast.makeText(getBaseContext(), "Please set a calendar in preference if you want next feeds to be added automaticaly",
							Toast.LENGTH_LONG).show();
				}

			}
		}

		if (btn == btnSaveCouche) {
			// The diaper count carries over from the last stored record. The first record ever
			// stores 1, and later ones store the last count plus 1.
			CoucheMonitor coucheMonitor = coucheDao.getCoucheMonitorLast();
			if (coucheMonitor == null) {
				Log.d(TAG, "premiere couche");
				coucheMonitor = new CoucheMonitor(1, dateFullFeed, mHour, mMinute, dd, mm, yy);
				coucheDao.insertCouche(coucheMonitor);
			} else {
				CoucheMonitor coucheMonitor2 = coucheDao.getCoucheMonitorLast();
				Log.d(TAG, " Nombre de couches : " + coucheMonitor2.getLastFeed() + "1");
				coucheMonitor = new CoucheMonitor(coucheMonitor2.getCoucheUsed() + 1, dateFullFeed, mHour, mMinute, dd, mm, yy);
				coucheDao.insertCouche(coucheMonitor);
			}

			Toast.makeText(getBaseContext(), "Your record has been saved.", Toast.LENGTH_LONG).show();
		}

		// Show the TimePicker
		if (btn == btnTimeFeed) {
			Log.d(TAG, "===> TimePicker display ***");
			// false selects the 12-hour picker, while mHour stays 0..23.
			TimePickerDialog TPD = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
			TPD.show();
		}
		if (btn == btnDayFeed) {
			Log.d(TAG, "===> DayPicker display ***");
			// mm is 0-based like Calendar.MONTH, which is what DatePickerDialog takes and returns.
			DatePickerDialog dayPicker = new DatePickerDialog(this, mDaySetListener, yy, mm, dd);
			dayPicker.show();
		}

	}

	// the callback received when the user "sets" the Date in the dialog
	private DatePickerDialog.OnDateSetListener mDaySetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yy = year;
			mm = monthOfYear;
			dd = dayOfMonth;
			updateDisplayDay();
		}
	};

	// Update day picker
	private void updateDisplayDay() {
		// Insert day in textView
		Calendar cal = Calendar.getInstance();
		// set(y, m, d) keeps the current time of day, and only the date part is formatted.
		cal.set(yy, mm, dd);
		btnDayFeed.setText(dateFormat.format(cal.getTime()));
	}

	// the callback received when the user "sets" the Time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplayTime();
		}
	};

	/**
	 * update Time feed from called TimePicker dialog
	 */
	private void updateDisplayTime() {

		// Insert it in the TextView button
		btnTimeFeed.setText(new StringBuilder().append(pad(mHour)).append(":").append(pad(mMinute)));
	}

	/**
	 * Current Time
	 */
	private void initTime() {
		// ==== get the current Timeframe and set default variables
		calendar = java.util.Calendar.getInstance();
		yy = calendar.get(java.util.Calendar.YEAR);
		mm = calendar.get(java.util.Calendar.MONTH);
		dd = calendar.get(java.util.Calendar.DAY_OF_MONTH);

		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		Log.d(TAG, "Day : " + dd + " Year: " + yy + " Month: " + mm);

	}

	/**
	 * Adding 0 before the value when < 10
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}

	/**
	 * Prepares the dialog when it is created/shown
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		((TimePickerDialog) dialog).updateTime(mHour, mMinute);
	}

	/**
	 * Open feedDao if activity in foreground
	 */
	@Override
	public void onResume() {
		// Opened here and closed in onPause, so DAO calls are only valid while the activity is in
		// the foreground.
		feedDao.open();
		coucheDao.open();
		super.onResume();
	}

	/**
	 * Close feedDao if activity not in foreground
	 */
	@Override
	public void onPause() {
		feedDao.close();
		coucheDao.close();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/* Recovery behavior selection options menu Item */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bool = true;
		switch (item.getItemId()) {

		// redirection home !
		case android.R.id.home: {
			Intent i = new Intent(this, AndroidDashboardDesignActivity.class);
			// CLEAR_TOP reuses the dashboard already in the back stack and drops the activities
			// above it rather than stacking a new one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return bool;
		}

		// Search button
		case R.id.menu_search: {
			Log.d("ADDFEED", "==> Add new FEED");
			Intent searchItent = new Intent(this, AddFeed.class);
			startActivity(searchItent);
			return bool;
		}
		case R.id.menu_about: {
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
			Log.d("MARKET", " => Market Redirection (app expire)");
			startActivity(market);
			return bool;
		}
		case R.id.menu_settings: {
			Log.d("<SearchSudocResult>", "==> Sharing content");
			Intent preferenceItent = new Intent(this, AppPreferences.class);
			startActivity(preferenceItent);
			return bool;
		}
		case R.id.menu_help: {
			Log.d("<SearchSudocResult>", "==> Sharing content");
			Intent helpItent = new Intent(this, Help.class);
			startActivity(helpItent);
			return bool;
		}
		case R.id.menu_share: {
			// Menu Navigation In Application
			Intent MessIntent = new Intent(Intent.ACTION_SEND);
			MessIntent.setType("text/plain");
			MessIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " is a very good app check it on Google Play ! ");
			startActivity(Intent.createChooser(MessIntent, "Share with ...."));
			Toast.makeText(this, "Your Message has been shared ! ", Toast.LENGTH_SHORT).show();
			// Share and refresh break to reach super.onOptionsItemSelected. The other items return
			// true directly, and unknown ids return false without calling super.
			break;
		}
		// Refresh action
		case R.id.menu_refresh:
			Toast.makeText(this, "Fake refreshing...", Toast.LENGTH_SHORT).show();
			// The refresh icon spins for 1000 ms and is then reset; nothing is reloaded.
			getActionBarHelper().setRefreshActionItemState(true);
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					getActionBarHelper().setRefreshActionItemState(false);
				}
			}, 1000);
			break;
		default:

			return false;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * initActionBar compatibility with Android 3.0
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.DONUT)
	public void initActionBar() {
		// Show the Up button in the action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	/**
	 * Message Dialog for In App Purcharse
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

}
