/*
 * Static wrapper around one SharedPreferences instance that stores strings encrypted through
 * NativeUtils and reads them back decrypted, while booleans, longs and ints are stored as they
 * are. initializePreferenceManager must run before any accessor, since they all use the static
 * field. When no encrypt flag is stored yet, it re-writes every stored entry except the excluded
 * keys through setString, then stores the flag so the migration does not repeat.
 */
package com.lanvitia.pop.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanvitiaPreferenceManager {

    /**
     * Null until initializePreferenceManager runs, so any accessor called earlier throws
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Keys the migration skips, so they keep their original type and stay unencrypted.
     */
    static List<String> excludedList = new ArrayList<>();

    public static void initializePreferenceManager(SharedPreferences sharedpref) {
        sharedPreferences = sharedpref;

        excludedList.add("com_lanvitia_popimage_opacity");
        excludedList.add("com_lanvitia_popimage_width");
        excludedList.add("com_lanvitia_popimage_height");
        excludedList.add("com_lanvitia_popimage_option");
        excludedList.add("com_lanvitia_popclick_time");

        // One-time migration: re-store existing plain values in encrypted form
        if (getString("com_lanvitia_poppref_encrypt_flag", "").equals("")) {
            Map<String, ?> allEntries = sharedPreferences.getAll();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                if (!excludedList.contains(entry.getKey())) {
                    NativeUtils.ErrorLog("map values", entry.getKey());
                    // Values of every type are re-stored as the encrypted text of their
                    // toString().
                    setString(entry.getKey(), entry.getValue().toString());
                }
            }
            setString("com_lanvitia_poppref_encrypt_flag", "Y");
        }

    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, unlike the string and int setters, which use apply.
        editor.commit();
    }

    public static Long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static String getUserId() {
        // Reads the raw stored text of the user id, with no decryption or trimming, unlike
        // getString.
        return sharedPreferences.getString("com_lanvitia_popuser_id", "");
    }

    public static String getString(String key, String defValue) {
        String value = sharedPreferences.getString(key, defValue);
        // "" is returned without decrypting. If decryption fails, the stored text is returned
        // unchanged, so plain values stay readable.
        if (!value.equals("")) {
            try {
                value = NativeUtils.decryptData(value);
            } catch (Exception ignored) {
            }
        }
        return value.trim();
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Null and "" are both stored as "" without encryption, which matches the empty check in
        // getString.
        if (value == null) {
            edit.putString(key, "").apply();
        } else if (value.equals("")) {
            edit.putString(key, "").apply();
        } else {
            try {
                // If encryption throws, the plain value is stored instead.
                value = NativeUtils.encryptData(value);
            } catch (Exception ignored) {
            }
            edit.putString(key, value).apply();
        }
    }

    public static int getInteger(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public static void setInteger(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void clearShdPref() {
        // Clears every key, the migration flag included, so the next initialization runs the
        // migration again.
        sharedPreferences.edit().clear().apply();
    }

}
