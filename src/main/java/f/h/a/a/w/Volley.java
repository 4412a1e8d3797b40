package f.h.a.a.w;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import compat.http.client.HttpClientFactory;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Factory for RequestQueue instances backed by a disk cache.
 */
public class Volley {

    /**
     * Cache subdirectory created under the app's cache dir.
     */
    private static final String CACHE_DIR = "ncmop_volley";

    /**
     * Creates a request queue and calls {@link RequestQueue#start()} on the queue.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     *
     * @return The {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    /**
     * Every public factory ends here, so each queue gets the same cache location and has start()
     * called before it is returned.
     */
    private static RequestQueue newStartedQueue(Context context, Network network) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);

        RequestQueue queue =
                new RequestQueue(new DiskBasedCache(cacheDir), network);
        queue.start();

        return queue;
    }

    /**
     * Creates a request queue and calls {@link RequestQueue#start()} on the queue.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link BaseHttpStack} to use for the network, or null for default.
     *
     * @return The {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
        BasicNetwork network;
        if (stack == null) {
            // SDK 9 and above use HurlStack. Older versions use HttpClientStack with a user agent
            // built from the package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                network = new BasicNetwork(new HurlStack());
            } else {
                String userAgent = "volley/0";
                try {
                    String packageName = context.getPackageName();
                    PackageInfo info =
                            context.getPackageManager().getPackageInfo(packageName, /* flags= */ 0);
                    // For example, package "com.example.app" with versionCode 12 gives
                    // "com.example.app/12".
                    userAgent = packageName + "/" + info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // Keep the default user agent.
                }

                network =
                        new BasicNetwork(new HttpClientStack(HttpClientFactory.create(userAgent)));
            }
        } else {
            network = new BasicNetwork(stack);
        }

        return newStartedQueue(context, network);
    }

    @Deprecated
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // A null stack takes the default path. Otherwise the given HttpStack is wrapped directly.
        return stack == null ? newRequestQueue(context, null) : newStartedQueue(context, new BasicNetwork(stack));
    }

}
