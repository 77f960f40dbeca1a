// Stand-in for the platform SDK's callback of the same name, which can't be had here.
package com.sy.sdk.able;

public interface ExitCallback {
    void logout();
}
