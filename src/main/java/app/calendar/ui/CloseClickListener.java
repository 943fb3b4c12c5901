/*
 * Closes the activity's search dialog on any click, reaching it through the activity's public
 * searchDialog field; the clicked view is not looked at.
 */
package app.calendar.ui;

import android.view.View;

import com.lanbenia.calendar.france.g01.CalendarActivity;

/**
 * Closes the search dialog.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final CalendarActivity activity;
    public final int kind;

    public CloseClickListener(CalendarActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.searchDialog.dismiss();
    }
}
