package com.microsoft.appcenter.crashes;

import com.microsoft.appcenter.crashes.a.a.b_2;
import com.microsoft.appcenter.crashes.b.a_2;

/**
 * Stand-in for AppCenter's crash listener (the AppCenter SDK can't be had here), with the calls
 * Crashes makes for a report: b process?, a() await confirmation?, a(report) attachments,
 * d before sending, then c sent or a(report, e) failed.
 */
public interface k {
    boolean b(a_2 report);

    boolean a();

    Iterable<b_2> a(a_2 report);

    void d(a_2 report);

    void c(a_2 report);

    void a(a_2 report, Exception e);
}
