package uz.spiral.ieltspeaking.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Helper for accessing data that is stored in {@link android.content.SharedPreferences}.
 */
public class PreferenceHelper {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Uses the private file "ielts_speaking_pref_file", separate from the default preferences that
     * AppSettings reads.
     */
    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE);
        // One editor is kept for all writes; every put and remove commits at once.
        editor = prefs.edit();
    }

    /**
     * Returns string data for the specified key. If there is no such data returns
     * the specified default value.
     *
     * @return string data.
     */
    public String getString(final String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is dropped.
     */
    public void putString(final String key, final String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns boolean data for the specified key. If there is no such data returns
     * the specified default value.
     *
     * @return data.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns int data for the specified key. If there is no such data returns
     * the specified default value.
     *
     * @return data.
     */
    public int getInt(final String key, final int defaultValue) {
        // Throws ClassCastException if the key holds a value of another type.
        return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns long data for the specified key. If there is no such data returns
     * the specified default value.
     *
     * @return data.
     */
    public long getLong(final String key, final long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void putInt(final String key, final int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * True for a key of any stored type.
     */
    public boolean contains(final String key) {
        return getAll().containsKey(key);
    }

    public void putLong(final String key, final long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Removes data with the specified key.
     *
     * @param key the key of data to remove.
     */
    public void remove(final String key) {
        // Removing a key that is not present is harmless; commit still runs.
        editor.remove(key);
        editor.commit();
    }
}
