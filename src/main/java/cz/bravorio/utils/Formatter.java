/*
 * Builds short display strings for activities, places and trip durations, joining only non-empty
 * parts with separators.
 */
package cz.bravorio.utils;

import android.content.Context;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.R;
import cz.bravorio.entity.Activity;
import cz.bravorio.entity.Place;
import cz.bravorio.entity.Trip;

public class Formatter {
    /**
     * Joins the city, the distance from Locator and the date interval with " | ". A separator is
     * added only when text already precedes it, so an activity with no city and no period gives
     * just the distance.
     */
    public static String format(Activity activity) {
        final StringBuilder b = new StringBuilder();
        b.append(StringUtils.nvl(activity.getMainCity()));
        Float distance = Locator.distance(activity.getMainLongitude(), activity.getMainLatitude());
        if (distance != null) {
            if (!StringUtils.isEmpty(b)) {
                b.append(" | ");
            }
            b.append(Locator.fmtDistance(distance));
        }

        String period = CalendarUtils.formatSmartInterval(activity.getDateFrom(), activity.getDateTo());
        if (!StringUtils.isEmpty(period)) {
            if (!StringUtils.isEmpty(b)) {
                b.append(" | ");
            }
            b.append(period);
        }
        return b.toString();
    }

    /**
     * Joins name, city and street with ", " and skips empty parts, so a place with no name gives
     * "city, street".
     */
    public static String format(Place place) {
        StringBuilder b = new StringBuilder();
        b.append(StringUtils.nvl(place.getName()));
        String city = StringUtils.nvl(place.getCity());
        if (!StringUtils.isEmpty(city)) {
            if (!StringUtils.isEmpty(b)) {
                b.append(", ");
            }
            b.append(city);
        }
        String street = StringUtils.nvl(place.getStreet());
        if (!StringUtils.isEmpty(street)) {
            if (!StringUtils.isEmpty(b)) {
                b.append(", ");
            }
            b.append(street);
        }


        return b.toString();

    }

    /**
     * Returns true as soon as one place has non-empty opening hours HTML; an activity with no
     * places gives false.
     */
    public static boolean showOpeningHours(Activity activity) {
        boolean showOpeningHours = false;
        for (Place place : activity.getActivityPlaces()) {
            if (StringUtils.isNotEmpty(place.getOpeningHoursHtml())) {
                showOpeningHours = true;
                break;
            }

        }
        return showOpeningHours;
    }

    /**
     * The duration is formatted as an integer by StringUtils, followed by a space and the
     * localized hours word.
     */
    public static String formatTripDuration(Context context, Trip trip) {
        StringBuilder b = new StringBuilder();
        b.append(StringUtils.fmtNumber(trip.getDuration(), StringUtils.FMT_NUMBER_INT));
        b.append(" ");
        b.append(context.getString(R.string.hours));
        return b.toString();
    }
}
