/*
 * Event filter switches; each constant's name forms its own key in Preferences.
 */
package cz.bravorio.utils;

public enum EventFilter {
    FOR_CHILDREN,
    FREE_OF_CHARGE,
    WEATHER,
    DISABILITY,
    DOGS
}
