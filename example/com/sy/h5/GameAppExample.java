/*
 * Plays the game app's side under Robolectric. It fills a user Bundle, asks the SDK singleton to
 * start the H5 activity and then the micro client activity, and then drains the application's
 * queue of started intents. Each intent is turned back into its activity class and run through its
 * lifecycle to resumed. The loop waits until the activity's WebView appears and then prints the
 * URL it loaded.
 */
package com.sy.h5;

import static com.sy.h5.Pages.awaitPage;
import static com.sy.h5.Pages.loadedUrl;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game app's part, with Robolectric as Android: it opens both games through SYH5SDK and prints
 * the address that each page loaded. Run it with: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppExample {

    @Test
    public void openBothGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle user = new Bundle();
        user.putString("userId", "10001");
        user.putString("userName", "player1");
        user.putString("token", "sample-token");
        user.putInt("platformCoin", 100);
        user.putString("gameUrl", "http://localhost:8080/h5game/index.html");
        user.putString("appId", "1001");
        user.putString("appKey", "sample-app-key");
        // Under Robolectric these calls only record the intents; nothing starts until the loop
        // below builds each one.
        SYH5SDK.getInstance(app).startH5Activity(user);
        SYH5SDK.getInstance(app).startMicroClientActivity();

        // Android would start each activity that the SDK asked for; here Robolectric does.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // asSubclass throws ClassCastException if the class named in the intent is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // MicroClientActivity reads its config on a thread and signs in first.
            awaitPage(activity);
            System.out.println(type.getSimpleName() + " loaded " + loadedUrl(activity));
        }
    }
}
