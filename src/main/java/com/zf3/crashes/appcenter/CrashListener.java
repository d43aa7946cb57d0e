package com.zf3.crashes.appcenter;

import com.microsoft.appcenter.crashes.a.a.b_2;
import com.microsoft.appcenter.crashes.k;
import com.zf3.core.ZLog;

import java.util.Arrays;

// Attaches the session log to crash reports and logs the sending progress.
class CrashListener implements k
{
	final AppCenterProxy proxy;

	CrashListener(AppCenterProxy proxy)
	{
		this.proxy = proxy;
	}

	/**
	 * Attaches the session log, read through the native getLogMessages() when the report is
	 * prepared, as one attachment named by logFilename().
	 */
	@Override
	public Iterable<b_2> a(com.microsoft.appcenter.crashes.b.a_2 report)
	{
		String logsAsString = this.proxy.getLogMessages();
		return Arrays.asList(b_2.a(logsAsString, this.proxy.logFilename()));
	}

	/**
	 * Failures are only logged; nothing here retries or drops the report.
	 */
	@Override
	public void a(com.microsoft.appcenter.crashes.b.a_2 report, Exception e)
	{
		ZLog.warning2("AppCenter", String.format("onSendingFailed %s", report), e);
	}

	@Override
	public void c(com.microsoft.appcenter.crashes.b.a_2 report)
	{
		ZLog.verbose("AppCenter", String.format("onSendingSucceeded %s", report));
	}

	@Override
	public void d(com.microsoft.appcenter.crashes.b.a_2 report)
	{
		ZLog.verbose("AppCenter", String.format("onBeforeSending %s", report));
	}

	@Override
	public boolean b(com.microsoft.appcenter.crashes.b.a_2 report)
	{
		return true;
	}

	@Override
	public boolean a()
	{
		return false;
	}
}
