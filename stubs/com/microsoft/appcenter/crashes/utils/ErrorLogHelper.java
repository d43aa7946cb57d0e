package com.microsoft.appcenter.crashes.utils;

import com.microsoft.appcenter.Constants;

import java.io.File;

/**
 * Stand-in for AppCenter's error-log helper (the AppCenter SDK can't be had here): the folder for
 * native crash dumps, under the files path.
 */
public final class ErrorLogHelper {
    public static File getNewMinidumpDirectory() {
        File folder = new File(Constants.FILES_PATH, "error/minidump");
        folder.mkdirs();
        return folder;
    }
}
