package com.quavaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class FileUtils {
    private static final String TAG = LogUtils.makeLogTag(FileUtils.class.getSimpleName());
    // The app settings in assets: the URL of every API key the services name.
    private static final String CONFIG_FILE = "config.properties";
    private static final String PREFS_NAME = "install";
    private static final String PREF_UUID = "uuid";

    /**
     * The value of key in assets/config.properties, or null when the key or the file is missing.
     */
    public static String getConfigProperty(Context context, String key) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
        } catch (IOException e) {
            LogUtils.LOGE(TAG, "读取配置文件失败 : " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties.getProperty(key);
    }

    /**
     * An id made on first use and kept in SharedPreferences, so it stays the same for this
     * install.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(PREF_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_UUID, uuid).commit();
        }
        return uuid;
    }
}
