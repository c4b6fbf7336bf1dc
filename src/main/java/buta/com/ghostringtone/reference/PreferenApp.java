/*
 * Wraps one private SharedPreferences file as a process-wide singleton. newInstance opens the file
 * and replaces any earlier instance, and getInstance hands that instance out. Every read returns
 * the caller's default when the key is absent. Every write commits a single key with apply, which
 * updates the in-memory values at once and writes to disk in the background.
 */
package buta.com.ghostringtone.reference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored preferences. Process-wide like SendReport: newInstance must run before any
 * getInstance call, or getInstance throws.
 */
public class PreferenApp {
    private static final String PREFERENCES_NAME = "ghost_ringtone";

    private static PreferenApp mInstance;
    private SharedPreferences mPreferences;

    private PreferenApp(Context ct) {
        // MODE_PRIVATE limits the file to this app, and the same name always opens the same stored
        // values.
        mPreferences = ct.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void newInstance(Context ct) {
        mInstance = new PreferenApp(ct);
    }

    public static PreferenApp getInstance() {
        if (mInstance == null) throw new RuntimeException("PreferenApp is null");
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * A copy, so the caller may change it and store it back with putStringSet.
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        // When the key is absent, defValues itself is copied, so it must not be null here, or the
        // HashSet constructor throws.
        return new HashSet<>(mPreferences.getStringSet(key, defValues));
    }

    public void putValue(String key, String value) {
        // Each put opens its own editor and applies it, so two puts are two separate commits, and
        // readers see each value straight away.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        mPreferences.edit().putStringSet(key, values).apply();
    }
}
