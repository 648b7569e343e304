/*
 * Keeps app settings in the private basis preferences: agreement, login token, the user as JSON,
 * the ad switch and free int keys. Login and VIP state are worked out from the token and stored
 * user on each call, not cached. Writes use apply, so the disk write is asynchronous but the next
 * read already sees the value.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sc.voicebroadcast.MyApp;
import com.yc.basis.entity.User;

import org.json.JSONObject;

public class SPUtils {
    private static SharedPreferences sp() {
        // Fetched on each call; Android returns the same instance per name, so reads see earlier
        // writes.
        return MyApp.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    /** The stored user, or null. */
    public static User getUser() {
        try {
            // An empty or unparsable string throws here and gives null; missing fields default to
            // empty text, false and 0.
            JSONObject o = new JSONObject(sp().getString("user", ""));
            User user = new User();
            user.name = o.optString("name");
            user.photo = o.optString("photo");
            user.vip = o.optBoolean("vip");
            user.time = o.optLong("time");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the user as the backend's JSON; null forgets it. */
    public static void setUser(String json) {
        sp().edit().putString("user", json).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /** A VIP user whose VIP has no expiry (time 1000 or less) or expires in the future. */
    public static boolean isVip() {
        User user = getUser();
        // For example vip true with time 0 counts as VIP, while a time one hour ago does not;
        // without a token the answer is always false.
        return isLogin() && user != null && user.vip && (user.time <= 1000 || user.time > System.currentTimeMillis());
    }

    public static boolean getAd() {
        // Ads are on until something stores false.
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
