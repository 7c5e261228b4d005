/*
 * Times named operations in debug builds. startRecord pushes a label and a start time, and
 * stopRecord pops the newest pair and logs the elapsed milliseconds: as an error above 1000 ms and
 * as a warning otherwise. Calls nest like a stack, so each stopRecord closes the most recent open
 * startRecord.
 */
package com.quavaza.utils;

import com.quavaza.config.VersionConfig;

import java.util.LinkedList;
import java.util.List;

public class TimeLogUtils {
    private static final String TAG = LogUtils.makeLogTag(TimeUtils.class.getSimpleName());
    private static List<String> names = new LinkedList<>();
    private static List<Long> times = new LinkedList<>();

    /**
     * 记录请求时间
     *
     * @param name
     */
    public static void startRecord(String name) {
        if (VersionConfig.isDebug) {
            times.add(System.currentTimeMillis());
            names.add(name);
        }
    }

    public static void stopRecord() {
        if (VersionConfig.isDebug) {
            // Needs a matching startRecord first; with empty lists, get(-1) throws.
            long durationTime = System.currentTimeMillis() - times.get(times.size() - 1);
            if (durationTime > 1000) {
                //error log
                LogUtils.LOGE(TAG, names.get(times.size() - 1) + " ：耗时 " + durationTime + " 毫秒");

            } else {
                //warn log
                LogUtils.LOGW(TAG, names.get(times.size() - 1) + " ：耗时 " + durationTime + " 毫秒");
            }
            names.remove(names.size() - 1);
            times.remove(times.size() - 1);
        }

    }
}
