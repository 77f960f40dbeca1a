/*
 * Runs a web-based game inside a full-screen WebView and connects the page to the SYSdk payment,
 * role-reporting and logout services. onCreate copies user and app credentials from the "bundle"
 * intent extra into fields, then initSYSDK starts the SDK. Only its success callback calls
 * startGame, which builds a signed launch URL and hands it to initWebView, so the page and its
 * JavaScript bridge exist only after init succeeds. Page scripts call pay, submitExtraData and
 * logout through the object exposed as "Android", and payment outcomes return to the page as
 * onPayResult(true) or onPayResult(false). Page logout, SDK logout and the back-key dialog all end
 * the activity, and onDestroy then releases the SDK and the WebView.
 */
package com.sy.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.EncryptionUtils;
import com.sy.sdk.utls.ScreenUtl;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLogoutCallback so initSYSDK can register the activity itself with registerOnLogout,
 * letting an SDK-side logout close the game.
 */
public class H5Activity extends Activity implements OnLogoutCallback {


    private final static String TAG = "H5Activity";
    /**
     * 用户信息
     */
    private String userId = "12315";   //      用户id
    private String userName = "";//  用户名字
    private String token = "";          //         用户token
    /**
     * 适配 信息
     */
    private String gameUrl = "";      //          游戏 有效连接     开发者自己处理
    private String appId = "";            //        开发者自己的游戏appid
    /**
     * Used twice: as an SDK init argument and as the trailing part of the signature base in
     * getSign.
     */
    private String appKey = "";           //       开发者自己游戏的 appkey
    /**
     * Created in initSYSDK and set back to null in onDestroy. The bridge methods call it without a
     * null check, relying on the page being loaded only after init has succeeded.
     */
    private SYSdk sySdk;
    private Context context;
    /**
     * Read from the bundle and only handed to BTSDKConstants in the init success callback.
     */
    private int platformCoin;// 平台币

    private WebView webView;
    //是否需要强制收集用户信息
    private boolean questionContractEnabled = false;

