/*
 * Checks the home-screen widgets through Robolectric's AppWidgetManager shadow. The tests cover
 * the two-day widget, the today widgets with stored colours, the list widgets fed by
 * RemoteViewsService factories, the countdown configuration screen and the host update task.
 * Widgets are created, redrawn through General.refreshWidgets, and read after settle(). Expected
 * dates come from shown(), so they follow the app's locale and zone.
 */
package com.lanbenia.calendar.france.g01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.calendar.ui.WidgetUpdateTask;
import host.WidgetHost;
import me.bendik.simplerangeview.SimpleRangeView;
import net.colindodd.toggleimagebutton.ToggleImageButton;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));


  /**
   * Both formats use General.timeZone, so the day does not shift between parsing and formatting;
   * for example, 20250315 becomes 15/03/2025.
   */
  private static String shown(String day) throws Exception {
    SimpleDateFormat stored = new SimpleDateFormat("yyyyMMdd", Locale.US);
    stored.setTimeZone(General.timeZone);
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", General.getLocale());
    format.setTimeZone(General.timeZone);
    return format.format(stored.parse(day));
  }

  // Lets the sent broadcasts and the widget task's thread finish.
  private static void settle() throws Exception {
    // Idling must come first, so broadcasts have handed their work to the executor before the
    // empty task is queued behind that work.
    shadowOf(Looper.getMainLooper()).idle();
    WidgetUpdateTask.executor.submit(() -> { }).get();
  }

  /**
   * Returns the view the shadow holds for the new id after every widget has been refreshed.
   */
  private View update(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) throws Exception {
    int id = widgets.createWidget(provider, layout);
    General.refreshWidgets(context);
    settle();
    return widgets.getViewFor(id);
  }

  @Test
  public void twoDayWidgetShowsTodayThenTheFirstLaterDayWithEvents() throws Exception {
    TestData.addEvent(TestData.day(-1), "Past", "E", "");
    TestData.addEvent(TestData.day(0), "Lunch", "E", "");
    // Today's untimed row must come before the 08:00 one, with the texts joined by a blank line.
    // The next date is day 3, the first later day with rows, so day 5 is never shown.
    TestData.addEvent(TestData.day(0) + " 0800", "Call", "T", "");
    TestData.addEvent(TestData.day(3), "Trip", "E", "");
    TestData.addEvent(TestData.day(5), "Party", "B", "");
    View view = update(WidgetViewWhite.class, R.layout.widget_view_white);
    assertEquals(shown(TestData.day(0)), TestData.text(view, R.id.tvTodayDate));
    assertEquals("Lunch notes\n\nCall notes", TestData.text(view, R.id.tvTodayText));
    assertEquals(shown(TestData.day(3)), TestData.text(view, R.id.tvNextDate));
    assertEquals("Trip notes", TestData.text(view, R.id.tvNextText));
  }

  @Test
  public void twoDayWidgetWithoutEventsSaysSoUnderEachDate() throws Exception {
    View view = update(WidgetViewWhite.class, R.layout.widget_view_white);
    // With no rows, the next date falls back to tomorrow and both texts show General.noEventText.
    assertEquals(shown(TestData.day(1)), TestData.text(view, R.id.tvNextDate));
    assertEquals(General.noEventText, TestData.text(view, R.id.tvTodayText));
    assertEquals(General.noEventText, TestData.text(view, R.id.tvNextText));
  }

  @Test
  public void todayWidgetsShowStoredColoursWeekdayAndRefresh() throws Exception {
    // Colours are stored as #RRGGBB strings: FF0000 must read as Color.RED and 00FF00 as
    // Color.GREEN.
    General.preferences.edit().putString("SETTINGS_WIDGET_TODAY_CLOCK_TEXTCOLOR", "#FF0000")
      .putString("SETTINGS_WIDGET_TODAY_WEEKDAY_TEXTCOLOR", "#00FF00").commit();
    // The weekday is formatted in the JVM's default locale and zone, which the widget must match.
    String weekday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    Class<?>[] providers = {WidgetProviderToday.class, WidgetProviderTodayHorizontal.class};
    int[] layouts = {R.layout.widget_today, R.layout.widget_today_horizontal};
    for (int i = 0; i < 2; i++) {
      View view = update(providers[i].asSubclass(android.appwidget.AppWidgetProvider.class), layouts[i]);
      assertEquals(Color.RED, ((TextView) view.findViewById(R.id.clock_time)).getCurrentTextColor());
      assertEquals(Color.GREEN, ((TextView) view.findViewById(R.id.date_weekday)).getCurrentTextColor());
      assertEquals(weekday, TestData.text(view, R.id.date_weekday));
      // A refresh click must leave updateCount unchanged. Once the looper idles, the progress view
      // must be gone and the button shown again.
      int updates = WidgetProviderTodayBase.updateCount;
      view.findViewById(R.id.refresh_button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(updates, WidgetProviderTodayBase.updateCount);
      assertEquals(View.GONE, view.findViewById(R.id.refresh_progress).getVisibility());
      assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_button).getVisibility());
    }
  }

  // The rows of a bound widget's list, from the service that its adapter names, loaded as a host loads them.
  private ArrayList<String> rows(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) throws Exception {
    // Recreating views on every update makes the view read back carry the remote adapter of the
    // last RemoteViews.
    widgets.setAlwaysRecreateViewsDuringUpdate(true);
    ListView list = update(provider, layout).findViewById(R.id.events_list);
    // The service intent is read through a method the adapter does not expose publicly.
    Intent intent = ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getRemoteViewsServiceIntent");
    Class<? extends RemoteViewsService> service = Class.forName(intent.getComponent().getClassName()).asSubclass(RemoteViewsService.class);
    RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(intent);
    // Rows are loaded before getCount is called, in the order a host calls these methods.
    factory.onDataSetChanged();
    ArrayList<String> rows = new ArrayList<>();
    for (int i = 0; i < factory.getCount(); i++) {
      View row = factory.getViewAt(i).apply(context, list);
      // A row reads as date, space, title when tvDate is visible, and as the title alone
      // otherwise.
      rows.add((row.findViewById(R.id.tvDate).getVisibility() == View.VISIBLE ? TestData.text(row, R.id.tvDate) + " " : "") + TestData.text(row, R.id.tvTitle));
    }
    return rows;
  }

  @Test
  public void todayListShowsTodaysEventsOfTheKeptTypes() throws Exception {
    TestData.addEvent(TestData.day(0), "Lunch", "E", "");
    TestData.addEvent(TestData.day(0), "Hidden", "T", "");
    TestData.addEvent(TestData.day(1), "Tomorrow", "E", "");
    // The filter S,E,B drops the type T row, and tomorrow's row lies outside the list.
    General.preferences.edit().putString("SETTINGS_FILTER_EVENT", "S,E,B").commit();
    assertEquals(java.util.Arrays.asList("Lunch"), rows(WidgetProviderToday.class, R.layout.widget_today));
  }

  @Test
  public void weeklyWidgetListsTheNextSevenDaysWithTheirDatesAndYearlyRowsAtTheirDay() throws Exception {
    TestData.addEvent(TestData.day(-1), "Yesterday", "E", "");
    TestData.addEvent(TestData.day(6), "Sixth", "E", "");
    // substring(4) turns day 3 into an MMdd yearly key.
    TestData.addEvent(TestData.day(3).substring(4), "Yearly", "B", "");
    TestData.addEvent(TestData.day(0), "Today", "T", "");
    TestData.addEvent(TestData.day(7), "Eighth day", "E", "");
    // Yearly rows show dd/MM with no year, built from the key, so 20250318 gives 18/03. Yesterday
    // and day 7 fall outside the seven days.
    String yearly = TestData.day(3).substring(6) + "/" + TestData.day(3).substring(4, 6);
    assertEquals(java.util.Arrays.asList(shown(TestData.day(0)) + " Today", yearly + " Yearly", shown(TestData.day(6)) + " Sixth"),
      rows(WidgetProviderWeekly.class, R.layout.widget_weekly));
  }

  @Test
  public void twoDayWidgetRedrawsWhenTheSystemChangesTheTimeZone() throws Exception {
    int id = widgets.createWidget(WidgetViewWhite.class, R.layout.widget_view_white);
    // The widget is drawn before the row exists, so the Lunch text can only come from the redraw
    // that the time zone broadcast triggers.
    settle();
    TestData.addEvent(TestData.day(0), "Lunch", "E", "");
    context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
    settle();
    assertEquals("Lunch notes", TestData.text(widgets.getViewFor(id), R.id.tvTodayText));
  }

  @Test
  public void customCountdownPicksAnEventAndCountsDownToIt() {
    int id = widgets.createWidget(WidgetProviderCountdownCustom.class, R.layout.widget_countdown_custom);
    String year = TestData.day(0).substring(0, 4);
    TestData.addEvent(TestData.day(10), "Concert", "E", "");
    TestData.addEvent(TestData.day(12), "Dentist", "T", "");
    // Only Mum carries flag F, which makes it the one row the favourite toggle later keeps.
    TestData.addEvent(TestData.day(14), "Mum", "B", "F");
    TestData.addEvent((Integer.parseInt(year) - 2) + "0601", "Old trip", "E", "");
    Intent configure = new Intent(context, WidgetCountdownConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    Activity activity = Robolectric.buildActivity(WidgetCountdownConfigActivity.class, configure).setup().get();
    RecyclerView list = activity.findViewById(R.id.lvResult);
    // The row dated two years back is left out until the year range is widened.
    assertEquals(java.util.Arrays.asList("Concert", "Dentist", "Mum"), TestData.titles(list));

    ((SearchView) activity.findViewById(R.id.searchView)).setQuery("dent", false);
    // The search dent matches Dentist despite the difference in case.
    assertEquals(java.util.Arrays.asList("Dentist"), TestData.titles(list));
    ((SearchView) activity.findViewById(R.id.searchView)).setQuery("", false);
    activity.findViewById(R.id.tgbTask).performClick();
    // The task toggle removes the type T row.
    assertEquals(java.util.Arrays.asList("Concert", "Mum"), TestData.titles(list));
    ((ToggleImageButton) activity.findViewById(R.id.tgbFavorite)).setChecked(true);
    assertEquals(java.util.Arrays.asList("Mum"), TestData.titles(list));
    ((ToggleImageButton) activity.findViewById(R.id.tgbFavorite)).setChecked(false);
    SimpleRangeView range = activity.findViewById(R.id.rvYearRange);
    range.layout(0, 0, 700, 100);
    // A touch near the left end of the 700-pixel range view moves its lower bound far enough to
    // include the row from two years back, which then sorts first.
    range.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
    assertEquals(java.util.Arrays.asList("Old trip", "Concert", "Mum"), TestData.titles(list));

    // Child 1 is Concert once Old trip leads the list. The widget must count 10 days to it, and
    // the screen must finish with RESULT_OK.
    list.getChildAt(1).performClick();
    View view = widgets.getViewFor(id);
    assertEquals("10", TestData.text(view, R.id.tvDay));
    assertEquals("Concert", TestData.text(view, R.id.tvTitle));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void searchKeepsBothBoundYearsAndTheEventToggleCoversHolidays() {
    // For year Y, the default search keeps 1 January of Y and 31 December of Y+1, both ends
    // inclusive, and drops Y+2.
    int year = Integer.parseInt(TestData.day(0).substring(0, 4));
    TestData.addEvent(year + "0101", "First day", "E", "");
    TestData.addEvent((year + 1) + "1231", "Last day", "S", "");
    TestData.addEvent((year + 2) + "0101", "Too late", "E", "");
    TestData.addEvent(year + "0505", "Chores", "T", "");
    Activity activity = Robolectric.buildActivity(WidgetCountdownConfigActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.lvResult);
    assertEquals(java.util.Arrays.asList("First day", "Chores", "Last day"), TestData.titles(list));
    // The event toggle hides the S row as well as the E rows, leaving only the task.
    activity.findViewById(R.id.tgbEvent).performClick();
    assertEquals(java.util.Arrays.asList("Chores"), TestData.titles(list));
  }

  @Test
  public void twoDayListsKeepTenEntriesEachAndJoinOnlyTheLeadingDate() throws Exception {
    // Day 2 + i/2 puts two Later rows on each of days 2 to 7; for example, i = 4 and i = 5 land on
    // day 4.
    for (int i = 0; i < 12; i++) {
      TestData.addEvent(TestData.day(0), "Today " + i, "E", "");
      TestData.addEvent(TestData.day(2 + i / 2), "Later " + i, "E", "");
    }
    // A bare widget object is enough, since loadEvents and buildTextForDate take it as their
    // state.
    WidgetViewWhite widget = new WidgetViewWhite();
    WidgetViewTwoDays.loadEvents(widget);
    assertEquals(10, widget.todayEvents.size());
    assertEquals(10, widget.tomorrowEvents.size());
    // Both lists are capped at 10. The text for day 2 joins its two rows, while day 3 yields an
    // empty string even though it has rows.
    assertEquals("Later 0 notes\n\nLater 1 notes", WidgetViewTwoDays.buildTextForDate(widget, shown(TestData.day(2))));
    assertEquals("", WidgetViewTwoDays.buildTextForDate(widget, shown(TestData.day(3))));
  }

  @Test
  public void hostTaskDeliversItsPayloadToTheReceiver() {
    WidgetHost host = new WidgetHost();
    ArrayList<Object> delivered = new ArrayList<>();
    host.receiver = (widgetId, payload) -> delivered.add(widgetId + ":" + payload);
    // run() is called on the test thread, so the receiver has fired by the next line.
    new WidgetUpdateTask(host, 7, (Serializable) "hello").run();
    assertEquals(java.util.Arrays.asList("7:hello"), delivered);
  }
}
