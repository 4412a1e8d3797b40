/*
 * A RequestBody that passes type, length and content through to a delegate while counting the
 * bytes written and reporting a percent to the listener. writeTo puts a CountingSink between the
 * real sink and the delegate, then flushes so that the last buffered bytes are sent and counted.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.utils.CLog;

import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Nc2NeProgressRequestBody extends RequestBody {

    public okhttp3.RequestBody delegate;
    public Nc2NeProgressListener listener;

    private CountingSink countingSink;

    public Nc2NeProgressRequestBody(okhttp3.RequestBody delegate, Nc2NeProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            if (listener != null) {
                // The percent is worked out in float: 512 of 2048 bytes gives 25. contentLength is
                // asked again on each write, and a length of -1 gives a negative value.
                listener.onProgress((int) (100F * bytesWritten / contentLength()));
            }
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        long ret = 0;
        try {
            ret = delegate.contentLength();
        } catch (IOException e) {
            // In OkHttp, -1 marks the length as unknown.
            ret = -1;
            CLog.e(e);
        }
        return ret;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter for each writeTo call restarts bytesWritten at zero if the body is written
        // more than once.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Okio.buffer keeps data until it is flushed, so without this the final bytes would be
        // neither sent nor counted.
        bufferedSink.flush();
    }
}
