// Stand-in for the platform SDK's flags, which can't be had here: each setter logs what it receives.
package com.sy.sdk.model;

import android.util.Log;

public class BTSDKConstants {

    private static final String TAG = "BTSDKConstants";

    public static void setIsShowADS(boolean showADS) {
        Log.i(TAG, "isShowADS=" + showADS);
    }

    public static void setNew(boolean isNew) {
        Log.i(TAG, "new=" + isNew);
    }

    public static void setPlatformCoin(int platformCoin) {
        Log.i(TAG, "platformCoin=" + platformCoin);
    }

    public static void setLogin(boolean login) {
        Log.i(TAG, "login=" + login);
    }

    public static void setQuestionContractEnabled(boolean enabled) {
        Log.i(TAG, "questionContractEnabled=" + enabled);
    }
}
