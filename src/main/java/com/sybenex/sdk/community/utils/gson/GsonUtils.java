/*
 * Holds one lazily created Gson that ignores Exclude fields and writes characters such as < and &
 * without HTML escaping.
 */
package com.sybenex.sdk.community.utils.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();

    private static class LazyHolder {
        private static final GsonUtils INSTANCE = new GsonUtils();
    }

    public static GsonUtils get() {
        return LazyHolder.INSTANCE;
    }

    private Gson mGson;

    private GsonUtils() {
    }

    public Gson gson(FieldNamingPolicy namingPolicy) {
        // Each call builds a new Gson and overwrites the cached one, so a later gson() returns the
        // policy passed last.
        mGson = new GsonBuilder()
                .setExclusionStrategies(new AnnotationExclusionStrategy())
                .disableHtmlEscaping().setFieldNamingPolicy(namingPolicy).create();
        return mGson;
    }

    public Gson gson() {
        if (mGson == null) {
            // The default naming writes a field such as userName as "user_name".
            mGson = gson(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        return mGson;
    }
}
