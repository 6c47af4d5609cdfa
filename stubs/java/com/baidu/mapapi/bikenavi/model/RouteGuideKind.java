// Stand-in for the Baidu walk/bike navigation SDK (not served by any registry): the kind of
// manoeuvre at a guidance point of a route.
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    STRAIGHT,
    SLIGHT_RIGHT,
    TURN_RIGHT,
    SHARP_RIGHT,
    U_TURN,
    SHARP_LEFT,
    TURN_LEFT,
    SLIGHT_LEFT,
    CROSSWALK,
    OVERPASS,
    UNDERPASS,
    STAIRS,
    ARRIVE
}
