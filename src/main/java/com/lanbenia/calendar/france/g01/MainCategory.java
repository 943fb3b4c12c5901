/*
 * The settings screen. Twelve preview parts are tied together by index across PARTS, KEYS and
 * DEFAULTS. loadColors reads each stored colour, paints it on its part and copies it into the
 * named fields. Each part's click listener opens a colour picker, and onColorSelected stores the
 * result under selectedKey and repaints. openSettings fills a full-screen dialog from the stored
 * settings and hands its widgets to a save listener, and handleTextClick serves the dialog's
 * time-zone row.
 */
package com.lanbenia.calendar.france.g01;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.Slider;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.calendar.ui.MainCategoryLinearColorListener;
import app.calendar.ui.MainCategoryRelativeColorListener;
import app.calendar.ui.MainCategoryTextClickListener;
import app.calendar.ui.SaveSettingsListener;
import app.calendar.ui.SearchFilterListener;
import app.calendar.ui.SearchResultsAdapter;
import app.calendar.ui.SpinnerVisibilityListener;

/**
 * The settings screen: a preview of the calendar's colours, each part opening a colour picker, and
 * the settings dialog.
 */
public class MainCategory extends AppCompatActivity implements ColorPickerDialogListener {
  // The preview's parts, the keys their colours are stored under, and the colours before any is stored
  private static final int[] PARTS = {R.id.llMainBackground, R.id.llCellOtherMonth, R.id.llDOWTitle, R.id.llDOWTitleText,
    R.id.relMainStatusBar, R.id.relCalStatusBar, R.id.relMonthYearTitle, R.id.tvHeader, R.id.tvContent, R.id.tvMonthYearTitle,
    R.id.tvToday, R.id.tvWeekDay};
  /**
   * Entry i of KEYS and entry i of DEFAULTS belong to the part at PARTS[i].
   */
  private static final String[] KEYS = {"llMainBackground", "llCellOtherMonthBackColor", "llDOWTitleBackColor", "llDOWTitleTextColor",
    "relMainStatusBarBackColor", "relCalStatusBarBackColor", "relMonthYearTitle", "tvHeader", "tvContent", "tvMonthYearTitle",
    "tvToday", "tvWeekDay"};
  private static final String[] DEFAULTS = {"#FFFFFF", "#EEEEEE", "#1976D2", "#FFFFFF", "#0D47A1", "#1565C0", "#1976D2",
    "#212121", "#424242", "#FFFFFF", "#FFC107", "#1976D2"};

