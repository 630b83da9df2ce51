// Stand-in for Firebase Remote Config (shortened name a_2): defaults from an xml resource, fetched values from the local sample's remote_config.json.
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

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    /** getInstance */
    public static a_2 b() {
        return INSTANCE;
    }

    /** setConfigSettings: fetches are not throttled here, so developer mode changes nothing. */
    public void a(b_2 settings) {
    }

    /** setDefaults: reads the entry/key/value pairs of an xml resource. */
    public void a(int resourceId) {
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

    /** getString: the activated value, else the default, else an empty string. */
    public String a(String key) {
        if (active.containsKey(key)) return active.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    /** fetch: the values arrive on the main looper; the cache expiration is not modeled. */
    public Task<Void> a(long cacheExpirationSeconds) {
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

    /** activateFetched: true if fetched values were made active. */
    public boolean a() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }
}
