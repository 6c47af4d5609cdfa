package com.caltano.torlelia.common;

/**
 * Kind of a search result. Stations carry their served lines in the address, separated by ";";
 * lines have no single point.
 */
public enum TypePoi {
    /**
     * The numbers cross a Parcel in PoiModel, where a negative value means no kind. Keep them
     * unique and non-negative.
     */
    POINT(0),
    BUS_STATION(1),
    BUS_LINE(2),
    SUBWAY_STATION(3),
    SUBWAY_LINE(4);

    private final int value;

    TypePoi(int value) {
        this.value = value;
    }

    public int getInt() {
        return value;
    }

    /**
     * Maps a stored value back to its kind; unknown values give POINT.
     */
    public static TypePoi fromInt(int value) {
        for (TypePoi type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return POINT;
    }
}
