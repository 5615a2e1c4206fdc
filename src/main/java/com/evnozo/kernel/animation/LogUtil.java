/*
 * Wraps android.util.Log with a fixed tag: isDebug is false and nothing here changes it, so debug
 * calls print nothing, while error always logs.
 */
package com.evnozo.kernel.animation;

import android.util.Log;

public class LogUtil {

    private static String TAG = "juno";  // 默认TAG
    private static boolean isDebug = false; // 调试开关

    // 调试日志（关闭时无输出）
    public static void debug(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    // 带自定义TAG的调试日志
    public static void debugWithTag(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    // 必要错误日志（始终输出）
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
