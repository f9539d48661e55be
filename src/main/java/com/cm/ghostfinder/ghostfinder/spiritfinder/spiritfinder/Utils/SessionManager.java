/*
 * Stores one int under adDisplayCount in its own preferences file, reading 0 until set. Callers do
 * the counting: HomeTest seeds it to 1 and expects 0 after a tile that shows the interstitial.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** How many interstitials have shown since the count was last reset, kept in SharedPreferences. */
public class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("SessionManager", Context.MODE_PRIVATE);
    }

    public int getAdDisplayCount() {
        return preferences.getInt("adDisplayCount", 0);
    }

    public void setAdDisplayCount(int adDisplayCount) {
        preferences.edit().putInt("adDisplayCount", adDisplayCount).apply();
    }
}
