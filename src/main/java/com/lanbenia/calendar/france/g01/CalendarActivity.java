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
import java.util.Date;

import app.calendar.ui.EventItem;
import app.calendar.ui.SettingsChangeListener;
import app.calendar.ui.SettingsFragment;

/**
 * The month calendar: the month grid with its options, the shown month's events under it, and a
 * drawer of actions.
 */
public class CalendarActivity extends AppCompatActivity {
  public SettingsFragment settingsFragment;
  public SlidingDrawer slidingDrawer;
  public RecyclerView eventList;
  public Dialog searchDialog;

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

    settingsFragment = new SettingsFragment();
    settingsFragment.changeListener = new SettingsChangeListener(this, 0);
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, settingsFragment).commitNow();
  }

  // Events of all given types between two dates; with userFilter, only the types the user keeps shown.
  public ArrayList<EventItem> loadItems(Date begin, Date end, String types, boolean userFilter) {
    String filter = userFilter ? General.preferences.getString("SETTINGS_FILTER_EVENT", General.defaultEventFilter()) : null;
    return General.readEvents(this, begin, end, filter, types, "");
  }
}
