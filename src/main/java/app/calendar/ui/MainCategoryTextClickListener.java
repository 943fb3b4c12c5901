/*
 * Handles a tap on a text view in a MainCategory screen, branching on an index fixed at
 * construction. Indices 0 to 4 record the text view as the category's selection, store a setting
 * key and its current color, and open showColorPicker. Index 5 reads a time from the view's tag
 * and opens a 24-hour TimePickerDialog. Any other index hands the view to handleTextClick.
 */
package app.calendar.ui;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.lanbenia.calendar.france.g01.MainCategory;
import com.lanbenia.calendar.france.g01.R;

public final class MainCategoryTextClickListener implements View.OnClickListener {
    /**
     * Only 0 to 5 have their own branches; any other value, including a negative one, reaches the
     * default branch.
     */
    public final int index;
    public final MainCategory category;
    public final TextView textView;

    public MainCategoryTextClickListener(MainCategory category, TextView textView, int index) {
        this.index = index;
        this.category = category;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                TextView textView = this.textView;
                // As in the other color branches, the selection goes onto the shared category
                // before the picker opens, replacing any earlier selection.
                this.category.selectedViewId = textView.getId();
                this.category.selectedView = textView;
                MainCategory mainCategory = this.category;
                mainCategory.selectedKey = "tvHeader";
                mainCategory.selectedColor = mainCategory.headerTextColor;
                MainCategory.showColorPicker(mainCategory, mainCategory.selectedViewId, mainCategory.selectedColor, R.string.text_color);
                return;
            case 1:
                TextView textView2 = this.textView;
                this.category.selectedViewId = textView2.getId();
                this.category.selectedView = textView2;
                MainCategory mainCategory2 = this.category;
                mainCategory2.selectedKey = "tvContent";
                mainCategory2.selectedColor = mainCategory2.contentTextColor;
                MainCategory.showColorPicker(mainCategory2, mainCategory2.selectedViewId, mainCategory2.selectedColor, R.string.text_color);
                return;
            case 2:
                TextView textView3 = this.textView;
                this.category.selectedViewId = textView3.getId();
                this.category.selectedView = textView3;
                MainCategory mainCategory3 = this.category;
                mainCategory3.selectedKey = "tvMonthYearTitle";
                mainCategory3.selectedColor = mainCategory3.monthYearTitleTextColor;
                MainCategory.showColorPicker(mainCategory3, mainCategory3.selectedViewId, mainCategory3.selectedColor, R.string.text_color);
                return;
            case 3:
                TextView textView4 = this.textView;
                this.category.selectedViewId = textView4.getId();
                this.category.selectedView = textView4;
                MainCategory mainCategory4 = this.category;
                mainCategory4.selectedKey = "tvToday";
                mainCategory4.selectedColor = mainCategory4.todayColor;
                // tvToday is the only text case that passes R.string.fill_color; the other cases
                // pass R.string.text_color.
                MainCategory.showColorPicker(mainCategory4, mainCategory4.selectedViewId, mainCategory4.selectedColor, R.string.fill_color);
                return;
            case 4:
                TextView textView5 = this.textView;
                this.category.selectedViewId = textView5.getId();
                this.category.selectedView = textView5;
                MainCategory mainCategory5 = this.category;
                mainCategory5.selectedKey = "tvWeekDay";
                mainCategory5.selectedColor = mainCategory5.weekDayTextColor;
                MainCategory.showColorPicker(mainCategory5, mainCategory5.selectedViewId, mainCategory5.selectedColor, R.string.text_color);
                return;
            case 5:
                // The tag holds the time as HHmm
                try {
                    // A null tag throws NullPointerException and a non-String tag throws
                    // ClassCastException. Both land in the outer catch, so no dialog appears.
                    String time = ((String) this.textView.getTag()).trim();
                    int hour = 0;
                    try {
                        // Each two-digit part falls back to 0 when it is not numeric. Example: the
                        // tag " 0930 " trims to "0930" and gives hour 9 and minute 30, while
                        // "12ab" gives hour 12 and minute 0.
                        hour = Integer.parseInt(time.substring(0, 2));
                    } catch (NumberFormatException ignored) {
                    }
                    int minute = 0;
                    try {
                        // A trimmed tag shorter than four characters makes substring throw
                        // StringIndexOutOfBoundsException. The inner catch does not cover that, so
                        // the outer catch returns without a dialog.
                        minute = Integer.parseInt(time.substring(2, 4));
                    } catch (NumberFormatException ignored) {
                    }
                    // The dialog is in 24-hour mode, and it gets a TimeSetListener built from this
                    // listener and 2.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(this.category, new TimeSetListener(this, 2), hour, minute, true);
                    // Because it is not cancelable, a back press or an outside tap does not
                    // dismiss the dialog.
                    timePickerDialog.setCancelable(false);
                    timePickerDialog.show();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    // Any exception from handleTextClick is caught and ignored here.
                    MainCategory.handleTextClick(this.category, this.textView);
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
