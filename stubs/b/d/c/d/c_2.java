package b.d.c.d;

/**
 * Stand-in for the IronSource SDK's logger, which this build can't have: only its tags.
 */
public class c_2 {
    /**
     * Where a log line comes from.
     */
    public enum a_2 {
        API
    }
}
