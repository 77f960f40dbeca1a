/*
 * Runs an H5 game in a WebView once the SDK has initialized and a user has logged in. onCreate
 * starts a background thread that reads the config and app key; if a game URL is found, SDK init
 * is posted to the UI thread, and a successful init starts login. A successful login builds a
 * signed game URL and loads it into a freshly created WebView. The page calls back through the
 * "Android" JavaScript bridge (logout, extra data, pay), and pay results go back to the page
 * through its onPayResult function. userId, token, gameUrl and appKey are shared fields: run and
 * the login callback write them, and URL and signature building read them.
 */
package com.sy.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;
import com.sy.sdk.utls.EncryptionUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微端启动游戏类
 */
public class MicroClientActivity extends Activity implements  Runnable, SuperSYInitListener{

    /**
     * Stays null until the first successful login; each later login swaps in a new instance.
     */
    private WebView webView;

    /**
     * Empty until onLoginResult reports success; read by startGame and getSign.
     */
    private String userId = "";

    private String token = "";

    /**
     * Base URL of the game; also the origin that decides which links stay inside the WebView.
     */
    private String gameUrl = "";

    private String appId = "";

    /**
     * Read in run and appended to the signature input.
     */
    private String appKey = "";

    /**
     * Same object as this, set in onCreate before the worker thread reads it.
     */
    private Context context;

    private static final String TAG = "MicroClientActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the thread starts, because run passes it to the config reader.
        context = this;

