/*
 * Stand-in for the AppsFlyer attribution SDK's AppsFlyerLib (com.appsflyer:af-android-sdk), which the
 * registry here does not serve. Only the members the app calls: it keeps the customer user id and
 * the events tracked in this process and sends nothing anywhere.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String customerUserId;
    private final List<String> trackedEvents = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName);
    }
}
