/*
 * Seven-day variant of the today list; overriding days() widens the read range and shows each
 * row's date.
 */
package app.calendar.ui;

/**
 * Rows of the weekly widget's list: the events of the next seven days, each with its date.
 */
public class WeeklyRemoteViewsFactory extends TodayRemoteViewsFactory {

    @Override
    protected int days() {
        return 7;
    }
}
