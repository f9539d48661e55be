/*
 * Keeps one flag under userAgreed. showUserAgreemetDialog is true until userIsAgreed stores true,
 * and nothing here clears it.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils;

import android.content.Context;

/** Whether the user has agreed to the terms, kept in SharedPreferences. */
public class PrefsUtil {
    private static final String PREFS = "PrefsUtil";
    private static final String AGREED = "userAgreed";

    public static boolean showUserAgreemetDialog(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(AGREED, false);
    }

    public static void userIsAgreed(Context context) {
        // apply writes to disk in the background, but a read in the same process sees true at
        // once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(AGREED, true).apply();
    }
}
