/*
 * Static logging helper that wraps each message with a bracketed label, a timestamp and the
 * calling method's name. Each public method reads its caller from a fresh stack trace and stores
 * the method name in a static field. It then sets the label prefix and builds the tag and message
 * from those fields. buildTag and buildMessage therefore depend on being called right after that
 * setup.
 */
package com.belsatro.shareme.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    private static String tagPrefix = ""; //显示格式
    private static String methodName;

    /**
     * A call logs only when logLevel is greater than its own level. At 6, error, info and verbose
     * all print; at 3, only error prints.
     */
    public static int logLevel = 6;
    public static int VERBOSE_LEVEL = 5;
    public static int DEBUG = 4;
    public static int INFO = 3;
    public static int WARN = 2;
    public static int ERROR = 1;


    //错误信息
    public static void logErrorWithTag(String tagName, String msg) {

        Exception exception = new Exception();
        StackTraceElement[] callers = exception.getStackTrace();
        // Index 0 of the trace is this method itself, so index 1 is the method that called it.
        String caller = callers[1].getClassName();
        methodName = callers[1].getMethodName();

        if (logLevel > ERROR) {
            tagPrefix = "Cj_Impo";
            Log.e(buildTag(tagName), buildMessage(msg));
        }
    }

    public static void logError(String msg) {
        Exception exception = new Exception();
        StackTraceElement[] callers = exception.getStackTrace();
        String caller = callers[1].getClassName();
        methodName = callers[1].getMethodName();
        if (logLevel > ERROR) {
            tagPrefix = "Cj_Impo";
            // Here the caller's method name serves as the tag and also appears in the message.
            Log.e(buildTag(methodName), buildMessage(msg));
        }

    }


    //调试信息
    public static void logInfoWithTag(String tagName, String msg) {
        Exception exception = new Exception();
        StackTraceElement[] callers = exception.getStackTrace();
        String caller = callers[1].getClassName();
        methodName = callers[1].getMethodName();

        if (logLevel > INFO) {
            tagPrefix = "Debug";
            Log.i(buildTag(tagName), buildMessage(msg));
        }
    }


    //所有信息
    public static void logVerboseWithTag(String tagName, String msg) {

        Exception exception = new Exception();
        StackTraceElement[] callers = exception.getStackTrace();
        String caller = callers[1].getClassName();
        methodName = callers[1].getMethodName();

        if (logLevel > VERBOSE_LEVEL) {
            tagPrefix = "All";
            Log.v(buildTag(tagName), buildMessage(msg));
        }
    }

    private static String buildTag(String tag) {
        // The tag leaves its last bracket open, and buildMessage starts with the method name and a
        // closing bracket. For example, the tag is "[Debug][time][Home" and the message is
        // "onCreate]::\"done\"".
        return "[" + tagPrefix + "]" + "[" + getFormattedTime() + "]" + "[" + tag;
    }

    private static String buildMessage(String msg) {
        return methodName + "]::" + "\"" + msg + "\"";
    }

    public static String getFormattedTime() {
        // A new formatter is created on each call, and it uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String finalStr = formatter.format(new Date(System.currentTimeMillis()));
        return finalStr;
    }

    public static Long currentTimeMillis() {
        Date date = new Date(System.currentTimeMillis());
        return date.getTime();
    }
}
