/*
 * Robolectric tests of the fixed-date countdown widgets: each provider's number and image after a
 * refresh and its tap to Splash, the done image on the day itself, rolling a past date to next
 * year, whole days across a daylight-saving change, and a text size chosen from the widget's size.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * The shadow manager creates widgets and returns the views drawn for them.
   */
  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

  /**
   * Uses the same rule as the widgets, this year's date or next year's once it has passed, so
   * today gives 0.
   */
  private static long daysUntil(int month, int day) {
    LocalDate today = LocalDate.now(General.timeZone.toZoneId());
    LocalDate target = LocalDate.of(today.getYear(), month, day);
    return ChronoUnit.DAYS.between(today, target.isBefore(today) ? target.plusYears(1) : target);
  }

  /**
   * Gives the drawable resource id that the background bitmap was decoded from.
   */
  private static int imageOf(View view) {
    ImageView image = view.findViewById(R.id.ivBackground);
    return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
  }

  /**
   * Sizes are the widget's minimum width and height in dp; the remote views are built for them and
   * inflated into a plain layout.
   */
  private View apply(WidgetViewCountDown widget, int minWidth, int minHeight) {
    Bundle options = new Bundle();
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
    return widget.buildRemoteViews(context, options).apply(context, new FrameLayout(context));
  }

  @Test
  public void updatedWidgetsCountDownToTheirDayAndOpenSplash() {
    Class<?>[] providers = {WidgetViewCDChristmasBadge.class, WidgetViewCDChristmasScroll.class, WidgetViewCDNewYear.class, WidgetViewCDNewYearRound.class};
    int[] layouts = {R.layout.widget_view_christmas_badge, R.layout.widget_view_christmas_scroll, R.layout.widget_view_new_year, R.layout.widget_view_new_year_round};
    int[] images = {R.drawable.christmas_badge, R.drawable.christmas_scroll, R.drawable.new_year_countdown, R.drawable.new_year_countdown_round};
    for (int i = 0; i < providers.length; i++) {
      // Each provider gets its own widget before all widgets are refreshed and the posted work is
      // run.
      int id = widgets.createWidget(providers[i].asSubclass(android.appwidget.AppWidgetProvider.class), layouts[i]);
      General.refreshWidgets(context);
      shadowOf(android.os.Looper.getMainLooper()).idle();
      View view = widgets.getViewFor(id);
      // The first two providers count to 25 December, the others to 1 January.
      long expected = i < 2 ? daysUntil(12, 25) : daysUntil(1, 1);
      assertEquals(String.valueOf(expected), ((TextView) view.findViewById(R.id.tvDay)).getText().toString());
      assertEquals(images[i], imageOf(view));

      view.findViewById(R.id.layoutWidget).performClick();
      // A tap on the widget must start Splash.
      Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
      assertEquals(Splash.class.getName(), started.getComponent().getClassName());
    }
  }

  @Test
  public void onTheDayTheNumberHidesAndTheDoneImageShows() {
    LocalDate today = LocalDate.now(General.timeZone.toZoneId());
    // A target of today hides the number, keeping its space, and swaps in the done image.
    View view = apply(new WidgetViewCountDown(R.layout.widget_view_new_year, R.drawable.new_year_countdown, R.drawable.new_year,
      today.getMonthValue(), today.getDayOfMonth()) {}, 180, 180);
    assertEquals(View.INVISIBLE, view.findViewById(R.id.tvDay).getVisibility());
    assertEquals(R.drawable.new_year, imageOf(view));
  }

  @Test
  public void aDatePastThisYearCountsToNextYear() {
    LocalDate yesterday = LocalDate.now(General.timeZone.toZoneId()).minusDays(1);
    View view = apply(new WidgetViewCountDown(R.layout.widget_view_new_year, R.drawable.new_year_countdown, R.drawable.new_year,
      yesterday.getMonthValue(), yesterday.getDayOfMonth()) {}, 180, 180);
    // Yesterday rolls to the same day next year, counted from today, so 364 or 365 days.
    long expected = ChronoUnit.DAYS.between(yesterday.plusDays(1), yesterday.plusYears(1));
    assertEquals(String.valueOf(expected), ((TextView) view.findViewById(R.id.tvDay)).getText().toString());
  }

  @Test
  public void aDaylightSavingChangeLosesNoDay() {
    TimeZone saved = General.timeZone;
    // Paris has a daylight-saving change; the saved zone is restored in finally so later tests
    // keep theirs.
    General.timeZone = TimeZone.getTimeZone("Europe/Paris");
    try {
      // Between now and the last day of April lies the spring change in Paris (and in autumn, the other).
      View view = apply(new WidgetViewCountDown(R.layout.widget_view_new_year, R.drawable.new_year_countdown, R.drawable.new_year, 4, 30) {}, 180, 180);
      assertEquals(String.valueOf(daysUntil(4, 30)), ((TextView) view.findViewById(R.id.tvDay)).getText().toString());
    } finally {
      General.timeZone = saved;
    }
  }

  @Test
  public void textSizeFollowsTheSizeCells() {
    WidgetViewCountDown widget = new WidgetViewCDNewYear();
    // Each case is minimum width, minimum height, and the expected text size in sp.
    int[][] cases = {{40, 180, 12}, {180, 40, 18}, {110, 110, 24}, {250, 250, 24}};
    for (int[] size : cases) {
      TextView day = apply(widget, size[0], size[1]).findViewById(R.id.tvDay);
      float scaled = context.getResources().getDisplayMetrics().scaledDensity;
      // Text size is in pixels; dividing by scaledDensity gives sp.
      assertEquals(size[2], day.getTextSize() / scaled, 0.01);
    }
  }
}
