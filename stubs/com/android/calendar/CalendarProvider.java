/*
 * Stand-in for the system calendar provider (authority com.android.calendar), which Robolectric
 * lacks: calendars, events and reminders in a SQLite database of its own, with only the calls that
 * CalendarRetriever, EventRetriever and AddFeed make. Register it with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
package com.android.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

public class CalendarProvider extends ContentProvider {

	private static final String[] TABLES = { "calendars", "events", "reminders" };
	private static final int INSTANCES = TABLES.length;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < TABLES.length; i++) {
			MATCHER.addURI("com.android.calendar", TABLES[i], i);
		}
		MATCHER.addURI("com.android.calendar", "instances/when/#/#", INSTANCES);
	}

	/** Every event that overlaps the range [?, ?] (begin, then end), with its begin, end and event_id. */
	private static final String INSTANCES_IN_RANGE = "(SELECT *, _id AS event_id, dtstart AS begin, COALESCE(dtend, dtstart) AS end"
			+ " FROM events WHERE COALESCE(dtend, dtstart) >= CAST(? AS INTEGER) AND dtstart <= CAST(? AS INTEGER))";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "calendar_provider.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
						+ " calendar_displayName TEXT, calendar_color INTEGER, calendar_location TEXT, calendar_timezone TEXT,"
						+ " sync_events INTEGER)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
						+ " dtstart INTEGER, dtend INTEGER, eventLocation TEXT, eventTimezone TEXT, eventEndTimezone TEXT,"
						+ " eventColor INTEGER, duration TEXT, allDay INTEGER, organizer TEXT, availability INTEGER)");
				db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, method INTEGER,"
						+ " minutes INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Any table accepts inserts here, calendars included; the system provider lets only a sync
		// adapter insert calendars.
		long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		String[] args = selectionArgs;
		// Instances are the events' own rows filtered by the range; the system provider also
		// expands recurring events into one instance per occurrence, which this stub never does.
		if (MATCHER.match(uri) == INSTANCES) {
			builder.setTables(INSTANCES_IN_RANGE);
			List<String> path = uri.getPathSegments();
			String[] range = { path.get(2), path.get(3) };
			args = selectionArgs == null ? range : concat(range, selectionArgs);
		} else {
			builder.setTables(table(uri));
		}
		return builder.query(helper.getReadableDatabase(), projection, selection, args, null, null, sortOrder);
	}

	private static String table(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0 || match >= TABLES.length) {
			throw new IllegalArgumentException("Unknown calendar Uri " + uri);
		}
		return TABLES[match];
	}

	private static String[] concat(String[] first, String[] second) {
		String[] all = new String[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The system calendar provider accepts updates and deletes; this stub throws for both.
		throw new UnsupportedOperationException("The app updates no calendar row");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app deletes no calendar row");
	}
}
