// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): a route
// computed by the route planner, handed to the guidance engine.
package com.baidu.platform.comapi.wnplatform.d.a;

public class b_2 {
    /** Encoded route data for the guidance engine. */
    public byte[] a;
    /** Route length in metres. */
    public int b;
    /** Estimated duration in seconds. */
    public int c;
    /** Calculation mode of the route (1 walk, 2 ride). */
    public int d;
    /** Number of guidance points on the route. */
    public int e;
    /** Id of the route-planning session. */
    public String f;
}
