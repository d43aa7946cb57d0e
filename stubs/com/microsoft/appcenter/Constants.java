package com.microsoft.appcenter;

/**
 * Stand-in for AppCenter's constants (the AppCenter SDK can't be had here): the files path, the app's
 * files folder, set when AppCenter starts.
 */
public final class Constants {
    public static String FILES_PATH;
}