  public int mainBackgroundColor;
  public int cellOtherMonthBackColor;
  public int dowTitleBackColor;
  public int dowTitleTextColor;
  public int mainStatusBarBackColor;
  public int calStatusBarBackColor;
  public int monthYearTitleBackColor;
  public int headerTextColor;
  public int contentTextColor;
  public int monthYearTitleTextColor;
  public int todayColor;
  public int weekDayTextColor;
  /**
   * These fields hold the part being edited. onColorSelected writes under selectedKey, so that key
   * must be set before a picker opens.
   */
  public int selectedViewId;
  public View selectedView;
  public String selectedKey;
  public int selectedColor;
  /**
   * Starts as the stored zone id when the dialog opens and changes with each pick in
   * handleTextClick.
   */
  public String timeZone;
  public String eventFilter;
  public Switch googleCalendarSwitch;
  public TextView googleAccountView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The locale is applied before the layout is inflated, so the layout's texts come out in the
    // chosen language.
    General.applyLanguage(this, true);
    setContentView(R.layout.activity_main_category);
    loadColors();
    // Parts 0 to 3 get the linear listener, 4 to 6 the relative one and 7 to 11 the text one. Each
    // listener receives the index within its own group, so tvHeader at PARTS[7] gets 0.
    for (int i = 0; i < 4; i++) {
      findViewById(PARTS[i]).setOnClickListener(new MainCategoryLinearColorListener(this, findViewById(PARTS[i]), i));
    }
    for (int i = 0; i < 3; i++) {
      findViewById(PARTS[4 + i]).setOnClickListener(new MainCategoryRelativeColorListener(this, findViewById(PARTS[4 + i]), i));
    }
    for (int i = 0; i < 5; i++) {
      findViewById(PARTS[7 + i]).setOnClickListener(new MainCategoryTextClickListener(this, findViewById(PARTS[7 + i]), i));
    }
    findViewById(R.id.btnSettings).setOnClickListener(view -> openSettings());
  }

  // Reads the stored colours into their fields and shows each on its part: a text colour on the text, else as fill.
  void loadColors() {
    int[] colors = new int[KEYS.length];
    for (int i = 0; i < KEYS.length; i++) {
      // A part with no stored colour shows its default, and that default is not written back.
      colors[i] = General.preferences.getInt(KEYS[i], Color.parseColor(DEFAULTS[i]));
      View part = findViewById(PARTS[i]);
      // The weekday title's text (3) and the texts but today's mark (10) are text colours.
      if (!(KEYS[i].startsWith("tv") && i != 10 || i == 3)) {
        // Parts 0 to 2, 4 to 6 and today's mark (10) are filled. For example, i = 10 has a tv key
        // but is excluded, so tvToday gets a background.
        part.setBackgroundColor(colors[i]);
      } else if (part instanceof TextView) {
        ((TextView) part).setTextColor(colors[i]);
      } else {
        // Part 3 is a group, so every child gets the text colour, and each child must be a
        // TextView or the cast throws.
        for (int j = 0; j < ((ViewGroup) part).getChildCount(); j++) {
          ((TextView) ((ViewGroup) part).getChildAt(j)).setTextColor(colors[i]);
        }
      }
    }
    // The fields follow the order of KEYS, so reordering the arrays means reordering these lines
    // as well.
    mainBackgroundColor = colors[0];
    cellOtherMonthBackColor = colors[1];
    dowTitleBackColor = colors[2];
    dowTitleTextColor = colors[3];
    mainStatusBarBackColor = colors[4];
    calStatusBarBackColor = colors[5];
    monthYearTitleBackColor = colors[6];
    headerTextColor = colors[7];
    contentTextColor = colors[8];
    monthYearTitleTextColor = colors[9];
    todayColor = colors[10];
    weekDayTextColor = colors[11];
  }

  public static void showColorPicker(MainCategory activity, int dialogId, int color, int titleRes) {
    ColorPickerDialog.newBuilder().setDialogId(dialogId).setColor(color).setDialogTitle(titleRes).show(activity);
  }

  // A picked colour is stored under the selected part's key and shown on the preview.
  @Override
  public void onColorSelected(int dialogId, int color) {
    // commit writes synchronously, so loadColors reads the new value back at once.
    General.preferences.edit().putInt(selectedKey, color).commit();
    loadColors();
  }

  @Override
  public void onDialogDismissed(int dialogId) {
  }

  // The time-zone list: typing narrows it, a pick becomes the chosen zone.
  public static void handleTextClick(MainCategory category, TextView textView) {
    Dialog zones = new Dialog(category);
    zones.setContentView(R.layout.dialog_time_zone);
    ListView list = zones.findViewById(R.id.lvTimeZones);
    // This is every zone id the runtime knows, and the same list feeds both the adapter and the
    // filter listener.
    ArrayList<String> ids = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));
    list.setAdapter(new SearchResultsAdapter(category, "", ids));
    ((SearchView) zones.findViewById(R.id.svTimeZones)).setOnQueryTextListener(new SearchFilterListener(category, ids, list));
    list.setOnItemClickListener((parent, view, position, id) -> {
      // The pick only changes the field and the text shown; nothing is stored here.
      category.timeZone = (String) parent.getItemAtPosition(position);
      textView.setText(category.timeZone);
      zones.dismiss();
    });
    zones.show();
  }

  private static void select(MaterialSpinner spinner, String[] labels, List<?> values, String stored) {
    spinner.setItems(labels);
    // If the stored value is not in values, indexOf gives -1, so the spinner falls back to its
    // first item.
    spinner.setSelectedIndex(Math.max(0, values.indexOf(stored)));
  }

  // The settings dialog, filled from the stored settings; its save button stores them.
  void openSettings() {
    Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
    dialog.setContentView(R.layout.dialog_settings);
    MaterialSpinner dow = dialog.findViewById(R.id.spStartDow);
    MaterialSpinner showMore = dialog.findViewById(R.id.spShowMore);
    MaterialSpinner hemisphere = dialog.findViewById(R.id.spHemisphere);
    MaterialSpinner darkMode = dialog.findViewById(R.id.spDarkMode);
    MaterialSpinner language = dialog.findViewById(R.id.spLanguage);
    MaterialSpinner calendarType = dialog.findViewById(R.id.spCalendarType);
    // getWeekdays has an empty slot 0 and Sunday at 1, so copying positions 1 to 8 gives seven
    // names in the same order as the values "1" to "7".
    String[] days = Arrays.copyOfRange(new DateFormatSymbols(General.getLocale()).getWeekdays(), 1, 8);
    // The current first weekday comes from calendarSettings, which keeps the locale's first day
    // when nothing is stored.
    select(dow, days, Arrays.asList("1", "2", "3", "4", "5", "6", "7"), String.valueOf(General.calendarSettings.getFirstDayOfWeek()));
    select(showMore, getResources().getStringArray(R.array.show_more_labels), Arrays.asList(General.showMoreValues),
      General.preferences.getString("SETTINGS_SHOW_MORE_ON_CALENDAR", "N"));
    select(hemisphere, getResources().getStringArray(R.array.hemisphere_labels), Arrays.asList(General.hemisphereValues),
      General.preferences.getString("SETTINGS_HEMISPHERE", "N"));
    select(darkMode, getResources().getStringArray(R.array.dark_mode_labels), Arrays.asList(General.darkModeValues),
      General.preferences.getString("SETTINGS_DARK_MODE_STATE", "SYSTEM"));
    String originalLanguage = General.preferences.getString("SETTINGS_LANGUAGE", "");
    select(language, getResources().getStringArray(R.array.language_labels), General.languageValues, originalLanguage);
    SpinnerVisibilityListener calendarTypeVisibility = new SpinnerVisibilityListener(calendarType, dialog.findViewById(R.id.tvCalendarType), 0);
    calendarType.setItems(getResources().getStringArray(R.array.calendar_type_labels));
    // The calendar-type row's visibility follows the show-more choice: it is set once now for the
    // stored choice and again on every pick.
    showMore.setOnItemSelectedListener((view, position, id, item) -> calendarTypeVisibility.onIndexSelected(position));
    calendarTypeVisibility.onIndexSelected(showMore.getSelectedIndex());
    // An empty stored type is not among the values, so the first type is shown.
    select(calendarType, getResources().getStringArray(R.array.calendar_type_labels), Arrays.asList(General.calendarTypeValues),
      General.preferences.getString("SETTINGS_CALENDAR_TYPE", ""));

    // boxIds and boxKeys are parallel: box i shows the boolean stored under key i, or false when
    // that key is absent.
    int[] boxIds = {R.id.cbLockTimeZone, R.id.cbClearBadge, R.id.cbNotification, R.id.cbBiometric, R.id.cbNotificationSound,
      R.id.cbMoonPhase, R.id.cbWeekOfYear, R.id.cbZodiac, R.id.cbOriginalColor};
    String[] boxKeys = {"SETTINGS_LOCK_TIME_ZONE", "SETTINGS_CLEAR_BADGE_AFTER_READ", "SETTINGS_SHOW_NOTIFICATION", "SETTINGS_ENABLE_BIOMETRIC",
      "SETTINGS_NOTIFICATION_SOUND", "SETTINGS_SHOW_MOON_PHASE", "SETTINGS_SHOW_WEEK_OF_YEAR", "SETTINGS_SHOW_ZODIAC", "SETTINGS_GOOGLE_USE_ORIGINAL_COLOR"};
    CheckBox[] boxes = new CheckBox[boxIds.length];
    for (int i = 0; i < boxIds.length; i++) {
      boxes[i] = dialog.findViewById(boxIds[i]);
      boxes[i].setChecked(General.preferences.getBoolean(boxKeys[i], false));
    }
    Slider daysSlider = dialog.findViewById(R.id.slDays);
    daysSlider.setValue(General.preferences.getInt("SETTINGS_GOOGLE_SHOW_NEXT_NO_OF_DAYS", 7));
    TextView time = dialog.findViewById(R.id.tvNotificationTime);
    String originalTime = General.preferences.getString("SETTINGS_NOTIFICATION_TIME", "0800");
    // The tag keeps the raw "HHmm" value while the text shows it with a colon, so "0800" appears
    // as "08:00".
    time.setTag(originalTime);
    time.setText(originalTime.substring(0, 2) + ":" + originalTime.substring(2));
    // The text listener's indices 0 to 4 are the preview texts; 5 is this time row and 6 is the
    // zone row.
    time.setOnClickListener(new MainCategoryTextClickListener(this, time, 5));
    TextView zone = dialog.findViewById(R.id.tvTimeZone);
    timeZone = General.preferences.getString("SETTINGS_TIME_ZONE", General.defaultTimeZoneId);
    // With no stored zone, the device zone's id is shown while timeZone itself stays empty.
    zone.setText(timeZone.isEmpty() ? TimeZone.getDefault().getID() : timeZone);
    zone.setOnClickListener(new MainCategoryTextClickListener(this, zone, 6));
    googleCalendarSwitch = dialog.findViewById(R.id.swGoogleCalendar);
    googleCalendarSwitch.setChecked(General.preferences.getBoolean("SETTINGS_SHOW_GOOGLE_CALENDAR", false));
    googleAccountView = dialog.findViewById(R.id.etGoogleAccount);
    googleAccountView.setText(General.preferences.getString("SETTINGS_GOOGLE_ACCOUNT", ""));
    // Besides the dialog's widgets, the listener receives the time and language as they were when
    // the dialog opened.
    dialog.findViewById(R.id.btnSave).setOnClickListener(new SaveSettingsListener(this, dow, showMore, hemisphere, darkMode, language,
      calendarType, boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], boxes[6], boxes[7], daysSlider, boxes[8], time,
      originalTime, originalLanguage, dialog));
    dialog.show();
  }
}
