package com.ironsource.mediationsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IronSource SDK's user segment, which this build can't have: keeps the fields
 * set on it, in order, and lists them in toString.
 */
public class IronSourceSegment {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** Segment name. */
    public void setSegmentName(String name) {
        fields.put("name", name);
    }

    /** Age. */
    public void setAge(int age) {
        fields.put("age", age);
    }

    /** Gender, "male" or "female". */
    public void setGender(String gender) {
        fields.put("gender", gender);
    }

    /** Paying user. */
    public void setIsPaying(boolean paying) {
        fields.put("paying", paying);
    }

    /** Total in-app purchases. */
    public void setIAPTotal(double iapTotal) {
        fields.put("iapt", iapTotal);
    }

    /** User creation date, in milliseconds. */
    public void setUserCreationDate(long creationDate) {
        fields.put("ucd", creationDate);
    }

    /** Custom field. */
    public void setCustom(String key, String value) {
        fields.put(key, value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
