package com.caltano.torlelia.common;

/**
 * Travel mode of a route. getInt() is the value stored in the "routeType" preference; DRIVE is 0,
 * the preference's default.
 */
public enum NavigationType {
    /**
     * These numbers are stored, so changing one changes what saved preferences mean.
     */
    DRIVE(0),
    BUS(1),
    WALK(2),
    BIKE(3);

    private final int value;

    NavigationType(int value) {
        this.value = value;
    }

    public int getInt() {
        return value;
    }
}
