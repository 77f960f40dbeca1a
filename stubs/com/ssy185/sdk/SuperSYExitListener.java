// Stand-in for the aggregator SDK's listener of the same name, which can't be had here.
package com.ssy185.sdk;

public interface SuperSYExitListener {
    void onGameExit();
}
