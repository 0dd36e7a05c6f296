/*
 * Maps numeric trip type codes to trip kinds, each paired with a drawable icon resource; fromType
 * turns a stored code back into a constant.
 */
package cz.bravorio.utils;

import cz.bravorio.R;

/**
 * Represents the types of trips
 */
public enum TripFilter {
    CAR(1, R.drawable.ic_trip_filter_car),
    WALKING(2, R.drawable.ic_trip_filter_walker),
    BIKE(3, R.drawable.ic_trip_filter_bike);

    /**
     * Numeric code that fromType matches against.
     */
    private final int type;
    private final int resourceId;

    TripFilter(int type, int resourceId) {
        this.type = type;
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public static TripFilter fromType(Short type) {
        // A null code falls back to WALKING; otherwise the short is widened and resolved by the
        // Integer overload.
        return type == null ? WALKING : fromType(Integer.valueOf(type));
    }

    public static TripFilter fromType(Integer type) {
        if (type != null) {
            for (int i = 0; i < TripFilter.values().length; i++) {
                if (TripFilter.values()[i].getType() == type.intValue())
                    return TripFilter.values()[i];
            }
            // Reached only for a non-null code no constant uses, such as 4.
            throw new IllegalArgumentException("Unknown trip filter type " + type);
        }else{
            // Null defaults to WALKING, the same as in the Short overload.
            return WALKING;
        }
    }
}
