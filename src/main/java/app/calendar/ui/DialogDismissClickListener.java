/*
 * Closes a form on click. It hides the keyboard and asks the activity to update its views, then
 * either dismisses the activity's dialog or, when not in dialog mode, shows the first layout again
 * and hides the other three.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.france.g01.CalendarActivity;
import com.lanbenia.calendar.france.g01.General;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final CalendarActivity activity;
    public final EditText input;
    /**
     * Fixed at construction: true dismisses activity.dialog, and false swaps the four layouts
     * instead.
     */
    public final boolean dialogMode;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;

    public DialogDismissClickListener(CalendarActivity activity, EditText input, boolean dialogMode, RelativeLayout firstLayout, RelativeLayout secondLayout, RelativeLayout thirdLayout, RelativeLayout fourthLayout) {
        this.activity = activity;
        this.input = input;
        this.dialogMode = dialogMode;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
    }

    @Override
    public final void onClick(View view) {
        General.hideKeyboard(this.activity, this.input);
        // updateViews runs in both modes, even when the dialog is already closed.
        this.activity.updateViews();
        if (this.dialogMode) {
            // The isShowing check makes a click on an already closed dialog a no-op instead of a
            // second dismiss.
            if (this.activity.dialog.isShowing()) {
                this.activity.dialog.dismiss();
            }
        } else {
            this.firstLayout.setVisibility(View.VISIBLE);
            this.secondLayout.setVisibility(View.INVISIBLE);
            this.thirdLayout.setVisibility(View.INVISIBLE);
            this.fourthLayout.setVisibility(View.INVISIBLE);
        }
    }
}
