package com.ew.commonlogsdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Performs logging; output is enabled only when a matching flag file is present.
 */
public final class AdjustLog {
    /**
     * The tag prefix used to group logs.
     */
    private static final String tagPrefix = "adjust_";

    /**
     * The maximum size of a log tag.
     */
    private static final int maxTagLength = 23;

    /**
     * The length of the log tag prefix.
     */
    private static final int tagPrefixLength = tagPrefix.length();

    /**
     * A flag indicating whether debug logs should be printed.
     */
    private static boolean enabled = false;

    /**
     * Given a component of a tag, creates a fully prefixed tag.
     *
     * @param component the main tag component
     * @return the fully constructed tag, prefixed with "adjust_"
     */
    public static String withPrefix(final String component) {
        if (component.length() > maxTagLength - tagPrefixLength) {
            return tagPrefix + component.substring(0, maxTagLength - tagPrefixLength - 1);
        } else {
            return tagPrefix + component;
        }
    }

    /**
     * Computes a log tag for the given class, prefixed with "adjust_".
     *
     * @param cls the class whose simple name will be used to compute the tag
     * @return the fully constructed tag, prefixed with "adjust_" as appropriate
     */
    public static String tagFor(final Class cls) {
        return withPrefix(cls.getSimpleName());
    }

    /**
     * Prints a debug log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message the message to print
     */
    public static void debug(final String tag, final String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Prints a formatted debug log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message a message format string, as in {@link String#format}
     * @param args    format string arguments
     */
    public static void debugFormat(final String tag, final String message,
            final Object... args) {
        if (enabled) {
            Log.d(tag, String.format(message, args));
        }
    }

    /**
     * Prints an info log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message the message to print
     */
    public static void info(final String tag, final String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    /**
     * Prints a formatted info log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message a message format string, as in {@link String#format}
     * @param args    format string arguments
     */
    public static void infoFormat(final String tag, final String message,
            final Object... args) {
        if (enabled) {
            Log.i(tag, String.format(message, args));
        }
    }

    /**
     * Prints a warning log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message the message to print
     */
    public static void warn(final String tag, final String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    /**
     * Prints a formatted warning log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message a message format string, as in {@link String#format}
     * @param args    format string arguments
     */
    public static void warnFormat(final String tag, final String message,
            final Object... args) {
        if (enabled) {
            Log.w(tag, String.format(message, args));
        }
    }

    /**
     * Prints a warning log to Android logcat (if it is enabled).
     *
     * @param tag       the tag to include with the log
     * @param message   the message to print
     * @param throwable an optional exception to print with the warning
     */
    public static void warn(final String tag, final String message,
            final Throwable throwable) {
        if (enabled) {
            Log.w(tag, message, throwable);
        }
    }

    /**
     * Prints an error log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message the message to print
     */
    public static void error(final String tag, final String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Prints a formatted error log to Android logcat (if it is enabled).
     *
     * @param tag     the tag to include with the log
     * @param message a message format string, as in {@link String#format}
     * @param args    format string arguments
     */
    public static void errorFormat(final String tag, final String message,
            final Object... args) {
        if (enabled) {
            Log.e(tag, String.format(message, args));
        }
    }

    /**
     * Prints an error log to Android logcat (if it is enabled).
     *
     * @param tag       the tag to include with the log
     * @param message   the message to print
     * @param throwable an optional exception to print with the error
     */
    public static void error(final String tag, final String message,
            final Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }


    public static void init(Context ctx){
        enabled = checkLogEnabled(ctx);
    }

    private static boolean checkLogEnabled(Context ctx){

        try{

            String LogFilesDir = "/ewansupersdkv200/Log/";
            File writeFlagFile = new File(FileIo.getRootDir(ctx), LogFilesDir);

            if(!writeFlagFile.exists() || !writeFlagFile.isDirectory()){
                return false;
            }

            // the first file's name, without its 4-character extension, must hash to the expected value
            File[] files = writeFlagFile.listFiles();
            if(files != null && files.length > 0){
                String s = files[0].getName().substring(0,files[0].getName().length() - 4);
                if(HashUtil.md5(s).equals("490fadf94938a334b6823235fefb5d6c")){
                    return true;
                }
            }

        }  catch (Exception e){
        }


        return false;
    }

}
