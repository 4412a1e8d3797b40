package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Cloud storage: a signed-in user keeps a bucket and its objects at the API gate stand-in; the
 * app reads them back, an update replaces the value and a removed object is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcStorageTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bucketObjectsAreKeptUpdatedAndRemoved() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        NcResult login = call(cb -> NcAuth.loginViaAuthProviderCode(null, "guest", cb));
        assertFalse(login.hasError());

        assertFalse(call(cb -> NcStorage.addBucket("saves", new JSONObject(Collections.singletonMap("slots", 3)), cb)).hasError());
        assertFalse(call(cb -> NcStorage.addBucketObject("saves", "slot1", "hp=10", null, cb)).hasError());

        NcResult bucket = call(cb -> NcStorage.getBucket("saves", cb));
        assertEquals(3, bucket.getData().optJSONObject("metadata").optInt("slots"));
        assertEquals("hp=10", call(cb -> NcStorage.getBucketObject("saves", "slot1", cb)).getData().optString("value"));

        assertFalse(call(cb -> NcStorage.updateBucketObject("saves", "slot1", "hp=20", 0, cb)).hasError());
        assertEquals("hp=20", call(cb -> NcStorage.getBucketObject("saves", "slot1", cb)).getData().optString("value"));

        assertFalse(call(cb -> NcStorage.removeBucketObject("saves", "slot1", cb)).hasError());
        assertTrue(call(cb -> NcStorage.getBucketObject("saves", "slot1", cb)).hasError());
    }
}
