/*
 * Keeps the login flags and the last verification code in a private SharedPreferences file named
 * "AppPrefs", reached through one lazily created instance. Each setter writes at once with
 * apply(), which saves in the background. Getters fall back to false, "" or 0 for keys never
 * written.
 */
package tw.solvetro.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

public class AppPrefs {

    private static AppPrefs instance;
    private SharedPreferences prefs;

    /**
     * x.app() supplies the Context, so xUtils must already be initialised, as BaseApplication
     * does, before the first getInstance call.
     */
    private AppPrefs() {
        prefs = x.app().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public boolean isLogin() {
        return prefs.getBoolean("isLogin", false);
    }

    public void setLogin(boolean login) {
        prefs.edit().putBoolean("isLogin", login).apply();
    }

    public boolean isAccountSaved() {
        return prefs.getBoolean("isAccountSaved", false);
    }

    /**
     * The verification code last sent, "" when none.
     */
    public String getVCode() {
        return prefs.getString("VCode", "");
    }

    public void setVCode(String vCode) {
        prefs.edit().putString("VCode", vCode).apply();
    }

    /**
     * Expiry of the verification code in epoch ms, 0 when none.
     */
    public long getVCodeTime() {
        return prefs.getLong("VCodeTime", 0);
    }

    public void setVCodeTime(long time) {
        prefs.edit().putLong("VCodeTime", time).apply();
    }
}
