package b.d.c.e;

/**
 * Stand-in for the IronSource SDK's placement, which this build can't have: a name.
 */
public class l {
    private final String name;

    public l(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "placement name: " + name;
    }
}