    /**
     * Assigned only in the init success callback, where the user name and id are stored in it and
     * its floating-ball preference is read.
     */
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // requestWindowFeature has to run before any content view is set; here setContentView
        // happens later, in initWebView, so the order holds.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取传过来的信息，并初始化
        Intent intent = getIntent();
        if (null != intent) {
            // All launch values come from a single nested Bundle under the "bundle" key, not from
            // top-level intent extras.
            Bundle bundle = intent.getBundleExtra("bundle");
            Log.d(TAG, "savedInstanceState != null");
            userId = bundle.getString("userId");
            platformCoin = bundle.getInt("platformCoin");
            userName = bundle.getString("userName");
            token = bundle.getString("token");
            gameUrl = bundle.getString("gameUrl");
            appKey = bundle.getString("appKey");
            appId = bundle.getString("appId");
            questionContractEnabled = bundle.getBoolean("questionContractEnabled");
            initSYSDK();
        }
    }

    private void initSYSDK() {
        sySdk = new SYSdk();
        // Ads are switched off before init, so the SDK starts with that setting already applied.
        BTSDKConstants.setIsShowADS(false); //禁用广告
        // Init reports its result asynchronously, and everything that depends on the SDK (the
        // WebView, the login state, the logout hook) is started from initSucceed.
        sySdk.init((Activity) context, appId, appKey, new InitCallback() {
            @Override
            public void initSucceed() {
                Log.d(TAG, "初始化成功");
                // startGame runs before the login state below is stored. The page then keeps
                // loading asynchronously inside the WebView while these lines continue.
                startGame();
                sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
                sharedPreferencesUtl.setUserName(userName);
                sharedPreferencesUtl.setUserId(userId);
                BTSDKConstants.setNew(false);
                BTSDKConstants.setPlatformCoin(platformCoin);
                BTSDKConstants.setLogin(true);
                BTSDKConstants.setQuestionContractEnabled(questionContractEnabled);
                // The floating ball appears only when the stored preference allows it. It is
                // placed at x 0 and half the screen height, for example y 960 on a screen 1920
                // pixels high.
                if (sharedPreferencesUtl.getShowFloat()) {
                    ViewManager.getInstance().showSuspensionBall(context, 0, ScreenUtl.getInstance(context).getScreenHeight() / 2);
                }

                // Registered last, so SDK logout notifications reach onLogout only after a
                // successful init.
                sySdk.registerOnLogout(H5Activity.this);
            }

            @Override
            public void initDefeated(int i) {

            }
        });
    }

    private void startGame() {
        StringBuilder urlBuffr = new StringBuilder(gameUrl);
        urlBuffr.append("?userID=" + Uri.encode(userName));
        urlBuffr.append("&token=" + Uri.encode(token));
        urlBuffr.append("&deviceType=1");
        urlBuffr.append("&platform=185sy");
        // The signature is computed over the unencoded userName and token, not over the encoded
        // forms placed in the URL.
        urlBuffr.append("&sign=" + getSign());
        urlBuffr.append("&userId=" + Uri.encode(userId));
        // 只记录基础地址，避免把token和签名写入日志
        Log.i(TAG, "url is " + gameUrl);
        initWebView(urlBuffr.toString());
    }

    /**
     * Suppresses the lint warnings raised by enabling JavaScript and by addJavascriptInterface
     * below.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(String url) {
        Log.d(TAG, "initWebView");
        webView = new WebView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        // Replaces the browser's built-in JavaScript dialogs with AlertDialogs. Each handler
        // returns true and must settle its JsResult exactly once, or the page's script stays
        // blocked waiting for an answer.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                // Non-cancelable, so the only way out is OK, which confirms the result.
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("确认");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                b.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                // Back or outside-touch dismissal also cancels the result, so the script receives
                // false instead of hanging.
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                // Builds a vertical layout with the prompt message above a text field, since
                // AlertDialog offers no built-in input field.
                final LinearLayout layout = new LinearLayout(context);
                ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                layout.setLayoutParams(lay);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(20, 20, 20, 20);
                layout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(context);
                textView.setText(message);
                layout.addView(textView);
                // Non-null because addView gives the child LinearLayout default layout params.
                // That is also why the cast to LinearLayout.LayoutParams for the EditText below
                // succeeds.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                final EditText editText = new EditText(context);
                layout.addView(editText);
                LinearLayout.LayoutParams et_lay = (LinearLayout.LayoutParams) editText.getLayoutParams();
                et_lay.width = ViewGroup.LayoutParams.FILL_PARENT;
                et_lay.height = ScreenUtl.getInstance(context).dip2px(40);
                et_lay.topMargin = ScreenUtl.getInstance(context).dip2px(10);
                et_lay.bottomMargin = ScreenUtl.getInstance(context).dip2px(10);
                et_lay.rightMargin = ScreenUtl.getInstance(context).dip2px(10);
                et_lay.leftMargin = ScreenUtl.getInstance(context).dip2px(10);
                editText.setLayoutParams(et_lay);
                editText.setGravity(Gravity.CENTER_VERTICAL);
                editText.setTextColor(Color.BLACK);
                editText.setHintTextColor(Color.GRAY);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                editText.setPadding(20, 20, 20, 20);
                editText.setHint("请输入...");
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle("提示信息");
                b.setView(layout);

                b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK hands the typed text back as the JavaScript prompt's return value,
                        // and cancel makes the prompt return null.
                        result.confirm(editText.getText().toString());
                    }
                });
                b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the settings below: on devices where images were held back, they are
                // turned on once the first page finishes loading. Later pages skip the call
                // because the flag is already true.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        final WebSettings settings = webView.getSettings();
        // 低版本先不自动加载图片，页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, images load straight away.
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setDefaultTextEncodingName("utf-8");
        //支持JS脚本运行
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 开启本地DOM存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        // Exposes this activity to page scripts as window.Android, for example Android.pay(json).
        // On API 17 and later, only the methods annotated @JavascriptInterface are reachable.
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(url);
        // The WebView becomes the whole content view only here, after init succeeds. Until then
        // the activity shows no content.
        setContentView(webView);
    }


    /**
     * Builds "userID=<userName>&token=<token>&deviceType=1&platform=…" and appends appKey with no
     * separator, then lowercases the hex MD5 of it. For userName "u", token "t" and appKey "k",
     * the hashed text ends in "…platform=185syk". If MD5 is unavailable, the empty string is
     * returned and the URL carries an empty sign.
     */
    private String getSign() {
        StringBuilder base = new StringBuilder();
        base.append("userID=");
        base.append(userName + "&");
        base.append("token=");
        base.append(token + "&");
        base.append("deviceType=1&platform=185sy");
        base.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(base.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }

    @JavascriptInterface
    public void pay(final String str) {
        // Logs the full payment payload as received from the page.
        Log.i(TAG, "JavascriptInterface pay callback str is " + str);
        JSONObject jsonObject = null;
        PayParams payParams = new PayParams();
        try {
            // If the payload is not valid JSON, every field gets a zero or empty default, and the
            // pay call below still goes ahead with those values.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            payParams.setAmount(0f);
            payParams.setProductID("");
            payParams.setProductNAME("");
            payParams.setRoleID("");
            payParams.setRoleNAME("");
            payParams.setServerID(0);
            payParams.setServerNAME("");
            payParams.setExtension("");
        }
        if (null != jsonObject) {
            try {
                // Each field falls back to 0 or "" when its key is absent. Price is read as a
                // double and narrowed to float, so 6.5 becomes 6.5f. getString also accepts
                // numbers, so productId 1001 becomes "1001".
                payParams.setAmount(jsonObject.has("price") ? (float) jsonObject.getDouble("price") : 0f);
                payParams.setProductID(jsonObject.has("productId") ? jsonObject.getString("productId") : "");
                payParams.setProductNAME(jsonObject.has("productName") ? jsonObject.getString("productName") : "");
                payParams.setRoleID(jsonObject.has("roleId") ? jsonObject.getString("roleId") : "");
                payParams.setRoleNAME(jsonObject.has("roleName") ? jsonObject.getString("roleName") : "");
                try {
                    // serverId is read as text and then parsed, so both "3" and 3 give 3. A
                    // non-numeric value such as "s1" throws NumberFormatException and falls back
                    // to 0 without disturbing the other fields.
                    payParams.setServerID(jsonObject.has("serverId") ? Integer.valueOf(jsonObject.getString("serverId")) : 0);
                } catch (NumberFormatException e) {
                    payParams.setServerID(0);
                }
                payParams.setServerNAME(jsonObject.has("serverName") ? jsonObject.getString("serverName") : "");
                payParams.setExtension(jsonObject.has("extension") ? jsonObject.getString("extension") : "");

            } catch (JSONException e) {
                e.printStackTrace();
                payParams.setAmount(0f);
                payParams.setProductID("");
                payParams.setProductNAME("");
                payParams.setRoleID("");
                payParams.setRoleNAME("");
                payParams.setServerID(0);
                payParams.setServerNAME("");
                payParams.setExtension("");
            }
        }
        // The SDK outcome is reported back by evaluating a global onPayResult function in the
        // page: true on success, false on both failure and cancel. The page has to define that
        // function to learn the result.
        sySdk.pay(context, payParams, new PayCallback() {
            @Override
            public void onPaySuccess() {
                webView.loadUrl("javascript:onPayResult(true);");
            }

            @Override
            public void onPayFail(String errorMsg) {
                webView.loadUrl("javascript:onPayResult(false);");
            }

            @Override
            public void onPayCancle() {
                webView.loadUrl("javascript:onPayResult(false);");
            }
        });
    }

    /**
     * Reads role data for the SDK. The keys differ from pay's: "roleID" and "serverID" here versus
     * "roleId" and "serverId" there, and the VIP level comes from "vip".
     */
    @JavascriptInterface
    public void submitExtraData(final String str) {
        Log.i(TAG, "JavascriptInterface submitExtraData callback str is " + str);
        RoleInfo roleInfo = new RoleInfo();
        JSONObject jsonObject = null;
        try {
            // If the payload is not valid JSON, defaults are used, with the current time in
            // milliseconds as the creation time, and the submit below still runs.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "接收字符串格式错误");
            roleInfo.setDataType(0);
            roleInfo.setMoneyNum(0);
            roleInfo.setRoleCreateTime(System.currentTimeMillis() + "");
            roleInfo.setRoleID("");
            roleInfo.setRoleNAME("");
            roleInfo.setRoleLevel(0);
            roleInfo.setRoleLevelUpTime("");
            roleInfo.setServerID(0);
            roleInfo.setServerNAME("");
            roleInfo.setVipLevel("");
        }
        if (jsonObject != null) {
            try {
                // getInt accepts numeric strings, so "3" gives 3, but a value like "s1" throws and
                // sends every field back to its default.
                roleInfo.setDataType(jsonObject.has("dataType") ? jsonObject.getInt("dataType") : 0);
                roleInfo.setMoneyNum(jsonObject.has("moneyNum") ? jsonObject.getInt("moneyNum") : 0);
                // A missing roleCreateTime becomes the current time in milliseconds as text, for
                // example "1700000000000", rather than an empty string.
                roleInfo.setRoleCreateTime(jsonObject.has("roleCreateTime") ? jsonObject.getString("roleCreateTime") : System.currentTimeMillis() + "");
                roleInfo.setRoleID(jsonObject.has("roleID") ? jsonObject.getString("roleID") : "");
                roleInfo.setRoleNAME(jsonObject.has("roleName") ? jsonObject.getString("roleName") : "");
                roleInfo.setRoleLevel(jsonObject.has("roleLevel") ? jsonObject.getInt("roleLevel") : 0);
                roleInfo.setRoleLevelUpTime(jsonObject.has("roleLevelUpTime") ? jsonObject.getString("roleLevelUpTime") : "");
                roleInfo.setServerID(jsonObject.has("serverID") ? jsonObject.getInt("serverID") : 0);
                roleInfo.setServerNAME(jsonObject.has("serverName") ? jsonObject.getString("serverName") : "");
                roleInfo.setVipLevel(jsonObject.has("vip") ? jsonObject.getString("vip") : "");
            } catch (JSONException e) {
                Log.d(TAG, "获取json 值出错");
                roleInfo.setDataType(0);
                roleInfo.setMoneyNum(0);
                roleInfo.setRoleCreateTime(System.currentTimeMillis() + "");
                roleInfo.setRoleID("");
                roleInfo.setRoleNAME("");
                roleInfo.setRoleLevel(0);
                roleInfo.setRoleLevelUpTime("");
                roleInfo.setServerID(0);
                roleInfo.setServerNAME("");
                roleInfo.setVipLevel("");
                e.printStackTrace();
            }
        }
        // Runs whether parsing succeeded or fell back to defaults, so the SDK always receives a
        // RoleInfo.
        sySdk.submitExtraData(roleInfo);
    }

    @JavascriptInterface
    public void logout(String str) {
        Log.i(TAG, "JavascriptInterface logout callback");
        // The activity closes only when the SDK's ExitCallback fires, not as soon as the page
        // asks.
        sySdk.logout(context, new ExitCallback() {
            @Override
            public void logout() {
                //退出界面
                finish();
            }
        });
    }

    /**
     * Releases the SDK before the WebView and clears both fields, so each release runs at most
     * once per activity.
     */
    @Override
    protected void onDestroy() {
        //退出时需要调用onDestroy方法
        if (sySdk != null) {
            sySdk.onDestroy(context);
            sySdk = null;
        }
        //退出清除webview 相关

        if (webView != null) {
            // Loading about:blank first stops the running game page before destroy releases the
            // WebView.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLogout() {
        //退出 退出界面
        finish();
    }

    /**
     * Back is consumed on every action, so the system's default back handling never finishes the
     * activity. The confirm dialog opens only on the first key-down, so holding the key does not
     * stack dialogs. The positive button just closes the dialog, and the neutral button finishes
     * the activity, which leads to onDestroy.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                builder.show();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
