// Stand-in for Firebase Realtime Database's Query: reads its node from the local sample's database.json.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Query {

    final List<String> path;

    Query(List<String> path) {
        this.path = path;
    }

    /** Answers once, on the main looper. The sample folder is set by -Dstubs.sample. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JsonElement node;
            File file = new File(System.getProperty("stubs.sample", "stubs/sample"), "database.json");
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                node = JsonParser.parseReader(reader);
            } catch (Exception e) {
                Log.w("FirebaseDatabase", "Cannot read " + file, e);
                listener.onCancelled(new DatabaseError());
                return;
            }
            for (String key : path) node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            listener.onDataChange(new DataSnapshot(node));
        });
    }
}
