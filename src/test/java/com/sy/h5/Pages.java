/*
 * Helpers the tests share on top of Robolectric. They take started intents, run the main looper,
 * find the activity's WebView and the latest dialog, and read logged messages by tag. Most read
 * what the shadows recorded after the fact rather than listening for it.
 */
package com.sy.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the app's SDK entry, the page's WebView, dialogs and the stand-ins' logs. */
final class Pages {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The SDK as a game app gets it; the constructor points the shared SDK at this test's app. */
    static SYH5SDK sdk() {
        new SYH5SDK(app());
        return SYH5SDK.getInstance(app());
    }

    static Intent startedIntent() {
        // Takes the oldest recorded intent off the queue, so each call returns the next one, and
        // null once none are left.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(Activity activity) {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Gives null until a WebView is the first child of the content view, including when the
        // view has no children; awaitPage polls on this.
        return content instanceof WebView ? (WebView) content : null;
    }

    /** Waits for the page that the activity loads once its config thread and sign-in are done. */
    static void awaitPage(Activity activity) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 seconds, idling each round so posted callbacks
        // run. It returns quietly if no WebView shows up.
        for (int i = 0; i < 500 && webView(activity) == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static String loadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(int button) {
        dialog().getButton(button).performClick();
        // Idles after the click so that work the button posted has run.
        idle();
    }

    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> List<T> find(Class<T> type) {
        return find(dialog().getWindow().getDecorView(), type, new ArrayList<T>());
    }

    static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Messages are joined with newlines, so a tag with no logs gives an empty string.
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }
}
