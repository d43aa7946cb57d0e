/*
 * Supplies App Center with the crash report text attachment, built from the proxy's native
 * getLogMessages and named by logFilename, and writes each sending callback to ZLog. Every report
 * is processed and sent without waiting for user confirmation.
 */
package com.zf3.crashes.appcenter;

import com.microsoft.appcenter.crashes.CrashesListener;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.zf3.core.ZLog;

import java.util.Arrays;

// Attaches the session log to crash reports and logs the sending progress.
class CrashListener implements CrashesListener
{
	final AppCenterProxy proxy;

	CrashListener(AppCenterProxy proxy)
	{
		this.proxy = proxy;
	}

	@Override
	public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report)
	{
		String logsAsString = this.proxy.getLogMessages();
		// The log text is fetched from native code each time a report is prepared, then wrapped as
		// the single list entry.
		return Arrays.asList(ErrorAttachmentLog.attachmentWithText(logsAsString, this.proxy.logFilename()));
	}

	@Override
	public void onSendingFailed(ErrorReport report, Exception e)
	{
		ZLog.warning2("AppCenter", String.format("onSendingFailed %s", report), e);
	}

	@Override
	public void onSendingSucceeded(ErrorReport report)
	{
		ZLog.verbose("AppCenter", String.format("onSendingSucceeded %s", report));
	}

	@Override
	public void onBeforeSending(ErrorReport report)
	{
		ZLog.verbose("AppCenter", String.format("onBeforeSending %s", report));
	}

	@Override
	public boolean shouldProcess(ErrorReport report)
	{
		return true;
	}

	@Override
	public boolean shouldAwaitUserConfirmation()
	{
		return false;
	}
}
