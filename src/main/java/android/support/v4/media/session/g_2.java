package android.support.v4.media.session;

import android.content.Context;

import com.lanbenia.calendar.france.g01.General;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the app: day counts and formats in the app's locale and time zone.
 */
public final class g_2 {

  // Whole days from one instant to another; rounding keeps a daylight-saving hour from losing a day.
  public static int w(long from, long to) {
    return (int) Math.round((to - from) / 86400000.0);
  }

  public static DateFormat J(Context context, String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, General.getLocale());
    format.setTimeZone(General.timeZone);
    return format;
  }

  public static String F(Date date, DateFormat format) {
    return format.format(date);
  }
}
