/*
 * Keeps the current locale string in a process-wide singleton and notifies a single listener when
 * it changes. The instance is created lazily, on the first get(), through the holder class. Its
 * starting value is the platform SDK's language code, or Locale.US's string when that code is
 * null.
 */
package com.sybenex.sdk.community;

import android.text.TextUtils;

import java.util.Locale;

public class _CommunitySdkLocaleObservable {

    public static interface LocaleChangedListener {
        public void onChanged(String locale);
    }

    public static _CommunitySdkLocaleObservable get() {
        return LazyHolder.INSTANCE;
    }

    private String locale;

    /**
     * Only one listener is kept. Setting another replaces it, and passing null stops
     * notifications.
     */
    private LocaleChangedListener listener = null;

    private _CommunitySdkLocaleObservable() {
        locale = _NcMobileSdkBridge.getLocale() != null ? _NcMobileSdkBridge.getLocale()
                : Locale.US.toString();
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        if (locale == null) {
            throw new RuntimeException("Locale must not be null.");
        }

        // Setting an equal value does nothing, so the listener is not called and repeated sets are
        // cheap.
        if (TextUtils.equals(this.locale, locale)) {
            return;
        }

        this.locale = locale;

        notifyDataChanged(locale);
    }

    private void notifyDataChanged(String locale) {
        if (listener != null){
            listener.onChanged(locale);
        }

    }

    public void setLocaleChangedListener(LocaleChangedListener listener){
        this.listener = listener;
    }

    private static class LazyHolder {
        private static final _CommunitySdkLocaleObservable INSTANCE =
                new _CommunitySdkLocaleObservable();
    }
}
