/*
 * Handles the clicks of one calendar screen. The constructor's action code picks one of several
 * behaviours: report the shown month, page the month pager, jump to today, open a search dialog,
 * or share the month's events as text. Each click reads its month, year, pager and listener from
 * the host fragment. The search branch builds a whole dialog: it styles the filter toggles, sets
 * up a year range, loads items over that range, shows an initial filtered list, and wires
 * listeners so that later filter changes update the list. The share branch loads the shown month's
 * items and hands a plain-text summary to the system share chooser.
 */
package app.calendar.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.General;
import com.lanbenia.calendar.france.g01.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import compat.AppResources;
import dates.DateFactory;

import me.bendik.simplerangeview.SimpleRangeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

public final class CalendarActionListener implements View.OnClickListener {
    /**
     * Selects the branch run by onClick: codes 0 to 5 have their own cases, and any other value
     * runs the share branch.
     */
    public final int action;
    public final SettingsFragment host;

    public CalendarActionListener(SettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        SettingsChangeListener listener;
        switch (action) {
            // Reports the host's month and year only while the host allows selection; code 1 below
            // skips that check.
            case 0:
                listener = host.changeListener;
                if (listener != null && host.selectionEnabled) {
                    listener.onMonthSelected(host.month, host.year);
                }
                break;
            case 1:
                listener = host.changeListener;
                if (listener != null) {
                    listener.onMonthSelected(host.month, host.year);
                }
                break;
            // Codes 2 and 3 page back or forward one step from the pager's current position.
            case 2:
                host.monthPager.showPage(host.monthPager.position - 1);
                break;
            case 3:
                host.monthPager.showPage(host.monthPager.position + 1);
                break;
            // The listener is checked but not used, so jumping to the current date happens only
            // while a change listener is attached.
            case 4:
                listener = host.changeListener;
                if (listener != null) {
                    host.goToDate(DateFactory.now(TimeZone.getDefault()));
                }
                break;
            // Builds and shows the search dialog, using the activity held by the change listener.
            case 5:
                listener = host.changeListener;
                if (listener != null) {
                    CalendarActivity activity = listener.calendarActivity;
                    Calendar calendar;
                    // Nothing happens while the dialog is already open, so a second click cannot
                    // rebuild it under the user.
                    if (!activity.searchDialog.isShowing()) {
                        activity.slidingDrawer.close();

                        activity.slidingDrawer.invalidate();
                        activity.slidingDrawer.requestLayout();

                        // Setting the content view on every opening gives fresh views, so each
                        // lookup below finds new widgets with no listeners left from an earlier
                        // opening.
                        activity.searchDialog.setContentView(R.layout.dialog_search);
                        SearchView searchView = activity.searchDialog.findViewById(R.id.searchView);
                        RecyclerView lvResult = activity.searchDialog.findViewById(R.id.lvResult);
                        Button btnClose = activity.searchDialog.findViewById(R.id.btnClose);
                        ToggleImageButton tgbTask = activity.searchDialog.findViewById(R.id.tgbTask);
                        ToggleImageButton tgbEvent = activity.searchDialog.findViewById(R.id.tgbEvent);
                        ToggleImageButton tgbBirthday = activity.searchDialog.findViewById(R.id.tgbBirthday);
                        ToggleImageButton tgbFavorite = activity.searchDialog.findViewById(R.id.tgbFavorite);
                        SimpleRangeView rvYearRange = activity.searchDialog.findViewById(R.id.rvYearRange);

                        // From API level 35 (VANILLA_ICE_CREAM) on, the dialog's root gets top and
                        // bottom margins equal to the insets stored in General, so its content
                        // stays clear of the system bars.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            RelativeLayout rlRoot = activity.searchDialog.findViewById(R.id.rlRoot);
                            FrameLayout.LayoutParams lpRoot = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lpRoot.setMargins(0, General.topInset, 0, General.bottomInset);
                            rlRoot.setLayoutParams(lpRoot);
                        }

                        // Each type toggle gets two copies of the same image: one tinted with the
                        // enabled colour for the on state and one with the disabled colour for the
                        // off state.
                        Drawable taskDrawable = AppResources.getDrawable(activity, R.drawable.task_off);
                        taskDrawable.setTint(activity.getColor(R.color.image_view_enabled_tintColor));
                        Drawable taskDisabledDrawable = AppResources.getDrawable(activity, R.drawable.task_off);
                        taskDisabledDrawable.setTint(activity.getColor(R.color.image_view_disabled_tintColor));
                        tgbTask.setDrawableOn(taskDrawable);
                        tgbTask.setDrawableOff(taskDisabledDrawable);

                        Drawable calendarDrawable = AppResources.getDrawable(activity, R.drawable.cal_off);
                        calendarDrawable.setTint(activity.getColor(R.color.image_view_enabled_tintColor));
                        Drawable calendarDisabledDrawable = AppResources.getDrawable(activity, R.drawable.cal_off);
                        calendarDisabledDrawable.setTint(activity.getColor(R.color.image_view_disabled_tintColor));
                        tgbEvent.setDrawableOn(calendarDrawable);
                        tgbEvent.setDrawableOff(calendarDisabledDrawable);

                        Drawable birthdayDrawable = AppResources.getDrawable(activity, R.drawable.birthday_off);
                        birthdayDrawable.setTint(activity.getColor(R.color.image_view_enabled_tintColor));
                        Drawable birthdayDisabledDrawable = AppResources.getDrawable(activity, R.drawable.birthday_off);
                        birthdayDisabledDrawable.setTint(activity.getColor(R.color.image_view_disabled_tintColor));
                        tgbBirthday.setDrawableOn(birthdayDrawable);
                        tgbBirthday.setDrawableOff(birthdayDisabledDrawable);

                        // Unlike the other three toggles, favorite uses separate on and off images
                        // with the same tint.
                        Drawable favoriteDrawable = AppResources.getDrawable(activity, R.drawable.favorite_on);
                        favoriteDrawable.setTint(activity.getColor(R.color.favorite_tint_color));
                        Drawable favoriteDisabledDrawable = AppResources.getDrawable(activity, R.drawable.favorite_off);
                        favoriteDisabledDrawable.setTint(activity.getColor(R.color.favorite_tint_color));
                        tgbFavorite.setDrawableOn(favoriteDrawable);
                        tgbFavorite.setDrawableOff(favoriteDisabledDrawable);

                        // These defaults set the first filter: tasks, events and birthdays shown,
                        // and favorites-only off.
                        tgbTask.setChecked(true);
                        tgbEvent.setChecked(true);
                        tgbBirthday.setChecked(true);
                        tgbFavorite.setChecked(false);

                        tgbTask.invalidate();
                        tgbEvent.invalidate();
                        tgbBirthday.invalidate();
                        tgbFavorite.invalidate();

                        // The range view has seven slots, with the third and fourth selected by
                        // default. Slots map to years counted from range_start_year.
                        rvYearRange.setCount(7);
                        rvYearRange.setStart(3);
                        rvYearRange.setEnd(4);
                        int shownYear = activity.settingsFragment.year;
                        int range_start_year = shownYear - 3;
                        // The start year is three years before the year shown in the settings
                        // fragment, so the default selection starts at the shown year. If the
                        // shown year is Y, slots 3 and 4 cover Y and Y+1.
                        int range_end_year = range_start_year + rvYearRange.getLastPosition();
                        calendar = Calendar.getInstance(General.timeZone);
                        calendar.set(range_start_year, Calendar.JANUARY, 1, 0, 0, 0);
                        Date range_start_date = calendar.getTime();
                        // The loaded span runs from the first instant of the start year to the
                        // last second of the end year.
                        calendar.set(range_end_year, Calendar.DECEMBER, 31, 23, 59, 59);
                        Date range_end_date = calendar.getTime();

                        General.cachedState = General.readState();

                        rvYearRange.labelProvider = new YearLabelProvider(range_start_year, 11);

                        // The range controller shares the dialog's views, and range_start_year is
                        // stored in its size field as the offset for turning slots into years.
                        SearchResultsController rvYearRangeFilterChangedListener = new SearchResultsController();
                        rvYearRangeFilterChangedListener.activity = activity;
                        rvYearRangeFilterChangedListener.size = range_start_year;
                        rvYearRangeFilterChangedListener.searchView = searchView;
                        rvYearRangeFilterChangedListener.rangeArray = tgbEvent;
                        rvYearRangeFilterChangedListener.itemArray = tgbTask;
                        rvYearRangeFilterChangedListener.birthdayToggle = tgbBirthday;
                        rvYearRangeFilterChangedListener.favoriteToggle = tgbFavorite;
                        rvYearRangeFilterChangedListener.recyclerView = lvResult;
                        rvYearRange.scrollCallback = rvYearRangeFilterChangedListener;

                        // Items are loaded once for the whole seven-slot span. The filtering below
                        // then narrows them to the selected years.
                        activity.rangeItems = activity.loadItems(range_start_date, range_end_date, "SETBG", false);
                        // Years are found by adding slot positions to the start year, the same
                        // offset given to the toggle and query listeners.
                        int lower_year = rvYearRange.getStart() + range_start_year;
                        int upper_year = rvYearRange.getEnd() + range_start_year;
                        activity.searchResults = CalendarActivity.filterItems(activity.rangeItems, lower_year, upper_year, searchView.getQuery().toString(), tgbEvent.isChecked(), tgbTask.isChecked(), tgbBirthday.isChecked(), tgbFavorite.isChecked());
                        activity.searchAdapter = new ItemAdapter(activity, activity.searchResults, true, new SettingsChangeListener(activity, 2));
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                        lvResult.setLayoutManager(layoutManager);
                        lvResult.setAdapter(activity.searchAdapter);
                        // The results controller gets the same list, adapter and results that the
                        // dialog shows.
                        activity.resultsController.attach(lvResult, activity.searchAdapter, activity.searchResults);
                        lvResult.invalidate();

                        // Each toggle listener gets the other three toggles. The trailing number
                        // tells the four apart.
                        tgbTask.setOnCheckedChangeListener(new FilterToggleListener(activity, range_start_year, rvYearRange, searchView, tgbEvent, tgbBirthday, tgbFavorite, lvResult, 2));
                        tgbEvent.setOnCheckedChangeListener(new FilterToggleListener(activity, range_start_year, rvYearRange, searchView, tgbTask, tgbBirthday, tgbFavorite, lvResult, 3));
                        tgbBirthday.setOnCheckedChangeListener(new FilterToggleListener(activity, range_start_year, rvYearRange, searchView, tgbEvent, tgbTask, tgbFavorite, lvResult, 0));
                        tgbFavorite.setOnCheckedChangeListener(new FilterToggleListener(activity, range_start_year, rvYearRange, searchView, tgbEvent, tgbTask, tgbBirthday, lvResult, 1));
                        searchView.setOnQueryTextListener(new SearchQueryListener(activity, range_start_year, rvYearRange, tgbEvent, tgbTask, tgbBirthday, tgbFavorite, lvResult));
                        activity.searchDialog.setOnDismissListener(new DialogDismissListener(activity, 0));

                        btnClose.setOnClickListener(new CloseClickListener(activity, 0));

                        // The dialog is shown only after its list and listeners are fully set up.
                        activity.searchDialog.show();
                    }
                }
                break;
            default:
                // Shares the events of the shown month as plain text
                listener = host.changeListener;
                if (listener != null) {
                    CalendarActivity activity = listener.calendarActivity;
                    activity.slidingDrawer.close();

                    activity.slidingDrawer.invalidate();
                    activity.slidingDrawer.requestLayout();

                    Calendar calendar = Calendar.getInstance(General.timeZone);
                    SettingsFragment fragment = activity.settingsFragment;
                    // SettingsFragment.month is one-based here, so one is subtracted for
                    // Calendar's zero-based month.
                    calendar.set(fragment.year, fragment.month - 1, 1, 0, 0, 0);
                    Date month_start_date = calendar.getTime();
                    // The end date is the last day of the month at 00:00:01. For month 3 (March),
                    // the first of March moves to the first of April, back one day to March 31,
                    // then forward one second.
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.DATE, -1);
                    calendar.add(Calendar.SECOND, 1);
                    Date month_end_date = calendar.getTime();
                    ArrayList<EventItem> results = activity.loadItems(month_start_date, month_end_date, "SETBG", false);

                    // If formatting fails, the heading stays empty and the text still starts with
                    // a blank line.
                    String month_year = "";
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", General.getLocale());
                        sdf.setTimeZone(General.timeZone);
                        month_year = sdf.format(month_start_date);
                    } catch (Exception ignored) {
                    }

