/*
 * Drives LimeApiCall on a Robolectric activity. The handlers record every success into one shared
 * list, so the list's size counts answers across all three calls. A first cached call stores a
 * JSON answer under a key. A second call under that key must answer without its failing source. An
 * uncached call failing with HTTP 404 must add no answer and must show a toast built from the
 * status code and the body's text. Waiting polls while idling the main looper, because answers and
 * toasts arrive through it.
 */
package com.sybenex.community.api.lime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Maybe;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** A Lime API call: its answer is cached under its key, and a server error is toasted with its code. */
@RunWith(RobolectricTestRunner.class)
public class LimeApiCallTest {

    @Test
    public void answersAreCachedAndServerErrorsToasted() throws Exception {
        // ErrorToastHandler's constructor takes an activity, and setup() brings this one through
        // create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        JsonObject servers = new JsonObject();
        servers.addProperty("gameCode", "lms");

        // The first answer may arrive later, so the test polls until the list holds one entry
        // before comparing.
        LimeApiCall.requestCached(Maybe.just(servers), handler(activity, answers), "servers-lms");
        await(() -> !answers.isEmpty());
        assertEquals(servers, answers.get(0));

        // A second call under the same key is answered from the cache; its source is never asked.
        LimeApiCall.requestCached(Maybe.error(new IllegalStateException("not asked")), handler(activity, answers), "servers-lms");
        // This is asserted without waiting, so a cache hit must reach onSuccess before
        // requestCached returns.
        assertEquals(servers, answers.get(1));

        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"text\":\"no such group\"}");
        // Retrofit reports a non-2xx response as an HttpException wrapping Response.error, so this
        // reproduces a 404 with a JSON body.
        LimeApiCall.request(Maybe.error(new HttpException(Response.error(404, body))), handler(activity, answers));
        await(() -> ShadowToast.shownToastCount() > 0);
        // There are still two answers, which shows the failed call never reached onSuccess.
        assertEquals(2, answers.size());
        // The toast joins the status code and the body's text property: 404 and "no such group"
        // give "Error code 404 : no such group".
        assertEquals("Error code 404 : no such group", ShadowToast.getTextOfLatestToast());
    }

    private static ErrorToastHandler handler(Activity activity, List<Object> answers) {
        return new ErrorToastHandler(activity) {
            @Override
            public void onSuccess(Object data) {
                answers.add(data);
            }
        };
    }

    /**
     * Polls every 10 ms for up to 10 seconds and idles the main looper on each turn so posted
     * callbacks run. An already-true condition returns at once. The final assertTrue fails the
     * test if the deadline passes first.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
