// Stand-in for the platform's sign-in and payment SDK, which can't be had here. Init succeeds at once,
// pay answers unpaid unless a test calls setPaid(true), and what it receives is logged. Callbacks
// come on the main thread, as the page's bridge calls arrive on another one.
package com.sy.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

public class SYSdk {

    private static final String TAG = "SYSdk";
    private static boolean paid = false;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** For tests only: makes pay answer paid. */
    public static void setPaid(boolean paid) {
        SYSdk.paid = paid;
    }

    public void init(Activity activity, String appId, String appKey, final InitCallback callback) {
        Log.i(TAG, "init appId=" + appId);
        BtWanSharedPreferencesUtl.init(activity.getApplicationContext());
        callback.initSucceed();
    }

    public void registerOnLogout(OnLogoutCallback callback) {
        Log.i(TAG, "registerOnLogout " + callback);
    }

    public void pay(Context context, PayParams params, final PayCallback callback) {
        Log.i(TAG, "pay " + params);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFail("no payment in this stand-in");
                }
            }
        });
    }

    public void submitExtraData(RoleInfo roleInfo) {
        Log.i(TAG, "submitExtraData " + roleInfo);
    }

    public void logout(Context context, final ExitCallback callback) {
        Log.i(TAG, "logout");
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.logout();
            }
        });
    }

    public void onDestroy(Context context) {
        Log.i(TAG, "onDestroy");
    }
}
