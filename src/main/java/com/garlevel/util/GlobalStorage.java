package com.garlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed values (String, Integer, Boolean, Long, Float) kept across runs in the app's preferences.
 * init opens the store, reads it and seeds the values that readers expect to find ("Coins").
 */
public class GlobalStorage {
    private static GlobalStorage instance;
    private final Map<String, Object> values = new HashMap<>();
    private SharedPreferences store;

    public static synchronized GlobalStorage getInstance() {
        if (instance == null) {
            instance = new GlobalStorage();
        }
        return instance;
    }

    public void init(Context context) {
        init(context, true);
    }

    /** Opens the store; reload reads it again when it is open already. */
    public synchronized void init(Context context, boolean reload) {
        if (store != null && !reload) {
            return;
        }
        Util.context = context.getApplicationContext();
        store = Util.context.getSharedPreferences("GlobalStorage", Context.MODE_PRIVATE);
        values.clear();
        values.putAll(store.getAll());
        if (!values.containsKey("Coins")) {
            addValue("Coins", 0);
        }
    }

    public synchronized void addValue(String key, Object value) {
        values.put(key, value);
        SharedPreferences.Editor editor = store.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public synchronized Object getValue(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
        store.edit().clear().commit();
    }
}
