/*
 * Checks device key-values under Robolectric. Pairs go into a real SharedPreferences file through
 * SharedPreferencesKeyValueStore, and a ThreadedTaskExecutor joined to an InMemoryLogStorage for
 * app key "app" uploads or removes them, with null passed for the PersistenceHandler. After each
 * operation the tests compare the device preferences with what the storage keeps for device
 * "device".
 */
package com.bugfender.sdk.storage.executor.dispatch;

import static com.bugfender.sdk.internal.core.executor.Operation.OperationType.*;
import static com.bugfender.sdk.storage.executor.dispatch.Jobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bugfender.sdk.internal.core.keyvalue.SharedPreferencesKeyValueStore;
import com.bugfender.sdk.internal.core.model.DeviceKeyValue;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.storage.InMemoryLogStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KeyValueTest {

    private final InMemoryLogStorage storage = new InMemoryLogStorage("app");
    private final Request request = new Request("app", "device");
    private SharedPreferences preferences;
    private SharedPreferencesKeyValueStore keyValues;
    private ThreadedTaskExecutor executor;

    @Before
    public void setUp() {
        // sendAllWithNothingOnTheDeviceAnswersFalse relies on this preferences file being empty at
        // the start of each test.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("key-values", Context.MODE_PRIVATE);
        keyValues = new SharedPreferencesKeyValueStore(preferences);
        executor = new ThreadedTaskExecutor(storage, null, keyValues);
    }

    @Test
    public void setDeviceKeyValueKeepsThePairsOnTheDevice() throws Exception {
        assertEquals(true, run(executor, SET_DEVICE_KEY_VALUE, new DeviceKeyValue("a", "1")));
        assertEquals(true, run(executor, SET_DEVICE_KEY_VALUE, new DeviceKeyValue("b", "2")));
        // The pairs are checked only on the device; nothing is expected in the storage yet.
        assertEquals(pairs(), preferences.getAll());
    }

    @Test
    public void sendAllUploadsEveryPairAndClearsIt() throws Exception {
        keepPairs();
        assertEquals(true, run(executor, SEND_ALL_DEVICE_KEY_VALUE, null, request));
        // After the upload the storage holds both pairs for the device, and the preferences are
        // expected to be empty.
        assertEquals(pairs(), storage.fetch("app", request).getKeyValues());
        assertTrue(preferences.getAll().isEmpty());
    }

    @Test
    public void sendAllWithNothingOnTheDeviceAnswersFalse() throws Exception {
        // An empty device store is expected to count as a failure, not as nothing to do.
        assertEquals(false, run(executor, SEND_ALL_DEVICE_KEY_VALUE, null, request));
    }

    @Test
    public void removeDropsTheKeyFromTheStorageThenTheDevice() throws Exception {
        keepPairs();
        // The pairs are seeded in the storage as well, so the test can see the removal on both
        // sides, while b must survive in each.
        storage.setKeyValue("app", "device", "a", "1");
        storage.setKeyValue("app", "device", "b", "2");
        assertEquals(true, run(executor, REMOVE_DEVICE_KEY_VALUE, "a", request));
        assertEquals(Collections.singletonMap("b", "2"), storage.fetch("app", request).getKeyValues());
        assertEquals(Collections.singletonMap("b", "2"), preferences.getAll());
    }

    @Test
    public void aWrongAppKeyKeepsThePairsOnTheDevice() throws Exception {
        keepPairs();
        Request wrong = new Request("other", "device");
        // The storage rejects app key "other", so both operations answer false and no pair may
        // leave the device.
        assertEquals(false, run(executor, SEND_ALL_DEVICE_KEY_VALUE, null, wrong));
        assertEquals(false, run(executor, REMOVE_DEVICE_KEY_VALUE, "a", wrong));
        assertEquals(pairs(), preferences.getAll());
    }

    private void keepPairs() {
        // Writes straight through the store, skipping the executor, to seed the device.
        keyValues.put("a", "1");
        keyValues.put("b", "2");
    }

    private static Map<String, String> pairs() {
        // Map.equals compares entries, so this HashMap matches both the preferences map and the
        // Result map whatever their classes.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("a", "1");
        pairs.put("b", "2");
        return pairs;
    }
}
