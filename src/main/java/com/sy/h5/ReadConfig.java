/*
 * Opens an asset, pulls through its XML and keeps the trimmed text of a gameUrl element in a new
 * MicroClientConfig. Any read or parse failure gives null instead.
 */
package com.sy.h5;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the micro client's config, an XML file in the assets whose gameUrl element holds the game page.
 */
public class ReadConfig {

    private static final String TAG = "ReadConfig";

    /**
     * Returns the config read from assets/fileName, or null when the file can't be read or parsed.
     */
    public static MicroClientConfig initConfigModle(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            MicroClientConfig config = new MicroClientConfig();
            // Every event is visited, so a gameUrl at any depth is found, and the last one wins if
            // there are several. With none, the config comes back with no game URL set.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "gameUrl".equals(parser.getName())) {
                    config.setGameUrl(parser.nextText().trim());
                }
            }
            return config;
        } catch (IOException | XmlPullParserException e) {
            Log.e(TAG, "can't read " + fileName, e);
            return null;
        }
    }
}
