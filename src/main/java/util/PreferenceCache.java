/*
 * Keeps a static in-memory copy of one SharedPreferences file. load must run before put, because
 * put writes through to the preferences that load opens.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

// the app's saved choices, kept in SharedPreferences across starts
public final class PreferenceCache {
    public static final Hashtable values = new Hashtable();
    private static SharedPreferences preferences;

    public static void load(Context context) {
        preferences = context.getSharedPreferences("preference_cache", Context.MODE_PRIVATE);
        values.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Every stored value is kept as its string form, whatever its stored type.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static void put(String key, String value) {
        values.put(key, value);
        // apply saves asynchronously; by then the in-memory table already holds the new value.
        preferences.edit().putString(key, value).apply();
    }
}
