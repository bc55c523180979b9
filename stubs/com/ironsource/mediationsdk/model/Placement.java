// Stand-in for the ironSource placement: the name of the placement that was rewarded.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    public String getPlacementName() {
        return name;
    }

    @Override
    public String toString() {
        return "placement name: " + name;
    }
}
