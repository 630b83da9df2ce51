/*
 * Parses JSON text into an instance of the given class with Gson, using either a new default Gson
 * or a caller-configured one.
 */
package uz.spiral.ieltspeaking.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
