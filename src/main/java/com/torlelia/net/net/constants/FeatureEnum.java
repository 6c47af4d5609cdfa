package com.torlelia.net.net.constants;

/**
 * Paid features. MAP_VR is the VIP feature: street view, VR panoramas and deep map zoom.
 */
public enum FeatureEnum {
    /**
     * Gson matches the server's feature name to this constant by name, so renaming it breaks that
     * match.
     */
    MAP_VR
}
