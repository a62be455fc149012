/*
 * Wraps one private SharedPreferences file named "buildeducation", fetched from the application
 * instance on every call, with typed save and read helpers. Saves use commit(), which writes
 * synchronously and blocks the calling thread until the write finishes. Missing keys read as ""
 * for strings, false for booleans unless a default is given, and 0 for ints.
 */
package com.rd.buildeducationxz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rd.buildeducationxz.MyDroid;

public class Storage {

    public static SharedPreferences getSharedPreferences() {
        return MyDroid.getInstance().getApplicationContext().getSharedPreferences("buildeducation",
                Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String values) {
        getSharedPreferences().edit().putString(key, values).commit();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static void saveBoolean(String key, boolean values) {
        getSharedPreferences().edit().putBoolean(key, values).commit();
    }

    public static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void saveInt(String key, int value) {getSharedPreferences().edit().putInt(key, value).commit();}

    public static int getInt(String key) { return getSharedPreferences().getInt(key, 0); }

    /**
     * Removes every key in this preferences file, including mute flags and any other values saved
     * here.
     */
    public static void clear(){
        getSharedPreferences().edit().clear().commit();
    }

}
