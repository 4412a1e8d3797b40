/*
 * Classifies nc2 URIs whose host is Api or Web and pulls values out of their path and query,
 * returning fallback values instead of throwing when a part is missing.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;

import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.util.List;

public class BApiUri extends IUri {

    public enum WebApi {
        EXTERNAL,
        EXTERNALURL,
        WEBVIEW,
        INITIALINFO,
        ARTICLE,
        COMMENT,
        EDITOR,
        COPYURL,
        SHAREURL,
        IMAGEVIEWER,
        USERPROFILE,
        COLOR,

        NOT_SUPPORTED,
    }

    /**
     * Returns -1 when the parameter is absent or not a whole number. A missing key reaches
     * Long.parseLong as null, which also throws NumberFormatException and is logged.
     */
    public static long getLong(Uri uri, String queryKey) {
        long longValue = -1;
        try {
            longValue = Long.parseLong(uri.getQueryParameter(queryKey));
        } catch (NumberFormatException e) {
            CLog.e(e);
        }
        return longValue;
    }

    public static boolean isWebApi(Uri uri) {
        Host host = getHost(uri);
        return host == Host.Api || host == Host.Web;
    }

    public static String whatAction(Uri uri) {
        /*
         * nc2://api/article/$(boardAlias)/$(articleId)
         */
        String action = null;

        // do/while(false) acts as a block that break can leave early, keeping the default result.
        do {
            if (!isWebApi(uri)) {
                break;
            }

            List<String> paths = uri.getPathSegments();
            if (paths == null || paths.size() < 3) {
                break;
            }
            action = paths.get(2);
        } while (false);

        return action;
    }

    public static WebApi whatApi(Uri uri) {
        /*
         * nc2://api/article/$(boardAlias)/$(articleId)
         */
        WebApi webApi = WebApi.NOT_SUPPORTED;

        do {
            if (!isWebApi(uri)) {
                break;
            }

            List<String> paths = uri.getPathSegments();
            if (paths == null || paths.size() == 0) {
                break;
            }

            // Matches the first segment to an enum name ignoring case, so "article" gives ARTICLE;
            // no match leaves NOT_SUPPORTED.
            for (WebApi api : WebApi.values()) {
                if (api.toString().toUpperCase().equals(paths.get(0).toUpperCase())) {
                    webApi = api;
                    break;
                }
            }
        } while (false);

        return webApi;
    }
}
