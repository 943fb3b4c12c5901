/*
 * Drives the note dialog that CalendarActivity opens from btnNote. It covers the date picker and
 * the mode buttons that bound it, the sticker grid with its search and preview, and the back and
 * close buttons. Each test starts from a fresh launch with the dialog showing. Every click idles
 * the main looper, so posted UI work is done before the checks.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotePanelTest {
  private CalendarActivity calendar;

  @Before
  public void openNote() {
    calendar = Launch.start();
    calendar.findViewById(R.id.btnNote).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(calendar.dialog.isShowing());
  }

  private View view(int id) {
    // Panel views are looked up in the dialog, not in the activity's own layout.
    return calendar.dialog.findViewById(id);
  }

  private void click(int id) {
    view(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aPickedDayFillsTheLabelsAndTheModeBoundsThePicker() {
    click(R.id.llDate);
    assertEquals(View.VISIBLE, view(R.id.rlPicker).getVisibility());
    DatePickerView picker = (DatePickerView) view(R.id.dpDate);
    // Calls the picker's listener directly, as a tap would. Calendar.MARCH is the zero-based month
    // 2, and the labels must then read MAR, 05 and 2027.
    picker.onSelectedDayChange(picker, 2027, Calendar.MARCH, 5);
    assertEquals("MAR", TestData.text(view(R.id.rlForm), R.id.tvMonth));
    assertEquals("05", TestData.text(view(R.id.rlForm), R.id.tvDay));
    assertEquals("2027", TestData.text(view(R.id.rlForm), R.id.tvYear));

    // Yearly mode, calendarMode 3, pins the picker to the chosen year: from 1 January to 31
    // December 2027, keeping 5 March. All three values are read back as dates in General.timeZone.
    click(R.id.rbYearly);
    assertEquals(3, calendar.calendarMode);
    ZoneId zone = General.timeZone.toZoneId();
    assertEquals(LocalDate.of(2027, 1, 1), java.time.Instant.ofEpochMilli(picker.getMinDate()).atZone(zone).toLocalDate());
    assertEquals(LocalDate.of(2027, 12, 31), java.time.Instant.ofEpochMilli(picker.getMaxDate()).atZone(zone).toLocalDate());
    assertEquals(LocalDate.of(2027, 3, 5), java.time.Instant.ofEpochMilli(picker.getDate()).atZone(zone).toLocalDate());
    click(R.id.rbDate);
    assertEquals(2, calendar.calendarMode);
    // Date mode, 2, widens the range again to more than a hundred years of milliseconds.
    assertTrue(picker.getMaxDate() > picker.getMinDate() + 100L * 365 * 86400000);
  }

  @Test
  public void theStickerGridNarrowsByNameAndATapChoosesOne() {
    click(R.id.btnSticker);
    assertEquals(View.VISIBLE, view(R.id.rlStickers).getVisibility());
    GridView grid = (GridView) view(R.id.gvStickers);
    assertEquals(4, grid.getAdapter().getCount());
    ((SearchView) view(R.id.svStickers)).setQuery("s", false);
    // The query s leaves star.png and sun.png out of four stickers. The click position below
    // indexes this narrowed list, so position 1 is sun.png.
    assertEquals(Arrays.asList("star.png", "sun.png"), Arrays.asList(calendar.shownItems));
    grid.performItemClick(null, 1, 1);
    assertEquals("sun.png", calendar.selectedItem);
    assertNotNull(((ImageView) view(R.id.ivSticker)).getDrawable());
    assertEquals(View.VISIBLE, view(R.id.ivStickerMark).getVisibility());
    assertEquals(View.INVISIBLE, view(R.id.rlStickers).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.rlForm).getVisibility());
    click(R.id.ivSticker);
    assertEquals(View.VISIBLE, view(R.id.rlPreview).getVisibility());
  }

  @Test
  public void backBringsTheFormAndCloseRefreshesTheCalendar() {
    click(R.id.btnSticker);
    click(R.id.btnBackStickers);
    assertEquals(View.VISIBLE, view(R.id.rlForm).getVisibility());
    assertEquals(View.INVISIBLE, view(R.id.rlStickers).getVisibility());
    // The row is written straight to the store after the dialog opened, so it shows only if
    // closing the dialog reloads the calendar's list.
    TestData.addEvent(TestData.day(0), "Added", "E", "");
    click(R.id.btnCloseNote);
    assertFalse(calendar.dialog.isShowing());
    assertTrue(TestData.titles(calendar.eventList).contains("Added"));
  }

  @Test
  public void aReopenedNoteStartsFromTheFormsDefaults() {
    click(R.id.rbYearly);
    click(R.id.btnSticker);
    ((GridView) view(R.id.gvStickers)).performItemClick(null, 0, 0);
    click(R.id.btnCloseNote);
    // No idle follows this click, because the reset values are expected at once: mode 2, a range
    // from 1900 to 2100 and no sticker, whatever the previous opening chose.
    calendar.findViewById(R.id.btnNote).performClick();
    DatePickerView picker = (DatePickerView) view(R.id.dpDate);
    assertEquals(2, calendar.calendarMode);
    ZoneId zone = General.timeZone.toZoneId();
    assertEquals(1900, java.time.Instant.ofEpochMilli(picker.getMinDate()).atZone(zone).getYear());
    assertEquals(2100, java.time.Instant.ofEpochMilli(picker.getMaxDate()).atZone(zone).getYear());
    assertEquals(null, calendar.selectedItem);
  }
}
