/*
 * Drives H5Activity under Robolectric along the path a game app uses. SYH5SDK.startH5Activity
 * records an intent, and the test takes it from the application's queue and builds the activity
 * from it. Each test then calls page-facing methods, dialogs, keys or destroy. It checks the URLs
 * the WebView loaded, the messages logged under each SDK tag and the dialogs shown.
 */
package com.sy.h5;

import static com.sy.h5.Pages.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    private ActivityController<H5Activity> controller;

    /**
     * A complete user Bundle that the asserts rely on; for example, userName tom and appKey k1
     * feed the signed URL.
     */
    private static Bundle user() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", "u1");
        bundle.putString("userName", "tom");
        bundle.putString("token", "t1");
        bundle.putInt("platformCoin", 5);
        bundle.putString("gameUrl", "http://localhost:8080/game");
        bundle.putString("appId", "a1");
        bundle.putString("appKey", "k1");
        return bundle;
    }

    private H5Activity start() {
        sdk().startH5Activity(user());
        // startedIntent takes the intent off the queue, and setup() runs create, start and resume,
        // so the page is already loaded when this returns.
        controller = Robolectric.buildActivity(H5Activity.class, startedIntent()).setup();
        return controller.get();
    }

    /**
     * SYSdk keeps paid in a static field, so a test that sets it would otherwise leave later tests
     * answered as paid.
     */
    @After
    public void unpaid() {
        SYSdk.setPaid(false);
    }

    @Test
    public void startH5ActivityStartsItWithTheBundle() {
        sdk().startH5Activity(user());
        Intent intent = startedIntent();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        // Exact equality also proves that no flag besides NEW_TASK is set. Android needs that flag
        // when an activity is started from an application context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("k1", intent.getBundleExtra("bundle").getString("appKey"));
    }

    @Test
    public void startLoadsTheSignedUrlAndSetsUpThePlatform() {
        H5Activity activity = start();
        // md5 of "userID=tom&token=t1&deviceType=1&platform=185syk1", worked out with md5sum
        assertEquals("http://localhost:8080/game?userID=tom&token=t1&deviceType=1&platform=185sy"
                + "&sign=447c82cbc994a3f10c121b68b6e8fb77&userId=u1", loadedUrl(activity));
        // The activity itself is registered as the page's JavaScript object named Android.
        assertSame(activity, shadowOf(webView(activity)).getJavascriptInterface("Android"));
        assertEquals("tom", app().getSharedPreferences(BtWanSharedPreferencesUtl.NAME, 0).getString("userName", null));
        assertEquals("u1", app().getSharedPreferences(BtWanSharedPreferencesUtl.NAME, 0).getString("userId", null));
        assertTrue(logs("BTSDKConstants").contains("platformCoin=5"));
        assertTrue(logs("ViewManager").contains("showSuspensionBall"));
        assertTrue(logs("SYSdk").contains("registerOnLogout"));
    }

    @Test
    public void payAnswersThePage() {
        H5Activity activity = start();
        activity.pay("{\"price\":6.5,\"productId\":\"p1\",\"serverId\":\"s1\"}");
        // The pay result is posted to the main looper, so idling lets it call back before the
        // loaded URL is read.
        idle();
        // Fields missing from the JSON come through empty, and serverID reads 0 even though the
        // JSON sends serverId s1.
        assertTrue(logs("SYSdk").contains("amount=6.5 productID=p1 productNAME= roleID= roleNAME= serverID=0"));
        // The result reaches the page as a javascript: URL that calls onPayResult.
        assertEquals("javascript:onPayResult(false);", loadedUrl(activity));
        SYSdk.setPaid(true);
        activity.pay("not json");
        idle();
        assertTrue(logs("SYSdk").contains("amount=0.0 productID= productNAME= roleID= roleNAME= serverID=0 serverNAME= extension="));
        assertEquals("javascript:onPayResult(true);", loadedUrl(activity));
    }

    @Test
    public void submitExtraDataReachesThePlatformWithDefaultsForBadJson() {
        H5Activity activity = start();
        activity.submitExtraData("{\"dataType\":1,\"roleID\":\"r1\",\"roleLevel\":3,\"vip\":\"v2\"}");
        assertTrue(logs("SYSdk").contains("roleID=r1 roleNAME= roleLevel=3"));
        activity.submitExtraData("{\"roleID\":\"r2\",\"roleLevel\":\"high\"}");
        activity.submitExtraData("[");
        // Both bad inputs, a roleLevel that is not a number and an unclosed array, are submitted
        // with default data. The marker occurs twice, so splitting on it gives three pieces.
        assertEquals(3, logs("SYSdk").split("dataType=0 moneyNum=0 ").length);
        // A field that fails to parse drops the whole object, so even the valid roleID r2 never
        // reaches the platform.
        assertFalse(logs("SYSdk").contains("roleID=r2"));
    }

    @Test
    public void logoutFinishesTheActivity() {
        H5Activity activity = start();
        // The activity only finishes after the SDK's posted logout callback runs, hence the idle.
        activity.logout("");
        idle();
        assertTrue(activity.isFinishing());
        H5Activity reported = start();
        reported.onLogout();
        assertTrue(reported.isFinishing());
    }

    @Test
    public void pageDialogsAnswerThePage() {
        H5Activity activity = start();
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        JsResult alert = new JsResult(done -> { });
        chrome.onJsAlert(webView(activity), "", "hello", alert);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.getResult());

        JsResult yes = new JsResult(done -> { });
        chrome.onJsConfirm(webView(activity), "", "sure?", yes);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(yes.getResult());
        JsResult no = new JsResult(done -> { });
        chrome.onJsConfirm(webView(activity), "", "sure?", no);
        click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels the result rather than confirming it.
        assertTrue(shadowOf(no).wasCancelled());
        JsResult dismissed = new JsResult(done -> { });
        chrome.onJsConfirm(webView(activity), "", "sure?", dismissed);
        // Cancelling the dialog, as a back press or an outside tap would, must also cancel the
        // page's result so the page is not left waiting.
        dialog().cancel();
        idle();
        assertTrue(shadowOf(dismissed).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(done -> { });
        chrome.onJsPrompt(webView(activity), "", "your name?", "", prompt);
        boolean asked = false;
        // The prompt's message can sit in any TextView of the dialog, so every one is checked.
        for (TextView text : find(TextView.class)) {
            asked |= "your name?".contentEquals(text.getText());
        }
        assertTrue(asked);
        find(EditText.class).get(0).setText("ann");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ann", prompt.getStringResult());
        JsPromptResult dismissedPrompt = new JsPromptResult(done -> { });
        chrome.onJsPrompt(webView(activity), "", "your name?", "", dismissedPrompt);
        dialog().cancel();
        idle();
        assertTrue(shadowOf(dismissedPrompt).wasCancelled());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        H5Activity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // true means the back press was consumed; a dialog is shown instead of leaving.
        assertTrue(activity.dispatchKeyEvent(back));
        // The positive button only closes the dialog and keeps the game open; the neutral one
        // finishes the activity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyHandsOnAndDestroysTheWebView() {
        H5Activity activity = start();
        android.webkit.WebView webView = webView(activity);
        controller.destroy();
        assertTrue(logs("SYSdk").contains("onDestroy"));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
