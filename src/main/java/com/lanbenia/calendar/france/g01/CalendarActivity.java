package com.lanbenia.calendar.france.g01;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.SlidingDrawer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.calendar.ui.EventItem;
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
  public SettingsFragment settingsFragment;
  public SlidingDrawer slidingDrawer;
  public RecyclerView eventList;
  public Dialog searchDialog;
  public ArrayList<EventItem> rangeItems;
  public ArrayList<EventItem> searchResults;
  public ItemAdapter searchAdapter;
  public SwipeActionCallback resultsController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    General.initialize(this);
    General.applyLanguage(this, true);
    setContentView(R.layout.activity_calendar);
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rlMain), (view, insets) -> {
      Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      General.topInset = bars.top;
      General.bottomInset = bars.bottom;
      view.setPadding(0, bars.top, 0, bars.bottom);
      return insets;
    });
    slidingDrawer = findViewById(R.id.slidingDrawer);
    eventList = findViewById(R.id.lvEvents);
    eventList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    searchDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    resultsController = new SwipeActionCallback(this, this);

    settingsFragment = new SettingsFragment();
    settingsFragment.changeListener = new SettingsChangeListener(this, 0);
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, settingsFragment).commitNow();
  }

  // Events of the given types between two dates, in date order; with userFilter, only the types the user keeps shown.
  public ArrayList<EventItem> loadItems(Date begin, Date end, String types, boolean userFilter) {
    String filter = userFilter ? General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter()) : null;
    ArrayList<EventItem> items = General.readEvents(this, begin, end, filter, types, "");
    Collections.sort(items, new ModeComparator(8));
    return items;
  }

  /**
   * The items of a year span whose title or description holds the text, of the checked types (event
   * covers S and E), and only favourites when favourite is checked.
   */
  public static ArrayList<EventItem> filterItems(ArrayList<EventItem> items, int fromYear, int toYear, String text,
                                                 boolean event, boolean task, boolean birthday, boolean favourite) {
    String types = (event ? "SE" : "") + (task ? "T" : "") + (birthday ? "B" : "");
    String query = text.toLowerCase().trim();
    ArrayList<EventItem> result = new ArrayList<>();
    for (EventItem item : items) {
      if ((query.isEmpty() || item.title.toLowerCase().contains(query) || item.description.toLowerCase().contains(query))
        && types.contains(item.type) && (!favourite || item.flags.contains("F"))) {
        try {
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
