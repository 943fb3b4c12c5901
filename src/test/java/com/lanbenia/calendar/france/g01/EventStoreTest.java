/*
 * Reads the event store through General.readEvents for the window from 15 to 31 March 2025 and
 * compares the returned titles in order. Seven rows are seeded before each test. Dated keys are
 * yyyyMMdd with an optional HHmm, and yearly keys are only MMdd. One row of each kind sits outside
 * the window.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.calendar.ui.EventItem;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

  @Before
  public void addRows() {
    TestData.addEvent("20250310", "Before", "E", "");
    TestData.addEvent("20250315 0930", "Meeting", "E", "");
    TestData.addEvent("20250320", "Holiday", "S", "");
    TestData.addEvent("20250331", "Google", "G", "");
    TestData.addEvent("0318", "Birthday", "B", "");
    TestData.addEvent("0410", "Later birthday", "B", "");
    TestData.addEvent("20250401", "After", "T", "");
  }

  /**
   * Both bounds are parsed in General.timeZone, so the window covers the app's local days, and the
   * 2359 end keeps rows dated the 31st.
   */
  private static ArrayList<String> titles(String filter, String types, String text) throws Exception {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmm", Locale.US);
    format.setTimeZone(General.timeZone);
    Date begin = format.parse("20250315 0000");
    Date end = format.parse("20250331 2359");
    ArrayList<String> titles = new ArrayList<>();
    for (EventItem item : General.readEvents(RuntimeEnvironment.getApplication(), begin, end, filter, types, text)) {
      titles.add(item.title);
    }
    return titles;
  }

  @Test
  public void theWindowKeepsDatedAndYearlyRowsInsideIt() throws Exception {
    // The yearly row must come last, after all the dated rows, even though its day of 18 March
    // lies between them.
    assertEquals(java.util.Arrays.asList("Meeting", "Holiday", "Google", "Birthday"), titles(null, "SETBG", ""));
  }

  @Test
  public void typesFilterTokensAndTextNarrowTheRows() throws Exception {
    assertEquals(java.util.Arrays.asList("Meeting", "Birthday"), titles(null, "EB", ""));
    assertEquals(java.util.Arrays.asList("Holiday", "Google"), titles("S,GOOGLE", "SETBG", ""));
    // An empty filter string keeps nothing, while the null filter in the other calls applies none.
    assertEquals(new ArrayList<String>(), titles("", "SETBG", ""));
    assertEquals(java.util.Arrays.asList("Birthday"), titles(null, "SETBG", "Birth"));
  }
}
