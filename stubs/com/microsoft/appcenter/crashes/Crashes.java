package com.microsoft.appcenter.crashes;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.Constants;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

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
    private static volatile CrashesListener listener;
    private static volatile boolean enabled;
    private static boolean started;

    public static void setListener(CrashesListener crashListener) {
        listener = crashListener;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Called by AppCenter when it starts this service. */
    public static synchronized void onStarted(Application application) {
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
        CrashesListener crashListener = listener;
        ErrorReport report = new ErrorReport(UUID.randomUUID().toString(), thread.getName(), AppCenter.getUserId(), throwable);
        if (!enabled || crashListener == null || !crashListener.shouldProcess(report) || crashListener.shouldAwaitUserConfirmation()) {
            return;
        }
        Iterable<ErrorAttachmentLog> attachments = crashListener.getErrorAttachments(report);
        crashListener.onBeforeSending(report);
        try {
            File folder = new File(Constants.FILES_PATH, "crashes/" + report.getId());
            if (!folder.mkdirs()) {
                throw new IOException("Can't make " + folder);
            }
            write(new File(folder, "report.txt"), report.text());
            if (attachments != null) {
                for (ErrorAttachmentLog attachment : attachments) {
                    write(new File(folder, attachment.getFileName()), attachment.getText());
                }
            }
            crashListener.onSendingSucceeded(report);
        } catch (IOException e) {
            crashListener.onSendingFailed(report, e);
        }
    }

    private static void write(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
