/*
 * Builds a path followed by a query string. param stores values per key in a LinkedHashMap, so
 * keys keep their first insertion position and a repeated key replaces its earlier values.
 * toString writes one key=value pair for each value it keeps.
 */
package com.sybenex.android.mop.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class UriBuilder {
    private String path = "";
    private boolean ignoreEmptyValues = true;
    private Map<String, Object[]> params = new LinkedHashMap<>();

    private UriBuilder() {
    }

    public static UriBuilder create() {
        return new UriBuilder();
    }

    public UriBuilder param(String key, Object... values) {
        params.put(key, values);
        return this;
    }

    public UriBuilder path(String path) {
        this.path = path;
        return this;
    }

    public UriBuilder setIgnoreEmptyValues(boolean ignoreEmptyValues) {
        this.ignoreEmptyValues = ignoreEmptyValues;
        return this;
    }

    @Override
    public String toString() {
        boolean isFirst = true;

        StringBuilder builder = new StringBuilder();
        builder.append(this.path);

        Iterator<Entry<String, Object[]>> it = this.params.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Object[]> entry = it.next();
            // A null array, as from param("k", (Object[]) null), is replaced in the map by one
            // empty value. It shows up as "k=" only when ignoreEmptyValues is off.
            if (entry.getValue() == null) {
                entry.setValue(new Object[]{""});
            }
            for (Object value : entry.getValue()) {
                if (value == null) {
                    value = "";
                }
                // With ignoreEmptyValues on (the default), null and empty values are dropped, so
                // path("/a").param("k", 1, "", 2) gives "/a?k=1&k=2". If all values are dropped,
                // no "?" is added. Values are appended exactly as String.valueOf gives them, with
                // no escaping.
                if (ignoreEmptyValues && String.valueOf(value).equals("")) {
                    continue;
                }
                if (isFirst) {
                    builder.append("?");
                    isFirst = false;
                } else {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(String.valueOf(value));
            }
        }
        return builder.toString();
    }
}
