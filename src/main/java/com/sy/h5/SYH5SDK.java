/*
 * Launches either H5Activity with a caller bundle or MicroClientActivity, each as a new task, from
 * a context stored in a static field.
 */
package com.sy.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SYH5SDK {

    private static SYH5SDK instance = null;

    private static Context context;

    /**
     * Public, so every direct construction overwrites the shared static context.
     */
    public SYH5SDK(Context con) {
        SYH5SDK.context = con;
    }

    /**
     * Only the first call's context is stored; later arguments are ignored.
     */
    public static SYH5SDK getInstance(Context con) {
        if (instance == null) {
            synchronized (SYH5SDK.class) {
                if (instance == null) {
                    instance = new SYH5SDK(con);
                }
            }
        }
        return instance;
    }

    public void startH5Activity(Bundle bundle) {
        Intent h5 = new Intent(context, H5Activity.class);
        // H5Activity reads the caller's bundle under the key "bundle".
        h5.putExtra("bundle", bundle);
        // NEW_TASK lets the stored context start an activity even when it is not an Activity.
        h5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(h5);
    }

    public void startMicroClientActivity() {
        Intent microClien = new Intent(context, MicroClientActivity.class);
        microClien.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(microClien);
    }
}