        // The config and properties are read off the UI thread.
        new Thread(this).start();
    }

    @Override
    public void run() {
        MicroClientConfig config = ReadConfig.initConfigModle(context, "MicroClientConfig.xml");
        // Without a config the activity shows nothing and the SDK is never initialized.
        if (config == null) return;
        appKey = PropertiesUtils.getProperties().getProperty("RH_AppKey");
        gameUrl = config.getGameUrl();
        // An empty or null game URL also stops the flow before SDK init.
        if (!TextUtils.isEmpty(gameUrl)) {
            // SDK init takes the Activity, so it is moved back to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSuperSDK();
                }
            });
        }
    }

    private void initSuperSDK() {
        Log.d(TAG, "initSuperSDK");
        // Passing this as listener makes onInitResult the next step of the startup chain.
        SuperSYSDK.getInstance().init((Activity) context, this);
    }

    /**
     * Called from startGame on every successful login: builds a new WebView, shows it, and only
     * then destroys the previous one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        Log.d(TAG, "initWebView");
        // Kept so the old page stays on screen until the new view replaces it in setContentView.
        WebView old = webView;
        webView = new WebView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // Same-origin links load in the WebView; any other link is handed to another app and
        // blocked here. The request overload serves newer API levels, the String overload older
        // ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isGameOrigin(request.getUrl())) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                openOutside(request.getUrl());
                // Returning true stops the WebView from loading the external link itself.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (isGameOrigin(target)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                openOutside(target);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // The page needs JavaScript to call the Android bridge methods below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        /**
         * js通过addInterface(Object,String)中的String识别Java类的方法（js只能识别String所标示的角色来访问Java类内的方法）
         */
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(url);
        setContentView(webView);
        // A page replaced after a new login is destroyed once it is off the screen.
        if (old != null) {
            old.destroy();
        }
    }

    /**
     * Matches scheme and host case-insensitively, plus the port. Uri.getPort gives -1 when no port
     * is written, so a game URL with port 8080 rejects a link to the same host without a port. A
     * null uri, or a game URL lacking scheme or host, counts as external.
     */
    private boolean isGameOrigin(Uri uri) {
        Uri game = Uri.parse(gameUrl);
        return uri != null && game.getScheme() != null && game.getHost() != null
                && game.getScheme().equalsIgnoreCase(uri.getScheme())
                && game.getHost().equalsIgnoreCase(uri.getHost())
                && game.getPort() == uri.getPort();
    }

    private void openOutside(Uri uri) {
        try {
            // If no app can handle the link, the exception is logged and the click does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after init succeeds, after the page asks to log out, and after the SDK reports a
     * logout.
     */
    public void login() {
        SuperSYSDK.getInstance().login((Activity) context);
    }

    /**
     * The page's logout logs out of the SDK and reopens login at once; a new successful login
     * rebuilds the WebView.
     */
    @JavascriptInterface
    public void logout(String message) {
        Log.i(TAG, "JavascriptInterface logout callback");
        try {
            SuperSYSDK.getInstance().logout();
            login();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message must be a JSON object with all nine keys. A missing or unconvertible key throws
     * JSONException and nothing is submitted. getString also accepts numbers, so roleLevel 12
     * arrives as "12".
     */
    @JavascriptInterface
    public void submitExtraData(String message) {
        Log.i(TAG, "JavascriptInterface submitExtraData callback");
        try {
            JSONObject jsonObject = new JSONObject(message);
            UserExtraData extraData = new UserExtraData();

            extraData.setDataType(jsonObject.getInt("dataType"));
            extraData.setMoneyNum(jsonObject.getInt("moneyNum"));
            extraData.setRoleCreateTime(jsonObject.getInt("roleCreateTime"));
            extraData.setRoleID(jsonObject.getString("roleID"));
            extraData.setRoleName(jsonObject.getString("roleName"));
            extraData.setRoleLevel(jsonObject.getString("roleLevel"));
            extraData.setRoleLevelUpTime(jsonObject.getInt("roleLevelUpTime"));
            extraData.setServerID(jsonObject.getInt("serverID"));
            extraData.setServerName(jsonObject.getString("serverName"));
            Log.d("SuperSYSDK", message);
            SuperSYSDK.getInstance().submitExtraData(extraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message needs all thirteen keys or no payment starts. Unlike submitExtraData, roleLevel
     * is read as an int here. The outcome arrives later through onPayResult.
     */
    @JavascriptInterface
    public void pay(String message) {
        Log.i(TAG, "JavascriptInterface pay callback");
        try {
            JSONObject jsonObject = new JSONObject(message);
            PayParams params = new PayParams();

            params.setBuyNum(jsonObject.getInt("buyNum"));
            params.setCoinNum(jsonObject.getInt("coinNum"));
            params.setPrice(jsonObject.getInt("price"));
            params.setProductId(jsonObject.getString("productId"));
            params.setProductName(jsonObject.getString("productName"));
            params.setProductDesc(jsonObject.getString("productDesc"));
            params.setRoleId(jsonObject.getString("roleId"));
            params.setRoleLevel(jsonObject.getInt("roleLevel"));
            params.setRoleName(jsonObject.getString("roleName"));
            params.setServerId(jsonObject.getString("serverId"));
            params.setServerName(jsonObject.getString("serverName"));
            params.setVip(jsonObject.getString("vip"));
            params.setExtension(jsonObject.getString("extension"));

            SuperSYSDK.getInstance().pay((Activity) context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirmation dialog appears only if the SDK calls onGameExit.
     */
    public void exit() {
        SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
            @Override
            public void onGameExit() {
//showing the exit dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("退出确认");
                dialog.setMessage("主公，现在还早，要不要再玩一会？");
                // Back or an outside tap closes the dialog, just as the positive button does, and
                // the game keeps running.
                dialog.setCancelable(true);
                dialog.setPositiveButton("好吧",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
// just dismiss the dialog.
                                dialog.dismiss();
                            }
                        });
                dialog.setNeutralButton("一会再玩",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Only the neutral button actually leaves the game.
                                finish();
                            }
                        });
                dialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding override calls the SDK before the framework's own handling.
        SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back action never finishes the activity here.
        SuperSYSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onStart() {
        SuperSYSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        SuperSYSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        SuperSYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuperSYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        SuperSYSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SuperSYSDK.getInstance().onDestroy();
        super.onDestroy();
        // The WebView is torn down after the SDK is told, and the field is cleared.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onRestart() {
        SuperSYSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SuperSYSDK", "OnKeyDown:" + keyCode);
        // Back is consumed and sent to the exit flow, so leaving always goes through the SDK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        // Other keys, such as volume, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSwitchAccount(String userId, String token) {

    }

    @Override
    public void onPayResult(int resultCode, String message) {
        Log.d("SuperSYSDK", "pay result. code:" + resultCode + ";msg:" + message);
        // Each handled code calls the page's global onPayResult with true only on success; other
        // codes are only logged.
        switch (resultCode) {
            case 11: // pay failed
                Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                webView.loadUrl("javascript:onPayResult(false);");
                break;
            case 33: // pay cancelled
                Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
                webView.loadUrl("javascript:onPayResult(false);");
                break;
            case 10: // pay succeeded
                webView.loadUrl("javascript:onPayResult(true);");
                break;
            case 34: // unknown error
                Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
                webView.loadUrl("javascript:onPayResult(false);");
                break;
        }
    }

    @Override
    public void onLogout() {
        Log.i(TAG, "onLogout callback");
        login();
    }

    @Override
    public void onLoginResult(int resultCode, String userId, String token) {
        // Codes other than these two are ignored.
        switch (resultCode) {
            case 5: // login failed
                Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
                break;
            case 4: // login succeeded
                this.userId = userId;
                this.token = token;
                // A second successful login rebuilds the page with the new credentials.
                startGame();
                break;
        }
    }

    /**
     * 开始游戏
     */
    private void startGame() {
        // The parameters start with "?", so they form the query only when gameUrl has none. Values
        // are percent-encoded, so a user id "a b" is sent as "a%20b".
        StringBuilder sb = new StringBuilder(gameUrl);
        sb.append("?userId=" + Uri.encode(userId));
        sb.append("&token=" + Uri.encode(token));
        sb.append("&deviceType=1");
        sb.append("&platform=185sy");
        sb.append("&sign=" + getSign());
        // Only the base URL is logged, not the credentials.
        Log.i(TAG, "url is " + gameUrl);
        initWebView(sb.toString());
    }

    /**
     * Hashes "userID=<userId>&token=<token>&deviceType=1&platform=185sy<appKey>" with MD5 as a
     * lowercase hex string. The values go in unencoded, and the key follows with no separator. For
     * user "u1" and token "t1" the input starts "userID=u1&token=t1&deviceType=1&platform=185sy".
     */
    private String getSign() {
        StringBuilder sb = new StringBuilder("userID=");
        sb.append(userId + "&");
        sb.append("token=");
        sb.append(token + "&");
        sb.append("deviceType=1&platform=185sy");
        sb.append(appKey);
        try {
            return EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the URL is sent with an empty sign.
        return "";
    }

    /**
     * Init failure only shows a toast, so no login follows; success starts login.
     */
    public void onInitResult(int resultCode, String message) {
        Log.d(TAG, "init result." + "code:" + resultCode + ";msg:" + message);
        switch (resultCode) {
            case 2: // init failed
                Toast.makeText(context, "初始化失败", Toast.LENGTH_LONG).show();
                break;
            case 1: // init succeeded
                Log.d(TAG, "onInitResult");
                login();
                break;
        }
    }

}
