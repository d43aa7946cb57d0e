package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource SDK's placement, which this build can't have: a name.
 */
public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "placement name: " + name;
    }
}
