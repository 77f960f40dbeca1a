/*
 * Reads a properties file from the class path root into a new Properties object on every call,
 * with no caching.
 */
package com.sy.h5;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the SDK's settings (RH_AppKey, the key that signs the game URL) from MicroClient.properties,
 * which ships at the root of the class path.
 */
public class PropertiesUtils {

    private static final String TAG = "PropertiesUtils";

    private static final String FILE = "MicroClient.properties";

    /**
     * Returns the settings; empty when the file is missing or can't be read.
     */
    public static Properties getProperties() {
        Properties properties = new Properties();
        // getResourceAsStream gives null when the file is absent, so the result is then empty. An
        // IOException from reading or closing is logged, not thrown.
        try (InputStream in = PropertiesUtils.class.getClassLoader().getResourceAsStream(FILE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            Log.e(TAG, "can't read " + FILE, e);
        }
        return properties;
    }
}
