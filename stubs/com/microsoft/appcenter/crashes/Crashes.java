package com.microsoft.appcenter.crashes;

import android.app.Application;

import b.e.a.m;
import b.e.a.q;

import com.microsoft.appcenter.crashes.a.a.b_2;
import com.microsoft.appcenter.crashes.b.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for AppCenter's crash service (the AppCenter SDK can't be had here), with no server: once
 * started and enabled, an uncaught exception becomes a report that is kept, with the listener's
 * attachments, under the files path in crashes/<id>/ (report.txt and each attachment's file), with
 * the listener's calls in order; then the previous handler runs.
 */
public final class Crashes {
    private static volatile k listener;
    private static volatile boolean enabled;
    private static boolean started;

    public static void b(k crashListener) {
        listener = crashListener;
    }

    public static void d(boolean enable) {
        enabled = enable;
    }

    /** Called by m when AppCenter starts this service. */
    public static synchronized void a(Application application) {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                report(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private static void report(Thread thread, Throwable throwable) {
        k crashListener = listener;
        a_2 report = new a_2(UUID.randomUUID().toString(), thread.getName(), m.b(), throwable);
        if (!enabled || crashListener == null || !crashListener.b(report) || crashListener.a()) {
            return;
        }
        Iterable<b_2> attachments = crashListener.a(report);
        crashListener.d(report);
        try {
            File folder = new File(q.a, "crashes/" + report.getId());
            if (!folder.mkdirs()) {
                throw new IOException("Can't make " + folder);
            }
            write(new File(folder, "report.txt"), report.text());
            if (attachments != null) {
                for (b_2 attachment : attachments) {
                    write(new File(folder, attachment.getFileName()), attachment.getText());
                }
            }
            crashListener.c(report);
        } catch (IOException e) {
            crashListener.a(report, e);
        }
    }

    private static void write(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
