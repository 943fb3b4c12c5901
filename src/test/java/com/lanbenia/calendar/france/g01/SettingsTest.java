/*
 * Exercises MainCategory, reached from the calendar's btnSettings, and the settings dialog it
 * opens. The tests cover colour pickers for preview parts, the notification time picker, the time
 * zone search, saving, the calendar type spinner, and the daily alarm that the app start
 * schedules. Each test builds MainCategory from the intent the calendar really started. @After
 * resets the night mode and the cached language data, which are static and would otherwise carry
 * into later tests.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private MainCategory category;
  private Dialog settings;

  @Before
  public void openFromTheCalendarsDrawer() {
    CalendarActivity calendar = Launch.start();
    calendar.findViewById(R.id.btnSettings).performClick();
    category = Robolectric.buildActivity(MainCategory.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
  }

  @After
  public void followTheSystemAgain() {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    General.cachedLanguageData = null;
  }

  private void openSettings() {
    category.findViewById(R.id.btnSettings).performClick();
    // The dialog is taken as the latest one shown, so this must run right after the click. Each
    // call replaces settings and so retargets view().
    settings = ShadowDialog.getLatestDialog();
  }

  private <T extends View> T view(int id) {
    return settings.findViewById(id);
  }

  /**
   * Worked example: with entry 0 selected, the list shows entries 1, 2 and so on, so index 2 is
   * clicked at position 1. An index below the selected one keeps its position.
   */
  private static void choose(MaterialSpinner spinner, int index) {
    // The open list leaves out the selected entry.
    spinner.getListView().performItemClick(null, index > spinner.getSelectedIndex() ? index - 1 : index, 0);
  }

  @Test
  public void eachPreviewPartPicksAStoredColour() {
    // The three arrays run in parallel: a clicked part, the preference key its colour is stored
    // under, and the title the picker must carry.
    int[] parts = {R.id.llDOWTitleText, R.id.relCalStatusBar, R.id.tvToday};
    String[] keys = {"llDOWTitleTextColor", "relCalStatusBarBackColor", "tvToday"};
    int[] titles = {R.string.text_color, R.string.fill_color, R.string.fill_color};
    for (int i = 0; i < parts.length; i++) {
      category.findViewById(parts[i]).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The picker's arguments carry its title, the id of the part that opened it, and the colour
      // it starts from, which routes the result back to that part.
      DialogFragment picker = (DialogFragment) category.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
      assertEquals(titles[i], picker.getArguments().getInt("dialogTitle"));
      assertEquals(parts[i], picker.getArguments().getInt("id"));
      assertEquals(category.selectedColor, picker.getArguments().getInt("color"));
      ((com.jaredrummler.android.colorpicker.ColorPickerDialog) picker).onColorChanged(Color.GREEN);
      ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Idling lets the dialog's result reach the activity before the stored value is read.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Color.GREEN, General.preferences.getInt(keys[i], 0));
    }
    // Recreating the screen proves the three colours are read back from preferences when it is
    // built, not only applied while it runs.
    category.recreate();
    assertEquals(Color.GREEN, ((TextView) ((android.view.ViewGroup) category.findViewById(R.id.llDOWTitleText)).getChildAt(0)).getCurrentTextColor());
    assertEquals(Color.GREEN, ((ColorDrawable) category.findViewById(R.id.relCalStatusBar).getBackground()).getColor());
    assertEquals(Color.GREEN, category.todayColor);
  }

  @Test
  public void theNotificationTimeIsSetInTwentyFourHours() {
    General.preferences.edit().putString("SETTINGS_NOTIFICATION_TIME", "0930").commit();
    openSettings();
    view(R.id.tvNotificationTime).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
    assertEquals(9, ((ShadowTimePickerDialog) shadowOf(picker)).getHourOfDay());
    assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
    // The time 21:05 must be stored in the tag as 2105, the same HHmm form the 0930 preference
    // uses, and shown as 21:05.
    picker.updateTime(21, 5);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals("2105", view(R.id.tvNotificationTime).getTag());
    assertEquals("21:05", ((TextView) view(R.id.tvNotificationTime)).getText().toString());
  }

  @Test
  public void theTimeZoneListNarrowsAndAPickShows() {
    openSettings();
    view(R.id.tvTimeZone).performClick();
    Dialog zones = ShadowDialog.getLatestDialog();
    ((SearchView) zones.findViewById(R.id.svTimeZones)).setQuery("Europe/Par", false);
    // The query Europe/Par must narrow the zone list to one entry, and picking it sets both the
    // field and the label.
    ListView list = zones.findViewById(R.id.lvTimeZones);
    assertEquals(1, list.getAdapter().getCount());
    list.performItemClick(null, 0, 0);
    assertEquals("Europe/Paris", category.timeZone);
    assertEquals("Europe/Paris", ((TextView) view(R.id.tvTimeZone)).getText().toString());
  }

  @Test
  public void saveStoresAppliesAndRestarts() {
    // The filter starts as S,E, so the save can be seen appending its own token when the calendar
    // switch is on.
    General.preferences.edit().putString("SETTINGS_FILTER_EVENT", "S,E").commit();
    openSettings();
    choose(view(R.id.spDarkMode), 2);
    choose(view(R.id.spLanguage), 1);
    // Index 2 of dark mode saves DARK, and index 1 of language saves fr. Index 1 of start day
    // saves 2, the value of Calendar.MONDAY checked below.
    choose(view(R.id.spStartDow), 1);
    ((CheckBox) view(R.id.cbNotification)).setChecked(true);
    ((android.widget.Switch) view(R.id.swGoogleCalendar)).setChecked(true);
    view(R.id.tvNotificationTime).setTag("0700");
    view(R.id.btnSave).performClick();
    assertEquals("DARK", General.preferences.getString("SETTINGS_DARK_MODE_STATE", ""));
    assertEquals("fr", General.preferences.getString("SETTINGS_LANGUAGE", ""));
    assertEquals("2", General.preferences.getString("SETTINGS_START_DOW", ""));
    assertEquals("S,E,GOOGLE", General.preferences.getString("SETTINGS_FILTER_EVENT", ""));
    // The type spinner is left untouched, so this is what a save stores while the spinner stays
    // hidden.
    assertEquals("HEBREW", General.preferences.getString("SETTINGS_CALENDAR_TYPE", ""));
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    assertEquals(Calendar.MONDAY, General.calendarSettings.getFirstDayOfWeek());
    assertTrue(category.isFinishing());
    // The save finishes the screen, starts MainCategory again, and posts one notification and one
    // alarm.
    assertEquals(MainCategory.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    assertEquals(1, shadowOf(category.getSystemService(NotificationManager.class)).size());
    assertEquals(1, shadowOf(category.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

    openSettings();
    view(R.id.btnSave).performClick();
    // A second save must still leave only one alarm, so the alarm is replaced rather than added.
    assertEquals(1, shadowOf(category.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
  }

  @Test
  public void onlyTheOtherCalendarEntryShowsItsTypeAndAHiddenTypeSavesTheFirst() {
    openSettings();
    MaterialSpinner type = view(R.id.spCalendarType);
    assertEquals(View.GONE, type.getVisibility());
    choose(view(R.id.spShowMore), 1);
    assertEquals(View.VISIBLE, type.getVisibility());
    assertEquals(View.VISIBLE, view(R.id.tvCalendarType).getVisibility());
    // Index 2 is clicked at position 1 here. Switching show-more back must hide the spinner and
    // reset it to entry 0.
    choose(type, 2);
    choose(view(R.id.spShowMore), 0);
    assertEquals(View.GONE, type.getVisibility());
    assertEquals(0, type.getSelectedIndex());
  }

  @Test
  public void theStartSetsTheDailyAlarmThatPostsOrCancelsTodaysEvents() throws Exception {
    TestData.addEvent(TestData.day(0), "Dentist", "E", "");
    General.preferences.edit().putBoolean("SETTINGS_SHOW_NOTIFICATION", true).commit();
    Launch.start();
    // category serves only as a context for the system services.
    ShadowAlarmManager alarms = shadowOf(category.getSystemService(AlarmManager.class));
    Calendar next = Calendar.getInstance(General.timeZone);
    next.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
    // Hour times 100 plus minute gives 800 for 08:00, read in General.timeZone. The alarm must
    // fall within the next day.
    assertEquals(800, next.get(Calendar.HOUR_OF_DAY) * 100 + next.get(Calendar.MINUTE));
    assertTrue(next.getTimeInMillis() > System.currentTimeMillis() && next.getTimeInMillis() <= System.currentTimeMillis() + 86400000L);
    // Firing the alarm's PendingIntent must post notification 1, whose text is today's event
    // title.
    alarms.peekNextScheduledAlarm().operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager notifications = category.getSystemService(NotificationManager.class);
    assertEquals("Dentist", shadowOf(notifications).getNotification(1).extras.getCharSequence("android.text").toString());

    General.preferences.edit().putBoolean("SETTINGS_SHOW_NOTIFICATION", false).commit();
    // An alarm must still be scheduled after the first firing. With notifications turned off,
    // firing it again cancels notification 1.
    alarms.peekNextScheduledAlarm().operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(notifications).getNotification(1));
  }
}
