/*
 * Selects whether AppUtils reads the activity table or the trip table.
 */
package cz.bravorio.utils;

public enum AttractionType {
    ACTIVITY, TRIP
}
