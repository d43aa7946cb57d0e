package b.b.a.c.b;

/**
 * Stand-in for Play services' "repairable" exception, which this build can't have.
 */
public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
