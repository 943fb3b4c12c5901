/*
 * Holds date helpers that follow the app's locale and time zone.
 */
package dates;

import android.content.Context;

import com.lanbenia.calendar.france.g01.General;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date helpers of the app: day counts and formats in the app's locale and time zone.
 */
public final class DateUtils {

  // Whole days from one instant to another; rounding keeps a daylight-saving hour from losing a day.
  public static int daysBetween(long from, long to) {
    // 86400000 ms is one day; a span with a 23-hour spring day gives 0.958 days over that span,
    // which rounds to 1.
    return (int) Math.round((to - from) / 86400000.0);
  }

  /**
   * Each call builds a new formatter in the app's locale and time zone, so callers never share
   * one.
   */
  public static DateFormat dateFormat(Context context, String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, General.getLocale());
    format.setTimeZone(General.timeZone);
    return format;
  }
}
