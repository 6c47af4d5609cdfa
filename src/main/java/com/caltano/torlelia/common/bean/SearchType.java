/*
 * Three search modes, CITY, NEARBY and LATLNG, for callers to switch on.
 */
package com.caltano.torlelia.common.bean;

public enum SearchType {
    CITY,
    NEARBY,
    LATLNG;
}
