/*
 * Keeps one login state for the whole process. The profile is stored as Gson JSON in the "login"
 * preferences and cached in memory the first time it is read. login writes both the profile and
 * its phone; logout removes only the profile, so the last phone stays after logout. isLogin and
 * getToken both go through getPersonalInfo, so a stored profile is loaded lazily.
 */
package com.lorrabex.scan.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.retrofit.response.ProfileBean;

/**
 * Keeps the logged-in user across starts, in the "login" preferences.
 */
public class AlpcerLoginManager {
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_LAST_PHONE = "last_phone";
    private static final AlpcerLoginManager INSTANCE = new AlpcerLoginManager();

    private ProfileBean mProfile;

    public static AlpcerLoginManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyAppclication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * @return the logged-in user, or null when nobody is logged in
     */
    public ProfileBean getPersonalInfo() {
        // While nobody is logged in the cache stays null, so each call reads the preferences
        // again; Gson returns null for the missing string.
        if (mProfile == null) {
            mProfile = new Gson().fromJson(prefs().getString(KEY_PROFILE, null), ProfileBean.class);
        }
        return mProfile;
    }

    public boolean isLogin() {
        return getPersonalInfo() != null;
    }

    public String getToken() {
        ProfileBean profile = getPersonalInfo();
        return profile == null ? null : profile.getToken();
    }

    public String getLastPhone() {
        return prefs().getString(KEY_LAST_PHONE, "");
    }

    public void login(ProfileBean profile) {
        mProfile = profile;
        // profile must not be null, since its phone is read here.
        prefs().edit().putString(KEY_PROFILE, new Gson().toJson(profile)).putString(KEY_LAST_PHONE, profile.getPhone()).apply();
    }

    public void logout() {
        mProfile = null;
        prefs().edit().remove(KEY_PROFILE).apply();
    }
}
