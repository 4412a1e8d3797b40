/*
 * Listens for content-change notifications whose URI path ends in app id, tag, level and key
 * segments, and turns each one into a log entry for the LogSink given at construction. For each
 * notification it reads the stored value for that key and level through the NcLog writer and
 * splits it into three parts on LogKeys.separator. It then forwards the third part, together with
 * the app, tag and level, to the sink. When NcLog has no log name, nothing is read, and malformed
 * URIs or values are only written to the Android log.
 */
package com.sybenex.android.log;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

public class LogUriObserver extends ContentObserver {

    private static final String TAG = LogUriObserver.class.getSimpleName();
    /**
     * Receives every successfully parsed entry; it is assigned once in the constructor.
     */
    private LogSink    listener;

    public LogUriObserver(Handler handler, LogSink listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Routes the URI-less callback to the two-argument overload, passing null as the URI.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.d(TAG, "onChange : " + selfChange + " | uri : " + uri.toString());
        String app = null;
        String tag = null;
        String level = null;
        String key = null;
        // Only the last four segments are used, so any leading segments are ignored; for example,
        // /a/b/app/tag/level/key has 6 segments and fields come from indexes 2 to 5.
        int uriSize = uri.getPathSegments().size();

        // With three or fewer segments not all four fields exist, so the notification is only
        // logged as an error.
        if (uri.getPathSegments().size() > 3) {
            // last four path segments: app id / tag / level / key
            app = uri.getPathSegments().get(uriSize - 4);
            tag = uri.getPathSegments().get(uriSize - 3);
            level = uri.getPathSegments().get(uriSize - 2);
            key = uri.getPathSegments().get(uriSize - 1);

            Log.i(TAG, "receive message"
                    + " appId : " + app
                    + " | tag : " + tag
                    + " | level : " + level
                    + " | key : " + key);

            // An empty log name means no app was selected, so the stored value is not read at all.
            if (TextUtils.isEmpty(NcLog.getLogName())) {
                Log.i(TAG, "NCLog's AppId is EMPTY. Maybe LogApp was installed but selected No App.");
            } else {
                // A missing key yields "blank", which contains no separator, so split[2] stays
                // null and the error branch below logs it.
                String value = NcLog.getInstance().getWriter().readString(key, level, "blank");

                // stored value is three parts joined by the "#%_@!" separator
                int indexU = value.indexOf(LogKeys.separator);
                String[] split = new String[3];

                // Parsing needs the separator after position 0 and a value longer than ten
                // characters; otherwise every slot of split stays null.
                if (indexU > 0 && value.length() > 10) {
                    split[0] = value.substring(0, indexU-1);
                    // Skips five characters from the separator start, matching the five-character
                    // separator, so value now begins at the second part.
                    value = value.substring(indexU+5);
                    indexU = value.indexOf(LogKeys.separator);
                    if (indexU > 0) {
                        split[1] = value.substring(0, indexU-1);
                        value = value.substring(indexU+5);
                        split[2] = value;
                    }
                }

                // Only the third part is passed to the sink; an empty or unparsed third part is
                // logged instead.
                if (!TextUtils.isEmpty(split[2])) {
                    value = split[2];
                    listener.write(app, tag, level, value);
                } else {
                    Log.e(TAG, "Error value parsing value : " + value);
                }
            }

        } else {
            Log.e(TAG, "Error uri size");
        }
    }

}
