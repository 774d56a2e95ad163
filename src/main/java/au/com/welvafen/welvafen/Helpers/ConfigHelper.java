/*
 * Looks up one configuration value, letting a JVM system property override the bundled
 * config.properties; the tests set api_url this way to reach a local server.
 */
package au.com.welvafen.welvafen.Helpers;

import au.com.welvafen.welvafen.Application;
import au.com.welvafen.welvafen.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a setting from res/raw/config.properties. A JVM system property of the same name, where
 * one is set, takes its place.
 */
public class ConfigHelper {

    public static String getConfig(String name) {
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        // The raw file is reopened and parsed on every call, and a missing key yields null. A read
        // error becomes an IllegalStateException, and the call needs Application.onCreate to have
        // run.
        try (InputStream rawResource = Application.getInstance().getResources().openRawResource(R.raw.config)) {
            Properties properties = new Properties();
            properties.load(rawResource);
            return properties.getProperty(name);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read config.properties", e);
        }
    }
}
