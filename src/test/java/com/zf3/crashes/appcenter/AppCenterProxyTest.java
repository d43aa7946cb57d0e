/*
 * Checks that an uncaught exception on any thread becomes a crash report on disk, holding the
 * thread name, the current user id and the session log. It also checks the order of the AppCenter
 * callbacks the engine hears. Each test clears the recorded calls after setup. It then crashes a
 * short-lived thread and compares only the AppCenter lines, with report details cut off. The
 * second test blocks the report folder, so saving fails and the failure callback is heard instead
 * of the success one.
 */
package com.zf3.crashes.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zf3.GameActivity;
import com.zf3.StartedGame;
import com.zf3.core.ZLog;

import engine.EngineCalls;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCenterProxyTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    /**
     * join makes the uncaught-exception handling finish on the crashing thread before the test
     * looks at calls or files.
     */
    private static void crash() throws InterruptedException {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "crashing");
        crashing.start();
        crashing.join();
    }

    private static List<String> appCenterCalls() {
        List<String> calls = new ArrayList<>();
        for (String call : EngineCalls.all()) {
            if (call.contains("AppCenter")) {
                // Keeps only the text before " report ", so the callback order can be compared
                // without the report's varying contents.
                calls.add(call.split(" report ")[0]);
            }
        }
        return calls;
    }

    @Test
    public void uncaughtExceptionBecomesAReportWithTheSessionLog() throws Exception {
        GameActivity game = StartedGame.start();
        AppCenterProxy proxy = new AppCenterProxy("secret", "player-1");
        // The log path is the app's files directory, and the minidump directory sits inside it and
        // already exists after construction.
        assertEquals(game.getFilesDir().getAbsolutePath(), proxy.logPath());
        assertTrue(new File(proxy.minidumpPath()).isDirectory());
        assertTrue(proxy.minidumpPath().startsWith(proxy.logPath()));
        // The report should carry this later id, not the one given to the constructor.
        proxy.setUserId("player-2");
        // Logged before the crash so it must turn up in the log file saved beside the report.
        ZLog.info("Test", "before the crash");
        EngineCalls.clear();

        crash();

        assertEquals(List.of("engine: AppCenterProxy.getLogMessages()", "VERBOSE AppCenter: onBeforeSending",
                "VERBOSE AppCenter: onSendingSucceeded"), appCenterCalls());
        File[] reports = new File(proxy.logPath(), "crashes").listFiles();
        // Exactly one report directory is expected under crashes, with report.txt and the log file
        // inside it.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(new File(reports[0], "report.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("thread: crashing\nuser: player-2\njava.lang.IllegalStateException: boom"));
        String log = new String(Files.readAllBytes(new File(reports[0], proxy.logFilename()).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("INFO Test: before the crash\n"));
    }

    @Test
    public void reportThatCannotBeKeptIsReportedAsFailed() throws Exception {
        StartedGame.start();
        AppCenterProxy proxy = new AppCenterProxy("secret", "");
        // A plain file named crashes takes the place of the reports directory, so the report can't
        // be saved and sending is expected to fail.
        assertTrue(new File(proxy.logPath(), "crashes").createNewFile());
        EngineCalls.clear();

        crash();

        assertEquals(List.of("engine: AppCenterProxy.getLogMessages()", "VERBOSE AppCenter: onBeforeSending",
                "WARNING AppCenter: onSendingFailed"), appCenterCalls());
    }
}
