package com.sybenex.yeti.addon.common.image.cache;

/**
 * Size of the in-memory image cache: an eighth of the memory the app may use, in kilobytes.
 */
public final class CacheDefaults {
    public static final CacheDefaults companion = new CacheDefaults();

    private CacheDefaults() {
    }

    public int getCacheSize() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }
}
