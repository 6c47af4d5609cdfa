/*
 * Gson serialises this as a one-field body; InterfaceManager sends MAP_VR here to fetch the VR
 * products.
 */
package com.torlelia.net.net.common.dto;

import com.torlelia.net.net.BaseDto;
import com.torlelia.net.net.constants.FeatureEnum;

/**
 * Body {feature} of the product-list request.
 */
public class FeatureDto extends BaseDto {
    private final FeatureEnum feature;

    public FeatureDto(FeatureEnum feature) {
        this.feature = feature;
    }
}
