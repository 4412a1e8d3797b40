package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Cloud storage: a signed-in user keeps a bucket and its objects at the API gate stand-in; the
 * app reads them back, one or several at once, an update replaces the value and a removed object is gone.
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

    @Test
    public void twoObjectsAreReadTogether() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        assertFalse(call(cb -> NcAuth.loginViaAuthProviderCode(null, "guest", cb)).hasError());
        assertFalse(call(cb -> NcStorage.addBucket("saves", new JSONObject(Collections.singletonMap("slots", 2)), cb)).hasError());
        assertFalse(call(cb -> NcStorage.addBucketObject("saves", "slot1", "hp=10", null, cb)).hasError());
        assertFalse(call(cb -> NcStorage.addBucketObject("saves", "slot2", "hp=20", null, cb)).hasError());

        JSONArray names = new JSONArray().put(new JSONObject().put("bucket_name", "saves").put("object_name", "slot2"))
                .put(new JSONObject().put("bucket_name", "saves").put("object_name", "slot1"));
        NcResult read = call(cb -> NcStorage.getMultipleBucketObjects(names, cb));
        assertFalse(String.valueOf(read.getError()), read.hasError());
        JSONArray objects = read.getData().getJSONArray("objects");
        assertEquals(2, objects.length());
        assertEquals("hp=20", objects.getJSONObject(0).getString("value"));
        assertEquals("hp=10", objects.getJSONObject(1).getString("value"));
    }
}
