package f.h.a.a.w;

import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that represents a {@link Request}'s result.
 *
 * @param <T> The type of parsed response this future expects.
 */
public class RequestFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {
    /**
     * Shared state guarded by this: request is the request to cancel, responded records that a
     * response arrived, result holds it, and error holds the error.
     */
    private Request<?> request;
    private boolean responded = false;
    private T result;
    private VolleyError error;
    /**
     * Instances come only from newFuture().
     */
    private RequestFuture() {
    }

    public static <E> RequestFuture<E> newFuture() {
        return new RequestFuture<E>();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // Without a request from setRequest there is nothing to cancel, so this returns false.
        if (this.request == null) {
            return false;
        }

        if (!isDone()) {
            this.request.cancel();
            notifyAll();
            return true;
        } else {
            return false;
        }
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    @Override
    public T get()
            throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            // The untimed path waits until done, so doGet throws TimeoutException here only after a cancel.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // A zero or negative timeout skips waiting and returns or throws at once. For example, 2
        // seconds becomes 2000 ms.
        return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized T doGet(Long timeoutMs)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The error is checked before the response, so an error wins if both arrive.
        if (this.error != null) {
            throw new ExecutionException(this.error);
        }
        if (this.responded) {
            return this.result;
        }

        if (timeoutMs == null) {
            while (!isDone()) {
                // The loop re-checks after each wake-up because wait can return without a notify.
                wait(0);
            }
        } else if (timeoutMs > 0) {
            long now = SystemClock.uptimeMillis();
            long deadline = now + timeoutMs;
            while (!isDone() && now < deadline) {
                // This waits only for the time left. For example, with a deadline of 5000 and a
                // wake at 3200, it waits 1800 more.
                wait(deadline - now);
                now = SystemClock.uptimeMillis();
            }
        }

        if (this.error != null) {
            throw new ExecutionException(this.error);
        }

        // Neither a response nor an error arrived, so the wait timed out.
        if (this.responded) {
            return this.result;
        } else {
            // This is also reached after a cancel: isDone is true but no response or error exists.
            throw new TimeoutException();
        }
    }

    @Override
    public boolean isCancelled() {
        // The field is read once into a local because this method is not synchronized.
        Request<?> request = this.request;
        if (request == null) {
            return false;
        }
        return request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        // Has a response arrived? (or error)
        return this.responded || this.error != null || isCancelled();
    }

    @Override
    public synchronized void onErrorResponse(VolleyError error) {
        // An error does not set responded. notifyAll wakes every thread blocked in doGet.
        this.error = error;
        notifyAll();
    }

    @Override
    public synchronized void onResponse(T response) {
        // responded marks completion, so a null response still counts as delivered.
        this.responded = true;
        this.result = response;
        notifyAll();
    }
}
