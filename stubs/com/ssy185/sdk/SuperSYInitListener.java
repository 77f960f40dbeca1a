// Stand-in for the aggregator SDK's listener of the same name, which can't be had here.
package com.ssy185.sdk;

public interface SuperSYInitListener {
    void onInitResult(int code, String message);
    void onLoginResult(int code, String userId, String token);
    void onSwitchAccount(String userId, String token);
    void onPayResult(int code, String message);
    void onLogout();
}
