package engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the engine stand-in (stubs/engine/*.c): keeps each line that the stand-in reports, so
 * that tests can read which engine calls arrived, in order.
 */
public final class EngineCalls {
    private static final List<String> calls = new ArrayList<>();

    private EngineCalls() {}

    static synchronized void record(String line) {
        calls.add(line);
        EngineCalls.class.notifyAll();
    }

    public static synchronized List<String> all() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /** Waits up to timeoutMillis for a line that contains text; returns it, or null. */
    public static synchronized String await(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (String call : calls) {
                if (call.contains(text)) {
                    return call;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            EngineCalls.class.wait(left);
        }
    }
}
