/*
 * Resolves image URLs that may redirect, and remembers each original URL's final target in an
 * in-memory LRU cache and a disk cache. initialize must run first: it builds the memory cache and
 * opens the disk cache in a background task, and disk reads wait on the shared lock until that
 * task ends. resolveRedirect answers from memory, then disk, then the network. A cached answer is
 * returned at once. It is then rechecked on a background thread at most once per key until
 * allowRequest or resetRequestedKeys, and a changed target is reported through onRedirected.
 * Network results are posted to the main thread.
 */
package com.sybenex.community.utils.glide.c;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class RedirectCache {
    private static final String TAG = "e";

    private static LruCache<String, String> memoryCache;
    private static DiskLruCache diskCache;
    /**
     * Keys already rechecked. true blocks further rechecks, and false (set by allowRequest)
     * permits one more. The map is created lazily in shouldRequest.
     */
    private static HashMap<String, Boolean> requestedKeys;
    /**
     * Starts true so getFromDiskCache waits until OpenCacheTask has tried to open the disk cache.
     */
    private static boolean isInitializing = true;

    private static final int APP_VERSION = 1;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final int DISK_CACHE_SIZE = 5 * 1024 * 1024;

    private static final String CACHE_DIR_NAME = "redirecturls";

    /**
     * Guards diskCache and isInitializing, and is the monitor that disk readers wait on.
     */
    private static final Object lock = new Object();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());;

    /**
     * Writes memory without the lock and disk under it. The disk write is skipped if the disk
     * cache never opened, and IO errors are only logged.
     */
    private static void putRedirect(String key, String redirect) {
        memoryCache.put(key, redirect);

        synchronized (lock) {
            if (diskCache != null) {
                try {
                    diskCache.put(key, redirect);
                } catch (IOException e) {
                    Logger.debug(TAG, "IOException : "+ e);
                }
            }
        }
    }

    public static void resetRequestedKeys() {
        if (requestedKeys != null) {
            requestedKeys.clear();
        }
    }

    private static File getCacheFile(Context context, String name) {
        String cachePath;

        // Uses the external cache directory when storage is mounted or not removable, otherwise
        // the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + name);
    }

    /**
     * redirect url 가져오는 메소드
     * @param key 리디렉션 url
     * @param callback 리디렉션 콜백
     */
    public static void resolveRedirect(final String key, RedirectCallback callback) {
        // An empty key returns without calling either callback.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String redirectUrl = getFromMemoryCache(key);

        if (!TextUtils.isEmpty(redirectUrl)) {
            callback.onResolved(redirectUrl);

            // Only the first lookup of a key, or the first after allowRequest, triggers a
            // background recheck. Later hits just return the cached value.
            if (shouldRequest(key)) {
                requestedKeys.put(key, true);
                fetchRedirect(key, redirectUrl, callback);
            }
        } else {
            String diskRedirectUrl = getFromDiskCache(key);

            if (!TextUtils.isEmpty(diskRedirectUrl)) {
                // Promoted to memory so the next lookup skips the disk.
                putMemoryCache(key, diskRedirectUrl);

                callback.onResolved(diskRedirectUrl);

                if (shouldRequest(key)) {
                    requestedKeys.put(key, true);
                    fetchRedirect(key, diskRedirectUrl, callback);
                }
            } else {
                // Nothing is cached, so the cached value passed on is empty. fetchRedirect then
                // treats this as a first fetch and calls onResolved once. This path does not mark
                // requestedKeys.
                fetchRedirect(key, diskRedirectUrl, callback);
            }
        }
    }

	/**
	 * 디스크 캐시에서 리디렉션 url 가져오기
	 * @param key 리디렉션 url
	 * @return 캐싱된 url
	 */

    private static String getFromDiskCache(String key) {
        synchronized (lock) {
            // The loop re-checks the flag after each wake-up. An interrupt is logged and waiting
            // resumes.
            while (isInitializing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
	                Logger.debug(TAG, "InterruptedException : "+ e);
                }
            }

            // Null here means opening the disk cache failed, so every disk lookup misses.
            if (diskCache == null) {
                return null;
            }

            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(key);

                if (snapshot == null) {
                    return null;
                } else {
                    return snapshot.getString();
                }
            } catch (IOException e) {
	            Logger.debug(TAG, "IOException : "+ e);
            }

            return null;
        }
    }

	/**
	 * 메모리 캐시에서 리디렉션 url 가져오기
	 * @param key 리디렉션 url
	 * @return 캐싱된 url
	 */
    private static String getFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

	/**
	 * 디스크, 메모리 캐시 초기화
	 * @param context 컨텍스트
	 */
    public static void initialize(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // getMemoryClass is in megabytes. A class of 64 gives 1024 * 1024 * 64 / 8 = 8,388,608
        // bytes, an eighth of the app's heap.
        final int cacheSize = 1024 * 1024 * memoryClass / 8;

        memoryCache = new LruCache<String, String>(cacheSize) {
            @Override
            protected int sizeOf(String key, String value) {
                // Size is the value's length in bytes in the default charset. Keys are not counted
                // toward the limit.
                return value.getBytes().length;
            }
        };

        File dir = getCacheFile(context, CACHE_DIR_NAME);

        // The disk cache opens off the calling thread. Until it finishes, disk lookups block.
        new OpenCacheTask().execute(dir);
    }

 	/**
	 * 요청했던 key 를 다시 요청 가능하게 하기
	 * @param key 리디렉션 url
	 */
	public static void allowRequest(String key){
		// Only keys already recorded are reset to false. Unrecorded keys are allowed anyway.
		if(requestedKeys != null && requestedKeys.containsKey(key)){
			requestedKeys.put(key, false);
		}
	}

	/**
	 * 요청 가능한 key 인지 확인
	 * @param key 리디렉션 url
	 * @return 요청 가능 여부
	 */
    private static boolean shouldRequest(String key) {
        if (requestedKeys == null) {
            requestedKeys = new HashMap<>();
        }

        if (!requestedKeys.containsKey(key)) {
            return true;
        } else {
            // A stored true means a recheck was already started, so this returns false.
            return !requestedKeys.get(key);
        }
    }

	/**
	 * 메모리 캐시 저장하기
	 * @param key 리디렉션 url
	 * @param redirect 리디렉션 결과 url
	 */
    private static void putMemoryCache(String key, String redirect) {
        memoryCache.put(key, redirect);
    }

	/**
	 * 리디렉션 확인
	 * @param key 리디렉션 url
	 * @param cachedUrl 캐시 url
	 * @param callback 리디렉션 콜백
	 */
    private static void fetchRedirect(final String key, final String cachedUrl, final RedirectCallback callback) {
        // Each call starts its own thread, so ImageUtils.resolveRedirectUrl runs off the caller's
        // thread.
        new Thread(() -> {
	        String redirect = ImageUtils.resolveRedirectUrl(key);

            // Only a real change is reported. With cached "a" and result "b", the cache is updated
            // and onRedirected("b") is called. An equal or empty result does nothing.
            if (!TextUtils.isEmpty(redirect) && !TextUtils.isEmpty(cachedUrl) && !TextUtils.equals(redirect, cachedUrl)) {
                mainHandler.post(() -> {
                    putRedirect(key, redirect);
                    callback.onRedirected(redirect);
                });
            }

            // First fetch with nothing cached: an empty result falls back to the original key, so
            // the caller still gets one onResolved to load.
            if (TextUtils.isEmpty(cachedUrl)) {
                if (TextUtils.isEmpty(redirect)) {
                    mainHandler.post(() -> callback.onResolved(key));
                } else {
                    mainHandler.post(() -> callback.onResolved(redirect));
                    putRedirect(key, redirect);
                }
            }
        }).start();
    }

    public interface RedirectCallback {
        void onResolved(String url);

        void onRedirected(String url);
    }

    static class OpenCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File[] filePaths) {
            // The lock is held for the whole open, so readers cannot see a half-set diskCache.
            synchronized (lock) {
                File dir = filePaths[0];

                try {
                    diskCache = DiskLruCache.open(dir, APP_VERSION, DISK_CACHE_SIZE);
                } catch (IOException e) {
	                Logger.debug(TAG, "IOException : "+ e);
                }

                // Cleared and notified even when opening fails, so waiting readers go on and find
                // diskCache null.
                isInitializing = false;
                lock.notifyAll();

                return null;
            }
        }
    }
}
