/*
 * Each call opens the private "session" preferences. A missing key reads as "", and a write shows
 * in memory at once and reaches disk later.
 */
package com.calteto.akberdarbar.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored session: string values by key in the app's SharedPreferences. */
public class ShareprefManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getExamData(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setExamData(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
