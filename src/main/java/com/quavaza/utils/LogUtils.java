package com.quavaza.utils;

import android.util.Log;

import com.quavaza.config.VersionConfig;

/**
 * Logging over android.util.Log. Debug lines are written only when VersionConfig.isDebug.
 */
public class LogUtils {
    // Android log tags may hold at most 23 characters.
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        if (str.length() > MAX_LOG_TAG_LENGTH) {
            return str.substring(0, MAX_LOG_TAG_LENGTH);
        }
        return str;
    }

    public static void LOGD(String tag, String message) {
        if (VersionConfig.isDebug) {
            Log.d(tag, message);
        }
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }
}
