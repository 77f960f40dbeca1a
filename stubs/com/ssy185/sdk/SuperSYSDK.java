// Stand-in for the aggregator's sign-in and payment SDK, which can't be had here. Init answers 1;
// login signs in a guest with an id and token it makes and answers 4; pay answers 11 (unpaid) unless
// a test calls setPaid(true); exitSDK asks the game to exit; the rest is logged. Results come on the
// main thread, as the page's bridge calls arrive on another one.
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SuperSYSDK {

    private static final String TAG = "SuperSYSDK";
    private static final SuperSYSDK INSTANCE = new SuperSYSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SuperSYInitListener listener;
    private String userId;
    private boolean paid = false;

    public static SuperSYSDK getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes pay answer paid (10). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, final SuperSYInitListener listener) {
        this.listener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(1, "init succeeded");
            }
        });
    }

    public void login(Activity activity) {
        userId = "guest" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000);
        final String id = userId;
        final String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login " + id);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(4, id, token);
            }
        });
    }

    public void logout() {
        Log.i(TAG, "logout " + userId);
        userId = null;
    }

    public void submitExtraData(UserExtraData data) {
        Log.i(TAG, "submitExtraData " + data);
    }

    public void pay(Activity activity, PayParams params) {
        Log.i(TAG, "pay " + params);
        final boolean done = paid;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    listener.onPayResult(10, "paid");
                } else {
                    listener.onPayResult(11, "no payment in this stand-in");
                }
            }
        });
    }

    public void exitSDK(final SuperSYExitListener exitListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                exitListener.onGameExit();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
