/*
 * Mirrors an app-private SharedPreferences file in an in-memory map, so typed reads never touch
 * storage and native code can walk every entry through a visitor handle. The constructor loads all
 * stored entries once. It strips the four-character key prefix and turns doubles back from their
 * long bits. Each setter updates the map at once and stages the change on one shared editor.
 * Nothing reaches storage until commit() writes the double-key set and applies the editor.
 */
package com.zf3.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AndroidPreferences {
    /**
     * Native callbacks, one per value type; handle is the value passed into acceptVisitor and is
     * handed back unchanged.
     */
    private static native void onBool(long handle, String key, boolean value);
    private static native void onDouble(long handle, String key, double value);
    private static native void onFloat(long handle, String key, float value);
    private static native void onInt(long handle, String key, int value);
    private static native void onLong(long handle, String key, long value);
    private static native void onString(long handle, String key, String value);

    /**
     * Every stored value key gets this four-character prefix, so it can't collide with the
     * unprefixed bookkeeping entry "doubles"; the constructor strips it again with substring(4).
     */
    private static String prefixKey(String key) {
        return "zf3_" + key;
    }
    
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    /**
     * Keys whose values are stored as the long bits of a double. SharedPreferences has no double
     * type, so this set is the only way to tell them apart from real longs on reload.
     */
    private Set<String> doubleKeys = null;
    /**
     * Decoded values by unprefixed key; getters, hasKey, allKeys and acceptVisitor read only this
     * map.
     */
    private HashMap<String, Object> values = null;

    public AndroidPreferences() {
        Context context = ActivityContextHolder
            .getInstance().getApplicationContext();

        prefs = context.getSharedPreferences("zf3_prefs", Context.MODE_PRIVATE);
        // A single editor is reused by every setter, erase and clear, and its changes are written
        // only by commit().
        editor = prefs.edit();
        // Copied into a new HashSet so later add and remove calls don't change the set instance
        // returned by SharedPreferences.
        doubleKeys = new HashSet<String>(prefs.getStringSet("doubles", new HashSet<String>()));
        

        // Initialize key-values map.
        values = new HashMap<String, Object>();

        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();

            // Skip internal zf3 prefs.
            if (key.equals("doubles"))
                continue;

            // Removes the prefix, e.g. "zf3_volume" becomes "volume"; this relies on every other
            // stored key carrying the prefix.
            key = key.substring(4);

            Object value = entry.getValue();
            
            // Doubles are stored as their raw long bits.
            if( value instanceof Long && doubleKeys.contains(key) ) {
                values.put(key, Double.longBitsToDouble( (Long)value ) );
            } else {
                values.put(key, value);
            }
        }
    }

    /**
     * Sends each entry to the native callback matching its boxed type, so native code can rebuild
     * the whole map in one pass; a value of any other type is logged and skipped.
     */
    public void acceptVisitor(long handle) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof Integer) {
                onInt(handle, key, (Integer)value);
            }
            else if (value instanceof String) {
                onString(handle, key, (String)value);
            }
            else if (value instanceof Boolean) {
                onBool(handle, key, (Boolean)value);
            }
            else if (value instanceof Float) {
                onFloat(handle, key, (Float)value);
            }
            else if (value instanceof Long) {
                onLong(handle, key, (Long)value);
            }
            else if (value instanceof Double) {
                onDouble(handle, key, (Double)value);
            }
            else {
                // Unknown value type.
                ZLog.error(
                    "Preferences",
                    String.format(
                        "Value of unknown type [%s] for key [%s].",
                        value.getClass().toString(),
                        key
                    )
                );
            }
        }
    }

    public String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    /**
     * The editor's clear is staged like the other changes and reaches storage only with commit().
     */
    public void clear() {
        values.clear();
        doubleKeys.clear();
        editor.clear();
    }

    public void commit() {
        // The set is rewritten on every commit, so the stored list matches the double keys known
        // at that moment.
        editor.putStringSet("doubles", doubleKeys);
        editor.apply();
    }

    /**
     * Removing the key from doubleKeys too keeps a later setLong on the same key from being
     * decoded as a double on reload.
     */
    public void erase(String key) {
        values.remove(key);
        doubleKeys.remove(key);
        editor.remove(prefixKey(key));
    }

    public boolean getBool(String key, boolean defaultValue) {
        Object value = values.get(key);

        // No conversion between types: getInt on a key written by setLong returns defaultValue.
        // The same rule holds for every getter.
        if (value instanceof Boolean) {
            return (Boolean)value;
        }

        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object value = values.get(key);

        if (value instanceof Double) {
            return (Double)value;
        }

        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Object value = values.get(key);

        if (value instanceof Float) {
            return (Float)value;
        }

        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);

        if (value instanceof Integer) {
            return (Integer)value;
        }

        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);

        if (value instanceof Long) {
            return (Long)value;
        }

        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);

        if (value instanceof String) {
            return (String)value;
        }

        return defaultValue;
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public void setBool(String key, boolean value) {
        values.put(key, value);
        editor.putBoolean(prefixKey(key), value);
    }

    public void setDouble(String key, double value) {
        values.put(key, value);
        // The raw long bits keep the exact double, NaN payloads included; adding the key lets the
        // constructor decode it on reload.
        editor.putLong(prefixKey(key), Double.doubleToRawLongBits(value));
        doubleKeys.add(key);
    }

    public void setFloat(String key, float value) {
        values.put(key, value);
        editor.putFloat(prefixKey(key), value);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
        editor.putInt(prefixKey(key), value);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
        editor.putLong(prefixKey(key), value);
        // Clears any earlier double marking, so a key that once held a double is read back as a
        // plain long.
        doubleKeys.remove(key);
    }

    public void setString(String key, String value) {
        values.put(key, value);
        editor.putString(prefixKey(key), value);
    }
}
