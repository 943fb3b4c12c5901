/*
 * Launches the calendar with three stored events and checks that it opens on the current month:
 * the month title, the weekday header, the day cells and only this month's events in the list.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarStartTest {

  @Test
  public void startShowsTheCurrentMonthWithItsEvents() {
    // Days 28 and 01 of the current month; day(0) is today, so its first six characters are the
    // year and month.
    TestData.addEvent(TestData.day(0).substring(0, 6) + "28", "Dentist", "E", "");
    TestData.addEvent(TestData.day(0).substring(0, 6) + "01", "Rent", "T", "");
    // Forty days on always falls in a later month, so this event must stay out of the list.
    TestData.addEvent(TestData.day(40), "Next month", "E", "");
    CalendarActivity calendar = Launch.start();
    ArrayList<String> texts = Launch.visibleTexts(calendar.getWindow().getDecorView(), new ArrayList<>());
    SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", General.getLocale());
    title.setTimeZone(General.timeZone);
    // The expected title uses the same "MMMM yyyy" pattern, locale and zone as the app.
    assertTrue(texts.contains(title.format(new Date())));
    // "Mon" comes from the weekday header, "28" from a day cell and "Rent" from the event list.
    assertTrue(texts.containsAll(java.util.Arrays.asList("Mon", "28", "Rent")));
    // Only the two events of this month are listed.
    assertEquals(2, calendar.eventList.getAdapter().getItemCount());
  }
}
