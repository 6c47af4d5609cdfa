// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): one
// location fix handed to the guidance engine.
package com.baidu.platform.comapi.wnplatform.d.a;

public class a {
    /** Latitude in degrees. */
    public double a;
    /** Longitude in degrees. */
    public double b;
    /** Speed in m/s. */
    public float c;
    /** Heading in degrees. */
    public float d;
    /** Accuracy radius in metres. */
    public float e;
    /** Altitude in metres. */
    public double g;
    /** Fix time in milliseconds since the epoch. */
    public long h;
}
