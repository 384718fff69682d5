/*
 * Reads key/value settings from a properties resource on the classpath and serves them through
 * static getters for strings, ints and booleans. One lazily created instance holds the loaded
 * Properties. The file is loaded on the first read, and dataExpired clears the loaded flag so the
 * next read loads it again. The int and boolean getters build on getString, so a missing or blank
 * value falls back to the given default.
 */
package com.peldelia.docserver.convert.config;

import java.io.InputStream;
import java.util.Properties;

public class ConvertConfigs {

    private static String CONFIG_FILE = "/configs/configs.properties";

    private static ConvertConfigs instance = null;

    private Properties context = null;

    private Object lock = new Object();

    protected boolean isLoad = false;

    private ConvertConfigs() {
    }

    public static ConvertConfigs getInstance() {
        if (instance == null) {
            // The static string constant acts as a class-wide lock, so only one instance is
            // created even if threads race past the first null check.
            synchronized (CONFIG_FILE) {
                if (instance == null) {
                    instance = new ConvertConfigs();
                }
            }
        }
        return instance;
    }

    /**
     * The second check inside the lock stops concurrent callers from loading twice; the file loads
     * once until dataExpired resets the flag.
     */
    protected void checkLoad() throws Exception {
        if (!isLoad) {
            synchronized (lock) {
                if (!isLoad) {
                    refresh();
                }
            }
        }
    }

    public void dataExpired() {
        synchronized (lock) {
            this.isLoad = false;
        }
    }

    /**
     * The new values replace the old ones only after a successful load, so a failed read leaves
     * the earlier values and the flag unchanged.
     */
    public void refresh() throws Exception {
        Properties temp = new Properties();
        // absolute resource path, resolved against the classpath root
        try (InputStream configFile = ConvertConfigs.class
                .getResourceAsStream(CONFIG_FILE)) {
            temp.load(configFile);
        }
        this.context = temp;
        isLoad = true;
    }

    /**
     * Returns null if loading fails, otherwise the stored value or def when the key is absent.
     */
    public Object getValue(String key, String def) {
        try {
            checkLoad();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            return context.getProperty(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(String key) {
        ConvertConfigs configManager = getInstance();
        return (String) configManager.getValue(key, "");
    }

    public static String getString(String key, String def) {
        String ret = getString(key);
        if (ret == null || ret.trim().equals("")) {
            return def;
        }
        return ret;
    }

    /**
     * A missing key reads as "" and becomes "0", so it yields 0; non-numeric text throws
     * NumberFormatException.
     */
    public static int getInt(String key) {
        String ret = getString(key, "0");
        return Integer.parseInt(ret);
    }

    /**
     * Any parse failure, including an empty string for a missing key, returns def.
     */
    public static int getInt(String key, int def) {
        String ret = getString(key);
        try {
            return Integer.parseInt(ret);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean(String key) {
        String ret = getString(key, "false");
        if ("true".equalsIgnoreCase(ret)) {
            return true;
        }
        return false;
    }
}
