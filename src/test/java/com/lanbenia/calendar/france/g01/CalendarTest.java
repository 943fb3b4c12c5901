/*
 * Robolectric tests of the calendar screen: month navigation and reloading, the type filter boxes
 * and their stored token list, the search dialog's query, toggles, year range and picks,
 * swipe-to-delete on result rows, yearly rows in the month list and share text, and the pure
 * helpers for the results table, sorting and filtering. Every test starts from the five events
 * stored in start().
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import app.calendar.ui.SearchResultsController;
import me.bendik.simplerangeview.SimpleRangeView;
import model.SectionData;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
  /**
   * Dates follow the app's time zone, so the expected months match those the app computes.
   */
  private final LocalDate today = LocalDate.now(General.timeZone.toZoneId());
  private final String month = TestData.day(0).substring(0, 6);
  private final String nextMonth = today.plusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
  private CalendarActivity calendar;

  @Before
  public void start() {
    // Current month: one E (Lunch), one T (Chores) and one S (Armistice) event.
    TestData.addEvent(month + "02", "Lunch", "E", "");
    TestData.addEvent(month + "03", "Chores", "T", "");
    TestData.addEvent(month + "04", "Armistice", "S", "");
    // Two next-month Trips that differ only in the last field; the favorite toggle below keeps the
    // "F" one.
    TestData.addEvent(nextMonth + "05", "Trip", "E", "F");
    TestData.addEvent(nextMonth + "06", "Trip", "E", "");
    calendar = Launch.start();
  }

  private String title() {
    return ((TextView) calendar.findViewById(R.id.tvTitle)).getText().toString();
  }

  /**
   * Idling the main looper runs the work that the click posts before the test checks the screen.
   */
  private void click(int id) {
    calendar.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private RecyclerView results() {
    return calendar.searchDialog.findViewById(R.id.lvResult);
  }

  private static void touch(RecyclerView list, int action, float x, float y, long time) {
    // Down time 0 and the given event time let a row of touches read as one gesture.
    list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
  }

  @Test
  public void navigationChangesTheShownMonthAndItsList() {
    String shown = title();
    click(R.id.btnNext);
    // Next changes the title and lists the next month's two Trips.
    assertFalse(shown.equals(title()));
    assertEquals(Arrays.asList("Trip", "Trip"), TestData.titles(calendar.eventList));
    click(R.id.btnPrevious);
    click(R.id.btnPrevious);
    // Two steps back then Today must land on the starting month again.
    click(R.id.btnToday);
    assertEquals(shown, title());
    TestData.addEvent(month + "09", "New", "B", "");
    // Events added after launch only appear once the month list is reloaded, here by its button
    // and below by tapping the title.
    click(R.id.btnMonthList);
    assertTrue(TestData.titles(calendar.eventList).contains("New"));
    TestData.addEvent(month + "10", "Newer", "B", "");
    click(R.id.tvTitle);
    assertTrue(TestData.titles(calendar.eventList).contains("Newer"));
  }

  @Test
  public void optionBoxesFollowTheStoredTokensAndKeepTheGoogleToken() {
    // The stored token list leaves out "E", so the event box starts unchecked and Lunch is
    // filtered out.
    General.preferences.edit().putString("SETTINGS_FILTER_EVENT", "S,T,B,GOOGLE").commit();
    calendar = Launch.start();
    assertFalse(((android.widget.CheckBox) calendar.findViewById(R.id.cbEvent)).isChecked());
    assertEquals(Arrays.asList("Chores", "Armistice"), TestData.titles(calendar.eventList));
    click(R.id.cbEvent);
    assertEquals(Arrays.asList("Lunch", "Chores", "Armistice"), TestData.titles(calendar.eventList));
    // Checking the box puts "E" back after "S", and the unknown "GOOGLE" token stays at the end.
    assertEquals("S,E,T,B,GOOGLE", General.preferences.getString("SETTINGS_FILTER_EVENT", ""));
    click(R.id.cbEvent);
    // Unchecking removes only "E" and keeps the other tokens.
    assertEquals("S,T,B,GOOGLE", General.preferences.getString("SETTINGS_FILTER_EVENT", ""));
  }

  @Test
  public void searchListsFiltersAndShowsThePickedMonth() {
    // An event two years back is outside the default year range, so the first five results are
    // this and next month's.
    TestData.addEvent((today.getYear() - 2) + "0101", "Old", "E", "");
    click(R.id.btnSearch);
    assertTrue(calendar.searchDialog.isShowing());
    RecyclerView list = results();
    assertEquals(Arrays.asList("Lunch", "Chores", "Armistice", "Trip", "Trip"), TestData.titles(list).subList(0, 5));
    ((SearchView) calendar.searchDialog.findViewById(R.id.searchView)).setQuery("trip", false);
    assertEquals(Arrays.asList("Trip", "Trip"), TestData.titles(results()));
    // The favorite toggle narrows the two Trips to the one stored with "F".
    calendar.searchDialog.findViewById(R.id.tgbFavorite).performClick();
    assertEquals(Arrays.asList("Trip"), TestData.titles(results()));
    calendar.searchDialog.findViewById(R.id.tgbFavorite).performClick();
    ((SearchView) calendar.searchDialog.findViewById(R.id.searchView)).setQuery("", false);
    // With this type toggle on, only Chores is expected.
    calendar.searchDialog.findViewById(R.id.tgbEvent).performClick();
    assertEquals(Arrays.asList("Chores"), TestData.titles(results()));
    calendar.searchDialog.findViewById(R.id.tgbEvent).performClick();
    // The range view needs a layout before touches; a touch at x=50 of 700 is expected to bring
    // the older year in, so Old sorts first.
    SimpleRangeView range = calendar.searchDialog.findViewById(R.id.rvYearRange);
    range.layout(0, 0, 700, 100);
    range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
    assertEquals("Old", TestData.titles(results()).get(0));

    click(R.id.btnSearch);
    // Opening search again reuses the same dialog and list.
    assertSame(list, results());
    TestData.titles(results());
    // Row 4 is the second Trip; picking it closes the dialog and shows next month in the main
    // list.
    results().getChildAt(4).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(calendar.searchDialog.isShowing());
    assertEquals(Arrays.asList("Trip", "Trip"), TestData.titles(calendar.eventList));

    click(R.id.btnSearch);
    // The close button also dismisses the dialog.
    calendar.searchDialog.findViewById(R.id.btnClose).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(calendar.searchDialog.isShowing());
  }

  // Drags a result row to the left, lets the swipe settle and draws the list, as a finger and the screen would.
  private void swipe(int row) {
    RecyclerView list = results();
    TestData.titles(list);
    float y = list.getChildAt(row).getTop() + 10;
    touch(list, MotionEvent.ACTION_DOWN, 300, y, 0);
    for (int i = 1; i <= 10; i++) {
      // Ten moves of 28 px take the finger from x=300 to x=20 over one second.
      touch(list, MotionEvent.ACTION_MOVE, 300 - 28 * i, y, 100 * i);
    }
    touch(list, MotionEvent.ACTION_UP, 20, y, 1100);
    // Two seconds let the swipe settle before the rows are drawn.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // Drawing the list gives the swipe callback its chance to draw the revealed buttons.
    list.draw(new Canvas(Bitmap.createBitmap(320, 5000, Bitmap.Config.ARGB_8888)));
  }

  private void tap(int row, float x) {
    RecyclerView list = results();
    float y = list.getChildAt(row).getTop() + 10;
    // Down and up 50 ms apart at one spot, timed after the swipe's events, read as a tap.
    touch(list, MotionEvent.ACTION_DOWN, x, y, 2000);
    touch(list, MotionEvent.ACTION_UP, x, y, 2050);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void swipedRowsDeleteTheEventOrItsSeriesButHolidaysDoNotSwipe() {
    click(R.id.btnSearch);
    swipe(0);
    // Swiping row 0 (Lunch) marks it as the open row and shows its two buttons.
    assertEquals(0, calendar.resultsController.lastPosition);
    assertEquals("Delete", ((app.calendar.ui.SwipeButton) calendar.resultsController.actionButtons.get(0)).text);
    assertEquals("Delete series", ((app.calendar.ui.SwipeButton) calendar.resultsController.actionButtons.get(1)).text);
    // x=200 lands on Delete, which removes Lunch alone.
    tap(0, 200);
    assertEquals(Arrays.asList("Chores", "Armistice", "Trip", "Trip"), TestData.titles(results()));
    // Row 2 is now the first Trip; x=30 lands on Delete series, which removes both Trips.
    swipe(2);
    tap(2, 30);
    assertEquals(Arrays.asList("Chores", "Armistice"), TestData.titles(results()));
    // Row 1 is Armistice, an "S" event; it does not open, so lastPosition stays -1.
    swipe(1);
    assertEquals(-1, calendar.resultsController.lastPosition);
    calendar.searchDialog.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    // The main list drops the deleted events too, and next month then shows only the no-event
    // text.
    assertEquals(Arrays.asList("Chores", "Armistice"), TestData.titles(calendar.eventList));
    click(R.id.btnNext);
    assertEquals(Arrays.asList(General.noEventText), TestData.titles(calendar.eventList));
  }

  @Test
  public void monthListAndShareTextPutAYearlyRowAtItsDay() {
    // "MMdd" for this month's day 7: a yearly row that should sit between day 4 and day 8.
    TestData.addEvent(month.substring(4) + "07", "Yearly", "B", "");
    TestData.addEvent(month + "08", "Later", "E", "");
    click(R.id.btnMonthList);
    assertEquals(Arrays.asList("Lunch", "Chores", "Armistice", "Yearly", "Later"), TestData.titles(calendar.eventList));
    click(R.id.btnShare);
    Intent chooser = shadowOf(calendar).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    DateTimeFormatter day = DateTimeFormatter.ofPattern("dd EEEE", General.getLocale());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The share text is the month title, a blank line, then per day a "dd EEEE" heading, its
    // titles and a blank line.
    assertTrue(text, text.startsWith(title() + "\n\n" + day.format(today.withDayOfMonth(2)) + "\nLunch\n\n"));
    assertTrue(text, text.endsWith(day.format(today.withDayOfMonth(7)) + "\nYearly\n\n" + day.format(today.withDayOfMonth(8)) + "\nLater"));
  }

  @Test
  public void theTableGrowsPastTenStateSets() {
    // One starting section plus eleven added ranges gives 12 entries, past the tenth that makes
    // the table grow.
    SectionData first = new SectionData();
    SearchResultsController table = new SearchResultsController(first);
    for (int i = 0; i < 11; i++) {
      table.addRange(new int[]{i + 1}, new SectionData());
    }
    assertEquals(12, table.size);
    // After growing, the range array is expected to hold 20 slots.
    assertEquals(20, ((int[][]) table.rangeArray).length);
    // Slot 11 holds {11}, the eleventh range added.
    assertEquals(11, ((int[][]) table.rangeArray)[11][0]);
    // The section passed to the constructor stays in searchView.
    assertSame(first, table.searchView);
  }

  @Test
  public void yearlyRowsSortAtTheirFirstDayFromTheSpansStart() throws Exception {
    java.util.ArrayList<app.calendar.ui.EventItem> items = new java.util.ArrayList<>();
    for (String date : new String[]{"20270102", "0101", "20261231 0900", "1229", "20261231"}) {
      items.add(new app.calendar.ui.EventItem(0, date, date, "", "E", ""));
    }
    // Span start 20261228: "1229" sorts as 20261229 and "0101" as 20270101; "20261231" sorts
    // before "20261231 0900", its own text with a time added.
    items.sort(new util.ModeComparator(8, General.storedDateFormat().parse("20261228")));
    assertEquals("[1229, 20261231, 20261231 0900, 0101, 20270102]", items.stream().map(item -> item.title).collect(java.util.stream.Collectors.toList()).toString());
  }

  @Test
  public void filterItemsKeepsBothBoundsAndTheCheckedTypes() {
    java.util.ArrayList<app.calendar.ui.EventItem> items = new java.util.ArrayList<>(Arrays.asList(
      new app.calendar.ui.EventItem(1, "20240101", "a", "", "S", ""), new app.calendar.ui.EventItem(2, "20251231", "b", "", "T", "F"),
      new app.calendar.ui.EventItem(3, "20260101", "c", "", "E", ""), new app.calendar.ui.EventItem(4, "0505", "d", "", "B", "")));
    // Range 2024 to 2025 with these flags keeps a and b, the rows at both ends of the range.
    assertEquals(2, CalendarActivity.filterItems(items, 2024, 2025, "", true, true, true, false).size());
    assertEquals(1, CalendarActivity.filterItems(items, 2024, 2026, "", false, true, true, false).size());
    // With the last flag set one row is expected; b is the only row stored with "F".
    assertEquals(1, CalendarActivity.filterItems(items, 2024, 2026, "", true, true, true, true).size());
  }
}
