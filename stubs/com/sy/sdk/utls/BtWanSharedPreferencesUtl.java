// Stand-in for the platform SDK's preferences helper, which can't be had here. It keeps the values in
// SharedPreferences; SYSdk.init hands it the context.
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

public class BtWanSharedPreferencesUtl {

    public static final String NAME = "sy_sdk";
    private static BtWanSharedPreferencesUtl instance;
    private final SharedPreferences preferences;

    private BtWanSharedPreferencesUtl(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new BtWanSharedPreferencesUtl(context);
    }

    public static BtWanSharedPreferencesUtl getInstance() {
        return instance;
    }

    public void setUserName(String userName) {
        preferences.edit().putString("userName", userName).apply();
    }

    public void setUserId(String userId) {
        preferences.edit().putString("userId", userId).apply();
    }

    /** Whether the floating ball shows; true until set otherwise. */
    public boolean getShowFloat() {
        return preferences.getBoolean("showFloat", true);
    }
}
