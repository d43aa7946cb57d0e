package com.microsoft.appcenter.crashes;

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

/**
 * Stand-in for AppCenter's crash listener (the AppCenter SDK can't be had here), with the calls
 * Crashes makes for a report: shouldProcess, shouldAwaitUserConfirmation, getErrorAttachments,
 * onBeforeSending, then onSendingSucceeded or onSendingFailed.
 */
public interface CrashesListener {
    boolean shouldProcess(ErrorReport report);

    boolean shouldAwaitUserConfirmation();

    Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report);

    void onBeforeSending(ErrorReport report);

    void onSendingSucceeded(ErrorReport report);

    void onSendingFailed(ErrorReport report, Exception e);
}