                    StringBuilder events = new StringBuilder();
                    Date parsedDate;
                    for (EventItem event : results) {
                        String event_name = event.title;
                        String event_date = event.date.trim();

                        // A four-character date gets the shown year put in front, so it can be
                        // parsed with the eight-character yyyyMMdd pattern. Longer values keep
                        // only their first eight characters.
                        if (event_date.length() == 4) {
                            event_date = activity.settingsFragment.year + event_date;
                        }
                        if (event_date.length() > 8) {
                            event_date = event_date.substring(0, 8).trim();
                        }

                        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                        date_format.setTimeZone(General.timeZone);
                        // On a parse failure the trimmed raw date string is shared unchanged.
                        // Otherwise it becomes the day number and weekday name in the app's
                        // locale.
                        try {
                            parsedDate = date_format.parse(event_date);
                            SimpleDateFormat date_format_2 = new SimpleDateFormat("dd EEEE", General.getLocale());
                            date_format_2.setTimeZone(General.timeZone);
                            event_date = date_format_2.format(parsedDate);
                        } catch (Exception ignored) {
                        }

                        // Entries are separated by a blank line, each with its date line followed
                        // by its title.
                        if (events.length() == 0) {
                            events = new StringBuilder(event_date + "\n" + event_name);
                        } else {
                            events.append("\n\n").append(event_date).append("\n").append(event_name);
                        }
                    }

                    // The month and year heading is put in front, separated from the entries by a
                    // blank line.
                    events = new StringBuilder(month_year + "\n\n" + events);

                    // The system chooser lets the user pick the app that receives the text; the
                    // subject comes from General.
                    Intent intent_share = new Intent(Intent.ACTION_SEND);
                    intent_share.setType("text/plain");
                    intent_share.putExtra(Intent.EXTRA_SUBJECT, General.shareSubject);
                    intent_share.putExtra(Intent.EXTRA_TEXT, events.toString());
                    activity.startActivity(Intent.createChooser(intent_share, activity.getResources().getText(R.string.share)));
                }
                break;
        }
    }
}
