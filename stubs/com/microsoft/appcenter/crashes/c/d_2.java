package com.microsoft.appcenter.crashes.c;

import b.e.a.q;

import java.io.File;

/**
 * Stand-in for AppCenter's error-log helper (the AppCenter SDK can't be had here): the folder for
 * native crash dumps, under the files path.
 */
public final class d_2 {
    public static File c() {
        File folder = new File(q.a, "error/minidump");
        folder.mkdirs();
        return folder;
    }
}
