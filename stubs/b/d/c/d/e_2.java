package b.d.c.d;

/**
 * Stand-in for the IronSource SDK's log listener, which this build can't have.
 */
public interface e_2 {
    void onLog(c_2.a_2 tag, String message, int level);
}
