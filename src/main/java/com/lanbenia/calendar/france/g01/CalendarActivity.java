/*
 * Main calendar screen. onCreate inflates the layout, handles window insets, creates the reusable
 * dialogs and attaches SettingsFragment with its SettingsChangeListener. openNote rebuilds the
 * full-screen note dialog each time it opens, with a form plus three overlay panels (date picker,
 * sticker grid and preview) that share one back listener. The static helpers bound date pickers,
 * load sticker bitmaps from assets and filter event lists. loadItems and updateViews are what the
 * fragment's listeners call to refresh the month list.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SlidingDrawer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import app.calendar.ui.BitmapItemClickListener;
import app.calendar.ui.CalendarModeListener;
import app.calendar.ui.DateLabelUpdater;
import app.calendar.ui.DialogDismissClickListener;
import app.calendar.ui.EventItem;
import app.calendar.ui.GridSearchListener;
import app.calendar.ui.ItemAdapter;
import app.calendar.ui.SettingsChangeListener;
import app.calendar.ui.SettingsFragment;
import app.calendar.ui.SwipeActionCallback;
import util.ModeComparator;

/**
 * The month calendar: the month grid with its options, the shown month's events under it, and a
 * drawer of actions.
 */
public class CalendarActivity extends AppCompatActivity {
  /**
   * Attached in onCreate; its month, year and pager are read by the listeners that re-list events.
   */
  public SettingsFragment settingsFragment;
  public SlidingDrawer slidingDrawer;
  public RecyclerView eventList;
  /**
   * Full-screen dialog created once in onCreate; search listeners dismiss it and look up its
   * views.
   */
  public Dialog searchDialog;
  public ArrayList<EventItem> rangeItems;
  public ArrayList<EventItem> searchResults;
  public ItemAdapter searchAdapter;
  /**
   * Built with this activity passed for both constructor arguments.
   */
  public SwipeActionCallback resultsController;
  // The note panel, its date mode (2: one date, 3: every year) and its stickers
  public Dialog dialog;
  /**
   * Reset to 2 every time openNote runs.
   */
  public int calendarMode = 2;
  /**
   * Every asset name under "stickers"; an empty array when the listing fails.
   */
  public String[] allItems;
  public String[] shownItems;
  /**
   * Null until a sticker is picked; the preview opens only when it is set.
   */
  public String selectedItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView, so the layout is inflated only after the language has been
    // applied.
    General.applyLanguage(this, true);
    setContentView(R.layout.activity_calendar);
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rlMain), (view, insets) -> {
      Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      // Bar sizes are also stored in General for code that reads them outside this listener.
      General.topInset = bars.top;
      General.bottomInset = bars.bottom;
      // Pads the root by the system bars so the content stays clear of them.
      view.setPadding(0, bars.top, 0, bars.bottom);
      return insets;
    });
    slidingDrawer = findViewById(R.id.slidingDrawer);
    eventList = findViewById(R.id.lvEvents);
    eventList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    searchDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    resultsController = new SwipeActionCallback(this, this);
    dialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    findViewById(R.id.btnNote).setOnClickListener(view -> openNote());
    findViewById(R.id.btnSettings).setOnClickListener(view -> startActivity(new Intent(this, MainCategory.class)));

    settingsFragment = new SettingsFragment();
    // Assigned before the fragment is attached, so showPage can notify it from the first page
    // onward.
    settingsFragment.changeListener = new SettingsChangeListener(this, 0);
    // commitNow attaches synchronously, so the fragment is in place when onCreate returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, settingsFragment).commitNow();
  }

  // Opens the note panel: its form, and the date picker, sticker grid and sticker preview that the form opens.
  public void openNote() {
    // Closes the drawer first, so it does not stay open behind the note dialog.
    slidingDrawer.close();
    calendarMode = 2;
    selectedItem = null;
    // Replacing the content discards the previous views, which is why every listener below is
    // attached again on each open.
    dialog.setContentView(R.layout.dialog_note);
    EditText input = dialog.findViewById(R.id.etNote);
    RelativeLayout form = dialog.findViewById(R.id.rlForm);
    RelativeLayout picker = dialog.findViewById(R.id.rlPicker);
    RelativeLayout stickers = dialog.findViewById(R.id.rlStickers);
    RelativeLayout preview = dialog.findViewById(R.id.rlPreview);
    DatePickerView datePicker = dialog.findViewById(R.id.dpDate);
    datePicker.listener = new DateLabelUpdater(dialog.findViewById(R.id.tvMonth), dialog.findViewById(R.id.tvDay), dialog.findViewById(R.id.tvYear), 0);
    Date today = new Date();
    // The bounds are set for mode 2 before today is selected, so the selection falls within them.
    setupDatePicker(datePicker, today, calendarMode);
    datePicker.selectDate(today);
    // Called directly so the month, day and year labels show today as soon as the dialog opens.
    datePicker.listener.onDateChanged(today);
    RadioGroup modes = dialog.findViewById(R.id.rgMode);
    // The picker's selected value at this moment is passed along with the picker itself.
    modes.setOnCheckedChangeListener(new CalendarModeListener(this, input, dialog.findViewById(R.id.rbDate), datePicker, datePicker.selected));

    try {
      // A failed listing leaves an empty array, so the sticker grid is simply empty.
      allItems = getAssets().list("stickers");
    } catch (IOException e) {
      allItems = new String[0];
    }
    GridView grid = dialog.findViewById(R.id.gvStickers);
    GridSearchListener gridSearch = new GridSearchListener(this, grid, 0);
    ((SearchView) dialog.findViewById(R.id.svStickers)).setOnQueryTextListener(gridSearch);
    // Fills the grid once with an empty query before the user types anything.
    gridSearch.onQueryTextChange("");
    ImageView sticker = dialog.findViewById(R.id.ivSticker);
    grid.setOnItemClickListener(new BitmapItemClickListener(this, sticker, dialog.findViewById(R.id.ivStickerMark), form, stickers));

    dialog.findViewById(R.id.llDate).setOnClickListener(view -> showPanel(form, picker));
    dialog.findViewById(R.id.btnSticker).setOnClickListener(view -> showPanel(form, stickers));
    // Tapping the chosen sticker opens the full preview; before any sticker is picked the tap does
    // nothing.
    sticker.setOnClickListener(view -> {
      if (selectedItem != null) {
        ((ImageView) dialog.findViewById(R.id.ivPreview)).setImageBitmap(loadBitmap(this, selectedItem));
        showPanel(form, preview);
      }
    });
    // One shared listener with false for the three back buttons; the close button gets its own
    // listener with true.
    DialogDismissClickListener back = new DialogDismissClickListener(this, input, false, form, picker, stickers, preview);
    for (int id : new int[]{R.id.btnBackPicker, R.id.btnBackStickers, R.id.btnBackPreview}) {
      dialog.findViewById(id).setOnClickListener(back);
    }
    dialog.findViewById(R.id.btnCloseNote).setOnClickListener(new DialogDismissClickListener(this, input, true, form, picker, stickers, preview));
    dialog.show();
  }

  private static void showPanel(RelativeLayout form, RelativeLayout panel) {
    // The form is made INVISIBLE, not GONE, so it keeps its layout space while a panel covers it.
    form.setVisibility(View.INVISIBLE);
    panel.setVisibility(View.VISIBLE);
  }

  // Mode 2 lets any date be picked; mode 3 (every year) keeps the picker within the date's year.
  public static void setupDatePicker(DatePickerView picker, Date date, int mode) {
    Calendar calendar = Calendar.getInstance(General.timeZone);
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    // In mode 3 with a date in year y, the range is 1 January y 00:00:00 to 31 December y
    // 23:59:59; any other mode gets the fixed span 1900 to 2100.
    calendar.set(mode == 3 ? year : 1900, Calendar.JANUARY, 1, 0, 0, 0);
    picker.setMinDate(calendar.getTimeInMillis());
    calendar.set(mode == 3 ? year : 2100, Calendar.DECEMBER, 31, 23, 59, 59);
    picker.setMaxDate(calendar.getTimeInMillis());
  }

  /**
   * Decodes the named sticker from the assets' stickers folder; returns null when the asset cannot
   * be opened, and try-with-resources closes the stream in every case.
   */
  public static Bitmap loadBitmap(Activity activity, String name) {
    try (InputStream stream = activity.getAssets().open("stickers/" + name)) {
      return BitmapFactory.decodeStream(stream);
    } catch (IOException e) {
      return null;
    }
  }

  // Shows the month page and its list again.
  public void updateViews() {
    // Shows the same position again; showPage rebuilds the grid and notifies the change listener,
    // which re-lists the month.
    settingsFragment.monthPager.showPage(settingsFragment.monthPager.position);
  }

  // Events of the given types between two dates, in date order; with userFilter, only the types the user keeps shown.
  public ArrayList<EventItem> loadItems(Date begin, Date end, String types, boolean userFilter) {
    // Without userFilter the filter is null; with it, the stored choice or the default is used.
    String filter = userFilter ? General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter()) : null;
    ArrayList<EventItem> items = General.readEvents(this, begin, end, filter, types, "");
    // Sorted with the same comparator that the widget factories use, so the in-app and widget
    // lists are ordered alike.
    Collections.sort(items, new ModeComparator(8, begin));
    return items;
  }

  /**
   * The items of a year span whose title or description holds the text, of the checked types (event
   * covers S and E), and only favourites when favourite is checked.
   */
  public static ArrayList<EventItem> filterItems(ArrayList<EventItem> items, int fromYear, int toYear, String text,
                                                 boolean event, boolean task, boolean birthday, boolean favourite) {
    // Event covers both S and E; for example, event plus birthday gives "SEB". With no box
    // checked, no item of type S, E, T or B passes.
    String types = (event ? "SE" : "") + (task ? "T" : "") + (birthday ? "B" : "");
    // The query is lower-cased and trimmed; an empty query matches every title.
    String query = text.toLowerCase().trim();
    ArrayList<EventItem> result = new ArrayList<>();
    for (EventItem item : items) {
      if ((query.isEmpty() || item.title.toLowerCase().contains(query) || item.description.toLowerCase().contains(query))
        && types.contains(item.type) && (!favourite || item.flags.contains("F"))) {
        try {
          // The first four characters of date are read as the year; both ends of the year span are
          // inclusive.
          int year = Integer.parseInt(item.date.substring(0, 4));
          if (year >= fromYear && year <= toYear) {
            result.add(item);
          }
        } catch (Exception ignored) {
        }
      }
    }
    return result;
  }
}
