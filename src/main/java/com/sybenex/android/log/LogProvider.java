/*
 * Content provider that keeps string entries in SharedPreferences-backed stores, one per name
 * taken from the second URI path segment. query reads one key as a single-cell cursor, update
 * writes the key and value carried in ContentValues, and delete removes a key. insert and getType
 * do nothing. Stores are created on first use and cached for the provider's lifetime.
 */
package com.sybenex.android.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class LogProvider extends ContentProvider {

	// Path segments: string / preferences name / key / extra segment
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is the only one registered; any other URI matches NO_MATCH, which query and
		// update ignore and delete rejects.
		uriMatcher.addURI(LogKeys.providerAuthority, "string/*/*/*", 1);
	}

	private Map<String, PrefsStore> stores = new HashMap<String, PrefsStore>();

	public static Uri buildStringUri(String key, String process, String value, int type) {
		switch (type) {
		case 1:
			return Uri.parse(LogKeys.stringUriPrefix + key + "/" + process + "/" + value);
		default:
			throw new IllegalStateException("Not Supported Type : " + type);
		}

	}


	/**
	 * Wraps one value in a one-row cursor whose only column is the value column, which readString
	 * looks up by name.
	 */
	private <T> MatrixCursor toCursor(T value) {
		MatrixCursor c = new MatrixCursor(new String[] { LogKeys.valueColumn }, 1);
		c.newRow().add(value);
		return c;
	}

	/**
	 * synchronized guards the HashMap, so concurrent calls get exactly one PrefsStore per name.
	 */
	public synchronized PrefsStore getStore(String key) {
		if (stores.containsKey(key))
			return stores.get(key);

		PrefsStore store = new PrefsStore(getContext(), key);
		stores.put(key, store);
		return store;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The store is resolved before matching, so a non-matching URI still creates a store. A
		// URI with fewer than two path segments throws IndexOutOfBoundsException.
		PrefsStore store = getStore(uri.getPathSegments().get(1));
		switch (uriMatcher.match(uri)) {
		case 1:
			store.remove(uri.getPathSegments().get(2));
			// Reports zero rows deleted whether or not the key existed.
			return 0;
		default:
			throw new IllegalStateException("uri : " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		PrefsStore store = getStore(uri.getPathSegments().get(1));
		switch (uriMatcher.match(uri)) {
		case 1:
			// A missing key comes back as "", never null.
			return toCursor(store.getString(uri.getPathSegments().get(2), ""));
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (values == null)
			throw new IllegalArgumentException("ContentValues null!");

		PrefsStore store = getStore(uri.getPathSegments().get(1));
		// The stored key comes from the ContentValues key column, not from the URI key segment;
		// the URI only selects the store.
		String key = values.getAsString(LogKeys.keyColumn);
		switch (uriMatcher.match(uri)) {
		case 1:
			store.putString(key, values.getAsString(LogKeys.valueColumn));
			break;
		}
		// Reports zero rows in every case, including non-matching URIs that write nothing.
		return 0;
	}
}
