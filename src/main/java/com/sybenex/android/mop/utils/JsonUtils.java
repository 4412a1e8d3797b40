/*
 * Converts between org.json trees and plain Java values. The readers parse a JSON string and pull
 * out one key, while toList and toMap recursively turn JSONArray and JSONObject into Lists and
 * HashMaps. mapToJson, arrayToJson, collectionToJson and sparseArrayToJson go the other way,
 * sending each value through the private wrap. wrap recurses into containers, keeps boxed
 * primitives and strings, turns other java.* objects into their toString text and returns null for
 * everything else. The remaining helpers filter JSONArray elements or copy an array without one
 * position.
 */
package com.sybenex.android.mop.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sybenex.android.mop.apigate.NcJSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static int getIntegerFromJson(String json, String key) {
        return getIntegerFromJson(json, key, 0);
    }

    public static String getStringFromJson(String json, String key) {
        return getStringFromJson(json, key, null);
    }

    /**
     * A missing key or unparsable JSON gives null from getDataFromJson and so returns the default.
     * A present value must be an Integer, because the (int) cast unboxes it and throws
     * ClassCastException for anything else.
     */
    public static int getIntegerFromJson(String json, String key, int defalutValue) {
        Object wrapper = getDataFromJson(json, key);

        return wrapper != null ?
                (int) wrapper : defalutValue;
    }

    /**
     * A missing key, unparsable JSON or an empty string returns the default. A present value must
     * be a String, or the cast throws.
     */
    public static String getStringFromJson(String json, String key, String defalutValue) {
        Object wrapper = getDataFromJson(json, key);

        return !TextUtils.isEmpty((String) wrapper) ?
                (String) wrapper : defalutValue;
    }

    /**
     * An unparsable string throws JSONException, which is logged here, and the method then returns
     * null.
     */
    private static Object getDataFromJson(String jsonString, String key) {
        Object wrapper = null;

        try {
            JSONObject json = new JSONObject(jsonString);

            // opt returns null for an absent key instead of throwing.
            wrapper = json.opt(key);
        } catch (JSONException e) {
            LogUtils.e(TAG, "Exception : ", e);
        }

        return wrapper;
    }

    /**
     * Nested arrays become Lists and nested objects become Maps through mutual recursion with
     * toMap. Every other element, JSONObject.NULL included, is added unchanged.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();

        for (int i = 0; i < (array.length()); i++) {
            Object value = array.get(i);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }

            list.add(value);
        }

        return list;
    }

    /**
     * Results go into a HashMap, so the key order of the JSON object is not kept.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> i = object.keys();

        while (i.hasNext()) {
            String key = i.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }

        return map;
    }

    /**
     * Never throws: a null argument or any failure inside toMap is logged and leaves the empty
     * map, and JSONObject.NULL also returns an empty map.
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            if (jsonObject != JSONObject.NULL) {
                map = JsonUtils.toMap(jsonObject);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception : ", e);
        }

        return map;
    }

    /**
     * Converts one value to something JSONObject and JSONArray accept. Collections, arrays and
     * Maps recurse through the converters below, while existing JSON containers, boxed primitives
     * and Strings pass through unchanged.
     */
    @SuppressWarnings("unchecked")
    private static Object wrap(Object o) {
        if (o == null) {
            return null;
        }

        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }

        try {
            if (o instanceof Collection) {
                return collectionToJson((Collection<Object>) o);
            } else if (o.getClass().isArray()) {
                return arrayToJson(o);
            } else if (o instanceof Map) {
                return mapToJson((Map<String, Object>) o);
            } else if (o instanceof Boolean
                    || o instanceof Byte
                    || o instanceof Character
                    || o instanceof Double
                    || o instanceof Float
                    || o instanceof Integer
                    || o instanceof Long
                    || o instanceof Short
                    || o instanceof String) {
                return o;
            } else {
                Package objectPackage = o.getClass().getPackage();
                String objectPackageName = objectPackage != null ? objectPackage.getName() : "";
                // A java.* object that is not a container, such as a java.util.Date, becomes its
                // toString text.
                if (objectPackageName.startsWith("java.")) {
                    return o.toString();
                }
            }
        } catch (Exception exception) {
            // values that cannot be converted are dropped
        }

        // Unsupported objects, and containers whose conversion threw, end up as null.
        // JSONObject.put with null removes the key, so such values vanish from objects but remain
        // null slots in arrays.
        return null;
    }

    /**
     * Keys are cast to String outside the try, so a non-String key throws ClassCastException. Null
     * keys are skipped.
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = (String) e.getKey();

            if (key == null) {
                continue;
            }

            try {
                jsonObject.put(key, wrap(e.getValue()));
            } catch (JSONException ex) {
                LogUtils.e(TAG, "JSONException : ", ex);
            }
        }

        return jsonObject;
    }

    /**
     * Uses reflection so primitive arrays work too, for example an int[] element is boxed to
     * Integer by Array.get. Anything that is not an array throws before a result is built.
     */
    public static JSONArray arrayToJson(Object array) throws JSONException {
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + array.getClass());
        }

        final int length = Array.getLength(array);

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < length; ++i) {
            jsonArray.put(wrap(Array.get(array, i)));
        }

        return jsonArray;
    }

    /**
     * A null collection gives an empty array.
     */
    public static JSONArray collectionToJson(Collection<?> collection)  {
        JSONArray jsonArray = new JSONArray();

        if (collection != null) {
            for (Object o : collection) {
                jsonArray.put(wrap(o));
            }
        }

        return jsonArray;
    }

    /**
     * Elements that are not JSON objects are skipped, so positions in the result do not match
     * those in the source. A null array gives an empty list.
     */
    public static List<JSONObject> toJsonObjectList(JSONArray jsonArray) {
        List<JSONObject> retList = new ArrayList<>();

        if(jsonArray != null) {
            final int length = jsonArray.length();
            JSONObject jsonObject;

            for (int i = 0; i < length; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    retList.add(jsonObject);
                }
            }
        }

        return retList;
    }

    /**
     * Builds a new array and leaves the input untouched. A position outside 0 to length-1 copies
     * every element, and failures are logged, returning whatever was copied so far.
     */
    public static JSONArray removeJSONArray(JSONArray jsonArray, int position) {
        JSONArray retJsonArray = new JSONArray();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i != position) {
                    retJsonArray.put(jsonArray.get(i));
                }
            }
        } catch (Exception exception) {
            LogUtils.w(TAG, exception);
        }

        return retJsonArray;
    }

    /**
     * Integer keys become decimal string names, so key 5 becomes "5", added in the sparse array's
     * index order.
     */
    public static JSONObject sparseArrayToJson(SparseArray<?> sparseArray) {
        JSONObject jsonObject = new JSONObject();
        final int length = sparseArray.size();

        for (int i = 0; i < length; i++) {
            int key = sparseArray.keyAt(i);
            try {
                jsonObject.put(String.valueOf(key), wrap(sparseArray.get(key)));
            } catch (JSONException ex) {
                LogUtils.e(TAG, "JSONException : ", ex);
            }
        }

        return jsonObject;
    }

    /**
     * Filters exactly like toJsonObjectList, but wraps each kept object in an NcJSONObject.
     */
    public static List<NcJSONObject> toNcJsonObjectList(JSONArray jsonArray) throws JSONException {
        List<NcJSONObject> retList = new ArrayList<>();

        if(jsonArray != null) {
            final int length = jsonArray.length();
            JSONObject jsonObject;

            for (int i = 0; i < length; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    retList.add(new NcJSONObject(jsonObject));
                }
            }
        }

        return retList;
    }
}
