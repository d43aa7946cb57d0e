package b.b.a.c.b;

/**
 * Stand-in for Play services' "services not available" exception, which this build can't have.
 */
public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
