package b.d.c;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IronSource SDK's user segment, which this build can't have: keeps the fields
 * set on it, in order, and lists them in toString.
 */
public class aa {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** Segment name. */
    public void b(String name) {
        fields.put("name", name);
    }

    /** Age. */
    public void a(int age) {
        fields.put("age", age);
    }

    /** Gender, "male" or "female". */
    public void a(String gender) {
        fields.put("gender", gender);
    }

    /** Paying user. */
    public void a(boolean paying) {
        fields.put("paying", paying);
    }

    /** Total in-app purchases. */
    public void a(double iapTotal) {
        fields.put("iapt", iapTotal);
    }

    /** User creation date, in milliseconds. */
    public void a(long creationDate) {
        fields.put("ucd", creationDate);
    }

    /** Custom field. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
