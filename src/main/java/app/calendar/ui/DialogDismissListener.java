/*
 * When the search dialog is dismissed, lists the events of the settings fragment's current month
 * again by passing its month and year to the fragment's change listener.
 */
package app.calendar.ui;

import android.content.DialogInterface;

import com.lanbenia.calendar.france.g01.CalendarActivity;

/**
 * When the search dialog closes, lists the shown month's events again.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CalendarActivity activity;
    public final int kind;

    public DialogDismissListener(CalendarActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SettingsFragment fragment = activity.settingsFragment;
        // Needs changeListener to be set; unlike MonthPager.showPage, this call makes no null
        // check first.
        fragment.changeListener.onMonthSelected(fragment.month, fragment.year);
    }
}
