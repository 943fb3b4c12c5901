/*
 * The configuration screen of a custom countdown widget. It loads every event of seven years
 * around the current one once and sorts them. A SearchFilterTask narrows that list by search text,
 * year range and the four toggles whenever any of them changes. choose stores the picked event for
 * the widget, draws the widget and reports success.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import app.calendar.ui.EventItem;
import app.calendar.ui.ItemAdapter;
import app.calendar.ui.SearchFilterTask;
import app.calendar.ui.YearLabelProvider;
import loader.RangeLoader;
import me.bendik.simplerangeview.SimpleRangeView;
import net.colindodd.toggleimagebutton.ToggleImageButton;
import util.ModeComparator;

/**
 * Picks the event that a custom countdown widget counts down to, among the events of seven years.
 */
public class WidgetCountdownConfigActivity extends Activity {
  public ArrayList<EventItem> allItems;
  public ItemAdapter itemAdapter;
  public int appWidgetId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The result is set to canceled first, so leaving by back or by the close button cancels
    // placing the widget.
    setResult(RESULT_CANCELED);
    appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    setContentView(R.layout.dialog_search);
    SearchView searchView = findViewById(R.id.searchView);
    SimpleRangeView range = findViewById(R.id.rvYearRange);
    ToggleImageButton[] toggles = {findViewById(R.id.tgbEvent), findViewById(R.id.tgbTask), findViewById(R.id.tgbBirthday), findViewById(R.id.tgbFavorite)};
    int[] images = {R.drawable.cal_off, R.drawable.task_off, R.drawable.birthday_off, R.drawable.favorite_off};
    for (int i = 0; i < toggles.length; i++) {
      // The drawables are mutated so that tinting the off image does not tint other uses of it.
      // Only the favourite toggle has a distinct on image.
      Drawable checked = getDrawable(i < 3 ? images[i] : R.drawable.favorite_on).mutate();
      Drawable unchecked = getDrawable(images[i]).mutate();
      unchecked.setTint(getColor(R.color.image_view_disabled_tintColor));
      toggles[i].setDrawableOn(checked);
      toggles[i].setDrawableOff(unchecked);
      // Events, tasks and birthdays start on, and only favourites start off.
      toggles[i].setChecked(i < 3);
    }
    findViewById(R.id.btnClose).setOnClickListener(view -> finish());

    // The seven years run from three before the current year to three after, and the range starts
    // on positions 3 to 4.
    int startYear = Calendar.getInstance(General.timeZone).get(Calendar.YEAR) - 3;
    range.setCount(7);
    range.setStart(3);
    range.setEnd(4);
    range.labelProvider = new YearLabelProvider(startYear, 11);
    Calendar calendar = Calendar.getInstance(General.timeZone);
    calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
    Date begin = calendar.getTime();
    // The load ends at 23:59:59 on 31 December of startYear plus the range's last position, so it
    // covers every year the range can show.
    calendar.set(startYear + range.getLastPosition(), Calendar.DECEMBER, 31, 23, 59, 59);
    // There is no token filter and all five types are included; narrowing by text and year is left
    // to the filter task.
    allItems = General.readEvents(this, begin, calendar.getTime(), null, "SETBG", "");
    Collections.sort(allItems, new ModeComparator(8, begin));

    SearchFilterTask filterTask = new SearchFilterTask(this, startYear, range, searchView, toggles[0], toggles[1],
      toggles[2], toggles[3], new RangeLoader(0, this), findViewById(R.id.lvResult));
    for (ToggleImageButton toggle : toggles) {
      toggle.setOnCheckedChangeListener((button, isChecked) -> filterTask.run());
    }
    range.scrollCallback = (start, end) -> filterTask.run();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        filterTask.run();
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        filterTask.run();
        return true;
      }
    });
    // One run at the start fills the list before any input.
    filterTask.run();
  }

  // Stores the picked event for the widget, shows it there and closes with RESULT_OK.
  public void choose(EventItem item) {
    // The steps go in order: store the event, draw the widget, then return RESULT_OK with the
    // widget id, which the host needs in order to keep the widget.
    WidgetProviderCountdownCustom.storeEvent(this, appWidgetId, item);
    WidgetProviderCountdownCustom.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId, false);
    setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
    finish();
  }
}
