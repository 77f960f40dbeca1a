/*
 * Drives MicroClientActivity under Robolectric. start() builds it from the intent SYH5SDK recorded
 * and waits while it reads its config on a thread, initialises the SDK and signs in a guest. Tests
 * then send it payment and role JSON, logout, link clicks, keys and lifecycle calls. They check
 * the loaded URLs, toasts and dialogs, and the messages logged under the SuperSYSDK tag.
 */
package com.sy.h5;

import static com.sy.h5.Pages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.ssy185.sdk.SuperSYSDK;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicroClientActivityTest {

    private static final String PAY = "{\"buyNum\":1,\"coinNum\":0,\"price\":6,\"productId\":\"p1\","
            + "\"productName\":\"gems\",\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"roleLevel\":3,"
            + "\"roleName\":\"ann\",\"serverId\":\"s1\",\"serverName\":\"one\",\"vip\":\"0\",\"extension\":\"x\"}";

    private ActivityController<MicroClientActivity> controller;

    /** Starts the activity as SYH5SDK does and waits for the config thread, init and login. */
    private MicroClientActivity start() throws InterruptedException {
        sdk().startMicroClientActivity();
        controller = Robolectric.buildActivity(MicroClientActivity.class, startedIntent()).setup();
        // Without this wait, setup() returns before the config thread has finished and the
        // activity has no WebView yet.
        awaitPage(controller.get());
        return controller.get();
    }

    /**
     * SuperSYSDK is one shared instance, so its paid flag would otherwise carry into later tests.
     */
    @After
    public void unpaid() {
        SuperSYSDK.getInstance().setPaid(false);
    }

    @Test
    public void startMicroClientActivityStartsIt() {
        sdk().startMicroClientActivity();
        Intent intent = startedIntent();
        assertEquals(MicroClientActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void startSignsInAndLoadsTheSignedUrlFromTheShippedConfig() throws Exception {
        MicroClientActivity activity = start();
        Uri url = Uri.parse(loadedUrl(activity));
        // The guest id and token are random for each sign-in, so the expected URL is built from
        // the ones actually loaded.
        String userId = url.getQueryParameter("userId");
        String token = url.getQueryParameter("token");
        // The signed text spells userID while the URL carries userId, and the key sample-app-key
        // follows the platform value directly, with no separator.
        String signed = "userID=" + userId + "&token=" + token + "&deviceType=1&platform=185sysample-app-key";
        // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits. A digest
        // starting with byte 0x0a therefore prints as 0a rather than losing its leading zero.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
        assertEquals("http://localhost:8080/index.html?userId=" + userId + "&token=" + token
                + "&deviceType=1&platform=185sy&sign=" + sign, url.toString());
        assertTrue(userId.startsWith("guest"));
        assertSame(activity, shadowOf(webView(activity)).getJavascriptInterface("Android"));
        // An asset that does not exist makes the reader return null instead of throwing.
        assertNull(ReadConfig.initConfigModle(activity, "missing.xml"));
    }

    @Test
    public void payResultReachesThePage() throws Exception {
        MicroClientActivity activity = start();
        activity.pay(PAY);
        // The SDK posts the pay result to the main looper, and idling delivers it to the activity.
        idle();
        assertTrue(logs("SuperSYSDK").contains("roleLevel=3 roleName=ann serverId=s1"));
        assertEquals("javascript:onPayResult(false);", loadedUrl(activity));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        SuperSYSDK.getInstance().setPaid(true);
        activity.pay(PAY);
        idle();
        assertEquals("javascript:onPayResult(true);", loadedUrl(activity));
        // Code 33 is expected to tell the page false and to show the cancel toast, 支付取消 (payment
        // cancelled).
        activity.onPayResult(33, "cancelled");
        assertEquals("javascript:onPayResult(false);", loadedUrl(activity));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitExtraDataNeedsEveryField() throws Exception {
        MicroClientActivity activity = start();
        activity.submitExtraData("{\"dataType\":1,\"moneyNum\":2,\"roleCreateTime\":3,\"roleID\":\"r1\","
                + "\"roleName\":\"ann\",\"roleLevel\":\"4\",\"roleLevelUpTime\":5,\"serverID\":6,\"serverName\":\"one\"}");
        assertTrue(logs("SuperSYSDK").contains("submitExtraData dataType=1 moneyNum=2 roleCreateTime=3 roleID=r1"));
        // With fields missing, nothing is submitted at all, so the role r2 never appears in the
        // log.
        activity.submitExtraData("{\"dataType\":1,\"roleID\":\"r2\"}");
        assertFalse(logs("SuperSYSDK").contains("roleID=r2"));
    }

    @Test
    public void logoutSignsInAgainWithANewPage() throws Exception {
        MicroClientActivity activity = start();
        String first = loadedUrl(activity);
        activity.logout("");
        // After logout, idling lets the posted sign-in finish; a new random guest gives a URL
        // different from the first.
        idle();
        String second = loadedUrl(activity);
        assertNotEquals(first, second);
        assertTrue(logs("SuperSYSDK").contains("logout guest"));
        activity.onLogout();
        idle();
        assertNotEquals(second, loadedUrl(activity));
    }

    @Test
    public void onlyTheGameOriginStaysInTheWebView() throws Exception {
        MicroClientActivity activity = start();
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // Scheme and host are compared without regard to case, so this upper-case link counts as
        // the game origin. It stays in the WebView, and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(webView(activity), "HTTP://LOCALHOST:8080/next.html"));
        assertNull(startedIntent());
        // A different port is a different origin, so the link leaves the WebView and an intent
        // carrying that URL is started.
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), "http://localhost:9090/index.html"));
        assertEquals("http://localhost:9090/index.html", startedIntent().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), "https://example.org/help"));
        Intent outside = startedIntent();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/help", outside.getDataString());
    }

    @Test
    public void backKeyAsksTheSdkThenTheGamer() throws Exception {
        MicroClientActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The dialog only appears once posted work has run, so the looper is idled before a button
        // is clicked.
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        MicroClientActivity activity = start();
        // Drives pause, stop, restart, start and resume so that each callback is forwarded and
        // logged.
        controller.pause().stop().restart().start().resume();
        activity.onBackPressed();
        activity.onActivityResult(1, 2, null);
        activity.onNewIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        String logs = logs("SuperSYSDK");
        // Each name is one the SDK logs. onRequestPermissionsResult arrives as
        // onRequestPermissionResult, and onActivityResult carries its two codes.
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onBackPressed",
                "onActivityResult 1 2", "onNewIntent", "onConfigurationChanged", "onRequestPermissionResult 3", "onDestroy"}) {
            assertTrue(call, logs.contains(call));
        }
    }
}
