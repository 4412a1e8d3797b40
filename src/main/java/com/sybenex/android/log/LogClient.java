/*
 * Client side of a string key/value channel carried over LogProvider. writeValue builds a content
 * URI from the authority field, the key and the process, then sends an update stamped with the
 * current time. It then notifies observers on that URI extended by the timestamp. readString
 * queries the same URI shape and falls back to a default. registerObserver keeps at most one
 * ContentObserver from this client on the string prefix. The authority can be changed between
 * calls with setAuthority.
 */
package com.sybenex.android.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogClient {

	/**
	 * Becomes the first path segment after string/ in built URIs, which LogProvider uses as the
	 * store name; it is not the URI authority itself.
	 */
	private String authority;
	private Context context;
	/**
	 * Observer most recently registered through registerObserver, or null before the first call.
	 */
	private LogUriObserver observer;

	public LogClient(String authority, Context context) {
		this.authority = authority;
		this.context = context;
	}

	/**
	 * A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class; returns null if
	 * formatting throws.
	 */
	private String formatTimestamp(String formatString) {
		SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.getDefault());
		String formatted = null;
		try {
			formatted = format.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formatted;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	/**
	 * A null timestamp or a type equal to systemType stores the entry under argument with the raw
	 * value. Otherwise the key is the timestamp and the value is joined text: argument "net", type
	 * "d", value 5 gives "net#%_@!d#%_@!5". A non-null timestamp needs a non-null type for the
	 * equals check.
	 */
	public ContentValues buildValues(String timestamp, String argument, String type, Object value) {
		ContentValues values = new ContentValues();

		// Non-system entries are keyed by timestamp; the value joins argument, type and value with the separator.
		if (timestamp != null && !type.equals(LogKeys.systemType)) {
			values.put(LogKeys.keyColumn, timestamp);

			StringBuffer newValue = new StringBuffer(argument);
			newValue.append(LogKeys.separator);
			newValue.append(type);
			newValue.append(LogKeys.separator);

			if(value instanceof String){
				newValue.append((String) value);
			} else if(value instanceof Boolean){
				newValue.append(((Boolean) value).booleanValue());
			} else if(value instanceof Integer){
				newValue.append(((Integer) value).intValue());
			} else if(value instanceof Long){
				newValue.append(((Long) value).longValue());
			} else if(value instanceof Float){
				newValue.append(((Float) value).floatValue());
			} else if(value instanceof Double){
				newValue.append(((Double) value).doubleValue());
			}

			values.put(LogKeys.valueColumn, newValue.toString());
		} else {
			values.put(LogKeys.keyColumn, argument);
			if(value instanceof String){
				values.put(LogKeys.valueColumn, (String) value);
			} else if(value instanceof Boolean){
				values.put(LogKeys.valueColumn, ((Boolean) value).booleanValue());
			} else if(value instanceof Integer){
				values.put(LogKeys.valueColumn, ((Integer) value).intValue());
			} else if(value instanceof Long){
				values.put(LogKeys.valueColumn, ((Long) value).longValue());
			} else if(value instanceof Float){
				values.put(LogKeys.valueColumn, ((Float) value).floatValue());
			} else if(value instanceof Double){
				values.put(LogKeys.valueColumn, ((Double) value).doubleValue());
			}
		}

		return values;
	}

	/**
	 * Millisecond precision, so writes in the same millisecond share one timestamp key.
	 */
	String currentTimestamp() {
		return formatTimestamp(LogKeys.dateFormat);
	}

	/**
	 * A null cursor, an empty cursor or an empty stored string all yield defaultValue. The
	 * provider returns "" for a missing key, so an empty value counts as absent.
	 */
	public String readString(String key, String process, String defaultValue) {
		Uri uri = LogProvider.buildStringUri(authority, key, process, 1);
		Cursor c = context.getContentResolver().query(uri, null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			String text = c.getString(c.getColumnIndexOrThrow(LogKeys.valueColumn));
			if (!text.equals(""))
				defaultValue = text;
			c.close();
		}
		return defaultValue;
	}

	public void registerObserver(LogUriObserver observer) {
		// Unregistering first keeps at most one observer from this client attached.
		unregisterObserver();
		this.observer = observer;
		// notifyForDescendants is true so the timestamp-extended URIs that writeValue notifies on
		// also reach the observer.
		context.getContentResolver().registerContentObserver(Uri.parse(LogKeys.stringUriPrefix), true, this.observer);
	}

	/**
	 * key and process feed both the URI and buildValues, where process plays the type role. Only a
	 * process equal to systemType stores the value under key; any other process stores it under
	 * the timestamp.
	 */
	public boolean writeValue(String key, String process, String value) {
		Uri uri = LogProvider.buildStringUri(authority, key, process, 1);

		String timestamp = currentTimestamp();

		try {
			context.getContentResolver().update(uri, buildValues(timestamp, key, process, value), null, null);

			// Appending the timestamp gives each notification its own URI, so observers can tell
			// when the write happened.
			Uri newUri = uri.buildUpon().appendPath(timestamp).build();
			context.getContentResolver().notifyChange(newUri, null);
		} catch (IllegalArgumentException e) {
			return false;
		}

		return true;
	}

	public void unregisterObserver() {
		// The field is not cleared, so a later call unregisters the same observer again.
		if (this.observer != null) {
			context.getContentResolver().unregisterContentObserver(this.observer);
		}
	}
}
