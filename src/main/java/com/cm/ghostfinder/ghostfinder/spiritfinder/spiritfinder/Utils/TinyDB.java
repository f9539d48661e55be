/*
 * Each getter supplies its default at read time, so a value is stored only after its setter runs.
 * Setters exist for the call type, the computer voice and background sound switches, and the
 * ghost. The context is kept only to read R.array.ghosts for the ghost's default.
 */
package com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import com.cm.ghostfinder.ghostfinder.spiritfinder.spiritfinder.R;

/**
 * The app's settings, kept in SharedPreferences. The caller's details, ringtone, recording, vibration
 * and screen are only read: nothing in the app sets them, so they keep their defaults.
 */
public class TinyDB {
    private final Context context;
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE);
    }

    /**
     * The call type the alarm acts on: CallsTest shows 1 opening the voice call, 2 the video call,
     * and 0, the default, opening nothing.
     */
    public int getCalltime_type() {
        return preferences.getInt("calltime_type", 0);
    }

    public void setCalltime_type(int calltime_type) {
        preferences.edit().putInt("calltime_type", calltime_type).apply();
    }

    /**
     * The home screen reads this at each tile tap, and its click sound plays only while this is
     * true.
     */
    public boolean isComputerVoice() {
        return preferences.getBoolean("isComputerVoice", false);
    }

    public void setComputerVoice(boolean computerVoice) {
        preferences.edit().putBoolean("isComputerVoice", computerVoice).apply();
    }

    /**
     * Off by default; MainActivity reads it once, when it is created.
     */
    public boolean isBGMusic() {
        return preferences.getBoolean("isBGMusic", false);
    }

    public void setBGMusic(boolean bgMusic) {
        preferences.edit().putBoolean("isBGMusic", bgMusic).apply();
    }

    /** The drawable name of the caller's ghost; the first of R.array.ghosts until one is chosen. */
    public String getGhost() {
        // With no stored ghost, the first array entry is returned, which CallsTest expects to be
        // ghost_1; an empty array would throw here.
        return preferences.getString("ghost", context.getResources().getStringArray(R.array.ghosts)[0]);
    }

    public void setGhost(String ghost) {
        preferences.edit().putString("ghost", ghost).apply();
    }

    public String getCaller_name() {
        return preferences.getString("caller_name", "Ghost");
    }

    public String getCaller_number() {
        return preferences.getString("caller_number", "666-000-1313");
    }

    public String getCall_tune() {
        // The default is the system's default ringtone URI as a string, looked up again at each
        // read.
        return preferences.getString("call_tune",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
    }

    public String getRecording_Name() {
        // The default is null, so no recording is named until one is stored.
        return preferences.getString("recording_Name", null);
    }

    /**
     * Vibration defaults to on, while recording below defaults to off.
     */
    public boolean is_Vibrating() {
        return preferences.getBoolean("is_Vibrating", true);
    }

    public boolean is_Recording() {
        return preferences.getBoolean("is_Recording", false);
    }

    public int getScreen_number() {
        return preferences.getInt("screen_number", 1);
    }
}
