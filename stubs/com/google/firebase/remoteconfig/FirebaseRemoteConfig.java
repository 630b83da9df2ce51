// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: defaults from an xml resource, fetched values from the local sample's remote_config.json.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches are not throttled here, so developer mode changes nothing. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads the entry/key/value pairs of an xml resource. */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) tag = parser.getName();
                else if (event == XmlPullParser.END_TAG) tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText();
                else if (event == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, parser.getText());
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "Cannot read defaults", e);
        }
    }

    /** The activated value, else the default, else an empty string. */
    public String getString(String key) {
        if (active.containsKey(key)) return active.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    /** The values arrive on the main looper; the cache expiration is not modeled. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        File file = new File(System.getProperty("stubs.sample", "stubs/sample"), "remote_config.json");
        new Handler(Looper.getMainLooper()).post(() -> {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, String> values = new HashMap<>();
                Map<?, ?> json = new Gson().fromJson(reader, Map.class);
                for (Map.Entry<?, ?> entry : json.entrySet())
                    values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                fetched = values;
                task.setResult(null);
            } catch (Exception e) {
                task.setException(new FirebaseException("Fetch failed: " + e));
            }
        });
        return task;
    }

    /** True if fetched values were made active. */
    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }
}
