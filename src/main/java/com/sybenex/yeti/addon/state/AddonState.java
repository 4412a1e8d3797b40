package com.sybenex.yeti.addon.state;

import android.app.Activity;

import com.sybenex.yeti.addon.YetiAddon;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The add-on's run state: push switch, whether the configuration has loaded, the preloaded
 * background images per game group, and the add-on screen on top.
 */
public final class AddonState {
    public static final AddonState INSTANCE = new AddonState();
    public static final Companion Companion = new Companion();

    private boolean pushEnabled = true;
    private boolean configLoaded;
    private final Map<String, List<String>> preloadImages = new HashMap<>();

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public void setConfigLoaded(boolean loaded) {
        configLoaded = loaded;
    }

    public Map<String, List<String>> getPreloadImages() {
        return preloadImages;
    }

    public static final class Companion {
        private WeakReference<Activity> current;

        /** Keeps the add-on screen being created. */
        public void register(Activity activity) {
            current = new WeakReference<>(activity);
        }

        /** An add-on screen is live only while the add-on is started. */
        public boolean isActive() {
            return YetiAddon.isStarted();
        }
    }
}
