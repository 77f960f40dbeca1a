// Stand-in for the platform SDK's floating ball, which can't be had here: it logs where it would show.
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.util.Log;

public class ViewManager {

    private static final ViewManager INSTANCE = new ViewManager();

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void showSuspensionBall(Context context, int x, int y) {
        Log.i("ViewManager", "showSuspensionBall x=" + x + " y=" + y);
    }
}
