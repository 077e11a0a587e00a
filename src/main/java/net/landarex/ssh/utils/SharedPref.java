/*
 * Persists app settings in one private "setting" preferences file through a single editor created
 * in the constructor. Each setter writes its key and applies the change, and each getter reads
 * that key with a fixed default when it was never stored. The sleep timer lives in three keys that
 * setSleepTime always writes together, and setCheckSleepTime clears them once the stored deadline
 * has passed.
 */
package net.landarex.ssh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import net.landarex.ssh.R;

public class SharedPref {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    public SharedPref(Context mContext) {
        context = mContext;
        // The file is readable only by this app.
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter; each apply writes out whatever has been
        // put since the previous apply.
        editor = sharedPreferences.edit();
    }

    public int getFirstColor() {
        // The resource color is looked up on every call, but it is only returned when no "first"
        // value has been stored.
        return this.sharedPreferences.getInt("first", ContextCompat.getColor(this.context, R.color.colorPrimaryDark));
    }

    public int getSecondColor() {
        return this.sharedPreferences.getInt("second", ContextCompat.getColor(this.context, R.color.colorPrimary));
    }

    /**
     * Example: a stored sleepTime of 1000 and a current time of 5000 gives 1000 <= 5000, so the
     * timer is reset to off with time 0 and id 0. With nothing stored, getSleepTime returns 0, so
     * the off state is written.
     */
    public void setCheckSleepTime() {
        long sleepTime = getSleepTime();
        if (sleepTime <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    /**
     * All three values are put before a single apply, so they are saved as one change.
     */
    public void setSleepTime(Boolean isTimerOn, long sleepTime, int sleepTimeId) {
        this.editor.putBoolean("isTimerOn", isTimerOn);
        this.editor.putLong("sleepTime", sleepTime);
        this.editor.putInt("sleepTimeID", sleepTimeId);
        this.editor.apply();
    }

    public void setExpandable(Boolean value) {
        editor.putBoolean("key_expand", value).apply();
    }

    public Boolean getExpandable() {
        // Defaults to true when nothing has been saved yet.
        return sharedPreferences.getBoolean("key_expand", true);
    }

    public void setAdsCounter(Integer value) {
        editor.putInt("key_ads_counter", value).apply();
    }

    public Integer getAdsCounter() {
        return sharedPreferences.getInt("key_ads_counter", 0);
    }

    public void setAdsInterval(Integer value) {
        editor.putInt("key_ads_interval", value).apply();
    }

    public Integer getAdsInterval() {
        // Defaults to an interval of 3 when none has been stored.
        return sharedPreferences.getInt("key_ads_interval", 3);
    }

    public void setAppVersion(Integer value) {
        editor.putInt("key_app_version", value).apply();
    }

    public Integer getAppVersion() {
        return sharedPreferences.getInt("key_app_version", 0);
    }

    public void setChromeVersion(String value) {
        editor.putString("key_chrome_version", value).apply();
    }

    public String getChromeVersion() {
        return sharedPreferences.getString("key_chrome_version", "Chrome/77.0.0.0 Mobile");
    }

    public void setAppUpdate(Integer value) {
        editor.putInt("key_app_update", value).apply();
    }

    public Integer getAppUpdate() {
        return sharedPreferences.getInt("key_app_update", 0);
    }

    public void setAppOpen(String value) {
        editor.putString("key_app_open", value).apply();
    }

    public void setAppCurrent(Integer value) {
        editor.putInt("key_app_current", value).apply();
    }

    public Integer getAppCurrent() {
        return sharedPreferences.getInt("key_app_current", 0);
    }

    public void setCurrentTab(Integer value) {
        editor.putInt("key_current_tab", value).apply();
    }

    public Integer getCurrentTab() {
        return sharedPreferences.getInt("key_current_tab", 0);
    }

    public Boolean getIsSleepTimeOn() {
        return sharedPreferences.getBoolean("isTimerOn", false);
    }

    public long getSleepTime() {
        // Returns 0 when unset, which setCheckSleepTime treats as already expired.
        return sharedPreferences.getLong("sleepTime", 0);
    }

    public int getSleepID() {
        return sharedPreferences.getInt("sleepTimeID", 0);
    }
}
