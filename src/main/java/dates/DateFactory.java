/*
 * Gives the current instant by way of a calendar in the given time zone.
 */
package dates;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The current instant, as seen in a time zone.
 */
public final class DateFactory {
    public static Date now(TimeZone timeZone) {
        return Calendar.getInstance(timeZone).getTime();
    }
}
