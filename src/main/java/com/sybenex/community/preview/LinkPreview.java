/*
 * Each loadPreview call either answers from the process-wide CACHE or starts a thread that fetches
 * the page, parses it with regular expressions in read and meta, and stores a non-null result when
 * caching is on. The callback is then posted through a main-looper handler. Failed reads are never
 * cached, so the same link is tried again next time.
 */
package com.sybenex.community.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a web page and reads the preview a chat message or the in-app browser shows for its link:
 * the og: title, description and image (the page title when there is no og:title), the site name
 * as subtitle, the site's root address and the address reached after redirects. The callback runs
 * on the main thread, with null when the page can't be read. With cache set, a link already read
 * by this process is answered without loading it again.
 */
public class LinkPreview {

    public interface Callback {
        void onResult(LinkPreviewData data);
    }

    public static class LinkPreviewData {
        private String title;
        private String subtitle;
        private String description;
        private String mainUrl;
        private String realUrl;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public String getRealUrl() {
            return realUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Shared by every instance and kept for the whole process. It is keyed by the url string as
     * asked, not the redirected one, and guarded by locking the map itself.
     */
    private static final Map<String, LinkPreviewData> CACHE = new HashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final boolean cache;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LinkPreview(Context context, boolean cache) {
        this.cache = cache;
    }

    public void loadPreview(final String url, final Callback callback) {
        if (cache) {
            synchronized (CACHE) {
                if (CACHE.containsKey(url)) {
                    final LinkPreviewData data = CACHE.get(url);
                    // A cached answer is also posted rather than called directly, so the callback
                    // never runs inside loadPreview.
                    handler.post(() -> callback.onResult(data));
                    return;
                }
            }
        }
        // Each uncached call gets its own thread, because the blocking execute in read must stay
        // off the main thread.
        new Thread(() -> {
            LinkPreviewData data = read(url);
            if (cache && data != null) {
                synchronized (CACHE) {
                    CACHE.put(url, data);
                }
            }
            handler.post(() -> callback.onResult(data));
        }).start();
    }

    private static LinkPreviewData read(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String html = response.body().string();
            LinkPreviewData data = new LinkPreviewData();
            data.realUrl = response.request().url().toString();
            data.mainUrl = response.request().url().scheme() + "://" + response.request().url().host();
            data.title = meta(html, "og:title");
            if (data.title == null) {
                Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
                // Without og:title, the first title element's trimmed text is used, matched in any
                // case and across lines; with neither, the title is empty, not null.
                data.title = title.find() ? title.group(1).trim() : "";
            }
            data.description = orEmpty(meta(html, "og:description"));
            data.imageUrl = orEmpty(meta(html, "og:image"));
            String site = meta(html, "og:site_name");
            data.subtitle = site != null ? site : response.request().url().host();
            return data;
        } catch (Exception e) {
            // Any failure, including a malformed url that the request builder rejects, becomes
            // null for the callback.
            return null;
        }
    }

    private static String meta(String html, String property) {
        // Finds the first meta tag whose property or name attribute equals the key, in either
        // quote style. Content is then read from that tag alone, so attribute order does not
        // matter: a tag with content='Hi ' placed before property="og:title" yields Hi.
        Matcher tag = Pattern.compile("(?is)<meta[^>]+(?:property|name)\\s*=\\s*[\"']" + Pattern.quote(property) + "[\"'][^>]*>").matcher(html);
        if (!tag.find()) {
            return null;
        }
        Matcher content = Pattern.compile("(?is)content\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')").matcher(tag.group());
        return content.find() ? (content.group(1) != null ? content.group(1) : content.group(2)).trim() : null;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
