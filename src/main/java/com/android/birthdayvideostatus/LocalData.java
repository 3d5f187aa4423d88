/*
 * Stores and reads simple values in one private SharedPreferences file named PREF_PROFILE, with a
 * getter and a setter for each type. Every setter writes through commit, which saves to disk
 * before returning. Every getter returns the given default when the key is absent. Lists such as
 * favourites are kept as JSON strings and read back with getList.
 */
package com.android.birthdayvideostatus;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.birthdayvideostatus.Rest.ModelClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LocalData {
    public static final String PREF_NAME = "PREF_PROFILE";
    public static final int MODE = Context.MODE_PRIVATE;
    /**
     * Key names used with these methods. favimglist holds the favourite images as a JSON list, and
     * volume's stored key is "ring".
     */
    public static final String date = "date", msg = "msg", vdo = "vdo", daily = "daily", volume = "ring", favmsg = "favmsg", favimgmsglist = "favimgmsglist", favimglist = "favimglist";


    public static void setBoolean(Context context, String key, boolean value) {
        // commit returns whether the write succeeded; that result is dropped here and in the other
        // setters.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        return getPreferences(context).getBoolean(key, value);
    }

    public static void setInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static int getInteger(Context context, String key, int value) {
        return getPreferences(context).getInt(key, value);
    }

    public static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static String getString(Context context, String key, String value) {
        return getPreferences(context).getString(key, value);
    }

    /**
     * Same lookup as getString; the JSON text is returned without parsing.
     */
    public static String getJsonobject(Context context, String key, String value) {
        return getPreferences(context).getString(key, value);
    }

    /**
     * A list stored as JSON, such as the favourites; empty when nothing is stored.
     */
    public static ArrayList<ModelClass> getList(Context context, String key) {
        // Each call parses a new list, so edits to the returned list are not saved until they are
        // written back with setString.
        ArrayList<ModelClass> list = new Gson().fromJson(getString(context, key, ""), new TypeToken<ArrayList<ModelClass>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key, float value) {
        return getPreferences(context).getFloat(key, value);
    }

    public static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long value) {
        return getPreferences(context).getLong(key, value);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static void clearlogin(Context context) {
        // Clears every key in this file, including stored favourites, not just login values.
        getPreferences(context).edit().clear().commit();
    }
}
