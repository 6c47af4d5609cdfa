// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the pair
// of icons (upper, lower) drawn for a guidance point of a given kind. The stand-in uses
// framework drawables.
package com.baidu.platform.comapi.walknavi.g.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

public class c_2 {

    private c_2() {
    }

    /** {upper icon, lower icon} resource ids for the kind. */
    public static int[] a(RouteGuideKind kind) {
        int down = android.R.drawable.presence_online;
        if (kind == null) {
            return new int[]{android.R.drawable.ic_menu_help, down};
        }
        switch (kind) {
            case SLIGHT_RIGHT:
            case TURN_RIGHT:
            case SHARP_RIGHT:
                return new int[]{android.R.drawable.ic_media_ff, down};
            case SLIGHT_LEFT:
            case TURN_LEFT:
            case SHARP_LEFT:
                return new int[]{android.R.drawable.ic_media_rew, down};
            case U_TURN:
                return new int[]{android.R.drawable.ic_menu_revert, down};
            case ARRIVE:
                return new int[]{android.R.drawable.star_on, down};
            case CROSSWALK:
            case OVERPASS:
            case UNDERPASS:
            case STAIRS:
                return new int[]{android.R.drawable.ic_menu_directions, down};
            case STRAIGHT:
            default:
                return new int[]{android.R.drawable.arrow_up_float, down};
        }
    }
}
