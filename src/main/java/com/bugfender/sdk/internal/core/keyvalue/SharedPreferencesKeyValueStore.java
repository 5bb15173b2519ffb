/*
 * Keeps device key-values as string entries in Android SharedPreferences, so put and remove answer
 * whether the change was written.
 */
package com.bugfender.sdk.internal.core.keyvalue;

import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesKeyValueStore implements KeyValueStore<String> {

    private final SharedPreferences preferences;

    public SharedPreferencesKeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Override
    public Boolean put(String key, String value) {
        // commit() writes the change before returning and reports whether it succeeded, which
        // becomes the answer of put.
        return preferences.edit().putString(key, value).commit();
    }

    @Override
    public Boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * Drops a key once it is uploaded.
     */
    @Override
    public void clear(String key) {
        // The Boolean that remove gives back is dropped here.
        remove(key);
    }
}
