package f.h.a.a.w;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for getting the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    /**
     * The lock guards mListener so that cancel and delivery do not race on it.
     */
    private final Object mLock = new Object();
    @GuardedBy("mLock")
    @Nullable
    private Response.Listener<String> mListener;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
                         @Nullable Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public StringRequest(String url, Response.Listener<String> listener,
                         @Nullable Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            // Once cleared, later deliveries are dropped and the listener is no longer referenced.
            mListener = null;
        }
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> listener;
        synchronized (mLock) {
            // The listener is copied under the lock and called outside it, so listener code never
            // runs while holding mLock.
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response headers.
            parsed = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default charset instead of failing
            // the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
