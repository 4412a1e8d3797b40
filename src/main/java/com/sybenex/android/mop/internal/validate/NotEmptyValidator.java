/*
 * Checks that a String, List, Map, JSONObject or JSONArray argument is present and non-empty; the
 * constructors admit only these five types, and the escaped JSON value feeds call logging.
 */
package com.sybenex.android.mop.internal.validate;

import android.text.TextUtils;

import com.sybenex.android.mop.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotEmptyValidator extends AbstractValidator<Object> {

    public NotEmptyValidator(String name, String value) {
        super(name, value);
    }

    public NotEmptyValidator(String name, List value) {
        super(name, value);
    }

    public NotEmptyValidator(String name, Map value) {
        super(name, value);
    }

    public NotEmptyValidator(String name, JSONObject value) {
        super(name, value);
    }

    public NotEmptyValidator(String name, JSONArray value) {
        super(name, value);
    }

    @Override
    public String getDisplayErrorMessage() {
        return String.format("Argument %s cannot be null or empty.", mName);
    }

    @Override
    public String getDisplayValue() {
        return mValue == null ? "null" : mValue.toString();
    }

    @Override
    public Object getJsonValue() {
        // Passed through Utils.getJsonEscapedString instead of being returned raw as the base
        // class does.
        return Utils.getJsonEscapedString(mValue);
    }

    /**
     * Null, or any type outside the five branches, leaves the result false.
     */
    @Override
    public boolean isValid() {

        boolean result = false;
        if(mValue instanceof String){
            // TextUtils.isEmpty treats only null and zero length as empty, so a string of spaces
            // such as " " passes.
            result = !TextUtils.isEmpty((String) mValue);
        } else if(mValue instanceof JSONArray) {
            JSONArray value = (JSONArray)mValue;
            // Collections and JSON containers count as empty only when they hold zero elements;
            // their contents are not inspected.
            result = (value != null && value.length() != 0);
        } else if(mValue instanceof List) {
            List value = (List)mValue;
            result = (value != null && value.size() != 0);
        } else if(mValue instanceof Map) {
            Map value = (Map)mValue;
            result = (value != null && value.size() != 0);
        } else if(mValue instanceof JSONObject) {
            JSONObject value = (JSONObject)mValue;
            result = (value != null && value.length() != 0);
        }

        return result;
    }
}
